package com.oblatro.portal.core.util;

import org.apache.turbine.Turbine;
import org.apache.turbine.services.servlet.TurbineServlet;
import org.apache.turbine.util.ServerData;

public abstract class EngineContext extends TurbineServlet {

	/**
	 * Get the Web context path.
	 * 
	 * @return The context path.
	 */
	public static String getContextPath() {
		// A root deployment reports "/", which becomes "" so callers can prepend it to paths
		// starting with "/". For example, "" + "/portal" gives "/portal" rather than "//portal".
		String result = TurbineServlet.getContextPath();
		if ("/".equals(result)) {
			result = "";
		}
		return result;
	}

	/**
	 * Get the server data.
	 * 
	 * @return The server data.
	 */
	public static ServerData getServerData() {
		return Turbine.getDefaultServerData();
	}

	/**
	 * Get the Web servlet path.
	 * 
	 * @return The servlet path.
	 */
	public static String getServletPath() {
		// Returned exactly as Turbine reports it.
		return Turbine.getScriptName();
	}

}
