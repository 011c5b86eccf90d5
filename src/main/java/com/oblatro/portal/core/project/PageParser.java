/*
 * Turns template pages into cached trees of TagElement objects and renders them by asking each
 * element's handler for replacement text. parsePage looks up the cache and builds a missing tree
 * through startParsedTree, which walks the stream with makeParsedTreeSection, which calls
 * getTagElement after every '<'. All state is static but is reset by the constructor, so a
 * PageParser must be built before any static call, and each new one empties the cache.
 */
package com.oblatro.portal.core.project;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PageParser {

	private static PageInputSource pageInputSource = null;
	private static Hashtable parsedPages = null;
	private static Hashtable tagHandlers = null;

	private static final Logger LOG = LoggerFactory.getLogger(PageParser.class);

	/**
	 * Handler keys are lowercase because getTagElement lowercases each tag name before the lookup.
	 */
	public PageParser(PageInputSource page_input_source) {
		parsedPages = new Hashtable();
		pageInputSource = page_input_source;
		tagHandlers = new Hashtable();
		tagHandlers.put("foreach", new TagHandlerForeach());
		tagHandlers.put("ignore", new TagHandlerIgnore());
		tagHandlers.put("include", new TagHandlerInclude());
		tagHandlers.put("insert_item", new TagHandlerInsertItem());
		tagHandlers.put("insert_form", new TagHandlerInsertForm());
		tagHandlers.put("insert_form_new", new TagHandlerInsertFormNew());
		tagHandlers.put("insert_form_modify", new TagHandlerInsertFormModify());
		tagHandlers.put("insert_form_delete", new TagHandlerInsertFormDelete());
		tagHandlers.put("insert_notes", new TagHandlerInsertNotes());
		tagHandlers.put("insert_table", new TagHandlerInsertTable());
		tagHandlers.put("insert_timesheet", new TagHandlerInsertTimesheet());
		tagHandlers.put("link", new TagHandlerLink());
	}

	// characters at or above 255 include end of stream (-1 read as char)
	private static TagElement getTagElement(BufferedInputStream bis, StringBuilder returnString) {
		// Called with the '<' already consumed; reads up to and including the closing '>'. Unknown
		// names come back as one ignore element holding the full original text, which the caller
		// merges into the surrounding literal text.
		StringBuilder originalTag = new StringBuilder();
		originalTag.append("<");
		StringBuilder currentTag = new StringBuilder();
		boolean currentTagIsEndTag = false;
		Hashtable attributes = new Hashtable();
		StringBuilder attributeName = new StringBuilder();
		StringBuilder attributeValue = new StringBuilder();
		try {
			char inChar = (char)bis.read();
			if (inChar == '/') {
				currentTagIsEndTag = true;
				originalTag.append('/');
				inChar = (char)bis.read();
			}
			while ((inChar != '>') && (!Character.isWhitespace(inChar)) && (inChar < 255)) {
				originalTag.append(inChar);
				currentTag.append(inChar);
				inChar = (char)bis.read();
			}
			TagHandler tagHandler = (TagHandler)tagHandlers.get(currentTag.toString().toLowerCase());
			if (tagHandler == null) {
				// unknown tags are passed through as literal text
				while ((inChar != '>') && (inChar < 255)) {
					originalTag.append(inChar);
					currentTag.append(inChar);
					inChar = (char)bis.read();
				}
				if (inChar < 255) {
					originalTag.append(inChar);
				}
				TagElement tagElement = new TagElement();
				tagElement.tag = originalTag.toString();
				tagElement.attributes = null;
				tagElement.tagHandler = (TagHandler)tagHandlers.get("ignore");
				return tagElement;
			}
			// Reads name=value pairs while the last character is whitespace; for <link page="a b"
			// id=3> it stores page as a b, then id as 3, and stops at '>'. Names are lowercased,
			// values kept as written, and a repeated name keeps its last value.
			while (Character.isWhitespace(inChar)) {
				inChar = (char)bis.read();
				while ((inChar != '>') && (inChar != '=') && (inChar < 255)) {
					attributeName.append(inChar);
					inChar = (char)bis.read();
				}
				// A name with no '=' has already been read up to '>', so parsing ends there and
				// that name is dropped.
				if (inChar != '=') {
					break;
				}
				inChar = (char)bis.read();
				if (inChar == '"') {
					inChar = (char)bis.read();
					while ((inChar != '>') && (inChar != '"') && (inChar < 255)) {
						attributeValue.append(inChar);
						inChar = (char)bis.read();
					}
					if (inChar == '"') {
						inChar = (char)bis.read();
					}
				} else {
					while ((inChar != '>') && (!Character.isWhitespace(inChar)) && (inChar < 255)) {
						attributeValue.append(inChar);
						inChar = (char)bis.read();
					}
				}
				attributes.put(attributeName.toString().toLowerCase(), attributeValue.toString());
				attributeName.setLength(0);
				attributeValue.setLength(0);
			}
			TagElement tagElement = new TagElement();
			tagElement.tag = currentTag.toString().toLowerCase();
			if (currentTagIsEndTag)
			{
				tagElement.isEndTag = true;
			}
			tagElement.attributes = attributes;
			tagElement.tagHandler = tagHandler;
			return tagElement;
		} catch (Exception e) {
			LOG.error("ERROR PageParser IN getTag: " + e.getMessage(), e);
			returnString.append("ERROR PageParser IN getTag: ");
			returnString.append(e);
			TagElement tagElement = new TagElement();
			tagElement.tag = currentTag.toString();
			tagElement.tagHandler = (TagHandler)tagHandlers.get("ignore");
			return tagElement;
		}
	}		

	/**
	 * Parses the page to check it exists but does not store the tree, so a later parsePage parses
	 * it again; an empty page still counts because it yields an empty tree.
	 */
	public static boolean isPage(String page_name) {
		try {
			Vector parsedTree = (Vector)parsedPages.get(page_name);
			if (parsedTree == null) {
				StringBuilder ignoreResult = new StringBuilder();
				parsedTree = startParsedTree(page_name, ignoreResult);
			}
			
			if (parsedTree == null) {
				return false;
			} else {
				return true;
			}
		} catch (Exception no_page) {
			LOG.error(no_page.getMessage(), no_page);
		}

		return false;
	}

	/**
	 * Collects literal text until a recognised tag, then stores that text as one ignore element
	 * before the tag. A tag whose handler needs an end tag gets its body parsed recursively up to
	 * the matching end tag, which is consumed and not stored; if foreach's handler needs one,
	 * a<foreach>b</foreach>c gives text a, foreach holding text b, then text c.
	 */
	private static Vector makeParsedTreeSection(BufferedInputStream bis, String start_tag, StringBuilder return_string) {
		Vector parsedTreeSection = new Vector();
		StringBuilder ignoreString = new StringBuilder();
		try {
			char newChar = (char)bis.read();
			while (newChar < 255) {
				while ((newChar != '<') && (newChar < 255)) {
					ignoreString.append(newChar);
					newChar = (char)bis.read();
				}
				if (newChar >= 255) {
					break;
				}
				TagElement newTagElement = getTagElement(bis, return_string);
				if (newTagElement != null) {
					if (newTagElement.tagHandler instanceof TagHandlerIgnore) {
						ignoreString.append(newTagElement.tag);
					} else {
						if (ignoreString.length() > 0) {
							TagElement ignoreElement = new TagElement();
							ignoreElement.tag = ignoreString.toString();
							ignoreElement.tagHandler = (TagHandler)tagHandlers.get("ignore");
							parsedTreeSection.addElement(ignoreElement);
							ignoreString.setLength(0);
						}
						// Only the end tag named by start_tag closes this section; other end tags
						// are stored like any element.
						if (start_tag != null) {
							if (start_tag.equals(newTagElement.tag) && newTagElement.isEndTag) {
								return parsedTreeSection;
							}
						}
						if (newTagElement.tagHandler.requiresEndTag())
						{
							newTagElement.parsedTreeSection = makeParsedTreeSection(bis, newTagElement.tag, return_string);
						}
						parsedTreeSection.addElement(newTagElement);
					}
				}
				// getTagElement has consumed the '>', so scanning resumes with a fresh character.
				newChar = (char)bis.read();
			}
		} catch (Exception e) {
			return_string.append("ERROR PageParser IN makeParsedTreeSection: " + e);
		}
		// Trailing text is flushed here, also when the stream ends inside a section that never saw
		// its end tag.
		if (ignoreString.length() > 0) {
			TagElement tagElement = new TagElement();
			tagElement.tag = ignoreString.toString();
			tagElement.tagHandler = (TagHandler)tagHandlers.get("ignore");
			parsedTreeSection.addElement(tagElement);
		}
		return parsedTreeSection;
	}

	/**
	 * A page that cannot be read returns the error text and is not cached, so it is tried again
	 * next time. A handler exception is written into the output as a heading and the remaining
	 * elements still render.
	 */
	public static String parsePage(String page_name, SqlInterface sql_interface, Hashtable session_properties) {
		StringBuilder returnString = new StringBuilder();
		try {
			Vector parsedTree = (Vector)parsedPages.get(page_name);
			if (parsedTree == null) {
				parsedTree = startParsedTree(page_name, returnString);
			}
			if (parsedTree == null) {
				return returnString.toString();
			}
			parsedPages.put(page_name, parsedTree);
			for (int i = 0; i < parsedTree.size(); i++) {
				TagElement tagElement = (TagElement)parsedTree.elementAt(i);
				try {
					returnString.append(tagElement.tagHandler.getReplacement(tagElement.tag, tagElement.attributes, sql_interface, session_properties, tagElement.parsedTreeSection));
				} catch (Exception tag_error) {
					returnString.append("<br><h1>EXCEPTION parsing tag " + tagElement.tag + " attr " + tagElement.attributes + ": " + tag_error + "</h1><br>\n");
				}
			}
		} catch (Exception e) {
			LOG.error("ERROR PARSING " + page_name + ": " + e.getMessage(), e);
			returnString.append("<br><h1>ERROR PARSING ");
			returnString.append(page_name);
			returnString.append(": ");
			returnString.append(e);
			returnString.append("</h1><br>\n");
		}
		return returnString.toString();
	}

	/**
	 * Returns null only when the page cannot be opened or reading fails; the stream is closed even
	 * if parsing throws.
	 */
	private static Vector startParsedTree(String page_name, StringBuilder return_string) {
		try {
			InputStream inputStream = pageInputSource.get(page_name);
			if (inputStream == null) {
		LOG.error("ERROR PageParser COULD NOT FIND " + page_name);
				return_string.append("<html><h1>ERROR PageParser COULD NOT FIND ");
				return_string.append(page_name);
				return_string.append("</h1></html>");
				return null;
			}
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			try {
				return makeParsedTreeSection(bis, null, return_string);
			} finally {
				bis.close();
			}
		} catch (Exception e) {
		LOG.error("ERROR PageParser IN startParsedTree: " + e.getMessage(), e);
			return_string.append("ERROR PageParser IN startParsedTree: ");
			return_string.append(e);
			return null;
		}
	}

	/**
	 * Dumps every cached page by name, each element formatted by TagElement.toString with an
	 * indent.
	 */
	public String toString() {
		StringBuilder returnString = new StringBuilder();
		Enumeration e = parsedPages.keys();
		while (e.hasMoreElements()) {
			String pageName = (String)e.nextElement();
			returnString.append("  DUMPING PAGE " + pageName + "\n");
			Vector parsedTreeSection = (Vector)parsedPages.get(pageName);
			if (parsedTreeSection != null) {
				for (int i = 0; i < parsedTreeSection.size(); i++) {
					TagElement tagElement = (TagElement)parsedTreeSection.elementAt(i);
					returnString.append(tagElement.toString("   "));
				}
			}
		}
		return returnString.toString();
	}
}
