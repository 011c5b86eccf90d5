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
import java.sql.PreparedStatement;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

/**
 * Creates one gtp_project row after resubmission and add_project permission checks. Only the name,
 * owner and id are set; the company's customer-bank relations without a project are linked to it.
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
		TableDataSet tds=null;
		try
		{
			tds=new TableDataSet(connection,"gtp_project");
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
			// The lists show the projects of the company's customer-bank relations: the new project
			// becomes the project of the company's relations that have none (or a deleted one).
			int company_id=((GTPUser)data.getUser()).getCompanyId();
			PreparedStatement link=connection.prepareStatement("update gtp_customer_bank set project_id = ?"
					+ " where (customer_id = ? or bank_id = ?) and (project_id is null"
					+ " or project_id in (select project_id from gtp_project where deleted = 'Y'))");
			try
			{
				link.setInt(1,newId);
				link.setInt(2,company_id);
				link.setInt(3,company_id);
				link.executeUpdate();
			}
			finally
			{
				link.close();
			}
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
