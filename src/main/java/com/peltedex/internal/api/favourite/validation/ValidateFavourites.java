/*
 * Checks whether an account is linked to, or marked favourite for, the user in the run data, and
 * counts that user's distinct favourite accounts, all against the GTP_USER_ACCOUNT table. The two
 * instance methods build a BulkReferencesSet of account_id and user_id and pass it to UserAccount,
 * differing only in the boolean they pass. The two static methods run their own JDBC queries on a
 * pooled connection and close the result set, statement and connection in a finally block. They
 * hand any query failure to a GTPException's toECS, and if that call returns they give back their
 * defaults of false or 0.
 */
package com.peltedex.internal.api.favourite.validation;

import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.springframework.stereotype.Component;

@Component
public class ValidateFavourites {
    /**
     * Counts distinct account ids, so duplicate favourite rows for one account count once; the
     * alias count is the column name getAlreadyExistingFavAccountsCount reads.
     */
    public static final String FAV_ACCOUNTS_COUNT = "select count (distinct account_id) as count from GTP_USER_ACCOUNT " +
            "where USER_ID = ? and favourite = 'Y'";
    /**
     * Base query for retrieveFromDB, which may append a favourite filter; the first placeholder
     * takes the user id and the second the account id.
     */
    public static final String CHECK_IF_ACCOUNT_EXISTS_FOR_USER = "select count(user_id) from GTP_USER_ACCOUNT  where user_id = ? and account_id = ?";
    public static final String COUNT="count(user_id)";

    /**
     * Returns true if the account is already marked as favourite for the logged in user.
     * @param partyCompanyId account id
     * @param data run data of the logged in user
     * @return true if the account is a favourite of the user
     */
    public boolean alreadyFavouriteExists(int partyCompanyId, GTPRunData data) {
        UserAccount accountTemp = new UserAccount();
        BulkReferencesSet refer = new BulkReferencesSet();
        // The ids are passed as strings, so they are converted with String.valueOf; this method
        // differs from checkIfAccountExistsForUser only in the true flag passed below.
        refer.add(new BulkReference("account_id", String.valueOf(partyCompanyId)));
        refer.add(new BulkReference("user_id", String.valueOf(data.getUser().getId())));
        //true if account exists in favourites
        return accountTemp.retrieveFavouriteDetailsFromDB(refer, true);
    }

    public static boolean retrieveFromDB(int accountID, GTPRunData data, boolean isFavouritesQuery) {

        GTPUser user = (GTPUser) data.getUser();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        boolean returnResult = false;
        int count = 0;
        // A StringBuilder lets the favourite filter be appended before the statement is prepared,
        // and the error message reports whatever query text it holds when the failure happens.
        StringBuilder query = new StringBuilder(CHECK_IF_ACCOUNT_EXISTS_FOR_USER);

        try {
            con = PoolBrokerService.getConnection();

            // With the flag set only rows with favourite = 'Y' count, so an account linked with
            // favourite 'N' gives a count of 0 and a result of false.
            if (isFavouritesQuery) {
                query.append(" and favourite = 'Y'");
            }
            stmt = con.prepareStatement(query.toString());
            // The id is read from data.getUser() directly; the cast user above is only used for
            // its language in the error path.
            stmt.setInt(1, data.getUser().getId());
            stmt.setInt(2, accountID);
            rset = stmt.executeQuery();

            // A count query returns one row; any count above zero, for example 2 duplicate
            // mappings, sets the result to true.
            if (rset.next()) {

                count = rset.getInt(1);

                if (count > 0) {

                    returnResult = true;
                }

            }
        } catch (Exception e) {

            // If toECS returns rather than throws, returnResult is still false, so a failed query
            // reads the same as no match.
            final String error = "Check if favourite already exists for user, Query: "
                    + query;
            GTPException gtpException = new GTPException(data, error, e);
            gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        } finally {

            if (null != rset) {

                try {

                    rset.close();
                } catch (Exception exc) {

                    GTPException.log("Error in closing resource", exc);
                }
            }
            if (null != stmt) {

                try {

                    stmt.close();
                } catch (Exception exc) {

                    GTPException.log("Error in closing resource", exc);
                }
            }
            // Release is attempted even when getConnection failed and con is still null; any error
            // from it is only logged.
            try {

                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {

                GTPException.log("Error in closing resource", exc);
            }

        }

        return returnResult;
    }

    /**
     * Returns whether the selected account is mapped to the logged in user.
     * @param accountId account id
     * @param data run data of the logged in user
     * @return true if the account exists for the user
     */
    public boolean checkIfAccountExistsForUser(int accountId, GTPRunData data) {
        UserAccount accountTemp = new UserAccount();
        BulkReferencesSet refer = new BulkReferencesSet();
        refer.add(new BulkReference("account_id", String.valueOf(accountId)));
        refer.add(new BulkReference("user_id", String.valueOf(data.getUser().getId())));
        return accountTemp.retrieveFavouriteDetailsFromDB(refer, false);
    }

    /**
     * Returns the number of accounts already marked as favourite for the logged in user. Returns 0 if none.
     * @param data run data of the logged in user
     * @return count of favourite accounts
     */
    public static int getAlreadyExistingFavAccountsCount(GTPRunData data){

        GTPUser user = (GTPUser) data.getUser();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        int count = 0;

        try {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(FAV_ACCOUNTS_COUNT);
            stmt.setInt(1, data.getUser().getId());
            rset = stmt.executeQuery();
            // The aggregate gives one row, so the loop keeps that row's count; with no favourites
            // it is 0, the same value returned after a handled error.
            while (rset.next()) {
                count = rset.getInt("count");

            }
        } catch (Exception e) {
            final String error = "Getting Favourites count based on user, Query: "
                    + FAV_ACCOUNTS_COUNT;
            GTPException gtpException = new GTPException(data, error, e);
            gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        } finally {
            if (null != rset) {
                try {
                    rset.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            if (null != stmt) {
                try {
                    stmt.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }

        return count;
    }



}
