/*
 * Represents the FX transaction product stored in GTP_PRODUCT_FX_TNX, created blank with product
 * code FX or completed from a MasterForeignExchange. fillFromMasterORTnx refreshes a fixed field
 * set from the stored master with this product's ref_id, or from its type 01 transaction.
 */
package com.oblatro.portal.cash.product.fx.common;

import com.oblatro.portal.cash.product.common.AbstractForeignExchange;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.treasury.dao.TreasuryDAORepository;

public class ForeignExchange extends AbstractForeignExchange {
	/**
	 * Only these field names are copied by fillFromMasterORTnx; all other fields keep their
	 * values.
	 */
	private static final String[]	listOfFields	= {
		"applicant_abbv_name", "applicant_address_line_1", "applicant_address_line_2", "applicant_dom", "applicant_name",
		"applicant_reference", "bo_ref_id", "value_date_term_code", "value_date_term_number", "option_date_term_code",
		"option_date_term_number", "contract_type", "rate", "trade_id", "br", "prid", "prodcode", "prodtype", "request_type"
									};

	public ForeignExchange() {
		getProduct_code().setValue("FX");
		initAllFields();
	}
	
	public ForeignExchange(MasterForeignExchange fxMaster) throws GTPException {
		// this() runs first so the product code and fields exist before completeWith copies the
		// master; a null master leaves a blank FX product.
		this();

		if (fxMaster != null) {
			completeWith(fxMaster);
		}
	}

	// Fills the listed fields from the master, or from the initial transaction when no master exists
	public void fillFromMasterORTnx(boolean fillFromMaster, boolean fillFromTnx) throws GTPException {

		String refId = getRef_id().getValue();
		MasterForeignExchange masterProd = new MasterForeignExchange();
		// Requires ref_id to be set already. The transaction lookup runs only when no master row
		// is loaded and fillFromTnx is true; with no master and fillFromTnx false, the else branch
		// still copies from the unloaded master if fillFromMaster is set.
		if (!masterProd.retrieveFromDB(new BulkReferencesSet().add(new BulkReference("ref_id", refId))) && fillFromTnx) {
			fillWith(TreasuryDAORepository.getTransactionProductByRefIdAndTnxType("FX", refId,
					"01"), listOfFields);
		} else if (fillFromMaster) {
			fillWith(masterProd, listOfFields);
		}
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_FX_TNX";
	}

}
