package com.oblatro.portal.dms;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Contract for DMS providers. The attachment service creates providers by class name through a
 * no-argument constructor, calls init once, and caches them by DMS ID. It calls shutdown on each
 * one when the service stops.
 */
public interface DMSInterface {
    /**
     * Initialize a DMS
     */
    public void init();

    /**
     * Shutdown a DMS
     */
    public void shutdown();

    /**
     * Check whether a Document with the given DOC ID exists in the DMS
     * 
     * @param docId
     * @return Whether the document exists
     * @throws GTPException
     */
    public boolean containsDocument(String docId) throws GTPException;

    /**
     * Store a document
     * 
     * @param docContent
     *            - The Document with the content
     * 
     * @return The Document ID
     * @throws GTPException
     */
    public String storeDocumentContent(ContentRepositoryItem docContent) throws GTPException;

    /**
     * Retrieve a document
     * 
     * @param documentId
     *            - The Doc ID for the document to be retrieved
     * @return The Document content
     * @throws GTPException
     */
    public ContentRepositoryItem retrieveDocumentContent(String documentId) throws GTPException, FileNotFoundException, IOException;

    /**
     * Retrieve the content of a template kept in the DMS, the template id being its document id.
     * 
     * @param templateId
     *            - The id of the template
     * @return The template content
     * @throws GTPException
     */
    public ContentRepositoryItem retrieveTemplateContent(String templateId) throws GTPException, IOException;

    /**
     * Remove a Document
     * 
     * @param documentId
     *            - Doc ID of the document to be removed
     * @throws GTPException
     */
    public void removeDocumentContent(String documentId) throws GTPException;

}
