/*
 * Declares read-only views over import collections using the l3 model types: two listings paged by
 * offset and limit, and two detail lookups by an id string, each given GTPRunData.
 */
package com.peltedex.openapi.api.services.importcollections.l3;

import com.peltedex.openapi.model.importcollections.l3.ImportCollectionEvent;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionEventList;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionMaster;
import com.peltedex.openapi.model.importcollections.l3.ImportCollectionMasterList;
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
