/*
 * Receives a map and takes the CustomerReferenceSet stored under KEY_LOAN_REFERENCES. For each
 * reference with a non-empty loan ("LN") business-object reference, it asks the loan service for
 * the borrower's loan ids, and also the repricing ids when configured. It wraps them in one
 * <AllRIDS> element, sets a timestamped output file in the environment's "filename" entry and
 * fires the XML. Any GTPException stops the loop and rethrows it as InitializationException, so
 * later references are not requested.
 */
package com.oblatro.portal.interfaces.components.loan;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.loan.services.LoanService;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HistoricalLoanRequestor extends AbstractObjectProducer
        implements ObjectConsumer
{
    /** The log. */
    private static final Log LOG = LogFactory
            .getLog(HistoricalLoanRequestor.class);

    /** The Constant LOAN_REFERENCES. */
    private static final String LOAN_REFERENCES = "KEY_LOAN_REFERENCES";

    /**
     * Allowed values of the configured loan type; anything else makes every reference with a loan
     * id fail.
     */
    private static final String[] VALID_LOAN_TYPES = new String[]
    { "ACTIVE","INACTIVE","ALL" };

    /** The Constant DIRECTORY_PROPERTY. */
    private static final String DIRECTORY_PROPERTY = "directory";

    /** The directory. */
    private String directory;
    
    /** The Constant FILENAME_ENVIRONMENT_PROPERTY. */
    private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
    
    @SuppressWarnings("unchecked")
    @Override
    public void handle(Object object) throws InterfaceException
    {
        // Objects that are not maps are ignored, and so is a map without the reference set.
        if (object instanceof Map)
        {
            Map<String, Object> map = (Map<String, Object>) object;
            CustomerReferenceSet interfaceRefSet = (CustomerReferenceSet) map
                    .get(LOAN_REFERENCES);
            CustomerReferenceSet referenceSet = new CustomerReferenceSet();
            String xml = StringUtils.EMPTY;
            if (null != interfaceRefSet)
            {
                referenceSet.setListOfCustomerReferences(interfaceRefSet
                        .getListOfCustomerReferences());
                Iterator it = referenceSet.getListOfCustomerReferences()
                        .iterator();
                while (it.hasNext())
                {
                    CustomerReference custRef = (CustomerReference) it.next();
                    String loanref = null;
                    try
                    {
                        String columnName = BOReferenceBrokerService
                                .getBOTypeCustRefColumnName("LN",
                                        null);
                        loanref = custRef.getBOTypeRef(columnName);
                        String reference = custRef
                        		.getReference();
                        // References without a loan business-object reference are skipped
                        // silently.
                        if (StringUtils
                                .isNotEmpty(loanref))
                        {
                            /**
    						 * Calling the Loan history to get the list of loan
    						 * IDs associated to the borrower ID
    						 */
                            LoanService loanService = LoanBrokerService
                                    .getInstance();
                            
                            String loantype = DefaultResourceProvider.LOAN_TYPE;
                            // The check runs for each reference, and the GTPException it throws is
                            // caught below and turned into an InitializationException.
                            if(!Arrays.asList(VALID_LOAN_TYPES).contains(loantype)){
                            	throw new GTPException("Invalid Loan type '" + loantype + "': cann't extract Loan history.");
                            }
                            String loanRidXml = loanService.getLoanIdsForBorrower(loanref, loantype);
                            String repriceRidXml = "";
                            // When repricing is not fetched, repriceRidXml stays empty and the
                            // element holds only the loan id XML.
                            if (DefaultResourceProvider.FETCH_REPRICING_FOR_HISTORICAL_DATA)
                            {
                        		repriceRidXml = loanService.getRepricingIdForBorrower(loanref);
                  		
                            }
                            xml = "<AllRIDS>" + loanRidXml+repriceRidXml+ "</AllRIDS>";

                            // A failure here is logged and the XML is not fired for this
                            // reference.
                            try
                            {
                                // The file name is bank_reference_timestamp.xml, placed in the
                                // configured directory or in bankName/LN.
                                String bankName = Utils.getBankFromCustomerReference(reference);
                                long timeStamp = System.currentTimeMillis();
                                File file = new File(getAbsoluteOutputDirectory(bankName, "LN"), bankName
                                        + "_" + reference + "_" + timeStamp + ".xml");
                                /** Set the file name in the environment for further processing */
                                this.getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
                              
                            }
                            catch(Exception e)
                            {
                                
                                // The message shows the loan reference, not the customer reference
                                // the bank name was read from.
                                LOG.error("Unable to retrieve Bank Name from Customer reference: "+ loanref);
                                continue;
                            } 
                            // Fired only after the "filename" entry is set, so a consumer reading
                            // that entry gets the name made for this XML.
                            fire(xml);
                        }
                    }
                    catch (GTPException e)
                    {
                        LOG.error("Failed to retrieve loan history for "
                                + loanref);
                        // The cause is kept on the new exception, unlike in
                        // HistoricalLoanProcessor, which only appends it to the message.
                        throw new InitializationException(
                                "Failed to retrieve loan history for "
                                        + loanref, e);
                    }
                }
            }
        }
    }
    
    private File getAbsoluteOutputDirectory(String bankName, String prodCode)
            throws Exception
        {      
            // A configured "directory" property takes precedence; otherwise the result is the
            // relative path bankName/prodCode.
            directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
            if (directory != null)
            {
                return new File(directory);
            }
            return new File(new File(bankName), prodCode);
        }
}
