/*
 * Runs a batch data migration for the selected list rows behind a reauthentication check and
 * answers the AJAX call. doPerform loads the keys into a ListDef, performs the migration and saves
 * the audit context. It then either adds the reauthentication failure message or calls
 * severalMigrationTransaction, which reads the company, product and migrate-all flag from the
 * "otherparams" parameter. The collected HTML elements are stored as the response template value
 * at the end.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Tools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.viewer.ViewerFactory;
import com.oblatro.portal.report.viewer.ViewerHTML;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunMigrationTransaction extends AjaxAction
{
   /**
    * Logger
    */
   private static final Logger LOG = LoggerFactory.getLogger (RunMigrationTransaction.class);
   
   private static final String OTHER_PARAM_VALUES = "otherparams";

   @Override
   public void doPerform (RunData rundata) throws Exception
   {
      if (LOG.isDebugEnabled())
      {
         LOG.debug(rundata.getParameters() != null ? rundata.getParameters().toString() : "");
      }
      
      // Get the parameters.
      final ListDef list = new ListDef();
      list.setListKeys(rundata.getParameters().getString("list_keys"));
      // The reauthentication outcome tested below is read from this same ListDef after this call.
      list.severalMigrateTransactionAction(rundata);

      // Update the audit trail for all modified records
      Audit.saveContext (rundata);

      // Build the xml response
      final ElementContainer result = new ElementContainer();


      if (list.isReauthPassed ())
      {
         final ViewerHTML fakeViewer = (ViewerHTML) ViewerFactory.newViewer ("html");
         fakeViewer.setListDef (list);
         fakeViewer.setUser((GTPUser)rundata.getUser());            
      }
      else
      {
         // Reauthentication has failed. Display the reason.
         result.addElement (Tools.getServerMessage("serverMessage", list.getReauthFailureMessage ()));
      }
      // Runs only when reauthentication passed.
      if (list.isReauthPassed ())
      {
         severalMigrationTransaction(rundata,result);
      }

      rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", result.toString());
   }
   
   private void severalMigrationTransaction(RunData data,ElementContainer root)
   {
	   final String otherparams = data.getParameters().getString(OTHER_PARAM_VALUES);
	   // Expects at least three comma-separated values in the order company, product, migrate-all
	   // flag, such as "BANK1,LC,N". Fewer values throw ArrayIndexOutOfBoundsException, and a
	   // missing parameter throws NullPointerException.
	   final String[] otherparamsKeyValue = otherparams.split(",");
	   String companyName =  otherparamsKeyValue[0];
	   String productCode =  otherparamsKeyValue[1];
	   String migrateALL = otherparamsKeyValue[2];
	   
	   	// "Y" in any letter case sends {"items":{"StatusCode":"OK"}} through setResponse and adds
	   	// nothing to root; any other value adds a localized success paragraph instead.
	   	if (migrateALL.equalsIgnoreCase("Y"))
		{
			try
			{
				final JSONObject resultJSON = new JSONObject();
				final JSONObject itemsJSONArray = new JSONObject();
				itemsJSONArray.put("StatusCode", "OK");
				resultJSON.put("items", itemsJSONArray);
				final String items = resultJSON.toString();
				setResponse(data, items.getBytes("UTF-8"), "application/json", true);
			}
			catch (Exception e){
				new GTPException(e);
			}

		}
		else
		{
			// The message arguments are product code first, then company name, so "BANK1,LC,N"
			// yields {"LC","BANK1"}.
			final Object[] argsRef =
			{
			   productCode,
			   companyName					
			};
			
			root.addElement(new BR());				
			final BR lines = new BR();
			final GTPMessage resultMessage = new GTPMessage(((GTPUser) data.getUser()).getLanguage(),
			      "DATA_MIGRATION_SUCCESSFUL", argsRef);
			root.addElement(new P().addElement(resultMessage).addElement(lines));	
		}
   }

}
