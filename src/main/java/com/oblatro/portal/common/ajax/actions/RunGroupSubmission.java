/*
 * Answers an Ajax request by either updating one existing folder or grouping a list of transaction
 * files into folders, and stores the resulting HTML as the template temp "xmlHttpRequestResponse".
 * doPerform picks the path, and saveFolder handles grouping. saveFolder parses list_keys and
 * re-authenticates the user when the user's re-auth mode calls for it. It then asks
 * BaseLineGroupingService for folders and writes localized messages plus a list of links for each
 * folder. Audit records the outcome, and the finally block saves the audit context on every exit
 * from the try, including the early re-authentication returns.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.openaccount.product.baseline.grouping.rule.BaseLineGroupingService;
import com.oblatro.portal.openaccount.product.po.common.OpenAccountFolderFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunGroupSubmission 
	extends AjaxAction
{
	/** The logger. */
	private static final Logger LOG = LoggerFactory
			.getLogger(RunGroupSubmission.class);
	// ====================================================
	// I M P L E M E N T E D   M E T H O D S
	// ====================================================
	/** Updates an existing folder when a reference and transaction are given, otherwise groups the listed files into folders. */
	public void doPerform(RunData rundata) throws Exception
	{
		if(LOG.isDebugEnabled())
			LOG.debug(rundata.getParameters().toString());
		
		String referenceid = rundata.getParameters().get("referenceid"); 
		String tnxid = rundata.getParameters().get("tnxid");

		
		// Updating needs both referenceid and tnxid to be non-empty. For example, referenceid "X"
		// with tnxid "" still goes to saveFolder. The null tests come first, so neither equals
		// call can run on null.
		if (referenceid == null || referenceid.equals("") || tnxid == null || "".equals(tnxid))
			rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", saveFolder(rundata).toString());
		else
			rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", ((BaseLineGroupingService)TurbineServices.getInstance().getService("BaseLineGroupingService")).updateFolder(rundata).toString());
		
		
	}

	// ====================================================
	// P R I V A T E   M E T H O D S
	// ====================================================	
	/** Groups the listed files into folders and builds the HTML summary. */
	private ElementContainer saveFolder(RunData data)
	{
		GTPUser user  = (GTPUser)data.getUser();
		String  language = user.getLanguage();
		ElementContainer content = new ElementContainer();
		// Holds every loaded child transaction. It is published as "__interface_data_source" only
		// when the try block finishes without an exception.
		List registeredFiles = new ArrayList();

		try
		{
			String operation = data.getParameters().getString("operation");
			String subTnxTypeCode = data.getParameters().getString("sub_tnx_type_code");
			String programCode = data.getParameters().getString("programcode");
			String list_keys = data.getParameters().getString("list_keys");
			
			// Fields 0 and 1 of each list_keys entry are passed to retrieveFileFromTnx. Field 2 of
			// the first entry alone sets productCode, which builds every file in the
			// re-authentication loop and chooses the IN, IP or default message keys.
			URLListKeys references = new URLListKeys(list_keys);
			String productCode = references.get(0, 2);

			// re-authentication
			if ( user.getReauthMode() != null  && !"NO_REAUTH".equals(user.getReauthMode()))
			{
				// Collects every retrieved file so that GTPSecurity.getReAuthCredentials receives
				// the whole selection in one call.
				List tnxFileList      = new ArrayList(); 
				
				try {
					boolean isAuthorizedForReauth = false;
					// Check if the last authoriser is authorised
					for (int i=0; i<references.size(); i++)
					{
						// Create the TransactionProductFile object
						TransactionProductFile tnxFile = null;
						tnxFile = ProductFactory.newTransactionProductFile(productCode);
						
						// Retrieve the file from the transaction ref_id / tnxid
						tnxFile.retrieveFileFromTnx(references.get(i, 0), references.get(i, 1));
						tnxFileList.add(tnxFile);
						
						// signProductFile with "UNSIGNED" runs file by file only until one file
						// reports authorised. Later files are still retrieved and added to
						// tnxFileList. When the last-authoriser setting is off, the flag is set to
						// true without signing.
						if(!isAuthorizedForReauth && DefaultResourceProvider.REAUTH_LAST_AUTHORIZER_ENABLED)
						{
							GTPAuthorisation authorized = tnxFile.signProductFile(data, 
										"UNSIGNED", tnxFile.getTnx_type_code().getStringValue());
							isAuthorizedForReauth = authorized.isAuthorised();
						}
						else if(!DefaultResourceProvider.REAUTH_LAST_AUTHORIZER_ENABLED)
							isAuthorizedForReauth = true;
					}
					
					// re-authentication
					if(GTPSecurityCheck.isReauthenticationEnabled(true))
					{
						String reAuthType = 
							GTPSecurityCheck.getReAuthType(user, 
														   "submit",
														   getReAuthConfigParams("01", list_keys));
						
						// A re-auth type of "01" skips the credential check. Any other type calls
						// reauthenticate with the credentials built from all the retrieved files.
						if (!"01".equals(reAuthType))
						{
							GTPAuthentication authentication =
								GTPSecurityCheck.reauthenticate(data, user, 
																GTPSecurity.getReAuthCredentials(data, tnxFileList), 
																reAuthType);
				
							// On failure, the audit gets "U" and only a bold failure message is
							// returned, so no folders are grouped.
							if (!authentication.isAuthenticated())
							{
								Audit.audit(data, "U");
								content.addElement(new org.apache.ecs.html.P()
										.addElement(new org.apache.ecs.html.B()
												.addElement(Localization.getGTPString(language, "ERROR_MESSAGE_REAUTH_FAILED"))));
								content.addElement(new org.apache.ecs.html.BR());
								return content;
							} // end if
						}// end if
					} // end if
				} //end try
				catch(Exception e)
				{
					// Any exception from retrieving, signing or re-authenticating is audited as
					// "E". The localized message is set on RunData with no arguments, and an empty
					// container is returned before grouping.
					Audit.audit(data, "E");
					Object[] args = {};
					String msg = "REAUTHENTICATION_ERROR_PRODUCT_MSG_LIST";
					data.setMessage(ConvertTools.formatMessage(
						Localization.getGTPString(user.getLanguage(), msg),
						args ));
					return content;
				}// end catch
			} // end if
			// The service gets the parsed references together with operation, programCode and
			// subTnxTypeCode, and its elements are cast to OpenAccountFolderFile below. If the
			// result is null or empty, no messages are added, but an empty registeredFiles is
			// still published and the audit gets "Y".
			List folders = ((BaseLineGroupingService)TurbineServices.getInstance().getService("BaseLineGroupingService")).groupIntoFolders(user, references, operation,programCode,subTnxTypeCode);
			if (folders != null && !folders.isEmpty())
			{
				Iterator folderIterator = folders.iterator();
				while (folderIterator.hasNext())
				{
					OpenAccountFolderFile folder = (OpenAccountFolderFile)folderIterator.next();
					
					// The count covers all cross references, not only type "02". For example, a
					// folder with three references, two of them type "02", reports 3 and lists 2
					// lines. The folder ref id and this count fill placeholders {0} and {1} of
					// each message pattern.
					int nbfiles = folder.getCrossReferences().size();
					
					Object arg[] = new Object[2];
					arg[0] = folder.getRef_id().getValue();
					arg[1] = new Integer(nbfiles);
					
					// The comparison is exact and case-sensitive, so any other operation value,
					// null included, produces the Save message. A product code other than "IN" or
					// "IP", null included, falls back to the PO keys.
					if ("SUBMIT".equals(operation))
					{
						if (productCode !=null && productCode.equals("IN"))
							content.addElement(new org.apache.ecs.html.P()
													.addElement(new org.apache.ecs.html.B()
															.addElement(MessageFormat.format(Localization.getGTPString(language, "message.ok.SubmitINFolders"), arg))));
						else if(productCode !=null && productCode.equals("IP"))
							content.addElement(new org.apache.ecs.html.P()
													.addElement(new org.apache.ecs.html.B()
															.addElement(MessageFormat.format(Localization.getGTPString(language, "message.ok.SubmitIPFolders"), arg))));
						else
							content.addElement(new org.apache.ecs.html.P()
													.addElement(new org.apache.ecs.html.B()
															.addElement(MessageFormat.format(Localization.getGTPString(language, "message.ok.SubmitPOFolders"), arg))));
						
					}
					else
						if (productCode !=null && productCode.equals("IN"))
							content.addElement(new org.apache.ecs.html.P()
													.addElement(new org.apache.ecs.html.B()
															.addElement(MessageFormat.format(Localization.getGTPString(language, "message.ok.SaveINFolders"), arg))));
						else if(productCode !=null && productCode.equals("IP"))
							content.addElement(new org.apache.ecs.html.P()
													.addElement(new org.apache.ecs.html.B()
															.addElement(MessageFormat.format(Localization.getGTPString(language, "message.ok.SaveIPFolders"), arg))));
						else
							content.addElement(new org.apache.ecs.html.P()
													.addElement(new org.apache.ecs.html.B()
															.addElement(MessageFormat.format(Localization.getGTPString(language, "message.ok.SavePOFolders"), arg))));
										
					// Each folder gets a second message, the Added one, chosen only by product
					// code.
					if (productCode !=null && productCode.equals("IN"))
						content.addElement(new org.apache.ecs.html.P()
												.addElement(new org.apache.ecs.html.B()
														.addElement(MessageFormat.format(Localization.getGTPString(language, "message.ok.AddedIN"), arg))));
					else if(productCode !=null && productCode.equals("IP"))
						content.addElement(new org.apache.ecs.html.P()
												.addElement(new org.apache.ecs.html.B()
														.addElement(MessageFormat.format(Localization.getGTPString(language, "message.ok.AddedIP"), arg))));
					else
						content.addElement(new org.apache.ecs.html.P()
												.addElement(new org.apache.ecs.html.B()
														.addElement(MessageFormat.format(Localization.getGTPString(language, "message.ok.AddedPO"), arg))));
					
					org.apache.ecs.html.UL poLines = new org.apache.ecs.html.UL();

					
					Iterator tnxIterator = folder.getCrossReferences().iterator();
					while (tnxIterator.hasNext())
					{
						CrossReference crossRef = (CrossReference)tnxIterator.next();
						
						
						// Only cross references with type code "02" are loaded, checked and
						// listed. Other types count toward nbfiles but produce no line.
						if ("02".equals(crossRef.getType_code().getValue()))
						{
							// The file is built from the child product code and loaded with the
							// child ref and tnx ids. Its sub_tnx_type_code is then overwritten in
							// memory with the request's value.
							TransactionProductFile event = ProductFactory.newTransactionProductFile(crossRef.getChild_product_code().getValue());
							event.retrieveFileFromTnx(crossRef.getChild_ref_id().getValue(), crossRef.getChild_tnx_id().getValue());
							event.getSub_tnx_type_code().setValue(subTnxTypeCode);
							
							// A failed context check is audited as "C" and thrown. The
							// GTPException catch then audits "E" and returns only the error
							// rendering, so the messages already built for earlier folders are
							// dropped.
							if (!GTPSecurityCheck.checkProductContext(data, event.getRef_id().getValue(), event.getProduct_code().getValue(), event.getTnx_id().getValue(), false))
							{                       
								Audit.audit(data, "C");
								throw new GTPException( data, "Security Exception, Several Submit Product=" + event.getProduct_code().getValue() + ", ref_id=" + event.getRef_id());
							}
							
							// add file from data base access
							registeredFiles.add(event);
							
							// Each list item is an anchor from buildTnxAnchor with "A", and its
							// visible text is the transaction's ref id.
							poLines.addElement(new org.apache.ecs.html.LI()
							                       .addElement(GTPMessage.buildTnxAnchor(event, "A", null)
							                                             .addElement(event.getRef_id().getValue())));
						}
						
					}
					
					content.addElement(poLines);
					content.addElement(new org.apache.ecs.html.BR());
					// Adds each folder to the audit context, which the finally block saves.
					Audit.updateContext(data, folder);
					
					
				}

			}
			// Publish several files event
			data.getTemplateInfo().setTemp("__interface_data_source", registeredFiles);
			

			// We got up to here ...
			Audit.audit(data, "Y");
		} // end try
		catch (GTPException gtpException)
		{
			// The exception's own ECS rendering replaces any partial content. Other exceptions are
			// wrapped in a GTPException so that the reply has the same form.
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
			// Runs after each return inside the try as well, so the audit context is saved on
			// success, on both error paths and on both early re-authentication returns.
			Audit.saveContext(data);
		}

		return content;
	} // end of saveFolder method
	
	/**
	 * Return configuration parameters used by the Re-Authentication framework
	 * @return a map with the config parameters
	 * @see GTPSecurityCheck#isReauthenticationEnabled(boolean)
	 */
	protected Map<String,String> getReAuthConfigParams(String tnxTypeCode, String listKeys)
	{
		// productCode is fixed at "MB" whatever product the request lists. The caller passes "01"
		// as the transaction type, together with the raw list_keys string.
		HashMap<String,String> reAuthConfigParams = new HashMap<String,String>();	
		reAuthConfigParams.put("productCode", "MB");
		reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
		reAuthConfigParams.put("list_keys", listKeys);
		return reAuthConfigParams;
	}
}
