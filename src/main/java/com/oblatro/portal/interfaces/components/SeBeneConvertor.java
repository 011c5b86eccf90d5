/*
 * Converts a secure email file into a beneficiary upload, in one of two ways. When both
 * maker-checker and dual control are on for the user from the environment's "rundata", it builds a
 * pending upload transaction, saves it in its own database transaction and returns without firing
 * anything. Otherwise it builds a plain upload record, wraps it in a holder, and fires the holder
 * and then the original file. Input that is not a secure email file is only logged and then
 * forwarded unchanged. Failed bank lookups and time lookups are logged and the record is still
 * built without those values, while id generation and save failures are rethrown as
 * InterfaceException.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.incoming.BeneficiaryFileUploadHolder;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUpload;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadFile;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadFileTnx;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadTnx;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFDualControlCheck;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.turbine.util.RunData;

public class SeBeneConvertor extends AbstractObjectProducer implements
		ObjectConsumer {

	private static final Log LOG = LogFactory.getLog(SeBeneConvertor.class);

	public void handle(Object object) throws InterfaceException {
		if (object instanceof SecureEmailFile) {
			SecureEmailFile seFile = (SecureEmailFile) object;
			// The request data must be in the environment under "rundata"; its user is the maker
			// and also supplies the bank time zone.
			RunData data = (RunData) getEnvironment().getEntry("rundata");
			GTPUser user = (GTPUser) data.getUser();
			// Both branches use only the first attachment, and any further attachments are
			// ignored.
			Iterator ite = seFile.getListOfAttachments().iterator();	
			
			// The user's temp value "user_bank_time_zone" must be set, because calling toString on
			// a null value throws before either branch runs.
			String userBankTimeZone = data.getUser().getTemp("user_bank_time_zone").toString();
			// The pending-transaction path needs both the global maker-checker switch and the
			// user's dual-control check to be true.
			boolean isMakerChecker =	(GTPSecurity.isMakerCheckerEnabled() && CSFDualControlCheck.isDualControlEnabled(user));
			if (isMakerChecker) {
				// Insert a beneficiary upload transaction record
				BeneficiaryUploadFileTnx beneficiaryuploadfile = new BeneficiaryUploadFileTnx();
				
				BeneficiaryUploadTnx beneficiaryUploadTnx = beneficiaryuploadfile.getBeneficiaryUploadTnx();

				//set company id & maker id
				beneficiaryUploadTnx.getCompany_id()
						.setValue(seFile.getCompany_id().getValue());
				beneficiaryUploadTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
				beneficiaryUploadTnx.getTnx_type_code().setValue("01");
				beneficiaryUploadTnx.getTnx_stat_code().setValue("02");
				// setting bank id and abbv name
				try {

					// The bank comes from the issuing bank's abbreviation, and when the lookup
					// fails the error is only logged, so the bank id and name stay unset while the
					// save still goes ahead.
					GTPCompany company = GTPSecurity.getCompany(seFile
							.getIssuing_bank().getAbbv_name().getValue());
					beneficiaryUploadTnx.setBank_id(new IdField(company
							.getIdAsInt()));
					beneficiaryUploadTnx.setBank_abbv_name(new StringField(
							company.getAbbv_name().toString()));
				} catch (CompanyNotFoundException e) {
					LOG.error(e.getMessage()
							+ "Company doesn't exist in the system", e);
				} catch (GTPException e) {
					LOG.error(e.getMessage(), e);
				}

				try {
					// If no id can be generated, the error is logged and rethrown, so no record
					// is saved.
					beneficiaryUploadTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				} catch (GTPException e1) {
					LOG.error("Transaction id could not be generated",e1);
					throw new InterfaceException("Transaction id could not be generated", e1);
				}

				// setting time and user id
				try {

					// One timestamp serves as maker time, creation date and last maintenance date
					// so they match, and a GTPException at any step leaves the later fields in
					// this block unset without stopping the save.
					Date date = Utils
							.getUserDateTime(userBankTimeZone);
					Timestamp time = new Timestamp(date.getTime());
					beneficiaryUploadTnx.getMaker_dttm().setValue(time);
					beneficiaryUploadTnx.getCreation_date().setValue(time);
					beneficiaryUploadTnx.defaultValue(data);
					beneficiaryUploadTnx.getCreated_user().setValue(Integer.valueOf(user.getId()));
					beneficiaryUploadTnx.getLast_maintenance_date().setValue(time);
				} catch (GTPException e) {

					LOG.error(e.getMessage(), e);
				}

				// setting entity from the secure email file
				beneficiaryUploadTnx.setEntity(seFile.getEntity());
				// The entity, company and customer abbreviation are copied straight from the
				// secure email file, replacing the company id value set above.
				beneficiaryUploadTnx.setCompany_id(seFile.getCompany_id());
				beneficiaryUploadTnx
						.setCustomer_abbv_name(seFile.getSecureEmail()
								.getApplicant_abbv_name());
				// The product type is read from the secure email's "product_type" field and stored
				// as a code under "N117"; a null field makes toString throw.
				beneficiaryUploadTnx.setProduct_type(new CodeField("N117",
						seFile.getSecureEmail().getObjectData()
								.getField("product_type").toString()));
				beneficiaryUploadTnx.getLast_maintenance_user().setValue(new BigDecimal(user.getId()));
				beneficiaryUploadTnx.getStatus().setValue("01");
				// Check if Atachment exists in a Secured Email
				if (ite.hasNext()) {
					// The attachment id and description are copied, and a file without attachments
					// leaves both unset.
					Attachment attachment = (Attachment) ite.next();
					IdField attachment_id = new IdField(attachment
							.getAttachment_id().getValue());

					// setting attachment and Description
					beneficiaryUploadTnx.setAttachment_id(attachment_id);
					beneficiaryUploadTnx.setDescription(attachment
							.getDescription());
				}	
				
				// The save runs in its own transaction and is rolled back on failure; the save
				// error is then rethrown.
				try {
					// Begin, save and commit must stay in this order so that a failure at any of
					// them reaches the rollback below.
					PoolBrokerService.beginTransaction();
					beneficiaryuploadfile.save();
					PoolBrokerService.commitTransaction();
				} catch (Exception e) {

					// Even when the rollback itself fails, the exception rethrown below is the
					// original save error.
					try {
						PoolBrokerService.rollbackTransaction();
					} catch (Exception ee) {
						LOG.error(e.getMessage(),e);
						new GTPException(data,ee.toString());
					}
					throw new InterfaceException("Beneficiary upload transaction could not be saved", e);
				}
				// Returning here skips the final fire, so this path sends nothing downstream.
				return;
			}else{
			 // Setting Object for SEBeneUpload
			BeneficiaryFileUploadHolder beneficiaryUploadholder = new BeneficiaryFileUploadHolder();
			// This path builds a record without a transaction id, maker fields or status and does
			// not save it, but only hands it on inside the holder.
			BeneficiaryUploadFile beneficiaryuploadfile = new BeneficiaryUploadFile();
			BeneficiaryUpload beneficiaryUpload = beneficiaryuploadfile
					.getBeneficiaryUpload();
			
			//set company id
			beneficiaryUpload.getCompany_id()
					.setValue(seFile.getCompany_id().getValue());

			// setting time and user id
			try {

				// Creation and last maintenance share one timestamp, and a failure is logged and
				// leaves the later fields unset.
				Date date = Utils
						.getUserDateTime(userBankTimeZone);
				Timestamp time = new Timestamp(date.getTime());
				beneficiaryUpload.getCreation_date().setValue(time);
				beneficiaryUpload.getLast_maintenance_date().setValue(time);
				beneficiaryUpload.getLast_maintenance_user().setValue(new BigDecimal(user.getId()));
				beneficiaryUpload.defaultValue(data);
			} catch (GTPException e) {

				LOG.error(e.getMessage(), e);
			}

			// setting bank id and abbv name
			try {

				// The bank lookup fails softly just as in the pending path, leaving the bank id
				// and name unset.
				GTPCompany company = GTPSecurity.getCompany(seFile
						.getIssuing_bank().getAbbv_name().getValue());
				beneficiaryUpload.setBank_id(new IdField(company.getIdAsInt()));
				beneficiaryUpload.setBank_abbv_name(new StringField(company
						.getAbbv_name().toString()));
			} catch (CompanyNotFoundException e) {
				LOG.error(e.getMessage()
						+ "Company doesn't exist in the system", e);
			} catch (GTPException e) {
				LOG.error(e.getMessage(), e);
			}

			// setting entity from the secure email file
			beneficiaryUpload.setEntity(seFile.getEntity());
			beneficiaryUpload.setCompany_id(seFile.getCompany_id());
			beneficiaryUpload.setCust_abbv_name(seFile.getSecureEmail()
					.getApplicant_abbv_name());
			// The product type is coded in the same way as in the pending path.
			beneficiaryUpload.setProduct_type(new CodeField("N117",
					seFile.getSecureEmail().getObjectData()
							.getField("product_type").toString()));

			// Check if Atachment exists in a Secured Email
			if (ite.hasNext()) {
				// Only the first attachment's id and description are carried over.
				Attachment attachment = (Attachment) ite.next();
				IdField attachment_id = new IdField(attachment
						.getAttachment_id().getValue());

				// setting attachment and Description
				beneficiaryUpload.setAttachment_id(attachment_id);
				beneficiaryUpload.setDescription(attachment.getDescription());
			}

			beneficiaryUploadholder.setBeneficiaryUpload(beneficiaryUpload);
			// The holder is fired first and the original file follows at the end of the method, so
			// consumers receive two objects in that order.
			fire(beneficiaryUploadholder);
		}}else {
			// An input of the wrong type is only logged, not thrown, and it is still forwarded by
			// the final fire.
			String msg = new StringBuilder(
					"SeBeneConvertor - The object: ")
					.append(object).append(" is not a of type SecureEmailFile")
					.toString();
			LOG.error(msg);
		}
		// Reached from both the plain upload path and the wrong-type path.
		fire(object);
	}
}
