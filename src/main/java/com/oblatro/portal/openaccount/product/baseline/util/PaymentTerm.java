/*
 * Holds one payment term of a transaction: a coded or free-text term, a number of days until the
 * due date, either a percentage or an amount with its currency, a payment date, and an amount and
 * date pair held in the ITP fields. Rows live in GTP_PRODUCT_PAYMT_TERM_TNX under ref_id, tnx_id
 * and payment_id. Three constructors copy from a master term, another transaction term or a
 * template; the template one clears payment_id so that saveIntoDB draws a fresh id from
 * GTP_PAYMT_TERM_SEQ. isValid checks content only when is_valid holds "Y", and toExportedXML
 * chooses code or free text, and amount or percentage.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: PaymentTerm
 * </p>
 * <p>
 * Description: Payment term structured type object.
 * </p>
 */

public class PaymentTerm extends TransactionElementProduct 
{

	// Identifier of the payment term for current product (local to parent)
	public IdField payment_id = new IdField();

	/**
	 * Reference to other payment terms
	 */
	public StringField other_paymt_terms = new StringField();

	/**
	 * Coded payment terms
	 */
	public CodeField code = new CodeField( "C020" );

	/**
	 * Number of days until due date
	 */
	public IntegerField nb_days = new IntegerField();

	/**
	 * Percentage
	 */
	public DecimalField pct = new DecimalField();

	/**
	 * Amount
	 */
	public AmountField amt = new AmountField( "cur_code" );

	/**
	 * Currency code of the amount
	 */
	public CurrencyField cur_code = new CurrencyField();

	/**
	 * Payment date
	 */
	public DateField paymt_date = new DateField();

	/**
	 * Internal element recording whether this payment term was created in session
	 */
	public CodeField created_in_session = new CodeField( "N034" );

	/**
	 * Internal element to flag payment term as valid, value "Y"
	 */
	public StringField is_valid = new StringField();

	/**
	 * Amount of the payment from ITP
	 */
	public AmountField itp_payment_amt = new AmountField( "cur_code" );

	/**
	 * Date of the payment from ITP
	 */
	public DateField itp_payment_date = new DateField();

	// Default Constructor
	public PaymentTerm() {
		initAllFields();
	}

	// Constructor
	public PaymentTerm(final MasterPaymentTerm src) throws GTPException {
		this();
		// A master source reporting empty is not copied.
		if (!src.isEmpty())
			completeWith( src );
	}

	// Constructor
	public PaymentTerm(final PaymentTerm src) throws GTPException {
		this();
		// Same rule for copying another transaction term: nothing is copied when the source is
		// empty.
		if (!src.isEmpty())
			completeWith( src );
	}

	// Template Constructor
	public PaymentTerm(final TemplatePaymentTerm src) throws GTPException {
		this();
		if (!src.isEmpty()) {
			completeWith( src );
			// Clearing the copied id makes saveIntoDB generate a new one, so the term does not
			// reuse the template's payment_id.
			getPayment_id().setValue( null );
		}
	}

	public AmountField getAmt() {
		return amt;
	}

	public CodeField getCode() {
		return code;
	}

	public CodeField getCreated_in_session() {
		return created_in_session;
	}

	public CurrencyField getCur_code() {
		return cur_code;
	}

	// Abstract methods
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_PAYMT_TERM_TNX";
	}

	public StringField getIs_valid() {
		return is_valid;
	}

	public AmountField getItp_payment_amt() {
		return itp_payment_amt;
	}

	public DateField getItp_payment_date() {
		return itp_payment_date;
	}

	public List getKeys() {
		final ArrayList arrayOfKeys = new ArrayList();
		arrayOfKeys.add( "ref_id" );
		arrayOfKeys.add( "tnx_id" );
		arrayOfKeys.add( "payment_id" );
		return arrayOfKeys;
	}

	public IntegerField getNb_days() {
		return nb_days;
	}

	public StringField getOther_paymt_terms() {
		return other_paymt_terms;
	}

	public IdField getPayment_id() {
		return payment_id;
	}

	public DateField getPaymt_date() {
		return paymt_date;
	}

	public DecimalField getPct() {
		return pct;
	}

	public boolean isEmpty() {

		// buffer only covers other_paymt_terms, code, pct, amt and cur_code; nb_days, paymt_date,
		// payment_id and the ITP fields are not checked, so a term with only nb_days set still
		// counts as empty.
		boolean buffer = false;
		buffer = other_paymt_terms.isNull() && code.isNull() && pct.isNull() && amt.isNull() && cur_code.isNull();
		if (brch_code.isNull() && company_id.isNull() && ref_id.isNull() && tnx_id.isNull() && buffer)
			return true;
		else
			return false;
	}

	public boolean isValid() {

		boolean guard = false;

		// The content check runs only when the flag is "Y" in any letter case; a null flag makes
		// equalsIgnoreCase return false and guard stays false.
		if ("Y".equalsIgnoreCase( is_valid.getValue() )) {
			// guard is true when there is no text term, no code, no percentage and the amount is
			// incomplete; for example amt 100 without cur_code gives true and the term is invalid,
			// while adding pct 30 gives false.
			guard = other_paymt_terms.isNull() && code.isNull() && pct.isNull() && (amt.isNull() || cur_code.isNull());
		}

		// Branch, reference and transaction are required in every case; guard only adds the
		// content rule for flagged terms.
		return !(brch_code.isNull() || ref_id.isNull() || tnx_id.isNull() || guard);
	}

	// PK
	public void retrieveFromDB(final String ref_id, final String tnx_id, final String paymt_id) throws GTPException {
		// The paymt_id argument is stored under the payment_id column name that getKeys uses.
		final BulkReferencesSet keys = new BulkReferencesSet();
		keys.add( new BulkReference( "ref_id", ref_id ) );
		keys.add( new BulkReference( "tnx_id", tnx_id ) );
		keys.add( new BulkReference( "payment_id", paymt_id ) );

		retrieveFromDB( keys );
	}

	public void saveIntoDB() throws GTPException {

		// An id is drawn only when missing, before the parent save, since payment_id is part of
		// the key.
		if (getPayment_id().isNull()) {
			getPayment_id().setValue( generateId() );
		}
		super.saveIntoDB();

	}

	public void setAmt(final AmountField amt) {
		this.amt = amt;
	}

	public void setCode(final CodeField code) {
		this.code = code;
	}

	public void setCreated_in_session(final CodeField created_in_session) {
		this.created_in_session = created_in_session;
	}

	public void setCur_code(final CurrencyField cur_code) {
		this.cur_code = cur_code;
	}

	public void setIs_valid(final StringField is_valid) {
		this.is_valid = is_valid;
	}

	public void setItp_payment_amt(final AmountField itp_payment_amt) {
		this.itp_payment_amt = itp_payment_amt;
	}

	public void setItp_payment_date(final DateField itp_payment_date) {
		this.itp_payment_date = itp_payment_date;
	}

	public void setNb_days(final IntegerField nb_days) {
		this.nb_days = nb_days;
	}

	public void setOther_paymt_terms(final StringField other_paymt_terms) {
		this.other_paymt_terms = other_paymt_terms;
	}

	public void setPayment_id(final IdField payment_id) {
		this.payment_id = payment_id;
	}

	public void setPaymt_date(final DateField paymt_date) {
		this.paymt_date = paymt_date;
	}

	public void setPct(final DecimalField pct) {
		this.pct = pct;
	}

	// Export XML (data only, no tags)
	public String toExportedXML() {

		final StringBuilder exportString = new StringBuilder();

		exportString.append( brch_code.toExportedXML() );
		exportString.append( company_id.toExportedXML() );
		exportString.append( ref_id.toExportedXML() );
		exportString.append( tnx_id.toExportedXML() );
		exportString.append( payment_id.toExportedXML() );
		
		// The code is exported when it is non-null and non-blank; otherwise other_paymt_terms is
		// exported even if it is null, so exactly one of the two is written.
		if (code.getValue()!=null && !"".equals(code.getValue())) { 
			exportString.append( code.toExportedXML() );
		} else {
			exportString.append( other_paymt_terms.toExportedXML() );
		}
		
		exportString.append( nb_days.toExportedXML() );
		
		// With an amount set, amount and currency are written and pct is dropped; with amt null,
		// only pct is written, for example pct 30 and no currency.
		if (amt.getValue()!=null) {
			exportString.append( amt.toExportedXML() );
			exportString.append( cur_code.toExportedXML() );
		} else {
			exportString.append( pct.toExportedXML() );
		}

		// The ITP pair and is_valid are always appended, while paymt_date and created_in_session
		// are not part of this export.
		exportString.append( itp_payment_amt.toExportedXML() );
		exportString.append( itp_payment_date.toExportedXML() );
		exportString.append( is_valid.toExportedXML() );

		return exportString.toString();
	}
    
    /**
     * This method is used to generate a Payment Id from the payment term sequence.
     * @return the newly generated Id
     */
    public static Integer generateId() throws GTPException
    {
        try
        {
            // Any failure of the sequence lookup is wrapped in a GTPException named after the
            // generator, keeping the original exception as its cause.
            return new Integer(Utils.getNextId("GTP_PAYMT_TERM_SEQ"));
        }
        catch(Exception e) {throw new GTPException(null,"Payment Id Generator",e);}
    }

}
