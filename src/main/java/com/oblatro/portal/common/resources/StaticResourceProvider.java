/*
 * Gives each subclass a shared getResource that takes the key as the name of a static String field
 * declared by the concrete subclass and returns its value, or null.
 */
package com.oblatro.portal.common.resources;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract resource provider to share helping methods
 */
public abstract class StaticResourceProvider implements ResourceProvider {

    private static final Logger LOG = LoggerFactory.getLogger(StaticResourceProvider.class);

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.resources.ResourceProvider#getResource(java.lang.String)
     */
    @Override
    public String getResource(String key) {
		try {
			// getClass() is the runtime subclass; only its own declared fields are searched.
			final Field field = getClass().getDeclaredField(key);
			if( !field.getType().equals(String.class) ){
				return null;
			}
			return (String) field.get(null);
		} catch (Exception e) {
			// Covers any failure, such as no such field or an unreadable field; it is logged and
			// the caller gets null.
			LOG.info("warning in getting resource : " + key, e);
			return null;
		}
    }
    
}
