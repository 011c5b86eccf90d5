/*
 * Handles the fund-transfer (FT) screens as portlet actions, each of which takes the Turbine
 * RunData of one request. The three open or initiate actions build a FundTransferFile, add
 * screen-only fields and render it with ProductTool.parseToECS and a stylesheet chosen by
 * ProductInitializerService. The return, save and submit actions rebuild the file from the posted
 * transaction XML, then run a product-context check and a concurrency check on old_ctl_dttm.
 * Re-authentication may follow, then saveFile; the file is placed in the template temp
 * "__interface_data_source" and a GTPMessage is answered. The class keeps no instance state, only
 * the string constants below, and turns failures into rendered messages instead of throwing them.
 */
package com.oblatro.portal.treasury.product.ft.portlets;

import com.oblatro.portal.cash.beans.FTDataBean;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.security.PortalSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductFileBuilder;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.builder.TransactionProductFileBuilder;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;
import com.oblatro.portal.treasury.product.ft.common.FundTransferFile;
import com.oblatro.portal.treasury.services.FT.FTProcessingService;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * Fund Transfer specific Portlet
 *
 */
public class FundTransferPortlet extends ActionPortlet {
	
	/**
	 * Message key used when a TreasuryBusinessException is shown; the exception's localized error
	 * text is passed as its only argument.
	 */
	private static final String TREASURY_BUSINESS_ERROR = "TREASURY_BUSINESS_ERROR";
	
	/**
	 * Initiate Fund Transfer from Scratch
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer initiateFTFromScratch(RunData data) {
		// The option request parameter decides both the sub product used to build the file and the
		// ft_type written into it.
		String option = data.getParameters().getString("option");
		GTPUser user = (GTPUser) data.getUser();
		try {
			
			// Set sub product code if available...
			String subProductCode = null;
			// For example, option "SCRATCH_TRINT" gives sub product "TRINT" and "SCRATCH_TRTPT"
			// gives "TRTPT". Any other option, including "PAYMENT_TRANSFER_SCRATCH", leaves
			// subProductCode null, so the builder and defaultValues receive null.
			if("SCRATCH_TRINT".equals(option)) {
				subProductCode = "TRINT";
			} else if("SCRATCH_TRTPT".equals(option)) {
				subProductCode = "TRTPT";
			}
			
			// The builder creates an empty FT product of the chosen sub product; defaultValues
			// then fills it from the request and user.
			final IProductFileBuilder productFileBuilder = TransactionProductFileBuilder.withProductCode("FT")
																						.withSubProductCode(subProductCode)
																						.build();
			
            FundTransferFile scratchFile = (FundTransferFile) productFileBuilder.getProduct();
            scratchFile.defaultValues(data, "FT", subProductCode);
            
            // Adds a presentation-only integer field "entities" holding the number of entities the
            // user has for FT and this sub product. The other screens repeat the same field, but
            // they count entities for "FT" alone.
            IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field.setValue( new Integer(user.getEntities("FT",subProductCode).size()));
			field.setName("entities");
			scratchFile.getPresentationFields().addField("entities",field);
			
			// These assignments run after defaultValues, so the ft_type and sub product code
			// written here are the ones kept, whatever values the defaults put there.
			if("SCRATCH_TRINT".equals(option)) {
            	scratchFile.getFundTransfer().getFt_type().setValue("01");
            	scratchFile.getFundTransfer().getSub_product_code().setValue("TRINT");
            } else if("SCRATCH_TRTPT".equals(option)) {
            	scratchFile.getFundTransfer().getFt_type().setValue("02");
            	scratchFile.getFundTransfer().getSub_product_code().setValue("TRTPT");
            }  else if("PAYMENT_TRANSFER_SCRATCH".equals(option)) {
            	scratchFile.getFundTransfer().getFt_type().setValue("05");
            }
			// Reset the issue date
			scratchFile.getFundTransfer().getIss_date().setValue(null);
			scratchFile.getFundTransfer().getIss_date().setValue(null);
            
            //Initialize and build stylesheet to render FT creation screen
        	ProductInitializerService ftService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
        	// The service is looked up by name from Turbine; the stylesheet is picked from the
        	// file before initialize runs on it.
        	String stylesheet = ftService.getStyleSheet(data, user, scratchFile);
        	ftService.initialize(data, user, scratchFile);
        	// Fills the list of main banks the creation screen offers.
        	scratchFile.initializeListOfMainBanks(data);
			Hashtable dic = new Hashtable();           
	        // dic holds the extra parameters handed to the rendering: the transaction crypto
	        // parameters and the request's mode.
	        CryptoUtility.populateTransactionCryptoParams(data, dic);
        	dic.put(MODE, data.getParameters().getString("mode"));           	
			return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
			
        } catch (GTPException gtpException) {
        	// Any GTPException raised while building or rendering becomes an error element keyed
        	// ERROR_MSG_PRODUCTFILE_RETRIEVE in the user's language, so the caller always gets a
        	// container back.
        	return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");   
        }
	}
	
	/**
	 * Open a existing FT file for consultation
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer openExistingFT(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String referenceId = data.getParameters().getString("referenceid");
		String option = data.getParameters().getString("option");
		String tnxType = data.getParameters().getString("tnxtype");
		try {
			MasterFundTransferFile masterFile = new MasterFundTransferFile();
			// The master file is loaded from the reference id, and the builder derives a
			// transaction file from it. The security check then runs against that derived file.
			masterFile.retrieveFileFromExisting(referenceId);
			final IProductFileBuilder productFileBuilder = TransactionProductFileBuilder.withMasterProductFile(masterFile)
																						.build();
            FundTransferFile newFile = (FundTransferFile) productFileBuilder.getProduct();
			// If the user has no access to the product file or the entity then throw an exception
			if(!GTPSecurityCheck.checkProductContext(newFile, data)) {
				throw new GTPException(data, "Security Exception, Open FT, ref_id=" + referenceId);
			}
			// A freshly generated transaction id is given to every opened file, so the screen
			// starts a new transaction on the existing reference. The cross-reference below is
			// linked to this id.
			newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
			// For "ACTION_REQUIRED", the parent transaction named by referenceid and tnxid is
			// loaded and its cross-references are scanned for the one to hand over to the new
			// transaction.
			if("ACTION_REQUIRED".equals(option)) {
				String tnxId = data.getParameters().getString("tnxid");
				TransactionProductFile father = ProductFactory.newTransactionProductFile(newFile.getProduct_code().getValue());
				father.retrieveFileFromTnx(referenceId, tnxId);
				Iterator ite = father.getCrossReferences().iterator();
				while(ite.hasNext()) {
					final CrossReference crossReference = (CrossReference) ite.next();
					// Only a cross-reference of type "01" whose child_tnx_id is still null
					// qualifies. The break stops at the first match, so at most one reference is
					// claimed and pointed at the new tnx_id. If none matches, nothing is added.
					if("01".equals(crossReference.getType_code().getValue()) && crossReference.getChild_tnx_id().isNull()){
						crossReference.setChild_tnx_id(newFile.getTnx_id());
						newFile.getCrossReferences().add(crossReference);
						break;
					}
				}
			}
			// Reset fee account number
			newFile.getFundTransfer().setFee_act_no(null);
			
			// Values to reset when creating a new transaction
			if("01".equals(tnxType)) {
			
	            // Over-write master values and reset account to create new FT
				newFile.defaultValues(data, "FT");
				// After defaultValues overwrites the master values, the bank list is rebuilt and
				// the main bank is copied from the master, so the new transaction keeps the
				// master's main bank.
				newFile.initializeListOfMainBanks(data);
				newFile.setMain_bank(new Bank(masterFile.getMain_bank()));
				// The account-with and pay-through banks lose their reference and ISO code, so the
				// user must pick them again for the new transaction.
				newFile.getAccount_with_bank().setReference(null);
				newFile.getAccount_with_bank().setIso_code(null);
				newFile.getPay_through_bank().setReference(null);
				newFile.getPay_through_bank().setIso_code(null);
				
				IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
				// The entity count here uses getEntities("FT") with no sub product, unlike
				// initiateFTFromScratch.
				field.setValue( new Integer(((GTPUser)data.getUser()).getEntities("FT").size()));
				field.setName("entities");
				newFile.getPresentationFields().addField("entities",field);
				
			}
			
			// Only tnxtype "01" selects the TRINT creation stylesheet; for any other tnxtype, null
			// is passed on to parseToECS.
			String stylesheet = null;
            if("01".equals(tnxType)) {
            	stylesheet = URLAliasesResourceProvider.STYLESHEET_FT_TRINT_CREATE_URL;
            }
            
            // Convert to ECS
        	return ProductTool.parseToECS(newFile, data, stylesheet);
        } catch (GTPException gtpException) {
        	// Retrieval, security and rendering failures all end in the same retrieve error
        	// element.
        	return gtpException.toECS(language,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
	}

	/**
	 * Open Pending Fund Transfer
	 *
	 * @param data
	 * @return
	 */
	public ElementContainer openPendingFT(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String mode = data.getParameters().getString("mode");
		String referenceId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		
		Hashtable dic = new Hashtable();
		try {
			
			// The builder is always given sub product "TRINT". retrieveFileFromTnx then loads the
			// stored data of the given reference and transaction into that file.
			final IProductFileBuilder productFileBuilder = TransactionProductFileBuilder.withProductCode("FT")
																						.withSubProductCode("TRINT")
																						.build();
			
            FundTransferFile pendingFile = (FundTransferFile) productFileBuilder.getProduct();
            pendingFile.retrieveFileFromTnx(referenceId,tnxId);
            // If the user has no access to the product file or the entity then throw an exception
            if(!GTPSecurityCheck.checkProductContext(pendingFile, data)) {
            	throw new GTPException(data, "Security Exception, Open Pending FT, ref_id=" + referenceId);
            }
            ProductInitializerService ftService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
            String stylesheet = ftService.getStyleSheet(data, user, pendingFile);
            // Set the display parameters according to the mode
            if("DRAFT".equals(mode)){
            	dic.put(DISPLAYMODE, "edit");
            	dic.put(COLLABORATIONMODE, NONE);
            	dic.put(MODE, "DRAFT");
            	pendingFile.initializeListOfMainBanks(data);
            } else if("UNSIGNED".equals(mode)) {
            	dic.put(DISPLAYMODE, VIEW);
            	dic.put(COLLABORATIONMODE, COUNTERPARTY);
            	dic.put(MODE, "UNSIGNED");
            	
            	// Prepare CustomerReferences Presentation fields
    			pendingFile.prepareCustomerReferencesPresentationFields(data);
    			
            	// Request the fund transfer and update the file with the result
    			FTDataBean ftData = new FTDataBean(pendingFile);
            	// The request bean carries the stored ft_type, the mode, the issue date as
            	// execution date and the cross-currency indicator that TreasuryUtils derives from
            	// the file.
            	ftData.setFundTransferType(pendingFile.getFundTransfer().getFt_type().getStringValue());
            	ftData.setMode(mode);
				ftData.setExecutionDate(pendingFile.getFundTransfer().getIss_date().getValue());
				TreasuryUtils.setxCCYInd(pendingFile, ftData);
            	// requestFundTransfer returns a bean that replaces ftData. That result is copied
            	// back into the file, so the view shows the processing service's answer, not only
            	// the stored values.
            	ftData = ((FTProcessingService) TurbineServices.getInstance().getService("FTProcessingService")).requestFundTransfer(ftData);
    			TreasuryUtils.updateAcceptFileFromFTData(pendingFile, ftData);
            }
            
            // Encrypt the Corporate Reference
            pendingFile.buildEncryptedApplicantReferenceIntoRequest();
            
 			// Same "entities" presentation field as the other screens, counted for "FT".
 			IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field.setValue( new Integer(((GTPUser)data.getUser()).getEntities("FT").size()));
			field.setName("entities");
			pendingFile.getPresentationFields().addField("entities",field);
            
			return ProductTool.parseToECS(pendingFile, data, stylesheet,dic);
        } 
        catch(TreasuryBusinessException obe) 
        {
        	// A TreasuryBusinessException from the processing service is shown as the treasury
        	// error message with its localized errors. Any other GTPException becomes the retrieve
        	// error element.
        	String[] args = { obe.getLocalizedErrors(language) };
        	return new GTPMessage(language, TREASURY_BUSINESS_ERROR, args);
        }
        catch (GTPException gte) {
        	return gte.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
	}

	/**
	 * Return a Fund Transfer
	 *
	 * @param data
	 */	
	public ConcreteElement returnFT(RunData data) {
		String xmlString = null;
		GTPUser user = (GTPUser) data.getUser();
		java.lang.String tnxTypeCode = data.getParameters().getString("tnxtype");
		try {
			// The posted transaction XML comes encrypted. If it can't be decrypted, an error
			// element is returned before any file is built.
			xmlString = Crypto.decrypt(data);
        } catch(DataBackendException de){ 
        	return new GTPException(de).toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch(TurbineSecurityException  te){
        	return new GTPException(te).toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
		
        String mode = data.getParameters().getString("mode");
		FundTransferFile theFile = null;

		try {            
        	// In "UNSIGNED" mode the file is not built from the posted XML. Only ref_id and tnx_id
        	// are read from it, and the stored transaction is loaded. If either is empty, a
        	// GTPException is thrown and caught below, giving the "E" message.
        	if("UNSIGNED".equals(mode)) {
        		theFile = new FundTransferFile();
        		String refId = Utils.extractXmlTagValue(xmlString, "ref_id");
				String tnxId = Utils.extractXmlTagValue(xmlString, "tnx_id");
				if(StringUtils.isEmpty(refId) || StringUtils.isEmpty(tnxId)) {
					throw new GTPException("Invalid ref_id or tnx_id, Unable to build Transaction Product File");
				}
        		theFile.retrieveFileFromTnx(refId, tnxId);

				// Get the list of XML tag values to be retained as it is.
				List xmlTagList = DefaultResourceProvider.RETAIN_UNSIGNED_TAG_VALUES_LIST;
				// Each tag in RETAIN_UNSIGNED_TAG_VALUES_LIST that has a non-empty value in the
				// posted XML is added to the stored file's object data as a temporary field. Empty
				// values are skipped, so the stored value stays.
				if(!xmlTagList.isEmpty()){
					for(int i=0; i<xmlTagList.size(); i++){
						String xmlTag = (String) xmlTagList.get(i);					
						String xmlTagValue = Utils.extractXmlTagValue(xmlString, xmlTag);
						if( StringUtils.isNotEmpty(xmlTagValue) ){
							// old_ctl_dttm is parsed into a TimeField in the user's language
							// because the concurrency check below reads that field with a
							// TimeField cast. Every other retained tag is kept as a plain
							// StringField.
							if(OLD_CTL_DTTM.equals(xmlTag)){
								TimeField ctlDttm = new TimeField();
								ctlDttm.setValue(xmlTagValue, user.getLanguage());
								ctlDttm.setTemp(true);	
								theFile.getProduct().getObjectData().addField(OLD_CTL_DTTM, ctlDttm);	
							}
							else{
								StringField tag = new StringField(xmlTagValue);
								tag.setTemp(true);
								theFile.getProduct().getObjectData().addField(xmlTag, tag);
							}
						}
					}
				}
			} else {
				// Every mode other than "UNSIGNED" builds the file directly from the decrypted XML
				// in the user's language.
				theFile = new FundTransferFile(xmlString, user.getLanguage());
			}
        	
        	// Return comments from the posted XML are attached only when ProductTool finds some; a
        	// null result leaves the file's comments as they are.
        	Narrative returnComments = ProductTool.getReturnComments(xmlString, theFile);
			if (returnComments!=null) {
        		theFile.setReturn_comments(returnComments);
			}

        	// Company information
			theFile.getCompany_id().setValue(user.getCompanyId());
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
        	
            //Initialize and reload stylesheet below to render FT create screen containing an error
        	ProductInitializerService ftService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
			
        	String stylesheet = ftService.getStyleSheet(data, user, theFile);
		
			// If the user has no access to the product file or the entity then throw an exception
        	if(!GTPSecurityCheck.checkProductContext(theFile, data)) {
        		throw new GTPException(data, "Security Exception, Save FT, ref_id=" + theFile.getRef_id());
        	}
			
			// Check if file's status has changed (parallel actions by other users!!!!!!)
        	// Get the old_ctl_dttm from the file (may have been modified by server for unsigned transaction)
        	TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField(OLD_CTL_DTTM);
        	// old_ctl_date may be null for the very first call
        	if( oldCtlDate!=null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
        		return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
        	}
        	
        	// The sub-transaction status is set to "18" before re-authentication and saving, so it
        	// is part of what saveFile stores.
        	theFile.getFundTransfer().getSub_tnx_stat_code().setValue("18");
        	
        	//Re-authentication
    		if(GTPSecurityCheck.isReauthenticationEnabled(true)){
    			String reAuthType = GTPSecurityCheck.getReAuthType(user, "return", ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
    			if (!"01".equals(reAuthType) ) {    				
    				GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
    				// On failed re-authentication nothing is saved. The tnx type falls back to the
    				// request parameter if unset, both transaction status fields become "02", the
    				// file is initialized, and the same stylesheet is rendered with the failure
    				// message.
    				if(!authentication.isAuthenticated()) {
    					if(theFile.getTnx_type_code().getValue() == null){
    						theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
    					}
    					theFile.getTnx_stat_code().setValue("02");					
    					theFile.getFundTransfer().getTnx_stat_code().setValue("02");
    					ftService.initialize(data, user, theFile);
    					
    					IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
    					field.setValue( new Integer(user.getEntities("FT").size()));
    					field.setName("entities");
    					theFile.getPresentationFields().addField("entities",field);    					
    					
    					return getFailedReauthenticationContent(data,theFile,stylesheet,authentication.getMessage().toString());
    				}
    			}
    		} 
        	//Save the new file
        	theFile.saveFile(new GTPAuthorisation(true), "FT", "REJECT", mode, data.getParameters().getString("tnxtype"), user);
        	(data).getTemplateInfo().setTemp("__interface_data_source", theFile);
        } catch(GTPBusinessValidationException bve) {
        	// A business validation failure shows its own message key and arguments. Any other
        	// GTPException gives the "E" message for theFile, which is still null if building the
        	// file failed.
        	return new GTPMessage(user.getLanguage(), bve.getMessageKey(), bve.getMessageArgs());
        } catch(GTPException gte){
        	return new GTPMessage(data, theFile, "E");
        }

		// Confirmation message
		return new GTPMessage(data, theFile, "Y");
	}
	
    /**
     * Save Fund Transfer
     *
     * @param data
     */
    public ConcreteElement saveFT(RunData data) {
        // Retrieve the XML transaction data sent through the HTML textArea encrypted 
		GTPUser user = (GTPUser) data.getUser();
        String xmlString = null;
        try{
            // As in returnFT, the transaction XML is decrypted first, and a decryption failure
            // returns an error element at once.
            xmlString = Crypto.decrypt(data);
        } catch(DataBackendException de){ 
        	return new GTPException(de).toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch(TurbineSecurityException  te){
        	return new GTPException(te).toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        String mode = data.getParameters().getString("mode");
		java.lang.String tnxTypeCode = data.getParameters().getString("tnxtype");
		
        FundTransferFile theFile = null;

        try {
        	// The sub product code is read from the raw XML before building, so the builder
        	// creates the right sub-product variant before it parses the rest.
        	String subProductCode = Utils.extractXmlTagValue( xmlString, "sub_product_code" );
        	
        	// Build product file from the xml string
        	final IProductFileBuilder productFileBuilder = TransactionProductFileBuilder.withProductCode("FT")
																						.withSubProductCode(subProductCode)
																						.withXmlString(xmlString)
																						.withLanguage(user.getLanguage())
																						.build();
			
            theFile = (FundTransferFile) productFileBuilder.getProduct();
            // Attachment ids posted in "attids" are attached to the file before any check runs.
            theFile.populateAttachments(data.getParameters().get("attids"));
			
        	// Company information
			theFile.getCompany_id().setValue(user.getCompanyId());
			// The company fields are overwritten from the user before the security checks, so the
			// checks see the user's company.
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());		

			// If the user has no access to the product file or the entity then throw an exception
        	if(!GTPSecurityCheck.checkProductContext(theFile, data)) {
        		throw new GTPException(data, "Security Exception, Save FT, ref_id=" + theFile.getRef_id());
        	}
			
			// Check if file's status has changed (parallel actions by other users!!!!!!)
        	// Get the old_ctl_dttm from the file (may have been modified by server for unsigned transaction)
        	TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField(OLD_CTL_DTTM);
        	// old_ctl_date may be null for the very first call
        	if( oldCtlDate!=null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
        		return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
        	}
        	
        	// Check Product Context.
        	if(!PortalSecurityCheck.validate(theFile, data)) {
        		throw new GTPException(data, "Security Exception, Save FT, ref_id=" + theFile.getRef_id());
        	}
        	
            //Re-authentication
    		if(GTPSecurityCheck.isReauthenticationEnabled(true)){
    			// The re-auth type is asked for the "save" action, with configuration drawn from
    			// the file and the posted tnxtype.
    			String reAuthType = GTPSecurityCheck.getReAuthType(user, "save", ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
    			if (!"01".equals(reAuthType) ) {
    				GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
    				if(!authentication.isAuthenticated()) {							
    					
        				if(theFile.getTnx_type_code().getValue() == null){
        					theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
        				}
    					// On failed re-authentication the screen is rebuilt: bank list, entity
    					// count, then initialize. The stylesheet is taken only after initialize
    					// here, and the error screen is returned without saving.
    					theFile.initializeListOfMainBanks(data);
    					IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
    					field.setValue( new Integer(((GTPUser)data.getUser()).getEntities("FT").size()));
    					field.setName("entities");
    					theFile.getPresentationFields().addField("entities",field);
    					
                    	//Initialize and build stylesheet to render FT mt103+ screen containing an error
                    	ProductInitializerService ftService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
                    	ftService.initialize(data, user, theFile);
                    	String stylesheet = ftService.getStyleSheet(data, user, theFile);
                    	
    					return getFailedReauthenticationContent(data,theFile,stylesheet,authentication.getMessage().toString());
    				}
    			}
    		}        	
        	
			// Set the Current Sub-Transaction Status
			theFile.getFundTransfer().getSub_tnx_stat_code().setValue("01");
        	
        	
        	// Save the file
        	theFile.saveFile(new GTPAuthorisation(true), "FT", "SAVE", mode, data.getParameters().getString("tnxtype"), user);
        	(data).getTemplateInfo().setTemp("__interface_data_source", theFile);
        } catch(GTPBusinessValidationException bve) {
        	// Validation failures show their own message. Other GTPExceptions give "E" for the
        	// file built so far, or for null if it was never built.
        	return new GTPMessage(user.getLanguage(), bve.getMessageKey(), bve.getMessageArgs());
        } catch(GTPException gte) {
        	return new GTPMessage(data, theFile, "E");
        }
        return new GTPMessage(data, theFile, "Y");
    }

    /**
     * Submit Fund Transfer
     *
     * @param data
     */
    public ConcreteElement submitFT(RunData data)   {
        // Retrieve the XML transaction data sent through the HTML textArea
    	GTPUser user = (GTPUser)data.getUser();
        // Unlike save and return, the transaction XML is read in plain text from the
        // "transactiondata" parameter, without Crypto.decrypt.
        String xmlString = data.getParameters().getString("transactiondata");
        String mode = data.getParameters().getString("mode");
		java.lang.String tnxTypeCode = data.getParameters().getString("tnxtype");
		String language = user.getLanguage();
		
        FundTransferFile theFile = null;
		GTPMessage message = null;
        try {
        	String subProductCode = Utils.extractXmlTagValue( xmlString, "sub_product_code" );
			
	        // Create product file from the xml string and current user settings
        	final IProductFileBuilder productFileBuilder = TransactionProductFileBuilder.withProductCode("FT")
																						.withSubProductCode(subProductCode)
																						.withXmlString(xmlString)
																						.withLanguage(language)
																						.withMode(mode)
																						.build();
			
            theFile = (FundTransferFile) productFileBuilder.getProduct();
            theFile.populateAttachments(data.getParameters().get("attids"));

			theFile.getCompany_id().setValue(user.getCompanyId());
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			
            //Initialize and reload stylesheet below to render FT mt103+ screen containing an error
        	ProductInitializerService ftService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
		    // The stylesheet is computed before the checks, so it is ready if re-authentication
		    // fails and the screen must be shown again.
		    String stylesheet = ftService.getStyleSheet(data, user, theFile);
		
			// If the user has no access to the product file or the entity then throw an exception
        	if(!GTPSecurityCheck.checkProductContext(theFile, data)) {
        		throw new GTPException(data, "Security Exception, Submit FT, ref_id=" + theFile.getRef_id());
        	}
			
			// Check if file's status has changed (parallel actions by other users!!!!!!)
        	// Get the old_ctl_dttm from the file (may have been modified by server for unsigned transaction)
        	TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField(OLD_CTL_DTTM);
        	// old_ctl_date may be null for the very first call
        	if( oldCtlDate!=null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
        		return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
        	}
        	// the file's own checks (its context and content), as the other products' submissions run them: a refusal
        	// (GTPBusinessValidationException) answers its message and nothing is sent or saved
        	GTPSecurityCheck.validateFile(data, theFile);
        	
        	// When the applicant account currency field exists, it becomes the transfer currency
        	// field itself. The cast through Object is checked only at run time, and a
        	// non-CurrencyField value would throw ClassCastException.
        	if (theFile.getFundTransfer().getApplicant_act_cur_code()!=null) {
        		theFile.getFundTransfer().setFt_cur_code((CurrencyField) (Object) theFile.getFundTransfer().getApplicant_act_cur_code());
        		
        	}
            // The processing bean is built from the file as it stands after the currency step.
            // Authorisation, mode, cross-currency indicator and rec_id are added to it later.
            FTDataBean ftData = new FTDataBean(theFile);
			
			// Signing yields the authorisation that drives the rest: whether re-authentication is
			// enabled, the bean's authorized flag, the audit code and the saveFile call.
			GTPAuthorisation authorised = theFile.signProductFile(data,mode,tnxTypeCode);
			
            //Re-authentication
    		if(GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised())){
    			String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", ReauthTool.getReAuthConfigParams(theFile,tnxTypeCode));
    			if (!"01".equals(reAuthType) ) {
    				// On failed re-authentication, the stored transaction named by the request's
    				// referenceid and tnxid is loaded only to carry its return comments, if any,
    				// onto the posted file before the error screen is rendered. Nothing is sent or
    				// saved.
    				GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
    				if(!authentication.isAuthenticated()) {
    					
        				if(theFile.getTnx_type_code().getValue() == null){
        					theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
        				}
    					String referenceid = data.getParameters().getString("referenceid");
    					String tnxid = data.getParameters().getString("tnxid");
    					FundTransferFile newFile = new FundTransferFile();
    					newFile.retrieveFileFromTnx(referenceid,tnxid);
    					
    					if (!newFile.getReturn_comments().isEmpty()) {
    						theFile.setReturn_comments(newFile.getReturn_comments());
    					}
    					theFile.initializeListOfMainBanks(data);
    					IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
    					field.setValue( new Integer(((GTPUser)data.getUser()).getEntities("FT").size()));
    					field.setName("entities");
    					theFile.getPresentationFields().addField("entities",field);    											
    					
    					return getFailedReauthenticationContent(data,theFile,stylesheet,authentication.getMessage().toString());
    				}
    			}
    		}
			ftData.setAuthorized(authorised.isAuthorised());
			ftData.setMode(mode);
			
			TreasuryUtils.setxCCYInd(theFile, ftData);
			
			// The rec_id is passed to the processing service only when the field exists and holds
			// a value.
			if (theFile.getFundTransfer().getObjectData().getField(REC_ID) != null && !theFile.getFundTransfer().getObjectData().getField(REC_ID).isNull()) {
				ftData.setRecId(theFile.getFundTransfer().getObjectData().getField(REC_ID).getStringValue());
			}
			((FTProcessingService) TurbineServices.getInstance().getService("FTProcessingService")).acceptFundTransfer(ftData);
			TreasuryUtils.updateAcceptFileFromFTData(theFile, ftData);
			
			// Status 2 sets the product status to "03" and the transaction status to "04". Status
			// 11 sets the product status to "02", but only when the file was not authorised. Any
			// other status leaves both as updateAcceptFileFromFTData set them.
			if (2 == ftData.getStatus()) {
				theFile.getProd_stat_code().setValue("03");
                theFile.getTnx_stat_code().setValue("04");
			} else if (!authorised.isAuthorised() && (ftData.getStatus() == 11)) {
				theFile.getProd_stat_code().setValue("02");
			}  

			// Authorised submissions are audited "A" and answer message "A". A status "L"
			// authorisation is audited "L" and returns the daily-limit message before saveFile, so
			// nothing is saved. All others are audited "F".
			if(authorised.isAuthorised()) {
				Audit.audit(data,"A");
				message = new GTPMessage(data, theFile, "A");
			} else if (authorised.hasStatus("L")) {
				Audit.audit(data,"L");
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			} else {
				Audit.audit(data,"F");
				message = new GTPMessage(data, theFile, "F");
			}
			// Save File and current context
        	theFile.saveFile(authorised, "FT", "SUBMIT", mode, tnxTypeCode, user);
        	(data).getTemplateInfo().setTemp("__interface_data_source", theFile);


        } catch(TreasuryBusinessException e) {
        	
	        	// A TreasuryBusinessException is audited "V" and answers the treasury error
	        	// message with its localized errors. The file isn't saved unless saveFile itself
	        	// raised the exception.
	        	String[] args = { e.getLocalizedErrors(language) };
	        	
	 			Audit.audit(data,"V");
	 			new GTPMessage(data, theFile, "V");
	        	message = new GTPMessage(language, TREASURY_BUSINESS_ERROR, args);
	 
	 		} catch(GTPBusinessValidationException bve) {
	 			// A refusal from validateFile or any other business validation returns its own
	 			// message key at once, with no audit.
	 			return new GTPMessage(language, bve.getMessageKey(), bve.getMessageArgs());
        } catch(GTPException gte){
        	message = new GTPMessage(data, theFile, "E");
        }
        // Holds "A", "F", the treasury error or "E", whichever path set it last.
        return message;
	}	

    /**
     * Names of the display parameters passed to rendering, and of the object-data fields read or
     * added by the actions above.
     */
    private static final 	java.lang.String 	COUNTERPARTY 						= "counterparty";
    private static final 	java.lang.String 	VIEW 								= "view";
    
    private	static	final	java.lang.String	MODE								 = "mode";
    private static final 	java.lang.String 	COLLABORATIONMODE 					= "collaborationmode";
    private static final 	java.lang.String 	NONE 								= "none";
    private static final 	java.lang.String 	EDIT 								= "edit";
    private static final	java.lang.String	DISPLAYMODE							= "displaymode";
    /**
     * Object-data field that carries the control timestamp. returnFT may replace it with the
     * posted value, and all three posting actions read it for the concurrency check.
     */
    private static final 	java.lang.String 	OLD_CTL_DTTM 						= "old_ctl_dttm";
    private static final 	java.lang.String	ATTACHMENT_IDS						= "attids";
    private static final	java.lang.String	ZERO								= "0";
	/**
	 * Field name looked up in the fund-transfer object data before the processing service is
	 * called in submitFT.
	 */
	private static final String REC_ID = "rec_id";
	private static final String PAYMENT_DEAL_NO = "payment_deal_no";
	private static final String XFER_DEAL_NO = "xfer_deal_no";
	private static final String FX_DEAL_NO = "fx_deal_no";
	private static final String TRADE_ID = "trade_id";
}
