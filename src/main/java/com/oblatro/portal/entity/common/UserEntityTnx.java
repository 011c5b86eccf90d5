package com.oblatro.portal.entity.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * UserEntityTnx class mapping GTP_USER_ENTITY_TNX.
 *
 */
public class UserEntityTnx extends BulkObject
{

	/**
	 * Fields up to return_comments exist only in this class; the rest repeat the columns of
	 * UserEntity.
	 */
	public IntegerField maker_id = new IntegerField();
	public IntegerField checker_id = new IntegerField();
	public StringField tnx_id = new StringField();
	public DateField maker_dttm = new DateField();
	public DateField checker_dttm = new DateField();
	public StringField tnx_type_code = new StringField();
	public StringField tnx_stat_code = new StringField();
	public StringField return_comments = new StringField();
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
	/**
	 * Final and always false; there is no setter, and isExist returns a literal false without
	 * reading it.
	 */
	private final boolean exist = false;

	/**
	 * Constructor
	 */
	public UserEntityTnx()
	{
		// Set up the set of all fields for this table
		initAllFields();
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
		// Same audit type code as UserEntity.
		return "02";
	}

	/**
	 * Getter method to get checker_dttm
	 *
	 *
	 * @return
	 */
	public DateField getChecker_dttm()
	{
		return checker_dttm;
	}

	/**
	 * Getter method to get checker_id
	 *
	 *
	 * @return
	 */
	public IntegerField getChecker_id()
	{
		return checker_id;
	}

	@Override
	public String getDatabaseTableName()
	{
		return "GTP_USER_ENTITY_TNX";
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
	 *
	 * @return List
	 */
	public List getKeys()
	{
		// Key order is entity_id, user_id, tnx_id, which differs from the user_id, entity_id order
		// in UserEntity.
		final List arrayOfKeys = new ArrayList();

		arrayOfKeys.add(0, "entity_id");
		arrayOfKeys.add(1, "user_id");
		arrayOfKeys.add(2, "tnx_id");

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
	 * Getter method to get maker_dttm
	 *
	 *
	 * @return
	 */
	public DateField getMaker_dttm()
	{
		return maker_dttm;
	}

	/**
	 * Getter method to get maker_id
	 *
	 *
	 * @return
	 */
	public IntegerField getMaker_id()
	{
		return maker_id;
	}

	/**
	 * Getter method to get return_comments
	 *
	 *
	 * @return
	 */
	public StringField getReturn_comments()
	{
		return return_comments;
	}

	/**
	 * Getter method to get tnx_id
	 *
	 *
	 * @return
	 */
	public StringField getTnx_id()
	{
		return tnx_id;
	}

	/**
	 * Getter method to get tnx_stat_code
	 *
	 *
	 * @return
	 */
	public StringField getTnx_stat_code()
	{
		return tnx_stat_code;
	}

	/**
	 * Getter method to get tnx_type_code
	 *
	 *
	 * @return
	 */
	public StringField getTnx_type_code()
	{
		return tnx_type_code;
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
	protected void initialize(Map keys) throws GTPException
	{
		// Resolves the key map through getReferences and loads the matching row from
		// GTP_USER_ENTITY_TNX.
		retrieveFromDB(getReferences(keys));
	}

	/**
	 *
	 * @return boolean
	 */
	@Override
	public boolean isEmpty()
	{
		// Checks entity_id only, while isValid also accepts tnx_id, so an object with only tnx_id
		// set is both empty and valid.
		return entity_id.isNull();
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isExist()
	{
		return false;
	}

	/**
	 *
	 * @return boolean
	 */
	@Override
	public boolean isValid()
	{
		// Valid when either entity_id or tnx_id is set; both null is the only invalid case.
		return !entity_id.isNull() || !tnx_id.isNull();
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
	 * Setter method to set checker_dttm.
	 *
	 * @param checker_dttm
	 *            checker_dttmto set
	 */
	public void setChecker_dttm(DateField checker_dttm)
	{
		this.checker_dttm = checker_dttm;
	}

	/**
	 * Setter method to set checker_id.
	 *
	 * @param checker_id
	 *            checker_idto set
	 */
	public void setChecker_id(IntegerField checker_id)
	{
		this.checker_id = checker_id;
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
	 * Setter method to set maker_dttm.
	 *
	 * @param maker_dttm
	 *            maker_dttmto set
	 */
	public void setMaker_dttm(DateField maker_dttm)
	{
		this.maker_dttm = maker_dttm;
	}

	/**
	 * Setter method to set maker_id.
	 *
	 * @param maker_id
	 *            maker_idto set
	 */
	public void setMaker_id(IntegerField maker_id)
	{
		this.maker_id = maker_id;
	}

	/**
	 * Setter method to set return_comments.
	 *
	 * @param return_comments
	 *            return_commentsto set
	 */
	public void setReturn_comments(StringField return_comments)
	{
		this.return_comments = return_comments;
	}

	/**
	 * Setter method to set tnx_id.
	 *
	 * @param tnx_id
	 *            tnx_idto set
	 */
	public void setTnx_id(StringField tnx_id)
	{
		this.tnx_id = tnx_id;
	}

	/**
	 * Setter method to set tnx_stat_code.
	 *
	 * @param tnx_stat_code
	 *            tnx_stat_codeto set
	 */
	public void setTnx_stat_code(StringField tnx_stat_code)
	{
		this.tnx_stat_code = tnx_stat_code;
	}

	/**
	 * Setter method to set tnx_type_code.
	 *
	 * @param tnx_type_code
	 *            tnx_type_codeto set
	 */
	public void setTnx_type_code(StringField tnx_type_code)
	{
		this.tnx_type_code = tnx_type_code;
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
		// Wraps the superclass export of all fields in one entity element, unlike UserEntity,
		// which exports only abbv_name.
		xmlString.append(super.toExportedXML());
		xmlString.append("</entity>");
		return xmlString.toString();
	}

}
