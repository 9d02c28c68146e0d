package zalmerio.common.messaging;

import java.util.Properties;

/**
 * A client's session with the server: the settings it connects with and the session id that
 * every message sent after the login carries.
 */
public abstract class ZalmeRioClientCommunication {

	protected Properties prop;
	protected String sessionId;
	protected String user;
	protected String password;

	public ZalmeRioClientCommunication() {
		this(new Properties());
	}

	/**
	 * Only stores prop: a subclass's field initialisers run after this constructor, so settings
	 * read here would be undone. connect() reads them.
	 */
	public ZalmeRioClientCommunication(Properties prop) {
		this.prop = prop;
	}

	public abstract ZalmeRioMessageExecuter createZalmeRioMessageExecuter();

	protected void initilizeProperties() {
		user = prop.getProperty("user");
		password = prop.getProperty("password");
	}

	/**
	 * Reads the settings and logs in; the session id of the answer is kept. Throws the server's
	 * error when the login is refused.
	 */
	public void connect() throws Exception {
		initilizeProperties();
		ZalmeRioMessage msg = new ZalmeRioMessage("login");
		msg.setProperty("user", user);
		msg.setProperty("password", password);
		ZalmeRioMessageExecuter executer = createZalmeRioMessageExecuter();
		executer.sendMessage(msg);
		ZalmeRioMessage answer = executer.receiveMessage();
		String error = answer.getPropertyStr("error", null);
		if (error != null) {
			throw new Exception(error);
		}
		sessionId = answer.getPropertyStr("sessionId", null);
	}

	public void close() {
		sessionId = null;
	}

	public String getSessionId() {
		return sessionId;
	}
}
