package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.openaccount.product.baseline.util.MasterBankPaymentObligation;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Vector;

import org.apache.turbine.util.RunData;

/**
 * Report candidate over master bank payment obligations, known only by the alias "bpo_master".
 */
public class BankPaymentObligationMaster extends Candidate {

  protected BankPaymentObligationMaster () {
    super("bpo_master");
    this.type = MasterBankPaymentObligation.class;
    this.instance = new MasterBankPaymentObligation();
  }

  public String[] getAliases() {
    Vector aliases = new Vector(1);
    aliases.add("bpo_master");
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
    // The obligations are those of the import and export open accounts: the permission of either
    // product is needed; the company filter added in updateExecutionContext then limits the rows.
    GTPUser user = (GTPUser)data.getUser();
    return GTPSecurityCheck.hasProductPermission(((GTPRunData)data).getUserAcl(), user.getCompanyType(), "IO", null, user.getEntities())
        || GTPSecurityCheck.hasProductPermission(((GTPRunData)data).getUserAcl(), user.getCompanyType(), "EA", null, user.getEntities());
  }

  /**
   * Adds a global filter that limits master obligations to the user's own company.
   */
  public void updateExecutionContext(RunData data, ListDef list) {
    GTPUser user = (GTPUser)data.getUser();
    Filter filter = new Filter();
    filter.setGlobal(true);
    filters.add(filter);

    filter.add("company_id", Criteria.EQUAL, user.getCompanyId());
  }

}
