/*
 * Stand-in for UpdateEVOType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Request to set the status of an event.
 */
public class UpdateEVOType extends LiqXmlObject
{
    String eventId;
    String status;

    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }
}
