/*
 * Turns an incoming invoice into a new reporting event on the master purchase order it descends
 * from, then fires that event to downstream consumers. handle follows cross references from the
 * invoice to exactly one "SO" ancestor, then from that to exactly one "PO" ancestor, and loads
 * that master. It builds a PurchaseOrderFile carrying the invoice attachments and amounts,
 * financing-request data, a back-office comment, payment terms and a cross reference. Unless the
 * sub-transaction type is "04", the attachments include a PDF rendered from the invoice through an
 * XSL-FO stylesheet. init must run first to load the configured codes, stylesheet and language.
 */
package com.oblatro.portal.openaccount.interfaces.connector;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.xmltools.FOTools;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.CrossReferenceTool;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class InvoiceToApplyConnector.
 */
public class InvoiceToApplyConnector extends AbstractObjectProducer implements ObjectConsumer
{
	private static final Logger LOG = LoggerFactory.getLogger(InvoiceToApplyConnector.class);

	/**
	 * Static, so one user object is shared across all instances and replaced by each init call.
	 */
	private static GTPUser fakeUser;

	/**
	 * The transaction code to use to acknowledge the event
	 */
	private static final String TNX_TYPE_CODE = "tnxtypecode";
	/**
	 * The transaction status code to use to acknowledge the event
	 */
	private static final String TNX_STAT_CODE = "tnxstatcode";
	/**
	 * The product status code to use for a master reporting
	 */
	private static final String PROD_STAT_CODE = "prodstatcode";

	/**
	 * The XSL-FO stylesheet used to generate the invoice PDF
	 */
	private static final String XSL_FO = "fo.stylesheet.name";

	/**
	 * The title of the attachment
	 */
	private static final String ATTACHMENT_TITLE = "attachment.title";

	/**
	 * The language of the attachment
	 */
	private static final String LANGUAGE = "attachment.language";

	/**
	 * The description of the attachment
	 */
	private static final String ATTACHMENT_DESCRIPTION = "attachment.description";

	/**
	 * The file name of the attachment
	 */
	private static final String ATTACHMENT_FILENAME = "attachment.filename";

	/**
	 * A mock GTPCompany
	 */
	private static GTPCompany fakeSellerCompany;
	/**
	 * The transaction code to use to acknowledge the event
	 */
	private String tnx_type_code;

	/**
	 * The transaction status code to use to acknowledge the event
	 */
	private String tnx_stat_code;

	/**
	 * The product status code to use for a master reporting
	 */
	private String prod_stat_code;

	/**
	 * The XSL-FO stylesheet used to generate the invoice PDF
	 */
	private String stylesheet;

	/**
	 * The language used to generate the invoice PDF
	 */
	private String language;

	/**
	 * Generate a PDF from an invoice.
	 * 
	 * @param adviceFile
	 *            the invoice file
	 * @return the document
	 * @throws Exception
	 *             if the PDF cannot be generated
	 */
	public Attachment generateInvoice(final InvoiceFile adviceFile) throws Exception
	{
		try
		{
			// invoice generator
			final XSLTService service = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
			// The invoice XML, rendered in the configured language, goes through the stylesheet
			// resolved from its configured alias with an empty parameter map; FOTools then renders
			// the resulting XSL-FO into PDF bytes held in memory.
			final String xsl_fo = service.transform(
					new StreamSource(new StringReader(adviceFile.toXML(language))),
					URLAliasesResourceProvider.resolveURL(stylesheet), new HashMap<String, String>());
			final ByteArrayOutputStream pdf = new ByteArrayOutputStream();

			FOTools.buildPDFfromFO(xsl_fo, pdf);

			// The attachment first takes its branch, ids and company from the invoice; handle
			// later rewrites ref id, tnx id, attachment id and company so it belongs to the
			// purchase order event. Title, description and file name come from configuration.
			final Attachment advicePDF = new Attachment();
			advicePDF.setBrch_code(adviceFile.getBrch_code());
			advicePDF.setRef_id(adviceFile.getRef_id());
			advicePDF.setTnx_id(adviceFile.getTnx_id());
			advicePDF.getType().setValue("02");
			advicePDF.getTitle().setValue(getConfiguration().getProperty(ATTACHMENT_TITLE));
			advicePDF.getDescription().setValue(getConfiguration().getProperty(ATTACHMENT_DESCRIPTION));
			advicePDF.getFile_name().setValue(getConfiguration().getProperty(ATTACHMENT_FILENAME));
			advicePDF.getCompany_id().setValue(adviceFile.getCompany_id().getValue());
			advicePDF.getFile_attachment().setValue(pdf.toByteArray());
			return advicePDF;
		}
		catch (final Exception e)
		{
			// The same exception is logged and rethrown, so handle's catch wraps it and no event
			// is fired.
			LOG.error("InvoiceToApplyConnector, Unable to generate the Invoice", e);
			throw e;
		}

	}

	/** {@inheritDoc} */
	public void handle(final Object object) throws InterfaceException
	{
		if (object instanceof InvoiceFile)
		{
			try
			{
				final InvoiceFile invoiceFile = (InvoiceFile) object;
				// We search the Advice
				final List<MasterCrossReference> adviceReferences = CrossReferenceTool.getMasterAncestorReference(
						invoiceFile.getProduct_code().getValue(), invoiceFile.getRef_id().getValue(),
						"02", "SO");
				// Finding zero or several ancestors are treated alike: the invoice is skipped with
				// a debug log, no exception and no event.
				if (adviceReferences.size() != 1)
				{
					LOG
							.debug("InvoiceToApplyConnector, more than one (or no) Advice Reference(s) found for: "
									+ invoiceFile.getRef_id().getValue());
					return;
				}

				final MasterCrossReference soCrossRef = adviceReferences.get(0);

				// We search the Apply
				final List<MasterCrossReference> poReferences = CrossReferenceTool.getMasterAncestorReference(soCrossRef
						.getProduct_code().getValue(), soCrossRef.getRef_id().getValue(),
						"02", "PO");

				// The same exactly-one rule applies at the purchase order level; otherwise only a
				// debug message is logged.
				if (poReferences.size() == 1)
				{
					final MasterCrossReference poCrossRef = poReferences.get(0);
					final MasterPurchaseOrderFile masterPOFile = (MasterPurchaseOrderFile) ProductFactory
							.newMasterProductFile("PO");
					// The loaded master supplies the ref id and company id that attachments and
					// payment terms are re-pointed to below.
					masterPOFile.retrieveFileFromExisting(poCrossRef.getRef_id().getValue());

					// The generated PDF is appended to the invoice's own attachment list, so the
					// copy loop below carries it along with the other attachments.
					if (!"04".equals(invoiceFile.getSub_tnx_type_code()
							.getValue()))
					{
						final Attachment pdfInvoice = this.generateInvoice(invoiceFile);
						if (invoiceFile.getListOfAttachments() != null)
						{
							invoiceFile.getListOfAttachments().add(pdfInvoice);
						}
					}

					// We create a new stub for a purchase order file
					final PurchaseOrderFile poEventFile = new PurchaseOrderFile(masterPOFile);


					// We load all invoice attachments & copy in the new file
					final Iterator<Attachment> attachmentsIterator = invoiceFile.getListOfAttachments().iterator();
					// Each attachment's stored metadata and data are re-read using the invoice ref
					// id, invoice tnx id and its own attachment id. It is then moved to the
					// master's ref id and company with tnx id and attachment id cleared, so it is
					// stored as a new attachment. The objects are changed in place, so the
					// invoice's list holds the rewritten entries too.
					while (attachmentsIterator.hasNext())
					{
						final Attachment attachment = attachmentsIterator.next();
						attachment.retrieveAttachmentsFromTnx(invoiceFile.getRef_id().getValue(),
								invoiceFile.getTnx_id().getValue(), attachment.getAttachment_id().getStringValue());
						attachment.retrieveAttachmentData();
						attachment.getRef_id().setValue(masterPOFile.getRef_id().getValue());
						attachment.getTnx_id().setValue(null);
						attachment.getAttachment_id().setValue(null);
						attachment.getCompany_id().setValue(masterPOFile.getCompany_id().getValue());
						attachment.getType().setValue("02");
						poEventFile.getListOfAttachments().add(attachment);
					}
					poEventFile.getTnx_type_code().setValue(tnx_type_code);
					poEventFile.getProd_stat_code().setValue(prod_stat_code);
					poEventFile.getTnx_stat_code().setValue(tnx_stat_code);
					poEventFile.setTnx_amt(invoiceFile.getTnx_amt());
					poEventFile.setTnx_cur_code(invoiceFile.getTnx_cur_code());
					final StringField invoiceCustRefId = invoiceFile.getCust_ref_id();
					// The same field object the invoice holds is flagged transaction-only and
					// added to the event's baseline data under a new name.
					invoiceCustRefId.setTransactionOnly(true);					
					poEventFile.getBaseLine().getObjectData().addField("invoice_cust_ref_id", invoiceCustRefId);
					poEventFile.getBaseLine().getObjectData().addField("invoice_date",
							invoiceFile.getBaseLine().getIss_date());
					// The value date is today: the current timestamp is cut down by ConvertTools
					// to its year-month-day form.
					final Timestamp currentDate = new Timestamp(System.currentTimeMillis());
					poEventFile.setTnx_val_date(new DateField(ConvertTools.timestampToYYYYMMDDTimestamp(currentDate)));

					// Copy the final presentation flag
					poEventFile.getBaseLine().setFinal_presentation(invoiceFile.getBaseLine().getFinal_presentation());

					poEventFile.getBo_comment().setRef_id(poEventFile.getRef_id());
					poEventFile.getBo_comment().setTnx_id(poEventFile.getTnx_id());
					poEventFile.getBo_comment().getType_code().setValue("11");
					poEventFile.getBo_comment().getText().setValue(Localization.getGTPString("en", "PURCHASE_ORDER_INTERFACE_INVOICE_PRESENTATION"));																		
					
					// The comment starts with the localized INTERFACE_IN_TO_PO_PRESENT text in the
					// default language. A financing section and a free-format section may be
					// appended, and the result replaces the back-office comment text.
					final StringBuilder comment = new StringBuilder(Localization.getString(DefaultResourceProvider.LANGUAGE,"INTERFACE_IN_TO_PO_PRESENT"));
					// We copy the finance request flag
					final StringField financingRequest = (StringField) invoiceFile.getBaseLine().getObjectData().getField(
							"financing_request_flag");
					// The invoice's financing flag is copied onto the event under the
					// supplier_fin_request_flag name before its value is checked.
					poEventFile.getBaseLine().getObjectData().addField("supplier_fin_request_flag", financingRequest);

					// Only when the flag holds "Y" are the invoice's financing amount and currency
					// read. The message gets two arguments: the currency code, then the amount in
					// that currency's default representation. Both values are also copied into new
					// transaction-only fields, supplier_fin_cur_code and supplier_fin_amt, on the
					// event.
					if (!financingRequest.isNull() && "Y".equals(financingRequest.getValue()))
					{
						final AmountField finAmt = (AmountField) invoiceFile.getBaseLine().getObjectData().getField(
								"fin_amt");
						final StringField finCur = (StringField) invoiceFile.getBaseLine().getObjectData().getField(
								"fin_cur_code");
						final Object[] args =
						{ finCur.getValue(), ConvertTools.getDefaultAmountRepresentation(finAmt.getValue(),finCur.getValue()) };
						final String earlyPaymentMessage = ("Y".equals(financingRequest
								.getValue())) ? "INTERFACE_IN_TO_PO_FINANCING" : "INTERFACE_IN_TO_PO_OPTIONAL_FINANCING";
						comment.append(ConvertTools.formatMessage(Localization.getGTPString(
								DefaultResourceProvider.LANGUAGE, earlyPaymentMessage), args));

						final StringField acceptedFinCurCode = new StringField();
						acceptedFinCurCode.setTransactionOnly(true);
						acceptedFinCurCode.setValue(finCur.getValue());
						final AmountField acceptedFinAmt = new AmountField("supplier_fin_cur_code");
						acceptedFinAmt.setTransactionOnly(true);
						acceptedFinAmt.setValue(finAmt.getValue());
						poEventFile.getBaseLine().getObjectData().addField("supplier_fin_cur_code", acceptedFinCurCode);
						poEventFile.getBaseLine().getObjectData().addField("supplier_fin_amt", acceptedFinAmt);
					}

					// Free-format text, when present, follows two line breaks and a localized
					// heading ending in a colon.
					if(!invoiceFile.getFree_format_text().getText().isNull())
					{
						comment.append("\n").append("\n")
								.append(Localization.getString(DefaultResourceProvider.LANGUAGE,"XSL_HEADER_FREE_FORMAT_INSTRUCTIONS")).append(":\n")
								.append(invoiceFile.getFree_format_text().getText().getValue());
					}
					poEventFile.getBo_comment().getText().setValue(comment.toString());
					// We add the payment term
					poEventFile.getListOfPayments().clear();
					final Iterator<PaymentTerm> paymentIterator = invoiceFile.getListOfPayments().iterator();
					while (paymentIterator.hasNext())
					{
						final PaymentTerm payment = paymentIterator.next();
						payment.setRef_id(masterPOFile.getRef_id());
						payment.getTnx_id().setValue(null);
						payment.setCompany_id(masterPOFile.getCompany_id());
						payment.getPayment_id().setValue(null);
						payment.getCreated_in_session().setValue("Y");
						poEventFile.getListOfPayments().add(payment);
					}
					//Specify that that transaction is linked to the invoice transaction
					poEventFile.linkTnxfile(invoiceFile, "05");

					// We generate a new transaction id
					poEventFile.getTnx_id().setValue(TransactionIdGenerator.generate());

					// The cross reference uses the event's ref id and product code for both parent
					// and child, and carries the tnx id generated just above, so it must be built
					// after that step.
					final CrossReference newCrossRef = new CrossReference();
					newCrossRef.getBrch_code().setValue(poEventFile.getBrch_code().getValue());
					newCrossRef.getRef_id().setValue(poEventFile.getRef_id().getValue());
					newCrossRef.getTnx_id().setValue(poEventFile.getTnx_id().getValue());
					newCrossRef.getProduct_code().setValue(poEventFile.getProduct_code().getValue());
					newCrossRef.getChild_ref_id().setValue(poEventFile.getRef_id().getValue());
					newCrossRef.getChild_tnx_id().setValue(null); // No necessary for master ref
					newCrossRef.getChild_product_code().setValue(poEventFile.getProduct_code().getValue());
					newCrossRef.getType_code().setValue("01");
					poEventFile.getCrossReferences().add(newCrossRef);

					// Only this branch fires an event; fire hands the built file on through the
					// producer base class.
					LOG.info("InvoiceToApplyConnector, create a new reporting on Purchase Order Apply, ref_id="
							+ poEventFile.getRef_id() + " from ref_id=" + invoiceFile.getRef_id().getValue());
					// Send the new purchase order event
					this.fire(poEventFile);

				}
				else
				{
					LOG.debug("InvoiceToApplyConnector, more than one (or no) Apply Reference(s) found for: "
							+ soCrossRef.getRef_id().getValue());
				}
			}
			catch (final Exception e)
			{
				// Any failure in lookup, loading, PDF generation or building is wrapped in an
				// InterfaceException with the cause kept.
				throw new InterfaceException("ApplyToAdviseConnector, exception", e);
			}
		}
		else
		{
			LOG.warn("InvoiceToApplyConnector, File is not a Invoice File, class = " + object.getClass().getName());
		}
	}

	/** {@inheritDoc} */
	public void init()
	{
		this.tnx_type_code = getConfiguration().getProperty(TNX_TYPE_CODE);
		this.tnx_stat_code = getConfiguration().getProperty(TNX_STAT_CODE);
		this.prod_stat_code = getConfiguration().getProperty(PROD_STAT_CODE);
		this.stylesheet = getConfiguration().getProperty(XSL_FO);
		// When no language is configured, DefaultResourceProvider.LANGUAGE is used for rendering
		// the invoice XML.
		this.language = (getConfiguration().getProperty(LANGUAGE) != null) ? getConfiguration().getProperty(LANGUAGE)
				: DefaultResourceProvider.LANGUAGE;
		try
		{
			fakeUser = GTPSecurity.getUserInstance();
			fakeUser.setCompany_abbv_name("");
			fakeUser.setCompanyId(0);
			fakeUser.setCompanyType("01");
		}
		catch (final Exception e)
		{
			LOG.error("InvoiceToApplyConnector, initalization error", e);
		}

		try
		{
			// As with the user above, a failure here is only logged and init still completes.
			fakeSellerCompany = GTPSecurity.getCompanyInstance();
			fakeSellerCompany.setAbbv_name("");
			fakeSellerCompany.setId(0);
		}
		catch (final Exception e)
		{
			LOG.error("InvoiceGenerator, initalization error", e);
		}
	}

}
