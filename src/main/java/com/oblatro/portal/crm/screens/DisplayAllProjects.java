/*
 * Lists the non-deleted projects linked to the user's company, as either customer or bank, as a
 * numbered table of links. After the view permission check it runs one query on a pooled
 * connection and builds one row per project. Each row gets a modify link or a release link only
 * when the user holds the matching permission. It then adds either the table or a notice, an
 * optional add-project link, and the options footer. The connection is released in the catch if
 * the query cannot be opened, and otherwise in the finally after the rows are read.
 */
package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.workingdogs.village.QueryDataSet;

import java.sql.Connection;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.modules.NavigationLoader;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.services.resources.TurbineResources;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;

public class DisplayAllProjects extends CRMScreen
{
    /**
     * Path-info key that every generated link carries, so the target screen receives the chosen
     * project.
     */
    private static final String PROJECT_ID  = "project_id";

    /**
     * Without view permission, this returns the configured homepage screen instead of the list and
     * leaves a localized message on the request.
     */
    public ConcreteElement doBuild(RunData data) throws Exception
    {
        String language = ((GTPUser)data.getUser()).getLanguage();
        // The company id decides which projects the query below lets through.
        int company_id = ((GTPUser)data.getUser()).getCompanyId();

        data.setTitle(Localization.getGTPString(language,
                "DISPLAYPROJECTS_TITLE"));

        // Each check uses the user's ACL and entities. The same check guards the update, delete
        // and add links below, so each link appears only for its own permission.
        if (!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                "view_project",
                ((GTPUser)data.getUser()).getEntities()))
        {
            data.setMessage(Localization.getGTPString(language,
                    "DISPLAYPROJECTS_NOVIEWPERM"));
            return ScreenLoader.getInstance().eval(data,
                    TurbineResources.getString("screen.homepage"));
        }

        Div container = new Div();
        container.setClass("CRM");
        container.addElement(new P());
        container.addElement(new Font()
                .addElement(Localization.getGTPString(language,
                        "DISPLAYPROJECTS_CHOOSEPRJMSG")));
        container.addElement(new P());

        // The subquery keeps a project only when some gtp_customer_bank row names the company as
        // customer or bank. For company 12 it reads "customer_id = 12 or bank_id = 12". company_id
        // is an int, so only digits are concatenated. Rows are ordered by id, then value.
        StringBuilder sql = new StringBuilder();

        sql.append("select gtp_project.project_id, gtp_project.project_value, gtp_project.released");
        sql.append(" from gtp_project");
        sql.append(" where gtp_project.deleted='N'");
        sql.append(" and gtp_project.project_id in ( ");
        sql.append(" select project_id ");
        sql.append(" from gtp_customer_bank ");
        sql.append(" where customer_id = " + company_id + " ");
        sql.append(" or bank_id = " + company_id + " ) ");
        sql.append(" order by gtp_project.project_id ,gtp_project.project_value");

        // A pooled connection that must be handed back with releaseConnection on the paths below.
        Connection connection = PoolBrokerService.getConnection();
        QueryDataSet qds;
        try
        {
            qds = new QueryDataSet(connection, sql.toString());
        }
        catch (Exception e)
        {
            // There is no data set to close yet, so only the connection is returned before the
            // exception is rethrown.
            PoolBrokerService.releaseConnection(connection);
            throw e;
        }
        // Declared outside the try so the code after the finally can choose between the table and
        // the notice.
        int size = 0;

        String colorTableBackground =
            ColorResourceProvider.getBackGroundMenu();
        Table project_table = new Table()
               .setBorder(0)
               .setCellSpacing(0)
               .setCellPadding(0)
               .setWidth("70%");

        try
        {
            qds.fetchRecords();
            size = qds.size();

            // Numbering shown to the user starts at 1, so the row at index 2 is labelled "3. ".
            int counter = 1;
            for(int i = 0; i < size; i++)
            {
                int project_id = qds.getRecord(i).getValue("project_id").asInt();
                String project_value = qds.getRecord(i).getValue("project_value").asString();

                TR htmlTR = new TR();
                TD htmlTD = new TD();

                htmlTD.setWidth("75%");
                htmlTD.addElement(counter + ". ");
                // The project name links to DisplayFaqs with the SetAll action, and the project id
                // is sent as path info. DisplayFaqs reads it under the same key.
                TurbineURI uri = new TurbineURI(data, "DisplayFaqs", "SetAll");
                uri.addPathInfo(PROJECT_ID, project_id);
                htmlTD.addElement(new A()
                                .setHref(uri.getRelativeLink())
                                .addElement(SecurityUtils.encodeHTML(project_value)));
                htmlTR.addElement(htmlTD);


                if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                        "update_project",
                        ((GTPUser)data.getUser()).getEntities()))
                {
                    uri = new TurbineURI(data, "EditProject", "SetAll");
                    uri.addPathInfo(PROJECT_ID, project_id);
                    htmlTR.addElement(new TD().addElement(new A()
                            .setHref(uri.getRelativeLink())
                            .addElement(Localization.getGTPString(language,
                            "DISPLAYPROJECTS_MODIFY"))));
                }

                if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                        "delete_project",
                        ((GTPUser)data.getUser()).getEntities()))
                {
                    // Releasing needs delete_project, and the link goes to the DisplayProjects
                    // screen with the ReleaseProject action.
                    uri = new TurbineURI(data, "DisplayProjects", "ReleaseProject");
                    uri.addPathInfo(PROJECT_ID, project_id);
                    htmlTR.addElement(new TD().addElement(new A()
                            .setHref(uri.getRelativeLink())
                            .addElement(Localization.getGTPString(language,
                            "DISPLAYPROJECTS_RELEASE"))));
                }
                project_table.addElement(htmlTR);
                counter++;
            }
        }
        finally
        {
            // Runs whether row building finishes or throws, so the data set is closed and the
            // connection goes back to the pool either way.
            qds.close();
            PoolBrokerService.releaseConnection(connection);
        }
        // The bordered outer table is used only when there are rows to wrap.
        Table table = new Table()
            .setBorder(1)
            .setBgColor(colorTableBackground)
            .setWidth("100%")
            .setCellPadding(25)
            .setCellSpacing(1);

        // With zero rows, a localized div with class "notice" replaces the table.
        if (size > 0)
        {
            container.addElement( table.addElement(new TR()
                    .addElement(new TD(project_table))));
        }
        else
        {
            Div notice = new Div()
                    .addElement(Localization.getGTPString(language,
                    "DISPLAYPROJECTS_NOPRJ"));
            notice.setClass("notice");
            container.addElement(notice);
        }

        // The add link depends only on add_project, not on whether any projects were found.
        if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                "add_project",
                ((GTPUser)data.getUser()).getEntities()))
        {
            container.addElement(new P());
            container.addElement(new A()
                    .setHref(new TurbineURI(data, "NewProject").getRelativeLink())
                    .addElement(Localization.getGTPString(language,
                    "DISPLAYPROJECTS_ADDNEWPRJ")));
        }

        container.addElement(new P());
        // The footer navigation may come back null, and in that case it is simply left out.
        ConcreteElement bottomNavJyve = NavigationLoader.getInstance().eval(data, "OptionsFooter");
        if (bottomNavJyve != null)
            container.addElement(bottomNavJyve);

        return container;
    }

}
