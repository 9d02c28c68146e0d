/*
 * Runs the XML-driven logs-admin client twice against the per-test server and captures what it
 * prints. The first run must add the folder, log, saved filter, collection log and metrics
 * described by the XML. The second run must report each of them as existing and add nothing.
 */
package com.zalmerio.sdk.client.impl.logsadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalmerio.sdk.client.StandInServerTestCase;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalmerio.eye.Log;
import zalmerio.eye.Module;
import zalmerio.eye.SiteManagment;

public class ZalmeRioLogsAdminClientTest extends StandInServerTestCase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	/**
	 * The output captures both init and start, so messages printed while reading the XML are
	 * included too.
	 */
	protected String run(File xml) throws Exception {
		Properties prop = connection("admin");
		prop.setProperty("configFile", xml.getPath());
		ZalmeRioLogsAdminClient client = new ZalmeRioLogsAdminClient();
		return output(() -> {
			client.init(prop);
			client.start();
		});
	}

	@Test
	public void addsLogsFiltersCollectionsFoldersAndMetricsThenFindsThemExisting() throws Exception {
		write(tmp.newFile("app.log"), "2024-01-01 10:00:00 INFO up\n2024-01-01 10:00:01 ERROR down\n");
		File xml = tmp.newFile("wizard.xml");
		// The Defaults define target app with one error collection. The server web1 sets filesPath
		// to the temp folder plus '/', and its group shop gives the log name web1-shop through
		// [SERVER_NAME]-[GROUP_NAME].
		write(xml, "<LogsAdmin><Defaults>"
				+ "<Log targetName='app' logTemplate='plain' folderNameStructure='Root->Servers->[SERVER_NAME]'>"
				+ "<Collection collectorNameStructure='[LOG_NAME] errors' applications='[APPLICATIONS] errors'><Filter name='[LOG_NAME] errors'>error</Filter></Collection>"
				+ "</Log></Defaults>"
				+ "<Servers><Server name='web1' metrics='cpu' filesPath='" + tmp.getRoot().getPath() + "/'>"
				+ "<LogsGroup name='shop' applications='Shop' folderNameStructure='Root->Servers->[SERVER_NAME]'>"
				+ "<Log target='app' logNameStructure='[SERVER_NAME]-[GROUP_NAME]' filesPath='app.log'/>"
				+ "</LogsGroup></Server></Servers></LogsAdmin>");

		String first = run(xml);

		SiteManagment site = SiteManagment.getInstance();
		Module folder = site.getFolder("Root->Servers->web1", false);
		Log log = (Log) folder.getMember("web1-shop", "Log");
		// The printed line carries the id the server gave the log, so the test reads the log back
		// first to build the expected text.
		assertTrue(first, first.contains("add log web1-shop (" + log.getId() + ")"));
		assertEquals(2, log.getRecords().size());
		assertEquals(1, log.getSavedFilters().size());
		assertEquals("shop", folder.getAppId());
		// The collection log sits in a Storage folder that mirrors the Root->Servers->web1 path.
		Module storage = site.getFolder("Storage->Servers->web1", false);
		Log errors = (Log) storage.getMember("web1-shop errors", "Log");
		assertEquals(1, errors.getRecords().size());
		// Of the two app.log records, only the one matching the error filter reaches the
		// collection log.
		assertEquals("2024-01-01 10:00:01 ERROR down", errors.getRecords().get(0).getLine());
		// applications '[APPLICATIONS] errors' with Shop gives Shop errors, which the test expects
		// stored as shop_errors, just as Shop became shop on the folder.
		assertEquals("shop_errors", storage.getAppId());
		assertEquals("cpu", site.getMetrics().get("web1"));

		String second = run(xml);

		assertTrue(second, second.contains("existing server log web1-shop (" + log.getId() + ")"));
		assertTrue(second, second.contains("existing collection log web1-shop (" + errors.getId() + ")"));
		// No line of the second run may contain "add ", so nothing was created again.
		assertFalse(second, second.contains("add "));
		assertEquals(1, folder.getModuleMembers().size());
		assertEquals(1, storage.getModuleMembers().size());
		// The saved filter is not duplicated by the second run either.
		assertEquals(1, log.getSavedFilters().size());
	}
}
