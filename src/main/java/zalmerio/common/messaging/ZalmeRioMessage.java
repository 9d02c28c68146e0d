package zalmerio.common.messaging;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

/**
 * A message between the SDK and the server: the api the server dispatches on, string
 * properties, an optional data object and attached files, which travel after the message.
 */
public class ZalmeRioMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String messageId = UUID.randomUUID().toString();
	protected String sessionId;
	protected String api;
	protected HashMap<String, String> properties = new HashMap<String, String>();
	protected Serializable data;
	protected File[] attachedFiles;

	public ZalmeRioMessage() {
	}

	public ZalmeRioMessage(String api) {
		this.api = api;
	}

	/**
	 * A null value removes the property.
	 */
	public void setProperty(String key, String value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.put(key, value);
		}
	}

	public String getPropertyStr(String key, String defaultValue) {
		String value = properties.get(key);
		return value == null ? defaultValue : value;
	}

	public boolean getProperty(String key, boolean defaultValue) {
		String value = properties.get(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public HashMap<String, String> getPropertiesList() {
		return properties;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public Serializable getData() {
		return data;
	}

	public void setData(Serializable data) {
		this.data = data;
	}

	/**
	 * The array itself, so that the receiving side can put the stored copies in its place.
	 */
	public File[] getAttachedFiles() {
		return attachedFiles;
	}

	public void setAttachedFiles(File[] attachedFiles) {
		this.attachedFiles = attachedFiles;
	}
}
