/*
 * Holds one export collection transaction as a set of typed, length-limited field objects and
 * connects it to the shared transaction-product framework of its parent class. The parent's
 * generic amount, currency and party hooks are routed to the ec_ amount fields and to two party
 * groups: the drawer, which is the customer and sender, and the drawee, which is the counterparty
 * and receiver. Some of these hooks return field names as strings, so those strings must match the
 * declarations below. Every constructor sets product code EC and initialises the fields before any
 * master or template values are merged in. defaultValues fills unset charge codes and flags and
 * blanks per-transaction references, and toExportedXML writes inherited and local fields in one
 * fixed order.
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
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

/**
 * toExportedXML reads the fields directly, while overrides such as getCustomer_f_name refer to
 * them by string name, so renaming a field means updating both places.
 */
public class ExportCollection extends TransactionProduct
{
    /**
     * Template identifier of up to 20 characters; the export writes it right after ref_id, among
     * the inherited header fields rather than with the other local fields.
     */
    public StringField template_id = new StringField(20);
    /**
     * Currency of the collection; getCur_code and setCur_code route the parent's generic currency
     * calls to this field.
     */
    public CurrencyField ec_cur_code = new CurrencyField();
    /**
     * Each amount field takes the string ec_cur_code, the same name getCurCodeName returns. The
     * link is passed as a name, not as the CurrencyField object.
     */
    public AmountField ec_amt = new AmountField("ec_cur_code");
    /**
     * The liability and outstanding amounts are built the same way as ec_amt, so all three are
     * tied to ec_cur_code by the same name.
     */
    public AmountField ec_liab_amt = new AmountField("ec_cur_code");
    public AmountField ec_outstanding_amt = new AmountField("ec_cur_code");
    /**
     * Several CodeFields share a constructor argument: the four send-mode fields all use N018, and
     * every flag that defaultValues sets to N uses N034.
     */
    public CodeField ec_type_code = new CodeField("N021");
    public StringField drawee_abbv_name = new StringField(35);
    /**
     * The maximum length is read from the NAME_TRADE_LENGTH resource each time an instance is
     * created. The resource must parse as a decimal integer, otherwise Integer.parseInt throws
     * NumberFormatException and construction fails before any constructor body runs.
     */
    public StringField drawee_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
    public StringField drawee_address_line_1 = new StringField(40);
    public StringField drawee_address_line_2 = new StringField(40);
    public StringField drawee_address_line_4 = new StringField(40);
    public StringField drawee_dom = new StringField(40);
    public CountryCodeField drawee_country = new CountryCodeField();
    public StringField drawee_reference = new StringField(34);
    public StringField drawer_abbv_name = new StringField(35);
    /**
     * Uses the same NAME_TRADE_LENGTH lookup as drawee_name, so the drawer and drawee names always
     * have the same length limit.
     */
    public StringField drawer_name = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("NAME_TRADE_LENGTH")));
    public StringField drawer_address_line_1 = new StringField(40);
    public StringField drawer_address_line_2 = new StringField(40);
    public StringField drawer_address_line_4 = new StringField(40);
    public StringField drawer_dom = new StringField(40);
    public CountryCodeField drawer_country = new CountryCodeField();
    /**
     * Built with the no-argument StringField constructor, unlike drawee_reference, which is
     * limited to 34 characters; getSenderReference returns this field.
     */
    public StringField drawer_reference = new StringField();
    public StringField bol_number = new StringField(20);
    public StringField shipping_mode = new StringField(20);
    public StringField shipping_by = new StringField(65);
    public StringField ship_from = new StringField(65);
    public StringField ship_to = new StringField(65);
    public CodeField inco_term = new CodeField("N212");
    public StringField inco_place = new StringField(255);
    public CodeField term_code = new CodeField("N022");  
    public CodeField docs_send_mode = new CodeField("N018");   
    /**
     * Acts as a gate in defaultValues: the protest, acceptance, goods-storage, charge-waiver and
     * insurance flags are defaulted only while this flag is unset.
     */
    public CodeField dir_coll_letter_flag = new CodeField("N044");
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
    public StringField principal_act_no = new StringField(34);
    public StringField fee_act_no = new StringField(34);
    public StringField fwd_contract_no = new StringField(35);
    public CodeField insr_req_flag = new CodeField("N034");
    public DateField maturity_date = new DateField();
    public StringField needs_refer_to = new StringField(143);
    public CodeField needs_instr_by_code = new CodeField("N034");
    public CodeField boe_flag = new CodeField("N034");
    public DateField tenor_base_date = new DateField();
    public StringField tenor_type = new StringField(2);
    /**
     * tenor_days is a 3-character string, not a numeric field, so it holds at most three
     * characters such as 180, and no arithmetic is done on it in this class.
     */
    public StringField tenor_days = new StringField(3);
    public StringField tenor_period = new StringField(1);
    /**
     * tenor_from_after and tenor_days_type are CodeFields while the neighbouring tenor fields are
     * plain strings; getTenor_from_after still exposes it as a StringField.
     */
    public CodeField tenor_from_after =  new CodeField("C052");
    public CodeField tenor_days_type = new CodeField("C053");
    public StringField tenor_type_details = new StringField(222);
    /**
     * Both amendment fields are set to null by defaultValues, so a product that has gone through
     * defaultValues starts with no amendment date or number.
     */
    public DateField amd_date = new DateField();
    public IntegerField amd_no = new IntegerField();
    


 
	/**
	 * Sets the product code before initAllFields runs; both copy constructors call this one first,
	 * so every instance is stamped EC.
	 */
	public ExportCollection()
    {
        getProduct_code().setValue("EC");   
        initAllFields() ;
    }
    
	
    /**
     * Builds a blank EC product and, when ecMaster is non-null, merges it in through the inherited
     * completeWith. A null master gives the same result as the no-argument constructor, and any
     * GTPException from the merge propagates to the caller.
     */
    public ExportCollection(MasterExportCollection ecMaster) throws GTPException
    {
		// this() has to be the first statement, so the EC code and field initialisation are in
		// place before completeWith merges any values.
		this();
    	if(ecMaster!=null)
    		completeWith(ecMaster);
    }
    
    
    
    
    /**
     * Same pattern as the master constructor, but the values come from a template; a null template
     * is tolerated and yields a blank EC product.
     */
    public ExportCollection(TemplateExportCollection ecTemplate) throws GTPException
    {
    	this();
        if(ecTemplate!=null )
        	completeWith(ecTemplate);
    }
    
    
    /**
     * Fills only charge codes and flags that are still unset, so values already present are kept,
     * then blanks six reference fields unconditionally. Example: if corr_chrg_brn_by_code is unset
     * and open_chrg_brn_by_code already holds 01, only corr_chrg_brn_by_code changes, becoming 03.
     */
    @Override
    public void defaultValues(RunData data, String productCode) throws GTPException {
        if (getCorr_chrg_brn_by_code().isNull()) {
            getCorr_chrg_brn_by_code().setValue("03");
        }
        if (getOpen_chrg_brn_by_code().isNull()) {
            getOpen_chrg_brn_by_code().setValue("04");
        }

        
        // The six flags below are set to N only when dir_coll_letter_flag is unset. If that flag
        // holds any value, flags that are still null stay null.
        if (getDir_coll_letter_flag().isNull()) {
            if (getProtest_non_paymt().isNull()) {
                getProtest_non_paymt().setValue("N");
            }
            if (getProtest_non_accpt().isNull()) {
                getProtest_non_accpt().setValue("N");
            }
            if (getAccpt_defd_flag().isNull()) {
                getAccpt_defd_flag().setValue("N");
            }
            if (getStore_goods_flag().isNull()) {
                getStore_goods_flag().setValue("N");
            }
            if (getWaive_chrg_flag().isNull()) {
                getWaive_chrg_flag().setValue("N");
            }
            if (getInsr_req_flag().isNull()) {
                getInsr_req_flag().setValue("N");
            }
        }
        // These resets run regardless of earlier values or of the branch above. The forward
        // contract, customer reference, fee and principal account numbers, and amendment date and
        // number all end up null, so callers must set them after defaultValues, not before.
        getFwd_contract_no().setValue(null);
        getCust_ref_id().setValue(null);
        getFee_act_no().setValue(null);
        getPrincipal_act_no().setValue(null);
        getAmd_date().setValue(null);
        getAmd_no().setValue(null);
    }
    
    /**
     * This method returns the name of the database table where this product instance should be stored.
     * @return The name of the database table storing products of this type.
     */
    @Override
    public String getDatabaseTableName()
    {
        return "GTP_PRODUCT_EC_TNX";
    }
    
    /*
     * Getters and setters Property
     */
    
    public StringField getTemplate_id() {
        return template_id;
    }
    public void setTemplate_id(StringField templateId) {
        // Replaces the field object itself. toExportedXML reads template_id directly, so passing
        // null here makes a later export throw NullPointerException.
        template_id = templateId;
    }
    /**
     * The parent's generic currency accessor returns the same object as getEc_cur_code, so a
     * change made through either one is seen by both.
     */
    @Override
    public CurrencyField getCur_code() {
        return getEc_cur_code();
    }
    
	public CurrencyField getEc_cur_code() {
		return ec_cur_code;
	}
	/**
	 * Swaps the whole field object, whereas setCur_code only copies a value into the existing one;
	 * code still holding the old object sees updates only from setCur_code.
	 */
	public void setEc_cur_code(CurrencyField ec_cur_code) {
		this.ec_cur_code = ec_cur_code;
	}
    
    /**
     * Must equal the ec_cur_code field name and the argument given to the three AmountField
     * constructors above.
     */
    @Override
    public String getCurCodeName(){
        return "ec_cur_code";
    }
    
    @Override
    public void setCur_code(CurrencyField curCode) {
        // Copies only the value, so curCode must be non-null or getValue throws
        // NullPointerException; the existing ec_cur_code object keeps its identity.
        getEc_cur_code().setValue(curCode.getValue());
    }
    @Override
    public AmountField getAmt() {
        return getEc_amt();
    }
	public AmountField getEc_amt() {
		return ec_amt;
	}
    /**
     * Like getCurCodeName, this string must match a field declaration, here ec_amt, and
     * getLiabAmtName below must match ec_liab_amt.
     */
    @Override
    public String getAmtName(){
        return "ec_amt";
    }
    
    @Override
    public void setAmt(AmountField newAmt) {
        // Copies newAmt's value into the existing ec_amt object; setEc_amt just below instead
        // replaces the object.
        getEc_amt().setValue(newAmt.getValue());
    }
	public void setEc_amt(AmountField ec_amt) {
		this.ec_amt = ec_amt;
	}
    @Override
    public AmountField getLiab_amt() {
        return getEc_liab_amt();
    }
	public AmountField getEc_liab_amt() {
		return ec_liab_amt;
	}
    @Override
    public String getLiabAmtName(){
        return "ec_liab_amt";
    }
    
    @Override
    public void setLiab_amt(AmountField newLiab_amt) {
        // Value copy into the existing ec_liab_amt, following the same pattern as setAmt;
        // newLiab_amt must be non-null.
        getEc_liab_amt().setValue(newLiab_amt.getValue());
    }
	public void setEc_liab_amt(AmountField ec_liab_amt) {
		this.ec_liab_amt = ec_liab_amt;
	}
    @Override
    public AmountField getOutstanding_amt() {
        return getEc_outstanding_amt();
    }
	public AmountField getEc_outstanding_amt() {
		return ec_outstanding_amt;
	}

    @Override
    public void setOutstanding_amt(AmountField newOutstandingAmt) {
        // Value copy into ec_outstanding_amt, mirroring setAmt and setLiab_amt, whereas
        // setEc_outstanding_amt replaces the object.
        getEc_outstanding_amt().setValue(newOutstandingAmt.getValue());
    }
    
	public void setEc_outstanding_amt(AmountField ec_outstanding_amt) {
		this.ec_outstanding_amt = ec_outstanding_amt;
	}
    
    /**
     * The customer side of this product maps to the drawer and the counterparty maps to the
     * drawee; these strings name the fields to use and must follow any rename.
     */
    @Override
    public String getCustomer_f_name(){
        return "drawer_name";
    }
    
    @Override
    public String getCounterparty_f_name(){
        return "drawee_name";
    }
    
    @Override
    public String getCounterparty_f_abbv_name(){
        return "drawee_abbv_name";
    }
    
    /**
     * EC keeps no account field: this getter and getAccountName both return null and setAccount
     * ignores its argument, so generic callers must handle a null account and name.
     */
    @Override
    public StringField getAccount() {
		return null;
	}
	@Override
	public void setAccount(AccountField account) {
	}
	@Override
	public String getAccountName() {
		return null;
	}
    
    @Override
    public Correspondent getReceiver(){
        Correspondent receiver = new Correspondent();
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
    
    @Override
    public void setReceiver(Correspondent receiver){
        // Copies string values into the existing drawee fields rather than replacing them. Every
        // getter on receiver must return a non-null field, otherwise a NullPointerException stops
        // the copy part way, leaving the earlier drawee fields already overwritten.
        getDrawee_abbv_name().setValue(receiver.getAbbv_name().getStringValue());
        getDrawee_address_line_1().setValue(receiver.getAddress_line_1().getStringValue());
        getDrawee_address_line_2().setValue(receiver.getAddress_line_2().getStringValue());
        getDrawee_address_line_4().setValue(receiver.getAddress_line_4().getStringValue());
        getDrawee_dom().setValue(receiver.getDom().getStringValue());
        getDrawee_country().setValue(receiver.getCountry().getStringValue());
        getDrawee_name().setValue(receiver.getName().getStringValue());
        getDrawee_reference().setValue(receiver.getReference().getStringValue());
    }
    
    /**
     * Mirror of getReceiver for the drawer side, again building a new Correspondent from this
     * product's field objects.
     */
    @Override
    public Correspondent getSender(){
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
     * Unlike setReceiver, which address lines are copied depends on the correspondent's address
     * type, matched case-insensitively against PA, SA or CA. For any other value, or for null or
     * empty, all four drawer address fields are left as they were, and only the abbreviated name,
     * country, name and reference are copied.
     */
    @Override
    public void setSender(Correspondent sender){
    	Correspondent correspondent =  sender;
    	String address_type = correspondent.getAddress();
    	// Address types: postal, standard and charge account
    	String PA = "PA";
    	String SA = "SA";
    	String CA = "CA";
    	
        if (!StringUtils.isEmpty(address_type)
            && PA.equalsIgnoreCase(address_type)) {
            
            getDrawer_address_line_1().setValue(correspondent.getStreet_name().getValue());
            getDrawer_address_line_2().setValue(correspondent.getTown_name().getValue());
            getDrawer_address_line_4().setValue(correspondent.getAddress_line_4().getValue());
            getDrawer_dom().setValue(correspondent.getCountry_sub_div().getValue());
            
        } else if (!StringUtils.isEmpty(address_type)
            && SA.equalsIgnoreCase(address_type)) {
            
            if(correspondent.getIsCompany()){
                getDrawer_address_line_1().setValue(correspondent.getAddress_line_1().getValue());
                getDrawer_address_line_2().setValue(correspondent.getAddress_line_2().getValue());
                getDrawer_dom().setValue(correspondent.getDom().getValue());
            }
            else{
                getDrawer_address_line_1().setValue(correspondent.getAlternative_Address_line_1());
                getDrawer_address_line_2().setValue(correspondent.getAlternative_Address_line_2());
                getDrawer_dom().setValue(correspondent.getAlternative_Address_line_3());
            }
            
        } else if (!StringUtils.isEmpty(address_type)
            && CA.equalsIgnoreCase(address_type)) {
            if(correspondent.getIsCompany()){
                getDrawer_address_line_1().setValue(correspondent.getCharge_acc_address_line_1().getValue());
                getDrawer_address_line_2().setValue(correspondent.getCharge_acc_address_line_2().getValue());
                getDrawer_dom().setValue(correspondent.getCharge_acc_address_line_3().getValue());
                getDrawer_address_line_4().setValue(correspondent.getCharge_acc_address_line_4().getValue());
            }
            else{
                getDrawer_address_line_1().setValue(correspondent.getAddress_line_1().getValue());
                getDrawer_address_line_2().setValue(correspondent.getAddress_line_2().getValue());
                getDrawer_address_line_4().setValue(correspondent.getAddress_line_4().getValue());
                getDrawer_dom().setValue(correspondent.getDom().getValue());
            }
            
        } 
       
        
        // These four copies run after the address branch for every address type, including
        // unmatched ones, so name, country and reference are always refreshed from the
        // correspondent.
        getDrawer_abbv_name().setValue(correspondent.getAbbv_name().getValue());
        getDrawer_country().setValue(correspondent.getCountry().getValue());
        getDrawer_name().setValue(correspondent.getName().getValue());
        getDrawer_reference().setValue(correspondent.getReference().getValue());

    	
    }      
    
    @Override
    public StringField getSenderReference() {
    	// The drawer reference serves as the sender reference, consistent with getSender placing
    	// the same field on the sender Correspondent.
    	return getDrawer_reference();
    }
    
    /**
     * @return the bol_number
     */
    public StringField getBol_number()
    {
        return bol_number;
    }
    
    /**
     * @param bol_number the bol_number to set
     */
    public void setBol_number(StringField bol_number)
    {
        this.bol_number = bol_number;
    }
    
    /**
     * @return the shipping_mode
     */
    public StringField getShipping_mode()
    {
        return shipping_mode;
    }
    
    /**
     * @param shipping_mode the shipping_mode to set
     */
    public void setShipping_mode(StringField shipping_mode)
    {
        this.shipping_mode = shipping_mode;
    }
    
    /**
     * @return the shipping_by
     */
    public StringField getShipping_by()
    {
        return shipping_by;
    }
    
    /**
     * @param shipping_by the shipping_by to set
     */
    public void setShipping_by(StringField shipping_by)
    {
        this.shipping_by = shipping_by;
    }
    
    /**
     * @return the ship_from
     */
    public StringField getShip_from()
    {
        return ship_from;
    }
    
    /**
     * @param ship_from the ship_from to set
     */
    public void setShip_from(StringField ship_from)
    {
        this.ship_from = ship_from;
    }
    
    /**
     * @return the ship_to
     */
    public StringField getShip_to()
    {
        return ship_to;
    }
    
    /**
     * @param ship_to the ship_to to set
     */
    public void setShip_to(StringField ship_to)
    {
        this.ship_to = ship_to;
    }
    
    /**
     * @return the inco_term
     */
    public CodeField getInco_term()
    {
        return inco_term;
    }
    
    /**
     * @param inco_term the inco_term to set
     */
    public void setInco_term(CodeField inco_term)
    {
        this.inco_term = inco_term;
    }
    
    /**
     * @return the inco_place
     */
    public StringField getInco_place()
    {
        return inco_place;
    }
    
    /**
     * @param inco_place the inco_place to set
     */
    public void setInco_place(StringField inco_place)
    {
        this.inco_place = inco_place;
    }
    
    /**
     * @return the drawee_abbv_name
     */
    public StringField getDrawee_abbv_name()
    {
        return drawee_abbv_name;
    }
    
    /**
     * @param drawee_abbv_name the drawee_abbv_name to set
     */
    public void setDrawee_abbv_name(StringField drawee_abbv_name)
    {
        this.drawee_abbv_name = drawee_abbv_name;
    }
    
    /**
     * @return the drawee_address_line_1
     */
    public StringField getDrawee_address_line_1()
    {
        return drawee_address_line_1;
    }
    
    /**
     * @param drawee_address_line_1 the drawee_address_line_1 to set
     */
    public void setDrawee_address_line_1(StringField drawee_address_line_1)
    {
        this.drawee_address_line_1 = drawee_address_line_1;
    }
    
    /**
     * @return the drawee_address_line_2
     */
    public StringField getDrawee_address_line_2()
    {
        return drawee_address_line_2;
    }
    
    /**
     * @param drawee_address_line_2 the drawee_address_line_2 to set
     */
    public void setDrawee_address_line_2(StringField drawee_address_line_2)
    {
        this.drawee_address_line_2 = drawee_address_line_2;
    }
    
    /**
     * @return the drawee_dom
     */
    public StringField getDrawee_dom()
    {
        return drawee_dom;
    }
    
    /**
     * @param drawee_dom the drawee_dom to set
     */
    public void setDrawee_dom(StringField drawee_dom)
    {
        this.drawee_dom = drawee_dom;
    }
    
    /**
     * @return the drawee_country
     */
    public CountryCodeField getDrawee_country()
    {
        return drawee_country;
    }
    
    /**
     * @param drawee_country the drawee_country to set
     */
    public void setDrawee_country(CountryCodeField drawee_country)
    {
        this.drawee_country = drawee_country;
    }
    
    /**
     * @return the drawee_reference
     */
    public StringField getDrawee_reference()
    {
        return drawee_reference;
    }
    
    /**
     * @param drawee_reference the drawee_reference to set
     */
    public void setDrawee_reference(StringField drawee_reference)
    {
        this.drawee_reference = drawee_reference;
    }
    
    /**
     * @return the drawer_address_line_1
     */
    public StringField getDrawer_address_line_1()
    {
        return drawer_address_line_1;
    }
    
    /**
     * @param drawer_address_line_1 the drawer_address_line_1 to set
     */
    public void setDrawer_address_line_1(StringField drawer_address_line_1)
    {
        this.drawer_address_line_1 = drawer_address_line_1;
    }
    
    /**
     * @return the drawer_address_line_2
     */
    public StringField getDrawer_address_line_2()
    {
        return drawer_address_line_2;
    }
    
    /**
     * @param drawer_address_line_2 the drawer_address_line_2 to set
     */
    public void setDrawer_address_line_2(StringField drawer_address_line_2)
    {
        this.drawer_address_line_2 = drawer_address_line_2;
    }
    
    /**
     * @return the drawer_dom
     */
    public StringField getDrawer_dom()
    {
        return drawer_dom;
    }
    
    /**
     * @param drawer_dom the drawer_dom to set
     */
    public void setDrawer_dom(StringField drawer_dom)
    {
        this.drawer_dom = drawer_dom;
    }
    
    /**
     * @return the drawer_country
     */
    public CountryCodeField getDrawer_country()
    {
        return drawer_country;
    }
    
    /**
     * @param drawer_country the drawer_country to set
     */
    public void setDrawer_country(CountryCodeField drawer_country)
    {
        this.drawer_country = drawer_country;
    }
    
    /**
     * @return the drawer_reference
     */
    public StringField getDrawer_reference()
    {
        return drawer_reference;
    }
    
    /**
     * @param drawer_reference the drawer_reference to set
     */
    public void setDrawer_reference(StringField drawer_reference)
    {
        this.drawer_reference = drawer_reference;
    }
    
    /**
     * @return the ec_type_code
     */
    public CodeField getEc_type_code()
    {
        return ec_type_code;
    }
    
    /**
     * @param ec_type_code the ec_type_code to set
     */
    public void setEc_type_code(CodeField ec_type_code)
    {
        this.ec_type_code = ec_type_code;
    }
    
    /**
     * @return the drawee_name
     */
    public StringField getDrawee_name()
    {
        return drawee_name;
    }
    
    /**
     * @param drawee_name the drawee_name to set
     */
    public void setDrawee_name(StringField drawee_name)
    {
        this.drawee_name = drawee_name;
    }
    
    /**
     * @return the drawer_abbv_name
     */
    public StringField getDrawer_abbv_name()
    {
        return drawer_abbv_name;
    }
    
    /**
     * @param drawer_abbv_name the drawer_abbv_name to set
     */
    public void setDrawer_abbv_name(StringField drawer_abbv_name)
    {
        this.drawer_abbv_name = drawer_abbv_name;
    }
    
    /**
     * @return the drawer_name
     */
    public StringField getDrawer_name()
    {
        return drawer_name;
    }
    
    /**
     * @param drawer_name the drawer_name to set
     */
    public void setDrawer_name(StringField drawer_name)
    {
        this.drawer_name = drawer_name;
    }
    
    /**
     * @return the term_code
     */
    public CodeField getTerm_code()
    {
        return term_code;
    }
    
    /**
     * @param term_code the term_code to set
     */
    public void setTerm_code(CodeField term_code)
    {
        this.term_code = term_code;
    }
    
    /**
     * @return the docs_send_mode
     */
    public CodeField getDocs_send_mode()
    {
        return docs_send_mode;
    }
    
    /**
     * @param docs_send_mode the docs_send_mode to set
     */
    public void setDocs_send_mode(CodeField docs_send_mode)
    {
        this.docs_send_mode = docs_send_mode;
    }
    
    /**
     * @return the dir_coll_letter_flag
     */
    public CodeField getDir_coll_letter_flag()
    {
        return dir_coll_letter_flag;
    }
    
    /**
     * @param dir_coll_letter_flag the dir_coll_letter_flag to set
     */
    public void setDir_coll_letter_flag(CodeField dir_coll_letter_flag)
    {
        this.dir_coll_letter_flag = dir_coll_letter_flag;
    }
    
    /**
     * @return the accpt_adv_send_mode
     */
    public CodeField getAccpt_adv_send_mode()
    {
        return accpt_adv_send_mode;
    }
    
    /**
     * @param accpt_adv_send_mode the accpt_adv_send_mode to set
     */
    public void setAccpt_adv_send_mode(CodeField accpt_adv_send_mode)
    {
        this.accpt_adv_send_mode = accpt_adv_send_mode;
    }
    
    /**
     * @return the protest_non_paymt
     */
    public CodeField getProtest_non_paymt()
    {
        return protest_non_paymt;
    }
    
    /**
     * @param protest_non_paymt the protest_non_paymt to set
     */
    public void setProtest_non_paymt(CodeField protest_non_paymt)
    {
        this.protest_non_paymt = protest_non_paymt;
    }
    
    /**
     * @return the protest_non_accpt
     */
    public CodeField getProtest_non_accpt()
    {
        return protest_non_accpt;
    }
    
    /**
     * @param protest_non_accpt the protest_non_accpt to set
     */
    public void setProtest_non_accpt(CodeField protest_non_accpt)
    {
        this.protest_non_accpt = protest_non_accpt;
    }
    
    /**
     * @return the protest_adv_send_mode
     */
    public CodeField getProtest_adv_send_mode()
    {
        return protest_adv_send_mode;
    }
    
    /**
     * @param protest_adv_send_mode the protest_adv_send_mode to set
     */
    public void setProtest_adv_send_mode(CodeField protest_adv_send_mode)
    {
        this.protest_adv_send_mode = protest_adv_send_mode;
    }
    
    /**
     * @return the accpt_defd_flag
     */
    public CodeField getAccpt_defd_flag()
    {
        return accpt_defd_flag;
    }
    
    /**
     * @param accpt_defd_flag the accpt_defd_flag to set
     */
    public void setAccpt_defd_flag(CodeField accpt_defd_flag)
    {
        this.accpt_defd_flag = accpt_defd_flag;
    }
    
    /**
     * @return the store_goods_flag
     */
    public CodeField getStore_goods_flag()
    {
        return store_goods_flag;
    }
    
    /**
     * @param store_goods_flag the store_goods_flag to set
     */
    public void setStore_goods_flag(CodeField store_goods_flag)
    {
        this.store_goods_flag = store_goods_flag;
    }
    
    /**
     * @return the paymt_adv_send_mode
     */
    public CodeField getPaymt_adv_send_mode()
    {
        return paymt_adv_send_mode;
    }
    
    /**
     * @param paymt_adv_send_mode the paymt_adv_send_mode to set
     */
    public void setPaymt_adv_send_mode(CodeField paymt_adv_send_mode)
    {
        this.paymt_adv_send_mode = paymt_adv_send_mode;
    }
    
    /**
     * @return the tenor_desc
     */
    public StringField getTenor_desc()
    {
        return tenor_desc;
    }
    
    /**
     * @param tenor_desc the tenor_desc to set
     */
    public void setTenor_desc(StringField tenor_desc)
    {
        this.tenor_desc = tenor_desc;
    }
    
    /**
     * @return the tenor
     */
    public DecimalField getTenor()
    {
        return tenor;
    }
    
    /**
     * @param tenor the tenor to set
     */
    public void setTenor(DecimalField tenor)
    {
        this.tenor = tenor;
    }
    
    /**
     * @return the tenor_unit
     */
    public StringField getTenor_unit()
    {
        return tenor_unit;
    }
    
    /**
     * @param tenor_unit the tenor_unit to set
     */
    public void setTenor_unit(StringField tenor_unit)
    {
        this.tenor_unit = tenor_unit;
    }
    
    /**
     * @return the tenor_event
     */
    public StringField getTenor_event()
    {
        return tenor_event;
    }
    
    /**
     * @param tenor_event the tenor_event to set
     */
    public void setTenor_event(StringField tenor_event)
    {
        this.tenor_event = tenor_event;
    }
    
    /**
     * @return the tenor_start_date
     */
    public DateField getTenor_start_date()
    {
        return tenor_start_date;
    }
    
    /**
     * @param tenor_start_date the tenor_start_date to set
     */
    public void setTenor_start_date(DateField tenor_start_date)
    {
        this.tenor_start_date = tenor_start_date;
    }
    
    /**
     * @return the tenor_maturity_date
     */
    public DateField getTenor_maturity_date()
    {
        return tenor_maturity_date;
    }
    
    /**
     * @param tenor_maturity_date the tenor_maturity_date to set
     */
    public void setTenor_maturity_date(DateField tenor_maturity_date)
    {
        this.tenor_maturity_date = tenor_maturity_date;
    }
    
    /**
     * @return the open_chrg_brn_by_code
     */
    public CodeField getOpen_chrg_brn_by_code()
    {
        return open_chrg_brn_by_code;
    }
    
    /**
     * @param open_chrg_brn_by_code the open_chrg_brn_by_code to set
     */
    public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code)
    {
        this.open_chrg_brn_by_code = open_chrg_brn_by_code;
    }
    
    /**
     * @return the corr_chrg_brn_by_code
     */
    public CodeField getCorr_chrg_brn_by_code()
    {
        return corr_chrg_brn_by_code;
    }
    
    /**
     * @param corr_chrg_brn_by_code the corr_chrg_brn_by_code to set
     */
    public void setCorr_chrg_brn_by_code(CodeField corr_chrg_brn_by_code)
    {
        this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
    }
    
    /**
     * @return the waive_chrg_flag
     */
    public CodeField getWaive_chrg_flag()
    {
        return waive_chrg_flag;
    }
    
    /**
     * @param waive_chrg_flag the waive_chrg_flag to set
     */
    public void setWaive_chrg_flag(CodeField waive_chrg_flag)
    {
        this.waive_chrg_flag = waive_chrg_flag;
    }
    
    /**
     * @return the int_rate
     */
    public DecimalField getInt_rate()
    {
        return int_rate;
    }
    
    /**
     * @param int_rate the int_rate to set
     */
    public void setInt_rate(DecimalField int_rate)
    {
        this.int_rate = int_rate;
    }
    
    /**
     * @return the int_start_date
     */
    public DateField getInt_start_date()
    {
        return int_start_date;
    }
    
    /**
     * @param int_start_date the int_start_date to set
     */
    public void setInt_start_date(DateField int_start_date)
    {
        this.int_start_date = int_start_date;
    }
    
    /**
     * @return the int_maturity_date
     */
    public DateField getInt_maturity_date()
    {
        return int_maturity_date;
    }
    
    /**
     * @param int_maturity_date the int_maturity_date to set
     */
    public void setInt_maturity_date(DateField int_maturity_date)
    {
        this.int_maturity_date = int_maturity_date;
    }
    
    /**
     * @return the principal_act_no
     */
    public StringField getPrincipal_act_no()
    {
        return principal_act_no;
    }
    
    /**
     * @param principal_act_no the principal_act_no to set
     */
    public void setPrincipal_act_no(StringField principal_act_no)
    {
        this.principal_act_no = principal_act_no;
    }
    
    /**
     * @return the fee_act_no
     */
    public StringField getFee_act_no()
    {
        return fee_act_no;
    }
    
    /**
     * @param fee_act_no the fee_act_no to set
     */
    public void setFee_act_no(StringField fee_act_no)
    {
        this.fee_act_no = fee_act_no;
    }
    
    /**
     * @return the fwd_contract_no
     */
    public StringField getFwd_contract_no()
    {
        return fwd_contract_no;
    }
    
    /**
     * @param fwd_contract_no the fwd_contract_no to set
     */
    public void setFwd_contract_no(StringField fwd_contract_no)
    {
        this.fwd_contract_no = fwd_contract_no;
    }
    
    /**
     * @return the insr_req_flag
     */
    public CodeField getInsr_req_flag()
    {
        return insr_req_flag;
    }
    
    /**
     * @param insr_req_flag the insr_req_flag to set
     */
    public void setInsr_req_flag(CodeField insr_req_flag)
    {
        this.insr_req_flag = insr_req_flag;
    }
    
    /**
     * @return the maturity_date
     */
    public DateField getMaturity_date()
    {
        return maturity_date;
    }
    
    /**
     * @param maturity_date the maturity_date to set
     */
    public void setMaturity_date(DateField maturity_date)
    {
        this.maturity_date = maturity_date;
    }
    
    /**
     * @return the needs_refer_to
     */
    public StringField getNeeds_refer_to()
    {
        return needs_refer_to;
    }
    
    /**
     * @param needs_refer_to the needs_refer_to to set
     */
    public void setNeeds_refer_to(StringField needs_refer_to)
    {
        this.needs_refer_to = needs_refer_to;
    }
    
    /**
     * @return the needs_instr_by_code
     */
    public CodeField getNeeds_instr_by_code()
    {
        return needs_instr_by_code;
    }
    
    /**
     * @param needs_instr_by_code the needs_instr_by_code to set
     */
    public void setNeeds_instr_by_code(CodeField needs_instr_by_code)
    {
        this.needs_instr_by_code = needs_instr_by_code;
    }
    
    /**
     * @return the boe_flag
     */
    public CodeField getBoe_flag()
    {
        return boe_flag;
    }
    
    /**
     * @param boe_flag the boe_flag to set
     */
    public void setBoe_flag(CodeField boe_flag)
    {
        this.boe_flag = boe_flag;
    }
    
    /**
     * @return the tenor_base_date
     */
    public DateField getTenor_base_date()
    {
        return tenor_base_date;
    }
    
    /**
     * @param tenor_base_date the tenor_base_date to set
     */
    public void setTenor_base_date(DateField tenor_base_date)
    {
        this.tenor_base_date = tenor_base_date;
    }
    
    /**
     * @return the tenor_type
     */
    public StringField getTenor_type()
    {
        return tenor_type;
    }
    
    /**
     * @param tenor_type the tenor_type to set
     */
    public void setTenor_type(StringField tenor_type)
    {
        this.tenor_type = tenor_type;
    }
    
    /**
     * @return the tenor_days
     */
    public StringField getTenor_days()
    {
        return tenor_days;
    }
    
    /**
     * @param tenor_days the tenor_days to set
     */
    public void setTenor_days(StringField tenor_days)
    {
        this.tenor_days = tenor_days;
    }
    
    /**
     * @return the tenor_period
     */
    public StringField getTenor_period()
    {
        return tenor_period;
    }
    
    /**
     * @param tenor_period the tenor_period to set
     */
    public void setTenor_period(CodeField tenor_period)
    {
        // The parameter is a CodeField, although tenor_period is declared and returned as a
        // StringField. The assignment compiles because CodeField is assignable to StringField, and
        // afterwards the field holds the object passed in.
        this.tenor_period = tenor_period;
    }
    
    /**
     * @return the tenor_from_after
     */
    public StringField getTenor_from_after()
    {
        // The field is declared as a CodeField but returned here as a StringField, so a caller
        // that needs CodeField methods must cast the result.
        return tenor_from_after;
    }
    
    /**
     * @param tenor_from_after the tenor_from_after to set
     */
    public void setTenor_from_after(CodeField tenor_from_after)
    {
        this.tenor_from_after = tenor_from_after;
    }
    
    
    /**
     * @return the tenor_days_type
     */
    public CodeField getTenor_days_type()
    {
        // Unlike tenor_from_after, this getter keeps the CodeField type, so callers get it without
        // a cast.
        return tenor_days_type;
    }
    
    /**
     * @param tenor_days_type the tenor_days_type to set
     */
    public void setTenor_days_type(CodeField tenor_days_type)
    {
       this.tenor_days_type =  tenor_days_type;
    }
    
    /**
     * @return the tenor_type_details
     */
    public StringField getTenor_type_details()
    {
        return tenor_type_details;
    }
    
    /**
     * @param tenor_type_details the tenor_type_details to set
     */
    public void setTenor_type_details(StringField tenor_type_details)
    {
        this.tenor_type_details = tenor_type_details;
    }
   
    /**
     * @return the amd_date
     */
    public DateField getAmd_date()
    {
        return amd_date;
    }

    /**
     * @param amd_date the amd_date to set
     */
    public void setAmd_date(DateField amd_date)
    {
        this.amd_date = amd_date;
    }

    /**
     * @return the amd_no
     */
    public IntegerField getAmd_no()
    {
        return amd_no;
    }

    /**
     * @param amd_no the amd_no to set
     */
    public void setAmd_no(IntegerField amd_no)
    {
        this.amd_no = amd_no;
    }
    
    public StringField getDrawee_address_line_4() {
		return drawee_address_line_4;
	}
	public void setDrawee_address_line_4(StringField drawee_address_line_4) {
		this.drawee_address_line_4 = drawee_address_line_4;
	}
	public StringField getDrawer_address_line_4() {
		// drawer_address_line_4 is the field that setSender leaves untouched for the SA address
		// type.
		return drawer_address_line_4;
	}
	public void setDrawer_address_line_4(StringField drawer_address_line_4) {
		this.drawer_address_line_4 = drawer_address_line_4;
	}
	
    /**
     * Concatenates each field's own XML fragment, adding no separator or enclosing element of its
     * own. It reads the fields directly rather than through getters, and the order below fixes the
     * order of the output. Every field this class declares appears exactly once, mixed with
     * inherited fields, and a null field object makes this throw NullPointerException.
     */
    @Override
    public String toExportedXML()
    {
        StringBuilder xmlString = new StringBuilder();
        xmlString.append(brch_code.toExportedXML());
        xmlString.append(ref_id.toExportedXML());
        // template_id sits between ref_id and the back-office ids, so in the output it falls among
        // the inherited header fields.
        xmlString.append(template_id.toExportedXML());
        xmlString.append(bo_ref_id.toExportedXML());
        xmlString.append(bo_tnx_id.toExportedXML());
        xmlString.append(cust_ref_id.toExportedXML());
        xmlString.append(tnx_id.toExportedXML());
        xmlString.append(company_id.toExportedXML());
        xmlString.append(company_name.toExportedXML());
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
        xmlString.append(appl_date.toExportedXML());
        xmlString.append(tnx_val_date.toExportedXML());
        xmlString.append(tnx_cur_code.toExportedXML());
        xmlString.append(tnx_amt.toExportedXML());
        // The collection currency and amounts come directly after the inherited transaction
        // currency and amount.
        xmlString.append(ec_cur_code.toExportedXML());
        xmlString.append(ec_amt.toExportedXML());
        xmlString.append(ec_liab_amt.toExportedXML());
        xmlString.append(ec_outstanding_amt.toExportedXML());
        xmlString.append(ec_type_code.toExportedXML());
        xmlString.append(drawee_abbv_name.toExportedXML());
        xmlString.append(drawee_name.toExportedXML());
        xmlString.append(drawee_address_line_1.toExportedXML());
        xmlString.append(drawee_address_line_2.toExportedXML());
        xmlString.append(drawee_address_line_4.toExportedXML());
        xmlString.append(drawee_dom.toExportedXML());
        xmlString.append(drawee_country.toExportedXML());
        xmlString.append(drawee_reference.toExportedXML());
        xmlString.append(drawer_abbv_name.toExportedXML());
        xmlString.append(drawer_name.toExportedXML());
        xmlString.append(drawer_address_line_1.toExportedXML());
        xmlString.append(drawer_address_line_2.toExportedXML());
        xmlString.append(drawer_address_line_4.toExportedXML());
        xmlString.append(drawer_dom.toExportedXML());
        xmlString.append(drawer_country.toExportedXML());
        xmlString.append(drawer_reference.toExportedXML());
        // entity is inherited but is written after the drawer group, just before the shipping
        // details, rather than with the header fields.
        xmlString.append(entity.toExportedXML());
        xmlString.append(bol_number.toExportedXML());
        xmlString.append(shipping_mode.toExportedXML());
        xmlString.append(shipping_by.toExportedXML());
        xmlString.append(ship_from.toExportedXML());
        xmlString.append(ship_to.toExportedXML());
        xmlString.append(inco_term.toExportedXML());
        xmlString.append(inco_place.toExportedXML());
        xmlString.append(term_code.toExportedXML());
        xmlString.append(docs_send_mode.toExportedXML());
        xmlString.append(accpt_adv_send_mode.toExportedXML());
        xmlString.append(protest_non_paymt.toExportedXML());        
        xmlString.append(protest_non_accpt.toExportedXML());
        xmlString.append(protest_adv_send_mode.toExportedXML());
        xmlString.append(accpt_defd_flag.toExportedXML());
        xmlString.append(store_goods_flag.toExportedXML());
        xmlString.append(paymt_adv_send_mode.toExportedXML());
        xmlString.append(tenor_desc.toExportedXML());
        xmlString.append(tenor.toExportedXML());
        xmlString.append(tenor_unit.toExportedXML());    
        xmlString.append(tenor_event.toExportedXML());
        xmlString.append(tenor_start_date.toExportedXML());
        xmlString.append(tenor_maturity_date.toExportedXML());
        // The remaining tenor fields follow tenor_maturity_date in the same order they are
        // declared.
        xmlString.append(tenor_base_date.toExportedXML());
        xmlString.append(tenor_type.toExportedXML());
        xmlString.append(tenor_days.toExportedXML());
        xmlString.append(tenor_period.toExportedXML());
        xmlString.append(tenor_from_after.toExportedXML());
        xmlString.append(tenor_days_type.toExportedXML());
        xmlString.append(tenor_type_details.toExportedXML());
        xmlString.append(open_chrg_brn_by_code.toExportedXML());
        xmlString.append(corr_chrg_brn_by_code.toExportedXML());
        xmlString.append(waive_chrg_flag.toExportedXML());
        xmlString.append(int_rate.toExportedXML());
        xmlString.append(int_start_date.toExportedXML());
        xmlString.append(int_maturity_date.toExportedXML());
        xmlString.append(principal_act_no.toExportedXML());
        xmlString.append(fee_act_no.toExportedXML());
        xmlString.append(fwd_contract_no.toExportedXML());
        xmlString.append(insr_req_flag.toExportedXML());
        // dir_coll_letter_flag is written near the end, after the insurance flag, rather than
        // beside the other instruction flags it is declared with.
        xmlString.append(dir_coll_letter_flag.toExportedXML());
        xmlString.append(boe_flag.toExportedXML());
        xmlString.append(amd_date.toExportedXML());
        xmlString.append(amd_no.toExportedXML());
        xmlString.append(maturity_date.toExportedXML());
        xmlString.append(needs_refer_to.toExportedXML());
        xmlString.append(needs_instr_by_code.toExportedXML());
        return xmlString.toString();
    }
}
