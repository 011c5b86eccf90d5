package com.oblatro.portal.interfaces.services.bulk.upload;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.incoming.BulkUploadHolder;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Map;

import org.apache.turbine.services.Service;
import org.supercsv.cellprocessor.ift.CellProcessor;

/**
 * Implementations are registered with Turbine and looked up by name. getServiceFormat decides how
 * the validation service records errors, with "FLEXI" copying them through BulkUtils.
 */
public interface BulkUploadFileFormatService extends Service {

	/**
	 * This must match the name passed to TurbineServices.getService. The validation service passes
	 * the same literal rather than this constant, so a rename has to change both.
	 */
	public static final String SERVICE_NAME = "BulkUploadFileFormatService";
	/**
	 * This method process the upload data file line by line 
	 * with list of sub transactionProductFile for a BulkProduct. All the sub transactionProductFile
	 * will share the same Header information of the BulkProduct instance. This method should do:
	 * <ol>
	 * <li>process each line from input data file (according to the file format) into a JavaBean which represents
	 * a row in the input data file;
	 * <li>based on the transactionProductCode and subTransactionProductCode associate input data with header data;
	 * <li>create sub transactionProductFile and process them based on JavaBeans
	 * <li>verify data according to their data format, for exemple currency code, etc.
	 * <li>add every new sub transactionProductFile to the {@code transactionProductFile}'s list of sub transactionProductFile
	 * </ol>
	 */
	public void processUploadedBulkFile(final String transactionProductCode, final String subTransactionProductCode,
          final BulkUploadHolder bulkHolder, final TransactionProductFile transactionProductFile) throws Exception;

	/**
	 * Get the format code, for example "FLEXI"
	 */
	public String getServiceFormat();

	/**
	 * @return array of file header columns for products
	 */
	public String[] getHeaderColumns(final String productCode);

	/**
	 * @return array of file transaction's columns for products
	 */
	public String[] getTransactionColumns(final String productCode, final String subProductCode);

	/**
	 * @return cell processors for the header columns
	 */
	public CellProcessor[] getHeaderProcessor();

	/**
	 * @return cell processors for the transaction columns
	 */
	public CellProcessor[] getTransactionProcessor(final Map<String, Object> context);

	/**
	 * @param errorCodeString
	 * @param transactionCode
	 * @return the column number for the error codes
	 * @throws GTPException
	 */
	public Integer getColumnNoByErrorCodes(final String errorCodeString, final String transactionCode) throws GTPException;
}
