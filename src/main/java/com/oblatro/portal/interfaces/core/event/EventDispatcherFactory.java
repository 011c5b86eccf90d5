package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InitializationException;

/**
 * Creates the proper dispatcher based on the consumer/producer type added to it. So unless you know what you are doing
 * use this class to generate your dispatchers.
 * 
 */
public class EventDispatcherFactory
{
    /**
     * Singleton instance of this factory.
     */
    private static EventDispatcherFactory instance;

    /**
     * Static method to retrieve the singleton for this factory.
     * 
     * @return the singleton.
     */
    public static EventDispatcherFactory getInstance()
    {
        // Created on the first call and returned on every later call.
        if (instance == null)
        {
            instance = new EventDispatcherFactory();
        }
        return instance;
    }

    /**
     * Use {@link #getInstance()} to obtain the factory.
     */
    private EventDispatcherFactory()
    {
        super();
    }

    /**
     * @param producer the producer to check
     * @param consumer the consumer to check in case of failure.
     * @return the appropriate dispatcher that works with this type of producer and consumer.
     * @throws InitializationException if an unknown consumer is encountered.
     */
    public EventDispatcher createDispatcherFrom(final ByteProducer producer,
                                                final Consumer consumer) throws InitializationException
    {
        // The order of checks decides the result when a consumer implements more than one consumer
        // interface: object comes first, then SAX, then byte. EventDispatcher implements all
        // three, so passing a dispatcher as the consumer always yields ByteToObjectDispatcher.
        if (consumer instanceof ObjectConsumer)
        {
            return new ByteToObjectDispatcher((ObjectConsumer) consumer);
        }
        else if (consumer instanceof SAXConsumer)
        {
            return new ByteToSAXDispatcher((SAXConsumer) consumer);
        }
        else if (consumer instanceof ByteConsumer)
        {
            return new ByteToByteDispatcher((ByteConsumer) consumer);
        }
        else
        {
            // A null consumer also ends here, since instanceof is false for null.
            throw new InitializationException("Unknown consumer type: " + consumer);
        }
    }

    /**
     * @param producer the producer to check
     * @param consumer the consumer to check in case of failure.
     * @return the appropriate dispatcher that works with this type of producer and consumer.
     * @throws InitializationException if an unknown consumer is encountered.
     */
    public EventDispatcher createDispatcherFrom(final ObjectProducer producer,
                                                final Consumer consumer) throws InitializationException
    {
        // Same precedence as the byte overload: object, then SAX, then byte.
        if (consumer instanceof ObjectConsumer)
        {
            return new ObjectToObjectDispatcher((ObjectConsumer) consumer);
        }
        else if (consumer instanceof SAXConsumer)
        {
            return new ObjectToSAXDispatcher((SAXConsumer) consumer);
        }
        else if (consumer instanceof ByteConsumer)
        {
            return new ObjectToByteDispatcher((ByteConsumer) consumer);
        }
        else
        {
            throw new InitializationException("Unknown consumer type: " + consumer);
        }
    }

    /**
     * @param producer the producer to check
     * @param consumer the consumer to check in case of failure.
     * @return the expected dispatcher to work with this producer and consumer.
     * @throws InitializationException if an unknown consumer should surface.
     */
    public EventDispatcher createDispatcherFrom(final Producer producer,
                                                final Consumer consumer) throws InitializationException
    {
        // A producer implementing several producer interfaces is treated as an ObjectProducer
        // first, then SAX, then byte. The casts choose the typed overload at compile time; without
        // them this method would call itself.
        if (producer instanceof ObjectProducer)
        {
            return createDispatcherFrom((ObjectProducer) producer, consumer);
        }
        else if (producer instanceof SAXProducer)
        {
            return createDispatcherFrom((SAXProducer) producer, consumer);
        }
        else if (producer instanceof ByteProducer)
        {
            return createDispatcherFrom((ByteProducer) producer, consumer);

        }
        else
        {
            // A null producer also ends here.
            throw new InitializationException("Unknown producer type: " + producer);
        }

    }

    /**
     * @param producer the producer to check
     * @param consumer the consumer to check in case of failure.
     * @return the expected dispatcher to work with this producer and consumer.
     * @throws InitializationException if an unknown consumer should surface.
     */
    public EventDispatcher createDispatcherFrom(final SAXProducer producer,
                                                final Consumer consumer) throws InitializationException
    {
        // Same precedence as the other overloads: object, then SAX, then byte.
        if (consumer instanceof ObjectConsumer)
        {
            return new SAXToObjectDispatcher((ObjectConsumer) consumer);
        }
        else if (consumer instanceof SAXConsumer)
        {
            return new SAXToSAXDispatcher((SAXConsumer) consumer);
        }
        else if (consumer instanceof ByteConsumer)
        {
            return new SAXToByteDispatcher((ByteConsumer) consumer);
        }
        else
        {
            throw new InitializationException("Unknown consumer type: " + consumer);
        }
    }
}
