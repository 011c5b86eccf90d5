package com.oblatro.portal.opics.model.ptep;

/**
 * <p>Java content class for HeaderType complex type.</p>
 */
public interface HeaderType{


    /**
     * <p>Gets the value of the traceToken property.</p>
     * 
     * 
     */
    TraceTokenInfoType getTraceToken();


    /**
     * <p>Sets the value of the traceToken property.</p>
     * 
     */
    void setTraceToken(TraceTokenInfoType value);


    /**
     * <p>Gets the value of the context property.</p>
     * 
     * 
     */
    ContextInfoType getContext();


    /**
     * <p>Sets the value of the context property.</p>
     * 
     */
    void setContext(ContextInfoType value);


    /**
     * <p>Gets the value of the branches property.</p>
     * 
     * 
     */
    BranchCollectionType getBranches();


    /**
     * <p>Sets the value of the branches property.</p>
     * 
     */
    void setBranches(BranchCollectionType value);


    /**
     * <p>Gets the value of the session property.</p>
     * 
     * 
     */
    SessionInfoType getSession();


    /**
     * <p>Sets the value of the session property.</p>
     * 
     */
    void setSession(SessionInfoType value);


    /**
     * <p>Gets the value of the errors property.</p>
     * 
     * 
     */
    ErrorCollectionType getErrors();


    /**
     * <p>Sets the value of the errors property.</p>
     * 
     */
    void setErrors(ErrorCollectionType value);


    /**
     * <p>Gets the value of the version property.</p>
     * 
     * 
     */
    String getVersion();


    /**
     * <p>Sets the value of the version property.</p>
     * 
     */
    void setVersion(String value);


    /**
     * <p>Gets the value of the transactionStream property.</p>
     * 
     * 
     */
    TransactionStreamInfoType getTransactionStream();


    /**
     * <p>Sets the value of the transactionStream property.</p>
     * 
     */
    void setTransactionStream(TransactionStreamInfoType value);

}
