package com.zalmerio.sdk.client.log.filter;

import java.io.Serializable;

/**
 * One filter of a filter collection; type is the name of the server's filter.
 */
public class FilterClient implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String id;
	protected String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
