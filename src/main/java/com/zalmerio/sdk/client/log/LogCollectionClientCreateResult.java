/*
 * Built by addLogCollection from the answer's storageLogId and isNew properties, with isNew
 * defaulting to false; on an error answer no result is made.
 */
package com.zalmerio.sdk.client.log;

import java.io.Serializable;

/**
 * The answer to addLogCollection.
 */
public class LogCollectionClientCreateResult implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String storageLogId;
	protected boolean isNew;

	public String getStorageLogId() {
		return storageLogId;
	}

	public void setStorageLogId(String storageLogId) {
		this.storageLogId = storageLogId;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
