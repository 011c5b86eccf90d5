package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Transaction counterpart of EntityAccount, stored in GTP_ENTITY_ACCOUNT_TNX. Unlike
 * CustomerAccountTnx, it keeps return comments.
 */
public class EntityAccountTnx extends BulkObject implements Transaction {

    public IdField entity_id = new IdField();
    public IdField account_id = new IdField();
    public IntegerField maker_id = new IntegerField();
    public IntegerField checker_id = new IntegerField();
    public StringField tnx_id = new StringField(20);
    public DateField maker_dttm = new DateField();
    public DateField checker_dttm = new DateField();
    public StringField tnx_type_code = new StringField(2);
    public StringField tnx_stat_code = new StringField(2);
    /**
     * Read and written through getReturn_comments and setReturn_comments, which are real accessors
     * here.
     */
    public StringField return_comments = new StringField(250);
    public StringField reference = new StringField(64);

    /**
     * Constructor
     */
    public EntityAccountTnx() {
        // Runs after every field initializer, so all eleven fields exist.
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
	 * @return Returns the Checker's date and time.
	 */
	public DateField getChecker_dttm() {
		return checker_dttm;
	}

	/**
	 * @return Returns the Checker's Id.
	 */
	public IntegerField getChecker_id() {
		return checker_id;
	}

	/**
	 * Get the table name in the database
	 */
	public String getDatabaseTableName() {
		return "GTP_ENTITY_ACCOUNT_TNX";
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
		// These are the two EntityAccount keys plus tnx_id, so one entity-account link can have
		// several transactions.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("entity_id");
		arrayOfKeys.add("account_id");
		arrayOfKeys.add("tnx_id");
		return arrayOfKeys;
	}

	/**
	 * @return Returns the Maker's date and time.
	 */
	public DateField getMaker_dttm() {
		return maker_dttm;
	}

	/**
	 * @return Returns the Maker's Id.
	 */
	public IntegerField getMaker_id() {
		return maker_id;
	}

	/**
	 * @return Returns the Maker's User Name.
	 */
	public String getMakerUserName() {
		// No maker user name is held by this class; callers must accept null.
		return null;
	}

	/**
	 * @return The cross reference Id
	 */
	public StringField getReference() {
		return reference;
	}

	/**
	 * @return Returns the return comments.
	 */
	public StringField getReturn_comments() {
		return return_comments;
	}

	/**
	 * @return Returns the EntityAccountTnx's tnxId.
	 */
	public StringField getTnx_id() {
		return tnx_id;
	}

	/**
	 * @return Returns the EntityAccountTnx's tnxStatCode.
	 */
	public StringField getTnx_stat_code() {
		return tnx_stat_code;
	}

	/**
	 * @return Returns the EntityAccountTnx's tnxTypeCode.
	 */
	public StringField getTnx_type_code() {
		return tnx_type_code;
	}

	/**
	 * Initialize the EntityAccount transaction
	 * 
	 * @param keys
	 *            : list of key parameters
	 * @throws GTPException
	 */
	public final void initialize(Map keys) throws GTPException {
		// Fills this object from the database using references built from the key map.
		retrieveFromDB(getReferences(keys));
	}

	/* (no-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty() */
	public boolean isEmpty() {
		/* Mandatory fields (account id, entity id, transaction id) */
		if (account_id.isNull() || entity_id.isNull() || tnx_id.isNull()) {
			// One missing key field is enough. isValid uses the same three fields, so an empty
			// record is never valid.
			return true;
		}
		return false;
	}

	/* 
	 * (no-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid() */
	public boolean isValid() {
		/* Mandatory fields (account id, entity id, transaction id) */
		if (account_id.isNull() || entity_id.isNull() || tnx_id.isNull()) {
			/* If one of them is null record is not valid */
			return false;
		}
		return true;
	}

    /**
     * Set the Account Id.
    */
    public void setAccount_id(IdField account_id) {
        // Must not be null, because isEmpty and isValid call isNull on this field.
        this.account_id = account_id;
    }

    public void setChecker_dttm(DateField checker_dttm) {
        this.checker_dttm = checker_dttm;
    }

    public void setChecker_id(IntegerField checker_id) {
        this.checker_id = checker_id;
    }

    /**
     * Set EntityAccount Correspondence's EntityId.
     */
    public void setEntity_id(IdField entity_id) {
        this.entity_id = entity_id;
    }

    public void setMaker_dttm(DateField maker_dttm) {
        this.maker_dttm = maker_dttm;
    }

    public void setMaker_id(IntegerField maker_id) {
        this.maker_id = maker_id;
    }

    /**
     * Set crossreference Id.
     */
    public void setReference(StringField reference) {
        this.reference = reference;
    }

    /**
     * Set return comments
     */
    public void setReturn_comments(StringField returnComments) {
        // Stores the given field object itself, not a copy of its value.
        return_comments = returnComments;
    }

    public void setTnx_id(StringField tnxId) {
        tnx_id = tnxId;
    }

    public void setTnx_stat_code(StringField tnxStatCode) {
        tnx_stat_code = tnxStatCode;
    }

    public void setTnx_type_code(StringField tnxTypeCode) {
        tnx_type_code = tnxTypeCode;
    }
}
