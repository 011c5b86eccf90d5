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

public class MasterRuVariation extends MasterElementProduct{

	 	/**
	 	 * The type, advise flag, period and operation codes are checked against the code lists
	 	 * named here.
	 	 */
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
	     * The amount pairs with cur_code by name, so the two must be renamed together.
	     */
	    public AmountField amount = new AmountField("cur_code");
	 
	    public CodeField getType() {
			return type;
		}


		public void setType(CodeField type) {
			this.type = type;
		}

	    
		/**
		 * @return the advise flag
		 */
		public CodeField getAdvise_flag()
		{
			return advise_flag;
		}


		/**
		 * @param advise_flag the advise flag to set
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
		 * @param advise_reduction_days the advise_reduction_days to set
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
		 * @param maximum_nb_days the maximum_nb_days to set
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
		 * @param frequency the frequency to set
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
		 * @param period the period to set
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
		 * @param day_in_month the day_in_month to set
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
		 * @param operation the operation to set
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
		 * @param sequence the sequence to set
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
		 * @param first_date the first_date to set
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
		 * @param percentage the percentage to set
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
		 * @param cur_code the cur_code to set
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
		 * @param amount the amount to set
		 */
		public void setAmount(AmountField amount)
		{
			this.amount = amount;
		}

		/**
		 * Method to get the database table name
		 * 
		 * @return String The name of the concerned table in the database
		 */
		@Override
		public String getDatabaseTableName()
		{
			// Variations are persisted in GTP_PRODUCT_BR_VARIATION.
			return "GTP_PRODUCT_BR_VARIATION";
		}
		
		/**
		 * Method to get the key which must be filled
		 * 
		 * @return List A list with the keywords to be filled when database persistence is required
		 */
		@Override
		public List<String> getKeys()
		{
			// ref_id and sequence together identify one variation. The lookup in
			// retrieveVariationDetailsFromProduct uses the same two names and must stay in step. A
			// new list is built on each call, so changing it does not affect later calls.
			List<String> arrayOfKeys = new ArrayList<String>();
			arrayOfKeys.add("ref_id");
			arrayOfKeys.add("sequence");
			return arrayOfKeys;
		}

		/**
		 * Tells if the product is empty or not
		 * @return true when branch code, company id, reference and sequence are all null
		 */
		@Override
		public boolean isEmpty()
		{
			// Any one of the four being set makes the variation non-empty. For example, a record
			// with only brch_code set is not empty.
			if (   brch_code.isNull() 
					&& company_id.isNull() 
					&& ref_id.isNull()
					&& sequence.isNull())
			{
				return true; 
			}
			return false;
		}

		/**
		 * Check whether a product is coherent or not
		 */
		@Override
		public boolean isValid()
		{
			// Validity asks for sequence, ref_id and type, a different set from isEmpty. A record
			// with only brch_code set is therefore neither empty nor valid.
			boolean result = !sequence.isNull() 
			&& !ref_id.isNull() 
			&& !type.isNull();
			
			return result;
		}


		/**
		 * Constructor by default
		 */
		  public MasterRuVariation()
		  {
			  initAllFields();
		  }
		
		/**
		 * Constructor
		 * @param o the variation to copy values from, may be null
		 * @throws GTPException 
		 */
		public MasterRuVariation(RuVariation o)
				throws GTPException
		{
			// Fields are initialised before completeWith copies into them. A null o leaves an
			// empty variation.
			this();
			if (o != null)
			{
				completeWith(o);
			}
		}
		
		/**
		 * Loads the variation identified by reference and sequence from the database.
		 * @param ref_id the product reference
		 * @param seq the variation sequence
		 * @throws GTPException
		 */
		public void retrieveVariationDetailsFromProduct(String ref_id, String seq) throws GTPException{
			// The sequence is passed as text. Both references must match for the row to be found,
			// and the result is loaded into this object.
			BulkReferencesSet refSet = new BulkReferencesSet();
			refSet.add(new BulkReference("ref_id", ref_id));
			refSet.add(new BulkReference("sequence", seq));
			retrieveFromDB(refSet);
		}

}
