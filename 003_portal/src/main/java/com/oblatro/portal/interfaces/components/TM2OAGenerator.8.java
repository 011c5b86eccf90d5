package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.tsu.common.MasterTSUMessageFile;
import com.oblatro.portal.tsu.common.TSUMessageFile;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.LoggerFactory;

/**
 * Turns pending TM messages into open account transaction files, IO for imports and EA for the
 * rest, and marks the TM records as processed. It extends AbstractObjectProducer and implements
 * ObjectConsumer.
 */
public class TM2OAGenerator extends AbstractObjectProducer implements ObjectConsumer
{
    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(TM2OAGenerator.class);

    /**
     * This is static and not final, so every instance shares one value.
     * markPendingTMRecordsAsProcessed sets the master's event in progress flag only when it equals
     * "Y". The initial empty value leaves that flag untouched.
     */
    private static String ACTION_REQUIRED = "";

    /**
     * Method to retrieve the Distinct Type's of Message received on a particular TID
     * 
     * @param tid, TID of the Processing TM Transaction
     * @throws GTPException
     */
    private List<String> getDistinctMsgTypeList(String tid, String productCode) throws GTPException
    {
        LOG.info("START Getting the distinct message types of Pending TM Transactions :: getDistinctMsgTypeList()");
        StringBuilder msgTypeQuery = null;

        Connection con = null;

        PreparedStatement pStmt = null;

        ResultSet rSet = null;

        List<String> messageTypeList = new ArrayList<String>();

        try
        {
            /**
             * Getting GTP Portal Database connection
             */

            con = PoolBrokerService.getConnection();

            msgTypeQuery = new StringBuilder();

            // Any product code other than "IO", null included, takes the second query. That query
            // also requires link_ref_id to be set.
            if (StringUtils.equals(productCode, "IO"))
            {
                msgTypeQuery
                        .append("select distinct message_type")
                        .append(" from ")
                        .append("GTP_PRODUCT_TM_TNX")
                        .append(" where tid = ?")
                        .append(" and (tma_ack=? or tma_ack is null)")
                        .append(" and (error_code is null or error_code = ? )")
                        .append(" and message_type not in ( ? ) order by message_type asc ");
            }
            else
            {
                msgTypeQuery
                        .append("select distinct message_type")
                        .append(" from ")
                        .append("GTP_PRODUCT_TM_TNX")
                        .append(" where tid = ?")
                        .append(" and (tma_ack=? or tma_ack is null) and link_ref_id is not null")
                        .append(" and (error_code is null or error_code = ? ) ")
                        .append(" and message_type not in ( ? ) order by message_type asc ");

            }

            pStmt = con.prepareStatement(msgTypeQuery.toString());

            // The binding order must match the placeholders: tid, then tma_ack, then error_code,
            // then the excluded message type. Rows with a null tma_ack or a null error_code also
            // match.
            pStmt.setString(1, tid);
            pStmt.setString(2, "N");
            pStmt.setString(3, "05");
            pStmt.setString(4, "016");

            rSet = pStmt.executeQuery();

            // No matching rows gives an empty list, never null. The values are distinct and in
            // ascending message type order.
            while (rSet.next())
            {
                messageTypeList.add(rSet.getString(1));
            }

        }
        catch (SQLException sqlException)
        {
            throw new GTPException(sqlException);
        }
        catch (Exception exception)
        {
            throw new GTPException(exception);
        }
        finally
        {
            if (pStmt != null)
            {
                try
                {
                    pStmt.close();
                }
                catch (SQLException sqlException)
                {
                    LOG.error("SQL exception occured " + sqlException.getMessage(), sqlException);
                }
                try
                {
                    PoolBrokerService.releaseConnection(con);
                }
                catch (Exception exception)
                {
                    LOG.error("exception occured " + exception.getMessage(), exception);
                }

            }
        }
        LOG.info("END Getting the distinct message types of Pending TM Transactions :: getDistinctMsgTypeList()");
        return messageTypeList;
    }

    /**
     * Returns the tnx_id of the first row when sorted descending by tnx_id for this ref_id.
     * Returns null when the reference has no transactions. Any product code other than "IO", null
     * included, reads the EA table.
     */
    private static String getPreviousOATnx(String oaRefId, String productCode) throws GTPException
    {
        LOG.info("START Get previous OA :: getPreviousOATnx()");

        Connection conn = null;

        PreparedStatement stmt = null;

        ResultSet rset = null;

        String prevTnxId = null;

        try
        {
            conn = PoolBrokerService.getConnection();

            final StringBuilder query = new StringBuilder();

            query.append("Select tnx_id from ");

            if (StringUtils.equals(productCode, "IO"))
            {
                query.append("GTP_PRODUCT_IO_TNX");
            }
            else
            {
                query.append("GTP_PRODUCT_EA_TNX");
            }
            query.append(" where ref_id = ? order by tnx_id desc");

            stmt = conn.prepareStatement(query.toString());

            stmt.setString(1, oaRefId);

            rset = stmt.executeQuery();

            // Only the first row is read, so ties and older transactions are ignored.
            if (rset.next())
            {
                prevTnxId = rset.getString(1);
            }

        }
        catch (SQLException sqlException)
        {
            throw new GTPException(sqlException);
        }
        catch (Exception exception)
        {
            throw new GTPException(exception);
        }
        finally
        {
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (SQLException sqlException)
                {
                    LOG.error("SQL exception occured " + sqlException.getMessage(), sqlException);
                }
                try
                {
                    PoolBrokerService.releaseConnection(conn);
                }
                catch (Exception exception)
                {
                    LOG.error("exception occured " + exception.getMessage(), exception);
                }

            }
        }
        LOG.info("END Get previous OA :: getPreviousOATnx()");
        return prevTnxId;
    }

    /**
     * Builds a new IO transaction file from the TSU message.
     * 
     * @param tsuMsg
     * @throws GTPException
     */
    private TransactionProductFile processIOInitiation(final String tsuMsg, final String errorMsg) throws GTPException
    {
        LOG.info("START :: processIOInitiation()");
        ImportOpenAccountFile ioaFile = null;

        CustomerReferenceSet customerReferenceSet = null;

        final Map<String, String> dic = new HashMap<String, String>();

        try
        {
            final GTPUser fakeUser = GTPSecurity.getUserInstance();

            /*
             * Obtaining the Stylesheet URL
             */
            final String stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_NEW_IOA_URL;

            String xmlString = null;

            xmlString = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
                    new StreamSource(new StringReader(tsuMsg)),
                    PortalResources.getResource(stylesheetUrl),
                    dic);

            ioaFile = (ImportOpenAccountFile) ProductFactory.newTransactionProductFile(
                    "IO",
                    xmlString,
                    fakeUser.getLanguage());

            // The buyer abbreviation produced by the transform must name an existing company,
            // because the company id, the company name and the default reference all come from it.
            final GTPCompany customer = GTPSecurity.getCompany(ioaFile.getImportOpenAccount()
                    .getBuyer_abbv_name().getValue());

            /*
             * Set the buyer's reference as default reference id.
             */
            customerReferenceSet = GTPSecurity.getReferences(customer);

            // Only the first reference flagged "Y" is used. If none is flagged, the buyer
            // reference stays as the transform produced it.
            for (CustomerReference custRef : customerReferenceSet.getListOfCustomerReferences())
            {
                if ("Y".equals(custRef.getDefaultReference().getValue()))
                {
                    ioaFile.getImportOpenAccount().getBuyer_reference()
                            .setValue(custRef.getReference());
                    break;
                }
            }

            ioaFile.getCompany_id().setValue(customer.getIdAsInteger());

            ReferenceIdField refId = null;

            TransactionIdField tnxId = null;

            // A ref_id or tnx_id that the transform already supplied is kept. A new one is
            // generated only when the value is null.
            if (null == ioaFile.getRef_id().getValue())
            {
                refId = new ReferenceIdField(ReferenceIdGenerator.generate("EA"));
                ioaFile.setRef_id(refId);
            }

            if (null == ioaFile.getTnx_id().getValue())
            {
                tnxId = new TransactionIdField(TransactionIdGenerator.generate());
                ioaFile.setTnx_id(tnxId);
            }

            ioaFile.getCompany_name().setValue(customer.getAbbv_name());

            ioaFile.getMain_bank_abbv_name().setValue(ioaFile.getIssuing_bank().getAbbv_name().getValue());
            ioaFile.setMain_bank(ioaFile.getIssuing_bank());

            // This must run after the ids above are settled, because each line item copies the
            // header's ref and tnx id. Moving it earlier would leave items with null or stale ids.
            final List<LineItemFile> listOfLineItemFile = ioaFile.getListOfItems();

            for (LineItemFile lineItemFile : listOfLineItemFile)
            {
                lineItemFile.setPo_ref_id(ioaFile.getRef_id());
                lineItemFile.setPo_tnx_id(ioaFile.getTnx_id());
            }

            // This applies only when the status is "98" and no action required is set yet. It then
            // sets action "07" and adds a type "01" cross reference in which the transaction is
            // both parent and child.
            if (!StringUtils.isEmpty(ioaFile.getProd_stat_code().toString())
					&& ioaFile.getProd_stat_code().toString().equalsIgnoreCase("98")
					&& StringUtils.isEmpty(ioaFile.getActionRequired().getValue()))
			{
				ioaFile.getActionRequired().setValue("07");
				final CrossReference crossRef = new CrossReference();

				crossRef.getRef_id().setValue(ioaFile.getRef_id().getValue());
				crossRef.getTnx_id().setValue(ioaFile.getTnx_id().getValue());
				crossRef.getProduct_code().setValue(ioaFile.getProduct_code().getValue());
				crossRef.getChild_ref_id().setValue(ioaFile.getRef_id().getValue());
				crossRef.getChild_product_code().setValue(ioaFile.getProduct_code().getValue());
				crossRef.getType_code().setValue("01");

				ioaFile.getCrossReferences().add(crossRef);
			}
            
            // The error message is set last and unconditionally, so a null errorMsg clears the
            // field.
            ioaFile.getImportOpenAccount().getError_msg().setValue(errorMsg);

            LOG.info("END :: processIOInitiation()");

            return ioaFile;

        }
        catch (UnknownEntityException unknownEntityEx)
        {
            LOG.error("Error in processIOInitiation() while getting fake user "
                    + unknownEntityEx.getMessage(), unknownEntityEx);
            throw new GTPException(unknownEntityEx);
        }
        catch (org.apache.turbine.services.InstantiationException instantiationException)
        {
            LOG.error("Error in processIOInitiation() " + instantiationException.getMessage(), instantiationException);
            throw new GTPException(instantiationException);
        }
        catch (IOException ioe)
        {
            LOG.error("Error in processIOInitiation() " + ioe.getMessage(), ioe);
            throw new GTPException(ioe);
        }
        catch (Exception e)
        {
            LOG.error("Error in processIOInitiation() " + e.getMessage(), e);
            throw new GTPException(e);
        }
    }

    /**
     * This method initialises the GTPUser with the values needed
     * 
     * @param fakeUser
     * @throws GTPException
     */
    private void updateFakeUser(final GTPUser fakeUser, final Integer companyId) throws GTPException
    {
        LOG.info("START :: updateFakeUser()");

        try
        {
            final GTPCompany company = GTPSecurity.getCompany(companyId.intValue());
            fakeUser.setName("default");
            fakeUser.setCompany_abbv_name(company.getAbbv_name());
            fakeUser.setCompanyId(companyId);
            fakeUser.setLanguage(company.getLanguage());
            fakeUser.setCur_code(company.getBase_cur_code());
            fakeUser.setTime_zone(DefaultResourceProvider.TIMEZONE);
            fakeUser.setCompanyType("03");
        }
        catch (CompanyNotFoundException e)
        {
            LOG.error("Error in updateFakeUser() " + e.getMessage());
            throw new GTPException(e);
        }
        catch (GTPException e)
        {
            LOG.error("Error in updateFakeUser() " + e.getMessage());
            throw new GTPException(e);
        }
        LOG.info("END :: updateFakeUser()");
    }

    /**
     * Add a cross reference to the OA and set the action required flag.
     */
    private void processIOMismatch(
            final ImportOpenAccountFile ioTnxFile,
            final String tmRefId,
            final String tmTnxId) throws GTPException
    {
        LOG.info("START :: processIOMismatch()");

        if (LOG.isDebugEnabled())
        {
            LOG.debug("Updating the required stat codes for the IO "
                    + ioTnxFile.getRef_id().getStringValue()
                    + ", "
                    + ioTnxFile.getTnx_id().getStringValue());
        }

        // The three status codes are set before the match report is read. If the read fails, the
        // caller's file is already changed.
        ioTnxFile.getProd_stat_code().setValue("75");

        ioTnxFile.getTnx_type_code().setValue("65");

        ioTnxFile.getTnx_stat_code().setValue("06");

        TSUMessageFile baseLineMatchReportFile = new TSUMessageFile();
        try
        {
            baseLineMatchReportFile.retrieveFileFromTnx(tmRefId, tmTnxId);

        }
        catch (GTPException e)
        {
            LOG.error("Error in processIOMismatch(), while retrieving File From Tnx with refid and tnxid "
                    + tmRefId + tmTnxId + e.getMessage());
            throw e;
        }

        final String narrativeStr = baseLineMatchReportFile.getNarrative_xml().getText().getValue();

        // As used here, index 0 must parse as an int, because the parse throws
        // NumberFormatException otherwise. Index 1 is free text and index 2 is the mismatch XML.
        final String[] mismatchInfo = fetchMismatchInfo(narrativeStr);

        if (LOG.isDebugEnabled())
        {
            LOG.debug("started setting mismatch information and consent response to IO file "
                    + ioTnxFile.getRef_id().getStringValue());
        }

        ioTnxFile.getFree_format_text().getText().setValue(mismatchInfo[1]);

        ((ImportOpenAccount) ioTnxFile.getProduct()).getNb_mismatch().setValue(
                Integer.valueOf(Integer.parseInt(mismatchInfo[0])));
        ioTnxFile.getMismatches().getText().setValue(mismatchInfo[2]);
        ioTnxFile.getMismatches().getXmlType().setValue("Y");

        ioTnxFile.getActionRequired().setValue("07");

        if (LOG.isDebugEnabled())
        {
            LOG.debug("completed setting mismatch information and consent response to IO file "
                    + ioTnxFile.getRef_id().getStringValue());
        }

        // The cross reference points the transaction at itself with type "03". processEOMismatch
        // uses "01" for the same structure.
        final CrossReference crossRef = new CrossReference();

        crossRef.getRef_id().setValue(ioTnxFile.getRef_id().getValue());
        crossRef.getTnx_id().setValue(ioTnxFile.getTnx_id().getValue());
        crossRef.getProduct_code().setValue(ioTnxFile.getProduct_code().getValue());
        crossRef.getChild_ref_id().setValue(ioTnxFile.getRef_id().getValue());
        crossRef.getChild_product_code().setValue(ioTnxFile.getProduct_code().getValue());
        crossRef.getType_code().setValue("03");

        ioTnxFile.getCrossReferences().add(crossRef);

        if (LOG.isDebugEnabled())
        {
            LOG.debug("completed creating cross reference to IO file " + ioTnxFile.getRef_id().getStringValue());
        }
        LOG.info("END :: processIOMismatch()");
    }

    /**
     * Marks the given pending TM transactions as processed and saves the master with the last one.
     * 
     * @param pendingTMTnxList
     * @param tmRefId
     * @throws GTPException
     */
    private void markPendingTMRecordsAsProcessed(List<String> pendingTMTnxList, String tmRefId) throws GTPException
    {
        LOG.info("START :: markPendingTMRecordsAsProcessed()");

        for (int i = 0; i < pendingTMTnxList.size(); i++)
        {
            String tnxId = pendingTMTnxList.get(i);

            TSUMessageFile file = new TSUMessageFile();

            try
            {
                file.retrieveFileFromTnx(tmRefId, tnxId);

                file.getProduct().getProd_stat_code().setValue("03");

                file.getTSUMessage().getTnx_stat_code().setValue("04");
                file.getTSUMessage().getTma_ack().setValue("Y");
                file.save();
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("Updating the pending TM tnx " + tmRefId + tnxId + " to new.");
                }

                // Only the last element in list order is used to build and save the master.
                // Reordering the list changes which transaction the master reflects.
                if (i == pendingTMTnxList.size() - 1)
                {
                    MasterTSUMessageFile masterTsuFile = new MasterTSUMessageFile(file);
                    if (StringUtils.equals(ACTION_REQUIRED, "Y"))
                    {
                        masterTsuFile.getTSUMessage().getEvent_in_progress_flag().setValue("Y");
                    }

                    masterTsuFile.save();
                    if (LOG.isDebugEnabled())
                    {
                        LOG.debug("Updating the pending TM master " + tmRefId);
                    }
                }
            }
            catch (GTPException e)
            {
                LOG.error("Error in markPendingTMRecordsAsProcessed(), while retrieving TM  " + e.getMessage());
                throw new GTPException(e);
            }
        }
        LOG.info("END :: markPendingTMRecordsAsProcessed()");
    }

    /**
     * Sets the EA file to the same status codes as processIOMismatch, fills the mismatch count,
     * free text and mismatch XML from the TM match report, and requests action "07". The self
     * cross reference has type "01".
     */
    private void processEOMismatch(
            final ExportOpenAccountFile eoaFile,
            final String tmRefId,
            final String tmTnxId) throws GTPException
    {
        LOG.info("START :: processEOMismatch()");

        if (LOG.isDebugEnabled())
        {
            LOG.debug("Creating a new EA transaction with status as Partial Match for the reference : "
                    + eoaFile.getRef_id().getStringValue());
        }

        eoaFile.getProd_stat_code().setValue("75");

        eoaFile.getTnx_type_code().setValue("65");

        eoaFile.getTnx_stat_code().setValue("06");

        TSUMessageFile baseLineMatchReportFile = new TSUMessageFile();
        try
        {

            // A retrieval failure is rethrown wrapped in a new GTPException, while
            // processIOMismatch rethrows the original. The status codes above are already set on
            // the file by then.
            baseLineMatchReportFile.retrieveFileFromTnx(tmRefId, tmTnxId);

        }
        catch (GTPException e)
        {
            LOG.error("Error in processEOMismatch(), while fetching mismacth report " + e.getMessage());
            throw new GTPException(e);
        }
        final String tmMismatchXML = baseLineMatchReportFile.getNarrative_xml().getText().getValue();

        final String[] mismatchInfo = fetchMismatchInfo(tmMismatchXML);

        // Index 0 of the mismatch info must parse as an int. Otherwise NumberFormatException
        // escapes and leaves the file partly updated.
        eoaFile.getExportOpenAccount().getNb_mismatch().setValue(
                Integer.valueOf(Integer.parseInt(mismatchInfo[0])));

        eoaFile.getFree_format_text().getText().setValue(mismatchInfo[1]);
        eoaFile.getMismatches().getText().setValue(mismatchInfo[2]);
        eoaFile.getMismatches().getXmlType().setValue("Y");

        eoaFile.getActionRequired().setValue("07");

        final CrossReference crossRef = new CrossReference();

        crossRef.getRef_id().setValue(eoaFile.getRef_id().getValue());
        crossRef.getTnx_id().setValue(eoaFile.getTnx_id().getValue());
        crossRef.getProduct_code().setValue(eoaFile.getProduct_code().getValue());
        crossRef.getChild_ref_id().setValue(eoaFile.getRef_id().getValue());
        crossRef.getChild_product_code().setValue(eoaFile.getProduct_code().getValue());
        crossRef.getType_code().setValue("01");

        eoaFile.getCrossReferences().add(crossRef);
        LOG.info("END :: processEOMismatch()");
    }

}
