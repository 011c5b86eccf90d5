/*
 * Implements the user-transaction interface on top of GTPUserImpl by keeping every transaction
 * attribute in perm storage under an upper-case key such as TNX_ID or MAKER_DTTM. Getters cast
 * what is stored, and the maker and checker ids accept either Integer or BigDecimal. Most setters
 * ignore null and leave the old entry in place; the initial password key and value are written
 * even when null. GTPExtendedUserFile and GTPExtendedUserFileTnx turn these same perm keys into
 * lowercase XML tags.
 */
package com.oblatro.portal.security.db;

import com.oblatro.portal.security.GTPUserTnx;

import java.math.BigDecimal;
import java.util.Date;

import javax.crypto.SecretKey;

public class GTPUserTnxImpl extends GTPUserImpl implements GTPUserTnx {
	

	public GTPUserTnxImpl (){
		super();
	}
	@Override
	public Date getCheckerDateTime() {
		// Whatever is stored under CHECKER_DTTM must be a Date, or the cast throws.
		return (Date)getPerm("CHECKER_DTTM");
	}
	@Override
	public Integer getCheckerId() {
		// A missing value gives null and an Integer is returned as is. Anything else is treated as
		// a BigDecimal, and intValue drops any fraction, so 42.7 becomes 42.
		if(getPerm("CHECKER_ID")==null) return null;

		if(getPerm("CHECKER_ID") instanceof Integer){
			return (Integer)getPerm("CHECKER_ID");
		}
		return ((BigDecimal) getPerm("CHECKER_ID")).intValue(); 
	}
	@Override
	public SecretKey getInitPasswordKey() {
		// The key object is stored directly in perm storage, not as serialized bytes as in
		// ExtendableGTPUserTnxImpl.
		return (SecretKey)getPerm("INIT_KEY");
	}
	@Override
	public String getInitPasswordValue() {
		return (String)getPerm("INIT_PASS_MC");
	}
	@Override
	public Date getMakerDateTime() {
		return (Date)getPerm("MAKER_DTTM");
	}
	@Override
	public Integer getMakerId() {
		if(getPerm("MAKER_ID")==null) return null;
		// Same rules as getCheckerId with the checks in reverse order: BigDecimal is converted,
		// and anything else must be an Integer.
		if(getPerm("MAKER_ID") instanceof BigDecimal){
			return  ((BigDecimal) getPerm("MAKER_ID")).intValue();
		}
		return (Integer)getPerm("MAKER_ID");
	}
	@Override
	public String getMakerUserName() {
		return (String)getPerm("MAKER_USER_NAME");
	}
	@Override
	public String getReturnComments() {
		return (String)getPerm("RETURN_COMMENTS");		
	}
	@Override
	public String getTnxId() {
		return (String)getPerm("TNX_ID");
	}
	@Override
	public String getTnxStatCode() {
		return (String)getPerm("TNX_STAT_CODE");
		
	}
	@Override
	public String getTnxTypeCode() {
		return (String)getPerm("TNX_TYPE_CODE");
	}
	@Override
	public void setCheckerDateTime(Date dateTime) {
		 if (dateTime != null) {
			 // A null date is ignored, so an earlier CHECKER_DTTM is kept.
			 setPerm("CHECKER_DTTM",dateTime);
		 }
	}
	@Override
	public void setCheckerId(Integer newChecker_id) {
		// A null id leaves any existing CHECKER_ID in place.
		if(newChecker_id != null){
			setPerm("CHECKER_ID",newChecker_id);		
		}
	}
	@Override
	public void setInitPasswordKey(SecretKey key) {

		// No null check: null is passed straight to setPerm.
		setPerm("INIT_KEY",key);
	}
	@Override
	public void setInitPasswordValue(String passwordValue) {
		setPerm("INIT_PASS_MC",passwordValue);
	}

	@Override
	public void setMakerDateTime(Date dateTime) {
		 if (dateTime != null) {
			 setPerm("MAKER_DTTM",dateTime);
		 }
	}
	@Override
	public void setMakerId(Integer newMaker_id) {
		if(newMaker_id != null){
		setPerm("MAKER_ID",newMaker_id);		
		}
	}
	@Override
	public void setMakerUserName(String makerUserName) {
		if (makerUserName != null) {
			setPerm("MAKER_USER_NAME",makerUserName);
	   }
	}
	@Override
	public void setReturnComments(String comments) {
		// Null comments are ignored, so earlier RETURN_COMMENTS survive.
		if (comments != null) {
		 setPerm("RETURN_COMMENTS",comments);
	   }
	}
	@Override
	public void setTnxId(String tnxId) {
		if (tnxId != null) {
			 setPerm("TNX_ID",tnxId);
		   }	
	}
	@Override
	public void setTnxStatCode(String tnxStatCode) {
		if (tnxStatCode != null) {
			 setPerm("TNX_STAT_CODE",tnxStatCode);
		   }		
	}
	@Override
	public void setTnxTypeCode(String tnxTypeCode) {
		// The transaction id, status and type setters all ignore null in the same way.
		if (tnxTypeCode != null) {
			 setPerm("TNX_TYPE_CODE",tnxTypeCode);
		   }		
	}

}
