package com.oblatro.portal.security.db;

import java.math.BigDecimal;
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
import org.apache.torque.util.Transaction;
import org.apache.turbine.Turbine;

/**
 * Base record for one jurisdiction matrix row, keyed by matrix_id. Setters track changes, and
 * save() writes the row only when something changed.
 */
public abstract class BaseGtpJurisdictionMatrix extends BaseObject
{
	/** The Peer class */
	private static final GtpJurisdictionMatrixPeer	peer	= new GtpJurisdictionMatrixPeer();

	/**
	 * The value for the matrix_id field
	 */
	private int										matrix_id;

	/**
	 * The value for the company_id field
	 */
	private int										company_id;

	/**
	 * The value for the branch_code field
	 */
	private String									branch_code;

	/**
	 * The value for the product_code field
	 */
	private String									product_code;

	/**
	 * The value for the iso_code field
	 */
	private String									iso_code;

	/**
	 * The value for the tnx_type_code field
	 */
	private String									tnx_type_code;

	/**
	 * The value for the role_id_1 field
	 */
	private int										role_id_1;

	/**
	 * The value for the role_id_2 field
	 */
	private int										role_id_2;

	/**
	 * The value for the wild_card_ind field
	 */
	private int										wild_card_ind;

	/**
	 * The value for the lmt_amt field
	 */
	private BigDecimal								lmt_amt;
	/**
	 * Built once on first use. The synchronized getter keeps concurrent first calls from building
	 * the list twice.
	 */
	private static List								fieldNames	= null;

	/**
	 * Return an unmodifiable List of the field names of the object.
	 *
	 * @return List : a List of field names
	 */
	public static synchronized List getFieldNames()
	{
		if (fieldNames == null)
		{
			// This order matches the positions 0 to 9 used by getByPosition.
			fieldNames = new ArrayList();
			fieldNames.add("MatrixId");
			fieldNames.add("CompanyId");
			fieldNames.add("BranchCode");
			fieldNames.add("ProductCode");
			fieldNames.add("IsoCode");
			fieldNames.add("TnxTypeCode");
			fieldNames.add("RoleId1");
			fieldNames.add("RoleId2");
			fieldNames.add("WildCardInd");
			fieldNames.add("LmtAmt");
			fieldNames = Collections.unmodifiableList(fieldNames);
		}
		return (fieldNames);
	}

	/**
	 * Set during save(Connection) so a nested save of the same object on that path returns at once
	 * instead of running again.
	 */
	private boolean	alreadyInSave	= false;

	public GtpJurisdictionMatrix copy()
	{
		return copyInto(new GtpJurisdictionMatrix());
	}

	/**
	 * Get the BranchCode
	 *
	 * @return String
	 */
	public String getBranchCode()
	{
		return branch_code;
	}

	/**
	 * Get the value of the named field.
	 *
	 * @param String name
	 *            field name
	 * @return Object value
	 */
	public Object getByName(final String name)
	{
		// Throws NullPointerException for a null name. An unknown name returns null, as does an
		// unknown column in getByPeerName.
		if (name.equals("MatrixId"))
		{
			return new Integer(getMatrixId());
		}
		if (name.equals("CompanyId"))
		{
			return new Integer(getCompanyId());
		}
		if (name.equals("BranchCode"))
		{
			return getBranchCode();
		}
		if (name.equals("ProductCode"))
		{
			return getProductCode();
		}
		if (name.equals("IsoCode"))
		{
			return getIsoCode();
		}
		if (name.equals("TnxTypeCode"))
		{
			return getTnxTypeCode();
		}
		if (name.equals("RoleId1"))
		{
			return new Integer(getRoleId1());
		}
		if (name.equals("RoleId2"))
		{
			return new Integer(getRoleId2());
		}
		if (name.equals("WildCardInd"))
		{
			return new Integer(getWildCardInd());
		}
		if (name.equals("LmtAmt"))
		{
			return getLmtAmt();
		}
		return null;
	}

	/**
	 * Get the value of the named column.
	 *
	 * @param String name
	 *            peer column name
	 * @return Object value
	 */
	public Object getByPeerName(final String name)
	{
		if (name.equals(BaseGtpJurisdictionMatrixPeer.MATRIX_ID))
		{
			return new Integer(getMatrixId());
		}
		if (name.equals(BaseGtpJurisdictionMatrixPeer.COMPANY_ID))
		{
			return new Integer(getCompanyId());
		}
		if (name.equals(BaseGtpJurisdictionMatrixPeer.BRANCH_CODE))
		{
			return getBranchCode();
		}
		if (name.equals(BaseGtpJurisdictionMatrixPeer.PRODUCT_CODE))
		{
			return getProductCode();
		}
		if (name.equals(BaseGtpJurisdictionMatrixPeer.ISO_CODE))
		{
			return getIsoCode();
		}
		if (name.equals(BaseGtpJurisdictionMatrixPeer.TNX_TYPE_CODE))
		{
			return getTnxTypeCode();
		}
		if (name.equals(BaseGtpJurisdictionMatrixPeer.ROLE_ID_1))
		{
			return new Integer(getRoleId1());
		}
		if (name.equals(BaseGtpJurisdictionMatrixPeer.ROLE_ID_2))
		{
			return new Integer(getRoleId2());
		}
		if (name.equals(BaseGtpJurisdictionMatrixPeer.WILD_CARD_IND))
		{
			return new Integer(getWildCardInd());
		}
		if (name.equals(BaseGtpJurisdictionMatrixPeer.LMT_AMT))
		{
			return getLmtAmt();
		}
		return null;
	}

	/**
	 * Get the value of the field at the given position.
	 *
	 * @param pos index of the field
	 * @return the value
	 */
	public Object getByPosition(final int pos)
	{
		// Positions outside 0 to 9 return null.
		if (pos == 0)
		{
			return new Integer(getMatrixId());
		}
		if (pos == 1)
		{
			return new Integer(getCompanyId());
		}
		if (pos == 2)
		{
			return getBranchCode();
		}
		if (pos == 3)
		{
			return getProductCode();
		}
		if (pos == 4)
		{
			return getIsoCode();
		}
		if (pos == 5)
		{
			return getTnxTypeCode();
		}
		if (pos == 6)
		{
			return new Integer(getRoleId1());
		}
		if (pos == 7)
		{
			return new Integer(getRoleId2());
		}
		if (pos == 8)
		{
			return new Integer(getWildCardInd());
		}
		if (pos == 9)
		{
			return getLmtAmt();
		}
		return null;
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
	 * Get the IsoCode
	 *
	 * @return String
	 */
	public String getIsoCode()
	{
		return iso_code;
	}

	/**
	 * Get the LmtAmt
	 *
	 * @return BigDecimal
	 */
	public BigDecimal getLmtAmt()
	{
		return lmt_amt;
	}

	/**
	 * Get the MatrixId
	 *
	 * @return int
	 */
	public int getMatrixId()
	{
		return matrix_id;
	}

	/**
	 * Get the Peer associated with this object
	 *
	 * @return an instance of the Peer class
	 */
	public GtpJurisdictionMatrixPeer getPeer()
	{
		return peer;
	}

	/**
	 * Generate primary key
	 *
	 * @return the primary key of the object
	 */
	@Override
	public ObjectKey getPrimaryKey()
	{
		return SimpleKey.keyFor(getMatrixId());
	}

	/**
	 * Get the ProductCode
	 *
	 * @return String
	 */
	public String getProductCode()
	{
		return product_code;
	}

	/**
	 * Get the RoleId1
	 *
	 * @return int
	 */
	public int getRoleId1()
	{
		return role_id_1;
	}

	/**
	 * Get the RoleId2
	 *
	 * @return int
	 */
	public int getRoleId2()
	{
		return role_id_2;
	}

	/**
	 * Get the TnxTypeCode
	 *
	 * @return String
	 */
	public String getTnxTypeCode()
	{
		return tnx_type_code;
	}

	/**
	 * Get the WildCardInd
	 *
	 * @return int
	 */
	public int getWildCardInd()
	{
		return wild_card_ind;
	}

	public void save() throws Exception
	{
		// The database name comes from the map builder named by the "database.maps.builder"
		// setting.
		save(BasePeer.getMapBuilder(Turbine.getConfiguration().getString("database.maps.builder"))
		.getDatabaseMap().getName());
	}

	/**
	 * Stores the object in the database. If the object is new,
	 * it inserts it; otherwise an update is performed. This method
	 * is meant to be used as part of a transaction, otherwise use
	 * the save() method and the connection details will be handled
	 * internally
	 *
	 * @param con
	 * @throws TorqueException
	 */
	public void save(final Connection con) throws TorqueException
	{
		if (!alreadyInSave)
		{
			alreadyInSave = true;
			try
			{

			// If this object has been modified, then save it to the database.
			if (isModified())
			{
				if (isNew())
				{
					BaseGtpJurisdictionMatrixPeer.doInsert((GtpJurisdictionMatrix) this, con);
					setNew(false);
				}
				else
				{
					BaseGtpJurisdictionMatrixPeer.doUpdate((GtpJurisdictionMatrix) this, con);
				}
			}
			}
			finally
			{
				alreadyInSave = false;
			}
		}
	}

	/**
	 * Stores the object in the database. If the object is new,
	 * it inserts it; otherwise an update is performed.
	 *
	 * @throws TorqueException
	 */
	public void save(final String dbName) throws TorqueException
	{
		Connection con = null;
		try
		{
			// The commit happens only after save(con) returns. On TorqueException the work is
			// rolled back and the exception rethrown. The connection is closed in every case.
			con = Transaction.begin(dbName);
			save(con);
			Transaction.commit(con);
		}
		catch (final TorqueException e)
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
	 * Set the value of BranchCode
	 *
	 * @param v new value
	 */
	public void setBranchCode(final String v)
	{
		// ObjectUtils.equals treats two nulls as equal. Setting the same value, including null to
		// null, does not mark the object modified; this applies to every setter.
		if (!ObjectUtils.equals(branch_code, v))
		{
			branch_code = v;
			setModified(true);
		}
	}

	/**
	 * Set the value of CompanyId
	 *
	 * @param v new value
	 */
	public void setCompanyId(final int v)
	{
		if (company_id != v)
		{
			company_id = v;
			setModified(true);
		}
	}

	/**
	 * Set the value of IsoCode
	 *
	 * @param v new value
	 */
	public void setIsoCode(final String v)
	{
		if (!ObjectUtils.equals(iso_code, v))
		{
			iso_code = v;
			setModified(true);
		}
	}

	/**
	 * Set the value of LmtAmt
	 *
	 * @param v new value
	 */
	public void setLmtAmt(final BigDecimal v)
	{
		if (!ObjectUtils.equals(lmt_amt, v))
		{
			lmt_amt = v;
			setModified(true);
		}
	}

	/**
	 * Set the value of MatrixId
	 *
	 * @param v new value
	 */
	public void setMatrixId(final int v)
	{
		if (matrix_id != v)
		{
			matrix_id = v;
			setModified(true);
		}
	}

	/**
	 * Set the PrimaryKey using ObjectKey.
	 *
	 * @param key
	 *            ObjectKey
	 */
	public void setPrimaryKey(final ObjectKey key)
	{
		// The key must be a NumberKey; any other ObjectKey type throws ClassCastException.
		setMatrixId(((NumberKey) key).intValue());
	}

	/**
	 * Set the PrimaryKey using a String.
	 *
	 * @param key
	 */
	public void setPrimaryKey(final String key)
	{
		// A non-numeric string throws NumberFormatException.
		setMatrixId(Integer.parseInt(key));
	}

	/**
	 * Set the value of ProductCode
	 *
	 * @param v new value
	 */
	public void setProductCode(final String v)
	{
		if (!ObjectUtils.equals(product_code, v))
		{
			product_code = v;
			setModified(true);
		}
	}

	/**
	 * Set the value of RoleId1
	 *
	 * @param v new value
	 */
	public void setRoleId1(final int v)
	{
		if (role_id_1 != v)
		{
			role_id_1 = v;
			setModified(true);
		}
	}

	/**
	 * Set the value of RoleId2
	 *
	 * @param v new value
	 */
	public void setRoleId2(final int v)
	{
		if (role_id_2 != v)
		{
			role_id_2 = v;
			setModified(true);
		}
	}

	/**
	 * Set the value of TnxTypeCode
	 *
	 * @param v new value
	 */
	public void setTnxTypeCode(final String v)
	{
		if (!ObjectUtils.equals(tnx_type_code, v))
		{
			tnx_type_code = v;
			setModified(true);
		}
	}

	/**
	 * Set the value of WildCardInd
	 *
	 * @param v new value
	 */
	public void setWildCardInd(final int v)
	{
		if (wild_card_ind != v)
		{
			wild_card_ind = v;
			setModified(true);
		}
	}

	protected GtpJurisdictionMatrix copyInto(final GtpJurisdictionMatrix copyObj)
	{
		// Each setter compares against copyObj's current values. A field that already holds the
		// same value does not set modified on the copy.
		copyObj.setMatrixId(matrix_id);
		copyObj.setCompanyId(company_id);
		copyObj.setBranchCode(branch_code);
		copyObj.setProductCode(product_code);
		copyObj.setIsoCode(iso_code);
		copyObj.setTnxTypeCode(tnx_type_code);
		copyObj.setRoleId1(role_id_1);
		copyObj.setRoleId2(role_id_2);
		copyObj.setWildCardInd(wild_card_ind);
		copyObj.setLmtAmt(lmt_amt);

		copyObj.setNew(false);
		copyObj.setNew(true);
		// The copy is left new with matrix_id 0. Saving it inserts a new row instead of updating
		// the source's row.
		copyObj.setMatrixId(0);
		return copyObj;
	}

}
