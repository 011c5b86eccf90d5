package com.oblatro.portal.common.test;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSessionBindingEvent;

import org.apache.turbine.util.RunData;

/**
 * A new instance reports id 0, because the int field starts at zero until setId is called; nothing
 * else is initialised or read from a database.
 */
public class TestUser implements GTPUser {

    /** The id. */
    private int id;

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getAccessCounter()
     */
    public int getAccessCounter() {
        // Always 0. incrementAccessCounter and setAccessCounter have empty bodies, so after
        // setAccessCounter(5) and two increments this still returns 0.
        return 0;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getAccessCounterForSession()
     */
    public int getAccessCounterForSession() {
        // Always 0, for the same reason as the overall counter: incrementAccessCounterForSession
        // and setAccessCounterForSession keep nothing.
        return 0;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getAccounts()
     */
    public UserAccountSet getAccounts() {
        // Null rather than an empty set, which agrees with hasAccounts returning false;
        // setAccounts discards its argument, so the result never changes.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getACL()
     */
    public GTPAccessControlList getACL() {
        // No access control list is held; setACL discards what it is given, so code that asks this
        // user for permissions gets null and must not dereference it.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getActvFlag()
     */
    public String getActvFlag() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getAddress_line_1()
     */
    public String getAddress_line_1() {
        // Both address lines stay null; setAddress_line_1 and setAddress_line_2 do not store their
        // values.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getAddress_line_2()
     */
    public String getAddress_line_2() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getAuditItem_Id1()
     */
    public String getAuditItem_Id1() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getAuditItem_Id2()
     */
    public String getAuditItem_Id2() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getAuditProduct_code()
     */
    public String getAuditProduct_code() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getAuditText(org.apache.turbine.util.RunData)
     */
    public String getAuditText(final RunData data) {
        // The RunData argument is not read, so any request data, including null, gives the same
        // null result.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getAuditType()
     */
    public String getAuditType() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getCompany()
     */
    public String getCompany() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getCompany_abbv_name()
     */
    public String getCompany_abbv_name() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getCompanyId()
     */
    public int getCompanyId() {
        // Always 0, even after setCompanyId(7), because that setter has an empty body; 0 is also
        // what getId reports before setId is called.
        return 0;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getCompanyType()
     */
    public String getCompanyType() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getConfirmed()
     */
    public String getConfirmed() {
        // Null here while isConfirmed returns false; setConfirmed("Y") changes neither.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getCorrespondenceLanguage()
     */
    public String getCorrespondenceLanguage() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getCountry()
     */
    public String getCountry() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getCountry_name()
     */
    public String getCountry_name() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getCountry_sub_div()
     */
    public String getCountry_sub_div() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getCounty()
     */
    public String getCounty() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getCreateDate()
     */
    public Date getCreateDate() {
        // Null for the whole life of the object, since setCreateDate does not store its Date.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getCreatorCompany()
     */
    public String getCreatorCompany() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getCreatorId()
     */
    public int getCreatorId() {
        // Always 0; setCreatorId keeps nothing.
        return 0;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getCreatorLogin()
     */
    public String getCreatorLogin() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getCur_code()
     */
    public String getCur_code() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getDelete()
     */
    public Date getDelete() {
        // Stays null even after setDelete() is called, because that method has an empty body.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getDom()
     */
    public String getDom() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getEmail()
     */
    public String getEmail() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getEmployeeDepartment()
     */
    public String getEmployeeDepartment() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getEmployeeNo()
     */
    public String getEmployeeNo() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getEntities()
     */
    public List getEntities() {
        // Returns null, not an empty list, so a caller that loops over the result will throw a
        // NullPointerException; hasEntities returns false to match.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getEntities(java.lang.String)
     */
    public List getEntities(final String product_code) throws GTPException {
        // Although GTPException is declared, no code path here throws it; the product code
        // argument is not read.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getEntities(java.lang.String, java.util.Map)
     */
    public List<Entity> getEntities(final String product_code,
            final Map<Integer, GTPAccessControlList> entityACLMap)
            throws GTPException {
        // The entityACLMap argument is neither read nor filled in, so a map passed in comes back
        // with the same contents it had.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getEntities(java.lang.String, java.lang.String)
     */
    public List getEntities(final String product_code, final String subProduct)
            throws GTPException {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getEntities(java.lang.String, java.lang.String, java.util.Map)
     */
    public List<Entity> getEntities(final String product_code,
            final String subProduct,
            final Map<Integer, GTPAccessControlList> entityACLMap)
            throws GTPException {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getEntities(java.lang.String, java.lang.String[])
     */
    public List getEntities(final String product, final String[] subProductCodes)
            throws GTPException {
        // The subProductCodes array is not read; an empty array, null or any codes give the same
        // null result.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getEntity(java.lang.String)
     */
    public Entity getEntity(final String abbvName) {
        // Null for every abbvName, consistent with hasEntity returning false for any name.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getFax()
     */
    public String getFax() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getFirstName()
     */
    public String getFirstName() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getId()
     */
    public int getId() {
        // Returns exactly the last value passed to setId, or 0 if setId was never called; this is
        // the one getter in the class whose result can change.
        return this.id;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getIdAsObj()
     */
    public Integer getIdAsObj() {
        // Not derived from the id field: after setId(42), getId returns 42 but this still returns
        // null, so auto-unboxing the result would throw a NullPointerException.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getIdAsString()
     */
    public String getIdAsString() {
        // Also not derived from the id field; after setId(42) this returns null rather than "42".
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getIsCompanyDefaultUser()
     */
    public String getIsCompanyDefaultUser() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getLanguage()
     */
    public String getLanguage() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getLastAccessDate()
     */
    public Date getLastAccessDate() {
        // Stays null after setLastAccessDate(), which has an empty body.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getLastLockedTime()
     */
    public Timestamp getLastLockedTime() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getLastLogin()
     */
    public Date getLastLogin() {
        // Remains null after setLastLogin, setLastlogin or updateLastLogin, since none of the
        // three stores a time.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getLastName()
     */
    public String getLastName() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getLegalCountry()
     */
    public String getLegalCountry() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getLegalNo()
     */
    public String getLegalNo() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getLegalType()
     */
    public String getLegalType() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getLimitAmt()
     */
    public BigDecimal getLimitAmt() {
        // A null BigDecimal; any arithmetic or compareTo call made on the result throws a
        // NullPointerException.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getLimitCurCode()
     */
    public String getLimitCurCode() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getLoginAttempts()
     */
    public int getLoginAttempts() {
        // Always 0, so a check that compares login attempts against a limit sees no failed
        // attempts; setLoginAttempts keeps nothing.
        return 0;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getModified()
     */
    public Timestamp getModified() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getName()
     */
    public String getName() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getOneFALastLogin()
     */
    public Date getOneFALastLogin() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getOrgUsername()
     */
    public String getOrgUsername() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getOwnerBankAbbvname()
     */
    public String getOwnerBankAbbvname() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getPassword()
     */
    public String getPassword() {
        // Null whatever setPassword was given, since that setter discards its argument.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getPasswordExpiryDate()
     */
    public Timestamp getPasswordExpiryDate() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getPasswordMigratedFlag()
     */
    public Boolean getPasswordMigratedFlag() {
        // Returns a null Boolean, so an expression such as if (user.getPasswordMigratedFlag())
        // throws a NullPointerException when it unboxes.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getPendingTransNotify()
     */
    public String getPendingTransNotify() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getPerm(java.lang.String)
     */
    public Object getPerm(final String key) {
        // setPerm keeps nothing, so every key looks absent and the result is null.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getPerm(java.lang.String, java.lang.Object)
     */
    public Object getPerm(final String key, final Object defaultValue) {
        // The defaultValue argument is not read; the result is null for any key and any default.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getPermStorage()
     */
    public Hashtable getPermStorage() {
        // No backing Hashtable exists; setPermStorage discards the table it is passed.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getPhone()
     */
    public String getPhone() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getQuestionAnswer()
     */
    public Map<String, Map<String, String>> getQuestionAnswer() {
        // Null rather than an empty map; setQuestionAnswer does not store the nested map it
        // receives.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getReauthMode()
     */
    public String getReauthMode() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getReference()
     */
    public String getReference() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getTemp(java.lang.String)
     */
    public Object getTemp(final String key) {
        // setTemp keeps nothing, so every key looks absent and the result is null.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getTemp(java.lang.String, java.lang.Object)
     */
    public Object getTemp(final String key, final Object defaultValue) {
        // As with getPerm, the defaultValue argument is not read and null is returned.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getTempStorage()
     */
    public Hashtable getTempStorage() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getTermsCondAcceptDate()
     */
    public Timestamp getTermsCondAcceptDate() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getTimeZone()
     */
    public String getTimeZone() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getUserEntitiesACL()
     */
    public Map<Integer, GTPAccessControlList> getUserEntitiesACL() throws GTPException {
        // Declares GTPException but never throws it, and returns null instead of an empty map.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#getUserName()
     */
    public String getUserName() {
        // Null even after setUserName, since that setter has an empty body.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#hasAccounts()
     */
    public boolean hasAccounts() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#hasEntities()
     */
    public boolean hasEntities() {
        // False for every product as well, since the overload taking a product code also returns
        // false.
        return false;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#hasEntities(java.lang.String)
     */
    public boolean hasEntities(final String product_code) {
        return false;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#hasEntity(java.lang.String)
     */
    public boolean hasEntity(final String entity) {
        return false;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#hasLoggedIn()
     */
    public boolean hasLoggedIn() {
        // False even after setHasLoggedIn(Boolean.TRUE), because that setter keeps nothing.
        return false;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#incrementAccessCounter()
     */
    public void incrementAccessCounter() {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#incrementAccessCounterForSession()
     */
    public void incrementAccessCounterForSession() {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#isConfirmed()
     */
    public boolean isConfirmed() {
        // False whatever was passed to setConfirmed.
        return false;
    }

    public Object removeTemp(final String key) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setAccessCounter(int)
     */
    public void setAccessCounter(final int accessCounter) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setAccessCounterForSession(int)
     */
    public void setAccessCounterForSession(final int accessCounter) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setAccounts(com.oblatro.portal.cash.product.ab.common.UserAccountSet)
     */
    public void setAccounts(final UserAccountSet accounts) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setACL(com.oblatro.portal.security.util.GTPAccessControlList)
     */
    public void setACL(final GTPAccessControlList acl) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setActvFlag(java.lang.String)
     */
    public void setActvFlag(final String activeFlag) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setAddress_line_1(java.lang.String)
     */
    public void setAddress_line_1(final String newAddress1) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setAddress_line_2(java.lang.String)
     */
    public void setAddress_line_2(final String newAddress2) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setCompany_abbv_name(java.lang.String)
     */
    public void setCompany_abbv_name(final String newCompany_abbv_name) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setCompanyId(int)
     */
    public void setCompanyId(final int newCompany_id) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setCompanyType(java.lang.String)
     */
    public void setCompanyType(final String newCompanyType) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setConfirmed(java.lang.String)
     */
    public void setConfirmed(final String confirmed) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setCorrespondenceLanguage(java.lang.String)
     */
    public void setCorrespondenceLanguage(final String newCorrespondenceLanguage) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setCountry(java.lang.String)
     */
    public void setCountry(final String newCountry) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setCountry_name(java.lang.String)
     */
    public void setCountry_name(final String countryName) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setCountry_sub_div(java.lang.String)
     */
    public void setCountry_sub_div(final String newCountrySubDiv) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setCounty(java.lang.String)
     */
    public void setCounty(final String county) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setCreateDate(java.util.Date)
     */
    public void setCreateDate(final Date newDate) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setCreatorCompany(java.lang.String)
     */
    public void setCreatorCompany(final String creatorCompany) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setCreatorId(int)
     */
    public void setCreatorId(final int creatorId) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setCreatorLogin(java.lang.String)
     */
    public void setCreatorLogin(final String creatorLogin) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setCur_code(java.lang.String)
     */
    public void setCur_code(final String newCurCode) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setDelete()
     */
    public void setDelete() {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setDom(java.lang.String)
     */
    public void setDom(final String newDom) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setEmail(java.lang.String)
     */
    public void setEmail(final String newEmail) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setEmployeeDepartment(java.lang.String)
     */
    public void setEmployeeDepartment(final String employeeDepartment) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setEmployeeNo(java.lang.String)
     */
    public void setEmployeeNo(final String employeeNo) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setEntities(java.util.List)
     */
    public void setEntities(final List entities) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setFax(java.lang.String)
     */
    public void setFax(final String newFax) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setFirst_name(java.lang.String)
     */
    public void setFirst_name(final String newFirst_name) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setFirstName(java.lang.String)
     */
    public void setFirstName(final String firstName) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setHasLoggedIn(java.lang.Boolean)
     */
    public void setHasLoggedIn(final Boolean hasLoggedIn) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setId(int)
     */
    public void setId(final int id) {
        // Stores the value as given, with no range check, so 0 and negative ids are kept and later
        // returned by getId.
        this.id = id;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setIsCompanyDefaultUser(java.lang.String)
     */
    public void setIsCompanyDefaultUser(final String value) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setLanguage(java.lang.String)
     */
    public void setLanguage(final String newLanguage) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setLast_name(java.lang.String)
     */
    public void setLast_name(final String newLast_name) {

    }

    /**
     * Empty body, so getLastAccessDate still returns null after this call.
     */
    public void setLastAccessDate() {
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setLastLocedTime(java.sql.Timestamp)
     */
    public void setLastLocedTime(final Timestamp timeStamp) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setLastlogin(java.sql.Timestamp)
     */
    public void setLastlogin(final Timestamp newLastlogin) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setLastLogin(java.util.Date)
     */
    public void setLastLogin(final Date lastLogin) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setLastName(java.lang.String)
     */
    public void setLastName(final String lastName) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setLegalCountry(java.lang.String)
     */
    public void setLegalCountry(final String legalCountry) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setLegalNo(java.lang.String)
     */
    public void setLegalNo(final String legalNo) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setLegalType(java.lang.String)
     */
    public void setLegalType(final String legalType) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setLimitAmt(java.math.BigDecimal)
     */
    public void setLimitAmt(final BigDecimal limitAmt) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setLimitCurCode(java.lang.String)
     */
    public void setLimitCurCode(final String limitCurCode) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setLoginAttempts(int)
     */
    public void setLoginAttempts(final int loginAttempts) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setModified(java.sql.Timestamp)
     */
    public void setModified(final Timestamp newModified) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setName(java.lang.String)
     */
    public void setName(final String name) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setOneFALastLogin(java.util.Date)
     */
    public void setOneFALastLogin(final Date oneFALastLogin) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setOrgUserName(java.lang.String)
     */
    public void setOrgUserName(final String orgUserName) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setOwnerBankAbbvName(java.lang.String)
     */
    public void setOwnerBankAbbvName(final String ownerBankAbbvName) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setPassword(java.lang.String)
     */
    public void setPassword(final String password) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setPasswordExpiryDate(java.sql.Timestamp)
     */
    public void setPasswordExpiryDate(final Timestamp passwordExpiryDate) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setPasswordMigratedFlag(java.lang.Boolean)
     */
    public void setPasswordMigratedFlag(final Boolean passwordMigratedFlag) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setPendingTransNotify(java.lang.String)
     */
    public void setPendingTransNotify(final String pendingNotifyFlag) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setPerm(java.lang.String, java.lang.Object)
     */
    public void setPerm(final String key, final Object value) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setPermStorage(java.util.Hashtable)
     */
    public void setPermStorage(final Hashtable permStorage) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setPhone(java.lang.String)
     */
    public void setPhone(final String newPhone) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setQuestionAnswer(java.util.Map)
     */
    public void setQuestionAnswer(final Map<String, Map<String, String>> questionAnswer) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setReauthMode(java.lang.String)
     */
    public void setReauthMode(final String Mode) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setReference(java.lang.String)
     */
    public void setReference(final String reference) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setTemp(java.lang.String, java.lang.Object)
     */
    public void setTemp(final String key, final Object value) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setTempStorage(java.util.Hashtable)
     */
    public void setTempStorage(final Hashtable tempStorage) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setTermsCondtAcceptDate(java.sql.Timestamp)
     */
    public void setTermsCondtAcceptDate(final Timestamp date) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setTime_zone(java.lang.String)
     */
    public void setTime_zone(final String newTime_zone) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#setUserName(java.lang.String)
     */
    public void setUserName(final String userName) {

    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#toExportedXML()
     */
    public String toExportedXML() {
        // No XML is built; the result is null rather than an empty string, so concatenating it
        // yields the text "null".
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#toXML(java.lang.String)
     */
    public String toXML(final String language) {
        // The language argument is not read; every language gives the same null result.
        return null;
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.security.GTPUser#updateLastLogin()
     */
    public void updateLastLogin() throws Exception {

    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpSessionBindingListener#valueBound(javax.servlet.http.HttpSessionBindingEvent)
     */
    public void valueBound(final HttpSessionBindingEvent event) {

    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpSessionBindingListener#valueUnbound(javax.servlet.http.HttpSessionBindingEvent)
     */
    public void valueUnbound(final HttpSessionBindingEvent event) {

    }

    /**
     * The RunData argument is not read and the declared GTPException is never thrown; the result
     * is null, not an empty list.
     */
    public List getMultiBankCustomerEntities(final RunData data) throws GTPException {
        return null;
    }

    /**
     * Null even after setRmGroup, because that setter discards its value.
     */
    public String getRmGroup() {
        return null;
    }

    /**
     * Empty body, so a group set here is never returned by getRmGroup.
     */
    public void setRmGroup(final String rmGroup) {
    }

	/**
	 * Returns null for every call; setLastPasswordChangeDate below has an empty body, so setting a
	 * timestamp first does not change this result.
	 */
	@Override
	public Timestamp getLastPasswordChangeDate() {
		return null;
	}

	/**
	 * The timestamp is discarded and getLastPasswordChangeDate keeps returning null.
	 */
	@Override
	public void setLastPasswordChangeDate(final Timestamp lastPasswordChangeDate) {
		
	}

	/**
	 * Null: this test user belongs to no external line of business.
	 */
	@Override
	public String getExternalLob() {
		// No setter in this class writes this value, so it stays null for the whole life of the
		// object.
		return null;
	}

	/**
	 * Null: this test user is given no company entitlement.
	 */
	@Override
	public String getEntitlementCode() {
		// A caller that calls equals or length on this code will throw a NullPointerException, so
		// tests reaching such code need another GTPUser.
		return null;
	}

	/**
	 * Null, like the other contact details of this test user.
	 */
	@Override
	public String getTelephoneNumber() {
		// setPhone has an empty body as well, so neither this nor getPhone ever returns a number.
		return null;
	}

}
