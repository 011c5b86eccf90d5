package com.oblatro.portal.crm.actions;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.workingdogs.village.QueryDataSet;
import com.workingdogs.village.Record;

import java.sql.Connection;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

/**
 * Note: SetFaq is called by "SetAll" within this folder
 */
public class SetFaq extends Action
{
    /*
    The purpose of this action is to store out of the parameters the faq_id of the selected faq,
    and also to load one of the user temp values (faq_value)
     */

    public void doPerform(RunData data) throws Exception
    {
        int company_id = ((GTPUser) data.getUser()).getCompanyId();
        // A missing or non-positive faq_id leaves every temp unchanged.
        int faq_id = data.getParameters().getInt("faq_id", 0);
        String faq_value = "";
        if ( faq_id > 0 )
        {
                    // connect to database (retrieve an entry from the faq-table)
            Connection connection = PoolBrokerService.getConnection();
            StringBuilder sql = new StringBuilder();
            sql.append("select gtp_faq.faq_value");
            sql.append(" from gtp_faq");
            // Restricts the FAQ to projects where the company is the customer or the bank, so an
            // FAQ of another company finds no row.
            sql.append(" where gtp_faq.faq_id="); sql.append(faq_id);
            sql.append(" and gtp_faq.project_id in ( ");
            sql.append(" select project_id ");
            sql.append(" from gtp_customer_bank ");
            sql.append(" where customer_id = "); sql.append(company_id);  sql.append(" ");
            sql.append(" or bank_id = "); sql.append(company_id); sql.append(" ) ");

            QueryDataSet qds = null;
            try {
                qds = new QueryDataSet(connection, sql.toString());
                    // fetch the first record
                qds.fetchRecords(1);
                // No row leaves the previous faq_id, faq_value and lower temps as they were.
                if (qds.size() > 0)
                {
                        // retrieve faq_value
                    Record rec = qds.getRecord(0);
                    // Column 1 is the only selected column, faq_value.
                    faq_value = rec.getValue(1).asString();

                        // store the values in the user context (now taken from the database table)
                    data.getUser().setTemp("faq_id",new Integer(faq_id));
                    data.getUser().setTemp("faq_value", faq_value);
                        // The topic and question should NOT be set yet.
                        // If the user is sitting on a topic page, and changes faq, they
                        // go back to page 1 of the questions within the new faq.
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
