/*
 * Registers the TF master product with the report layer so that its rows can be listed, joined and
 * permission-checked. At class load, ProductFactory supplies the master product's class name and
 * the main-bank role code. Each instance loads that class, keeps a BulkObject built from it, and
 * limits rows to product_code TF. getReference resolves "Reference@column" names into joins to the
 * main bank or charge candidates. getTranslatedFieldName maps generic report names onto this
 * product's columns, and hasPermission gates access by company type.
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

/**
 * Report candidate for the financing request master contract (product code TF).
 * <b>financing_request_master</b>
 */
public class FinancingRequestMaster extends Master {

 private static final Logger LOG = LoggerFactory.getLogger(FinancingRequestMaster.class);
 private static final String PRODUCT_CODE = "TF";
 private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
 /**
  * Not final because the static block assigns it. It stays null if ProductFactory cannot build the
  * master product, and the constructor's class lookup then ends in its catch block.
  */
 private static String PRODUCT_CLASS_NAME = null;
 static
 {
  try
  {
   PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
  }
  catch ( Exception e )
  {
   LOG.error("List Framework, unable to initialize " + FinancingRequestMaster.class.getSimpleName());
  }
 }
 /**
  * super runs first, then the reflective load, which needs an accessible no-argument constructor
  * for Class.newInstance. A failed load only logs a warning, so the product_code filter and
  * productCode are still set afterwards.
  */
 protected FinancingRequestMaster()
 {
  super("financing_request_master");
  try
  {
   type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
   instance = (BulkObject) type.newInstance();
  }
  catch ( Exception e )
  {
   LOG.warn("[Candidate " + FinancingRequestMaster.class.getSimpleName()
    + "] The product FinancingRequestMaster was not found in the classpath.");
  }
  Filter filter = new Filter();
  filter.setGlobal(true);
  filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
  filters.add(filter);
  productCode = PRODUCT_CODE;
 }
 @Override
 public String[] getAliases()
 {
  Vector aliases = new Vector(3);
  aliases.add("FinancingRequestMaster");
  aliases.add("financing_request_master");
  aliases.add("TF");
  return (String[]) aliases.toArray(new String[3]);
 }
 /**
  * Splits at the first '@'. For example, "MainBank@name" yields referenceName "MainBank" and
  * selects the bank candidate's "name" field. Without an '@', indexOf returns -1 and substring(0,
  * -1) throws StringIndexOutOfBoundsException. Names other than MainBank and Charge are passed to
  * the superclass.
  */
 @Override
 public ReferenceField getReference(String fieldName)
 {
  String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
  if ( referenceName.equals("MainBank") )
  {
   // The bank candidate gets its own role_code filter, so only the main-bank role is matched. It
   // is then tied to this master by ref_id alone under the alias MainBank.
   Candidate bank = CandidateFactory.newCandidate("bank_master");
   Filter filter = new Filter();
   filter.setGlobal(true);
   filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
   bank.addFilter(filter);
   filter = new Filter();
   filter.addJoin("ref_id", bank, "ref_id", "MainBank");
   return new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName
    .indexOf('@') + 1))), bank, filter);
  }
  else if ( referenceName.equals("Charge") )
  {
   // Charge is joined with addOuterJoin, not addJoin as MainBank is, and it has no role filter.
   Candidate charge = CandidateFactory.newCandidate("ChargeApplicantMaster");
   Filter filter = new Filter();
   filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
   return new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName
    .indexOf('@') + 1))), charge, filter);
  }
  return super.getReference(fieldName);
 }
 /**
  * Amount, currency, liability, counterparty-name and customer-name columns come from
  * ProductFactory for TF. Customer detail fields map to applicant_* columns, and the four
  * counterparty detail fields map to a single space. Unmatched names come back unchanged, so
  * "ref_id" stays "ref_id". A null fieldName throws NullPointerException at the first equals.
  */
 @Override
 public String getTranslatedFieldName(String fieldName)
 {
  if ( fieldName.equals("amt") )
  {
   return ProductFactory.getTnxAmtName(PRODUCT_CODE);
  }
  else if ( fieldName.equals("cur_code") )
  {
   return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
  }
  else if ( fieldName.equals("liab_amt") )
  {
   return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
  }
  else if ( fieldName.equals("counterparty_name") )
  {
   return ProductFactory.getCounterpartyName(PRODUCT_CODE);
  }
  else if ( fieldName.equals("counterparty_address_line_1") )
  {
   return " ";
  }
  else if ( fieldName.equals("counterparty_address_line_2") )
  {
   return " ";
  }
  else if ( fieldName.equals("counterparty_dom") )
  {
   return " ";
  }
  else if ( fieldName.equals("counterparty_reference") )
  {
   return " ";
  }
  else if ( fieldName.equals("customer_name") )
  {
   return ProductFactory.getCustomerName(PRODUCT_CODE);
  }
  else if ( fieldName.equals("customer_address_line_1") )
  {
   return "applicant_address_line_1";
  }
  else if ( fieldName.equals("customer_address_line_2") )
  {
   return "applicant_address_line_2";
  }
  else if ( fieldName.equals("customer_dom") )
  {
   return "applicant_dom";
  }
  else if ( fieldName.equals("customer_reference") )
  {
   return "applicant_reference";
  }
  else if ( fieldName.equals("creation_date") )
  {
   return "iss_date";
  }
  return fieldName;
 }
 /**
  * Company type "03" is checked against tf_access, and types "01" and "02" against
  * tradeadmin_tf_access, each over the user's entities. Any other type, including null, leaves the
  * result false. runData must be a GTPRunData holding a GTPUser, or the casts throw
  * ClassCastException.
  */
 @Override
 public boolean hasPermission(RunData runData)
 {
  final GTPUser user = (GTPUser) runData.getUser();
  boolean hasPermission = false;

  if ("03".equals(user.getCompanyType()))
  {
   hasPermission = GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "tf_access", ((GTPUser) runData.getUser()).getEntities());
  }
  else if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
  {
   hasPermission = GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "tradeadmin_tf_access", ((GTPUser) runData.getUser()).getEntities());
  }

  return hasPermission;
 }
}
