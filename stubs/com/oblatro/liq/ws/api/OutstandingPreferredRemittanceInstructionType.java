/*
 * Stand-in for OutstandingPreferredRemittanceInstructionType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * The preferred remittance instruction of a new outstanding.
 */
public class OutstandingPreferredRemittanceInstructionType extends LiqXmlObject
{
    private VersionType version;
    private String customerExternalId;
    private String locationCode;
    private String remittanceInstructionDescription;
    private String servicingGroupAlias;

    public void setVersion(VersionType version)
    {
        this.version = version;
    }

    public void setCustomerExternalId(String customerExternalId)
    {
        this.customerExternalId = customerExternalId;
    }

    public void setLocationCode(String locationCode)
    {
        this.locationCode = locationCode;
    }

    public void setRemittanceInstructionDescription(String remittanceInstructionDescription)
    {
        this.remittanceInstructionDescription = remittanceInstructionDescription;
    }

    public void setServicingGroupAlias(String servicingGroupAlias)
    {
        this.servicingGroupAlias = servicingGroupAlias;
    }
}
