/*
 * Inserts one gtp_answer row for the submitted question_id after a resubmission guard and an
 * add_answer permission check, then sets a localized success message.
 */
package com.oblatro.portal.crm.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.workingdogs.village.Record;
import com.workingdogs.village.TableDataSet;

import java.sql.Connection;
import java.util.Date;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

public class AddNewAnswer extends Action 
{
	
	public void doPerform( RunData data ) throws Exception
	{			
		final String language    = ((GTPUser)data.getUser()).getLanguage();
		final String submit      = "submit1";
		// Holds the submit1 value kept in the user's temp storage, or the given default; a match
		// with the form's submit1 value, ignoring case, means this form was already handled.
		String mySession = (String)data.getUser().getTemp(submit,"asdfasdf");
		 		if (mySession != null) 
				{
		 			if (mySession.equalsIgnoreCase(data.getParameters().getString(submit,"")))
					{
						/** Record has already been entered, so take no action */
						data.getUser().removeTemp(submit);
						return;
					}
				}
		// Audit Call 
		Audit.audit(data,"Y");
		// The user's ACL must grant add_answer for the user's entities; otherwise the current
		// screen is shown again with a message.
		boolean isAccessible=GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),"add_answer",((GTPUser)data.getUser()).getEntities());		
		if(!isAccessible)
		{
			data.setMessage(Localization.getGTPString(language,"ADDNEWANSWER_NOADDPERM"));
			data.setScreen(data.getScreen());
			data.getUser().removeTemp(submit);
			return;		
		}
		Connection connection=PoolBrokerService.getConnection();
		TableDataSet tds=null;
		try
		{
			tds=new TableDataSet(connection,"gtp_answer");
			Record rec=tds.addRecord();
			rec.setValue("answer_value",data.getParameters().getString("answer_value",Localization.getGTPString(language,"ADDNEWANSWER_UNTITLED")));
			rec.setValue("question_id",data.getParameters().getInt("question_id"));
			rec.setValue("display_order",data.getParameters().getInt("display_order",0));
			rec.setValue("modified_date",new Date());
			// Any savetype other than Html, compared ignoring case, is stored as P; a missing
			// parameter defaults to Html and so to H.
			String savetype=data.getParameters().getString("savetype","Html");
			if (savetype.equalsIgnoreCase("Html"))
				savetype = "H";
			else	
				savetype = "P";
			rec.setValue("savetype",savetype);
			int user=data.getUser().getId();
			if (user==-1)
				user=1;
			rec.setValue("user_id",user);			
			int newId=Utils.getNextId("GTP_ANSWER_SEQ");
			rec.setValue("ANSWER_ID",newId);
			rec.save();				 
		}	 			
		finally
		{	 		
			// Runs after a successful save and after any exception from the insert; it closes the
			// data set only when one was created and always calls releaseConnection.
			if(tds!=null)tds.close(); 
			PoolBrokerService.releaseConnection(connection); 
		}	
		 		data.setMessage(Localization.getGTPString(language,"ADDNEWANSWER_NEWANSWER"));	 	    	
	}
}
