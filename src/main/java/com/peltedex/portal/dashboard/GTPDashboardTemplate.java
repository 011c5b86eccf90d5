/*
 * Maps one row of table GTP_DASHBOARD_TEMPLATE onto a BulkObject, with a typed field object for
 * each column and camel-case accessors that swap whole field objects. It keeps the inherited
 * saveIntoDB, so no id is generated here, and dashboard_template_id must be set by the caller if
 * needed.
 */
package com.peltedex.portal.dashboard;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.BinaryFieldExtended;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GTPDashboardTemplate extends BulkObject {

	public IdField dashboard_template_id = new IdField();
	public IdField company_id = new IdField();
	public StringField dashboard_type = new StringField(30);
	public IdField created_user_id = new IdField();
	public StringField dashboard_name = new StringField(30);
	public StringField layout_name = new StringField(30);
	public IdField layout_id = new IdField();
	public StringField dashboard_category = new StringField(30);
	public BinaryFieldExtended dashboard_data = new BinaryFieldExtended();

	@Override
	public String getAuditType() {
		return null;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_DASHBOARD_TEMPLATE";
	}

	@Override
	public List<String> getKeys() {
		// dashboard_name is the only key here, whereas dashboard details also key on their id.
		List<String> arrayOfKeys = new ArrayList<>();
		arrayOfKeys.add("dashboard_name");
		return arrayOfKeys;
	}

	@Override
	public boolean isEmpty() {
		// Emptiness depends only on dashboard_template_id, whatever the other fields hold.
		return dashboard_template_id.isNull();
	}

	@Override
	public boolean isValid() {
		// Either value is enough: a null id with name "Sales" gives true, and only both null gives
		// false. This is looser than the dashboard details check, which needs both.
		return !dashboard_template_id.isNull() || !dashboard_name.isNull();
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void initialize(Map keys) throws GTPException {

	}

	public IdField getDashboardTemplateId() {
		return dashboard_template_id;
	}

	/**
	 * A null argument makes the later isNull calls in isEmpty and isValid throw.
	 */
	public void setDashboardTemplateId(IdField dashboardTemplateId) {
		this.dashboard_template_id = dashboardTemplateId;
	}

	public IdField getCompanyId() {
		return company_id;
	}

	public void setCompanyId(IdField companyId) {
		this.company_id = companyId;
	}

	public StringField getDashboardType() {
		return dashboard_type;
	}

	public void setDashboardType(StringField dashboardType) {
		this.dashboard_type = dashboardType;
	}

	public IdField getCreatedUserId() {
		return created_user_id;
	}

	public void setCreatedUserId(IdField createdUserId) {
		this.created_user_id = createdUserId;
	}

	public StringField getDashboardName() {
		return dashboard_name;
	}

	public void setDashboardName(StringField dashboardName) {
		this.dashboard_name = dashboardName;
	}

	public StringField getLayoutName() {
		return layout_name;
	}

	public void setLayoutName(StringField layoutName) {
		this.layout_name = layoutName;
	}

	public IdField getLayoutId() {
		return layout_id;
	}

	public void setLayoutId(IdField layoutId) {
		this.layout_id = layoutId;
	}

	public StringField getDashboardCategory() {
		return dashboard_category;
	}

	public void setDashboardCategory(StringField dashboardCategory) {
		this.dashboard_category = dashboardCategory;
	}

	public BinaryFieldExtended getDashboardData() {
		return dashboard_data;
	}

	public void setDashboardData(BinaryFieldExtended dashboardData) {
		this.dashboard_data = dashboardData;
	}
}
