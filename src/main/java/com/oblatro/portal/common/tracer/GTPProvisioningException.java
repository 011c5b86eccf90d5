/*
 * Exception that carries a localization key, optional format arguments and an optional cause
 * beside its plain message, so a caller can render a translated message later. Every constructor
 * passes only msg to the superclass and logs it at info level, adding the cause when one is given.
 * getMessageFromKey looks up the key for a language and fills the arguments in with MessageFormat.
 */
package com.oblatro.portal.common.tracer;

import com.oblatro.portal.common.localization.Localization;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPProvisioningException extends GTPException
{
	private static final Logger LOG = LoggerFactory.getLogger(GTPProvisioningException.class);

    private String messageKey;
    private Object[] messageArgs;
    /**
     * Held in this field; the superclass receives only msg, so read this value through
     * getException.
     */
    private Exception exception;

	public GTPProvisioningException(String msg, String messageKey)
	{
		super(msg);

		this.messageKey		= messageKey;
		LOG.info(msg);
	}

	public GTPProvisioningException(String msg, String messageKey, Exception exception)
	{
		super(msg);

		this.messageKey		= messageKey;
        this.exception      = exception;
		LOG.info(msg, exception);
	}

	public GTPProvisioningException(String msg, String messageKey, Object[] messageArgs)
	{
		super(msg);

		this.messageKey		= messageKey;
        this.messageArgs    = messageArgs;
		LOG.info(msg);
	}

    public GTPProvisioningException(String msg, String messageKey, Object[] messageArgs, Exception exception)
    {
        super(msg);

        this.messageKey		= messageKey;
        this.messageArgs    = messageArgs;
        this.exception      = exception;
        LOG.info(msg, exception);
    }

	public Exception getException()
	{
		return exception;
	}

	public Object[] getMessageArgs() {
		return messageArgs;
	}

    /**
     * Placeholders in the localized text are filled from messageArgs: text "Missing {0}" with args
     * {"ISIN"} gives "Missing ISIN". If messageArgs was never set, the placeholder stays as "{0}".
     */
    public String getMessageFromKey(String language) {
      return MessageFormat.format(Localization.getGTPString(language, messageKey), messageArgs);
    }

    public String getMessageKey()
	{
		return messageKey;
	}

    public void setException(Exception exception)
	{
		this.exception = exception;
	}

	public void setMessageArgs(Object[] messageArgs) {
		this.messageArgs = messageArgs;
	}

	public void setMessageKey(String messageKey)
	{
	    this.messageKey = messageKey;
	}
}
