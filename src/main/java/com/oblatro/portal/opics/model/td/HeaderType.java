package com.oblatro.portal.opics.model.td;

/**
 * Message header: trace token, user context, branch list, session, error list, version string and
 * transaction stream. Each part is its own object that its setter replaces as a whole. The branch
 * and error lists are edited through their live getContent and getError lists.
 */
public interface HeaderType {

    /**
     * Gets the value of the traceToken property.
     * 
     */
    TraceTokenInfoType getTraceToken();

    /**
     * Sets the value of the traceToken property.
     * 
     */
    void setTraceToken(TraceTokenInfoType value);

    /**
     * Gets the value of the context property.
     * 
     */
    ContextInfoType getContext();

    /**
     * Sets the value of the context property.
     * 
     */
    void setContext(ContextInfoType value);

    /**
     * Gets the value of the branches property.
     * 
     */
    BranchCollectionType getBranches();

    /**
     * Sets the value of the branches property.
     * 
     */
    void setBranches(BranchCollectionType value);

    /**
     * Gets the value of the session property.
     * 
     */
    SessionInfoType getSession();

    /**
     * Sets the value of the session property.
     * 
     */
    void setSession(SessionInfoType value);

    /**
     * Gets the value of the errors property.
     * 
     */
    ErrorCollectionType getErrors();

    /**
     * Sets the value of the errors property.
     * 
     */
    void setErrors(ErrorCollectionType value);

    /**
     * Gets the value of the version property.
     * 
     */
    String getVersion();

    /**
     * Sets the value of the version property.
     * 
     */
    void setVersion(String value);

    /**
     * Gets the value of the transactionStream property.
     * 
     */
    TransactionStreamInfoType getTransactionStream();

    /**
     * Sets the value of the transactionStream property.
     * 
     */
    void setTransactionStream(TransactionStreamInfoType value);

}
