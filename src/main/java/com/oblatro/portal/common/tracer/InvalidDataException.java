/*
 * Unchecked exception for bad data that can carry a localization key and format arguments for a
 * translated message. The message-only constructor logs at error level, the key constructors log
 * at info level, and the cause constructor does not log.
 */
package com.oblatro.portal.common.tracer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvalidDataException extends RuntimeException
{
	private static final Logger LOG = LoggerFactory.getLogger(InvalidDataException.class);

    private String messageKey;
    private Object[] messageArgs;

	public InvalidDataException(String message)
	{
		super(message);

		LOG.error(message);
	}

	public InvalidDataException(String msg, String messageKey)
	{
		super(msg);

		this.messageKey	= messageKey;
		LOG.info(msg);

	}

	public InvalidDataException(String msg, String messageKey, Object[] messageArgs)
	{
		super(msg);

		this.messageKey	= messageKey;
        this.messageArgs = messageArgs;
		// This must come after the two assignments above, because getMessageFromKey reads both
		// fields. It resolves the text in the default language during construction and appends it
		// to msg with no separator.
		LOG.info(msg + getMessageFromKey(DefaultResourceProvider.LANGUAGE));

	}

	public InvalidDataException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public Object[] getMessageArgs() {
		return messageArgs;
	}

	/**
	 * Arguments fill the placeholders of the localized text. If no args were supplied, the
	 * placeholders are left as literal "{0}"-style text.
	 */
	public String getMessageFromKey(String language) {
      return MessageFormat.format(Localization.getGTPString(language, messageKey), messageArgs);
    }

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageArgs(Object[] messageArgs) {
		this.messageArgs = messageArgs;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}
}
