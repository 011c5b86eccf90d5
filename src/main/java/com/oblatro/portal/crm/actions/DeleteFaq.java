/*
 * Marks one FAQ as deleted after an audit call and a "delete_faq" permission check, taking the FAQ
 * id from the user's temp value "faq_id". A keyed TableDataSet loads the FAQ row only if its
 * project is linked to the user's company as customer or bank. It then sets the deleted,
 * deleted_by, modified_by and modified_date columns and saves them. Each outcome sets a localized
 * message.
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
 *  Delete an FAQ (sets its status to 'deleted' = 'Y')
 */
public class DeleteFaq extends Action
{
    public void doPerform(RunData data) throws Exception
    {
        String language = ((GTPUser)data.getUser()).getLanguage();
        Audit.audit(data, "Y");

        if (!GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "delete_faq", ((GTPUser) data.getUser()).getEntities())) {
            data.setMessage(Localization.getGTPString(language,"DELETEFAQ_NOMODIFYPERM"));
            // Setting the screen to itself shows the requesting page again with the no-permission
            // message.
            data.setScreen(data.getScreen());
            return;
        }

        Integer faq_id = (Integer)data.getUser().getTemp("faq_id", new Integer(-1));
        // -1 is the getTemp default for an unset value and counts as no selection.
        if (faq_id == null || faq_id.intValue() == -1) {
            data.setMessage(Localization.getGTPString(language,"DELETEFAQ_NOVALIDSELECTION"));
            return;
        }

        Connection connection = PoolBrokerService.getConnection();
        TableDataSet tds = null;
        try {

            // Find the FAQ
        KeyDef keyDef = (new KeyDef()).addAttrib("faq_id");
        tds = new TableDataSet(connection, "gtp_faq", keyDef);

        int company_id = ((GTPUser)data.getUser()).getCompanyId();
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("faq_id="); whereClause.append(faq_id);
        whereClause.append(" and project_id in ( ");
        whereClause.append(" select project_id ");
        whereClause.append(" from gtp_customer_bank ");
        whereClause.append(" where customer_id = "); whereClause.append(company_id); whereClause.append(" ");
        // The OR needs no parentheses here because it is the subquery's whole WHERE. For example,
        // FAQ 5 and company 7 give "faq_id=5 and project_id in (  select project_id  from
        // gtp_customer_bank  where customer_id = 7  or bank_id = 7  ) ".
        whereClause.append(" or bank_id = "); whereClause.append(company_id); whereClause.append(" ) ");
        tds.where(whereClause.toString());

                // Fetch the only matching record
            tds.fetchRecords(1);
            // A missing FAQ or one of another company gives size 0, so the not-found message is
            // shown and nothing is saved.
            if (tds.size() == 1) {
                Record rec = tds.getRecord(0);
                    // Set the FAQ to deleted
                rec.setValue("deleted", "Y");

                    // Save the FAQ
                int userId = data.getUser().getId();
                // Fall back to user 1 when no user id is set
                if (userId == -1) userId = 1;
                rec.setValue("modified_by", userId);
                rec.setValue("deleted_by", userId);
                rec.setValue("modified_date", new Date());
                rec.save();

            } else {
                data.setMessage(Localization.getGTPString(language,"DELETEFAQ_NOTFOUND"));
                return;
            }
        } finally {
            // Runs on the not-found return and on exceptions too, so the pooled connection is
            // always handed back.
            if (tds != null) tds.close();
            PoolBrokerService.releaseConnection(connection);
        }

            // Success!
        data.setMessage(Localization.getGTPString(language,"DELETEFAQ_DELETED"));
    }
}
