package com.oblatro.portal.help.actions;

import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.help.common.GTPHelpSection;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

/**
 * save help section action
 *
 * context
 * <ul>
 * <li>transaction data includes help section data</li>
 * </ul>
 * process
 * <ul>
 * <li>get help section data</li>
 * <li>save help section</li>
 * <ul>
 * <p>Error Handle - None
 *
 */
public class SaveHelpSection extends Action {

	@Override
	public void doPerform(final RunData data) throws Exception {
		GTPUser user = (GTPUser) data.getUser();
		int user_id = user.getId();
		String language = user.getLanguage();
		
		Audit.audit(data, "Y");
		String xmlString = data.getParameters().getString("transactiondata");
		GTPHelpSection section =new GTPHelpSection(xmlString, language);
		section.defaultValue(data);
		section.setUser_id(new Integer(user_id));
		section.setModified_date(new Timestamp(
		new java.util.Date().getTime()));
		
		//Checking the display order of the Help section while saving and update it accordingly.
		List sections = GTPHelpSection.retrieveSiblings(section.getParent_id());
		Iterator sectionsIterator = sections.iterator();
		boolean displayOrderExists = false;
		int maxDisplayOrderValue = 0;
		int displayOrderValue = 0;
		while(sectionsIterator.hasNext()){
			GTPHelpSection siblingSection = (GTPHelpSection)sectionsIterator.next();
			// A clash needs an equal display order and a different id, so the section's own stored
			// row never counts as a duplicate.
			if(siblingSection.getDisplay_order().equals(section.getDisplay_order()) && siblingSection.getId().compareTo(section.getId())!=0){
				displayOrderExists = true;
			}
			// The maximum is taken over all siblings, including this section if it is already
			// stored.
			displayOrderValue = (int)siblingSection.getDisplay_order();
			if(maxDisplayOrderValue < displayOrderValue){
				maxDisplayOrderValue =displayOrderValue;
			}
		}
		// On a clash the section moves to the end. For example, siblings at 1, 2 and 5 with a
		// request for 2 give 6.
		if(displayOrderExists){
			section.setDisplay_order(new Integer(maxDisplayOrderValue+1));
		}
		section.save(language);
	}
}
