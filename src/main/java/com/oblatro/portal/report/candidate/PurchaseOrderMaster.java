/*
 * Exposes purchase-order master records as a report candidate fixed to product code "PO", parallel
 * to the PurchaseOrder transaction candidate. The constructor loads the master class by name and
 * adds a global product_code filter. getReference joins bank_master or ChargeBuyerMaster data for
 * "prefix@column" names and defers other prefixes to Master. getTranslatedFieldName maps generic
 * names onto seller and buyer columns, and hasPermission applies the PO product-level permission.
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

public class PurchaseOrderMaster extends Master {
    private static final Logger LOG = LoggerFactory.getLogger(PurchaseOrderMaster.class);

    private static final String PRODUCT_CODE = "PO";
	private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode( PRODUCT_CODE );
    private static final String PRODUCT_CLASS_NAME = "com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrder";

    protected PurchaseOrderMaster() {
    	super("purchase_order_master");
    	// The class is loaded by name through CandidateFactory's class loader. If loading or
    	// instantiation throws, only a warning is logged, and construction goes on to add the
    	// filter and product code.
    	try {
    		this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
    		this.instance = (BulkObject) this.type.newInstance();
    	} catch(Exception e) {
    		LOG.warn ("[Candidate PurchaseOrderMaster] The product PurchaseOrderMaster was not found in the classpath.");
    	}
        // This global filter keeps only product_code PO rows.
        Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
        filters.add(filter);
        productCode = PRODUCT_CODE;
    }

    public String[] getAliases() {
    	Vector aliases = new Vector(3);
        aliases.add("PurchaseOrderMaster");
        aliases.add("purchase_order_master");
        // The short alias "PO" belongs to this master candidate, while the transaction candidate
        // uses "POTnx".
        aliases.add("PO");
        return (String[]) aliases.toArray(new String[3]);
    }

    public ReferenceField getReference(String name) {
        // The name must contain '@', or substring throws StringIndexOutOfBoundsException. Here
        // "MainBank" and "Charge" both match case-sensitively, so "mainbank@x" falls through to
        // Master.
        String fieldReference = name.substring(0, name.indexOf('@'));
        if (fieldReference.equals("MainBank")) {
            // The role_code filter restricts bank_master to the main-bank role. The join that
            // follows links on ref_id alone, whereas PurchaseOrder also joins on tnx_id.
            Candidate bank = CandidateFactory
                    .newCandidate("bank_master");
            Filter filter = new Filter();
            filter.setGlobal(true);
            filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
            bank.addFilter(filter);
            filter = new Filter();
            filter.addJoin("ref_id", bank, "ref_id",
                    "MainBank");
            return new ReferenceField("MainBank",
                    bank.getField(new Column(name.substring(name.indexOf('@') + 1))),
                    bank, filter);
        } else if (fieldReference.equals("Charge")) {
        	// Charges come from ChargeBuyerMaster through an outer join on ref_id, while the
        	// transaction candidate uses ChargeSeller.
        	Candidate charge = CandidateFactory.newCandidate("ChargeBuyerMaster");
            Filter filter = new Filter();
            filter.addOuterJoin("ref_id", charge,
                    "ref_id", "Charge");
            ReferenceField ref = new ReferenceField("Charge",   //alias
                    charge.getField(new Column(name.substring(name.indexOf('@') + 1))),   //column name directly
                    charge, filter);  //candidate
            return ref;
        }
        return super.getReference(name);
    }

    public String getTranslatedFieldName(String name) {
        // Counterparty fields map to seller_ columns, customer fields map to buyer_ columns,
        // creation_date maps to iss_date, and the name-type fields come from ProductFactory for
        // PO. maturity_date has no entry, so it is returned unchanged, whereas PurchaseOrder
        // returns null for it.
        if (name.equals("amt")) {
            return ProductFactory.getTnxAmtName(PRODUCT_CODE);
        } else if (name.equals("cur_code")) {
            return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
        } else if (name.equals("liab_amt")) {
            return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
        } else if (name.equals("counterparty_name")) {
            return ProductFactory.getCounterpartyName(PRODUCT_CODE);
        } else if (name.equals("counterparty_address_line_1")) {
            return "seller_address_line_1";
        } else if (name.equals("counterparty_address_line_2")) {
            return "seller_address_line_2";
        } else if (name.equals("counterparty_dom")) {
            return "seller_dom";
        } else if (name.equals("counterparty_reference")) {
            return "seller_reference";
        } else if (name.equals("customer_name")) {
            return ProductFactory.getCustomerName(PRODUCT_CODE);
        } else if (name.equals("customer_address_line_1")) {
            return "buyer_address_line_1";
        } else if (name.equals("customer_address_line_2")) {
        	return "buyer_address_line_2";
        } else if (name.equals("customer_dom")) {
            return "buyer_dom";
        } else if (name.equals("customer_reference")) {
            return "buyer_reference";
        } else if (name.equals("creation_date")) {
            return "iss_date";
        }
        return name;
    }

    public boolean hasPermission(RunData rundata) {
        // The casts require GTP implementations of rundata and its user. The check passes the PO
        // code, the company type and the entities, with a null fourth argument.
        return GTPSecurityCheck.hasProductPermission(((GTPRunData) rundata)
                .getUserAcl(), ((GTPUser) rundata.getUser()).getCompanyType(),
                PRODUCT_CODE, null, ((GTPUser) rundata.getUser()).getEntities());
    }

}
