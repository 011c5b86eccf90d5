package com.oblatro.portal.crm.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.workingdogs.village.KeyDef;
import com.workingdogs.village.Record;
import com.workingdogs.village.TableDataSet;

import java.sql.Connection;
import java.util.Date;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

/**
 *  Delete a topic (sets its status to 'deleted' = 'Y')
 */
public class DeleteTopic extends Action
{
    /**
     * Soft-deletes the topic whose id is in the user's temp "topic_id", limited to topics whose
     * FAQ belongs to a project of the logged-in company.
     */
    public void doPerform(RunData data) throws Exception
    {
        String language = ((GTPUser)data.getUser()).getLanguage();
        // The audit call comes before the permission check, so refused requests also reach it.
        Audit.audit(data, "Y");

        if (!GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "delete_topic", ((GTPUser) data.getUser()).getEntities())) {
            data.setMessage(Localization.getGTPString(language,"DELETETOPIC_NOMODIFYPERM"));
            data.setScreen(data.getScreen());
            return;
        }

            // If not valid, set the screen to DisplayTopics
        Integer topic_id = (Integer)data.getUser().getTemp("topic_id", new Integer(-1));
        // A missing selection (null or the default -1) sends the user to DisplayTopics, unlike a
        // refused permission, which keeps the current screen.
        if (topic_id == null || topic_id.intValue() == -1) {
            data.setMessage(Localization.getGTPString(language,"DELETETOPIC_NOVALIDSELECTION"));
            data.setScreen("DisplayTopics");
            return;
        }

            // Connect to the database
        Connection connection = PoolBrokerService.getConnection();
        TableDataSet tds = null;
        try {

            // Fetch the topic
        KeyDef keyDef = (new KeyDef()).addAttrib("topic_id");
        tds = new TableDataSet(connection, "gtp_topic", keyDef);

            // Create a where clause that restricts the topic's topic_id to the one
            // we're looking for, AND to the company that is logged in.
        int company_id = ((GTPUser)data.getUser()).getCompanyId();
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("topic_id="); whereClause.append(topic_id);
        whereClause.append(" and faq_id in ( ");
        whereClause.append(" select gtp_faq.faq_id ");
        whereClause.append(" from gtp_faq, gtp_customer_bank ");
        whereClause.append(" where gtp_faq.project_id = gtp_customer_bank.project_id ");
        whereClause.append(" and (gtp_customer_bank.customer_id = "); whereClause.append(company_id); whereClause.append(" ");
        // The closing "))" ends both the OR group and the subquery. Example for topic 4 and
        // company 7: "topic_id=4 and faq_id in (... and (customer_id = 7 or bank_id = 7))".
        whereClause.append(" or gtp_customer_bank.bank_id = "); whereClause.append(company_id); whereClause.append(" )) ");
        tds.where(whereClause.toString());

                // Fetch the only matching record
            tds.fetchRecords(1);
            // Zero rows covers both a missing topic and one owned by another company.
            if (tds.size() == 1) {
                Record rec = tds.getRecord(0);
                    // Set the topic to deleted
                rec.setValue("deleted", "Y");
                    // Save the topic
                int userId = data.getUser().getId();
                // Fall back to user 1 when no user id is set
                if (userId == -1) userId = 1;
                rec.setValue("modified_by", userId);
                rec.setValue("deleted_by", userId);
                rec.setValue("modified_date", new Date());
                // The row is only flagged as deleted; it stays in the table.
                rec.save();
            } else {
                data.setMessage(Localization.getGTPString(language,"DELETETOPIC_NOTFOUND"));
                // The finally block still closes the data set and releases the connection on this
                // early return.
                return;
            }
        } finally {
            if (tds != null) tds.close();
            PoolBrokerService.releaseConnection(connection);
        }

            // Success!
        data.setMessage(Localization.getGTPString( language, "DELETETOPIC_DELETED"));
    }
}
