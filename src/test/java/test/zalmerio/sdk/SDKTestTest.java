/*
 * Checks that SDKTest's date-filter run, given a client made from the admin connection properties,
 * prints a three-column, three-row result with the expected cell values.
 */
package test.zalmerio.sdk;

import static org.junit.Assert.assertTrue;

import com.zalmerio.sdk.client.StandInServerTestCase;
import com.zalmerio.sdk.client.ZalmerioClientManager;

import org.junit.Test;

public class SDKTestTest extends StandInServerTestCase {

	@Test
	public void printsTheInfoRowsBetweenTheTwoDates() throws Exception {
		SDKTest test = new SDKTest();
		test.client = new ZalmerioClientManager().createClient(connection("admin"));

		String out = output(test::testAddDateFilter);

		// Each assertion passes the whole output as its message, so a failure shows what was
		// printed; row 2 is the last of the three rows.
		assertTrue(out, out.contains("Number of Columns - 3\nNumber of Rows - 3\n"));
		assertTrue(out, out.contains("Value at row - 0 , Columns - 2 , is - connected to server"));
		assertTrue(out, out.contains("Value at row - 2 , Columns - 1 , is - INFO"));
		assertTrue(out, out.contains("Value at row - 2 , Columns - 2 , is - sent 5 records"));
	}
}
