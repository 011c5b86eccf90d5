/*
 * Builds or updates the counterparty's copy of a credit note file when a credit note event
 * arrives. For an initiate event, createNotificationForInitiate clones the source through
 * createCreditNoteBaseLineFile, which copies the data, assigns new ids and the counterparty as
 * owner, moves attachments with transferAttachments, maps invoices with copyInvoices and sets the
 * counterparty program. manageCrossReferences then links source and destination and may rekey the
 * destination, so attachments and invoices are rekeyed after it. Accept and back office events
 * instead load an existing file found through a cross reference and overwrite it with source data.
 * No state is shared apart from the logger.
 */
package com.oblatro.portal.openaccount.interfaces.services;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Credit Note Connector Service Implementation.
 *
 */
public class CreditNoteConnectorServiceImpl extends TurbineBaseService implements CreditNoteConnectorService {

	/**
	 * the logger.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(CreditNoteConnectorServiceImpl.class);

	
	/** 
	 * {@inheritDoc}
	 */
	public BaseLineCreditNoteFile createNotificationForInitiate(BaseLineCreditNoteFile srcFile,
			String destProductCode) throws GTPException {
		
		LOG.info("START :: createNotificationForInitiate");
		BaseLineCreditNoteFile newFile = null;

		try {
			// The counterparty is found from the sender's company id and the receiver's
			// abbreviated name, and it becomes the owner of the new file.
			Integer senderCompId = srcFile.getCompany_id().getValue();
			GTPCompany counterparty = Utils.retrieveCounterparty(senderCompId, srcFile.getReceiver().getAbbv_name().getValue());

			// Passing true gives the new file its own ref id and copies the source's attachments
			// and invoices.
			newFile = createCreditNoteBaseLineFile(srcFile, counterparty, destProductCode, true);
			
			// Only "CN" and "CR" destinations get their codes overwritten here. For any other
			// product code, the type and status codes copied from the source stay as they are.
			if ("CN".equals(destProductCode)) {
				newFile.getTnx_type_code().setValue("05");
				newFile.getTnx_stat_code().setValue("04");
			} else if ("CR".equals(destProductCode)) {
				newFile.getProd_stat_code().setValue("04");
				newFile.getTnx_type_code().setValue("01");
				newFile.getTnx_stat_code().setValue("04");
			}
			
			// This may replace the new file's ids. With a master cross reference, the file takes
			// its child ref id and a fresh tnx id. With a single transaction cross reference, it
			// takes that reference's ref and tnx ids. Otherwise the ids stay and a new cross
			// reference is added.
			manageCrossReferences(srcFile, newFile);
			// Attachments and invoices were keyed before the cross reference handling, so they
			// follow the final ref and tnx ids.
			for (final Iterator<Attachment> ite = newFile.getListOfAttachments().iterator(); ite.hasNext();) {
				ite.next().getRef_id().setValue(newFile.getRef_id().getValue());
			}
			for (final Iterator<CreditNoteInvoice> ite = newFile.getListOfInvoices().iterator(); ite.hasNext();) {
				final CreditNoteInvoice inv = ite.next();
				inv.getRef_id().setValue(newFile.getRef_id().getValue());
				// Invoices take both the final ref and tnx ids. Attachments take only the ref id,
				// because transferAttachments left their tnx id null.
				inv.getTnx_id().setValue(newFile.getTnx_id().getValue());
			}
			if ("CN".equals(newFile.getProduct_code().getValue())) {
				srcFile.getBaselineCreditNote().getBuyer_reference()
						.getValue();
				// The release date is cleared on the new file for both "CN" and "CR" products, so
				// the counterparty copy does not carry the source's release.
				newFile.getBaselineCreditNote().getRelease_dttm().setValue(null);
			} else if ("CR".equals(newFile.getProduct_code().getValue())) {
				srcFile.getBaselineCreditNote().getSeller_reference()
						.getValue();
				newFile.getBaselineCreditNote().getRelease_dttm().setValue(null);
			}
			
			LOG.info("Created new " + newFile.getRef_id().getValue());
			
		} catch (GTPException e) {
			LOG.error("Error in CreditNoteConnectorImpl :: createNotificationForInitiate", e);
			// The exception is logged and rethrown, and the partly built file is discarded.
			throw e;
		}
		LOG.info("END :: createNotificationForInitiate");
		return newFile;
	}
	
	/** 
	 * {@inheritDoc}
	 */
	public BaseLineCreditNoteFile createNotificationForAccept(BaseLineCreditNoteFile srcFile, String destProductCode)
			throws GTPException {

		LOG.info("START :: createNotificationForAccept");
		BaseLineCreditNoteFile newFile = null;
		String crossRefId = null;
		
		if (StringUtils.isEmpty(crossRefId)) {
			CrossReference crossRef = null;
			// Last accessible cross reference
			try {
				LOG.info("Fetching cross reference from the Transaction Product File " + srcFile.getRef_id().getValue());
				// Loads the cross references stored on the source transaction, keyed by its ref
				// id, tnx id and product code.
				List<CrossReference> cRefList = TransactionProductFile.retrieveListOfCrossReferences(
						srcFile.getRef_id().getValue(),
						srcFile.getTnx_id().getValue(), 
						srcFile.getProduct_code().getValue());
				// A cross reference is used only when exactly one exists. Zero entries or two or
				// more both give null, and then the method returns null without building a file.
				crossRef = cRefList.isEmpty() ? null : cRefList.size() == 1 ? cRefList.get(0) : null;
			} catch (Exception e) {
				LOG.error("Error fetching Cross reference from transaction product file", e);
				// Any exception, runtime ones included, is wrapped in a GTPException with the
				// cause kept.
				throw new GTPException("Credit Note Connector, unable to fetch cross reference on credit note.", e);
			}
			
			if (crossRef != null) {
				LOG.info("Updating the transaction from the existing Cross reference.");
				try {
					// The file is created as a "CR" product and loaded from the parent ref and tnx
					// ids of the single cross reference.
					newFile = (BaseLineCreditNoteFile) ProductFactory.newTransactionProductFile("CR");
					newFile.retrieveFileFromTnx(crossRef.getRef_id().getValue(), crossRef.getTnx_id().getValue());
					// Delete and clear any existing attachments
					
					for( final Iterator<Attachment> ite = newFile.getListOfAttachments().iterator() ; ite.hasNext() ; ) {
						final Attachment att = ite.next();
						// deletePrevious is called on every attachment of the loaded transaction
						// before the list is cleared. transferAttachments then appends onto an
						// empty list, so the result holds only the source's attachments.
						att.deletePrevious();
					}
					LOG.info("Clearing existing attachments (for Accept CN event) before adding from the source file.");
					newFile.getListOfAttachments().clear();
					
					transferAttachments(srcFile, newFile);
					
				} catch (GTPException e) {
					LOG.error("Error fetching CR File details.", e);
					throw new GTPException("Credit Note Connector, unable to fetch CR File details.", e);
				}
				
				// Text, product status, transaction status and type are copied from the source, so
				// the loaded file reflects the accept event.
				newFile.getFree_format_text().setText(srcFile.getFree_format_text().getText());
				newFile.getProd_stat_code().setValue(srcFile.getProd_stat_code().getValue());
				newFile.getTnx_stat_code().setValue(srcFile.getTnx_stat_code().getValue());
				newFile.getTnx_type_code().setValue(srcFile.getTnx_type_code().getValue());
			}
		} 

		LOG.info("END :: createNotificationForAccept");
		
		return newFile;
	}
	
	/** 
	 * {@inheritDoc}
	 */
	public BaseLineCreditNoteFile createNotificationForBOResponse(BaseLineCreditNoteFile srcFile,
			String destProductCode) throws GTPException {
		
		LOG.info("START :: createNotificationForBOResponse");
		BaseLineCreditNoteFile newFile = null;
		CrossReference crossRef;
		String crossRefId;
		
		try {
			String srcRefId = srcFile.getRef_id().getValue();
			// Last accessible cross reference
			try {		
				// The master cross reference is looked up by source product, destination product
				// and source ref id. An empty result throws, and that exception is logged twice,
				// here and in the outer handler, before it reaches the caller.
				crossRefId = FSCMUtils.fetchMasterCrossReference(srcFile.getProduct_code().getValue(), destProductCode, srcFile.getRef_id().getValue());
				if (StringUtils.isEmpty(crossRefId)) {
					throw new GTPException("No cross reference found for " + srcRefId);
				} else {
					crossRef = new CrossReference();
					LOG.info("Retrieving Cross reference from cross reference ID");
					crossRef.retrieveFromDB(crossRefId);
					// updateCreditNoteBaseLineFile loads whichever side of the cross reference has
					// destProductCode as its product, then applies the source data to it.
					newFile = updateCreditNoteBaseLineFile(srcFile, destProductCode, crossRef);
				}
			} catch (GTPException e1) {
				LOG.error("Unable to fetch cross reference on credit note.", e1);
				throw e1;
			}
			
			if(newFile != null) {
				LOG.info("Copying BO Comments.");
				// The back office comment is copied into a new Narrative keyed to the destination
				// file's ref and tnx ids. It replaces any comment the loaded file already had.
				Narrative bo_comment = new Narrative();

				bo_comment.completeWith(srcFile.getBo_comment());
				bo_comment.getRef_id().setValue(newFile.getRef_id().getValue());
				bo_comment.getTnx_id().setValue(newFile.getTnx_id().getValue());
				newFile.setBo_comment(bo_comment);	
			}
			
		} catch (GTPException e) {
			LOG.error("Error in CreditNoteConnectorImpl :: createNotificationForBOResponse", e);
			throw e;
		}
		LOG.info("END :: createNotificationForBOResponse");
		return newFile;
	}
	
	/** 
	 * {@inheritDoc}
	 */
	public boolean isNotify(BaseLineCreditNoteFile srcFile) {
		// Returns true for every file; srcFile is not inspected.
		return true;
	}

	/** 
	 * {@inheritDoc}
	 */
	public BaseLineCreditNoteFile createNotificationForOtherEvents(BaseLineCreditNoteFile srcFile,
			String destProductCode) {
		LOG.info("createNotificationForOtherEvents");
		// No file is built for other events, so callers always receive null from this method.
		BaseLineCreditNoteFile newFile = null;

		return newFile;
	}
	
	/**
	 * Creates a credit note baseline file for the counterparty from the source file.
	 * 
	 * @param srcFile
	 *            the source file
	 * @param cptyComp
	 *            the counterparty company
	 * @param productCode
	 *            the product code of the new file
	 * @param isNew
	 *            whether a new reference is created and attachments and invoices are copied
	 * @return the new file
	 * @throws GTPException
	 */
	private BaseLineCreditNoteFile createCreditNoteBaseLineFile(BaseLineCreditNoteFile srcFile, GTPCompany cptyComp, String productCode, boolean isNew) throws GTPException {
		LOG.info("START :: createCreditNoteBaseLineFile");		
		String destinationAbbvName;
		BaseLineCreditNoteFile newFile = null;
		try{
			// The product code selects the concrete file type, and the cast relies on the factory
			// returning a BaseLineCreditNoteFile for that code.
			newFile = (BaseLineCreditNoteFile) ProductFactory.newTransactionProductFile(productCode);

			// The copy runs first so that the ids, company and codes set below take precedence
			// over the copied values.
			BaseLineCreditNoteFile.copyBaseLineFile(srcFile, newFile);
			// When isNew is false, the ref id stays as copied from the source. A new tnx id is
			// assigned either way.
			if(isNew)
				newFile.setNewRefId(productCode);
			newFile.setNewTnxId();
			// The owner switches to the counterparty: its integer id and abbreviated name.
			newFile.getCompany_id().setValue(cptyComp.getIdAsInteger());
			newFile.getCompany_name().setValue(cptyComp.getAbbv_name());
			newFile.getTnx_stat_code().setValue(srcFile.getTnx_stat_code().getValue());
			newFile.getTnx_type_code().setValue(srcFile.getTnx_type_code().getValue());
			// transferAttachments and copyInvoices read newFile's ref id, tnx id and company, so
			// they must run after those are set above.
			if(isNew){
				transferAttachments(srcFile, newFile);
				copyInvoices(srcFile, newFile);
			}
		}catch( GTPException e){
			LOG.error("Error in createCreditNoteBaseLineFile :: ", e);
			throw e;
		}

		// find the counterparty's program
		if ("CN".equals(srcFile.getProduct_code()
				.getValue())) {
			destinationAbbvName = FSCMUtils.getCounterPartyCustRefByPrgCodeAndCustAbbName(srcFile.getFscmProgram().getProgram_code().toString(), srcFile.getReceiver().getAbbv_name().getValue(), srcFile);
		}
		else {
			destinationAbbvName = FSCMUtils.getCounterPartyCustRefByPrgCodeAndCustAbbName(srcFile.getFscmProgram().getProgram_code().toString(), srcFile.getReceiver().getAbbv_name().getValue(), srcFile);
		}
		// The counterparty's program id is looked up from the source program code and the
		// counterparty customer reference found above. It is stored on the new credit note.
		Integer cptyProgramId = FSCMUtils.getProgramId(srcFile.getFscmProgram().getProgram_code().getStringValue(), destinationAbbvName);
		newFile.getBaselineCreditNote().getProgram_id().setValue(cptyProgramId);
		
		// Program details are filled in only when the copied program is empty; a non-empty copied
		// program is kept.
		if (newFile.getFscmProgram().isEmpty()){
			FSCMUtils.setProgramDetails(newFile);
		}
		
		LOG.info("END :: createCreditNoteBaseLineFile");
		return newFile;
	}
	

	/**
	 * Updates the cross referenced file with the details of the source file.
	 * 
	 * @param srcFile
	 *            the source file
	 * @param productCode
	 *            the product code of the file to update
	 * @param crossRef
	 *            the cross reference
	 * @return the updated file
	 * @throws GTPException
	 */
	private BaseLineCreditNoteFile updateCreditNoteBaseLineFile(
			BaseLineCreditNoteFile srcFile, String productCode,
			CrossReference crossRef) throws GTPException {
		LOG.info("START :: updateCreditNoteBaseLineFile");
		BaseLineCreditNoteFile newFile = null;
		
		try {
			// The empty file is filled from the child ids when productCode matches the cross
			// reference's child product, or else from the parent ids when it matches the parent
			// product. If neither matches, the file stays as created and only the source data
			// below is applied to it.
			newFile = (BaseLineCreditNoteFile) ProductFactory.newTransactionProductFile(productCode);
			if (StringUtils.equals(productCode, crossRef.getChild_product_code().getValue())) {
				LOG.info("Fetching child reference transaction details.");
				newFile.retrieveFileFromTnx(crossRef.getChild_ref_id().getValue(), crossRef.getChild_tnx_id().getValue());
			} else if (StringUtils.equals(productCode, crossRef.getProduct_code().getValue())) {
				LOG.info("Fetching parent reference transaction details.");
				newFile.retrieveFileFromTnx(crossRef.getRef_id().getValue(), crossRef.getTnx_id().getValue());
			}
			
			// Attachments are appended to those already loaded, while invoices are cleared first
			// so that the source's mapped invoices fully replace them.
			transferAttachments(srcFile, newFile);
			newFile.getListOfInvoices().clear();
			copyInvoices(srcFile, newFile);
			
			newFile.getFree_format_text().setText(srcFile.getFree_format_text().getText());
			newFile.getProd_stat_code().setValue(srcFile.getProd_stat_code().getValue());
			// This update path also copies the back office ref id, which the other paths don't
			// set.
			newFile.getBo_ref_id().setValue(srcFile.getBo_ref_id().getValue());
			newFile.getTnx_stat_code().setValue(srcFile.getTnx_stat_code().getValue());
			newFile.getTnx_type_code().setValue(srcFile.getTnx_type_code().getValue());
			
		} catch (GTPException e) {
			LOG.error("Error in updateCreditNoteBaseLineFile :: ", e);
			throw e;
		}

		LOG.info("END :: updateCreditNoteBaseLineFile");
		
		return newFile;
	}
	

	/**
	 * Transfers attachments.
	 * 
	 * @param orgFile
	 *            the original file
	 * @param newFile
	 *            the new file
	 * @throws GTPException
	 */
	private void transferAttachments(BaseLineCreditNoteFile orgFile,
			BaseLineCreditNoteFile newFile) throws GTPException {
		LOG.info("Starting to transfer attachments from original file to new file.");
		// The raw Iterator requires the cast when each element is read.
		final Iterator attachmentsIterator = orgFile.getListOfAttachments()
		.iterator();
		while (attachmentsIterator.hasNext()) {
			final Attachment attachment = (Attachment) attachmentsIterator
					.next();
			try {
				// retrieving the attachment without the data
				attachment.retrieveAttachmentsFromTnx(orgFile.getRef_id()
						.getValue(), orgFile.getTnx_id().getValue(), attachment
						.getAttachment_id().getStringValue());
				// retrieving the attachment data for product statuses 02 and 04
				if (("02".equals(orgFile.getProd_stat_code().getValue()))
						|| ("04".equals(orgFile.getProd_stat_code().getValue()))) {
					// Attachment data is loaded only when the original file's product status is
					// "02" or "04". For other statuses, only the attachment details move.
					attachment.retrieveAttachmentData();
				}
			} catch (GTPException e) {
				LOG.error("Error transferring attachments.", e);
				throw e;
			}
			// Reassign the attachment to the new file
			attachment.getRef_id().setValue(newFile.getRef_id().getValue());
			// The same Attachment objects from the original file's list are rekeyed and added, so
			// both lists share them afterwards. Tnx and attachment ids are cleared, and ref id and
			// company come from newFile, which must already have them set.
			attachment.getTnx_id().setValue(null);
			attachment.getAttachment_id().setValue(null);
			attachment.getCompany_id().setValue(
					newFile.getCompany_id().getValue());
			// Attachments are appended, so any attachments newFile already held are kept.
			newFile.getListOfAttachments().add(attachment);
		}
		LOG.debug("Transfer of attachments from original file to new file completed successfully.");
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public void manageCrossReferences(BaseLineCreditNoteFile srcFile, BaseLineCreditNoteFile destFile)
			throws GTPException {
		LOG.info("START manageCrossReferences()");
		String crossRefId = null;
		final String srcRefId = srcFile.getRef_id().getValue();
		final String srcTnxId = srcFile.getTnx_id().getValue();
		final String srcProdCode = srcFile.getProduct_code().getValue();
		final String destProdCode = destFile.getProduct_code().getValue();
		
		// Last accessible cross reference
		try {
			// The first choice is a master cross reference between the two products for the source
			// ref id.
			crossRefId = FSCMUtils.fetchMasterCrossReference(srcProdCode, destProdCode, srcRefId);
		} catch (GTPException e1) {
			LOG.error("Unable to fetch cross reference on credit note.", e1);
			throw e1;
		}
		
		// There are three outcomes. A master cross reference found here rekeys the destination to
		// its child. Otherwise a single transaction cross reference supplies the destination ids.
		// Otherwise a new cross reference is created, but only for "CN" or "CR" destinations.
		if(StringUtils.isNotEmpty(crossRefId)) {
			final CrossReference crossRef = new CrossReference();
			try {
				LOG.info("Retrieving Cross reference from cross reference ID");
				crossRef.retrieveFromDB(crossRefId);
				// The destination takes the existing child ref id and then a fresh tnx id. The
				// cross reference's child tnx id is updated to that fresh id before it is attached
				// to the destination.
				destFile.getRef_id().setValue(crossRef.getChild_ref_id().getValue());
				destFile.setNewTnxId();	
			} catch (GTPException e) {
				LOG.error("Unable to fetch cross reference on credit note.", e);
				throw new GTPException("Credit Note Connector, unable to fetch cross reference on credit note.", e);
			}
			
			crossRef.getChild_tnx_id().setValue(destFile.getTnx_id().getValue());
			destFile.getCrossReferences().add(crossRef);
			
		} else if (StringUtils.isEmpty(crossRefId)) {
				CrossReference crossRef = null;
				try {
					LOG.info("Fetching cross reference from the Transaction Product File " + srcRefId);
					List<CrossReference> cRefList = TransactionProductFile.retrieveListOfCrossReferences(
							srcRefId, srcTnxId, srcProdCode);
					// As in the accept path, the reference is used only when exactly one exists.
					// Two or more count the same as none and lead to creating a new cross
					// reference.
					crossRef = cRefList.isEmpty() ? null : cRefList.size() == 1 ? cRefList.get(0) : null;
				} catch (GTPException e) {
					LOG.error("Error fetching Cross reference from transaction product file.", e);
					throw new GTPException("Credit Note Connector, unable to fetch cross reference on credit note.", e);
				}
				
				if(crossRef != null) {
					LOG.info("Updating the transaction from the existing Cross reference.");
					// Here the destination takes the parent ref and tnx ids of the found
					// reference, not the child's, together with the source's three codes.
					destFile.getRef_id().setValue(crossRef.getRef_id().getValue());
					destFile.getTnx_id().setValue(crossRef.getTnx_id().getValue());
					destFile.getProd_stat_code().setValue(srcFile.getProd_stat_code().getValue());
					destFile.getTnx_stat_code().setValue(srcFile.getTnx_stat_code().getValue());
					destFile.getTnx_type_code().setValue(srcFile.getTnx_type_code().getValue());
				} else {
					// The new reference records the source as parent and the destination as child,
					// using the destination's current ids. The "CN" and "CR" branches differ only
					// in type code "04" versus "02". Any other destination product gets no cross
					// reference.
					if ("CN".equals(destProdCode)) {
						LOG.info("Creating Cross reference for acceptance event.");
						CrossReference acceptCrossReferenceCn = new CrossReference();
						acceptCrossReferenceCn.getRef_id().setValue(srcRefId);
						acceptCrossReferenceCn.getTnx_id().setValue(srcTnxId);
						acceptCrossReferenceCn.getProduct_code().setValue(srcProdCode);
						acceptCrossReferenceCn.getChild_product_code().setValue(destProdCode);
						acceptCrossReferenceCn.getChild_ref_id().setValue(destFile.getRef_id().getValue());
						acceptCrossReferenceCn.getChild_tnx_id().setValue(destFile.getTnx_id().getValue());
						acceptCrossReferenceCn.getType_code().setValue("04");
						destFile.getCrossReferences().add(acceptCrossReferenceCn);
					} else if ("CR".equals(destProdCode)) {
						LOG.info("Creating new Cross reference as no cross reference exists.");
						CrossReference crossReferenceCn = new CrossReference();

						crossReferenceCn.getRef_id().setValue(srcRefId);
						crossReferenceCn.getTnx_id().setValue(srcTnxId);
						crossReferenceCn.getProduct_code().setValue(srcProdCode);
						crossReferenceCn.getChild_product_code().setValue(destProdCode);
						crossReferenceCn.getChild_ref_id().setValue(destFile.getRef_id().getValue());
						crossReferenceCn.getChild_tnx_id().setValue(destFile.getTnx_id().getValue());
						crossReferenceCn.getType_code().setValue("02");
						
						destFile.getCrossReferences().add(crossReferenceCn);
					}
				}
		} //END : StringUtils.isEmpty(crossRefId)
	}
	
	/**
	 * Copies the invoices of the source file to the destination file, mapped to
	 * their cross referenced invoices.
	 * 
	 * @param srcBaseline
	 *            the source file
	 * @param destBaseLine
	 *            the destination file
	 * @throws GTPException 
	 */
	private void copyInvoices(final BaseLineCreditNoteFile srcBaseline,
			final BaseLineCreditNoteFile destBaseLine) throws GTPException {
		LOG.info("START :: copyInvoices");
		// The source product chooses the direction: a "CN" source maps invoices from "IN" to "IP",
		// and every other source maps them from "IP" to "IN".
		if ("CN".equals(srcBaseline.getProduct_code().getValue())) {
			final String srcInvProd = "IN";
			final String destInvProd = "IP";
			for (final Iterator<CreditNoteInvoice> ite = srcBaseline
					.getListOfInvoices().iterator(); ite.hasNext();) {
				final String srcInvRefId = ite.next().getInvoice_ref_id()
						.getValue();
				try {
					// An invoice with no master cross reference is logged and skipped. The
					// destination can therefore end up with fewer invoices than the source; for
					// example, three source invoices with one unlinked give two.
					String crossRefId = FSCMUtils.fetchMasterCrossReference(srcInvProd, destInvProd, srcInvRefId);
					if (StringUtils.isEmpty(crossRefId)) {
						LOG.error("No Cross reference found for " + srcInvRefId);
						continue;
					}
					// This branch loads the reference as a MasterCrossReference, while the other
					// branch uses CrossReference.
					final MasterCrossReference crossRef = new MasterCrossReference();
					crossRef.retrieveFromDB(crossRefId);
					final String destInvRefId;
					// The source invoice may sit on either side of the reference. If the parent
					// product is "IN", the counterpart is the child ref; otherwise it is the
					// parent ref.
					if ("IN".equals(crossRef.getProduct_code().getValue())) {
						destInvRefId = crossRef.getChild_ref_id().getValue();
					} else {

						destInvRefId = crossRef.getRef_id().getValue();
					}

					final CreditNoteInvoice inv = new CreditNoteInvoice();
					// The invoice is reloaded by the source ref, tnx and invoice ref instead of
					// reusing the list entry, and is then rekeyed to the destination.
					inv.retrieveFromDB(srcBaseline.getRef_id().getValue(),
							srcBaseline.getTnx_id().getValue(), srcInvRefId);

					LOG.info("Found cross reference " + destInvRefId
							+ " for " + srcInvRefId);
					inv.getInvoice_ref_id().setValue(destInvRefId);
					inv.getRef_id().setValue(destBaseLine.getRef_id().getValue())
					;
					inv.getTnx_id().setValue(destBaseLine.getTnx_id().getValue());
					destBaseLine.getListOfInvoices().add(inv);
				} catch (GTPException e) {
					LOG.error("Error fetching cross references :: copyInvoices");
					// One failing invoice aborts the whole copy. Invoices already added stay in
					// the destination list.
					throw e;

				}
			}
		} else {
			final String srcInvProd = "IP";
			final String destInvProd = "IN";
			for (final Iterator<CreditNoteInvoice> ite = srcBaseline
					.getListOfInvoices().iterator(); ite.hasNext();) {
				final String srcInvRefId = ite.next().getInvoice_ref_id()
						.getValue();
				// Last accessible cross reference
				try {
					// The same lookup is done in the reverse direction, with the same skip on a
					// missing cross reference.
					String crossRefId = FSCMUtils.fetchMasterCrossReference(srcInvProd, destInvProd, srcInvRefId);
					if (StringUtils.isEmpty(crossRefId)) {

						LOG.error("No Cross reference found for " + srcInvRefId);
						continue;
					}
					final CrossReference crossRef = new CrossReference();
					crossRef.retrieveFromDB(crossRefId);
					final String destInvRefId;
					// Here "IP" as parent product means the counterpart invoice is the child ref,
					// as in the example above with the roles swapped.
					if ("IP".equals(crossRef.getProduct_code().getValue())) {
						destInvRefId = crossRef.getChild_ref_id().getValue();
					} else {

						destInvRefId = crossRef.getRef_id().getValue();
					}

					final CreditNoteInvoice inv = new CreditNoteInvoice();
					inv.retrieveFromDB(srcBaseline.getRef_id().getValue(),
							srcBaseline.getTnx_id().getValue(), srcInvRefId);

					LOG.info("Found cross reference " + destInvRefId
							+ " for " + srcInvRefId);
					inv.getInvoice_ref_id().setValue(destInvRefId);
					inv.getRef_id().setValue(destBaseLine.getRef_id().getValue())
					;
					inv.getTnx_id().setValue(destBaseLine.getTnx_id().getValue());
					destBaseLine.getListOfInvoices().add(inv);
				} catch (GTPException e) {
					LOG.error("Error fetching cross references :: copyInvoices");
					// As in the first branch, the error propagates, and invoices appended before
					// the failure remain on the destination.
					throw e;
				}
			}
		}
		LOG.info("END :: copyInvoices");
	}
}
