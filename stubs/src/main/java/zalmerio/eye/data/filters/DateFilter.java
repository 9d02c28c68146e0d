package zalmerio.eye.data.filters;

import java.util.Date;

import zalmerio.eye.data.RecordMask;
import zalmerio.eye.data.log.LogRecord;

/**
 * Stand-in for the ZalmeRio server (not the SDK): passes the records dated from minDate to maxDate; a null bound
 * does not limit.
 */
public class DateFilter extends Filter {
	protected Date minDate;
	protected Date maxDate;
	protected int dateIndex = 0;

	public boolean accept(LogRecord record) {
		Date date = (Date) record.getAllFields()[dateIndex];
		return (minDate == null || !date.before(minDate)) && (maxDate == null || !date.after(maxDate));
	}

	/**
	 * Reads the date from the mask's Date column.
	 */
	public void setIndexing(RecordMask mask) {
		dateIndex = mask.getColumnIndex("Date");
	}

	/**
	 * The stand-in's date filters have fixed bounds: the minimum never moves with the clock.
	 */
	public void updateMinTime() {
	}

	public Date getMinDate() {
		return minDate;
	}

	public void setMinDate(Date minDate) {
		this.minDate = minDate;
	}

	public Date getMaxDate() {
		return maxDate;
	}

	public void setMaxDate(Date maxDate) {
		this.maxDate = maxDate;
	}
}
