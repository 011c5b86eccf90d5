/*
 * Holds one labelled piece of user information attached to a template, stored in
 * GTP_TEMPLATE_USER_INFO under template_id, company_id and user_info_id. An instance is filled
 * from a UserInfo, by retrieveFromDB, or field by field. saveIntoDB draws user_info_id from the
 * GTP_USER_INFO_SEQ sequence when it is still null, then the inherited save runs.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TemplateElementProduct;

import java.util.ArrayList;
import java.util.List;

public class TemplateUserInfo extends TemplateElementProduct
{

	/**
	 * Wraps any failure of the sequence lookup in a GTPException.
	 */
	private static Integer generateId() throws GTPException {
		try { 
			return new Integer(Utils.getNextId( "GTP_USER_INFO_SEQ" ));
		} catch (Exception e) {
			throw new GTPException( null, "Template User Info Id Generator", e );
		}
	}
	
	public IdField user_info_id = new IdField();
	public CodeField type = new CodeField("N205");
	public StringField label = new StringField();
	public StringField information = new StringField();

	public TemplateUserInfo() {
		initAllFields();
	}
	
    /**
     * An empty src leaves all fields as this() initialised them; otherwise completeWith copies
     * from it.
     */
    public TemplateUserInfo(UserInfo src) throws GTPException {
    	this();
		if (!src.isEmpty() ) {
			completeWith( src );
		}
    }

	@Override
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_USER_INFO";
	}

	public StringField getInformation() {
		return information;
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public List getKeys() {
		ArrayList arrayOfKeys = new ArrayList();
		arrayOfKeys.add("template_id");
		arrayOfKeys.add("company_id");
		arrayOfKeys.add("user_info_id");
		return arrayOfKeys;
	}

	public StringField getLabel() {
		return label;
	}

	public CodeField getType() {
		return type;
	}

	public IdField getUser_info_id() {
		return user_info_id;
	}

	
	

	/**
	 * user_info_id is not checked, so an object holding only an id still counts as empty.
	 */
	@Override
	public boolean isEmpty() {
		if (	brch_code.isNull() && 
				company_id.isNull() &&
				template_id.isNull() &&
				type.isNull() &&
				label.isNull() &&
				information.isNull()
				)
			return true;
		else
			return false;		
	}

	/**
	 * All of brch_code, template_id, type, label and information must be set; company_id and
	 * user_info_id are not required here, and the id is drawn at save time.
	 */
	@Override
	public boolean isValid() {
		return (!brch_code.isNull() && 
				!template_id.isNull() &&
				!type.isNull() &&
				!label.isNull() &&
				!information.isNull()
				);
	}

	public void retrieveFromDB(String template_id, int company_id, String user_info_id) throws GTPException {
		BulkReferencesSet references = new BulkReferencesSet();
		references.add( new BulkReference( "template_id",template_id));
		references.add( new BulkReference( "company_id",Integer.toString(company_id)) );
		references.add( new BulkReference( "user_info_id",user_info_id) );
		retrieveFromDB( references);
	}
	
	/**
	 * Keeps an existing id, so saving a retrieved row again does not draw a new one.
	 */
	@Override
	public void saveIntoDB() throws GTPException {
		if (getUser_info_id().isNull())
			getUser_info_id().setValue( generateId() );
		super.saveIntoDB();
	}

	
	
	public void setInformation(StringField information) {
		this.information = information;
	}

	public void setLabel(StringField label) {
		this.label = label;
	}

	public void setType(CodeField type) {
		this.type = type;
	}

	public void setUser_info_id(IdField user_info_id) {
		this.user_info_id = user_info_id;
	}

	/**
	 * Writes all seven fields in a fixed order with no branching on their values.
	 */
	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder("");
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(template_id.toExportedXML());
		xmlString.append(type.toExportedXML());
		xmlString.append(user_info_id.toExportedXML());
		xmlString.append(label.toExportedXML());
		xmlString.append(information.toExportedXML());
		return xmlString.toString();
	}
	
	
	
	
}
