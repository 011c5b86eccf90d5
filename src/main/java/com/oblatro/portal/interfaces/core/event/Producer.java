package com.oblatro.portal.interfaces.core.event;

/**
 * An interface Producer.
 * 
 */
public interface Producer
{
    /**
     * @param dispatcher the dispatcher to add to the chain of dispatchers.
     */
    void add(EventDispatcher dispatcher);

    /**
     * @return a proxy object for this type of producer.
     */
    TransactionProxy createTransactionProxy();

    /**
     * @return <code>true</code> if a consumer has been added to this producer.
     */
    boolean hasConsumer();
}
