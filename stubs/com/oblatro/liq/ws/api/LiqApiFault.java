/*
 * Stand-in for the fault of the loan system's web-service client (generated code that no registry serves);
 * see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Fault answered by the loan web service: its content carries the messages.
 */
public class LiqApiFault extends Exception
{
    private static final long serialVersionUID = 1L;

    private final LiqApiFaultType faultMessage;

    /**
     * @param message the fault text
     * @param faultMessage the fault content
     */
    public LiqApiFault(String message, LiqApiFaultType faultMessage)
    {
        super(message);
        this.faultMessage = faultMessage;
    }

    public LiqApiFaultType getFaultMessage()
    {
        return faultMessage;
    }
}
