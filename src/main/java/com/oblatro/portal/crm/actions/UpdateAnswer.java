/*
 * Handles a request to delete or edit one row of gtp_answer that belongs to the question id held
 * in the user's temp data. The pressed button is found by matching temp values stored under
 * submit1, submit2 and submit3 against request parameters of the same names: submit1 cancels,
 * submit2 marks the row deleted and submit3 saves the submitted fields. After an audit call and a
 * permission check, the row is fetched only if its question is linked through topic, faq and
 * customer-bank rows to the user's company. The row is then changed and saved, and a localized
 * message reports the outcome. removeButtons clears the stored button values on every path except
 * the missing-permission return.
 */
package com.oblatro.portal.crm.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.workingdogs.village.KeyDef;
import com.workingdogs.village.Record;
import com.workingdogs.village.TableDataSet;

import java.sql.Connection;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

public class UpdateAnswer extends Action {

	public void doPerform(RunData data) throws Exception {

		String language = ((GTPUser) data.getUser()).getLanguage();

		// Get question_id from the RunData object
		Integer question_id = (Integer) data.getUser().getTemp("question_id", new Integer(-1));
		// A missing temp value yields the default of -1, so both null and -1 lead to the
		// no-valid-question message and the DisplayTopics screen.
		if ((question_id != null) && (question_id.intValue() != -1)) {
			// The answer id comes from the request parameters, while the question id comes from
			// temp data.
			Integer answer_id = data.getParameters().getIntObject("answer_id", new Integer(-1));

			if ((answer_id != null) && (answer_id.intValue() != -1)) {

				boolean delete = false;
				boolean save = false;

				// Work out which button was pressed & associated action...
				// Use a ranom data.getUser().getTemp id to prevent TEMP
				// parameters from polluting the form

				String submit = "submit1";
				// The temp value is compared ignoring case with the submitted parameter, which
				// defaults to an empty string when it is absent.
				String stored = (String) data.getUser().getTemp(submit, "asdfasdf");
				if ((stored != null)
						&& stored.equalsIgnoreCase(data.getParameters().getString(submit, ""))) {
					// Cancel returns before the audit and permission check and sets no message.
					removeButtons(data);
					return;
				}

				// The audit runs before the permission check, so refused attempts are audited too.
				Audit.audit(data,"Y");
				if (!GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
						"update_answer", ((GTPUser) data.getUser()).getEntities())) {
					data.setMessage(Localization.getGTPString(language,"UPDATEANSWER_NOMODIFYPERM"));
					// Re-selecting the current screen keeps the user on the form.
					data.setScreen(data.getScreen());
					return;
				}

				submit = "submit2";
				stored = (String) data.getUser().getTemp(submit, "asdfasdf");
				if ((stored != null)
						&& stored.equalsIgnoreCase(data.getParameters().getString(submit, ""))) {
					// Delete and save can both be true; delete wins because it is tested first
					// below.
					delete = true;
				}
				submit = "submit3";
				stored = (String) data.getUser().getTemp(submit, "asdfasdf");
				if ((stored != null)
						&& stored.equalsIgnoreCase(data.getParameters().getString(submit, ""))) {
					save = true;
				}

				// Remove litlle template values
				removeButtons(data);

				// Get the Database Connection
				Connection connection = PoolBrokerService.getConnection();

				// Create the Key to use to get the record in the DB...
				KeyDef keyDef = (new KeyDef()).addAttrib("answer_id");
				// ...and construct the current TableDataSet object
				TableDataSet tds;
				try {
					tds = new TableDataSet(connection, "gtp_answer", keyDef);
				} catch (Exception e) {
					// The finally block below is not yet active, so the connection has to be
					// released here before rethrowing.
					PoolBrokerService.releaseConnection(connection);
					throw e;
				}

				int company_id = ((GTPUser) data.getUser()).getCompanyId();

				StringBuilder whereClause = new StringBuilder();
				// For example, answer 7 and company 42 match only if the answer's question sits in
				// a project where company 42 is the customer or the bank.
				whereClause.append(" answer_id=").append(answer_id);
				whereClause.append(" and question_id in ( ");
				whereClause.append(" select gtp_question.question_id ");
				whereClause.append(" from gtp_question, gtp_topic, gtp_faq, gtp_customer_bank ");
				whereClause.append(" where gtp_question.topic_id = gtp_topic.topic_id ");
				whereClause.append(" and gtp_faq.faq_id = gtp_topic.faq_id ");
				whereClause.append(" and gtp_faq.project_id = gtp_customer_bank.project_id ");
				whereClause.append(" and (gtp_customer_bank.customer_id = ").append(company_id).append(" ");
				whereClause.append(" or gtp_customer_bank.bank_id = ").append(company_id).append(" )) ");
				tds.where(whereClause.toString());

				String type = null;

				try {

					// Run the query
					tds.fetchRecords(1);

					// Should only be 1 row. Write the details to the row.
					if (tds.size() == 1 && (delete || save)) {
						Record rec = tds.getRecord(0);

						int user = data.getUser().getId();
						// Fall back to user 1 when the user has no id
						if (user == -1) {
							user = 1;
						}

						if (delete) {

							rec.setValue("deleted", "Y");
							rec.setValue("deleted_by", user);
							type = Localization.getGTPString(language,"UPDATEANSWER_ANSWERDELETE");

						} else if (save) {

							rec.setValue("answer_value", data.getParameters().getString(
									"answer_value",
									Localization.getGTPString(language,"UPDATEANSWER_UNTITLEDQ")));

							String savetype = data.getParameters().getString("savetype", "Html");
							// Any savetype other than Html, in any case, is stored as P; a missing
							// parameter counts as Html and is stored as H.
							if (savetype.equalsIgnoreCase("Html")) {
								savetype = "H";
							} else {
								savetype = "P";
							}

							rec.setValue("savetype", savetype);
							rec.setValue("display_order", data.getParameters().getInt(
									"display_order", 0));

							type = Localization.getGTPString(language,"UPDATEANSWER_ANSWERUPDATE");
						}
						// Write changes back to database
						rec.save();

					}

				} finally {

					if (tds != null) {
						tds.close();
					}

					// The finally block releases the connection even when the fetch or save
					// throws.
					PoolBrokerService.releaseConnection(connection);
				}

				if (type == null) {
					data.setMessage(Localization.getGTPString(language,"UPDATEANSWER_NOVALIDANSWER"));
				} else {
					data.setMessage(Localization.getGTPString(language,
							"UPDATEANSWER_ANSWER")
							+ type);
				}

			} else {
				data.setMessage(Localization.getGTPString(language,"UPDATEANSWER_NOVALIDANSWER"));
				data.setScreen("DisplayTopics");
				removeButtons(data);
			}
		} else {
			data.setMessage(Localization.getGTPString(language,"UPDATEANSWER_NOVALIDQUESTION"));
			data.setScreen("DisplayTopics");
			removeButtons(data);
		}
	}
	
	/**
	 * Removes the stored button values from the user's temp data
	 * 
	 * @param data the current request data
	 */
	private static void removeButtons(RunData data) {
		data.getUser().removeTemp("submit1");
		data.getUser().removeTemp("submit2");
		data.getUser().removeTemp("submit3");
	}
}
