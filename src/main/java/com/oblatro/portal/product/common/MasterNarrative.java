package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * The master object mapped to the table GTP_PRODUCT_NARRATIVE
 */
public class MasterNarrative extends MasterElementProduct
{
   
   private static final Logger LOG = LoggerFactory.getLogger(MasterNarrative.class);
   public CodeField type_code = new CodeField("N009");
   public TextField text = new TextField();
   public CodeField xml_type = new CodeField("N034");
   /**
    * Returned on every failure path of getIssuanceOrLastRepall, so "nothing found" and a parse
    * failure look the same to callers.
    */
   private static final String EMPTY_STRING = "";
   /**
    * Constructor
    */
   public MasterNarrative()
   {
      super();
      initAllFields();
   }

   /**
    * Constructor from a tnx narrative
    *
    * @param tnxNarrative the tnx narrative
    *
    * @exception GTPException
    */
   public MasterNarrative(Narrative tnxNarrative)
         throws GTPException
   {
      this();
      // tnxNarrative must not be null, because isEmpty is called on it directly. An empty source
      // leaves every field as initialized.
      if (!tnxNarrative.isEmpty())
      {
         this.completeWith(tnxNarrative);
      }
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
    */
   public String getDatabaseTableName()
   {
      return "GTP_PRODUCT_NARRATIVE";
   }

   /* (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
    */
   public List getKeys()
   {
      ArrayList arrayOfKeys = new ArrayList();
      arrayOfKeys.add("ref_id");
      // Keyed by ref_id and type_code, so each reference holds at most one narrative per type.
      arrayOfKeys.add("type_code");
      return arrayOfKeys;
   }

   /**
    * Gets the text.
    *
    * @return The text value.
    */
   public TextField getText()
   {
      return this.text;
   }

   /**
    * Gets the type_code.
    *
    * @return The type_code value.
    */
   public CodeField getType_code()
   {
      return this.type_code;
   }
   
   /**
	 * Gets xml_type.
	 * 
	 * @return the xml_type.
	 */
	public CodeField getXmlType() {
		return this.xml_type;
	}

   /**
    * Allows to check if the current narrative object is empty (all attributes are empty).
    *
    * @return <code>true</code> if the narrative object is empty (all attributes are empty) <br>
    *         <code>false</code> in the other case.
    */
   public boolean isEmpty()
   {
      // xml_type is not checked, so a narrative with only xml_type set still counts as empty.
      if (this.brch_code.isNull()
          && this.company_id.isNull()
          && this.ref_id.isNull()
          && this.type_code.isNull()
          && this.text.isNull())
      {
         return true;
      }
      return false;
   }

   /**
    * Allows to check if the current object is valid.
    *
    * @return <code>true</code> if the current object is valid <br> <code>false</code> in the other
    *         case.
    */
   public boolean isValid()
   {
      // text must be set as well, while xml_type may stay null.
      return !(this.brch_code.isNull()
               || this.company_id.isNull()
               || this.ref_id.isNull()
               || this.type_code.isNull()
               || this.text.isNull());
   }

   /**
    * Fills the current narrative using data coming from the database.
    *
    * @param refId A reference ID of an existing narrative.
    * @param typeCode A code of the type of the narrative to retrieve.
    *
    * @exception GTPException
    */
   public void retrieveNarrativeFromExisting(String refId, String typeCode)
         throws GTPException
   {
      BulkReferencesSet referenceSet = new BulkReferencesSet();
      referenceSet.add(new BulkReference("ref_id", refId));
      referenceSet.add(new BulkReference("type_code", typeCode));
      this.retrieveFromDB(referenceSet);
   }

   /**
    * Allows to set the narrative text.
    *
    * @param text The text value.
    */
   public void setText(TextField text)
   {
      this.text = text;
   }

   /**
    * Allows to set the type_code.
    *
    * @param typeCode The type_code value.
    */
   public void setType_code(CodeField typeCode)
   {
      this.type_code = typeCode;
   }
   
   /**
    * Sets xml_type.
    * 
    * @param xmlType The xml_type.
    */
	public void setXmlType(CodeField xmlType) {
		this.xml_type = xmlType;
	}

   /* (non-Javadoc)
    * @see com.oblatro.portal.common.bulk.BulkObject#toXML(java.lang.String)
    */
   public String toXML(String xmlTag)
   {
      // Only the narrative text is written under the given tag. The other fields are left out.
      return this.text.toXML(xmlTag);
   }

   /**
    * The text as the Swift 2018 narrative elements hold it: issuance or amendments XML as it is
    * stored, any other text encoded.
    */
   public String toSwift2018XML()
   {
      final String value = getText().getValue();
      final String decoded = SecurityUtils.decodeHTML(value);
      return decoded.startsWith("<issuance>") || decoded.startsWith("<amendments>") ? value : SecurityUtils.encodeHTML(value);
   }
   
   /**
    * Gets the text of the last REPALL amendment, or of the last issuance datum if there is none.
    *
    * @return the extracted text, or an empty string if nothing is found or parsing fails.
    */
   public String getIssuanceOrLastRepall()
   {
	   try
	   {
		   // The stored text can hold several top-level elements. Wrapping it in one root makes it
		   // parse as a single document, e.g. "<issuance/><amendments/>" becomes
		   // "<root><issuance/><amendments/></root>".
		   String wellFormedXML = new StringBuilder("<root>")
	              .append(getText().getValue()).append("</root>").toString();
		   org.w3c.dom.Document doc = XMLUtils.parse(wellFormedXML);
		   // The parentheses before [last()] select the last REPALL datum across the whole
		   // document, not the last one within each data element.
		   List<String> dataList =  Utils.extractListofXmlTagValueFromXPath(doc,"(//amendments/amendment/data/datum[verb='REPALL'])[last()]/text/text()");
		   // The issuance datum is read only when no REPALL amendment exists.
		   if(dataList.size() == 0)
		   {
		   dataList =  Utils.extractListofXmlTagValueFromXPath(doc,"(//issuance/data/datum)[last()]/text/text()");
		   }
		   if(dataList.size() > 0)
		   {
			   // Each expression selects a single datum, and only its first text node is returned.
			   return dataList.get(0);
		   }
		   else
		   {
			   return EMPTY_STRING;
		   }
	      
	   }		
	   catch (ParserConfigurationException e1)
	   {
		   // Parse failures are logged and turned into an empty string instead of being
		   // propagated.
		   LOG.error("Exception Caught in getIssuanceOrLastRepall", e1);
		   return EMPTY_STRING;
	   }
	   catch (SAXException e1)
	   {
		   LOG.error("Exception Caught in getIssuanceOrLastRepall", e1);
		   return EMPTY_STRING;
	   }
	   catch (IOException e)
	   {
		   LOG.error("Exception Caught in getIssuanceOrLastRepall", e);
		   return EMPTY_STRING;
	   }
	   catch (GTPException e)
	   {
		   LOG.error("Exception Caught in getIssuanceOrLastRepall", e);
		   return EMPTY_STRING;
	   }
   }
}
