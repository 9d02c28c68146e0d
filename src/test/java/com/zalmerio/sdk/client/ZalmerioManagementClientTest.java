/*
 * Tests the management client's tree listing and its add calls against the per-test server. Module
 * members come back flattened in pre-order, and the Storage tree appears once a log collection
 * exists. It also tests finding a log by name, moving one by id, and how refused calls return null
 * or throw. One test calls the server-side consumer handler directly with a user who cannot see
 * the root.
 */
package com.zalmerio.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalmerio.sdk.client.admin.AddFolderClientQuery;
import com.zalmerio.sdk.client.admin.ServerMetricsQuery;
import com.zalmerio.sdk.client.common.ModuleMemberClient;
import com.zalmerio.sdk.client.log.LogClientCreateQuery;
import com.zalmerio.sdk.client.log.LogClientCreateResult;
import com.zalmerio.sdk.client.log.LogCollectionClientCreateQuery;
import com.zalmerio.sdk.client.log.LogCollectionClientCreateResult;
import com.zalmerio.sdk.server.messaging.consumers.data.SDKModuleMembersMessageConsumerHandler;

import org.junit.Test;

import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.eye.SiteManagment;
import zalmerio.eye.security.UserSecurity;

public class ZalmerioManagementClientTest extends StandInServerTestCase {

	protected String names(ModuleMemberClient[] members) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < members.length; i++) {
			result.append(i > 0 ? "," : "").append(members[i].getName());
		}
		return result.toString();
	}

	@Test
	public void moduleMembersComeInPreOrderWithTheStorageTreeOnceItHasMembers() throws Exception {
		ZalmerioManagementClient mgmt = connect().getClientManagement();
		// The seeded tree is Root with a single child, Client, listed in pre-order.
		assertEquals("Root,Client", names(mgmt.getModuleMembers()));

		AddFolderClientQuery folder = new AddFolderClientQuery();
		folder.setFolderPath("Root->Apps->Shop");
		mgmt.addFolder(folder);
		LogCollectionClientCreateQuery collection = new LogCollectionClientCreateQuery();
		collection.setLogId("Client_1061976766");
		collection.setCollectionName("errors");
		// Creating a collection on the seeded log also creates its storage log, whose id ends in
		// _STORAGE.
		LogCollectionClientCreateResult created = mgmt.addLogCollection(collection);
		assertTrue(created.isNew());
		assertTrue(created.getStorageLogId().endsWith("_STORAGE"));

		ModuleMemberClient[] members = mgmt.getModuleMembers();
		// Pre-order walk: Root, then Root's children Client and Apps with Apps' child Shop, then
		// the separate Storage tree with errors. Root keeps two children, which shows Storage is
		// not under it.
		assertEquals("Root,Client,Apps,Shop,Storage,errors", names(members));
		assertEquals("rootModule", members[0].getId());
		assertEquals(2, members[0].getModuleMemberChilds().length);
		// A second request for the same collection name on the same log finds the existing one
		// rather than making a new one.
		assertFalse(mgmt.addLogCollection(collection).isNew());
	}

	@Test
	public void aUserWhoMayNotSeeTheRootGetsTheStorageTreeAlone() throws Exception {
		LogCollectionClientCreateQuery collection = new LogCollectionClientCreateQuery();
		collection.setLogId("Client_1061976766");
		collection.setCollectionName("errors");
		connect().getClientManagement().addLogCollection(collection);
		// The overrides skip the permission check and supply a user who sees every member except
		// rootModule. This lets messageArrived run in-process without a login.
		SDKModuleMembersMessageConsumerHandler handler = new SDKModuleMembersMessageConsumerHandler() {
			protected boolean verify(ZalmeRioMessage message, String permission) {
				return true;
			}

			protected UserSecurity getUser(ZalmeRioMessage message) {
				return new UserSecurity() {
					public boolean isModuleMemberVisible(String id) {
						return !id.equals("rootModule");
					}
				};
			}
		};
		handler.messageArrived(new ZalmeRioMessage("moduleMembers"));
		ModuleMemberClient top = (ModuleMemberClient) handler.getResponseMessage().getData();
		// With the root hidden, the top of the answer holds only the Storage tree as its child.
		assertEquals("Storage", names(top.getModuleMemberChilds()));
	}

	@Test
	public void aLogIsFoundByNameOrMovedById() throws Exception {
		ZalmerioManagementClient mgmt = connect().getClientManagement();
		LogClientCreateQuery query = new LogClientCreateQuery();
		query.setLogName("web");
		query.setLogPath("Root->Apps");
		LogClientCreateResult first = mgmt.addLog(query);
		// The same name and path find the first log again: isNew is false and the id is unchanged.
		LogClientCreateResult again = mgmt.addLog(query);
		assertTrue(first.isNew());
		assertFalse(again.isNew());
		assertEquals(first.getLogId(), again.getLogId());

		// With a log id set, overwriteLog moves that log to Root->Old. The listing then shows Apps
		// with no children and Old holding web.
		LogClientCreateQuery move = new LogClientCreateQuery();
		move.setLogId(first.getLogId());
		move.setLogPath("Root->Old");
		move.setOverwriteLog(true);
		mgmt.addLog(move);
		assertEquals("Root,Client,Apps,Old,web", names(mgmt.getModuleMembers()));
	}

	@Test
	public void refusedCallsReturnNullOrThrow() throws Exception {
		ZalmerioManagementClient mgmt = connect().getClientManagement();
		AddFolderClientQuery folder = new AddFolderClientQuery();
		folder.setFolderPath("Root->Apps");
		folder.setAppId("a");
		assertEquals(mgmt.addFolder(folder).getFolderId(), SiteManagment.getInstance().getFolder("Root->Apps", false).getId());
		// The folder already exists and overwrite is off, so the second call returns null and
		// changes nothing.
		assertNull(mgmt.addFolder(folder));
		folder.setOverwriteFolder(true);
		folder.setAppId("b");
		// With overwrite on, the same path is accepted and the app id is replaced by b.
		assertTrue(mgmt.addFolder(folder) != null);
		assertEquals("b", SiteManagment.getInstance().getFolder("Root->Apps", false).getAppId());

		LogClientCreateQuery log = new LogClientCreateQuery();
		log.setLogName("web");
		log.setLogPath("Nowhere->Apps");
		// The path starts at Nowhere, which is not a root the server has, so the add is refused
		// with null.
		assertNull(mgmt.addLog(log));

		ZalmerioClient closed = connect();
		closed.close();
		// After close(), a call that returns a value gives null, while the void setServerMetrics
		// throws the server's error instead.
		assertNull(closed.getClientManagement().getModuleMembers());
		try {
			closed.getClientManagement().setServerMetrics(new ServerMetricsQuery());
			fail("a refused void call throws");
		} catch (Exception e) {
			assertEquals("Not logged in", e.getMessage());
		}
		try {
			// The wrong password makes connect() throw the server's refusal text.
			new ZalmerioClientManager().createClient(connection("wrong")).connect();
			fail("a refused login throws");
		} catch (Exception e) {
			assertEquals("Login refused for user admin", e.getMessage());
		}
	}
}
