package com.oblatro.portal.product.bk.processor;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TransactionProductFile;

/**
 * This interface has methods to define the process of bulk for the each type of bulk like amendable, standard and flexi
 *
 */
public interface BulkProcessor 
{
	/**
	 * This method will validate the bulk and will update any bulk related information
	 *  or failure related information and will return whether to continue the bulk save or not 
	 * @throws GTPException 
	 */
	public boolean processBulkFile(BulkFile bulkFile, SecureEmailFile secureEmailFile) throws GTPException;
	
	/**
	 * This method is used when the Bulk is uploaded automatically in flexi mode
	 * where it will has all the childs as error and parent doesnot have any errors
	 * @throws GTPException 
	 */
	public void processBulkFile(BulkFile bulkFile) throws GTPException;

	/**
	 * This method return whether the child has error or not
	 */
	public boolean hasChildTnxError(TransactionProductFile file);

	/**
	 * Update the secure email status
	 * @param seFile
	 * @param prodStatCode
	 */
	public void updateSecureEmailStatus(SecureEmailFile seFile, String prodStatCode);
}
