/*
 * Describes CX transaction records to the report list framework. The static block asks
 * ProductFactory once for a CX transaction product and keeps its class name in shared static
 * state. Each constructor loads that class through CandidateFactory's class loader to build the
 * bulk instance, then adds a product code filter. getReference turns "Reference@column" fields
 * into joined bank or charge candidates, getTranslatedFieldName maps generic report names onto CX
 * columns, and hasPermission picks the access right from the user's company type.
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

public class IndexCreditDefaultSwap extends Transaction
{
    private static final Logger LOG = LoggerFactory.getLogger(IndexCreditDefaultSwap.class);

    /** Product Code */
    private static final String PRODUCT_CODE = "CX";

    /** Main Bank Role Code */
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

    /** Product Class Name **/
    private static String PRODUCT_CLASS_NAME = null;


    /** Static fields must be initialized only once. */
    static
    {
        // A failure here is only logged, so the class still loads and the problem shows up later
        // as the constructor's warning.
        try
        {
            Object defaultSwap = ProductFactory.newTransactionProduct(PRODUCT_CODE);
            PRODUCT_CLASS_NAME = defaultSwap.getClass().getName();
        }
        catch (Exception e)
        {
            LOG.error("List Framework, unable to initialize IndexCreditDefaultSwap");
        }
    }


    /**
     * Constructor
     */
    public IndexCreditDefaultSwap()
    {
        super("index_credit_default_swap");

        // Any exception from loading or instantiating the product class is caught, so construction
        // goes on and the product code filter below is still added even when instance is not
        // assigned here.
        try
        {
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            this.instance = (BulkObject) type.newInstance();
        }
        catch (Exception e)
        {
            LOG.warn("[Candidate IndexCreditDefaultSwap] The product IndexCreditDefaultSwap was not found in the classpath.");
        }

        final Filter filter = new Filter();

        // Adds the condition product_code = CX to this candidate's filters.
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);

        filters.add(filter);

        productCode = PRODUCT_CODE;
    }


    @Override
    public String[] getAliases()
    {
        // Three names: the class name, the name passed to super, and the product code with a Tnx
        // suffix.
        final Vector aliases = new Vector(3);

        aliases.add("IndexCreditDefaultSwap");
        aliases.add("index_credit_default_swap");
        aliases.add("CXTnx");

        return (String[]) aliases.toArray(new String[3]);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
     */
    @Override
    public ReferenceField getReference(String field)
    {
        // The field has the form "Reference@column"
        String referenceName = field.substring(0, field.indexOf('@'));

        // field must contain '@', or substring gets -1 and throws; for example "MainBank@name"
        // gives reference "MainBank" and column "name". MainBank is matched ignoring case but
        // Charge only exactly, and any other reference goes to the superclass.
        if (referenceName.equalsIgnoreCase("MainBank"))
        {
            // A new bank candidate is filtered globally to the main bank role, then joined to this
            // transaction on both ref_id and tnx_id under alias MainBank, so the column after '@'
            // is read from that bank row.
            final Candidate bank = CandidateFactory.newCandidate("bank");
            Filter filter = new Filter();

            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);

            bank.addFilter(filter);

            filter = new Filter();
            filter.addJoin("ref_id", bank, "ref_id", "MainBank");
            filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

            return new ReferenceField("MainBank", bank.getField(new Column(field
               .substring(field.indexOf('@') + 1))), bank, filter);
        }
        // Reference to the (viewer of the) Product Charge
        else if (referenceName.equals("Charge"))
        {
            // The charge candidate is linked on ref_id and tnx_id with addOuterJoin rather than
            // addJoin, under alias Charge, and has no role filter.
            final Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");
            final Filter filter = new Filter();
            filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
            filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");
            return new ReferenceField("Charge", charge.getField(new Column(field
               .substring(field.indexOf('@') + 1))), charge, filter);

        }
        return super.getReference(field);
    }


    /**
     * Maps the generic report field names to the columns of this product.
     */
    @Override
    public String getTranslatedFieldName(String fieldName)
    {
        // amt and liab_amt both map to notional_amt, and the five counterparty fields map to a
        // single space. Customer fields map to applicant columns, and creation_date maps to
        // appl_date. Unlisted names come back unchanged, so "ref_id" stays "ref_id", and a null
        // name throws on equals.
        if (fieldName.equals("amt"))
        {
            return "notional_amt";
        }
        else if (fieldName.equals("cur_code"))
        {
            return "notional_cur_code";
        }
        else if (fieldName.equals("liab_amt"))
        {
            return "notional_amt";
        }
        else if (fieldName.equals("counterparty_name"))
        {
            return " ";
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
            return "applicant_name";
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
            return "appl_date";
        }
        else
        {
            return fieldName;
        }

    }


    @Override
    public boolean hasPermission(final RunData data)
    {
        // data must be a GTPRunData whose user is a GTPUser, or the casts throw. Company type 03
        // is checked for cx_access, and types 01 and 02 for tradeadmin_cx_access, each against the
        // user's entities; any other type is denied.
        final GTPUser gtpUser = (GTPUser) data.getUser();
        if ("03".equals(gtpUser.getCompanyType()))
        {
            return GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "cx_access",
               ((GTPUser) data.getUser()).getEntities());
        }
        if ("01".equals(gtpUser.getCompanyType())
           || "02".equals(gtpUser.getCompanyType()))
        {
            return GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               "tradeadmin_cx_access", ((GTPUser) data.getUser()).getEntities());
        }
        return false;
    }

}
