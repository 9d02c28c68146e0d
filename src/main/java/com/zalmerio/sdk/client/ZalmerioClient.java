package com.zalmerio.sdk.client;

/**
 * A connection to a ZalmeRio server.
 */
public interface ZalmerioClient {

	void connect() throws Exception;

	void close();

	ZalmerioManagementClient getClientManagement();
}
