/*
 * Represents a role as a bulk object in table GTP_ROLE, keyed by role_id. Id, owner id,
 * destination code, type code and name live in field objects. Description, limit currency and
 * limit amount are plain Java members. The methods supply audit data (type "06", with the name as
 * the first item id and a name-plus-description text). They also give two XML forms: toExportedXML
 * writes only the field-object values, and toXML also adds description and limits. Description
 * falls back to the name when unset.
 */
package com.oblatro.portal.security.db;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPRole;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

public class GTPRoleBulkImpl extends BulkObject implements GTPRole 
{
	/**
	 * Plain members, not field objects; only toXML writes them out, toExportedXML leaves them out.
	 */
	protected String limitCurCode=null;
	protected BigDecimal limitAmt=null;
	String description = null;

		/**
		 * The declared type is IdField and the instance is an IntegerField. getId unboxes its
		 * value, so reading the id of a role whose role_id is null throws NullPointerException.
		 */
		public IdField  role_id = new IntegerField();// Primary Key
	  	public IdField  owner_id = new IntegerField();

	  	public CodeField roledest = new CodeField("N051");

	  	public CodeField roletype = new CodeField("N052");
	  	public StringField rolename = new StringField(99);

	  	@Override
	  	public String getAuditItem_Id1() {
	  		// The role name is the only audit item id; the second id and the product code are
	  		// always null.
	  		return getName();
	  	}

	  	@Override
	  	public String getAuditItem_Id2() {
	  		return null;
	  	}

	  	
	  	@Override
	  	public String getAuditProduct_code() {
	  		return null;
	  	}

	  	
	  	@Override
	  	public String getAuditText(RunData data) 
	  	{		
	  		StringBuilder auditText  = new StringBuilder();  
	  		// With name "Admin" and no description, this gives "NAME: Admin\n
	  		// DESCRIPTION:Admin\n", because getDescription falls back to the name.
	  		auditText.append("NAME: "). append(getName()).append("\n DESCRIPTION:").append(getDescription()).append("\n");
	  		
	  		return auditText.toString();
	  	}

	  	
	  	@Override
	  	public String getAuditType() {
	  		return "06";
	  	}

	  	
	  	@Override
	  	public String getDatabaseTableName() {
	  		return "GTP_ROLE";
	  	}

	  	
	  	@Override
	  	public String getDescription() {
	  		// An explicit description wins; otherwise the role name stands in, which may itself be
	  		// null.
	  		if (description != null)
	  			return description;
	  		return getName();
	  	}

	  	@Override
	  	public String getDest() {
	  		return roledest.getValue();
	  	}

	  	@Override
	  	public int getId() {
	  		return role_id.getValue().intValue();
	  	}

	  	@Override
	  	public List getKeys() {
	  		List arrayOfKeys=new ArrayList();
	  		arrayOfKeys.add("role_id");
	  		return arrayOfKeys;	
	  	}

	  	@Override
	  	public BigDecimal getLimitAmt() {
	  		return this.limitAmt;
	  	}
	  	@Override
	  	public String getLimitCurCode() {
	  		return this.limitCurCode;
	  	}
	  	@Override
	  	public String getName() {
	  		return rolename.getValue();
	  	}

	  	@Override
	  	public int getOwnerId() {
	  		// Unboxes like getId, so a null owner_id throws NullPointerException.
	  		return owner_id.getValue().intValue();
	  	}

	  	@Override
	  	public String getType() {
	  		return roletype.getValue();
	  	}

	  	@Override
	  	public boolean isEmpty() {
	  		// isEmpty and isValid are exact opposites, both decided only by whether role_id is
	  		// null.
	  		return role_id.isNull();
	  	}

	  	@Override
	  	public boolean isValid() {
	  		return(!role_id.isNull());
	  	}

	  	@Override
	  	public void setDescription(String string) {
	  		description = string;
	  	}

	  	@Override
	  	public void setDest(String string) {
	  		roledest.setValue(string);
	  	}

	  	@Override
	  	public void setId(int i) {
	  		// The int is boxed because the field holds an Integer.
	  		role_id.setValue(new Integer(i));
	  	}

	  	@Override
	  	public void setLimitAmt(BigDecimal amt) {
	  		limitAmt = amt;
	  	}
	  	@Override
	  	public void setLimitCurCode(String curCode) {
	  		limitCurCode = curCode;
	  	}
	  	@Override
	  	public void setName(String string) {
	  		rolename.setValue(string);
	  	}

	  	@Override
	  	public void setOwnerId(int i) {
	  		owner_id.setValue(new Integer(i));
	  	}

	  	@Override
	  	public void setType(String string) {
	  		roletype.setValue(string);
	  	}

	  	@Override
	  	public String toExportedXML() {

	  		// Text values go through normalizeExportedXML and numbers through normalizeXML.
	  		// Because getId and getOwnerId unbox, both ids must be set before this is called.
	  		StringBuilder xmlString = new StringBuilder();

	  		xmlString.append("<rolename>");
	  		xmlString.append(ConvertTools.normalizeExportedXML(getName()));
	  		xmlString.append("</rolename>");

	  		xmlString.append("<roledest>");
	  		xmlString.append(ConvertTools.normalizeExportedXML(getDest()));
	  		xmlString.append("</roledest>");

	  		xmlString.append("<roletype>");
	  		xmlString.append(ConvertTools.normalizeExportedXML(getType()));
	  		xmlString.append("</roletype>");

	  		xmlString.append("<role_id>");
	  		xmlString.append(ConvertTools.normalizeXML(new Integer(getId())));
	  		xmlString.append("</role_id>");	

	  		xmlString.append("<owner_id>");
	  		xmlString.append(ConvertTools.normalizeXML(new Integer(getOwnerId())));
	  		xmlString.append("</owner_id>");	

	  		return xmlString.toString();
	  	}

	  	@Override
	  	public String toXML() 
	  	{
	  		StringBuilder sb = new StringBuilder();

	  		sb.append("<role>");
	  		// A null name becomes an empty <name/> element instead of being skipped, and
	  		// description, type, dest and the limits follow the same rule.
	  		if(getName() == null)
	  		sb.append("<name/>");
	   		else
	   		sb.append("<name>").append(ConvertTools.normalizeExportedXML(getName())).append("</name>");


	   		// The id is always written: id 7 gives <id>7</id>, and a null role_id throws before
	   		// anything is returned.
	   		sb.append("<id>").append(getId()+"").append("</id>");	

	 		if (getDescription() == null)
	 		sb.append("<role_description/>");	
	 		else
	 		sb.append("<role_description>").append(ConvertTools.normalizeExportedXML(getDescription())).append("</role_description>");

	   		// Unlike name and description, type and dest are appended without
	   		// normalizeExportedXML.
	   		if(getType() == null)
	   		sb.append("<roletype/>");
	   		else
	   		sb.append("<roletype>").append(getType()).append("</roletype>");

	   		if(getDest() == null)
	   		sb.append("<roledest/>");
	   		else
	   		sb.append("<roledest>").append(getDest()).append("</roledest>");
	   		sb.append("<owner_id>").append(getOwnerId()).append("</owner_id>");	   		
	   		
	   		if(getLimitCurCode() == null)
		   		sb.append("<limit_cur_code/>");
		   	else
		   		sb.append("<limit_cur_code>").append(getLimitCurCode()).append("</limit_cur_code>");

	   		// BigDecimal is appended with its toString, so an amount of 1500.00 gives
	   		// <limit_amt>1500.00</limit_amt>.
	   		if(getLimitAmt() == null)
		   		sb.append("<limit_amt/>");
		   	else
		   		sb.append("<limit_amt>").append(getLimitAmt()).append("</limit_amt>");
	   		sb.append("</role>");	   		
	   	
	  		return sb.toString();
	 }
	  	  	
	  	
		/**
		 *@see com.oblatro.portal.common.bulk.BulkObject#hasObjectData()
		 */
	  	@Override
	  	protected boolean hasObjectData() 
		{
			// Returning true tells the base class that a role carries object data.
			return true;
		}
	  	
		@Override
		protected void  initialize(Map keys) throws GTPException 
		{
			
			 // The keys map is not used; only the fields are reset.
			 super.initAllFields();
		}
}
