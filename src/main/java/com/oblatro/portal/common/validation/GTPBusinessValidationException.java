package com.oblatro.portal.common.validation;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thrown when data breaks a business rule. Besides the technical message it carries the key of
 * the localized text to show the user and the arguments of that text. The localized text is
 * resolved only when getMessageFromKey is called, so one instance can be shown in several
 * languages.
 */
public class GTPBusinessValidationException extends GTPException
{
	private static final long serialVersionUID = 1L;

	private static final Logger LOG = LoggerFactory.getLogger(GTPBusinessValidationException.class);

	private String messageKey;
	private Object[] messageArgs;
	private Exception exception;

	/**
	 * @param msg the message, which is also what the REST layer reports
	 */
	public GTPBusinessValidationException(String msg)
	{
		super(msg, false);
		LOG.info(msg);
	}

	/**
	 * @param msg the technical message
	 * @param exception the cause, kept in a field and logged with its stack trace
	 */
	public GTPBusinessValidationException(String msg, Exception exception)
	{
		super(msg, false);
		this.exception = exception;
		LOG.info(msg, exception);
	}

	/**
	 * @param msg the technical message
	 * @param messageKey key of the localized text for the user
	 */
	public GTPBusinessValidationException(String msg, String messageKey)
	{
		super(msg, false);
		this.messageKey = messageKey;
		LOG.info(msg);
	}

	/**
	 * @param msg the technical message
	 * @param messageKey key of the localized text for the user
	 * @param exception the cause, kept in a field and logged with its stack trace
	 */
	public GTPBusinessValidationException(String msg, String messageKey, Exception exception)
	{
		super(msg, false);
		this.messageKey = messageKey;
		this.exception = exception;
		LOG.info(msg, exception);
	}

	/**
	 * @param msg the technical message
	 * @param messageKey key of the localized text for the user
	 * @param messageArgs arguments of the localized text, kept as given
	 */
	public GTPBusinessValidationException(String msg, String messageKey, Object[] messageArgs)
	{
		super(msg, false);
		this.messageKey = messageKey;
		this.messageArgs = messageArgs;
		LOG.info(msg);
	}

	/**
	 * @param msg the technical message
	 * @param messageKey key of the localized text for the user
	 * @param messageArgs arguments of the localized text, kept as given
	 * @param exception the cause, kept in a field and logged with its stack trace
	 */
	public GTPBusinessValidationException(String msg, String messageKey, Object[] messageArgs, Exception exception)
	{
		super(msg, false);
		this.messageKey = messageKey;
		this.messageArgs = messageArgs;
		this.exception = exception;
		LOG.info(msg, exception);
	}

	public Exception getException()
	{
		return exception;
	}

	public Object[] getMessageArgs()
	{
		return messageArgs;
	}

	public String getMessageKey()
	{
		return messageKey;
	}

	/**
	 * The localized text of the message key, with the message arguments put in its {n}
	 * placeholders. Without a key the text is empty.
	 *
	 * @param language the language of the text
	 * @return the localized text
	 */
	public String getMessageFromKey(String language)
	{
		String pattern = Localization.getGTPString(language, messageKey);
		if (messageArgs == null || messageArgs.length == 0)
		{
			return pattern;
		}
		return MessageFormat.format(pattern, messageArgs);
	}
}
