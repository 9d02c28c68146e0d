/*
 * Exercises the client SDK against a running server from a main method. The constructor builds the
 * client from properties for communication type, server URL and login. Each test method connects
 * the client and obtains a management client; most then open a log client for one fixed client id.
 * Each performs one operation and prints what comes back, closing the main client in a finally
 * block. Only testAddDateFilter is run by main.
 */
package test.zalmerio.sdk;

import com.zalmerio.sdk.client.ZalmerioClient;
import com.zalmerio.sdk.client.ZalmerioClientManager;
import com.zalmerio.sdk.client.ZalmerioLogClient;
import com.zalmerio.sdk.client.ZalmerioManagementClient;
import com.zalmerio.sdk.client.common.ModuleMemberClient;
import com.zalmerio.sdk.client.log.LogClientQuery;
import com.zalmerio.sdk.client.log.LogClientResultSet;
import com.zalmerio.sdk.client.log.filter.DateFilterClient;
import com.zalmerio.sdk.client.log.filter.FilterCollectionClient;
import com.zalmerio.sdk.client.log.filter.StringFilterClient;

import java.util.Date;
import java.util.Properties;

public class SDKTest {

	/**
	 * Created once in the constructor and shared by every test method, each of which connects and
	 * closes it in turn.
	 */
	protected ZalmerioClient client;
	
	public SDKTest() throws Exception {
		Properties prop = new Properties();
		prop.setProperty("commType", "app");
		prop.setProperty("zalmerioURL", "http://localhost:30303/logeye/");
		prop.setProperty("user", "admin");
		prop.setProperty("password", "admin");
		ZalmerioClientManager clientMgr = new ZalmerioClientManager();
		client = clientMgr.createClient(prop);
	}
	
	protected void testModuleMembers() throws Exception{
		try{
			client.connect();
			ZalmerioManagementClient mgmt = client.getClientManagement();
			ModuleMemberClient[] members = mgmt.getModuleMembers();
			
		    for (int i = 0; i < members.length; i++){
		    	System.out.println("Module member - " + members[i].getId());
		    }
		}
		finally{
			client.close();
		}
	}
	
	protected void testLog() throws Exception {
	    try{
	    	client.connect();
	    	ZalmerioManagementClient mgmt = client.getClientManagement();
	    	ZalmerioLogClient logClient = mgmt.getZalmerioLogClient("Client_1061976766");
	    	// Each log client is connected separately after being obtained from the management
	    	// client and before any filter or result call.
	    	logClient.connect();
	    	logClient.activateFilter("1460898717");
	    	LogClientResultSet result = logClient.getFirstResultSet(new LogClientQuery(5));
	    	
	    	if (result != null){
	    		// Rows and columns are walked in order, printing each cell value on its own line;
	    		// a null result prints nothing.
	    		for(int i = 0; i < result.getRowCount(); i++){
	    			for(int j = 0; j < result.getColumnsCount(); j++){
	    				System.out.println("obj = " + result.getValueAt(i, j));
	    			}
	    		}
	    	}
	    	
	    	logClient.close();
	    }
	    finally{
	    	client.close();
	    }
	}
	
	protected void testShowFilters() throws Exception {
		try{
			client.connect();
			ZalmerioManagementClient mgmt = client.getClientManagement();
			ZalmerioLogClient logClient = mgmt.getZalmerioLogClient("Client_1061976766");
		    logClient.connect();
		    FilterCollectionClient [] filters = logClient.getFilters();
		    
		    if (filters != null){
		    	System.out.println("filters length " + filters.length);
		    	for(int i = 0; i < filters.length; i++){
		    		System.out.println("Filter " + filters[i].getId() + " , " + filters[i].getName());
		    	}
		    }
		    logClient.close();
		}
		finally{
			client.close();
		}
	}
	
	protected void testAddFilter() throws Exception{
		try{	
			client.connect();
	    	ZalmerioManagementClient mgmt = client.getClientManagement();
	    	ZalmerioLogClient logClient = mgmt.getZalmerioLogClient("Client_1061976766");
	    	logClient.connect();
	    	FilterCollectionClient col = new FilterCollectionClient();
	    	// The collection holds one string filter built from the text INFO and is marked as not
	    	// temporary.
	    	StringFilterClient strFilter = new StringFilterClient("INFO");
	    	col.addFilter(strFilter);
	    	col.setName("INFO");
	    	col.setTemp(false);
	    	
	    	logClient.addFilter(col);
	    	System.out.println("col id = " + col.getId());
	    	// save is called only when addFilter has left a non-null id on the collection.
	    	if (col.getId() != null){
	    		logClient.save();
	    	}
	    	logClient.close();
		}
		finally{
			client.close();
		}
	}
	
	protected void testRemoveFilter() throws Exception{
		try{
			client.connect();
	    	ZalmerioManagementClient mgmt = client.getClientManagement();
	    	ZalmerioLogClient logClient = mgmt.getZalmerioLogClient("Client_1061976766");
	    	logClient.connect();
	    	logClient.removeFilter("661121769");
	    	logClient.save();
	    	logClient.close();
		}
		finally{
			client.close();
		}
	}
	
	protected void testExportLog() throws Exception{
		try{
			client.connect();
	    	ZalmerioManagementClient mgmt = client.getClientManagement();
	    	ZalmerioLogClient logClient = mgmt.getZalmerioLogClient("Client_1061976766");
	    	logClient.connect();
	    	// exportLog writes to the given path with false as its second argument, and its
	    	// boolean result is printed.
	    	boolean suc = logClient.exportLog("c:/Test.zip", false);
	    	System.out.println("suc = " + suc);
	    	logClient.close();
		}
		finally{
			client.close();
		}
	}
	
	protected void testAddDateFilter() throws Exception{
		try{
			client.connect();
	    	ZalmerioManagementClient mgmt = client.getClientManagement();
	    	ZalmerioLogClient logClient = mgmt.getZalmerioLogClient("Client_1061976766");
	    	logClient.connect();
	    	FilterCollectionClient col = new FilterCollectionClient();
	    	// The deprecated Date constructor takes the year as an offset from 1900 and a
	    	// zero-based month. The two values differ by 19 seconds, from minute 24 second 41 to
	    	// minute 25 second 0.
	    	Date d1 = new Date (103,4,12,0,24,41);
	    	Date d2 = new Date (103,4,12,0,25,0);
	    	DateFilterClient dateFilter = new DateFilterClient(d1.getTime(),d2.getTime());
	    	col.addFilter(dateFilter);
	    	col.setName("Date-Filter");
	    	col.setTemp(false);
	    	
	    	StringFilterClient strFilter = new StringFilterClient("INFO");
	    	// The collection ends up with two filters, a date filter then a string filter, sent
	    	// together in one addFilter call.
	    	col.addFilter(strFilter);
	    	logClient.addFilter(col);
	    	
	    	// Unlike testLog, rows come from getLastResultSet with a query built from 25, and no
	    	// filter is activated by id beforehand.
	    	LogClientResultSet rs = logClient.getLastResultSet(new LogClientQuery(25));
	    	
	    	System.out.println("Number of Columns - " + rs.getColumnsCount());
	    	System.out.println("Number of Rows - " + rs.getRowCount());
	    	for(int i = 0; i < rs.getRowCount(); i++){
	    		for(int j = 0; j < rs.getColumnsCount(); j++){
	    			System.out.println("Value at row - " + i + " , Columns - " + j + " , is - " + rs.getValueAt(i,j));
	    		}
	    	}
	    	logClient.close();

		}
		finally{
			client.close();
		}
	}
	
	
	public static void main(String[] args) throws Exception {
		System.out.println("start");
		try{
		    SDKTest test1 = new SDKTest();
		    test1.testAddDateFilter();
		    
		}
		catch(Exception e){
		  // Any exception from construction or the test is printed instead of propagated, so end
		  // is still printed.
		  e.printStackTrace();	
		}
		System.out.println("end");
		// The process is ended explicitly with status 0 after end is printed, even when the test
		// failed.
		System.exit(0);
	}

}
