package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * Service that implements custom checks during downloading reference/attachment.
 *
 */
public interface GTPDownloadValidatorService extends Service {

	/**
	 * Checks if user have permission to download a file or attachment.
	 *
	 * @throws GTPException
	 */
	boolean validateAttachmentDownloadPermission(IdField companyId, GTPUser user,
			String reference, boolean isAttachmentAvailable, String mainBankAbbvName)
			throws GTPException;

	/**
	 * Checks for private news attachments that user has permissions to access it.
	 *
	 * @throws GTPException
	 */
	boolean validatePrivateNewsAttachment(RunData data) throws GTPException;

	/**
	 * Checks for public news attachments that user has permissions to access it.
	 *
	 * @throws GTPException
	 */
	boolean validatePublicNewsAttachment(RunData data) throws GTPException;

	/**
	 * Checks for other attachments that user has permissions to access it.
	 *
	 * @throws GTPException
	 */
	boolean validateOtherAttachments(RunData data, Attachment tmpAttachment) throws GTPException;

	/**
	 * Hook for custom processing of an attachment.
	 */
	boolean customProcessAttachment(RunData data) throws GTPException;

}
