/*
 * Tests the log client against the seeded log Client_1061976766, which holds eight records. It
 * covers reading the first and last records through the active filter collection, keeping saved
 * collections across connections, exporting to zip, and how calls fail for an unknown or unopened
 * log. open() logs in, gets the log from the management client and connects it, so each call
 * starts a new session on the same server.
 */
package com.zalmerio.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalmerio.sdk.client.log.LogClientQuery;
import com.zalmerio.sdk.client.log.LogClientResultSet;
import com.zalmerio.sdk.client.log.filter.FilterCollectionClient;
import com.zalmerio.sdk.client.log.filter.QueryFilterClient;
import com.zalmerio.sdk.client.log.filter.StringFilterClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZalmerioLogClientTest extends StandInServerTestCase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected ZalmerioLogClient open() throws Exception {
		// The id names the log seeded from stubs/server; the export test shows it is stored as
		// Client.log.
		ZalmerioLogClient log = connect().getClientManagement().getZalmerioLogClient("Client_1061976766");
		log.connect();
		return log;
	}

	protected FilterCollectionClient collection(String name, boolean temp, StringFilterClient filter) {
		FilterCollectionClient col = new FilterCollectionClient();
		col.setName(name);
		col.setTemp(temp);
		col.addFilter(filter);
		return col;
	}

	protected StringFilterClient string(String value, boolean caseSensitive, boolean regExp) {
		StringFilterClient filter = new StringFilterClient(value);
		filter.setCaseSensative(caseSensitive);
		filter.setRegExp(regExp);
		return filter;
	}

	/**
	 * Joins column 2 of every row with commas; the assertions treat that column as the record's
	 * message text.
	 */
	protected String messages(LogClientResultSet rs) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < rs.getRowCount(); i++) {
			result.append(i > 0 ? "," : "").append(rs.getValueAt(i, 2));
		}
		return result.toString();
	}

	@Test
	public void firstAndLastRecordsPassTheActiveFilter() throws Exception {
		ZalmerioLogClient log = open();
		// Before any filter is added, all eight seeded records come back.
		assertEquals(8, log.getFirstResultSet(new LogClientQuery(100)).getRowCount());

		FilterCollectionClient info = collection("info", true, string("info", false, false));
		// Adding a collection makes it the active filter, as the next two reads show: only records
		// containing "info" in any case are returned.
		log.addFilter(info);
		assertEquals("client started,connected to server", messages(log.getFirstResultSet(new LogClientQuery(2))));
		// getLastResultSet with a size of 2 returns the last two matches in log order, oldest
		// first.
		assertEquals("sent 5 records,client stopped", messages(log.getLastResultSet(new LogClientQuery(2))));

		// With regExp on, the alternation matches either word, so exactly the WARN and ERROR
		// records pass.
		log.addFilter(collection("warnings", true, string("warn|error", false, true)));
		assertEquals("slow answer from server,record 7 refused", messages(log.getFirstResultSet(new LogClientQuery(10))));
		log.addFilter(collection("exact", true, string("info", true, false)));
		// The case-sensitive search for lower-case "info" finds nothing, because the seeded level
		// is written INFO (see the exported first line).
		assertEquals(0, log.getFirstResultSet(new LogClientQuery(10)).getRowCount());

		// Activating by id switches back to the earlier collection: five of the eight records
		// match "info".
		log.activateFilter(info.getId());
		assertEquals(5, log.getLastResultSet(new LogClientQuery(10)).getRowCount());
	}

	@Test
	public void savedFiltersReachTheNextConnectionAndRemovedOnesGo() throws Exception {
		ZalmerioLogClient log = open();
		// Three collections are added, and only the two that are not temp survive save and
		// reconnect: INFO, then query, in the order they were added.
		log.addFilter(collection("INFO", false, string("INFO", false, false)));
		log.addFilter(collection("temporary", true, string("WARN", false, false)));
		FilterCollectionClient query = new FilterCollectionClient();
		query.setName("query");
		query.setTemp(false);
		query.addFilter(new QueryFilterClient("sent"));
		log.addFilter(query);
		// save() is what persists the collections; close() alone would end the session without
		// keeping them.
		log.save();
		log.close();

		log = open();
		FilterCollectionClient[] filters = log.getFilters();
		assertEquals(2, filters.length);
		assertEquals("INFO", filters[0].getName());
		assertEquals("INFO", ((StringFilterClient) filters[0].getFilters()[0]).getSearchString());
		assertEquals("sent", ((QueryFilterClient) filters[1].getFilters()[0]).getSearchString());
		// The id taken before save is still valid on the new connection, so saved collections keep
		// their ids.
		log.activateFilter(query.getId());
		// The query filter "sent" matches two records, returned in log order by getFirstResultSet.
		assertEquals("sent 12 records,sent 5 records", messages(log.getFirstResultSet(new LogClientQuery(10))));
		// Removing INFO and saving again leaves only the query collection for the next open().
		log.removeFilter(filters[0].getId());
		log.save();
		log.close();

		assertEquals(1, open().getFilters().length);
	}

	@Test
	public void exportWritesAZipAndRefusesAnExistingFileWithoutOverwrite() throws Exception {
		ZalmerioLogClient log = open();
		File zip = new File(tmp.getRoot(), "client.zip");

		// A new path with overwrite off succeeds and writes a zip whose first entry is the log
		// file.
		assertTrue(log.exportLog(zip.getPath(), false));
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		assertEquals("Client.log", in.getNextEntry().getName());
		LineNumberReader lines = new LineNumberReader(new InputStreamReader(in, "UTF-8"));
		assertEquals("2003-05-12 00:24:30 INFO client started", lines.readLine());
		// Reading to the end makes getLineNumber count every line in the entry: eight, one per
		// record.
		while (lines.readLine() != null) {
		}
		assertEquals(8, lines.getLineNumber());
		in.close();

		// The zip now exists, so an export without overwrite is refused and only overwrite true
		// succeeds.
		assertFalse(log.exportLog(zip.getPath(), false));
		assertTrue(log.exportLog(zip.getPath(), true));
	}

	@Test
	public void refusedCallsThrowOrReturnNull() throws Exception {
		ZalmerioManagementClient mgmt = connect().getClientManagement();
		try {
			// The unknown id is only rejected at connect(); getZalmerioLogClient itself does not
			// throw.
			mgmt.getZalmerioLogClient("nothing").connect();
			fail("an unknown log is refused");
		} catch (Exception e) {
			assertEquals("Unknown log nothing", e.getMessage());
		}
		ZalmerioLogClient notOpen = mgmt.getZalmerioLogClient("Client_1061976766");
		// This log was never connected, so reads return null and export returns false instead of
		// throwing.
		assertNull(notOpen.getFirstResultSet(new LogClientQuery(5)));
		assertNull(notOpen.getFilters());
		assertFalse(notOpen.exportLog(new File(tmp.getRoot(), "x.zip").getPath(), true));

		ZalmerioLogClient log = open();
		try {
			// An id that matches no collection throws, with the server's message passed through
			// unchanged.
			log.activateFilter("nothing");
			fail("an unknown filter is refused");
		} catch (Exception e) {
			assertEquals("Unknown filter nothing", e.getMessage());
		}
	}
}
