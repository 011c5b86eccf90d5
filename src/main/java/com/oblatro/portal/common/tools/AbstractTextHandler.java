/*
 * Receives parse events one at a time, each as an event type code plus a character, and routes
 * them to the abstract callbacks a subclass implements. handle is the entry point, called by
 * AbstractTextParser.fire. Subclasses build their output in the shared result buffer, and the
 * startElement and endElement strings are set from outside.
 */
package com.oblatro.portal.common.tools;

public abstract class AbstractTextHandler
{
	protected String				startElement;
	protected String				endElement;
	protected StringBuilder	result	= new StringBuilder();

	public abstract void characters(final char ch);

	public abstract void endDocument();

	public abstract void endElement();

	public String getEndElement()
	{
		return this.endElement;
	}

	public StringBuilder getResult()
	{
		return this.result;
	}

	public String getStartElement()
	{
		return this.startElement;
	}

	/**
	 * The six codes 1 to 6 come from AbstractTextParser, and any other code is ignored. ch only
	 * matters for the two character events; the other events get it but don't pass it on.
	 */
	public void handle(final int eventType, final char ch)
	{

		if (AbstractTextParser.START_DOCUMENT == eventType)
		{
			// Document Started
			startDocument();
		}
		else if (AbstractTextParser.END_DOCUMENT == eventType)
		{
			// Document Ended
			endDocument();
		}
		else if (AbstractTextParser.START_ELEMENT == eventType)
		{
			startElement();
		}
		else if (AbstractTextParser.END_ELEMENT == eventType)
		{
			endElement();
		}
		else if (AbstractTextParser.SKIPPED_CHARACTER == eventType)
		{
			skippedCharacters(ch);
		}
		else if (AbstractTextParser.CHARACTER == eventType)
		{
			characters(ch);
		}

	}

	public abstract boolean isSkippedCharacters(final char ch);

	public void setEndElement(final String endElement)
	{
		this.endElement = endElement;
	}

	public void setStartElement(final String startElement)
	{
		this.startElement = startElement;
	}

	public abstract void skippedCharacters(final char ch);

	public abstract void startDocument();

	public abstract void startElement();
}
