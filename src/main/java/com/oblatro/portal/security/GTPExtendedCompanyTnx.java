/*
 * Represents a company transaction record with maker, checker, transaction id, type, status and
 * return-comment fields. It is stored in GTP_COMPANY_TNX under the composite key company_id plus
 * tnx_id, and its object data is stored in GTP_COMPANY_OBJECTDATA_TNX. populateDetails loads the
 * stored object data for another transaction's keys and copies each non-null value into that
 * transaction's perm map. saveIntoDB deletes the stored object data before saving it again.
 */
package com.oblatro.portal.security;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.db.AbstractCompanyImpl;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GTPExtendedCompanyTnx extends AbstractCompanyImpl implements GTPCompanyTnx {
	//Transaction fields.
	  public IntegerField maker_id;
	
	  public IntegerField checker_id;
	
	  public StringField tnx_id;
	  
	  public DateField maker_dttm;
	  
	  public DateField checker_dttm;
	
	  public StringField tnx_type_code;
	
	  public StringField tnx_stat_code;
	
	  public StringField return_comments ;


	/**
	 * Constructor
	 */
	public GTPExtendedCompanyTnx() {
		super();
		
		 maker_id = new IntegerField();
		
		 checker_id = new IntegerField();
		
		 tnx_id = new StringField(20);
		  
		 maker_dttm = new DateField();
		  
		 checker_dttm = new DateField();
		
		 tnx_type_code = new StringField(2);

		 tnx_stat_code = new StringField(2);
		 
		 return_comments  = new StringField(255) ;

		// This runs only after every field above has been assigned, so none of them is still null
		// when it runs.
		initAllFields();
		
	}


	public Date getCheckerDateTime() {
		return checker_dttm.getValue();
	}


	public Integer getCheckerId() {
		return checker_id.getValue();
	}


	public String getDatabaseTableName() {
		return "GTP_COMPANY_TNX";
	}

	/**
	 * A new list is built on each call, in the order company_id then tnx_id.
	 */
	public List getKeys() {
		ArrayList arrayOfKeys = new ArrayList();
	   	arrayOfKeys.add("company_id");
	   	arrayOfKeys.add("tnx_id");

	   	return arrayOfKeys;
	}

	public Date getMakerDateTime() {
		return maker_dttm.getValue();
	}


	public Integer getMakerId() {
		return maker_id.getValue();
	}


	public String getMakerUserName() {
		// The maker user name is not a field. It lives in the perm map under MAKER_USER_NAME and
		// is returned as a String.
		return (String)getPerm("MAKER_USER_NAME");
	}

	public String getObjectDataTableName() {
		return "GTP_COMPANY_OBJECTDATA_TNX";
	}


	public String getReturnComments() {
		return return_comments.getValue();
	}


	public String getTnxId() {
		return tnx_id.getValue();
	}


	public String getTnxStatCode() {
		return tnx_stat_code.getValue();
	}


	public String getTnxTypeCode() {
		return tnx_type_code.getValue();
	}


	@Override
	public boolean isEmpty() { 
		// The record is empty only when both keys are null. If only tnx_id is set, isEmpty and
		// isValid both return false, because isValid needs both keys.
		if (company_id.isNull() && tnx_id.isNull()){
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public boolean isValid() { 
		return (!company_id.isNull() && !tnx_id.isNull()); 
	} 

	public void populateDetails(GTPCompanyTnx company) throws GTPException{
		BulkReferencesSet referencesSet = new BulkReferencesSet();
		 // The lookup uses the other company's id as a string plus its tnx id, not this object's
		 // own keys.
		 referencesSet.add(new BulkReference("company_id", company.getIdAsString()));
		 referencesSet.add(new BulkReference("tnx_id", company.getTnxId()));
		
		 // When retrieveFromDB returns false, the company passed in is left untouched.
		 if (retrieveFromDB( referencesSet)){
			Hashtable<String, BulkField> map = getObjectData().getFieldsCollector();
			Iterator ite = map.keySet().iterator();
				
			while (ite.hasNext()){
				String name = ite.next().toString();
				String value = map.get(name).getStringValue();
				// Null values are skipped, so existing perm entries are never overwritten with
				// null.
				if (value != null){
					company.setPerm(name,  value);
				}				
			}
		}
		 	
	}
	
	public void saveIntoDB() throws GTPException {
		// The order matters: the stored object data is removed first, and then the current values
		// are written.
		getObjectData().delete(this);
		getObjectData().save(this);
	}


	public void setCheckerDateTime(Date dateTime) {
		// A null date is ignored and the previous value stays. Otherwise the Date is stored as a
		// Timestamp with the same millisecond value.
		if (dateTime != null){
		    checker_dttm.setValue(new Timestamp(dateTime.getTime()));
		}
	}

	public void setCheckerId(Integer newChecker_id) {
		checker_id.setValue(newChecker_id);
	}

	public void setMakerDateTime(Date dateTime) {
		if (dateTime != null){
			maker_dttm.setValue(new Timestamp(dateTime.getTime()));
		}
	}

	public void setMakerId(Integer newMaker_id) {
		maker_id.setValue(newMaker_id);
	}

	public void setMakerUserName(String makerUserName) {
		// A null name is ignored rather than being stored in the perm map.
		if (makerUserName != null){
			setPerm("MAKER_USER_NAME", makerUserName);
		}
	}

	public void setReturnComments(String comments) {
		return_comments.setValue(comments);
	}

	public void setTnxId(String tnxId) {
		tnx_id.setValue(tnxId);
	}


	public void setTnxStatCode(String tnxStatCode) {
		tnx_stat_code.setValue(tnxStatCode);
	}


	public void setTnxTypeCode(String tnxTypeCode) {
		tnx_type_code.setValue(tnxTypeCode);
	}

	/**
	 * The keys are not used; every field is simply initialised again.
	 */
	protected void initialize(Map keys) throws GTPException {
		super.initAllFields();
	}
		
}
