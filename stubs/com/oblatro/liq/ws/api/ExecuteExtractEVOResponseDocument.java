/*
 * Stand-in for ExecuteExtractEVOResponseDocument of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

import org.w3c.dom.Node;

/**
 * Response document of the executeExtractEVO operation: the extracted events as XML.
 */
public class ExecuteExtractEVOResponseDocument extends LiqXmlObject
{
    private ExecuteExtractEVOResponse executeExtractEVOResponse;

    public ExecuteExtractEVOResponse getExecuteExtractEVOResponse()
    {
        return executeExtractEVOResponse;
    }

    public void setExecuteExtractEVOResponse(ExecuteExtractEVOResponse executeExtractEVOResponse)
    {
        this.executeExtractEVOResponse = executeExtractEVOResponse;
    }

    public static class ExecuteExtractEVOResponse extends LiqXmlObject
    {
        private Node domNode;

        public Node getDomNode()
        {
            return domNode;
        }

        public void setDomNode(Node domNode)
        {
            this.domNode = domNode;
        }
    }
}
