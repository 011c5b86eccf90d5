/*
 * Holds one variation row of a product as typed fields mapped to table GTP_PRODUCT_BG_VARIATION.
 * An instance starts with all fields initialised, can then be filled from a Variation through the
 * inherited completeWith, or loaded from the database by retrieveVariationDetailsFromProduct. That
 * lookup keys on ref_id, section_type and sequence, the same three columns getKeys reports.
 * isEmpty and isValid judge the row only by null checks on key fields.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

public class MasterVariation extends MasterElementProduct {

	/**
	 * Java runs the field initialisers declared below before this body, so initAllFields sees
	 * every field already constructed.
	 */
	public MasterVariation() {
		// default constructor
		initAllFields();
	}

	/**
	 * A null source is allowed and gives the same result as the default constructor; a non-null
	 * one is copied in after the fields are initialised.
	 */
	public MasterVariation(Variation sourceVariation) throws GTPException {
		this();

		if (null != sourceVariation) {
			completeWith(sourceVariation);
		}
	}

	public CodeField section_type = new CodeField("N445");
	public CodeField type = new CodeField("N443");
	public CodeField advise_flag = new CodeField("N034");
	public IntegerField advise_reduction_days = new IntegerField();
	public IntegerField maximum_nb_days = new IntegerField();
	public IntegerField frequency = new IntegerField();
	public CodeField period = new CodeField("N077");
	public IntegerField day_in_month = new IntegerField();
	public CodeField operation = new CodeField("N444");
	public IntegerField sequence = new IntegerField();
	public DateField first_date = new DateField();
	public DecimalField percentage = new DecimalField();
	public CurrencyField cur_code = new CurrencyField();
	/**
	 * The amount is built with the name of the currency field, so renaming cur_code means changing
	 * this string too.
	 */
	public AmountField amount = new AmountField("cur_code");

	public CodeField getSection_type() {
		return section_type;
	}

	/**
	 * The setters in this class replace the field object itself rather than its value, so code
	 * still holding the old field no longer affects this row.
	 */
	public void setSection_type(CodeField section_type) {
		this.section_type = section_type;
	}

	public CodeField getType() {
		return type;
	}

	public void setType(CodeField event_type) {
		this.type = event_type;
	}

	public CodeField getAdvise_flag() {
		return advise_flag;
	}

	public void setAdvise_flag(CodeField advise_flag) {
		this.advise_flag = advise_flag;
	}

	public IntegerField getAdvise_reduction_days() {
		return advise_reduction_days;
	}

	public void setAdvise_reduction_days(IntegerField advise_reduction_days) {
		this.advise_reduction_days = advise_reduction_days;
	}

	public IntegerField getMaximum_nb_days() {
		return maximum_nb_days;
	}

	public void setMaximum_nb_days(IntegerField maximum_nb_days) {
		this.maximum_nb_days = maximum_nb_days;
	}

	public IntegerField getFrequency() {
		return frequency;
	}

	public void setFrequency(IntegerField frequency) {
		this.frequency = frequency;
	}

	public CodeField getPeriod() {
		return period;
	}

	public void setPeriod(CodeField period) {
		this.period = period;
	}

	public IntegerField getDay_in_month() {
		return day_in_month;
	}

	public void setDay_in_month(IntegerField day_in_month) {
		this.day_in_month = day_in_month;
	}

	public CodeField getOperation() {
		return operation;
	}

	public void setOperation(CodeField operation) {
		this.operation = operation;
	}

	public IntegerField getSequence() {
		return sequence;
	}

	public void setSequence(IntegerField sequence) {
		this.sequence = sequence;
	}

	public DateField getFirst_date() {
		return first_date;
	}

	public void setFirst_date(DateField first_date) {
		this.first_date = first_date;
	}

	public CurrencyField getCur_code() {
		return cur_code;
	}

	public void setCur_code(CurrencyField cur_code) {
		this.cur_code = cur_code;
	}

	public AmountField getAmount() {
		return amount;
	}

	public void setAmount(AmountField amount) {
		this.amount = amount;
	}

	public DecimalField getPercentage() {
		return percentage;
	}

	public void setPercentage(DecimalField percentage) {
		this.percentage = percentage;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.oblatro.portal.product.common.util.MasterElementProduct#getDatabaseTableName
	 * ()
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_BG_VARIATION";
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.oblatro.portal.product.common.util.MasterElementProduct#getKeys()
	 */
	@Override
	public List<String> getKeys() {
		// These key names must match those used in the reference set built by
		// retrieveVariationDetailsFromProduct.
		List<String> arrayOfKeys = new ArrayList<String>();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("section_type");
		arrayOfKeys.add("sequence");
		return arrayOfKeys;
	}

	@Override
	public boolean isEmpty() {
		// brch_code and company_id are inherited fields; the row counts as empty only when all
		// five are null, so a row with just type set is still empty.
		if (brch_code.isNull() && company_id.isNull() && ref_id.isNull()
				&& section_type.isNull() && sequence.isNull()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isValid() {
		boolean result = true;
		// Because result starts true, this is a plain conjunction: sequence, ref_id, section_type
		// and type must all be set. brch_code is not checked here.
		result = result && !sequence.isNull()
				&& !ref_id.isNull() && !section_type.isNull()
				&& !type.isNull();
		return result;
	}
	
	/**
	 * The sequence parameter shadows the sequence field, so inside this method the name refers to
	 * the String argument.
	 */
	public void retrieveVariationDetailsFromProduct(String refId, String sectionType, String sequence) 
			throws GTPException{
		//Create the reference set for identification
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		// Each reference pairs a column name with the given value; retrieveFromDB uses this set to
		// find the row to load.
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("section_type", sectionType));
		referenceSet.add(new BulkReference("sequence", sequence));
		//Retrieve the information from DB
		retrieveFromDB(referenceSet);
	}


}
