/*
 * Rewrites lines of selected narrative fields on TransactionProductFile objects so that no line
 * starts with a configured character, then forwards the object with fire. handle filters by
 * activation flag and product code, then reads each configured narrative by reflection through its
 * getter. processNarrative parses the narrative text as XML with NarrativeTextHandler, which sends
 * the content of text elements to processNarrativeText; text that is not XML goes there whole.
 * processNarrativeText splits on the configured line separators, and convertLine replaces and/or
 * prefixes the first character of each offending line. All settings are loaded in init, which must
 * run before handle.
 */
package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This interface component processes incoming TNX file data and checks the
 * configured narratives of the configured products. Within the narrative text:
 * <ul>
 * <li>Checks whether a line starts with one of the configured characters to be
 * replaced</li>
 * <li>If it does, the first character is replaced by the replace character
 * and/or the prefix character is put in front of the line</li>
 * </ul>
 * 
 *
 */
public class SWIFTFirstCharacterInLineChecker extends AbstractObjectProducer implements ObjectConsumer {

	/**
	 * Result of one separator search: index -1 with a null option means no separator was found;
	 * otherwise it holds the earliest position and the separator text matched there.
	 */
	private class CarriageReturnLineFeedSearch {

		int index = -1;
		String carriageReturnLineFeedOption = null;
	}

	/**
	 * Rebuilds the parsed XML as a string, passing text inside text elements through
	 * processNarrativeText and copying other text unchanged. Element names are written back
	 * without their attributes.
	 */
	class NarrativeTextHandler extends DefaultHandler {
		private StringBuilder resultXml = new StringBuilder();
		/**
		 * Character data is buffered until the next start or end tag because SAX may deliver one
		 * text run in several characters calls, and processing a partial chunk could misread where
		 * a line starts.
		 */
		private StringBuilder text = new StringBuilder();
		/**
		 * Set on entering a text element and cleared on any end tag; it decides which buffered
		 * text appendPendingText processes.
		 */
		private boolean isText = false;
		private SWIFTFirstCharacterInLineChecker interfaceComponent = null;

		public NarrativeTextHandler(SWIFTFirstCharacterInLineChecker interfaceComponent) {
			this.interfaceComponent = interfaceComponent;
		}

		public String getResultXMl() {
			return resultXml.toString();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
			// Flushing before the flag is set means text read before a text element opens is
			// copied unprocessed.
			appendPendingText();

			if ("text".contentEquals(qName)) {
				isText = true;
			}

			resultXml.append("<").append(qName).append(">");
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// Flushing before the flag is cleared lets the text element's own content be
			// processed.
			appendPendingText();
			resultXml.append("</").append(qName).append(">");
			isText = false;
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			text.append(new String(ch, start, length));
		}

		private void appendPendingText() {
			String pendingText = isText ? interfaceComponent.processNarrativeText(text.toString()) : text.toString();
			// The parser has already decoded entities, so &, < and > are escaped again to keep the
			// rebuilt XML parseable; quotes need no escaping because no attributes are written.
			resultXml.append(escapeXmlText(pendingText));
			text.setLength(0);
		}

		private String escapeXmlText(String value) {
			return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
	}

	private static final Logger LOG = LoggerFactory.getLogger(SWIFTFirstCharacterInLineChecker.class);

	private static final String IS_COMPONENT_ACTIVATED = "is.component.activated";
	private static final String IS_FIRST_CHARACTER_OF_NARRATIVE_IGNORED = "is.first.charater.of.narrative.ignored";
	private static final String PRODUCT_CODE_LIST = "product.code.list";
	private static final String NARRATIVE_NAME_LIST = "narrative.name.list";
	private static final String CARRIAGE_RETURN_LINE_FEED_OPTIONS = "carriage.return.line.feed.options";
	private static final String REPLACE_CHARACTER = "replace.character";
	private static final String PREFIX_CHARACTER = "prefix.character";
	private static final String TO_BE_REPLACED_CHARACTERS = "to.be.replaced.characters";

	private boolean isComponentActivated = false;
	private List<String> productFilter = new ArrayList<>();
	private List<String> narrativeNameList = new ArrayList<>();
	private boolean isFirstCharacterOfNarrativeIgnored = false;
	private List<String> carriageReturnLineFeedOptions = new ArrayList<>();
	private String replaceCharacter = null;
	private String prefixCharacter = null;
	private List<String> toBeReplacedCharacters = new ArrayList<>();

	Object event;

	private String convertEscapedCarriageReturnAndLineFeed(String text) {
		// Configuration holds a backslash followed by r or n as two plain characters, and each
		// regex matches that literal backslash pair. For example, a separator option typed as
		// backslash r backslash n, four characters, becomes a real carriage return and line feed,
		// two characters.
		text = text.replaceAll("\\\\r", "\r");
		text = text.replaceAll("\\\\n", "\n");
		return text;
	}

	private boolean isNarrativeToBeProcessed(String narrativeName, Field[] fields) {
		boolean isNarrativeFoundInListOfFields = false;
		// Only fields declared directly on the runtime class count, since getDeclaredFields
		// excludes inherited fields; a narrative declared on a superclass is therefore skipped.
		for (Field field : fields) {
			if (narrativeName.equals(field.getName())) {
				isNarrativeFoundInListOfFields = true;
			}
		}
		return isNarrativeFoundInListOfFields;
	}

	private CarriageReturnLineFeedSearch
		checkForNextCarriageReturnLineFeedIndex(String text) {
		CarriageReturnLineFeedSearch carriageReturnLineFeedSearch = new CarriageReturnLineFeedSearch();
		// The option at the earliest position wins; at equal positions the first option in
		// configuration order wins. With options "\r\n", "\n" and text "a\nb\r\nc", the first line is
		// "a\n".
		for (String carriageReturnLineFeedOption : carriageReturnLineFeedOptions) {
			int index = text.indexOf(carriageReturnLineFeedOption);
			if (index != -1 && (carriageReturnLineFeedSearch.index == -1 || index < carriageReturnLineFeedSearch.index)) {
				carriageReturnLineFeedSearch.index = index;
				carriageReturnLineFeedSearch.carriageReturnLineFeedOption = carriageReturnLineFeedOption;
			}
		}

		return carriageReturnLineFeedSearch;
	}

	private boolean doesLineStartWithInvalidCharacter(String line) {
		boolean result = false;
		// Entries are matched as prefixes, so an entry may be longer than one character, though
		// convertLine still removes only the first character of the line.
		for (String invalidCharacter : toBeReplacedCharacters) {
			if (line.startsWith(invalidCharacter)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Processes the Narrative object. The narrative text is parsed as XML and
	 * the content of its text elements is processed; if it is not XML, the
	 * whole text is processed as a plain string.
	 * @param narrative the {@link Narrative} object whose text is processed
	 */
	private void processNarrative(Narrative narrative) {
		String narrativeText = narrative.getText().getValue();

		String result;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Secure processing and the doctype ban stop the parser from resolving DTDs or
			// external entities found in narrative text.
			factory.setFeature(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			SAXParser saxParser = factory.newSAXParser();

			InputStream stream = new ByteArrayInputStream(narrativeText.getBytes(StandardCharsets.UTF_8));

			NarrativeTextHandler narrativeTextHandler = new NarrativeTextHandler(this);

			// Plain text such as ABC has no root element, fails to parse and lands in the catch
			// below.
			saxParser.parse(stream, narrativeTextHandler);

			result = narrativeTextHandler.getResultXMl();

		} catch (Exception exc) {
			LOG.debug("Not XML content: {}", exc.getMessage());
			LOG.debug("Processing narrative text as pure string.");

			result = processNarrativeText(narrativeText);
		}

		// The same Narrative object is changed in place; for XML input the stored value is the
		// handler's rebuilt markup, which carries no XML declaration and no attributes.
		narrative.getText().setValue(result);
	}

	/**
	 * Processes narrative text
	 * @param narrativeText string value of the narrative field
	 * @return a processed text
	 */
	private String processNarrativeText(String narrativeText) {
		// Each line keeps its separator, so appending the converted lines rebuilds the text with
		// its original line breaks.
		boolean isFirstLineAlreadyProcessed = false;
		StringBuilder result = new StringBuilder();
		int startIndex = 0;

		CarriageReturnLineFeedSearch carriageReturnLineFeedSearch =
			checkForNextCarriageReturnLineFeedIndex(narrativeText);

		if (carriageReturnLineFeedSearch.index != -1) {
			// The loop runs at least once because the check above found a separator; after the
			// first line the flag is true and only a further separator keeps it going. With
			// separator \n and text a\n:b\n:c, the lines are a\n and :b\n, and :c is left for the
			// tail.
			while (carriageReturnLineFeedSearch.index != -1 || !isFirstLineAlreadyProcessed) {
				String line = narrativeText.substring(startIndex, carriageReturnLineFeedSearch.index +
					carriageReturnLineFeedSearch.carriageReturnLineFeedOption.length());
				line = convertLine(line, isFirstLineAlreadyProcessed);
				result.append(line);
				isFirstLineAlreadyProcessed = true;

				// The consumed line is cut off, so the next search, whose index is relative to the
				// shortened text, starts at the following line.
				narrativeText = narrativeText.substring(carriageReturnLineFeedSearch.index
					+ carriageReturnLineFeedSearch.carriageReturnLineFeedOption.length());

				carriageReturnLineFeedSearch = checkForNextCarriageReturnLineFeedIndex(narrativeText);
			}

			// The text after the last separator is the final line; it may be empty, and an empty
			// line matches no non-empty to-be-replaced entry.
			String line = narrativeText;
			line = convertLine(line, isFirstLineAlreadyProcessed);
			result.append(line);
		} else {
			// With no separator at all, the whole text is treated as a single first line.
			String line = convertLine(narrativeText, isFirstLineAlreadyProcessed);
			result.append(line);
		}
		return result.toString();
	}

	private String convertLine(String line, boolean isFirstLineAlreadyProcessed) {
		// The first line is exempt only when the ignore flag is set. Example with to-be-replaced
		// entry :, replace character . and prefix X: the line :AB becomes .AB and then X.AB; with
		// no replace character it becomes X:AB.
		if (doesLineStartWithInvalidCharacter(line) &&
			(!isFirstCharacterOfNarrativeIgnored || isFirstLineAlreadyProcessed)) {

			if (!StringUtils.isEmpty(replaceCharacter)) {
				// Exactly one character is dropped and replaceCharacter, which may be longer than
				// one character, takes its place.
				line = new StringBuilder(replaceCharacter).append(line.substring(1, line.length())).toString();
			}

			if (!StringUtils.isEmpty(prefixCharacter)) {
				line = new StringBuilder(prefixCharacter).append(line).toString();
			}
		}
		return line;
	}

	/**
	 * Checks whether a given product code is allowed in the filter
	 * @param productCode the product code which is being checked against the
	 *        filter
	 * @return <code>true</code> if the given product code is allowed in the
	 *         filter. <code>false</code> otherwise
	 */
	private boolean isProductCodeAllowed(String productCode) {
		// Exact, case-sensitive match; an empty product list allows no product at all.
		boolean isProductCodeAllowed = false;
		for (String authorisedProductCode : productFilter) {
			if (authorisedProductCode.equals(productCode)) {
				isProductCodeAllowed = true;
				break;
			}
		}

		return isProductCodeAllowed;
	}

	@Override
	public void handle(Object object) throws InterfaceException {
		if (isComponentActivated) {
			if (object instanceof TransactionProductFile) {
				final TransactionProductFile tnxFile = (TransactionProductFile) object;

				String productCode = tnxFile.getProduct_code().getValue();
				if (isProductCodeAllowed(productCode)) {
					Class<?> clazz = tnxFile.getClass();
					// Field names are read once per file and reused for every configured
					// narrative.
					Field[] fields = tnxFile.getClass().getDeclaredFields();

					for (String narrativeName : narrativeNameList) {
						if (isNarrativeToBeProcessed(narrativeName, fields)) {
							Object narrativeObj = null;
							String getterMethodName = "";
							try {
								// Only the first letter is capitalised, so a narrative named
								// narrativeText is read through getNarrativeText.
								getterMethodName = new StringBuilder("get")
									.append(narrativeName.substring(0, 1).toUpperCase())
									.append(narrativeName.substring(1)).toString();

								Method getterMethod = clazz.getMethod(getterMethodName);
								narrativeObj = getterMethod.invoke(tnxFile);
							} catch (Exception exc) {
								LOG.debug("{} is not impelmented for class {}", getterMethodName, clazz.getName());
							}

							try {
								if (narrativeObj instanceof Narrative) {
									Narrative narrative = (Narrative) narrativeObj;

									// Empty text is left alone, so processNarrative never runs on
									// it.
									if (!StringUtils.isEmpty(narrative.getText().getValue())) {
										processNarrative(narrative);

										Method setterMethod = clazz
											.getMethod(new StringBuilder("set")
												.append(narrativeName.substring(0, 1).toUpperCase())
												.append(narrativeName.substring(1)).toString(), Narrative.class);

										// The setter receives the same Narrative instance whose
										// text processNarrative already changed; any reflection
										// failure here aborts handling with an InterfaceException,
										// and nothing is fired.
										setterMethod.invoke(tnxFile, narrative);
									}
								}
							} catch (Exception exc) {
								throw new InterfaceException(exc);
							}
						}
					}
				} else {
					LOG.warn("Product code {} is not allowed.", productCode);
				}
			} else {
				LOG.warn("Object is not an instance of TransactionProductFile.");
			}
		} else {
			LOG.warn("Component is not activated.");
		}

		// Reached whenever no exception was thrown, so inactive components, disallowed products
		// and non-file objects are forwarded unchanged.
		fire(object);
	}

	@Override
	public void init() {
		// Get whether the 'SWIFTFirstCharacterInLineChecker' interface
		// component is activated. If it is activated it will proceed with the
		// logic. Otherwise it just forwards the transaction and does nothing.
		isComponentActivated = "true".equals(getConfiguration().getProperty(IS_COMPONENT_ACTIVATED));
		productFilter = getConfiguration().getListProperty(PRODUCT_CODE_LIST);
		narrativeNameList = getConfiguration().getListProperty(NARRATIVE_NAME_LIST);
		// Only the exact lowercase text true enables a flag; a missing property leaves it false.
		isFirstCharacterOfNarrativeIgnored =
			"true".equals(getConfiguration().getProperty(IS_FIRST_CHARACTER_OF_NARRATIVE_IGNORED));
		carriageReturnLineFeedOptions = getConfiguration().getListProperty(CARRIAGE_RETURN_LINE_FEED_OPTIONS);

		// Escapes are converted once here, so checkForNextCarriageReturnLineFeedIndex searches for
		// real control characters on every call.
		for (int index = 0; index < carriageReturnLineFeedOptions.size(); index++) {
			carriageReturnLineFeedOptions
				.set(index, convertEscapedCarriageReturnAndLineFeed(carriageReturnLineFeedOptions.get(index)));
		}

		// A missing or empty replace or prefix property switches that step off in convertLine,
		// which checks each with StringUtils.isEmpty.
		replaceCharacter = getConfiguration().getProperty(REPLACE_CHARACTER);
		prefixCharacter = getConfiguration().getProperty(PREFIX_CHARACTER);
		toBeReplacedCharacters = getConfiguration().getListProperty(TO_BE_REPLACED_CHARACTERS);
	}
}
