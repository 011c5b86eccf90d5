/*
 * Builds a report candidate on top of Transaction for sell order (SO) transactions. The
 * constructor loads the product class by reflection, adds a global product_code = SO filter and
 * stores the product code. getReference joins MainBank using a role code that ProductFactory
 * supplies, and joins Charge through the ChargeSeller candidate, passing other prefixes to
 * Transaction. Translation maps counterparty names to buyer columns and customer names to seller
 * columns, and permission is a product permission check for SO.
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

public class SellOrder extends Transaction {

	// Private constants ---------------------------------------------------------------------------

	/** The logger associated to this class */
	private static final Logger LOG = LoggerFactory
			.getLogger(SellOrder.class);
	
    /** Refers to any sell order transaction product code */
	private static final String SO_PRODUCT_CODE = "SO";
	/**
	 * Looked up once, when the class initializes, instead of being fixed at "01" as in other
	 * candidates.
	 */
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(SO_PRODUCT_CODE);
	private static final String PRODUCT_CLASS_NAME = "com.oblatro.portal.openaccount.product.so.common.SellOrder"; 
	
	// Constructors --------------------------------------------------------------------------------
	
	/**
	 * Constructor
	 */
	protected SellOrder() {
		super("sell_order");
		try{
			// A missing or non-instantiable product class is only logged, so the candidate and its
			// SO filter still exist.
			type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
			instance = (BulkObject) type.newInstance();
		}catch (final Exception ex) {
			LOG.warn("[Candidate SellOrder] The product SellOrder was not found "
					+ "in the classpath.");
		}
		final Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, SO_PRODUCT_CODE);
		filters.add(filter);

		this.productCode = SO_PRODUCT_CODE;
	}

	@SuppressWarnings("unchecked")
	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(3);
		aliases.add("SellOrder");
		aliases.add("sell_order");
		aliases.add("SOTnx");
		return (String[]) aliases.toArray(new String[aliases.size()]);
	}
	
	@Override
	public ReferenceField getReference(final String name) {
		// The name must contain '@', otherwise substring throws. MainBank is matched ignoring
		// case, while Charge must match exactly.
		final String refName = name.substring(0, name.indexOf('@'));
        if (refName.equalsIgnoreCase("MainBank"))
        {
        	Candidate bankCandidate = CandidateFactory.newCandidate("bank");
        	Filter filter = new Filter();
            filter.setGlobal(true);
            // The bank rows are narrowed to the SO main bank role, then joined on ref_id and
            // tnx_id.
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bankCandidate.addFilter(filter);

            filter = new Filter();
            filter.addJoin("ref_id", bankCandidate, "ref_id", "MainBank");
            filter.addJoin("tnx_id", bankCandidate, "tnx_id", "MainBank");
    
            return new ReferenceField("MainBank", bankCandidate
                    .getField(new Column(name.substring(name.indexOf('@') + 1))), bankCandidate, filter);
        }
        if (refName.equals("Charge")) {
			// The outer join keeps sell orders that have no charge row.
			Candidate chargeCandidate = CandidateFactory.newCandidate("ChargeSeller");
			Filter filter = new Filter();
			filter.addOuterJoin("ref_id", chargeCandidate, "ref_id", "Charge");
			filter.addOuterJoin("tnx_id", chargeCandidate, "tnx_id", "Charge");
			return new ReferenceField("Charge",
					chargeCandidate.getField(new Column(name.substring(name.indexOf('@') + 1))),
					chargeCandidate, filter);
		}
		return super.getReference(name);
    }
	
	@Override
	public String getTranslatedFieldName(String fieldName) {
	    	// In a sell order the buyer is the counterparty and the seller is the customer. For
	    	// example, counterparty_dom becomes buyer_dom and customer_dom becomes seller_dom.
	    	// creation_date maps to iss_date, and maturity_date returns null because there is no
	    	// such column.
	    	if (fieldName.equals("amt")) {
	    		return ProductFactory.getTnxAmtName(SO_PRODUCT_CODE);
	    	} else if (fieldName.equals("cur_code")) {
	    		return ProductFactory.getTnxCurCodeName(SO_PRODUCT_CODE);
	    	} else if (fieldName.equals("liab_amt")) {
	    		return ProductFactory.getTnxLiabAmtName(SO_PRODUCT_CODE);
	    	} else if (fieldName.equals("counterparty_name")) {
	    		return ProductFactory.getCounterpartyName(SO_PRODUCT_CODE);
	    	} else if (fieldName.equals("counterparty_address_line_1")) {
	    		return "buyer_address_line_1";
	    	} else if (fieldName.equals("counterparty_address_line_2")) {
	    		return "buyer_address_line_2";
	    	} else if (fieldName.equals("counterparty_dom")) {
	    		return "buyer_dom";
	    	} else if (fieldName.equals("counterparty_reference")) {
	    		return "buyer_reference";
	    	} else if (fieldName.equals("customer_name")) {
	    		return ProductFactory.getCustomerName(SO_PRODUCT_CODE);
	    	} else if (fieldName.equals("customer_address_line_1")) {
	    		return "seller_address_line_1";
	    	} else if (fieldName.equals("customer_address_line_2")) {
	    		return "seller_address_line_2";
	    	} else if (fieldName.equals("customer_dom")) {
	    		return "seller_dom";
	    	} else if (fieldName.equals("customer_reference")) {
	    		return "seller_reference";
	    	} else if (fieldName.equals("creation_date")) {
	    		return "iss_date";
	    	} else if (fieldName.equals("maturity_date")) {
	    		return null;
	    	} else {
	    		return fieldName;
	    	}
	}

	@Override
	public boolean hasPermission(final RunData runData) {
		final GTPUser user = (GTPUser) runData.getUser();
		// runData must be a GTPRunData. Access is decided by the product permission check for SO,
		// given the user's company type and entities.
		return GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(), 
				user.getCompanyType(), SO_PRODUCT_CODE, null, 
				user.getEntities());
	}
	
}
