package com.oblatro.portal.interfaces.services.beneficiary.upload;

import com.oblatro.portal.beneficiary.validate.BeneficiaryValidateService;
import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.BeneficiaryUploadUtils;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.InvalidDataException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.incoming.BeneficiaryFileUploadHolder;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.BeneficiaryUploadErrorBean;
import com.oblatro.portal.systemfeatures.common.CSVReader;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Turbine service, so init runs once when the service starts and the maps it builds are then
 * shared by every upload this instance processes. Subclasses extend it through the
 * populateAdditional hooks, populateDataCustom, performCustomValidation, performDDValidation and
 * the overridable header and skip-field getters.
 */
public class BeneficiaryUploadValidateServiceImpl extends TurbineBaseService
   implements BeneficiaryUploadValidateService {

   /** Logger. */
   private static final Logger LOG = LoggerFactory.getLogger(BeneficiaryUploadValidateServiceImpl.class);

   /**
    * Upper-case values are message keys passed to BeneficiaryUploadErrorBean; lower-case values
    * are CSV header names, which getXMLforStaticAccount also uses as XML element names. Keys and
    * names are used as they are spelled, so a renamed constant changes the file format or the
    * message lookup.
    */
   protected static final String ILLEGAL_SWIFT_CHARACTERS = "ILLEGAL_SWIFT_CHARACTERS";
   protected static final String DESCRIPTION = "description";
   protected static final String MAILING_NAME = "mailing_name";
   protected static final String CUST_REF = "cust_ref";
   protected static final String PAYEE_REF = "payee_ref";
   protected static final String PRODUCT_TYPE = "product_type";
   protected static final String BENE_DETAILS_POSTAL_CODE = "bene_details_postal_code";
   protected static final String BENE_DETAILS_COUNTRY = "bene_details_country";
   protected static final String COUNTERPARTY_NAME_3 = "counterparty_name_3";
   protected static final String COUNTERPARTY_NAME_2 = "counterparty_name_2";
   protected static final String COUNTRY = "country";
   protected static final String BRANCH_DOM = "branch_dom";
   protected static final String BRANCH_ADDRESS_LINE_2 = "branch_address_line_2";
   protected static final String BRANCH_ADDRESS_LINE_1 = "branch_address_line_1";
   protected static final String BRANCH_ADDRESS = "branch_address";
   protected static final String BANK_NAME = "bank_name";
   protected static final String BANK_ADDRESS_LINE_1 = "bank_address_line_1";
   protected static final String BANK_ADDRESS_LINE_2 = "bank_address_line_2";
   protected static final String BANK_DOM = "bank_dom";
   protected static final String DOM = "dom";
   protected static final String ADDRESS_LINE_3 = "address_line_3";
   protected static final String ADDRESS_LINE_2 = "address_line_2";
   protected static final String POSTAL_CODE = "postal_code";
   protected static final String BENEFICIARY_COUNTRY = "beneficiary_country";
   protected static final String MAILING_ADDRESS_LINE_5 = "mailing_address_line_5";
   protected static final String MAILING_ADDRESS_LINE_4 = "mailing_address_line_4";
   protected static final String MAILING_ADDRESS_LINE_3 = "mailing_address_line_3";
   protected static final String MAILING_ADDRESS_LINE_2 = "mailing_address_line_2";
   protected static final String MAILING_ADDRESS_LINE_1 = "mailing_address_line_1";
   protected static final String ADDRESS_LINE_1 = "address_line_1";
   /**
    * Allows an optional leading plus, then an optional hyphen, then any mix of digits, spaces and
    * hyphens. For example "+44 20-1234" matches and "(020) 123" fails on the parentheses. The
    * empty string also matches, but both callers skip blank values before testing.
    */
   protected static final String PHONE_FAX_REGEX = "(^\\+?\\-?[0-9 \\-]*$)";
   protected static final String THRESHOLD_CUR_CODE = "threshold_cur_code";
   protected static final String THRESHOLD_AMT = "threshold_amt";
   protected static final String ACTIVE_FLAG = "active_flag";
   protected static final String DUPLICATE_ACCOUNT_NUMBER = "DUPLICATE_ACCOUNT_NUMBER";
   protected static final String DUPLICATE_BENEFICIARY_NAME = "DUPLICATE_BENEFICIARY_NAME";
   protected static final String DUPLICATE_BENEFICIARY_ACCOUNT_NUMBER_FILE = "DUPLICATE_BENEFICIARY_ACCOUNT_NUMBER_FILE";
   protected static final String DUPLICATE_BENEFICIARY_NAME_FILE = "DUPLICATE_BENEFICIARY_NAME_FILE";
   protected static final String DUPLICATE_BENEFICIARY = "DUPLICATE_BENEFICIARY";
   protected static final String INCORRECT_NUMBER_OF_DATA = "INCORRECT_NUMBER_OF_DATA";
   protected static final String ACCOUNT_NO = "account_no";
   protected static final String MAX_CONFIGURATION_EXCEDED = "MAX_CONFIGURATION_EXCEDED";
   protected static final String PROCESSING_ERROR = "PROCESSING_ERROR";
   protected static final String ACCOUNT_CUR_CODE = "account_cur_code";
   protected static final String CUR_CODE = "cur_code";
   protected static final String PRE_APPROVED = "pre_approved";
   protected static final String DATA_MAINTENANCE_B_ERROR_004 = "DATA_MAINTENANCE_B_ERROR_004";
   protected static final String DATA_MAINTENANCE_B_ERROR_003 = "DATA_MAINTENANCE_B_ERROR_003";
   protected static final String INVALID_FAX_FORMAT = "INVALID_FAX_FORMAT";
   protected static final String FAX = "fax";
   protected static final String INVALID_ACCOUNT_NUMBER = "INVALID_ACCOUNT_NUMBER";
   protected static final String INVALID_PHONE_FORMAT = "INVALID_PHONE_FORMAT";
   protected static final String PHONE = "phone";
   protected static final String EMAIL_2 = "email_2";
   protected static final String INAVLID_EMAIL_FORMAT = "INAVLID_EMAIL_FORMAT";
   protected static final String EMAIL_1 = "email_1";
   protected static final String INVALID_COUNTERPARTY_NAME = "INVALID_COUNTERPARTY_NAME";
   protected static final String INVALID_BENEFICIARY_NAME = "INVALID_BENEFICIARY_NAME";
   protected static final String COUNTERPARTY_NAME = "counterparty_name";
   protected static final String BENE_UPLOAD_ENTITY_VALIDATION_ERROR = "BENE_UPLOAD_ENTITY_VALIDATION_ERROR";
   /**
    * The constant name and its message key differ; the key passed on to the error bean is the
    * string value.
    */
   protected static final String BENE_COUNTRY_POSTAL_VALUE = "COUNTRY_OR_POSTALCODE_CANNOT_BE_EMPTY";
   protected static final String INVALID_ENTITY = "INVALID_ENTITY";
   protected static final String ENTITY = "entity";
   protected static final String INVALID_BIC_CODE = "INVALID_BIC_CODE";
   protected static final String BANK_ISO_CODE = "bank_iso_code";
   protected static final String BANK_CODE = "bank_code";
   protected static final String BENEFICIARY_ID = "beneficiary_id";
   protected static final String INVALID_BANK_BRANCH_CODE = "INVALID_BANK_BRANCH_CODE";
   protected static final String BANK_BRANCH_ADDRESS_IS_EMPTY = "BANK_BRANCH_ADDRESS_IS_EMPTY";
   protected static final String BANK_BRANCH_ADDRESS_SHOULD_BE_EMPTY = "BANK_BRANCH_ADDRESS_SHOULD_BE_EMPTY";
   protected static final String BRCH_CODE = "brch_code";
   protected static final String CUSTOMER_BANK = "customer_bank";
   /**
    * Beneficiary ids are looked up only within the uploading company.
    * retrieveAccountByBeneficiaryId reads the three columns by position, so their order here must
    * stay ACCOUNT_ID, counterparty_name, account_no.
    */
   private static final String SQL_ACCOUNT_BY_BENEFICIARY_ID = "Select ACCOUNT_ID , counterparty_name, account_no from GTP_MASTER_ACCOUNT where BENEFICIARY_ID = ? and company_id = ? ";
   /**
    * Allowed header names per product type code; a header outside the set for the upload's product
    * type fails the whole file.
    */
   private Map<String, Set<String>> headersByProductTypeMap;
   /**
    * Mandatory header names per product type; processStaticAccount copies the set before adding
    * customer_bank, so this shared entry is not changed by any upload.
    */
   private Map<String, Set<String>> mandatoryHeadersByProductTypeMap;
   /**
    * Columns that validateFieldValue does not push through the bulk field setters; by default
    * these are the size- and amount-checked fields handled in performCommonValidation.
    */
   private Map<String, Set<String>> genericValidationSkipFieldsByProductType;
   /**
    * Used only as a reflection target in validateFieldValue, where each row's values are set on
    * its bulk fields to test their format. The one instance is shared by every row and every
    * upload, so it holds whatever was set last.
    */
   private StaticAccount staticAccountObject = new StaticAccount();
   /**
    * Set in init; used for duplicate name and account checks, the active transaction check and
    * marking bulk FT records invalid.
    */
   private BeneficiaryValidateService validateService;

   @Override
   public void init() throws InitializationException {
      super.init();

      // Each map is an anonymous HashMap subclass filled in an instance initialiser;
      // serialVersionUID is declared because HashMap is Serializable. The getters are protected,
      // so overrides in a subclass take effect here.
      headersByProductTypeMap = new HashMap<String, Set<String>>()
      {
         private static final long serialVersionUID = 1L;
         {
            put("TPT", getTPTHeaderList());
            put("DOM", getDOMHeaderList());
            put("MT103", getMT103HeaderList());
            put("DD", getDDHeaderList());
         }
      };
      mandatoryHeadersByProductTypeMap = new HashMap<String, Set<String>>()
      {
         private static final long serialVersionUID = 1L;
         {
            put("TPT", getTPTMandatoryHeaderList());
            put("DOM", getDOMMandatoryHeaderList());
            put("MT103", getMT103MandatoryHeaderList());
            put("DD", getDDMandatoryHeaderList());
         }
      };
      genericValidationSkipFieldsByProductType = new HashMap<String, Set<String>>()
      {
         private static final long serialVersionUID = 1L;
         {
            put("TPT", getTPTSkipFieldList());
            put("DOM", getDOMSkipFieldList());
            put("MT103", getMT103SkipFieldList());
            put("DD", getDDSkipFieldList());

         }
      };

      // The hooks run after the defaults are in place, so a subclass can add product types or
      // replace a default entry; calling them earlier would let the default puts overwrite their
      // changes.
      populateAdditionalHeadersForProductType(headersByProductTypeMap);
      populateAdditionalMandatoryHeadersForProductType(mandatoryHeadersByProductTypeMap);
      populateAdditionalSkipFieldsForProductType(genericValidationSkipFieldsByProductType);

      // Looked up by registered service name; the cast fails at startup if that name is bound to a
      // service of another type.
      validateService =
         (BeneficiaryValidateService) TurbineServices.getInstance().getService("BeneficiaryValidatorService");
   }

   /**
    * Empty by default; a subclass can add or replace header sets per product type.
    */
   protected void populateAdditionalHeadersForProductType(Map<String, Set<String>> headersByProductTypeMap) {

   }

   /**
    * Empty by default; a subclass can add mandatory header sets per product type.
    */
   protected void populateAdditionalMandatoryHeadersForProductType(
      Map<String, Set<String>> mandatoryHeadersByProductTypeMap) {

   }

   /**
    * Empty by default; a subclass can add skip fields per product type.
    */
   protected void populateAdditionalSkipFieldsForProductType(Map<String, Set<String>> genericValidationSkipFieldsByProductType) {

   }

   /**
    * Returns a new list for the given company type, with customer_bank first when the type is
    * "02". For example "02" gives customer_bank, counterparty_name, beneficiary_id, brch_code,
    * bank_code; null or any other value gives the last four.
    */
   protected List<String> getDOMMandatoryHeaderList(String companyType) {
      List<String> dommset = new ArrayList<String>();
      if (companyType != null && "02".equals(companyType)) {
         dommset.add("customer_bank");
      }
      dommset.add("counterparty_name");
      dommset.add("beneficiary_id");
      dommset.add("brch_code");
      dommset.add("bank_code");
      return dommset;
   }

   /**
    * Writes num_total, num_failed, num_new, num_modified, error_details and status on the holder's
    * upload record, and adds each accepted StaticAccount to the holder. Every early exit sets
    * status "05". After the row loop the status is "05" when every data row failed, "03" when none
    * did and "04" otherwise.
    */
   @Override
   public void processStaticAccount(BeneficiaryFileUploadHolder holderFile,
      Attachment attachment) throws GTPException {

      LOG.info("START  service method validateandSetUploadedStaticAccnt");

      // The whole attachment is held in memory as one byte array and, after decoding, as one
      // string.
      byte[] byteArr = attachment.getFile_attachment().getValue();
      String filecontent = null;
      List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans = new ArrayList<BeneficiaryUploadErrorBean>();

      // Strict decode check, off unless the configuration key is true. new String(bytes, charset)
      // quietly replaces malformed bytes, so only this check can reject a file that is not in the
      // default encoding.
      if (JetspeedResources.getBoolean("bene.file.upload.charset.check.required", false)
         && !isCharsetCorrect(byteArr)) {
         LOG.error("Unable to process file due to invalid charset");
         beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(0, 0, "", "", "PROCESSING_ERROR_ENCODING"));
         // -1 stands in for the failed count here because no rows were read.
         holderFile.getBeneficiaryUpload().getNum_failed().setValue(-1);
         holderFile.getBeneficiaryUpload().getError_details().setValue(
            BeneficiaryUploadUtils.prepareErrorXML(beneficiaryUploadErrorBeans));
         holderFile.getBeneficiaryUpload().getStatus().setValue("05");
         return;
      }
      try {
         // UnsupportedEncodingException is thrown only if the configured encoding name is not
         // supported by the JVM.
         filecontent = new String(byteArr, DefaultResourceProvider.DEFAULT_ENCODING);
         // String.trim removes only characters up to U+0020, so a leading byte order mark left in
         // place would stay on the first header name and fail the header check as WRONG_HEADER.
         String UTF8_BOM = "\uFEFF";
         if (filecontent.startsWith(UTF8_BOM)) {
            filecontent = filecontent.substring(1);
         }
      }
      catch (UnsupportedEncodingException unsupportedEncodingException) {
         LOG.error("Error while reading the file, Unsupported Encoding", unsupportedEncodingException);
         beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(0, 0, "", "", "PROCESSING_ERROR_ENCODING"));
         holderFile.getBeneficiaryUpload().getNum_failed().setValue(-1);
         holderFile.getBeneficiaryUpload().getError_details().setValue(
            BeneficiaryUploadUtils.prepareErrorXML(beneficiaryUploadErrorBeans));
         holderFile.getBeneficiaryUpload().getStatus().setValue("05");
         return;
      }
      // CSVReader splits the text into rows of String arrays; the first row is the header and the
      // rest are data rows.
      CSVReader csvr = new CSVReader(new StringReader(filecontent));
      String[] row = null;
      List<String[]> fileDataList = null;
      int numNew = 0;
      int numModified = 0;
      int numFailed = 0;
      int numTotal = 0;
      try {
         fileDataList = csvr.readAll();
      }
      catch (IOException ioException) {
         LOG.error("Error while reading the file", ioException);
         beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(0, 0, "", "", PROCESSING_ERROR));
         // readAll threw before fileDataList was assigned, so it is still null here and both
         // counts come out as -1 failed and 0 total.
         numFailed = fileDataList == null ? -1 : fileDataList.size() - 1;
         holderFile.getBeneficiaryUpload().getNum_failed().setValue(numFailed);
         holderFile.getBeneficiaryUpload().getNum_total().setValue(numTotal);
         holderFile.getBeneficiaryUpload().getError_details().setValue(
            BeneficiaryUploadUtils.prepareErrorXML(beneficiaryUploadErrorBeans));
         holderFile.getBeneficiaryUpload().getStatus().setValue("05");
         return;
      }
      // The limit counts data rows only: a header plus 500 rows gives 500. A null result from
      // readAll and an over-limit file both go to the else branch at the end of the method.
      if (fileDataList != null
         && fileDataList.size() - 1 <= Integer.parseInt(DefaultResourceProvider.BENEFICIARY_UPLOAD_MAX_LIMIT)) {
         if (LOG.isDebugEnabled()) {
            LOG.debug(new StringBuilder("Number of records in the file").append(fileDataList.size() - 1).toString());
         }
         // Fewer than two rows means a header only, or nothing. A header-only file gives 0 total
         // and 0 failed; an empty list gives -1 for both.
         if (fileDataList.size() < 2) {
            LOG.error("File Contains insufficient entries");
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(0, 0, "", "", "EMPTY_FILE"));
            numTotal = fileDataList == null ? -1 : fileDataList.size() - 1;
            numFailed = fileDataList == null ? -1 : fileDataList.size() - 1;
            holderFile.getBeneficiaryUpload().getNum_total().setValue(numTotal);
            holderFile.getBeneficiaryUpload().getNum_failed().setValue(numFailed);
            holderFile.getBeneficiaryUpload().getError_details().setValue(
               BeneficiaryUploadUtils.prepareErrorXML(beneficiaryUploadErrorBeans));
            holderFile.getBeneficiaryUpload().getStatus().setValue("05");
            return;
         }
         // Total data rows, header excluded; later early exits set it again with the same value.
         holderFile.getBeneficiaryUpload().getNum_total().setValue(fileDataList.size() - 1);
         String[] headerRow = fileDataList.get(0);
         // The LinkedHashSet drops repeated names, so a header array longer than the set holds a
         // duplicate. The loop then rebuilds the set to report each repeat with its 1-based
         // column, leaving the first occurrence unreported. For example a, b, a gives one error at
         // column 3. Names are compared before trimming here.
         Set<String> headerSet = new LinkedHashSet<String>(Arrays.asList(headerRow));
         if (headerRow.length > headerSet.size()) {
            LOG.error("File Contains Duplicate columns in header");
            headerSet.clear();
            for (int i = 0; i < headerRow.length; i++) {
               if (!headerSet.add(headerRow[i])) {
                  beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(1, i + 1, "", headerRow[i],
                     "DUPLICATE_COLUMN_HEADER"));
               }
            }
            numTotal = fileDataList == null ? -1 : fileDataList.size() - 1;
            numFailed = fileDataList == null ? -1 : fileDataList.size() - 1;
            holderFile.getBeneficiaryUpload().getNum_total().setValue(numTotal);
            holderFile.getBeneficiaryUpload().getNum_failed().setValue(numFailed);
            holderFile.getBeneficiaryUpload().getError_details().setValue(
               BeneficiaryUploadUtils.prepareErrorXML(beneficiaryUploadErrorBeans));
            holderFile.getBeneficiaryUpload().getStatus().setValue("05");
            return;
         }
         // The product type decides which allowed, mandatory and skip sets apply; it must be one
         // of the keys stored in init.
         String productType = holderFile.getBeneficiaryUpload().getProduct_type().getStringValue();
         Set<String> headers = headersByProductTypeMap.get(productType);
         // Copied so that adding customer_bank below changes only this upload's set and not the
         // shared map entry.
         Set<String> mandatoryHeaders = new HashSet<String>(mandatoryHeadersByProductTypeMap.get(productType));
         // The company type that matters is the owner company's, reached through the uploading
         // company's owner_id.
         GTPCompany userCompany =
            GTPSecurity.getCompany(holderFile.getBeneficiaryUpload().getCompany_id().getValue()
               .intValue());
         String ownerCompanyType = GTPSecurity.getCompany(userCompany.getOwner_id().intValue()).getType();
         // Customer bank becomes a mandatory header when the owner company is of type "02"
         boolean isGroupCustomer = "02".equals(ownerCompanyType);
         if (isGroupCustomer) {
            mandatoryHeaders.add("customer_bank");
         }
         List<String> headerList = new ArrayList<String>();
         // A quick count check of distinct names against mandatory names; processing goes on so
         // that header errors found later are reported together with this one.
         if (headerSet.size() < mandatoryHeaders.size()) {
            LOG.error("File contains insufficient number of headers");
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(1, 0, "", "", "INVALID_NO_COLUMNS"));
         }
         // The index counts every column, including rejected ones, so headerColumnIndexMap holds
         // each trimmed name's true position in the file. headerList keeps only accepted names.
         Integer index = 0;
         // maps each header name to its column index for later access
         Map<String, Integer> headerColumnIndexMap = new HashMap<String, Integer>();
         for (int i = 0; i < headerRow.length; i++) {
            String trimmedHeaderValue = headerRow[i].trim();
            if (!headers.contains(trimmedHeaderValue)) {
               LOG.error(new StringBuilder("Invalid Header column").append(headerRow[i]).toString());
               beneficiaryUploadErrorBeans
                  .add(new BeneficiaryUploadErrorBean(1, i + 1, "", headerRow[i], "WRONG_HEADER"));
            }
            else {
               headerList.add(trimmedHeaderValue);
            }
            // The rows are later indexed with headerList.indexOf. That matches the file columns
            // only because any rejected header adds an error and the method returns before the
            // rows are read.
            headerColumnIndexMap.put(trimmedHeaderValue, index++);
         }
         // The holder keeps the name-to-column map for use outside this method.
         holderFile.setHeaderColumnIndexMap(headerColumnIndexMap);
         // if no error at header level validate mandatory column
         if (beneficiaryUploadErrorBeans.isEmpty() && !headerList.containsAll(mandatoryHeaders)) {
            for (String header : mandatoryHeaders) {
               if (!headerList.contains(header)) {
                  beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(1, 0, "", header,
                     "NO_MANDATORY_FIELDS"));
               }
            }
            LOG.error("Mandatory headers are missing");
         }

         // Only for products whose allowed headers include postal_code; a postal_code column
         // without a beneficiary_country column fails the header row.
         if (headers.contains("postal_code") && headerList.contains("postal_code")
             && !headerList.contains("beneficiary_country")) {
           LOG.error("Postal code header is missing when country header is provided");
           beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(1, 0, "", "",
             "BENE_COUNTRY_POSTAL_HEADER"));
         }
         // Threshold amount and currency columns must appear together or not at all.
         if ((headerList.contains("threshold_cur_code") && !headerList.contains("threshold_amt"))
            || (!headerList.contains("threshold_cur_code") && headerList.contains("threshold_amt"))) {
            LOG.error("Threshold amount and currency header combo missing");
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(1, 0, "", "", "THRESHOLD_AMT_CUR_COBO"));
         }
         if ((headerList.contains("branch_address_line_1") || headerList.contains("branch_address_line_2") || headerList.contains("branch_dom"))
                 && !headerList.contains("branch_address")) {
            LOG.error("Branch address lines 1/2/3 is provided in header with out Branch address flag present in header");
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(1, 0, "", "", "BRANCH_ADDRESS_LINES_ADDED_WITHOUT_BRANCH_ADDRESS_FLAG"));
          }
         // Validation for Branch Address Flag and Line 1
         if (headerList.contains("branch_address") && !headerList.contains("branch_address_line_1")) {
            LOG.error("Branch address flag provided in header with out Branch address line 1 present in header");
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(1, 0, "", "", "BRANCH_ADDRESS_FLAG_WITHOUT_BRANCH_ADDRESS_LINE"));
          }

         // Any header-level error fails the whole file, and every data row is counted as failed
         // without being read.
         if (!beneficiaryUploadErrorBeans.isEmpty()) {
            numTotal = fileDataList == null ? -1 : fileDataList.size() - 1;
            numFailed = fileDataList == null ? -1 : fileDataList.size() - 1;
            holderFile.getBeneficiaryUpload().getNum_total().setValue(numTotal);
            holderFile.getBeneficiaryUpload().getNum_failed().setValue(numFailed);
            holderFile.getBeneficiaryUpload().getError_details().setValue(
               BeneficiaryUploadUtils.prepareErrorXML(beneficiaryUploadErrorBeans));
            holderFile.getBeneficiaryUpload().getStatus().setValue("05");
            return;
         }
         LOG.info("Headers validated successfully. Processing records");
         // From here numTotal is the data row count and numFailed counts up from zero as rows
         // fail.
         numTotal = fileDataList.size() - 1;

         // Each set holds the values seen so far in this file; the first occurrence passes and
         // each later one is flagged.
         Set<String> beneficiaryIdSet = new HashSet<String>();
         Set<String> beneficiaryNameSet = new HashSet<String>();
         Set<String> accountNumberSet = new HashSet<String>();

         // validate individual records in the file
         for (int rowIndex = 1; rowIndex < fileDataList.size(); rowIndex++) {
            // Errors for this row gather here so the row's pass or fail decision can be made
            // before they join the file-wide list.
            List<BeneficiaryUploadErrorBean> errorBeanListPerRow = new ArrayList<BeneficiaryUploadErrorBean>();
            row = fileDataList.get(rowIndex);

            // beneficiary_id is in every default mandatory set, so after header validation its
            // index is found; the length guard covers only a row too short to reach it.
            int beneficiaryIdIndex = headerList.indexOf(BENEFICIARY_ID);
            // a short row may not reach the beneficiary id column
            String beneficiaryId = beneficiaryIdIndex < row.length ? row[beneficiaryIdIndex] : "";
            if (LOG.isDebugEnabled()) {
               LOG.debug(new StringBuilder("Processing beneficiary record with benefeciary id ")
                  .append(beneficiaryId).toString());
            }
            // A row must have exactly as many values as there are headers. With 5 headers, a
            // 4-value row is counted failed with column 0 and gets no further checks.
            if (row.length != headerList.size()) {
               LOG.error(new StringBuilder(
                  "incorrect number of data in the row with respect to headers for beneficiary id - ")
                  .append(beneficiaryId).toString());
               beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowIndex + 1, 0, "", "",
                  INCORRECT_NUMBER_OF_DATA));
               numFailed++;
               continue;
            }

            // A beneficiary id already in the set flags this row as a duplicate at the
            // beneficiary_id column; for example ids B1, B2, B1 flag only the third row. The
            // errors go into the per-row list, so the row still gets every other check.
            String beneficiaryName = row[headerList.indexOf(COUNTERPARTY_NAME)];
            // validation for duplicate beneficiary id
            if (!beneficiaryIdSet.add(beneficiaryId)) {
               LOG.error(new StringBuilder("Duplicate beneficairy id within file ")
                  .append(beneficiaryId).toString());
               errorBeanListPerRow.add(new BeneficiaryUploadErrorBean(rowIndex + 1, headerList.indexOf(BENEFICIARY_ID) + 1,
                  beneficiaryId, beneficiaryId, DUPLICATE_BENEFICIARY));
            }

            // validation for Duplicate Beneficiary name
            if (DefaultResourceProvider.DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG) {
               // Checked only when the duplicate-name flag is on; the name is compared exactly as
               // it appears in the file.
               if (!beneficiaryNameSet.add(beneficiaryName)) {
                  LOG.error(new StringBuilder("Duplicate beneficairy Name within file ")
                     .append(beneficiaryName).toString());
                  errorBeanListPerRow.add(new BeneficiaryUploadErrorBean(rowIndex + 1, headerList
                     .indexOf(COUNTERPARTY_NAME) + 1, beneficiaryId, beneficiaryName, DUPLICATE_BENEFICIARY_NAME_FILE));
               }
            }

            // Checked only when the duplicate-account flag is on and the account_no column exists;
            // the contains test comes first, so no index of -1 is used.
            if (DefaultResourceProvider.DUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG) {
               if (headerList.contains(ACCOUNT_NO)
                  && !accountNumberSet.add(row[headerList.indexOf(ACCOUNT_NO)])) {
                  String accountNumber = row[headerList.indexOf(ACCOUNT_NO)];
                  LOG.error(new StringBuilder("Duplicate Account number within file").append(accountNumber)
                     .toString());
                  errorBeanListPerRow.add(new BeneficiaryUploadErrorBean(rowIndex + 1, headerList.indexOf(ACCOUNT_NO) + 1,
                     beneficiaryId, accountNumber, DUPLICATE_BENEFICIARY_ACCOUNT_NUMBER_FILE));
               }
            }
            // validateFieldValue can throw reflection exceptions; any exception marks the row
            // failed with a technical error and skips it, and only that technical error is
            // reported for the row. When the call succeeds, performCommonValidation follows and
            // runs even if field errors were already found, so all problems in a row are reported
            // at once. It also fills the holder's account id map that decides modification further
            // down.
            try {
               validateFieldValue(holderFile, headerList, mandatoryHeaders, row, rowIndex + 1, errorBeanListPerRow);
            }
            catch (Exception e) {
               LOG.error("Failed to set bulk field values", e);
               beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowIndex + 1, 0, beneficiaryId, "",
                  "TECNICAL_ERROR_FOR_BENE_ROW"));
               numFailed++;
               continue;
            }

            // common validation for all product types
            performCommonValidation(holderFile, headerList, row, rowIndex + 1, errorBeanListPerRow);

            // a row without errors is turned into a static account
            if (errorBeanListPerRow.isEmpty()) {
               // The account is built from XML in headerList order. Product type and company id
               // are then taken from the upload record, so they replace any product_type value
               // that came from the file.
               String staticAccountXML = getXMLforStaticAccount(row, headerList);
               StaticAccount staticAccount = new StaticAccount(staticAccountXML,DefaultResourceProvider.LANGUAGE);
               staticAccount.getProduct_type().setValue(
                  holderFile.getBeneficiaryUpload().getProduct_type().getStringValue());
               staticAccount.getCompany_id().setValue(holderFile.getBeneficiaryUpload().getCompany_id().getValue());

               // rowNumberInFile counts the header as row 1, so rowIndex 1 is stored as 2, the
               // same number used in the error beans.
               IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
               field.setValue(rowIndex + 1);
               staticAccount.getObjectData().addField("rowNumberInFile", field);
               // populateData fills defaults after the file values are in place, so blank columns
               // get defaults while given values are kept.
               populateData(staticAccount,headerList,mandatoryHeaders,row, rowIndex + 1);

               staticAccount.getModified_dttm().setValue(new Timestamp(System.currentTimeMillis()));
               // An id found in the map was recorded by validateBeneficiaryNameAndAccount for an
               // existing account, so the row is a modification and carries that account id. The
               // active transaction check runs only for modifications. On failure, its errors are
               // added and the loop continues, which skips the shared addAll below so nothing is
               // added twice. When it passes, linked bulk FT records are marked invalid before the
               // account is counted and added.
               if (holderFile.getAccountIdByBeneficiaryId().get(beneficiaryId) != null) {
                  // if accountId already exist then modification record
                  staticAccount.getAccount_id().setValue(
                     holderFile.getAccountIdByBeneficiaryId().get(beneficiaryId));

                  // if no error in above validation then check for existing account validation
                  if (!validateStaticAccountForActiveTransaction(staticAccount, headerList, row,
                     rowIndex + 1, errorBeanListPerRow)) {
                     numFailed++;
                     beneficiaryUploadErrorBeans.addAll(errorBeanListPerRow);
                     continue;
                  }
                  // Mark bulk FT records linked to the modified account as invalid
                  validateService.updateBulkFTasInvalid(staticAccount);

                  numModified++;
                  holderFile.add(staticAccount);
               }
               else {
                  numNew++;
                  holderFile.add(staticAccount);
               }
            }
            else {
               // The row had errors and is counted failed; no account is built.
               numFailed++;
            }
            // collect the errors of this row
            beneficiaryUploadErrorBeans.addAll(errorBeanListPerRow);
         }
         // update the status in beneficiary upload
         holderFile.getBeneficiaryUpload().getNum_total().setValue(numTotal);
         // The error XML holds every error found across all rows, in row order.
         holderFile.getBeneficiaryUpload().getError_details().setValue(
            BeneficiaryUploadUtils.prepareErrorXML(beneficiaryUploadErrorBeans));
         holderFile.getBeneficiaryUpload().getNum_failed().setValue(numFailed);
         holderFile.getBeneficiaryUpload().getNum_modified().setValue(numModified);
         holderFile.getBeneficiaryUpload().getNum_new().setValue(numNew);
         // Example: 10 data rows with 10 failed gives "05", 0 failed gives "03", and 3 failed
         // gives "04".
         if (numFailed == numTotal) {
            LOG.error("Beneficiary Upload failed all records are invalid");
            holderFile.getBeneficiaryUpload().getStatus().setValue("05");
         }
         else if (numFailed == 0) {
            LOG.info("Beneficiary Upload success");
            holderFile.getBeneficiaryUpload().getStatus().setValue("03");
         }
         else {
            LOG.info(new StringBuilder("Beneficiary Upload is partially success. Fail count -  ").append(numFailed)
               .append(" Total count- ").append(numTotal).toString());
            holderFile.getBeneficiaryUpload().getStatus().setValue("04");
         }
      }
      else {
         // A null list means the reader returned nothing for the content. Otherwise the only way
         // here is a data row count above the configured limit.
         if (fileDataList == null) {
            LOG.error("Empty File Uploaded");
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(0, 0, "", "", "BLANK_FILE"));
         }
         else if (fileDataList.size() - 1 > Integer.parseInt(DefaultResourceProvider.BENEFICIARY_UPLOAD_MAX_LIMIT)) {
            LOG.error(new StringBuilder("File Contains ").append(fileDataList.size())
               .append(" which is more than the allowed records - ")
               .append(DefaultResourceProvider.BENEFICIARY_UPLOAD_MAX_LIMIT).toString());
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(0, 0, "", "", MAX_CONFIGURATION_EXCEDED));
         }
         // Both counts are -1 for a null list; for an over-limit file they equal the data row
         // count, so all rows count as failed.
         numTotal = fileDataList == null ? -1 : fileDataList.size() - 1;
         numFailed = fileDataList == null ? -1 : fileDataList.size() - 1;
         holderFile.getBeneficiaryUpload().getNum_total().setValue(numTotal);
         holderFile.getBeneficiaryUpload().getNum_failed().setValue(numFailed);
         holderFile.getBeneficiaryUpload().getError_details().setValue(
            BeneficiaryUploadUtils.prepareErrorXML(beneficiaryUploadErrorBeans));
         holderFile.getBeneficiaryUpload().getStatus().setValue("05");
         return;
      }
   }
   
   
   /**
    * Applies defaults to a built account; the header, row and row number arguments are there for
    * subclasses and are not read here.
    */
   protected void populateData(StaticAccount staticAccount, List<String> headerList, Set<String> mandatoryHeaders,
     String[] row, int rowNumber) {
      // A blank pre_approved value becomes "Y" unless NON_PAB_ALLOWED is set, in which case it
      // becomes "N". This runs first, so a defaulted "N" also clears the thresholds below.
      if (StringUtils.isBlank(staticAccount.getPre_approved().getValue())) {
         if(!DefaultResourceProvider.NON_PAB_ALLOWED){
            staticAccount.getPre_approved().setValue("Y");
         }
         else{
            staticAccount.getPre_approved().setValue("N");
         }

      }
      // An account with pre_approved "N" keeps no threshold: an uploaded amount of 100 with a
      // currency is cleared to empty.
      if("N".equals(staticAccount.getPre_approved().getValue())){
         if(staticAccount.getThreshold_amt() != null)
         {
            staticAccount.getThreshold_amt().setValue(StringUtils.EMPTY,DefaultResourceProvider.LANGUAGE);
         }
         if(staticAccount.getThreshold_cur_code() != null)
         {
            staticAccount.getThreshold_cur_code().setValue(StringUtils.EMPTY,DefaultResourceProvider.LANGUAGE);
         }
      }
      // Blank active_flag defaults to "N" and blank entity defaults to "*".
      if (StringUtils.isBlank(staticAccount.getActive_flag().getValue())) {
         staticAccount.getActive_flag().setValue("N");
      }
      if (StringUtils.isBlank(staticAccount.getEntity().getValue())) {
         staticAccount.getEntity().setValue("*");
      }
      // Product-specific derived data is filled from utilities: SWIFT code details for MT103, bank
      // and branch names for DOM.
      if ("MT103".equals(staticAccount.getProduct_type().getValue())) {
         BeneficiaryUploadUtils.populateSwiftCode(staticAccount);
      }
      if ("DOM".equals(staticAccount.getProduct_type().getValue())) {
         BeneficiaryUploadUtils.populateBankandBranchName(staticAccount);
      }
      // Runs last, so a subclass sees all defaults already applied.
      populateDataCustom(staticAccount);
    }


   /**
    * Empty by default; the last step of populateData.
    */
   protected void populateDataCustom(StaticAccount staticAccount) {
   }

   /**
    * Builds one element per accepted header in headerList order, taking each value from the
    * matching row position and passing it through ConvertTools.normalizeXML. For example headers
    * beneficiary_id, counterparty_name with values X1, Name1 give
    * <static_account><beneficiary_id>X1</beneficiary_id><counterparty_name>Name1</counterparty_name></static_account>.
    */
   private String getXMLforStaticAccount(String[] row, List<String> headerList) {

      StringBuilder xmlString = new StringBuilder();
      xmlString.append("<static_account>");
      for (String key : headerList) {
         // Element names come only from headers that passed the allowed-header check.
         xmlString.append("<").append(key.trim()).append(">");
         xmlString.append(ConvertTools.normalizeXML(row[headerList.indexOf(key)]));
         xmlString.append("</").append(key.trim()).append(">");
      }
      xmlString.append("</static_account>");
      return xmlString.toString();
   }

   /**
    * Every check appends to the same per-row list and none stops early, so one row can collect
    * several errors. A product type outside the four codes gets only the common checks and the
    * custom hook.
    */
   protected void performCommonValidation(BeneficiaryFileUploadHolder holderFile, List<String> headerList,
      String[] row, int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      // Read once for the product dispatch below; each check that needs it reads it again from the
      // holder.
      String productType = holderFile.getBeneficiaryUpload().getProduct_type().getValue();
      validateBeneficiaryNameAndAccount(holderFile, headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      validateBeneficiaryName(holderFile, headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      validateFax(headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      validatePhoneNumber(headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      validateEmail(headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      validateThresholdAmount(headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      validateEntity(holderFile, headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      validatePAB(holderFile, headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      validatePostalCodeByCountry(headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      validateBeneficiaryId(holderFile, headerList, row, rowNumber, beneficiaryUploadErrorBeans);

      // validation of field size
      validateFieldSize(headerList, row, rowNumber, beneficiaryUploadErrorBeans, CUST_REF, 20);
      // cust_ref and payee_ref allow 20 characters and description 30. These fields are in the
      // default skip list, so this is where they are validated instead of in validateFieldValue.
      validateFieldSize(headerList, row, rowNumber, beneficiaryUploadErrorBeans, PAYEE_REF, 20);
      validateFieldSize(headerList, row, rowNumber, beneficiaryUploadErrorBeans, DESCRIPTION, 30);

      // Product-specific checks run after the common ones, and the custom hook runs last for every
      // product.
      if ("TPT".equals(productType)) {
         performTPTValidation(holderFile, headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      }
      else if ("DOM".equals(productType)) {
         performDOMValidation(holderFile, headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      }
      else if ("MT103".equals(productType)) {
         performMT103Validation(holderFile, headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      }
      else if ("DD".equals(productType)) {
         performDDValidation(holderFile, headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      }
      performCustomValidation(holderFile, headerList, row, rowNumber, beneficiaryUploadErrorBeans);
   }

   /**
    * Only a non-blank value in an existing threshold_amt column is tested, against the overridable
    * pattern.
    */
   protected void validateThresholdAmount(List<String> headerList, String[] row, int rowNumber,
      List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      if (headerList.contains(THRESHOLD_AMT)) {
         String thresholdAmount = row[headerList.indexOf(THRESHOLD_AMT)];
         // For example "1234.5" and "12." pass, while ".5", "1,000" and a 14-digit number fail.
         if (StringUtils.isNotBlank(thresholdAmount) && !thresholdAmount.matches(getThresholdAmountRegex())) {
            String beneficiaryId = row[headerList.indexOf(BENEFICIARY_ID)];
            LOG.error(new StringBuilder("Threshold Amount is incorrect for bene id - ")
               .append(beneficiaryId).toString());
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList.indexOf(THRESHOLD_AMT) + 1,
               beneficiaryId, thresholdAmount, "INVALID_THRESHOLD_AMOUNT"));
         }
      }
   }

   /**
    * Up to 13 integer digits, optionally followed by a dot and up to 3 decimals; the possessive
    * quantifier does not backtrack, but the match result is the same here.
    */
   protected String getThresholdAmountRegex() {
      return "^\\d{1,13}+(\\.\\d{0,3})?$";
   }

   /**
    * Only the exact values "N" and "Y" trigger checks; other values are left to the generic field
    * validation.
    */
   protected void validatePAB(BeneficiaryFileUploadHolder holderFile, List<String> headerList, String[] row,
      int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      if (headerList.contains(PRE_APPROVED)) {
         String pab = row[headerList.indexOf(PRE_APPROVED)];
         String beneficiaryId = row[headerList.indexOf(BENEFICIARY_ID)];
         // When NON_PAB_ALLOWED is false, an explicit "N" is rejected; a blank value is later
         // defaulted by populateData.
         if (!DefaultResourceProvider.NON_PAB_ALLOWED) {
            if ("N".equals(pab)) {
               LOG.error(new StringBuilder("invalid pre_approved flag").append(pab).append(" for beneficiary id - ")
                  .append(beneficiaryId).toString());
               beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber,
                  headerList.indexOf(PRE_APPROVED) + 1, beneficiaryId, pab, "PAB_INACTIVE_NOT_ALLOWED"));
            }
         }
         // For "Y" with both threshold columns present, an amount without a currency or a currency
         // without an amount is flagged; the else-if means at most one of the two errors per row.
         if ("Y".equals(pab) && headerList.contains(THRESHOLD_AMT)
            && headerList.contains(THRESHOLD_CUR_CODE)) {
            if (StringUtils.isNotBlank(row[headerList.indexOf(THRESHOLD_AMT)])
               && StringUtils.isBlank(row[headerList.indexOf(THRESHOLD_CUR_CODE)])) {
               LOG.error(new StringBuilder("Threshold currency empty  for beneficiary id - ")
                  .append(beneficiaryId).toString());
               beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber,
                  headerList.indexOf(THRESHOLD_CUR_CODE) + 1, beneficiaryId, "", "THRESHOLD_CUR_BLANK"));
            }
            else if (StringUtils.isNotBlank(row[headerList.indexOf(THRESHOLD_CUR_CODE)])
               && StringUtils.isBlank(row[headerList.indexOf(THRESHOLD_AMT)])) {
               LOG.error(new StringBuilder("Threshold Amount empty  for beneficiary id - for beneficiary id - ")
                  .append(beneficiaryId).toString());
               beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber,
                  headerList.indexOf(THRESHOLD_AMT) + 1, beneficiaryId, "", "THRESHOLD_AMT_BLANK"));
            }
         }
      }
   }

   /**
    * Empty by default; runs last in performCommonValidation for every product type.
    */
   protected void performCustomValidation(BeneficiaryFileUploadHolder holderFile, List<String> headerList,
     String[] row, int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {
   }

   /**
    * Compares the row with the company's stored account for the same beneficiary id. For an
    * existing account, the account number and name are checked for duplicates only when they
    * differ from the stored values, excluding the account itself. For a new beneficiary they are
    * checked against all accounts of the company.
    */
   protected void validateBeneficiaryNameAndAccount(BeneficiaryFileUploadHolder holderFile, List<String> headerList,
      String[] row, int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      String beneficiaryId = row[headerList.indexOf(BENEFICIARY_ID)];
      StaticAccount existingAccount = null;
      // A lookup failure returns before any duplicate check and before the holder map is updated;
      // the row still carries an error, so it fails.
      try {
         existingAccount = retrieveAccountByBeneficiaryId(holderFile, beneficiaryId);
      }
      catch (Exception e) {
         // InvalidDataException is what retrieveAccountByBeneficiaryId throws when a second
         // matching row exists.
         if (e instanceof InvalidDataException) {
            LOG.error(new StringBuilder("More than one record found with same beneficiary id ").append(beneficiaryId)
               .toString());
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList.indexOf(BENEFICIARY_ID) + 1,
               beneficiaryId, beneficiaryId, "DATA_ERROR_MULTIPLE_RECORDS_FOR_BENEID"));
            return;
         }
         LOG
            .error(new StringBuilder("failed to fetch static account for beneid for beneficiary id - ")
               .append(beneficiaryId).toString());
         beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, 0, beneficiaryId, "",
            "TECNICAL_ERROR_FOR_BENE_ROW"));
         return;
      }

      // counterparty_name is in every default mandatory set, so its column exists.
      String beneficiaryName = row[headerList.indexOf(COUNTERPARTY_NAME)];

      // Existing account: duplicates are searched excluding this account id, so keeping the same
      // number or name is never a conflict.
      if (existingAccount != null) {

         // Validation for Account number and modification
         if (headerList.contains(ACCOUNT_NO)) {
            // An unchanged account number needs no database check.
            if (!row[headerList.indexOf(ACCOUNT_NO)].equals(existingAccount.getAccount_no().getValue())) {
               String accountNumber = row[headerList.indexOf(ACCOUNT_NO)];
               if (isAccountNumberDuplicate(accountNumber,
                  holderFile.getBeneficiaryUpload().getCompany_id().getStringValue(), existingAccount
                     .getAccount_id().getStringValue())) {
                  LOG.error(new StringBuilder(" Duplicate account number - ").append(accountNumber)
                     .append(" for beneficiary id - ").append(beneficiaryId).toString());
                  beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber,
                     headerList.indexOf(ACCOUNT_NO) + 1, beneficiaryId, accountNumber, DUPLICATE_ACCOUNT_NUMBER));
               }
            }
         }
         // Validation for beneficiary name and modification
         if (!beneficiaryName.equals(existingAccount.getCounterparty_name().getValue())) {
            // The name check depends on the duplicate-name flag; the account number check depends
            // on the account flag inside isAccountNumberDuplicate.
            if (DefaultResourceProvider.DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG
               && validateService.isDuplicateBeneName(DefaultResourceProvider.LANGUAGE, beneficiaryName,
                  holderFile.getBeneficiaryUpload().getCompany_id().getStringValue(), existingAccount
                     .getAccount_id().getStringValue())) {
               LOG.error(new StringBuilder(" Duplicate beneficiary name - ").append(beneficiaryName)
                  .append(" for beneficiary id - ").append(beneficiaryId).toString());
               beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber,
                  headerList.indexOf(COUNTERPARTY_NAME) + 1, beneficiaryId, beneficiaryName, DUPLICATE_BENEFICIARY_NAME));
            }
         }
         // This entry is what processStaticAccount later uses to treat a valid row as a
         // modification and to set its account id.
         holderFile.getAccountIdByBeneficiaryId().put(existingAccount.getBeneficiary_id().getValue(),
            existingAccount.getAccount_id().getValue());
      }
      else {
         // Validation for Account number and new Inclusion
         if (headerList.contains(ACCOUNT_NO)) {
            // New beneficiary: a null account id means no account is excluded from the search.
            String accountNumber = row[headerList.indexOf(ACCOUNT_NO)];
            if (isAccountNumberDuplicate(accountNumber,
               holderFile.getBeneficiaryUpload().getCompany_id().getStringValue(), null)) {
               LOG.error(new StringBuilder(" Duplicate account number - ").append(accountNumber)
                  .append(" for beneficiary id - ").append(beneficiaryId).toString());
               beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber,
                  headerList.indexOf(ACCOUNT_NO) + 1, beneficiaryId, accountNumber, DUPLICATE_ACCOUNT_NUMBER));
            }
         }
         // With the flag off, no database check for the name is made.
         if (DefaultResourceProvider.DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG
            && validateService.isDuplicateBeneName(DefaultResourceProvider.LANGUAGE, beneficiaryName,
               holderFile.getBeneficiaryUpload().getCompany_id().getStringValue(), null)) {
            LOG.error(new StringBuilder(" Duplicate beneficiary name - ").append(beneficiaryName)
               .append(" for beneficiary id - ").append(beneficiaryId).toString());
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber,
               headerList.indexOf(COUNTERPARTY_NAME) + 1, beneficiaryId, beneficiaryName, DUPLICATE_BENEFICIARY_NAME));
         }
      }
   }

   /**
    * Returns false whenever the duplicate-account flag is off, without querying; accountId, when
    * not null, is left out of the search.
    */
   protected boolean isAccountNumberDuplicate(String accountNumber, String companyId, String accountId) {

      if (DefaultResourceProvider.DUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG
         && validateService.isDuplicateAccountNo(DefaultResourceProvider.LANGUAGE, accountNumber, companyId,
            accountId)) {
         return true;
      }
      return false;
   }

   /**
    * Returns null when no row matches, and a retrieved StaticAccount when exactly one does. A
    * second row raises InvalidDataException.
    */
   private StaticAccount retrieveAccountByBeneficiaryId(BeneficiaryFileUploadHolder holderFile, String beneficiaryId)
      throws Exception {
      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rset = null;
      StaticAccount staticAccount = null;
      try {
         con = PoolBrokerService.getConnection();
         stmt = con.prepareStatement(SQL_ACCOUNT_BY_BENEFICIARY_ID);
         stmt.setString(1, beneficiaryId);
         stmt.setString(2, holderFile.getBeneficiaryUpload().getCompany_id().getStringValue());
         rset = stmt.executeQuery();
         // The first row's account id is used to load the full record through retrieve; the reads
         // before it fill key fields from the query.
         if (rset.next()) {
            staticAccount = new StaticAccount();
            staticAccount.getAccount_id().setValue(rset.getInt(1));
            staticAccount.getCounterparty_name().setName(rset.getString(2));
            staticAccount.getAccount_no().setValue(rset.getString(3));
            staticAccount.retrieve(Integer.toString(rset.getInt(1)));
            // Only the existence of a second row is tested; it is not read.
            if (rset.next()) {

               throw new InvalidDataException(new StringBuilder("More than one record found for beneficiary id ")
                  .append(beneficiaryId).toString());
            }
         }
      }
      catch (Exception e) {
         LOG.error("Failed to fetch static account by beneficiary id", e);
         // Rethrown after logging so that the caller can tell InvalidDataException apart from
         // other failures.
         throw e;
      }
      finally {
         // Connection, statement and result set are closed on both the success and the exception
         // paths.
         Utils.closeResources(con, stmt, rset);
      }
      return staticAccount;
   }

   /**
    * Empty by default; DD rows get only the common checks unless a subclass adds more.
    */
   protected void performDDValidation(BeneficiaryFileUploadHolder holderFile, List<String> headerList,
     String[] row, int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {
   }

   /**
    * BIC, IBAN and branch address rules come first, then the SWIFT character pattern is applied to
    * twelve text fields, each only when its column exists and its value is not blank.
    */
   protected void performMT103Validation(BeneficiaryFileUploadHolder holderFile, List<String> headerList,
      String[] row, int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      // bank_iso_code is mandatory for MT103 in the default sets, so its column is present here.
      validateBicCode(headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      validateIBAN(holderFile, headerList, row, rowNumber, beneficiaryUploadErrorBeans);
      validateBranchAddress(holderFile, headerList, row, rowNumber, beneficiaryUploadErrorBeans);

      // validation characters which are not accepted by SWIFT
      validateSwiftCharacters(headerList, row, rowNumber, beneficiaryUploadErrorBeans, COUNTERPARTY_NAME);
      validateSwiftCharacters(headerList, row, rowNumber, beneficiaryUploadErrorBeans, ACCOUNT_NO);
      validateSwiftCharacters(headerList, row, rowNumber, beneficiaryUploadErrorBeans, ADDRESS_LINE_1);
      validateSwiftCharacters(headerList, row, rowNumber, beneficiaryUploadErrorBeans, ADDRESS_LINE_2);
      validateSwiftCharacters(headerList, row, rowNumber, beneficiaryUploadErrorBeans, ADDRESS_LINE_3);
      validateSwiftCharacters(headerList, row, rowNumber, beneficiaryUploadErrorBeans, BANK_ADDRESS_LINE_1);
      validateSwiftCharacters(headerList, row, rowNumber, beneficiaryUploadErrorBeans, BANK_ADDRESS_LINE_2);
      validateSwiftCharacters(headerList, row, rowNumber, beneficiaryUploadErrorBeans, BANK_DOM);
      validateSwiftCharacters(headerList, row, rowNumber, beneficiaryUploadErrorBeans, DOM);
      validateSwiftCharacters(headerList, row, rowNumber, beneficiaryUploadErrorBeans, BRANCH_ADDRESS_LINE_1);
      validateSwiftCharacters(headerList, row, rowNumber, beneficiaryUploadErrorBeans, BRANCH_ADDRESS_LINE_2);
      validateSwiftCharacters(headerList, row, rowNumber, beneficiaryUploadErrorBeans, BRANCH_DOM);
   }
   
   private void validateBranchAddress(BeneficiaryFileUploadHolder holderFile, List<String> headerList,
         String[] row, int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      if (headerList.contains(BRANCH_ADDRESS)) {
         String branchAddress = row[headerList.indexOf(BRANCH_ADDRESS)];
         String beneficiaryId = row[headerList.indexOf(BENEFICIARY_ID)];
         // The argument array puts an empty string first and the column name second for the
         // message.
         if (StringUtils.isNotBlank(branchAddress) && !branchAddress.equals("Y") && !branchAddress.equals("N"))
         {
           LOG.error(new StringBuilder("branch address flag is not valid - ").append(branchAddress)
           .append("for beneficiary id ").append(beneficiaryId).toString());
         final Object[] args = { StringUtils.EMPTY, BRANCH_ADDRESS };
           beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList
              .indexOf(BRANCH_ADDRESS) + 1, beneficiaryId, branchAddress, "BUE_ERROR_02", args));
         }
         if ("Y".equals(branchAddress))
         {
            String branchAddressLine1 = row[headerList.indexOf(BRANCH_ADDRESS_LINE_1)];
            if (StringUtils.isBlank(branchAddressLine1))
            {
             LOG.error(new StringBuilder("branch address missing - ").append(branchAddressLine1)
             .append(" for beneficiary id ").append(beneficiaryId).toString());
               beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList
               .indexOf(BRANCH_ADDRESS_LINE_1) + 1, beneficiaryId, branchAddressLine1, BANK_BRANCH_ADDRESS_IS_EMPTY));
            }
         }
         else
         {
            // Missing columns count as empty, so only the columns actually in the file can cause
            // the should-be-empty error.
            String branchAddressLine1 = StringUtils.EMPTY;
            String branchAddressLine2 = StringUtils.EMPTY;
            String branchAddressDom = StringUtils.EMPTY;
            if (headerList.contains(BRANCH_ADDRESS_LINE_1))
            {
               branchAddressLine1 = row[headerList.indexOf(BRANCH_ADDRESS_LINE_1)];
            }
            if (headerList.contains(BRANCH_ADDRESS_LINE_2))
            {
               branchAddressLine2 = row[headerList.indexOf(BRANCH_ADDRESS_LINE_2)];
            }
            if (headerList.contains(BRANCH_DOM))
            {
               branchAddressDom = row[headerList.indexOf(BRANCH_DOM)];
            }
            // The error is reported at the flag column, since the flag forbids the filled values.
            if (StringUtils.isNotBlank(branchAddressLine1) || StringUtils.isNotBlank(branchAddressLine2)
            || StringUtils.isNotBlank(branchAddressDom))
            {
             LOG.error(new StringBuilder("branch address flag is set to false cannot have value - ").append(branchAddressLine1)
             .append("or ").append(branchAddressLine2)
             .append("or").append(branchAddressDom)
             .append(" for beneficiary id ").append(beneficiaryId).toString());
               beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList
               .indexOf(BRANCH_ADDRESS) + 1, beneficiaryId, branchAddress, BANK_BRANCH_ADDRESS_SHOULD_BE_EMPTY));

            }

         }

       }

   }
   
   /**
    * bank_code and brch_code are mandatory for DOM, so both columns exist; the pair is validated
    * together by the utility.
    */
   protected void performDOMValidation(BeneficiaryFileUploadHolder holderFile, List<String> headerList,
      String[] row, int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      String branchCode = row[headerList.indexOf(BRCH_CODE)];
      String bankCode = row[headerList.indexOf(BANK_CODE)];
      if (!BeneficiaryUploadUtils.validateBankandBranchCode(bankCode, branchCode)) {
         String beneficiaryId = row[headerList.indexOf(BENEFICIARY_ID)];
         LOG.error(new StringBuilder("Invalid Bank and branch code  - ").append(bankCode).append("-")
            .append(branchCode).append(" for beneficiary id ").append(beneficiaryId).toString());
         // The value is shown as bank-branch, for example "123-045", at the brch_code column;
         // String.valueOf avoids a null pointer for a null bank code.
         beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList.indexOf(BRCH_CODE) + 1,
            beneficiaryId, new StringBuilder(String.valueOf(bankCode)).append("-").append(branchCode).toString(),
            INVALID_BANK_BRANCH_CODE));
      }
   }

   /**
    * TPT adds only the account number pattern check.
    */
   protected void performTPTValidation(BeneficiaryFileUploadHolder holderFile, List<String> headerList,
      String[] row, int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      validateAccountNumber(holderFile, headerList, row, rowNumber, beneficiaryUploadErrorBeans);
   }

   /**
    * The IBAN check runs only when the product type appears in the configured product string,
    * tested as a substring with String.contains.
    */
   protected void validateIBAN(BeneficiaryFileUploadHolder holderFile, List<String> headerList,
      String[] row, int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {
      String allowedIBANproducts = DefaultResourceProvider.BENEFICIARY_IBAN_VALIDATION_INCLUDED_PRODUCTS;
      // Reads account_no, account_cur_code and bank_iso_code, which are all mandatory in the
      // default MT103 set.
      if (StringUtils.isNotBlank(allowedIBANproducts)
         && allowedIBANproducts.contains(holderFile.getBeneficiaryUpload().getProduct_type().getValue())) {
         String accountNumber = row[headerList.indexOf(ACCOUNT_NO)];
         String currency = row[headerList.indexOf(ACCOUNT_CUR_CODE)];
         String bic = row[headerList.indexOf(BANK_ISO_CODE)];
         String beneficiaryId = row[headerList.indexOf(BENEFICIARY_ID)];
         try {
            // The country comes from the BIC and is passed to the IBAN check together with the
            // currency.
            String country = Utils.getCountryCodeByBIC(bic);
            if (!Utils.isIBAN(accountNumber, "00001", country, currency)) {
               LOG.error(new StringBuilder("Invalid Iban account number - ").append(accountNumber).toString());
               beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList
                  .indexOf(ACCOUNT_NO) + 1, beneficiaryId, accountNumber, "INVALID_IBAN_ACCOUNT_NUMBER"));
            }
         }
         catch (Exception e) {
            // Any exception during the check is reported on the account_no column under its own
            // key rather than stopping the row.
            LOG.error("Technical error while performing IBAN validation", e);
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber,
               headerList.indexOf(ACCOUNT_NO) + 1, beneficiaryId, accountNumber, "BK079"));
         }
      }

   }

   /**
    * A blank BIC is accepted here; a non-blank BIC for which no country code can be found is
    * invalid.
    */
   protected void validateBicCode(List<String> headerList, String[] row, int rowNumber,
      List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      String bic = row[headerList.indexOf(BANK_ISO_CODE)];
      String beneficiaryId = row[headerList.indexOf(BENEFICIARY_ID)];
      try {
         // An exception from the lookup is recorded as a technical BIC error on the same column.
         if (StringUtils.isNotBlank(bic) && StringUtils.isBlank(Utils.getCountryCodeByBIC(bic))) {
            LOG.error(new StringBuilder("Invalid BIC Code - ").append(row[headerList.indexOf(BANK_ISO_CODE)])
               .append("for beneficiary id ").append(beneficiaryId).toString());
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList
               .indexOf(BANK_ISO_CODE) + 1, beneficiaryId, row[headerList.indexOf(BANK_ISO_CODE)], INVALID_BIC_CODE));
         }
      }
      catch (Exception e) {
         LOG.error(new StringBuilder("Technical error while validating BIC code ")
            .append(row[headerList.indexOf(BANK_ISO_CODE)]).append(" for beneficiary id ").append(beneficiaryId)
            .toString());
         beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList
            .indexOf(BANK_ISO_CODE) + 1, beneficiaryId, row[headerList.indexOf(BANK_ISO_CODE)],
            "TECNICAL_ERROR_BIC_CODE"));
      }
   }

   /**
    * Only a non-blank entity in an existing column is checked; populateData later defaults a blank
    * one to "*".
    */
   protected void validateEntity(BeneficiaryFileUploadHolder holderFile, List<String> headerList, String[] row,
      int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      if (headerList.contains(ENTITY)) {
         String entity = row[headerList.indexOf(ENTITY)];
         if (StringUtils.isNotBlank(entity)) {
            String beneficiaryId = row[headerList.indexOf(BENEFICIARY_ID)];
            try {
               // The abbreviation is resolved within the upload's company; a lookup failure is
               // reported under a separate key from a missing entity.
               Entity companyEntity =
                  Entity.retrieveFromAbbvName(entity, holderFile.getBeneficiaryUpload().getCompany_id()
                     .getStringValue());
               if (!companyEntity.exist()) {
                  LOG.error(new StringBuilder("Invalid Entity - ").append(entity).append("for beneficiary id ")
                     .append(beneficiaryId).toString());
                  beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList
                     .indexOf(ENTITY) + 1, beneficiaryId, entity, INVALID_ENTITY));
               }
            }
            catch (GTPException e) {

               LOG.error(new StringBuilder("Failed while validating entity- ").append(entity)
                  .append("for beneficiary id ").append(beneficiaryId).toString());
               beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList
                  .indexOf(ENTITY) + 1, beneficiaryId, entity, BENE_UPLOAD_ENTITY_VALIDATION_ERROR));
            }
         }
      }
   }

   /**
    * The configured pattern must match the whole name; blank names and product types in the
    * excluded list are not checked.
    */
   protected void validateBeneficiaryName(BeneficiaryFileUploadHolder holderFile, List<String> headerList, String[] row,
     int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      String counterPartyName = row[headerList.indexOf(COUNTERPARTY_NAME)];
      String beneficiaryId = row[headerList.indexOf(BENEFICIARY_ID)];

      // Blank names are left to the mandatory value check in validateFieldValue.
      if (StringUtils.isNotBlank(counterPartyName) && !DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS
            .contains(holderFile.getBeneficiaryUpload().getProduct_type().getStringValue())
            && !counterPartyName.matches(DefaultResourceProvider.BENEFICIARY_VALIDATION_REGEX)) {

         LOG.error(new StringBuilder("Invalid Beneficiary Name- ").append(counterPartyName).append("for beneficiary id ")
               .append(beneficiaryId).toString());
         beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber,
            headerList.indexOf(COUNTERPARTY_NAME) + 1, beneficiaryId, counterPartyName, INVALID_COUNTERPARTY_NAME));
      }
   }

   /**
    * Validates the beneficiary id against the configured beneficiary validation regex.
    *
    * @param holderFile
    *           {@link BeneficiaryFileUploadHolder}
    * @param headerList
    *           List<String>
    * @param row
    *           String[]
    * @param rowNumber
    *           int
    * @param beneficiaryUploadErrorBeans
    *           List<BeneficiaryUploadErrorBean>
    */
   protected void validateBeneficiaryId(BeneficiaryFileUploadHolder holderFile, List<String> headerList, String[] row,
     int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      String beneficiaryId = row[headerList.indexOf(BENEFICIARY_ID)];

      // The error is reported on the beneficiary_id column under the INVALID_BENEFICIARY_NAME key.
      if (StringUtils.isNotBlank(beneficiaryId) && !DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS
            .contains(holderFile.getBeneficiaryUpload().getProduct_type().getStringValue())
            && !beneficiaryId.matches(DefaultResourceProvider.BENEFICIARY_VALIDATION_REGEX)) {

         LOG.error(new StringBuilder("Invalid Beneficiary Id- ").append(beneficiaryId).toString());
         beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber,
            headerList.indexOf(BENEFICIARY_ID) + 1, beneficiaryId, beneficiaryId, INVALID_BENEFICIARY_NAME));
      }
   }

   /**
    * Each email column is checked on its own, and only when present and not blank.
    */
   protected void validateEmail(List<String> headerList, String[] row, int rowNumber,
      List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      String beneficairyId = row[headerList.indexOf(BENEFICIARY_ID)];
      if (headerList.contains(EMAIL_1) && StringUtils.isNotBlank(row[headerList.indexOf(EMAIL_1)])) {
         String emailId1 = row[headerList.indexOf(EMAIL_1)];
         // The utility is used for both columns, so a field may hold more than one address.
         if (!Utils.ValidateEmailMultipleId(emailId1)) {
            LOG.error(new StringBuilder("Invalid Email1 format- ").append(emailId1).append("for beneficiary id ")
               .append(beneficairyId).toString());
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList.indexOf(EMAIL_1) + 1,
               beneficairyId, emailId1, INAVLID_EMAIL_FORMAT));
         }
      }
      if (headerList.contains(EMAIL_2) && StringUtils.isNotBlank(row[headerList.indexOf(EMAIL_2)])) {
         String emailId2 = row[headerList.indexOf(EMAIL_2)];
         if (!Utils.ValidateEmailMultipleId(emailId2)) {
            LOG.error(new StringBuilder("Invalid Email2 format- ").append(emailId2).append("for beneficiary id ")
               .append(beneficairyId).toString());
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList.indexOf(EMAIL_2) + 1,
               beneficairyId, emailId2, INAVLID_EMAIL_FORMAT));
         }
      }
   }

   /**
    * Only a non-blank value in an existing phone column is matched against PHONE_FAX_REGEX.
    */
   protected void validatePhoneNumber(List<String> headerList, String[] row, int rowNumber,
      List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      if (headerList.contains(PHONE) && StringUtils.isNotBlank(row[headerList.indexOf(PHONE)])) {
         String beneficairyId = row[headerList.indexOf(BENEFICIARY_ID)];
         String phoneNumber = row[headerList.indexOf(PHONE)];
         if (!phoneNumber.matches(PHONE_FAX_REGEX)) {
            LOG.error(new StringBuilder("invalid phone number ").append(phoneNumber).append(" for beneficiary id - ")
               .append(beneficairyId).toString());
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList.indexOf(PHONE) + 1,
               beneficairyId, phoneNumber, INVALID_PHONE_FORMAT));
         }
      }
   }

   /**
    * Same pattern and rules as the phone check, reported under the fax key.
    */
   protected void validateFax(List<String> headerList, String[] row, int rowNumber,
      List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      if (headerList.contains(FAX) && StringUtils.isNotBlank(row[headerList.indexOf(FAX)])) {
         String beneficairyId = row[headerList.indexOf(BENEFICIARY_ID)];
         String fax = row[headerList.indexOf(FAX)];
         if (!fax.matches(PHONE_FAX_REGEX)) {
            LOG.error(new StringBuilder("invalid fax ").append(fax).append(" for beneficiary id - ")
               .append(beneficairyId).toString());
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList.indexOf(FAX) + 1,
               beneficairyId, fax, INVALID_FAX_FORMAT));
         }
      }
   }

   /**
    * Checks that a static account being modified by file upload has no existing transactions.
    *
    * @param staticaccount
    *           {@link StaticAccount}
    * @param headerList
    *           List<String>
    * @param row
    *           String[]
    * @param rowNumber
    *           int
    * @param beneficiaryUploadErrorBeans
    *           List<BeneficiaryUploadErrorBean>
    * @return false if transactions exist or the check failed, otherwise true
    */
   protected boolean validateStaticAccountForActiveTransaction(StaticAccount staticaccount, List<String> headerList,
      String[] row, int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      // When the configuration flag is off, no lookup is made and the method returns true.
      if (DefaultResourceProvider.BENEFICIARY_MODIFICATION_HAVING_ACTIVE_TRANSACTION_VALIDATION_FLAG) {
         String beneficairyId = row[headerList.indexOf(BENEFICIARY_ID)];
         try {
            if (!validateService.isTransactionExisting(staticaccount)) {
               return true;
            }
            LOG.error(new StringBuilder("Active transactions found for beneficiary id ").append(beneficairyId)
               .toString());
            // Errors are reported at column 0 with the counterparty name as the value.
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, 0, beneficairyId, row[headerList
               .indexOf(COUNTERPARTY_NAME)], DATA_MAINTENANCE_B_ERROR_003));
         }
         catch (GTPException e) {
            LOG.error(new StringBuilder("Failed while checking for Active transactions for beneficiary id ")
               .append(beneficairyId).toString(), e);
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, 0, beneficairyId, row[headerList
               .indexOf(COUNTERPARTY_NAME)], DATA_MAINTENANCE_B_ERROR_004));
         }
         return false;
      }
      return true;
   }

   /**
    * This method validates that if postal code is provided country is also present.
    *
    * @param headerList
    *           List<String>
    * @param row
    *           String[]
    * @param rowNumber
    *           int
    * @param beneficiaryUploadErrorBeans
    *           List<BeneficiaryUploadErrorBean>
    */
   protected void validatePostalCodeByCountry(List<String> headerList, String[] row, int rowNumber,
     List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans){
     // Row-level counterpart of the postal code header rule: when both columns exist, a filled
     // postal code needs a filled country. The error is reported at the country column.
     if(headerList.contains(POSTAL_CODE) && headerList.contains(BENEFICIARY_COUNTRY)){
       String beneficairyId = row[headerList.indexOf(BENEFICIARY_ID)];
       if (StringUtils.isNotBlank(row[headerList.indexOf(POSTAL_CODE)])
           && StringUtils.isBlank(row[headerList.indexOf(BENEFICIARY_COUNTRY)])){
         LOG.error(new StringBuilder("Country  can not be empty when Postal code is provided for beneficiary id ")
            .append(beneficairyId).toString());
         beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList
           .indexOf(BENEFICIARY_COUNTRY) + 1, beneficairyId, StringUtils.EMPTY, BENE_COUNTRY_POSTAL_VALUE));
       }
     }
   }


   /**
    * @param byteArr
    * @return true if byteArr is valid char set else returns false
    */
   private boolean isCharsetCorrect(byte[] byteArr) {

      // Called only when the charset check configuration flag is on.
      LOG.info("file.upload.charset.check.required is true, so validating the Chatrset");

      boolean isCharasetCorrect = false;
      // A new decoder reports malformed or unmappable input by throwing CharacterCodingException,
      // which is how an invalid file is detected.
      Charset charset = Charset.forName(DefaultResourceProvider.DEFAULT_ENCODING);
      CharsetDecoder decoder = charset.newDecoder();
      decoder.reset();
      try {
         decoder.decode(ByteBuffer.wrap(byteArr));
         isCharasetCorrect = true;
      }
      catch (CharacterCodingException e) {
         LOG.error("Invalid CharSet", e);
      }
      LOG.info(new StringBuilder("file.upload.charset.check.required is true, Chatrset is: ")
         .append(isCharasetCorrect ? "valid" : "inValid").toString());

      return isCharasetCorrect;
   }

    /**
     *
     * @return a set of skip fields for TPT
     */
    protected Set<String> getTPTSkipFieldList() {
        // Each product starts from the common skip fields in a fresh set, so changing one
        // product's set leaves the others untouched.
        Set<String> set = new HashSet<String>();
        set.addAll(getCommonSkipFields());
        return set;
    }
    /**
     *
     * @return a set of skip fields for Domestic
     */
    protected Set<String> getDOMSkipFieldList() {
        Set<String> set = new HashSet<String>();
        set.addAll(getCommonSkipFields());
        return set;
   }
    /**
     *
     * @return a set of skip fields for MT103
     */
    protected Set<String> getMT103SkipFieldList() {
        Set<String> set = new HashSet<String>();
        set.addAll(getCommonSkipFields());
        return set;
    }
    /**
     *
     * @return a set of skip fields for DD
     */
    protected Set<String> getDDSkipFieldList() {
        Set<String> set = new HashSet<String>();
        set.addAll(getCommonSkipFields());
        return set;
    }

    /**
     *
     * @return common set of skip fields for all products
     */
    protected Set<String> getCommonSkipFields() {
        // These fields are handled by validateFieldSize and validateThresholdAmount instead of the
        // generic bulk field setters.
        Set<String> set = new HashSet<String>();
        set.add("description");
        set.add("cust_ref");
        set.add("payee_ref");
        set.add("threshold_amt");
        return set;
    }

   /**
    * @return a single Map of all supported product-type headers
    */
   protected Map<String, Set<String>> getHeaderMapForAllProducts() {
      // Builds a new map with fresh sets on each call, separate from the map init stores.
      Map<String, Set<String>> headerMap = new HashMap<String, Set<String>>();
      headerMap.put("TPT", getTPTHeaderList());
      headerMap.put("DOM", getDOMHeaderList());
      headerMap.put("MT103", getMT103HeaderList());
      headerMap.put("DD", getDDHeaderList());
      return headerMap;
   }

   /**
    * @return a single Map of all supported product-type mandatory headers
    */
   protected Map<String, Set<String>> getMandatoryHeaderMapForAllProducts() {
      // Builds a new map from the Set-returning mandatory getters on each call, separate from the
      // map init stores.
      Map<String, Set<String>> manHeaderMap = new HashMap<String, Set<String>>();
      manHeaderMap.put("TPT", getTPTMandatoryHeaderList());
      manHeaderMap.put("DOM", getDOMMandatoryHeaderList());
      manHeaderMap.put("MT103", getMT103MandatoryHeaderList());
      manHeaderMap.put("DD", getDDMandatoryHeaderList());
      return manHeaderMap;
   }

   /**
    * @return set of allowed headers for TPT
    */
   protected Set<String> getTPTHeaderList() {

      // TPT allows the common fields plus one address line, account and threshold columns, mailing
      // lines and country with postal code.
      Set<String> tptset = new HashSet<String>();
      tptset.addAll(getCommonFields());
      tptset.add("address_line_1");
      tptset.add("account_no");
      tptset.add("account_cur_code");
      tptset.add("threshold_cur_code");
      tptset.add("threshold_amt");
      tptset.add("mailing_address_line_1");
      tptset.add("mailing_address_line_2");
      tptset.add("mailing_address_line_3");
      tptset.add("mailing_address_line_4");
      tptset.add("mailing_address_line_5");
      tptset.add("beneficiary_country");
      tptset.add("postal_code");

      return tptset;
   }
   
   /**
    * @return set of allowed headers for DOM
    */
   protected Set<String> getDOMHeaderList() {

      // DOM allows the same as TPT plus bank_code and brch_code.
      Set<String> domset = new HashSet<String>();
      domset.addAll(getCommonFields());
      domset.add("address_line_1");
      domset.add("account_no");
      domset.add("account_cur_code");
      domset.add("bank_code");
      domset.add("brch_code");
      domset.add("threshold_cur_code");
      domset.add("threshold_amt");
      domset.add("mailing_address_line_1");
      domset.add("mailing_address_line_2");
      domset.add("mailing_address_line_3");
      domset.add("mailing_address_line_4");
      domset.add("mailing_address_line_5");
      domset.add("beneficiary_country");
      domset.add("postal_code");

      return domset;
   }
   /**
    * @return set of allowed headers for MT103
    */
   protected Set<String> getMT103HeaderList() {

      // MT103 allows three address lines and dom, bank and branch address columns with the branch
      // flag, and a country column; it has no postal_code, so the postal header rule does not
      // apply.
      Set<String> mt103set = new HashSet<String>();
      mt103set.addAll(getCommonFields());
      mt103set.add("address_line_1");
      mt103set.add("address_line_2");
      mt103set.add("address_line_3");
      mt103set.add("dom");
      mt103set.add("account_no");
      mt103set.add("account_cur_code");
      mt103set.add("bank_iso_code");
      mt103set.add("bank_name");
      mt103set.add("bank_address_line_1");
      mt103set.add("bank_address_line_2");
      mt103set.add("bank_dom");

      mt103set.add("branch_address");
      mt103set.add("branch_address_line_1");
      mt103set.add("branch_address_line_2");
      mt103set.add("branch_dom");
      mt103set.add("threshold_cur_code");
      mt103set.add("threshold_amt");
      mt103set.add("country");

      // Intermediary bank columns are allowed for MT103 but take part in no check in this class
      // beyond generic field validation.
      mt103set.add("intermediary_bank_swift_bic_code");
      mt103set.add("intermediary_bank_name");
      mt103set.add("intermediary_bank_address_line_1");
      mt103set.add("intermediary_bank_address_line_2");
      mt103set.add("intermediary_bank_dom");
      mt103set.add("intermediary_bank_country");


      return mt103set;
   }

    /**
     * @return set of allowed headers for DD
     */
    protected Set<String> getDDHeaderList() {

        // DD allows extra name and address lines and the bene_details country and postal code,
        // besides the mailing lines and threshold columns.
        Set<String> ddset = new HashSet<String>();
        ddset.addAll(getCommonFields());
        ddset.add(COUNTERPARTY_NAME_2);
        ddset.add(COUNTERPARTY_NAME_3);
        ddset.add(ADDRESS_LINE_1);
        ddset.add(ADDRESS_LINE_2);
        ddset.add(ADDRESS_LINE_3);
        ddset.add(DOM);

        ddset.add(BENE_DETAILS_COUNTRY);
        ddset.add(BENE_DETAILS_POSTAL_CODE);

        ddset.add(MAILING_ADDRESS_LINE_1);
        ddset.add(MAILING_ADDRESS_LINE_2);
        ddset.add(MAILING_ADDRESS_LINE_3);
        ddset.add(MAILING_ADDRESS_LINE_4);
        ddset.add(MAILING_ADDRESS_LINE_5);
        ddset.add(BENEFICIARY_COUNTRY);
        ddset.add(POSTAL_CODE);

        ddset.add(THRESHOLD_CUR_CODE);
        ddset.add(THRESHOLD_AMT);


        return ddset;
    }

   /**
    * @return Set of common fields applicable for all Product types
    */
   protected Set<String> getCommonFields() {

      // Every default product set starts from these, so each product accepts these headers.
      Set<String> commonFields = new HashSet<String>();
      commonFields.add("entity");
      commonFields.add("customer_bank");
      commonFields.add("product_type");
      commonFields.add("active_flag");
      commonFields.add("counterparty_name");
      commonFields.add("beneficiary_id");
      commonFields.add("payee_ref");
      commonFields.add("cust_ref");
      commonFields.add("email_1");
      commonFields.add("email_2");
      commonFields.add("fax");
      commonFields.add("phone");
      commonFields.add("mailing_name");
      commonFields.add("description");
      commonFields.add("pre_approved");

      return commonFields;
   }

    /**
     * @return Set of mandatory headers for DD
     */
    protected Set<String> getDDMandatoryHeaderList() {
        // Default DD mandatory headers: name, first address line and beneficiary id.
        Set<String> ddmset = new HashSet<String>();
        ddmset.add(COUNTERPARTY_NAME);
        ddmset.add(ADDRESS_LINE_1);
        ddmset.add(BENEFICIARY_ID);
        return ddmset;
    }

   /**
    * @return Set of mandatory headers for TPT
    */
   protected Set<String> getTPTMandatoryHeaderList() {

      // Default TPT mandatory headers; account_no and account_cur_code must both be present.
      Set<String> tptmset = new HashSet<String>();
      tptmset.add("beneficiary_id");
      tptmset.add("counterparty_name");
      tptmset.add("account_no");
      tptmset.add("account_cur_code");

      return tptmset;
   }

   /**
    * @return Set of mandatory headers for DOM
    */
   protected Set<String> getDOMMandatoryHeaderList() {

      // Default DOM mandatory headers; bank_code and brch_code let performDOMValidation read both
      // columns.
      Set<String> dommset = new HashSet<String>();
      dommset.add("counterparty_name");
      dommset.add("account_no");
      dommset.add("beneficiary_id");
      dommset.add("brch_code");
      dommset.add("bank_code");

      return dommset;
   }

   /**
    * @return Set of mandatory headers for MT103
    */
   protected Set<String> getMT103MandatoryHeaderList() {

      // Default MT103 mandatory headers; bank_iso_code lets the BIC and IBAN checks read their
      // column.
      Set<String> mt103mset = new HashSet<String>();
      mt103mset.add("counterparty_name");
      mt103mset.add("beneficiary_id");
      mt103mset.add("address_line_1");
      mt103mset.add("account_no");
      mt103mset.add("account_cur_code");
      mt103mset.add("bank_iso_code");

      return mt103mset;
   }

   /**
    * Only a non-blank value in an existing column is checked, and only a length greater than
    * fieldSize fails. For example a 21-character cust_ref with size 20 gives BUE_ERROR_01 with
    * arguments "", "cust_ref", "", "20".
    */
   protected void validateFieldSize(List<String> headerList, String[] row, int rowNumber,
      List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans, String fieldName, int fieldSize) {

      if (headerList.contains(fieldName)) {
         String fieldValue = row[headerList.indexOf(fieldName)];
         String beneficairyId = row[headerList.indexOf(BENEFICIARY_ID)];
         if (StringUtils.isNotBlank(fieldValue) && fieldValue.length() > fieldSize) {
            LOG.error(new StringBuilder("Invalid ").append(fieldName).append(" - ").append(fieldValue)
               .append(" for beneficiary id ").append(beneficairyId).toString());
           final String[] args={StringUtils.EMPTY, fieldName, StringUtils.EMPTY, String.valueOf(fieldSize)};
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList.indexOf(fieldName) + 1,
               beneficairyId, fieldValue, "BUE_ERROR_01",args));
         }
      }
   }

   /**
    * The address pattern comes from configuration and is applied through
    * Utils.performRegexValidation.
    */
   protected void validateSwiftCharacters(List<String> headerList, String[] row, int rowNumber,
      List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans, String fieldName) {

      if (headerList.contains(fieldName)) {
         String fieldValue = row[headerList.indexOf(fieldName)];
         String beneficairyId = row[headerList.indexOf(BENEFICIARY_ID)];
         if (StringUtils.isNotBlank(fieldValue)
            && !Utils.performRegexValidation(fieldValue,
               DefaultResourceProvider.BENEFICIARY_VALIDATION_ADDRESS_REGEX)) {
            LOG.error(new StringBuilder("Invalid ").append(fieldName).append(" - ").append(fieldValue)
               .append(" for beneficiary id ").append(beneficairyId).toString());
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList.indexOf(fieldName) + 1,
               beneficairyId, fieldValue, ILLEGAL_SWIFT_CHARACTERS));
         }
      }
   }

   /**
    * Only a non-blank account number in an existing column is matched against the configured
    * pattern.
    */
   protected void validateAccountNumber(BeneficiaryFileUploadHolder holderFile, List<String> headerList, String[] row,
      int rowNumber, List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) {

      if (headerList.contains(ACCOUNT_NO)) {
         String accountNumber = row[headerList.indexOf(ACCOUNT_NO)];
         String beneficairyId = row[headerList.indexOf(BENEFICIARY_ID)];
         if (StringUtils.isNotBlank(accountNumber)
            && !Utils.performRegexValidation(accountNumber,
               DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX)) {
            LOG.error(new StringBuilder("Invalid Account Number- ").append(accountNumber)
               .append("for beneficiary id ").append(beneficairyId).toString());
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowNumber, headerList.indexOf(ACCOUNT_NO) + 1,
               beneficairyId, accountNumber, INVALID_ACCOUNT_NUMBER));
         }
      }
   }

   /**
    * Reflects over every field of the shared staticAccountObject that holds a BulkField and sets
    * the row's value for that field's column, so each column gets its declared field's format
    * rules. Then it checks that no mandatory column is blank. Header validation has already
    * ensured that every mandatory header is in headerList.
    */
   private void validateFieldValue(BeneficiaryFileUploadHolder holderFile, List<String> headerList,
      Set<String> mandatoryHeaders, String[] row, int rowIndex,
      List<BeneficiaryUploadErrorBean> beneficiaryUploadErrorBeans) throws IllegalArgumentException,
      IllegalAccessException {

      String beneficairyId = row[headerList.indexOf(BENEFICIARY_ID)];
      BulkField field = null;
      String fieldName = null;
      String productType = holderFile.getBeneficiaryUpload().getProduct_type().getValue();
      // The field list comes from the shared template object, so the same setters run for every
      // product type, limited by the header and skip checks.
      Field[] bulkFields = BulkFields.getAllfields(staticAccountObject);
      for (int i = 0; i < bulkFields.length; i++) {
         // Set each value on its bulk field to check its format
         // Invalid values are recorded as row errors
         if (bulkFields[i].get(staticAccountObject) instanceof BulkField) {
            // The bulk field's own name selects the column, not the Java field name.
            field = (BulkField) bulkFields[i].get(staticAccountObject);
            fieldName = field.getName();
            // The currency field is named cur_code but its column is account_cur_code.
            if (CUR_CODE.equals(fieldName)) {
               fieldName = ACCOUNT_CUR_CODE;
            }
            // The product type must be a key of the skip map, as for the header maps.
            if (headerList.contains(fieldName) && !(genericValidationSkipFieldsByProductType.get(productType).contains(fieldName))) {
               String fieldValue = row[headerList.indexOf(fieldName)];
               // Blank values are not set here; mandatory blanks are caught by the loop at the
               // end.
               if (StringUtils.isNotBlank(fieldValue)) {
                  try {
                     field.setValue(fieldValue,DefaultResourceProvider.LANGUAGE);
                  }
                  catch (InvalidDataException e) {
                     // The error key is the exception's key with its first three characters
                     // replaced by "BUE", so a key of the form ABC_ERROR_07 becomes BUE_ERROR_07.
                     LOG.error(e.getMessageKey());
                     final Object[] messageArgs = e.getMessageArgs();
                    if (messageArgs != null)
                    {
                      messageArgs[0] = StringUtils.EMPTY;
                      messageArgs[1] = fieldName;
                    }
                    // The first two message arguments are overwritten in place with an empty
                    // string and the column name, matching the argument layout used elsewhere in
                    // this class.
                    beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowIndex, headerList.indexOf(fieldName)
                          + 1, beneficairyId, fieldValue, new StringBuilder("BUE").append(
                       e.getMessageKey().substring(3)).toString(), messageArgs));
                  }
                  catch (NumberFormatException numberFormatException) {
                     // A number parse failure gets a fixed key with the same two-argument layout.
                     LOG.error("Invalid number format ", numberFormatException);
                     final Object[] messageArgs = new Object[2];
                     messageArgs[0] = StringUtils.EMPTY;
                     messageArgs[1] = fieldName;
                     beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowIndex, headerList.indexOf(fieldName)
                        + 1, beneficairyId, fieldValue, "BUE_ERROR_02", messageArgs));

                  }
               }
            }
         }
      }
      // check if any mandatory header field is blank then it will be invalid record
      for (String mandatoryHeader : mandatoryHeaders) {
         // Each mandatory column with a blank value adds its own error, so a row can fail on
         // several missing values.
         if( StringUtils.isBlank(row[headerList.indexOf(mandatoryHeader)]))
         {
            LOG.error(new StringBuilder("Missing value for mandatory field - ").append(mandatoryHeader).toString());
            beneficiaryUploadErrorBeans.add(new BeneficiaryUploadErrorBean(rowIndex, headerList
               .indexOf(mandatoryHeader) + 1, beneficairyId, StringUtils.EMPTY, "MANDATORY_VALUE_MISSING"));
         }
      }
   }

    /**
     * @return list of mandatory headers for DD
     */
   protected List<String> getDDMandatoryHeaderList(String companyType) {
      // List form for a company type; customer_bank comes first when the type is "02".
      List<String> ddmset = new ArrayList<String>();
      if ((companyType != null) && "02".equals(companyType))
        ddmset.add("customer_bank");
      ddmset.add(COUNTERPARTY_NAME);
      ddmset.add(ADDRESS_LINE_1);
      ddmset.add(BENEFICIARY_ID);

      return ddmset;
   }

   /**
    * List form for TPT: customer_bank first for type "02", then beneficiary_id, account_no and
    * account_cur_code.
    */
   protected List<String> getTPTMandatoryHeaderList(String companyType) {
      List<String> tptmset = new ArrayList<String>();
      if (companyType != null && "02".equals(companyType)) {
         tptmset.add("customer_bank");
      }
      tptmset.add("beneficiary_id");
      tptmset.add("account_no");
      tptmset.add("account_cur_code");
      return tptmset;
   }

   /**
    * List form for MT103; the company type is not consulted, and bank_name, bank_address_line_1
    * and country are added to the set version's headers.
    */
   protected List<String> getMT103MandatoryHeaderList(String companyType) {
      List<String> mt103mset = new ArrayList<String>();
      mt103mset.add("counterparty_name");
      mt103mset.add("beneficiary_id");
      mt103mset.add("address_line_1");
      mt103mset.add("account_no");
      mt103mset.add("account_cur_code");
      mt103mset.add("bank_iso_code");
      mt103mset.add("bank_name");
      mt103mset.add("bank_address_line_1");
      mt103mset.add("country");
      return mt103mset;
   }

   /**
    * Builds a map of the list forms for one company type on each call; it does not touch the maps
    * stored by init.
    */
   protected Map<String, List<String>> getMandatoryHeaderMapForAllProducts(String companyType) {
      Map<String, List<String>> manHeaderMap = new HashMap<String, List<String>>();
      manHeaderMap.put("TPT", getTPTMandatoryHeaderList(companyType));
      manHeaderMap.put("DOM", getDOMMandatoryHeaderList(companyType));
      manHeaderMap.put("MT103", getMT103MandatoryHeaderList(companyType));
      manHeaderMap.put("DD", getDDMandatoryHeaderList(companyType));
      return manHeaderMap;
   }

   /**
    * This method is used to validate whether or not the uploaded bank and entity in file, have view permissions in the
    * system.
    * 
    * @param userCompany
    * @param staticaccount
    * @return true if both the entity and the customer bank are linked to the company
    */
   @SuppressWarnings("unchecked")
   private boolean checkForLinkedEntityAndBank(GTPCompany userCompany, StaticAccount staticaccount) {

      // Returns true only when both the entity and the account's customer bank are linked to the
      // company.
      boolean validEntity = false;
      boolean validBank = false;
      List<String> listOfLinkedBanks = null;
      // Map from each linked entity abbreviation to its list of customer banks for the company.
      Map<String,List<String>>  entityAndBankMap =  GTPSecurityCheck.getEntityAndCustomerBanksByCompanyInMap(userCompany.getAbbv_name());
      String uploadedEntity = staticaccount.getEntity().getValue();
   
      /*
       * to check entity is valid or not(whether or not * entity is coming in file or the entity coming in file has been
       * assigned to that bank)
       */
      if (uploadedEntity.equals("*")) {
         // Entity "*" is accepted as is, and the bank must be in the company's full customer bank
         // list.
         validEntity = true;
         listOfLinkedBanks =GTPSecurityCheck.getCustomerBanksInList(userCompany.getAbbv_name());
        for(String bank : listOfLinkedBanks){
           if(bank.equals(staticaccount.getCustomer_bank().getValue())){
              validBank = true;
              break;
           }
        }
       
      } else {
         
         // For a named entity, the bank search runs inside the loop once a matching entity has set
         // the bank list; for example entity E1 mapped to bank B1 with customer bank B1 gives
         // true.
         for(String entity : entityAndBankMap.keySet()){
            if(entity.equals(uploadedEntity)){
               validEntity = true;
               listOfLinkedBanks = entityAndBankMap.get(entity);
            }
            if(listOfLinkedBanks!=null){
            for(String bank:listOfLinkedBanks){
               if(bank.equals(staticaccount.getCustomer_bank().getValue())){
                  validBank = true;
                  break;
               }       
            }
            }
         }
      }
      // Both checks must pass; otherwise the result is false.
      if (validEntity && validBank) {
         return true;
      } else{
         return false;
      }
      
   
   }

  
   /**
    * This method is used to check if the user can add his bank &entity by validating entity,bank & company
    * groups of his company.
    * 
    * @param isValid
    * @param staticaccount
    * @param subProductCode
    * @param holderFile
    * @return
    * @throws GTPException
    */
   private boolean checkProductPermission(boolean isValid , StaticAccount staticaccount,String subProductCode,
         BeneficiaryFileUploadHolder holderFile) throws GTPException {
      
      // Collects company, entity and bank product permissions for FT with the given sub-product
      // code, then combines them by which of entity and customer bank equal "*". The result is
      // true only when isValid is also true.
      boolean valid = false;
      boolean hasBankPermission = true;
      GTPCompany userCompany = GTPSecurity.getCompany(holderFile.getBeneficiaryUpload().getCompany_id().getValue().intValue());
      Entity companyEntity1 = Entity.retrieveFromAbbvName(staticaccount.getEntity().getStringValue(),staticaccount.getCompany_id().getStringValue());
      String companyType = GTPSecurity.getCompany(userCompany.getOwner_id().intValue()).getType();
      // The entity permission name is resolved first and then tested against the entity retrieved
      // from the account's entity and company.
      String entityPermission = GTPSecurityCheck.getProductPermission("FT", subProductCode, true);
      boolean hasComapnyPermission = GTPSecurityCheck.hasCompanyProductPermission(userCompany, "FT", subProductCode);
      /*
       * check for group bank company permission
       */
      if (companyType != null && "02".equals(companyType))
      {
      // For owner type "02", the customer bank's own company must also hold the FT permission,
      // except for MT103; in every other case bank permission stays true.
      if (!"MT103".equals(subProductCode))
      {
        GTPCompany bank = GTPSecurity.getCompany(staticaccount.getCustomer_bank().getValue());
        hasBankPermission = GTPSecurityCheck.hasCompanyProductPermission(bank, "FT", subProductCode);
      }
      }
      boolean hasEntityPermission = GTPSecurityCheck.hasPermission(companyEntity1, entityPermission);
      /*
       * check all permission either entity,bank and customer
       */
      if(staticaccount.getEntity().getValue()!="*" && staticaccount.getCustomer_bank().getValue() !="*")
      {
       // The branch is chosen by == and != tests of the entity and customer bank values against
       // the "*" literal. Neither "*" needs all three permissions; entity "*" needs company and
       // bank; bank "*" needs entity and company, plus bank unless MT103; otherwise company alone.
       valid = hasComapnyPermission && hasEntityPermission && hasBankPermission;
      }
      /*
       * check entity and company having viewtype as single as permission
       */
      else if(staticaccount.getEntity().getValue()=="*" && staticaccount.getCustomer_bank().getValue()!="*")
      {
       valid = hasComapnyPermission && hasBankPermission;
      }
      else if(staticaccount.getEntity().getValue()!="*" && staticaccount.getCustomer_bank().getValue()=="*")
      {
       if("MT103".equals(subProductCode))
       {
         valid = hasEntityPermission && hasComapnyPermission;
       }else{
       valid = hasEntityPermission && hasComapnyPermission && hasBankPermission;
       }
      }
      /*
       * check for company as permission
       */
      else{
       valid = hasComapnyPermission;
      }
      
      // The caller's earlier result must also be true for the method to return true.
      if(isValid && valid){
       return true;
      }else{
       return false;
      }
      
      
   }


}
