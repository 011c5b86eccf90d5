/*
 * Defines the transaction-level report candidate "bulk_loan" for product code "BK". The static
 * block stores the transaction product's class name, and the no-argument constructor loads and
 * instantiates it and adds a global product_code filter. getReference joins to the bank, charge,
 * fund transfer and counterparty candidates, matching on ref_id, and also on tnx_id except for
 * fund transfers. hasPermission checks loan access rights by company type, and
 * getTranslatedFieldName renames generic fields, including an account name that depends on
 * productCode. For the fund_transfer candidate, updateExecutionContext can exclude payroll bulks
 * and lets rows with a null ref_id pass.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BulkLoan extends Transaction
{
    /**
     * Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(BulkLoan.class);

    /**
     * Global Constants.
     */
    private static final String PRODUCT_CODE = "BK";
    /**
     * This is computed during class initialisation from PRODUCT_CODE, which is declared just
     * above, so it always uses "BK".
     */
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
    private static final String FUND_TRANSFER_CANDIDATE = "fund_transfer";

    /**
     * Constructor.
     */
    protected BulkLoan()
    {
        super("bulk_loan"); 

        try
        {
            // Reads PRODUCT_CLASS_NAME as set by the static block. Exceptions from loading,
            // instantiation or the BulkObject cast are caught and logged, so the filter below is
            // still added.
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
        }
        catch (Exception e)
        {
            LOG.warn("[Candidate Bulk] The product Bulk was not found in the classpath.");
        }

        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
        productCode = PRODUCT_CODE;
    }
    
    /**
     * Passes only the name to the base class, so no product class, no product_code filter and no
     * productCode value are set here.
     */
    protected BulkLoan(String name) {
        super(name);
    }

    @SuppressWarnings("unchecked")
    @Override
    public String[] getAliases()
    {
        // The initial capacity is 3, but five aliases are added. Vector grows as needed, so the
        // array returned holds all five.
        Vector aliases = new Vector(3);
        aliases.add("BulkLoan");
        aliases.add("bulk_loan");
        aliases.add("TransactionBulk");
        aliases.add("transaction_bulk");
        aliases.add("BKTnx");
        

        return (String[]) aliases.toArray(new String[aliases.size()]);
    }

    @Override
    public ReferenceField getReference(String reference)
    {
        // The reference must contain '@', or substring(0, -1) throws. For example,
        // "Counterparty@name" selects the counterparty join and its column "name".
        String referenceName = reference.substring(0, reference.indexOf('@'));

        // Only this branch ignores case, so "mainbank@x" matches here, while "charge@x" falls
        // through to the base class.
        if (referenceName.equalsIgnoreCase("MainBank"))
        {
            // Build an inner join with bank
            Candidate bank = CandidateFactory.newCandidate("bank");

            // Filter level 1: inclusion of the main bank role
            Filter filter = new Filter();
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);

            filter = new Filter();
            filter.addJoin("ref_id", bank, "ref_id", "MainBank");
            // Joining on both ref_id and tnx_id ties the bank row to one transaction rather than
            // to every transaction with that reference. As an inner join, it drops transactions
            // that have no main bank.
            filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

            // Do not add an outer join to ensure that there is a main bank
            return new ReferenceField("MainBank", bank.getField(new Column(reference
                    .substring(reference.indexOf('@') + 1))), bank, filter);
        }
        else if (referenceName.equals("Charge"))
        {

            // Build an outer join with charge_applicant
            Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");

            // Filter level 0
            Filter filter = new Filter();
            filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
            // Outer joins on both keys keep transactions that have no charge, and these rows show
            // empty charge columns.
            filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

            return new ReferenceField("Charge", charge.getField(new Column(reference
                    .substring(reference.indexOf('@') + 1))), charge, filter);
        }
        else if (referenceName.equals("FundTransfer"))
        {

            // Build an outer join with fund_transfer
            Candidate fundTransfer = CandidateFactory.newCandidate(FUND_TRANSFER_CANDIDATE);

            // Filter level 0
            Filter filter = new Filter();
            // Only ref_id is matched, against bulk_ref_id, so fund transfers link to the bulk
            // reference as a whole, whatever their transaction.
            filter.addOuterJoin("ref_id", fundTransfer, "bulk_ref_id", "FundTransfer");

            return new ReferenceField("FundTransfer", fundTransfer.getField(new Column(reference
                    .substring(reference.indexOf('@') + 1))), fundTransfer, filter);
        }
        else if (referenceName.equals("Counterparty"))
        {

            // Build an outer join with counterparty
            Candidate counterparty = CandidateFactory.newCandidate("Counterparty");

            // Filter level 0
            Filter filter = new Filter();
            filter.addOuterJoin("ref_id", counterparty, "ref_id", "Counterparty");
            // Counterparty rows are matched per transaction. Transactions without a counterparty
            // are kept by the outer join.
            filter.addOuterJoin("tnx_id", counterparty, "tnx_id", "Counterparty");

            return new ReferenceField("Counterparty", counterparty.getField(new Column(
                    reference.substring(reference.indexOf('@') + 1))), counterparty, filter);
        }

        return super.getReference(reference);
    }

    @Override
    public String getTranslatedFieldName(String fieldPath)
    {
        String returnValue;
        // A null fieldPath makes the String switch throw NullPointerException. Unlisted names go
        // to Transaction's translation.
        switch (fieldPath)
        {
            case "customer_reference":
                {
                    returnValue = "applicant_reference";
                    break;
                }
            case "creation_date":
                {
                    returnValue = "appl_date";
                    break;
                }
            case "maturity_date":
                {
                    returnValue = "value_date";
                    break;
                }
            case "customer_dom":
                {
                    returnValue = "applicant_dom";
                    break;
                }
            case "customer_address_line_1":
                {
                    returnValue = "applicant_address_line_1";
                    break;
                }
            case "customer_address_line_2":
                {
                    returnValue = "applicant_address_line_2";
                    break;
                }
            case "bo_deal_name":
                {
                    returnValue = "deal_name";
                    break;
                }
            case "account_name":
                {
                    // The name depends on productCode. This is "BK" after the no-argument
                    // constructor but is not set by the name-only constructor.
                    returnValue = ProductFactory.getTnxAccountName(productCode);
                    break;
                }
            default:
                {
                    returnValue = super.getTranslatedFieldName(fieldPath);
                    break;
                }
        }
        return returnValue;
    }

    @Override
    public boolean hasPermission(RunData runData)
    {
    	GTPUser user = (GTPUser) runData.getUser();  
    	runData.getParameters();
        // The customer list is checked first and requires ln_access. Only types missing from that
        // list reach the "01"/"02" check for tradeadmin_ln_access. Everything else is refused.
        if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType()))
        {
            return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "ln_access",
                    ((GTPUser) runData.getUser()).getEntities());
        }
        if ("01".equals(user.getCompanyType()) ||
	    			   "02".equals(user.getCompanyType()))
        {
            return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "tradeadmin_ln_access",
                    ((GTPUser) runData.getUser()).getEntities());
        }
        return false;
    }

    @Override
    public void updateExecutionContext(RunData runData, ListDef listDef)
    {
        String candidateName = runData.getParameters().getString("candidateName", null);

        // Applies only when candidateName equals "fund_transfer" and the resource flag is on. The
        // base class runs first so that its filters are included in the regrouping.
        if (StringUtils.equals(candidateName, FUND_TRANSFER_CANDIDATE)
                && DefaultResourceProvider.DISPLAY_REPORT_DESIGNER_RECORDS_BASED_ON_PERMISSION)
        {
            // when bulk loan report designer created using fund_transfer candidate and resource parameter are enabled
            super.updateExecutionContext(runData, listDef);
            Filter refIdNullFilter = new Filter();
            refIdNullFilter.addIsNull("ref_id");
            Iterator it = filters.iterator();
            Filter combinedFilter = new Filter();
            // Only the exact string "true" turns on the payroll exclusion. A missing parameter
            // becomes "" and is treated as false.
            String payrollNotAllowed = runData.getParameters().get("payrollNotAllowed") != null ?
   				     runData.getParameters().get("payrollNotAllowed") : "";
            if ("true".equals(payrollNotAllowed)) {
                Filter payrollFilter = new Filter();
                payrollFilter.add("bk_type", Criteria.DIFFERENT, "PAYRL");
                // The bk_type != "PAYRL" filter goes inside the combined group, so rows passed
                // through the null ref_id branch are not subject to it.
                combinedFilter.add(payrollFilter);
            }
            while (it.hasNext()) {
                Filter childFilter = (Filter) it.next();
                combinedFilter.add(childFilter);
            }
            // The existing filters have been copied into combinedFilter, so clearing the list here
            // prevents each of them from being applied a second time.
            filters.clear();
            Filter majorFilter = new Filter();
            majorFilter.add(refIdNullFilter);
            majorFilter.add(combinedFilter);
            majorFilter.setGlobal(true);
            // With OR set, a row matches if ref_id is null or if it meets every condition gathered
            // in the combined group.
            majorFilter.setOr(true);
            filters.add(majorFilter);
        } else
        {
            super.updateExecutionContext(runData, listDef);
        }
    }

    /**
     * This must stay above the static block: the null assignment runs first, then the block
     * replaces it with the real name.
     */
    private static String PRODUCT_CLASS_NAME = null;

    static
    {
        try
        {
            // The class name comes from a transaction product, not a master product, for "BK". If
            // this fails, the name stays null and each constructor call logs a warning.
            PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
        }
        catch (Exception e)
        {
            LOG.error("List Framework, unable to initialize Bulk"); //$NON-NLS-1$
        }
    }
}
