/*
 * Built by addLog from the answer's logId and isNew properties; isNew stays false when the answer
 * leaves it out.
 */
package com.zalmerio.sdk.client.log;

import java.io.Serializable;

/**
 * The answer to addLog.
 */
public class LogClientCreateResult implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String logId;
	protected boolean isNew;

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
