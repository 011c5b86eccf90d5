/*
 * Parses an XML string with SAX and turns each document_record into a ParameterData entry in a
 * Hashtable keyed by its document code. The constructor builds one namespace-aware parser. process
 * stores the RunData and runs that parser with this object as handler. startElement raises flags
 * and opens fresh buffers, characters appends text to the active buffer, and endElement lowers
 * flags, collects transformation codes and builds the entry when document_record closes.
 */
package com.oblatro.portal.product.dm.common;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DocumentParameterHandler extends DefaultHandler
{
   /**
    * Set by process before parsing; endElement reads the current user from it.
    */
   private RunData data = null;

   /**
    * Flags for the element being parsed: startElement sets them, endElement clears them, and
    * characters checks the three text flags to route character data.
    */
   protected boolean isDocumentRecord       = false;
   protected boolean isDocumentCode         = false;  
   protected boolean isDocumentFormat       = false;  
   protected boolean isTransformationRecord = false;
   
   protected boolean isTransformationCode  = false;
   
   protected StringBuilder documentCode = null;
   protected StringBuilder documentFormat = null;
   
   protected StringBuilder transformationCode = null;
   
   /**
    * Built once in the constructor and reused by every process call.
    */
   protected SAXParser documentParameterParser;
   
   public DocumentParameterHandler () throws GTPException
   {
      try
      {
         SAXParserFactory factory = SAXParserFactory.newInstance();
         factory.setNamespaceAware(true);
         // do not resolve external entities
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
     
         documentParameterParser = factory.newSAXParser();
      }
      catch (ParserConfigurationException pce)
      {
         String error = "Document Parameter Handler";
         
         throw new GTPException(null, error, pce);
      }
      catch (SAXException se)
      {
         String error = "Document Parameter Handler";
         
         throw new GTPException(null, error, se);
      }
   }

   /**
    * Maps document code to ParameterData; created once per handler and never cleared, so a second
    * process call on the same object adds to the entries of the first.
    */
   protected Hashtable result = new Hashtable();
   /**
    * Replaced with a new Vector at each document_record start, so it holds only the current
    * record's transformation codes, in document order.
    */
   protected Vector transformationSet = null;
   
   /**
    * SAX may split one text node into several calls, so text is appended. Only the first active
    * flag in the order code, format, transformation code receives it; text outside those elements
    * is dropped.
    */
   public void characters (char[] ch,
                           int start,
                           int len)
                    throws SAXException
   {
      if(isDocumentCode)
      {
         documentCode.append(new String(ch, start, len));
      }
      else if(isDocumentFormat)
      {
         documentFormat.append(new String(ch, start, len));
      }
      else if(isTransformationCode)
      {
         transformationCode.append(new String(ch, start, len));
      }
   }
   
   public void endDocument () throws SAXException
   {
   }
   
   public void endElement (String uri, 
                           String localName, 
                           String rawName) 
                    throws SAXException
   {     
      GTPUser user = (GTPUser) data.getUser();

      
      // Names are matched on rawName, the qualified name, so a prefixed element such as x:code
      // would not match these literals.
      if("transformation_desc_record".equals(rawName))
      {
         isTransformationRecord = false;
      }
      else if("code".equals(rawName) && isTransformationRecord)
      {
         isTransformationCode = false;
         transformationSet.add(transformationCode.toString());
      }
      else if("document_code".equals(rawName) && isDocumentRecord)
      {
         isDocumentCode = false;
      }
      else if("document_format".equals(rawName) && isDocumentFormat)
      {
         isDocumentFormat = false;
      }
      else if("document_record".equals(rawName))
      {
         isDocumentRecord = false;
         
         ParameterData tempData = new ParameterData();
         ParameterKey tempKey = new ParameterKey();
         
         // Fixed branch code and parameter id, plus the current user's company id turned into
         // text.
         tempKey.setBrch_code("00001");
         tempKey.setCompany_id(user.getCompanyId() + "");
         tempKey.setParm_id("P051");
         
         // If the record had no document_format, KEY_1 is empty, because the document_record start
         // gave it a new empty buffer.
         tempKey.addKey("KEY_1", documentFormat.toString());
         tempKey.addKey("KEY_2", documentCode.toString());
         
         tempData.setKeys(tempKey);

         Iterator iter = transformationSet.iterator();
         
         String tempTransformation = null;
         String tempKeyName = null;
         
         // Numbering starts at 1: codes A then B give DATA_1=A and DATA_2=B, and a record with no
         // codes gets no DATA keys.
         int i=1;
         while(iter.hasNext()){
            
            tempTransformation = (String) iter.next();
            tempKeyName = "DATA_"+i;
            
            tempData.putData(tempKeyName, tempTransformation);
            i++;
            
         }
         // A later record with the same document code replaces the earlier one.
         result.put(documentCode.toString(), tempData);
      }
   }
   public void endPrefixMapping (String arg1) throws SAXException
   {
   }
   public void ignorableWhitespace (char[] arg1, 
                                    int arg2, 
                                    int arg3) 
                             throws SAXException
   {
   }
   /**
    * Parses the whole string before returning; I/O and SAX failures, including malformed XML, are
    * rethrown as GTPException with runData. The returned table is the result field itself.
    */
   public Hashtable process (String xmlDocument, RunData runData) throws GTPException
   {
      data = runData;
      
      try 
      {
         InputSource input = new InputSource(new StringReader (xmlDocument));
   
         documentParameterParser.parse(input, this);
         
         return result;
      }
      catch (java.io.IOException ioe)
      {
         String error = "IO Exception";
         
         throw new GTPException(runData, error, ioe);
      }
      catch (org.xml.sax.SAXException se)
      {
         String error = "JAXP Exception";
         
         throw new GTPException(runData, error, se);
      }
      
   }
   public void processingInstruction (String arg1, String arg2) throws SAXException
   {
   }
   public void setDocumentLocator (Locator arg1)
   {
   }
   public void skippedEntity (String arg1) throws SAXException
   {
   }
   /**
    * Resets the code buffers and four of the flags at the start of each parse.
    */
   public void startDocument () throws SAXException
   {
      documentCode = new StringBuilder();
      transformationCode = new StringBuilder();
      
      isDocumentRecord       = false;
      isDocumentCode         = false;  
      isTransformationCode   = false;
      isTransformationRecord = false;
   }
   public void startElement (String uri, 
                             String localName,
                             String rawName, 
                             Attributes atts) 
                      throws SAXException
   {                             
      if("document_record".equals(rawName))
      {
         isDocumentRecord = true;
         
         // The format buffer and transformation list start empty for each record; the document
         // code buffer is replaced only when document_code starts.
         transformationSet = new Vector();
         documentFormat = new StringBuilder();
      }
      else if("document_code".equals(rawName) && isDocumentRecord)
      {
         isDocumentCode = true;
         documentCode = new StringBuilder();
      }
      else if("document_format".equals(rawName) && isDocumentRecord)
      {
         isDocumentFormat = true;
         documentFormat = new StringBuilder();
      }
      else if("transformation_desc_record".equals(rawName))
      {
         isTransformationRecord = true;
      }
      else if("code".equals(rawName) && isTransformationRecord)
      {
         isTransformationCode = true;
         transformationCode = new StringBuilder();
      }
   }
   public void startPrefixMapping (String arg1, String arg2) throws SAXException
   {
   }

}
