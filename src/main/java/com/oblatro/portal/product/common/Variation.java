/*
 * Models one variation row of a product transaction, stored in the GTP_PRODUCT_BG_VARIATION_TNX
 * table and identified by transaction id, reference id, section type and sequence. Each column is
 * held as a typed field object, and the amount field is bound to the currency field by its name. A
 * row can be built blank, copied from a MasterVariation, or loaded from the database with its four
 * key values. isEmpty and isValid check different sets of fields, so a row can be neither empty
 * nor valid.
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
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

public class Variation extends TransactionElementProduct
{
	public CodeField section_type = new CodeField("N445");
	public CodeField type = new CodeField("N443");
	public CodeField advise_flag = new CodeField("N034");	
	public IntegerField advise_reduction_days = new IntegerField();
	public IntegerField maximum_nb_days = new IntegerField();
	public IntegerField frequency = new IntegerField();
	public CodeField period = new CodeField ("N077");
	public IntegerField day_in_month = new IntegerField();	
	public CodeField operation = new CodeField("N444");
	public IntegerField sequence = new IntegerField();
	public DateField first_date =  new DateField();	
	public DecimalField percentage = new DecimalField();
	public CurrencyField cur_code = new CurrencyField();
	/**
	 * The amount refers to its currency by the field name "cur_code", so that string must stay in
	 * step with the cur_code field's name.
	 */
	public AmountField amount = new AmountField("cur_code");
	
	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_BG_VARIATION_TNX";
	}
    
    /**
     * These four columns match the four references that retrieveVariationDetailsFromProductTnx
     * builds, and sequence separates several variations of the same section within one
     * transaction.
     */
    public List<String> getKeys()
    {
    	List<String> keys = new ArrayList<String>();
        keys.add("tnx_id");
        keys.add("ref_id");
        keys.add("section_type");
        keys.add("sequence");
        return keys;
    }
	
	public boolean isEmpty()
	{
		// This is true only when all six listed fields are null; type, amount and the other data
		// fields are not checked, so a row with only type set still counts as empty.
		if (    brch_code.isNull() && 
				company_id.isNull() && 			
				ref_id.isNull() && 
				tnx_id.isNull() && 
				section_type.isNull() &&
				sequence.isNull()
			)
			return true;
		else
			return false;
	}
	
	public boolean isValid()
    {	    
	    // Needs the four key parts plus type; company_id and brch_code are not required. For
	    // example, a row with every key set but no type is invalid yet not empty.
	    boolean result = 							
			!sequence.isNull() && 
			!ref_id.isNull() && 
			!tnx_id.isNull() && 
			!section_type.isNull() && 
			!type.isNull(); 
		return result;
    }
	
	public Variation()
	{
		super();
		// Java runs the field initializers above once super() returns, so initAllFields sees every
		// field object already created.
		initAllFields();
	}

	public Variation(MasterVariation masterVariation) throws GTPException
	{
		this();
		// An empty master leaves the freshly initialised fields as they are; a null master fails
		// here with a NullPointerException.
		if (!masterVariation.isEmpty())
			completeWith(masterVariation);			
	}

	/**
	 * Getters and setters hand over and replace whole field objects, so callers change the row
	 * through the returned object.
	 */
	public CodeField getSection_type() {
		return section_type;
	}

	public void setSection_type(CodeField section_type) {
		this.section_type = section_type;
	}

	public CodeField getType() {
		return type;
	}

	public void setType(CodeField type) {
		this.type = type;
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

	public DecimalField getPercentage() {
		return percentage;
	}

	public void setPercentage(DecimalField percentage) {
		this.percentage = percentage;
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
	
	/**
	 * Inside this method the parameter sequence hides the field of the same name, so it refers to
	 * the String argument.
	 */
	public void retrieveVariationDetailsFromProductTnx(String refId,String tnxId,String sectionType,String sequence) throws GTPException
	{
    	BulkReferencesSet referenceSet = new BulkReferencesSet();
        referenceSet.add (new BulkReference ("ref_id",refId));
        referenceSet.add (new BulkReference ("tnx_id",tnxId));
        referenceSet.add (new BulkReference ("section_type",sectionType));
        referenceSet.add (new BulkReference ("sequence",sequence));
        // Fills this object's own fields from the row that matches all four references.
        retrieveFromDB(referenceSet);
	}
}
