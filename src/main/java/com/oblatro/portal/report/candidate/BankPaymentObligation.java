/*
 * Describes bank payment obligations as a report candidate that answers only to "bpo". It offers
 * no references and lets every user read it. updateExecutionContext limits rows to those whose
 * company_id equals the user's company id.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;

import java.util.Vector;

import org.apache.turbine.util.RunData;

public class BankPaymentObligation extends Candidate {

  protected BankPaymentObligation () {
    super("bpo");
    this.type = com.oblatro.portal.openaccount.product.baseline.util.BankPaymentObligation.class;
    this.instance = new com.oblatro.portal.openaccount.product.baseline.util.BankPaymentObligation();
  }

  public String[] getAliases() {
    // Only the lowercase alias is listed, so "BankPaymentObligation" is not one of this
    // candidate's names.
    Vector aliases = new Vector(1);
    aliases.add("bpo");
    return (String[])aliases.toArray(new String[aliases.size()]);
  }

  public ReferenceField getReference(String reference) {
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
    return true;
  }

  public void updateExecutionContext(RunData data, ListDef list) {
    // The user must be a GTPUser, or the cast throws ClassCastException. The filter is added to
    // the inherited filters before its criterion is set.
    GTPUser user = (GTPUser)data.getUser();
    Filter filter = new Filter();
    filter.setGlobal(true);
    filters.add(filter);

    filter.add("company_id", Criteria.EQUAL, user.getCompanyId());
  }

}
