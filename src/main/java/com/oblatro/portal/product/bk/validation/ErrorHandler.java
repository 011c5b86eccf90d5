/*
 * Records loader validation errors against a bulk upload transaction file, and renders stored
 * errors as XML. Each create method builds one ProductError with gravity "invalid", process
 * "loader", the file's ref and tnx ids and a fresh error id, then appends it to the file's error
 * list. Most variants also localize the message and look up the column through
 * BulkUploadFileFormatService, and two of them also overwrite the file's status code. The XML side
 * runs one UNION query per error level (F, B, V, T) against GTP_PRODUCT_ERROR and joins each row's
 * toXML output, either grouped under a tag per level or merged into one errors element. All
 * methods are static and share only constants.
 */
package com.oblatro.portal.product.bk.validation;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.interfaces.services.bulk.upload.BulkUploadFileFormatService;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.ProductError;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.services.TurbineServices;

/**
 * Holds only constants and static methods, so nothing carries over from one call to the next.
 */
public class ErrorHandler {
	/**
	 * Fixed gravity and process values written into every error that the create methods build.
	 */
	private static final String INVALID = "invalid";
	private static final String PROCESSOR = "loader";
	/**
	 * Has no surrounding spaces. The combined log query stays valid because each fragment before
	 * it ends with a space and each after it starts with one, giving "... = ? union select ...".
	 */
	private static final String UNION = "union";
	
	/**
	 * @desc - SELECT statements on the GTP_PRODUCT_ERROR table
	 */

	private static final String  SQL_SELECT_PRODUCT_ERROR_CHILD_TRANSACTIONS = 
			""
			+" select ref_id,error_code,process,gravity,"
			+"line_number,column_number,error_value,error_level,error_id,error_args "
			+"from GTP_PRODUCT_ERROR where ref_id in ("
			+" select " 
			+" b.ref_id "
			+" from GTP_PRODUCT_CROSS_REF_TNX a,GTP_PRODUCT_FT_TNX b "
			+"where a.child_ref_id = b.bulk_ref_id "
			+"and a.child_tnx_id = b.bulk_tnx_id "
			+"and a.ref_id = ? "
			+") "
			+"and error_level = ? ";

	/**
	 * Errors recorded directly on the given ref id at one error level; the same text forms the
	 * second branch of SQL_SELECT_GTP_PRODUCT_ERROR_LOG.
	 */
	private static final String  SQL_SELECT_PRODUCT_ERROR_PARENT_TRANSACTIONS = 
			""
			+" select ref_id,error_code,process,gravity,"
			+"line_number,column_number,error_value,error_level,error_id,error_args "
			+"from GTP_PRODUCT_ERROR where ref_id = ? "
			+"and error_level = ? ";
	
	/**
	 * Errors on each child ref id that GTP_PRODUCT_CROSS_REF_TNX links to the given ref id; the
	 * same text forms the third branch of the combined log query.
	 */
	private static final String  SQL_SELECT_PRODUCT_ERROR_BULK_TRANSACTIONS = 
			""
			+" select ref_id,error_code,process,gravity,"
			+"line_number,column_number,error_value,error_level,error_id,error_args "
			+"from GTP_PRODUCT_ERROR where ref_id in (select bk.child_ref_id from GTP_PRODUCT_CROSS_REF_TNX bk where bk.ref_id = ?) "
			+"and error_level = ?";
	
	/**
	 * Joins the child-FT, parent and cross-reference lookups with UNION, so a row matched by more
	 * than one branch appears once. It has six placeholders, a ref id then an error level for each
	 * branch in turn.
	 */
	private static final String  SQL_SELECT_GTP_PRODUCT_ERROR_LOG = 
			""
			+" select ref_id,error_code,process,gravity,"
			+"line_number,column_number,error_value,error_level,error_id,error_args "
			+"from GTP_PRODUCT_ERROR where ref_id in ("
			+" select " 
			+" b.ref_id "
			+" from GTP_PRODUCT_CROSS_REF_TNX a,GTP_PRODUCT_FT_TNX b "
			+"where a.child_ref_id = b.bulk_ref_id "
			+"and a.child_tnx_id = b.bulk_tnx_id "
			+"and a.ref_id = ? "
			+") "
			+"and error_level = ? "
			+UNION
			+" select ref_id,error_code,process,gravity,"
			+"line_number,column_number,error_value,error_level,error_id,error_args "
			+"from GTP_PRODUCT_ERROR where ref_id = ? "
			+"and error_level = ? "
			+UNION
			+" select ref_id,error_code,process,gravity,"
			+"line_number,column_number,error_value,error_level,error_id,error_args "
			+"from GTP_PRODUCT_ERROR where ref_id in (select bk.child_ref_id from GTP_PRODUCT_CROSS_REF_TNX bk where bk.ref_id = ?) "
			+"and error_level = ?";

	/**
	 * @desc- error xml start & end tag
	 */

	private static final String ERROR_LOG_START_TAG = "<error_log>";
	private static final String ERROR_LOG_END_TAG = "</error_log>";

	/**
	 * Each pair wraps one level's <errors> block in the grouped log built by the three-argument
	 * generateErrorLogXml.
	 */
	private static final String FILE_ERROR_START_TAG = "<file_error>";
	private static final String FILE_ERROR_END_TAG = "</file_error>";

	private static final String BATCH_ERROR_START_TAG = "<batch_error>";
	private static final String BATCH_ERROR_END_TAG = "</batch_error>";

	private static final String VALIDATION_ERROR_START_TAG = "<validation_error>";
	private static final String VALIDATION_ERROR_END_TAG = "</validation_error>";

	private static final String TRANSACTION_ERROR_START_TAG = "<transaction_error>";
	private static final String TRANSACTION_ERROR_END_TAG = "</transaction_error>";

	/**
	 * 
	 * @param tnxFile
	 * @param errorCode
	 * @param errorLevel
	 * @throws GTPException
	 */
	public static void createDisplayError(TransactionProductFile tnxFile,
			String errorCode, Integer linenumber, Integer columnNo, String errorLevel)
			throws GTPException {
		Integer sourceId = null;
		ProductError error = new ProductError();

		Iterator<Attachment> itr = tnxFile.getListOfAttachments().iterator();
		// Single argument passed to getFormattedString along with the message key.
		Object args[] = new Object[1];

		// The loop leaves sourceId at the id of the last attachment in the list. With no
		// attachments it stays null and the error gets no source id.
		while (itr.hasNext()) {
			Attachment attch = itr.next();
			sourceId = attch.getAttachment_id().getValue();
		}
		// the first five characters are the message key, the part from the
		// seventh character on is the key of its localized argument
		args[0] = Localization.getGTPString(DefaultResourceProvider.LANGUAGE,
				errorCode.substring(6));
		// For a 12-character code, substring(0, 5) takes indexes 0 to 4 and substring(6) takes 6
		// to 11, so the character at index 5 is in neither part. A code shorter than six
		// characters makes substring(6) throw StringIndexOutOfBoundsException. The outer
		// MessageFormat.format formats the finished text again with one empty argument, so a
		// leftover {0} becomes empty and apostrophes follow MessageFormat quoting.
		String error_val = MessageFormat.format(Localization
				.getFormattedString(DefaultResourceProvider.LANGUAGE,
						errorCode.substring(0, 5), args), "");
		error.getError_value().setValue(error_val);

		error.getGravity().setValue(ErrorHandler.INVALID);
		error.getSource_id().setValue(sourceId);
		error.getProcess().setValue(ErrorHandler.PROCESSOR);

		error.getRef_id().setValue(tnxFile.getRef_id().getStringValue());

		error.getTnx_id().setValue(tnxFile.getTnx_id().getStringValue());
		
		// Line and column come straight from the caller here, where the createError variants look
		// the column up from the format service. No error_code is stored, only the rendered text.
		error.getLine_number().setValue(linenumber);
		error.getColumn_number().setValue(columnNo);
		error.getError_level().setValue(errorLevel);

		error.getError_id().setValue(ProductError.generateId());

		tnxFile.getErrors().add(error);

	}

	/**
	 * 
	 * @param tnxFile
	 * @param errorCode
	 * @param errorLevel
	 * @throws GTPException
	 */
	public static void createError(TransactionProductFile tnxFile,
			GTPBusinessValidationException errorCode, String errorLevel, String tnxStatCode)
			throws GTPException {
		// Stores the exception's message key as error_code, its arguments as error_args and its
		// localized text as error_value. No line number is set.
		Integer sourceId = null;
		ProductError error = new ProductError();

		Iterator<Attachment> itr = tnxFile.getListOfAttachments().iterator();

		while (itr.hasNext()) {
			Attachment attch = itr.next();
			sourceId = attch.getAttachment_id().getValue();
		}
		
		// The exception's arguments are joined with commas and no spaces, so {"AB", 7} becomes
		// "AB,7". When getMessageArgs() returns null, error_args is left unset.
		if(errorCode.getMessageArgs() != null){
			Object[] messageArgs = errorCode.getMessageArgs();
			StringBuilder args = new StringBuilder();
			for(int i=0;i<messageArgs.length;i++){
				if(i != 0){
					args.append(",");
				}
				args.append(messageArgs[i].toString());
			}
			
			error.getError_args().setValue(args.toString());
		}

		error.getError_code().setValue(errorCode.getMessageKey());
		error.getError_value().setValue(errorCode.getMessageFromKey(DefaultResourceProvider.LANGUAGE));

		error.getGravity().setValue(ErrorHandler.INVALID);
		error.getSource_id().setValue(sourceId);
		error.getProcess().setValue(ErrorHandler.PROCESSOR);

		error.getRef_id().setValue(tnxFile.getRef_id().getStringValue());

		error.getTnx_id().setValue(tnxFile.getTnx_id().getStringValue());
		
		// Acts on the file itself: its status code is replaced with tnxStatCode before the error
		// is added, whatever status it had before.
		tnxFile.getTnx_stat_code().setValue(tnxStatCode);

		// The service is fetched by name from TurbineServices on every call. The column it returns
		// depends on both the file's main bank abbreviation and the message key.
		BulkUploadFileFormatService fomatService = (BulkUploadFileFormatService) TurbineServices
		.getInstance().getService("BulkUploadFileFormatService");
		Integer columnNo = fomatService.getColumnNoByErrorCodes(
				tnxFile.getMain_bank_abbv_name().toString(),
				errorCode.getMessageKey());
		error.getColumn_number().setValue(columnNo);
		error.getError_level().setValue(errorLevel);

		error.getError_id().setValue(ProductError.generateId());

		tnxFile.getErrors().add(error);
	}

	/**
	 * 
	 * @param tnxFile
	 * @param errorCode
	 * @param linenumber
	 * @param errorLevel
	 * @throws GTPException
	 */

	public static void createError(TransactionProductFile tnxFile,
			String errorCode, Integer linenumber, String errorLevel)
			throws GTPException {
		Integer sourceId = null;
		ProductError error = new ProductError();

		Iterator<Attachment> itr = tnxFile.getListOfAttachments().iterator();

		while (itr.hasNext()) {
			Attachment attch = itr.next();
			sourceId = attch.getAttachment_id().getValue();
		}
		// DefaultResourceProvider.BULK_POSTDATED_DAYS is always the single message argument,
		// whatever errorCode is. The second format with an empty argument then blanks any
		// placeholder still left.
		String errMsg = Localization.getFormattedString(DefaultResourceProvider.LANGUAGE, errorCode, new Object[]{DefaultResourceProvider.BULK_POSTDATED_DAYS});
		String error_val = MessageFormat.format(errMsg,"");
		
		error.getError_code().setValue(errorCode);
		error.getError_value().setValue(error_val);

		error.getGravity().setValue(ErrorHandler.INVALID);
		error.getSource_id().setValue(sourceId);
		error.getProcess().setValue(ErrorHandler.PROCESSOR);

		error.getRef_id().setValue(tnxFile.getRef_id().getStringValue());

		error.getTnx_id().setValue(tnxFile.getTnx_id().getStringValue());

		BulkUploadFileFormatService fomatService = (BulkUploadFileFormatService) TurbineServices
				.getInstance().getService("BulkUploadFileFormatService");
		Integer columnNo = fomatService.getColumnNoByErrorCodes(tnxFile
				.getMain_bank_abbv_name().toString(), errorCode);
		error.getColumn_number().setValue(columnNo);
		// Unlike the two shorter String variants, this one records the caller's line number next
		// to the looked-up column.
		error.getLine_number().setValue(linenumber);
		error.getError_level().setValue(errorLevel);

		error.getError_id().setValue(ProductError.generateId());

		tnxFile.getErrors().add(error);

	}

	/**
	 * 
	 * @param tnxFile
	 * @param errorCode
	 * @param errorLevel
	 * @throws GTPException
	 */
	public static void createError(TransactionProductFile tnxFile,
			String errorCode, String errorLevel) throws GTPException {
		Integer sourceId = null;
		ProductError error = new ProductError();

		Iterator<Attachment> itr = tnxFile.getListOfAttachments().iterator();

		while (itr.hasNext()) {
			Attachment attch = itr.next();
			sourceId = attch.getAttachment_id().getValue();
		}
		// Uses the plain localized string with no arguments, and the MessageFormat pass with an
		// empty argument turns any placeholder in it into empty text. No line number is set and
		// the file's status code is not touched.
		String error_val = MessageFormat.format(Localization.getString(
				DefaultResourceProvider.LANGUAGE, errorCode), "");
		error.getError_code().setValue(errorCode);
		error.getError_value().setValue(error_val);

		error.getGravity().setValue(ErrorHandler.INVALID);
		error.getSource_id().setValue(sourceId);
		error.getProcess().setValue(ErrorHandler.PROCESSOR);

		error.getRef_id().setValue(tnxFile.getRef_id().getStringValue());

		error.getTnx_id().setValue(tnxFile.getTnx_id().getStringValue());
		
		BulkUploadFileFormatService fomatService = (BulkUploadFileFormatService) TurbineServices
		.getInstance().getService("BulkUploadFileFormatService");
		Integer columnNo = fomatService.getColumnNoByErrorCodes(tnxFile.getMain_bank_abbv_name().toString(), errorCode);
		error.getColumn_number().setValue(columnNo);

		error.getError_level().setValue(errorLevel);

		error.getError_id().setValue(ProductError.generateId());

		tnxFile.getErrors().add(error);
	}

	/**
	 * 
	 * @param tnxFile
	 * @param errorCode
	 * @param errorLevel
	 * @throws GTPException
	 */
	public static void createError(TransactionProductFile tnxFile,
			String errorCode, String errorLevel, String tnxStatCode) throws GTPException {
		Integer sourceId = null;
		ProductError error = new ProductError();

		Iterator<Attachment> itr = tnxFile.getListOfAttachments().iterator();

		while (itr.hasNext()) {
			Attachment attch = itr.next();
			sourceId = attch.getAttachment_id().getValue();
		}

		String error_val = MessageFormat.format(Localization.getString(
				DefaultResourceProvider.LANGUAGE, errorCode), "");
		error.getError_code().setValue(errorCode);
		error.getError_value().setValue(error_val);

		error.getGravity().setValue(ErrorHandler.INVALID);
		error.getSource_id().setValue(sourceId);
		error.getProcess().setValue(ErrorHandler.PROCESSOR);

		error.getRef_id().setValue(tnxFile.getRef_id().getStringValue());

		error.getTnx_id().setValue(tnxFile.getTnx_id().getStringValue());
		
		// The only step that sets this variant apart from createError(tnxFile, errorCode,
		// errorLevel): the file's status code is replaced with tnxStatCode.
		tnxFile.getTnx_stat_code().setValue(tnxStatCode);
		
		BulkUploadFileFormatService fomatService = (BulkUploadFileFormatService) TurbineServices
		.getInstance().getService("BulkUploadFileFormatService");
		Integer columnNo = fomatService.getColumnNoByErrorCodes(tnxFile.getMain_bank_abbv_name().toString(), errorCode);
		error.getColumn_number().setValue(columnNo);

		error.getError_level().setValue(errorLevel);

		error.getError_id().setValue(ProductError.generateId());

		tnxFile.getErrors().add(error);
	}

	/**
	 * Builds a flat log. Each level's result comes back wrapped in <errors>,
	 * Utils.extractXmlTagValue takes the content of that wrapper, and the four contents are joined
	 * in the order F, B, V, T inside a single <errors> element under <error_log>. This takes four
	 * database queries, one per level.
	 */
	public static String generateErrorLogFlexiXml(String refId, String tnxId,String language)
			throws GTPException {

		StringBuilder errorLog = new StringBuilder();

		String fileerrorxml = generateErrorLogXml(refId, tnxId, "F",language);
		fileerrorxml = Utils.extractXmlTagValue(fileerrorxml, "errors");

		String batcherrorxml = generateErrorLogXml(refId, tnxId, "B",language);
		batcherrorxml = Utils.extractXmlTagValue(batcherrorxml, "errors");

		String validationerrxml = generateErrorLogXml(refId, tnxId, "V",language);
		validationerrxml = Utils.extractXmlTagValue(validationerrxml, "errors");

		String txnerrxml = generateErrorLogXml(refId, tnxId, "T",language);
		txnerrxml = Utils.extractXmlTagValue(txnerrxml, "errors");

		errorLog.append(ERROR_LOG_START_TAG);
		errorLog.append("<errors>");
		errorLog.append(fileerrorxml);
		errorLog.append(batcherrorxml);
		errorLog.append(validationerrxml);
		errorLog.append(txnerrxml);
		errorLog.append("</errors>");
		errorLog.append(ERROR_LOG_END_TAG);

		return errorLog.toString();

	}

	/**
	 * Builds a grouped log in which each level's raw <errors> block sits in its own tag:
	 * <error_log><file_error><errors>…</errors></file_error><batch_error>…</batch_error>…</error_log>.
	 * Like the flat variant, it runs four queries, one per level F, B, V, T.
	 */
	public static String generateErrorLogXml(String refId, String tnxId,String language)
			throws GTPException {

		StringBuilder errorLog = new StringBuilder();

		errorLog.append(ERROR_LOG_START_TAG);

		errorLog.append(FILE_ERROR_START_TAG);
		errorLog.append(generateErrorLogXml(refId, tnxId,
				"F",language));
		errorLog.append(FILE_ERROR_END_TAG);

		errorLog.append(BATCH_ERROR_START_TAG);
		errorLog.append(generateErrorLogXml(refId, tnxId,
				"B",language));
		errorLog.append(BATCH_ERROR_END_TAG);

		errorLog.append(VALIDATION_ERROR_START_TAG);
		errorLog.append(generateErrorLogXml(refId, tnxId,
				"V",language));
		errorLog.append(VALIDATION_ERROR_END_TAG);

		errorLog.append(TRANSACTION_ERROR_START_TAG);
		errorLog.append(generateErrorLogXml(refId, tnxId,
				"T",language));
		errorLog.append(TRANSACTION_ERROR_END_TAG);

		errorLog.append(ERROR_LOG_END_TAG);

		return errorLog.toString();

	}

	/**
	 * Runs SQL_SELECT_GTP_PRODUCT_ERROR_LOG for one error level and returns each matching row
	 * rendered by ProductError.toXML(language), in the order the database returns them, inside
	 * <errors>. With no rows the result is just <errors></errors>.
	 */
	private static String generateErrorLogXml(String refId, String tnxId,
			String fileLevelError,String language) throws GTPException {
		StringBuilder errorLog = new StringBuilder();

		errorLog.append("<errors>");

		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			// Connection
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(ErrorHandler.SQL_SELECT_GTP_PRODUCT_ERROR_LOG);

			// errors of child, parent and bulk transactions in one query
			List<Object> bindVarList = new ArrayList<Object>();
			// Six binds in the order of the combined query's placeholders: ref id then level for
			// the child-FT branch, then the parent branch, then the cross-reference branch.
			bindVarList.add(refId);
			bindVarList.add(fileLevelError);
			bindVarList.add(refId);
			bindVarList.add(fileLevelError);
			bindVarList.add(refId);
			bindVarList.add(fileLevelError);
			Utils.bindValueToPreparedStatement(preparedStmt, bindVarList);

			rset = preparedStmt.executeQuery();
			while (rset.next()) {
				String errorRefId = rset.getString("ref_id");
				String errorCode = rset.getString("error_code");
				String errorType = rset.getString("error_level");
				String errorValue = rset.getString("error_value");
				String errorArgs = rset.getString("error_args");
				// getInt returns 0 for SQL NULL, so a missing line or column number reads as 0.
				int lineNumber = rset.getInt("line_number");
				int columnNumber = rset.getInt("column_number");

				ProductError error = new ProductError();
				error.getRef_id().setValue(errorRefId);
				error.getColumn_number().setValue(columnNumber);
				if(lineNumber == 0 && !fileLevelError.equals("F")){
					lineNumber = 1;
				}
				error.getLine_number().setValue(lineNumber);
				error.getError_code().setValue(errorCode);
				error.getError_level().setValue(errorType);
				error.getError_value().setValue(errorValue);
				error.getError_args().setValue(errorArgs);
				errorLog.append(error.toXML(language));
			}

			// Closing here and setting the references to null stops the finally block from closing
			// them a second time on the normal path.
			bindVarList.clear();
			rset.close();
			rset = null;
			preparedStmt.close();
			preparedStmt = null;

		} catch (Exception e) {
			// Any failure, from getting the connection to reading rows, comes out as a
			// GTPException carrying the cause, and no partial XML is returned.
			throw new GTPException(null, "Error while getting error logs ", e);
		} finally {
			try {

				// Cleanup failures are wrapped in a GTPException that is not thrown, so they
				// neither replace the main exception nor stop releaseConnection from running.
				if (preparedStmt != null) {
					try {
						preparedStmt.close();
					} catch (Exception ee) {
						new GTPException(null, ee);
					}
				}
				if (rset != null) {
					try {
						rset.close();
					} catch (Exception ee) {
						new GTPException(null, ee);
					}
				}
				// Runs on both the normal and the failing path, so the pooled connection is handed
				// back even when the query throws.
				PoolBrokerService.releaseConnection(con);
			} catch (Exception eee) {
				new GTPException(null, eee);
			}
		}

		errorLog.append("</errors>");
		return errorLog.toString();
	}

	/**
	 * 
	 * @param tnxFile
	 * @param linenumber
	 * @param errorLevel
	 * @param errorValue
	 * @throws GTPException
	 */

	public static void createError(TransactionProductFile tnxFile,
			Integer linenumber, String errorLevel, String errorValue) throws GTPException {
		// Records only gravity, source, process, ids, line, level and the given error_value. No
		// error_code or column is set.
		Integer sourceId = null;
		ProductError error = new ProductError();

		Iterator<Attachment> itr = tnxFile.getListOfAttachments().iterator();

		while (itr.hasNext()) {
			Attachment attch = itr.next();
			sourceId = attch.getAttachment_id().getValue();
		}
		error.getGravity().setValue(ErrorHandler.INVALID);
		error.getSource_id().setValue(sourceId);
		error.getProcess().setValue(ErrorHandler.PROCESSOR);
		error.getRef_id().setValue(tnxFile.getRef_id().getStringValue());
		error.getTnx_id().setValue(tnxFile.getTnx_id().getStringValue());
		// errorValue is stored exactly as given, with no localization and no MessageFormat pass,
		// unlike the other variants.
		error.getError_value().setValue(errorValue);
		error.getLine_number().setValue(linenumber);
		error.getError_level().setValue(errorLevel);
		error.getError_id().setValue(ProductError.generateId());
		tnxFile.getErrors().add(error);
	}

}
