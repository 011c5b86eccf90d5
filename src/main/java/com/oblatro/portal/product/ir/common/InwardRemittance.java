/*
 * Holds one inward remittance transaction as typed field objects: extra transaction details, three
 * amounts tied to one currency field, a beneficiary block and a remitter block. The generic
 * accessors that TransactionProduct code calls, such as getAmt, getCur_code, getSender and
 * getOutstanding_amt, are routed to the ir_-prefixed and party fields, so shared code can read
 * amounts and parties without knowing this product's field names. toExportedXML concatenates each
 * field's own XML fragment in a fixed order, starting with inherited header fields. Building from
 * a MasterInwardRemittance first runs the no-argument constructor's initAllFields and then passes
 * the master to completeWith.
 */
package com.oblatro.portal.product.ir.common;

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

import org.apache.turbine.util.RunData;

/**
 * Fields are public and also have getters and setters. Each setter swaps in a new field object
 * rather than changing the value inside the current one, so code still holding the old object will
 * not see later changes.
 */
public class InwardRemittance extends TransactionProduct
{
	
    public StringField fwd_contract_no = new StringField();
    public StringField act_no = new StringField();
    public StringField link_tnx_id = new StringField();
    public StringField instructions_required = new StringField();
    public StringField fee_act_no = new StringField();
    
    public DateField remittance_date = new DateField();
    
    public CurrencyField ir_cur_code = new CurrencyField();  
    /**
     * Each of the three amounts is given the string "ir_cur_code", the same name getCurCodeName
     * returns. If the currency field is renamed, these strings and getCurCodeName must change with
     * it.
     */
    public AmountField ir_amt = new AmountField("ir_cur_code");
    public AmountField ir_liab_amt = new AmountField("ir_cur_code");
    public AmountField ir_outstanding_amt = new AmountField("ir_cur_code");
    /**
     * The type code is a CodeField built with a fixed constructor argument, while the sub type
     * below is a plain StringField with no such argument.
     */
    public CodeField ir_type_code=new CodeField("N080");
    public StringField ir_sub_type_code = new StringField();
    
    /**
     * getReceiver reads the seven beneficiary fields from here down to beneficiary_reference.
     */
    public StringField beneficiary_abbv_name = new StringField();
    public StringField beneficiary_name = new StringField();
    public StringField beneficiary_address_line_1 = new StringField();
    public StringField beneficiary_address_line_2 = new StringField();
    public StringField beneficiary_dom = new StringField();
    public CountryCodeField beneficiary_country = new CountryCodeField();
    public StringField beneficiary_reference = new StringField();
    
    /**
     * getSender reads, and setSender replaces, the seven remitter fields from here down to
     * remitter_abbv_name.
     */
    public StringField remitter_name = new StringField();
    public StringField remitter_address_line_1 = new StringField();
    public StringField remitter_address_line_2 = new StringField();
    public StringField remitter_dom = new StringField();
    public CountryCodeField remitter_country = new CountryCodeField();
    public StringField remitter_reference = new StringField();
    public StringField remitter_abbv_name = new StringField();
    
    public StringField getFwd_contract_no()
    {
        return fwd_contract_no;
    }

    public StringField getAct_no()
    {
        return act_no;
    }

    public StringField getLink_tnx_id()
    {
        return link_tnx_id;
    }

    public StringField getInstructions_required()
    {
        return instructions_required;
    }

    public StringField getFee_act_no()
    {
        return fee_act_no;
    }

    public DateField getRemittance_date()
    {
        return remittance_date;
    }

    public CurrencyField getIr_cur_code()
    {
        return ir_cur_code;
    }

    public AmountField getIr_amt()
    {
        return ir_amt;
    }

    public AmountField getIr_liab_amt()
    {
        return ir_liab_amt;
    }

    public AmountField getIr_outstanding_amt()
    {
        return ir_outstanding_amt;
    }

    public CodeField getIr_type_code()
    {
        return ir_type_code;
    }

    public StringField getIr_sub_type_code()
    {
        return ir_sub_type_code;
    }

    public StringField getBeneficiary_abbv_name()
    {
        return beneficiary_abbv_name;
    }

    public StringField getBeneficiary_name()
    {
        return beneficiary_name;
    }

    public StringField getBeneficiary_address_line_1()
    {
        return beneficiary_address_line_1;
    }

    public StringField getBeneficiary_address_line_2()
    {
        return beneficiary_address_line_2;
    }

    public StringField getBeneficiary_dom()
    {
        return beneficiary_dom;
    }

    public CountryCodeField getBeneficiary_country()
    {
        return beneficiary_country;
    }

    public StringField getBeneficiary_reference()
    {
        return beneficiary_reference;
    }

    public StringField getRemitter_name()
    {
        return remitter_name;
    }

    public StringField getRemitter_address_line_1()
    {
        return remitter_address_line_1;
    }

    public StringField getRemitter_address_line_2()
    {
        return remitter_address_line_2;
    }

    public StringField getRemitter_dom()
    {
        return remitter_dom;
    }

    public CountryCodeField getRemitter_country()
    {
        return remitter_country;
    }

    public StringField getRemitter_reference()
    {
        return remitter_reference;
    }

    public StringField getRemitter_abbv_name()
    {
        return remitter_abbv_name;
    }

    public void setFwd_contract_no(StringField fwd_contract_no)
    {
        this.fwd_contract_no = fwd_contract_no;
    }

    public void setAct_no(StringField act_no)
    {
        this.act_no = act_no;
    }

    public void setLink_tnx_id(StringField link_tnx_id)
    {
        this.link_tnx_id = link_tnx_id;
    }

    public void setInstructions_required(StringField instructions_required)
    {
        this.instructions_required = instructions_required;
    }

    public void setFee_act_no(StringField fee_act_no)
    {
        this.fee_act_no = fee_act_no;
    }

    public void setRemittance_date(DateField remittance_date)
    {
        this.remittance_date = remittance_date;
    }

    public void setIr_cur_code(CurrencyField ir_cur_code)
    {
        this.ir_cur_code = ir_cur_code;
    }

    public void setIr_amt(AmountField ir_amt)
    {
        this.ir_amt = ir_amt;
    }

    public void setIr_liab_amt(AmountField ir_liab_amt)
    {
        this.ir_liab_amt = ir_liab_amt;
    }

    public void setIr_outstanding_amt(AmountField ir_outstanding_amt)
    {
        this.ir_outstanding_amt = ir_outstanding_amt;
    }

    public void setIr_type_code(CodeField ir_type_code)
    {
        this.ir_type_code = ir_type_code;
    }

    public void setIr_sub_type_code(StringField ir_sub_type_code)
    {
        this.ir_sub_type_code = ir_sub_type_code;
    }

    public void setBeneficiary_abbv_name(StringField beneficiary_abbv_name)
    {
        this.beneficiary_abbv_name = beneficiary_abbv_name;
    }

    public void setBeneficiary_name(StringField beneficiary_name)
    {
        this.beneficiary_name = beneficiary_name;
    }

    public void setBeneficiary_address_line_1(StringField beneficiary_address_line_1)
    {
        this.beneficiary_address_line_1 = beneficiary_address_line_1;
    }

    public void setBeneficiary_address_line_2(StringField beneficiary_address_line_2)
    {
        this.beneficiary_address_line_2 = beneficiary_address_line_2;
    }

    public void setBeneficiary_dom(StringField beneficiary_dom)
    {
        this.beneficiary_dom = beneficiary_dom;
    }

    public void setBeneficiary_country(CountryCodeField beneficiary_country)
    {
        this.beneficiary_country = beneficiary_country;
    }

    public void setBeneficiary_reference(StringField beneficiary_reference)
    {
        this.beneficiary_reference = beneficiary_reference;
    }

    public void setRemitter_name(StringField remitter_name)
    {
        this.remitter_name = remitter_name;
    }

    public void setRemitter_address_line_1(StringField remitter_address_line_1)
    {
        this.remitter_address_line_1 = remitter_address_line_1;
    }

    public void setRemitter_address_line_2(StringField remitter_address_line_2)
    {
        this.remitter_address_line_2 = remitter_address_line_2;
    }

    public void setRemitter_dom(StringField remitter_dom)
    {
        this.remitter_dom = remitter_dom;
    }

    public void setRemitter_country(CountryCodeField remitter_country)
    {
        this.remitter_country = remitter_country;
    }

    public void setRemitter_reference(StringField remitter_reference)
    {
        this.remitter_reference = remitter_reference;
    }

    public void setRemitter_abbv_name(StringField remitter_abbv_name)
    {
        this.remitter_abbv_name = remitter_abbv_name;
    }

    /**
     * initAllFields runs before any caller can touch the fields, and the master-based constructor
     * relies on it through this().
     */
    public InwardRemittance()
    {
        initAllFields();
    }

    /**
     * A null master yields the same object as the no-argument constructor; otherwise completeWith
     * runs only after initAllFields. GTPException reaches the caller unchanged.
     */
    public InwardRemittance(MasterInwardRemittance masterInwardRemittance)
            throws GTPException
    {
        this();
        if (masterInwardRemittance != null)
        {
            completeWith(masterInwardRemittance);
        }
    }

    /**
     * Appends each field's fragment with no enclosing element, so the order of these calls is the
     * element order in the output. brch_code through tnx_val_date, tnx_cur_code, tnx_amt and
     * entity are not declared in this class and come from the superclass chain.
     */
    public String toExportedXML()
    {
        StringBuilder xmlString = new StringBuilder();

        xmlString.append(brch_code.toExportedXML());
        xmlString.append(ref_id.toExportedXML());
        xmlString.append(tnx_id.toExportedXML());
        xmlString.append(bo_ref_id.toExportedXML());
        xmlString.append(bo_tnx_id.toExportedXML());
        xmlString.append(cust_ref_id.toExportedXML());
        xmlString.append(company_id.toExportedXML());
        xmlString.append(company_name.toExportedXML());
        xmlString.append(tnx_type_code.toExportedXML());
        xmlString.append(sub_tnx_type_code.toExportedXML());
        xmlString.append(prod_stat_code.toExportedXML());
        xmlString.append(tnx_stat_code.toExportedXML());
        xmlString.append(sub_tnx_stat_code.toExportedXML());
        xmlString.append(product_code.toExportedXML());
        xmlString.append(inp_user_id.toExportedXML());
        xmlString.append(inp_dttm.toExportedXML());
        xmlString.append(bo_inp_user_id.toExportedXML());
        xmlString.append(bo_inp_dttm.toExportedXML());
        xmlString.append(tnx_val_date.toExportedXML());
        
        // The ir_ currency, the three amounts and the type codes follow straight after the
        // inherited header fields.
        xmlString.append(ir_cur_code.toExportedXML());
        xmlString.append(ir_amt.toExportedXML());
        xmlString.append(ir_liab_amt.toExportedXML());
        xmlString.append(ir_outstanding_amt.toExportedXML());
        xmlString.append(ir_type_code.toExportedXML());
        xmlString.append(ir_sub_type_code.toExportedXML());
        
        // The inherited transaction currency and amount sit between the ir_ block and the party
        // fields, followed by beneficiary, remitter, date, entity and the remaining extras.
        xmlString.append(tnx_cur_code.toExportedXML());
        xmlString.append(tnx_amt.toExportedXML());
        xmlString.append(fwd_contract_no.toExportedXML());
        xmlString.append(act_no.toExportedXML());
        xmlString.append(beneficiary_abbv_name.toExportedXML());
        xmlString.append(beneficiary_name.toExportedXML());
        xmlString
                .append(beneficiary_address_line_1.toExportedXML());
        xmlString
                .append(beneficiary_address_line_2.toExportedXML());
        xmlString.append(beneficiary_dom.toExportedXML());
        xmlString.append(beneficiary_country.toExportedXML());
        xmlString.append(beneficiary_reference.toExportedXML());
        xmlString.append(remitter_abbv_name.toExportedXML());
        xmlString.append(remitter_name.toExportedXML());
        xmlString.append(remitter_address_line_1.toExportedXML());
        xmlString
                .append(remitter_address_line_2.toExportedXML());
        xmlString.append(remitter_dom.toExportedXML());
        xmlString.append(remitter_country.toExportedXML());
        xmlString.append(remitter_reference.toExportedXML());
        // link_tnx_id is exported last, after the inherited entity field and the fee account.
        xmlString.append(remittance_date.toExportedXML());
        xmlString.append(entity.toExportedXML());
        xmlString.append(instructions_required.toExportedXML());
        xmlString.append(fee_act_no.toExportedXML());
        xmlString.append(link_tnx_id.toExportedXML());
        
        return xmlString.toString();
    }

	/**
	 * Returns the field name "beneficiary_name", not its value, so generic code treats the
	 * beneficiary as the customer-side name for this product.
	 */
	public String getCustomer_f_name() {
		return "beneficiary_name";
	}

	/**
	 * Table that generic persistence code is pointed at for this product's transaction rows.
	 */
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_IR_TNX";
	}

	/**
	 * Both counterparty names are null because this product has no field to name here; callers
	 * must cope with null.
	 */
	public String getCounterparty_f_name() {
		return null;
	}

	public String getCounterparty_f_abbv_name() {
		return null;
	}

	/**
	 * getCur_code, getAmt and getLiab_amt return the ir_ field objects themselves, so a change
	 * made through the generic getter shows in the ir_ getter.
	 */
	public CurrencyField getCur_code() {
		return getIr_cur_code();
	}

	public AmountField getAmt() {
		return getIr_amt();
	}

	public AmountField getLiab_amt() {
		return getIr_liab_amt();
	}
	
	/**
	 * These three strings must match the declared field names exactly, since they name ir_amt,
	 * ir_liab_amt and ir_cur_code as text.
	 */
	public String getAmtName()
	{	
		return "ir_amt";
	}
	
	public String getLiabAmtName()
	{	
		return "ir_liab_amt";
	}
	
	public String getCurCodeName()
	{
		return "ir_cur_code";
	}
	
	/**
	 * Outstanding amount maps to ir_outstanding_amt in both directions, like the other amounts.
	 */
	public AmountField getOutstanding_amt() {
		return getIr_outstanding_amt();
	}

	/**
	 * getAccount and getAccountName return null even though setAccount writes act_no; a value set
	 * through setAccount is read back with getAct_no.
	 */
	public StringField getAccount() {
		return null;
	}

	public String getAccountName() {
		return null;
	}
	
	/**
	 * Builds a new Correspondent on each call and fills its seven properties from the remitter
	 * getters.
	 */
	public Correspondent getSender() {
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(getRemitter_abbv_name());
		sender.setAddress_line_1(getRemitter_address_line_1());
		sender.setAddress_line_2(getRemitter_address_line_2());
		sender.setDom(getRemitter_dom());
		sender.setCountry(getRemitter_country());
		sender.setName(getRemitter_name());
		sender.setReference(getRemitter_reference());
		return sender;
	}
	
	/**
	 * Same mapping as getSender, filled from the beneficiary fields instead of the remitter
	 * fields.
	 */
	public Correspondent getReceiver() {
		Correspondent receiver = new Correspondent();
		receiver.setAbbv_name(getBeneficiary_abbv_name());
		receiver.setAddress_line_1(getBeneficiary_address_line_1());
		receiver.setAddress_line_2(getBeneficiary_address_line_2());
		receiver.setDom(getBeneficiary_dom());
		receiver.setCountry(getBeneficiary_country());
		receiver.setName(getBeneficiary_name());
		receiver.setReference(getBeneficiary_reference());
		return receiver;
	}
	
	/**
	 * Dereferences sender at once, so a null argument throws NullPointerException before any
	 * remitter field changes. Each of the seven remitter field objects is replaced with the one
	 * the Correspondent returns.
	 */
	public void setSender(Correspondent sender) {
		setRemitter_abbv_name(sender.getAbbv_name());
		setRemitter_address_line_1(sender.getAddress_line_1());
		setRemitter_address_line_2(sender.getAddress_line_2());
		setRemitter_dom(sender.getDom());
		setRemitter_country(sender.getCountry());
		setRemitter_name(sender.getName());
		setRemitter_reference(sender.getReference());
	}
	
	public void setReceiver(Correspondent receiver) {
	}
	
	/**
	 * The generic sender reference is the remitter reference field, the same object getSender
	 * places in the Correspondent.
	 */
	public StringField getSenderReference()
	{
		return getRemitter_reference();
	}

	/**
	 * Each of the generic setters below replaces the matching ir_ field object; for example,
	 * setAmt(x) leaves getIr_amt() returning x.
	 */
	public void setCur_code(CurrencyField curCode) {
		setIr_cur_code(curCode);
	}
	
	public void setLiab_amt(AmountField newLiab_amt) {
		setIr_liab_amt(newLiab_amt);
	}

	public void setAmt(AmountField amt) {
		setIr_amt(amt);
	}

	/**
	 * setAct_no takes a StringField, so passing an AccountField here compiles only because
	 * AccountField is a StringField type.
	 */
	public void setAccount(AccountField account) {
		setAct_no(account);
	}
	
	public void setOutstanding_amt(AmountField newOutstandingAmt)
	{
		setIr_outstanding_amt(newOutstandingAmt);
	}

	/**
	 * Clears the value inside the existing cust_ref_id and act_no objects instead of replacing
	 * them, so anything holding those objects sees the cleared value. All other fields keep their
	 * current values.
	 */
	public void defaultValues(RunData data, String productCode) throws GTPException {
		
		getCust_ref_id().setValue(null);
		getAct_no().setValue(null);
	}

}
