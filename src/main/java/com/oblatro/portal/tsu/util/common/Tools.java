package com.oblatro.portal.tsu.util.common;

import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.CrossReferenceTool;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.SchemaBasedXMLVisitor;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.DefaultGTPRunData;
import com.oblatro.portal.tsu.common.MasterBaselineFile;
import com.oblatro.portal.tsu.common.MasterTSUMessage;
import com.oblatro.portal.tsu.common.MasterTSUMessageFile;
import com.oblatro.portal.tsu.common.TSUMessageFile;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.servlet.TurbineServlet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Class which handles basic XML operation
 * 
 */
public class Tools
{
   private static final Logger LOG             = 
		   LoggerFactory.getLogger(Tools.class);
   
   // Date Format to be used when reading a TSU Date
   private final static String W3C_ISO_DATE_FORMAT = "yyyy-MM-dd";
   /**
    * HH is the hour field counted 0 to 23.
    */
   private final static String W3C_ISO_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
   // Default XML Header
   private static final String XML_HEADER = "<?xml version = \"1.0\" encoding = \"UTF-8\"?>";
   
   
   private final static String TSU_MESSAGE_DETAILS = "tsu_message_details";
   private final static String REF_ID = "ref_id";
   
   private final static String COMPANY_ID = "company_id";
   private final static String COMPANY_NAME = "company_name";
   
   private final static String BANK_DETAILS = "bank_details";
   private final static String BANK_ABBV_NAME = "bank_abbv_name";
   private final static String BANK_NAME = "bank_name";
   private final static String BANK_ADDR_LINE_1 = "bank_addr_line_1";
   private final static String BANK_ADDR_LINE_2 = "bank_addr_line_2";
   private final static String BANK_DOM = "bank_dom";
   private final static String BANK_REF = "bank_ref";
   
   private final static String ORDERED_AMT=			"ordered_amt";
   private final static String CUR_CODE=			"cur_code";
   private final static String LINK_REF_ID = "link_ref_id";
   
   private final static String BANK_ISO_CODE = "bank_iso_code";
   
   /**
    * The first column is a literal 'EA' or 'IO' telling which table the BIC came from; isSeller
    * relies on these two values.
    */
   private static String RETRIEVE_BIC = 
		   "select 'EA',SELLER_BANK_BIC from GTP_PRODUCT_EA_TNX where tid = ? union select 'IO',BUYER_BANK_BIC from GTP_PRODUCT_IO_TNX where tid = ?";
   
   /**
    * ackId is a TM transaction tnx_id. The buyer or seller BIC is reached through that
    * transaction's link_ref_id.
    */
   private static String RETRIEVE_BIC_FROM_LINK_REF = 
	   "SELECT 'IO', a.BUYER_BANK_BIC FROM GTP_PRODUCT_IO_TNX a INNER JOIN GTP_PRODUCT_TM_TNX b ON a.ref_id = b.link_ref_id " +
	   "WHERE b.tnx_id = ? union Select 'EA', a.SELLER_BANK_BIC FROM GTP_PRODUCT_EA_TNX a INNER JOIN GTP_PRODUCT_TM_TNX b ON " +
	   "a.ref_id = b.link_ref_id WHERE b.tnx_id = ?";
   
	/**
	 * BIC reg ex (Bank Identifier Code)
	 */
   public static final String BIC_REGEX = "^([A-Z]){6,6}[A-Z2-9][A-NP-Z0-9]([A-Z0-9]{3,3}){0,1}$";
   
	/**
	 * IBAN reg ex (International Bank Account Code)
	 */
   public static final String IBAN_REGEX = "^([a-zA-Z]){2,2}[0-9]{2,2}[a-zA-Z0-9]{1,30}$";
   
   /**
    * BBAN reg ex (Basic Bank Account Code)
    */
    public static final String BBAN_REGEX = "^([a-zA-Z0-9]){1,30}$";
   
	/**
	 * UPIC reg ex (Universal Payment Identification Code)
	 */
    public static final String UPIC_REGEX = "^([0-9]){8,17}$";
    
    private static final String TMA_MASTER_STRING = "SELECT count(*) FROM GTP_PRODUCT_TM WHERE TID = ?";
    private static final String TMA_MASTER_STRING_ACK = "SELECT count(*) FROM GTP_PRODUCT_TM_TNX WHERE TNX_ID = ?";

   /**
    * Adds a namespace prefix to an XML document.
    * It applies the prefix stylesheet, in which the placeholder namespace
    * is replaced by the namespace given in parameter.
    * @param xmlString XML Document
    * @param prefix Prefix to add
    * @param namespace Namespace of the prefix
    * @return String XML Document
    */
   public static String addTSUPrefix(String xmlString, String prefix, String namespace) throws Exception{
	   	// First, the XSLT Content is loaded
	    InputStream inputStream = PortalResources.getResource(
			  URLAliasesResourceProvider.STYLESHEET_TSU_ADD_PREFIX_URL).openStream();
	    // No charset is given, so the stylesheet is decoded with the platform default.
	    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
	    String line = null;
	    StringBuilder buffer = new StringBuilder();
	    // Lines are re-joined with "\n", so the stylesheet text always ends with a newline
	    // whatever its original line endings.
	    while ((line = in.readLine()) != null) {
	        buffer.append(line).append("\n");
	    }
	    in.close();
	  	// It is replaced the Namespace by the correct namespace (set as
	  	// resource)
	  	String stylesheetString = Utils.replace(buffer.toString(), 
	  			"uri:some-name-space", namespace);
	    // Transformation is executed
	  	String content =
		   ((XSLTService)TurbineServices.getInstance().getService(
			  "XSLTService")).transform(
			     new StreamSource(new StringReader(xmlString)),
			     new StreamSource(new StringReader(stylesheetString)),
			     null);
	    return content;
   }
 
   /**
    * Converts a date in XML ISO format (2005-01-30) 
    * to MTP format (depending on the locale [language]).
    * @param dateString
    * @param language
    * @return String
    */
   public static String convertISODate2MTPDate (String dateString,String language) {
	   if (dateString != null && !"".equals(dateString)) {
		  String dateFormat = W3C_ISO_DATE_FORMAT;
		  SimpleDateFormat formatter = new SimpleDateFormat(dateFormat.trim());
		  // parse with a ParsePosition stops at the first character the pattern doesn't match. It
		  // signals failure by returning null instead of throwing, and it ignores trailing text:
		  // "2005-01-30Z" parses as 30 January 2005.
		  Date date = formatter.parse(dateString, new ParsePosition(0));
		  StringBuffer dateBuffer = new StringBuffer();
	      formatter =new SimpleDateFormat(Localization.getGTPString(
			     language, "DATE_FORMAT"));
	      // The FieldPosition only receives the offsets of the day field in the output; it doesn't
	      // limit what is formatted.
	      FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);
	      formatter.format(date, dateBuffer, pos);
	      return dateBuffer.toString();
	   } else {
		   return null;
	   }
   }
   
   /**
    * Converts a date time in XML ISO DateTime format (2005-01-30T08:00:00) 
    * to an MTP date (depending on the locale [language]).
    * @param dateTimeString
    * @param language
    * @return String
    */
   public static String convertISODateTime2MTPDate (String dateTimeString,String language) {
	   if (dateTimeString != null && !"".equals(dateTimeString)) {
		  String dateFormat = W3C_ISO_DATETIME_FORMAT;
		  SimpleDateFormat formatter = new SimpleDateFormat(dateFormat.trim());
		  // The time part is parsed but only the localized DATE_FORMAT is applied, so the output
		  // carries the date alone.
		  Date date = formatter.parse(dateTimeString, new ParsePosition(0));
		  StringBuffer dateBuffer = new StringBuffer();
	      formatter =new SimpleDateFormat(Localization.getGTPString(
			     language, "DATE_FORMAT"));
	      FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);
	      formatter.format(date, dateBuffer, pos);
	      return dateBuffer.toString();
	   } else {
		   return null;
	   }
   }
   
   /**
    * Converts a date in XML ISO DateTime format (2005-01-30T08:00:00) 
    * to MTP format (depending on the locale [language]).
    * @param dateTimeString
    * @param language
    * @return String
    */
   public static String convertISODateTime2MTPDateTime (String dateTimeString,String language) {
	   if (dateTimeString != null && !"".equals(dateTimeString)) {
		  String dateFormat = W3C_ISO_DATETIME_FORMAT;
		  SimpleDateFormat formatter = new SimpleDateFormat(dateFormat.trim());
		  Date date = formatter.parse(dateTimeString, new ParsePosition(0));
		  StringBuffer dateBuffer = new StringBuffer();
	      formatter =new SimpleDateFormat(Localization.getGTPString(
			     language, "DATE_TIME_FORMAT"));
	      FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);
	      formatter.format(date, dateBuffer, pos);
	      return dateBuffer.toString();
	   } else {
		   return null;
	   }
   }
   
   /**
    * Converts an MTP amount to TSU format by removing its grouping commas.
    * @param amountString
    * @return String amount
    */
   public static String convertMTPAmount2TSUAmount (String amountString) {
	   if (amountString != null && !"".equals(amountString)) {
		   // Only grouping commas are removed: "1,234.50" gives "1234.50". Null or empty input
		   // gives null.
		   String amount = amountString.replace(",", "");
		   return amount;
	   } else {
		   return null;
	   }
   }
   
   /**
    * Converts a simple XML string into a XML Node
    * @param xmlString
    * @return Node
    * @throws Exception
    */
   public static Node convertToNode(String xmlString) throws Exception{
	   if (xmlString != null && !"".equals(xmlString)) {
		   DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		   factory.setValidating (false);	
		   // Ignoring comments stops a leading comment from being returned as the first child
		   // below.
		   factory.setIgnoringComments (true);
		   // External entities are never resolved
		   factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		   factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	
		   DocumentBuilder builder = factory.newDocumentBuilder ();
	
		   StringReader reader = new StringReader(xmlString);
		   InputSource xml_in =	new InputSource (reader);
		   org.w3c.dom.Document doc = builder.parse (xml_in);
	
		   // Returns the first child of the Document, normally the root element. A DOCTYPE or
		   // processing instruction before the root would come first.
		   return doc.getFirstChild();
	   } else {
		   // Empty or null input gives an empty Document rather than null, so callers get a node
		   // with no children.
		   return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	   }
   }
   
   /**
    * Converts an amount in TSU format to the default MTP amount representation,
    * ensuring it contains a decimal part even if not set.
    * @param amountString
    * @return String
    */
   public static String convertTSUAmount2MTPAmount (String amountString) {
	   String newAmountString=ConvertTools.getDefaultAmountRepresentation(amountString,"");
	   // No dot in the default representation means no decimal part, so two zero decimals are
	   // appended: "1500" gives "1500.00".
	   if (newAmountString.indexOf('.')==-1) {
		   newAmountString=newAmountString+".00";
	   }
	   return newAmountString;
   }
   
   /**
    * Converts an amount in TSU format to an MTP amount formatted for the
    * given currency and language.
    * @param amountString
    * @return String
    */
   public static String convertTSUAmount2MTPAmount (String amountString, String currency, String language) {
	   if (amountString != null && !"".equals(amountString)) {
		   // Commas are stripped first because BigDecimal doesn't accept grouping separators:
		   // "1,000.5" becomes 1000.5.
		   String amount = amountString.replace(",", "");
		   String convertedAmount = null;

		   try {
				convertedAmount= ConvertTools.bigDecimalToAmountString(
				   new BigDecimal(amount), currency, language);
			} catch (Exception exc)
			{
				// A conversion failure is logged and not rethrown, so the method then returns
				// null.
				GTPException.log("Error in converting bigdecimal to string", exc);
			}
		   
		   return convertedAmount;
	   } else {
		   return null;
	   }
   }
   
   /**
    * Transforms a baseline with the given stylesheet, passing the optional
    * status as the baselineStatus parameter.
    * @param lastBaseline
    * @param stylesheet
    * @param status
    * @return String
    * @throws Exception
    */
   public static String createBaseline(String lastBaseline,
		   String stylesheet, String status) throws Exception{
	   Transformer transformer = 
	   	TransformerFactory.newInstance().newTransformer(
	   		new StreamSource(TurbineServlet.getResource(stylesheet).toString()));
	   	// Without a status the parameter isn't set, so the stylesheet's own default for
	   	// baselineStatus applies.
	   	if (status != null)
		   transformer.setParameter("baselineStatus", status);
	   	StringWriter sw = new StringWriter();
	   	StreamResult sr = new StreamResult(sw);
	   	transformer.transform( new StreamSource(new StringReader(lastBaseline)), sr);
	   	return sw.toString();
   }
   
   /**
    * Creates an xml baseline string based on a node from an xml message. The node is passed
    * as parameter and if an optional prefix is passed, it is first removed from the generated document
    * @param xmlMessage Xml Document
    * @param node Node to extract
    * @param prefix Prefix (namespace/tag qualifier)
    * @return String
    */
   public static String createXMLBaseline(String xmlMessage, String node, String prefix) {
	   java.util.List elementsTree=new java.util.ArrayList();
	   // The element looked for is "prefix:node", or just node when the prefix is null or empty.
	   elementsTree.add((prefix==null||"".equals(prefix))?node:prefix+":"+node);
	   String baselineContent = extractXmlNodeValue(xmlMessage,elementsTree);
	   if (prefix!=null) {
		   // Every occurrence of "prefix:" is removed, in text as well as in tag names.
		   baselineContent = Utils.replace(baselineContent, prefix+":","");
	   }
	   StringBuilder result = new StringBuilder();
	   // The extracted content is wrapped in a Baseln root under the UTF-8 XML header.
	   result.append(XML_HEADER)
		     .append("<Baseln>")
		     .append(baselineContent)
		     .append("</Baseln>");
	   return result.toString();
   }
   
   /**
    * Creates an xml baseline string based on a node from an xml message. The node is passed
    * as parameter and if an optional prefix is passed, it is first removed from the generated document.
    * Adding the transformation for full push through report to baseline
    * @param xmlMessage Xml Document
    * @param node Node to extract
    * @param prefix Prefix (namespace/tag qualifier)
    * @return String
    * @throws Exception 
    */
   public static String createXMLBaselineFromFullPushThroughReport(String xmlMessage, String node, String prefix) 
   throws Exception {
	   java.util.List elementsTree=new java.util.ArrayList();
	   elementsTree.add((prefix==null||"".equals(prefix))?node:prefix+":"+node);
	   String baselineContent = extractXmlNodeValue(xmlMessage,elementsTree);
	   if (prefix!=null) {
		   baselineContent = Utils.replace(baselineContent, prefix+":","");
	   }
	   StringBuilder result = new StringBuilder();
	   result.append(XML_HEADER)
			.append("<Baseln>")
			.append(baselineContent)
		    .append("</Baseln>");
	   
	// Parameters passed to the stylesheet
   	Map dic = new HashMap();
   	// A fresh DefaultGTPRunData is passed to the stylesheet under the parameter name "rundata".
   	dic.put("rundata", new DefaultGTPRunData());
	
	String stylesheet = URLAliasesResourceProvider.STYLESHEET_TSMT_019_TO_BASELINE_URL;
			
   	// Execute the transformation
	final String baseline =
	((XSLTService)TurbineServices.getInstance().getService(
	"XSLTService")).transform(
	new StreamSource(new StringReader(result.toString())),
	PortalResources.getResource(stylesheet), dic);

  return baseline;
   }
   
   /**
    * Creates an xml baseline string based on a node from an xml message. The node is passed
    * as parameter and if an optional prefix is passed, it is not removed from the generated document
    * @param xmlMessage Xml Document
    * @param node Node to extract
    * @param prefix Prefix (namespace/tag qualifier)
    * @return String
    */
   public static String createXMLBaselineV2(String xmlMessage, String node, String prefix) {
	   // Same extraction as createXMLBaseline, but the prefix stays in the returned tags.
	   java.util.List elementsTree=new java.util.ArrayList();
	   elementsTree.add((prefix==null||"".equals(prefix))?node:prefix+":"+node);
	   String baselineContent = extractXmlNodeValue(xmlMessage,elementsTree);
	   StringBuilder result = new StringBuilder();
	   result.append(XML_HEADER)
		     .append("<Baseln>")
		     .append(baselineContent)
		     .append("</Baseln>");
	   return result.toString();
   }
   
   /**
    * Checks if an invoice file exist for the given BIC code and reference ID
    * @param invoiceRefId Invoice reference ID
    * @param bicCode BIC code
    * @return boolean
    * @throws Exception
    */
   public static boolean doesInvoiceExist(String invoiceRefId, String bicCode) throws Exception{
	   	MasterProductFile invoiceFile = ProductFactory.newMasterProductFile("IN");
	   	invoiceFile.retrieveFileFromExisting(invoiceRefId);
		// The isEmpty test short-circuits, so the main bank of a missing invoice is never read.
		// bicCode must be non-null, and the comparison is case-sensitive, unlike the BIC checks in
		// isSeller.
		if (invoiceFile.isEmpty() || !bicCode.equals(invoiceFile.getMain_bank().getIso_code().getValue())){
			return false;
		} else{
			return true;
		}
   }
   /**
    * Checks the existence of the TM master (or of the TM transaction for
    * an acknowledgement message)
    * 
    * @param transactionTid corresponding transaction TID (transaction ID for message type 001)
    * @param messageType message type
    * @return True if it exists
    * @throws GTPException
    */
   public static boolean doesMasterExist(String transactionTid,String messageType) throws GTPException
   {
	   boolean exist_flag = false;

	   Connection con = null;
	   PreparedStatement preparedStmt= null;
	   ResultSet rset= null;
	   int j;
	   
		try 
		{
			con = PoolBrokerService.getConnection();
			// For "001" the value is a transaction id checked in GTP_PRODUCT_TM_TNX; for every
			// other type it is a TID checked in the GTP_PRODUCT_TM master.
			if("001".equalsIgnoreCase(messageType)){
				preparedStmt = con.prepareStatement(TMA_MASTER_STRING_ACK);
			}else{
				preparedStmt = con.prepareStatement(TMA_MASTER_STRING);
			}
		
			preparedStmt.setString(1, transactionTid);
			rset = preparedStmt.executeQuery();
			
			// count(*) returns a single row; any non-zero count means the record exists.
			while(rset.next())
			{
				j = rset.getInt(1);
				
				if(j != 0)
					exist_flag = true;
			}

			return exist_flag;
		} 
        catch(Exception e)
        {
        	LOG.error("Retrieve TM Message Error:", e);
            throw new GTPException("Retrieve TM Message Error:" + transactionTid,e);
        }
        finally
        {
           try
           {
        	   // The result set is only closed together with a non-null statement. The connection
        	   // is released in every case.
        	   if(preparedStmt != null)
       		    {
            		if(rset != null)
            		{
            			rset.close();
            			rset = null;
            		}
            		preparedStmt.close();
            		preparedStmt= null;
        		}
        	   
           }
           catch(SQLException e)
           {
              if (LOG.isDebugEnabled())
            	  LOG.debug("Checking isMaster Exist while retrieving TID  : " + transactionTid);
              LOG.error("SQL Exception : Retrieve TM Message Error:" + transactionTid,e);
           }
           PoolBrokerService.releaseConnection(con);
        }

   }  
   
   /**
    * Checks if a product file exist for the given product code and reference ID
    * @param refId Product reference ID
    * @param productCode Product Code
    * @return boolean
    * @throws Exception
    */
   public static boolean doesProductExist(String productCode, String refId) throws Exception{
		// Argument order is (productCode, refId), the reverse of doesInvoiceExist's (refId,
		// bicCode).
		MasterProductFile productFile = ProductFactory.newMasterProductFile(productCode);
		productFile.retrieveFileFromExisting(refId);
		return !(productFile.isEmpty());
   }
   
   /**
    * Creates the final XML based on a reference ID.
    * @param refId  Reference ID
    * @return String XML Document
    * @throws GTPException 
    */
   public static String exportedXMLFile(String productCode, String refId) throws GTPException{
	   MasterProductFile file = ProductFactory.newMasterProductFile(productCode);
	   file.retrieveFileFromExisting(refId);
	   TransactionProductFile transactionFile = 
	   	ProductFactory.newTransactionProductFile(file);
	   SchemaBasedXMLVisitor schemaVisit=new SchemaBasedXMLVisitor();
	   // Attachments aren't embedded and the export path is empty, so the XML holds the file data
	   // only.
	   schemaVisit.setEmbedAttachments(false);
	   schemaVisit.setExportPath("");
	   transactionFile.accept(schemaVisit);
	   return schemaVisit.toString();
   }
   
   /**
    * Extracts the content between the opening and the closing tags of the
    * first element with the given name.
    * @return String, or null if the element isn't found
    */
   public static String extractInnerNodeValue(String xml, String tagName) {
	   // Only an exact "<tag>" start tag is found here; a start tag carrying attributes gives
	   // null.
	   int pos = xml.indexOf("<"+tagName+">");
	   int endPos = xml.indexOf("</"+tagName+">");
	   if (pos != -1 && endPos != -1) {
		   // +2 skips "<" and ">". For example, "<Amt>10</Amt>" with "Amt" starts at 0+3+2 = 5 and
		   // returns "10".
		   return xml.substring(pos+tagName.length()+2, endPos);
	   } else {
		   return null;
	   }
   }
   
   /**
    * Extracts the first element with the given name, including its opening
    * and closing tags.
    * @return String, or null if the element isn't found
    */
   public static String extractOuterNodeValue(String xml, String tagName) {
	   // No ">" is appended, so start tags with attributes are found as well. For example,
	   // "<x><Amt Ccy=\"EUR\">5</Amt></x>" with "Amt" returns "<Amt Ccy=\"EUR\">5</Amt>".
	   int pos = xml.indexOf("<"+tagName);
	   int endPos = xml.indexOf("</"+tagName+">");
	   if (pos != -1 && endPos != -1) {
		   // The +3 covers "</" and ">": "</Amt>" is 3+3 = 6 characters, so the closing tag is
		   // kept in the result.
		   return xml.substring(pos, endPos+tagName.length()+3);
	   } else {
		   return null;
	   }
   }
   
   /**
    * Extracts the first quoted attribute value (the currency) of the start
    * tag of the last element of the tree.
    * @param xmlMessage
    * @param elementsTree
    * @return String
    */
   public static String extractXmlNodeCurrencyValue(String xmlMessage,
      java.util.List elementsTree)
   {
	   // Walks the tree like extractXmlNodeValue. Only the start tag of the last element is
	   // inspected.
	   java.util.ListIterator iter = elementsTree.listIterator();
	   int searchStart = 0;
	   int searchEnd = xmlMessage.length();
	   while (iter.hasNext()) {
		String theElem = iter.next().toString();
		String startElem = "<"+theElem+">";
		String endElem = "</"+theElem+">";
		String emptyElem = "<"+theElem+"/>";
		int emptyPos = xmlMessage.indexOf(emptyElem);
		if (emptyPos != -1 && emptyPos <= searchEnd) {
		   return null;
		}
		int posElem = xmlMessage.indexOf(startElem, searchStart);
		int startTagLength;
		if (posElem == -1) {
		   // start tag carrying attributes
		   posElem = xmlMessage.indexOf("<" + theElem + " ");
		   if (posElem == -1) {
			  return null;
		   }
		   startTagLength = xmlMessage.indexOf(">", posElem + 1) + 1 - posElem;
		} else {
		   startTagLength = startElem.length();
		}
		if (posElem > searchEnd) {
		   return null;
		}
		int endPosElem = xmlMessage.indexOf(endElem, searchStart);
		if (!iter.hasNext()) {
		   // The start tag is cut out whole, attributes included. For example, "<Amt
		   // Ccy=\"EUR\">100</Amt>" gives "<Amt Ccy=\"EUR\">".
		   String currencyFieldValue = xmlMessage.substring(posElem, posElem + startTagLength);
		   // Returns the text between the first pair of double quotes, "EUR" in the example. A
		   // start tag without a quoted attribute, or with single quotes only, gives null.
		   int firstQuote = currencyFieldValue.indexOf("\"");
		   if (firstQuote!=-1){
			   currencyFieldValue = currencyFieldValue.substring(firstQuote+1);
			   int secondQuote = currencyFieldValue.indexOf("\"");
			   if (secondQuote!=-1)
			   {
				   return currencyFieldValue.substring(0,secondQuote);
			   }
		   } 
		   return null;
		}
		searchStart = posElem + startTagLength;
		searchEnd = endPosElem;
	 }
	 return null;
   }
   /**
    * Extracts the content of the last element of the tree, each element
    * being searched inside the previous one.
    * @param xmlMessage
    * @param elementsTree
    * @return String
    */
   public static String extractXmlNodeValue(String xmlMessage,
      java.util.List elementsTree)
   {
	   // Each element of the list is searched between the start tag and the closing tag of the
	   // previous one. The list must name every level in order, and an empty list gives null.
	   java.util.ListIterator iter = elementsTree.listIterator();
	   int searchStart = 0;
	   int searchEnd = xmlMessage.length();
	   while (iter.hasNext()) {
		String theElem = iter.next().toString();
		String startElem = "<"+theElem+">";
		String endElem = "</"+theElem+">";
		String emptyElem = "<"+theElem+"/>";
		// This check scans from the document start and only compares against the current end
		// bound. Any empty element of that name before the bound therefore ends the search with
		// null.
		int emptyPos = xmlMessage.indexOf(emptyElem);
		if (emptyPos != -1 && emptyPos <= searchEnd) {
		   return null;
		}
		int posElem = xmlMessage.indexOf(startElem, searchStart);
		int startTagLength;
		if (posElem == -1) {
		   // start tag carrying attributes
		   posElem = xmlMessage.indexOf("<" + theElem + " ");
		   if (posElem == -1) {
			  return null;
		   }
		   // startTagLength is measured to the first ">" after the tag start. For example, "<Amt
		   // Ccy=\"EUR\">" found at 10, with its ">" at 24, gives 24+1-10 = 15.
		   startTagLength = xmlMessage.indexOf(">", posElem + 1) + 1 - posElem;
		} else {
		   startTagLength = startElem.length();
		}
		if (posElem > searchEnd) {
		   return null;
		}
		// This is the first closing tag after the previous start tag. With nested elements of the
		// same name, the inner closing tag bounds the result.
		int endPosElem = xmlMessage.indexOf(endElem, searchStart);
		if (!iter.hasNext()) {
		   return xmlMessage.substring(posElem + startTagLength, endPosElem);
		}
		// The next element is looked for inside this one: after its start tag and before its
		// closing tag.
		searchStart = posElem + startTagLength;
		searchEnd = endPosElem;
	 }
	 return null;
   }


       
   /**
    * @return A ReferenceIdField holding a newly generated TM reference ID.
    * @throws GTPException If the reference ID can't be generated.
    */
   public static ReferenceIdField generateRefIdForTM()
      throws GTPException
   {
      ReferenceIdField refIdField = new ReferenceIdField(
    		  ReferenceIdGenerator.generate("TM"));
      return refIdField;
   }
   
   /**
    * @param companyAbbvName company abbreviated name
    * @return The ID of the company.
    * @throws GTPException
    */
   public static String getCompanyIdFromCompName(String companyAbbvName)
      throws GTPException
   {
      LOG.info("START, getting company ID for company name : " 
         + companyAbbvName);
      GTPCompany comp = 
         GTPSecurity.getCompany(companyAbbvName);
      comp.getIdAsString();
      LOG.info("END, getting company ID for company name : " 
         + companyAbbvName);
      
      return comp.getIdAsString();
   }
   
   /**
    * @return Current Date and Time as formatted by Utils.transformNiceDate
    * @throws Exception
    */
   public static String getCurrentDateTime() throws Exception{
	   return Utils.transformNiceDate(new Timestamp(System.currentTimeMillis()));
   }
   
   /**
    * Get Current Date in ISO XML Format
    * @return the date in ISO
    * @throws Exception
    */
   public static String getCurrentTMAFormatDate() throws Exception{
	   return Utils.transformToTMADateInISO(new Timestamp(System.currentTimeMillis()));
   }
   
   
   /**
    * Converts a date (dd/MM/yyyy, or ISO date time when userFormat is
    * ISODateTime) to the yyyy-MM-dd format.
    * @param inputDate
    * @param userFormat
    * @return the date in yyyy-MM-dd format
    * @throws Exception
    */
    public static String getCurrentTMAFormatDate(final String inputDate, 
		  final String userFormat) throws Exception{
     SimpleDateFormat fromUser = null;
     // A null or any other userFormat falls back to dd/MM/yyyy. For example, "30/01/2005" gives
     // "2005-01-30".
     if(userFormat != null && "ISODateTime".equalsIgnoreCase(userFormat))
     {
  	  fromUser = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
     }
     else
     {
  	  fromUser = new SimpleDateFormat("dd/MM/yyyy");
     }

     SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
     // parse(String) throws ParseException when no date can be read from the start of the input.
     // The default lenient parsing rolls out-of-range values over, so "31/02/2005" gives
     // "2005-03-03".
     return myFormat.format(fromUser.parse(inputDate));
    }
   
   
   
   /**
    * @return Current Date and Time in TMA Format
    * @throws Exception
    */
   public static String getCurrentTMAFormatDateTime() throws Exception{
	   String currentDate=Utils.transformToTMADate(new Timestamp(System.currentTimeMillis()));
	   return currentDate;
   }
   
   public static String getCurrentTMAFormatDateTime(String date) throws Exception
   {
	   String tmDate = "";
	   
	   // Null or empty input gives "" here, not null.
	   if(StringUtils.isNotEmpty(date))
	   {
		   // The date is read with the DATE_FORMAT of the default language, whatever the user's
		   // language.
		   SimpleDateFormat dateFormat = new SimpleDateFormat(Localization.getGTPString(
				     DefaultResourceProvider.LANGUAGE, "DATE_FORMAT"));
		   Date parsedDate = dateFormat.parse(date);
		   Timestamp timestamp = new java.sql.Timestamp(parsedDate.getTime());
		   tmDate = Utils.transformToTMADate(timestamp);
	   }
	   
	   return tmDate;
   }
   
   
   /**
    * Retrieves tsu message details
    * 
    * @param tsuMessageRequestID
    *           as user input
    * @return Node - XML Node containing the TSU message details
    * @throws Exception
    */
   public static Node getTSUMessageDetailsByRequestId(String tsuMessageRequestID) throws Exception
   {
       LOG.info("START getting message details for RequestID : " + tsuMessageRequestID);
       // The returned Document's root is tsu_message_details. When no row matches, the root is
       // left without children.
       org.w3c.dom.Document doc= DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument(); 
       Node tsuMessageDetails = doc.createElement(TSU_MESSAGE_DETAILS);
       doc.appendChild(tsuMessageDetails);
               
       Connection con = null;
       PreparedStatement pStmt = null;
       ResultSet rSet = null;
       
       try
       {
           con =  com.oblatro.portal.services.db.PoolBrokerService.getConnection();
           StringBuilder query = new StringBuilder();
           query.append("select t.ref_id,t.company_id,t.company_name,b.abbv_name,b.name,b.address_line_1,b.address_line_2,b.dom,b.reference,b.iso_code from  ")
                .append("GTP_PRODUCT_TM")
                .append(" t ,").append("GTP_PRODUCT_BANK")
                .append(" b where t.ref_id = b. ref_id and t.request_id = ?");

           pStmt = con.prepareStatement(query.toString());
           pStmt.setString(1, tsuMessageRequestID);
           rSet = pStmt.executeQuery();
           
           // Only the first row is read. The query joins the bank rows of the same ref_id and has
           // no ORDER BY, so with several bank rows the one used depends on the database.
           if(rSet.next())
           {
               String refId = rSet.getString(1);
               Node ref_id_node = doc.createElement(REF_ID);
               tsuMessageDetails.appendChild(ref_id_node);
               // A null column leaves the element present but empty, since setting null text
               // content removes any children.
               ref_id_node.setTextContent(refId);
               
               String companyId = rSet.getString(2);
               Node company_id_node = doc.createElement(COMPANY_ID);
               tsuMessageDetails.appendChild(company_id_node);
               company_id_node.setTextContent(companyId);
               
               String companyName = rSet.getString(3);
               Node company_name_node = doc.createElement(COMPANY_NAME);
               tsuMessageDetails.appendChild(company_name_node);
               company_name_node.setTextContent(companyName);
               
               String bankAbbvName = rSet.getString(4);
               Node bank_abbv_name_node = doc.createElement(BANK_ABBV_NAME);
               tsuMessageDetails.appendChild(bank_abbv_name_node);
               bank_abbv_name_node.setTextContent(bankAbbvName);
               
               String bankName = rSet.getString(5);
               Node bank_name_node = doc.createElement(BANK_NAME);
               tsuMessageDetails.appendChild(bank_name_node);
               bank_name_node.setTextContent(bankName);
               
               String bank_addr_line_1 = rSet.getString(6);
               Node bank_addr_line_1_node = doc.createElement(BANK_ADDR_LINE_1);
               tsuMessageDetails.appendChild(bank_addr_line_1_node);
               bank_addr_line_1_node.setTextContent(bank_addr_line_1);
               
               String bank_addr_line_2 = rSet.getString(7);
               Node bank_addr_line_2_node = doc.createElement(BANK_ADDR_LINE_2);
               tsuMessageDetails.appendChild(bank_addr_line_2_node);
               bank_addr_line_2_node.setTextContent(bank_addr_line_2);
               
               String bank_dom = rSet.getString(8);
               Node bank_dom_node = doc.createElement(BANK_DOM);
               tsuMessageDetails.appendChild(bank_dom_node);
               bank_dom_node.setTextContent(bank_dom);
               
               String bank_ref = rSet.getString(9);
               Node bank_ref_node = doc.createElement(BANK_REF);
               tsuMessageDetails.appendChild(bank_ref_node);
               bank_ref_node.setTextContent(bank_ref);
               
               String bank_iso_code = rSet.getString(10);
               Node bank_iso_code_node = doc.createElement(BANK_ISO_CODE);
               tsuMessageDetails.appendChild(bank_iso_code_node);
               bank_iso_code_node.setTextContent(bank_iso_code);
           }         
       }   
       catch(SQLException sqlException)
       {
           LOG.error("SQL exception occured " + sqlException.getMessage());
           throw sqlException;
       }
       catch(Exception exception)
       {
           LOG.error("exception occured " + exception.getMessage());
           throw exception;
       }
       finally
       {
           if(pStmt != null)
           {
               try
               {
                   pStmt.close();
               }
               catch(SQLException sqlException)
               {
            	   LOG.error("SQL exception occured " + sqlException.getMessage());
               }
               
           }
           try
           {
               com.oblatro.portal.services.db.PoolBrokerService.releaseConnection(con);
           }
           catch(Exception exception)
           {
        	   LOG.error("exception occured " + exception.getMessage());
           }
       }
       LOG.info("START getting message details for RequestID : " + tsuMessageRequestID);
       return doc;
   }
   
   /**
    * Retrieves tsu message details
    * 
    * @param tsuMessageTID
    *           as user input
    * @return Node - XML Node containing the TSU message details
    * @throws Exception
    */
   public static Node getTSUMessageDetailsByTid(String tsuMessageTID)
		   throws Exception {
	   LOG.info("START getting message details for TID : " + tsuMessageTID);
	   Document document = DocumentBuilderFactory.newInstance()
			   .newDocumentBuilder().newDocument();
	   Node tsuMessageDetails = document.createElement(TSU_MESSAGE_DETAILS);
	   document.appendChild(tsuMessageDetails);

	   Connection con = null;
	   PreparedStatement pStmt = null;
	   ResultSet rSet = null;
	   String linkRefId = null;
	   String refCurCode = null;

	   try {
		   con = PoolBrokerService.getConnection();
		   StringBuilder query = new StringBuilder();
		   query.append("select ref_id, company_id, company_name, ")
		   .append(Tools.ORDERED_AMT)
		   .append(", ")
		   .append("cur_code")
		   .append(", ")
		   .append(Tools.LINK_REF_ID)
		   .append(" from  ")
		   .append("GTP_PRODUCT_TM")
		   .append(" where tid=?");
		   
		   pStmt = con.prepareStatement(query.toString());
		   pStmt.setString(1, tsuMessageTID);
		   rSet = pStmt.executeQuery();

		   if (rSet.next()) {
			   String refId = rSet.getString(1);
			   Node ref_id_node = document.createElement(
					   Tools.REF_ID);
			   tsuMessageDetails.appendChild(ref_id_node);
			   ref_id_node.setTextContent(refId);

			   String companyId = rSet.getString(2);
			   Node company_id_node = document.createElement(
					   Tools.COMPANY_ID);
			   tsuMessageDetails.appendChild(company_id_node);
			   company_id_node.setTextContent(companyId);

			   String companyName = rSet.getString(3);
			   Node company_name_node = document
					   .createElement(Tools.COMPANY_NAME);
			   tsuMessageDetails.appendChild(company_name_node);
			   company_name_node.setTextContent(companyName);
			   
			   // A non-null ordered_amt is expected; toString is called on it directly, unlike the
			   // string columns.
			   BigDecimal refAmt = rSet.getBigDecimal(4);
			   Node ref_amt_node = document
					   .createElement(Tools.ORDERED_AMT);
			   tsuMessageDetails.appendChild(ref_amt_node);
			   ref_amt_node.setTextContent(refAmt.toString());
			   
			   refCurCode = rSet.getString(5);
			   Node ref_cur_code_node = document
					   .createElement(Tools.CUR_CODE);
			   tsuMessageDetails.appendChild(ref_cur_code_node);
			   ref_cur_code_node.setTextContent(refCurCode);
			   
			   linkRefId = rSet.getString(6);
			   Node link_ref_id_node = document
					   .createElement(Tools.LINK_REF_ID);
			   tsuMessageDetails.appendChild(link_ref_id_node);
			   link_ref_id_node.setTextContent(linkRefId);

		   }
	   } catch (SQLException sqlException) {
		   LOG.error("SQL exception occured " + sqlException.getMessage());
		   throw sqlException;
	   } catch (Exception exception) {
		   LOG.error("exception occured " + exception.getMessage());
		   throw exception;
	   } finally {
		   if (pStmt != null) {
			   try {
				   pStmt.close();
			   } catch (SQLException sqlException) {
				   LOG.error("SQL exception occured "
						   + sqlException.getMessage());
			   }

		   }
		   try {
			   PoolBrokerService.releaseConnection(con);
		   } catch (Exception exception) {
			   LOG.error("exception occured " + exception.getMessage());
		   }
	   }
	   LOG.info("START getting message details for TID : " + tsuMessageTID);
	   return document;
   }

   /**
    * Retrieves tsu message details field from TID
    * 
    * @param tsuMessageTID
    *           as user input
    * @param fieldName
    * 			the desired field name
    * @return String - The desired tsu message details field
    * @throws Exception
    */
   public static String getTSUMessageDetailsByTid(String tsuMessageTID,
		   String fieldName) throws Exception {
	   String returnValue = null;
	   
	   Connection con = null;
	   PreparedStatement pStmt = null;
	   ResultSet rSet = null;
	   
	   try {
		   con = PoolBrokerService.getConnection();
		   String query = "select ref_id, company_id, company_name" +
		   " from gtp_product_tm" + 
		   " where tid=? order by 1 desc";
		   pStmt = con.prepareStatement(query);
		   pStmt.setString(1, tsuMessageTID);
		   rSet = pStmt.executeQuery();
		   if (rSet.next()) {
			   // fieldName must equal one of REF_ID, COMPANY_ID or COMPANY_NAME. Any other name,
			   // or no matching row, gives null.
			   if(REF_ID.equals(fieldName)) {
			   returnValue = rSet.getString(1);
			   }
			   else if(COMPANY_ID.equals(fieldName)) {
				   returnValue = rSet.getString(2);
			   }
			   else if(COMPANY_NAME.equals(fieldName)) {
				   returnValue = rSet.getString(3); 
			    }
		   }
	   } catch (SQLException sqlException) {
		   LOG.error("SQL exception occured " + sqlException.getMessage());
		   throw sqlException;
	   } catch (Exception exception) {
		   LOG.error("exception occured " + exception.getMessage());
		   throw exception;
	   } finally {
		   if (pStmt != null) {
			   try {
				   pStmt.close();
			   } catch (SQLException sqlException) {
				   LOG.error("SQL exception occured "
						   + sqlException.getMessage());
			   }
			   
		   }
		   try {
			   PoolBrokerService.releaseConnection(con);
		   } catch (Exception exception) {
			   LOG.error("exception occured " + exception.getMessage());
		   }
	   }
	   return returnValue;
   }
   
   
   /**
    * Retrieves tsu message details
    * 
    * @param tsuMessageTnxID
    *           as user input
    * @return Node - XML Node containing the TSU message details
    * @throws Exception
    */
   public static Node getTSUMessageDetailsByTnxId(String tsuMessageTnxID)
		   throws Exception {

	   Document document = DocumentBuilderFactory.newInstance()
			   .newDocumentBuilder().newDocument();
	   Node tsuMessageDetails = document.createElement(TSU_MESSAGE_DETAILS);
	   document.appendChild(tsuMessageDetails);

	   Connection con = null;
	   PreparedStatement pStmt = null;
	   ResultSet rSet = null;
	   String linkRefId = null;
	   String refCurCode = null;
	   
	   try {
		   con = PoolBrokerService.getConnection();
		   StringBuilder query = new StringBuilder();
		   query.append("select ref_id, company_id, company_name, ")
		   .append(Tools.ORDERED_AMT)
		   .append(", ")
		   .append("cur_code")
		   .append(", ")
		   .append(Tools.LINK_REF_ID)
		   .append(" from  ")
		   .append("GTP_PRODUCT_TM_TNX")
		   .append(" where tnx_id=?");

		   pStmt = con.prepareStatement(query.toString());
		   pStmt.setString(1, tsuMessageTnxID);
		   rSet = pStmt.executeQuery();

		   // Same element layout as the TID variant, read from GTP_PRODUCT_TM_TNX by tnx_id; the
		   // first matching row only.
		   if (rSet.next()) {
			   String refId = rSet.getString(1);
			   Node ref_id_node = document.createElement(
					   Tools.REF_ID);
			   tsuMessageDetails.appendChild(ref_id_node);
			   ref_id_node.setTextContent(refId);

			   String companyId = rSet.getString(2);
			   Node company_id_node = document.createElement(
					   Tools.COMPANY_ID);
			   tsuMessageDetails.appendChild(company_id_node);
			   company_id_node.setTextContent(companyId);

			   String companyName = rSet.getString(3);
			   Node company_name_node = document
					   .createElement(Tools.COMPANY_NAME);
			   tsuMessageDetails.appendChild(company_name_node);
			   company_name_node.setTextContent(companyName);
			   
			   BigDecimal refAmt = rSet.getBigDecimal(4);
			   Node ref_amt_node = document
					   .createElement(Tools.ORDERED_AMT);
			   tsuMessageDetails.appendChild(ref_amt_node);
			   ref_amt_node.setTextContent(refAmt.toString());
			   
			   refCurCode = rSet.getString(5);
			   Node ref_cur_code_node = document
					   .createElement(Tools.CUR_CODE);
			   tsuMessageDetails.appendChild(ref_cur_code_node);
			   ref_cur_code_node.setTextContent(refCurCode);
			   
			   linkRefId = rSet.getString(6);
			   Node link_ref_id_node = document
					   .createElement(Tools.LINK_REF_ID);
			   tsuMessageDetails.appendChild(link_ref_id_node);
			   link_ref_id_node.setTextContent(linkRefId);
		   }
	   } catch (SQLException sqlException) {
		   LOG.error("SQL exception occured " + sqlException.getMessage());
		   throw sqlException;
	   } catch (Exception exception) {
		   LOG.error("exception occured " + exception.getMessage());
		   throw exception;
	   } finally {
		   if (pStmt != null) {
			   try {
				   pStmt.close();
			   } catch (SQLException sqlException) {
				   LOG.error("SQL exception occured "
						   + sqlException.getMessage());
			   }

		   }
		   try {
			   PoolBrokerService.releaseConnection(con);
		   } catch (Exception exception) {
			   LOG.error("exception occured " + exception.getMessage());
		   }
	   }
	   return document;
   }
   
   /**
    * @param refId the ref_id of TSU message
    * @param fieldName the field name
    * @return the field value
    * @throws Exception
    */
   public static String getTSUMessageInfo(String refId, String fieldName)
		   throws Exception {

	   MasterTSUMessageFile tsuMessage = new MasterTSUMessageFile();
	   tsuMessage.retrieveFileFromExisting(refId);
	   MasterTSUMessage file = tsuMessage.getTSUMessage();
	   Class tsuClass = file.getClass();
	   // getField only finds public fields, inherited ones included. Any other name throws
	   // NoSuchFieldException.
	   Field field = tsuClass.getField(fieldName);
	   Object fieldValue = field.get(file);
	   // A field holding null ends in a NullPointerException here.
	   return fieldValue.toString();
   }
   
   /**
    * @param tnxId
    * @param fieldName
    * @return the reference ID of the TM transaction
    * @throws Exception
    */
   public static String getTSUMessageRefByTnxInfo(String tnxId, String fieldName)
		   throws Exception {
	   String returnValue = null;

	   Connection con = null;
	   PreparedStatement pStmt = null;
	   ResultSet rSet = null;

	   try {
		   con = PoolBrokerService.getConnection();
		   String query = "select ref_id from gtp_product_tm_tnx where tnx_id=?";
		   pStmt = con.prepareStatement(query);
		   pStmt.setString(1, tnxId);
		   rSet = pStmt.executeQuery();
		   if (rSet.next()) {
			   		returnValue = rSet.getString(1);
			   }
	   } catch (SQLException sqlException) {
		   LOG.error("SQL exception occured " + sqlException.getMessage());
		   throw sqlException;
	   } catch (Exception exception) {
		   LOG.error("exception occured " + exception.getMessage());
		   throw exception;
	   } finally {
		   if (pStmt != null) {
			   try {
				   pStmt.close();
			   } catch (SQLException sqlException) {
				   LOG.error("SQL exception occured "
						   + sqlException.getMessage());
			   }

		   }
		   try {
			   PoolBrokerService.releaseConnection(con);
		   } catch (Exception exception) {
			   LOG.error("exception occured " + exception.getMessage());
		   }
	   }
	   return returnValue;
   }

   			
			/**
    * Replaces the first element with the given name found from the offset
    * by the given content. An empty element is replaced by the element
    * wrapping the content. If the element isn't found, the original string
    * is returned.
    * @param xml original string
    * @param tagName element name
    * @param content new content
    * @param offset position to search from
    * @return String
    */
   public static String insertNodeValue(String xml, String tagName, String content, int offset) {
	   // Searching "<"+tagName without ">" also finds start tags that carry attributes.
	   int pos = xml.indexOf("<"+tagName, offset);
	   int endPos = xml.indexOf("</"+tagName+">", offset);
	   int endPos2 = xml.indexOf("<"+tagName+"/>", offset);
	   // The full-element branch wins whenever an opening-tag prefix and a closing tag both follow
	   // the offset, even if an empty form "<tag/>" appears earlier.
	   if (pos != -1 && endPos != -1) {
		   // endPos+3+tagName.length() is the index just past "</tag>". For example, tagName "Qty"
		   // in "<a><Qty>1</Qty></a>" with content "<Qty>5</Qty>" gives "<a><Qty>5</Qty></a>". The
		   // content replaces the element including its tags, so callers pass a whole element.
		   String result = xml.substring(0, pos) + content + 
		  xml.substring(endPos+3+tagName.length());
		   return result;
	   } else if (endPos2 != -1) {
		   // "<tag/>" is also tagName.length()+3 characters long. Here, unlike the branch above,
		   // the content is wrapped in a new tag pair instead of being inserted as given. Because
		   // "<tag" also matches the empty form, pos points at the first such start from the
		   // offset.
		   String result = xml.substring(0, pos) 
		   					+ "<"+tagName+">" + content + "</"+tagName+">" 
		   					+ xml.substring(endPos2+3+tagName.length());
		   return result;
	   } else {
		   return xml;
	   }
   }
   
   public static Boolean isSeller(String bicCode, String ackId, String messageType) throws GTPBusinessValidationException{
	   Boolean isSeller = false;
	   List result = new ArrayList();
	   // The check only throws when both values are empty. An empty bicCode with an ackId present
	   // goes on to the lookup.
	   if(StringUtils.isEmpty(bicCode) && StringUtils.isEmpty(ackId)){
		   LOG.error("Empty BIC Code");
		   throw new GTPBusinessValidationException("Empty BIC Code. IOA/EOA can't be generated.", "");
	   }
	   // For "001" the BIC is reached through the TM transaction's link_ref_id; for other types
	   // ackId is used as the EA or IO TID.
	   if(StringUtils.equals(messageType, "001")){
		   result = retrieveBICFromLinkRef(ackId);
	   }else {
		   result = retrieveBIC(ackId);
	   }
	   if(!result.isEmpty()){
		   // Element 0 is the 'EA' or 'IO' tag from the query and element 1 the bank BIC. Only the
		   // first row of the union is compared, case-insensitively.
		   if("EA".equalsIgnoreCase(result.get(0).toString()) && StringUtils.equalsIgnoreCase(bicCode, result.get(1).toString())){
			   isSeller = true;
		   }else if("IO".equalsIgnoreCase(result.get(0).toString()) && StringUtils.equalsIgnoreCase(bicCode, result.get(1).toString())){
			   isSeller = false;
		   }else{
			   LOG.error("BIC Code Doesn't match for Seller Bank nor Buyer Bank");
			   throw new GTPBusinessValidationException("BIC Code Doesn't match for Seller Bank nor Buyer Bank. IOA/EOA can't be generated.", "");
		   }
	   }else {
		   // An empty list also comes from a lookup failure, because retrieveBIC logs errors and
		   // returns an empty list.
		   LOG.error("Empty result.IOA/EOA can't be generated ");
		   throw new GTPBusinessValidationException("Empty result.IOA/EOA can't be generated", "");
	   }
	   return isSeller;
   }
   
   /**
    * Checks if a given message is targeted for the seller or not. If not it is
    * targeted as a buyer. It will fail if the bic code is not part of the 
    * seller or buyer bank parties of the transaction
    * @param bicCode BIC code from the customer
    * @param seller_bic_code Seller bank BIC code
    * @param buyer_bic_code Buyer bank BIC code
    * @param tid Transaction ID used to retrieve the BIC codes when none is given
    * @return Boolean : True if it is for the seller, false if for buyer
    */
   public static Boolean isSeller(String bicCode, String seller_bic_code, String buyer_bic_code, String tid) throws GTPBusinessValidationException{
	   LOG.info("START checking if message is for seller, bicCode: " + bicCode + " seller_bic_code: " + seller_bic_code + " buyer_bic_code: " + buyer_bic_code);
	   Boolean isSeller = false;
	   
	   if(StringUtils.isEmpty(bicCode)){
		   LOG.error("Empty BIC Code");
		   throw new GTPBusinessValidationException("Empty BIC Code. IOA/EOA can't be generated.", "");
	   }
	   
	   // The BIC codes are looked up from the transaction only when neither is given. One given
	   // code is enough to skip the lookup.
	   if(StringUtils.isEmpty(seller_bic_code) && (StringUtils.isEmpty(buyer_bic_code))){
		   // No BIC code given: retrieve it from the transaction
		   List<String> result = new ArrayList<String>();
		   result = retrieveBIC(tid);
		   if(result.isEmpty()){
			   LOG.error("Empty BIC Code");
			   throw new GTPBusinessValidationException("Empty BIC Code. IOA/EOA can't be generated.", "");
		   }else{
			   // The single returned row fills either the seller or the buyer code; the other
			   // stays empty.
			   if(result.get(0).toString().equalsIgnoreCase("EA")){
				   seller_bic_code = result.get(1);
			   }else if(result.get(0).toString().equalsIgnoreCase("IO")){
				   buyer_bic_code = result.get(1);
			   }
		   }
		   // In this branch a BIC matching neither code falls through to false with no exception,
		   // unlike the else branch below.
		   if(bicCode.equalsIgnoreCase(seller_bic_code)){
			   isSeller = true;
		   }else if(bicCode.equalsIgnoreCase(buyer_bic_code)){
			   isSeller = false;
		   }
	   }else{
		   if(bicCode.equalsIgnoreCase(seller_bic_code)){
			   isSeller = true;
		   }else if(bicCode.equalsIgnoreCase(buyer_bic_code)){
			   isSeller = false;
		   }else{
			   LOG.error("BIC Code Doesn't match either buyer or seller.IOA/EOA can't be generated.");
			   throw new GTPBusinessValidationException("BIC Code Doesn't match either buyer or seller. IOA/EOA can't be generated.", "");			   
		   }
	   }
	   
	   LOG.info("END checking if message is for seller, isSeller : "+ isSeller);
	   
	   return isSeller;
   }
   
   /**
    * Returns true if the String matches the Regex or is an empty String
    * @param string String to be checked
    * @param regEx Regular Expression to be checked against
    * @return true or false as a boolean
    */
   public static boolean isStringMatchesRegex(String string, String regEx){
	   boolean isValid = false;
	   // A blank string or a blank pattern counts as valid.
	   if (StringUtils.isNotBlank(string) && StringUtils.isNotBlank(regEx)){		   
		   // matches needs the whole string to fit. For example, with BIC_REGEX "ABCDEF2Z" and
		   // "ABCDEF2ZXXX" match, but "ABCDEF2O" doesn't, since the eighth character excludes O.
		   isValid = string.matches(regEx);
	   } else {
		   isValid = true;
	   }
	   return isValid;
   }
   
   /**
    * Mark TM Messages as unprocessed via updating their tnx files.
    * @param refId TM transaction
    * @param messageList transaction IDs of the messages
    * @param errorCode Error code
    * @param errorMessage Error message
    * @throws GTPException
    */
   public static void markTMMessagesAsUnprocessed(String refId, List<String> messageList, String errorCode, String errorMessage) throws GTPException{
	   LOG.info("Marking messages as unprocessed : " + errorMessage);
	   // Each message is read, updated and saved on its own. A failure stops the loop, and
	   // messages saved before it keep their error.
	   for(int i = 0; i < messageList.size(); i++){	
		   String tnxId = messageList.get(i);
		   TSUMessageFile file = new TSUMessageFile();
		try {
			file.retrieveFileFromTnx(refId, tnxId);
			file.getTSUMessage().getError_code().setValue(errorCode);
			file.getTSUMessage().getError_msg().setValue(errorMessage);
			file.save();
		} catch (GTPException e) {
			GTPException.log("Error while updating the TM message as unprocessed.", e);
			throw new GTPException(e);
		}
	   }
   }
   
    /**
	 * @param tsuRefId
	 * @throws Exception
	 */
	public static void markTSUMessagetAsReject(String tsuRefId) throws Exception{
		Connection con = null;
		PreparedStatement stmt = null;
		try{
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			
			//Update master product file
			query.append("update ")
			.append("GTP_PRODUCT_TU")
			.append(" set ")
			.append("PROD_STAT_CODE")
			.append("=")
			.append("'")
			.append("01")
			.append("'")
			.append(" where ")
			.append("REF_ID")
			.append("=?");

			// The master row is updated first, then every transaction row with the same ref_id.
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, tsuRefId);
			stmt.executeUpdate(); 
			// Closed before stmt is reused, so only one statement is open at a time.
			stmt.close();

			//Update transaction product file
			query.setLength(0);
			query.append("update ")
			.append("GTP_PRODUCT_TU_TNX")
			.append(" set ")
			.append("PROD_STAT_CODE")
			.append("=")
			.append("'")
			.append("01")
			.append("'")
			.append(" where ")
			.append("REF_ID")
			.append("=?");

			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, tsuRefId);
			stmt.executeUpdate();

		}
		catch (SQLException sqle)
		{
			throw new GTPException(sqle);
		}
		catch (Exception e)
		{
			throw new GTPException(e);
		}
		finally
		{
			if(stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch(Exception exc)
				{
					GTPException.log("Error in closing resource", exc);
				}

			}
			try
			{
				com.oblatro.portal.services.db.PoolBrokerService.releaseConnection(con);
			}
			catch(Exception exc)
			{
				GTPException.log("Error in closing resource", exc);
			}
		}
	}
   
   /**
    * Removes an optional namespace prefix from an XML document
    * @param xmlMessage XML document to remove prefix from
    * @param namespacePrefix Prefix to remove
    * @return the XML document without prefix and XML declaration
    */
   public static String removeTSUPrefix(String xmlMessage, String namespacePrefix) {
	   String result=xmlMessage; 
	   // The declaration goes first so that the first ">" found below belongs to the root start
	   // tag. Everything up to the first "?>" is dropped.
	   if (result.indexOf("<?")!=-1) {
		   result = result.substring(result.indexOf("?>")+2);
	   }
	   // Attributes, namespace declarations among them, are cut from the root tag. For example,
	   // "<Doc:Document xmlns:Doc=\"urn:x\"><Doc:A>" becomes "<Doc:Document><Doc:A>", and with
	   // prefix "Doc" ends as "<Document><A>".
	   if (result.indexOf("<Doc:Document ")!=-1) {
		   result = "<Doc:Document>"+result.substring(result.indexOf(">")+1);
	   }
	   if (result.indexOf("<Document ")!=-1) {
		   result = "<Document>"+result.substring(result.indexOf(">")+1);
	   }
	   String debTag = "<"+namespacePrefix+":";
	   String endTag = "</"+namespacePrefix+":";
	   // Only tags starting with the prefix are rewritten; text content keeps any "prefix:".
	   result = Utils.replace(result, debTag, "<");
	   result = Utils.replace(result, endTag, "</");
	   return result;
   }
   
   /**
    * Retrieve Bank abbreviated name from the BIC code given in parameter
    * @param bicCode BIC Code
    * @return String
    * @throws GTPException
    */
   public static String retrieveBankAbbvNameFromBICCode(String bicCode) throws GTPException{
	   	GTPCompany bank = retrieveBankFromBICCode(bicCode);
	   	return bank.getAbbv_name();
   }
   
   /**
    * Retrieve Bank address line 1 from the BIC code given in parameter
    * @param bicCode BIC Code
    * @return String
    * @throws GTPException
    */
   public static String retrieveBankAddressLine1FromBICCode(String bicCode) throws GTPException{
	   	GTPCompany bank = retrieveBankFromBICCode(bicCode);
	   	return bank.getAddress_line_1();
   }
   
   /**
    * Retrieve Bank address line 2 from the BIC code given in parameter
    * @param bicCode BIC Code
    * @return String
    * @throws GTPException
    */
   public static String retrieveBankAddressLine2FromBICCode(String bicCode) throws GTPException{
	   	GTPCompany bank = retrieveBankFromBICCode(bicCode);
	   	return bank.getAddress_line_2();
   }
   
   /**
    * Return the Node containing the bank details
    * @param bicCode BIC Code
    * @return Node
    * @throws Exception
    */
   public static Node retrieveBankDetailsFromBICCode(String bicCode) throws Exception{
	   	GTPCompany bank = retrieveBankFromBICCode(bicCode);
       	Document doc= DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument(); 
       	Node bankDetails = doc.createElement(Tools.BANK_DETAILS);
       	doc.appendChild(bankDetails);

       	Node bank_abbv_name_node = doc.createElement(Tools.BANK_ABBV_NAME);
       	bankDetails.appendChild(bank_abbv_name_node);
       	bank_abbv_name_node.setTextContent(bank.getAbbv_name());
       	
       	Node bank_name_node = doc.createElement(Tools.BANK_NAME);
       	bankDetails.appendChild(bank_name_node);
       	bank_name_node.setTextContent(bank.getName());
       	
       	Node bank_addr_line_1_node = doc.createElement(Tools.BANK_ADDR_LINE_1);
       	bankDetails.appendChild(bank_addr_line_1_node);
       	bank_addr_line_1_node.setTextContent(bank.getAddress_line_1());
       	
       	Node bank_addr_line_2_node = doc.createElement(Tools.BANK_ADDR_LINE_2);
       	bankDetails.appendChild(bank_addr_line_2_node);
       	bank_addr_line_2_node.setTextContent(bank.getAddress_line_2());
       	
       	Node bank_dom_node = doc.createElement(Tools.BANK_DOM);
       	bankDetails.appendChild(bank_dom_node);
       	bank_dom_node.setTextContent(bank.getDom());
       	
       	Node bank_ref_node = doc.createElement(Tools.BANK_REF);
       	bankDetails.appendChild(bank_ref_node);
       	bank_ref_node.setTextContent(bank.getReference());
       	
	   	return doc;
   }
   
   /**
    * Return the Node containing the bank details with abbv name of Buyer or Seller 
    * @param bicCode BIC Code
    * @return Node
    * @throws Exception
    */
   public static Node retrieveBankDetailsFromBICCode(String bicCode, String custabbvName) throws Exception{
	   	LOG.info("START, get bank details from BIC code.");
	   	GTPCompany bank = retrieveBankFromBICCode(bicCode, custabbvName);
       	Document doc= DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument(); 
       	Node bankDetails = doc.createElement(Tools.BANK_DETAILS);
       	doc.appendChild(bankDetails);

       	Node bank_abbv_name_node = doc.createElement(Tools.BANK_ABBV_NAME);
       	bankDetails.appendChild(bank_abbv_name_node);
       	bank_abbv_name_node.setTextContent(bank.getAbbv_name());
       	
       	Node bank_name_node = doc.createElement(Tools.BANK_NAME);
       	bankDetails.appendChild(bank_name_node);
       	bank_name_node.setTextContent(bank.getName());
       	
       	Node bank_addr_line_1_node = doc.createElement(Tools.BANK_ADDR_LINE_1);
       	bankDetails.appendChild(bank_addr_line_1_node);
       	bank_addr_line_1_node.setTextContent(bank.getAddress_line_1());
       	
       	Node bank_addr_line_2_node = doc.createElement(Tools.BANK_ADDR_LINE_2);
       	bankDetails.appendChild(bank_addr_line_2_node);
       	bank_addr_line_2_node.setTextContent(bank.getAddress_line_2());
       	
       	Node bank_dom_node = doc.createElement(Tools.BANK_DOM);
       	bankDetails.appendChild(bank_dom_node);
       	bank_dom_node.setTextContent(bank.getDom());
       	
       	Node bank_ref_node = doc.createElement(Tools.BANK_REF);
       	bankDetails.appendChild(bank_ref_node);
       	bank_ref_node.setTextContent(bank.getReference());
       	LOG.info("END, get bank details from BIC code.");
	   	return doc;
   }
   
   /**
    * Retrieve Bank domicile from the BIC code given in parameter
    * @param bicCode BIC Code
    * @return String
    * @throws GTPException
    */
   public static String retrieveBankDomFromBICCode(String bicCode) throws GTPException{
	   	GTPCompany bank = retrieveBankFromBICCode(bicCode);
	   	return bank.getDom();
   }
   
   /**
    * Retrieve Bank from the BIC code given in parameter
    * @param bicCode BIC Code
    * @return GTPCompany
    * @throws GTPException
    */
   public static GTPCompany retrieveBankFromBICCode(String bicCode) throws GTPException{
	   Connection con = null;
	   ResultSet rset = null;
	   PreparedStatement stmt = null;
	   StringBuilder query = new StringBuilder();
	   // A company instance is returned even when no row matches, so callers get unset fields
	   // rather than null.
	   GTPCompany company = GTPSecurity.getCompanyInstance();

	   try
	   {
	      con = PoolBrokerService.getConnection();

	      query.append("select company.company_id, company.company_group, company.name, company.address_line_1, company.address_line_2, company.dom, ")
	           .append("company.country, company.contact_name, company.phone, company.fax, company.telex, company.iso_code, company.reference, company.email, company.web_address, company.type, ")
	           .append("company.owner_id, company.base_cur_code, company.language, company.abbv_name ")
	           .append(" from gtp_company company ")
	           .append(" where company.iso_code = ? ");

	      stmt = con.prepareStatement(query.toString());
	      stmt.setString(1, bicCode);
	      rset= stmt.executeQuery();
	      // Only the first row is read when several companies share the same iso_code.
	      if (rset.next())
	      {
	         company.setId(rset.getInt(1));
	         // abbv_name is the 20th selected column, read out of order.
	         company.setAbbv_name(rset.getString(20));
	         company.setCompany_group(rset.getBigDecimal(2));
	         company.setName(rset.getString(3));
	         company.setAddress_line_1(rset.getString(4));
	         company.setAddress_line_2(rset.getString(5));
	         company.setDom(rset.getString(6));
	         company.setCountry(rset.getString(7));
	         company.setContact_name(rset.getString(8));
	         company.setPhone(rset.getString(9));
	         company.setFax(rset.getString(10));
	         company.setTelex(rset.getString(11));
	         company.setIso_code(rset.getString(12));
	         company.setReference(rset.getString(13));
	         company.setEmail(rset.getString(14));
	         company.setWeb_address(rset.getString(15));
	         company.setType(rset.getString(16));
	         // owner_id must be non-null, since intValue is called on it.
	         company.setOwner_id(new Integer(rset.getBigDecimal(17).intValue()));
	         company.setBase_cur_code(rset.getString(18));
	         company.setLanguage(rset.getString(19));
	      }
	      return company;
	   }
	   catch(SQLException se)
	   {
	      throw new GTPException("E10002 - SQL Error while retrieving company : "  , se);
	   }
	   catch(Exception e)
	   {
	      new GTPException("E10003 - Error while retrieving company : " , e);

	      throw new GTPException("E10003 - Error while retrieving company : " , e);
	   }
	   finally
	   {
		   if(stmt != null)
		   {
			   try
			   {
				   stmt.close();
			   }
			   catch(Exception exc)
			   {
				   GTPException.log("Error in closing resource", exc);
			   }

		   }      
		   try
		   {
			   com.oblatro.portal.services.db.PoolBrokerService.releaseConnection(con);
		   }
		   catch(Exception exc)
		   {
			   GTPException.log("Error in closing resource", exc);
		   }
	   }
   }
   
   /** Retrieve Bank from the BIC code given in parameter and based on the abbv name of Buyer or Seller
    * @param bicCode BIC Code
    * @return GTPCompany
    * @throws GTPException
    */
   public static GTPCompany retrieveBankFromBICCode(String bicCode, String custAbbvName) throws GTPException{
	   LOG.info("START, get bank from BIC code.");
	   Connection con = null;
	   ResultSet rset = null;
	   PreparedStatement psmt = null;
	   StringBuilder query = new StringBuilder();
	   GTPCompany company = GTPSecurity.getCompanyInstance();

	   try
	   {
	      con = PoolBrokerService.getConnection();

	      query.append("select company.company_id, company.company_group, company.name, company.address_line_1, company.address_line_2, company.dom, ")
	           .append("company.country, company.contact_name, company.phone, company.fax, company.telex, company.iso_code, company.reference, company.email, company.web_address, company.type, ")
	           .append("company.owner_id, company.base_cur_code, company.language, company.abbv_name ")
	           .append(" from GTP_COMPANY")
	           .append(" company")
	           .append(" where company.iso_code =  ? ")
	           // Restricted to the banks of the given buyer or seller
		   		.append("and  company.company_id in (select bank_id from GTP_CUSTOMER_BANK")
		   		.append(" where customer_id in (select company_id from GTP_COMPANY comp")
		   		.append(" where comp.abbv_name = ?) AND bank_id != 0 )");
	      // Same columns as the single-argument version, restricted to banks linked to the
	      // customer with the given abbreviated name.
	      psmt = con.prepareStatement(query.toString());
	      psmt.setString(1, bicCode);
		  psmt.setString(2, custAbbvName);
	      rset = psmt.executeQuery();
	      if (rset.next())
	      {
	         company.setId(rset.getInt(1));
	         company.setAbbv_name(rset.getString(20));
	         company.setCompany_group(rset.getBigDecimal(2));
	         company.setName(rset.getString(3));
	         company.setAddress_line_1(rset.getString(4));
	         company.setAddress_line_2(rset.getString(5));
	         company.setDom(rset.getString(6));
	         company.setCountry(rset.getString(7));
	         company.setContact_name(rset.getString(8));
	         company.setPhone(rset.getString(9));
	         company.setFax(rset.getString(10));
	         company.setTelex(rset.getString(11));
	         company.setIso_code(rset.getString(12));
	         company.setReference(rset.getString(13));
	         company.setEmail(rset.getString(14));
	         company.setWeb_address(rset.getString(15));
	         company.setType(rset.getString(16));
	         company.setOwner_id(new Integer(rset.getBigDecimal(17).intValue()));
	         company.setBase_cur_code(rset.getString(18));
	         company.setLanguage(rset.getString(19));
	      }
	      LOG.info("END, get bank from BIC code.");

	      return company;
	   }
	   catch(SQLException se)
	   {
	      throw new GTPException("E10002 - SQL Error while retrieving company : "  , se);
	   }
	   catch(Exception e)
	   {
	      new GTPException("E10003 - Error while retrieving company : " , e);

	      throw new GTPException("E10003 - Error while retrieving company : " , e);
	   }
	   finally
	   {
		   if(psmt != null)
		   {
			   try
			   {
				   psmt.close();
			   }
			   catch(Exception exc)
			   {
				   GTPException.log("Error in closing resource", exc);
			   }

		   }      
		   try
		   {
			   com.oblatro.portal.services.db.PoolBrokerService.releaseConnection(con);
		   }
		   catch(Exception exc)
		   {
			   GTPException.log("Error in closing resource", exc);
		   }
	   }
   }
   
   /**
    * Retrieve Bank Name from the BIC code given in parameter
    * @param bicCode BIC Code
    * @return String
    * @throws GTPException
    */
   public static String retrieveBankNameFromBICCode(String bicCode) throws GTPException{
	   	GTPCompany bank = retrieveBankFromBICCode(bicCode);
	   	return bank.getName();
   }
   
   /**
    * Retrieve Bank reference from the BIC code given in parameter
    * @param bicCode BIC Code
    * @return String
    * @throws GTPException
    */
   public static String retrieveBankReferenceFromBICCode(String bicCode) throws GTPException{
	   	GTPCompany bank = retrieveBankFromBICCode(bicCode);
	   	return bank.getReference();
   }
   
   /**
    * Retrieve the XML baseline of the corresponding TID
    * @param TID the requested transaction TID
    * @return Node the XML baseline
    */
   public static Node retrieveBaselineAsXML(String TID) throws Exception{
	   MasterBaselineFile baselineFile = new MasterBaselineFile();
	   // The baseline ref_id is the one found for the TID in GTP_PRODUCT_BN.
	   baselineFile.retrieveFileFromExisting(retrieveBaselineRefIdFromTid(TID));
	   String xmlBaseline = baselineFile.getNarrative_xml().getText().getValue();
	   return convertToNode(xmlBaseline);
   }
   
   /**
    * @param tid
    * @return the reference ID of the baseline having the given TID
    * @throws GTPException
    */
   public static String retrieveBaselineRefIdFromTid(String tid) throws GTPException{
	   Connection connection = null;
	   PreparedStatement statement = null;
	   
	   try
	   {
		   String refId = null;
		   connection = PoolBrokerService.getConnection();
		   StringBuilder query = new StringBuilder();

		   query
		   .append("select REF_ID")
		   .append(" from ")
		   .append("GTP_PRODUCT_BN")
		   .append(" where TID")
		   .append(" = ?");

		   statement = connection.prepareStatement(query.toString());
		   statement.setString(1, tid);
		   ResultSet resultSet = statement.executeQuery();

		   // Null when no baseline row has this TID.
		   if (resultSet.next()) {
			   refId = resultSet.getString(1);
		   }

		   resultSet.close();
		   return refId;
	   }
	   catch (SQLException sqle)
	   {
		   throw new GTPException(sqle);
	   }
	   catch (Exception e)
	   {
		   throw new GTPException(e);
	   }
	   finally
	   {
		   if(statement != null)
		   {
			   try
			   {
				   statement.close();
			   }
			   catch(Exception exc)
			   {
				   GTPException.log("Error in closing resource", exc);
			   }

		   }
		   try
		   {
			   com.oblatro.portal.services.db.PoolBrokerService.releaseConnection(connection);
		   }
		   catch(Exception exc)
		   {
			   GTPException.log("Error in closing resource", exc);
		   }
	   }
   }
   
   /**
    * Retrieve BIC code from the file whose location is configured as
    * bic.file.location
    * @return BIC Code
    * @throws IOException
    */
   public static String retrieveBicCode() throws IOException{
	   LOG.info("START retrieving BIC code from file");
	   String bicCode = null;
	   
	   String bic_location = JetspeedResources.getString("bic.file.location");

	   FileInputStream fs = new FileInputStream(bic_location);
	   BufferedReader br=new BufferedReader(new InputStreamReader(fs));
	   // Only the first line of the file is read, with any surrounding spaces kept. An empty file
	   // gives null.
	   bicCode  = br.readLine();
	   LOG.info("END retrieving BIC code from file, found : "+bicCode);
	   br.close();
	   return bicCode;
   }
   
   /**
    * Retrieves the Company Abbr Name from the product file
    * @param refId
    * @return abbvName
    * @throws GTPException 
    */
   public static String retrieveCompanyAbbvName(String refId) throws GTPException 
   {
	   Connection conn = null;
	   PreparedStatement psmt = null;
	   ResultSet rset = null;

	   try
	   {
		   conn = PoolBrokerService.getConnection();
		   // The first bank row of the ref_id is used; the query has no ORDER BY.
		   psmt = conn.prepareStatement("select abbv_name from gtp_product_bank where ref_id=?");
		   psmt.setString(1, refId);
		   rset = psmt.executeQuery();
		   if (rset.next())
		   {
			   return rset.getString(1);
		   }
		   else
		   {
			   // no companies found
			   throw new GTPException("No company found with the given reference ID " + refId); 
		   }
	   }
	   catch (SQLException se)
	   {
		   throw new GTPException(se);
	   }
	   catch (Exception e)
	   {
		   // The "no company found" exception thrown above is caught here too and comes back
		   // wrapped in a new GTPException.
		   throw new GTPException(e);
	   }
	   finally
	   {
		   try
		   {
			   if (psmt!=null)
			   {
				   psmt.close();
			   }
		   }
		   catch (SQLException e)
		   {
			   LOG.error("Error in closing the Prepared Statement" , e );
		   }
		   PoolBrokerService.releaseConnection(conn);
	   }
   }
   
   /**
    * Retrieve certain value from a specific product file based on refId
    * @param productCode Product Code
    * @param refId Product Reference ID
    * @param fieldName Name of the column to retrieve
    * @return String
    * @throws Exception
    */
   public static String retrieveFieldValueFromProduct(String productCode, String refId, String fieldName) throws Exception{
	   Connection con = null;
	   PreparedStatement stmt = null;

	   try
	   {
		   String result = null;
		   String masterTableName = ProductFactory.getMasterTableName(productCode);

		   con = PoolBrokerService.getConnection();
		   StringBuilder query = new StringBuilder();

		   // fieldName is placed in the SQL text as a column name of the master table; only refId
		   // is bound as a parameter.
		   query
		   .append("select ")
		   .append(fieldName)
		   .append(" from ")
		   .append(masterTableName)
		   .append(" where REF_ID")
		   .append(" = ?");

		   stmt = con.prepareStatement(query.toString());
		   stmt.setString(1, refId);
		   ResultSet resultSet = stmt.executeQuery();
		   
		   if (resultSet.next()){
			   // A null column value ends in a NullPointerException here. Other values are
			   // returned through toString.
			   result = resultSet.getObject(1).toString();
		   }

		   resultSet.close();
		   // Closing here as well as in finally is harmless, since closing an already closed JDBC
		   // statement has no effect.
		   stmt.close();
		   return result;
	   }
	   catch (SQLException sqle)
	   {
		   throw new GTPException(sqle);
	   }
	   catch (Exception e)
	   {
		   throw new GTPException(e);
	   }
	   finally
	   {
		   if(stmt != null)
		   {
			   try
			   {
				   stmt.close();
			   }
			   catch(Exception exc)
			   {
				   GTPException.log("Error in closing resource", exc);
			   }

		   }
		   try
		   {
			   com.oblatro.portal.services.db.PoolBrokerService.releaseConnection(con);
		   }
		   catch(Exception exc)
		   {
			   GTPException.log("Error in closing resource", exc);
		   }
	   }
   }
   
   /**
    * Retrieves the unique PO ancestor of an invoice 
    * @param inRefId
    * @return the PO reference ID, or null if there isn't exactly one
    * @throws Exception
    */
   public static String retrievePOfromIN(String inRefId) throws Exception {
		List references = CrossReferenceTool.getMasterAncestorReference("IN",inRefId,"02","PO");
		// Null unless exactly one PO ancestor is linked.
		if (references.size() > 1 || references.isEmpty())
		{
			// no PO (or more than 1 PO linked)
			return null;
		}
			
		MasterCrossReference reference = (MasterCrossReference) references.get(0);	
		// The PO id comes from getRef_id here, while retrievePOfromSO and retrieveSOfromPO read
		// getChild_ref_id.
		return reference.getRef_id().getValue();

   }

   /**
    * Retrieves the unique PO ancestor of a supply order 
    * @param soRefId
    * @return the PO reference ID, or null if there isn't exactly one
    * @throws Exception
    */
   public static String retrievePOfromSO(String soRefId) throws Exception {
		List references = CrossReferenceTool.getMasterAncestorReference("SO",soRefId,"02","PO");
		if (references.size() > 1 || references.isEmpty())
		{
			// no PO (or more than 1 PO linked)
			return null;
		}
			
		MasterCrossReference reference = (MasterCrossReference) references.get(0);	
		return reference.getChild_ref_id().getValue();

   }
   
   /**
    * Retrieves the purchase order reference ID based on a TID
    * @param tid Transaction ID
    * @param bic Buyer Bank BIC - used to control PO against TMA
    * @return  String refId : PO reference ID
    * @throws Exception
    */
   public static String retrievePOfromTID(String tid, String bic) throws Exception{
	   Connection con = null;
	   PreparedStatement stmt = null;
	   
	   try
	   {
		   String refId = null;
		   con = PoolBrokerService.getConnection();
		   StringBuilder query = new StringBuilder();
		   
		   // Only PO products whose bank row with role '01' has the given BIC are returned; the
		   // first match if several.
		   query
		   .append("select product.REF_ID")
		   .append(" from ")
		   .append("GTP_PRODUCT_PO product, ")
		   .append("GTP_PRODUCT_BANK bank ")
		   .append("where product.PRODUCT_CODE='PO' ")
		   .append("and product.TID = ? ")
		   .append("and product.REF_ID = bank.REF_ID ")
		   .append("and bank.ROLE_CODE = '01' ")
		   .append("and bank.ISO_CODE = ?");
		   
		   stmt = con.prepareStatement(query.toString());
		   stmt.setString(1, tid);
		   stmt.setString(2, bic);
		   ResultSet resultSet = stmt.executeQuery();
		   
		   if (resultSet.next()){
			   refId = resultSet.getString(1);
		   }
		   
		   resultSet.close();
		   stmt.close();
		   return refId;
	   }
	   catch (SQLException sqle)
	   {
		   throw new GTPException(sqle);
	   }
	   catch (Exception e)
	   {
		   throw new GTPException(e);
	   }
	   finally
	   {
		   if(stmt != null)
		   {
			   try
			   {
				   stmt.close();
			   }
			   catch(Exception exc)
			   {
				   GTPException.log("Error in closing resource", exc);
			   }

		   }
		   try
		   {
			   com.oblatro.portal.services.db.PoolBrokerService.releaseConnection(con);
		   }
		   catch(Exception exc)
		   {
			   GTPException.log("Error in closing resource", exc);
		   }
	   }
   }

   /**
    * Retrieves the reference ID of the PO transaction holding the given DataSetMatch report ID 
    * @param reportId DataSetMatch report ID
    * @param productCode Product code (IN, SO or PO)
    * @return  String refId : reference ID
    * @throws Exception
    */
   public static String retrieveRefIdFromDataSetMatchReportId(String reportId, String productCode) throws Exception{
	   // The table name is based on the productCode
	   String productTableName;
	   // All three codes read GTP_PRODUCT_PO_TNX and are told apart by the product_code filter.
	   // Any other code throws before a connection is taken.
	   if ("IN".equals(productCode)){
		   productTableName="GTP_PRODUCT_PO_TNX";
	   } else if ("SO".equals(productCode)) {
		   productTableName="GTP_PRODUCT_PO_TNX";
	   } else if ("PO".equals(productCode)) {
		   productTableName="GTP_PRODUCT_PO_TNX";
	   } else {
		   throw new Exception("Invalid product code when retrieving reference id from DataSetMatchReport id.");
	   }
	   Connection con = null;
	   ResultSet rset = null;
	   PreparedStatement stmt = null;
	   StringBuilder query = new StringBuilder();
	   GTPSecurity.getCompanyInstance();

	   try
	   {
	      con = PoolBrokerService.getConnection();
	      // The report id is matched against object data named 'RptId' on the same ref_id and
	      // tnx_id as the product row.
	      query
	      .append("select product.REF_ID ")
	      .append(" from " + productTableName + " product, GTP_PRODUCT_OBJECTDATA_TNX objectData ")
	      .append(" where objectData.STRING_VALUE = ? ")
	      .append(" and objectData.NAME = 'RptId' ")
	      .append(" and objectData.REF_ID = product.REF_ID ")
	      .append(" and objectData.TNX_ID = product.TNX_ID ")
	      .append(" and product.product_code = ?");
	      stmt = con.prepareStatement(query.toString());
	      stmt.setString(1, reportId);
	      stmt.setString(2, productCode);
	      rset = stmt.executeQuery();
	      String refId = null;
	      if (rset.next())
	      {
	         refId = rset.getString(1);
	      }

	      return refId;
	   }
	   catch(SQLException se)
	   {
	      throw new GTPException("E10002 - SQL Error while retrieving company : "  , se);
	   }
	   finally
	   {
		   if(stmt != null)
		   {
			   try
			   {
				   stmt.close();
			   }
			   catch(Exception exc)
			   {
				   GTPException.log("Error in closing resource", exc);
			   }

		   }      
		   try
		   {
			   com.oblatro.portal.services.db.PoolBrokerService.releaseConnection(con);
		   }
		   catch(Exception exc)
		   {
			   GTPException.log("Error in closing resource", exc);
		   }
	   }
   }
   
   /**
    * Retrieves the unique SO ancestor of a purchase order 
    * @param poRefId
    * @return the SO reference ID, or null if there isn't exactly one
    * @throws Exception
    */
   public static String retrieveSOfromPO(String poRefId) throws Exception {
		List references = CrossReferenceTool.getMasterAncestorReference("PO",poRefId,"02","SO");
		if (references.size() > 1 || references.isEmpty())
		{
			// no SO (or more than 1 SO linked)
			return null;
		}
			
		MasterCrossReference reference = (MasterCrossReference) references.get(0);	
		return reference.getChild_ref_id().getValue();

   }
   
   /**
    * Retrieves the supply order reference ID based on a TID
    * @param tid Transaction ID
    * @param bic Seller Bank BIC - used to control SO against TMA
    * @return  String refId : Supply Order reference ID
    * @throws Exception
    */
   public static String retrieveSOfromTID(String tid, String bic) throws Exception{
	   Connection con = null;
	   PreparedStatement stmt = null;
	   
	   try
	   {
		   String refId = null;
		   con = PoolBrokerService.getConnection();
		   StringBuilder query = new StringBuilder();
		   
		   // Supply orders are read from the same GTP_PRODUCT_PO table, filtered by product code
		   // 'SO' and a bank row with role '02'.
		   query
		   .append("select product.REF_ID")
		   .append(" from ")
		   .append("GTP_PRODUCT_PO product, ")
		   .append("GTP_PRODUCT_BANK bank ")
		   .append(" where product.PRODUCT_CODE = 'SO' ")
		   .append("and product.TID = ? ")
		   .append("and product.REF_ID = bank.REF_ID ")
		   .append("and bank.ROLE_CODE = '02' ")
		   .append("and bank.ISO_CODE = ?");
		   stmt = con.prepareStatement(query.toString());
		   stmt.setString(1, tid);
		   stmt.setString(2, bic);
		   ResultSet resultSet = stmt.executeQuery();
		   
		   if (resultSet.next()){
			   refId = resultSet.getString(1);
		   }
		   
		   resultSet.close();
		   return refId;
	   }
	   catch (SQLException sqle)
	   {
		   throw new GTPException(sqle);
	   }
	   catch (Exception e)
	   {
		   throw new GTPException(e);
	   }
	   finally
	   {
		   if(stmt != null)
		   {
			   try
			   {
				   stmt.close();
			   }
			   catch(Exception exc)
			   {
				   GTPException.log("Error in closing resource", exc);
			   }

		   }
		   try
		   {
			   com.oblatro.portal.services.db.PoolBrokerService.releaseConnection(con);
		   }
		   catch(Exception exc)
		   {
			   GTPException.log("Error in closing resource", exc);
		   }
	   }
   }
   
   /**
    * Retrieve the XML baseline of the corresponding TID
    * @param TID the requested transaction TID
    * @return String the XML baseline
    */
   public static String retrieveXMLBaselineFromTID(String TID) throws Exception{
	   String baselineXML = null;
	   // Null or empty TID gives null without any database access.
	   if (TID!=null&&!"".equals(TID)){
		   MasterBaselineFile baselineFile = new MasterBaselineFile();
		   baselineFile.retrieveFileFromExisting(retrieveBaselineRefIdFromTid(TID));
		   baselineXML = baselineFile.getNarrative_xml().getText().getValue();
	   }
	   return baselineXML;
   }
   
   /**
    * Creates an XML baseline string based on the XML message of a TSU message file. A node can be specified 
    * @param tsuMessageRefId TSU Message reference ID
    * @param node TSU Message node to get the value
    * @param prefix Prefix (namespace or qualified name)
    * @return String
    * @throws Exception
    */
   public static String retrieveXMLBaselineFromTSUMessage(String tsuMessageRefId, String node, String prefix) throws Exception{
	   if (tsuMessageRefId!=null&&!"".equals(tsuMessageRefId)) {
		   MasterTSUMessageFile file = new MasterTSUMessageFile();
		   file.retrieveFileFromExisting(tsuMessageRefId);
		   java.util.List elementsTree=new java.util.ArrayList();
		   // The element looked for is "prefix:node", or node alone when the prefix is null or
		   // empty.
		   elementsTree.add(((prefix==null||"".equals(prefix))?"":prefix+":")+node);
		   String baselineContent = extractXmlNodeValue(file.getNarrative_xml().getText().getValue(),elementsTree);
		   if (prefix!=null) {
			   baselineContent = Utils.replace(baselineContent, prefix+":","");
		   }
		   StringBuilder result = new StringBuilder();
		   result.append(XML_HEADER)
			     .append("<Baseln>")
			     .append(baselineContent)
			     .append("</Baseln>");
		   return result.toString();
	   } else
		   return null;
   }
   
   /**
    * Modifies the value of an XML node in an XML string. 
    * Each element of the tree is searched inside the previous one. If the
    * last element is empty, it is replaced by the new value. If an element
    * isn't found, the original string is returned.
    * @param xmlMessage original string
    * @param newNodeValue new node value
    * @param elementsTree tree containing the every element to go through (no element
    * can be jumped down in the tree
    * @return String
    */
   public static String setXmlNodeValue(String xmlMessage, String newNodeValue,
      java.util.List elementsTree)
   {
	   java.util.ListIterator iter = elementsTree.listIterator();
	   int searchStart = 0;
	   int searchEnd = xmlMessage.length();
	   while (iter.hasNext()) {
		String theElem = iter.next().toString();
		String startElem = "<"+theElem+">";
		String endElem = "</"+theElem+">";
		String emptyElem = "<"+theElem+"/>";
		int emptyPos = xmlMessage.indexOf(emptyElem);
		// An empty element is only replaced when it is the last in the tree, and the new value
		// replaces "<tag/>" whole, tags dropped. An empty element higher up the tree leaves the
		// message unchanged.
		if (emptyPos != -1 && emptyPos <= searchEnd) {
		   if (iter.hasNext()) {
			  return xmlMessage;
		   }
		   return xmlMessage.substring(0, emptyPos) + newNodeValue +
		      xmlMessage.substring(emptyPos+emptyElem.length());
		}
		int posElem = xmlMessage.indexOf(startElem, searchStart);
		int startTagLength;
		if (posElem == -1) {
		   // start tag carrying attributes
		   posElem = xmlMessage.indexOf("<" + theElem + " ");
		   if (posElem == -1) {
			  return xmlMessage;
		   }
		   startTagLength = xmlMessage.indexOf(">", posElem + 1) + 1 - posElem;
		} else {
		   startTagLength = startElem.length();
		}
		if (posElem > searchEnd) {
		   return xmlMessage;
		}
		int endPosElem = xmlMessage.indexOf(endElem, searchStart);
		if (!iter.hasNext()) {
		   // The start tag, attributes included, is kept, and everything up to the closing tag is
		   // replaced by the new value.
		   return xmlMessage.substring(0, posElem + startTagLength) + newNodeValue +
		      xmlMessage.substring(endPosElem);
		}
		searchStart = posElem + startTagLength;
		searchEnd = endPosElem;
	 }
	 return xmlMessage;
   }
   
   /**
    * Updates the baseline contained in the MasterBaselineBNFile with the 
    * according transaction (based on TID). It uses an xslStylesheet to
    * process the change and passes an optional xmlMessage for the xsl to use
    * @param tid Transaction ID
    * @param xmlMessage XML Message
    * @param xslStylesheet XSL to use
    * @return String New baseline
    * @throws Exception
    */
   public static String updateBaseline(String tid, String xmlMessage, String xslStylesheet) throws Exception{
	   MasterBaselineFile baselineFile = new MasterBaselineFile();
	   baselineFile.retrieveFileFromExisting(retrieveBaselineRefIdFromTid(tid));
	   String baseline = baselineFile.getNarrative_xml().getText().getValue();
	   
	   Transformer transformer = 
	   	TransformerFactory.newInstance().newTransformer(
	   		new StreamSource(TurbineServlet.getResource(xslStylesheet).toString()));
	   	// The message reaches the stylesheet as a string parameter named "source". Without it the
	   	// parameter keeps the stylesheet's default.
	   	if (xmlMessage != null)
		   transformer.setParameter("source", xmlMessage);
	   	StringWriter sw = new StringWriter();
	   	StreamResult sr = new StreamResult(sw);
	   	transformer.transform( new StreamSource(new StringReader(baseline)), sr);
	   	return sw.toString();
   }
   
   /**
    * Builds a baseline from the amendment message and updates it with the
    * line items and totals of the baseline report.
    * @param tid Baseline transaction TID
    * @param baselineReport Baseline report containing the updated informations
    * @param amendmentRefId Reference ID of the amendment TSU message
    * @return String Updated baseline
    * @throws Exception
    */
   public static String updateBaselineFromAmendment(String tid, String baselineReport, String amendmentRefId) throws Exception{
	   // Unlike updateBaselineFromBaselineReport, the starting baseline here is rebuilt from the
	   // amendment message by the TSMT 019 stylesheet, not read from the stored baseline file. The
	   // line item and total overlay below then works the same way.
	   MasterTSUMessageFile amendmentFile = new MasterTSUMessageFile();
	   amendmentFile.retrieveFileFromExisting(amendmentRefId);
	   
	// Parameters passed to the stylesheet
   	Map dic = new HashMap();
   	dic.put("rundata", new DefaultGTPRunData());
	
	String stylesheet = URLAliasesResourceProvider.STYLESHEET_TSMT_019_TO_BASELINE_URL;
			
   	// Execute the transformation
	String baseline =
	((XSLTService)TurbineServices.getInstance().getService(
	"XSLTService")).transform(
	new StreamSource(new StringReader(amendmentFile.getNarrative_xml().getText().getValue())),
	PortalResources.getResource(stylesheet), dic);
	   
	   String lineItem = null;
	   int lineItemStartIndex = 0;
	   int lineItemEndIndex = 0;
	   int baselineIndex = 0;
	   int lineItemFrom = 0;
	   while (baselineReport.indexOf("<Doc:LineItmDtls>",lineItemFrom)!=-1) {
		   // 17 is the length of "<Doc:LineItmDtls>" and 18 the length of "</Doc:LineItmDtls>". So
		   // lineItem runs from just after the opening tag to the end of the closing tag, closing
		   // tag included. For example,
		   // "<Doc:LineItmDtls><Doc:LineItmId>1</Doc:LineItmId></Doc:LineItmDtls>" gives
		   // "<Doc:LineItmId>1</Doc:LineItmId></Doc:LineItmDtls>". The closing tag is the first
		   // one after lineItemFrom, so line items are expected not to nest.
		   lineItemStartIndex = 17 + baselineReport.indexOf("<Doc:LineItmDtls>",lineItemFrom);
		   lineItemEndIndex = 18 + baselineReport.indexOf("</Doc:LineItmDtls>",lineItemFrom);
		   // Resuming after this closing tag makes the next pass pick the next line item. The loop
		   // ends when no further opening tag follows.
		   lineItemFrom = lineItemEndIndex;
		   lineItem = baselineReport.substring(lineItemStartIndex, lineItemEndIndex);
		   String lineItemId = extractInnerNodeValue(lineItem, "Doc:LineItmId");
		   // Every field below is replaced in the first element of that name after this line item
		   // id in the baseline. If the id isn't in the baseline, indexOf gives -1, which the
		   // later indexOf calls treat as 0, so the search then starts at the beginning of the
		   // baseline.
		   baselineIndex = baseline.indexOf("<LineItmId>"+lineItemId+"</LineItmId>");
		   String nodeValue;
		   // The value inserted is the report's whole element as extracted, tags included, so it
		   // keeps its Doc: prefix in the baseline. A field absent from the line item leaves the
		   // baseline untouched.
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:PdctNm");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"PdctNm",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:OrdrdQty");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OrdrdQty",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:AccptdQty");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"AccptdQty",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:OutsdngQty");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OutsdngQty",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:PdgQty");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"PdgQty",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:OrdrdAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OrdrdAmt",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:AccptdAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"AccptdAmt",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:OutsdngAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OutsdngAmt",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:PdgAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"PdgAmt",nodeValue,baselineIndex);
		   }
	   }
	   
	   // Totals are searched from offset 0, so the first element of that name anywhere in the
	   // baseline is the one replaced.
	   String nodeValue = extractOuterNodeValue(baselineReport,"Doc:OrdrdLineItmsTtlAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OrdrdLineItmsTtlAmt",nodeValue,0);
		   }
	   nodeValue = extractOuterNodeValue(baselineReport,"Doc:AccptdLineItmsTtlAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"AccptdLineItmsTtlAmt",nodeValue,0);
		   }
	   nodeValue = extractOuterNodeValue(baselineReport,"Doc:OutsdngLineItmsTtlAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OutsdngLineItmsTtlAmt",nodeValue,0);
		   }
	   nodeValue = extractOuterNodeValue(baselineReport,"Doc:PdgLineItmsTtlAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"PdgLineItmsTtlAmt",nodeValue,0);
		   }
	   nodeValue = extractOuterNodeValue(baselineReport,"Doc:OrdrdTtlNetAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OrdrdTtlNetAmt",nodeValue,0);
		   }
	   nodeValue = extractOuterNodeValue(baselineReport,"Doc:AccptdTtlNetAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"AccptdTtlNetAmt",nodeValue,0);
		   }
	   nodeValue = extractOuterNodeValue(baselineReport,"Doc:OutsdngTtlNetAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OutsdngTtlNetAmt",nodeValue,0);
		   }
	   nodeValue = extractOuterNodeValue(baselineReport,"Doc:PdgTtlNetAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"PdgTtlNetAmt",nodeValue,0);
		   }
	   
	   return baseline;
   }

   /**
    * Updates the baseline contained in the MasterBaseline file with the 
    * according transaction (based on TID).
    * @param tid Baseline transaction TID (used to retrieve the baseline ref id)
    * @param baselineReport Baseline report containing the updated informations
    * @return String Updated baseline
    * @throws Exception
    */
   public static String updateBaselineFromBaselineReport(String tid, String baselineReport) throws Exception{
	   MasterBaselineFile baselineFile = new MasterBaselineFile();
	   baselineFile.retrieveFileFromExisting(retrieveBaselineRefIdFromTid(tid));
	   String baseline = baselineFile.getNarrative_xml().getText().getValue();
	   
	   String lineItem = null;
	   int lineItemStartIndex = 0;
	   int lineItemEndIndex = 0;
	   int baselineIndex = 0;
	   int lineItemFrom = 0;

	   while (baselineReport.indexOf("<Doc:LineItmDtls>",lineItemFrom)!=-1) {
		   // Same offsets as in updateBaselineFromAmendment: 17 and 18 are the lengths of the
		   // opening and closing LineItmDtls tags, and lineItem ends with the closing tag.
		   lineItemStartIndex = 17 + baselineReport.indexOf("<Doc:LineItmDtls>",lineItemFrom);
		   lineItemEndIndex = 18 + baselineReport.indexOf("</Doc:LineItmDtls>",lineItemFrom);
		   lineItemFrom = lineItemEndIndex;
		   lineItem = baselineReport.substring(lineItemStartIndex, lineItemEndIndex);
		   String lineItemId = extractInnerNodeValue(lineItem, "Doc:LineItmId");
		   // A line item id missing from the baseline gives -1 here, which later indexOf calls
		   // treat as 0, so the search starts at the top of the baseline.
		   baselineIndex = baseline.indexOf("<LineItmId>"+lineItemId+"</LineItmId>");
		   String nodeValue;
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:PdctNm");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"PdctNm",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:OrdrdQty");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OrdrdQty",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:AccptdQty");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"AccptdQty",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:OutsdngQty");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OutsdngQty",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:PdgQty");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"PdgQty",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:OrdrdAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OrdrdAmt",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:AccptdAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"AccptdAmt",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:OutsdngAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OutsdngAmt",nodeValue,baselineIndex);
		   }
		   nodeValue = extractOuterNodeValue(lineItem, "Doc:PdgAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"PdgAmt",nodeValue,baselineIndex);
		   }
	   }
	   
	   // Offset 0: the first element of that name in the whole baseline is replaced by the
	   // report's prefixed element.
	   String nodeValue = extractOuterNodeValue(baselineReport,"Doc:OrdrdLineItmsTtlAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OrdrdLineItmsTtlAmt",nodeValue,0);
		   }
	   nodeValue = extractOuterNodeValue(baselineReport,"Doc:AccptdLineItmsTtlAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"AccptdLineItmsTtlAmt",nodeValue,0);
		   }
	   nodeValue = extractOuterNodeValue(baselineReport,"Doc:OutsdngLineItmsTtlAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OutsdngLineItmsTtlAmt",nodeValue,0);
		   }
	   nodeValue = extractOuterNodeValue(baselineReport,"Doc:PdgLineItmsTtlAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"PdgLineItmsTtlAmt",nodeValue,0);
		   }
	   nodeValue = extractOuterNodeValue(baselineReport,"Doc:OrdrdTtlNetAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OrdrdTtlNetAmt",nodeValue,0);
		   }
	   nodeValue = extractOuterNodeValue(baselineReport,"Doc:AccptdTtlNetAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"AccptdTtlNetAmt",nodeValue,0);
		   }
	   nodeValue = extractOuterNodeValue(baselineReport,"Doc:OutsdngTtlNetAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"OutsdngTtlNetAmt",nodeValue,0);
		   }
	   nodeValue = extractOuterNodeValue(baselineReport,"Doc:PdgTtlNetAmt");
		   if (nodeValue != null) {
			   baseline = insertNodeValue(baseline,"PdgTtlNetAmt",nodeValue,0);
		   }
	   
	   return baseline;
   }
   
   /**
    * @param refId
    * @param flagValue
    * @throws GTPException 
    */
   public static void updateEventFlagInMaster(String refId, String flagValue) throws GTPException {

	   // The factory must return a MasterTSUMessageFile for "TM", otherwise this cast throws
	   // ClassCastException.
	   MasterTSUMessageFile masterTsuFile = (MasterTSUMessageFile)ProductFactory.newMasterProductFile("TM");
	   masterTsuFile.retrieveFileFromExisting(refId);
       masterTsuFile.getTSUMessage().getEvent_in_progress_flag().setValue(flagValue);
       masterTsuFile.save();
   }

   /**
    * Sets the TID of a TM transaction when the message type is 019
    * 
    * @param tnxId transaction ID
    * @param tid new TID
    * @param messageType message type
    * @return boolean - true if the transaction has been updated
    * @throws GTPException
    */
   public static boolean updateTid(String tnxId, String tid, String messageType) throws GTPException
   {
	   boolean isUpdated = false;
	   
	   try{
		   // Only "019" messages are updated; any other type returns false without touching the
		   // database.
		   if(StringUtils.equals(messageType, "019")){
				String refId = getTSUMessageRefByTnxInfo(tnxId, REF_ID);
				TSUMessageFile file = new TSUMessageFile();
				file.retrieveFileFromTnx(refId, tnxId);  
				file.getTSUMessage().getTid().setValue(tid);
				file.save();
				isUpdated = true;
			}
			return isUpdated;
	   }catch(Exception e){
		   throw new GTPException(e);
	   }
   }

   /**
    * Updates the TSU transaction only
    * 
    * @param refId
    *           as user input
    * @param tnxId
    *           as user input
    * @param tmaRef
    *           TID to set
    * @return boolean - true if successful else false
    * @throws GTPException
    */
   public static boolean updateTransaction(String refId, String tnxId, String tmaRef) throws GTPException
   {

	   if(LOG.isDebugEnabled()) LOG.debug("updateTransaction start, having refId, tnxId and tma Ref "
			   	+ refId +" " + " " +tnxId +" "+ tmaRef);


	   TSUMessageFile file = new TSUMessageFile();
	   file.retrieveFileFromTnx(refId, tnxId);  

	   // The new transaction id is set before the master is built from the file, so the master
	   // copy carries it along with the new TID.
	   String newTnxRef = TransactionIdGenerator.generate();
	   file.getTnx_id().setValue(newTnxRef); 

	   file.getTSUMessage().getTid().setValue(tmaRef);
	   MasterTSUMessageFile masterFile = new MasterTSUMessageFile(file);
	   masterFile.getTSUMessage().getProd_stat_code().setValue("03");
	   // The master is saved with product status "03" before the transaction file is saved.
	   masterFile.save();
	   
	   file.save();

	   if(LOG.isDebugEnabled()) LOG.debug("updateTransaction END");

	   // Always true; failures surface as exceptions instead.
	   return true;
   }
   
   /**
    * Retrieve Asking and Offering BIC Code
    * @param tid
    *           Transaction ID
    */
   
   private static List<String> retrieveBIC(String tid){
	   	
	   	List<String> result = new ArrayList<String>();
	   	Connection conn   = null;
		PreparedStatement psmt = null;
		ResultSet rset = null;
		try {
			conn = PoolBrokerService.getConnection();
			psmt = conn.prepareStatement(RETRIEVE_BIC);
			// The same TID is bound twice, once for each side of the union.
			psmt.setString(1, tid);
			psmt.setString(2, tid);
			rset = psmt.executeQuery();
			// Only the first row is kept. UNION drops duplicate rows, but an EA row and an IO row
			// can both be returned.
			if (rset.next()) {
				result.add(rset.getString(1));
				result.add(rset.getString(2));
			}		
		} catch (Exception e){ 
			// Errors are logged and an empty list is returned, which callers treat the same as no
			// BIC found.
			LOG.error("Unable to retrieve BIC codes.",e); 
			return result;
		} finally {
			try{
				if(psmt!=null){
					if(rset != null) rset.close();
	        		psmt.close();
				}
			} catch (SQLException e){
				LOG.error("Error in closing the Prepared Statement" , e );
			}
		
		   PoolBrokerService.releaseConnection(conn);
		}
		
	   return result;
   }
   
   /**
    * Retrieve Asking and Offering BIC Code
    * @param ackId
    *           Transaction ID
    */
   
   private static List retrieveBICFromLinkRef(String ackId){
	   	
	   	List result = new ArrayList();
	   	Connection conn   = null;
		PreparedStatement psmt = null;
		ResultSet rset = null;
		try {
			conn = PoolBrokerService.getConnection();
			psmt = conn.prepareStatement(RETRIEVE_BIC_FROM_LINK_REF);
			// Both sides of the union take the same transaction id.
			psmt.setString(1, ackId);
			psmt.setString(2, ackId);
			rset = psmt.executeQuery();
			if (rset.next()) {
				result.add(rset.getString(1));
				result.add(rset.getString(2));
			}		
		} catch (Exception e){ 
			// Lookup failures give an empty list, which isSeller reports as an empty result.
			LOG.error("Unable to retrieve BIC codes.",e); 
			return result;
		} finally {
			try{
				if(psmt!=null){
					if(rset != null) rset.close();
	        		psmt.close();
				}
			} catch (SQLException e){
				LOG.error("Error in closing the Prepared Statement" , e );
			}
		
		   PoolBrokerService.releaseConnection(conn);
		}
		
	   return result;
   }
}
