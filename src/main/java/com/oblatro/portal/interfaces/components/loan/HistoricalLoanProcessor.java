/*
 * Takes a text field holding a customer reference and its loan ids, for example "C1   L1 L2 L3"
 * with three spaces after the reference. It requests loan history or repricing details for the ids
 * in batches and fires each XML response downstream. After every batch it writes the ids still to
 * be sent back into the matching list field of each customer reference record stored for that
 * reference, and saves the record. When a list runs out, its field is emptied and its sync flag
 * removed. Once all three list sync flags are gone, a "syncflag" field of "Y" is added. The
 * "fromList" and "language" environment entries pick the service call and the field to update.
 */
package com.oblatro.portal.interfaces.components.loan;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LoanUtils;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HistoricalLoanProcessor extends AbstractObjectProducer
        implements ObjectConsumer
{
    /** The log. */
    private static final Log LOG = LogFactory
            .getLog(HistoricalLoanProcessor.class);

    /** The Constant DIRECTORY_PROPERTY. */
    private static final String DIRECTORY_PROPERTY = "directory";

    /** The directory. */
    private String directory;
    
    /** The Constant FILENAME_ENVIRONMENT_PROPERTY. */
    private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
    
    /** The Constant REQUEST_NUMBER_OF_HISTORICALLOANS. */
    private static final int REQUEST_NUMBER_OF_HISTORICALLOANS = DefaultResourceProvider.REQUEST_NUMBER_OF_HISTORICALLOANS;

    @Override
    public void handle(Object object) throws InterfaceException
    {
        // Objects of any other type are ignored without logging.
        if (object instanceof TextField)
        {
            try
            {
                LoanService loanService = LoanBrokerService.getInstance();
                LOG.info("Loan list records : " +  object);
                CustomerReferenceSet customerReferences = new CustomerReferenceSet();
                List<String> listofloanIds = new ArrayList<String>();
                String loanList = ((TextField) object).getValue();
                // The split needs the exact three-space separator: "C1   L1 L2" gives ["C1", "L1
                // L2"]. A value without it has no element 1, so the next line but one throws
                // ArrayIndexOutOfBoundsException.
                String[] stringArray = loanList.split("   ");
                String custReference = stringArray[0];
                String loanListString = stringArray[1];
                String[] loanListArray = loanListString.split(" ");
                listofloanIds = Arrays.asList(loanListArray);
                // The customer reference serves as both the directory name and the file name parts
                // of the environment's "filename" entry.
                setDummyFileName(custReference);
                /** Retriving customer reference set */
                customerReferences
                .retrieveByCustomerReference(custReference);
                Iterator it = customerReferences
                .getListOfCustomerReferences().iterator();
                List<String> updatedLoanList = new ArrayList<String>();
                List<String> trackLoanList = new ArrayList<String>();
                // begin and end are declared outside the record loop, so their positions carry
                // over from one customer reference record to the next.
                int begin = 0;
                int end = REQUEST_NUMBER_OF_HISTORICALLOANS;
                // Both entries must be set in the environment; calling toString on a missing entry
                // throws NullPointerException.
                String fromList = getEnvironment().getEntry("fromList").toString();
                String language = getEnvironment().getEntry("language").toString();
                while(it.hasNext())
                {
                    CustomerReference custRef = (CustomerReference)it.next();
                    TextField loanListObjectData = (TextField)custRef.getObjectData().getField("loanList");
                    TextField unProcessedListRepriceObjectData = (TextField)custRef.getObjectData().getField("unProcessedRepricingList");
                    TextField repricedListObjectData = (TextField)custRef.getObjectData().getField("repricingList");
                    List<String> loanSubList = null;
                    // i only counts the batches; each slice comes from begin and end. With 5 ids
                    // and a batch size of 2 the slices are [0,2), [2,4) and [4,5), and the loop
                    // then ends at i = 6.
                    for(int i =0; i < listofloanIds.size(); i+=REQUEST_NUMBER_OF_HISTORICALLOANS){
                        // Covers a first batch larger than the whole list, such as 3 ids with a
                        // batch size of 10, where subList(0, 10) would throw.
                        if(end > listofloanIds.size())
                        {
                            loanSubList = listofloanIds.subList(begin,listofloanIds.size());
                        }
                        else
                        {
                            loanSubList = listofloanIds.subList(begin,end);
                        }
                        // A later record of the same reference finds every id already sent
                        // for an earlier one, and sends no empty request.
                        if(!loanSubList.isEmpty())
                        {
                        String prepareInputs = prepareInputParameters(loanSubList);
                        String responseXml = "";
                        // Any value other than "loanList", including both repricing list names,
                        // goes to the repricing details call.
                        if(fromList.equals("loanList"))
                        {
                            responseXml = loanService.getLoanHistoryByIds(prepareInputs);
                        }
                        else
                        {
                            responseXml = loanService.getRepricingDetailsByIds(prepareInputs);	
                        }
                        fire(responseXml);
                        }
                        begin = end;
                        // Caps end at the list size so the next subList stays in bounds; in the
                        // 5-id example, after begin = 4, end becomes 5 rather than 6.
                        end = begin + REQUEST_NUMBER_OF_HISTORICALLOANS < listofloanIds.size() ? begin + REQUEST_NUMBER_OF_HISTORICALLOANS : listofloanIds.size();

                        // The remaining ids are rebuilt as all ids minus every id sent so far; in
                        // the 5-id example after the first batch they are "L3 L4 L5". removeAll
                        // also drops repeated copies of a sent id.
                        trackLoanList.addAll(loanSubList);
                        updatedLoanList.addAll(listofloanIds);
                        updatedLoanList.removeAll(trackLoanList);
                        String loanIds = LoanUtils.buildLoanIdStringBuffer(updatedLoanList,  " ");
                        // Ids are left, so the list field is rewritten as reference, three spaces
                        // and the remaining ids, ready to resume from there later.
                        if(!StringUtils.isBlank(loanIds))
                        {
                            if(fromList.equals("loanList"))
                            {
                                loanListObjectData.setValue(custReference+"   "+ loanIds);
                                custRef.getObjectData().setValue(loanListObjectData.toString(),language);
                            }
                            else if(fromList.equals("repricingList"))
                            {
                                repricedListObjectData.setValue(custReference+"   "+ loanIds);
                                custRef.getObjectData().setValue(repricedListObjectData.toString(),language);
                            }
                            else if(fromList.equals("unProcessedRepricingList"))
                            {
                                unProcessedListRepriceObjectData.setValue(custReference+"   "+ loanIds);
                                custRef.getObjectData().setValue(unProcessedListRepriceObjectData.toString(),language);
                            }

                        }
                        else
                        {
                            // Nothing is left, so the list named by fromList is emptied and its
                            // sync flag removed; a fromList matching none of the three names
                            // changes nothing.
                            if(fromList.equals("loanList"))
                            {
                                loanListObjectData.setValue("",language);
                                custRef.getObjectData().removeField("loanListSyncFlag");
                            }
                            else if(fromList.equals("repricingList"))
                            {
                                repricedListObjectData.setValue("",language);
                                custRef.getObjectData().removeField("repricingListSyncFlag");
                            }
                            else if(fromList.equals("unProcessedRepricingList"))
                            {
                                unProcessedListRepriceObjectData.setValue("",language);
                                custRef.getObjectData().removeField("unProcessedRepricingListSyncFlag");
                            }

                            // Only when none of the three per-list sync flags remains is the
                            // record marked complete with syncflag "Y".
                            boolean isAllListEmpty = custRef.getObjectData().getField("loanListSyncFlag") == null && custRef.getObjectData().getField("unProcessedRepricingListSyncFlag") == null && custRef.getObjectData().getField("repricingListSyncFlag") == null;
                            if(isAllListEmpty){
                                StringField syncflagfield = (StringField)BulkFieldFactory.newAdditionalField("string");
                                syncflagfield.setName("syncflag");
                                syncflagfield.setValue("Y");
                                custRef.getObjectData().addField("syncflag",syncflagfield);
                            }

                        }
                        // Emptied so the next batch rebuilds the remaining ids from the full list
                        // and not on top of this batch's result.
                        updatedLoanList.clear();
                        // Saving after each batch keeps the stored remaining list in step with
                        // what has already been sent.
                        custRef.saveIntoDB();
                    }
                    custRef.saveIntoDB();
                }

            }
            catch (GTPException e)
            {
                // Only GTPException is wrapped here; runtime failures such as a bad split or cast
                // propagate unchanged.
                LOG.error("Failed to send request to loan Iq ");
                throw new InitializationException("Failed to send request to loan Iq " + e);
            }
        }
    }

    /**
     * Prepare input parameters.
     *
     * @param loanSubList the loan ids
     * @return the string
     * @throws GTPException the GTP exception
     */
    public String prepareInputParameters(List<String> loanSubList) throws GTPException{
        // Joins the trimmed ids with single spaces and quotes each group of up to chunkSize ids,
        // so with a chunk size of 3 the ids A, B form "'A B'". An empty list returns an empty
        // string.
        int loanIdCount = 0;
        int chunkSize = REQUEST_NUMBER_OF_HISTORICALLOANS;
        StringBuilder loanHistoryByBorrowerIdQuery = new StringBuilder();
        for (String aLoanId : loanSubList) {
            loanIdCount += 1;
            // The first id of a group opens the quote; each later id in the group is preceded by a
            // space.
            if (loanIdCount > 0 && loanIdCount < chunkSize) {
                if (loanIdCount != 1) {
                    loanHistoryByBorrowerIdQuery.append(" ");
                } else {
                    loanHistoryByBorrowerIdQuery.append("'");
                }
                loanHistoryByBorrowerIdQuery.append(aLoanId.trim());
            } else if (loanIdCount == chunkSize) {
                loanHistoryByBorrowerIdQuery.append(" ");
                loanHistoryByBorrowerIdQuery.append(aLoanId.trim());
                loanHistoryByBorrowerIdQuery.append("'");
                loanIdCount = 0;
            }
        }
        // Closes the quote of a last group that did not reach chunkSize.
        if (loanIdCount > 0 && loanIdCount < chunkSize) {
            loanHistoryByBorrowerIdQuery.append("'");
            loanIdCount = 0;
        }
        return loanHistoryByBorrowerIdQuery.toString();
    }
    
    /**
     * A configured "directory" property takes precedence; otherwise the result is the relative
     * path bankName/prodCode.
     */
    private File getAbsoluteOutputDirectory(String bankName, String prodCode)
            throws Exception
        {      
            directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
            if (directory != null)
            {
                return new File(directory);
            }
            return new File(new File(bankName), prodCode);
        }
    /**
     * Method to set the dummy file name in the environment.
     * @param borrowerId the borrower id
     */
    private void setDummyFileName(String borrowerId)
    {
        try
        {
            // The millisecond timestamp keeps names apart between calls for the same reference.
            long timeStamp = System.currentTimeMillis();
            File file = new File(getAbsoluteOutputDirectory(borrowerId, "LN"), borrowerId
                    + "_" + borrowerId + "_" + timeStamp + ".xml");
            /** Set the file name in the environment for further processing */
            this.getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
          
        }
        catch(Exception e)
        {
            // The failure is only logged, so handle goes on and sends its requests without a new
            // "filename" entry.
            LOG.error("Unable to set the file name for: " + borrowerId );
        }
    }
    private void addsyncFlagToReference(CustomerReference reference,String fieldName)
    {
        // Builds a string field named fieldName with value "Y" and adds it to the reference's data
        // under that same name.
        StringField syncflagfield = (StringField)BulkFieldFactory.newAdditionalField("string");
        syncflagfield.setName(fieldName);
        syncflagfield.setValue("Y");
        reference.getObjectData().addField(fieldName,syncflagfield);
    }
}
