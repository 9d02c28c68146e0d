package com.zalmerio.sdk.client;

import com.zalmerio.sdk.client.admin.AddFolderClientQuery;
import com.zalmerio.sdk.client.admin.AddFolderClientResult;
import com.zalmerio.sdk.client.admin.ServerMetricsQuery;
import com.zalmerio.sdk.client.common.ModuleMemberClient;
import com.zalmerio.sdk.client.log.LogClientCreateQuery;
import com.zalmerio.sdk.client.log.LogClientCreateResult;
import com.zalmerio.sdk.client.log.LogCollectionClientCreateQuery;
import com.zalmerio.sdk.client.log.LogCollectionClientCreateResult;
import com.zalmerio.sdk.client.messaging.common.PropertiesProducerHandler;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import zalmerio.common.messaging.ZalmeRioClientCommunication;
import zalmerio.common.messaging.ZalmeRioMessage;

/**
 * The server's modules, folders and logs. A query travels as properties named after its
 * fields. A call that returns something returns null when the server answers with an error,
 * which is printed; a void call throws it.
 */
public class ZalmerioManagementClient {

	protected ZalmeRioClientCommunication comm;

	public ZalmerioManagementClient(ZalmeRioClientCommunication comm) {
		this.comm = comm;
	}

	/**
	 * Every module member in pre-order, parents first: members[0] is the Root module, and the
	 * storage tree follows it when the server sends one. Each member keeps its children.
	 */
	public ModuleMemberClient[] getModuleMembers() {
		ZalmeRioMessage answer = new PropertiesProducerHandler("moduleMembers", new Properties()).request(comm);
		if (answer == null) {
			return null;
		}
		List list = new ArrayList();
		ModuleMemberClient root = (ModuleMemberClient) answer.getData();
		if (root != null && root.getId().equals("top")) {
			ModuleMemberClient[] childs = root.getModuleMemberChilds();
			for (int i = 0; i < childs.length; i++) {
				addMembers(childs[i], list);
			}
		} else if (root != null) {
			addMembers(root, list);
		}
		return (ModuleMemberClient[]) list.toArray(new ModuleMemberClient[list.size()]);
	}

	protected void addMembers(ModuleMemberClient member, List list) {
		list.add(member);
		ModuleMemberClient[] childs = member.getModuleMemberChilds();
		for (int i = 0; i < childs.length; i++) {
			addMembers(childs[i], list);
		}
	}

	/**
	 * Adds a log, finds the one of that name in the path, or moves the log with logId to the
	 * path when overwriteLog is set.
	 */
	public LogClientCreateResult addLog(LogClientCreateQuery query) throws Exception {
		ZalmeRioMessage answer = request("addLog", query);
		if (answer == null) {
			return null;
		}
		LogClientCreateResult result = new LogClientCreateResult();
		result.setLogId(answer.getPropertyStr("logId", null));
		result.setNew(answer.getProperty("isNew", false));
		return result;
	}

	/**
	 * Adds a storage log that collects the records of a log that pass one of its filters.
	 */
	public LogCollectionClientCreateResult addLogCollection(LogCollectionClientCreateQuery query) throws Exception {
		ZalmeRioMessage answer = request("addLogCollection", query);
		if (answer == null) {
			return null;
		}
		LogCollectionClientCreateResult result = new LogCollectionClientCreateResult();
		result.setStorageLogId(answer.getPropertyStr("storageLogId", null));
		result.setNew(answer.getProperty("isNew", false));
		return result;
	}

	/**
	 * Makes the folder with its missing parents and sets its application.
	 */
	public AddFolderClientResult addFolder(AddFolderClientQuery query) throws Exception {
		ZalmeRioMessage answer = request("addFolder", query);
		if (answer == null) {
			return null;
		}
		AddFolderClientResult result = new AddFolderClientResult();
		result.setFolderId(answer.getPropertyStr("folderId", null));
		return result;
	}

	/**
	 * A client for the log with that id; it talks to the server from its connect on.
	 */
	public ZalmerioLogClient getZalmerioLogClient(String logId) {
		return new ZalmerioLogClient(comm, logId);
	}

	public void setServerMetrics(ServerMetricsQuery query) throws Exception {
		new PropertiesProducerHandler("setServerMetrics", toProperties(query)).send(comm);
	}

	protected ZalmeRioMessage request(String api, Object query) throws Exception {
		return new PropertiesProducerHandler(api, toProperties(query)).request(comm);
	}

	/**
	 * The query's non-null bean properties, by name, as strings.
	 */
	protected Properties toProperties(Object query) throws Exception {
		Properties result = new Properties();
		PropertyDescriptor[] descriptors = Introspector.getBeanInfo(query.getClass(), Object.class).getPropertyDescriptors();
		for (int i = 0; i < descriptors.length; i++) {
			Object value = descriptors[i].getReadMethod().invoke(query);
			if (value != null) {
				result.setProperty(descriptors[i].getName(), String.valueOf(value));
			}
		}
		return result;
	}
}
