package zalmerio.eye.messaging.consumers.data.log.filter;

import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.eye.LogBrowsingManager;
import zalmerio.eye.messaging.ZalmerioMessageConsumerHandler;

/**
 * Stand-in for the ZalmeRio server (not the SDK): api addFilter. The subclass adds the filter collection that the
 * message carries as data; it becomes the active one, and the answer holds its filterId.
 */
public abstract class AddFilterConsumerHandler extends ZalmerioMessageConsumerHandler {

	public void messageArrived(ZalmeRioMessage message) throws Exception {
		LogBrowsingManager lbm = verifyLBM(message);
		if (lbm == null) {
			return;
		}
		String filterId = addFilterCollection(lbm, message, message.getData());
		if (filterId == null) {
			throw new Exception("No filter collection");
		}
		lbm.getFilterManager().activate(filterId);
		responseMessage.setProperty("filterId", filterId);
	}

	protected abstract String addFilterCollection(LogBrowsingManager lbm, ZalmeRioMessage message, Object filterCol);
}
