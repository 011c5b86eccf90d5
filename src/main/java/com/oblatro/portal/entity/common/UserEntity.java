package com.oblatro.portal.entity.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * UserEntity class mapping GTP_USER_ENTITY.
 *
 */
public class UserEntity extends BulkObject
{
	/**
	 * Entity and user ids together form the key returned by getKeys; isEmpty and isValid look only
	 * at entity_id.
	 */
	public IdField entity_id = new IdField();
	public IdField user_id = new IdField();
	public StringField user_abbv_name = new StringField();
	public StringField abbv_name = new StringField();
	public CurrencyField limit_cur_code = new CurrencyField();
	public StringField default_entity = new StringField();

	/**
	 * This string matches the field name limit_cur_code; if that field is renamed, change the
	 * string too.
	 */
	public AmountField limit_amt = new AmountField("limit_cur_code");

	public static final String ABBV_NAME_FIELD = "ABBV_NAME";

	/**
	 * Plain Java fields, not bulk field types; exist starts false and changes only through
	 * setExist.
	 */
	private String entity_name = null;
	private boolean exist = false;

	/**
	 * Constructor
	 */
	public UserEntity()
	{
		// Set up the set of all fields for this table
		initAllFields();
	}

	/**
	 *
	 * @return boolean
	 * @throws GTPException
	 */
	public boolean exist() throws GTPException
	{
		// Returns the same value as isExist.
		return exist;
	}

	/**
	 * Getter method to get abbv_name
	 *
	 *
	 * @return
	 */
	public StringField getAbbv_name()
	{
		return abbv_name;
	}

	@Override
	public String getAuditItem_Id1() {
		return String.valueOf(getEntity_id().getValue());
	}

	@Override
	public String getAuditType() {
		// Same audit type code as UserEntityTnx.
		return "02";
	}

	@Override
	public String getDatabaseTableName()
	{
		return "GTP_USER_ENTITY";
	}

	/**
	 * Getter method to get default_entity
	 *
	 *
	 * @return
	 */
	public StringField getDefault_entity()
	{
		return default_entity;
	}

	/**
	 * Getter method to get entity_id
	 *
	 *
	 * @return
	 */
	public IdField getEntity_id()
	{
		return entity_id;
	}

	/**
	 * Getter method to get entity_name
	 *
	 *
	 * @return
	 */
	public String getEntity_name()
	{
		return entity_name;
	}

	/**
	 *
	 * @return List
	 */
	public List getKeys()
	{
		// Key order is user_id then entity_id; UserEntityTnx lists entity_id first and adds
		// tnx_id.
		final List arrayOfKeys = new ArrayList();

		arrayOfKeys.add(0, "user_id");
		arrayOfKeys.add(1, "entity_id");

		return arrayOfKeys;
	}

	/**
	 * Getter method to get limit_amt
	 *
	 *
	 * @return
	 */
	public AmountField getLimit_amt()
	{
		return limit_amt;
	}

	/**
	 * Getter method to get limit_cur_code
	 *
	 *
	 * @return
	 */
	public CurrencyField getLimit_cur_code()
	{
		return limit_cur_code;
	}

	/**
	 * Getter method to get user_abbv_name
	 *
	 *
	 * @return
	 */
	public StringField getUser_abbv_name()
	{
		return user_abbv_name;
	}

	/**
	 * Getter method to get user_id
	 *
	 *
	 * @return
	 */
	public IdField getUser_id()
	{
		return user_id;
	}

	@Override
	public final void initialize(Map keys) throws GTPException
	{
		// Resolves the key map through getReferences and loads the matching row from
		// GTP_USER_ENTITY.
		retrieveFromDB(getReferences(keys));
	}

	/**
	 *
	 * @return boolean
	 */
	@Override
	public boolean isEmpty()
	{
		// Exact negation of isValid: an entity with no entity_id is both empty and invalid.
		return entity_id.isNull();
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isExist()
	{
		return exist;
	}

	/**
	 *
	 * @return boolean
	 */
	@Override
	public boolean isValid()
	{
		return !entity_id.isNull();
	}

	/**
	 * Setter method to set abbv_name.
	 *
	 * @param abbv_name
	 *            abbv_nameto set
	 */
	public void setAbbv_name(StringField abbv_name)
	{
		this.abbv_name = abbv_name;
	}

	/**
	 * Setter method to set default_entity.
	 *
	 * @param default_entity
	 *            default_entityto set
	 */
	public void setDefault_entity(StringField default_entity)
	{
		this.default_entity = default_entity;
	}

	/**
	 * Setter method to set entity_id.
	 *
	 * @param entity_id
	 *            entity_idto set
	 */
	public void setEntity_id(IdField entity_id)
	{
		this.entity_id = entity_id;
	}

	/**
	 * Setter method to set entity_name.
	 *
	 * @param entity_name
	 *            entity_nameto set
	 */
	public void setEntity_name(String entity_name)
	{
		this.entity_name = entity_name;
	}

	/**
	 * Setter method to set exist.
	 *
	 * @param exist
	 *            existto set
	 */
	public void setExist(boolean exist)
	{
		this.exist = exist;
	}

	/**
	 * Setter method to set limit_amt.
	 *
	 * @param limit_amt
	 *            limit_amtto set
	 */
	public void setLimit_amt(AmountField limit_amt)
	{
		this.limit_amt = limit_amt;
	}

	/**
	 * Setter method to set limit_cur_code.
	 *
	 * @param limit_cur_code
	 *            limit_cur_codeto set
	 */
	public void setLimit_cur_code(CurrencyField limit_cur_code)
	{
		this.limit_cur_code = limit_cur_code;
	}

	/**
	 * Setter method to set user_abbv_name.
	 *
	 * @param user_abbv_name
	 *            user_abbv_nameto set
	 */
	public void setUser_abbv_name(StringField user_abbv_name)
	{
		this.user_abbv_name = user_abbv_name;
	}

	/**
	 * Setter method to set user_id.
	 *
	 * @param user_id
	 *            user_idto set
	 */
	public void setUser_id(IdField user_id)
	{
		this.user_id = user_id;
	}

	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<entity>");
		// Only the abbreviated name is exported, as the string form of the field, inside a single
		// entity element.
		xmlString.append(getAbbv_name());
		xmlString.append("</entity>");
		return xmlString.toString();
	}
	
}
