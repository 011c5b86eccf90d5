package com.oblatro.portal.common.services;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.tracer.IndexOperationException;
import com.oblatro.portal.index.common.Indexable;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * An interface definition for a generic index manager.
 */

public interface GTPIndexManagerService extends Service
{
    /**
     * Natural name of the service as stored in TurbineResources.properties.
     */
    public static final String SERVICE_NAME = "GTPIndexManagerService";

    /**
     * Add an object to the search index
     * @param obj the object to add
     * @throws IndexOperationException .
     */
    public void add(BulkObject obj) throws IndexOperationException;

    /**
     * Delete an object from the search index
     * @param obj the object to delete
     * @throws IndexOperationException .
     */
    public void delete(BulkObject obj) throws IndexOperationException;

    /**
     * Search the index
     * @param data A RunData instance.
     * @param searchExpression the search expression
     * @param searchGroup the indexed group to search in
     * @param operation the operation
     * @param start index of the first result
     * @param limit maximum number of results
     * @return the search result
     * @throws IndexOperationException .
     */
    public String search(RunData data, String searchExpression, Indexable searchGroup, String operation, int start, int limit) throws IndexOperationException;

    /**
     * Update an object in the search index
     * @param obj the object to update
     * @throws IndexOperationException .
     */
    public void update(BulkObject obj) throws IndexOperationException;
}
