package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Link between an entity and an account in GTP_ENTITY_ACCOUNT. Unlike the transaction classes, it
 * has no maker, checker or status fields.
 */
public class EntityAccount extends BulkObject {

    public IdField entity_id = new IdField();
    public IdField account_id = new IdField();
    public StringField nick_name = new StringField(35);
    public StringField reference = new StringField(64);

    /**
     * Constructor
     */
    public EntityAccount() {
        // Called after the field initializers have run, so all four fields exist.
        initAllFields();
    }

    /**
     * @return The Account id
     */
    public IdField getAccount_id() {
        return account_id;
    }

	public String getAuditType() {
		return "02";
	}

	/**
	 * Get the table name in the database
	 */
	public String getDatabaseTableName() {
		return "GTP_ENTITY_ACCOUNT";
	}

	/**
	 * @return The Entity id
	 */
	public IdField getEntity_id() {
		return entity_id;
	}

	/**
	 * Get key list
	 */
	public List getKeys() {
		// Both ids are needed to identify one row, and the names must match the fields above.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("entity_id");
		arrayOfKeys.add("account_id");
		return arrayOfKeys;
	}

	/**
	 * @return The entity account's Nick name
	 */
	public StringField getNick_Name() {
		return nick_name;
	}

	/**
	 * @return The cross reference Id
	 */
	public StringField getReference() {
		return reference;
	}

	public final void initialize(Map keys) throws GTPException {
		retrieveFromDB(getReferences(keys));
	}

	/* (no-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty() */
	public boolean isEmpty() {
		/* Two mandatory fields (account id, entity id) */
		if (account_id.isNull() || entity_id.isNull()) {
			// isValid uses the same two fields, so an empty record is never valid.
			return true;
		}
		return false;
	}

	/* 
	 * (no-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid() */
	public boolean isValid() {
		/* Two mandatory fields (account id, entity id) */
		if (account_id.isNull() || entity_id.isNull()) {
			/* If one of them is null record is not valid */
			return false;
		}
		return true;
	}

    /**
     * Set EntityAccount Correspondence's AccountId.
    */
    public void setAccount_id(IdField account_id) {
        // Must not be null while isEmpty or isValid may be called, since both call isNull on it.
        this.account_id = account_id;
    }

    /**
     * Set EntityAccount Correspondence's EntityId.
     */
    public void setEntity_id(IdField entity_id) {
        this.entity_id = entity_id;
    }

    /**
     * Set Entity's Nick name
     */
    public void setNick_Name(StringField nickName) {
        nick_name = nickName;
    }

    /**
     * Set crossreference Id.
     */
    public void setReference(StringField reference) {
        this.reference = reference;
    }

    public String toString() {

        // The null checks are needed because the setters accept null field objects.
        String sEntity = getEntity_id() != null ? getEntity_id().getStringValue()
                                            : "null";
        String sAccount = getAccount_id() != null ? getAccount_id()
                                                        .getStringValue()
                                                  : "null";

        // With entity 5 and account 12 this gives "[Entity: 5,Acct:12]".
        return new StringBuilder("[Entity: ").append(sEntity).append(",Acct:")
            .append(sAccount).append("]").toString();
    }
}
