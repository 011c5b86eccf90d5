/*
 * Marks one question as deleted after an audit call and a "delete_question" permission check,
 * taking the question id from the user's temp value "question_id". A keyed TableDataSet loads the
 * row only if the question's topic belongs to an FAQ whose project is linked to the user's company
 * as customer or bank. The row's deleted, deleted_by, modified_by and modified_date columns are
 * then set and saved. Each outcome sets a localized message.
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
 *  Delete a question (sets its status to 'deleted' = 'Y')
 */
public class DeleteQuestion extends Action
{
    public void doPerform(RunData data) throws Exception
    {
        String language = ((GTPUser)data.getUser()).getLanguage();
        Audit.audit(data, "Y");

        if (!GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "delete_question", ((GTPUser) data.getUser()).getEntities())) {
            data.setMessage(Localization.getGTPString(language,"DELETEQUESTION_NOMODIFYPERM"));
            // Keeps the requesting screen, unlike the no-selection case below, which switches
            // screens.
            data.setScreen(data.getScreen());
            return;
        }

            // If not valid, set the screen to DisplayOneTopic
        Integer question_id = (Integer)data.getUser().getTemp("question_id", new Integer(-1));
        // -1 is the getTemp default, so a session without a selected question lands here.
        if (question_id == null || question_id.intValue() == -1) {
            data.setMessage(Localization.getGTPString(language,"DELETEQUESTION_NOVALIDSELECTION"));
            data.setScreen("DisplayOneTopic");
            return;
        }

            // Connect to the database
        Connection connection = PoolBrokerService.getConnection();
        TableDataSet tds = null;
        try {

            // Find the question
        KeyDef keyDef = (new KeyDef()).addAttrib("question_id");
        // The key on question_id makes rec.save() an update of exactly this row.
        tds = new TableDataSet(connection, "gtp_question", keyDef);

            // Create a where clause that restricts the question's question_id to the one
            // we're looking for, AND to the company that is logged in.
        int company_id = ((GTPUser)data.getUser()).getCompanyId();
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(" question_id="); whereClause.append(question_id);
        whereClause.append(" and topic_id in ( ");
        whereClause.append(" select gtp_topic.topic_id ");
        whereClause.append(" from gtp_topic, gtp_faq, gtp_customer_bank ");
        whereClause.append(" where gtp_faq.faq_id = gtp_topic.faq_id ");
        whereClause.append(" and gtp_faq.project_id = gtp_customer_bank.project_id ");
        whereClause.append(" and (gtp_customer_bank.customer_id = "); whereClause.append(company_id); whereClause.append(" ");
        // The two closing parentheses end the customer/bank OR group and then the IN subquery. For
        // example, question 9 and company 7 give " question_id=9 and topic_id in ( ... and
        // (gtp_customer_bank.customer_id = 7  or gtp_customer_bank.bank_id = 7 )) ".
        whereClause.append(" or gtp_customer_bank.bank_id = "); whereClause.append(company_id);  whereClause.append(" )) ");
        tds.where(whereClause.toString());

                // Fetch the only matching record
            tds.fetchRecords(1);
            // Only one record is fetched. Size 0 covers both a missing question and one outside
            // the company's projects, and both get the same not-found message.
            if (tds.size() == 1) {
                Record rec = tds.getRecord(0);
                    // Set the question to deleted
                rec.setValue("deleted", "Y");
                    // Save the question
                int userId = data.getUser().getId();
                // Fall back to user 1 when no user id is set
                if (userId == -1) userId = 1;
                rec.setValue("modified_by", userId);
                rec.setValue("deleted_by", userId);
                rec.setValue("modified_date", new Date());
                rec.save();
            } else {
                data.setMessage(Localization.getGTPString(language,"DELETEQUESTION_NOTFOUND"));
                return;
            }
        } finally {
            if (tds != null) tds.close();
            // Executes on the not-found return and on exceptions as well, so the pooled connection
            // is always released.
            PoolBrokerService.releaseConnection(connection);
        }

        // Success!
        data.setMessage(Localization.getGTPString(language,"DELETEQUESTION_DELETED"));
    }
}
