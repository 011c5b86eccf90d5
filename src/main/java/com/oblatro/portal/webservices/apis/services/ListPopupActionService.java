package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.response.ListPopupActionResponse;

import java.io.IOException;

public interface ListPopupActionService {
	/**
	 * Returns the actions for a popup. Read failures surface as IOException.
	 */
	ListPopupActionResponse getPopupActions(GTPRunData data, String popupType, String objectId, String context,
			String layout, String popupId) throws IOException;
}
