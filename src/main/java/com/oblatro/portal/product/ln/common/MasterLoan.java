/*
 * Holds the master record of a loan as a set of typed field objects covering borrower details,
 * amounts, dates, pricing and repricing data, and the under-repricing flag. The generic
 * MasterProduct accessors map onto loan fields: amount, currency and liability go to the ln_
 * fields, the outstanding amount reads the liability field, and the sender is built from and
 * written back to the borrower fields. Account, counterparty and receiver accessors return null or
 * do nothing. Building from a transaction Loan copies its values through completeWith, then
 * derives under_repricing from the product status and a LoanUtils lookup.
 */
package com.oblatro.portal.product.ln.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalExtendedFormatField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.FrequencyCodeField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;

public class MasterLoan extends MasterProduct {

    public DateField                  amd_date                        = new DateField();

    public IntegerField               amd_no                          = new IntegerField();

    public StringField                bo_facility_id                  = new StringField();

    public StringField                bo_facility_name                = new StringField();

    public StringField                bo_deal_id                      = new StringField();

    public StringField                bo_deal_name                    = new StringField();

    public StringField                fcn                             = new StringField();

    public StringField                borrower_abbv_name              = new StringField();

    public StringField                borrower_name                   = new StringField();

    public StringField                borrower_address_line_1         = new StringField();

    public StringField                borrower_address_line_2         = new StringField();

    public StringField                borrower_dom                    = new StringField();

    /**
     * Unlike most string fields here, this one passes an argument (2) to the StringField
     * constructor, as do borrower_email and the rem_inst fields (35).
     */
    public StringField                borrower_country                = new StringField( 2 );

    public StringField                borrower_email                  = new StringField( 35 );

    public StringField                borrower_reference              = new StringField();

    public StringField                borrower_contact_number         = new StringField();

    public DateField                  effective_date                  = new DateField();

    public DateField                  lockout_date                    = new DateField();

    public CurrencyField              ln_cur_code                     = new CurrencyField();

    /**
     * The amount fields refer to their currency field by the same name that getCurCodeName
     * returns.
     */
    public AmountField                ln_amt                          = new AmountField( "ln_cur_code" );

    public AmountField                ln_liab_amt                     = new AmountField( "ln_cur_code" );

    public CodeField                  loan_type                       = new CodeField( "N086" );

    public DateField                  ln_maturity_date                = new DateField();

    public CodeField                  pricing_option                  = new CodeField( "C030" );

    public StringField                property_name                   = new StringField();

    public DecimalField               rate                            = new DecimalField();

    public CodeField                  reporting_method                = new CodeField( "N720" );

    public DateField                  repricing_date                  = new DateField();

    public FrequencyCodeField         repricing_frequency             = new FrequencyCodeField( "C031" );

    public CodeField                  risk_type                       = new CodeField( "C032" );

    /**
     * Uses the same code table, "N034", as under_repricing.
     */
    public CodeField                  match_funding                   = new CodeField( "N034" );

    public CodeField                  status                          = new CodeField( "N020" );

    public DateField                  eoc_ddlpi                       = new DateField();

    public DateField                  eom_ddlpi                       = new DateField();

    public StringField                rem_inst_description            = new StringField( 35 );

    public StringField                rem_inst_location_code          = new StringField( 35 );

    public StringField                rem_inst_servicing_group_alias  = new StringField( 35 );

    public CodeField                  under_repricing                 = new CodeField( "N034" );

    /**
     * setIs_auto_rollover_enabled has an overload taking a CodeField; that assignment compiles
     * only because CodeField is a StringField type.
     */
    public StringField                is_auto_rollover_enabled        = new StringField( 1 );

    public StringField                ln_access_type                  = new StringField( 1 );

    public DecimalExtendedFormatField fx_conversion_rate              = new DecimalExtendedFormatField();

    /**
     * Kept apart from ln_cur_code; neither amount field names it as its currency.
     */
    public CurrencyField              fac_cur_code                    = new CurrencyField();

    public MasterLoan() {
        super();
        // initAllFields is inherited; it runs after the field initializers above, so every field
        // already exists when it is called.
        initAllFields();
    }

    public MasterLoan( final Loan tnxLetterOfCredit ) throws GTPException {
        this();
        // A null transaction yields the empty loan from this(), and under_repricing is not
        // touched.
        if ( tnxLetterOfCredit != null ) {
            completeWith( tnxLetterOfCredit );
            // A prod_stat_code of "01" is treated as rejected, and a rejected loan keeps
            // under_repricing "N" without calling LoanUtils.
            final boolean isRejected = "01".equals( tnxLetterOfCredit.getProd_stat_code().getValue() );
            // Sets the default before the lookup, so a blank result still leaves a value. For
            // example, a lookup returning "" or whitespace leaves "N", and one returning "Y" gives
            // "Y".
            setUnderRepricing( "N" );
            if ( !isRejected ) {
                final String underRepricing =
                    LoanUtils.getUnderRepricingFromLNRefId( tnxLetterOfCredit.getRef_id().getStringValue() );
                if ( StringUtils.isNotBlank( underRepricing ) ) {
                    setUnderRepricing( underRepricing );
                }
            }
        }
    }

    /**
     * Loans have no account, so callers of getAccount and getAccountName on a loan receive null
     * and must handle it.
     */
    @Override
    public StringField getAccount() {
        // Not used by LN
        return null;
    }

    @Override
    public String getAccountName() {
        // Not used by LN
        return null;
    }

    public DateField getAmd_date() {
        return amd_date;
    }

    public IntegerField getAmd_no() {
        return amd_no;
    }

    @Override
    public AmountField getAmt() {
        // getAmt and getLn_amt return the same field object, so a value change through either is
        // seen by both.
        return ln_amt;
    }

    @Override
    public String getAmtName() {
        return "ln_amt";
    }

    public StringField getBo_deal_id() {
        return bo_deal_id;
    }

    public StringField getBo_deal_name() {
        return bo_deal_name;
    }

    /**
     * Returns the field's plain string value, while setBo_facility_id replaces the whole
     * StringField.
     */
    public String getBo_facility_id() {
        return bo_facility_id.getValue();
    }

    public StringField getBo_facility_name() {
        return bo_facility_name;
    }

    public StringField getBorrower_abbv_name() {
        return borrower_abbv_name;
    }

    public StringField getBorrower_address_line_1() {
        return borrower_address_line_1;
    }

    public StringField getBorrower_address_line_2() {
        return borrower_address_line_2;
    }

    public StringField getBorrower_contact_number() {
        return borrower_contact_number;
    }

    public StringField getBorrower_country() {
        return borrower_country;
    }

    public StringField getBorrower_dom() {
        return borrower_dom;
    }

    public StringField getBorrower_email() {
        return borrower_email;
    }

    public StringField getBorrower_name() {
        return borrower_name;
    }

    public StringField getBorrower_reference() {
        return borrower_reference;
    }

    @Override
    public String getCounterparty_f_abbv_name() {
        // Not used by LN
        return null;
    }

    @Override
    public String getCounterparty_f_name() {
        // Not used by LN
        return null;
    }

    @Override
    public CurrencyField getCur_code() {
        return ln_cur_code;
    }

    @Override
    public String getCurCodeName() {
        return "ln_cur_code";
    }

    /**
     * Returns the name of the field that holds the customer name, not the borrower's name itself.
     */
    @Override
    public String getCustomer_f_name() {
        return "borrower_name";
    }

    @Override
    public String getDatabaseTableName() {
        // Table that holds the loan's master rows.
        return "GTP_PRODUCT_LN";
    }

    public DateField getEffective_date() {
        return effective_date;
    }

    public DateField getEoc_ddlpi() {
        return eoc_ddlpi;
    }

    public DateField getEom_ddlpi() {
        return eom_ddlpi;
    }

    public StringField getFcn() {
        return fcn;
    }

    @Override
    public AmountField getLiab_amt() {
        // Liability amount is also what getOutstanding_amt returns, so both generic names read
        // this one field.
        return ln_liab_amt;
    }

    @Override
    public String getLiabAmtName() {
        return "ln_liab_amt";
    }

    public AmountField getLn_amt() {
        return ln_amt;
    }

    public StringField getLn_cur_code() {
        return ln_cur_code;
    }

    public AmountField getLn_liab_amt() {
        return ln_liab_amt;
    }

    public DateField getLn_maturity_date() {
        return ln_maturity_date;
    }

    public CodeField getLoan_type() {
        return loan_type;
    }

    public DateField getLockout_date() {
        return lockout_date;
    }

    public CodeField getMatch_funding() {
        return match_funding;
    }

    @Override
    public AmountField getOutstanding_amt() {
        // No separate outstanding field exists; this returns the liability field itself, which is
        // why setOutstanding_amt ignores its argument.
        return getLiab_amt();
    }

    public CodeField getPricing_option() {
        return pricing_option;
    }

    public StringField getProperty_name() {
        return property_name;
    }

    public DecimalField getRate() {
        return rate;
    }

    @Override
    public Correspondent getReceiver() {
        // A loan has no receiver: this returns null and setReceiver discards its argument.
        return null;
    }

    public StringField getRem_inst_description() {
        return rem_inst_description;
    }

    public StringField getRem_inst_location_code() {
        return rem_inst_location_code;
    }

    public StringField getRem_inst_servicing_group_alias() {
        return rem_inst_servicing_group_alias;
    }

    public CodeField getReporting_method() {
        return reporting_method;
    }

    public DateField getRepricing_date() {
        return repricing_date;
    }

    public FrequencyCodeField getRepricing_frequency() {
        return repricing_frequency;
    }

    /**
     * Returns the code value, not the CodeField; the two setRisk_type overloads either replace the
     * field or write into it.
     */
    public String getRisk_type() {
        return risk_type.getValue();
    }

    @Override
    public Correspondent getSender() {
        // A new Correspondent is built on each call from the six borrower fields. Borrower
        // country, email and contact number are not part of it.
        final Correspondent borrower = new Correspondent();
        borrower.setAbbv_name( getBorrower_abbv_name() );
        borrower.setAddress_line_1( getBorrower_address_line_1() );
        borrower.setAddress_line_2( getBorrower_address_line_2() );
        borrower.setDom( getBorrower_dom() );
        borrower.setName( getBorrower_name() );
        borrower.setReference( getBorrower_reference() );
        return borrower;
    }

    @Override
    public StringField getSenderReference() {
        // Sender reference and borrower reference are the same field.
        return getBorrower_reference();
    }

    public StringField getStatus() {
        return status;
    }

    public CodeField getUnder_repricing() {
        return under_repricing;
    }

    public String getUnderRepricing() {
        return under_repricing.getValue();
    }

    @Override
    public void setAccount( final AccountField account ) {
        // Not used by LN
    }

    /**
     * The DateField overload replaces the field object, while the Timestamp overload below writes
     * into the existing one, so holders of the old object see only the second kind of change.
     */
    public void setAmd_date( final DateField amd_date ) {
        this.amd_date = amd_date;
    }

    public void setAmd_date( final Timestamp amd_date ) {
        this.amd_date.setValue( amd_date );
    }

    /**
     * Writes into the existing IntegerField; the IntegerField overload swaps the object instead.
     */
    public void setAmd_no( final Integer amd_no ) {
        this.amd_no.setValue( amd_no );
    }

    public void setAmd_no( final IntegerField amd_no ) {
        this.amd_no = amd_no;
    }

    @Override
    public void setAmt( final AmountField amt ) {
        // Replaces the field object, so getAmt and getLn_amt return the new one afterwards, while
        // a reference taken earlier no longer affects this loan.
        ln_amt = amt;
    }

    public void setBo_deal_id( final StringField bo_deal_id ) {
        this.bo_deal_id = bo_deal_id;
    }

    public void setBo_deal_name( final StringField bo_deal_name ) {
        this.bo_deal_name = bo_deal_name;
    }

    public void setBo_facility_id( final StringField bo_facility_id ) {
        this.bo_facility_id = bo_facility_id;
    }

    public void setBo_facility_name( final StringField bo_facility_name ) {
        this.bo_facility_name = bo_facility_name;
    }

    public void setBorrower_abbv_name( final StringField borrowerAbbvName ) {
        borrower_abbv_name = borrowerAbbvName;
    }

    public void setBorrower_address_line_1( final StringField borrowerAddressLine_1 ) {
        borrower_address_line_1 = borrowerAddressLine_1;
    }

    public void setBorrower_address_line_2( final StringField borrowerAddressLine_2 ) {
        borrower_address_line_2 = borrowerAddressLine_2;
    }

    public void setBorrower_contact_number( final StringField borrower_contact_number ) {
        this.borrower_contact_number = borrower_contact_number;
    }

    public void setBorrower_country( final StringField borrower_country ) {
        this.borrower_country = borrower_country;
    }

    public void setBorrower_dom( final StringField borrowerDom ) {
        borrower_dom = borrowerDom;
    }

    public void setBorrower_email( final StringField borrower_email ) {
        this.borrower_email = borrower_email;
    }

    public void setBorrower_name( final StringField borrowerName ) {
        borrower_name = borrowerName;
    }

    public void setBorrower_reference( final StringField borrowerReference ) {
        borrower_reference = borrowerReference;
    }

    @Override
    public void setCur_code( final CurrencyField curCode ) {
        // Swaps the currency field object; the amount fields name their currency as "ln_cur_code",
        // not by object reference.
        ln_cur_code = curCode;
    }

    public void setEffective_date( final DateField effective_date ) {
        this.effective_date = effective_date;
    }

    public void setEoc_ddlpi( final DateField eoc_ddlpi ) {
        this.eoc_ddlpi = eoc_ddlpi;
    }

    public void setEom_ddlpi( final DateField eom_ddlpi ) {
        this.eom_ddlpi = eom_ddlpi;
    }

    public void setFcn( final StringField fcn ) {
        this.fcn = fcn;
    }

    /**
     * Accepts a CodeField and stores it in the StringField-typed is_auto_rollover_enabled,
     * alongside the StringField overload further down.
     */
    public void setIs_auto_rollover_enabled( final CodeField is_auto_rollover_enabled ) {
        this.is_auto_rollover_enabled = is_auto_rollover_enabled;
    }

    @Override
    public void setLiab_amt( final AmountField newLiabAmt ) {
        // Because getOutstanding_amt returns this same field, replacing it also changes what the
        // outstanding amount reads.
        ln_liab_amt = newLiabAmt;
    }

    public void setLn_amt( final AmountField ln_amt ) {
        this.ln_amt = ln_amt;
    }

    public void setLn_cur_code( final CurrencyField ln_cur_code ) {
        this.ln_cur_code = ln_cur_code;
    }

    public void setLn_liab_amt( final AmountField ln_liab_amt ) {
        this.ln_liab_amt = ln_liab_amt;
    }

    public void setLn_maturity_date( final DateField ln_maturity_date ) {
        this.ln_maturity_date = ln_maturity_date;
    }

    public void setLoan_type( final CodeField loan_type ) {
        this.loan_type = loan_type;
    }

    public void setLockout_date( final DateField lockout_date ) {
        this.lockout_date = lockout_date;
    }

    public void setMatch_funding( final CodeField matchFunding ) {
        match_funding = matchFunding;
    }

    /**
     * To change the outstanding amount, set the liability amount with setLiab_amt.
     */
    @Override
    public void setOutstanding_amt( final AmountField newOutstandingAmt ) {
        // Nothing to do, outstanding amount = liability amount
    }

    public void setPricing_option( final CodeField pricing_option ) {
        this.pricing_option = pricing_option;
    }

    /**
     * String overload: sets the value inside the current field instead of replacing the object;
     * setRepricing_frequency(String) and setRisk_type(String) work the same way.
     */
    public void setPricing_option( final String pricing_option ) {
        this.pricing_option.setValue( pricing_option );
    }

    public void setProperty_name( final StringField property_name ) {
        this.property_name = property_name;
    }

    public void setRate( final DecimalField rate ) {
        this.rate = rate;
    }

    @Override
    public void setReceiver( final Correspondent correspondent ) {
        // Nothing to do
    }

    public void setRem_inst_description( final StringField rem_inst_description ) {
        this.rem_inst_description = rem_inst_description;
    }

    public void setRem_inst_location_code( final StringField rem_inst_location_code ) {
        this.rem_inst_location_code = rem_inst_location_code;
    }

    public void setRem_inst_servicing_group_alias( final StringField rem_inst_servicing_group_alias ) {
        this.rem_inst_servicing_group_alias = rem_inst_servicing_group_alias;
    }

    public void setReporting_method( final CodeField reporting_method ) {
        this.reporting_method = reporting_method;
    }

    public void setRepricing_date( final DateField repricing_date ) {
        this.repricing_date = repricing_date;
    }

    public void setRepricing_frequency( final FrequencyCodeField repricing_frequency ) {
        this.repricing_frequency = repricing_frequency;
    }

    public void setRepricing_frequency( final String repricing_frequency ) {
        this.repricing_frequency.setValue( repricing_frequency );
    }

    public void setRisk_type( final CodeField risk_type ) {
        this.risk_type = risk_type;
    }

    public void setRisk_type( final String risk_type ) {
        this.risk_type.setValue( risk_type );
    }

    @Override
    public void setSender( final Correspondent correspondent ) {
        // Overwrites all six borrower fields from the correspondent. A null correspondent throws
        // NullPointerException here, before any field changes.
        setBorrower_abbv_name( correspondent.getAbbv_name() );
        setBorrower_address_line_1( correspondent.getAddress_line_1() );
        setBorrower_address_line_2( correspondent.getAddress_line_2() );
        setBorrower_dom( correspondent.getDom() );
        setBorrower_name( correspondent.getName() );
        setBorrower_reference( correspondent.getReference() );
    }

    public void setStatus( final CodeField status ) {
        this.status = status;
    }

    public void setUnder_repricing( final CodeField under_repricing ) {
        this.under_repricing = under_repricing;
    }

    /**
     * Writes into the existing field, unlike setUnder_repricing, which replaces it; the
     * constructor uses this form for both the "N" default and the looked-up value.
     */
    public void setUnderRepricing( final String under_repricing ) {
        this.under_repricing.setValue( under_repricing );
    }

    public StringField getIs_auto_rollover_enabled() {
        return is_auto_rollover_enabled;
    }

    public void setIs_auto_rollover_enabled( final StringField is_auto_rollover_enabled ) {
        // The StringField overload; both overloads assign the same field.
        this.is_auto_rollover_enabled = is_auto_rollover_enabled;
    }

    public StringField getLn_access_type() {
        return ln_access_type;
    }

    public void setLn_access_type( final StringField ln_access_type ) {
        this.ln_access_type = ln_access_type;
    }

    public DecimalExtendedFormatField getFx_conversion_rate() {
        return fx_conversion_rate;
    }

    public void setFx_conversion_rate( final DecimalExtendedFormatField fx_conversion_rate ) {
        // Replaces the field object, like the other field setters in this class.
        this.fx_conversion_rate = fx_conversion_rate;
    }

    public CurrencyField getFac_cur_code() {
        return fac_cur_code;
    }

    public void setFac_cur_code( final CurrencyField fac_cur_code ) {
        this.fac_cur_code = fac_cur_code;
    }

}
