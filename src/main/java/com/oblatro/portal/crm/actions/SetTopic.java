package com.oblatro.portal.crm.actions;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.workingdogs.village.QueryDataSet;
import com.workingdogs.village.Record;

import java.sql.Connection;

import org.apache.turbine.modules.Action;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.RunData;

/**
 * Note: SetTopic is called by "SetAll" within this folder
 */
public class SetTopic extends Action
{
    /*
    The purpose of this action is to store out of the parameters the topic_id of the selected topic,
    and also to load one of the user temp values (topic_value)
     */
    public void doPerform(RunData data) throws Exception
    {
        int company_id = ((GTPUser) data.getUser()).getCompanyId();
        // A missing or non-positive topic_id leaves every temp unchanged.
        int topic_id = data.getParameters().getInt("topic_id", 0);
        String topic_value = "";
        if ( topic_id > 0 )
        {
                // connect to database (retrieve an entry from the topic-table)
            Connection connection = PoolBrokerService.getConnection();
            StringBuilder sql = new StringBuilder();
            sql.append("select gtp_topic.topic_value");
            sql.append(" from gtp_topic, gtp_faq");
            sql.append(" where gtp_topic.topic_id="); sql.append(topic_id);
            // The topic is reached through its FAQ, and the FAQ's project must belong to the
            // company as customer or bank.
            sql.append(" and gtp_faq.faq_id=gtp_topic.faq_id");
            sql.append(" and gtp_faq.project_id in ( ");
            sql.append(" select project_id ");
            sql.append(" from gtp_customer_bank ");
            sql.append(" where customer_id = "); sql.append(company_id); sql.append(" ");
            sql.append(" or bank_id = "); sql.append(company_id); sql.append(" ) ");

            QueryDataSet qds = null;
            try {
                qds = new QueryDataSet(connection, sql.toString());
                // fetch the first record
                qds.fetchRecords(1);
                // No row, meaning the topic is unknown or belongs to another company, leaves the
                // previous topic temps as they were.
                if (qds.size() > 0)
                {
                        // retrieve topic_value
                        Record rec = qds.getRecord(0);
                        // Column 1 is the only selected column, topic_value.
                        topic_value = rec.getValue(1).asString();

                        // store the values in the user context (now taken from the database table)
                    data.getUser().setTemp("topic_id",new Integer(topic_id));
                    data.getUser().setTemp("topic_value",topic_value);

                        // Changing topic should reset the question
                    ActionLoader.getInstance().exec(data,"SetQuestion");
                }
            } finally {
                if (qds != null) qds.close();
                PoolBrokerService.releaseConnection(connection);
            }
        }

    }
}
