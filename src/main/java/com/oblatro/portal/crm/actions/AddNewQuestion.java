/*
 * Runs as a Turbine action for one request, reading the submit1, topic_id, question_value and
 * display_order parameters and the user's temp storage. One pooled connection serves both the
 * ownership query and the TableDataSet insert. It is returned in the finally block on every path
 * after it is obtained, including the early return when the topic is not found.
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
import java.sql.PreparedStatement;
import java.util.Date;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;

/**
 * Creates one gtp_question row under the submitted topic after resubmission and add_question
 * permission checks, when the topic belongs to a project of the logged-in company.
 */
public class AddNewQuestion extends Action 
{

	public void doPerform( RunData data ) throws Exception
	{			
		final String language    = ((GTPUser)data.getUser()).getLanguage();
		final String submit      = "submit1";
		// Holds the submit1 value kept in the user's temp storage, or the default; a match with
		// the form's submit1 value, ignoring case, ends the request without writing.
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
			// the topic must belong to a project of the logged-in company, as for its deletion
			int company_id=((GTPUser)data.getUser()).getCompanyId();
			// The query only has to return at least one row: gtp_topic is joined to gtp_faq by
			// faq_id and gtp_faq to gtp_customer_bank by project_id, and the company id may match
			// either the customer or the bank column.
			PreparedStatement topic=connection.prepareStatement("select gtp_topic.topic_id from gtp_topic, gtp_faq, gtp_customer_bank"
					+ " where gtp_topic.topic_id = ? and gtp_faq.faq_id = gtp_topic.faq_id and gtp_faq.project_id = gtp_customer_bank.project_id"
					+ " and (gtp_customer_bank.customer_id = ? or gtp_customer_bank.bank_id = ?)");
			try
			{
				topic.setInt(1,data.getParameters().getInt("topic_id"));
				topic.setInt(2,company_id);
				topic.setInt(3,company_id);
				// With no row, no question is written and the delete-topic not-found message is
				// reused; tds is still null here, so the outer finally only releases the
				// connection.
				if (!topic.executeQuery().next())
				{
					data.setMessage(Localization.getGTPString(language,"DELETETOPIC_NOTFOUND"));
					return;
				}
			}
			finally
			{
				topic.close();
			}
			tds=new TableDataSet(connection,"gtp_question");
			Record rec=tds.addRecord();
			rec.setValue("question_value",data.getParameters().getString("question_value",Localization.getGTPString(language,"ADDNEWQUESTION_UNTITLEDQ")));
			// Stores the same topic_id parameter the ownership query checked, read again from the
			// request.
			rec.setValue("topic_id",data.getParameters().getInt("topic_id"));
			rec.setValue("display_order",data.getParameters().getInt("display_order",0));
			rec.setValue("modified_date",new Date());			
			int user=data.getUser().getId();
			if (user==-1)
				user=1;
			rec.setValue("user_id",user);			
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
