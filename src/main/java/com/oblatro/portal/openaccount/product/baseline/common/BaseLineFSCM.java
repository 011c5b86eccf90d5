/*
 * Holds the shared data of a baseline trade transaction as one field object per attribute, with a
 * getter/setter pair for each. Covers issuer references and dates, the buyer, seller, bill-to,
 * ship-to, consignee, consignor and financial-institution parties, the seller's account, several
 * amount/currency pairs and financing flags. It also answers TransactionProduct's generic amount,
 * currency, liability and outstanding accessors by delegating to total_amt, total_cur_code,
 * liab_total_amt and outstanding_total_amt. The generic account accessors return null or do
 * nothing. Amount fields and the ...Name methods refer to other fields by literal strings, so
 * those strings must follow any rename.
 */
package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.TransactionProduct;

/**
 * Abstract, so only subclasses are instantiated; every field below has an inline initialiser, so a
 * new instance starts with a field object for each attribute rather than null.
 */
public abstract class BaseLineFSCM extends TransactionProduct {
	
	
	/**
	 * group_id is built with 34, the same value given to seller_account_id and
	 * seller_account_iban; the integer passed to each StringField differs per attribute and is
	 * fixed here at construction.
	 */
	public StringField group_id = new StringField(34);// group_id
	public StringField template_id = new StringField(20);// template_id
	public StringField issuer_ref_id = new StringField(35);// issuer_ref_id
	/**
	 * iss_date, due_date and amd_date are all built with the no-argument DateField constructor;
	 * amd_no beside them is an IntegerField, so amendment number and amendment date are held as
	 * separate objects.
	 */
	public DateField iss_date = new DateField();// iss_date

	public DateField due_date = new DateField();// due_date
	public DateField amd_date = new DateField();//amd_date
	public IntegerField amd_no = new IntegerField();// amd_no
	/**
	 * Built with 1, as are part_ship and tran_ship, unlike the 35 or 70 given to the name and
	 * address strings.
	 */
	public StringField presentation_flag = new StringField(1);// presentation_flag
	public StringField buyer_abbv_name = new StringField(35);// buyer_abbv_name
	public StringField buyer_name = new StringField(70);// buyer_name
	public StringField buyer_bei = new StringField(11);// buyer_bei
	/**
	 * buyer_bank_bic is built with 11, the same value given to seller_bank_bic, fin_inst_bic,
	 * submitr_bic and every *_bei field.
	 */
	public StringField buyer_bank_bic = new StringField(11);// buyer_bank_bic
	
	public StringField buyer_street_name = new StringField(70);// buyer_street_name
	public StringField buyer_post_code = new StringField(16);// buyer_post_code
	public StringField buyer_town_name = new StringField(35);// buyer_town_name
	public StringField buyer_country_sub_div = new StringField(35);// buyer_country_sub_div
	/**
	 * A CountryCodeField, not a StringField; the getters for bill_to, ship_to, consgn and fin_inst
	 * countries still declare StringField as return type, which compiles only because
	 * CountryCodeField is assignable to StringField.
	 */
	public CountryCodeField buyer_country = new CountryCodeField();// buyer_country
	/**
	 * Built with the no-argument StringField constructor, like seller_reference, full_match,
	 * reqrd_commercial_dataset, reqrd_transport_dataset, data_set_id and final_presentation; the
	 * other strings in this class all pass an integer.
	 */
	public StringField buyer_reference = new StringField();// buyer_reference
	public StringField seller_abbv_name = new StringField(35);// seller_abbv_name
	public StringField seller_name = new StringField(70);// seller_name
	public StringField seller_bei = new StringField(11);// seller_bei
	public StringField seller_bank_bic = new StringField(11);// seller_bank_bic
	public StringField seller_street_name = new StringField(70);// seller_street_name
	public StringField seller_post_code = new StringField(16);// seller_post_code
	public StringField seller_town_name = new StringField(35);// seller_town_name
	public StringField seller_country_sub_div = new StringField(35);// seller_country_sub_div
	public StringField seller_reference = new StringField();// seller_reference
	public CountryCodeField seller_country = new CountryCodeField();// seller_country
	/**
	 * bill_to_abbv_name is built with 70, as are ship_to_abbv_name and consgn_abbv_name, while
	 * buyer_abbv_name, seller_abbv_name and consgnor_abbv_name are built with 35.
	 */
	public StringField bill_to_abbv_name = new StringField(70);// bill_to_abbv_name
	public StringField bill_to_name = new StringField(70);// bill_to_name
	public StringField bill_to_bei = new StringField(11);// bill_to_bei
	public StringField bill_to_street_name = new StringField(70);// bill_to_street_name
	public StringField bill_to_post_code = new StringField(16);// bill_to_post_code
	public StringField bill_to_town_name = new StringField(35);// bill_to_town_name
	public StringField bill_to_country_sub_div = new StringField(35);// bill_to_country_sub_div
	public CountryCodeField bill_to_country = new CountryCodeField();// bill_to_country
	public StringField ship_to_abbv_name = new StringField(70);// ship_to_abbv_name
	public StringField ship_to_name = new StringField(70);// ship_to_name
	public StringField ship_to_bei = new StringField(11);// ship_to_bei
	public StringField ship_to_street_name = new StringField(70);// ship_to_street_name
	public StringField ship_to_post_code = new StringField(16);// ship_to_post_code
	public StringField ship_to_town_name = new StringField(35);// ship_to_town_name
	public StringField ship_to_country_sub_div = new StringField(35);// ship_to_country_sub_div
	public CountryCodeField ship_to_country = new CountryCodeField();// ship_to_country
	public StringField consgn_abbv_name = new StringField(70);// consgn_abbv_name
	public StringField consgn_name = new StringField(70);// consgn_name
	public StringField consgn_bei = new StringField(11);// consgn_bei
	public StringField consgn_street_name = new StringField(70);// consgn_street_name
	public StringField consgn_post_code = new StringField(16);// consgn_post_code
	public StringField consgn_town_name = new StringField(35);// consgn_town_name
	public StringField consgn_country_sub_div = new StringField(35);// consgn_country_sub_div
	public CountryCodeField consgn_country = new CountryCodeField();// consgn_country
	public StringField goods_desc = new StringField(70);// goods_desc
	public StringField part_ship = new StringField(1);// part_ship
	public StringField tran_ship = new StringField(1);// tran_ship
	public DateField last_ship_date = new DateField();// last_ship_date
	/**
	 * nb_mismatch is an IntegerField and full_match a plain StringField, so a count and a separate
	 * flag-like string are held side by side rather than one derived from the other.
	 */
	public IntegerField nb_mismatch = new IntegerField();// nb_mismatch
	public StringField full_match = new StringField();// full_match
	/**
	 * The string passed here is the name of the CurrencyField declared on the next line and the
	 * same literal getCurCodeName returns; renaming total_cur_code without changing this string
	 * and that method would leave them out of step.
	 */
	public AmountField total_amt = new AmountField("total_cur_code");// total_amt
	public CurrencyField total_cur_code = new CurrencyField();// total_cur_code
	public AmountField total_net_amt = new AmountField("total_net_cur_code");// total_net_amt
	public CurrencyField total_net_cur_code = new CurrencyField();// total_net_cur_code
	/**
	 * Each amount below follows the same pattern: order_total_amt names order_total_cur_code,
	 * order_total_net_amt names order_total_net_cur_code, and the accpt_* pair does likewise.
	 */
	public AmountField order_total_amt = new AmountField("order_total_cur_code");// order_total_amt
	public CurrencyField order_total_cur_code = new CurrencyField();// order_total_cur_code
	public AmountField order_total_net_amt = new AmountField("order_total_net_cur_code");// order_total_net_amt
	public CurrencyField order_total_net_cur_code = new CurrencyField();// order_total_net_cur_code
	public AmountField accpt_total_amt = new AmountField("accpt_total_cur_code");;// accpt_total_amt
	public CurrencyField accpt_total_cur_code = new CurrencyField();// accpt_total_cur_code
	public AmountField accpt_total_net_amt = new AmountField("accpt_total_net_cur_code");// accpt_total_net_amt
	public CurrencyField accpt_total_net_cur_code = new CurrencyField();// accpt_total_net_cur_code
	/**
	 * Declared before its currency field liab_total_cur_code, with outstanding_total_amt between
	 * them; the pairing comes from the string argument, not from declaration order.
	 */
	public AmountField liab_total_amt = new AmountField("liab_total_cur_code");// liab_total_amt
	public AmountField outstanding_total_amt = new AmountField("outstanding_total_cur_code");;// outstanding_total_amt
	public CurrencyField liab_total_cur_code = new CurrencyField();// liab_total_cur_code
	/**
	 * Net liability amount. getLiabAmtName reports liab_total_amt's name, not this field's.
	 */
	public AmountField liab_total_net_amt = new AmountField("liab_total_net_cur_code");;// liab_total_net_amt
	public CurrencyField liab_total_net_cur_code = new CurrencyField();// liab_total_net_cur_code
	/**
	 * fin_inst_town_name on this block is built with 40, whereas every other *_town_name in this
	 * class is built with 35.
	 */
	public StringField fin_inst_bic = new StringField(11);// fin_inst_bic
	public StringField fin_inst_name = new StringField(70);// fin_inst_name
	public StringField fin_inst_street_name = new StringField(70);// fin_inst_street_name
	public StringField fin_inst_post_code = new StringField(16);// fin_inst_post_code
	public StringField fin_inst_town_name = new StringField(40);// fin_inst_town_name
	public StringField fin_inst_country_sub_div = new StringField(35);// fin_inst_country_sub_div
	public CountryCodeField fin_inst_country = new CountryCodeField();// fin_inst_country
	/**
	 * The seller_account_* fields are set and read only through their own accessors; getAccount
	 * and setAccount below do not touch them.
	 */
	public StringField seller_account_name = new StringField(70);// seller_account_name
	public StringField seller_account_iban = new StringField(34);// seller_account_iban
	public StringField seller_account_bban = new StringField(30);// seller_account_bban
	public StringField seller_account_upic = new StringField(17);// seller_account_upic
	public StringField seller_account_id = new StringField(34);// seller_account_id
	public DateField last_match_date = new DateField();// last_match_date
	public StringField reqrd_commercial_dataset = new StringField();// reqrd_commercial_dataset
	public StringField reqrd_transport_dataset = new StringField();// reqrd_transport_dataset
	/**
	 * submitr_bic is built with 11, the same value given to the other BIC fields.
	 */
	public StringField submitr_bic = new StringField(11);// submitr_bic
	public StringField data_set_id = new StringField();// data_set_id
	public StringField freight_charges_type = new StringField(4);// freight_charges_type
	public StringField payment_terms_type = new StringField(4);// payment_terms_type
	public IntegerField version = new IntegerField();// version
	/**
	 * buyer_bank_type_code and seller_bank_type_code are both built with "N225", while
	 * issuer_type_code uses "N226"; the code string is fixed at construction and is not changed by
	 * the setters' callers unless they pass a new CodeField.
	 */
	public CodeField buyer_bank_type_code = new CodeField("N225");// buyer_bank_type_code
	public CodeField seller_bank_type_code = new CodeField("N225");// seller_bank_type_code
	public CodeField issuer_type_code = new CodeField("N226");// issuer_type_code
	public StringField final_presentation = new StringField();// final_presentation
	
	public StringField tid = new StringField(35);// tid

	public StringField submission_type = new StringField(20);// submission_type
	public StringField po_ref_id = new StringField(35);// po_ref_id
	/**
	 * eligibility_flag and finance_requested_flag use different code strings, while
	 * full_finance_accepted_flag and finance_offer_flag both use "N034".
	 */
	public CodeField eligibility_flag = new CodeField("N085");// eligibility_flag
	public CodeField finance_requested_flag = new CodeField("N086");// finance_requested_flag
	public DateField po_issue_date = new DateField();// po_issue_date
	public CodeField full_finance_accepted_flag = new CodeField("N034");// full_finance_accepted_flag
	/**
	 * inv_eligible_amt names inv_eligible_cur_code and finance_amt names finance_cur_code,
	 * following the same amount-to-currency pairing by string as the totals above.
	 */
	public AmountField inv_eligible_amt = new AmountField("inv_eligible_cur_code");// inv_eligible_amt
	public CurrencyField inv_eligible_cur_code = new CurrencyField();// inv_eligible_cur_code
	public AmountField finance_amt = new AmountField("finance_cur_code");;// finance_amt
	public CurrencyField finance_cur_code = new CurrencyField();// finance_cur_code
	/**
	 * A DecimalField rather than an AmountField, so it carries no currency name and is not tied to
	 * any CurrencyField here.
	 */
	public DecimalField inv_eligible_pct = new DecimalField();// inv_eligible_pct
	public CodeField finance_offer_flag = new CodeField("N034");// finance_offer_flag
	/**
	 * The type code uses "N217"; seller_account_type_prop beside it is a separate 35-value string,
	 * so both can be set independently.
	 */
	public CodeField seller_account_type_code = new CodeField("N217");// seller_account_type_code
	public StringField seller_account_type_prop = new StringField(35);// seller_account_type_prop
	public DateField earliest_ship_date = new DateField();// earliest_ship_date
	public CurrencyField seller_account_cur_code = new CurrencyField();// seller_account_cur_code
	/**
	 * The consgnor_* block is distinct from the consgn_* block above; each has its own name,
	 * address and country fields and its own accessors.
	 */
	public StringField consgnor_abbv_name = new StringField(35);// consgnor_abbv_name
	public StringField consgnor_name = new StringField(70);// consgnor_name
	public StringField consgnor_bei = new StringField(11);// consgnor_bei
	public StringField consgnor_street_name = new StringField(70);// consgnor_street_name
	public StringField consgnor_post_code = new StringField(16);// consgnor_post_code
	public StringField consgnor_town_name = new StringField(35);// consgnor_town_name
	public StringField consgnor_country_sub_div = new StringField(35);// consgnor_country_sub_div
	public CountryCodeField consgnor_country = new CountryCodeField();// consgnor_country
	
	
	public StringField fscm_programme_code=new StringField(35);// fscm_programme_code

	/**
	 * collection_req_flag is built with "N428", a code string used by no other field in this
	 * class.
	 */
	public CodeField collection_req_flag = new CodeField("N428");// collection_req_flag
	
	@Override
	public CurrencyField getCur_code() {
		return getTotal_cur_code();
	}

	@Override
	public AmountField getAmt() {
		return getTotal_amt();

	}

	@Override
	public String getAccountName() {
		return null;
	}


	@Override
	public AmountField getLiab_amt() {
		return getLiab_total_amt();
	}

	@Override
	public AmountField getOutstanding_amt() {
		return getOutstanding_total_amt();
	}

	@Override
	public StringField getAccount() {
		return null;
	}

	@Override
	public void setAccount(AccountField account) {
		
	}

	@Override
	public void setCur_code(CurrencyField newCurCode) {
		setTotal_cur_code(newCurCode);
		
	}

	@Override
	public String getCurCodeName(){
		return "total_cur_code";
	}
	@Override
	public void setAmt(AmountField newAmt) {
		setTotal_amt(newAmt);
		
	}

	@Override
	public String getAmtName(){
		return "total_amt";
	}
	@Override
	public void setOutstanding_amt(AmountField newAmt) {
		setOutstanding_total_amt(newAmt);
		
	}

	/**
	 * Returns the name of liab_total_amt, the field getLiab_amt and setLiab_amt use.
	 * Check both when renaming either field.
	 */
	@Override
	public String getLiabAmtName(){
		return "liab_total_amt";
	}
	@Override
	public void setLiab_amt(AmountField newAmt) {
		setLiab_total_amt(newAmt);
		
	}
	/**
	 * The accessors from here on follow one pattern: the getter returns the live field object, so
	 * changes made through it show in this product, and the setter replaces the object outright,
	 * storing a null argument as is.
	 */
	public StringField getGroup_id() {
		return group_id;
	}

	public void setGroup_id(StringField group_id) {
		this.group_id = group_id;
	}

	public StringField getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
	}

	public StringField getIssuer_ref_id() {
		return issuer_ref_id;
	}

	public void setIssuer_ref_id(StringField issueref_id) {
		this.issuer_ref_id = issueref_id;
	}

	public DateField getIss_date() {
		return iss_date;
	}

	public void setIss_date(DateField iss_date) {
		this.iss_date = iss_date;
	}

	public DateField getDue_date() {
		return due_date;
	}

	public void setDue_date(DateField due_date) {
		this.due_date = due_date;
	}

	public DateField getAmd_date() {
		return amd_date;
	}

	public void setAmd_date(DateField amd_date) {
		this.amd_date = amd_date;
	}

	public IntegerField getAmd_no() {
		return amd_no;
	}

	public void setAmd_no(IntegerField amd_no) {
		this.amd_no = amd_no;
	}

	public StringField getPresentation_flag() {
		return presentation_flag;
	}

	public void setPresentation_flag(StringField presentation_flag) {
		this.presentation_flag = presentation_flag;
	}

	/**
	 * Buyer party accessors; each returns or replaces one buyer_* field and none of them touch the
	 * seller or other party blocks.
	 */
	public StringField getBuyer_abbv_name() {
		return buyer_abbv_name;
	}

	public void setBuyer_abbv_name(StringField buyer_abbv_name) {
		this.buyer_abbv_name = buyer_abbv_name;
	}

	public StringField getBuyer_name() {
		return buyer_name;
	}

	public void setBuyer_name(StringField buyer_name) {
		this.buyer_name = buyer_name;
	}

	public StringField getBuyer_bei() {
		return buyer_bei;
	}

	public void setBuyer_bei(StringField buyer_bei) {
		this.buyer_bei = buyer_bei;
	}

	public StringField getBuyer_bank_bic() {
		return buyer_bank_bic;
	}

	public void setBuyer_bank_bic(StringField buyer_bank_bic) {
		this.buyer_bank_bic = buyer_bank_bic;
	}

	public StringField getBuyer_street_name() {
		return buyer_street_name;
	}

	public void setBuyer_street_name(StringField buyer_street_name) {
		this.buyer_street_name = buyer_street_name;
	}

	public StringField getBuyer_post_code() {
		return buyer_post_code;
	}

	public void setBuyer_post_code(StringField buyer_post_code) {
		this.buyer_post_code = buyer_post_code;
	}

	public StringField getBuyer_town_name() {
		return buyer_town_name;
	}

	public void setBuyer_town_name(StringField buyer_town_name) {
		this.buyer_town_name = buyer_town_name;
	}

	public StringField getBuyer_country_sub_div() {
		return buyer_country_sub_div;
	}

	public void setBuyer_country_sub_div(StringField buyer_country_sub_div) {
		this.buyer_country_sub_div = buyer_country_sub_div;
	}

	public CountryCodeField getBuyer_country() {
		return buyer_country;
	}

	public void setBuyer_country(CountryCodeField buyer_country) {
		this.buyer_country = buyer_country;
	}

	public StringField getBuyer_reference() {
		return buyer_reference;
	}

	public void setBuyer_reference(StringField buyer_reference) {
		this.buyer_reference = buyer_reference;
	}

	/**
	 * Seller party accessors, matching the buyer block field for field, with seller_reference and
	 * seller_country in reversed order of declaration.
	 */
	public StringField getSeller_abbv_name() {
		return seller_abbv_name;
	}

	public void setSeller_abbv_name(StringField seller_abbv_name) {
		this.seller_abbv_name = seller_abbv_name;
	}

	public StringField getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(StringField seller_name) {
		this.seller_name = seller_name;
	}

	public StringField getSeller_bei() {
		return seller_bei;
	}

	public void setSeller_bei(StringField seller_bei) {
		this.seller_bei = seller_bei;
	}

	public StringField getSeller_bank_bic() {
		return seller_bank_bic;
	}

	public void setSeller_bank_bic(StringField seller_bank_bic) {
		this.seller_bank_bic = seller_bank_bic;
	}

	public StringField getSeller_street_name() {
		return seller_street_name;
	}

	public void setSeller_street_name(StringField seller_street_name) {
		this.seller_street_name = seller_street_name;
	}

	public StringField getSeller_post_code() {
		return seller_post_code;
	}

	public void setSeller_post_code(StringField seller_post_code) {
		this.seller_post_code = seller_post_code;
	}

	public StringField getSeller_town_name() {
		return seller_town_name;
	}

	public void setSeller_town_name(StringField seller_town_name) {
		this.seller_town_name = seller_town_name;
	}

	public StringField getSeller_country_sub_div() {
		return seller_country_sub_div;
	}

	public void setSeller_country_sub_div(StringField seller_country_sub_div) {
		this.seller_country_sub_div = seller_country_sub_div;
	}

	public StringField getSeller_reference() {
		return seller_reference;
	}

	public void setSeller_reference(StringField seller_reference) {
		this.seller_reference = seller_reference;
	}

	public CountryCodeField getSeller_country() {
		return seller_country;
	}

	public void setSeller_country(CountryCodeField seller_country) {
		this.seller_country = seller_country;
	}

	/**
	 * Bill-to party accessors; this block has no bank BIC or reference field, unlike buyer and
	 * seller.
	 */
	public StringField getBill_to_abbv_name() {
		return bill_to_abbv_name;
	}

	public void setBill_to_abbv_name(StringField bill_to_abbv_name) {
		this.bill_to_abbv_name = bill_to_abbv_name;
	}

	public StringField getBill_to_name() {
		return bill_to_name;
	}

	public void setBill_to_name(StringField bill_to_name) {
		this.bill_to_name = bill_to_name;
	}

	public StringField getBill_to_bei() {
		return bill_to_bei;
	}

	public void setBill_to_bei(StringField bill_to_bei) {
		this.bill_to_bei = bill_to_bei;
	}

	public StringField getBill_to_street_name() {
		return bill_to_street_name;
	}

	public void setBill_to_street_name(StringField bill_to_street_name) {
		this.bill_to_street_name = bill_to_street_name;
	}

	public StringField getBill_to_post_code() {
		return bill_to_post_code;
	}

	public void setBill_to_post_code(StringField bill_to_post_code) {
		this.bill_to_post_code = bill_to_post_code;
	}

	public StringField getBill_to_town_name() {
		return bill_to_town_name;
	}

	public void setBill_to_town_name(StringField bill_to_town_name) {
		this.bill_to_town_name = bill_to_town_name;
	}

	public StringField getBill_to_country_sub_div() {
		return bill_to_country_sub_div;
	}

	public void setBill_to_country_sub_div(StringField bill_to_country_sub_div) {
		this.bill_to_country_sub_div = bill_to_country_sub_div;
	}

	/**
	 * Declared to return StringField though the field is a CountryCodeField, so callers see only
	 * StringField members unless they cast; the setter still requires a CountryCodeField.
	 */
	public StringField getBill_to_country() {
		return bill_to_country;
	}

	public void setBill_to_country(CountryCodeField bill_to_country) {
		this.bill_to_country = bill_to_country;
	}

	/**
	 * Ship-to party accessors, laid out like the bill-to block.
	 */
	public StringField getShip_to_abbv_name() {
		return ship_to_abbv_name;
	}

	public void setShip_to_abbv_name(StringField ship_to_abbv_name) {
		this.ship_to_abbv_name = ship_to_abbv_name;
	}

	public StringField getShip_to_name() {
		return ship_to_name;
	}

	public void setShip_to_name(StringField ship_to_name) {
		this.ship_to_name = ship_to_name;
	}

	public StringField getShip_to_bei() {
		return ship_to_bei;
	}

	public void setShip_to_bei(StringField ship_to_bei) {
		this.ship_to_bei = ship_to_bei;
	}

	public StringField getShip_to_street_name() {
		return ship_to_street_name;
	}

	public void setShip_to_street_name(StringField ship_to_street_name) {
		this.ship_to_street_name = ship_to_street_name;
	}

	public StringField getShip_to_post_code() {
		return ship_to_post_code;
	}

	public void setShip_to_post_code(StringField ship_to_post_code) {
		this.ship_to_post_code = ship_to_post_code;
	}

	public StringField getShip_to_town_name() {
		return ship_to_town_name;
	}

	public void setShip_to_town_name(StringField ship_to_town_name) {
		this.ship_to_town_name = ship_to_town_name;
	}

	public StringField getShip_to_country_sub_div() {
		return ship_to_country_sub_div;
	}

	public void setShip_to_country_sub_div(StringField ship_to_country_sub_div) {
		this.ship_to_country_sub_div = ship_to_country_sub_div;
	}

	/**
	 * Same StringField return type over a CountryCodeField field as getBill_to_country.
	 */
	public StringField getShip_to_country() {
		return ship_to_country;
	}

	public void setShip_to_country(CountryCodeField ship_to_country) {
		this.ship_to_country = ship_to_country;
	}

	/**
	 * Consignee accessors; getConsgn_country below also returns StringField over a
	 * CountryCodeField.
	 */
	public StringField getConsgn_abbv_name() {
		return consgn_abbv_name;
	}

	public void setConsgn_abbv_name(StringField consgn_abbv_name) {
		this.consgn_abbv_name = consgn_abbv_name;
	}

	public StringField getConsgn_name() {
		return consgn_name;
	}

	public void setConsgn_name(StringField consgn_name) {
		this.consgn_name = consgn_name;
	}

	public StringField getConsgn_bei() {
		return consgn_bei;
	}

	public void setConsgn_bei(StringField consgn_bei) {
		this.consgn_bei = consgn_bei;
	}

	public StringField getConsgn_street_name() {
		return consgn_street_name;
	}

	public void setConsgn_street_name(StringField consgn_street_name) {
		this.consgn_street_name = consgn_street_name;
	}

	public StringField getConsgn_post_code() {
		return consgn_post_code;
	}

	public void setConsgn_post_code(StringField consgn_post_code) {
		this.consgn_post_code = consgn_post_code;
	}

	public StringField getConsgn_town_name() {
		return consgn_town_name;
	}

	public void setConsgn_town_name(StringField consgn_town_name) {
		this.consgn_town_name = consgn_town_name;
	}

	public StringField getConsgn_country_sub_div() {
		return consgn_country_sub_div;
	}

	public void setConsgn_country_sub_div(StringField consgn_country_sub_div) {
		this.consgn_country_sub_div = consgn_country_sub_div;
	}

	public StringField getConsgn_country() {
		return consgn_country;
	}

	public void setConsgn_country(CountryCodeField consgn_country) {
		this.consgn_country = consgn_country;
	}

	public StringField getGoods_desc() {
		return goods_desc;
	}

	public void setGoods_desc(StringField goods_desc) {
		this.goods_desc = goods_desc;
	}

	/**
	 * part_ship and tran_ship are plain one-character-sized strings, not CodeFields, so no code
	 * string constrains them here.
	 */
	public StringField getPart_ship() {
		return part_ship;
	}

	public void setPart_ship(StringField part_ship) {
		this.part_ship = part_ship;
	}

	public StringField getTran_ship() {
		return tran_ship;
	}

	public void setTran_ship(StringField tran_ship) {
		this.tran_ship = tran_ship;
	}

	public DateField getLast_ship_date() {
		return last_ship_date;
	}

	public void setLast_ship_date(DateField last_ship_date) {
		this.last_ship_date = last_ship_date;
	}

	public IntegerField getNb_mismatch() {
		return nb_mismatch;
	}

	public void setNb_mismatch(IntegerField nb_mismatch) {
		this.nb_mismatch = nb_mismatch;
	}

	public StringField getFull_match() {
		return full_match;
	}

	public void setFull_match(StringField full_match) {
		this.full_match = full_match;
	}

	/**
	 * The field behind getAmt; overriding this getter in a subclass also changes the generic
	 * amount.
	 */
	public AmountField getTotal_amt() {
		return total_amt;
	}

	/**
	 * Reached from setAmt, so generic and specific writes both land on the same total_amt field.
	 */
	public void setTotal_amt(AmountField total_amt) {
		this.total_amt = total_amt;
	}

	public CurrencyField getTotal_cur_code() {
		return total_cur_code;
	}

	/**
	 * Reached from setCur_code; after either call getCur_code and getTotal_cur_code return the
	 * same object.
	 */
	public void setTotal_cur_code(CurrencyField total_cur_code) {
		this.total_cur_code = total_cur_code;
	}

	public AmountField getTotal_net_amt() {
		return total_net_amt;
	}

	public void setTotal_net_amt(AmountField total_net_amt) {
		this.total_net_amt = total_net_amt;
	}

	public String getTotal_net_amtName(){
		return "total_net_amt";
	}
	public CurrencyField getTotal_net_cur_code() {
		return total_net_cur_code;
	}

	public void setTotal_net_cur_code(CurrencyField total_net_cur_code) {
		this.total_net_cur_code = total_net_cur_code;
	}

	public AmountField getOrder_total_amt() {
		return order_total_amt;
	}

	public void setOrder_total_amt(AmountField order_total_amt) {
		this.order_total_amt = order_total_amt;
	}

	/**
	 * Returns the CurrencyField typed as StringField; getAccpt_total_cur_code,
	 * getAccpt_total_net_cur_code, getOrder_total_net_cur_code and getLiab_total_net_cur_code do
	 * the same.
	 */
	public StringField getOrder_total_cur_code() {
		return order_total_cur_code;
	}

	public void setOrder_total_cur_code(CurrencyField order_total_cur_code) {
		this.order_total_cur_code = order_total_cur_code;
	}

	public AmountField getOrder_total_net_amt() {
		return order_total_net_amt;
	}

	public void setOrder_total_net_amt(AmountField order_total_net_amt) {
		this.order_total_net_amt = order_total_net_amt;
	}

	public StringField getOrder_total_net_cur_code() {
		return order_total_net_cur_code;
	}

	public void setOrder_total_net_cur_code(CurrencyField order_total_net_cur_code) {
		this.order_total_net_cur_code = order_total_net_cur_code;
	}

	public AmountField getAccpt_total_amt() {
		return accpt_total_amt;
	}

	public void setAccpt_total_amt(AmountField accpt_total_amt) {
		this.accpt_total_amt = accpt_total_amt;
	}

	public StringField getAccpt_total_cur_code() {
		return accpt_total_cur_code;
	}

	public void setAccpt_total_cur_code(CurrencyField accpt_total_cur_code) {
		this.accpt_total_cur_code = accpt_total_cur_code;
	}

	public AmountField getAccpt_total_net_amt() {
		return accpt_total_net_amt;
	}

	public void setAccpt_total_net_amt(AmountField accpt_total_net_amt) {
		this.accpt_total_net_amt = accpt_total_net_amt;
	}

	public StringField getAccpt_total_net_cur_code() {
		return accpt_total_net_cur_code;
	}

	public void setAccpt_total_net_cur_code(CurrencyField accpt_total_net_cur_code) {
		this.accpt_total_net_cur_code = accpt_total_net_cur_code;
	}

	/**
	 * The field read by getLiab_amt and written by setLiab_amt.
	 */
	public AmountField getLiab_total_amt() {
		return liab_total_amt;
	}

	public void setLiab_total_amt(AmountField liab_total_amt) {
		this.liab_total_amt = liab_total_amt;
	}

	/**
	 * The field read by getOutstanding_amt and written by setOutstanding_amt.
	 */
	public AmountField getOutstanding_total_amt() {
		return outstanding_total_amt;
	}

	public void setOutstanding_total_amt(AmountField outstanding_total_amt) {
		this.outstanding_total_amt = outstanding_total_amt;
	}

	public CurrencyField getLiab_total_cur_code() {
		return liab_total_cur_code;
	}

	public void setLiab_total_cur_code(CurrencyField liab_total_cur_code) {
		this.liab_total_cur_code = liab_total_cur_code;
	}

	/**
	 * No generic TransactionProduct accessor in this class reaches this field; it is read and
	 * written only here.
	 */
	public AmountField getLiab_total_net_amt() {
		return liab_total_net_amt;
	}

	public void setLiab_total_net_amt(AmountField liab_total_net_amt) {
		this.liab_total_net_amt = liab_total_net_amt;
	}

	public StringField getLiab_total_net_cur_code() {
		return liab_total_net_cur_code;
	}

	public void setLiab_total_net_cur_code(CurrencyField liab_total_net_cur_code) {
		this.liab_total_net_cur_code = liab_total_net_cur_code;
	}

	/**
	 * Financial-institution accessors; getFin_inst_country below returns StringField over a
	 * CountryCodeField.
	 */
	public StringField getFin_inst_bic() {
		return fin_inst_bic;
	}

	public void setFin_inst_bic(StringField fin_inst_bic) {
		this.fin_inst_bic = fin_inst_bic;
	}

	public StringField getFin_inst_name() {
		return fin_inst_name;
	}

	public void setFin_inst_name(StringField fin_inst_name) {
		this.fin_inst_name = fin_inst_name;
	}

	public StringField getFin_inst_street_name() {
		return fin_inst_street_name;
	}

	public void setFin_inst_street_name(StringField fin_inst_street_name) {
		this.fin_inst_street_name = fin_inst_street_name;
	}

	public StringField getFin_inst_post_code() {
		return fin_inst_post_code;
	}

	public void setFin_inst_post_code(StringField fin_inst_post_code) {
		this.fin_inst_post_code = fin_inst_post_code;
	}

	public StringField getFin_inst_town_name() {
		return fin_inst_town_name;
	}

	public void setFin_inst_town_name(StringField fin_inst_town_name) {
		this.fin_inst_town_name = fin_inst_town_name;
	}

	public StringField getFin_inst_country_sub_div() {
		return fin_inst_country_sub_div;
	}

	public void setFin_inst_country_sub_div(StringField fin_inst_country_sub_div) {
		this.fin_inst_country_sub_div = fin_inst_country_sub_div;
	}

	public StringField getFin_inst_country() {
		return fin_inst_country;
	}

	public void setFin_inst_country(CountryCodeField fin_inst_country) {
		this.fin_inst_country = fin_inst_country;
	}

	/**
	 * Seller account accessors; these are independent of getAccount and setAccount, which ignore
	 * these fields.
	 */
	public StringField getSeller_account_name() {
		return seller_account_name;
	}

	public void setSeller_account_name(StringField seller_account_name) {
		this.seller_account_name = seller_account_name;
	}

	public StringField getSeller_account_iban() {
		return seller_account_iban;
	}

	public void setSeller_account_iban(StringField seller_account_iban) {
		this.seller_account_iban = seller_account_iban;
	}

	public StringField getSeller_account_bban() {
		return seller_account_bban;
	}

	public void setSeller_account_bban(StringField seller_account_bban) {
		this.seller_account_bban = seller_account_bban;
	}

	public StringField getSeller_account_upic() {
		return seller_account_upic;
	}

	public void setSeller_account_upic(StringField seller_account_upic) {
		this.seller_account_upic = seller_account_upic;
	}

	public StringField getSeller_account_id() {
		return seller_account_id;
	}

	public void setSeller_account_id(StringField seller_account_id) {
		this.seller_account_id = seller_account_id;
	}

	public DateField getLast_match_date() {
		return last_match_date;
	}

	public void setLast_match_date(DateField last_match_date) {
		this.last_match_date = last_match_date;
	}

	/**
	 * Both dataset fields are built without an integer argument and are set independently of
	 * data_set_id.
	 */
	public StringField getReqrd_commercial_dataset() {
		return reqrd_commercial_dataset;
	}

	public void setReqrd_commercial_dataset(
			StringField reqrd_commercial_dataset) {
		this.reqrd_commercial_dataset = reqrd_commercial_dataset;
	}

	public StringField getReqrd_transport_dataset() {
		return reqrd_transport_dataset;
	}

	public void setReqrd_transport_dataset(StringField reqrd_transport_dataset) {
		this.reqrd_transport_dataset = reqrd_transport_dataset;
	}

	public StringField getSubmitr_bic() {
		return submitr_bic;
	}

	public void setSubmitr_bic(StringField submitr_bic) {
		this.submitr_bic = submitr_bic;
	}

	public StringField getData_set_id() {
		return data_set_id;
	}

	public void setData_set_id(StringField data_set_id) {
		this.data_set_id = data_set_id;
	}

	public StringField getFreight_charges_type() {
		return freight_charges_type;
	}

	public void setFreight_charges_type(StringField freight_charges_type) {
		this.freight_charges_type = freight_charges_type;
	}

	public StringField getPayment_terms_type() {
		return payment_terms_type;
	}

	public void setPayment_terms_type(StringField payment_terms_type) {
		this.payment_terms_type = payment_terms_type;
	}

	public IntegerField getVersion() {
		return version;
	}

	public void setVersion(IntegerField version) {
		this.version = version;
	}

	/**
	 * Each setter here replaces the CodeField, so the new object's own code string replaces the
	 * one given at declaration.
	 */
	public CodeField getBuyer_bank_type_code() {
		return buyer_bank_type_code;
	}

	public void setBuyer_bank_type_code(CodeField buyer_bank_type_code) {
		this.buyer_bank_type_code = buyer_bank_type_code;
	}

	public CodeField getSeller_bank_type_code() {
		return seller_bank_type_code;
	}

	public void setSeller_bank_type_code(CodeField seller_bank_type_code) {
		this.seller_bank_type_code = seller_bank_type_code;
	}

	public CodeField getIssuer_type_code() {
		return issuer_type_code;
	}

	public void setIssuer_type_code(CodeField issuer_type_code) {
		this.issuer_type_code = issuer_type_code;
	}

	public StringField getFinal_presentation() {
		return final_presentation;
	}

	public void setFinal_presentation(StringField final_presentation) {
		this.final_presentation = final_presentation;
	}
	public StringField getTid() {
		return tid;
	}

	public void setTid(StringField tid) {
		this.tid = tid;
	}

	public StringField getSubmission_type() {
		return submission_type;
	}
	public void setSubmission_type(StringField submission_type) {
		this.submission_type = submission_type;
	}
	public StringField getPo_ref_id() {
		return po_ref_id;
	}
	public void setPo_ref_id(StringField po_ref_id) {
		this.po_ref_id = po_ref_id;
	}
	/**
	 * Financing flag accessors; each flag is a CodeField with its own code string, except
	 * full_finance_accepted_flag and finance_offer_flag, which share one.
	 */
	public CodeField getEligibility_flag() {
		return eligibility_flag;
	}
	public void setEligibility_flag(CodeField eligibility_flag) {
		this.eligibility_flag = eligibility_flag;
	}
	public CodeField getFinance_requested_flag() {
		return finance_requested_flag;
	}
	public void setFinance_requested_flag(CodeField finance_requested_flag) {
		this.finance_requested_flag = finance_requested_flag;
	}
	public DateField getPo_issue_date() {
		return po_issue_date;
	}
	public void setPo_issue_date(DateField po_issue_date) {
		this.po_issue_date = po_issue_date;
	}
	public CodeField getFull_finance_accepted_flag() {
		return full_finance_accepted_flag;
	}
	
	
	public void setFull_finance_accepted_flag(CodeField full_finance_accepted_flag) {
		this.full_finance_accepted_flag = full_finance_accepted_flag;
	}
	/**
	 * inv_eligible_amt pairs by name with inv_eligible_cur_code; replacing the currency object
	 * through setInv_eligible_cur_code leaves that name unchanged.
	 */
	public AmountField getInv_eligible_amt() {
		return inv_eligible_amt;
	}
	public void setInv_eligible_amt(AmountField inv_eligible_amt) {
		this.inv_eligible_amt = inv_eligible_amt;
	}
	public CurrencyField getInv_eligible_cur_code() {
		return inv_eligible_cur_code;
	}
	public void setInv_eligible_cur_code(CurrencyField inv_eligible_cur_code) {
		this.inv_eligible_cur_code = inv_eligible_cur_code;
	}
	
	
	public AmountField getFinance_amt() {
		return finance_amt;
	}
	public void setFinance_amt(AmountField finance_amt) {
		this.finance_amt = finance_amt;
	}
	public CurrencyField getFinance_cur_code() {
		return finance_cur_code;
	}
	public void setFinance_cur_code(CurrencyField finance_cur_code) {
		this.finance_cur_code = finance_cur_code;
	}
	
	/**
	 * The percentage is stored without any link to inv_eligible_amt; nothing in this class derives
	 * one from the other.
	 */
	public DecimalField getInv_eligible_pct() {
		return inv_eligible_pct;
	}
	public void setInv_eligible_pct(DecimalField inv_eligible_pct) {
		this.inv_eligible_pct = inv_eligible_pct;
	}
	
	public CodeField getFinance_offer_flag() {
		return finance_offer_flag;
	}
	public void setFinance_offer_flag(CodeField finance_offer_flag) {
		this.finance_offer_flag = finance_offer_flag;
	}
	
	public CodeField getSeller_account_type_code() {
		return seller_account_type_code;
	}
	public void setSeller_account_type_code(CodeField seller_account_type_code) {
		this.seller_account_type_code = seller_account_type_code;
	}
	
	public StringField getSeller_account_type_prop() {
		return seller_account_type_prop;
	}
	public void setSeller_account_type_prop(StringField seller_account_type_prop) {
		this.seller_account_type_prop = seller_account_type_prop;
	}
	
	public DateField getEarliest_ship_date() {
		return earliest_ship_date;
	}
	public void setEarliest_ship_date(DateField earliest_ship_date) {
		this.earliest_ship_date = earliest_ship_date;
	}
	
	public CurrencyField getSeller_account_cur_code() {
		return seller_account_cur_code;
	}
	public void setSeller_account_cur_code(CurrencyField seller_account_cur_code) {
		this.seller_account_cur_code = seller_account_cur_code;
	}
	/**
	 * Consignor accessors, kept apart from the consgn_* consignee accessors above.
	 */
	public StringField getConsgnor_abbv_name() {
		return consgnor_abbv_name;
	}
	public void setConsgnor_abbv_name(StringField consgnor_abbv_name) {
		this.consgnor_abbv_name = consgnor_abbv_name;
	}
	public StringField getConsgnor_name() {
		return consgnor_name;
	}
	public void setConsgnor_name(StringField consgnor_name) {
		this.consgnor_name = consgnor_name;
	}
	public StringField getConsgnor_bei() {
		return consgnor_bei;
	}
	public void setConsgnor_bei(StringField consgnor_bei) {
		this.consgnor_bei = consgnor_bei;
	}
	public StringField getConsgnor_street_name() {
		return consgnor_street_name;
	}
	public void setConsgnor_street_name(StringField consgnor_street_name) {
		this.consgnor_street_name = consgnor_street_name;
	}
	public StringField getConsgnor_post_code() {
		return consgnor_post_code;
	}
	public void setConsgnor_post_code(StringField consgnor_post_code) {
		this.consgnor_post_code = consgnor_post_code;
	}
	public StringField getConsgnor_town_name() {
		return consgnor_town_name;
	}
	public void setConsgnor_town_name(StringField consgnor_town_name) {
		this.consgnor_town_name = consgnor_town_name;
	}
	public StringField getConsgnor_country_sub_div() {
		return consgnor_country_sub_div;
	}
	public void setConsgnor_country_sub_div(StringField consgnor_country_sub_div) {
		this.consgnor_country_sub_div = consgnor_country_sub_div;
	}
	/**
	 * Unlike getConsgn_country, this getter keeps the CountryCodeField return type, so no cast is
	 * needed here.
	 */
	public  CountryCodeField getConsgnor_country() {
		return consgnor_country;
	}
	public void setConsgnor_country(CountryCodeField consgnor_country) {
		this.consgnor_country = consgnor_country;
	}
	public CodeField getCollection_req_flag() {
		return collection_req_flag;
	}
	public void setCollection_req_flag(CodeField collection_req_flag) {
		this.collection_req_flag = collection_req_flag;
	}

	/**
	 * fscm_programme_code is a 35-value string with plain getter and setter; nothing else in this
	 * class reads it.
	 */
	public StringField getFscm_programme_code() {
		return fscm_programme_code;
	}
	public void setFscm_programme_code(StringField fscm_programme_code) {
		this.fscm_programme_code = fscm_programme_code;
	} 

	
	

}
