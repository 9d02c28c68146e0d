/*
 * Checks how the logs-admin XML is turned into a definition tree. Defaults are registered first,
 * so a Log with a target copies that template, and init pushes server, group and application
 * values down so that placeholders in names, templates, paths and filters resolve. Each target use
 * gets its own copy of the collections, and values substituted into placeholders are taken
 * literally.
 */
package com.zalmerio.sdk.client.impl.logsadmin.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalmerio.sdk.client.util.ZalmeRioSDKClientUtil;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class AdminClientDefinitionTest {

	/**
	 * Defaults define target web with a collection. Server s1 uses it twice: once inside group g,
	 * which has two applications and an extra env attribute, and once directly with its own
	 * collectionPolicy.
	 */
	protected static final String XML = "<Config>"
			+ "<Defaults>"
			+ "<Log targetName='web' logTemplate='tpl-[SERVER_NAME]' folderNameStructure='Root->[SERVER_NAME]' collectionPolicy='keep7'>"
			+ "<Collection collectorNameStructure='[LOG_NAME]-col'><Filter name='[LOG_NAME]-errors'>[SERVER_NAME] ERROR</Filter></Collection>"
			+ "</Log>"
			+ "</Defaults>"
			+ "<Servers>"
			+ "<Server name='s1' metrics='cpu' filesPath='/var/s1/'>"
			+ "<LogsGroup name='g' filesPath='grp/' applications='App1,App2'>"
			+ "<Log target='web' logNameStructure='[GROUP_NAME]-[APPLICATIONS]-[env]' filesPath='web.log' env='prod'/>"
			+ "</LogsGroup>"
			+ "<Log target='web' logNameStructure='plain' collectionPolicy='keep1'/>"
			+ "</Server>"
			+ "</Servers>"
			+ "</Config>";

	/**
	 * Builds the tree as the wizard does: Defaults registered first, then each top-level
	 * definition created and initialised with empty parent information.
	 */
	protected AdminClientServerDefinition configure() throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(XML.getBytes("UTF-8"))).getDocumentElement();
		AdminClientDefinitionShared shared = new AdminClientDefinitionShared();
		// Defaults are registered in shared before the Servers tree is created, since the Log
		// elements name target web and it must already be known.
		AdminClientDefinition.addDefaultsDefintion(ZalmeRioSDKClientUtil.getFirstElementByTagName(root, "Defaults"), shared);
		AdminClientDefinition servers = AdminClientDefinition.createClientDefintion(ZalmeRioSDKClientUtil.getFirstElementByTagName(root, "Servers"), shared);
		// Initialising with an empty parent lets values flow down from the top: server name, then
		// group, then log.
		servers.init(new AdminClientParentInformation());
		List list = ((AdminClientServersGroupDefinition) servers).getServers();
		assertEquals(1, list.size());
		return (AdminClientServerDefinition) list.get(0);
	}

	@Test
	public void targetsAndPlaceholdersReachDownToFilters() throws Exception {
		AdminClientServerDefinition server = configure();
		assertEquals("s1", server.getServerName());
		assertEquals("cpu", server.getMetrics());

		AdminClientLogsGroupDefinition group = (AdminClientLogsGroupDefinition) server.getLogsGroups().get(0);
		AdminClientLogDefinition log = (AdminClientLogDefinition) group.getLogs().get(0);
		// The pattern [GROUP_NAME]-[APPLICATIONS]-[env] becomes g-App1-prod. APPLICATIONS gives
		// App1 of App1,App2, and [env] comes from the log's own env attribute.
		assertEquals("g-App1-prod", log.getLogName());
		// The template and folder structure come from the Defaults target, with [SERVER_NAME]
		// replaced by s1.
		assertEquals("tpl-s1", log.getLogTemplate());
		assertEquals("Root->s1", log.getFolderNameStructure());
		assertEquals("s1", log.getServerName());

		AdminClientCollectionDefinition collection = (AdminClientCollectionDefinition) log.getCollections().get(0);
		// [LOG_NAME] in the collection resolves to the finished log name, so the collection is
		// named g-App1-prod-col.
		assertEquals("g-App1-prod-col", collection.getCollectorNameStructure());
		// keep7 is set only on the Defaults Log and still reaches this collection.
		assertEquals("keep7", collection.getCollectionPolicy());
		assertEquals("g-App1-prod-errors", collection.getFilter().getFilterName());
		// Placeholders in the filter's text are resolved as well: [SERVER_NAME] ERROR becomes s1
		// ERROR.
		assertEquals("s1 ERROR", collection.getFilter().getFilterQuery());
	}

	@Test
	public void placeholderValuesAreTakenAsTheyAre() throws Exception {
		Element elem = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream("<Log logNameStructure='[home]-[cost]' home='C:\\apps' cost='$5'/>".getBytes("UTF-8"))).getDocumentElement();
		AdminClientLogDefinition log = (AdminClientLogDefinition) AdminClientDefinition.createClientDefintion(elem, new AdminClientDefinitionShared());
		log.init(new AdminClientParentInformation());
		// Backslashes and dollar signs, which are special in java.util.regex replacement strings,
		// must appear unchanged in the result.
		assertEquals("C:\\apps-$5", log.getLogName());
	}

	@Test
	public void eachTargetCloneKeepsItsOwnCollections() throws Exception {
		AdminClientServerDefinition server = configure();
		// Index 1 is the Log placed directly under Server, so getLogsGroups returns groups and
		// direct logs together in document order.
		AdminClientLogDefinition plain = (AdminClientLogDefinition) server.getLogsGroups().get(1);
		assertEquals(1, plain.getCollections().size());
		AdminClientCollectionDefinition collection = (AdminClientCollectionDefinition) plain.getCollections().get(0);
		// This copy has its own collection: names follow the log name plain, and keep1 on the log
		// replaces the Defaults keep7.
		assertEquals("plain-col", collection.getCollectorNameStructure());
		assertEquals("keep1", collection.getCollectionPolicy());
		assertEquals("plain-errors", collection.getFilter().getFilterName());
		assertNull(plain.getDataFilterQuery());
	}

	@Test
	public void serverAndGroupFilesPathsReachTheLogs() throws Exception {
		AdminClientServerDefinition server = configure();
		AdminClientLogsGroupDefinition group = (AdminClientLogsGroupDefinition) server.getLogsGroups().get(0);
		// The group's relative grp/ is appended to the server's /var/s1/.
		assertEquals("/var/s1/grp/", group.getFilesPath());
		assertEquals("/var/s1/grp/web.log", ((AdminClientLogDefinition) group.getLogs().get(0)).getFilesPath());
		// The direct log has no filesPath of its own, so it takes the server's path as it is.
		assertEquals("/var/s1/", ((AdminClientLogDefinition) server.getLogsGroups().get(1)).getFilesPath());
	}
}
