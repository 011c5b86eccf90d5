/*
 * Builds the CRM page for a single question and its answers, using a topic_id and a question_id
 * taken from the user's temporary storage or from the request. Without view_question permission it
 * renders the home page screen instead. Without a usable topic or question id it renders
 * DisplayTopics with a message. Otherwise it runs two queries on one pooled connection: the
 * question, limited to FAQ projects linked to the user's company, and then that question's
 * non-deleted answers. The question row, the answer rows and the edit and add links go into one
 * table inside a container that also holds the top bar, previous/next and footer navigation.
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
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.Filter;
import org.apache.ecs.filter.CharacterFilter;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.P;
import org.apache.ecs.html.PRE;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.modules.NavigationLoader;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.services.resources.TurbineResources;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;

/**
 * Screen showing a question and its answers.
 */

public class DisplayQuestionAnswer extends CRMScreen
{
    /**
	 * Constant Question Id
	 */
	private static final String QUESTION_ID = "question_id";

        public ConcreteElement doBuild(RunData data) throws Exception
	{
		// get the user, its language and its company
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		int company_id = user.getCompanyId();
		data.setTitle(Localization.getGTPString(language, "DISPLAYQUESTIONANSWER_TITLE"));		
		boolean showEdit = false;

		// showEdit is set true straight after being declared, so the edit and add links depend
		// only on the permission checks that are combined with it.
		showEdit = true;

		// check permission
		if (!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "view_question", ((GTPUser)data.getUser()).getEntities()))
		{
			data.setMessage(Localization.getGTPString(language, "DISPLAYQUESTIONANSWER_NOVIEWPERM"));
			return ScreenLoader.getInstance().eval(data, TurbineResources.getString("screen.homepage"));
		}

		// getTemp returns the value stored under topic_id in the user's temporary storage when one
		// exists. Otherwise it returns the default, which is the request parameter topic_id, or -1
		// when that parameter is absent. A value of -1 therefore means no topic.
		Integer topic_id = (Integer) data.getUser().getTemp("topic_id", data.getParameters().getIntObject("topic_id", new Integer(-1)));

		// lookup the topic and question id parameters to retrieve the Question info.
        if ( topic_id != null && topic_id.intValue() != -1 ) {
            // The question id is resolved the same way: the stored temporary value first, then the
            // request parameter, then -1.
            Integer question_id = (Integer) data.getUser().getTemp(QUESTION_ID, data.getParameters().getIntObject(QUESTION_ID, new Integer(-1)));
            if ( question_id != null && question_id.intValue() != -1 ) {
                Div container = new Div();
                container.setClass("CRM");
                container.addElement(new P());
                container.addElement(NavigationLoader.getInstance().eval(data, "TopBar"));
                container.addElement(new P());
                // The PrevNextQuestion navigation is optional and is added only when the loader
                // returns an element.
                Element prevNext = NavigationLoader.getInstance().eval(data, "PrevNextQuestion");
                if( prevNext != null ) {
                    container.addElement(prevNext);
                }
                container.addElement(new P());

                // first retrieve the Question information
                Connection con = PoolBrokerService.getConnection();
                StringBuilder sql = new StringBuilder();

                sql.append( "select gtp_question.question_value, gtp_question.released, "
                        +   "gtp_question.MODIFIED_DATE AS qmd");
                sql.append( " from gtp_question, gtp_topic, gtp_faq");
                // question_id is an Integer, so only its number is appended. The joins through
                // gtp_topic and gtp_faq tie the question to a project, and the subquery keeps only
                // projects where the company is customer or bank, so a question from another
                // company yields no row.
                sql.append( " where gtp_question.question_id=" ).append( question_id );
                sql.append( " and gtp_question.deleted='N'");
                sql.append( " and gtp_question.topic_id=gtp_topic.topic_id");
                sql.append( " and gtp_faq.faq_id=gtp_topic.faq_id");
				sql.append( " and gtp_faq.project_id in ( ");
				sql.append( " select project_id ");
				sql.append( " from gtp_customer_bank ");
				sql.append( " where customer_id = " ).append( company_id ).append(" ");
				sql.append( " or bank_id = "  ).append( company_id  ).append(" ) ");
                QueryDataSet qds = null;
                QueryDataSet qds2 = null;

                try {
                    qds = new QueryDataSet(con, sql.toString());
                    // Only the first matching row is fetched, so size is either 0 or 1.
                    qds.fetchRecords(1);  //fetch 1 record only (should only be 1)

                    int size = qds.size();
                    String question_value = null;
                    // When size is 0, the answers are never queried and the no-question message is
                    // shown instead. Permitted users still get the add-answer link below.
                    if (size > 0) {
                        question_value = qds.getRecord(0).getValue("question_value").asString();

                        String colorRowReleasedQuestion = ColorResourceProvider.getRowListTitle();

                        String colorTableBackground = ColorResourceProvider.getBackGroundMenu();
                        Table table = new Table().setBorder(0).setCellSpacing(1).setCellPadding(5).setWidth("100%");
                        table.setBgColor(colorTableBackground);

                        TR tr1 = new TR();
                        // The question row uses the list-title colour and shows the HTML-encoded
                        // question text in large white type.
                        tr1.setBgColor(colorRowReleasedQuestion);
                        tr1.addElement(
                                new TD(
                                        new Font().addElement(SecurityUtils.encodeHTML(question_value)).setSize(4).setColor("#FFFFFF").setFace("helvetica,arial")
                                )
                        );

                        //add modify link for users allowed to update the question
                        if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "update_question", ((GTPUser)data.getUser()).getEntities()) && showEdit)
                        {
                            TurbineURI uri =
                                    new TurbineURI(data, "EditQuestion", "SetAll");
                            // The edit link sends the question to the EditQuestion screen by its
                            // question_id.
                            uri.addPathInfo(QUESTION_ID, question_id);

                            tr1.addElement(new TD(
                                    new Font().addElement(
                                            new A().setHref(uri.getRelativeLink()).addElement(Localization.getGTPString(language, "DISPLAYQUESTIONANSWER_MODIFY"))
                                    ).setSize(1)
                            ).setAlign("middle"));
                        }

                        table.addElement(tr1);

                        // The answers query reuses the builder variable and the same connection.
                        // Ordering by the first select column sorts the answers by ascending
                        // answer_id.
                        sql = new StringBuilder();
                        sql.append( "select distinct");
                        sql.append( " gtp_answer.answer_id, gtp_answer.answer_value, gtp_answer.savetype");
                        sql.append(  ", gtp_answer.released, gtp_answer.display_order");
                        sql.append( ", gtp_answer.MODIFIED_DATE AS amd");
                        sql.append( " from gtp_answer");
                        sql.append( " where gtp_answer.question_id=" ).append( question_id );
                        sql.append( " and gtp_answer.deleted='N'");
                        sql.append( " order by 1"); // order by answer_id
                        qds2 = new QueryDataSet(con, sql.toString());

                        qds2.fetchRecords();
                        // size is overwritten with the answer count. With zero answers, the table
                        // holds only the question row, and the check after the table adds the
                        // no-answer message.
                        size = qds2.size();
                        if ( size > 0 ) {
                            for (int i=0; i< size; i++)
                            {
                                String savetype = qds2.getRecord(i).getValue("savetype").asString();
                                // A missing savetype is treated as H, so such answers take the
                                // HTML branch. Only the exact value P selects plain text.
                                if ( savetype == null ) {
                                    savetype = "H";
                                }
                                // "P" answers are plain text shown preformatted, others are HTML
                                ElementContainer answer_value = new ElementContainer();
                                if ( savetype.equals("P") ) {
                                    // For plain text, < and > are replaced by entities before the
                                    // text is wrapped in PRE, so line breaks are kept and any tags
                                    // show literally. For example, a<b> becomes a&lt;b&gt;.
                                    Filter filter = new CharacterFilter();
                                    filter.addAttribute("<", "&lt;");
                                    filter.addAttribute(">", "&gt;");
                                    answer_value.addElement(new PRE().addElement(
                                            filter.process(qds2.getRecord(i).getValue("answer_value").asString()))
                                            );
                                } else {
                                    // Answers of any other type are added as the stored string, so
                                    // their markup reaches the page as HTML.
                                    answer_value.addElement(qds2.getRecord(i).getValue("answer_value").asString());
                                }
                                int answer_id = qds2.getRecord(i).getValue("answer_id").asInt();

                                TR tr2 = new TR();
                                tr2.addElement(new TD(
                                        new Font().addElement(answer_value)
                                ));

                                //add modify link for users allowed to update the answer
                                if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "update_answer", ((GTPUser)data.getUser()).getEntities()) && showEdit)
                                {
                                    TurbineURI uri =
                                            new TurbineURI(data, "EditAnswer", "SetAll");
                                    // The edit link carries both answer_id and question_id to the
                                    // EditAnswer screen.
                                    uri.addPathInfo("answer_id", answer_id);
                                    uri.addPathInfo(QUESTION_ID, question_id);
                                    tr2.addElement(new TD(
                                            new Font().addElement(
                                                    new A().setHref(uri.getRelativeLink()).addElement(Localization.getGTPString(language, "DISPLAYQUESTIONANSWER_MODIFY"))
                                            ).setSize(1)
                                    ).setAlign("middle"));
                                }

                                table.addElement(tr2);
                            } //end for
                        } //end if
                        container.addElement(table);

                        if(size == 0) {
                                container.addElement(Localization.getGTPString(language, "DISPLAYQUESTIONANSWER_NOANSWER"));
                        }
                        // Closing qds2 and setting it to null here keeps the finally block from
                        // closing it a second time.
                        qds2.close();
                        qds2 = null;
                    } else { //end of if size > 0
                        container.addElement(Localization.getGTPString(language, "DISPLAYQUESTIONANSWER_NOQUESTION"));
                    }

                    //add a link to add a new answer if the user has permissions to do so
                    if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "add_answer", ((GTPUser)data.getUser()).getEntities()) && showEdit)
                    {
                        TurbineURI uri =
                                new TurbineURI(data, "NewAnswer", "SetAll");
                        // The add-answer link passes the current question_id to the NewAnswer
                        // screen.
                        uri.addPathInfo(QUESTION_ID, question_id);
                        container.addElement(new P());
                        container.addElement(
                                new A().setHref(uri.getRelativeLink()).addElement(Localization.getGTPString(language, "DISPLAYQUESTIONANSWER_ADDANSWER"))
                        );
                    }

                    container.addElement(new P());
                    // Add the footer navigation
                    ConcreteElement bottomNavJyve = NavigationLoader.getInstance().eval(data, "OptionsFooter");
                    if (bottomNavJyve != null) {
                            container.addElement(bottomNavJyve);
                    }

                    // now return the question and answers
                    return container;
                } finally {
                    // get rid of recordsets
                    if (qds2!=null)
                    {
                            qds2.close();
                    }
                    // qds is closed after qds2 and the connection is released last. This also runs
                    // after the return statement above, before the container reaches the caller.
                    if (qds!=null)
                    {
                            qds.close();
                    }
                    // release connection
                    PoolBrokerService.releaseConnection(con);
                } // end try/finally
            } else { // end else QUESTION_ID
                    //no question ID, return to the topics screen
                        data.setMessage(Localization.getGTPString(language, "DISPLAYQUESTIONANSWER_NOVALIDQUESTION"));
                        // A valid topic with no valid question id falls back to the DisplayTopics
                        // screen with a message.
                        return ScreenLoader.getInstance().eval(data, "DisplayTopics");
                }
        } else {
            //no TOPIC_ID, return to TOPICS
            data.setMessage(Localization.getGTPString(language, "DISPLAYQUESTIONANSWER_NOVALIDTOPIC"));
            // This branch is also taken when the topic id is -1, meaning that neither temporary
            // storage nor the request supplied one.
            return ScreenLoader.getInstance().eval(data, "DisplayTopics");
        }
    }
}
