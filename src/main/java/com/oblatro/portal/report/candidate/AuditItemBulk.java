package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.List;
import java.util.Map;

/**
 * Bulk object for GTP_AUDIT_ITEM rows, which link to GTP_AUDIT through audit_id. That is the join
 * Audit.getReference builds.
 */
public class AuditItemBulk extends BulkObject {
  
  /**
   * AuditItemBulk bulk object constructor
   */
  public AuditItemBulk() {
    // Field initializers run before the constructor body, so all fields below exist when
    // initAllFields runs.
    initAllFields();
  }

  /**
   * Get the database table name corresponding to this object
   * 
   * @return the database table name
   */
  public String getDatabaseTableName() {
    return "GTP_AUDIT_ITEM";
  }

  /**
   * Returns the type of the audit object as reference data.
   **/
  public String getAuditType() {
    return "24";
  }

  protected void initialize(Map key) throws GTPException {
  }

  // Fields definition
  public IdField audit_id = new IdField();
  /**
   * Both item identifiers are capped at 255 characters.
   */
  public StringField item_id1 = new StringField(255);
  public IdField audit_item_id = new IdField();
  public StringField item_id2 = new StringField(255);
  public CodeField type = new CodeField("N087"); 
  public CodeField product_code = new CodeField("N001");
  public CodeField result = new CodeField("N019");
  public CodeField master = new CodeField("N034");
  public TextField context = new TextField();

  public List getKeys() {
    return null;
  }

  public boolean isValid() {
    return false;
  }

  public boolean isEmpty() {
    return false;
  }
}
