/*
 * Turbine service contract for storing one user's feedback and reading back the feedback list,
 * implemented by an interface-based variant and a database variant.
 */
package com.oblatro.portal.common.services.feedback;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.pojo.request.FeedbackRequest;
import com.oblatro.portal.webservices.apis.pojo.response.FeedbackResponse;

import java.util.List;

import org.apache.turbine.services.Service;

public interface FCCFeedbackService extends Service{
	
	public boolean saveFeedback(FeedbackRequest feedbackRequest, GTPUser user) throws Exception;
	
	public List<FeedbackResponse> getFeedbackList() throws Exception;
}
