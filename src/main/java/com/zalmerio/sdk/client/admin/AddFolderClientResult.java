/*
 * Filled by addFolder from the answer's folderId property; on a server error addFolder returns
 * null instead.
 */
package com.zalmerio.sdk.client.admin;

import java.io.Serializable;

/**
 * The answer to addFolder.
 */
public class AddFolderClientResult implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String folderId;

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
}
