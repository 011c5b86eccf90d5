package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.security.GTPSecurity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
* 
* 
* Class used to generate the MT940 swift message
*
*/

public class SWIFTMT940Generator{

  /**
   * Logs failures while building the header, parsing input and invoking mapping functions.
   */
  private static final Logger LOG = LoggerFactory
			.getLogger(SWIFTMT940Generator.class);
	
	protected static final String SWIFT_XML_FILE_PATH = "/swift/swifts.xml";
	
	protected static final String CRLF = "\r\n";

	protected static final String EMPTY_STRING = "";

	/**
	 * constructor
	 */
	public SWIFTMT940Generator() throws InitializationException
	{
		
		// Fails fast when DefaultResourceProvider.SWIFT_URL is null or empty, before MTFactory is
		// touched. MTFactory itself is initialized from SWIFT_XML_FILE_PATH.
		String swiftsxmlfile = DefaultResourceProvider.SWIFT_URL;
		if ((swiftsxmlfile == null) || (swiftsxmlfile.length() <= 0))
		{
			String msg = "Unable to configure the SWIFT layer, the property file at: " +SWIFT_XML_FILE_PATH + 
					" is not set or contain an invalid value.";
			LOG.error(msg);
			throw new InitializationException(msg);
		}
		// Any failure while loading the message definitions is wrapped, so callers only see
		// InitializationException.
		try
		{
			MTFactory.getInstance().initialize(SWIFT_XML_FILE_PATH);
		}
		catch (Exception e) {
			throw new InitializationException("Unable to initialize SWIFT.", e);
		}
	}

	
	/**
	 * Returns the message as a String.
	 * Uses XMLUtils.parse() to create the DOM document from the xml string.
	 * 
	 * @param xml
	 * @param msgName
	 * @param msgType
	 * @return
	 */
	public String createMessage(String xml, String msgName, String msgType) throws GTPException
	{
		// Builds blocks 1 to 3, then block 4 holding the tag lines and closed by "-}", then block
		// 5. Returns null when the XML cannot be parsed. Throws GTPException when a mandatory tag
		// has no value.
		LOG.info("[SWIFTMT940Generator] createMessage method() : start");
		Document doc = null;
		Message message = null;
		StringBuilder strBuf = new StringBuilder();
		
		MT mt = retrieveMT(msgName);
		//-- Parse xml data
		try {
			// Parse errors are logged and turned into a null result rather than thrown, so callers
			// must check for null.
			doc = XMLUtils.parse(xml);
		}catch(ParserConfigurationException pce){
			LOG.error("[SWIFTMT940Generator] createMessage() : ParserConfigurationException",pce);
			return null;
		}catch(SAXException se){
			LOG.error("[SWIFTMT940Generator] createMessage() : SAXException");
			return null;
		}catch(IOException ioe){
			LOG.error("[SWIFTMT940Generator] createMessage() : IOException");
			return null;
		}
		message = transform(doc, mt, msgType);
		// The header is built after transform because block 2 is taken from the transformed
		// message name.
		String msg = formatHeader(doc,message);
		strBuf.append(msg);
		// Block 4 content starts on a new line after "{4:" and relies on the message's toString
		// for the tag lines.
		strBuf.append("{4:").append(CRLF);
		strBuf.append(message);
		strBuf.append("-}");
		strBuf.append("{5:X}");
		LOG.info("[SWIFTMT940Generator] createMessage method() : end");
		return strBuf.toString();
	}

	/**
	 * Format the header of the swift message
	 * 
	 * @param doc
	 * @param message
	 * @return
	 */
	protected String formatHeader(final Document doc, final Message message)
	{
		StringBuilder header = new StringBuilder();
		String swiftAddress = EMPTY_STRING;
		swiftAddress = getSwiftAddress(doc);
		header.append("{1:");
		header.append(swiftAddress);
		header.append('}');
		header.append("{2:");
		// Block 2 carries the first three characters of the message name. A name shorter than
		// three characters throws StringIndexOutOfBoundsException.
		header.append(message.getMessageName().substring(0, 3));
		header.append('}');
		// Blocks 1 and 3 carry the same address, which is empty when the company lookup fails.
		header.append("{3:");
		header.append(swiftAddress);
		header.append('}');
		return header.toString();
	}

	/**
	 * Retrieve the bank swift address from the company BO
	 * 
	 * @param doc
	 * @return
	 */
	protected String getSwiftAddress(final Document doc)
	{
		// Resolves the text of the first COMPANY element to a company, takes that company's owner,
		// and returns the owner's ISO code. Returns "" on any GTPException or when nothing is
		// found.
		String company = EMPTY_STRING;
		String swiftAddress = EMPTY_STRING;
		
		try{
		if (doc != null)
		{
			NodeList nodes = doc.getElementsByTagName("COMPANY");
			if (nodes.getLength() > 0)
			{
				nodes = nodes.item(0).getChildNodes();
				// Only the last child's node value is kept. When that child is an element, DOM
				// gives null, so no lookup is made.
				for (int i = 0; i < nodes.getLength(); i++)
				{
					Node node = nodes.item(i);
					company = node.getNodeValue();
				}
			}
		}
		if (StringUtils.isNotEmpty(company))
		{
			swiftAddress = GTPSecurity.getCompany(GTPSecurity.getCompany(company).getOwner_id().intValue()).getIso_code();
		}
		}catch(GTPException e){
			LOG.error("GTPException : while fetching Bank Swift address for company "+company, e);
		}
	
		return (swiftAddress != null) ? swiftAddress : "";
	}

	/**
	 * Transforms an XML data into a SWIFT MT data
	 */
	protected Message transform(Object doc, MT mt, String msgType) throws GTPException
	{
		// Only definitions flagged for insertion are considered, in the order returned by
		// mt.getTags(). Optional tags without a value are skipped. A mandatory one aborts the
		// whole message.
		MTTag mtTag = null;
		Tag tag = null;
		Message message = new Message();
		Vector tags = new Vector();

		Iterator ite = mt.getTags().iterator(); 
		while (ite.hasNext()) 
		{
			mtTag = (MTTag) ite.next();
			if (mtTag.isInsert())
			{
				tag = createTag(doc, mtTag);

				if (tag == null && mtTag.isMandatory())
				{
					throw new GTPException(null, "The tag : " + mtTag.getName() + " is mandatory, value is null.");
				}

				if (tag != null)
				{
					tags.add(tag);
				}
			}
		}
		message.setMessageName(mt.getName());
		message.setMessageType(msgType);
		message.setTags(tags);

		return message;
	}

	/**
	 * Creates a tag
	 * 
	 * @param doc input XML data.
	 * @param mtTag definition of the SWIFT MT tag.
	 * @return the tag informations.
	 * @throw GTPException if any error occurs.
	 */
	protected Tag createTag(Object doc, MTTag mtTag) throws GTPException
	{
		// Returns null when no sub-tag produced a value, or when a mandatory sub-tag had none.
		Tag result = new Tag();
		String value = createSubTags(doc, mtTag.getSubtags());
		if (value != null)
		{
			result.setDef(mtTag);
			result.setName(mtTag.getName());
			result.setValue(value);
			return result;
		}
		return null;
	}

	/**
	 * Creates the content of a collection of sub-tags.
	 * 
	 * @param doc input XML data.
	 * @param subtags collection of MT sub-tag definitions.
	 * @return a String containing the sub-tags content.
	 * @throw GTPException if any error occurs.
	 */
	protected String createSubTags(Object doc, Vector subtags) throws GTPException
	{
		// Concatenates sub-tag values in order. A missing mandatory sub-tag discards the whole
		// tag, while missing optional ones are skipped. Returns null when nothing was produced.
		StringBuilder result = null;
		boolean startline = false;
		Iterator ite = subtags.iterator();
		while (ite.hasNext()) 
		{
			MTSubTag subtag = (MTSubTag) ite.next();
			String value = createSubTag(doc, subtag, startline);
			if (value == null && subtag.isMandatory())
			{
				return null;
			}
			if (value != null) 
			{
				if (result == null)
				{
					result = new StringBuilder();
				}
				result.append(value);
			}
			// A sub-tag starts a line only when the sub-tag before it ended with a linefeed. The
			// first sub-tag never does.
			if (subtag.isLinefeed())
			{
				startline = true;
			}
			else
			{
				startline = false;
			}
		}
		return (result == null)?null:result.toString();
	}

	/**
	 * Creates the content of a sub-tag.
	 * 
	 * @param doc input XML data.
	 * @param subtag MT sub-tag definition.
	 * @param startline indicates if the sub-tag starts a new line.
	 * @return a String containing the sub-tags content.
	 * @throw GTPException if any error occurs.
	 */
	protected String createSubTag(Object doc, MTSubTag subtag, boolean startline) throws GTPException
	{
		// The prefix is kept only if a value is found; otherwise the whole sub-tag yields null. An
		// unrecognised bind type also yields null.
		StringBuilder result = new StringBuilder();
		SWIFTGenerator generator = new SWIFTGenerator();

		result.append(subtag.getPrefix());

		String value = null;
		String bindtype = subtag.getBindtype();

		// The literal "null" and "" both mean unbound. bindtype itself must not be null.
		if (!"null".equals(bindtype) && bindtype.length() != 0)
		{
			if ("text".equals(bindtype))
			{
				value = generator.getTextValue(doc, subtag);
			}
			else if ("constant".equals(bindtype))
			{
				value = subtag.getBindsrc();
			}
			else if ("date".equals(bindtype))
			{
				value = generator.getDateValue(doc, subtag);
			}
			else if ("amount".equals(bindtype))
			{
				value = generator.getAmountValue(doc, subtag);
			}
			else if ("number".equals(bindtype))
			{
				value = generator.getNumberValue(doc, subtag);
			}
			else if ("function".equals(bindtype))
			{
				value = getFunctionValue(doc, subtag, subtag.getBindsrc());
			}
			else if ("expression".equals(bindtype))
			{
				value = generator.getExpressionValue(doc, subtag);
			}

			if (value != null)
			{
				result.append(value);
				result.append(subtag.getSuffix());
				// The linefeed is appended before validation, so charValidate can trim trailing
				// spaces in front of it.
				if (subtag.isLinefeed())
				{
					result.append("\n");
				}
				// Constant values are returned as configured. Other values are character-checked
				// only when validation is enabled, using the type of the owning MT.
				return ("constant".equals(bindtype))?result.toString():(subtag.getValidate()?charValidate(subtag.getParent().getParent().getType(),result.toString(), startline):result.toString());
			}
		}
		return null;
	}

	/**
	 * Retrieve the corresponding SWIFT Message Type
	 * 
	 * @param messageName
	 * @return
	 */
	protected MT retrieveMT(String messageName)
		throws GTPException
	{
		// A null name yields a null MT rather than an exception.
		if (messageName != null) 
		{
			return MTFactory.getInstance().getSwift(messageName);
		}
		else 
		{
			return null;
		}
	}

	/**
	 * Remaps a SWIFT character if needed: check if the character is in the
	 * allowed list. When a character is allowed, returns it, else returns 'x'.
	 * 
	 * @param type is the SWIFT type
	 * @param character to check
	 * @return a valid SWIFT character
	 */
	protected String charSubst(final String type, final char character)
	{
		StringBuilder result = new StringBuilder();
		// Element 0 of the substitution table lists the characters to replace. The replacement for
		// the character at index k is in element k + 1. The substitution table is checked before
		// the allowed set, so a listed character is always replaced even if it is also allowed.
		String charSet = "SWIFT".equals(type)?"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/-?:().,'+ \r\n":"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/-?:().,'+ \r\n\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		String[] charSubst = "SWIFT".equals(type)?ISWIFTConstants.SWIFT_CHAR_SUBST:ISWIFTConstants.TELEX_CHAR_SUBST;

		int outputIndex;
		if ((outputIndex = charSubst[0].indexOf((int) character)) != -1)
		{
			result.append(charSubst[outputIndex + 1]);
		}
		else if (charSet.indexOf(character) == -1)
		{
			result.append('x'); 
		}
		else
		{
			result.append(character);
		}
		return result.toString();
	}

	/**
	 * Removes invalid SWIFT characters from a String.
	 * 
	 * @param type is the SWIFT type
	 * @param value can contain invalid characters.
	 * @param startline indicates whether the value starts a new line.
	 * @return a String with valid SWIFT characters.
	 */
	protected String charValidate(final String type,
			final String value,
			final boolean startline)
	{
		// token is the SWIFT-table replacement for "\n", or "\n" itself when newline is not
		// substituted. The SWIFT table is used whatever the type.
		StringBuilder result = new StringBuilder(value.length());

		String token;
		int j = ISWIFTConstants.SWIFT_CHAR_SUBST[0].indexOf("\n");
		if (j < 0)
		{
			token = "\n";
		}
		else
		{
			token = ISWIFTConstants.SWIFT_CHAR_SUBST[j + 1];
		}
		int tokenLength = token.length();

		boolean newLine = startline;
		for (int inputIndex = 0; inputIndex < value.length(); inputIndex++)
		{
			char character = value.charAt(inputIndex);

			// The leading '-' is replaced, not kept, so "-ABC" at a line start becomes "+ABC". The
			// same applies to ':' becoming '.'.
			if (newLine && character == '-')
			{
				// field starts with '-' => add a '+'
				result.append('+');
				newLine = false;
			}
			else if (newLine && character == ':')
			{
				// field starts with ':' => add a '.'
				result.append('.');
				newLine = false;
			}
			else
			{
				newLine = false;

				// On a newline, trailing spaces and any token already ending the output are
				// removed before the newline's own substitution is appended. This stops a token
				// from being doubled.
				if ("\n".equals(new StringBuilder().append(character).toString()))
				{
					newLine = true;

					// cut trailing spaces before the newcarriage
					int i = result.length() - 1;
					int count = 0;
					while (i >= 0 && result.charAt(i--) == ' ')
					{
						count++;
					}
					if (count > 0)
					{
						result.delete(result.length() - count, result.length());
					}

					// cut token before the newcarriage
					int startIndex = result.length() - token.length();
					if (startIndex >= 0 && token.equals(result.substring(startIndex)))
					{
						result.delete(startIndex, result.length());
					}
				}

				result.append(charSubst(type, character));
			}
		}

		// cut token at the beginnig of the result
		if (result.length() >= tokenLength && token.equals(result.substring(0, tokenLength)))
		{
			result.delete(0, tokenLength);
		}

		// cut trailing spaces at the end of the line
		int i = result.length() - 1;
		int count = 0;
		while (i >= 0 && result.charAt(i--) == ' ')
		{
			count++;
		}
		if (count > 0)
		{
			result.delete(result.length() - count, result.length());
		}

		// A value that reduces to nothing is reported as missing, which makes a mandatory sub-tag
		// fail its tag.
		return (result.length() == 0)?null:result.toString();
	}
	
	/**
	 * Invokes a function of the Functions class and returns the result as a String.
	 * The document and subtag given as parameter are used to resolve parameters of the function.
	 * 
	 * @param doc input XML data.
	 * @param subtag SWIFT subtag.
	 * @param fnc the name of the function to invoke.
	 * @return a String containing the result of function invocation.
	 */
	public String getFunctionValue(final Object doc,
			final MTSubTag subtag,
			final String fnc) 
	{
		// fnc must name a public static method of Functions whose parameter types match exactly.
		// The last parameter type is this object's runtime class, so a subclass needs its own
		// matching signature.
		try 
		{
			Class functions = Functions.class;
			MTTag tag = subtag.getParent();
			MT mt = tag.getParent();
			Method function = functions.getMethod(fnc,
					new Class[] {
						Object.class,
						String.class,
						String.class,
						String.class,
						String.class,
						String.class,
						String.class,
						MTSubTag.class,
						this.getClass(),
					});
			// The second argument is always null and the direction is always "OUTGOING".
			Object result = function.invoke(null, new Object[] { doc, null, "OUTGOING", subtag.getName(), tag.getName(),mt.getName(), mt.getType(), subtag, this,});
			return (result == null)?null:result.toString();
		}
		catch (Exception e)
		{
			LOG.error("The function: " + fnc + " raised an error.", e);
			return null;
		}
	}
}
