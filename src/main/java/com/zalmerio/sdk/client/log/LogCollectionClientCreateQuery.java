/*
 * Request that addLogCollection sends as logId, filterId, collectionPolicy and collectionName
 * properties, dropping each one that is left null.
 */
package com.zalmerio.sdk.client.log;

import java.io.Serializable;

/**
 * A collection of the log logId: a storage log of the records that pass the filter filterId.
 */
public class LogCollectionClientCreateQuery implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String logId;
	/**
	 * An id such as the one addFilter sets on a FilterCollectionClient, or one that getFilters
	 * returns for the log logId.
	 */
	protected String filterId;
	protected String collectionPolicy;
	protected String collectionName;

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getFilterId() {
		return filterId;
	}

	public void setFilterId(String filterId) {
		this.filterId = filterId;
	}

	public String getCollectionPolicy() {
		return collectionPolicy;
	}

	public void setCollectionPolicy(String collectionPolicy) {
		this.collectionPolicy = collectionPolicy;
	}

	public String getCollectionName() {
		return collectionName;
	}

	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}
}
