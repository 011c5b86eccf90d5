/*
 * Stand-in for RunXQueryType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Request to run a query (URL-encoded query text).
 */
public class RunXQueryType extends LiqXmlObject
{
    private String query;

    public void setQuery(String query)
    {
        this.query = query;
    }

    public String getQuery()
    {
        return query;
    }
}
