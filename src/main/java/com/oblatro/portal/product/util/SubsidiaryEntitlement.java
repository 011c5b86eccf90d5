/*
 * Holds one subsidiary mapping under a company's entitlement code, stored in
 * GTP_SUBSIDIARY_ENTITLEMENT under the keys company_id and subsidiary_id. It is filled from XML by
 * copying the first parsed record, or from the database by key. process() saves the row, and
 * CompanyEntitlement.process calls it for each child after the parent save has cleared older rows
 * with the same company and code. saveIntoDB takes an id from GTP_SUBSIDIARY_SEQ only when none is
 * set. toExportedXML wraps the superclass export, and toXML writes the bulk fields reflectively
 * with special handling for one field name.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubsidiaryEntitlement extends BulkObject{

  public IdField subsidiary_id = new IdField();
  public StringField subsidiary_description = new StringField(99);
  public StringField entitlement_code = new StringField(10);
  public StringField subsidiary_code = new StringField(10);
  public IdField company_id = new IdField();
  /**
   * In toXML, a field whose current name equals this value (ignoring case) is written as an empty
   * element with no value.
   */
  private static final String REFERENCE_CODE = "reference";

  public SubsidiaryEntitlement(String xmlString, String language) throws GTPException
  {
    this();
    Map bulkObjects;
    try
    {
      // Parsed with the subsidiary save stylesheet. An IOException is rethrown wrapped in
      // GTPException.
      bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SUBSIDIARY_ENTITLEMENT_SAVE_URL), language);
    }
    catch (IOException ioe)
    {
     throw new GTPException(ioe);
    }
    
    SubsidiaryEntitlement subsidiaryEntitlement = new SubsidiaryEntitlement();

    //Getting the subsidiary entitlement bulk object
    List subsidiaryEntitlements;
    // Only the first parsed record is copied. If the table key is absent, every field stays in its
    // initialised state.
    if((subsidiaryEntitlements = (List)bulkObjects.get("GTP_SUBSIDIARY_ENTITLEMENT")) != null)
    {
      subsidiaryEntitlement = (SubsidiaryEntitlement)subsidiaryEntitlements.iterator().next();
    
      //Adding the fields from the parsed file
      getSubsidiary_id().setValue(subsidiaryEntitlement.getSubsidiary_id().getValue());
      getCompany_id().setValue(subsidiaryEntitlement.getCompany_id().getValue());
      getEntitlement_code().setValue(subsidiaryEntitlement.getEntitlement_code().getValue());
      getEntitlement_code().setValue(subsidiaryEntitlement.getEntitlement_code().getValue());
      getSubsidiary_code().setValue(subsidiaryEntitlement.getSubsidiary_code().getValue());
      getSubsidiary_description().setValue(subsidiaryEntitlement.getSubsidiary_description().getValue());
     
    }
    
  }
  public void fillEntitlement()
  {
  }
  
  public void process() throws GTPException
  {
    saveIntoDB();
  }
  @Override
  public void saveIntoDB() throws GTPException
  {
    // An id that is already set is kept, so saving an existing subsidiary again reuses its key.
    if (getSubsidiary_id().isNull())
    {
      getSubsidiary_id().setValue(generateId());
    }
    super.saveIntoDB();
  }
  public static Integer generateId() throws GTPException
  {
    try
    {
    // Any failure while reading the sequence is rethrown as a GTPException labelled "Subsidiary".
    return Utils.getNextId("GTP_SUBSIDIARY_SEQ");
    } 
    catch (Exception e)
    {
      throw new GTPException("Subsidiary", e);
    }
  }
  public SubsidiaryEntitlement()
  {
    initAllFields();
  }

  @Override
  public String getAuditType()
  {
    return "56";
  }

  @Override
  public String getDatabaseTableName()
  {
    return "GTP_SUBSIDIARY_ENTITLEMENT";
  }

  /**
   * @return the company_id
   */
  public IdField getCompany_id()
  {
    return company_id;
  }

  /**
   * @param company_id the company_id to set
   */
  public void setCompany_id(IdField company_id)
  {
    this.company_id = company_id;
  }
  
  @Override
  public List getKeys()
  {
    // The key order is company_id first and subsidiary_id second.
    List arrayOfKeys = new ArrayList<String>();
    arrayOfKeys.add("company_id");
    arrayOfKeys.add("subsidiary_id");
    return arrayOfKeys;
      
  }

  /**
   * @return the subsidiary_id
   */
  public IdField getSubsidiary_id()
  {
    return subsidiary_id;
  }

  @Override
  public boolean isEmpty()
  {
    // Both checks look only at subsidiary_id, so an object with a null company_id still counts as
    // valid.
    return subsidiary_id.isNull();
  }
  @Override
  public boolean isValid()
  {
    return !subsidiary_id.isNull();
  }

  /**
   * @param subsidiary_id the subsidiary_id to set
   */
  public void setSubsidiary_id(IdField subsidiary_id)
  {
    this.subsidiary_id = subsidiary_id;
  }

  /**
   * @return the subsidiary_description
   */
  public StringField getSubsidiary_description()
  {
    return subsidiary_description;
  }

  /**
   * @param subsidiary_description the subsidiary_description to set
   */
  public void setSubsidiary_description(StringField subsidiary_description)
  {
    this.subsidiary_description = subsidiary_description;
  }

  /**
   * @return the entitlement_code
   */
  public StringField getEntitlement_code()
  {
    return entitlement_code;
  }

  /**
   * @param entitlement_code the entitlement_code to set
   */
  public void setEntitlement_code(StringField entitlement_code)
  {
    this.entitlement_code = entitlement_code;
  }

  /**
   * @return the subsidiary_code
   */
  public StringField getSubsidiary_code()
  {
    return subsidiary_code;
  }

  /**
   * @param subsidiary_code the subsidiary_code to set
   */
  public void setSubsidiary_code(StringField subsidiary_code)
  {
    this.subsidiary_code = subsidiary_code;
  }

  @Override
  protected void initialize(Map keys) throws GTPException
  {
    retrieveFromDB(getReferences(keys));    
  }
  
  @Override
  public String toExportedXML()
  {

    StringBuilder xmlString = new StringBuilder();
    // The whole superclass export is wrapped in a single subsidiaries_assigned element.
    xmlString.append("<subsidiaries_assigned>");
    xmlString.append(super.toExportedXML());
    xmlString.append("</subsidiaries_assigned>");
    return xmlString.toString();
  }
  @Override
  public String toXML(String language)
  {
    StringBuilder xmlString = new StringBuilder();

    // The reflected fields are walked in array order, and only those whose value is a BulkField
    // produce output.
    Field[] myFields = BulkFields.getAllfields(this);
    try
    {
      BulkField field = null;
      for (int i = 0; i < myFields.length; i++)
      {
        if (myFields[i].get(this) instanceof BulkField)
        {
          field = (BulkField) myFields[i].get(this);
          if (field != null){

            // The comparison uses the field's name before it is changed below. A name such as
            // Reference yields an empty element, for example a matching field named reference is
            // written with no value in place of its content.
            if (!REFERENCE_CODE.equals(field.getName().toLowerCase()))
            {
              // This changes the field object itself, so after the first call the bulk field
              // carries the Java field name.
              field.setName(myFields[i].getName());
              xmlString.append(field.toXML(language));
            }
            else{
              xmlString.append("<").append(field.getName()).append(">");
              xmlString.append("</").append(field.getName()).append(">");
            }
          }
        }
      }
      // Extra object data is appended after the fields, but only when a fields collector is
      // present.
      if (getObjectData().getFieldsCollector() != null)
        xmlString.append(getObjectData().toXML(language));
    }
    catch (Exception e)
    {
      // Reflection and XML errors are turned into an unchecked IllegalStateException, since toXML
      // declares no checked exceptions.
      throw new IllegalStateException(new GTPException(null, "Unable to build XML representation of customer reference", e));
    }
    return xmlString.toString();
  }
  
}
