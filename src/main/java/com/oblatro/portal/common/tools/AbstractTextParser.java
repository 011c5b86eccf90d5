package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.Reader;

/**
 * Parsers report events to AbstractTextHandler.handle using the codes below. Each code must be
 * distinct, because handle picks the callback by equality.
 */
public abstract class AbstractTextParser
{
	/**
	 * START DOCUMENT FIRE TYPE
	 */
	public static final int START_DOCUMENT			= 1;

	/**
	 * END DOCUMENT FIRE TYPE
	 */
	public static final int END_DOCUMENT			= 2;

	/**
	 * START ELEMENT FIRE TYPE
	 */
	public static final int START_ELEMENT			= 3;

	/**
	 * END ELEMENT FIRE TYPE
	 */
	public static final int END_ELEMENT				= 4;

	/**
	 * CHARACTER FIRE TYPE
	 */
	public static final int CHARACTER				= 5;

	/**
	 * SKIPPED CHARACTER FIRE TYPE
	 */
	public static final int SKIPPED_CHARACTER	= 6;

	protected AbstractTextHandler	handler;

	/**
	 * fire
	 * 
	 * @param eventType
	 * @param ch
	 */
	public void fire(final int eventType, final char ch)
	{
		// The handler must be set with setHandler first; a null handler here throws
		// NullPointerException.
		this.handler.handle(eventType, ch);
	}

	public AbstractTextHandler getHandler()
	{
		return this.handler;
	}

	/**
	 * parse
	 * 
	 * @param reader
	 * @throws com.oblatro.portal.common.tracer.GTPException
	 */
	public abstract String parse(final Reader reader) throws GTPException;

	/**
	 * parse a message
	 * 
	 * @param source
	 */
	public abstract String parse(final String source);

	public void setHandler(final AbstractTextHandler handler)
	{
		this.handler = handler;
	}
}
