/*
 * Describes balancing sub-groups as a report candidate bound to the liquidity sub-group type.
 * Reading needs the "access_liquidity_mc" permission. updateExecutionContext adds a global filter
 * that restricts rows to the user's company and to the group id sent with the request.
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

public class BalancingSubGroup extends Candidate {

  private static final Logger LOG = LoggerFactory.getLogger(BalancingSubGroup.class);

  private static final String COMPANY_ID = "company_id";
  private static final String GROUP_ID = "group_id";

  protected BalancingSubGroup() {
    super("BalancingSubGroup");
    // An Exception here is logged, not rethrown, so the candidate exists even if type or instance
    // could not be set; the log text names BalancingGroup.
    try {
      this.type = com.oblatro.portal.cash.product.lbo.common.BalancingSubGroup.class;
      this.instance = new com.oblatro.portal.cash.product.lbo.common.BalancingSubGroup();
    } catch (Exception e) {
      LOG.warn("[Candidate BalancingGroup] The BalancingGroup was not found in the classpath.");
    }
  }

  public String[] getAliases() {
    List aliases = new ArrayList(2);
    aliases.add("balancing_sub_group");
    aliases.add("BalancingSubGroup");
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
    // The group_id request parameter is read straight from the request, not kept in the session.
    // When it is absent the criterion uses "0", so a request without group_id filters on group_id
    // = "0".
    filter.add(GROUP_ID, Criteria.EQUAL, 
        (data.getParameters().getString(GROUP_ID) == null ? "0" : data.getParameters().getString(GROUP_ID)));
    // The filter is registered through addFilter only after both of its criteria are in place.
    addFilter(filter);
  }

}
