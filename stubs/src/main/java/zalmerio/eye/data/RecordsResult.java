package zalmerio.eye.data;

import java.util.List;

/**
 * Stand-in for the ZalmeRio server (not the SDK): records read from a log.
 */
public class RecordsResult {
	protected List records;

	public RecordsResult(List records) {
		this.records = records;
	}

	public List getRecords() {
		return records;
	}
}
