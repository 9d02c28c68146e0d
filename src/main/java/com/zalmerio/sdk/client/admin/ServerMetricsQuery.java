/*
 * Sent by ZalmerioManagementClient.setServerMetrics as host and metrics properties, with a null
 * field left out; an error answer is thrown rather than returned.
 */
package com.zalmerio.sdk.client.admin;

import java.io.Serializable;

/**
 * The metrics that a server host reports.
 */
public class ServerMetricsQuery implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String host;
	protected String metrics;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getMetrics() {
		return metrics;
	}

	public void setMetrics(String metrics) {
		this.metrics = metrics;
	}
}
