/*
 * Defines the "bulk" List Framework candidate for transactions of product BK. At class load it
 * resolves the BK product class name, and the no-argument constructor instantiates that class and
 * adds a global product_code filter. getReference turns "Object@column" strings into joined
 * reference fields for the main bank, charges, fund transfers and counterparties.
 * getTranslatedFieldName maps generic list field names to BK columns, and hasPermission chooses
 * the access right to check from the user's company type.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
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
 * Candidate for List Framework, product BK.
 */
public class Bulk extends Transaction 
{
    private static final Logger LOG = LoggerFactory.getLogger(Bulk.class);
    
    /**
     * Product Code
     */
    private static final String PRODUCT_CODE = "BK";

    /**
     * The system parameter Main Bank Role Code
     */
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

    /**
     * Stays null if the product factory throws below, and the constructor's class lookup then
     * fails into its own catch.
     */
    private static String PRODUCT_CLASS_NAME = null;
    static
    {
        try 
        {
            // A product instance is built here only to read its runtime class name, which the
            // no-argument constructor later loads again by name.
            PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
        }
        catch (Exception e)
        {
            // The failure is only logged, so class loading finishes and the candidate can still be
            // built.
            LOG.error("List Framework, unable to initialize Bulk");
        }
    }

    /**
     * Constructor. It allows to initialize a Bulk candidate for List Framework.
     */
    protected Bulk() 
    {
        super("bulk");
        try 
        {
            // Loads by name through CandidateFactory's class loader; any failure here or in the
            // instantiation or cast to BulkObject below is caught and logged, and construction
            // goes on to add the filter.
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
        }
        catch (Exception e) 
        {
            LOG.warn("[Candidate Bulk] The product Bulk was not found in the classpath.");
        }
        
        // Add the product filter
        Filter filter = new Filter();
        // A global filter restricts every query over this candidate to rows whose product_code is
        // "BK".
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
        // Also read by getTranslatedFieldName for account_name, so it must be set before any field
        // translation.
        productCode = PRODUCT_CODE;
    }

    /**
     * Constructor. It allows to extend a Bulk candidate for List Framework.
     * @param str The name of the candidate
     */
    protected Bulk(String str) 
    {
        // Loads no product class and adds no product filter; a subclass using this constructor
        // must set type, instance, filters and productCode itself.
        super(str);
    }

    /**
     * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
     */
    public String[] getAliases() {
        // The initial capacity of 3 only sizes the Vector, which grows to hold all five aliases.
        Vector aliases = new Vector(3);
        aliases.add("Bulk");
        aliases.add("bulk");
        aliases.add("TransactionBulk");
        aliases.add("transaction_bulk");
        aliases.add("BKTnx");
        // toArray returns a new five-element array because the three-element array passed in is
        // too small.
        return (String[]) aliases.toArray(new String[3]);
    }

    /**
     * @see com.oblatro.portal.report.candidate.Candidate#getReference(String)
     */
    public ReferenceField getReference(String str) 
    {
        // str must contain '@', otherwise indexOf gives -1 and substring throws; for
        // "MainBank@name" the object is "MainBank" and the column after '@' is "name".
        String strObjectName = str.substring(0, str.indexOf('@'));
        // Only this prefix is matched ignoring case; "mainbank@x" is accepted, while the later
        // prefixes must match exactly.
        if(strObjectName.equalsIgnoreCase("MainBank"))
        {
            // The bank candidate gets its own global filter on the main bank role code, so the
            // reference reaches only the main bank's rows.
            Candidate bank = CandidateFactory.newCandidate("bank");
            Filter filter = new Filter();
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);

            filter = new Filter();
            // The bank is joined on both ref_id and tnx_id through addJoin, while the other
            // references here use addOuterJoin.
            filter.addJoin("ref_id", bank, "ref_id", "MainBank");
            filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

            return new ReferenceField("MainBank", bank.getField(new Column(str.substring(
                    str.indexOf('@') + 1))), bank, filter);
        }
        else if(strObjectName.equals("Charge"))
        {
            Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");

            Filter filter = new Filter();
            filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
            filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");
            return new ReferenceField("Charge", charge.getField(new Column(str.substring(
                    str.indexOf('@') + 1))), charge, filter);
        }
        else if (strObjectName.equals("FundTransfer"))
        {
        	Candidate fundTransfer = CandidateFactory.newCandidate("fund_transfer");

            Filter filter = new Filter();
            // Fund transfers link back through a single column, this candidate's ref_id against
            // their bulk_ref_id, with no tnx_id condition.
            filter.addOuterJoin("ref_id", fundTransfer, "bulk_ref_id", "FundTransfer");
            return new ReferenceField("FundTransfer", fundTransfer.getField(new Column(str.substring(
                    str.indexOf('@') + 1))), fundTransfer, filter);
        }
        else if(strObjectName.equals("Counterparty"))
        {
        	Candidate counterparty = CandidateFactory.newCandidate("Counterparty");

        	Filter filter = new Filter();
        	filter.addOuterJoin("ref_id", counterparty, "ref_id", "Counterparty");
        	filter.addOuterJoin("tnx_id", counterparty, "tnx_id", "Counterparty");
        	return new ReferenceField("Counterparty", counterparty.getField(new Column(str.substring(
        			str.indexOf('@') + 1))), counterparty, filter);
        }
        else
        {
            // Any other prefix is resolved by Transaction.
            return super.getReference(str);
        }
    }

    /**
     * @see com.oblatro.portal.report.candidate.Transaction#getTranslatedFieldName(String)
     */
    public String getTranslatedFieldName(String name) 
    {
        // Returns the BK column for a generic field name: for example "creation_date" gives
        // "appl_date", while "amt", "cur_code", "liab_amt", "customer_name" and "account_name" are
        // looked up through ProductFactory, and any unlisted name comes back unchanged.
        if (name.equals("amt"))
        {
            return ProductFactory.getTnxAmtName(PRODUCT_CODE);
        }
        else if ("bo_deal_name".equals(name))
        {
            return "deal_name";
        }
        else if (name.equals("cur_code")) 
        {
            return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
        }               
        else if (name.equals("liab_amt"))
        {    
            return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
        } 
        else if (name.equals("customer_name"))
        {
            return ProductFactory.getCustomerName(PRODUCT_CODE);
        }
        else if (name.equals("customer_address_line_1"))
        {
            return "applicant_address_line_1";
        }
        else if (name.equals("customer_address_line_2"))
        {
            return "applicant_address_line_2";
        }
        else if (name.equals("customer_dom"))
        {
            return "applicant_dom";
        }
        else if (name.equals("customer_reference"))
        {
            return "applicant_reference";
        }
        else if (name.equals("creation_date"))
        {
            return "appl_date";
        }
        else if (name.equals("maturity_date"))
        {
            return "value_date";
        }
        else if (name.equals("account_name"))
        {
            // Uses the productCode field rather than PRODUCT_CODE, so the lookup follows whatever
            // product code the instance holds.
            return ProductFactory.getTnxAccountName(productCode);
        }
        else if (name.equals("bo_deal_name"))
        {
            return "deal_name";
        }
        else
        {
            return name;
        }
    }
    
	/** 
	 * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(RunData)
	 */
	public boolean hasPermission(RunData data) {
		// Expects the RunData to carry a GTPUser, and to be a GTPRunData for the ACL lookup below;
		// otherwise the casts throw ClassCastException.
		GTPUser user = (GTPUser)data.getUser();
			// Customer and counterparty company types need bk_access, company types "01" and "02"
			// need tradeadmin_bk_access, and every other type is refused; each right is checked
			// against the user's entities.
			if(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())){
				return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
					"bk_access", 
					((GTPUser)data.getUser()).getEntities());
			}
			else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())){
				return GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), 
                    "tradeadmin_bk_access", 
                    ((GTPUser)data.getUser()).getEntities());
			}
			else{
				return false;
			}
	}
}
