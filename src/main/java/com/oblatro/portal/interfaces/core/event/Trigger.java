package com.oblatro.portal.interfaces.core.event;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;

/**
 * A Trigger belongs to an ETL process and is responsible for triggering an
 * execution.
 */
public class Trigger extends AbstractObjectProducer {

	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.Initializable#init()
	 */
	public void init() throws  InitializationException  {
	}
	
	/**
	 * The value from getEnvironment().getTriggerEvent() is fired as it is, null included. Each
	 * call starts one execution.
	 */
	public void run() throws InterfaceException {
      //Fire an object that was set at the environment
      fire(getEnvironment().getTriggerEvent());
	}

}
