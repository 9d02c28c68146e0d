package zalmerio.eye.messaging.consumers;

import java.util.UUID;

import zalmerio.common.messaging.ZalmeRioMessage;
import zalmerio.eye.SiteManagment;
import zalmerio.eye.messaging.ZalmerioMessageConsumerHandler;

/**
 * Stand-in for the ZalmeRio server (not the SDK): api login. Opens a session for the server's
 * user and answers its id.
 */
public class LoginConsumerHandler extends ZalmerioMessageConsumerHandler {

	public void messageArrived(ZalmeRioMessage message) throws Exception {
		String user = message.getPropertyStr("user", null);
		String sessionId = UUID.randomUUID().toString();
		if (!SiteManagment.getInstance().login(user, message.getPropertyStr("password", null), sessionId)) {
			throw new Exception("Login refused for user " + user);
		}
		responseMessage.setProperty("sessionId", sessionId);
	}
}
