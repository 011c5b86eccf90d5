/*
 * Holds the text of one beneficiary request as a mutable bean. Every field is a String that starts
 * as null, and get/set pairs return or store the reference unchanged. No method validates, trims,
 * converts or cross-checks values, so any rule is left to whatever reads the object. That includes
 * the format patterns carried in the regex fields, the accepted flag spellings and the amount
 * formats. Callers create an instance with the no-argument constructor, fill it through setters in
 * any order and read it back through getters; nothing depends on call order. toString renders a
 * bracketed name = value list with the reauth password masked.
 */
package com.peltedex.openapi.model.beneficiaries;

/**
 * No constructor is declared, so the compiler's public no-argument constructor is the only way to
 * create an instance. The class overrides neither equals nor hashCode, so two requests holding
 * identical values are unequal under equals and both stay in a HashSet; compare field by field
 * when value equality is needed. The fields have no synchronization, so an instance being filled
 * on one thread should not be read on another without outside coordination.
 */
public class BeneficiaryRequest {
	/**
	 * The four payment detail fields are separate slots numbered 1 to 4. Nothing here joins them,
	 * orders them or limits their length, so a caller that needs one combined text must read all
	 * four itself. Declaring them from 4 down to 1 has no effect on any method.
	 */
	private String payment_detail_4;

	private String payment_detail_3;

	private String payment_detail_2;

	private String payment_detail_1;

	/**
	 * bo_branch_code has no link in code to brch_code or branch_name further down. Setting one
	 * leaves the others as they were, so a caller that needs them to agree must set each one.
	 */
	private String bo_branch_code;

	/**
	 * Held as free text rather than an enum, so any value, including a misspelled one, is accepted
	 * and returned unchanged.
	 */
	private String swift_charges_type;

	/**
	 * The intermediary_bank_* fields, the inter_bank_* fields and the _rtgs and _meps intermediary
	 * variants below are each stored on their own. No method chooses between them or copies one
	 * set into another.
	 */
	private String intermediary_bank_name;

	/**
	 * account_no, account_no_mt202, account_id and bo_account_id are four independent values, and
	 * updating one does not touch the others. None is checked against a pattern, even though
	 * pattern strings are carried in other fields of the same request.
	 */
	private String account_no;

	/**
	 * Stored and printed by toString like any other field; the class attaches no hiding or display
	 * behavior to it.
	 */
	private String return_comment_hidden;

	private String inter_bank_routing_no;

	/**
	 * Both email fields and additional_email accept any text, including an empty string, several
	 * addresses with separators, or a malformed address; no format check runs on set.
	 */
	private String email_2;

	private String email_1;
	
	/**
	 * Values set here, in intermediary_bank_rtgs_swift_bic_code, in
	 * intermediary_bank_meps_swift_bic_code and in inter_bank_swift are kept apart. The class
	 * never compares or reconciles the fields whose names contain bic or swift.
	 */
	private String bank_bic_code_rtgs;
	
	/**
	 * counterparty_name, counterparty_name_2 and counterparty_name_3 are separate slots that no
	 * method concatenates, and counterparty_nickname is yet another independent value.
	 */
	private String counterparty_name_3;
	
	private String bank_iso_code_meps;
	
	/**
	 * swiftregexValue and swiftBicCodeRegexValue are two different fields despite similar names,
	 * with getters getSwiftregexValue and getSwiftBicCodeRegexValue; setting one leaves the other
	 * null. This class holds the pattern as text only and never compiles or applies it, so an
	 * invalid pattern is accepted without error.
	 */
	private String swiftregexValue;
	
	private String intermediary_bank_dom;
	
	private String fax;
	
	private String counterparty_name_2;
	
	/**
	 * allowedProducts and includedIBANProducts are single strings, not collections. If they carry
	 * several entries, the separator format is whatever the caller chose, and this class never
	 * splits or checks it.
	 */
	private String allowedProducts;
	
	/**
	 * intermediary_flag is stored independently of the intermediary bank fields. Changing the flag
	 * neither clears nor requires those fields, so earlier intermediary values remain after the
	 * flag is changed.
	 */
	private String intermediary_flag;
	
	private String intermediary_bank_meps_name;
	
	private String counterparty_nickname;
	
	private String counterparty_name;

	/**
	 * ordering_customer_country, ordering_customer_dom, ordering_customer_address_1,
	 * ordering_customer_name and ordering_customer_act_no are grouped only by name; no method
	 * reads or writes them together.
	 */
	private String ordering_customer_country;
	
	private String bank_ifsc_address_line_1;
	
	private String ordering_customer_dom;
	
	private String bank_ifsc_address_line_2;
	
	/**
	 * bo_account_currency, cur_code, threshold_cur_code and account_cur_code are four separate
	 * currency-named strings. No case folding or length check is applied, so 'usd' and 'USD' are
	 * kept as different values.
	 */
	private String bo_account_currency;

	private String cnaps_bank_name;

	private String bank_ifsc_code;

	/**
	 * user_id and company_id are held as strings, so an identifier such as '00123' keeps its
	 * leading zeros, which converting to a number would drop.
	 */
	private String user_id;

	private String phone;

	private String payee_ref;

	private String beneficiary_addr_regex_meps;

	private String intermediary_bank_rtgs_swift_bic_code;

	private String account_no_mt202;

	private String dom;

	private String inter_bank_name;

	private String intermediary_bank_meps_dom;

	/**
	 * pre_approved and active_flag are text flags, not booleans. Values such as 'Y', 'y' and
	 * 'true' are stored exactly as given, so readers must decide which spellings count as set.
	 */
	private String pre_approved;

	private String active_flag;

	private String cur_code;

	private String intermediary_bank_address_line_2;

	private String intermediary_bank_address_line_1;

	private String inter_bank_country;

	private String brch_code;

	private String bank_ifsc_name;

	/**
	 * address_line_1 to address_line_3, the five mailing_address_line fields and the single
	 * mailing_address field are all separate. mailing_address is not built from the line fields,
	 * and setting the lines leaves it null.
	 */
	private String address_line_1;

	private String beneficiary_account_regex_meps;

	private String address_line_3;

	private String address_line_2;

	private String bank_instituion_label;

	private String bank_address_line_1;

	private String bank_address_line_2;

	/**
	 * addressStartCharsRegex, regexAddressValue and regexValue are pattern strings carried on the
	 * request but never compiled here. A value like '[a-z', which would fail Pattern.compile, is
	 * stored without complaint and fails only where a reader compiles it.
	 */
	private String addressStartCharsRegex;

	private String bank_code;

	private String bank_iso_code;

	private String mailing_address_line_1;

	private String inter_bank_swift;

	private String mailing_address_line_2;

	private String mailing_address_line_3;

	private String bo_account_type;

	private String mailing_address_line_4;

	private String mailing_address_line_5;

	private String intermediary_bank_rtgs_address_line_1;

	private String intermediary_bank_rtgs_address_line_2;

	/**
	 * The six special_routing fields are declared and accessed out of numeric order (2, 1, 4, 3,
	 * 6, 5). The order has no effect, because each index is read and written only through its own
	 * getter and setter.
	 */
	private String special_routing_2;

	private String account_id;

	private String special_routing_1;

	private String special_routing_4;

	private String special_routing_3;

	private String special_routing_6;

	private String special_routing_5;

	/**
	 * branch_address is a single string kept alongside branch_address_line_1 and
	 * branch_address_line_2, and neither form is built from the other.
	 */
	private String branch_address;

	private String intermediary_bank_rtgs_dom;

	private String ordering_customer_address_1;

	private String postal_code;

	private String bo_product_type;

	/**
	 * entity and entity_size are plain text; entity_size is not parsed as a number, so '10' and
	 * '010' are distinct values.
	 */
	private String entity;

	private String bank_code_country;

	private String bene_details_country;

	/**
	 * country sits among several country-named fields, including bank_code_country,
	 * bene_details_country, beneficiary_country, bene_country and intermediary_bank_country. None
	 * is derived from another, so a request can carry a different value in each.
	 */
	private String country;

	private String beneficiary_name_label_with_out_address;

	private String ordering_customer_name;

	private String intermediary_bank_country;

	private String bene_details_postal_code;

	private String branch_dom;

	/**
	 * Despite their constant-style names, both DUPLICATE_* fields are ordinary per-instance
	 * fields, neither static nor final. Each request has its own value, and setters can change it
	 * at any time.
	 */
	private String DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG;

	private String bank_dom;

	private String DUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG;

	private String inter_bank_dom;

	/**
	 * reauth_password is held as a plain String for the life of the object. Only toString masks
	 * it; getReauth_password returns the clear value.
	 */
	private String reauth_password;

	/**
	 * threshold_amt is text, not a number, so comparing two amounts with String.compareTo orders
	 * them by characters. For example, '900' sorts after '1000' because '9' is greater than '1',
	 * so parse the amounts before comparing them.
	 */
	private String threshold_amt;

	private String includedIBANProducts;

	private String intermediary_bank_meps_country;

	private String swiftBicCodeRegexValue;

	private String beneficiary_country;

	private String bene_nra_flag;

	private String beneficiary_account_regex_mups;

	private String regexAddressValue;

	private String mailing_address;

	private String beneficiary_id;

	private String bank_ifsc_city;

	private String intermediary_bank_meps_swift_bic_code;

	private String bo_account_id;

	private String threshold_cur_code;

	private String bank_name_label_with_out_address;

	private String entity_size;

	private String regexValue;

	/**
	 * Account, account-name and address pattern fields come in several suffixed variants (_rtgs,
	 * _meps, _mups, and one unsuffixed account pattern). Which variant applies is not decided
	 * here, and all of them are stored side by side.
	 */
	private String beneficiary_account_regex_rtgs;

	private String additional_email;

	private String mailing_name;

	private String cust_ref;

	/**
	 * bank_name_label, bank_name_label_with_out_address, beneficiary_name_label and the other
	 * *_label fields are stored text; the class does not compose them from bank_name or the
	 * address fields.
	 */
	private String bank_name_label;

	private String intermediary_bank_swift_bic_code;

	/**
	 * The clearing code description is not derived from intermediary_bank_clearing_code, so both
	 * must be set and they can disagree.
	 */
	private String intermediary_bank_clearing_code_desc;

	private String intermediary_bank_rtgs_name;

	private String beneficiary_account_regex;

	/**
	 * bank_routing_no and inter_bank_routing_no are strings, so routing values keep leading zeros
	 * and any embedded spaces or dashes exactly as set.
	 */
	private String bank_routing_no;

	private String reauth_popup_non_pab_flag;

	private String branch_address_line_1;

	private String branch_address_line_2;

	private String description;

	private String beneficiary_accname_regex_meps;

	private String company_abbv_name;

	private String branch_name;

	private String inter_bank_address_1;

	private String bank_name;

	/**
	 * cnaps_bank_code and cnaps_bank_name are independent fields; setting the code does not fill
	 * in the name.
	 */
	private String cnaps_bank_code;

	private String intermediary_bank_clearing_code;

	private String beneficiary_accname_regex_mups;

	private String beneficiary_addr_regex_rtgs;

	private String beneficiary_accname_regex_rtgs;

	private String bene_country;

	private String beneficiary_instituion_label;

	private String additional_fax;

	/**
	 * product_type and bo_product_type are separate values, and neither is checked against
	 * allowedProducts or includedIBANProducts.
	 */
	private String product_type;

	private String intermediary_bank_rtgs_country;

	private String intermediary_bank_meps_address_line_2;

	private String intermediary_bank_meps_address_line_1;

	private String beneficiary_name_label;

	/**
	 * iso_code, bank_iso_code and bank_iso_code_meps are three unrelated fields from this class's
	 * point of view.
	 */
	private String iso_code;

	private String ordering_customer_act_no;
	
	private String company_id;
	
	private String account_cur_code;

	/**
	 * Getters hand back the stored reference directly, so an unset field yields null. A caller
	 * that calls trim, equals or length on the result must check for null first, or it gets a
	 * NullPointerException.
	 */
	public String getPayment_detail_4() {
		return payment_detail_4;
	}

	/**
	 * Setters accept any value, including null or an empty string, and a later call simply
	 * overwrites the earlier one. No change is recorded and no other field is updated.
	 */
	public void setPayment_detail_4(String payment_detail_4) {
		// The this qualifier is required because the parameter has the same name as the field.
		// Without it the statement would assign the parameter to itself and the field would stay
		// null.
		this.payment_detail_4 = payment_detail_4;
	}

	public String getPayment_detail_3() {
		return payment_detail_3;
	}

	public void setPayment_detail_3(String payment_detail_3) {
		this.payment_detail_3 = payment_detail_3;
	}

	public String getPayment_detail_2() {
		return payment_detail_2;
	}

	public void setPayment_detail_2(String payment_detail_2) {
		this.payment_detail_2 = payment_detail_2;
	}

	public String getPayment_detail_1() {
		return payment_detail_1;
	}

	public void setPayment_detail_1(String payment_detail_1) {
		this.payment_detail_1 = payment_detail_1;
	}

	public String getBo_branch_code() {
		return bo_branch_code;
	}

	public void setBo_branch_code(String bo_branch_code) {
		this.bo_branch_code = bo_branch_code;
	}

	public String getSwift_charges_type() {
		return swift_charges_type;
	}

	public void setSwift_charges_type(String swift_charges_type) {
		this.swift_charges_type = swift_charges_type;
	}

	public String getIntermediary_bank_name() {
		return intermediary_bank_name;
	}

	public void setIntermediary_bank_name(String intermediary_bank_name) {
		this.intermediary_bank_name = intermediary_bank_name;
	}

	public String getAccount_no() {
		return account_no;
	}

	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}

	public String getReturn_comment_hidden() {
		return return_comment_hidden;
	}

	public void setReturn_comment_hidden(String return_comment_hidden) {
		this.return_comment_hidden = return_comment_hidden;
	}

	public String getInter_bank_routing_no() {
		return inter_bank_routing_no;
	}

	public void setInter_bank_routing_no(String inter_bank_routing_no) {
		this.inter_bank_routing_no = inter_bank_routing_no;
	}

	public String getEmail_2() {
		return email_2;
	}

	public void setEmail_2(String email_2) {
		this.email_2 = email_2;
	}

	public String getEmail_1() {
		return email_1;
	}
	
	/**
	 * getAccount_cur_code sits between getEmail_1 and setEmail_1, and company_id's accessors sit
	 * inside the counterparty_name_3 pair. Source order of methods has no effect, so these pairs
	 * can be moved freely.
	 */
	public String getAccount_cur_code() {
		return account_cur_code;
	}

	public void setAccount_cur_code(String account_cur_code) {
		this.account_cur_code = account_cur_code;
	}

	public void setEmail_1(String email_1) {
		this.email_1 = email_1;
	}

	public String getBank_bic_code_rtgs() {
		return bank_bic_code_rtgs;
	}

	public void setBank_bic_code_rtgs(String bank_bic_code_rtgs) {
		this.bank_bic_code_rtgs = bank_bic_code_rtgs;
	}

	public String getCounterparty_nickname() {
		return counterparty_nickname;
	}

	public void setCounterparty_nickname(String counterparty_nickname) {
		this.counterparty_nickname = counterparty_nickname;
	}

	public String getCounterparty_name_3() {
		return counterparty_name_3;
	}
	
	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public void setCounterparty_name_3(String counterparty_name_3) {
		this.counterparty_name_3 = counterparty_name_3;
	}

	public String getBank_iso_code_meps() {
		return bank_iso_code_meps;
	}

	public void setBank_iso_code_meps(String bank_iso_code_meps) {
		this.bank_iso_code_meps = bank_iso_code_meps;
	}

	public String getSwiftregexValue() {
		return swiftregexValue;
	}

	public void setSwiftregexValue(String swiftregexValue) {
		this.swiftregexValue = swiftregexValue;
	}

	public String getIntermediary_bank_dom() {
		return intermediary_bank_dom;
	}

	public void setIntermediary_bank_dom(String intermediary_bank_dom) {
		this.intermediary_bank_dom = intermediary_bank_dom;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getCounterparty_name_2() {
		return counterparty_name_2;
	}

	public void setCounterparty_name_2(String counterparty_name_2) {
		this.counterparty_name_2 = counterparty_name_2;
	}

	public String getAllowedProducts() {
		return allowedProducts;
	}

	public void setAllowedProducts(String allowedProducts) {
		this.allowedProducts = allowedProducts;
	}

	public String getIntermediary_flag() {
		return intermediary_flag;
	}

	public void setIntermediary_flag(String intermediary_flag) {
		this.intermediary_flag = intermediary_flag;
	}

	public String getIntermediary_bank_meps_name() {
		return intermediary_bank_meps_name;
	}

	public void setIntermediary_bank_meps_name(String intermediary_bank_meps_name) {
		this.intermediary_bank_meps_name = intermediary_bank_meps_name;
	}

	public String getCounterparty_name() {
		return counterparty_name;
	}

	public void setCounterparty_name(String counterparty_name) {
		this.counterparty_name = counterparty_name;
	}

	public String getOrdering_customer_country() {
		return ordering_customer_country;
	}

	public void setOrdering_customer_country(String ordering_customer_country) {
		this.ordering_customer_country = ordering_customer_country;
	}

	public String getBank_ifsc_address_line_1() {
		return bank_ifsc_address_line_1;
	}

	public void setBank_ifsc_address_line_1(String bank_ifsc_address_line_1) {
		this.bank_ifsc_address_line_1 = bank_ifsc_address_line_1;
	}

	public String getOrdering_customer_dom() {
		return ordering_customer_dom;
	}

	public void setOrdering_customer_dom(String ordering_customer_dom) {
		this.ordering_customer_dom = ordering_customer_dom;
	}

	public String getBank_ifsc_address_line_2() {
		return bank_ifsc_address_line_2;
	}

	public void setBank_ifsc_address_line_2(String bank_ifsc_address_line_2) {
		this.bank_ifsc_address_line_2 = bank_ifsc_address_line_2;
	}

	public String getBo_account_currency() {
		return bo_account_currency;
	}

	public void setBo_account_currency(String bo_account_currency) {
		this.bo_account_currency = bo_account_currency;
	}

	public String getCnaps_bank_name() {
		return cnaps_bank_name;
	}

	public void setCnaps_bank_name(String cnaps_bank_name) {
		this.cnaps_bank_name = cnaps_bank_name;
	}

	/**
	 * Returns the code as set; nothing fills bank_ifsc_name, bank_ifsc_city or the bank_ifsc
	 * address lines from it.
	 */
	public String getBank_ifsc_code() {
		return bank_ifsc_code;
	}

	public void setBank_ifsc_code(String bank_ifsc_code) {
		this.bank_ifsc_code = bank_ifsc_code;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPayee_ref() {
		return payee_ref;
	}

	public void setPayee_ref(String payee_ref) {
		this.payee_ref = payee_ref;
	}

	public String getBeneficiary_addr_regex_meps() {
		return beneficiary_addr_regex_meps;
	}

	public void setBeneficiary_addr_regex_meps(String beneficiary_addr_regex_meps) {
		this.beneficiary_addr_regex_meps = beneficiary_addr_regex_meps;
	}

	public String getIntermediary_bank_rtgs_swift_bic_code() {
		return intermediary_bank_rtgs_swift_bic_code;
	}

	public void setIntermediary_bank_rtgs_swift_bic_code(String intermediary_bank_rtgs_swift_bic_code) {
		this.intermediary_bank_rtgs_swift_bic_code = intermediary_bank_rtgs_swift_bic_code;
	}

	public String getAccount_no_mt202() {
		return account_no_mt202;
	}

	public void setAccount_no_mt202(String account_no_mt202) {
		this.account_no_mt202 = account_no_mt202;
	}

	public String getDom() {
		return dom;
	}

	public void setDom(String dom) {
		this.dom = dom;
	}

	public String getInter_bank_name() {
		return inter_bank_name;
	}

	public void setInter_bank_name(String inter_bank_name) {
		this.inter_bank_name = inter_bank_name;
	}

	public String getIntermediary_bank_meps_dom() {
		return intermediary_bank_meps_dom;
	}

	public void setIntermediary_bank_meps_dom(String intermediary_bank_meps_dom) {
		this.intermediary_bank_meps_dom = intermediary_bank_meps_dom;
	}

	public String getPre_approved() {
		return pre_approved;
	}

	public void setPre_approved(String pre_approved) {
		this.pre_approved = pre_approved;
	}

	/**
	 * Returns the flag text unchanged. "Y".equals(getActive_flag()) is false for null without
	 * throwing, while getActive_flag().equals("Y") throws a NullPointerException on null.
	 */
	public String getActive_flag() {
		return active_flag;
	}

	public void setActive_flag(String active_flag) {
		this.active_flag = active_flag;
	}

	public String getCur_code() {
		return cur_code;
	}

	public void setCur_code(String cur_code) {
		this.cur_code = cur_code;
	}

	public String getIntermediary_bank_address_line_2() {
		return intermediary_bank_address_line_2;
	}

	public void setIntermediary_bank_address_line_2(String intermediary_bank_address_line_2) {
		this.intermediary_bank_address_line_2 = intermediary_bank_address_line_2;
	}

	public String getIntermediary_bank_address_line_1() {
		return intermediary_bank_address_line_1;
	}

	public void setIntermediary_bank_address_line_1(String intermediary_bank_address_line_1) {
		this.intermediary_bank_address_line_1 = intermediary_bank_address_line_1;
	}

	public String getInter_bank_country() {
		return inter_bank_country;
	}

	public void setInter_bank_country(String inter_bank_country) {
		this.inter_bank_country = inter_bank_country;
	}

	public String getBrch_code() {
		return brch_code;
	}

	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}

	public String getBank_ifsc_name() {
		return bank_ifsc_name;
	}

	public void setBank_ifsc_name(String bank_ifsc_name) {
		this.bank_ifsc_name = bank_ifsc_name;
	}

	public String getAddress_line_1() {
		return address_line_1;
	}

	public void setAddress_line_1(String address_line_1) {
		this.address_line_1 = address_line_1;
	}

	public String getBeneficiary_account_regex_meps() {
		return beneficiary_account_regex_meps;
	}

	public void setBeneficiary_account_regex_meps(String beneficiary_account_regex_meps) {
		this.beneficiary_account_regex_meps = beneficiary_account_regex_meps;
	}

	public String getAddress_line_3() {
		return address_line_3;
	}

	public void setAddress_line_3(String address_line_3) {
		this.address_line_3 = address_line_3;
	}

	public String getAddress_line_2() {
		return address_line_2;
	}

	public void setAddress_line_2(String address_line_2) {
		this.address_line_2 = address_line_2;
	}

	public String getBank_instituion_label() {
		return bank_instituion_label;
	}

	public void setBank_instituion_label(String bank_instituion_label) {
		this.bank_instituion_label = bank_instituion_label;
	}

	public String getBank_address_line_1() {
		return bank_address_line_1;
	}

	public void setBank_address_line_1(String bank_address_line_1) {
		this.bank_address_line_1 = bank_address_line_1;
	}

	public String getBank_address_line_2() {
		return bank_address_line_2;
	}

	public void setBank_address_line_2(String bank_address_line_2) {
		this.bank_address_line_2 = bank_address_line_2;
	}

	public String getAddressStartCharsRegex() {
		return addressStartCharsRegex;
	}

	public void setAddressStartCharsRegex(String addressStartCharsRegex) {
		this.addressStartCharsRegex = addressStartCharsRegex;
	}

	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}

	public String getBank_iso_code() {
		return bank_iso_code;
	}

	public void setBank_iso_code(String bank_iso_code) {
		this.bank_iso_code = bank_iso_code;
	}

	public String getMailing_address_line_1() {
		return mailing_address_line_1;
	}

	public void setMailing_address_line_1(String mailing_address_line_1) {
		this.mailing_address_line_1 = mailing_address_line_1;
	}

	public String getInter_bank_swift() {
		return inter_bank_swift;
	}

	public void setInter_bank_swift(String inter_bank_swift) {
		this.inter_bank_swift = inter_bank_swift;
	}

	public String getMailing_address_line_2() {
		return mailing_address_line_2;
	}

	public void setMailing_address_line_2(String mailing_address_line_2) {
		this.mailing_address_line_2 = mailing_address_line_2;
	}

	public String getMailing_address_line_3() {
		return mailing_address_line_3;
	}

	public void setMailing_address_line_3(String mailing_address_line_3) {
		this.mailing_address_line_3 = mailing_address_line_3;
	}

	public String getBo_account_type() {
		return bo_account_type;
	}

	public void setBo_account_type(String bo_account_type) {
		this.bo_account_type = bo_account_type;
	}

	public String getMailing_address_line_4() {
		return mailing_address_line_4;
	}

	public void setMailing_address_line_4(String mailing_address_line_4) {
		this.mailing_address_line_4 = mailing_address_line_4;
	}

	public String getMailing_address_line_5() {
		return mailing_address_line_5;
	}

	public void setMailing_address_line_5(String mailing_address_line_5) {
		this.mailing_address_line_5 = mailing_address_line_5;
	}

	public String getIntermediary_bank_rtgs_address_line_1() {
		return intermediary_bank_rtgs_address_line_1;
	}

	public void setIntermediary_bank_rtgs_address_line_1(String intermediary_bank_rtgs_address_line_1) {
		this.intermediary_bank_rtgs_address_line_1 = intermediary_bank_rtgs_address_line_1;
	}

	public String getIntermediary_bank_rtgs_address_line_2() {
		return intermediary_bank_rtgs_address_line_2;
	}

	public void setIntermediary_bank_rtgs_address_line_2(String intermediary_bank_rtgs_address_line_2) {
		this.intermediary_bank_rtgs_address_line_2 = intermediary_bank_rtgs_address_line_2;
	}

	public String getSpecial_routing_2() {
		return special_routing_2;
	}

	public void setSpecial_routing_2(String special_routing_2) {
		this.special_routing_2 = special_routing_2;
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getSpecial_routing_1() {
		return special_routing_1;
	}

	public void setSpecial_routing_1(String special_routing_1) {
		this.special_routing_1 = special_routing_1;
	}

	public String getSpecial_routing_4() {
		return special_routing_4;
	}

	public void setSpecial_routing_4(String special_routing_4) {
		this.special_routing_4 = special_routing_4;
	}

	public String getSpecial_routing_3() {
		return special_routing_3;
	}

	public void setSpecial_routing_3(String special_routing_3) {
		this.special_routing_3 = special_routing_3;
	}

	public String getSpecial_routing_6() {
		return special_routing_6;
	}

	public void setSpecial_routing_6(String special_routing_6) {
		this.special_routing_6 = special_routing_6;
	}

	public String getSpecial_routing_5() {
		return special_routing_5;
	}

	public void setSpecial_routing_5(String special_routing_5) {
		this.special_routing_5 = special_routing_5;
	}

	public String getBranch_address() {
		return branch_address;
	}

	public void setBranch_address(String branch_address) {
		this.branch_address = branch_address;
	}

	public String getIntermediary_bank_rtgs_dom() {
		return intermediary_bank_rtgs_dom;
	}

	public void setIntermediary_bank_rtgs_dom(String intermediary_bank_rtgs_dom) {
		this.intermediary_bank_rtgs_dom = intermediary_bank_rtgs_dom;
	}

	public String getOrdering_customer_address_1() {
		return ordering_customer_address_1;
	}

	public void setOrdering_customer_address_1(String ordering_customer_address_1) {
		this.ordering_customer_address_1 = ordering_customer_address_1;
	}

	public String getPostal_code() {
		return postal_code;
	}

	public void setPostal_code(String postal_code) {
		this.postal_code = postal_code;
	}

	public String getBo_product_type() {
		return bo_product_type;
	}

	public void setBo_product_type(String bo_product_type) {
		this.bo_product_type = bo_product_type;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getBank_code_country() {
		return bank_code_country;
	}

	public void setBank_code_country(String bank_code_country) {
		this.bank_code_country = bank_code_country;
	}

	public String getBene_details_country() {
		return bene_details_country;
	}

	public void setBene_details_country(String bene_details_country) {
		this.bene_details_country = bene_details_country;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getBeneficiary_name_label_with_out_address() {
		return beneficiary_name_label_with_out_address;
	}

	public void setBeneficiary_name_label_with_out_address(String beneficiary_name_label_with_out_address) {
		this.beneficiary_name_label_with_out_address = beneficiary_name_label_with_out_address;
	}

	public String getOrdering_customer_name() {
		return ordering_customer_name;
	}

	public void setOrdering_customer_name(String ordering_customer_name) {
		this.ordering_customer_name = ordering_customer_name;
	}

	public String getIntermediary_bank_country() {
		return intermediary_bank_country;
	}

	public void setIntermediary_bank_country(String intermediary_bank_country) {
		this.intermediary_bank_country = intermediary_bank_country;
	}

	public String getBene_details_postal_code() {
		return bene_details_postal_code;
	}

	public void setBene_details_postal_code(String bene_details_postal_code) {
		this.bene_details_postal_code = bene_details_postal_code;
	}

	public String getBranch_dom() {
		return branch_dom;
	}

	public void setBranch_dom(String branch_dom) {
		this.branch_dom = branch_dom;
	}

	public String getDUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG() {
		return DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG;
	}

	public void setDUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG(String DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG) {
		this.DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG = DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG;
	}

	public String getBank_dom() {
		return bank_dom;
	}

	public void setBank_dom(String bank_dom) {
		this.bank_dom = bank_dom;
	}

	public String getDUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG() {
		return DUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG;
	}

	public void setDUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG(
			String DUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG) {
		this.DUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG = DUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG;
	}

	public String getInter_bank_dom() {
		return inter_bank_dom;
	}

	public void setInter_bank_dom(String inter_bank_dom) {
		this.inter_bank_dom = inter_bank_dom;
	}

	/**
	 * Returns the unmasked password, so anything that prints this getter's result, rather than
	 * toString, shows the clear value.
	 */
	public String getReauth_password() {
		return reauth_password;
	}

	public void setReauth_password(String reauth_password) {
		this.reauth_password = reauth_password;
	}

	/**
	 * Callers that need a number must parse the text themselves. new BigDecimal("1000.50")
	 * succeeds, new BigDecimal("1,000.50") throws NumberFormatException, and a null value makes
	 * that constructor throw NullPointerException.
	 */
	public String getThreshold_amt() {
		return threshold_amt;
	}

	public void setThreshold_amt(String threshold_amt) {
		this.threshold_amt = threshold_amt;
	}

	public String getIncludedIBANProducts() {
		return includedIBANProducts;
	}

	public void setIncludedIBANProducts(String includedIBANProducts) {
		this.includedIBANProducts = includedIBANProducts;
	}

	public String getIntermediary_bank_meps_country() {
		return intermediary_bank_meps_country;
	}

	public void setIntermediary_bank_meps_country(String intermediary_bank_meps_country) {
		this.intermediary_bank_meps_country = intermediary_bank_meps_country;
	}

	public String getSwiftBicCodeRegexValue() {
		return swiftBicCodeRegexValue;
	}

	public void setSwiftBicCodeRegexValue(String swiftBicCodeRegexValue) {
		this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
	}

	public String getBeneficiary_country() {
		return beneficiary_country;
	}

	public void setBeneficiary_country(String beneficiary_country) {
		this.beneficiary_country = beneficiary_country;
	}

	public String getBene_nra_flag() {
		return bene_nra_flag;
	}

	public void setBene_nra_flag(String bene_nra_flag) {
		this.bene_nra_flag = bene_nra_flag;
	}

	public String getBeneficiary_account_regex_mups() {
		return beneficiary_account_regex_mups;
	}

	public void setBeneficiary_account_regex_mups(String beneficiary_account_regex_mups) {
		this.beneficiary_account_regex_mups = beneficiary_account_regex_mups;
	}

	public String getRegexAddressValue() {
		return regexAddressValue;
	}

	public void setRegexAddressValue(String regexAddressValue) {
		this.regexAddressValue = regexAddressValue;
	}

	public String getMailing_address() {
		return mailing_address;
	}

	public void setMailing_address(String mailing_address) {
		this.mailing_address = mailing_address;
	}

	public String getBeneficiary_id() {
		return beneficiary_id;
	}

	public void setBeneficiary_id(String beneficiary_id) {
		this.beneficiary_id = beneficiary_id;
	}

	public String getBank_ifsc_city() {
		return bank_ifsc_city;
	}

	public void setBank_ifsc_city(String bank_ifsc_city) {
		this.bank_ifsc_city = bank_ifsc_city;
	}

	public String getIntermediary_bank_meps_swift_bic_code() {
		return intermediary_bank_meps_swift_bic_code;
	}

	public void setIntermediary_bank_meps_swift_bic_code(String intermediary_bank_meps_swift_bic_code) {
		this.intermediary_bank_meps_swift_bic_code = intermediary_bank_meps_swift_bic_code;
	}

	public String getBo_account_id() {
		return bo_account_id;
	}

	public void setBo_account_id(String bo_account_id) {
		this.bo_account_id = bo_account_id;
	}

	public String getThreshold_cur_code() {
		return threshold_cur_code;
	}

	public void setThreshold_cur_code(String threshold_cur_code) {
		this.threshold_cur_code = threshold_cur_code;
	}

	public String getBank_name_label_with_out_address() {
		return bank_name_label_with_out_address;
	}

	public void setBank_name_label_with_out_address(String bank_name_label_with_out_address) {
		this.bank_name_label_with_out_address = bank_name_label_with_out_address;
	}

	public String getEntity_size() {
		return entity_size;
	}

	public void setEntity_size(String entity_size) {
		this.entity_size = entity_size;
	}

	public String getRegexValue() {
		return regexValue;
	}

	public void setRegexValue(String regexValue) {
		this.regexValue = regexValue;
	}

	public String getBeneficiary_account_regex_rtgs() {
		return beneficiary_account_regex_rtgs;
	}

	public void setBeneficiary_account_regex_rtgs(String beneficiary_account_regex_rtgs) {
		this.beneficiary_account_regex_rtgs = beneficiary_account_regex_rtgs;
	}

	public String getAdditional_email() {
		return additional_email;
	}

	public void setAdditional_email(String additional_email) {
		this.additional_email = additional_email;
	}

	public String getMailing_name() {
		return mailing_name;
	}

	public void setMailing_name(String mailing_name) {
		this.mailing_name = mailing_name;
	}

	public String getCust_ref() {
		return cust_ref;
	}

	public void setCust_ref(String cust_ref) {
		this.cust_ref = cust_ref;
	}

	public String getBank_name_label() {
		return bank_name_label;
	}

	public void setBank_name_label(String bank_name_label) {
		this.bank_name_label = bank_name_label;
	}

	public String getIntermediary_bank_swift_bic_code() {
		return intermediary_bank_swift_bic_code;
	}

	public void setIntermediary_bank_swift_bic_code(String intermediary_bank_swift_bic_code) {
		this.intermediary_bank_swift_bic_code = intermediary_bank_swift_bic_code;
	}

	public String getIntermediary_bank_clearing_code_desc() {
		return intermediary_bank_clearing_code_desc;
	}

	public void setIntermediary_bank_clearing_code_desc(String intermediary_bank_clearing_code_desc) {
		this.intermediary_bank_clearing_code_desc = intermediary_bank_clearing_code_desc;
	}

	public String getIntermediary_bank_rtgs_name() {
		return intermediary_bank_rtgs_name;
	}

	public void setIntermediary_bank_rtgs_name(String intermediary_bank_rtgs_name) {
		this.intermediary_bank_rtgs_name = intermediary_bank_rtgs_name;
	}

	public String getBeneficiary_account_regex() {
		return beneficiary_account_regex;
	}

	public void setBeneficiary_account_regex(String beneficiary_account_regex) {
		this.beneficiary_account_regex = beneficiary_account_regex;
	}

	public String getBank_routing_no() {
		return bank_routing_no;
	}

	public void setBank_routing_no(String bank_routing_no) {
		this.bank_routing_no = bank_routing_no;
	}

	/**
	 * reauth_popup_non_pab_flag is stored apart from reauth_password; setting the flag neither
	 * requires nor clears the password.
	 */
	public String getReauth_popup_non_pab_flag() {
		return reauth_popup_non_pab_flag;
	}

	public void setReauth_popup_non_pab_flag(String reauth_popup_non_pab_flag) {
		this.reauth_popup_non_pab_flag = reauth_popup_non_pab_flag;
	}

	public String getBranch_address_line_1() {
		return branch_address_line_1;
	}

	public void setBranch_address_line_1(String branch_address_line_1) {
		this.branch_address_line_1 = branch_address_line_1;
	}

	public String getBranch_address_line_2() {
		return branch_address_line_2;
	}

	public void setBranch_address_line_2(String branch_address_line_2) {
		this.branch_address_line_2 = branch_address_line_2;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBeneficiary_accname_regex_meps() {
		return beneficiary_accname_regex_meps;
	}

	public void setBeneficiary_accname_regex_meps(String beneficiary_accname_regex_meps) {
		this.beneficiary_accname_regex_meps = beneficiary_accname_regex_meps;
	}

	public String getCompany_abbv_name() {
		return company_abbv_name;
	}

	public void setCompany_abbv_name(String company_abbv_name) {
		this.company_abbv_name = company_abbv_name;
	}

	public String getBranch_name() {
		return branch_name;
	}

	public void setBranch_name(String branch_name) {
		this.branch_name = branch_name;
	}

	public String getInter_bank_address_1() {
		return inter_bank_address_1;
	}

	public void setInter_bank_address_1(String inter_bank_address_1) {
		this.inter_bank_address_1 = inter_bank_address_1;
	}

	/**
	 * bank_name is separate from bank_name_label, cnaps_bank_name, bank_ifsc_name and
	 * inter_bank_name, and this getter never falls back to any of them when it is null.
	 */
	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getCnaps_bank_code() {
		return cnaps_bank_code;
	}

	public void setCnaps_bank_code(String cnaps_bank_code) {
		this.cnaps_bank_code = cnaps_bank_code;
	}

	public String getIntermediary_bank_clearing_code() {
		return intermediary_bank_clearing_code;
	}

	public void setIntermediary_bank_clearing_code(String intermediary_bank_clearing_code) {
		this.intermediary_bank_clearing_code = intermediary_bank_clearing_code;
	}

	public String getBeneficiary_accname_regex_mups() {
		return beneficiary_accname_regex_mups;
	}

	public void setBeneficiary_accname_regex_mups(String beneficiary_accname_regex_mups) {
		this.beneficiary_accname_regex_mups = beneficiary_accname_regex_mups;
	}

	public String getBeneficiary_addr_regex_rtgs() {
		return beneficiary_addr_regex_rtgs;
	}

	public void setBeneficiary_addr_regex_rtgs(String beneficiary_addr_regex_rtgs) {
		this.beneficiary_addr_regex_rtgs = beneficiary_addr_regex_rtgs;
	}

	public String getBeneficiary_accname_regex_rtgs() {
		return beneficiary_accname_regex_rtgs;
	}

	public void setBeneficiary_accname_regex_rtgs(String beneficiary_accname_regex_rtgs) {
		this.beneficiary_accname_regex_rtgs = beneficiary_accname_regex_rtgs;
	}

	public String getBene_country() {
		return bene_country;
	}

	public void setBene_country(String bene_country) {
		this.bene_country = bene_country;
	}

	public String getBeneficiary_instituion_label() {
		return beneficiary_instituion_label;
	}

	public void setBeneficiary_instituion_label(String beneficiary_instituion_label) {
		this.beneficiary_instituion_label = beneficiary_instituion_label;
	}

	public String getAdditional_fax() {
		return additional_fax;
	}

	public void setAdditional_fax(String additional_fax) {
		this.additional_fax = additional_fax;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public String getIntermediary_bank_rtgs_country() {
		return intermediary_bank_rtgs_country;
	}

	public void setIntermediary_bank_rtgs_country(String intermediary_bank_rtgs_country) {
		this.intermediary_bank_rtgs_country = intermediary_bank_rtgs_country;
	}

	public String getIntermediary_bank_meps_address_line_2() {
		return intermediary_bank_meps_address_line_2;
	}

	public void setIntermediary_bank_meps_address_line_2(String intermediary_bank_meps_address_line_2) {
		this.intermediary_bank_meps_address_line_2 = intermediary_bank_meps_address_line_2;
	}

	public String getIntermediary_bank_meps_address_line_1() {
		return intermediary_bank_meps_address_line_1;
	}

	public void setIntermediary_bank_meps_address_line_1(String intermediary_bank_meps_address_line_1) {
		this.intermediary_bank_meps_address_line_1 = intermediary_bank_meps_address_line_1;
	}

	public String getBeneficiary_name_label() {
		return beneficiary_name_label;
	}

	public void setBeneficiary_name_label(String beneficiary_name_label) {
		this.beneficiary_name_label = beneficiary_name_label;
	}

	public String getIso_code() {
		return iso_code;
	}

	public void setIso_code(String iso_code) {
		this.iso_code = iso_code;
	}

	public String getOrdering_customer_act_no() {
		return ordering_customer_act_no;
	}

	public void setOrdering_customer_act_no(String ordering_customer_act_no) {
		this.ordering_customer_act_no = ordering_customer_act_no;
	}

	/**
	 * Builds a single bracketed line of name = value pairs for logs and debugging. The prefix is
	 * the literal ClassPojo, not the class name, so searching logs for BeneficiaryRequest will not
	 * find these lines. Pairs follow the order written here, which differs from declaration order:
	 * account_cur_code and company_id come right after account_no, and counterparty_nickname comes
	 * after intermediary_bank_meps_name.
	 */
	@Override
	public String toString() {
		// Each call concatenates the values afresh, so its cost grows with the total text held,
		// and a null field prints as the word null. reauth_password is the one masked value, and
		// its check is only for null. So 'secret' and an empty string both print ****, whose fixed
		// length hides the real length, while a null password prints null.
		return "ClassPojo [payment_detail_4 = " + payment_detail_4 + ", payment_detail_3 = " + payment_detail_3
				+ ", payment_detail_2 = " + payment_detail_2 + ", payment_detail_1 = " + payment_detail_1
				+ ", bo_branch_code = " + bo_branch_code + ", swift_charges_type = " + swift_charges_type
				+ ", intermediary_bank_name = " + intermediary_bank_name + ", account_no = " + account_no
				+ ",account_cur_code = " + account_cur_code + ", company_id = " + company_id + ", return_comment_hidden = " + return_comment_hidden + ", inter_bank_routing_no = "
				+ inter_bank_routing_no + ", email_2 = " + email_2 + ", email_1 = " + email_1
				+ ", bank_bic_code_rtgs = " + bank_bic_code_rtgs + ", counterparty_name_3 = " + counterparty_name_3
				+ ", bank_iso_code_meps = " + bank_iso_code_meps + ", swiftregexValue = " + swiftregexValue
				+ ", intermediary_bank_dom = " + intermediary_bank_dom + ", fax = " + fax + ", counterparty_name_2 = "
				+ counterparty_name_2 + ", allowedProducts = " + allowedProducts + ", intermediary_flag = "
				+ intermediary_flag + ", intermediary_bank_meps_name = " + intermediary_bank_meps_name+ ",counterparty_nickname = " + counterparty_nickname + ", counterparty_name = " + counterparty_name
				+ ", ordering_customer_country = " + ordering_customer_country + ", bank_ifsc_address_line_1 = "
				+ bank_ifsc_address_line_1 + ", ordering_customer_dom = " + ordering_customer_dom
				+ ", bank_ifsc_address_line_2 = " + bank_ifsc_address_line_2 + ", bo_account_currency = "
				+ bo_account_currency + ", cnaps_bank_name = " + cnaps_bank_name + ", bank_ifsc_code = "
				+ bank_ifsc_code + ", user_id = " + user_id + ", phone = " + phone + ", payee_ref = " + payee_ref
				+ ", beneficiary_addr_regex_meps = " + beneficiary_addr_regex_meps
				+ ", intermediary_bank_rtgs_swift_bic_code = " + intermediary_bank_rtgs_swift_bic_code
				+ ", account_no_mt202 = " + account_no_mt202 + ", dom = " + dom + ", inter_bank_name = "
				+ inter_bank_name + ", intermediary_bank_meps_dom = " + intermediary_bank_meps_dom
				+ ", pre_approved = " + pre_approved + ", active_flag = " + active_flag + ", cur_code = " + cur_code
				+ ", intermediary_bank_address_line_2 = " + intermediary_bank_address_line_2
				+ ", intermediary_bank_address_line_1 = " + intermediary_bank_address_line_1
				+ ", inter_bank_country = " + inter_bank_country + ", brch_code = " + brch_code
				+ ", bank_ifsc_name = " + bank_ifsc_name + ", address_line_1 = " + address_line_1
				+ ", beneficiary_account_regex_meps = " + beneficiary_account_regex_meps + ", address_line_3 = "
				+ address_line_3 + ", address_line_2 = " + address_line_2 + ", bank_instituion_label = "
				+ bank_instituion_label + ", bank_address_line_1 = " + bank_address_line_1 + ", bank_address_line_2 = "
				+ bank_address_line_2 + ", addressStartCharsRegex = " + addressStartCharsRegex + ", bank_code = "
				+ bank_code + ", bank_iso_code = " + bank_iso_code + ", mailing_address_line_1 = "
				+ mailing_address_line_1 + ", inter_bank_swift = " + inter_bank_swift + ", mailing_address_line_2 = "
				+ mailing_address_line_2 + ", mailing_address_line_3 = " + mailing_address_line_3
				+ ", bo_account_type = " + bo_account_type + ", mailing_address_line_4 = " + mailing_address_line_4
				+ ", mailing_address_line_5 = " + mailing_address_line_5
				+ ", intermediary_bank_rtgs_address_line_1 = " + intermediary_bank_rtgs_address_line_1
				+ ", intermediary_bank_rtgs_address_line_2 = " + intermediary_bank_rtgs_address_line_2
				+ ", special_routing_2 = " + special_routing_2 + ", account_id = " + account_id
				+ ", special_routing_1 = " + special_routing_1 + ", special_routing_4 = " + special_routing_4
				+ ", special_routing_3 = " + special_routing_3 + ", special_routing_6 = " + special_routing_6
				+ ", special_routing_5 = " + special_routing_5 + ", branch_address = " + branch_address
				+ ", intermediary_bank_rtgs_dom = " + intermediary_bank_rtgs_dom + ", ordering_customer_address_1 = "
				+ ordering_customer_address_1 + ", postal_code = " + postal_code + ", bo_product_type = "
				+ bo_product_type + ", entity = " + entity + ", bank_code_country = " + bank_code_country
				+ ", bene_details_country = " + bene_details_country + ", country = " + country
				+ ", beneficiary_name_label_with_out_address = " + beneficiary_name_label_with_out_address
				+ ", ordering_customer_name = " + ordering_customer_name + ", intermediary_bank_country = "
				+ intermediary_bank_country + ", bene_details_postal_code = " + bene_details_postal_code
				+ ", branch_dom = " + branch_dom + ", DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG = "
				+ DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG + ", bank_dom = " + bank_dom
				+ ", DUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG = "
				+ DUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG + ", inter_bank_dom = " + inter_bank_dom
				+ ", reauth_password = " + (reauth_password == null ? null : "****") + ", threshold_amt = " + threshold_amt
				+ ", includedIBANProducts = " + includedIBANProducts + ", intermediary_bank_meps_country = "
				+ intermediary_bank_meps_country + ", swiftBicCodeRegexValue = " + swiftBicCodeRegexValue
				+ ", beneficiary_country = " + beneficiary_country + ", bene_nra_flag = " + bene_nra_flag
				+ ", beneficiary_account_regex_mups = " + beneficiary_account_regex_mups + ", regexAddressValue = "
				+ regexAddressValue + ", mailing_address = " + mailing_address + ", beneficiary_id = "
				+ beneficiary_id + ", bank_ifsc_city = " + bank_ifsc_city
				+ ", intermediary_bank_meps_swift_bic_code = " + intermediary_bank_meps_swift_bic_code
				+ ", bo_account_id = " + bo_account_id + ", threshold_cur_code = " + threshold_cur_code
				+ ", bank_name_label_with_out_address = " + bank_name_label_with_out_address + ", entity_size = "
				+ entity_size + ", regexValue = " + regexValue + ", beneficiary_account_regex_rtgs = "
				+ beneficiary_account_regex_rtgs + ", additional_email = " + additional_email + ", mailing_name = "
				+ mailing_name + ", cust_ref = " + cust_ref + ", bank_name_label = " + bank_name_label
				+ ", intermediary_bank_swift_bic_code = " + intermediary_bank_swift_bic_code
				+ ", intermediary_bank_clearing_code_desc = " + intermediary_bank_clearing_code_desc
				+ ", intermediary_bank_rtgs_name = " + intermediary_bank_rtgs_name
				+ ", beneficiary_account_regex = " + beneficiary_account_regex + ", bank_routing_no = "
				+ bank_routing_no + ", reauth_popup_non_pab_flag = " + reauth_popup_non_pab_flag
				+ ", branch_address_line_1 = " + branch_address_line_1 + ", branch_address_line_2 = "
				+ branch_address_line_2 + ", description = " + description + ", beneficiary_accname_regex_meps = "
				+ beneficiary_accname_regex_meps + ", company_abbv_name = " + company_abbv_name + ", branch_name = "
				+ branch_name + ", inter_bank_address_1 = " + inter_bank_address_1 + ", bank_name = " + bank_name
				+ ", cnaps_bank_code = " + cnaps_bank_code + ", intermediary_bank_clearing_code = "
				+ intermediary_bank_clearing_code + ", beneficiary_accname_regex_mups = "
				+ beneficiary_accname_regex_mups + ", beneficiary_addr_regex_rtgs = " + beneficiary_addr_regex_rtgs
				+ ", beneficiary_accname_regex_rtgs = " + beneficiary_accname_regex_rtgs + ", bene_country = "
				+ bene_country + ", beneficiary_instituion_label = " + beneficiary_instituion_label
				+ ", additional_fax = " + additional_fax + ", product_type = " + product_type
				+ ", intermediary_bank_rtgs_country = " + intermediary_bank_rtgs_country
				+ ", intermediary_bank_meps_address_line_2 = " + intermediary_bank_meps_address_line_2
				+ ", intermediary_bank_meps_address_line_1 = " + intermediary_bank_meps_address_line_1
				+ ", beneficiary_name_label = " + beneficiary_name_label + ", iso_code = " + iso_code
				+ ", ordering_customer_act_no = " + ordering_customer_act_no + "]";
	}
}
