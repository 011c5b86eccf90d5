/*
 * Registers the FX master contract with the report layer, alongside the FX transaction candidate,
 * which shares the product code. At class load, ProductFactory supplies the master product's class
 * name and main-bank role code. Each instance loads that class and restricts rows to product_code
 * FX. getReference offers three joins, all on ref_id: to the main bank, to the charge, and to the
 * FX transactions themselves. Field names are translated to FX master columns, and hasPermission
 * checks the fx ACL keys by company type.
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
 * Report candidate for the foreign exchange master contract (product code FX).
 * <b>foreign_exchange_master</b>
 */
public class ForeignExchangeMaster extends Master {

 private static final Logger LOG = LoggerFactory.getLogger(ForeignExchangeMaster.class);
 private static final String PRODUCT_CODE = "FX";
 /**
  * Resolved once when the class loads and used as the role_code criterion on the bank_master
  * candidate for MainBank references.
  */
 private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
 private static String PRODUCT_CLASS_NAME = null;
 static
 {
  try
  {
   // Creates a throwaway master product only to read its runtime class name, which the constructor
   // later loads through CandidateFactory's class loader.
   PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
  }
  catch ( Exception e )
  {
   LOG.error("List Framework, unable to initialize " + ForeignExchangeMaster.class.getSimpleName());
  }
 }
 /**
  * Failure to load or instantiate the product is logged as a warning rather than thrown, so
  * construction still finishes with the product_code filter and productCode set.
  */
 protected ForeignExchangeMaster()
 {
  super("foreign_exchange_master");
  try
  {
   type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
   instance = (BulkObject) type.newInstance();
  }
  catch ( Exception e )
  {
   LOG.warn("[Candidate " + ForeignExchangeMaster.class.getSimpleName()
    + "] The product ForeignExchangeMaster was not found in the classpath.");
  }
  Filter filter = new Filter();
  filter.setGlobal(true);
  filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
  filters.add(filter);
  productCode = PRODUCT_CODE;
 }
 /**
  * The short alias is "FX" itself, whereas the transaction candidate uses "FXTnx". Both name
  * arrays are sized to exactly three entries.
  */
 @Override
 public String[] getAliases()
 {
  Vector aliases = new Vector(3);
  aliases.add("ForeignExchangeMaster");
  aliases.add("foreign_exchange_master");
  aliases.add("FX");
  return (String[]) aliases.toArray(new String[3]);
 }
 /**
  * Supports MainBank, Charge and foreign_exchange; every other prefix goes to the superclass.
  * Matching is case-sensitive for all three, unlike the transaction candidate's MainBank check. A
  * name without '@' throws StringIndexOutOfBoundsException at the first substring.
  */
 @Override
 public ReferenceField getReference(String fieldName)
 {
  String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
  if ( referenceName.equals("MainBank") )
  {
   // Master rows have no tnx_id to join on, so the bank_master candidate is linked by ref_id only,
   // after its own role_code filter restricts it to the main bank.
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
   // Uses the ChargeApplicantMaster candidate, joined with addOuterJoin, unlike the inner join
   // used for MainBank.
   Candidate charge = CandidateFactory.newCandidate("ChargeApplicantMaster");
   Filter filter = new Filter();
   filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
   return new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName
    .indexOf('@') + 1))), charge, filter);
  }
  else if ( referenceName.equals("foreign_exchange") )
  {
   // Transactions are joined on ref_id, and the column after '@' is the selected value. For example,
   // foreign_exchange@ref_id joins ref_id to ref_id and returns the transaction's ref_id.
   Candidate foreignExTnx = CandidateFactory.newCandidate("foreign_exchange");
   Filter filter = new Filter();
   // Uses addJoin under the alias foreign_exchange, which is the same name as the candidate
   // created and the reference prefix checked above.
   filter.addJoin("ref_id", foreignExTnx, "ref_id", "foreign_exchange");
   return new ReferenceField("foreign_exchange", foreignExTnx.getField(new Column(fieldName
    .substring(fieldName.indexOf('@') + 1))), foreignExTnx, filter);
  }
  return super.getReference(fieldName);
 }
 /**
  * Performs the same lookups as the FX transaction candidate. ProductFactory is queried with FX
  * for amount, currency, liability and party names, and fixed applicant_* and iss_date columns
  * cover the rest. For example, "customer_reference" becomes "applicant_reference", while an
  * unknown "status" is returned as "status".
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
  * A user whose company type is neither "03", "01" nor "02" is refused without any ACL lookup.
  */
 @Override
 public boolean hasPermission(RunData runData)
 {
  final GTPUser user = (GTPUser) runData.getUser();
  boolean hasPermission = false;

  if ("03".equals(user.getCompanyType()))
  {
   hasPermission = GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "fx_access", ((GTPUser) runData.getUser()).getEntities());
  }
  else if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
  {
   hasPermission = GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "tradeadmin_fx_access", ((GTPUser) runData.getUser()).getEntities());
  }

  return hasPermission;
 }
}
