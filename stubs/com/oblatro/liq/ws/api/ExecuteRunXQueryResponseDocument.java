/*
 * Stand-in for ExecuteRunXQueryResponseDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Response document of the executeRunXQuery operation.
 */
public class ExecuteRunXQueryResponseDocument extends LiqXmlObject
{
    private ExecuteRunXQueryResponse executeRunXQueryResponse;

    public ExecuteRunXQueryResponse getExecuteRunXQueryResponse()
    {
        return executeRunXQueryResponse;
    }

    public void setExecuteRunXQueryResponse(ExecuteRunXQueryResponse executeRunXQueryResponse)
    {
        this.executeRunXQueryResponse = executeRunXQueryResponse;
    }

    public static class ExecuteRunXQueryResponse extends LiqXmlObject
    {
        private RunXQueryResponse runXQueryResponse;

        public RunXQueryResponse getRunXQueryResponse()
        {
            return runXQueryResponse;
        }

        public void setRunXQueryResponse(RunXQueryResponse runXQueryResponse)
        {
            this.runXQueryResponse = runXQueryResponse;
        }
    }

    public static class RunXQueryResponse extends LiqXmlObject
    {
        private RunXQueryResults runXQueryResults;

        public RunXQueryResults getRunXQueryResults()
        {
            return runXQueryResults;
        }

        public void setRunXQueryResults(RunXQueryResults runXQueryResults)
        {
            this.runXQueryResults = runXQueryResults;
        }
    }

    public static class RunXQueryResults extends LiqXmlObject
    {
        private String queryResult;

        public String getQueryResult()
        {
            return queryResult;
        }

        public void setQueryResult(String queryResult)
        {
            this.queryResult = queryResult;
        }
    }
}
