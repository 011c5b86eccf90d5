/*
 * Deletes one help section in the user's language after auditing the request, and repoints the
 * request's id at the deleted section's parent.
 */
package com.oblatro.portal.help.actions;

import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.help.common.GTPHelpSection;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

/**
 * delete help section action
 *
 * process
 * <ul>
 * <li>delete help section with id</li>
 * <ul>
 * <p>Error Handle - None
 *
 */
public class DeleteHelpSection extends Action {

	@Override
	public void doPerform(final RunData data) throws Exception {
		int id = (Integer) data.getParameters().getInt("id");
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		Audit.audit(data, "Y");
		GTPHelpSection section = new GTPHelpSection();
		// Loaded before deletion so its parent id can still be read.
		section.retrieve(id);
		int parent_id = section.getParent_id();
		// Removing first leaves id holding only the parent's value; deleting section 7 under
		// parent 3 leaves id=3 and parent_id=3.
		data.getParameters().remove("id");
		data.getParameters().add("id", parent_id);
		data.getParameters().add("parent_id", parent_id);
		section.deleteHelpData(language);
	}
}
