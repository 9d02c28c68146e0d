package zalmerio.eye.messaging.consumers.data.log.filter;

import zalmerio.eye.messaging.ZalmerioMessageConsumerHandler;

/**
 * Stand-in for the ZalmeRio server (not the SDK): api getFilter, answered by a subclass with the filter
 * collection filterId of an open log.
 */
public abstract class GetFilterConsumerHandler extends ZalmerioMessageConsumerHandler {
}
