/*
 * Flags bulk rows whose customer reference already exists on a stored transaction of the same
 * kind. For each product file in the bulk that carries a customer reference, it runs one query on
 * a pooled connection. On any hit it records an error against that file and does not stop, so
 * every duplicate in the bulk is reported in one pass.
 */
package com.oblatro.portal.product.bk.validation;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomerReferenceValidation {

  // The logger.
  private static final Logger LOG = LoggerFactory.getLogger(CustomerReferenceValidation.class);

  /**
   * Matches FT transactions whose bulk reference and bulk transaction id are children of an
   * SE-to-BK cross reference with the bulk's sub-product code. Their entity, own sub-product code
   * and customer reference must also equal those of the checked row. The four placeholders are
   * bound in that order.
   */
  private static final String SQL_SELECT_CUST_REF = " select cust_ref_id from GTP_PRODUCT_FT_TNX "
      + "where bulk_ref_id in ( select ref_id from GTP_PRODUCT_BK_TNX "
      + "where ref_id in ( select child_ref_id from GTP_PRODUCT_CROSS_REF_TNX where "
      + " product_code = 'SE' and child_product_code = 'BK') "
      + " and sub_product_code = ? ) "
      + " and bulk_tnx_id in (select child_tnx_id from GTP_PRODUCT_CROSS_REF_TNX "
      + "where  product_code = 'SE' and child_product_code = 'BK') "
      + "and entity = ? and sub_product_code = ? and cust_ref_id = ?";

  public static void validateDuplicateCustRef(BulkFile bulkFile, SecureEmailFile secureEmailFile) throws GTPException {
    Connection con = null;
    PreparedStatement preparedStmt = null;
    ResultSet rset = null;
    // The bulk's sub-product code fills the first placeholder, while each row's own sub-product
    // code fills the third.
    String productGroup = bulkFile.getSub_product_code().getValue();
    Iterator itr = bulkFile.getProduct_file_set().iterator();
    LOG.debug(" About to start duplicate customer reference validation");
    try {
      con = PoolBrokerService.getConnection();
      while (itr.hasNext()) {
        TransactionProductFile productFile = (TransactionProductFile) itr.next();
        // Rows with no reference object or a null reference value are skipped, so they are never
        // reported as duplicates.
        if ((productFile.getCust_ref_id() != null) && (productFile.getCust_ref_id().getValue() != null)) {

          // A new statement is prepared for each checked row and closed at the end of the same
          // iteration.
          preparedStmt = con.prepareStatement(SQL_SELECT_CUST_REF);
          List<Object> bindVarList = new ArrayList<Object>();
          bindVarList.add(productGroup);
          bindVarList.add(productFile.getEntity().getStringValue());
          bindVarList.add(productFile.getSub_product_code().getStringValue());
          bindVarList.add(productFile.getCust_ref_id().getStringValue());
          Utils
              .bindValueToPreparedStatement(preparedStmt, bindVarList);
          rset = preparedStmt.executeQuery();
          // One returned row is enough to count as a duplicate; the file is marked through
          // ErrorHandler and the loop moves on to the next file.
          if (rset.next()) {
            LOG.debug(new StringBuilder("Duplicate customer reference found with reference ").append(
                productFile.getCust_ref_id().getStringValue()).toString());
            ErrorHandler.createError(productFile, "L0005", "V", "07");
          }
          bindVarList.clear();
          rset.close();
          // Resetting the handles to null keeps the finally block from closing them a second time.
          rset = null;
          preparedStmt.close();
          preparedStmt = null;
        }
      }
    } catch (Exception e) {
      // Any SQL or binding failure ends the whole check, wrapped in a GTPException that keeps the
      // cause.
      throw new GTPException(null, "Error while checking duplicate customer reference", e);
    } finally {
      try {
        if (preparedStmt != null) {
          try {
            preparedStmt.close();
          } catch (Exception ee) {
            new GTPException(null, ee);
          }
        }
        if (rset != null) {
          try {
            rset.close();
          } catch (Exception ee) {
            new GTPException(null, ee);
          }
        }
        // The connection is released even when closing the statement or result set failed, because
        // each close has its own catch.
        PoolBrokerService.releaseConnection(con);
      } catch (Exception eee) {
        new GTPException(null, eee);
      }
    }

  }
}
