package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.List;
import java.util.Map;

/**
 * Bulk object for the GTP_AUDIT table, declaring the audit fields read by the Audit candidate.
 */
public class AuditBulk extends BulkObject {

  /**
   * AuditBulk bulk object constructor
   */
  public AuditBulk() {
    // Field initializers run before the constructor body, so every field declared below already
    // exists when initAllFields runs.
    initAllFields();
  }

  /**
   * Get the database table name corresponding to this object
   * 
   * @return the database table name
   */
  public String getDatabaseTableName() {
    return "GTP_AUDIT";
  }

  /**
   * Returns the type of the audit object as reference data.
   **/
  public String getAuditType() {
    // Uses the same audit type as AuditItemBulk.
    return "24";
  }

  /**
   * Loading by key does nothing for this object.
   */
  protected void initialize(Map key) throws GTPException {   
  }
  // Fields definition
  public IdField       audit_id     = new IdField();
  public StringField   type         = new StringField();
  public StringField   action_code  = new StringField();
  public IdField       user_id      = new IdField();
  public IdField       company_id   = new IdField();     
  public CodeField     result       = new CodeField("N019");
  public TimeField     date_time    = new TimeField();

  public List getKeys () {
    return null;
  }

  public boolean isValid() {
    return false;
  }

  public boolean isEmpty() {
    return false;
  }
}
