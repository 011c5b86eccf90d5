package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.io.File;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class gather all the SWIFT messages of a product and send them into a file for later
 * processing.
 */
public class SWIFTAggregator
  extends AbstractObjectProducer
  implements ObjectConsumer {
    
    //Logger 
    private static final Logger LOG = LoggerFactory.getLogger(SWIFTAggregator.class);

    /**
     * CRLF constant
     */
    private static final String CRLF = "\r\n";

    /**
     * Method to format the message
     * @param message the message
     * @return the message formatted
     */
    protected String format(final Message message) {
        StringBuilder result = new StringBuilder();
        result.append(formatHeader(message));
        result.append("{4:").append(CRLF);
        result.append(message);
        result.append("-}");

        return result.toString();
    }

    /**
     * Method to format the header of a SWIFT message. As we don't know the sender,
     * the receiver or the session, we can't be accurate. Just give an approximation.
     * @param message the message.
     * @return the formated header.
     */
    public String formatHeader(final Message message) {
        StringBuilder header = new StringBuilder();

        // Origin (placeholder values)
        header.append("{1:");
        header.append('F');
        header.append("XX");
        header.append("XXXXXXXXXXXX");
        header.append("    ");
        header.append("      ");
        header.append('}');
        header.append(CRLF);

        // Destination (placeholder values)
        header.append("{2:");
        header.append('I');
        header.append(message.getMessageName());
        header.append("XXXXXXXXXXXX");
        header.append("X");
        header.append('}');
        header.append(CRLF);

        return header.toString();
    }

    /**
     * Method to handle incoming products.
     * 2 cases can occur :<br/>
     * <ol>
     * <li>The input param is a TransactionProductFile: the file name is built from the product data.</li>
     * <li>Otherwise the file name is built using the message names and types of the environment
     * and a unique id (time in millis).</li>
     * </ol>
     * <p>
     * <b>File name generated for a product :</b><br/>
     * REFID_TnxId_TYPE_MTxxx_#_of_N where REFID is the reference id, TnxId is the transaction id,
     * TYPE the message type, MTxxx the message name, # the index (incremented) and N the number of messages.
     * </p>
     * @throws InterfaceException if something goes wrong.
     * @see ObjectConsumer#handle(Object)
    */
    @Override
    public void handle(final Object object)
    throws InterfaceException {
        // Delegate the work after wrapping the exception.

        try {
            process(object);
        } catch (final Exception e) {
            throw new InterfaceException("An error occured.", e);
        }
    }

    /**
     * Fires every message of the environment entry "messages", after setting the
     * "filename" environment entry (see {@link #handle(Object)} for the naming).
     * @param object the incoming object.
     * @throws Exception in case of undocumented error.
     */
    private void process(final Object object)
    throws Exception {
        String directory = getConfiguration().getProperty("directory");
        // The entry must be a Vector. A missing entry throws NullPointerException, which handle
        // wraps. An empty Vector fires nothing.
        Vector messages = (Vector) getEnvironment().getEntry("messages");

        if (! messages.isEmpty()) {
            // Manage to convert the object to the given class.

            if (object instanceof TransactionProductFile) {
                TransactionProductFile product = (TransactionProductFile) object;

                String bankName = product.getMain_bank().getAbbv_name().getValue();

                // Example: reference REF1, transaction T1, type 01, name 700, first of 2 gives
                // "REF1_T1_01_MT700_1_of_2". That file sits under directory/bank/product code, or
                // bank/product code when no directory is configured.
                String header = product.getRef_id().getValue() + '_' + product.getTnx_id() + '_';

                String trailer = "_of_" + messages.size();
                //bank/product_code/reference_tnx_type_MTname_nb_of_total
                String prodCode = product.getProduct_code().getValue();

                Message message;
                String messageString;
                File file;

                for (int i = 0; i < messages.size(); i++) {
                    message = (Message) messages.elementAt(i);
                    messageString = format(message);

                    if (directory != null) {
                    	file = new File(new File(new File(directory, bankName), prodCode),
                    		header + message.getMessageType() + "_MT" + message.getMessageName() + '_' + (i+1) + trailer);
                    } else {
                    	file = new File(new File(bankName, prodCode),
                    		header + message.getMessageType() + "_MT" + message.getMessageName() + '_' + (i+1) + trailer);
                    }
                    // Set per message just before fire, so each fired message is paired with its
                    // own file name.
                    getEnvironment().setEntry("filename", file);

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("About to create the file: " + file);
                    }

                    fire(messageString);
                }
            } else {
                Message message;
                String filename;
                File file;

                for (int i = 0; i < messages.size(); i++) {
                    message = (Message) messages.elementAt(i);

                    // The time stamp is taken per message; the 1-based index still tells apart
                    // messages written in the same millisecond.
                    filename = "MT" + getEnvironment().getEntry("msgNames") + '_' + System.currentTimeMillis() + '_' +
                        getEnvironment().getEntry("msgTypes") + "_" + (i+1) + "_of_" +
                        messages.size();

                    if (directory != null) {
                        file = new File(directory, filename);
                    } else {
                        file = new File(filename);
                    }

                    getEnvironment().setEntry("filename", file);

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("About to create the file: " + file);
                    }

                    // This branch fires the Message object itself, while the product branch fires
                    // the formatted string.
                    fire(message);
                }
            }
        }
    }
}
