/*
 * Models a lookup key made of a branch code, a company id, a parameter id and up to twenty
 * numbered key values, together with maker and checker transaction fields and audit data. The
 * numbered values are the Hashtable's own entries, while branch, company and parm id are plain
 * fields. Every getter used for comparison turns an unset value into "**", so compareTo, equals
 * and hashCode all work on the same 23 defaulted values. getId sends those values to
 * GTP_LARGE_PARAM_KEY and returns the param_id of the first row, in wild_card_ind order, that
 * equals this key. matches is a looser test where "*" on either side accepts any value.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The overridden put and addKey only let non-null String names and values into the table, so
 * getKey can safely cast each entry to String.
 */
public class LargeParameterKeyTnx extends Hashtable implements Auditable
{
	private static final Logger LOG = LoggerFactory.getLogger(LargeParameterKeyTnx.class);
	
	/**
	 * getId reads branch and company back from each row by these labels. JDBC column labels are
	 * case-insensitive, so they match the lower-case names in the select list.
	 */
	public static final String	BRANCH_CODE				= "BRCH_CODE";
    public static final String	COMPANY_ID				= "COMPANY_ID";
	public static final String	PARM_ID					= "PARM_ID";

    /**
     * Each name is both a map entry name and a column label in getId, so a value stored under
     * PARAMETER_KEY_n is compared with column key_n.
     */
    public static final String  PARAMETER_KEY_1 	    = "KEY_1";
	public static final String  PARAMETER_KEY_2    		= "KEY_2";
	public static final String  PARAMETER_KEY_3 		= "KEY_3";
	public static final String  PARAMETER_KEY_4 		= "KEY_4";
	public static final String  PARAMETER_KEY_5 		= "KEY_5";
	public static final String  PARAMETER_KEY_6 		= "KEY_6";
	public static final String  PARAMETER_KEY_7 		= "KEY_7";
	public static final String  PARAMETER_KEY_8 		= "KEY_8";
	public static final String  PARAMETER_KEY_9 		= "KEY_9";
	public static final String  PARAMETER_KEY_10 		= "KEY_10";
	public static final String  PARAMETER_KEY_11 		= "KEY_11";
	public static final String  PARAMETER_KEY_12 		= "KEY_12";
	public static final String  PARAMETER_KEY_13 		= "KEY_13";
	public static final String  PARAMETER_KEY_14 		= "KEY_14";
	public static final String  PARAMETER_KEY_15 		= "KEY_15";
	public static final String  PARAMETER_KEY_16 		= "KEY_16";
	public static final String  PARAMETER_KEY_17 		= "KEY_17";
	public static final String  PARAMETER_KEY_18 		= "KEY_18";
	public static final String  PARAMETER_KEY_19 		= "KEY_19";
	public static final String  PARAMETER_KEY_20 		= "KEY_20";

	public static final String TNX_ID					= "tnx_id";
    public static final String TNX_TYPE_CODE			= "tnx_type_code";
    public static final String TNX_STAT_CODE			= "tnx_stat_code";
    public static final String MAKER_ID					= "maker_id";
    public static final String MAKER_USER				= "maker_user";
    public static final String CHECKER_ID				= "checker_id";
    public static final String RETURN_COMMENTS			= "return_comments";
	/**
	 * A "*" in branch, company, parm id or a key lets matches accept any value there. getId's
	 * query also accepts it for the stored branch, company and key columns.
	 */
	public static final String KEY_WILDCARD            	= "*";
	/**
	 * Getters return this in place of an unset branch, company, parm id or key, so comparisons
	 * never meet null. getId's query also accepts a stored "**" in each key column.
	 */
	public static final String KEY_NOT_SET            	= "**";
	
 	/**
 	 * Stored outside the map so the Hashtable holds only numbered keys. A null here reads back as
 	 * KEY_NOT_SET through the getter.
 	 */
 	private String brch_code;
	private String company_id;
    /**
     * Parameter id used for lookup and ordering. Its public getter returns it raw, and only
     * parmIdOrNotSet swaps null for "**".
     */
    private String parm_id;
	public StringField 	tnx_id				= new StringField(20);
	public DateField 	maker_dttm			= new DateField();
	public DateField 	checker_dttm		= new DateField();
	public StringField 	tnx_type_code		= new StringField(2);
	public StringField 	tnx_stat_code		= new StringField(2);
	public IntegerField maker_id			= new IntegerField();
	public IntegerField checker_id			= new IntegerField();
	private String 		maker_user			= null;
	public StringField 	return_comments		= new StringField(250);

 	
 
	/**
	 * Kept apart from parm_id; this is the row id reported as the audit item id. getId returns
	 * that column's value but does not store it here.
	 */
	private String param_id;

	/**
	 * Calls super.put directly, so it bypasses the overridden put. A null name or value is dropped
	 * and null returned; otherwise it returns the value previously stored under that name, or
	 * null.
	 */
	public Object addKey( String keyName, String keyValue )
	{
		if (keyName != null && keyValue != null)
		    return super.put( keyName, keyValue );
		else
		    return null;
	}

	/**
	 * Orders by branch, company, parm id, then KEY_1 to KEY_20, comparing each as a String with
	 * unset values read as "**". The first difference decides: branch "01" against "02" is
	 * negative without looking further. Entries under other names and the transaction fields have
	 * no effect. A null argument or one whose class name differs throws ClassCastException.
	 */
	public int compareTo( Object x )
	{
		if ( x == null || ! x.getClass().getName().equals( this.getClass().getName() ) )
			throw new ClassCastException();

		LargeParameterKeyTnx foo = (LargeParameterKeyTnx) x;

        // Each step tests equals first, so the value returned is the String compareTo result of
        // the first field that differs.
        if ( ! this.getBrch_code().equals(foo.getBrch_code()))
			return this.getBrch_code().compareTo( foo.getBrch_code() );
        if ( ! this.getCompany_id().equals(foo.getCompany_id()))
			return this.getCompany_id().compareTo( foo.getCompany_id() );
		if ( ! this.parmIdOrNotSet().equals(foo.parmIdOrNotSet()))
		    return this.parmIdOrNotSet().compareTo( foo.parmIdOrNotSet() );
		if ( ! this.getKey(PARAMETER_KEY_1).equals( foo.getKey(PARAMETER_KEY_1)) )
			return this.getKey(PARAMETER_KEY_1).compareTo( foo.getKey(PARAMETER_KEY_1) );
		if ( ! this.getKey(PARAMETER_KEY_2).equals( foo.getKey(PARAMETER_KEY_2)) )
			return this.getKey(PARAMETER_KEY_2).compareTo( foo.getKey(PARAMETER_KEY_2) );
		if ( ! this.getKey(PARAMETER_KEY_3).equals( foo.getKey(PARAMETER_KEY_3)) )
			return this.getKey(PARAMETER_KEY_3).compareTo( foo.getKey(PARAMETER_KEY_3) );
		if ( ! this.getKey(PARAMETER_KEY_4).equals( foo.getKey(PARAMETER_KEY_4)) )
			return this.getKey(PARAMETER_KEY_4).compareTo( foo.getKey(PARAMETER_KEY_4) );
		if ( ! this.getKey(PARAMETER_KEY_5).equals( foo.getKey(PARAMETER_KEY_5)) )
			return this.getKey(PARAMETER_KEY_5).compareTo( foo.getKey(PARAMETER_KEY_5) );
		if ( ! this.getKey(PARAMETER_KEY_6).equals( foo.getKey(PARAMETER_KEY_6)) )
			return this.getKey(PARAMETER_KEY_6).compareTo( foo.getKey(PARAMETER_KEY_6) );
		if ( ! this.getKey(PARAMETER_KEY_7).equals( foo.getKey(PARAMETER_KEY_7)) )
			return this.getKey(PARAMETER_KEY_7).compareTo( foo.getKey(PARAMETER_KEY_7) );
		if ( ! this.getKey(PARAMETER_KEY_8).equals( foo.getKey(PARAMETER_KEY_8)) )
			return this.getKey(PARAMETER_KEY_8).compareTo( foo.getKey(PARAMETER_KEY_8) );
		if ( ! this.getKey(PARAMETER_KEY_9).equals( foo.getKey(PARAMETER_KEY_9)) )
			return this.getKey(PARAMETER_KEY_9).compareTo( foo.getKey(PARAMETER_KEY_9) );
		if ( ! this.getKey(PARAMETER_KEY_10).equals( foo.getKey(PARAMETER_KEY_10)) )
			return this.getKey(PARAMETER_KEY_10).compareTo( foo.getKey(PARAMETER_KEY_10) );
		if ( ! this.getKey(PARAMETER_KEY_11).equals( foo.getKey(PARAMETER_KEY_11)) )
			return this.getKey(PARAMETER_KEY_11).compareTo( foo.getKey(PARAMETER_KEY_11) );
		if ( ! this.getKey(PARAMETER_KEY_12).equals( foo.getKey(PARAMETER_KEY_12)) )
			return this.getKey(PARAMETER_KEY_12).compareTo( foo.getKey(PARAMETER_KEY_12) );
		if ( ! this.getKey(PARAMETER_KEY_13).equals( foo.getKey(PARAMETER_KEY_13)) )
			return this.getKey(PARAMETER_KEY_13).compareTo( foo.getKey(PARAMETER_KEY_13) );
		if ( ! this.getKey(PARAMETER_KEY_14).equals( foo.getKey(PARAMETER_KEY_14)) )
			return this.getKey(PARAMETER_KEY_14).compareTo( foo.getKey(PARAMETER_KEY_14) );
		if ( ! this.getKey(PARAMETER_KEY_15).equals( foo.getKey(PARAMETER_KEY_15)) )
			return this.getKey(PARAMETER_KEY_15).compareTo( foo.getKey(PARAMETER_KEY_15) );
		if ( ! this.getKey(PARAMETER_KEY_16).equals( foo.getKey(PARAMETER_KEY_16)) )
			return this.getKey(PARAMETER_KEY_16).compareTo( foo.getKey(PARAMETER_KEY_16) );
		if ( ! this.getKey(PARAMETER_KEY_17).equals( foo.getKey(PARAMETER_KEY_17)) )
			return this.getKey(PARAMETER_KEY_17).compareTo( foo.getKey(PARAMETER_KEY_17) );
		if ( ! this.getKey(PARAMETER_KEY_18).equals( foo.getKey(PARAMETER_KEY_18)) )
			return this.getKey(PARAMETER_KEY_18).compareTo( foo.getKey(PARAMETER_KEY_18) );
		if ( ! this.getKey(PARAMETER_KEY_19).equals( foo.getKey(PARAMETER_KEY_19)) )
			return this.getKey(PARAMETER_KEY_19).compareTo( foo.getKey(PARAMETER_KEY_19) );		
		if ( ! this.getKey(PARAMETER_KEY_20).equals( foo.getKey(PARAMETER_KEY_20)) )
			return this.getKey(PARAMETER_KEY_20).compareTo( foo.getKey(PARAMETER_KEY_20) );
		
		// All 23 defaulted values are equal.
		return 0;
	}

	
    /**
     * Equality is compareTo returning 0 for the same class. A key left unset is therefore equal to
     * one set explicitly to "**".
     */
    public boolean equals (Object x){
        if (x == null || this.getClass() != x.getClass())
            return false;
        if ( this.compareTo(x) == 0){
            return true;
        }
		return false;

    }
	// Implementation of Auditable Interface
	
	@Override
	public String getAuditItem_Id1()
	{
		// Reports param_id, not parm_id, as the audited item.
		return this.getParam_id();
	}

	@Override
	public String getAuditItem_Id2()
	{
		return null;
	}

	@Override
	public String getAuditProduct_code()
	{
		return null;
	}

	@Override
	public String getAuditText( RunData data )
	{
        // Lists the raw parm id, which prints "null" when unset. It then lists the names of the
        // stored keys, not their values, in Hashtable enumeration order, which is unspecified.
        StringBuilder sb = new StringBuilder( "parm_id: " + this.getParm_id() + "\n" );
		for ( Enumeration<String> ite = this.keys() ; ite.hasMoreElements() ; )
		{
			sb.append("keys: ").append(ite.nextElement()).append("\n");
		}

		return sb.toString();
	}

	@Override
	public String getAuditType()
	{
		return "09";
	}

	
	/**
	 * @return Returns the brch_code.
	 */
	public String getBrch_code() {
		// Returns "**" rather than null when no branch has been set.
		if (brch_code != null){
		    return brch_code;
		}
		return KEY_NOT_SET;
	}	
	
	
	public DateField getChecker_dttm(){
		return checker_dttm;
	}
	
	
	public IntegerField getChecker_id(){
		return checker_id;
	}
	
	
	/**
	 * @return Returns the company_id.
	 */
	public String getCompany_id() {
		// Returns "**" rather than null when no company has been set.
		if (company_id != null){
		    return company_id;
		}
		return KEY_NOT_SET;
	}
	
	
	/**
	 * Looks up the stored row id that fits this key. The query narrows candidate rows by parm id
	 * and lets wildcard or unset values through. Each row is then rebuilt as a
	 * LargeParameterKeyTnx and compared with this one. Returns column param_id of the first exact
	 * match, or null when no row matches.
	 */
	public String getId() throws GTPException{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		List<Object> bindValues = new ArrayList<Object>();
		
		StringBuilder sqlBuffer = new StringBuilder();
		sqlBuffer.append("select param_id, parm_id, ");
		sqlBuffer.append(" key_1, key_2, key_3, key_4, key_5, ");
		sqlBuffer.append(" key_6, key_7, key_8, key_9, key_10, ");
		sqlBuffer.append(" key_11, key_12, key_13, key_14, key_15, ");
		sqlBuffer.append(" key_16, key_17, key_18, key_19, key_20, ");
		sqlBuffer.append(" wild_card_ind, ");
		sqlBuffer.append(" brch_code, company_id ");
		sqlBuffer.append(" from ").append("GTP_LARGE_PARAM_KEY");
		sqlBuffer.append(" where parm_id = ? ");
		// Branch and company rows may hold '*'; key columns may also hold '*' or '**'. Rows of
		// either kind come back as candidates.
		sqlBuffer.append(" and brch_code in ( ? ,'*')");
		sqlBuffer.append(" and company_id in ( ? ,'*')");
		sqlBuffer.append(" and key_1 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_2 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_3 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_4 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_5 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_6 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_7 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_8 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_9 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_10 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_11 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_12 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_13 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_14 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_15 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_16 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_17 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_18 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_19 in ( ? ,'*','**')");
		sqlBuffer.append(" and key_20 in ( ? ,'*','**')");
		// Sets the order in which rows are checked; since the loop returns at the first exact
		// match, this order decides which row wins when several qualify.
		sqlBuffer.append(" order by wild_card_ind desc");
		String query = sqlBuffer.toString();
		
		LargeParameterKeyTnx k;
		try
		{
			// Binding order must follow the 23 placeholders: parm id, branch, company, then keys 1
			// to 20. Unset branch, company and keys bind as "**" through the getters, but the parm
			// id is bound raw.
			bindValues.add(this.getParm_id());
			bindValues.add(this.getBrch_code());
			bindValues.add(this.getCompany_id());
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_1));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_2));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_3));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_4));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_5));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_6));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_7));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_8));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_9));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_10));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_11));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_12));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_13));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_14));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_15));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_16));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_17));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_18));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_19));
			bindValues.add(this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_20));
			
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement( query );
			Utils.bindValueToPreparedStatement(pstmt, bindValues);
			rset = pstmt.executeQuery(); 

			while (rset.next()){
			    // addKey skips null columns and the setters store nulls, so missing row values
			    // read back as "**", just as this object's unset values do.
			    k = new LargeParameterKeyTnx();
			    k.addKey( PARAMETER_KEY_1,  rset.getString(PARAMETER_KEY_1));
			    k.addKey( PARAMETER_KEY_2,  rset.getString(PARAMETER_KEY_2));
			    k.addKey( PARAMETER_KEY_3,  rset.getString(PARAMETER_KEY_3));
			    k.addKey( PARAMETER_KEY_4,  rset.getString(PARAMETER_KEY_4));
			    k.addKey( PARAMETER_KEY_5,  rset.getString(PARAMETER_KEY_5));
			    k.addKey( PARAMETER_KEY_6,  rset.getString(PARAMETER_KEY_6));
			    k.addKey( PARAMETER_KEY_7,  rset.getString(PARAMETER_KEY_7));
			    k.addKey( PARAMETER_KEY_8,  rset.getString(PARAMETER_KEY_8));
			    k.addKey( PARAMETER_KEY_9,  rset.getString(PARAMETER_KEY_9));
			    k.addKey( PARAMETER_KEY_10,  rset.getString(PARAMETER_KEY_10));
			    k.addKey( PARAMETER_KEY_11,  rset.getString(PARAMETER_KEY_11));
			    k.addKey( PARAMETER_KEY_12,  rset.getString(PARAMETER_KEY_12));
			    k.addKey( PARAMETER_KEY_13,  rset.getString(PARAMETER_KEY_13));
			    k.addKey( PARAMETER_KEY_14,  rset.getString(PARAMETER_KEY_14));
			    k.addKey( PARAMETER_KEY_15,  rset.getString(PARAMETER_KEY_15));
			    k.addKey( PARAMETER_KEY_16,  rset.getString(PARAMETER_KEY_16));
			    k.addKey( PARAMETER_KEY_17,  rset.getString(PARAMETER_KEY_17));
			    k.addKey( PARAMETER_KEY_18,  rset.getString(PARAMETER_KEY_18));
			    k.addKey( PARAMETER_KEY_19,  rset.getString(PARAMETER_KEY_19));
			    k.addKey( PARAMETER_KEY_20,  rset.getString(PARAMETER_KEY_20));
			    k.setBrch_code( rset.getString(BRANCH_CODE) );
			    k.setCompany_id( rset.getString(COMPANY_ID) );
				// Column 2 is parm_id in the select list.
				k.setParm_id(rset.getString(2));
				
				// All 23 values must be equal. A row holding '*' where this key holds a concrete
				// value is therefore passed over, unless this key also holds '*'. Column 1 is
				// param_id.
				if (k.compareTo(this) == 0){
					/* 
					 * Exact match, bail!
					 */
					return rset.getString(1); 
				}
			}
		}catch (Exception e){
			// Any failure, SQL or not, is logged with the query text and rethrown as GTPException.
			// The finally block still closes the connection, statement and result set.
			LOG.error(e.getMessage() +", query=" +query, e);
			throw new GTPException(null,e.getMessage() +", query=" +query, e);
		}finally{
			Utils.closeResources(con, pstmt, rset);
		}
		// Reached when the query returned no rows or none equalled this key.
		return null;
	}
	
	public String getKey(String keyName){
		// Entries are always Strings because put and addKey reject anything else.
		String s = (String) this.get( keyName );
		// A missing key reads as "**", so compareTo, hashCode and getId treat it as that literal.
		if (s == null)
		    return KEY_NOT_SET;
		
		return s;
	}
	
	public DateField getMaker_dttm(){
		return maker_dttm;
	}
	
	
	public IntegerField getMaker_id(){
		return maker_id;
	}
	
	public String getMaker_user(){
		return maker_user;
	}

	public String getParam_id(){
		return param_id;
	}
	/**
	 * @return Returns the parm_id.
	 */
	public String getParm_id() {
	    return parm_id;
	}

	/**
	 * Lets compareTo and hashCode use the parm id without a null check, while getParm_id keeps
	 * returning null to callers.
	 */
	private String parmIdOrNotSet() {
	    return parm_id != null ? parm_id : KEY_NOT_SET;
	}
	
	public StringField getReturn_comments(){
		return return_comments;
	}
	
	
	public StringField getTnx_id(){
		return tnx_id;
	}
	
	
	public StringField getTnx_stat_code(){
		return tnx_stat_code;
	}
	
	
	public StringField getTnx_type_code(){
		return tnx_type_code;
	}
	
	/**
	 * Multiplies the hash codes of the same 23 defaulted values that compareTo uses, so objects
	 * that are equal hash equally. The int product wraps on overflow, and any single zero factor
	 * makes the whole result zero.
	 */
	public int hashCode(){
		return this.getBrch_code().hashCode() *
		this.getCompany_id().hashCode() *
			this.parmIdOrNotSet().hashCode() *
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_1).hashCode() *
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_2).hashCode() * 
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_3).hashCode() *
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_4).hashCode() * 
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_5).hashCode() *
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_6).hashCode() * 
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_7).hashCode() *
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_8).hashCode() * 
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_9).hashCode() *
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_10).hashCode() * 
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_11).hashCode() *
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_12).hashCode() * 
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_13).hashCode() *
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_14).hashCode() * 
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_15).hashCode() *
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_16).hashCode() * 
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_17).hashCode() *
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_18).hashCode() * 
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_19).hashCode() *		
			this.getKey(LargeParameterKeyTnx.PARAMETER_KEY_20).hashCode();
	}
	
	/**
	 * Returns true if the branch code, the company id or any of the keys equals a '*'.
	 */
	public boolean hasWildcard(){
		// The parm id is not checked. containsValue looks at every map entry, including names
		// outside KEY_1 to KEY_20.
		if (LargeParameterKeyTnx.KEY_WILDCARD.equals(this.getBrch_code()))
		    return true;
		if (LargeParameterKeyTnx.KEY_WILDCARD.equals(this.getCompany_id()))
		    return true;
		if (containsValue(LargeParameterKeyTnx.KEY_WILDCARD))
		    return true;
		return false;
	}
	
	/**
	 * Wildcard match: each compared value must be equal, or be "*" on either side. The company id
	 * is not compared.
	 */
	public boolean matches( LargeParameterKeyTnx foo ){
		// A null argument, or one whose parm id is null, never matches.
		if ( foo == null || foo.getParm_id() == null || foo.getBrch_code() == null|| foo.getParm_id() == null)
		    return false;
		
		// With a null parm id on this side, only an argument whose parm id is "*" gets past this
		// check.
		if ( ! foo.getParm_id().equals(this.getParm_id()) && ! LargeParameterKeyTnx.KEY_WILDCARD.equals(foo.getParm_id()) && ! LargeParameterKeyTnx.KEY_WILDCARD.equals(this.getParm_id()) ) {
		    return false;
		}
		if (!foo.getBrch_code().equals(this.getBrch_code())
		    && ! LargeParameterKeyTnx.KEY_WILDCARD.equals(foo.getBrch_code())
		        && ! LargeParameterKeyTnx.KEY_WILDCARD.equals(this.getBrch_code())) {
		    return false;
		}
		
		// Only keys stored on this object are checked, so a key set only on foo is ignored. A key
		// missing on foo reads as "**": this KEY_1 "A" against foo without KEY_1 fails, while foo
		// KEY_1 "*" passes.
		for ( Enumeration<String> myKeys = this.keys() ; myKeys.hasMoreElements() ; ){
			String k = myKeys.nextElement();
			if ( ! foo.getKey(k).equals(this.getKey(k)) && ! LargeParameterKeyTnx.KEY_WILDCARD.equals(foo.getKey(k)) && ! LargeParameterKeyTnx.KEY_WILDCARD.equals(this.getKey(k)) ){
			    return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * Null or non-String names and values are dropped and null returned, where plain Hashtable.put
	 * would throw NullPointerException on null. Valid pairs go through addKey.
	 */
	public Object put( Object keyName, Object keyValue ){
		if (keyName == null || keyValue == null)
		    return null;
		if ( !(keyName instanceof String) )
		    return null;
		if ( !(keyValue instanceof String) )
		    return null;
			    
		return addKey( (String) keyName, (String) keyValue );
	}
	
	
	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}
	
	
	public void setChecker_dttm(DateField checker_dttm ) {
		this.checker_dttm = checker_dttm;
	}
	
	
	public void setChecker_id(IntegerField checker_id ){
		this.checker_id = checker_id;
	}
	
	
	/**
	 * @param company_id The company_id to set.
	 */
	public void setCompany_id(int company_id) {
		// Stores the number as decimal text, so 42 becomes "42".
		this.company_id = "" +company_id;
	}
	
	public void setCompany_id(Integer company_id) {
		// A null Integer leaves the previous company id unchanged. The String setter instead
		// stores null, which reads back as "**".
		if (company_id != null)
		this.company_id = company_id.toString();
	}
	
	
	/**
	 * @param company_id The company_id to set.
	 */
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	
	
	public void setMaker_dttm(DateField amkr_dttm ){
		this.maker_dttm = amkr_dttm;
	}
	
	
	public void setMaker_id(IntegerField atnx_id ){
		this.maker_id = atnx_id;
	}
	
	
	public void setMaker_user(String makerUser ){
		this.maker_user = makerUser;
	}
	
	
	/**
	 * Sets the audit row id, unrelated to the lookup parm id set below.
	 */
	public void setParam_id(String param_id){
		this.param_id = param_id;
	}
	
	public void setParm_id(String parm_id) {
		this.parm_id = parm_id;
	}
	
	public void setReturn_comments(StringField return_comments ){
		this.return_comments = return_comments;
	}
	
	
	public void setTnx_id(StringField tnx_id ){
		this.tnx_id = tnx_id;
	}
	
	
	public void setTnx_stat_code(StringField tnx_stat_code ){
		this.tnx_stat_code = tnx_stat_code;
	}
	
	
	public void setTnx_type_code(StringField tnx_type_code ){
		this.tnx_type_code = tnx_type_code;
	}
}
