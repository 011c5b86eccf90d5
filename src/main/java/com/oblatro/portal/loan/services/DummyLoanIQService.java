/*
 * Stands in for the loan back office by answering each LoanService read with a fixed XML fixture
 * file instead of a live system. Every fixture name is appended to a root taken once from the
 * service property root (default loan/service/dummy/). readFile loads that path from disk when the
 * file exists, and otherwise reads it through PortalResources as a URL. Request arguments are
 * mostly ignored, so the same fixture comes back for every id; the borrower facility calls pick a
 * per-borrower file, and getLoanIdsForBorrower rewrites borrower references. Create calls only
 * change the status code on the object they are given, and several reads return null or the
 * current date.
 */
package com.oblatro.portal.loan.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

/**
 * As a TurbineBaseService it is obtained from TurbineServices, the lookup LoanBrokerService
 * performs by LoanService.SERVICE_NAME. Its only instance state is the cached fixture root.
 */
public class DummyLoanIQService extends TurbineBaseService implements LoanService
{
    private static final Logger LOG=LoggerFactory.getLogger(DummyLoanIQService.class);

    /**
     * Fixture directory prefix, empty until getDummyRoot first runs and then cached; while it
     * stays empty it is re-read from the properties on each call. File names are appended to it
     * directly, so it must end with a path separator.
     */
    private String dummy_root = "";

    /**
     * Does nothing: no document is created and the attachment locations are not read, so callers
     * get neither an error nor a result.
     */
    @Override
    public void createDocument(
            SecureEmailFile docTrackFile,
            List<String[]> attachedFileLocations) throws GTPException
    {
    }

    /**
     * Always takes the failure path: the loan's product status code is overwritten with 18 and the
     * ids are logged, e.g. Simulating failure for R1/T1. Nothing else is sent or stored, and no
     * exception is thrown.
     */
    @Override
    public void createLoanDrawdown(LoanFile loanFile) throws GTPException 
    {
        // Test error flows
        loanFile.getLoan().getProd_stat_code().setValue("18");
        LOG.debug( 
                new StringBuilder( "Simulating failure for " ).append( loanFile.getRef_id().getValue() ).append( "/" ).append( loanFile.getTnx_id().getValue() ).toString());
    }

    /**
     * Same simulated failure as createLoanDrawdown: only the status code on the given loan
     * changes.
     */
    @Override
    public void createLoanIncrease(LoanFile loanFile) throws GTPException {
        // Test error flows
        loanFile.getLoan().getProd_stat_code().setValue("18");
        LOG.debug( 
                new StringBuilder( "Simulating failure for " ).append( loanFile.getRef_id().getValue() ).append( "/" ).append( loanFile.getTnx_id().getValue() ).toString());
    }

    /**
     * Same simulated failure as createLoanDrawdown, applied to the payment's loan.
     */
    @Override
    public void createLoanPayment(LoanFile loanFile) throws GTPException
    {
        // Test error flows
        loanFile.getLoan().getProd_stat_code().setValue("18");
        LOG.debug( 
                new StringBuilder( "Simulating failure for " ).append( loanFile.getRef_id().getValue() ).append( "/" ).append( loanFile.getTnx_id().getValue() ).toString());
    }

    /**
     * Bulk variant: the status code is set on the bulk file's transaction product rather than on a
     * loan, and the bulk file's own ids are logged.
     */
    @Override
    public void createLoanRepricing(BulkFile bulkFile) throws GTPException
    {
        // Test error flows
        bulkFile.getTransactionProduct().getProd_stat_code().setValue("18");
        LOG.debug( 
                new StringBuilder( "Simulating failure for " ).append( bulkFile.getRef_id().getValue() ).append( "/" ).append( bulkFile.getTnx_id().getValue() ).toString());
    }

    /**
     * Single-loan repricing gets the same simulated failure as createLoanDrawdown.
     */
    @Override
    public void createLoanRepricing(LoanFile loanFile) throws GTPException
    {
        // Test error flows
        loanFile.getLoan().getProd_stat_code().setValue("18");
        LOG.debug( 
                new StringBuilder( "Simulating failure for " ).append( loanFile.getRef_id().getValue() ).append( "/" ).append( loanFile.getTnx_id().getValue() ).toString());
    }

    /**
     * No fixture backs this read; null is returned for any id list, so callers must handle a null
     * history.
     */
    @Override
    public String getLoanHistoryByIds(String loanIdList) throws GTPException
    {
        return null;
    }

    /**
     * The loan alias is ignored, so every call returns the whole actualActivities.xml fixture. A
     * read failure, already wrapped by readFile, is logged and wrapped once more in a new
     * GTPException.
     */
    @Override
    public String getActualActivityListByLoan(String loanAlias) throws GTPException
    {
        LOG.info( "Invoking: com.oblatro.portal.product.ln.portlets.LoanListPortlet.getLoanHistoryJSON() " );
        try 
        {
            return readFile( new StringBuilder(getDummyRoot()).append("actualActivities.xml").toString());
        }  
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append(getDummyRoot()).append(" actualActivities.xml").toString() );
            throw new GTPException( e );
        }
    }

    /**
     * Collects the user's LN customer references from Utils.getBOTypeCustRefSet and appends each
     * one's facilities_<ref>.xml fixture inside one borrowers element. A reference whose file
     * cannot be read, or that fails the path check, is logged and skipped, so it does not fail the
     * call. For example, refs A and B with no facilities_B.xml give <borrowers> plus A's file plus
     * </borrowers>, and no refs give <borrowers></borrowers>. A reference found in two sets is
     * appended twice.
     */
    @Override
    public String getAllFacilities(GTPUser user) throws GTPException
    {	
        Map<String, Set<String>> references = Utils.getBOTypeCustRefSet( user, "LN", null );
        StringBuilder xmlResult = new StringBuilder("<borrowers>");

        for (Set<String> refSet : references.values())
        { 
            for (String custRef: refSet)  
            {
                try
                {
                    xmlResult.append( getAllFacilities(custRef) );
                }
                catch (GTPException gtpx)
                {
                    LOG.error("Error in fetching deals for borrower id " 
                            + custRef 
                            + ":" + gtpx.getMessage());	
                }
            }	
        }
        xmlResult.append("</borrowers>");

        return xmlResult.toString();	
    }

    /**
     * Chooses the fixture by the configured bill format and the bill type, never by billId. With
     * format pdf, a billType of DBill in any letter case gives demandBillDetailsPDF.xml, and any
     * other type, null included, gives batchBillDetailsPDF.xml. Any other format gives
     * billDetails.xml.
     */
    @Override
    public String getBill(String billId, String billType) throws GTPException
    {
        try 
        {
            if("pdf".equals(DefaultResourceProvider.LOAN_BILLS_FORMAT))
            {
                if("DBill".equalsIgnoreCase(billType))
                {
                    return readFile( new StringBuilder(getDummyRoot()).append("demandBillDetailsPDF.xml").toString());
                }
                else
                {
                    return readFile( new StringBuilder(getDummyRoot()).append("batchBillDetailsPDF.xml").toString());
                }
            }
            else
            {
                return readFile( new StringBuilder(getDummyRoot()).append("billDetails.xml").toString());              
            }
        }  
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append(" billDetails.xml").toString() );
            throw new GTPException( e );
        }
    }

    /**
     * The customer reference is ignored; every borrower gets the same billsList.xml fixture.
     */
    @Override
    public String getBillsListByBorrower(String custRef) throws GTPException
    {
        try 
        {
            return readFile( new StringBuilder(getDummyRoot()).append("billsList.xml").toString());
        }  
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append(" billsList.xml").toString() );
            throw new GTPException( e );
        }
    }

    /**
     * Wraps one borrower's facilities_<custRef>.xml fixture in a borrowers element. Unlike the
     * GTPUser overload, a read failure is logged and rethrown rather than skipped.
     */
    @Override
    public String getBorrowerFacilities(String custRef) throws GTPException
    {
        StringBuilder xmlResult = new StringBuilder("<borrowers>");

        // A null or empty reference short-circuits to <borrowers></borrowers> without touching the
        // file system or the path check.
        if ((custRef == null) || ("".equals(custRef)))
        {
            xmlResult.append("</borrowers>");
            return xmlResult.toString();
        }
        try
        {
            xmlResult.append( getAllFacilities(custRef) );
        }
        catch (GTPException gtpx)
        {
            LOG.error("Error in fetching deals for borrower id " 
                    + custRef 
                    + ":" + gtpx.getMessage());
            throw gtpx;
        }
        xmlResult.append("</borrowers>");

        return xmlResult.toString();
    }

    /**
     * Same fixture as getBorrowerFacilities(String): the status is not applied to it.
     */
    @Override
    public String getBorrowerFacilities(String custRef, String status) throws GTPException
    {
        return getBorrowerFacilities(custRef);
    }

    /**
     * Only borrowerId is checked: null or empty returns <borrowers></borrowers>. Otherwise the
     * facilities_Inquiry.xml fixture is wrapped unfiltered, because getFacilityByInquiry ignores
     * the deal, facility, currency and status criteria. Failures are logged with every criterion
     * and rethrown.
     */
    @Override
    public String getBorrowerFacilitiesBySearch(String dealName, String facilityName, String currency, String status,
            String borrowerId) throws GTPException
    {
        StringBuilder xmlResult = new StringBuilder("<borrowers>");
        if ((borrowerId == null) || ("".equals(borrowerId)))
        {
            xmlResult.append("</borrowers>");
            return xmlResult.toString();
        }
        try
        {
            xmlResult.append( getFacilityByInquiry(dealName, facilityName, currency, status, borrowerId));
        }
        catch (GTPException gtpx)
        {
            LOG.error(
                    "Error in fetching facilities with search"
                    + borrowerId + ","
                    + dealName + ","
                    + facilityName + ","
                    + currency + ","
                    + status + ":"
                    + gtpx.getMessage());
            throw gtpx;
        }
        xmlResult.append("</borrowers>");
        return xmlResult.toString();
    }

    /**
     * Returns the server's current date and time for any borrower, including the time of day,
     * instead of a date looked up for that borrower.
     */
    @Override
    public Date getBusinessDate(String borrowerId)throws GTPException
    {
        return new Date();
    }

    @Override
    public String getBusinessValidatedDate(String facilityId, String pricingOption, String currency,
            String dateToValidate, boolean isRepricingDate) throws GTPException
    {
        // The requested date is returned unchanged as the adjusted date
        final StringBuilder resp = new StringBuilder("<facPricingOption>");
        // A null dateToValidate appears as the text null, because StringBuilder.append writes a
        // null string that way. The facility, pricing option, currency and repricing flag have no
        // effect on the answer.
        resp.append("<adjustedDate>")
        .append(dateToValidate)
        .append("</adjustedDate>")
        .append("</facPricingOption>");
        return resp.toString();
    }

    /**
     * Returns the same calendar_events.xml fixture on every call; a read failure is logged and
     * wrapped in a new GTPException.
     */
    @Override
    public String getCalendarEvents() throws GTPException
    {
        try 
        {
            return readFile( new StringBuilder(getDummyRoot()).append("calendar_events.xml").toString());
        }  
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append("calendar_events.xml").toString() );
            throw new GTPException( e );
        }
    }

    /**
     * The borrower id is ignored, and docTrack.xml is returned for every borrower.
     */
    @Override
    public String getDocumentListByBorrower(String borrowerId) throws GTPException
    {
        LOG.info( "Invoking: com.oblatro.portal.product.ln.portlets.LoanListPortlet.getLoanHistoryJSON() " );
        try 
        {
            return readFile( new StringBuilder(getDummyRoot()).append("docTrack.xml").toString());
        }  
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append(getDummyRoot()).append(" docTrack.xml").toString() );
            throw new GTPException( e );
        }
    }

    /**
     * Deal and borrower ids are ignored; facilitiesList.xml is returned for every pair.
     */
    @Override
    public String getFacilitiesList(String dealId, String borrowerId) throws GTPException
    {
        try 
        {
            return readFile( new StringBuilder(getDummyRoot()).append("facilitiesList.xml").toString());
        }  
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append("facilitiesList.xml").toString() );
            throw new GTPException( e );
        }
    }

    /**
     * Any facility and borrower id pair yields the single facility.xml fixture.
     */
    @Override
    public String getFacility(String facilityId, String borrowerId) throws GTPException
    {
        try 
        {
            return readFile( new StringBuilder(getDummyRoot()).append("facility.xml").toString());
        }  
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append("facility.xml").toString() );
            throw new GTPException( e );
        }
    }

    /**
     * None of the search criteria filter anything: the whole facilities_Inquiry.xml fixture is
     * returned, and getBorrowerFacilitiesBySearch then wraps it.
     */
    @Override
    public String getFacilityByInquiry(String dealName, String facilityName, String currency, String status,
            String borrowerId) throws GTPException
    {
        try 
        {
            return readFile( new StringBuilder(getDummyRoot()).append("facilities_Inquiry.xml").toString());
        }  
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append("facilities_Inquiry.xml").toString() );
            throw new GTPException( e );
        }
    }

    /**
     * Shares the feeDetails_transaction.xml fixture with getFacilityFeeCycleDetails, so both calls
     * return identical XML whatever the facility id or date.
     */
    @Override
    public String getFacilityCommitmentSchAmount(String facId, String date) throws GTPException
    {
        final String fileName = "feeDetails_transaction.xml";
        try
        {
            return readFile( new StringBuilder(getDummyRoot()).append(fileName).toString());
        }
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append(fileName).toString() );
            throw new GTPException( e );
        }
    }

    /**
     * Paging, date range and sort order are ignored; the same fee fixture as
     * getFacilityCommitmentSchAmount comes back whole.
     */
    @Override
    public String getFacilityFeeCycleDetails(String feeType, int numberOfrecords, String fromDate, String toDate,
            String sortOrder) throws GTPException
    {
        final String fileName = "feeDetails_transaction.xml";
        try
        {
            return readFile( new StringBuilder(getDummyRoot()).append(fileName).toString());
        }
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append(fileName).toString() );
            throw new GTPException( e );
        }
    }

    /**
     * Fee type and borrower id select nothing; getFacilityOngoingFeesCycles.xml is returned.
     */
    @Override
    public String getFacilityFeeDetails(String feeType, String borrowerId) throws GTPException
    {
        final String fileName = "getFacilityOngoingFeesCycles.xml";
        try
        {
            return readFile( new StringBuilder(getDummyRoot()).append(fileName).toString());
        }
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append(fileName).toString() );
            throw new GTPException( e );
        }
    }

    /**
     * Returns the single FacilitySublimitsDetails.xml fixture for any borrower and facility.
     */
    @Override
    public String getFacilitySublimitInformation(String borrowerId, String facilityId) throws GTPException
    {
        final String fileName = "FacilitySublimitsDetails.xml";
        try
        {
            return readFile( new StringBuilder(getDummyRoot()).append(fileName).toString());
        }
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append(fileName).toString() );
            throw new GTPException( e );
        }
    }

    /**
     * Any reference id yields the exception.xml fixture.
     */
    @Override
    public String getLoanException(String boRefId) throws GTPException
    {
        try 
        {
            return readFile( new StringBuilder(getDummyRoot()).append("exception.xml").toString());
        }  
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append("exception.xml").toString() );
            throw new GTPException( e );
        }
    }

    /**
     * Returns activeLoanList.xml with every borrower reference rewritten to the requested
     * borrowerId, so the fixture appears to belong to whichever borrower asks.
     */
    @Override
    public String getLoanIdsForBorrower(String borrowerId, String loantype) throws GTPException
    {
        final String loan_type;
        // loantype must not be null: this equals call runs before the try, so a null throws
        // NullPointerException rather than a GTPException. The mapped value, with ALL becoming an
        // empty string, is only logged and filters nothing.
        loan_type =  loantype.equals("ALL") ? "" : loantype ;
        LOG.info("type of loan " + loan_type);
        try 
        {
            return replaceBorrowerId(readFile( new StringBuilder(getDummyRoot()).append("activeLoanList.xml").toString()), borrowerId);
        }  
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append(" activeLoanList.xml").toString() );
            throw new GTPException( e );
        }
    }

    /**
     * Always returns null: no loan of the fixtures carries a portal transaction id.
     */
    @Override
    public String getLoanAliasForAdditionalField(String transactionId) throws GTPException
    {
        return null;
    }

    /**
     * No fixture backs loan information; null is returned for any alias.
     */
    @Override
    public String getLoanInformation(String loanAlias) throws GTPException
    {
        return null;
    }

    /**
     * Ignores the loan reference and returns LoanIntrestCycleDetails_transaction.xml. Unlike most
     * reads here, the error log also records the exception.
     */
    @Override
    public String getLoanIntrestCycleDetails(String loanRefId) throws GTPException
    {
        final String fileName = "LoanIntrestCycleDetails_transaction.xml";
        try
        {
            return readFile( new StringBuilder(getDummyRoot()).append(fileName).toString());
        }
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append(fileName).toString(),e );
            throw new GTPException( e );
        }
    }

    /**
     * Follows the same fixture pattern as the cycle details, returning
     * LoanIntrestDetails_transaction.xml for every loan.
     */
    @Override
    public String getLoanIntrestDetails(String loanRefId) throws GTPException
    {
        final String fileName = "LoanIntrestDetails_transaction.xml";
        try
        {
            return readFile( new StringBuilder(getDummyRoot()).append(fileName).toString());
        }
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append(fileName).toString(),e );
            throw new GTPException( e );
        }
    }

    /**
     * Returns null for any alias list, since there is no multi-loan fixture.
     */
    @Override
    public String getLoanIntrestDetailsForLoans(final List<String> loanAlias) throws GTPException
    {
        return null;
    }

    /**
     * The id is ignored, and loanRepaymentDetails.xml is returned to every caller.
     */
    @Override
    public String getLoanRepaymentDetails(String borrowerId) throws GTPException
    {
        try 
        {
            return readFile( new StringBuilder(getDummyRoot()).append("loanRepaymentDetails.xml").toString());
        }  
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append("loanRepaymentDetails.xml").toString() );
            throw new GTPException( e );
        }
    }

    /**
     * No pending events are simulated: the result is null, not an empty node.
     */
    @Override
    public Node getPendingEvents() throws GTPException
    {
        return null;
    }

    /**
     * Returns the pre-payment calculated values XML.
     * XML Example is provided as prepayment_calculated_values.xml.
     * @return The calculated value XML.
     */
    public String getPrepaymentCalculatedValues(HashMap<String, String> calculateData, String language) throws GTPException
    {
        // Neither the calculation inputs nor the language affect the result. The method is not
        // declared in LoanService, so it can only be reached through this class.
        try 
        {
            return readFile( new StringBuilder(getDummyRoot()).append("prepayment_calculated_values.xml").toString());
        }  
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append("prepayment_calculated_values.xml").toString() );
            throw new GTPException( e );
        }
    }

    @Override
    /**
     * Returns the XML with the loan details required for a pre-payment transaction.
     * XML Example is provided as prepayment_loan_details.xml.
     * @return The XML with loan details as specified.
     */
    public String getPrepaymentLoanDetails(String boRefId, String expectedPrepaymentDate) throws GTPException
    {
        // The reference id and expected date are ignored; the same prepayment_loan_details.xml
        // comes back for every request.
        try 
        {
            return readFile( new StringBuilder(getDummyRoot()).append("prepayment_loan_details.xml").toString());
        }  
        catch (Exception e )
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append("prepayment_loan_details.xml").toString() );
            throw new GTPException( e );
        }
    }

    /**
     * No-op: statuses are not recorded, so getPendingEvents still returns null afterwards.
     */
    @Override
    public void setEventStatus(String eventID, String status) throws GTPException
    {
    }
    /* ***************************************************************
     *  UTILITY METHODS
     * *************************************************************** 
     */    
    public void updateAdditionalField(String boRefId, String field, String value) throws GTPException
    {
    }
    /* ***************************************************************
     *  PRIVATE FUNCTIONS
     * *************************************************************** 
     */
    private String getAllFacilities(String borrowerId) throws GTPException
    {
        // Reads the per-borrower facilities_<borrowerId>.xml fixture. A borrower id rejected by
        // getFacilitiesPath arrives here as an IOException and, like a missing file, is logged and
        // wrapped in a GTPException.
        try
        {
            return readFile( getFacilitiesPath(borrowerId) );
        }
        catch (Exception e)
        {
            LOG.error( new StringBuilder("unable to read ").append( getDummyRoot() ).append("facilities_").append(borrowerId).append(".xml").toString() );
            throw new GTPException( e );
        }
    }

    /**
     * Builds root + facilities_ + borrowerId + .xml and accepts it only if its canonical parent
     * directory equals that of the root + facilities_ prefix, both resolved against the working
     * directory when relative. With root loan/service/dummy/, id B1 gives
     * loan/service/dummy/facilities_B1.xml and passes. Id x/../../y resolves to
     * loan/service/y.xml, whose parent differs, so it is rejected with an IOException.
     */
    private String getFacilitiesPath(String borrowerId) throws IOException
    {
        String prefix = new StringBuilder(getDummyRoot()).append("facilities_").toString();
        String path = new StringBuilder(prefix).append(borrowerId).append(".xml").toString();
        File folder = new File(prefix).getCanonicalFile().getParentFile();
        File target = new File(path).getCanonicalFile().getParentFile();
        // A null parent is treated as a mismatch and rejected as well.
        if (folder == null || !folder.equals(target))
        {
            throw new IOException("Invalid borrower reference: " + borrowerId);
        }
        return path;
    }

    /**
     * @return the dummy_root
     */
    private String getDummyRoot()
    {
        // Reads the root property of this service on first use; getProperties comes from
        // TurbineBaseService. A relative root such as the default is resolved against the working
        // directory for disk reads, and the full path is passed to PortalResources otherwise.
        if (StringUtils.isEmpty( dummy_root ))
        {
            dummy_root = getProperties().getProperty( "root", "loan/service/dummy/" );
        }

        return this.dummy_root;
    }

    // Reads the file from disk if it exists, otherwise from the portal resources
    private String readFile(String path) throws GTPException
    {
        // Tries the path on disk first, relative to the working directory when not absolute, and
        // otherwise asks PortalResources for a URL and reads that. Any failure, including a
        // GTPException from the URL reader, is logged and wrapped in a new GTPException, so a
        // failed resource read is logged twice.
        if( LOG.isDebugEnabled() )
        {
            LOG.debug( new StringBuilder("Trying to fetch file ").append(path).toString() );
        }
        try 
        {
            File file = new File( path );            
            if( file.exists() )
            {
            	// Disk files are decoded by IOUtils.toString with the platform default charset,
            	// while resources go through the URL reader as UTF-8.
            	InputStream fileIn = new BufferedInputStream(new FileInputStream(path));
            	try
            	{
            	    return IOUtils.toString(fileIn);
            	}
            	finally
            	{
            	    // Closing in finally releases the stream even when reading fails; closeQuietly
            	    // suppresses any error raised on close.
            	    IOUtils.closeQuietly(fileIn);
            	}
            }
            else
            {
                return readFile(PortalResources.getResource( path ));
            }
        }
        catch (Exception e )
        {
            LOG.error( new StringBuilder("Error in retrieving file:").append( e.getMessage() ).toString() );
            throw new GTPException( e );
        }
    }

    /**
     * Copies the URL's stream into memory in 1024-byte chunks until read returns -1, then decodes
     * the whole buffer as UTF-8.
     */
    private String readFile(URL path) throws GTPException
    {
        try
        {
            byte[] buffer = new byte[1024];
            InputStream in = path.openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int count =  in.read( buffer );
            while (count != -1) {
                out.write( buffer, 0, count );
                count = in.read( buffer );
            }
            in.close();

            // Decoding happens once at the end, so a multi-byte character split across two chunks
            // is still decoded correctly.
            return out.toString( "UTF8" );
        }
        catch (UnsupportedEncodingException e) 
        {
            LOG.error( "UTF8 is not supported",e );
            throw new GTPException(e);
        }
        catch (IOException e) 
        {
            LOG.error(new StringBuilder("can't read ").append( path ).toString(),e);
            throw new GTPException(e);
        }     
    }

    /**
     * Rewrites the text of every borrower_reference element to borrowerId. Each pass takes the
     * text between the next start tag and its end tag, then replaces every occurrence of that text
     * anywhere in the document, not only inside tags. For example, with NEW,
     * <borrower_reference>OLD</borrower_reference><x>OLD</x> becomes
     * <borrower_reference>NEW</borrower_reference><x>NEW</x>.
     */
    private String replaceBorrowerId(String loanList, String borrowerId)
    {
        final String START_TAG = "<borrower_reference>";
        final String END_TAG = "</borrower_reference>";
        String result=loanList;
        String ref;
        int pointer=0;

        int length = result.length();
        while (pointer < length && result.indexOf(START_TAG, pointer) > 0)
        {
            final int start = result.indexOf(START_TAG, pointer) + START_TAG.length();
            final int end = result.indexOf(END_TAG, start);

            // A start tag with no end tag leaves end at -1, so substring throws
            // StringIndexOutOfBoundsException, which getLoanIdsForBorrower turns into a
            // GTPException.
            ref = result.substring(start, end);
            // the replace replaces all occurrences of the reference
            result = result.replace(ref, borrowerId);
            // The end tag is searched for again from start because the replacement may have
            // changed the reference's length; the pointer then moves past it to the next element.
            pointer = result.indexOf(END_TAG, start)+END_TAG.length();
        } 
        return result;
    }

	/**
	 * Repricing lookups are not simulated; null is returned for any input.
	 */
	@Override
	public String getRepricingDetailsByIds(String prepareInputs)
			throws GTPException {
		return null;
	}

	/**
	 * Returns null for any borrower, since no repricing id fixture exists.
	 */
	@Override
	public String getRepricingIdForBorrower(String borrowerId)
			throws GTPException {
		return null;
	}

	/**
	 * Unlike getBusinessValidatedDate, this repricing variant returns null instead of echoing the
	 * date.
	 */
	@Override
	public String getBusinessValidatedDateForRepricing(String dealId, String facilityId,
			String pricingOption, String currency, String dateToValidate,
			boolean isRepricingDate) throws GTPException {
		return null;
	}

}
