package zalmerio.common.messaging;

/**
 * Makes the message to send and takes the server's answer to it.
 */
public abstract class ZalmeRioMessageProducerHandler {

	public abstract ZalmeRioMessage createMessage();

	public abstract void messageArrived(ZalmeRioMessage response);
}
