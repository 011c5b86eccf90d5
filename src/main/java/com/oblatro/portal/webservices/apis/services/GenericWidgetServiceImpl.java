/*
 * Looks up a widget's content source in the cached parameter set P995 and hands rendering to the
 * HTMLSourceService class named there, returning its HTML in the response.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.GenericWidgetResponse;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class GenericWidgetServiceImpl implements GenericWidgetService {

    private static final Logger LOG = LoggerFactory.getLogger(GenericWidgetServiceImpl.class);

    @Override
    public GenericWidgetResponse getContent(final String widgetName) throws GTPException{
        GenericWidgetResponse responseContent = new GenericWidgetResponse();
       
        try {
            // The lookup key is company '*', parameter P995, branch 00001 and KEY_1 set to the
            // widget name. The cache returns the best-matching rows.
            ParameterKey keys = new ParameterKey();
            keys.setCompany_id("*");
            keys.setParm_id("P995");
            keys.setBrch_code("00001");
            keys.addKey("KEY_1", widgetName);

            List paramKeys = ParameterData.retrieveBestMatchParameterSetFromCache(keys);
            if (!paramKeys.isEmpty()){
            	HTMLSourceService sourceInstance = null;
                // DATA_1 of the first row holds the fully qualified class name; the whole row list
                // is passed on so the source can read its own DATA columns.
                String className = ((ParameterData)paramKeys.get(0)).getData("DATA_1");
                if (!StringUtils.isBlank(className)){
                    // The factory returns null when loading fails, and the NullPointerException
                    // that follows is caught below.
                    sourceInstance = HTMLSourceFactory.getInstanceByClassName(className);
                    responseContent.setContent(sourceInstance.getContent(paramKeys));
                }
            }
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }
        return responseContent;
    }
}
