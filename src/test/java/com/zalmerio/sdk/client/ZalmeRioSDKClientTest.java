/*
 * Runs the property-driven command-line client end to end against the per-test server. Each call
 * builds connection settings, adds the api arguments, runs the client once and returns its boolean
 * result. The tests then check the site state on the server through SiteManagment.
 */
package com.zalmerio.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalmerio.eye.Log;
import zalmerio.eye.Module;
import zalmerio.eye.SiteManagment;

public class ZalmeRioSDKClientTest extends StandInServerTestCase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * args must come as key, value pairs. A later pair overrides an earlier one with the same key,
	 * and a pair can also replace a connection setting.
	 */
	protected boolean call(String password, String... args) {
		Properties prop = connection(password);
		// The loop steps by two; with an odd count, args[i + 1] is read past the end of the array.
		for (int i = 0; i < args.length; i += 2) {
			prop.setProperty(args[i], args[i + 1]);
		}
		ZalmeRioSDKClient client = new ZalmeRioSDKClient();
		client.init(prop);
		return client.execute();
	}

	@Test
	public void addsAFolderWithItsApplication() throws Exception {
		// The folder is created along with its application id and name, which the server stores on
		// the new module.
		assertTrue(call("admin", "api", "addFolder", "folderPath", "Root->Apps", "appId", "shop", "appName", "Shop"));

		Module apps = SiteManagment.getInstance().getFolder("Root->Apps", false);
		assertEquals("shop", apps.getAppId());
		assertEquals("Shop", apps.getAppName());
	}

	@Test
	public void addsALogWhoseFilesAreTheAttachedOnes() throws Exception {
		File web = tmp.newFile("web.log");
		Files.write(web.toPath(), "2024-01-01 10:00:00 INFO hello\n".getBytes("UTF-8"));
		File a = tmp.newFile("a.log");
		Files.write(a.toPath(), "2024-01-01 10:00:01 INFO a\n".getBytes("UTF-8"));

		// The files value lists a.log before web.log, separated by ';'. The assertions below
		// expect the stored files in that listed order, not sorted by name.
		assertTrue(call("admin", "api", "addLog", "logName", "web", "logPath", "Root->Apps", "templateName", "plain", "files", a.getPath() + ";" + web.getPath()));

		Log log = (Log) SiteManagment.getInstance().getFolder("Root->Apps", false).getMember("web", "Log");
		assertEquals(2, log.getFiles().size());
		// get(0) holds a.log's single line, which confirms the server kept the attached order.
		assertEquals("2024-01-01 10:00:01 INFO a\n", new String(Files.readAllBytes(log.getFiles().get(0).toPath()), "UTF-8"));
		assertEquals("2024-01-01 10:00:00 INFO hello\n", new String(Files.readAllBytes(log.getFiles().get(1).toPath()), "UTF-8"));
	}

	@Test(timeout = 20000)
	public void givesUpOnAServerThatDoesNotAnswerAfterTheReadTimeout() throws Exception {
		// This socket accepts connections into its backlog but never reads or answers. Only the
		// readTimeout setting lets execute return false before the test's 20000 timeout ends it.
		try (ServerSocket silent = new ServerSocket(0)) {
			Properties prop = connection("admin");
			prop.setProperty("zalmerioURL", "http://localhost:" + silent.getLocalPort() + "/logeye/");
			prop.setProperty("readTimeout", "500");
			prop.setProperty("api", "addFolder");
			ZalmeRioSDKClient client = new ZalmeRioSDKClient();
			client.init(prop);
			assertFalse(client.execute());
		}
	}

	@Test
	public void refusesAnUnknownApiAWrongPasswordAndAMissingFile() throws Exception {
		// Five refusals: an unknown api, a wrong password, a missing file, a list with a directory
		// in it, and no api at all.
		assertFalse(call("admin", "api", "nothing"));
		assertFalse(call("wrong", "api", "addFolder", "folderPath", "Root->Apps"));
		assertFalse(call("admin", "api", "addLog", "logName", "web", "logPath", "Root", "files", "no-such.log"));
		// The second entry exists, yet the directory in the list is enough to refuse the whole
		// call.
		assertFalse(call("admin", "api", "addLog", "logName", "web", "logPath", "Root", "files", tmp.newFolder("dir").getPath() + ";" + tmp.newFile("web.log").getPath()));
		// The refused addLog must leave no web log behind under Root.
		assertEquals(null, SiteManagment.getInstance().getFolder("Root", false).getMember("web", "Log"));
		// With no api property, folderPath alone must not create the folder.
		assertFalse(call("admin", "folderPath", "Root->Apps"));
		assertEquals(null, SiteManagment.getInstance().getFolder("Root->Apps", false));
	}
}
