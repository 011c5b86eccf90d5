/*
 * Holds one license link of GTP_PRODUCT_LS_LINK as typed field objects keyed by ref_id and
 * ls_ref_id. It can start blank or be seeded from a ProductLicenseLink, the transaction-side
 * counterpart, through completeWith. The two-argument retrieveFromDB builds the same keys that
 * getKeys lists and loads through the inherited keyed method. toExportedXML writes the eight link
 * fields as concatenated fragments.
 */
package com.oblatro.portal.product.ls.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

public class MasterProductLicenseLink extends MasterElementProduct {

	/**
	 * Field initializers run after super() returns and before initAllFields, so initAllFields sees
	 * the fields declared below.
	 */
	public MasterProductLicenseLink() {
		super();
		this.initAllFields();
	}
	
	/**
	 * An empty source link is not passed to completeWith, which leaves the blank record; a null
	 * source throws NullPointerException at isEmpty.
	 */
	public MasterProductLicenseLink(ProductLicenseLink ProductLicenseLink) throws GTPException{
		this();
		if(!ProductLicenseLink.isEmpty()){
			this.completeWith(ProductLicenseLink);
		}
	}

	public ReferenceIdField ls_ref_id	= new ReferenceIdField();
	public StringField bo_ref_id		= new StringField(20);
	public StringField ls_number 		= new StringField(35);
	/**
	 * Allocated and converted outstanding amounts are tied to tnx_cur_code; license and
	 * outstanding amounts are tied to ls_cur_code.
	 */
	public AmountField ls_allocated_amt= new AmountField("tnx_cur_code");
	public AmountField ls_amt 			= new AmountField("ls_cur_code");
	public AmountField ls_os_amt 		= new AmountField("ls_cur_code");
	public AmountField converted_os_amt= new AmountField("tnx_cur_code");
	public StringField allow_overdraw 	= new StringField(1);
	
	public StringField getAllow_overdraw() {
		return allow_overdraw;
	}

	public StringField getBo_ref_id() {
		return bo_ref_id;
	}

	public AmountField getConverted_os_amt() {
		return converted_os_amt;
	}

	public String getDatabaseTableName() {
		return "GTP_PRODUCT_LS_LINK";
	}

	public AmountField getLs_allocated_amt() {
		return ls_allocated_amt;
	}

	public AmountField getLs_amt() {
		return ls_amt;
	}

	public StringField getLs_number() {
		return ls_number;
	}

	public AmountField getLs_os_amt() {
		return ls_os_amt;
	}

	public ReferenceIdField getLs_ref_id() {
		return ls_ref_id;
	}

	public List getKeys() {
		final List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("ls_ref_id");
		return arrayOfKeys;
	}

	/**
	 * Blank only when all five of branch, company, ref_id, ls_ref_id and ls_number are null; one
	 * set field makes it non-empty.
	 */
	public boolean isEmpty() {
		if(brch_code.isNull() && company_id.isNull() && ref_id.isNull() && ls_ref_id.isNull() && ls_number.isNull()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Requires branch and ref_id only; ls_ref_id may still be null.
	 */
	public boolean isValid() {
		return !brch_code.isNull() && !ref_id.isNull();
	}

	public void retrieveFromDB(String refId, String lsRefId) throws GTPException {
		BulkReferencesSet keys = new BulkReferencesSet();
		keys.add(new BulkReference("ref_id", refId));
		keys.add(new BulkReference("ls_ref_id", lsRefId));
		retrieveFromDB(keys);
	}

	/**
	 * Setters swap the field object itself, and getters hand out the live object.
	 */
	public void setAllow_overdraw(StringField allow_overdraw) {
		this.allow_overdraw = allow_overdraw;
	}

	public void setBo_ref_id(StringField bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}

	public void setConverted_os_amt(AmountField converted_os_amt) {
		this.converted_os_amt = converted_os_amt;
	}

	public void setLs_allocated_amt(AmountField ls_allocated_amt) {
		this.ls_allocated_amt = ls_allocated_amt;
	}

	public void setLs_amt(AmountField ls_amt) {
		this.ls_amt = ls_amt;
	}

	public void setLs_number(StringField ls_number) {
		this.ls_number = ls_number;
	}

	public void setLs_os_amt(AmountField ls_os_amt) {
		this.ls_os_amt = ls_os_amt;
	}

	public void setLs_ref_id(ReferenceIdField ls_ref_id) {
		this.ls_ref_id = ls_ref_id;
	}
	
	/**
	 * No enclosing element is written, and branch, company and ref_id are left out.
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
