/*
 * Bulk object describing one row of GTP_ENTITY_ROLE_VIEW, with one public field per column. It
 * declares no keys, reports itself as neither valid nor empty, and its initialize step does
 * nothing, so the fields keep the values given at construction.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.List;
import java.util.Map;

public class EntityRolePermissionBulk extends BulkObject {

    
    public IdField company_id = new IdField();
    public IdField entity_id = new IdField();
    public IdField company_group = new IdField();
    public StringField entity_abbv_name = new StringField();
    public StringField address_line_1 = new StringField();
    public StringField address_line_2 = new StringField();
    public StringField dom = new StringField();
    public StringField country = new StringField();
    public StringField post_code = new StringField();
    public StringField bei = new StringField();
    public StringField town_name = new StringField();
    public StringField country_sub_div = new StringField();
    public StringField crm_email = new StringField();
    public StringField permission = new StringField();
    public StringField rolename = new StringField();
    public IdField role_id = new IdField();

	public EntityRolePermissionBulk() {
		super();
		// Field initializers have already run once super() returns, so initAllFields sees each of
		// the sixteen public fields above as a non-null instance.
		initAllFields();
	}
	
    public boolean isValid()
    {
        return false;
    }

    public boolean isEmpty()
    {
        return false;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public List getKeys()
    {
        // No key columns are declared, and callers get null rather than an empty list.
        return null;
    }

    public String getAuditType()
    {
        return "05";
    }
    
    /**
     * The key map is ignored, so the fields keep the values set at construction.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected void initialize(Map keys) throws GTPException
    {
    	// Do nothing
    }

    @Override
    public String getDatabaseTableName()
    {
        return "GTP_ENTITY_ROLE_VIEW";
    }

}
