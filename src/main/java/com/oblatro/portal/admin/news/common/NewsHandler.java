package com.oblatro.portal.admin.news.common;

import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.core.xml.api.jcm.Channel;
import com.oblatro.portal.core.xml.api.jcm.Content;
import com.oblatro.portal.core.xml.api.jcm.Entry;
import com.oblatro.portal.core.xml.api.jcm.Image;
import com.oblatro.portal.core.xml.api.jcm.Item;
import com.oblatro.portal.core.xml.api.jcm.Topics;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The news handler, can be subclassed to override some methods in order to
 * generate content into a different format.
 */
public abstract class NewsHandler extends DefaultHandler {

	/** Property naming the handler implementation class. */
	public static final String NEWS_CONTENT_PROPERTY = "content.provider.factory"; //$NON-NLS-1$

	/**
	 * Factory method for a new instance
	 * 
	 * @param provider
	 *            the provider passed to the handler constructor
	 * @return the News Handler instance
	 * @throws ClassNotFoundException
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws IllegalArgumentException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static NewsHandler getNewInstance(String provider)
			throws ClassNotFoundException, SecurityException,
			NoSuchMethodException, IllegalArgumentException,
			InstantiationException, IllegalAccessException,
			InvocationTargetException {

		// The implementation class is named by the content.provider.factory property and must
		// extend NewsHandler with a public constructor taking one String. Otherwise the reflection
		// exception, or a ClassCastException, reaches the caller.
		String factory = JetspeedResources.getString(NEWS_CONTENT_PROPERTY);
		Class[] parameters = new Class[1];
		parameters[0] = String.class;
		Class handlerImplementation = Class.forName(factory);
		Constructor constructor = handlerImplementation
				.getConstructor(parameters);
		String[] params = { provider };
		return (NewsHandler) constructor.newInstance(params);

	}

	/**
	 * These fields hold the elements being built during a parse, so one instance parses one
	 * document at a time.
	 */
	private Content content;

	private Channel channel;

	private Entry entry;

	private Topics topics;

	private Image image;

	private Item item;

	private StringBuilder tmpStorage;

	private final String provider;

	private boolean isTopic;

	private boolean isItem = false;

	/** The SAX parser used to parse the xml file. */
	protected SAXParser newsParser;

	/**
	 * Creates a new NewsHandler
	 * 
	 * @param provider
	 *            the provider to be associated to this handler
	 * @throws GTPException
	 */
	public NewsHandler(String provider) throws GTPException {
		this.provider = provider;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness fills the local names that the attribute loops compare. Elements
			// are matched on rawName, so a prefixed element such as n:item matches no branch.
			factory.setNamespaceAware(true);
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			// An unrecognised or unsupported feature raises a SAXException subclass, so
			// construction then fails with GTPException.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			this.newsParser = factory.newSAXParser();
		} catch (SAXException se) {
			String error = "News Handler"; //$NON-NLS-1$
			throw new GTPException(null, error, se);
		} catch (ParserConfigurationException se) {
			String error = "News Handler"; //$NON-NLS-1$
			throw new GTPException(null, error, se);
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] characters, int start, int len)
			throws SAXException {

		// A parser may deliver one text node over several calls, so chunks are appended. The
		// buffer is reset at each start tag, so an element's value is the text since the latest
		// opening tag.
		String string = new String(characters, start, len);

		try {
			tmpStorage.append(string);
		} catch (Exception e) {
			throw new SAXException("Exception in News Handler : " //$NON-NLS-1$
					+ e.getMessage());
		}

	}

	/**
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public void endElement(String uri, String localName, String rawName)
			throws SAXException {

		if ("content".equals(rawName)) { //$NON-NLS-1$
			// The channel is attached to content only when </content> closes.
			content.setChannel(channel);
		} else if ("topics".equals(rawName)) { //$NON-NLS-1$
			channel.setTopics(topics);
			isTopic = false;
		} else if ("entry".equals(rawName)) { //$NON-NLS-1$
			topics.addEntry(entry);
		} else if ("image".equals(rawName)) { //$NON-NLS-1$
			entry.setImage(image);
		} else if ("item".equals(rawName)) { //$NON-NLS-1$
			channel.addItem(item);
			isItem = false;
		} else if ("title".equals(rawName)) { //$NON-NLS-1$
			// isItem is tested before isTopic, so a title inside an item goes to the item. Inside
			// topics it goes to the current image, and otherwise to the channel.
			if (isItem) {
				item.setTitle(tmpStorage.toString());
			} else if (isTopic) {
				image.setTitle(tmpStorage.toString());
			} else {
				channel.setTitle(tmpStorage.toString());
			}
		} else if ("description".equals(rawName)) { //$NON-NLS-1$
			// There is no topics branch here, so a description inside topics but outside an item
			// is set on the channel.
			if (isItem) {
				item.setDescription(tmpStorage.toString());
			} else {
				channel.setDescription(tmpStorage.toString());
			}
		} else if ("link".equals(rawName)) { //$NON-NLS-1$
			if (isItem) {
				item.setLink(tmpStorage.toString());
			} else if (isTopic) {
				image.setLink(tmpStorage.toString());
			} else {
				channel.setLink(tmpStorage.toString());
			}
		} else if ("url".equals(rawName)) { //$NON-NLS-1$
			image.setUrl(tmpStorage.toString());
		} else if ("height".equals(rawName)) { //$NON-NLS-1$
			// The text is not trimmed, so " 40" throws NumberFormatException. An empty element is
			// read as -1, the unset dimension.
			image.setHeight(tmpStorage.length() == 0 ? -1 : Integer.parseInt(tmpStorage.toString()));
		} else if ("width".equals(rawName)) { //$NON-NLS-1$
			image.setWidth(tmpStorage.length() == 0 ? -1 : Integer.parseInt(tmpStorage.toString()));
		} else if ("topic".equals(rawName)) { //$NON-NLS-1$
			item.setTopic(tmpStorage.toString());
		}
	}

	public Channel getChannel() {
		return channel;
	}

	public Content getContent() {
		return content;
	}

	/**
	 * Handles the content extracted from the XML file by the handler, produces
	 * the output in the result type.
	 * 
	 * @param resultType
	 *            the Result type
	 * @param allItems
	 *            <code>true</code> if all entries should be taken into
	 *            account, including those flagged as deleted
	 * @return the result.
	 * @throws IOException
	 * @throws GTPException
	 */
	public abstract Content getContent(NewsContentMarkup resultType,
			boolean allItems) throws IOException, GTPException;

	public Entry getEntry() {
		return entry;
	}

	public Image getImage() {
		return image;
	}

	public Item getItem() {
		return item;
	}

	public String getProvider() {
		return provider;
	}

	public StringBuilder getTmpStorage() {
		return tmpStorage;
	}

	public Topics getTopics() {
		return topics;
	}

	/**
	 * @return the isItem
	 */
	public boolean isItem() {
		return isItem;
	}

	/**
	 * @return the isTopic
	 */
	public boolean isTopic() {
		return isTopic;
	}

	/**
	 * Builds the XML representation of the parsed content.
	 * 
	 * @param encoding
	 *            the encoding of the request
	 * @return the string representing the items
	 * 
	 * @throws GTPException
	 *             if something goes wrong.
	 */
	public String process(String encoding) throws GTPException {
		StringBuilder buffer;
		// With encoding "UTF-8" the prolog is <?xml version="1.0" encoding="UTF-8"?>; a null
		// encoding leaves the attribute out.
		if (encoding != null) {
			buffer = new StringBuilder("<?xml version=\"1.0\" encoding=\"") //$NON-NLS-1$
					.append(encoding).append("\"?>"); //$NON-NLS-1$
		} else {
			buffer = new StringBuilder("<?xml version=\"1.0\"?>"); //$NON-NLS-1$
		}
		buffer.append("<content version=\"1.0.0\">"); //$NON-NLS-1$

		try {

			// content must have been filled by a parse. Any exception on the way, such as a
			// missing channel or topics, is wrapped as GTPException.
			Channel aChannel = content.getChannel();
			buffer.append("<channel>"); //$NON-NLS-1$
			Topics theTopics = aChannel.getTopics();
			buffer.append("<topics>"); //$NON-NLS-1$
			for (Enumeration entries = theTopics.enumerateEntry(); entries
					.hasMoreElements();) {
				Entry anEntry = (Entry) entries.nextElement();
				buffer.append("<entry name=\"").append(SecurityUtils.encodeXML(anEntry.getName())) //$NON-NLS-1$
						.append("\">"); //$NON-NLS-1$
				Image anImage = anEntry.getImage();
				if (anImage != null) {
					buffer.append("<image>"); //$NON-NLS-1$
					if (anImage.getTitle() != null) {
						buffer.append("<title>").append(SecurityUtils.encodeXML(anImage.getTitle())) //$NON-NLS-1$
								.append("</title>"); //$NON-NLS-1$
					} else {
						buffer.append("<title/>"); //$NON-NLS-1$
					}
					if (anImage.getLink() != null) {
						buffer.append("<link>").append(SecurityUtils.encodeXML(anImage.getLink())) //$NON-NLS-1$
								.append("</link>"); //$NON-NLS-1$
					} else {
						buffer.append("<link/>"); //$NON-NLS-1$
					}
					if (anImage.getUrl() != null) {
						buffer.append("<url>").append(SecurityUtils.encodeXML(anImage.getUrl())) //$NON-NLS-1$
								.append("</url>"); //$NON-NLS-1$
					} else {
						buffer.append("<url/>"); //$NON-NLS-1$
					}
					// -1 marks an unset dimension and is written as an empty element.
					if (anImage.getHeight() != -1) {
						buffer.append("<height>").append(anImage.getHeight()) //$NON-NLS-1$
								.append("</height>"); //$NON-NLS-1$
					} else {
						buffer.append("<height/>"); //$NON-NLS-1$
					}
					if (anImage.getWidth() != -1) {
						buffer.append("<width>").append(anImage.getWidth()) //$NON-NLS-1$
								.append("</width>"); //$NON-NLS-1$
					} else {
						buffer.append("<width/>"); //$NON-NLS-1$
					}
					buffer.append("</image>"); //$NON-NLS-1$
				}
				buffer.append("</entry>"); //$NON-NLS-1$
			}
			buffer.append("</topics>"); //$NON-NLS-1$
			for (int i = 0, j = aChannel.getItem().length; i < j; i++) {
				Item anItem = aChannel.getItem()[i];
				// Items flagged deleted are skipped. Only the description is wrapped in CDATA, and
				// other values are escaped.
				if (!anItem.getDeleted()) {
					buffer.append("<item>"); //$NON-NLS-1$
					if (anItem.getTopic() != null) {
						buffer.append("<topic>").append(SecurityUtils.encodeXML(anItem.getTopic())) //$NON-NLS-1$
								.append("</topic>"); //$NON-NLS-1$
					} else {
						buffer.append("<topic/>"); //$NON-NLS-1$
					}
					if (anItem.getTitle() != null) {
						buffer.append("<title>").append(SecurityUtils.encodeXML(anItem.getTitle())) //$NON-NLS-1$
								.append("</title>"); //$NON-NLS-1$
					} else {
						buffer.append("<title/>"); //$NON-NLS-1$
					}
					if (anItem.getLink() != null) {
						buffer.append("<link>").append(SecurityUtils.encodeXML(anItem.getLink())) //$NON-NLS-1$
								.append("</link>"); //$NON-NLS-1$
					} else {
						buffer.append("<link/>"); //$NON-NLS-1$
					}
					buffer.append("<description><![CDATA["); //$NON-NLS-1$
					if (anItem.getDescription() != null) {
						buffer.append(anItem.getDescription().replace("]]>", "]]]]><![CDATA[>")); //$NON-NLS-1$ //$NON-NLS-2$
					}
					buffer.append("]]></description>"); //$NON-NLS-1$
					buffer.append("</item>"); //$NON-NLS-1$
				}
			}
			// Channel title, link and description follow the topics and items rather than
			// preceding them.
			if (aChannel.getTitle() != null) {
				buffer.append("<title>").append(SecurityUtils.encodeXML(aChannel.getTitle())) //$NON-NLS-1$
						.append("</title>"); //$NON-NLS-1$
			} else {
				buffer.append("<title/>"); //$NON-NLS-1$
			}
			if (aChannel.getLink() != null) {
				buffer.append("<link>").append(SecurityUtils.encodeXML(aChannel.getLink())) //$NON-NLS-1$
						.append("</link>"); //$NON-NLS-1$
			} else {
				buffer.append("<link/>"); //$NON-NLS-1$
			}
			if (aChannel.getDescription() != null) {
				buffer.append("<description>") //$NON-NLS-1$
						.append(SecurityUtils.encodeXML(aChannel.getDescription()))
						.append("</description>"); //$NON-NLS-1$
			} else {
				buffer.append("<description/>"); //$NON-NLS-1$
			}

			buffer.append("</channel>"); //$NON-NLS-1$
			buffer.append("</content>"); //$NON-NLS-1$
			return buffer.toString();
		} catch (Exception e) {
			throw new GTPException(null, "Process News Handler", e); //$NON-NLS-1$
		}
	}

	/**
	 * Extract the data from the news file.
	 * 
	 * @param source
	 *            news file location
	 * @return the news content
	 * @throws GTPException
	 */
	public abstract Content read(String source) throws GTPException;

	/**
	 * Serialize data into the XML format defined by the source string.
	 * 
	 * @param source
	 *            source XML string
	 * @throws GTPException
	 */
	public abstract void save(String source) throws GTPException;

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public void setEntry(Entry entry) {
		this.entry = entry;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	/**
	 * Sets the flag setting the current level of depth in news parsing
	 * 
	 * @param isItem
	 *            the isItem flag
	 */
	public void setItem(boolean isItem) {
		this.isItem = isItem;
	}

	/**
	 * Sets the current item.
	 * 
	 * @param item
	 *            the item.
	 */
	public void setItem(Item item) {
		this.item = item;
	}

	public void setTmpStorage(StringBuilder tmpStorage) {
		this.tmpStorage = tmpStorage;
	}

	/**
	 * Sets the flag setting the current level of depth in news parsing
	 * 
	 * @param isTopic
	 *            the isTopic flag
	 */
	public void setTopic(boolean isTopic) {
		this.isTopic = isTopic;
	}

	public void setTopics(Topics topics) {
		this.topics = topics;
	}

	/**
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument() throws SAXException {

		// Only content and tmpStorage are renewed per document. Channel, topics, entry, image and
		// item keep values from an earlier parse until the matching start tag replaces them.
		tmpStorage = new StringBuilder();

		content = new Content();

	}

	/**
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String uri, String localName, String rawName,
			Attributes atts) throws SAXException {

		tmpStorage = new StringBuilder();

		try {
			if ("content".equals(rawName)) { //$NON-NLS-1$
				for (int i = 0, j = atts.getLength(); i < j; i++) {
					// Attributes are matched on local name, which relies on the namespace-aware
					// parser set up in the constructor.
					if ("version".equals(atts.getLocalName(i))) { //$NON-NLS-1$
						content.setVersion(atts.getValue(i));
					}
				}
			} else if ("channel".equals(rawName)) { //$NON-NLS-1$
				channel = new Channel();
			} else if ("topics".equals(rawName)) { //$NON-NLS-1$
				topics = new Topics();
				// isTopic stays true until </topics>, so title and link met in that span go to the
				// current image.
				isTopic = true;
			} else if ("entry".equals(rawName)) { //$NON-NLS-1$
				entry = new Entry();
				for (int i = 0, j = atts.getLength(); i < j; i++) {
					if ("name".equals(atts.getLocalName(i))) { //$NON-NLS-1$
						entry.setName(atts.getValue(i));
					}
				}
			} else if ("image".equals(rawName)) { //$NON-NLS-1$
				image = new Image();
			} else if ("item".equals(rawName)) { //$NON-NLS-1$
				item = new Item();
				isItem = true;
			}
		} catch (Exception e) {
			throw new SAXException("Exception in News Handler : " //$NON-NLS-1$
					+ e.getMessage());
		}
	}

}
