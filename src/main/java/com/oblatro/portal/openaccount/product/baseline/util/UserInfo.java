/*
 * Holds one user-defined label and information pair for a transaction, keyed by ref_id, tnx_id and
 * user_info_id. Constructors start blank or copy a master, another instance or a template through
 * completeWith. saveIntoDB draws a missing id from the GTP_USER_INFO_SEQ sequence, and
 * retrieveFromDB loads by the same three keys that getKeys lists, so the two must stay in step.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * User Info Class
 * 
 */
public class UserInfo extends TransactionElementProduct
{
	public IdField user_info_id = new IdField();
	public CodeField type = new CodeField("N205");
	public StringField label = new StringField(35);
	public StringField information = new StringField(144);
	public StringField is_valid = new StringField();

	public UserInfo()
	{
		super();
		initAllFields();
	}
	
	/**
	 * Calls only super() and swaps in the given type field; unlike the no-argument constructor it
	 * never calls initAllFields.
	 */
	public UserInfo(CodeField codeField)
	{
		super();
		type = codeField;
	}

	/**
	 * Starts from the initialised blank object via this() and copies only a non-empty master, so
	 * an empty one leaves every field at its initial state.
	 */
	public UserInfo(MasterUserInfo master) throws GTPException
	{
		this();
		if (!master.isEmpty())
		{
			completeWith(master);
		}
	}

	public UserInfo(UserInfo userInfo) throws GTPException
	{
		this();
		if (!userInfo.isEmpty())
		{
			completeWith(userInfo);
		}
	}	

	/**
	 * Uses super() rather than this(), then clears the copied user_info_id so saveIntoDB assigns a
	 * fresh sequence id instead of reusing the template's.
	 */
	public UserInfo(TemplateUserInfo templateUserInfo) throws GTPException
	{
		super();
		if (!templateUserInfo.isEmpty())
		{
			completeWith(templateUserInfo);
			getUser_info_id().setValue(null);
		}
	}

	/**
	 * Any failure reading the sequence is rethrown as a GTPException carrying the cause.
	 */
	public static Integer generateId() throws GTPException {
		Integer nextId = null;
		try {
			nextId = new Integer(Utils.getNextId("GTP_USER_INFO_SEQ"));
		} 
		catch (Exception e) {
			throw new GTPException(null, "User Defined Info Id Generator", e);
		}
		return nextId;
	}
	
	
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_USER_INFO_TNX";
	}

	/**
	 * @return the information
	 */
	public StringField getInformation() 
	{
		return information;
	}


	/**
	 * Names and order match the references built in retrieveFromDB.
	 */
	@Override
	public List getKeys()
	{
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("user_info_id");
		return arrayOfKeys;
	}

	/**
	 * @return the label
	 */
	public StringField getLabel() 
	{
		return label;
	}
	
	/**
	 * @return the type
	 */
	public StringField getType() 
	{
		return type;
	}

	/**
	 * @return the user_info_id
	 */
	public IdField getUser_info_id() {
		return user_info_id;
	}
	
	/**
	 * True only when all six fields are null; type, user_info_id and is_valid are ignored, so an
	 * object with only a type set still counts as empty.
	 */
	@Override
	public boolean isEmpty()
	{
		if (brch_code.isNull() &&
				company_id.isNull() &&
				ref_id.isNull() &&
				tnx_id.isNull() &&
				label.isNull() &&
				information.isNull())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public boolean isValid()
	{
		// Set only when is_valid is Y in any case and type is null: is_valid "y" with a null type
		// makes the object invalid, while a null is_valid skips the type check.
		boolean typeCondition = false;
		
		if ("Y".equalsIgnoreCase(is_valid.getValue()))
		{
			typeCondition = (type.isNull());
		}
		
		return (!brch_code.isNull() &&
				!ref_id.isNull() &&
				!tnx_id.isNull() &&
				!typeCondition); 
	}
	
	public void retrieveFromDB(String refId, String tnxId, String userInfoId) throws GTPException
	{
		BulkReferencesSet refs = new BulkReferencesSet();
		refs.add(new BulkReference("ref_id", refId));
		refs.add(new BulkReference("tnx_id", tnxId));
		refs.add(new BulkReference("user_info_id", userInfoId));
		retrieveFromDB(refs);
	}
	
	@Override
	public void saveIntoDB() throws GTPException 
	{
		// The id is set before the superclass write so the row carries its full key; an id already
		// present is kept.
		if(getUser_info_id().isNull()){
			getUser_info_id().setValue(generateId());
		}
		super.saveIntoDB();
		
	}
	
	/**
	 * @param information the information to set
	 */
	public void setInformation(StringField information) 
	{
		this.information = information;
	}

	/**
	 * @return the is_valid
	 */
	public StringField getIs_valid() 
	{
		return is_valid;
	}
	
	/**
	 * @param is_valid - the is_valid to set
	 */
	public void setIs_valid(StringField is_valid) 
	{
		this.is_valid = is_valid;
	}
	
	/**
	 * @param label the label to set
	 */
	public void setLabel(StringField label) 
	{
		this.label = label;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(CodeField type) 
	{
		this.type = type;
	}

	/**
	 * @param user_info_id the user_info_id to set
	 */
	public void setUser_info_id(IdField user_info_id) {
		this.user_info_id = user_info_id;
	}
	
	@Override
	public String toExportedXML()
	{
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(tnx_id.toExportedXML());
		xmlString.append(type.toExportedXML());
		xmlString.append(user_info_id.toExportedXML());
		xmlString.append(label.toExportedXML());		
		xmlString.append(information.toExportedXML());
		xmlString.append(is_valid.toExportedXML());
		return xmlString.toString();
	}
}
