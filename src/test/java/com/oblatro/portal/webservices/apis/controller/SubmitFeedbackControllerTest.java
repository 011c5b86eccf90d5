package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.core.project.util.DateUtils;
import com.oblatro.portal.webservices.apis.pojo.request.FeedbackRequest;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;

import java.util.Calendar;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;

/**
 * Test for SubmitFeedbackController Controller
 */

public class SubmitFeedbackControllerTest extends BaseTurbineTest{

    /** mock appendJSONResponse */
    @Mock
    AppendJSONResponse appendJSONResponse;

    /** The controller under test, with mocks injected. */
    @InjectMocks
    SubmitFeedbackController submitFeedbackController;

    @Before
    public void setUp() {
        // Runs before every test so each one gets fresh mocks, and so the mocked
        // AppendJSONResponse is injected into the controller before it is called.
        MockitoAnnotations.initMocks(this);
    }

    /**
     * Test to submit user feedback for a product.
     *
     * @throws Exception the exception
     */
    @Test
    public void testSubmitUserFeedback() throws Exception {
        
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        Calendar cal = Calendar.getInstance();
        String todayDate = DateUtils.getDate(cal);

        feedbackRequest.setFeedbackTime(todayDate);
        feedbackRequest.setFeedback("feedback text");
        feedbackRequest.setRating(4);
        feedbackRequest.setProductCode("LC");
        feedbackRequest.setSubProductCode("LCSTD");
        feedbackRequest.setTnxTypeCode("01");

        // The other three arguments are null, so this passes only if submitUserFeedback accepts
        // null for them without throwing.
        String feedbackResponse = submitFeedbackController.submitUserFeedback(null, null, feedbackRequest, null);
        // Only checks that a non-null string came back, not its content.
        Assert.assertNotSame(feedbackResponse, null);
    }
    
    /**
     * Test to get Feedback Details based on Product code
     *
     * @throws Exception the exception
     */
    @Test
    public void testGetFeedbackDetails() throws Exception {
        // Uses the same product, sub-product and transaction type codes as the submit test.
        String response = submitFeedbackController.getFeedbackDetails("LC","LCSTD", "01");
        Assert.assertNotSame(response, null);
    }
}
