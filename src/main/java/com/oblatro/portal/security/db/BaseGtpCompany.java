package com.oblatro.portal.security.db;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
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
     * Base persistent object for one company row. It keeps three lazily loaded related lists and
     * saves them along with the company: customer banks by customer id, customer banks by bank id,
     * and company roles.
     */
    public abstract class BaseGtpCompany extends BaseObject
{
    /** The Peer class */
    private static final GtpCompanyPeer peer =
        new GtpCompanyPeer();


    /** The value for the company_id field */
    private int company_id;

    /** The value for the company_group field */
    private int company_group;

    /** The value for the abbv_name field */
    private String abbv_name;

    /** The value for the name field */
    private String name;

    /** The value for the address_line_1 field */
    private String address_line_1;

    /** The value for the address_line_2 field */
    private String address_line_2;

    /** The value for the dom field */
    private String dom;

    /** The value for the country field */
    private String country;

    /** The value for the contact_name field */
    private String contact_name;

    /** The value for the phone field */
    private String phone;

    /** The value for the fax field */
    private String fax;

    /** The value for the telex field */
    private String telex;

    /** The value for the iso_code field */
    private String iso_code;

    /** The value for the reference field */
    private String reference;

    /** The value for the email field */
    private String email;

    /** The value for the web_address field */
    private String web_address;

    /** The value for the type field */
    private String type;

    /** The value for the owner_id field */
    private int owner_id;

    /** The value for the language field */
    private String language;

    /** The value for the base_cur_code field */
    private String base_cur_code;

    /** The value for the objectdata field */
    private byte[] objectdata;


    /**
     * Built once under the class lock and then wrapped as unmodifiable. The order of names is the
     * column order used by getByPosition, positions 0 to 20.
     */
    public static synchronized List getFieldNames()
    {
        if(fieldNames == null)
        {
        fieldNames = new ArrayList();
            fieldNames.add("CompanyId");
          
            fieldNames.add("CompanyGroup");
          
            fieldNames.add("AbbvName");
          
            fieldNames.add("Name");
          
            fieldNames.add("AddressLine1");
          
            fieldNames.add("AddressLine2");
          
            fieldNames.add("Dom");
          
            fieldNames.add("Country");
          
            fieldNames.add("ContactName");
          
            fieldNames.add("Phone");
          
            fieldNames.add("Fax");
          
            fieldNames.add("Telex");
          
            fieldNames.add("IsoCode");
          
            fieldNames.add("Reference");
          
            fieldNames.add("Email");
          
            fieldNames.add("WebAddress");
          
            fieldNames.add("Type");
          
            fieldNames.add("OwnerId");
          
            fieldNames.add("Language");
          
            fieldNames.add("BaseCurCode");
          
            fieldNames.add("Objectdata");
              // Callers get a read-only view, so adding or removing names throws
              // UnsupportedOperationException.
              fieldNames = Collections.unmodifiableList(fieldNames);
          
        }
        return fieldNames;
    }
    
    /**
     * Stays null until the first call to getFieldNames.
     */
    private static List fieldNames = null;

    /** The criteria used to select the current contents of collGtpCustomerBanksRelatedByCustomerId */
    private Criteria lastGtpCustomerBanksRelatedByCustomerIdCriteria = null;

    /** The criteria used to select the current contents of collGtpCustomerBanksRelatedByBankId */
    private Criteria lastGtpCustomerBanksRelatedByBankIdCriteria = null;

    /** The criteria used to select the current contents of collGtpCompanyRoles */
    private Criteria lastGtpCompanyRolesCriteria = null;

    /** Flag to prevent endless save loop, if this object is referenced
        by another object which falls in this transaction. */
    private boolean alreadyInSave = false;

    /** Collection to store aggregation of collGtpCustomerBanksRelatedByCustomerId */
    protected List collGtpCustomerBanksRelatedByCustomerId;

    /** Collection to store aggregation of collGtpCustomerBanksRelatedByBankId */
    protected List collGtpCustomerBanksRelatedByBankId;

    /** Collection to store aggregation of collGtpCompanyRoles */
    protected List collGtpCompanyRoles;

    /**
     * Adds a GtpCompanyRole to the related collection and links it to this company.
     * @param l the GtpCompanyRole to add
     * @throws TorqueException if the related collection cannot be loaded
     */
    public void addGtpCompanyRole( GtpCompanyRole  l) throws TorqueException
    {
        // For a saved company, fetching the list first may load the existing roles from the
        // database. The added role is linked back here but only written when save runs.
        getGtpCompanyRoles().add(l);
        l.setGtpCompany((GtpCompany)this);
    }

    /**
     * Adds a GtpCustomerBank to the collection related by bank id and links it to this company.
     * @param l the GtpCustomerBank to add
     * @throws TorqueException if the related collection cannot be loaded
     */
    public void addGtpCustomerBankRelatedByBankId( GtpCustomerBank  l) throws TorqueException
    {
        // For a saved company, fetching the list first may load existing rows by bank id. The
        // added object is written only when save runs.
        getGtpCustomerBanksRelatedByBankId().add(l);
        l.setGtpCompanyRelatedByBankId((GtpCompany)this);
    }

    /**
     * Adds a GtpCustomerBank to the collection related by customer id and links it to this company.
     * @param l the GtpCustomerBank to add
     * @throws TorqueException if the related collection cannot be loaded
     */
    public void addGtpCustomerBankRelatedByCustomerId( GtpCustomerBank  l) throws TorqueException
    {
        // For a saved company, fetching the list first may load existing rows by customer id. The
        // added object is written only when save runs.
        getGtpCustomerBanksRelatedByCustomerId().add(l);
        l.setGtpCompanyRelatedByCustomerId((GtpCompany)this);
    }

    /**
     * Returns a deep copy of this object.
     * The related customer banks and company roles are copied as well.
     * The copy's primary key is reset and the copy is set new=true.
     *
     * @throws TorqueException if related objects cannot be fetched
     */
    public GtpCompany copy()
        throws TorqueException
    {
        // May query the database for related objects that are not loaded yet.
        return copyInto(new GtpCompany());
    }

    



    /**
     * Get the AbbvName
     *
     * @return String
     */
    public String getAbbvName()
    {
        return abbv_name;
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
     * Get the AddressLine2
     *
     * @return String
     */
    public String getAddressLine2()
    {
        return address_line_2;
    }

    /**
     * Get the BaseCurCode
     *
     * @return String
     */
    public String getBaseCurCode()
    {
        return base_cur_code;
    }

    /**
     * Return the value associated with the column
     * named <i>fieldName</i>.
     * @param fieldName The column name of the field whose
     * value to return.
     * @return the value.
     */
    public Object getByName(String fieldName)
    {
        // Calling equals on the constant makes a null name return null rather than throw. Names
        // not listed also return null, and int columns come back boxed as Integer.
        if ("CompanyId".equals(fieldName))
        {
           return new Integer(getCompanyId());
        }
        if ("CompanyGroup".equals(fieldName))
        {
           return new Integer(getCompanyGroup());
        }
        if ("AbbvName".equals(fieldName))
        {
           return getAbbvName();
        }
        if ("Name".equals(fieldName))
        {
           return getName();
        }
        if ("AddressLine1".equals(fieldName))
        {
           return getAddressLine1();
        }
        if ("AddressLine2".equals(fieldName))
        {
           return getAddressLine2();
        }
        if ("Dom".equals(fieldName))
        {
           return getDom();
        }
        if ("Country".equals(fieldName))
        {
           return getCountry();
        }
        if ("ContactName".equals(fieldName))
        {
           return getContactName();
        }
        if ("Phone".equals(fieldName))
        {
           return getPhone();
        }
        if ("Fax".equals(fieldName))
        {
           return getFax();
        }
        if ("Telex".equals(fieldName))
        {
           return getTelex();
        }
        if ("IsoCode".equals(fieldName))
        {
           return getIsoCode();
        }
        if ("Reference".equals(fieldName))
        {
           return getReference();
        }
        if ("Email".equals(fieldName))
        {
           return getEmail();
        }
        if ("WebAddress".equals(fieldName))
        {
           return getWebAddress();
        }
        if ("Type".equals(fieldName))
        {
           return getType();
        }
        if ("OwnerId".equals(fieldName))
        {
           return new Integer(getOwnerId());
        }
        if ("Language".equals(fieldName))
        {
           return getLanguage();
        }
        if ("BaseCurCode".equals(fieldName))
        {
           return getBaseCurCode();
        }
        if ("Objectdata".equals(fieldName))
        {
           return getObjectdata();
        }
        return null;
    }

    /**
     * Return the value associated with the column
     * named <i>peerName</i>.
     * @param peerName The Peer-defined name of the field whose
     * value to return.
     * @return the value.
     */
    public Object getByPeerName(String peerName)
    {
        // Calling equals on peerName means a null name throws NullPointerException. Unknown names
        // return null.
        if (peerName.equals(BaseGtpCompanyPeer.COMPANY_ID))
        {
            return new Integer(getCompanyId());
        }
        if (peerName.equals(BaseGtpCompanyPeer.COMPANY_GROUP))
        {
            return new Integer(getCompanyGroup());
        }
        if (peerName.equals(BaseGtpCompanyPeer.ABBV_NAME))
        {
            return getAbbvName();
        }
        if (peerName.equals(BaseGtpCompanyPeer.NAME))
        {
            return getName();
        }
        if (peerName.equals(BaseGtpCompanyPeer.ADDRESS_LINE_1))
        {
            return getAddressLine1();
        }
        if (peerName.equals(BaseGtpCompanyPeer.ADDRESS_LINE_2))
        {
            return getAddressLine2();
        }
        if (peerName.equals(BaseGtpCompanyPeer.DOM))
        {
            return getDom();
        }
        if (peerName.equals(BaseGtpCompanyPeer.COUNTRY))
        {
            return getCountry();
        }
        if (peerName.equals(BaseGtpCompanyPeer.CONTACT_NAME))
        {
            return getContactName();
        }
        if (peerName.equals(BaseGtpCompanyPeer.PHONE))
        {
            return getPhone();
        }
        if (peerName.equals(BaseGtpCompanyPeer.FAX))
        {
            return getFax();
        }
        if (peerName.equals(BaseGtpCompanyPeer.TELEX))
        {
            return getTelex();
        }
        if (peerName.equals(BaseGtpCompanyPeer.ISO_CODE))
        {
            return getIsoCode();
        }
        if (peerName.equals(BaseGtpCompanyPeer.REFERENCE))
        {
            return getReference();
        }
        if (peerName.equals(BaseGtpCompanyPeer.EMAIL))
        {
            return getEmail();
        }
        if (peerName.equals(BaseGtpCompanyPeer.WEB_ADDRESS))
        {
            return getWebAddress();
        }
        if (peerName.equals(BaseGtpCompanyPeer.TYPE))
        {
            return getType();
        }
        if (peerName.equals(BaseGtpCompanyPeer.OWNER_ID))
        {
            return new Integer(getOwnerId());
        }
        if (peerName.equals(BaseGtpCompanyPeer.LANGUAGE))
        {
            return getLanguage();
        }
        if (peerName.equals(BaseGtpCompanyPeer.BASE_CUR_CODE))
        {
            return getBaseCurCode();
        }
        if (peerName.equals(BaseGtpCompanyPeer.OBJECTDATA))
        {
            return getObjectdata();
        }
        return null;
    }

    /**
     * Return the value associated with the column at position pos.
     * @param pos The column number of the field whose
     * value to return.
     * @return the value.
     */
    public Object getByPosition(int pos)
    {
        // Positions follow the order of getFieldNames. Values outside 0 to 20 return null.
        if (pos == 0)
        {
            return new Integer(getCompanyId());
        }
        if (pos == 1)
        {
            return new Integer(getCompanyGroup());
        }
        if (pos == 2)
        {
            return getAbbvName();
        }
        if (pos == 3)
        {
            return getName();
        }
        if (pos == 4)
        {
            return getAddressLine1();
        }
        if (pos == 5)
        {
            return getAddressLine2();
        }
        if (pos == 6)
        {
            return getDom();
        }
        if (pos == 7)
        {
            return getCountry();
        }
        if (pos == 8)
        {
            return getContactName();
        }
        if (pos == 9)
        {
            return getPhone();
        }
        if (pos == 10)
        {
            return getFax();
        }
        if (pos == 11)
        {
            return getTelex();
        }
        if (pos == 12)
        {
            return getIsoCode();
        }
        if (pos == 13)
        {
            return getReference();
        }
        if (pos == 14)
        {
            return getEmail();
        }
        if (pos == 15)
        {
            return getWebAddress();
        }
        if (pos == 16)
        {
            return getType();
        }
        if (pos == 17)
        {
            return new Integer(getOwnerId());
        }
        if (pos == 18)
        {
            return getLanguage();
        }
        if (pos == 19)
        {
            return getBaseCurCode();
        }
        if (pos == 20)
        {
            return getObjectdata();
        }
        return null;
    }

    /**
     * Get the CompanyGroup
     *
     * @return int
     */
    public int getCompanyGroup()
    {
        return company_group;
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
     * Get the ContactName
     *
     * @return String
     */
    public String getContactName()
    {
        return contact_name;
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
     * Get the Dom
     *
     * @return String
     */
    public String getDom()
    {
        return dom;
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
     * Get the Fax
     *
     * @return String
     */
    public String getFax()
    {
        return fax;
    }

    /**
     * Returns the cached collection, loading it with an empty
     * Criteria if it has not been loaded yet.
     *
     * @throws TorqueException if an error occurs
     */
    public List getGtpCompanyRoles()
        throws TorqueException
    {
        // Once the list is cached, it is returned as is even if rows changed in the database. Only
        // the Criteria variants can replace it.
        if (collGtpCompanyRoles == null)
        {
            collGtpCompanyRoles = getGtpCompanyRoles(new Criteria(10));
        }

        return collGtpCompanyRoles;
    }

    /**
     * Returns the cached collection, loading it with an empty
     * Criteria if it has not been loaded yet.
     *
     * @param con The database connection to use when reading
     *        the objects from the database.
     * @throws TorqueException if an error occurs
     */
    public List getGtpCompanyRoles(Connection con)
        throws TorqueException
    {
        if (collGtpCompanyRoles == null)
        {
            // Same as the no-argument form, but any query uses the given connection.
            collGtpCompanyRoles = getGtpCompanyRoles(new Criteria(10), con);
        }

        return collGtpCompanyRoles;
    }

    /**
     * Returns the related GtpCompanyRole objects selected by the given
     * criteria restricted to this company. A new object gets an empty
     * collection. An already loaded collection is queried again only if
     * the criteria differs from the one used last time.
     *
     * @param criteria The Criteria used for selecting the related
     *        objects.
     * @throws TorqueException if an error occurs
     */
    public List getGtpCompanyRoles(Criteria criteria)
        throws TorqueException
    {
        if (collGtpCompanyRoles == null)
        {
            // A new company has no rows to read, so an empty list is used and no query runs.
            if (isNew())
            {
               collGtpCompanyRoles = new ArrayList();
            }
            else
            {
                // The caller's Criteria is changed in place by this restriction, so it still holds
                // the company id condition after the call returns.
                criteria.add(BaseGtpCompanyRolePeer.COMPANY_ID, getCompanyId());
                collGtpCompanyRoles = BaseGtpCompanyRolePeer.doSelect(criteria);
            }
        }
        else
        {
            if (!isNew())
            {
                criteria.add(BaseGtpCompanyRolePeer.COMPANY_ID, getCompanyId());
                // The criteria was extended with the company id just above. It matches the stored
                // one only when the caller asks for the same selection again, and then the cached
                // list is returned without a query.
                if (!lastGtpCompanyRolesCriteria.equals(criteria))
                {
                    collGtpCompanyRoles = BaseGtpCompanyRolePeer.doSelect(criteria);
                }
            }
        }
        // Stored even when no query ran. While the object is new, the stored criteria has no
        // company id restriction. After the object is saved, the next call with a criteria no
        // longer matches it, and the list is replaced by a fresh query.
        lastGtpCompanyRolesCriteria = criteria;

        return collGtpCompanyRoles;
    }

    /**
     * Returns the related GtpCompanyRole objects selected by the given
     * criteria restricted to this company. A new object gets an empty
     * collection. An already loaded collection is queried again only if
     * the criteria differs from the one used last time.
     *
     * @param criteria The Criteria used for selecting the related
     *        objects.
     * @param con The database connection to use when reading
     *        the objects from the database.
     * @throws TorqueException if an error occurs
     */
    public List getGtpCompanyRoles(Criteria criteria, Connection con)
        throws TorqueException
    {
        if (collGtpCompanyRoles == null)
        {
            if (isNew())
            {
               collGtpCompanyRoles = new ArrayList();
            }
            else
            {
                criteria.add(BaseGtpCompanyRolePeer.COMPANY_ID, getCompanyId());
                collGtpCompanyRoles = BaseGtpCompanyRolePeer.doSelect(criteria, con);
            }
        }
        else
        {
            if (!isNew())
            {
                criteria.add(BaseGtpCompanyRolePeer.COMPANY_ID, getCompanyId());
                if (!lastGtpCompanyRolesCriteria.equals(criteria))
                {
                    collGtpCompanyRoles = BaseGtpCompanyRolePeer.doSelect(criteria, con);
                }
            }
        }
        lastGtpCompanyRolesCriteria = criteria;

        return collGtpCompanyRoles;
    }

    /**
     * Returns the cached collection, loading it with an empty
     * Criteria if it has not been loaded yet.
     *
     * @throws TorqueException if an error occurs
     */
    public List getGtpCustomerBanksRelatedByBankId()
        throws TorqueException
    {
        if (collGtpCustomerBanksRelatedByBankId == null)
        {
            collGtpCustomerBanksRelatedByBankId = getGtpCustomerBanksRelatedByBankId(new Criteria(10));
        }

        return collGtpCustomerBanksRelatedByBankId;
    }

    /**
     * Returns the cached collection, loading it with an empty
     * Criteria if it has not been loaded yet.
     *
     * @param con The database connection to use when reading
     *        the objects from the database.
     * @throws TorqueException if an error occurs
     */
    public List getGtpCustomerBanksRelatedByBankId(Connection con)
        throws TorqueException
    {
        if (collGtpCustomerBanksRelatedByBankId == null)
        {
            collGtpCustomerBanksRelatedByBankId = getGtpCustomerBanksRelatedByBankId(new Criteria(10), con);
        }

        return collGtpCustomerBanksRelatedByBankId;
    }

    /**
     * Returns the GtpCustomerBank objects whose bank id is this company,
     * selected by the given criteria. A new object gets an empty
     * collection. An already loaded collection is queried again only if
     * the criteria differs from the one used last time.
     *
     * @param criteria The Criteria used for selecting the related
     *        objects.
     * @throws TorqueException if an error occurs
     */
    public List getGtpCustomerBanksRelatedByBankId(Criteria criteria)
        throws TorqueException
    {
        if (collGtpCustomerBanksRelatedByBankId == null)
        {
            if (isNew())
            {
               collGtpCustomerBanksRelatedByBankId = new ArrayList();
            }
            else
            {
                criteria.add(BaseGtpCustomerBankPeer.BANK_ID, getCompanyId());
                // Selects customer bank rows whose bank id equals this company's id.
                collGtpCustomerBanksRelatedByBankId = BaseGtpCustomerBankPeer.doSelect(criteria);
            }
        }
        else
        {
            if (!isNew())
            {
                criteria.add(BaseGtpCustomerBankPeer.BANK_ID, getCompanyId());
                if (!lastGtpCustomerBanksRelatedByBankIdCriteria.equals(criteria))
                {
                    collGtpCustomerBanksRelatedByBankId = BaseGtpCustomerBankPeer.doSelect(criteria);
                }
            }
        }
        lastGtpCustomerBanksRelatedByBankIdCriteria = criteria;

        return collGtpCustomerBanksRelatedByBankId;
    }

    /**
     * Returns the GtpCustomerBank objects whose bank id is this company,
     * selected by the given criteria. A new object gets an empty
     * collection. An already loaded collection is queried again only if
     * the criteria differs from the one used last time.
     *
     * @param criteria The Criteria used for selecting the related
     *        objects.
     * @param con The database connection to use when reading
     *        the objects from the database.
     * @throws TorqueException if an error occurs
     */
    public List getGtpCustomerBanksRelatedByBankId(Criteria criteria, Connection con)
        throws TorqueException
    {
        if (collGtpCustomerBanksRelatedByBankId == null)
        {
            if (isNew())
            {
               collGtpCustomerBanksRelatedByBankId = new ArrayList();
            }
            else
            {
                criteria.add(BaseGtpCustomerBankPeer.BANK_ID, getCompanyId());
                collGtpCustomerBanksRelatedByBankId = BaseGtpCustomerBankPeer.doSelect(criteria, con);
            }
        }
        else
        {
            if (!isNew())
            {
                criteria.add(BaseGtpCustomerBankPeer.BANK_ID, getCompanyId());
                if (!lastGtpCustomerBanksRelatedByBankIdCriteria.equals(criteria))
                {
                    collGtpCustomerBanksRelatedByBankId = BaseGtpCustomerBankPeer.doSelect(criteria, con);
                }
            }
        }
        lastGtpCustomerBanksRelatedByBankIdCriteria = criteria;

        return collGtpCustomerBanksRelatedByBankId;
    }

    /**
     * Returns the cached collection, loading it with an empty
     * Criteria if it has not been loaded yet.
     *
     * @throws TorqueException if an error occurs
     */
    public List getGtpCustomerBanksRelatedByCustomerId()
        throws TorqueException
    {
        if (collGtpCustomerBanksRelatedByCustomerId == null)
        {
            collGtpCustomerBanksRelatedByCustomerId = getGtpCustomerBanksRelatedByCustomerId(new Criteria(10));
        }

        return collGtpCustomerBanksRelatedByCustomerId;
    }

    /**
     * Returns the cached collection, loading it with an empty
     * Criteria if it has not been loaded yet.
     *
     * @param con The database connection to use when reading
     *        the objects from the database.
     * @throws TorqueException if an error occurs
     */
    public List getGtpCustomerBanksRelatedByCustomerId(Connection con)
        throws TorqueException
    {
        if (collGtpCustomerBanksRelatedByCustomerId == null)
        {
            collGtpCustomerBanksRelatedByCustomerId = getGtpCustomerBanksRelatedByCustomerId(new Criteria(10), con);
        }

        return collGtpCustomerBanksRelatedByCustomerId;
    }

    /**
     * Returns the GtpCustomerBank objects whose customer id is this company,
     * selected by the given criteria. A new object gets an empty
     * collection. An already loaded collection is queried again only if
     * the criteria differs from the one used last time.
     *
     * @param criteria The Criteria used for selecting the related
     *        objects.
     * @throws TorqueException if an error occurs
     */
    public List getGtpCustomerBanksRelatedByCustomerId(Criteria criteria)
        throws TorqueException
    {
        if (collGtpCustomerBanksRelatedByCustomerId == null)
        {
            if (isNew())
            {
               collGtpCustomerBanksRelatedByCustomerId = new ArrayList();
            }
            else
            {
                criteria.add(BaseGtpCustomerBankPeer.CUSTOMER_ID, getCompanyId());
                // Selects customer bank rows whose customer id equals this company's id.
                collGtpCustomerBanksRelatedByCustomerId = BaseGtpCustomerBankPeer.doSelect(criteria);
            }
        }
        else
        {
            if (!isNew())
            {
                criteria.add(BaseGtpCustomerBankPeer.CUSTOMER_ID, getCompanyId());
                if (!lastGtpCustomerBanksRelatedByCustomerIdCriteria.equals(criteria))
                {
                    collGtpCustomerBanksRelatedByCustomerId = BaseGtpCustomerBankPeer.doSelect(criteria);
                }
            }
        }
        lastGtpCustomerBanksRelatedByCustomerIdCriteria = criteria;

        return collGtpCustomerBanksRelatedByCustomerId;
    }

    /**
     * Returns the GtpCustomerBank objects whose customer id is this company,
     * selected by the given criteria. A new object gets an empty
     * collection. An already loaded collection is queried again only if
     * the criteria differs from the one used last time.
     *
     * @param criteria The Criteria used for selecting the related
     *        objects.
     * @param con The database connection to use when reading
     *        the objects from the database.
     * @throws TorqueException if an error occurs
     */
    public List getGtpCustomerBanksRelatedByCustomerId(Criteria criteria, Connection con)
        throws TorqueException
    {
        if (collGtpCustomerBanksRelatedByCustomerId == null)
        {
            if (isNew())
            {
               collGtpCustomerBanksRelatedByCustomerId = new ArrayList();
            }
            else
            {
                criteria.add(BaseGtpCustomerBankPeer.CUSTOMER_ID, getCompanyId());
                collGtpCustomerBanksRelatedByCustomerId = BaseGtpCustomerBankPeer.doSelect(criteria, con);
            }
        }
        else
        {
            if (!isNew())
            {
                criteria.add(BaseGtpCustomerBankPeer.CUSTOMER_ID, getCompanyId());
                if (!lastGtpCustomerBanksRelatedByCustomerIdCriteria.equals(criteria))
                {
                    collGtpCustomerBanksRelatedByCustomerId = BaseGtpCustomerBankPeer.doSelect(criteria, con);
                }
            }
        }
        lastGtpCustomerBanksRelatedByCustomerIdCriteria = criteria;

        return collGtpCustomerBanksRelatedByCustomerId;
    }

    /**
     * Get the IsoCode
     *
     * @return String
     */
    public String getIsoCode()
    {
        return iso_code;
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
     * Get the Name
     *
     * @return String
     */
    public String getName()
    {
        return name;
    }

    /**
     * Get the Objectdata
     *
     * @return byte[]
     */
    public byte[] getObjectdata()
    {
        // Returns the array held by the field itself. Writes into it change this object without
        // setting the modified flag.
        return objectdata;
    }

    /**
     * Get the OwnerId
     *
     * @return int
     */
    public int getOwnerId()
    {
        return owner_id;
    }

    /**
     * Returns the Peer class
     *
     * @return Peer Class associated with this Object
     */
    public GtpCompanyPeer getPeer()
    {
        // All instances share the single static peer.
        return peer;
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
     * Method to return the primary key that this object maps to.
     *
     * @return ObjectKey value of the primary key.
     */
    @Override
    public ObjectKey getPrimaryKey()
    {
        // Built from the int company id, so a copy that has not been saved yet reports key 0.
        return SimpleKey.keyFor(getCompanyId());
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
     * Get the Telex
     *
     * @return String
     */
    public String getTelex()
    {
        return telex;
    }

    /**
     * Get the Type
     *
     * @return String
     */
    public String getType()
    {
        return type;
    }

    /**
     * Get the WebAddress
     *
     * @return String
     */
    public String getWebAddress()
    {
        return web_address;
    }

    

      
    /**
     * Stores the object in the database named by the map builder
     * configured under database.maps.builder.
     *
     * @throws Exception if errors occur
     */
    public void save()
        throws Exception
    {
        // The database name comes from the map builder named by the Turbine configuration key
        // database.maps.builder. The save then runs in its own transaction through save(String).
        save(BasePeer.getMapBuilder(
                Turbine.getConfiguration().getString("database.maps.builder"))
                    .getDatabaseMap().getName());
    }

    /**
     * Stores the object in the database if it has been modified:
     * a new object is inserted, otherwise an update is performed.
     * The loaded related collections are saved as well.
     *
     * @param con the Connection to use
     * @throws TorqueException if errors occur
     */
    public void save(Connection con)
        throws TorqueException
    {
        // Guards against recursion when a related object's save leads back to this company within
        // the same call chain. A nested call returns without doing anything.
        if (!alreadyInSave)
        {
            alreadyInSave = true;
            try
            {

            // If this object has been modified, then save it to the database.
            if (isModified())
            {
                // The company row is written before the related lists are saved, all on the same
                // connection.
                if (isNew())
                {
                    BaseGtpCompanyPeer.doInsert((GtpCompany)this, con);
                    // Cleared after the insert so that a later save of the same object performs an
                    // update.
                    setNew(false);
                }
                else
                {
                    BaseGtpCompanyPeer.doUpdate((GtpCompany)this, con);
                }
            }

            // Related objects are saved even when the company itself is unmodified. Lists never
            // loaded are skipped, so nothing is read from the database here.
            if (collGtpCustomerBanksRelatedByCustomerId != null)
            {
                for (int i = 0; i < collGtpCustomerBanksRelatedByCustomerId.size(); i++)
                {
                    ((GtpCustomerBank)collGtpCustomerBanksRelatedByCustomerId.get(i)).save(con);
                }
            }

            if (collGtpCustomerBanksRelatedByBankId != null)
            {
                for (int i = 0; i < collGtpCustomerBanksRelatedByBankId.size(); i++)
                {
                    ((GtpCustomerBank)collGtpCustomerBanksRelatedByBankId.get(i)).save(con);
                }
            }

            if (collGtpCompanyRoles != null)
            {
                for (int i = 0; i < collGtpCompanyRoles.size(); i++)
                {
                    ((GtpCompanyRole)collGtpCompanyRoles.get(i)).save(con);
                }
            }
            }
            finally
            {
                // Reset so the next top-level save can run.
                alreadyInSave = false;
            }
        }
    }

    /**
     * Stores the object in the database within a transaction of its own,
     * which is rolled back if saving fails.
     *
     * @param dbName specifies the name of the database connection to use
     * @throws TorqueException if errors occur
     */
    public void save(String dbName)
        throws TorqueException
    {
        Connection con = null;
        try
        {
            // Begin, save and commit share one connection, so the company and all loaded related
            // objects are committed together.
            con = Transaction.begin(dbName);
            save(con);
            Transaction.commit(con);
        }
        catch(TorqueException e)
        {
            // The TorqueException is rethrown unchanged after the rollback.
            Transaction.safeRollback(con);
            throw e;
        }
        finally
        {
           // Runs on success and on failure, so the connection is released in both cases.
           Torque.closeConnection(con);
        }
    }

                                      
    /**
     * Set the value of AbbvName
     *
     * @param v new value
     */
    public void setAbbvName(String v) 
    {
          // The comparison is null-safe: setting null over null, or an equal string, leaves the
          // modified flag as it was. The flag is only ever set here, never cleared.
          if (!ObjectUtils.equals(abbv_name, v))
        {
                  this.abbv_name = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of AddressLine1
     *
     * @param v new value
     */
    public void setAddressLine1(String v) 
    {
          if (!ObjectUtils.equals(address_line_1, v))
        {
                  this.address_line_1 = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of AddressLine2
     *
     * @param v new value
     */
    public void setAddressLine2(String v) 
    {
          if (!ObjectUtils.equals(address_line_2, v))
        {
                  this.address_line_2 = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of BaseCurCode
     *
     * @param v new value
     */
    public void setBaseCurCode(String v) 
    {
          if (!ObjectUtils.equals(base_cur_code, v))
        {
                  this.base_cur_code = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of CompanyGroup
     *
     * @param v new value
     */
    public void setCompanyGroup(int v) 
    {
          // The same rule applies to ints: assigning the current value does not mark the object
          // modified.
          if (this.company_group != v)
        {
                  this.company_group = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of CompanyId and propagate it to the loaded
     * related objects.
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

                      
              // Propagation runs even when v equals the current id. It reaches only collections
              // already loaded; related rows not yet read stay as stored.
              if (collGtpCustomerBanksRelatedByCustomerId != null)
              {
                  for (int i = 0; i < collGtpCustomerBanksRelatedByCustomerId.size(); i++)
                  {
                      ((GtpCustomerBank)collGtpCustomerBanksRelatedByCustomerId.get(i)).setCustomerId(v);
                  }
              }
                        
              if (collGtpCustomerBanksRelatedByBankId != null)
              {
                  for (int i = 0; i < collGtpCustomerBanksRelatedByBankId.size(); i++)
                  {
                      ((GtpCustomerBank)collGtpCustomerBanksRelatedByBankId.get(i)).setBankId(v);
                  }
              }
                        
              if (collGtpCompanyRoles != null)
              {
                  for (int i = 0; i < collGtpCompanyRoles.size(); i++)
                  {
                      ((GtpCompanyRole)collGtpCompanyRoles.get(i)).setCompanyId(v);
                  }
              }
          
        }
      
    /**
     * Set the value of ContactName
     *
     * @param v new value
     */
    public void setContactName(String v) 
    {
          if (!ObjectUtils.equals(contact_name, v))
        {
                  this.contact_name = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of Country
     *
     * @param v new value
     */
    public void setCountry(String v) 
    {
          if (!ObjectUtils.equals(country, v))
        {
                  this.country = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of Dom
     *
     * @param v new value
     */
    public void setDom(String v) 
    {
          if (!ObjectUtils.equals(dom, v))
        {
                  this.dom = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of Email
     *
     * @param v new value
     */
    public void setEmail(String v) 
    {
          if (!ObjectUtils.equals(email, v))
        {
                  this.email = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of Fax
     *
     * @param v new value
     */
    public void setFax(String v) 
    {
          if (!ObjectUtils.equals(fax, v))
        {
                  this.fax = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of IsoCode
     *
     * @param v new value
     */
    public void setIsoCode(String v) 
    {
          if (!ObjectUtils.equals(iso_code, v))
        {
                  this.iso_code = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of Language
     *
     * @param v new value
     */
    public void setLanguage(String v) 
    {
          if (!ObjectUtils.equals(language, v))
        {
                  this.language = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of Name
     *
     * @param v new value
     */
    public void setName(String v) 
    {
          if (!ObjectUtils.equals(name, v))
        {
                  this.name = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of Objectdata
     *
     * @param v new value
     */
    public void setObjectdata(byte[] v) 
    {
          // ObjectUtils.equals falls back to Object.equals, which compares arrays by identity, not
          // by content. A new array with the same bytes still marks the object modified. Changing
          // bytes inside the array already held marks nothing.
          if (!ObjectUtils.equals(objectdata, v))
        {
                  this.objectdata = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of OwnerId
     *
     * @param v new value
     */
    public void setOwnerId(int v) 
    {
          if (this.owner_id != v)
        {
                  this.owner_id = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of Phone
     *
     * @param v new value
     */
    public void setPhone(String v) 
    {
          if (!ObjectUtils.equals(phone, v))
        {
                  this.phone = v;
              setModified(true);
        }
        }
      
    /**
     * Set the PrimaryKey using ObjectKey.
     *
     * @param key ObjectKey
     */
    public void setPrimaryKey(ObjectKey key) throws TorqueException
    {
            // The key must be a NumberKey; any other ObjectKey type fails with ClassCastException.
            // The value goes through setCompanyId, so it also reaches loaded related objects.
            setCompanyId(((NumberKey) key).intValue());
        }
    
    /**
     * Set the PrimaryKey using a String.
     *
     * @param key
     */
    public void setPrimaryKey(String key) throws TorqueException
    {
            // Throws NumberFormatException for null or non-numeric text. For example, "42" sets
            // company id 42 and propagates it to loaded related objects.
            setCompanyId(Integer.parseInt(key));
        }
    
    /**
     * Set the value of Reference
     *
     * @param v new value
     */
    public void setReference(String v) 
    {
          if (!ObjectUtils.equals(reference, v))
        {
                  this.reference = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of Telex
     *
     * @param v new value
     */
    public void setTelex(String v) 
    {
          if (!ObjectUtils.equals(telex, v))
        {
                  this.telex = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of Type
     *
     * @param v new value
     */
    public void setType(String v) 
    {
          if (!ObjectUtils.equals(type, v))
        {
                  this.type = v;
              setModified(true);
        }
        }
      
    /**
     * Set the value of WebAddress
     *
     * @param v new value
     */
    public void setWebAddress(String v) 
    {
          if (!ObjectUtils.equals(web_address, v))
        {
                  this.web_address = v;
              setModified(true);
        }
        }
      


        

     

    /**
     * Copies the contents of this object into the supplied object.
     * That is, all of its primitive and object attributes are copied,
     * and copies of the related objects are added to it.
     *
     * @param copyObj An object of type GtpCompany
     *
     * @throws TorqueException if a database access error occurs while accessing the related objects
     */
    protected GtpCompany copyInto(GtpCompany copyObj) throws TorqueException
    {
          // Values pass through the setters. The copy is therefore marked modified for each field
          // that differs from its defaults, and setCompanyId propagates to any related lists the
          // copy already holds.
          copyObj.setCompanyId(company_id);
          copyObj.setCompanyGroup(company_group);
          copyObj.setAbbvName(abbv_name);
          copyObj.setName(name);
          copyObj.setAddressLine1(address_line_1);
          copyObj.setAddressLine2(address_line_2);
          copyObj.setDom(dom);
          copyObj.setCountry(country);
          copyObj.setContactName(contact_name);
          copyObj.setPhone(phone);
          copyObj.setFax(fax);
          copyObj.setTelex(telex);
          copyObj.setIsoCode(iso_code);
          copyObj.setReference(reference);
          copyObj.setEmail(email);
          copyObj.setWebAddress(web_address);
          copyObj.setType(type);
          copyObj.setOwnerId(owner_id);
          copyObj.setLanguage(language);
          copyObj.setBaseCurCode(base_cur_code);
          copyObj.setObjectdata(objectdata);

        // The copy is a new object: its lists start empty instead of being read by the copied id,
        // and its next save inserts a row.
        copyObj.setNew(true);

        List v;

          // Reads this object's list. If the list is not loaded yet and the object is not new,
          // this queries the database.
          v = getGtpCustomerBanksRelatedByCustomerId();
          for (int i = 0; i < v.size(); i++)
          {
            GtpCustomerBank obj = (GtpCustomerBank) v.get(i);
            copyObj.addGtpCustomerBankRelatedByCustomerId(obj.copy());
          }

          v = getGtpCustomerBanksRelatedByBankId();
          for (int i = 0; i < v.size(); i++)
          {
            GtpCustomerBank obj = (GtpCustomerBank) v.get(i);
            copyObj.addGtpCustomerBankRelatedByBankId(obj.copy());
          }

          v = getGtpCompanyRoles();
          for (int i = 0; i < v.size(); i++)
          {
            GtpCompanyRole obj = (GtpCompanyRole) v.get(i);
            copyObj.addGtpCompanyRole(obj.copy());
          }
  
        // Setting the key to 0 goes through setCompanyId, so every related object already in the
        // copy's loaded lists also gets its customer id, bank id or company id set to 0. For
        // example, copying company 42 with two roles gives a copy with id 0, and both copied roles
        // carry company id 0.
        copyObj.setCompanyId(0);
          
        return copyObj;
    }

                            
     



      /**
       * Initializes collection collGtpCompanyRoles.
       */
      protected void initGtpCompanyRoles()
      {
          // Creates an empty list only when none is held. The last criteria is left unset.
          if (collGtpCompanyRoles == null)
          {
              collGtpCompanyRoles = new ArrayList();
          }
      }


                        
      /**
       * Initializes collection collGtpCustomerBanksRelatedByBankId.
       */
      protected void initGtpCustomerBanksRelatedByBankId()
      {
          // Creates an empty list only when none is held. The last criteria is left unset.
          if (collGtpCustomerBanksRelatedByBankId == null)
          {
              collGtpCustomerBanksRelatedByBankId = new ArrayList();
          }
      }


                        
      /**
       * Initializes collection collGtpCustomerBanksRelatedByCustomerId.
       */
      protected void initGtpCustomerBanksRelatedByCustomerId()
      {
          // Creates an empty list only when none is held. The last criteria is left unset.
          if (collGtpCustomerBanksRelatedByCustomerId == null)
          {
              collGtpCustomerBanksRelatedByCustomerId = new ArrayList();
          }
      }


    }
