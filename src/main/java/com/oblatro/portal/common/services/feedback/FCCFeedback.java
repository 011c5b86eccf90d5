/*
 * Looks up the Turbine service registered as "FCCFeedbackService" and casts it to
 * FCCFeedbackService for callers.
 */
package com.oblatro.portal.common.services.feedback;

import org.apache.turbine.services.TurbineServices;

public class FCCFeedback{
	
	public static final String FCC_FEEDBACK_SERVICE_NAME = "FCCFeedbackService";

	public static FCCFeedbackService getFCCFeedbackServiceInstance(){
		return (FCCFeedbackService)TurbineServices.getInstance().getService(FCC_FEEDBACK_SERVICE_NAME);
	}
}
