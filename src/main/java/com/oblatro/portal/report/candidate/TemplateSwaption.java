/*
 * Describes the report candidate for product code ST templates. The static block asks
 * ProductFactory for a template object only to learn its runtime class name, and each constructor
 * loads that class, keeps an instance, and adds a global product_code filter. getReference turns a
 * Reference@column field name into a join. For MainBank it builds a bank_template candidate
 * limited to the main bank role; other names go to Template. getTranslatedFieldName rewrites
 * generic report field names to this product's columns, and hasPermission picks the access key
 * from the user's company type.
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

public class TemplateSwaption extends Template
{
    private static final Logger LOG = LoggerFactory.getLogger(TemplateSwaption.class);

    private static final String PRODUCT_CODE = "ST";

    /**
     * Computed once at class initialisation and reused by every MainBank reference built in
     * getReference.
     */
    private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

    /**
     * Stays null if the static block fails, so the constructor's class load then fails and is
     * caught.
     */
    private static String PRODUCT_CLASS_NAME = null;

    static
    {
        try
        {
            BulkObject openTemplate = ProductFactory.newTemplate(PRODUCT_CODE);
            PRODUCT_CLASS_NAME = openTemplate.getClass().getName();
        }
        catch (Exception e)
        {
            LOG.error("List Framework, unable to initialize Swaption");
        }
    }

    public TemplateSwaption() {
        super("template_swaption");

        try {
            // A null or unknown class name lands in the catch, which only logs, so construction
            // still finishes with type and instance unset and the product filter added.
            type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
            instance = (BulkObject) type.newInstance();
        } catch (Exception e) {
            LOG.warn("[Candidate TemplateSwaption] The product TemplateSwaption was not found in the classpath.");
        }

        // The global filter keeps every query of this candidate to rows whose product_code is ST.
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);

        filters.add(filter);

        productCode = PRODUCT_CODE;
    }

    @Override
	public String[] getAliases() {
    	// The array given to toArray has exactly three slots for the three aliases, so it is
    	// filled and returned as is.
    	Vector aliases = new Vector(3);

        aliases.add("TemplateSwaption");
        aliases.add("template_swaption");
        aliases.add("STTemplate");

        return (String[]) aliases.toArray(new String[3]);
    }

    public ReferenceField getReference(String fieldName) {
        // For MainBank@name the reference part is MainBank and the column part is name; a field
        // name without '@' makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

        if (referenceName.equalsIgnoreCase("MainBank")) {
            // MainBank matches in any case. The role_code filter keeps only the main bank role's
            // rows in the bank candidate, and the second filter joins them on template_id and
            // company_id under the alias MainBank.
            Candidate bank = CandidateFactory.newCandidate("bank_template");

            Filter filter = new Filter();
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);

            bank.addFilter(filter);

            filter = new Filter();
            filter.addJoin("template_id", bank, "template_id", "MainBank");
            filter.addJoin("company_id", bank, "company_id", "MainBank");

            return new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter);
        }

        return super.getReference(fieldName);
    }

    public String getTranslatedFieldName(String fieldName)
    {
        // amt and liab_amt both map to the same pay-leg column, the counterparty fields map to a
        // single space, and any name not listed is returned unchanged.
        if (fieldName.equals("amt"))
        {
            return "pay_leg_notional_amt";
        }
        else if (fieldName.equals("cur_code"))
        {
            return "pay_leg_notional_cur_code";
        }
        else if (fieldName.equals("liab_amt"))
        {
            return "pay_leg_notional_amt";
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

        return fieldName;
    }

    @Override
   public boolean hasPermission(RunData runData) {

          // Assumes runData is a GTPRunData whose user is a GTPUser, else a ClassCastException is
          // thrown. Company type 03 needs st_access and 01 or 02 needs tradeadmin_st_access. Any
          // other type, including null, is refused.
          GTPUser user = (GTPUser) runData.getUser();

          if ("03".equals(user.getCompanyType()))
          {
                return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "st_access", ((GTPUser) runData.getUser()).getEntities());
          }
          else if ("01".equals(user.getCompanyType())
                || "02".equals(user.getCompanyType()))
          {
             return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "tradeadmin_st_access", ((GTPUser) runData.getUser()).getEntities());
          }

          return false;
   }

}
