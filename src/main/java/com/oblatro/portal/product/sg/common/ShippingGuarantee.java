/*
 * Models a shipping guarantee transaction as a set of typed field objects on top of a generic
 * transaction product, and maps the base class's generic hooks (amount, liability, outstanding
 * amount, currency, counterparty and customer names) onto the sg_, beneficiary and applicant
 * fields. The constructors initialise every field and can then fill them from a master record.
 * getSender and getReceiver pass the applicant and beneficiary field objects into new
 * Correspondent objects. setReceiver and setSender copy values back in, and setSender picks its
 * address source by address type. toExportedXML joins each field's exported XML in a fixed order,
 * mixing inherited fields with the ones declared here.
 */
package com.oblatro.portal.product.sg.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

/**
 * Class definition of the shipping guarantee transaction
 */
public class ShippingGuarantee extends TransactionProduct {
	public StringField imp_bill_ref_id = new StringField();
	public DateField iss_date = new DateField();
	public CurrencyField sg_cur_code = new CurrencyField();
	/**
	 * The amount fields name their currency field by the string "sg_cur_code", the same name
	 * getCurCodeName returns, so renaming one without the others breaks that link; the liability
	 * and outstanding amounts below use the same name.
	 */
	public AmountField sg_amt = new AmountField("sg_cur_code");
	public AmountField sg_liab_amt = new AmountField("sg_cur_code");
	public AmountField sg_outstanding_amt = new AmountField("sg_cur_code");
	public StringField bol_number = new StringField();
	public CodeField shipping_mode = new CodeField("N012");
	public StringField shipping_by = new StringField();
	public StringField beneficiary_abbv_name = new StringField();
	/**
	 * Each length is read when the object is built, so a resource value that is not a decimal
	 * integer makes Integer.parseInt throw NumberFormatException and the whole transaction cannot
	 * be constructed; the applicant fields below read the same keys, so both parties share one set
	 * of limits.
	 */
	public StringField beneficiary_name = new StringField(
			Integer.parseInt(DefaultResourceProvider
					.getResource("NAME_TRADE_LENGTH")));
	public StringField beneficiary_address_line_1 = new StringField(
			Integer.parseInt(DefaultResourceProvider
					.getResource("ADDRESS1_TRADE_LENGTH")));
	public StringField beneficiary_address_line_2 = new StringField(
			Integer.parseInt(DefaultResourceProvider
					.getResource("ADDRESS2_TRADE_LENGTH")));
	public StringField beneficiary_address_line_4 = new StringField(
			Integer.parseInt(DefaultResourceProvider
					.getResource("ADDRESS4_TRADE_LENGTH")));
	public StringField beneficiary_dom = new StringField(
			Integer.parseInt(DefaultResourceProvider
					.getResource("DOM_TRADE_LENGTH")));
	public CountryCodeField beneficiary_country = new CountryCodeField();
	public StringField beneficiary_reference = new StringField();
	public StringField applicant_abbv_name = new StringField();
	public StringField applicant_name = new StringField(
			Integer.parseInt(DefaultResourceProvider
					.getResource("NAME_TRADE_LENGTH")));
	public StringField applicant_address_line_1 = new StringField(
			Integer.parseInt(DefaultResourceProvider
					.getResource("ADDRESS1_TRADE_LENGTH")));
	public StringField applicant_address_line_2 = new StringField(
			Integer.parseInt(DefaultResourceProvider
					.getResource("ADDRESS2_TRADE_LENGTH")));
	public StringField applicant_address_line_4 = new StringField(
			Integer.parseInt(DefaultResourceProvider
					.getResource("ADDRESS4_TRADE_LENGTH")));
	public StringField applicant_dom = new StringField(Integer
			.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
	public CountryCodeField applicant_country = new CountryCodeField();
	public StringField applicant_reference = new StringField();
	public DateField exp_date = new DateField();
	public StringField principal_act_no = new StringField();
	public StringField fee_act_no = new StringField();

	// Default constructor.
	public ShippingGuarantee() {
		super();
		// Initialize all fields.
		initAllFields();
	}
	
	// Builds the transaction, completed with the master's values if one is given.
	public ShippingGuarantee(MasterShippingGuarantee masterInstance) throws GTPException {
		// Calling this() first runs initAllFields, so every field exists before completeWith
		// copies the master's values; a null master leaves a freshly initialised transaction.
		this();
		if (masterInstance != null) {
			this.completeWith(masterInstance);
		}
	}
	
	@Override
	public void defaultValues(RunData data, String productCode) throws GTPException{
		// Clears only these six values: issue date, customer reference, expiry date, the two
		// account numbers and imp_bill_ref_id; all other fields keep whatever they held, and the
		// RunData and product code arguments are not read here.
		this.getIss_date().setValue(null);
		getCust_ref_id().setValue(null);
		this.getExp_date().setValue(null);
		this.getFee_act_no().setValue(null);
		this.getImp_bill_ref_id().setValue(null);
		this.getPrincipal_act_no().setValue(null);
	}

	@Override
	public StringField getAccount() {
		// No account field is exposed for this product, so callers of getAccount and
		// getAccountName receive null and must handle it.
		return null;
	}

	/**
	 * Get the field name of the account field
	 * @return String
	 */
	@Override
	public String getAccountName(){
		return null;
	}

	/**
	 * Get the amount field
	 * @return AmountField
	 */
	@Override
	public AmountField getAmt(){
		// The generic amount accessor returns the sg_amt field object itself, so changes made
		// through getAmt are visible through getSg_amt.
		return this.getSg_amt();
	}

	/**
	 * Get the field name of the amount field
	 * @return String
	 */
	@Override
	public String getAmtName(){
		// Must match the name of the field returned by getAmt, since the base class receives the
		// field and its name through separate hooks.
		return "sg_amt";
	}

	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	public StringField getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	public StringField getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	public CountryCodeField getApplicant_country() {
		return applicant_country;
	}

	public StringField getApplicant_dom() {
		return applicant_dom;
	}

	public StringField getApplicant_name() {
		return applicant_name;
	}

	public StringField getApplicant_reference() {
		return applicant_reference;
	}

	public StringField getBeneficiary_abbv_name() {
		return beneficiary_abbv_name;
	}

	public StringField getBeneficiary_address_line_1() {
		return beneficiary_address_line_1;
	}

	public StringField getBeneficiary_address_line_2() {
		return beneficiary_address_line_2;
	}

	public CountryCodeField getBeneficiary_country() {
		return beneficiary_country;
	}

	public StringField getBeneficiary_dom() {
		return beneficiary_dom;
	}

	public StringField getBeneficiary_name() {
		return beneficiary_name;
	}

	public StringField getBeneficiary_reference() {
		return beneficiary_reference;
	}

	public StringField getBol_number() {
		return bol_number;
	}

	/**
	 * Get the field name of the counterparty abbreviated name field
	 * @return String
	 */
	@Override
    public String getCounterparty_f_abbv_name(){
		// On this product the counterparty is the beneficiary, while getCustomer_f_name below maps
		// the customer to the applicant.
		return "beneficiary_abbv_name";
	}

	/**
	 * Get the field name of the counterparty name field
	 * @return String
	 */
	@Override
	public String getCounterparty_f_name(){
		return "beneficiary_name";
	}

	/**
	 * Get the currency field
	 * @return CurrencyField
	 */
	@Override
	public CurrencyField getCur_code(){
		return this.getSg_cur_code();
	}

	/**
	 * Get the field name of the currency field
	 * @return String
	 */
	@Override
	public String getCurCodeName(){
		return "sg_cur_code";
	}

	/**
	 * Get the field name of the customer  name field
	 * @return String
	 */
	@Override
	public String getCustomer_f_name(){
		return "applicant_name";
	}

	/**
	 * Get the database table name
	 * @return String
	 */
	@Override
	public String getDatabaseTableName() {
		// Rows for this product are stored in this table name, as reported to the base class.
		return "GTP_PRODUCT_SG_TNX";
	}

	public DateField getExp_date() {
		return exp_date;
	}

	public StringField getFee_act_no() {
		return fee_act_no;
	}

	public StringField getImp_bill_ref_id() {
		return imp_bill_ref_id;
	}

	public DateField getIss_date() {
		return iss_date;
	}

	/**
	 * Get the liability amount field
	 * @return AmountField
	 */
	@Override
	public AmountField getLiab_amt(){
		// Liability and outstanding amounts map to sg_liab_amt and sg_outstanding_amt, both priced
		// in sg_cur_code.
		return this.getSg_liab_amt();
	}

	/**
	 * Get the field name of the liability amount field
	 * @return String
	 */
	@Override
	public String getLiabAmtName(){
		return "sg_liab_amt";
	}

	/**
	 * Get the outstanding amount field
	 * @return AmountField
	 */
	@Override
	public AmountField getOutstanding_amt(){
		return this.getSg_outstanding_amt();
	}

	public StringField getPrincipal_act_no() {
		return principal_act_no;
	}

	/**
	 * Get the receiver Correspondent
	 * @return <code>Correspondent</code>
	 */
	@Override
	public Correspondent getReceiver() {
		Correspondent receiver = new Correspondent();
		receiver.setAbbv_name(this.getBeneficiary_abbv_name());
		receiver.setAddress_line_1(this.getBeneficiary_address_line_1());
		receiver.setAddress_line_2(this.getBeneficiary_address_line_2());
		receiver.setAddress_line_4(this.getBeneficiary_address_line_4());
		receiver.setDom(this.getBeneficiary_dom());
		receiver.setCountry(this.getBeneficiary_country());
		receiver.setName(this.getBeneficiary_name());
		receiver.setReference(this.getBeneficiary_reference());
		return receiver;

	}

	/**
	 * Get the sender Correspondent
	 * @return <code>Correspondent</code>
	 */
	@Override
    public Correspondent getSender(){
		// Mirrors getReceiver for the applicant side, so the sender is always the applicant and
		// the receiver the beneficiary.
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(this.getApplicant_abbv_name());
		sender.setAddress_line_1(this.getApplicant_address_line_1());
		sender.setAddress_line_2(this.getApplicant_address_line_2());
		sender.setAddress_line_4(this.getApplicant_address_line_4());
		sender.setDom(this.getApplicant_dom());
		sender.setCountry(this.getApplicant_country());
		sender.setName(this.getApplicant_name());
		sender.setReference(this.getApplicant_reference());
		return sender;

	}

	/**
	 * Get the sender reference
	 * @return <code>StringField</code>
	 */
	@Override
	public StringField getSenderReference(){
		// Returns the same field object that getSender places in the sender's reference.
		return this.getApplicant_reference();
	}

	public AmountField getSg_amt() {
		return sg_amt;
	}

	public CurrencyField getSg_cur_code() {
		return sg_cur_code;
	}

	public AmountField getSg_liab_amt() {
		return sg_liab_amt;
	}

	public AmountField getSg_outstanding_amt() {
		return sg_outstanding_amt;
	}

	public StringField getShipping_by() {
		return shipping_by;
	}

	public CodeField getShipping_mode() {
		return shipping_mode;
	}

	/**
	 * Set the account field
	 * @param account AccountField
	 */
	@Override
    public void setAccount(final AccountField account){
	}

	/**
	 * Set the amount field
	 * @param amt AmountField
	 */
	@Override
	public void setAmt(final AmountField amt){
		// The generic setters replace the field object itself rather than copying a value, so
		// after setAmt both getAmt and getSg_amt return the passed object.
		this.setSg_amt(amt);
	}

	/**
	 * Replacing a field object here leaves any reference obtained earlier, for example through a
	 * Correspondent from getSender, pointing at the old object.
	 */
	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	public void setApplicant_address_line_1(StringField applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public void setApplicant_address_line_2(StringField applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public void setApplicant_country(CountryCodeField applicant_country) {
		this.applicant_country = applicant_country;
	}

	public void setApplicant_dom(StringField applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	public void setApplicant_name(StringField applicant_name) {
		this.applicant_name = applicant_name;
	}

	public void setApplicant_reference(StringField applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	public void setBeneficiary_abbv_name(StringField beneficiary_abbv_name) {
		this.beneficiary_abbv_name = beneficiary_abbv_name;
	}

	public void setBeneficiary_address_line_1(
			StringField beneficiary_address_line_1) {
		this.beneficiary_address_line_1 = beneficiary_address_line_1;
	}

	public void setBeneficiary_address_line_2(
			StringField beneficiary_address_line_2) {
		this.beneficiary_address_line_2 = beneficiary_address_line_2;
	}

	public void setBeneficiary_country(CountryCodeField beneficiary_country) {
		this.beneficiary_country = beneficiary_country;
	}

	public void setBeneficiary_dom(StringField beneficiary_dom) {
		this.beneficiary_dom = beneficiary_dom;
	}

	public void setBeneficiary_name(StringField beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}

	public void setBeneficiary_reference(StringField beneficiary_reference) {
		this.beneficiary_reference = beneficiary_reference;
	}

	public void setBol_number(StringField bol_number) {
		this.bol_number = bol_number;
	}

	/**
	 * Set the currency field
	 * @param curCode CurrencyField
	 */
	@Override
	public void setCur_code(CurrencyField curCode){
		// The new currency field takes the place of sg_cur_code; the amount fields still refer to
		// it by the name "sg_cur_code", not by object.
		this.setSg_cur_code(curCode);
	}

	public void setExp_date(DateField exp_date) {
		this.exp_date = exp_date;
	}

	public void setFee_act_no(StringField fee_act_no) {
		this.fee_act_no = fee_act_no;
	}

	public void setImp_bill_ref_id(StringField imp_bill_ref_id) {
		this.imp_bill_ref_id = imp_bill_ref_id;
	}

	public void setIss_date(DateField iss_date) {
		this.iss_date = iss_date;
	}

	/**
	 * Set the liability amount field
	 * @param amt AmountField
	 */
	@Override
	public void setLiab_amt(final AmountField amt){
		this.setSg_liab_amt(amt);
	}

	/**
	 * Set the outstanding amount field
	 * @param newOutstandingAmt AmountField
	 */
	@Override
	public void setOutstanding_amt(final AmountField newOutstandingAmt){
		this.setSg_outstanding_amt(newOutstandingAmt);
	}

	public void setPrincipal_act_no(StringField principal_act_no) {
		this.principal_act_no = principal_act_no;
	}

	@Override
	public void setReceiver(final Correspondent receiver) {
		// Unlike the plain setters, this keeps the existing beneficiary field objects and copies
		// string values into them; a null receiver or a null sub-field throws
		// NullPointerException.
		this.getBeneficiary_abbv_name().setValue(
				receiver.getAbbv_name().getStringValue());

		this.getBeneficiary_address_line_1().setValue(
				receiver.getAddress_line_1().getStringValue());

		this.getBeneficiary_address_line_2().setValue(
				receiver.getAddress_line_2().getStringValue());
		
		this.getBeneficiary_address_line_4().setValue(
				receiver.getAddress_line_4().getStringValue());

		this.getBeneficiary_dom().setValue(
				receiver.getDom().getStringValue());

		this.getBeneficiary_country().setValue(
				receiver.getCountry().getStringValue());

		this.getBeneficiary_name().setValue(
				receiver.getName().getStringValue());

		this.getBeneficiary_reference().setValue(
				receiver.getReference().getStringValue());

	}

	
	@Override
	public void setSender(final Correspondent sender) {
		// The address type decides which sender address fields become the applicant's address
		// lines; applicant fields outside the chosen branch keep their previous values.
		String address_type = sender.getAddress();
		final String PA = "PA";
		final String SA = "SA";
		final String CA = "CA";
		// StringUtils.isEmpty is true for null, so this check also keeps equalsIgnoreCase from
		// being called on a null type. The comparison ignores case, so "pa" and "PA" take the same
		// branch.
		if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)) {
			getApplicant_address_line_1().setValue(sender.getStreet_name().getValue());
			getApplicant_address_line_2().setValue(sender.getTown_name().getValue());
			getApplicant_address_line_4().setValue(sender.getAddress_line_4().getValue());
			getApplicant_dom().setValue(sender.getCountry_sub_div().getValue());
		}else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA)) {
			 if(sender.getIsCompany()){ 
				getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
				getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
				getApplicant_dom().setValue(sender.getDom().getValue()); 
			 }else { 
			 getApplicant_address_line_1().setValue(sender.getAlternative_Address_line_1());
			 getApplicant_address_line_2().setValue(sender.getAlternative_Address_line_2());
			 getApplicant_dom().setValue(sender.getAlternative_Address_line_3());  
			 }
		}else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA)) {
			if(sender.getIsCompany()){
			 getApplicant_address_line_1().setValue(sender.getCharge_acc_address_line_1().getValue());
			 getApplicant_address_line_2().setValue(sender.getCharge_acc_address_line_2().getValue());
			 getApplicant_dom().setValue(sender.getCharge_acc_address_line_3().getValue());  
			 getApplicant_address_line_4().setValue(sender.getCharge_acc_address_line_4().getValue());  
		}else { 
				getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
				getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
				getApplicant_address_line_4().setValue(sender.getAddress_line_4().getValue());
				getApplicant_dom().setValue(sender.getDom().getValue());  
			 }
		}	
		// These four values are copied for every address type, including an empty or unrecognised
		// one, in which case no address line is touched and only the name, abbreviated name,
		// country and reference change.
		this.getApplicant_abbv_name().setValue(sender.getAbbv_name().getValue());

		this.getApplicant_country().setValue(sender.getCountry().getValue());

		this.getApplicant_name().setValue(sender.getName().getValue());

		this.getApplicant_reference().setValue(sender.getReference().getValue());

	}

	/**
	 * Like the other setters, these swap whole field objects; the amount fields passed in carry
	 * their own currency field name.
	 */
	public void setSg_amt(AmountField sg_amt) {
		this.sg_amt = sg_amt;
	}

	public void setSg_cur_code(CurrencyField sg_cur_code) {
		this.sg_cur_code = sg_cur_code;
	}

	public void setSg_liab_amt(AmountField sg_liab_amt) {
		this.sg_liab_amt = sg_liab_amt;
	}

	public void setSg_outstanding_amt(AmountField sg_outstanding_amt) {
		this.sg_outstanding_amt = sg_outstanding_amt;
	}

	public void setShipping_by(StringField shipping_by) {
		this.shipping_by = shipping_by;
	}

	public void setShipping_mode(CodeField shipping_mode) {
		this.shipping_mode = shipping_mode;
	}

	public StringField getBeneficiary_address_line_4() {
		return beneficiary_address_line_4;
	}

	public void setBeneficiary_address_line_4(StringField beneficiary_address_line_4) {
		this.beneficiary_address_line_4 = beneficiary_address_line_4;
	}

	public StringField getApplicant_address_line_4() {
		return applicant_address_line_4;
	}

	public void setApplicant_address_line_4(StringField applicant_address_line_4) {
		this.applicant_address_line_4 = applicant_address_line_4;
	}

	
	/**
	 * Generate the XML for the exported file
	 * @return String : the generated xml
	 */
	@Override
	public String toExportedXML() {
		// Append order sets the element order in the export, so reordering these lines changes the
		// exported file layout. Inherited fields such as brch_code, ref_id, tnx_amt and entity are
		// interleaved with this class's own fields, and no enclosing element is added here.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(bo_ref_id.toExportedXML());
		xmlString.append(bo_tnx_id.toExportedXML());
		xmlString.append(cust_ref_id.toExportedXML());
		xmlString.append(tnx_id.toExportedXML());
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
		xmlString.append(release_user_id.toExportedXML());
		xmlString.append(release_dttm.toExportedXML());
		xmlString.append(bo_inp_user_id.toExportedXML());
		xmlString.append(bo_inp_dttm.toExportedXML());
		xmlString.append(bo_release_user_id.toExportedXML());
		xmlString.append(bo_release_dttm.toExportedXML());
		xmlString.append(tnx_val_date.toExportedXML());
		xmlString.append(appl_date.toExportedXML());
		// Issue and expiry dates follow the inherited value and application dates, and come before
		// the transaction and guarantee amounts.
		xmlString.append(iss_date.toExportedXML());
		xmlString.append(exp_date.toExportedXML());
		xmlString.append(tnx_cur_code.toExportedXML());
		xmlString.append(tnx_amt.toExportedXML());
		xmlString.append(sg_cur_code.toExportedXML());
		xmlString.append(sg_amt.toExportedXML());
		xmlString.append(sg_liab_amt.toExportedXML());
		xmlString.append(sg_outstanding_amt.toExportedXML());
		xmlString.append(shipping_by.toExportedXML());
		xmlString.append(shipping_mode.toExportedXML());
		xmlString.append(bol_number.toExportedXML());
		xmlString.append(beneficiary_abbv_name.toExportedXML());
		xmlString.append(beneficiary_name.toExportedXML());
		xmlString.append(beneficiary_address_line_1.toExportedXML());
		xmlString.append(beneficiary_address_line_2.toExportedXML());
        xmlString.append(beneficiary_address_line_4.toExportedXML());
		xmlString.append(beneficiary_dom.toExportedXML());
		xmlString.append(beneficiary_country.toExportedXML());
		xmlString.append(beneficiary_reference.toExportedXML());
		xmlString.append(applicant_abbv_name.toExportedXML());
		xmlString.append(applicant_name.toExportedXML());
		xmlString.append(applicant_address_line_1.toExportedXML());
		xmlString.append(applicant_address_line_2.toExportedXML());
        xmlString.append(applicant_address_line_4.toExportedXML());
		xmlString.append(applicant_dom.toExportedXML());
		xmlString.append(applicant_country.toExportedXML());
		xmlString.append(applicant_reference.toExportedXML());
		xmlString.append(entity.toExportedXML());
		// The two account numbers come last, after the inherited entity field, and are written
		// even though getAccount reports no account field.
		xmlString.append(principal_act_no.toExportedXML());
		xmlString.append(fee_act_no.toExportedXML());
		return xmlString.toString();
	}
}
