package zalmerio.eye.data.filters;

import zalmerio.eye.data.log.LogRecord;

/**
 * Stand-in for the ZalmeRio server (not the SDK): a filter of records.
 */
public abstract class Filter {

	public String getName() {
		return getClass().getSimpleName();
	}

	public abstract boolean accept(LogRecord record);
}
