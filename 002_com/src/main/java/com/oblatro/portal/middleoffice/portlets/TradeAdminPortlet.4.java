package com.oblatro.portal.middleoffice.portlets;

import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.popup.portlets.ReportingPopupPortlet;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.loan.loaniq.LoanIQAdapter;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFSCM;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoiceFile;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.se.common.SecureEmail;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Portlet for the bank-side trade administration screen. It turns a pending transaction into the
 * reporting view by loading the transaction and its master file, adding presentation fields for
 * each product, and rendering them through a stylesheet chosen from the product, the option and
 * the mode.
 */
@SuppressWarnings("rawtypes")
public class TradeAdminPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(TradeAdminPortlet.class);
	
	/**
	 * Builds the reporting screen for the transaction named by the "referenceid", "tnxid" and
	 * "productcode" request parameters. It returns an error message, an unauthorised message, the
	 * reporting popup or the rendered form. GTPExceptions are turned into messages or error pages,
	 * not rethrown.
	 */
	public ElementContainer createReportingFromPending(RunData data)
	{
		//Retrieve parameters
		GTPUser theUser = (GTPUser) data.getUser();
		String user_language = theUser.getLanguage();
		String local_language = DefaultResourceProvider.LOCAL_LANGUAGE;
		String referenceId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		String product_code = data.getParameters().getString("productcode");
		String operation = data.getParameters().getString("operation");
		String mode= data.getParameters().getString("mode");
		String option = data.getParameters().getString("option");
		String companyType = (String)theUser.getPermStorage().get("COMPANY_TYPE");
		TransactionProductFile tnxFile = null;
		boolean hasSubmitAccess = GTPSecurityCheck.hasPermission(data, "tradeadmin_product_save_submit");
		boolean isComingFromPending = false;
		// "option" wins over "mode" when deciding whether the call comes from a pending file
		// created from scratch. When both are null the flag stays false.
		if (option == null) {
			if(mode != null){
				isComingFromPending = operation.equals(TechnicalResourceProvider.CREATE_REPORTING) && mode.equals("SCRATCH");
			}else{
				isComingFromPending =  false;
			}
		}else{
		    isComingFromPending = operation.equals(TechnicalResourceProvider.CREATE_REPORTING) && option.equals("SCRATCH");
		}
		StringBuilder stylesheet = new StringBuilder();
		Map dic = new HashMap();
		dic.put("user_language", user_language);
		dic.put("local_language", local_language);
		dic.put("companyType", companyType);

		/////////////////////////////
		////RETRIEVE PRODUCT FILE////
		/////////////////////////////
		try		
		{
			//Create Product File object
			tnxFile = ProductFactory.newTransactionProductFile(product_code);
			// This first load is used for the RM group check below and, further down, for the LC
			// initialisation test, which reads its tnx type code. A failed load stops the request
			// here, before any other check runs.
			tnxFile.retrieveFileFromTnx(referenceId, tnxId);
		}
		catch(GTPException e)
		{
			LOG.error(Localization.getGTPString(user_language, "TECHNICAL_ERROR"), e);
			return new GTPMessage(data,tnxFile,"E");
		}

		try {
			// The RM group check applies only to bank users, and only when RM groups are enabled.
			// Other users skip this block entirely.
			if (GTPSecurity.isBank(theUser) && DefaultResourceProvider.RM_GROUP_ENABLED) {
				Boolean isRMSuperUser = GTPSecurityCheck.hasPermission(data, "sy_rmGroup_view_only_user");
				// Users without the view-only RM permission are checked against the transaction's
				// RM group. A GTPException from that check ends up in the catch below and returns
				// ERROR_RMGROUP_TNX without logging.
				if (!isRMSuperUser) {
					// don't allow bank users to modify tnx belonging to other
					// rmgroups
					GTPSecurityCheck.validateRMGroupAccess(data, tnxFile);

				}else{
					if("17".equals(tnxFile.getSub_tnx_stat_code().getValue())){
						// sub tnx stat code 17: show the reporting popup instead
						ReportingPopupPortlet popview = new ReportingPopupPortlet();
						ElementContainer root=(ElementContainer)popview.getContent(data);
						return root;
					}
				}
			}
		}catch(GTPException e) {
			return new GTPMessage(theUser.getLanguage(), "ERROR_RMGROUP_TNX", null);
		}
		
		try
		{
			// This is equivalent to "not from pending, or has submit access". A
			// pending-from-scratch request without tradeadmin_product_save_submit falls through to
			// the reporting popup at the end.
			if((isComingFromPending && hasSubmitAccess) || !(isComingFromPending))
			{
				// Retrieve Master file for given referenceid to get amount & currency
				MasterProductFile existingFile;
				// The master file is loaded once here and reused below for LC, SI, BG, EL and SR.
				// The casts to Master*File types further down expect the factory to return the
				// product-specific class for product_code.
				existingFile = ProductFactory.newMasterProductFile(product_code);
				existingFile.retrieveFileFromExisting(referenceId); 

				//Retrieve the pending file corresponding to this operation
				//Create Product File object
				TransactionProductFile theFile = ProductFactory.newTransactionProductFile(product_code);
				//so that we may use local time while displaying
				DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
				theFile.getPresentationFields().addField("current_date", currentDate);
				//Browse the Database and retrieve the data from the pending file
				theFile.retrieveFileFromTnx(referenceId, tnxId);

				// Encrypt the applicant reference, except for BR, EL, IC and SR
				if(!"BR".equals(product_code) && !"EL".equals(product_code) && !"IC".equals(product_code) && !"SR".equals(product_code))
					theFile.buildEncryptedApplicantReferenceIntoRequest();
				
				// BG and SI files with product status 78 or 79 get a new transaction id
				if(("BG".equals(theFile.getProduct_code().getValue())|| "SI".equals(theFile.getProduct_code().getValue())) 
				&& ("78".equals(theFile.getProd_stat_code().getValue()) || "79".equals(theFile.getProd_stat_code().getValue())))
				{
					// The replacement id is set before any presentation field or XML is built, so
					// everything rendered below carries the new id.
					TransactionIdField tnxIdNew = new TransactionIdField(TransactionIdGenerator.generate());
					theFile.setTnx_id(tnxIdNew);
				}				
								
				// Now for all attachments, apply defensive XSS filtering.
				for (Attachment attachment : theFile.getListOfAttachments()) 
				{
					// Each attachment name is replaced by its HTML-encoded form before the file is
					// turned into XML for the stylesheet.
					String file_name = SecurityUtils.encodeHTML(attachment.getFile_name().getValue());
					attachment.setFile_name(new StringField(file_name));
				}

				// Check whether user has right to access this file
				if(!canAccessProductForReporting(option, mode, theFile.getTnx_stat_code().getValue(), theFile.getSub_tnx_stat_code().getValue())) {
					
					if (LOG.isErrorEnabled())
						LOG.error(new StringBuilder("Access denied to file")
									.append(" refid: ").append(referenceId)
									.append(" tnxid: ").append(tnxId)
									.append(" option: ").append(option)
									.append(" mode: ").append(mode)
									.append(" tnx stat code: ").append(theFile.getTnx_stat_code().getValue())
									.append(" sub tnx stat code: ").append(theFile.getSub_tnx_stat_code().getValue())
									.append(" for user ").append(theUser.getName()).append("/").append((theUser.getCompany_abbv_name())).toString());
					Audit.audit(data, "BE");
					return new GTPMessage(theUser.getLanguage(), "UNAUTHORISED_ACTION", null);
				}

				// apply default values when tnx stat code is 03 and sub tnx type code is 04
				if("03".equals(theFile.getTnx_stat_code().getValue()) && 
						"04".equals(theFile.getSub_tnx_type_code().getValue()))
				{
					theFile.defaultValues(data, product_code);
				}

				// Either name can be null for products without a liability amount. In that case no
				// "org_" amount field is added.
				String curCodeName = ProductFactory.getTnxCurCodeName(product_code);
				String liabAmtName = ProductFactory.getTnxLiabAmtName(product_code);

				// Add field to store Original Amount of Master file
				if (curCodeName != null && liabAmtName != null) 
				{
					// get org_liab_amt from master file
					MasterProductFile masterFile = ProductFactory.newMasterProductFile(product_code);
					masterFile.retrieveFileFromExisting(referenceId);

					AmountField orgLiabAmount = new AmountField(curCodeName);
					orgLiabAmount.setValue(masterFile.getLiab_amt().getValue());
					// The key is the liability amount name with an "org_" prefix, and it holds the
					// master file's liability amount.
					theFile.getPresentationFields().addField("org_" + liabAmtName, orgLiabAmount);
				}

				if (("BG".equals(product_code) || "SI".equals(product_code)) &&
						"03".equals(theFile.getTnx_type_code().getValue())			) 
				{
					// get previous prod stat code from master file
					MasterProductFile masterFile = ProductFactory.newMasterProductFile(product_code);
					masterFile.retrieveFileFromExisting(referenceId);					
					
					// prepare presentation fields
					CodeField prvStatCode = new CodeField("N005");
					prvStatCode.setValue(masterFile.getProd_stat_code().getValue());
					// The key is added exactly as spelled; the stylesheet receives it under this
					// name.
					theFile.getPresentationFields().addField("prv_pod_stat_code", prvStatCode);
				}				
				
				//Invoice Modification
				//Put presentation field for eligibility flag value.
				if("IN".equals(product_code))
				{
					MasterInvoiceFile masterFile = (MasterInvoiceFile)
							ProductFactory.newMasterProductFile(product_code);
					masterFile.retrieveFileFromExisting(referenceId);
					CodeField orgEligibilityValue = new CodeField("N085");
					orgEligibilityValue.setValue(((MasterBaseLineFSCM) masterFile.getProduct())
							.getEligibility_flag().getValue());

					// prepare presentation fields
					theFile.getPresentationFields().addField("org_eligibility_flag", orgEligibilityValue);
					
					// Sub tnx types 85, 78 and A0 look up the related IP reference. A null sub tnx
					// type field skips the lookup.
					if (theFile.getSub_tnx_type_code() != null 
							&& ("85".equals(theFile.getSub_tnx_type_code().getValue()) || 
									"78".equals(theFile.getSub_tnx_type_code().getValue()) ||
									"A0".equals(theFile.getSub_tnx_type_code().getValue())))
					{
						// One field is shared by every match. Each matching cross reference
						// overwrites its value, so the last IP link in iteration order is the one
						// shown.
						ReferenceIdField relatedReferenceId = new ReferenceIdField();
						for (Iterator ite = masterFile.getCrossReferences().iterator(); ite.hasNext();) {
							MasterCrossReference crossReference = (MasterCrossReference) ite.next();
							if ("IP".equals(crossReference.getChild_product_code().getValue()))
							{
								relatedReferenceId.setValue(crossReference.getChild_ref_id().getStringValue());
								theFile.getPresentationFields().addField("related_ref_id",relatedReferenceId );
							}
							else if ("IP".equals(crossReference.getProduct_code().getValue()))
							{
								relatedReferenceId.setValue(crossReference.getRef_id().getStringValue());
								theFile.getPresentationFields().addField("related_ref_id",relatedReferenceId );
							}
							
						}
					}
				}
				
				// product status 52: related reference and early payment acknowledgement
				if ("IN".equals(product_code) || "IP".equals(product_code))
				{
					MasterBaseLineFile masterFile = (MasterBaseLineFile)ProductFactory.newMasterProductFile(product_code);
					masterFile.retrieveFileFromExisting(referenceId);
					
					// Only invoices or invoice payables whose master status is 52 get
					// related_ref_id and early_payment_ack = "Y".
					if("52".equals(
							masterFile.getProd_stat_code().getValue())) {
						
						ReferenceIdField relatedReferenceId = 
								new ReferenceIdField();
						
						for (Iterator ite = masterFile.getCrossReferences().iterator(); ite.hasNext();) {
							MasterCrossReference crossReference = (MasterCrossReference) ite.next();
							
							if (product_code.equals(crossReference.getProduct_code().getValue())) {
								
								relatedReferenceId.setValue(
										crossReference.getChild_ref_id().getStringValue());
								
							} else if (product_code.equals(crossReference.getChild_product_code().getValue())) {
								
								relatedReferenceId.setValue(
										crossReference.getRef_id().getStringValue());
								
							}
							
							theFile.getPresentationFields().addField("related_ref_id", relatedReferenceId);
							
						}
						
						CodeField earlyPaymentAckFlag = new CodeField("N034");
						earlyPaymentAckFlag.setValue("Y");
						theFile.getPresentationFields().addField("early_payment_ack", earlyPaymentAckFlag);
						
					}
					

				}
				
				if ("LC".equals(product_code)) 
				{
                    // With SWIFT 2018 enabled, the master narratives are copied into the pending
                    // file's *_master narratives so both versions reach the stylesheet.
                    if (DefaultResourceProvider.isSwift2018Enabled()) {
                        LetterOfCreditFile pending = (LetterOfCreditFile) theFile;
                        MasterLetterOfCreditFile masterFile = (MasterLetterOfCreditFile) existingFile;
                        pending.getNarrative_goods_master().setText(masterFile.getNarrative_goods().getText());
                        pending.getNarrative_additional_instuction_master().setText(
                                masterFile.getNarrative_additional_instructions().getText());
                        pending.getNarrative_documents_master().setText(
                                masterFile.getNarrative_documents_required().getText());
                        pending.getNarrative_spcl_bene_master().setText(
                                masterFile.getNarrative_special_beneficiary().getText());
                        pending.getNarrative_special_recvbank_master().setText(
                                masterFile.getNarrative_special_recvbank().getText());
                        // clear a narrative that still holds an issuance record
                        if (StringUtils.isNotEmpty(pending.getNarrative_special_recvbank().getText().getValue())
                                && (pending.getNarrative_special_recvbank().getText().getValue()
                                        .contains("<issuance>"))) {
                            pending.setNarrative_special_recvbank(new Narrative());
                        }  
                    }

					// prepare presentation fields
					theFile.getPresentationFields().addField("org_prod_stat_code", existingFile.getProd_stat_code());

					LetterOfCredit product = (LetterOfCredit) theFile.getProduct();
					
					if ("03".equals(product.getTnx_type_code().getValue())) 
					{
						theFile.getPresentationFields().addField("org_lc_amt", existingFile.getAmt());
					}

					// if it is not structured format or the user is allowed to enter
					// freeformat and to view freeformat
					if ((!"02".equals(product.getLc_type().getValue()) && !"11".equals(product.getSub_tnx_type_code().getValue()))
							|| GTPSecurityCheck.hasPermission(data, "lc_create_structured_format")) 
					{
						if(product.getCr_avl_by_code().isNull()){
							product.getCr_avl_by_code().setValue("02");
						}
					}
					else
					{
						// This reassignment must happen before the stylesheet name is built, where
						// FREEFORMAT_SCRATCH adds "FREEFORMAT_".
						option = "FREEFORMAT_SCRATCH";
					}
					
					// Initialisation is skipped when coming from pending, and also for a new (tnx
					// type 01) transaction opened in DRAFT mode. Note that it reads tnxFile, the
					// first load, not theFile.
					if (!isComingFromPending && !("01".equals(tnxFile.getTnx_type_code().getValue()) && "DRAFT".equals(mode))) 
					{
						ProductInitializerService initService = (ProductInitializerService) TurbineServices
								.getInstance().getService("ProductInitializerService");

						// initialize the LC file
						initService.initialize(data, theUser,theFile);
					}
				}
				
				if ("EL".equals(product_code)) 
				{
						ExportLetterOfCredit product = (ExportLetterOfCredit) theFile.getProduct();
						
						if(product.getCr_avl_by_code().isNull()){
							product.getCr_avl_by_code().setValue("02");
						}
				}
				
				if("FT".equals(product_code))
				{
					setClearingCodesAndIbanCodes(theFile);
					//for transaction managed recurring
					FundTransferUtils.updateRecurringPaymentDetails(theFile, data);
				}

				if("TD".equals(product_code)) // set presentation field on theFile
				{
					theFile.preparePresentationFields(data);
				} 
				else if ("BK".equals(product_code))
				{
					theFile.preparePresentationFields(data);
				}
				
				if ("SI".equals(product_code)) 
				{
					if(DefaultResourceProvider.isSwift2018Enabled()){
						StandbyIssuedFile pending = (StandbyIssuedFile) theFile;
						MasterStandbyIssuedFile masterFile = (MasterStandbyIssuedFile) existingFile;
						pending.getNarrative_goods_master().setText(masterFile.getNarrative_goods().getText());
						pending.getNarrative_additional_instuction_master().setText(
								masterFile.getNarrative_additional_instructions().getText());
						pending.getNarrative_documents_master().setText(
								masterFile.getNarrative_documents_required().getText());
						pending.getNarrative_spcl_bene_master().setText(
								masterFile.getNarrative_special_beneficiary().getText());
						pending.getNarrative_special_recvbank_master().setText(
								masterFile.getNarrative_special_recvbank().getText());
                        // clear a narrative that still holds an issuance record
                        if (StringUtils.isNotEmpty(pending.getNarrative_special_recvbank().getText().getValue())
                                && (pending.getNarrative_special_recvbank().getText().getValue()
                                        .contains("<issuance>"))) {
                            pending.setNarrative_special_recvbank(new Narrative());
                        }                                       
					}
					

					// prepare presentation fields
					theFile.getPresentationFields().addField("org_prod_stat_code", existingFile.getProd_stat_code());

					// SI reuses the LC product type, so this cast expects the SI product to be a
					// LetterOfCredit.
					LetterOfCredit product = (LetterOfCredit) theFile.getProduct();
					if ("03".equals(product.getTnx_type_code().getValue())) 
					{
						theFile.getPresentationFields().addField("org_lc_amt", existingFile.getAmt());
					}

					// if it is not structured format or the user is allowed to enter
					// freeformat and to view freeformat
					boolean isStructuredFormat =
						("02".equals(product.getLc_type().getValue()) || "11".equals(product.getSub_tnx_type_code().getValue())) 
							&& GTPSecurityCheck.hasPermission(data, "si_create_structured_format");

					// This condition and the one below are complementary. Non-structured SIs, and
					// structured SIs whose user holds si_create_structured_format, get type and
					// rule XML. Structured SIs without that permission get no XML and switch to
					// freeformat.
					if ( !("02".equals(product.getLc_type().getValue()) || "11".equals(product.getSub_tnx_type_code().getValue())) 
							|| isStructuredFormat) 
					{
						Utils.buildProductTypeCodeDetailsXml(data, theFile, "*","C010");
						Utils.buildProductRulesDetailsXml(data, theFile, "*","C012");
					}
					
					// structured format without permission: switch to freeformat
					if (("02".equals(product.getLc_type().getValue()) || "11".equals(product.getSub_tnx_type_code().getValue())) 
							&& !GTPSecurityCheck.hasPermission(data, "si_create_structured_format")) 
					{
						option = "FREEFORMAT_SCRATCH";
					}			
				}
				if ("BG".equals(product_code) || "BR".equals(product_code)) 
				{
					if ("BG".equals(product_code)){
						// prepare presentation fields
						theFile.getPresentationFields().addField("org_prod_stat_code", existingFile.getProd_stat_code());
					}
					// BR shares this block with BG, including the "BG" C051 guarantee reference
					// codes. Only BG gets org_prod_stat_code.
					Utils.buildProductTypeCodeDetailsXml(data, theFile, product_code,"C011");
					Utils.buildProductRulesDetailsXml(data, theFile, "*","C013");
					Utils.buildCodeDataFields(data, theFile, "BG", "C051", "guarantee_reference", "guarantee_ref_code", "guarantee_ref_desc", "guarantee_references");
				}
				
				if ("LI".equals(product_code)) 
				{
					Utils.buildProductTypeCodeDetailsXml(data, theFile,"*","C014");
				}
				
				if ("LS".equals(product_code)) 
				{
					// initialize the LS file
					ProductInitializerService initService = (ProductInitializerService)  TurbineServices.getInstance().getService("ProductInitializerService");
					initService.initialize(data, theUser,theFile);
					theFile.preparePresentationFields(data);
				}

				if ("EC".equals(product_code)) 
				{
					// initialize the EC file
					ProductInitializerService initService = (ProductInitializerService)  TurbineServices.getInstance().getService("ProductInitializerService");
					initService.initialize(data, theUser,theFile);
				}

				if("IC".equals(product_code)) 
				{
					XMLTextField	tenorDaysTypeCode = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
					// This overload returns the XML, which is stored under tenor_days_types. The
					// call after it adds its fields to theFile directly.
					tenorDaysTypeCode.setValue(Utils.buildCodeDataFields(data, "IC", "C053", "tenor_days_type", "tenor_days_code", "tenor_days_desc", "Y"));
					theFile.getPresentationFields().addField("tenor_days_types", tenorDaysTypeCode);
					Utils.buildCodeDataFields(data, theFile, "IC", "C052", "tenor_period_detail", "tenor_period_code", "tenor_period_desc", "tenor_period_details");
				}

				// Set the MT798 flag on all products for presentation.
				theFile.addMT798EnabledField();
				
				CustomerReferenceSet referenceSet = new CustomerReferenceSet();
				// With a company id on the file, references are looked up for that customer and
				// the user's bank. Without one, all references of the user's bank are used.
				if (theFile.getCompany_id().getValue() != null) {
					referenceSet.retrieveByCustomerIdBankId(theFile.getCompany_id().getValue(), theUser.getCompanyId());
				} else {
					referenceSet.retrieveByBankId(theUser.getCompanyId());
				}
				filterReference(referenceSet);
				theFile.setCustomerReferences(referenceSet);
				XMLTextField	field = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
				field.setValue(referenceSet.toXML(user_language));
				field.setName("customer_references");
				theFile.getPresentationFields().addField("customer_references", field);
				
				// limit details present: prepare presentation fields
				if(theFile.getLimit_details() != null && !StringUtils.isEmpty(theFile.getLimit_details().getLimit_reference().getStringValue()))
				{
					theFile.preparePresentationFields(data);
				}

				/////////////////////////////////////////
				////CALL XSLT TO GENERATE HTML PORTET////
				/////////////////////////////////////////
				////Define stylesheet////
				stylesheet.append("STYLESHEET_").append(product_code);
	            
	            if ("LNRPN".equals(theFile.getTransactionProduct().getSub_product_code().getValue()))
	            {
	                stylesheet.append("_");
	                stylesheet.append(theFile.getSub_product_code().getValue());
	            }       
                
	            if (theFile.getTransactionProduct().getProduct_code().getValue().equals("LC"))
	            {
	                stylesheet.append("_");
	                stylesheet.append(theFile.getSub_product_code().getValue());
                }
	            
	            if (theFile.getTransactionProduct().getProduct_code().getValue().equals("FT")){
	            	FundTransfer file = (FundTransfer) theFile.getTransactionProduct();
	            	stylesheet.append("_");
	            	// FT type 10 replaces the sub product with "PI", for example
	            	// "STYLESHEET_FT_PI_BANK_URL", and marks the payment as not new from scratch.
	            	// A null ft_type falls to the sub product branch.
	            	if (file.getFt_type().getValue() != null && file.getFt_type().getValue().equals("10"))
	            	{
	            		stylesheet.append("PI");
	            		dic.put("newPaymentFromScratch", "false");
	            		FundTransferUtils.buildDeliveryModesForPI(theFile);
	            	}else {
	                stylesheet.append(file.getSub_product_code().getValue());
	            	}
	            	StringField issDateUnsingnedField = (StringField) BulkFieldFactory.newAdditionalField("string");
	            	// The issue date is formatted in the user's language for display only.
	            	String issDateUnsingned = ConvertTools.timestampToDateString(file.getIss_date().getValue(), user_language);
	            	issDateUnsingnedField.setValue(issDateUnsingned);
	            	theFile.getPresentationFields().addField("iss_date_unsigned", issDateUnsingnedField);
	            	theFile.preparePresentationFields(data);
	            }
	            
	            if (theFile.getTransactionProduct().getProduct_code().getValue().equals("SE")){
	                SecureEmail file = (SecureEmail) theFile.getTransactionProduct();
	                // CQBKR and COCQS share the "_CS" stylesheet, with different presentation
	                // data. ADVNO and OTHER add "_ADVNO". Any other SE sub product adds no suffix.
	                if(file.getSub_product_code().getValue().equals("CQBKR") || file.getSub_product_code().getValue().equals("COCQS"))
	                {
	                    stylesheet.append("_CS");
	                    dic.put("newPaymentFromScratch", "false");
	                    if(file.getSub_product_code().getValue().equals("CQBKR")){
	                        FundTransferUtils.buildDeliveryModesForPI(theFile);
	                        FundTransferUtils.buildPresentationFieldsChequeBookRequest(theFile);
	                    }else if(file.getSub_product_code().getValue().equals("COCQS")){
	                        FundTransferUtils.buildChequeTypes(theFile);
	                        FundTransferUtils.buildChequeNumRange(theFile);
	                    }
	                }else if (file.getSub_product_code().getValue().equals("ADVNO") || file.getSub_product_code().getValue().equals("OTHER"))
	                {
	                    stylesheet.append("_ADVNO");
	                }
	            }
				// Legal text for loans
				if(theFile.getTransactionProduct().getProduct_code().getValue().equals("LN")){
                    // Legal text is chosen by tnx type: 01 drawdown, 03 increase, 13 with sub type
                    // 16 payment, each gated by its "Y" setting. Every other case gets a
                    // legal_text element holding a single space. If that parse fails, null is
                    // stored.
                    if (theFile.getTnx_type_code().getValue().equals("01")
                            && DefaultResourceProvider.LOAN_LEGAL_TEXT_LAST_AUTHORIZER_DRAWDOWM.equals("Y")
                            ) {
                        dic.put("legal_Text_Value",LoanIQAdapter.getLegalText(user_language,"LN_DRAWDOWN_LEGAL_TEXT",
                                "loan.drawdown.legalText.enabled"));
                        
                    }else if (theFile.getTnx_type_code().getValue().equals("03")
                            && DefaultResourceProvider.LOAN_LEGAL_TEXT_LAST_AUTHORIZER_INCREASE.equals("Y")) {
                        dic.put("legal_Text_Value",LoanIQAdapter.getLegalText(user_language,"LN_INCREASE_LEGAL_TEXT",
                                "loan.increase.legalText.enabled"));
                    } else if (theFile.getTnx_type_code().getValue().equals("13")
                            && theFile.getSub_tnx_type_code().getValue().equals("16")
                            && DefaultResourceProvider.LOAN_LEGAL_TEXT_LAST_AUTHORIZER_PAYMENT.equals("Y")) {
                        dic.put("legal_Text_Value",LoanIQAdapter.getLegalText(user_language,"LN_PAYMENT_LEGAL_TEXT",
                                "loan.payment.legalText.enabled"));
                    } else {
                        StringBuilder xmlContent = new StringBuilder();
                        Document doc = null;
                        xmlContent.append("<legal_text>");
                        xmlContent.append(" ");
                        xmlContent.append("</legal_text>");
                        try {
                            doc = XMLUtils.parse(xmlContent.toString());
                        } catch (Exception e) {
                            LOG.error("Exception in parsing XML ", e);
                        }
                        dic.put("legal_Text_Value",doc);
                    }
                }
				//Setting historical Narrative data
                if(("13".equals(theFile.getTnx_type_code().getValue())
                        || product_code.equalsIgnoreCase("LC")
                        || product_code.equalsIgnoreCase("SI")
                        || product_code.equalsIgnoreCase("EL")
                        || product_code.equalsIgnoreCase("SR"))){
                    XMLTextField	ofield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
                    ofield.setName("org_narratives");
                    // The master narratives are HTML-encoded into new MasterNarrative objects, so
                    // the master file itself is not changed by this block.
                    MasterNarrative mGoods                    = new MasterNarrative();
                    MasterNarrative mDocuments                = new MasterNarrative();
                    MasterNarrative mAdditional                = new MasterNarrative();
                    MasterNarrative mBeneficiary            = new MasterNarrative();
                    MasterNarrative mRecBank                = new MasterNarrative();
                    
                    if(product_code.equalsIgnoreCase("LC"))
                    {
                        MasterLetterOfCreditFile masterFile = (MasterLetterOfCreditFile)existingFile;
                        
                        mGoods.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
                        mDocuments.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
                        mAdditional.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
                        mBeneficiary.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
                        mRecBank.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));
                        ofield.setValue(Utils.toXMLMasterNarrative(user_language,mGoods,mDocuments,mAdditional,mBeneficiary,mRecBank));
                    }
                    else if(product_code.equalsIgnoreCase("SI"))
                    {
                        MasterStandbyIssuedFile masterFile = (MasterStandbyIssuedFile)existingFile;
                        
                        mGoods.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
                        mDocuments.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
                        mAdditional.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
                        mBeneficiary.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
                        mRecBank.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));
                        ofield.setValue(Utils.toXMLMasterNarrative(user_language,mGoods,mDocuments,mAdditional,mBeneficiary,mRecBank));
                    }
                    else if(product_code.equalsIgnoreCase("EL"))
                    {
                        MasterExportLetterOfCreditFile masterFile = (MasterExportLetterOfCreditFile)existingFile;
                        
                        mGoods.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
                        mDocuments.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
                        mAdditional.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
                        mBeneficiary.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
                        mRecBank.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));
                        ofield.setValue(Utils.toXMLMasterNarrative(user_language,mGoods,mDocuments,mAdditional,mBeneficiary,mRecBank));
                    }
                    else if(product_code.equalsIgnoreCase("SR"))
                    {
                        MasterStandbyReceivedFile masterFile = (MasterStandbyReceivedFile)existingFile;
                        
                        mGoods.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
                        mDocuments.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
                        mAdditional.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
                        mBeneficiary.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
                        mRecBank.getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));
                        ofield.setValue(Utils.toXMLMasterNarrative(user_language,mGoods,mDocuments,mAdditional,mBeneficiary,mRecBank));
                    }
                    theFile.getPresentationFields().addField("org_narratives", ofield);
                }
				// Set the Increase and decrease fields
				
				if (("03".equals(theFile.getTnx_type_code().getValue()) || "15".equals(theFile.getTnx_type_code().getValue()) && !"SR".equals(product_code) && !"EL".equals(product_code))) 
				if(!"LS".equals(product_code))
				{
					// The previous accepted transaction gives the baseline for the
					// org_previous_file XML and for the increase and decrease amounts below.
					TransactionProductFile previousFile = ProductFactory.newTransactionProductFile(product_code);
					String previousTnxId = theFile.previousAcceptedTnx();
					previousFile.retrieveFileFromTnx(referenceId, previousTnxId);
				    // With SWIFT 2018, the previous file's narratives are overwritten with the
				    // encoded master narratives before it is serialised. Only LC and SI are
				    // handled here.
				    if (DefaultResourceProvider.isSwift2018Enabled()) {
				        if (product_code.equalsIgnoreCase("LC")) {
	                        MasterLetterOfCreditFile masterFile = (MasterLetterOfCreditFile) existingFile;
	                        LetterOfCreditFile lc = (LetterOfCreditFile) previousFile;
	                        lc.getNarrative_goods().getText().setValue(
	                                SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
	                        lc.getNarrative_documents_required().getText()
	                                .setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText()
	                                        .getValue()));
	                        lc.getNarrative_additional_instructions().getText()
	                                .setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText()
	                                        .getValue()));
	                        lc.getNarrative_special_beneficiary().getText()
	                                .setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText()
	                                        .getValue()));
	                        lc.getNarrative_special_recvbank().getText()
	                                .setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText()
	                                        .getValue()));
	                    } else if (product_code.equalsIgnoreCase("SI")) {
	                        MasterStandbyIssuedFile masterFile = (MasterStandbyIssuedFile) existingFile;
	                        StandbyIssuedFile standByIssuedFile = (StandbyIssuedFile) previousFile;
	                        standByIssuedFile.getNarrative_goods().getText().setValue(
	                                SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
	                        standByIssuedFile.getNarrative_documents_required().getText().setValue(
	                                SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
	                        standByIssuedFile.getNarrative_additional_instructions().getText().setValue(
	                                SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
	                        standByIssuedFile.getNarrative_special_beneficiary().getText().setValue(
	                                SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
	                        standByIssuedFile.getNarrative_special_recvbank().getText().setValue(
	                                SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));
	                    }	                    
				    }
					
                    XMLTextField ofield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
                    ofield.setName("org_previous_file");
                    // The XML header is cut so the previous file can be embedded as a presentation
                    // field.
                    ofield.setValue(Utils.cutXMLHeader(previousFile.toXML(user_language)));
					theFile.getPresentationFields().addField("org_previous_file", ofield);

					// Sub tnx type 01 is an increase, shown as current minus previous; 02 is a
					// decrease, shown as previous minus current. For example, previous 1000 and
					// current 1500 give inc_amt 500, and previous 1000 and current 800 give
					// dec_amt 200.
					if ("01".equals(theFile.getSub_tnx_type_code().getValue())) 
					{
						// Set the inc_amt field
						AmountField incAmount = new AmountField(curCodeName);
						incAmount.setValue(theFile.getAmt().getValue().subtract(previousFile.getAmt().getValue()));
						theFile.getPresentationFields().addField("inc_amt", incAmount);	
					} 
					else if ("02".equals(theFile.getSub_tnx_type_code().getValue())) 
					{
						// Set the dec_amt field
						AmountField decAmount = new AmountField(curCodeName);
						decAmount.setValue(previousFile.getAmt().getValue().subtract(theFile.getAmt().getValue()));
						theFile.getPresentationFields().addField("dec_amt", decAmount);
					}					
				}

				if ("SR".equals(product_code) && DefaultResourceProvider.isSwift2018Enabled()) 
				{
					StandbyReceivedFile pending = (StandbyReceivedFile)theFile;
					// A transaction file is built from the master so its narratives can fill the
					// *_master fields. amd_no is generated only when it is still null.
					StandbyReceivedFile file = (StandbyReceivedFile)ProductFactory.newTransactionProductFile(existingFile);
					if(pending.getExportLetterOfCredit().getAmd_no().getValue()==null){
						pending.getExportLetterOfCredit().getAmd_no().setValue(pending.generateAmd_no());
					}					
					pending.getNarrative_goods_master().setText(file.getNarrative_goods().getText());
					pending.getNarrative_additional_instructions_master().setText(
							file.getNarrative_additional_instructions().getText());
					pending.getNarrative_documents_master().setText(
							file.getNarrative_documents_required().getText());
					pending.getNarrative_special_beneficiary_master().setText(
							file.getNarrative_special_beneficiary().getText());
					pending.getNarrative_special_recvbank_master().setText(
							file.getNarrative_special_recvbank().getText());	
								
					XMLTextField	ofield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
					ofield.setName("org_previous_file");		
					
					// populate the existingFile data and add it
					// to the previous file placeholder
					MasterStandbyReceivedFile masterFile = (MasterStandbyReceivedFile)existingFile;
					
					// These encode the master narratives in place. They must stay after every read
					// of existingFile's narratives above; the reads at 637 and 716 would otherwise
					// see already encoded text and encode it twice.
					masterFile.getNarrative_goods().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
					masterFile.getNarrative_additional_instructions().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
					masterFile.getNarrative_documents_required().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
					masterFile.getNarrative_special_beneficiary().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
					masterFile.getNarrative_special_recvbank().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));
					ofield.setValue(Utils.cutXMLHeader(masterFile.toXML(user_language)));

					theFile.getPresentationFields().addField("org_previous_file", ofield);	
					
				}

				if ("EL".equals(product_code) && DefaultResourceProvider.isSwift2018Enabled()) 
				{
					ExportLetterOfCreditFile pending = (ExportLetterOfCreditFile)theFile;
					ExportLetterOfCreditFile file = (ExportLetterOfCreditFile)ProductFactory.newTransactionProductFile(existingFile);
					if(pending.getExportLetterOfCredit().getAmd_no().getValue()==null){
						pending.getExportLetterOfCredit().getAmd_no().setValue(pending.generateAmd_no());
					}					
					pending.getNarrative_goods_master().setText(file.getNarrative_goods().getText());
					pending.getNarrative_additional_instructions_master().setText(
							file.getNarrative_additional_instructions().getText());
					pending.getNarrative_documents_master().setText(
							file.getNarrative_documents_required().getText());
					pending.getNarrative_special_beneficiary_master().setText(
							file.getNarrative_special_beneficiary().getText());
					pending.getNarrative_special_recvbank_master().setText(
							file.getNarrative_special_recvbank().getText());					
					XMLTextField	ofield = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
					ofield.setName("org_previous_file");					
					
					// populate the existingFile data and add it
					// to the previous file placeholder
					MasterExportLetterOfCreditFile masterFile = (MasterExportLetterOfCreditFile)existingFile;
					
					// Same in-place encoding as for SR. existingFile is the same object as
					// masterFile, so the XML below contains the encoded narratives.
					masterFile.getNarrative_goods().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
					masterFile.getNarrative_additional_instructions().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
					masterFile.getNarrative_documents_required().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
					masterFile.getNarrative_special_beneficiary().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
					masterFile.getNarrative_special_recvbank().getText().setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));
					ofield.setValue(Utils.cutXMLHeader(existingFile.toXML(user_language)));
					theFile.getPresentationFields().addField("org_previous_file", ofield);	
					
				}
				/** To display the remittance details
				 *  for MT103, FI103, FI202 sub product codes
				 */
				
				if(("MT103".equals(theFile.getSub_product_code().getValue()) 
						|| "FI103".equals(theFile.getSub_product_code().getValue())
						|| "FI202".equals(theFile.getSub_product_code().getValue()))
						&& (DefaultResourceProvider.getResource("FT_FR_DISPLAY") != null)){
                    String xmlBuffer = FundTransferUtils.remittancDetails(theFile, data);	
              		XMLTextField	remittanceField = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
              		remittanceField.setValue(xmlBuffer);
              		remittanceField.setName("remittance_details");
              		theFile.getPresentationFields().addField("remittance_details", remittanceField);	 
				}	 

				// Suffixes are added in a fixed order: "_BANK_", then optional FREEFORMAT_,
				// FORWARD_ and DDA_UPDATE_, then "URL". The alias lookup needs that exact order.
				stylesheet.append("_BANK_");

				if ("FREEFORMAT_SCRATCH".equals(option)) 
				{
					stylesheet.append("FREEFORMAT_");
				}
				
				if ("FORWARD".equals(option)) {
					stylesheet.append("FORWARD_");
				}
				
				if(("03".equals(theFile.getTnx_type_code().getValue())) 
						&& "SCRATCH".equals(option)
						&& "DDA".equals(theFile.getSub_product_code().toString())) {
					stylesheet.append("DDA_UPDATE_");
				}
				 
				// UNSIGNED forces view mode. RELEASE mode is set either by the request or by sub
				// tnx stat 17.
				if ("UNSIGNED".equals(mode)) 
				{
					dic.put("displaymode","view");
					// MODE Unsigned - functionality
					dic.put("mode", "UNSIGNED");
				}  else if ("RELEASE".equals(mode) || "17".equals(theFile.getSub_tnx_stat_code().getValue()))
				{
					dic.put("mode", "RELEASE");
				}
				dic.put("collaborationmode", "bank");
				stylesheet.append("URL");

				// The amend overrides come after "URL" is appended and replace the whole code,
				// discarding every suffix built above.
				if(DefaultResourceProvider.DISPLAY_AMEND_SCREEN && !DefaultResourceProvider.isSwift2018Enabled() && "LC".equals(product_code) && ("03".equals(theFile.getTnx_type_code().getValue()))){
					stylesheet.replace(0, stylesheet.length(), "STYLESHEET_LC_LCSTD_AMEND_BANK_URL");
				}
				
				if(DefaultResourceProvider.DISPLAY_AMEND_SCREEN && "BG".equals(product_code) && "03".equals(theFile.getTnx_type_code().getValue()) && "SCRATCH".equals(option))
				{
					stylesheet.replace(0, stylesheet.length(), "STYLESHEET_BG_AMEND_BANK_URL");
				}

				// Convert xml to html

				CryptoUtility.populateTransactionCryptoParams(data, dic);

				return ProductTool.parseToECS(theFile, 
						data, 
						URLAliasesResourceProvider.getURLFromCode(stylesheet.toString()),										
						dic);
}
			else{
				// Reached only when coming from pending without submit access.
				ReportingPopupPortlet popview = new ReportingPopupPortlet();
				ElementContainer root=(ElementContainer)popview.getContent(data);
				return  root;
			}
		}
		catch (GTPException gtpException)
		{
			// Any GTPException after the access checks is logged and rendered as the global form
			// error.
			LOG.error(Localization.getGTPString(user_language, "ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(user_language, "ERROR_MSG_GLOGAL_FORM");
		}
	}
}
