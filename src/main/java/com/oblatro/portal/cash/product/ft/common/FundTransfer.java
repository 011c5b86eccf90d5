/*
 * Represents a fund transfer as a TransactionProduct whose data lives in public field objects such
 * as StringField, AmountField and CodeField, declared at the end of the class. The generic product
 * accessors (amount, currency, account, sender) are routed to the transfer-specific fields, so
 * shared product code reads and writes this transfer without knowing its field names. Construction
 * always runs the superclass constructor, then the field initializers, then initAllFields(); the
 * template and master constructors then call completeWith. defaultValues resets a few fields
 * before use, setSender copies a Correspondent's values into the applicant fields, and
 * toExportedXML writes the fields out in a fixed order.
 */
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
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class FundTransfer extends TransactionProduct{

	/**
	 * Key under which getPreApprovedStatus looks up the status in the object data; it is not one
	 * of the declared field objects.
	 */
	private static final String PRE_APPROVED_STATUS = "pre_approved_status";
	
	/**
	 * Java runs the field initializers at the end of the class right after super() returns, so
	 * initAllFields() already sees every field object created.
	 */
	public FundTransfer() {
		super();
		initAllFields();
	}


    /**
     * Builds a fund transfer completed with the values of the given template.
     */
    public FundTransfer(TemplateFundTransfer ftTemplate) throws GTPException {
    	// this() must come first so every field exists before completeWith copies the template's
    	// values into them; a null template leaves a blank transfer.
    	this();
    	if (ftTemplate != null){ 
    		completeWith(ftTemplate);
    	}
	}

    /**
     * Builds a fund transfer completed with the values of the given master.
     */
    public FundTransfer(MasterFundTransfer masterFundTransfer) throws GTPException {
    	// Same order as the template constructor: fields are built first, then the master's values
    	// are copied in; a null master gives a blank transfer.
    	this();
    	if (masterFundTransfer != null){ 
    		completeWith(masterFundTransfer);
    	}
	}

    @Override
    public void defaultValues(RunData data, String productCode) throws GTPException {
    	// Clears the issue date and the customer reference, and fills the charge-borne-by code
    	// only when it is null, so a value already set (for example by a template) is kept.
    	this.getIss_date().setValue((java.sql.Timestamp) null);
    	if (this.getOpen_chrg_brn_by_code().isNull()) {
        	this.getOpen_chrg_brn_by_code().setValue("01");
        }
        this.getCust_ref_id().setValue((String) null);
    }
	
    @Override
    public StringField getAccount() {
        // The service is looked up from Turbine on every call rather than cached.
        ProductInitializerService productService = (ProductInitializerService) TurbineServices.getInstance()
            .getService("ProductInitializerService");
        // The check is made for product code "FT" and the current sub-product value; when it is
        // not required this returns null, so callers must handle a null account.
        if (productService.isUserAccountCheckRequired("FT", getSub_product_code().getValue())){
            return getApplicant_act_no();
        } else {
            return null;
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getAccountName() {
        // Column name paired with getAccount, which returns the applicant_act_no field.
        return "applicant_act_no";
    }
    
    /**
     * @return the adv_send_mode
     */
    public CodeField getAdv_send_mode() {
        return adv_send_mode;
    }


    /** {@inheritDoc} */
    @Override
    public AmountField getAmt() {
        // The generic amount is the transfer amount itself; getAmtName and setAmt use the same
        // field, so all three stay consistent.
        return getFt_amt();
    }

    /** {@inheritDoc} */
    @Override
    public String getAmtName() {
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
    public StringField getApplicant_act_no() {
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

    /** {@inheritDoc} */
    @Override
    public String getCounterparty_f_abbv_name() {
        return "beneficiary_abbv_name";
    }

    /** {@inheritDoc} */
    @Override
    public String getCounterparty_f_name() {
        // There is no counterparty full-name field for this product, so null is returned.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public CurrencyField getCur_code() {
        // The generic currency is ft_cur_code, the same field that ft_amt names as its currency.
        return getFt_cur_code();
    }

    /** {@inheritDoc} */
    @Override
    public String getCurCodeName() {
        return "ft_cur_code";
    }

    /** {@inheritDoc} */
    @Override
    public String getCustomer_f_name() {
        return "applicant_name";
    }
    
    /** {@inheritDoc} */
    @Override
    public String getDatabaseTableName() {
        return "GTP_PRODUCT_FT_TNX";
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
     * @return the iss_date
     */
    public DateField getIss_date() {
        return iss_date;
    }

    /** {@inheritDoc} */
    @Override
    public AmountField getLiab_amt() {
        // Each call returns a new empty AmountField with no currency field, so a value set on it
        // is not kept; setLiab_amt likewise ignores its argument.
        return new AmountField(null); //no liability for this product
    }
    
    /** {@inheritDoc} */
    @Override
    public String getLiabAmtName() {
        return null;
    }
    
    /**
     * @return the open_chrg_brn_by_code
     */
    public CodeField getOpen_chrg_brn_by_code() {
        return open_chrg_brn_by_code;
    }

    /** {@inheritDoc} */
    @Override
    public AmountField getOutstanding_amt() {
        // Unlike getLiab_amt, this returns null rather than an empty field, so callers must
        // null-check it.
        return null;//no outstandings for this product
    }

    /**
     * @return the pre approved status, or null if it is not set
     */
    public String getPreApprovedStatus() {
    	// Null when the object data has no field under PRE_APPROVED_STATUS; otherwise that field's
    	// string value.
    	return getObjectData().getField(PRE_APPROVED_STATUS) == null ? null : getObjectData().getField(PRE_APPROVED_STATUS).getStringValue();
    }

    /**
     * @return the priority
     */
    public StringField getPriority() {
        return priority;
    }

    /**
     * @return the exchange rate
     */
    public DecimalField getRate() {
        return rate;
    }

	/** {@inheritDoc} */
	@Override
	public Correspondent getReceiver() {
		return null;
	}

	/** {@inheritDoc} */
    @Override
    public Correspondent getSender() {
        // Each call builds a new Correspondent from the seven applicant fields; no address type or
        // alternative lines are set on it, so reading it back through setSender takes the path
        // where the address lines and dom are left unchanged.
        Correspondent sender = new Correspondent() ;
        sender.setAbbv_name(getApplicant_abbv_name());
        sender.setAddress_line_1(getApplicant_address_line_1());
        sender.setAddress_line_2(getApplicant_address_line_2());
        sender.setDom(getApplicant_dom());
        sender.setCountry(getApplicant_country());
        sender.setName(getApplicant_name());
        sender.setReference(getApplicant_reference());
        return sender;
    }

	/** {@inheritDoc} */
    @Override
    public StringField getSenderReference() {
        // The sender reference is the applicant reference, the same field that getSender passes as
        // the Correspondent's reference.
        return getApplicant_reference();
    }

    /**
     * @return the template_id
     */
    public StringField getTemplate_id() {
        return template_id;
    }

    /**
     * @return the transfer_purpose
     */
    public StringField getTransfer_purpose() {
        return transfer_purpose;
    }

    /** {@inheritDoc} */
    @Override
    public void setAccount(AccountField account) {
        // Replaces the applicant_act_no field object itself rather than its value; getAccount then
        // returns the new object when the account check applies.
        setApplicant_act_no(account);
    }

    /**
     * @param adv_send_mode the adv_send_mode to set
     */
    public void setAdv_send_mode(CodeField adv_send_mode) {
        // Each setter here replaces the whole field object, unlike setSender, which writes values
        // into the existing objects.
        this.adv_send_mode = adv_send_mode;
    }

    /** {@inheritDoc} */
    @Override
    public void setAmt(AmountField amt) {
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
        // The parameter is an AccountCurrencyField although the getter returns StringField; this
        // compiles only because AccountCurrencyField is a StringField subtype.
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

    /** {@inheritDoc} */
    @Override
    public void setCur_code(CurrencyField curCode) {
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
        // CurrencyField is stored here and returned as a StringField by getFee_cur_code, which
        // requires CurrencyField to be a StringField subtype.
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
     * @param iss_date the iss_date to set
     */
    public void setIss_date(DateField iss_date) {
        this.iss_date = iss_date;
    }

    /** {@inheritDoc} */
    @Override
    public void setLiab_amt(AmountField newLiab_amt){
        // No liability for this product
    }
    
    /**
     * @param open_chrg_brn_by_code the open_chrg_brn_by_code to set
     */
    public void setOpen_chrg_brn_by_code(CodeField open_chrg_brn_by_code) {
        this.open_chrg_brn_by_code = open_chrg_brn_by_code;
    }

    /** {@inheritDoc} */
    @Override
    public void setOutstanding_amt(AmountField newOutstanding_amt){ }

    /**
     * @param priority the priority to set
     */
    public void setPriority(StringField priority) {
        this.priority = priority;
    }

    /**
     * @param rate the exchange rate to set
     */
    public void setRate(DecimalField rate) {
        this.rate = rate;
    }

    /** {@inheritDoc} */
	@Override
	public void setReceiver(Correspondent receiver) {
	}
    /** {@inheritDoc} */
	@Override
    public void setSender(Correspondent sender) {
    	// A null sender throws a NullPointerException here; the address type picks where the two
    	// address lines and dom are copied from.
    	String address_type = sender.getAddress();
		// The type codes are compared with equalsIgnoreCase, so "pa" and "Pa" also match PA.
		String PA = "PA";
		String SA = "SA";
		String CA = "CA";
		if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)){
			this.getApplicant_address_line_1().setValue( sender.getStreet_name().getValue() );
			this.getApplicant_address_line_2().setValue( sender.getTown_name().getValue() );
			this.getApplicant_dom().setValue( sender.getCountry_sub_div().getValue() );
		}else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA)){
			// For SA, a company sender supplies its main address lines and dom, and any other
			// sender supplies its three alternative lines.
			if(sender.getIsCompany()){
				this.getApplicant_address_line_1().setValue( sender.getAddress_line_1().getValue() );
				this.getApplicant_address_line_2().setValue( sender.getAddress_line_2().getValue() );
				this.getApplicant_dom().setValue( sender.getDom().getValue() );
			}else{
				// The alternative lines are passed to setValue as returned by the Correspondent,
				// without a getValue call.
				this.getApplicant_address_line_1().setValue( sender.getAlternative_Address_line_1() );
				this.getApplicant_address_line_2().setValue( sender.getAlternative_Address_line_2() );
				this.getApplicant_dom().setValue( sender.getAlternative_Address_line_3() );
			}
		}else if (!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA)){
			// For CA, a company sender supplies its charge-account address lines, and any other
			// sender falls back to its main address lines and dom.
			if(sender.getIsCompany()){
				this.getApplicant_address_line_1().setValue( sender.getCharge_acc_address_line_1().getValue() );
				this.getApplicant_address_line_2().setValue( sender.getCharge_acc_address_line_2().getValue() );
				this.getApplicant_dom().setValue( sender.getCharge_acc_address_line_3().getValue() );
			}else{
				this.getApplicant_address_line_1().setValue( sender.getAddress_line_1().getValue() );
				this.getApplicant_address_line_2().setValue( sender.getAddress_line_2().getValue() );
				this.getApplicant_dom().setValue( sender.getDom().getValue() );
			}
		}		
    	// These four values are copied for every address type, including an empty or unknown one.
    	this.getApplicant_abbv_name().setValue( sender.getAbbv_name().getValue() );
        this.getApplicant_country().setValue( sender.getCountry().getValue() );
        this.getApplicant_name().setValue( sender.getName().getValue() );
        this.getApplicant_reference().setValue( sender.getReference().getValue() );
    }

    /**
     * @param template_id the template_id to set
     */
    public void setTemplate_id(StringField template_id) {
        this.template_id = template_id;
    }
    
    /**
     * @param transfer_purpose the transfer_purpose to set
     */
    public void setTransfer_purpose(StringField transfer_purpose) {
        this.transfer_purpose = transfer_purpose;
    }

    /** {@inheritDoc} */
    @Override
    public String toExportedXML(){
        // Fragments from each field are concatenated in a fixed order with no enclosing element,
        // so the order of the appends is the order of the output; every field referenced must be
        // non-null, because the setters can store null.
        StringBuilder xmlString = new StringBuilder();
        
        // The fields from brch_code to appl_date come from TransactionProduct and are referenced
        // directly here.
        xmlString.append(this.brch_code.toExportedXML());
        xmlString.append(this.ref_id.toExportedXML());
        xmlString.append(this.tnx_id.toExportedXML());
        xmlString.append(this.bo_ref_id.toExportedXML());
        xmlString.append(this.bo_tnx_id.toExportedXML());
        xmlString.append(this.bulk_ref_id.toExportedXML());
        xmlString.append(this.bulk_tnx_id.toExportedXML());
        // After defaultValues this exports the cleared customer reference.
        xmlString.append(this.cust_ref_id.toExportedXML());
        xmlString.append(this.company_id.toExportedXML());
        xmlString.append(this.company_name.toExportedXML());   
        xmlString.append(this.adv_send_mode.toExportedXML());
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
        xmlString.append(this.iss_date.toExportedXML());
        // The currency is written just before the amount that names it as its currency field.
        xmlString.append(this.ft_cur_code.toExportedXML());
        xmlString.append(this.ft_amt.toExportedXML());
        xmlString.append(this.ft_type.toExportedXML());
        xmlString.append(this.tnx_cur_code.toExportedXML());
        xmlString.append(this.tnx_amt.toExportedXML());

        // fee_cur_code, fee_amt, template_id, priority and rate have no append in this method and
        // so do not appear in the exported string.
        xmlString.append(this.fwd_contract_no.toExportedXML());
        xmlString.append(this.applicant_act_name.toExportedXML());
        xmlString.append(this.applicant_act_cur_code.toExportedXML());
        xmlString.append(this.applicant_act_no.toExportedXML());
        xmlString.append(this.applicant_act_description.toExportedXML());

        xmlString.append(this.applicant_abbv_name.toExportedXML());
        xmlString.append(this.applicant_name.toExportedXML());
        xmlString.append(this.applicant_address_line_1.toExportedXML());
        xmlString.append(this.applicant_address_line_2.toExportedXML());
        xmlString.append(this.applicant_dom.toExportedXML());
        xmlString.append(this.applicant_country.toExportedXML());
        xmlString.append(this.applicant_reference.toExportedXML());
        // entity comes from TransactionProduct and sits between the applicant block and the charge
        // fields.
        xmlString.append(this.entity.toExportedXML());
        
        xmlString.append(this.open_chrg_brn_by_code.toExportedXML());
        xmlString.append(this.fee_act_no.toExportedXML());
        
        xmlString.append(this.transfer_purpose.toExportedXML());

        return xmlString.toString();
    }
    
    /**
     * Every field is public and created when the object is built, before initAllFields() runs, so
     * the getters never return null unless a setter stored null.
     */
    public DateField                    iss_date                    = new DateField();
    public CurrencyField                ft_cur_code                 = new CurrencyField();
    /**
     * The string argument names this amount's currency field, ft_cur_code, just as fee_amt names
     * fee_cur_code and getLiab_amt passes null.
     */
    public AmountField                  ft_amt                      = new AmountField("ft_cur_code");
    /**
     * The string argument is handed to CodeField unchanged; open_chrg_brn_by_code and
     * adv_send_mode pass their own identifiers the same way.
     */
    public CodeField                    ft_type                     = new CodeField("N029");
    
    /**
     * The integer argument is set per field; applicant_name takes its value from a resource
     * instead of a literal.
     */
    public StringField                  fwd_contract_no             = new StringField(34);
    public AccountField                 applicant_act_no            = new AccountField(34);
    public AccountCurrencyField         applicant_act_cur_code      = new AccountCurrencyField();
    public StringField                  applicant_act_name          = new StringField(99);
    public StringField                  applicant_act_description   = new StringField(255);
    public StringField                  applicant_abbv_name         = new StringField(35);
    /**
     * The resource is read and parsed on each construction; if its value is not a valid integer,
     * Integer.parseInt throws NumberFormatException and the FundTransfer cannot be built.
     */
    public StringField                  applicant_name              = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("MAXIMUM_ALLOWED_ENTITY_NAME")));
    public StringField                  applicant_address_line_1    = new StringField(35);
    public StringField                  applicant_address_line_2    = new StringField(35);
    public StringField                  applicant_dom               = new StringField(35);
    public CountryCodeField             applicant_country           = new CountryCodeField();
    /**
     * Created with the no-argument StringField constructor, unlike the other string fields, which
     * pass an integer.
     */
    public StringField                  applicant_reference         = new StringField();
    public CodeField                    open_chrg_brn_by_code       = new CodeField("N017");
    public StringField                  fee_act_no                  = new StringField(34);
    public CurrencyField                fee_cur_code                = new CurrencyField();
    public AmountField                  fee_amt                     = new AmountField("fee_cur_code");
    public StringField                  template_id                 = new StringField(20);
    public CodeField                    adv_send_mode               = new CodeField("N018");
    /**
     * priority and rate have only a getter and a setter in this class and take no part in
     * defaults, sender mapping or export.
     */
    public StringField                  priority                    = new StringField(1);
    public DecimalField                 rate                        = new DecimalField();
    public StringField                  transfer_purpose            = new StringField(34);
}
