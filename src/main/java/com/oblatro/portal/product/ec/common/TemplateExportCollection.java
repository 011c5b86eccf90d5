/*
 * Defines the field layout of an export collection template: a drawee and a drawer block, then
 * shipping details, code-list choices, tenor terms, interest terms and charge options. Each field
 * is a typed field object that is built once per instance, either with a fixed width or with a
 * width read from DefaultResourceProvider. The constructor calls super() and then initAllFields(),
 * so the inherited setup runs against fields that are already built. The getters and setters hand
 * out and replace these field objects by reference. The name methods return the identifiers of
 * fields declared here, and the amount and currency methods are stubbed to null or no-ops.
 */
package com.oblatro.portal.product.ec.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.product.util.Template;

/**
 * Holds one template's values as public field objects. Callers may reach them directly or through
 * the accessors, and both routes share the same instances.
 */
public class TemplateExportCollection extends Template {
	/**
	 * The string passed to each CodeField is a code-list key, not a value, and several fields
	 * below reuse the same key.
	 */
	public  CodeField		ec_type_code					= new CodeField("N021");
	/**
	 * Abbreviated names for either party have a fixed width of 35 in the code, while full names
	 * and addresses take their widths from resources.
	 */
	public  StringField		drawee_abbv_name				= new StringField(
																	35);
	/**
	 * The width comes from the resource as text and goes through Integer.parseInt. A missing or
	 * non-numeric entry throws NumberFormatException during field initialisation, so the template
	 * cannot be constructed at all.
	 */
	public  StringField		drawee_name						= new StringField(
																	Integer
																			.parseInt(DefaultResourceProvider
																					.getResource("NAME_TRADE_LENGTH")));
	public  StringField		drawee_address_line_1			= new StringField(
																	Integer
																			.parseInt(DefaultResourceProvider
																					.getResource("ADDRESS1_TRADE_LENGTH")));
	public  StringField		drawee_address_line_2			= new StringField(
																	Integer
																			.parseInt(DefaultResourceProvider
																					.getResource("ADDRESS2_TRADE_LENGTH")));
	public  StringField		drawee_address_line_4			= new StringField(
																	Integer
																			.parseInt(DefaultResourceProvider
																					.getResource("ADDRESS4_TRADE_LENGTH")));
	public  StringField		drawee_dom						= new StringField(
																	Integer
																			.parseInt(DefaultResourceProvider
																					.getResource("DOM_TRADE_LENGTH")));
	/**
	 * Built with no arguments, unlike the string fields, so any width or validation comes from
	 * CountryCodeField itself.
	 */
	public  CountryCodeField drawee_country					= new CountryCodeField();
	public  StringField		drawee_reference				= new StringField(64);
	/**
	 * The drawer block mirrors the drawee block field for field. A change to one party's widths or
	 * types is normally needed in the other too.
	 */
	public  StringField		drawer_abbv_name				= new StringField(
																	35);
	/**
	 * Reads the same resource keys as the drawee fields, so editing a key such as
	 * NAME_TRADE_LENGTH changes both parties at once.
	 */
	public  StringField		drawer_name						= new StringField(
																	Integer
																			.parseInt(DefaultResourceProvider
																					.getResource("NAME_TRADE_LENGTH")));
	public  StringField		drawer_address_line_1			= new StringField(
																	Integer
																			.parseInt(DefaultResourceProvider
																					.getResource("ADDRESS1_TRADE_LENGTH")));
	public  StringField		drawer_address_line_2			= new StringField(
																	Integer
																			.parseInt(DefaultResourceProvider
																					.getResource("ADDRESS2_TRADE_LENGTH")));
	public  StringField		drawer_address_line_4			= new StringField(
																	Integer
																			.parseInt(DefaultResourceProvider
																					.getResource("ADDRESS4_TRADE_LENGTH")));
	public  StringField		drawer_dom						= new StringField(
																	Integer
																			.parseInt(DefaultResourceProvider
																					.getResource("DOM_TRADE_LENGTH")));
	public  CountryCodeField drawer_country					= new CountryCodeField();
	public  StringField		drawer_reference				= new StringField(64);
	/**
	 * The shipping fields are plain strings of fixed width: 20 for the bill of lading number and
	 * mode, 65 for the carrier and the from and to places.
	 */
	public  StringField		bol_number						= new StringField(20);
	public  StringField		shipping_mode					= new StringField(20);
	public  StringField		shipping_by						= new StringField(65);
	public  StringField		ship_from						= new StringField(65);
	public  StringField		ship_to							= new StringField(65);
	/**
	 * Takes its own code-list key, while the place that goes with it is free text of up to 255
	 * characters.
	 */
	public  CodeField		inco_term						= new CodeField("N212");
	public  StringField		inco_place						= new StringField(255);
	public  CodeField		term_code						= new CodeField("N022");
	public  CodeField		docs_send_mode					= new CodeField("N039");
	/**
	 * Three send-mode fields share key N018 (acceptance advice, protest advice and payment
	 * advice), so they draw from the same code list.
	 */
	public  CodeField		accpt_adv_send_mode				= new CodeField("N018");
	/**
	 * Key N034 is shared by both protest fields and by accpt_defd_flag, store_goods_flag,
	 * waive_chrg_flag and needs_instr_by_code. Changing that list affects all six.
	 */
	public  CodeField		protest_non_paymt				= new CodeField("N034");
	public  CodeField		protest_non_accpt				= new CodeField("N034");
	public  CodeField		protest_adv_send_mode			= new CodeField("N018");
	public  CodeField		accpt_defd_flag					= new CodeField("N034");
	public  CodeField		store_goods_flag				= new CodeField("N034");
	public  CodeField		paymt_adv_send_mode				= new CodeField("N018");
	public  StringField		tenor_desc						= new StringField(255);
	/**
	 * The numeric tenor sits beside the one-character unit and the free-text event and
	 * description. Nothing in this class keeps these consistent with the dates that follow.
	 */
	public  DecimalField	tenor							= new DecimalField();
	public  StringField		tenor_unit						= new StringField(1);
	public  StringField		tenor_event						= new StringField(255);
	public  DateField		tenor_start_date				= new DateField();
	public  DateField		tenor_maturity_date				= new DateField();
	/**
	 * Both charge-bearer fields use key N017. The opening side and the correspondent side choose
	 * from the same list.
	 */
	public  CodeField		open_chrg_brn_by_code			= new CodeField("N017");
	public  CodeField		corr_chrg_brn_by_code			= new CodeField("N017");
	public  CodeField		waive_chrg_flag					= new CodeField("N034");
	/**
	 * The interest rate is an unbounded DecimalField with no width argument, paired with its own
	 * start and maturity dates.
	 */
	public  DecimalField	int_rate						= new DecimalField();
	public  DateField		int_start_date					= new DateField();
	public  DateField		int_maturity_date				= new DateField();
	/**
	 * The account number is capped at 34 characters, and the referral text at 143.
	 */
	public  StringField		principal_act_no				= new StringField(34);
	public  StringField		needs_refer_to					= new StringField(143);
	public  CodeField		needs_instr_by_code				= new CodeField("N034");
	public  DateField		tenor_base_date					= new DateField();
	/**
	 * The tenor type, days and period are stored as short strings, not numbers. The days field
	 * holds at most three characters, so a value such as "180" fits but "1000" does not.
	 */
	public  StringField		tenor_type						= new StringField(2);
	public  StringField		tenor_days						= new StringField(3);
	public  StringField		tenor_period					= new StringField(1);
	/**
	 * These two tenor fields use their own key prefix (C052, C053), unlike the N keys used
	 * elsewhere.
	 */
	public  CodeField		tenor_from_after				= new CodeField("C052");
	public  CodeField		tenor_days_type					= new CodeField("C053");
	/**
	 * The free-text detail for the tenor type allows up to 222 characters.
	 */
	public  StringField		tenor_type_details				= new StringField(222);

	/**
	 * Java runs every field initialiser above after super() returns and before initAllFields() is
	 * called. initAllFields therefore sees fully built field objects, while anything the
	 * superclass constructor did saw them still null.
	 */
	public TemplateExportCollection() {
		super();
		initAllFields();
	}

	/**
	 * Getters return the live field object held by this template. Writing through the returned
	 * object changes this template's state directly.
	 */
	public CodeField getAccpt_adv_send_mode() {
		return accpt_adv_send_mode;
	}

	public CodeField getAccpt_defd_flag() {
		return accpt_defd_flag;
	}

	/**
	 * There is no amount field on this template. Callers of getAmt receive null and must handle
	 * that.
	 */
	@Override
	public AmountField getAmt() {
		return null;
	}

	/**
	 * Returns null as well, matching getAmt, so no amount field name is reported.
	 */
	@Override
	public String getAmtName() {
		return null;
	}

	public StringField getBol_number() {
		return bol_number;
	}

	public CodeField getCorr_chrg_brn_by_code() {
		return corr_chrg_brn_by_code;
	}

	/**
	 * Returns the literal identifier of the drawee abbreviated-name field. Renaming that field
	 * without changing this string leaves the two out of step.
	 */
	public String getCounterparty_f_abbv_name() {
		return "drawee_abbv_name";
	}

	/**
	 * Reports drawee_name as the counterparty name field, so the drawee is treated as the
	 * counterparty.
	 */
	@Override
	public String getCounterparty_f_name() {
		return "drawee_name";
	}

	/**
	 * There is no currency field either, so this returns null, in line with getCurCodeName.
	 */
	@Override
	public CurrencyField getCur_code() {
		return null;
	}

	@Override
	public String getCurCodeName() {
		return null;
	}

	/**
	 * Reports drawer_name as the customer name field, the reverse of the counterparty mapping
	 * above.
	 */
	@Override
	public String getCustomer_f_name() {
		return "drawer_name";
	}

	/**
	 * The table name is a fixed literal shared by every instance.
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_EC";
	}

	public CodeField getDocs_send_mode() {
		return docs_send_mode;
	}

	public StringField getDrawee_abbv_name() {
		return drawee_abbv_name;
	}

	public StringField getDrawee_address_line_1() {
		return drawee_address_line_1;
	}

	public StringField getDrawee_address_line_2() {
		return drawee_address_line_2;
	}

	public CountryCodeField getDrawee_country() {
		return drawee_country;
	}

	public StringField getDrawee_dom() {
		return drawee_dom;
	}

	public StringField getDrawee_name() {
		return drawee_name;
	}

	public StringField getDrawee_reference() {
		return drawee_reference;
	}

	public StringField getDrawer_abbv_name() {
		return drawer_abbv_name;
	}

	public StringField getDrawer_address_line_1() {
		return drawer_address_line_1;
	}

	public StringField getDrawer_address_line_2() {
		return drawer_address_line_2;
	}

	public CountryCodeField getDrawer_country() {
		return drawer_country;
	}

	public StringField getDrawer_dom() {
		return drawer_dom;
	}

	public StringField getDrawer_name() {
		return drawer_name;
	}

	public StringField getDrawer_reference() {
		return drawer_reference;
	}

	public CodeField getEc_type_code() {
		return ec_type_code;
	}

	public StringField getInco_place() {
		return inco_place;
	}

	public CodeField getInco_term() {
		return inco_term;
	}

	public DateField getInt_maturity_date() {
		return int_maturity_date;
	}

	public DecimalField getInt_rate() {
		return int_rate;
	}

	public DateField getInt_start_date() {
		return int_start_date;
	}

	public CodeField getNeeds_instr_by_code() {
		return needs_instr_by_code;
	}

	public StringField getNeeds_refer_to() {
		return needs_refer_to;
	}

	public CodeField getOpen_chrg_brn_by_code() {
		return open_chrg_brn_by_code;
	}

	public CodeField getPaymt_adv_send_mode() {
		return paymt_adv_send_mode;
	}

	public StringField getPrincipal_act_no() {
		return principal_act_no;
	}

	public CodeField getProtest_adv_send_mode() {
		return protest_adv_send_mode;
	}

	public CodeField getProtest_non_accpt() {
		return protest_non_accpt;
	}

	public CodeField getProtest_non_paymt() {
		return protest_non_paymt;
	}

	public StringField getShip_from() {
		return ship_from;
	}

	public StringField getShip_to() {
		return ship_to;
	}

	public StringField getShipping_by() {
		return shipping_by;
	}

	public StringField getShipping_mode() {
		return shipping_mode;
	}

	public CodeField getStore_goods_flag() {
		return store_goods_flag;
	}

	public DecimalField getTenor() {
		return tenor;
	}

	public DateField getTenor_base_date() {
		return tenor_base_date;
	}

	public StringField getTenor_days() {
		return tenor_days;
	}

	public CodeField getTenor_days_type() {
		return tenor_days_type;
	}

	public StringField getTenor_desc() {
		return tenor_desc;
	}

	public StringField getTenor_event() {
		return tenor_event;
	}

	public StringField getTenor_from_after() {
		return tenor_from_after;
	}

	public DateField getTenor_maturity_date() {
		return tenor_maturity_date;
	}

	public StringField getTenor_period() {
		return tenor_period;
	}

	public DateField getTenor_start_date() {
		return tenor_start_date;
	}

	public StringField getTenor_type() {
		return tenor_type;
	}

	public StringField getTenor_type_details() {
		return tenor_type_details;
	}

	public StringField getTenor_unit() {
		return tenor_unit;
	}

	public CodeField getTerm_code() {
		return term_code;
	}

	public CodeField getWaive_chrg_flag() {
		return waive_chrg_flag;
	}

	/**
	 * Setters replace the whole field object without a null check. A replacement was not part of
	 * the initAllFields call made in the constructor, and later reads see whatever object was
	 * passed, including null.
	 */
	public void setAccpt_adv_send_mode(CodeField accpt_adv_send_mode) {
		this.accpt_adv_send_mode = accpt_adv_send_mode;
	}

	public void setAccpt_defd_flag(CodeField accpt_defd_flag) {
		this.accpt_defd_flag = accpt_defd_flag;
	}

	/**
	 * The argument is discarded, so the amount stays absent and getAmt keeps returning null.
	 */
	@Override
	public void setAmt(AmountField amt) {}

	public void setBol_number(StringField bol_number) {
		this.bol_number = bol_number;
	}

	public void setCorr_chrg_brn_by_code(CodeField corr_chrg_brn_by_code) {
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}

	/**
	 * Also a no-op, so the currency stays null whatever is passed.
	 */
	@Override
	public void setCur_code(CurrencyField curCode) {}

	public void setDocs_send_mode(CodeField docs_send_mode) {
		this.docs_send_mode = docs_send_mode;
	}

	public void setDrawee_abbv_name(StringField drawee_abbv_name) {
		this.drawee_abbv_name = drawee_abbv_name;
	}

	public void setDrawee_address_line_1(StringField drawee_address_line_1) {
		this.drawee_address_line_1 = drawee_address_line_1;
	}

	public void setDrawee_address_line_2(StringField drawee_address_line_2) {
		this.drawee_address_line_2 = drawee_address_line_2;
	}

	public void setDrawee_country(CountryCodeField drawee_country) {
		this.drawee_country = drawee_country;
	}

	public void setDrawee_dom(StringField drawee_dom) {
		this.drawee_dom = drawee_dom;
	}

	public void setDrawee_name(StringField drawee_name) {
		this.drawee_name = drawee_name;
	}

	public void setDrawee_reference(StringField drawee_reference) {
		this.drawee_reference = drawee_reference;
	}

	public void setDrawer_abbv_name(StringField drawer_abbv_name) {
		this.drawer_abbv_name = drawer_abbv_name;
	}

	public void setDrawer_address_line_1(StringField drawer_address_line_1) {
		this.drawer_address_line_1 = drawer_address_line_1;
	}

	public void setDrawer_address_line_2(StringField drawer_address_line_2) {
		this.drawer_address_line_2 = drawer_address_line_2;
	}

	public void setDrawer_country(CountryCodeField drawer_country) {
		this.drawer_country = drawer_country;
	}

	public void setDrawer_dom(StringField drawer_dom) {
		this.drawer_dom = drawer_dom;
	}

	public void setDrawer_name(StringField drawer_name) {
		this.drawer_name = drawer_name;
	}

	public void setDrawer_reference(StringField drawer_reference) {
		this.drawer_reference = drawer_reference;
	}

	public void setEc_type_code(CodeField ec_type_code) {
		this.ec_type_code = ec_type_code;
	}

	public void setInco_place(StringField inco_place) {
		this.inco_place = inco_place;
	}

	public void setInco_term(CodeField inco_term) {
		this.inco_term = inco_term;
	}

	public void setInt_maturity_date(DateField int_maturity_date) {
		this.int_maturity_date = int_maturity_date;
	}

	public void setInt_rate(DecimalField int_rate) {
		this.int_rate = int_rate;
	}

	public void setInt_start_date(DateField int_start_date) {
		this.int_start_date = int_start_date;
	}

	public void setNeeds_instr_by_code(CodeField needs_instr_by_code) {
		this.needs_instr_by_code = needs_instr_by_code;
	}

	public void setNeeds_refer_to(StringField needs_refer_to) {
		this.needs_refer_to = needs_refer_to;
	}

	public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code) {
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}

	public void setPaymt_adv_send_mode(CodeField paymt_adv_send_mode) {
		this.paymt_adv_send_mode = paymt_adv_send_mode;
	}

	public void setPrincipal_act_no(StringField principal_act_no) {
		this.principal_act_no = principal_act_no;
	}

	public void setProtest_adv_send_mode(CodeField protest_adv_send_mode) {
		this.protest_adv_send_mode = protest_adv_send_mode;
	}

	public void setProtest_non_accpt(CodeField protest_non_accpt) {
		this.protest_non_accpt = protest_non_accpt;
	}

	public void setProtest_non_paymt(CodeField protest_non_paymt) {
		this.protest_non_paymt = protest_non_paymt;
	}

	public void setShip_from(StringField ship_from) {
		this.ship_from = ship_from;
	}

	public void setShip_to(StringField ship_to) {
		this.ship_to = ship_to;
	}

	public void setShipping_by(StringField shipping_by) {
		this.shipping_by = shipping_by;
	}

	public void setShipping_mode(StringField shipping_mode) {
		this.shipping_mode = shipping_mode;
	}

	public void setStore_goods_flag(CodeField store_goods_flag) {
		this.store_goods_flag = store_goods_flag;
	}

	public void setTenor(DecimalField tenor) {
		this.tenor = tenor;
	}

	public void setTenor_base_date(DateField tenor_base_date) {
		this.tenor_base_date = tenor_base_date;
	}

	public void setTenor_days(StringField tenor_days) {
		this.tenor_days = tenor_days;
	}

	public void setTenor_days_type(CodeField tenor_days_type) {
		this.tenor_days_type = tenor_days_type;
	}

	public void setTenor_desc(StringField tenor_desc) {
		this.tenor_desc = tenor_desc;
	}

	public void setTenor_event(StringField tenor_event) {
		this.tenor_event = tenor_event;
	}

	public void setTenor_from_after(CodeField tenor_from_after) {
		this.tenor_from_after = tenor_from_after;
	}

	public void setTenor_maturity_date(DateField tenor_maturity_date) {
		this.tenor_maturity_date = tenor_maturity_date;
	}

	public void setTenor_period(CodeField tenor_period) {
		this.tenor_period = tenor_period;
	}

	public void setTenor_start_date(DateField tenor_start_date) {
		this.tenor_start_date = tenor_start_date;
	}

	public void setTenor_type(StringField tenor_type) {
		this.tenor_type = tenor_type;
	}

	public void setTenor_type_details(StringField tenor_type_details) {
		this.tenor_type_details = tenor_type_details;
	}

	public void setTenor_unit(StringField tenor_unit) {
		this.tenor_unit = tenor_unit;
	}

	public void setTerm_code(CodeField term_code) {
		this.term_code = term_code;
	}

	public void setWaive_chrg_flag(CodeField waive_chrg_flag) {
		this.waive_chrg_flag = waive_chrg_flag;
	}

	public StringField getDrawee_address_line_4() {
		return drawee_address_line_4;
	}

	public void setDrawee_address_line_4(StringField drawee_address_line_4) {
		this.drawee_address_line_4 = drawee_address_line_4;
	}

	/**
	 * The drawer version mirrors the drawee accessors just above, and the same reference semantics
	 * apply to the returned field object.
	 */
	public StringField getDrawer_address_line_4() {
		return drawer_address_line_4;
	}

	public void setDrawer_address_line_4(StringField drawer_address_line_4) {
		this.drawer_address_line_4 = drawer_address_line_4;
	}

}
