package com.oblatro.portal.interfaces.core.message;

import java.math.BigDecimal;

/**
 * InterfaceMessage
 * <p>
 * An interface message stored in GTP_INTERFACE_MESSAGE_KEYS that can be sent
 * again: its id and the number of times its sending has already been retried.
 *
 */
public class InterfaceMessage
{
    /**
     * The message id (MESSAGE_ID).
     */
    private BigDecimal messageId;

    /**
     * The number of retries already done (RETRY_COUNT).
     */
    private int retryCount;

    /**
     * Accesses the message id.
     * 
     * @return the message id.
     */
    public BigDecimal getMessageId()
    {
        return messageId;
    }

    /**
     * Sets the message id.
     * 
     * @param messageId the message id.
     */
    public void setMessageId(BigDecimal messageId)
    {
        this.messageId = messageId;
    }

    /**
     * Accesses the retry count.
     * 
     * @return the number of retries already done.
     */
    public int getRetryCount()
    {
        return retryCount;
    }

    /**
     * Sets the retry count.
     * 
     * @param retryCount the number of retries already done.
     */
    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return new StringBuilder().append("message: ").append(messageId).append(", retry count: ")
                        .append(retryCount).toString();
    }
}
