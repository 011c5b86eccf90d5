/*
 * Builds the CRM page that lists a FAQ's topics, each followed by a nested list of its questions
 * with answer counts. doBuild checks view permission and reads project_id and faq_id from the
 * user's temp storage or the request. When either id is missing it sends the user to another
 * screen; otherwise it builds the topic query and hands it to buildTopicTree. buildTopicTree runs
 * that query, orders the topics and runs a second query for their questions on the same pooled
 * connection. It writes links to DisplayOneTopic and DisplayQuestionAnswer into the given cell and
 * releases the connection in a finally block on every path.
 */
package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import com.workingdogs.village.QueryDataSet;

import java.sql.Connection;
import java.util.Vector;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.OL;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.modules.NavigationLoader;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.services.resources.TurbineResources;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;

/**
 * This is the main screen of the CRM tool, all the topics are displayed.
 */

public class DisplayTopics extends CRMScreen {

    /**
     * Key for the topic id, both in request path info and in the user's temp storage.
     */
    private static final String TOPIC_ID = "topic_id";

    private static final String FAQ_ID = "faq_id";

    private static final String PROJECT_ID = "project_id";

    /**
     * Runs the given topic query and fills root with an ordered list of topic links, each followed
     * by its questions. The query must select topic_id, topic_value, released and display_order in
     * that column order, because values are read by position. Database errors propagate after both
     * data sets are closed and the connection is released.
     */
    static void buildTopicTree(RunData data, StringBuilder sql, TD root) throws Exception {

        // Prefers a project_id already held in the user's temp storage, otherwise the request
        // parameter, defaulting to -1. Here it is only copied into the links, never checked.
        Integer project_id = (Integer)data.getUser().getTemp(PROJECT_ID, data.getParameters().getIntObject(PROJECT_ID, new Integer(-1)));
        String language = ((GTPUser)data.getUser()).getLanguage();
        Connection con = PoolBrokerService.getConnection();
        DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
        QueryDataSet qds = null;
        QueryDataSet qds2 = null;
        OL topic_ol = new OL();

        try {

            qds = new QueryDataSet(con, sql.toString());
            qds.fetchRecords();
            int size = qds.size();
            // With no topics, root gets a localized notice instead of a list; the finally block
            // still returns the connection.
            if (size == 0) {

                root.addElement(new P());
                root.addElement(Localization.getGTPString(language, "DISPLAYTOPICS_NOTOPICS"));
                return ;
            };

            // Sort the elements
            Object[][] displayOrder = new Object[size][];
            for (int i = 0; i < size; i++) {

                // Village columns count from 1, so column 4 is display_order and column 2 is
                // topic_value. The key is display_order left-padded to 8 with spaces, followed by
                // the topic name: 3 and Billing give '       3Billing'. The padding keeps '
                // 3' ahead of '      12' in a text comparison, since a space sorts before any
                // digit.
                String order = new StringBuilder(String.valueOf(Utils.leftPad(qds.getRecord(i).getValue(4).asString(), 8, ' ')))
                        .append(qds.getRecord(i).getValue(2).asString()).toString();
                // Each entry pairs its key with the record's position, so the sorted order can be
                // mapped back onto qds.
                displayOrder[i] = new Object[]{order, new Integer(i)};
            }
            displayOrder = Utils.sortDisplayElements(displayOrder);

            Vector topic_ids = new Vector();
            Vector topic_values = new Vector();

            for (int i = 0; i < size; i++) {

                // The second element of each sorted entry is the original record index, so
                // topic_ids and topic_values come out in display order and stay aligned index by
                // index.
                int index = ((Integer)displayOrder[i][1]).intValue();

                topic_ids.add(qds.getRecord(index).getValue("topic_id").asString());
                topic_values.add(qds.getRecord(index).getValue("topic_value").asString());
            }

            sql = new StringBuilder();

            sql.append("select");
            // Question text is cut to its first 750 characters through the adapter. The same
            // expression is repeated in the group by clause because a grouped query may select
            // only grouped columns or aggregates.
            sql.append(" gtp_question.question_id, ").append(dbAdapter.substring("gtp_question.question_value", 1, 750)).append(" as short_question_value, gtp_question.topic_id, gtp_question.released");
            // Thanks to the left outer join, a question without answers still yields one row with
            // null answer columns. Count over a column skips nulls, so such a question shows 0.
            sql.append(" , count(gtp_answer.released) as answer_count");
            sql.append(" from");
            sql.append(" gtp_question left outer join gtp_answer on gtp_question.question_id = gtp_answer.question_id ");
            sql.append(" where gtp_question.topic_id in (");

            // Joins the topic ids with commas, so 5, 9 and 12 give '5,9,12'. The list cannot be
            // empty here, because the method has already returned when no topic was found.
            boolean comma = false;

            for (int i = 0 ; i < topic_ids.size() ; i++) {

                if (!comma) {
                    sql.append(topic_ids.get(i));
                    comma = true;
                } else {
                sql.append(",");
                    sql.append(topic_ids.get(i));
                }
            }

            sql.append(" )");
            sql.append(" and gtp_question.deleted='N' ");
            sql.append(" group by");
            sql.append(" gtp_question.question_id, ").append(dbAdapter.substring("gtp_question.question_value", 1, 750)).append(", gtp_question.topic_id");
            sql.append(" , gtp_question.released");

            // The query passes through the adapter's getQueryWithOuterJoins before it is run.
            qds2 = new QueryDataSet(con, dbAdapter.getQueryWithOuterJoins(sql.toString()));
            qds2.fetchRecords();
            size = qds2.size();

            // Sort the elements
            Object[][] displayOrder2 = new Object[size][];
            for (int i = 0; i < size; i++) {

                // Column 3 is topic_id and column 1 is question_id, both padded to 8, so questions
                // are grouped by topic and then ordered by id. Topic 5 with question 42 gives '
                // 5      42'.
                String order = new StringBuilder(String.valueOf(Utils.leftPad(qds2.getRecord(i).getValue(3).asString(), 8, ' ')))
                        .append(Utils.leftPad(qds2.getRecord(i).getValue(1).asString(), 8, ' ')).toString();
                displayOrder2[i] = new Object[]{order, new Integer(i)};
            }
            displayOrder2 = Utils.sortDisplayElements(displayOrder2);

            // Read the same way as project_id, and likewise added to every link.
            Integer faq_id = (Integer)data.getUser().getTemp(FAQ_ID, data.getParameters().getIntObject(FAQ_ID, new Integer(-1)));
            OL question_ol = null;

            // Walks the topics in display order and, for each one, scans every sorted question row
            // for a matching topic_id, so the work grows with topics times questions.
            for (int i = 0 ; i < topic_ids.size() ; i++) {

                // Link to DisplayOneTopic carrying the project, FAQ and topic ids as path info.
                TurbineURI uri = new TurbineURI(data, "DisplayOneTopic", "SetAll");
                uri.addPathInfo(PROJECT_ID, project_id);
                uri.addPathInfo(FAQ_ID, faq_id);
                uri.addPathInfo(TOPIC_ID, (String) topic_ids.get(i));

                // The topic name is HTML-encoded before it becomes link text.
                topic_ol.addElement(new LI().addElement(new A().setHref(uri.getRelativeLink()).addElement(SecurityUtils.encodeHTML((String)topic_values.get(i)))));

                question_ol = new OL();

                for (int j = 0 ; j < size ; j++) {

                    int index = ((Integer)displayOrder2[j][1]).intValue();
                    int d_question_id = qds2.getRecord(index).getValue("question_id").asInt();
                    String d_topic_id = qds2.getRecord(index).getValue("topic_id").asString();
                    String d_question_value = qds2.getRecord(index).getValue("short_question_value").asString();
                    int d_answer_count = qds2.getRecord(index).getValue("answer_count").asInt();

                    // Compares strings, matching the string ids taken from the first query.
                    if (d_topic_id.equals(topic_ids.get(i))) {
                        uri = new TurbineURI(data, "DisplayQuestionAnswer", "SetAll");
                        uri.addPathInfo(PROJECT_ID, project_id);
                        uri.addPathInfo(FAQ_ID, faq_id);
                        uri.addPathInfo(TOPIC_ID, (String)topic_ids.get(i));
                        uri.addPathInfo("question_id", d_question_id);

                        A topicAnchor = new A().setHref(uri.getRelativeLink()).addElement(SecurityUtils.encodeHTML(d_question_value));
                        // Appends the answer count in brackets, for example ' (3)'.
                        topicAnchor.addElement(new StringBuilder(" (").append(d_answer_count).append(")").toString());

                        question_ol.addElement(new LI().addElement(topicAnchor));
                        // The question list is attached to the topic list only once a question for
                        // this topic turns up, so topics without questions get no nested list.
                        topic_ol.addElement(question_ol);
                    }
                }
            }

            root.addElement(topic_ol);
            return ;

        } finally {

        // Both data sets are closed before the connection goes back to the pool; either may still
        // be null if an earlier step threw or returned.
        if (qds != null) {
        	qds.close();
        }
        if (qds2 != null) {
        	qds2.close();
        }
        PoolBrokerService.releaseConnection(con);
        }
        }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.crm.screens.CRMScreen#doBuild(org.apache.turbine.util.RunData)
     */
    @Override
    public ConcreteElement doBuild(RunData data) throws Exception{

        // get user, language and entity
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        // The company id limits the topic query below to projects where the company is the
        // customer or the bank.
        int company_id = user.getCompanyId();

        data.setTitle(Localization.getGTPString(language, "DISPLAYTOPICS_TITLE"));

        // get project_id
        Integer project_id = (Integer)data.getUser().getTemp(PROJECT_ID, data.getParameters().getIntObject(PROJECT_ID, new Integer(-1)));
        // set showedit to true
        data.getUser().setTemp("showedit", Boolean.TRUE);

        // Permission is checked before the ids, so a user without view_topic lands on DisplayFaqs
        // even when both ids are valid.
        if (!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "view_topic", ((GTPUser)data.getUser()).getEntities())) {

            data.setMessage(Localization.getGTPString(language, "DISPLAYTOPICS_NOVIEWPERM"));
            return ScreenLoader.getInstance().eval(data, "DisplayFaqs");
        };

        // A missing project leads to MainMenu, and a missing FAQ, checked below, to the home page
        // screen configured in Turbine resources.
        if ((project_id == null) || (project_id.intValue() == -1)) {

            data.setMessage(Localization.getGTPString(language, "DISPLAYTOPICS_NOVALIDPRJ"));
            return ScreenLoader.getInstance().eval(data, "MainMenu");
        }

        Integer faq_id = (Integer)data.getUser().getTemp(FAQ_ID, data.getParameters().getIntObject(FAQ_ID, new Integer(-1)));

        if ((faq_id == null) || (faq_id.intValue() == -1)) {

            data.setMessage(Localization.getGTPString(language, "DISPLAYTOPICS_NOVALIDFAQTOPIC"));
            return ScreenLoader.getInstance().eval(data, TurbineResources.getString("screen.homepage"));
        } else {

            // something to display
            data.getUser().removeTemp(TOPIC_ID); // no topic_id is needed only project_id and faq_id
            data.getUser().removeTemp("topic_value"); // we don't need this one lets get rid of it

            Div container = new Div();
            container.setClass("CRM");

            // Display navigation bar
            container.addElement(new P());
            container.addElement(NavigationLoader.getInstance().eval(data, "TopBar"));
            container.addElement(new P());

            // Insert the title : choose a topic to return questions
            container.addElement(new Font().addElement(Localization.getGTPString(language, "DISPLAYTOPICS_CHOOSETORQ")).setSize(4));
            container.addElement(new P());

            // Build the array of topics
            StringBuilder sql = new StringBuilder();

            // These columns must keep this order, since buildTopicTree reads topic_value and
            // display_order by position.
            sql.append("select gtp_topic.topic_id, gtp_topic.topic_value, gtp_topic.released, gtp_topic.display_order");
            sql.append(" from gtp_topic, gtp_faq");
            sql.append(" where gtp_faq.faq_id=gtp_topic.faq_id");
            sql.append(" and gtp_topic.faq_id=").append(faq_id);
            sql.append(" and gtp_topic.deleted='N'");
        // Filter by customer or bank
        sql.append(" and gtp_faq.project_id in ( ");
        // The subquery keeps only FAQs whose project is linked to the user's company as customer
        // or as bank.
        sql.append(" select project_id ");
        sql.append(" from gtp_customer_bank ");
        sql.append(" where customer_id = ").append(company_id)
                .append(" ");
        sql.append(" or bank_id = ").append(company_id).append(" ) ");
            sql.append(" and");
            sql.append(" gtp_faq.deleted='N'");

            String colorTableBackground = ColorResourceProvider.getBackGroundMenu();

            // The whole topic tree sits in a single bordered cell of a full-width table.
            Table table = new Table().setBorder(1).setBgColor(colorTableBackground).setWidth("100%").setCellPadding(25).setCellSpacing(1);
            TD htmlTD = new TD();

            // Retrieve the list of link to display and put them into root which will be displayed.
            buildTopicTree(data, sql, htmlTD);
            // By this point buildTopicTree has filled htmlTD with the tree, or with the no-topics
            // notice.
            container.addElement(table.addElement(new TR().addElement(htmlTD)));

            // check permission to edit topics
            if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "add_topic", ((GTPUser)data.getUser()).getEntities())) {

                // showedit was set to TRUE earlier in this method; the cast expects a Boolean in
                // temp storage.
                if ((Boolean)data.getUser().getTemp("showedit")) {
                    // display a 'Add new topic...' link
                    TurbineURI uri = new TurbineURI(data, "NewTopic", "SetAll");
                    uri.addPathInfo(PROJECT_ID, project_id);
                    uri.addPathInfo(FAQ_ID, faq_id);

                    container.addElement(new P());
                    container.addElement(new A().setHref(uri.getRelativeLink()).addElement(Localization.getGTPString(language, "DISPLAYTOPICS_ADDNEWTOPIC")));

            }
        }

            container.addElement(new P());
            ConcreteElement bottomNavJyve = NavigationLoader.getInstance().eval(data, "OptionsFooter");

            // The footer is added only when the navigation loader returns an element for it.
            if (bottomNavJyve != null) {
                container.addElement(bottomNavJyve);
            }

            return container;
        }
    }
}
