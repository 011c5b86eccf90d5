/*
 * Contract for listing the documents attached to a transaction, with inputs read from the run data
 * parameters.
 */
package com.peltedex.internal.api.genericproduct.documents;

import com.peltedex.internal.api.genericproduct.model.DocumentData;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.List;

public interface GetDocumentService {
    public List<DocumentData> fetchDocumentList(GTPRunData gtpRunData) throws GTPException ;
}
