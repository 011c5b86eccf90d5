package com.oblatro.portal.security;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.util.GTPAccessControlList;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.turbine.om.security.User;
import org.apache.turbine.util.RunData;

/**
 * 
 * 
 * Provides an object model standard admin API.
 * 
 */
public interface GTPUser extends User, Auditable {

	public static final String ONE_FA_LAST_LOGIN = "ONE_FA_LAST_LOGIN";

	public static final String ADDRESS_LINE_1 = "ADDRESS_LINE_1";

	public static final String ADDRESS_LINE_2 = "ADDRESS_LINE_2";

	public static final String COMPANY_ABBV_NAME = "COMPANY_ABBV_NAME";

	public static final String COUNTRY = "COUNTRY";

	public static final String CUR_CODE = "CUR_CODE";

	public static final String DOM = "DOM";

	public static final String MODIFIED = "MODIFIED";

	public static final String PHONE = "PHONE";

	public static final String FAX = "FAX";

	public static final String CREATOR_LOGIN = "CREATOR_LOGIN";

	public static final String CREATOR_COMPANY = "CREATOR_COMPANY";

	public static final String CREATOR_ID = "CREATOR_ID";

	/**
	 * These keys are lower case, unlike most others here. Keep each value exactly as written.
	 */
	public static final String EMPLOYEE_NO = "employee_no";

	public static final String EMPLOYEE_DEPARTMENT = "employee_department";

	public static final String LEGAL_COUNTRY = "legal_country";

	public static final String LEGAL_TYPE = "legal_type";

	public static final String LEGAL_NO = "legal_no";

	public static final String PASSWORD_TYPE = "PASSWORD_TYPE";

	public static final String PENDING_TRANS_NOTIFY = "PENDING_TRANS_NOTIFY";

	/**
	 * The value differs from the constant's name; search by the value when tracing where it is
	 * stored.
	 */
	public static final String COMPANY_DEFAULT_USER = "FSCM_CPTY_DEFAULT_USER";

	public static final String LANGUAGE = "LANGUAGE";

	public static final String CORRESPONDENCE_LANGUAGE = "CORRESPONDENCE_LANGUAGE";

	public static final String ACTV_FLAG = "ACTV_FLAG";

	public static final String COMPANY_ID = "COMPANY_ID";

	public static final String COMPANY_TYPE = "COMPANY_TYPE";

	public static final String DELETED = "DELETED";

	public static final String REFERENCE = "REFERENCE";

	public static final String USER_ID = "USER_ID";

	/**
	 * USERNAME and LOGIN_ID share the value "LOGIN_ID", so they address one stored entry. Changing
	 * one without the other would split them.
	 */
	public static final String USERNAME = "LOGIN_ID";

	public static final String LOGIN_ID = "LOGIN_ID";

	public static final String ENTITY = "ENTITY";

	public static final String ACCOUNT = "ACCOUNT";

	public static final String INITIAL_ADMINISTRATOR = "administrator";

	public static final String ENABLE_MOBILE = "ENABLE_MOBILE";
	
	/**
	 * Lower-case key; it pairs with the int getLoginAttempts and setLoginAttempts.
	 */
	public static final String LOGIN_ATTEMPTS = "login_attempts";
	
	public static final String PASSWORD_EXPIRY_DATE = "password_expiry";
	
	public static final String LAST_PASSWORD_CHANGE_DATE = "last_password_change_date";
	
	public static final String REAUTH_MODE = "reauth_mode";
	
	public static final String QUESTION_ANSWER = "question_answer";
	
	/**
	 * Kept apart from USERNAME, so the value of LOGIN_ID can change while this one stays.
	 */
	public static final String ORG_USERNAME = "ORG_LOGIN_ID";

	public static final String LOCKED_TIME = "locked_time";

	public static final String TERMS_CONDITION_ACCEPT_DATE = "terms_conds_accept_date";

	public static final String TIME_ZONE = "TIME_ZONE";
	
	public static final String COUNTRY_SUB_DIV = "COUNTRY_SUB_DIV";
	public static final String COUNTY = "COUNTY";
	public static final String COUNTRY_NAME = "COUNTRY_NAME";       
	/**
	 * The value is "PASSWORD_MIGRATED", not the constant's name. getPasswordMigratedFlag returns a
	 * Boolean, so null is also possible.
	 */
	public static final String PASSWORD_MIGRATION_FLAG = "PASSWORD_MIGRATED";
	
	public static final String OWNER_BANK_ABBV_NAME = "OWNER_BANK_ABBV_NAME";
    /**
     * The value has no underscore: "RMGROUP".
     */
    public static final String RM_GROUP = "RMGROUP";

    public String getActvFlag();

	
	public UserAccountSet getAccounts();

	public GTPAccessControlList getACL();

	public String getAddress_line_1();

	public String getAddress_line_2();

	public String getCompany();

	public String getCompany_abbv_name();

	public String getCountry();

	/**
	 * Numeric company id; getCompany returns the company as a String.
	 */
	public int getCompanyId() ;


	public String getCountry_name();

	public String getCountry_sub_div();

	public String getCounty();

	public String getCompanyType();
	
	
    /**
     * A language separate from getLanguage; toXML takes its language as an argument.
     */
    public String getCorrespondenceLanguage();
	public Date getCreateDate();

	
	public int getCreatorId();
	
	public String getCreatorCompany();

	public String getCreatorLogin();

	public String getCur_code();

	public Date getDelete();

	public String getDom();

	public String getEmployeeDepartment();

	public String getEmployeeNo();
	
	public String getIsCompanyDefaultUser();

	
	/**
	* Return a List only with the entities. ACL is not included. 
	
	@return List of com.oblatro.portal.entity.common.Entity
	
	*/
	public List<Entity> getEntities() ;

	/**
	* Return a List only with the entities of type "entityType". ACL is not included.     
	     
	@param entityType 
	@return List of com.oblatro.portal.entity.common.Entity
	
	*/	
	public List getEntities(String entityType) throws GTPException;
	
	
	/**
	* Return a List only with the entities of type "entityType" having the ACL specified in "aclMap".  
	     
	@param entityType
	@param aclMap mapping the ACL with the Entity_id and Entity_type 
	@return List of com.oblatro.portal.entity.common.Entity 
	
	*/	
	public List<Entity> getEntities(String entityType,
			Map<Integer, GTPAccessControlList> aclMap) throws GTPException;
	
	/**
	* Return a List only with the entities of type "entityType" and State/Country "entityName". 
	*  ACL is not included.   
	     
	@param entityType 
	@param entityName 
	@return List of com.oblatro.portal.entity.common.Entity
	
	*/	
	public List getEntities(String entityType, String entityName) throws GTPException;
	
	/**
	* Return a List only with the entities of type "entityType" and State "entityName" having the ACL specified in "aclMap".  
	     
	@param entityType
	@param entityName 
	@param aclMap mapping the ACL with the Entity_id and Entity_type 
	@return List of com.oblatro.portal.entity.common.Entity 
	
	*/	
	public List<Entity> getEntities(String entityType, String entityName,
				Map<Integer, GTPAccessControlList> aclMap) throws GTPException;
	
	/**
	 * Array form of the entityType/entityName lookup, without ACL.
	 */
	public List getEntities(String entityType, String[] entityNames) throws GTPException;
	
	
	/**
	* Return an entity of type "entityType". 
		@param entityType 
		@return com.oblatro.portal.entity.common.Entity
	*/	
	public Entity getEntity(String entityType) ;
	
	public String getFax();

	
	public String getIdAsString();

	
	public int getLoginAttempts();

	
	public String getReauthMode();
	
	public Timestamp getPasswordExpiryDate();
	
	public Timestamp getLastPasswordChangeDate();
	
	public String getLanguage();
	
	public Timestamp getLastLockedTime();

	public String getLegalCountry();


	public String getLegalNo();


	public String getLegalType();


	public Timestamp getModified();

	
	public Map< String, Map< String, String >> getQuestionAnswer();
	
	public String getOrgUsername();
	
	public String getPendingTransNotify();
	
	public String getPhone();

	/**
	 * @return the code of the company entitlement the user is given.
	 */
	public String getEntitlementCode();

	/**
	 * @return the user's telephone number (the mobile number is {@link #getPhone()}).
	 */
	public String getTelephoneNumber();

	/**
	 * @return the code of the external line of business the user belongs to.
	 */
	public String getExternalLob();
	
	/**
	* Return the Entities and their necessary ACL Information that is configured for the 
	*  user.    
	@return Map mapping the ACL information with Entity_type and Entity_id.  
	 (Map<Integer, GTPAccessControlList >) 
	*/
	public Map<Integer, GTPAccessControlList>  getUserEntitiesACL() throws GTPException;


	public Boolean getPasswordMigratedFlag();
	
	public String getReference();
	
	public String getTimeZone();

	/**
	 * @return the amount format the user chose (stored with the user's settings under
	 *         "amt_format"), null when the user has none and the bank's formats apply
	 */
	default String getAmtFormat() {
		return (String) getPerm("amt_format");
	}

	public Timestamp getTermsCondAcceptDate();
	
    public String getOwnerBankAbbvname();
    
    public Date getOneFALastLogin();
    public boolean hasAccounts();

	
	public boolean hasEntities();

	public boolean hasEntities(String entityType);

	/**
	 * Takes an entity name, while hasEntities(String) takes an entity type.
	 */
	public boolean hasEntity(String entityName);

	public void setAccounts(UserAccountSet userAccountSet);

	public void setACL(GTPAccessControlList acl);

	public void setAddress_line_1(String address_line_1);

	public void setAddress_line_2(String address_line_2);

	public void setCompany_abbv_name(String company_abbv_name);

	public void setCompanyId(int companyID);
	
	public void setCompanyType(String companyType);

	public void setCorrespondenceLanguage(String correspondenceLanguage);

	public void setCountry(String country);

	public void setCountry_name(String country_name);

	public void setCountry_sub_div(String country_sub_div);

	public void setCounty(String county);

	public void setCreateDate(Date date);

	public void setCreatorCompany(String creatorCompany);


	public void setCreatorId(int creatorId);

	public void setCreatorLogin(String creatorLogin);


	public void setCur_code(String cur_code);


	public void setDom(String dom);

	public void setEmail(String email);
	
	public void setEmployeeDepartment(String department);


	public void setEmployeeNo(String employeeNo);

	public void setEntities(List value);

	public void setFax(String fax);

	/**
	 * Sets the first name of the User object.
	 *
	 * @param firstName A String with the first name.
	 */
	public void setFirst_name(String firstName);

	/**
	 * Sets the unique ID of the User object.
	 *
	 * @param id An int with the ID.
	 */
	public void setId(int id);
	
	public void setIsCompanyDefaultUser(String isCompanyDefaultUser);
	
	public void setLanguage(String language);
	
	/**
	 * Sets the last name of the User object.
	 *
	 * @param lastName A String with the last name.
	 */
	public void setLast_name(String lastName);

	/**
	 * Setter for getLastLockedTime; the names are spelled differently.
	 */
	public void setLastLocedTime(Timestamp timeStamp);


	public void setLastlogin(Timestamp timestamp);
	
	public void setLegalCountry(String legalCountry);


	public void setLegalNo(String legalNo);

	public void setLegalType(String legalType);

	public void setLoginAttempts(int loginAttempts);

	public void setModified(Timestamp value);
	
	public void setPendingTransNotify(String pendingTransNotify);

	/**
	 * @param value the password expiry date
	 */
	public void setPasswordExpiryDate(Timestamp value);

	
	public void setLastPasswordChangeDate(Timestamp value);
	
	
	public void setPhone(String phone);

	public void setQuestionAnswer(Map< String, Map< String, String >> hmhmQuestion);

	/**
	 * Setter for getTermsCondAcceptDate; the names differ.
	 */
	public void setTermsCondtAcceptDate(Timestamp date);

	/**
	 * Setter for getTimeZone.
	 */
	public void setTime_zone(String string);
	
	/**
	 * Setter for getOrgUsername; the case of the names differs.
	 */
	public void setOrgUserName(String orgUserName);
	
	public void setPasswordMigratedFlag(Boolean passwordMigratedFlag);
	
	public void setReauthMode(String reauthMode);

    public void setReference(String reference);
    
    /**
     * Setter for getOwnerBankAbbvname; the case differs.
     */
    public void setOwnerBankAbbvName(String ownerBankAbbvName);
    
    /**
     * Takes no value, unlike the other setters; the caller never supplies what getDelete returns.
     */
    public void setDelete();

    public void setActvFlag(String actvFlag);
    
    public String toXML(String language);
	
	public String toExportedXML();
	
	public void setOneFALastLogin(Date oneFaLastLogin);

	/**
	 * Depends on the current request's RunData, unlike the entity getters above.
	 */
	public List getMultiBankCustomerEntities(RunData runData) throws GTPException;
	public String getRmGroup();
	/**
	 * The parameter shares its name with the stored key, but it is a value, not the key.
	 */
	public void setRmGroup(String RMGROUP);	
}
