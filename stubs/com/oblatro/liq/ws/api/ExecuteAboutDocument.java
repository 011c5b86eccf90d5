/*
 * Stand-in for ExecuteAboutDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Request document of the executeAbout operation (asks for the server's version information).
 */
public class ExecuteAboutDocument extends LiqXmlObject
{
    /**
     * Creates documents.
     */
    public static final class Factory
    {
        private Factory()
        {
        }

        public static ExecuteAboutDocument newInstance()
        {
            return new ExecuteAboutDocument();
        }
    }

    private ExecuteAbout executeAbout;

    private ExecuteAboutDocument()
    {
    }

    public ExecuteAbout addNewExecuteAbout()
    {
        executeAbout = new ExecuteAbout();
        return executeAbout;
    }

    public static class ExecuteAbout extends LiqXmlObject
    {
        private ExecuteAboutDocument.About about;

        public ExecuteAboutDocument.About addNewAbout()
        {
            about = new ExecuteAboutDocument.About();
            return about;
        }
    }

    /**
     * The version information request; it has no parameter.
     */
    public static class About extends LiqXmlObject
    {
    }
}
