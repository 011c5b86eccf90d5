package com.oblatro.portal.product.ri.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Master record for product RI, kept in table GTP_PRODUCT_RI. The generic MasterProduct amount,
 * liability and currency accessors map onto the ri_ fields. The applicant acts as sender and
 * customer, and the beneficiary acts as receiver and counterparty. Fields are public, so code can
 * also replace them without going through the setters.
 */
@SuppressWarnings("serial")
public class MasterReceivedLetterOfIndemnity extends MasterProduct
{

	// reference fields
	public StringField				lc_ref_id						= new StringField();
	public StringField				alt_lc_ref_id					= new StringField();
	public StringField				deal_ref_id						= new StringField();
	public StringField				imp_bill_ref_id					= new StringField();

	// applicant fields
	public StringField				applicant_abbv_name				= new StringField();
	public StringField				applicant_name					= new StringField();
	public StringField				applicant_address_line_1		= new StringField();
	public StringField				applicant_address_line_2		= new StringField();
	public StringField				applicant_dom					= new StringField();
	public StringField				applicant_reference				= new StringField();
	public CountryCodeField			applicant_country				= new CountryCodeField();

	// beneficiary fields
	public StringField				beneficiary_abbv_name			= new StringField();
	public StringField				beneficiary_name				= new StringField();
	public StringField				beneficiary_address_line_1		= new StringField();
	public StringField				beneficiary_address_line_2		= new StringField();
	public StringField				beneficiary_dom					= new StringField();
	public StringField				beneficiary_reference			= new StringField();
	public CountryCodeField			beneficiary_country				= new CountryCodeField();

	public DateField				iss_date						= new DateField();
	public DateField				exp_date						= new DateField();

	// financial fields
	public CurrencyField			ri_cur_code						= new CurrencyField();
	/**
	 * Both amounts name their currency field by the string "ri_cur_code". That string has to match
	 * the ri_cur_code field and getCurCodeName; renaming one without the others unlinks amount
	 * from currency.
	 */
	public AmountField				ri_amt							= new AmountField("ri_cur_code");
	public AmountField				ri_liab_amt						= new AmountField("ri_cur_code");
	public CodeField				ri_type_code					= new CodeField("N106");
	public StringField				ri_type_details					= new StringField();

	// extra fields
	public StringField				countersign_flag				= new StringField();
	public StringField				bol_number						= new StringField();
	public DateField				bol_date						= new DateField();
	public StringField				shipping_by						= new StringField();
	public StringField				shipping_mode					= new StringField();
	public StringField				principal_act_no				= new StringField();
	public StringField				fee_act_no						= new StringField();

	{
		// This initializer runs after the field initializers above it and before any constructor
		// body. A field declared below this block would still be null when initAllFields runs.
		initAllFields();
	}

	public MasterReceivedLetterOfIndemnity()
	{
	}

	/**
	 * @param tnxLetterOfIndemnity
	 * @throws GTPException
	 */
	public MasterReceivedLetterOfIndemnity(
			ReceivedLetterOfIndemnity tnxLetterOfIndemnity) throws GTPException
	{
		// A null transaction leaves every field empty; otherwise completeWith fills this record
		// from it.
		super();
		if (tnxLetterOfIndemnity != null)
		{
			this.completeWith(tnxLetterOfIndemnity);
		}
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#getAccount()
	 */
	@Override
	public StringField getAccount()
	{
		// The product has no account: getAccount and getAccountName return null and setAccount
		// ignores its argument, so callers must handle null.
		return null;
	}

	/**
	 * return the XML tag use for account field
	 */
	@Override
	public String getAccountName()
	{
		return null;
	}

	/**
	 * @return Returns the alt_lc_ref_id.
	 */
	public StringField getAlt_lc_ref_id()
	{
		return alt_lc_ref_id;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#getAmt()
	 */
	@Override
	public AmountField getAmt()
	{
		// getAmt, setAmt and their liab_amt and cur_code counterparts all go through the ri_
		// fields, so the generic and specific accessors always share the same field object. Each
		// name method must return the tag of the field its accessor returns.
		return getRi_amt();
	}

	/**
	 * return the XML tag use for amt field
	 */
	@Override
	public String getAmtName()
	{
		return "ri_amt";
	}

	/**
	 * @return Returns the applicant_abbv_name.
	 */
	public StringField getApplicant_abbv_name()
	{
		return applicant_abbv_name;
	}

	/**
	 * @return Returns the applicant_address_line_1.
	 */
	public StringField getApplicant_address_line_1()
	{
		return applicant_address_line_1;
	}

	/**
	 * @return Returns the applicant_address_line_2.
	 */
	public StringField getApplicant_address_line_2()
	{
		return applicant_address_line_2;
	}

	/**
	 * @return Returns the applicant_country.
	 */
	public CountryCodeField getApplicant_country()
	{
		return applicant_country;
	}

	/**
	 * @return Returns the applicant_dom.
	 */
	public StringField getApplicant_dom()
	{
		return applicant_dom;
	}

	/**
	 * @return Returns the applicant_name.
	 */
	public StringField getApplicant_name()
	{
		return applicant_name;
	}

	/**
	 * @return Returns the applicant_reference.
	 */
	public StringField getApplicant_reference()
	{
		return applicant_reference;
	}

	/**
	 * @return Returns the beneficiary_abbv_name.
	 */
	public StringField getBeneficiary_abbv_name()
	{
		return beneficiary_abbv_name;
	}

	/**
	 * @return Returns the beneficiary_address_line_1.
	 */
	public StringField getBeneficiary_address_line_1()
	{
		return beneficiary_address_line_1;
	}

	/**
	 * @return Returns the beneficiary_address_line_2.
	 */
	public StringField getBeneficiary_address_line_2()
	{
		return beneficiary_address_line_2;
	}

	/**
	 * @return Returns the beneficiary_country.
	 */
	public CountryCodeField getBeneficiary_country()
	{
		return beneficiary_country;
	}

	/**
	 * @return Returns the beneficiary_dom.
	 */
	public StringField getBeneficiary_dom()
	{
		return beneficiary_dom;
	}

	/**
	 * @return Returns the beneficiary_name.
	 */
	public StringField getBeneficiary_name()
	{
		return beneficiary_name;
	}

	/**
	 * @return Returns the beneficiary_reference.
	 */
	public StringField getBeneficiary_reference()
	{
		return beneficiary_reference;
	}

	/**
	 * @return Returns the bol_date.
	 */
	public DateField getBol_date()
	{
		return bol_date;
	}

	/**
	 * @return Returns the bol_number.
	 */
	public StringField getBol_number()
	{
		return bol_number;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_abbv_name()
	 */
	@Override
	public String getCounterparty_f_abbv_name()
	{
		// These return XML tag names, not values: the counterparty is read from the beneficiary
		// fields.
		return "beneficiary_abbv_name";
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_name()
	 */
	@Override
	public String getCounterparty_f_name()
	{
		return "beneficiary_name";
	}

	/**
	 * @return the countersign_flag
	 */
	public StringField getCountersign_flag()
	{
		return countersign_flag;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#getCur_code()
	 */
	@Override
	public CurrencyField getCur_code()
	{
		return getRi_cur_code();
	}

	/**
	 * return the XML tag use for cur_code field
	 */
	@Override
	public String getCurCodeName()
	{
		return "ri_cur_code";
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#getCustomer_f_name()
	 */
	@Override
	public String getCustomer_f_name()
	{
		// The customer name is read from the applicant_name tag, matching the applicant's role as
		// sender.
		return "applicant_name";
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_RI";
	}

	/**
	 * @return Returns the deal_ref_id.
	 */
	public StringField getDeal_ref_id()
	{
		return deal_ref_id;
	}

	/**
	 * @return Returns the exp_date.
	 */
	public DateField getExp_date()
	{
		return exp_date;
	}

	/**
	 * @return the fee_act_no
	 */
	public StringField getFee_act_no()
	{
		return fee_act_no;
	}

	/**
	 * @return Returns the imp_bill_ref_id.
	 */
	public StringField getImp_bill_ref_id()
	{
		return imp_bill_ref_id;
	}

	/**
	 * @return Returns the iss_date.
	 */
	public DateField getIss_date()
	{
		return iss_date;
	}

	/**
	 * @return the lc_ref_id
	 */
	public StringField getLc_ref_id()
	{
		return lc_ref_id;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#getLiab_amt()
	 */
	@Override
	public AmountField getLiab_amt()
	{
		return getRi_liab_amt();
	}

	/**
	 * return the XML tag use for liab_amt field
	 */
	@Override
	public String getLiabAmtName()
	{
		return "ri_liab_amt";
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#getOutstanding_amt()
	 */
	@Override
	public AmountField getOutstanding_amt()
	{
		// No outstanding amount is kept: the getter returns null and setOutstanding_amt ignores
		// its argument.
		return null;
	}

	/**
	 * @return the principal_act_no
	 */
	public StringField getPrincipal_act_no()
	{
		return principal_act_no;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#getReceiver()
	 */
	@Override
	public Correspondent getReceiver()
	{
		// A new Correspondent is built on each call. Replacing a field on it through its setters
		// does not change this record; use setReceiver for that.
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
	 * @return Returns the ri_amt.
	 */
	public AmountField getRi_amt()
	{
		return ri_amt;
	}

	/**
	 * @return Returns the ri_cur_code.
	 */
	public CurrencyField getRi_cur_code()
	{
		return ri_cur_code;
	}

	/**
	 * @return Returns the ri_liab_amt.
	 */
	public AmountField getRi_liab_amt()
	{
		return ri_liab_amt;
	}

	/**
	 * @return Returns the ri_type_code.
	 */
	public CodeField getRi_type_code()
	{
		return ri_type_code;
	}

	/**
	 * @return Returns the ri_type_details.
	 */
	public StringField getRi_type_details()
	{
		return ri_type_details;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#getSender()
	 */
	@Override
	public Correspondent getSender()
	{
		// Mirrors getReceiver, using the applicant fields.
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

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#getSenderReference()
	 */
	@Override
	public StringField getSenderReference()
	{
		// Same field as the reference placed in getSender, so both stay in step.
		return getApplicant_reference();
	}

	/**
	 * @return Returns the shipping_by.
	 */
	public StringField getShipping_by()
	{
		return shipping_by;
	}

	/**
	 * @return Returns the shipping_mode.
	 */
	public StringField getShipping_mode()
	{
		return shipping_mode;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#setAccount(com.oblatro.portal.common.bulk.field.AccountField)
	 */
	@Override
	public void setAccount(AccountField account)
	{
	}

	/**
	 * @param altLcRefId
	 *           The alt_lc_ref_id to set.
	 */
	public void setAlt_lc_ref_id(StringField altLcRefId)
	{
		alt_lc_ref_id = altLcRefId;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#setAmt(com.oblatro.portal.common.bulk.field.AmountField)
	 */
	@Override
	public void setAmt(AmountField amt)
	{
		setRi_amt(amt);
	}

	/**
	 * @param applicantAbbvName
	 *           The applicant_abbv_name to set.
	 */
	public void setApplicant_abbv_name(StringField applicantAbbvName)
	{
		applicant_abbv_name = applicantAbbvName;
	}

	/**
	 * @param applicantAddressLine_1
	 *           The applicant_address_line_1 to set.
	 */
	public void setApplicant_address_line_1(StringField applicantAddressLine_1)
	{
		applicant_address_line_1 = applicantAddressLine_1;
	}

	/**
	 * @param applicantAddressLine_2
	 *           The applicant_address_line_2 to set.
	 */
	public void setApplicant_address_line_2(StringField applicantAddressLine_2)
	{
		applicant_address_line_2 = applicantAddressLine_2;
	}

	/**
	 * @param applicantCountry
	 *           The applicant_country to set.
	 */
	public void setApplicant_country(CountryCodeField applicantCountry)
	{
		applicant_country = applicantCountry;
	}

	/**
	 * @param applicantDom
	 *           The applicant_dom to set.
	 */
	public void setApplicant_dom(StringField applicantDom)
	{
		applicant_dom = applicantDom;
	}

	/**
	 * @param applicantName
	 *           The applicant_name to set.
	 */
	public void setApplicant_name(StringField applicantName)
	{
		applicant_name = applicantName;
	}

	/**
	 * @param applicantReference
	 *           The applicant_reference to set.
	 */
	public void setApplicant_reference(StringField applicantReference)
	{
		applicant_reference = applicantReference;
	}

	/**
	 * @param beneficiaryAbbvName
	 *           The beneficiary_abbv_name to set.
	 */
	public void setBeneficiary_abbv_name(StringField beneficiaryAbbvName)
	{
		beneficiary_abbv_name = beneficiaryAbbvName;
	}

	/**
	 * @param beneficiaryAddressLine_1
	 *           The beneficiary_address_line_1 to set.
	 */
	public void setBeneficiary_address_line_1(StringField beneficiaryAddressLine_1)
	{
		beneficiary_address_line_1 = beneficiaryAddressLine_1;
	}

	/**
	 * @param beneficiaryAddressLine_2
	 *           The beneficiary_address_line_2 to set.
	 */
	public void setBeneficiary_address_line_2(StringField beneficiaryAddressLine_2)
	{
		beneficiary_address_line_2 = beneficiaryAddressLine_2;
	}

	/**
	 * @param beneficiaryCountry
	 *           The beneficiary_country to set.
	 */
	public void setBeneficiary_country(CountryCodeField beneficiaryCountry)
	{
		beneficiary_country = beneficiaryCountry;
	}

	/**
	 * @param beneficiaryDom
	 *           The beneficiary_dom to set.
	 */
	public void setBeneficiary_dom(StringField beneficiaryDom)
	{
		beneficiary_dom = beneficiaryDom;
	}

	/**
	 * @param beneficiaryName
	 *           The beneficiary_name to set.
	 */
	public void setBeneficiary_name(StringField beneficiaryName)
	{
		beneficiary_name = beneficiaryName;
	}

	/**
	 * @param beneficiaryReference
	 *           The beneficiary_reference to set.
	 */
	public void setBeneficiary_reference(StringField beneficiaryReference)
	{
		beneficiary_reference = beneficiaryReference;
	}

	/**
	 * @param bolDate
	 *           The bol_date to set.
	 */
	public void setBol_date(DateField bolDate)
	{
		bol_date = bolDate;
	}

	/**
	 * @param bolNumber
	 *           The bol_number to set.
	 */
	public void setBol_number(StringField bolNumber)
	{
		bol_number = bolNumber;
	}

	/**
	 * @param countersignFlag
	 *           the countersign_flag to set
	 */
	public void setCountersign_flag(StringField countersignFlag)
	{
		countersign_flag = countersignFlag;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#setCur_code(com.oblatro.portal.common.bulk.field.CurrencyField)
	 */
	@Override
	public void setCur_code(CurrencyField curCode)
	{
		setRi_cur_code(curCode);
	}

	/**
	 * @param dealRefId
	 *           The deal_ref_id to set.
	 */
	public void setDeal_ref_id(StringField dealRefId)
	{
		deal_ref_id = dealRefId;
	}

	/**
	 * @param expDate
	 *           The exp_date to set.
	 */
	public void setExp_date(DateField expDate)
	{
		exp_date = expDate;
	}

	/**
	 * @param feeActNo
	 *           the fee_act_no to set
	 */
	public void setFee_act_no(StringField feeActNo)
	{
		fee_act_no = feeActNo;
	}

	/**
	 * @param impBillRefId
	 *           The imp_bill_ref_id to set.
	 */
	public void setImp_bill_ref_id(StringField impBillRefId)
	{
		imp_bill_ref_id = impBillRefId;
	}

	/**
	 * @param issDate
	 *           The iss_date to set.
	 */
	public void setIss_date(DateField issDate)
	{
		iss_date = issDate;
	}

	/**
	 * @param lcRefId
	 *           the lc_ref_id to set
	 */
	public void setLc_ref_id(StringField lcRefId)
	{
		lc_ref_id = lcRefId;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#setLiab_amt(com.oblatro.portal.common.bulk.field.AmountField)
	 */
	@Override
	public void setLiab_amt(AmountField newLiabAmt)
	{
		setRi_liab_amt(newLiabAmt);
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#setOutstanding_amt(com.oblatro.portal.common.bulk.field.AmountField)
	 */
	@Override
	public void setOutstanding_amt(AmountField newOutstandingAmt)
	{
	}

	/**
	 * @param principalActNo
	 *           the principal_act_no to set
	 */
	public void setPrincipal_act_no(StringField principalActNo)
	{
		principal_act_no = principalActNo;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#setReceiver(com.oblatro.portal.product.common.Correspondent)
	 */
	@Override
	public void setReceiver(Correspondent receiver)
	{
		// receiver must not be null. All seven beneficiary fields are replaced, including those
		// the correspondent never set.
		setBeneficiary_abbv_name(receiver.getAbbv_name());
		setBeneficiary_address_line_1(receiver.getAddress_line_1());
		setBeneficiary_address_line_2(receiver.getAddress_line_2());
		setBeneficiary_dom(receiver.getDom());
		setBeneficiary_country(receiver.getCountry());
		setBeneficiary_name(receiver.getName());
		setBeneficiary_reference(receiver.getReference());
	}

	/**
	 * @param liAmt
	 *           The ri_amt to set.
	 */
	public void setRi_amt(AmountField liAmt)
	{
		ri_amt = liAmt;
	}

	/**
	 * @param liCurCode
	 *           The ri_cur_code to set.
	 */
	public void setRi_cur_code(CurrencyField liCurCode)
	{
		ri_cur_code = liCurCode;
	}

	/**
	 * @param liLiabAmt
	 *           The ri_liab_amt to set.
	 */
	public void setRi_liab_amt(AmountField liLiabAmt)
	{
		ri_liab_amt = liLiabAmt;
	}

	/**
	 * @param liTypeCode
	 *           The ri_type_code to set.
	 */
	public void setRi_type_code(CodeField liTypeCode)
	{
		ri_type_code = liTypeCode;
	}

	/**
	 * @param liTypeDetails
	 *           The ri_type_details to set.
	 */
	public void setRi_type_details(StringField liTypeDetails)
	{
		ri_type_details = liTypeDetails;
	}

	/**
	 * @see com.oblatro.portal.product.util.MasterProduct#setSender(com.oblatro.portal.product.common.Correspondent)
	 */
	@Override
	public void setSender(Correspondent sender)
	{
		// Same rule as setReceiver, applied to the applicant fields.
		setApplicant_abbv_name(sender.getAbbv_name());
		setApplicant_address_line_1(sender.getAddress_line_1());
		setApplicant_address_line_2(sender.getAddress_line_2());
		setApplicant_dom(sender.getDom());
		setApplicant_country(sender.getCountry());
		setApplicant_name(sender.getName());
		setApplicant_reference(sender.getReference());
	}

	/**
	 * @param shippingBy
	 *           The shipping_by to set.
	 */
	public void setShipping_by(StringField shippingBy)
	{
		shipping_by = shippingBy;
	}

	/**
	 * @param shippingMode
	 *           The shipping_mode to set.
	 */
	public void setShipping_mode(StringField shippingMode)
	{
		shipping_mode = shippingMode;
	}
}
