/*
 * Builds the edit form for one FAQ topic. doBuild obtains the topic id from the session or
 * request, and shows DisplayTopics with a message if the id is absent or update_topic is not
 * granted. It then loads the topic text only when the topic's FAQ belongs to a project linked to
 * the user's company. The form posts to UpdateTopic with DisplayOneTopic as its screen, and offers
 * Cancel, Delete and Save buttons by permission, storing their labels in the session.
 */
package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.workingdogs.village.QueryDataSet;

import java.sql.Connection;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Form;
import org.apache.ecs.html.H3;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.ecs.html.TextArea;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.util.RunData;

/** This class retrieves the requested topic and gives the possibility to the user
 * to :
 * - delete the topic
 * - save any changes in the topic data
 */
public class EditTopic extends CRMScreen
{
    private static final String buta = "submit1";
    private static final String butb = "submit2";
    private static final String butc = "submit3";

    public ConcreteElement doBuild( final RunData data )
        throws Exception
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final int company_id = user.getCompanyId();

        // The session's topic_id wins over the request parameter, which defaults to -1. With a
        // session holding 8 and a request sending topic_id=2, the id used is 8.
        final Integer topic_id
            = (Integer) data.getUser()
                               .getTemp("topic_id",
                             data.getParameters()
                             .getIntObject("topic_id",new Integer(-1)));

        // A null or -1 id returns the topic list with a message, so no query ever runs with a
        // placeholder id.
        if ( null == topic_id || topic_id.intValue() == -1 )
        {
            data.setMessage(Localization.getGTPString(language,"EDITTOPIC_NOVALIDTOPIC") );
            return ScreenLoader.getInstance().eval(data,"DisplayTopics");
        }

        // Security Check
         if (!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                                             "update_topic",
                                             ((GTPUser) data.getUser()).getEntities()))
        {
            // Lacking update_topic leads back to the topic list instead of the form.
            data.setMessage(Localization.getGTPString(language,"EDITTOPIC_NOMODIFYPERM"));
            return ScreenLoader.getInstance().eval(data, "DisplayTopics");
        }

        data.setTitle(Localization.getGTPString(language,"EDITTOPIC_TITLE") );

        // Query the database to get data for a selected topic_id
        final StringBuilder sql = new StringBuilder();
        sql.append( "select gtp_topic.topic_value, gtp_topic.display_order" );
        sql.append( " from gtp_topic, gtp_faq" );
        sql.append( " where gtp_topic.topic_id=" ).append(topic_id);
        // The topic is joined to its FAQ because the project id used by the entity check lives on
        // gtp_faq.
        sql.append( " and gtp_faq.faq_id=gtp_topic.faq_id" );

        // Add the Entity check
        sql.append( " and gtp_faq.project_id in ( " );
        // The subquery accepts only projects where the user's company is customer or bank, and its
        // closing parenthesis keeps the OR contained. Topic 8 and company 42 give: and
        // gtp_faq.project_id in ( select project_id from gtp_customer_bank where customer_id = 42
        // or bank_id = 42 ).
        sql.append( " select project_id " );
        sql.append( " from gtp_customer_bank " );
        sql.append( " where customer_id = " ).append(company_id).append(" ");
        sql.append( " or bank_id = " ).append(company_id).append(" ) " );

        final Connection con = PoolBrokerService.getConnection();
        QueryDataSet qds = null;
        String topic_value = null;

        try
        {
            qds = new QueryDataSet(con, sql.toString());
            // A single row is fetched at most. If none matches because the id, its FAQ or the
            // project link is missing, topic_value stays null and rendering continues.
            qds.fetchRecords(1);
            final int size = qds.size();

            if (size > 0)
            {
                // keep the current topic value to prefill the form
                topic_value = qds.getRecord(0).getValue("topic_value").asString();
            }
        }
        finally
        {
            // The data set may be null if creating it threw. The pooled connection is released on
            // every exit from the try block.
            if (qds != null)
            {
                qds.close();
            }

            PoolBrokerService.releaseConnection(con);
        }

        // The post target names DisplayOneTopic, unlike the DisplayTopics screen used by the early
        // returns above.
        final Form form = new Form(new RelativeURI(data, "DisplayOneTopic", "UpdateTopic", true).toString(), "POST");
        form.setClass( "CRM" );
        
        // The topic id returns to the server through this hidden input.
        form.addElement( new Input("HIDDEN", "topic_id", ConvertTools.normalizeXML(topic_id)) );

        final Table table = new Table().setBorder(0)
                                       .setCellPadding(0)
                                       .setCellSpacing(0);
        
        table.addElement( new TR().addElement( new TD( new H3(Localization.getGTPString(language,"EDITTOPIC_CHANGETOPICMSG") ) ).setColSpan(2) ) );
        // The current topic text, encoded by SecurityUtils.encodeHTML, fills a 5-row, 80-column
        // textarea.
        table.addElement( new TR().addElement( new TD( new TextArea("topic_value",5 ,80).setWrap("VIRTUAL").addElement( SecurityUtils.encodeHTML(topic_value) ) ).setColSpan(2) ) );
        
        final ElementContainer orderEC = new ElementContainer();
        
        table.addElement( new TR().addElement( new TD(orderEC).setColSpan(2).setAlign("right")) );
        table.addElement( new TR().addElement( new TD("&nbsp;").setColSpan(2).setAlign("right")) );
        
        final TD tdOption = new TD();
        tdOption.addElement( new Input("submit","submit1",Localization.getGTPString(language,"EDITTOPIC_CANCEL") ) );
        // Cancel is always rendered, and its label is put in the session as submit1.
        data.getUser().setTemp("submit1",Localization.getGTPString(language,"EDITTOPIC_CANCEL") );

        // Check the "delete_topic" permission
        if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                                                     "delete_topic",
                                                     ((GTPUser)data.getUser()).getEntities()))
        {
            // The Delete button and submit2 depend on delete_topic.
            tdOption.addElement( new Input("submit","submit2",Localization.getGTPString(language,"EDITTOPIC_DELETE") ) );
            data.getUser().setTemp("submit2", Localization.getGTPString(language,"EDITTOPIC_DELETE"));
        }

        // Check the "add_topic" permission
        if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                                                     "add_topic",
                                                     ((GTPUser)data.getUser()).getEntities()))
        {
              // Save and submit3 depend on add_topic, which is checked independently of
              // update_topic.
              tdOption.addElement( new Input("submit","submit3",Localization.getGTPString(language,"EDITTOPIC_SAVE") ) );
              data.getUser().setTemp("submit3", Localization.getGTPString(language,"EDITTOPIC_SAVE"));
        }

        table.addElement( new TR().addElement( tdOption.setAlign("right").setColSpan(2)) );
        form.addElement(table);

        return form;
    }
}
