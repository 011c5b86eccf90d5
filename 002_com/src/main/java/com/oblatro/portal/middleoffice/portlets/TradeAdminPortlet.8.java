package com.oblatro.portal.middleoffice.portlets;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.ajax.actions.CheckClaimReferenceAction;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.TransactionResponseService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.Log;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.interfaces.core.message.InterfaceMesageDAO;
import com.oblatro.portal.product.bg.common.BankerGuarantee;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.ls.common.License;
import com.oblatro.portal.product.se.common.SecureEmail;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet actions for the middle office. submitTransaction takes one encrypted product file from
 * the request, checks it, adjusts status codes and amounts per product, signs it and saves it.
 */
public class TradeAdminPortlet extends ActionPortlet
{
	private static final Logger LOG = LoggerFactory.getLogger(TradeAdminPortlet.class);

	/**
	 * Add the clearing codes and the IBAN codes to the presentation fields
	 * of the file, for the MT101, MT103, FI103 and FI202 sub products.
	 *
	 * @param theFile
	 * @throws GTPException
	 */
	public void setClearingCodesAndIbanCodes(final TransactionProductFile theFile) throws GTPException
	{
		final String subProductCode = theFile.getSub_product_code().toString();
		// Only these four sub product codes get the clearing_codes and iban_codes fields. Any
		// other code leaves the presentation fields unchanged.
		if (subProductCode.equals("MT101") || subProductCode.equals("MT103") || subProductCode.equals("FI103")
				|| subProductCode.equals("FI202"))
		{
			final XMLTextField clearingCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			clearingCodes.setValue(Utils.getClearingCodes().toString());
			clearingCodes.setName("clearing_codes");
			theFile.getPresentationFields().addField("clearing_codes", clearingCodes);
			final XMLTextField ibanCodes = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			ibanCodes.setValue(Utils.getIbanCodes().toString());
			ibanCodes.setName("iban_codes");
			theFile.getPresentationFields().addField("iban_codes", ibanCodes);
		}
	}

	/**
	 * submit transaction
	 *
	 * @param data
	 * @return an ElementContainer containing a GTPMessage
	 *
	 */
	public ConcreteElement submitTransaction(final RunData data)
	{
		final ParameterParser parameters = data.getParameters();
		final String productCode = parameters.getString("productcode");

		String xmlString = null;
		try
		{
			// Decryption failures return an error before the response lock is taken, so the
			// finally block below is not involved.
			xmlString = Crypto.decrypt(data);
		}
		catch (final DataBackendException de)
        {
            return new GTPException(de).toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
		catch (TurbineSecurityException te)
        {
            return new GTPException(te).toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
		
		final String mode = parameters.getString("mode");
		final String tnxTypeCode = parameters.getString("tnxtype");

		final String language = ((GTPUser) data.getUser()).getLanguage();
		
		// retrieve the option attribute
        final String option = parameters.getString("option");
        
		TransactionProductFile theFile = null;
		String key = null;
		
        try
		{
            final GTPUser user = ((GTPUser) data.getUser());
            theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, language, mode);
            
            // Lock the response for this file
    		key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
            
	        // Extract the beneficiary abbreviation name from the input XML file,
	        // used when the company id of the file is not set
	        String startTag = "<beneficiary_abbv_name>", endTag = "</beneficiary_abbv_name>";
	        String compAbbvName = null;
	        if (xmlString.indexOf(startTag) > -1)
	        {
	            // The text runs from the end of the first start tag to the first end tag. For
	            // example, "<beneficiary_abbv_name>BEN1</beneficiary_abbv_name>" yields "BEN1".
	            compAbbvName = xmlString.substring(xmlString.indexOf(startTag) + startTag.length(), xmlString.indexOf(endTag));
	        }
			// Check that the company id is valid (the company is a relation of the user company)
	        Integer customerId = theFile.getCompany_id().getValue();
	        GTPCompany beneficiaryCompany = null;
	        // The abbreviation taken from the XML is used only when the file carries no company
	        // id.
	        if (customerId == null)
	        {
	            beneficiaryCompany = GTPSecurity.getCompany(compAbbvName);
	            customerId = beneficiaryCompany.getIdAsInteger();
	        }
			GTPCompany company = GTPSecurity.getCompany(user.getCompany());
			CompanySet companyset = GTPSecurity.getRelations(company, customerId);
			GTPCompany customer = GTPSecurity.getCompany(customerId.intValue());
			// The customer must be one of the relations of the user's company. Otherwise a
			// localized message naming the customer is returned before the file is validated,
			// signed or saved.
			if (!companyset.contains(customer))
			{
				// The selected customer does not exist
				final ElementContainer root = new ElementContainer();
				root.addElement(MessageFormat.format(Localization.getGTPString(language, "CUSTOMER_NOT_EXIST"), customer.getAbbv_name()));
				return new ElementContainer(new ClearElement(root.toString())); 
			}
			// Check if the user can create a file
			try
			{
				GTPSecurityCheck.validateFile(data, theFile);
			}
			catch (GTPBusinessValidationException e)
			{
			    LOG.error(e.getMessageFromKey(language), e);
				// ... display an error message
				final ElementContainer root = new ElementContainer();
				root.addElement(e.getMessageFromKey(language));
				return root;
			}
			
            // All pre submit validations goes here
			if ("FT".equals(productCode))
			{
			    // A failed FT pre-submit check ends the submit with an "E" message, before any
			    // status remapping.
			    if (preSubmitValidations((FundTransferFile)theFile) == false)
			    {
			        return new GTPMessage(data, theFile, "E");
			    }
			}
			// if FT recurring payment flag is enabled
			FundTransferFile ftFile;
			if ("FT".equals(productCode))
			{
			    StringField recurringPaymentEnabled = (StringField)theFile.getProduct().getObjectData().getField("recurring_payment_enabled");
			    String recurringPaymentEnabledFlag =  (recurringPaymentEnabled == null) ? null : recurringPaymentEnabled.getValue() ;
			    // Only the exact value "Y" enables the remapping. Status 03 becomes 06 when the
			    // sub transaction type is 61 and 35 otherwise. Status 07 becomes 06. Any other
			    // status is left alone.
			    if ((recurringPaymentEnabledFlag != null ) && (recurringPaymentEnabledFlag.equals("Y")) )
			    {
			        if(theFile.getProd_stat_code().getValue().equals("03"))
			        {
			            if("61".equals(theFile.getSub_tnx_type_code().getValue()))
			            {
			                theFile.getProd_stat_code().setValue("06");
			            }
			            else
			            {
			                theFile.getProd_stat_code().setValue("35");
			            }
			        }
			        else if(theFile.getProd_stat_code().getValue().equals("07"))
			        {
			            theFile.getProd_stat_code().setValue("06");
			        }
			    }
				// The issue date is copied from the transaction value date for every FT file,
				// whether or not the recurring flag is set.
				ftFile = (FundTransferFile) theFile;
				ftFile.getFundTransfer().getIss_date().setValue(theFile.getTnx_val_date().getValue());
			}
			
			if ("TF".equals(productCode) && !theFile.getCrossReferences().isEmpty())
			{
			    Iterator ite = theFile.getCrossReferences().iterator();
			    while (ite.hasNext())
			    {
			        CrossReference crossReference = (CrossReference) ite.next();
			        // Only cross references from a TF child to a parent LC are processed. Each
			        // parent LC is saved here, before signing and re-authentication, so it is
			        // already updated if either of those returns early.
			        if (productCode.equals(crossReference.getChild_product_code().getValue()) && "LC".equals(crossReference.getProduct_code().getValue()))
			        {
			        	// update the parent LC amounts : liab_amt and tnx_amt -= current tnx amt  
			        	final LetterOfCreditFile locFile = new LetterOfCreditFile();
			        	locFile.retrieveFileFromTnx(crossReference.getRef_id().toString(), crossReference.getTnx_id().toString());
			        	// liab_amt is reduced only when it is set, while tnx_amt is always
			        	// reduced. For example, liab_amt 1000 with a TF amount of 200 becomes 800.
			        	if (!locFile.getLiab_amt().isNull())
			        	{
			        		locFile.setLiab_amt(locFile.getLiab_amt().substractAmount(theFile.getAmt()));
			        	}
			        	locFile.setTnx_amt(locFile.getTnx_amt().substractAmount(theFile.getAmt()));
			        	locFile.save();
			        }
			    }
			}
			
			// Populate the attachments of the file
			theFile.populateAttachments(data.getParameters().get(("attids")));
			
			// The main bank is taken from the user's own company, not from the customer.
			theFile.getMain_bank().getAbbv_name().setValue(user.getCompany_abbv_name());
			theFile.getMain_bank().getName().setValue(company.getName());
			
			// Sign the File
			GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
			
			// Re-authentication is only considered when it is enabled for this authorisation
			// outcome. A re-auth type of "01" skips the challenge.
			if (GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised()))
			{
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if(!"01".equals(reAuthType))
				{		
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile),reAuthType);
					// A failed re-authentication does not save the file. It audits "U", then
					// redisplays the bank form with a message and the customer references.
					if (!authentication.isAuthenticated())
					{
				        // The transaction type from the request fills a missing value so the
				        // checks below can compare against it.
				        if (theFile.getTnx_type_code().getValue() == null)
				        {
				            theFile.getTnx_type_code().setValue(tnxTypeCode);
				        }
						Audit.audit(data, "U");
						final Object[] args = new Object[1];
						args[0] = theFile.getRef_id();
						String msg = "REAUTHENTICATION_ERROR_PRODUCT_MSG";
						// A non-empty authentication message selects a more specific key, for
						// example REAUTHENTICATION_ERROR_PRODUCT_MSG_X for the message X.
						if (authentication.getMessage() != null && authentication.getMessage().toString().length() != 0)
						{
							msg += "_" + authentication.getMessage();
						}
						data.setMessage(ConvertTools.formatMessage(Localization.getGTPString(language, msg), args));
						// For a new transaction, set the default values of the product file
						if ("01".equals(theFile.getTnx_type_code().getValue()))
						{
							theFile.defaultValues(data, productCode);
                            final DateField currentDate = new DateField(new Timestamp(System.currentTimeMillis()));
                            theFile.getPresentationFields().addField("current_date", currentDate);
						}
						final CustomerReferenceSet referenceSet = new CustomerReferenceSet();
						referenceSet.retrieveByCustomerIdBankId(customerId, user.getCompanyId());
						// filter the customer references
                        filterReference(referenceSet);
                        theFile.setCustomerReferences(referenceSet);
						final XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
						field.setValue(referenceSet.toXML(language));
						field.setName("customer_references");
                        theFile.getPresentationFields().addField("customer_references", field);

						// The key built here is STYLESHEET_<product>_BANK_URL, or
						// STYLESHEET_<product>_BANK_FREEFORMAT_URL when option is
						// FREEFORMAT_SCRATCH. For example, STYLESHEET_LC_BANK_URL.
						final StringBuilder stylesheet = new StringBuilder();
						// STYLESHEET_XX_BANK_[FREEFORMAT_]URL
						stylesheet.append("STYLESHEET_").append(productCode);
						// For transaction type 03 the previous accepted transaction is shown
						// beside the current one.
						if ("03".equals(theFile.getTnx_type_code().getValue()))
						{
							final TransactionProductFile previousFile = ProductFactory.newTransactionProductFile(productCode);
							final String previousTnxId = theFile.previousAcceptedTnx();
							previousFile.retrieveFileFromTnx(theFile.getRef_id().getValue(), previousTnxId);
                            final XMLTextField previousFileField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
							previousFileField.setValue(Utils.cutXMLHeader(previousFile.toXML(language)));
                            previousFileField.setName("org_previous_file");
                            theFile.getPresentationFields().addField("org_previous_file", previousFileField);

							// Sub type 01 shows inc_amt as current minus previous, and sub type 02
							// shows dec_amt as previous minus current. For example, previous 1000
							// and current 1200 give inc_amt 200.
							if ("01".equals(theFile.getSub_tnx_type_code().getValue()))
							{
		                        final AmountField incAmount = new AmountField(ProductFactory.getTnxCurCodeName(productCode));
		                        incAmount.setValue(theFile.getAmt().getValue().subtract(previousFile.getAmt().getValue()));
							    theFile.getPresentationFields().addField("inc_amt", incAmount);
							}
							else if ("02".equals(theFile.getSub_tnx_type_code().getValue()))
							{
                                final AmountField decAmount = new AmountField(ProductFactory.getTnxCurCodeName(productCode));
                                decAmount.setValue(previousFile.getAmt().getValue().subtract(theFile.getAmt().getValue()));
							    theFile.getPresentationFields().addField("dec_amt", decAmount);
							}
						}
						stylesheet.append("_BANK_");
						if("FREEFORMAT_SCRATCH".equals(option))
                        {
                            stylesheet.append("FREEFORMAT_");
						}
						stylesheet.append("URL");
						return ProductTool.parseToECS(theFile, data, stylesheet.toString());
					}			
				}
			}
		
			// Every product except SE is saved with a zero amount rather than a null one.
			if (!"SE".equals(productCode) && theFile.getAmt().isNull())
			{
				theFile.getAmt().setValue(BigDecimal.ZERO);
			}
			
			// For SI with sub type 03 and no transaction amount, the release amount is used when
			// present.
			if ("SI".equals(productCode) && "03".equals(theFile.getSub_tnx_type_code().getValue()) && theFile.getTnx_amt().getValue() == null)
			{
				final LetterOfCredit lcFile = (LetterOfCredit) theFile.getTransactionProduct();
				if (lcFile.getRelease_amt() != null)
				{
					lcFile.setTnx_amt(lcFile.getRelease_amt());
				}
				
			}
			 
			// For sub type 05, SI and BG take the release amount as the transaction amount without
			// checking it for null.
			if (theFile.getSub_tnx_type_code() != null && "05".equals(theFile.getSub_tnx_type_code().getValue()))
			{
				if ("SI".equals(productCode))
				{
					final LetterOfCredit lcFile = (LetterOfCredit) theFile.getTransactionProduct();
					lcFile.setTnx_amt(lcFile.getRelease_amt());
				}
				else if ("BG".equals(productCode))
	            {
	                final BankerGuarantee bgFile = (BankerGuarantee) theFile.getTransactionProduct();
	                bgFile.setTnx_amt(bgFile.getRelease_amt());
	                // A BG with release flag "N" moves from status 03 to 08.
	                if ("N".equals(bgFile.getBg_release_flag().getValue()) && "03".equals(bgFile.getProd_stat_code().getValue()))
                    {
	                    bgFile.getProd_stat_code().setValue("08");
                    }
	                if ("N".equals(bgFile.getBg_release_flag().getValue()) && "01".equals(bgFile.getProd_stat_code().getValue()))
	                {
	                    bgFile.getProd_stat_code().setValue("01");
	                }
	            }
			}

			// The audit is written before the SE account check and the claim reference check, so
			// it is recorded even when those return an error.
			if (authorised.isAuthorised())
				Audit.audit(data, "A");
			else
				Audit.audit(data, "F");
			
			// An SE file is rejected when its account no longer belongs to the applicant company's
			// accounts for the entity. All entities ("*") are used when no entity is set.
			if ("SE".equals(productCode))
			{
				// Check Due Account is still valid
				final SecureEmail file = (SecureEmail) theFile.getTransactionProduct();
                final AccountSet accountSet = new AccountSet();
                if (StringUtils.isNotEmpty(file.getEntity().getValue()))
                {
                    accountSet.retrieveAccountsFromEntity(file.getEntity().getValue(), GTPSecurity.getCompany(file.getApplicant_abbv_name().getValue()).getIdAsString());
                    if(file.getObjectData().getField("act_no") != null && StringUtils.isNotEmpty(file.getObjectData().getField("act_no").getStringValue()))
                    {
                        file.getApplicant_act_no().setValue(file.getObjectData().getField("act_no").getStringValue());
                    }
                }
                else
                {
                    accountSet.retrieveAccountsFromEntity("*", GTPSecurity.getCompany(file.getApplicant_abbv_name().getValue()).getIdAsString());

                    if(file.getObjectData().getField("act_no") != null && StringUtils.isNotEmpty(file.getObjectData().getField("act_no").getStringValue()))
                    {
                        file.getApplicant_act_no().setValue(file.getObjectData().getField("act_no").getStringValue());
                    }
                }
				
				final List <Account>accountList = accountSet.getListAccount();
                boolean found = false;
                // The check passes when the act_no field is absent, empty or "*". Otherwise the
                // value must equal one of the listed account numbers.
                if(file.getObjectData().getField("act_no") != null)
                {
                    String acctNo = file.getObjectData().getField("act_no").getStringValue();
                    if(StringUtils.isNotEmpty(acctNo) && !"*".equals(acctNo))
                    {
                        for (final Account account : accountList)
                        {
                            if (acctNo.equals(account.getAccount_no().getValue()))
                            {
                                found = true;
                                break;
                            }
                        }
                    }
                    else
                    {
                        found = true;
                    }
                }
                else
                {
                    found = true;
                }
                if (!found)
                {
                    return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(language,
                            "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
                }
			}

            // Validate the claim reference of SI, BG and LC claims
            if (("SI".equals(productCode) || "BG".equals(productCode) || "LC".equals(productCode))
                && "84".equals(theFile.getProd_stat_code().getValue())
            && !"62".equals(theFile.getSub_tnx_type_code().getValue())
            && !"63".equals(theFile.getSub_tnx_type_code().getValue())
            && "15".equals(theFile.getTnx_type_code().getValue()))
            {
                // The claim reference is checked only for SI, BG or LC files with status 84 and
                // transaction type 15, and not for sub types 62 or 63.
                boolean isValid = true;
                String claim_ref = null;
                if ("BG".equals(productCode))
                {
                    final BankerGuarantee bg = (BankerGuarantee) theFile.getProduct();
                    claim_ref = bg.getClaim_reference().getValue();
                }
                else if ("SI".equals(productCode) || "LC".equals(productCode))
                {
                    final LetterOfCredit lc = (LetterOfCredit) theFile.getProduct();
                    claim_ref = lc.getClaim_reference().getValue();
                }

                // Uniqueness is checked against the company id of the file.
                isValid = CheckClaimReferenceAction.isClaimReferenceValid(claim_ref, productCode, theFile.getCompany_id().getStringValue(), data);

                if (!isValid)
                {
                    LOG.debug("The claim reference is already existing. Claim Reference Validation failed.");
                    //generate exception here 
                    return new GTPException(data, "The claim reference is already existing. Please provide a new Claim Reference and resubmit.")
                    .toECS(language,
                    "ERROR_MSG_CLAIM_REFERENCE_VALIDATION");
                }
            }
           
			if("LS".equals(productCode) 
            		&& "13".equals(theFile.getTnx_type_code().getValue())
            		&& "25".equals(theFile.getSub_tnx_type_code().getValue())
            		&& "07".equals(theFile.getProd_stat_code().getValue()))
			{
				License ls = (License)theFile.getProduct();
				
				// intValue truncates, so a total of 0.75 counts as zero. Status becomes 13 for a
				// non-zero total and 05 for a null or zero total.
				boolean isAmtZero = ls.getTotal_amt().isNull() || ls.getTotal_amt().getValue().intValue() == 0;
				
				if(!isAmtZero)
					theFile.getProd_stat_code().setValue("13");
				else
					theFile.getProd_stat_code().setValue("05");
			}
            
            if ("LC".equals(productCode))
            {
                final LetterOfCreditFile lcFile = (LetterOfCreditFile) theFile;
                // With the structured-format permission, a free-format LC (type 02 or sub type 11)
                // is turned into type 01 and its sub type is cleared. Without the permission it is
                // left as is.
                if (("02".equals(lcFile.getLetterOfCredit().getLc_type().getValue()) || "11".equals(lcFile.getSub_tnx_type_code().getValue())) )
                {
                    if(GTPSecurityCheck.hasPermission(data,"lc_create_structured_format"))
                    {
                        lcFile.getSub_tnx_type_code().setValue(null);
                        lcFile.getLetterOfCredit().getLc_type().setValue("01");
                    }
                }
            }
            else if ("SI".equals(productCode))
            {
                final StandbyIssuedFile siFile  = (StandbyIssuedFile) theFile;
                if ( ("02".equals(siFile.getLetterOfCredit().getLc_type().getValue()) || "11".equals(siFile.getSub_tnx_type_code().getValue()) ) )
                {
                    if(GTPSecurityCheck.hasPermission(data,"si_create_structured_format"))
                    {
                        siFile.getSub_tnx_type_code().setValue(null);
                        siFile.getLetterOfCredit().getLc_type().setValue("01");
                    }
                }
            }
            else if ("LN".equals(productCode))
            {
               
            	final LoanFile loanFile  = (LoanFile) theFile;
            	// Every LN submit sets status 18, whatever the incoming status.
            	loanFile.getProd_stat_code().setValue("18");
                
            }	
            //Sets the sub product to LCSTD when none is set.
            if ("LC".equals(productCode)
                    && theFile.getSub_product_code().getValue() == null)
            {
                theFile.getSub_product_code().setValue("LCSTD");
            }
            
            // For a purge, check whether the record can be purged before saving it.
            // Purge is not allowed while child transactions of the record have not
            // completed their transaction cycle.
            if ((productCode.equals("BK") || 
            	 productCode.equals("SE"))
            		&& "10".equals(theFile.getProd_stat_code().getStringValue()))
            {
	            // A purge (status 10) of BK requires its FT children, found through BULK_REF_ID,
	            // to be finished. A purge of SE first checks its BK children through
	            // UPLOAD_FILE_ID, then the FT children of those BK.
	            boolean isRecordEligibleForPurge = false;
	            String prodCodeTable = null;
	            String idColumn = null;
	            String refID = theFile.getRef_id().getValue();
	            if(productCode.equals("BK"))
	            {
	            	prodCodeTable = "FT";
	            	idColumn = "BULK_REF_ID";
	            }
	            else if(productCode.equals("SE"))
	            {
	            	prodCodeTable = "BK";
	            	idColumn = "UPLOAD_FILE_ID";
	            }
	            
	            isRecordEligibleForPurge = BulkUtils.isRecordEligibleForPurge(refID, prodCodeTable, idColumn);
	            
	            if(productCode.equals("SE") && isRecordEligibleForPurge)			
	            {
	            	// Moving Control to the FT child of the BK
	                prodCodeTable = "FT";
	            	idColumn = "BULK_REF_ID";
	            	isRecordEligibleForPurge = BulkUtils.checkChildFTOfBKCanBePurge(refID, prodCodeTable, idColumn);
	            }
	            
	            if(!isRecordEligibleForPurge)
	            {
	        		Log.debug(this.getClass(), " " + productCode + " Transaction Can't be purged as few of " + productCode 
	        		+ " Child tnx's has not completed its transaction cycle");					
	        		// This is caught below and shown as a message, so the file is not saved.
	        		throw new GTPBusinessValidationException("MANUAL_PURGE_ERROR_001","MANUAL_PURGE_ERROR_001");
	            }			
            }
			// Save the file
			theFile.saveFile(authorised, productCode, "SUBMIT", mode, tnxTypeCode, user);
			
			// Interface message keys are updated only for authorised files, after the save, using
			// the localized decode for N700 and 06.
			if(authorised.isAuthorised()){
				String failurereason = Localization.getDecode(language, "N700", "06");
				InterfaceMesageDAO updateDAO = new InterfaceMesageDAO();
				updateDAO.updateIntferfaceMessageKeys(theFile.getRef_id().getStringValue(),theFile.getTnx_id().getStringValue(),failurereason);
			}
			
			// The saved file is made available to the template under "__interface_data_source" for
			// every outcome message.
			data.getTemplateInfo().setTemp("__interface_data_source", theFile); 
			// The response is "A" when authorised, a daily limit message when the status is "L",
			// and "F" otherwise.
			if (authorised.isAuthorised())
				return new GTPMessage(data, theFile, "A");
			else if (authorised.hasStatus("L"))
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			else
				return new GTPMessage(data, theFile, "F");

		}
		catch (final GTPBusinessValidationException e)
		{
			// display the validation error message
			final ElementContainer root = new ElementContainer();
			// Business validation errors, including the purge refusal, are shown as plain
			// localized text.
			root.addElement(e.getMessageFromKey(((GTPUser) data.getUser()).getLanguage()));
			return root;
		}
		catch (final GTPException gtpException)
		{
			LOG.error(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), "TECHNICAL_ERROR"), gtpException);
			return new GTPMessage(data, theFile, "E");
		}
		finally
		{
			// This runs on every return and exception, including the early returns above. key is
			// still null if creating the file threw before the lock was taken.
			TransactionResponseService.getTransactionService().unlockResponse(key);
		}
	}
}
