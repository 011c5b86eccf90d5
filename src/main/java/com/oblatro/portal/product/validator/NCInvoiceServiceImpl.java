/*
 * Checks invoice files in the same way as the other non-config validators. validate accepts only
 * an InvoiceFile and hands its header amount and each present line item total and price, payment
 * term, tax and freight charge amount to SecurityUtils.validateAmount; any other type fails with
 * TPF_ERROR_01. validateContext performs the same type check and nothing else.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * Implementation of the {@link NCTransactionProductFileValidatorService}
 * interface.
 */
public class NCInvoiceServiceImpl implements
		NCTransactionProductFileValidatorService {
	/**
	 * @param transactionProductFile
	 *            the non config InvoiceFile to validate
	 * @throws GTPBusinessValidationException
	 *             if the validation fails
	 */
	
	@Override
	public void validate(TransactionProductFile transactionProductFile)
			throws GTPBusinessValidationException {
		
		// Any amount that is null, at header level or inside the collections below, is skipped
		// instead of being rejected.
		if (transactionProductFile instanceof InvoiceFile) {
			InvoiceFile invFile = (InvoiceFile) transactionProductFile;
			AmountField inAmount = invFile.getAmt();
			if (inAmount != null) {
				SecurityUtils.validateAmount(inAmount);
			}

			// Line items are checked for both their own total and the unit price of the nested
			// line item they wrap.
			List<LineItemFile> listOfItems = invFile
					.getListOfItems();
			Iterator<LineItemFile> itemsIterator = listOfItems
					.iterator();
			while (itemsIterator.hasNext()) {
				LineItemFile lineItemFile = itemsIterator.next();
				AmountField totalAmount = lineItemFile.getAmt();
				if (totalAmount != null) {
					SecurityUtils.validateAmount(totalAmount);
				}

				AmountField priceAmount = lineItemFile
						.getLineItem().getPrice_amt();
				if (priceAmount != null) {
					SecurityUtils.validateAmount(priceAmount);
				}
			}

			// The remaining three collections are BulkDataSet instances; taxes and freight charges
			// share the Allowance type and are checked identically.
			BulkDataSet listOfPayments = invFile
					.getListOfPayments();
			Iterator<PaymentTerm> paymentIterator = listOfPayments
					.iterator();
			while (paymentIterator.hasNext()) {
				PaymentTerm paymentTerm = paymentIterator
						.next();
				AmountField paymentAmount = paymentTerm.getAmt();
				if (paymentAmount != null) {
					SecurityUtils.validateAmount(paymentAmount);
				}
			}
			BulkDataSet listOfTaxes = invFile
					.getListOfTaxes();
			Iterator<Allowance> taxIterator = listOfTaxes
					.iterator();
			while (taxIterator.hasNext()) {
				Allowance  tax = taxIterator.next();
				AmountField taxAmount = tax.getAmt();
				if (taxAmount != null) {
					SecurityUtils.validateAmount(taxAmount);
				}
			}
			BulkDataSet listOfFreight = invFile
					.getListOfFreightCharges();
			Iterator<Allowance> freightIterator = listOfFreight
					.iterator();
			while (freightIterator.hasNext()) {
				Allowance  freightCharge = freightIterator.next();
				AmountField freightAmount = freightCharge.getAmt();
				if (freightAmount != null) {
					SecurityUtils.validateAmount(freightAmount);
				}
			}
		} else {
			throw new GTPBusinessValidationException(
					"The file is not a InvoiceFile.",
					"TPF_ERROR_01"); //$NON-NLS-1$
		}

	}

	/**
	 * @param productFile
	 *            the non config InvoiceFile to check
	 * @param contextMap
	 *            the validation context
	 * @throws GTPBusinessValidationException
	 *             if the file is not an InvoiceFile
	 */

	@Override
	public void validateContext(final TransactionProductFile productFile,
			final Map<String, Object> contextMap)
			throws GTPBusinessValidationException {
		// The context map is never read; this is purely the type guard, with the same TPF_ERROR_01
		// code that validate raises for a wrong file type.
		if (!(productFile instanceof InvoiceFile)) {
			throw new GTPBusinessValidationException(
					"The file is not a InvoiceFile.",
					"TPF_ERROR_01"); //$NON-NLS-1$
		}
	}
}
