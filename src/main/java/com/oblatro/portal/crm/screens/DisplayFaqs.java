/*
 * Renders the FAQs of one chosen project, limited to projects linked to the user's company as
 * customer or bank. The project id is taken from the session's temporary storage first and the
 * request parameter second. Without a valid id the request goes to the main menu with a message.
 * For a valid project, it clears any stored topic and FAQ choices, queries the non-deleted FAQs,
 * and builds a numbered table linking each one to DisplayTopics, with modify and add links shown
 * by permission. The data set and connection are released in a finally block once the query
 * starts.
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

public class DisplayFaqs extends CRMScreen
{

    /**
     * Path-info keys passed on to the topic, edit and new-FAQ screens so they know the current
     * selection.
     */
    private static final String FAQ_ID      = "faq_id";
    private static final String PROJECT_ID  = "project_id";

    public ConcreteElement doBuild(RunData data) throws Exception
    {
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        int company_id = user.getCompanyId();

        data.setTitle(Localization.getGTPString(language,
                "DISPLAYFAQS_TITLE"));

        boolean showEdit = false;

        // getTemp returns the stored session value if there is one, and otherwise this default,
        // which is the request parameter or -1. For example, session 7 and request 9 give 7, and
        // neither gives -1. The cast expects an Integer to be stored.
        Integer project_id = (Integer)data.getUser().getTemp(PROJECT_ID,
                data.getParameters().getIntObject(PROJECT_ID, new Integer(-1)));

        // Set to true here, so the edit and add links below depend only on their permission
        // checks.
        showEdit = true;

        // The view check comes after the id is read but before it is used.
        if (!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                "view_faq",
                ((GTPUser)data.getUser()).getEntities()))
        {
            data.setMessage(Localization.getGTPString(language,
                    "DISPLAYFAQS_NOVIEWPERM"));
            return ScreenLoader.getInstance().eval(data,
                    TurbineResources.getString("screen.homepage"));
        }

        // Both null and the -1 default mean no project was chosen, which sends the request to the
        // else branch at the end.
        if (project_id != null && project_id.intValue() != -1)
        {
            // Clears the deeper selections so that screens reading these keys from the session,
            // such as DisplayOneTopic, fall back to request parameters instead of choices made
            // under another project.
            data.getUser().removeTemp("topic_id");
            data.getUser().removeTemp("topic_value");
            data.getUser().removeTemp("faq_id");
            data.getUser().removeTemp("faq_value");

            Div container = new Div();
            container.setClass("CRM");
            container.addElement(new P());
            container.addElement( NavigationLoader.getInstance().eval(data, "TopBar"));
            container.addElement(new P());
            container.addElement(new Font()
                    .addElement(Localization.getGTPString(language,
                    "DISPLAYFAQS_CHOOSEFAQMSG"))
                    .setSize(4));
            container.addElement(new P());

            // Joins projects to their FAQs, keeps the given project's non-deleted FAQs, and
            // requires the project to be linked to the company. For project 7 and company 12 it
            // contains "gtp_faq.project_id=7" and "customer_id = 12 or bank_id = 12". Results are
            // ordered by faq_id.
            StringBuilder sql = new StringBuilder();

            sql.append("select gtp_faq.faq_id, gtp_faq.faq_value, gtp_faq.released");
            sql.append(" from gtp_project, gtp_faq");
            sql.append(" where gtp_project.project_id = gtp_faq.project_id");
            sql.append(" and gtp_faq.project_id=");
            sql.append(project_id);
            sql.append(" and gtp_faq.deleted='N'");
            sql.append(" and gtp_project.project_id in ( ");
            sql.append(" select project_id ");
            sql.append(" from gtp_customer_bank ");
            sql.append(" where customer_id = " + company_id + " ");
            sql.append(" or bank_id = " + company_id + " ) ");
            sql.append(" order by");
            sql.append(" gtp_faq.faq_id ");

            Connection con = PoolBrokerService.getConnection();
            // Starts as null so the finally block can tell whether the data set was ever created.
            QueryDataSet qds = null;
            int size = 0;

            String colorTableBackground =
                    ColorResourceProvider.getBackGroundMenu();
            Table faq_table = new Table()
                    .setBorder(0)
                    .setCellSpacing(0)
                    .setCellPadding(0)
                    .setWidth("70%");
            try
            {
                qds =  new QueryDataSet(con, sql.toString());
                qds.fetchRecords();
                size = qds.size();

                int counter = 1;
                for(int i = 0; i < size; i++)
                {
                    int faq_id = qds.getRecord(i).getValue("faq_id").asInt();
                    String faq_value = qds.getRecord(i).getValue("faq_value").asString();

                    TR htmlTR = new TR();
                    TD htmlTD = new TD();

                    htmlTD.setWidth("75%");
                    htmlTD.addElement(counter + ". ");
                    // Each FAQ link carries both the project and FAQ ids to DisplayTopics.
                    TurbineURI uri = new TurbineURI(data, "DisplayTopics", "SetAll");
                    uri.addPathInfo(PROJECT_ID, project_id);
                    uri.addPathInfo(FAQ_ID, faq_id);
                    htmlTD.addElement(new A()
                            .setHref(uri.getRelativeLink())
                            .addElement(SecurityUtils.encodeHTML(faq_value)));
                    htmlTR.addElement(htmlTD);

                    // The modify link needs update_faq and leads to EditFaq with both ids.
                    if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                            "update_faq",
                            ((GTPUser)data.getUser()).getEntities()) && showEdit)
                    {
                        uri = new TurbineURI(data, "EditFaq", "SetAll");
                        uri.addPathInfo(PROJECT_ID, project_id);
                        uri.addPathInfo(FAQ_ID, faq_id);
                        htmlTR.addElement(new TD().addElement(new A()
                                .setHref(uri.getRelativeLink())
                                .addElement(Localization.getGTPString(language,
                                "DISPLAYFAQS_MODIFY"))));
                    }
                    faq_table.addElement(htmlTR);
                    counter++;
                }
            }
            finally
            {
                // qds is still null here if the QueryDataSet constructor threw, so there is
                // nothing to close.
                if (qds != null)
                    qds.close();
                PoolBrokerService.releaseConnection(con);
            }
            Table table = new Table()
                    .setBorder(1)
                    .setBgColor(colorTableBackground)
                    .setWidth("100%")
                    .setCellPadding(25)
                    .setCellSpacing(1);

            // Unlike the project list, an empty result still shows the bordered table, with the
            // localized no-FAQ text in its single cell.
            if (size > 0)
            {
                container.addElement( table.addElement(new TR()
                        .addElement(new TD(faq_table))));
            }
            else
            {
                container.addElement( table.addElement(new TR()
                        .addElement(new TD(
                        Localization.getGTPString(language,
                        "DISPLAYFAQS_NOFAQ")))));
            }

            // The new-FAQ link passes the project id, so the new entry can be tied to this
            // project.
            if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                    "add_faq",
                    ((GTPUser)data.getUser()).getEntities()) && showEdit)
            {
                TurbineURI uri = new TurbineURI(data, "NewFaq", "SetAll");
                uri.addPathInfo(PROJECT_ID, project_id);
                container.addElement(new P());
                container.addElement(new A()
                        .setHref(uri.getRelativeLink())
                        .addElement(Localization.getGTPString(language,
                        "DISPLAYFAQS_ADDNEWFAQ")));
            }

            container.addElement(new P());
            // The footer is added only when the navigation returns something.
            ConcreteElement bottomNavJyve = NavigationLoader.getInstance().eval(data, "OptionsFooter");
            if (bottomNavJyve != null)
                container.addElement(bottomNavJyve);

            return container;
        }
        else
        {
            // Reached when no valid project id was found in the session or the request.
            data.setMessage(Localization.getGTPString(language,
                    "DISPLAYFAQS_NOVALIDPRJ"));
            return ScreenLoader.getInstance().eval(data, "MainMenu");
        }
    }
}
