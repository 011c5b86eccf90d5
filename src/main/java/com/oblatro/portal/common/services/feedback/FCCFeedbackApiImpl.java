/*
 * Sends feedback to, and reads feedback from, an interface named "feedback" through the
 * synchronous interface service. Each method builds a map of fields plus a "targetComponent" key
 * that selects the operation, either "savefeedback" or "getfeedback". It then passes the map to
 * SynchronousInterfaceService.process. The reply is expected as a String. When saving, any
 * non-null reply counts as success; when listing, the reply is parsed as a JSON array of
 * FeedbackResponse.
 */
package com.oblatro.portal.common.services.feedback;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;
import com.oblatro.portal.webservices.apis.pojo.request.FeedbackRequest;
import com.oblatro.portal.webservices.apis.pojo.response.FeedbackResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;

public class FCCFeedbackApiImpl extends TurbineBaseService implements
		FCCFeedbackService {

	private static final String INTERFACE_FEEDBACK_SERVICE = "feedback";
	private static final String TARGET_COMPONENT = "targetComponent";
	
	@Override
	public boolean saveFeedback(FeedbackRequest feedbackRequest, GTPUser user)
			throws Exception {
		String msgResponse = null;
		boolean response = false;
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("feedback_time", feedbackRequest.getFeedbackTime() );
		map.put("rating", feedbackRequest.getRating() );
		map.put("feedback", feedbackRequest.getFeedback() );
		map.put("location", feedbackRequest.getLocation());
		map.put(TARGET_COMPONENT, "savefeedback");
		// User id and the product and transaction codes are added only when a user is supplied, so
		// anonymous feedback carries just time, rating, text and location.
		if ( user != null  && StringUtils.isNotEmpty(user.getId()+"") ){
			map.put("user_id", user.getId());
			map.put("product_code", feedbackRequest.getProductCode() );
			map.put("sub_product_code", feedbackRequest.getSubProductCode() );
			map.put("tnx_type_code", feedbackRequest.getTnxTypeCode() );
		}
		SynchronousInterfaceService service =  SynchronousInterfaceServiceManager.getInstance();
		msgResponse = (String)service.process(INTERFACE_FEEDBACK_SERVICE, null, map);	
		if(msgResponse != null){
		response = true;
		}
		return response;
	}
	
	@Override
	public List<FeedbackResponse> getFeedbackList() throws Exception{
		String msgResponse = null;
		List<FeedbackResponse> feedbackListData = new ArrayList<FeedbackResponse>();
		ObjectMapper mapper = new ObjectMapper();
		Map<String,Object> map=new HashMap<String,Object>();
		map.put(TARGET_COMPONENT, "getfeedback");
		SynchronousInterfaceService service =  SynchronousInterfaceServiceManager.getInstance();
		msgResponse = (String)service.process(INTERFACE_FEEDBACK_SERVICE, null, map);
		if (msgResponse!=null) {
		// Jackson reads the reply as a JSON array and Arrays.asList wraps it in a fixed-size list,
		// while a null reply leaves the empty ArrayList to be returned.
		feedbackListData = Arrays.asList(mapper.readValue(msgResponse, FeedbackResponse[].class));
		}
		return feedbackListData;
	}

}
