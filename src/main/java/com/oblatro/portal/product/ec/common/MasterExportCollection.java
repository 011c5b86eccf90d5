/*
 * Holds one export collection master record as typed field objects kept in public fields, and
 * adapts it to the generic MasterProduct accessors. Construction stamps the inherited product code
 * as EC and then calls initAllFields. The copying constructor then fills the record from an
 * ExportCollection transaction bean through completeWith. Generic amount, currency, liability and
 * outstanding accessors delegate to the ec_ prefixed fields, and the matching name getters return
 * those field names as strings. The drawee fields serve as receiver and counterparty, and the
 * drawer fields as sender and customer; getReceiver, getSender, setReceiver and setSender move the
 * eight party fields between this record and a Correspondent.
 */
package com.oblatro.portal.product.ec.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Each setter replaces a whole field object rather than the value inside it, so a reference taken
 * from a getter before a setter call still points at the old field object afterwards.
 */
public class MasterExportCollection extends MasterProduct {

	public StringField template_id = new StringField(20);
	public CurrencyField ec_cur_code = new CurrencyField();
	/**
	 * Each of the three amount fields is built with the name of the currency field declared just
	 * above, the same string getCurCodeName returns; keep these strings equal to that field name
	 * if it is ever renamed.
	 */
	public AmountField ec_amt = new AmountField("ec_cur_code");
	public AmountField ec_liab_amt = new AmountField("ec_cur_code");
	public AmountField ec_outstanding_amt = new AmountField("ec_cur_code");
	
	public CodeField ec_type_code= new CodeField("N021");

	public StringField drawee_abbv_name = new StringField(35);
	/**
	 * The maximum length is read from the NAME_TRADE_LENGTH resource each time an instance is
	 * built; if that value is not a decimal integer, Integer.parseInt throws NumberFormatException
	 * and construction of the whole record fails.
	 */
	public StringField drawee_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
	public StringField drawee_address_line_1 = new StringField(40);
	public StringField drawee_address_line_2 = new StringField(40);
	public StringField drawee_address_line_4 = new StringField(40);
	public StringField drawee_dom  = new StringField(40);
	public CountryCodeField drawee_country = new CountryCodeField();
	public StringField drawee_reference = new StringField(64);

	public StringField drawer_abbv_name = new StringField(35);
	/**
	 * Takes its length from the same resource as drawee_name, so drawer and drawee names always
	 * share one limit and one failure mode.
	 */
	public StringField drawer_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
	public StringField drawer_address_line_1 = new StringField(40);
	public StringField drawer_address_line_2 = new StringField(40);
	public StringField drawer_address_line_4 = new StringField(40);
	public StringField drawer_dom = new StringField(40);
	public CountryCodeField drawer_country = new CountryCodeField();
	public StringField drawer_reference = new StringField(64);

	public StringField bol_number = new StringField(20);
	public StringField shipping_mode = new StringField(20);
	public StringField shipping_by = new StringField(65);
	public StringField ship_from= new StringField(65);
	public StringField ship_to= new StringField(65);
	public CodeField inco_term= new CodeField("N212");
	public StringField inco_place = new StringField(255);
	public CodeField term_code = new CodeField("N022");
	public CodeField docs_send_mode = new CodeField("N039");
	public CodeField dir_coll_letter_flag = new CodeField("N034");
	public CodeField accpt_adv_send_mode = new CodeField("N018");
	public CodeField protest_non_paymt = new CodeField("N034");
	public CodeField protest_non_accpt = new CodeField("N034");
	public CodeField protest_adv_send_mode = new CodeField("N018");

	public CodeField accpt_defd_flag = new CodeField("N034");
	public CodeField store_goods_flag = new CodeField("N034");
	public CodeField paymt_adv_send_mode = new CodeField("N018");
	public StringField tenor_desc = new StringField(255);
	public DecimalField tenor = new DecimalField();
	public StringField tenor_unit = new StringField(1);
	public StringField tenor_event = new StringField(255);
	public DateField tenor_start_date = new DateField();
	public DateField tenor_maturity_date = new DateField();

	public CodeField open_chrg_brn_by_code = new CodeField("N017");
	public CodeField corr_chrg_brn_by_code = new CodeField("N017");
	public CodeField waive_chrg_flag = new CodeField("N034");
	public DecimalField int_rate = new DecimalField();
	public DateField int_start_date = new DateField();
	public DateField int_maturity_date = new DateField();
	public StringField principal_act_no= new StringField(34);
	public StringField fee_act_no= new StringField(34);
	public StringField fwd_contract_no= new StringField(34);

	public CodeField insr_req_flag= new CodeField("N034");
	public StringField needs_refer_to=new StringField(143);
	public CodeField needs_instr_by_code = new CodeField("N034");

    public CodeField boe_flag = new CodeField("N034");
    public DateField tenor_base_date = new DateField();
    public StringField tenor_type = new StringField(2);
    /**
     * Tenor days are held as text of at most three characters, separate from the numeric tenor
     * field above.
     */
    public StringField tenor_days = new StringField(3);
    public StringField tenor_period = new StringField(1);
    /**
     * These two are CodeFields, but getTenor_from_after widens its result to StringField.
     */
    public CodeField tenor_from_after = new CodeField("C052");
    public CodeField tenor_days_type = new CodeField("C053");
    public StringField tenor_type_details = new StringField(222);


    public DateField amd_date = new DateField();
    /**
     * Amendment number and date travel together with the rest of the record.
     */
    public IntegerField amd_no = new IntegerField();

	/**
	 * Java runs super() first, then every field initializer above, then the body below, so all
	 * field objects exist before the product code is set.
	 */
	public MasterExportCollection() {
		super();
		// Marks the record as an EC product on the product code field inherited from
		// MasterProduct.
		getProduct_code().setValue("EC");
		// Called last, once every field object declared in this class has been created by its
		// initializer.
		initAllFields();
	}

	/**
	 * @param tnxExportCollection : ExportCollection source bean
	 * @throws GTPException
	 */
	public MasterExportCollection(ExportCollection tnxExportCollection) throws GTPException {
		// Builds a fully initialised empty EC record first, so completeWith only ever sees created
		// fields.
		this();
		// A null bean is not an error: the result is then the same empty EC record the no-argument
		// constructor gives.
		if (tnxExportCollection != null) {
			completeWith(tnxExportCollection);
		}
	}


	/**
	 * Returns null because this product has no account; callers of the generic account accessor
	 * must handle null here.
	 */
	@Override
	public StringField getAccount() {
		//Do nothing as no account in export collection product
		return null;
	}

	/**
	 * Ignores its argument entirely, so a later getAccount still returns null.
	 */
	@Override
	public void setAccount(AccountField account) {
		//Do nothing as no account in export collection product
	}

	public CodeField getAccpt_adv_send_mode() {
		return accpt_adv_send_mode;
	}
	public CodeField getAccpt_defd_flag() {
		return accpt_defd_flag;
	}
	public DateField getAmd_date() {
		return amd_date;
	}

	public IntegerField getAmd_no() {
		return amd_no;
	}


	/**
	 * Also null for the same reason, so code building messages from the account name must skip it.
	 */
	@Override
	public String getAccountName() {
		//Do nothing as no account in export collection product
		return null;
	}

	/**
	 * Goes through getEc_amt rather than reading the field, so a field object swapped in by
	 * setEc_amt or setAmt is what this returns.
	 */
	@Override
	public AmountField getAmt() {
		return getEc_amt();
	}

	/**
	 * The string is the Java name of the ec_amt field, so generic code can look the amount up by
	 * name.
	 */
	@Override
	public String getAmtName() {
		return "ec_amt";
	}

	public CodeField getBoe_flag() {
		return boe_flag;
	}

	public StringField getBol_number() {
		return bol_number;
	}

	public CodeField getCorr_chrg_brn_by_code() {
		return corr_chrg_brn_by_code;
	}

	/**
	 * Returns the name of the drawee field, not its value; for this product the counterparty is
	 * the drawee.
	 */
	@Override
	public String getCounterparty_f_abbv_name() {
		return "drawee_abbv_name";
	}

	/**
	 * Again a field name string; getCounterparty_f_abbv_name and this point at the same party.
	 */
	@Override
	public String getCounterparty_f_name() {
		return "drawee_name";
	}
	/**
	 * Generic currency maps to ec_cur_code, the field the three amount fields were built against.
	 */
	@Override
	public CurrencyField getCur_code() {
		return getEc_cur_code();
	}

	@Override
	public String getCurCodeName() {
		return "ec_cur_code";
	}

	/**
	 * The customer is the drawer, the same party getSender and getSenderReference use.
	 */
	@Override
	public String getCustomer_f_name() {
		return "drawer_name";
	}

	/**
	 * Fixed table name that generic persistence code gets for every EC record.
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_EC";
	}

	public CodeField getDir_coll_letter_flag() {
		return dir_coll_letter_flag;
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
	public AmountField getEc_amt() {
		return ec_amt;
	}
	public CurrencyField getEc_cur_code() {
		return ec_cur_code;
	}

	public AmountField getEc_liab_amt() {
		return ec_liab_amt;
	}
	public AmountField getEc_outstanding_amt() {
		return ec_outstanding_amt;
	}
	public CodeField getEc_type_code() {
		return ec_type_code;
	}

	public StringField getFee_act_no() {
		return fee_act_no;
	}
	public StringField getFwd_contract_no() {
		return fwd_contract_no;
	}
	public StringField getInco_place() {
		return inco_place;
	}
	public CodeField getInco_term() {
		return inco_term;
	}
	public CodeField getInsr_req_flag() {
		return insr_req_flag;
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
	
	
	/**
	 * Liability amount maps to ec_liab_amt through its getter, mirroring getAmt.
	 */
	@Override
	public AmountField getLiab_amt() {
		return getEc_liab_amt();
	}
	
	/**
	 * Field name string matching ec_liab_amt, paired with getLiab_amt.
	 */
	@Override
	public String getLiabAmtName() {
		return "ec_liab_amt";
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
	
	
	
	
	/**
	 * Outstanding amount maps to ec_outstanding_amt the same way.
	 */
	@Override
	public AmountField getOutstanding_amt() {
		return getEc_outstanding_amt();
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


	/**
	 * Builds a new Correspondent on every call from the eight drawee fields, passing the field
	 * objects rather than their string values; calling it twice gives two distinct Correspondent
	 * objects.
	 */
	@Override
	public Correspondent getReceiver() {
		Correspondent receiver = new Correspondent();
		// The order of these calls does not matter, since each copies one independent field.
		receiver.setAbbv_name(getDrawee_abbv_name());
		receiver.setAddress_line_1(getDrawee_address_line_1());
		receiver.setAddress_line_2(getDrawee_address_line_2());
		receiver.setAddress_line_4(getDrawee_address_line_4());
		receiver.setDom(getDrawee_dom());
		receiver.setCountry(getDrawee_country());
		receiver.setName(getDrawee_name());
		receiver.setReference(getDrawee_reference());
		return receiver;
	}


	/**
	 * Same construction as getReceiver but from the eight drawer fields, so the sender is the
	 * drawer.
	 */
	@Override
	public Correspondent getSender() {
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(getDrawer_abbv_name());
		sender.setAddress_line_1(getDrawer_address_line_1());
		sender.setAddress_line_2(getDrawer_address_line_2());
		sender.setAddress_line_4(getDrawer_address_line_4());
		sender.setDom(getDrawer_dom());
		sender.setCountry(getDrawer_country());
		sender.setName(getDrawer_name());
		sender.setReference(getDrawer_reference());
		return sender;
	}

	/**
	 * The sender reference is the drawer reference, consistent with the reference getSender places
	 * in its Correspondent.
	 */
	@Override
	public StringField getSenderReference() {
		return getDrawer_reference();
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

	public StringField getTemplate_id() {
		return template_id;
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
	/**
	 * Declared as StringField although the field is a CodeField; this compiles because CodeField
	 * is a StringField, and callers see only the StringField view.
	 */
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
	/**
	 * Same widening as getTenor_from_after: the field is a CodeField but is returned as a
	 * StringField.
	 */
	public StringField getWaive_chrg_flag() {
		return waive_chrg_flag;
	}

	/**
	 * Like every plain setter here, stores the argument as is, including null, which later getters
	 * then return.
	 */
	public void setAccpt_adv_send_mode(CodeField accpt_adv_send_mode) {
		this.accpt_adv_send_mode = accpt_adv_send_mode;
	}

	public void setAccpt_defd_flag(CodeField accpt_defd_flag) {
		this.accpt_defd_flag = accpt_defd_flag;
	}

	public void setAmd_date(DateField amd_date) {
		this.amd_date = amd_date;
	}

	public void setAmd_no(IntegerField amd_no) {
		this.amd_no = amd_no;
	}
	/**
	 * Delegates to setEc_amt, so getAmt and getEc_amt both return the new object afterwards.
	 */
	@Override
	public void setAmt(AmountField amt) {
		setEc_amt(amt);
	}
	public void setBoe_flag(CodeField boe_flag) {
		this.boe_flag = boe_flag;
	}
	public void setBol_number(StringField bol_number) {
		this.bol_number = bol_number;
	}
	public void setCorr_chrg_brn_by_code(CodeField corr_chrg_brn_by_code) {
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}
	/**
	 * Delegates to setEc_cur_code; the amount fields were built with the currency field name, not
	 * this object.
	 */
	@Override
	public void setCur_code(CurrencyField curCode) {
		setEc_cur_code(curCode);
	}
	public void setDir_coll_letter_flag(CodeField dir_coll_letter_flag) {
		this.dir_coll_letter_flag = dir_coll_letter_flag;
	}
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
	public void setEc_amt(AmountField ec_amt) {
		this.ec_amt = ec_amt;
	}
	public void setEc_cur_code(CurrencyField ec_cur_code) {
		this.ec_cur_code = ec_cur_code;
	}
	public void setEc_liab_amt(AmountField ec_liab_amt) {
		this.ec_liab_amt = ec_liab_amt;
	}
	public void setEc_outstanding_amt(AmountField ec_outstanding_amt) {
		this.ec_outstanding_amt = ec_outstanding_amt;
	}
	public void setEc_type_code(CodeField ec_type_code) {
		this.ec_type_code = ec_type_code;
	}
	public void setFee_act_no(StringField fee_act_no) {
		this.fee_act_no = fee_act_no;
	}
	public void setFwd_contract_no(StringField fwd_contract_no) {
		this.fwd_contract_no = fwd_contract_no;
	}
	public void setInco_place(StringField inco_place) {
		this.inco_place = inco_place;
	}
	public void setInco_term(CodeField inco_term) {
		this.inco_term = inco_term;
	}
	public void setInsr_req_flag(CodeField insr_req_flag) {
		this.insr_req_flag = insr_req_flag;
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
	
	/**
	 * Replaces ec_liab_amt, so getLiab_amt and getEc_liab_amt stay in step.
	 */
	@Override
	public void setLiab_amt(AmountField newLiab_amt) {
		setEc_liab_amt(newLiab_amt);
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

	/**
	 * Replaces ec_outstanding_amt through its own setter, keeping both getters in step.
	 */
	@Override
	public void setOutstanding_amt(AmountField newOutstandingAmt) {
		setEc_outstanding_amt(newOutstandingAmt);
		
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

	/**
	 * Copies the eight Correspondent fields onto the drawee fields, replacing the field objects; a
	 * null receiver throws NullPointerException at the first getter call, before any field has
	 * changed.
	 */
	@Override
	public void setReceiver(Correspondent receiver) {
		// update receiver : setting drawee fields
		setDrawee_abbv_name(receiver.getAbbv_name());
		// A null field inside the receiver is stored as null, because each setter assigns without
		// checking.
		setDrawee_address_line_1(receiver.getAddress_line_1());
		setDrawee_address_line_2(receiver.getAddress_line_2());
		setDrawee_address_line_4(receiver.getAddress_line_4());
		setDrawee_dom(receiver.getDom());
		setDrawee_country(receiver.getCountry());
		setDrawee_name(receiver.getName());
		setDrawee_reference(receiver.getReference());
	}

	/**
	 * Mirror of setReceiver for the drawer fields; a null sender also fails before anything is
	 * changed.
	 */
	@Override
	public void setSender(Correspondent sender) {
		// update sender : setting drawer fields
		setDrawer_abbv_name(sender.getAbbv_name());
		// As with the drawee side, null values from the sender are stored unchanged.
		setDrawer_address_line_1(sender.getAddress_line_1());
		setDrawer_address_line_2(sender.getAddress_line_2());
		setDrawer_address_line_4(sender.getAddress_line_4());
		setDrawer_dom(sender.getDom());
		setDrawer_country(sender.getCountry());
		setDrawer_name(sender.getName());
		setDrawer_reference(sender.getReference());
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

	public void setTemplate_id(StringField template_id) {
		this.template_id = template_id;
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

	/**
	 * Accepts a CodeField for a field declared as StringField, so calling it discards the
	 * one-character StringField built by the initializer.
	 */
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

	public StringField getDrawer_address_line_4() {
		return drawer_address_line_4;
	}

	/**
	 * Used by getSender and setSender; stores the argument without checks, like the other setters.
	 */
	public void setDrawer_address_line_4(StringField drawer_address_line_4) {
		this.drawer_address_line_4 = drawer_address_line_4;
	}

}
