/*
 * Row count that getResultSet sends as the records property for the first or last records; it is
 * fixed once constructed.
 */
package com.zalmerio.sdk.client.log;

import java.io.Serializable;

/**
 * How many records to read.
 */
public class LogClientQuery implements Serializable {
	private static final long serialVersionUID = 1L;

	protected int numberOfRecords;

	public LogClientQuery(int numberOfRecords) {
		this.numberOfRecords = numberOfRecords;
	}

	public int getNumberOfRecords() {
		return numberOfRecords;
	}
}
