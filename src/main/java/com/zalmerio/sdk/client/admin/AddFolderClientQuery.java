/*
 * Folder request that ZalmerioManagementClient.addFolder turns into properties named after these
 * bean fields, leaving out any string field that is null.
 */
package com.zalmerio.sdk.client.admin;

import java.io.Serializable;

/**
 * The folder to add, by its path ("Root->A->B"), with the application it serves.
 */
public class AddFolderClientQuery implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String folderPath;
	protected String appId;
	protected String appName;
	/**
	 * A primitive with an is-getter, so it is always sent as true or false, even when never set.
	 */
	protected boolean overwriteFolder;

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public boolean isOverwriteFolder() {
		return overwriteFolder;
	}

	public void setOverwriteFolder(boolean overwriteFolder) {
		this.overwriteFolder = overwriteFolder;
	}
}
