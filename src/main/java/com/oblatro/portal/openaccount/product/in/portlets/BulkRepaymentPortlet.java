/*
 * Handles the bulk repayment screens for invoice payables and invoices: starting a new bulk,
 * submitting or saving it, opening a pending one and returning one. Each submit or save decrypts
 * the posted XML and parses it only to collect the child reference ids. It then reloads each
 * stored child to convert its outstanding repayment amount into the user's base currency, keeping
 * a running total and the highest value. It rebuilds a BK bulk file from the same XML and writes
 * those figures into it. The submit paths may reauthenticate, then sign, adjust each child file
 * and save. getSubmitReturnMessage turns the resulting authorisation into the user-facing message.
 */
package com.oblatro.portal.openaccount.product.in.portlets;

import com.oblatro.portal.common.bulk.GTPBulkTools;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.Invoice;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayable;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.services.BulkMapper;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BulkRepaymentPortlet extends ActionPortlet {

	/**
	 * Shared by every method, including the static getSubmitReturnMessage, so it is a static field
	 * rather than an instance one.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(BulkRepaymentPortlet.class);

	/**
	 * Key in the dictionary handed to ProductTool.parseToECS; only openPendingBulkRepayment sets
	 * it, to "view" for UNSIGNED mode and "edit" for DRAFT mode.
	 */
	private static final String DISPLAY_MODE = "displaymode";
	/**
	 * Request parameter whose value every submit and save method passes to populateAttachments
	 * right after the bulk file is built from the posted XML.
	 */
	private static final String ATT_IDS = "attids";

	/**
     * Method for Initiate Bulk Repayment.
     * 
     * @param data
     *                 {@link RunData} object
     * @return {@link ElementContainer}
     */
	public ElementContainer initiateBulkRepaymentForInvoicePayable(RunData data) {
		// Builds a new, empty BK file, fills its defaults, tags it with sub product IPBR and adds
		// a base currency presentation field. The initializer service prepares the file and
		// chooses the stylesheet. The page is then rendered with the request's crypto parameters,
		// so the form can post an encrypted payload back to the submit or save method. Any
		// GTPException along the way becomes an error element instead of the form.
		LOG.info("Initiate Bulk Repayment For Invoice Payable Started.");
		
		final GTPUser user = (GTPUser) data.getUser();
		try {
			// Created without XML, so nothing is read from the request here; defaultValues then
			// fills the file for the user making the request.
			final BulkFile scratchFile = (BulkFile) ProductFactory
					.newTransactionProductFile("BK");
			scratchFile.defaultValues(data, "BK");
			// Written after defaultValues, so the IPBR code is the value the initializer and
			// stylesheet lookup see.
			scratchFile.getBulk().getSub_product_code().setValue(
					"IPBR");

			// Set the single base currency for the drop down list
			final StringField baseCcyField = (StringField) BulkFieldFactory
					.newAdditionalField("string");
			// Only the session user's currency is put in the field; the same field is added again
			// when a pending bulk is opened or a failed reauthentication is redisplayed.
			baseCcyField.setValue(user.getCur_code());
			baseCcyField.setName("base_ccy");
			scratchFile.getPresentationFields().addField("base_ccy",
					baseCcyField);

			// initialize runs before getStyleSheet, so the stylesheet is chosen for the file as
			// the initializer left it.
			final ProductInitializerService inService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");
			inService.initialize(data, user, scratchFile);
			final String stylesheet = inService.getStyleSheet(data, user,
					scratchFile);

			// Raw map filled by populateTransactionCryptoParams for this request and passed to
			// parseToECS as extra render parameters.
			final Map dic = new HashMap();
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			LOG.info("Initiate Bulk Repayment For Invoice Payable Completed Successfully.");
			return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
		}
		catch (GTPException gtpException) {
			LOG.error(new StringBuilder("GTPException in Initiate Bulk Repayment For Invoice Payable.").append(gtpException.getMessage()).toString(), gtpException);
			// Rendered in the user's language with the ERROR_MSG_PRODUCTFILE_RETRIEVE key; nothing
			// has been saved at this point.
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
     * Method for Submit Bulk Repayment.
     * 
     * @param data {@link RunData} object
     * @return {@link ConcreteElement}
     * @throws GTPException
     */
	public ConcreteElement submitBulkRepaymentForInvoicePayable(RunData data)
			throws GTPException {
		// Steps run in a fixed order: decrypt, parse reference ids, convert and total the amounts,
		// build the BK file, write the totals, reauthenticate if required, set bulk fields, sign,
		// adjust each child, save. Any failure before the BK file is built returns an error
		// element without saving anything. Later GTPExceptions and other exceptions are logged and
		// turned into an "E" GTPMessage.
		LOG.info("Submit Bulk Repayment For Invoice Payable Started.");

		final GTPUser user = (GTPUser) data.getUser();
		// Target currency of every conversion below; it is also stored as bk_cur_code, so the
		// total and highest amounts are both expressed in it.
		final String baseCcy = user.getCur_code();

		// Replaced by the decrypted form payload. If decryption throws either exception below, the
		// method returns at once and nothing else is read.
		String xmlString = new String();
		try {
			xmlString = Crypto.decrypt(data);
		}
		catch (DataBackendException de) {
			LOG.error(new StringBuilder("DataBackendException in Submit Bulk Repayment For Invoice Payable.").append(de.getMessage()).toString(), de);
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (TurbineSecurityException te) {
			LOG.error(new StringBuilder("TurbineSecurityException in Submit Bulk Repayment For Invoice Payable.").append(te.getMessage()).toString(), te);
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		// mode and tnxtype come from plain request parameters, not from the decrypted XML. mode
		// "UNSIGNED" decides whether server totals overwrite the posted ones.
		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		// Two lookups: first the user's own company, then the company whose id is that company's
		// owner id. The second company's abbreviated name is passed to every convertAmount call.
		final String bank_abbv_name = GTPSecurity
				.getCompany(
						GTPSecurity.getCompany(
								((GTPUser) data.getUser()).getCompanyId())
								.getOwner_id().intValue()).getAbbv_name();
		
		final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Starts empty. If the XPath matches nothing, the loop below does not run, the total and
		// highest stay zero and the record count becomes 0.
		List<String> type = new ArrayList<String>();
		try {
			// Reject DOCTYPE declarations to prevent external entity resolution
			docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			final DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			// The XML is parsed here only to read reference ids; the bulk file itself is built
			// again later from the same xmlString by ProductFactory.
			final Document narrativeDocument = docBuilder.parse(new InputSource(new StringReader(xmlString)));
			// One list entry per matched invoice_payable_ref_id text node. record_number later
			// equals the list size, and a ref id listed twice is loaded and added twice.
			type = Utils.extractListofXmlTagValueFromXPath(narrativeDocument, "//invoice_payable_items/invoice_payable/invoice_payable_ref_id/text()");
		}
		catch (ParserConfigurationException p) {
			LOG.error(new StringBuilder("ParserConfigurationException in Submit Bulk Repayment For Invoice Payable.").append(p.getMessage()).toString(), p);
			// Parse failures return with the key "E", while decryption failures above use
			// ERROR_MSG_PRODUCTFILE_RETRIEVE.
			return new GTPException(p).toECS(user.getLanguage(), "E");
		}
		catch (SAXException s) {
			LOG.error(new StringBuilder("SAXException in Submit Bulk Repayment For Invoice Payable.").append(s.getMessage()).toString(), s);
			return new GTPException(s).toECS(user.getLanguage(), "E");
		}
		catch (IOException io) {
			LOG.error(new StringBuilder("IOException in Submit Bulk Repayment For Invoice Payable.").append(io.getMessage()).toString(), io);
			return new GTPException(io).toECS(user.getLanguage(), "E");
		}
		// Running total and highest single amount, both in base currency. Example: converted
		// amounts 100, 250 and 50 give a total of 400 and a max of 250. Because max starts at 0,
		// it stays 0 when there are no invoices or every amount is at most zero.
		BigDecimal totalConvertedRepayAmt = new BigDecimal(0);
		BigDecimal max = new BigDecimal("0");
		for (int i = 0; i < type.size(); i++) {
			final String refId = type.get(i);
			// For each ref id, the stored master IP file is loaded and an event file is built from
			// it. The outstanding amount and currency are therefore read from stored data, not
			// from the posted XML.
			final MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory.newMasterProductFile("IP");
			masterBaseLineFile.retrieveFileFromExisting(refId);
			final BaseLineFile eventFile = (BaseLineFile) ProductFactory.newTransactionProductFile(masterBaseLineFile);
			final InvoicePayable invoice = (InvoicePayable) eventFile.getProduct();
			try {
				// Converts the invoice's outstanding repayment amount from its own outstanding
				// repayment currency into baseCcy, using the owner bank name resolved above.
				final BigDecimal convertRepayAmount = CurrencyData.convertAmount(
						invoice.getOutstanding_repayment_amt().getValue(),
						invoice.getOutstanding_repayment_cur_code().getValue(),
						baseCcy, 
						bank_abbv_name);
				// Replaced only when the new amount is strictly greater; an equal amount leaves
				// max unchanged.
				if (max.compareTo(convertRepayAmount) < 0) {
					max = convertRepayAmount;
				}
				totalConvertedRepayAmt = totalConvertedRepayAmt.add(convertRepayAmount);
			}
			catch (RateNotFoundException r) {
				// A missing rate for any single invoice aborts the whole submit before the BK file
				// is built, so no partial bulk is saved.
				LOG.error(new StringBuilder("RateNotFoundException in Submit Bulk Repayment For Invoice Payable.").append(r.getMessage()).toString(), r);
				return new GTPException(r).toECS(user.getLanguage(), "E");
			}
		}
		
		// Declared outside the try so the catch blocks can pass it to GTPMessage. It is still null
		// if the factory call itself fails.
		BulkFile theFile = null;
		try {
			// This file, built from the decrypted XML in the user's language and the requested
			// mode, is the one that is signed and saved, together with its child product files.
			theFile = (BulkFile) ProductFactory.newTransactionProductFile("BK", xmlString, user.getLanguage(), mode);
			theFile.populateAttachments(data.getParameters().get(ATT_IDS));

			// In UNSIGNED mode the posted total, transaction amount and record count are kept. In
			// every other mode they are overwritten with the server-computed total and the number
			// of ref ids.
			if (!"UNSIGNED".equals(mode)) {
				theFile.getBulk().getBk_total_amt().setValue(totalConvertedRepayAmt);
				theFile.getBulk().getTnx_amt().setValue(totalConvertedRepayAmt);
				theFile.getBulk().getRecord_number().setValue(Integer.valueOf(type.size()));
			}

			// Reauthentication is considered only when enabled. The type comes from the user, the
			// "submit" action and config parameters read from the file and tnxTypeCode.
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
								ReauthTool.getReAuthConfigParams(
										theFile,
										tnxTypeCode));
				// Type "01" skips the challenge; any other type requires the credentials posted
				// with the request.
				if (!"01".equals(reAuthType)) {
					LOG.info(new StringBuilder("Reauthentication in Submit Bulk Repayment For Invoice Payable. Reauth type: ").append(reAuthType).toString());
					GTPBulkTools.trimAmount(theFile.getAmt().getStringValue());
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(
									data,
									user,
									GTPSecurity.getReAuthCredentials(data),
									reAuthType);
					// On failure nothing is signed or saved. The posted file is refreshed from the
					// stored transaction named by referenceid and tnxid, then redisplayed with the
					// authentication message.
					if (authentication.isAuthenticated() == false) {
						LOG.info("Reauthentication failed in Submit Bulk Repayment For Invoice Payable.");
						final String referenceId = data.getParameters().getString("referenceid");
						final String tnxId = data.getParameters().getString("tnxid");
						final BulkFile fileFromDB = new BulkFile();
						fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
						// Return comments and cross references are copied only when the stored
						// ones are non-empty, so otherwise the posted values stay. The sub status
						// is always copied.
						if (fileFromDB.getReturn_comments().isEmpty() == false) {
							theFile.setReturn_comments(fileFromDB.getReturn_comments());
						}
						if (fileFromDB.getCrossReferences().isEmpty() == false) {
							theFile.setCrossReferences(fileFromDB.getCrossReferences());
						}
						theFile.getSub_tnx_stat_code().setValue(fileFromDB.getSub_tnx_stat_code().getValue());

						// Adds the count of the user's BK entities as the "entities" presentation
						// field for the redisplayed form.
						final IntegerField field = (IntegerField) BulkFieldFactory
								.newAdditionalField("integer");
						field.setValue(new Integer(user.getEntities("BK").size()));
						field.setName("entities");
						theFile.getPresentationFields().addField("entities", field);
						theFile.initializeListOfMainBanks(data);

						return returnFailedReauthenticationContent(data, user,
								theFile, authentication.getMessage()
										.toString());
					}
				}
			}
			// Reached only when reauthentication is off, skipped or passed. These assignments
			// override whatever the posted XML carried: main bank from the user's owner bank,
			// currency, highest amount and bulk type IPRP.
			theFile.getMain_bank_abbv_name().setValue(user.getOwnerBankAbbvname());
			theFile.getBulk().getBk_cur_code().setValue(baseCcy);
			theFile.getBulk().getBk_highest_amt().setValue(max);
			theFile.getBulk().getBk_type().setValue("IPRP");
			// The main bank reference is set to the bulk file's own ref id.
			theFile.getMain_bank().getRef_id().setValue(theFile.getRef_id().getValue());
			// BulkMapper derives the sub product from the file as it stands now, so it sees the
			// bk_type just set.
			theFile.getSub_product_code().setValue(BulkMapper.getSubProductCode(theFile));
			// Adds whatever BulkUtils reports for this file to the set of product files to detach;
			// this runs before signing and saving.
			theFile.getProduct_file_set_to_detach().addAll(BulkUtils.getInvoicesToDetachFromBulkTransaction(theFile));

			// Signing runs before the child loop below, so the repayment fields set there are
			// applied after the signature is taken. The returned authorisation is both saved and
			// used to pick the reply message.
			final GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);

			// Every child must be an InvoicePayableFile. Any other type throws ClassCastException,
			// which the generic catch turns into an "E" message before anything is saved.
			final Iterator ipItr = theFile.getProduct_file_set().iterator();
			while (ipItr.hasNext()) {
				final InvoicePayableFile invoicePayable = (InvoicePayableFile) ipItr.next();
				// Each child is given type codes "13" and "A4" and marked not eligible for finance
				// repayment.
				invoicePayable.getTnx_type_code().setValue("13");
				invoicePayable.getSub_tnx_type_code().setValue("A4");
				invoicePayable.getBaseLine().getFinance_repayment_eligible().setValue("N");
				// The transaction and finance repayment amount and currency are set to the child's
				// outstanding repayment amount and currency. Each child therefore repays its full
				// outstanding amount in its own currency, not in the bulk's base currency.
				invoicePayable.getBaseLine().getTnx_amt().setValue(invoicePayable.getBaseLine().getOutstanding_repayment_amt().getValue());
				invoicePayable.getBaseLine().getTnx_cur_code().setValue(invoicePayable.getBaseLine().getOutstanding_repayment_cur_code().getValue());
				invoicePayable.getBaseLine().getFinance_repayment_amt().setValue(invoicePayable.getBaseLine().getOutstanding_repayment_amt().getValue());
				invoicePayable.getBaseLine().getFinance_repayment_cur_code().setValue(invoicePayable.getBaseLine().getOutstanding_repayment_cur_code().getValue());
				// Every child takes the bulk's repay date. Its total repaid amount and currency
				// are cleared to null.
				invoicePayable.getBaseLine().getRepay_date().setValue(theFile.getBulk().getBk_repay_date().getValue());
				invoicePayable.getBaseLine().getFinance_repayment_action().setValue("01");
				invoicePayable.getBaseLine().getTotal_repaid_amt().setValue(null);
				invoicePayable.getBaseLine().getTotal_repaid_cur_code().setValue(null);
			}
			// Saved with operation "SUBMIT" and the authorisation returned by signing.
			theFile.saveFile(authorised, "BK", "SUBMIT", mode, tnxTypeCode, user);

			// The saved file is stored as the request's interface data source before the message
			// is built.
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			LOG.info("Submit Bulk Repayment For Invoice Payable Completed Successfully.");
			return getSubmitReturnMessage(authorised, data, theFile);
		}
		catch (GTPException gtp) {
			// theFile can be null here if the factory failed; it is passed to GTPMessage as it
			// stands.
			LOG.error(new StringBuilder("GTPException in Submit Bulk Repayment For Invoice Payable.").append(gtp.getMessage()).toString(), gtp);
			return new GTPMessage(data, theFile, "E");
		}
		catch (Exception exc) {
			LOG.error(new StringBuilder("Exception in Submit Bulk Repayment For Invoice Payable.").append(exc.getMessage()).toString(), exc);
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
     * Method for Save Bulk Repayment.
     * 
     * @param data {@link RunData} object
     * @return {@link ConcreteElement}
     * @throws CompanyNotFoundException
     * @throws GTPException
     * @throws RateNotFoundException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
	public ConcreteElement saveBulkRepaymentForInvoicePayable(RunData data)
			throws CompanyNotFoundException, GTPException,
			RateNotFoundException, ParserConfigurationException, SAXException,
			IOException {
		// Follows the same path as the submit method, with these differences. Parsing and rate
		// lookups are not wrapped, so their exceptions propagate to the caller as declared. There
		// is no reauthentication and no signing: a new GTPAuthorisation(true) is used instead.
		// Children only receive their type codes, and their repayment fields are left as posted.
		// The file is saved with operation "SAVE".
		LOG.info("Save Bulk Repayment For Invoice Payable Started.");
		final GTPUser user = (GTPUser) data.getUser();
		final String baseCcy = user.getCur_code();
		String xmlString = new String();
		try {
			xmlString = Crypto.decrypt(data);
		}
		catch (DataBackendException de) {
			LOG.error(new StringBuilder("DataBackendException in Save Bulk Repayment For Invoice Payable.").append(de.getMessage()).toString(), de);
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (TurbineSecurityException te) {
			LOG.error(new StringBuilder("TurbineSecurityException in Save Bulk Repayment For Invoice Payable.").append(te.getMessage()).toString(), te);
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String bank_abbv_name = GTPSecurity
				.getCompany(
						GTPSecurity.getCompany(
								((GTPUser) data.getUser()).getCompanyId())
								.getOwner_id().intValue()).getAbbv_name();
		
		final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Reject DOCTYPE declarations to prevent external entity resolution
		docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		final DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		// Parser, SAX and IO exceptions propagate out of the method; nothing has been built yet
		// when they do.
		final Document narrativeDocument = docBuilder.parse(new InputSource(new StringReader(xmlString)));
		final List<String> type = Utils.extractListofXmlTagValueFromXPath(narrativeDocument,"//invoice_payable_items/invoice_payable/invoice_payable_ref_id/text()");
		
		BigDecimal totalConvertedRepayAmt = new BigDecimal(0);
		BigDecimal max = new BigDecimal("0");
		for (int i = 0; i < type.size(); i++) {
			final String refId = type.get(i);
			final MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory.newMasterProductFile("IP");
			masterBaseLineFile.retrieveFileFromExisting(refId);
			final BaseLineFile eventFile = (BaseLineFile) ProductFactory.newTransactionProductFile(masterBaseLineFile);
			final InvoicePayable invoice = (InvoicePayable) eventFile.getProduct();
			// A RateNotFoundException for any invoice propagates out before the BK file is built.
			final BigDecimal convertRepayAmount = CurrencyData.convertAmount(
					invoice.getOutstanding_repayment_amt().getValue(),
					invoice.getOutstanding_repayment_cur_code().getValue(),
					baseCcy, bank_abbv_name);
			if (max.compareTo(convertRepayAmount) < 0) {
				max = convertRepayAmount;
			}
			totalConvertedRepayAmt = totalConvertedRepayAmt.add(convertRepayAmount);
		}
		BulkFile theFile = null;
		try {
			theFile = (BulkFile) ProductFactory.newTransactionProductFile(
					"BK", xmlString, user.getLanguage(),
					mode);
			theFile.populateAttachments(data.getParameters().get(ATT_IDS));
			// As in submit, UNSIGNED mode keeps the posted totals and record count.
			if (!"UNSIGNED".equals(mode)) {
				theFile.getBulk().getBk_total_amt().setValue(totalConvertedRepayAmt);
				theFile.getBulk().getTnx_amt().setValue(totalConvertedRepayAmt);
				theFile.getBulk().getRecord_number().setValue(Integer.valueOf(type.size()));
			}
			theFile.getMain_bank_abbv_name().setValue(user.getOwnerBankAbbvname());
			theFile.getBulk().getBk_cur_code().setValue(baseCcy);
			theFile.getBulk().getBk_highest_amt().setValue(max);
			// Bulk type IPRP is set before BulkMapper derives the sub product below.
			theFile.getBulk().getBk_type().setValue("IPRP");
			theFile.getMain_bank().getRef_id().setValue(theFile.getRef_id().getValue());
			theFile.getSub_product_code().setValue(BulkMapper.getSubProductCode(theFile));
			theFile.getProduct_file_set_to_detach().addAll(BulkUtils.getInvoicesToDetachFromBulkTransaction(theFile));
			
			// Unlike submit, the finance repayment, date and total-repaid fields on each child are
			// not touched here.
			final Iterator ipItr = theFile.getProduct_file_set().iterator();
			while (ipItr.hasNext()) {
				final InvoicePayableFile invoiceFile = (InvoicePayableFile) ipItr.next();
				invoiceFile.getTnx_type_code().setValue("13");
				invoiceFile.getSub_tnx_type_code().setValue("A4");
			}
			// A second GTPAuthorisation(true), built the same way, is passed to
			// getSubmitReturnMessage below to choose the reply.
			theFile.saveFile(new GTPAuthorisation(true), "BK", "SAVE", mode, tnxTypeCode, user);
			LOG.info("Save Bulk Repayment For Invoice Payable Completed Successfully.");
			return getSubmitReturnMessage(new GTPAuthorisation(true), data,
					theFile);
		}
		catch (GTPException gtp) {
			// Both catch blocks reply with an "E" GTPMessage built from theFile, which is null if
			// the factory failed.
			LOG.error(new StringBuilder("GTPException in Submit Bulk Repayment For Invoice Payable.").append(gtp.getMessage()).toString(), gtp);
			return new GTPMessage(data, theFile, "E");
		}
		catch (Exception exc) {
			LOG.error(new StringBuilder("Exception in Submit Bulk Repayment For Invoice Payable.").append(exc.getMessage()).toString(), exc);
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
	 * 
	 * This method create a return message depending on the authorisation level
	 * 
	 * @param authorised
	 *            the authority
	 * @param data
	 *            the data objects storing all we need in portlets.
	 * @param theFile
	 *            the objects representing the current product.
	 * @return a container
	 */
	public static ElementContainer getSubmitReturnMessage(
			final GTPAuthorisation authorised, final RunData data,
			final TransactionProductFile theFile) {
		// Conditions are checked in order: authorised gives an "A" message; status "L" gives "F"
		// plus the daily limit text; status "O" gives "F" plus the own-transaction text; anything
		// else gives a plain "F". Because isAuthorised is tested first, an authorised result never
		// shows the limit or own-transaction text. The method is static and takes a
		// TransactionProductFile, so it is shared by the invoice and invoice payable paths.
		LOG.info("getSubmitReturnMessage method Started.");
		final GTPUser user = (GTPUser) data.getUser();
		if (authorised.isAuthorised()) {
			LOG.info("User is Authorised for the transaction.");
			return new GTPMessage(data, theFile, "A");
		}
		else if (authorised.hasStatus("L")) {
			LOG.info("User's Daily limit exceeded.");
			final GTPMessage message = new GTPMessage(data, theFile, "F");
			// The base message is wrapped in a container so the localized explanation can be
			// appended after it in a Div.
			final ElementContainer ec = new ElementContainer(message);
			ec.addElement(new Div().addElement(Localization.getGTPString(
					user.getLanguage(), "DAILY_LIMIT_EXCEEDED")));
			return ec;
		}
		else if (authorised.hasStatus("O")) {
			LOG.info("Authoriser is same as inputer.");
			final GTPMessage message = new GTPMessage(data, theFile, "F");
			final ElementContainer ec = new ElementContainer(message);
			ec.addElement(new Div().addElement(Localization
					.getGTPString(user.getLanguage(),
							"NO_AUTHORISE_OWN_TRANSACTION")));
			return ec;
		}
		// Logged only on the fall-through path; the earlier returns skip this line.
		LOG.info("getSubmitReturnMessage method Completed");
		return new GTPMessage(data, theFile, "F");
	}

	/**
	 * This method for Return Failed Reauthentication Content
	 * 
	 * @param data
	 *            {@link RunData} object
	 * @param user
	 *            {@link GTPUser} object
	 * @param theFile
	 *            {@link BulkFile} object
	 * @param errorMessageKey
	 */
	private ElementContainer returnFailedReauthenticationContent(
			final RunData data, final GTPUser user, final BulkFile theFile,
			final String errorMessageKey) throws GTPException {
		// A stylesheet is produced only when mode is UNSIGNED or DRAFT and the bulk's child
		// product code is IP or IN; both branches do the same work. In every other case the
		// stylesheet stays null. Either way, the base currency field is added and the result comes
		// from getFailedReauthenticationContent.
		LOG.info("returnFailedReauthenticationContent method Started.");
		final String mode = data.getParameters().getString("mode");
		String stylesheet = null;
		// Constant-first equals, so a missing mode parameter simply fails the test instead of
		// throwing.
		if (("UNSIGNED").equals(mode)
				|| ("DRAFT").equals(mode)) {
			final ProductInitializerService inService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");
			final String childProductCode = theFile.getBulk()
					.getChild_product_code().getStringValue();

			// initialize runs before getStyleSheet, in the same order as in the initiate methods.
			if ("IP".equals(childProductCode)) {
				inService.initialize(data, user, theFile);
				stylesheet = inService.getStyleSheet(data, user, theFile);
				LOG.info(new StringBuilder("Set stylesheet for childProductCode ").append(childProductCode).toString());
			}
			else if ("IN".equals(childProductCode)) {
				inService.initialize(data, user, theFile);
				stylesheet = inService.getStyleSheet(data, user, theFile);
				LOG.info(new StringBuilder("Set stylesheet for childProductCode ").append(childProductCode).toString());
			}
		}
		// Set the single base currency for the drop down list
		final StringField baseCcyField = (StringField) BulkFieldFactory.newAdditionalField("string");
		baseCcyField.setValue(user.getCur_code());
		baseCcyField.setName("base_ccy");
		theFile.getPresentationFields().addField("base_ccy", baseCcyField);
		LOG.info("returnFailedReauthenticationContent method Completed.");
		// The error message key is the reauthentication result text supplied by the caller; the
		// final argument is passed as null.
		return getFailedReauthenticationContent(data, theFile, stylesheet,
				errorMessageKey, null);
	}
	
	/**
	 * This method Opens pending bulk repayment
	 * 
	 * @param data {@link RunData} object
	 * @return {@link ElementContainer}
	 */
	public ElementContainer openPendingBulkRepayment(RunData data){
		// Loads the stored bulk transaction named by the referenceid and tnxid parameters, adds
		// the main bank list and base currency, and runs the initializer. It then checks access
		// and renders the file. The permission check runs only after loading and initialization,
		// and a user holding neither permission gets a NO_BULK_ACCESS message instead of the form.
		LOG.info("open pending bulk repayment method calling - start");
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String mode = data.getParameters().getString("mode");
		final String referenceId = data.getParameters().getString("referenceid");
		final String tnxId = data.getParameters().getString("tnxid");
		final Map dic = new HashMap();
		try {
			final BulkFile pendingFile = (BulkFile) ProductFactory.newTransactionProductFile("BK");
			// The flag is set before retrieveFileFromTnx, which is the call that loads the stored
			// transaction.
			pendingFile.setChildTnxLoaded(true);
			pendingFile.retrieveFileFromTnx(referenceId, tnxId);
			pendingFile.initializeListOfMainBanks(data);
			final StringField baseCcyField = (StringField) BulkFieldFactory.newAdditionalField("string");
			baseCcyField.setValue(user.getCur_code());
			baseCcyField.setName("base_ccy");
			pendingFile.getPresentationFields().addField("base_ccy", baseCcyField);
			
			final ProductInitializerService inService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
			inService.initialize(data, user, pendingFile);
			
			// Either permission is enough; the bulk's child product type is not consulted here.
			final boolean hasBulkPermission = GTPSecurityCheck.hasPermission(
					data, "bk_inbr_access") || GTPSecurityCheck
					.hasPermission(data,"bk_ipbr_access");
			if(!hasBulkPermission){
				return new GTPMessage(language, "NO_BULK_ACCESS", null);
			}
			// UNSIGNED opens read-only and passes the mode on to the render. DRAFT opens editable.
			// Any other mode leaves the display mode key out of the dictionary.
			if("UNSIGNED".equals(mode)){
				dic.put(DISPLAY_MODE, "view");
				dic.put("mode", "UNSIGNED");
			}
			else if("DRAFT".equals(mode)){
				dic.put(DISPLAY_MODE, "edit");
			}
			final String stylesheet = inService.getStyleSheet(data, user,
					pendingFile);
			
			// Always flags the render as an opened pending bulk. The encrypted applicant reference
			// is added to the request before parseToECS runs.
			dic.put("openPending", true);
			pendingFile.buildEncryptedApplicantReferenceIntoRequest();
			LOG.info("open pending bulk repayment method calling - end");
			return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
		}
		catch (GTPException gtpException) {
			LOG.error(new StringBuilder("Exception in open pending Bulk Repayment method.").append(gtpException.getMessage()).toString(), gtpException);
			// Retrieval, initialization and render failures all return the
			// ERROR_MSG_PRODUCTFILE_RETRIEVE element in the user's language.
			return gtpException.toECS(language,	"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
     * Method for returning bulk repayment.
     * 
     * @param data  {@link RunData} object
     * @return {@link ConcreteElement}
     */
	public ConcreteElement returnBulkRepayment(RunData data) {
		// Rebuilds the bulk from the decrypted XML and attaches any return comments. It stamps the
		// session user's company, checks product context and control timestamp, and sets sub
		// status "18". It may reauthenticate, then saves with operation "REJECT" and replies "Y".
		// Only GTPException is caught, turning into an "E" message; decryption failures return
		// early.
		LOG.info("Return bulk repayment method calling - Start.");
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		String xmlString = new String();
		try {
			xmlString = Crypto.decrypt(data);
		}
		catch (DataBackendException de) {
			LOG.error(de.getMessage(), de);
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (TurbineSecurityException te) {
			LOG.error(te.getMessage(), te);
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		final String mode = data.getParameters().getString("mode");
		BulkFile theFile = null;
		try {
			theFile = (BulkFile) ProductFactory.newTransactionProductFile(
					"BK", xmlString, language, mode);
			// Return comments are read from the XML for this file and set only when the lookup
			// gives a non-null value.
			final Narrative returnComments = ProductTool.getReturnComments(xmlString, theFile);
			if (null != returnComments) {
				theFile.setReturn_comments(returnComments);
			}
			// Company id and name are taken from the session user, overriding whatever the posted
			// XML held.
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());

			if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
				if ("IP".equals(theFile.getBulk()
						.getChild_product_code().getStringValue())) {
					// The thrown exception is caught below and becomes an "E" message; the text
					// includes the bulk ref id.
					throw new GTPException(
							data,
							new StringBuilder("Security Exception, Return Bulk repayment for invoice payable, bulk_id=")
									.append(theFile.getRef_id()).toString());
				}else if ("IN".equals(theFile.getBulk()
						.getChild_product_code().getStringValue())) {
					throw new GTPException(
							data,
							new StringBuilder("Security Exception, Return Bulk repayment for invoice, bulk_id=")
									.append(theFile.getRef_id()).toString());
				}
			}

			// old_ctl_dttm is read from the product's object data. When the field is absent, the
			// concurrency check below is skipped.
			final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");

			// If the stored transaction no longer matches the posted control time, the method
			// returns a synchronisation error element without saving.
			if (oldCtlDate != null
					&& !GTPSecurityCheck.checkTransactionContext(data,
							theFile, oldCtlDate.getValue())) {
				return new GTPException(
						data,
						"The file status has changed, you should refresh your transaction details.")
						.toECS(((GTPUser) data.getUser()).getLanguage(),
								"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			// The sub status is set before the reauthentication config is read from the file, so
			// that lookup sees the updated status.
			theFile.getBulk().getSub_tnx_stat_code().setValue("18");

			final String tnxTypeCode = data.getParameters().getString("tnxtype");
			
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				// Same rule as submit: reauthentication is considered only when enabled, with
				// "return" as the action and "01" meaning no challenge.
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "return",
								ReauthTool.getReAuthConfigParams(theFile,
										tnxTypeCode));
				if (!"01".equals(reAuthType)) {
					LOG.info(new StringBuilder("Reauthentication for Return Bulk Repayment starts . Reauth type: ").append(reAuthType).toString());
					GTPBulkTools
							.trimAmount(theFile.getAmt().getStringValue());
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(
									data,
									user,
									GTPSecurity.getReAuthCredentials(data),
									reAuthType);
					// On failure, the stored return comments, cross references and sub status are
					// copied back, and the form is redisplayed. Unlike the submit paths, no
					// entities field is added here.
					if (authentication.isAuthenticated() == false) {
						final String referenceId = data.getParameters().getString("referenceid");
						final String tnxId = data.getParameters().getString("tnxid");
						final BulkFile fileFromDB = new BulkFile();
						fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
						if (fileFromDB.getReturn_comments().isEmpty() == false) {
							theFile.setReturn_comments(fileFromDB.getReturn_comments());
						}
						if (fileFromDB.getCrossReferences().isEmpty() == false) {
							theFile.setCrossReferences(fileFromDB.getCrossReferences());
						}
						theFile.getSub_tnx_stat_code().setValue(fileFromDB.getSub_tnx_stat_code().getValue());
						theFile.initializeListOfMainBanks(data);

						return returnFailedReauthenticationContent(data, user,
								theFile, authentication.getMessage()
										.toString());
					}
				}
			}
			// tnxtype is read again from the request here; it is the same parameter already held
			// in tnxTypeCode.
			theFile.saveFile(new GTPAuthorisation(true), "BK",
					"REJECT", mode, data.getParameters().getString("tnxtype"), user);

			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			LOG.info("Return bulk repayment method calling - End.");
			// Uses the "Y" message type after the REJECT save, where the submit and save paths use
			// getSubmitReturnMessage.
			return new GTPMessage(data, theFile, "Y");
		}
		catch (GTPException gtpException) {
			LOG.error(new StringBuilder("Exception in return Bulk Repayment.").append(gtpException.getMessage()).toString(), gtpException);
			return new GTPMessage(data, theFile, "E");
		}
	}

	/**
     * Method for Initiate Bulk Repayment for Invoice.
     * 
     * @param data {@link RunData} object
     * @return {@link ElementContainer}
     */
	public ElementContainer initiateBulkRepaymentForInvoice(RunData data) {
		// Same flow as initiateBulkRepaymentForInvoicePayable, with one ordering difference. Here
		// initialize runs right after defaultValues, before sub product INBR and child product IN
		// are written. The stylesheet lookup, which runs afterwards, therefore sees those codes,
		// while the initializer does not.
		LOG.info("Initiate Bulk Repayment For Invoice Started.");

		final GTPUser user = (GTPUser) data.getUser();
		try {
			final BulkFile bkInBrFile = (BulkFile) ProductFactory.newTransactionProductFile("BK");

			// Fill with defaults
			bkInBrFile.defaultValues(data, "BK");
			final ProductInitializerService initService = (ProductInitializerService) TurbineServices
					.getInstance().getService("ProductInitializerService");
			initService.initialize(data, user, bkInBrFile);
			// Written after initialize, so these two values are not overwritten by it and are the
			// ones passed to the stylesheet lookup and the render.
			bkInBrFile.getSub_product_code().setValue(
					"INBR");
			bkInBrFile.getBulk().getChild_product_code().setValue(
					"IN");
			// Set the single base currency for the drop down list
			final StringField baseCcyField = (StringField) BulkFieldFactory
					.newAdditionalField("string");
			baseCcyField.setValue(user.getCur_code());
			baseCcyField.setName("base_ccy");
			bkInBrFile.getPresentationFields().addField("base_ccy",
					baseCcyField);

			final String stylesheet = initService.getStyleSheet(data, user,
					bkInBrFile);

			// Filled with the request's crypto parameters so the rendered form can post an
			// encrypted payload back.
			final Map dic = new HashMap();
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			LOG.info("Initiate Bulk Repayment For Invoice Completed Successfully.");
			return ProductTool.parseToECS(bkInBrFile, data, stylesheet, dic);
		}
		catch (GTPException gtpException) {
			LOG.error(new StringBuilder("GTPException in Initiate Bulk Repayment For Invoice.").append(gtpException.getMessage()).toString(), gtpException);
			return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
     * Method for Submit Bulk Repayment for Invoice.
     * 
     * @param data {@link RunData} object
     * @return {@link ConcreteElement}
     * @throws GTPException
     */
	public ConcreteElement submitBulkRepaymentForInvoice(RunData data)
			throws GTPException {
		// Same sequence as submitBulkRepaymentForInvoicePayable, with four differences. Ref ids
		// come from invoice_items/invoice/invoice_ref_id. Master files are of type IN and are read
		// as Invoice. The bulk type is INRP. Child product code IN is forced on the file after the
		// sub product is derived. Decrypt, parse and rate failures return early without saving
		// anything.
		LOG.info("Submit Bulk Repayment For Invoice Started.");

		final GTPUser user = (GTPUser) data.getUser();
		final String baseCcy = user.getCur_code();
		String xmlString = new String();
		try {
			xmlString = Crypto.decrypt(data);
		}
		catch (DataBackendException de) {
			LOG.error(new StringBuilder("DataBackendException in Submit Bulk Repayment For Invoice.").append(de.getMessage()).toString(), de);
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (TurbineSecurityException te) {
			LOG.error(new StringBuilder("TurbineSecurityException in Submit Bulk Repayment For Invoice.").append(te.getMessage()).toString(), te);
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		// The owner company of the user's company supplies the bank name passed to each
		// conversion, as in the invoice payable path.
		final String bank_abbv_name = GTPSecurity
				.getCompany(
						GTPSecurity.getCompany(
								((GTPUser) data.getUser()).getCompanyId())
								.getOwner_id().intValue()).getAbbv_name();
		
		final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		List<String> type = new ArrayList<String>();
		try {
			// Reject DOCTYPE declarations to prevent external entity resolution
			docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			final DocumentBuilder docBuilder = docBuilderFactory
					.newDocumentBuilder();
			final Document narrativeDocument = docBuilder.parse(new InputSource(
					new StringReader(xmlString)));
			// One entry per matched invoice_ref_id text node; the list size becomes record_number
			// outside UNSIGNED mode.
			type = Utils.extractListofXmlTagValueFromXPath(narrativeDocument,
					"//invoice_items/invoice/invoice_ref_id/text()");
		}
		catch (ParserConfigurationException e) {
			LOG.error(new StringBuilder("ParserConfigurationException in Submit Bulk Repayment For Invoice.").append(e.getMessage()).toString(), e);
			return new GTPException(e).toECS(user.getLanguage(), "E");
		}
		catch (SAXException e) {
			LOG.error(new StringBuilder("SAXException in Submit Bulk Repayment For Invoice.").append(e.getMessage()).toString(), e);
			return new GTPException(e).toECS(user.getLanguage(), "E");
		}
		catch (IOException e) {
			LOG.error(new StringBuilder("IOException in Submit Bulk Repayment For Invoice.").append(e.getMessage()).toString(), e);
			return new GTPException(e).toECS(user.getLanguage(), "E");
		}
		BigDecimal totalConvertedRepayAmt = new BigDecimal(0);
		BigDecimal max = new BigDecimal("0");
		// Each ref id is loaded from stored IN data, so the outstanding amount and currency come
		// from the database, not from the posted XML. Example: 200 and 300 after conversion give a
		// total of 500 and a highest of 300.
		for (int i = 0; i < type.size(); i++) {
			final String refId = type.get(i);
			final MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory
					.newMasterProductFile("IN");
			masterBaseLineFile.retrieveFileFromExisting(refId);
			final BaseLineFile eventFile = (BaseLineFile) ProductFactory
					.newTransactionProductFile(masterBaseLineFile);
			final Invoice invoice = (Invoice) eventFile.getProduct();
			try {
				final BigDecimal convertRepayAmount = CurrencyData
						.convertAmount(
								invoice.getOutstanding_repayment_amt().getValue(),
								invoice.getOutstanding_repayment_cur_code().getValue(),
								baseCcy, bank_abbv_name);
				if (max.compareTo(convertRepayAmount) < 0) {
					max = convertRepayAmount;
				}
				totalConvertedRepayAmt = totalConvertedRepayAmt
						.add(convertRepayAmount);
			}
			catch (RateNotFoundException e) {
				// A missing rate for any invoice stops the submit before the BK file is built.
				LOG.error(new StringBuilder("RateNotFoundException in Submit Bulk Repayment For Invoice.").append(e.getMessage()).toString(), e);
				return new GTPException(e).toECS(user.getLanguage(), "E");
			}
		}
		BulkFile bkFile = null;
		try {
			bkFile = (BulkFile) ProductFactory.newTransactionProductFile(
					"BK", xmlString, user.getLanguage(),
					mode);
			bkFile.populateAttachments(data.getParameters().get(ATT_IDS));
			// Outside UNSIGNED mode, the server-computed total and record count replace the posted
			// ones.
			if (!"UNSIGNED".equals(mode)) {
				bkFile.getBulk().getBk_total_amt().setValue(totalConvertedRepayAmt);
				bkFile.getBulk().getTnx_amt().setValue(totalConvertedRepayAmt);
				bkFile.getBulk().getRecord_number().setValue(Integer.valueOf(type.size()));
			}
			if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				final String reAuthType = GTPSecurityCheck.getReAuthType(user,"submit",
								ReauthTool.getReAuthConfigParams(
										bkFile, tnxTypeCode));
				// "01" skips the challenge; any other reauthentication type must succeed before
				// the file is signed.
				if (!"01".equals(reAuthType)) {
					LOG.info(new StringBuilder("Reauthentication in Submit Bulk Repayment For Invoice. Reauth type: ").append(reAuthType).toString());
					GTPBulkTools.trimAmount(bkFile.getAmt().getStringValue());
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data,user,
									GTPSecurity.getReAuthCredentials(data),
									reAuthType);
					// On failure, stored comments, cross references and sub status are restored,
					// the entities count and main banks are added, and the form is redisplayed
					// without saving.
					if (authentication.isAuthenticated() == false) {
						LOG.info("Reauthentication failed in Submit Bulk Repayment For Invoice.");
						final String referenceId = data.getParameters().getString("referenceid");
						final String tnxId = data.getParameters().getString("tnxid");
						final BulkFile fileFromDB = new BulkFile();
						fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
						if (fileFromDB.getReturn_comments().isEmpty() == false) {
							bkFile.setReturn_comments(fileFromDB.getReturn_comments());
						}
						if (fileFromDB.getCrossReferences().isEmpty() == false) {
							bkFile.setCrossReferences(fileFromDB.getCrossReferences());
						}
						bkFile.getSub_tnx_stat_code().setValue(fileFromDB.getSub_tnx_stat_code().getValue());
						final IntegerField field = (IntegerField) BulkFieldFactory
								.newAdditionalField("integer");
						field.setValue(new Integer(user.getEntities("BK").size()));
						field.setName("entities");
						bkFile.getPresentationFields().addField("entities", field);
						bkFile.initializeListOfMainBanks(data);
						return returnFailedReauthenticationContent(data, user,bkFile, authentication.getMessage().toString());
					}
				}
			}
			// These assignments run only after reauthentication passes or is skipped, and they
			// override the posted values.
			bkFile.getMain_bank_abbv_name().setValue(user.getOwnerBankAbbvname());
			bkFile.getBulk().getBk_cur_code().setValue(baseCcy);
			bkFile.getBulk().getBk_highest_amt().setValue(max);
			bkFile.getBulk().getBk_type().setValue("INRP");
			bkFile.getMain_bank().getRef_id().setValue(bkFile.getRef_id().getValue()); 
			// BulkMapper runs before child product code IN is written on the next line, so it sees
			// the value carried by the posted XML.
			bkFile.getSub_product_code().setValue(BulkMapper.getSubProductCode(bkFile));
			bkFile.getBulk().getChild_product_code().setValue("IN");
			// The detach list is filled from the file's current state before signing.
			bkFile.getProduct_file_set_to_detach().addAll(BulkUtils.getInvoicesToDetachFromBulkTransaction(bkFile));
			// Signing happens before the child repayment fields are set in the loop that follows.
			final GTPAuthorisation authorised = bkFile.signProductFile(data, mode, tnxTypeCode);
			final Iterator ipItr = bkFile.getProduct_file_set().iterator();

			while (ipItr.hasNext()) {
				// Every child must be an InvoiceFile. Any other type throws ClassCastException,
				// which the generic catch turns into an "E" message before saving.
				final InvoiceFile invoiceFile = (InvoiceFile) ipItr.next();
				invoiceFile.getTnx_type_code().setValue("13");
				invoiceFile.getSub_tnx_type_code().setValue("A4");
				invoiceFile.getBaseLine().getFinance_repayment_eligible().setValue("N");
				// Each child repays its full outstanding repayment amount in its own currency, on
				// the bulk's repay date. Its total repaid amount and currency are cleared.
				invoiceFile.getBaseLine().getTnx_amt().setValue(invoiceFile.getBaseLine().getOutstanding_repayment_amt().getValue());
				invoiceFile.getBaseLine().getTnx_cur_code().setValue(invoiceFile.getBaseLine().getOutstanding_repayment_cur_code().getValue());
				invoiceFile.getBaseLine().getFinance_repayment_amt().setValue(invoiceFile.getBaseLine().getOutstanding_repayment_amt().getValue());
				invoiceFile.getBaseLine().getFinance_repayment_cur_code().setValue(invoiceFile.getBaseLine().getOutstanding_repayment_cur_code().getValue());
				invoiceFile.getBaseLine().getRepay_date().setValue(bkFile.getBulk().getBk_repay_date().getValue());
				invoiceFile.getBaseLine().getFinance_repayment_action().setValue("01");
				invoiceFile.getBaseLine().getTotal_repaid_amt().setValue(null);
				invoiceFile.getBaseLine().getTotal_repaid_cur_code().setValue(null);
			}
			// Saved with operation "SUBMIT" and the authorisation returned by signing. The file is
			// then exposed as the interface data source.
			bkFile.saveFile(authorised, "BK","SUBMIT", mode, tnxTypeCode, user);
			data.getTemplateInfo().setTemp("__interface_data_source", bkFile);
			LOG.info("Submit Invoice Bulk Repayment Completed Successfully.");
			return getSubmitReturnMessage(authorised, data, bkFile);
		}
		catch (GTPException gtp) {
			LOG.error(new StringBuilder("GTPException in Submit Bulk Repayment For Invoice.").append(gtp.getMessage()).toString(), gtp);
			// bkFile is null if the failure happened inside the factory call.
			return new GTPMessage(data, bkFile, "E");
		}
		catch (Exception exc) {
			LOG.error(new StringBuilder("Exception in Submit Bulk Repayment For Invoice.").append(exc.getMessage()).toString(), exc);
			return new GTPMessage(data, bkFile, "E");
		}
	}

	/**
     * Method for Save Bulk Repayment for Invoice.
     * 
     * @param data {@link RunData} object
     * @return {@link ConcreteElement}
     * @throws CompanyNotFoundException
     * @throws GTPException
     * @throws RateNotFoundException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
	public ConcreteElement saveBulkRepaymentForInvoice(RunData data)
			throws CompanyNotFoundException, GTPException,
			RateNotFoundException, ParserConfigurationException, SAXException,
			IOException {
		// Invoice counterpart of saveBulkRepaymentForInvoicePayable. There is no reauthentication
		// or signing, and a new GTPAuthorisation(true) is used. Children get only their type
		// codes. Parse, company and rate exceptions propagate to the caller. The bulk type is
		// INRP, but unlike the invoice submit path, the child product code is not forced here.
		LOG.info("Save Bulk Repayment For Invoice Started.");
		final GTPUser user = (GTPUser) data.getUser();
		final String baseCcy = user.getCur_code();
		String xmlString = new String();
		try {
			xmlString = Crypto.decrypt(data);
		}
		catch (DataBackendException de) {
			LOG.error(new StringBuilder("DataBackendException in Save Bulk Repayment For Invoice.").append(de.getMessage()).toString(), de);
			return new GTPException(de).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		catch (TurbineSecurityException te) {
			LOG.error(new StringBuilder("TurbineSecurityException in Save Bulk Repayment For Invoice.").append(te.getMessage()).toString(), te);
			return new GTPException(te).toECS(user.getLanguage(),
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		final String bank_abbv_name = GTPSecurity
				.getCompany(
						GTPSecurity.getCompany(
								((GTPUser) data.getUser()).getCompanyId())
								.getOwner_id().intValue()).getAbbv_name();
		
		final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Reject DOCTYPE declarations to prevent external entity resolution
		docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		final DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		// Parser, SAX and IO failures propagate out of the method as declared, before any file is
		// built.
		final Document narrativeDocument = docBuilder.parse(new InputSource(new StringReader(xmlString)));
		final List<String> type = Utils.extractListofXmlTagValueFromXPath(
				narrativeDocument, "//invoice_items/invoice/invoice_ref_id/text()");
		BigDecimal totalConvertedRepayAmt = new BigDecimal(0);
		BigDecimal max = new BigDecimal("0");
		for (int i = 0; i < type.size(); i++) {
			final String refId = type.get(i);
			// Each ref id loads a stored IN master file. Its event product supplies the amount
			// converted below, and a RateNotFoundException propagates out.
			final MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory.newMasterProductFile("IN");
			masterBaseLineFile.retrieveFileFromExisting(refId);
			final BaseLineFile eventFile = (BaseLineFile) ProductFactory.newTransactionProductFile(masterBaseLineFile);
			final Invoice invoice = (Invoice) eventFile.getProduct();
			// This path converts each invoice's outstanding repayment amount in its outstanding
			// repayment currency, the same amount that the submit path converts.
			final BigDecimal convertRepayAmount = CurrencyData.convertAmount(
					invoice.getOutstanding_repayment_amt().getValue(),
					invoice.getOutstanding_repayment_cur_code().getValue(), baseCcy,
					bank_abbv_name);
			if (max.compareTo(convertRepayAmount) < 0) {
				max = convertRepayAmount;
			}
			totalConvertedRepayAmt = totalConvertedRepayAmt.add(convertRepayAmount);
		}
		BulkFile theFile = null;
		try {
			theFile = (BulkFile) ProductFactory.newTransactionProductFile("BK", xmlString, user.getLanguage(), mode);
			theFile.populateAttachments(data.getParameters().get(ATT_IDS));
			// In UNSIGNED mode the posted total and record count stay as they were.
			if (!"UNSIGNED".equals(mode)) {
				theFile.getBulk().getBk_total_amt().setValue(totalConvertedRepayAmt);
				theFile.getBulk().getTnx_amt().setValue(totalConvertedRepayAmt);
				theFile.getBulk().getRecord_number().setValue(Integer.valueOf(type.size()));
			}
			theFile.getMain_bank_abbv_name().setValue(user.getOwnerBankAbbvname());
			theFile.getBulk().getBk_cur_code().setValue(baseCcy);
			theFile.getBulk().getBk_highest_amt().setValue(max);
			// Bulk type INRP is set before BulkMapper derives the sub product on the next lines.
			theFile.getBulk().getBk_type().setValue("INRP");
			theFile.getMain_bank().getRef_id().setValue(theFile.getRef_id().getValue());
			theFile.getSub_product_code().setValue(BulkMapper.getSubProductCode(theFile));
			theFile.getProduct_file_set_to_detach().addAll(BulkUtils.getInvoicesToDetachFromBulkTransaction(theFile));
			// Only the type codes are set on each child; its repayment fields keep the posted
			// values.
			final Iterator ipItr = theFile.getProduct_file_set().iterator();
			while (ipItr.hasNext()) {
				final InvoiceFile invoiceFile = (InvoiceFile) ipItr.next();
				invoiceFile.getTnx_type_code().setValue("13");
				invoiceFile.getSub_tnx_type_code().setValue("A4");
			}
			// Saved with operation "SAVE". A fresh GTPAuthorisation(true) is then passed to
			// getSubmitReturnMessage to pick the reply.
			theFile.saveFile(new GTPAuthorisation(true), "BK", "SAVE", mode,tnxTypeCode, user);
			LOG.info("Save Bulk Repayment For Invoice Completed Successfully.");
			return getSubmitReturnMessage(new GTPAuthorisation(true), data,theFile);
		}
		catch (GTPException gtp) {
			LOG.error(new StringBuilder("GTPException in Submit Bulk Repayment For Invoice.").append(gtp.getMessage()).toString(), gtp);
			// Any GTPException or other exception inside the try yields an "E" message built from
			// theFile, which is null if the factory failed.
			return new GTPMessage(data, theFile, "E");
		}
		catch (Exception exc) {
			LOG.error(new StringBuilder("Exception in Submit Bulk Repayment For Invoice.").append(exc.getMessage()).toString(), exc);
			return new GTPMessage(data, theFile, "E");
		}
	}
}
