/*
 * Stand-in for ExecuteAboutResponseDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Response document of the executeAbout operation.
 */
public class ExecuteAboutResponseDocument extends LiqXmlObject
{
    private ExecuteAboutResponse executeAboutResponse;

    public ExecuteAboutResponse getExecuteAboutResponse()
    {
        return executeAboutResponse;
    }

    public void setExecuteAboutResponse(ExecuteAboutResponse executeAboutResponse)
    {
        this.executeAboutResponse = executeAboutResponse;
    }

    public static class ExecuteAboutResponse extends LiqXmlObject
    {
        private AboutResponse aboutResponse;

        public AboutResponse getAboutResponse()
        {
            return aboutResponse;
        }

        public void setAboutResponse(AboutResponse aboutResponse)
        {
            this.aboutResponse = aboutResponse;
        }
    }

    public static class AboutResponse extends LiqXmlObject
    {
        private AboutInfo aboutInfo;

        public AboutInfo getAboutInfo()
        {
            return aboutInfo;
        }

        public void setAboutInfo(AboutInfo aboutInfo)
        {
            this.aboutInfo = aboutInfo;
        }
    }

    public static class AboutInfo extends LiqXmlObject
    {
        private String appserverVersion;

        public String getAppserverVersion()
        {
            return appserverVersion;
        }

        public void setAppserverVersion(String appserverVersion)
        {
            this.appserverVersion = appserverVersion;
        }
    }
}
