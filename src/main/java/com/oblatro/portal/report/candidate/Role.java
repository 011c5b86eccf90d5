package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * This class is a candidate giving access to the portal's roles in reports.
 */
public class Role extends Candidate
{

    /**
     * Constructor
     */
    protected Role()
    {
        super("role");
        // The type and instance are fixed to RoleBulk here rather than loaded by name, so there is
        // no class loading step that can fail.
        this.type = RoleBulk.class;
        this.instance=new RoleBulk();
    }

    /**
     * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
     */
    public String[] getAliases()
    {
        List aliases = new ArrayList(2);
        aliases.add("role");
        aliases.add("Role");
        return (String[])aliases.toArray(new String[aliases.size()]);
    }

    /**
     * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(org.apache.turbine.util.RunData)
     */
    public boolean hasPermission(RunData rundata)
    {
        return true;
    }
    /**
     * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext(org.apache.turbine.util.RunData, com.oblatro.portal.report.ListDef)
     * @param rundata
     * @param listdef
     */
    public void updateExecutionContext(RunData rundata, ListDef listdef)
    {
        GTPUser user = (GTPUser)rundata.getUser();
        // When the report shows the user group role names, only roles of type 02 are listed
        if (listdef.getColumn(USER_AUTH_LEVEL) != null){
            Filter filter = new Filter();
            filter.setGlobal(true);
            filters.add(filter);
            filter.add(ROLETYPE, Criteria.EQUAL, "02");
            return;
        }
    }
    
    /**
     * @see com.oblatro.portal.report.candidate.Candidate#getReference(String)
     */
    public ReferenceField getReference(String name)
    {
        // No references are supported; every reference name gets null.
        return null;
    }    
    
    /**
     * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(String)
     */
    public String getTranslatedFieldName(String fieldname)
    {
        // Field names are used as column names without translation.
        return fieldname;
    }

    
    /** Field to search the type of the role */
    private static final String ROLETYPE = "roletype";
    /** The identifier of the column whose presence in the report restricts the listed roles */
    private static final String USER_AUTH_LEVEL = "UserGroupRole@Role@rolename";
}
