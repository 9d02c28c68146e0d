package com.zalmerio.sdk.ext.conduit.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalmerio.sdk.client.StandInServerTestCase;

import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;

import zalmerio.eye.Log;
import zalmerio.eye.Module;
import zalmerio.eye.SiteManagment;

public class ZalmeRioConduitClientTest extends StandInServerTestCase {

	/**
	 * The conduit with the example's settings and configuration, against the test's server.
	 */
	protected String run() throws Exception {
		Properties prop = new Properties();
		FileInputStream in = new FileInputStream("examples/conduitClient.properties");
		prop.load(in);
		in.close();
		// The connection values go in after load, so they replace any same-named keys from the
		// example file; conduitConfigFile is set last for the same reason.
		prop.putAll(connection("admin"));
		prop.setProperty("conduitConfigFile", "examples/conduitConfig.xml");
		ZalmeRioConduitClient client = new ZalmeRioConduitClient();
		return output(() -> {
			client.init(prop);
			client.start();
		});
	}

	@Test
	public void addsTheServerLogItsCollectionAndOneFilteredCollectionPerAppThenFindsThemExisting() throws Exception {
		String first = run();

		SiteManagment site = SiteManagment.getInstance();
		// With create false a missing folder comes back as null, so getMember would then throw
		// instead of failing the assertion.
		Module serverFolder = site.getFolder("Root->Conduit->web1", false);
		assertTrue(serverFolder.getMember("web1 server", "Log") != null);
		assertEquals("servers", serverFolder.getAppId());
		Module storage = site.getFolder("Storage->Conduit->web1", false);
		Log collection = (Log) storage.getMember("web1 collection", "Log");
		assertEquals(2, collection.getSavedFilters().size());
		assertEquals("servers", storage.getAppId());
		for (String app : new String[] {"shop", "billing"}) {
			Module appFolder = site.getFolder("Storage->Conduit->web1->" + app, false);
			assertEquals(app, appFolder.getAppId());
			assertTrue(appFolder.getMember("web1 " + app + " collection", "Log") != null);
			assertTrue(first, first.contains("add filter " + app));
		}

		// Nothing between the runs resets the site, so the second run meets the folders and logs
		// that the first run made.
		String second = run();

		assertTrue(second, second.contains("existing server log web1 server"));
		assertTrue(second, second.contains("existing collection log web1 server (" + collection.getId() + ")"));
		assertTrue(second, second.contains("existing app collection log web1 shop collection"));
		assertFalse(second, second.contains("add "));
		assertEquals(2, collection.getSavedFilters().size());
		// Three members are the web1 collection log and the shop and billing folders, so none was
		// added twice.
		assertEquals(3, storage.getModuleMembers().size());
	}
}
