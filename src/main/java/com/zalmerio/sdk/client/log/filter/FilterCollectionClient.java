package com.zalmerio.sdk.client.log.filter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A named set of filters of a log; a record passes when it passes all of them. A temporary
 * collection is not kept when the log is saved.
 */
public class FilterCollectionClient implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String id;
	protected String name;
	protected boolean temp = true;
	protected ArrayList filters = new ArrayList();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isTemp() {
		return temp;
	}

	public void setTemp(boolean temp) {
		this.temp = temp;
	}

	public FilterClient[] getFilters() {
		return (FilterClient[]) filters.toArray(new FilterClient[filters.size()]);
	}

	public void addFilter(FilterClient filter) {
		filters.add(filter);
	}

	public void clearFilters() {
		filters.clear();
	}
}
