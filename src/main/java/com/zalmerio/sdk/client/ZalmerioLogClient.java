package com.zalmerio.sdk.client;

import com.zalmerio.sdk.client.log.LogClientQuery;
import com.zalmerio.sdk.client.log.LogClientResultSet;
import com.zalmerio.sdk.client.log.filter.FilterCollectionClient;
import com.zalmerio.sdk.client.messaging.common.PropertiesProducerHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import zalmerio.common.messaging.ZalmeRioClientCommunication;
import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.common.messaging.util.MessageFileUtil;

/**
 * Browses one log between connect and close: its records under the active filter collection,
 * and its filter collections, which save keeps for later connections. A call that returns
 * something returns null (false for exportLog) when the server answers with an error, which is
 * printed; a void call throws it.
 */
public class ZalmerioLogClient {

	protected ZalmeRioClientCommunication comm;
	protected String logId;

	public ZalmerioLogClient(ZalmeRioClientCommunication comm, String logId) {
		this.comm = comm;
		this.logId = logId;
	}

	/**
	 * Opens the log with the filter collections it was last saved with.
	 */
	public void connect() throws Exception {
		handler("openLog", null).send(comm);
	}

	public void close() throws Exception {
		handler("closeLog", null).send(comm);
	}

	public FilterCollectionClient[] getFilters() {
		ZalmeRioMessage answer = handler("getFilterIds", null).request(comm);
		if (answer == null) {
			return null;
		}
		String[] ids = (String[]) answer.getData();
		List list = new ArrayList();
		for (int i = 0; i < ids.length; i++) {
			ZalmeRioMessage filter = handler("getFilter", ids[i]).request(comm);
			if (filter != null && filter.getData() != null) {
				list.add(filter.getData());
			}
		}
		return (FilterCollectionClient[]) list.toArray(new FilterCollectionClient[list.size()]);
	}

	/**
	 * Adds the collection, or replaces the one with its id, and makes it the active one; the
	 * collection takes the id that the server gives it.
	 */
	public void addFilter(FilterCollectionClient filter) throws Exception {
		PropertiesProducerHandler handler = handler("addFilter", null);
		handler.setData(filter);
		filter.setId(handler.send(comm).getPropertyStr("filterId", null));
	}

	public void removeFilter(String filterId) throws Exception {
		handler("removeFilter", filterId).send(comm);
	}

	public void activateFilter(String filterId) throws Exception {
		handler("activateFilter", filterId).send(comm);
	}

	/**
	 * Keeps the log's non-temporary filter collections for the connections that follow.
	 */
	public void save() throws Exception {
		handler("saveLog", null).send(comm);
	}

	public LogClientResultSet getFirstResultSet(LogClientQuery query) {
		return getResultSet(query, false);
	}

	public LogClientResultSet getLastResultSet(LogClientQuery query) {
		return getResultSet(query, true);
	}

	protected LogClientResultSet getResultSet(LogClientQuery query, boolean last) {
		Properties prop = properties(null);
		prop.setProperty("records", String.valueOf(query.getNumberOfRecords()));
		prop.setProperty("last", String.valueOf(last));
		ZalmeRioMessage answer = new PropertiesProducerHandler("logData", prop).request(comm);
		return answer == null ? null : (LogClientResultSet) answer.getData();
	}

	/**
	 * Writes a zip of the log's records to path; false when it is not written, as when path
	 * exists and overwrite is false.
	 */
	public boolean exportLog(String path, boolean overwrite) {
		ZalmeRioMessage answer = handler("exportLog", null).request(comm);
		if (answer == null) {
			return false;
		}
		File zip = answer.getAttachedFiles()[0];
		try {
			MessageFileUtil.copy(zip, new File(path), overwrite);
			return true;
		} catch (Exception e) {
			System.out.println("Export failed: " + e.getMessage());
			return false;
		} finally {
			if (zip != null) {
				zip.delete();
			}
		}
	}

	protected PropertiesProducerHandler handler(String api, String filterId) {
		return new PropertiesProducerHandler(api, properties(filterId));
	}

	protected Properties properties(String filterId) {
		Properties prop = new Properties();
		prop.setProperty("logId", logId);
		if (filterId != null) {
			prop.setProperty("filterId", filterId);
		}
		return prop;
	}
}
