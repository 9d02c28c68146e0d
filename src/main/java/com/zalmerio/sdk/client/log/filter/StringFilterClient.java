package com.zalmerio.sdk.client.log.filter;

/**
 * Passes the records whose line holds the search string, or matches it as a regular expression.
 */
public class StringFilterClient extends FilterClient {
	private static final long serialVersionUID = 1L;

	protected String searchString;
	protected boolean caseSensative = false;
	protected boolean regExp = false;
	protected String operationType = "AND";

	public StringFilterClient() {
	}

	public StringFilterClient(String searchString) {
		this.searchString = searchString;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public boolean isCaseSensative() {
		return caseSensative;
	}

	public void setCaseSensative(boolean caseSensative) {
		this.caseSensative = caseSensative;
	}

	public boolean isRegExp() {
		return regExp;
	}

	public void setRegExp(boolean regExp) {
		this.regExp = regExp;
	}

	/**
	 * How the filter's fields join: AND or OR.
	 */
	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}
}
