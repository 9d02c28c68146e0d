/*
 * Date-range filter that goes to the server inside a FilterCollectionClient given to
 * ZalmerioLogClient.addFilter.
 */
package com.zalmerio.sdk.client.log.filter;

/**
 * Passes the records dated from minDate to maxDate, both in milliseconds.
 */
public class DateFilterClient extends FilterClient {
	private static final long serialVersionUID = 1L;

	protected long minDate;
	protected long maxDate;

	/**
	 * Leaves both bounds at 0 and, like the other constructor, never sets the inherited type.
	 */
	public DateFilterClient() {
	}

	public DateFilterClient(long minDate, long maxDate) {
		this.minDate = minDate;
		this.maxDate = maxDate;
	}

	public long getMinDate() {
		return minDate;
	}

	public void setMinDate(long minDate) {
		this.minDate = minDate;
	}

	public long getMaxDate() {
		return maxDate;
	}

	public void setMaxDate(long maxDate) {
		this.maxDate = maxDate;
	}
}
