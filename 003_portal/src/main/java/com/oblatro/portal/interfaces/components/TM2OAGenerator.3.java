package com.oblatro.portal.interfaces.components;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.tsu.common.TSUMessage;
import com.oblatro.portal.tsu.common.TSUMessageFile;
import com.oblatro.portal.tsu.util.common.Tools;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.LoggerFactory;

/**
 * Turns messages held in TM transactions into updates of EA and IO open-account transactions.
 */
public class TM2OAGenerator extends AbstractObjectProducer implements
	ObjectConsumer {

    private final static org.slf4j.Logger LOG = LoggerFactory.getLogger(TM2OAGenerator.class);

    /**
     * Updates eoaFile in place to a baseline-established transaction, with no event in progress
     * and no finance requested.
     */
    private void processEOMatch(
    											final ExportOpenAccountFile eoaFile)
    											throws GTPException {
    	LOG.info("START :: processEOMatch()");
		if (LOG.isDebugEnabled()) {
		    LOG.debug("Creating a new EA transaction with status as Baseline Established for the reference : "
			    + eoaFile.getRef_id().getStringValue());
		}
		// Change the status to Baseline Established
		eoaFile.getProd_stat_code().setValue(
			"43");
		eoaFile.getTnx_type_code().setValue(
			"64");
		eoaFile.getTnx_stat_code().setValue(
			"06");
		eoaFile.getExportOpenAccount().getEvent_in_progress_flag()
			.setValue("N");

		// Once the baseline is established, the current totals become the original amounts.
		eoaFile.getExportOpenAccount().getOriginal_amt()
			.setValue(eoaFile.getExportOpenAccount().getTotal_amt().getValue());
		eoaFile.getExportOpenAccount().getOriginal_net_amt()
			.setValue(eoaFile.getExportOpenAccount().getTotal_net_amt().getValue());
		eoaFile.getExportOpenAccount().getFinance_requested_flag().setValue("N");

		updateLineItems(eoaFile);
		
		LOG.info("END :: processEOMatch()");
    }

    /**
     * Applies the intent-to-pay message in tsuMsg to eoaFile. It transforms the message with the
     * branch code as a parameter and copies the amount, expected payment date, invoice, financial
     * institution, seller account and adjustments into eoaFile. Any failure is wrapped in a
     * GTPException.
     */
    private void processIntentToPay(
    											final ExportOpenAccountFile eoaFile, final String tmRefId, final List<String> tnxList, final String tsuMsg)
    											throws GTPException {
    	LOG.info("START :: processIntentToPay()");
    	String xmlString = null;
    	final Map<String, String> dic = new HashMap<String, String>();
    	final GTPCompany company = GTPSecurity.getCompany(eoaFile.getCompany_id().getValue().intValue());
    	final String stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_EOA_INTENT_TO_PAY_045_URL;
    	if(StringUtils.isNotEmpty(stylesheetUrl)) {
    		try {
        	dic.put("brnchCode", eoaFile.getBrch_code().getStringValue());
    			// The branch code reaches the stylesheet as the brnchCode parameter.
    			xmlString = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(tsuMsg)), PortalResources.getResource(stylesheetUrl), dic);
        // Parsed only as a carrier for the intent-to-pay values copied below, and never returned.
        final ExportOpenAccountFile newFile = ((ExportOpenAccountFile)ProductFactory.newTransactionProductFile("EA",xmlString,company.getLanguage()));
        // Status codes and fields are set only after the transform and the parse have succeeded,
        // so a failure leaves eoaFile untouched. With an empty stylesheet alias nothing changes
        // and only an error is logged.
        eoaFile.getProd_stat_code().setValue("AA");
        eoaFile.getTnx_type_code().setValue("49");
    		eoaFile.getTnx_stat_code().setValue("06");
    		eoaFile.getExportOpenAccount().getIntent_to_pay_amt().setValue(newFile.getExportOpenAccount().getIntent_to_pay_amt().getValue());
    		eoaFile.getExportOpenAccount().getExpected_Payment_date().setValue(newFile.getExportOpenAccount().getExpected_payment_date().getValue());
    		eoaFile.getExportOpenAccount().getInvoice_number().setValue(newFile.getExportOpenAccount().getInvoice_number().getValue());
    		eoaFile.getExportOpenAccount().getInvoice_iss_date().setValue(newFile.getExportOpenAccount().getInvoice_iss_date().getValue());
    		eoaFile.getExportOpenAccount().getPo_issue_date().setValue(newFile.getExportOpenAccount().getPo_issue_date().getValue());
    		eoaFile.getExportOpenAccount().getFin_inst_bic().setValue(newFile.getExportOpenAccount().getFin_inst_bic().getValue());
    		eoaFile.getExportOpenAccount().getFin_inst_name().setValue(newFile.getExportOpenAccount().getFin_inst_name().getValue());
    		eoaFile.getExportOpenAccount().getFin_inst_street_name().setValue(newFile.getExportOpenAccount().getFin_inst_street_name().getValue());
    		eoaFile.getExportOpenAccount().getFin_inst_post_code().setValue(newFile.getExportOpenAccount().getFin_inst_post_code().getValue());
    		eoaFile.getExportOpenAccount().getFin_inst_town_name().setValue(newFile.getExportOpenAccount().getFin_inst_town_name().getValue());
    		eoaFile.getExportOpenAccount().getFin_inst_country_sub_div().setValue(newFile.getExportOpenAccount().getFin_inst_country_sub_div().getValue());
    		eoaFile.getExportOpenAccount().getFin_inst_country().setValue(newFile.getExportOpenAccount().getFin_inst_country().getValue());
    		eoaFile.getExportOpenAccount().getSeller_account_id().setValue(newFile.getExportOpenAccount().getSeller_account_id().getValue());
    		eoaFile.getExportOpenAccount().getSeller_account_bban().setValue(newFile.getExportOpenAccount().getSeller_account_bban().getValue());
    		eoaFile.getExportOpenAccount().getSeller_account_iban().setValue(newFile.getExportOpenAccount().getSeller_account_iban().getValue());
    		eoaFile.getExportOpenAccount().getSeller_account_upic().setValue(newFile.getExportOpenAccount().getSeller_account_upic().getValue());
    		eoaFile.getExportOpenAccount().getSeller_account_type_code().setValue(newFile.getExportOpenAccount().getSeller_account_type_code().getValue());
    		eoaFile.getExportOpenAccount().getSeller_account_cur_code().setValue(newFile.getExportOpenAccount().getSeller_account_cur_code().getValue());
    		eoaFile.getExportOpenAccount().getSeller_account_name().setValue(newFile.getExportOpenAccount().getSeller_account_name().getValue());
    		// Adjustments are replaced outright rather than merged, so none from before survive.
    		eoaFile.getListOfAdjustments().clear();
    		eoaFile.getListOfAdjustments().completeWith(newFile.getListOfAdjustments());
    		} catch (final Exception e) {
    			throw new GTPException(e);
    		}
    	} else {
    		LOG.error("Could not generate the xml.");
    	}
    	LOG.info("END :: processIntentToPay()");
    }
 
    /**
     * Updates ioTnxFile in place and returns the same instance.
     */
    private ImportOpenAccountFile processIOPaymentMismatchTMAAcceptance(
	    final ImportOpenAccountFile ioTnxFile, String value,
	    final List<String> tmTnxList) {
	LOG.info("START Processing Payment Mismatch acceptance messages to an IO :: processIOPaymentMismatchTMAAcceptance()");
	ioTnxFile
	    .getProd_stat_code()
	    .setValue("D3");
	ioTnxFile.getTnx_stat_code().setValue(
		"06");
	ioTnxFile.getTnx_type_code().setValue(
		"55");
	ioTnxFile.getSub_tnx_type_code().setValue(
		"83");
	ioTnxFile.getImportOpenAccount().getEvent_in_progress_flag()
		.setValue("N");
	LOG.info("END Processing Payment Mismatch acceptance messages to an IO :: processIOPaymentMismatchTMAAcceptance()");
	return ioTnxFile;
    }
    
    /**
     * Differs from the acceptance case only in the product status code it sets.
     */
    private void processIOAmendmentRejection(
	    final ImportOpenAccountFile ioTnxFile, String value,
	    final List<String> tmTnxList) {
	LOG.info("START Processing amendment rejection messages to an IO :: processIOAmendmentRejection()");
	ioTnxFile
	    .getProd_stat_code()
	    .setValue("01");
	ioTnxFile
	    .getTnx_type_code()
	    .setValue("03");
	ioTnxFile.getSub_tnx_type_code().setValue(
		"69");
	ioTnxFile.getTnx_stat_code().setValue(
		"06");
	ioTnxFile.getImportOpenAccount().getEvent_in_progress_flag()
		.setValue("N");
	LOG.info("END Processing amendment rejection messages to an IO :: processIOAmendmentRejection()");
    }

    /**
     * Same transaction, sub-type and status codes as the rejection case, with a different product
     * status code.
     */
    private void processIOAmendmentAcceptance(
		final ImportOpenAccountFile ioTnxFile, String value,
	    final List<String> tmTnxList) {
	LOG.info("START Processing amendment acceptance messages to an IO :: processIOAmendmentAcceptance()");
	ioTnxFile
	    .getProd_stat_code()
	    .setValue(
		    "08");
	ioTnxFile
	    .getTnx_type_code()
	    .setValue("03");
	ioTnxFile.getSub_tnx_type_code().setValue(
		"69");
	ioTnxFile.getTnx_stat_code().setValue(
		"06");
		ioTnxFile.getImportOpenAccount().getEvent_in_progress_flag()
		.setValue("N");
		LOG.info("END Processing amendment acceptance messages to an IO :: processIOAmendmentAcceptance()");
    }
    
    /**
     * Builds a new payment IO transaction from the forward dataset message found among the TM
     * transactions. Parties, dates, attachments and references are copied from ioTnxFile, whose
     * fields are only read here.
     */
    private ImportOpenAccountFile processIOPayments(
    final ImportOpenAccountFile ioTnxFile, final String tmRefId, final List<String> tmTnxList) throws GTPException {
	LOG.info("START Processing payment messages to an IO :: processIOPayments()");
	String forwardDataSetMsg = null;
	String messageType = null;
	TransactionProductFile tmTnxFile = null;
	final String refId = ioTnxFile.getRef_id().getValue();
	final String tnxId = ioTnxFile.getTnx_id().getValue();
	// Links the payment to the existing IO transaction. Parent and child reference are both the
	// existing IO's reference id.
	final CrossReference crossRef = new CrossReference();
	crossRef.getRef_id().setValue(refId);
	crossRef.getTnx_id().setValue(tnxId);
	crossRef.getProduct_code().setValue(
		ioTnxFile.getProduct_code().getValue());
	crossRef.getChild_ref_id().setValue(refId);
	crossRef.getChild_product_code().setValue(
		ioTnxFile.getProduct_code().getValue());
	crossRef.getType_code().setValue(
		"01");
	LOG.info("created the cross reference and set type code action requird for ref id and tnxid "
		+ refId + ", " + tnxId);
	// Every listed TM transaction is loaded, but only type "017" messages supply the forward
	// dataset text, and the last such message wins. If none is found, the text stays null and the
	// StringReader below throws, which the catch wraps in a GTPException.
	for (final String tmTnxId : tmTnxList) {
	    // Retrieve TSU Message container for messages received from bank
	    try {
		// A retrieval failure ends the method before any payment file is built.
		tmTnxFile = ProductFactory.newTransactionProductFile("TM");
		tmTnxFile.retrieveFileFromTnx(tmRefId, tmTnxId);
	    } catch (final GTPException e) {
		LOG.error("Could not retrieve TM File.", e);
		throw e;
	    }
	    messageType = ((TSUMessage) tmTnxFile.getProduct())
		    .getMessage_type().getValue();

	    if (StringUtils.equals(messageType,
		    "017")) {
		forwardDataSetMsg = ((TSUMessageFile) tmTnxFile)
			.getNarrative_xml().getText().getValue();
	    }
	}
	String xmlString = null;
	final Map<String, String> dic = new HashMap<String, String>();
	 ImportOpenAccountFile paymentIOTnxFile = null;
	final String stylesheetUrl = URLAliasesResourceProvider.STYLESHEET_TSU_TO_IOA_PAYMENT_URL;
	LOG.info("Generating XML from XSL : "+URLAliasesResourceProvider.STYLESHEET_TSU_TO_IOA_PAYMENT_URL);
	try {
	    if (StringUtils.isNotEmpty(stylesheetUrl)) {
		// get the xml string after transforming the forward dataset
		// submission message to IO payment
		xmlString = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")) .transform(new StreamSource(
			new StringReader(forwardDataSetMsg)),  PortalResources.getResource(stylesheetUrl), dic);      

		if(LOG.isDebugEnabled()){
		    LOG.debug("xml string generated from Forward dataset message is "+xmlString);
		}
	    } else {
		LOG.error("Could not generate the xml.");
	    }
	    // IGNORE_MASTER is a static field on BaseLineOAFile, so every other user of that class
	    // sees this value while it is set. It is "Y" only while the payment file is built and goes
	    // back to "N" straight after, so keep the constructor between these two lines.
	    BaseLineOAFile.IGNORE_MASTER = "Y";
	    paymentIOTnxFile = new ImportOpenAccountFile(xmlString, DefaultResourceProvider.LANGUAGE);
	    BaseLineOAFile.IGNORE_MASTER = "N";
	} catch (final IOException ioe) {
	    throw new GTPException(ioe);
	} catch (final org.apache.turbine.services.InstantiationException e) {
	    throw new GTPException(e);
	} catch (final Exception e) {
	    throw new GTPException(e);

	}
	// Set related io transaction details
	if(LOG.isDebugEnabled()){
	    LOG.debug("setting transaction details for payment io transaction");
	}
	paymentIOTnxFile.getProd_stat_code().setValue("A6");
	paymentIOTnxFile.getTnx_type_code().setValue("55");
	paymentIOTnxFile.getTnx_stat_code().setValue("06");
	// The payment flag and status codes mark the new file as a payment on the IO rather than an
	// amendment.
	paymentIOTnxFile.getImportOpenAccount().getPayment_flag().setValue("Y");
	paymentIOTnxFile.getSub_tnx_type_code().setValue("83");
	// Set related base line and import open account details
	if(LOG.isDebugEnabled()){
	    LOG.debug("setting buyer, seller, dates, flags payment IO transaction from existing IO");
	}
	paymentIOTnxFile.getBaseLine().getBuyer_abbv_name().setValue(ioTnxFile.getBaseLine().getBuyer_abbv_name().getValue());
	paymentIOTnxFile.getBaseLine().getBuyer_name().setValue(ioTnxFile.getBaseLine().getBuyer_name().getValue());
	paymentIOTnxFile.getBaseLine().getBuyer_bank_bic().setValue(ioTnxFile.getBaseLine().getBuyer_bank_bic().getValue());
	paymentIOTnxFile.getBaseLine().getSeller_abbv_name().setValue(ioTnxFile.getBaseLine().getSeller_abbv_name().getValue());
	paymentIOTnxFile.getBaseLine().getSeller_name().setValue(ioTnxFile.getBaseLine().getSeller_name().getValue());
	paymentIOTnxFile.getBaseLine().getSeller_bank_bic().setValue(ioTnxFile.getBaseLine().getSeller_bank_bic().getValue());
	paymentIOTnxFile.getBaseLine().getAppl_date().setValue(ioTnxFile.getBaseLine().getAppl_date().getValue());
	paymentIOTnxFile.getBaseLine().getIss_date().setValue(ioTnxFile.getBaseLine().getIss_date().getValue());
	paymentIOTnxFile.getImportOpenAccount().getBpo_used_status().setValue(ioTnxFile.getImportOpenAccount().getBpo_used_status().getValue());
	paymentIOTnxFile.getImportOpenAccount().getTma_used_status().setValue(ioTnxFile.getImportOpenAccount().getTma_used_status().getValue());
	paymentIOTnxFile.getImportOpenAccount().getExp_date().setValue(ioTnxFile.getImportOpenAccount().getExp_date().getValue());
	paymentIOTnxFile.getImportOpenAccount().getExpiry_place().setValue(ioTnxFile.getImportOpenAccount().getExpiry_place().getValue());
	paymentIOTnxFile.getImportOpenAccount().getTid().setValue(ioTnxFile.getImportOpenAccount().getTid().getValue());
	// Copies the company so the new transaction stays under the same company as the existing IO.
	paymentIOTnxFile.getCompany_id().setValue(ioTnxFile.getCompany_id().getValue() );
	// Set cross reference, tsu xml's and forward dataset submission,
	// dataset match report , baseline report
	
	if(LOG.isDebugEnabled()){
	    LOG.debug("setting cross reference, tma xmls to payment IO transaction");
	}
	paymentIOTnxFile.getCrossReferences().add(crossRef);
	paymentIOTnxFile.getBaseline_report().getRef_id().setValue(refId);
	// Attached documents keep the existing reference id but take the new payment transaction's id,
	// and their text is copied from the existing IO.
	paymentIOTnxFile.getBaseline_report().getTnx_id().setValue( paymentIOTnxFile.getTnx_id().getValue());
	paymentIOTnxFile.getBaseline_report().getType_code().setValue( "30");
	paymentIOTnxFile.getBaseline_report().getText().setValue(ioTnxFile.getBaseline_report().getText().getValue());
	paymentIOTnxFile.getForward_dataset_submission().getRef_id().setValue(refId);
	paymentIOTnxFile.getForward_dataset_submission().getTnx_id().setValue(paymentIOTnxFile.getTnx_id().getValue());
	paymentIOTnxFile.getForward_dataset_submission().getType_code().setValue("28");
	paymentIOTnxFile.getForward_dataset_submission().getText().setValue(ioTnxFile.getForward_dataset_submission().getText().getValue());
	paymentIOTnxFile.getDataset_match_report().getRef_id().setValue(refId);
	paymentIOTnxFile.getDataset_match_report().getTnx_id().setValue(paymentIOTnxFile.getTnx_id().getValue());
	paymentIOTnxFile.getDataset_match_report().getType_code().setValue("29");
	paymentIOTnxFile.getDataset_match_report().getText().setValue(ioTnxFile.getDataset_match_report().getText().getValue());
	// Set references and user inputted user information
	if(LOG.isDebugEnabled()){
	    LOG.debug("setting references and user input user information to IO");
	}
	paymentIOTnxFile.getImportOpenAccount().getCust_ref_id().setValue( ioTnxFile.getImportOpenAccount().getCust_ref_id().getValue());
	paymentIOTnxFile.getBaseLine().getBuyer_reference().setValue(ioTnxFile.getBaseLine().getBuyer_reference().getValue());
	paymentIOTnxFile.getIssuing_bank().getAbbv_name().setValue(ioTnxFile.getIssuing_bank().getAbbv_name().getValue());
	paymentIOTnxFile.getIssuing_bank().getName().setValue(ioTnxFile.getIssuing_bank().getName().getValue());
	// The input user is set to 0 and the input time to now, since the payment comes from a message
	// and not from a user.
	paymentIOTnxFile.getInp_user_id() .setValue(0);
	paymentIOTnxFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
	if(LOG.isDebugEnabled()){
	    LOG.debug("setting amount and currency information to payment IO");
	}
	// Starts at zero, so an empty payment list gives a payment amount of 0.
	BigDecimal amt = new BigDecimal(0);
	final BigDecimal pct = new BigDecimal(100);
	final BigDecimal totalNet = paymentIOTnxFile.getBaseLine().getTotal_net_amt().getValue();
	if (!paymentIOTnxFile.getListOfPayments().isEmpty()) {
	    // Sums the payment terms. A fixed amount wins over a percentage on the same term. A
	    // percentage is taken of the baseline total net amount, and a term with neither adds
	    // nothing. Example: terms of 1000 and 25% with a total net of 8000 give 1000 + 0.25 × 8000
	    // = 3000.
	    for (final Iterator<PaymentTerm> ite = paymentIOTnxFile.getListOfPayments().iterator(); ite
		    .hasNext();) {
		final PaymentTerm tnx = ite.next();
		if (!tnx.getAmt().isNull()) {
		    amt = amt.add(tnx
			    .getAmt().getValue());

		} else if (!tnx.getPct().isNull()) {
		    // percentage terms are applied to the total net amount
		    amt = amt.add(tnx
			    .getPct().getValue().divide(
				    pct)
			    .multiply(totalNet));
		}
	    }
	}
	paymentIOTnxFile.getInp_user_id().setValue(0);
	paymentIOTnxFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
	paymentIOTnxFile.getImportOpenAccount().getPayment_amt().setValue(amt);
	paymentIOTnxFile.getImportOpenAccount().getIntent_to_pay_flag().setValue(ioTnxFile.getImportOpenAccount().getIntent_to_pay_flag() .getValue());
	// The transaction amount follows the payment amount only when that amount has a string value.
	if (StringUtils.isNotEmpty(paymentIOTnxFile.getImportOpenAccount().getPayment_amt().getStringValue())) {
	    paymentIOTnxFile.getImportOpenAccount().getTnx_amt().setValue(paymentIOTnxFile.getImportOpenAccount().getPayment_amt().getValue());
	}
	// Marks the master record of the existing IO as having an event in progress, while the new
	// payment transaction itself carries "N" below.
	com.oblatro.portal.openaccount.product.baseline.util.Tools .updateEventFlagInMaster(ioTnxFile.getRef_id() .getValue(),
		"Y", "IO");
	paymentIOTnxFile.getImportOpenAccount().getEvent_in_progress_flag() .setValue("N");
	
	LOG.info("END Processing payment messages to an IO :: processIOPayments()");

	return paymentIOTnxFile;
    }
    
}
