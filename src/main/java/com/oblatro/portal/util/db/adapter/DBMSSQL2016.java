package com.oblatro.portal.util.db.adapter;

/**
 * This class implements the Microsoft specific behavior for MS SQL version 2016
 * 
 *
 */
public class DBMSSQL2016 extends DBMSSQL {

	public DBMSSQL2016() {
		super();
	}
	
	@Override
	public String getIDMethodType() {
        // Keys come from database sequences instead of the id broker.
        return "sequence";
    }
	

	   /** @see DBAdapter#getSequenceSql(Object) */
	@Override
	public String getSequenceSql(Object sequenceName) {
	       // A non-String name throws ClassCastException. For example, SEQ_X gives "select next
	       // value for SEQ_X".
	       return "select next value for "+(String) sequenceName;
	}
	
}
