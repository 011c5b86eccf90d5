package com.oblatro.portal.common.license;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The Class LicenseCustomer.
 */
public class LicenseCustomer extends BulkObject
{

  /** The company id. */
  public IdField company_id = new IdField();

  /** The entity id. */
  public IdField entity_id = new IdField();

  /** The ls def id. */
  public IdField ls_def_id = new IdField();

  /** The abbv name. */
  public StringField abbv_name = new StringField(35);
  
  /** The name. */
  public StringField name = new StringField(200);
  
  /** The entity. */
  public StringField entity = new StringField(35);

  /**
   * Instantiates a new license customer.
   */
  public LicenseCustomer()
  {
    // Do nothing
  }

  /**
   * Gets the abbv name.
   * 
   * @return the abbv name
   */
  public StringField getAbbv_name()
  {
    return abbv_name;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
   */
  @Override
  public String getAuditType()
  {
    // Uses the same audit type as LicenseDefinition and LicenseProduct.
    return "35";
  }

  /**
   * Gets the company id.
   * 
   * @return the company id
   */
  public IdField getCompany_id()
  {
    return company_id;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
   */
  @Override
  public String getDatabaseTableName()
  {
    return "GTP_LICENSE_CUSTOMER";
  }

  /**
   * Gets the entity.
   * 
   * @return the entity
   */
  public StringField getEntity()
  {
    return entity;
  }

  /**
   * Gets the entity id.
   * 
   * @return the entity id
   */
  public IdField getEntity_id()
  {
    return entity_id;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
   */
  @Override
  public List getKeys()
  {
    // The key has four columns, starting with ls_def_id. company_id and entity_id are not part of
    // it, so two rows that differ only there share a key.
    List arrayOfKeys = new ArrayList();
    arrayOfKeys.add("ls_def_id");
    arrayOfKeys.add("abbv_name");
    arrayOfKeys.add("name");
    arrayOfKeys.add("entity");
    return arrayOfKeys;
  }

  /**
   * Gets the ls def id.
   * 
   * @return the ls def id
   */
  public IdField getLs_def_id()
  {
    return ls_def_id;
  }

  /**
   * Gets the name.
   * 
   * @return the name
   */
  public StringField getName()
  {
    return name;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
   */
  @Override
  protected void initialize(final Map keys) throws GTPException
  {
    retrieveFromDB(getReferences(keys));
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
   */
  @Override
  public boolean isEmpty()
  {
    // Emptiness depends on ls_def_id alone, and the other three key columns may still be unset.
    return ls_def_id.isNull();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
   */
  @Override
  public boolean isValid()
  {
    // This is the exact opposite of isEmpty.
    return !ls_def_id.isNull();
  }

  /**
   * Sets the abbv name.
   * 
   * @param abbv_name the new abbv name
   */
  public void setAbbv_name(final StringField abbv_name)
  {
    this.abbv_name = abbv_name;
  }

  /**
   * Sets the company id.
   * 
   * @param company_id the new company id
   */
  public void setCompany_id(final IdField company_id)
  {
    this.company_id = company_id;
  }

  /**
   * Sets the entity.
   * 
   * @param entity2 the new entity
   */
  public void setEntity(final StringField entity2)
  {
    entity = entity2;
  }

  /**
   * Sets the entity id.
   * 
   * @param entity_id the new entity id
   */
  public void setEntity_id(final IdField entity_id)
  {
    this.entity_id = entity_id;
  }

  /**
   * Sets the ls def id.
   * 
   * @param ls_def_id the new ls def id
   */
  public void setLs_def_id(final IdField ls_def_id)
  {
    this.ls_def_id = ls_def_id;
  }

  /**
   * Sets the name.
   * 
   * @param name2 the new name
   */
  public void setName(final StringField name2)
  {
    name = name2;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#toXML(java.lang.String)
   */
  @Override
  public String toXML(final String language)
  {
    StringBuilder xmlString = new StringBuilder();
    String entityLabel = entity.getValue();
    // company_id, abbv_name and entity_id are written as raw values. name becomes an empty element
    // when null or empty, and entity is also blanked when it holds "**". The element for name is
    // spelled name_.
    xmlString.append("<customer>")
        .append("<company_id>").append(company_id.getValue()).append("</company_id>")
        .append("<abbv_name>").append(abbv_name.getValue()).append("</abbv_name>").append("<name_>")
        .append((StringUtils.isNotEmpty(name.getValue())) ? name.getValue() : "")
        .append("</name_>").append("<entity_id>").append(entity_id.getValue()).append("</entity_id>")
        .append("<entity>")
        .append((StringUtils.isEmpty(entity.getValue())) ? ""
            : ("**".equals(entity.getValue())) ? ""
                        : entity.getValue())
        .append("</entity>")
        .append("</customer>");

    return xmlString.toString();
  }

}
