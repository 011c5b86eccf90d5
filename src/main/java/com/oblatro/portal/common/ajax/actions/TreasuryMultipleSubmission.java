/*
 * Handles an Ajax request that submits several foreign exchange transaction files at once and
 * returns an HTML fragment describing the outcome. doPerform stores the fragment built by
 * submitMultipleFX as the response. submitMultipleFX first re-authenticates the user when their
 * re-auth mode requires it. It then loads every file named in the request's key list, checks
 * product and transaction context, and applies processing chosen by transaction type before saving
 * each file. Any error ends the loop and returns an error element, and the audit context is saved
 * only when the loop completes.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.cash.product.fx.common.ForeignExchange;
import com.oblatro.portal.cash.product.fx.common.ForeignExchangeFile;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.treasury.dao.TreasuryDAORepository;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;
import com.oblatro.portal.treasury.services.TreasuryProcessingServiceFactory;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * handles several files submitting.
 */
public class TreasuryMultipleSubmission extends AjaxAction
{
	
	/**
	 * Used only to dump the request parameters at debug level.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TreasuryMultipleSubmission.class);

	/**
	 * Perform tasks.
	 *
	 * @param rundata
	 *            the rundata
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public void doPerform(RunData rundata) throws Exception {
		// The guard avoids building the parameter string when debug logging is off.
		if (LOG.isDebugEnabled()) {
			LOG.debug(rundata.getParameters().toString());
		}

		// The fragment's string form becomes the response body under this temp key, and error
		// cases also come back as elements written here.
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				this.submitMultipleFX(rundata).toString());

	}

	/**
	 * Gets the re authentication config params.
	 * 
	 * @param tnxTypeCode the tnx type code
	 * 
	 * @return the re authentication config params
	 */
	protected Map<String, String> getReAuthConfigParams(String tnxTypeCode)
	{
	    // The product code is fixed to MB and only the transaction type varies; submitMultipleFX
	    // passes "01".
	    HashMap<String, String> reAuthConfigParams = new HashMap<String, String>();

	    reAuthConfigParams.put("productCode", "MB");
	    reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);

	    return reAuthConfigParams;
	}
	
	/**
	 * Se the treasury MB screen submit all workflow 
	 * @param data
	 * @return Error list     
	 */
	private ElementContainer submitMultipleFX(RunData data) {
		// The user's language drives every localized message built below.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ForeignExchangeFile theFile = null;
		
		String mode = data.getParameters().getString("mode");
		ElementContainer container = new ElementContainer();
		
		String option = data.getParameters().getString("option");

		List<ForeignExchangeFile> tnxFileList = new ArrayList<ForeignExchangeFile>();
		
		// Re-authentication is attempted only when a mode is set and it is not NO_REAUTH, so a
		// null mode skips it entirely.
		if (user.getReauthMode()!=null &&
       		 !"NO_REAUTH".equals(user.getReauthMode())) {
			try {
				if (GTPSecurityCheck.isReauthenticationEnabled(true)){
					// A returned type of "01" skips the credential check below.
					String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", getReAuthConfigParams("01"));
					
					if (!"01".equals(reAuthType)) {
						GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data),
								reAuthType);
						// A failed check is audited with "U" and returns one error paragraph
						// before any file is loaded.
						if (!authentication.isAuthenticated()) {
							Audit.audit(data, "U");
							container.addElement(new P().addElement(new B().addElement(Localization.getGTPString(language, "ERROR_MESSAGE_REAUTH_FAILED"))));
							container.addElement(new BR());
							return container;
						}
					}
				}
			} catch (Exception e) {
				// Any exception during re-authentication is audited with "E" and ends the request;
				// the localized text is also set as the request message.
				Audit.audit(data, "E");
				Object[] args = {};
				String msg = "REAUTHENTICATION_ERROR_PRODUCT_MSG_LIST";
				String formattedMsg = ConvertTools.formatMessage(Localization.getGTPString(user.getLanguage(), msg), args);
				data.setMessage(formattedMsg);
				container.addElement(new P().addElement(new B().addElement(formattedMsg)));
				container.addElement(new BR());
				return container;
			}
		}
		try {
			// Each key row gives the two identifiers passed to retrieveFileFromTnx in columns 0
			// and 1, and the product code for the factory in column 2.
			URLListKeys list = new URLListKeys(data.getParameters().getString("list_keys"));
			Audit.audit(data, "Y");
			List registeredFiles = new ArrayList();

			// All files are loaded before any is processed, so a load failure stops the request
			// before any file is changed.
			for (int i = 0; i < list.size(); i++) {
				tnxFileList.add(theFile = (ForeignExchangeFile) ProductFactory
						.newTransactionProductFile(list.get(i, 2)));
				theFile.retrieveFileFromTnx(list.get(i, 0), list.get(i, 1));
			}
			// tnxtype picks the branch below; values other than "01" and "13" reach saveFile with
			// a null authorisation.
			String tnxTypeCode = data.getParameters().getString("tnxtype");
			UL fxLines = new UL();
			UL fxLinesUnsigned = new UL();
			
			for (int i=0; i< tnxFileList.size(); i++){
				theFile = tnxFileList.get(i);

				// Rebuild the deal by fetching client based settlement instructions
				if ("13".equals(tnxTypeCode) && "STANDING_INSTRUCTIONS".equals(option) && "DRAFT".equals(mode)){
					((ForeignExchange) theFile.getProduct()).fillFromMasterORTnx(false, true);
				}		
				// Attachments, company and transaction type are overwritten from the request and
				// the user before the security checks run.
				theFile.populateAttachments(data.getParameters().get("attids"));
				theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
				theFile.getCompany_name().setValue(user.getCompany_abbv_name());
				theFile.getTnx_type_code().setValue(tnxTypeCode);

				// The thrown exception is caught by the generic handler, so the loop stops, but
				// files earlier in the list have already been saved.
				if (!GTPSecurityCheck.checkProductContext(data, theFile.getRef_id().getValue(),
						theFile.getProduct_code().getValue(), theFile.getTnx_id().getValue(), true)) {
					Audit.audit(data, "C");
					throw new GTPException(data, "Security Exception, Several Submit Product=" + list.get(i, 2)
							+ ", ref_id=" + theFile.getRef_id());
				}

				Timestamp oldCtlDttm;
				// Customer-type companies compare against ctl_dttm and others against bo_ctl_dttm;
				// a different stored stamp means the file changed since it was displayed.
				if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
					oldCtlDttm = theFile.getCtl_dttm().getValue();
				} else {
					oldCtlDttm = theFile.getBo_ctl_dttm().getValue();
				}
				if (!GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDttm)) {
					Audit.audit(data, "C");
					throw new GTPException(data, "The file status has changed, you should refresh your transaction details.");
				}

				// the value_date_term_code field is used for masking trick
				StringField value_date_term_code = (StringField) theFile.getForeignExchange().getObjectData().getField("input_value_period");
				// When the input_value_period field exists, it is renamed and reused as the value
				// date term code.
				if (value_date_term_code != null) {
					value_date_term_code.setName("input_value_code");
					theFile.getForeignExchange().setValue_date_term_code(value_date_term_code);
				}
	
				GTPAuthorisation authorised = null;
	
				// Type "01" accepts the quote; if hasDDA is "Y", the action required code becomes
				// "82" and a one-character indicator field set to "Y" is attached.
				if ("01".equals(tnxTypeCode)) {
					authorised = TreasuryUtils.acceptQuote(theFile, user.getLanguage());
					// Set the payment completed indicator to Y
					if ("Y".equals(theFile.getForeignExchange().getHasDDA().getStringValue())) {
						theFile.getForeignExchange().getAction_req_code().setValue("82");
						theFile.getForeignExchange().setPAYMENT_COMPLETED_INDICATOR(
								TreasuryUtils.buildStringField("PAYMENT_COMPLETED_INDICATOR", 1, "Y",
										theFile.getForeignExchange()));
					}
				} else if ("13".equals(tnxTypeCode)) {
					if ("STANDING_INSTRUCTIONS".equals(option)){
						// Standing instruction submissions are signed with sub type "37"; unsigned
						// files are listed with an "F" anchor, signed ones with an "A" anchor.
						theFile.getSub_tnx_type_code().setValue("37");
						authorised = theFile.signProductFile(data, mode, tnxTypeCode);
						if(!authorised.isAuthorised()){
							fxLinesUnsigned.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(theFile, "F", null).addElement(theFile.getRef_id().getValue())));
						}
						else {
							fxLines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(theFile, "A", null).addElement(theFile.getRef_id().getValue())));
						}
						if(authorised.isAuthorised()){
							ForeignExchangeFile father = (ForeignExchangeFile) ProductFactory
									.newTransactionProductFile(theFile.getProduct_code().getValue());
							// Collects type "01" cross references whose child product, reference
							// and transaction ids all match this file, i.e. links from a deal to
							// this SSI.
							List<CrossReference> SSILinks = new ArrayList<CrossReference>();
							List<CrossReference> references = theFile.getCrossReferences();
							Iterator ite = references.iterator();
							while (ite.hasNext()){
								CrossReference reference = (CrossReference)ite.next();
								if (reference.getProduct_code().getValue().equals(theFile.getProduct_code().getValue())
										&& reference.getType_code().getValue().equals("01") 
										&& reference.getChild_ref_id().getValue().equals(theFile.getRef_id().getValue())
										&& reference.getChild_tnx_id().getValue() !=null 
										&& reference.getChild_tnx_id().getValue().equals(theFile.getTnx_id().getValue())
										&& reference.getChild_product_code().getValue().equals(theFile.getProduct_code().getValue())){
									SSILinks.add(reference);
								}
							}
		
							// Exactly one link is required; zero links and several links both fall
							// to the exception below.
							if (SSILinks.size() == 1){
								// This last condition make sure that there is only one deal linked to this SSI
								father.retrieveFileFromTnx(SSILinks.get(0).getRef_id().getValue(), SSILinks.get(0).getTnx_id().getValue());
								// Override/Update SSI data with foreign exchange data
								TreasuryUtils.updateFXFromGet(theFile, language, father);
								
								// Update recid for ssi sent to OPICS
								boolean showmessage = TreasuryDAORepository.updateRecId(theFile);
								// A true result returns a message immediately, skipping saveFile,
								// the result lists and Audit.saveContext for this and later files.
								if (showmessage) {
									return new GTPMessage(language,
											"OPICS_SSI_ALREADY_COMPLETED", new String[0]);
								}
								// The instructions are built from the SSI file but carry the
								// father deal's transaction id, and the service's returned object
								// replaces them.
								StandingInstructions instructions = new StandingInstructions(theFile);
								instructions.setTnx_id(father.getTnx_id().getValue());
								instructions = TreasuryProcessingServiceFactory.getService(
										TreasuryProcessingServiceFactory.SERVICETYPE.FX).submitStandingInstructions(
										instructions);
		
								// update counter parties for father deal
								father.getCounterpartyObjects().clear();
								// The father's counterparties are cleared and replaced by the
								// SSI's, each re-pointed to the father's transaction id.
								for (Counterparty theCounterParty : theFile.getCounterpartyObjects()) {
									theCounterParty.getTnx_id().setValue(father.getTnx_id().getValue());
									father.getCounterpartyObjects().add(theCounterParty);
								}
		
		
								instructions.updateFatherSsiAndCrossRef(theFile, father);
		
								// The father deal is saved after its counterparties, SSI data and
								// cross references are updated.
								father.getTransactionProduct().saveIntoDB();
		
								// if the current ssi file exists in db, we will copy
								// the
								// following data into the father tnx
								if (theFile.existsInDB()) {
									// Release user and time are copied only when the SSI file
									// already exists in the database.
									father.setRelease_user_id(theFile.getRelease_user_id());
									father.setRelease_dttm(theFile.getRelease_dttm());
								}

								if (theFile.existsInDB()) {
									// Delete the SSI draft file
									theFile.getTnx_stat_code().setValue("01");
									theFile.deleteFile(data);
								}
							} else
							{
								throw new GTPException("Multiple initiation deal link to this SSI");
							}

						}else 
						{
							// An unsigned SSI keeps status "02" when saved below.
							theFile.getTnx_stat_code().setValue("02");
						}
					}else
					{
						// Other type "13" files have their SSI indicator cleared, then the sub
						// type decides: "34" splits into a new file saved separately, "32" and
						// "33" accept the quote, "31" and "93" take down, any other is authorised
						// with "A".
						StandingInstructions standingInstructions = new StandingInstructions();
						standingInstructions.clearFileFromSSiIndicator(theFile);
						if ("34".equals(theFile.getSub_tnx_type_code().getValue())) {
							ForeignExchangeFile splitfile = new ForeignExchangeFile();
							authorised = TreasuryUtils.split(theFile, splitfile, user.getLanguage());
							splitfile.saveFile(authorised, "FX", "SUBMIT", mode,
									tnxTypeCode, user);
						} else if ("33".equals(theFile.getSub_tnx_type_code().getValue())) {
							authorised = TreasuryUtils.acceptQuote(theFile, user.getLanguage());
						} else if ("32".equals(theFile.getSub_tnx_type_code().getValue())) {
							authorised = TreasuryUtils.acceptQuote(theFile, user.getLanguage());
						} else if ("31".equals(theFile.getSub_tnx_type_code().getValue())
								|| "93".equals(theFile.getSub_tnx_type_code().getValue())) {
							authorised = TreasuryUtils.takedown(data, theFile, user.getLanguage());
						} else {
							authorised = new GTPAuthorisation(true, "A");
						}
					}
				}
				// Each processed file is saved with its authorisation, kept for the template, and
				// its audit context updated.
				theFile.saveFile(authorised, "FX", "SUBMIT", mode,
						tnxTypeCode, user);
				registeredFiles.add(theFile);
				Audit.updateContext(data, theFile, "Y");
			}
			Object[] args = new Object[] {};
			// Only the standing instruction path fills these lists, so other submissions return an
			// empty container; the unsigned list is shown before the signed one.
			if(!fxLinesUnsigned.isEmpty()){
				container.addElement(
						new P().addElement(
								new B().addElement(
										MessageFormat.format(
												Localization.getGTPString(language, "message.submitmultiple.client.ko"),
												args))));
				container.addElement(fxLinesUnsigned);
			}
			if (!fxLines.isEmpty()){
				container.addElement(
						new P().addElement(
								new B().addElement(
										MessageFormat.format(
												Localization.getGTPString(language, "message.submitmultiple.client.ok"),
												args))));
				container.addElement(fxLines);
			}
			// The saved files are exposed to the template as its data source.
			data.getTemplateInfo().setTemp("__interface_data_source", registeredFiles);

		} catch (TreasuryBusinessException e) {
			// Business errors are localized and passed as the single argument of the technical
			// error message.
			Audit.audit(data, "E");

			language = ((GTPUser) data.getUser()).getLanguage();
			String[] args = new String[1];
			args[0] = e.getLocalizedErrors(language);

			return new GTPMessage(language, "TREASURY_TECHNICAL_ERROR", args);
		} catch (Exception exception) {
			// Any other failure, including the security exceptions above, is audited and converted
			// into an HTML element in the user's language.
			Audit.audit(data, "E");
			return (new GTPException(exception)).toECS(language, "");
		}
		// Reached only when every file was processed without an early return or exception.
		Audit.saveContext(data);
		return container;
	}
}
