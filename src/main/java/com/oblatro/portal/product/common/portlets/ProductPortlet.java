/*
 * Serves the guarantee and other trade product screens by building or loading a product file for
 * the request, adding presentation fields and rendering it through an XSL stylesheet with
 * ProductTool.parseToECS. Save and submit instead persist the posted transaction and answer with a
 * status message. The request parameters referenceid, tnxid, tnxtype and mode choose which stored
 * file is loaded and which stylesheet is used. The guarantee paths work on BankerGuaranteeFile
 * directly, while other products go through ProductFactory and the product initializer service.
 * Retrieval failures come back as an error element in the user's language rather than as an
 * exception.
 */
package com.oblatro.portal.product.common.portlets;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.bg.common.MasterBankerGuaranteeFile;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class ProductPortlet extends ActionPortlet{
	
	/**
	 * Renders a configured list for the action code taken from the screen and parameters. The
	 * definition file name is resolved through PortalResources, parsed into a ListDef and executed
	 * against the request. Any exception in the lookup, parsing or execution is caught and shown
	 * as the global list error message in the user's language.
	 */
	public ElementContainer executeList(RunData data)
	{
		String actionCode = GTPRequestActionBinder.getActionFromParameters(data.getScreen(),data.getParameters());
		ElementContainer result =null;
		try{
			// list definitions are looked up under '#' followed by the action code
			String defFileName = ""+(char)35+actionCode;
			// Only the first resource found for the key is used.
			defFileName = (String)PortalResources.resources(defFileName).next();
			ListDef list = new ListDef(new ClassPathInputSource(defFileName));
			result = (ElementContainer)list.execute(data);
		} catch (Exception exception)
		{
			GTPException e = new GTPException (data,"Execute list for: "+actionCode,exception);
   			result = e.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_GLOGAL_LIST");
    	}
    	return result;
	}
	
	/**
	 * Prepares a blank transaction for the screen's product. It applies the product defaults, adds
	 * the count of the user's entities for that product as the "entities" presentation field, and
	 * loads the main bank list before rendering.
	 */
	public ElementContainer initiateFromScratch (RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String locale = user.getLanguage();
		String option = data.getParameters().getString("option");
		String productCode = GTPRequestActionBinder.getGTPScreen(data.getScreen()).getProducCode();
		try {
			TransactionProductFile file = ProductFactory.newTransactionProductFile(productCode);
			file.defaultValues(data,productCode);
			IntegerField entities = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
			entities.setValue(new Integer((user.getEntities(productCode)).size()));
			entities.setName("entities");
			file.getPresentationFields().addField("entities",entities);
			file.initializeListOfMainBanks(data);
			// The stylesheet path comes from the lower-cased product code, so "BG" gives
			// /ext/xsl/trade_create_bg.xsl.
			String screenURL = "/ext/xsl/trade_create_"+productCode.toLowerCase()+".xsl";
			return ProductTool.parseToECS(file,data,screenURL);
		} catch (GTPException exception) {
			return exception.toECS(locale,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Starts a new transaction on an existing reference by loading the master file for referenceid
	 * and building a transaction file with a freshly generated id. Here tnxtype picks a copy as a
	 * new product (01), an amendment (03) or a message (13).
	 */
	public ElementContainer openExisting(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String locale = user.getLanguage();
		String refId = data.getParameters().getString("referenceid");
		String option = data.getParameters().getString("option");
		String initiateTnxType = data.getParameters().getString("tnxtype");
		String productCode = GTPRequestActionBinder.getGTPScreen(data.getScreen()).getProducCode();
		if (!"BG".equals(productCode))
		{
			// the other products of the screens this portlet serves: a new transaction on the product's master,
			// shown in the view that the product initializer gives the product's file and transaction type
			try {
				MasterProductFile master = ProductFactory.newMasterProductFile(productCode);
				master.retrieveFileFromExisting(refId);
				TransactionProductFile file = ProductFactory.newTransactionProductFile(master);
				// A newly generated id keeps this transaction apart from those already stored
				// under the reference.
				file.setTnx_id(new TransactionIdField(TransactionIdGenerator.generate()));
				file.getTnx_type_code().setValue(initiateTnxType);
				if ("01".equals(initiateTnxType))
				{
					// a new product copied from the existing one, as for a guarantee below
					file.defaultValues(data, productCode);
					file.initializeListOfMainBanks(data);
				}
				String screenURL = ((ProductInitializerService) TurbineServices.getInstance()
						.getService("ProductInitializerService")).getStyleSheet(data, user, file);
				return ProductTool.parseToECS(file, data, screenURL);
			} catch (GTPException exception) {
				return exception.toECS(locale, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
			}
		}
		// Guarantee path, which builds the new transaction from the guarantee master loaded for
		// referenceid.
		MasterBankerGuaranteeFile mFile = new MasterBankerGuaranteeFile();
		try {
    		mFile.retrieveFileFromExisting(refId);
    		BankerGuaranteeFile tFile = new BankerGuaranteeFile(mFile);
    		tFile.setTnx_id(new TransactionIdField(TransactionIdGenerator.generate()));
    		if ("ACTION_REQUIRED".equals(option)) 
    		{
    			String actionRequiredTnxId = data.getParameters().getString("tnxid");
    			// The issue date type details are not carried over from the master.
    			tFile.getBankerGuarantee().setIss_date_type_details(null);
    			
    			//If Action required, then link the first free type 01 cross reference to the new transaction
    			TransactionProductFile actionRequiredTransactionFile = ProductFactory.newTransactionProductFile(tFile.getProduct_code().getValue());
    			actionRequiredTransactionFile.retrieveFileFromTnx(refId,actionRequiredTnxId);
    			Iterator it = actionRequiredTransactionFile.getCrossReferences().iterator();
    			while(it.hasNext())
    			{
    				CrossReference next = (CrossReference)it.next();
    				if ("01".equals(next.getType_code().getValue()) && next.getChild_tnx_id().isNull())
    				{
    					// The free reference takes the new transaction id and is added to it; the
    					// break leaves any further free references unlinked.
    					next.setChild_tnx_id(tFile.getTnx_id());
    					tFile.getCrossReferences().add(next);
    					break;
    				}
    			}
    		}
    		// The account numbers and advice send mode are cleared, so the new transaction never
    		// inherits them from the master.
    		tFile.getBankerGuarantee().getFee_act_no().setValue(null);
    		tFile.getBankerGuarantee().getPrincipal_act_no().setValue(null);
    		tFile.getBankerGuarantee().getAdv_send_mode().setValue(null);
    		if ("01".equals(initiateTnxType))
    		{
    			tFile.defaultValues(data,"BG");
    			// When the issuing bank type code is "01", the copied issuing bank is replaced by
    			// an empty Bank.
    			if ("01".equals(tFile.getBankerGuarantee().getIssuing_bank_type_code().getValue()))
    			{
    				tFile.setIssuing_bank(new Bank());
    			}
    			tFile.initializeListOfMainBanks(data);
    			//put main bank from original side
    			tFile.setMain_bank(new Bank(mFile.getMain_bank()));
    			
    			//the following fields should not be resubmitted as part of a 01 from 01
    			tFile.getAdvising_bank().getReference().setValue(null);
    			tFile.getAdvising_bank().getIso_code().setValue(null);
    			tFile.getConfirming_bank().getReference().setValue(null);
    			tFile.getConfirming_bank().getIso_code().setValue(null);
    			// The count of the user's BG entities is exposed to the stylesheet as the
    			// "entities" field, as on the other create screens.
    			IntegerField entities = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
    			entities.setValue(new Integer((((GTPUser) data.getUser()).getEntities("BG")).size()));
    			entities.setName("entities");
    			tFile.getPresentationFields().addField("entities",entities);
    		}
    		else if ("03".equals(initiateTnxType))
    		{	
        		// The amendment date is the master's issue date unless that date is missing or
        		// already passed in the user's time zone, in which case the current user date is
        		// used. For example, an issue date next week is kept, while one from last month
        		// becomes today.
        		java.sql.Timestamp date = mFile.getIss_date().getValue();
        		if (date == null || Utils.getUserDate(user.getTimeZone()).after(date))
        		{
        			date = Utils.getUserDate(user.getTimeZone());
        		}
        		tFile.getBankerGuarantee().getAmd_date().setValue(date);
        		// The amendment number comes from generateAmd_no on the new transaction file.
        		tFile.getBankerGuarantee().getAmd_no().setValue(tFile.generateAmd_no());
    			// The master's XML, stripped of its header, is attached as org_previous_file so
    			// the amendment screen has the current state alongside the changes.
    			XMLTextField orgPMX = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
    			orgPMX.setValue(Utils.cutXMLHeader((mFile.toXML(locale)))); 
    			orgPMX.setName("org_previous_file");
    			tFile.getPresentationFields().addField("org_previous_file",orgPMX);
    		}
    		
    		// Any tnxtype other than 01, 03 or 13 leaves the URL null, and that null is passed on
    		// to parseToECS.
    		String screenURL = null;
    		if ("01".equals(initiateTnxType))
    		{
    			screenURL = URLAliasesResourceProvider.STYLESHEET_BG_CREATE_URL;
    		}
    		else if ("03".equals(initiateTnxType))
    		{
    			screenURL = URLAliasesResourceProvider.STYLESHEET_BG_AMEND_URL;
    		}
    		else if ("13".equals(initiateTnxType))
    		{
    			screenURL = URLAliasesResourceProvider.STYLESHEET_BG_MESSAGE_URL;
    		}
			return ProductTool.parseToECS(tFile,data,screenURL);
		} catch (GTPException exception) {
			return exception.toECS(locale,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
		
	/**
	 * Reopens a stored guarantee transaction (referenceid, tnxid) for editing as DRAFT or for
	 * viewing as UNSIGNED. The pars table carries the display and collaboration modes to the
	 * stylesheet.
	 */
	public ElementContainer openPending(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String locale = user.getLanguage();
		String mode = data.getParameters().getString("mode");
		String refId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		String tnxType = data.getParameters().getString("tnxtype");
		BankerGuaranteeFile file = new BankerGuaranteeFile();
		Hashtable pars = new Hashtable();
		try {
			file.retrieveFileFromTnx(refId, tnxId);
			// A draft creation gets the main bank list and entities count, as initiateFromScratch
			// does.
			if("01".equals(tnxType) && "DRAFT".equals(mode))
			{
				file.initializeListOfMainBanks(data);
    			IntegerField entities = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
    			entities.setValue(new Integer((((GTPUser) data.getUser()).getEntities("BG")).size()));
    			entities.setName("entities");
    			file.getPresentationFields().addField("entities",entities);
			} else if("03".equals(tnxType)) {
				// For an amendment, the last accepted transaction is loaded as the baseline and
				// its XML is attached as org_previous_file.
				BankerGuaranteeFile previousFile = new BankerGuaranteeFile ();
				String previousAcceptedTnxId = file.previousAcceptedTnx();
    			previousFile.retrieveFileFromTnx(refId, previousAcceptedTnxId);
    			XMLTextField orgPMX = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
    			orgPMX.setValue(Utils.cutXMLHeader(previousFile.toXML(locale)));
    			orgPMX.setName("org_previous_file");
    			file.getPresentationFields().addField("org_previous_file",orgPMX);
    			// Sub type 01 shows the increase as current minus previous, so 1500 after 1000
    			// gives inc_amt 500. Sub types 02 and 05 show previous minus current as dec_amt. A
    			// zero difference adds no field.
    			if("01".equals(file.getSub_tnx_type_code().getValue()))
    			{
    				AmountField increasedAmount = new AmountField("bg_cur_code");
    				increasedAmount.setValue((file.getAmt().getValue()).subtract(previousFile.getAmt().getValue()));
    				if(increasedAmount.getValue().compareTo(new BigDecimal(0)) != 0)
    				{
    					file.getPresentationFields().addField("inc_amt",increasedAmount);
    				}
    			} else if("02".equals(file.getSub_tnx_type_code().getValue()) || "05".equals(file.getSub_tnx_type_code().getValue())) {
    				AmountField decreasedAmount = new AmountField("bg_cur_code");
    				decreasedAmount.setValue((previousFile.getAmt().getValue()).subtract(file.getAmt().getValue()));
    				if(decreasedAmount.getValue().compareTo(new BigDecimal(0)) != 0)
    				{
    					file.getPresentationFields().addField("dec_amt",decreasedAmount);
    				}
    			} 
			}
    		String screenURL = null;
    		// DRAFT opens in edit mode with no collaboration, and UNSIGNED opens in view mode for
    		// the counterparty. Any other mode passes an empty pars and a null URL.
    		if ("DRAFT".equals(mode))
    		{
    			pars.put("displaymode","edit");
    			pars.put("collaborationmode","none");
    			pars.put("mode","DRAFT");
	    		if ("01".equals(tnxType))
	    		{
	    			screenURL = URLAliasesResourceProvider.STYLESHEET_BG_CREATE_URL;
	    		}
	    		else if ("03".equals(tnxType))
	    		{
	    			screenURL = URLAliasesResourceProvider.STYLESHEET_BG_AMEND_URL;
	    		}
	    		else if ("13".equals(tnxType))
	    		{
	    			screenURL = URLAliasesResourceProvider.STYLESHEET_BG_MESSAGE_URL;
	    		}
    		}
       		else if ("UNSIGNED".equals(mode))
        	{
        		pars.put("displaymode","view");
        		pars.put("collaborationmode","counterparty");
        		pars.put("mode","UNSIGNED");
	    		if ("01".equals(tnxType))
	    		{
	    			screenURL = URLAliasesResourceProvider.STYLESHEET_BG_CREATE_URL;
	    		}
	    		else if ("03".equals(tnxType))
	    		{
	    			screenURL = URLAliasesResourceProvider.STYLESHEET_BG_AMEND_URL;
	    		}
	    		else if ("13".equals(tnxType))
	    		{
	    			screenURL = URLAliasesResourceProvider.STYLESHEET_BG_MESSAGE_URL;
	    		}
        	}
			return ProductTool.parseToECS(file,data,screenURL,pars);
		} catch (GTPException exception) {
			return exception.toECS(locale,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * Reopens a rejected transaction as a new creation. Its stored content is copied into a fresh
	 * file through completeWith, then defaulted and given today's application date in the user's
	 * time zone. The main bank list and entities count are added, and the create stylesheet is
	 * always used.
	 */
	public ElementContainer openRejected(RunData data)
	{
		String refId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		try {
			BankerGuaranteeFile oFile=new BankerGuaranteeFile();
    		oFile.retrieveFileFromTnx(refId, tnxId);
    		BankerGuaranteeFile file = new BankerGuaranteeFile();
    		file.completeWith(oFile);
			file.defaultValues(data,"BG");
			Timestamp appl_date = Utils.getUserDate (((GTPUser)data.getUser()).getTimeZone());
			file.getAppl_date().setValue(appl_date);
			file.initializeListOfMainBanks(data);
			IntegerField entities = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
			entities.setValue(new Integer((((GTPUser) data.getUser()).getEntities("BG")).size()));
			entities.setName("entities");
			file.getPresentationFields().addField("entities",entities);
    		String screenURL = URLAliasesResourceProvider.STYLESHEET_BG_CREATE_URL;
			return ProductTool.parseToECS(file,data,screenURL);
		} catch (GTPException exception) {
			return exception.toECS(((GTPUser) data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}	
 	/**
 	 * Persists the posted transactiondata XML as an unsigned save. The file is built by
 	 * ProductFactory and given the attachments from attids. The product context is checked, and
 	 * the transaction context too when old_ctl_dttm is present, before saveFile runs with an
 	 * authorisation created as true.
 	 */
 	public ConcreteElement save (RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String locale = user.getLanguage();
		String xmlData = data.getParameters().getString("transactiondata");
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		
		TransactionProductFile file=null;
		try {   
			String productCode = GTPRequestActionBinder.getGTPScreen(data.getScreen()).getProducCode();
			file = ProductFactory.newTransactionProductFile(productCode, xmlData, locale);
			file.populateAttachments(data.getParameters().get("attids"));
			if(GTPSecurityCheck.checkProductContext(file, data))
	        {
				TimeField oldCtlDate = (TimeField) file.getProduct().getObjectData().getField("old_ctl_dttm");      	
	        	// A missing old_ctl_dttm field skips this check. Otherwise a status change since
	        	// that time returns the synchronisation error instead of saving.
	        	if (oldCtlDate == null || GTPSecurityCheck.checkTransactionContext(data,file, oldCtlDate.getValue()))
	 	        {
		        	GTPAuthorisation authorisation = new GTPAuthorisation(true);
		        	file.saveFile(authorisation,productCode,"SAVE",mode, tnxTypeCode, user);
		        	// The saved file is placed in the template info temporaries under
		        	// __interface_data_source.
		        	data.getTemplateInfo().setTemp("__interface_data_source",file);	        	
		        	return new GTPMessage(data, file, "Y"); 
	        	}
	        	else
	        	{	
	        		return new GTPException(data,"The file status has changed, you should refresh your transaction details.").toECS(locale,"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
	        	}	
			}              
            else{
              // This exception is caught just below, so a failed product context check ends as an
              // "E" message like any other GTPException.
              throw new GTPException (data, "Security Exception, Save, ref_id="+file.getRef_id());
            }		
		}
		catch(GTPException e)
		{
			// The file is still null here if building it from the XML threw.
			return new GTPMessage (data, file, "E");
		}
	}
 	
	/**
	 * Follows the same checks as save but signs the file with signProductFile, audits the outcome
	 * and saves it under SUBMIT.
	 */
	public ConcreteElement submit (RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		String locale = user.getLanguage();
		String xmlData = data.getParameters().getString("transactiondata");
		String mode = data.getParameters().getString("mode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		
		TransactionProductFile file=null;
		try {
			String productCode = GTPRequestActionBinder.getGTPScreen(data.getScreen()).getProducCode(); 
			file = ProductFactory.newTransactionProductFile(productCode,xmlData,user.getLanguage(),mode);
			file.populateAttachments(data.getParameters().get("attids"));
            if(GTPSecurityCheck.checkProductContext(file, data))
            {
            	TimeField oldCtlDate = (TimeField) file.getProduct().getObjectData().getField("old_ctl_dttm");      	
            	if (oldCtlDate == null || GTPSecurityCheck.checkTransactionContext(data,file, oldCtlDate.getValue()))
     	        {
                	// The outcome is audited as A or F before saving, and the file is saved either
                	// way. The reply is A when authorised, the daily limit message when the status
                	// is L, and F otherwise.
                	GTPAuthorisation authorisation = file.signProductFile(data,mode, tnxTypeCode);
                	if(authorisation.isAuthorised())
                	{
                		Audit.audit(data,"A");
                	} else
                	{
                		Audit.audit(data,"F");
                	}
                	file.saveFile(authorisation,productCode,"SUBMIT", mode, tnxTypeCode, user);
                	data.getTemplateInfo().setTemp("__interface_data_source",file);
                	if (authorisation.isAuthorised())
                	{	 
                		return new GTPMessage (data, file, "A");
                	}
                	else if (authorisation.hasStatus("L"))
                	{	 
                		return GTPMessage.getDailyTransactionLimitMessage(data, file);
                	}
               		else
                	{
                		return new GTPMessage (data, file, "F");
                	}
            	}
            	else 
            	{	
            		return new GTPException(data,"The file status has changed, you should refresh your transaction details.").toECS(locale,"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            	}	
            }			
            else{
                // Caught below and returned as an "E" message.
                throw new GTPException (data, "Security Exception, Submit, ref_id="+file.getRef_id());
            }
		}
		catch(GTPException e){
			return new GTPMessage (data, file, "E");
		}
	}
}
