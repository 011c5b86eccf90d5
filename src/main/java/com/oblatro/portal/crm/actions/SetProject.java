package com.oblatro.portal.crm.actions;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.workingdogs.village.QueryDataSet;
import com.workingdogs.village.Record;

import java.sql.Connection;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

/**
 * Note: SetProject is called by "SetAll" within this folder
 */
public class SetProject extends Action
{
    /*
    The purpose of this action is to store out of the parameters the project_id of the selected project,
    and also to load one of the user temp values (project_value)
     */

    public void doPerform(RunData data) throws Exception
    {
        int company_id = ((GTPUser) data.getUser()).getCompanyId();
        // A missing or non-positive project_id leaves every temp unchanged.
        int project_id = data.getParameters().getInt("project_id", 0);
        String project_value = "";
        if ( project_id > 0 )
        {
                    // connect to database (retrieve an entry from the project-table)
            Connection connection = PoolBrokerService.getConnection();
            StringBuilder sql = new StringBuilder();
            sql.append("select gtp_project.project_value");
            sql.append(" from gtp_project");
            sql.append(" where gtp_project.project_id=");  sql.append(project_id);
            // The company check means a project of another company returns no row and changes
            // nothing.
            sql.append(" and gtp_project.project_id in ( ");
            sql.append(" select project_id ");
            sql.append(" from gtp_customer_bank ");
            sql.append(" where customer_id = "); sql.append(company_id); sql.append(" ");
            sql.append(" or bank_id = "); sql.append(company_id);  sql.append(" ) ");

            QueryDataSet qds = null;
            try {
                qds = new QueryDataSet(connection, sql.toString());
                    // fetch the first record
                qds.fetchRecords(1);
                // With no matching row, the previous project and lower-level temps are kept.
                if (qds.size() > 0)
                {
                        // retrieve project_value
                    Record rec = qds.getRecord(0);
                    // Column 1 is the only selected column, project_value.
                    project_value = rec.getValue(1).asString();

                        // store the values in the user context (now taken from the database table)
                    data.getUser().setTemp("project_id",new Integer(project_id));
                    data.getUser().setTemp("project_value",project_value);

                        // Changing project should reset faq, topic and question.
                        // The temp params are removed from Session, so default values are
                        // always returned for these params when get method is called.
                    data.getUser().removeTemp("faq_id");
                    data.getUser().removeTemp("faq_value");
                    data.getUser().removeTemp("topic_id");
                    data.getUser().removeTemp("topic_value");
                    data.getUser().removeTemp("question_id");
                }
            } finally {
                if (qds != null) qds.close();
                PoolBrokerService.releaseConnection(connection);
            }
        }

    }
}
