/*
 * Renders the exception stored on the request as the portal error page, in the user's language or
 * the default one, through a fixed error message key.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.util.RunData;

public class GTPErrorScreen extends Screen {

	/**
	 * doBuild method
	 */
	public ConcreteElement doBuild(RunData data) throws Exception 
	{
		GTPUser user = (GTPUser) data.getUser();
		String m_language = null;
		
		// Without a user the default portal language is used.
		if ( user != null )
			m_language = user.getLanguage();
		else
			m_language = DefaultResourceProvider.LANGUAGE;

		//parse the exception in the rundata
		GTPException myException = null;

		try
		{
			// A stored GTPException is shown as it is; any other exception, or none, is wrapped
			// with a generic technical-problem message.
			if (data.getStackTraceException() != null
				&& data.getStackTraceException() instanceof GTPException)
			{
				myException = (GTPException) data.getStackTraceException();
			}
			else
				myException =
					new GTPException(data, "Error Screen, Technical problem.",
						data.getStackTraceException());
						
		}
		catch (Exception e)
		{
			// If wrapping itself throws, a bare GTPException built from the request is shown
			// instead.
			myException = new GTPException(data);
			
		}

		return myException.toECS(m_language, "ERROR_MSG_GLOGAL_SCREEN");
	
	}
	
	/**
	* the layout of this screen
	*
	* @return String containing the layout of this screen
	*/
	public String getLayout(RunData data)
	{
		return data.getLayout();
	}
}
