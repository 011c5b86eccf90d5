/*
 * Handles the back-office portal requests for static banks, beneficiaries and phrases, and for
 * letter-of-credit, collection, export and standby transactions. Each public method reads its
 * request parameters from RunData, loads or builds a product or static-data object, and returns an
 * ECS element. The element is either an XSLT-rendered form, a GTPMessage outcome, or an error
 * built from a caught GTPException in the user's language. The reporting methods share one
 * pattern: build or retrieve a TransactionProductFile, add presentation-only fields such as
 * current_date or the original liability amount, then compose a stylesheet key from the product
 * and sub-product codes. The save and submit methods first run the security check, then the
 * stale-data check, and only then persist the transaction.
 */
package com.oblatro.portal.openaccount.middleoffice.tsu.portlets;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.StaticBank;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticPhrase;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

public class TMAPortlet extends GTPRootPortlet
{
	/** ERROR_MSG_GLOGAL_FORM */
	private static final String ERROR_MSG_GLOGAL_FORM 					= "ERROR_MSG_GLOGAL_FORM";
	
	/**
	 * addBanks
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer addBanks(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		// A fresh, unretrieved bank object, so the rendered form is a blank entry form that holds
		// only the values defaultValue fills in from the request.
		StaticBank staticBank = new StaticBank();
		try
		{
			// Defaults must be applied before parseToECS, because the XML handed to the stylesheet
			// is produced from the object's current state.
			staticBank.defaultValue(data);
			// Banks and beneficiaries share one stylesheet, so the object type alone decides which
			// form the stylesheet shows.
			return staticBank.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL);
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(language, ERROR_MSG_GLOGAL_FORM, null);
		}
	}
	
	/**
	 * addBeneficiaries
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer addBeneficiaries(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
		try
		{
			// Same blank-form flow as addBanks: defaults come from the request, then the form is
			// rendered with the shared bank/beneficiary stylesheet.
			staticBeneficiary.defaultValue(data);
			return staticBeneficiary.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL);
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(language, ERROR_MSG_GLOGAL_FORM, null);
		}
	}
	
	/**
	 * addPhrases
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer addPhrases(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		StaticPhrase staticPhrase = new StaticPhrase();
		try
		{
			// Phrases have their own stylesheet, unlike banks and beneficiaries.
			staticPhrase.defaultValue(data);
			return staticPhrase.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_SY_PHRASE_URL);
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(language, ERROR_MSG_GLOGAL_FORM, null);
		}
	}
	
	/**
	 * amendExistingLC
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer amendExistingLC(RunData data)
	{
		String referenceId = data.getParameters().getString("referenceid");
		
		GTPUser user = (GTPUser)data.getUser();
		
		try
		{
			MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
			// The master file must be loaded first, because the new transaction file is built as a
			// copy of it.
			masterFile.retrieveFileFromExisting(referenceId);
	
			LetterOfCreditFile newFile = new LetterOfCreditFile(masterFile);
	
			// A new transaction id is generated so the amendment is stored as a separate
			// transaction under the same reference, with type code 03.
			newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
			newFile.getTnx_type_code().setValue("03");
			newFile.getLetterOfCredit().getAmd_date().setValue(Utils.getUserDate(user.getTimeZone()));
			// The amendment number comes from the new file and is set after the amendment date;
			// generateAmd_no works from the data copied in from the master.
			newFile.getLetterOfCredit().getAmd_no().setValue(newFile.generateAmd_no());
			
			 XMLTextField field = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			
			 // The master file's XML, with its XML header removed, is embedded as a presentation
			 // field so the amendment stylesheet can show the values before the amendment next to
			 // the new ones.
			 field.setValue(Utils.cutXMLHeader(masterFile.toXML(((GTPUser)data.getUser()).getLanguage())));
			
			field.setName("org_previous_file");
			newFile.getPresentationFields().addField("org_previous_file", field);
			
			StringBuilder stylesheet = new StringBuilder();
			// The stylesheet key is built from the product codes; for example product code LC and
			// sub-product code S give STYLESHEET_LC_S_AMEND_BANK_URL. Unlike
			// createReportingFromExisting, the key is passed on as it is, without a getURLFromCode
			// lookup.
			stylesheet.append("STYLESHEET_").append(newFile.getProduct_code());
			stylesheet.append("_");
			stylesheet.append(newFile.getSub_product_code().getValue());
			stylesheet.append("_AMEND_BANK_");
			stylesheet.append("URL");
	
			return ProductTool.parseToECS(newFile, data, stylesheet.toString());
		}
		catch(GTPException gtpException)
		{
			// Any retrieval or build failure is shown with the product-file retrieve message
			// rather than the generic form error.
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),
			"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * createReportingForEL
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer createReportingForEL(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
 	   
 	    // The option parameter picks both the LC type and the stylesheet; SCRATCH and
 	    // FREEFORMAT_SCRATCH are the only values tested.
 	    String option = data.getParameters().getString("option");
		
		try
		{
			ExportLetterOfCreditFile newFile = new ExportLetterOfCreditFile();
			newFile.defaultValues(data, "EL");
			
			// set current date
		    DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
		      
		    newFile.getPresentationFields().addField("current_date", currentDate);
			
			String stylesheet = null;
			if ("SCRATCH".equals(option))
			{
				newFile.getExportLetterOfCredit().getLc_type().setValue("01");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_BANK_URL;
			}
			else if ("FREEFORMAT_SCRATCH".equals(option))
			{
				// The free-format variant also sets sub transaction type 11 in addition to LC type
				// 02.
				newFile.getExportLetterOfCredit().getLc_type().setValue("02");
				newFile.getExportLetterOfCredit().getSub_tnx_type_code().setValue("11");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_EL_BANK_FREEFORMAT_URL;
			}
			
			return ProductTool.parseToECS(newFile, data, stylesheet);
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
	}
	
	/**
	 * createReportingForIC
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer createReportingForIC(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		
		String language = user.getLanguage();
		
		try
		{
			ImportCollectionFile newFile = new ImportCollectionFile();
			
			// Unlike the EL and SR handlers, there is no option branch here: one fixed stylesheet
			// is always used.
			newFile.defaultValues(data, "IC");
			
			// set current date
		    DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
		      
		    newFile.getPresentationFields().addField("current_date", currentDate);
			
			return ProductTool.parseToECS(newFile, data, URLAliasesResourceProvider.STYLESHEET_IC_BANK_URL);
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
	}
	
	/**
	 * createReportingForLC
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer createReportingForLC(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		
		String language = user.getLanguage();
		
		String productCode = data.getParameters().getString("productcode");
		
		try
		{
			// The factory picks the concrete file class from productcode; the LC-type line further
			// down casts the result to LetterOfCreditFile, so this handler expects a
			// letter-of-credit product code.
			TransactionProductFile newFile = ProductFactory.newTransactionProductFile(productCode);
			newFile.defaultValues(data, "LC");
			
			// set current date
		    DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
		      
		    newFile.getPresentationFields().addField("current_date", currentDate);
			
			// The main bank is keyed by the user's company id and takes the new file's ref id, tnx
			// id and company id, so defaultValues must already have run for those values to be
			// set.
			Bank mainBank = new Bank(user.getCompanyId());
			mainBank.setRef_id(newFile.getRef_id());
			mainBank.setTnx_id(newFile.getTnx_id());
			mainBank.getRole_code().setValue(newFile.getMain_bank_role_code());
			mainBank.setCompany_id(newFile.getCompany_id());
			newFile.setMain_bank(mainBank);
			
			// add Customer Reference
			CustomerReferenceSet referenceSet = new CustomerReferenceSet();
			
			// References are loaded for the user's company as a bank, then de-duplicated by
			// filterReference before being serialised as XML for the form.
			referenceSet.retrieveByBankId(user.getCompanyId());
			
			filterReference(referenceSet);
			
			XMLTextField field = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			field.setValue(referenceSet.toXML(language));
			field.setName("customer_references");
			newFile.getPresentationFields().addField("customer_references", field);
			
			// For example product LC with sub-product S gives STYLESHEET_LC_S_BANK_URL.
			StringBuilder stylesheet = new StringBuilder();
			stylesheet.append("STYLESHEET_").append(newFile.getProduct_code());
			stylesheet.append("_");
			stylesheet.append(newFile.getSub_product_code().getValue());
			stylesheet.append("_BANK_").append("URL");
	
			((LetterOfCreditFile)newFile).getLetterOfCredit().getLc_type().setValue("01");
			
            return ProductTool.parseToECS(newFile, data, stylesheet.toString());
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
	}
	
	/**
	 * createReportingForSR
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer createReportingForSR(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
 	   
		String language = user.getLanguage();
 	   
 	    String option = data.getParameters().getString("option");
		
		try
		{
			
			// Same SCRATCH and FREEFORMAT_SCRATCH branching as createReportingForEL, but with the
			// SR stylesheet constants; the LC type is set through getExportLetterOfCredit on the
			// standby file.
			StandbyReceivedFile newFile = new StandbyReceivedFile();
			newFile.defaultValues(data, "SR");
			// set current date
		    DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
		      
		    newFile.getPresentationFields().addField("current_date", currentDate);
			
			String stylesheet = null;
			if ("SCRATCH".equals(option))
			{
				newFile.getExportLetterOfCredit().getLc_type().setValue("01");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SR_BANK_URL;
			}
			else if ("FREEFORMAT_SCRATCH".equals(option))
			{
				newFile.getExportLetterOfCredit().getLc_type().setValue("02");
				newFile.getExportLetterOfCredit().getSub_tnx_type_code().setValue("11");
				stylesheet = URLAliasesResourceProvider.STYLESHEET_SR_BANK_FREEFORMAT_URL;
			}
			
			return ProductTool.parseToECS(newFile, data, stylesheet);
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
	}
	
	/**
	 * createReportingFromExisting
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer createReportingFromExisting(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		
		String language = user.getLanguage();
		
		String referenceId = data.getParameters().getString("referenceid");
		String productCode = data.getParameters().getString("productcode");
		String mode = data.getParameters().getString("mode");
		
		StringBuilder stylesheet = new StringBuilder();
		
		try
		{
			// The existing master is loaded first; the new transaction file is then built from it,
			// so the presentation and default values below act on a copy and the master stays as
			// it is.
			MasterProductFile existingFile = ProductFactory.newMasterProductFile(productCode);
			existingFile.retrieveFileFromExisting(referenceId);
	
			TransactionProductFile newFile = ProductFactory.newTransactionProductFile(existingFile);
			
			// set current date
		    DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
		      
		    newFile.getPresentationFields().addField("current_date", currentDate);
			
			// Transaction type 15 is set here, before defaultValues runs further down.
			newFile.getTnx_type_code().setValue("15");
			
			// LC, SI, EL and SR show the master's liability amount under org_lc_liab_amt with
			// lc_cur_code as currency; IC uses the ic names; other product codes get no
			// original-amount field.
			if("LC".equals(productCode) || "SI".equals(productCode)||"EL".equals(productCode)||"SR".equals(productCode)){
				AmountField orgLiabAmount = new AmountField("lc_cur_code");
				orgLiabAmount.setValue(existingFile.getLiab_amt().getValue());
				newFile.getPresentationFields().addField("org_lc_liab_amt", orgLiabAmount); 
			}
			else if("IC".equals(productCode)){
				AmountField orgLiabAmount = new AmountField("ic_cur_code");
				orgLiabAmount.setValue(existingFile.getLiab_amt().getValue());
				newFile.getPresentationFields().addField("org_ic_liab_amt", orgLiabAmount);
			}
			
			// Defaults are applied after the file is copied and the type is set, so any value they
			// assign takes precedence over the values copied from the master.
			newFile.defaultValues(data, productCode);
	
			// For example productcode IC with mode UNSIGNED gives STYLESHEET_IC_BANK_REP_URL,
			// which is then resolved to a URL by getURLFromCode.
			stylesheet.append("STYLESHEET_").append(productCode).append("_BANK_");
			
			if ("UNSIGNED".equals(mode))
			{
				stylesheet.append("REP_");
			}
			
			stylesheet.append("URL");
			
			return ProductTool.parseToECS(newFile, data, URLAliasesResourceProvider.getURLFromCode(stylesheet.toString()));
	
			}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
	}
	
	/**
	 * createReportingFromPending
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer createReportingFromPending(RunData data)
	{	
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String referenceId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		String productCode = data.getParameters().getString("productcode");
		String mode = data.getParameters().getString("mode");
		String option = data.getParameters().getString("option");
		
		StringBuilder stylesheet = new StringBuilder();
		
		try
		{
			TransactionProductFile pendingFile = ProductFactory.newTransactionProductFile(productCode);
			// The pending transaction is loaded by both reference id and tnx id, because a
			// reference can carry several transactions.
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);
			
			// set current date
		    DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
		      
		    pendingFile.getPresentationFields().addField("current_date", currentDate);
			
			// defaultValues runs only for a pending file whose status code is 03 and sub
			// transaction type is 04; any other combination is shown with its stored values.
			if ("03".equals(pendingFile.getTnx_stat_code().getValue()) &&
				"04".equals(pendingFile.getSub_tnx_type_code().getValue()))
			{
				pendingFile.defaultValues(data, productCode);
			}

			// Each branch loads the master again by reference only to read its current liability
			// amount; EC is handled here, unlike in createReportingFromExisting.
			if("LC".equals(productCode) || "SI".equals(productCode) || "EL".equals(productCode) || "SR".equals(productCode)){
	            
				MasterProductFile  masterFile = ProductFactory.newMasterProductFile(productCode);
				masterFile.retrieveFileFromExisting(referenceId); 
				AmountField orgLiabAmount = new AmountField("lc_cur_code");
				orgLiabAmount.setValue(masterFile.getLiab_amt().getValue());
				pendingFile.getPresentationFields().addField("org_lc_liab_amt", orgLiabAmount); 
	                
	        }else if("IC".equals(productCode)){
	            
	            MasterProductFile  masterFile = ProductFactory.newMasterProductFile(productCode);
	            masterFile.retrieveFileFromExisting(referenceId);
	            AmountField orgLiabAmount = new AmountField("ic_cur_code");
	            orgLiabAmount.setValue(masterFile.getLiab_amt().getValue());
	            pendingFile.getPresentationFields().addField("org_ic_liab_amt", orgLiabAmount);
	            
	        }else if("EC".equals(productCode)){
	            
	            MasterProductFile  masterFile = ProductFactory.newMasterProductFile(productCode);
	            masterFile.retrieveFileFromExisting(referenceId);
	            AmountField orgLiabAmount = new AmountField("ec_cur_code");
	            orgLiabAmount.setValue(masterFile.getLiab_amt().getValue());
	            pendingFile.getPresentationFields().addField("org_ec_liab_amt", orgLiabAmount);
	            
	        }
			
			// The suffixes are added in a fixed order, FREEFORMAT_ before REP_; for example LC
			// with FREEFORMAT_SCRATCH and UNSIGNED gives STYLESHEET_LC_BANK_FREEFORMAT_REP_URL.
			stylesheet.append("STYLESHEET_").append(productCode).append("_BANK_");
			
			if ("FREEFORMAT_SCRATCH".equals(option))
			{
				stylesheet.append("FREEFORMAT_");
			}
			
			if ("UNSIGNED".equals(mode))
			{
				stylesheet.append("REP_");
			}
			
			stylesheet.append("URL");
			
			return ProductTool.parseToECS(pendingFile, data, URLAliasesResourceProvider.getURLFromCode(stylesheet.toString()));
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
	
	}
	
	/**
	 * deleteBanks
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer deleteBanks(RunData data)
	{
		String language = ((GTPUser)data.getUser()).getLanguage();
		String featuresId = data.getParameters().getString("featureid");
		
		StaticBank staticBank = new StaticBank();
		try
		{
			// The record must be retrieved by its feature id before deleteStaticData, which works
			// on the loaded object; a failed retrieve skips the delete and returns the delete
			// error.
			staticBank.retrieve(featuresId);
			staticBank.deleteStaticData();
			
			return new GTPMessage(language, "ACTION_DELETE_STATIC_DATA_SUCCESSFUL", null);	
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(language, "ERROR_MSG_DELETEBANK_DELETE", null);	
		}
		
	}
	
	/**
	 * deleteBeneficiaries
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer deleteBeneficiaries(RunData data)
	{
		String language = ((GTPUser)data.getUser()).getLanguage();
		String featuresId = data.getParameters().getString("featureid");
		
		StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
		try
		{
			// Retrieve-then-delete, the same as deleteBanks; the error key is specific to
			// beneficiaries.
			staticBeneficiary.retrieve(featuresId);
			staticBeneficiary.deleteStaticData();
			
			return new GTPMessage(language, "ACTION_DELETE_STATIC_DATA_SUCCESSFUL", null);	
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(language, "ERROR_MSG_DELETEBENEFICIARIES_DELETE", null);	
		}
	}

	/**
	 * deletePhrases
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer deletePhrases(RunData data)
	{
		String language = ((GTPUser)data.getUser()).getLanguage();
		String featuresId = data.getParameters().getString("featureid");
		
		StaticPhrase staticPhrase = new StaticPhrase();
		try
		{
			// Retrieve-then-delete, the same as deleteBanks; the error key is specific to phrases.
			staticPhrase.retrieve(featuresId);
			staticPhrase.deleteStaticData();
			
			return new GTPMessage(language, "ACTION_DELETE_STATIC_DATA_SUCCESSFUL", null);	
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(language, "ERROR_MSG_DELETEPHRASES_DELETE", null);	
		}
	}
	
	/**
	 * displayBanks
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer displayBanks(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String featureId = data.getParameters().getString("featureid");
		
		StaticBank staticBank = new StaticBank();
		String content = null;
		
		try
		{
			// A retrieve failure is reported with the bank-retrieve message; any other exception,
			// for example from the transform, is handled by the generic catch below.
			staticBank.retrieve(featureId);
		
	        /* converting to xhtml using xml and xsl */      
	        HashMap dic = new HashMap();
	        // The request object is handed to the XSLT service in the parameter map under the key
	        // rundata.
	        dic.put("rundata",data);
	        
	        XSLTService XSLTService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
	
	        StreamSource xmlSource = new StreamSource(new StringReader(staticBank.toXML(language)));
	        java.net.URL temp = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL);
	         
	        // The transform result is markup text; it is wrapped in a ClearElement at the end so
	        // it is output as it stands, with no escaping.
	        content = XSLTService.transform(xmlSource,temp,dic);
		} 
		catch(GTPException gtpException)
		{
			return gtpException.toECS(language, "ERROR_MSG_BANK_RETRIEVE");
		}
		catch(Exception e) 
		{
			// The bank's XML is added to the wrapped exception's message so the failing input can
			// be seen when the error is reported.
			String xmlResult = staticBank.toXML(language);
			GTPException gtpException = new GTPException(data, "Display Bank -"+xmlResult,e);
			return gtpException.toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
       
		return new ElementContainer(new ClearElement(content));
	}

	/**
	 * displayBeneficiaries
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer displayBeneficiaries(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String featureId = data.getParameters().getString("featureid");
		StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
		
      	String content = null;
      	
		try
        {
			// Same retrieve-then-transform flow as displayBanks, with the shared bank/beneficiary
			// stylesheet.
			staticBeneficiary.retrieve(featureId);
			
			/* converting to xhtml using xml and xsl */      
	        HashMap dic = new HashMap();
	        dic.put("rundata",data);
	        XSLTService XSLTService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
	
	        StreamSource xmlSource = new StreamSource(new StringReader(staticBeneficiary.toXML(language)));
	        java.net.URL temp = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL);
	         
	        content = XSLTService.transform(xmlSource,temp,dic);
        } 
		catch(GTPException gtpException)
		{
			return gtpException.toECS(language, "ERROR_MSG_BENEFICIARY_RETRIEVE");    		
        }
		catch(Exception e)
		{
			String xmlResult = staticBeneficiary.toXML(language);
			GTPException gtpException = new GTPException(data, "Display Beneficiary -"+xmlResult,e);
			return gtpException.toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
         	
		return new ElementContainer(new ClearElement(content));
	}

	/**
	 * displayPhrases
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer displayPhrases(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String featureId = data.getParameters().getString("featureid");
		
		StaticPhrase staticPhrase = new StaticPhrase();
		String content = null;
		
      	try
	    {
			// Same retrieve-then-transform flow as displayBanks, but with the phrase stylesheet.
			staticPhrase.retrieve(featureId);
		    
			/* converting to xhtml using xml and xsl */      
		    HashMap dic = new HashMap();
	        dic.put("rundata",data);
	        XSLTService XSLTService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");
	        
	        StreamSource xmlSource = new StreamSource(new StringReader(staticPhrase.toXML(language)));
	        java.net.URL temp = PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_PHRASE_URL);
	        
	        content = XSLTService.transform(xmlSource,temp,dic);
	    } 
		catch(GTPException gtpException)
		{
    		return gtpException.toECS(language, "ERROR_MSG_PHRASE_RETRIEVE");    	
	    }
		catch(Exception e) 
		{
			String xmlResult = staticPhrase.toXML(language);
			GTPException gtpException = new GTPException(data, "Display Phrase -"+xmlResult,e);
			return gtpException.toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
        
	    return new ElementContainer(new ClearElement(content));
	}

	/**
	 * filterReference
	 * 
	 * @param referenceSet
	 */
	public void filterReference(CustomerReferenceSet referenceSet)
	{
		// Removes entries with the same reference text, keeping the first of each and the original
		// order; for example references A, B, A, C become A, B, C. Each step runs a linear
		// contains check on the list, so the cost grows with the square of the list size.
		Iterator ite = referenceSet.getListOfCustomerReferences().iterator();
		
		CustomerReferenceSet bufferSet = new CustomerReferenceSet();
		ArrayList	buffer = new ArrayList();
		CustomerReference reference = null;
		String entity = null;
		
		while (ite.hasNext())
		{
			reference = (CustomerReference)ite.next();
			entity = reference.getReference();
			// Duplicates are found by the reference string alone, so two entries with the same
			// reference and different other data still count as duplicates.
			if (!buffer.contains(entity))
			{
				buffer.add(entity);
				bufferSet.getListOfCustomerReferences().add(reference);
			}
		}
		// The kept entries are in a second set's list, so clearing the original list here does not
		// lose them; that list then becomes the set's list.
		referenceSet.getListOfCustomerReferences().clear();
		referenceSet.setListOfCustomerReferences(bufferSet.getListOfCustomerReferences());
	}

	/**
	 * modifyBanks
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer modifyBanks(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String featureId = data.getParameters().getString("featureid");
		StaticBank staticBank = new StaticBank();
		
		try
		{
			// Unlike add, the record is loaded first so the form opens with its stored values; a
			// failure is wrapped with a label that names the handler.
			staticBank.retrieve(featureId);
			return staticBank.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL);
		}
		catch (GTPException gtpException)
		{
			return (new GTPException(data, "Modify Banks", gtpException).toECS(language, "ERROR_MSG_GLOGAL_FORM"));
		}
	}
	
	/**
	 * modifyBeneficiaries
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer modifyBeneficiaries(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String featureId = data.getParameters().getString("featureid");
		StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
		
		try
		{
			// Same load-then-render flow as modifyBanks.
			staticBeneficiary.retrieve(featureId);
			return staticBeneficiary.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL);
		}
		catch (GTPException gtpException)
		{
			return (new GTPException(data,"Modify Beneficiaries",gtpException).toECS(language, "ERROR_MSG_GLOGAL_FORM"));
		}
	}
	
	/**
	 * modifyPhrases
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer modifyPhrases(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String featureId = data.getParameters().getString("featureid");
		StaticPhrase staticPhrase = new StaticPhrase();
		
		try
		{
			// Same load-then-render flow as modifyBanks, with the phrase stylesheet.
			staticPhrase.retrieve(featureId);
			return staticPhrase.parseToECS(data, URLAliasesResourceProvider.STYLESHEET_SY_PHRASE_URL);
		}
		catch (GTPException gtpException)
		{
			return (new GTPException(data,"Modify Phrases",gtpException).toECS(language, "ERROR_MSG_GLOGAL_FORM"));
		}
	}

	/**
	 * openExistingLC
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer openExistingLC(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String referenceId = data.getParameters().getString("referenceid");
		String tnxType = data.getParameters().getString("tnxtype");
		
		try
		{
			MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
			masterFile.retrieveFileFromExisting(referenceId);

			LetterOfCreditFile newFile = new LetterOfCreditFile(masterFile);

			// A new tnx id makes the copy a new transaction; the charge account, advice send mode
			// and back-office reference are cleared so they are not carried over from the master.
			newFile.getTnx_id().setValue(TransactionIdGenerator.generate());

			// remove all charge account informations
			newFile.getLetterOfCredit().setFee_act_no(null);
			newFile.getLetterOfCredit().setPrincipal_act_no(null);
			newFile.getLetterOfCredit().setAdv_send_mode(null);
			newFile.setBo_ref_id(null);
			// Only tnxtype 01 applies defaults, attaches a main bank for the user's company and
			// loads the customer references; here the references are not passed through
			// filterReference.
			if ("01".equals(tnxType))
			{
				newFile.defaultValues(data, "LC");
				Bank mainBank = new Bank(user.getCompanyId());
				mainBank.setRef_id(newFile.getRef_id());
				mainBank.setTnx_id(newFile.getTnx_id());
				mainBank.getRole_code().setValue(newFile.getMain_bank_role_code());
				mainBank.setCompany_id(newFile.getCompany_id());
				newFile.setMain_bank(mainBank);
				
				// add Customer Reference
				CustomerReferenceSet referenceSet = new CustomerReferenceSet();
				
				referenceSet.retrieveByBankId(user.getCompanyId());
				
				newFile.setCustomerReferences(referenceSet);
			}
			
			StringBuilder stylesheet = new StringBuilder();
			// The stylesheet key is built only for tnxtype 01; for any other value the builder
			// stays empty.
			if ("01".equals(tnxType))
			{
				stylesheet.append("STYLESHEET_").append(newFile.getProduct_code());
				stylesheet.append("_");
				stylesheet.append(newFile.getSub_product_code().getValue());
				stylesheet.append("_BANK_");
				stylesheet.append("URL");
			}
	
			return ProductTool.parseToECS(newFile, data, stylesheet.toString());
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),
			"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * saveBanks
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer saveBanks(RunData data)
	{
		String language = ((GTPUser)data.getUser()).getLanguage();
		// The whole record arrives as XML in the transactiondata parameter and is parsed by the
		// constructor, in the user's language.
		String xmlString = data.getParameters().getString("transactiondata");
		
		try 
		{	
			StaticBank staticBank = new StaticBank(xmlString, language);
			// Defaults from the request are applied after parsing and before save, so they are
			// part of what gets stored.
			staticBank.defaultValue(data);
			staticBank.save();
			
			return new GTPMessage(language, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL", null);	
		}
		catch(GTPException gtpException) 
		{
			return gtpException.toECS(language, "ERROR_MSG_SAVEBANKS_SAVE", null);
		}
	}
	
	/**
	 * saveBeneficiaries
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer saveBeneficiaries(RunData data)
	{
		String language = ((GTPUser)data.getUser()).getLanguage();
		String xmlString = data.getParameters().getString("transactiondata");
		
		try 
		{	
			// Same parse, default and save order as saveBanks.
			StaticBeneficiary staticBeneficiary = new StaticBeneficiary(xmlString, language);
			staticBeneficiary.defaultValue(data);
			
			staticBeneficiary.save();
			return new GTPMessage(language, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL", null);	
		}
		catch(GTPException gtpException) 
		{
			return gtpException.toECS(language, "ERROR_MSG_SAVEBENEFICIARIES_SAVE", null);
		}
	}

	/**
	 * savePhrases
	 * 
	 * @param data
	 * @return
	 */
	public ElementContainer savePhrases(RunData data)
	{
		String language = ((GTPUser)data.getUser()).getLanguage();
		String xmlString = data.getParameters().getString("transactiondata");
		
		try 
		{	
			// Same parse, default and save order as saveBanks.
			StaticPhrase staticPhrase = new StaticPhrase(xmlString, language);
			staticPhrase.defaultValue(data);
			staticPhrase.save();
			
			return new GTPMessage(language, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL", null);	
		}
		catch(GTPException gtpException) 
		{
			return gtpException.toECS(language, "ERROR_MSG_SAVEPHRASES_SAVE", null);
		}
	}
	
	/**
	 * saveTransaction
	 * 
	 * @param data
	 * @return
	 */
	public ConcreteElement saveTransaction(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		ParameterParser parameters = data.getParameters();
		String productCode = parameters.getString("productcode");
		String xmlString = parameters.getString("transactiondata");
		String mode = parameters.getString("mode");
		String tnxTypeCode = parameters.getString("tnxtype");

		// Declared outside the try so the catch can pass it on; it is still null if the factory
		// throws, and the error message is then built with a null file.
		TransactionProductFile theFile = null;
		
		try
		{
			// The file is built from the posted XML; unlike submitTransaction, the mode is not
			// passed to the factory.
			theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user.getLanguage());

			// The reference id, product code and tnx id read from the posted XML must pass the
			// security check before any staleness check or save.
			if (GTPSecurityCheck.checkProductContext(data, theFile.getRef_id().getValue(), theFile.getProduct_code().getValue(),
					theFile.getTnx_id().getValue(), true))
			{
				/*
				 * an update can not be applied on the product file if this file has changed
				 * since the user loaded it
				 */
				TimeField oldCtlDate = (TimeField)theFile.getProduct().getObjectData().getField("old_ctl_dttm");
				if (oldCtlDate != null)
				{
					
					if (!GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
					{
						GTPException gtpException = new GTPException(data, "The file status has changed, you should refresh your transaction details."); 
						return (gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION"));
					}
				}
				// The save is made with an authorisation object built with true, under the SAVE
				// action, so no signing step runs here.
				theFile.saveFile(new GTPAuthorisation(true), productCode, "SAVE", mode, tnxTypeCode, user );
				// Y marks a successful save; E is used in the catch for failures.
				return new GTPMessage(data, theFile, "Y");
			}
			else
			{
				throw new GTPSecurityException("Security Exception, Save Transaction (Middle Office), ref_id="+theFile.getRef_id());
			}
		}
		catch(GTPException gtpException)
		{
			return new GTPMessage(data, theFile, "E");
		}
	}
	
	/**
	 * submitTransaction
	 * 
	 * @param data
	 * @return
	 */
	public ConcreteElement submitTransaction(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		ParameterParser parameters = data.getParameters();
		String productCode = parameters.getString("productcode");
		String xmlString = parameters.getString("transactiondata");
		String mode = parameters.getString("mode");
		String tnxTypeCode = parameters.getString("tnxtype");
	
		TransactionProductFile theFile = null;
		
		try
		{
			// The mode is given to the factory here, so it can take part in building the file,
			// unlike in saveTransaction.
			theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user.getLanguage(), mode);
			
			// Same order as saveTransaction: the security check first, then the stale-data check,
			// then sign and save.
			if (GTPSecurityCheck.checkProductContext(data, theFile.getRef_id().getValue(),theFile.getProduct_code().getValue(),
			theFile.getTnx_id().getValue(), true))
			{
				/*
				 * an update can not be applied on the product file if this file has changed
				 * since the user loaded it
				 */
				TimeField oldCtlDate = (TimeField)theFile.getProduct().getObjectData().getField("old_ctl_dttm");
				if (oldCtlDate != null)
				{
					if (!GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
					{
						GTPException gtpException = new GTPException(data, "The file status has changed, you should refresh your transaction details."); 
						return (gtpException.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION"));
					}
				}
				// Signing decides the authorisation; the audit entry records A when authorised and
				// F otherwise, and it is written before the file is saved.
				GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
				if (authorised.isAuthorised())
				{
					Audit.audit(data, "A");
				}
				else
				{
					Audit.audit(data, "F");
				}
				
				// The file is saved under SUBMIT whether or not it was authorised; the
				// authorisation object passed in carries the result.
				theFile.saveFile(authorised, productCode, "SUBMIT", mode, tnxTypeCode, user);
				
				if (authorised.isAuthorised())
				{
					// set GTP_Interface data source
					data.getTemplateInfo().setTemp("__interface_data_source", theFile);
					return new GTPMessage(data, theFile, "A");
				}
				else
				{
					// Status L on a refused authorisation gets the daily transaction limit
					// message; any other refusal gets the F outcome.
					if (authorised.hasStatus("L"))
					{
						return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
					}
					else
					{	
						return new GTPMessage(data, theFile, "F");
					}
				}
			}
			else
			{
				// A failed security check throws a GTPException, which the catch below turns into
				// the E outcome message.
				throw new GTPException("Security Exception, Submit Transaction (Middle Office), ref_id="+theFile.getRef_id());
			}
		}
		catch(GTPException gtpException)
		{
			return new GTPMessage(data, theFile, "E");
		}
	}
}
