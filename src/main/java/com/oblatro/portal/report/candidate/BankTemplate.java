package com.oblatro.portal.report.candidate;

import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.Vector;

import org.apache.turbine.util.RunData;

/**
 * Report candidate over bank template records, also reachable as "ProductBankTemplate".
 */
public class BankTemplate extends Candidate {

  protected BankTemplate() {
    super("bank_template");
    this.type = TemplateBank.class;
    this.instance = new TemplateBank();
  }

  public String[] getAliases() {
    Vector aliases = new Vector(3);
    aliases.add("bank_template");
    aliases.add("BankTemplate");
    aliases.add("ProductBankTemplate");
    
    return (String[]) aliases.toArray(new String[aliases.size()]);
  }

  /**
   * The name must contain '@', or substring throws. "Company@name" splits into "Company" and
   * "name". Only Company is resolved; anything else returns null.
   */
  public ReferenceField getReference(String name) {
    // Find the reference name from the field name
    String reference = name.substring(0, name.indexOf('@'));

    if (reference.equalsIgnoreCase("Company")) {
      Candidate candidate = CandidateFactory.newCandidate("company");

      Filter filter = new Filter();
      // Joined to companies by abbv_name through an inner join.
      filter.addJoin("abbv_name", candidate, "abbv_name", "Company");

      return new ReferenceField("Company", candidate
          .getField(new Column(name.substring(name.indexOf('@') + 1))),
          candidate, filter);
    }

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
    // Any user may read this candidate, and no company filter is added.
    return true;
  }

  public void updateExecutionContext(RunData data, ListDef list) {

  }

}
