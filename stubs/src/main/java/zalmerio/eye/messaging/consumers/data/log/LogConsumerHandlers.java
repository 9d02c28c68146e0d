package zalmerio.eye.messaging.consumers.data.log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.eye.LogBrowsingManager;
import zalmerio.eye.SiteManagment;
import zalmerio.eye.data.filters.FilterCollection;
import zalmerio.eye.data.log.LogRecord;
import zalmerio.eye.messaging.ZalmerioMessageConsumerHandler;

/**
 * Stand-in for the ZalmeRio server (not the SDK): the apis that open and close a log for a session, handle its
 * filter collections and export it. Each takes the log's id as logId.
 */
public class LogConsumerHandlers {

	/**
	 * api openLog: opens the log anew, with the filter collections it was last saved with.
	 */
	public static class OpenLog extends ZalmerioMessageConsumerHandler {
		public void messageArrived(ZalmeRioMessage message) throws Exception {
			if (!verify(message, null)) {
				return;
			}
			SiteManagment.getInstance().getBrowsingManagers().put(browsingKey(message), new LogBrowsingManager(getLog(message.getPropertyStr("logId", null))));
		}
	}

	public static class CloseLog extends ZalmerioMessageConsumerHandler {
		public void messageArrived(ZalmeRioMessage message) throws Exception {
			if (verifyLBM(message) != null) {
				SiteManagment.getInstance().getBrowsingManagers().remove(browsingKey(message));
			}
		}
	}

	/**
	 * api getFilterIds: the ids of the log's filter collections, as a String array.
	 */
	public static class GetFilterIds extends ZalmerioMessageConsumerHandler {
		public void messageArrived(ZalmeRioMessage message) throws Exception {
			LogBrowsingManager lbm = verifyLBM(message);
			if (lbm != null) {
				List<FilterCollection> collections = lbm.getFilterManager().getFilterCollections();
				String[] ids = new String[collections.size()];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = collections.get(i).getId();
				}
				responseMessage.setData(ids);
			}
		}
	}

	public static class RemoveFilter extends ZalmerioMessageConsumerHandler {
		public void messageArrived(ZalmeRioMessage message) throws Exception {
			LogBrowsingManager lbm = verifyLBM(message);
			if (lbm != null) {
				lbm.getFilterManager().removeFilterCollection(message.getPropertyStr("filterId", null));
			}
		}
	}

	public static class ActivateFilter extends ZalmerioMessageConsumerHandler {
		public void messageArrived(ZalmeRioMessage message) throws Exception {
			LogBrowsingManager lbm = verifyLBM(message);
			if (lbm != null) {
				lbm.getFilterManager().activate(message.getPropertyStr("filterId", null));
			}
		}
	}

	/**
	 * api saveLog: the session's non-transient filter collections become the log's saved ones.
	 */
	public static class SaveLog extends ZalmerioMessageConsumerHandler {
		public void messageArrived(ZalmeRioMessage message) throws Exception {
			LogBrowsingManager lbm = verifyLBM(message);
			if (lbm != null) {
				lbm.getLog().setSavedFilters(lbm.getFilterManager().getSavedCollections());
			}
		}
	}

	/**
	 * api exportLog: attaches a zip of the log's records, a line each.
	 */
	public static class ExportLog extends ZalmerioMessageConsumerHandler {
		public void messageArrived(ZalmeRioMessage message) throws Exception {
			LogBrowsingManager lbm = verifyLBM(message);
			if (lbm == null) {
				return;
			}
			File zip = File.createTempFile("export", ".zip");
			zip.deleteOnExit();
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
			try {
				out.putNextEntry(new ZipEntry(lbm.getLog().getName() + ".log"));
				for (LogRecord record : lbm.getLog().getRecords()) {
					out.write((record.getLine() + "\n").getBytes("UTF-8"));
				}
			} finally {
				out.close();
			}
			responseMessage.setAttachedFiles(new File[] {zip});
		}
	}
}
