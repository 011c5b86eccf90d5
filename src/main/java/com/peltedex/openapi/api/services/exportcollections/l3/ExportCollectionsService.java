/*
 * Declares the read-only export collections operations over the l3 model types: fetching one event
 * or master record by reference ID, and listing events or masters page by page with a page number
 * and size. Each takes the request's GTPRunData and may throw GTPException.
 */
package com.peltedex.openapi.api.services.exportcollections.l3;

import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionEvent;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionEventList;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionMaster;
import com.peltedex.openapi.model.exportcollections.l3.ExportCollectionMasterList;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

public interface ExportCollectionsService {


    ExportCollectionEvent viewExportCollectionEventDetails(String ref_id , GTPRunData rundata) throws GTPException;
    ExportCollectionEventList viewExportCollectionEventTransactions(Integer pageno, Integer pagesize,GTPRunData rundata) throws GTPException;
    ExportCollectionMaster viewExportCollectionMasterDetails(String ref_id , GTPRunData rundata) throws GTPException;
    ExportCollectionMasterList viewExportCollectionMasterTransactions(Integer pageno,Integer pagesize,GTPRunData rundata) throws GTPException;
}
