package zalmerio.eye.messaging;

import java.util.HashMap;

import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.eye.Log;
import zalmerio.eye.LogBrowsingManager;
import zalmerio.eye.SiteManagment;
import zalmerio.eye.security.UserSecurity;

/**
 * Stand-in for the ZalmeRio server (not the SDK): the base of the handlers that answer one
 * message each. The server makes a new handler per message; what the handler puts into
 * responseMessage is the answer, and an exception it throws becomes the answer's error.
 */
public abstract class ZalmerioMessageConsumerHandler {

	protected ZalmeRioMessage responseMessage = new ZalmeRioMessage();

	public abstract void messageArrived(ZalmeRioMessage message) throws Exception;

	/**
	 * True when the message comes from a logged-in session; otherwise the answer gets an error.
	 * The stand-in's one user holds every permission.
	 */
	protected boolean verify(ZalmeRioMessage message, String permission) {
		if (SiteManagment.getInstance().hasSession(message.getSessionId())) {
			return true;
		}
		responseMessage.setProperty("error", "Not logged in");
		return false;
	}

	protected UserSecurity getUser(ZalmeRioMessage message) {
		return new UserSecurity();
	}

	/**
	 * The session's view of the log logId; with create, the log is opened when it is not open.
	 * Null, with an error in the answer, when it is not open.
	 */
	protected LogBrowsingManager getLBM(ZalmeRioMessage message, boolean create) {
		String logId = message.getPropertyStr("logId", null);
		HashMap<String, LogBrowsingManager> open = SiteManagment.getInstance().getBrowsingManagers();
		String key = browsingKey(message);
		Log log = SiteManagment.getInstance().getLog(logId);
		if (create && log != null && !open.containsKey(key)) {
			open.put(key, new LogBrowsingManager(log));
		}
		if (!open.containsKey(key)) {
			responseMessage.setProperty("error", "Log " + logId + " is not open");
		}
		return open.get(key);
	}

	/**
	 * The key of the message's log, opened by its session, among the open logs.
	 */
	protected String browsingKey(ZalmeRioMessage message) {
		return message.getSessionId() + "/" + message.getPropertyStr("logId", null);
	}

	/**
	 * The open log of a logged-in session, or null with an error in the answer.
	 */
	protected LogBrowsingManager verifyLBM(ZalmeRioMessage message) {
		return verify(message, null) ? getLBM(message, false) : null;
	}

	protected Log getLog(String logId) throws Exception {
		Log log = SiteManagment.getInstance().getLog(logId);
		if (log == null) {
			throw new Exception("Unknown log " + logId);
		}
		return log;
	}

	public ZalmeRioMessage getResponseMessage() {
		return responseMessage;
	}
}
