/*
 * Marks one project as deleted after an audit call and a "delete_project" permission check, taking
 * the project id from the user's temp value "project_id". A keyed TableDataSet loads the project
 * row only if gtp_customer_bank links that project to the user's company. The row's deleted,
 * deleted_by, modified_by and modified_date columns are then set and saved. Every exit path sets a
 * localized message in the user's language.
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
 *  Delete a project (sets its status to 'deleted' = 'Y')
 */
public class DeleteProject extends Action
{
    public void doPerform(RunData data) throws Exception
    {
        String language = ((GTPUser)data.getUser()).getLanguage();
        Audit.audit(data, "Y");

        if (!GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "delete_project", ((GTPUser) data.getUser()).getEntities())) {
            data.setMessage(Localization.getGTPString(language,"DELETEPRJ_NOMODIFYPERM"));
            // Keeps the current screen, so the user stays on the page they came from with the
            // message.
            data.setScreen(data.getScreen());
            return;
        }

        Integer project_id = (Integer)data.getUser().getTemp("project_id", new Integer(-1));
        // -1 comes back when no project was stored in the user's temp values, and it stops the
        // action before any database work.
        if (project_id == null || project_id.intValue() == -1) {
            data.setMessage(Localization.getGTPString(language,"DELETEPRJ_NOVALIDSELECTION"));
            return;
        }

        Connection connection = PoolBrokerService.getConnection();
        TableDataSet tds = null;
        try {
            // Find the project
        KeyDef keyDef = (new KeyDef()).addAttrib("project_id");
        // Keying on project_id lets rec.save() update just this project's row.
        tds = new TableDataSet(connection, "gtp_project", keyDef);

            // Create a where clause that restricts the project's project_id to the one
            // we're looking for, AND to the company that is logged in.
        int company_id = ((GTPUser)data.getUser()).getCompanyId();
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("project_id="); whereClause.append(project_id);
        whereClause.append(" and project_id in ( ");
        whereClause.append(" select project_id ");
        whereClause.append(" from gtp_customer_bank ");
        whereClause.append(" where customer_id = "); whereClause.append(company_id); whereClause.append(" ");
        // The row must match the requested id and also be one of the company's projects. For
        // example, project 3 with company 7 matches only if some gtp_customer_bank row has
        // project_id 3 and either customer_id 7 or bank_id 7.
        whereClause.append(" or bank_id = "); whereClause.append(company_id); whereClause.append(" ) ");
        tds.where(whereClause.toString());

                // Fetch the record
            tds.fetchRecords(1);
            // Size 0 means the project is missing or belongs to another company; only one record
            // is ever fetched.
            if (tds.size() == 1) {
                Record rec = tds.getRecord(0);
                    // Set the project to deleted
                rec.setValue("deleted", "Y");

                    // Save the project
                int userId = data.getUser().getId();
                // Fall back to user 1 when no user id is set
                if (userId == -1) userId = 1;
                rec.setValue("modified_by", userId);
                rec.setValue("deleted_by", userId);
                rec.setValue("modified_date", new Date());
                rec.save();

            } else {
                data.setMessage(Localization.getGTPString(language,"DELETEPRJ_NOTFOUND"));
                return;
            }
        } finally {
            // Runs on every path, including the not-found return, closing the data set and then
            // releasing the connection.
            if (tds != null) tds.close();
            PoolBrokerService.releaseConnection(connection);
        }

            // Success!
        data.setMessage(Localization.getGTPString(language,"DELETEPRJ_DELETED"));
    }
}
