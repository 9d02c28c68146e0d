package zalmerio.eye.data;

/**
 * Stand-in for the ZalmeRio server (not the SDK): the table of records that a log data request shows.
 */
public class RecordsMaskTableModel {
	protected RecordsResult recResult;

	public RecordsMaskTableModel(RecordsResult recResult) {
		this.recResult = recResult;
	}

	public RecordsResult getRecResult() {
		return recResult;
	}
}
