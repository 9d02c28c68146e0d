package com.zalmerio.sdk.client.log;

import java.io.Serializable;

/**
 * Records of a log, a row each, with the number of columns of the log's record layout.
 */
public class LogClientResultSet implements Serializable {
	private static final long serialVersionUID = 1L;

	protected Object[][] data;
	protected int columns;

	public LogClientResultSet(Object[][] data, int columns) {
		this.data = data;
		this.columns = columns;
	}

	public int getRowCount() {
		return data.length;
	}

	public int getColumnsCount() {
		return columns;
	}

	public Object getValueAt(int row, int column) {
		return data[row][column];
	}
}
