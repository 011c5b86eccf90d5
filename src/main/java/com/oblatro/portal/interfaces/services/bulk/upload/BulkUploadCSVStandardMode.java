/*
 * Reads uploaded CSV text whose first row is a bulk header and whose later rows are transfers.
 * Each cell is checked with SuperCSV cell processors, and the values are copied onto a BK bulk
 * file that gets one FT file per row. processUploadedBulkFile drives the flow. It fetches the
 * service registered as BulkUploadFileFormatService from Turbine and reads the header row. It
 * checks the header's sub product code against the upload's product_type, then picks the row
 * columns and processors for that code and reads rows until the reader returns null. mapToBulk
 * binds each row map onto a bean by property path, mapToBulkAdditionalFields fills applicant
 * account data, and createError and addError turn failed cells into ProductError entries.
 */
package com.oblatro.portal.interfaces.services.bulk.upload;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.components.BulkFileProcessor;
import com.oblatro.portal.interfaces.components.ValidateBankCode;
import com.oblatro.portal.interfaces.incoming.BulkUploadHolder;
import com.oblatro.portal.product.bk.common.Bulk;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.validation.ErrorHandler;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.ProductError;
import com.oblatro.portal.product.se.common.SecureEmail;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.supercsv.cellprocessor.ConvertNullTo;
import org.supercsv.cellprocessor.Optional;
import org.supercsv.cellprocessor.ParseBigDecimal;
import org.supercsv.cellprocessor.ParseDate;
import org.supercsv.cellprocessor.constraint.IsIncludedIn;
import org.supercsv.cellprocessor.constraint.NotNull;
import org.supercsv.cellprocessor.constraint.StrMinMax;
import org.supercsv.cellprocessor.constraint.StrNotNullOrEmpty;
import org.supercsv.cellprocessor.constraint.StrRegEx;
import org.supercsv.cellprocessor.constraint.Strlen;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.exception.SuperCsvCellProcessorException;
import org.supercsv.exception.SuperCsvException;
import org.supercsv.io.CsvMapReader;
import org.supercsv.prefs.CsvPreference;

public class BulkUploadCSVStandardMode  extends TurbineBaseService implements BulkUploadFileFormatService{
	
	private static final Logger LOG = LoggerFactory.getLogger(BulkUploadCSVStandardMode.class);

    /**
     * Only this format name yields column arrays; getHeaderColumns and getTransactionColumns
     * return null for any other format.
     */
    public static final String FILETYPE_CSV = "CSV";

	/**
	 * Mode strings passed to mapToBulk to choose whether a row is bound onto the bulk itself or
	 * onto a new FT file.
	 */
	final String MAP_MODE_HEADER = "mode_header";

	final String MAP_MODE_TRANSACTION = "mode_transaction";

	/**
	 * Written as gravity and process on every ProductError built by addError.
	 */
	final String INVALID = "invalid";

	final String PROCESSOR = "loader";
	/**
	 * Sub product codes grouped by getTransactionColumns, getTransactionProcessor and mapToBulk:
	 * UPMT3, ULM3M and ULM3X share the MT103 layout, UPDOM, ULDOM and ULDOX share the DOM layout,
	 * and UCDOM has its own collections layout.
	 */
	public static final String UPMT3 = "UPMT3";
	public static final String ULM3M = "ULM3M";
	public static final String UPDOM = "UPDOM";
	public static final String ULDOM = "ULDOM";
	public static final String FORMAT = "STANDARD";
	public static final String ULM3X = "ULM3X";
	public static final String ULDOX = "ULDOX";
	public static final String UCDOM = "UCDOM";

	private static final String CODE_VAL_STRING="code_val";
	private static final String LONG_DESC_STRING="long_desc";
    private static final String REMITTANCE_DESCRIPTION_STRING="remittance_description";

	/**
	 * These header property paths are also the values of getErrorPropertyMap, so their index in
	 * csvHeaderColumns decides the column number reported for an error code.
	 */
	public static final String BULK_UPLOAD_BK_APPL_ACT_NO = "bulk.applicant_act_no";

	public static final String BULK_UPLOAD_BK_CUR_CODE = "bulk.bk_cur_code";

	public static final String BULK_UPLOAD_BK_VAL_DATE = "bulk.value_date";

	public static final String BULK_UPLOAD_BK_CUST_REF_ID = "bulk.cust_ref_id";
		
	/**
	 * CsvMapReader maps the nth cell of the first row to the nth name here, and getHeaderProcessor
	 * lists its six processors in the same order. The names are bean paths that PropertyUtils
	 * resolves against the BK file in mapToBulk.
	 */
	private static final String[] csvHeaderColumns = new String[] {
		"bulk.sub_product_code",
		BULK_UPLOAD_BK_APPL_ACT_NO,
		BULK_UPLOAD_BK_CUR_CODE,
		BULK_UPLOAD_BK_VAL_DATE,
		BULK_UPLOAD_BK_CUST_REF_ID,
		"narrative_additional_instructions.text"
    };

	/**
	 * Default row layout of four columns, paired with the four processors of the last branch in
	 * getTransactionProcessor; used for codes outside the three grouped layouts, such as UPINT or
	 * ULTPT.
	 */
	private static final String[] csvTransactionColumns = { // FT
        "listOfCounterparties[0].counterparty_act_no",
        "fundTransfer.tnx_amt",
        "fundTransfer.cust_ref_id",
        "listOfCounterparties[0].counterparty_reference",        
	};

	/**
	 * Six columns paired in order with the DOM processors, so the third cell, the bank code, is
	 * checked by ValidateBankCode.
	 */
	private static final String[] csvTransactionColumnsDOM = {// DOM	
		"listOfCounterparties[0].counterparty_act_no",
		"fundTransfer.tnx_amt", 
		"listOfCounterparties[0].cpty_bank_code",
		"fundTransfer.cust_ref_id",
		"listOfCounterparties[0].counterparty_reference",
		"fundTransfer.transfer_purpose"
		
	};

	/**
	 * Eight columns paired with the collections processors; the last lands in the bk_reference
	 * field that mapToBulk creates with length 12, matching its 12-character limit.
	 */
	private static final String[] csvTransactionColumnsCollcetionsDOM = {// Collections DOM
		"listOfCounterparties[0].counterparty_act_no",
		"listOfCounterparties[0].counterparty_name",
		"fundTransfer.tnx_amt", 
		"listOfCounterparties[0].cpty_bank_code",
		"listOfCounterparties[0].cpty_branch_code",
		"listOfCounterparties[0].counterparty_reference",
		"fundTransfer.cust_ref_id",
		"fundTransfer.objectData.fieldsCollector(bk_reference)"
	};
	
	/**
	 * Seven columns paired with the MT103 processors; the three fieldsCollector(...) paths bind
	 * into objectData fields that mapToBulk adds before binding.
	 */
	private static final String[] csvTransactionColumnsMT103 = {// MT103
        "listOfCounterparties[0].counterparty_act_no",
        "fundTransfer.tnx_amt",
        "listOfCounterparties[0].counterparty_actiso_code",
        "fundTransfer.cust_ref_id",
        "fundTransfer.objectData.fieldsCollector(charge_option)",
        "fundTransfer.objectData.fieldsCollector(payment_details_to_beneficiary)",
        "fundTransfer.objectData.fieldsCollector(remittance_code)"
 	};

	/**
	 * Allowed values for the header's first cell, checked by IsIncludedIn; any other code fails
	 * that cell and is reported as D0001 at level B.
	 */
	private static Set<Object> UPLOAD_TYPES = new HashSet<Object>() {
		{
			add("UPMT3");
			add("UPTPT");
			add("UPINT");
			add("UPDOM");
			add("ULDOM");
			add("ULM3M");
			add("ULINT");
			add("ULTPT");
			add("ULDOX");
			add("ULM3X");
			add("ULINX");
			add("ULTPX");
			add("UCDOM");
		}
	};

	/**
	 * Filled lazily by getCurrCodes and then shared by every instance and thread.
	 */
	private static Set<Object> CURR_CODES = new HashSet<Object>();


	/**
	 * Synchronized so only one thread fills the shared set. It is loaded from CurrencyData only
	 * while empty, so after the first non-empty load the same ISO codes are returned on every
	 * call; if no currencies come back, the load is tried again next time.
	 */
	private static synchronized Set<Object> getCurrCodes()  {

		if (CURR_CODES.isEmpty()) {
			Collection currCodes = CurrencyData.getAllCurrencies(null);
			for (Object curr : currCodes) {
				CURR_CODES.add(((Currency)curr).getIso_code().getValue());
			}
		}

		return CURR_CODES;
	}


	private static Set<Object> CHARGE_OPTION_TYPES = new HashSet<Object>(){
		{
			add("BEN");
			add("OUR");
			add("SHA");
		}
	};
	
	@Override
	public String[] getHeaderColumns(String fileFormat) {
		// Returns the static array itself, and null for any format other than CSV.
		String[] headerColumns = null;
		if(FILETYPE_CSV.equals(fileFormat)){
			headerColumns = csvHeaderColumns;
		}
		return headerColumns;
	}

	/**
	 * Picks the transaction columns for the sub product code; without a code the plain FT columns are used
	 */
	@Override
	public String[] getTransactionColumns(String fileFormat,
			String SubproductCode) {
		// The three checks are separate ifs, but the codes are distinct, so at most one replaces
		// the default. For example, "ULDOX" matches the second check and yields the six DOM
		// columns.
		String[] transactionColumns = null;
		if(FILETYPE_CSV.equals(fileFormat)){
			transactionColumns = csvTransactionColumns;
			if(SubproductCode != null){
				if(UPMT3.equals(SubproductCode) || ULM3M.equals(SubproductCode) || ULM3X.equals(SubproductCode)){
					transactionColumns = csvTransactionColumnsMT103;
				}
				if(UPDOM.equals(SubproductCode) || ULDOM.equals(SubproductCode) || ULDOX.equals(SubproductCode)){
					transactionColumns = csvTransactionColumnsDOM;
				}
				if(UCDOM.equals(SubproductCode)){
					transactionColumns = csvTransactionColumnsCollcetionsDOM;
				}
			}
		}
		return transactionColumns;
	}

	@Override
	public CellProcessor[] getHeaderProcessor() {
		// One processor per header column, in csvHeaderColumns order: the code must be in
		// UPLOAD_TYPES, the account is required with 1 to 34 characters, the currency must be a
		// known ISO code, and the date is required in dd/MM/yyyy form. The last two cells are
		// optional with at most 16 characters. ParseDate yields a Date, which mapToBulk turns into
		// a Timestamp.
		final CellProcessor[] processors = new CellProcessor[] {
				new IsIncludedIn(UPLOAD_TYPES),
				new StrNotNullOrEmpty(new StrMinMax(1L, 34L)),
				new IsIncludedIn(getCurrCodes()),
				new NotNull(new ParseDate("dd/MM/yyyy")),
				new Optional(new StrMinMax(1L, 16L)),
				new Optional(new StrMinMax(1L, 16L))
		};
		return processors;
	}

	/**
	 * Check the header map value to see which bulktype(if transaction map is being processed), else it will be null
	 */
	@Override
	public CellProcessor[] getTransactionProcessor(
			Map<String, Object> headerMap) {
		// Fixing the decimal separator to '.' lets amounts like "1250.75" parse the same way
		// whatever the default locale's separator is.
		final DecimalFormatSymbols fmtSymbols = new DecimalFormatSymbols();		
		fmtSymbols.setDecimalSeparator('.');

		CellProcessor[] processors = null;
		boolean isMT103 = false;
		boolean isDOM = false;
		boolean isCollection = false;
		// Without a header map every flag stays false and the four-column default processors are
		// returned.
		if(headerMap != null) {
			// Key equals the first name in csvHeaderColumns, which is how the header's sub product
			// code reaches here.
			String bulkType = (String) headerMap.get("bulk.sub_product_code");
			if(UPMT3.equals(bulkType) || ULM3M.equals(bulkType) || ULM3X.equals(bulkType)){
				isMT103 = true;
			}
			if(UPDOM.equals(bulkType) || ULDOM.equals(bulkType) || ULDOX.equals(bulkType)){
				isDOM = true;
			}

			if(UCDOM.equals(bulkType)){
				isCollection = true;
			}
		}

		if(isMT103){ // MT103
		 	// The third cell goes through ValidateBankCode with the header map. For the charge
		 	// option, an empty cell becomes "BEN" and skips the later checks, while a non-empty
		 	// cell must be BEN, OUR or SHA and exactly 3 characters long. The last cell, the
		 	// remittance code, is required.
		 	processors = new CellProcessor[] {
	        new StrNotNullOrEmpty(new StrMinMax(1L, 34L)), 
	        new NotNull(new ParseBigDecimal(fmtSymbols)),
			new ValidateBankCode(headerMap), 
			new Optional(new StrMinMax(1L, 16L)),
            new ConvertNullTo("BEN", new IsIncludedIn(CHARGE_OPTION_TYPES, new Strlen(3))),//Column5 Charge option
            new Optional(new StrMinMax(1L, 16L)),
            new StrNotNullOrEmpty(new StrMinMax(1L, 34L))
		 	};
		} else if(isDOM){ // DOM
			 // Same pattern as MT103 without the charge option; the sixth cell, the transfer
			 // purpose, is required with 1 to 34 characters.
			 processors = new CellProcessor[] {
				 new StrNotNullOrEmpty(new StrMinMax(1L, 34L)), 
		         new NotNull(new ParseBigDecimal(fmtSymbols)),
				 new ValidateBankCode(headerMap), 
				 new Optional(new StrMinMax(1L, 16L)),
		         new Optional(new StrMinMax(1L, 16L)),
		         new StrNotNullOrEmpty(new StrMinMax(1L, 34L))
			};
		} else if(isCollection) {
			// Account and name are required with up to 35 characters and the bank code with up to
			// 4; the branch, references and bk_reference are optional. No ValidateBankCode runs
			// for this layout.
			processors = new CellProcessor[] {
					new StrNotNullOrEmpty(new StrMinMax(1L, 35L)),
					new StrNotNullOrEmpty(new StrMinMax(1L, 35L)),
					new NotNull(new ParseBigDecimal(fmtSymbols)),
					new StrNotNullOrEmpty(new StrMinMax(1L, 04L)),
					new Optional(new StrMinMax(1L, 04L)),
					new Optional(new StrMinMax(1L, 16L)),
					new Optional(new StrMinMax(1L, 35L)),
					new Optional(new StrMinMax(1L, 12L))
					};
		} else {// Normal

			processors = new CellProcessor[] {
		         new StrNotNullOrEmpty(new StrMinMax(1L, 34L)), 
		         new NotNull(new ParseBigDecimal(fmtSymbols)),
		         new Optional(new StrMinMax(1L, 16L)),
		         new Optional(new StrMinMax(1L, 16L))
			};
		}
		return processors;
	}

	/**
	 * Parses the uploaded CSV content into a bulk file and stores it in the holder
	 */
	@Override
	public void processUploadedBulkFile(String object, String fileFormat,
			BulkUploadHolder holder, TransactionProductFile file) throws Exception {
		// Created inside the try so the finally block can close it on every path that reaches that
		// block.
		CsvMapReader reader = null;
		CellProcessor[] headerProcessor = null;
		BulkUploadFileFormatService bulkuploadService = null;

		if(LOG.isDebugEnabled()){
			LOG.debug("Error occured",BulkFileProcessor.class);
		}		
		// Gates each later stage; once false, the rest is skipped, but the bulk file with its
		// recorded errors is still put into the holder.
		boolean bContinue = true;
		BulkFile bulkFile = null;
		String bulkType = "";

		try {

			bulkFile = (BulkFile) ProductFactory.newTransactionProductFile("BK"); // BK
			Bulk bulk = bulkFile.getBulk();
			
			reader = new CsvMapReader(new StringReader(object),
					CsvPreference.STANDARD_PREFERENCE);

			// Look up the configured format service
			try {
				// A failed lookup is only logged, so the code after this block runs with whatever
				// was assigned before the failure.
				bulkuploadService = (BulkUploadFileFormatService) TurbineServices.getInstance().getService(
						"BulkUploadFileFormatService");
				headerProcessor = bulkuploadService.getHeaderProcessor();
			} catch (Exception e) {
				GTPException.log("Exception while calling the service", e);
			}

			final String[] headerColumns = bulkuploadService.getHeaderColumns(fileFormat);
			Map<String, Object> headerMap = null;

			try {
				// The first read consumes exactly one row, the header, using the header columns
				// and processors.
				headerMap = reader.read(headerColumns, headerProcessor);

				if (headerMap != null) {
					mapToBulk(headerMap, bulkFile, MAP_MODE_HEADER, String
							.valueOf(reader.getLineNumber()), file);
		
					if(LOG.isDebugEnabled()) {
						LOG.debug(String.format("lineNo=%s, rowNo=%s, headerMap=%s",
                                Integer.valueOf(reader.getLineNumber()),
                                Integer.valueOf(reader.getRowNumber()),
                                headerMap));
					}
				}
			} catch (SuperCsvCellProcessorException sccp) {
				// A failed header cell is recorded on the bulk at level B, and any other CSV parse
				// problem is recorded as F0002 at level F; either one stops all row processing.
				createError(bulkFile, sccp, "B");
				bContinue = false;
			} catch (SuperCsvException sce) {
				ErrorHandler.createError(bulkFile, "F0002",  "F");
				bContinue = false;
			}

            String[] transactionColumns = null;
            CellProcessor[] transactionProcessor = null;
			if (bContinue) {
                // Read back from the bulk, where mapToBulk has just bound the header's first cell.
                bulkType = bulk.getSub_product_code().getValue();

                String uploadType = file.getProduct().getObjectData().getField(
                        "product_type").getStringValue();

                // Only compared when both values are non-empty; for example, a header "ULDOM" in
                // an upload whose product_type is "UPDOM" records F0003 and stops.
                if (StringUtils.isNotEmpty(bulkType)
                        && StringUtils.isNotEmpty(uploadType)
                        && !bulkType.equals(uploadType)) {
                    ErrorHandler.createError(bulkFile, "F0003", "F");
                    bContinue = false;
                }
            }

			if (bContinue) {
                // Row columns and processors are chosen once from the header and reused for every
                // row.
                transactionColumns = bulkuploadService.getTransactionColumns(fileFormat, bulkType);
				transactionProcessor = bulkuploadService.getTransactionProcessor(headerMap);
			}

			Map<String, Object> transactionMap = null;
			// The loop ends when the reader returns null at end of input or on a non-cell parse
			// error. A failed cell does not end it: the bad row is recorded and the next row is
			// read.
			while (bContinue) {
				try {
					if (transactionColumns != null && transactionProcessor != null) {
						transactionMap = reader.read(transactionColumns,
								transactionProcessor);
					}
					if (transactionMap != null) {
						mapToBulk(transactionMap, bulkFile, MAP_MODE_TRANSACTION, String.valueOf(reader.getLineNumber()), file);
						if(LOG.isDebugEnabled()) {
							LOG.debug(String.format("lineNo=%s, rowNo=%s, transactionMap=%s",
                                    Integer.valueOf(reader.getLineNumber()),
                                    Integer.valueOf(reader.getRowNumber()),
                                    transactionMap));
						}
					} else {
						bContinue = false;
					}
				} catch (SuperCsvCellProcessorException sccp) {
					

					// A failed row still gets an FT file with one empty counterparty and a zero
					// amount, so its errors and line number are kept as a row of the bulk. MT103
					// codes also get the same objectData fields that mapToBulk adds for MT103
					// rows, except bk_reference.
					FundTransferFile ftfile = (FundTransferFile) ProductFactory.newTransactionProductFile("FT");
					ftfile.getListOfCounterparties().add(new Counterparty());
					ftfile.getFundTransfer().getTnx_amt().setValue(new BigDecimal(0));
		            if("UPMT3".equals(bulkType) || "ULM3M".equals(bulkType) || "ULM3X".equals(bulkType)){
		            	ObjectData objDataFt = ftfile.getFundTransfer().getObjectData();
		            	objDataFt.addField("payment_details_to_beneficiary", new StringField(35));
		            	objDataFt.addField("charge_option", new StringField(3));
		            	objDataFt.addField("remittance_code", new StringField(35));
		            	objDataFt.addField("remittance_description", new StringField(35));
		            	objDataFt.addField("branch_address_flag", new StringField(1));
		            	objDataFt.addField("beneficiary_bank_branch_address_line_1", new StringField(35));
		            	objDataFt.addField("beneficiary_bank_branch_address_line_2", new StringField(35));
		            	objDataFt.addField("beneficiary_bank_branch_dom", new StringField(35));
		            }
					// Row-level cell errors go on the FT file at level T, not on the bulk.
					createError(ftfile, sccp, "T");
					StringField linenumfield =  (StringField) BulkFieldFactory.newAdditionalField("string");
					// The reader's current line number is that of the row whose cell just failed.
					linenumfield.setValue(String.valueOf(reader.getLineNumber()));
					linenumfield.setName("line_number");
					ftfile.getFundTransfer().getObjectData().addField("line_number", linenumfield);
					ftfile.getFundTransfer().getObjectData().getField("line_number").setTransactionOnly(true);
					bulkFile.getProduct_file_set().add(ftfile);
					if(LOG.isInfoEnabled()) {
						LOG.info(String.format("lineNo=%s, rowNo=%s, headerMap=%s",
                                Integer.valueOf(reader.getLineNumber()),
                                Integer.valueOf(reader.getRowNumber()),
                                transactionMap));
					}
				} catch (SuperCsvException sce) {
					ErrorHandler.createError(bulkFile, "F0002",  "F");
					bContinue = false;
				}
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		} 

		// Keyed by the header's sub product code, which is still "" when the header row failed.
		holder.getBulkfiles().put(bulkType, bulkFile);

		if(LOG.isDebugEnabled()) {
			// The bulk is only serialized to XML when debug logging is on.
			LOG.debug(new StringBuilder("Bulk generated: ").append(bulkFile.toXML(DefaultResourceProvider.LANGUAGE)).toString());
		}

	}

	/**
	 * Maps a parsed CSV row onto the bulk header or onto a new fund transfer of the bulk
	 */
	protected void mapToBulk(Map<String, Object> map, BulkFile bulk,
			String mode, String linenum, TransactionProductFile file) throws Exception {

		try {
			Object bean = null;

			if (MAP_MODE_TRANSACTION.equals(mode)) {

				// Each row gets its own FT file, added to the bulk's product file set below.
				FundTransferFile ftfile = (FundTransferFile) ProductFactory.newTransactionProductFile("FT");
				ObjectData objDataFt = ftfile.getFundTransfer().getObjectData();		
        	// Every optional field is added whatever the sub product code, so the
        	// fieldsCollector(...) paths of any layout have a field present before the binding
        	// loop below runs.
        	objDataFt.addField("payment_details_to_beneficiary", new StringField(35));
        	objDataFt.addField("charge_option", new StringField(3));
        	objDataFt.addField("remittance_code", new StringField(35));
        	objDataFt.addField("remittance_description", new StringField(35));
        	objDataFt.addField("bk_reference", new StringField(12));
        	objDataFt.addField("branch_address_flag", new StringField(1));
        	objDataFt.addField("beneficiary_bank_branch_address_line_1", new StringField(35));
        	objDataFt.addField("beneficiary_bank_branch_address_line_2", new StringField(35));
        	objDataFt.addField("beneficiary_bank_branch_dom", new StringField(35));

        	// The bulk's code was bound from the header row, which is read before any transaction
        	// row; for example, "ULINX" sets "INT" on both the bulk's child code and this FT.
        	String bulkType = bulk.getSub_product_code().getStringValue();
				if ("UPINT".equals(bulkType) || "ULINT".equals(bulkType) || "ULINX".equals(bulkType)) {
					bulk.getBulk().getChild_sub_product_code().setValue("INT");
					ftfile.getFundTransfer().getSub_product_code().setValue("INT");
				} else if ("UPTPT".equals(bulkType) || "ULTPT".equals(bulkType) || "ULTPX".equals(bulkType)) {
					bulk.getBulk().getChild_sub_product_code().setValue("TPT");
					ftfile.getFundTransfer().getSub_product_code().setValue("TPT");
				} else if (UPMT3.equals(bulkType) || ULM3M.equals(bulkType) || ULM3X.equals(bulkType)) {
					bulk.getBulk().getChild_sub_product_code().setValue("MT103");
					ftfile.getFundTransfer().getSub_product_code().setValue("MT103");
					// MT103 rows also get a fixed ft_type value.
					ftfile.getFundTransfer().getFt_type().setValue("09");
					String remittanceObj = "fundTransfer.objectData.fieldsCollector(remittance_code)";
					// A non-blank remittance code is looked up in the company's code list. The
					// first element whose code_val equals it supplies long_desc as the
					// description; with no match, an error is logged and a null description is
					// written.
					if(map.containsKey(remittanceObj)){

						if (StringUtils.isNotBlank((String)map.get(remittanceObj))) {
							final String remmitanceCode = (String) map.get(remittanceObj);  
														
							/* Call CodeData to fetch the remittance codes */
							final ListElementSet tmpSet = CodeData.retrieveCodeData(
									null, 
									"00001", 
									file.getCompany_id().getStringValue() + "" , 
									"*", 
									"*", 
									"C007", 
									DefaultResourceProvider.LANGUAGE, 
									new ListComparator(CODE_VAL_STRING, LONG_DESC_STRING, true));
							String codeDescription = null;
							for (Iterator itr = tmpSet.elements(); itr.hasNext(); ) {
								final ListElement element = (ListElement) itr.next();
								if((StringUtils.isNotBlank(remmitanceCode) && (remmitanceCode.equals((String)element.getData(CODE_VAL_STRING, ""))))) {

									codeDescription  = (String)element.getData(LONG_DESC_STRING, "");
									break;
								}
							}						
							if (StringUtils.isBlank(codeDescription)) {
								LOG.error("Cannot find the remittance_description for the remittance_code:" + remmitanceCode);
							}
							ftfile.getFundTransfer().getObjectData().getField(REMITTANCE_DESCRIPTION_STRING).setValue(codeDescription,DefaultResourceProvider.LANGUAGE);
						}
					}			
				} else if (UPDOM.equals(bulkType) || ULDOM.equals(bulkType) || ULDOX.equals(bulkType)) {
					bulk.getBulk().getChild_sub_product_code().setValue("DOM");
					ftfile.getFundTransfer().getSub_product_code().setValue("DOM");
				} else if (UCDOM.equals(bulkType)) {
					bulk.getBulk().getChild_sub_product_code().setValue("DOM");
					ftfile.getFundTransfer().getSub_product_code().setValue("DOM");
					
				}

				// Records the CSV line of this row, marked transaction only.
				StringField linenumfield =  (StringField) BulkFieldFactory.newAdditionalField("string");
				linenumfield.setValue(linenum);
				linenumfield.setName("line_number");
				ftfile.getFundTransfer().getObjectData().addField("line_number", linenumfield);
				ftfile.getFundTransfer().getObjectData().getField("line_number").setTransactionOnly(true);

				// Only a SecureEmail product supplies the input user and entity needed for the
				// flag lookup; any other product skips this block.
				SecureEmail se = ((Object) file.getProduct() instanceof SecureEmail) ? (SecureEmail) (Object) file.getProduct() : null;
				if (se != null && 
					StringUtils.isNotEmpty(se.getInp_user_id().getStringValue()) &&
					StringUtils.isNotEmpty(se.getEntity().getStringValue())) {

					// Looked up per user, applicant account and entity; only the value "Y" adds
					// the flag to the FT and the bulk and marks the bulk pre-approved.
					String pabFlag = Utils.getUserAccountPABFlag(se.getInp_user_id().getStringValue(), bulk.getBulk().getApplicant_act_no().getStringValue(), se.getEntity().getStringValue());

					if(StringUtils.isNotEmpty(pabFlag) && "Y".equals(pabFlag)) {

						final StringField pabField =  (StringField) BulkFieldFactory.newAdditionalField("string");
						pabField.setValue(pabFlag);
						pabField.setName("applicant_act_pab");
						ftfile.getFundTransfer().getObjectData().addField("applicant_act_pab", pabField);
						ftfile.getFundTransfer().getObjectData().getField("applicant_act_pab").setTransactionOnly(true);
						bulk.getBulk().getObjectData().addField("applicant_act_pab", pabField);
						bulk.getBulk().getObjectData().getField("applicant_act_pab").setTransactionOnly(true);

						final StringField preApprovedStatusField =  (StringField) BulkFieldFactory.newAdditionalField("string");
						preApprovedStatusField.setValue(pabFlag);
						preApprovedStatusField.setName("pre_approved_status");
						bulk.getBulk().getObjectData().addField("pre_approved_status", preApprovedStatusField);
						bulk.getBulk().getObjectData().getField("pre_approved_status").setTransactionOnly(true);
					}
				}
				
				// Runs once per row, so the applicant account is fetched for every row and any
				// account error carries that row's line number.
				mapToBulkAdditionalFields(bulkType, bulk, file, linenum);
				
				bulk.getProduct_file_set().add(ftfile);
				/* Default status code to the Transaction */
				ftfile.getFundTransfer().getProd_stat_code().setValue("02");
				// Gives the listOfCounterparties[0] column paths an element to resolve against.
				ftfile.getListOfCounterparties().add(new Counterparty());
				bean = ftfile;
			} else if (MAP_MODE_HEADER.equals(mode)) {
				// In header mode the values are bound onto the bulk file, whose child product is
				// always FT.
				bulk.getBulk().getChild_product_code().setValue("FT");
				bean = bulk;
			}

			// Dates become Timestamps. A BulkField target gets setValue through reflection when
			// the value is non-null; otherwise a non-empty string value is set through BeanUtils.
			for (String key : map.keySet()) {
				Object value = map.get(key);
				if(value instanceof Date)
					value = new Timestamp(((Date)value).getTime());
				if (LOG.isDebugEnabled()) {
                    LOG.debug(new StringBuilder("key: ").append(key).append(
                            ", value:").append(value).toString());
                }

				Object field = PropertyUtils.getProperty(bean, key);

				if (field instanceof BulkField && value != null ) {
					MethodUtils.invokeMethod(field, "setValue", value);
				} else if(StringUtils.isNotEmpty((String)value)){
					BeanUtils.setProperty(bean, key, value);
				}
			}
			// Derived again after binding; in header mode this is the first time, because the sub
			// product code has just been bound. UCDOM is not in this chain and gets DOM only in
			// transaction mode.
			String bulkType = bulk.getSub_product_code().getStringValue();
			if ("UPINT".equals(bulkType) || "ULINT".equals(bulkType) || "ULINX".equals(bulkType)) {
				bulk.getBulk().getChild_sub_product_code().setValue("INT");
			} else if ("UPTPT".equals(bulkType) || "ULTPT".equals(bulkType) || "ULTPX".equals(bulkType)) {
				bulk.getBulk().getChild_sub_product_code().setValue("TPT");
			} else if (UPMT3.equals(bulkType) || ULM3M.equals(bulkType) || ULM3X.equals(bulkType)) {
				bulk.getBulk().getChild_sub_product_code().setValue("MT103");
			} else if (UPDOM.equals(bulkType) || ULDOM.equals(bulkType) || ULDOX.equals(bulkType)) {
				bulk.getBulk().getChild_sub_product_code().setValue("DOM");
			}
		} catch (Exception e) {
			// The error is logged and then rethrown to the caller.
			LOG.error(e.getMessage());
			throw e;
		}
	}

	/**
	 * This is to map any missed fields into the BulkFile object
	 * Obtain the validity if the Account Number and setting the values
	 */
	protected void mapToBulkAdditionalFields(final String bulkType, final BulkFile bulkFile, final TransactionProductFile product, final String linenum) throws Exception {
		
		// The applicant account was bound from the header row.
		final String debitacctno = bulkFile.getBulk().getApplicant_act_no().getStringValue();

		final Account acct = retrieveDebitAccount(debitacctno, product.getCompany_id().getValue());
		// UCDOM uploads report account problems with V00014; every other code uses V00013.
		String accountErrorCode = "V00013";
		final String bankAbbvname = product.getMain_bank_abbv_name().getStringValue();
		final Bulk bulk = bulkFile.getBulk();
     
		if (UCDOM.equals(bulkType)) {
			accountErrorCode = "V00014";
		}
		// A missing account records the error at level V with the row's line number, which must
		// parse as an integer.
		if (acct == null) {
			ErrorHandler.createError(bulkFile, accountErrorCode, Integer.valueOf(Integer.parseInt(linenum)), "V");
		}

		// Account data is copied only when the account's bank matches the product's main bank,
		// compared ignoring case. The bulk currency is then overwritten with the account currency.
		if (acct != null && acct.getAcct_name().getValue() != null) {
			if (bankAbbvname.equalsIgnoreCase(acct.getBank_abbv_name().getStringValue())) {
				bulk.getApplicant_act_name().setValue(acct.getAcct_name().getValue());
				bulk.getApplicant_act_cur_code().setValue(acct.getCur_code().getValue());
				bulk.getApplicant_reference().setValue(acct.getBo_cust_number().getValue()); /* Bulk_APPLICANT_REF*/
				bulk.getBk_cur_code().setValue(acct.getCur_code().getValue());

			} else {
				ErrorHandler.createError(bulkFile, accountErrorCode, Integer.valueOf(Integer.parseInt(linenum)), "V");
			}
		}
		
		}

	/**
	 * Any failure in finding or loading the account is logged and returns null, which the caller
	 * reports as an account error.
	 */
	private Account retrieveDebitAccount(String act_no, Integer companyid) {
		try {
			final Account debitAccount = new Account();
			final String accountId = Account.retrieveAccountIdFromNo(act_no, companyid, "01");
			debitAccount.retrieve(accountId);
			return debitAccount;
		} catch (Exception e) {
			LOG.error("Exception when try to load the debit account.");
		}
		return null;
	}

	/**
	 * Picks the error code from the class of the processor that threw; a processor type not listed
	 * here adds no error.
	 */
	protected void createError(TransactionProductFile activeProd,
			SuperCsvCellProcessorException sccp, String errorLevel) throws GTPException {

		// cell constraint errors
		if (sccp.getProcessor() instanceof StrNotNullOrEmpty
				|| sccp.getProcessor() instanceof NotNull) {
			addError(activeProd, "D0002", sccp, errorLevel);
		}
		// exceptions thrown when string length is out of range
		else if (sccp.getProcessor() instanceof StrMinMax
				|| sccp.getProcessor() instanceof Strlen) {
			addError(activeProd, "D0012", sccp, errorLevel);
		}
		// parse error
		else if (sccp.getProcessor() instanceof ParseDate
				|| sccp.getProcessor() instanceof ParseBigDecimal) {
			addError(activeProd, "D0003", sccp, errorLevel);
		}
		else if(sccp.getProcessor() instanceof StrRegEx) 
		{
			addError(activeProd, "D0004",  sccp, errorLevel);
		}

		// Value is not in the allowed set
		else if(sccp.getProcessor() instanceof IsIncludedIn) 
		{
			addError(activeProd, "D0001",  sccp, errorLevel);
		}
		
		// Bank code validation failed
		else if(sccp.getProcessor() instanceof ValidateBankCode) 
		{
			addError(activeProd, "I0012",  sccp, errorLevel);
		}
	}

	protected void addError(TransactionProductFile tnxFile, String errorCode,
			SuperCsvCellProcessorException csvException, String errorLevel) throws GTPException {
		// Left null when there are no attachments; otherwise it ends as the id of the last
		// attachment.
		Integer sourceId = null;

		final ProductError error = new ProductError();

		/* Fetch attachment ids */
		final Iterator<Attachment> itr = tnxFile.getListOfAttachments().iterator(); // attachement file
		while (itr.hasNext()) {
			Attachment attch = itr.next();
			sourceId = attch.getAttachment_id().getValue();
		}


		// The failing column number is put into the localized message for the error code before it
		// is stored.
		final Object[] args = {csvException.getCsvContext().getColumnNumber()};
		final String error_val = MessageFormat.format(Localization.getFormattedString(
				DefaultResourceProvider.LANGUAGE, errorCode, args), "");

		error.getGravity().setValue(INVALID);
		error.getSource_id().setValue(sourceId);
		error.getProcess().setValue(PROCESSOR);
		error.getRef_id().setValue(tnxFile.getRef_id().getStringValue());
		error.getTnx_id().setValue(tnxFile.getTnx_id().getStringValue());
		error.getError_value().setValue(error_val);
		error.getColumn_number().setValue(Integer.valueOf(csvException.getCsvContext()
				.getColumnNumber()));
		error.getLine_number().setValue(Integer.valueOf(csvException.getCsvContext()
				.getLineNumber()));
		error.getError_level().setValue(errorLevel);
	
		// Each error gets a new id from ProductError.
		error.getError_id().setValue(ProductError.generateId());	

		tnxFile.getErrors().add(error);
	}

	@Override
	public String getServiceFormat() {
		return FORMAT;
	}


	@Override
	public Integer getColumnNoByErrorCodes(final String bank_abbv_name, final String errorCode ) throws GTPException {		
		// Maps an error code to a header property and returns its 1-based position, or 0 for an
		// unknown code. For example, "BK021" maps to bulk.bk_cur_code, index 2, giving 3.
		final String column = getErrorPropertyMap().get(errorCode);
		int columnNumber = Arrays.asList(csvHeaderColumns).indexOf(column);
		if(columnNumber <0){
			return Integer.valueOf(0);
		}
		return Integer.valueOf(columnNumber+1);
	}

	protected Map<String, String> getErrorPropertyMap() {
		// A new map is built on every call.
		Map<String, String> errorPropertyMap = new HashMap<String, String>();

		errorPropertyMap.put("L0004", BULK_UPLOAD_BK_VAL_DATE);
		errorPropertyMap.put("L0014", BULK_UPLOAD_BK_CUR_CODE);
		errorPropertyMap.put("L0015", BULK_UPLOAD_BK_APPL_ACT_NO);
		errorPropertyMap.put("L0016", BULK_UPLOAD_BK_APPL_ACT_NO);
		errorPropertyMap.put("V0005", BULK_UPLOAD_BK_VAL_DATE);
		errorPropertyMap.put("V0006", BULK_UPLOAD_BK_VAL_DATE);
		errorPropertyMap.put("V0007", BULK_UPLOAD_BK_VAL_DATE);
		errorPropertyMap.put("V0008", BULK_UPLOAD_BK_VAL_DATE);
		errorPropertyMap.put("V0009", BULK_UPLOAD_BK_VAL_DATE);
		errorPropertyMap.put("V00013", BULK_UPLOAD_BK_APPL_ACT_NO);
		errorPropertyMap.put("V0014", BULK_UPLOAD_BK_APPL_ACT_NO);
		errorPropertyMap.put("V00014", BULK_UPLOAD_BK_APPL_ACT_NO);
		errorPropertyMap.put("L0006", BULK_UPLOAD_BK_APPL_ACT_NO);
		errorPropertyMap.put("L0007", BULK_UPLOAD_BK_APPL_ACT_NO);
		errorPropertyMap.put("P0001", BULK_UPLOAD_BK_APPL_ACT_NO);
		errorPropertyMap.put("BK011", BULK_UPLOAD_BK_APPL_ACT_NO);
		errorPropertyMap.put("BK012", BULK_UPLOAD_BK_APPL_ACT_NO);
		errorPropertyMap.put("BK021", BULK_UPLOAD_BK_CUR_CODE);
		errorPropertyMap.put("BK022", BULK_UPLOAD_BK_CUR_CODE);
		errorPropertyMap.put("BK031", BULK_UPLOAD_BK_VAL_DATE);
		errorPropertyMap.put("BK032", BULK_UPLOAD_BK_VAL_DATE);
		errorPropertyMap.put("BK034", BULK_UPLOAD_BK_VAL_DATE);
		errorPropertyMap.put("BK061", BULK_UPLOAD_BK_CUST_REF_ID);

		return errorPropertyMap;

	}
}
