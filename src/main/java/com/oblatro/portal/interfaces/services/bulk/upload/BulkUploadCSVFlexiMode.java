/*
 * Reads a comma-separated bulk payment upload whose column layout comes from a per-bank flexi
 * configuration, and turns each row into one fund transfer inside a grouped bulk file. For each
 * row, identifyTransferType picks a transfer type code, buildBulkIdentifier forms a grouping key,
 * and mapToBulk validates the row, copies configured columns into bean properties, then lets
 * mapToBulkAdditionalFields fill in account, currency and sub-product data. Rows sharing type,
 * debit account, currency and value date accumulate in one BulkFile. A debit-account map created
 * per upload is passed through every row, and problems are recorded on BulkFiles through
 * ErrorHandler rather than thrown.
 */
package com.oblatro.portal.interfaces.services.bulk.upload;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.incoming.BulkUploadHolder;
import com.oblatro.portal.product.bk.common.Bulk;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.bk.validation.ErrorHandler;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.se.common.SecureEmail;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.io.ICsvReader;
import org.supercsv.prefs.CsvPreference;

/**
 * Flexi Bulk upload handler.
 *
 */
public class BulkUploadCSVFlexiMode extends TurbineBaseService implements BulkUploadFileFormatService {

	private static final Logger LOG = LoggerFactory.getLogger(BulkUploadCSVFlexiMode.class);
	/**
	 * These three constants, together with INVALIDBICCODE, are pseudo transfer types that
	 * identifyTransferType returns instead of a real type; mapToBulkAdditionalFields turns the
	 * first three into row errors, and validateFlexiInput turns INVALIDBICCODE into BK057 on the
	 * BIC column.
	 */
	public static final String INVALIDBENEFICIARYNO = "INVALIDBENEFICIARYNO";
	public static final String INVALIDBENEFICIARYBANKCODE = "INVALIDBENEFICIARYBANKCODE";
	public static final String INVALIDBENEFICIARYBANKBRANCHCODE = "INVALIDBENEFICIARYBANKBRANCHCODE";
	public static final String INVALIDBICCODE = "INVALIDBICCODE";
	/**
	 * Used both as the format key for every BulkUtils configuration and column lookup and as the
	 * value getServiceFormat reports.
	 */
	public static final String FORMAT = "FLEXI";
	/**
	 * Context values matched against the DATA_3 entry of each configuration row; they decide
	 * whether a configured property path is applied to the shared BulkFile or to the per-row
	 * FundTransferFile.
	 */
	public static final String BULK_UPLOAD_BKFILE = "BULKFILE";
	/**
	 * Default error for a debit account that cannot be loaded or belongs to another bank; UCDOM
	 * rows report V00014 instead.
	 */
	public static final String V00013 = "V00013";
	public static final String BULK_UPLOAD_FTFILE = "FTFILE";
	/**
	 * Property paths in Commons BeanUtils syntax, matched against the DATA_2 entry of the
	 * configuration; BulkUtils.getFlexiColumnIndexForProperty turns each into a zero-based index
	 * used directly with List.get. The [0] paths rely on initializeFTFile adding one counterparty,
	 * and the fieldsCollector(...) paths rely on the named fields having been added to the FT
	 * object data.
	 */
	public static final String BULK_UPLOAD_BK_APPL_ACT_NO = "bulk.applicant_act_no";
	public static final String BULK_UPLOAD_BK_CUR_CODE = "bulk.bk_cur_code";
	public static final String BULK_UPLOAD_BK_VAL_DATE = "bulk.value_date";
	public static final String BULK_UPLOAD_FTFILE_CPTY_ACT_NO = "listOfCounterparties[0].counterparty_act_no";
	public static final String BULK_UPLOAD_FT_TNX_AMT = "fundTransfer.tnx_amt";
	public static final String BULK_UPLOAD_BK_CUST_REF_ID = "bulk.cust_ref_id";
	public static final String BULK_UPLOAD_FT_CUST_REF_ID = "fundTransfer.cust_ref_id";
	public static final String BULK_UPLOAD_FTFILE_CPTY_BIC = "listOfCounterparties[0].cpty_bank_swift_bic_code";
	public static final String BULK_UPLOAD_FTFILE_REMIT_CODE =  "fundTransfer.objectData.fieldsCollector(remittance_code)";
	public static final String BULK_UPLOAD_FTFILE_CHG_OPTION = "fundTransfer.objectData.fieldsCollector(charge_option)";
	public static final String BULK_UPLOAD_FTFILE_INSTRUCTION_TO_BANK = "fundTransfer.objectData.fieldsCollector(instruction_to_bank)";
	public static final String BULK_UPLOAD_FTFILE_PAYMENT_DETAIL_BENEFICIARY =  "fundTransfer.objectData.fieldsCollector(payment_details_to_beneficiary)";
	public static final String BULK_UPLOAD_FTFILE_CPTY_BANK_CODE =   "listOfCounterparties[0].cpty_bank_code";
	public static final String BULK_UPLOAD_FTFILE_CPTY_BRCH_CODE =   "listOfCounterparties[0].cpty_branch_code";
	public static final String BULK_UPLOAD_FTFILE_CPTY_NAME =   "listOfCounterparties[0].counterparty_name";
	public static final String BULK_UPLOAD_FTFILE_CPTY_CURRENCY =  "listOfCounterparties[0].counterparty_cur_code";
	public static final String BULK_UPLOAD_FTFILE_CPTY_BRCH_NAME =   "listOfCounterparties[0].cpty_branch_name";
	public static final String BULK_UPLOAD_FTFILE_CPTY_BANK_NAME =   "listOfCounterparties[0].cpty_bank_name";
	public static final String BULK_UPLOAD_FTFILE_CPTY_ADDRESS =  "listOfCounterparties[0].counterparty_address_line_1";
	public static final String BULK_UPLOAD_FTFILE_CPTY_ADDRESS_2 =  "listOfCounterparties[0].counterparty_address_line_2";
	public static final String BULK_UPLOAD_FTFILE_CPTY_DOM = "listOfCounterparties[0].counterparty_dom";
	public static final String BULK_UPLOAD_FTFILE_CPTY_BIC_BANK_NAME = "listOfCounterparties[0].cpty_bank_swift_bic_bank_name";
	public static final String BULK_UPLOAD_FTFILE_CPTY_BANK_ADDRESS = "listOfCounterparties[0].cpty_bank_address_line_1";
	public static final String BULK_UPLOAD_FTFILE_CPTY_BANK_COUNTRY = "listOfCounterparties[0].cpty_bank_country";
	public static final String BULK_UPLOAD_FTFILE_CPTY_NOTIFY_FLAG = "fundTransfer.objectData.fieldsCollector(notify_beneficiary)";
	public static final String BULK_UPLOAD_FTFILE_CPTY_NOTIFY_EMAIL = "fundTransfer.objectData.fieldsCollector(notify_beneficiary_email)";
	public static final String BULK_UPLOAD_FTFILE_CPTY_NOTIFY_EMAIL_CHOICE = "fundTransfer.objectData.fieldsCollector(notify_beneficiary_choice)";
	public static final String BULK_UPLOAD_FTFILE_BENE_BRANCH_ADDRESS_1 = "fundTransfer.objectData.fieldsCollector(beneficiary_bank_branch_address_line_1)";
	public static final String BULK_UPLOAD_FTFILE_BENE_BRANCH_ADDRESS_2 = "fundTransfer.objectData.fieldsCollector(beneficiary_bank_branch_address_line_2)";
	public static final String BULK_UPLOAD_FTFILE_BENE_BRANCH_DOM = "fundTransfer.objectData.fieldsCollector(beneficiary_bank_branch_dom)";
	public static final String BULK_UPLOAD_FTFILE_INTER_BANK_BIC_CODE =   "fundTransfer.objectData.fieldsCollector(intermediary_bank_swift_bic_code)";
	/**
	 * Value given to configured columns that lie past the end of a short row; in
	 * getErrorPropertyMap it also marks error codes not tied to any column.
	 */
	public static final String BLANK = "";
	/**
	 * Keys read from each code-data ListElement when searching for the description of a
	 * purpose-of-transfer code.
	 */
	private static final String CODE_VAL_STRING = "code_val";
	private static final String LONG_DESC_STRING = "long_desc";
	private static final String REMITTANCE_DESCRIPTION_STRING = "remittance_description";
	public static final String BULK_UPLOAD_FTFILE_BENE_BANK_CLEAR_CODE = "fundTransfer.objectData.fieldsCollector(beneficiary_bank_clearing_code)";
	public static final String BULK_UPLOAD_FTFILE_BENE_BANK_CLEAR_CODE_DESC = "fundTransfer.objectData.fieldsCollector(beneficiary_bank_clearing_code_desc)";

	/**
	 * Accepted charge instructions for MT103-type rows; Set.contains is case-sensitive, so a
	 * lower-case value such as sha fails with BK072.
	 */
	private static Set<Object> CHARGE_OPTION_TYPES = new HashSet<Object>() {{
		add("BEN");
		add("OUR");
		add("SHA");
		}};

	/**
	 * method to Process Uploaded Bulk File.
	 * @param attachment
	 * @param fileFormat
	 * @param holder
	 * @param file
	 * @throws Exception
	 * @see com.oblatro.portal.interfaces.services.bulk.upload.BulkUploadFileFormatService#processUploadedBulkFile(java.lang.String,
	 *      java.lang.String,
	 *      com.oblatro.portal.interfaces.incoming.BulkUploadHolder,
	 *      com.oblatro.portal.product.util.TransactionProductFile)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void processUploadedBulkFile(final String attachment, final String fileFormat, final BulkUploadHolder holder, final TransactionProductFile file)
			throws Exception {

		// Keyed by the buildBulkIdentifier string; as a HashMap, its iteration order need not
		// follow the order rows appear in the file.
		Map<String, BulkFile> bulkfiles = new HashMap<String, BulkFile>();
		// Bulk files left on the holder from an earlier call are dropped before this upload is
		// parsed.
		holder.getBulkfiles().clear();
		BulkFile bulkFile;
		// Debit accounts loaded so far in this upload; retrieveDebitAccount fills it and answers
		// repeated account numbers from it.
		Map<String,Account> debtAcctMap = new HashMap<String,Account>();

		LOG.info("Inside handle() method");
		String bankAbbvname = file.getMain_bank_abbv_name().getStringValue();
		// The whole attachment is parsed from memory; the finally block closes the reader on every
		// path.
		ICsvListReader reader = new CsvListReader(new StringReader(attachment), getCsvPreference());
		try{

			if (LOG.isDebugEnabled()) {
				LOG.debug("Processing Bulk CSV File");
			}
			// Super CSV returns null at end of input, so a null first read means the attachment
			// holds no rows at all.
			List<String> eachLine = reader.read();

			// An empty upload yields a single BulkFile carrying F0004 under the fixed key key1;
			// the loop below is then skipped because eachLine is null.
			if(null==eachLine){
				LOG.info("File is empty");
				bulkFile = (BulkFile) ProductFactory.newTransactionProductFile("BK");
				ErrorHandler.createError(bulkFile, "F0004", "F");
				String uniquekey = "key1";
				bulkfiles.put(uniquekey, bulkFile);
				holder.setBulkfiles(bulkfiles);
			}
			// Reading also stops at a row that comes back as an empty list.
			while(null != eachLine && eachLine.size() > 0){
				LOG.info(String.format("line(%s):%s", String.valueOf(reader.getLineNumber()), eachLine.toString()));
				// The type must be known before the key is built because it is the key's prefix.
				String bulktype = identifyTransferType(eachLine, file,bankAbbvname);
				String uniquekey =buildBulkIdentifier(eachLine, bulktype, bankAbbvname);
				// The first row with a given key creates a new BK product file; later rows with
				// the same key are added to it.
				if (bulkfiles.containsKey(uniquekey)){
					bulkFile = bulkfiles.get(uniquekey);
				}
				else{
					bulkFile = (BulkFile) ProductFactory.newTransactionProductFile("BK");
					bulkfiles.put(uniquekey, bulkFile);
				}

				// The line number goes in as text for the FT line_number field, while the reader
				// itself is passed so validation errors can take its current line number.
				mapToBulk(eachLine, bulktype, bulkFile, file,String.valueOf(reader.getLineNumber()),reader,bankAbbvname,debtAcctMap);

				eachLine = reader.read();
			}
			holder.setBulkfiles(bulkfiles);
		} catch(Exception e){
			LOG.error("An error occurred while reading a CSV file: " + e.getMessage(), e);
			// Any exception while reading or mapping adds an F0002 BulkFile under key1; files
			// built from earlier rows stay in the map, so the holder receives them together with
			// the error file.
			bulkFile = (BulkFile) ProductFactory.newTransactionProductFile("BK");
			ErrorHandler.createError(bulkFile, "F0002", "F");
			String uniquekey = "key1";
			bulkfiles.put(uniquekey, bulkFile);
			holder.setBulkfiles(bulkfiles);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	/**
	 * method to Get Preference
	 * @return
	 */
	protected CsvPreference getCsvPreference(){
		// Super CSV's standard preference uses a comma delimiter and double-quote quoting; being
		// protected, it can be overridden to read another dialect with the same logic.
		return CsvPreference.STANDARD_PREFERENCE;
	}

	/**
	 * method to populate Error Into Bulk file
	 * @param csvReader
	 * @param bulkFile
	 * @param errorcodes
	 * @throws GTPException
	 */
	private void populateErrorsIntoBulkFile(ICsvReader csvReader, BulkFile bulkFile, Map<Integer,String> errorcodes) throws GTPException{
        // Key 0 marks a row-shape failure from validateFlexiInput and is reported as F0002 without
        // a line; any other key is a 1-based column that only selects the second branch, where the
        // error code is logged with the reader's current line rather than the column.
        for (Map.Entry<Integer, String> error : errorcodes.entrySet())
        {
        	if (error.getKey().intValue() == 0)
        	{
        		ErrorHandler.createError(bulkFile,"F0002","F");
        	}
        	else
        	{
        		ErrorHandler.createError(bulkFile, error.getValue(), csvReader.getLineNumber(), "V");
        	}
        }
	}

	/**
	 * method to build Bulk Identifier
	 * @param line
	 * @param bulktype
	 * @param bankAbbvname
	 * @return
	 * @throws GTPException
	 */
	 protected String buildBulkIdentifier(final List<String> line,final String bulktype,final String bankAbbvname) throws GTPException{

		// Joins transfer type, debit account, currency and value date with no separator, e.g.
		// UPTPT + 1001 + EUR + the date text; rows agreeing on all four share one BulkFile.
		// String.valueOf writes a null type as the text null.
		return new StringBuilder(String.valueOf(bulktype))
				.append(line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_BK_APPL_ACT_NO)))
				.append(line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_BK_CUR_CODE)))
				.append(line.get((BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT,BULK_UPLOAD_BK_VAL_DATE)))).toString();
	}

	 /**
	  * method to map value to bulk fields
	  * @param line
	  * @param bulkType
	  * @param bulkFile
	  * @param product
	  * @param linenum
	  * @param csvReader
	  * @param bankAbbvname
	  * @param debtAcctMap
	  * @throws Exception
	  */
	 @SuppressWarnings({ "unchecked" })
	protected void mapToBulk(final List<String> line, final String bulkType, final BulkFile bulkFile,final TransactionProductFile product, final String linenum, final ICsvReader csvReader,final String bankAbbvname,Map<String, Account> debtAcctMap)
				throws Exception {
			// Validation runs before mapping because it can rewrite the payment-details cell in
			// line, splitting it into 35-character lines, and the mapping loop must copy the
			// rewritten text. Its keys are 1-based columns so the loop can avoid reporting a
			// second error on a column already flagged.
			Map<Integer, String> errorcodes = validateFlexiInput(bankAbbvname,line,csvReader.getLineNumber(),bulkType,product);
			bulkFile.getMain_bank_abbv_name().setValue(bankAbbvname);
			// Mapping goes on even when errors were found, so the row still becomes a transfer
			// that carries its errors.
			if(errorcodes.size()>0){
				populateErrorsIntoBulkFile(csvReader, bulkFile, errorcodes);
			}

			Bulk bulk = bulkFile.getBulk();
			// Every row becomes an FT child, whatever type was identified.
			bulk.getChild_product_code().setValue("FT");

			// Each row gets its own FT file with the type-specific extra fields and the line
			// number already in place.
			FundTransferFile ftfile = initializeFTFile(bulkType,linenum);
			// Each configuration row supplies DATA_1, a zero-based column position, DATA_2, a
			// property path, and DATA_3, the target context.
			LargeParameterData lData = BulkUtils.getFlexiConfig(bankAbbvname, FORMAT);
			Iterator<Map<String, String>> iter = lData.getData().iterator();
			while(iter.hasNext()){
				Map<String, String> entry = iter.next();
				String context = entry.get("DATA_3");//FILE type
				String property = entry.get("DATA_2");//bean property path
				String value = null;//value from Flexi line
				int position = Integer.parseInt(entry.get("DATA_1"));
				Object bean = null;
				// Properties in the BULKFILE context land on the BulkFile shared by the group, so
				// when several rows share a key, the row mapped last sets those values.
				if (BULK_UPLOAD_BKFILE.equals(context)){
					bean = bulkFile;//point bulk file object to Bulk file class
				}
				else if (BULK_UPLOAD_FTFILE.equals(context)){//point bulk file object to FundTransfer file class
					bean  = ftfile;
				}
				// The current property object is fetched first so its bulk field class decides how
				// the cell text is converted.
				Object field  = PropertyUtils.getProperty(bean, property);

				// E.g. a position of 12 on a 10-cell row gives an empty value instead of an
				// IndexOutOfBoundsException.
				if(position >= line.size()){//If position exceeds the line size set the value as empty
					value = BLANK;
					LOG.info("If position exceeds the line size set the value as empty");
				}
				else{
					value = line.get(position);
				}
				// Super CSV returns empty cells as null, and a null value skips both branches, so
				// the target keeps the value it was created with, such as the zero amount from
				// initializeFTFile.
				if(field instanceof BulkField && value != null){
						// Dates are set only when checkDateFormat accepts them; a rejected date is
						// left unset here, and validateFlexiInput reports date problems for the
						// value-date column.
						if(field instanceof DateField){	//Verify specific bulk field types
							if(checkDateFormat(value)){
								// Same strict pattern as checkDateFormat; the parsed date is
								// converted to a Timestamp because that is what setValue is called
								// with.
								SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
							    Date dt = sdf.parse(value);
							    Timestamp ts = new Timestamp(dt.getTime());
								 try{
									 MethodUtils.invokeMethod(field, "setValue", ts);
								 }
								 catch(Exception e){
									 // position+1 converts the zero-based position into the
									 // 1-based column numbers used as errorcodes keys, so a column
									 // already flagged by validation is not reported twice.
									 if(!errorcodes.containsKey(position+1)){
										 ErrorHandler.createError(bulkFile,"BK035", "V");
									 }
								 }
							}

						}
						else if(field instanceof AmountField){
							try{
								// new BigDecimal rejects text such as 1,000.00 or the empty string
								// given for a missing column, which lands in the catch and reports
								// BK053 unless the column was already flagged.
								BigDecimal bd = new BigDecimal(value);
								MethodUtils.invokeMethod(field, "setValue", bd);
							}
							catch(Exception e){
								if(!errorcodes.containsKey(position+1)){
									ErrorHandler.createError(bulkFile,"BK053", "V");
								}
							}
						}
						else if(field instanceof CurrencyField){
							// The currency text is checked and a failure is reported with the row
							// number; no setValue call is made in this branch.
							if(!ValidationUtils.validateCurrency(value)){
								if(!errorcodes.containsKey(position+1)){
									ErrorHandler.createError(bulkFile,"BK116",Integer.parseInt(linenum), "V");
								}
							}
						}
						else{
						 try{
							 // Other bulk fields take the raw string through a reflective setValue
							 // call, and any exception from that call is treated as an invalid
							 // value for this column.
							 MethodUtils.invokeMethod(field, "setValue", value);
						 }
						 catch(Exception e){
							if(!errorcodes.containsKey(position+1)){
								LOG.error("The value at position "+(position+1)+" is not valid");
								// The error key is BK073_ followed by the field's private myName
								// value, read reflectively, and it records both the row and the
								// 1-based column; getDeclaredField does not search superclasses,
								// so the concrete field class must declare myName itself.
								Field fieldName = field.getClass().getDeclaredField("myName");
								fieldName.setAccessible(true);
								Object propValue = fieldName.get(field);
								ErrorHandler.createDisplayError(bulkFile,"BK073_"+propValue, Integer.parseInt(linenum),position+1, "V");
							}
						}
					}
				}
				else if(StringUtils.isNotEmpty(value)){
					// Plain bean properties go through BeanUtils type conversion, and only for
					// non-empty text.
					BeanUtils.setProperty(bean, property, value);
				}
			}
			SecureEmail se = null;
			// The PAB lookup needs the upload's product to be a SecureEmail with both a user id
			// and an entity; otherwise no flag fields are added.
			if (product.getProduct() instanceof SecureEmail){
				se = (SecureEmail)product.getProduct();
			}
			if(se !=null && StringUtils.isNotEmpty(se.getInp_user_id().getStringValue()) && StringUtils.isNotEmpty(se.getEntity().getStringValue())){
				// The flag is looked up for the debit account the mapping loop just set from this
				// row.
				String pabFlag = Utils.getUserAccountPABFlag(se.getInp_user_id().getStringValue(),bulk.getApplicant_act_no().getStringValue(),se.getEntity().getStringValue());
				if(StringUtils.isNotEmpty(pabFlag) && "Y".equals(pabFlag)){
					// Only the value Y adds fields; the same StringField instance is added to both
					// the FT and the bulk object data, so both share its value and its
					// transaction-only setting, and pre_approved_status is given the same flag.
					StringField pabField = (StringField) BulkFieldFactory.newAdditionalField("string");
					pabField.setValue(pabFlag);
					pabField.setName("applicant_act_pab");
					ftfile.getFundTransfer().getObjectData().addField("applicant_act_pab", pabField);
					ftfile.getFundTransfer().getObjectData().getField("applicant_act_pab").setTransactionOnly(true);
					bulkFile.getBulk().getObjectData().addField("applicant_act_pab", pabField);
					bulkFile.getBulk().getObjectData().getField("applicant_act_pab").setTransactionOnly(true);
					StringField preApprovedStatusField = (StringField) BulkFieldFactory.newAdditionalField("string");
					preApprovedStatusField.setValue(pabFlag);
					preApprovedStatusField.setName("pre_approved_status");
					bulkFile.getBulk().getObjectData().addField("pre_approved_status", preApprovedStatusField);
					bulkFile.getBulk().getObjectData().getField("pre_approved_status").setTransactionOnly(true);
				}
			}
			// Called after the configuration loop because it reads the debit account and other
			// values the loop has just set.
			mapToBulkAdditionalFields(bulkType,bulkFile,ftfile,product,bankAbbvname,linenum,line,debtAcctMap);
			// The row's transfer joins the group only after all its fields and errors are in
			// place.
			bulkFile.getProduct_file_set().add( ftfile);
		}
		/**
		 * @param bulkType
		 * @param bulkFile
		 * @param ftfile
		 * @param product
		 * @param bankAbbvname
		 * @param linenum
		 * @param line
		 * @param debtAcctMap
		 * @throws Exception
		 */
		@SuppressWarnings("unchecked")
		protected void mapToBulkAdditionalFields(final String bulkType,final BulkFile bulkFile,final FundTransferFile ftfile,final TransactionProductFile product,final String bankAbbvname, final String linenum,List<String> line,final Map<String,Account> debtAcctMap)
			throws Exception {



			Bulk bulk = bulkFile.getBulk();
			// The debit account is the one the mapping loop wrote into the shared bulk for this
			// row.
			String debitacctno = bulk.getApplicant_act_no().getValue();
			String purposetransfer = BLANK;
			// Purpose of transfer comes from the fixed eighth cell (index 7), not from the
			// configured remittance column; a shorter row leaves it blank.
			if (line != null && line.size() > 7 && StringUtils.isNotEmpty(line.get(7))) {
				purposetransfer = line.get(7).trim();
			}
			bulkFile.getMain_bank_abbv_name().setValue(bankAbbvname);
			if(StringUtils.isNotEmpty(debitacctno)){
				debitacctno = bulk.getApplicant_act_no().getValue().trim();
			}
			// The pseudo types from identifyTransferType become row errors; processing continues,
			// and none of the sub-product branches below match them.
			if (INVALIDBENEFICIARYBANKCODE.equals(bulkType)) {
				ErrorHandler.createError(bulkFile,"BK075",Integer.parseInt(linenum), "V");
			} else if (INVALIDBENEFICIARYBANKBRANCHCODE.equals(bulkType)) {
				ErrorHandler.createError(bulkFile, "BK076",Integer.parseInt(linenum), "V");
			} else if (INVALIDBENEFICIARYNO.equals(bulkType)) {
				ErrorHandler.createError(bulkFile, "BK043",Integer.parseInt(linenum), "V");
			}

			// Returns null when the account cannot be loaded; a number already in debtAcctMap is
			// answered without a database call.
			Account acct = retrieveDebitAccount(debitacctno,product.getCompany_id().getValue(),debtAcctMap);
			String accountErrorCode = V00013;
			if("UCDOM".equals(bulkType)){
				accountErrorCode = "V00014";
			}
			if(null == acct){
				ErrorHandler.createError(bulkFile, accountErrorCode, Integer.parseInt(linenum), "V");
			}

			// The issuing bank is fetched on every row; its base currency is used only for UPDOM.
			GTPCompany issuingBank = GTPSecurity.getCompany(bankAbbvname, Arrays.asList("01", "02"));
			String bankBaseCurrency = issuingBank.getBase_cur_code();

			// Account details are copied only when the account's bank abbreviation equals the
			// upload's bank, ignoring case; a mismatch reports the same error code as a missing
			// account.
			if(null != acct && null != acct.getAcct_name().getValue()){
				if(bankAbbvname.equalsIgnoreCase(acct.getBank_abbv_name().getStringValue())){
					bulk.getApplicant_act_name().setValue(acct.getAcct_name().getValue());
					bulk.getApplicant_act_cur_code().setValue(acct.getCur_code().getValue());
					bulk.getApplicant_reference().setValue(acct.getBo_cust_number().getValue());
					// Only UPDOM takes the bank's base currency; every other type, including ULDOM
					// and ULDOX, takes the debit account's currency, replacing any currency mapped
					// from the file.
					if("UPDOM".equals(bulkType)){
						bulk.getBk_cur_code().setValue(bankBaseCurrency);
					}else{
						bulk.getBk_cur_code().setValue(acct.getCur_code().getValue());
					}
				}
				else{
					ErrorHandler.createError(bulkFile, accountErrorCode, Integer.parseInt(linenum), "V");
				}
			}
			// The applicant abbreviation is always the uploading company's name, whatever the file
			// says.
			bulk.getApplicant_abbv_name().setValue(product.getCompany_name().getValue());
			// Each family of three type codes sets the same child sub-product on the bulk and the
			// FT plus an FT type code; e.g. ULTPX gives TPT with FT type 02.
			if("UPINT".equals(bulkType) || "ULINT".equals(bulkType) || "ULINX".equals(bulkType)){
				bulk.getChild_sub_product_code().setValue("INT");
				ftfile.getFundTransfer().getSub_product_code().setValue( "INT");
				ftfile.getFundTransfer().getFt_type().setValue("02");
			}
			else if("UPTPT".equals(bulkType) || "ULTPT".equals(bulkType) || "ULTPX".equals(bulkType)){
				bulk.getChild_sub_product_code().setValue("TPT");
				ftfile.getFundTransfer().getSub_product_code().setValue( "TPT");
				ftfile.getFundTransfer().getFt_type().setValue("02");
			}
			else if("UPMT3".equals(bulkType) || "ULM3M".equals(bulkType) || "ULM3X".equals(bulkType)){
				bulk.getChild_sub_product_code().setValue("MT103");
				ftfile.getFundTransfer().getSub_product_code().setValue("MT103");
				ftfile.getFundTransfer().getFt_type().setValue("09");
				// Loads a company-specific code list and picks the long description whose code_val
				// equals the purpose-of-transfer text; the first match ends the search, and a
				// blank purpose never matches.
				ListElementSet tmpSet = CodeData.retrieveCodeData(null, "00001",
						new StringBuilder().append(product.getCompany_id().getStringValue()).toString(), "*", "*",
						"C007", DefaultResourceProvider.LANGUAGE,
						new ListComparator(CODE_VAL_STRING, LONG_DESC_STRING, true));
				String codeDescription = null;
				Iterator itr = tmpSet.elements();
				while (itr.hasNext()) {
					ListElement element = (ListElement) itr.next();
					if (StringUtils.isNotBlank(purposetransfer) && purposetransfer.equals(element.getData(CODE_VAL_STRING, ""))) {
						codeDescription = (String) element.getData(LONG_DESC_STRING, "");
						break;
					}
				}
				// With FT_FR_DISPLAY on, a missing description is reported as BK111; with it off,
				// the description is written even when it is null. The remittance_description
				// field exists because initializeFTFile added it for these three types.
				if (DefaultResourceProvider.FT_FR_DISPLAY) {
					if (StringUtils.isBlank(codeDescription)) {
						LOG.error(new StringBuilder()
								.append("Cannot find the remittance_description for the remittance_code:")
								.append(purposetransfer).toString());
						ErrorHandler.createError(bulkFile, "BK111", "V");
					} else {
						ftfile.getFundTransfer().getObjectData().getField(REMITTANCE_DESCRIPTION_STRING)
								.setValue(codeDescription, DefaultResourceProvider.LANGUAGE);
					}
				} else {
					ftfile.getFundTransfer().getObjectData().getField(REMITTANCE_DESCRIPTION_STRING)
							.setValue(codeDescription, DefaultResourceProvider.LANGUAGE);
				}
			}
			else if("UPDOM".equals(bulkType) || "ULDOM".equals(bulkType) || "ULDOX".equals(bulkType)){
				bulk.getChild_sub_product_code().setValue("DOM");
				ftfile.getFundTransfer().getSub_product_code().setValue( "DOM");
				ftfile.getFundTransfer().getFt_type().setValue("01");
			}
			else if("UCDOM".equals(bulkType)){
				// UCDOM sets the bulk's own sub-product to UCDOM while its children are DOM
				// transfers.
				bulk.getSub_product_code().setValue("UCDOM");
				bulk.getChild_sub_product_code().setValue("DOM");
				ftfile.getFundTransfer().getSub_product_code().setValue("DOM");
				ftfile.getFundTransfer().getFt_type().setValue("01");
			}
			// Set for every row, including rows whose type is one of the pseudo error types.
			ftfile.getFundTransfer().getProd_stat_code().setValue("02");
		}

	/**
	 * method to initialise Fund Transfer file
	 * @param bulktype
	 * @param linenum
	 * @return ftfile
	 * @throws GTPException
	 */
	@SuppressWarnings("unchecked")
	protected FundTransferFile initializeFTFile(final String bulktype,final String linenum) throws GTPException {
		// One FT product file per row; the setup below must be in place before mapToBulk applies
		// configured property paths to it.
		FundTransferFile ftfile = (FundTransferFile) ProductFactory.newTransactionProductFile("FT");

		// One empty counterparty is added so the listOfCounterparties[0] paths from the
		// configuration resolve.
		ftfile.getListOfCounterparties().add(new Counterparty());
		// The amount starts at zero, so an empty amount cell still leaves a defined value.
		ftfile.getFundTransfer().getTnx_amt().setValue(new BigDecimal(0));

		// MT103-type rows get the extra object-data fields that the fieldsCollector(...) property
		// paths name, so mapping can reach them and later steps such as the remittance description
		// can be written.
		if(bulktype.equals("UPMT3") || bulktype.equals("ULM3M") || "ULM3X".equals(bulktype) ){//add additional fields
			 ObjectData objDataFt = ftfile.getFundTransfer().getObjectData();
			 objDataFt.addField("charge_option",new StringField(3));
			 objDataFt.addField("remittance_code",new StringField(35));
			 objDataFt.addField(REMITTANCE_DESCRIPTION_STRING,new StringField(35));
			 objDataFt.addField("intermediary_bank_swift_bic_code",new StringField(11));
			 objDataFt.addField("payment_details_to_beneficiary",new StringField(143));
			 objDataFt.addField("instruction_to_bank",new StringField(70));
			 objDataFt.addField("intermediary_bank_name",new StringField(35));
			 objDataFt.addField("intermediary_bank_address_line_1",new StringField(35));
			 objDataFt.addField("intermediary_bank_address_line_2",new StringField(35));
			 objDataFt.addField("intermediary_bank_dom",new StringField(35));
			 objDataFt.addField("intermediary_bank_country",new StringField(2));
			 objDataFt.addField("notify_beneficiary",new StringField(1));
			 objDataFt.addField("notify_beneficiary_email",new StringField(254));
			 objDataFt.addField("notify_beneficiary_choice",new StringField(35));
			 objDataFt.addField("branch_address_flag", new StringField(1));
			 objDataFt.addField("beneficiary_bank_branch_address_line_1",new StringField(35));
			 objDataFt.addField("beneficiary_bank_branch_address_line_2",new StringField(35));
			 objDataFt.addField("beneficiary_bank_branch_dom",new StringField(35));
			 objDataFt.addField("beneficiary_bank_clearing_code",new StringField(34));
			 objDataFt.addField("beneficiary_bank_clearing_code_desc",new StringField(2));
			 objDataFt.addField("intermediary_bank_clearing_code",new StringField(34));
			 objDataFt.addField("intermediary_bank_clearing_code_desc",new StringField(2));
        }
		// DOM and TPT types get only the notify-beneficiary fields; the INT types get none of the
		// extra fields.
		if("UPDOM".equals(bulktype) || "ULDOM".equals(bulktype) || "ULDOX".equals(bulktype) || "UPTPT".equals(bulktype) ||"ULTPT".equals(bulktype) || "ULTPX".equals(bulktype)){//add additional fields
			 ObjectData objDataFt = ftfile.getFundTransfer().getObjectData();
			 objDataFt.addField("notify_beneficiary",new StringField(1));
			 objDataFt.addField("notify_beneficiary_email",new StringField(254));
			 objDataFt.addField("notify_beneficiary_choice",new StringField(35));
		}

		// UCDOM rows get a bk_reference field in their object data.
		if("UCDOM".equals(bulktype)){
			 ObjectData objDataFt = ftfile.getFundTransfer().getObjectData();
			 objDataFt.addField("bk_reference", new StringField(12));
		}

		// Every FT carries its source line number as a transaction-only field.
		StringField linenumfield = (StringField) BulkFieldFactory.newAdditionalField("string");
		linenumfield.setValue(linenum);
		linenumfield.setName("line_number");
        ftfile.getFundTransfer().getObjectData().addField("line_number",linenumfield);
        ftfile.getFundTransfer().getObjectData().getField("line_number").setTransactionOnly(true);
		return ftfile;
	}
	/**
	 * method to fetch Debit Account from database
	 * @param act_no
	 * @param companyid
	 * @param debtAcct
	 * @return debitAccount
	 */
	private Account retrieveDebitAccount(final String act_no, final Integer companyid,final Map<String, Account> debtAcct){
		Account debitAccount = new Account();
		// The map belongs to one upload, whose company id is fixed, so keying by account number
		// alone finds the right entry.
		if(!debtAcct.isEmpty())
		{
			if(debtAcct.keySet().contains(act_no))
			{
				return debtAcct.get(act_no);
			}
		}
		try{
			// Only successful lookups are cached; an account number that fails is looked up again
			// on each row that uses it.
			String accountId = Account.retrieveAccountIdFromNo(act_no, companyid, "01");
			debitAccount.retrieve(accountId);
			debtAcct.put(act_no, debitAccount);
		}
		catch(Exception e){
			LOG.error("Exception when try to load the debit account.");
			// Any exception becomes null, which mapToBulkAdditionalFields reports as an account
			// error for the row.
			return null;
		}

		return debitAccount;
	}


	/**
	 * method to identify Transfer Type
	 * @param line
	 * @param productFile
	 * @param bankAbbvname
	 * @return txntype
	 * @throws Exception
	 */
	protected String identifyTransferType(final List<String> line, final TransactionProductFile productFile,final String bankAbbvname) throws Exception {
		// These start as null so the checks below can tell a column never read apart from a cell
		// that was read.
		String bankCode = null;
		String branchCode = null;
		String bicCode = null;

		String companyid = productFile.getCompany_id().getStringValue();
		String counterPartyAccount = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_ACT_NO));

		// The BIC is read only when a BIC column is configured for the bank.
		if (BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_BIC) != null)
		{
			bicCode = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_BIC));
		}

		// Bank and branch codes are read only when the BIC is blank; with a BIC present they stay
		// null.
		if(StringUtils.isBlank(bicCode) ){
			if (line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_BANK_CODE)) != null)
			{
				bankCode = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_BANK_CODE));
			}
			if (line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_BRCH_CODE)) != null)
			{
				branchCode = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_BRCH_CODE));
			}
		}

		// The product must be a SecureEmailFile, otherwise this cast throws ClassCastException.
		SecureEmailFile file = (SecureEmailFile) productFile;

		// Payroll flags come from product_group PAYRL with payroll_type EMPL or EXEC; at most one
		// can be true, and they swap the default UP code for its two alternative codes, e.g. UPDOM
		// becomes ULDOM or ULDOX.
		boolean ispayrollempl = false;
		boolean ispayrollexec = false;

		// Condition for payroll employee
		if (null != file.getSecureEmail().getObjectData().getField("product_group") && null != file.getSecureEmail().getObjectData().getField("payroll_type")
				&& file.getSecureEmail().getObjectData().getField("product_group").getStringValue().equals("PAYRL")
				&& file.getSecureEmail().getObjectData().getField("payroll_type").getStringValue().equals("EMPL")) {
			ispayrollempl = true;
		}

		// Condition for payroll executive
		if (null != file.getSecureEmail().getObjectData().getField("product_group") && null != file.getSecureEmail().getObjectData().getField("payroll_type")
				&& file.getSecureEmail().getObjectData().getField("product_group").getStringValue().equals("PAYRL")
				&& file.getSecureEmail().getObjectData().getField("payroll_type").getStringValue().equals("EXEC")) {
			ispayrollexec = true;
		}

		// A blank beneficiary account ends classification at once.
		if (StringUtils.isBlank(counterPartyAccount)) {
			return INVALIDBENEFICIARYNO;
		}
		String txntype = null;
		 // First case: BIC, bank and branch all unread or null. A BIC cell of spaces is blank but
		 // not null, so it falls through to the final MT103 branch instead.
		 if (bicCode == null && bankCode == null && branchCode == null) {
			// The beneficiary account is first tried as one of the company's own accounts, which
			// gives an internal transfer type.
			AccountSet acSet = new AccountSet();
			acSet.retrieveAccountFromAccountNo(null, companyid, counterPartyAccount);
			boolean isAccBeblongstoComapny = false;
			if (acSet.getAccount().getAccount_id() != null && StringUtils.isNotEmpty(acSet.getAccount().getAccount_id().toString())) {
				isAccBeblongstoComapny = GTPSecurityCheck.doesAccountBelongsToCompany(acSet.getAccount().getAccount_id().getValue(),
						Integer.valueOf(companyid));

			}
			if (isAccBeblongstoComapny) {
				LOG.info("bulk upload type is INT");
				txntype = "UPINT";
				if (ispayrollempl)
					txntype = "ULINT";
				if (ispayrollexec)
					txntype = "ULINX";
			} else {
				// Otherwise a registered TPT beneficiary with that account number is looked up.
				StaticAccount staticAccount = retrieveCounterPartyByAccountNo(counterPartyAccount, companyid, "TPT", null);
				if(staticAccount != null){
					LOG.info("bulk upload type is TPT");
					txntype = "UPTPT";
					if (ispayrollempl)
						txntype = "ULTPT";
					if (ispayrollexec)
						txntype = "ULTPX";
				}
				else{
					LOG.error("Can not find the bulk upload type by the beneficiary account number:" + counterPartyAccount);
					// With NON_PAB_ALLOWED set, an unknown beneficiary is still treated as TPT.
					if (DefaultResourceProvider.NON_PAB_ALLOWED)
					{
						LOG.info("bulk upload type is TPT");
						txntype = "UPTPT";
						if (ispayrollempl)
							txntype = "ULTPT";
						if (ispayrollexec)
							txntype = "ULTPX";
					}
					else
					{
						LOG.error("Can not find the bulk upload type by the beneficiary account number:" + counterPartyAccount);
						// Without it, INVALIDBICCODE is returned only when bicCode is null;
						// otherwise txntype stays null.
						if (null == bicCode) {
							txntype = INVALIDBICCODE;
						}
					}
				}
			}
		}
		else if (!StringUtils.isBlank(bankCode) && !StringUtils.isBlank(branchCode)
				&& !"COLLE".equals(file.getSecureEmail().getObjectData().getField("product_group").getValue())) {
			// Second case: both bank and branch codes are non-blank and the product group is not
			// COLLE, so the row is checked against a registered DOM beneficiary.
			StaticAccount staticAccount = retrieveCounterPartyByAccountNo(counterPartyAccount, companyid, "DOM", null);
			if(staticAccount != null){
				// Codes are compared as exact strings, so a registered 001 against a file value of
				// 1 returns INVALIDBENEFICIARYBANKCODE immediately.
				if (!staticAccount.getBank_code().getStringValue().equals(bankCode)) {
					LOG.error("Bank Code is different for this beneficiary account number:" + counterPartyAccount);
					txntype = INVALIDBENEFICIARYBANKCODE;
					return txntype;
				}
				if (!staticAccount.getBrch_code().getStringValue().equals(branchCode)) {
					LOG.error("Branch Code is different for this beneficiary account number:" + counterPartyAccount);
					txntype = INVALIDBENEFICIARYBANKBRANCHCODE;
					return txntype;
				}

				LOG.info("bulk upload type is DOM.");
				txntype = "UPDOM";
				if (ispayrollempl)
					txntype = "ULDOM";
				if (ispayrollexec)
					txntype = "ULDOX";
			}
			else{
				LOG.error("Can not find the bulk upload type by the beneficiary account number:" + counterPartyAccount);
				// An unregistered DOM beneficiary is accepted only when NON_PAB_ALLOWED is set;
				// otherwise the row is marked as an invalid beneficiary number.
				if (DefaultResourceProvider.NON_PAB_ALLOWED)
				{
					LOG.info("bulk upload type is DOM.");
					txntype = "UPDOM";
					if (ispayrollempl)
						txntype = "ULDOM";
					if (ispayrollexec)
						txntype = "ULDOX";
				}
				else
				{
					LOG.error("Can not find the bulk upload type by the beneficiary account number:" + counterPartyAccount);
					txntype = INVALIDBENEFICIARYNO;
				}
			}

		} else if("COLLE".equals(file.getSecureEmail().getObjectData().getField("product_group").getValue()))
		{
			// COLLE product groups give UCDOM whenever the first two cases did not apply.
			txntype = "UCDOM";
		}
		else {
			// Remaining case: a BIC is present, or only one of bank and branch is given; e.g. a
			// bank code with a blank branch reaches here with a null bicCode for the MT103 lookup.
			StaticAccount staticAccount = retrieveCounterPartyByAccountNo(counterPartyAccount, companyid, "MT103", bicCode);
			if(staticAccount != null){
				LOG.info("bulk upload type is MT103");
				txntype = "UPMT3";
				if (ispayrollempl)
					txntype = "ULM3M";
				if (ispayrollexec)
					txntype = "ULM3X";
			}
			else{
				LOG.error("Can not find the bulk upload type by the beneficiary account number:" + counterPartyAccount);
				if (DefaultResourceProvider.NON_PAB_ALLOWED)
				{
					LOG.info("bulk upload type is MT103");
					txntype = "UPMT3";
					if (ispayrollempl)
						txntype = "ULM3M";
					if (ispayrollexec)
						txntype = "ULM3X";
				}
				else
				{
					LOG.error("Can not find the bulk upload type by the beneficiary account number:" + counterPartyAccount);
					txntype = INVALIDBICCODE;
				}
			}
		}

		return txntype;
	}
	/**
	 * Method to fetch Counter Party By  AccountNo
	 * @param accountNo
	 * @param companyid
	 * @param productType
	 * @param bicCode
	 * @return staticAccount
	 */
	protected StaticAccount retrieveCounterPartyByAccountNo(final String accountNo, final String companyid, final String productType, final String bicCode) {
		// Lookup criteria are company, account number and product type, with the BIC added under
		// bank_iso_code only for MT103.
		BulkReferencesSet refSet = new BulkReferencesSet();
		refSet.add(new BulkReference("company_id", companyid));
		refSet.add(new BulkReference("account_no", accountNo));
		refSet.add(new BulkReference("product_type", productType));
		if(productType.equals("MT103")){
			refSet.add(new BulkReference("bank_iso_code", bicCode));
		}
		StaticAccount staticAccount = new StaticAccount();
		try{
		     // Only the first matching record is considered.
		     List<BulkObject> accounts = staticAccount.permissiveRetrieveFromBulk(refSet);
			 if (accounts != null && accounts.size() > 0) {
				 staticAccount = (StaticAccount) accounts.get(0);
				 // With NON_PAB_ALLOWED any match is returned; otherwise pre_approved must be a
				 // non-empty value other than N, so a null or empty flag counts as not approved.
				 if (DefaultResourceProvider.NON_PAB_ALLOWED)
				 {
					 return staticAccount;
				 }
				 else
				 {
					 if (staticAccount.getPre_approved() == null || StringUtils.isEmpty(staticAccount.getPre_approved().getStringValue()) || staticAccount.getPre_approved().getStringValue().equals("N"))
					 {
						 LOG.error("Flexi Upload is only available for Pre Approved Beneficiary. "+ staticAccount.getAccount_no().getValue() + " is a non Pre Approved Beneficiary.");
						 return null;
					 }
				 }
			 }
			 else {
				return null;
			 }
		}
		catch(GTPException e){
			// Only GTPException is caught here; every caller treats null as beneficiary not found.
			LOG.error("failed to get the static Account, exception is: " + e.getMessage());
			GTPException.log("Exception in the BulkUploadCSVFlexiMode when try to query the static Account", e);
			return null;
		}


		return staticAccount;
	}



	/**
	 * Method to validate the flexi input
	 * @param bankAbbvname
	 * @param line
	 * @param linenumber
	 * @param bulktype
	 * @param product
	 * @return errorcodes
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	protected Map<Integer,String> validateFlexiInput(final String bankAbbvname,List<String> line, final int linenumber,final String bulktype,TransactionProductFile product) throws Exception{

		// Keys are 1-based column numbers, or 0 for a row-shape error; a later put on the same
		// column replaces the earlier code, so each column keeps one error.
		Map<Integer,String> errorcodes = new HashMap<Integer,String>();
		// Rows with fewer than 6 cells get only F0002; none of the field checks below run for
		// them.
		if(line==null || line.size() < 6){
			LOG.error("Bulk upload file is not correct with less than 5 columns. line:"+String.valueOf(linenumber));
			errorcodes.put(0, "F0002");
		}
		else if(errorcodes.isEmpty() && "UCDOM".equals(bulktype)){
			// UCDOM rows with at least 6 cells must have a beneficiary name, and they skip the
			// 9-cell minimum of the next branch.
			String counterPartyName = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_NAME));
			if(StringUtils.isEmpty(counterPartyName))
			{
				errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_NAME)+1, "BK074");
			}
		}else if(errorcodes.isEmpty() && (bulktype.equals("UPMT3") || bulktype.equals("ULM3M") || bulktype.equals("ULM3X") || bulktype.equals("ULDOX") || bulktype.equals("ULDOM") || bulktype.equals("UPDOM")) && line.size() < 9){
			LOG.error("Bulk upload file is not correct with less than 8 columns. line:"+String.valueOf(linenumber));
			errorcodes.put(0, "F0002");
		}

		// Field checks run only when the map is still empty, so a missing UCDOM beneficiary name
		// also suppresses every check below.
		if(errorcodes.size()==0){

			String debitaccountnumber = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_BK_APPL_ACT_NO));
			if(StringUtils.isBlank(debitaccountnumber)){
				errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_BK_APPL_ACT_NO)+1, "BK011");
			}
			// The debit account may have at most 34 characters.
			if(!StringUtils.isBlank(debitaccountnumber) && debitaccountnumber.length() > 34){
				errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_BK_APPL_ACT_NO)+1, "BK012");
			}
			String ccy = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_BK_CUR_CODE));
			if(StringUtils.isBlank(ccy)){
				errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_BK_CUR_CODE)+1, "BK021");
			}
			else if(ccy.length() != 3){
				errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_BK_CUR_CODE)+1, "BK022");
			}


			String valuedate = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT,BULK_UPLOAD_BK_VAL_DATE));
			if(StringUtils.isBlank(valuedate)){
				errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_BK_VAL_DATE)+1, "BK031");
			}
			else if(!checkDateFormat(valuedate)){
				errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_BK_VAL_DATE)+1, "BK034");
			}


			String beneficiaryno = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_ACT_NO));
			if(StringUtils.isBlank(beneficiaryno)){
				errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_ACT_NO)+1, "BK041");
			}
		    else if(beneficiaryno.length()> 34){
				errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_ACT_NO)+1, "BK042");
			}
			String tnxamount = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FT_TNX_AMT));
			if(StringUtils.isBlank(tnxamount)){
				errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FT_TNX_AMT)+1, "BK051");
			} else {
				// Only the part before the first dot is measured, e.g. 12345678901234.50 has a
				// 14-character integer part and gives BK118; decimals are not limited here.
				String tnxamountStr = tnxamount.split("\\.")[0];
				if (tnxamountStr.length() > 13){
					errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FT_TNX_AMT)+1, "BK118");
				}
			}
			if(line.size() > 5){
				String custrefid = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_BK_CUST_REF_ID));
			    // A null reference passes; more than 16 characters gives BK061.
			    if(custrefid != null && custrefid.length() > 16 ){						//custRefId length
					errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_BK_CUST_REF_ID)+1, "BK061");
				}
			}

			// With non-PAB transfers allowed, an unregistered beneficiary needs permission for the
			// debit account from Utils.isTransferToNONPABAllowed, and then type-specific mandatory
			// columns.
			if (DefaultResourceProvider.NON_PAB_ALLOWED)
			{
				String companyId = product.getCompany_id().getStringValue();
				if("UPTPT".equals(bulktype) || "ULTPT".equals(bulktype) || "ULTPX".equals(bulktype)){
					StaticAccount staticAccount = retrieveCounterPartyByAccountNo(beneficiaryno, companyId, "TPT", null);

					if(staticAccount == null)
					{
						// The product is cast to SecureEmailFile for the permission check.
						if (!Utils.isTransferToNONPABAllowed((SecureEmailFile)product, debitaccountnumber))
						{
							errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_ACT_NO)+1, "BK115");
						}
						else
						{
							int errorValue;
							// Each missing mandatory column is recorded at its own column number,
							// so one row can report several.
							errorValue = validateBeneficiaryMandatoryFields(line,bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_NAME);
							if(errorValue != -1)
							{
								errorcodes.put(errorValue, "BK044");
							}
							errorValue = validateBeneficiaryMandatoryFields(line,bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_CURRENCY);
							if(errorValue != -1)
							{
								errorcodes.put(errorValue, "BK045");
							}
						}
					}
				}else if("UPDOM".equals(bulktype) || "ULDOM".equals(bulktype) || "ULDOX".equals(bulktype)){
					StaticAccount staticAccount = retrieveCounterPartyByAccountNo(beneficiaryno, companyId, "DOM", null);
					if(staticAccount == null){
						if (!Utils.isTransferToNONPABAllowed((SecureEmailFile)product, debitaccountnumber))
						{
							errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_ACT_NO)+1, "BK115");
						}
						else
						{
							int errorValue;
							errorValue = validateBeneficiaryMandatoryFields(line,bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_NAME);
							if(errorValue != -1)
							{
								errorcodes.put(errorValue, "BK044");
							}
							errorValue = validateBeneficiaryMandatoryFields(line,bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_CURRENCY);
							if(errorValue != -1)
							{
								errorcodes.put(errorValue, "BK045");
							}
							errorValue = validateBeneficiaryMandatoryFields(line,bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_BANK_CODE);
							if(errorValue != -1)
							{
								errorcodes.put(errorValue, "BK046");
							}
							errorValue = validateBeneficiaryMandatoryFields(line,bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_BRCH_CODE);
							if(errorValue != -1)
							{
								errorcodes.put(errorValue, "BK047");
							}
							errorValue = validateBeneficiaryMandatoryFields(line,bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_BRCH_NAME);
							if(errorValue != -1)
							{
								errorcodes.put(errorValue, "BK048");
							}
							errorValue = validateBeneficiaryMandatoryFields(line,bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_BANK_NAME);
							if(errorValue != -1)
							{
								errorcodes.put(errorValue, "BK049");
							}
						}
					}
				}else if("UPMT3".equals(bulktype) || "ULM3M".equals(bulktype) || "ULM3X".equals(bulktype)){
					// For MT103 types the BIC, clearing code and its description are read first;
					// the registered lookup also matches on the BIC.
					String bicCode = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_BIC));
					String clearingCode = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_BENE_BANK_CLEAR_CODE));
					String clearingCodeDesc =line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_BENE_BANK_CLEAR_CODE_DESC));
					StaticAccount staticAccount = retrieveCounterPartyByAccountNo(beneficiaryno, companyId, "MT103", bicCode);
					String countryCode=null;
					if(staticAccount == null){
						if (!Utils.isTransferToNONPABAllowed((SecureEmailFile)product, debitaccountnumber))
						{
							errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_ACT_NO)+1, "BK115");
						}
						else
						{
							int errorValue;
							errorValue = validateBeneficiaryMandatoryFields(line,bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_NAME);
							if(errorValue != -1)
							{
								errorcodes.put(errorValue, "BK044");
							}
							errorValue = validateBeneficiaryMandatoryFields(line,bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_CURRENCY);
							if(errorValue != -1)
							{
								errorcodes.put(errorValue, "BK045");
							}
							errorValue = validateBeneficiaryMandatoryFields(line,bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_BIC);
							if(errorValue != -1)
							{
								errorcodes.put(errorValue, "BK050");
							}
							else{
								// The country comes from the BIC for an unregistered beneficiary,
								// or from the registered record; it stays null when the BIC is
								// missing or permission was refused.
								countryCode=Utils.getCountryCodeByBIC(bicCode);
							}
							errorValue = validateBeneficiaryMandatoryFields(line,bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_ADDRESS);
							if(errorValue != -1)
							{
								errorcodes.put(errorValue, "BK056");
							}
						}
					}
					else{
						countryCode=staticAccount.getCountry().getValue();
					}
					// The clearing-code check runs for every MT103-type row reaching this block,
					// even with a null country.
					if (!Utils.clearingCodeValidation(clearingCode, clearingCodeDesc,beneficiaryno, "00001", ccy, countryCode))
					{
						errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_BENE_BANK_CLEAR_CODE)+1, "BK119");
					}
					// The IBAN check runs only when a country is known.
					if (StringUtils.isNotEmpty(countryCode)) {
						try {	
						if (!Utils.isIBAN(beneficiaryno,"00001",countryCode,ccy)) {
							errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname, FORMAT,BULK_UPLOAD_FTFILE_CPTY_ACT_NO) + 1,"BK077");
							}
						}catch (GTPException e) {
							LOG.error("Error while validating Iban Account number",e);
							// A failure while validating the IBAN is reported as BK079 against the
							// bank-country column, not the account column.
							errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname, FORMAT,BULK_UPLOAD_FTFILE_CPTY_BANK_COUNTRY) + 1,"BK079");
						}
					}

				}
			}

			if(bulktype.equals("UPMT3") || bulktype.equals("ULM3M") || bulktype.equals("ULM3X")){
				// MT103 free-text fields, when present, must match the configured SWIFT regex.
				String instructionToBank = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_INSTRUCTION_TO_BANK));
				if(!StringUtils.isBlank(instructionToBank))
				{
					if (!Utils.performRegexValidation(instructionToBank, DefaultResourceProvider.SWIFT_VALIDATION_REGEX))
					{
						errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_INSTRUCTION_TO_BANK)+1, "BK094");
					}
				}
				String paymentDetailsToBeneficiary = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_PAYMENT_DETAIL_BENEFICIARY));
				if(!StringUtils.isBlank(paymentDetailsToBeneficiary))
				{
					if (!Utils.performRegexValidation(paymentDetailsToBeneficiary, DefaultResourceProvider.SWIFT_VALIDATION_REGEX))
					{
						errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_PAYMENT_DETAIL_BENEFICIARY)+1, "BK093");
					}
				}
				// split the payment details into lines of 35 characters
				if (StringUtils.length(paymentDetailsToBeneficiary) > 105) {
					paymentDetailsToBeneficiary = paymentDetailsToBeneficiary.substring(0, 35) + "\n" + paymentDetailsToBeneficiary.substring(35, 70) + "\n" + paymentDetailsToBeneficiary.substring(70, 105) + "\n" + paymentDetailsToBeneficiary.substring(105,paymentDetailsToBeneficiary.length());
				} else if (StringUtils.length(paymentDetailsToBeneficiary) > 70) {
						paymentDetailsToBeneficiary = paymentDetailsToBeneficiary.substring(0, 35) + "\n" + paymentDetailsToBeneficiary.substring(35, 70) + "\n" + paymentDetailsToBeneficiary.substring(70, paymentDetailsToBeneficiary.length());
				} else if (StringUtils.length(paymentDetailsToBeneficiary) > 35) {
						paymentDetailsToBeneficiary = paymentDetailsToBeneficiary.substring(0, 35) + "\n" + paymentDetailsToBeneficiary.substring(35, paymentDetailsToBeneficiary.length());
				}
				// The split value is written back into line, the caller's list, so mapToBulk later
				// maps the split text into the payment-details field.
				line.set(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_PAYMENT_DETAIL_BENEFICIARY),paymentDetailsToBeneficiary);

				if (DefaultResourceProvider.NON_PAB_ALLOWED)
				{
					// Beneficiary and branch address lines are checked against the SWIFT regex
					// only when non-PAB transfers are allowed.
					String beneAddr1 = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_ADDRESS));
					if(!StringUtils.isBlank(beneAddr1))
					{
						if (!Utils.performRegexValidation(beneAddr1, DefaultResourceProvider.SWIFT_VALIDATION_REGEX))
						{
							errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_ADDRESS)+1, "BK095");
						}
					}
					String beneAddr2 = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_ADDRESS_2));
					String beneDom = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_DOM));

					if(!StringUtils.isBlank(beneAddr2))
					{
						if (!Utils.performRegexValidation(beneAddr2, DefaultResourceProvider.SWIFT_VALIDATION_REGEX))
						{
							errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_ADDRESS_2)+1, "BK096");
						}
					}
					if(!StringUtils.isBlank(beneDom))
					{
						if (!Utils.performRegexValidation(beneDom, DefaultResourceProvider.SWIFT_VALIDATION_REGEX))
						{
							errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_DOM)+1, "BK097");
						}
					}
					String beneBranchAddress1 = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_BENE_BRANCH_ADDRESS_1));
					if(!StringUtils.isBlank(beneBranchAddress1))
					{
						if (!Utils.performRegexValidation(beneBranchAddress1, DefaultResourceProvider.SWIFT_VALIDATION_REGEX))
						{
							errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_BENE_BRANCH_ADDRESS_1)+1, "BK098");
						}
					}
					String beneBranchAddress2 = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_BENE_BRANCH_ADDRESS_2));
					if(!StringUtils.isBlank(beneBranchAddress2))
					{
						if (!Utils.performRegexValidation(beneBranchAddress2, DefaultResourceProvider.SWIFT_VALIDATION_REGEX))
						{
							errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_BENE_BRANCH_ADDRESS_2)+1, "BK099");
						}
					}
					String beneBranchDom = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_BENE_BRANCH_DOM));
					if(!StringUtils.isBlank(beneBranchDom))
					{
						if (!Utils.performRegexValidation(beneBranchDom, DefaultResourceProvider.SWIFT_VALIDATION_REGEX))
						{
							errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_BENE_BRANCH_DOM)+1, "BK100");
						}
					}
				}

			}
			if (DefaultResourceProvider.NON_PAB_ALLOWED)
			{
				// beneficiary name validation for non registered beneficiaries
				String beneAccountNumber = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_ACT_NO));
				// getChildProduct maps UCDOM and the pseudo error types to INT for this lookup.
				String childProduct = getChildProduct(bulktype);
				StaticAccount staticAccount = retrieveCounterPartyByAccountNo(beneAccountNumber, product.getCompany_id().getStringValue(), childProduct, null);
				if(staticAccount == null)
				{
					String beneName = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_NAME));
					boolean productExcluded = false;
					if (!StringUtils.isEmpty(DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS))
					{
						// The exclusion list is matched with String.contains, a substring test:
						// e.g. a configured text of MT103,DOM excludes DOM rows.
						productExcluded = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS.contains(getChildProduct(bulktype));
					}
					if (!productExcluded)
					{
						boolean isValid = Utils.performRegexValidation(beneName, DefaultResourceProvider.BENEFICIARY_VALIDATION_REGEX);
						if(!isValid)
						{
							errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_NAME)+1, "BK091");
						}
					}
				}
			}
			// The account-format regex runs for every type; a BK092 here replaces an earlier BK042
			// or BK077 on the same column.
			String beneAccountNo = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_ACT_NO));
			if(!StringUtils.isBlank(beneAccountNo))
			{
				if (!Utils.performRegexValidation(beneAccountNo, DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX))
				{
					errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_ACT_NO)+1, "BK092");
				}
			}
			if(bulktype.equals("UPMT3") || bulktype.equals("ULM3M") || bulktype.equals("ULM3X")){
				 // MT103 types must give one of the three charge options in CHARGE_OPTION_TYPES.
				 String charginginstruction = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CHG_OPTION));
				 if(StringUtils.isBlank(charginginstruction)){
					errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CHG_OPTION)+1, "BK071");
				 }
				 else if(!CHARGE_OPTION_TYPES.contains(charginginstruction)){
					 errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CHG_OPTION)+1, "BK072");
				 }
			}
			if(DefaultResourceProvider.FT_FR_DISPLAY){
				if(bulktype.equals("UPMT3") || bulktype.equals("ULM3M") || bulktype.equals("ULM3X")){
					// Purpose of transfer is mandatory only when FT_FR_DISPLAY is on.
					String purposeoftransfer = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_REMIT_CODE));
					if(StringUtils.isBlank(purposeoftransfer)){
						errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_REMIT_CODE)+1, "BK081");
					}
				}
			}

			// The INVALIDBICCODE pseudo type is reported against the BIC column.
			if(bulktype.equals(INVALIDBICCODE))
				errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT, BULK_UPLOAD_FTFILE_CPTY_BIC)+1, "BK057");

			// Notify beneficiary flag validation for non INT transfers
	        String notifyBeneficiary = null;
	        // The notify flag is read only when its column is configured; a null cell passes.
	        if(null != BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_NOTIFY_FLAG)){
	        	notifyBeneficiary = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_NOTIFY_FLAG));
	        }

	        // For non-INT types the flag must be blank or Y or N in any case.
	        if(!(bulktype.equals("UPINT") || bulktype.equals("ULINT") || bulktype.equals("ULINX"))
	        		&& !StringUtils.isBlank(notifyBeneficiary) && !notifyBeneficiary.equalsIgnoreCase("Y") && !notifyBeneficiary.equalsIgnoreCase("N")){
					errorcodes.put(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,FORMAT,BULK_UPLOAD_FTFILE_CPTY_NOTIFY_FLAG)+1, "BK085");
			}
		}
		if(errorcodes.size() > 0) {
			// keySet and values of the same HashMap iterate in matching order, so the two logged
			// lists line up column by column.
			LOG.error(String.format("The csv file format is not correct at line:%s. Please check the fileds(column number):%s; the error codes:%s",
			String.valueOf(linenumber),StringUtils.join(errorcodes.keySet().toArray(), ","),StringUtils.join(errorcodes.values().toArray(), ",")));
		}

		return errorcodes;
	}

	/**
	 * Method to validate Beneficiary Mandatory Fields
	 * @param line
	 * @param bankAbbvname
	 * @param format
	 * @param key
	 * @return column number
	 * @throws Exception
	 */
	protected int validateBeneficiaryMandatoryFields(List<String> line, String bankAbbvname, String format, String key) throws Exception
	{
		// Returns the 1-based column of a blank cell, or -1 when the cell has text.
		String keyValue = line.get(BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,format, key));
		if(StringUtils.isBlank(keyValue)){
			return BulkUtils.getFlexiColumnIndexForProperty(bankAbbvname,format, key)+1;
		}
		return -1;
	}
	/**
	 * Method to get Service Format
	 * @return FORMAT
	 */
	@Override
	public String getServiceFormat() {
		return FORMAT;
	}
	/**
	 * Method to get Header Columns
	 * @return null
	 */
	@Override
	public String[] getHeaderColumns(final String fileFormat) {
		// The layout comes from per-bank configuration, so the fixed column and cell-processor
		// methods of the service return null, and the reader in processUploadedBulkFile reads
		// without cell processors.
		return null;
	}
	/**
	 * Method to get Transaction Columns
	 * @return null
	 */
	@Override
	public String[] getTransactionColumns(final String fileFormat, final String SubproductCode) {
		return null;
	}
	/**
	 * Method to get the header cell processors
	 * @return null
	 */
	@Override
	public CellProcessor[] getHeaderProcessor() {
		return null;
	}
	/**
	 * Method to get the transaction cell processors
	 * @return null
	 */
	@Override
	public CellProcessor[] getTransactionProcessor(Map<String, Object> headerMap) {
		return null;
	}
	/**
	 * Method to verify date format
	 * @param date
	 * @return
	 */
	protected boolean checkDateFormat(final String date) throws GTPException {

		 boolean isDateFormatCorrect = true;
		 try {
			 Date parsedDate = new Date();

			 SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			 // Dates after this upper limit are rejected below.
			 Date maxDate = sdf.parse("31/12/9999");
	         parsedDate = sdf.parse(date);

	         // The round trip rejects text SimpleDateFormat would accept leniently: a single-digit
	         // day or month formats back with a leading zero, and an out-of-range day rolls into
	         // the next month, so either differs from the input.
	         if (!date.equals(sdf.format(parsedDate))) {
	             isDateFormatCorrect = false;
	         }
		     // A five-digit year survives the round trip but lies after the limit, so it fails
		     // here.
		     if (sdf.parse(date).after(maxDate)) {
		    	 LOG.error("Date format error. Received Date format: " + date);
		         isDateFormatCorrect = false;
		     }
	     } catch (ParseException ex) {
	         LOG.info("Date format error. Received Date format: " + date);
	         isDateFormatCorrect = false;
	     }
		 catch (Exception ex) {
	         LOG.info("Date format error. Received Date format: " + date);
	         isDateFormatCorrect = false;
	     }
		 return isDateFormatCorrect;
	}

	/**
	 *  Gets the ChildProduct
	 * @param _bulkType
	 * @return child product code
	 */
	public static String getChildProduct(String _bulkType)
	{
		// Any other code, including UCDOM and the pseudo error types, yields INT.
		if (_bulkType.equals("UPDOM") || _bulkType.equals("ULDOM") || _bulkType.equals("ULDOX"))
		{
			return "DOM";
		}
		else if (_bulkType.equals("UPTPT") || _bulkType.equals("ULTPT") || _bulkType.equals("ULTPX"))
		{
			return "TPT";
		}
		else if (_bulkType.equals("UPMT3") || _bulkType.equals("ULM3M") || _bulkType.equals("ULM3X"))
		{
			return "MT103";
		}
		return "INT";
	}

	/**
	 * properties configured for error codes with column numbers
	 * @return erPropertyMap
	 */
	 protected Map<String,String> getErrorPropertyMap(){
		 // Maps each error code to the property path of the column it concerns, for
		 // getColumnNoByErrorCodes; a new map is built on every call. BLANK entries get a column
		 // only if the configuration has a row with an empty property path.
		 Map<String,String> erPropertyMap = new HashMap<String, String>();
			erPropertyMap.put("L0004", BULK_UPLOAD_BK_VAL_DATE);//value date/course
			erPropertyMap.put("L0013", BULK_UPLOAD_FT_TNX_AMT);//amount
			erPropertyMap.put("L0014", BULK_UPLOAD_BK_CUR_CODE);//Applicant account currency
			erPropertyMap.put("L0015", BULK_UPLOAD_BK_APPL_ACT_NO);//user is not allowed to create transaction from this account
			erPropertyMap.put("L0016", BULK_UPLOAD_BK_APPL_ACT_NO);//company does not have access to this product
			erPropertyMap.put("V0005", BULK_UPLOAD_BK_VAL_DATE);//value date/course cant be less than bank date
			erPropertyMap.put("V0006", BULK_UPLOAD_BK_VAL_DATE);//value date/course cant be grearer than the bulk date
			erPropertyMap.put("V0007", BULK_UPLOAD_BK_VAL_DATE);
			erPropertyMap.put("V0008", BULK_UPLOAD_BK_VAL_DATE);//value date/course cant be less than T+1 date
			erPropertyMap.put("V0009", BULK_UPLOAD_BK_VAL_DATE);
			erPropertyMap.put("V00013",BULK_UPLOAD_BK_APPL_ACT_NO);//Invalid Account Number
			erPropertyMap.put("V0014", BULK_UPLOAD_BK_APPL_ACT_NO);
			erPropertyMap.put("V00014", BULK_UPLOAD_BK_APPL_ACT_NO);
			erPropertyMap.put("L0006", BULK_UPLOAD_BK_APPL_ACT_NO);//please enter an account number
			erPropertyMap.put("L0007", BULK_UPLOAD_BK_APPL_ACT_NO);//user does not have access to the selected account
			erPropertyMap.put("P0001", BULK_UPLOAD_BK_APPL_ACT_NO);//product is not available for this company
			erPropertyMap.put("V0017", BULK_UPLOAD_FTFILE_CPTY_ACT_NO);//There is already a registration with this account
			erPropertyMap.put("BK043", BULK_UPLOAD_FTFILE_CPTY_ACT_NO);//Invalid Beneficiary Number
			erPropertyMap.put("BK011", BULK_UPLOAD_BK_APPL_ACT_NO);//Debit account number field is mandatory
			erPropertyMap.put("BK012", BULK_UPLOAD_BK_APPL_ACT_NO);//Debit account number is longer than 34 characters
			erPropertyMap.put("BK021", BULK_UPLOAD_BK_CUR_CODE);//Please enter a currency
			erPropertyMap.put("BK022", BULK_UPLOAD_BK_CUR_CODE);//currency is invalid
			erPropertyMap.put("BK031", BULK_UPLOAD_BK_VAL_DATE);//value date is mandatory
			erPropertyMap.put("BK032", BULK_UPLOAD_BK_VAL_DATE);
			erPropertyMap.put("BK034", BULK_UPLOAD_BK_VAL_DATE);//not a valid date format
			erPropertyMap.put("BK041", BULK_UPLOAD_FTFILE_CPTY_ACT_NO);//Beneficiary Account Number Field is Mandatory
			erPropertyMap.put("BK042", BULK_UPLOAD_FTFILE_CPTY_ACT_NO);//beneficiary account number is longer than 34 characters
			erPropertyMap.put("BK044", BULK_UPLOAD_FTFILE_CPTY_NAME);//beneficiary name is Mandatory
			erPropertyMap.put("BK045", BULK_UPLOAD_FTFILE_CPTY_CURRENCY);//beneficiary currency is Mandatory
			erPropertyMap.put("BK046", BULK_UPLOAD_FTFILE_CPTY_BANK_CODE);//beneficiary bank code is Mandatory
			erPropertyMap.put("BK047", BULK_UPLOAD_FTFILE_CPTY_BRCH_CODE);//beneficiary branch code is Mandatory
			erPropertyMap.put("BK048", BULK_UPLOAD_FTFILE_CPTY_BRCH_NAME);//beneficiary branch name is Mandatory
			erPropertyMap.put("BK049", BULK_UPLOAD_FTFILE_CPTY_BANK_NAME);//beneficiary bank name is Mandatory
			erPropertyMap.put("BK050", BULK_UPLOAD_FTFILE_CPTY_BIC);//beneficiary bic code is Mandatory
			erPropertyMap.put("BK051", BULK_UPLOAD_FT_TNX_AMT);//Transaction Amount Field is Mandatory
			erPropertyMap.put("BK053", BULK_UPLOAD_FT_TNX_AMT);//invalid transaction amount
			erPropertyMap.put("BK054", BULK_UPLOAD_FTFILE_CPTY_BIC);
			erPropertyMap.put("BK055", BULK_UPLOAD_FTFILE_CPTY_BIC);
			erPropertyMap.put("BK056", BULK_UPLOAD_FTFILE_CPTY_ADDRESS);//beneficiary address is Mandatory
			erPropertyMap.put("BK057", BULK_UPLOAD_FTFILE_CPTY_BIC);//bic code is not valid
			erPropertyMap.put("BK061", BULK_UPLOAD_BK_CUST_REF_ID);//Customer Reference allows only 16 characters
			erPropertyMap.put("BK071", BULK_UPLOAD_FTFILE_CHG_OPTION);//charge instruction filed is mandatory
			erPropertyMap.put("BK072", BULK_UPLOAD_FTFILE_CHG_OPTION);//charge instruction is invalid
			erPropertyMap.put("BK075", BLANK);//beneficiary bank code does not match the registered beneficiary
			erPropertyMap.put("BK076", BLANK);//beneficiary branch code does not match the registered beneficiary
			erPropertyMap.put("BK077", BULK_UPLOAD_FTFILE_CPTY_ACT_NO);//IBAN is not valid
			erPropertyMap.put("BK078", BLANK);
			erPropertyMap.put("BK079", BULK_UPLOAD_FTFILE_CPTY_ACT_NO);//IBAN account number could not be validated
			erPropertyMap.put("BK080", BLANK);
			erPropertyMap.put("BK081", BULK_UPLOAD_FTFILE_REMIT_CODE);//purpose of transfer is mandatory
			erPropertyMap.put("BK082", BULK_UPLOAD_FTFILE_CPTY_NOTIFY_EMAIL);
			erPropertyMap.put("BK083", BULK_UPLOAD_FTFILE_CPTY_NOTIFY_EMAIL);
			erPropertyMap.put("BK084", BLANK);
			erPropertyMap.put("BK085", BULK_UPLOAD_FTFILE_CPTY_NOTIFY_FLAG);//notify beneficiary is invalid
			erPropertyMap.put("BK091", BULK_UPLOAD_FTFILE_CPTY_NAME);//invalid beneficiary name
			erPropertyMap.put("BK092", BULK_UPLOAD_FTFILE_CPTY_ACT_NO);//invalid beneficiary account no.
			erPropertyMap.put("BK093", BULK_UPLOAD_FTFILE_PAYMENT_DETAIL_BENEFICIARY);//invalid payment details to beneficiary
			erPropertyMap.put("BK094", BULK_UPLOAD_FTFILE_INSTRUCTION_TO_BANK);//invalid instruction to bank
			erPropertyMap.put("BK095", BULK_UPLOAD_FTFILE_CPTY_ADDRESS);//invalid beneficiary address
			erPropertyMap.put("BK096", BULK_UPLOAD_FTFILE_CPTY_ADDRESS_2);//invalid beneficiary address line 2
			erPropertyMap.put("BK097", BULK_UPLOAD_FTFILE_CPTY_DOM);//invalid beneficiary address line 3
			erPropertyMap.put("BK098", BULK_UPLOAD_FTFILE_BENE_BRANCH_ADDRESS_1);//invalid beneficiary bank branch address line 1
			erPropertyMap.put("BK099", BULK_UPLOAD_FTFILE_BENE_BRANCH_ADDRESS_2);//invalid beneficiary bank branch address line 2
			erPropertyMap.put("BK100", BULK_UPLOAD_FTFILE_BENE_BRANCH_DOM);//invalid beneficiary bank branch address line 3
			erPropertyMap.put("BK101", BLANK);
			erPropertyMap.put("BK102", BLANK);
			erPropertyMap.put("BK103", BLANK);
			erPropertyMap.put("BK104", BLANK);
			erPropertyMap.put("BK105", BULK_UPLOAD_FTFILE_INTER_BANK_BIC_CODE);//invalid intermediary bank bic code
			erPropertyMap.put("BK106", BLANK);
			erPropertyMap.put("BK107", BLANK);
			erPropertyMap.put("BK108", BLANK);
			erPropertyMap.put("BK109", BLANK);
			erPropertyMap.put("BK110", BLANK);
			erPropertyMap.put("BK111", BLANK);//purpose of transfer description not found
			erPropertyMap.put("BK112", BLANK);
			erPropertyMap.put("BK113", BLANK);
			erPropertyMap.put("BK114", BLANK);
			erPropertyMap.put("BK115",BULK_UPLOAD_FTFILE_CPTY_ACT_NO);
			erPropertyMap.put("BK116",BULK_UPLOAD_FTFILE_CPTY_CURRENCY);
			erPropertyMap.put("BK117", BULK_UPLOAD_FT_TNX_AMT);
			erPropertyMap.put("BK118", BULK_UPLOAD_FT_TNX_AMT);
			erPropertyMap.put("BK119",BULK_UPLOAD_FTFILE_BENE_BANK_CLEAR_CODE);
		return erPropertyMap;
	 }
	 /**
	  *Map containing the fields as key and their corresponding column number.
	  *@param bank_abbv_name
	  *@return columnNameNumberMap
	  *@throws GTPException
	  */
	protected Map<String,String> getColumnNameNumberMap(final String bank_abbv_name) throws GTPException{

		// Maps each configured property path to its DATA_1 position text; a path listed twice
		// keeps the later row.
		LargeParameterData lData = BulkUtils.getFlexiConfig(bank_abbv_name, FORMAT);
		Map<String,String> columnNameNumberMap = new HashMap<String, String>();
		Iterator<Map<String, String>> iter = lData.getData().iterator();
		while(iter.hasNext()){
			Map<String, String> data = iter.next();
			columnNameNumberMap.put(data.get("DATA_2"), data.get("DATA_1"));
		}
		return columnNameNumberMap;
	}

	/**
	* get column number(position) of the field for error code
	* @param bankAbbvName
	* @param errorCode
	* @return column number
	* @throws GTPException
	*/

	@Override
	public Integer getColumnNoByErrorCodes(String bankAbbvName,String errorCode) throws GTPException{
		Map<String,Map<String,Integer>> errMap = new HashMap<String,Map<String,Integer>>();
		Map<String,Integer> erPropertyWithColumnNumber;


		// A null bank abbreviation gives 0 without reading configuration.
		if(bankAbbvName == null){
			LOG.info("bank_abbv_name is empty");
			return 0;
		}


		if(!errMap.containsKey(bankAbbvName))
		{
			erPropertyWithColumnNumber = new HashMap<String,Integer>();
			//key:error code,value:column number
			Map<String,String> erProperty = getErrorPropertyMap();
			// The error-code table is joined with this bank's configured positions to give a
			// code-to-column table.
			Map<String,String> columnNameNumber = getColumnNameNumberMap(bankAbbvName);
			Iterator<Map.Entry<String, String>> iter = erProperty.entrySet().iterator();
			while(iter.hasNext()){

				Map.Entry<String, String> columnField = iter.next();
				// Column numbers are DATA_1 plus one, matching the 1-based columns used in
				// validation; e.g. DATA_1 of 4 gives 5. A code whose property has no configured
				// column maps to null, so a known code can return null.
				String colIdx = columnNameNumber.get(columnField.getValue());
				if(colIdx!=null)
					erPropertyWithColumnNumber.put(columnField.getKey(), Integer.parseInt(colIdx)+1);
				else
					erPropertyWithColumnNumber.put(columnField.getKey(), null);
			}
			errMap.put(bankAbbvName,erPropertyWithColumnNumber);
		}
		else
			erPropertyWithColumnNumber = errMap.get(bankAbbvName);

		// A code not in the error-property map returns 0.
		if(!erPropertyWithColumnNumber.containsKey(errorCode)){
			LOG.info("Could not find matching column number to the error code"+errorCode);
			return 0;
		}
		return erPropertyWithColumnNumber.get(errorCode);
	}
}
