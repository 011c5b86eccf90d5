/*
 * Maps one user-transaction record to table GTP_USER_TNX, with object data in
 * GTP_USER_OBJECTDATA_TNX, keyed by user_id and tnx_id. Each interface getter and setter reads or
 * writes a typed field object: maker and checker ids and times, transaction type and status codes,
 * return comments, the initial password value and the initial password key. The key is kept as
 * Java-serialized bytes in a binary field. The maker user name has no field object and lives in
 * temp storage. All fields are initialised on construction and again by initialize, which ignores
 * the keys it is given.
 */
package com.oblatro.portal.security.db;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUserTnx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtendableGTPUserTnxImpl extends AbstractUserImpl implements
		GTPUserTnx {
	private static final Logger LOG = LoggerFactory.getLogger(ExtendableGTPUserTnxImpl.class);

	public IntegerField maker_id = new IntegerField();
	public IntegerField checker_id = new IntegerField();
	public StringField tnx_id = new StringField(20);
	public DateField maker_dttm = new DateField();
	public DateField checker_dttm = new DateField();
	public StringField tnx_type_code = new StringField(2);
	public StringField tnx_stat_code = new StringField(2);
	public StringField return_comments= new StringField(250);

	public StringField init_pass_mc= new StringField(64);
	/**
	 * Holds the SecretKey in Java-serialized form; only setInitPasswordKey writes it and only
	 * getInitPasswordKey turns it back into a key.
	 */
	public BinaryField init_key = new BinaryField();


	public ExtendableGTPUserTnxImpl() {
		super();
		// The field initialisers above run after super() and before this line, so every field
		// object already exists when initAllFields runs.
		initAllFields();
	}

	@Override
	public Date getCheckerDateTime() {
		// The setters store a java.sql.Timestamp, which is a subclass of Date, so the cast holds
		// for values set through this class.
		return (Date) checker_dttm.getValue();
	}
	@Override
	public Integer getCheckerId() {
		return checker_id.getValue();
	}
	@Override
	public String getDatabaseTableName() {
		return "GTP_USER_TNX";
	}
	@Override
	public SecretKey getInitPasswordKey() {
		
		// A null column gives null at once, with no attempt to deserialize.
		if(init_key.isNull()){
			return null;
		}
		byte[] yourBytes = init_key.getValue();
		ByteArrayInputStream bis = new ByteArrayInputStream(yourBytes);
		ObjectInput in = null;
	    // Reads exactly one object from the stored bytes and casts it to SecretKey. An I/O error
	    // or an unknown class is logged and falls through to the final return null, the same
	    // result as an empty column.
	    try {
	      in = new ObjectInputStream(bis);
	      return (SecretKey)in.readObject();
	    } 
	    catch (IOException e) {
	    	LOG.error("Unable to get key",e);
	    }
	    catch (ClassNotFoundException e) {
	    	LOG.error("Unable to get key",e);
	    }
		return null;
	}
	@Override
	public String getInitPasswordValue() {
		return init_pass_mc.getValue();
	}

	@Override
	public List getKeys() {
		// Composite key in this order: user_id first, then tnx_id.
		List arrayOfKeys=new ArrayList();
		arrayOfKeys.add("user_id");
		arrayOfKeys.add("tnx_id");
		return arrayOfKeys;	
	}

	@Override
	public Date getMakerDateTime() {
		return (Date) maker_dttm.getValue();
	}
	@Override
	public Integer getMakerId() {
		return maker_id.getValue();
	}
	//it is calculated field
	@Override
	public String getMakerUserName() {
		// Not a column: the value is read from temp storage under MAKER_USER_NAME, where
		// setMakerUserName puts it.
		return (String)getTemp("MAKER_USER_NAME");
	}
	@Override
	public String getObjectDataTableName() {
		return "GTP_USER_OBJECTDATA_TNX";
	}
	@Override
	public String getReturnComments() {
		return return_comments.getValue();
	}
	@Override
	public String getTnxId() {
		return tnx_id.getValue();
	}
	@Override
	public String getTnxStatCode() {
		return tnx_stat_code.getValue();
	}
	@Override
	public String getTnxTypeCode() {
		return tnx_type_code.getValue();
	}
	@Override
	public void setCheckerDateTime(Date dateTime) {
		 if (dateTime != null) {
			 // A null date is ignored and the previous value stays. Otherwise the value is
			 // converted to a Timestamp with the same millisecond time.
			 checker_dttm.setValue(new Timestamp(dateTime.getTime()));
		 }
	}
	@Override
	public void setCheckerId(Integer newChecker_id) {
		// Unlike the date setters, this passes null through to the field.
		checker_id.setValue(newChecker_id);		 
	}
	@Override
	public void setInitPasswordKey(SecretKey key) {

		// A null key leaves the stored bytes as they were.
		if(key != null){
			ByteArrayOutputStream bos = new ByteArrayOutputStream() ;
			ObjectOutput out = null;
			try {
			  // Serializes the key into an in-memory byte array. If writing fails, init_key keeps
			  // its old bytes and the error is only logged.
			  out = new ObjectOutputStream(bos);   
			  out.writeObject(key);
			  byte[] yourBytes = bos.toByteArray();
			  init_key.setValue(yourBytes);
			} 
			catch(IOException e) {
				LOG.error("Unable to get key",e);
			}
		}
	}	
	@Override
	public void setInitPasswordValue(String passwordValue) {
		init_pass_mc.setValue(passwordValue);
	}

	@Override
	public void setMakerDateTime(Date dateTime) {
		 if (dateTime != null) {
			 maker_dttm.setValue(new Timestamp(dateTime.getTime()));
		 }
	}
	@Override
	public void setMakerId(Integer newMaker_id) {
		maker_id.setValue(newMaker_id);		 
	}
	//it is calculated field
	@Override
	public void setMakerUserName(String makerUserName) {
		if (makerUserName != null) {
			// Null is ignored, so an earlier name in temp storage survives.
			setTemp("MAKER_USER_NAME",makerUserName);
	   }
	}
	@Override
	public void setReturnComments(String comments) {
		return_comments.setValue(comments);		
	}
	@Override
	public void setTnxId(String tnxId) {
		tnx_id.setValue(tnxId);
		
	}
	@Override
	public void setTnxStatCode(String tnxStatCode) {
		tnx_stat_code.setValue(tnxStatCode);		
	}
	@Override
	public void setTnxTypeCode(String tnxTypeCode) {
		tnx_type_code.setValue(tnxTypeCode);		
	}
	
	@Override
	protected boolean hasObjectData() 
	{
		// Returning true tells the base class that this record carries object data.
		return true;
	}
	/**
	 *@see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
	 */
	@Override
	protected void  initialize(Map keys) throws GTPException 
	{
		 // The keys map is not used; initialisation only resets every field.
		 super.initAllFields();
	}
	
	/**
	 * Accounts are not kept by this class, so the call has no effect.
	 */
	@Override
	public void setAccounts(UserAccountSet accounts) {
	}
}
