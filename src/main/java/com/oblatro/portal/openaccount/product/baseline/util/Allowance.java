/*
 * Represents one allowance row of a transaction, stored in GTP_PRODUCT_ALLOWANCE_TNX and keyed by
 * ref_id, tnx_id and allowance_id. allowance_type decides which other fields matter. Codes 01 and
 * 02 need an amount with currency or a rate, plus a type or other type, and 02 also needs a
 * direction; 03 needs a type. isEmpty, isValid and toExportedXML all branch on these codes.
 * saveIntoDB draws an id from the GTP_ALLOWANCE_SEQ sequence only when none is set, and equals and
 * hashCode both switch to that id once it exists.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Allowance extends TransactionElementProduct {

	/**
	 * Any failure while reading the sequence is rethrown as a GTPException, with the original
	 * exception attached.
	 */
	public static Integer generateId() throws GTPException {

		try {
			return new Integer(Utils.getNextId("GTP_ALLOWANCE_SEQ"));
		} catch (Exception e) {
			throw new GTPException(null, "Allowance Id Generator", e);
		}

	}

	public IdField allowance_id = new IdField();
	public CodeField allowance_type = new CodeField("N201");
	public CodeField type = new CodeField("N210");
	public StringField other_type = new StringField();
	public AmountField amt = new AmountField("cur_code");
	public DecimalField rate = new DecimalField();
	public CurrencyField cur_code = new CurrencyField();
	public CodeField direction = new CodeField("N216");
	public StringField is_valid = new StringField();
	public StringField cn_reference_id = new StringField(20);
	public DateField discount_exp_date = new DateField();
	
	public DateField getDiscount_exp_date() {
		return discount_exp_date;
	}

	public void setDiscount_exp_date(DateField discount_exp_date) {
		this.discount_exp_date = discount_exp_date;
	}

	public Allowance() {

		super();
		initAllFields();

	}

	/**
	 * src.isEmpty() is called directly, so a null source throws. An empty source leaves the new
	 * allowance blank. The next constructor follows the same rule.
	 */
	public Allowance(MasterAllowance src) throws GTPException {
		this();
		if (!src.isEmpty()) {
			completeWith(src);
		}
	}

	public Allowance(Allowance src) throws GTPException {
		this();
		if (!src.isEmpty()) {
			completeWith(src);
		}
	}

	/**
	 * Clearing allowance_id after the copy means the duplicate gets its own id from the sequence
	 * on its first saveIntoDB.
	 */
	public Allowance(TemplateAllowance src) throws GTPException {
		this();
		// Constructor by Duplication
		if (!src.isEmpty()) {
			completeWith(src);
			// Reset from Duplication
			getAllowance_id().setValue(null);
		}
	}
	

	/**
	 * Until an id is assigned, equality is the superclass's. After that, this allowance equals
	 * only another Allowance whose id value is the same; another Allowance with a null id is never
	 * equal, because equals(null) is false.
	 */
	@Override
	public boolean equals(Object obj) {

		if (getAllowance_id().isNull()) {
			return super.equals(obj);
		}

		if (obj instanceof Allowance) {
			Allowance allowance = (Allowance) obj;
			return getAllowance_id().getValue().equals(
					allowance.getAllowance_id().getValue());
		}
		return false;
	}

public IdField getAllowance_id() {
		return allowance_id;
	}

	public CodeField getAllowance_type() {
		return allowance_type;
	}

	public AmountField getAmt() {
		return amt;
	}

	public StringField getCn_reference_id() {
		return cn_reference_id;
	}

	public CurrencyField getCur_code() {
		return cur_code;
	}
	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_ALLOWANCE_TNX";
	}

	public CodeField getDirection() {
		return direction;
	}

	public StringField getIs_valid() {
		return is_valid;
	}

	/**
	 * The key order matches the references built in retrieveFromDB.
	 */
	@Override
	public List getKeys() {

		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("allowance_id");
		return arrayOfKeys;
	}

	public StringField getOther_type() {
		return other_type;
	}

	public DecimalField getRate() {
		return rate;
	}

	public CodeField getType() {
		return type;
	}

	/**
	 * Kept consistent with equals: with an id set, the hash is the id value itself, for example 42
	 * for allowance_id 42.
	 */
	@Override
	public int hashCode() {
		if (getAllowance_id().isNull()) {
			return super.hashCode();
		}

		return getAllowance_id().getValue();
	}

	@Override
	public boolean isEmpty() {
		
		boolean buffer;

		// Starts from whether allowance_type is unset. For codes other than 01, 02 and 03, this
		// stays the only per-type input.
		buffer = allowance_type.isNull();
		if ("02".equals(allowance_type.getValue())) {

			buffer = (
 (amt.isNull() && cur_code.isNull() && rate.isNull())
					|| (type.isNull() && other_type.isNull()) 
					|| direction.isNull()
					|| buffer);
		} else if ("01".equals(allowance_type.getValue())) {
			buffer = 
				( (amt.isNull() && cur_code.isNull() && rate.isNull())
					|| (type.isNull() && other_type.isNull())
					|| buffer);
		} else if ("03".equals(allowance_type.getValue())) {
			 buffer = (
					type.isNull()
					|| buffer);
		}

		// type must also be null for the row to count as empty. Example: type 01, amt 5, type and
		// other_type null, no keys: buffer is true, so the row is empty. With type set, the row is
		// never empty.
		if (brch_code.isNull() && company_id.isNull() && ref_id.isNull()
				&& tnx_id.isNull() && type.isNull() && buffer) {
			return true;
		}

		return false;

	}

	/**
	 * A row with no allowance_type is accepted at once, without checking brch_code, ref_id or
	 * tnx_id.
	 */
	@Override
	public boolean isValid() {
		
		// if the allowance type is null
		if (allowance_type.isNull()) {
			return true;
		}
		
		boolean guard = false;

		// The per-type field checks apply only when is_valid is Y (any case). Otherwise guard
		// stays false and only the three keys decide.
		if ("Y".equalsIgnoreCase(is_valid.getValue())) {
			if ("02".equals(allowance_type.getValue())) {
				// && binds tighter than ||, so the amount side fails when amt or cur_code is
				// missing and rate is also missing. Example: amt 10, no currency, no rate gives
				// guard true and the row is invalid; adding rate 2.5 clears that side.
				guard = (
						(amt.isNull() || cur_code.isNull()) && rate.isNull() ||
						(type.isNull() && other_type.isNull()) ||
						 direction.isNull() );
			} else if ("01".equals(allowance_type.getValue())) {
				guard = ( (amt.isNull() || cur_code.isNull()) && rate.isNull() ||
						 	(type.isNull() && other_type.isNull()));
			} else if ("03".equals(allowance_type.getValue())) {
				guard = type.isNull() && other_type.isNull();
			}

		}

		// company_id is not required here, although isEmpty looks at it.
		if (!brch_code.isNull() && !ref_id.isNull() && !tnx_id.isNull()
				&& !guard) {
			return true;
		}

		return false;
	}
	public void retrieveFromDB(String referenceId, String tnxId, String allowanceId) throws GTPException {

		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("ref_id", referenceId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		referenceSet.add(new BulkReference("allowance_id", allowanceId));
		super.retrieveFromDB(referenceSet);
	}
	
	/**
	 * An existing id is kept, so saving again writes under the same allowance_id.
	 */
	@Override
	public void saveIntoDB() throws GTPException {
		
		if (getAllowance_id().isNull()) {
			getAllowance_id().setValue(generateId());
		}
		super.saveIntoDB();
		
	}

	public void setAllowance_id(IdField allowance_id) {
		this.allowance_id = allowance_id;
	}
	
	public void setAllowance_type(CodeField allowance_type) {
		this.allowance_type = allowance_type;
	}

	public void setAmt(AmountField amt) {
		this.amt = amt;
	}

	public void setCn_reference_id(StringField cn_reference_id) {
		this.cn_reference_id = cn_reference_id;
	}

	public void setCur_code(CurrencyField cur_code) {
		this.cur_code = cur_code;
	}

	public void setDirection(CodeField direction) {
		this.direction = direction;
	}

	public void setIs_valid(StringField is_valid) {
		this.is_valid = is_valid;
	}
	public void setOther_type(StringField other_type) {
		this.other_type = other_type;
	}

	public void setRate(DecimalField rate) {
		this.rate = rate;
	}

	public void setType(CodeField type) {
		this.type = type;
	}
	
	
	
	@Override
	public String toExportedXML() {

		StringBuilder xmlString = new StringBuilder();
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(tnx_id.toExportedXML());
		xmlString.append(allowance_id.toExportedXML());
		xmlString.append(allowance_type.toExportedXML());

		// Exactly one of type or other_type is exported: type when its value is non-null and
		// non-empty, otherwise other_type.
		if (type.getValue() != null && ! "".equals(type.getValue())) {
			xmlString.append(type.toExportedXML());
		} else {
			xmlString.append(other_type.toExportedXML());
		}

		// A non-null amount exports amt with cur_code; otherwise rate is exported instead, so the
		// two branches never both appear.
		if (amt.getValue() != null) {
			xmlString.append(amt.toExportedXML());
			xmlString.append(cur_code.toExportedXML());
		} else {
			xmlString.append(rate.toExportedXML());
		}

		// direction appears only for type 02, the only type whose checks require it.
		if ("02".equals(allowance_type.getValue())) {
			xmlString.append(direction.toExportedXML());
		}
		xmlString.append(is_valid.toExportedXML());
		// StringUtils.isNotEmpty skips both null and "", so the element appears only when a
		// reference is present.
		if (StringUtils.isNotEmpty(getCn_reference_id().getValue())){
			xmlString.append(cn_reference_id.toExportedXML());
		}
		xmlString.append(discount_exp_date.toExportedXML());
		
		return xmlString.toString();
	}

	

}
