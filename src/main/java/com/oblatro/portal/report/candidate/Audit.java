/*
 * Describes audit records as a report candidate backed by AuditBulk. getReference resolves
 * "Reference@column" names into Company and AuditItem joins on company_id and audit_id, and into a
 * User outer join on user_id. hasPermission needs the "audit_access" ACL permission.
 * updateExecutionContext adds a global filter on the user's company, widened for bank users to
 * companies whose owner is that company.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class Audit extends Candidate {

  protected Audit () {
    super("audit");
    this.type = AuditBulk.class;
    this.instance = new AuditBulk();
  }

  public String[] getAliases() {
    List aliases = new ArrayList(2);
    aliases.add("audit");
    aliases.add("Audit");
    return (String[])aliases.toArray(new String[aliases.size()]);
  }

  public ReferenceField getReference(String name) {
    // Find the reference name from the field name
    String reference = name.substring(0,name.indexOf('@'));

    if (reference.equalsIgnoreCase("Company")) {
      Candidate candidate = CandidateFactory.newCandidate("Company");

      Filter filter = new Filter();
      filter.addJoin("company_id",candidate,"company_id","Company");

      return new ReferenceField("Company",
        candidate.getField(new Column(name.substring(name.indexOf('@') + 1))),
        candidate, filter);
    }

    if (reference.equalsIgnoreCase("AuditItem")) {
      Candidate candidate = CandidateFactory.newCandidate("AuditItem");

      Filter filter = new Filter();
      filter.addJoin("audit_id",candidate,"audit_id","AuditItem");

      return new ReferenceField("AuditItem",
        candidate.getField(new Column(name.substring(name.indexOf('@') + 1))),
        candidate, filter);
    }

    if (reference.equalsIgnoreCase("User")) {
      Candidate candidate = CandidateFactory.newCandidate("User");

      Filter filter = new Filter();
      // User is joined with addOuterJoin, whereas Company and AuditItem use addJoin.
      filter.addOuterJoin("user_id",candidate,"user_id","User");

      return new ReferenceField("User",
        candidate.getField(new Column(name.substring(name.indexOf('@') + 1))),
        candidate, filter);
    }

    // Unknown reference names give null.
    return null;
  }

  public String getTranslatedFieldName(String fullname) {
    return fullname;
  }

  /**
   * Is the user granted the permission to read this report?
   * 
   * @param data the run data
   * @return true if the user is allowed to read.
   */
  public boolean hasPermission(RunData data) {
    // The casts need a GTPRunData holding a GTPUser, or ClassCastException is thrown.
    return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
        "audit_access", ((GTPUser)data.getUser()).getEntities());
  }

  public void updateExecutionContext(RunData data, ListDef list) {
    GTPUser user = (GTPUser)data.getUser();
    Filter filter = new Filter();
    filter.setGlobal(true);
    filters.add(filter);

    filter.add("company_id", Criteria.EQUAL, user.getCompanyId());
    // For a bank user, setOr(true) is set and a second criterion on Company@owner_id is added;
    // that name resolves through the Company reference above. For a bank whose company id is 7,
    // the criteria become company_id = 7 and Company@owner_id = 7.
    if (GTPSecurity.isBank(user)) {
      filter.setOr(true);
      filter.add("Company@owner_id",Criteria.EQUAL, user.getCompanyId());
    }
  }

}
