/*
 * Describes audit items as a report candidate backed by AuditItemBulk, which Audit reaches through
 * its audit_id join. It resolves no references of its own and leaves the execution context
 * unchanged, so no company filter is added here. It requires the same "audit_access" permission as
 * Audit.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class AuditItem extends Candidate {

  protected AuditItem() {
    super("auditItem");
    this.type = AuditItemBulk.class;
    this.instance = new AuditItemBulk();
  }

  public String[] getAliases() {
    List aliases = new ArrayList(2);
    aliases.add("auditItem");
    aliases.add("AuditItem");
    return (String[])aliases.toArray(new String[aliases.size()]);
  }

  @Override
  public ReferenceField getReference(String reference) {
    return null;
  }

  @Override
  public String getTranslatedFieldName(String fullname) {
    return fullname;
  }

  @Override
  public boolean hasPermission(RunData data) {
    // Throws ClassCastException unless the run data is a GTPRunData and its user a GTPUser.
    return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
    "audit_access", ((GTPUser)data.getUser()).getEntities());
  }

  @Override
  public void updateExecutionContext(RunData data, ListDef list) {

  }

}
