/*
 * Provides static data-access helpers for FX and TD treasury deals: loading the deal file reached
 * through an ancestor cross-reference, loading a product by reference and transaction type, and
 * counting pending action-required or zero-amount transactions with fixed SQL. It also sets the
 * parent deal's action-required code from standing instruction status. Each query helper borrows a
 * pooled connection, binds values in order through Utils.bindValueToPreparedStatement, and
 * releases the connection in a finally block. The updateRecId overloads fetch standing
 * instructions through the processing service, then call getDealInformation or
 * getTDDealInformation to find and save the parent deal. SQL text sits in shared static
 * StringBuilders that are only read through toString.
 */
package com.oblatro.portal.treasury.dao;

import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.product.fx.common.ForeignExchange;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.cash.product.td.common.TermDepositFile;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.CrossReferenceTool;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides methods accessing data which are needed for treasury
 * service classes.
 */
public class TreasuryDAORepository
{
    private static final Logger LOG = LoggerFactory.getLogger(TreasuryDAORepository.class);

    /**
     * Counts FX transactions of one master reference that have a cross-reference row of a given
     * type on the same transaction. A transaction counts if it is flagged '80', has no receipt or
     * an 'N' receipt, or has a status other than '04'. Its status must also equal one of two bound
     * codes, or differ from a third code while its sub-status equals a fourth. Deals with an
     * excluded product status are left out. The seven placeholders are, in order: type code,
     * reference, two statuses, excluded status, sub-status, excluded product status.
     */
    static final StringBuilder SQL_HAS_ACTION_REQUIRED_BUILDER_FOR_FX =
        new StringBuilder()
            .append("SELECT COUNT(MASTER_FX.REF_ID) FROM ")
            .append("GTP_PRODUCT_FX")
            .append(" MASTER_FX JOIN ")
            .append("GTP_PRODUCT_FX_TNX")
            .append(" FX_TNX ON MASTER_FX.REF_ID = FX_TNX.REF_ID JOIN ")
            .append("GTP_PRODUCT_CROSS_REF_TNX")
            .append(" ACTION_REQ ON FX_TNX.PRODUCT_CODE = ACTION_REQ.PRODUCT_CODE AND FX_TNX.REF_ID = ACTION_REQ.REF_ID ")
            .append(" AND FX_TNX.TNX_ID = ACTION_REQ.TNX_ID ")
            .append(" AND ACTION_REQ.TYPE_CODE   = ? ")
            .append(" WHERE MASTER_FX.REF_ID = ? ")
            .append(" AND (FX_TNX.ACTION_REQ_CODE = '80' OR FX_TNX.RECEIPT_COMPLETED_INDICATOR IS NULL OR FX_TNX.RECEIPT_COMPLETED_INDICATOR='N' ")
            .append(" OR FX_TNX.TNX_STAT_CODE <>'04') ")
            .append(" AND ((FX_TNX.TNX_STAT_CODE = ? OR FX_TNX.TNX_STAT_CODE = ?)")
            .append(" OR (FX_TNX.TNX_STAT_CODE <> ?")
            .append(" AND FX_TNX.SUB_TNX_STAT_CODE = ?))")
            .append(" AND MASTER_FX.PROD_STAT_CODE <> ? ");

    /**
     * Counts FX transactions of one master reference that carry an action-required code and an
     * FX_AMT of exactly 0, and whose matching cross-reference row has no child transaction. Five
     * placeholders in order: cross-reference type code, reference, two accepted statuses, excluded
     * product status.
     */
    static final StringBuilder SQL_HAS_ZERO_AMOUNT_BUILDER_FOR_FX =
        new StringBuilder()
            .append("SELECT COUNT(*) FROM ")
            .append("GTP_PRODUCT_FX")
            .append(" MASTER_FX JOIN ")
            .append("GTP_PRODUCT_FX_TNX")
            .append(" FX_TNX ON MASTER_FX.REF_ID = FX_TNX.REF_ID JOIN ")
            .append("GTP_PRODUCT_CROSS_REF_TNX")
            .append(" ACTION_REQ ON FX_TNX.PRODUCT_CODE = ACTION_REQ.PRODUCT_CODE AND FX_TNX.REF_ID = ACTION_REQ.REF_ID ")
            .append(" AND FX_TNX.TNX_ID = ACTION_REQ.TNX_ID ")
            .append(" AND ACTION_REQ.TYPE_CODE   = ? ")
            .append(" WHERE MASTER_FX.REF_ID = ? ")
            .append(" AND FX_TNX.ACTION_REQ_CODE IS NOT NULL ")
            .append(" AND ACTION_REQ.CHILD_TNX_ID IS NULL ")
            .append(" AND (FX_TNX.TNX_STAT_CODE = ? OR FX_TNX.TNX_STAT_CODE = ?)")
            .append(" AND MASTER_FX.PROD_STAT_CODE <> ? ")
            .append(" AND FX_TNX.FX_AMT = 0 ");
    
    /**
     * Unlike the FX queries, the cross-reference is joined on CHILD_TNX_ID, so the TD transaction
     * counted is the child of the link. It must also have no action-required code. Eight
     * placeholders in order: type code, reference, TD type, sub-product code, transaction type
     * code, two accepted statuses, excluded product status.
     */
    static final StringBuilder SQL_HAS_ACTION_REQUIRED_BUILDER_FOR_TD_TRTD =
            new StringBuilder()
                .append("SELECT COUNT(MASTER_TD.REF_ID) FROM ")
                .append("GTP_PRODUCT_TD")
                .append(" MASTER_TD JOIN ")
                .append("GTP_PRODUCT_TD_TNX")
                .append(" TD_TNX ON MASTER_TD.REF_ID = TD_TNX.REF_ID JOIN ")
                .append("GTP_PRODUCT_CROSS_REF_TNX")
                .append(" ACTION_REQ ON TD_TNX.PRODUCT_CODE = ACTION_REQ.PRODUCT_CODE AND TD_TNX.REF_ID = ACTION_REQ.REF_ID ")
                .append(" AND TD_TNX.TNX_ID = ACTION_REQ.CHILD_TNX_ID ")
                .append(" AND ACTION_REQ.TYPE_CODE   = ? ")
                .append(" WHERE MASTER_TD.REF_ID = ? ").append(" AND TD_TNX.ACTION_REQ_CODE IS NULL ")
                .append(" AND TD_TNX.TD_TYPE = ? ")
                .append(" AND TD_TNX.SUB_PRODUCT_CODE = ? ")
                .append(" AND TD_TNX.TNX_TYPE_CODE = ? ")
                .append(" AND (TD_TNX.TNX_STAT_CODE = ? OR TD_TNX.TNX_STAT_CODE = ?)")
                .append(" AND MASTER_TD.PROD_STAT_CODE <> ? ");

    /**
     * Asks CrossReferenceTool for ancestor links of the given FX transaction. It loads the FX file
     * for the linked reference and transaction into a new ForeignExchangeFile and returns it.
     */
    public static ForeignExchangeFile getDealInformation(
        String refId,
        String tnxId) throws GTPException
        {
        // Glocalisation of TNX 01 objects with the real pending one.

        List<CrossReference> SSILinks =
            CrossReferenceTool.getTnxAncestorReference(
                "FX",
                refId,
                tnxId,
                "01",
                "FX");

        // Only a single link is used; no link or several links both return null, so callers must
        // expect null.
        if (SSILinks.size()==1)
        {
            ForeignExchangeFile tnxFile = new ForeignExchangeFile();
            tnxFile.retrieveFileFromTnx(
                SSILinks.get(0).getRef_id().getValue(),
                SSILinks.get(0).getTnx_id().getValue());
            return tnxFile;
        }

        return null;
        }

    /**
     * TD counterpart of getDealInformation. It uses the same ancestor lookup with TD product codes
     * and gives the same null result unless exactly one link comes back.
     */
    public static TermDepositFile getTDDealInformation(String refId, String tnxId) throws GTPException {
        List<CrossReference> SSILinks = CrossReferenceTool.getTnxAncestorReference("TD", refId, tnxId, "01",
                "TD");

        if (SSILinks.size() == 1) {
            TermDepositFile tnxFile = new TermDepositFile();
            tnxFile.retrieveFileFromTnx(SSILinks.get(0).getRef_id().getValue(), SSILinks.get(0).getTnx_id().getValue());
            return tnxFile;
        }

        return null;
    }
    
    /**
     * Chooses the product object and its transaction table from prodCode ("FX" or "TD") and looks
     * up the TNX_ID that has the given reference and transaction type code. The product is then
     * loaded from that pair. Any failure, including an unsupported product code, is logged and
     * rethrown as a GTPException carrying the cause.
     */
    public static TransactionProduct getTransactionProductByRefIdAndTnxType(String prodCode, String refId, String tnxType) throws GTPException {
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        String tnxId = null;
        TransactionProduct tnxProd = null;
        String tableName = null;
        try {
            if ("FX".equals(prodCode)) {
                
                tnxProd = new ForeignExchange();
                tableName = "GTP_PRODUCT_FX_TNX";
            }
            else if ("TD".equals(prodCode)) {
                tnxProd = new TermDeposit();
                tableName = "GTP_PRODUCT_TD_TNX";
            }
            else {
                // This exception is thrown inside the try block, so the catch below wraps it again
                // with the generic retrieval message.
                throw new GTPException("Unsupported Product code for method getTransactionProductByRefIdAndTnxType()");
            }
            
            // The table name comes only from the two fixed choices above, so it can be
            // concatenated into the SQL, while the reference and type are bound as parameters.
            StringBuilder SQL_GET_TNXID_FROM_REFID_AND_TNXTYPE =
                new StringBuilder()
                    .append("select TNX_ID from ")
                    .append(tableName)
                    .append(" where REF_ID = ? and TNX_TYPE_CODE = ? ");
            
            con = PoolBrokerService.getConnection();
            preparedStmt = con.prepareStatement(SQL_GET_TNXID_FROM_REFID_AND_TNXTYPE.toString());

            ArrayList<Object> bindvalues = new ArrayList<Object>();
            bindvalues.add(refId);
            bindvalues.add(tnxType);
            Utils.bindValueToPreparedStatement(preparedStmt, bindvalues);
            rset = preparedStmt.executeQuery();
            // Only the first row is read, and the query sets no order. If no row matches, tnxId
            // stays null and is passed as null to retrieveFromTnx.
            if (rset.next()) {
                tnxId = rset.getString(1);
            }
            tnxProd.retrieveFromTnx(refId, tnxId);
        }
        catch (Exception e) {
            LOG.error("Error while retrieving TransactionProduct in getTransactionProductByRefIdAndTnxType() ", e);
            throw new GTPException("Error while retrieving TransactionProduct in getTransactionProductByRefIdAndTnxType() ", e);
        }
        finally {
            // The close and the connection release are in nested try blocks, so a failing close
            // still reaches releaseConnection.
            try {
                try {
                    if (preparedStmt != null) preparedStmt.close();
                }
                catch (Exception ee) {
                    new GTPException(null, ee);
                }
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee) {
                new GTPException(null, eee);
            }
        }
        return tnxProd;
    }

    /**
     * Returns true when SQL_HAS_ACTION_REQUIRED_BUILDER_FOR_FX counts at least one matching FX
     * transaction for refId. Database errors become a TreasuryTechnicalException with
     * TREASURY_TECHNICAL_ERROR.
     */
    public static boolean hasActionRequiredPending( String refId) throws TreasuryTechnicalException
    {
        boolean hasActionRequired = false;
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try
        {
            con = PoolBrokerService.getConnection();
            preparedStmt = con.prepareStatement(SQL_HAS_ACTION_REQUIRED_BUILDER_FOR_FX.toString());

            ArrayList<Object> bindvalues = new ArrayList<Object>();
            // Values are bound by position, so this list must follow the placeholder order of the
            // FX action-required query; the first value is the cross-reference type code.
            bindvalues.add("01");
            bindvalues.add(refId);
            bindvalues.add("04");//SI Received
            bindvalues.add("07");//SI Expired
            bindvalues.add("04");//Not in Scratch
            bindvalues.add("03");//SI Rejected while instruction incomplete
            bindvalues.add("10");//Cancelled
            Utils.bindValueToPreparedStatement(preparedStmt, bindvalues);
            rset = preparedStmt.executeQuery();
            // A COUNT query returns a single row, so the if only guards the read; a count of 0
            // leaves the result false.
            if (rset.next())
            {

                int rowCount = rset.getInt(1);
                if (rowCount > 0)
                {
                    hasActionRequired = true;
                }
            }
        }
        catch (Exception e)
        {
            LOG.error("Error occured", e);
            throw new TreasuryTechnicalException(TreasuryTechnicalException.ERROR_CODE.TREASURY_TECHNICAL_ERROR, new GTPException(e));
        }
        finally
        {
            try
            {
                try
                {
                    if (preparedStmt != null) preparedStmt.close();
                }
                catch (Exception ee)
                {
                    new GTPException(null, ee);
                }
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                new GTPException(null, eee);
            }
        }
        return hasActionRequired;
    }
    
    
    /**
     * TD counterpart of hasActionRequiredPending, built on
     * SQL_HAS_ACTION_REQUIRED_BUILDER_FOR_TD_TRTD. It returns true when the count is above zero.
     */
    public static boolean hasActionRequiredPendingForTDTRTD( String refId) throws TreasuryTechnicalException
    {
        boolean hasActionRequired = false;
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try
        {
            con = PoolBrokerService.getConnection();
            preparedStmt = con.prepareStatement(SQL_HAS_ACTION_REQUIRED_BUILDER_FOR_TD_TRTD.toString());

            ArrayList<Object> bindvalues = new ArrayList<Object>();
            bindvalues.add("01");
            bindvalues.add(refId);
            // These three values fill the TD type, sub-product code and transaction type code
            // placeholders, in that order.
            bindvalues.add("SCRATCH");
            bindvalues.add("TRTD");
            bindvalues.add("13");
            bindvalues.add("04");//SI Received
            bindvalues.add("07");//SI Expired
            bindvalues.add("10");//Cancelled
            
            Utils.bindValueToPreparedStatement(preparedStmt, bindvalues);
            rset = preparedStmt.executeQuery();
            if (rset.next())
            {

                int rowCount = rset.getInt(1);
                if (rowCount > 0)
                {
                    hasActionRequired = true;
                }
            }
        }
        catch (Exception e)
        {
            LOG.error("Error occured", e);
            throw new TreasuryTechnicalException(TreasuryTechnicalException.ERROR_CODE.TREASURY_TECHNICAL_ERROR, new GTPException(e));
        }
        finally
        {
            try
            {
                try
                {
                    if (preparedStmt != null) preparedStmt.close();
                }
                catch (Exception ee)
                {
                    new GTPException(null, ee);
                }
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                new GTPException(null, eee);
            }
        }
        return hasActionRequired;
    }

    /**
     * Returns true when at least one FX transaction of refId matches the zero-amount query. Errors
     * are reported the same way as in hasActionRequiredPending.
     */
    public static boolean hasZeroAmount(String refId) throws TreasuryTechnicalException
    {
        boolean hasZeroAmount = false;
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try
        {
            con = PoolBrokerService.getConnection();
            preparedStmt = con.prepareStatement(SQL_HAS_ZERO_AMOUNT_BUILDER_FOR_FX.toString());

            ArrayList<Object> bindvalues = new ArrayList<Object>();
            // Five values for the five placeholders: type code, reference, two accepted statuses,
            // excluded product status.
            bindvalues.add("01");
            bindvalues.add(refId);
            bindvalues.add("04"); //SI Received
            bindvalues.add("07"); //SI Expired
            bindvalues.add("10"); //Cancelled

            Utils.bindValueToPreparedStatement(preparedStmt, bindvalues);
            rset = preparedStmt.executeQuery();
            if (rset.next())
            {

                int rowCount = rset.getInt(1);
                if (rowCount > 0)
                {
                    hasZeroAmount = true;
                }
            }
        }
        catch (Exception e)
        {
            LOG.error("Error occured", e);
            throw new TreasuryTechnicalException(TreasuryTechnicalException.ERROR_CODE.TREASURY_TECHNICAL_ERROR, new GTPException(e));
        }
        finally
        {
            try
            {
                try
                {
                    if (preparedStmt != null) 
                        preparedStmt.close();
                }
                catch (Exception ee)
                {
                    new GTPException(null, ee);
                }
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception eee)
            {
                new GTPException(null, eee);
            }
        }
        return hasZeroAmount;
    }

    /**
     * Reads the standing instructions for the new FX file's reference and transaction. It then
     * sets the action-required code of the parent deal found by getDealInformation and returns
     * true only when all four completion flags are set. The rec_id from the instructions is copied
     * onto newFile's product, but newFile itself is not saved here.
     */
    public static boolean updateRecId(ForeignExchangeFile newFile)
    throws org.apache.turbine.services.InstantiationException, GTPException
    {

        boolean showmessage = false;

        StandingInstructions standingInstructions = new StandingInstructions();

        standingInstructions.setRef_id(newFile.getRef_id().getValue());
        standingInstructions.setTnx_id(newFile.getTnx_id().getValue());

        // The object returned by the service replaces the request object, so the flags and rec_id
        // below come from the service's answer.
        standingInstructions =
            TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.FX).getStandingInstructions(
                standingInstructions);

        // All SI entered and received
        if ((standingInstructions.isCustomer_instruction_completed())
            && (standingInstructions.isBank_instruction_completed()) && (standingInstructions.isNear_customer_instruction_completed()) && (standingInstructions.isNear_bank_instruction_completed()))
        {
            ForeignExchangeFile father = getDealInformation(newFile.getRef_id().getValue(),newFile.getTnx_id().getValue());
            // No parent (getDealInformation returned null) means nothing is saved, but showmessage
            // is still set to true.
            if (father != null)
            {
                father.getActionRequired().setValue(null);
                father.save();
            }
            showmessage = true;
        }
        else if ((standingInstructions.isCustomer_instruction_completed())
            && (standingInstructions.isNear_customer_instruction_completed()))
        {
            ForeignExchangeFile father = getDealInformation(newFile.getRef_id().getValue(),newFile.getTnx_id().getValue());
            if (father != null)
            {
                father.getActionRequired().setValue("82"); // Remove SI sent for
                // customer only
                father.save();
            }
        }
        else if ((standingInstructions.isBank_instruction_completed()) && (standingInstructions.isNear_bank_instruction_completed()))
        {
            ForeignExchangeFile father = getDealInformation(newFile.getRef_id().getValue(),newFile.getTnx_id().getValue());
            if (father != null)
            {
                father.getActionRequired().setValue("81");
                // Remove SI sent for Bank only
                father.save();
            }
        }

        // A null rec_id leaves the product's existing rec_id field in place.
        if (standingInstructions.getRec_id() != null)
        {
            // The factory result is cast to StringField because "string" is the field type
            // requested; the field is named "rec_id" to match the product attribute.
            StringField field = (StringField) BulkFieldFactory.newAdditionalField("string");
            field.setValue(standingInstructions.getRec_id());
            field.setName("rec_id");
            newFile.getForeignExchange().setRec_id(field);
        }

        return showmessage;
    }

    /**
     * TD overload with the same branch order and codes. It uses the TD processing service,
     * getTDDealInformation, and the TermDeposit product for the rec_id field.
     */
    public static boolean updateRecId(TermDepositFile newFile) throws org.apache.turbine.services.InstantiationException, GTPException {

        boolean showmessage = false;

        StandingInstructions standingInstructions = new StandingInstructions();

        standingInstructions.setRef_id(newFile.getRef_id().getValue());
        standingInstructions.setTnx_id(newFile.getTnx_id().getValue());

        standingInstructions =TreasuryProcessingServiceFactory.getService(TreasuryProcessingServiceFactory.SERVICETYPE.TD).getStandingInstructions(standingInstructions);

        // All SI entered and received
        if ((standingInstructions.isCustomer_instruction_completed()) && (standingInstructions.isBank_instruction_completed())
                && (standingInstructions.isNear_customer_instruction_completed()) && (standingInstructions.isNear_bank_instruction_completed())) {
            TermDepositFile father = getTDDealInformation(newFile.getRef_id().getValue(), newFile.getTnx_id().getValue());
            if (father != null) {
                father.getActionRequired().setValue(null);
                father.save();
            }
            // True only in the all-completed branch, even when no parent deal was found.
            showmessage = true;
        }
        else if ((standingInstructions.isCustomer_instruction_completed())
                && (standingInstructions.isNear_customer_instruction_completed())) {
            TermDepositFile father = getTDDealInformation(newFile.getRef_id().getValue(), newFile.getTnx_id().getValue());
            if (father != null) {
                father.getActionRequired().setValue("82"); // Remove SI sent for customer only
                father.save();
            }
        }
        else if ((standingInstructions.isBank_instruction_completed()) && (standingInstructions.isNear_bank_instruction_completed())) {
            TermDepositFile father = getTDDealInformation(newFile.getRef_id().getValue(), newFile.getTnx_id().getValue());
            if (father != null) {
                father.getActionRequired().setValue("81"); // Remove SI sent for Bank only
                father.save();
            }
        }

        if (standingInstructions.getRec_id() != null) {
            StringField field = (StringField) BulkFieldFactory.newAdditionalField("string");
            field.setValue(standingInstructions.getRec_id());
            field.setName("rec_id");
            newFile.getTermDeposit().setRec_id(field);
        }

        return showmessage;
    }

}
