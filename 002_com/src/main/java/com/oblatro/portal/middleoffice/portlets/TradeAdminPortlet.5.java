package com.oblatro.portal.middleoffice.portlets;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Tools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.Phrase;
import com.oblatro.portal.systemfeatures.common.StaticBank;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradeAdminPortlet extends ActionPortlet{

	private static final Logger LOG = LoggerFactory.getLogger(TradeAdminPortlet.class);


	public ElementContainer createReportingSEFromPending(RunData data)
	{		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		String referenceId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		String productCode = data.getParameters().getString("productcode");
		String mode = data.getParameters().getString("mode");
		String option = data.getParameters().getString("option");

		StringBuilder stylesheet = new StringBuilder();
		Map dic = new HashMap<>();
		
		try {
			TransactionProductFile pendingFile = ProductFactory.newTransactionProductFile(productCode);
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);

			// Set the current date
			DateField currentDate = new DateField( new Timestamp(System.currentTimeMillis()));
			pendingFile.getPresentationFields().addField("current_date", currentDate);

			// Apply default values to this pending transaction
			if("03".equals(pendingFile.getTnx_stat_code().getValue()) && "04".equals(pendingFile.getSub_tnx_type_code().getValue())) {
				pendingFile.defaultValues(data, productCode);
			} 

			// If necessary, add the original liab_amt to the TNX file
			// Get the currency code name and liab_amt name from ProductFactory
			String curCodeName = ProductFactory.getTnxCurCodeName(productCode);
			String liabAmtName = ProductFactory.getTnxLiabAmtName(productCode);
			if(! (curCodeName == null || liabAmtName == null))
			{
				// Retrieve the master product file
				MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
				masterFile.retrieveFileFromExisting(referenceId);
				// Create a liabAmt field
				AmountField orgLiabAmount = new AmountField(curCodeName);
				orgLiabAmount.setValue(masterFile.getLiab_amt().getValue());
				pendingFile.getPresentationFields().addField(("org_"+liabAmtName), orgLiabAmount);
			}
			
			// Set a default value for cr_avl_by_code
		    if(("LC").equals(productCode)){
		      LetterOfCredit product = (LetterOfCredit)pendingFile.getProduct();
		      if(product.getCr_avl_by_code().isNull()){
		        product.getCr_avl_by_code().setValue("02");
		      }
		    }
			// Set a default value for cr_avl_by_code of export letters of credit
		    if(("EL").equals(productCode)){
		      ExportLetterOfCredit product = (ExportLetterOfCredit)pendingFile.getProduct();
		      if(product.getCr_avl_by_code().isNull()){
		        product.getCr_avl_by_code().setValue("02");
		      }
		    }
			CustomerReferenceSet referenceSet = new CustomerReferenceSet();
			referenceSet.retrieveByBankId(user.getCompanyId());
			
			filterReference(referenceSet);
			
			pendingFile.setCustomerReferences(referenceSet);
			
			XMLTextField field = 
				(XMLTextField) BulkFieldFactory.newAdditionalField(
						"xml_text");
			field.setValue(referenceSet.toXML(language));
			field.setName("customer_references");
			pendingFile.getPresentationFields().addField("customer_references", field);

			// Add the previous file for amendment transactions and set the value for inc_amt or dec_amt
			stylesheet.append("STYLESHEET_").append(productCode);
			if("03".equals(pendingFile.getTnx_type_code().getValue()))
			{
				TransactionProductFile previousFile = ProductFactory.newTransactionProductFile(productCode);
				String previousTnxId = pendingFile.previousAcceptedTnx();
				previousFile.retrieveFileFromTnx(referenceId, previousTnxId);
				
				XMLTextField ofield = 
					(XMLTextField) BulkFieldFactory.newAdditionalField(
							"xml_text");
				ofield.setName("org_previous_file");
				ofield.setValue(Utils.cutXMLHeader(previousFile.toXML(language)));
				pendingFile.getPresentationFields().addField("org_previous_file", ofield);
				
				if( "01".equals(pendingFile.getSub_tnx_type_code().getValue()))
				{
					AmountField incAmount = new AmountField(curCodeName);
					incAmount.setValue(pendingFile.getAmt().getValue().subtract(previousFile.getAmt().getValue()));
					pendingFile.getPresentationFields().addField("inc_amt",incAmount);
				} else if("02".equals(pendingFile.getSub_tnx_type_code().getValue())) {
					AmountField decAmount = new AmountField(curCodeName);
					decAmount.setValue(previousFile.getAmt().getValue().subtract(pendingFile.getAmt().getValue()));
					pendingFile.getPresentationFields().addField("dec_amt",decAmount);
				}
			}
			
			stylesheet.append("_BANK");
			stylesheet.append("_REPORT_");
			
			// Select the stylesheet variant according to the option
			if("FREEFORMAT_SCRATCH".equals(option))
			{
				stylesheet.append("FREEFORMAT_");
			}
			if("FORWARD".equals(option))
			{
				stylesheet.append("FORWARD_");
			}
			if("UNSIGNED".equals(mode))
			{
				dic.put("displaymode", "view");
				dic.put("collaborationmode", "none");
				dic.put("mode", "UNSIGNED");
			}

			stylesheet.append("URL");
			Tools.buildEncryptedApplicantReferenceIntoRequest(pendingFile);
			return ProductTool.parseToECS(pendingFile, data, URLAliasesResourceProvider.getURLFromCode(stylesheet.toString()), dic);
		}
		catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"), gtpException);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
	}
	
	public ElementContainer deleteBanks(RunData data){
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		// Retrieve the parameters from the request
		String featuresId = data.getParameters().getString("featureid");
	
		StaticBank staticBank = new StaticBank();
		
		try{
			staticBank.retrieve(featuresId);
			
			// Check that the bank belongs to the current user's company
			if( staticBank.getCompany_id().getValue().intValue() != ((GTPUser)data.getUser()).getCompanyId()){
				String error = "Static Bank : try to delete a bank from another company.";
				GTPException gtpException = new GTPException(data, error, null);
				return gtpException.toECS(language, "UNAUTHORISED_ACTION");
			}
			
			// Delete the additional fields from the database
			ParameterKey pKey = new ParameterKey();
			pKey.setBrch_code(staticBank.getBrch_code().getValue());
			pKey.setParm_id("P502");
			pKey.setCompany_id(staticBank.getCompany_id().getValue());
			pKey.addKey("KEY_1", staticBank.getBank_id().getStringValue());
			ParameterData.delete(pKey);
			
			// Delete the Static Bank from the database
			staticBank.deleteStaticData();

			return new GTPMessage(language, "ACTION_DELETE_STATIC_DATA_SUCCESSFUL", null);
		}catch(GTPException gtpException){
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_DELETEBANK_DELETE"), gtpException);
			return gtpException.toECS(language, "ERROR_MSG_DELETEBANK_DELETE", null);
		}
	}
	
	public ElementContainer deleteBeneficiaries(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		// Retrieve the parameters from the request
		String featuresId = data.getParameters().getString("featureid");
	
		StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
		
		try{
			staticBeneficiary.retrieve(featuresId);
			
			// Check that the beneficiary belongs to the current user's company
			if( staticBeneficiary.getCompany_id().getValue().intValue() != ((GTPUser)data.getUser()).getCompanyId()){
				String error = "Static beneficiary : try to delete a beneficiary from another company.";
				GTPException gtpException = new GTPException(data, error, null);
				return gtpException.toECS(language, "UNAUTHORISED_ACTION");
			}
			
			// Delete the Static Beneficiary from the database
			staticBeneficiary.deleteStaticData();

			return new GTPMessage(language, "ACTION_DELETE_STATIC_DATA_SUCCESSFUL", null);
		}catch(GTPException gtpException){
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_DELETEBENEFICIARIES_DELETE"), gtpException);
			return gtpException.toECS(language, "ERROR_MSG_DELETEBENEFICIARIES_DELETE", null);
		}
	}	

	public ElementContainer deletePhrases(RunData data)
	{
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();

		// Retrieve the parameters from the request
		String featuresId = data.getParameters().getString("featureid");
	
		Phrase phrase = new Phrase();
		
		try{
			phrase.retrieve(featuresId);
			
			// Check that the phrase belongs to the current user's company
			if( phrase.getCompany_id().getValue().intValue() != ((GTPUser)data.getUser()).getCompanyId()){
				String error = "Static phrase : try to delete a phrase from another company.";
				GTPException gtpException = new GTPException(data, error, null);
				return gtpException.toECS(language, "UNAUTHORISED_ACTION");
			}
			
			// Delete the Phrase from the database
			phrase.deleteStaticData();

			return new GTPMessage(language, "ACTION_DELETE_STATIC_DATA_SUCCESSFUL", null);
		}catch(GTPException gtpException){
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_DELETEPHRASES_DELETE"), gtpException);
			return gtpException.toECS(language, "ERROR_MSG_DELETEPHRASES_DELETE", null);
		}
	}
		
	public ElementContainer displayBanks(RunData data) {
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String featureId = data.getParameters().getString("featureid");
		
		StaticBank staticBank = new StaticBank();
		
		String content = null;
		
		try{
			staticBank.retrieve(featureId);
			
			// Check that the bank belongs to the current user's company
			if( staticBank.getCompany_id().getValue().intValue() != ((GTPUser)data.getUser()).getCompanyId()){
				String error = "Static Bank : try to display a bank from another company.";
				GTPException gtpException = new GTPException(data, error, null);
				return gtpException.toECS(language, "UNAUTHORISED_ACTION");
			}	
			Utils.buildExistingCurrencyXml(data, staticBank);
			// Security token to avoid CSRF
	        Map dic = new HashMap();
	        dic.put("rundata", data);
	        dic.put("displaymode","view");
	        dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));   
			content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(staticBank.toXML(language))), 
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL),dic);
	    }catch(GTPException gtpException){
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_BANK_RETRIEVE"), gtpException);
			return gtpException.toECS(language, "ERROR_MSG_BANK_RETRIEVE");
	    }catch(Exception e){
	    	String xmlResult = staticBank.toXML(language);
	    	GTPException gtpException = new GTPException(data, "Display Bank -"+xmlResult, e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
	    }
		
		ElementContainer ec = new ElementContainer(new ClearElement(content));
		
		return ec;
	}
	
	public ElementContainer displayBeneficiaries(RunData data) {
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String featureId = data.getParameters().getString("featureid");
		
		StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
		
		String content = null;
		
		try{
			staticBeneficiary.retrieve(featureId);
			
			// Check that the beneficiary belongs to the current user's company
			if( staticBeneficiary.getCompany_id().getValue().intValue() != ((GTPUser)data.getUser()).getCompanyId()){
				String error = "Static beneficiary : try to delete a beneficiary from another company.";
				GTPException gtpException = new GTPException(data, error, null);
				return gtpException.toECS(language, "UNAUTHORISED_ACTION");
			}
			// Security token to avoid CSRF
	        Map dic = new HashMap();
	        dic.put("rundata", data);
	        dic.put("displaymode","view");
	        dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));
			content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(staticBeneficiary.toXML(language))), 
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_BANKBENEFICIARY_URL),dic);
	    } catch(GTPException gtpException) {
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_BENEFICIARY_RETRIEVE"), gtpException);
			return gtpException.toECS(language, "ERROR_MSG_BENEFICIARY_RETRIEVE");
	    } catch(Exception e) {
	    	String xmlResult = staticBeneficiary.toXML(language);
	    	GTPException gtpException = new GTPException(data, "Display Beneficiary -"+xmlResult, e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
	    }
		
		ElementContainer ec = new ElementContainer(new ClearElement(content));
		
		return ec;
	}
	
	public ElementContainer displayPhrases(RunData data) {
		GTPUser user = (GTPUser)data.getUser();
		String language = user.getLanguage();
		
		String featureId = data.getParameters().getString("featureid");
		
		Phrase phrase = new Phrase();
		
		String content = null;
		
		try{
			// Security token to avoid CSRF
	        Map dic = new HashMap();
	        dic.put("rundata", data);
	        dic.put("displaymode","view");
	        dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()+user.getIdAsString(), data));	
			phrase.retrieve(featureId);
			// Check that the phrase belongs to the current user's company
			if( phrase.getCompany_id().getValue().intValue() != ((GTPUser)data.getUser()).getCompanyId()){
				String error = "Static phrase : try to view a phrase from another company.";
				GTPException gtpException = new GTPException(data, error, null);
				return gtpException.toECS(language, "UNAUTHORISED_ACTION");
			}

			content = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(phrase.toXML(language))), 
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_PHRASE_URL),dic);
	    }catch(GTPException gtpException){
			LOG.error(Localization.getGTPString(language, "ERROR_MSG_PHRASE_RETRIEVE"), gtpException);
			return gtpException.toECS(language, "ERROR_MSG_PHRASE_RETRIEVE");
	    }
	    catch(Exception e){
	    	String xmlResult = phrase.toXML(language);
	    	LOG.error(Localization.getGTPString(language, "ERROR_MSG_GLOGAL_FORM"), e);
	    	GTPException gtpException = new GTPException(data, "Display Phrase -"+xmlResult, e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM");
	    }
		
		ElementContainer ec = new ElementContainer(new ClearElement(content));
		
		return ec;
	}
	
	/**
	 * Forwards a transaction: records the forwarder and saves the file.
	 *
	 * return GTPMessage 
	 */
	public ConcreteElement forwardTransaction(RunData data) {
		// Get Parameters
		ParameterParser parameters = data.getParameters();

		String productCode = parameters.getString("productcode");
		String xmlString = parameters.getString("transactiondata");

		parameters.getString("mode");
		parameters.getString("tnxtype");
		TransactionProductFile theFile = null;
		try{
			GTPUser user = (GTPUser)data.getUser();
			theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user.getLanguage());
			
			// Add the Forwarder
			IntegerField forwarder = (IntegerField)BulkFieldFactory.newAdditionalField("integer");
			forwarder.setName("forwarder");
			forwarder.setValue(Integer.valueOf(user.getId()));
			theFile.getProduct().getObjectData().addField( forwarder.getName(), forwarder);
		
		    if( !GTPSecurityCheck.checkProductContext(theFile, data) ||  !GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "tradeadmin_forward_access", ((GTPUser)data.getUser()).getEntities()) ) {
				throw new GTPException(data, "Security Exception, forward "+productCode+", ref_id="+theFile.getRef_id());
		    }
			TimeField oldCtlDate = (TimeField)(theFile.getProduct().getObjectData().getField("old_ctl_dttm"));
			if( oldCtlDate != null )	
			{
				if( !GTPSecurityCheck.checkTransactionContext(data,theFile, oldCtlDate.getValue()) )
				{
					return new GTPException(data, "The file status has changed, you should refresh your transaction details.")
					.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");					
				}
			}
			
			GTPAuthorisation authorised = new GTPAuthorisation(true);
			// Save the file within a transaction
			try{
				// We open a JDBC transaction
				PoolBrokerService.beginTransaction();
				theFile.getProduct().saveIntoDB();	
				// We commit the changes
				PoolBrokerService.commitTransaction();	
				
		
			}catch(Exception e){
				try{
					// We rollback the transaction
					PoolBrokerService.rollbackTransaction();
				}catch(Exception ee){
					LOG.error("Save File, Unable to Rollback Transaction:"+theFile.getRef_id()+"/"+theFile.getTnx_id(), ee);
					new GTPException(null,"Save File, Unable to Rollback Transaction:"+theFile.getRef_id()+"/"+theFile.getTnx_id(), ee);
				}
				throw new GTPException(null,"Save File, Exception:"+theFile.getRef_id()+"/"+theFile.getTnx_id(), e);
			}

			data.getTemplateInfo().setTemp("__interface_data_source", theFile);	
			
			if(authorised.isAuthorised())
				return new GTPMessage(data, theFile, "A");
			return new GTPMessage(data, theFile, "F");
		}catch(GTPException gtpException){
			LOG.error(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "TECHNICAL_ERROR"), gtpException);
			return new GTPMessage(data, theFile, "E");
		}
	}
}
