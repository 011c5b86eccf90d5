/*
 * Swaps in a back office reference, when the global REFERENCE_BACK_OFFICE_ENABLED flag is set,
 * before passing a transaction file on. The back office type comes from the product and
 * sub-product codes. The reference is then fetched for the sender's reference, company and main
 * bank, and written into the product's sender reference. Files are fired whether or not the flag
 * is set, and other objects are forwarded unchanged.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutgoingBOReferenceProcessor extends AbstractObjectProducer implements ObjectConsumer {
    private static final Logger LOG = LoggerFactory.getLogger(OutgoingBOReferenceProcessor.class);

    @Override
    public void handle(Object object) throws InterfaceException {
        if (object instanceof TransactionProductFile) {
            TransactionProductFile tnxFile = (TransactionProductFile) object;
            String backOfficeType = null;
            String customerBankReference = null;
            String companyAbbvName = null;
            String mainBankAbbvName = null;
            String backOfficeReference = null;
            String productCode = null;
            String subProductCode = null;

            mainBankAbbvName = tnxFile.getMain_bank_abbv_name().getValue();
            companyAbbvName = tnxFile.getCompany_name().getValue();
            productCode = tnxFile.getProduct_code().getValue();
            subProductCode = tnxFile.getSub_product_code().getValue();

            /*
             * If this flag is enabled, the back office reference stored in the
             * database shall overwrite the sender's reference in the xml
             */
            if (DefaultResourceProvider.REFERENCE_BACK_OFFICE_ENABLED) {
                // The product and sub-product code pair picks which back office type the reference
                // is resolved against.
                backOfficeType = BOReferenceBrokerService.getBackOfficeType(
                        productCode, subProductCode);
                // The lookup key comes from the file's sender element, while the result overwrites
                // the product's sender reference.
                customerBankReference = tnxFile.getSender().getReference()
                        .getValue();
                try {
                    backOfficeReference = BOReferenceBrokerService
                            .retrieveBackOfficeReference(backOfficeType,
                                    customerBankReference, companyAbbvName,
                                    mainBankAbbvName);
                    // overwrite sender's reference
                    tnxFile.getProduct().getSenderReference().setValue(
                            backOfficeReference);
                } catch (Exception e) {
                    // If retrieval fails, the file is not fired and its sender reference is left
                    // unchanged.
                    throw new InterfaceException(
                            "Unable to retrive backoffice reference for customer reference: "
                                    + customerBankReference, e);
                }
            }
            fire(tnxFile);
        } else {
            String msg = new StringBuilder().append("The object ").append(
                    object).append(" is not a Portal transaction product.")
                    .toString();
            LOG.warn(msg);
            // Unlike a filter, this forwards non-transaction objects downstream after the warning.
            fire(object);
        }
    }
}
