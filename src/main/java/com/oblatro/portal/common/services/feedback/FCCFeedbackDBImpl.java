/*
 * Saves feedback straight to the database as a UserFeedback record, setting the same fields the
 * interface-based version sends. Unlike that version, persistence errors are logged and reported
 * through a false return rather than thrown. The feedback list it returns is always empty.
 */
package com.oblatro.portal.common.services.feedback;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.product.common.UserFeedback;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.pojo.request.FeedbackRequest;
import com.oblatro.portal.webservices.apis.pojo.response.FeedbackResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FCCFeedbackDBImpl extends TurbineBaseService implements FCCFeedbackService {
	
	private static final Logger LOG = LoggerFactory.getLogger(FCCFeedbackDBImpl.class);

	@Override
	public boolean saveFeedback(FeedbackRequest feedbackRequest, GTPUser user) throws Exception {
		boolean response = false;
		UserFeedback uf = new UserFeedback();
		// The feedback time arrives as an ISO date-time string and is converted to a timestamp
		// using the "en" locale.
		uf.getDate_time().setValue(
				ConvertTools.stringIsoDateTimeToTimestamp(
						feedbackRequest.getFeedbackTime(), "en"));
		// A missing rating is stored as 0.
		uf.getRating().setValue(feedbackRequest.getRating() != null ? feedbackRequest.getRating() : 0);
		uf.getFeedback().setValue(feedbackRequest.getFeedback());
		uf.getLocation().setValue(feedbackRequest.getLocation());

		if (user != null && StringUtils.isNotEmpty(user.getId() + "")) {
			uf.getUser_id().setValue(user.getId());
			uf.getProduct_code().setValue(feedbackRequest.getProductCode());
			uf.getSub_product_code().setValue(feedbackRequest.getSubProductCode());
			uf.getTnx_type_code().setValue(feedbackRequest.getTnxTypeCode());
		}
		// If saveIntoDB fails, response stays false, so callers get false instead of an exception.
		try {
			uf.saveIntoDB();
			response = true;
		} catch (Exception e) {
			LOG.error("Error occured while persisting user feedback ", e);
		}
		return response;

	}

	@Override
	public List<FeedbackResponse> getFeedbackList() throws Exception {
		return new ArrayList<FeedbackResponse>();
	}
}
