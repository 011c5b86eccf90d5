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
 * Persistent permission row with three columns: id, name and a byte array. Related
 * GtpRolePermission rows are loaded lazily and saved with it.
 */
public abstract class BaseGtpPermission extends BaseObject {
	/** The Peer class */
	private static final GtpPermissionPeer peer = new GtpPermissionPeer();

	private static List fieldNames = null;

	/**
	 * 
	 * 
	 * @return List */
	/* get the list of field names for this class */
	public static synchronized List getFieldNames() {
		// The list is built once and shared by all callers. It is unmodifiable, and its order
		// defines the positions used by getByPosition.
		if (fieldNames == null) {
			fieldNames = new ArrayList();
			fieldNames.add("PermissionId");
			fieldNames.add("PermissionName");
			fieldNames.add("Objectdata");
			fieldNames = Collections.unmodifiableList(fieldNames);
		}
		return fieldNames;
	}

	/** peer field */
	private int permission_id;

	/** peer field */
	private String permission_name;

	/** peer field */
	private byte[] objectdata;

	/**
	 * Collection to store aggregation of collGtpRolePermissions
	 */
	protected List collGtpRolePermissions;

	/** Criteria used for the last lookup of collGtpRolePermissions */
	private Criteria lastGtpRolePermissionsCriteria = null;

	/** Guards save(Connection) against re-entrant calls */
	private boolean alreadyInSave = false;

	/**
	 * Adds a GtpRolePermission to the related collection and links it to this
	 * permission.
	 */
	public void addGtpRolePermission(GtpRolePermission l)
			throws TorqueException {
		getGtpRolePermissions().add(l);
		// This only works when the object is a GtpPermissionImpl. The back-link is set after the
		// add, so the child is in the list even if setting the link throws.
		l.setGtpPermission((GtpPermissionImpl) this);
	}

	/**
	 * Make a copy of this object.
	 * 
	 * @see java.lang.Object#clone()
	 */
	public GtpPermissionImpl copy() throws TorqueException {
		return copyInto(new GtpPermissionImpl());
	}

	/**
	 * 
	 * 
	 * @param name
	 * @return Object */
	/* get the value of a field by it's name */
	public Object getByName(String name) {
		// Names are matched exactly and are case-sensitive. An unknown name returns null rather
		// than throwing.
		if (name.equals("PermissionId")) {
			return new Integer(getPermissionId());
		}
		if (name.equals("PermissionName")) {
			return getPermissionName();
		}
		if (name.equals("Objectdata")) {
			return getObjectdata();
		}
		return null;
	}

	/**
	 * 
	 * 
	 * @param name
	 * @return Object */
	/* get the value of a field by it's peer column name */
	public Object getByPeerName(String name) {
		if (name.equals(BaseGtpPermissionPeer.PERMISSION_ID)) {
			return new Integer(getPermissionId());
		}
		if (name.equals(BaseGtpPermissionPeer.PERMISSION_NAME)) {
			return getPermissionName();
		}
		if (name.equals(BaseGtpPermissionPeer.OBJECTDATA)) {
			return getObjectdata();
		}
		return null;
	}

	/**
	 * 
	 * 
	 * @param pos
	 * @return Object */
	/* get the value by a field's position in the field name list */
	public Object getByPosition(int pos) {
		// Positions follow getFieldNames: 0 is the id, 1 is the name and 2 is objectdata. Any
		// other position returns null.
		if (pos == 0) {
			return new Integer(getPermissionId());
		}
		if (pos == 1) {
			return getPermissionName();
		}
		if (pos == 2) {
			return getObjectdata();
		}
		return null;
	}

	/**
	 * 
	 * 
	 * @return List
	 * @throws TorqueException
	 */
	public List getGtpRolePermissions() throws TorqueException {
		if (collGtpRolePermissions == null) {
			// The 10 is only the initial capacity of an empty Criteria. Once the collection is
			// loaded, later calls return it without querying.
			collGtpRolePermissions = getGtpRolePermissions(new Criteria(10));
		}
		return collGtpRolePermissions;
	}

	/**
	 * If this collection has already been initialized, returns the collection.
	 * Otherwise returns the results of
	 * <code>getGtpRolePermissions(new Criteria(10), con)</code>
	 * 
	 * @param con
	 * @return a List
	 * @throws TorqueException
	 */
	public List getGtpRolePermissions(Connection con) throws TorqueException {
		if (collGtpRolePermissions == null) {
			collGtpRolePermissions = getGtpRolePermissions(new Criteria(10), con);
		}
		return collGtpRolePermissions;
	}

	/**
	 * If this collection has already been initialized with an identical
	 * criteria, it returns the collection. Otherwise if this GtpPermission has
	 * previously been saved, it will retrieve related GtpRolePermissions from
	 * storage. If this GtpPermission is new, it will return an empty collection
	 * or the current collection, the criteria is ignored on a new object.
	 * 
	 * @param criteria
	 * @return a List
	 * @throws TorqueException
	 */
	public List getGtpRolePermissions(Criteria criteria) throws TorqueException {

		if (collGtpRolePermissions == null) {
			// A new permission has no stored rows that refer to it, so an empty list is used and
			// no query runs.
			if (isNew()) {
				collGtpRolePermissions = new ArrayList();
			} else {
				criteria.add(BaseGtpRolePermissionPeer.PERMISSION_ID,
						getPermissionId());
				collGtpRolePermissions = BaseGtpRolePermissionPeer
						.doSelect(criteria);
			}
		} else {
			/*
			 * criteria has no effect for a new object
			 */
			if (!isNew()) {
				// the following code is to determine if a new query is
				// called for. If the criteria is the same as the last
				// one, just return the collection.
				criteria.add(BaseGtpRolePermissionPeer.PERMISSION_ID,
						getPermissionId());
				// PERMISSION_ID has just been added to the caller's criteria, so the comparison
				// with the last criteria includes the id. The collection is reloaded only when the
				// two differ.
				if (!lastGtpRolePermissionsCriteria.equals(criteria)) {
					collGtpRolePermissions = BaseGtpRolePermissionPeer
							.doSelect(criteria);
				}
			}
		}
		// This is remembered even for a new object, where the criteria was not used.
		lastGtpRolePermissionsCriteria = criteria;

		return collGtpRolePermissions;
	}

	/**
	 * If this collection has already been initialized with an identical
	 * criteria, it returns the collection. Otherwise if this GtpPermission has
	 * previously been saved, it will retrieve related GtpRolePermissions from
	 * storage. If this GtpPermission is new, it will return an empty collection
	 * or the current collection, the criteria is ignored on a new object.
	 * 
	 * @param criteria
	 * @return a List
	 * @throws TorqueException
	 */
	public List getGtpRolePermissions(Criteria criteria, Connection con)
			throws TorqueException {
		if (collGtpRolePermissions == null) {
			if (isNew()) {
				collGtpRolePermissions = new ArrayList();
			} else {
				criteria.add(BaseGtpRolePermissionPeer.PERMISSION_ID,
						getPermissionId());
				collGtpRolePermissions = BaseGtpRolePermissionPeer.doSelect(
						criteria, con);
			}
		} else {
			if (!isNew()) {
				// the following code is to determine if a new query is
				// called for. If the criteria is the same as the last
				// one, just return the collection.
				criteria.add(BaseGtpRolePermissionPeer.PERMISSION_ID,
						getPermissionId());
				if (!lastGtpRolePermissionsCriteria.equals(criteria)) {
					collGtpRolePermissions = BaseGtpRolePermissionPeer
							.doSelect(criteria, con);
				}
			}
		}
		lastGtpRolePermissionsCriteria = criteria;

		return collGtpRolePermissions;
	}

	/**
	 * Get the [objectdata] column value.
	 * 
	 * @return byte[]
	 */
	public byte[] getObjectdata() {
		return objectdata;
	}

	/**
	 * 
	 * 
	 * @return GtpPermissionPeer
	 */
	/* (non Javadoc)
	 * @see org.apache.torque.om.BaseObject#getPeer()
	 */
	public GtpPermissionPeer getPeer() {
		return peer;
	}

	/**
	 * Get the [permission_id] column value.
	 * 
	 * @return int
	 */
	public int getPermissionId() {
		return permission_id;
	}

	/**
	 * Get the [permission_name] column value.
	 * 
	 * @return String
	 */
	public String getPermissionName() {
		return permission_name;
	}

	/**
	 * 
	 * 
	 * @return ObjectKey
	 */
	/* (non Javadoc)
	 * @see org.apache.torque.om.BaseObject#getPrimaryKey()
	 */
	@Override
	public ObjectKey getPrimaryKey() {
		return SimpleKey.keyFor(permission_id);
	}

	/**
	 * Stores the object in the database. If the object is new, it inserts it;
	 * otherwise an update is performed.
	 * 
	 * @throws Exception
	 */
	public void save() throws Exception {
		// The database name comes from the map builder named in the Turbine configuration.
		save(BasePeer.getMapBuilder(
				Turbine.getConfiguration().getString("database.maps.builder"))
				.getDatabaseMap().getName());
	}

	/**
	 * Stores the object in the database. If the object is new, it inserts it;
	 * otherwise an update is performed.
	 * 
	 * @param con
	 * @throws TorqueException
	 */
	public void save(Connection con) throws TorqueException {

		// Child saves can lead back into this object. The flag makes such a nested call do nothing
		// instead of recursing.
		if (!alreadyInSave) {
			alreadyInSave = true;
			try {

			// If this object has been modified, then save it.
			if (this.isModified()) {
				if (this.isNew()) {
					BaseGtpPermissionPeer.doInsert((GtpPermissionImpl) this,
							con);
					this.setNew(false);
				} else {
					BaseGtpPermissionPeer.doUpdate((GtpPermissionImpl) this,
							con);
				}
			}

			// Children are saved after this row. Their ids were already synchronised, because
			// setPermissionId pushes each id to loaded children.
			if (collGtpRolePermissions != null) {
				for (int i = 0; i < collGtpRolePermissions.size(); i++) {
					((GtpRolePermission) collGtpRolePermissions.get(i))
							.save(con);
				}
			}

			} finally {
				alreadyInSave = false;
			}
		}
	}

	/**
	 * Saves the object in the database.
	 * 
	 * @param dbName
	 * @throws TorqueException
	 */
	public void save(String dbName) throws TorqueException {
		Connection con = null;
		try {
			// This object and all its loaded children are saved in one transaction. Only a
			// TorqueException triggers the rollback, and the connection is always closed.
			con = Transaction.begin(dbName);
			save(con);
			Transaction.commit(con);
		} catch (TorqueException e) {
			Transaction.safeRollback(con);
			throw e;
		} finally {
            Torque.closeConnection(con);
		} 
	}

	/**
	 * Set the value of [objectdata] column.
	 * 
	 * @param v
	 *            new value
	 */
	public void setObjectdata(byte[] v) {
		// Arrays are compared by reference here. A new array with the same bytes still marks the
		// object as modified, but changing the current array in place does not.
		if (!ObjectUtils.equals(this.objectdata, v)) {
			this.objectdata = v;
			setModified(true);
		}
	}

	/**
	 * Set the value of [permission_id] column.
	 * 
	 * @param v
	 *            new value
	 */
	public void setPermissionId(int v) {
		if (this.permission_id != v) {
			this.permission_id = v;
			setModified(true);
		}

		// The id is pushed to every loaded child even when it did not change, so the children
		// always carry this permission's id.
		if (collGtpRolePermissions != null) {
			for (int i = 0; i < collGtpRolePermissions.size(); i++) {
				((GtpRolePermission) collGtpRolePermissions.get(i))
						.setPermissionId(v);
			}
		}
	}

	/**
	 * Set the value of [permission_name] column.
	 * 
	 * @param v
	 *            new value
	 */
	public void setPermissionName(String v) {
		if (!ObjectUtils.equals(this.permission_name, v)) {
			this.permission_name = v;
			setModified(true);
		}
	}

	/**
	 * Set the PrimaryKey using ObjectKey.
	 * 
	 * @param key
	 *            ObjectKey
	 */
	public void setPrimaryKey(ObjectKey key) throws TorqueException {
		// Only a NumberKey is accepted. Any other ObjectKey type fails the cast.
		setPermissionId(((NumberKey) key).intValue());
	}

	/**
	 * Set the PrimaryKey using a String.
	 * 
	 * @param key
	 */
	public void setPrimaryKey(String key) throws TorqueException {
		// A key that is not a decimal int throws NumberFormatException.
		setPermissionId(Integer.parseInt(key));
	}

	/**
	 * Copies the contents of this object, including copies of its related
	 * GtpRolePermissions, into the passed-in GtpPermissionImpl object.
	 * 
	 * @param copyObj
	 *            the object to copy this object's values into.
	 * @throws TorqueException
	 */
	protected GtpPermissionImpl copyInto(GtpPermissionImpl copyObj)
			throws TorqueException {
		copyObj.setPermissionId(permission_id);
		copyObj.setPermissionName(permission_name);
		copyObj.setObjectdata(objectdata);

		// The copy is new, so its child list starts empty and saving it inserts a row.
		copyObj.setNew(true);

		List v = getGtpRolePermissions();
		for (int i = 0; i < v.size(); i++) {
			GtpRolePermission obj = (GtpRolePermission) v.get(i);
			copyObj.addGtpRolePermission(obj.copy());
		}
		// Because setPermissionId propagates the id, the copied children also get 0.
		copyObj.setPermissionId(0);
		return copyObj;
	}

	/**
	 * Initializes the collection of related GtpRolePermissions if not yet set.
	 */
	protected void initGtpRolePermissions() {
		// An existing list, loaded or not, is left untouched.
		if (collGtpRolePermissions == null) {
			collGtpRolePermissions = new ArrayList();
		}
	}

}
