/*
 * Updates the repricing status of the master loans in a bulk repricing file, meaning product "BK"
 * with sub product "LNRPN". It calls LoanUtils with the file's transaction type code and the flag
 * "N". Other files are left untouched, and nothing is fired onward.
 */
package com.oblatro.portal.interfaces.components.loan;

import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoanStatusUpdator extends AbstractObjectProducer implements
        ObjectConsumer
{

    private static final Logger LOG = LoggerFactory
            .getLogger(LoanStatusUpdator.class);

    public LoanStatusUpdator()
    {

    }

    @Override
    public void handle(Object object) throws InterfaceException
    {
        LOG.debug("LoanStatusUpdator - Start of the processing");
        // Objects that are not TransactionProductFile instances throw ClassCastException here.
        TransactionProductFile productFile = (TransactionProductFile) object;
        /**
         * Checking if the BulkFile is of Reprice type
         */
		if ("BK".equals(productFile.getProduct_code().getValue())
				&& "LNRPN".equals(productFile
						.getSub_product_code().getValue())) {
			// The cast to BulkFile relies on the "BK" product code check above.
			LoanUtils.updateRepricingStatusForMasterLoans(
					(BulkFile) productFile, productFile.getTnx_type_code()
							.getValue(),
					"N");
		}
    }
}
