/*
 * Declares the contract for a company record in the security package: string key constants, typed
 * getters and setters for identity, address, liquidity and file-handling settings, a separate
 * name-to-value permission store, and two XML renderings. It extends Auditable, so any
 * implementation must meet that contract too. The typed accessors and the perm store are two
 * separate channels. getDashboard_screen_type, the only method with a body, reads through getPerm
 * rather than through a typed field. Most settings travel as String, so implementing classes and
 * callers must parse and validate them.
 */
package com.oblatro.portal.security;

import com.oblatro.portal.common.tracer.Auditable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

public interface GTPCompany extends Auditable {

	/**
	 * In this first block each value is the constant's own name in upper case, so COUNTRY is
	 * "COUNTRY".
	 */
	public static final String COMPANY_ID = "COMPANY_ID";
	public static final String ABBV_NAME = "ABBV_NAME";
	public static final String NAME = "NAME";
	public static final String TYPE = "TYPE";
	public static final String OWNER_ID = "OWNER_ID";
	public static final String ADDRESS_LINE_1 = "ADDRESS_LINE_1";
	public static final String ADDRESS_LINE_2 = "ADDRESS_LINE_2";
	public static final String BASE_CUR_CODE = "BASE_CUR_CODE";
	public static final String COMPANY_GROUP = "COMPANY_GROUP";
	public static final String CONTACT_NAME = "CONTACT_NAME";
	public static final String COUNTRY = "COUNTRY";
	public static final String TIME_ZONE = "TIME_ZONE";
	public static final String DOM = "DOM";
	public static final String EMAIL = "EMAIL";
	public static final String FAX = "FAX";
	public static final String ISO_CODE = "ISO_CODE";
	public static final String LANGUAGE = "LANGUAGE";
	public static final String PHONE = "PHONE";
	public static final String REFERENCE = "REFERENCE";
	public static final String TELEX = "TELEX";
	public static final String WEB_ADDRESS = "WEB_ADDRESS";
	/**
	 * From here most values are lower case, unlike the block above, and Java string matching is
	 * case-sensitive, so "bei" and "BEI" are different keys; code that reads these keys depends on
	 * the exact value, not on the constant name.
	 */
	public static final String BEI = "bei";
	public static final String STREET_NAME = "street_name";
	public static final String POST_CODE = "post_code";
	public static final String TOWN_NAME = "town_name";
	public static final String COUNTRY_SUB_DIV = "country_sub_div";
	public static final String CRM_EMAIL = "crm_email";
	public static final String ACTV_FLAG = "actv_flag";
	public static final String COUNTY = "county";

	public static final String COUNTRY_NAME = "country_name";
	/**
	 * The charge-account keys return to upper-case values, even though they sit among lower-case
	 * ones.
	 */
	public static final String CHARGE_ACCOUNT_ADDRESS_LINE_1 = "CHARGE_ACCOUNT_ADDRESS_LINE_1";
	public static final String CHARGE_ACCOUNT_ADDRESS_LINE_2 = "CHARGE_ACCOUNT_ADDRESS_LINE_2";
	public static final String CHARGE_ACCOUNT_ADDRESS_LINE_3 = "CHARGE_ACCOUNT_ADDRESS_LINE_3";
	public static final String CHARGE_ACCOUNT_ADDRESS_LINE_4 = "CHARGE_ACCOUNT_ADDRESS_LINE_4";
	public static final String CHARGE_ACCOUNT = "CHARGE_ACCOUNT";

	public static final String DUAL_CONTROL = "dual_control";
	public static final String PASSWORD_EXPIRY = "password_expiry";
	public static final String ATTACHMENT_MAX_UPLOAD_SIZE = "attachment_max_upload_size";
	public static final String RETENTION_PERIOD = "retention_period";
	public static final String AUTHORIZE_OWN_TRANSACTION = "authorize_own_transaction";
	public static final String LIQUIDITY_FREQUENCY = "liquidity_frequency";
	public static final String LIQUIDITY_BALANCE_TYPE = "liquidity_balance_type";
	/**
	 * The value differs from the constant name: LIQUIDITY_CURRENCY holds "liquidity_ccy_cur_code",
	 * so a lookup built from the constant name would not match it.
	 */
	public static final String LIQUIDITY_CURRENCY = "liquidity_ccy_cur_code";
	public static final String BULK_AUTHORIZE_LIMIT = "bulk_authorize_limit";
	public static final String AUTO_FWD_DATE = "auto_fwd_date";
	public static final String LEGAL_ID_TYPE = "legal_id_type";
	public static final String LEGAL_ID_NO = "legal_id_no";
	public static final String COUNTRY_LEGALID = "country_legalid";

	public static final String CHECK_FILE_HASH_VALUE = "check_file_hash_value";
	public static final String CHECK_DUPLICATE_FILE = "check_duplicate_file";
	public static final String CHECK_DUPLICATE_CUST_REF = "check_duplicate_cust_ref";
	public static final String FILE_ENCRYPTION_METHOD = "file_encryption_method";
	public static final String REJECT_FILE_ON_ERROR = "reject_file_on_error";
	public static final String MERGE_DEMERGE_ALLOWED = "merge_demerge_allowed";
	public static final String BULK_DRAFT_ON_ERROR = "bulk_draft_on_error";
	public static final String TREASURY_BRANCH_REFERENCE = "treasury_branch_reference";
	public static final String CREATED = "created";
    public static final String PSML_TEMPLATE = "psml_template";
    
    /**
     * This value is camel case ("rmGroup"), the only key in neither all-upper nor all-lower form.
     */
    public static final String RM_GROUP = "rmGroup"; 
    
    public static final String INTERNAL_CHANNEL = "internal_channel";
    /**
     * These five accessors return one id in different types; setId takes an int, so the stored id
     * stays within int range, and each conversion follows from that.
     */
    public String getIdAsString();

	public BigDecimal getIdAsBigDecimal();

	public int getIdAsInt();

	public Integer getIdAsInteger();

	public Object getIdAsObject();

	public String getType();

	public String getName();

	/**
	 * Company group is a BigDecimal, while owner id and internal channel are Integer; the boxed
	 * types can hold null, unlike getIdAsInt.
	 */
	public BigDecimal getCompany_group();

	public String getCountry_sub_div();

	public String getCountry_name();

	public String getLiquidityfrequency();

	public String getLiquiditycurrency();

	public String getLiquiditybalancetype();

	public Integer getOwner_id();

	/**
	 * Raw Hashtable: it rejects null keys and null values, so anything held in it is non-null.
	 */
	public Hashtable getPermStorage();

	public String getAbbv_name();

	public String getBei();

	public String getPost_code();

	public String getStreet_name();

	public String getTown_name();

	public String getCountryLegalId();

	public String getLegalIdNo();

	public String getTreasury_branch_reference();

	public String getCharge_account_address_line_1();

	public String getCharge_account_address_line_2();

	public String getCharge_account_address_line_3();

	public String getCharge_account_address_line_4();

	public String getAddress_line_1();

	public String getAddress_line_2();

	public String getCharge_account();

	public String getCounty();

	public String getContact_name();

	public String getWeb_address();

	public String getPhone();

	public String getFax();

	public String getMergeDemergeAllowed();

	public String getFileEncryptionMethod();

	public String getCountry();

	public String getEmail();

	public String getReference();

	/**
	 * Retention period, password expiry, upload size and bulk limit are all String here, even
	 * where a number is implied.
	 */
	public String getRetentionPeriod();

	public String getDualControl();

	public String getPasswordExpiry();

	public String getAuthorizeOwnTransaction();

	public String getAttachmentMaxUploadSize();

	public String getBulkAuthorizeLimit();

	public Date getCreated();

	public String getPSMLTemplate();
	
	public String getAutoFwdDate();

	public String getLegalIdType();
	
	public String getCheckDuplicateFile();
	
	public String getCheckFileHashValue();
	
	public String getRejectFileOnError();
	
	public String getCheckDuplicateCustRef();
	
	public String getBulkDraftOnError();
	
	public String getBase_cur_code();
		
	public String getLanguage();
	
	public String getActvFlag();
	
	public String getTelex();
	
	public String getDom();
	
	public String getIso_code();
	
	public String getTimeZone();

	public String getCRMEmail();
	
	public String getRmGroup();
	
	public Integer getInternal_channel();
	
	/**
	 * The only id setter, so every id form above derives from an int.
	 */
	public void setId(int id);

	public void setType(String type);

	public void setName(String name);

	public void setCompany_group(BigDecimal companyGroup);

	public void setCountry_sub_div(String countrySubDiv);

	public void setCountry_name(String countryName);

	public void setLiquidityfrequency(String liquidityFrequency);

	public void setLiquiditycurrency(String liquidityCurrency);

	public void setLiquiditybalancetype(String liquidityBalanceType);

	public void setOwner_id(Integer ownerId);

	/**
	 * Perm entries live apart from the typed fields above, so setting a name here does not change
	 * any typed getter's result.
	 */
	public void setPerm(String name, Object value);

	/**
	 * The two-argument form takes a caller-supplied fallback; the one-argument form has none, so
	 * its callers must handle whatever comes back for an absent name.
	 */
	public Object getPerm(String name, Object defaultValue);

	public Object getPerm(String name);

	/**
	 * Gets the dashboard screen type ("01" classic, "02" modern) stored for the company.
	 */
	public default String getDashboard_screen_type()
	{
		// The cast passes null through unchanged but throws ClassCastException if a non-String
		// value was stored under "dashboard_screen_type".
		return (String) getPerm("dashboard_screen_type");
	}

	/**
	 * Replaces the whole perm map at once, so earlier setPerm values are reachable only if the new
	 * map holds them.
	 */
	public void setPermStorage(Hashtable permStorage);

	public void setAbbv_name(String abbvName);

	public void setBei(String bei);

	public void setPost_code(String postCode);

	public void setStreet_name(String streetName);

	public void setTown_name(String townName);

	public void setCountryLegalId(String countryLegalId);

	public void setLegalIdNo(String legalIdNo);

	public void setTreasury_branch_reference(String treasuryBranchReference);

	public void setCharge_account_address_line_1(String addressLine);

	public void setCharge_account_address_line_2(String addressLine);

	public void setCharge_account_address_line_3(String addressLine);

	public void setCharge_account_address_line_4(String addressLine);

	public void setAddress_line_1(String addressLine);

	public void setAddress_line_2(String addressLine);

	public void setCharge_account(String chargeAccount);

	public void setCounty(String county);

	public void setContact_name(String contactName);

	public void setWeb_address(String webAddress);

	public void setPhone(String phone);

	public void setFax(String fax);

	public void setMergeDemergeAllowed(String mergeDemergeAllowed);

	public void setFileEncryptionMethod(String fileEncryptionMethod);

	public void setCountry(String country);

	public void setEmail(String email);

	public void setReference(String reference);

	public void setRetentionPeriod(String retentionPeriod);

	public void setDualControl(String dualControl);

	public void setPasswordExpiry(String passwordExpiry);

	public void setAuthorizeOwnTransaction(String authorizeOwnTransaction);

	public void setAttachmentMaxUploadSize(String attachmentMaxUploadSize);

	public void setBulkAuthorizeLimit(String bulkAuthorizeLimit);

	public void setCreated(Date created);

	public void setPSMLTemplate(String psmlTemplate);
	
	public void setAutoFwdDate(String autoFwdDate);
	
	public void setLegalIdType(String legalIdType);
	
	public void setCheckDuplicateFile(String checkDuplicateFile);
	
	public void setCheckFileHashValue(String checkFileHashValue);
	
	public void setRejectFileOnError(String rejectFileOnError);
	
	public void setCheckDuplicateCustRef(String checkDuplicateCustRef);
	
	public void setBulkDraftOnError(String bulkDraftOnError);
	
	public void setBase_cur_code(String baseCurCode);
		
	public void setLanguage(String language);
	
	public void setActvFlag(String actvFlag);

	public void setTelex(String telex);
	
	public void setDom(String dom);
	
	public void setIso_code(String isoCode);
	
	public void setTimeZone(String timeZone);
	
	public void setCRMEmail(String crmEmail);
	
	public void setRmGroup(String rmGroup);
	
	public void setInternal_channel(Integer internal_channel);

	/**
	 * Takes an XML string argument, unlike toExportedXML, which builds its output from the object
	 * alone.
	 */
	public String toXML(String xml);

	/**
	 * The overrides shown return one element with no XML declaration; a static
	 * surroundWithRootElement in each class adds the declaration and root.
	 */
	public String toExportedXML();


}
