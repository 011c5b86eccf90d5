/*
 * Holds one parameter-maintenance definition: its attributes, a company field, and ordered lists
 * of key fields and data fields, all filled in through setters and the add methods while the
 * configuration is loaded. From these it builds SQL select text with ? placeholders, XML that
 * describes the fields, XML for the values of a ParameterKey, and parameter objects filled with
 * default values. The mode decides the tables: "Multiple" uses the large-parameter tables and any
 * other value uses the standard ones. The order of the key list sets the order of columns,
 * elements and placeholders, so any code that binds the queries must follow that same order.
 */
package com.oblatro.portal.systemfeatures.common.handler;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataTnx;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

/**
 * @serial exclude
 */
public class MaintainParameter
{
    public static final String COPY_COLUMN = "COPY_COLUMN";
    
	/**
	 * Special values for keys and data
	 */
	public static final String PARAM_ID ="PARAM_ID";
	public static final String MANKEYS ="MANKEYS";
	public static final String DATA ="DATA";
	public static final String COMPANY_ID ="COMPANY_ID";
	
	private String name;
	
	private String parmid;
	
	/**
	 * "Multiple" makes isLargeParm true and "Single" makes isParm true; any other value, null
	 * included, makes both false, and the query builders then use the standard tables.
	 */
	private String mode;
	
	/**
	 * Must be non-null before isEditable, toXml or toXmlWithValue is called, because each of them
	 * unboxes it.
	 */
	private Boolean readonly;
	
	private String label;
	
	private String permission;
	
	/**
	 * @serial include
	 */
	private final ArrayList<Key> keys = new ArrayList<>();

	/**
	 * @serial include
	 */
	private final ArrayList<Data> dataList = new ArrayList<>();

	/**
	 * Cached xml representation.
	 */
	private String asXml;

	/**
	 * Set through addCompany. populateDefaultValues, populateDefaultValuesTnx, the standard-mode
	 * branch of getSelectQueryData and both XML builders all dereference it, so the definition
	 * needs a company element.
	 */
	private com.oblatro.portal.systemfeatures.common.handler.Key company_id;

	/**
     * @param company_id the company_id to set
     */
    public void addCompany(com.oblatro.portal.systemfeatures.common.handler.Key company_id)
    {
        // A second call replaces the earlier company; nothing accumulates.
        this.company_id = company_id;
    }

    /**
	 * @param data
	 */
	public void addData(Data data)
	{
		// Insertion order is kept and duplicates are allowed; this order sets the column order in
		// getSelectQueryData and the element order in the XML.
		dataList.add(data);
	}

	/**
	 * @param key
	 */
	public void addKey(Key key)
	{
		// Key order sets the column order in getSelectQueryKey and the order of the extra
		// placeholders in getSelectQueryData.
		keys.add(key);
	}

	/**
	 * @return the company_id
	 */
	public com.oblatro.portal.systemfeatures.common.handler.Key getCompanyId()
	{
		return company_id;
	}
	
	/**
	 * @return
	 */
	public ArrayList<Data> getDatas()
	{
		// Returns the live list, so a caller's changes alter later queries and XML.
		return dataList;
	}

	/**
	 * @return
	 */
	public ArrayList<Key> getKeys()
	{
		return keys;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	/**
	 * @return the mode
	 */
	public String getMode()
	{
		return mode;
	}
	
	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Each value is HTML-encoded, and a value of "**" gives an empty element. For example, a
	 * mandatory key with column "Curr_Code" and the value "USD" in parmKey gives
	 * <curr_code>USD</curr_code>, and the value "**" gives <curr_code/>.
	 */
	public String getParamKeyXml(ParameterKey parmKey)
	{
		StringBuilder xmlString = new StringBuilder(); 
		String rootNodeName = "maintainParameter";
		
		xmlString.append("<").append(rootNodeName).append(">");
		// The branch code is a fixed literal and does not come from parmKey.
		xmlString.append("<brch_code>").append(SecurityUtils.encodeHTML("00001")).append("</brch_code>");
		if (!"**".equals(parmKey.getCompany_id()))
			xmlString.append("<company_id>").append(SecurityUtils.encodeHTML(parmKey.getCompany_id())).append("</company_id>");
		else 
			xmlString.append("<company_id>").append("</company_id>");
		
		if (!"**".equals(parmKey.getParm_id()))
			xmlString.append("<parm_id>").append(SecurityUtils.encodeHTML(parmKey.getParm_id())).append("</parm_id>");
		else 
			xmlString.append("<parm_id>").append("</parm_id>");

		for ( Key key : keys)
		{
		// Keys that are not mandatory are left out of the result entirely.
		if (key.getMandatory()) { 
		    
			// The value is looked up under the upper-cased column name, while the element name
			// uses the lower-cased column name.
			if (!"**".equals(parmKey.getKey(key.getColumn().toUpperCase())))
				xmlString.append("<").append(key.getColumn().toLowerCase()).append(">")
					.append(SecurityUtils.encodeHTML(parmKey.getKey(key.getColumn().toUpperCase())))
					.append("</").append(key.getColumn().toLowerCase()).append(">");
			else
				xmlString.append("<").append(key.getColumn().toLowerCase()).append("/>");
		}
		}
		
		xmlString.append("</").append(rootNodeName).append(">");
		
		return xmlString.toString();
	}
	
	/**
	 * @return the parmid
	 */
	public String getParmid()
	{
		return parmid;
	}
	
	/**
	 * @return the permission_id
	 */
	public String getPermission()
	{
		return permission;
	}
	
	/**
	 * @return the readonly
	 */
	public Boolean getReadonly()
	{
		return readonly;
	}
	
	/**
	 * @return
	 */
	public String getSelectQueryData()
	{
		// For data columns A and B, company column COMPANY_ID and one mandatory key K1 in standard
		// mode, the result is "Select A,B from GTP_PARAM_DATA where  PARM_ID = ?  and COMPANY_ID =
		// ?  and K1 = ? ". In large mode it ends with "from GTP_LARGE_PARAM_DATA where  PARAM_ID =
		// ? " and has one placeholder.
		StringBuilder query = new StringBuilder();
		query.append("Select ");
		
		// A comma goes before every column except the first.
		boolean bFirst = true;
		for (Data data : dataList) 
		{
			if (!bFirst) 
			{
				query.append(",");
			}
			else 
			{
				bFirst = false;
			}
			
			query.append(data.getColumn());
		}

		query.append(" from ");
		if (this.isLargeParm())
		{
			query.append("GTP_LARGE_PARAM_DATA");
		}
		else 
		{
			query.append("GTP_PARAM_DATA");
		}
		query.append(" where ");

		if (!this.isLargeParm())
		{
	          // In standard mode, placeholders are bound in this order: parameter id, company,
	          // then each mandatory key in list order.
	          query.append(" PARM_ID = ? ");
	          query.append(" and ");
	          // The company condition uses the column name configured on the company field.
	          query.append(company_id.getColumn() + " = ? ");

			for (Key key : keys)
			{
				// Only mandatory keys add a condition, so callers bind one value for each
				// mandatory key and none for the others.
				if (key.getMandatory()) 
				{
					query.append(" and ");
					query.append(key.getColumn() + " = ? ");
				}
			}
		} else {
		          query.append(" PARAM_ID = ? ");
		}
		
		return query.toString();
	}

	/**
	 * @return
	 */
	public String getSelectQueryKey()
	{
		// All key columns are selected, mandatory or not, and there is a single PARM_ID
		// placeholder. With keys K1 and K2 in large mode, the result is "Select K1,K2, PARAM_ID
		// from GTP_LARGE_PARAM_KEY where  PARM_ID = ? ".
		StringBuilder query = new StringBuilder();
		query.append("Select ");
		
		boolean bFirst = true;
		for ( Key key : keys) 
		{
			if (!bFirst) 
			{
				query.append(",");
			}
			else 
			{
				bFirst = false;
			}
			query.append(key.getColumn());
		}
		if (this.isLargeParm())
		{
			// bFirst is still true only when there are no keys; then no comma is written, and the
			// select list is just PARAM_ID.
			if (!bFirst)
			{
				query.append(",");
			}
			query.append(" PARAM_ID ");

		}
			
		query.append(" from ");
		if (this.isLargeParm())
		{
			query.append("GTP_LARGE_PARAM_KEY");
		}
		else 
		{
			query.append("GTP_PARAM_DATA_TNX");
		}
		query.append(" where ");
		query.append(" PARM_ID = ? ");
		
		return query.toString();
	}
	
	/**
	 * @param dataItem
	 * @return
	 */
	public String isEditable(Data dataItem)
	{
		// When the whole definition is read-only it overrides the field's own setting; otherwise
		// the field's editable string is returned unchanged.
		return getReadonly().booleanValue() ? "false" : dataItem.getEditable();
	}
	
	/**
	 * @param key
	 * @return
	 */
	public String isEditable(Key key)
	{
		return getReadonly().booleanValue() ? "false" : key.getEditable();
	}
	
	/**
	 * @return true, if the parameter for which MaintainParameter is defined is present in GTP_LARGE_PARAM_DATA table.
	 * @return false, otherwise
	 */
	public boolean isLargeParm()
	{
		// The match is exact and case-sensitive.
		if ("Multiple".equals(mode))
			return true;
		return false;
	}

	/**
     * @return true, if the parameter for which MaintainParameter is defined is present in GTP_PARAM_DATA table.
     * @return false, otherwise
     */
    public boolean isParm()
    {
        if ("Single".equals(mode))
            return true;
        return false;
    }
    
	/**
	 * Populate all the default values
	 * @return
	 */
	public LargeParameterData populateDefaultValues()
	{
        // Builds a new object with the parameter id and every non-empty default. Null and ""
        // defaults are skipped. KEY_WILDCARD becomes "*" for the company and the keys. Key columns
        // are upper-cased, and data columns are passed to putData as configured.
        LargeParameterData datatoMaintain = new LargeParameterData();
        
        datatoMaintain.getKeys().setParm_id(this.getParmid());
        
        String defaultvalue = this.company_id.getDefaultvalue();
        if (defaultvalue != null && !"".equals(defaultvalue)) {
            // Only the company and key defaults are translated; a data default equal to
            // KEY_WILDCARD is stored unchanged.
            if ("KEY_WILDCARD".equals(defaultvalue))
                defaultvalue = "*";
            datatoMaintain.getKeys().setCompany_id(defaultvalue);
        }
        
        for ( Key key : keys) {
            defaultvalue = key.getDefaultvalue();
            if (defaultvalue != null && !"".equals(defaultvalue)) {
                if ("KEY_WILDCARD".equals(defaultvalue))
                    defaultvalue = "*";
                datatoMaintain.getKeys().addKey(key.getColumn().toUpperCase(), defaultvalue);
            }
        }
        for ( Data data : dataList) {
            defaultvalue = data.getDefaultvalue();
            if (defaultvalue != null && !"".equals(defaultvalue)) {
                datatoMaintain.putData(data.getColumn(), defaultvalue);
            }
        }
		return datatoMaintain;
    }
    
    /**
     * Populate all the default values into the given parameter data.
     * @return ParameterData
     */
    public ParameterData populateDefaultValues(ParameterData datatoMaintain)
    {
        // Fills the caller's object instead of a new one and puts data under upper-cased column
        // names; the other two variants pass data columns as configured.
        datatoMaintain.getKeys().setParm_id(this.getParmid());
        
        String defaultvalue = this.company_id.getDefaultvalue();
        if (defaultvalue != null && !"".equals(defaultvalue)) {
            if ("KEY_WILDCARD".equals(defaultvalue))
                defaultvalue = "*";
            datatoMaintain.getKeys().setCompany_id(defaultvalue);
        }
        
        for ( Key key : keys) {
            defaultvalue = key.getDefaultvalue();
            if (defaultvalue != null && !"".equals(defaultvalue)) {
                if ("KEY_WILDCARD".equals(defaultvalue))
                    defaultvalue = "*";
                datatoMaintain.getKeys().addKey(key.getColumn().toUpperCase(), defaultvalue);
            }
        }
        for ( Data data : dataList) {
            defaultvalue = data.getDefaultvalue();
            if (defaultvalue != null && !"".equals(defaultvalue)) {
                datatoMaintain.getData().put(data.getColumn().toUpperCase(), defaultvalue);
            }
        }
        return datatoMaintain;
    }
    
	/**
	 * Same defaulting rules as populateDefaultValues(), but the result is a LargeParameterDataTnx.
	 */
	public LargeParameterDataTnx populateDefaultValuesTnx() {
        LargeParameterDataTnx datatoMaintain = new LargeParameterDataTnx();
        
        datatoMaintain.getKeys().setParm_id(this.getParmid());
        
        String defaultvalue = this.company_id.getDefaultvalue();
        if (defaultvalue != null && !"".equals(defaultvalue)) {
            if ("KEY_WILDCARD".equals(defaultvalue))
                defaultvalue = "*";
    		datatoMaintain.getKeys().setCompany_id(defaultvalue);
        }
        
        for ( Key key : keys) {
            defaultvalue = key.getDefaultvalue();
            if (defaultvalue != null && !"".equals(defaultvalue)) {
                if ("KEY_WILDCARD".equals(defaultvalue))
                    defaultvalue = "*";
                datatoMaintain.getKeys().addKey(key.getColumn().toUpperCase(), defaultvalue);
            }
        }
        for ( Data data : dataList) {
            defaultvalue = data.getDefaultvalue();
            if (defaultvalue != null && !"".equals(defaultvalue)) {
                datatoMaintain.putData(data.getColumn(), defaultvalue);
            }
        }
		return datatoMaintain;
	}
	
	/**
	 * @param label , the label to set
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}
	
	/**
	 * @param mode , the mode to set
	 */
	public void setMode(String mode)
	{
		this.mode = mode;
	}
	
	/**
	 * @param name , the name set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @param parmid the parmid to set
	 */
	public void setParmid(String parmid)
	{
		this.parmid = parmid;
	}
	
	/**
	 * @param permission the permission_id to set
	 */
	public void setPermission(String permission)
	{
		this.permission = permission;
	}

	/**
	 * @param readOnly the readonly to set
	 */
	public void setReadonly(Boolean readOnly)
	{
		this.readonly = readOnly;
	}
	
	/**
	 * @return String with the xml representation of the {@link MaintainParameter}.
	 */
	public String toXml(RunData runData)
	{
		// The result is built on each call, so key filtering uses this runData's permissions.
		{
			StringBuilder xmlResult = new StringBuilder();
			// readonly is written as the literal "true" or "false".
			xmlResult.append("<maintainParameter name=\"").append(name).append("\" parmid=\"").append(parmid).append("\" mode=\"").append(mode).append("\" readonly=\"").append(readonly ? "true" : "false").append("\" label=\"").append(label).append("\" >");
			xmlResult.append(this.company_id.toXml());
			// A key with a null or empty permission is always included; a key with a permission is
			// written only if hasPermission approves it for this runData.
			for ( FieldInterface key : keys)
			{
	            // Skip keys whose permission the user does not have
	            if (!StringUtils.isEmpty(key.getPermission()) && !GTPSecurityCheck.hasPermission(runData, key.getPermission()))
	                continue;
				xmlResult.append(key.toXml());
			}
			// Data fields are always written, with no permission check.
			for ( Data data : dataList)
			{
				xmlResult.append(data.toXml());
			}
			xmlResult.append("</maintainParameter>");
			return xmlResult.toString();
		}
	}
	
	public String toXmlWithValue(LargeParameterData value)
	{
		// The XML is built on the first call and cached in asXml, so later calls return that same
		// string, and changes made afterwards to the attributes, keys or data do not show. Keys
		// are not filtered by permission here.
		if (asXml==null)
		{
			StringBuilder xmlResult = new StringBuilder();
			xmlResult.append("<maintainParameter name=\"").append(name).append("\" parmid=\"").append(parmid).append("\" mode=\"").append(mode).append("\" readonly=\"").append(readonly ? "true" : "false").append("\" label=\"").append(label).append("\" >");
			// Passes "company_id" to the company's toXml, unlike toXml(RunData), which uses the
			// no-argument form.
			xmlResult.append(this.company_id.toXml("company_id"));
			for ( FieldInterface key : keys)
			{
				xmlResult.append(key.toXml());
			}
			for ( Data data : dataList)
			{
				xmlResult.append(data.toXml());
			}
			xmlResult.append("</maintainParameter>");
			asXml = xmlResult.toString();
		}
		return asXml;
	}
	

}
