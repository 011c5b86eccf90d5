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

/**
 * Bulk object class for the variations of a transaction
 * 
 */
public class RuVariation extends TransactionElementProduct
{
	
	public CodeField						type					= new CodeField("N443");
	public CodeField						advise_flag				= new CodeField("N034");
	public IntegerField					advise_reduction_days	= new IntegerField();
	public IntegerField					maximum_nb_days			= new IntegerField();
	public IntegerField					frequency				= new IntegerField();
	public CodeField						period					= new CodeField("N077");
	public IntegerField					day_in_month			= new IntegerField();
	public CodeField						operation				= new CodeField("N444");
	public IntegerField					sequence				= new IntegerField();							
	public DateField						first_date				= new DateField();
	public DecimalField					percentage				= new DecimalField();
	public CurrencyField					cur_code				= new CurrencyField();
	/**
	 * The amount is tied to its currency by the field name "cur_code", so renaming cur_code
	 * requires changing this string too.
	 */
	public AmountField						amount					= new AmountField("cur_code");							

	/**
	 * Retrieves the table name in the database
	 */
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_BR_VARIATION_TNX";
	}

	/**
	 * Returns a list of Strings with the name of the primary key fields. The returned list contains the name of key fields in the same order that they are stored in DB.
	 * 
	 * @return java.util.List of Strings
	 */
	@Override
	public java.util.List<String> getKeys()
	{
		// The key is the transaction, the reference and the sequence, in database order. sequence
		// lets one transaction hold several variations.
		List<String> arrayOfKeys;
		arrayOfKeys = new ArrayList<String>();
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("sequence");
		return arrayOfKeys;
	}

	/**
	 * Checks whether the object is empty or not.
	 * 
	 * @return true if the object is empty; false elsewhere.
	 */
	@Override
	public boolean isEmpty()
	{
		// Only identity fields are checked here, so a variation with just type, amount or dates
		// set still counts as empty.
		if (brch_code.isNull() && company_id.isNull() && ref_id.isNull() && tnx_id.isNull() && sequence.isNull())
			return true;
		return false;
	}

	/**
	 * Checks whether the object is valid or not. Try to check the validity of the object according to its fields type. Make sure which fields should not be null. The fields that we always retrieve from DB cannot be null too.
	 * 
	 * @return true if the object is valid; false elsewhere.
	 */
	@Override
	public boolean isValid()
	{
		// brch_code and company_id are not required for validity, but type is. That field is not
		// part of the key.
		return !sequence.isNull() && !ref_id.isNull() && !tnx_id.isNull() && !type.isNull();
	}

	/**
	 * Constructor
	 */
	public RuVariation()
	{
		super();
		// Field initialisers run after super() returns, so initAllFields must be called here.
		this.initAllFields();
	}

	/**
	 * Constructor
	 * 
	 * @param masterRuVariation
	 *            A MasterRuVariation object
	 * @throws GTPException
	 */
	public RuVariation(MasterRuVariation masterRuVariation) throws GTPException
	{
		this();
		// masterRuVariation must not be null, because isEmpty is called on it directly. An empty
		// master leaves only the initialised fields.
		if (!masterRuVariation.isEmpty())
			completeWith(masterRuVariation);
	}

	/**
	 * Loads the variation identified by the given reference, transaction and sequence
	 */
	public void retrieveVariationDetailsFromProductTnx(String ref_id,
                                                       String tnx_id, String sequence) throws GTPException {
		// The three references match the key fields from getKeys. sequence is passed as a string.
		BulkReferencesSet rfs = new BulkReferencesSet();
		rfs.add(new BulkReference("ref_id",ref_id));
		rfs.add(new BulkReference("tnx_id",tnx_id));
		rfs.add(new BulkReference("sequence", sequence));
		retrieveFromDB(rfs);
	}

	/**
	 * @return the type
	 */
	public CodeField getType()
	{
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(CodeField type)
	{
		this.type = type;
	}

	/**
	 * @return the advise_flag
	 */
	public CodeField getAdvise_flag()
	{
		return advise_flag;
	}

	/**
	 * @param advise_flag
	 *            the advise_flag to set
	 */
	public void setAdvise_flag(CodeField advise_flag)
	{
		this.advise_flag = advise_flag;
	}

	/**
	 * @return the advise_reduction_days
	 */
	public IntegerField getAdvise_reduction_days()
	{
		return advise_reduction_days;
	}

	/**
	 * @param advise_reduction_days
	 *            the advise_reduction_days to set
	 */
	public void setAdvise_reduction_days(IntegerField advise_reduction_days)
	{
		this.advise_reduction_days = advise_reduction_days;
	}

	/**
	 * @return the maximum_nb_days
	 */
	public IntegerField getMaximum_nb_days()
	{
		return maximum_nb_days;
	}

	/**
	 * @param maximum_nb_days
	 *            the maximum_nb_days to set
	 */
	public void setMaximum_nb_days(IntegerField maximum_nb_days)
	{
		this.maximum_nb_days = maximum_nb_days;
	}

	/**
	 * @return the frequency
	 */
	public IntegerField getFrequency()
	{
		return frequency;
	}

	/**
	 * @param frequency
	 *            the frequency to set
	 */
	public void setFrequency(IntegerField frequency)
	{
		this.frequency = frequency;
	}

	/**
	 * @return the period
	 */
	public CodeField getPeriod()
	{
		return period;
	}

	/**
	 * @param period
	 *            the period to set
	 */
	public void setPeriod(CodeField period)
	{
		this.period = period;
	}

	/**
	 * @return the day_in_month
	 */
	public IntegerField getDay_in_month()
	{
		return day_in_month;
	}

	/**
	 * @param day_in_month
	 *            the day_in_month to set
	 */
	public void setDay_in_month(IntegerField day_in_month)
	{
		this.day_in_month = day_in_month;
	}

	/**
	 * @return the operation
	 */
	public CodeField getOperation()
	{
		return operation;
	}

	/**
	 * @param operation
	 *            the operation to set
	 */
	public void setOperation(CodeField operation)
	{
		this.operation = operation;
	}

	/**
	 * @return the sequence
	 */
	public IntegerField getSequence()
	{
		return sequence;
	}

	/**
	 * @param sequence
	 *            the sequence to set
	 */
	public void setSequence(IntegerField sequence)
	{
		this.sequence = sequence;
	}

	/**
	 * @return the first_date
	 */
	public DateField getFirst_date()
	{
		return first_date;
	}

	/**
	 * @param first_date
	 *            the first_date to set
	 */
	public void setFirst_date(DateField first_date)
	{
		this.first_date = first_date;
	}

	/**
	 * @return the percentage
	 */
	public DecimalField getPercentage()
	{
		return percentage;
	}

	/**
	 * @param percentage
	 *            the percentage to set
	 */
	public void setPercentage(DecimalField percentage)
	{
		this.percentage = percentage;
	}

	/**
	 * @return the cur_code
	 */
	public CurrencyField getCur_code()
	{
		return cur_code;
	}

	/**
	 * @param cur_code
	 *            the cur_code to set
	 */
	public void setCur_code(CurrencyField cur_code)
	{
		this.cur_code = cur_code;
	}

	/**
	 * @return the amount
	 */
	public AmountField getAmount()
	{
		return amount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(AmountField amount)
	{
		this.amount = amount;
	}
}
