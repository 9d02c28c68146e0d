/*
 * Server definition built from a Server element: setConfiguration reads its attributes and its
 * LogsGroup and Log children. init then fills placeholders from the parent information and hands
 * every child a child copy that carries this server's name. clone copies the child list, so a copy
 * can be initialized apart from the original.
 */
package com.zalmerio.sdk.client.impl.logsadmin.def;

import com.zalmerio.sdk.client.util.ZalmeRioSDKClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * One server: its name is the [SERVER_NAME] of every group and log below it, and its filesPath
 * is the parent path of their files.
 */
public class AdminClientServerDefinition extends AdminClientDefinition {
	public static final String SERVER_TAG = "Server";

	protected String serverName = "";
	protected String metrics = "";
	protected String filesPath = "";
	protected ArrayList logsGroups = new ArrayList();

	/**
	 * LogsGroup and Log children are kept in document order; each gets the server's filesPath as
	 * its parent path.
	 */
	public void setConfiguration(Element elem) throws Exception {
		super.setConfiguration(elem);
		setServerName(ZalmeRioSDKClientUtil.getAttribute(elem, "name", getServerName()));
		setMetrics(ZalmeRioSDKClientUtil.getAttribute(elem, "metrics", getMetrics()));
		// filesPath is read before the children are built, because each child takes it as its
		// parent path; a missing attribute keeps the empty default.
		setFilesPath(ZalmeRioSDKClientUtil.getAttribute(elem, "filesPath", getFilesPath()));

		List list = ZalmeRioSDKClientUtil.getChildsElements(elem);
		for (int i = 0; i < list.size(); i++) {
			Element child = (Element) list.get(i);
			// Child elements with any other tag are skipped.
			if (child.getTagName().equals(AdminClientLogsGroupDefinition.LOGS_GROUP_TAG)
					|| child.getTagName().equals(AdminClientLogDefinition.LOG_TAG)) {
				AdminClientDefinition def = AdminClientDefinition.createClientDefintion(child, getShared());
				def.setParentPath(getFilesPath());
				logsGroups.add(def);
			}
		}
	}

	public void init(AdminClientParentInformation parentInfo) throws Exception {
		super.init(parentInfo);
		// The name is resolved against the group's information before the child copy exists, so it
		// cannot draw on itself; metrics, resolved afterwards, sees this server's name.
		setServerName(updateName(parentInfo, getServerName()));
		parentInfo = createChildInformation(parentInfo);
		parentInfo.setServerName(getServerName());
		setMetrics(updateName(parentInfo, getMetrics()));

		for (int i = 0; i < logsGroups.size(); i++) {
			((AdminClientDefinition) logsGroups.get(i)).init(parentInfo);
		}
	}

	public String getTagName() {
		return SERVER_TAG;
	}

	public Object clone() throws CloneNotSupportedException {
		AdminClientServerDefinition result = (AdminClientServerDefinition) super.clone();
		// A fresh list of cloned children, so initializing the copy leaves the original's children
		// as they are.
		ArrayList list = new ArrayList();
		for (int i = 0; i < logsGroups.size(); i++) {
			list.add(((AdminClientDefinition) logsGroups.get(i)).clone());
		}
		result.logsGroups = list;
		return result;
	}

	public ArrayList getLogsGroups() {
		return logsGroups;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getMetrics() {
		return metrics;
	}

	public void setMetrics(String metrics) {
		this.metrics = metrics;
	}

	public String getFilesPath() {
		return filesPath;
	}

	public void setFilesPath(String filesPath) {
		this.filesPath = filesPath;
	}
}
