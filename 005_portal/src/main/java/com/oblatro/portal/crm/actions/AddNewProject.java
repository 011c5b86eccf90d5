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

/**
 * Creates one gtp_project row after resubmission and add_project permission checks. Only the name,
 * owner and id are set.
 */
public class AddNewProject extends Action 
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
		boolean isAccessible=GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),"add_project",((GTPUser)data.getUser()).getEntities());		
		if(!isAccessible)
		{
			data.setMessage(Localization.getGTPString(language,"ADDNEWPRJ_NOADDPERM"));
			data.setScreen(data.getScreen());
			data.getUser().removeTemp(submit);
			return;		
		}
		Connection connection=PoolBrokerService.getConnection();
		TableDataSet tds=new TableDataSet(connection,"gtp_project");		
		try
		{
			Record rec=tds.addRecord();
			rec.setValue("project_value",data.getParameters().getString("project_value",Localization.getGTPString(language,"ADDNEWPRJ_UNTITLEDPRJ")));
			int user=data.getUser().getId();
			// User id -1 is recorded as user 1.
			if (user==-1)
				user=1;
			rec.setValue("user_id",user);			
			int newId=Utils.getNextId("GTP_PROJECT_SEQ");
			rec.setValue("PROJECT_ID",newId);
			rec.save();				 
		}	 			
		finally
		{	 		
			// Runs whether or not the insert succeeded.
			if(tds!=null)tds.close(); 
			PoolBrokerService.releaseConnection(connection); 
		}	
		 		data.setMessage(Localization.getGTPString(language,"ADDNEWPRJ_CREATE"));	 	    	
	}
}
