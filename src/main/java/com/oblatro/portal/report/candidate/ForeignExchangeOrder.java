/*
 * Registers XO transactions with the report layer. At class load, ProductFactory supplies the
 * transaction product's class name and main-bank role code. Each instance loads that class and
 * filters rows to product_code XO. Main-bank and charge references are joined on both ref_id and
 * tnx_id. Field translation, unlike the FX candidates', maps counterparty details to beneficiary_*
 * columns, and access uses the xo ACL keys by company type.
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
 * Report candidate for the foreign exchange order transaction (product code XO).
 * <b>foreign_exchange_order</b>
 */
public class ForeignExchangeOrder extends Transaction
{

 private static final Logger LOG = LoggerFactory.getLogger(ForeignExchangeOrder.class);
 /**
  * Drives the row filter, productCode and every ProductFactory lookup, including the amount and
  * party-name column names.
  */
 private static final String PRODUCT_CODE = "XO";
 private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
 private static String PRODUCT_CLASS_NAME = null;
 static
 {
  try
  {
   // Uses newTransactionProduct because this candidate extends Transaction. If it throws,
   // PRODUCT_CLASS_NAME stays null and only an error is logged.
   PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
  }
  catch ( Exception e )
  {
   LOG.error("List Framework, unable to initialize " + ForeignExchangeOrder.class.getSimpleName());
  }
 }
 protected ForeignExchangeOrder()
 {
  super("foreign_exchange_order");
  try
  {
   type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
   instance = (BulkObject) type.newInstance();
  }
  catch ( Exception e )
  {
   // This warning text names the candidate by its table-style name, while the other candidates use
   // getSimpleName.
   LOG.warn("[Candidate foreign_exchange_order"
    + "] The product foreign_exchange_order was not found in the classpath.");
  }
  Filter filter = new Filter();
  filter.setGlobal(true);
  filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
  filters.add(filter);
  productCode = PRODUCT_CODE;
 }
 /**
  * "XOTnx" is the short alias. The array passed to toArray has room for exactly the three names
  * added.
  */
 @Override
 public String[] getAliases()
 {
  Vector aliases = new Vector(3);
  aliases.add("ForeignExchangeOrder");
  aliases.add("foreign_exchange_order");
  aliases.add("XOTnx");
  return (String[]) aliases.toArray(new String[3]);
 }
 /**
  * Prefix matching works as in the FX transaction candidate: "MainBank" ignores case and "Charge"
  * does not. For "Charge@amt", an outer join to ChargeApplicant on ref_id and tnx_id is built, and
  * its "amt" field is selected.
  */
 @Override
 public ReferenceField getReference(String fieldName)
 {
  String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
  if ( referenceName.equalsIgnoreCase("MainBank") )
  {
   // The role_code filter is attached to the bank candidate itself before the join. The join
   // filter then pairs bank rows with this transaction on both identifiers.
   Candidate bank = CandidateFactory.newCandidate("bank");
   Filter filter = new Filter();
   filter.setGlobal(true);
   filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
   bank.addFilter(filter);
   filter = new Filter();
   filter.addJoin("ref_id", bank, "ref_id", "MainBank");
   filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");
   return new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName
    .indexOf('@') + 1))), bank, filter);
  }
  else if ( referenceName.equals("Charge") )
  {
   Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");
   Filter filter = new Filter();
   filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
   filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");
   return new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName
    .indexOf('@') + 1))), charge, filter);
  }
  return super.getReference(fieldName);
 }
 /**
  * Counterparty address lines, domicile and reference resolve to beneficiary_* columns here, where
  * the other candidates return a single space. For example, "counterparty_dom" gives
  * "beneficiary_dom" and "customer_dom" gives "applicant_dom". Names not listed are returned as
  * given.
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
   return "beneficiary_address_line_1";
  }
  else if ( fieldName.equals("counterparty_address_line_2") )
  {
   return "beneficiary_address_line_2";
  }
  else if ( fieldName.equals("counterparty_dom") )
  {
   return "beneficiary_dom";
  }
  else if ( fieldName.equals("counterparty_reference") )
  {
   return "beneficiary_reference";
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
  * Company type "03" needs xo_access, types "01" and "02" need tradeadmin_xo_access, and any other
  * type yields false. Each check covers the user's entities from runData.
  */
 @Override
 public boolean hasPermission(RunData runData)
 {
  final GTPUser user = (GTPUser) runData.getUser();
  boolean hasPermission = false;

  if ("03".equals(user.getCompanyType()))
  {
   hasPermission = GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "xo_access", ((GTPUser) runData.getUser()).getEntities());
  }
  else if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
  {
   hasPermission = GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "tradeadmin_xo_access", ((GTPUser) runData.getUser()).getEntities());
  }

  return hasPermission;
 }
}
