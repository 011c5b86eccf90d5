/*
 * Declares the export collections operations, each taking the request's GTPRunData. It covers
 * single-record and paged lookups of collection events and masters by reference ID, creation of a
 * collection, and retrieval of a collection transaction by its identifier.
 */
package com.peltedex.openapi.api.services.exportcollections;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.model.exportcollections.ExportCollection;
import com.peltedex.openapi.model.exportcollections.ExportCollectionEvent;
import com.peltedex.openapi.model.exportcollections.ExportCollectionEventList;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMaster;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMasterList;
import com.peltedex.openapi.model.exportcollections.ExportCollectionResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONException;

public interface ExportCollectionsService {


    ExportCollectionEvent viewExportCollectionEventDetails(String ref_id , GTPRunData rundata) throws GTPException;
    /**
     * Paging is given as a page number and a page size, both boxed Integers, so implementations
     * may receive null for either.
     */
    ExportCollectionEventList viewExportCollectionEventTransactions(Integer pageno, Integer pagesize,GTPRunData rundata) throws GTPException;
    ExportCollectionMaster viewExportCollectionMasterDetails(String ref_id , GTPRunData rundata) throws GTPException;
    ExportCollectionMasterList viewExportCollectionMasterTransactions(Integer pageno,Integer pagesize,GTPRunData rundata) throws GTPException;
    ExportCollectionResponse createExportCollection(ExportCollection exportcollection,GTPRunData rundata) throws GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException;
    /**
     * Unlike the other methods it declares a bare Exception, so callers must handle any checked
     * exception; FavouriteOptions is passed through as given.
     */
    ExportCollectionResponse fetchECTransactionDetailsUsingUUID(ExportCollection exportcollection , String FavouriteOptions, GTPRunData data) throws Exception;
}
