/*
 * Deletes gtp_autosave rows whose last_updated_date_time is older than
 * AUTOSAVE_DATA_DELETE_FREQUENCY days, using one statement on a pooled connection. Any failure,
 * including a delete that removes no rows, reaches the caller as a GTPException carrying the query
 * text.
 */
package com.oblatro.portal.common.scheduledjobs.managers;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.time.LocalDateTime;

public class DeleteAutoSavedDataManager {

    private static final String TABLE_AUTOSAVE                     = "gtp_autosave";
    /**
     * The placeholder takes the table name; the parameter is the time the frequency (days) ago. A value of
     * "7" matches rows untouched for over seven days.
     */
    private static final String DELETE_AUTOSAVE_RECORD             = "DELETE FROM %s WHERE last_updated_date_time < ?";

    public static void process() throws GTPException {
        Connection con = null;
        PreparedStatement pstmt = null;
        String query = String.format(DELETE_AUTOSAVE_RECORD, TABLE_AUTOSAVE);
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query);
            // The Timestamp cutoff keeps the current time of day. With "7", a row updated exactly
            // seven days ago to the instant is kept, because the comparison is strict.
            pstmt.setTimestamp(1, Timestamp.valueOf(LocalDateTime.now()
                    .minusDays(Integer.parseInt(DefaultResourceProvider.AUTOSAVE_DATA_DELETE_FREQUENCY))));

            // An empty purge counts as an error. This GTPException is caught by the catch below
            // and wrapped in a second GTPException with the same message.
            if (pstmt.executeUpdate() == 0) {
                throw new GTPException(new StringBuilder("Error while deleting Autosaved data: ").append(query).toString());
            }

        } catch (Exception e) {
            throw new GTPException(new StringBuilder("Error while deleting Autosaved data: ").append(query).toString(), e);
        } finally {
            // The connection and statement are closed on every path, including after the wrapped
            // exception is thrown.
            Utils.closeResources(con, pstmt);
        }
    }
}
