/*
 * Splits a message carrying several xo_tnx_record transactions into one event per transactions
 * block; any other input is fired once as its string form.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.slf4j.LoggerFactory;

public class ProcessMultipleTransactions extends AbstractObjectProducer implements ObjectConsumer
{
    /** Initializes logger. */
    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(ProcessMultipleTransactions.class);
    
    /** XML String */
    private static String XML_ROOT_TAG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static String TRANSACTIONS_TAG_START = "<transactions>";
    private static String XO_TNX_RECORD_TAG = "<xo_tnx_record>";

    @Override
    public void handle(Object object) throws InterfaceException
    {
        if (object.toString().contains(XO_TNX_RECORD_TAG))
        {
            LOG.info("ProcessMultipleTransactions: Processing Multiple FX Orders");
            // Splitting on "<transactions>" drops that tag, so each piece is rebuilt with the
            // declaration and the tag. With declaration D, "D<transactions>A<transactions>B"
            // splits into D, A and B; D is skipped because it starts with the declaration, and
            // "D<transactions>A" and "D<transactions>B" are fired.
            String[] transactionsRecords = object.toString().split(TRANSACTIONS_TAG_START);
            
            for (int i = 0; i < transactionsRecords.length; i++)
            {
                if (!transactionsRecords[i].startsWith(XML_ROOT_TAG))
                {
                    StringBuilder buffer = new StringBuilder();
                    buffer.append(XML_ROOT_TAG);
                    buffer.append(TRANSACTIONS_TAG_START);
                    buffer.append(transactionsRecords[i].toString());
                    LOG.debug("ProcessMultipleTransactions: About to fire fx order event: " + buffer.toString());
                    fire(buffer.toString());
                }  
            }
        }
        else 
        {
            fire(object.toString());
        }
    }
}
