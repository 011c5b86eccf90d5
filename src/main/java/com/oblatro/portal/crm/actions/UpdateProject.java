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
 * Turbine action that soft-deletes or edits one gtp_project row. The id is taken from the user's
 * temp store, and only projects linked to the user's company through gtp_customer_bank can be
 * changed.
 */
public class UpdateProject extends Action {

	public void doPerform(RunData data) throws Exception {

		String language = ((GTPUser) data.getUser()).getLanguage();

		// Get project_id from the RunData object
		Integer project_id = (Integer) data.getUser().getTemp("project_id", new Integer(-1));
		// -1 means no project id is stored, which returns the user to DisplayProjects.
		if ((project_id != null) && (project_id.intValue() != -1)) {

			boolean delete = false;
			boolean save = false;

			// Work out which button was pressed & associated action...
			// Use a ranom data.getUser().getTemp id to prevent TEMP parameters
			// from polluting the form

			String submit = "submit1";
			// A button counts as pressed only when the request value equals, ignoring case, the
			// value stored under the same temp key. A submit1 match clears the buttons and leaves
			// before the permission check or any write.
			String stored = (String) data.getUser().getTemp(submit, "asdfasdf");
			if ((stored != null)
					&& stored.equalsIgnoreCase(data.getParameters().getString(submit, ""))) {
				removeButtons(data);
				return;
			}

			// On refusal the current screen is kept with the message, and the button temps are not
			// cleared.
			if (!GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
					"update_project", ((GTPUser) data.getUser()).getEntities())) {
				data.setMessage(Localization.getGTPString(language,"UPDATEPRJ_NOMODIFYPERM"));
				data.setScreen(data.getScreen());
				return;
			}

			// submit2 means delete and submit3 means save. When both match, delete takes
			// precedence.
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
			KeyDef keyDef = (new KeyDef()).addAttrib("project_id");
			// ...and construct the current TableDataSet object
			TableDataSet tds;
			try {
				tds = new TableDataSet(connection, "gtp_project", keyDef);
			} catch (Exception e) {
				PoolBrokerService.releaseConnection(connection);
				throw e;
			}

			int company_id = ((GTPUser) data.getUser()).getCompanyId();

			StringBuilder whereClause = new StringBuilder();
			// The id test alone would reach any project. The IN clause narrows it to projects
			// where the company is customer or bank, so other ids match no row and nothing is
			// saved.
			whereClause.append("project_id=").append(project_id);
			whereClause.append(" and project_id in ( ");
			whereClause.append(" select project_id ");
			whereClause.append(" from gtp_customer_bank ");
			whereClause.append(" where customer_id = ").append(company_id).append(" ");
			whereClause.append(" or bank_id = ").append(company_id).append(" ) ");
			tds.where(whereClause.toString());

			String type = null;

			// fetchRecords(1) fetches at most one row.
			try {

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

					// Soft delete: the row is flagged and kept, and the project list is shown
					// next.
					if (delete) {

						rec.setValue("deleted", "Y");
						rec.setValue("deleted_by", user);
						data.setScreen("DisplayProjects");

						type = Localization.getGTPString(language,"UPDATEPRJ_PRJDELETE");

					} else if (save) {

						rec.setValue("project_value", data.getParameters().getString(
								"project_value",
								Localization.getGTPString(language,"UPDATEPRJ_UNTITLEDP")));

						rec.setValue("display_order", data.getParameters()
								.getInt("display_order", 0));

						type = Localization.getGTPString(language,"UPDATEPRJ_PRJUPDATE");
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
				data.setMessage(Localization.getGTPString(language,"UPDATEPRJ_PROJECT")
						+ type);
			}

		} else {
			data.setMessage(Localization.getGTPString(language,"UPDATEPRJ_NOVALIDPRJ"));
			data.setScreen("DisplayProjects");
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
