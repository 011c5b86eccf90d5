/*
 * Single-letter codes for where an error was raised: file, batch, transaction, validation.
 */
package com.oblatro.portal.product.bk.error;

public interface BulkErrorLevel 
{
	public String FILE_LEVEL_ERROR = "F";
	public String BATCH_LEVEL_ERROR = "B";
	public String TRANSACTION_LEVEL_ERROR = "T";
	public String VALIDATION_LEVEL_ERROR = "V";
}
