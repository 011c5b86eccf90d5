/*
 * Builds a Comment from the SAX events of a comment XML document. startDocument creates the text
 * buffer, and startElement creates the Comment when a comment element opens and clears the buffer.
 * characters appends text, and endElement copies the buffer into the description, the task id or
 * temporary old_inp_dttm object data, then clears it. Callers read the result with getComment
 * after parsing.
 */
package com.oblatro.portal.collaboration.common;

import com.oblatro.portal.collaboration.product.common.Comment;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;

import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class CommentHandler implements ContentHandler {

	/**
	 * The comment
	 */
	private Comment comment;

	/**
	 * Accumulator.
	 */
	private StringBuilder element = null;

	/**
	 * The RunData argument is accepted but not kept.
	 */
	public CommentHandler(RunData runData) {
	}

	@Override
	public void characters(final char[]ch,final int start,final int len)throws SAXException {
		// SAX may split one element's text across several calls, so the text is appended rather
		// than assigned.
		element.append(new String(ch, start, len));
	}

	@Override
	public void endDocument()throws SAXException {
	}

	@Override
	public void endElement(final String uri,final String localName,final String rawName)throws SAXException {
		if ("description".equals(rawName)) {
			comment.setDescription(new StringField(element.toString()));
		}
		// Non-numeric task_id text makes new Integer throw NumberFormatException out of this
		// callback.
		if ("task_id".equals(rawName)) {
			comment.setTask_id(new IntegerField(new Integer(element.toString())));
		}
		else if ("old_inp_dttm".equals(rawName))
		{
			// Keep the old input date
			String inputDate = element.toString().trim();
			// inputDate can never be null after trim(); blank text leaves the object data unset,
			// while non-blank text is stored trimmed and marked temporary.
			if (inputDate != null && !"".equals(inputDate))
			{
				ObjectData objectData = new ObjectData();
				objectData.addField("old_inp_dttm", new StringField(inputDate));
				objectData.setTemp(true);
				comment.setObjectData(objectData);
			}
		}
		// The buffer is cleared after every closing tag, so the next element's text starts empty.
		element.setLength(0);
	}

	@Override
	public void endPrefixMapping(final String arg1)throws SAXException {
	}

	/**
	 * Accessor method for comment.
	 * 
	 * @return Returns comment.
	 */
	public Comment getComment() {
		// Stays null until a comment element has opened.
		return comment;
	}

	@Override
	public void ignorableWhitespace(final char[] arg1,final int arg2,final int arg3)throws SAXException {
	}

	@Override
	public void processingInstruction(final String arg1,final String arg2)throws SAXException {
	}

	@Override
	public void setDocumentLocator(final Locator arg1) {
	}

	@Override
	public void skippedEntity(final String arg1)throws SAXException {
	}

	@Override
	public void startDocument()throws SAXException {
		// The buffer exists only from here on, so startDocument must come before any element or
		// text callback.
		element = new StringBuilder();
	}

	@Override
	public void startElement(final String uri,final String localName,final String rawName,final Attributes atts)throws SAXException {
		if ("comment".equals(rawName)) {
			// Each comment element replaces the previous Comment, so only the last one in a
			// document is kept.
			this.comment = new Comment();
		}
		// Clearing on open also drops any text that came before a child element.
		element.setLength(0);
	}

	@Override
	public void startPrefixMapping(final String arg1,final String arg2)throws SAXException {
	}
}
