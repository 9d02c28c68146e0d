package zalmerio.eye.messaging.consumers.admin;

import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.eye.Log;
import zalmerio.eye.Module;
import zalmerio.eye.SiteManagment;
import zalmerio.eye.messaging.ZalmerioMessageConsumerHandler;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the ZalmeRio server (not the SDK): the apis that add folders, logs and
 * collections, and keep the hosts' metrics.
 */
public class AdminConsumerHandlers {

	/**
	 * api addFolder: makes folderPath with its missing parents and sets its application; an
	 * existing folder only with overwriteFolder.
	 */
	public static class AddFolder extends ZalmerioMessageConsumerHandler {
		public void messageArrived(ZalmeRioMessage message) throws Exception {
			if (!verify(message, null)) {
				return;
			}
			SiteManagment site = SiteManagment.getInstance();
			String path = message.getPropertyStr("folderPath", "");
			if (site.getFolder(path, false) != null && !message.getProperty("overwriteFolder", false)) {
				throw new Exception("Folder exists " + path);
			}
			Module folder = site.getFolder(path, true);
			folder.setApplication(message.getPropertyStr("appId", null), message.getPropertyStr("appName", null));
			responseMessage.setProperty("folderId", folder.getId());
		}
	}

	/**
	 * api addLog: with logId, that log, moved to logPath when overwriteLog is set; otherwise the
	 * log named logName in logPath, or a new one there whose files are the attached ones, or
	 * filesPath.
	 */
	public static class AddLog extends ZalmerioMessageConsumerHandler {
		public void messageArrived(ZalmeRioMessage message) throws Exception {
			if (!verify(message, null)) {
				return;
			}
			SiteManagment site = SiteManagment.getInstance();
			String logId = message.getPropertyStr("logId", null);
			String logPath = message.getPropertyStr("logPath", "");
			Log log;
			boolean isNew = false;
			if (logId != null) {
				log = getLog(logId);
				if (message.getProperty("overwriteLog", false)) {
					site.add(site.getFolder(logPath, true), log);
				}
			} else {
				String logName = message.getPropertyStr("logName", null);
				if (logName == null) {
					throw new Exception("No logName");
				}
				Module folder = site.getFolder(logPath, true);
				log = (Log) folder.getMember(logName, "Log");
				if (log == null) {
					log = new Log(site.newId(logName), logName);
					String filesPath = message.getPropertyStr("filesPath", "");
					if (message.getAttachedFiles() != null) {
						log.getFiles().addAll(Arrays.asList(message.getAttachedFiles()));
					} else if (filesPath.length() > 0) {
						log.getFiles().add(new File(filesPath));
					}
					log.setDataFilterQuery(message.getPropertyStr("dataFilterQuery", null));
					site.add(folder, log);
					isNew = true;
				}
			}
			responseMessage.setProperty("logId", log.getId());
			responseMessage.setProperty("isNew", String.valueOf(isNew));
		}
	}

	/**
	 * api addLogCollection: the storage log named collectionName in the Storage folder that
	 * mirrors the folder of the log logId; a new one collects that log's records that pass its
	 * saved filter filterId.
	 */
	public static class AddLogCollection extends ZalmerioMessageConsumerHandler {
		public void messageArrived(ZalmeRioMessage message) throws Exception {
			if (!verify(message, null)) {
				return;
			}
			SiteManagment site = SiteManagment.getInstance();
			Log source = getLog(message.getPropertyStr("logId", null));
			String name = message.getPropertyStr("collectionName", null);
			if (name == null) {
				throw new Exception("No collectionName");
			}
			Module folder = site.getFolder(site.getPath(source.getParent()).replaceFirst("^Root", "Storage"), true);
			Log collection = (Log) folder.getMember(name, "Log");
			boolean isNew = collection == null;
			if (isNew) {
				collection = new Log(site.newId(name) + "_STORAGE", name);
				collection.setSource(source.getId(), message.getPropertyStr("filterId", null));
				site.add(folder, collection);
			}
			responseMessage.setProperty("storageLogId", collection.getId());
			responseMessage.setProperty("isNew", String.valueOf(isNew));
		}
	}

	/**
	 * api setServerMetrics: keeps the metrics of the host.
	 */
	public static class SetServerMetrics extends ZalmerioMessageConsumerHandler {
		public void messageArrived(ZalmeRioMessage message) throws Exception {
			if (!verify(message, null)) {
				return;
			}
			String host = message.getPropertyStr("host", null);
			SiteManagment.getInstance().getMetrics().put(host, message.getPropertyStr("metrics", ""));
			System.out.println("metrics of " + host + ": " + message.getPropertyStr("metrics", ""));
		}
	}
}
