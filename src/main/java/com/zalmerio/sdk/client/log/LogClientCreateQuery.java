/*
 * Log request that ZalmerioManagementClient.addLog sends as properties named after these bean
 * fields; each null string is left out, so the server sees only the fields that were set.
 */
package com.zalmerio.sdk.client.log;

import java.io.Serializable;

/**
 * A log to add to a folder path, or with logId, the log to move there.
 */
public class LogClientCreateQuery implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Together with the path, this is the name that addLog looks up before it adds a new log.
	 */
	protected String logName;
	protected String logPath;
	protected String templateName;
	protected String host;
	protected String filesPath;
	protected String accountName;
	protected String collectionPolicy;
	protected String dataFilterQuery;
	/**
	 * Set together with overwriteLog to move this existing log to the path instead of adding one
	 * or finding one by name.
	 */
	protected String logId;
	/**
	 * A primitive, so it is always sent as true or false; when it is false, addLog adds the log or
	 * finds the one of that name.
	 */
	protected boolean overwriteLog;

	public String getLogName() {
		return logName;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	public String getLogPath() {
		return logPath;
	}

	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getFilesPath() {
		return filesPath;
	}

	public void setFilesPath(String filesPath) {
		this.filesPath = filesPath;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getCollectionPolicy() {
		return collectionPolicy;
	}

	public void setCollectionPolicy(String collectionPolicy) {
		this.collectionPolicy = collectionPolicy;
	}

	public String getDataFilterQuery() {
		return dataFilterQuery;
	}

	public void setDataFilterQuery(String dataFilterQuery) {
		this.dataFilterQuery = dataFilterQuery;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public boolean isOverwriteLog() {
		return overwriteLog;
	}

	public void setOverwriteLog(boolean overwriteLog) {
		this.overwriteLog = overwriteLog;
	}
}
