/*
 * Inserts one gtp_topic row into the FAQ the user chose earlier, kept in temp storage under
 * faq_id, after the resubmission guard and an add_topic permission check, then sets a localized
 * success message.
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

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

public class AddNewTopic extends Action 
{

 	public void doPerform( RunData data ) throws Exception
	{
	 	final String language    = ((GTPUser)data.getUser()).getLanguage();
		final String submit      = "submit1";
		String mySession = (String)data.getUser().getTemp(submit,"asdfasdf");
 		if (mySession != null) 
		{
 			if (mySession.equalsIgnoreCase(data.getParameters().getString(submit,"")))
			{
				/* Record has already been entered, so take no action */
				data.getUser().removeTemp(submit);
				return;
			}
		}
		// Audit Call 
		Audit.audit(data,"Y");

		boolean isAccessible=GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),"add_topic",((GTPUser)data.getUser()).getEntities());
		
		// Without add_topic the user is sent to DisplayTopics rather than back to the current
		// screen, and the stored submit1 value is removed.
		if(!isAccessible)
		{
			data.setMessage(Localization.getGTPString(language,"ADDNEWTOPIC_NOADDPERM"));
			data.setScreen("DisplayTopics");
			data.getUser().removeTemp(submit);
			return;		
		}
		// -1 is the default when no FAQ was chosen; then the user is sent to DisplayFaqs and
		// nothing is written.
		Integer faq_id = (Integer)data.getUser().getTemp("faq_id",new Integer(-1));
		if (faq_id == null || faq_id.intValue() == -1) 
		{
			data.setMessage(Localization.getGTPString(language,"ADDNEWTOPIC_CHOOSETOPIC"));
			data.setScreen("DisplayFaqs");
			return;
		}
		
		Connection connection=PoolBrokerService.getConnection();
		TableDataSet tds=null;
		try
		{
			tds=new TableDataSet(connection,"gtp_topic");
			Record rec=tds.addRecord();
			rec.setValue("topic_value",data.getParameters().getString("topic_value",Localization.getGTPString(language,"ADDNEWTOPIC_UNTITLEDT")));
			rec.setValue("display_order",data.getParameters().getInt("display_order",0));
			rec.setValue("faq_id",faq_id.intValue());
			int user=data.getUser().getId();
			if (user==-1)
				user=1;
			rec.setValue("user_id",user);			
			// The key comes from the GTP_TOPIC_SEQ sequence and is set before save().
			int newId=Utils.getNextId("GTP_TOPIC_SEQ");
			rec.setValue("TOPIC_ID",newId);
			rec.save();				 
		}	 			
		finally
		{	 		
			// Closes the data set only when it was created and returns the connection to the pool
			// whether or not save() succeeded.
			if(tds!=null)tds.close(); 
			PoolBrokerService.releaseConnection(connection); 
		}	
		 		data.setMessage(Localization.getGTPString(language,"ADDNEWTOPIC_CREATE"));	 	    	
	}
}
