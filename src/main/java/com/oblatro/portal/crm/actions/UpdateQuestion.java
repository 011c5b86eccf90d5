package com.oblatro.portal.crm.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.workingdogs.village.KeyDef;
import com.workingdogs.village.Record;
import com.workingdogs.village.TableDataSet;

import java.sql.Connection;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

/**
 * Turbine action that soft-deletes or edits one gtp_question row. The id is taken from the user's
 * temp store, and only questions whose topic belongs to a faq under a project linked to the user's
 * company can be changed.
 */
public class UpdateQuestion extends Action {

	public void doPerform(RunData data) throws Exception {

		String language = ((GTPUser) data.getUser()).getLanguage();

		// Get question_id from the RunData object
		Integer question_id = (Integer) data.getUser().getTemp("question_id", new Integer(-1));
		// -1 means no question id is stored, which returns the user to DisplayTopics.
		if ((question_id != null) && (question_id.intValue() != -1)) {

			boolean delete = false;
			boolean save = false;

			// Work out which button was pressed & associated action...
			// Use a ranom data.getUser().getTemp id to prevent TEMP parameters
			// from polluting the form

			String submit = "submit1";
			// A button counts as pressed only when the request value equals, ignoring case, the
			// value stored under the same temp key. A submit1 match clears the buttons and returns
			// before the permission check or any database access.
			String stored = (String) data.getUser().getTemp(submit, "asdfasdf");
			if ((stored != null)
					&& stored.equalsIgnoreCase(data.getParameters().getString(submit, ""))) {
				removeButtons(data);
				return;
			}

			// On refusal the same screen is redisplayed with the message, and the button temps
			// stay set.
			if (!GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					"update_question", ((GTPUser) data.getUser()).getEntities())) {
				data.setMessage(Localization.getGTPString(language,"UPDATEQUESTION_NOMODIFYPERM"));
				data.setScreen(data.getScreen());
				return;
			}

			// submit2 means delete and submit3 means save. If both match, delete is applied.
			submit = "submit2";
			stored = (String) data.getUser().getTemp(submit, "asdfasdf");
			if ((stored != null)
					&& stored.equalsIgnoreCase(data.getParameters().getString(submit, ""))) {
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
			KeyDef keyDef = (new KeyDef()).addAttrib("question_id");
			// ...and construct the current TableDataSet object
			TableDataSet tds;
			try {
				tds = new TableDataSet(connection, "gtp_question", keyDef);
			} catch (Exception e) {
				PoolBrokerService.releaseConnection(connection);
				throw e;
			}

			int company_id = ((GTPUser) data.getUser()).getCompanyId();

			StringBuilder whereClause = new StringBuilder();
			// Ownership runs from topic to faq to project to gtp_customer_bank, matching the
			// company as customer or bank. Ids outside that chain match no row, so nothing is
			// written.
			whereClause.append(" question_id=").append(question_id);
			whereClause.append(" and topic_id in ( ");
			whereClause.append(" select gtp_topic.topic_id ");
			whereClause.append(" from gtp_topic, gtp_faq, gtp_customer_bank ");
			whereClause.append(" where gtp_faq.faq_id = gtp_topic.faq_id ");
			whereClause.append(" and gtp_faq.project_id = gtp_customer_bank.project_id ");
			whereClause.append(" and (gtp_customer_bank.customer_id = ").append(company_id).append(" ");
			whereClause.append(" or gtp_customer_bank.bank_id = ").append(company_id).append(" )) ");
			tds.where(whereClause.toString());
			
			String type = null;

			// fetchRecords(1) fetches at most one row.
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

					// Soft delete: the row is only flagged, and the user returns to
					// DisplayOneTopic.
					if (delete) {

						rec.setValue("deleted", "Y");
						rec.setValue("deleted_by", user);
						data.setScreen("DisplayOneTopic");

						type = Localization.getGTPString(language,"UPDATEQUESTION_QUESTIONDELETE");

					} else if (save) {

						// A missing question_value parameter stores the localized untitled text.
						rec.setValue("question_value", data.getParameters().getString(
								"question_value",
								Localization.getGTPString(language,"UPDATEQUESTION_UNTITLEDQ")));

						rec.setValue("display_order", data.getParameters()
								.getInt("display_order", 0));

						type = Localization.getGTPString(language,"UPDATEQUESTION_QUESTIONUPDATE");
					}

					// Write changes back to database
					rec.save();

				}

			} finally {

				// Closes the data set and returns the pooled connection even if the fetch or save
				// throws.
				if (tds != null) {
					tds.close();
				}

				PoolBrokerService.releaseConnection(connection);
			}

			if (type != null) {
				data.setMessage(Localization.getGTPString(language,"UPDATEQUESTION_QUESTION")
						+ type);
			} else {
				data.setMessage(Localization.getGTPString(language,"UPDATEQUESTION_NOVALIDQUESTION"));
			}

		} else {
			data.setMessage(Localization.getGTPString(language,"UPDATEQUESTION_NOVALIDQUESTION"));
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
