/*
 * Contract for listing the popup actions of a list definition, filtered by status, option,
 * category and screen name, using the current request data.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.response.ListPopupActionResponse;

import java.io.IOException;

public interface ListPopupActionService {
	ListPopupActionResponse getPopupActions(GTPRunData data, String listdefName, String status, String option,
			String category, String screenName) throws IOException;
}
