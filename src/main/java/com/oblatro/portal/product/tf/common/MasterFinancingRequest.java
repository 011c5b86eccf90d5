package com.oblatro.portal.product.tf.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

/**
 * Template (master) record for TF, stored in GTP_PRODUCT_TF. The generic MasterProduct accessors
 * (amt, cur_code, liab_amt, outstanding_amt) map onto the fin_* fields, so both names reach the
 * same field object.
 */
public class MasterFinancingRequest extends MasterProduct
{

	public DateField		iss_date				= new DateField();

	public CurrencyField	fin_cur_code			= new CurrencyField();

	/**
	 * The amount fields find their currency by the field name "fin_cur_code". Renaming that field
	 * means changing these strings and getCurCodeName too.
	 */
	public AmountField		fin_amt					= new AmountField("fin_cur_code");

	public AmountField		fin_liab_amt			= new AmountField("fin_cur_code");

	public AmountField		fin_outstanding_amt		= new AmountField("fin_cur_code");

	public CodeField		fin_type				= new CodeField("N014");
	
	public StringField		applicant_abbv_name		= new StringField();

	public StringField		applicant_name			= new StringField();

	public StringField		applicant_address_line_1	= new StringField();

	public StringField		applicant_address_line_2	= new StringField();

	public StringField		applicant_dom			= new StringField();

	public CountryCodeField	applicant_country		= new CountryCodeField();

	public StringField		applicant_reference		= new StringField();

	public IntegerField		tenor					= new IntegerField();

	public DateField		maturity_date			= new DateField();

	public StringField		principal_act_no		= new StringField();

	public StringField		fee_act_no				= new StringField();

	public CurrencyField	req_cur_code			= new CurrencyField();

	/**
	 * req_amt is tied to req_cur_code by name, not to fin_cur_code.
	 */
	public AmountField		req_amt					= new AmountField("req_cur_code");

	public DecimalField		req_pct					= new DecimalField();

	public MasterFinancingRequest()
	{
		super();
		// Field initialisers have run by this point, so initAllFields sees every field declared
		// above.
		initAllFields();
	}

	public MasterFinancingRequest(FinancingRequest tnxFinancingRequest) throws GTPException
	{
		this();
		// A null request gives an empty master with only the initialised fields.
		if (tnxFinancingRequest != null)
		{
			completeWith(tnxFinancingRequest);
		}
	}

	/** {@inheritDoc}. */
	public StringField getAccount()
	{
		// A financing request has no account. Both getters return null and setAccount ignores its
		// argument, so callers must handle null.
		return null;
	}

	/** {@inheritDoc}. */
	public String getAccountName()
	{
		return null;
	}

	/** {@inheritDoc}. */
	public AmountField getAmt()
	{
		return getFin_amt();
	}

	/** {@inheritDoc}. */
	public String getAmtName()
	{
		// These name strings must match the field names exactly: "fin_amt", "fin_cur_code",
		// "fin_liab_amt" and "applicant_name" for the customer.
		return "fin_amt";
	}

	/**
	 * @return the applicant_abbv_name
	 */
	public StringField getApplicant_abbv_name()
	{
		return this.applicant_abbv_name;
	}

	/**
	 * @return the applicant_address_line_1
	 */
	public StringField getApplicant_address_line_1()
	{
		return this.applicant_address_line_1;
	}

	/**
	 * @return the applicant_address_line_2
	 */
	public StringField getApplicant_address_line_2()
	{
		return this.applicant_address_line_2;
	}

	/**
	 * @return the applicant_country
	 */
	public CountryCodeField getApplicant_country()
	{
		return this.applicant_country;
	}

	/**
	 * @return the applicant_dom
	 */
	public StringField getApplicant_dom()
	{
		return this.applicant_dom;
	}

	/**
	 * @return the applicant_name
	 */
	public StringField getApplicant_name()
	{
		return this.applicant_name;
	}

	/**
	 * @return the applicant_reference
	 */
	public StringField getApplicant_reference()
	{
		return this.applicant_reference;
	}

	/** {@inheritDoc}. */
	public String getCounterparty_f_abbv_name()
	{
		// There is no counterparty, so both names are null.
		return null;
	}

	/** {@inheritDoc}. */
	public String getCounterparty_f_name()
	{
		return null;
	}

	/** {@inheritDoc}. */
	public CurrencyField getCur_code()
	{
		return getFin_cur_code();
	}

	/** {@inheritDoc}. */
	public String getCurCodeName()
	{
		return "fin_cur_code";
	}

	/** {@inheritDoc}. */
	public String getCustomer_f_name()
	{
		return "applicant_name";
	}

	/** {@inheritDoc}. */
	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_TF";
	}

	/**
	 * @return the fee_act_no
	 */
	public StringField getFee_act_no()
	{
		return this.fee_act_no;
	}

	/**
	 * @return the fin_amt
	 */
	public AmountField getFin_amt()
	{
		return this.fin_amt;
	}

	/**
	 * @return the fin_cur_code
	 */
	public CurrencyField getFin_cur_code()
	{
		return this.fin_cur_code;
	}

	/**
	 * @return the fin_liab_amt
	 */
	public AmountField getFin_liab_amt()
	{
		return this.fin_liab_amt;
	}

	/**
	 * @return the fin_outstanding_amt
	 */
	public AmountField getFin_outstanding_amt()
	{
		return this.fin_outstanding_amt;
	}

	public CodeField getFin_type() {
		return this.fin_type;
	}

	/**
	 * @return the iss_date
	 */
	public DateField getIss_date()
	{
		return this.iss_date;
	}

	/** {@inheritDoc}. */
	public AmountField getLiab_amt()
	{
		return getFin_liab_amt();
	}

	/** {@inheritDoc}. */
	public String getLiabAmtName()
	{
		return "fin_liab_amt";
	}

	/**
	 * @return the maturity_date
	 */
	public DateField getMaturity_date()
	{
		return this.maturity_date;
	}

	/** {@inheritDoc}. */
	public AmountField getOutstanding_amt()
	{
		return getFin_outstanding_amt();
	}

	/**
	 * @return the principal_act_no
	 */
	public StringField getPrincipal_act_no()
	{
		return this.principal_act_no;
	}

	/** {@inheritDoc}. */
	public Correspondent getReceiver()
	{
		// There is no receiver: getReceiver returns null and setReceiver discards its argument.
		return null;
	}

	/**
	 * @return the req_amt
	 */
	public AmountField getReq_amt()
	{
		return this.req_amt;
	}

	/**
	 * @return the req_cur_code
	 */
	public CurrencyField getReq_cur_code()
	{
		return this.req_cur_code;
	}

	/**
	 * @return the req_pct
	 */
	public DecimalField getReq_pct()
	{
		return this.req_pct;
	}

	/** {@inheritDoc}. */
	public Correspondent getSender()
	{
		// A new Correspondent is built from the seven applicant fields on each call. setSender
		// does the reverse mapping.
		Correspondent receiver = new Correspondent();
		receiver.setAbbv_name(getApplicant_abbv_name());
		receiver.setAddress_line_1(getApplicant_address_line_1());
		receiver.setAddress_line_2(getApplicant_address_line_2());
		receiver.setDom(getApplicant_dom());
		receiver.setCountry(getApplicant_country());
		receiver.setName(getApplicant_name());
		receiver.setReference(getApplicant_reference());

		return receiver;
	}

	/** {@inheritDoc}. */
	public StringField getSenderReference()
	{
		return getApplicant_reference();
	}

	/**
	 * @return the tenor
	 */
	public IntegerField getTenor()
	{
		return this.tenor;
	}

	/** {@inheritDoc}. */
	public void setAccount(AccountField account)
	{
		// Not bound to an account

	}

	/** {@inheritDoc}. */
	public void setAmt(AmountField amt)
	{
		// The generic setters delegate to the fin_* setters, so the generic name and the fin_*
		// name always refer to the same field.
		setFin_amt(amt);
	}

	/**
	 * @param applicant_abbv_name the applicant_abbv_name to set
	 */
	public void setApplicant_abbv_name(StringField applicant_abbv_name)
	{
		this.applicant_abbv_name = applicant_abbv_name;
	}

	/**
	 * @param applicant_address_line_1 the applicant_address_line_1 to set
	 */
	public void setApplicant_address_line_1(StringField applicant_address_line_1)
	{
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	/**
	 * @param applicant_address_line_2 the applicant_address_line_2 to set
	 */
	public void setApplicant_address_line_2(StringField applicant_address_line_2)
	{
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	/**
	 * @param applicant_country the applicant_country to set
	 */
	public void setApplicant_country(CountryCodeField applicant_country)
	{
		this.applicant_country = applicant_country;
	}

	/**
	 * @param applicant_dom the applicant_dom to set
	 */
	public void setApplicant_dom(StringField applicant_dom)
	{
		this.applicant_dom = applicant_dom;
	}

	/**
	 * @param applicant_name the applicant_name to set
	 */
	public void setApplicant_name(StringField applicant_name)
	{
		this.applicant_name = applicant_name;
	}

	/**
	 * @param applicant_reference the applicant_reference to set
	 */
	public void setApplicant_reference(StringField applicant_reference)
	{
		this.applicant_reference = applicant_reference;
	}

	/** {@inheritDoc}. */
	public void setCur_code(CurrencyField cur_code)
	{
		setFin_cur_code(cur_code);
	}

	/**
	 * @param fee_act_no the fee_act_no to set
	 */
	public void setFee_act_no(StringField fee_act_no)
	{
		this.fee_act_no = fee_act_no;
	}

	/**
	 * @param fin_amt the fin_amt to set
	 */
	public void setFin_amt(AmountField fin_amt)
	{
		this.fin_amt = fin_amt;
	}

	/**
	 * @param fin_cur_code the fin_cur_code to set
	 */
	public void setFin_cur_code(CurrencyField fin_cur_code)
	{
		this.fin_cur_code = fin_cur_code;
	}

	/**
	 * @param fin_liab_amt the fin_liab_amt to set
	 */
	public void setFin_liab_amt(AmountField fin_liab_amt)
	{
		this.fin_liab_amt = fin_liab_amt;
	}

	/**
	 * @param fin_outstanding_amt the fin_outstanding_amt to set
	 */
	public void setFin_outstanding_amt(AmountField fin_outstanding_amt)
	{
		this.fin_outstanding_amt = fin_outstanding_amt;
	}

	public void setFin_type(CodeField fin_type) {
		this.fin_type = fin_type;
	}

	/**
	 * @param iss_date the iss_date to set
	 */
	public void setIss_date(DateField iss_date)
	{
		this.iss_date = iss_date;
	}

	/**
	 * @param newLiab_amt The liab_amt to set.
	 */
	public void setLiab_amt(AmountField newLiab_amt)
	{
		setFin_liab_amt(newLiab_amt);
	}

	/**
	 * @param maturity_date the maturity_date to set
	 */
	public void setMaturity_date(DateField maturity_date)
	{
		this.maturity_date = maturity_date;
	}

	/**
	 * @param newOutstandingAmt The outstanding_amt to set.
	 */
	public void setOutstanding_amt(AmountField newOutstandingAmt)
	{
		setFin_outstanding_amt(newOutstandingAmt);
	}

	/**
	 * @param principal_act_no the principal_act_no to set
	 */
	public void setPrincipal_act_no(StringField principal_act_no)
	{
		this.principal_act_no = principal_act_no;
	}

	/** {@inheritDoc}. */
	public void setReceiver(Correspondent sender)
	{
		// No receiver for a financing request
	}

	/**
	 * @param req_amt the req_amt to set
	 */
	public void setReq_amt(AmountField req_amt)
	{
		this.req_amt = req_amt;
	}

	/**
	 * @param req_cur_code the req_cur_code to set
	 */
	public void setReq_cur_code(CurrencyField req_cur_code)
	{
		this.req_cur_code = req_cur_code;
	}

	/**
	 * @param req_pct the req_pct to set
	 */
	public void setReq_pct(DecimalField req_pct)
	{
		this.req_pct = req_pct;
	}

	/** {@inheritDoc}. */
	public void setSender(Correspondent sender)
	{
		// sender must not be null. All seven applicant fields are overwritten, including with
		// whatever null values the sender returns.
		setApplicant_abbv_name(sender.getAbbv_name());
		setApplicant_address_line_1(sender.getAddress_line_1());
		setApplicant_address_line_2(sender.getAddress_line_2());
		setApplicant_dom(sender.getDom());
		setApplicant_country(sender.getCountry());
		setApplicant_name(sender.getName());
		setApplicant_reference(sender.getReference());
	}

	/**
	 * @param tenor the tenor to set
	 */
	public void setTenor(IntegerField tenor)
	{
		this.tenor = tenor;
	}
}
