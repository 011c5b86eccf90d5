/*
 * Takes a purchase order file and walks two cross references: first from the PO to exactly one SO
 * child, then from that SO to exactly one IN child. It loads that invoice and saves a new
 * transaction on it. That transaction carries a status and a comment chosen from the PO's sub
 * transaction type code, its free-format text and its supplier financing flag, together with the
 * PO's currency, amount and payment terms. init must run before handle, because it reads the
 * transaction type code and prepares the shared static user that handle needs to save. Objects
 * that are not PO files are only logged, and any failure during processing comes back as an
 * InterfaceException.
 */
package com.oblatro.portal.openaccount.interfaces.connector;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.in.common.MasterInvoiceFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.CrossReferenceTool;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Consumes PO files and writes the invoice transaction itself through saveFile; it never calls
 * fire, so nothing is passed on from here.
 */
public class ApplyToInvoiceConnector extends AbstractObjectProducer
		implements ObjectConsumer {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(ApplyToInvoiceConnector.class);

	/**
	 * Static, so every instance shares it and each init call replaces it for all of them; it
	 * becomes a user with an empty company abbreviation, company id 0 and company type "01", and
	 * it is the user passed to saveFile.
	 */
	private static GTPUser fakeUser;

	/** The Constant TNX_TYPE_CODE. */
	private static final String TNX_TYPE_CODE = "tnxtypecode";

	/**
	 * Filled by init from the "tnxtypecode" property, or "15" if that property is missing; it is
	 * written onto the invoice and also passed to saveFile.
	 */
	private String tnx_type_code;
	/**
	 *
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	public void handle(Object object) throws InterfaceException {

		// Any other object goes to the else branch, which only logs a warning and throws nothing.
		if (object instanceof PurchaseOrderFile) {

			try {

				PurchaseOrderFile poFile = (PurchaseOrderFile) object;
				// look for a SO
				List adviceReferences = CrossReferenceTool.getMasterChildReference(poFile.getProduct_code()
						.getValue(), poFile.getRef_id().getValue(), "02", "SO");

				// Zero SO references and several SO references are handled the same way: a debug
				// line is logged and the method returns without saving anything.
				if (adviceReferences.size() != 1) {

					LOG
							.debug("ApplyToInvoiceConnector, more than one (or no) Advice Reference(s) found for: "
									+ poFile.getRef_id().getValue());
					return;
				}
				// From the advise find corresponding invoice file
				MasterCrossReference soCrossRef = (MasterCrossReference) adviceReferences.get(0);
				// The second lookup starts from the SO reference's child product code and child
				// ref id, not from the PO's own ids.
				List inReferences = CrossReferenceTool.getMasterChildReference(soCrossRef.getChild_product_code().getValue(), soCrossRef
					.getChild_ref_id().getValue(), "02", "IN");

				// Invoice references follow the same exactly-one rule; zero or several matches
				// only reach the debug log in the else branch.
				if (inReferences.size() == 1) {
					// create a new Reporting on Invoice
					MasterInvoiceFile masterINFile = (MasterInvoiceFile) ProductFactory
							.newMasterProductFile("IN");

					MasterCrossReference inCrossRef = (MasterCrossReference) inReferences.get(0);

					// Retrieve the corresponding invoice
					masterINFile.retrieveFileFromExisting(inCrossRef.getChild_ref_id().getValue());
					// The transaction file is built from the loaded master, so it starts with the
					// existing invoice data, and the fields below overwrite parts of it.
					InvoiceFile invoiceFile = new InvoiceFile(masterINFile);

					invoiceFile.getTnx_type_code().setValue(tnx_type_code);

					StringBuilder comment = new StringBuilder();
					// If the sub type is "72", the status becomes "04" and the
					// INTERFACE_PO_TO_IN_ACCEPT text is added. Any other value, including null
					// (since "72".equals(null) is false), sets status "01" and adds the
					// INTERFACE_PO_TO_IN_REJECT text.
					if ("72".equals(poFile.getSub_tnx_type_code().getValue())) {
						invoiceFile.getProd_stat_code().setValue("04");
						comment.append(Localization
							.getString(DefaultResourceProvider.LANGUAGE,"INTERFACE_PO_TO_IN_ACCEPT"));
						// add the PO free format text
						if(!poFile.getFree_format_text().getText().isNull()
								&& !"".equals(poFile.getFree_format_text().getText().getValue())
								&& poFile.getFree_format_text().getText().getValue() != null){
							// The PO free-format text, behind its comment label, is added only
							// when the text is neither marked null nor empty; otherwise the
							// comment is just the single accept line.
							comment.append(Localization
								.getString(DefaultResourceProvider.LANGUAGE,"INTERFACE_PO_TO_IN_COMMENT"))
							.append(poFile.getFree_format_text().getText().getValue());
						}

					} else {
						invoiceFile.getProd_stat_code().setValue("01");
						comment.append(Localization
								.getString(DefaultResourceProvider.LANGUAGE,"INTERFACE_PO_TO_IN_REJECT"));
						// add the PO free format text
						if(!poFile.getFree_format_text().getText().isNull()
								&& !"".equals(poFile.getFree_format_text().getText().getValue())
								&& poFile.getFree_format_text().getText().getValue() != null){
							// This uses the same rule as the accept branch: the label and the PO
							// text are added only for a non-empty free-format text.
							comment.append(Localization
								.getString(DefaultResourceProvider.LANGUAGE,"INTERFACE_PO_TO_IN_COMMENT"))
							.append(poFile.getFree_format_text().getText().getValue());
						}
					}

                    // If the flag field is absent or null-valued, the financing part is skipped
                    // entirely. "Y" adds the eligibility message and copies amount and currency
                    // onto the invoice, "N" adds only the not-eligible message, and any other
                    // value adds nothing.
                    if (null != poFile.getBaseLine().getObjectData().getField("supplier_fin_eligible_flag")
                            && !poFile.getBaseLine().getObjectData().getField("supplier_fin_eligible_flag").isNull()) {
                        if ("Y".equals(poFile.getBaseLine().getObjectData().getField("supplier_fin_eligible_flag")
								.getStringValue())) {

                            AmountField finAmt = (AmountField) poFile.getBaseLine().getObjectData()
									.getField("supplier_fin_amt");
							StringField finCur = (StringField) poFile.getBaseLine().getObjectData()
									.getField("supplier_fin_cur_code");
							// The currency code comes first, then the amount formatted for that
							// currency; both are passed in that order to formatMessage with the
							// localized INTERFACE_PO_TO_IN_FINANCING_ELIGIBLE pattern.
							final Object[] args = new Object[] {
                                    finCur.getValue(),
                                    ConvertTools.getDefaultAmountRepresentation(finAmt
									.getValue(), finCur.getValue()) };

                            comment.append(ConvertTools.formatMessage(Localization
									.getGTPString(DefaultResourceProvider.LANGUAGE,
											"INTERFACE_PO_TO_IN_FINANCING_ELIGIBLE"), args));
                            CurrencyField acceptedFinCurCode = new CurrencyField();
							acceptedFinCurCode.setTransactionOnly(true);
							acceptedFinCurCode.setValue(finCur.getValue());
                            // The amount field is built with "fin_cur_code", which is the same key
                            // the currency field is stored under by the addField call below. Both
                            // new fields are marked transaction-only.
                            AmountField acceptedFinAmt = new AmountField("fin_cur_code");
							acceptedFinAmt.setTransactionOnly(true);
							acceptedFinAmt.setValue(finAmt.getValue());
							invoiceFile.getBaseLine().getObjectData().addField(
									"fin_cur_code", acceptedFinCurCode);
							invoiceFile.getBaseLine().getObjectData().addField("fin_amt",
									acceptedFinAmt);
                        } else if ("N".equals(poFile.getBaseLine().getObjectData().getField("supplier_fin_eligible_flag")
								.getStringValue())) {

                            comment.append(Localization.getString(
									DefaultResourceProvider.LANGUAGE,
                                    "INTERFACE_PO_TO_IN_FINANCING_NOT_ELIGIBLE"));

						}
					}


					// The comment, assembled across the branches above, is written once into the
					// invoice's BO comment text, in place of the value loaded with the invoice.
					invoiceFile.getBo_comment().getText().setValue(comment.toString());
					invoiceFile.setTnx_cur_code(poFile.getTnx_cur_code());
					invoiceFile.setTnx_amt(poFile.getTnx_amt());
					invoiceFile.linkTnxfile(poFile, "04");

					// The list is emptied first, so the invoice ends up holding only the PO's
					// payment terms.
					invoiceFile.getListOfPayments().clear();

					Iterator paymentIterator = poFile.getListOfPayments().iterator();
					while (paymentIterator.hasNext()) {
						// These are the PO file's own PaymentTerm objects, changed in place and
						// then added. After the loop, the PO's list entries carry the invoice ref
						// id and company id, null transaction and payment ids, and
						// created_in_session "Y".
						PaymentTerm payment = ((PaymentTerm) paymentIterator.next());
						payment.getRef_id().setValue(masterINFile.getRef_id().getValue());
						payment.getTnx_id().setValue(null);
						payment.getCompany_id().setValue(masterINFile.getCompany_id().getValue());
						payment.getPayment_id().setValue(null);
						payment.getCreated_in_session().setValue("Y");

						invoiceFile.getListOfPayments().add(payment);

					}

					// This check sits inside the try, so a missing user reaches the caller as an
					// InterfaceException wrapping this IllegalStateException, and nothing is
					// saved.
					if (fakeUser == null) {
						throw new IllegalStateException("ApplyToInvoiceConnector, user not initialised");
					}
					invoiceFile.saveFile(new GTPAuthorisation(true), "IN", "SUBMIT",
							"DRAFT", tnx_type_code, fakeUser);

					LOG.info("ApplyToInvoiceConnector, create a new reporting on Invoice, ref_id="
							+ invoiceFile.getRef_id().getValue() + " from ref_id="
							+ poFile.getRef_id().getValue());
				} else {

					LOG.debug("ApplyToInvoiceConnector, more than one (or no) Invoice Reference(s) found for: "
							+ soCrossRef.getRef_id().getValue());

				}
			} catch (Exception e) {
				// Every exception from the lookup, load, casts or save ends up wrapped here,
				// including runtime ones such as a ClassCastException from the list casts.
				throw new InterfaceException("ApplyToInvoiceConnector, exception", e);
			}
		} else {

			LOG.warn("ApplyToInvoiceConnector, File is not a PO File, class"
					+ object.getClass().getName());
		}
	}

	/**
	 *
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#init()
	 */
	public void init() {

		// The property is read twice. Only null falls back to "15"; an empty string configured for
		// the property is kept as it is.
		tnx_type_code = getConfiguration().getProperty(TNX_TYPE_CODE) != null ?
                getConfiguration().getProperty(TNX_TYPE_CODE) : "15";
		// Init errors are only logged. fakeUser then keeps its previous value, null on first use,
		// and handle fails before saving while it is null.
		try {
			// This reassigns the static field, so a later init on any instance replaces the user
			// every instance saves with.
			fakeUser = GTPSecurity.getUserInstance();
			fakeUser.setCompany_abbv_name("");
			fakeUser.setCompanyId(0);
			fakeUser.setCompanyType("01");
		} catch (Exception e) {
			LOG.error("InvoiceToApplyConnector, initalization error", e);

		}

	}

}
