/*
 * Shows users who have view_question permission the list of unanswered questions built by GTPList,
 * under the top navigation bar and followed by the list's total count. Users without that
 * permission are sent, with a message, to the home page screen named in the Turbine resources. Any
 * exception is logged as a warning and rethrown unchanged.
 */
package com.oblatro.portal.crm.screens;

import com.oblatro.portal.common.binder.GTPList;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.B;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.HR;
import org.apache.ecs.html.P;
import org.apache.turbine.modules.NavigationLoader;
import org.apache.turbine.modules.ScreenLoader;
import org.apache.turbine.services.resources.TurbineResources;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used in order to display unanswered questions.
 */
public class DisplayUnanswered extends CRMScreen {
	private static final Logger LOG = LoggerFactory.getLogger(DisplayUnanswered.class);
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.crm.screens.CRMScreen#doBuild(org.apache.turbine.util.RunData)
	 */
	@Override
	public ConcreteElement doBuild(RunData data) throws Exception{
		String language = ((GTPUser)data.getUser()).getLanguage();
		
		try {
			data.setTitle(Localization.getGTPString(language, "DISPLAYUNANSWERED_TITLE"));

			if (GTPSecurityCheck.hasPermission( ((GTPRunData)data).getUserAcl(), "view_question", ((GTPUser)data.getUser()).getEntities())) {
				
				Div container = new Div();
				container.setClass("CRM");
				
				// display navigation bar
				container.addElement(new P());
				container.addElement(NavigationLoader.getInstance().eval(data, "TopBar"));

				// insert a horizontal line
				container.addElement(new HR().setSize(1).setNoShade(true));

				container.addElement(new B(Localization.getGTPString(language, "DISPLAYUNANSWERED_LISTOFMSG")));
				container.addElement(new P());

				GTPList list = new GTPList();
				// GTPList builds its result here, and getTableList and getTotalList read it below,
				// so this call has to come first.
				list.unansweredQuestionList(data, "p.project_id, f.faq_id, t.topic_id, q.question_id", null);

				container.addElement(list.getTableList());

				// display stats of list
				container.addElement(new P());
				// The localized label and the total are joined with no separator added here.
				container.addElement(new StringBuilder(String.valueOf(Localization.getGTPString(language, "DISPLAYUNANSWERED_TOTALMSG"))).append(list.getTotalList()).toString());
				container.addElement(new P());

				return container;
				
			} else {

				// go back to the home page
				data.setMessage(Localization.getGTPString(language, "DISPLAYQUESTIONANSWER_NOVIEWPERM"));
				return ScreenLoader.getInstance().eval(data, TurbineResources.getString("screen.homepage"));
			}
			
		} catch(Exception e) {
			// Logged here, then rethrown so the caller still sees the failure.
			LOG.warn(e.getMessage(), e);
			throw e;
		}
	}
}
