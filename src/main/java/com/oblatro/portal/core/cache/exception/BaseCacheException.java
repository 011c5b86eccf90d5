/*
 * Cache exceptions log themselves when constructed: each constructor picks the logger level from
 * the given severity, so one construction writes exactly one log entry, and subclasses reuse both
 * constructors unchanged.
 */
package com.oblatro.portal.core.cache.exception;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseCacheException extends Exception{
	private static final Logger LOG = LoggerFactory.getLogger( BaseCacheException.class );
	public BaseCacheException(Exception e,final SEVERITY severity){
		super();
		// DEBUG and any unmatched value fall to the default branch; a null severity makes the
		// switch throw NullPointerException.
		switch(severity){
			case ERROR:
				LOG.error("", e);
				break;
			case WARN:
				LOG.warn("", e);
				break;
			case INFO:
				LOG.info("", e);
				break;
			default:
				LOG.debug("", e);
			}
	}
	
	public BaseCacheException(String message ,final SEVERITY severity){
		super();
		switch(severity){
			case ERROR:
				LOG.error(message);
				break;
			case WARN:
				LOG.warn(message);
				break;
			case INFO:
				LOG.info(message);
				break;
			default:
				LOG.debug(message);
			}
	}
	public static enum SEVERITY{
		ERROR,
		WARN,
		INFO,
		DEBUG;
	}
}
