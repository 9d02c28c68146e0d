package com.zalmerio.sdk.client;

import com.zalmerio.sdk.client.messaging.ZalmerioMessageClient;

import java.util.Properties;

import zalmerio.common.messaging.http.ZalmeRioHttpClientCommunication;

/**
 * Makes clients from connection properties (zalmerioURL or host, port, context and protocol;
 * user and password).
 */
public class ZalmerioClientManager {

	public ZalmerioClient createClient(Properties prop) {
		return new ZalmerioMessageClient(new ZalmeRioHttpClientCommunication(prop));
	}
}
