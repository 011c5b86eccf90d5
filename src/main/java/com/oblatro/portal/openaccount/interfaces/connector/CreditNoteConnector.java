/*
 * Handles credit-note baseline files. For a CN file it targets CR and for a CR file it targets CN,
 * then builds a notification through the named service when the transaction type, product status
 * and the service's isNotify check select one of three builders. It fires the built file, or the
 * original file when nothing was built. Any object that is not a BaseLineCreditNoteFile is logged
 * and rejected with an InterfaceException.
 */
package com.oblatro.portal.openaccount.interfaces.connector;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.interfaces.services.CreditNoteConnectorService;
import com.oblatro.portal.openaccount.interfaces.services.CreditNoteConnectorServiceImpl;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state of its own besides the logger and does no setup, so handle depends only on the
 * incoming file and the looked-up service.
 */
public class CreditNoteConnector extends AbstractObjectProducer implements
        ObjectConsumer {
    
    /** The Constant LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(CreditNoteConnector.class);
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang
     * .Object)
     */
    public void handle(Object object)
            throws InterfaceException {
        if (object instanceof BaseLineCreditNoteFile) {

            LOG.info("Starting Credit Note Connector : object is instance of BaseLineCreditNoteFile");

            BaseLineCreditNoteFile newFile = null;            
            BaseLineCreditNoteFile orgFile = (BaseLineCreditNoteFile) object;

            String productCode = orgFile.getProduct_code().getValue();
            String productStatCode = orgFile.getProd_stat_code().getValue();
            String tnxTypeCode = orgFile.getTnx_type_code().getValue();
            String destProdCode = null;

            // CN maps to CR and CR maps to CN. Any other product code leaves destProdCode null,
            // and that null is passed to the service as it is.
            if ("CN".equals(productCode)) {
                destProdCode = "CR";
            } else if ("CR".equals(productCode)) {
                destProdCode = "CN";
            }

			// The service is looked up by name on every call and cast to the implementation class.
			CreditNoteConnectorService cncService = (CreditNoteConnectorServiceImpl) TurbineServices
					.getInstance().getService("CreditNoteConnectorService");

            // The branch order decides the result. Type "01" with status "02" or "04" creates an
            // initiate notification, type "05" with status "04" or "01" creates an accept
            // notification, and any type with status "01", "A0" or "E4" creates a BO response. For
            // example, type "01" with status "01" skips the first two and gets a BO response.
            // isNotify runs only after the codes match, and it can run twice for one file, for
            // example type "05" with status "01" when it returns false.
            if ("01".equals(tnxTypeCode) && (("02".equals(productStatCode) || "04".equals(productStatCode)) && cncService.isNotify(orgFile))) {
                try {
                    newFile = cncService.createNotificationForInitiate(orgFile, destProdCode);

                } catch (GTPException e) {
                    LOG.error("Error in createNotificationForInitiate.", e);
                    // A GTPException from the builder is wrapped and thrown, so in that case
                    // nothing is fired.
                    throw new InterfaceException(e);
                }
			} else if ("05".equals(tnxTypeCode) && (("04".equals(productStatCode) || "01".equals(productStatCode)) && cncService.isNotify(orgFile))) {
                try {
                    newFile = cncService.createNotificationForAccept(orgFile, destProdCode);

                } catch (GTPException e) {
                    LOG.error("Error in createNotificationForAccept.", e);
                    throw new InterfaceException(e);
                }
			} else if (("01".equals(productStatCode) || "A0".equals(productStatCode) || "E4".equals(productStatCode))
					&& cncService.isNotify(orgFile)) {
                try {
                    newFile = cncService.createNotificationForBOResponse(orgFile, destProdCode);

                } catch (GTPException e) {
                    LOG.error("Error in createNotificationForBOResponse.", e);
                    throw new InterfaceException(e);
                }
            }

			LOG.info("Ending Credit Note Connector : firing the file to next component");

            // When no branch matched, the original object passes through unchanged.
            fire(newFile != null ? newFile : object);

        } else {
            LOG.warn("CreditNote Connector: File is not a BaseLineCreditNote File, class"
                    + object.getClass().getName());
            // Because of this throw after the warning, unsupported objects are never fired.
            throw new InterfaceException(
                    "CreditNote Connector: File is not a BaseLineCreditNote File, class");
        }

    }
}
