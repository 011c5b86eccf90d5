/*
 * Registers FX transactions, as opposed to the FX master contract, with the report layer. The
 * product class name comes from ProductFactory.newTransactionProduct at class load. Each instance
 * loads that class into a BulkObject and filters rows to product_code FX. References to the main
 * bank and to charges are joined on both ref_id and tnx_id, so the related rows must belong to the
 * same transaction. Field names are translated to FX columns, and access depends on company type
 * and the fx ACL keys.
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
 * Extends Transaction rather than Master; the join conditions in getReference follow from that.
 */
public class ForeignExchange extends Transaction
{

 private static final Logger LOG = LoggerFactory.getLogger(ForeignExchange.class);
 private static final String PRODUCT_CODE = "FX";
 private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
 private static String PRODUCT_CLASS_NAME = null;
 static
 {
  try
  {
   // Builds a transaction product, not a master product, only to read its runtime class name. The
   // instance is discarded.
   PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
  }
  catch ( Exception e )
  {
   LOG.error("List Framework, unable to initialize " + ForeignExchange.class.getSimpleName());
  }
 }
 /**
  * If the product class cannot be loaded, only a warning is logged. The FX product_code filter is
  * still appended to the inherited filters, so the candidate stays restricted to FX rows.
  */
 protected ForeignExchange()
 {
  super("foreign_exchange");

  try
  {
   type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
   instance = (BulkObject) type.newInstance();
  }
  catch ( Exception e )
  {
   LOG.warn("[Candidate " + ForeignExchange.class.getSimpleName()
    + "] The product ForeignExchange was not found in the classpath.");
  }
  Filter filter = new Filter();
  filter.setGlobal(true);
  filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
  filters.add(filter);
  productCode = PRODUCT_CODE;
 }
 /**
  * The third alias is "FXTnx", which keeps it distinct from the "FX" alias used by the master
  * candidate.
  */
 @Override
 public String[] getAliases()
 {
  Vector aliases = new Vector(3);
  aliases.add("ForeignExchange");
  aliases.add("foreign_exchange");
  aliases.add("FXTnx");
  return (String[]) aliases.toArray(new String[3]);
 }
 @Override
 public ReferenceField getReference(String fieldName)
 {
  String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
  if ( referenceName.equalsIgnoreCase("MainBank") )
  {
   // Uses the "bank" candidate, not "bank_master". Both ref_id and tnx_id are required to match,
   // so a bank row from another transaction of the same reference is not picked up.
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
   // Charges are joined with addOuterJoin on both ref_id and tnx_id against the ChargeApplicant
   // candidate.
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
  * Uses the same mapping as the master candidate, looked up for FX: counterparty address, domicile
  * and reference become a single space, customer details become applicant_* columns, and
  * creation_date becomes iss_date.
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
  * Checks the same fx_access and tradeadmin_fx_access keys as the FX master candidate, so a user
  * who may list one of them may list the other.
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
