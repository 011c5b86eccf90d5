/*
 * Shows a single topic of an FAQ after resolving the project, FAQ and topic ids in that order.
 * Each id comes from session temporary storage first, then the request parameter, and defaults to
 * -1. A missing id sends the request back one level, to the main menu, DisplayFaqs or
 * DisplayTopics, with a localized message. With all three ids present, it builds a query for that
 * topic and passes it, together with the one table cell, to DisplayTopics.buildTopicTree.
 * Add-question and modify-topic links follow when the user has the matching permission.
 */
package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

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

public class DisplayOneTopic extends CRMScreen
{
    /**
     * Path-info keys carried by the links below, which send the full project, FAQ and topic
     * selection.
     */
    private static final String FAQ_ID      = "faq_id";
    private static final String TOPIC_ID    = "topic_id";
    private static final String PROJECT_ID  = "project_id";

    public ConcreteElement doBuild(RunData data) throws Exception
    {
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        int company_id = user.getCompanyId();

        data.setTitle(Localization.getGTPString(language,
                "DISPLAYONETOPIC_TITLE"));

        // A stored session value wins over the request parameter. With neither present, the result
        // is -1.
        Integer project_id = (Integer)data.getUser().getTemp(PROJECT_ID,
                data.getParameters().getIntObject(PROJECT_ID, new Integer(-1)));

        // The view check happens before any of the ids are checked.
        if (!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                "view_topic",
                ((GTPUser)data.getUser()).getEntities()))
        {
            data.setMessage(Localization.getGTPString(language,
                    "DISPLAYTOPICS_NOVIEWPERM"));
            return ScreenLoader.getInstance().eval(data, TurbineResources.getString("screen.homepage"));
        }

        // Null or -1 means no project, so the request falls back to the main menu.
        if (project_id == null || project_id.intValue() == -1)
        {
            data.setMessage(Localization.getGTPString(language,
                    "DISPLAYONETOPIC_NOVALIDPRJ"));
            return ScreenLoader.getInstance().eval(data, "MainMenu");
        }
        else
        {
            // The FAQ id is looked up only once a project is known, with the same
            // session-then-parameter order.
            Integer faq_id = (Integer)data.getUser().getTemp(FAQ_ID,
                    data.getParameters().getIntObject(FAQ_ID, new Integer(-1)));
            if (faq_id == null || faq_id.intValue() == -1)
            {
                data.setMessage(Localization.getGTPString(language,
                        "DISPLAYONETOPIC_NOVALIDFAQTOPIC"));
                // DisplayFaqs reads the same project id and clears the stored topic and FAQ
                // choices, so it shows the FAQ list for that project.
                return ScreenLoader.getInstance().eval(data, "DisplayFaqs");
            }
            else
            {
                // The topic id is resolved last, after both outer ids are valid.
                Integer topic_id = (Integer)data.getUser().getTemp(TOPIC_ID,
                        data.getParameters().getIntObject(TOPIC_ID, new Integer(-1)));

                if (topic_id == null || topic_id.intValue() == -1)
                {
                    data.setMessage(Localization.getGTPString(language,
                            "DISPLAYONETOPIC_NOVALIDTOPIC"));
                    // With no topic chosen, the request falls back to the topic list of the
                    // current FAQ.
                    return ScreenLoader.getInstance().eval(data, "DisplayTopics");
                }
                else
                {
                    Div container = new Div();
                    container.setClass("CRM");
                    container.addElement(new P());
                    container.addElement(NavigationLoader.getInstance().eval(data, "TopBar"));
                    container.addElement(new P());
                    container.addElement(new Font()
                        .addElement(Localization.getGTPString(language,
                        "DISPLAYONETOPIC_CHOOSEQUESTIONFROMTOPIC"))
                        .setSize(4));
                    container.addElement(new P());

                    // Both ids must match, so topic 5 under FAQ 3 gives "gtp_topic.topic_id=5" and
                    // "gtp_topic.faq_id=3". Both the topic and the FAQ must be non-deleted. The
                    // company restriction applies to the FAQ's project, and project_id itself is
                    // used only in the links below.
                    StringBuilder sql = new StringBuilder();

                    sql.append("select gtp_topic.topic_id, gtp_topic.topic_value, gtp_topic.released, gtp_topic.display_order ");
                    sql.append(" from gtp_topic, gtp_faq ");
                    sql.append(" where gtp_faq.faq_id=gtp_topic.faq_id");
                    sql.append(" and gtp_topic.topic_id=");
                    sql.append(topic_id);
                    sql.append(" and gtp_topic.faq_id=");
                    sql.append(faq_id);
                    sql.append(" and gtp_topic.deleted='N'");
                    sql.append(" and gtp_faq.project_id in ( ");
                    sql.append(" select project_id ");
                    sql.append(" from gtp_customer_bank ");
                    sql.append(" where customer_id = " + company_id + " ");
                    sql.append(" or bank_id = " + company_id + " ) ");
                    sql.append(" and gtp_faq.deleted='N'");

                    String colorTableBackground =
                            ColorResourceProvider.getBackGroundMenu();
                    Table table = new Table()
                            .setBorder(1)
                            .setBgColor(colorTableBackground)
                            .setWidth("100%")
                            .setCellPadding(25)
                            .setCellSpacing(1);

                    // The cell and the unfinished StringBuilder are passed to
                    // DisplayTopics.buildTopicTree, and the cell is then wrapped in the bordered
                    // table.
                    TD htmlTD = new TD();
                    DisplayTopics.buildTopicTree(data, sql, htmlTD);
                    container.addElement( table.addElement(new TR().addElement(htmlTD)));

                    // The add-question link needs add_question and goes to NewQuestion with the
                    // SetAll action and all three ids.
                    if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                        "add_question",
                        ((GTPUser)data.getUser()).getEntities()))
                    {
                        TurbineURI uri = new TurbineURI(data, "NewQuestion", "SetAll");
                        uri.addPathInfo(PROJECT_ID, project_id);
                        uri.addPathInfo(FAQ_ID, faq_id);
                        uri.addPathInfo(TOPIC_ID, topic_id);
                        container.addElement(new P());
                        container.addElement(new A()
                                .setHref(uri.getRelativeLink())
                                .addElement(Localization.getGTPString(language,
                                "DISPLAYONETOPIC_ADDNEWQUESTION")));
                    }

                    if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
                            "update_topic",
                            ((GTPUser)data.getUser()).getEntities()))
                    {
                        // EditTopic is linked without an action. A space separates this link from
                        // the add-question link when both appear.
                        TurbineURI uri = new TurbineURI(data, "EditTopic");
                        uri.addPathInfo(PROJECT_ID, project_id);
                        uri.addPathInfo(FAQ_ID, faq_id);
                        uri.addPathInfo(TOPIC_ID, topic_id);
                        container.addElement(" ");
                        container.addElement(new A()
                            .setHref(uri.getRelativeLink())
                            .addElement(Localization.getGTPString(language,
                            "DISPLAYONETOPIC_MODIFYTOPIC")));
                    }
                    container.addElement(new P());

                    // The footer is appended only when the navigation returns an element.
                    ConcreteElement  bottomNavJyve = NavigationLoader.getInstance().eval(data, "OptionsFooter");
                    if (bottomNavJyve != null)
                        container.addElement(bottomNavJyve);

                    return container;
                }
            }
        }
    }
}
