/*
 * Builds the CRM search results screen. It checks that the user may view questions. It then
 * matches the search text against project, FAQ, topic, question and live answer text, limited to
 * projects linked to the user's company as customer or bank. Each matching row becomes a table row
 * of links to the four display screens. Without the permission it shows the home page; with an
 * empty search or no match it shows SearchGlobal with a message. The pooled connection and
 * statement are released in a finally block on every path that opens them.
 */
package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;
import com.workingdogs.village.QueryDataSet;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.HR;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.services.resources.TurbineResources;
import org.apache.turbine.util.RunData;

public class SearchResults extends CRMScreen
{
   private static final String PERCENT_SEPARATOR = "%\' ";
   private static final String OR_SEPARATOR = " OR ";
   private static final String FAQ_ID = "faq_id";
   private static final String SETALL_CONSTANT = "SetAll";
   private static final String PROJECT_ID = "project_id";
   private static final String AND_SEPARATOR = " and ";


/**
 * Returns the page container, or the screen chosen by an early exit when the permission or search
 * check fails.
 */
public ConcreteElement doBuild(RunData data) throws Exception
{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// The company id is the only scope on the query: it limits results to that company's
		// projects.
		int company_id = user.getCompanyId();
		data.setTitle(Localization.getGTPString(language,"SEARCHRESULTS_TITLE"));

		// The permission is checked against the user's ACL for the user's own entities before any
		// query runs.
		if (!GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),"view_question",((GTPUser)data.getUser()).getEntities()))
		{
            data.setMessage(Localization.getGTPString(language, "DISPLAYQUESTIONANSWER_NOVIEWPERM"));
		    return ScreenLoader.getInstance().eval(data, TurbineResources.getString("screen.homepage"));
		}

		Div container = new Div();
		container.setClass("CRM");
		// The search form is rendered above the results so the user can search again.
		container.addElement(ScreenLoader.getInstance().eval(data, "SearchGlobal"));
		container.addElement(new HR().setSize(1).setNoShade(true));
		container.addElement(new B(Localization.getGTPString(language,"SEARCHRESULTS_SEARCHRESULTMSG")));
		container.addElement(new P());
		String search = data.getParameters().getString("search", null);
		// A missing or empty search parameter goes to the else branch, which shows a message
		// instead of querying.
		if (search!=null && search.length() != 0)
		{
			Connection con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			StringBuilder sql = new StringBuilder();
	        // distinct collapses the rows the answer join multiplies, since no answer column is
	        // selected, so one question shows once however many answers match.
	        sql.append("select distinct");
			sql.append(" p.project_id, p.project_value ");
			sql.append(", f.faq_id, f.faq_value ");
			sql.append(", t.topic_id, t.topic_value ");
			sql.append(", q.question_id, q.question_value ");
			sql.append(", p.released as project_released, f.released as faq_released");
			sql.append(", t.released as topic_released, q.released as question_released");
			sql.append(" from ");
			// The outer join keeps questions that have no answer at all, so their own texts can
			// still match.
			sql.append(" gtp_project p, gtp_faq f, gtp_topic t, gtp_question q left outer join gtp_answer a on q.question_id = a.question_id ");
			sql.append(" where ");
			sql.append(" p.project_id in ( ");
			sql.append(" select project_id ");
			sql.append(" from gtp_customer_bank ");
			// company_id is an int, so appending it yields only digits; a project qualifies when
			// the company is its customer or its bank.
			sql.append(" where customer_id = ").append(company_id).append(" ");
			sql.append(" or bank_id = ").append(company_id).append(" ) ");
			sql.append(AND_SEPARATOR);
			sql.append("p.project_id=f.project_id ");
	        sql.append(AND_SEPARATOR);
			sql.append(" f.faq_id=t.faq_id ");
	        sql.append(AND_SEPARATOR);
			sql.append(" t.topic_id=q.topic_id ");
			sql.append(AND_SEPARATOR);
			sql.append(" p.deleted=\'N\' ");
			sql.append(AND_SEPARATOR);
			sql.append(" f.deleted=\'N\' ");
			sql.append(AND_SEPARATOR);
			sql.append(" t.deleted=\'N\' ");
			sql.append(AND_SEPARATOR);
			sql.append(" q.deleted=\'N\' ");
			sql.append(AND_SEPARATOR);
			// An answer column is null when the outer join found no answer, so a null deleted flag
			// must count as not deleted. A question whose answers are all deleted is kept too, but
			// the text of a deleted answer never matches.
			sql.append(" ( a.deleted=\'N\' or a.deleted is null or not exists ( select 1 from gtp_answer a2 where a2.question_id = q.question_id and a2.deleted=\'N\' ) ) ");
			sql.append(AND_SEPARATOR);
			sql.append(" (");
			sql.append("UPPER(p.project_value)");
			sql.append(" LIKE ? ");
			sql.append(OR_SEPARATOR);
			sql.append(" UPPER(t.topic_value)");
			sql.append(" LIKE ? ");
			sql.append(OR_SEPARATOR);
			sql.append(" UPPER(f.faq_value)");
			sql.append(" LIKE ? ");
			sql.append(OR_SEPARATOR);
			sql.append(" UPPER(q.question_value)");
			sql.append(" LIKE ? ");
			sql.append(OR_SEPARATOR);
			// Only a live answer's text can make the row match; a deleted answer's text is
			// excluded here as well as by the join filter.
			sql.append(" ( a.deleted=\'N\' and UPPER(a.answer_value)");
			// The two closing parentheses end the LIKE and the whole OR group opened before
			// project_value.
			sql.append(" LIKE ? ))");

			// Each * becomes a LIKE wildcard and the text is upper-cased to match the UPPER
			// columns, e.g. "net*pay" gives "%NET%PAY%".
			String pattern = "%" + search.replace('*','%').toUpperCase() + "%";
			int size = 0;
			PreparedStatement stmt = null;
			QueryDataSet qds = null;
			try
			{
			stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(sql.toString()));
			// The statement has exactly five placeholders (project, topic, FAQ, question and
			// answer text), all bound to the same pattern.
			for (int p = 1; p <= 5; p++)
			{
				stmt.setString(p, pattern);
			}
			// Village builds "select ... from <table>" when the data set has no statement text, and a
			// joined result set has no single table: it is given the statement's text instead.
			final String query = sql.toString();
			qds = new QueryDataSet(stmt.executeQuery()) {{ selectString = new StringBuffer(query); }};

			String colorRowTitle = ColorResourceProvider.getRowListTitle();
            String colorTableBackground = ColorResourceProvider.getBackGroundMenu();

                // With no limit every matching row is loaded into memory before rendering.
                qds.fetchRecords();
				size = qds.size();
				if (size <= 0)
				{
                    data.setMessage(Localization.getGTPString(language,"SEARCHRESULTS_NOMATCHMSG"));
				    // Returning here still runs the finally block, so the connection is released
				    // before the search screen is shown.
				    return ScreenLoader.getInstance().eval(data, "SearchGlobal");
				}

				Table table = new Table().setBgColor(ColorResourceProvider.getBorderList()).setCellPadding("3").setCellSpacing("1").setBorder("0").setWidth("100%");

				// WE DISPLAY THE TITLE ROW
				TR top = new TR().setBgColor(colorRowTitle);
				top.addElement(new TD().addElement(new Font().addElement(Localization.getGTPString(language,"SEARCHRESULTS_PROJECTMSG")).setColor("#FFFFFF").setSize(4)));
				top.addElement(new TD().addElement(new Font().addElement(Localization.getGTPString(language,"SEARCHRESULTS_FAQMSG")).setColor("#FFFFFF").setSize(4)));
				top.addElement(new TD().addElement(new Font().addElement(Localization.getGTPString(language,"SEARCHRESULTS_TOPICMSG")).setColor("#FFFFFF").setSize(4)));
				top.addElement(new TD().addElement(new Font().addElement(Localization.getGTPString(language,"SEARCHRESULTS_QUESTIONMSG")).setColor("#FFFFFF").setSize(4)));
	        	table.addElement(top);

		        // WE DISPLAY ALL THE MATCHING ROWS
				for (int i=0; i<size;i++)
				{

	        		// We read the columns
					String project_value = qds.getRecord(i).getValue("project_value").asString();
					String faq_value = qds.getRecord(i).getValue("faq_value").asString();
					String topic_value = qds.getRecord(i).getValue("topic_value").asString();
					String question_value = qds.getRecord(i).getValue("question_value").asString();
					int project_id = qds.getRecord(i).getValue("project_id").asInt();
					int faq_id = qds.getRecord(i).getValue(FAQ_ID).asInt();
					int topic_id = qds.getRecord(i).getValue("topic_id").asInt();
					int question_id = qds.getRecord(i).getValue("question_id").asInt();

					// We generate the links to DisplayProjects, DisplayFaqs, DisplayTopics and DisplayQuestionAnswer
			        RelativeURI pduri   = new RelativeURI(data, "DisplayProjects", SETALL_CONSTANT);
			        // Each deeper link carries the ids of all its ancestors, so the question link
			        // holds project, FAQ, topic and question ids.
			        pduri.addPathInfo(PROJECT_ID, project_id);
			    	RelativeURI fduri = new RelativeURI (data, "DisplayFaqs",SETALL_CONSTANT); 
			    	fduri.addPathInfo(PROJECT_ID, project_id);
			    	fduri.addPathInfo(FAQ_ID, faq_id);
			    	RelativeURI tduri = new RelativeURI (data, "DisplayTopics","SetAll"); 
			    	tduri.addPathInfo(PROJECT_ID, project_id);
			    	tduri.addPathInfo(FAQ_ID, faq_id);
			    	tduri.addPathInfo("topic_id", topic_id);
					RelativeURI qduri = new RelativeURI(data, "DisplayQuestionAnswer", SETALL_CONSTANT);
					qduri.addPathInfo(PROJECT_ID, project_id);
					qduri.addPathInfo(FAQ_ID, faq_id);
					qduri.addPathInfo("topic_id", topic_id);
					qduri.addPathInfo("question_id", question_id);

					// We create a row for the result
					TR htmlTR = new TR();
					// Rows alternate colors: even indexes, starting with the first row, use the
					// menu background and odd ones use white.
					if (i%2 == 0 )
						htmlTR.setBgColor(colorTableBackground);
					else
						htmlTR.setBgColor(ColorResourceProvider.getWhite());
					TD tdP = new TD();
					// Stored texts are HTML-encoded before they become link labels, so markup in a
					// project name is shown as text.
					tdP.addElement(new A().addElement( SecurityUtils.encodeHTML(project_value)).setHref(pduri.toString()));
					htmlTR.addElement(tdP);
					TD tdF = new TD();
					tdF.addElement(new A().addElement( SecurityUtils.encodeHTML(faq_value)).setHref(fduri.toString()));
					htmlTR.addElement(tdF);
					TD tdT = new TD();
					tdT.addElement(new A().addElement( SecurityUtils.encodeHTML(topic_value)).setHref(tduri.toString()));
					htmlTR.addElement(tdT);
					TD tdQ = new TD();
					tdQ.addElement(new A().addElement( SecurityUtils.encodeHTML(question_value)).setHref(qduri.toString()));
					htmlTR.addElement(tdQ);

					// We add this row to the table
		        	table.addElement(htmlTR);
		        }
				// At the end of the for loop, table should have been entirely filled
				// We add this table to the container
				container.addElement(new TBody().addElement(new TR().addElement(table)));
			}
			finally
		    {
            	// Here, we free the Village QueryDataSet and the DB Connection.
		    	if (qds!=null)
		    		qds.close();
		    	if (stmt!=null)
		    		stmt.close();
		        // Releasing in finally returns the connection to the pool even when preparing or
		        // executing the query throws.
		        PoolBrokerService.releaseConnection(con);
		    }

			// We display the total number of matching rows
			container.addElement(new P());
			// Reached only when at least one row matched, since zero matches return earlier, so
			// the total is always positive here.
			container.addElement(Localization.getGTPString(language,"SEARCHRESULTS_TOTALMSG")+": "+size);
			container.addElement(new P());
		}
		else
		{
			data.setMessage(Localization.getGTPString(language,"SEARCHRESULTS_NOVALIDSEARCH"));
			return ScreenLoader.getInstance().eval(data, "SearchGlobal");
		}
		return container;
	}
}
