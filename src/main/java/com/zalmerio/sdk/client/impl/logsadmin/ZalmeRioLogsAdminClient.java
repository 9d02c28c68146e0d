/*
 * Applies an XML wizard configuration to a log-management server: it creates logs, storage
 * collections, filters and application folders, and sets server metrics. main turns "-key value"
 * argument pairs into properties, init merges them with two properties files and parses the XML,
 * and start connects and snapshots the server's existing module members into lookup maps.
 * updateGroup then walks the XML definitions, and updateEntity dispatches each one to the server,
 * logs-group or log handler. Logs, collections and filters that the snapshot or server already
 * holds are reused, not recreated. init must run before start, because start reads the merged prop
 * and the parsed xml.
 */
package com.zalmerio.sdk.client.impl.logsadmin;

import com.zalmerio.sdk.client.ZalmerioClient;
import com.zalmerio.sdk.client.ZalmerioClientManager;
import com.zalmerio.sdk.client.ZalmerioLogClient;
import com.zalmerio.sdk.client.ZalmerioManagementClient;
import com.zalmerio.sdk.client.admin.AddFolderClientQuery;
import com.zalmerio.sdk.client.admin.AddFolderClientResult;
import com.zalmerio.sdk.client.admin.ServerMetricsQuery;
import com.zalmerio.sdk.client.common.ModuleMemberClient;
import com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientCollectionDefinition;
import com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientDefinition;
import com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientDefinitionShared;
import com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientLogDefinition;
import com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientLogFilterDefinition;
import com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientLogsGroupDefinition;
import com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientParentInformation;
import com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientServerDefinition;
import com.zalmerio.sdk.client.impl.logsadmin.def.AdminClientServersGroupDefinition;
import com.zalmerio.sdk.client.log.LogClientCreateQuery;
import com.zalmerio.sdk.client.log.LogClientCreateResult;
import com.zalmerio.sdk.client.log.LogCollectionClientCreateQuery;
import com.zalmerio.sdk.client.log.LogCollectionClientCreateResult;
import com.zalmerio.sdk.client.log.filter.FilterCollectionClient;
import com.zalmerio.sdk.client.log.filter.QueryFilterClient;
import com.zalmerio.sdk.client.util.ZalmeRioSDKClientUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ZalmeRioLogsAdminClient {
	/**
	 * Merged settings; each later load in init overrides keys set by an earlier one.
	 */
	protected Properties prop = new Properties();
	/**
	 * Root element of the wizard XML; stays null if parsing failed, and start still passes it to
	 * updateGroup.
	 */
	protected Element xml = null;
	/**
	 * With the default value, init looks for "logsAdminClient.properties" in the working
	 * directory, and the default config file is "logsAdminConfigurationWizard.xml"; change it
	 * before init for it to matter.
	 */
	protected String prefix = "logsAdmin";
	/**
	 * When true, existing logs are matched by full folder path plus name; when false, by log name
	 * alone, so same-named logs in different folders count as one.
	 */
	protected boolean verifyExistingLogByPath = true;
	
	/**
	 * Loads in the order classpath resource, working-directory file, then extProp, so arguments
	 * win over both files; every exception is printed and swallowed, leaving start to run with
	 * whatever was loaded.
	 */
	protected void init(Properties extProp) {
		try {
			InputStream in = getClass().getClassLoader().getResourceAsStream("logsAdminClient.properties");
			if (in != null) {
				try {
					prop.load(in);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						in.close();
					}
				}
			}
			File f = new File(prefix + "Client.properties");
			if (f.exists()) {
				FileInputStream fin = null;
				try {
					fin = new FileInputStream(f);
					prop.load(fin);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fin != null) {
						fin.close();
					}
				}
			}
			if (extProp != null) {
				prop.putAll(extProp);
			}
			// Called last so that a configFile key from any of the three sources is honored.
			updateElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void updateElement() throws Exception {
		// The configFile property overrides the prefix-based default; a relative path resolves
		// against the working directory.
		String configurationXMLPath = prop.getProperty("configFile",prefix + "ConfigurationWizard.xml");
		File f = (new File(configurationXMLPath)).getAbsoluteFile();
		if (!f.exists()) {
			// Propagates to init, which only prints it.
			throw new Exception("No config.xml was found (" + f + ")");
		}
		try {
			Document doc = ZalmeRioSDKClientUtil.parseXML(f.getAbsolutePath());
			if (doc != null) {
				xml = doc.getDocumentElement();
			}
			if (xml == null) {
				// Caught by the catch just below and printed, so a parse failure does not
				// propagate out of this method.
				throw new Exception("No config xml was created (" + f + ")");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * Returns null when there are no arguments or an odd count, so one stray argument discards all
	 * of them; e.g. {"-configFile","a.xml","host","h"} gives configFile=a.xml and host=h.
	 */
	private static Properties getArgumentsAsProperties(String[] args) {
		if (args == null || args.length == 0 || args.length % 2 == 1) {
			return null;
		}
		Properties prop = new Properties();
    	for (int i = 0; i < args.length - 1; i+=2) {
			String key = args[i];
			// Only one leading dash is stripped; a key without a dash is kept as given.
			if (key != null && key.startsWith("-")) {
				key = key.substring(1);
			}
			String value = args[i + 1];
    		prop.setProperty(key, value);
		}
    	return prop;
	}
	
	/**
	 * Connects, snapshots existing members, then applies the XML; the client is closed in finally
	 * even when a step throws or returns early.
	 */
	public void start() {
		System.out.println("start logs admin client");
		try {
			/**
			 * load the Client manager
			 */
			ZalmerioClientManager clientMgr = new ZalmerioClientManager();
			ZalmerioClient zalmerioClient = null;
			try {
				/**
				 * Create the client for the Management 
				 */
				zalmerioClient = clientMgr.createClient(prop);
				if (zalmerioClient == null) {
					return ;
				}
				/**
				 * connect to the server
				 */
				zalmerioClient.connect();
				// Read only here, after connect; any value other than "false" (case-insensitively)
				// keeps path matching on.
				verifyExistingLogByPath = !(prop.getProperty("verifyExistingLogByPath","true").equalsIgnoreCase("false"));
				/**
				 * get the management module client
				 */
				ZalmerioManagementClient mgmt = zalmerioClient.getClientManagement();
				/**
				 * get the current members of the groups/hosts/logs/storage 
				 */
				ModuleMemberClient[] members = mgmt.getModuleMembers();
				HashMap namesToMembers = new HashMap(); 
				HashMap idsToMembers = new HashMap(); 
				HashMap idsToPaths = new HashMap();
				HashMap pathsToMembers = new HashMap();
				HashMap storageNamesToMembers = new HashMap(); 
				if (members == null) {
					System.out.println("Members from server are empty");
					return;
				}
				/**
				 * update maps with the members
				 */
				for (int i = 0; i < members.length; i++) {
					ModuleMemberClient moduleMemberClient = members[i];
					// Members whose id ends in "STORAGE" are looked up by name for collections and
					// all others by name for logs; a repeated name keeps the last member seen.
					if (moduleMemberClient.getId().endsWith("STORAGE")) {
						storageNamesToMembers.put(moduleMemberClient.getName(), moduleMemberClient);
					} else {
						namesToMembers.put(moduleMemberClient.getName(), moduleMemberClient);
					}
					idsToMembers.put(moduleMemberClient.getId(),moduleMemberClient);
				}
				// Only members[0] is walked as the tree root, so paths exist only for it and its
				// descendants.
				if (members.length > 0) {
					updatePaths(members[0], "",idsToMembers,idsToPaths,pathsToMembers);
				}
				AdminClientSharedInformation sharedInfo = new AdminClientSharedInformation();
				sharedInfo.namesToMembers = namesToMembers;
				sharedInfo.storageNamesToMembers = storageNamesToMembers;
				sharedInfo.pathsToMembers = pathsToMembers;
				
				// Starts with empty defaults; updateGroup clones before applying a Defaults
				// element so the change stays within that call.
				AdminClientDefinitionShared shared = new AdminClientDefinitionShared();
				/**
				 * update the logs configuration 
				 */
				updateGroup(mgmt, xml, shared, sharedInfo);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (zalmerioClient != null) {
					zalmerioClient.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("finished logs admin client");
	}
	
	/**
	 * Builds "->"-joined paths recursively: the member with id "rootModule" becomes "Root", a
	 * child named web1 becomes "Root->web1" and its child access "Root->web1->access". If
	 * members[0] is not rootModule, paths start with "->name". A repeated path keeps the last
	 * member.
	 */
	protected void updatePaths(ModuleMemberClient member, String path, HashMap idsToMembers, HashMap idsToPaths,HashMap pathsToMembers) {
		if (member.getId().equals("rootModule")) {
			path = "Root";
		} else {
			path = path + "->" + member.getName();
		}
		idsToPaths.put(member.getId(), path);
		pathsToMembers.put(path,member);
		ModuleMemberClient[] childs = member.getModuleMemberChilds();
		if (childs != null) {
			for (int i = 0; i < childs.length; i++) {
				ModuleMemberClient moduleMemberClient = childs[i];
				updatePaths(moduleMemberClient,path,idsToMembers,idsToPaths,pathsToMembers);
			}
		}
	}
	
	
	/**
	 * Applies this element's Defaults to a copy of the shared defaults, then turns each other
	 * child element into a definition; null definitions are skipped.
	 */
	protected void updateGroup(ZalmerioManagementClient mgmt, Element elem, AdminClientDefinitionShared shared, AdminClientSharedInformation sharedInfo) throws Exception {
		Element defaultsElem = ZalmeRioSDKClientUtil.getFirstElementByTagName(elem, "Defaults");
		if (defaultsElem != null) {
			shared = (AdminClientDefinitionShared) shared.clone();
			AdminClientDefinition.addDefaultsDefintion(defaultsElem,shared);
		}
		List list = ZalmeRioSDKClientUtil.getChildsElements(elem);
		for (int i = 0; i < list.size(); i++) {
			Element e = (Element) list.get(i);
			// The Defaults child was already consumed above, so it is not treated as a definition.
			if (e.getTagName().equalsIgnoreCase("Defaults")) {
				continue;
			}
			AdminClientDefinition adminDef = AdminClientDefinition.createClientDefintion(e,shared);
			if (adminDef != null) {
				// Each top-level definition starts with fresh parent information.
				adminDef.init(new AdminClientParentInformation());
				updateEntity(mgmt, adminDef, sharedInfo);
			}
		}
	}
	
	/**
	 * Routes a definition to its handler by type; any other type is accepted without doing
	 * anything. Callers ignore the returned flag, so one failing item does not stop its siblings.
	 */
	protected boolean updateEntity(ZalmerioManagementClient mgmt, AdminClientDefinition adminDef, AdminClientSharedInformation sharedInfo) throws Exception {
		if (adminDef instanceof AdminClientServersGroupDefinition) {
			return updateServers(mgmt, (AdminClientServersGroupDefinition) adminDef,sharedInfo);
		}
		if (adminDef instanceof AdminClientServerDefinition) {
			return updateServer(mgmt, (AdminClientServerDefinition) adminDef,sharedInfo);
		}
		if (adminDef instanceof AdminClientLogsGroupDefinition) {
			return updateLogsGroup(mgmt, (AdminClientLogsGroupDefinition) adminDef,sharedInfo);
		}
		if (adminDef instanceof AdminClientLogDefinition) {
			return updateLog(mgmt, (AdminClientLogDefinition) adminDef,sharedInfo);
		}
		return true;
	}
	
	protected boolean updateServers(ZalmerioManagementClient mgmt, AdminClientServersGroupDefinition serversDef, AdminClientSharedInformation sharedInfo) throws Exception {
		List servers = serversDef.getServers();
		for (int i = 0; i < servers.size(); i++) {
			AdminClientServerDefinition server = (AdminClientServerDefinition) servers.get(i);
			updateServer(mgmt, server,sharedInfo);
		}
		return true;
	}
	
	/**
	 * A server without a name is skipped entirely, including its logs groups. Otherwise its groups
	 * are processed first, and metrics are sent only when the metrics string is non-empty.
	 */
	protected boolean updateServer(ZalmerioManagementClient mgmt, AdminClientServerDefinition server, AdminClientSharedInformation sharedInfo) throws Exception {
		String serverName = server.getServerName();
		if (serverName == null || serverName.length() == 0) {
			System.out.println("server with no name was supplied in the wizard configuration ");
			return false;
		}
		List logsGroups = server.getLogsGroups();
		for (int i = 0; i < logsGroups.size(); i++) {
			AdminClientDefinition def = (AdminClientDefinition) logsGroups.get(i);
			updateEntity(mgmt, def,sharedInfo);
		}
		if (server.getMetrics() != null && server.getMetrics().length() > 0) {
			ServerMetricsQuery query = new ServerMetricsQuery();
			query.setHost(serverName);
			query.setMetrics(server.getMetrics());
			/**
			 * set server's metrics configuration
			 */
			mgmt.setServerMetrics(query);
			System.out.println("set metrics for server " + serverName + " and parameters " + server.getMetrics());
		}
		return true;
	}
	
	/**
	 * Processes the group's logs first, then attaches the application to the group folder only
	 * when both the application and the folder name are non-empty.
	 */
	protected boolean updateLogsGroup(ZalmerioManagementClient mgmt, AdminClientLogsGroupDefinition group, AdminClientSharedInformation sharedInfo) throws Exception {
		List logs = group.getLogs();
		for (int i = 0; i < logs.size(); i++) {
			AdminClientDefinition def = (AdminClientDefinition) logs.get(i);
			updateEntity(mgmt, def,sharedInfo);
		}
		String application = group.getApplications();
		String folderName = group.getFolderNameStructure();
		if (application != null && application.length() > 0 && folderName.length() > 0) {
			return addApplicationFolder(mgmt,folderName,application);
		}
		return true;
	}
	
	
	/**
	 * Derives the app id by replacing every non-word character with "_" and lowercasing it, e.g.
	 * "My App-2" becomes "my_app_2". The folder is requested with overwrite on, and a result
	 * without a folder id counts as failure.
	 */
	protected boolean addApplicationFolder(ZalmerioManagementClient mgmt, String folderName, String application) throws Exception {
		if (folderName == null || folderName.length() == 0) { 
			return true;
		}
		/**
		 * add application folder related to the log/server
		 */
		AddFolderClientQuery folderQuery = new AddFolderClientQuery();
		folderQuery.setFolderPath(folderName);
		String appId = application;
		appId = appId.replaceAll("[^\\w]", "_");
		appId = appId.toLowerCase();
		folderQuery.setAppId(appId);
		folderQuery.setAppName(application);
		folderQuery.setOverwriteFolder(true);
		AddFolderClientResult folderResult = mgmt.addFolder(folderQuery);
		if (folderResult == null || folderResult.getFolderId() == null || folderResult.getFolderId().length() == 0) {
			System.out.println("Failed to update folder  " + folderName);
			return false;
		}
		System.out.println("update folder " + folderName + " with application " + appId);
		return true;
	}
	
	/**
	 * Requires a log name and folder; the template is needed only when the log must be created.
	 * The application folder is added before collections, so a folder failure returns false and
	 * skips every collection.
	 */
	protected boolean updateLog(ZalmerioManagementClient mgmt, AdminClientLogDefinition logAdmin, AdminClientSharedInformation sharedInfo) throws Exception {
		String logName = logAdmin.getLogName();
		if (logName == null || logName.length() == 0) {
			System.out.println("missing logName");
			return false;
		}
		String logId = null;
		
		boolean isNew = false;
		String folderName = logAdmin.getFolderNameStructure();
		if (folderName == null || folderName.length() == 0) {
			System.out.println("missing serverFolderNameStructure");
			return false;
		}
		// Must match the keys built by updatePaths, e.g. folder "Root->web1" and log "access" give
		// "Root->web1->access"; a folder not written in that "Root->..." form never matches and
		// the log is created.
		String path = folderName + "->" + logName;
		if ( (verifyExistingLogByPath && sharedInfo.pathsToMembers.containsKey(path)) || 
				(!verifyExistingLogByPath && sharedInfo.namesToMembers.containsKey(logName))) {
			// A log found in the snapshot keeps isNew false and sends no create request.
			ModuleMemberClient mem = (verifyExistingLogByPath ? (ModuleMemberClient) sharedInfo.pathsToMembers.get(path) : (ModuleMemberClient) sharedInfo.namesToMembers.get(logName));
			logId = mem.getId();
		} else {
			String logTemplate = logAdmin.getLogTemplate();
			if (logTemplate == null || logTemplate.length() == 0) {
				System.out.println("missing logTemplate");
				return false;
			}
			String dataQueryFilter = logAdmin.getDataFilterQuery();
			/**
			 * create a log (with a filter). The function returned the log id and if it is a new log or existing one 
			 */
			LogClientCreateQuery query = new LogClientCreateQuery();
			query.setTemplateName(logTemplate);
			query.setLogName(logName);
			query.setLogPath(folderName);
			query.setHost(logAdmin.getServerName());
			query.setFilesPath(logAdmin.getFilesPath());
			query.setAccountName(logAdmin.getAccountName());
			query.setCollectionPolicy(logAdmin.getCollectionPolicy());
			query.setDataFilterQuery(dataQueryFilter);
			// The server may still report an existing log through isNew, which only changes the
			// printed message.
			LogClientCreateResult result = mgmt.addLog(query);
			if (result == null || result.getLogId() == null || result.getLogId().length() == 0) {
				System.out.println("Failed to create log for server " + logAdmin.getServerName() + " and log name " + logName);
				return false;
			}
			logId = result.getLogId();
			isNew = result.isNew();
		}
		
		if (isNew) {
			System.out.println("add log " + logName + " (" + logId + ")");
		} else {
			System.out.println("existing server log " + logName + " (" + logId + ")");
		}
		/**
		 * check if the log has application configuration.
		 * if it has update the folder with the application
		 */
		String application = logAdmin.getApplications();
		if (application != null && application.length() > 0) {
			if (!addApplicationFolder(mgmt, folderName,application)) {
				return false;
			}
		}
		/**
		 * check if the log has collections. 
		 * For each one add a collection and the same application to the folder if needed
		 */
		List collections = logAdmin.getCollections();
		for (int i = 0; i < collections.size(); i++) {
			AdminClientCollectionDefinition collection = (AdminClientCollectionDefinition) collections.get(i);
			// The result is ignored, so one failing collection does not stop the rest or change
			// this method's return value.
			updateLogCollection(mgmt, collection, logAdmin, logId,sharedInfo);
		}
		return true;
	}
	
	/**
	 * Resolves the filter id first; it stays null when there is no filter or the filter lacks a
	 * name or query, and the collection is then requested without one. The existence check uses
	 * the log name, not the collection name.
	 */
	protected boolean updateLogCollection(ZalmerioManagementClient mgmt, AdminClientCollectionDefinition collection, AdminClientLogDefinition logAdmin, String logId,AdminClientSharedInformation sharedInfo) throws Exception {
		String filterId = null;
		/**
		 * if the collection has filter update (create / get) the filter id 
		 */
		if (collection.getFilter() != null) {
			filterId = updateLogFilter(mgmt,collection,logAdmin,logId,sharedInfo);
		}
		boolean isNew = false;
		/**
		 * create the collection only if no storage log with the log name exists
		 */
		if (!sharedInfo.storageNamesToMembers.containsKey(logAdmin.getLogName())) {
			/**
			 * create a collection. The function returned the log id and if it is a new collection or existing one 
			 */
			LogCollectionClientCreateQuery query = new LogCollectionClientCreateQuery();
			query.setLogId(logId);
			query.setFilterId(filterId);
			query.setCollectionPolicy(collection.getCollectionPolicy());
			String collectionName = collection.getCollectorNameStructure() ;
			if (collectionName == null || collectionName.length() == 0) {
				System.out.println("missing collectionName");
				return false;
			}
			query.setCollectionName(collectionName);
			LogCollectionClientCreateResult result = mgmt.addLogCollection(query);
			if (result == null || result.getStorageLogId() == null || result.getStorageLogId().length() == 0) {
				System.out.println("Failed to create log for server " + collectionName + " with log " + logId);
				return false;
			}
			// Reassigning logId here only affects the message printed below.
			logId = result.getStorageLogId();
			isNew = result.isNew();
		} else {
			ModuleMemberClient mem = (ModuleMemberClient) sharedInfo.storageNamesToMembers.get(logAdmin.getLogName());
			logId = mem.getId();
		}
		
		if (isNew) {
			System.out.println("add collection log " + logAdmin.getLogName()+ " (" + logId + ")");
		} else {
			System.out.println("existing collection log " + logAdmin.getLogName()+ " (" + logId + ")");
		}
		String application = collection.getApplications();
		if (application != null && application.length() > 0) {
			// Every occurrence of "Root" is replaced, e.g. "Root->web1" becomes "Storage->web1",
			// but "Root->RootLogs" becomes "Storage->StorageLogs".
			if (!addApplicationFolder(mgmt, logAdmin.getFolderNameStructure().replaceAll("Root","Storage"),application)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns the id of an existing filter whose name matches case-insensitively; otherwise
	 * creates, adds and saves a new filter and returns its id. The log client is closed in finally
	 * on every path after it is obtained, including the early return from the loop.
	 */
	protected String updateLogFilter(ZalmerioManagementClient mgmt, AdminClientCollectionDefinition collection, AdminClientLogDefinition logAdmin, String logId,AdminClientSharedInformation sharedInfo) throws Exception {
		AdminClientLogFilterDefinition filterDef = 	collection.getFilter();
		String filterName = filterDef.getFilterName();
		if (filterName == null || filterName.length() == 0) {
			System.out.println("No filter name for log " + logId);
			return null;
		}
		String filterQuery = filterDef.getFilterQuery();
		if (filterQuery == null || filterQuery.length() == 0) {
			System.out.println("No filter query for log " + logId);
			return null;
		}
		/**
		 * get the log client (for the log module) 
		 */
	    ZalmerioLogClient logClient = mgmt.getZalmerioLogClient(logId);
	    try {
	    	/**
	    	 * connect to the server
	    	 */
	    	logClient.connect();
		    FilterCollectionClient[] filters = logClient.getFilters();
		    if (filters != null) {
		    	for (int i = 0; i < filters.length; i++) {
					FilterCollectionClient filterCollectionClient = filters[i];
					if (filterCollectionClient.getName() != null &&
						filterCollectionClient.getName().equalsIgnoreCase(filterName)) {
						return filterCollectionClient.getId();
					}
				}
		    }
		    FilterCollectionClient filterClient = new FilterCollectionClient();
		    // The one-millisecond pause keeps filters created back to back from getting the same
		    // timestamp id.
		    Thread.sleep(1);
			filterClient.setId(String.valueOf(System.currentTimeMillis()));
			filterClient.setName(filterName);
			filterClient.setTemp(false);
			QueryFilterClient queryFilter = new QueryFilterClient(filterQuery);
			filterClient.clearFilters();
			filterClient.addFilter(queryFilter);
			filterClient.setTemp(false);
			logClient.addFilter(filterClient);
			/**
			 * save the filter collection into the log
			 */
			logClient.save();
			System.out.println("add filter " + filterQuery + " for log " + logId);
			return filterClient.getId();
			
	    } finally {
			if (logClient != null) {
				logClient.close();
			}
		}
	}
	
	/**
	 * Arguments override both properties files because init applies them last.
	 */
	public static void main(String[] args) {
		Properties prop = getArgumentsAsProperties(args);
		ZalmeRioLogsAdminClient client = new ZalmeRioLogsAdminClient();
		client.init(prop);
		client.start();
	}

	public String getPrefix() {
		return prefix;
	}

	/**
	 * Takes effect only if called before init.
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	/**
	 * Lookup maps built once in start and read by updateLog and updateLogCollection;
	 * pathsToMembers is keyed by "Root->..." path strings, the other two by member name.
	 */
	static class AdminClientSharedInformation {
		HashMap namesToMembers = null; 
		HashMap storageNamesToMembers = null; 
		HashMap pathsToMembers = null;
	}

}
