/*
 * Describes the report candidate for product code TD master records, built on Master in place of
 * Transaction. The static block creates a master product through ProductFactory to record its
 * class name. The constructor loads that class into type and instance and adds a global
 * product_code filter. getReference joins a role-filtered bank_master candidate for MainBank and a
 * ChargeApplicantMaster candidate for Charge, each on ref_id alone, and hands other references to
 * Master. Field-name translation and the two-key permission check match the transaction candidate
 * for the same product code.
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

public class TermDepositMaster extends Master
{
    private static final Logger LOG = LoggerFactory.getLogger(TermDepositMaster.class);

    private static final String PRODUCT_CODE = "TD";

    /**
     * Resolved once at class initialisation and used as the role_code filter in the MainBank
     * reference.
     */
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

    /**
     * Stays null when ProductFactory.newMasterProduct throws; the constructor's class load then
     * fails and is caught.
     */
    private static String PRODUCT_CLASS_NAME = null;

    static
    {
        try
        {
            BulkObject openMaster = ProductFactory.newMasterProduct(PRODUCT_CODE);
            PRODUCT_CLASS_NAME = openMaster.getClass().getName();
        }
        catch (Exception e)
        {
            LOG.error("List Framework, unable to initialize TermDepositMaster");
        }
    }

    protected TermDepositMaster()
    {
        super("term_deposit_master");

        try {
            // Any failure loading or instantiating the recorded class is logged as a warning only,
            // leaving type and instance unset while the product filter is still added.
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
        } catch (Exception e) {
            LOG.warn("[Candidate TermDepositMaster] The product TermDepositMaster was not found in the classpath.");
        }

        // Restricts every query over this candidate to product_code TD rows, and productCode is
        // set to the same code.
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);

        filters.add(filter);

        productCode = PRODUCT_CODE;
    }

    @Override
	public String[] getAliases()
    {
        // Three aliases fill the three-slot array exactly; the last alias is the same string as
        // PRODUCT_CODE.
        Vector aliases = new Vector(3);

        aliases.add("TermDepositMaster");
        aliases.add("term_deposit_master");
        aliases.add("TD");

        return (String[]) aliases.toArray(new String[3]);
    }

    @Override
	public ReferenceField getReference(String fieldName)
    {
        // Splits Reference@column at the first '@', e.g. MainBank@name into MainBank and name. A
        // name with no '@' throws StringIndexOutOfBoundsException from substring.
        String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

        // Unlike the transaction candidate, MainBank is matched case-sensitively here, so
        // mainbank@name falls through to Master.
        if (referenceName.equals("MainBank"))
        {
            // The bank_master candidate is filtered to the main bank role, then joined on ref_id
            // only, since there is no tnx_id join at master level.
            Candidate bank = CandidateFactory.newCandidate("bank_master");

            Filter filter = new Filter();
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);

            bank.addFilter(filter);

            filter = new Filter();
            filter.addJoin("ref_id", bank, "ref_id", "MainBank");

            return new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter);
        }
        else if (referenceName.equals("Charge"))
        {
            // ChargeApplicantMaster is linked by addOuterJoin on ref_id alone, with no role
            // filter.
            Candidate charge = CandidateFactory.newCandidate("ChargeApplicantMaster");

            Filter filter = new Filter();
            filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");

            return new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), charge, filter);
        }

        return super.getReference(fieldName);
    }

    public String getTranslatedFieldName(String fieldName)
    {
        // amt, cur_code, liab_amt, counterparty_name and customer_name are looked up from
        // ProductFactory for TD. The remaining counterparty fields become a single space, customer
        // fields map to applicant columns, and creation_date maps to iss_date. Other names are
        // returned unchanged.
        if (fieldName.equals("amt"))
        {
            return ProductFactory.getTnxAmtName(PRODUCT_CODE);
        }
        else if (fieldName.equals("cur_code"))
        {
            return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
        }
        else if (fieldName.equals("liab_amt"))
        {
            return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
        }
        else if (fieldName.equals("counterparty_name"))
        {
            return ProductFactory.getCounterpartyName(PRODUCT_CODE);
        }
        else if (fieldName.equals("counterparty_address_line_1"))
        {
            return " ";
        }
        else if (fieldName.equals("counterparty_address_line_2"))
        {
            return " ";
        }
        else if (fieldName.equals("counterparty_dom"))
        {
            return " ";
        }
        else if (fieldName.equals("counterparty_reference"))
        {
            return " ";
        }
        else if (fieldName.equals("customer_name"))
        {
            return ProductFactory.getCustomerName(PRODUCT_CODE);
        }
        else if (fieldName.equals("customer_address_line_1"))
        {
            return "applicant_address_line_1";
        }
        else if (fieldName.equals("customer_address_line_2"))
        {
            return "applicant_address_line_2";
        }
        else if (fieldName.equals("customer_dom"))
        {
            return "applicant_dom";
        }
        else if (fieldName.equals("customer_reference"))
        {
            return "applicant_reference";
        }
        else if (fieldName.equals("creation_date"))
        {
            return "iss_date";
        }
        return fieldName;
    }

    @Override
    public boolean hasPermission(RunData runData) {

      // Requires runData to be a GTPRunData with a GTPUser, otherwise a ClassCastException is
      // thrown.
      GTPUser user = (GTPUser) runData.getUser();

      // Access is refused only when both keys for the company type are missing. Type 03 uses
      // td_access or treasury_td_access, and 01 or 02 use the two tradeadmin keys. Any other
      // company type, including null, returns false.
      if ("03".equals(user.getCompanyType()))
      {
            if(!GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "td_access", ((GTPUser) runData.getUser()).getEntities())  &&
                        !GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "treasury_td_access", ((GTPUser) runData.getUser()).getEntities()))
            	return false;
      }
      else if ("01".equals(user.getCompanyType())
            || "02".equals(user.getCompanyType()))
      {

         if(!GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "tradeadmin_td_access", ((GTPUser) runData.getUser()).getEntities()) &&
                     !GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "tradeadmin_td_trtd_access", ((GTPUser) runData.getUser()).getEntities()))
        	 return false;
      }
      else
      {
         return false;
      }

     return true;
}

}
