/*
 * Maps one row of table GTP_USER_DASHBOARD, linking user_id to dashboard_id with per-user name,
 * visibility, default and category values. saveIntoDB fills user_dashboard_id from sequence
 * GTP_USER_DASHBOARD_SEQ when it is unset, then calls the inherited save. Accessors return and
 * replace the field objects themselves.
 */
package com.peltedex.portal.dashboard;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GTPUserDashboard extends BulkObject {
	public IdField user_dashboard_id = new IdField();
	public IdField company_id = new IdField();
	public IdField user_id = new IdField();
	public IdField dashboard_id = new IdField();
	public StringField dashboard_name = new StringField(30);
	public StringField dashboard_visibility = new StringField(10);
	public StringField default_dashboard = new StringField(10);
	public StringField dashboard_category = new StringField(10);

	@SuppressWarnings("unused")
	public static Integer generateId() throws GTPException {

		try {
			return Utils.getNextId("GTP_USER_DASHBOARD_SEQ");
		} catch (Exception e) {
			throw new GTPException("Error while generating user dashboard id", e);
		}

	}

	public IdField getUser_dashboard_id() {
		return user_dashboard_id;
	}

	/**
	 * Must not be null, since isEmpty, isValid and saveIntoDB call isNull on this field.
	 */
	public void setUser_dashboard_id(IdField user_dashboard_id) {
		this.user_dashboard_id = user_dashboard_id;
	}

	public IdField getCompany_id() {
		return company_id;
	}

	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	public IdField getUser_id() {
		return user_id;
	}

	public void setUser_id(IdField user_id) {
		this.user_id = user_id;
	}

	public IdField getDashboard_id() {
		return dashboard_id;
	}

	public void setDashboard_id(IdField dashboard_id) {
		this.dashboard_id = dashboard_id;
	}

	public StringField getDashboard_name() {
		return dashboard_name;
	}

	public void setDashboard_name(StringField dashboard_name) {
		this.dashboard_name = dashboard_name;
	}

	public StringField getDashboard_visibility() {
		return dashboard_visibility;
	}

	public void setDashboard_visibility(StringField dashboard_visibility) {
		this.dashboard_visibility = dashboard_visibility;
	}

	public StringField getDefault_dashboard() {
		return default_dashboard;
	}

	public void setDefault_dashboard(StringField default_dashboard) {
		this.default_dashboard = default_dashboard;
	}

	public StringField getDashboard_category() {
		return dashboard_category;
	}

	public void setDashboard_category(StringField dashboard_category) {
		this.dashboard_category = dashboard_category;
	}

	@Override
	public String getAuditType() {
		return null;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_USER_DASHBOARD";
	}

	@Override
	public List<String> getKeys() {
		// A new list on each call, in the order dashboard_name, user_dashboard_id, matching the
		// field names.
		List<String> arrayOfKeys = new ArrayList<>();
		arrayOfKeys.add("dashboard_name");
		arrayOfKeys.add("user_dashboard_id");
		return arrayOfKeys;
	}

	@Override
	public boolean isEmpty() {
		return user_dashboard_id.isNull();
	}

	@Override
	public boolean isValid() {
		// Returns false only when both are null: a null id with name "Sales" is valid, which lets
		// a record pass before saveIntoDB has assigned its id.
		return (user_dashboard_id.isNull() && dashboard_name.isNull()) ? false : true;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void initialize(Map keys) throws GTPException {

	}

	@Override
	public void saveIntoDB() throws GTPException {

		// The id is generated only when missing and before the inherited save, so a caller-set id
		// is kept and the write carries a value.
		if (getUser_dashboard_id().isNull()) {
			getUser_dashboard_id().setValue(generateId());
		}

		super.saveIntoDB();
	}

}
