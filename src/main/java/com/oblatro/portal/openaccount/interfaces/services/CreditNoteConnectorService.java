package com.oblatro.portal.openaccount.interfaces.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile;

import org.apache.turbine.services.Service;

/**
 * Credit Note Connector Service Interface.
 *
 */
public interface CreditNoteConnectorService extends Service {

	/**
	 * Service name.
	 */
	public static final String SERVICE_NAME = "CreditNoteConnectorService";

	/**
	 * Creates a notification for initiate.
	 * 
	 * @param srcFile
	 *            the source file
	 * @param destProductCode
	 *            the destination product code
	 * @return the transaction product file
	 * @throws GTPException
	 */
	public BaseLineCreditNoteFile createNotificationForInitiate(BaseLineCreditNoteFile srcFile,
			String destProductCode) throws GTPException;

	/**
	 * Creates a notification for accept.
	 * 
	 * @param srcFile
	 *            the source file
	 * @param destProductCode
	 *            the destination product code
	 * @return the transaction product file
	 * @throws GTPException
	 */
	public BaseLineCreditNoteFile createNotificationForAccept(BaseLineCreditNoteFile srcFile, String destProductCode)
			throws GTPException;

	/**
	 * Creates a notification for back office response.
	 * 
	 * @param srcFile
	 *            the source file
	 * @param destProductCode
	 *            the destination product code
	 * @return the transaction product file
	 * @throws GTPException
	 */
	public BaseLineCreditNoteFile createNotificationForBOResponse(BaseLineCreditNoteFile srcFile, String destProductCode) throws GTPException;
	
	/**
	 * Creates a notification for other events.
	 * 
	 * @param srcFile
	 *            the source file
	 * @param destProductCode
	 *            the destination product code
	 * @return the transaction product file
	 */
	public BaseLineCreditNoteFile createNotificationForOtherEvents(BaseLineCreditNoteFile srcFile,
			String destProductCode);

	/**
	 * Notify.
	 * 
	 * @param srcFile
	 *            the source file
	 * @return true, if a notification is to be created
	 */
	public boolean isNotify(BaseLineCreditNoteFile srcFile);
	
	/**
	 * Manages cross references.
	 * 
	 * @param srcFile
	 *            the source file
	 * @param destFile
	 *            the destination file
	 * @throws GTPException
	 */
	public void manageCrossReferences(BaseLineCreditNoteFile srcFile, BaseLineCreditNoteFile destFile) throws GTPException;
}
