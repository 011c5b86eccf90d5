/*
 * Builds a balance activity row from an activity detail record and turns the signed currency
 * amount into either a debit or a credit string. Date-only fields use the caller's language, while
 * the timestamp fields always use the "us" tag.
 */
package com.oblatro.portal.opics.beans;

import com.oblatro.portal.cash.beans.QuoteCMEQBalActivityDetail;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.opics.model.cmeqbal.ActivityDetail;

import java.math.BigDecimal;

/**
 * Builds the bean from an activity detail, without the children
 * 
 */
public class QuoteCMEQSetBalActivityDetail extends QuoteCMEQBalActivityDetail {
	/**
	 * Format pattern for the amounts, used when converting them back to strings
	 */
	private static final String AMOUNT_FORMAT = "###,###,###,###,###,##0.00#####";

	public QuoteCMEQSetBalActivityDetail() {

	}

	public QuoteCMEQSetBalActivityDetail(final ActivityDetail activity,
			final String language) throws NumberFormatException {
		setBranch(activity.getBranch());
		setAccountNo(activity.getAccountNumber());
		setDealNo(activity.getDealNumber());
		setSequence(activity.getSequence());
		setProduct(activity.getProduct());
		setProductType(activity.getProductType());
		setCustomerNo(activity.getCustomerNo());

		final BigDecimal amt = new BigDecimal(activity.getCcyAmount());
		// Only one side is filled. A negative amount goes to debit as its absolute value, and zero
		// or positive goes to credit. For example, -150.5 sets debit from 150.5 and leaves credit
		// unset, while 0 sets credit.
		if (amt.doubleValue() < 0) {
			// The format pattern allows at least two and at most seven decimal places.
			setDebit(ConvertTools.bigDecimalToAmountString(amt.abs(),
					null, language, AMOUNT_FORMAT));
		} else {
			setCredit(ConvertTools.bigDecimalToAmountString(amt, null, language, AMOUNT_FORMAT));
		}

		setDescription(activity.getExtDesc());
		setAssetLiabInd(activity.getAssetLiabInd());
		setDealDate(ConvertTools.stringIsoDateToLocalDate(activity.getDealDate(), language));
		setValueDate(ConvertTools.stringIsoDateToLocalDate(activity.getValueDate(), language));
		setOpicsSystem(activity.getOpicsSystem());
		setCustRefNumber(activity.getCustRefNumber());
		setTransactionType(activity.getTransactionType());
		setCheckNumber(activity.getCheckNumber());
		setExtRefNumber(activity.getExtRefNumber());
		setOffsetOdInd(activity.getOffsetOdInd());
		// Unlike the two dates above, these timestamps ignore the language argument.
		setCreateDateTime(ConvertTools.stringIsoDateTimeToTimestamp(activity.getCreateDateTime(), "us"));
		setSupplementInfoType(activity.getSupplementInfoType());
		setBrProcDate(ConvertTools.stringIsoDateTimeToTimestamp(activity.getBrProcDate(), "us"));
		setRevDate(ConvertTools.stringIsoDateTimeToTimestamp(activity.getRevDate(), "us"));
		setRecId(activity.getRecId());
	}
}
