package zalmerio.eye.messaging.consumers.data.log;

import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.eye.LogBrowsingManager;
import zalmerio.eye.data.RecordsMaskTableModel;
import zalmerio.eye.messaging.ZalmerioMessageConsumerHandler;

/**
 * Stand-in for the ZalmeRio server (not the SDK): api logData. Reads the first or last "records" records of an
 * open log that pass its active filter collection; the subclass puts them into the answer.
 */
public abstract class LogDataConsumerHandler extends ZalmerioMessageConsumerHandler {

	public void messageArrived(ZalmeRioMessage message) throws Exception {
		LogBrowsingManager lbm = verifyLBM(message);
		if (lbm == null) {
			return;
		}
		int records = Integer.parseInt(message.getPropertyStr("records", "0"));
		updateResponse(message, lbm, new RecordsMaskTableModel(lbm.getRecords(records, message.getProperty("last", false))));
	}

	protected abstract void updateResponse(ZalmeRioMessage message, LogBrowsingManager lbm, RecordsMaskTableModel model);
}
