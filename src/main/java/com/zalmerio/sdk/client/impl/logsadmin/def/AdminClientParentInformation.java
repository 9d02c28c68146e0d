package com.zalmerio.sdk.client.impl.logsadmin.def;

import java.util.HashMap;

/**
 * What a definition hands down to the definitions below it: the names used as placeholders and
 * the settings its children inherit. Values are never null.
 */
public class AdminClientParentInformation implements Cloneable {
	protected String serverName = "";
	protected String applications = "";
	protected String logName = "";
	protected String groupName = "";
	protected String collectionPolicy = "";
	protected String accountName = "";
	protected HashMap displayNames = new HashMap();

	/**
	 * The copy gets its own displayNames map, so a child's additions stay out of its siblings.
	 */
	public Object clone() throws CloneNotSupportedException {
		AdminClientParentInformation result = (AdminClientParentInformation) super.clone();
		result.displayNames = (HashMap) displayNames.clone();
		return result;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getApplications() {
		return applications;
	}

	public void setApplications(String applications) {
		this.applications = applications;
	}

	public String getLogName() {
		return logName;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCollectionPolicy() {
		return collectionPolicy;
	}

	public void setCollectionPolicy(String collectionPolicy) {
		this.collectionPolicy = collectionPolicy;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public HashMap getDisplayNames() {
		return displayNames;
	}

	public void setDisplayNames(HashMap displayNames) {
		this.displayNames = displayNames;
	}
}
