/*
 * Gathers a message header's parts: trace token, context, branches, session, errors, transaction
 * stream and a version string, each read and replaced through a getter-setter pair. Only the
 * version is a plain string; the rest are typed sub-objects.
 */
package com.oblatro.portal.opics.model.customer;

public interface HeaderType
{
	//non array (single valued) children getters
	public TraceTokenInfoType getTraceToken();
	
    public void setTraceToken(TraceTokenInfoType newValue);
    
	public ContextInfoType getContext();
    
	public void setContext(ContextInfoType newValue);
    
	public BranchCollectionType getBranches();
    
	public void setBranches(BranchCollectionType newValue);
    
	public SessionInfoType getSession();
    
	public void setSession(SessionInfoType newValue);
    
	public ErrorCollectionType getErrors();
    
	public void setErrors(ErrorCollectionType newValue);
    
	public String getVersion();
	public void setVersion(String newValue);
    
	public TransactionStreamInfoType getTransactionStream();
    
	public void setTransactionStream(TransactionStreamInfoType newValue);
    
}
