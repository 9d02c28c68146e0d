package com.zalmerio.sdk.client.log.filter;

/**
 * Passes the records that hold the query text, whatever its case.
 */
public class QueryFilterClient extends FilterClient {
	private static final long serialVersionUID = 1L;

	protected String searchString;

	public QueryFilterClient() {
	}

	public QueryFilterClient(String searchString) {
		this.searchString = searchString;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
}
