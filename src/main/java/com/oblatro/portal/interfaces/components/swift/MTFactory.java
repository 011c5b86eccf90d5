package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads and holds the SWIFT message definitions read from an XML resource file.
 */
class MTFactory {

	private static final String YES_VALUE = "Y";
	private static final String MANDATORY_PROPERTY = "mandatory";
	
	/**
	 * Created when the class loads; it holds no definitions until initialize has been called at
	 * least once.
	 */
	private static MTFactory singleton = new MTFactory();
	
	/**
	 * Gets the instance from the singleton.
	 * @return MTFactory
	 */
	public static MTFactory getInstance(){return singleton;}
	
	/**
	 * Message definitions keyed by message name; loading a name again replaces the earlier
	 * definition.
	 */
	private final Hashtable swifts = new Hashtable();

	protected MTFactory() {
	    super();
		}
	
	
	/**
	 * Gets a swift from the factory.
	 * @param messageName
	 * @return MT
	 */
	public MT getSwift(String messageName) throws GTPException {
		MT result = (MT)swifts.get(messageName);
		// An unknown name is reported as an exception, so callers never receive null.
		if (result==null) throw new GTPException(null,"Unable to retrieve the SWIFT resource file, message : " +messageName);
		return result;
	}

	/**
	 * Initializes the factory from XML data. Each call loads the given file and adds or replaces its message definitions.
	 * @param swiftsxmlfile another XML file to load
	 */
	public void initialize(String swiftsxmlfile) throws Exception {
	   try {
	   	URL url = PortalResources.getResource(swiftsxmlfile);
	   	DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	   	Document doc;
	   	InputStream in = url.openStream();
	   	try {
	   		doc = parser.parse(in);
	   	} finally {
	   		in.close();
	   	}
	   	
			if (doc!=null)	{
				NodeList nodes = doc.getElementsByTagName("messages");
				if (nodes.getLength()>0) {
					nodes = nodes.item(0).getChildNodes();
					MT MTstructure = null;
					for (int i=0;i<nodes.getLength();i++) {
						Node node = nodes.item(i);
						if ((Node.ELEMENT_NODE==node.getNodeType()) && "message".equals(node.getNodeName())) {
							MTstructure = parseMessage(node);
							// A value other than null or "0" names an enveloped message, which
							// must already be stored from earlier in this file or an earlier call;
							// otherwise the merge fails and the call ends in the exception below,
							// keeping messages stored before it.
							if (MTstructure.getEnvelopped_msg_no() != null && !"0".equals(MTstructure.getEnvelopped_msg_no())) {
								updateMessage(MTstructure);
							}
							MTstructure.setType("SWIFT");
							swifts.put(MTstructure.getName(),MTstructure);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing resource, a missing required attribute or a bad
			// seq_no, is wrapped here.
			throw new GTPException(null,"Unable to initialize the SWIFT Interface manager",e);
		}

	}


	/**
	 * Gets all the text values of this node, without calling 
	 * recursively the children what can contain INCLUDE or EXCLUDE tags, cause only the text values are interesting.
	 * @param node
	 * @return String
	 */
	protected String getTextValue(Node node) {
		// Only direct text children count: for <x>ab<y>c</y>d</x> the result is "abd". CDATA
		// sections are a separate node type and are skipped.
		StringBuilder result = new StringBuilder();
		NodeList nodes = node.getChildNodes();
		for (int i=0; i<nodes.getLength();i++) {
				Node child = nodes.item(i);
				if (Node.TEXT_NODE==child.getNodeType()) {
					result.append(child.getNodeValue());
				}
			}
		return result.toString();
	}


    /**
     * Parses an exclude tag.
     * @param node the XML node to parse
     * @return String
     */
    protected String parseExcludeTag(Node node) {
		return getTextValue(node);
	}


	/**
	 * Parses an include tag.
	 * @param node the XML node to parse
	 * @return String
	 */
	protected String parseIncludeTag(Node node) {
		return getTextValue(node);
	}

	/**
	 * Parses a message.
	 * @param node the XML node to parse
	 * @return MT
	 */
	protected MT parseMessage(Node node) {
		MT result = new MT();
		Node attribute;
		NamedNodeMap attributes = node.getAttributes();
		// name, swift_size, telex_size, extension_no and description are required; a missing one
		// throws NullPointerException. envelopped_msg and extension may be absent.
		result.setName(attributes.getNamedItem("name").getNodeValue());
		attribute = attributes.getNamedItem("envelopped_msg");
		if (attribute != null) {
			result.setEnvelopped_msg_no(attribute.getNodeValue());
		}
		result.setSWIFTSize(attributes.getNamedItem("swift_size").getNodeValue());
		result.setTELEXSize(attributes.getNamedItem("telex_size").getNodeValue());
		result.setExtension_no(attributes.getNamedItem("extension_no").getNodeValue());
		result.setDescription(attributes.getNamedItem("description").getNodeValue());
		attribute = attributes.getNamedItem("extension");
        if (attribute!=null) result.setExtension(attribute.getNodeValue());
		NodeList nodes = node.getChildNodes();
		if (nodes.getLength()>0) {
			for (int i=0;i<nodes.getLength();i++) {
				node = nodes.item(i);
				if (Node.ELEMENT_NODE==node.getNodeType() && "tags".equals(node.getNodeName())) {
					NodeList tags = node.getChildNodes();
					for (int j=0;j<tags.getLength();j++) {
						node = tags.item(j);
						if (Node.ELEMENT_NODE==node.getNodeType() && "tag".equals(node.getNodeName())) {
							MTTag tag = parseTag(node);
							tag.setParent(result);
							result.getTags().add(tag);
						}
					}
				}
			}
		}
		// Sorts by seq_no; the sort is stable, so tags with equal seq_no keep document order.
		Collections.sort(result.getTags());
		return result;
	}

	/**
	 * Updates a message with the tags contained in the envelopped_msg.
	 * @param messageStructure
	 */
	protected void updateMessage(MT messageStructure) {
		MTTag tag;
		MTTag messageTag;
		// Enveloped tags are appended after the message's own tags. An own tag with seq_no -1 and
		// the same name replaces the enveloped one and is moved to the end. Each appended tag gets
		// the list size before its step plus one: three own tags and two enveloped ones give 4 and
		// 5. The list is not sorted again.
		MT enveloppedMsgStructure = (MT)swifts.get(messageStructure.getEnvelopped_msg_no());
		Vector tags = enveloppedMsgStructure.getTags();
		for(int i=0;i<tags.size();i++) {
			tag=(MTTag)tags.elementAt(i);
			boolean addTag=true;
			int nbTag=messageStructure.getTags().size();
			messageTag=null;
			Iterator iterator=messageStructure.getTags().iterator();
			while (iterator.hasNext()) {
				messageTag=(MTTag)iterator.next();
				if (messageTag.getSeq_no()==-1 && tag.getName().equals(messageTag.getName())) {
					iterator.remove();
					addTag=false;
					break;
				}
			}//end of while
			if (addTag) {
				messageStructure.getTags().add(tag);
				nbTag++;
				tag.setSeq_no(nbTag);
			} else {
				messageStructure.getTags().add(messageTag);
				nbTag++;
				messageTag.setSeq_no(nbTag);
			}
		}//end of for
	}

	/**
	 * Parses an option tag.
	 * @param tag
	 * @param node the XML node to parse 
	 * @return Vector
	 */
	protected Vector parseOptionTag(MTTag tag, Node node) {
		// Only subtag children are read; their parent is the owning tag, not the option.
		Vector result = new Vector();
		NodeList nodes = node.getChildNodes();
		for (int i=0;i<nodes.getLength();i++) {
			node = nodes.item(i);
			if (Node.ELEMENT_NODE==node.getNodeType() && "subtag".equals(node.getNodeName())) {
				MTSubTag ST = parseSubTag(node);
				ST.setParent(tag);
				result.add(ST);
			}
		}
		return result;
	}

	/**
	 * Parses a sub tag.
	 * @param node the XML node to parse
	 * @return MTSubTag
	 */
	protected MTSubTag parseSubTag(Node node) {
		MTSubTag result = new MTSubTag();
		NamedNodeMap attributes = node.getAttributes();
		result.setDescription(attributes.getNamedItem("description").getNodeValue());
		// Flags are true only for the exact value "Y". Every attribute read here except validate
		// is required.
		result.setMandatory(YES_VALUE.equals(attributes.getNamedItem(MANDATORY_PROPERTY).getNodeValue()));
		result.setType(attributes.getNamedItem("type").getNodeValue());
		result.setLength(attributes.getNamedItem("length").getNodeValue());
		result.setLines(attributes.getNamedItem("lines").getNodeValue());
		result.setPrefix(attributes.getNamedItem("prefix").getNodeValue());
		result.setSuffix(attributes.getNamedItem("suffix").getNodeValue());
		result.setLinefeed(YES_VALUE.equals(attributes.getNamedItem("linefeed").getNodeValue()));
		result.setBindtype(attributes.getNamedItem("bindtype").getNodeValue());
		result.setBindsrc(attributes.getNamedItem("bindsrc").getNodeValue());
		
		Node nodeValidate = attributes.getNamedItem("validate");
		// validate defaults to true; only the literal "false" turns it off.
		if (nodeValidate!=null  && "false".equals(nodeValidate.getNodeValue())) result.setValidate(false);
		else result.setValidate(true);
		
		result.setName(getTextValue(node));
		return result;
	}

	/**
	 * Parses a tag.
	 * @param node the XML node to parse
	 * @return MTTag
	 */
	protected MTTag parseTag(Node node) {
		MTTag result = new MTTag();
		NamedNodeMap attributes = node.getAttributes();
		result.setName(attributes.getNamedItem("name").getNodeValue());
		result.setMandatory(YES_VALUE.equals(attributes.getNamedItem(MANDATORY_PROPERTY).getNodeValue()));
		result.setInsert(YES_VALUE.equals(attributes.getNamedItem("insert").getNodeValue()));
		result.setExtension(YES_VALUE.equals(attributes.getNamedItem("extension").getNodeValue()));
		result.setDescription(attributes.getNamedItem("description").getNodeValue());
		result.setLinefeed(YES_VALUE.equals(attributes.getNamedItem("linefeed").getNodeValue()));
		// seq_no must be an integer or parsing throws NumberFormatException.
		result.setSeq_no(Integer.parseInt(attributes.getNamedItem("seq_no").getNodeValue()));
		Node attribute = attributes.getNamedItem("extensionName");
		if (attribute!=null) result.setExtensionName(attribute.getNodeValue());
		NodeList nodes = node.getChildNodes();
		for (int i=0;i<nodes.getLength();i++) {
			node = nodes.item(i);
			if (Node.ELEMENT_NODE==node.getNodeType()) {
				if ("subtag".equals(node.getNodeName())) {
					MTSubTag ST = parseSubTag(node);
					ST.setParent(result);
					result.getSubtags().add(ST);
				}
				if ("option".equals(node.getNodeName())) {
					// Options are keyed by their name attribute; a repeated name replaces the
					// earlier option.
					result.getOptions().put(node.getAttributes().getNamedItem("name").getNodeValue(),parseOptionTag(result,node));
				}
				if ("include".equals(node.getNodeName())) {
					result.getIncludes().add(parseIncludeTag(node));
				}
				if ("exclude".equals(node.getNodeName())) {
					result.getExcludes().add(parseExcludeTag(node));
				}
			}
		}
		return result;
	}
}
