package com.oblatro.portal.security.db;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.om.BaseObject;
import org.apache.torque.om.NumberKey;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.torque.util.Transaction;
import org.apache.turbine.Turbine;

/**
 * Base class that represents a row from the GTP user table.
 */
public abstract class BaseGtpUser extends BaseObject
{
    /** The Peer class */
    private static final GtpUserPeer peer =
        new GtpUserPeer();


    /** The value for the userId field */
    private int user_id;

    /** The value for the loginId field */
    private String login_id;

    /** The value for the passwordValue field */
    private String password_value;

    /** The value for the firstName field */
    private String first_name;

    /** The value for the lastName field */
    private String last_name;

    /** The value for the companyId field */
    private int company_id;

    /** The value for the companyAbbvName field */
    private String company_abbv_name;

    /** The value for the reference field */
    private String reference;

    /** The value for the addressLine1 field */
    private String address_line_1;

    /** The value for the addressLine2 field */
    private String address_line_2;

    /** The value for the countrySubDiv field */
    private String country_sub_div;

    /** The value for the county field */
    private String county;

    /** The value for the countryName field */
    private String country_name;

    /** The value for the dom field */
    private String dom;

    /** The value for the country field */
    private String country;

    /** The value for the phone field */
    private String phone;

    /** The value for the fax field */
    private String fax;

    /** The value for the email field */
    private String email;

    /** The value for the modified field */
    private Date modified;

    /** The value for the created field */
    private Date created;

    /** The value for the deleted field */
    private Date deleted;

    /** The value for the language field */
    private String language;

    /** The value for the lastLogin field */
    private Date last_login;

    /** The value for the curCode field */
    private String cur_code;

    /** The value for the timeZone field */
    private String time_zone;

    /** The value for the actFlag field */
    private String act_flag;

    /** The value for the pendingTransNotify field */
    private String pending_trans_notify;

    /** The value for the objectdata field */
    private byte[] objectdata;

    /** Collection to store aggregation of collGtpUserGroupRoles */
    protected List collGtpUserGroupRoles;

    /**
     * Get the UserId
     *
     * @return int
     */
    public int getUserId()
    {
        return user_id;
    }


    /**
     * Set the value of UserId
     *
     * @param v new value
     */
    public void setUserId(int v)
    {

        // The dirty flag is raised only on a real change, so setting the same id twice leaves an
        // unmodified object unmodified and save skips the update.
        if (this.user_id != v)
        {
            this.user_id = v;
            setModified(true);
        }



        // The id is pushed into every loaded role even when it did not change, which keeps the
        // roles' USER_ID in step with this user's key. Roles that have not been loaded yet are not
        // touched.
        if (collGtpUserGroupRoles != null)
        {
            for (int i = 0; i < collGtpUserGroupRoles.size(); i++)
            {
                ((GtpUserGroupRole) collGtpUserGroupRoles.get(i))
                        .setUserId(v);
            }
        }
    }

    /**
     * Get the LoginId
     *
     * @return String
     */
    public String getLoginId()
    {
        return login_id;
    }


    /**
     * Set the value of LoginId
     *
     * @param v new value
     */
    public void setLoginId(String v)
    {

        if (!ObjectUtils.equals(this.login_id, v))
        {
            this.login_id = v;
            setModified(true);
        }


    }

    /**
     * Get the PasswordValue
     *
     * @return String
     */
    public String getPasswordValue()
    {
        return password_value;
    }


    /**
     * Set the value of PasswordValue
     *
     * @param v new value
     */
    public void setPasswordValue(String v)
    {

        if (!ObjectUtils.equals(this.password_value, v))
        {
            this.password_value = v;
            setModified(true);
        }


    }

    /**
     * Get the FirstName
     *
     * @return String
     */
    public String getFirstName()
    {
        return first_name;
    }


    /**
     * Set the value of FirstName
     *
     * @param v new value
     */
    public void setFirstName(String v)
    {

        if (!ObjectUtils.equals(this.first_name, v))
        {
            this.first_name = v;
            setModified(true);
        }


    }

    /**
     * Get the LastName
     *
     * @return String
     */
    public String getLastName()
    {
        return last_name;
    }


    /**
     * Set the value of LastName
     *
     * @param v new value
     */
    public void setLastName(String v)
    {

        if (!ObjectUtils.equals(this.last_name, v))
        {
            this.last_name = v;
            setModified(true);
        }


    }

    /**
     * Get the CompanyId
     *
     * @return int
     */
    public int getCompanyId()
    {
        return company_id;
    }


    /**
     * Set the value of CompanyId
     *
     * @param v new value
     */
    public void setCompanyId(int v)
    {

        if (this.company_id != v)
        {
            this.company_id = v;
            setModified(true);
        }


    }

    /**
     * Get the CompanyAbbvName
     *
     * @return String
     */
    public String getCompanyAbbvName()
    {
        return company_abbv_name;
    }


    /**
     * Set the value of CompanyAbbvName
     *
     * @param v new value
     */
    public void setCompanyAbbvName(String v)
    {

        if (!ObjectUtils.equals(this.company_abbv_name, v))
        {
            this.company_abbv_name = v;
            setModified(true);
        }


    }

    /**
     * Get the Reference
     *
     * @return String
     */
    public String getReference()
    {
        return reference;
    }


    /**
     * Set the value of Reference
     *
     * @param v new value
     */
    public void setReference(String v)
    {

        if (!ObjectUtils.equals(this.reference, v))
        {
            this.reference = v;
            setModified(true);
        }


    }

    /**
     * Get the AddressLine1
     *
     * @return String
     */
    public String getAddressLine1()
    {
        return address_line_1;
    }


    /**
     * Set the value of AddressLine1
     *
     * @param v new value
     */
    public void setAddressLine1(String v)
    {

        if (!ObjectUtils.equals(this.address_line_1, v))
        {
            this.address_line_1 = v;
            setModified(true);
        }


    }

    /**
     * Get the AddressLine2
     *
     * @return String
     */
    public String getAddressLine2()
    {
        return address_line_2;
    }


    /**
     * Set the value of AddressLine2
     *
     * @param v new value
     */
    public void setAddressLine2(String v)
    {

        if (!ObjectUtils.equals(this.address_line_2, v))
        {
            this.address_line_2 = v;
            setModified(true);
        }


    }

    /**
     * Get the CountrySubDiv
     *
     * @return String
     */
    public String getCountrySubDiv()
    {
        return country_sub_div;
    }


    /**
     * Set the value of CountrySubDiv
     *
     * @param v new value
     */
    public void setCountrySubDiv(String v)
    {

        if (!ObjectUtils.equals(this.country_sub_div, v))
        {
            this.country_sub_div = v;
            setModified(true);
        }


    }

    /**
     * Get the County
     *
     * @return String
     */
    public String getCounty()
    {
        return county;
    }


    /**
     * Set the value of County
     *
     * @param v new value
     */
    public void setCounty(String v)
    {

        if (!ObjectUtils.equals(this.county, v))
        {
            this.county = v;
            setModified(true);
        }


    }

    /**
     * Get the CountryName
     *
     * @return String
     */
    public String getCountryName()
    {
        return country_name;
    }


    /**
     * Set the value of CountryName
     *
     * @param v new value
     */
    public void setCountryName(String v)
    {

        if (!ObjectUtils.equals(this.country_name, v))
        {
            this.country_name = v;
            setModified(true);
        }


    }

    /**
     * Get the Dom
     *
     * @return String
     */
    public String getDom()
    {
        return dom;
    }


    /**
     * Set the value of Dom
     *
     * @param v new value
     */
    public void setDom(String v)
    {

        if (!ObjectUtils.equals(this.dom, v))
        {
            this.dom = v;
            setModified(true);
        }


    }

    /**
     * Get the Country
     *
     * @return String
     */
    public String getCountry()
    {
        return country;
    }


    /**
     * Set the value of Country
     *
     * @param v new value
     */
    public void setCountry(String v)
    {

        if (!ObjectUtils.equals(this.country, v))
        {
            this.country = v;
            setModified(true);
        }


    }

    /**
     * Get the Phone
     *
     * @return String
     */
    public String getPhone()
    {
        return phone;
    }


    /**
     * Set the value of Phone
     *
     * @param v new value
     */
    public void setPhone(String v)
    {

        if (!ObjectUtils.equals(this.phone, v))
        {
            this.phone = v;
            setModified(true);
        }


    }

    /**
     * Get the Fax
     *
     * @return String
     */
    public String getFax()
    {
        return fax;
    }


    /**
     * Set the value of Fax
     *
     * @param v new value
     */
    public void setFax(String v)
    {

        if (!ObjectUtils.equals(this.fax, v))
        {
            this.fax = v;
            setModified(true);
        }


    }

    /**
     * Get the Email
     *
     * @return String
     */
    public String getEmail()
    {
        return email;
    }


    /**
     * Set the value of Email
     *
     * @param v new value
     */
    public void setEmail(String v)
    {

        if (!ObjectUtils.equals(this.email, v))
        {
            this.email = v;
            setModified(true);
        }


    }

    /**
     * Get the Modified
     *
     * @return Date
     */
    public Date getModified()
    {
        return modified;
    }


    /**
     * Set the value of Modified
     *
     * @param v new value
     */
    public void setModified(Date v)
    {

        // This overload sets the Modified column value. The setModified(true) call inside it is
        // the dirty-flag setter inherited from BaseObject, a separate thing.
        if (!ObjectUtils.equals(this.modified, v))
        {
            this.modified = v;
            setModified(true);
        }


    }

    /**
     * Get the Created
     *
     * @return Date
     */
    public Date getCreated()
    {
        return created;
    }


    /**
     * Set the value of Created
     *
     * @param v new value
     */
    public void setCreated(Date v)
    {

        if (!ObjectUtils.equals(this.created, v))
        {
            this.created = v;
            setModified(true);
        }


    }

    /**
     * Get the Deleted
     *
     * @return Date
     */
    public Date getDeleted()
    {
        return deleted;
    }


    /**
     * Set the value of Deleted
     *
     * @param v new value
     */
    public void setDeleted(Date v)
    {

        if (!ObjectUtils.equals(this.deleted, v))
        {
            this.deleted = v;
            setModified(true);
        }


    }

    /**
     * Get the Language
     *
     * @return String
     */
    public String getLanguage()
    {
        return language;
    }


    /**
     * Set the value of Language
     *
     * @param v new value
     */
    public void setLanguage(String v)
    {

        if (!ObjectUtils.equals(this.language, v))
        {
            this.language = v;
            setModified(true);
        }


    }

    /**
     * Get the LastLogin
     *
     * @return Date
     */
    public Date getLastLogin()
    {
        return last_login;
    }


    /**
     * Set the value of LastLogin
     *
     * @param v new value
     */
    public void setLastLogin(Date v)
    {

        if (!ObjectUtils.equals(this.last_login, v))
        {
            this.last_login = v;
            setModified(true);
        }


    }

    /**
     * Get the CurCode
     *
     * @return String
     */
    public String getCurCode()
    {
        return cur_code;
    }


    /**
     * Set the value of CurCode
     *
     * @param v new value
     */
    public void setCurCode(String v)
    {

        if (!ObjectUtils.equals(this.cur_code, v))
        {
            this.cur_code = v;
            setModified(true);
        }


    }

    /**
     * Get the TimeZone
     *
     * @return String
     */
    public String getTimeZone()
    {
        return time_zone;
    }


    /**
     * Set the value of TimeZone
     *
     * @param v new value
     */
    public void setTimeZone(String v)
    {

        if (!ObjectUtils.equals(this.time_zone, v))
        {
            this.time_zone = v;
            setModified(true);
        }


    }

    /**
     * Get the ActFlag
     *
     * @return String
     */
    public String getActFlag()
    {
        return act_flag;
    }


    /**
     * Set the value of ActFlag
     *
     * @param v new value
     */
    public void setActFlag(String v)
    {

        if (!ObjectUtils.equals(this.act_flag, v))
        {
            this.act_flag = v;
            setModified(true);
        }


    }

    /**
     * Get the PendingTransNotify
     *
     * @return String
     */
    public String getPendingTransNotify()
    {
        return pending_trans_notify;
    }


    /**
     * Set the value of PendingTransNotify
     *
     * @param v new value
     */
    public void setPendingTransNotify(String v)
    {

        if (!ObjectUtils.equals(this.pending_trans_notify, v))
        {
            this.pending_trans_notify = v;
            setModified(true);
        }


    }

    /**
     * Get the Objectdata
     *
     * @return byte[]
     */
    public byte[] getObjectdata()
    {
        return objectdata;
    }


    /**
     * Set the value of Objectdata
     *
     * @param v new value
     */
    public void setObjectdata(byte[] v)
    {

        // ObjectUtils.equals falls back to Object.equals, which for arrays compares references. A
        // new array with the same bytes still marks the row modified, and changing the current
        // array in place marks nothing.
        if (!ObjectUtils.equals(this.objectdata, v))
        {
            this.objectdata = v;
            setModified(true);
        }


    }


    /**
     * Method called to associate a GtpUserGroupRole object to this object.
     *
     * @param l GtpUserGroupRole
     * @throws TorqueException
     */
    public void addGtpUserGroupRole(GtpUserGroupRole l) throws TorqueException
    {
        // Getting the list may first load the existing roles from storage. The role is then linked
        // back to this user, and the cast requires this instance to be a GtpUser.
        getGtpUserGroupRoles().add(l);
        l.setGtpUser((GtpUser) this);
    }

    /**
     * Built lazily by getFieldNames and never rebuilt. Index i in the list names the same field
     * that getByPosition(i) returns.
     */
    private static List fieldNames = null;

    /**
     * Generate a list of field names.
     *
     * @return a list of field names
     */
    public static synchronized List getFieldNames()
    {
        // Synchronized so that concurrent first calls build the list only once.
        if (fieldNames == null)
        {
            fieldNames = new ArrayList();
            fieldNames.add("UserId");
            fieldNames.add("LoginId");
            fieldNames.add("PasswordValue");
            fieldNames.add("FirstName");
            fieldNames.add("LastName");
            fieldNames.add("CompanyId");
            fieldNames.add("CompanyAbbvName");
            fieldNames.add("Reference");
            fieldNames.add("AddressLine1");
            fieldNames.add("AddressLine2");
            // Dom is listed before CountrySubDiv, County and CountryName, and Objectdata comes at
            // position 23. This order matches getByPosition, not the order in which the fields are
            // declared.
            fieldNames.add("Dom");
            fieldNames.add("Country");
            fieldNames.add("Phone");
            fieldNames.add("Fax");
            fieldNames.add("Email");
            fieldNames.add("Modified");
            fieldNames.add("Created");
            fieldNames.add("Deleted");
            fieldNames.add("Language");
            fieldNames.add("LastLogin");
            fieldNames.add("CurCode");
            fieldNames.add("TimeZone");
            fieldNames.add("ActFlag");
            fieldNames.add("Objectdata");
            fieldNames.add("CountrySubDiv");
            fieldNames.add("County");
            fieldNames.add("CountryName");
            fieldNames.add("PendingTransNotify");
            // The shared list is wrapped as unmodifiable, so callers cannot change the order that
            // getByPosition relies on.
            fieldNames = Collections.unmodifiableList(fieldNames);
        }
        return fieldNames;
    }

    /**
     * Retrieves a field from the object by the field name
     * passed in as a String.
     *
     * @param name field name
     * @return value
     */
    public Object getByName(String name)
    {
        // Names are matched exactly and case-sensitively. A null or unknown name returns null,
        // which looks the same as a field whose value is null. Int columns are returned boxed as
        // Integer.
        if ("UserId".equals(name))
        {
            return new Integer(getUserId());
        }
        if ("LoginId".equals(name))
        {
            return getLoginId();
        }
        if ("PasswordValue".equals(name))
        {
            return getPasswordValue();
        }
        if ("FirstName".equals(name))
        {
            return getFirstName();
        }
        if ("LastName".equals(name))
        {
            return getLastName();
        }
        if ("CompanyId".equals(name))
        {
            return new Integer(getCompanyId());
        }
        if ("CompanyAbbvName".equals(name))
        {
            return getCompanyAbbvName();
        }
        if ("Reference".equals(name))
        {
            return getReference();
        }
        if ("AddressLine1".equals(name))
        {
            return getAddressLine1();
        }
        if ("AddressLine2".equals(name))
        {
            return getAddressLine2();
        }
        if ("CountrySubDiv".equals(name))
        {
            return getCountrySubDiv();
        }
        if ("County".equals(name))
        {
            return getCounty();
        }
        if ("CountryName".equals(name))
        {
            return getCountryName();
        }
        if ("Dom".equals(name))
        {
            return getDom();
        }
        if ("Country".equals(name))
        {
            return getCountry();
        }
        if ("Phone".equals(name))
        {
            return getPhone();
        }
        if ("Fax".equals(name))
        {
            return getFax();
        }
        if ("Email".equals(name))
        {
            return getEmail();
        }
        if ("Modified".equals(name))
        {
            return getModified();
        }
        if ("Created".equals(name))
        {
            return getCreated();
        }
        if ("Deleted".equals(name))
        {
            return getDeleted();
        }
        if ("Language".equals(name))
        {
            return getLanguage();
        }
        if ("LastLogin".equals(name))
        {
            return getLastLogin();
        }
        if ("CurCode".equals(name))
        {
            return getCurCode();
        }
        if ("TimeZone".equals(name))
        {
            return getTimeZone();
        }
        if ("ActFlag".equals(name))
        {
            return getActFlag();
        }
        if ("PendingTransNotify".equals(name))
        {
            return getPendingTransNotify();
        }
        if ("Objectdata".equals(name))
        {
            return getObjectdata();
        }
        return null;
    }

    /**
     * Retrieves a field from the object by Peer Key Name.
     *
     * @param name peer key name
     * @return value
     */
    public Object getByPeerName(String name)
    {
        // The comparison is called on name, so a null name throws NullPointerException instead of
        // returning null. An unknown peer name returns null.
        if (name.equals(BaseGtpUserPeer.USER_ID))
        {
            return new Integer(getUserId());
        }
        if (name.equals(BaseGtpUserPeer.LOGIN_ID))
        {
            return getLoginId();
        }
        if (name.equals(BaseGtpUserPeer.PASSWORD_VALUE))
        {
            return getPasswordValue();
        }
        if (name.equals(BaseGtpUserPeer.FIRST_NAME))
        {
            return getFirstName();
        }
        if (name.equals(BaseGtpUserPeer.LAST_NAME))
        {
            return getLastName();
        }
        if (name.equals(BaseGtpUserPeer.COMPANY_ID))
        {
            return new Integer(getCompanyId());
        }
        if (name.equals(BaseGtpUserPeer.COMPANY_ABBV_NAME))
        {
            return getCompanyAbbvName();
        }
        if (name.equals(BaseGtpUserPeer.REFERENCE))
        {
            return getReference();
        }
        if (name.equals(BaseGtpUserPeer.ADDRESS_LINE_1))
        {
            return getAddressLine1();
        }
        if (name.equals(BaseGtpUserPeer.ADDRESS_LINE_2))
        {
            return getAddressLine2();
        }
        if (name.equals(BaseGtpUserPeer.COUNTRY_SUB_DIV))
        {
            return getCountrySubDiv();
        }
        if (name.equals(BaseGtpUserPeer.COUNTY))
        {
            return getCounty();
        }
        if (name.equals(BaseGtpUserPeer.COUNTRY_NAME))
        {
            return getCountryName();
        }
        if (name.equals(BaseGtpUserPeer.DOM))
        {
            return getDom();
        }
        if (name.equals(BaseGtpUserPeer.COUNTRY))
        {
            return getCountry();
        }
        if (name.equals(BaseGtpUserPeer.PHONE))
        {
            return getPhone();
        }
        if (name.equals(BaseGtpUserPeer.FAX))
        {
            return getFax();
        }
        if (name.equals(BaseGtpUserPeer.EMAIL))
        {
            return getEmail();
        }
        if (name.equals(BaseGtpUserPeer.MODIFIED))
        {
            return getModified();
        }
        if (name.equals(BaseGtpUserPeer.CREATED))
        {
            return getCreated();
        }
        if (name.equals(BaseGtpUserPeer.DELETED))
        {
            return getDeleted();
        }
        if (name.equals(BaseGtpUserPeer.LANGUAGE))
        {
            return getLanguage();
        }
        if (name.equals(BaseGtpUserPeer.LAST_LOGIN))
        {
            return getLastLogin();
        }
        if (name.equals(BaseGtpUserPeer.CUR_CODE))
        {
            return getCurCode();
        }
        if (name.equals(BaseGtpUserPeer.TIME_ZONE))
        {
            return getTimeZone();
        }
        if (name.equals(BaseGtpUserPeer.ACT_FLAG))
        {
            return getActFlag();
        }
        if (name.equals(BaseGtpUserPeer.PENDING_TRANS_NOTIFY))
        {
            return getPendingTransNotify();
        }
        if (name.equals(BaseGtpUserPeer.OBJECTDATA))
        {
            return getObjectdata();
        }
        return null;
    }

    /**
     * Retrieves a field from the object by column number.
     *
     * @param pos a column position in the table
     * @return value
     */
    public Object getByPosition(int pos)
    {
        // Positions run from 0 to 27 in the order given by getFieldNames. Any other position
        // returns null, the same result as a null column value.
        if (pos == 0)
        {
            return new Integer(getUserId());
        }
        if (pos == 1)
        {
            return getLoginId();
        }
        if (pos == 2)
        {
            return getPasswordValue();
        }
        if (pos == 3)
        {
            return getFirstName();
        }
        if (pos == 4)
        {
            return getLastName();
        }
        if (pos == 5)
        {
            return new Integer(getCompanyId());
        }
        if (pos == 6)
        {
            return getCompanyAbbvName();
        }
        if (pos == 7)
        {
            return getReference();
        }
        if (pos == 8)
        {
            return getAddressLine1();
        }
        if (pos == 9)
        {
            return getAddressLine2();
        }
        if (pos == 10)
        {
            return getDom();
        }
        if (pos == 11)
        {
            return getCountry();
        }
        if (pos == 12)
        {
            return getPhone();
        }
        if (pos == 13)
        {
            return getFax();
        }
        if (pos == 14)
        {
            return getEmail();
        }
        if (pos == 15)
        {
            return getModified();
        }
        if (pos == 16)
        {
            return getCreated();
        }
        if (pos == 17)
        {
            return getDeleted();
        }
        if (pos == 18)
        {
            return getLanguage();
        }
        if (pos == 19)
        {
            return getLastLogin();
        }
        if (pos == 20)
        {
            return getCurCode();
        }
        if (pos == 21)
        {
            return getTimeZone();
        }
        if (pos == 22)
        {
            return getActFlag();
        }
        if (pos == 23)
        {
            return getObjectdata();
        }
        if (pos == 24)
        {
            return getCountrySubDiv();
        }
        if (pos == 25)
        {
            return getCounty();
        }
        if (pos == 26)
        {
            return getCountryName();
        }
        if (pos == 27)
        {
            return getPendingTransNotify();
        }
        return null;
    }

    /**
     * Get the Peer class
     *
     * @return peer class
     */
    public GtpUserPeer getPeer()
    {
        // Returns the single static peer shared by all instances.
        return peer;
    }



    /**
     * Set the PrimaryKey using ObjectKey.
     *
     * @param key ObjectKey
     */
    public void setPrimaryKey(ObjectKey key)
            throws TorqueException
    {
        // Only a NumberKey is accepted. Any other ObjectKey type throws ClassCastException. The
        // new id is also pushed into loaded roles through setUserId.
        setUserId(((NumberKey) key).intValue());
    }

    /**
     * Set the PrimaryKey using a String.
     *
     * @param key
     */
    public void setPrimaryKey(String key)
            throws TorqueException
    {
        // A non-numeric string throws NumberFormatException, which is not a TorqueException.
        setUserId(Integer.parseInt(key));
    }

    /**
     * returns an id that differentiates this object from others
     * of its class.
     */
    public ObjectKey getPrimaryKey()
    {
        // Built from the int id, so an object that has not been given an id reports a key of 0.
        return SimpleKey.keyFor(getUserId());
    }

    /**
     * Makes a copy  of this
     * object.  It creates a new object filling in the simple attributes.
     * It then fills all the association collections and sets the
     * related objects to isNew=true.
     */
    public GtpUser copy()
            throws TorqueException
    {
        // The copy starts as a new GtpUser with id 0. Its roles are also copies, so saving it
        // writes new rows and leaves this user untouched.
        return copyInto(new GtpUser());
    }

    /**
     * Set the fields of the passed in Object with the contents of
     * this object.
     *
     * @param copyObj the object to fill
     */
    protected GtpUser copyInto(GtpUser copyObj) throws TorqueException {
        // Each setter compares against the copy's current value, so only fields that differ flag
        // the copy as modified. Date and byte[] values are assigned by reference, so the copy
        // shares those objects with this one.
        copyObj.setUserId(user_id);
        copyObj.setLoginId(login_id);
        copyObj.setPasswordValue(password_value);
        copyObj.setFirstName(first_name);
        copyObj.setLastName(last_name);
        copyObj.setCompanyId(company_id);
        copyObj.setCompanyAbbvName(company_abbv_name);
        copyObj.setReference(reference);
        copyObj.setAddressLine1(address_line_1);
        copyObj.setAddressLine2(address_line_2);
        copyObj.setCountrySubDiv(country_sub_div);
        copyObj.setCounty(county);
        copyObj.setCountryName(country_name);
        copyObj.setDom(dom);
        copyObj.setCountry(country);
        copyObj.setPhone(phone);
        copyObj.setFax(fax);
        copyObj.setEmail(email);
        copyObj.setModified(modified);
        copyObj.setCreated(created);
        copyObj.setDeleted(deleted);
        copyObj.setLanguage(language);
        copyObj.setLastLogin(last_login);
        copyObj.setCurCode(cur_code);
        copyObj.setTimeZone(time_zone);
        copyObj.setActFlag(act_flag);
        copyObj.setPendingTransNotify(pending_trans_notify);
        copyObj.setObjectdata(objectdata);

        // The copy is new, so its role list starts empty instead of being loaded by the copied user
        // id, and save(Connection) takes the insert branch for it.
        copyObj.setNew(true);

        // The source's roles are loaded here if they have not been loaded yet. Each one is copied;
        // the copy is new and the source's role is left as stored.
        List v = getGtpUserGroupRoles();
        for (int i = 0; i < v.size(); i++)
        {
            GtpUserGroupRole obj = (GtpUserGroupRole) v.get(i);
            copyObj.addGtpUserGroupRole(obj.copy());
        }

        // The key is reset to 0 after the roles are attached, so that setUserId also pushes 0 into
        // every copied role in the copy's collection. With the new flag set above, the next save
        // inserts a new row instead of updating the source's row.
        copyObj.setUserId(0);
        return copyObj;
    }



    /**
     * If this collection has previously
     * been initialized with a Criteria, this lastGtpUserGroupRolesCriteria
     * is the last Criteria.
     */
    private Criteria lastGtpUserGroupRolesCriteria = null;

    /**
     * Flag to prevent endless save recursion.
     */
    private boolean alreadyInSave = false;

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getGtpUserGroupRoles(new Criteria())
     *
     * @throws TorqueException
     */
    public List getGtpUserGroupRoles()
            throws TorqueException
    {
        // Loads the roles once with an empty criteria of initial capacity 10. Later calls return
        // the same list, even after rows change in the database.
        if (collGtpUserGroupRoles == null)
        {
            collGtpUserGroupRoles = getGtpUserGroupRoles(new Criteria(10));
        }
        return collGtpUserGroupRoles;
    }

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getGtpUserGroupRoles(new Criteria(), con)
     *
     * @param con
     * @throws TorqueException
     */
    public List getGtpUserGroupRoles(Connection con)
            throws TorqueException
    {
        // Lazy loading as above, but on the caller's connection, so it can take part in an open
        // transaction.
        if (collGtpUserGroupRoles == null)
        {
            collGtpUserGroupRoles = getGtpUserGroupRoles(new Criteria(10), con);
        }
        return collGtpUserGroupRoles;
    }

    /**
     * If this collection has already been initialized with
     * the given Criteria, returns the collection.
     * Otherwise if this GtpUser has previously
     * been saved, it will retrieve related GtpUserGroupRoles from storage.
     * If this GtpUser is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @param criteria
     * @throws TorqueException
     */
    public List getGtpUserGroupRoles(Criteria criteria)
            throws TorqueException
    {
        // For a new user the criteria is ignored and an empty list is created without a query. For
        // a saved user the criteria is given a USER_ID condition and run.
        if (collGtpUserGroupRoles == null)
        {
            if (isNew())
            {
                collGtpUserGroupRoles = new ArrayList();
            }
            else
            {
                // The caller's Criteria is changed in place by this condition and is then kept as
                // the last criteria.
                criteria.add(BaseGtpUserGroupRolePeer.USER_ID , getUserId() );
                collGtpUserGroupRoles = BaseGtpUserGroupRolePeer.doSelect(criteria);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                // the following code is to determine if a new query is
                // called for.  If the criteria is the same as the last
                // one, just return the collection.


                criteria.add(BaseGtpUserGroupRolePeer.USER_ID, getUserId());
                // A saved user re-queries only when the criteria differs from the last one used.
                // An equal criteria returns the cached list, even if the stored rows have changed
                // since.
                if (!lastGtpUserGroupRolesCriteria.equals(criteria))
                {
                    collGtpUserGroupRoles = BaseGtpUserGroupRolePeer.doSelect(criteria);
                }
            }
        }
        // The criteria is recorded on every path, so the next call compares against it.
        lastGtpUserGroupRolesCriteria = criteria;

        return collGtpUserGroupRoles;
    }

    /**
     * If this collection has already been initialized with
     * the given Criteria, returns the collection.
     * Otherwise if this GtpUser has previously
     * been saved, it will retrieve related GtpUserGroupRoles from storage.
     * If this GtpUser is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @param criteria
     * @param con
     * @throws TorqueException
     */
    public List getGtpUserGroupRoles(Criteria criteria, Connection con)
            throws TorqueException
    {
        // Same rules as the Criteria-only overload, except that every query runs on the given
        // connection.
        if (collGtpUserGroupRoles == null)
        {
            if (isNew())
            {
                collGtpUserGroupRoles = new ArrayList();
            }
            else
            {
                criteria.add(BaseGtpUserGroupRolePeer.USER_ID , getUserId());
                collGtpUserGroupRoles = BaseGtpUserGroupRolePeer.doSelect(criteria, con);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                // the following code is to determine if a new query is
                // called for.  If the criteria is the same as the last
                // one, just return the collection.


                criteria.add(BaseGtpUserGroupRolePeer.USER_ID, getUserId());
                if (!lastGtpUserGroupRolesCriteria.equals(criteria))
                {
                    collGtpUserGroupRoles = BaseGtpUserGroupRolePeer.doSelect(criteria, con);
                }
            }
        }
        lastGtpUserGroupRolesCriteria = criteria;

        return collGtpUserGroupRoles;
    }

    /**
     * Initializes the collection of GtpUserGroupRoles
     * if it has not been initialized yet.
     */
    protected void initGtpUserGroupRoles()
    {
        // Creates an empty list without any query, so a later getGtpUserGroupRoles call on a saved
        // user returns this list instead of loading from storage.
        if (collGtpUserGroupRoles == null)
        {
            collGtpUserGroupRoles = new ArrayList();
        }
    }

    /**
     * Saves this object in the database named by the
     * configured map builder.
     */
    public void save()
            throws Exception
    {
        // The database name comes from the map builder named by the Turbine setting
        // "database.maps.builder". Its DatabaseMap supplies the name passed on.
        save(BasePeer.getMapBuilder(Turbine.getConfiguration().getString("database.maps.builder")).getDatabaseMap().getName());
    }

    /**
     * Saves this object within a transaction on the given database,
     * rolling back if the save fails.
     */
    public void save(String dbName)
            throws TorqueException
    {
        // Opens its own transaction and commits it only if the whole save, roles included,
        // succeeds.
        Connection con = null;
        try
        {
            con = Transaction.begin(dbName);
            save(con);
            Transaction.commit(con);
        }
        catch (TorqueException e)
        {
            // Only a TorqueException triggers a rollback here and is rethrown unchanged. The
            // connection is closed in every case by the finally block.
            Transaction.safeRollback(con);
            throw e;
        }
        finally
        {
            Torque.closeConnection(con);
        }
    }

    /**
     * This method is meant to be used as part of a transaction,
     * i.e. it should be called while a connection is being held
     * over multiple database access operations. It will not
     * open any connections during its work.
     * Related GtpUserGroupRoles are saved as well.
     *
     * @param con A connection to use.
     */
    public void save(Connection con)
            throws TorqueException
    {
        // The guard stops re-entry when a related role's save calls back into this user's save on
        // the same connection; a second entry does nothing. The flag belongs to the instance, so
        // it does not make concurrent saves from different threads safe.
        if (!alreadyInSave)
        {
            alreadyInSave = true;
            try
            {
            // If this object has been modified, then save it to the database.
            if (isModified())
            {
                // Only modified objects reach the database. New ones are inserted and then flagged
                // not new, so the next save updates the same row.
                if (isNew())
                {
                    BaseGtpUserPeer.doInsert((GtpUser) this, con);
                    setNew(false);
                }
                else
                {
                    BaseGtpUserPeer.doUpdate((GtpUser) this, con);
                }
            }

            // Roles are saved after this row has been inserted, so their USER_ID refers to an
            // existing user. Only roles already loaded into the collection are saved, and they are
            // saved even when this user itself was unmodified.
            if (collGtpUserGroupRoles != null)
            {
                for (int i = 0; i < collGtpUserGroupRoles.size(); i++)
                {
                    ((GtpUserGroupRole) collGtpUserGroupRoles.get(i)).save(con);
                }
            }
            }
            finally
            {
                alreadyInSave = false;
            }
        }
    }



}
