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
import java.util.Date;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

/**
 * Turbine action that soft-deletes or edits one gtp_topic row. The id is taken from the user's
 * temp store, and only topics whose faq belongs to a project linked to the user's company can be
 * changed.
 */
public class UpdateTopic extends Action {

	public void doPerform(RunData data) throws Exception {

		String language = ((GTPUser) data.getUser()).getLanguage();

		// Get topic_id from the RunData object
		Integer topic_id = (Integer) data.getUser().getTemp("topic_id", new Integer(-1));
		// -1 means no topic id is stored, which returns the user to DisplayTopics.
		if ((topic_id != null) && (topic_id.intValue() != -1)) {

			boolean delete = false;
			boolean save = false;

			// Work out which button was pressed & associated action...
			// Use a ranom data.getUser().getTemp id to prevent TEMP parameters
			// from polluting the form

			String submit = "submit1";
			// A button counts as pressed only when the request value equals, ignoring case, the
			// value stored under the same temp key. A submit1 match clears the buttons and ends
			// the action before the permission check or any write.
			String stored = (String) data.getUser().getTemp(submit, "asdfasdf");
			if ((stored != null)
					&& stored.equalsIgnoreCase(data.getParameters().getString(submit, ""))) {
				removeButtons(data);
				return;
			}

			// On refusal the current screen is kept with the message, and the button temps are not
			// cleared.
			if (!GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "update_topic",
					((GTPUser) data.getUser()).getEntities())) {
				data.setMessage(Localization.getGTPString(language,"UPDATETOPIC_NOMODIFYPERM"));
				data.setScreen(data.getScreen());
				return;
			}

			// submit2 means delete and submit3 means save. When both match, delete wins.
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

			String type = null;
			TableDataSet tds = null;
			try {

			// Create the Key to use to get the record in the DB...
			KeyDef keyDef = (new KeyDef()).addAttrib("topic_id");
			// ...and construct the current TableDataSet object
			tds = new TableDataSet(connection, "gtp_topic", keyDef);

			int company_id = ((GTPUser) data.getUser()).getCompanyId();

			StringBuilder whereClause = new StringBuilder();
			// Ownership runs from faq to project to gtp_customer_bank, with the company as
			// customer or bank. Other ids match no row and nothing is saved.
			whereClause.append("topic_id=").append(topic_id);
			whereClause.append(" and faq_id in ( ");
			whereClause.append(" select gtp_faq.faq_id ");
			whereClause.append(" from gtp_faq, gtp_customer_bank ");
			whereClause.append(" where gtp_faq.project_id = gtp_customer_bank.project_id ");
			whereClause.append(" and (gtp_customer_bank.customer_id = ").append(company_id).append(" ");
			whereClause.append(" or gtp_customer_bank.bank_id = ").append(company_id).append(" )) ");
			tds.where(whereClause.toString());

			// fetchRecords(1) reads at most one row.

				// Run the query
				tds.fetchRecords(1);

				// Should only be 1 row. Write the details to the row.
				if (tds.size() == 1 && (delete || save)) {
					Record rec = tds.getRecord(0);

					// A user id of -1 is recorded as user 1.
					int user = data.getUser().getId();
					// Assign the last modified by user...
					if (user == -1) {
						user = 1;
					}

					// Soft delete: the row is flagged rather than removed.
					if (delete) {

						rec.setValue("deleted", "Y");
						rec.setValue("deleted_by", user);
						data.setScreen("DisplayTopics");

						type = Localization.getGTPString(language,"UPDATETOPIC_TOPICDELETE");

					} else if (save) {

						rec.setValue("topic_value", data.getParameters().getString("topic_value",
								Localization.getGTPString(language,"UPDATETOPIC_UNTITLEDT")));

						rec.setValue("display_order", data.getParameters()
								.getInt("display_order", 0));

						type = Localization.getGTPString(language,"UPDATETOPIC_TOPICUPDATE");
					}

					// Both delete and save stamp the modifying user and the current time.
					rec.setValue("modified_by", user);
					Date modifiedDate = new Date();
					rec.setValue("modified_date", modifiedDate);

					// Write changes back to database
					rec.save();

				}

			} finally {

				// Closes the data set and returns the pooled connection on every path, including
				// exceptions.
				if (tds != null) {
					tds.close();
				}

				PoolBrokerService.releaseConnection(connection);
			}

			if (type != null) {
				data.setMessage(Localization.getGTPString(language,"UPDATETOPIC_TOPIC")
						+ type);
			} else {
				data.setMessage(Localization.getGTPString(language,"UPDATETOPIC_NOVALIDTOPIC"));
			}

		} else {
			data.setMessage(Localization.getGTPString(language,"UPDATETOPIC_NOVALIDTOPIC"));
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
