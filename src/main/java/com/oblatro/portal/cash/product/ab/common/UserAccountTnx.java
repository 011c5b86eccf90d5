/*
 * Represents one row of the GTP_USER_ACCOUNT_TNX table as a bulk object: a pending change that
 * ties a user to an account, optionally within an entity, with a context key and value and
 * maker/checker audit data. Each column is a public field object reached through getters and
 * setters, and the base class loads and saves those fields against the table. Saving first fills a
 * missing user_account_id from the GTP_USER_ACCOUNT_SEQ sequence, so the key is set before the
 * base save runs.
 */
package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserAccountTnx extends BulkObject implements Transaction
{
	/**
	 * Draws the next value of GTP_USER_ACCOUNT_SEQ; any failure, checked or unchecked, is rethrown
	 * as a GTPException so saveIntoDB reports a single exception type.
	 */
	private static Integer generateId()
			throws GTPException
	{
		try
		{
			return new Integer(Utils.getNextId("GTP_USER_ACCOUNT_SEQ"));
		}
		catch (Exception e)
		{
			throw new GTPException(null, "Cross reference Id Generator", e);
		}
	}	
	
	public IdField user_id = new IdField();

	public IdField account_id = new IdField();

	public IdField entity_id = new IdField();

	/**
	 * Paired with tnx_id to form the key named by getKeys; it stays null on new rows until
	 * saveIntoDB fills it from the sequence.
	 */
	public IdField user_account_id = new IdField();

	public StringField context_key = new StringField(20);

	public StringField context_value = new StringField(20);

	public IntegerField maker_id = new IntegerField();

	public IntegerField checker_id = new IntegerField();

	public StringField tnx_id = new StringField(20);

	public DateField maker_dttm = new DateField();

	public DateField checker_dttm = new DateField();

	public StringField tnx_type_code = new StringField(2);

	public StringField tnx_stat_code = new StringField(2);

	public StringField return_comments = new StringField(250);

	/**
	 * Runs initAllFields once when the object is built, before any caller reaches its fields.
	 */
	public UserAccountTnx()
	{
		initAllFields();
	}

	public IdField getAccount_id()
	{
		return this.account_id;
	}

	public String getAuditType()
	{
		return "02";
	}

	public DateField getChecker_dttm()
	{
		return this.checker_dttm;
	}

	public IntegerField getChecker_id()
	{
		return this.checker_id;
	}

	public StringField getContext_key()
	{
		return this.context_key;
	}

	public StringField getContext_value()
	{
		return this.context_value;
	}

	public String getDatabaseTableName()
	{
		return "GTP_USER_ACCOUNT_TNX";
	}

	public IdField getEntity_id()
	{
		return this.entity_id;
	}

	/**
	 * Names the two fields that identify a row, user_account_id then tnx_id; a fresh list is built
	 * on each call, so a caller that changes it affects no other caller.
	 */
	public List getKeys()
	{
		List arrayOfKeys = new ArrayList();

		arrayOfKeys.add("user_account_id");
		arrayOfKeys.add("tnx_id");

		return arrayOfKeys;
	}

	public DateField getMaker_dttm()
	{
		return this.maker_dttm;
	}

	public IntegerField getMaker_id()
	{
		return this.maker_id;
	}

	/**
	 * Always returns null, as this object carries no maker login name.
	 */
	public String getMakerUserName()
	{
		return null;
	}

	public StringField getReturn_comments()
	{
		return this.return_comments;
	}

	public StringField getTnx_id()
	{
		return this.tnx_id;
	}

	public StringField getTnx_stat_code()
	{
		return this.tnx_stat_code;
	}

	public StringField getTnx_type_code()
	{
		return this.tnx_type_code;
	}

	public IdField getUser_account_id()
	{
		return this.user_account_id;
	}

	public IdField getUser_id()
	{
		return this.user_id;
	}

	/**
	 * Turns the key map into references with getReferences and loads the matching row through
	 * retrieveFromDB, both inherited; being final, subclasses cannot change this load path.
	 */
	public final void initialize(Map keys)
			throws GTPException
	{
		retrieveFromDB(getReferences(keys));
	}

	/**
	 * Returns false only when all five of account_id, user_id, context_key, context_value and
	 * tnx_id hold values, so it is always the negation of isValid; user_account_id and entity_id
	 * play no part.
	 */
	public boolean isEmpty()
	{
		if ((!this.account_id.isNull()) && (!this.user_id.isNull()) && (!this.context_key.isNull()) && (!this.context_value.isNull()) && (!this.tnx_id.isNull()))
		{
			return false;
		}

		return true;
	}

	public boolean isValid()
	{
		return (!this.account_id.isNull()) && (!this.user_id.isNull()) && (!this.context_key.isNull()) && (!this.context_value.isNull()) && (!this.tnx_id.isNull());
	}

	public void saveIntoDB()
			throws GTPException
	{
		// A row built from XML or from the database may lack its own id; it gets one here so the
		// key is complete before the base save.
		if (getUser_account_id().isNull())
		{
			getUser_account_id().setValue(generateId());
		}
		
		// An entity id of 0 means no entity, so the field's value is cleared before the base
		// save. An entity id that holds no value is left as it is.
		if(!getEntity_id().isNull() && getEntity_id().getValue().intValue() == 0){
			getEntity_id().setValue((Integer) null);
		}
		
		super.saveIntoDB();
	}

	/**
	 * Each setter swaps in a new field object instead of setting a value, so a reference taken
	 * earlier from the matching getter no longer reflects this object.
	 */
	public void setAccount_id(IdField account_id)
	{
		this.account_id = account_id;
	}

	public void setChecker_dttm(DateField checker_dttm)
	{
		this.checker_dttm = checker_dttm;
	}

	public void setChecker_id(IntegerField checker_id)
	{
		this.checker_id = checker_id;
	}

	public void setContext_key(StringField context_key)
	{
		this.context_key = context_key;
	}

	public void setContext_value(StringField context_value)
	{
		this.context_value = context_value;
	}

	public void setEntity_id(IdField entity_id)
	{
		this.entity_id = entity_id;
	}

	public void setMaker_dttm(DateField maker_dttm)
	{
		this.maker_dttm = maker_dttm;
	}

	public void setMaker_id(IntegerField maker_id)
	{
		this.maker_id = maker_id;
	}

	public void setReturn_comments(StringField return_comments)
	{
		this.return_comments = return_comments;
	}

	public void setTnx_id(StringField tnx_id)
	{
		this.tnx_id = tnx_id;
	}

	public void setTnx_stat_code(StringField tnx_stat_code)
	{
		this.tnx_stat_code = tnx_stat_code;
	}

	public void setTnx_type_code(StringField tnx_type_code)
	{
		this.tnx_type_code = tnx_type_code;
	}

	public void setUser_account_id(IdField user_account_id)
	{
		this.user_account_id = user_account_id;
	}

	public void setUser_id(IdField user_id)
	{
		this.user_id = user_id;
	}
}
