package zalmerio.eye.messaging;

import zalmerio.common.messaging.ZalmeRioMessage;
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

	public ZalmeRioMessage getResponseMessage() {
		return responseMessage;
	}
}
