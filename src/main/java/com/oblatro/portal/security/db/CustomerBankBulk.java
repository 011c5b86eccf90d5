package com.oblatro.portal.security.db;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bulk object for the GTP_CUSTOMER_BANK table, linking customers to banks.
 */
public class CustomerBankBulk extends BulkObject{
    /* 
     *	Id Fields
     */
    
    /* 
     * Customer id field
     */
	public IdField customer_id = new IdField();
    
    /* 
     * Bank id field
     */
	public IdField bank_id = new IdField();
    
    /* 
     * Users list
     */
	public ArrayList users_list;

	/*
	 * Constructor
	 */
	public CustomerBankBulk(){
		// Field initializers have already run, so customer_id and bank_id exist here. users_list
		// is not created and stays null until assigned.
		initAllFields();
	}

	/**
	 * Does nothing.
	 * @param keys - the keys of the record
	 * @throws GTPException
	 */
	protected void initialize(Map keys) throws GTPException{}
	
	/**
	 * @return get the table name
	 */
	public String getDatabaseTableName(){
		return "GTP_CUSTOMER_BANK";
	}
  
	public String getAuditType(){
		return "03";
	}
	
	public boolean isValid(){
		return false;
	}
	
	public List getKeys(){
		return null;
	}

	public boolean isEmpty() {
		return false;
	}

 
	public int getBankId(){
		return bank_id.getValue();
	}
}
