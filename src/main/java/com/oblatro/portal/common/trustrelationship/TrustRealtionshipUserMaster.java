/*
 * Holds one user-level trust relationship row as field objects mapped to GTP_TRUST_RELATION_USER,
 * with its object data kept in GTP_TRST_REL_USER_OBJECTDATA. trust_relation_user_id is the single
 * key: getKey, setKey and getKeys all refer to it, and isEmpty and isValid both depend on whether
 * it is null. Getters hand out the live field objects, so callers such as the search loading code
 * set values on them directly. Setters replace the field objects outright.
 */
package com.oblatro.portal.common.trustrelationship;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.util.ArrayList;
import java.util.List;

/**
 * TrustRealtionshipUserMaster Class.
 */
public class TrustRealtionshipUserMaster extends AbstractStaticData implements
  TrustRealtionship
{

  /**
   * Trust_relation_user_id field.
   */
  public IdField trust_relation_user_id = new IdField();

  /**
   * The company and user ids of both sides are plain IntegerField values, unlike the IdField key.
   */
  public IntegerField from_company_id = new IntegerField();

  /**
   * User names are limited to 35 characters, while direction and status below are limited to one
   * character.
   */
  public StringField from_user = new StringField(35);

  public IntegerField from_user_id = new IntegerField();

  public IntegerField to_company_id = new IntegerField();

  public StringField to_user = new StringField(35);

  public IntegerField to_user_id = new IntegerField();

  public StringField direction = new StringField(1);

  public DateField last_maintenance_date = new DateField();

  public IdField last_maintenance_user = new IdField();

  public StringField status = new StringField(1);

  /**
   * This method completes the current object with the given trustRelationShipUserTnx, 
   * only if the latter is not null.
   * 
   * @param trustRelationShipUserTnx User Trust Relationship instance.
   * @throws GTPException If a {@link GTPException} occurred while handling
   *         the field.
   */
  public void fillWith(final TrustRealtionshipUserMaster trustRelationShipUserTnx)
          throws GTPException
  {
      // A null argument is ignored and every current value stays unchanged; otherwise the work is
      // done by completeWith.
      if (trustRelationShipUserTnx != null)
      {
          this.completeWith(trustRelationShipUserTnx);
      }
  }

  /**
   * Returns a simple string describing purpose of object; used in error
   * description.
   * 
   * @return The audit type
   */
  @Override
  public String getAuditType()
  {
    // The same fixed audit type code is returned for every instance.
    return "38";
  }

  /**
   * Returns the name of the database table name
   * 
   * @return the "GTP_TRUST_RELATION_USER" table name
   */
  @Override
  public String getDatabaseTableName()
  {
    return "GTP_TRUST_RELATION_USER";
  }

  public StringField getDirection()
  {
    return direction;
  }

  public IntegerField getFrom_company_id()
  {
    return from_company_id;
  }

  public StringField getFrom_user()
  {
    return from_user;
  }

  public IntegerField getFrom_user_id()
  {
    return from_user_id;
  }

  //@formatter:off
  /* (non-Javadoc)
   * @see com.oblatro.portal.common.tools.DBInstanceCapable#getKey()
  */
  //@formatter:on
  @Override
  public IdField getKey()
  {
    // Returns the same field object as getTrust_relation_user_id, so setting a value through the
    // key changes the id.
    return this.getTrust_relation_user_id();
  }

  //@formatter:off
  /* (non-Javadoc)
   * @see com.oblatro.portal.common.tools.DBInstanceCapable#getKeys()
  */
  //@formatter:on
  @Override
  @SuppressWarnings("unchecked")
  public List getKeys()
  {
    // A new one-element list naming the key column is built on each call, so callers may change it
    // freely.
    final List arrayOfKeys = new ArrayList();
    arrayOfKeys.add("trust_relation_user_id");
    return arrayOfKeys;
  }


  public DateField getLast_maintenance_date()
  {
    return last_maintenance_date;
  }


  public IdField getLast_maintenance_user()
  {
    return last_maintenance_user;
  }

  //@formatter:off
  /* (non-Javadoc)
   * @see com.oblatro.portal.common.tools.DBInstanceCapable#getObjectDataTableName()
  */
  //@formatter:on
  @Override
  public String getObjectDataTableName()
  {
    // Used together with hasObjectData, which returns true for this class.
    return "GTP_TRST_REL_USER_OBJECTDATA";
  }

  public StringField getStatus()
  {
    return status;
  }

  public IntegerField getTo_company_id()
  {
    return to_company_id;
  }


  public StringField getTo_user()
  {
    return to_user;
  }

  public IntegerField getTo_user_id()
  {
    return to_user_id;
  }


  public IdField getTrust_relation_user_id()
  {
    return trust_relation_user_id;
  }

  //@formatter:off
  /* (non-Javadoc)
   * @see com.oblatro.portal.common.tools.DBInstanceCapable#isEmpty()
  */
  //@formatter:on
  @Override
  public boolean isEmpty()
  {
    // isEmpty and isValid are exact opposites: a null id makes the record empty and invalid, and
    // any id value makes it non-empty and valid.
    return trust_relation_user_id.isNull();
  }

  @Override
  public boolean isValid()
  {
    return !trust_relation_user_id.isNull();
  }

  @Override
  public void setBrch_code(final StringField brch_code)
  {
    // Replaces the inherited branch code field object rather than copying its value into it.
    this.brch_code = brch_code;
  }

  @Override
  public void setCompany_id(final IdField company_id)
  {
    this.company_id = company_id;
  }

  /**
   * Setters swap in the passed field object, so objects obtained earlier through the matching
   * getter are no longer attached to this record.
   */
  public void setDirection(final StringField direction)
  {
    this.direction = direction;
  }

  public void setFrom_company_id(final IntegerField from_company_id)
  {
    this.from_company_id = from_company_id;
  }

  public void setFrom_user(final StringField from_user)
  {
    this.from_user = from_user;
  }

  public void setFrom_user_id(final IntegerField from_user_id)
  {
    this.from_user_id = from_user_id;
  }


  //@formatter:off
  /* (non-Javadoc)
   * @see com.oblatro.portal.common.tools.DBInstanceCapable#setKey(com.oblatro.portal.common.bulk.field.IdField)
  */
  //@formatter:on
  @Override
  public void setKey(final IdField trust_relation_user_id)
  {
    // Routes through the id setter, so afterwards getKey and getTrust_relation_user_id both return
    // the given object.
    this.setTrust_relation_user_id(trust_relation_user_id);
  }

  public void setLast_maintenance_date(
                                       final DateField last_maintenance_date)
  {
    this.last_maintenance_date = last_maintenance_date;
  }

  public void setLast_maintenance_user(
                                       final IdField last_maintenance_user)
  {
    this.last_maintenance_user = last_maintenance_user;
  }

  public void setStatus(final StringField status)
  {
    this.status = status;
  }

  public void setTo_company_id(final IntegerField to_company_id)
  {
    this.to_company_id = to_company_id;
  }

  public void setTo_user(final StringField to_user)
  {
    this.to_user = to_user;
  }

  public void setTo_user_id(final IntegerField to_user_id)
  {
    this.to_user_id = to_user_id;
  }


  public void setTrust_relation_user_id(final IdField trust_relation_user_id)
  {
    this.trust_relation_user_id = trust_relation_user_id;
  }


  //@formatter:off
  /* (non-Javadoc)
   * @see com.oblatro.portal.common.tools.DBInstanceCapable#hasObjectData()
  */
  //@formatter:on
  @Override
  protected boolean hasObjectData()
  {
    // Object data is stored for every instance, in the table named by getObjectDataTableName.
    return true;
  }
}
