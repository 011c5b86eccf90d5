/*
 * Reacts to a credit note file by walking each invoice it lists, finding the linked counterpart
 * invoice through a master cross reference, and then acting on both invoices according to the
 * credit note's product status. For status "01" or "A0" it sets the collection flag to "N" on both
 * master invoices and saves them in place. For "E4" it builds a new settlement transaction for
 * each side and gathers them all into one list, which is fired once after the loop. The credit
 * note's product code sets the direction: "CN" maps IN to IP, and "CR" maps IP to IN. A
 * GTPException on any invoice stops the whole run as an InterfaceException.
 */
package com.oblatro.portal.openaccount.interfaces.connector;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.util.builder.ProductFactory;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connector to handle Credit Note Invoices
 * Can be used in scenarios where the Credit Note has been Rejected / Processed
 * 
 * @see BaseLineCreditNoteFile
 * 
 */
public class CreditNoteInvoiceHandler extends AbstractObjectProducer implements
		ObjectConsumer {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory
			.getLogger(CreditNoteInvoiceHandler.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang
	 * .Object)
	 */
	/**
	 * Main method of the connector <p>
	 * Can be used to handle Processed and Rejected Credit Notes. Once these ops have been
	 * completed on the Credit Note, this connector can be triggered to handle
	 * the Invoices that are linked to the credit notes.
	 */
	@Override
	public void handle(Object object) throws InterfaceException {
		// Any other object type is ignored without logging, so this consumer can receive other
		// file kinds.
		if (!(object instanceof BaseLineCreditNoteFile)) {
			return;
		}
		LOG.info("Starting Credit Note Invoice Handler : object is instance of BaseLineCreditNoteFile");
		BaseLineCreditNoteFile creditNoteFile = (BaseLineCreditNoteFile) object;
		// Read once and checked for each invoice. "01" or "A0" takes the rejected path, "E4" the
		// processed path, and any other value does nothing for that invoice.
		String prodStatCode = creditNoteFile.getProd_stat_code().getValue();
		String srcInvProd = null;
		String destInvProd = null;
		String crossRefId = null;
		String sourceBaselineProductCode = creditNoteFile.getProduct_code()
				.getValue();
		// For a non-empty code other than "CN" or "CR", both invoice product codes stay null and
		// are still passed to the cross-reference lookup.
		if (StringUtils.isNotEmpty(sourceBaselineProductCode)) {
			if ("CN".equals(sourceBaselineProductCode)) {
				srcInvProd = "IN";
				destInvProd = "IP";
			} else if ("CR".equals(sourceBaselineProductCode)) {
				srcInvProd = "IP";
				destInvProd = "IN";
			}

			// Collects settlement transactions across all invoices so they are fired together
			// after the loop. The rejected path never adds to it.
			List<BaseLineFile> listOfFiles = new ArrayList<BaseLineFile>();

			Iterator<CreditNoteInvoice> ite = creditNoteFile
					.getListOfInvoices().iterator();
			while (ite.hasNext()) {
				String srcInvRefId = ite.next().getInvoice_ref_id().getValue();
				try {
					crossRefId = FSCMUtils.fetchMasterCrossReference(srcInvProd,
							destInvProd, srcInvRefId);
					// An invoice with no counterpart is logged and skipped, so the remaining
					// invoices of the credit note are still handled.
					if (StringUtils.isEmpty(crossRefId)) {
						LOG.error(new StringBuilder("No Cross reference found for ")
								.append(srcInvRefId).toString());
						continue;
					}
					MasterCrossReference crossRef = new MasterCrossReference();
					crossRef.retrieveFromDB(crossRefId);
					String destInvRefId;
					// The counterpart is read from child_ref_id when the cross reference's product
					// code equals the source invoice product, and from ref_id otherwise. For
					// example, source IN with a record of product IN takes child_ref_id, while a
					// record of product IP takes ref_id.
					if (("IN".equals(srcInvProd) && "IN"
							.equals(crossRef.getProduct_code().getValue()))
							|| ("IP".equals(srcInvProd) && "IP"
									.equals(crossRef.getProduct_code()
											.getValue()))) {
						destInvRefId = crossRef.getChild_ref_id().getValue();
					} else {
						destInvRefId = crossRef.getRef_id().getValue();
					}

					// Loads this credit note's row for the invoice, keyed by credit note ref id,
					// transaction id and source invoice ref id. On the processed path it supplies
					// the settlement amount and currency.
					CreditNoteInvoice cnInv = new CreditNoteInvoice();
					cnInv.retrieveFromDB(creditNoteFile.getRef_id().getValue(),
							creditNoteFile.getTnx_id().getValue(), srcInvRefId);
					LOG.info(new StringBuilder("Found cross reference ")
							.append(destInvRefId).append(" for ")
							.append(srcInvRefId).toString());
					if ("01".equals(prodStatCode)
							|| "A0".equals(prodStatCode)) {
						handleInvoicesForRejectedCreditNote(srcInvProd,
								srcInvRefId, destInvProd, destInvRefId);
					} else if ("E4".equals(prodStatCode)) {
						handleInvoicesForProcessedCreditNote(srcInvProd,
								srcInvRefId, destInvProd, destInvRefId, cnInv,
								crossRefId, listOfFiles);
					}
				} catch (GTPException e) {
					LOG.error("Error fetching cross references :: copyInvoices");
					// One failing invoice aborts the whole credit note, and settlement events
					// already in the list are not fired.
					throw new InterfaceException(e);
				}

			}
			// On the rejected path, or when every lookup misses, no settlement event exists and
			// nothing is fired.
			if (listOfFiles.isEmpty()) {
				LOG.info("No Invoices to be processed.");
				return;
			}
			// The whole list is fired as a single object, not one event per file.
			this.fire(listOfFiles);

		} else {
			LOG.error("Product code not found in source baseline file.");
		}
		return;
	}

	/**
	 * Handle credit notes in processed state.
	 * 
	 * @param srcInvProd
	 *            the src inv prod
	 * @param srcInvRefId
	 *            the src inv ref id
	 * @param destInvProd
	 *            the dest inv prod
	 * @param destInvRefId
	 *            the dest inv ref id
	 * @param cnInv
	 *            the credit note invoice
	 * @param crossRefId
	 *            the cross reference Id (IN <-> IP)
	 * @param listOfFiles
	 *            the list the created settlement events are added to
	 * @throws GTPException
	 *             the gTP exception
	 */
	public void handleInvoicesForProcessedCreditNote(String srcInvProd,
			String srcInvRefId, String destInvProd, String destInvRefId,
			CreditNoteInvoice cnInv, String crossRefId, List<BaseLineFile> listOfFiles) throws GTPException {
		LOG.info("START :: handleInvoicesForProcessedCreditNote()");
		// The settlement amount and currency come from the credit note's invoice row and are
		// applied unchanged to both the source and destination transactions.
		BigDecimal settlementAmt = cnInv.getInvoice_settlement_amt()
				.getValue();
		String invoiceCurrency = cnInv.getInvoice_currency().getValue();
		BaseLineFile srcBaselineFile;
		try {
			// Loads the existing source master invoice. Its liability total is the outstanding
			// base used below for the status, the remaining balance and the percentage.
			MasterBaseLineFile masterBaselineFile = (MasterBaseLineFile) ProductFactory
					.newMasterProductFile(srcInvProd);
			masterBaselineFile.retrieveFileFromExisting(srcInvRefId);
			LOG.info(new StringBuilder(
					"Creating Settlement Event for processed invoices. ")
					.append(srcInvProd).toString());
			// Builds a fresh transaction from the master with a new transaction id, so the
			// settlement is recorded as a new event on the invoice.
			srcBaselineFile = (BaseLineFile) ProductFactory
					.newTransactionProductFile(masterBaselineFile);
			srcBaselineFile.setNewTnxId();
			srcBaselineFile.getBaseLine().getTnx_amt()
					.setValue(settlementAmt);
			srcBaselineFile.getBaseLine().getTnx_cur_code()
					.setValue(invoiceCurrency);
			srcBaselineFile.getBaseLine().getTnx_stat_code()
					.setValue("04");
			srcBaselineFile.getBaseLine().getTnx_type_code()
					.setValue("85");
			srcBaselineFile.getBaseLine().getSettlement_amt()
					.setValue(settlementAmt);
			// The settlement currency is taken from the liability currency before that field is
			// overwritten further down.
			srcBaselineFile
					.getBaseLine()
					.getSettlement_cur_code()
					.setValue(
							srcBaselineFile.getBaseLine()
									.getLiab_total_net_cur_code().getValue());
			// The release time is set to the same instant as the settlement date.
			srcBaselineFile.getBaseLine().getSettlement_date()
					.setValue(new Timestamp(System.currentTimeMillis()));
			srcBaselineFile
					.getBaseLine()
					.getBo_release_dttm()
					.setValue(
							srcBaselineFile.getBaseLine().getSettlement_date()
									.getValue());
			BigDecimal actualOutstandingAmt = masterBaselineFile.getBaseLine()
					.getLiab_total_net_amt().getValue();
			BigDecimal outstandingAmtAfterSettlement;
			// Outstanding above the settlement amount means partial settlement: status "E5",
			// collection flag "N", and the difference remains. Otherwise the status is "E6" with
			// 0.00 remaining. Example: outstanding 1000.00 and settlement 250.00 gives E5 and
			// 750.00, while a settlement of 1000.00 or more gives E6 and 0.00.
			if (actualOutstandingAmt.compareTo(settlementAmt) > 0) {
				srcBaselineFile.getBaseLine().getProd_stat_code()
						.setValue("E5");
				srcBaselineFile.getBaseLine().getCollection_req_flag()
						.setValue("N");
				outstandingAmtAfterSettlement = actualOutstandingAmt
						.subtract(settlementAmt);

			} else {
				srcBaselineFile.getBaseLine().getProd_stat_code()
						.setValue("E6");
				outstandingAmtAfterSettlement = new BigDecimal("0.00");

			}
			// Skipped when nothing is outstanding, to avoid dividing by zero, so the percentage
			// stays unset. Example: 250.00 × 100.00 / 1000.00 = 25.00, rounded half up to two
			// places.
			if (actualOutstandingAmt.signum() != 0) {
				BigDecimal percentage = settlementAmt
						.multiply(new BigDecimal("100.00"))
						.divide(actualOutstandingAmt, 2, BigDecimal.ROUND_HALF_UP);
				srcBaselineFile.getBaseLine().getSettlement_percentage()
						.setValue(percentage);
			}

			// The liability currency is reset from the total net currency, and the liability
			// amount becomes the balance after settlement.
			srcBaselineFile
					.getBaseLine()
					.getLiab_total_net_cur_code()
					.setValue(
							srcBaselineFile.getBaseLine().getTotal_net_cur_code()
									.getValue());
			srcBaselineFile.getBaseLine().getLiab_total_net_amt()
					.setValue(outstandingAmtAfterSettlement);
			// The source event is appended before the destination one, so each invoice contributes
			// a source-then-destination pair to the caller's list.
			listOfFiles.add(srcBaselineFile);
			LOG.info(new StringBuilder(
					"Created Settlement Event with Invoice status ")
					.append(srcBaselineFile.getBaseLine().getProd_stat_code()
							.getValue()).toString());
		} catch (GTPException e) {
			LOG.error("GTPException occured in handleCreditNoteInvoices()", e);
			throw e;
		}
		try {
			// Loads the counterpart master by its own product and ref id. The settlement fields
			// below are copied from the source transaction, so both sides carry the same status,
			// dates, percentage and balance.
			MasterBaseLineFile destMasterBaselineFile = (MasterBaseLineFile) ProductFactory
					.newMasterProductFile(destInvProd);
			destMasterBaselineFile.retrieveFileFromExisting(destInvRefId);
			LOG.info(new StringBuilder(
					"Creating Settlement Event for processed invoices. ")
					.append(srcInvProd).toString());
			BaseLineFile destBaselineFile = (BaseLineFile) ProductFactory
					.newTransactionProductFile(destMasterBaselineFile);
			destBaselineFile.setNewTnxId();
			destBaselineFile.getBaseLine().getTnx_amt()
					.setValue(settlementAmt);
			destBaselineFile.getBaseLine().getTnx_cur_code()
					.setValue(invoiceCurrency);
			destBaselineFile.getBaseLine().getTnx_stat_code()
					.setValue("04");
			destBaselineFile.getBaseLine().getTnx_type_code()
					.setValue("85");
			destBaselineFile.getBaseLine().getSettlement_amt()
					.setValue(settlementAmt);
			// Read after the source's liability currency was reset above, so it holds the source's
			// total net currency.
			destBaselineFile
					.getBaseLine()
					.getSettlement_cur_code()
					.setValue(
							srcBaselineFile.getBaseLine()
									.getLiab_total_net_cur_code().getValue());
			destBaselineFile
					.getBaseLine()
					.getProd_stat_code()
					.setValue(
							srcBaselineFile.getBaseLine().getProd_stat_code()
									.getValue());
			destBaselineFile
					.getBaseLine()
					.getCollection_req_flag()
					.setValue(
							srcBaselineFile.getBaseLine()
									.getCollection_req_flag().getValue());
			destBaselineFile.getBaseLine().getSettlement_date()
					.setValue(
							srcBaselineFile.getBaseLine().getSettlement_date()
									.getValue());
			destBaselineFile
					.getBaseLine()
					.getBo_release_dttm()
					.setValue(
							srcBaselineFile.getBaseLine().getSettlement_date()
									.getValue());

			destBaselineFile
					.getBaseLine()
					.getSettlement_percentage()
					.setValue(
							srcBaselineFile.getBaseLine()
									.getSettlement_percentage().getValue());

			// The destination's remaining balance is copied from the source, not recomputed from
			// the destination master.
			destBaselineFile
					.getBaseLine()
					.getLiab_total_net_amt()
					.setValue(
							srcBaselineFile.getBaseLine().getLiab_total_net_amt()
									.getValue());
			destMasterBaselineFile = (MasterBaseLineFile) ProductFactory
					.newMasterProductFile(destBaselineFile);
			// Links the two new transactions. The parent is the source invoice with its new tnx
			// id, the child is the destination invoice with its new tnx id, and the type code is
			// "02". Only the destination file carries this link.
			CrossReference newCrossRef = new CrossReference();
			newCrossRef.getProduct_code().setValue(srcInvProd);
			newCrossRef.getRef_id().setValue(srcInvRefId);
			newCrossRef.getTnx_id().setValue(
					srcBaselineFile.getTnx_id().getValue());
			newCrossRef.getChild_product_code().setValue(destInvProd);
			newCrossRef.getChild_ref_id().setValue(destInvRefId);
			newCrossRef.getChild_tnx_id().setValue(
					destBaselineFile.getTnx_id().getValue());
			newCrossRef.getType_code().setValue("02");
			destBaselineFile.getCrossReferences().add(newCrossRef);
			listOfFiles.add(destBaselineFile);
			LOG.info(new StringBuilder(
					"Created Settlement Event with Invoice status ")
					.append(destBaselineFile.getBaseLine().getProd_stat_code()
							.getValue()).toString());
		} catch (GTPException e) {
			LOG.error("GTPException occured in handleCreditNoteInvoices()", e);
			throw e;
		}
	}

	/**
	 * Handle credit notes in rejected state.
	 * 
	 * @param srcInvProd
	 *            the src inv prod
	 * @param srcInvRefId
	 *            the src inv ref id
	 * @param destInvProd
	 *            the dest inv prod
	 * @param destInvRefId
	 *            the dest inv ref id
	 * @throws GTPException
	 *             the gTP exception
	 */
	public void handleInvoicesForRejectedCreditNote(String srcInvProd,
			String srcInvRefId, String destInvProd, String destInvRefId)
			throws GTPException {
		LOG.info("START :: handleInvoicesForReject()");

		try {
			// No transaction is created on this path. The existing master record is changed and
			// saved in place, and nothing is added to the caller's list.
			MasterBaseLineFile srcMasterBaselineFile = (MasterBaseLineFile) ProductFactory
					.newMasterProductFile(srcInvProd);
			srcMasterBaselineFile.retrieveFileFromExisting(srcInvRefId);
			srcMasterBaselineFile.getBaseline().getCollection_req_flag()
					.setValue("N");
			LOG.info(new StringBuilder("Reset collection flag to N for ").append(srcInvRefId).toString());
			srcMasterBaselineFile.save();
		} catch (GTPException e) {
			LOG.error("GTPException occurred in handleInvoicesForReject().");
			throw e;
		}

		// Reached only after the source save succeeds, so a failure here leaves the source already
		// saved with flag "N".
		try {
			MasterBaseLineFile destMasterBaselineFile = (MasterBaseLineFile) ProductFactory
					.newMasterProductFile(destInvProd);
			destMasterBaselineFile.retrieveFileFromExisting(destInvRefId);
			destMasterBaselineFile.getBaseline().getCollection_req_flag()
					.setValue("N");
			LOG.info(new StringBuilder("Reset collection flag to N for ").append(destInvRefId).toString());
			destMasterBaselineFile.save();
		} catch (GTPException e) {
			LOG.error("GTPException occurred in handleInvoicesForReject().");
			throw e;
		}
		LOG.info("END :: handleInvoicesForReject()");
	}

}
