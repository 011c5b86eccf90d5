/*
 * Stand-in for the message list of the loan system's web-service client (generated code that no registry
 * serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Messages the loan server returns with a response or a fault.
 */
public class MessagesType extends LiqXmlObject
{
    private String[] message = new String[0];

    public String[] getMessageArray()
    {
        return message.clone();
    }

    public void setMessageArray(String[] messages)
    {
        this.message = messages.clone();
    }
}
