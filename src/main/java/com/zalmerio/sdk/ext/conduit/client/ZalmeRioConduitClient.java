/*
 * Provisions logs, storage collections, query filters and application folders on a Zalmerio server
 * from an XML description of servers and their apps. main turns command-line pairs into
 * properties, init merges them over properties files and parses the XML into the shared xml
 * element, and start connects a client, indexes the existing module members by name and calls
 * updateServer for each Server element. updateServer makes sure the server's log and its storage
 * collection exist, then calls updateServerApp for each App child, which makes sure a query filter
 * and a collection exist for that app. Both attach folders through addApplicationFolder. Names
 * come from property templates in which [SERVER_NAME] and [APP_NAME] are replaced, so init must
 * run before start.
 */
package com.zalmerio.sdk.ext.conduit.client;

import com.zalmerio.sdk.client.ZalmerioClient;
import com.zalmerio.sdk.client.ZalmerioClientManager;
import com.zalmerio.sdk.client.ZalmerioLogClient;
import com.zalmerio.sdk.client.ZalmerioManagementClient;
import com.zalmerio.sdk.client.admin.AddFolderClientQuery;
import com.zalmerio.sdk.client.admin.AddFolderClientResult;
import com.zalmerio.sdk.client.common.ModuleMemberClient;
import com.zalmerio.sdk.client.log.LogClientCreateQuery;
import com.zalmerio.sdk.client.log.LogClientCreateResult;
import com.zalmerio.sdk.client.log.LogCollectionClientCreateQuery;
import com.zalmerio.sdk.client.log.LogCollectionClientCreateResult;
import com.zalmerio.sdk.client.log.filter.FilterClient;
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

/**
 * The Class ZalmeRioConduitClient.
 */
public class ZalmeRioConduitClient {

	/** The prop. */
	protected Properties prop = new Properties();
	
	/** The xml. */
	protected Element xml = null;
	
	/**
	 * Loads the client properties and the configuration XML.
	 *
	 * @param extProp the ext prop
	 */
	protected void init(Properties extProp) {

		// Properties load in rising priority: the classpath resource first, then a file of the
		// same name in the working directory, then extProp, because each later load or putAll
		// overwrites keys already present. Any failure, including a missing XML file reported by
		// updateElement, is only printed, so start can still run with xml left null.
		try {
			InputStream in = getClass().getClassLoader().getResourceAsStream("conduitClient.properties");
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

			// Resolved against the process working directory; when the file is absent this step is
			// skipped without a message.
			File f = new File("conduitClient.properties");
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

			updateElement();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Update element.
	 *
	 * @throws Exception the exception
	 */
	protected void updateElement() throws Exception {
		// The conduitConfigFile property selects the XML file, defaulting to conduitConfig.xml in
		// the working directory. A missing file throws to the caller, but a parse error or a null
		// document is caught below and only printed, leaving xml as it was.
		String configurationXMLPath = prop.getProperty("conduitConfigFile", "conduitConfig.xml");
		File f = new File(configurationXMLPath).getAbsoluteFile();
		if (!f.exists()) {
			throw new Exception("No conduitConfig.xml was found (" + f + ")");
		}
		try {
			Document doc = ZalmeRioSDKClientUtil.parseXML(f.getAbsolutePath());
			if (doc != null) {
				xml = doc.getDocumentElement();
			}
			if (xml == null) {
				throw new Exception("No conduitConfig xml was created (" + f + ")");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the arguments as properties.
	 *
	 * @param args the args
	 * @return the arguments as properties
	 */
	private static Properties getArgumentsAsProperties(final String[] args) {

		// Arguments must come as key/value pairs: null, empty or odd-length input yields null,
		// which init treats as no overrides. One leading dash is stripped from each key, so
		// {"-conduitConfigFile", "a.xml", "x", "1"} gives conduitConfigFile=a.xml and x=1. A
		// repeated key keeps its last value.
		if (args == null || args.length == 0 || args.length % 2 == 1)
			return null;
		Properties prop = new Properties();
		for (int i = 0; i < args.length - 1; i += 2) {
			String key = args[i];
			if (key != null && key.startsWith("-")) {
				key = key.substring(1);
			}

			String value = args[i + 1];
			prop.setProperty(key, value);

		}

		return prop;
	}

	/**
	 * Start.
	 */
	public void start() {

		System.out.println("start conduit client");

		try {
			// The client is built from the merged properties; a null client ends start before any
			// connection is made.
			ZalmerioClientManager clientMgr = new ZalmerioClientManager();
			ZalmerioClient zalmerioClient = null;
			try {

				zalmerioClient = clientMgr.createClient(prop);

				if (zalmerioClient == null)
					return;

				zalmerioClient.connect();

				ZalmerioManagementClient mgmt = zalmerioClient.getClientManagement();
				ModuleMemberClient[] members = mgmt.getModuleMembers();

				// Members are split by id: an id ending in STORAGE goes into the storage map and
				// any other id into the regular map, both keyed by display name. If two members in
				// one map share a name, the later one wins. These maps are how the later steps
				// decide whether a log or collection already exists.
				@SuppressWarnings("rawtypes")
				HashMap namesToMembers = new HashMap();
				@SuppressWarnings("rawtypes")
				HashMap storageNamesToMembers = new HashMap();
				// A null member array stops the run before the XML is read; the finally block
				// still closes the client.
				if (members == null) {
					System.out.println("Members from server are empty");
					return;
				}
				for (int i = 0; i < members.length; i++) {
					ModuleMemberClient moduleMemberClient = members[i];
					if (moduleMemberClient.getId().endsWith("STORAGE")) {
						storageNamesToMembers.put(moduleMemberClient.getName(), moduleMemberClient);
					} else {
						namesToMembers.put(moduleMemberClient.getName(), moduleMemberClient);
					}
				}

				// Only the first Servers element is used, and its Server children are handled in
				// document order. An exception thrown by one updateServer call escapes to the
				// catch below, so the remaining servers are not handled.
				Element serversElem = ZalmeRioSDKClientUtil.getFirstElementByTagName(xml, "Servers");
				if (serversElem == null) {
					System.out.println("no servers supplied in the wizard configuration ");
					return;
				}

				@SuppressWarnings("unchecked")
				List<Element> serversList = ZalmeRioSDKClientUtil.getChildsElementsByTagName(serversElem, "Server");
				for (int i = 0; i < serversList.size(); i++) {
					Element serverElem = serversList.get(i);
					System.out.println("********* start update server " + serverElem.getAttribute("name"));
					updateServer(mgmt, serverElem, namesToMembers, storageNamesToMembers);
					System.out.println("********* finished update server " + serverElem.getAttribute("name"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the connection whether the run ended normally, by an
				// early return or by an exception.
				if (zalmerioClient != null)
					zalmerioClient.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("finished conduit client");

	}


	/**
	 * Update server.
	 *
	 * @param mgmt the mgmt
	 * @param serverElem the server elem
	 * @param namesToMembers the names to members
	 * @param storageNamesToMembers the storage names to members
	 * @return true, if successful
	 * @throws Exception the exception
	 */
	@SuppressWarnings("unchecked")
	protected boolean updateServer(ZalmerioManagementClient mgmt, Element serverElem, @SuppressWarnings("rawtypes") HashMap namesToMembers,
			@SuppressWarnings("rawtypes") HashMap storageNamesToMembers) throws Exception {
		// Each missing attribute or property template ends this server with a printed message and
		// false. Objects already created for this server before that point stay in place.
		String serverName = serverElem.getAttribute("name");
		if (serverName == null || serverName.length() == 0) {
			System.out.println("server with no name was supplied in the wizard configuration " + serverElem.toString());
			return false;
		}
		String serverLogName = prop.getProperty("serverLogNameStructure");

		if (serverLogName == null || serverLogName.length() == 0) {
			System.out.println("missing serverLogNameStructure");
			return false;
		}
		// Every [SERVER_NAME] in the template is replaced by the server name, e.g.
		// "[SERVER_NAME]-log" with server web1 gives "web1-log".
		serverLogName = serverLogName.replaceAll("\\[SERVER_NAME\\]", serverName);
		String serverLogId = null;
		boolean isNew = false;

		String serverFolderName = prop.getProperty("serverFolderNameStructure");
		if (serverFolderName == null || serverFolderName.length() == 0) {
			System.out.println("missing serverFolderNameStructure");
			return false;
		}
		serverFolderName = serverFolderName.replaceAll("\\[SERVER_NAME\\]", serverName);

		// The log is looked up by its built name among non-storage members. Only when it is absent
		// is it created from the serverLogTemplateName template, with the server folder as its
		// path and the server name as its host.
		if (!namesToMembers.containsKey(serverLogName)) {
			String serverTemplate = prop.getProperty("serverLogTemplateName");
			if (serverTemplate == null || serverTemplate.length() == 0) {
				System.out.println("missing serverLogTemplateName");
				return false;
			}
			serverTemplate = serverTemplate.replaceAll("\\[SERVER_NAME\\]", serverName);

			LogClientCreateQuery query = new LogClientCreateQuery();
			query.setTemplateName(serverTemplate);
			query.setLogName(serverLogName);
			query.setLogPath(serverFolderName);
			query.setHost(serverName);

			LogClientCreateResult result = mgmt.addLog(query);

			if (result == null || result.getLogId() == null || result.getLogId().length() == 0) {
				System.out.println("Failed to create log for server " + serverName);
				return false;
			}
			serverLogId = result.getLogId();
			// isNew stays false for a reused log, so the message below tells created logs apart
			// from existing ones.
			isNew = result.isNew();
		} else {
			ModuleMemberClient mem = (ModuleMemberClient) namesToMembers.get(serverLogName);
			serverLogId = mem.getId();
		}
		if (isNew) {
			System.out.println("add server log " + serverLogName + " (" + serverLogId + ")");
		} else {
			System.out.println("existing server log " + serverLogName + " (" + serverLogId + ")");
		}

		// When serverApplication is set, the server folder is bound to that application before the
		// storage collection is handled; a failed binding ends this server.
		String serverApplication = prop.getProperty("serverApplication");
		if (serverApplication != null && serverApplication.length() > 0) {
			if (!addApplicationFolder(mgmt, serverFolderName, serverApplication)) {
				return false;
			}
		}
		isNew = false;

		// The storage collection is looked up under the same name as the server log, but among
		// STORAGE members. From here on serverLogId holds the storage log id rather than the
		// server log id, and the app steps below open their log client and create their
		// collections against that id.
		if (!storageNamesToMembers.containsKey(serverLogName)) {
			LogCollectionClientCreateQuery query = new LogCollectionClientCreateQuery();
			query.setLogId(serverLogId);
			String serverCollectionName = prop.getProperty("serverCollectorNameStructure");
			if (serverCollectionName == null || serverCollectionName.length() == 0) {
				System.out.println("missing serverCollectorNameStructure");
				return false;
			}
			serverCollectionName = serverCollectionName.replaceAll("\\[SERVER_NAME\\]", serverName);

			query.setCollectionName(serverCollectionName);

			LogCollectionClientCreateResult result = mgmt.addLogCollection(query);

			if (result == null || result.getStorageLogId() == null || result.getStorageLogId().length() == 0) {
				System.out.println("Failed to create log for server " + serverCollectionName + " with log " + serverLogId);
				return false;
			}
			serverLogId = result.getStorageLogId();
			isNew = result.isNew();

		} else {
			ModuleMemberClient mem = (ModuleMemberClient) storageNamesToMembers.get(serverLogName);
			serverLogId = mem.getId();
		}
		if (isNew) {
			System.out.println("add collection log " + serverLogName + " (" + serverLogId + ")");
		} else {
			System.out.println("existing collection log " + serverLogName + " (" + serverLogId + ")");
		}

		if (serverApplication != null && serverApplication.length() > 0) {
			// The storage folder is derived from the server folder path by replacing every "Root"
			// with "Storage", e.g. "Root->Servers->web1" becomes "Storage->Servers->web1". A path
			// without "Root" is used unchanged.
			if (!addApplicationFolder(mgmt, serverFolderName.replaceAll("Root", "Storage"), serverApplication)) {
				return false;
			}
		}

		List<Element> appsList = ZalmeRioSDKClientUtil.getChildsElementsByTagName(serverElem, "App");

		if (appsList.size() > 0) {
			// One log client, opened on the storage log, is shared by every app of this server.
			// Its existing filters are indexed by name so that updateServerApp can reuse a filter
			// with the expected name; if a name repeats, the last filter with it is kept.
			ZalmerioLogClient logClient = mgmt.getZalmerioLogClient(serverLogId);
			try {
				logClient.connect();
				FilterCollectionClient[] filters = logClient.getFilters();
				@SuppressWarnings("rawtypes")
				HashMap filtersMap = new HashMap();
				if (filters != null) {
					for (int i = 0; i < filters.length; i++) {
						FilterCollectionClient filterCollectionClient = filters[i];
						filtersMap.put(filterCollectionClient.getName(), filterCollectionClient);
					}
				}

				// The results of updateServerApp are not checked, so an app returning false does
				// not stop the next one. An exception ends the loop and is printed, the client is
				// closed, and the method then falls through to return true.
				for (int j = 0; j < appsList.size(); j++) {
					Element appElement = appsList.get(j);
					System.out.println("START --> update app " + serverName + " for app " + appElement.getAttribute("name"));
					updateServerApp(mgmt, appElement, serverName, serverLogId, storageNamesToMembers, logClient, filtersMap);
					System.out.println("END -- > update app " + serverName + " for app " + appElement.getAttribute("name"));
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (logClient != null) {
					logClient.close();
				}
			}
		}

		return true;
	}

	/**
	 * Update server app.
	 *
	 * @param mgmt the mgmt
	 * @param appElement the app element
	 * @param serverName the server name
	 * @param serverLogId the server log id
	 * @param storageNamesToMembers the storage names to members
	 * @param logClient the log client
	 * @param filtersMap the filters map
	 * @return true, if successful
	 * @throws Exception the exception
	 */
	@SuppressWarnings("unchecked")
	protected boolean updateServerApp(ZalmerioManagementClient mgmt, Element appElement, String serverName, String serverLogId,
			@SuppressWarnings("rawtypes") HashMap storageNamesToMembers, ZalmerioLogClient logClient, @SuppressWarnings("rawtypes") HashMap filtersMap)
			throws Exception {

		// The same rule as for servers applies: a missing name, Filter element, filter text or
		// property template returns false with a message.
		String appName = appElement.getAttribute("name");
		if (appName == null || appName.length() == 0) {
			System.out.println("app with no name was supplied in the wizard configuration " + appElement.toString() + " for server " + serverName);
			return false;
		}

		Element filterElem = ZalmeRioSDKClientUtil.getFirstElementByTagName(appElement, "Filter");
		if (filterElem == null) {
			System.out.println("app with no filter was supplied in the wizard configuration " + appElement.toString() + " for server " + serverName);
			return false;
		}

		// The filter text is the Filter element's data, trimmed, so whitespace around it in the
		// XML does not count as a change when compared with the stored search string.
		String filterQuery = ZalmeRioSDKClientUtil.getElementData(filterElem);
		if (filterQuery == null || filterQuery.trim().length() == 0) {
			System.out.println("app with no filter was supplied in the wizard configuration " + appElement.toString() + " for server " + serverName);
			return false;
		}
		filterQuery = filterQuery.trim();

		String appFilterName = prop.getProperty("appFilterNameStructure");
		if (appFilterName == null || appFilterName.length() == 0) {
			System.out.println("missing appFilterNameStructure");
			return false;
		}
		// Both placeholders are replaced, e.g. "[SERVER_NAME]_[APP_NAME]" with web1 and shop gives
		// "web1_shop".
		appFilterName = appFilterName.replaceAll("\\[SERVER_NAME\\]", serverName);
		appFilterName = appFilterName.replaceAll("\\[APP_NAME\\]", appName);
		FilterCollectionClient filterClient = (FilterCollectionClient) filtersMap.get(appFilterName);
		// When no filter has that name, a new non-temporary one is built whose id is the current
		// time in milliseconds. The 1 ms sleep spaces consecutive creations apart so that their
		// ids are less likely to match.
		if (filterClient == null) {
			filterClient = new FilterCollectionClient();
			Thread.sleep(1);
			filterClient.setId("" + System.currentTimeMillis());
			filterClient.setName(appFilterName);
			filterClient.setTemp(false);
		}

		// Only the first filter is compared. If it is a query filter whose search string equals
		// the configured text, the filter is left alone; otherwise all its filters are replaced by
		// one query filter with that text, and the log client is saved right away.
		FilterClient[] filters = filterClient.getFilters();
		QueryFilterClient queryFilter = null;
		if (filters != null && filters.length > 0 && filters[0] instanceof QueryFilterClient) {
			queryFilter = (QueryFilterClient) filters[0];
		}

		if (queryFilter == null || queryFilter.getSearchString() == null || !filterQuery.equals(queryFilter.getSearchString())) {
			queryFilter = new QueryFilterClient(filterQuery);
			filterClient.clearFilters();
			filterClient.addFilter(queryFilter);
			filterClient.setTemp(false);

			logClient.addFilter(filterClient);
			logClient.save();

			System.out.println("add filter " + filterQuery);
		}

		String appCollectorName = prop.getProperty("appCollectorNameStructure");
		if (appCollectorName == null || appCollectorName.length() == 0) {
			System.out.println("missing appCollectorNameStructure");
			return false;
		}
		appCollectorName = appCollectorName.replaceAll("\\[SERVER_NAME\\]", serverName);
		appCollectorName = appCollectorName.replaceAll("\\[APP_NAME\\]", appName);

		// An existing storage member with the collector name means the collection already exists.
		// Only the app folder is refreshed, with the app name as its application, and no
		// collection or log is created.
		if (storageNamesToMembers.containsKey(appCollectorName)) {
			System.out.println("existing app collection log " + appCollectorName);
			String appFolderName = prop.getProperty("appFolderNameStructure");
			if (appFolderName == null || appFolderName.length() == 0) {
				System.out.println("missing appFolderNameStructure");
				return false;
			}
			appFolderName = appFolderName.replaceAll("\\[SERVER_NAME\\]", serverName);
			appFolderName = appFolderName.replaceAll("\\[APP_NAME\\]", appName);

			return addApplicationFolder(mgmt, appFolderName, appName);
		}

		// The new collection is built on the storage log passed in as serverLogId and is tied to
		// the app filter, built or reused above, through the filter's id.
		LogCollectionClientCreateQuery query = new LogCollectionClientCreateQuery();
		query.setLogId(serverLogId);
		query.setFilterId(filterClient.getId());
		String appCollectionName = prop.getProperty("appCollectorNameStructure");
		if (appCollectionName == null || appCollectionName.length() == 0) {
			System.out.println("missing appCollectorNameStructure");
			return false;
		}
		appCollectionName = appCollectionName.replaceAll("\\[SERVER_NAME\\]", serverName);
		appCollectionName = appCollectionName.replaceAll("\\[APP_NAME\\]", appName);

		query.setCollectionName(appCollectionName);

		LogCollectionClientCreateResult result = mgmt.addLogCollection(query);

		if (result == null || result.getStorageLogId() == null || result.getStorageLogId().length() == 0) {
			System.out.println("Failed to create log for server " + serverName + " and app " + appName + " with log " + serverLogId);
			return false;
		}
		// serverLogId now holds the new collection's storage log id; the value passed in is not
		// needed after this point.
		serverLogId = result.getStorageLogId();

		System.out.println("add application collection log " + appCollectionName + " (" + serverLogId + ")");

		String appFolderName = prop.getProperty("appFolderNameStructure");
		if (appFolderName == null || appFolderName.length() == 0) {
			System.out.println("missing appFolderNameStructure");
			return false;
		}
		appFolderName = appFolderName.replaceAll("\\[SERVER_NAME\\]", serverName);
		appFolderName = appFolderName.replaceAll("\\[APP_NAME\\]", appName);

		// The new storage log is then placed at the app folder path: the query carries its id and
		// that path with overwrite set, and an empty log id in the result counts as failure.
		LogClientCreateQuery logQuery = new LogClientCreateQuery();
		logQuery.setLogId(serverLogId);
		logQuery.setLogPath(appFolderName);
		logQuery.setOverwriteLog(true);
		LogClientCreateResult logResult = mgmt.addLog(logQuery);

		if (logResult == null || logResult.getLogId() == null || logResult.getLogId().length() == 0) {
			System.out.println("Failed to update log for server " + serverName + " and app " + appName);
			return false;
		}

		return addApplicationFolder(mgmt, appFolderName, appName);
	}

	/**
	 * Adds the application folder.
	 *
	 * @param mgmt the mgmt
	 * @param folderName the folder name
	 * @param application the application
	 * @return true, if successful
	 * @throws Exception the exception
	 */
	protected boolean addApplicationFolder(ZalmerioManagementClient mgmt, String folderName, String application) throws Exception {
		// A null or empty folder name means there is nothing to do and counts as success.
		if (folderName == null || folderName.length() == 0) {
			return true;
		}

		AddFolderClientQuery folderQuery = new AddFolderClientQuery();
		folderQuery.setFolderPath(folderName);
		String appId = application;
		// The application id is the name with every non-word character turned into an underscore
		// and then lower-cased, e.g. "My App-2" gives "my_app_2"; the original text is kept as the
		// display name.
		appId = appId.replaceAll("[^\\w]", "_");
		appId = appId.toLowerCase();
		folderQuery.setAppId(appId);
		folderQuery.setAppName(application);
		folderQuery.setOverwriteFolder(true);

		AddFolderClientResult folderResult = mgmt.addFolder(folderQuery);
		// Success requires a non-empty folder id in the result.
		if (folderResult == null || folderResult.getFolderId() == null || folderResult.getFolderId().length() == 0) {
			System.out.println("Failed to update folder " + folderName);
			return false;
		}

		System.out.println("update folder " + folderName + " with application " + appId);

		return true;
	}

	/**
	 * The main method.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {

		// Arguments such as -conduitConfigFile path override the properties files. init must run
		// before start, because start reads both prop and xml.
		Properties prop = getArgumentsAsProperties(args);

		ZalmeRioConduitClient client = new ZalmeRioConduitClient();
		client.init(prop);
		client.start();

	}

}
