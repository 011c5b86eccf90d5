package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.security.GTPUser;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps existing Behaviour to enable its use in an Asynchronous request manner.
 * 
 * Standard Turbine Screens return a 302 Redirect response, this prevents the
 * Turbine automatic control of the template inclusion and introduces complex
 * processing to resolve 302 redirect responses in an Asynchronous request (Ajax)
 * manner. 
 */
public class AsyncScreen extends StandardScreen
{
	private static final Logger LOG = LoggerFactory.getLogger(AsyncScreen.class); 
	private final String ASYNC_SAVE_ERROR_KEY = "ASYNC_SAVE_ERROR";
	
	@Override
	public ConcreteElement doBuild(RunData data) throws Exception
	{
		ConcreteElement base = null;
		ParameterParser parameters = data.getParameters();
		
		// The Error message to return back to browser code if Save actions failed on Client Side
        String errorMsg = parameters.getString("errorMsg");

		if(StringUtils.isEmpty(errorMsg))
		{
			// Scope Async Screen
			data.setScreen(parameters.getString("realscreen"));
			parameters.remove("screen");
			parameters.add("screen"	, parameters.getString("realscreen"));

			StringBuilder response = new StringBuilder();
			// Any occuring exception during execution must be trapped so as not to prevent the
			// browser code from continuing functionality.
			try
			{
				/*
				 * The base Response from StandardScreen is NOT to be used as it will likely just return a presentational
				 * & wrapping view around the extended child screen, rather just discard the result.
				 */
				base = super.doBuild(data);
				
				// Request has been successful if an exception has not been thrown
				response.append("{'status':'success'}");
				
				if(LOG.isDebugEnabled())
					LOG.debug("Response from StandardScreen: " + base);
			}
			catch(Exception e)
			{
				// Exception occurring
				response.append("{'status':'failure', 'message':'asyncSaveError'}");
				LOG.error("Error during Asynchronous Save: " + e.getLocalizedMessage());			
			}
			
			// Always return a valid Response to inform the client
			data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		    data.getTemplateInfo().setTemp("xmlHttpRequestResponse", response.toString());
		    data.getResponse().setHeader("Cache-Control","max-age=0,no-cache,no-store,post-check=0,pre-check=0"); // Prevent caching
		    data.getResponse().setHeader("Expires",  "Mon, 26 Jul 1997 05:00:00 GMT"); // Prevent caching
		    data.getResponse().getWriter().print(response.toString());
		    data.declareDirectResponse();
		    
		    return null; // Cancel current screen execution
		}
		else
		{
			// Return error message set by client side code
			String userLang = ((GTPUser) data.getUser()).getLanguage();
			base = new GTPMessage(userLang, ASYNC_SAVE_ERROR_KEY, new Object[]{errorMsg});
			
			if(LOG.isDebugEnabled())
				LOG.debug("Validations failed: " + errorMsg);
			
			return base;
		}
	}
}
