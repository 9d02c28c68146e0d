/*
 * Client that ZalmerioClientManager builds over an HTTP communication; connect and close act on
 * that one communication, which the management client and every log client it makes also use.
 */
package com.zalmerio.sdk.client.messaging;

import com.zalmerio.sdk.client.ZalmerioClient;
import com.zalmerio.sdk.client.ZalmerioManagementClient;

import zalmerio.common.messaging.ZalmeRioClientCommunication;

/**
 * A client that talks to the server through a message communication.
 */
public class ZalmerioMessageClient implements ZalmerioClient {

	protected ZalmeRioClientCommunication comm;
	protected ZalmerioManagementClient management;

	public ZalmerioMessageClient(ZalmeRioClientCommunication comm) {
		this.comm = comm;
		// Made once here, so getClientManagement always returns the same instance.
		this.management = new ZalmerioManagementClient(comm);
	}

	public void connect() throws Exception {
		comm.connect();
	}

	public void close() {
		comm.close();
	}

	public ZalmerioManagementClient getClientManagement() {
		return management;
	}

	public ZalmeRioClientCommunication getComm() {
		return comm;
	}
}
