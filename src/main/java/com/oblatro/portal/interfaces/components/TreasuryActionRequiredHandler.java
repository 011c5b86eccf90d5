/*
 * Passes objects down an event chain, adjusting FX transaction files on the way. For an FX file
 * whose ref_id is absent from the product's master table, the transaction type is set to 01. Then,
 * if the product data has a parent_deal_id, the 01 transaction recorded with that back-office
 * reference in GTP_PRODUCT_FX_TNX is looked up, and every cross reference on the file is pointed
 * from this transaction to it. Every object, changed or not, is forwarded through fire.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles FX transaction files: marks unknown transactions as new and links them to the new transaction of their
 * parent deal through cross references.
 *
 */
public class TreasuryActionRequiredHandler extends AbstractObjectProducer implements ObjectConsumer {

    private static final Logger LOG = LoggerFactory.getLogger(ActionRequiredHandler.class);
    // Field holding the back-office reference of the parent deal.
    private static final String PARENT_DEAL_ID = "parent_deal_id";
    /**
     * Selects the type-01 FX transaction rows for a back-office reference; only the first row
     * returned is used.
     */
    private static final String SQL_SELECT_REFERENCE_TNXID_FROM_BACK_OFFICE_REFERENCE_NEW_TYPE_TRANSACTION =
            "Select ref_id,tnx_id from GTP_PRODUCT_FX_TNX where bo_ref_id = ? and tnx_type_code = '01'";

    /**
     * {@inheritDoc}
     */
    @Override
    public void handle(final Object object) throws InterfaceException {

        if (object instanceof TransactionProductFile) {
            final TransactionProductFile theFile = (TransactionProductFile) object;
            String productCode = theFile.getProduct_code().getValue();

            if ("FX".equals(productCode)) {
                String refId = theFile.getRef_id().getStringValue();
                // A lookup error stops handling, so the file is never marked as a new
                // transaction on a failed lookup.
                boolean checkTransactionExists = checkReferenceId(refId, productCode);
                if (!checkTransactionExists) {
                    // A file whose ref_id has no row in the master table is treated as new by
                    // setting its type code to 01.
                    theFile.getTnx_type_code().setValue("01");
                }
                // connecting to DB for retrieving reference id and transaction id of new transaction of parent deal id
                Connection con = null;
                PreparedStatement stmt = null;
                StringBuilder query = new StringBuilder();
                ResultSet rset = null;

                String parentBoRefId = null;
                // A missing parent_deal_id field leaves parentBoRefId null, which skips the
                // lookup.
                parentBoRefId = theFile.getProduct().getObjectData().getField(PARENT_DEAL_ID) != null
                        ? theFile.getProduct().getObjectData().getField(PARENT_DEAL_ID).getStringValue() : null;

                String parentRefId = "";
                String parentTnxId = "";
                if (StringUtils.isNotBlank(parentBoRefId)) {
                    try {
                        con = PoolBrokerService.getConnection();
                        query.append(SQL_SELECT_REFERENCE_TNXID_FROM_BACK_OFFICE_REFERENCE_NEW_TYPE_TRANSACTION);
                        stmt = con.prepareStatement(query.toString());
                        stmt.setString(1, parentBoRefId);
                        rset = stmt.executeQuery();
                        if (rset.next()) {
                            parentRefId = rset.getString(1);
                            parentTnxId = rset.getString(2);
                        }
                    } catch (Exception e) {
                        // Lookup failures are only logged; the empty ids left behind mean no cross
                        // reference is changed, and the file is still forwarded.
                        LOG.error("Error while retrieving details", e);
                    } finally {
                        Utils.closeResources(con, stmt, rset);
                    }
                }

                // Linking needs both parent ids and a parent ref_id different from this file's, so
                // a transaction is never made its own child.
                if (StringUtils.isNotBlank(parentRefId) && StringUtils.isNotBlank(parentTnxId)
                        && !parentRefId.equals(theFile.getRef_id().getStringValue())) {
                    List<CrossReference> references = theFile.getCrossReferences();
                    for (CrossReference reference : references) {
                        // Each cross reference is overwritten with this file as the source and the
                        // parent's 01 transaction as the child; a file with no cross references is
                        // left as is.
                        reference.getRef_id().setValue(theFile.getRef_id().getStringValue());
                        reference.getTnx_id().setValue(theFile.getTnx_id().getStringValue());

                        reference.getChild_ref_id().setValue(parentRefId);
                        reference.getChild_tnx_id().setValue(parentTnxId);
                    }
                }
                fire(theFile);
            } else {
                // Files for other products go on unchanged.
                fire(object);
            }
        } else {
            // Objects that are not transaction product files go on unchanged.
            fire(object);
        }
    }

    /**
     * Is transaction present in DB.
     * 
     * @param ref_id
     *            the ref_id
     * @param product_code
     *            the product_code
     * @return true, if transaction present
     */
    private boolean checkReferenceId(String ref_id, String product_code) throws InterfaceException {
        // Builds the query from the master table name that ProductFactory gives for the product
        // code, binds ref_id as its single parameter, and reports true when at least one row comes
        // back.
        boolean isTransactionExists = false;
        LOG.info("Started checking if ref_id exists in DB :: checkReferenceId() : " + ref_id);
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            connection = PoolBrokerService.getConnection();
            final StringBuilder query = new StringBuilder().append("select ref_id from ")
                    .append(ProductFactory.getMasterTableName(product_code)).append(" where ref_id = ?");
            statement = connection.prepareStatement(query.toString());
            List<Object> bindvalues = new ArrayList<>(1);
            bindvalues.add(ref_id);
            Utils.bindValueToPreparedStatement(statement, bindvalues);
            resultSet = statement.executeQuery();
            if (resultSet.next()) {
                isTransactionExists = true;
            }
            LOG.info("Does transaction reference exists in DB :: checkReferenceid() : " + isTransactionExists);
        } catch (final Exception exception) {
            LOG.error("Error in retreiving the Reference id from DB ", exception);
            // Any exception in the try block becomes an InterfaceException, which propagates out
            // of handle and stops the file from being forwarded.
            throw new InterfaceException("Unable to check if ref_id exists in DB : " + ref_id, exception);
        } finally {
            // Connection, statement and result set are closed on both the success and failure
            // paths.
            Utils.closeResources(connection, statement, resultSet);
        }
        return isTransactionExists;
    }
}
