/*
 * Writes the FAVOURITE column on the GTP_USER_ACCOUNT row that matches the run data user's id and
 * the given account id, using a pooled connection. On success it returns a message and operation
 * for "Y" or "N". Any failure, including no matching row, is logged and passed to GTPException
 * instead of being thrown. The statement and connection are released in finally.
 */
package com.peltedex.internal.api.favourite.service;

import com.peltedex.internal.api.favourite.model.Operation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AccountFavouriteServiceImpl implements AccountFavouriteService {

    private static final Logger LOG = LoggerFactory.getLogger(AccountFavouriteServiceImpl.class);
    private static final String UPDATE_QUERY = "UPDATE GTP_USER_ACCOUNT SET FAVOURITE = ? " +
            "WHERE USER_ID = ? AND ACCOUNT_ID = ? ";

    @Override
    public JSONObject updateFavourite(int accountId, GTPRunData rundata, String setFavourite) {
        GTPUser user = (GTPUser) rundata.getUser();
        JSONObject jsonObj = new JSONObject();
        Connection con = null;
        PreparedStatement stmt = null;
        int count = 0;

        try {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(UPDATE_QUERY);
            stmt.setString(1, setFavourite);
            stmt.setInt(2, user.getId());
            stmt.setInt(3, accountId);
            count = stmt.executeUpdate();
            // Zero updated rows means the user has no row for that account; throwing sends this
            // case down the same catch path as SQL errors.
            if (count == 0) {
                throw new GTPBusinessValidationException("Updating Facourite failed");
            }
            // These checks are case-sensitive, so a value such as "y" is still written to the
            // table but returns an empty object.
            if (setFavourite.equals("Y")) {
                jsonObj.put("message", "Favourite has been successfully added");
                jsonObj.put("operation", Operation.ADD);
            }
            if (setFavourite.equals("N")) {
                jsonObj.put("message", "Favourite has been successfully removed");
                jsonObj.put("operation", Operation.DELETE);
            }


        } catch (Exception e) {
            // The exception is not rethrown, so the caller receives jsonObj as it stood, normally
            // empty, and the error goes through toECS in the user's language.
            LOG.error("Error while updating favourites for user");
            String error = "Updating favourites based on user, Query: " + UPDATE_QUERY;
            GTPException gtpException = new GTPException(rundata, error, e);
            gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        } finally {
            // The statement may still be null if getting the connection or preparing the statement
            // failed.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                // Close failures are only logged, so they never replace the returned result.
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }  return jsonObj;
    }
}
