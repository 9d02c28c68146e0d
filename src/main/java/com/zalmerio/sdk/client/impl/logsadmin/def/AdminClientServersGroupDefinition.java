/*
 * Reads the Server elements of a Servers element into server definitions; init then hands them all
 * one child copy of the group's parent information.
 */
package com.zalmerio.sdk.client.impl.logsadmin.def;

import com.zalmerio.sdk.client.util.ZalmeRioSDKClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Group of server definitions that passes shared defaults and placeholders down to its servers.
 */
public class AdminClientServersGroupDefinition extends AdminClientDefinition {
	public static final String SERVERS_TAG = "Servers";

	protected ArrayList servers = new ArrayList();

	public void setConfiguration(Element elem) throws Exception {
		super.setConfiguration(elem);
		// Only Server children are turned into definitions; other tags are not read here.
		List list = ZalmeRioSDKClientUtil.getChildsElementsByTagName(elem, AdminClientServerDefinition.SERVER_TAG);
		for (int i = 0; i < list.size(); i++) {
			servers.add(AdminClientDefinition.createClientDefintion((Element) list.get(i), getShared()));
		}
	}

	public void init(AdminClientParentInformation parentInfo) throws Exception {
		super.init(parentInfo);
		// All servers are given this one object, and each server's init sets its name only on the
		// copy it makes with createChildInformation.
		parentInfo = createChildInformation(parentInfo);
		for (int i = 0; i < servers.size(); i++) {
			((AdminClientServerDefinition) servers.get(i)).init(parentInfo);
		}
	}

	public String getTagName() {
		return SERVERS_TAG;
	}

	public Object clone() throws CloneNotSupportedException {
		AdminClientServersGroupDefinition result = (AdminClientServersGroupDefinition) super.clone();
		// Each server is cloned into a new list, so the copy's init does not change the original's
		// servers.
		ArrayList list = new ArrayList();
		for (int i = 0; i < servers.size(); i++) {
			list.add(((AdminClientServerDefinition) servers.get(i)).clone());
		}
		result.servers = list;
		return result;
	}

	public ArrayList getServers() {
		return servers;
	}
}
