/*
 * Bundles the parts of a message header: trace token, user context, branches, session, errors,
 * version and transaction stream. Each part is a separate object or string that its setter
 * replaces as a whole.
 */
package com.oblatro.portal.opics.model.eofxs;

public interface HeaderType {

	TraceTokenInfoType getTraceToken();
	
	void setTraceToken(TraceTokenInfoType value);
	
	ContextInfoType getContext();
	
	void setContext(ContextInfoType value);
	
	BranchCollectionType getBranches();
	
	void setBranches(BranchCollectionType value);
	
	SessionInfoType getSession();
	
	void setSession(SessionInfoType value);
	
	ErrorCollectionType getErrors();
	
	void setErrors(ErrorCollectionType value);
	
	String getVersion();
	
	void setVersion(String value);
	
	TransactionStreamInfoType getTransactionStream();
	
	void setTransactionStream(TransactionStreamInfoType value);
	
}
