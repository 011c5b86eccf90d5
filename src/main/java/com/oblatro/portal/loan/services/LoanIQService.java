/*
 * Implements the loan service on top of a back-office loan system, reached through a generated
 * Axis2 SOAP stub. The write operations (drawdown, increase, principal payment, repricing,
 * document upload and event status) build a request document from portal loan, bulk or email
 * files, send it through the one lazily built client, and copy the returned transaction id, alias
 * and mapped status back onto the portal file. The read operations build an XQuery call string
 * whose quoted arguments are escaped by replaceSpecialChars and send it through runQuery, which
 * URL-encodes the query, runs it and returns the decoded text. Service faults become
 * GTPBusinessValidationException carrying the joined fault messages. In the create-loan methods,
 * connection errors and retry-candidate faults instead mark the file for retry and return
 * normally.
 */
package com.oblatro.portal.loan.services;

import com.oblatro.liq.ws.api.AttachmentType;
import com.oblatro.liq.ws.api.CreateDocumentAsReturnValueType;
import com.oblatro.liq.ws.api.CreateLoanConversionFromType;
import com.oblatro.liq.ws.api.CreateLoanConversionInterestPaymentType;
import com.oblatro.liq.ws.api.CreateLoanConversionToType;
import com.oblatro.liq.ws.api.CreateLoanDrawdownType;
import com.oblatro.liq.ws.api.CreateLoanIncreaseType;
import com.oblatro.liq.ws.api.CreateLoanPrincipalPaymentType;
import com.oblatro.liq.ws.api.CreateLoanRepricingType;
import com.oblatro.liq.ws.api.ExecuteAboutDocument;
import com.oblatro.liq.ws.api.ExecuteAboutResponseDocument;
import com.oblatro.liq.ws.api.ExecuteCreateLoanDrawdownDocument;
import com.oblatro.liq.ws.api.ExecuteCreateLoanDrawdownResponseDocument;
import com.oblatro.liq.ws.api.ExecuteCreateLoanIncreaseDocument;
import com.oblatro.liq.ws.api.ExecuteCreateLoanIncreaseResponseDocument;
import com.oblatro.liq.ws.api.ExecuteCreateLoanPrincipalPaymentDocument;
import com.oblatro.liq.ws.api.ExecuteCreateLoanPrincipalPaymentResponseDocument;
import com.oblatro.liq.ws.api.ExecuteCreateLoanRepricingDocument;
import com.oblatro.liq.ws.api.ExecuteCreateLoanRepricingResponseDocument;
import com.oblatro.liq.ws.api.ExecuteExtractEVODocument;
import com.oblatro.liq.ws.api.ExecuteExtractEVOResponseDocument;
import com.oblatro.liq.ws.api.ExecuteRunXQueryDocument;
import com.oblatro.liq.ws.api.ExecuteRunXQueryResponseDocument;
import com.oblatro.liq.ws.api.ExecuteUpdateDocumentDocument1;
import com.oblatro.liq.ws.api.ExecuteUpdateDocumentResponseDocument;
import com.oblatro.liq.ws.api.ExecuteUpdateEVODocument;
import com.oblatro.liq.ws.api.ExecuteUpdateEVOResponseDocument;
import com.oblatro.liq.ws.api.ExtractEVOType;
import com.oblatro.liq.ws.api.LiqAPIWSServiceStub;
import com.oblatro.liq.ws.api.LiqApiFault;
import com.oblatro.liq.ws.api.LoanRepricingAsReturnValueType;
import com.oblatro.liq.ws.api.MessagesType;
import com.oblatro.liq.ws.api.OutstandingAsReturnValueType;
import com.oblatro.liq.ws.api.OutstandingPreferredRemittanceInstructionType;
import com.oblatro.liq.ws.api.OutstandingTransactionAsReturnValueType;
import com.oblatro.liq.ws.api.RunXQueryType;
import com.oblatro.liq.ws.api.UpdateDocumentType;
import com.oblatro.liq.ws.api.UpdateEVOType;
import com.oblatro.liq.ws.api.VersionType;
import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.loan.loaniq.LoanIQAdapter;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.FileSet;
import com.oblatro.portal.product.ln.common.Loan;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.ln.common.MasterLoanFile;
import com.oblatro.portal.product.ln.common.PrepaymentCalculatorFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.transport.http.HttpTransportProperties;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Loan service backed by the LoanIQ web service API.
 * 
 */
public class LoanIQService extends TurbineBaseService implements LoanService {

	private static final Logger LOG = LoggerFactory.getLogger(LoanIQService.class);
	/**
	 * Field-name prefixes for the bulk's object data. fillInterestPaymentForRepricing appends a
	 * loan alias with its spaces turned into underscores, so alias "LN 7" is looked up as
	 * interestDueAmt_LN_7 and cycleStartDate_LN_7.
	 */
	private static final String INTEREST_DUE_LITERAL_PREFIX = "interestDueAmt_";
	private static final String CYC_START_DATE_LITERAL_PREFIX = "cycleStartDate_";
	/**
	 * LOAN_SPOT_FX_RATE is compared, ignoring case, with these two values. A match on "Y" sets the
	 * spot-rate flag and a match on "N" sets the facility-rate flag. In both cases the flag is
	 * given the value "Y". Any other setting sets neither flag.
	 */
	private static final String FX_RATE_INDICATOR = "Y";
	private static final String FX_FACILITY_RATE_INDICATOR = "N";
	/**
	 * Prefix of every event comment sent to the back office. The portal reference number follows
	 * it, and FX_RATE_COMMENT plus the rate is added for cross-currency loans.
	 */
	private static final String TRANSACTION_COMMENT = "Loan Portal transaction Reference number: ";
	private static final String FX_RATE_COMMENT = ", Spot Rate used in Portal for limit validation: ";

	/**
	 * Axis2 configuration file and repository. They are resolved once in the constructor and used
	 * only when getClient builds the stub.
	 */
	private final URL axisConfig;
	private final URL axisRepo;

	/**
	 * Shared stub. It stays null until the first getClient call and is set back to null if
	 * building it fails, so the next call tries again. Every operation on this instance reuses it,
	 * and access goes through the synchronized getClient.
	 */
	private LiqAPIWSServiceStub client = null;

	/**
	 * Default constructor
	 * 
	 * @throws IOException
	 */
	public LoanIQService() throws IOException {
		super();
		// Only classpath resources are located here; no connection is made until the first service
		// call.
		axisConfig = PortalResources.getResource("/axis/axis2-loaniq.xml");
		axisRepo = PortalResources.getResource("/axis");
	}

	/**
	 * Adds attachments to an existing back-office document. Each array in attachedFileLocations
	 * must hold the file name, location and description at indexes 0 to 2; an empty list sends a
	 * request with no attachments. A connection error becomes GTPException and a service fault
	 * becomes GTPBusinessValidationException. Unlike the create-loan methods, nothing is queued
	 * for retry here.
	 */
	@Override
	public void createDocument(final SecureEmailFile docTrackFile, final List<String[]> attachedFileLocations)
			throws GTPException {

		UpdateDocumentType docType;
		final ExecuteUpdateDocumentDocument1 request = ExecuteUpdateDocumentDocument1.Factory.newInstance();
		docType = request.addNewExecuteUpdateDocument().addNewUpdateDocument();
		ExecuteUpdateDocumentResponseDocument response;
		try {
			for (final String[] files : attachedFileLocations) {
				final AttachmentType attachment = docType.addNewAttachment();
				attachment.setFileName(files[0]);
				attachment.setFileLocation(files[1]);
				attachment.setDescription(files[2]);
				attachment.setVersion(VersionType.X_1_0);
			}
			// The secure email's document tracking id selects which back-office document receives
			// the attachments.
			docType.setDocumentId(docTrackFile.getSecureEmail().getDoc_track_id());
			docType.setVersion(VersionType.X_1_0);
			LOG.info("Uploading documents in back office");
			if(LOG.isDebugEnabled()) {
				LOG.debug("Error occured", request);
			}
			// The first call on this instance also builds the client, which can throw GTPException
			// for bad configuration.
			response = getClient().executeUpdateDocument(request);
			if(LOG.isDebugEnabled()) {
				LOG.debug("Error occured", response);
			}
			LOG.info("Processing LoanIQ response after uploading document");
			// Only the returned document RID is used, and only for logging; nothing is written
			// back to docTrackFile.
			final CreateDocumentAsReturnValueType resp = response.getExecuteUpdateDocumentResponse()
					.getUpdateDocumentResponse().getCreateDocumentAsReturnValue();
			LOG.info("attachments for doc_id:" + resp.getDocumentRID() + " is uploaded successfully.");
		} catch (final RemoteException e) {
			LOG.error(e.getMessage());
			throw new GTPException(e);
		} catch (final LiqApiFault e) {
			LOG.error("Error occured", e.getFaultMessage());
			final String[] errorMsgArguments = prepareLiqApiFaultMessage(e);
			throw new GTPBusinessValidationException("LOANIQ_BUSINESS_VALIDATION_ERROR  - " + e.getFaultMessage(),
					"LOANIQ_BUSINESS_VALIDATION_ERROR", errorMsgArguments, e);
		}
	}

	/**
	 * Sends a new loan drawdown built from the loan's facility, borrower, currency, dates, pricing
	 * and amount. On success the loan gets the back-office transaction id, alias and mapped
	 * status. A connection error marks the file for retry and returns normally. A service fault
	 * throws GTPBusinessValidationException unless LoanUtils.isRetryCand accepts its messages, in
	 * which case the file is also marked for retry. Any other failure, such as a missing response
	 * element, is wrapped in GTPException.
	 */
	@Override
	public void createLoanDrawdown(final LoanFile loanFile) throws GTPException {
		final ExecuteCreateLoanDrawdownDocument request = ExecuteCreateLoanDrawdownDocument.Factory.newInstance();
		final CreateLoanDrawdownType drawdown = request.addNewExecuteCreateLoanDrawdown().addNewCreateLoanDrawdown();

		drawdown.setVersion(VersionType.X_1_0);
		drawdown.setFacilityControlNumber(loanFile.getLoan().getFcn().getValue());
		// The portal borrower reference is mapped to the back-office customer reference for
		// product type "LN" before it is sent.
		final String boBorrowerReference = BOReferenceBrokerService.getBOTypeCustRef(loanFile.getLoan()
				.getBorrower_reference().getStringValue(), "LN");
		drawdown.setBorrowerExternalID(boBorrowerReference);
		drawdown.setCurrency(loanFile.getLoan().getCur_code().getValue());
		drawdown.setEffectiveDate(LoanIQAdapter.formatDate(loanFile.getLoan().getEffective_date()));
		// Optional fields (maturity date, repricing frequency, repricing date) are only set when
		// present, so absent values leave the element out of the request instead of sending an
		// empty one.
		if (!loanFile.getLoan().getLn_maturity_date().isNull()) {
			drawdown.setMaturityDate(LoanIQAdapter.formatDate(loanFile.getLoan().getLn_maturity_date()));
		}
		drawdown.setPricingOption(loanFile.getLoan().getPricing_option().getValue());
		final String repricingFrequency = loanFile.getLoan().getRepricing_frequency().getValue();
		if (StringUtils.isNotBlank(repricingFrequency)) {
			drawdown.setRepricingFrequency(repricingFrequency);
		}
		if (!loanFile.getLoan().getRepricing_date().isNull()) {
			drawdown.setRepricingDate(LoanIQAdapter.formatDate(loanFile.getLoan().getRepricing_date()));
		}
		drawdown.setMatchFundedIndicator(loanFile.getLoan().getMatch_funding().getValue());
		drawdown.setRequestedAmount(loanFile.getLoan().getLn_amt().getValue());
		drawdown.setRiskType(loanFile.getLoan().getRisk_type().getStringValue());

		// Configured status for the ordinary case; it is only used by the same-currency branch
		// below.
		String liqStatus = Turbine.getConfiguration().getString("loanIQ.loan.drawdown.status");

		// Cross-currency case: the facility and loan currencies differ (ignoring case) and a
		// conversion rate was captured. For example, a USD facility with a EUR loan at rate 1.08
		// gets the FX status constant, a rate flag and a comment ending ", Spot Rate used in
		// Portal for limit validation: 1.08". Equal currencies, or no rate, fall to the configured
		// status and a plain comment.
		if (!loanFile.getLoan().getFac_cur_code().getValue()
				.equalsIgnoreCase(loanFile.getLoan().getCur_code().getValue())
				&& !loanFile.getLoan().getFx_conversion_rate().isNull()) {

			drawdown.setStatusCode(DefaultResourceProvider.LOANIQ_LOAN_DRAWDOWN_FX_TRANSACTION_STATUS);
			if (DefaultResourceProvider.LOAN_SPOT_FX_RATE.equalsIgnoreCase(FX_RATE_INDICATOR)) {
				drawdown.setUseSpotCcyFxRate(FX_RATE_INDICATOR);
			} else if (DefaultResourceProvider.LOAN_SPOT_FX_RATE.equalsIgnoreCase(FX_FACILITY_RATE_INDICATOR)) {
				drawdown.setUseFacilityCcyFxRate(FX_RATE_INDICATOR);
			}
			drawdown.setEventComment(TRANSACTION_COMMENT + loanFile.getLoan().getRef_id().getStringValue()
					+ FX_RATE_COMMENT + loanFile.getLoan().getFx_conversion_rate().getStringValue());
		} else {
			drawdown.setEventComment(TRANSACTION_COMMENT + loanFile.getLoan().getRef_id().getStringValue());
			drawdown.setStatusCode(liqStatus);
		}
		// A preferred remittance instruction is sent only when the loan has a description for it.
		if (!loanFile.getLoan().getRem_inst_description().isNull()) {
			final OutstandingPreferredRemittanceInstructionType[] array = new OutstandingPreferredRemittanceInstructionType[1];
			final OutstandingPreferredRemittanceInstructionType rI = drawdown
					.addNewOutstandingPreferredRemittanceInstruction();
			rI.setVersion(VersionType.X_1_0);
			// The instruction reuses the borrower id already set on the drawdown, so that setter
			// must run before this block.
			rI.setCustomerExternalId(drawdown.getBorrowerExternalID());
			rI.setLocationCode(loanFile.getLoan().getRem_inst_location_code().getStringValue());
			rI.setRemittanceInstructionDescription(loanFile.getLoan().getRem_inst_description().getStringValue());
			rI.setServicingGroupAlias(loanFile.getLoan().getRem_inst_servicing_group_alias().getStringValue());
			array[0] = rI;
			drawdown.setOutstandingPreferredRemittanceInstructionArray(array);
		}
		try {
			if(LOG.isDebugEnabled()) {
				LOG.debug("Error occured", request);
			}
			final ExecuteCreateLoanDrawdownResponseDocument response = getClient().executeCreateLoanDrawdown(request);
			if(LOG.isDebugEnabled()) {
				LOG.debug("Error occured", response);
			}
			LOG.info("Processing response from LoanIQ after loan creation");
			final OutstandingAsReturnValueType result = response.getExecuteCreateLoanDrawdownResponse()
					.getCreateLoanDrawdownResponse().getOutstandingAsReturnValue();
			// Success path: the transaction id becomes bo_tnx_id, the alias becomes bo_ref_id, and
			// the back-office status code is translated by LoanIQAdapter.getStatus.
			loanFile.getLoan().getBo_tnx_id().setValue(result.getTransactionId());
			loanFile.getLoan().getBo_ref_id().setValue(result.getAlias());
			loanFile.getLoan().setProd_stat_code(LoanIQAdapter.getStatus(result.getStatus()));
		} catch (final RemoteException e) {
			LOG.error(e.getMessage());
			// No exception reaches the caller here; the file is only marked for a later retry.
			LoanUtils.updateRetryTransaction(loanFile);
		} catch (final LiqApiFault e) {
			LOG.error("Error occured", e.getFaultMessage());
			final String[] errorMsgArguments = prepareLiqApiFaultMessage(e);
			// The decision uses the joined fault messages from prepareLiqApiFaultMessage. Only
			// non-retryable faults surface to the caller as validation errors.
			if (!LoanUtils.isRetryCand(errorMsgArguments)) {
				throw new GTPBusinessValidationException("LOANIQ_BUSINESS_VALIDATION_ERROR  - " + e.getFaultMessage(),
						"LOANIQ_BUSINESS_VALIDATION_ERROR", errorMsgArguments, e);
			} else {
				LoanUtils.updateRetryTransaction(loanFile);
			}
		} catch (final Exception e) {
			LOG.error(e.getMessage());
			throw new GTPException(e);
		}
	}

	/**
	 * Raises the amount of an existing loan, identified by the file-level bo_ref_id, with the
	 * amendment date as the effective date. The event comment starts with the file's free-format
	 * text and a space. Cross-currency loans get the rate appended and a separately configured FX
	 * status. Only connection errors and service faults are handled; other runtime exceptions
	 * propagate unwrapped.
	 */
	@Override
	public void createLoanIncrease(final LoanFile loanFile) throws GTPException {
		final ExecuteCreateLoanIncreaseDocument request = ExecuteCreateLoanIncreaseDocument.Factory.newInstance();
		final CreateLoanIncreaseType increase = request.addNewExecuteCreateLoanIncrease().addNewCreateLoanIncrease();
		increase.setEffectiveDate(LoanIQAdapter.formatDate(loanFile.getLoan().getAmd_date()));
		increase.setLoanAlias(loanFile.getBo_ref_id().getValue());
		increase.setRequestedAmount(loanFile.getLoan().getTnx_amt().getValue());
		increase.setEventComment(loanFile.getFree_format_text().getText().getStringValue() + " "
				+ TRANSACTION_COMMENT + loanFile.getLoan().getRef_id().getStringValue());

		if (!loanFile.getLoan().getFac_cur_code().getValue()
				.equalsIgnoreCase(loanFile.getLoan().getCur_code().getValue())
				&& !loanFile.getLoan().getFx_conversion_rate().isNull()) {
			// Replaces the comment set just above so that the FX rate is appended; the status key
			// is chosen in the same branch.
			increase.setEventComment(loanFile.getFree_format_text().getText().getStringValue() + " "
					+ TRANSACTION_COMMENT + loanFile.getLoan().getRef_id().getStringValue() + FX_RATE_COMMENT
					+ loanFile.getLoan().getFx_conversion_rate().getStringValue());
			increase.setStatusCode(Turbine.getConfiguration().getString("loanIQ.loan.increase.fx_transaction.status"));
		} else {
			increase.setStatusCode(Turbine.getConfiguration().getString("loanIQ.loan.increase.status"));
		}
		increase.setMatchFundedIndicator(loanFile.getLoan().getMatch_funding().getValue());
		try {
			LOG.info("increasing loan " + loanFile.getRef_id() + " in backoffice");
			if(LOG.isDebugEnabled()) {
				LOG.debug("Error occured", request);
			}
			final ExecuteCreateLoanIncreaseResponseDocument response = getClient().executeCreateLoanIncrease(request);
			if(LOG.isDebugEnabled()) {
				LOG.debug("Error occured", response);
			}
			LOG.info("Processing LoanIQ response after loan increase");
			final OutstandingTransactionAsReturnValueType result = response.getExecuteCreateLoanIncreaseResponse()
					.getCreateLoanIncreaseResponse().getOutstandingTransactionAsReturnValue();
			// This response type exposes the id through getId rather than getTransactionId as in
			// the drawdown response.
			loanFile.getLoan().getBo_tnx_id().setValue(result.getId());
			loanFile.getLoan().getBo_ref_id().setValue(result.getAlias());
			loanFile.getLoan().setProd_stat_code(LoanIQAdapter.getStatus(result.getStatus()));
		} catch (final RemoteException e) {
			LOG.error(e.getMessage());
			LoanUtils.updateRetryTransaction(loanFile);
		} catch (final LiqApiFault e) {
			LOG.error("Error occured", e.getFaultMessage());
			final String[] errorMsgArguments = prepareLiqApiFaultMessage(e);
			if (!LoanUtils.isRetryCand(errorMsgArguments)) {
				throw new GTPBusinessValidationException("LOANIQ_BUSINESS_VALIDATION_ERROR  - " + e.getFaultMessage(),
						"LOANIQ_BUSINESS_VALIDATION_ERROR", errorMsgArguments, e);
			} else {
				LoanUtils.updateRetryTransaction(loanFile);
			}
		}
	}

	/**
	 * Sends a principal payment of tnx_amt against the loan's back-office alias, using the loan's
	 * maturity date as the effective date. There is no cross-currency branch: the configured
	 * status is always used. Error handling follows the same retry rules as createLoanIncrease.
	 */
	@Override
	public void createLoanPayment(final LoanFile loanFile) throws GTPException {
		final ExecuteCreateLoanPrincipalPaymentDocument request = ExecuteCreateLoanPrincipalPaymentDocument.Factory
				.newInstance();
		final CreateLoanPrincipalPaymentType payment = request.addNewExecuteCreateLoanPrincipalPayment()
				.addNewCreateLoanPrincipalPayment();
		// The payment takes effect on the loan's maturity date, not on a separately captured
		// payment date.
		payment.setEffectiveDate(LoanIQAdapter.formatDate(loanFile.getLoan().getMaturity_date()));
		payment.setLoanAlias(loanFile.getLoan().getBo_ref_id().getValue());
		payment.setRequestedAmount(loanFile.getLoan().getTnx_amt().getValue());
		final String liqStatus = Turbine.getConfiguration().getString("loanIQ.loan.payment.status");
		payment.setStatusCode(liqStatus);
		payment.setEventComment(TRANSACTION_COMMENT + loanFile.getLoan().getRef_id().getStringValue());
		try {
			LOG.info("paying loan " + loanFile.getRef_id() + " in backoffice");
			if(LOG.isDebugEnabled()) {
				LOG.debug("Error occured", request);
			}
			final ExecuteCreateLoanPrincipalPaymentResponseDocument response = getClient()
					.executeCreateLoanPrincipalPayment(request);
			if(LOG.isDebugEnabled()) {
				LOG.debug("Error occured", response);
			}
			LOG.info("Processing LoanIQ response after loan payment");
			final OutstandingTransactionAsReturnValueType result = response.getExecuteCreateLoanPrincipalPaymentResponse()
					.getCreateLoanPrincipalPaymentResponse().getOutstandingTransactionAsReturnValue();
			loanFile.getLoan().getBo_tnx_id().setValue(result.getId());
			loanFile.getLoan().getBo_ref_id().setValue(result.getAlias());
			loanFile.getLoan().setProd_stat_code(LoanIQAdapter.getStatus(result.getStatus()));
		} catch (final RemoteException e) {
			LOG.error(e.getMessage());
			LoanUtils.updateRetryTransaction(loanFile);
		} catch (final LiqApiFault e) {
			LOG.error("Error occured", e.getFaultMessage());
			final String[] errorMsgArguments = prepareLiqApiFaultMessage(e);
			if (!LoanUtils.isRetryCand(errorMsgArguments)) {
				throw new GTPBusinessValidationException("LOANIQ_BUSINESS_VALIDATION_ERROR  - " + e.getFaultMessage(),
						"LOANIQ_BUSINESS_VALIDATION_ERROR", errorMsgArguments, e);
			} else {
				LoanUtils.updateRetryTransaction(loanFile);
			}
		}
	}

	/**
	 * Sends one repricing request for a whole bulk. Each loan file in the bulk becomes a
	 * conversion-to entry, each distinct cross-referenced master loan a conversion-from entry,
	 * and, if the bulk asks for it, interest payments follow per cycle. The returned transaction
	 * id is written to the bulk (as both tnx and ref id) and to every loan, and the status to the
	 * bulk. On a non-retryable fault, master-loan repricing status is updated with "N" before the
	 * validation error is thrown.
	 */
	@Override
	public void createLoanRepricing(final BulkFile bulkFile) throws GTPException {
		try {
			// Every product file is cast to LoanFile below, so a file of another type ends in the
			// generic catch as GTPException.
			final FileSet<TransactionProductFile> loanProduductFiles = bulkFile.getProduct_file_set(true);
			boolean isFxtransaction = false;
			final ExecuteCreateLoanRepricingDocument request = ExecuteCreateLoanRepricingDocument.Factory.newInstance();
			final CreateLoanRepricingType reprice = request.addNewExecuteCreateLoanRepricing().addNewCreateLoanRepricing();
			reprice.setVersion(VersionType.X_1_0);

			final String bulkComment = ", Loan Portal bulk Reference number: "
					+ bulkFile.getBulk().getRef_id().getStringValue();
			// The net-settlement indicator is only sent when it is "Y"; any other value leaves the
			// element out.
			if (bulkFile.getBulk().getBorrower_settlement_ind() != null) {
				final String borrowerSettlementInd = bulkFile.getBulk().getBorrower_settlement_ind()
						.getValue();
				if ("Y".equals(borrowerSettlementInd)) {
					reprice.setSettleBorrowerNetIndicator(bulkFile.getBulk().getBorrower_settlement_ind().getValue());
				}
			}
			if (bulkFile.getBulk().getAdjust_payment_options() != null) {
				reprice.setPrincipalPaymentIndicator(bulkFile.getBulk().getAdjust_payment_options().getValue());
			}
			// Configured non-FX status. Whether it is used is only known after the loop has seen
			// every loan.
			final String liqStatus = Turbine.getConfiguration().getString("loanIQ.loan.repricing.status");
			for (final TransactionProductFile loanProductFile : loanProduductFiles) {
				final LoanFile loanFile = (LoanFile) loanProductFile;
				final Loan loan = loanFile.getLoan();

				// Set again for every loan, so the effective date of the last loan in the set is
				// the one sent. With loans dated the 1st and the 15th, in that order, the request
				// carries the 15th.
				reprice.setEffectiveDate(LoanIQAdapter.formatDate(loan.getEffective_date()));

				final CreateLoanConversionToType convertionTo = reprice.addNewCreateLoanConversionTo();
				convertionTo.setVersion(VersionType.X_1_0);
				convertionTo.setEventComment(TRANSACTION_COMMENT + loanFile.getLoan().getRef_id().getStringValue()
						+ bulkComment);
				// Tested per loan; a single cross-currency loan switches the whole request to the
				// FX status after the loop, while the rate flag and the extended comment apply
				// only to that loan's entry.
				if (!loanFile.getLoan().getFac_cur_code().getValue()
						.equalsIgnoreCase(loanFile.getLoan().getCur_code().getValue())
						&& !loanFile.getLoan().getFx_conversion_rate().isNull()) {
					isFxtransaction = true;
					setFXRateForRepricing(convertionTo);
					convertionTo.setEventComment(TRANSACTION_COMMENT + loanFile.getLoan().getRef_id().getStringValue()
							+ bulkComment + FX_RATE_COMMENT
							+ loanFile.getLoan().getFx_conversion_rate().getStringValue());
				}
				convertionTo.setFacilityControlNumber(loan.getFcn().getValue());
				final String boBorrowerReference = BOReferenceBrokerService.getBOTypeCustRef(loan
						.getBorrower_reference().getStringValue(), "LN");
				convertionTo.setBorrowerExternalID(boBorrowerReference);
				if (!loan.getLn_maturity_date().isNull()) {
					convertionTo.setMaturityDate(LoanIQAdapter.formatDate(loan.getLn_maturity_date()));
				}
				convertionTo.setPricingOption(loan.getPricing_option().getValue());
				final String repricingFrequency = loan.getRepricing_frequency().getValue();
				if (StringUtils.isNotBlank(repricingFrequency)) {
					convertionTo.setRepricingFrequency(repricingFrequency);
				}
				// The alias is sent only for loans that already have a back-office reference.
				if (StringUtils.isNotBlank(loan.getBo_ref_id().getValue())) {
					convertionTo.setAlias(loan.getBo_ref_id().getValue());
				}
				if (!loan.getRepricing_date().isNull()) {
					convertionTo.setRepricingDate(LoanIQAdapter.formatDate(loan.getRepricing_date()));
				}
				convertionTo.setMatchFundedIndicator(loan.getMatch_funding().getValue());
				convertionTo.setRequestedAmount(loan.getLn_amt().getValue());
				convertionTo.setRiskType(loan.getRisk_type().getStringValue());
			}
			if (isFxtransaction) {
				reprice.setStatusCode(DefaultResourceProvider.LOANIQ_LOAN_REPRICING_FX_TRANSACTION_STATUS);
			} else {
				reprice.setStatusCode(liqStatus);
			}
			// Conversion-from entries must exist before the interest step, because
			// fillInterestPaymentForRepricing reads their aliases from the request.
			fillConversionFromLoans(bulkFile, reprice);
			if (bulkFile.getBulk().getInterest_payment() != null && "Y".equals(bulkFile.getBulk().getInterest_payment().getValue())) {
				fillInterestPaymentForRepricing(bulkFile, reprice);
			}
			if(LOG.isDebugEnabled()) {
				LOG.debug("Error occured", request);
			}
			final ExecuteCreateLoanRepricingResponseDocument response = getClient().executeCreateLoanRepricing(request);
			if(LOG.isDebugEnabled()) {
				LOG.debug("Error occured", response);
			}
			final LoanRepricingAsReturnValueType result = response.getExecuteCreateLoanRepricingResponse()
					.getCreateLoanRepricingResponse().getLoanRepricingAsReturnValue();
			// The same transaction id is stored as both the bulk's transaction id and its
			// back-office reference.
			bulkFile.getBo_tnx_id().setValue(result.getTransactionId());
			bulkFile.getBo_ref_id().setValue(result.getTransactionId());
			for (final TransactionProductFile loanProductFile : loanProduductFiles) {
				final LoanFile loanFile = (LoanFile) loanProductFile;
				loanFile.getLoan().getBo_tnx_id().setValue(result.getTransactionId());
			}
			bulkFile.setProd_stat_code(LoanIQAdapter.getStatus(result.getStatusCode()));
		} catch (final RemoteException e) {
			LOG.error(e.getMessage());
			LoanUtils.updateRetryTransaction(bulkFile);
		} catch (final LiqApiFault e) {
			LOG.error("Error occured", e.getFaultMessage());
			final String[] errorMsgArguments = prepareLiqApiFaultMessage(e);
			if (!LoanUtils.isRetryCand(errorMsgArguments)) {
				final String tnxTypeCode = bulkFile.getTnx_type_code().getValue();
				// Runs only for non-retryable faults; the retry path leaves the master loans'
				// repricing status as it was.
				LoanUtils.updateRepricingStatusForMasterLoans(bulkFile, tnxTypeCode, "N");
				throw new GTPBusinessValidationException("LOANIQ_BUSINESS_VALIDATION_ERROR  - " + e.getFaultMessage(),
						"LOANIQ_BUSINESS_VALIDATION_ERROR", errorMsgArguments, e);
			} else {
				LoanUtils.updateRetryTransaction(bulkFile);
			}
		} catch (final Exception e) {
			LOG.error(e.getMessage());
			throw new GTPException(e);
		}
	}

	/**
	 * Tells LoanIQ which FX rate (spot or facility) to use for the converted loan.
	 * 
	 * @param convertionTo
	 */
	public void setFXRateForRepricing(final CreateLoanConversionToType convertionTo) {
		// Same rule as in the drawdown: a "Y" setting sets the spot-rate flag, an "N" setting sets
		// the facility-rate flag, both with value "Y", and any other value sets neither.
		if (DefaultResourceProvider.LOAN_SPOT_FX_RATE.equalsIgnoreCase(FX_RATE_INDICATOR)) {
			convertionTo.setUseSpotCcyFxRate(FX_RATE_INDICATOR);
		} else if (DefaultResourceProvider.LOAN_SPOT_FX_RATE.equalsIgnoreCase(FX_FACILITY_RATE_INDICATOR)) {
			convertionTo.setUseFacilityCcyFxRate(FX_RATE_INDICATOR);
		}
	}

	/**
	 * Repricing for a single loan: one conversion-to entry built from the loan, with the fixed
	 * rate from getFxRateForRepricing and the configured status. It has no FX branch and no event
	 * comment. Conversion-from entries come from every cross reference, without the duplicate
	 * check of the bulk variant. On success only bo_tnx_id and the status are updated, not
	 * bo_ref_id.
	 */
	@Override
	public void createLoanRepricing(final LoanFile loanFile) throws GTPException {
		final ExecuteCreateLoanRepricingDocument request = ExecuteCreateLoanRepricingDocument.Factory.newInstance();
		final CreateLoanRepricingType reprice = request.addNewExecuteCreateLoanRepricing().addNewCreateLoanRepricing();
		reprice.setVersion(VersionType.X_1_0);
		reprice.setEffectiveDate(LoanIQAdapter.formatDate(loanFile.getLoan().getEffective_date()));
		final String liqStatus = Turbine.getConfiguration().getString("loanIQ.loan.repricing.status");
		reprice.setStatusCode(liqStatus);
		final CreateLoanConversionToType convertionTo = reprice.addNewCreateLoanConversionTo();

		convertionTo.setVersion(VersionType.X_1_0);
		// Always 1, taken from getFxRateForRepricing.
		convertionTo.setFxRate(getFxRateForRepricing());
		convertionTo.setFacilityControlNumber(loanFile.getLoan().getFcn().getValue());
		final String boBorrowerReference = BOReferenceBrokerService.getBOTypeCustRef(loanFile.getLoan()
				.getBorrower_reference().getStringValue(), "LN");
		convertionTo.setBorrowerExternalID(boBorrowerReference);
		if (!loanFile.getLoan().getLn_maturity_date().isNull()) {
			convertionTo.setMaturityDate(LoanIQAdapter.formatDate(loanFile.getLoan().getLn_maturity_date()));
		}
		convertionTo.setPricingOption(loanFile.getLoan().getPricing_option().getValue());
		final String repricingFrequency = loanFile.getLoan().getRepricing_frequency().getValue();
		if (StringUtils.isNotBlank(repricingFrequency)) {
			convertionTo.setRepricingFrequency(repricingFrequency);
		}
		if (!loanFile.getLoan().getRepricing_date().isNull()) {
			convertionTo.setRepricingDate(LoanIQAdapter.formatDate(loanFile.getLoan().getRepricing_date()));
		}
		convertionTo.setMatchFundedIndicator(loanFile.getLoan().getMatch_funding().getValue());
		convertionTo.setRequestedAmount(loanFile.getLoan().getLn_amt().getValue());
		convertionTo.setRiskType(loanFile.getLoan().getRisk_type().getStringValue());

		loanFile.getLoan().getRem_inst_description().isNull();

		// Each cross reference adds an entry, so a master loan referenced twice appears twice in
		// the request.
		fillConversionFromLoans(loanFile, reprice);

		try {
			LOG.info("creating new loan " + loanFile.getRef_id() + " in backoffice");
			if(LOG.isDebugEnabled()) {
				LOG.debug("Error occured", request);
			}
			final ExecuteCreateLoanRepricingResponseDocument response = getClient().executeCreateLoanRepricing(request);
			if(LOG.isDebugEnabled()) {
				LOG.debug("Error occured", response);
			}
			LOG.info("Processing LoanIQ response after creating new loan");
			final LoanRepricingAsReturnValueType result = response.getExecuteCreateLoanRepricingResponse()
					.getCreateLoanRepricingResponse().getLoanRepricingAsReturnValue();
			loanFile.getLoan().getBo_tnx_id().setValue(result.getTransactionId());
			loanFile.getLoan().setProd_stat_code(LoanIQAdapter.getStatus(result.getStatusCode()));
		} catch (final RemoteException e) {
			LOG.error(e.getMessage());
			LoanUtils.updateRetryTransaction(loanFile);
		} catch (final LiqApiFault e) {
			LOG.error("Error occured", e.getFaultMessage());
			final String[] errorMsgArguments = prepareLiqApiFaultMessage(e);
			if (!LoanUtils.isRetryCand(errorMsgArguments)) {
				throw new GTPBusinessValidationException("LOANIQ_BUSINESS_VALIDATION_ERROR  - " + e.getFaultMessage(),
						"LOANIQ_BUSINESS_VALIDATION_ERROR", errorMsgArguments, e);
			} else {
				LoanUtils.updateRetryTransaction(loanFile);
			}
		} catch (final Exception e) {
			LOG.error(e.getMessage());
			throw new GTPException(e);
		}
	}

	/**
	 * The id list is inserted between the parentheses exactly as given, so the caller supplies the
	 * complete, already formatted argument text. When HISTORICLOANS_WEBSERVICE_REQUEST_ENABLED is
	 * false, no call is made and the RunXQuery request XML holding the query is returned instead
	 * of a result.
	 */
	@Override
	public String getLoanHistoryByIds(final String loanIdList) throws GTPException{
		final StringBuilder loanHistoryByBorrowerIdQuery = new StringBuilder();
		loanHistoryByBorrowerIdQuery.append("{ getLoanHistoryByIds(");
		loanHistoryByBorrowerIdQuery.append(loanIdList);

		loanHistoryByBorrowerIdQuery.append(") }");
		if(DefaultResourceProvider.HISTORICLOANS_WEBSERVICE_REQUEST_ENABLED){
			LOG.info("Running scripts to get Historical Loans from LoanIQ side for loan ids: "+loanIdList);
			return runQuery(loanHistoryByBorrowerIdQuery.toString());
		}else{
			final StringBuffer result = new StringBuffer();
			result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			result.append("<!DOCTYPE RunXQuery SYSTEM \"RunXQuery.dtd\">\n");
			result.append("<RunXQuery version=\"1.0\" query=\"" + loanHistoryByBorrowerIdQuery + "\"/>");
			LOG.info("xml request to get Historical Loans from LoanIQ side for loan ids: " + loanIdList + "is created\n" + result.toString());
			return result.toString();
		}
	}


	/**
	 * Same two modes as getLoanHistoryByIds: run the query when the flag is on, otherwise return
	 * the request XML. The ids are inserted unescaped.
	 */
	@Override
	public String getRepricingDetailsByIds(final String repriceRIDs) throws GTPException{
		final StringBuilder repriceLoanHistoryByBorrowerIdQuery = new StringBuilder();
		repriceLoanHistoryByBorrowerIdQuery.append("{ getRepricingDetailsByIds(");
		repriceLoanHistoryByBorrowerIdQuery.append(repriceRIDs);

		repriceLoanHistoryByBorrowerIdQuery.append(") }");
		if(DefaultResourceProvider.HISTORICLOANS_WEBSERVICE_REQUEST_ENABLED){
			LOG.info("Running scripts to get Historical Repriced Loan from LoanIQ side for repricing ids: "+repriceRIDs);
			return runQuery(repriceLoanHistoryByBorrowerIdQuery.toString());
		}else{
			final StringBuffer result = new StringBuffer();
			result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			result.append("<!DOCTYPE RunXQuery SYSTEM \"RunXQuery.dtd\">\n");
			result.append("<RunXQuery version=\"1.0\" query=\"" + repriceLoanHistoryByBorrowerIdQuery + "\"/>");
			LOG.info("xml request to get Historical Repriced Loan from LoanIQ side for repricing ids: " + repriceRIDs + "is created\n" + result.toString());
			return result.toString();
		}
	}

	/**
	 * Only builds the RunXQuery request XML for the borrower's loan-id query and never calls the
	 * service. A blank borrower id returns an empty string. The borrower id is escaped and the
	 * third query argument is always an empty string.
	 */
	public String createRequestXmlToLoanIq(final String borrowerId, final String loantype)
			throws GTPException {

		if (StringUtils.isBlank(borrowerId)) {
			LOG.error("As borrowerRID is empty - unable to retrieve Historical Loans");
			return "";
		}
		LOG.info("Creating xml to get Historical Loans from LoanIQ side for borrowerRId: " + borrowerId);

		final String lTypeALL = "ALL";
		loantype.equals(lTypeALL);
		final String borrwer_id = replaceSpecialChars(borrowerId);
		final String query = "{getLoanIdsForBorrower('" + borrwer_id + "','" + escapeQueryValue(loantype) + "' ,'"
				+ "')}";

		final StringBuffer result = new StringBuffer();
		result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		result.append("<!DOCTYPE RunXQuery SYSTEM \"RunXQuery.dtd\">\n");
		result.append("<RunXQuery version=\"1.0\" query=\"" + query + "\"/>");

		return result.toString();
	}

	/**
	 * A blank alias returns an empty string without calling the service; otherwise the escaped
	 * alias is passed to the activity query.
	 */
	@Override
	public String getActualActivityListByLoan(final String loanAlias) throws GTPException {

		if (StringUtils.isBlank(loanAlias)) {
			LOG.error("As LoanAlias/BoRefID is empty - unable to retrieve Loan Actual Activities");
			return "";
		}
		LOG.info("Running scripts to get Actual Activities from LoanIQ side for loanAlias: " + loanAlias);
		final String escapedLoanAlias = replaceSpecialChars(loanAlias);
		final String query = "{getActualActivityByLoan('" + escapedLoanAlias + "')}";
		return runQuery(query);
	}

	/**
	 * Collects every "LN" customer reference of the user, across all map entries, and wraps each
	 * one's unfiltered facility result in a single borrowers element. With no references the
	 * result is "<borrowers></borrowers>". The first failing borrower aborts the whole call after
	 * it is logged.
	 */
	@Override
	public String getAllFacilities(final GTPUser user) throws GTPException {
		final Map<String, Set<String>> references = Utils.getBOTypeCustRefSet(user, "LN",null);
		final StringBuilder xmlResult = new StringBuilder("<borrowers>");
		for (final Set<String> refSet : references.values()) {
			for (final String custRef : refSet) {
				try {
					xmlResult.append(getAllFacilities(custRef, ""));
				} catch (final GTPException gtpx) {
					LOG.error("Error in fetching deals for borrower id " + custRef + ":" + gtpx.getMessage());
					throw gtpx;
				}
			}
		}
		xmlResult.append("</borrowers>");
		return xmlResult.toString();
	}

	/**
	 * The configured bill format picks the query. "txt" runs the text query and applies the
	 * configured text replacements. "pdf" runs the XML query and unescapes XML entities, so &lt;
	 * becomes <. Any other format throws. Unlike most lookups here, a blank bill id throws instead
	 * of returning an empty string.
	 */
	@Override
	public String getBill(final String billId,final String billType) throws GTPException {
		if (StringUtils.isBlank(billId)) {
			LOG.error("billId is blank");
			throw new GTPException("billId is blank for the call of getBillDataByBillRID");
		}
		String query = "";
		if("txt".equals(DefaultResourceProvider.LOAN_BILLS_FORMAT)){
			query = "{getBillDataByBillRID('" + escapeQueryValue(billId) + "')}";
			String rawFormat = "";
			rawFormat = runQuery(query);
			return cleanUpBillTextForExpectedFormat(rawFormat);
		}else if("pdf".equals(DefaultResourceProvider.LOAN_BILLS_FORMAT)){
			query = "{getBillXMLByBillRID('" + escapeQueryValue(billId) + "')}";
			return StringEscapeUtils.unescapeXml(runQuery(query));
		} else{
			LOG.error("LOAN_BILLS_FORMAT is not correct");
			throw new GTPException("LOAN_BILLS_FORMAT is not correct - LOAN_BILLS_FORMAT=" + DefaultResourceProvider.LOAN_BILLS_FORMAT);
		}
	}

	/**
	 * A blank borrower id returns an empty string; otherwise the escaped id is passed to the bills
	 * query.
	 */
	@Override
	public String getBillsListByBorrower(final String borrowerId) throws GTPException{
		if (StringUtils.isBlank(borrowerId)) {
			LOG.warn("can't get Borrower bills, borrowerID is null");
			return "";
		} else {
			LOG.info("getting BillsList for borrowerID: " + borrowerId);
			final String borrower_id = replaceSpecialChars(borrowerId);
			final String query = "{getBillsByBorrower('" + borrower_id + "')}";
			return runQuery(query);
		}
	}


	/**
	 * An empty status selects the unfiltered facility query in getAllFacilities.
	 */
	@Override
	public String getBorrowerFacilities(final String custRef) throws GTPException {
		return getBorrowerFacilities(custRef, "");
	}

	/**
	 * A blank reference still returns a well-formed empty borrowers element. Failures are logged
	 * and rethrown unchanged.
	 */
	@Override
	public String getBorrowerFacilities(final String custRef, final String status) throws GTPException {
		final StringBuilder xmlResult = new StringBuilder("<borrowers>");
		if (StringUtils.isBlank(custRef)) {
			xmlResult.append("</borrowers>");
			return xmlResult.toString();
		}
		try {
			xmlResult.append(getAllFacilities(custRef, status));
		} catch (final GTPException gtpx) {
			LOG.error("Error in fetching deals for borrower id " + custRef + ":" + gtpx.getMessage());
			throw gtpx;
		}
		xmlResult.append("</borrowers>");
		return xmlResult.toString();
	}

	/**
	 * Only null or exactly "" skips the search; a borrower id of spaces is still queried. Either
	 * way the result is wrapped in a borrowers element.
	 */
	@Override
	public String getBorrowerFacilitiesBySearch(final String dealName, final String facilityName, final String currency, final String status,
			final String borrowerId)
					throws GTPException {
		final StringBuilder xmlResult = new StringBuilder("<borrowers>");
		if(borrowerId != null && !"".equals(borrowerId)){
			try {
				xmlResult.append(getFacilityByInquiry(dealName, facilityName, currency, status, borrowerId));
			} catch (final GTPException gtpx) {
				LOG.error("Error in fetching facilities with search" + borrowerId + "," +dealName +","+ facilityName +","+
						currency +"," + status +":" + gtpx.getMessage());
				throw gtpx;
			}
			xmlResult.append("</borrowers>");
			return xmlResult.toString();
		}
		xmlResult.append("</borrowers>");
		return xmlResult.toString();
	}

	/**
	 * Takes the text of the first currentbusinessdate element anywhere in the query result and
	 * parses it. A result without that element fails with a NullPointerException, which is wrapped
	 * in GTPException. GTPException, including its validation subclass, is rethrown as is so it
	 * keeps its type.
	 */
	@Override
	public Date getBusinessDate(final String borrowerId) throws GTPException {
		try {
			final String response = runQuery("{liq.xq.em.xquery.currentBusinessDateByCustomer('"
					+ escapeQueryValue(borrowerId) + "')}");
			final Document xml = XMLUtils.parse(response);
			final Node businessDate = XPathAPI.selectSingleNode(xml, "//currentbusinessdate");
			return LoanIQAdapter.parseDate(businessDate.getTextContent());
		} catch (final GTPException ge) {
			throw ge;
		} catch (final Exception e) {
			throw new GTPException(e);
		}
	}

	/**
	 * runQuery only declares GTPException, so the second catch only ever sees runtime exceptions.
	 */
	@Override
	public String getCalendarEvents() throws GTPException {
		try {
			return runQuery("{liq.xq.em.xquery.calendarDates()}");
		} catch (final GTPException ge) {
			throw ge;
		} catch (final Exception e) {
			throw new GTPException(e);
		}
	}

	/**
	 * A blank borrower id returns an empty string; otherwise the escaped id is passed to the
	 * documents query.
	 */
	@Override
	public String getDocumentListByBorrower(final String borrowerId) throws GTPException {
		if (StringUtils.isBlank(borrowerId)) {
			LOG.warn("can't get DocumentList, borrowerID is null");
			return "";
		} else {
			LOG.info("getting DocumentList for borrowerID: " + borrowerId);
			final String borrwer_id = replaceSpecialChars(borrowerId);
			final String query = "{getDocumentsByBorrower('" + borrwer_id + "')}";
			return runQuery(query);
		}
	}

	/**
	 * Both ids are required: a blank one throws GTPException, whereas getFacility returns an empty
	 * string for missing ids.
	 */
	@Override
	public String getFacilitiesList(final String dealId, final String borrowerId) throws GTPException {
		LOG.info("getting facilities for dealId: " + dealId + " and borrowerId: " + borrowerId);
		if (StringUtils.isBlank(dealId) || StringUtils.isBlank(borrowerId)) {
			LOG.error("can't get facilities, borrowerId or dealId is null");
			throw new GTPException("can't get facilities, borrowerId or dealId is null");
		} else {
			final String borrower_Id = replaceSpecialChars(borrowerId);
			final String query = "{getFaciltiesByDealRIDAndBorrowerRID('" + escapeQueryValue(dealId) + "','" + borrower_Id + "')}";
			return runQuery(query);
		}
	}

	/**
	 * Only null ids are rejected; empty strings are still sent to the query.
	 */
	@Override
	public String getFacility(final String facilityId, final String borrowerId) throws GTPException {
		if (facilityId == null || borrowerId == null) {
			LOG.warn("can't get facility, borrowerID or facilityID are null");
			return "";
		} else {
			LOG.info("getting facilityID " + facilityId + " for borrowerID " + borrowerId);
			String borrower_id = replaceSpecialChars(borrowerId);
			final String query = "{getFacilityDetailsByFacilityRIDandBorrowerRID('" + escapeQueryValue(facilityId) + "','"
					+ borrower_id +"')}";
			return runQuery(query);
		}
	}

	/**
	 * A null borrower id returns an empty string. The filter query text comes from resultQuery.
	 */
	@Override
	public String getFacilityByInquiry(final String dealName, final String facilityName,
			final String currency, final String status, final String borrowerId) throws GTPException {

		if (borrowerId == null) {
			LOG.warn("can't get facilities, borrowerID is null");
			return "";
		}
		LOG.info("getting facilities for borrowerID with other search parameter " + borrowerId);

		final String query = resultQuery(dealName, facilityName, currency, status, borrowerId);

		return runQuery(query);
	}

	/**
	 * Builds the filtered facility query. When both dealName and facilityName are null, borrowerId
	 * is first URL-decoded as UTF-8, so "A%20B" or "A+B" becomes "A B", and then escaped.
	 * Otherwise it is escaped as given. getAllFacilities passes empty strings, not null, so its
	 * borrower id is never decoded. Null deal and facility names become empty arguments.
	 */
	public String resultQuery(final String dealName, final String facilityName, final String currency,
			final String status, final String borrowerId)throws GTPException {
		String borrower_id =null;

		if(dealName== null && facilityName==null){

			try {
				final String borrowerID = URLDecoder.decode(borrowerId, "UTF-8");
				borrower_id = replaceSpecialChars(borrowerID);
			} catch (final UnsupportedEncodingException e) {
				LOG.error("Error while reading the borrowerid, Unsupported Encoding",e);
				throw new GTPException("Exception while encoding the borrowerid", e);
			}
		}
		else{
			borrower_id = replaceSpecialChars(borrowerId);
		}
		final String deal_name = dealName== null ? "" : replaceSpecialChars(dealName);
		final String facility_name = facilityName== null ? "" : replaceSpecialChars(facilityName);
		final String query = "{getFacilitiesByFilters('" + borrower_id + "','" + deal_name + "'," +
				"'" + facility_name + "','" + escapeQueryValue(currency) + "','" + escapeQueryValue(status) + "')}";
		return query;
	}

	/**
	 * A blank facility id returns an empty string. borrowerId must not be null, because
	 * replaceSpecialChars calls methods on it.
	 */
	@Override
	public String getFacilityFeeDetails(final String facilityId, final String borrowerId) throws GTPException {
		if (StringUtils.isBlank(facilityId)) {
			LOG.error("As Facility Id is empty - unable to retrieve Loan Fee Details");
			return "";
		}
		LOG.info("Running scripts to get Facility Fee Details from LoanIQ side for Facility Id: " + facilityId);
		final String borrower_id = replaceSpecialChars(borrowerId);
		final String query = "{getFacilityOngoingFees('" + escapeQueryValue(facilityId) + "','" + borrower_id + "')}";
		return runQuery(query);
	}

	/**
	 * Runs the same query as getFacility, but a blank id throws instead of returning an empty
	 * string.
	 */
	@Override
	public String getFacilitySublimitInformation(final String borrowerId, final String facilityId) throws GTPException {
		LOG.info("getting facilities sublimits for facilityId: " + facilityId + " and borrowerId: " + borrowerId);
		if (StringUtils.isBlank(facilityId) || StringUtils.isBlank(borrowerId)) {
			LOG.error("can't get facilities sublimits, borrowerId or facilityId is null");
			throw new GTPException("can't get facilities sublimits, borrowerId or facilityId is null");
		} else {
			final String borrower_id = replaceSpecialChars(borrowerId);
			final String query = "{getFacilityDetailsByFacilityRIDandBorrowerRID('" + escapeQueryValue(facilityId) + "','"
					+ borrower_id +"')}";
			return runQuery(query);
		}
	}

	/**
	 * A blank borrower id returns an empty string. Otherwise the escaped borrower id and loan type
	 * are passed to the loan-history query, which always runs without the request-XML mode of
	 * getLoanIdsForBorrower.
	 */
	public String getHistoricalLoansByBorrower(final String borrowerId, final String loantype)
			throws GTPException {

		if (StringUtils.isBlank(borrowerId)) {
			LOG.error("As borrowerRID is empty - unable to retrieve Historical Loans");
			return "";
		}
		LOG.info("Running scripts to get Historical Loans from LoanIQ side for borrowerRId: " + borrowerId);
		final String lTypeALL = "ALL";
		loantype.equals(lTypeALL);
		final String borrower_id = replaceSpecialChars(borrowerId);
		final String query = "{getLoanHistoryByBorrowerId('" + borrower_id + "','" + escapeQueryValue(loantype) + "')}";
		return runQuery(query);
	}

	/**
	 * Never throws: any failure is logged and an empty string is returned. The first CRLF pair, if
	 * any, is removed from the result.
	 */
	@Override
	public String getLoanException(final String boRefId) {
		try {
			return runQuery("{liq.xq.em.xquery.loanExceptionCode('" + escapeQueryValue(boRefId) + "')}").replaceFirst("\r\n", "");
		} catch (final Exception e) {
			LOG.error("unable to connect to get ExceptionCode for : " + boRefId, e);
		}
		return "";
	}

	/**
	 * The borrower id is escaped with escapeQueryValue, so null stays null and is caught by the
	 * blank check, returning an empty string. The third query argument is always an empty string.
	 * With HISTORICLOANS_WEBSERVICE_REQUEST_ENABLED false, the request XML is returned instead of
	 * a result.
	 */
	@Override
	public String getLoanIdsForBorrower(final String borrowerId, final String loantype) throws GTPException {
		final StringBuilder query = new StringBuilder();
		final String borrower_id = escapeQueryValue(borrowerId);
		query.append("{getLoanIdsForBorrower(");
		query.append("'").append(borrower_id).append("'").append(",'").append(escapeQueryValue(loantype)).append("',");
		query.append("''");
		query.append(")}");
		if (StringUtils.isBlank(borrower_id)) {
			LOG.error("As borrowerRID is empty - unable to retrieve Loan Ids");
			return "";
		}
		if(DefaultResourceProvider.HISTORICLOANS_WEBSERVICE_REQUEST_ENABLED){
			LOG.info("Running scripts to get Historical Loan ids from LoanIQ side for borrowerRId: " + borrowerId);
			return runQuery(query.toString());
		}else{
			final StringBuffer result = new StringBuffer();
			result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			result.append("<!DOCTYPE RunXQuery SYSTEM \"RunXQuery.dtd\">\n");
			result.append("<RunXQuery version=\"1.0\" query=\"" + query + "\"/>");
			LOG.info("xml request to get Historical Loan ids from LoanIQ side for borrowerRId: " + borrowerId+ "is :\n" + result);
			return result.toString();
		}
	}

	/**
	 * There is no blank check; an empty or null alias is still sent to the query.
	 */
	@Override
	public String getLoanInformation(final String loanAlias) throws GTPException {
		final String response = runQuery("{liq.xq.em.xquery.loanInformation('" + escapeQueryValue(loanAlias) + "')}");
		return response;
	}

	/**
	 * A blank transaction id returns an empty string without calling the service.
	 */
	@Override
	public String getLoanAliasForAdditionalField(final String transactionId) throws GTPException {
		if (StringUtils.isBlank(transactionId)) {
			LOG.error("As the transaction id is empty - unable to look for its loan");
			return "";
		}
		return runQuery("{getLoanAliasForAdditionalField('" + escapeQueryValue(transactionId) + "')}");
	}

	/**
	 * A blank reference returns an empty string; otherwise the escaped reference is passed to the
	 * interest-cycle query.
	 */
	@Override
	public String getLoanIntrestCycleDetails(final String loanRefId) throws GTPException {
		if (StringUtils.isBlank(loanRefId)) {
			LOG.error("As LoanAlias/BoRefID is empty - unable to retrieve Loan Interest cycle Details");
			return "";
		}
		LOG.info("Running scripts to get Loan Interest cycle from LoanIQ side for loanAlias: " + loanRefId);
		final String loan_ref_id = replaceSpecialChars(loanRefId);
		final String query = "{getInterestCycleDetails('" + loan_ref_id + "')}";
		return runQuery(query);
	}

	/**
	 * The interest query takes ten alias slots; this call fills the first and leaves the other
	 * nine empty.
	 */
	@Override
	public String getLoanIntrestDetails(final String loanRefId) throws GTPException {
		if (StringUtils.isBlank(loanRefId)) {
			LOG.error("As LoanAlias/BoRefID is empty - unable to retrieve Loan Interest Details");
			return "";
		}
		LOG.info("Running scripts to get Loan Interest from LoanIQ side for loanAlias: " + loanRefId);
		final String loanReferenceId = replaceSpecialChars(loanRefId);
		final String query = "{getInterestDetails('" + loanReferenceId + "','','','','','','','','','')}";
		return runQuery(query);
	}

	/**
	 * A blank borrower id returns an empty string; otherwise the escaped id is passed to the
	 * repayment-schedule query.
	 */
	@Override
	public String getLoanRepaymentDetails(final String borrowerId) throws GTPException {
		if (StringUtils.isBlank(borrowerId)) {
			LOG.error("As LoanAlias/BoRefID is empty - unable to retrieve Loan Repayment Activities");
			return "";
		}

		LOG.info("Running scripts to get Loan Repayment Details from LoanIQ side for borrowerId: " + borrowerId);

		final String borrower_id = replaceSpecialChars(borrowerId);
		final String query = "{getRepaymentSchedule('" + borrower_id + "')}";
		return runQuery(query);
	}

	/**
	 * The number of query arguments comes from the configuration key, not from the list. With a
	 * configured count of 3 and aliases ["A", "B"], the query is {getInterestDetails( 'A' , 'B' ,
	 * '' )}. Aliases beyond the count are dropped, and null entries become empty arguments.
	 */
	@Override
	public String getLoanIntrestDetailsForLoans(final List<String> loanAlias) throws GTPException {
		final int number = Turbine.getConfiguration().getInt("loan.interestdetails.loanalias.number");
		final StringBuilder sb = new StringBuilder();
		sb.append("{getInterestDetails( ");
		final int listSize = loanAlias.size();
		for (int index = 0; index < number; index++) {
			if (index < listSize) {
				sb.append("'" + (loanAlias.get(index) != null ? replaceSpecialChars(loanAlias.get(index)) : "") + "'");
			} else {
				sb.append("''");
			}
			// A separator goes between arguments only, never after the last.
			if (index < number - 1) {
				sb.append(" , ");
			}
		}
		sb.append(" )}");
		LOG.info("Running scripts to get Loan Interest Details from LoanIQ side for loanAlias: ");
		final String query = sb.toString();
		return runQuery(query);
	}

	/**
	 * Retrieve LoanIQ Version
	 * @return loanIQ version
	 * @throws GTPException 
	 */
	public String getLoanIQVersion() throws GTPException {
		// The about request carries no parameters; only the application-server version is read
		// from the reply.
		final ExecuteAboutDocument request = ExecuteAboutDocument.Factory.newInstance();
		request.addNewExecuteAbout().addNewAbout();
		try {
			final ExecuteAboutResponseDocument response = getClient().executeAbout(request);
			return response.getExecuteAboutResponse().getAboutResponse().getAboutInfo().getAppserverVersion();
		} catch (final RemoteException e) {
			LOG.error(e.getMessage());
			throw new GTPException(e);
		} catch (final LiqApiFault e) {
			LOG.error("Error occured", e.getFaultMessage());
			final String[] errorMsgArguments = prepareLiqApiFaultMessage(e);
			throw new GTPBusinessValidationException("LOANIQ_BUSINESS_VALIDATION_ERROR  - " + e.getFaultMessage(),
					"LOANIQ_BUSINESS_VALIDATION_ERROR", errorMsgArguments, e);
		}
	}

	/**
	 * Asks the service to extract the events for the configured target system that are in status
	 * COMP, passing DELV as the new status. Returns the DOM node of the whole response element,
	 * which callers then read.
	 */
	@Override
	public Node getPendingEvents() throws GTPException {
		final ExecuteExtractEVODocument request = ExecuteExtractEVODocument.Factory.newInstance();
		final ExtractEVOType query = request.addNewExecuteExtractEVO().addNewExtractEVO();
		query.setTarget(getProperties().getProperty("targetsystem"));
		query.setCurrentStatus("COMP");
		query.setNewStatus("DELV");
		try {
			LOG.debug("request : " + request);
			final ExecuteExtractEVOResponseDocument response = getClient().executeExtractEVO(request);
			LOG.debug("response : " + response);
			return response.getExecuteExtractEVOResponse().getDomNode();
		} catch (final RemoteException e) {
			LOG.error(e.getMessage());
			throw new GTPException(e);
		} catch (final LiqApiFault e) {
			LOG.error("Error occured", e.getFaultMessage());
			final String[] errorMsgArguments = prepareLiqApiFaultMessage(e);
			throw new GTPBusinessValidationException("LOANIQ_BUSINESS_VALIDATION_ERROR  - " + e.getFaultMessage(),
					"LOANIQ_BUSINESS_VALIDATION_ERROR", errorMsgArguments, e);
		}
	}

	/**
	 * Both values are escaped and passed to the prepayment query in the order reference, then
	 * date.
	 */
	@Override
	public String getPrepaymentLoanDetails(final String boRefId, final String expectedPrepaymentDate)
			throws GTPException {
		LOG.debug("In getPrepaymentLoanDetails : ");
		final String query = "{liq.xq.em.xquery.loan.prepayment('" + escapeQueryValue(boRefId) + "','"
				+ escapeQueryValue(expectedPrepaymentDate) + "')}";
		return runQuery(query);
	}

	/**
	 * Sends the new status for one event. The response is only logged at debug level; success is
	 * signalled by returning without an exception.
	 */
	@Override
	public void setEventStatus(final String eventID, final String status) throws GTPException {
		final ExecuteUpdateEVODocument request = ExecuteUpdateEVODocument.Factory.newInstance();
		final UpdateEVOType update = request.addNewExecuteUpdateEVO().addNewUpdateEVO();
		update.setEventId(eventID);
		update.setStatus(status);
		try {
			if(LOG.isDebugEnabled()) {
				LOG.debug("request : " + request);
			}
			final ExecuteUpdateEVOResponseDocument response = getClient().executeUpdateEVO(request);
			if(LOG.isDebugEnabled()) {
				LOG.debug("response : " + response);
			}
		} catch (final RemoteException e) {
			LOG.error(e.getMessage());
			throw new GTPException(e);
		} catch (final LiqApiFault e) {
			LOG.error("Error occured", e.getFaultMessage());
			final String[] errorMsgArguments = prepareLiqApiFaultMessage(e);
			throw new GTPBusinessValidationException("LOANIQ_BUSINESS_VALIDATION_ERROR  - " + e.getFaultMessage(),
					"LOANIQ_BUSINESS_VALIDATION_ERROR", errorMsgArguments, e);
		}
	}

	/**
	 * Applies pairs from two parallel configured lists: the i-th original is replaced by the i-th
	 * replacement, and blank originals are skipped. Each pass works on the previous pass's output,
	 * so with pairs A→B then B→C an "A" ends up as "C". A replacement list shorter than the
	 * originals, or any other failure, becomes GTPException that names both keys.
	 */
	private String cleanUpBillTextForExpectedFormat(final String rawFormat)throws GTPException{
		String tempRawFormat = rawFormat;
		try{
			final List<String> searchString = Turbine.getConfiguration().getList("bill.text.original");
			final List<String> replacement = Turbine.getConfiguration().getList("bill.text.replaced");
			for (int i = 0 ; i < searchString.size() ; i++) {
				if(StringUtils.isNotBlank(searchString.get(i))){
					final String original = searchString.get(i);
					tempRawFormat = StringUtils.replace(tempRawFormat, original ,replacement.get(i));
				}
			}
			return tempRawFormat;

		}catch(final Exception e){
			throw new GTPException("Exception occured in cleanUpBillTextForExpectedFormat(): \n Please check configuration for valid values provided in following property keys[bill.text.original,bill.text.replaced]",e);
		}

	}

	/**
	 * Builds a prepayment calculator file from form values keyed by field name. Dates arrive as
	 * epoch-millisecond strings, and percentages are divided by 100 through getValueFromPercent.
	 * "NaN" becomes zero. With calculation method "NONE", the premium, term, yield-start and
	 * reinvestment fields are left unset.
	 */
	private PrepaymentCalculatorFile createPrepaymentCalculatorFile(final HashMap<String, String> calculateData,final String language) {

		final PrepaymentCalculatorFile prepayementFile = new PrepaymentCalculatorFile();
		prepayementFile.setOutstandingAlias(calculateData.get("bo_ref_id"));
		// appl_date is required: a null or non-numeric value makes Long.valueOf throw
		// NumberFormatException.
		final Date expectedPrDate = new Date(Long.valueOf(calculateData.get("appl_date")));
		prepayementFile.setExpectedPrepaymentDate(LoanIQAdapter.formatDate(expectedPrDate));
		prepayementFile.setAdditionalPrincipal(new BigDecimal(calculateData.get("additional_amt")));
		prepayementFile.setPrepaymentPremiumCalculationMethod(language,calculateData.get("calculation_method"));
		prepayementFile.setExceptionInterestCalculationMethod(calculateData.get("interest_method"));
		if(calculateData.get("min_prepayment_premium_pct")!=null) {
			// A stored percentage "2.5" becomes 0.025, and "NaN" becomes 0.
			prepayementFile.setMinimumPrepaymentPremiumPercentage((calculateData.get("min_prepayment_premium_pct").equals("NaN")?
					new BigDecimal(0):(new BigDecimal(getValueFromPercent(calculateData.get("min_prepayment_premium_pct"))))));
		}
		if(!"NONE".equals(calculateData.get("calculation_method"))) {
			if(calculateData.get("premium_percent")!=null) {
				prepayementFile.setPercentagePremium((calculateData.get("premium_percent").equals("NaN")?
						new BigDecimal(0):(new BigDecimal(getValueFromPercent(calculateData.get("premium_percent"))))));
			}

			if(calculateData.get("prepayment_term")!=null) {
				prepayementFile.setPrepaymentTerm((calculateData.get("prepayment_term").equals("NaN")?
						new BigInteger("0"):(new BigInteger(calculateData.get("prepayment_term")))));
			}
			// A missing or "NaN" start date leaves the yield-maintenance start unset instead of
			// zero.
			if(calculateData.get("period_start_date")!=null && !calculateData.get("period_start_date").equals("NaN")){
				final Date yieldDate = new Date(Long.valueOf(calculateData.get("period_start_date")));
				prepayementFile.setYieldMaintenanceStartDate(LoanIQAdapter.formatDate(yieldDate));
			}
			if(calculateData.get("investment_rate")!=null) {
				prepayementFile.setAssumedReinvestmentRate((calculateData.get("investment_rate").equals("NaN")?
						new BigDecimal(0):(new BigDecimal(getValueFromPercent(calculateData.get("investment_rate"))))));
			}
		}
		return prepayementFile;
	}

	/**
	 * Adds one conversion-from entry per distinct child reference id of the bulk; a later
	 * duplicate id is skipped, and only the first of each is kept. Each entry loads the master
	 * loan file and uses its back-office reference as the alias, with a requested amount of zero.
	 */
	private void fillConversionFromLoans(final BulkFile bulkFile, final CreateLoanRepricingType reprice) throws GTPException {
		final Map<String, CrossReference> uniqueCrossReference = new HashMap<String, CrossReference>();
		for (final Object item : bulkFile.getCrossReferences()) {
			final CrossReference crossReference = (CrossReference) item;
			final String referenceId = crossReference.getChild_ref_id().getValue();
			if (uniqueCrossReference.containsKey(referenceId)) {
				continue;
			}
			uniqueCrossReference.put(referenceId, crossReference);
			final MasterLoanFile masterFile = new MasterLoanFile();
			// Loads the stored master loan so its back-office reference is available; loading
			// errors propagate as GTPException.
			masterFile.retrieveFileFromExisting(referenceId);
			final CreateLoanConversionFromType convertionFrom = reprice.addNewCreateLoanConversionFrom();
			convertionFrom.setVersion(VersionType.X_1_0);
			convertionFrom.setRequestedAmount(new BigDecimal(0));
			convertionFrom.setLoanAlias(masterFile.getProduct().getBo_ref_id().getValue());
		}
	}

	/**
	 * Single-loan variant: every cross reference adds an entry, with no duplicate check.
	 */
	private void fillConversionFromLoans(final LoanFile loanFile, final CreateLoanRepricingType reprice) throws GTPException {
		for (final Object item : loanFile.getCrossReferences()) {
			final CrossReference crossReference = (CrossReference) item;
			final String referenceId = crossReference.getChild_ref_id().getValue();

			final MasterLoanFile masterFile = new MasterLoanFile();
			masterFile.retrieveFileFromExisting(referenceId);
			final CreateLoanConversionFromType convertionFrom = reprice.addNewCreateLoanConversionFrom();
			convertionFrom.setVersion(VersionType.X_1_0);
			convertionFrom.setRequestedAmount(new BigDecimal(0));
			convertionFrom.setLoanAlias(masterFile.getProduct().getBo_ref_id().getValue());
		}
	}

	/**
	 * For each conversion-from alias, looks up the bulk's due-interest field. When it exists, the
	 * cycle-start field for the same alias is read too, so both must be present. If either value
	 * is non-empty, the per-cycle payments for that alias are added. The amounts themselves come
	 * from LoanUtils, not from these fields.
	 */
	private void fillInterestPaymentForRepricing(final BulkFile bulkFile, final CreateLoanRepricingType reprice) throws ParseException, GTPException {
		final CreateLoanConversionFromType[] createLoanConversionFromTypes = reprice.getCreateLoanConversionFromArray();
		for (final CreateLoanConversionFromType createLoanConversionFromType : createLoanConversionFromTypes) {
			final String loanAlias = createLoanConversionFromType.getLoanAlias();

			if (!StringUtils.isEmpty(loanAlias) && bulkFile.getBulk().getObjectData()
					.getField(INTEREST_DUE_LITERAL_PREFIX + loanAlias.replace(' ', '_')) != null) {
				final String interestDueAmt = bulkFile.getBulk().getObjectData()
						.getField(INTEREST_DUE_LITERAL_PREFIX + loanAlias.replace(' ', '_')).getStringValue();
				final String cycleStartDate = bulkFile.getBulk().getObjectData()
						.getField(CYC_START_DATE_LITERAL_PREFIX + loanAlias.replace(' ', '_')).getStringValue();

				if (!interestDueAmt.isEmpty() || !cycleStartDate.isEmpty()) {
					fillInterestPaymentsPerCycle(reprice, loanAlias);
				}
			}
		}
	}

	/**
	 * Adds one interest-payment entry per cycle, in map order. The key is a cycle start date,
	 * parsed by parseExceptionDate and reformatted. The value is the amount, which must be a
	 * decimal string or BigDecimal throws NumberFormatException.
	 */
	private void fillInterestPaymentsPerCycle(final CreateLoanRepricingType reprice, final String loanAlias) throws ParseException, GTPException {
		final LinkedHashMap<String, String> interestPayementCycleMap = LoanUtils.getLoanInterestPaymentCycles(loanAlias);
		for (final Map.Entry<String, String> cycleMap : interestPayementCycleMap.entrySet()) {
			final CreateLoanConversionInterestPaymentType loanConversionInterestPayment = reprice.addNewCreateLoanConversionInterestPayment();
			loanConversionInterestPayment.setLoanAlias(loanAlias);
			loanConversionInterestPayment.setVersion(VersionType.X_1_0);
			loanConversionInterestPayment.setRequestedAmount(new BigDecimal(cycleMap.getValue()));
			final Date cycStartDate = LoanIQAdapter.parseExceptionDate(cycleMap.getKey());
			loanConversionInterestPayment.setCycleStartDate(LoanIQAdapter.formatDate(cycStartDate));
		}
	}

	/**
	 * The facilities of a borrower; a blank status keeps every facility, another one is passed to
	 * the back office's filtered query.
	 */
	public String getAllFacilities(final String borrowerId, final String status) throws GTPException {
		// A null borrower id returns an empty string. A non-blank status goes through resultQuery
		// with empty deal, facility and currency, so no URL-decoding happens.
		if (borrowerId == null) {
			LOG.warn("can't get facilities, borrowerID is null");
			return "";
		}
		LOG.info("getting facilities for borrowerID " + borrowerId);
		if (StringUtils.isNotBlank(status)) {
			return runQuery(resultQuery("", "", "", status, borrowerId));
		}
		final String borrower_ID = replaceSpecialChars(borrowerId);
		final String query = "{getFacilitiesByBorrowerRID('" + borrower_ID + "')}";
		return runQuery(query);
	}

	/**
	 * Builds the client once and returns the same stub on later calls. Timeout (default 60000 ms),
	 * URL, username and the password-file path come from the service properties. Later property
	 * changes are not seen once the stub exists. Credentials are attached only when a username is
	 * set and a password was read from the file.
	 */
	private synchronized LiqAPIWSServiceStub getClient() throws GTPException {
		if (client == null) {
			long timeout;
			String url;
			String username;
			String secret;
			String password;

			timeout = Long.parseLong(getProperties().getProperty("connection.timeout", "60000"));
			url = getProperties().getProperty("url");
			username = getProperties().getProperty("username");
			secret = getProperties().getProperty("secret");
			password = null;
			if (username != null && secret != null) {
				try {
					// The property value is used as a local file path, and its contents, with line
					// breaks removed by readFile, become the password.
					password = readFile(new URL("file", null, secret));
				} catch (final MalformedURLException me) {
					LOG.error("invalid secret file: " + secret);
					throw new GTPException(me);
				}
			}

			try {
				client = new LiqAPIWSServiceStub(
						ConfigurationContextFactory.createConfigurationContextFromURIs(axisConfig, axisRepo), url);
				client._getServiceClient().getOptions().setTimeOutInMilliSeconds(timeout);
				if (username != null && password != null) {
					final HttpTransportProperties.Authenticator auth = new HttpTransportProperties.Authenticator();
					auth.setUsername(username);
					auth.setPassword(password);
					// Registers the authenticator under Axis2's HTTP authentication option so
					// every request on this stub carries it.
					client._getServiceClient().getOptions().setProperty("_NTLM_DIGEST_BASIC_AUTHENTICATION_", auth);
				}
			} catch (final AxisFault af) {
				// Resetting the field lets a later call try to build the client again.
				client = null;
				LOG.error("Error", af.getDetail());
				throw new GTPException(af);
			}
		}
		return client;
	}

	private BigDecimal getFxRateForRepricing() {
		// Fixed rate of 1, used only by the single-loan repricing.
		return new BigDecimal(1);
	}

	/**
	 * Get the value of a percent as an amount, 1% --> 0.01
	 * 
	 * @param data
	 * @return
	 */
	private String getValueFromPercent(final String data) {
		// The result goes through a float, so it keeps only about seven significant digits: "5"
		// gives "0.05". A non-numeric value throws NumberFormatException.
		final double dataValue = Double.valueOf(data);
		final double percentValue = new Double(0.01);
		return "" + new Float(dataValue * percentValue);
	}

	/**
	 * Joins the response messages with no separator into the bulk's back-office comment. A
	 * response with no messages element leaves the comment unchanged.
	 */
	private void populateBackOffComments(final BulkFile bulkFile, final ExecuteCreateLoanRepricingResponseDocument response) {
		final MessagesType messsageTypes = response.getExecuteCreateLoanRepricingResponse()
				.getCreateLoanRepricingResponse().getMessages();
		if (messsageTypes != null) {
			final String[] messages = messsageTypes.getMessageArray();
			final StringBuilder messageBuilder = new StringBuilder();
			for (final String msg : messages) {
				messageBuilder.append(msg);
			}
			bulkFile.getBo_comment().getText().setValue(messageBuilder.toString());
		}
	}

	/**
	 * Each fault message is followed by "<br/>" and all are joined into one string, returned as a
	 * one-element array for the error-message arguments. ["A", "B"] gives ["A<br/>B<br/>"], and no
	 * messages give [""].
	 */
	private String[] prepareLiqApiFaultMessage(final LiqApiFault e) {
		final StringBuilder errorMsg = new StringBuilder();
		final String[] messages = e.getFaultMessage().getMessages().getMessageArray();
		for (int i = 0; i < messages.length; i++) {
			errorMsg.append(messages[i]);
			errorMsg.append("<br/>");
		}
		final String[] errorMsgStr = { errorMsg.toString() };
		return errorMsgStr;
	}

	/**
	 * Reads the whole resource line by line and joins the lines without terminators, so "ab\n"
	 * yields "ab" and "a\nb" yields "ab". The reader uses the platform default charset. Both
	 * readers are closed in finally; close failures are only logged as warnings.
	 */
	private String readFile(final URL path) throws GTPException {
		final StringBuilder out = new StringBuilder();
		InputStreamReader is = null;
		BufferedReader br = null;

		try {
			is = new InputStreamReader(path.openStream());
			br = new BufferedReader(is);
			String s = br.readLine();
			while (s != null) {
				out.append(s);
				s = br.readLine();
			}
		} catch (final IOException e) {
			LOG.error("unable to read " + path, e);
			throw new GTPException(e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (final IOException e) {
					LOG.warn("Error in closing Buffer Reader");
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (final IOException e) {
					LOG.warn("Error in closing Buffer Reader");
				}
			}
		}
		return out.toString();
	}

	/**
	 * Single path for every query lookup. The whole query is URL-encoded as UTF-8, so spaces
	 * become '+' and quotes %27, before it is placed in the request. The result is URL-decoded and
	 * every liqInfo start and end tag is removed from it. Connection and encoding errors become
	 * GTPException, and service faults become GTPBusinessValidationException.
	 */
	private String runQuery(final String query) throws GTPException {
		try {
            LOG.info("query before encoding: " + query);
			final String queryEncoded = URLEncoder.encode(query, "UTF-8");
			if (LOG.isDebugEnabled()) {
				LOG.debug("query after encoding: " + queryEncoded);
			}

			final ExecuteRunXQueryDocument request = ExecuteRunXQueryDocument.Factory.newInstance();
			RunXQueryType xQuery;
			xQuery = request.addNewExecuteRunXQuery().addNewRunXQuery();
			xQuery.setQuery(queryEncoded);
			LOG.info("request : " + request);
			final ExecuteRunXQueryResponseDocument response = getClient().executeRunXQuery(request);
			if (LOG.isDebugEnabled()) {
				LOG.debug("response : " + response);
			}
			LOG.info("Processing LoanIQ response.");
			final String resultEncoded = response.getExecuteRunXQueryResponse().getRunXQueryResponse()
					.getRunXQueryResults().getQueryResult();
			String resultDecoded = URLDecoder.decode(resultEncoded, "UTF-8");
			resultDecoded = resultDecoded.replace("<liqInfo>", "");
			resultDecoded = resultDecoded.replace("</liqInfo>", "");
			if (LOG.isDebugEnabled()) {
				LOG.debug("result after decoding: " + resultDecoded);
			}
			return resultDecoded;
		} catch (final RemoteException e) {
			LOG.error("Unable to connect LoanIQ", e);
			throw new GTPException(e);
		} catch (final LiqApiFault e) {
			LOG.error("Error", e.getFaultMessage());
			final String[] errorMsgArguments = prepareLiqApiFaultMessage(e);
			throw new GTPBusinessValidationException("LOANIQ_BUSINESS_VALIDATION_ERROR  - " + e.getFaultMessage(),
					"LOANIQ_BUSINESS_VALIDATION_ERROR", errorMsgArguments, e);
		} catch (final UnsupportedEncodingException e) {
			LOG.error(e.getMessage());
			throw new GTPException(e);
		}
	}

	@Override
	public String getFacilityFeeCycleDetails(final String feeType, final int numberOfRecords, final String fromDate,
			final String toDate, final String sortOrder) throws GTPException {
		// A null fee type returns an empty string. The record count is inserted as quoted text,
		// and the other values are escaped.
		if (feeType == null) {
			LOG.warn("can't get Fee Ongoing details , FeeType is null");
			return "";
		} else {
			LOG.info("getting Fee Ongoing Details for FeeType " + feeType);
			final String query = "{getFacilityOngoingFeeDetails('" + escapeQueryValue(feeType) + "','" + numberOfRecords + "','"
					+ escapeQueryValue(fromDate) + "','" + escapeQueryValue(toDate) + "','"
					+ escapeQueryValue(sortOrder) + "')}";
			return runQuery(query);
		}
	}

	@Override
	public String getFacilityCommitmentSchAmount(final String facId, final String date) throws GTPException {
		// An empty facility id or date returns an empty string without calling the service.
		if (StringUtils.isEmpty(facId) || StringUtils.isEmpty(date)) {
			LOG.warn("can't get Fee Ongoing details , FeeType is null");
			return "";
		} else {
			LOG.info("getting Facility commitement scheduled amount for  "
					+ facId);
			final String query = "{getFacilityAvailableAmountOn('" + escapeQueryValue(facId) + "','"
					+ escapeQueryValue(date) + "')}";
			return runQuery(query);
		}
	}

	/**
	 * Asks the back office for the adjusted business date of a facility and pricing option. The
	 * last argument is "repricing" or "notrepricing". Pricing option, currency and date must be
	 * non-empty and not exactly one space; the facility id only has to be non-empty. Failing the
	 * check returns an empty string.
	 */
	@Override
	public String getBusinessValidatedDate(final String facilityId, final String pricingOption,final String currency,
			final String dateToValidate, final boolean isRepricingDate) throws GTPException {

		final String type;
		if (isRepricingDate) {
			type = "repricing";
		} else {
			type = "notrepricing";
		}
		if ((StringUtils.isEmpty(facilityId)) || (StringUtils.isEmpty(pricingOption) ||
				(pricingOption.equals(" "))) || ((StringUtils.isEmpty(currency)) || (currency.equals(" "))) ||
				((StringUtils.isEmpty(dateToValidate)) || (dateToValidate.equals(" ")))){
			LOG.warn("Cannot validate effetive/repricing date for valid business day in back office.");
			return "";
		}
		LOG.info("Validating effetive/repricing date for valid business day in back office.");
		final String query = "{getAdjustedDateForPricingOption('" + escapeQueryValue(facilityId) + "','"
				+ escapeQueryValue(pricingOption) + "','" + escapeQueryValue(currency) + "','"
				+ escapeQueryValue(dateToValidate) + "','" + type + "')}";
		return runQuery(query);
	}

	@Override
	public String getRepricingIdForBorrower(final String borrowerId)
			throws GTPException {
		// borrowerId must not be null, because replaceSpecialChars calls methods on it; an empty
		// id passes through and is caught by the blank check.
		final StringBuilder query = new StringBuilder();
		final String borrower_id = replaceSpecialChars(borrowerId);
		query.append("{getRepricingIdForBorrower(");
		query.append("'").append(borrower_id).append("'");
		query.append(")}");
		if (StringUtils.isBlank(borrower_id)) {
			LOG.error("As borrowerRID is empty - unable to retrieve Loan Ids");
			return "";
		}
		// With HISTORICLOANS_WEBSERVICE_REQUEST_ENABLED false, the request XML is returned instead
		// of running the query, as in getLoanIdsForBorrower.
		if(DefaultResourceProvider.HISTORICLOANS_WEBSERVICE_REQUEST_ENABLED){
			LOG.info("Running scripts to get Historical reprice ids from LoanIQ side for borrowerRId: " + borrowerId);
			return runQuery(query.toString());
		}else{
			final StringBuffer result = new StringBuffer();
			result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			result.append("<!DOCTYPE RunXQuery SYSTEM \"RunXQuery.dtd\">\n");
			result.append("<RunXQuery version=\"1.0\" query=\"" + query + "\"/>");
			LOG.info("xml request to get Historical reprice ids from LoanIQ side for borrowerRId: " + borrowerId+ "is :\n" + result);
			return result.toString();
		}
	}

	/**
	 * Escapes a value for a single-quoted query argument: every backslash is doubled first, then
	 * each quote gets a backslash, so O'Ne\x becomes O\'Ne\\x. Doubling the backslashes first
	 * keeps the escape backslashes added for quotes from being doubled. A null input throws
	 * NullPointerException.
	 */
	public String replaceSpecialChars(String quotesCharsString) {
		String quotesString = quotesCharsString;
		quotesString = quotesString.replace("\\", "\\\\");
		if (!quotesString.isEmpty() && quotesString.contains("'")) {
			quotesString = quotesString.replace("'", "'");
			quotesString = quotesString.replace("'","\\'");
		}

		return quotesString;
	}

	/**
	 * Null passes through unchanged; a caller that concatenates it into a query inserts the text
	 * "null".
	 */
	private String escapeQueryValue(final String value) {
		return value == null ? null : replaceSpecialChars(value);
	}

	/**
	 * Same date check as getBusinessValidatedDate but keyed by deal: the deal id must be non-empty
	 * and not exactly one space, and the facility id is optional. facilityId must be non-null,
	 * because equals is called on it.
	 */
	@Override
	public String getBusinessValidatedDateForRepricing(final String dealId, String facilityId, final String pricingOption,
			final String currency, final String dateToValidate, final boolean isRepricingDate) throws GTPException {

		final String type;
		if (isRepricingDate) {
			type = "repricing";
		} else {
			type = "notrepricing";
		}
		if ((StringUtils.isEmpty(dealId)) || (dealId.equals(" ") ||
				(StringUtils.isEmpty(pricingOption)) || (pricingOption.equals(" ")) ||
				((StringUtils.isEmpty(currency)) || (currency.equals(" "))) ||
				((StringUtils.isEmpty(dateToValidate)) || (dateToValidate.equals(" "))))){
			LOG.warn("Cannot validate repricing date for valid business day in back office.");
			return "";
		}
		LOG.info("Validating effective/repricing date for valid business day in back office.");
		// A facility id of exactly one space is sent as an empty argument, so the back office
		// works from the deal alone.
		facilityId = facilityId.equals(" ") ? "" : facilityId;

		final String query = "{getAdjustedDateForPricingOptionForDeal('" + escapeQueryValue(dealId) + "','"
				+ escapeQueryValue(facilityId) + "','" + escapeQueryValue(pricingOption) + "','"
				+ escapeQueryValue(currency) + "','" + escapeQueryValue(dateToValidate) + "','" + type + "')}";
		return runQuery(query);
	}
}
