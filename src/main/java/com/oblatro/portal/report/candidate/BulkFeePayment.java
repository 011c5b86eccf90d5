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

/**
 * The Bulk Fee Payment Candidate Class
 */

public class BulkFeePayment extends Transaction {

    /**
     * error logging portability
     */
    private final static Logger LOG = LoggerFactory.getLogger(BulkFeePayment.class);

    // Internal Codes for fields
    /** the product code to be used */
    private static final String PRODUCT_CODE = "BK";
    /** the main bank role code to be used */
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory
            .getMainBankRoleCode(PRODUCT_CODE);

    /** Candidate for fund transfer fee payment. */
    private static final String FUND_TRANSFER_CANDIDATE = "fund_transfer";
    
    private static String PRODUCT_CLASS_NAME = null;
    static{
    	try {
           PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
	    } catch (Exception e) {
	        LOG.error("List Framework, unable to initialize Bulk");
	    }
    }

    /**
     * Is a protected constructor which is used by the CandidateFactory on the
     * getter method to create a new candidate when there is no one already
     * created for this runData.
     */
    protected BulkFeePayment() {
        // First, call the super constructor with the current candidate Name
        super("bulk_fee_payment");
        try {
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
        } catch (Exception e) {
        	LOG.warn("[Candidate Bulk] The product Bulk was not found in the classpath.");
        }

        // Restrict the candidate to the bulk product code
        Filter filterProduct = new Filter();
        filterProduct.setGlobal(true);
        filterProduct.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filterProduct);
        productCode = PRODUCT_CODE;
    }

    /**
     * Is a protected constructor which is used by the CandidateFactory on the
     * getter method to create a new candidate when there is no
     * one already created for this runData.
     * 
     * @param name
     *            the name to use for this candidate
     */
    protected BulkFeePayment(final String name) {
        // First, call the super constructor with the current candidate Name
        super(name);
    }

    /**
     * Return an array of String containing all the aliases used for this
     * candidate.
     * 
     * @return the array of string for all the aliases used by this candidate.
     */
    public String[] getAliases() {
        Vector aliases = new Vector(3);
        aliases.add("BulkFeePayment");
        aliases.add("bulk_fee_payment");
        aliases.add("BKTnx");
        return (String[]) aliases.toArray(new String[aliases.size()]);
    }

    /**
     * Return the reference field based on the column information.
     * 
     * @param referenceName
     *            the name of the reference with an @ syntax
     * @return the field to include in the candidate
     */
    public ReferenceField getReference(final String referenceName) {
        String reference = referenceName.substring(0, referenceName.indexOf('@'));
        if (reference.equalsIgnoreCase("MainBank")) {
            Candidate bank = CandidateFactory.newCandidate("bank");
            Filter bankRoleFilter = new Filter();
            bankRoleFilter.setGlobal(true);
            bankRoleFilter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(bankRoleFilter);
            Filter currentParts = new Filter();
            currentParts.addJoin("ref_id", bank, "ref_id", "MainBank");
            currentParts.addJoin("tnx_id", bank, "tnx_id", "MainBank");
            return new ReferenceField("MainBank", bank.getField(new Column(referenceName
                    .substring(referenceName.indexOf('@') + 1))), bank, currentParts);
        } else if (reference.equals("Charge")) {
            Candidate bank = CandidateFactory.newCandidate("ChargeApplicant");
            Filter currentParts = new Filter();
            currentParts.addOuterJoin("ref_id", bank, "ref_id", "Charge");
            currentParts.addOuterJoin("tnx_id", bank, "tnx_id", "Charge");
            return new ReferenceField("Charge", bank.getField(new Column(referenceName
                    .substring(referenceName.indexOf('@') + 1))), bank, currentParts);
        } else if (reference.equals("FundTransfer")) {
            Candidate fundTransfer = CandidateFactory.newCandidate(FUND_TRANSFER_CANDIDATE);
            Filter currentParts = new Filter();
            currentParts.addOuterJoin("ref_id", fundTransfer, "bulk_ref_id", "FundTransfer");
            return new ReferenceField("FundTransfer", fundTransfer
                    .getField(new Column(referenceName.substring(referenceName.indexOf('@') + 1))),
                    fundTransfer, currentParts);
        } else if (reference.equals("Counterparty")) {
            Candidate bank = CandidateFactory.newCandidate("Counterparty");
            Filter currentParts = new Filter();
            currentParts.addOuterJoin("ref_id", bank, "ref_id", "Counterparty");
            currentParts.addOuterJoin("tnx_id", bank, "tnx_id", "Counterparty");
            return new ReferenceField("Counterparty", bank.getField(new Column(referenceName
                    .substring(referenceName.indexOf('@') + 1))), bank, currentParts);
        } else {
            return super.getReference(referenceName);
        }
    }

    /**
     * Return the translated name of field.
     * 
     * @param fieldName
     *            the field to translate
     * @return the translated name of field
     */
    public String getTranslatedFieldName(final String fieldName) {
        String returnValue = null;

        switch (fieldName) {
        case "customer_address_line_1":
            returnValue = "applicant_address_line_1";
            break;
        case "customer_address_line_2":
            returnValue = "applicant_address_line_2";
            break;
        case "maturity_date":
            returnValue = "value_date";
            break;
        case "customer_dom":
            returnValue = "applicant_dom";
            break;
        case "customer_reference":
            returnValue = "applicant_reference";
            break;
        case "bo_deal_name":
            returnValue = "deal_name";
            break;
        case "account_name":
            returnValue = ProductFactory
                    .getTnxAccountName(productCode);
            break;
        case "creation_date":
            returnValue = "appl_date";
            break;
        default:
            returnValue = super.getTranslatedFieldName(fieldName);
            break;
        }

        return returnValue;
    }
    /**
     * Check the permission to use the list.
     * 
     * @param runData
     *            the run data
     * 
     * @return a boolean telling that the current user has the permission to use the report
     *         otherwise false
     */
	public boolean hasPermission(final RunData runData) {
		GTPUser user = (GTPUser) runData.getUser();
		runData.getParameters();
		boolean hasPermission = false;

		if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
			hasPermission = GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "bk_access",
					((GTPUser) runData.getUser()).getEntities());
		} else if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())) {
			hasPermission = GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "tradeadmin_bk_access",
					((GTPUser) runData.getUser()).getEntities());
		}

		return hasPermission;
	}

    /**
     * Apply the correct filters to the current list when querying data.
     * 
     * @param runData
     *            the run data
     * @param listdef
     *            the list definition
     */
    public void updateExecutionContext(final RunData runData, final ListDef listdef) {
        String candidateName = runData.getParameters().getString("candidateName", null);

        if (StringUtils.equals(candidateName, FUND_TRANSFER_CANDIDATE)
                && DefaultResourceProvider.DISPLAY_REPORT_DESIGNER_RECORDS_BASED_ON_PERMISSION) {
            super.updateExecutionContext(runData, listdef);
            Filter filterRefIdNull = new Filter();
            filterRefIdNull.addIsNull("ref_id");
            Iterator it = filters.iterator();
            Filter filterPayrollnotAllowed = new Filter();
            String payrollNotAllowed = runData.getParameters().get("payrollNotAllowed") != null
                    ? runData.getParameters().get("payrollNotAllowed") : "";

            if ("true".equals(payrollNotAllowed)) {
                Filter filterPayroll = new Filter();
                filterPayroll.add("bk_type", Criteria.DIFFERENT, "PAYRL");
                filterPayrollnotAllowed.add(filterPayroll);                
            }

            while (it.hasNext()) {
                Filter filterTemp = (Filter) it.next();
                filterPayrollnotAllowed.add(filterTemp);
            }

            filters.clear();
            Filter filterMajor = new Filter();
            filterMajor.add(filterRefIdNull);
            filterMajor.add(filterPayrollnotAllowed);
            filterMajor.setGlobal(true);
            filterMajor.setOr(true);
            filters.add(filterMajor);
        } else {
            super.updateExecutionContext(runData, listdef);
        }

    }
}
