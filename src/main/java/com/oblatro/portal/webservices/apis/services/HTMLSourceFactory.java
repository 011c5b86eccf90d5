/*
 * Creates HTMLSourceService instances by reflection from a class name taken from configuration.
 */
package com.oblatro.portal.webservices.apis.services;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HTMLSourceFactory {

    private HTMLSourceFactory(){}

    private static final Logger LOG = LoggerFactory.getLogger(HTMLSourceFactory.class);
    
    /**
     * returns an instance of HTMLSourceService according to class name
     * @param className The class name
     * @return HTMLSourceService
     */
    public static HTMLSourceService getInstanceByClassName(String className){
        HTMLSourceService sourceInstance = null;
        try {
            if (StringUtils.isNotBlank(className)){
                // Uses the class's public no-argument constructor. A blank name, a missing class
                // or a failed construction yields null, which callers must handle. A class that is
                // not an HTMLSourceService raises ClassCastException to the caller.
                sourceInstance = (HTMLSourceService) Class.forName(className).newInstance();
            }
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            LOG.error(e.getMessage(), e);
        }
        return sourceInstance;
    }

}
