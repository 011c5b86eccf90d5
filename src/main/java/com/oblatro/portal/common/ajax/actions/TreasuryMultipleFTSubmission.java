/*
 * Submits several treasury fund transfers in one Ajax call and returns an ECS HTML fragment that
 * lists the transfers this user authorised and those it did not. Each list-key row is loaded as a
 * FundTransferFile, then for each file the steps run in order: context checks, signing, optional
 * reauthentication, FTProcessingService, copying back the returned references, and saving. Saved
 * files are published as the __interface_data_source temp value, and audit entries record each
 * outcome. A security, synchronisation or reauthentication problem stops the loop and returns only
 * an error fragment, while files saved earlier stay saved.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.cash.beans.FTDataBean;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;
import com.oblatro.portal.treasury.product.ft.common.FundTransferFile;
import com.oblatro.portal.treasury.services.FT.FTProcessingService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.UL;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TreasuryMultipleFTSubmission extends AjaxAction {

	private static final Logger LOG = LoggerFactory.getLogger(TreasuryMultipleFTSubmission.class);

	private static final String ZERO = "0";
	private static final String REC_ID = "rec_id";
	private static final String PAYMENT_DEAL_NO = "payment_deal_no";
	private static final String XFER_DEAL_NO = "xfer_deal_no";
	private static final String FX_DEAL_NO = "fx_deal_no";
	private static final String TRADE_ID = "trade_id";

	@Override
	public void doPerform(RunData rundata) throws Exception {
		if (LOG.isDebugEnabled()) {
			LOG.debug(rundata.getParameters().toString());
		}

		// submitMultipleTreasuryFT turns its handled exceptions into error fragments, so this step
		// writes a response in each of those cases.
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				submitMultipleTreasuryFT(rundata).toString());
	}

	/*
	 * Re-authentication configuration parameters for the given transaction type
	 */
	protected Map<String, String> getReAuthConfigParams(final String tnxTypeCode) {
		// The product code is always MB whatever the file; the caller below passes type code 01.
		final Map<String, String> reAuthConfigParams = new HashMap<String, String>();
		reAuthConfigParams.put("productCode", "MB");
		reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
		return reAuthConfigParams;
	}

	/*
	 * Sets the xCCYInd flag in the FT structure
	 */
	private void setxCCYInd(FundTransferFile theFile, FTDataBean ftData) {

	    // Flags a cross-currency transfer. Type 01 compares the currency with the transfer
	    // currency and type 02 with the payment currency, ignoring case; other types leave the
	    // flag untouched. For example, EUR against eur gives false.
	    if (theFile.getFundTransfer().getFt_type().getStringValue().equals("01"))
	    {
	        ftData.setxCCYInd(ftData.getCurrency().equalsIgnoreCase(
	                ftData.getTransferCurrency()) ? false : true);
	    }
	    if (theFile.getFundTransfer().getFt_type().getStringValue().equals("02"))
	    {
	        ftData.setxCCYInd(ftData.getCurrency().equalsIgnoreCase(
	                ftData.getPaymentCurrency()) ? false : true);
	    }
	}
	
	private ElementContainer submitMultipleTreasuryFT(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		final String mode = data.getParameters().getString("mode");
		final ElementContainer container = new ElementContainer();
		data.getParameters().getString("option");

		List<FundTransferFile> tnxFileList = new ArrayList<FundTransferFile>();

		try {
			final URLListKeys list = new URLListKeys(data.getParameters()
					.getString("list_keys"));
			Audit.audit(data, "Y");

			List registeredFiles = new ArrayList();

			// Each row supplies two key columns to retrieveFileFromTnx. Every file is loaded
			// before any is processed, so a load failure ends the call before anything is signed
			// or saved.
			for (int i = 0; i < list.size(); i++) {
				FundTransferFile tnxFile = new FundTransferFile();
				tnxFile.retrieveFileFromTnx(list.get(i, 0), list.get(i, 1));
				tnxFileList.add(tnxFile);
			}

			final String tnxTypeCode = data.getParameters().getString("tnxtype");
			final UL fxLines = new UL();
			final UL fxLinesUnsigned = new UL();


			for (int i = 0; i < tnxFileList.size(); i++) {

				FundTransferFile theFile = tnxFileList.get(i);
				
				// Ensure attachments are present for modified tnx
				theFile.populateAttachments(data.getParameters().get("attids"));

				// Set the user's company on the file
				theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
				theFile.getCompany_name().setValue(user.getCompany_abbv_name());

				final ProductInitializerService ftService = (ProductInitializerService) TurbineServices
						.getInstance().getService(
								"ProductInitializerService");

				ftService.getStyleSheet(data, user, theFile);

				// A failed product-context check throws, and the generic catch below ends the
				// whole batch with an error fragment.
				if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
					throw new GTPException(
							data,
							"Security Exception, Submit FT, ref_id="
									+ theFile.getRef_id());
				}

				// When the product data carries old_ctl_dttm and checkTransactionContext rejects
				// it, a synchronisation error fragment is returned. Results built so far are
				// dropped and saveContext is skipped.
				final TimeField oldCtlDate = (TimeField) theFile.getProduct()
						.getObjectData().getField("old_ctl_dttm");
				if (oldCtlDate != null
						&& !GTPSecurityCheck.checkTransactionContext(data,
								theFile, oldCtlDate.getValue())) {
					return new GTPException(data,
							"The file status has changed, you should refresh your transaction details.")
							.toECS(((GTPUser) data.getUser()).getLanguage(),
									"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
				}

				final FTDataBean ftData = new FTDataBean(theFile);
				GTPAuthorisation authorised = null;
				// check if this user can authorize the transaction

				authorised = theFile.signProductFile(data, mode, tnxTypeCode);
				// Reauthentication is attempted only when isReauthenticationEnabled accepts this
				// authorisation result, and no credential check is made when the configured type
				// is 01.
				try {
					if (GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised())) {//NOSONAR
						String reAuthType = GTPSecurityCheck.getReAuthType(user,
								"submit", getReAuthConfigParams("01"));
						if (!"01".equals(reAuthType)) {
							GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, 
									GTPSecurity.getReAuthCredentials(data), reAuthType);
							// A failed credential check returns an error-only fragment at once;
							// files saved in earlier iterations are not undone.
							if (!authentication.isAuthenticated()) {//NOSONAR
								Audit.audit(data, "U");
								container.addElement(new P()
										.addElement(new B()
												.addElement(Localization.getGTPString(language,
														"ERROR_MESSAGE_REAUTH_FAILED"))));
								container.addElement(new BR());
								return container;
							}
						}

					}

				} catch (Exception e) {
					Audit.audit(data, "E");
					final Object args[] = {};
					final String msg = "REAUTHENTICATION_ERROR_PRODUCT_MSG_LIST";
					final String reAuthErrorMessage = ConvertTools.formatMessage(
										Localization.getGTPString(
												((GTPUser) data.getUser()).getLanguage(), msg),args);
					data.setMessage(reAuthErrorMessage);
					container.addElement(new P()
							.addElement(new B()
									.addElement(reAuthErrorMessage)));
					container.addElement(new BR());
					return container;

				}

				ftData.setAuthorized(authorised.isAuthorised());
				ftData.setMode(mode);
				setxCCYInd(theFile,ftData);
				// rec_id is copied only when the field exists and is non-null; otherwise the bean
				// keeps whatever it had.
				if (theFile.getFundTransfer().getObjectData().getField(REC_ID) != null
						&& !theFile.getFundTransfer().getObjectData().getField(REC_ID).isNull()){
					ftData.setRecId(theFile.getFundTransfer().getObjectData().getField(REC_ID).getStringValue());
				}

				final FTProcessingService productService = (FTProcessingService) TurbineServices.getInstance().getService("FTProcessingService");
				// apply business logic to the file
				productService.acceptFundTransfer(ftData);

				// Back-office values returned in ftData are written onto the file before the
				// status codes are set and before saving.
				updateAcceptFileFromFTData(theFile, ftData);
				// Service status 2 sets product status 03 and transaction status 04. Status 11
				// sets product status 02, but only for files that are not authorised; any other
				// status leaves both codes as loaded.
				if (2 == ftData
						.getStatus()) {
					theFile.getProd_stat_code().setValue("03");
					theFile.getTnx_stat_code().setValue("04");
				} else if (!authorised.isAuthorised()
						&& ftData.getStatus() == 11) {
					theFile.getProd_stat_code().setValue("02");
				}
				if (authorised.isAuthorised()) {
					Audit.audit(data, "A");
				} else {
					Audit.audit(data, "F");
				}
				// Files that are not authorised get an F anchor and the KO heading, authorised
				// ones an A anchor and the OK heading; each item shows the ref id.
				if (!authorised.isAuthorised()) {
					fxLinesUnsigned.addElement(new LI()
							.addElement(GTPMessage
									.buildTnxAnchor(theFile, "F", 
											null)
									.addElement(
											theFile.getRef_id().getValue())));
				} else {
					fxLines.addElement(new LI()
							.addElement(GTPMessage
									.buildTnxAnchor(theFile, "A", 
											null)
									.addElement(
											theFile.getRef_id().getValue())));
				}
				// Saving happens per file inside the loop, so a later exception leaves earlier
				// files saved.
				theFile.saveFile(authorised, "FT", "SUBMIT", mode, tnxTypeCode,
						user);
				registeredFiles.add(theFile);
				Audit.updateContext(data, theFile, "Y");
			}

			final Object args[] = {};
			// The KO block precedes the OK block, and an empty list adds no heading. With an empty
			// args array, any {n} placeholder in the message is output as written.
			if (!fxLinesUnsigned.isEmpty()) {
				container.addElement(new P().addElement(new B().addElement(MessageFormat
						.format(Localization.getGTPString(language,
								"message.submitmultiple.client.ko"), args))));
				container.addElement(fxLinesUnsigned);
			}

			if (!fxLines.isEmpty()) {
				container.addElement(new P().addElement(new B().addElement(MessageFormat
						.format(Localization.getGTPString(language,
								"message.submitmultiple.client.ok"), args))));
				container.addElement(fxLines);
			}

			// This point is reached only when every file was processed; the list holds the saved
			// files in submission order.
			data.getTemplateInfo().setTemp("__interface_data_source",
					registeredFiles);

		} catch (TreasuryBusinessException e) {
			// After a TreasuryBusinessException the method falls through, saves the audit context
			// and returns the container built so far with the error message added.
			Audit.audit(data, "E");
			language = ((GTPUser) data.getUser()).getLanguage();
			// The localized business errors become the single argument of the technical-error
			// message.
			String[] args = new String[] { e.getLocalizedErrors(language) };
			container.addElement(new GTPMessage(language, "TREASURY_TECHNICAL_ERROR", args));
		} catch (final Exception exception) {
			Audit.audit(data, "E");
			// Any other exception returns a generic error fragment and skips saveContext.
			return new GTPException(exception).toECS(language, "");
		}
		// saveContext runs only after full success or after a TreasuryBusinessException; each
		// early return above skips it.
		Audit.saveContext(data);
		return container;
	}

	private void updateAcceptFileFromFTData(FundTransferFile theFile, FTDataBean ftData) {

		
        // Each non-empty deal number, and the rec id, becomes a new string field on the product
        // data under its column name; empty or null values add nothing.
        if (StringUtils.isNotEmpty(ftData.getFx_deal_no())) {
            StringField fx_deal_no_field = (StringField) BulkFieldFactory.newAdditionalField("string");
            fx_deal_no_field.setName(FX_DEAL_NO);
            fx_deal_no_field.setValue(ftData.getFx_deal_no());
            theFile.getProduct().getObjectData().addField(fx_deal_no_field.getName(), fx_deal_no_field);
        }

        if (StringUtils.isNotEmpty(ftData.getXfer_deal_no())) {
            StringField xfer_deal_no_field = (StringField) BulkFieldFactory.newAdditionalField("string");
            xfer_deal_no_field.setName(XFER_DEAL_NO);
            xfer_deal_no_field.setValue(ftData.getXfer_deal_no());
            theFile.getProduct().getObjectData().addField(xfer_deal_no_field.getName(), xfer_deal_no_field);
        }
        
        if (StringUtils.isNotEmpty(ftData.getPayment_deal_no())) {
            StringField payment_deal_no_field = (StringField) BulkFieldFactory.newAdditionalField("string");
            payment_deal_no_field.setName(PAYMENT_DEAL_NO);
            payment_deal_no_field.setValue(ftData.getPayment_deal_no());
            theFile.getProduct().getObjectData().addField(payment_deal_no_field.getName(), payment_deal_no_field);
        }
		
		if (StringUtils.isNotEmpty(ftData.getRecId())){
			StringField rec_id_field = (StringField) BulkFieldFactory.newAdditionalField("string");
			rec_id_field.setName(REC_ID);
			rec_id_field.setValue(ftData.getRecId());
			theFile.getProduct().getObjectData().addField(rec_id_field.getName(), rec_id_field);
		}
		// bo_ref_id is copied as is, while an empty bo_tnx_id falls back to 0.
		theFile.getBo_ref_id().setValue(ftData.getBoRefId());

		if (StringUtils.isNotEmpty(ftData.getBoTnxId())) {
			theFile.getFundTransfer().getBo_tnx_id()
					.setValue(ftData.getBoTnxId());
		} else {
			theFile.getFundTransfer().getBo_tnx_id()
					.setValue(ZERO);
		}

		// trade_id is attached to the transaction product rather than the product, owned by it and
		// marked transaction-only.
		if (StringUtils.isNotEmpty(ftData.getTradeId())) {
			final BulkField flag = BulkFieldFactory
					.newAdditionalField("string");
			flag.setName(TRADE_ID);
			flag.setTransactionOnly(true);
			flag.setOwner(theFile.getTransactionProduct());
			((StringField) flag).setValue(ftData.getTradeId());
			theFile.getTransactionProduct().getObjectData()
					.addField(TRADE_ID, flag);
		}
	}

}
