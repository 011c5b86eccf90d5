/*
 * Represents a term deposit transaction as a set of typed field objects layered on
 * TransactionProduct, with the product code fixed to "TD". The generic accessors (getAmt,
 * getCur_code, getLiab_amt, getAccount and the matching ...Name methods) map the parent's generic
 * slots onto the td_ and applicant_ fields, both as field objects and as field names.
 * fillFromMasterORTnx copies a fixed subset of fields from the stored master record or, when no
 * master exists, from the original transaction. setSender copies a Correspondent's name and
 * address into the applicant fields, choosing address lines by address type, and toExportedXML
 * writes the inherited fields followed by this class's fields in a fixed order.
 */
package com.oblatro.portal.cash.product.td.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AccountCurrencyField;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.treasury.dao.TreasuryDAORepository;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

public class TermDeposit extends TransactionProduct
{

	public DateField		iss_date						= new DateField();
	public DateField		exp_date						= new DateField();
	public CurrencyField	td_cur_code						= new CurrencyField();
	/**
	 * Both amount fields are built with the name of the currency field, td_cur_code, rather than
	 * the field object itself.
	 */
	public AmountField		td_amt							= new AmountField("td_cur_code");
	public AmountField		td_liab_amt						= new AmountField("td_cur_code");
	public StringField		applicant_abbv_name				= new StringField();
	public StringField		applicant_name					= new StringField();
	public StringField		applicant_address_line_1		= new StringField();
	public StringField		applicant_address_line_2		= new StringField();
	public StringField		applicant_dom					= new StringField();
	public StringField		applicant_reference				= new StringField();
	public DateField		maturity_date					= new DateField();
	public IntegerField		maturity_date_term_number		= new IntegerField();
	public StringField		maturity_date_term_code			= new StringField();
	public DecimalField		rate							= new DecimalField();
	public DecimalField		interest						= new DecimalField();
	public DecimalField		total_with_interest				= new DecimalField();
	public CodeField		interest_capitalisation			= new CodeField("N034");
	public StringField		fee_act_no						= new StringField();
	public DateField		value_date						= new DateField();
	public IntegerField		value_date_term_number			= new IntegerField();
	public StringField		value_date_term_code			= new StringField();
	public StringField		trade_id						= new StringField();
	public CodeField		td_type							= new CodeField("N414");
	public StringField		remarks							= new StringField();
	public StringField		reversal_reason					= new StringField();
	/**
	 * AccountField is passed to getAccount as a StringField, so it is a StringField subtype.
	 */
	public AccountField		applicant_act_no				= new AccountField(34);
	public AccountCurrencyField	applicant_act_cur_code		= new AccountCurrencyField();
	public StringField		applicant_act_description		= new StringField(255);
	public StringField		applicant_act_name				= new StringField(99);
	/**
	 * Upper-case name kept as is; setPAYMENT_COMPLETED_INDICATOR and toExportedXML refer to it by
	 * this exact name.
	 */
	public StringField		PAYMENT_COMPLETED_INDICATOR		= new StringField(1);
	public StringField		RECEIPT_COMPLETED_INDICATOR		= new StringField(1);
	public StringField		br								= new StringField(3);
	public StringField		prid							= new StringField(10);
	public StringField		prodcode						= new StringField(10);
	public StringField		prodtype						= new StringField(10);
	public StringField		request_type					= new StringField(10);
	public StringField		instructions_type				= new StringField(2);
	public StringField		payment_instructions_id			= new StringField(5);
	public StringField		receipt_instructions_id			= new StringField(5);
	public StringField		rec_id 							= new StringField(10);
	public StringField		payment_type					= new StringField(2);
	public AmountField		rollover_amt					= new AmountField("td_cur_code");
	
	
	/**
	 * Names of the fields that fillFromMasterORTnx copies with fillWith; "bo_ref_id" is not
	 * declared in this class, so it must name a field that fillWith can resolve elsewhere.
	 */
	private static final String[] listOfFields = new String[] { "applicant_abbv_name", "applicant_address_line_1",
		"applicant_address_line_2", "applicant_dom", "applicant_name", "applicant_reference", "bo_ref_id", "value_date","td_amt","maturity_date","rate", "interest","total_with_interest","trade_id",
		"br", "prid", "prodcode", "prodtype", "request_type"};


	public TermDeposit()
	{
		super();

		// The product code is set before initAllFields runs, so the initialisation already sees
		// "TD".
		getProduct_code().setValue("TD");

		initAllFields();

	}

	public TermDeposit(MasterTermDeposit tdMaster) throws GTPException
	{
		// Runs the no-argument constructor first, so the "TD" code and field initialisation are in
		// place before any master values are merged in.
		this();
		// A null master yields the same empty deposit as the no-argument constructor.
		if (tdMaster != null)
		{
			completeWith(tdMaster);
		}
	}
	
	/**
	 * Ignores both arguments and only clears four fields, so every other default comes from how
	 * the fields were constructed or initialised.
	 */
	@Override
	public void defaultValues (RunData data, String productCode) throws GTPException
	{
		this.getIss_date().setValue(null);
		this.getCust_ref_id().setValue(null);
		this.getFee_act_no().setValue(null);
		this.getTnx_val_date().setValue(null);
	}

	
	/**
	 * Trace: no master row and fillFromTnx true copies from the transaction of type "01"; a master
	 * row found and fillFromMaster true copies from the master; a master row found with
	 * fillFromMaster false copies nothing. If no master row is found and fillFromTnx is false, the
	 * second branch still runs when fillFromMaster is true, copying from masterProd as the failed
	 * lookup left it.
	 */
	public void fillFromMasterORTnx(boolean fillFromMaster,boolean fillFromTnx) throws GTPException
	{		
		// The reference id must already be set, since both lookups key on it.
		String refId = this.getRef_id().getValue();
		MasterTermDeposit masterProd = new MasterTermDeposit();
		// retrieveFromDB both loads masterProd and reports whether a row was found, so masterProd
		// is only meaningful when it returns true.
		if(!masterProd.retrieveFromDB(new BulkReferencesSet().add(new BulkReference("ref_id", refId))) && fillFromTnx)
		{
			// Only the names in listOfFields are copied, so fields outside that list keep their
			// current values.
			this.fillWith(TreasuryDAORepository.getTransactionProductByRefIdAndTnxType("TD", refId, "01"), listOfFields);
		}
		else if(fillFromMaster)		
		{
			this.fillWith(masterProd, listOfFields);
		}
		
	}

	/**
	 * The generic account slot is backed by applicant_act_no; getAccountName returns the matching
	 * field name.
	 */
	public StringField getAccount()
	{
		return getApplicant_act_no();
	}

	public String getAccountName()
	{
		return "applicant_act_no";
	}

	public AmountField getAmt()
	{
		return getTd_amt();
	}

	public String getAmtName()
	{
		return "td_amt";
	}

	public StringField getApplicant_abbv_name()
	{
		return applicant_abbv_name;
	}

	public AccountCurrencyField getApplicant_act_cur_code()
	{
		return applicant_act_cur_code;
	}

	public StringField getApplicant_act_description()
	{
		return applicant_act_description;
	}

	public StringField getApplicant_act_name()
	{
		return applicant_act_name;
	}

	public AccountField getApplicant_act_no()
	{
		return applicant_act_no;
	}

	public StringField getApplicant_address_line_1()
	{
		return applicant_address_line_1;
	}

	public StringField getApplicant_address_line_2()
	{
		return applicant_address_line_2;
	}

	public StringField getApplicant_dom()
	{
		return applicant_dom;
	}

	public StringField getApplicant_name()
	{
		return applicant_name;
	}

	public StringField getApplicant_reference()
	{
		return applicant_reference;
	}

	public StringField getBr()
	{
		return br;
	}

	/**
	 * Returns null, as does getCounterparty_f_name, so callers must handle a missing counterparty
	 * name.
	 */
	public String getCounterparty_f_abbv_name()
	{
		return null;
	}

	public String getCounterparty_f_name()
	{
		return null;
	}

	/**
	 * The generic currency, amount and liability accessors each pair a field object with a method
	 * returning that field's name, and the two must stay in step.
	 */
	public CurrencyField getCur_code()
	{
		return getTd_cur_code();
	}

	public String getCurCodeName()
	{
		return "td_cur_code";
	}

	/**
	 * Returns the field name, not the applicant's name value.
	 */
	public String getCustomer_f_name()
	{
		return "applicant_name";
	}

	/**
	 * Table name used for the transaction rows of this product.
	 */
	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_TD_TNX";
	}

	public DateField getExp_date()
	{
		return exp_date;
	}

	public StringField getFee_act_no()
	{
		return fee_act_no;
	}

	public StringField getInstructions_type()
	{
		return instructions_type;
	}

	public DecimalField getInterest()
	{
		return interest;
	}

	public CodeField getInterest_capitalisation()
	{
		return interest_capitalisation;
	}

	public DateField getIss_date()
	{
		return iss_date;
	}

	/**
	 * Same object as getOutstanding_amt returns, so liability and outstanding amount are one
	 * field.
	 */
	public AmountField getLiab_amt()
	{
		return getTd_liab_amt();
	}

	public String getLiabAmtName()
	{
		return "td_liab_amt";
	}

	public DateField getMaturity_date()
	{
		return maturity_date;
	}

	public StringField getMaturity_date_term_code()
	{
		return maturity_date_term_code;
	}

	public IntegerField getMaturity_date_term_number()
	{
		return maturity_date_term_number;
	}

	public AmountField getOutstanding_amt()
	{
		return td_liab_amt;
	}

	public StringField getPAYMENT_COMPLETED_INDICATOR()
	{
		return PAYMENT_COMPLETED_INDICATOR;
	}

	public StringField getPayment_instructions_id()
	{
		return payment_instructions_id;
	}

	public StringField getPayment_type()
	{
		return payment_type;
	}

	public StringField getPrid()
	{
		return prid;
	}

	public StringField getProdcode()
	{
		return prodcode;
	}

	public StringField getProdtype()
	{
		return prodtype;
	}

	public DecimalField getRate()
	{
		return rate;
	}

	public StringField getRec_id()
	{
		return rec_id;
	}

	public StringField getRECEIPT_COMPLETED_INDICATOR()
	{
		return RECEIPT_COMPLETED_INDICATOR;
	}

	public StringField getReceipt_instructions_id()
	{
		return receipt_instructions_id;
	}

	/**
	 * Returns null; setReceiver ignores its argument, so a receiver cannot be stored.
	 */
	public Correspondent getReceiver()
	{
		return null;
	}

	public StringField getRemarks()
	{
		return remarks;
	}

	public StringField getRequest_type()
	{
		return request_type;
	}

	public StringField getReversal_reason()
	{
		return reversal_reason;
	}

	public AmountField getRollover_amt()
	{
		return rollover_amt;
	}

	/**
	 * Builds a new Correspondent on each call from the applicant field objects; the address type
	 * logic in setSender is not reversed here.
	 */
	public Correspondent getSender()
	{
		Correspondent sender = new Correspondent();
		sender.setAbbv_name(this.getApplicant_abbv_name());
		sender.setAddress_line_1(this.getApplicant_address_line_1());
		sender.setAddress_line_2(this.getApplicant_address_line_2());
		sender.setDom(this.getApplicant_dom());
		sender.setName(this.getApplicant_name());
		sender.setReference(this.getApplicant_reference());
		return sender;
	}

	/**
	 * The sender reference and the applicant reference are the same field.
	 */
	public StringField getSenderReference()
	{
		return getApplicant_reference();
	}

	public AmountField getTd_amt()
	{
		return td_amt;
	}

	public CurrencyField getTd_cur_code()
	{
		return td_cur_code;
	}

	public AmountField getTd_liab_amt()
	{
		return td_liab_amt;
	}

	public StringField getTd_type()
	{
		return td_type;
	}

	public DecimalField getTotal_with_interest()
	{
		return total_with_interest;
	}

	public StringField getTrade_id()
	{
		return trade_id;
	}

	public DateField getValue_date()
	{
		return value_date;
	}

	public StringField getValue_date_term_code()
	{
		return value_date_term_code;
	}

	public IntegerField getValue_date_term_number()
	{
		return value_date_term_number;
	}

	/**
	 * Comparing from the literal means a null sub-transaction type code gives false rather than an
	 * exception.
	 */
	public boolean isInstructions()
	{
		return "37".equals(getSub_tnx_type_code().getValue());
	}

	/**
	 * Does nothing; the account can only be changed through setApplicant_act_no.
	 */
	public void setAccount(AccountField account)
	{
	}

	/**
	 * Unlike most setters here, this path copies the value into the existing td_amt object instead
	 * of replacing it.
	 */
	public void setAmt(AmountField newAmt)
	{
		setTd_amt(newAmt);
	}

	public void setApplicant_abbv_name(StringField applicant_abbv_name)
	{
		this.applicant_abbv_name = applicant_abbv_name;
	}

	public void setApplicant_act_cur_code(AccountCurrencyField applicant_act_cur_code)
	{
		this.applicant_act_cur_code = applicant_act_cur_code;
	}

	public void setApplicant_act_description(StringField applicant_act_description)
	{
		this.applicant_act_description = applicant_act_description;
	}

	public void setApplicant_act_name(StringField applicant_act_name)
	{
		this.applicant_act_name = applicant_act_name;
	}

	public void setApplicant_act_no(AccountField applicant_act_no)
	{
		this.applicant_act_no = applicant_act_no;
	}

	public void setApplicant_address_line_1(StringField applicant_address_line_1)
	{
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public void setApplicant_address_line_2(StringField applicant_address_line_2)
	{
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public void setApplicant_dom(StringField applicant_dom)
	{
		this.applicant_dom = applicant_dom;
	}

	public void setApplicant_name(StringField applicant_name)
	{
		this.applicant_name = applicant_name;
	}

	public void setApplicant_reference(StringField applicant_reference)
	{
		this.applicant_reference = applicant_reference;
	}

	public void setBr(StringField br)
	{
		this.br = br;
	}

	/**
	 * Replaces the currency field object; the amount fields were built with its name, td_cur_code,
	 * which stays the same.
	 */
	public void setCur_code(CurrencyField newCurCode)
	{
		setTd_cur_code(newCurCode);
	}

	public void setExp_date(DateField exp_date)
	{
		this.exp_date = exp_date;
	}

	public void setFee_act_no(StringField fee_act_no)
	{
		this.fee_act_no = fee_act_no;
	}

	public void setInstructions_type(StringField instructions_type)
	{
		this.instructions_type = instructions_type;
	}

	public void setInterest(DecimalField interest)
	{
		this.interest = interest;
	}

	public void setInterest_capitalisation(CodeField interest_capitalisation)
	{
		this.interest_capitalisation = interest_capitalisation;
	}

	public void setIss_date(DateField iss_date)
	{
		this.iss_date = iss_date;
	}

	public void setLiab_amt(AmountField newAmt)
	{
		setTd_liab_amt(newAmt);
	}

	public void setMaturity_date(DateField maturity_date)
	{
		this.maturity_date = maturity_date;
	}

	public void setMaturity_date_term_code(StringField maturity_date_term_code)
	{
		this.maturity_date_term_code = maturity_date_term_code;
	}

	public void setMaturity_date_term_number(IntegerField maturity_date_term_number)
	{
		this.maturity_date_term_number = maturity_date_term_number;
	}

	/**
	 * Replaces the same field that setTd_liab_amt and setLiab_amt replace.
	 */
	public void setOutstanding_amt(AmountField newOutstanding_amt)
	{
		this.td_liab_amt = newOutstanding_amt;
	}

	public void setPAYMENT_COMPLETED_INDICATOR(StringField payment_completed_indicator)
	{
		PAYMENT_COMPLETED_INDICATOR = payment_completed_indicator;
	}

	public void setPayment_instructions_id(StringField payment_instructions_id)
	{
		this.payment_instructions_id = payment_instructions_id;
	}

	public void setPayment_type(StringField payment_type)
	{
		this.payment_type = payment_type;
	}

	public void setPrid(StringField prid)
	{
		this.prid = prid;
	}

	public void setProdcode(StringField prodcode)
	{
		this.prodcode = prodcode;
	}

	public void setProdtype(StringField prodtype)
	{
		this.prodtype = prodtype;
	}

	public void setRate(DecimalField rate)
	{
		this.rate = rate;
	}

	public void setRec_id(StringField rec_id)
	{
		this.rec_id = rec_id;
	}

	public void setRECEIPT_COMPLETED_INDICATOR(StringField receipt_completed_indicator)
	{
		RECEIPT_COMPLETED_INDICATOR = receipt_completed_indicator;
	}

	public void setReceipt_instructions_id(StringField receipt_instructions_id)
	{
		this.receipt_instructions_id = receipt_instructions_id;
	}

	public void setReceiver(Correspondent receiver)
	{
	}

	public void setRemarks(StringField remarks)
	{
		this.remarks = remarks;
	}

	public void setRequest_type(StringField request_type)
	{
		this.request_type = request_type;
	}

	public void setReversal_reason(StringField reversal_reason)
	{
		this.reversal_reason = reversal_reason;
	}

	public void setRollover_amt(AmountField rollover_amt)
	{
		this.rollover_amt = rollover_amt;
	}

	/**
	 * Address lines change only for types "PA", "SA" or "CA", compared case-insensitively; a null,
	 * empty or other type leaves them untouched. Example: "sa" for a non-company sender takes the
	 * three alternative address lines. The abbreviated name, name and reference are copied in
	 * every case.
	 */
	public void setSender(Correspondent sender)
	{
		// Read once so each branch checks the same value; StringUtils.isEmpty guards the
		// equalsIgnoreCase calls against null.
		String address_type = sender.getAddress();
		final String PA = "PA";
		final String SA = "SA";
		final String CA = "CA";
		
		// "PA" takes street name, town name and country sub-division, whatever the company flag.
		if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(PA)){
			this.getApplicant_address_line_1().setValue(sender.getStreet_name().getValue());
			this.getApplicant_address_line_2().setValue(sender.getTown_name().getValue());
			this.getApplicant_dom().setValue(sender.getCountry_sub_div().getValue());
		}
		else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(SA)){
			// For "SA", companies use the main address lines and others the alternative lines,
			// which are set as values directly without getValue.
			if(sender.getIsCompany()){
				this.getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
				this.getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
				this.getApplicant_dom().setValue(sender.getDom().getValue());
			}
			else{
				this.getApplicant_address_line_1().setValue(sender.getAlternative_Address_line_1());
				this.getApplicant_address_line_2().setValue(sender.getAlternative_Address_line_2());
				this.getApplicant_dom().setValue(sender.getAlternative_Address_line_3());
			}
		}
		else if(!StringUtils.isEmpty(address_type) && address_type.equalsIgnoreCase(CA)){
			// For "CA", companies use the charge account address lines while others fall back to
			// the main address lines.
			if(sender.getIsCompany()){
				this.getApplicant_address_line_1().setValue(sender.getCharge_acc_address_line_1().getValue());
				this.getApplicant_address_line_2().setValue(sender.getCharge_acc_address_line_2().getValue());
				this.getApplicant_dom().setValue(sender.getCharge_acc_address_line_3().getValue());
			}
			else{
				this.getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
				this.getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
				this.getApplicant_dom().setValue(sender.getDom().getValue());
			}
		}
		// Values are copied into the existing applicant field objects, so the fields themselves
		// are not replaced.
		this.getApplicant_abbv_name().setValue(sender.getAbbv_name().getValue());
		this.getApplicant_name().setValue(sender.getName().getValue());
		this.getApplicant_reference().setValue(sender.getReference().getValue());
	}

	/**
	 * Copies only the value, keeping the existing td_amt object; a null argument throws
	 * NullPointerException.
	 */
	public void setTd_amt(AmountField td_amt)
	{
		this.getTd_amt().setValue(td_amt.getValue());
	}

	public void setTd_cur_code(CurrencyField td_cur_code)
	{
		this.td_cur_code = td_cur_code;
	}

	public void setTd_liab_amt(AmountField td_liab_amt)
	{
		this.td_liab_amt = td_liab_amt;
	}

	public void setTd_type(CodeField td_type)
	{
		this.td_type = td_type;
	}

	public void setTotal_with_interest(DecimalField total_with_interest)
	{
		this.total_with_interest = total_with_interest;
	}

	public void setTrade_id(StringField trade_id)
	{
		this.trade_id = trade_id;
	}

	public void setValue_date(DateField value_date)
	{
		this.value_date = value_date;
	}

	public void setValue_date_term_code(StringField value_date_term_code)
	{
		this.value_date_term_code = value_date_term_code;
	}

	public void setValue_date_term_number(IntegerField value_date_term_number)
	{
		this.value_date_term_number = value_date_term_number;
	}

	/**
	 * Appends each field's own exported XML with no enclosing element, so the caller supplies any
	 * wrapper. Order matters: inherited fields come first, then every field declared in this
	 * class. A field replaced with null through its setter makes this throw.
	 */
	public String toExportedXML() 
	{
		StringBuilder xmlString = new StringBuilder();
		
		xmlString.append(this.brch_code.toExportedXML());
		xmlString.append(this.ref_id.toExportedXML());
		xmlString.append(this.bo_ref_id.toExportedXML());
		xmlString.append(this.cust_ref_id.toExportedXML());
		xmlString.append(this.tnx_id.toExportedXML());
		xmlString.append(this.company_id.toExportedXML());
		xmlString.append(this.company_name.toExportedXML());
		xmlString.append(this.tnx_type_code.toExportedXML());
		xmlString.append(this.sub_tnx_type_code.toExportedXML());
		xmlString.append(this.prod_stat_code.toExportedXML());
		xmlString.append(this.tnx_stat_code.toExportedXML());
		xmlString.append(this.sub_tnx_stat_code.toExportedXML());
		xmlString.append(this.product_code.toExportedXML());
		xmlString.append(this.sub_product_code.toExportedXML());
		xmlString.append(this.inp_user_id.toExportedXML());
		xmlString.append(this.inp_dttm.toExportedXML());
		xmlString.append(this.bo_inp_user_id.toExportedXML());
		xmlString.append(this.bo_inp_dttm.toExportedXML());
		xmlString.append(this.tnx_val_date.toExportedXML());
		xmlString.append(this.appl_date.toExportedXML());
		xmlString.append(this.iss_date.toExportedXML());
		xmlString.append(this.exp_date.toExportedXML());
		xmlString.append(this.tnx_cur_code.toExportedXML());
		xmlString.append(this.tnx_amt.toExportedXML());
		xmlString.append(this.td_cur_code.toExportedXML());
		xmlString.append(this.td_amt.toExportedXML());
		xmlString.append(this.interest_capitalisation.toExportedXML());
		xmlString.append(this.td_liab_amt.toExportedXML());
		xmlString.append(this.applicant_act_name.toExportedXML());
		xmlString.append(this.applicant_act_cur_code.toExportedXML());
		xmlString.append(this.applicant_act_no.toExportedXML());
		xmlString.append(this.applicant_act_description.toExportedXML());
		xmlString.append(this.applicant_abbv_name.toExportedXML());
		xmlString.append(this.applicant_name.toExportedXML());
		xmlString.append(this.applicant_address_line_1.toExportedXML());
		xmlString.append(this.applicant_address_line_2.toExportedXML());
		xmlString.append(this.applicant_dom.toExportedXML());
		xmlString.append(this.applicant_reference.toExportedXML());
		// entity is not declared in this class; it sits between the applicant block and fee_act_no
		// in the output order.
		xmlString.append(this.entity.toExportedXML());
		xmlString.append(this.fee_act_no.toExportedXML());
		xmlString.append(this.maturity_date.toExportedXML());
		xmlString.append(this.maturity_date_term_code.toExportedXML());
		xmlString.append(this.maturity_date_term_number.toExportedXML());
		xmlString.append(this.value_date.toExportedXML());
		xmlString.append(this.value_date_term_code.toExportedXML());
		xmlString.append(this.value_date_term_number.toExportedXML());
		xmlString.append(this.rate.toExportedXML());
		xmlString.append(this.interest.toExportedXML());
		xmlString.append(this.total_with_interest.toExportedXML());
		xmlString.append(this.td_type.toExportedXML());
		xmlString.append(this.trade_id.toExportedXML());
		xmlString.append(this.remarks.toExportedXML());
		xmlString.append(this.reversal_reason.toExportedXML());
		xmlString.append(this.PAYMENT_COMPLETED_INDICATOR.toExportedXML());
		xmlString.append(this.RECEIPT_COMPLETED_INDICATOR.toExportedXML());
		xmlString.append(this.request_type.toExportedXML());
		xmlString.append(this.br.toExportedXML());
		xmlString.append(this.prid.toExportedXML());
		xmlString.append(this.prodcode.toExportedXML());
		xmlString.append(this.prodtype.toExportedXML());
		xmlString.append(this.instructions_type.toExportedXML());
		xmlString.append(this.payment_instructions_id.toExportedXML());
		xmlString.append(this.receipt_instructions_id.toExportedXML());
		xmlString.append(this.rec_id.toExportedXML());
		xmlString.append(this.payment_type.toExportedXML());
		// rollover_amt is written last, after the payment and receipt instruction fields.
		xmlString.append(this.rollover_amt.toExportedXML());

		return xmlString.toString();
	}

	
}
