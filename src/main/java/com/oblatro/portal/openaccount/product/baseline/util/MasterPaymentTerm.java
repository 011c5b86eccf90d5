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
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Master entity representing a payment term
 */
public class MasterPaymentTerm extends MasterElementProduct {

	/**
	 * Together with ref_id this forms the row key that getKeys returns, so each payment term is
	 * identified by its reference plus this id.
	 */
	public IdField payment_id = new IdField ();

	public StringField other_paymt_terms = new StringField ();

	public CodeField code = new CodeField ("C020");

	public IntegerField nb_days = new IntegerField ();

	public DecimalField pct = new DecimalField ();
	/**
	 * Built with the name "cur_code", the same field that toExportedXML writes next to the amount.
	 */
	public AmountField amt = new AmountField ("cur_code");
	public CurrencyField cur_code = new CurrencyField ();

	// ITP initiation fields
	public DateField paymt_date = new DateField ();

	public AmountField itp_payment_amt = new AmountField ("cur_code");
	public DateField itp_payment_date = new DateField ();

	/**
	 * Constructor.
	 */
	public MasterPaymentTerm ()
	{
		// Every field object must exist before any setter or completeWith touches it.
		initAllFields ();
	}

	/**
	 * Constructor which generates master element using runtime object.
	 * 
	 * @param src
	 */
	public MasterPaymentTerm (PaymentTerm src) throws GTPException
	{
		// this() has to run first so that completeWith copies into fields that already exist.
		this ();
		// A null src throws here. An empty src leaves every field null rather than copying blanks.
		if (!src.isEmpty ())
		{
			// If the src is not completely null, the complete internal structure
			completeWith (src);
		}
	}

	/**
	 * Returns the amt.
	 * 
	 * @return the amt
	 */
	public AmountField getAmt ()
	{
		return this.amt;
	}

	/**
	 * Returns the code.
	 * 
	 * @return the code
	 */
	public StringField getCode ()
	{
		return this.code;
	}

	/**
	 * Returns the cur_code.
	 * 
	 * @return the cur_code
	 */
	public CurrencyField getCur_code ()
	{
		return this.cur_code;
	}

	public String getDatabaseTableName ()
	{
		return "GTP_PRODUCT_PAYMT_TERM";
	}

	/**
	 * Returns the itp_payment_amt.
	 * 
	 * @return the itp_payment_amt
	 */
	public AmountField getItp_payment_amt ()
	{
		return this.itp_payment_amt;
	}

	/**
	 * Returns the itp_payment_date.
	 * 
	 * @return the itp_payment_date
	 */
	public DateField getItp_payment_date ()
	{
		return this.itp_payment_date;
	}

	public List getKeys ()
	{
		final List arrayOfKeys = new ArrayList ();
		arrayOfKeys.add ("ref_id");
		arrayOfKeys.add ("payment_id");
		return arrayOfKeys;
	}

	/**
	 * Returns the nb_days.
	 * 
	 * @return the nb_days
	 */
	public IntegerField getNb_days ()
	{
		return this.nb_days;
	}

	/**
	 * Returns the other_paymt_terms.
	 * 
	 * @return the other_paymt_terms
	 */
	public StringField getOther_paymt_terms ()
	{
		return this.other_paymt_terms;
	}

	/**
	 * Returns the payment_id.
	 * 
	 * @return the payment_id
	 */
	public Integer getPayment_id ()
	{
		// Returns the raw Integer, which is null until an id is set or generated. saveIntoDB
		// relies on that null.
		return this.payment_id.getValue ();
	}

	/**
	 * Returns the paymt_date.
	 * 
	 * @return the paymt_date
	 */
	public Timestamp getPaymt_date ()
	{
		return this.paymt_date.getValue ();
	}

	/**
	 * Returns the pct.
	 * 
	 * @return the pct
	 */
	public DecimalField getPct ()
	{
		return this.pct;
	}

	/**
	 * True only when the six term fields and brch_code, company_id and ref_id are all null.
	 * payment_id, paymt_date and the ITP fields are ignored, so a term holding only ITP data still
	 * counts as empty.
	 */
	public boolean isEmpty ()
	{
		boolean buffer = true;

		buffer = this.other_paymt_terms.isNull () && this.code.isNull () && this.nb_days.isNull ()
				&& this.pct.isNull () && this.amt.isNull () && this.cur_code.isNull ();

		return this.brch_code.isNull () && this.company_id.isNull () && this.ref_id.isNull () && buffer;
	}

	/**
	 * Needs brch_code and ref_id, plus at least one of other_paymt_terms, code, pct, or an amount
	 * with its currency. An amount without cur_code does not count, and nb_days alone never makes
	 * a term valid. company_id is not required.
	 */
	public boolean isValid ()
	{
		boolean buffer = true;

		buffer = this.other_paymt_terms.isNull () && this.code.isNull () && this.pct.isNull ()
				&& (this.amt.isNull () || this.cur_code.isNull ());

		return !this.brch_code.isNull () && !this.ref_id.isNull () && !buffer;
	}

	/**
	 * Retrieve a payment term by its reference and payment id.
	 * 
	 * @param ref_id
	 * @param paymtId
	 * @throws GTPException
	 */
	public void retrieveFromDB (final String ref_id, final String paymtId) throws GTPException
	{
		// The references mirror getKeys. The id is passed as a string here.
		final BulkReferencesSet referenceSet = new BulkReferencesSet ();
		referenceSet.add (new BulkReference ("ref_id", ref_id));
		referenceSet.add (new BulkReference ("payment_id", paymtId));
		retrieveFromDB (referenceSet);
	}

	public void saveIntoDB () throws GTPException
	{
		// The id is drawn from the sequence only on first save. A term that already has an id
		// keeps it, so later saves target the same row.
		if (getPayment_id () == null)
		{
			setPayment_id (generateId ());
		}
		super.saveIntoDB ();
	}

	/**
	 * Set the amt.
	 * 
	 * @param amt
	 *            the amt to set
	 */
	public void setAmt (final AmountField amt)
	{
		this.amt = amt;
	}

	/**
	 * Set the code.
	 * 
	 * @param code
	 *            the code to set
	 */
	public void setCode (final CodeField code)
	{
		this.code = code;
	}

	/**
	 * Set the code.
	 * 
	 * @param code
	 *            the code to set
	 */
	public void setCode (final String code)
	{
		this.code.setValue (code);
	}

	/**
	 * Set the cur_code.
	 * 
	 * @param cur_code
	 *            the cur_code to set
	 */
	public void setCur_code (final CurrencyField cur_code)
	{
		this.cur_code = cur_code;
	}

	/**
	 * Set the cur_code.
	 * 
	 * @param cur_code
	 *            the cur_code to set
	 */
	public void setCur_code (final String cur_code)
	{
		this.cur_code.setValue (cur_code);
	}

	/**
	 * Set the itp_payment_amt.
	 * 
	 * @param itp_payment_amt
	 *            the itp_payment_amt to set
	 */
	public void setItp_payment_amt (final AmountField itp_payment_amt)
	{
		this.itp_payment_amt = itp_payment_amt;
	}

	/**
	 * Set the itp_payment_date.
	 * 
	 * @param itp_payment_date
	 *            the itp_payment_date to set
	 */
	public void setItp_payment_date (final DateField itp_payment_date)
	{
		this.itp_payment_date = itp_payment_date;
	}

	/**
	 * Set the nb_days.
	 * 
	 * @param nb_days
	 *            the nb_days to set
	 */
	public void setNb_days (final IntegerField nb_days)
	{
		this.nb_days = nb_days;
	}

	/**
	 * Set the other_paymt_terms.
	 * 
	 * @param other_paymt_terms
	 *            the other_paymt_terms to set
	 */
	public void setOther_paymt_terms (final String other_paymt_terms)
	{
		this.other_paymt_terms.setValue (other_paymt_terms);
	}

	/**
	 * Set the other_paymt_terms.
	 * 
	 * @param other_paymt_terms
	 *            the other_paymt_terms to set
	 */
	public void setOther_paymt_terms (final StringField other_paymt_terms)
	{
		this.other_paymt_terms = other_paymt_terms;
	}

	/**
	 * Set the payment_id.
	 * 
	 * @param payment_id
	 *            the payment_id to set
	 */
	public void setPayment_id (final IdField payment_id)
	{
		this.payment_id = payment_id;
	}

	/**
	 * Set the payment_id.
	 * 
	 * @param payment_id
	 *            the payment_id to set
	 */
	public void setPayment_id (final Integer payment_id)
	{
		this.payment_id.setValue (payment_id);
	}

	/**
	 * Set the paymt_date.
	 * 
	 * @param paymt_date
	 *            the paymt_date to set
	 */
	public void setPaymt_date (final DateField paymt_date)
	{
		this.paymt_date = paymt_date;
	}

	/**
	 * Set the paymt_date.
	 * 
	 * @param paymt_date
	 *            the paymt_date to set
	 */
	public void setPaymt_date (final Timestamp paymt_date)
	{
		this.paymt_date.setValue (paymt_date);
	}

	/**
	 * Set the pct.
	 * 
	 * @param pct
	 *            the pct to set
	 */
	public void setPct (final BigDecimal pct)
	{
		this.pct.setValue (pct);
	}

	/**
	 * Set the pct.
	 * 
	 * @param pct
	 *            the pct to set
	 */
	public void setPct (final DecimalField pct)
	{
		this.pct = pct;
	}

	/**
	 * Each pair of alternatives is exported once: code or other_paymt_terms, and amt with cur_code
	 * or pct. brch_code, company_id, ref_id and payment_id always come first. paymt_date is not
	 * part of this export.
	 */
	public String toExportedXML ()
	{
		final StringBuilder xmlString = new StringBuilder ();
		xmlString.append (this.brch_code.toExportedXML ());
		xmlString.append (this.company_id.toExportedXML ());
		xmlString.append (this.ref_id.toExportedXML ());
		xmlString.append (this.payment_id.toExportedXML ());
		// An empty-string code counts as absent. For example, code "" with other_paymt_terms set
		// exports other_paymt_terms.
		if (!(this.code.getValue () == null || ""
				.equals (this.code.getValue ())))
		{
			xmlString.append (this.code.toExportedXML ());
		}
		else
		{
			xmlString.append (this.other_paymt_terms.toExportedXML ());
		}
		xmlString.append (this.nb_days.toExportedXML ());
		// A non-null amount wins, and pct is then left out even when it holds a value.
		if (this.amt.getValue () != null)
		{
			xmlString.append (this.amt.toExportedXML ());
			xmlString.append (this.cur_code.toExportedXML ());
		}
		else
		{
			xmlString.append (this.pct.toExportedXML ());
		}
		// The ITP fields are always written, whether or not they hold values.
		xmlString.append (this.itp_payment_amt.toExportedXML ());
		xmlString.append (this.itp_payment_date.toExportedXML ());
		return xmlString.toString ();
	}
	
	/**
	 * Generate unique Id for payment term.
	 */
	private static Integer generateId () throws GTPException {

		try
		{
			// Any failure from the sequence is rethrown as a GTPException that keeps the cause.
			return new Integer (Utils.getNextId ("GTP_PAYMT_TERM_SEQ"));
		}
		catch (final Exception e)
		{
			throw new GTPException (null, "Payment Id Generator", e);
		}
	}
}
