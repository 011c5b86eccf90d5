/*
 * Models a financing request as a transaction product whose data sits in typed field objects:
 * applicant identity and address, financing currency and amounts, tenor, dates, accounts and a
 * requested amount and percentage. The generic amount, currency, liability, outstanding, sender
 * and reference accessors of the superclass are redirected to these specific fields, while
 * account, receiver and counterparty accessors return null or do nothing. A request is built empty
 * or filled from a master request. The applicant address can be loaded from a Correspondent by
 * address-type code. All data is written out by concatenating each field's exported XML in a fixed
 * order.
 */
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
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

public class FinancingRequest extends TransactionProduct 
{
    public StringField imp_bill_ref_id = new StringField();

    public StringField applicant_abbv_name = new StringField();

    public StringField applicant_name = new StringField();

    public StringField applicant_address_line_1 = new StringField();

    public StringField applicant_address_line_2 = new StringField();

    public StringField applicant_dom = new StringField();

    public CountryCodeField applicant_country = new CountryCodeField();

    public StringField applicant_reference = new StringField();

    public DateField iss_date = new DateField();

    /**
     * Has no getter or setter in this class; it is reached directly as a public field and by
     * toExportedXML.
     */
    public StringField fwd_contract_no = new StringField();

    public CurrencyField fin_cur_code = new CurrencyField();

    /**
     * The constructor argument names the currency field, and all three financing amounts name
     * "fin_cur_code", the field that getCur_code also returns.
     */
    public AmountField fin_amt = new AmountField("fin_cur_code");

    public AmountField fin_liab_amt = new AmountField("fin_cur_code");

    public AmountField fin_outstanding_amt = new AmountField("fin_cur_code");

    public CodeField fin_type = new CodeField("N014");

    public IntegerField tenor = new IntegerField();

    public DateField maturity_date = new DateField();

    public StringField principal_act_no = new StringField();

    public StringField fee_act_no = new StringField();

    public CodeField provisional_status = new CodeField("N034");
    
    public CurrencyField req_cur_code = new CurrencyField();

    public AmountField req_amt = new AmountField("tnx_cur_code");

    public DecimalField req_pct = new DecimalField();
    
    public FinancingRequest()
    {
       // Java runs the field initializers above right after super() returns, so every field here
       // already exists when initAllFields is called.
       super();
       initAllFields();
    }

    public FinancingRequest(final MasterFinancingRequest masterFinancingRequest) throws GTPException
    {
        // this() must come first so every field is created and initialised before any values are
        // copied in from the master.
        this();
        // A null master is allowed and simply leaves the request in its freshly initialised state,
        // with no copy attempted.
        if (masterFinancingRequest != null)
        {
            this.completeWith(masterFinancingRequest);
        }
        
    }
    
    @Override
    public void defaultValues(final RunData data , final String productCode) throws GTPException
    {
      // Neither the run data nor the product code is read; only these seven fields are cleared,
      // and every other field, including fwd_contract_no and the amounts, keeps whatever value it
      // had.
      getIss_date().setValue(null);
      getCust_ref_id().setValue(null);
      getFee_act_no().setValue(null);
      getImp_bill_ref_id().setValue(null);
      getPrincipal_act_no().setValue(null);
      getTenor().setValue(null);
      getMaturity_date().setValue(null);
    }
    /**
     * @return the account
     */
    @Override
    public StringField getAccount()
    {
        // The generic account accessor always yields null here, so callers working through the
        // superclass type must handle a missing account.
        return null;
    }

    /**
     * @return the accountName
     */
    @Override
    public String getAccountName()
    {
        return null;
    }

    /**
     * @return the amt
     */
    @Override
    public AmountField getAmt()
    {
        // The generic amount is the requested amount, while the generic currency (getCur_code) is
        // the financing currency, so the two generic accessors point at different field groups.
        return this.getReq_amt();
    }
    
    
    /**
     * @return the amtName
     */
    @Override
    public String getAmtName()
    {
        // Kept in step with getAmt: the name returned here is the name of the field that getAmt
        // returns.
        return "req_amt";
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

    /**
     * Always null, like getCounterparty_f_name; this product exposes no counterparty through the
     * generic accessors.
     */
    @Override
    public String getCounterparty_f_abbv_name()
    {
        return null;
    }

    /**
     * @return the counterparty_f_name
     */
    @Override
    public String getCounterparty_f_name()
    {
        return null;
    }

    /**
     * @return the cur_code
     */
    @Override
    public CurrencyField getCur_code()
    {
        // Redirects the generic currency to fin_cur_code, the same field that getCurCodeName
        // names.
        return this.getFin_cur_code();
    }

    /**
     * @return the curCodeName
     */
    @Override
    public String getCurCodeName()
    {
        return "fin_cur_code";
    }

    /**
     * @return the customer_f_abbv_name
     */
    public String getCustomer_f_abbv_name()
    {
        // The field name "applicant_abbv_name" is returned, not the applicant's actual abbreviated
        // name. getCustomer_f_name returns the full-name field name instead.
        return "applicant_abbv_name";
    }

    /**
     * @return the customer_f_name
     */
    @Override
    public String getCustomer_f_name()
    {
        // Returns the field name, not the applicant's name value, matching getCustomer_f_abbv_name
        // above.
        return "applicant_name";
    }

    @Override
    public String getDatabaseTableName()
    {
        // The table name is a fixed constant and does not vary with product or sub-product code.
        return "GTP_PRODUCT_TF_TNX";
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

    /**
     * @return the fin_type
     */
    public CodeField getFin_type()
    {
        return this.fin_type;
    }

    /**
     * @return the imp_bill_ref_id
     */
    public StringField getImp_bill_ref_id()
    {
        return this.imp_bill_ref_id;
    }

    /**
     * @return the iss_date
     */
    public DateField getIss_date()
    {
        return this.iss_date;
    }

    /**
     * @return the liab_amt
     */
    @Override
    public AmountField getLiab_amt()
    {
        // Generic liability amount maps to fin_liab_amt, and getLiabAmtName returns that field's
        // name.
        return this.getFin_liab_amt();
    }

    /**
     * @return the liabAmtName
     */
    @Override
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

    /**
     * @return the outstanding_amt
     */
    @Override
    public AmountField getOutstanding_amt()
    {
        // Generic outstanding amount maps to fin_outstanding_amt; setOutstanding_amt below writes
        // to the same field.
        return this.getFin_outstanding_amt();
    }

    /**
     * @return the principal_act_no
     */
    public StringField getPrincipal_act_no()
    {
        return this.principal_act_no;
    }

    /**
     * @return the provisional_status
     */
    public CodeField getProvisional_status()
    {
        return this.provisional_status;
    }

    /**
     * @return the receiver
     */
    @Override
    public Correspondent getReceiver()
    {
        // Always null; setReceiver is likewise empty, so a receiver set through the generic API is
        // discarded.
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

    /**
     * @return the sender
     */
    @Override
    public Correspondent getSender()
    {
    	// Builds a new Correspondent on every call from the seven applicant fields, so repeated
    	// calls return distinct objects rather than a cached one.
    	final Correspondent receiver = new Correspondent();
        receiver.setAbbv_name(this.getApplicant_abbv_name());
        receiver.setAddress_line_1(this.getApplicant_address_line_1());
        receiver.setAddress_line_2(this.getApplicant_address_line_2());
        receiver.setDom(this.getApplicant_dom());
        receiver.setCountry(this.getApplicant_country());
        receiver.setName(this.getApplicant_name());
        receiver.setReference(this.getApplicant_reference());
        return receiver;
    }

    /**
     * @return the senderReference
     */
    @Override
    public StringField getSenderReference()
    {
        // Returns the same applicant_reference field that getSender places on its Correspondent.
        return this.getApplicant_reference();
    }

    /**
     * @return the tenor
     */
    public IntegerField getTenor()
    {
        return this.tenor;
    }

    /**
     * @param account the account to set
     */
    @Override
    public void setAccount(final AccountField account)
    {
    	
    }

    /**
     * @param newAmt the amt to set
     */
    @Override
    public void setAmt(final AmountField newAmt)
    {
        // Replaces the req_amt field object itself, so getAmt and getReq_amt both return the new
        // object afterwards.
        this.setReq_amt(newAmt);
    }

    /**
     * @param applicant_abbv_name the applicant_abbv_name to set
     */
    public void setApplicant_abbv_name(final StringField applicant_abbv_name)
    {
        this.applicant_abbv_name = applicant_abbv_name;
    }

    /**
     * @param applicant_address_line_1 the applicant_address_line_1 to set
     */
    public void setApplicant_address_line_1(final StringField applicant_address_line_1)
    {
        this.applicant_address_line_1 = applicant_address_line_1;
    }

    /**
     * @param applicant_address_line_2 the applicant_address_line_2 to set
     */
    public void setApplicant_address_line_2(final StringField applicant_address_line_2)
    {
        this.applicant_address_line_2 = applicant_address_line_2;
    }

    /**
     * @param applicant_country the applicant_country to set
     */
    public void setApplicant_country(final CountryCodeField applicant_country)
    {
        this.applicant_country = applicant_country;
    }

    /**
     * @param applicant_dom the applicant_dom to set
     */
    public void setApplicant_dom(final StringField applicant_dom)
    {
        this.applicant_dom = applicant_dom;
    }

    /**
     * @param applicant_name the applicant_name to set
     */
    public void setApplicant_name(final StringField applicant_name)
    {
        this.applicant_name = applicant_name;
    }

    /**
     * @param applicant_reference the applicant_reference to set
     */
    public void setApplicant_reference(final StringField applicant_reference)
    {
        this.applicant_reference = applicant_reference;
    }

    /**
     * @param cur_code the cur_code to set
     */
    @Override
    public void setCur_code(final CurrencyField cur_code)
    {
        // Replaces the fin_cur_code field object. The amount fields were given only the string
        // "fin_cur_code" at construction, not this object.
        this.setFin_cur_code(cur_code);
    }

    /**
     * @param fee_act_no the fee_act_no to set
     */
    public void setFee_act_no(final StringField fee_act_no)
    {
        this.fee_act_no = fee_act_no;
    }

    /**
     * @param fin_amt the fin_amt to set
     */
    public void setFin_amt(final AmountField fin_amt)
    {
        this.fin_amt = fin_amt;
    }

    /**
     * @param fin_cur_code the fin_cur_code to set
     */
    public void setFin_cur_code(final CurrencyField fin_cur_code)
    {
        this.fin_cur_code = fin_cur_code;
    }

    /**
     * @param fin_liab_amt the fin_liab_amt to set
     */
    public void setFin_liab_amt(final AmountField fin_liab_amt)
    {
        this.fin_liab_amt = fin_liab_amt;
    }

    /**
     * @param fin_outstanding_amt the fin_outstanding_amt to set
     */
    public void setFin_outstanding_amt(final AmountField fin_outstanding_amt)
    {
        this.fin_outstanding_amt = fin_outstanding_amt;
    }

    /**
     * @param fin_type the fin_type to set
     */
    public void setFin_type(final CodeField fin_type)
    {
        this.fin_type = fin_type;
    }

    /**
     * @param imp_bill_ref_id the imp_bill_ref_id to set
     */
    public void setImp_bill_ref_id(final StringField imp_bill_ref_id)
    {
        this.imp_bill_ref_id = imp_bill_ref_id;
    }

    /**
     * @param iss_date the iss_date to set
     */
    public void setIss_date(final DateField iss_date)
    {
        this.iss_date = iss_date;
    }

    /**
     * @param newAmt the liab_amt to set
     */
    @Override
    public void setLiab_amt(final AmountField newAmt)
    {
        // Delegates so that the generic and specific liability setters cannot diverge: both
        // replace fin_liab_amt.
        this.setFin_liab_amt(newAmt);
    }

    /**
     * @param maturity_date the maturity_date to set
     */
    public void setMaturity_date(final DateField maturity_date)
    {
        this.maturity_date = maturity_date;
    }

    /**
     * @param newOutstandingAmt the outstanding_amt to set
     */
    @Override
    public void setOutstanding_amt(final AmountField newOutstandingAmt)
    {
        this.setFin_outstanding_amt(newOutstandingAmt);
    }

    /**
     * @param principal_act_no the principal_act_no to set
     */
    public void setPrincipal_act_no(final StringField principal_act_no)
    {
        this.principal_act_no = principal_act_no;
    }

    /**
     * @param provisional_status the provisional_status to set
     */
    public void setProvisional_status(final CodeField provisional_status)
    {
        this.provisional_status = provisional_status;
    }

    /**
     * @param receiver the receiver to set
     */
    @Override
    public void setReceiver(final Correspondent receiver)
    {
        
    }

    /**
     * @param req_amt the req_amt to set
     */
    public void setReq_amt(final AmountField req_amt)
    {
        this.req_amt = req_amt;
    }

    /**
     * @param req_cur_code the req_cur_code to set
     */
    public void setReq_cur_code(final CurrencyField req_cur_code)
    {
        this.req_cur_code = req_cur_code;
    }

    /**
     * @param req_pct the req_pct to set
     */
    public void setReq_pct(final DecimalField req_pct)
    {
        this.req_pct = req_pct;
    }

    /**
     * @param sender the sender to set
     */
    @Override
    public void setSender(final Correspondent sender)
    {

        // The sender must be non-null, because its address type is read before any check. Unlike
        // the plain setters, this method writes values into the existing applicant field objects
        // instead of replacing them.
        final String address_type = sender.getAddress();

        final String PA = "PA";
        final String SA = "SA";
        final String CA = "CA";

        // The emptiness test comes before equalsIgnoreCase, so a null address type never calls a
        // method on null; matching ignores case, so "pa" selects this branch as well.
        if (!(StringUtils.isEmpty(address_type)) && (address_type.equalsIgnoreCase(PA)))
        {
           this.getApplicant_address_line_1().setValue(sender.getStreet_name().getValue());
           this.getApplicant_address_line_2().setValue(sender.getTown_name().getValue());
           this.getApplicant_dom().setValue(sender.getCountry_sub_div().getValue());

        }
        else if (!(StringUtils.isEmpty(address_type)) && (address_type.equalsIgnoreCase(SA)))
        {
           if(sender.getIsCompany())
           {
              this.getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
              this.getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
              this.getApplicant_dom().setValue(sender.getDom().getValue());
           }
           else
           {
              this.getApplicant_address_line_1().setValue(sender.getAlternative_Address_line_1());
              this.getApplicant_address_line_2().setValue(sender.getAlternative_Address_line_2());
              this.getApplicant_dom().setValue(sender.getAlternative_Address_line_3());
           }
        }
        else if (!(StringUtils.isEmpty(address_type)) && (address_type.equalsIgnoreCase(CA)))
        {
           if(sender.getIsCompany())
           {

              this.getApplicant_address_line_1().setValue(sender.getCharge_acc_address_line_1().getValue());
              this.getApplicant_address_line_2().setValue(sender.getCharge_acc_address_line_2().getValue());
              this.getApplicant_dom().setValue(sender.getCharge_acc_address_line_3().getValue());
           }
           else
           {
              this.getApplicant_address_line_1().setValue(sender.getAddress_line_1().getValue());
              this.getApplicant_address_line_2().setValue(sender.getAddress_line_2().getValue());
              this.getApplicant_dom().setValue(sender.getDom().getValue());
           }
        }
        // Runs whatever the address type. If the type is null, empty or not one of the three
        // codes, no branch runs: the address lines and dom keep their previous values, while
        // abbreviated name, country, name and reference are still overwritten.
        this.getApplicant_abbv_name().setValue(sender.getAbbv_name().getValue());
        this.getApplicant_country().setValue(sender.getCountry().getValue());
        this.getApplicant_name().setValue(sender.getName().getValue());

        this.getApplicant_reference().setValue(sender.getReference().getValue());
    }

    /**
     * @param tenor the tenor to set
     */
    public void setTenor(final IntegerField tenor)
    {
        this.tenor = tenor;
    }
    @Override
    public String toExportedXML()
    {
        // Fields are appended in a fixed order, which sets the element order of the output. No
        // wrapping element is added here, so the result is a fragment of field elements.
        final StringBuilder xmlString = new StringBuilder();

        // Fields not declared in this class, from brch_code to appl_date and entity, are inherited
        // from the superclass; each field declared in this class, including fwd_contract_no and
        // req_pct, is appended somewhere below.
        xmlString.append(this.brch_code.toExportedXML());
        xmlString.append(this.ref_id.toExportedXML());
        xmlString.append(this.bo_ref_id.toExportedXML());
        xmlString.append(this.bo_tnx_id.toExportedXML());
        xmlString.append(this.cust_ref_id.toExportedXML());
        xmlString.append(this.tnx_id.toExportedXML());
        xmlString.append(this.company_id.toExportedXML());
        xmlString.append(this.company_name.toExportedXML());
        xmlString.append(this.imp_bill_ref_id.toExportedXML());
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
        // The issue date sits between the inherited date fields and the transaction amount, ahead
        // of the financing block.
        xmlString.append(this.iss_date.toExportedXML());
        xmlString.append(this.tnx_cur_code.toExportedXML());
        xmlString.append(this.tnx_amt.toExportedXML());
        xmlString.append(this.fin_cur_code.toExportedXML());
        xmlString.append(this.fin_amt.toExportedXML());
        xmlString.append(this.fin_liab_amt.toExportedXML());
        xmlString.append(this.fin_outstanding_amt.toExportedXML());
        xmlString.append(this.fin_type.toExportedXML());
        xmlString.append(this.applicant_abbv_name.toExportedXML());
        xmlString.append(this.applicant_name.toExportedXML());
        xmlString.append(this.applicant_address_line_1.toExportedXML());
        xmlString.append(this.applicant_address_line_2.toExportedXML());
        xmlString.append(this.applicant_dom.toExportedXML());
        xmlString.append(this.applicant_country.toExportedXML());
        xmlString.append(this.applicant_reference.toExportedXML());
        // The inherited entity field is placed between the applicant block and the account numbers
        // rather than with the other inherited fields above.
        xmlString.append(this.entity.toExportedXML());
        xmlString.append(this.principal_act_no.toExportedXML());
        xmlString.append(this.fee_act_no.toExportedXML());
        xmlString.append(this.tenor.toExportedXML());
        xmlString.append(this.fwd_contract_no.toExportedXML());
        xmlString.append(this.maturity_date.toExportedXML());
        xmlString.append(this.provisional_status.toExportedXML());
        xmlString.append(this.req_pct.toExportedXML());
        // The requested amount is written before its currency field req_cur_code, the reverse of
        // the financing block, where fin_cur_code precedes fin_amt.
        xmlString.append(this.req_amt.toExportedXML());
        xmlString.append(this.req_cur_code.toExportedXML());
        return xmlString.toString();
    }
}
