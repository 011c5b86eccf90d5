package com.oblatro.portal.common.license;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Class LicenseDefinition.
 */
public class LicenseDefinition extends BulkObject
{

  /** The owner company id. */
  public IdField owner_company_id = new IdField();

  /** The ls def id. */
  public IdField ls_def_id = new IdField();

  /** The ls type. */
  public CodeField ls_type = new CodeField("C026");

  /** The ls name. */
  public StringField ls_name = new StringField(3);

  /** The ls desc. */
  public StringField ls_desc = new StringField(70);

  /** The multi cur. */
  public StringField multi_cur = new StringField(1);

  /** The multi cur override. */
  public StringField multi_cur_override = new StringField(1);

  /** The allow overdraw. */
  public StringField allow_overdraw = new StringField(1);

  /** The allow multi ls. */
  public StringField allow_multi_ls = new StringField(1);

  /** The principal override. */
  public StringField principal_override = new StringField(1);

  /** The principal label. */
  public StringField principal_label = new StringField(35);

  /** The non principal override. */
  public StringField non_principal_override = new StringField(1);

  /** The non principal label. */
  public StringField non_principal_label = new StringField(35);

  /** The non principal default. */
  public CodeField non_principal_default = new CodeField("C028");

  /**
   * Instantiates a new license definition.
   */
  public LicenseDefinition()
  {
    // Runs the base-class field initialisation at construction. LicenseCustomer and LicenseProduct
    // do not make this call.
    initAllFields();
  }

  /**
   * Gets the allow multi ls.
   * 
   * @return the allow multi ls
   */
  public StringField getAllow_multi_ls()
  {
    return allow_multi_ls;
  }

  /**
   * Gets the allow overdraw.
   * 
   * @return the allow overdraw
   */
  public StringField getAllow_overdraw()
  {
    return allow_overdraw;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
   */
  @Override
  public String getAuditType()
  {
    // Shares audit type "35" with the other license classes.
    return "35";
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
   */
  @Override
  public String getDatabaseTableName()
  {
    return "GTP_LICENSE_DEFINITION";
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
   */
  @Override
  public List getKeys()
  {
    // The key has one column only, unlike LicenseCustomer and LicenseProduct, which both start
    // their keys with ls_def_id and add more.
    List arrayOfKeys = new ArrayList();
    arrayOfKeys.add("ls_def_id");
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
   * Gets the ls desc.
   * 
   * @return the ls desc
   */
  public StringField getLs_desc()
  {
    return ls_desc;
  }

  /**
   * Gets the ls name.
   * 
   * @return the ls name
   */
  public StringField getLs_name()
  {
    return ls_name;
  }

  /**
   * Gets the ls type.
   * 
   * @return the ls type
   */
  public CodeField getLs_type()
  {
    return ls_type;
  }

  /**
   * Gets the multi cur.
   * 
   * @return the multi cur
   */
  public StringField getMulti_cur()
  {
    return multi_cur;
  }

  /**
   * Gets the multi cur override.
   * 
   * @return the multi_cur_override
   */
  public StringField getMulti_cur_override()
  {
    return multi_cur_override;
  }

  /**
   * Gets the non principal default.
   * 
   * @return the non principal default
   */
  public CodeField getNon_principal_default()
  {
    return non_principal_default;
  }

  /**
   * Gets the non principal label.
   * 
   * @return the non principal label
   */
  public StringField getNon_principal_label()
  {
    return non_principal_label;
  }

  /**
   * Gets the non principal override.
   * 
   * @return the non principal override
   */
  public StringField getNon_principal_override()
  {
    return non_principal_override;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#getObjectDataTableName()
   */
  @Override
  public String getObjectDataTableName()
  {
    // Object data for this class is kept in its own GTP_LICENSE_OBJECTDATA table.
    return "GTP_LICENSE_OBJECTDATA";
  }

  /**
   * Gets the owner company id.
   * 
   * @return the owner company id
   */
  public IdField getOwner_company_id()
  {
    return owner_company_id;
  }

  /**
   * Gets the principal label.
   * 
   * @return the principal label
   */
  public StringField getPrincipal_label()
  {
    return principal_label;
  }

  /**
   * Gets the principal override.
   * 
   * @return the principal override
   */
  public StringField getPrincipal_override()
  {
    return principal_override;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#hasObjectData()
   */
  @Override
  protected boolean hasObjectData()
  {
    // Always returns true. The other license classes do not override this.
    return true;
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
    // Emptiness depends only on ls_def_id.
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
    // This is stricter than the negation of isEmpty. A record with ls_def_id but no ls_name is
    // neither empty nor valid.
    if (!ls_def_id.isNull() && !ls_name.isNull()){
      return true;
    } else{
      return false;
    }
  }

  /**
   * Sets the allow multi ls.
   * 
   * @param allow_multi_ls the new allow multi ls
   */
  public void setAllow_multi_ls(final StringField allow_multi_ls)
  {
    this.allow_multi_ls = allow_multi_ls;
  }

  /**
   * Sets the allow overdraw.
   * 
   * @param allow_overdraw the new allow overdraw
   */
  public void setAllow_overdraw(final StringField allow_overdraw)
  {
    this.allow_overdraw = allow_overdraw;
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
   * Sets the ls desc.
   * 
   * @param ls_desc2 the new ls desc
   */
  public void setLs_desc(final StringField ls_desc2)
  {
    ls_desc = ls_desc2;
  }

  /**
   * Sets the ls name.
   * 
   * @param ls_name2 the new ls name
   */
  public void setLs_name(final StringField ls_name2)
  {
    // Replaces the field object, not its value, so a reference taken earlier from getLs_name keeps
    // pointing at the old field. The same holds for every setter in this class.
    ls_name = ls_name2;
  }

  /**
   * Sets the ls type.
   * 
   * @param ls_type2 the new ls type
   */
  public void setLs_type(final CodeField ls_type2)
  {
    ls_type = ls_type2;
  }

  /**
   * Sets the multi cur.
   * 
   * @param multi_cur2 the new multi cur
   */
  public void setMulti_cur(final StringField multi_cur2)
  {
    multi_cur = multi_cur2;
  }

  /**
   * Sets the multi cur override.
   * 
   * @param multi_cur_override2 the multi_cur_override to set
   */
  public void setMulti_cur_override(final StringField multi_cur_override2)
  {
    multi_cur_override = multi_cur_override2;
  }

  /**
   * Sets the non principal default.
   * 
   * @param non_principal_default2 the new non principal default
   */
  public void setNon_principal_default(final CodeField non_principal_default2)
  {
    non_principal_default = non_principal_default2;
  }

  /**
   * Sets the non principal label.
   * 
   * @param non_principal_label2 the new non principal label
   */
  public void setNon_principal_label(final StringField non_principal_label2)
  {
    non_principal_label = non_principal_label2;
  }

  /**
   * Sets the non principal override.
   * 
   * @param non_principal_override2 the new non principal override
   */
  public void setNon_principal_override(final StringField non_principal_override2)
  {
    non_principal_override = non_principal_override2;
  }

  /**
   * Sets the owner company id.
   * 
   * @param owner_company_id the new owner company id
   */
  public void setOwner_company_id(final IdField owner_company_id)
  {
    this.owner_company_id = owner_company_id;
  }

  /**
   * Sets the principal label.
   * 
   * @param principal_label2 the new principal label
   */
  public void setPrincipal_label(final StringField principal_label2)
  {
    principal_label = principal_label2;
  }

  /**
   * Sets the principal override.
   * 
   * @param principal_override2 the new principal override
   */
  public void setPrincipal_override(final StringField principal_override2)
  {
    principal_override = principal_override2;
  }

}
