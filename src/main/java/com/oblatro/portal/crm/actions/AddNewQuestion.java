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

/**
 * Creates one gtp_question row under the submitted topic after resubmission and add_question
 * permission checks.
 */
public class AddNewQuestion extends Action 
{

	public void doPerform( RunData data ) throws Exception
	{			
		final String language    = ((GTPUser)data.getUser()).getLanguage();
		final String submit      = "submit1";
		String mySession = (String)data.getUser().getTemp(submit,"asdfasdf");
		 		if (mySession != null) 
				{
		 			// A matching token marks a repeated post. The token is cleared and nothing is
		 			// saved.
		 			if (mySession.equalsIgnoreCase(data.getParameters().getString(submit,"")))
					{
						/** Record has already been entered, so take no action */
						data.getUser().removeTemp(submit);
						return;
					}
				}
		// Audit Call 
		Audit.audit(data,"Y");
		// Auditing has already run here, so refused requests are audited too.
		boolean isAccessible=GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),"add_question",((GTPUser)data.getUser()).getEntities());		
		if(!isAccessible)
		{
			data.setMessage(Localization.getGTPString(language,"ADDNEWQUESTION_NOADDPERM"));
			data.setScreen(data.getScreen());
			data.getUser().removeTemp(submit);
			return;		
		}
		Connection connection=PoolBrokerService.getConnection();
		TableDataSet tds=null;
		try
		{
			tds=new TableDataSet(connection,"gtp_question");
			Record rec=tds.addRecord();
			rec.setValue("question_value",data.getParameters().getString("question_value",Localization.getGTPString(language,"ADDNEWQUESTION_UNTITLEDQ")));
			// topic_id is read without a default, unlike display_order.
			rec.setValue("topic_id",data.getParameters().getInt("topic_id"));
			rec.setValue("display_order",data.getParameters().getInt("display_order",0));
			rec.setValue("modified_date",new Date());			
			int user=data.getUser().getId();
			// User id -1 is recorded as user 1.
			if (user==-1)
				user=1;
			rec.setValue("user_id",user);			
			// The key is drawn from GTP_QUESTION_SEQ and set explicitly before saving.
			int newId=Utils.getNextId("GTP_QUESTION_SEQ");
			rec.setValue("QUESTION_ID",newId);
			rec.save();				 
		}	 			
		finally
		{	 		
			if(tds!=null)tds.close(); 
			PoolBrokerService.releaseConnection(connection); 
		}	
		 		data.setMessage(Localization.getGTPString(language,"ADDNEWQUESTION_CREATE"));	 	    	
	}
}
