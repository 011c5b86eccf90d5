/*
 * Stand-in for ExtractEVOType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * Request for the pending events of a target system, moving them from one status to another.
 */
public class ExtractEVOType extends LiqXmlObject
{
    String target;
    String currentStatus;
    String newStatus;

    public void setTarget(String target)
    {
        this.target = target;
    }

    public void setCurrentStatus(String currentStatus)
    {
        this.currentStatus = currentStatus;
    }

    public void setNewStatus(String newStatus)
    {
        this.newStatus = newStatus;
    }
}
