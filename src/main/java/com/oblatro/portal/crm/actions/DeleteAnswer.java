/*
 * Marks one answer as deleted for the logged-in user's company, after an audit call and a
 * "delete_answer" permission check. The answer id comes from the user's temp value "answer_id",
 * not from request parameters, so it must already be stored in the session. A keyed TableDataSet
 * loads the row only if the answer's question, topic and FAQ lead to a project linked to the
 * company. The row is then updated and saved. Every outcome sets a localized message in the user's
 * language.
 */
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
 *  Delete an answer (sets its status to 'deleted' = 'Y')
 */
public class DeleteAnswer extends Action
{
    public void doPerform(RunData data) throws Exception
    {
        String language = ((GTPUser)data.getUser()).getLanguage();
        Audit.audit(data, "Y");
        // On failure the current screen is set again, so the requesting page is shown with the
        // message and nothing is read or written.
        if (!GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "delete_answer", ((GTPUser) data.getUser()).getEntities())) {
            data.setMessage(Localization.getGTPString(language,"DELETEANSWER_NOMODIFYPERM"));
            data.setScreen(data.getScreen());
            return;
        }

        // -1 is both the getTemp default for an unset value and the "no selection" marker; a
        // stored null is rejected as well.
        Integer answer_id = (Integer)data.getUser().getTemp("answer_id", new Integer(-1));
        if (answer_id == null || answer_id.intValue() == -1) {
            data.setMessage(Localization.getGTPString(language,"DELETEANSWER_NOVALIDSELECTION"));
            return;
        }

        Connection connection = PoolBrokerService.getConnection();
        TableDataSet tds = null;
        try {

            // Find the answer
        KeyDef keyDef = (new KeyDef()).addAttrib("answer_id");
        // Keying on answer_id lets rec.save() write the change back as an update of that one row.
        tds = new TableDataSet(connection, "gtp_answer", keyDef);

            // Create a where clause that restricts the answer's answer_id to the one
            // we're looking for, AND to the company that is logged in.
        int company_id = ((GTPUser) data.getUser()).getCompanyId();
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(" answer_id="); whereClause.append(answer_id);
        whereClause.append(" and question_id in ( ");
        whereClause.append(" select gtp_question.question_id ");
        whereClause.append(" from gtp_question, gtp_topic, gtp_faq, gtp_customer_bank ");
        whereClause.append(" where gtp_question.topic_id = gtp_topic.topic_id ");
        whereClause.append(" and gtp_faq.faq_id = gtp_topic.faq_id ");
        whereClause.append(" and gtp_faq.project_id = gtp_customer_bank.project_id ");
        whereClause.append(" and (gtp_customer_bank.customer_id = "); whereClause.append(company_id); whereClause.append(" ");
        // The first closing parenthesis ends the customer/bank OR group and the second ends the IN
        // subquery. For example, answer 42 and company 7 give " answer_id=42 and question_id in (
        // ... and (gtp_customer_bank.customer_id = 7  or gtp_customer_bank.bank_id = 7 )) ".
        whereClause.append(" or gtp_customer_bank.bank_id = "); whereClause.append(company_id);  whereClause.append(" )) ");

        tds.where(whereClause.toString());

            // Fetch the record
            tds.fetchRecords(1);
            // At most one record is fetched, so size 1 means the answer exists and belongs to the
            // company; a missing answer or one of another company gives 0.
            if (tds.size() == 1) {
                Record rec = tds.getRecord(0);
                    // Set the answer to deleted
                rec.setValue("deleted", "Y");

                    // Save the answer
                int userId = data.getUser().getId();
                // Fall back to user 1 when no user id is set
                if (userId == -1) userId = 1;
                rec.setValue("modified_by", userId);
                rec.setValue("deleted_by", userId);
                rec.setValue("modified_date", new Date());
                rec.save();

            } else {
                data.setMessage(Localization.getGTPString(language,"DELETEANSWER_NOTFOUND"));
                return;
            }
        } finally {
            // Also runs on the not-found return and on any exception, closing the data set before
            // the pooled connection is released.
            if (tds != null) tds.close();
            PoolBrokerService.releaseConnection(connection);
        }

            // Success!
        data.setMessage(Localization.getGTPString(language,"DELETEANSWER_DELETED"));
    }
}
