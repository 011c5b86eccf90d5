/*
 * Purges old asynchronous account statement records: rows in GTP_PRODUCT_SE_TNX with SE_TYPE '11'
 * and SUB_PRODUCT_CODE 'ASTMT' whose APPL_DATE is on or before a cutoff, together with their
 * GTP_ATTACHMENT_TNX rows. process() runs deleteOldRecords once per table. Each call opens its own
 * pooled connection, probes with a SELECT and then runs the matching DELETE. The cutoff is today
 * minus ACCOUNT_STATEMENT_DELETE_FREQUENCY days.
 */
package com.oblatro.portal.common.scheduledjobs.managers;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteAsyncAccountStatementDataManager {

    private static final Logger LOG          = LoggerFactory.getLogger(DeleteAsyncAccountStatementDataManager.class);
    /**
     * Attachments are found through a subquery on GTP_PRODUCT_SE_TNX, so they only match while
     * their parent statement rows still exist.
     */
    private static final String ATTACHMENT_TABLE_DELTE = "DELETE from GTP_ATTACHMENT_TNX "
	    + "WHERE ATTACHMENT_ID IN ( SELECT ATTACHMENT_ID FROM GTP_PRODUCT_SE_TNX WHERE APPL_DATE <= ? AND SE_TYPE = '11' AND SUB_PRODUCT_CODE = 'ASTMT')";
	private static final String ATTACHMENT_TABLE_SELECT = "SELECT * from GTP_ATTACHMENT_TNX "
	    + "WHERE ATTACHMENT_ID IN ( SELECT ATTACHMENT_ID FROM GTP_PRODUCT_SE_TNX WHERE APPL_DATE <= ? AND SE_TYPE = '11' AND SUB_PRODUCT_CODE = 'ASTMT')";
    private static final String SE_DETAILS_LIST_QUERY_SELECT = "SELECT * from GTP_PRODUCT_SE_TNX "
    		+ "WHERE APPL_DATE <= ? AND SE_TYPE = '11' AND SUB_PRODUCT_CODE = 'ASTMT'";
    private static final String SE_DETAILS_LIST_QUERY_DELTE = "DELETE from GTP_PRODUCT_SE_TNX "
	    + "WHERE APPL_DATE <= ? AND SE_TYPE = '11' AND SUB_PRODUCT_CODE = 'ASTMT'";

    public static void process() {
	try {
	    // Attachments go first because once the statement rows are deleted, the subquery matches
	    // nothing and those attachments would stay behind.
	    deleteOldRecords(ATTACHMENT_TABLE_SELECT, ATTACHMENT_TABLE_DELTE);
	    deleteOldRecords(SE_DETAILS_LIST_QUERY_SELECT, SE_DETAILS_LIST_QUERY_DELTE);
	} catch (IllegalStateException e) {
	    // already logged in deleteOldRecords
	}
    }

	private static void deleteOldRecords(String selectQuery, String deleteQuery) {
		Connection con = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;
		ResultSet rs = null;
		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append(selectQuery);
			pstmt = con.prepareStatement(query.toString());
			// The frequency string is read as a number of days. With "30", the cutoff is 30 days
			// before today, and APPL_DATE <= cutoff includes that day itself. A non-numeric value
			// throws here and ends in the catch below.
			pstmt.setDate(1, Date.valueOf(
					LocalDate.now().minusDays(Integer.valueOf(DefaultResourceProvider.ACCOUNT_STATEMENT_DELETE_FREQUENCY))));

			rs = pstmt.executeQuery();
			// delete only when at least one matching record exists
			if (rs.next()) {
				StringBuilder queryDel = new StringBuilder();
				queryDel.append(deleteQuery);
				pstmt1 = con.prepareStatement(queryDel.toString());
				pstmt1.setString(1,
						LocalDate.now().minusDays(Long.valueOf(0)).toString());
				// This binding replaces the string set just above, so the DELETE uses the same
				// date cutoff as the probing SELECT.
				pstmt1.setDate(1, Date.valueOf(LocalDate.now().minusDays(Integer
						.valueOf(DefaultResourceProvider.ACCOUNT_STATEMENT_DELETE_FREQUENCY))));

				// A zero count is only logged: the method still returns normally and process()
				// goes on to the next table.
				if (pstmt1.executeUpdate() == 0) {
					LOG.error(new StringBuilder("Error while deleting data: ").append(queryDel).toString());
				}
			}
		}catch (Exception e) {
            // Failures are logged and rethrown, so process() skips the second table after
            // the first one fails.
            LOG.error("Error deleting data from Secure Email Table", e);
            throw new IllegalStateException(e);
        } finally {
		    Utils.closeResources(con, pstmt, rs);
		    // pstmt1 is closed on its own because it is only created when the SELECT returned a
		    // row.
		    Utils.closeResources(pstmt1);
		}
	}

}
