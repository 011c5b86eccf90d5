/*
 * Builds the form for editing one answer to a question. It first checks that question_id and
 * answer_id are present in the user's temp storage or the request, and that the user has
 * update_project permission. It then loads the question text and the answer text with two
 * single-row queries limited to projects linked to the user's company. The form shows a rich-text
 * editor preloaded with the answer and posts to DisplayQuestionAnswer with the UpdateAnswer
 * action. Missing ids lead back to DisplayTopics, and missing permission to DisplayQuestionAnswer,
 * each with a localized message.
 */
package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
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
import org.apache.ecs.html.Font;
import org.apache.ecs.html.Form;
import org.apache.ecs.html.H3;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.util.RunData;

/**
 * This class is used in order to edit an answer.
 */
public class EditAnswer extends CRMScreen {
	/**
	 * Names of the cancel, delete and save submit buttons; each name is also the temp key under
	 * which that button's localized label is stored.
	 */
	private static final String buta = "submit1";
	private static final String butb = "submit2";
	private static final String butc = "submit3";

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.crm.screens.CRMScreen#doBuild(org.apache.turbine.util.RunData)
	 */
	@Override
	public ConcreteElement doBuild(RunData data) throws Exception {
		GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        int company_id = user.getCompanyId();
		Integer question_id = null;
		Integer answer_id = null;

		// obtain question_id
		question_id = (Integer) data.getUser().getTemp("question_id",
				data.getParameters().getIntObject("question_id", new Integer(-1)));
		// -1 is the default when neither temp storage nor the request holds the id, so it marks a
		// missing value.
		if ((question_id != null) && (question_id.intValue() != -1)) {
			// get answer_id
			answer_id = (Integer) data.getUser().getTemp("answer_id",
					data.getParameters().getIntObject("answer_id", new Integer(-1)));
			if ((answer_id != null) && (answer_id.intValue() != -1)) {
				// check permission to modify
				if (GTPSecurityCheck.hasPermission(
						((GTPRunData) data).getUserAcl(), "update_project", ((GTPUser)data.getUser()).getEntities())) {
					data.setTitle(Localization.getGTPString(language, "EDITANSWER_TITLE"));
					// get extended question
					StringBuilder sql = new StringBuilder();

					sql.append("select ");
					sql.append(" gtp_question.question_value");
					sql.append(" from");
					sql.append(" gtp_question, gtp_topic, gtp_faq");
					sql.append(" where");
					sql.append(" gtp_question.question_id=");
					sql.append(question_id);
					sql.append(" and gtp_question.topic_id=gtp_topic.topic_id");
					sql.append(" and gtp_faq.faq_id=gtp_topic.faq_id");
					// Limits the question to projects where the user's company is customer or
					// bank; otherwise no row comes back and question_value stays null.
					sql.append(" and gtp_faq.project_id in ( ");
					sql.append(" select project_id ");
					sql.append(" from gtp_customer_bank ");
					sql.append(" where customer_id = ").append(company_id)
							.append(" ");
					sql.append(" or bank_id = ").append(company_id).append(" ) ");
					
					Connection con = PoolBrokerService.getConnection();
					QueryDataSet qds = null;
					QueryDataSet qds2 = null;
					String question_value = null;
					String answer_value = null;
					
					try {
						qds = new QueryDataSet(con, sql.toString());
						// Reads at most one row.
						qds.fetchRecords(1);

						int size = qds.size();

						if (size > 0) {
							question_value = qds.getRecord(0).getValue("question_value").asString();
						}
						
						// build the code to obtain the answer values
						sql = new StringBuilder();

						// The same company filter applies to the answer, reached through its
						// question, topic and FAQ.
						sql.append("select  gtp_answer.answer_value, gtp_answer.savetype, gtp_answer.DISPLAY_ORDER");
						sql.append(" from gtp_answer, gtp_question, gtp_topic, gtp_faq");
						sql.append(" where gtp_answer.answer_id=").append(answer_id);
						sql.append(" and gtp_answer.question_id=gtp_question.question_id");
						sql.append(" and gtp_question.topic_id=gtp_topic.topic_id");
						sql.append(" and gtp_faq.faq_id=gtp_topic.faq_id");
					sql.append(" and gtp_faq.project_id in ( ");
					sql.append(" select project_id ");
					sql.append(" from gtp_customer_bank ");
					sql.append(" where customer_id = ").append(company_id)
							.append(" ");
					sql.append(" or bank_id = ").append(company_id).append(" ) ");

						// fetch the answer
						qds2 = new QueryDataSet(con, sql.toString());

						qds2.fetchRecords(1);
						size = qds2.size();

						if (size > 0) {
							answer_value = qds2.getRecord(0).getValue("answer_value").asString();
							qds2.getRecord(0).getValue("savetype").asString();
						};
					} finally {
						// Closed in reverse order of opening, then the connection returns to the
						// pool, even when a query throws.
						if(qds2!=null) qds2.close();
						if(qds!=null) qds.close();
						PoolBrokerService.releaseConnection(con);
					}
					
					// store the answer_value
					Form form = new Form(new RelativeURI(data, "DisplayQuestionAnswer", "UpdateAnswer", true).toString(), "POST");
					
					form.setClass("CRM");
					// updateRTE runs on the answer_value editor when the form is submitted, before
					// the browser sends the data.
					form.setOnSubmit("updateRTE('answer_value');");
					Script script = new Script().setType("text/javascript").setSrc(URLAliasesResourceProvider.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_RICHTEXT_URL));
					// Drops the language attribute so the script tag keeps only its type.
					script.removeAttribute("language");
					form.addElement(script);
					// Calls initRTE with the image folder resolved through the URL aliases and a
					// fixed HTML folder; it is placed after the script loaded from the rich-text
					// URL.
					Script script2 = new Script().setType("text/javascript").addElement("initRTE(\""+URLAliasesResourceProvider.getWebSource("/content/images/rte/")+"\", \"/content/html/\", \"\");");
					script2.removeAttribute("language");
					form.addElement(script2);
					// The hidden answer_id tells the update action which answer to change.
					form.addElement(new Input("HIDDEN", "answer_id", ConvertTools.normalizeXML(answer_id)));

					Table table = new Table().setBorder(0).setCellPadding(0).setCellSpacing(0);

					table.addElement(new TR().addElement(new TD( new H3(Localization.getGTPString(language, "EDITANSWER_CHANGEANSWERMSG"))).setColSpan(2)));
					// display the extended question value
					table.addElement(new TR().addElement(new TD( new Font().addElement(SecurityUtils.encodeHTML(question_value)).setSize(3)).setColSpan(2)));
					// to update the answer
					Script script3 = new Script().setType("text/javascript").addElement("writeRichText('answer_value', '"+ConvertTools.normalizeHTML(answer_value)+"', 500, 300, true, false);");
					script3.removeAttribute("language");
					// writeRichText receives the answer text after normalizeHTML, placed inside
					// the single quotes of a JavaScript call.
					table.addElement(new TR().addElement(new TD(script3).setColSpan(2)));
					// savetype is sent as Html whatever value the stored answer had.
					form.addElement(new Input("HIDDEN", "savetype", "Html"));
					table.addElement(new TR().addElement(new TD("&nbsp;").setColSpan(2).setAlign("right")));

					ElementContainer orderEC = new ElementContainer();
					table.addElement(new TR().addElement(new TD(orderEC).setColSpan(2).setAlign("right")));

					table.addElement(new TR().addElement(new TD("&nbsp;").setColSpan(2).setAlign("right")));
					TD tdOption = new TD();
					tdOption.addElement(new Input("submit", buta, Localization.getGTPString(language, "EDITANSWER_CANCEL")));
					// Cancel is offered in every case, and its label is stored in temp under
					// submit1.
					data.getUser().setTemp(buta, Localization.getGTPString(language, "EDITANSWER_CANCEL"));
					
					// check if user has delete rights
		            if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "delete_answer", ((GTPUser)data.getUser()).getEntities())) {
						// The delete button and its temp label are added only with delete_answer
						// permission; the save button below needs add_answer.
						tdOption.addElement(new Input("submit", butb, Localization.getGTPString(language, "EDITANSWER_DELETE")));
						data.getUser().setTemp(butb, Localization.getGTPString(language, "EDITANSWER_DELETE"));
		            }
		            
					if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "add_answer", ((GTPUser)data.getUser()).getEntities())) {
						tdOption.addElement(new Input("submit", butc, Localization.getGTPString(language, "EDITANSWER_SAVE")));
						data.getUser().setTemp(butc, Localization.getGTPString(language, "EDITANSWER_SAVE"));
					}
					
					table.addElement(new TR().addElement(tdOption.setAlign("right").setColSpan(2)));
					
					form.addElement(table);
					
					// Returns the form itself as the screen content, with no wrapping container.
					return form;
				} else {
					// go back to the question screen without all the modif links
					data.setMessage(Localization.getGTPString(language, "EDITANSWER_NOMODIFYPERM"));
					// Without update_project the user goes back to DisplayQuestionAnswer with a
					// message.
					return ScreenLoader.getInstance().eval(data, "DisplayQuestionAnswer");
				}
			} else {
				// go back to the topics screen
				data.setMessage(Localization.getGTPString(language, "EDITANSWER_NOVALIDANSWER"));
				return ScreenLoader.getInstance().eval(data, "DisplayTopics");
			}
		} else {
			// go back to the topics screen
			data.setMessage(Localization.getGTPString(language, "EDITANSWER_NOVALIDQUESTION"));
			return ScreenLoader.getInstance().eval(data, "DisplayTopics");
		}
	}
}
