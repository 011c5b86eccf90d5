/*
 * Serves the batch screens of a portal: listing batches, showing one batch with its transactions,
 * totals and authorisers, deleting a batch, building and sending e-sign requests to remote
 * authorisers, and submitting a batch's transactions either directly or after proxy authorisation.
 * Each batch action reads the batch id from "featureid", or from "batch_id" when that is absent,
 * and loads the Batch from the database. It then returns an UNAUTHORISED_ACTION view when the
 * batch has no company id or one that differs from the user's company. Screens are built as XML
 * strings and rendered to HTML by the XSLT service, with a parameter table that carries the
 * rundata. The e-sign methods depend on one another in order: sendEsignRequest stores the e-sign
 * values and authoriser ids, proxyAuthorise needs esign_field_1 to be present, and
 * submitProxyAuthorise submits only when freshly computed e-sign values still equal the stored
 * ones.
 */
package com.oblatro.portal.messagecenter.portlets;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ListdefPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.BatchTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Batch;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.viewer.ViewerFactory;
import com.oblatro.portal.report.viewer.ViewerHTML;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * This portlet is responsible of viewing and managing batch items
 * 
 */
public class BatchAuthorisationPortlet extends ListdefPortlet {

	/**
	 * Classpath folder prefix for list definition files; listOfBatch and listOfTransactionsInBatch
	 * append the file name derived from the request action to it.
	 */
	public static final String LISTDEF_FOLDER = "core/listdef/customer/MC/";
	/**
	 * Name of the request parameter whose value is handed to ListDef.setAutoForward before a batch
	 * submission.
	 */
	protected static String AUTO_FORWARD="autoForward";
	/**
	 * Delete a full batch.<br>
	 * An error is returned if the batch does not belong to the company of the current user, or if the deletion fails.
	 * 
	 * @param data the rundata object
	 * 
	 * @return an XHTML view of the result
	 */
	public ElementContainer deleteBatch(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		// These two values fill the localized success message at the end; the first slot is
		// replaced there with the batch label plus the id.
		final Object[] args = {Localization.getGTPString(language, "FEATURES_BATCH"),
				Localization.getGTPString(language, "FEATURES_ACTION_DELETE")};
		// If neither parameter is present, batchId stays null and is still used as the lookup
		// reference.
		String batchId = data.getParameters().getString("featureid", null);
		if (batchId == null) {
			batchId = data.getParameters().getString("batch_id", null);
		}
		ArrayList<String> listOfProducts = new ArrayList<String>();

			try
			{
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("batch_id" , batchId));
				Batch batchTnx = new Batch();
				batchTnx.retrieveFromDB(referenceSet);
				
				// Nothing is deleted for a batch with no company id or one owned by another
				// company; the user gets an error view instead.
				if(batchTnx.getCompany_id().getValue() ==  null || 
						batchTnx.getCompany_id().getValue().intValue() != user.getCompanyId()){
					return new GTPException(data, "The user "+user.getName()+
							" doesnot have access to batch "+batchId).toECS(((GTPUser)data.getUser()).getLanguage(),"UNAUTHORISED_ACTION");
				}
				
				
				// All deletions for the batch run in one pool transaction, so they commit
				// together; any exception from the lookup onward reaches the catch block, which
				// rolls back.
				PoolBrokerService.beginTransaction();
				// The list of available products is fetched on each call and passed to BatchTools,
				// which deletes the batch ids for those products.
				listOfProducts = (ArrayList<String>) ProductFactory.getAvailableProductsList();
				BatchTools.deleteBatchIds(batchId,listOfProducts,data);
				PoolBrokerService.commitTransaction();
				
			}
			catch (Exception e) {
				// If the rollback itself fails, its exception is wrapped but not returned, so the
				// caller still sees the delete-failure view.
				try
				{
				PoolBrokerService.rollbackTransaction();
				}
				catch (Exception ee) {
					new GTPException(data,ee.toString());
				}
				return new GTPException(data, "Failed to delete Batch", e)
				.toECS(language, "FEATURES_DELETE_BATCH_KO");
			}
		 
		
		// Example: for batchId "B1" the first message argument becomes the localized batch label
		// followed by " (B1)".
		args[0] = Localization.getGTPString(language, "FEATURES_BATCH") + " ("
		+ batchId + ")";
		return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
				"FEATURES_ACTION_OK"), args)));
	}
	
	/**
	 * Generates and builds a new E-sign request XML using rundata, Batch Id, total Amt 
	 * and total Transactions in the Batch
	 * 
	 * @param data
	 *            the rundata object
	 * 
	 * @return an XHTML view of the result
	 */
	public ElementContainer generateEsignRequest(RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		try
		{
			String batchId = data.getParameters().getString("featureid", null);
			if (batchId == null) {
				batchId = data.getParameters().getString("batch_id", null);
			}
			
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("batch_id" , batchId));
			Batch batchTnx = new Batch();
			batchTnx.retrieveFromDB(referenceSet);
			
			StringBuilder xml = new StringBuilder();
			// Index 0 of the result is the total amount and index 1 the transaction count; the
			// other e-sign methods compute these with the same flag true.
			String[] totalAmtAndTotalTnx = BatchTools.getBatchTotalAmtAndTnxCount(data, batchId, true);
			
			// Same ownership rule as the other batch actions: a missing or foreign company id ends
			// the request with an error view.
			if(batchTnx.getCompany_id().getValue() ==  null || 
					batchTnx.getCompany_id().getValue().intValue() != user.getCompanyId()){
				return new GTPException(data, "The user "+user.getName()+
						" doesnot have access to batch "+batchId).toECS(((GTPUser)data.getUser()).getLanguage(),"UNAUTHORISED_ACTION");
			}
			xml.append("<generate_esign_request>");
			xml.append(batchTnx.toXML(language).toString());
			// One table serves two purposes: getESIGNFeild2 can store values in it, such as the
			// flag read below, and it later carries the XSLT parameters.
			Hashtable dic = new Hashtable();
			
			// New e-sign values are computed only while the batch has none stored; once
			// esign_field_1 exists, the two e-sign elements are left out of this XML.
			if(batchTnx.getObjectData().getField("esign_field_1") == null)
			{
				xml.append("<esign_field_1>").append(BatchTools.generateESIGNFeild(totalAmtAndTotalTnx[0])).append("</esign_field_1>");
				xml.append("<esign_field_2>").append(BatchTools.getESIGNFeild2(data,batchTnx,dic)).append("</esign_field_2>");
			}
				
			xml.append("<batch_amt_new>").append(totalAmtAndTotalTnx[0]).append("</batch_amt_new>");
			xml.append("<batch_total_tnx>").append(totalAmtAndTotalTnx[1]).append("</batch_total_tnx>");
			xml.append("</generate_esign_request>");
			
			
			// The flag can only be set by the helper call in the branch above; when it reads "N",
			// a plain message replaces the screen and no XSLT runs.
			if("N".equals(dic.get("unsignedPendingAuthTnxExists")))
				return new ElementContainer(new Div().addElement(Localization.getGTPString(language, "NO_UNSIGNED_PENDING_AUTHORISE_TNX_EXIST_1")));
			
			// The rundata is added after that check, beside any values the helper stored, so the
			// stylesheet receives both.
			dic.put("rundata",data);
			
			final String content = ((XSLTService)TurbineServices.getInstance().getService ("XSLTService")).transform(new StreamSource(new StringReader(xml.toString()))
					,PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_REMOTE_AUTHORISATION_URL),dic);
		
			return new ElementContainer(new ClearElement(content));
			
		}
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(data, "Error while generating E-sign",e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_FORM");
		}
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.portlets.ListdefPortlet#getListdefRootFolder()
	 */
	@Override
	public String getListdefRootFolder() {
		return LISTDEF_FOLDER;
	}
	
	

	/**
	 * Lists batch
	 * 
	 * @param data
	 *            the rundata object
	 * 
	 * @return an XHTML view of the result
	 */
	public ElementContainer listOfBatch(RunData data)
	{

		// The file name comes from the action bound to the screen and parameters; for example,
		// action "ListOfBatch" becomes "listOfBatch.xml" under LISTDEF_FOLDER.
		String defFileName = GTPRequestActionBinder.getActionFromParameters(data.getScreen(), data.getParameters());

		// A one-character name keeps its case, so "A" becomes "A.xml"; an empty name becomes just
		// ".xml".
		if (defFileName.length() > 1) {
			// Set the first character to lower case
			defFileName = defFileName.substring(0, 1).toLowerCase() + defFileName.substring(1);
		}

		defFileName += ".xml";

		try
		{
			String folder = getListdefRootFolder();
			final ListDef list = new ListDef(new ClassPathInputSource(folder + defFileName));
			// The viewer type is set before execution so the listing uses the batch grid viewer.
			list.setViewerType("ViewerBatchDojo");
			return (ElementContainer) list.execute(data);
		}
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(data, defFileName,e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
		}
	}
	
	
	
	/**
	 * Lists transactions in the Batch
	 * 
	 * @param data
	 *            the rundata object
	 * 
	 * @return an XHTML view of the result
	 */
	public ElementContainer listOfTransactionsInBatch(RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		// The file name is derived the same way as in listOfBatch.
		String defFileName = GTPRequestActionBinder.getActionFromParameters(data.getScreen(), data.getParameters());

		if (defFileName.length() > 1) {
			// Set the first character to lower case
			defFileName = defFileName.substring(0, 1).toLowerCase() + defFileName.substring(1);
		}

		defFileName += ".xml";

		try
		{
			String folder = getListdefRootFolder();
			final ListDef list = new ListDef(new ClassPathInputSource(folder + defFileName));
			// The transaction grid is executed first; its result is later embedded through the
			// "gridContent" stylesheet parameter.
			ElementContainer result = (ElementContainer) list.execute(data);
			
			String batchId = data.getParameters().getString("featureid", null);
			if(batchId == null)
				batchId = data.getParameters().getString("batch_id", null);
			
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("batch_id" , batchId));
			Batch batchTnx = new Batch();
			batchTnx.retrieveFromDB(referenceSet);
			
			if(batchTnx.getCompany_id().getValue() ==  null || 
					batchTnx.getCompany_id().getValue().intValue() != user.getCompanyId()){
				return new GTPException(data, "The user "+user.getName()+
						" doesnot have access to batch "+batchId).toECS(((GTPUser)data.getUser()).getLanguage(),"UNAUTHORISED_ACTION");
			}
			
			
			// The count is returned as a string and parsed, so a non-numeric value ends in the
			// catch block; the count then drives both action flags.
			int countOfUnsignedTnx = Integer.parseInt(BatchTools.getBatchTotalTnx(data, batchId, true));
			String canSubmit = null;
			String canDelete = null;
			
			// A count above zero enables both submit and delete; zero or a negative count disables
			// both.
			if(countOfUnsignedTnx > 0)
			{
				canSubmit = "true";
				canDelete = "true";
			}
			else
			{
				canSubmit = "false";
				canDelete = "false";
			}
			
			StringBuilder xml = new StringBuilder();
			
			// The maker stays empty when the batch has no maker id; otherwise it is the maker's
			// last name, a space, then the first name.
			String maker = "";
		 	
		 	if(batchTnx.getBatch_maker_id() != null)
			{
			 	GTPUser batchUser = GTPSecurity.getUser(batchTnx.getBatch_maker_id().getStringValue());
				maker = batchUser.getLastName()+" "+batchUser.getFirstName();
			}
		 	// Here the totals are fetched with flag false, whereas the e-sign methods use true.
		 	String[] totalAmtAndTotalTnx = BatchTools.getBatchTotalAmtAndTnxCount(data, batchId,false);
		 	
		 	xml.append("<batch>").append(batchTnx.toXML(language).toString());
			xml.append("<batch_submit>").append(canSubmit).append("</batch_submit>");
			xml.append("<batch_delete>").append(canDelete).append("</batch_delete>");
			xml.append("<batch_amt_new>").append(totalAmtAndTotalTnx[0]).append("</batch_amt_new>");
			xml.append("<batch_total_tnx>").append(totalAmtAndTotalTnx[1]).append("</batch_total_tnx>");
			xml.append("<batch_maker>").append(maker).append("</batch_maker>");
		 	
			// Authoriser names are added only when the user holds "batch_remote_submission" for
			// their entities.
			if(GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(),
					"batch_remote_submission",user.getEntities()))
			{
				xml.append("<remote_authorise>").append(true).append("</remote_authorise>");
				
				/* Authoriser Ids for Final E-signature */
				HashMap<String, String> userDesc = new HashMap<String, String>();
				// If the users cannot be loaded, the exception is built but not returned, so the
				// map stays empty and every slot below shows "-".
				try
				{
					GTPUser[] users = GTPSecurity.getUsers(GTPSecurity.getCompany(user.getCompany_abbv_name(), user.getCompanyType()));
					for (int i = 0; i < users.length ; i++)		
					{
						userDesc.put(users[i].getIdAsString(),  users[i].getLastName() + " " + users[i].getFirstName());
					}
				}
				catch(Exception e)
				{
					new GTPException("Error while retrieving user details for Batch:" , e);
				}
				
				// Emits authoriser_name_1 to authoriser_name_5. A slot shows the user's "Last
				// First" name when its authoriser_id_N field exists and that id belongs to a user
				// of the company; otherwise it shows "-".
				for(int i = 1;i <= 5;i++)
				{
					String authriserId= "authoriser_id_"+i;
					String authoriserName= "authoriser_name_"+i;
					
					String value = "-";
					
					if(batchTnx.getObjectData().getField(authriserId) != null)
					{
						if(userDesc.get(batchTnx.getObjectData().getField(authriserId).getStringValue()) != null)
							value = userDesc.get(batchTnx.getObjectData().getField(authriserId).getStringValue());
					}
					
					xml.append("<"+authoriserName+">").append(value).append("</"+authoriserName+">");
				}
			}
		 	// References of unlinked records are appended before the closing tag, so they sit
		 	// inside the batch element.
		 	buildNonBatchRecords(data, language, batchTnx, xml);
			xml.append("</batch>");
			
		 	final Hashtable dic = new Hashtable();
			// The crypto parameters for the transaction go into the table before the
			// screen-specific entries are added.
			CryptoUtility.populateTransactionCryptoParams(data,dic);
			dic.put("gridContent",result);
			dic.put("rundata",data);
			// The security token is derived from the company abbreviation concatenated with the
			// user id.
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));
			
			final String content = ((XSLTService)TurbineServices.getInstance().getService ("XSLTService")).transform(new StreamSource(new StringReader(xml.toString()))
				,PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_BATCH_INFO_URL),dic);
			
			// The audit context is updated only after the page has rendered without an exception.
			Audit.updateContext(data, batchTnx, "A");
			return new ElementContainer(new ClearElement(content));
		}
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(data, defFileName,e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
		}
	}
	
	/**
	 * Appends one refKeys element for each entry of the comma-separated ref_keys field whose
	 * reference id is not among the reference ids of the transactions currently retrieved for the
	 * batch. Each entry must have the form "refId_tnxId". For example, "R1_T9,R2_T4" with only R1
	 * present yields one refKeys element holding R2 and T4. Nothing is appended when ref_keys is
	 * absent.
	 */
	private void buildNonBatchRecords(RunData data, final String language, Batch batchTnx, StringBuilder xml) throws GTPException	
	{
		/*	Check for Batch Records which are not linked to Batch	*/
		if(batchTnx.getObjectData().getField("ref_keys") != null)
		{
			// The existing records are retrieved with flag false, the same flag used for the
			// displayed totals.
			URLListKeys existingBatchRecords = new URLListKeys(BatchTools.retrieveAllTnxOfBatch(data, batchTnx.getBatch_id().getStringValue(), false));
			String refId = null;
			
			ArrayList<String> existingRefIds = null;
			
			String[] batchRefTnxIDs = batchTnx.getObjectData().getField("ref_keys").getStringValue().split(",");
			
			for(int i=0; i < batchRefTnxIDs.length; i++)
			{
				existingRefIds = existingBatchRecords.getRefIDs();
				// Only the text before the first underscore is compared; the text after it becomes
				// tnx_id.
				refId = batchRefTnxIDs[i].split("_")[0];
				
				if(!existingRefIds.contains(refId))
				{
					xml.append("<refKeys>");
					xml.append("<reference_id>").append(refId).append("</reference_id>");
					xml.append("<tnx_id>").append(batchRefTnxIDs[i].split("_")[1]).append("</tnx_id>");
					xml.append("</refKeys>");
				}
			}
		}
		
	}
	
	/**
	 * Builds the proxy-authorisation screen from the batch XML, its totals and its five authoriser
	 * names. If the company's users cannot be loaded here, the outer catch returns an error view
	 * for the whole screen, unlike listOfTransactionsInBatch.
	 */
	public ElementContainer proxyAuthorise(RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		try
		{
			String batchId = data.getParameters().getString("featureid", null);
			if(batchId == null)
				batchId = data.getParameters().getString("batch_id", null);
			
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("batch_id" , batchId));
			Batch batchTnx = new Batch();
			batchTnx.retrieveFromDB(referenceSet);
			
			if(batchTnx.getCompany_id().getValue() ==  null || 
					batchTnx.getCompany_id().getValue().intValue() != user.getCompanyId()){
				return new GTPException(data, "The user "+user.getName()+
						" doesnot have access to batch "+batchId).toECS(((GTPUser)data.getUser()).getLanguage(),"UNAUTHORISED_ACTION");
			}
			// Without the e-sign value that sendEsignRequest stores, a message replaces the
			// screen.
			if(batchTnx.getObjectData().getField("esign_field_1") == null)
				return new ElementContainer(new Div().addElement(Localization.getGTPString(language, "NO_ESIGN_TO_PROCEED")));
			
			StringBuilder xml = new StringBuilder();
			String[] totalAmtAndTotalTnx = BatchTools.getBatchTotalAmtAndTnxCount(data, batchId, true);
			
			xml.append("<proxy_authorise>");
	 		xml.append(batchTnx.toXML(language).toString());
	 		xml.append("<batch_amt_new>").append(totalAmtAndTotalTnx[0]).append("</batch_amt_new>");
			xml.append("<batch_total_tnx>").append(totalAmtAndTotalTnx[1]).append("</batch_total_tnx>");
			
			HashMap<String, String> userDesc = new HashMap<String, String>();
			// Maps each user id of the current user's company to "Last First"; the authoriser
			// slots are resolved against this map.
			GTPUser[] users = GTPSecurity.getUsers(GTPSecurity.getCompany(user.getCompany_abbv_name(), user.getCompanyType()));
			for (int i = 0; i < users.length ; i++)		
			{
				userDesc.put(users[i].getIdAsString(),  users[i].getLastName() + " " + users[i].getFirstName());
			}
			
			// Same slot rule as in listOfTransactionsInBatch: an unknown or absent id shows "-".
			for(int i = 1;i <= 5;i++)
			{
				String authriserId= "authoriser_id_"+i;
				String authoriserName= "authoriser_name_"+i;
				
				String value = "-";
				
				if(batchTnx.getObjectData().getField(authriserId) != null)
				{
					if(userDesc.get(batchTnx.getObjectData().getField(authriserId).getStringValue()) != null)
						value = userDesc.get(batchTnx.getObjectData().getField(authriserId).getStringValue());
				}
				
				xml.append("<"+authoriserName+">").append(value).append("</"+authoriserName+">");
			}
	 		xml.append("</proxy_authorise>");
	 		
			// Only the rundata is passed; the same remote-authorisation stylesheet as in
			// generateEsignRequest renders the XML.
			Hashtable dic = new Hashtable();
			dic.put("rundata",data);
			
			final String content = ((XSLTService)TurbineServices.getInstance().getService ("XSLTService")).transform(new StreamSource(new StringReader(xml.toString()))
					,PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_REMOTE_AUTHORISATION_URL),dic);
		
			return new ElementContainer(new ClearElement(content));
			
		}
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(data, "Error while open Proxy Authorise Screen",e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_FORM");
		}
	}
	
	/**
	 * Sends an E-sign Request to remote authoriser
	 * 
	 * @param data
	 *            the rundata object
	 * 
	 * @return an XHTML view of the result
	 */
	public ElementContainer sendEsignRequest(RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		try
		{
			
			String batchId = data.getParameters().getString("featureid", null);
			if(batchId == null)
				batchId = data.getParameters().getString("batch_id", null);
			
			// The authoriser id is read without a default and is stored as given.
			final String authoriserId= data.getParameters().getString("authoriser_id");
			
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("batch_id" , batchId));
			Batch batchTnx = new Batch();
			batchTnx.retrieveFromDB(referenceSet);
				
			if(batchTnx.getCompany_id().getValue() ==  null || 
					batchTnx.getCompany_id().getValue().intValue() != user.getCompanyId()){
				return new GTPException(data, "The user "+user.getName()+
						" doesnot have access to batch "+batchId).toECS(((GTPUser)data.getUser()).getLanguage(),"UNAUTHORISED_ACTION");
			}
			// The totals use flag true, the same basis submitProxyAuthorise uses to recompute and
			// compare the e-sign values.
			String[] totalAmtAndTotalTnx = BatchTools.getBatchTotalAmtAndTnxCount(data, batchId, true);
			// On the first request, both e-sign values are generated from the current totals and
			// the authoriser goes into slot 1. Later requests keep the stored e-sign values and
			// only add the authoriser through shiftAuthoriserIds.
			if(batchTnx.getObjectData().getField("esign_field_1") == null)
			{
				StringField esignField1 = new StringField(30);
				StringField esignField2 = new StringField(30);
				Hashtable dic = new Hashtable();
				
				esignField1.setValue(BatchTools.generateESIGNFeild(totalAmtAndTotalTnx[0]));
				batchTnx.getObjectData().addField("esign_field_1", esignField1);
			
				esignField2.setValue(BatchTools.getESIGNFeild2(data,batchTnx,dic));
				batchTnx.getObjectData().addField("esign_field_2", esignField2);
				
				StringField authoriserId1 = new StringField(30); 
				authoriserId1.setValue(authoriserId);
				batchTnx.getObjectData().addField("authoriser_id_1", authoriserId1);
			}
			else
				shiftAuthoriserIds(batchTnx, authoriserId);
			
			// The batch is saved before any notification, and the notification helpers receive the
			// updated batch object.
			batchTnx.saveIntoDB();
			
			/*
			 * Send an e-mail to the remote authoriser
			 */
			if("email".equals(data.getParameters().getString("request_mode")))
				BatchTools.sendEmail(data, batchTnx);
			
			/*
			 * Send a SMS (Text Message) to the remote authoriser
			 */
			if("sms".equals(data.getParameters().getString("request_mode")))
				BatchTools.sendSMS(data, batchTnx);
	
			Div sendEsignDetails = new Div();
			sendEsignDetails.addElement(Localization.getGTPString(language, "SEND_ESIGN_REQUEST_SUCCESSFUL")+" "+batchId);
			sendEsignDetails.setStyle("font-weight:bold;");
			return new ElementContainer().addElement(sendEsignDetails);
		}
		catch (Exception e)
		{
			GTPException gtpException = new GTPException(data, "Error while sending E-sign request to remote authoriser",e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_FORM");
		}
	}
	
	
	/**
	 * Writes the new authoriser id into the five authoriser slots. The chain below tests the
	 * values read before any shifting.
	 */
	private void shiftAuthoriserIds(Batch batchTnx,String authoriserId)
	{
		StringField authoriserIdField = new StringField(30);
		authoriserIdField.setValue(authoriserId);
		
		BulkField authId1 = batchTnx.getObjectData().getField("authoriser_id_1");
		BulkField authId2 = batchTnx.getObjectData().getField("authoriser_id_2");
		BulkField authId3 = batchTnx.getObjectData().getField("authoriser_id_3");
		BulkField authId4 = batchTnx.getObjectData().getField("authoriser_id_4");
		BulkField authId5 = batchTnx.getObjectData().getField("authoriser_id_5");
		
		// When slot 5 is filled, every id moves down one slot, the id in slot 1 is dropped, and
		// the new id goes into slot 5. For example, A,B,C,D,E becomes B,C,D,E,new.
		if(authId5 != null)
		{
			batchTnx.getObjectData().addField("authoriser_id_1", authId2);
			batchTnx.getObjectData().addField("authoriser_id_2", authId3);
			batchTnx.getObjectData().addField("authoriser_id_3", authId4);
			batchTnx.getObjectData().addField("authoriser_id_4", authId5);
			batchTnx.getObjectData().addField("authoriser_id_5", authoriserIdField);
		}
		
		// The first slot that was empty before the shift receives the new id. For example, with
		// slots 1 and 2 filled, it goes into slot 3. When all five were filled, no branch matches.
		if(authId1 == null)
		{
			batchTnx.getObjectData().addField("authoriser_id_1", authoriserIdField);
		}
		else if(authId2 == null)
		{
			batchTnx.getObjectData().addField("authoriser_id_2", authoriserIdField);
		}
		else if(authId3 == null)
		{
			batchTnx.getObjectData().addField("authoriser_id_3", authoriserIdField);
		}
		else if(authId4 == null)
		{
			batchTnx.getObjectData().addField("authoriser_id_4", authoriserIdField);
		}
		else if(authId5 == null)
		{
			batchTnx.getObjectData().addField("authoriser_id_5", authoriserIdField);
		}
		
	}
	
	/**
	 * Submit a full batch.<br>
	 * 
	 * @param data
	 *            the rundata object
	 * 
	 * @return an XHTML view of the result
	 */
	public ElementContainer submitBatch(RunData data)
	{
		// The autoForward value is passed unchanged to the list before submission.
		final String autoForward = data.getParameters().getString(AUTO_FORWARD);
		String batchId= data.getParameters().getString("featureid", null);
		
		if(batchId == null)
			batchId = data.getParameters().getString("batch_id", null);

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		try
		{
			// The batch is loaded here only for the ownership check; the submission below works
			// from the transaction keys.
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("batch_id" , batchId));
			Batch batchTnx = new Batch();
			batchTnx.retrieveFromDB(referenceSet);
			
			
			if(batchTnx.getCompany_id().getValue() ==  null || 
					batchTnx.getCompany_id().getValue().intValue() != user.getCompanyId()){
				return new GTPException(data, "The user "+user.getName()+
						" doesnot have access to batch "+batchId).toECS(((GTPUser)data.getUser()).getLanguage(),"UNAUTHORISED_ACTION");
			}
		} catch (GTPException e1) {
			// A failed lookup or check ends the request here, before any transaction is submitted.
			GTPException gtpException = new GTPException(data, "Error while validating Batch", e1);
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_FORM");
		}
		
		
		// A ListDef without a definition file serves only as a holder of the transaction keys for
		// the multi-submit action.
		final ListDef list = new ListDef();
		try
		{
			// The keys of the batch's transactions are fetched with flag true, matching the e-sign
			// totals.
			list.setListKeys(BatchTools.retrieveAllTnxOfBatch(data , batchId , true));
		} catch (GTPException e) {
			return new GTPException(data, "Error while submitting Batch", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
		
		list.setAutoForward(autoForward);
		// Submits every keyed transaction; the viewer below reads the outcome from the same list.
		list.severalSubmitAction(data);
		
		// The HTML viewer is used only to format the submission outcome into details, not to
		// render a list.
		final ViewerHTML fakeViewer = (ViewerHTML) ViewerFactory.newViewer("html");
		
		fakeViewer.setListDef(list);
		fakeViewer.setUser((GTPUser) data.getUser());
		
		ElementContainer details = new ElementContainer();
		fakeViewer.severalSubmitActionResult(data, details);
		
		Div batchSubmissionDetails= new Div();
		batchSubmissionDetails.addElement( Localization.getGTPString(language, "BATCH_SUBMIT_DETAILS_HEADER")+" "+batchId);
		batchSubmissionDetails.setStyle("font-weight:bold;");
		
		
		// The result is the bold header with the batch id, followed by the per-transaction
		// details.
		ElementContainer result= new ElementContainer ();
		result.addElement(batchSubmissionDetails);
		result.addElement(details);
		
		return result;
	}
	
	/**
	 * Submit a full batch after performing advance authorisation.<br>
	 * 
	 * @param data
	 *            the rundata object
	 * 
	 * @return an XHTML view of the result
	 */
	public ElementContainer submitProxyAuthorise(RunData data)
	{
		final String autoForward = data.getParameters().getString(AUTO_FORWARD);
		String batchId= data.getParameters().getString("featureid", null);
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		if(batchId == null)
		{
			batchId = data.getParameters().getString("batch_id", null);
		}
		
		try
		{
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("batch_id" , batchId));
			Batch batchTnx = new Batch();
			batchTnx.retrieveFromDB(referenceSet);
			
			if(batchTnx.getCompany_id().getValue() ==  null || 
					batchTnx.getCompany_id().getValue().intValue() != user.getCompanyId()){
				return new GTPException(data, "The user "+user.getName()+
						" doesnot have access to batch "+batchId).toECS(((GTPUser)data.getUser()).getLanguage(),"UNAUTHORISED_ACTION");
			}
			// Both stored e-sign values must exist; otherwise the user is told there is nothing to
			// proceed with.
			if(batchTnx.getObjectData().getField("esign_field_1") == null || batchTnx.getObjectData().getField("esign_field_2") == null)
				return new ElementContainer(new Div().addElement(Localization.getGTPString(language, "NO_ESIGN_TO_PROCEED")));
			
			// The e-sign values are recomputed with the same helpers and flag that
			// sendEsignRequest used to store them, so they match only if the inputs are unchanged.
			String[] totalAmtAndTotalTnx = BatchTools.getBatchTotalAmtAndTnxCount(data, batchId, true);
			String newEsignField1=BatchTools.generateESIGNFeild(totalAmtAndTotalTnx[0]);
			Hashtable dic = new Hashtable();
			String newEsignField2=BatchTools.getESIGNFeild2(data,batchTnx,dic);
			
			// If either value differs, the batch's object data is reset and saved, and the user is
			// asked to resend the request to the authorisers; nothing is submitted.
			if(!newEsignField1.equals(batchTnx.getObjectData().getField("esign_field_1").getStringValue()) || !newEsignField2.equals(batchTnx.getObjectData().getField("esign_field_2").getStringValue()))
			{
				batchTnx.getObjectData().reset();
				batchTnx.saveIntoDB();
				
				Div content= new Div();
				content.addElement(Localization.getGTPString(language, "BATCH_EXPIRED_RESEND_AUTHORISERS"));
				content.setStyle("font-weight:bold;");
				
				return new ElementContainer().addElement(content);
			}
			else
			{
				// When both values match, the submission follows the same steps as submitBatch.
				final ListDef list = new ListDef();
				try
				{
					list.setListKeys(BatchTools.retrieveAllTnxOfBatch(data , batchId , true));
				} catch (GTPException e) {
					return new GTPException(data, "Error while submitting Batch", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}
				
				list.setAutoForward(autoForward);
				list.severalSubmitAction(data);
				
				final ViewerHTML fakeViewer = (ViewerHTML) ViewerFactory.newViewer("html");
				
				fakeViewer.setListDef(list);
				fakeViewer.setUser((GTPUser) data.getUser());
				
				ElementContainer details = new ElementContainer();
				fakeViewer.severalSubmitActionResult(data, details);
				
				Div batchSubmissionDetails= new Div();
				batchSubmissionDetails.addElement( Localization.getGTPString(language, "BATCH_SUBMIT_DETAILS_HEADER")+" "+batchId);
				batchSubmissionDetails.setStyle("font-weight:bold;");
				
				
				ElementContainer result= new ElementContainer ();
				result.addElement(batchSubmissionDetails);
				result.addElement(details);
				
				return result;
			}
			
		} catch (GTPException e) {
			// Only GTPException is caught at this level; other exceptions leave the method.
			GTPException gtpException = new GTPException(data, "Error while Proxy Authorising with OTP Response",e );
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_FORM");
		}
	}
	
	
}
