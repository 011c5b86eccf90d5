package com.oblatro.portal.core.om.profile;

import com.oblatro.portal.core.services.psmlmanager.PsmlManagerService;

/**
 * A profile moved from one PSML manager to another: its document is read from the producer
 * and stored into the consumer.
 *
 */
public class ImportProfile extends BaseProfile
{
    /** The PSML manager the profile is read from */
    private final PsmlManagerService producer;

    /** The PSML manager the profile is stored into */
    private final PsmlManagerService consumer;

    /**
     * @param producer the PSML manager the profile is read from
     * @param consumer the PSML manager the profile is stored into
     */
    public ImportProfile(PsmlManagerService producer, PsmlManagerService consumer)
    {
        this.producer = producer;
        this.consumer = consumer;
    }

    /**
     * @param producer the PSML manager the profile is read from
     * @param consumer the PSML manager the profile is stored into
     * @param locator the locator whose owner, language and name this profile takes
     */
    public ImportProfile(PsmlManagerService producer, PsmlManagerService consumer, ProfileLocator locator)
    {
        this(producer, consumer);
        if (locator instanceof BaseProfileLocator)
        {
            BaseProfileLocator base = (BaseProfileLocator) locator;
            setUser(base.getUser());
            setLanguage(base.getLanguage());
            setName(base.getName());
        }
    }

    /**
     * Gets the document, reading it from the producer when it has not been read or set yet.
     */
    @Override
    public PSMLDocument getDocument()
    {
        if (document == null)
        {
            document = producer.getDocument(this);
        }
        return document;
    }

    /**
     * Stores this profile into the consumer.
     */
    @Override
    public boolean store()
    {
        return consumer.store(this);
    }
}
