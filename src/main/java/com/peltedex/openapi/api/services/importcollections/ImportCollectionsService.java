/*
 * Declares read-only views over import collections: two listings paged by offset and limit, and
 * two detail lookups by an id string, each given the request's GTPRunData.
 */
package com.peltedex.openapi.api.services.importcollections;

import com.peltedex.openapi.model.importcollections.ImportCollectionEvent;
import com.peltedex.openapi.model.importcollections.ImportCollectionEventList;
import com.peltedex.openapi.model.importcollections.ImportCollectionMaster;
import com.peltedex.openapi.model.importcollections.ImportCollectionMasterList;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

public interface ImportCollectionsService {

	ImportCollectionEventList viewImportCollectionEventTransactions(Integer offset, Integer limit, GTPRunData runData)
			throws GTPException;
	
	ImportCollectionMasterList viewImportCollectionMasterTransactions(Integer offset, Integer limit, GTPRunData runData)
			throws GTPException;
	
	/**
	 * The detail lookups declare plain Exception, so callers must handle any checked exception;
	 * the listings declare only GTPException.
	 */
	ImportCollectionEvent viewImportCollectionEventDetails(String eventId, GTPRunData runData) throws Exception;
	
	ImportCollectionMaster viewImportCollectionMasterDetails(String eventId, GTPRunData runData) throws Exception;
}
