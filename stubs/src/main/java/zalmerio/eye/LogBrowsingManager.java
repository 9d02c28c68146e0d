package zalmerio.eye;

import java.util.ArrayList;
import java.util.List;

import zalmerio.eye.data.RecordMask;
import zalmerio.eye.data.RecordsResult;
import zalmerio.eye.data.filters.FilterCollection;
import zalmerio.eye.data.filters.FilterManager;
import zalmerio.eye.data.log.LogRecord;

/**
 * Stand-in for the ZalmeRio server (not the SDK): one session's view of an open log. It starts from the filter
 * collections that the log was last saved with.
 */
public class LogBrowsingManager {
	protected Log log;
	protected RecordMask recordMask = new RecordMask();
	protected FilterManager filterManager;

	public LogBrowsingManager(Log log) {
		this.log = log;
		this.filterManager = new FilterManager(log.getSavedFilters());
	}

	/**
	 * The first or last count records that pass the active filter collection.
	 */
	public RecordsResult getRecords(int count, boolean last) throws Exception {
		List<LogRecord> passed = new ArrayList<LogRecord>();
		FilterCollection active = filterManager.getActive();
		for (LogRecord record : log.getRecords()) {
			if (active == null || active.accept(record)) {
				passed.add(record);
			}
		}
		count = Math.min(count, passed.size());
		return new RecordsResult(new ArrayList<LogRecord>(last ? passed.subList(passed.size() - count, passed.size()) : passed.subList(0, count)));
	}

	public Log getLog() {
		return log;
	}

	public RecordMask getRecordMask() {
		return recordMask;
	}

	public FilterManager getFilterManager() {
		return filterManager;
	}
}
