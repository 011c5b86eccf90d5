/*
 * Holds one narrative text of a product transaction, stored as a row in GTP_PRODUCT_NARRATIVE_TNX
 * and keyed by transaction id, reference id and type code. Instances start from initialised fields
 * and can be filled from a master, template or other narrative, or loaded from the database by
 * those three keys. Two export paths turn the text into output. toExportedXML returns the whole
 * text. toExportedXML2018 parses the text as XML and builds output from its issuance and amendment
 * sections. The xml_type value decides in each path whether text is copied raw or normalized, and
 * isAmended reuses the same parsing to test for amendments.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class Narrative extends TransactionElementProduct
{
   
   private static final Logger LOG = LoggerFactory
            .getLogger(Narrative.class);   

   /**
    * type_code is the third key column with tnx_id and ref_id, so narratives of the same
    * transaction and reference are told apart only by this code.
    */
   public CodeField type_code = new CodeField("N009");

   /**
    * narrative text
    */
   public TextField text = new TextField();

  /**
   * The value "Y" makes both export methods copy the narrative text unchanged; any other value,
   * null included, sends it through ConvertTools.normalizeExportedXML.
   */
  public CodeField xml_type = new CodeField("N034");

   public Narrative()
   {
      initAllFields();
   }

   /**
    * @param bo
    * @throws GTPException
    */
   public Narrative(final MasterNarrative bo) throws GTPException
   {
      // The no-argument constructor runs first so every field is initialised before completeWith
      // copies values in; an empty source leaves only those initial values.
      this();// initialize
      if (!bo.isEmpty())
      {
         this.completeWith(bo);
      }
   }
   
   /**
    * @param bo
    * @throws GTPException
    */
   public Narrative(final Narrative bo) throws GTPException
   {
      this();// initialize
      if (!bo.isEmpty())
      {
         this.completeWith(bo);
      }
   }
   
   /**
    * @param template
    * @throws GTPException
    */
   public Narrative(final TemplateNarrative template) throws GTPException
   {
      this();// initialize
      if (!template.isEmpty())
      {
         this.completeWith(template);
      }
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
    */
   @Override
   public String getDatabaseTableName()
   {
      return "GTP_PRODUCT_NARRATIVE_TNX";
   }

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
    */
   @Override
   public List getKeys()
   {
      // These are the same three columns that retrieveNarrativeFromTnx filters on.
      final ArrayList arrayOfKeys = new ArrayList();
      arrayOfKeys.add("tnx_id");
      arrayOfKeys.add("ref_id");
      arrayOfKeys.add("type_code");
      return arrayOfKeys;
   }

   /**
    * @return the text
    */
   public TextField getText()
   {
      return this.text;
   }

   /**
    * @return the type_code
    */
   public CodeField getType_code()
   {
      return this.type_code;
   }
   
   /**
 * @return the xml_type
 */
    public CodeField getXmlType()
    {
       return this.xml_type;
    }

   @Override
   public boolean isEmpty()
   {
      // xml_type is not checked, so a narrative that holds only an xml_type still counts as empty.
      if ((brch_code.isNull())
         && (company_id.isNull())
         && (ref_id.isNull())
         && (tnx_id.isNull())
         && (type_code.isNull())
         && (text.isNull()))
      {
         return true;
      }
      return false;
   }

   /**
    * @return boolean
    */
   @Override
   public boolean isValid()
   {

      // company_id is not required here, although isEmpty looks at it.
      return !(brch_code.isNull())
         && !(ref_id.isNull())
         && !(tnx_id.isNull())
         && !(type_code.isNull())
         && !(text.isNull());
   }

   /**
    * @param ref_id
    * @param tnx_id
    * @param type_code
    * @throws GTPException
    */

   public void retrieveNarrativeFromTnx(
      final String ref_id,
      final String tnx_id,
      final String type_code) throws GTPException
   {
      final BulkReferencesSet keys = new BulkReferencesSet();
      keys.add(new BulkReference("ref_id", ref_id));
      keys.add(new BulkReference("tnx_id", tnx_id));
      keys.add(new BulkReference("type_code", type_code));

      // Fills this instance's fields from the row matching all three keys through the inherited
      // retrieveFromDB.
      this.retrieveFromDB(keys);
   }

   /**
    * @param text
    */
   public void setText(final TextField text)
   {
      this.text = text;
   }

   /**
    * @param type_code
    */
   public void setType_code(final CodeField type_code)
   {
      this.type_code = type_code;
   }
   
   /**
 * @param xmlType
 */
public void setXmlType(final CodeField xmlType)   {
	   this.xml_type = xmlType;
   }


   

   /*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#toExportedXML()
    */
   @Override
   public String toExportedXML()
   {
      final StringBuilder xml = new StringBuilder();

      //handle text
      if (!text.isNull())
      {
    	  if ("Y".equals(xml_type.getValue())){
    		  xml.append (text.getValue());
		  }else{
			  xml.append(ConvertTools.normalizeExportedXML(text.getValue()));
		  }	  
      }else{
    	  xml.append ("");
      }
      return xml.toString();
   }
   
   public String toExportedXML2018()
   {
      final StringBuilder subMasterXML = new StringBuilder();
      
      try{
       
    	  // Wrapping in a root element lets a text with several top-level elements, such as an
    	  // issuance followed by amendments, parse as one document.
    	  final StringBuilder str = new StringBuilder("<root>").append(getText().getValue()).append("</root>");
       
    	  final Document doc = XMLUtils.parse(str.toString());
       
    	  // amendValue equal to "" is taken below to mean no amendments element is present, and
    	  // together with issueDataList it selects one of three branches.
    	  final String amendValue = Utils.extractXmlTagValue(str.toString(), "amendments");
       
    	  final List<String> issueDataList = Utils.extractListofXmlTagValueFromXPath(doc, "//issuance/data/datum/text/text()");
       
		  // Issuance only: the result is the first issuance text alone, even if the XPath finds
		  // several.
		  if ((amendValue.equals("")) && !(issueDataList.isEmpty()))
		  {						
			  if ("Y".equals(xml_type.getValue())){
				  subMasterXML.append(issueDataList.get(0));
			  }else{
				  subMasterXML.append(ConvertTools.normalizeExportedXML(issueDataList.get(0)));
			  }		
		  } 
		  
		  else if ((!amendValue.equals("")) && !(issueDataList.isEmpty()))		  {
			  if (DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS)
			  { 
				  subMasterXML.append("<issuance>");
				  if ("Y".equals(xml_type.getValue())){
					  subMasterXML.append(issueDataList.get(0));
				  }else{
					  subMasterXML.append(ConvertTools.normalizeExportedXML(issueDataList.get( 0)));
				  }
				  
				  subMasterXML.append("</issuance>");
			  }
			  
			  // The two lists are consumed in step by position, so the nth verb pairs with the nth
			  // text. If there are fewer verbs than texts, itecode.next throws, and the catch
			  // below logs it and returns what was built so far.
			  final List<String> amendDataList = Utils.extractListofXmlTagValueFromXPath(doc, "//amendments/amendment/data/datum/text/text()");
			  final List<String> codeDataList = Utils.extractListofXmlTagValueFromXPath(doc, "//amendments/amendment/data/datum/verb/text()");
			  String lastRepallText = "";
			  
			    final Iterator iteamend = amendDataList.iterator();
				final Iterator itecode = codeDataList.iterator();
		  
			    while (iteamend.hasNext())
		 		{
					if (DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS)
		 			{ 
						subMasterXML.append("<amend>");
						subMasterXML.append("<operation>").append(itecode.next().toString()).append("</operation>");
						
						subMasterXML.append("<text>");
						if ("Y".equals(xml_type.getValue())){
							subMasterXML.append(iteamend.next().toString());
						}else{
							subMasterXML.append(ConvertTools.normalizeExportedXML(iteamend.next().toString()));
						}
						subMasterXML.append("</text>");
		 				subMasterXML.append("</amend>");
		 			}		 
					else{
						// verbs and texts are paired, so both iterators advance together
						final String code = itecode.next().toString();
						final String amendText = iteamend.next().toString();
		 				if (code.equals("REPALL"))
		 				{
		 					lastRepallText=ConvertTools.normalizeExportedXML(amendText);
		 				}
		 			}
		 		}
			   if (!DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS)
			   {
					// With codewords off, the buffer is replaced by the last REPALL text, so
					// earlier amendments are dropped; with no REPALL verb the result is empty.
					subMasterXML.replace(0, subMasterXML.length(), lastRepallText);
			   }
		  }
		  
		  else if ((!amendValue.equals("")) && (issueDataList.isEmpty()))
		  {
			  final List<String> amendDataList = Utils.extractListofXmlTagValueFromXPath(doc, "//amendments/amendment/data/datum/text/text()");
			  final List<String> codeDataList = Utils.extractListofXmlTagValueFromXPath(doc, "//amendments/amendment/data/datum/verb/text()");
			  String lastRepallText = "";
			  
			    final Iterator iteamend = amendDataList.iterator();
				final Iterator itecode = codeDataList.iterator();
			  
			  
			  while (iteamend.hasNext())
		 		{
					if (DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS)
		 			{ 
						subMasterXML.append("<amend>");
						subMasterXML.append("<operation>").append(itecode.next().toString()).append("</operation>");
						subMasterXML.append("<text>").append(ConvertTools.normalizeExportedXML(iteamend.next().toString())).append("</text>");
		 				subMasterXML.append("</amend>");
		 			}		 
					else
		 			{ 
						// verbs and texts are paired, so both iterators advance together
						final String code = itecode.next().toString();
						final String amendText = iteamend.next().toString();
						if(code.equals("REPALL"))
		 				{
		 					lastRepallText=ConvertTools.normalizeExportedXML(amendText);
		 				}
		 			}
		 		}
			   if (!DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS)
			   {
				   subMasterXML.replace(0, subMasterXML.length(), lastRepallText);
			   }
		  }       
       } catch (Exception e) { 
    	   	
           // Any failure, whether parsing or iteration, is logged and not rethrown. Whatever was
           // appended before it is returned; when neither issuance nor amendments is found the
           // result is empty.
           LOG.error ("Exception Caught in GTPException()", e);
       }
   
	   return subMasterXML.toString();
   }

	/**
	 * Returns true when the text holds at least one amendment text node; any of the four caught
	 * parse or lookup exceptions yields false.
	 */
	public boolean isAmended(){
		try {
			final StringBuilder str = new StringBuilder("<root>").append(getText().getValue()).append("</root>");
			final Document doc = XMLUtils.parse(str.toString());
			final List<String> amendDataList = Utils.extractListofXmlTagValueFromXPath(doc, "//amendments/amendment/data/datum/text/text()");
			if(amendDataList.isEmpty() || amendDataList.size()==0) {	
				return false;
			}else{
				return true;
			}
		} catch (ParserConfigurationException pce) {
			LOG.error("Exception Caught in isAmended", pce);
			return false;
		} catch (SAXException se) {

			LOG.error("Exception Caught in isAmended", se);
			return false;
		} catch (IOException ie) {

			LOG.error("Exception Caught in isAmended", ie);
			return false;
		} catch (GTPException ge) {

			LOG.error("Exception Caught in isAmended", ge);
			return false;
		}
	}


	/*
    * (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#toXML()
    */
   @Override
   public String toXML(final String exportType)
   {
      final StringBuilder xml = new StringBuilder();

      // Only the text field is exported; keys, type code and xml_type are left out.
      xml.append(this.text.toXML(exportType));

      return xml.toString();
   }
   
   public boolean toCompare(final MasterNarrative masterField)
	{

		boolean compareValue = false;
		// Returns true when this text differs from the master's text, and false when they match.
		if (!text.toCompare(masterField.getText()))
		{
			return true;
		}
		return compareValue;
	}

}
