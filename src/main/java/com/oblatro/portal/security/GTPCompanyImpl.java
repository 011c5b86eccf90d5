package com.oblatro.portal.security;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

/**
 * A company is held as a table of field name to value. Each getter reads the key its setter
 * writes, in the same case, so "ABBV_NAME" and "abbv_name" would be two separate entries. Setters
 * ignore null, so they cannot clear a field once it is set.
 */
public class GTPCompanyImpl implements GTPCompany {
	
	/**
	 * The numeric id getters return this while no id is set or the id cannot be parsed.
	 */
	public static final int NEW_ID             = -1;
	/**
	 * Hashtable accepts neither null keys nor null values, which is why every setter filters out
	 * null.
	 */
	private Hashtable permStorage = null;
	/**
	 * Stays null until setId is called. Only setId assigns it, and always as an Integer.
	 */
	private Object id             = null;

	/**
	 * This creates a new GTPCompanyImpl object.
	 */
	public GTPCompanyImpl() {
		// init storage and id
		permStorage = new Hashtable(10);
		// The id starts unset, so the numeric id getters report NEW_ID until setId is called.
		id = null;
	}

	/**
	 * Used for comparison. 
	 */
	public boolean equals(Object object) {
		// test if the object passed in is of correct type
		if (!(object instanceof GTPCompany)) {
			// Any GTPCompany implementation can compare equal, not only this class.
			return false;
		}

		// compare on abbreviated name and id
		if (StringUtils.equals(getAbbv_name(), ((GTPCompany) object).getAbbv_name())        &&
				getIdAsInt()                                ==  ((GTPCompany) object).getIdAsInt()) {
			return true;
		}

		return false;
	}

	/**
	 * This gets the Company Abbreviated Name
	 */
	public String getAbbv_name() {
		// Holds the value as setAbbv_name stored it, which may be upper-cased there.
		return (String)getPerm("ABBV_NAME");
	}


	/**
	 * This gets the Activation flag.
	 */
	public String getActvFlag() {
		return (String)getPerm("actv_flag");
	}	

	/**
	 * This gets the Company Address Line 1.
	 */
	public String getAddress_line_1() {
		return (String)getPerm("ADDRESS_LINE_1");
	}


	/**
	 * This gets the Company Address Line 2.
	 */
	public String getAddress_line_2() {
		return (String)getPerm("ADDRESS_LINE_2");
	}


	/**
	 * Returns the attachment size limit
	 *
	 * @return the attachment size limit, or null if empty
	 */
	public String getAttachmentMaxUploadSize() {

		String attachmentMaxUploadSize = (String)getPerm("attachment_max_upload_size");
		// An empty string and a missing entry both come back as null, so callers need only a null
		// check.
		if (StringUtils.isEmpty(attachmentMaxUploadSize))
		{
			return null;
		}

		return attachmentMaxUploadSize;
	}


	/**
	 * This gets the Audit Item Id 1. <p>
	 *
	 * Value used in the Effective Dated Audit. This is a generic field that
	 * can be used for different objects.
	 *
	 * @return String the Audit Item Id 1.
	 */
	public String getAuditItem_Id1() {
		// The abbreviated name is what identifies a company in the effective dated audit.
		return getAbbv_name();
	}


	/** 
	 * This gets the Audit Item Id 2.<P>
	 *
	 * Value used in the Effective Dated Audit. This is a generic field that
	 * can be used for different objects.
	 *
	 * @return String the Audit Item Id 2.
	 */
	public String getAuditItem_Id2() {
		// A company has no second audit identifier, so this is always null.
		return null;
	}

	/**
	 * This gets the Audit Product Code.<P>
	 *
	 * Value used in the Effective Dated Audit. This is a generic field that
	 * can be used for different objects.
	 *
	 * @return String the Audit Product Code.
	 */
	public String getAuditProduct_code() {
		// Companies carry no product code in the audit, so this is always null.
		return null;
	}


	/**
	 * This is used to generate an human readable string for the ED Auditing
	 */
	public String getAuditText(RunData data) {
		StringBuilder buffer = new StringBuilder();
		String key   = null;
		String value = null;

		// Hashtable iteration order is unspecified, so the lines of the text can come out in a
		// different order between calls. Keys are expected to be Strings for the cast below.
		for (Iterator ite = getPermStorage().keySet().iterator(); ite.hasNext(); ) {
			key = (String) ite.next();
			// Any key containing "password" in any case is left out, so both "password_value" and
			// "password_expiry" are skipped.
			if (key.toLowerCase().indexOf("password") == -1) {
				// The table cannot hold null values, so toString never meets a null here.
				value = getPerm(key).toString();
				// Each entry becomes one line, for example "NAME: Acme Ltd\n". Keys are shown
				// upper-cased whatever case they are stored in.
				buffer.append(key.toUpperCase()).append(": ").append(value).append("\n");
			}
		}

		return buffer.toString();
	}


	/**
	 * This gets the BusinessType value to identify the type of audit. Used for
	 * the Effective Dated Audit.
	 */
	public String getAuditType() {
		// The same fixed code for every company instance.
		return "03";
	}

	
	/**
	 * Authorize own transaction flag. Stored on the Company to indicate that a user on this company is allowed to authorize his own transactions.
	 *
	 * @return "Y" or "N".
	 */
	public String getAuthorizeOwnTransaction() {

		return (String)getPerm("authorize_own_transaction");
	}


	/**
	 * This gets the auto fwd date flag. <p>
	 *
	 * @return the auto fwd date flag.
	 */
	public String getAutoFwdDate() {
		return (String)getPerm("auto_fwd_date");
	}


	/**
	 * This gets the Base Currency Code.
	 */
	public String getBase_cur_code() {
		return (String)getPerm("BASE_CUR_CODE");
	}


	/**
	 * This gets the BEI.
	 */
	public String getBei() {
		return (String)getPerm("bei");
	}

	
	/**
	 * This returns the maximum number of transactions to send to bank if first 
	 * level authorizations are allowed.
	 * @return the maximum number of transactions or null.
	 */
	public String getBulkAuthorizeLimit()
	{
		return (String)getPerm("bulk_authorize_limit");
	}
	

	/**
	 * This checks if bulk transactions drafting should continue if an error
	 * occurs when parsing a transaction.
	 * @return The value of the bulk_draft_on_error field: "Y" or "N".
	 */
	public String getBulkDraftOnError()
	{
		return (String)getPerm("bulk_draft_on_error");
	}

	
	/**
	 * This gets the Charge Account.
	 */
	public String getCharge_account() {
		return (String)getPerm("CHARGE_ACCOUNT");
	}


	/**
	 * This gets the Charge Account Address Line 1.
	 */
	public String getCharge_account_address_line_1() {
		return (String)getPerm("CHARGE_ACCOUNT_ADDRESS_LINE_1");
	}


	/**
	 * This gets the Charge Account Address Line 2.
	 */
	public String getCharge_account_address_line_2() {
		return (String)getPerm("CHARGE_ACCOUNT_ADDRESS_LINE_2");
	}


	/**
	 * This gets the Charge Account Address Line 3.
	 */
	public String getCharge_account_address_line_3() {
		return (String)getPerm("CHARGE_ACCOUNT_ADDRESS_LINE_3");
	}


	/**
	 * This gets the Charge Account Address Line 4.
	 */
	public String getCharge_account_address_line_4() {
		return (String)getPerm("CHARGE_ACCOUNT_ADDRESS_LINE_4");
	}


	/**
	 * Returns the 'check_duplicate_cust_ref' field.
	 *
	 * @return Y if to check for duplicates.
	 */
	public String getCheckDuplicateCustRef() 
	{
		return (String)getPerm("check_duplicate_cust_ref");
	}


	/**
	 * Returns the 'check_duplicate_file' field.
	 *
	 * @return Y if to check for duplicates.
	 */
	public String getCheckDuplicateFile() 
	{
		return (String)getPerm("check_duplicate_file");
	}	


	/**
	 * Returns the 'check_file_hash_value' field.
	 *
	 * @return HASH algorithm.
	 */
	public String getCheckFileHashValue() 
	{
		return (String)getPerm("check_file_hash_value");
	}	

	
	/**
	 * The identifier of the company group this company belongs to.
	 * It is optional.
	 *  
	 * @return the identifier of the company group
	 */
	public BigDecimal getCompany_group() {
		return (BigDecimal) getPerm("COMPANY_GROUP");
	}

	

	/**
	 * This gets the contact name.
	 */
	public String getContact_name() {
		return (String)getPerm("CONTACT_NAME");
	}


	/**
	 * This gets the Country ISO Code.
	 */
	public String getCountry() {
		return (String)getPerm("COUNTRY");
	}

	/**
	 * This gets the Country name.
	 */
	public String getCountry_name() {
		return (String)getPerm("country_name");
	}	

	
    /**
     * This gets the Country Sub Division.
     */
    public String getCountry_sub_div() {
        return (String)getPerm("country_sub_div");
    }
    
    
	/** 
	 * This gets the Country's Legal Identifier of the Country of Establishment
	 * 
	 * @return the Country's Legal Identifier of the Country of Establishment
	 */
	public String getCountryLegalId() {
		return (String)getPerm("country_legalid");
	}

	
	/**
	 * This gets the County.
	 */
	public String getCounty() {
		return (String)getPerm("county");
	}

	
	/**
	 * This gets the created date.
	 */
	public Date getCreated() {
		return (Date)getPerm("created");
	}	

	
	/**
	 * This gets the CRM email address.
	 */
	public String getCRMEmail() {
		return (String)getPerm("crm_email");
	}	


	/**
	 * This gets the domain name/identifier
	 */
	public String getDom() {
		return (String)getPerm("DOM");
	}


	/**
	 * This returns the 'dual_control' field value.
	 * @return 'Y' if dual control should apply.
	 */
	public String getDualControl()
	{
		return (String)getPerm("dual_control");
	}
	

	/**
	 * This gets the email.
	 */
	public String getEmail() {
		return (String)getPerm("EMAIL");
	}


	/**
	 * This gets the fax.
	 */
	public String getFax() {
		return (String)getPerm("FAX");
	}


	/**
	 * This gets the fileEncryptionMethod.
	 */
	public String getFileEncryptionMethod() {
		return (String)getPerm("file_encryption_method");
	}


	/**
	 * This gets the id.
	 */
	public BigDecimal getIdAsBigDecimal() {
		BigDecimal bd = null;
		try {
			// Built from the text of the id, so an Integer 42 gives a BigDecimal of 42.
			bd = new BigDecimal(id.toString());
		} catch (Exception e) {
			// Covers both an unset id (null) and id text that is not a number.
			bd = new BigDecimal(NEW_ID);
		}
		return bd;
	}


	/** 
	 * This gets the id as int.
	 */
	public int getIdAsInt() {
		int idInt = NEW_ID;
		try {
			// An id stored by setId always parses, so in practice the fallback applies only while
			// id is null.
			idInt = Integer.parseInt(id.toString());
		} catch (Exception e) {
			idInt = new Integer(NEW_ID);
		}
		return idInt;
	}


	/** 
	 * This gets the id as Integer.
	 */
	public Integer getIdAsInteger() {		
		// Returns null until setId has been called.
		return (Integer) id;
	}
	
	
	/**
	 * Return the ID of this object.
	 */
	public Object getIdAsObject() {
		return id;
	}


	/**
	 * Return the ID of this object.
	 */
	public String getIdAsString() {
		// Throws NullPointerException while no id is set. toXML checks getIdAsObject before
		// calling this.
		return id.toString();
	}
	

	/**
	 * Return the Internal Channel id for the company.
	 */
	public Integer getInternal_channel() {
		Object internalChannel = getPerm("internal_channel");
		if (internalChannel instanceof String) {
			return Integer.valueOf((String) internalChannel);
		}
		return (Integer)internalChannel;
	}

	
	/** 
	 * This gets the ISO Code.
	 */
	public String getIso_code() {
		return (String)getPerm("ISO_CODE");
	}


	/**
	 * This gets the Language.
	 */
	public String getLanguage() {
		return (String)getPerm("LANGUAGE");
	}
	
	
	/**
	 * Returns the 'legal_id_no' field.
	 * @return String.
	 */
	public String getLegalIdNo()
	{
		return (String)getPerm("legal_id_no");
	}	
	
	
	/**
	 * Returns the 'legal_id_type' field.
	 * @return String.
	 */
	public String getLegalIdType()
	{
		return (String)getPerm("legal_id_type");
	}

	
	/**
	 * This gets the liquidity balance type.
	 */	
	public String getLiquiditybalancetype(){
		return (String)getPerm("liquidity_balance_type");		
	}
	
	
	/**
	 * This gets the liquidity ccy cur code.
	 */
	public String getLiquiditycurrency(){
		return (String)getPerm("liquidity_ccy_cur_code");		
	}
	
	
	/**
	 * This gets the liquidity frequency.
	 */
	public String getLiquidityfrequency(){
		return (String)getPerm("liquidity_frequency");		
	}

	
	/**
	 * Returns the 'merge_demerge_allowed' field.
	 *
	 * @return the merge_demerge_allowed: Y or N
	 */
	public String getMergeDemergeAllowed() {
		return (String)getPerm("merge_demerge_allowed");
	}	
	

	/** 
	 * This gets the name.
	 */
	public String getName() {
		return (String)getPerm("NAME");
	}

	
	/**
	 * Returns the identifier of the linked owner.	 
	 * 
	 * @return The owner identifier.
	 */
	public Integer getOwner_id() {
		return (Integer)getPerm("OWNER_ID");
	}

	
	/** Returns the password expiration value
	 *
	 * @return the password expiration value, or null if empty
	 */
	public String getPasswordExpiry() {

		// The same rule as the attachment size: empty or missing both give null.
		String passwordExpiry = (String)getPerm("password_expiry");
		if (StringUtils.isEmpty(passwordExpiry))
		{
			return null;
		}

		return passwordExpiry;
	}	
	
	/**
	 * This method returns a value from the perm storage of this object.
	 * The permStorage is a <code>Hashtable</code> with all field names 
	 * of an object as key and the field values as values.
	 *
	 * @param  name  the name which is used to retrieve an objects
	 * property
	 * @return Object the objects value
	 */
	public Object getPerm(String name) {
		// There is no default here. An absent field gives null, which the typed getters pass on
		// unchanged.
		return permStorage.get(name);
	}


	/**
	 * This method returns a value from the perm storage of this object.
	 * The permStorage is a <code>Hashtable</code> with all field names 
	 * of an object as key and the field values as values.
	 *
	 * @param   name            the name which is used to retrieve the properties value
	 * @param   defaultValue    the default value of the name-value pair
	 * @return Object           the objects value or the <code>defaultValue</code>
	 */
	public Object getPerm(String name, Object defaultValue) {
		try {
			// Hashtable.get throws on a null name. The catch turns that case into the default as
			// well.
			Object val = permStorage.get(name);
			if (val != null) {
				return val;
			} else {
				return defaultValue;
			}
		} catch (Exception e) {
			return defaultValue;
		}
	}
	

	/**
	 * This method returns the permStorage of this object.
	 *
	 * @return Object the objects <code>Hashtable</code>
	 * representation of its permissions storage
	 */
	public Hashtable getPermStorage() {
		// Recreates the table if setPermStorage was given null. getPerm and setPerm read the field
		// directly and get no such fallback.
		if (permStorage == null) {
			permStorage = new Hashtable();
		}
		return permStorage;
	}


	/**
	 * This gets the Company Phone.
	 */
	public String getPhone() {
		return (String)getPerm("PHONE");
	}
	

	/**
	 * This gets the postcode.
	 */	
	public String getPost_code(){
		return (String)getPerm("post_code");		
	}
	
	
	/** 
	 * This gets the Template Code for PSML Message.
	 */
	public String getPSMLTemplate() {
		return (String)getPerm("psml_template");
	}


	/**
	 * This gets the Company Reference.
	 */
	public String getReference() {
		return (String)getPerm("REFERENCE");
	}


	/**
	 * Returns the 'reject_file_on_error' field.
	 *
	 * @return Y if to reject on error.
	 */
	public String getRejectFileOnError() 
	{
		return (String)getPerm("reject_file_on_error");
	}

	
	/**
	 * This gets the Retention Period. <p>
	 *  
	 * Stores a user defined retention period identifier.<br>
	 *
	 * @return the retentionPeriod, or null if empty.
	 */
	public String getRetentionPeriod() {
		
		String retentionPeriod = (String)getPerm("retention_period");
		
		// Empty or missing both give null, so callers never see an empty retention period.
		if (StringUtils.isEmpty(retentionPeriod))
		{
			return null;
		} 
		else 
		{
			return retentionPeriod;
		}
	}
	
	
	/**
	 * This gets the street name.
	 */
	public String getStreet_name() {
		return (String)getPerm("street_name");
	}
	

	/**
	 * This gets the Company Telex.
	 */
	public String getTelex() {
		return (String)getPerm("TELEX");
	}


	/**
	 * This gets the Town Name
	 */
	public String getTown_name() {
		return (String)getPerm("town_name");
	}


	/**
	 * This gets the treasury branch reference.
	 */
	public String getTreasury_branch_reference() {
		return (String)getPerm("treasury_branch_reference");
	}
	
	
	/**
	 * This gets the Company Type.
	 */
	public String getType() {
		return (String)getPerm("TYPE");
	}

	
	/**
	 * This gets the web Address of the Company.
	 */
	public String getWeb_address() {
		return (String)getPerm("WEB_ADDRESS");
	}

	
	/**
	 * This is the hashCode methods of the <code>Company</code> object.
	 * 
	 * @return int   the hashCode of this object
	 */
	public int hashCode() {
		// Uses only the abbreviated name, which equals also requires to match, so equal companies
		// always share a hash code.
		if (getAbbv_name() == null) {
			return 0;
		} else {
			return getAbbv_name().hashCode();
		}
	}

	
	/**
	 * This sets the abbreviated name of the company.
	 *
	 * @param newAbbvName The abbreviated name.
	 */
	public void setAbbv_name(String newAbbvName) {
		// Null is ignored and any existing name is kept.
		if (newAbbvName != null)
		{
			// The name is upper-cased unless case-sensitive company search is enabled, so "acme"
			// is stored as "ACME". Only the exact lower-case value "global" is kept as given;
			// "Global" is still upper-cased.
			if ((DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE) || (newAbbvName.equals("global"))) {
				setPerm("ABBV_NAME", newAbbvName);
			}
			else {
				setPerm("ABBV_NAME", newAbbvName.toUpperCase());
			}
		}
	}


	/**
	 * This sets the Activation Flag.
	 *
	 * @param actvFlag The activation flag.
	 */
	public void setActvFlag(String actvFlag) {
		// As with every setter here, a null argument leaves the stored value unchanged rather than
		// removing it.
		if (actvFlag != null) {
			setPerm("actv_flag", actvFlag);
		}
	}


	/**
	 * This sets the address line 1 of the company.
	 *
	 * @param newAddressLine1 The address line 1.
	 */
	public void setAddress_line_1(String newAddressLine1) {
		if (newAddressLine1 != null) {
			setPerm("ADDRESS_LINE_1", newAddressLine1);
		}
	}


	/**
	 * This sets the address line 2 of the company.
	 *
	 * @param newAddressLine2 The address line 2.
	 */
	public void setAddress_line_2(String newAddressLine2) {
		if (newAddressLine2 != null) {
			setPerm("ADDRESS_LINE_2", newAddressLine2);
		}
	}


	/** Sets attachments size limit
	 *
	 * @param attachmentMaxUploadSize the attachment size limit
	 */
	public void setAttachmentMaxUploadSize(String attachmentMaxUploadSize)
	{
		if (attachmentMaxUploadSize != null)
		{
			setPerm("attachment_max_upload_size", attachmentMaxUploadSize);
		}
	}

	
	/**
	 * Set the authorize own transaction flag. Stored on the Company to indicate that a user on this company is allowed to authorize his own transactions.
	 *
	 * @param authorizeOwnTransaction Y or N.
	 */
	public void setAuthorizeOwnTransaction(String authorizeOwnTransaction) {
		if (authorizeOwnTransaction != null) {
			setPerm("authorize_own_transaction", authorizeOwnTransaction);
		}
	}


	/**
	 * This sets the autoFwdDate flag.
	 *
	 * @param autoFwdDate Y or N.
	 */
	public void setAutoFwdDate(String autoFwdDate) {
		if (autoFwdDate != null) {
			setPerm("auto_fwd_date", autoFwdDate);
		}
	}


	/**
	 * This sets the base currency code of the company.
	 *
	 * @param newCurCode The base currency code.
	 */
	public void setBase_cur_code(String newCurCode) {
		if (newCurCode != null) {
			setPerm("BASE_CUR_CODE", newCurCode);
		}
	}


	/**
	 * This sets the BEI of the company.
	 *
	 * @param newBei The BEI.
	 */
	public void setBei(String newBei) {
		if (newBei != null) {
			setPerm("bei", newBei);
		}
	}
	

	
	/**
	 * This sets the maximum number of transactions to send to bank if first 
	 * level authorizations are allowed.
	 * @param bulkAuthorizeLimit the maximum number of transactions.
	 */
	public void setBulkAuthorizeLimit(String bulkAuthorizeLimit)
	{
		if (bulkAuthorizeLimit != null)
		{
			setPerm("bulk_authorize_limit", bulkAuthorizeLimit);
		}
	}
	

	/**
	 * This sets whether bulk transactions drafting should continue if an error
	 * occurs when parsing a transaction.
	 * @param bulkDraftOnError The value of the bulk_draft_on_error field: "Y" or "N".
	 */
	public void setBulkDraftOnError(String bulkDraftOnError)
	{
		if (bulkDraftOnError != null)
		{
			setPerm("bulk_draft_on_error", bulkDraftOnError);
		}
	}

	
	/**
	 * This sets the charge account of the company.
	 *
	 * @param newChargeAccount The charge account.
	 */
	public void setCharge_account(String newChargeAccount) {
		if (newChargeAccount != null) {
			setPerm("CHARGE_ACCOUNT", newChargeAccount);
		}
	}


	/**
	 * This sets the charge account address line 1 of the company.
	 *
	 * @param newChargeAccountAddressLine1 The charge account address line 1.
	 */
	public void setCharge_account_address_line_1(String newChargeAccountAddressLine1) {
		if (newChargeAccountAddressLine1 != null) {
			setPerm("CHARGE_ACCOUNT_ADDRESS_LINE_1", newChargeAccountAddressLine1);
		}
	}


	/**
	 * This sets the charge account address line 2 of the company.
	 *
	 * @param newChargeAccountAddressLine2 The charge account address line 2.
	 */
	public void setCharge_account_address_line_2(String newChargeAccountAddressLine2) {
		if (newChargeAccountAddressLine2 != null) {
			setPerm("CHARGE_ACCOUNT_ADDRESS_LINE_2", newChargeAccountAddressLine2);
		}
	}


	/**
	 * This sets the charge account address line 3 of the company.
	 *
	 * @param newChargeAccountAddressLine3 The charge account address line 3.
	 */
	public void setCharge_account_address_line_3(String newChargeAccountAddressLine3) {
		if (newChargeAccountAddressLine3 != null) {
			setPerm("CHARGE_ACCOUNT_ADDRESS_LINE_3", newChargeAccountAddressLine3);
		}
	}


	/**
	 * This sets the charge account address line 4 of the company.
	 *
	 * @param newChargeAccountAddressLine4 The charge account address line 4.
	 */
	public void setCharge_account_address_line_4(String newChargeAccountAddressLine4) {
		if (newChargeAccountAddressLine4 != null) {
			setPerm("CHARGE_ACCOUNT_ADDRESS_LINE_4", newChargeAccountAddressLine4);
		}
	}


	/**
	 * Sets the 'check_duplicate_cust_ref' field value
	 *
	 * @param checkDuplicateCustRef The value of the check_duplicate_cust_ref field: "Y" or "N"
	 *
	 */
	public void setCheckDuplicateCustRef(String checkDuplicateCustRef) {
		if (checkDuplicateCustRef != null)
		{
			setPerm("check_duplicate_cust_ref", checkDuplicateCustRef);
		}
	}	


	/**
	 * Sets the 'check_duplicate_file' field value
	 *
	 * @param checkDuplicateFile The value of the check_duplicate_file field: "Y" or "N"
	 *
	 */
	public void setCheckDuplicateFile(String checkDuplicateFile) {
		if (checkDuplicateFile != null)
		{
			setPerm("check_duplicate_file", checkDuplicateFile);
		}
	}	


	/**
	 * Sets the 'check_file_hash_value' field value
	 *
	 * @param checkFileHashValue The value of the check_file_hash_value field: "Y" & HASH or "N" or ""
	 *
	 */
	public void setCheckFileHashValue(String checkFileHashValue) {
		if (checkFileHashValue != null)
		{
			setPerm("check_file_hash_value", checkFileHashValue);
		}
	}	


	/**
	 * This sets the company group.
	 * It is optional.
	 *
	 * @param company_group the identifier	 
	 */
	public void setCompany_group(BigDecimal company_group) {
		if (company_group != null)
		{
			setPerm("COMPANY_GROUP", company_group);
		}
	}	
	
	

	/**
	 * This sets the contact name of the company.
	 *
	 * @param newContactName The contact name.
	 */
	public void setContact_name(String newContactName) {
		if (newContactName != null) {
			setPerm("CONTACT_NAME", newContactName);
		}
	}


	/**
	 * This sets the country of the company.
	 *
	 * @param newCountry The country.
	 */
	public void setCountry(String newCountry) {
		if (newCountry != null) {
			setPerm("COUNTRY", newCountry); 
		}
	}
	

	/**
	 * This sets the country name.
	 */
	public void setCountry_name(String countryName){
		if (countryName != null){
			setPerm("country_name", countryName);
		}
	}	
	

    /**
     * This sets the country sub division.
     */
    public void setCountry_sub_div(String newCountrySubDiv){
        if (newCountrySubDiv != null) {
            setPerm("country_sub_div", newCountrySubDiv); 
        }
    }


	/** 
	 * This sets the Country's Legal Identifier of the Country of Establishment
	 * 
	 * @param countryLegalId The Country's Legal Identifier of the Country of Establishment
	 */
	public void setCountryLegalId(String countryLegalId) {
		if (countryLegalId != null) {
			setPerm("country_legalid", countryLegalId);
		}
	}

	
	/**
	 * This sets the county of the company.
	 *
	 * @param county The county.
	 */
	public void setCounty(String county) {
		if (county != null) {
			setPerm("county", county); 
		}
	}


	/** Sets the date.
	 *
	 * @param date The date.
	 */
	public void setCreated(Date date) {
		if (date != null)
		{
			setPerm("created", date);
		}
	}
	

	/**
	 * This sets the CRM email address.
	 *
	 * @param newContactRM The contact RM email address.
	 */
	public void setCRMEmail(String newContactRM) {
		if (newContactRM != null) {
			setPerm("crm_email", newContactRM);
		}
	}	


	/**
	 * This sets the domain name/identifier.
	 */
	public void setDom(String newDom) {
		if (newDom != null) {
			setPerm("DOM", newDom);
		}
	}


	/**
	 * This sets the dual control flag.
	 *
	 * @param dualControl Y or N.
	 */
	public void setDualControl(String dualControl) {
		if (dualControl != null) {
			setPerm("dual_control", dualControl);
		}
	}


	/**
	 * This sets the email.
	 */
	public void setEmail(String newEmail) {
		if (newEmail != null) {
			setPerm("EMAIL", newEmail);
		}
	}


	/**
	 * This sets the fax.
	 */
	public void setFax(String newFax) {
		if (newFax != null) {
			setPerm("FAX", newFax);
		}
	}


	/**
	 * This sets the fileEncryptionMethod of the company.
	 */
	public void setFileEncryptionMethod(String fileEncryptionMethod) {
		if (fileEncryptionMethod != null) {
			setPerm("file_encryption_method", fileEncryptionMethod);
		}
	}


	/** 
	 * This sets the id of this object.
	 */
	public void setId(int newId) {
		// Stored as an Integer, which getIdAsInteger relies on for its cast.
		id = new Integer(newId);
	}


	/**
	 * Does nothing; use the String variant instead.
	 *
	 * @param internalChannel ignored.
	 */
	public void setInternal_channel(Integer internalChannel) 
	{
		//To not use !
	}


	/**
	 * This sets the internal channel of the company.
	 *
	 * @param internalChannel the internal channel.
	 */
	public void setInternal_channel(String internalChannel) {
		if (internalChannel != null) {
			setPerm("internal_channel", internalChannel);
		}
	}
	

	/**
	 * This sets the ISO code of the company.
	 *
	 * @param newIsoCode The ISO code.
	 */
	public void setIso_code(String newIsoCode) {
		if (newIsoCode != null) {
			setPerm("ISO_CODE", newIsoCode);
		}
	}


	/**
	 * This sets the language of the company.
	 *
	 * @param newLanguage The language.
	 */
	public void setLanguage(String newLanguage) {
		if (newLanguage != null) {
			setPerm("LANGUAGE", newLanguage);
		}
	}
	
	
	/**
	 * This sets the 'legal_id_no' field.	 
	 */
	public void setLegalIdNo(String legalIdNo) {
		if (legalIdNo != null) {
			setPerm("legal_id_no", legalIdNo);
		}
	}
	
	
	/**
	 * This sets the 'legal_id_type' field.	 
	 */
	public void setLegalIdType(String legalIdType) {
		if (legalIdType != null) {
			setPerm("legal_id_type", legalIdType);
		}
	}
	

	/**
	 * This sets the liquidity balance type.
	 *
	 * @param liquiditybalancetype the liquidity balance type.
	 */
	public void setLiquiditybalancetype(String liquiditybalancetype){
		if(liquiditybalancetype != null){
			setPerm("liquidity_balance_type", liquiditybalancetype);	
		}
	}


	/**
	 * This sets the liquidity ccy cur code.
	 *
	 * @param liquiditycurrency the liquidity currency.
	 */
	public void setLiquiditycurrency(String liquiditycurrency){
		if(liquiditycurrency != null){
			setPerm("liquidity_ccy_cur_code", liquiditycurrency);	
		}
	}


	/**
	 * This sets the liquidity frequency.
	 *
	 * @param liquidityfrequency the liquidity frequency.
	 */	
	public void setLiquidityfrequency(String liquidityfrequency){
		if(liquidityfrequency != null){
			setPerm("liquidity_frequency", liquidityfrequency);	
		}
	}
	
	
	/**
	 * This sets the flag to know if merging and demerging is allowed 
	 *
	 * @param mergeDemergeAllowed Y or N.
	 */
	public void setMergeDemergeAllowed(String mergeDemergeAllowed) {
		if (mergeDemergeAllowed != null) {
			setPerm("merge_demerge_allowed", mergeDemergeAllowed);
		}
	}


	/** 
	 * This sets the name of the company.
	 *
	 * @param newName The name.
	 */
	public void setName(String newName) {
		if (newName != null) {
			setPerm("NAME", newName);
		}
	}

	
	/**
	 * This sets the owner of the company. It is optional.
	 *
	 * @param owner_id the identifier	 
	 */
	public void setOwner_id(Integer owner_id) 
	{
		if (owner_id != null) 
		{
			setPerm("OWNER_ID", owner_id);
		}
	}	

	
	/** Sets the password expiration data
	 *
	 * @param passwordExpiry the password expiration data
	 */
	public void setPasswordExpiry(String passwordExpiry)
	{
		if (passwordExpiry != null)
		{
			setPerm("password_expiry", passwordExpiry);
		}
	}	
	
	
	/**
	 * This method sets a value in the perm storage of this object.
	 * The permStorage is a <code>Hashtable</code> with all field names 
	 * of an object as key and the field values as values.
	 *
	 * @param   name	the name which is used to access an objects property
	 * @param   value	the value of the property
	 */
	public void setPerm(String name, Object value) {
		// Overwrites any value already stored under the same name. A null name or value makes
		// Hashtable throw NullPointerException, so callers must filter null as the setters do.
		permStorage.put(name, value);
	}


	/**
	 * This method sets the perm storage for this object.
	 * The permStorage is a <code>Hashtable</code> with all field names 
	 * of an object as key and the field values as values.
	 *
	 * @param   stuff	the new perm storage
	 */
	public void setPermStorage(Hashtable stuff) {
		// The given table is used as is, not copied, so later changes made through either
		// reference are seen by both.
		permStorage = stuff;
	}


	/**
	 * This sets the phone number of the company.
	 *
	 * @param newPhone The phone number.
	 */
	public void setPhone(String newPhone) {
		if (newPhone != null) {
			setPerm("PHONE", newPhone);
		}
	}


	/**
	 * This sets the post code of the company.
	 *
	 * @param newPostCode The post code.
	 */
	public void setPost_code(String newPostCode){
		if (newPostCode != null) {
			setPerm("post_code",newPostCode);
		}
	}


	/** 
	 * This sets the template code.
	 *
	 * @param psmlTemplate The Template Code.
	 */
	public void setPSMLTemplate(String psmlTemplate) {
		if (psmlTemplate != null) {
			setPerm("psml_template", psmlTemplate);
		}
	}


	/**
	 * This sets the reference of the company.
	 *
	 * @param newReference The reference.
	 */
	public void setReference(String newReference) {
		if (newReference != null) {
			setPerm("REFERENCE", newReference);
		}
	}


	/**
	 * Sets the 'reject_file_on_error' field value
	 *
	 * @param rejectFileOnError The value of the reject_file_on_error field: "Y" or "N"
	 *
	 */
	public void setRejectFileOnError(String rejectFileOnError) {
		if (rejectFileOnError != null)
		{
			setPerm("reject_file_on_error", rejectFileOnError);
		}
	}	


	/**
	 * This sets the retention period value
	 *
	 * @param retentionPeriod The retentionPeriod.
	 */
	public void setRetentionPeriod(String retentionPeriod){
		
		if(retentionPeriod != null){
			setPerm("retention_period", retentionPeriod);	
		}
	}	
	
	/**
	 * Null is ignored; the value is stored under the lower-case key "street_name".
	 */
	public void setStreet_name(String newStreetName) {
		if (newStreetName != null) {
			setPerm("street_name", newStreetName);
		}
	}
	

	/**
	 * This sets the telex of the company.
	 *
	 * @param newTelex The telex.
	 */
	public void setTelex(String newTelex) {
		if (newTelex != null) {
			setPerm("TELEX", newTelex);
		}
	}


	/**
	 * This sets the town name
	 */
	public void setTown_name(String newTownName) {
		if (newTownName != null) {
			setPerm("town_name", newTownName);
		}
	}


	/**
	 * This sets the treasury branch reference.
	 *
	 * @param treasuryBranchReference The treasury branch reference.
	 */
	public void setTreasury_branch_reference(String treasuryBranchReference) {
		if (treasuryBranchReference != null) {
			setPerm("treasury_branch_reference", treasuryBranchReference);
		}
	}	

	/**
	 * Null is ignored; the value is stored under the upper-case key "TYPE".
	 */
	public void setType(String newType) {
		if (newType != null) {
			setPerm("TYPE", newType);
		}
	}



	/**
	 * This sets the web address of the company.
	 *
	 * @param newWebAddress The web address.
	 */
	public void setWeb_address(String newWebAddress) {
		if (newWebAddress != null) {
			setPerm("WEB_ADDRESS", newWebAddress);
		}
	}


	/**
	 * This generates an exported XML representation of <code>GTPCompanyImpl</code> object.
	 *
	 * @return the XML representation of this <code>GTPCompanyImpl</code> object.
	 */
	public String toExportedXML()
	{
		StringBuilder xmlString = new StringBuilder();
		
		// Written before the extended data is loaded, so even the failure path below returns at
		// least this tag.
		xmlString.append("<company>");
		
		GTPExtendedCompanyFile extendedCompanyHolder = new GTPExtendedCompanyFile();
		
		try
		{
			// The holder is completed from this company before its extended company is read below.
			extendedCompanyHolder.completeWith(this);
		}
		catch (GTPException e)
		{
			// On failure the text built so far is returned instead of passing the exception on.
			return xmlString.toString();
		}

		xmlString.append(extendedCompanyHolder.getExtendedCompany().toExportedXML());
		
		xmlString.append("</company>");
		
		return xmlString.toString();
	}


	/**
	 * This generates a XML representation of <code>GTPCompany</code> object.
	 *
	 * @param language <code>String</code> the language used normally by
	 * the user that is running this call. <p>
	 * Not used in this method.
	 * @return the XML representation of this <code>Company</code> object 
	 * (the same implementation used normally for a property file).
	 */
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		
		if (getIdAsObject() != null) {
			// The id is HTML-encoded, while field values below go through normalizeXML instead.
			xmlString.append("<company_id>").append(SecurityUtils.encodeHTML(getIdAsString())).append("</company_id>");
		} else {
			xmlString.append("<company_id/>");
		}
		
		Hashtable perm = getPermStorage();
		// Key order from the Hashtable is unspecified, so element order can differ between calls.
		Enumeration enu = perm.keys();
		Object key      = null;
		Object value    = null;
		while (enu.hasMoreElements()) {
			key   = enu.nextElement();
			value = perm.get(key);
			// the password value is never written out, only an empty element below
			if ((value != null) && (!"password_value".equals(key))) {
				// Element names are the keys in lower case, so the key "ABBV_NAME" gives
				// <abbv_name>. Two keys differing only in case would produce the same element name
				// twice.
				xmlString.append("<").append(key.toString().toLowerCase()).append(">").append(ConvertTools.normalizeXML(value)).append("</").append(key.toString().toLowerCase()).append(">");
			}
		}
		// Written unconditionally, so the element is present whether or not a password is stored.
		xmlString.append("<password_value/>");
		
		return xmlString.toString();
	}
	
	
	/**
	 * This gets the Company Time Zone.
	 */
	public String getTimeZone() {
		return (String) getPerm("TIME_ZONE");
	}

	
	/**
	 * This sets the Company Time Zone.
	 */
	public void setTimeZone(String newTimeZone) {
		if (newTimeZone != null) {
			setPerm("TIME_ZONE", newTimeZone);
		}
	}
	
	
	/**
	 * This gets the RM group of the company
	 */
	public String getRmGroup() {
		return (String) getPerm("rmGroup");
	}

	
	/**
	 * This sets the RM group of the company
	 */
	public void setRmGroup(String rmGroup) {
		if (rmGroup != null) {
			setPerm("rmGroup", rmGroup);
		}
	}

}
