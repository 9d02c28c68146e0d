package com.zalmerio.sdk.client.messaging.common;

import java.io.File;
import java.io.Serializable;
import java.util.Properties;

import zalmerio.common.messaging.ZalmeRioClientCommunication;
import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.common.messaging.ZalmeRioMessageProducerHandler;

/**
 * Sends an api call whose arguments are properties, optionally with files and a data object,
 * and keeps the answer.
 */
public class PropertiesProducerHandler extends ZalmeRioMessageProducerHandler {

	protected String api;
	protected Properties prop;
	protected File[] files;
	protected Serializable data;
	protected ZalmeRioMessage response;

	public PropertiesProducerHandler(String api, Properties prop) {
		this.api = api;
		this.prop = prop;
	}

	public ZalmeRioMessage createMessage() {
		ZalmeRioMessage msg = new ZalmeRioMessage(api);
		for (String key : prop.stringPropertyNames()) {
			msg.setProperty(key, prop.getProperty(key));
		}
		msg.setAttachedFiles(files);
		msg.setData(data);
		return msg;
	}

	public void messageArrived(ZalmeRioMessage response) {
		this.response = response;
	}

	/**
	 * Sends the message over comm and returns the answer; the server's error is thrown.
	 */
	public ZalmeRioMessage send(ZalmeRioClientCommunication comm) throws Exception {
		comm.createZalmeRioMessageExecuter().sendMessage(this);
		if (hasError()) {
			throw createException();
		}
		return response;
	}

	/**
	 * As send, but the server's error is printed and null returned.
	 */
	public ZalmeRioMessage request(ZalmeRioClientCommunication comm) {
		try {
			return send(comm);
		} catch (Exception e) {
			System.out.println("Server error: " + e.getMessage());
			return null;
		}
	}

	/**
	 * True when the answer has an error property or carries a Throwable as its data.
	 */
	public boolean hasError() {
		return getError() != null || response.getData() instanceof Throwable;
	}

	public String getError() {
		return response.getPropertyStr("error", null);
	}

	/**
	 * The Throwable that the answer carries, or an Exception with its error text.
	 */
	public Exception createException() {
		if (response.getData() instanceof Exception) {
			return (Exception) response.getData();
		}
		if (response.getData() instanceof Throwable) {
			return new Exception((Throwable) response.getData());
		}
		return new Exception(getError());
	}

	public void setFiles(File[] files) {
		this.files = files;
	}

	public void setData(Serializable data) {
		this.data = data;
	}
}
