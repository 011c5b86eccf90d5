/*
 * Describes alerts as a report candidate. The constructor binds it to the alert object type, and
 * getAliases lists the names it answers to. getReference turns a "Reference@column" field name
 * into a joined field of the Company candidate or of one of three account candidates.
 * hasPermission gates reading on an ACL permission, and updateExecutionContext adds a global
 * filter that limits rows to the user's company.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class Alert extends Candidate {

  /*
   * Associations
   */
  private static final String ACCOUNT        = "Account";
  private static final String USER_ACCOUNT   = "UserAccount";
  private static final String ENTITY_ACCOUNT = "EntityAccount";

  protected Alert () {
    super("alert");
    this.type = com.oblatro.portal.alert.common.Alert.class;
    this.instance = new com.oblatro.portal.alert.common.Alert();
  }

  public String[] getAliases() {
    // The two aliases differ only in the case of the first letter, and a new array is built on
    // each call.
    List aliases = new ArrayList(2);
    aliases.add("alert");
    aliases.add("Alert");
    return (String[])aliases.toArray(new String[aliases.size()]);
  }

  public ReferenceField getReference(String name) {
    // Find the reference name from the field name
    String reference = name.substring(0,name.indexOf('@'));

    // Reference names are matched ignoring case, so "company@x" also takes this branch. Company is
    // joined on company_id with addJoin, while the three account branches below use addOuterJoin.
    if (reference.equalsIgnoreCase("Company")) {
      Candidate candidate = CandidateFactory.newCandidate("Company");

      Filter filter = new Filter();
      filter.addJoin("company_id",candidate,"company_id","Company");

      return new ReferenceField("Company",
        candidate.getField(new Column(name.substring(name.indexOf('@') + 1))),
        candidate, filter);
    }

    if (reference.equalsIgnoreCase(ACCOUNT)) {
      Candidate candidate = CandidateFactory.newCandidate(ACCOUNT);
      Filter filter = new Filter();
      filter.addOuterJoin("account_no", candidate, "account_no", ACCOUNT);
      return new ReferenceField(ACCOUNT, candidate
            .getField(new Column(name.substring(name.indexOf('@') + 1))),
            candidate, filter);
    }

    if (reference.equalsIgnoreCase(USER_ACCOUNT)) {
      // The factory is asked for "userAccount", while the reference name and the join alias are
      // "UserAccount".
      Candidate candidate = CandidateFactory.newCandidate("userAccount");
      Filter filter = new Filter();
      filter.addOuterJoin("account_id", candidate, "account_id", USER_ACCOUNT);
      return new ReferenceField(USER_ACCOUNT, candidate
            .getField(new Column(name.substring(name.indexOf('@') + 1))),
            candidate, filter);
    }

    if (reference.equalsIgnoreCase(ENTITY_ACCOUNT)) {
      Candidate candidate = CandidateFactory.newCandidate(ENTITY_ACCOUNT);
      Filter filter = new Filter();
      // Joined on account_id like UserAccount, but against the EntityAccount candidate.
      filter.addOuterJoin("account_id", candidate, "account_id", ENTITY_ACCOUNT);
      return new ReferenceField(ENTITY_ACCOUNT, candidate
          .getField(new Column(name.substring(name.indexOf('@') + 1))),
          candidate, filter);
    }

    // Any other reference name gives null.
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
    // Both casts assume the Turbine run data is a GTPRunData and its user a GTPUser; any other
    // type throws ClassCastException.
    return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
        "no_permission", ((GTPUser)data.getUser()).getEntities());
  }

  public void updateExecutionContext(RunData data, ListDef list) {
    GTPUser user = (GTPUser)data.getUser();
    Filter filter = new Filter();
    filter.setGlobal(true);
    // The filter is put into the inherited filters before its company criterion is added below.
    filters.add(filter);

    filter.add("company_id", Criteria.EQUAL, user.getCompanyId());
  }

}
