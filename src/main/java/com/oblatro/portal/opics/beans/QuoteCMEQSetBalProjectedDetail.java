/*
 * Builds projected-balance rows in one of three forms: empty, an opening row that holds only a
 * formatted balance, or a full row from a projected detail. Amounts are formatted with the
 * caller's language and a pattern with two to seven decimals.
 */
package com.oblatro.portal.opics.beans;

import com.oblatro.portal.cash.beans.QuoteCMEQBalProjectedDetail;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.opics.model.cmeqbal.ProjectedDetail;

import java.math.BigDecimal;

/**
 * Builds the bean from a projected detail, without the children
 * 
 */
public class QuoteCMEQSetBalProjectedDetail extends QuoteCMEQBalProjectedDetail {

	/**
	 * Format pattern for the amounts, used when converting them back to strings
	 */
	private static final String AMOUNT_FORMAT = "###,###,###,###,###,##0.00#####";

	public QuoteCMEQSetBalProjectedDetail() {

	}

	public QuoteCMEQSetBalProjectedDetail(final BigDecimal openBalance,
			final String language) throws NumberFormatException {
		setBalance(ConvertTools.bigDecimalToAmountString(openBalance,
				null, language, AMOUNT_FORMAT));
	}

	public QuoteCMEQSetBalProjectedDetail(final ProjectedDetail projected,
			final String language) throws NumberFormatException {
		BigDecimal credit = new BigDecimal(projected.getNetCreditAmt());
		// Credit is filled only when strictly positive, so a zero credit leaves the field unset.
		if(credit.doubleValue() > 0){
			setCredit(ConvertTools.bigDecimalToAmountString(credit,
					null, language, AMOUNT_FORMAT));
		}
		setDate(ConvertTools.stringIsoDateToLocalDate(projected.getValueDate(), language));
		// Net and balance are always set, zero and negative values included, and no absolute value
		// is taken.
		setNet(ConvertTools.bigDecimalToAmountString(new BigDecimal(
				projected.getNetTotalAmt()), null, language, AMOUNT_FORMAT));
		setBalance(ConvertTools.bigDecimalToAmountString(new BigDecimal(
				projected.getProjectedBalAmt()), null, language, AMOUNT_FORMAT));
		BigDecimal debit = new BigDecimal(projected.getNetDebitAmt());
		// Debit is shown as its absolute value. For example, -20 fills debit from 20, while 0 or a
		// positive value leaves debit unset.
		if(debit.doubleValue() < 0){
			setDebit(ConvertTools.bigDecimalToAmountString(debit.abs(),
					null, language, AMOUNT_FORMAT));
		}
		setLastRecId(projected.getLastRecId());
	}
	
}
