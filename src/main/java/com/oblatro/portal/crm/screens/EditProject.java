/*
 * Builds the edit form for one project record. doBuild resolves the project id from the session or
 * request, and sends the user back to DisplayProjects with a message when the id is absent or
 * update_project is missing. It then loads the project text, but only if the project is linked to
 * the user's company. The text prefills a textarea in a form that posts to UpdateProject, and the
 * Cancel, Delete and Save buttons depend on permissions, with their labels mirrored into the
 * session.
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

/** This class retrieves the requested project and gives the possibility to the
 * user to :
 * - delete the project
 * - save any changes in the project data
 */

public class EditProject extends CRMScreen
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

        final Integer project_id;
        // The session entry project_id is used when present, and otherwise the request parameter,
        // which falls back to -1. For example, a session holding 12 gives 12 even if the request
        // carries project_id=4.
        project_id = (Integer) data.getUser()
            .getTemp("project_id",
                     data.getParameters()
                     .getIntObject("project_id",new Integer(-1)));

        // A missing id, null or -1, ends the build here, so nothing below runs without a real id.
        if ( null == project_id || project_id.intValue() == -1 )
        {
            data.setMessage(Localization.getGTPString(language,"EDITPRJ_CHOOSETOPIC") );
            return ScreenLoader.getInstance().eval(data,"DisplayProjects");
        }

        // Security Check
         if (!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                                             "update_project",
                                             ((GTPUser) data.getUser()).getEntities()))
        {
            // Users lacking update_project on their entities get the project list with this
            // message instead of the form.
            data.setMessage(Localization.getGTPString(language,
                                                      "EDITPRJ_NOMODIFYPERM"));

            return ScreenLoader.getInstance().eval(data, "DisplayProjects");
        }

        data.setTitle(Localization.getGTPString(language,"EDITPRJ_TITLE") );

        // Query the database to get data for a selected project_id
        final StringBuilder sql = new StringBuilder();

        sql.append( "select ");
        sql.append( " gtp_project.project_value, gtp_project.display_order");
        sql.append( " from");
        sql.append( " gtp_project" );
        sql.append( " where");
        sql.append( " gtp_project.project_id=" );
        sql.append(project_id);

        // Add the Entity check
        sql.append( " and gtp_project.project_id in ( " );
        // Here the project itself must appear in gtp_customer_bank with the user's company as
        // customer or bank, and the parenthesis closes the subquery so the OR stays inside it.
        // With project 5 and company 42 this appends: and gtp_project.project_id in ( select
        // project_id from gtp_customer_bank where customer_id = 42 or bank_id = 42 ).
        sql.append( " select project_id " );
        sql.append( " from gtp_customer_bank " );
        sql.append( " where customer_id = " ).append(company_id).append(" ");
        sql.append( " or bank_id = " ).append(company_id).append(" ) " );

        final Connection con = PoolBrokerService.getConnection();
        QueryDataSet qds = null;
        String project_value = null;

        try
        {
            qds = new QueryDataSet(con, sql.toString());
            // Only the first matching row is fetched. An unknown or unlinked project leaves
            // project_value null, yet the form below is still produced.
            qds.fetchRecords(1);
            final int size = qds.size();

            if (size > 0)
            {
                // keep the current project value to prefill the form
                project_value = qds.getRecord(0).getValue("project_value").asString();

            }
        }
        finally
        {
            // The null check covers a failure while constructing the data set. The connection is
            // released whether the query succeeded or threw.
            if (qds != null)
            {
                qds.close();
            }

            PoolBrokerService.releaseConnection(con);
        }

        final Form form = new Form(new RelativeURI(data, "DisplayProjects", "UpdateProject", true).toString(), "POST");
        form.setClass( "CRM" );

        // The project id travels back to the server in this hidden field.
        form.addElement( new Input("HIDDEN", "project_id", ConvertTools.normalizeXML(project_id)) );

        final Table table = new Table().setBorder(0)
                                       .setCellPadding(0)
                                       .setCellSpacing(0);
        table.addElement( new TR().addElement( new TD( new H3(Localization.getGTPString(language,"EDITPRJ_CHANGEPRJMSG") ) ).setColSpan(2) ) );
        // The current value fills a 5-row, 80-column textarea after passing through
        // SecurityUtils.encodeHTML.
        table.addElement( new TR().addElement( new TD( new TextArea("project_value",5 ,80).setWrap("VIRTUAL").addElement( SecurityUtils.encodeHTML(project_value) ) ).setColSpan(2) ) );

        final ElementContainer orderEC = new ElementContainer();

        table.addElement( new TR().addElement( new TD(orderEC).setColSpan(2).setAlign("right")) );
        table.addElement( new TR().addElement( new TD("&nbsp;").setColSpan(2).setAlign("right")) );

        final TD tdOption = new TD();
        tdOption.addElement( new Input("submit","submit1",Localization.getGTPString(language,"EDITPRJ_CANCEL") ) );
        // Cancel appears for every user who reached this point, and its label is kept in the
        // session as submit1.
        data.getUser().setTemp("submit1",Localization.getGTPString(language,"EDITPRJ_CANCEL") );

        // Check the "delete_project" permission
        if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                                                     "delete_project",
                                                     ((GTPUser)data.getUser()).getEntities()))
        {
            // Delete and the submit2 session entry exist only with delete_project.
            tdOption.addElement( new Input("submit","submit2",Localization.getGTPString(language,"EDITPRJ_DELETE") ) );
            data.getUser().setTemp("submit2", Localization.getGTPString(language,"EDITPRJ_DELETE"));
        }

        // Check the "add_project" permission
        if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                                                     "add_project",
                                                     ((GTPUser)data.getUser()).getEntities()))
        {
            // Save and submit3 are tied to add_project, which is checked separately from
            // update_project.
            tdOption.addElement( new Input("submit","submit3",Localization.getGTPString(language,"EDITPRJ_SAVE") ) );
            data.getUser().setTemp("submit3", Localization.getGTPString(language,"EDITPRJ_SAVE"));
        }

        table.addElement( new TR().addElement( tdOption.setAlign("right").setColSpan(2)) );
        form.addElement(table);

        return form;
    }
}
