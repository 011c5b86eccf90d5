/*
 * Gathers a message header: trace token, user context, branches, session, errors, version and
 * transaction stream, each a separate settable property. It forms the header half of
 * OpicsASOEMessage.
 */
package com.oblatro.portal.opics.model.asoe;

public interface HeaderType {
    TraceTokenInfoType getTraceToken();

    void setTraceToken(TraceTokenInfoType param);

    ContextInfoType getContext();

    void setContext(ContextInfoType param);

    BranchCollectionType getBranches();

    void setBranches(BranchCollectionType param);

    SessionInfoType getSession();

    void setSession(SessionInfoType param);

    ErrorCollectionType getErrors();

    void setErrors(ErrorCollectionType param);

    /**
     * The version is a free String; the interface imposes no format.
     */
    String getVersion();

    void setVersion(String param);

    TransactionStreamInfoType getTransactionStream();

    void setTransactionStream(TransactionStreamInfoType param);
}
