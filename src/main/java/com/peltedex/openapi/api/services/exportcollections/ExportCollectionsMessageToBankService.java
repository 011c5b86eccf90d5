/*
 * Service contract for export collection messages to the bank, keyed by an event identity and the
 * caller's run data.
 */
package com.peltedex.openapi.api.services.exportcollections;

import com.peltedex.openapi.model.exportcollections.ExportCollectionMessageToBank;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMessageToBankResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.turbine.util.security.TurbineSecurityException;

public interface ExportCollectionsMessageToBankService {
	
	/**
	 * Looks up the current status of the collection behind the message's event identity and
	 * returns it with the request's own fields.
	 */
	public ExportCollectionMessageToBankResponse fetchECMsgToBankDetailsUsingUUID(ExportCollectionMessageToBank eCMsgToBank, GTPRunData rundata) throws GTPException, PortletException;
	
	
	/**
	 * Validates and submits a new message-to-bank transaction for an existing collection.
	 */
	public ExportCollectionMessageToBankResponse submitMessageToBankExportCollectionImpl(ExportCollectionMessageToBank exportCollectionMessageToBank, GTPRunData rundata) throws GTPException, PortletException, TurbineSecurityException;
}
