package com.oblatro.portal.cash.product.ft.common;

import com.oblatro.portal.common.bulk.field.AccountCurrencyField;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Fund Transfer Product bo.
 */
public class MasterFundTransfer extends MasterProduct {

		/**
		 * the issue date
		 */
		public DateField iss_date = new DateField();
		
		/**
		 * the transfer amount currency code
		 */
		public CurrencyField ft_cur_code = new CurrencyField();

		/**
		 * the transfer amount
		 */
		public AmountField ft_amt = new AmountField("ft_cur_code");

		/**
		 * the fund transfer type
		 */
		public CodeField ft_type = new CodeField("N029");

		/**
		 * the forward contract number
		 */
		public StringField fwd_contract_no = new StringField(34);

		/**
		 * the applicant account number
		 */
		public AccountField applicant_act_no = new AccountField(34);

		/**
		 * the applicant account currency code (debited currency)
		 */
		public AccountCurrencyField applicant_act_cur_code = new AccountCurrencyField();

		/**
		 * the applicant account name
		 */
		public StringField applicant_act_name = new StringField(99);

		/**
		 * the applicant account description
		 */
		public StringField applicant_act_description = new StringField(255);

		/**
		 * The Applicant abbreviated name as displayed on form and report
		 * Generated Header section
		 */
		public StringField applicant_abbv_name = new StringField(35);
		/**
		 * The Applicant name as printed or displayed Login user section
		 */
		public StringField applicant_name = new StringField(Integer.parseInt(DefaultResourceProvider
				.getResource("MAXIMUM_ALLOWED_COMP_NAME")));
		/**
		 * the applicant address line 1 Login user section
		 */
		public StringField applicant_address_line_1 = new StringField(35);
		/**
		 * the applicant address line 2 Login user section
		 */
		public StringField applicant_address_line_2 = new StringField(35);
		/**
		 * the applicant address line 3 Login user section
		 */
		public StringField applicant_dom = new StringField(35);
		/**
		 * The Applicant Country Code as printed or displayed Login user section
		 */
		public CountryCodeField applicant_country = new CountryCodeField();
		/**
		 * the applicant Reference Other Reference section
		 */
		public StringField applicant_reference = new StringField(64);

		/**
		 * the charges to be borne by
		 */
		public CodeField open_chrg_brn_by_code = new CodeField("N017");

		/**
		 * the fees account
		 */
		public StringField fee_act_no = new StringField(34);

		/**
		 * the fees currency
		 */
		public CurrencyField fee_cur_code = new CurrencyField();
		/**
		 * the fees amount
		 */
		public AmountField fee_amt = new AmountField("fee_cur_code");

		/**
		 * the template Id
		 */
		public StringField template_id = new StringField(20);
		/**
		 * the advising send mode
		 */
		public CodeField adv_send_mode = new CodeField("N018");

		/**
		 * the priority
		 */
		public StringField priority = new StringField(1);
		
		/**
		 * the applicable rate
		 */
		public DecimalField rate =new DecimalField();
		
		/**
		 * the transfer purpose
		 */
		public StringField transfer_purpose = new StringField(34);

		/**
		 * constructor
		 */
		public MasterFundTransfer() {
			// Field initialisers have already run when this body executes, so every field object
			// exists before initAllFields is called.
			initAllFields();
		}

		/**
		 * constructor
		 */
		public MasterFundTransfer(FundTransfer tnxFundTransfer) throws GTPException {
			// Chaining to this() first leaves every field initialised even when nothing is copied
			// in.
			this();
			// A null transaction is accepted and yields an empty master record instead of an
			// exception.
			if (null!=tnxFundTransfer){
				completeWith(tnxFundTransfer);
			}
		}

		@Override
		public AccountField getAccount() {
			return getApplicant_act_no();
		}

		@Override
		public String getAccountName() {
			// Returns the field name, not its value, so it must change together with the
			// applicant_act_no field name.
			return "applicant_act_no";
		}

		public CodeField getAdv_send_mode() {
			return adv_send_mode;
		}

		@Override
		public AmountField getAmt() {
			return getFt_amt();
		}

		@Override
		public String getAmtName() {
			// Must match the ft_amt field name; getAmt and getAmtName have to name the same field.
			return "ft_amt";
		}

		/**
		 * @return the applicant_abbv_name
		 */
		public StringField getApplicant_abbv_name() {
			return applicant_abbv_name;
		}

		/**
		 * @return the applicant_act_cur_code
		 */
		public StringField getApplicant_act_cur_code() {
			// Declared as StringField; the stored AccountCurrencyField is handed out through that
			// wider type.
			return applicant_act_cur_code;
		}

		/**
		 * @return the applicant_act_description
		 */
		public StringField getApplicant_act_description() {
			return applicant_act_description;
		}

		/**
		 * @return the applicant_act_name
		 */
		public StringField getApplicant_act_name() {
			return applicant_act_name;
		}

		/**
		 * @return the applicant_act_no
		 */
		public AccountField getApplicant_act_no() {
			return applicant_act_no;
		}

		/**
		 * @return the applicant_address_line_1
		 */
		public StringField getApplicant_address_line_1() {
			return applicant_address_line_1;
		}

		/**
		 * @return the applicant_address_line_2
		 */
		public StringField getApplicant_address_line_2() {
			return applicant_address_line_2;
		}

		/**
		 * @return the applicant_country
		 */
		public CountryCodeField getApplicant_country() {
			return applicant_country;
		}

		/**
		 * @return the applicant_dom
		 */
		public StringField getApplicant_dom() {
			return applicant_dom;
		}

		/**
		 * @return the applicant_name
		 */
		public StringField getApplicant_name() {
			return applicant_name;
		}

		/**
		 * @return the applicant_reference
		 */
		public StringField getApplicant_reference() {
			return applicant_reference;
		}

		@Override
		public String getCounterparty_f_abbv_name() {
			// Only names are returned here; callers look these counterparty fields up by name.
			return "beneficiary_abbv_name";
		}

		@Override
		public String getCounterparty_f_name() {
			return "beneficiary_name";
		}

		@Override
		public CurrencyField getCur_code() {
			return getFt_cur_code();
		}

		@Override
		public String getCurCodeName() {
			// Must match the ft_cur_code field name, which is also the name ft_amt was constructed
			// with.
			return "ft_cur_code";
		}

		@Override
		public String getCustomer_f_name() {
			// Must match the applicant_name field name returned by getSender.
			return "applicant_name";
		}

		@Override
		public String getDatabaseTableName() {
			// Every master fund transfer is stored in this one table.
			return "GTP_PRODUCT_FT";
		}

		/**
		 * @return the fee_act_no
		 */
		public StringField getFee_act_no() {
			return fee_act_no;
		}

		/**
		 * @return the fee_amt
		 */
		public AmountField getFee_amt() {
			return fee_amt;
		}

		/**
		 * @return the fee_cur_code
		 */
		public StringField getFee_cur_code() {
			// Declared as StringField, though the setter accepts only a CurrencyField.
			return fee_cur_code;
		}

		/**
		 * @return the ft_amt
		 */
		public AmountField getFt_amt() {
			return ft_amt;
		}

		/**
		 * @return the ft_cur_code
		 */
		public CurrencyField getFt_cur_code() {
			return ft_cur_code;
		}

		/**
		 * @return the ft_type
		 */
		public CodeField getFt_type() {
			return ft_type;
		}

		/**
		 * @return the fwd_contract_no
		 */
		public StringField getFwd_contract_no() {
			return fwd_contract_no;
		}

		/**
		 * @return the issue date
		 */
		public DateField getIss_date() {
			return iss_date;
		}

		/**
		 * tentatively returns null
		 */
		@Override
		public AmountField getLiab_amt() {
			// Callers get null rather than an empty field, so they must check before reading a
			// liability amount.
			return null;
		}

		@Override
		public String getLiabAmtName() {
			// Null as well, so a field lookup by this name has nothing to find.
			return null;
		}

		/**
		 * @return the open_chrg_brn_by_code
		 */
		public CodeField getOpen_chrg_brn_by_code() {
			return open_chrg_brn_by_code;
		}

		/**
		 * tentatively returns null
		 */
		@Override
		public AmountField getOutstanding_amt() {
			// Null here too; callers must not assume an outstanding amount field exists.
			return null;
		}

		/**
		 * @return the priority
		 */
		public StringField getPriority() {
			return priority;
		}

		@Override
		public Correspondent getReceiver() {
			// No receiver is kept for a fund transfer, and setReceiver discards its argument, so
			// this stays null.
			return null;
		}

		@Override
		public Correspondent getSender() {
			// A new Correspondent is built on every call from seven applicant fields; setSender
			// maps the same seven back, so the two lists must be kept in step.
			Correspondent sender = new Correspondent();
			sender.setAbbv_name(getApplicant_abbv_name());
			sender.setAddress_line_1(getApplicant_address_line_1());
			sender.setAddress_line_2(getApplicant_address_line_2());
			sender.setDom(getApplicant_dom());
			sender.setCountry(getApplicant_country());
			sender.setName(getApplicant_name());
			sender.setReference(getApplicant_reference());
			return sender;
		}

		@Override
		public StringField getSenderReference() {
			// Same field object as the sender reference inside getSender.
			return getApplicant_reference();
		}

		/**
		 * @return the template_id
		 */
		public StringField getTemplate_id() {
			return template_id;
		}
		
		public StringField getTransfer_purpose() {
			return transfer_purpose;
		}
		
		@Override
		public void setAccount(AccountField account) {
			// Routed through the specific setter so the generic account and applicant_act_no
			// always refer to one field.
			setApplicant_act_no(account);
		}

		/**
		 * @param adv_send_mode the adv_send_mode to set
		 */
		public void setAdv_send_mode(CodeField adv_send_mode) {
			this.adv_send_mode = adv_send_mode;
		}

		@Override
		public void setAmt(AmountField amt) {
			// Generic amount and ft_amt are the same field after this call.
			setFt_amt(amt);
		}

		/**
		 * @param applicant_abbv_name the applicant_abbv_name to set
		 */
		public void setApplicant_abbv_name(StringField applicant_abbv_name) {
			this.applicant_abbv_name = applicant_abbv_name;
		}

		/**
		 * @param applicant_act_cur_code the applicant_act_cur_code to set
		 */
		public void setApplicant_act_cur_code(AccountCurrencyField applicant_act_cur_code) {
			this.applicant_act_cur_code = applicant_act_cur_code;
		}

		/**
		 * @param applicant_act_description the applicant_act_description to set
		 */
		public void setApplicant_act_description(StringField applicant_act_description) {
			this.applicant_act_description = applicant_act_description;
		}

		/**
		 * @param applicant_act_name the applicant_act_name to set
		 */
		public void setApplicant_act_name(StringField applicant_act_name) {
			this.applicant_act_name = applicant_act_name;
		}

		/**
		 * @param applicant_act_no the applicant_act_no to set
		 */
		public void setApplicant_act_no(AccountField applicant_act_no) {
			this.applicant_act_no = applicant_act_no;
		}

		/**
		 * @param applicant_address_line_1 the applicant_address_line_1 to set
		 */
		public void setApplicant_address_line_1(StringField applicant_address_line_1) {
			this.applicant_address_line_1 = applicant_address_line_1;
		}

		/**
		 * @param applicant_address_line_2 the applicant_address_line_2 to set
		 */
		public void setApplicant_address_line_2(StringField applicant_address_line_2) {
			this.applicant_address_line_2 = applicant_address_line_2;
		}

		/**
		 * @param applicant_country the applicant_country to set
		 */
		public void setApplicant_country(CountryCodeField applicant_country) {
			this.applicant_country = applicant_country;
		}

		/**
		 * @param applicant_dom the applicant_dom to set
		 */
		public void setApplicant_dom(StringField applicant_dom) {
			this.applicant_dom = applicant_dom;
		}

		/**
		 * @param applicant_name the applicant_name to set
		 */
		public void setApplicant_name(StringField applicant_name) {
			this.applicant_name = applicant_name;
		}

		/**
		 * @param applicant_reference the applicant_reference to set
		 */
		public void setApplicant_reference(StringField applicant_reference) {
			this.applicant_reference = applicant_reference;
		}

		@Override
		public void setCur_code(CurrencyField curCode) {
			// Generic currency and ft_cur_code are the same field after this call.
			setFt_cur_code(curCode);
		}

		/**
		 * @param fee_act_no the fee_act_no to set
		 */
		public void setFee_act_no(StringField fee_act_no) {
			this.fee_act_no = fee_act_no;
		}

		/**
		 * @param fee_amt the fee_amt to set
		 */
		public void setFee_amt(AmountField fee_amt) {
			this.fee_amt = fee_amt;
		}

		/**
		 * @param fee_cur_code the fee_cur_code to set
		 */
		public void setFee_cur_code(CurrencyField fee_cur_code) {
			this.fee_cur_code = fee_cur_code;
		}

		/**
		 * @param ft_amt the ft_amt to set
		 */
		public void setFt_amt(AmountField ft_amt) {
			this.ft_amt = ft_amt;
		}

		/**
		 * @param ft_cur_code the ft_cur_code to set
		 */
		public void setFt_cur_code(CurrencyField ft_cur_code) {
			// ft_amt was created with the name ft_cur_code, so this field should keep that name.
			this.ft_cur_code = ft_cur_code;
		}

		/**
		 * @param ft_type the ft_type to set
		 */
		public void setFt_type(CodeField ft_type) {
			this.ft_type = ft_type;
		}

		/**
		 * @param fwd_contract_no the fwd_contract_no to set
		 */
		public void setFwd_contract_no(StringField fwd_contract_no) {
			this.fwd_contract_no = fwd_contract_no;
		}

		/**
		 * @param iss_date the issue date to set
		 */
		public void setIss_date(DateField iss_date) {
			this.iss_date = iss_date;
		}

		/**
		 * dummy method, does nothing
		 */
		@Override
		public void setLiab_amt(AmountField newLiab_amt) {
		}

		/**
		 * @param open_chrg_brn_by_code the open_chrg_brn_by_code to set
		 */
		public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code) {
			this.open_chrg_brn_by_code = open_chrg_brn_by_code;
		}

		/**
		 * dummy method, does nothing
		 */
		@Override
		public void setOutstanding_amt(AmountField newOutstandingAmt) {
		}

		/**
		 * @param priority the priority to set
		 */
		public void setPriority(StringField priority) {
			// The field was created with a length of 1.
			this.priority = priority;
		}

		/**
		 * dummy method, does nothing
		 */
		@Override
		public void setReceiver(Correspondent receiver) {
		}

		@Override
		public void setSender(Correspondent sender) {
			// A null sender throws NullPointerException; each applicant field is replaced by the
			// object the correspondent returns.
			setApplicant_abbv_name(sender.getAbbv_name());
			setApplicant_address_line_1(sender.getAddress_line_1());
			setApplicant_address_line_2(sender.getAddress_line_2());
			setApplicant_dom(sender.getDom());
			setApplicant_country(sender.getCountry());
			setApplicant_name(sender.getName());
			setApplicant_reference(sender.getReference());
		}

		/**
		 * @param template_id the template_id to set
		 */
		public void setTemplate_id(StringField template_id) {
			this.template_id = template_id;
		}
		
		/**
		 * @param transferPurpose the transfer purpose to set
		 */
		public void setTransfer_purpose(StringField transferPurpose) {
			// Plain assignment, same as the other setters.
			transfer_purpose = transferPurpose;
		}
}
