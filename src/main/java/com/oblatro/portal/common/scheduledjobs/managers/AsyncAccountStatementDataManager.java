package com.oblatro.portal.common.scheduledjobs.managers;

import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;

/**
 * Asynchronous Account Statement Data Manager
 *
 */
public class AsyncAccountStatementDataManager {

	/**
	 * Starts the "asyncStatementDownload" interface with null for both remaining arguments.
	 */
	public static void process(){
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();

		// Trigger the asynchronous account statement download interface
		service.process("asyncStatementDownload", null, null);
	}
}
