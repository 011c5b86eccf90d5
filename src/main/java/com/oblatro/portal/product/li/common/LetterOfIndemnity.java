package com.oblatro.portal.product.li.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

/**
 * Letter of Indemnity transaction product.
 */
public class LetterOfIndemnity extends TransactionProduct {
	
	public StringField applicant_abbv_name = new StringField();
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom = new StringField();
	public CountryCodeField applicant_country = new CountryCodeField();
	public StringField applicant_reference = new StringField();
	public StringField beneficiary_abbv_name = new StringField();
	public StringField beneficiary_name = new StringField();
	public StringField beneficiary_address_line_1 = new StringField();
	public StringField beneficiary_address_line_2 = new StringField();
	public StringField beneficiary_dom = new StringField();
	public CountryCodeField beneficiary_country = new CountryCodeField();
	public StringField beneficiary_reference = new StringField();
	
	public StringField bene_type_other = new StringField();
	public StringField lc_ref_id = new StringField();
	public StringField alt_lc_ref_id = new StringField();
	public StringField deal_ref_id = new StringField();
	public StringField imp_bill_ref_id = new StringField();
	public DateField iss_date = new DateField();
	public DateField exp_date = new DateField();
	public CurrencyField li_cur_code = new CurrencyField();
	/**
	 * The string names the currency field these amounts are tied to. It must stay equal to the
	 * li_cur_code field name and to the value returned by getCurCodeName().
	 */
	public AmountField li_amt = new AmountField("li_cur_code");
	public AmountField li_liab_amt = new AmountField("li_cur_code");
	public CodeField bene_type_code = new CodeField("N106");
	public StringField countersign_flag = new StringField();
	public StringField principal_act_no = new StringField();
	public StringField fee_act_no = new StringField();
	public StringField bol_number = new StringField();
	public DateField bol_date = new DateField();
	public StringField shipping_mode = new StringField();
	public StringField shipping_by = new StringField();
	public CodeField trans_doc_type_code = new CodeField("C014");
	/**
	 * This is the only field built with a numeric argument. Keep it as given when changing the
	 * other fields.
	 */
	public StringField trans_doc_type_other = new StringField(255);
	
	
	public LetterOfIndemnity() {
		super();
		
		// Fields are initialised after the superclass constructor has run, so inherited fields
		// exist when initAllFields() sees this object.
		initAllFields();
	}
	
	public LetterOfIndemnity(MasterLetterOfIndemnity master) throws GTPException{
		// this() runs first, so every field is initialised before any value is copied from the
		// master.
		this();
		
		// A null master is allowed and gives a product with initialised but empty fields.
		if (master != null) {
			 completeWith(master);
		}
	}
	
	/**
	 * @see com.oblatro.portal.product.util.TransactionProduct#defaultValues(org.apache.turbine.util.RunData, java.lang.String)
	 */
	@Override
	public void defaultValues(RunData data, String defaultMode) throws GTPException {

		// Only these ten fields are reset, and data and defaultMode are not read. Every other
		// field, including the parties and amounts, keeps its value.
		getIss_date().setValue(null);
		getCust_ref_id().setValue(null);
		getExp_date().setValue(null);
		getFee_act_no().setValue(null);
		getImp_bill_ref_id().setValue(null);
		getPrincipal_act_no().setValue(null);
		getLc_ref_id().setValue(null);
		getBene_type_code().setValue(null);
		getBene_type_other().setValue(null);
		getCountersign_flag().setValue(null);
	}
	
	/**
	 * 
	 * @return null, no account is used
	 */
	@Override
	public StringField getAccount() {
		// No account applies to this product, so callers must handle a null field here.
		return null;
	}

	/**
	 * No account is used, so the given field is not kept.
	 */
	@Override
	public void setAccount(AccountField account) {
		// no account exists on this product
	}

	/**
	 * The getter for the Account name
	 * 
	 * @return null
	 */
	@Override
	public String getAccountName() {
		return null;
	}
	
	/**
	 * @return the lc_ref_id
	 */
	public StringField getLc_ref_id() {
		return lc_ref_id;
	}
	
	/**
	 * @param lcRefId the lc_ref_id to set
	 */
	public void setLc_ref_id(StringField lcRefId) {
		lc_ref_id = lcRefId;
	}

	
	/**
	 * @return the alt_lc_ref_id
	 */
	public StringField getAlt_lc_ref_id() {
		return alt_lc_ref_id;
	}

	
	/**
	 * @param altLcRefId the alt_lc_ref_id to set
	 */
	public void setAlt_lc_ref_id(StringField altLcRefId) {
		alt_lc_ref_id = altLcRefId;
	}

	
	/**
	 * @return the amt
	 */
	@Override
	public AmountField getAmt() {
		// The generic amount accessors and the LI-specific ones share the same li_amt field, so a
		// value set through one is seen through the other.
		return getLi_amt();
	}

	
	/**
	 * @param amt the amt to set
	 */
	@Override
	public void setAmt(AmountField amt) {
		// The li_amt field instance itself is replaced, not just its value.
		setLi_amt(amt);
	}

	/**
	 * @return the li_amt
	 */
	public AmountField getLi_amt() {
		return li_amt;
	}
	
	/**
	 * @param liAmt the li_amt to set
	 */
	public void setLi_amt(AmountField liAmt) {
		li_amt = liAmt;
	}

	/**
	 * @return the li_cur_code
	 */
	public CurrencyField getLi_cur_code() {
		return li_cur_code;
	}
	
	/**
	 * @param liCurCode the li_cur_code to set
	 */
	public void setLi_cur_code(CurrencyField liCurCode) {
		li_cur_code = liCurCode;
	}

	/**
	 * @return the bene_type_other
	 */
	public StringField getBene_type_other() {
		return bene_type_other;
	}

	/**
	 * @param liTypeDetails the bene_type_other to set
	 */
	public void setBene_type_other(StringField liTypeDetails) {
		bene_type_other = liTypeDetails;
	}
	
	/**
	 * @return the li_liab_amt
	 */
	public AmountField getLi_liab_amt() {
		return li_liab_amt;
	}
	
	/**
	 * @return the li_liab_amt
	 */
	@Override
	public AmountField getLiab_amt() {
		// The generic liability amount is the li_liab_amt field, as named by getLiabAmtName().
		return getLi_liab_amt();
	}
	
	/**
	 * @param newOutstandingAmt ignored
	 */
	@Override
	public void setOutstanding_amt(AmountField newOutstandingAmt) {//oustanding amt not used in LI

	}

	/**
	 * 
	 * @return null, no outstanding amount is kept
	 */
	@Override
	public AmountField getOutstanding_amt() {
		// Always null. setOutstanding_amt discards its argument, so a value set there is never
		// returned here.
		return null;
	}
	
	/**
	 * @param liLiabAmt the li_liab_amt to set
	 */
	public void setLi_liab_amt(AmountField liLiabAmt) {
		li_liab_amt = liLiabAmt;
	}
	
	/**
	 * @param newLiabAmt the newLiabAmt to set
	 */
	@Override
	public void setLiab_amt(AmountField newLiabAmt) {
		// The li_liab_amt field instance itself is replaced.
		setLi_liab_amt(newLiabAmt);
	}
	
	/**
	 * @return the applicant_abbv_name
	 */
	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}
	
	/**
	 * @param applicantAbbvName the applicant_abbv_name to set
	 */
	public void setApplicant_abbv_name(StringField applicantAbbvName) {
		applicant_abbv_name = applicantAbbvName;
	}
	
	/**
	 * @return the beneficiary_abbv_name
	 */
	public StringField getBeneficiary_abbv_name() {
		return beneficiary_abbv_name;
	}
	
	/**
	 * @param beneficiaryAbbvName the beneficiary_abbv_name to set
	 */
	public void setBeneficiary_abbv_name(StringField beneficiaryAbbvName) {
		beneficiary_abbv_name = beneficiaryAbbvName;
	}
	
	/**
	 * @return the beneficiary_country
	 */
	public CountryCodeField getBeneficiary_country() {
		return beneficiary_country;
	}
	
	/**
	 * @param beneficiaryCountry the beneficiary_country to set
	 */
	public void setBeneficiary_country(CountryCodeField beneficiaryCountry) {
		beneficiary_country = beneficiaryCountry;
	}
	
	/**
	 * @return the countersign_flag
	 */
	public StringField getCountersign_flag() {
		return countersign_flag;
	}
	
	/**
	 * @param countersignFlag the countersign_flag to set
	 */
	public void setCountersign_flag(StringField countersignFlag) {
		countersign_flag = countersignFlag;
	}
	
	/**
	 * @return the deal_ref_id
	 */
	public StringField getDeal_ref_id() {
		return deal_ref_id;
	}
	
	/**
	 * @param dealRefId the deal_ref_id to set
	 */
	public void setDeal_ref_id(StringField dealRefId) {
		deal_ref_id = dealRefId;
	}
	
	/**
	 * @return the applicant_address_line_1
	 */
	public StringField getApplicant_address_line_1() {
		return applicant_address_line_1;
	}
	
	/**
	 * @param applicantAddressLine_1 the applicant_address_line_1 to set
	 */
	public void setApplicant_address_line_1(StringField applicantAddressLine_1) {
		applicant_address_line_1 = applicantAddressLine_1;
	}
	
	/**
	 * @return the applicant_address_line_2
	 */
	public StringField getApplicant_address_line_2() {
		return applicant_address_line_2;
	}
	
	/**
	 * @param applicantAddressLine_2 the applicant_address_line_2 to set
	 */
	public void setApplicant_address_line_2(StringField applicantAddressLine_2) {
		applicant_address_line_2 = applicantAddressLine_2;
	}
	
	/**
	 * @return the applicant_country
	 */
	public CountryCodeField getApplicant_country() {
		return applicant_country;
	}
	
	/**
	 * @param applicantCountry the applicant_country to set
	 */
	public void setApplicant_country(CountryCodeField applicantCountry) {
		applicant_country = applicantCountry;
	}
	
	/**
	 * @return the applicant_dom
	 */
	public StringField getApplicant_dom() {
		return applicant_dom;
	}
	
	/**
	 * @param applicantDom the applicant_dom to set
	 */
	public void setApplicant_dom(StringField applicantDom) {
		applicant_dom = applicantDom;
	}
	
	/**
	 * @return the applicant_name
	 */
	public StringField getApplicant_name() {
		return applicant_name;
	}
	
	/**
	 * @param applicantName the applicant_name to set
	 */
	public void setApplicant_name(StringField applicantName) {
		applicant_name = applicantName;
	}
	
	/**
	 * @return the applicant_reference
	 */
	public StringField getApplicant_reference() {
		return applicant_reference;
	}
	
	/**
	 * @param applicantReference the applicant_reference to set
	 */
	public void setApplicant_reference(StringField applicantReference) {
		applicant_reference = applicantReference;
	}
	
	/**
	 * @return the beneficiary_address_line_1
	 */
	public StringField getBeneficiary_address_line_1() {
		return beneficiary_address_line_1;
	}
	
	/**
	 * @param beneficiaryAddressLine_1 the beneficiary_address_line_1 to set
	 */
	public void setBeneficiary_address_line_1(StringField beneficiaryAddressLine_1) {
		beneficiary_address_line_1 = beneficiaryAddressLine_1;
	}
	
	/**
	 * @return the beneficiary_address_line_2
	 */
	public StringField getBeneficiary_address_line_2() {
		return beneficiary_address_line_2;
	}
	
	/**
	 * @param beneficiaryAddressLine_2 the beneficiary_address_line_2 to set
	 */
	public void setBeneficiary_address_line_2(
			StringField beneficiaryAddressLine_2) {
		beneficiary_address_line_2 = beneficiaryAddressLine_2;
	}
	
	/**
	 * @return the beneficiary_dom
	 */
	public StringField getBeneficiary_dom() {
		return beneficiary_dom;
	}
	
	/**
	 * @param beneficiaryDom the beneficiary_dom to set
	 */
	public void setBeneficiary_dom(StringField beneficiaryDom) {
		beneficiary_dom = beneficiaryDom;
	}
	
	/**
	 * @return the beneficiary_name
	 */
	public StringField getBeneficiary_name() {
		return beneficiary_name;
	}
	
	/**
	 * @param beneficiaryName the beneficiary_name to set
	 */
	public void setBeneficiary_name(StringField beneficiaryName) {
		beneficiary_name = beneficiaryName;
	}
	
	/**
	 * @return the beneficiary_reference
	 */
	public StringField getBeneficiary_reference() {
		return beneficiary_reference;
	}
	
	/**
	 * @param beneficiaryReference the beneficiary_reference to set
	 */
	public void setBeneficiary_reference(StringField beneficiaryReference) {
		beneficiary_reference = beneficiaryReference;
	}
	
	/**
	 * @return the bene_type_code
	 */
	public CodeField getBene_type_code() {
		return bene_type_code;
	}
	
	/**
	 * @param liTypeCode the bene_type_code to set
	 */
	public void setBene_type_code(CodeField liTypeCode) {
		bene_type_code = liTypeCode;
	}
	
	/**
	 * @return the bol_date
	 */
	public DateField getBol_date() {
		return bol_date;
	}
	
	/**
	 * @param bolDate the bol_date to set
	 */
	public void setBol_date(DateField bolDate) {
		bol_date = bolDate;
	}
	
	/**
	 * @return the bol_number
	 */
	public StringField getBol_number() {
		return bol_number;
	}
	
	/**
	 * @param bolNumber the bol_number to set
	 */
	public void setBol_number(StringField bolNumber) {
		bol_number = bolNumber;
	}
	
	/**
	 * @return the exp_date
	 */
	public DateField getExp_date() {
		return exp_date;
	}
	
	/**
	 * @param expDate the exp_date to set
	 */
	public void setExp_date(DateField expDate) {
		exp_date = expDate;
	}
	
	/**
	 * @return the fee_act_no
	 */
	public StringField getFee_act_no() {
		return fee_act_no;
	}
	
	/**
	 * @param feeActNo the fee_act_no to set
	 */
	public void setFee_act_no(StringField feeActNo) {
		fee_act_no = feeActNo;
	}
	
	/**
	 * @return the imp_bill_ref_id
	 */
	public StringField getImp_bill_ref_id() {
		return imp_bill_ref_id;
	}
	
	/**
	 * @param impBillRefId the imp_bill_ref_id to set
	 */
	public void setImp_bill_ref_id(StringField impBillRefId) {
		imp_bill_ref_id = impBillRefId;
	}
	
	/**
	 * @return the iss_date
	 */
	public DateField getIss_date() {
		return iss_date;
	}
	
	/**
	 * @param issDate the iss_date to set
	 */
	public void setIss_date(DateField issDate) {
		iss_date = issDate;
	}
	
	/**
	 * @return the principal_act_no
	 */
	public StringField getPrincipal_act_no() {
		return principal_act_no;
	}
	
	/**
	 * @param principalActNo the principal_act_no to set
	 */
	public void setPrincipal_act_no(StringField principalActNo) {
		principal_act_no = principalActNo;
	}
	
	/**
	 * @return the shipping_by
	 */
	public StringField getShipping_by() {
		return shipping_by;
	}
	
	/**
	 * @param shippingBy the shipping_by to set
	 */
	public void setShipping_by(StringField shippingBy) {
		shipping_by = shippingBy;
	}
	
	/**
	 * @return the shipping_mode
	 */
	public StringField getShipping_mode() {
		return shipping_mode;
	}
	
	/**
	 * @param shippingMode the shipping_mode to set
	 */
	public void setShipping_mode(StringField shippingMode) {
		shipping_mode = shippingMode;
	}
	
	/**
	 * @return the trans_doc_type_code
	 */
	public CodeField getTrans_doc_type_code() {
		return trans_doc_type_code;
	}
	
	/**
	 * @param transdoctype the trans_doc_type_code to set
	 */
	public void setTrans_doc_type_code(CodeField transdoctype) {
		trans_doc_type_code = transdoctype;
	}
	
	/**
	 * @return the trans_doc_type_other
	 */
	public StringField getTrans_doc_type_other() {
		return trans_doc_type_other;
	}
	
	/**
	 * @param transdocother the trans_doc_type_other to set
	 */
	public void setTrans_doc_type_other(StringField transdocother) {
		trans_doc_type_other = transdocother;
	}
	
	/**
	 * Copies the beneficiary details from the given correspondent.
	 *  @param receiver
	 */
	@Override
	public void setReceiver(Correspondent receiver) {
		// All seven beneficiary fields are overwritten as string values, with no address-type
		// handling as in setSender. A null receiver throws a NullPointerException.
		getBeneficiary_abbv_name().setValue(receiver.getAbbv_name().getStringValue());
		getBeneficiary_address_line_1().setValue(receiver.getAddress_line_1().getStringValue());
		getBeneficiary_address_line_2().setValue(receiver.getAddress_line_2().getStringValue());
		getBeneficiary_dom().setValue(receiver.getDom().getStringValue());
		getBeneficiary_country().setValue(receiver.getCountry().getStringValue());
		getBeneficiary_name().setValue(receiver.getName().getStringValue());
		getBeneficiary_reference().setValue(receiver.getReference().getStringValue());
	}
	
	/**
	 * Builds a correspondent from the beneficiary details.
	 * @return the beneficiary correspondent
	 */
    @Override
    public Correspondent getReceiver() {
		
		// A new Correspondent is built on each call, so changes made to it after return do not
		// reach this product through the Correspondent itself. Only the seven beneficiary fields
		// are set.
		Correspondent beneficiaryCorr = new Correspondent();
		
		beneficiaryCorr.setAbbv_name(getBeneficiary_abbv_name());
		beneficiaryCorr.setAddress_line_1(getBeneficiary_address_line_1());
		beneficiaryCorr.setAddress_line_2(getBeneficiary_address_line_2());
		beneficiaryCorr.setDom(getBeneficiary_dom());
		beneficiaryCorr.setCountry(getBeneficiary_country());
		beneficiaryCorr.setName(getBeneficiary_name());
		beneficiaryCorr.setReference(getBeneficiary_reference());
		
		return beneficiaryCorr;
	}
    	
	/**
	 * Copies the applicant details from the given correspondent; the source of
	 * the address lines depends on the correspondent's address type.
	 * @param sender
	 */
	@Override
	public void setSender(Correspondent sender) {

		String address_type = sender.getAddress();
		
		String PA = "PA";
		String SA = "SA";
		String CA = "CA";

		if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)) {
			// For PA, the address is built from the structured parts: street name, then town name,
			// then country sub-division in the dom field.
			getApplicant_address_line_1().setValue(sender.getStreet_name().getValue());
			getApplicant_address_line_2().setValue(sender.getTown_name().getValue());
			getApplicant_dom().setValue(sender.getCountry_sub_div().getValue());

		} else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA)) {
			// For SA, a company uses its main address lines, and anyone else uses the three
			// alternative lines. Those alternative lines are plain strings, not fields.
			if (sender.getIsCompany()) {
				getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
				getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
				getApplicant_dom().setValue(sender.getDom().getValue());

			} else {
				getApplicant_address_line_1().setValue(sender.getAlternative_Address_line_1());
				getApplicant_address_line_2().setValue(sender.getAlternative_Address_line_2());
				getApplicant_dom().setValue(sender.getAlternative_Address_line_3());
			}

		} else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA)) {
			// For CA, a company uses the charge account address lines. Anyone else falls back to
			// the main address lines, which is the same source SA uses for a company.
			if (sender.getIsCompany()) {
				getApplicant_address_line_1().setValue(sender.getCharge_acc_address_line_1().getValue());
				getApplicant_address_line_2().setValue(sender.getCharge_acc_address_line_2().getValue());
				getApplicant_dom().setValue(sender.getCharge_acc_address_line_3().getValue());
			} else {
				getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
				getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
				getApplicant_dom().setValue(sender.getDom().getValue());
			}
		}

		// These four fields are copied for every address type, including an unknown one. A null
		// sender throws before this point, at getAddress().
		getApplicant_abbv_name().setValue(sender.getAbbv_name().getValue());
		getApplicant_country().setValue(sender.getCountry().getValue());
		getApplicant_name().setValue(sender.getName().getValue());
		getApplicant_reference().setValue(sender.getReference().getValue());
	}
    
   /**
    * Builds a correspondent from the applicant details.
    * @return the applicant correspondent
    */
    @Override
    public Correspondent getSender() {

	    // Only the plain address lines and dom are set here. Street, town and charge-account parts
	    // used by setSender are not, so setSender(getSender()) does not follow the same path as
	    // the original sender.
	    Correspondent applicantCorr = new Correspondent();
	    
	    applicantCorr.setAbbv_name(getApplicant_abbv_name());	
	    applicantCorr.setAddress_line_1(getApplicant_address_line_1());
	    applicantCorr.setAddress_line_2(getApplicant_address_line_2());
	    applicantCorr.setDom(getApplicant_dom());
	    applicantCorr.setCountry(getApplicant_country());
	    applicantCorr.setName(getApplicant_name());	
	    applicantCorr.setReference(getApplicant_reference());
	    return applicantCorr;
	}
    
    /**
     * @return the applicant reference
     */
    @Override
    public StringField getSenderReference() {
    	// The sender reference is the applicant reference, matching the sender built by
    	// getSender().
    	return getApplicant_reference();
    }
    
    /**
     * @return the name of the customer name field
     */
    @Override
    public String getCustomer_f_name() {
    	// These return field names as strings. They must match the applicant_name,
    	// beneficiary_name and beneficiary_abbv_name fields, or lookups by name will miss them.
    	return "applicant_name";
    }
    
    /**
     * @return the name of the counterparty name field
     */
    @Override
    public String getCounterparty_f_name() {
		return "beneficiary_name";
	}
    
    /**
     * @return the name of the counterparty abbreviated name field
     */
	@Override
	public String getCounterparty_f_abbv_name() {
		return "beneficiary_abbv_name";
	}
	
	/**
	 * @return the name of the currency code field
	 */
	@Override
	public String getCurCodeName() {
		// This must equal the field name passed to the li_amt and li_liab_amt constructors.
		return "li_cur_code";
	}
	
	/**
	 * @return the li_cur_code
	 */
	@Override
	public CurrencyField getCur_code() {
		// The generic currency accessors share the li_cur_code field with the LI-specific ones.
		return getLi_cur_code();
	}
	
	/**
	 * @param curCode the li_cur_code to set
	 */
	@Override
	public void setCur_code(CurrencyField curCode) {
		setLi_cur_code(curCode);
	}
	
	/**
	 * @return the database table name
	 */
	@Override
	public String getDatabaseTableName(){
		// Transaction rows for this product are read from and written to this table.
		return "GTP_PRODUCT_LI_TNX";
	}
	
	/**
	 * @return the name of the liability amount field
	 */
	@Override
	public String getLiabAmtName() {
		// This must match the li_liab_amt field name.
		return "li_liab_amt";
	}
	
	/**
	 * @return the name of the amount field
	 */
	@Override
	public String getAmtName() {
		// This must match the li_amt field name, which getAmt() also returns.
		return "li_amt";
	}
	
	/**
	 ** Exports the fields in XML format.
	 ** @return	The complete XML representation of the business bo.
	 **/	
	 @Override
	 public String toExportedXML() {
	
	 	// The append order fixes the element order in the output, so moving a line changes the XML
	 	// layout. Inherited fields are interleaved with LI fields: the reference and status fields
	 	// come first, applicant fields come before entity, and tnx amounts follow the LI amounts.
	 	StringBuilder xmlString = new StringBuilder();
	 
	 	xmlString.append(brch_code.toExportedXML());
	 	xmlString.append(ref_id.toExportedXML());	
	 	xmlString.append(tnx_id.toExportedXML());
	 	// lc_ref_id is exported, but it is never set from a master here; defaultValues clears it.
	 	xmlString.append(lc_ref_id.toExportedXML());
	 	xmlString.append(alt_lc_ref_id.toExportedXML());
	 	xmlString.append(bo_ref_id.toExportedXML());
	 	xmlString.append(bo_tnx_id.toExportedXML());
	 	xmlString.append(cust_ref_id.toExportedXML());
	 	xmlString.append(deal_ref_id.toExportedXML());
	 	xmlString.append(company_id.toExportedXML());
	 	xmlString.append(company_name.toExportedXML());
	 	xmlString.append(imp_bill_ref_id.toExportedXML());
	 	xmlString.append(tnx_type_code.toExportedXML());
	 	xmlString.append(sub_tnx_type_code.toExportedXML());
	 	xmlString.append(prod_stat_code.toExportedXML());
	 	xmlString.append(tnx_stat_code.toExportedXML());
	 	xmlString.append(sub_tnx_stat_code.toExportedXML());
	 	xmlString.append(product_code.toExportedXML());
	 	xmlString.append(sub_product_code.toExportedXML());
	 	xmlString.append(inp_user_id.toExportedXML());
	 	xmlString.append(inp_dttm.toExportedXML());
	 	xmlString.append(bo_inp_user_id.toExportedXML());
	 	xmlString.append(bo_inp_dttm.toExportedXML());
	 	xmlString.append(tnx_val_date.toExportedXML());
	 	xmlString.append(applicant_abbv_name.toExportedXML()); 
	 	xmlString.append(applicant_name.toExportedXML());
	 	xmlString.append(applicant_address_line_1.toExportedXML());
	 	xmlString.append(applicant_address_line_2.toExportedXML());
	 	xmlString.append(applicant_dom.toExportedXML());
	 	xmlString.append(applicant_country.toExportedXML());
	 	xmlString.append(applicant_reference.toExportedXML());
	 	// entity comes between the applicant and beneficiary blocks.
	 	xmlString.append(entity.toExportedXML());
	 	xmlString.append(beneficiary_abbv_name.toExportedXML());
	 	xmlString.append(beneficiary_name.toExportedXML());
	 	xmlString.append(beneficiary_address_line_1.toExportedXML());
	 	xmlString.append(beneficiary_address_line_2.toExportedXML());
	 	xmlString.append(beneficiary_dom.toExportedXML());
	 	xmlString.append(beneficiary_country.toExportedXML());
	 	xmlString.append(beneficiary_reference.toExportedXML());
	 	xmlString.append(appl_date.toExportedXML());
	 	xmlString.append(iss_date.toExportedXML());
	 	xmlString.append(exp_date.toExportedXML());
	 	xmlString.append(li_cur_code.toExportedXML());
	 	xmlString.append(li_amt.toExportedXML());
	 	xmlString.append(li_liab_amt.toExportedXML());
	 	// The transaction currency and amount are exported right after the LI currency and
	 	// amounts.
	 	xmlString.append(tnx_cur_code.toExportedXML());
	 	xmlString.append(tnx_amt.toExportedXML());
	 	xmlString.append(bene_type_code.toExportedXML());
	 	xmlString.append(bene_type_other.toExportedXML());
	 	xmlString.append(countersign_flag.toExportedXML());
	 	xmlString.append(trans_doc_type_code.toExportedXML());
	 	xmlString.append(trans_doc_type_other.toExportedXML());
	 	xmlString.append(bol_number.toExportedXML());
	 	xmlString.append(bol_date.toExportedXML());
	 	xmlString.append(shipping_mode.toExportedXML());
	 	xmlString.append(shipping_by.toExportedXML());
	 	xmlString.append(principal_act_no.toExportedXML());
	 	xmlString.append(fee_act_no.toExportedXML());
	 
	 return xmlString.toString();
	} 


}
