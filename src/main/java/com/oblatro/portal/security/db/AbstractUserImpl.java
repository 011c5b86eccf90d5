/*
 * Models a portal user as a BulkObject. Each public BulkField holds one stored attribute, and the
 * getters and setters read and write those fields. Two lazily created hashtables hang off the
 * user. Permanent storage holds values such as company type and security answers. Temporary
 * storage holds session data: the entity list under "ENTITY", the login flag and the session
 * counter. Entity lookups filter that stored list through both the entity ACLs and the user's own
 * ACL. Audit text and XML output walk every field by reflection and hide password-like names. When
 * the user is unbound from an HTTP session, a logout audit record is written through a run data
 * object borrowed from Turbine.
 */
package com.oblatro.portal.security.db;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entityreference.EntityReferenceSet;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpSessionBindingEvent;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract base that keeps user attributes and per-user storage; subclasses supply persistence,
 * since the save methods here only throw. hasObjectData returns true, so the audit and XML
 * builders also walk the extra fields gathered in getObjectData().
 */
public abstract class AbstractUserImpl extends BulkObject implements GTPUser {

    /** logger. */
    private static final Logger LOG = LoggerFactory.getLogger(AbstractUserImpl.class);
    /**
     * Name fragments matched by case-insensitive substring. getAuditText moves any field whose
     * lower-cased name contains this fragment into a trailing comments block.
     */
    private static final String RETURN_COMMENTS_FIELD = "return_comments";
    /**
     * Any field whose lower-cased name contains this fragment is left out of the reflected-field
     * pass of getAuditText and out of both XML builders.
     */
    private static final String INIT_PASS_MC_FIELD = "init_pass_mc";
    /**
     * Substring filter shared by the audit text and XML builders. Any field whose lower-cased name
     * contains it, such as password_value once named after its Java field, is hidden.
     */
    private static final String PASSWORD_FIELD = "password";

    /**
     * Primary key of the user. A null value makes isEmpty true and isValid false, and makes getId
     * return 0. IdField values are always left out of the audit text.
     */
    public IdField user_id = new IdField();

    /**
     * The constructor argument is the code prefix. getAuditText passes it to
     * Localization.getDecode to turn the stored code into a description.
     */
    public CodeField actv_flag = new CodeField("N020");

    public StringField address_line_1 = new StringField(35);

    public StringField address_line_2 = new StringField(35);

    public StringField company_abbv_name = new StringField(35);

    public IdField company_id = new IdField();

    public CountryCodeField country = new CountryCodeField();

    public StringField country_name = new StringField(35);

    public StringField country_sub_div = new StringField(35);

    public StringField county = new StringField(35);

    public DateField created = new DateField();

    public StringField cur_code = new StringField(3);

    public DateField deleted = new DateField();

    public StringField dom = new StringField(35);

    public StringField email = new StringField(255);

    public StringField fax = new StringField(32);

    public StringField first_name = new StringField(35);

    public StringField language = new StringField(5);

    public StringField correspondence_language = new StringField(5);

    public DateField lastlogin = new DateField();

    public StringField last_name = new StringField(35);

    public StringField login_id = new StringField(35);

    public DateField modified = new DateField();

    public StringField org_login_id = new StringField(32);

    /**
     * Length comes from DefaultResourceProvider.PASSWORD_VALUE_LENGTH. The field is kept out of
     * audit text and XML only through the "password" name checks.
     */
    public StringField password_value = new StringField(DefaultResourceProvider.PASSWORD_VALUE_LENGTH);

    /**
     * Shares prefix "N034" with password_migrated and company_default_user. getAuditText decodes
     * all three through the same prefix.
     */
    public CodeField pending_trans_notify = new CodeField("N034");

    public StringField phone = new StringField(32);

    public StringField reference = new StringField(32);

    public StringField time_zone = new StringField(32);

    /**
     * Null means never counted. getAccessCounter reads null as 0, so the first
     * incrementAccessCounter stores 1.
     */
    public IntegerField access_counter = new IntegerField();

    public DateField one_fa_last_login = new DateField();

    public StringField employee_department = new StringField(35);

    /**
     * getLoginAttempts unboxes this value directly, so it must be set before it is read or a
     * NullPointerException follows.
     */
    public IntegerField login_attempts = new IntegerField();

    public DateField password_expiry = new DateField();

    public DateField last_password_change_date = new DateField();

    public StringField employee_no = new StringField(35);

    /**
     * getCreatorId unboxes this value directly, so it must be set before it is read.
     */
    public IntegerField creator_id = new IntegerField();

    public StringField creator_login = new StringField(32);

    public StringField creator_company = new StringField(35);

    /**
     * Null never leaks out. getReauthMode reads null as "NO_REAUTH", and setReauthMode stores
     * "NO_REAUTH" when given null.
     */
    public StringField reauth_mode = new StringField(35);

    public StringField legal_no = new StringField(30);

    public CountryCodeField legal_country = new CountryCodeField();

    public StringField legal_type = new StringField(10);

    public DateField terms_conds_accept_date = new DateField();

    /**
     * Holds "Y" or "N", written only through setPasswordMigratedFlag. getPasswordMigratedFlag
     * treats anything other than exactly "Y", null included, as false.
     */
    public CodeField password_migrated = new CodeField("N034");

    public DateField locked_time = new DateField();

    public CodeField company_default_user = new CodeField("N034");
    
    /**
     * setRmGroup ignores null, so once a group is stored it cannot be cleared through the setter.
     */
    public StringField rmGroup = new StringField(255);

    /**
     * Last access date, not persistent.
     */
    private Date lastAccessDate;

    /**
     * Default timeout period, in minutes.
     */
    private int timeout = 15;

    /**
     * Permanent value storage.
     */
    private Hashtable permStorage;

    /**
     * Temporary storage.
     */
    private Hashtable tempStorage;

    /**
     * Null until setACL is called. The filtered getEntities overloads call getACL().hasPermission,
     * so calling them without an ACL ends in the GTPException wrapper.
     */
    private GTPAccessControlList acl;

    /**
     * Temporary-storage key under which updateLastLogin keeps the login time that was current
     * before the present login.
     */
    private final String PREVIOUS_LOGIN_TIME = "PREVIOUS_LOGIN_TIME";

    /**
     * constructor
     */
    public AbstractUserImpl() {
        super();
    }

    /**
     * Gives 0 for a missing counter so callers and incrementAccessCounter never see null. For
     * example, a null counter reads as 0 and the next increment stores 1.
     */
    public int getAccessCounter() {
        if (access_counter.getValue() == null) {
            return 0;
        }
        return access_counter.getValue();
    }

    /**
     * Reads the per-session counter from temporary storage. Any failure gives 0: a missing key
     * unboxes null, and a non-Integer value fails the cast. A fresh session therefore reads 0, and
     * incrementAccessCounterForSession stores 1.
     */
    public int getAccessCounterForSession() {
        try {
            return ((Integer) getTemp("_session_access_counter")).intValue();
        }
        catch (Exception e) {
            return 0;
        }
    }

    @Override
    public UserAccountSet getAccounts() {
        UserAccountSet userAccountSet = null;
        try {
            // Accounts come through the application cache, keyed by this user.
            userAccountSet = FAOApplicationCacheUtils.getUserAccounts(this);
        }
        catch (GTPException e) {
            LOG.error("Error while retrieving user Accounts", e);
        }
        catch (DataBackendException e) {
            LOG.error("Error while retrieving User Accounts from DB", e);
        }
        // Null when either lookup exception was caught and logged, so callers must handle a null
        // set.
        return userAccountSet;
    }

    @Override
    public GTPAccessControlList getACL() {
        return acl;
    }

    @Override
    public String getActvFlag() {
        return actv_flag.getValue();
    }

    @Override
    public String getAddress_line_1() {
        return address_line_1.getValue();
    }

    @Override
    public String getAddress_line_2() {
        return address_line_2.getValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAuditItem_Id1() {
        // Both names must be present. "Ann" and "Lee" give "Ann Lee", while a missing first or
        // last name gives "" rather than a partial name.
        if ((getFirstName() != null) && (getLastName() != null)) {
            final StringBuilder builder = new StringBuilder();
            return builder.append(getFirstName()).append(" ").append(getLastName()).toString();
        }
        return "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAuditItem_Id2() {
        // The second audit identifier is the company abbreviation, already upper-cased by
        // setCompany_abbv_name unless company search is case sensitive or the name is "global".
        return getCompany_abbv_name();
    }

    /**
     * Converts values of interest to a text representation for the audit.
     * 
     * @param data
     *            RunData
     * @return String
     */
    @Override
    public String getAuditText(final RunData data) {
        // The field lines collect here. Return comments go into the separate comment builder so
        // they can be added after every other line.
        final StringBuilder buffer = new StringBuilder();
        final StringBuilder comment = new StringBuilder();
        final Field[] myFields = BulkFields.getAllfields(this);
        // The time zone comes from the company of the user acting in the request, not from this
        // user's own company.
        final GTPUser user = (GTPUser) data.getUser();
        TimeZone bankTz = null;
        GTPCompany company;
        try {
            // A company-bound actor gets the bank time zone from GTPSecurity. Otherwise the
            // company named by the "company" request parameter supplies its own time zone.
            if (user.getCompany_abbv_name() != null) {
                company = GTPSecurity.getCompany(user.getCompany_abbv_name());
                bankTz = GTPSecurity.retrieveBankTimezone(company);
            }
            else {
                String bankName = data.getParameters().getString("company");
                company = GTPSecurity.getCompany(bankName);
                bankTz = TimeZone.getTimeZone(company.getTimeZone());
            }
        }
        catch (GTPException e2) {
            // Only GTPException is caught here. bankTz then stays null and is passed as null to
            // the date formatters below.
            LOG.error("Company doesn't exist", e2);
        }
        try {
            BulkField field = null;
            // Walks every reflected field of the object. An access failure in get(this) jumps to
            // the outer catch, which returns whatever text was gathered before the failure.
            for (int i = 0; i < myFields.length; i++) {
                if (myFields[i].get(this) instanceof BulkField) {
                    field = (BulkField) myFields[i].get(this);
                    String value = field.getStringValue();
                    // A field is kept only if it is not an id, transaction id, binary or temporary
                    // field, is not in Audit's exclude list, has a non-empty string value, and its
                    // name contains neither "password" nor "init_pass_mc".
                    if (!(field instanceof IdField) && !(field instanceof TransactionIdField) && !(field instanceof BinaryField) && !field.isTemp()
                            && !Audit.getExcludeFields().contains(field.getName()) && !StringUtils.isEmpty(value)
                            && (field.getName().toLowerCase().indexOf(PASSWORD_FIELD) == -1) && field.getName().toLowerCase().indexOf(INIT_PASS_MC_FIELD) == -1) {
                        // Return comments are set off by a blank line and kept apart so they
                        // appear after all other attributes. For example, a field named
                        // return_comments becomes "\n\nRETURN_COMMENTS: text\n".
                        if (field.getName().toLowerCase().indexOf(RETURN_COMMENTS_FIELD) != -1) {
                            comment.append('\n').append('\n').append(field.getName().toUpperCase()).append(": ").append(value).append('\n');
                        }
                        else {
                            // Codes become "description(code)" in the default resource language,
                            // not the user's language. A code X decoding to Desc is written as
                            // "Desc(X)".
                            if ((field instanceof CodeField) && !StringUtils.isEmpty(value)) {
                                // get descriptions for codes
                                final StringBuilder modifiedvalue = new StringBuilder(Localization.getDecode(
                                        com.oblatro.portal.common.resources.DefaultResourceProvider.LANGUAGE, ((CodeField) field).getPrefix(), value)).append('(').append(value).append(
                                        ')');
                                value = modifiedvalue.toString();
                            }
                            // Date fields drop the raw string and show only the date in the bank
                            // time zone.
                            if (field instanceof DateField) {
                                value = Utils.transformOnlyNiceDate((Timestamp) field.getValue(), bankTz);
                            }
                            // Checked after the date case, so a field matching both checks ends
                            // with the date-and-time form in the bank time zone.
                            if (field instanceof TimeField) {
                                value = Utils.transformNiceDateWithTimeZone((Timestamp) field.getValue(), bankTz);
                            }
                            // Each kept field becomes one "NAME: value" line. For example,
                            // first_name holding Ann gives "FIRST_NAME: Ann".
                            buffer.append(field.getName().toUpperCase()).append(": ").append(value).append("\n");
                        }
                    }
                }
            }
            // Return comments are added only after every regular line has been written.
            if (comment.length() != 0) {
                buffer.append(comment.toString());
            }
            // Second pass over the extra fields gathered in the object data. Its filter matches
            // the first pass except that it has no init_pass_mc check and no separate
            // return-comments handling.
            if (getObjectData().getFieldsCollector() != null) {
                final Enumeration enumeration = getObjectData().getFieldsCollector().elements();
                while (enumeration.hasMoreElements()) {
                    field = (BulkField) enumeration.nextElement();
                    String value = field.getStringValue();
                    if (!(field instanceof IdField) && !(field instanceof TransactionIdField) && !(field instanceof BinaryField) && !field.isTemp()
                            && !Audit.getExcludeFields().contains(field.getName()) && !StringUtils.isEmpty(value)
                            && (field.getName().toLowerCase().indexOf(PASSWORD_FIELD) == -1)) {
                        // Same code decoding as the first pass, in the default resource language.
                        if ((field instanceof CodeField) && !StringUtils.isEmpty(value)) {
                            // get descriptions for codes
                            final StringBuilder modifiedvalue = new StringBuilder(Localization.getDecode(
                                    com.oblatro.portal.common.resources.DefaultResourceProvider.LANGUAGE, ((CodeField) field).getPrefix(), value)).append('(').append(value).append(
                                    ')');
                            value = modifiedvalue.toString();
                        }
                        if (field instanceof DateField) {
                            value = Utils.transformOnlyNiceDate((Timestamp) field.getValue(), bankTz);
                        }
                        if (field instanceof TimeField) {
                            value = Utils.transformNiceDateWithTimeZone((Timestamp) field.getValue(), bankTz);
                        }
                        // Fields from the collector use the same "NAME: value" layout, so the
                        // audit reader sees one flat list.
                        buffer.append(field.getName().toUpperCase()).append(": ").append(value).append("\n");
                    }
                }
            }
        }
        catch (final Exception e) {
            // Any exception ends the build early. The text built so far is still returned, never
            // null.
            GTPException.log("Unable to build audit text representation of user", e);
        }
        return buffer.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAuditType() {
        // Audit type code for user records. getLoginAuditContext writes the same "02" on logout
        // items.
        return "02";
    }

    @Override
    public String getCompany() {
        return company_abbv_name.getValue();
    }

    @Override
    public String getCompany_abbv_name() {
        // Alias kept for the interface. It returns exactly what getCompany returns.
        return getCompany();
    }

    @Override
    public int getCompanyId() {
        // Unboxes directly, so company_id must be set before it is read.
        return company_id.getValue().intValue();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCompanyType() {
        // Company type lives in permanent storage under "COMPANY_TYPE" and is null until
        // setCompanyType stores a non-null value.
        return (String) getPerm("COMPANY_TYPE");
    }

    public String getConfirmed() {
        // Raw confirmation string from permanent storage. isConfirmed compares it against
        // "CONFIRMED".
        return (String) getPerm("CONFIRM_VALUE");
    }

    @Override
    public String getEntitlementCode() {
        // Entitlement code, telephone number and external line of business are read from permanent
        // storage by fixed keys. Each is null when never stored.
        return (String) getPerm("entitlement_code");
    }

    @Override
    public String getTelephoneNumber() {
        return (String) getPerm("telephone_number");
    }

    @Override
    public String getExternalLob() {
        return (String) getPerm("external_lob");
    }

    @Override
    public String getCorrespondenceLanguage() {
        return correspondence_language.getValue();
    }

    @Override
    public String getCountry() {
        return country.getValue();
    }

    @Override
    public String getCountry_name() {
        return country_name.getValue();
    }

    @Override
    public String getCountry_sub_div() {
        return country_sub_div.getValue();
    }

    @Override
    public String getCounty() {
        return county.getValue();
    }

    @Override
    public Date getCreateDate() {
        return created.getValue();
    }

    @Override
    public String getCreatorCompany() {
        return creator_company.getValue();
    }

    @Override
    public int getCreatorId() {
        // Unboxes directly, so creator_id must be set before it is read.
        return creator_id.getValue().intValue();
    }

    @Override
    public String getCreatorLogin() {
        return creator_login.getValue();
    }

    @Override
    public String getCur_code() {
        return cur_code.getValue();
    }

    @Override
    public Date getDelete() {
        return deleted.getValue();
    }

    @Override
    public String getDom() {
        return dom.getValue();
    }

    @Override
    public String getEmail() {
        return email.getValue();
    }

    @Override
    public String getEmployeeDepartment() {
        return employee_department.getValue();
    }

    @Override
    public String getEmployeeNo() {
        return employee_no.getValue();
    }

    @Override
    public List getEntities() {
        // A missing ENTITY entry gives a fresh empty list that is not stored. Adding to it does
        // not change the user's entities.
        if (getTemp("ENTITY") == null) {
            return new ArrayList();
        }
        else {
            return (List) getTemp("ENTITY");
        }
    }

    @Override
    public List getEntities(final String product_code) throws GTPException {
        // With no sub-product given, "*" is passed as the sub-product when the permission is
        // looked up.
        return getEntities(product_code, "*");
    }

    @Override
    public List<Entity> getEntities(final String product_code, final Map<Integer, GTPAccessControlList> aclMap) throws GTPException {
        // Same as the two-argument form, but reuses an ACL map the caller already holds instead of
        // loading one.
        return getEntities(product_code, "*", aclMap);
    }

    @Override
    public List getEntities(final String product_code, final String subProductCode) throws GTPException {
        // No need to check specific entities rights if product_code = *
        if ("*".equals(product_code)) {
            // The "*" product skips all ACL checks and returns the full stored entity list.
            return getEntities();
        }
        // doesn't use getEntities() because :
        // - use of acl of entities to validate rights
        final List entityList = (List) getTemp("ENTITY");
        // Entity ACLs are loaded from the stored list and keyed by entity id, so each entity is
        // matched to its own ACL below.
        final Map<Integer, GTPAccessControlList> aclMap = EntityFile.getEntityACL(entityList);
        final ArrayList result = new ArrayList();
        final String companyAbbvName = getCompany_abbv_name();
        try {
            final StringBuilder group = new StringBuilder();
            String permission;
            GTPAccessControlList entityAcl;
            final Iterator ite = entityList.iterator();
            while (ite.hasNext()) {
                final Entity entity = (Entity) ite.next();
                group.setLength(0);
                // The permission group is "company/entity". Company C1 and entity E1 give "C1/E1".
                group.append(companyAbbvName).append('/').append(entity.getAbbv_name().getValue());
                entityAcl = aclMap.get(entity.getEntity_id().getValue());
                final boolean isCustomer = GTPSecurity.isCustomer(this);
                // Maps the product, the sub-product and the customer flag of this user to the
                // permission name checked below.
                permission = GTPSecurityCheck.getProductPermission(product_code, subProductCode, isCustomer);
                // Two checks must both pass. The entity's own ACL must grant the permission for
                // the group, and the user's ACL must grant it either for that group or for
                // "global". An entity with no ACL in the map is dropped.
                if ((entityAcl != null) && entityAcl.hasPermission(permission, group.toString())
                        && (getACL().hasPermission(permission, group.toString()) || getACL().hasPermission(permission, "global"))) {
                    result.add(entity);
                }
            }
        }
        catch (final Exception e) {
            // Every failure in the loop becomes a GTPException naming the product. This includes a
            // null entity list or an unset user ACL.
            throw new GTPException("Could not get entities for the product: " + product_code, e);
        }
        return result;
    }

    /**
     * Same filtering as the two-argument form, but it takes a prepared ACL map, such as one from
     * getUserEntitiesACL, so several product checks can share one map.
     */
    @Override
    public List<Entity> getEntities(final String product_code, final String subProductCode, final Map<Integer, GTPAccessControlList> entityACLMap) throws GTPException {
        // No need to check specific entities rights if product_code = *
        if ("*".equals(product_code)) {
            return getEntities();
        }
        final List<Entity> entityList = (List<Entity>) getTemp("ENTITY");
        final List<Entity> result = new ArrayList<>();
        final String companyAbbvName = getCompany_abbv_name();
        try {
            final StringBuilder group = new StringBuilder();
            String permission;
            GTPAccessControlList entityAcl;
            for (final Entity entity : entityList) {
                group.setLength(0);
                group.append(companyAbbvName).append('/').append(entity.getAbbv_name().getValue());
                // The caller's map must be keyed by entity id. Entities missing from it are left
                // out.
                entityAcl = entityACLMap.get(entity.getEntity_id().getValue());
                final boolean isCustomer = GTPSecurity.isCustomer(this);
                permission = GTPSecurityCheck.getProductPermission(product_code, subProductCode, isCustomer);
                if ((entityAcl != null) && entityAcl.hasPermission(permission, group.toString())
                        && (getACL().hasPermission(permission, group.toString()) || getACL().hasPermission(permission, "global"))) {
                    result.add(entity);
                }
            }
        }
        catch (final Exception e) {
            // Wraps every loop failure, naming both the product and the sub-product.
            throw new GTPException("Could not get entities for the product: " + product_code + "and sub product code:" + subProductCode, e);
        }
        return result;
    }

    @Override
    public List getEntities(final String product_code, final String[] subProductCodes) throws GTPException {
        // With no sub-products listed, the check falls back to the product with the "*"
        // sub-product.
        if ((subProductCodes == null) || (subProductCodes.length == 0)) {
            return getEntities(product_code);
        }
        // No need to check specific entities rights if product_code = *
        if ("*".equals(product_code)) {
            return getEntities();
        }
        // doesn't use getEntities() because :
        // - use of acl of entities to validate rights
        final List entityList = (List) getTemp("ENTITY");
        final Map<Integer, GTPAccessControlList> entityACLMap = EntityFile.getEntityACL(entityList);
        final ArrayList result = new ArrayList();
        final String companyAbbvName = getCompany_abbv_name();
        try {
            final StringBuilder group = new StringBuilder();
            String permission;
            GTPAccessControlList entityAcl;
            final Iterator ite = entityList.iterator();
            while (ite.hasNext()) {
                final Entity entity = (Entity) ite.next();
                group.setLength(0);
                group.append(companyAbbvName).append('/').append(entity.getAbbv_name().getValue());
                entityAcl = entityACLMap.get(entity.getEntity_id().getValue());
                // An entity is kept if any listed sub-product passes both ACL checks. The break
                // stops after the first match, so each entity is added at most once. For example,
                // codes {S1, S2} where only S2 passes still add the entity once.
                for (final String subProductCode : subProductCodes) {
                    final boolean isCustomer = GTPSecurity.isCustomer(this);
                    permission = GTPSecurityCheck.getProductPermission(product_code, subProductCode, isCustomer);
                    if ((entityAcl != null) && entityAcl.hasPermission(permission, group.toString())
                            && (getACL().hasPermission(permission, group.toString()) || getACL().hasPermission(permission, "global"))) {
                        result.add(entity);
                        break;
                    }
                }
            }
        }
        catch (final Exception e) {
            // Every loop failure becomes a GTPException naming the product.
            throw new GTPException("Could not get entities for the product: " + product_code, e);
        }
        return result;
    }

    /**
     * <b>Description :</b> <BR>
     * getEntity method retrieve the selected entity to the current user
     * 
     * @param abbvName
     *            entity abbr name
     * @return the entity
     */
    @Override
    public Entity getEntity(final String abbvName) {
        // Linear search of the unfiltered stored entities by exact, case-sensitive abbreviation.
        // It gives null when nothing matches or no list is stored.
        Entity entity;
        final Iterator ite = getEntities().iterator();
        while (ite.hasNext()) {
            entity = (Entity) ite.next();
            if (entity.getAbbv_name().getValue().equals(abbvName)) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public String getFax() {
        return fax.getValue();
    }

    @Override
    public String getFirstName() {
        return first_name.getValue();
    }

    @Override
    public int getId() {
        // A user without an id reports 0, so getIdAsString gives "0" for such a user.
        if (user_id.getValue() == null) {
            return 0;
        }
        return user_id.getValue().intValue();
    }

    @Override
    public Integer getIdAsObj() {
        // Unlike getId, this passes a null id through unchanged.
        return user_id.getValue();
    }

    @Override
    public String getIdAsString() {
        return String.valueOf(getId());
    }

    @Override
    public String getIsCompanyDefaultUser() {
        return company_default_user.getValue();
    }

    @Override
    public String getLanguage() {
        return language.getValue();
    }

    /**
     * Gets last access time.
     * 
     * @return Date
     */
    public Date getLastAccessDate() {
        // The first read stamps the current time, so the value is never null once read.
        if (lastAccessDate == null) {
            setLastAccessDate();
        }
        return lastAccessDate;
    }

    @Override
    public Timestamp getLastLockedTime() {
        return locked_time.getValue();
    }

    @Override
    public Date getLastLogin() {
        return lastlogin.getValue();
    }

    /**
     * 
     * @return String
     */
    @Override
    public String getLastName() {
        return last_name.getValue();
    }

    @Override
    public String getLegalCountry() {
        return legal_country.getValue();
    }

    @Override
    public String getLegalNo() {
        return legal_no.getValue();
    }

    @Override
    public String getLegalType() {
        return legal_type.getValue();
    }

    @Override
    public int getLoginAttempts() {
        // Unboxes directly, so login_attempts must be set first.
        return login_attempts.getValue();
    }

    @Override
    public Timestamp getModified() {
        return modified.getValue();
    }

    @Override
    public List getMultiBankCustomerEntities(final RunData data) throws GTPException {
        GTPUser user;
        String bankName;
        List entities;
        final List entitiesList;
        Entity customerEntity;
        EntityReferenceSet entRefSet;
        // ---> Get the user Entities
        user = (GTPUser) data.getUser();
        // The bank, product and sub-product come from the request parameters "company",
        // "productcode" and "subproductcode", and the entities come from the request's user rather
        // than from this object.
        bankName = data.getParameters().get("company");
        entities = new ArrayList();
        final String product_code = data.getParameters().get("productcode");
        final String subProductCode = data.getParameters().get("subproductcode");
        // Starts from the entities the request user may use for that product, under the ACL rules
        // of the two-argument getEntities.
        entitiesList = user.getEntities(product_code, subProductCode);
        // ---> For each entities of the list
        customerEntity = null;
        entRefSet = null;
        final Iterator iterCustomerEntities = entitiesList.iterator();
        while (iterCustomerEntities.hasNext()) {
            customerEntity = (Entity) iterCustomerEntities.next();
            entRefSet = new EntityReferenceSet();
            // ---> Get the customer entities
            entRefSet.retrieveEntityReferenceFromEntity(customerEntity.getEntity_id().getStringValue());
            // ---> For each entity reference
            for (final EntityReference er : entRefSet.getListEntityReference()) // ---> if the
                // entitie is a
                // customer of the
                // bank
                if (er.getBank_abbv_name().getValue().equals(bankName) && !entities.contains(customerEntity)) {
                    entities.add(customerEntity);
                }
        }
        // Order follows the permitted-entity list. Each entity appears at most once.
        return entities;
    }

    @Override
    public String getName() {
        // Returns the login id, the same value getUserName returns.
        return login_id.getValue();
    }

    @Override
    public Date getOneFALastLogin() {
        return one_fa_last_login.getValue();
    }

    /**
     * get the original login
     * 
     * @return userName is org_login_id for console
     */
    @Override
    public String getOrgUsername() {
        return org_login_id.getValue();
    }

    @Override
    public String getOwnerBankAbbvname() {
        // Owner bank lives in temporary storage and is null until setOwnerBankAbbvName stores a
        // non-null name.
        return (String) getTemp("OWNER_BANK_ABBV_NAME");
    }

    @Override
    public String getPassword() {
        return password_value.getValue();
    }

    @Override
    public Timestamp getPasswordExpiryDate() {
        return password_expiry.getValue();
    }

    @Override
    public Boolean getPasswordMigratedFlag() {
        // Only exactly "Y" is true. "N", null and any other code read as false.
        if ("Y".equals(password_migrated.getValue())) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public String getPendingTransNotify() {
        return pending_trans_notify.getValue();
    }

    /**
     * Get a persistent object from the user.
     * 
     * @param name
     *            A String with the name of the persistent object.
     * @return the value of the persistent object.
     */
    @Override
    public Object getPerm(final String name) {
        // Returns null for an absent key. Permanent storage is created on first use.
        return getPermStorage().get(name);
    }

    /**
     * Falls back to def when the key is missing, mapped to null, or the lookup throws, such as
     * with a null name, which Hashtable rejects.
     */
    public Object getPerm(final String name, final Object def) {
        try {
            final Object val = getPermStorage().get(name);
            if (val != null) {
                return val;
            }
            else {
                return def;
            }
        }
        catch (final Exception e) {
            return def;
        }
    }

    /**
     * Get the hashtable that is used to persistently store all of the user's attributes.
     */
    @Override
    public Hashtable getPermStorage() {
        // Created lazily with capacity 10. If setPermStorage later stores null, the next access
        // starts a new empty table.
        if (permStorage == null) {
            permStorage = new Hashtable(10);
        }
        return permStorage;
    }

    @Override
    public String getPhone() {
        return phone.getValue();
    }

    @Override
    public Map<String, Map<String, String>> getQuestionAnswer() {
        // Unchecked cast of whatever was stored under "question_answer". It is null when nothing
        // was stored.
        return (Map) getPerm("question_answer");
    }

    @Override
    public String getReauthMode() {
        // A missing mode is reported as "NO_REAUTH", never as null.
        String mode = reauth_mode.getValue();
        if (mode == null) {
            mode = "NO_REAUTH";
        }
        return mode;
    }

    @Override
    public String getReference() {
        return reference.getValue();
    }

    /**
     * Get an object from the temporary storage.
     * <p>
     * 
     * @param name
     *            A String with the name of the object.
     * @return The current value of the object.
     */
    @Override
    public Object getTemp(final String name) {
        // Returns null for an absent key. Temporary storage is created on first use.
        return getTempStorage().get(name);
    }

    /**
     * Get an object from the temporary storage.
     * <p>
     * 
     * @param name
     *            A String with the name of the object.
     * @param def
     *            The value returned when the object is missing.
     * @return The current value of the object.
     */
    public Object getTemp(final String name, final Object def) {
        // Falls back to def on a missing key, a null value or any exception during the lookup.
        try {
            final Object val = getTempStorage().get(name);
            if (val != null) {
                return val;
            }
            else {
                return def;
            }
        }
        catch (final Exception e) {
            return def;
        }
    }

    /**
     * Get the hashtable that is used to temporarily store all of the user's attributes while the
     * User is logged in.
     */
    @Override
    public Hashtable getTempStorage() {
        // Created lazily with capacity 10. setTempStorage can replace it, and a null replacement
        // is recreated empty on the next access.
        if (tempStorage == null) {
            tempStorage = new Hashtable(10);
        }
        return tempStorage;
    }

    @Override
    public Timestamp getTermsCondAcceptDate() {
        return terms_conds_accept_date.getValue();
    }

    public int getTimeout() {
        // Timeout in minutes, 15 unless changed through setTimeout.
        return timeout;
    }

    @Override
    public String getTimeZone() {
        return time_zone.getValue();
    }

    /**
     * @return the userEntitiesACL
     * @throws GTPException
     */
    @Override
    public Map<Integer, GTPAccessControlList> getUserEntitiesACL() throws GTPException {
        // Builds the entity-id-to-ACL map for the stored entities, ready for the three-argument
        // getEntities.
        final List entityList = (List) getTemp("ENTITY");
        return EntityFile.getEntityACL(entityList);
    }

    @Override
    public String getUserName() {
        return login_id.getValue();
    }

    @Override
    public boolean hasAccounts() {
        // Users of this class never report accounts here, whatever getAccounts returns.
        return false;
    }

    @Override
    public boolean hasEntities() {
        // getEntities substitutes an empty list for a missing entry, so this is true only when
        // ENTITY holds a non-empty list.
        if (getEntities() == null) {
            return false;
        }
        return !getEntities().isEmpty();
    }

    @Override
    public boolean hasEntities(final String product_code) {
        // Null or empty product codes never match, and "*" matches any stored entity.
        if ((product_code == null) || (product_code.length() == 0)) {
            return false;
        }
        if ("*".equals(product_code)) {
            return hasEntities();
        }
        Entity entity;
        if (getEntities() == null) {
            return false;
        }
        final Iterator ite = getEntities().iterator();
        while (ite.hasNext()) {
            entity = (Entity) ite.next();
            // Checks each entity's own product list with no ACL checks, unlike
            // getEntities(product_code).
            if (entity.getProducts().contains(product_code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasEntity(final String entity) {
        // Exact, case-sensitive match on the entity abbreviation. Null or empty input is false.
        if ((entity == null) || (entity.length() == 0) || (getEntities() == null)) {
            return false;
        }
        final Iterator ite = getEntities().iterator();
        while (ite.hasNext()) {
            if (entity.equals(((Entity) ite.next()).getAbbv_name().getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasLoggedIn() {
        // The flag lives in temporary storage under "_has_logged_in". A missing flag counts as not
        // logged in.
        final Boolean tmp = this.getHasLoggedIn();
        if ((tmp != null) && tmp.booleanValue()) {
            return true;
        }
        return false;
    }

    @Override
    public Timestamp getLastPasswordChangeDate() {
        return last_password_change_date.getValue();
    }

    @Override
    public void setLastPasswordChangeDate(final Timestamp lastPasswordChangeDate) {
        last_password_change_date = new DateField(lastPasswordChangeDate);
    }

    public void incrementAccessCounter() {
        // Adds one to the stored counter, with null read as 0. At Integer.MAX_VALUE, int addition
        // wraps to Integer.MIN_VALUE.
        setAccessCounter(getAccessCounter() + 1);
    }

    public void incrementAccessCounterForSession() {
        // Same read-increment-write on the session counter, so an unreadable value restarts the
        // count at 1.
        setAccessCounterForSession(getAccessCounterForSession() + 1);
    }

    public boolean isConfirmed() {
        final String value = getConfirmed();
        // Only the exact string "CONFIRMED" counts. setConfirmed stores "" for null, which reads
        // as not confirmed.
        if ((value != null) && value.equals("CONFIRMED")) {
            return true;
        }
        return false;
    }

    /**
     * Determines if this user is empty, i.e. the user has no ID.
     */
    @Override
    public boolean isEmpty() {
        // Empty and valid are exact opposites, both decided only by whether user_id is null.
        return user_id.isNull();
    }

    /**
     * Determines if this user is valid. An invalid user has no ID.
     */
    @Override
    public boolean isValid() {
        return !user_id.isNull();
    }

    public Object removeTemp(final String name) {
        // Returns the removed value, or null when the key was absent.
        return getTempStorage().remove(name);
    }

    /**
     * 
     * @throws Exception
     */
    public void save() throws Exception {
        throw new Exception("not implemented");
    }

    /**
     * 
     * @param conn
     * @throws Exception
     */
    public void save(final Connection conn) throws Exception {
        throw new Exception("not implemented");
    }

    /**
     * 
     * @param dbname
     * @throws Exception
     */
    public void save(final String dbname) throws Exception {
        throw new Exception("not implemented");
    }

    public void setAccessCounter(final int cnt) {
        // Boxes the count into the persistent field, unlike the session counter, which lives only
        // in temporary storage.
        access_counter.setValue(Integer.valueOf(cnt));
    }

    public void setAccessCounterForSession(final int cnt) {
        setTemp("_session_access_counter", Integer.valueOf(cnt));
    }

    /**
     * @param accounts
     *            The accounts to set.
     */
    @Override
    public void setAccounts(final UserAccountSet accounts) {
        // Null is ignored, so any previously stored ACCOUNT entry stays in place.
        if (accounts != null) {
            setTemp("ACCOUNT", accounts);
        }
    }

    @Override
    public void setACL(final GTPAccessControlList acl) {
        this.acl = acl;
    }

    @Override
    public void setActvFlag(final String actvFlag) {
        actv_flag.setValue(actvFlag);
    }

    /**
     * 
     * @param newAddress1
     */
    @Override
    public void setAddress_line_1(final String newAddress1) {
        address_line_1.setValue(newAddress1);
    }

    /**
     * 
     * @param newAddress2
     */
    @Override
    public void setAddress_line_2(final String newAddress2) {
        address_line_2.setValue(newAddress2);
    }

    /**
     * 
     * @param newCompany_abbv_name
     */
    @Override
    public void setCompany_abbv_name(final String newCompany_abbv_name) {
        // Null is ignored. Names are upper-cased unless company search is case sensitive or the
        // name is exactly "global", so "abc" is stored as "ABC" while "global" stays lowercase.
        if (newCompany_abbv_name != null) {
            if (DefaultResourceProvider.COMPANY_SEARCH_CASE_SENSITIVE_ENABLE || newCompany_abbv_name.equals("global")) {
                company_abbv_name.setValue(newCompany_abbv_name);
            }
            else {
                company_abbv_name.setValue(newCompany_abbv_name.toUpperCase());
            }
        }
    }

    @Override
    public void setCompanyId(final int newCompany_id) {
        company_id.setValue(Integer.valueOf(newCompany_id));
    }

    /**
     * Description : <BR>
     * Sets the companyType
     * 
     * @param newCompanyType
     *            the companyType to set
     */
    @Override
    public void setCompanyType(final String newCompanyType) {
        // A null type is ignored, keeping any earlier value.
        if (newCompanyType != null) {
            setPerm("COMPANY_TYPE", newCompanyType);
        }
    }

    public void setConfirmed(final String value) {
        // Null is stored as "" because Hashtable rejects null values, and "" reads as not
        // confirmed.
        String val = "";
        if (value != null) {
            val = value;
        }
        setPerm("CONFIRM_VALUE", val);
    }

    /**
     * 
     * @param newCorrespondenceLanguage
     */
    @Override
    public void setCorrespondenceLanguage(final String newCorrespondenceLanguage) {
        correspondence_language.setValue(newCorrespondenceLanguage);
    }

    /**
     * 
     * @param newCountry
     */
    @Override
    public void setCountry(final String newCountry) {
        country.setValue(newCountry);
    }

    /**
     * 
     * @param countryName
     */
    @Override
    public void setCountry_name(final String countryName) {
        country_name.setValue(countryName);
    }

    /**
     * 
     * @param newCountrySubDiv
     */
    @Override
    public void setCountry_sub_div(final String newCountrySubDiv) {
        country_sub_div.setValue(newCountrySubDiv);
    }

    /**
     * 
     * @param newCounty
     */
    @Override
    public void setCounty(final String newCounty) {
        county.setValue(newCounty);
    }

    @Override
    public void setCreateDate(final Date date) {
        // Null is ignored. Otherwise the Date becomes a Timestamp with the same millisecond value.
        if (date != null) {
            created.setValue(new Timestamp(date.getTime()));
        }
    }

    @Override
    public void setCreatorCompany(final String creatorCompany) {
        creator_company.setValue(creatorCompany);
    }

    @Override
    public void setCreatorId(final int creatorId) {
        creator_id.setValue(Integer.valueOf(creatorId));
    }

    @Override
    public void setCreatorLogin(final String creatorLogin) {
        creator_login.setValue(creatorLogin);
    }

    /**
     * 
     * @param newCurCode
     */
    @Override
    public void setCur_code(final String newCurCode) {
        cur_code.setValue(newCurCode);
    }

    @Override
    public void setDelete() {
        // Marks the user deleted by stamping the current time. There is no way to clear it here.
        deleted.setValue(new Timestamp(new Date().getTime()));
    }

    /**
     * 
     * @param newDom
     */
    @Override
    public void setDom(final String newDom) {
        dom.setValue(newDom);
    }

    /**
     * 
     * @param newEmail
     */
    @Override
    public void setEmail(final String newEmail) {
        email.setValue(newEmail);
    }

    @Override
    public void setEmployeeDepartment(final String employeeDepartment) {
        employee_department.setValue(employeeDepartment);
    }

    @Override
    public void setEmployeeNo(final String employeeNo) {
        employee_no.setValue(employeeNo);
    }

    @Override
    public void setEntities(final List entities) {
        // A null list is ignored, since Hashtable would reject it, so the previous entities stay.
        if (entities != null) {
            setTemp("ENTITY", entities);
        }
    }

    /**
     * 
     * @param newFax
     */
    @Override
    public void setFax(final String newFax) {
        fax.setValue(newFax);
    }

    /**
     * 
     * @param newFirst_name
     */
    @Override
    public void setFirst_name(final String newFirst_name) {
        // Writes the same field as setFirstName. The two setters are interchangeable.
        first_name.setValue(newFirst_name);
    }

    /**
     * Helper to set the first name of the user.
     * 
     * @param firstName
     *            The first name of the user.
     */
    @Override
    public void setFirstName(final String firstName) {
        first_name.setValue(firstName);
    }

    public void setHasLoggedIn(final Boolean value) {
        // A null value makes Hashtable.put throw, so callers pass Boolean.TRUE or Boolean.FALSE.
        setTemp("_has_logged_in", value);
    }

    /**
     * 
     * @param id
     */
    @Override
    public void setId(final int id) {
        user_id.setValue(Integer.valueOf(id));
    }

    @Override
    public void setIsCompanyDefaultUser(final String value) {
        company_default_user.setValue(value);
    }

    /**
     * 
     * @param newLanguage
     */
    @Override
    public void setLanguage(final String newLanguage) {
        language.setValue(newLanguage);
    }

    /**
     * 
     * @param newLast_name
     */
    @Override
    public void setLast_name(final String newLast_name) {
        last_name.setValue(newLast_name);
    }

    /**
     * Sets Last access date.
     */
    public void setLastAccessDate() {
        // Stamps the current time, replacing any earlier value.
        lastAccessDate = new Date();
    }

    @Override
    public void setLastLocedTime(final Timestamp timeStamp) {
        locked_time.setValue(timeStamp);
    }

    /**
     * 
     * @param newLastlogin
     */
    @Override
    public void setLastlogin(final Timestamp newLastlogin) {
        // Stores the Timestamp as given, null included, unlike setLastLogin(Date), which ignores
        // null.
        lastlogin.setValue(newLastlogin);
    }

    @Override
    public void setLastLogin(final Date date) {
        // Null is ignored. A non-null Date becomes a Timestamp.
        if (date != null) {
            lastlogin.setValue(new Timestamp(date.getTime()));
        }
    }

    /**
     * 
     * @param lastName
     *            The lastName to set
     */
    @Override
    public void setLastName(final String lastName) {
        last_name.setValue(lastName);
    }

    @Override
    public void setLegalCountry(final String legalCountry) {
        legal_country.setValue(legalCountry);
    }

    @Override
    public void setLegalNo(final String legalNo) {
        legal_no.setValue(legalNo);
    }

    @Override
    public void setLegalType(final String legalType) {
        legal_type.setValue(legalType);
    }

    @Override
    public void setLoginAttempts(final int loginAttempts) {
        login_attempts.setValue(Integer.valueOf(loginAttempts));
    }

    @Override
    public void setModified(final Timestamp newModified) {
        modified.setValue(newModified);
    }

    /**
     * Sets the login id, upper-cased unless user search is case sensitive.
     * 
     * @param name
     *            The name to set.
     */
    @Override
    public void setName(final String name) {
        // Login ids are upper-cased unless user search is case sensitive. "jdoe" becomes "JDOE",
        // and name must be non-null on that path.
        if (!DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE) {
            login_id.setValue(name.toUpperCase());
        }
        else {
            login_id.setValue(name);
        }
    }

    /**
     * setOneFALastLogin method set last time user logged in using OneFA mechanism for LCN - simple
     * company login
     * 
     * @param oneFALastLogin
     *            Last loggin with OneFA date
     */
    @Override
    public void setOneFALastLogin(final Date oneFALastLogin) {
        // Null is ignored, so the last 1FA login time can only move forward through this setter.
        if (oneFALastLogin != null) {
            one_fa_last_login.setValue(new Timestamp(oneFALastLogin.getTime()));
        }
    }

    /**
     * set the original login
     * 
     * @param orgUserName
     *            String
     */
    @Override
    public void setOrgUserName(final String orgUserName) {
        org_login_id.setValue(orgUserName);
    }

    @Override
    public void setOwnerBankAbbvName(final String ownerBankAbbvName) {
        // A null bank name is ignored, leaving any earlier entry.
        if (ownerBankAbbvName != null) {
            setTemp("OWNER_BANK_ABBV_NAME", ownerBankAbbvName);
        }
    }

    @Override
    public void setPassword(final String password) {
        password_value.setValue(password);
    }

    @Override
    public void setPasswordExpiryDate(final Timestamp passwordExpiryDate) {
        password_expiry.setValue(passwordExpiryDate);
    }

    @Override
    public void setPasswordMigratedFlag(final Boolean passwordMigratedFlag) {
        // Unboxes the Boolean, so null throws. true stores "Y" and false stores "N".
        if (passwordMigratedFlag) {
            password_migrated.setValue("Y");
        }
        else {
            password_migrated.setValue("N");
        }
    }

    @Override
    public void setPendingTransNotify(final String pendingNotifyFlag) {
        pending_trans_notify.setValue(pendingNotifyFlag);
    }

    /**
     * Sets the object in the permanent storage.
     * <p>
     * 
     * @param name
     *            A String with the object name.
     * @param value
     *            An Object with the permanent object attribute.
     */
    @Override
    public void setPerm(final String name, final Object value) {
        // Hashtable rejects null names and values, so setPerm(name, null) throws
        // NullPointerException rather than clearing the entry.
        getPermStorage().put(name, value);
    }

    /**
     * Set the hashtable that is used to persistently store all of the user's attributes.
     */
    @Override
    public void setPermStorage(final Hashtable stuff) {
        // Replaces the whole table. The argument becomes the live table, and null is recreated
        // empty on the next access.
        permStorage = stuff;
    }

    /**
     * 
     * @param newPhone
     */
    @Override
    public void setPhone(final String newPhone) {
        phone.setValue(newPhone);
    }

    /**
     * 
     * @param questionAnswer
     */
    @Override
    public void setQuestionAnswer(final Map<String, Map<String, String>> questionAnswer) {
        // Stored under "question_answer". A null map throws because Hashtable rejects null values.
        setPerm("question_answer", questionAnswer);
    }

    /**
     * @param mode
     */
    @Override
    public void setReauthMode(final String mode) {
        // Null is normalised to "NO_REAUTH", so the stored mode always has a value.
        if (mode == null) {
            reauth_mode.setValue("NO_REAUTH");
        }
        else {
            reauth_mode.setValue(mode);
        }
    }

    @Override
    public void setReference(final String reference) {
        this.reference.setValue(reference);
    }

    /**
     * Sets the object in the temporary storage.
     * <p>
     * 
     * @param name
     *            A String with the object name.
     * @param value
     *            An Object with the temporary object attribute.
     */
    @Override
    public void setTemp(final String name, final Object value) {
        // Hashtable rejects null names or values with NullPointerException, so use removeTemp to
        // clear an entry.
        getTempStorage().put(name, value);
    }

    /**
     * 
     * @param storage
     */
    public void setTempStorage(final Hashtable storage) {
        // Replaces the whole temporary table, including the entity list, login flag and session
        // counter kept in it.
        tempStorage = storage;
    }

    @Override
    public void setTermsCondtAcceptDate(final Timestamp date) {
        terms_conds_accept_date.setValue(date);
    }

    /**
     * Set PreferredTimeZone
     * 
     * @param newTime_zone
     */
    @Override
    public void setTime_zone(final String newTime_zone) {
        time_zone.setValue(newTime_zone);
    }

    /**
     * Sets Timeout in minutes.
     * 
     * @param time
     *            int
     */
    public void setTimeout(final int time) {
        // Stores the minutes as given. No range check is applied.
        timeout = time;
    }

    /**
     * Sets the login id, upper-cased unless user search is case sensitive.
     * 
     * @param username
     */
    @Override
    public void setUserName(final String username) {
        // Same case rule as setName: upper-cased unless user search is case sensitive, with a
        // non-null username required on that path.
        if (!DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE) {
            login_id.setValue(username.toUpperCase());
        }
        else {
            login_id.setValue(username);
        }
    }

    /**
     * 
     * @return String
     */
    @Override
    public String toExportedXML() {
        // Builds a "<user>" element that wraps the exported form of every reflected field except
        // password-like ones, then the allowed collector fields.
        final StringBuilder xmlString = new StringBuilder();
        final Field[] myFields = BulkFields.getAllfields(this);
        xmlString.append("<user>");
        try {
            BulkField field = null;
            String fieldName = null;
            for (int i = 0; i < myFields.length; i++) {
                if (myFields[i].get(this) instanceof BulkField) {
                    field = (BulkField) myFields[i].get(this);
                    fieldName = field.getName();
                    // The name filter runs on the field's current name, before any renaming.
                    if ((field != null) && !fieldName.toLowerCase().contains("password") && !fieldName.toLowerCase().contains("init_pass_mc")) {
                        // Renames the field to its Java field name, and the new name stays on the
                        // field afterwards. Later name checks in the audit and XML builders
                        // therefore see names such as password_value.
                        field.setName(myFields[i].getName());
                        xmlString.append(field.toExportedXML());
                    }
                }
            }
            if (getObjectData().getFieldsCollector() != null) {
                final Enumeration enumeration = getObjectData().getFieldsCollector().elements();
                while (enumeration.hasMoreElements()) {
                    field = (BulkField) enumeration.nextElement();
                    fieldName = field.getName();
                    // Collector fields are skipped if the name contains "password" or appears in
                    // USER_FIELDS_EXCLUDED_FOR_XML_TRANSFORM, a case-sensitive list match.
                    if (!(fieldName.toLowerCase().contains("password")) && !DefaultResourceProvider.USER_FIELDS_EXCLUDED_FOR_XML_TRANSFORM.contains(fieldName)) {
                        xmlString.append(field.toExportedObjectDataXML(fieldName));
                    }
                }
            }
        }
        catch (final Exception e) {
            // After a failure the closing tag is still added, so the output holds the fields
            // written before the error.
            LOG.error("Unable to build XML representation of user", e);
        }
        xmlString.append("</user>");
        return xmlString.toString();
    }

    /**
     * 
     * @return String
     */
    @Override
    public String toXML(final String languageField) {
        // Unlike toExportedXML, no wrapping element is added, and hidden fields still appear as
        // empty tags.
        final StringBuilder xmlString = new StringBuilder();
        final Field[] myFields = BulkFields.getAllfields(this);
        try {
            BulkField field = null;
            for (int i = 0; i < myFields.length; i++) {
                if (myFields[i].get(this) instanceof BulkField) {
                    field = (BulkField) myFields[i].get(this);
                    if (field != null) {
                        // Password-like fields are written as an empty element such as
                        // "<password_value/>", so the tag is kept but its value is not.
                        if ((field.getName().toLowerCase().contains("password")) || (field.getName().toLowerCase().contains("init_pass_mc"))) {
                            xmlString.append("<").append(field.getName()).append("/>");
                        }
                        else {
                            // Renames the field to its Java field name, which stays on the field,
                            // before writing it in the requested language.
                            field.setName(myFields[i].getName());
                            xmlString.append(field.toXML(languageField));
                        }
                    }
                }
            }
            if (getObjectData().getFieldsCollector() != null) {
                final Enumeration enumeration = getObjectData().getFieldsCollector().elements();
                while (enumeration.hasMoreElements()) {
                    field = (BulkField) enumeration.nextElement();
                    // Collector fields that are password-like or in the exclusion list also become
                    // empty elements instead of being dropped.
                    if ((field.getName().toLowerCase().contains("password")) || DefaultResourceProvider.USER_FIELDS_EXCLUDED_FOR_XML_TRANSFORM.contains(field.getName())) {
                        xmlString.append("<").append(field.getName()).append("/>");
                    }
                    else {
                        xmlString.append(field.toXML(languageField));
                    }
                }
            }
        }
        catch (final Exception e) {
            // Errors are logged and the partial XML is returned, never null.
            LOG.error("Unable to build XML representation of user", e);
        }
        return xmlString.toString();
    }

    /**
     * updateLastLogin method moves the current login to last login and sets the current login
     * timestamp
     * 
     * @throws Exception
     */
    public void updateLastLogin() throws Exception {
        // The old login time must be saved before it is overwritten. A first login with no stored
        // time records the current time as the previous one.
        if (getLastLogin() != null) {
            setTemp(PREVIOUS_LOGIN_TIME, getLastLogin());
        }
        else {
            setTemp(PREVIOUS_LOGIN_TIME, new Date());
        }
        // lastlogin now holds the current login, while PREVIOUS_LOGIN_TIME holds the one before
        // it.
        setLastLogin(new Date());
    }

    /**
     * Binding to a session needs no action. Only unbinding writes an audit record.
     */
    public void valueBound(final HttpSessionBindingEvent hsbe) {
    }

    /**
     * This code is called when the user is being timed out. It's purpose is to create a log out
     * audit element for the user.
     * 
     * @param hsbe
     *            HttpSessionBindingEvent
     */
    public void valueUnbound(final HttpSessionBindingEvent hsbe) {
        // Users who never logged in are unbound without any audit entry.
        try {
            if (hasLoggedIn()) {
                // Borrows a run data object from the Turbine service with no request or response,
                // because unbinding happens outside any request.
                final GTPRunData runData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null, Turbine.getTurbineServletConfig());
                try {
                runData.setAction("GTPExtendedLogoutUser");
                // The logout is audited against a fresh copy of the user loaded by id, not against
                // this object.
                final GTPUser user = GTPSecurity.getUser(this.getIdAsString());
                runData.setUser(user);
                // getLoginAuditContext builds its item ids from the run data parameters through
                // LoginUtils, so the user name and company are filled in first.
                runData.getParameterParser().setString("USERNAME", getUserName());
                runData.getParameterParser().setString("COMPANY", getCompany());
                // Records the audit, updates it with the timeout context and saves it. Each step
                // uses the same run data, in this order.
                Audit.audit(runData, "Y");
                Audit.updateContext(
                        runData,
                        getLoginAuditContext("Session Timed Out or Browser Closed", "Session Timed Out or Browser Closed", runData),
                        "Y");
                Audit.saveContext(runData);
                runData.setAction(null);
                // this is a hack to ensure we only track a log out one time
                // for each login.
                runData.getTemplateInfo().removeTemp("__audit_item");
                LOG.debug("GTPUserImpl - valueUnbound - at session timeout - session ID and User: " + hsbe.getSession().getId() + " ----- " + getName());
                LOG.debug("GTPUserImpl - valueUnbound - at session timeout  - session creation time: " + new Date(hsbe.getSession().getCreationTime()));
                LOG.debug("GTPUserImpl - valueUnbound - at session timeout - session last access time: " + new Date(hsbe.getSession().getLastAccessedTime()));
                LOG.debug("GTPUserImpl - valueUnbound - at session timeout  - session max interval: " + hsbe.getSession().getMaxInactiveInterval());
                }
                finally {
                    // The borrowed run data goes back to the service even when auditing throws.
                    TurbineRunDataFacade.getService().putRunData(runData);
                }
            }
        }
        catch (final Exception e) {
            // Exceptions are logged and not rethrown, so a failed logout audit never disturbs
            // session unbinding.
            LOG.error("E00058 - " + "TurbineUser : " + "BaseUser" + ".valueUnbobund(): ", e);
            LOG.debug("E00058 - " + "TurbineUser : " + "BaseUser" + ".valueUnbobund(): ", e);
            final ByteArrayOutputStream ostr = new ByteArrayOutputStream();
            LOG.error("Exception caught in Class - GTPUserImpl, Method - valueUnbound()");
            final String stackTrace = ostr.toString();
            LOG.info(stackTrace);
        }
    }

    private Boolean getHasLoggedIn() {
        // Null when the flag was never set. A non-Boolean value under this key would fail the
        // cast.
        return (Boolean) this.getTemp("_has_logged_in");
    }

    /**
     * Create Audit Entry for a given Context
     * 
     * @param item1
     *            Id of first context item
     * @param message
     *            Context Message
     * @param data
     *            RunData
     * @return Auditable
     */
    protected Auditable getLoginAuditContext(final String item1, final String message, final RunData data) {
        final AuditItem item = new AuditItem();
        // The first id joins the request's user name and the label. User "U1" with this timeout
        // label gives "U1-Session Timed Out or Browser Closed".
        item.getItem_id1().setValue(LoginUtils.getUserNameFromDataParameters(data) + "-" + item1);
        item.getItem_id2().setValue(LoginUtils.getCompanyNameFromDataParameters(data));
        // Uses the same "02" user audit type that getAuditType reports.
        item.getType().setValue("02");
        final StringBuffer buffer = new StringBuffer();
        // The context text uses the same "NAME: value" line layout as getAuditText, with the
        // LOGIN_ID and COMPANY_ABBV_NAME lines first.
        buffer.append("login_id".toUpperCase()).append(": ").append(item.getItem_id1().getValue()).append("\n");
        buffer.append("company_abbv_name".toUpperCase()).append(": ").append(item.getItem_id2().getValue()).append("\n");
        // A null message falls back to the run data's own message.
        if (message != null) {
            buffer.append("message".toUpperCase()).append(": ").append(message).append("\n");
        }
        else {
            buffer.append("message".toUpperCase()).append(": ").append(data.getMessage()).append("\n");
        }
        item.getContext().setValue(buffer.toString());
        return item;
    }

    @Override
    protected boolean hasObjectData() {
        // Returns true so the base treats users as carrying object data. The audit and XML
        // builders then read extra fields from its fields collector.
        return true;
    }

	@Override
	public String getRmGroup() {
		// Returns the stored group, which is null when never set.
		return rmGroup.getValue();
	}

	@Override
	public void setRmGroup(String rmGroup) {
		// A null group is ignored, keeping the current value.
		if(rmGroup != null) {
			this.rmGroup.setValue(rmGroup);
		}
		
	}  

}
