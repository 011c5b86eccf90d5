/*
 * Holds one company-to-role link row, keyed by the company id and the role id together, plus a
 * role description. Setters mark the object modified only when a value actually changes, and save
 * inserts or updates through BaseGtpCompanyRolePeer depending on the new flag. The linked
 * GtpCompany and GtpRoleImpl are loaded lazily by id and cached until the matching id changes.
 */
package com.oblatro.portal.security.db;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.om.BaseObject;
import org.apache.torque.om.ComboKey;
import org.apache.torque.om.NumberKey;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Transaction;
import org.apache.turbine.Turbine;

public abstract class BaseGtpCompanyRole extends BaseObject
{
	private static final GtpCompanyRolePeer peer = new GtpCompanyRolePeer();
	/**
	 * Built on the first call to getFieldNames and then shared as an unmodifiable list.
	 */
	private static List fieldNames = null;
	private int company_id;
	private int role_id;
	private String role_description;
	private GtpCompany aGtpCompany;
	private GtpRoleImpl aGtpRole;

	public BaseGtpCompanyRole()
	{
	}

	public static synchronized List getFieldNames()
	{
		if(fieldNames == null)
		{
			fieldNames = new ArrayList();
			fieldNames.add("CompanyId");
			fieldNames.add("RoleId");
			fieldNames.add("RoleDescription");
			fieldNames = Collections.unmodifiableList(fieldNames);
		}
		return fieldNames;
	}

	private boolean alreadyInSave;
	/**
	 * getPrimaryKey refills this array on each call, so it returns the same ComboKey instance, now
	 * holding the current company and role ids.
	 */
	private final SimpleKey pks[] = new SimpleKey[2];
	private final ComboKey comboPK = new ComboKey(pks);

	public GtpCompanyRole copy()
	{
		return copyInto(new GtpCompanyRole());
	}

	public Object getByName(String name)
	{
		if(name.equals("CompanyId"))
			return new Integer(getCompanyId());
		if(name.equals("RoleId"))
			return new Integer(getRoleId());
		if(name.equals("RoleDescription"))
			return getRoleDescription();
		else
			return null;
	}

	public Object getByPeerName(String name)
	{
		if(name.equals(BaseGtpCompanyRolePeer.COMPANY_ID))
			return new Integer(getCompanyId());
		if(name.equals(BaseGtpCompanyRolePeer.ROLE_ID))
			return new Integer(getRoleId());
		if(name.equals(BaseGtpCompanyRolePeer.ROLE_DESCRIPTION))
			return getRoleDescription();
		else
			return null;
	}

	public Object getByPosition(int pos)
	{
		if(pos == 0)
			return new Integer(getCompanyId());
		if(pos == 1)
			return new Integer(getRoleId());
		if(pos == 2)
			return getRoleDescription();
		else
			return null;
	}

	public int getCompanyId()
	{
		return company_id;
	}

	public GtpCompany getGtpCompany() throws TorqueException
	{
		// Loads only when the id is positive, since id 0 stands for no company; the result is
		// cached until setCompanyId changes the id.
		if(aGtpCompany == null && company_id > 0)
			aGtpCompany = BaseGtpCompanyPeer.retrieveByPK(SimpleKey.keyFor(company_id));
		return aGtpCompany;
	}

	public GtpRoleImpl getGtpRole() throws TorqueException
	{
		if(aGtpRole == null && role_id > 0)
			aGtpRole = BaseGtpRolePeer.retrieveByPK(SimpleKey.keyFor(role_id));
		return aGtpRole;
	}

	public GtpCompanyRolePeer getPeer()
	{
		return peer;
	}

	public ObjectKey getPrimaryKey()
	{
		pks[0] = SimpleKey.keyFor(getCompanyId());
		pks[1] = SimpleKey.keyFor(getRoleId());
		return comboPK;
	}

	public String getRoleDescription()
	{
		return role_description;
	}

	public int getRoleId()
	{
		return role_id;
	}

	public void save()
		throws Exception
	{
		// The database name comes from the map builder named in the database.maps.builder setting.
		save(BasePeer.getMapBuilder(Turbine.getConfiguration().getString("database.maps.builder"))
			.getDatabaseMap().getName());
	}

	public void save(Connection con) throws TorqueException
	{
		// alreadyInSave stops a nested save of the same object from running twice, and it is reset
		// in finally even if the insert or update fails. Nothing is written unless the object is
		// modified.
		if(!alreadyInSave)
		{
			alreadyInSave = true;
			try
			{
				if(isModified())
					if(isNew())
					{
						BaseGtpCompanyRolePeer.doInsert((GtpCompanyRole)this, con);
						setNew(false);
					}
					else
					{
						BaseGtpCompanyRolePeer.doUpdate((GtpCompanyRole)this, con);
					}
			}
			finally
			{
				alreadyInSave = false;
			}
		}
	}

	public void save(String dbName) throws TorqueException
	{
		Connection con = null;
		try
		{
			// Runs the save in its own transaction: commit on success, rollback and rethrow on
			// TorqueException, and the connection is closed either way.
			con = Transaction.begin(dbName);
			save(con);
			Transaction.commit(con);
		}
		catch(TorqueException e)
		{
			Transaction.safeRollback(con);
			throw e;
		}
		finally
		{
			Torque.closeConnection(con);
		}
	}

	public void setCompanyId(int v)
	{
		if(company_id != v)
		{
			company_id = v;
			setModified(true);
		}
		// A cached company whose id no longer matches is dropped, so getGtpCompany reloads it for
		// the new id.
		if(aGtpCompany != null && aGtpCompany.getCompanyId() != v)
			aGtpCompany = null;
	}

	public void setGtpCompany(GtpCompany v)
	{
		// A null company clears the link by setting the id to 0, which getGtpCompany treats as no
		// company.
		if(v == null)
			setCompanyId(0);
		else
			setCompanyId(v.getCompanyId());
		aGtpCompany = v;
	}

	public void setGtpCompanyKey(ObjectKey key)
	{
		setCompanyId(((NumberKey)key).intValue());
	}

	public void setGtpRole(GtpRoleImpl v)
	{
		if(v == null)
			setRoleId(0);
		else
			setRoleId(v.getRoleId());
		aGtpRole = v;
	}

	public void setGtpRoleKey(ObjectKey key)
	{
		setRoleId(((NumberKey)key).intValue());
	}

	public void setPrimaryKey(int company_id, int role_id)
	{
		setCompanyId(company_id);
		setRoleId(role_id);
	}

	public void setPrimaryKey(ObjectKey key)
		throws TorqueException
	{
		// The key's value must be an array whose first element is the company id and whose second
		// is the role id, the same order getPrimaryKey builds.
		SimpleKey keys[] = (SimpleKey[])key.getValue();
		setCompanyId(((NumberKey)keys[0]).intValue());
		setRoleId(((NumberKey)keys[1]).intValue());
	}

	public void setPrimaryKey(String key) throws TorqueException
	{
		setPrimaryKey(new ComboKey(key));
	}

	public void setRoleDescription(String v)
	{
		if(!ObjectUtils.equals(role_description, v))
		{
			role_description = v;
			setModified(true);
		}
	}

	public void setRoleId(int v)
	{
		if(role_id != v)
		{
			role_id = v;
			setModified(true);
		}
		if(aGtpRole != null && aGtpRole.getRoleId() != v)
			aGtpRole = null;
	}

	protected GtpCompanyRole copyInto(GtpCompanyRole copyObj)
	{
		// The copy takes the description but ends up marked new with both key ids reset to 0, so
		// it is not tied to this object's row.
		copyObj.setCompanyId(company_id);
		copyObj.setRoleId(role_id);
		copyObj.setRoleDescription(role_description);
		copyObj.setNew(false);
		copyObj.setNew(true);
		copyObj.setCompanyId(0);
		copyObj.setRoleId(0);
		return copyObj;
	}
}
