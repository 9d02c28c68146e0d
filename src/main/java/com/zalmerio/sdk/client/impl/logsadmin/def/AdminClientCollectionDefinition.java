package com.zalmerio.sdk.client.impl.logsadmin.def;

import com.zalmerio.sdk.client.util.ZalmeRioSDKClientUtil;

import org.w3c.dom.Element;

/**
 * A collection of a log: a storage log named by collectorNameStructure, optionally limited by a
 * Filter.
 */
public class AdminClientCollectionDefinition extends AdminClientDefinition {
	public static final String COLLECTION_TAG = "Collection";

	protected String collectorNameStructure = "";
	protected AdminClientLogFilterDefinition filter = null;

	public void setConfiguration(Element elem) throws Exception {
		super.setConfiguration(elem);
		setCollectorNameStructure(ZalmeRioSDKClientUtil.getAttribute(elem, "collectorNameStructure", getCollectorNameStructure()));
		Element filterElem = ZalmeRioSDKClientUtil.getFirstElementByTagName(elem, AdminClientLogFilterDefinition.FILTER_TAG);
		if (filterElem != null) {
			setFilter((AdminClientLogFilterDefinition) AdminClientDefinition.createClientDefintion(filterElem, getShared()));
		}
	}

	/**
	 * parentInfo comes from the log, so [LOG_NAME] is the log's name. The collection policy ends
	 * up as the collection's own when it has one, otherwise the log's.
	 */
	public void init(AdminClientParentInformation parentInfo) throws Exception {
		super.init(parentInfo);
		parentInfo = createChildInformation(parentInfo);
		setCollectionPolicy(parentInfo.getCollectionPolicy());
		setCollectorNameStructure(updateName(parentInfo, getCollectorNameStructure()));
		if (filter != null) {
			filter.init(parentInfo);
		}
	}

	public String getTagName() {
		return COLLECTION_TAG;
	}

	public Object clone() throws CloneNotSupportedException {
		AdminClientCollectionDefinition result = (AdminClientCollectionDefinition) super.clone();
		if (filter != null) {
			result.filter = (AdminClientLogFilterDefinition) filter.clone();
		}
		return result;
	}

	public String getCollectorNameStructure() {
		return collectorNameStructure;
	}

	public void setCollectorNameStructure(String collectorNameStructure) {
		this.collectorNameStructure = collectorNameStructure;
	}

	public AdminClientLogFilterDefinition getFilter() {
		return filter;
	}

	public void setFilter(AdminClientLogFilterDefinition filter) {
		this.filter = filter;
	}
}
