/*
 * Maps one row of GTP_MASTER_PRODUCT, keyed by product_id, to a data bean with three fields of its
 * own plus entity, branch code and company id inherited from AbstractStaticData. The XML
 * constructor parses a saved form through GTPDocumentParser with a stylesheet resource, then
 * copies the values of the first parsed StaticProduct into this instance. isEmpty and isValid
 * judge a record by product_id and description. toXML and toExportedXML wrap the superclass
 * serialisation in a static_product element.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StaticProduct extends AbstractStaticData {
	
	public IdField product_id;	
	public StringField code;
	public StringField description;	
	
	public StaticProduct() 
	{
		super();
		product_id = new IdField();		
		code = new StringField();
		description = new StringField();

		// initAllFields runs only after all three field objects are assigned, so it sees created
		// fields rather than nulls.
		initAllFields();
	}
	
	/********************************* Constructor ****************************/
	
	/**
	 * This constructor process the Xml Document to fill the fields of our data bean.
	 * NB: The Xml Node and the Database fields have the same name so we are using the XML General parsing.
	 */
	public StaticProduct(String xmlString, String language) throws GTPException
	{
		// Starts from the no-argument constructor so every field object exists before values are
		// copied into it.
		this();
		
		// We retrieve from the XML (String) the BulkObjects  (this code is general for all the BulkObjects). 
		Map bulkObjects = null;
		try 
		{
			// The returned map is keyed by class name and each entry is a list of parsed objects;
			// the stylesheet resource looked up from the save URL alias is passed along with the
			// XML and the language.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_STATICPRODUCT_SAVE_URL), language);
		}
		catch (IOException ioe)
		{
			// Any IOException from parsing or resource loading is rethrown wrapped in a
			// GTPException.
			throw new GTPException(ioe);
		}
		
		// A blank instance is the fallback, so if the map has no StaticProduct entry, every value
		// copied below is empty.
		StaticProduct staticProduct = new StaticProduct();
		
		// Lets retrieve the Bulk Object from the Map
		List staticPhrases;
		if ((staticPhrases = (List)bulkObjects.get("com.oblatro.portal.systemfeatures.common.StaticProduct")) != null)
		{
			// Only the first parsed StaticProduct is used; any further entries in the list are
			// ignored.
			staticProduct = (StaticProduct) staticPhrases.iterator().next();
		}

		// Map the information from our new Object (eventually empty) to the current one
		this.getEntity().setValue(staticProduct.getEntity().getValue());
		this.getProduct_id().setValue(staticProduct.getProduct_id().getValue());
		this.getCode().setValue(staticProduct.getCode().getValue());
		this.getBrch_code().setValue(staticProduct.getBrch_code().getValue());
		this.getCompany_id().setValue(staticProduct.getCompany_id().getValue());
		this.getDescription().setValue(staticProduct.getDescription().getValue());
	}
		
	/******************** AbstractBulkObject Implementation *******************/
	
	public String getAuditItem_Id1()
	{
		return getCode().getValue();
	}
	
	public String getAuditType()
	{
		// Fixed audit type code, returned as is.
		return "18";
	}
	
	public String getDatabaseTableName()
	{	
		return "GTP_MASTER_PRODUCT";		
	}
	
	public List getKeys() 
	{
		List arrayOfKeys = new ArrayList();
		// product_id is the only key column, which matches the getKey and setKey accessors below.
		arrayOfKeys.add("product_id");
    	return arrayOfKeys;
	}
	
	public boolean isEmpty()
	{
		// A record is empty only when both product_id and description are null; for example, an id
		// with no description makes it non-empty but still invalid.
		if (getProduct_id().isNull() && getDescription().isNull()) 
		{
			return true;
		}
		return false;
	}

	public boolean isValid()
	{
		// Both fields are required, so a missing description fails validation even when product_id
		// is set.
		if (getProduct_id().isNull() || getDescription().isNull())
		{
			return false;
		}
		return true;
	}

	
	/******************** Internal methods *******************/
	
	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder(); 
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<static_product>");
		// The superclass output goes inside the root element, after an XML declaration that names
		// no encoding.
		xmlString.append(super.toXML(language));
		xmlString.append("</static_product>");
		return xmlString.toString();
	}
	
	public String toExportedXML()
	{
		StringBuilder xmlString = new StringBuilder(); 
		// Unlike toXML, this declaration states the encoding from
		// DefaultResourceProvider.DEFAULT_ENCODING.
		xmlString.append("<?xml version=\"1.0\" encoding=\""+DefaultResourceProvider.DEFAULT_ENCODING+"\"?>");
		xmlString.append("<static_product>");
		xmlString.append(super.toExportedXML());
		xmlString.append("</static_product>");
		return xmlString.toString();
	}
	
		// Fields GET Methods ***************************************************
	
	public IdField getProduct_id()
	{
		return product_id;
	}

	public final void setProduct_id(IdField product_id)
	{
		this.product_id = product_id;
	}
	
	public StringField getCode()
	{
		return code;
	}

	public final void setCode(StringField code)
	{
		this.code = code;
	}	
	
	public StringField getDescription()
	{
		return description;
	}

	public final void setDescription(StringField description)
	{
		this.description = description;
	}
	
	/********************************* Key Reference Methods ********************/

	public IdField getKey()
	{
		// The generic key accessors map onto product_id, so setKey replaces the whole field
		// object, not just its value.
		return getProduct_id();
	}

	public final void setKey(IdField reference_id)
	{
		setProduct_id(reference_id);
	}
}
