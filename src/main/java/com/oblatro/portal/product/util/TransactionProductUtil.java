/*
 * Gathers the charges recorded against one reference by joining the charge transaction table with
 * the transaction table of the given product, keeping only rows with status code '04' flagged as
 * created in session. Each matching row becomes a Charge that loads its own details, so one list
 * call issues one query per charge on top of the join. The pooled connection, statement and result
 * set are closed or released in the finally block whether the query succeeds or fails.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class TransactionProductUtil 
{
	public static ArrayList retrieveListOfChargesTnx(String referenceId, String productCode) throws GTPException {
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        ArrayList chargeList = new ArrayList();
    	try {
             StringBuilder query = new StringBuilder();
            
             con = PoolBrokerService.getConnection();
             query.append("select a.chrg_id,a.tnx_id from ");
             query.append("GTP_PRODUCT_CHARGE_TNX" + " a,");
             // The joined table is chosen by product code through ProductFactory and concatenated
             // into the SQL text; only the reference id is bound as a parameter.
             query.append(ProductFactory.getTransactionTableName(productCode) + " b");
             // "order by 2 DESC" sorts on the second selected column, tnx_id, so the list comes
             // back in descending transaction id order.
             query.append(" where a.ref_id = ? and a.tnx_id = b.tnx_id and b.tnx_stat_code = '04' and a.created_in_session='Y' order by 2 DESC");
             preparedStmt = con.prepareStatement(query.toString());
             preparedStmt.setString(1, referenceId);
             rset = preparedStmt.executeQuery();

             while (rset.next()) 
             {
            	 String chargeId = rset.getString(1);
            	 String tnxId 	 = rset.getString(2);
            	 Charge tempCharge = new Charge();
       	         // Each Charge fills itself from reference, transaction and charge id, costing one
       	         // extra lookup per row.
       	         tempCharge.retrieveChargeFromProductTnx(referenceId, tnxId, chargeId);
       	         chargeList.add(tempCharge);
             }
             return chargeList;

         } catch (final Exception e) {
        	 // Any failure, including one raised while loading a single Charge, is wrapped with
        	 // the reference id, and no partial list is returned.
        	 throw new GTPException(null, "retrieveListOfCharges - Select from " + "gtp_product_charge" + " with ref_id = " + referenceId, e);
         } finally {
             try {
                 if (rset != null) {
                     rset.close();
                 }
                 if (preparedStmt != null) {
                     preparedStmt.close();
                 }
                 PoolBrokerService.releaseConnection(con);
             } catch (final Exception exc) {
            	 new GTPException(null, "retrieveListOfCharges - Select from " + "gtp_product_charge" + " with ref_id = " + referenceId, exc);
             }
         }
	}
}
