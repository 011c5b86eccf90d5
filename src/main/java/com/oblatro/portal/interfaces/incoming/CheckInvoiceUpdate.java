/*
 * Lets a fees-and-billing invoice continue through the inbound chain only when it differs from the
 * copy already held. The invoice parsed from the file is compared with the stored object found
 * under invoiceDBObject in the Environment. The comparison covers eight fields: status, payment
 * status, currency code, invoice amount, tax amount, received amount, previous due amount and due
 * amount. If all eight are equal, nothing is fired and the chain stops for this object.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.cash.product.fb.common.FeesAndBilling;
import com.oblatro.portal.cash.product.fb.common.FeesAndBillingFile;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class CheckInvoiceUpdate.
 */
public class CheckInvoiceUpdate extends AbstractObjectProducer implements ObjectConsumer
{

	/** The LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(CheckInvoiceUpdate.class);

	/**
	 * Check if the status, payment_status fb_cur_code, inv_amt, inv_tax_amt,
	 * recd_amt, prev_due_amt, due_amt has been changed Case A: If they havenot
	 * changed, don't process them (stop the inbound process) Case B: If they
	 * have changed, continue the inbound process.
	 */
	@Override
	public void handle(Object object) throws InterfaceException
	{
		if (object instanceof TransactionProductFile)
		{
			// The check only requires TransactionProductFile, but the object is then cast to
			// FeesAndBillingFile.
			FeesAndBillingFile feesAndBillingFile = (FeesAndBillingFile) object;
			FeesAndBilling fbObjectFromXML = (FeesAndBilling) (Object) feesAndBillingFile.getProduct();
			FeesAndBilling fbObjectFromDB = (FeesAndBilling) getEnvironment().getEntry("invoiceDBObject");

			boolean updateDetails = updateInvoiceDetails(fbObjectFromXML, fbObjectFromDB);
			if(updateDetails)
			{
				fire(object);
			}
		}
		else
		{
			// Objects of other types are logged and not fired.
			LOG.debug("Input object is not a TransactionProductFile");
		}

	}

	private boolean updateInvoiceDetails(FeesAndBilling fbObjectFromXML, FeesAndBilling fbObjectFromDB)
	{
		// The method returns true when any compared field differs. For example, if every field
		// matches except a due amount that changed from 50 to 0, the result is true and the file
		// is fired.
		boolean result = true;
		if(fbObjectFromXML.getStatus().getValue().equals(
				fbObjectFromDB.getStatus().getValue())
				&& fbObjectFromXML.getPayment_status().getValue()
						.equals(fbObjectFromDB.getPayment_status().getValue())
				&& fbObjectFromXML.getFb_cur_code().getStringValue().equals(
						fbObjectFromDB.getFb_cur_code().getStringValue())
				&& fbObjectFromXML.getInv_amt().getValue().equals(
						fbObjectFromDB.getInv_amt().getValue())
				&& fbObjectFromXML.getInv_tax_amt().getValue().equals(
						fbObjectFromDB.getInv_tax_amt().getValue())
				&& fbObjectFromXML.getRecd_amt().getValue().equals(
						fbObjectFromDB.getRecd_amt().getValue())
				&& fbObjectFromXML.getPrev_due_amt().getValue().equals(
						fbObjectFromDB.getPrev_due_amt().getValue())
				&& fbObjectFromXML.getDue_amt().getValue().equals(
						fbObjectFromDB.getDue_amt().getValue()))
		{
			result = false;
		}
		
		return result;
	}

}
