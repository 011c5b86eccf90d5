/*
 * Stand-in for AttachmentType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * An attachment of a document update.
 */
public class AttachmentType extends LiqXmlObject
{
    String fileName;
    String fileLocation;
    private String description;
    private VersionType version;

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setFileLocation(String fileLocation)
    {
        this.fileLocation = fileLocation;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setVersion(VersionType version)
    {
        this.version = version;
    }
}
