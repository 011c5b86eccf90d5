package com.oblatro.portal.cash.beans;

import com.oblatro.portal.cash.product.la.common.CashLoan;
import com.oblatro.portal.cash.product.la.common.CashLoanFile;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Timestamp;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Loan quote bean. It adds loan terms to the common cash product data and writes them into the
 * audit text and the JSON output.
 */
public class QuoteLoan extends CashProductBean {

	// Attributes
	private BigDecimal rate;
	private BigDecimal interest;
	private BigDecimal incAmt;
	private BigDecimal decAmt;
	private Timestamp valueDate;
	private String valueDateTermCode;
	private String valueDateTermNumber;
	private Timestamp maturityDate;
	private String maturityDateTermCode;
	private String interest_payable;
	private String reason;
	private String maturityDateTermNumber;
	private String type;
	private String remarks;


	// Constructors
	/**
	 * Constructor
	 */
	public QuoteLoan() {
		super();
	}

	/**
	 * Constructor
	 * @param theFile the file to use to populate the bean
	 */
	public QuoteLoan(final CashLoanFile theFile) {
		this();
		// Only the value date, its term code, its term number and the trade id come from the file.
		// Every other loan field stays null until its setter is called.
		final CashLoan cl = theFile.getCashLoan();
		this.setValueDate(cl.getValue_date().getValue());
		this.setValueDateTermCode(cl.getValue_date_term_code().getStringValue());
		// The term number is turned into text by string concatenation, so the field holds its
		// string form (for example, 3 becomes "3").
		final Object termNumber = cl.getValue_date_term_number().getValue();
		this.setValueDateTermNumber(termNumber == null ? null : termNumber + "");
		this.setTradeId(cl.getTrade_id().getStringValue());
	}

	// Methods
	/**
	 * Override to set the product code as LN
	 */
	@Override
	public String getAuditProduct_code() {
		// The audit product code is always "LN", whatever the loan holds.
		return "LN";
	}

	/**
	 * Override to add the loan related information in the audit text
	 */
	@Override
	public String getAuditText(final RunData data) {
		// The parent's audit text comes first. The loan fields are appended after it, one per
		// line, as tab, name, ": ", value.
		final String orig = super.getAuditText(data);
		// Building the string
		final StringBuilder buffer = new StringBuilder();
		buffer.append(orig);
		// getDeclaredFields on the runtime class lists only that class's own fields, not inherited
		// ones, and in no guaranteed order.
		final Field[] fields = this.getClass().getDeclaredFields();
		for (final Field f : fields) {
			try {
				f.setAccessible(true);
				// Null fields are left out. A field named LOG is skipped so that a logger is never
				// written into the audit text.
				if (f.get(this) != null && !"LOG".equals(f.getName())) {
					buffer.append("\t").append(f.getName() + ": " + f.get(this)).append(
							"\n");
				}
			} catch (final IllegalArgumentException ex) {
				// A field that cannot be read is logged and skipped, and the rest of the text is
				// still built.
				GTPException.log(this.getClass().getName(), ex);
			} catch (final IllegalAccessException ex) {
				GTPException.log(this.getClass().getName(), ex);
			}
		}
		return buffer.toString();
	}


	/**
	 * @return the decAmt
	 */
	public BigDecimal getDecAmt() {
		return this.decAmt;
	}

	/**
	 * @return the incAmt
	 */
	public BigDecimal getIncAmt() {
		return this.incAmt;
	}

	/**
	 * @return the interest
	 */
	public BigDecimal getInterest() {
		return this.interest;
	}

	/**
	 * @return the interest_payable
	 */
	public String getInterest_payable() {
		return this.interest_payable;
	}

	/**
	 * @return the maturityDate
	 */
	public Timestamp getMaturityDate() {
		return this.maturityDate;
	}

	/**
	 * @return the maturityDateTermCode
	 */
	public String getMaturityDateTermCode() {
		return this.maturityDateTermCode;
	}

	/**
	 * @return the maturityDateTermNumber
	 */
	public String getMaturityDateTermNumber() {
		return this.maturityDateTermNumber;
	}

	public Integer getMaturityDateTermNumberInt(){
		// Returns null for null, empty or non-numeric text. "12" gives 12, but "12M" or " 12" give
		// null, because parseInt neither trims nor accepts suffixes.
		if(maturityDateTermNumber != null && maturityDateTermNumber.length() > 0){
			try{
				return new Integer(Integer.parseInt(maturityDateTermNumber));
			}catch(NumberFormatException e){
				return null;
			}
		}
		return null;
	}

	/**
	 * @return the rate
	 */
	public BigDecimal getRate() {
		return this.rate;
	}

	/**
	 * @return the reason
	 */
	public String getReason() {
		return this.reason;
	}

	/**
	 * @return the remarks
	 */
	public String getRemarks() {
		return this.remarks;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * @return the valueDate
	 */
	public Timestamp getValueDate() {
		return this.valueDate;
	}

	/**
	 * @return the valueDateTermCode
	 */
	public String getValueDateTermCode() {
		return this.valueDateTermCode;
	}

	/**
	 * @return the valueDateTermNumber
	 */
	public String getValueDateTermNumber() {
		return this.valueDateTermNumber;
	}

	public Integer getValueDateTermNumberInt(){
		// Same rule as the maturity term: null, empty or non-numeric text gives null.
		if(valueDateTermNumber != null && valueDateTermNumber.length() > 0){
			try{
				return new Integer(Integer.parseInt(valueDateTermNumber));
			}catch(NumberFormatException e){
				return null;
			}
		}
		return null;
	}

	/**
	 * @param decAmt the decAmt to set
	 */
	public void setDecAmt(final BigDecimal decAmt) {
		this.decAmt = decAmt;
	}

	/**
	 * @param incAmt the incAmt to set
	 */
	public void setIncAmt(final BigDecimal incAmt) {
		this.incAmt = incAmt;
	}

	/**
	 * @param interest the interest to set
	 */
	public void setInterest(final BigDecimal interest) {
		this.interest = interest;
	}

	/**
	 * @param interest_capitalisation the interest_payable to set
	 */
	public void setInterest_payable(final String interest_capitalisation) {
		this.interest_payable = interest_capitalisation;
	}

	/**
	 * @param maturityDate the maturityDate to set
	 */
	public void setMaturityDate(final Timestamp maturityDate) {
		this.maturityDate = maturityDate;
	}

	/**
	 * @param maturityDateTermCode the maturityDateTermCode to set
	 */
	public void setMaturityDateTermCode(final String maturityDateTermCode) {
		this.maturityDateTermCode = maturityDateTermCode;
	}

	/**
	 * @param maturityDateTermNumber the maturityDateTermNumber to set
	 */
	public void setMaturityDateTermNumber(final String maturityDateTermNumber) {
		this.maturityDateTermNumber = maturityDateTermNumber;
	}

	/**
	 * @param rate the rate to set
	 */
	public void setRate(final BigDecimal rate) {
		this.rate = rate;
	}

	/**
	 * @param reason the reason to set
	 */
	public void setReason(final String reason) {
		this.reason = reason;
	}

	/**
	 * @param remarks the remarks to set
	 */
	public void setRemarks(final String remarks) {
		this.remarks = remarks;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(final String type) {
		this.type = type;
	}


	/**
	 * @param valueDate the valueDate to set
	 */
	public void setValueDate(final Timestamp valueDate) {
		this.valueDate = valueDate;
	}

	/**
	 * @param valueDateTermCode the valueDateTermCode to set
	 */
	public void setValueDateTermCode(final String valueDateTermCode) {
		this.valueDateTermCode = valueDateTermCode;
	}

	/**
	 * @param valueDateTermNumber the valueDateTermNumber to set
	 */
	public void setValueDateTermNumber(final String valueDateTermNumber) {
		this.valueDateTermNumber = valueDateTermNumber;
	}

	@Override
	public JSONObject toJSON() throws GTPException {
		// The loan keys are added to the parent's JSON object. A key the parent already set would
		// be overwritten.
		final JSONObject result = super.toJSON();
		try {
			result.put("type", this.type);
			// Numbers and dates are formatted for the bean's language, so the same value can
			// render differently per user.
			result.put("rate", ConvertTools.bigDecimalToRateString(this.rate,
					this.getLanguage()));
			result.put("incAmt", ConvertTools.bigDecimalToNumberString(this.incAmt,
					this.getLanguage()));
			result.put("decAmt", ConvertTools.bigDecimalToNumberString(this.decAmt,
					this.getLanguage()));
			result.put("interest", ConvertTools.bigDecimalToNumberString(this.interest,
					this.getLanguage()));
			// interest_payable is published under the key "interest_capitalisation", which matches
			// the setter's parameter name.
			result.put("interest_capitalisation", this.interest_payable);
			result.put("reason", this.reason);
			result.put("value_date", ConvertTools.timestampToDateString(this.valueDate,
					this.getLanguage()));
			result.put("value_date_term_code", this.valueDateTermCode);
			result.put("value_date_term_number", this.valueDateTermNumber);
			result.put("maturity_date", ConvertTools.timestampToDateString(
					this.maturityDate, this.getLanguage()));
			result.put("maturity_date_term_code", this.maturityDateTermCode);
			result.put("maturity_date_term_number", this.maturityDateTermNumber);

		} catch (final Exception e) {
			// Any failure while building the object is rethrown with the trade id, so the failing
			// quote can be identified.
			throw new GTPException(
					"Unable to get the JSON representation of the Quote: "
							+ this.getTradeId(), e);
		}
		return result;
	}



}
