/*
 * Describes a GTP_ROLE row through six public string fields, and the Role candidate uses it as its
 * type and instance. It reports itself as never empty and never valid, has no keys and no audit
 * type, and ignores initialization parameters.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.List;
import java.util.Map;

public class RoleBulk extends BulkObject {
	
	public StringField role_id  = new StringField();
	public StringField rolename  = new StringField();
	public StringField roletype = new StringField();
	public StringField roledest = new StringField();
	public StringField owner_id = new StringField();
	public StringField objectdata = new StringField();

    public RoleBulk()
    {
        super();
        // Runs after the base constructor so that every declared field is set up before use.
        initAllFields();
        
    }
    
	 public String getAuditType()
	    {
	        return null;
	    }
	 
	 public boolean isEmpty() {
			return false;
		}
	
	 protected void initialize(Map param) throws GTPException {
	}
	
	 public boolean isValid() {
			return false;
		}
	
	 public String getDatabaseTableName()
		{
		    return "GTP_ROLE";
		}
	
	 public List getKeys()
		{
		    return null;
		}

}
