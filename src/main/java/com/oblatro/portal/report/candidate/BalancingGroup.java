/*
 * Describes balancing groups as a report candidate bound to the liquidity balancing group type.
 * Reading needs the "access_liquidity_mc" permission. updateExecutionContext restricts rows to the
 * user's company and to one structure id kept in the HTTP session, so a structure chosen on one
 * request keeps applying to later ones.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BalancingGroup extends Candidate {

  private static final Logger LOG = LoggerFactory
      .getLogger(BalancingGroup.class);

  private static final String COMPANY_ID = "company_id";

  protected BalancingGroup() {
    super("BalancingGroup");
    // An Exception while setting type or instance is only logged, so the candidate is still built,
    // possibly with those fields unset.
    try {
      this.type = com.oblatro.portal.cash.product.lbo.common.BalancingGroup.class;
      this.instance = new com.oblatro.portal.cash.product.lbo.common.BalancingGroup();
    } catch (Exception e) {
      LOG.warn("[Candidate BalancingGroup] The BalancingGroup was not found in the classpath.");
    }
  }

  public String[] getAliases() {
    List aliases = new ArrayList(2);
    aliases.add("balancing_group");
    aliases.add("BalancingGroup");
    return (String[]) aliases.toArray(new String[aliases.size()]);
  }

  public ReferenceField getReference(String field) {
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
    return GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
        "access_liquidity_mc", ((GTPUser) data.getUser()).getEntities());
  }

  public void updateExecutionContext(RunData data, ListDef list) {
    GTPUser user = (GTPUser) data.getUser();
    Filter filter = new Filter();
    filter.setGlobal(true);
    filter.add(COMPANY_ID, Criteria.EQUAL, user.getCompanyId());
    // A featureid request parameter, when present, replaces the structure id stored in the
    // session. It is stored before the session is read below, so the current request's value wins.
    if (data.getParameters().getString("featureid") != null) {
      data.getSession().setAttribute("structure_id", data.getParameters().getString("featureid")); 
    }
    // If no featureid has been sent in this session, the attribute is null, and null becomes the
    // value of the criterion.
    filter.add("structure_id", Criteria.EQUAL, (String)data.getSession().getAttribute("structure_id"));
    addFilter(filter);
  }

}
