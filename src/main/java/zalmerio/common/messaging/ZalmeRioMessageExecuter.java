package zalmerio.common.messaging;

/**
 * Sends one message to the server and receives its answer.
 */
public abstract class ZalmeRioMessageExecuter {

	/**
	 * When true, failures to send or receive are printed.
	 */
	protected boolean writeExceptions = true;

	public abstract void sendMessage(ZalmeRioMessage msg);

	public abstract ZalmeRioMessage receiveMessage();

	/**
	 * Sends the handler's message and hands it the answer.
	 */
	public void sendMessage(ZalmeRioMessageProducerHandler handler) {
		sendMessage(handler.createMessage());
		handler.messageArrived(receiveMessage());
	}
}
