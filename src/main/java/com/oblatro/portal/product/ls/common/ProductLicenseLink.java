/*
 * Holds one license link of GTP_PRODUCT_LS_LINK_TNX, the transaction-side copy of the link row,
 * keyed by ref_id, tnx_id and ls_ref_id. Its fields match MasterProductLicenseLink by name and
 * type, and each class can be built from the other through completeWith, so the two field lists
 * are kept alike. The three-argument retrieveFromDB loads by those keys, saveIntoDB stores through
 * the inherited save, and toExportedXML writes the eight link fields as concatenated fragments.
 */
package com.oblatro.portal.product.ls.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Represent a flat structure for the ls license link details.
 */

public class ProductLicenseLink extends TransactionElementProduct {

	/**
	 * initAllFields runs after the field initializers below, which Java executes right after
	 * super() returns.
	 */
	public ProductLicenseLink() {
		super();
		this.initAllFields();
	}

	/**
	 * An empty master link is not passed to completeWith, so the result stays blank; a null
	 * argument throws NullPointerException at isEmpty.
	 */
	public ProductLicenseLink(MasterProductLicenseLink masterProductLicenseLink) throws GTPException {
		this();
		if (!masterProductLicenseLink.isEmpty()) {
			this.completeWith(masterProductLicenseLink);
		}
	}

	/**
	 * Amounts name their currency field: allocated and converted outstanding amounts use
	 * tnx_cur_code, and license and outstanding amounts use ls_cur_code.
	 */
	public ReferenceIdField ls_ref_id = new ReferenceIdField();
	public StringField bo_ref_id = new StringField(20);
	public StringField ls_number = new StringField(35);
	public AmountField ls_allocated_amt = new AmountField("tnx_cur_code");
	public AmountField ls_amt = new AmountField("ls_cur_code");
	public AmountField ls_os_amt = new AmountField("ls_cur_code");
	public AmountField converted_os_amt = new AmountField("tnx_cur_code");
	public StringField allow_overdraw = new StringField(1);
	
	/**
	 * @return the allow_overdraw
	 */
	public StringField getAllow_overdraw() {
		return allow_overdraw;
	}

	/**
	 * @return the bo_ref_id
	 */
	public StringField getBo_ref_id() {
		return bo_ref_id;
	}

	/**
	 * @return the converted_os_amt
	 */
	public AmountField getConverted_os_amt() {
		return converted_os_amt;
	}

	public String getDatabaseTableName() {
		return "GTP_PRODUCT_LS_LINK_TNX";
	}

	/**
	 * @return the ls_allocated_amt
	 */
	public AmountField getLs_allocated_amt() {
		return ls_allocated_amt;
	}

	/**
	 * @return the ls_amt
	 */
	public AmountField getLs_amt() {
		return ls_amt;
	}

	/**
	 * @return the ls_number
	 */
	public StringField getLs_number() {
		return ls_number;
	}

	/**
	 * @return the ls_os_amt
	 */
	public AmountField getLs_os_amt() {
		return ls_os_amt;
	}

	/**
	 * @return the ls_ref_id
	 */
	public ReferenceIdField getLs_ref_id() {
		return ls_ref_id;
	}

	/**
	 * Compared with the master keys, tnx_id is added between ref_id and ls_ref_id; a new list is
	 * built on each call.
	 */
	public List getKeys() {
		final List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("ls_ref_id");
		return arrayOfKeys;
	}

	/**
	 * Blank only when all six of branch, company, ref_id, tnx_id, ls_ref_id and ls_number are
	 * null; the constructor relies on this to skip copying.
	 */
	public boolean isEmpty() {
		if (brch_code.isNull() && company_id.isNull() && ref_id.isNull() && tnx_id.isNull() && ls_ref_id.isNull() && ls_number.isNull()) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isValid() {
		return !brch_code.isNull() && !ref_id.isNull() && !tnx_id.isNull();
	}

	/**
	 * Key names match getKeys, so the set lines up with the composite key.
	 */
	public void retrieveFromDB(String refId, String tnxId, String lsRefId) throws GTPException {
		BulkReferencesSet keys = new BulkReferencesSet();
		keys.add(new BulkReference("ref_id", refId));
		keys.add(new BulkReference("tnx_id", tnxId));
		keys.add(new BulkReference("ls_ref_id", lsRefId));
		retrieveFromDB(keys);
	}

	/**
	 * Saving the current license link into the database.
	 */
	public void saveIntoDB() throws GTPException {
		// Adds no step of its own; the inherited save does all the work.
		super.saveIntoDB();
	}

	/**
	 * @param allow_overdraw
	 *            the allow_overdraw to set
	 */
	public void setAllow_overdraw(StringField allow_overdraw) {
		// Setters swap the field object itself, and getters hand out the live object.
		this.allow_overdraw = allow_overdraw;
	}

	/**
	 * @param bo_ref_id
	 *            the bo_ref_id to set
	 */
	public void setBo_ref_id(StringField bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}

	/**
	 * @param converted_os_amt
	 *            the converted_os_amt to set
	 */
	public void setConverted_os_amt(AmountField converted_os_amt) {
		this.converted_os_amt = converted_os_amt;
	}

	/**
	 * @param ls_allocated_amt
	 *            the ls_allocated_amt to set
	 */
	public void setLs_allocated_amt(AmountField ls_allocated_amt) {
		this.ls_allocated_amt = ls_allocated_amt;
	}

	/**
	 * @param ls_amt
	 *            the ls_amt to set
	 */
	public void setLs_amt(AmountField ls_amt) {
		this.ls_amt = ls_amt;
	}

	/**
	 * @param ls_number
	 *            the ls_number to set
	 */
	public void setLs_number(StringField ls_number) {
		this.ls_number = ls_number;
	}

	/**
	 * @param ls_os_amt
	 *            the ls_os_amt to set
	 */
	public void setLs_os_amt(AmountField ls_os_amt) {
		this.ls_os_amt = ls_os_amt;
	}

	/**
	 * @param ls_ref_id
	 *            the ls_ref_id to set
	 */
	public void setLs_ref_id(ReferenceIdField ls_ref_id) {
		this.ls_ref_id = ls_ref_id;
	}

	/**
	 * Uses the same order as the master's export, with no enclosing element and no branch,
	 * company, ref_id or tnx_id.
	 */
	public String toExportedXML() {
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append(ls_ref_id.toExportedXML());
		xmlString.append(bo_ref_id.toExportedXML());
		xmlString.append(ls_number.toExportedXML());
		xmlString.append(ls_allocated_amt.toExportedXML());
		xmlString.append(ls_amt.toExportedXML());
		xmlString.append(ls_os_amt.toExportedXML());
		xmlString.append(converted_os_amt.toExportedXML());
		xmlString.append(allow_overdraw.toExportedXML());
		return xmlString.toString();
	}

}
