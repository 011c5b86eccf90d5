/*
 * Contract for fetching a named widget's HTML content, wrapped in a GenericWidgetResponse.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.GenericWidgetResponse;

public interface GenericWidgetService {

    public GenericWidgetResponse getContent(String widgetName) throws GTPException;
      
    
}
