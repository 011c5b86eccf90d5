/*
 * Stand-in for ExecuteRunXQueryDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Request document of the executeRunXQuery operation.
 */
public class ExecuteRunXQueryDocument extends LiqXmlObject
{
    /**
     * Creates documents.
     */
    public static final class Factory
    {
        private Factory()
        {
        }

        public static ExecuteRunXQueryDocument newInstance()
        {
            return new ExecuteRunXQueryDocument();
        }
    }

    private ExecuteRunXQuery executeRunXQuery;

    private ExecuteRunXQueryDocument()
    {
    }

    public ExecuteRunXQuery getExecuteRunXQuery()
    {
        return executeRunXQuery;
    }

    public ExecuteRunXQuery addNewExecuteRunXQuery()
    {
        executeRunXQuery = new ExecuteRunXQuery();
        return executeRunXQuery;
    }

    public static class ExecuteRunXQuery extends LiqXmlObject
    {
        private RunXQueryType runXQuery;

        public RunXQueryType getRunXQuery()
        {
            return runXQuery;
        }

        public RunXQueryType addNewRunXQuery()
        {
            runXQuery = new RunXQueryType();
            return runXQuery;
        }
    }
}
