package com.oblatro.portal.middleoffice.portlets;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFSCM;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.common.MasterBulkFile;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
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

/**
 * Portlet actions that render trade transactions for bank-side administration.
 */
public class TradeAdminPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(TradeAdminPortlet.class);

	/**
	 * Builds a reporting transaction from an existing master file (referenceid, productcode) and
	 * renders it through a product-specific bank stylesheet. A GTPException is logged and returned
	 * as an error container. Other exceptions are not caught here.
	 */
	public ElementContainer createReportingFromExisting(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String referenceId = data.getParameters().getString("referenceid");
		String productCode = data.getParameters().getString("productcode");
		String companyType = (String) user.getPermStorage().get(
				"COMPANY_TYPE");
		BulkFile bulkFile = null;
		StringBuilder stylesheet = new StringBuilder();
		Map dic = new HashMap();
		dic.put("companyType", companyType);
		try {
			MasterProductFile existingFile = ProductFactory.newMasterProductFile(productCode);
			existingFile.retrieveFileFromExisting(referenceId);
			TransactionProductFile newFile = ProductFactory.newTransactionProductFile(existingFile);
			// Timestamp taken at request time and exposed to the stylesheet as current_date.
			DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
			newFile.getPresentationFields().addField("current_date",currentDate);
			
			// Every reporting transaction created here gets transaction type code 15, whatever the
			// product.
			newFile.getTnx_type_code().setValue("15");
			
			if("FT".equals(productCode)){
				
				setClearingCodesAndIbanCodes(newFile);
				
				FundTransferUtils.updateRecurringPaymentDetails(newFile, data);
			}
			else if ("LC".equals(productCode)
					|| "SI".equals(productCode)
					|| "EL".equals(productCode)
					|| "SR".equals(productCode)) {
				
				// Only LC, SI, EL and SR expose the original liability amount, under
				// org_lc_liab_amt with lc_cur_code as its currency field.
				AmountField orgLiabAmount = new AmountField("lc_cur_code");
				orgLiabAmount.setValue(existingFile.getLiab_amt().getValue());
				newFile.getPresentationFields()
				.addField("org_lc_liab_amt", orgLiabAmount);
				// LC and SI also expose the original amount as org_lc_amt. For LC, SI, SR and EL
				// the import bill reference on the new product is cleared.
				if ("LC".equals(productCode)
						|| "SI".equals(productCode)
						) {
	
				((LetterOfCredit)newFile.getProduct()).getImp_bill_ref_id().setValue("");
				newFile.getPresentationFields().addField("org_lc_amt", existingFile.getAmt());
				// Swift 2018: move the current narratives into the master narratives and keep the previous file
				if (DefaultResourceProvider.isSwift2018Enabled()) {
					
					if("LC".equals(productCode)){
						LetterOfCreditFile lcReportingFile = (LetterOfCreditFile)newFile;
						// A new amendment number is generated for the reporting file. Under Swift
						// 2018 the same is done for SI, SR and EL.
						lcReportingFile.getLetterOfCredit().getAmd_no().setValue(newFile.generateAmd_no());
						// The current narratives must be copied into the master narratives before
						// the setters below replace them with empty ones. Reversing the two steps
						// would leave every master narrative empty.
						lcReportingFile.getNarrative_goods_master().getText().setValue(lcReportingFile.getNarrative_goods().getText().getValue());
						lcReportingFile.getNarrative_documents_master().getText().setValue(lcReportingFile.getNarrative_documents_required().getText().getValue());
						lcReportingFile.getNarrative_additional_instuction_master().getText().setValue(lcReportingFile.getNarrative_additional_instructions().getText().getValue());
						lcReportingFile.getNarrative_spcl_bene_master().getText().setValue(lcReportingFile.getNarrative_special_beneficiary().getText().getValue());
						lcReportingFile.getNarrative_special_recvbank_master().getText().setValue(lcReportingFile.getNarrative_special_recvbank().getText().getValue());
	
						// From here the reporting file starts with blank narratives, and the text
						// it had now lives only in the master narrative fields.
						lcReportingFile.setNarrative_goods(new Narrative());
						lcReportingFile.setNarrative_documents_required(new Narrative());
						lcReportingFile.setNarrative_additional_instructions(new Narrative());
						lcReportingFile.setNarrative_special_beneficiary(new Narrative());
						lcReportingFile.setNarrative_special_recvbank(new Narrative());
	
						XMLTextField yfield = (XMLTextField) BulkFieldFactory
								.newAdditionalField("xml_text");
						MasterLetterOfCreditFile masterLcFile = (MasterLetterOfCreditFile) existingFile;
	
						// The master narratives are HTML-encoded in place on existingFile, not on
						// a copy. This has to run before existingFile.toXML below, because the
						// encoded text is what goes into org_previous_file.
						masterLcFile.getNarrative_goods().getText().setValue(SecurityUtils.encodeHTML(masterLcFile.getNarrative_goods().getText().getValue()));
						masterLcFile.getNarrative_additional_instructions().getText().setValue(SecurityUtils.encodeHTML(masterLcFile.getNarrative_additional_instructions().getText().getValue()));
						masterLcFile.getNarrative_documents_required().getText().setValue(SecurityUtils.encodeHTML(masterLcFile.getNarrative_documents_required().getText().getValue()));
						masterLcFile.getNarrative_special_beneficiary().getText().setValue(SecurityUtils.encodeHTML(masterLcFile.getNarrative_special_beneficiary().getText().getValue()));
						masterLcFile.getNarrative_special_recvbank().getText().setValue(SecurityUtils.encodeHTML(masterLcFile.getNarrative_special_recvbank().getText().getValue()));
	
						// Snapshot of the whole existing file in the user's language, with the XML
						// header cut off so it can sit inside another document as the
						// org_previous_file presentation field.
						yfield.setValue(Utils.cutXMLHeader(existingFile
								.toXML(((GTPUser) data.getUser()).getLanguage())));
						yfield.setName("org_previous_file");
						newFile.getPresentationFields().addField(
								"org_previous_file", yfield);
	
					}
	
					if("SI".equals(productCode)){
						StandbyIssuedFile siReportingFile =	(StandbyIssuedFile)newFile;
						siReportingFile.getLetterOfCredit().getAmd_no().setValue(newFile.generateAmd_no());
						siReportingFile.getNarrative_goods_master().getText().setValue(siReportingFile.getNarrative_goods().getText().getValue());
						siReportingFile.getNarrative_documents_master().getText().setValue(siReportingFile.getNarrative_documents_required().getText().getValue());
						siReportingFile.getNarrative_additional_instuction_master().getText().setValue(siReportingFile.getNarrative_additional_instructions().getText().getValue());
						siReportingFile.getNarrative_spcl_bene_master().getText().setValue(siReportingFile.getNarrative_special_beneficiary().getText().getValue());
						siReportingFile.getNarrative_special_recvbank_master().getText().setValue(siReportingFile.getNarrative_special_recvbank().getText().getValue());
	
						siReportingFile.setNarrative_goods(new Narrative());
						siReportingFile.setNarrative_documents_required(new Narrative());
						siReportingFile.setNarrative_additional_instructions(new Narrative());
						siReportingFile.setNarrative_special_beneficiary(new Narrative());
						siReportingFile.setNarrative_special_recvbank(new Narrative());
	
						XMLTextField yfield = (XMLTextField) BulkFieldFactory
								.newAdditionalField("xml_text");
						MasterStandbyIssuedFile masterSiFile = (MasterStandbyIssuedFile) existingFile;
	
						// Same encode-then-serialise order as the LC branch. Encoding must stay
						// ahead of toXML.
						masterSiFile.getNarrative_goods().getText().setValue(SecurityUtils.encodeHTML(masterSiFile.getNarrative_goods().getText().getValue()));
						masterSiFile.getNarrative_additional_instructions().getText().setValue(SecurityUtils.encodeHTML(masterSiFile.getNarrative_additional_instructions().getText().getValue()));
						masterSiFile.getNarrative_documents_required().getText().setValue(SecurityUtils.encodeHTML(masterSiFile.getNarrative_documents_required().getText().getValue()));
						masterSiFile.getNarrative_special_beneficiary().getText().setValue(SecurityUtils.encodeHTML(masterSiFile.getNarrative_special_beneficiary().getText().getValue()));
						masterSiFile.getNarrative_special_recvbank().getText().setValue(SecurityUtils.encodeHTML(masterSiFile.getNarrative_special_recvbank().getText().getValue()));
						yfield.setValue(Utils.cutXMLHeader(existingFile
								.toXML(((GTPUser) data.getUser()).getLanguage())));
						yfield.setName("org_previous_file");
						newFile.getPresentationFields().addField(
								"org_previous_file", yfield);
	
					}
				}
				}
				else if("SR".equals(productCode))
				{
						((ExportLetterOfCredit)newFile.getProduct()).getImp_bill_ref_id().setValue("");
						if (DefaultResourceProvider.isSwift2018Enabled()) {
							StandbyReceivedFile standByReceivedFile = (StandbyReceivedFile) newFile;
							standByReceivedFile.getExportLetterOfCredit().getAmd_no()
									.setValue(newFile.generateAmd_no());

							standByReceivedFile.getNarrative_goods_master().getText()
								.setValue(standByReceivedFile.getNarrative_goods().getText().getValue());

						standByReceivedFile.getNarrative_documents_master()
								.getText().setValue(
										standByReceivedFile
												.getNarrative_documents_required()
												.getText().getValue());

						standByReceivedFile
								.getNarrative_additional_instructions_master()
								.getText().setValue(
										standByReceivedFile
												.getNarrative_additional_instructions()
												.getText().getValue());

						standByReceivedFile
								.getNarrative_special_beneficiary_master()
								.getText().setValue(
										standByReceivedFile
												.getNarrative_special_beneficiary()
												.getText().getValue());

						standByReceivedFile
								.getNarrative_special_recvbank_master().getText()
								.setValue(
										standByReceivedFile
												.getNarrative_special_recvbank()
												.getText().getValue());

							standByReceivedFile.setNarrative_goods(new Narrative());
							standByReceivedFile.setNarrative_documents_required(new Narrative());
							standByReceivedFile
									.setNarrative_additional_instructions(new Narrative());
							standByReceivedFile
									.setNarrative_special_beneficiary(new Narrative());
							standByReceivedFile.setNarrative_special_recvbank(new Narrative());

							XMLTextField yfield = (XMLTextField) BulkFieldFactory
									.newAdditionalField("xml_text");
							MasterStandbyReceivedFile masterFile = (MasterStandbyReceivedFile) existingFile;

							// Same encode-then-serialise order as the LC branch. Encoding must
							// stay ahead of toXML.
							masterFile.getNarrative_goods().getText()
									.setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_goods().getText().getValue()));
							masterFile.getNarrative_additional_instructions().getText()
									.setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_additional_instructions().getText().getValue()));
							masterFile.getNarrative_documents_required().getText()
									.setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_documents_required().getText().getValue()));
							masterFile.getNarrative_special_beneficiary().getText()
									.setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_beneficiary().getText().getValue()));
							masterFile.getNarrative_special_recvbank().getText()
									.setValue(SecurityUtils.encodeHTML(masterFile.getNarrative_special_recvbank().getText().getValue()));

							yfield.setValue(Utils.cutXMLHeader(existingFile
									.toXML(((GTPUser) data.getUser()).getLanguage())));
							yfield.setName("org_previous_file");
							newFile.getPresentationFields().addField(
									"org_previous_file", yfield);
						}
				}
					else if("EL".equals(productCode)){
						((ExportLetterOfCredit)newFile.getProduct()).getImp_bill_ref_id().setValue("");
					if (DefaultResourceProvider.isSwift2018Enabled()) {
					ExportLetterOfCreditFile exportLetterOfCredit = (ExportLetterOfCreditFile) newFile;

						exportLetterOfCredit.getExportLetterOfCredit()
								.getAmd_no().setValue(
										newFile.generateAmd_no());
						
						// Update master narrative fields

						exportLetterOfCredit.getNarrative_goods_master().getText()
								.setValue(
										exportLetterOfCredit.getNarrative_goods()
												.getText().getValue());

						exportLetterOfCredit.getNarrative_documents_master()
								.getText().setValue(
										exportLetterOfCredit
												.getNarrative_documents_required()
												.getText().getValue());

						exportLetterOfCredit
								.getNarrative_additional_instructions_master()
								.getText().setValue(
										exportLetterOfCredit
												.getNarrative_additional_instructions()
												.getText().getValue());

						exportLetterOfCredit
								.getNarrative_special_beneficiary_master()
								.getText().setValue(
										exportLetterOfCredit
												.getNarrative_special_beneficiary()
												.getText().getValue());

						exportLetterOfCredit
								.getNarrative_special_recvbank_master().getText()
								.setValue(
										exportLetterOfCredit
												.getNarrative_special_recvbank()
												.getText().getValue());

						exportLetterOfCredit.setNarrative_goods(new Narrative());
						exportLetterOfCredit.setNarrative_documents_required(new Narrative());
						exportLetterOfCredit
								.setNarrative_additional_instructions(new Narrative());
						exportLetterOfCredit
								.setNarrative_special_beneficiary(new Narrative());
						exportLetterOfCredit.setNarrative_special_recvbank(new Narrative());

						XMLTextField yfield = (XMLTextField) BulkFieldFactory
								.newAdditionalField("xml_text");
						MasterExportLetterOfCreditFile masterFile = (MasterExportLetterOfCreditFile) existingFile;

						// Same encode-then-serialise order as the LC branch. Encoding must stay
						// ahead of toXML.
						masterFile
								.getNarrative_goods()
								.getText()
								.setValue(
										SecurityUtils.encodeHTML(masterFile
												.getNarrative_goods().getText()
												.getValue()));
						masterFile
								.getNarrative_additional_instructions()
								.getText()
								.setValue(
										SecurityUtils
												.encodeHTML(masterFile
														.getNarrative_additional_instructions()
														.getText().getValue()));
						masterFile
								.getNarrative_documents_required()
								.getText()
								.setValue(
										SecurityUtils
												.encodeHTML(masterFile
														.getNarrative_documents_required()
														.getText().getValue()));
						masterFile
								.getNarrative_special_beneficiary()
								.getText()
								.setValue(
										SecurityUtils
												.encodeHTML(masterFile
														.getNarrative_special_beneficiary()
														.getText().getValue()));
						masterFile
								.getNarrative_special_recvbank()
								.getText()
								.setValue(
										SecurityUtils
												.encodeHTML(masterFile
														.getNarrative_special_recvbank()
														.getText().getValue()));

						yfield.setValue(Utils.cutXMLHeader(existingFile
								.toXML(((GTPUser) data.getUser()).getLanguage())));

						yfield.setName("org_previous_file");
						newFile.getPresentationFields().addField(
								"org_previous_file", yfield);
					}
				}
				}
				else if("IC".equals(productCode))
				{
					// The original liability amount is stored under a product-specific name:
					// org_ic_liab_amt, org_ec_liab_amt, or org_total_amt_amt for PO.
					AmountField orgLiabAmount = new AmountField("ic_cur_code");
					orgLiabAmount.setValue(existingFile
							.getLiab_amt().getValue());

					newFile.getPresentationFields().addField(
							"org_ic_liab_amt", orgLiabAmount);
					// Tenor day types are returned as an XML field and added by hand. Tenor period
					// details are written into newFile by the overload on the next line.
					XMLTextField tenorDaysTypeCode = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
					tenorDaysTypeCode.setValue(Utils.buildCodeDataFields(data,
							"IC", "C053", "tenor_days_type", "tenor_days_code", "tenor_days_desc", "Y"));
					newFile.getPresentationFields().addField("tenor_days_types", tenorDaysTypeCode);
					Utils.buildCodeDataFields(data, newFile, "IC", "C052", "tenor_period_detail", "tenor_period_code", "tenor_period_desc", "tenor_period_details");
					
				}
				else if ("EC".equals(productCode)) {
					AmountField orgLiabAmount = new AmountField("ec_cur_code");
					orgLiabAmount.setValue(existingFile
							.getLiab_amt().getValue());

					newFile.getPresentationFields().addField(
							"org_ec_liab_amt", orgLiabAmount);
					// Only EC, LS and LC run the product initializer service. For LC it runs
					// later, after the stylesheet choice.
					ProductInitializerService initService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
					initService.initialize(data, user, newFile);
				} else if ("PO".equals(productCode)) {
					AmountField orgLiabAmount = new AmountField("total_cur_code");
					orgLiabAmount.setValue(existingFile
							.getLiab_amt().getValue());

					newFile.getPresentationFields().addField(
							"org_total_amt_amt", orgLiabAmount);
				}
				else if ("TD".equals(productCode)) 
				{	

					newFile.preparePresentationFields(data);
					
				} else if ("BK".equals(productCode)) {
					
					newFile.preparePresentationFields(data);
					
					MasterBulkFile masterBulkFile = (MasterBulkFile)existingFile;
					IntegerField recordNumber = masterBulkFile.getBulk().getRecord_number();
					// bulkFile is the same object as newFile, cast to BulkFile. It is assigned
					// only here, so it is non-null only for BK, and the BK return at the end
					// relies on that.
					bulkFile = (BulkFile)newFile;
					
					// The reporting bulk file takes its record number from the master bulk file.
					bulkFile.getBulk().setRecord_number(recordNumber);
					
				} else if ("IN".equals(productCode) || "IP".equals(productCode)) {
					
					CodeField orgEligibilityValue = new CodeField("N085");
					// Keeps the master's eligibility flag as org_eligibility_flag, read through
					// the MasterBaseLineFSCM product of the existing file.
					orgEligibilityValue.setValue(((MasterBaseLineFSCM)existingFile.getProduct()).getEligibility_flag().getValue()); 					
					newFile.getPresentationFields().addField("org_eligibility_flag", orgEligibilityValue);
					
				}

			if ("IN".equals(productCode) || "IP".equals(productCode)) 
			{
				// The related reference and early payment acknowledgement are added only when the
				// new file's product status code is 52.
				if ("52".equals(newFile.getProd_stat_code().getValue())) 
				{
					ReferenceIdField relatedReferenceId = new ReferenceIdField();
					// Each cross reference adds the same related_ref_id field again. The value
					// left at the end comes from the last cross reference whose parent or child
					// product code equals productCode. If there are no cross references, the field
					// is never added.
					Iterator ite = existingFile.getCrossReferences().iterator();
					while(ite.hasNext()){
						MasterCrossReference crossReference = (MasterCrossReference) ite.next();
						if(productCode.equals(crossReference.getProduct_code().getValue())){
							relatedReferenceId.setValue(crossReference.getChild_ref_id().getStringValue());
						}else if (productCode.equals(crossReference.getChild_product_code().getValue())){
							relatedReferenceId.setValue(crossReference.getRef_id().getStringValue());
						}
						newFile.getPresentationFields().addField(
								"related_ref_id", relatedReferenceId);
						
					}
											
					// On this path, early_payment_ack is always set to Y.
					CodeField earlyPaymentAckFlag = new CodeField("N034");
					earlyPaymentAckFlag.setValue("Y");
					newFile.getPresentationFields().addField("early_payment_ack", earlyPaymentAckFlag);
				}
			}

			// BR files also take their guarantee references from the BG code table. Only the
			// product type codes use productCode.
			if("BG".equals(productCode)||"BR".equals(productCode)){
				Utils.buildProductTypeCodeDetailsXml(data, newFile, productCode, "C011");
				Utils.buildProductRulesDetailsXml(data, newFile, "*", "C013");
				Utils.buildCodeDataFields(data, newFile, "BG", "C051", "guarantee_reference", "guarantee_ref_code", "guarantee_ref_desc", "guarantee_references");
			}
			
			if("SI".equals(productCode)){
				Utils.buildProductTypeCodeDetailsXml(data, newFile, "*", "C010");
				Utils.buildProductRulesDetailsXml(data, newFile, "*", "C012");
			}
			
			if("LI".equals(productCode)){
				Utils.buildProductTypeCodeDetailsXml(data, newFile, "*", "C014");
			}
			
			if ("LS".equals(productCode)){
				ProductInitializerService initService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
				initService.initialize(data, user, newFile);
				// org_prod_stat_code carries the existing file's status field, so the form can see
				// the status the file had before this transaction.
				newFile.getPresentationFields().addField("org_prod_stat_code", existingFile.getProd_stat_code());
			}
			
			// Defaults run after all the product-specific fields above have been set.
			newFile.defaultValues(data, productCode);
			// Presentation fields are prepared again only when limit details exist and carry a
			// non-empty limit reference. A null limit details object skips this step.
			if(newFile.getLimit_details() != null && !StringUtils.isEmpty(newFile.getLimit_details().getLimit_reference().getStringValue()))
			{
				newFile.preparePresentationFields(data);
			}
			CustomerReferenceSet referenceSet = new CustomerReferenceSet();  
			// The user's company id is passed as the bank id, so references are looked up for the
			// file's customer company at the user's bank.
			referenceSet.retrieveByCustomerIdBankId(newFile.getCompany_id().getValue(),user.getCompanyId());
			
			// Filter references by start and end dates
			filterReference(referenceSet);
			
			newFile.setCustomerReferences(referenceSet);
			XMLTextField field =(XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			field.setValue(referenceSet.toXML(language));
			field.setName("customer_references");
			newFile.getPresentationFields().addField("customer_references", field);
			String.valueOf(user.getCompanyId());
			
			// MT798 enabled field
			newFile.addMT798EnabledField();
			// Builds a key such as STYLESHEET_LC_LCSTD_BANK_FREEFORMAT_URL,
			// STYLESHEET_FT_PI_BANK_URL or STYLESHEET_SE_CS_BANK_URL. The key is resolved to a URL
			// through URLAliasesResourceProvider. Any product without a special case gets
			// STYLESHEET_<code>_BANK_URL.
			stylesheet.append("STYLESHEET_").append(productCode);
			String subProductCode	= existingFile.getSub_product_code().getValue();
			
			// This chain tests the product code stored on the existing file, while the checks that
			// follow test the productcode request parameter.
			if ("LC"
					.equals(existingFile.getProduct_code().getValue())) {

				if ("LCSTD".equals(subProductCode)) {
					stylesheet.append("_").append(subProductCode);
				}
				stylesheet.append("_BANK_");
			} else if ("FT"
					.equals(existingFile.getProduct_code().getValue())) {
				stylesheet.append("_");
				// PICO and PIDD sub products share the PI stylesheet
				if ("PICO".equalsIgnoreCase(subProductCode)
							|| "PIDD".equalsIgnoreCase(subProductCode)) {
						stylesheet.append("PI");
						// Delivery modes are built only for the PI sub-products. Other FT
						// sub-products use their own code in the stylesheet name.
						FundTransferUtils.buildDeliveryModesForPI(newFile);
				}else{
					stylesheet.append(subProductCode);
				}
				stylesheet.append("_BANK_");
			} else if ("SE"
					.equals(existingFile.getProduct_code().getValue())) {
					// COCQS and CQBKR share the _CS stylesheet but differ in setup. CQBKR gets
					// delivery modes and cheque book request fields, while COCQS gets the cheque
					// number range and cheque types.
					if ("COCQS"
							.equals(subProductCode) || "CQBKR".equals(subProductCode)) {
						stylesheet.append("_CS");
						stylesheet.append("_BANK_");
						if ("CQBKR".equals(subProductCode)){
							FundTransferUtils.buildDeliveryModesForPI(newFile);
							FundTransferUtils.buildPresentationFieldsChequeBookRequest(newFile);
						}else if ("COCQS".equals(subProductCode))
						{
							FundTransferUtils.buildChequeNumRange(newFile);
							FundTransferUtils.buildChequeTypes(newFile);
						}
					} else {
						
						stylesheet.append("_BANK_");
					}
		    } else {
			        stylesheet.append("_BANK_");
			}if ("LC".equals(productCode)) {
				LetterOfCredit lcFile = (LetterOfCredit)newFile.getProduct();
				
				// Free format LCs use their own stylesheet unless the user may create structured ones
				if ("02".equals(lcFile.getLc_type().getValue())) {
					// For lc_type 02, the FREEFORMAT_ stylesheet is chosen only when the user
					// lacks lc_create_structured_format. Users who have it keep the standard
					// stylesheet.
					if (!GTPSecurityCheck.hasPermission(data, "lc_create_structured_format")) {
						stylesheet.append("FREEFORMAT_");
					}
				}
				ProductInitializerService initService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
				initService.initialize(data, user, newFile);
				
			}
			else {
				if ("SI".equals(productCode)) {
					LetterOfCredit siFile = (LetterOfCredit)newFile.getProduct();
					
					if ("02".equals(siFile.getLc_type().getValue())) {
						// Same rule as for LC, checked against si_create_structured_format.
						if (!GTPSecurityCheck.hasPermission(data, "si_create_structured_format")) {
							stylesheet.append("FREEFORMAT_");
						}
					}
				}
			}
			stylesheet.append("URL");
			if("BK".equals(productCode))
				{
				 // Crypto parameters are added to dic, next to companyType, before the stylesheet
				 // is rendered in either branch.
				 CryptoUtility.populateTransactionCryptoParams(data, dic);
				 return ProductTool.parseToECS(bulkFile, data, URLAliasesResourceProvider.getURLFromCode(stylesheet.toString()),dic);
				}
			else
				{
				 CryptoUtility.populateTransactionCryptoParams(data, dic);
				 return ProductTool.parseToECS(newFile, data, URLAliasesResourceProvider.getURLFromCode(stylesheet.toString()),dic);
				}
		} catch (GTPException gtpException) {
			// The same localized message key is used both for the log and for the error container
			// returned to the page.
			if (LOG.isErrorEnabled()) {
				LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"), gtpException);
			}
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}
}
