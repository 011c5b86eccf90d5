/*
 * Holds one sweep transaction product, tagged with product code SP, as a set of typed field
 * objects. These cover applicant details, the concentration account, schedule dates and frequency,
 * the sweep method, and paired amount and currency fields for the fixed, kept, floor, ceiling and
 * liability amounts. Beyond plain accessors, the class maps the generic product contract onto
 * these fields. The account is the concentration account, the amount and currency are the fixed
 * pair, the sender is built from and written back to the applicant fields, and the receiver and
 * outstanding amount are absent. toExportedXML writes the inherited transaction fields and then
 * the sweep fields in a fixed order.
 */
package com.oblatro.portal.cash.product.sp.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

public class Sweep extends TransactionProduct {
	
		
	/**
	 * Bean holding the sweeping product informations
	 */	
	public Sweep(){
		super();
			
		// Every Sweep starts with product code SP, including one built from a MasterSweep.
		getProduct_code().setValue("SP");		
		initAllFields();
	}
	
	public Sweep(MasterSweep spMaster) throws GTPException {
		this();
		// A null master is accepted and yields a bean holding only the no-argument defaults.
		if (spMaster != null) {
			completeWith(spMaster);
		}
	}
	
	/**
	 * Clears the issue date, customer reference and value date
	 */
	public void defaultValues(RunData data,String userId_P) throws GTPException {
		
		// Only the values become null; the field objects stay in place, so references to them held
		// elsewhere still see the cleared values.
		getIss_date().setValue(null);
		getCust_ref_id().setValue(null);
		getTnx_val_date().setValue(null);
		
	}
	
	/**
	 * The field objects are public, and the setters below replace a whole object rather than its
	 * value, so code holding an earlier reference keeps the replaced field.
	 */
	public StringField applicant_abbv_name = new StringField();
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom = new StringField();
	public StringField applicant_reference = new StringField();
	public StringField sweeping_type = new StringField();
	public StringField sweeping_status = new StringField();
	public StringField sweeping_description = new StringField();
	public StringField concentration_account_no = new StringField();
	public CurrencyField concentration_account_cur_code = new CurrencyField();
	public StringField frequency = new StringField();
	public DateField start_date = new DateField();
	public DateField end_date = new DateField();
	public CodeField sweep_method = new CodeField("N418");
	public CurrencyField fixed_amt_cur_code = new CurrencyField();
	/**
	 * Each AmountField is built with a string equal to the name of its partner currency field.
	 * That pairs fixed_amt with fixed_amt_cur_code and kept_amt with kept_amt_cur_code, and floor
	 * and ceiling likewise. The liability amount below takes concentration_account_cur_code.
	 */
	public AmountField fixed_amt = new AmountField("fixed_amt_cur_code");
	public CurrencyField kept_amt_cur_code = new CurrencyField();
	public AmountField kept_amt = new AmountField("kept_amt_cur_code");
	public CurrencyField floor_amt_cur_code = new CurrencyField();
	public CurrencyField ceiling_amt_cur_code = new CurrencyField();
	public AmountField floor_amt = new AmountField("floor_amt_cur_code");
	public AmountField ceiling_amt = new AmountField("ceiling_amt_cur_code");
	public DateField iss_date = new DateField();
	/** Sweeping liabilities amount*/
	public AmountField sp_liab_amt = new AmountField("concentration_account_cur_code");

	
	
	/**
	 * The generic account is the concentration account number field, and getAccountName gives that
	 * field's name as a literal string.
	 */
	public StringField getAccount()
	{
		return getConcentration_account_no();
	}
	
	public String getAccountName()
	{
		return "concentration_account_no";
	}

	/**
	 * @return amt field
	 */
	public AmountField getAmt(){ 
		// The generic amount is the fixed amount. getAmtName asks the field object for its name,
		// whereas getAccountName returns a literal.
		return fixed_amt;
	}
	/**
	 * @return amt field name
	 */
	public String getAmtName()
	{
		return fixed_amt.getName();
	}
	
	/**
	 * Bean attribute applicant_abbv_name
	 * @return StringField
	 */
	public StringField getApplicant_abbv_name() {
		return this.applicant_abbv_name;
	}
	/**
	 * Bean attribute applicant_address_line_1
	 * @return StringField
	 */
	public StringField getApplicant_address_line_1() {
		return this.applicant_address_line_1;
	}
	/**
	 * Bean attribute applicant_address_line_2
	 * @return StringField
	 */
	public StringField getApplicant_address_line_2() {
		return this.applicant_address_line_2;
	}
	/**
	 * Bean attribute applicant_dom
	 * @return StringField
	 */
	public StringField getApplicant_dom() {
		return this.applicant_dom;
	}
	
	/**
	 * Bean attribute applicant_name
	 * @return StringField
	 */
	public StringField getApplicant_name() {
		return this.applicant_name;
	}
	/**
	 * Bean attribute applicant_reference
	 * @return StringField
	 */
	public StringField getApplicant_reference() {
		return this.applicant_reference;
	}

	/**
	 * Bean attribute ceiling_amt
	 * @return AmountField
	 */
	public AmountField getCeiling_amt() {
		return this.ceiling_amt;
	}
	
	/**
	 * Bean attribute ceiling_amt_cur_code
	 * @return StringField
	 */
	public StringField getCeiling_amt_cur_code() {
		// The currency getters are typed StringField while the fields are CurrencyField, so
		// callers see only StringField methods unless they cast.
		return this.ceiling_amt_cur_code;
	}

	/**
	 * company_name is inherited rather than declared here; setCompany_name replaces that inherited
	 * field.
	 */
	public StringField getCompany_name() {
		return this.company_name;
	}

	/**
	 * Bean attribute concentration_account_cur_code
	 * @return StringField
	 */
	public StringField getConcentration_account_cur_code() {
		return this.concentration_account_cur_code;
	}
	
	/**
	 * Bean attribute concentration_account_no
	 * @return StringField
	 */
	public StringField getConcentration_account_no() {
		return this.concentration_account_no;
	}

	/**
	 * These three name lookups return null for a sweep, so callers must handle null.
	 */
	public String getCounterparty_f_abbv_name() {
		return null;
	}

	public String getCounterparty_f_name() {
		return null;
	}
	
	/**
	 * @return cur code field
	 */
	public CurrencyField getCur_code()
	{
		// The generic currency is fixed_amt_cur_code, the field that fixed_amt names as its
		// partner.
		return fixed_amt_cur_code;
	}
	
	/**
	 * @return cur code name
	 */
	public String getCurCodeName()
	{
		return fixed_amt_cur_code.getName();
	}

	public String getCustomer_f_name() {
		return null;
	}
	
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_SP_TNX";
	}

	/**
	 * @return DateField
	 */
	public DateField getEnd_date() {
		return end_date;
	}
	/**
	 * Bean attribute fixed_amt
	 * @return AmountField
	 */
	public AmountField getFixed_amt(){
		return this.fixed_amt;
	}
	
	/**
	 * Bean attribute fixed_amt_cur_code
	 * @return StringField
	 */
	public StringField getFixed_amt_cur_code() {
		return this.fixed_amt_cur_code;
	}
	
	/**
	 * Bean attribute floor_amt
	 * @return AmountField
	 */
	public AmountField getFloor_amt(){
		return this.floor_amt;
	}
	
	/**
	 * Bean attribute floor_amt_cur_code
	 * @return StringField
	 */
	public StringField getFloor_amt_cur_code() {
		return this.floor_amt_cur_code;
	}

	/**
	 * @return StringField
	 */
	public StringField getFrequency() {
		return frequency;
	}

	/**
	 * Bean attribute iss_date
	 * @return DateField
	 */
	public DateField getIss_date() {
		return this.iss_date;
	}
	
	/**
	 * Bean attribute kept_amt
	 * @return AmountField
	 */
	public AmountField getKept_amt() {
		return this.kept_amt;
	}

	/**
	 * Bean attribute kept_amt_cur_code
	 * @return StringField
	 */
	public StringField getKept_amt_cur_code() {
		return this.kept_amt_cur_code;
	}
	
	/**
	 * The liability amount is sp_liab_amt, which is paired with the concentration account
	 * currency.
	 */
	public AmountField getLiab_amt() {
		return sp_liab_amt;
	}
	
	public String getLiabAmtName()
	{
		return sp_liab_amt.getName();
	}
	
	/**
	 * A sweep has no outstanding amount and no receiver. Both getters return null, and
	 * setOutstanding_amt and setReceiver ignore their argument.
	 */
	public AmountField getOutstanding_amt()
	{
		return null;
	}

	public Correspondent getReceiver() {
		return null;
	}

	/**
	 * A new Correspondent is built on each call from the six applicant fields: abbreviated name,
	 * both address lines, dom, name and reference.
	 */
	public Correspondent getSender() {
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(getApplicant_abbv_name());
		sender.setAddress_line_1(this.getApplicant_address_line_1());
		sender.setAddress_line_2(this.getApplicant_address_line_2());
		sender.setDom(getApplicant_dom());
		sender.setName(this.getApplicant_name());
		sender.setReference(this.getApplicant_reference());
		return sender;
	}

	/**
	 * The sender reference is the applicant reference field itself, the same object that getSender
	 * gives the correspondent.
	 */
	public StringField getSenderReference() {
		return getApplicant_reference();
	}
	/**
	 * @return DateField
	 */
	public DateField getStart_date() {
		return start_date;
	}
	
	/**
	 * @return CodeField
	 */
	public CodeField getSweep_method() {
		return sweep_method;
	}
	/**
	 * @return StringField
	 */
	public StringField getSweeping_description() {
		return sweeping_description;
	}
	/**
	 * @return StringField
	 */
	public StringField getSweeping_status() {
		return sweeping_status;
	}
	/**
	 * @return StringField
	 */
	public StringField getSweeping_type() {
		return sweeping_type;
	}
	/**
	 * The given AccountField becomes the concentration account number field, so getAccount then
	 * returns that same object.
	 */
	public void setAccount(AccountField account)
	{
		setConcentration_account_no(account);
	}

	/**
	 * Ignores its argument; the fixed amount changes only through setFixed_amt.
	 */
	public void setAmt(AmountField amt){ 

	}
	/**
	 * Bean attribute applicant_abbv_name
	 * @param StringField
	 */
	public void setApplicant_abbv_name(StringField abbv_name) {
		this.applicant_abbv_name = abbv_name;
	}
	/**
	 * Bean attribute applicant_address_line_1
	 * @param StringField
	 */
	public void setApplicant_address_line_1(StringField address_line_1) {
		this.applicant_address_line_1 = address_line_1;
	}
	/**
	 * Bean attribute applicant_address_line_2
	 * @param StringField
	 */
	public void setApplicant_address_line_2(StringField address_line_2) {
		this.applicant_address_line_2 = address_line_2;
	}
	/**
	 * Bean attribute applicant_dom
	 * @param StringField
	 */
	public void setApplicant_dom(StringField dom) {
		this.applicant_dom = dom;
	}
	
	/**
	 * Bean attribute applicant_name
	 * @param StringField
	 */
	public void setApplicant_name(StringField name) {
		this.applicant_name = name;
	}
	/**
	 * Bean attribute applicant_reference
	 * @param StringField
	 */
	public void setApplicant_reference(StringField reference) {
		this.applicant_reference = reference;
	}
		
	
	/**
	 * Bean attribute ceiling_amt_cur_code
	 * @param CurrencyField
	 */
	public void setCeiling_amt_cur_code(CurrencyField ceiling_amt_cur_code) {
		this.ceiling_amt_cur_code = ceiling_amt_cur_code;
	}
	public void setCompany_name(StringField company_abbv_name) {
		this.company_name = company_abbv_name;
	}
	/**
	 * Bean attribute concentration_account_cur_code
	 * @param CurrencyField
	 */
	public void setConcentration_account_cur_code(CurrencyField concentration_account_cur_code) {
		this.concentration_account_cur_code = concentration_account_cur_code;
	}
	/**
	 * Bean attribute concentration_account_no
	 * @param StringField
	 */
	public void setConcentration_account_no(StringField concentration_account_no) {
		this.concentration_account_no = concentration_account_no;
	}
	
	/**
	 * Ignores its argument; getCur_code keeps returning fixed_amt_cur_code until
	 * setFixed_amt_cur_code replaces it.
	 */
	public void setCur_code(CurrencyField curCode){ 

	}

	
	/**
	 * @param DateField
	 */
	public void setEnd_date(DateField end_date) {
		this.end_date = end_date;
	}
	
	/**
	 * Bean attribute fixed_amt
	 * @param AmountField
	 */
	public void setFixed_amt(AmountField amount_fixed) {
		// The new AmountField carries whatever currency-field name it was built with, so replacing
		// it can change the pairing.
		this.fixed_amt = amount_fixed;
	}
	
	/**
	 * Bean attribute fixed_amt_cur_code
	 * @param CurrencyField
	 */
	public void setFixed_amt_cur_code(CurrencyField amount_fixed_cur_code) {
		this.fixed_amt_cur_code = amount_fixed_cur_code;
	}
	
	
	/**
	 * Bean attribute floor_amt
	 * @param AmountField
	 */
	public void setFloor_amt(AmountField floor_amount) {
		this.floor_amt = floor_amount;
	}
	
	/**
	 * Bean attribute floor_amt_cur_code
	 * @param CurrencyField
	 */
	public void setFloor_amt_cur_code(CurrencyField floor_amount_cur_code) {
		this.floor_amt_cur_code = floor_amount_cur_code;
	}

	/**
	 * @param StringField
	 */
	public void setFrequency(StringField frequency) {
		this.frequency = frequency;
	}

	/**
	 * Bean attribute iss_date
	 * @param DateField
	 */
	public void setIss_date(DateField iss_date) {
		this.iss_date = iss_date;
	}
	
	/**
	 * Bean attribute kept_amt
	 * @param AmountField
	 */
	public void setKept_amt(AmountField amount_kept) {
		this.kept_amt = amount_kept;
	}
	/**
	 * Bean attribute kept_amt_cur_code
	 * @param CurrencyField
	 */
	public void setKept_amt_cur_code(CurrencyField amount_kept_cur_code) {
		this.kept_amt_cur_code = amount_kept_cur_code;
	}
	
	public void setLiab_amt(AmountField newLiab_amt) {
		// After this, getLiabAmtName reports the new object's name.
		sp_liab_amt = newLiab_amt;
	}
	
	public void setOutstanding_amt(AmountField newOutstanding_amt){ 

	}

	public void setReceiver(Correspondent correspondent) {

	}

	/**
	 * Each of the six applicant fields is replaced by the sender's matching field; a null sender
	 * throws NullPointerException on the first call.
	 */
	public void setSender(Correspondent sender) {
		setApplicant_abbv_name(sender.getAbbv_name());
		setApplicant_address_line_1(sender.getAddress_line_1());
		setApplicant_address_line_2(sender.getAddress_line_2());
		setApplicant_dom(sender.getDom());
		setApplicant_name(sender.getName());
		setApplicant_reference(sender.getReference());
	}
	/**
	 * @param DateField
	 */
	public void setStart_date(DateField start_date) {
		this.start_date = start_date;
	}
	
	/**
	 * @param CodeField
	 */
	public void setSweep_method(CodeField sweep_method) {
		// The replacement CodeField brings its own constructor argument; the one given at
		// declaration is not kept.
		this.sweep_method = sweep_method;
	}

	/**
	 * @param StringField
	 */
	public void setSweeping_description(StringField sweeping_description) {
		this.sweeping_description = sweeping_description;
	}
	/**
	 * @param StringField
	 */
	public void setSweeping_status(StringField sweeping_status) {
		this.sweeping_status = sweeping_status;
	}
	/**
	 * @param StringField
	 */
	public void setSweeping_type(StringField sweeping_type) {
		this.sweeping_type = sweeping_type;
	}

	/**
	 * Writes the inherited transaction fields first: branch, references, ids, amounts, company,
	 * type and status codes, product codes, input and release users and times, and value and
	 * application dates. The sweep fields follow, ending with the entity field. The result has no
	 * enclosing element of its own.
	 */
	public String toExportedXML() {
		StringBuilder xmlString	= new StringBuilder();

		xmlString.append(this.brch_code.toExportedXML());
		xmlString.append(this.ref_id.toExportedXML());
		xmlString.append(this.bo_ref_id.toExportedXML());
		xmlString.append(this.cust_ref_id.toExportedXML());
		xmlString.append(this.tnx_id.toExportedXML());
		xmlString.append(this.tnx_cur_code.toExportedXML());
		xmlString.append(this.tnx_amt.toExportedXML());		
		xmlString.append(this.company_id.toExportedXML());
		xmlString.append(this.company_name.toExportedXML());
		xmlString.append(this.tnx_type_code.toExportedXML());
		xmlString.append(this.sub_tnx_type_code.toExportedXML());
		xmlString.append(this.prod_stat_code.toExportedXML());	
		xmlString.append(this.tnx_stat_code.toExportedXML());	
		xmlString.append(this.sub_tnx_stat_code.toExportedXML());	
		xmlString.append(this.product_code.toExportedXML());
		xmlString.append(this.sub_product_code.toExportedXML());		
		xmlString.append(this.inp_user_id.toExportedXML());
		xmlString.append(this.inp_dttm.toExportedXML());
		xmlString.append(this.release_user_id.toExportedXML());
		xmlString.append(this.release_dttm.toExportedXML());
		xmlString.append(this.bo_inp_user_id.toExportedXML());
		xmlString.append(this.bo_inp_dttm.toExportedXML());
		xmlString.append(this.bo_release_user_id.toExportedXML());
		xmlString.append(this.bo_release_dttm.toExportedXML());	
		xmlString.append(this.tnx_val_date.toExportedXML());
		xmlString.append(this.appl_date.toExportedXML());	
		// Sweep-specific fields start here, and their order sets the order of elements in the
		// export.
		xmlString.append(this.sweeping_status.toExportedXML());
		xmlString.append(this.sweeping_description.toExportedXML());
		xmlString.append(this.concentration_account_no.toExportedXML());
		xmlString.append(this.concentration_account_cur_code.toExportedXML());
		xmlString.append(this.company_name.toExportedXML());
		xmlString.append(this.company_id.toExportedXML());
		xmlString.append(this.start_date.toExportedXML());
		xmlString.append(this.end_date.toExportedXML());
		xmlString.append(this.frequency.toExportedXML());
		xmlString.append(this.sweep_method.toExportedXML());
		xmlString.append(this.fixed_amt_cur_code.toExportedXML());
		xmlString.append(this.fixed_amt.toExportedXML());
		xmlString.append(this.kept_amt_cur_code.toExportedXML());
		xmlString.append(this.kept_amt.toExportedXML());
		xmlString.append(this.floor_amt_cur_code.toExportedXML());
		xmlString.append(this.ceiling_amt_cur_code.toExportedXML());
		xmlString.append(this.floor_amt.toExportedXML());
		xmlString.append(this.ceiling_amt.toExportedXML());
		xmlString.append(this.sweeping_type.toExportedXML());
		xmlString.append(this.iss_date.toExportedXML());
		// The six applicant fields come last before the entity, the same group that getSender
		// reads.
		xmlString.append(this.applicant_abbv_name.toExportedXML());
		xmlString.append(this.applicant_name.toExportedXML());
		xmlString.append(this.applicant_address_line_1.toExportedXML());
		xmlString.append(this.applicant_address_line_2.toExportedXML());
		xmlString.append(this.applicant_dom.toExportedXML());
		xmlString.append(this.applicant_reference.toExportedXML());
		xmlString.append(this.entity.toExportedXML());
		

		return  xmlString.toString();
	}

	

}
