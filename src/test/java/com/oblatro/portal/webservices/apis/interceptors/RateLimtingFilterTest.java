/*
 * Unit test for RateLimitingFilter. It mocks the static RateLimitingHelper so the filter receives
 * a fixed two-token bucket, then checks that each allowed call takes one token. Config, request,
 * session, response and chain are Mockito mocks. init reads the enabled flag "true" through the
 * mocked enumeration and config, and the user id and path come from the mocked session and
 * request.
 */
package com.oblatro.portal.webservices.apis.interceptors;

import io.github.bucket4j.Bandwidth;
import io.github.bucket4j.Bucket;
import io.github.bucket4j.Refill;

import java.io.IOException;
import java.time.Duration;
import java.util.Enumeration;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentMatchers;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;

public class RateLimtingFilterTest {

    @InjectMocks
    RateLimitingFilter rateLimitingFilter;

    @Mock
    FilterConfig filterConfig;
    @Mock
    HttpServletRequest httpReq;

    @Mock
    HttpSession httpSession;
    @Mock
    HttpServletResponse httpRes;
    @Mock
    FilterChain chain;
    @Mock
    Enumeration enumeration;

    @Before
    public void setUp(){
        // Creates the mocks before each test and injects them into the filter; the enabled flag is
        // still set only by init.
        MockitoAnnotations.initMocks(this);
    }

    @Test
    public void testRateLimitingFilterWithSession() throws IOException, ServletException {
        Integer BUCKET_SIZE = 2;
        // With an interval refill of 10000 ms, no tokens come back during the test, so counts go
        // 2, then 1, then 0.
        Integer REFILL_TIME = 10000;
        Bucket bucket = getBucket(BUCKET_SIZE, REFILL_TIME);
        // The static mock lasts only inside this try block and is closed at its end.
        try (MockedStatic<RateLimitingHelper> staticRateLimitingHelper = Mockito.mockStatic(RateLimitingHelper.class)) {
            // init calls nextElement and then getInitParameter, so both are stubbed to give "true"
            // and enable rate limiting.
            Mockito.when(enumeration.nextElement()).thenReturn("true");
            Mockito.when(filterConfig.getInitParameterNames()).thenReturn(enumeration);
            Mockito.when(filterConfig.getInitParameter(ArgumentMatchers.anyString())).thenReturn("true");
            Mockito.when(httpReq.getSession()).thenReturn(httpSession);
            Mockito.when(httpSession.getAttribute("userId")).thenReturn("mockUser");
            Mockito.when(httpReq.getPathInfo()).thenReturn("mockPath");
            // Stubbed for this exact request mock, so the filter gets the shared bucket whose
            // tokens the asserts read.
            staticRateLimitingHelper.when(() -> RateLimitingHelper.getCachedRateLimitingBucket(httpReq)).thenReturn(bucket);

            //init rate limiting filter
            rateLimitingFilter.init(filterConfig);

            // verify there are bucket size number of tokens initially
            Assert.assertEquals(bucket.getAvailableTokens(),2L);

            // make first API call
            rateLimitingFilter.doFilter(httpReq, httpRes, chain);
            // verify one token is consumed
            Assert.assertEquals(bucket.getAvailableTokens(),1L);
            // make second API call
            rateLimitingFilter.doFilter(httpReq, httpRes, chain);
            // verify zero tokens are left
            Assert.assertEquals(bucket.getAvailableTokens(),0L);

        } catch (Exception e) {
            // Checked exceptions are wrapped so the test fails; assertion errors are not
            // Exceptions and pass through unchanged.
            throw new RuntimeException(e);
        }
    }

    /**
     * Classic bandwidth of bucketSize tokens, all refilled at once every refillTime milliseconds.
     */
    private static Bucket getBucket(Integer bucketSize, Integer refillTime) {
        Bucket bucket = Bucket.builder()
                .addLimit(
                        Bandwidth.classic(bucketSize, Refill.intervally(bucketSize, Duration.ofMillis(refillTime))))
                .build();
        return bucket;
    }

}
