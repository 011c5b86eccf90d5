/*
 * Checks an uploaded counterparty CSV attachment and turns its valid rows into StaticBeneficiary
 * objects added to the upload holder. It also records the total, failed, new and modified counts,
 * an error XML and a status code on the holder's counterparty upload record.
 * processStaticBeneficiary drives the flow: charset and decoding checks, CSV parsing, the row
 * limit, header checks, then a loop that runs validateFieldValue and performCommonValidation on
 * each data row. Rows with no errors are rebuilt from generated XML and matched by abbreviated
 * name against stored records, which decides whether they count as new or modified. Errors gather
 * as CounterpartyUploadErrorBean lists serialized by CounterPartyUtils.prepareErrorXML. The
 * staticBeneficiaryObject field is a shared template for reflection, and validateService serves
 * the duplicate-name check.
 */
package com.oblatro.portal.interfaces.services.counterparty.upload;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.InvalidDataException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.counterparty.util.CounterPartyUtils;
import com.oblatro.portal.counterparty.validate.CounterpartyValidateService;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.incoming.CounterpartyFileUploadHolder;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.CSVReader;
import com.oblatro.portal.systemfeatures.common.CounterpartyUploadErrorBean;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class CounterpartyUploadValidateServiceImpl.
 */
public class CounterpartyUploadValidateServiceImpl extends
		TurbineBaseService implements CounterpartyUploadValidateService {

	private static final Logger LOG = LoggerFactory
			.getLogger(CounterpartyUploadValidateServiceImpl.class);

	
	/** The Constant PROCESSING_ERROR. */
	protected static final String PROCESSING_ERROR = "PROCESSING_ERROR";
	
	/** The Constant MAX_CONFIGURATION_EXCEDED. */
	protected static final String MAX_CONFIGURATION_EXCEDED = "MAX_CONFIGURATION_EXCEDED";
	
	/** The Constant COUNTERPARTY_UPLOAD_ENTITY_VALIDATION_ERROR. */
	protected static final String COUNTERPARTY_UPLOAD_ENTITY_VALIDATION_ERROR = "COUNTERPARTY_UPLOAD_ENTITY_VALIDATION_ERROR";
	
	/** The Constant INVALID_ENTITY. */
	protected static final String INVALID_ENTITY = "INVALID_ENTITY";
	
	/** The Constant ENTITY. */
	protected static final String ENTITY = "entity";

	/** The Constant ABBV_NAME. */
	protected static final String ABBV_NAME = "abbv_name";

	/** The Constant NAME. */
	protected static final String NAME = "name";

	/** The Constant POSTAL_ADDRESS_LINE_1. */
	protected static final String POSTAL_ADDRESS_LINE_1 = "postal_address_line_1";
	
	/** The Constant POSTAL_ADDRESS_LINE_2. */
	protected static final String POSTAL_ADDRESS_LINE_2 = "postal_address_line_2";

	/** The Constant POSTAL_ADDRESS_LINE_3. */
	protected static final String POSTAL_ADDRESS_LINE_3 = "postal_address_line_3";

	/** The Constant POSTAL_ADDRESS_LINE_4. */
	protected static final String POSTAL_ADDRESS_LINE_4 = "postal_address_line_4";
	
	/** The Constant COUNTRY_CODE. */
	protected static final String COUNTRY_CODE = "country";
	
	/** The Constant ADDRESS_LINE_1. */
	protected static final String ADDRESS_LINE_1 = "address_line_1";
	
	/** The Constant ADDRESS_LINE_2. */
	protected static final String ADDRESS_LINE_2 = "address_line_2";
	
	/** The Constant DOM. */
	protected static final String DOM = "dom";
	
	/** The Constant CONTACT_NAME. */
	protected static final String CONTACT_NAME = "contact_name";

	/** The Constant PHONE. */
	protected static final String PHONE = "phone";

	/** The Constant FAX. */
	protected static final String FAX = "fax";
	
	/** The Constant TELEX. */
	protected static final String TELEX = "telex";

	/** The Constant BEI. */
	protected static final String BEI = "bei";
	
	/** The Constant EMAIL. */
	protected static final String EMAIL = "email";
	
	/** The Constant WEB_ADDRESS. */
	protected static final String WEB_ADDRESS  = "web_address";
	
	/** The Constant INCORRECT_NUMBER_OF_DATA. */
	protected static final String INCORRECT_NUMBER_OF_DATA = "INCORRECT_NUMBER_OF_DATA";
	
	/** The Constant DUPLICATE_COUNTERPARTY_ABBV_NAME_FILE. */
	protected static final String DUPLICATE_COUNTERPARTY_ABBV_NAME_FILE = "DUPLICATE_COUNTERPARTY_ABBV_NAME_FILE";
	
	/** The Constant COUNTERPARTY_VALIDATION_REGEX. */
	protected static final String COUNTERPARTY_VALIDATION_REGEX = "COUNTERPARTY_VALIDATION_REGEX";
	
	/** The Constant INVALID_COUNTERPARTY_ABBV_NAME. */
	protected static final String INVALID_COUNTERPARTY_ABBV_NAME = "INVALID_COUNTERPARTY_ABBV_NAME";
	
	/** The Constant PHONE_FAX_REGEX. */
	protected static final String PHONE_FAX_REGEX = "(^\\+?\\-?[0-9 ()\\-]*$)";
	
	/** The Constant INVALID_PHONE_FORMAT. */
	protected static final String INVALID_PHONE_FORMAT = "INVALID_PHONE_FORMAT";
	
	/** The Constant INVALID_FAX_FORMAT. */
	protected static final String INVALID_FAX_FORMAT = "INVALID_FAX_FORMAT";
	
	/** The Constant INAVLID_EMAIL_FORMAT. */
	protected static final String INAVLID_EMAIL_FORMAT = "INAVLID_EMAIL_FORMAT";
	
	/** The Constant INVALID_NO_OF_EMAILS. */
	protected static final String INVALID_NO_OF_EMAILS = "INVALID_NO_OF_EMAILS";

	/** The Constant BENEFICIARY_ID. */
	protected static final String BENEFICIARY_ID = "beneficiary_id";
	
	/** The Constant DUPLICATE_COUNTERPARTYABBV_NAME. */
	protected static final String DUPLICATE_COUNTERPARTYABBV_NAME = "DUPLICATE_COUNTERPARTYABBV_NAME";
	
	/** The Constant SQL_ACCOUNT_BY_ABBV_NAME. */
	private static final String SQL_ACCOUNT_BY_ABBV_NAME = "Select BENEFICIARY_ID , ABBV_NAME from GTP_MASTER_BENEFICIARY where ABBV_NAME = ? "
			+ "and company_id = ? ";

	/** The Constant INVALID_COUNTERPARTY_NAME. */
	protected static final String INVALID_COUNTERPARTY_NAME = "INVALID_COUNTERPARTY_NAME";
	
	/** The Constant INVALID_BEI. */
	protected static final String INVALID_BEI = "INVALID_BEI";
	
	/** The Constant INVALID_WEB_ADDRESS. */
	protected static final String INVALID_WEB_ADDRESS = "INVALID_WEB_ADDRESS";

	/** The Constant INVALID_CONTACT_NAME. */
	protected static final String INVALID_CONTACT_NAME = "INVALID_CONTACT_NAME";

	/** The Constant INVALID_REGEX_CHARACTERS. */
	 private static final String INVALID_REGEX_CHARACTERS = "INVALID_REGEX_CHARACTERS";
	
	/** The validate service. */
	 private CounterpartyValidateService validateService;
	
	/** The static beneficiary object. */
	private StaticBeneficiary staticBeneficiaryObject = new StaticBeneficiary();
	
	/**
	 * Process static beneficiary.
	 *
	 * @param holderFile the holder file
	 * @param attachment the attachment
	 * @throws GTPException the GTP exception
	 */
	@Override
	public void processStaticBeneficiary(
			final CounterpartyFileUploadHolder holderFile,
			final Attachment attachment) throws GTPException {
		// Every early return below sets status "05" and the error details on the holder before
		// leaving. Only a file that reaches the end of the row loop can end with "03" or "04".
		LOG.info("START  service method validateandSetUploadedStaticAccnt");
		
		// The whole attachment is held as one byte array. It is decoded in memory, not streamed.
		final byte[] byteArr = attachment.getFile_attachment().getValue();
    	String filecontent = null;
    	final List<CounterpartyUploadErrorBean> counterpartyUploadErrorBeans = new ArrayList<CounterpartyUploadErrorBean>();
    	// The strict decode in isCharsetCorrect runs only when the property is true; it defaults
    	// to false. A num_failed of -1 marks a failure of the whole file, with no row count.
    	// num_total is left unset on this path.
    	if(JetspeedResources.getBoolean("counterparty.file.upload.charset.check.required", false) && !isCharsetCorrect(byteArr)){
	    	LOG.error("Unable to process file due to invalid charset");
			counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(0, 0, "", "PROCESSING_ERROR_ENCODING",""));
			holderFile.getCounterpartyUpload().getNum_failed().setValue(-1);
			holderFile.getCounterpartyUpload().getError_details().setValue(
					CounterPartyUtils
							.prepareErrorXML(counterpartyUploadErrorBeans));
			holderFile.getCounterpartyUpload().getStatus().setValue("05");
			return;
    	}
    	
    	try {
			// Decoding uses DefaultResourceProvider.DEFAULT_ENCODING. The catch below is reached
			// only if the JVM does not support that encoding name. Unlike the check above, this
			// decode replaces bad bytes instead of failing.
			filecontent = new String(byteArr,DefaultResourceProvider.DEFAULT_ENCODING);
			// A leading U+FEFF would stick to the first header name. trim() removes only
			// characters at or below a space, so the header would fail the allowed-name lookup.
			// Dropping the one character keeps the first column usable.
			String UTF8_BOM = "\uFEFF";
		    if (filecontent.startsWith(UTF8_BOM)) {
		    	filecontent = filecontent.substring(1);
			}
		} catch (final UnsupportedEncodingException unsupportedEncodingException) {
			LOG.error("Error while reading the file, Unsupported Encoding",unsupportedEncodingException);
			counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(0, 0, "", "PROCESSING_ERROR_ENCODING",""));
			holderFile.getCounterpartyUpload().getNum_failed().setValue(-1);
			holderFile.getCounterpartyUpload().getError_details().setValue(
					CounterPartyUtils
							.prepareErrorXML(counterpartyUploadErrorBeans));
			holderFile.getCounterpartyUpload().getStatus().setValue("05");
			return;
		}

		// The CSVReader parses the decoded text. Row 0 of its result is treated as the header row,
		// and the rows after it are data.
		final CSVReader csvr = new CSVReader(new StringReader(filecontent));
		String[] row = null;
		List<String[]> fileDataList = null;
		int numNew = 0;
		int numModified = 0;
		int numFailed = 0;
		int numTotal = 0;

		try {
			fileDataList = csvr.readAll();
		} catch (final IOException ioException) {
			LOG.error("Error while reading the file",ioException);
			counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(0, 0, "", "PROCESSING_ERROR",""));
			// When readAll throws, fileDataList is still null, so numFailed becomes -1 and
			// numTotal stays 0.
			numFailed = fileDataList == null?-1:fileDataList.size() - 1;
			holderFile.getCounterpartyUpload().getNum_failed().setValue(numFailed);
			holderFile.getCounterpartyUpload().getNum_total().setValue(numTotal);
			holderFile.getCounterpartyUpload().getError_details().setValue(
					CounterPartyUtils
							.prepareErrorXML(counterpartyUploadErrorBeans));
			holderFile.getCounterpartyUpload().getStatus().setValue("05");
			return;
		}
		// The header is left out of the count, so with a limit of 500 a file of 501 lines (500
		// data rows) passes and 502 lines goes to the else branch. The limit is parsed on every
		// check, so a non-numeric setting would throw NumberFormatException out of this method. A
		// null list also goes to the else branch.
		if (fileDataList != null
				&& fileDataList.size() - 1 <= Integer.parseInt(DefaultResourceProvider.COUNTERPARTY_UPLOAD_MAX_LIMIT)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder("Number of records in the file").append(fileDataList.size() - 1).toString());
			}

			// A file with only a header (size 1) gives 0 totals. A file with no lines at all (size
			// 0) passes the limit test as -1 and is reported here with totals of -1.
			if (fileDataList.size() < 2) {
				LOG.error("File Contains insufficient entries");
				counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(0, 0, "", "EMPTY_FILE",""));
				numTotal = fileDataList == null?-1:fileDataList.size() - 1;
				numFailed = fileDataList == null?-1:fileDataList.size() - 1;
				holderFile.getCounterpartyUpload().getNum_total().setValue(numTotal);
				holderFile.getCounterpartyUpload().getNum_failed().setValue(numFailed);
				holderFile.getCounterpartyUpload().getError_details().setValue(
						CounterPartyUtils
								.prepareErrorXML(counterpartyUploadErrorBeans));
				holderFile.getCounterpartyUpload().getStatus().setValue("05");
				return;
			}
			
			// The data-row count is stored before the header checks. Every header failure path
			// below writes the same count again.
			holderFile.getCounterpartyUpload().getNum_total().setValue(fileDataList.size() - 1);
			
			final String[] headerRow = fileDataList.get(0);
			// The set removes exact-duplicate raw header strings. A set smaller than the row
			// length therefore means at least one name repeats character for character.
			final Set<String> headerSet = new LinkedHashSet<String>(Arrays.asList(headerRow));
			
			if( headerRow.length > headerSet.size()){
				LOG.error("File Contains Duplicate columns in header");
				headerSet.clear();				
				// Refilling the set in column order reports each repeat after the first
				// occurrence, with row 1 and a 1-based column. For the header abbv_name,name,name
				// one error is raised, for column 3.
				for (int i = 0; i < headerRow.length; i++) {
            		if(!headerSet.add(headerRow[i])){
            			counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(1,i+1,headerRow[i], "DUPLICATE_COLUMN_HEADER",""));
           			}
				}
            
				numTotal = fileDataList == null?-1:fileDataList.size() - 1;
				numFailed = fileDataList == null?-1:fileDataList.size() - 1;
				holderFile.getCounterpartyUpload().getNum_total().setValue(numTotal);
				holderFile.getCounterpartyUpload().getNum_failed().setValue(numFailed);
				holderFile.getCounterpartyUpload().getError_details().setValue(
						CounterPartyUtils
								.prepareErrorXML(counterpartyUploadErrorBeans));
				holderFile.getCounterpartyUpload().getStatus().setValue("05");
				return;
			}

			
			// Both sets are built fresh on each call. Header names must match exactly, case
			// included, after trimming.
			final Set<String> headers = this.getCounterpartyHeaderList();
			final Set<String> mandatoryHeaders = this.getMandatoryHeaderList();
			
			final List<String> headerList = new ArrayList<String>();
			// Fewer distinct headers than the four mandatory names adds INVALID_NO_COLUMNS. The
			// loop below still runs, so unknown column names are reported in the same pass.
			if(headerSet.size() < mandatoryHeaders.size()){
				LOG.error("File contains insufficient number of headers");
            	counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(1, 0, "", "INVALID_NO_COLUMNS",""));
            }
			// index counts every column, rejected ones included, so the map gives each trimmed
			// name its position in the raw row. If two raw headers trim to the same name, the
			// later position overwrites the earlier one.
			Integer index = 0;
			final Map<String,Integer> headerColumnIndexMap = new HashMap<String,Integer>();
			for (int i = 0; i<headerRow.length;i++) {
            	final String trimmedHeaderValue = headerRow[i].trim();
            	if (!headers.contains(trimmedHeaderValue)) {
            		LOG.error(new StringBuilder("Invalid Header column").append(headerRow[i]).toString());
            		counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(1,i+1,headerRow[i], "WRONG_HEADER_COUNTERPARTY",""));
            	}else{
            		headerList.add(trimmedHeaderValue);
            	}
				headerColumnIndexMap.put(trimmedHeaderValue, index++);
            }
            
            // The map is handed to the holder even when header errors follow and the method
            // returns early.
            holderFile.setHeaderColumnIndexMap(headerColumnIndexMap);
           
            // Missing mandatory headers are looked for only when no other header error exists. A
            // file with an unknown column reports only that and not its missing mandatory columns.
            // Each missing name gets its own error with column 0.
            if (counterpartyUploadErrorBeans.isEmpty() && !headerList.containsAll(mandatoryHeaders)) {
            	for(String header :mandatoryHeaders){
            		if(!headerList.contains(header)){
                    	counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(1, 0, header, "NO_MANDATORY_FIELDS",""));
            	    }
            	} 
            	LOG.error("Mandatory headers are missing");
            }
            
            // Any header-level error rejects the whole file: every data row is counted as both
            // total and failed.
            if (!counterpartyUploadErrorBeans.isEmpty()) {
            	numTotal = fileDataList == null?-1:fileDataList.size() - 1;
				numFailed = fileDataList == null?-1:fileDataList.size() - 1;
				holderFile.getCounterpartyUpload().getNum_total().setValue(numTotal);
				holderFile.getCounterpartyUpload().getNum_failed().setValue(numFailed);
				holderFile.getCounterpartyUpload().getError_details().setValue(
						CounterPartyUtils
								.prepareErrorXML(counterpartyUploadErrorBeans));
				holderFile.getCounterpartyUpload().getStatus().setValue("05");
				return;
			}

            LOG.info("Headers validated successfully. Processing records");
            // From here headerList holds every column in file order, because any unknown header
            // returned above. So headerList.indexOf(name) is also the cell index in each row.
            numTotal = fileDataList.size() - 1;
            // This set holds the abbreviated names seen in earlier rows of this file. Because of
            // the short-circuit, it is filled only when
            // DUPLICATE_COUNTERPARTY_NAME_VALIDATION_FLAG is true.
            final Set<String> counterpartyNameSet = new HashSet<String>();
			// rowIndex starts at 1 to skip the header. rowIndex + 1 is the 1-based file line used
			// in every row error, so the first data row is reported as row 2.
			for(int rowIndex = 1;rowIndex < fileDataList.size();rowIndex++){
				// Errors are collected per row first so that the row's success depends only on its
				// own errors. They are merged into the file list afterwards.
				final List<CounterpartyUploadErrorBean> errorBeanListPerRow = new ArrayList<CounterpartyUploadErrorBean>();
				row = fileDataList.get(rowIndex);
				
				// A row must have exactly one cell per header. With five headers, a four-cell row
				// gets INCORRECT_NUMBER_OF_DATA (column 0), counts as failed and skips every other
				// check.
				if(row.length != headerList.size()){
					LOG.error("incorrect number of data in the row with respect to headers");
					counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(rowIndex + 1, 0, "", "INCORRECT_NUMBER_OF_DATA",""));
					numFailed++;
				}
				else{
					// abbv_name is mandatory and its presence was checked above, so indexOf cannot
					// return -1 here.
					final String counterpartyAbbvName = row[headerList.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME)];
					// The first row with a given name is accepted, and each later row with it is
					// flagged. The row still goes through the remaining checks, so all of its
					// errors are reported together.
					if(DefaultResourceProvider.DUPLICATE_COUNTERPARTY_NAME_VALIDATION_FLAG && !counterpartyNameSet.add(counterpartyAbbvName)){
						LOG.error(new StringBuilder("Duplicate beneficairy Name within file ").
								append(counterpartyAbbvName).toString());
						errorBeanListPerRow.add(new CounterpartyUploadErrorBean(rowIndex + 1, headerList
								.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME) + 1,
								counterpartyAbbvName,
								CounterpartyUploadValidateServiceImpl.DUPLICATE_COUNTERPARTY_ABBV_NAME_FILE,""));
					}
					// If validateFieldValue throws, the row gets one technical error and counts as
					// failed. continue skips the merge at the end of the loop, so errors already
					// in errorBeanListPerRow for this row are not added.
					try {
						this.validateFieldValue(holderFile,
								headerList, mandatoryHeaders, row,
								rowIndex + 1, errorBeanListPerRow);
					}catch (Exception e) {
						LOG.error("Failed to set bulk field values", e);
						counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(rowIndex + 1, 0, "", "TECNICAL_ERROR_FOR_BENE_ROW",""));
						numFailed++;
						continue;
					}
					// The format and database checks append to the same per-row list that the
					// bulk-field checks used.
					this.performCommonValidation(holderFile, headerList, row, rowIndex + 1,
							errorBeanListPerRow);
					
					// Only a row with no errors at all is converted and added to the holder.
					if (errorBeanListPerRow.isEmpty()) {

						// The row is rebuilt as XML and parsed into a new StaticBeneficiary in
						// DefaultResourceProvider.LANGUAGE. Every accepted column becomes an
						// element of the same name.
						final String staticBeneficiaryXML = this.getXMLforStaticBeneficiary(row,headerList);
						final StaticBeneficiary staticBeneficiary = new StaticBeneficiary(staticBeneficiaryXML,DefaultResourceProvider.LANGUAGE);							
						
						// The company id comes from the upload record, since the file has no
						// company column.
						staticBeneficiary.getCompany_id().setValue(
								holderFile.getCounterpartyUpload()
										.getCompany_id().getValue());
						// populate rowNumberInFile
						final IntegerField field = (IntegerField) BulkFieldFactory
								.newAdditionalField("integer");
						// rowNumberInFile stores the 1-based file line as an extra integer field,
						// which ties the added beneficiary back to its line in the file.
						field.setValue(rowIndex + 1);
						staticBeneficiary.getObjectData().addField("rowNumberInFile", field);
						
						// A blank entity cell is stored as "*".
						if(StringUtils.isBlank(staticBeneficiary.getEntity().getValue())){
							staticBeneficiary.getEntity().setValue("*");
						}

						// If a stored record is found whose abbv_name field equals the new one's,
						// its beneficiary id is copied over and the row counts as modified.
						// Otherwise it counts as new. Either way the beneficiary is added to the
						// holder.
						try{
							final StaticBeneficiary existingAccount = this.retrieveAccountByCounterpartyAbbvName(
									holderFile, counterpartyAbbvName);
							if (existingAccount != null && staticBeneficiary.getAbbv_name().equals(existingAccount.getAbbv_name())) {
								staticBeneficiary.setBeneficiary_id(existingAccount.getBeneficiary_id());
								holderFile.add(staticBeneficiary);
								numModified++;
							} else {
								holderFile.add(staticBeneficiary);
								numNew++;
							}
						}catch(Exception e){
							// A failed lookup turns the row into a failure. The error goes into
							// the per-row list, which is merged just below.
							LOG.error("",e);
							errorBeanListPerRow.add(new CounterpartyUploadErrorBean(rowIndex + 1, 0, "", "TECNICAL_ERROR_FOR_BENE_ROW",""));
							numFailed++;
						}
					}
					else{
						numFailed++;
					}
					// Each data row raises exactly one of numFailed, numModified and numNew, so
					// the three add up to numTotal.
					counterpartyUploadErrorBeans.addAll(errorBeanListPerRow);
				}
							
			}
			// The error XML is written even when the list is empty, so a fully successful file
			// still gets error details set.
			holderFile.getCounterpartyUpload().getNum_total().setValue(numTotal);
			holderFile.getCounterpartyUpload().getError_details().setValue(
					CounterPartyUtils
							.prepareErrorXML(counterpartyUploadErrorBeans));
			holderFile.getCounterpartyUpload().getNum_failed().setValue(numFailed);
			holderFile.getCounterpartyUpload().getNum_modified().setValue(numModified);
			holderFile.getCounterpartyUpload().getNum_new().setValue(numNew);
			
			// Since at least one data row exists here, the three cases are exclusive. With 10
			// rows, 10 failed gives "05", 0 failed gives "03", and 3 failed gives "04".
			if (numFailed == numTotal) {
				LOG.error("Counterparty Upload failed, all records are invalid");
				holderFile.getCounterpartyUpload().getStatus().setValue("05");
			} else if (numFailed == 0) {
				LOG.info("Counterparty Upload success");
				holderFile.getCounterpartyUpload().getStatus().setValue("03");
			} else {
				LOG.info(new StringBuilder("Counterparty Upload is partially success. Fail count -  ").append(numFailed)
						.append(" Total count- ").append(numTotal).toString());
				holderFile.getCounterpartyUpload().getStatus().setValue("04");
			}
		}else{
			// This branch is reached only when readAll returned null or the data-row count is over
			// the limit. A null list is reported as BLANK_FILE.
			if (fileDataList == null) {
				LOG.error("Empty File Uploaded");
				counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(0, 0, "", "BLANK_FILE",""));
			} else if (fileDataList.size() - 1 > Integer.parseInt(DefaultResourceProvider.COUNTERPARTY_UPLOAD_MAX_LIMIT)) {
				LOG.error(new StringBuilder("File Contains ").append(fileDataList.size()).append(" which is more than the allowed records - ")
						.append(DefaultResourceProvider.COUNTERPARTY_UPLOAD_MAX_LIMIT).toString());
				counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(0, 0, "", "MAX_CONFIGURATION_EXCEDED",""));
			}
			// A null list sets both counts to -1. An oversized file reports all of its data rows
			// as failed.
			numTotal = fileDataList == null?-1:fileDataList.size() - 1;
			numFailed = fileDataList == null?-1:fileDataList.size() - 1;
			holderFile.getCounterpartyUpload().getNum_total().setValue(numTotal);
			holderFile.getCounterpartyUpload().getNum_failed().setValue(numFailed);
			holderFile.getCounterpartyUpload().getError_details().setValue(CounterPartyUtils.prepareErrorXML(counterpartyUploadErrorBeans));
			holderFile.getCounterpartyUpload().getStatus().setValue("05");
		}
	}
	
	/**
	 * Gets the XML for static beneficiary.
	 *
	 * @param row the row
	 * @param headerList the header list
	 * @return the XML for static beneficiary
	 */
	private String getXMLforStaticBeneficiary(final String[] row,
			final List<String> headerList) {
		// Each accepted header becomes an element, and its cell value goes through
		// ConvertTools.normalizeXML. For headers abbv_name,name the result is static_beneficiary
		// wrapping an abbv_name element and then a name element, in header order.
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<static_beneficiary>");
		for (final String key : headerList) {
			xmlString.append("<").append(key.trim()).append(">");
			// indexOf returns the first match, so the value always comes from the first column
			// with that trimmed name.
			xmlString.append(ConvertTools.normalizeXML(row[headerList.indexOf(key)]));
			xmlString.append("</").append(key.trim()).append(">");
		}
		xmlString.append("</static_beneficiary>");

		return xmlString.toString();

	}

	/**
	 * Perform common validation.
	 *
	 * @param holderFile the holder file
	 * @param headerList the header list
	 * @param row the row
	 * @param rowNumber the row number
	 * @param counterpartyUploadErrorBeans the counterparty upload error beans
	 */
	private void performCommonValidation(
			final CounterpartyFileUploadHolder holderFile,
			final List<String> headerList, final String[] row,
			final int rowNumber,
			final List<CounterpartyUploadErrorBean> counterpartyUploadErrorBeans) {
		// Each check appends to the same list on its own. None stops the others, and their order
		// only fixes the order of errors in the report. The abbreviated-name and entity checks
		// query the database.
		this.validateCounterpartyAbbvName(holderFile, headerList, row,
				rowNumber, counterpartyUploadErrorBeans);
		this.validateName(holderFile, headerList, row,
				rowNumber, counterpartyUploadErrorBeans);
		this.validateFax(headerList, row, rowNumber,
				counterpartyUploadErrorBeans);
		this.validatePhoneNumber(headerList, row, rowNumber,
				counterpartyUploadErrorBeans);
		this.validateEmail(headerList, row, rowNumber,
				counterpartyUploadErrorBeans);

		this.validateEntity(holderFile, headerList, row, rowNumber,
				counterpartyUploadErrorBeans);
		this.validateBEI(headerList, row, rowNumber,
				counterpartyUploadErrorBeans);
		this.validateWebAddress(headerList, row, rowNumber,
				counterpartyUploadErrorBeans);
		this.validateContactName(headerList, row, rowNumber,
				counterpartyUploadErrorBeans);

		// The two address lines and dom are checked against the single address regex from
		// DefaultResourceProvider. The other free-text columns have no format rule here.
		this.validateRegex(headerList, row, rowNumber,
				counterpartyUploadErrorBeans, ADDRESS_LINE_1);
		this.validateRegex(headerList, row, rowNumber,
				counterpartyUploadErrorBeans, ADDRESS_LINE_2);
		this.validateRegex(headerList, row, rowNumber,
				counterpartyUploadErrorBeans, DOM);
	}

	/**
	 * Validate regex.
	 *
	 * @param headerList the header list
	 * @param row the row
	 * @param rowNumber the row number
	 * @param counterpartyUploadErrorBeans the counterparty upload error beans
	 * @param fieldName the field name
	 */
	protected void validateRegex(final List<String> headerList,
			final String[] row, final int rowNumber,
			final List<CounterpartyUploadErrorBean> counterpartyUploadErrorBeans, final String fieldName) {
		// An absent column or a blank cell is skipped. A failing value is reported with its
		// 1-based column and the row's abbreviated name.
		if (headerList.contains(fieldName)) {
			String fieldValue = row[headerList.indexOf(fieldName)];
			final String counterPartyAbbvName = row[headerList.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME)];

			if (StringUtils.isNotBlank(fieldValue)&& !Utils.performRegexValidation(fieldValue,DefaultResourceProvider.BENEFICIARY_VALIDATION_ADDRESS_REGEX_MEPS)) {
				LOG.error(new StringBuilder("Invalid ").append(fieldName)
						.append(" - ").append(fieldValue)
						.append(" for counterPartyAbbvName ")
						.append(counterPartyAbbvName).toString());
				counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(rowNumber, headerList
						.indexOf(fieldName) + 1, fieldValue,
						CounterpartyUploadValidateServiceImpl.INVALID_REGEX_CHARACTERS, counterPartyAbbvName));
			}
		}
	}

	/**
	 * Validate contact name.
	 *
	 * @param headerList the header list
	 * @param row the row
	 * @param rowNumber the row number
	 * @param counterpartyUploadErrorBeans the counterparty upload error beans
	 */
	protected void validateContactName(final List<String> headerList,
			final String[] row, final int rowNumber,
			final List<CounterpartyUploadErrorBean> counterpartyUploadErrorBeans) {
		// The only rule for contact_name is its length.
		if(headerList.contains(CounterpartyUploadValidateServiceImpl.CONTACT_NAME)){
        	final String contact_name = row[headerList.indexOf(CONTACT_NAME)];
			final String counterPartyAbbvName = row[headerList.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME)];
            if (StringUtils.isNotBlank(CounterpartyUploadValidateServiceImpl.CONTACT_NAME)) {
            	        		
   			 // Any value over 32 characters, for example 33, gets INVALID_CONTACT_NAME. An empty
   			 // cell has length 0 and passes.
   			 if(contact_name.length() > 32){
           		   LOG.error(new StringBuilder("Invalid Contract Name- ").
           				append(contact_name).append("for Counterparty").
           				append(counterPartyAbbvName).toString());
           		   counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(rowNumber, headerList
           				.indexOf(CounterpartyUploadValidateServiceImpl.CONTACT_NAME) + 1, contact_name, 
					CounterpartyUploadValidateServiceImpl.INVALID_CONTACT_NAME, counterPartyAbbvName));
           	   } 
   			}
		}
	}

	/**
	 * Validate web address.
	 *
	 * @param headerList the header list
	 * @param row the row
	 * @param rowNumber the row number
	 * @param counterpartyUploadErrorBeans the counterparty upload error beans
	 */
	protected void validateWebAddress(final List<String> headerList,
			final String[] row, final int rowNumber,
			final List<CounterpartyUploadErrorBean> counterpartyUploadErrorBeans) {
		// The cell goes to ValidationUtils.validateWebAddress even when blank, so that method
		// decides whether an empty web address is accepted.
		if(headerList.contains(CounterpartyUploadValidateServiceImpl.WEB_ADDRESS)){
        	boolean isInvalidWebAddress = Boolean.FALSE;
        	final String webaddress = row[headerList.indexOf(WEB_ADDRESS)];
			final String counterPartyAbbvName = row[headerList.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME)];
            if (StringUtils.isNotBlank(CounterpartyUploadValidateServiceImpl.WEB_ADDRESS)) {
            	        		
               if(!ValidationUtils.validateWebAddress(webaddress)){
           		   LOG.error(new StringBuilder("Invalid WEB_ADDRESS- ").
           				append(webaddress).append("for Counterparty").
           				append(counterPartyAbbvName).toString());
           		   isInvalidWebAddress = Boolean.TRUE;
               }
			   if (isInvalidWebAddress) {
				  counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(rowNumber, headerList
							.indexOf(CounterpartyUploadValidateServiceImpl.WEB_ADDRESS) + 1, webaddress, 
							CounterpartyUploadValidateServiceImpl.INVALID_WEB_ADDRESS, counterPartyAbbvName));
					    isInvalidWebAddress = Boolean.FALSE;
				}
			}
		}
	}

	/**
	 * Validate bei.
	 *
	 * @param headerList the header list
	 * @param row the row
	 * @param rowNumber the row number
	 * @param counterpartyUploadErrorBeans the counterparty upload error beans
	 */
	protected void validateBEI(final List<String> headerList,
			final String[] row, final int rowNumber,
			final List<CounterpartyUploadErrorBean> counterpartyUploadErrorBeans) {
		// The BEI cell goes to ValidationUtils.validateBICCode even when blank, so that method
		// decides whether an empty value passes.
		if(headerList.contains(CounterpartyUploadValidateServiceImpl.BEI)){
        	boolean isInvalidBei = Boolean.FALSE;
        	final String bei = row[headerList.indexOf(BEI)];
			final String counterPartyAbbvName = row[headerList.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME)];
			
            if (StringUtils.isNotBlank(CounterpartyUploadValidateServiceImpl.BEI)) {                 		
			   if(!ValidationUtils.validateBICCode(bei)){
         		   LOG.error(new StringBuilder("Invalid BEI- ").
         				append(bei).append("for Counterparty").
         				append(counterPartyAbbvName).toString());
         		  isInvalidBei = Boolean.TRUE;
			   }
			   if (isInvalidBei ) {
				  counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(rowNumber, headerList
							.indexOf(CounterpartyUploadValidateServiceImpl.BEI) + 1, bei, CounterpartyUploadValidateServiceImpl.INVALID_BEI, counterPartyAbbvName));
					    isInvalidBei = Boolean.FALSE;
				}
			}
		}
	}
	
	/**
	 * Validate name.
	 *
	 * @param holderFile the holder file
	 * @param headerList the header list
	 * @param row the row
	 * @param rowNumber the row number
	 * @param counterpartyUploadErrorBeans the counterparty upload error beans
	 */
		protected void validateName(final CounterpartyFileUploadHolder holderFile,
				final List<String> headerList, final String[] row,
				final int rowNumber,
				final List<CounterpartyUploadErrorBean> counterpartyUploadErrorBeans) {
			// No contains check is needed, because name is mandatory. String.matches must match
			// the whole value against COUNTERPARTY_VALIDATION_REGEX. Blank values are skipped.
			final String Name = row[headerList.indexOf(NAME)];
			final String counterPartyAbbvName = row[headerList.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME)];
			final String regex = DefaultResourceProvider.COUNTERPARTY_VALIDATION_REGEX;
			if(StringUtils.isNotBlank(Name) && !Name.matches(regex)){
					LOG.error(new StringBuilder("Invalid Name- ").
   				append(Name).append("for Counterparty").
   				append(counterPartyAbbvName).toString());
   		   counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(rowNumber, headerList
   				.indexOf(CounterpartyUploadValidateServiceImpl.NAME) + 1, Name, 
				CounterpartyUploadValidateServiceImpl.INVALID_COUNTERPARTY_NAME, counterPartyAbbvName));
   	   }
   }

	/**
	 * Validate entity.
	 *
	 * @param holderFile the holder file
	 * @param headerList the header list
	 * @param row the row
	 * @param rowNumber the row number
	 * @param counterpartyUploadErrorBeans the counterparty upload error beans
	 */
	protected void validateEntity(
			final CounterpartyFileUploadHolder holderFile,
			final List<String> headerList, final String[] row,
			final int rowNumber,
			final List<CounterpartyUploadErrorBean> counterpartyUploadErrorBeans) {
		// A blank entity is not checked here; it is later stored as "*". A non-blank one is looked
		// up by abbreviated name within the upload's company.
		if (headerList.contains(ENTITY)) {
			final String entity = row[headerList
					.indexOf(CounterpartyUploadValidateServiceImpl.ENTITY)];
			if (StringUtils.isNotBlank(entity)) {

				final String counterPartyAbbvName = row[headerList.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME)];
				try {
					final Entity companyEntity = Entity.retrieveFromAbbvName(
							entity, holderFile.getCounterpartyUpload()
									.getCompany_id().getStringValue());
					// An entity that is not found gives INVALID_ENTITY. A GTPException from the
					// lookup gives a separate validation-error code, so the report tells a missing
					// entity apart from a failed lookup.
					if (!companyEntity.exist()) {
						LOG.error(new StringBuilder("Invalid Entity - ").
								append(entity).append("for Counterparty ").
								append(counterPartyAbbvName).toString());
						counterpartyUploadErrorBeans
								.add(new CounterpartyUploadErrorBean(
										rowNumber,
										headerList
												.indexOf(CounterpartyUploadValidateServiceImpl.ENTITY) + 1,
										entity,
										CounterpartyUploadValidateServiceImpl.INVALID_ENTITY,
										counterPartyAbbvName));
					}
				} catch (final GTPException e) {
					LOG.error(new StringBuilder("Failed while validating entity- ").
							append(entity).append("for Counterparty ").
							append(counterPartyAbbvName).toString());
					counterpartyUploadErrorBeans
							.add(new CounterpartyUploadErrorBean(
									rowNumber,
									headerList
											.indexOf(CounterpartyUploadValidateServiceImpl.ENTITY) + 1,
									entity,
									CounterpartyUploadValidateServiceImpl.COUNTERPARTY_UPLOAD_ENTITY_VALIDATION_ERROR,
									counterPartyAbbvName));
				}
			}
		}
	}

	/**
	 * Validate phone number.
	 *
	 * @param headerList the header list
	 * @param row the row
	 * @param rowNumber the row number
	 * @param counterpartyUploadErrorBeans the counterparty upload error beans
	 */
	protected void validatePhoneNumber(final List<String> headerList,
			final String[] row, final int rowNumber,
			final List<CounterpartyUploadErrorBean> counterpartyUploadErrorBeans) {
		// Only present, non-blank phone cells are checked.
		if (headerList.contains(PHONE)
				&& StringUtils.isNotBlank(row[headerList
						.indexOf(PHONE)])) {
			final String counterPartyAbbvName = row[headerList.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME)];
			final String phoneNumber = row[headerList.indexOf(CounterpartyUploadValidateServiceImpl.PHONE)];
			// The regex allows an optional leading plus, then an optional hyphen, then any mix of
			// digits, spaces, parentheses and hyphens. "+65 (0) 1234-5678" passes and "12a3"
			// fails.
			if (!phoneNumber.matches(CounterpartyUploadValidateServiceImpl.PHONE_FAX_REGEX)) {
				LOG.error(new StringBuilder("invalid phone number ").append(phoneNumber).
						append("for counterpartyabv_name - ").append(counterPartyAbbvName).toString());
				counterpartyUploadErrorBeans
						.add(new CounterpartyUploadErrorBean(
								rowNumber,
								headerList.indexOf(CounterpartyUploadValidateServiceImpl.PHONE) + 1,
								phoneNumber,
								CounterpartyUploadValidateServiceImpl.INVALID_PHONE_FORMAT,
								counterPartyAbbvName));
			}
		}
	}

	/**
	 * Validate fax.
	 *
	 * @param headerList the header list
	 * @param row the row
	 * @param rowNumber the row number
	 * @param counterpartyUploadErrorBeans the counterparty upload error beans
	 */
	protected void validateFax(final List<String> headerList,
			final String[] row, final int rowNumber,
			final List<CounterpartyUploadErrorBean> counterpartyUploadErrorBeans) {
		// Fax uses the same rule as phone. Only present, non-blank cells are checked.
		if (headerList.contains(FAX)
				&& StringUtils.isNotBlank(row[headerList
						.indexOf(FAX)])) {
			final String counterPartyAbbvName = row[headerList.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME)];
			final String fax = row[headerList.indexOf(FAX)];
			if (!fax.matches(CounterpartyUploadValidateServiceImpl.PHONE_FAX_REGEX)) {
				LOG.error(new StringBuilder("invalid fax ").append(fax).append(" for counterpartyabv_name - ").append(counterPartyAbbvName).toString());
				counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(rowNumber, 
						headerList.indexOf(CounterpartyUploadValidateServiceImpl.FAX) + 1, 
						fax, CounterpartyUploadValidateServiceImpl.INVALID_FAX_FORMAT, counterPartyAbbvName));
			}
		}
	}

	/**
	 * Validate email.
	 *
	 * @param headerList the header list
	 * @param row the row
	 * @param rowNumber the row number
	 * @param counterpartyUploadErrorBeans the counterparty upload error beans
	 */
	protected void validateEmail(final List<String> headerList,
			final String[] row, final int rowNumber,
			final List<CounterpartyUploadErrorBean> counterpartyUploadErrorBeans) {
		// The abbreviated name is read before the email column is checked. This relies on
		// abbv_name being a mandatory column.
		final String counterPartyAbbvName = row[headerList.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME)];
		if(headerList.contains(EMAIL)	&& StringUtils.isNotBlank(row[headerList.indexOf(EMAIL)])){
		final String emailId = row[headerList.indexOf(EMAIL)];
		final String[] emailArray = emailId.split(";");
			// at most 10 semicolon-separated addresses are allowed
			if(emailArray.length<=10){
				for (int i = 0 ; i< emailArray.length; i++){
					if (!Utils.ValidateEmailId(emailArray[i])) {
						LOG.error(new StringBuilder("Invalid Email1 format - ")
								.append(emailId)
								.append(" for counterparty abbv name ")
								.append(counterPartyAbbvName).toString());
						counterpartyUploadErrorBeans.add(
								new CounterpartyUploadErrorBean(rowNumber,headerList.indexOf(EMAIL) + 1, emailArray[i],INAVLID_EMAIL_FORMAT, counterPartyAbbvName));
					}
				}
			}else{
				// With more than ten parts, no part is checked. One INVALID_NO_OF_EMAILS error
				// holds the whole cell.
				LOG.error(new StringBuilder("Invalid Number of  emails - ")
						.append(emailId)
						.append(" for counterparty abbv name ")
						.append(counterPartyAbbvName).toString());
				counterpartyUploadErrorBeans.add(
						new CounterpartyUploadErrorBean(rowNumber, headerList.indexOf(EMAIL) + 1,emailId, INVALID_NO_OF_EMAILS, counterPartyAbbvName));
			}
		}
	}
	
	/**
	 * Retrieve account by counterparty abbv name.
	 *
	 * @param holderFile the holder file
	 * @param counterPartyAbbvName the counter party abbv name
	 * @return the static beneficiary
	 * @throws Exception the exception
	 */
	private StaticBeneficiary retrieveAccountByCounterpartyAbbvName(
			final CounterpartyFileUploadHolder holderFile,
			final String counterPartyAbbvName) throws Exception {
		// The query is bound to the abbreviated name and the upload's company id. No match returns
		// null, one match returns a fully loaded StaticBeneficiary, and more than one throws
		// InvalidDataException.
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StaticBeneficiary staticBeneficiary = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(CounterpartyUploadValidateServiceImpl.SQL_ACCOUNT_BY_ABBV_NAME);
			stmt.setString(1, counterPartyAbbvName);
			stmt.setString(2, holderFile.getCounterpartyUpload().getCompany_id().getStringValue());
			rset = stmt.executeQuery();

			if (rset.next()) {
				staticBeneficiary = new StaticBeneficiary();
				staticBeneficiary.getBeneficiary_id().setValue(rset.getInt(1));
				staticBeneficiary.getAbbv_name().setName(rset.getString(2));
				// retrieve loads the stored record by its id as a string. The second rset.next()
				// call runs after loading, so a duplicate is detected only after the first record
				// is built.
				staticBeneficiary.retrieve(Integer.toString(rset.getInt(1)));				
				if (rset.next()) {
					throw new InvalidDataException(new StringBuilder(
							"More than one record found for counterPartyAbbvName ").
							append(counterPartyAbbvName).toString());
				}
			}
		} catch (final Exception e) {
			CounterpartyUploadValidateServiceImpl.LOG
					.error("Failed to fetch static account by beneficiary id", e);
			// The exception is logged and rethrown unchanged, and the finally block still releases
			// the connection, statement and result set.
			throw e;
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return staticBeneficiary;
	}

	/**
	 * Validate counterparty abbv name.
	 *
	 * @param holderFile the holder file
	 * @param headerList the header list
	 * @param row the row
	 * @param rowNumber the row number
	 * @param counterpartyUploadErrorBeans the counterparty upload error beans
	 */
	private void validateCounterpartyAbbvName(
			final CounterpartyFileUploadHolder holderFile,
			final List<String> headerList, final String[] row,
			final int rowNumber,
			final List<CounterpartyUploadErrorBean> counterpartyUploadErrorBeans) {
		// Both checks on the abbreviated name depend on the lookup result, so the lookup runs
		// first.
		final String counterPartyAbbvName = row[headerList.indexOf(ABBV_NAME)];
		final String regex = DefaultResourceProvider.COUNTERPARTY_VALIDATION_REGEX;
		StaticBeneficiary existingAccount = null;
		try {
			existingAccount = this
					.retrieveAccountByCounterpartyAbbvName(holderFile,
							counterPartyAbbvName);
		} catch (final Exception e) {
			// Several stored records with this name give a single multiple-records error. The
			// method then returns, skipping the regex and duplicate checks.
			if (e instanceof InvalidDataException) {
				LOG.error(new StringBuilder("More than one record found with same counterpartyabbv_name ")
						.append(counterPartyAbbvName).toString());
				counterpartyUploadErrorBeans
						.add(new CounterpartyUploadErrorBean(
								rowNumber,
								headerList.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME) + 1,
								counterPartyAbbvName,
								"DATA_ERROR_MULTIPLE_RECORDS_FOR_BENEID",
								counterPartyAbbvName));
				return;
			} else {
				// Any other lookup failure is only logged. existingAccount stays null, so the
				// duplicate check below is skipped and the regex check still runs.
				LOG.error(new StringBuilder("failed to fetch static account for counterparty - ").
						append(counterPartyAbbvName).toString());
			}
		}

		// The whole name must match COUNTERPARTY_VALIDATION_REGEX. A blank name is not checked
		// here.
		if (StringUtils.isNotBlank(counterPartyAbbvName) && !counterPartyAbbvName.matches(regex)) {
				LOG.error(new StringBuilder("Invalid CounterpartyAbbv Name- ").
				append(counterPartyAbbvName).toString());
				counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(rowNumber, 
				headerList.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME) + 1, 
				counterPartyAbbvName, 
				CounterpartyUploadValidateServiceImpl.INVALID_COUNTERPARTY_ABBV_NAME,counterPartyAbbvName));
   	   	}
		
		// A duplicate is reported only if all four conditions hold: a stored record was found, its
		// abbv_name value differs from the cell, the duplicate flag is on, and validateService
		// reports a duplicate for this language, name and company.
		if (existingAccount != null
				&& !counterPartyAbbvName.equals(existingAccount.getAbbv_name()
						.getValue())
						&& DefaultResourceProvider.DUPLICATE_COUNTERPARTY_NAME_VALIDATION_FLAG
						&& validateService.isDuplicateCounterpartyAbbvName(
								DefaultResourceProvider.LANGUAGE,
								counterPartyAbbvName, holderFile
										.getCounterpartyUpload()
										.getCompany_id().getStringValue())) {
			LOG.error(new StringBuilder(" Duplicate counterparty name - ").append(counterPartyAbbvName).toString());
			counterpartyUploadErrorBeans
					.add(new CounterpartyUploadErrorBean(
							rowNumber,
							headerList
									.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME) + 1,
									counterPartyAbbvName,
									CounterpartyUploadValidateServiceImpl.DUPLICATE_COUNTERPARTYABBV_NAME,
							counterPartyAbbvName));
		}

	}

	/**
	 * Validate field value.
	 *
	 * @param holderFile the holder file
	 * @param headerList the header list
	 * @param mandatoryHeaders the mandatory headers
	 * @param row the row
	 * @param rowIndex the row index
	 * @param counterpartyUploadErrorBeans the counterparty upload error beans
	 * @throws IllegalArgumentException the illegal argument exception
	 * @throws IllegalAccessException the illegal access exception
	 */
	private void validateFieldValue(
			final CounterpartyFileUploadHolder holderFile,
			final List<String> headerList, final Set<String> mandatoryHeaders,
			final String[] row, final int rowIndex,
			final List<CounterpartyUploadErrorBean> counterpartyUploadErrorBeans)
			throws IllegalArgumentException, IllegalAccessException {
		// The checks work by writing each cell into the matching BulkField of the shared template
		// object. Conversion errors become row errors, and the stored values are not used
		// afterwards.
		BulkField field = null;
		String fieldName = null;
		// BulkFields.getAllfields reflects over the template. Only fields holding a BulkField
		// whose name is an accepted header take part.
		final Field[] bulkFields = BulkFields
				.getAllfields(this.staticBeneficiaryObject);
		final String counterPartyAbbvName = row[headerList.indexOf(CounterpartyUploadValidateServiceImpl.ABBV_NAME)];

		for (int i = 0; i < bulkFields.length; i++) {
			if (bulkFields[i].get(this.staticBeneficiaryObject) instanceof BulkField) {
				field = (BulkField) bulkFields[i]
						.get(this.staticBeneficiaryObject);
				fieldName = field.getName();
				if (headerList.contains(fieldName)) {
					final String fieldValue = row[headerList.indexOf(fieldName)];
					// Blank cells are skipped, so a field can keep the value set for an earlier
					// row. Only the result of each conversion matters here.
					if (StringUtils.isNotBlank(fieldValue)) {
						try {
							field.setValue(fieldValue,
									DefaultResourceProvider.LANGUAGE);
						} catch (final InvalidDataException e) {
							// The error code is "BUE" plus the message key from its fourth
							// character on. For example, "ABC_INVALID" becomes "BUE_INVALID". A
							// key shorter than three characters would throw from substring, and
							// the caller's catch turns that into a technical error for the row.
							LOG.error(e.getMessageKey());
							final Object[] messageArgs = e.getMessageArgs();
							// The first two message arguments are replaced with a blank and the
							// field name. A non-null args array must therefore have at least two
							// elements.
							if (messageArgs != null) {
								messageArgs[0] = "";
								messageArgs[1] = fieldName;
							}
							counterpartyUploadErrorBeans
									.add(new CounterpartyUploadErrorBean(
											rowIndex,
											headerList.indexOf(fieldName) + 1,
											fieldValue, new StringBuilder(
													"BUE").append(
													e.getMessageKey()
															.substring(3))
													.toString(), messageArgs,
										counterPartyAbbvName));
						} catch (final NumberFormatException numberFormatException) {
							LOG.error("Invalid number format ",
									numberFormatException);

							// A number that fails to parse gets the fixed code BUE_ERROR_02, with
							// the same two-argument layout as above.
							final Object[] messageArgs = new Object[2];
							messageArgs[0] = "";
							messageArgs[1] = fieldName;
							counterpartyUploadErrorBeans.add(new CounterpartyUploadErrorBean(rowIndex, headerList.indexOf(fieldName) + 1, fieldValue,
									"BUE_ERROR_02", messageArgs,counterPartyAbbvName));
						}
					}
				}
			}
		}
	}

	/**
	 * Gets the mandatory header list.
	 *
	 * @return the mandatory header list
	 */
	private Set<String> getMandatoryHeaderList() {
		// These four names must all appear among the accepted headers, or the file is rejected
		// before any row is read.
		final Set<String> mandatoryFields = new HashSet<String>();
		mandatoryFields.add(CounterpartyUploadValidateServiceImpl.ABBV_NAME);
		mandatoryFields.add(CounterpartyUploadValidateServiceImpl.NAME);
		mandatoryFields.add(CounterpartyUploadValidateServiceImpl.ADDRESS_LINE_1);
		mandatoryFields.add(CounterpartyUploadValidateServiceImpl.EMAIL);
		return mandatoryFields;
	}

	/**
	 * Gets the counterparty header list.
	 *
	 * @return the counterparty header list
	 */
	protected Set<String> getCounterpartyHeaderList() {
		// Any header outside these 18 names rejects the file. Country, telex and the four postal
		// address lines get only the bulk-field conversion check, with no format rule.
		final Set<String> commonFields = new HashSet<String>();
		commonFields.add(CounterpartyUploadValidateServiceImpl.ENTITY);
		commonFields.add(CounterpartyUploadValidateServiceImpl.ABBV_NAME);
		commonFields.add(CounterpartyUploadValidateServiceImpl.NAME);
		commonFields.add(CounterpartyUploadValidateServiceImpl.POSTAL_ADDRESS_LINE_1);
		commonFields.add(CounterpartyUploadValidateServiceImpl.POSTAL_ADDRESS_LINE_2);
		commonFields.add(CounterpartyUploadValidateServiceImpl.POSTAL_ADDRESS_LINE_3);
		commonFields.add(CounterpartyUploadValidateServiceImpl.POSTAL_ADDRESS_LINE_4);
		commonFields.add(CounterpartyUploadValidateServiceImpl.COUNTRY_CODE);
		commonFields.add(CounterpartyUploadValidateServiceImpl.ADDRESS_LINE_1);
		commonFields.add(CounterpartyUploadValidateServiceImpl.ADDRESS_LINE_2);
		commonFields.add(CounterpartyUploadValidateServiceImpl.DOM);
		commonFields.add(CounterpartyUploadValidateServiceImpl.CONTACT_NAME);
		commonFields.add(CounterpartyUploadValidateServiceImpl.PHONE);
		commonFields.add(CounterpartyUploadValidateServiceImpl.FAX);
		commonFields.add(CounterpartyUploadValidateServiceImpl.TELEX);
		commonFields.add(CounterpartyUploadValidateServiceImpl.BEI);
		commonFields.add(CounterpartyUploadValidateServiceImpl.EMAIL);
		commonFields.add(CounterpartyUploadValidateServiceImpl.WEB_ADDRESS);
		return commonFields;
	}
	/**
	 * Checks if is charset correct.
	 *
	 * @param byteArr the byte arr
	 * @return isCharasetCorrect
	 */
	private boolean isCharsetCorrect(byte[] byteArr) {
		// A decoder from newDecoder reports malformed and unmappable input by throwing, unlike new
		// String, which substitutes characters. Bytes that are not valid in DEFAULT_ENCODING
		// therefore make this return false.
		LOG.info("file.upload.charset.check.required is true, so validating the Chatrset");
		boolean isCharasetCorrect = false;
		Charset charset = Charset.forName(DefaultResourceProvider.DEFAULT_ENCODING);
	    CharsetDecoder decoder = charset.newDecoder();
	    decoder.reset();
	    try {
	        // decode reads the whole buffer. Its result is discarded, and only whether it throws
	        // matters.
	        decoder.decode(ByteBuffer.wrap(byteArr));
	        isCharasetCorrect = true;
	    } catch (CharacterCodingException e) {
	        LOG.error("Invalid CharSet",e);
	    }
	    LOG.info(new StringBuilder("file.upload.charset.check.required is true, Chatrset is: ").append((isCharasetCorrect) ? "valid" : "inValid").toString());
	    return isCharasetCorrect;
	}
}
