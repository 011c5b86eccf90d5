/*
 * Stand-in for the fault content of the loan system's web-service client (generated code that no registry
 * serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Content of a {@link LiqApiFault}: the messages telling what went wrong.
 */
public class LiqApiFaultType extends LiqXmlObject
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
