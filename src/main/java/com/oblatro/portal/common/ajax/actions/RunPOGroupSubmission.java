/*
 * Answers an Ajax request that updates one folder or groups a list of transactions into folders
 * through POGroupingService, and stores the HTML reply as "xmlHttpRequestResponse". doPerform
 * first runs GTPSecurityCheck.checkContext and throws GTPSecurityException when it fails, so
 * neither path runs. savePOFolder has no re-authentication step and no product-specific messages.
 * It always uses the PO message keys and lists child ref ids as plain text.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.openaccount.product.po.common.OpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.grouping.rule.POGroupingService;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunPOGroupSubmission 
	extends AjaxAction
{
	/** The logger. */
	private static final Logger LOG = LoggerFactory
			.getLogger(RunPOGroupSubmission.class);
	// ====================================================
	// I M P L E M E N T E D   M E T H O D S
	// ====================================================
	/** Updates an existing folder when a reference and transaction are given, otherwise groups the listed POs into folders. */
	public void doPerform(RunData rundata) throws Exception
	{
		if(LOG.isDebugEnabled())
			LOG.debug(rundata.getParameters().toString());
		
		String referenceid = rundata.getParameters().get("referenceid"); 
		String tnxid = rundata.getParameters().get("tnxid");

		// Security Check
		if (!GTPSecurityCheck.checkContext(rundata))
			throw new GTPSecurityException("Action not authorized");
		
		// Both referenceid and tnxid must be non-empty to update an existing folder. Otherwise a
		// new grouping is built from list_keys.
		if (referenceid == null || referenceid.equals("") || tnxid == null || tnxid.equals(""))
			rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", savePOFolder(rundata).toString());
		else
			rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", ((POGroupingService)TurbineServices.getInstance().getService("POGroupingService")).updateFolder(rundata).toString());
		
		
	}

	// ====================================================
	// P R I V A T E   M E T H O D S
	// ====================================================	
	/** Groups the listed POs into folders and builds the HTML summary. */
	private ElementContainer savePOFolder(RunData data)
	{
		GTPUser user  = (GTPUser)data.getUser();
		String  language = user.getLanguage();
		ElementContainer content = new ElementContainer();

		// Receives each loaded type "02" child transaction. It is published as
		// "__interface_data_source" only when no exception occurs.
		List poRegisterFiles = new ArrayList();

		try
		{
			String operation = data.getParameters().getString("operation");
			URLListKeys poReferences = new URLListKeys(data.getParameters().getString("list_keys"));

			// Only user, references and operation go to the grouping service here. A null or empty
			// result leaves the content empty but still publishes the empty file list and audits
			// "Y".
			List folders = ((POGroupingService)TurbineServices.getInstance().getService("POGroupingService")).groupPOsIntoFolders(user, poReferences, operation);
			if (folders != null && !folders.isEmpty())
			{
				
				Iterator folderIterator = folders.iterator();
				while (folderIterator.hasNext())
				{
					OpenAccountFolderFile folder = (OpenAccountFolderFile)folderIterator.next();
					
					// The count includes every cross reference, whatever its type. For example,
					// four references with three of type "02" report 4 but list 3 ref ids.
					int nbPOFiles = folder.getCrossReferences().size();
					
					Object arg[] = new Object[2];
					arg[0] = folder.getRef_id().getValue();
					arg[1] = new Integer(nbPOFiles);
					
					// The check is exact and case-sensitive, so null or any other value selects
					// the Save message.
					if ("SUBMIT".equals(operation))
						content.addElement(new org.apache.ecs.html.P()
												.addElement(new org.apache.ecs.html.B()
														.addElement(MessageFormat.format(Localization.getGTPString(language, "message.ok.SubmitPOFolders"), arg))));
					else
						content.addElement(new org.apache.ecs.html.P()
												.addElement(new org.apache.ecs.html.B()
														.addElement(MessageFormat.format(Localization.getGTPString(language, "message.ok.SavePOFolders"), arg))));
										
					content.addElement(new org.apache.ecs.html.P()
							.addElement(new org.apache.ecs.html.B()
									.addElement(MessageFormat.format(Localization.getGTPString(language, "message.ok.AddedPO"), arg))));
					
					org.apache.ecs.html.UL poLines = new org.apache.ecs.html.UL();

					
					Iterator poTnxsIterator = folder.getCrossReferences().iterator();
					while (poTnxsIterator.hasNext())
					{
						CrossReference crossRef = (CrossReference)poTnxsIterator.next();
						
						
						// Non-"02" references are skipped. Each "02" child is loaded only to be
						// added to the published list, and its line shows the child ref id without
						// a link.
						if ("02".equals(crossRef.getType_code().getValue()))
						{
							TransactionProductFile poEvent = ProductFactory.newTransactionProductFile(crossRef.getChild_product_code().getValue());
							poEvent.retrieveFileFromTnx(crossRef.getChild_ref_id().getValue(), crossRef.getChild_tnx_id().getValue());
							poRegisterFiles.add(poEvent);
							
							poLines.addElement(new org.apache.ecs.html.LI()
							                       .addElement(crossRef.getChild_ref_id().getValue()));
						}
						
					}
					
					content.addElement(poLines);
					content.addElement(new org.apache.ecs.html.BR());
					Audit.updateContext(data, folder);
					
					
				}
			}
			// Publish several files event
			data.getTemplateInfo().setTemp("__interface_data_source", poRegisterFiles);

			// We got up to here ...
			Audit.audit(data, "Y");
		} // end try
		catch (GTPException gtpException)
		{
			// Any exception, including one from retrieving a child, is audited as "E" and replaces
			// all partial content with the error rendering.
			Audit.audit(data, "E");
			return gtpException.toECS(language, "");
		}
		catch (Exception exception)
		{
			Audit.audit(data, "E");
			return new GTPException(exception).toECS(language, "");
		}
		finally
		{
			// Saves the audit context, including the folder updates added per folder, whether the
			// try ends normally or through either catch.
			Audit.saveContext(data);
		}

		return content;
	} // end of savePOFolder method
}
