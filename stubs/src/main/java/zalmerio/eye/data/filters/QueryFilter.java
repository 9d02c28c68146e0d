package zalmerio.eye.data.filters;

import zalmerio.eye.data.RecordMask;
import zalmerio.eye.data.log.LogRecord;

/**
 * Stand-in for the ZalmeRio server (not the SDK): passes the records whose line holds the query text, whatever
 * its case. The stand-in has one record layout, so the mask does not change the match.
 */
public class QueryFilter extends Filter {
	protected String query;

	public QueryFilter(String query, RecordMask mask) {
		this.query = query;
	}

	public boolean accept(LogRecord record) {
		return record.getLine().toLowerCase().contains(query.toLowerCase());
	}

	public String getQuery() {
		return query;
	}
}
