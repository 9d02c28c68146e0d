/*
 * Filter definition read from a Filter element under a Collection, whose name and query have their
 * placeholders filled during init.
 */
package com.zalmerio.sdk.client.impl.logsadmin.def;

import com.zalmerio.sdk.client.util.ZalmeRioSDKClientUtil;

import org.w3c.dom.Element;

/**
 * The named filter of a collection: its name attribute and its query text.
 */
public class AdminClientLogFilterDefinition extends AdminClientDefinition {
	public static final String FILTER_TAG = "Filter";

	protected String filterName = "";
	protected String filterQuery = "";

	public void setConfiguration(Element elem) throws Exception {
		super.setConfiguration(elem);
		// With no name attribute the current value, empty by default, is kept.
		setFilterName(ZalmeRioSDKClientUtil.getAttribute(elem, "name", getFilterName()));
		setFilterQuery(ZalmeRioSDKClientUtil.getElementData(elem));
	}

	/**
	 * Must follow setConfiguration, since it rewrites the name and query read there, using the
	 * child information that the collection passes down.
	 */
	public void init(AdminClientParentInformation parentInfo) throws Exception {
		super.init(parentInfo);
		setFilterName(updateName(parentInfo, getFilterName()));
		setFilterQuery(updateName(parentInfo, getFilterQuery()));
	}

	public String getTagName() {
		return FILTER_TAG;
	}

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public String getFilterQuery() {
		return filterQuery;
	}

	public void setFilterQuery(String filterQuery) {
		this.filterQuery = filterQuery;
	}
}
