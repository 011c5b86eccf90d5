package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.components.tsu.TMErrorMessageManager;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.tsu.util.common.Tools;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.xpath.XPathAPI;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * 
 *Class to validate incoming TMAs against corresponding XSDs.
 * it obtains the value we get from <Document xmlns:tns="urn:iso:std:ifec:XSDNAME"
 * Constructs the XSD name as XSDNAME.xsd, if found validates the incoming TMA
 * In case of any error it stores the error message in the error repository.
 */
public class TMAXSDValidator extends AbstractObjectProducer implements ObjectConsumer
{

	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(TMAXSDValidator.class);

	/**
	 * Validates the incoming TMA against its XSD.
	 * @param object -
	 *            the object to be processed
	 * @throws InterfaceException -
	 *             any exception occurred during the execution
	 */
	public void handle(Object object) throws InterfaceException
	{
		LOG.debug("TMAXSDValidator - starts here");
		String mode = (String) getEnvironment().getEntry("mode");
		 // Validation of Incoming XML against the XSD will make this obj to true.
		boolean isXMLConforming = false;
		String fileName = null;
		String msgType = null;
		String companyId = null;
		try
		{
			getEnvironment().setEntry("xsdValidationFailed", false);
			getEnvironment().setEntry("tmaBankAlert", false);
			StringBuilder incomingXmlAsString = new StringBuilder(object.toString());
			// Dynamically constructs validating XSD name from the incoming XML
			msgType = getXsd((incomingXmlAsString));
			String validatingXSD = msgType + ".xsd";
			String validatingXsdPath = DefaultResourceProvider.TMA_VALIDATING_XSD + validatingXSD;
			LOG.info(validatingXsdPath);
			isXMLConforming = isXMLConformingXSD(incomingXmlAsString.toString(),validatingXsdPath);
			if (!isXMLConforming)
			{
			    // empty error list for the alerts
			    List<String> erroList = new ArrayList<String>();
			    getEnvironment().setEntry("errorList", erroList);
                getEnvironment().setEntry("xsdValidationFailed", true);
                fileName = ((String) getEnvironment().getEntry("filename"));
				LOG.error("Incoming XML: " + getEnvironment().getEntry("filename")
						+ " is not conforming to XSD: " + validatingXSD);
			}
			fire(object);
		}
		catch (Exception e)
		{
			isXMLConforming = false;
			throw new InterfaceException("Incoming Initiator", e);
		}
		finally
		{
			// error message will be stored
			if (!isXMLConforming)
			{
				// the error is stored under the default audit company
				TMErrorMessageManager messagemanager = new TMErrorMessageManager();
				String companyAbbvName = DefaultResourceProvider.getResource("AUDIT_DEFAULT_COMPANY");
				try
                {
                    companyId = Tools.getCompanyIdFromCompName(companyAbbvName);
                }
                catch (CompanyNotFoundException e)
                {
                    LOG.debug("TMAXSDValidator - Company Not Found Exception."+e.getMessage());
                }
                catch (GTPException e)
                {
                    LOG.debug("TMAXSDValidator - GTPException : Root Cause : "+e.getMessage());
                }
				if ("test_save".equals(mode))
				{
				    LOG.info("Calling tmXSDValidator in test mode. No saving taking place. just put the object in the environment.");
				    InterfaceUtil.putInTestResults(getEnvironment(),getClass().getSimpleName(), object);
				}
				else
				{
				    messagemanager.insertErrorMessage(object, fileName, msgType, "01", companyId);
				}
			}
		}
		LOG.debug("TMAXSDValidator - ends here.");
	}

	/**
	 * Validate incoming TMA against the XSD.
	 * @param xmlString, This is incoming TMA as a String.
	 * @param xsdPath, This is path of XSD with which the incoming Document(TMA)
	 *            needs to be validated.
	 * @return boolean, returns true if incoming document conforms xsd, otherwise false.
	 */
	private boolean isXMLConformingXSD(String xmlString, String xsdPath)
	{
		try
		{
            
			SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			URL xsdURL = PortalResources.getResource(xsdPath);
			Schema schema = factory.newSchema(xsdURL);
			Validator validator = schema.newValidator();
			// The message is read by a parser that loads no external entity or DTD.
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			validator.validate(new SAXSource(parserFactory.newSAXParser().getXMLReader(),
					new InputSource(new StringReader(xmlString))));
			LOG.info("\nIncoming XML conforms to the XSD in context.");
			return true;
		}

		catch (IOException | ParserConfigurationException ioe)
		{
			LOG.info("IOException: " + ioe.getMessage(), ioe);
			return false;
		}
		catch (SAXParseException spe)
		{
            
			LOG.info("SAXException: occured while parsing the XML "
                     + getEnvironment().getEntry("filename") + " at (Line#"
					+ spe.getLineNumber() + ", Column#" + spe.getColumnNumber() + ")", spe);
			return false;
		}
		catch (SAXException saxException)
		{
			LOG.info("SAXException: " + saxException.getMessage(), saxException);
			return false;
		}
	}

	/**
	 * Parses the incoming XML to find out name of XSD using which the incoming
	 * XML will be validated.
	 * @param xmlString, incoming document(TMA) as a String.
	 * @return String, dynamically constructed XSD name which will be used to
	 *         validate incoming TMA
	 * @throws InterfaceException
	 */
	private String getXsd(StringBuilder xmlString) throws InterfaceException
	{
		String validatingXsdName = null;
		try
		{

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities are not resolved from the incoming document
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			Document document = docBuilder.parse(new InputSource(new StringReader(xmlString.toString())));
			String query = "//Document";
			NodeIterator iter = XPathAPI.selectNodeIterator(document, query);
			for (Node optionNode = iter.nextNode(); optionNode != null; optionNode = iter.nextNode())
			{
				Node xmlnsNode = optionNode.getAttributes().getNamedItem("xmlns");
				if (xmlnsNode == null)
				{
					continue;
				}
				String xmlnsNodeValue = xmlnsNode.getNodeValue();
				validatingXsdName = xmlnsNodeValue.substring(xmlnsNodeValue.lastIndexOf(":") + 1,
						xmlnsNodeValue.length());
                
				LOG.info(xmlnsNodeValue + "\n" + "Validating XSD name is:" + validatingXsdName
						+ ".xsd");
			}
			return validatingXsdName;
		}
		catch (Exception e)
		{
			LOG.error("Exception while validating TM against the XSD");
			throw new InterfaceException(e);
		}
	}
}
