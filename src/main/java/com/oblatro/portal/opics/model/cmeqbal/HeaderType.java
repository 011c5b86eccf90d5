/*
 * Groups trace token, user context, branches, session, errors, version and transaction stream into
 * one header, and each part is read and replaced through its own getter and setter.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface HeaderType {


    TraceTokenInfoType getTraceToken();


    void setTraceToken( TraceTokenInfoType traceToken );


    ContextInfoType getContext();


    void setContext( ContextInfoType context );


    BranchCollectionType getBranches();


    void setBranches( BranchCollectionType branches );


    SessionInfoType getSession();


    void setSession( SessionInfoType session );


    ErrorCollectionType getErrors();


    void setErrors( ErrorCollectionType errors );


    /**
     * The version is the only plain String property here, and the rest are nested types.
     */
    String getVersion();


    void setVersion( String version );


    TransactionStreamInfoType getTransactionStream();


    void setTransactionStream( TransactionStreamInfoType transactionStream );


}
