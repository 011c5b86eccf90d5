package com.oblatro.portal.core.om.dbpsml;

import java.sql.Connection;

import org.apache.commons.lang.ObjectUtils;
import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.om.BaseObject;
import org.apache.torque.om.NumberKey;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.Transaction;

/**
 * A PSML document of a role, stored in the role profile table
 * (one row per role, media type, language, country and page).
 * The key is the PSML_ID column; new rows get their key when they are inserted.
 */
public class JetspeedRoleProfile
    extends BaseObject
{
    /** The value for the psmlId field */
    private int psmlId = 0;

    /** The value for the roleName field */
    private String roleName = null;

    /** The value for the mediaType field */
    private String mediaType = null;

    /** The value for the language field */
    private String language = null;

    /** The value for the country field */
    private String country = null;

    /** The value for the page field */
    private String page = null;

    /** The value for the profile field */
    private byte[] profile = null;

    /** Guards save(Connection) against re-entrant calls */
    private boolean alreadyInSave = false;

    /**
     * Get the PsmlId
     *
     * @return int
     */
    public int getPsmlId()
    {
        return psmlId;
    }

    /**
     * Set the value of PsmlId; the object is marked modified when the value changes.
     *
     * @param v new value
     */
    public void setPsmlId(int v)
    {
        if (this.psmlId != v)
        {
            this.psmlId = v;
            setModified(true);
        }
    }

    /**
     * Get the RoleName
     *
     * @return String
     */
    public String getRoleName()
    {
        return roleName;
    }

    /**
     * Set the value of RoleName; the object is marked modified when the value changes.
     *
     * @param v new value
     */
    public void setRoleName(String v)
    {
        if (!ObjectUtils.equals(this.roleName, v))
        {
            this.roleName = v;
            setModified(true);
        }
    }

    /**
     * Get the MediaType
     *
     * @return String
     */
    public String getMediaType()
    {
        return mediaType;
    }

    /**
     * Set the value of MediaType; the object is marked modified when the value changes.
     *
     * @param v new value
     */
    public void setMediaType(String v)
    {
        if (!ObjectUtils.equals(this.mediaType, v))
        {
            this.mediaType = v;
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
     * Set the value of Language; the object is marked modified when the value changes.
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
     * Get the Country
     *
     * @return String
     */
    public String getCountry()
    {
        return country;
    }

    /**
     * Set the value of Country; the object is marked modified when the value changes.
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
     * Get the Page
     *
     * @return String
     */
    public String getPage()
    {
        return page;
    }

    /**
     * Set the value of Page; the object is marked modified when the value changes.
     *
     * @param v new value
     */
    public void setPage(String v)
    {
        if (!ObjectUtils.equals(this.page, v))
        {
            this.page = v;
            setModified(true);
        }
    }

    /**
     * Get the Profile
     *
     * @return byte[]
     */
    public byte[] getProfile()
    {
        return profile;
    }

    /**
     * Set the value of Profile; the object is marked modified when the value changes.
     *
     * @param v new value
     */
    public void setProfile(byte[] v)
    {
        if (!ObjectUtils.equals(this.profile, v))
        {
            this.profile = v;
            setModified(true);
        }
    }

    /**
     * Set the primary key.
     *
     * @param key the key, a NumberKey
     */
    @Override
    public void setPrimaryKey(ObjectKey key) throws TorqueException
    {
        setPsmlId(((NumberKey) key).intValue());
    }

    /**
     * Set the primary key using a String.
     *
     * @param key the key, a decimal int
     */
    @Override
    public void setPrimaryKey(String key) throws TorqueException
    {
        setPsmlId(Integer.parseInt(key));
    }

    /**
     * @return the primary key of this object
     */
    @Override
    public ObjectKey getPrimaryKey()
    {
        return SimpleKey.keyFor(getPsmlId());
    }

    /**
     * Stores the object in the database of the peer.
     */
    @Override
    public void save() throws Exception
    {
        save(JetspeedRoleProfilePeer.DATABASE_NAME);
    }

    /**
     * Stores the object in the given database, in its own transaction.
     *
     * @param dbName the database name
     */
    @Override
    public void save(String dbName) throws TorqueException
    {
        Connection con = null;
        try
        {
            con = Transaction.begin(dbName);
            save(con);
            Transaction.commit(con);
        }
        catch (TorqueException e)
        {
            Transaction.safeRollback(con);
            throw e;
        }
        finally
        {
            Torque.closeConnection(con);
        }
    }

    /**
     * Stores the object in the database: a new object is inserted, a modified one updated.
     *
     * @param con the connection to use
     */
    @Override
    public void save(Connection con) throws TorqueException
    {
        if (!alreadyInSave)
        {
            alreadyInSave = true;
            try
            {
                if (isModified())
                {
                    if (isNew())
                    {
                        JetspeedRoleProfilePeer.doInsert(this, con);
                        setNew(false);
                    }
                    else
                    {
                        JetspeedRoleProfilePeer.doUpdate(this, con);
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
