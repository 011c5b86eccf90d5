package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps a user to an account, with an optional entity, in GTP_USER_ACCOUNT. Rows are identified by
 * a generated user_account_id only.
 */
public class UserAccount extends BulkObject {

	private static final Logger LOG = LoggerFactory.getLogger(UserAccount.class);

	/**
	 * Only saveIntoDB calls this, to fill an unset user_account_id.
	 */
	private static Integer generateId() throws GTPException {
		try {
			return new Integer(Utils.getNextId("GTP_USER_ACCOUNT_SEQ"));
		} catch (Exception e) {
			throw new GTPException(null, "Cross reference Id Generator", e);
		}
	}

	public IdField user_id = new IdField();

	public IdField account_id = new IdField();

	public IdField entity_id = new IdField();

	public StringField context_key = new StringField(20);

	public StringField context_value = new StringField(20);

	/**
	 * User account Id
	 */
	public IdField user_account_id = new IdField();

	/**
	 * Constructor
	 */
	public UserAccount() {
		initAllFields();
	}

	/**
	 * @return Returns the Account Id.
	 */
	public IdField getAccount_id() {
		return account_id;
	}

	public String getAuditType() {
		return "02";
	}

	/**
	 * @return The Context Key.
	 */
	public StringField getContext_key() {
		return context_key;
	}

	/**
	 * @return The Context Value.
	 */
	public StringField getContext_value() {
		return context_value;
	}

	public String getDatabaseTableName() {
		return "GTP_USER_ACCOUNT";
	}

	/**
	 * @return Returns the Entity Id.
	 */
	public IdField getEntity_id() {
		return entity_id;
	}

	/**
	 * @return Returns the key list.
	 */
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		// The mandatory fields checked by isValid are not part of the key; only the generated id
		// is.
		arrayOfKeys.add("user_account_id");
		return arrayOfKeys;
	}

	/**
	 * @return Returns the user account id.
	 */
	public IdField getUser_account_id() {
		return user_account_id;
	}

	/**
	 * @return Returns the User Id.
	 */
	public IdField getUser_id() {
		return user_id;
	}

	/**
	 * Initialize the user account from the database
	 * @param keys
	 * @throws GTPException
	 */
	public final void initialize(Map keys) throws GTPException {
	    retrieveFromDB(getReferences(keys));
	}

	/* (no-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty() */
	public boolean isEmpty() {
		/* Mandatory fields (account id, user id, context key, context value) */
		if (account_id.isNull() || user_id.isNull() || context_key.isNull() || context_value.isNull()) {
			// user_account_id is not checked, so a new record without an id is not considered
			// empty.
			return true;
		}
		return false;
	}

	/* 
	 * (no-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid() */
	public boolean isValid() {
		/* Mandatory fields (account id, user id, context key, context value) */
		if (account_id.isNull() || user_id.isNull() || context_key.isNull() || context_value.isNull()) {
			/* If one of them is null record is not valid */
			return false;
		}
		return true;
	}

	/* (no-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#saveIntoDB() */
	public void saveIntoDB() throws GTPException {
		/**
		 * Generate the user account id if not set
		 */
		if (getUser_account_id().isNull()) {
			// An id that is already set is kept, so saving an existing record does not renumber
			// it.
			getUser_account_id().setValue(generateId());
		}
		// An entity id of 0 means no entity
		if (!getEntity_id().isNull() && getEntity_id().getValue().intValue() == 0) {
			// This clears the value of the field, which stays in place for the base save and
			// for another save.
			getEntity_id().setValue((Integer) null);
		}
		// Both adjustments must happen before the base save so that the stored row includes them.
		super.saveIntoDB();
	}

	/**
	 * @param accountId
	 *            The Account Id.
	 */
	public void setAccount_id(IdField accountId) {
		account_id = accountId;
	}

	/**
	 * @param key
	 *            The Context Key.
	 */
	public void setContext_key(StringField key) {
		context_key = key;
	}

	/**
	 * @param value
	 *            The Context Value.
	 */
	public void setContext_value(StringField value) {
		context_value = value;
	}

	/**
	 * @param entityId
	 *            The Entity Id to set.
	 */
	public void setEntity_id(IdField entityId) {
		entity_id = entityId;
	}

	/**
	 * @param userContractAccountId
	 *            The user account id.
	 */
	public void setUser_account_id(IdField userContractAccountId) {
		user_account_id = userContractAccountId;
	}

	/**
	 * @param userId
	 *            The User Id.
	 */
	public void setUser_id(IdField userId) {
		user_id = userId;
	}

	/**
	 * Tells whether a link between a user and an account exists (GTP_USER_ACCOUNT), for the
	 * references given (their names are fields of this class), and, when asked, whether the link
	 * marks the account as a favourite of the user (FAVOURITE = 'Y').
	 * 
	 * @param references the references of the link, for example account_id and user_id
	 * @param favouritesOnly true to count only the favourite links
	 * @return true when such a link exists; false otherwise or when it cannot be read (the failure
	 *         is logged)
	 */
	public boolean retrieveFavouriteDetailsFromDB(BulkReferencesSet references, boolean favouritesOnly) {
		final StringBuilder query = new StringBuilder("SELECT 'true' FROM ").append(getDatabaseTableName())
				.append(" WHERE ");
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			query.append(buildWhereClauseForPreparedStatement(references));
			if (favouritesOnly) {
				query.append(" AND ").append(getDatabaseTableName()).append(".favourite = 'Y'");
			}
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			setWhereClauseValuesForPreparedStemnent(references, stmt);
			rset = stmt.executeQuery();
			return rset.next();
		} catch (Exception e) {
			LOG.error("Unable to read the user account links, query: " + query, e);
			return false;
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
	}

	public String toString() {
		// Context key "lang" with value "en" gives "lang=en". A null value on either side prints
		// as "null".
		return new StringBuilder(String.valueOf(getContext_key().getValue()))
					.append("=").append(getContext_value().getValue())
					.toString();
	}
}
