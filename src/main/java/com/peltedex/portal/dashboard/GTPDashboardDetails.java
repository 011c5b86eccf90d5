/*
 * Maps one row of table GTP_DASHBOARD_DETAILS onto a BulkObject, holding each column in a typed
 * field object. Accessors hand out and replace those field objects themselves, so changing a
 * getter's result changes this record. saveIntoDB first gives dashboard_id a value from sequence
 * GTP_DASHBOARD_DETAILS_SEQ if it has none, then calls the inherited save. getKeys, isEmpty and
 * isValid all read dashboard_id and dashboard_name.
 */
package com.peltedex.portal.dashboard;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BinaryFieldExtended;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GTPDashboardDetails extends BulkObject {

	public IdField dashboard_id = new IdField();
	public IdField dashboard_template_id = new IdField();
	public IdField company_id = new IdField();
	public StringField dashboard_type = new StringField(30);
	public IdField created_user_id = new IdField();
	public StringField dashboard_name = new StringField(30);
	public StringField layout_name = new StringField(30);
	public IdField layout_id = new IdField();
	public IdField parent_dashboard_id = new IdField();
	public StringField dashboard_category = new StringField(30);
	public StringField dashboard_visibility = new StringField(10);
	public BinaryFieldExtended dashboard_data = new BinaryFieldExtended();

	@SuppressWarnings("unused")
	public static Integer generateId() throws GTPException {

		try {
			return Utils.getNextId("GTP_DASHBOARD_DETAILS_SEQ");
		} catch (Exception e) {
			throw new GTPException("Error while generating Id", e);
		}
	}

	@Override
	public String getAuditType() {
		return null;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_DASHBOARD_DETAILS";
	}

	@Override
	public List<String> getKeys() {
		// Builds a new list on each call in the order dashboard_name, dashboard_id; the strings
		// match this class's field names.
		List<String> arrayOfKeys = new ArrayList<String>();
		arrayOfKeys.add("dashboard_name");
		arrayOfKeys.add("dashboard_id");
		return arrayOfKeys;
	}

	@Override
	public boolean isEmpty() {
		// Only the id is checked, so a record with a name but no id counts as empty, as it does
		// before saveIntoDB assigns an id.
		return dashboard_id.isNull();
	}

	@Override
	public boolean isValid() {
		// Both values are needed: an id of 5 with a null name gives false, and the same id with a
		// name gives true.
		return (dashboard_id.isNull() || dashboard_name.isNull()) ? false : true;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void initialize(Map keys) throws GTPException {

	}

	@Override
	public void saveIntoDB() throws GTPException {

		// An id is generated only when none is set, so a preset id is kept. This step comes before
		// super.saveIntoDB so that the write carries the new id.
		if (getDashboard_id().isNull()) {
			getDashboard_id().setValue(generateId());
		}

		super.saveIntoDB();
	}

	public IdField getDashboard_id() {
		return dashboard_id;
	}

	/**
	 * The argument must be non-null, because isEmpty, isValid and saveIntoDB call isNull on the
	 * stored field.
	 */
	public void setDashboard_id(IdField dashboard_id) {
		this.dashboard_id = dashboard_id;
	}

	public IdField getDashboard_template_id() {
		return dashboard_template_id;
	}

	public void setDashboard_template_id(IdField dashboard_template_id) {
		this.dashboard_template_id = dashboard_template_id;
	}

	public IdField getCompany_id() {
		return company_id;
	}

	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	public StringField getDashboard_type() {
		return dashboard_type;
	}

	public void setDashboard_type(StringField dashboard_type) {
		this.dashboard_type = dashboard_type;
	}

	public IdField getCreated_user_id() {
		return created_user_id;
	}

	public void setCreated_user_id(IdField creater_user_id) {
		this.created_user_id = creater_user_id;
	}

	public StringField getDashboard_name() {
		return dashboard_name;
	}

	public void setDashboard_name(StringField dashboard_name) {
		this.dashboard_name = dashboard_name;
	}

	public StringField getLayout_name() {
		return layout_name;
	}

	public void setLayout_name(StringField layout_name) {
		this.layout_name = layout_name;
	}

	public IdField getLayout_id() {
		return layout_id;
	}

	public void setLayout_id(IdField layout_id) {
		this.layout_id = layout_id;
	}

	public IdField getParent_dashboard_id() {
		return parent_dashboard_id;
	}

	public void setParent_dashboard_id(IdField parent_dashboard_id) {
		this.parent_dashboard_id = parent_dashboard_id;
	}

	public StringField getDashboard_category() {
		return dashboard_category;
	}

	public void setDashboard_category(StringField dashboard_category) {
		this.dashboard_category = dashboard_category;
	}

	public StringField getDashboard_visibility() {
		return dashboard_visibility;
	}

	public void setDashboard_visibility(StringField dashboard_visibility) {
		this.dashboard_visibility = dashboard_visibility;
	}

	public BinaryFieldExtended getDashboard_data() {
		return dashboard_data;
	}

	public void setDashboard_data(BinaryFieldExtended dashboard_data) {
		this.dashboard_data = dashboard_data;
	}
}
