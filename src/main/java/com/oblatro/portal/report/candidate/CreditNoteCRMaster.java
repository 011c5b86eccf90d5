/*
 * Plugs master records of product code CR into the report list framework as a Master candidate.
 * The class name comes from ProductFactory's master product rather than its transaction product,
 * and each constructor call loads it and adds a global product_code = CR filter. getReference
 * resolves "Prefix@field" column names. Main bank fields join a bank_master candidate on ref_id
 * alone, and counterparty or own-party fields outer-join static beneficiaries.
 * getTranslatedFieldName maps generic names to buyer and seller columns, and hasPermission applies
 * the product check for CR.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreditNoteCRMaster extends Master{
	 private static final Logger LOG = LoggerFactory.getLogger(CreditNoteCRMaster.class);

	  private static final String PRODUCT_CODE = "CR";

	  private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

	  private static String PRODUCT_CLASS_NAME = null;

	  /**
	   * Evaluated once at class load. A failure leaves the name null and is only logged as an
	   * error.
	   */
	  static
	  {
	    try
	    {
	      PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE)
	        .getClass().getName();
	    }
	    catch (Exception e1)
	    {
	      LOG.error("List Framework, unable to initialize Credit note CR");
	    }
	  }

	  protected CreditNoteCRMaster()
	  {
	    super("credit_note_cr_master");
	    try
	    {
	      // If the static lookup failed, this throws and the catch only logs, so the filter and
	      // product code below are still set.
	      this.type = CandidateFactory.class.getClassLoader().loadClass(
	        PRODUCT_CLASS_NAME);
	      this.instance = ((BulkObject)this.type.newInstance());
	    }
	    catch (Exception e)
	    {
	      LOG.warn("[Candidate Credit Note CR master] The product Credit Note CR master was not found in the classpath.");
	    }
	    Filter filter = new Filter();

	    filter.setGlobal(true);
	    // The global flag makes the product_code restriction apply to every list from this master
	    // candidate.
	    filter.add("product_code", Criteria.EQUAL, 
	      PRODUCT_CODE);
	    this.filters.add(filter);

	    this.productCode = PRODUCT_CODE;
	  }

	  public String[] getAliases()
	  {
	    // The array passed to toArray has exactly three slots, so that array is filled and
	    // returned.
	    Vector<String> aliases = new Vector(3);
	    aliases.add("CreditNoteCRMaster");
	    aliases.add("credit_note_cr_master");
	    aliases.add("CR");

	    return aliases.toArray(new String[3]);
	  }

	  public ReferenceField getReference(String columnName)
	  {
	    // columnName must contain '@', or substring(0, -1) throws. "MainBank@name" splits into
	    // reference "MainBank" and field "name".
	    String reference = columnName.substring(0, columnName
	      .indexOf('@'));
	    // Matched case-sensitively, so "mainbank@name" falls through to the Master implementation.
	    if (reference.equals("MainBank"))
	    {
	      Candidate mainbank = CandidateFactory.newCandidate("bank_master");
	      Filter filter = new Filter();
	      filter.setGlobal(true);
	      // The role filter sits on the bank_master candidate so that only main bank rows join.
	      filter.add("role_code", Criteria.EQUAL, 
	        MAIN_BANK_ROLE_CODE);
	      mainbank.addFilter(filter);
	      filter = new Filter();
	      // Master rows are joined on ref_id alone, with no tnx_id condition.
	      filter.addJoin("ref_id", mainbank, "ref_id", "MainBank");

	      return new ReferenceField("MainBank", 
	        mainbank.getField(new Column(columnName.substring(columnName
	        .indexOf('@') + 1))), mainbank, filter);
	    }

	    if (reference.equals("Counterparty"))
	    {
	      Candidate beneficiary = CandidateFactory.newCandidate("static_beneficiary");

	      Filter filter = new Filter();
	      // Outer joins keep master rows even when no static beneficiary matches the buyer
	      // abbreviation and company_id.
	      filter.addOuterJoin("buyer_abbv_name", beneficiary, 
	        "abbv_name", "StaticBeneficiary");
	      filter.addOuterJoin("company_id", beneficiary, 
	        "company_id", "StaticBeneficiary");

	      return new ReferenceField("StaticBeneficiary", 
	        beneficiary.getField(new Column(columnName.substring(columnName
	        .indexOf('@') + 1))), beneficiary, filter);
	    }
	    if (reference.equals("MyParty"))
	    {
	      Candidate beneficiary = CandidateFactory.newCandidate("static_beneficiary");

	      Filter filter = new Filter();
	      // The seller abbreviation is compared with the beneficiary company abbreviation, with no
	      // company_id condition.
	      filter.addOuterJoin("seller_abbv_name", beneficiary, 
	        "beneficiary_company_abbv_name", "StaticBeneficiary");

	      return new ReferenceField("StaticBeneficiary", 
	        beneficiary.getField(new Column(columnName.substring(columnName
	        .indexOf('@') + 1))), beneficiary, filter);
	    }
	    // Prefixes other than the three above are resolved by Master.
	    return super.getReference(columnName);
	  }

	  public String getTranslatedFieldName(String fieldName)
	  {
	    // fieldName must not be null. Counterparty names map to seller_* and customer names to
	    // buyer_*, so "counterparty_reference" gives "seller_reference".
	    if (fieldName.equals("amt"))
	    {
	      return com.oblatro.portal.product.util.builder.ProductFactory.getTnxAmtName(PRODUCT_CODE);
	    }
	    if (fieldName.equals("cur_code"))
	    {
	      return com.oblatro.portal.product.util.builder.ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
	    }
	    if (fieldName.equals("liab_amt"))
	    {
	      return com.oblatro.portal.product.util.builder.ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
	    }
	    if (fieldName.equals("counterparty_name"))

	      return com.oblatro.portal.product.util.builder.ProductFactory.getCounterpartyName(PRODUCT_CODE);
	    if (fieldName.equals("counterparty_address_line_1"))

	      return "seller_address_line_1";
	    if (fieldName.equals("counterparty_address_line_2"))

	      return "seller_address_line_2";
	    if (fieldName.equals("counterparty_dom"))

	      return "seller_dom";
	    if (fieldName.equals("counterparty_reference"))

	      return "seller_reference";
	    if (fieldName.equals("customer_name"))

	      return com.oblatro.portal.product.util.builder.ProductFactory.getCustomerName(PRODUCT_CODE);
	    if (fieldName.equals("customer_address_line_1"))

	      return "buyer_address_line_1";
	    if (fieldName.equals("customer_address_line_2"))

	      return "buyer_address_line_2";
	    if (fieldName.equals("customer_dom"))

	      return "buyer_dom";
	    if (fieldName.equals("customer_reference"))

	      return "buyer_reference";
	    if (fieldName.equals("creation_date"))

	      return "iss_date";

	    // Every other name is returned unchanged, "maturity_date" included.
	    return fieldName;
	  }

	  public boolean hasPermission(RunData runData)
	  {
	    // Access depends on product code CR, the company type and the entities of the user.
	    // runData must be a GTPRunData holding a GTPUser.
	    return GTPSecurityCheck.hasProductPermission(((GTPRunData)runData).getUserAcl(), 
	      ((GTPUser)runData.getUser()).getCompanyType(), PRODUCT_CODE, 
	      null, ((GTPUser)runData.getUser()).getEntities());
	  }
	

}
