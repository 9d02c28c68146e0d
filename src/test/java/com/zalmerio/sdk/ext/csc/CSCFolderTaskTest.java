/*
 * Builds a small configuration tree in a temporary folder, with module files, log configuration
 * files and index and report data, then runs CSCFolderTask.main on it and checks which files
 * remain. Each log id carries either a small number or now. The tests expect the first kind
 * removed and the second kept, emptied folders dropped from their parent, and nothing changed for
 * an unknown path.
 */
package com.zalmerio.sdk.ext.csc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSCFolderTaskTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected File dir;
	/**
	 * JUnit 4 runs each test method on a new instance, so now is read afresh for every test and
	 * the New and Col ids stay younger than the one-day or one-hour limit.
	 */
	protected long now = System.currentTimeMillis();

	@Before
	public void writeConf() throws Exception {
		dir = tmp.getRoot();
		// Empty_2 holds only the old Gone_2000 log, so once that log goes the folder is empty and
		// is expected to be removed from Apps_1 as well.
		module("rootModule", "<ModuleMember id='Apps_1' name='Apps' type='Module'/>");
		module("Apps_1", "<ModuleMember id='Old_1000' name='old' type='Log'/>"
				+ "<ModuleMember id='New_" + now + "' name='new' type='Log'/>"
				+ "<ModuleMember id='Empty_2' name='Empty' type='Module'/>");
		module("Empty_2", "<ModuleMember id='Gone_2000' name='gone' type='Log'/>");
		module("rootModule_STORAGE", "<ModuleMember id='Col_1000_STORAGE' name='col' type='Log'/>"
				+ "<ModuleMember id='Col_" + now + "_STORAGE' name='col2' type='Log'/>");
		for (String id : new String[] {"Old_1000", "New_" + now, "Gone_2000", "Col_1000_STORAGE", "Col_" + now + "_STORAGE"}) {
			write("conf/logsconf/" + id + ".xml", "<Log/>");
		}
		// Only Old_1000 gets index and report data, so the first test can check that removing a
		// log also deletes those directories.
		write("index/Old_1000/segment", "x");
		write("reports/computation/logs/Old_1000/report", "x");
	}

	/**
	 * Writes the layout that SiteManagment.load reads: a Modules root with one Module element
	 * whose id is also the file name.
	 */
	protected void module(String id, String members) throws Exception {
		write("conf/modules/" + id + ".xml", "<Modules><Module id='" + id + "'>" + members + "</Module></Modules>");
	}

	protected void write(String path, String text) throws Exception {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	protected String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(dir, path).toPath()), "UTF-8");
	}

	protected boolean exists(String path) {
		return new File(dir, path).exists();
	}

	@Test
	public void removesOldLogsAndEmptiedFoldersUnderRoot() throws Exception {
		CSCFolderTask.main(new String[] {"-confPath", dir.getPath(), "-path", "root--Apps", "-days", "1"});

		assertFalse(exists("conf/logsconf/Old_1000.xml"));
		assertFalse(exists("index/Old_1000"));
		assertFalse(exists("reports/computation/logs/Old_1000"));
		assertFalse(exists("conf/logsconf/Gone_2000.xml"));
		assertFalse(exists("conf/modules/Empty_2.xml"));
		assertTrue(exists("conf/logsconf/New_" + now + ".xml"));
		String apps = read("conf/modules/Apps_1.xml");
		assertFalse(apps.contains("Old_1000"));
		assertFalse(apps.contains("Empty_2"));
		assertTrue(apps.contains("New_" + now));
		// the storage tree is not touched by a root path
		assertTrue(exists("conf/logsconf/Col_1000_STORAGE.xml"));
	}

	@Test
	public void removesOldStorageLogsByTheTimeBeforeTheirSuffix() throws Exception {
		CSCFolderTask.main(new String[] {"-confPath", dir.getPath(), "-path", "storage", "-hours", "1"});

		assertFalse(exists("conf/logsconf/Col_1000_STORAGE.xml"));
		assertTrue(exists("conf/logsconf/Col_" + now + "_STORAGE.xml"));
		String storage = read("conf/modules/rootModule_STORAGE.xml");
		assertFalse(storage.contains("Col_1000_STORAGE"));
		assertTrue(storage.contains("Col_" + now + "_STORAGE"));
	}

	@Test
	public void anUnknownFolderChangesNothing() throws Exception {
		CSCFolderTask.main(new String[] {"-confPath", dir.getPath(), "-path", "root--Nothing", "-days", "1"});

		assertTrue(exists("conf/logsconf/Old_1000.xml"));
		assertTrue(read("conf/modules/Apps_1.xml").contains("Old_1000"));
	}
}
