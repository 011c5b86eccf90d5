/*
 * Reacts to fund transfer transaction files passing through the interface chain by setting or
 * clearing request flags on the matching master record, then passes every object on. For FT files
 * with transaction type code 14, the product status code picks the action. Code 38 sets
 * cancel_postdated_requested to Y, 39 sets terminate_recurring_payment_requested to Y, and 01
 * resets a flag that was set before to N. Each action loads the master file through retrieve,
 * edits its object data and saves it before the object is forwarded.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecurringPostDatedProcessor extends AbstractObjectProducer implements ObjectConsumer {

	// slf4j logger
	private final static Logger LOG = LoggerFactory.getLogger(RecurringPostDatedProcessor.class);

	@Override
	public void init() {
	}

	@Override
	public void handle(Object source) throws InterfaceException {
		if (source instanceof TransactionProductFile) {
			TransactionProductFile tnxFile = (TransactionProductFile) source;
			// Only FT products are touched; any other product code, or any object that is not a
			// TransactionProductFile, goes straight to fire.
			if ("FT".equals(tnxFile.getProduct_code().getValue())) {
				try {
					if ("38".equals(tnxFile.getProd_stat_code().getValue()) && "14".equals(tnxFile.getTnx_type_code().getValue())) {
						MasterFundTransferFile master = this.retrieve(tnxFile);
						StringField flag = new StringField(1);
						flag.setValue("Y");
						flag.setTransactionOnly(false);
						flag.setName("cancel_postdated_requested");
						master.getProduct().getObjectData().addField("cancel_postdated_requested", flag);
						master.save();
					} else if ("39".equals(tnxFile.getProd_stat_code().getValue()) && "14".equals(tnxFile.getTnx_type_code().getValue())) {
						MasterFundTransferFile master = this.retrieve(tnxFile);
						StringField flag = new StringField(1);
						flag.setValue("Y");
						flag.setTransactionOnly(false);
						flag.setName("terminate_recurring_payment_requested");
						master.getProduct().getObjectData().addField("terminate_recurring_payment_requested", flag);
						master.save();
					} else if ("01".equals(tnxFile.getProd_stat_code().getValue()) && "14".equals(tnxFile.getTnx_type_code().getValue())) {
						MasterFundTransferFile master = this.retrieve(tnxFile);
						StringField flag = null;
						// When both flags exist, only cancel_postdated_requested is reset because
						// it is checked first; when neither exists, the master is still saved
						// without changes.
						if (master.getProduct().getObjectData().getField("cancel_postdated_requested") != null) {
							flag = (StringField) master.getProduct().getObjectData().getField("cancel_postdated_requested");
							flag.setValue("N");
						} else if (master.getProduct().getObjectData().getField("terminate_recurring_payment_requested") != null) {
							flag = (StringField) master.getProduct().getObjectData().getField("terminate_recurring_payment_requested");
							flag.setValue("N");
						}
						master.save();
					}
				} catch (GTPException e) {
					// Persistence failures are rethrown as InterfaceException, so fire is not
					// reached and the object is not forwarded.
					throw new InterfaceException(e);
				}
			}
		}
		fire(source);
	}

	/**
	 * Retrieve the master file of a transaction file.
	 *
	 * @param tnxFile the transaction file
	 * @return the master fund transfer file
	 * @throws GTPException if any error occurs
	 */
	public MasterFundTransferFile retrieve(TransactionProductFile tnxFile) throws GTPException {
		// The factory builds an empty master file of the type matching the transaction file, which
		// is then filled from storage using the transaction's reference id; the cast expects an FT
		// transaction.
		MasterFundTransferFile master = (MasterFundTransferFile) ProductFactory.newMasterProductFile(tnxFile);
		master.retrieveFileFromExisting(tnxFile.getRef_id().getValue());
		return master;
	}

}
