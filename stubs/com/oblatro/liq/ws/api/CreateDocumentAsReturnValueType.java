/*
 * Stand-in for CreateDocumentAsReturnValueType of the loan system's web-service client
 * (generated code that no registry serves): a plain bean; see LiqAPIWSServiceStub.
 */
package com.oblatro.liq.ws.api;

/**
 * The document a document update created or changed.
 */
public class CreateDocumentAsReturnValueType extends LiqXmlObject
{
    private String documentRID;

    public String getDocumentRID()
    {
        return documentRID;
    }

    public void setDocumentRID(String documentRID)
    {
        this.documentRID = documentRID;
    }
}
