/*
 * Exposes credit note templates, product code "CN", as a report candidate. Construction loads a
 * fixed product class, instantiates it as a BulkObject and adds a global product_code filter.
 * getReference resolves "MainBank@column" names against a bank_template candidate limited to the
 * CN main-bank role. getTranslatedFieldName maps shared counterparty and customer fields onto
 * buyer and seller columns, and hasPermission delegates the whole check to
 * GTPSecurityCheck.hasProductPermission.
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
 * Template of CN products.
 *
 *
 */
public class TemplateCreditNote extends Template {

    /** The logger. */
    private static final Logger LOG = LoggerFactory.getLogger(TemplateCreditNote.class);

	private static final String CN_PRODUCT_CODE = "CN";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(CN_PRODUCT_CODE);
	/**
	 * Unlike the swap and option candidates, the product class is a fixed name here and is not
	 * looked up through ProductFactory.
	 */
	private static final String PRODUCT_CLASS_NAME = "com.oblatro.portal.openaccount.product.cn.common.TemplateCreditNote";

	/**
	 * Instantiates a new Credit Note candidate.
	 */
	protected TemplateCreditNote()
	{
		super("template_credit_note");

		// A missing class or a failed instantiation is only logged, so the candidate is still
		// built with its filter and product code.
		try
		{
			type = CandidateFactory.class.getClassLoader().loadClass(
					PRODUCT_CLASS_NAME);

			instance = (BulkObject) type.newInstance();
		}
		catch (Exception e)
		{
			LOG.warn("[Candidate TemplateCredit Note] The product TemplateCreditNote"
					+ " was not found in the classpath.");
		}
		
		/* The filter that must apply  */
        Filter filter = new Filter();
        // A global filter, so every query on this candidate is limited to CN rows.
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, CN_PRODUCT_CODE);
        filters.add(filter);
        productCode = CN_PRODUCT_CODE;
    }

    @Override
    public String[] getAliases() {
            Vector aliases = new Vector(3);
            aliases.add("TemplateCreditNote");
            aliases.add("template_credit_note");
            aliases.add("CNTemplate");
            return (String[]) aliases.toArray(new String[3]);
    }
    
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.report.candidate.Candidate#getReference(java.lang.String)
     */
    public ReferenceField getReference(String fieldName) 
    {
		// fieldName must contain '@'; for "MainBank@name" the reference is "MainBank", matched
		// ignoring case, and the column is "name". Without '@', substring throws.
		String referenceName = fieldName.substring(0,fieldName.indexOf('@'));

		if(referenceName.equalsIgnoreCase("MainBank"))
		{
			Candidate bank = CandidateFactory.newCandidate("bank_template");		

			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code",Criteria.EQUAL,MAIN_BANK_ROLE_CODE);
			bank.addFilter(filter);

			// The join ties template_id and company_id of this candidate to the bank candidate
			// under the alias MainBank. The role filter is added to the bank candidate itself.
			filter = new Filter();
			filter.addJoin("template_id",bank,"template_id","MainBank");
			filter.addJoin("company_id",bank,"company_id","MainBank");

			return new ReferenceField("MainBank",bank.getField(new Column(fieldName.substring(fieldName.indexOf('@')+1))),bank, filter);
		}
		else
		{
			return super.getReference(fieldName);
		}
	}
	
    /**
     * get the field name which will be displayed instead of the original
     * internal name
     * 
     * @param fieldName
     *            original field name
     * @return	corresponding field name	
     */
	@Override
	public String getTranslatedFieldName(String fieldName)
	{
		// TODO : Manage cross product pooling of names
		if (fieldName.equals("counterparty_name")) 
		{
			// The counterparty name column comes from ProductFactory for CN, while the other
			// counterparty fields map to fixed buyer_* columns.
			return ProductFactory.getCounterpartyName(CN_PRODUCT_CODE);
		}
		else if (fieldName.equals("counterparty_address_line_1")) 
		{
			return "buyer_address_line_1";
		}
		else if (fieldName.equals("counterparty_address_line_2")) 
		{
			return "buyer_address_line_2";
		}
		else if (fieldName.equals("counterparty_dom")) 
		{
			return "buyer_dom";
		}
		else if (fieldName.equals("counterparty_reference")) 
		{
			return "buyer_reference";
		}
		else if (fieldName.equals("customer_name")) 
		{
			// The customer name column also comes from ProductFactory, and the remaining customer
			// fields map to seller_*. Names not listed, amt among them, come back unchanged.
			return ProductFactory.getTemplateCounterpartyName(CN_PRODUCT_CODE);
		}
		else if (fieldName.equals("customer_address_line_1")) 
		{
			return "seller_address_line_1";
		}
		else if (fieldName.equals("customer_address_line_2")) 
		{
			return "seller_address_line_2";
		}
		else if (fieldName.equals("customer_dom")) 
		{
			return "seller_dom";
		}
		else if (fieldName.equals("customer_reference")) 
		{
			return "seller_reference";
		}
		return fieldName;
	}
    	
	@Override
	public boolean hasPermission(RunData runData)
	{
		// Passes the ACL, company type, product code CN, null and the user's entities. runData
		// must be a GTPRunData whose user is a GTPUser.
		return GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(), ((GTPUser)runData.getUser()).getCompanyType(), CN_PRODUCT_CODE, null, ((GTPUser) runData.getUser()).getEntities());
	}

}
