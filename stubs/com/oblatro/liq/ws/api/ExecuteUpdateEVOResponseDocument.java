/*
 * Stand-in for ExecuteUpdateEVOResponseDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Response document of the executeUpdateEVO operation.
 */
public class ExecuteUpdateEVOResponseDocument extends LiqXmlObject
{
    private ExecuteUpdateEVOResponse executeUpdateEVOResponse;

    public ExecuteUpdateEVOResponse getExecuteUpdateEVOResponse()
    {
        return executeUpdateEVOResponse;
    }

    public void setExecuteUpdateEVOResponse(ExecuteUpdateEVOResponse executeUpdateEVOResponse)
    {
        this.executeUpdateEVOResponse = executeUpdateEVOResponse;
    }

    public static class ExecuteUpdateEVOResponse extends LiqXmlObject
    {
        private MessagesType messages;

        public MessagesType getMessages()
        {
            return messages;
        }

        public void setMessages(MessagesType messages)
        {
            this.messages = messages;
        }
    }
}
