package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.services.rundata.DefaultGTPRunData;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.rundata.RunDataService;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.parser.DefaultParameterParser;

/**
 * Streamlined RunDataService.
 */
public class IncomingRunDataService extends TurbineBaseService implements RunDataService {

	/** The default config name if no name is passed */
	private static final String DEFAULT_CONFIG = "default";
	
	/**
     * Generates a RunData object for the upstream callers.
     *
     * @param req      HttpServletRequest associated with the request for the
     *                 data processed by this RunData object.
     * @param res      HttpServletResponse associated with the request for the
     *                 data processed by this RunData object.
     * @param config   The ServletConfig object for the servlet dispatching
     *                 requests, used to provide access to ServletContext.
     * @return         The newly created RunData object.
     * @exception TurbineException A problem occured.
     */
	public RunData getRunData(HttpServletRequest req, HttpServletResponse res,
			ServletConfig config) throws TurbineException {
		// Delegates with the key "default". The key is not used when building the RunData, so both
		// overloads give the same result.
		return getRunData(DEFAULT_CONFIG, req, res, config);
	}

	/**
     * Generates a RunData object for the upstream callers.
     *
     * @param key      Pertinent key.
     * @param req      HttpServletRequest associated with the request for the
     *                 data processed by this RunData object.
     * @param res      HttpServletResponse associated with the request for the
     *                 data processed by this RunData object.
     * @param config   The ServletConfig object for the servlet dispatching
     *                 requests, used to provide access to ServletContext.
     * @return         The newly created RunData object.
     * @throws TurbineException A problem occurred in the method
     */
	public RunData getRunData(String key, HttpServletRequest req,
			HttpServletResponse res, ServletConfig config)
			throws TurbineException {
		// A new RunData is created on every call; nothing is pooled.
		DefaultGTPRunData data = new DefaultGTPRunData();

        // setting the configuration.
		data.setServletConfig(config);
		// Only the servlet config and an empty parameter parser are set. The request and response
		// are not attached to the RunData.
		DefaultParameterParser parser = new DefaultParameterParser();
		data.setParameterParser(parser);

        return data;
	}
	
	/**
     * Accepts a RunData instance back; no pooling is done here.
     *
     * @param runData A RunData object to recycle.
     * @return Always true.
     */
    public boolean putRunData(RunData runData) {
      // Nothing is pooled, so returning a RunData just drops it and always reports success.
      return true;
    }
}
