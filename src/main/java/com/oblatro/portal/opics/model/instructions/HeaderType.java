/*
 * Groups the parts of a header: trace token, context, branches, session, errors and transaction
 * stream, each a separate object set as a whole, plus a String version. Nothing declared here ties
 * one part to another, so each can be set or read on its own.
 */
package com.oblatro.portal.opics.model.instructions;

public interface HeaderType {
	public 	TraceTokenInfoType		getTraceToken();
	public	void					setTraceToken( TraceTokenInfoType value );
	
	public	ContextInfoType			getContext();
	public	void					setContext( ContextInfoType value );
	
	public	BranchCollectionType	getBranches();
	public	void					setBranches( BranchCollectionType value );
	
	public	SessionInfoType			getSession();
	public	void					setSession( SessionInfoType value );
	
	public	ErrorCollectionType		getErrors();
	public	void					setErrors( ErrorCollectionType value );
	
	public	String					getVersion();
	public	void					setVersion( String value );
	
	public	TransactionStreamInfoType		getTransactionStream();
	public	void							setTransactionStream( TransactionStreamInfoType value );
}
