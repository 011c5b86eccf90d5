package com.oblatro.portal.webservices.apis.interceptors;

import io.github.bucket4j.Bucket;
import io.github.bucket4j.ConsumptionProbe;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rate Limiting filter configured to perform rate-limiting for REST APIs.
 */
public class RateLimitingFilter implements Filter {

	private static final Logger LOG = LoggerFactory.getLogger(RateLimitingFilter.class);

	private static final int BUCKET_CONSUMPTION_PER_CALL = 1;

	private static final int TOO_MANY_REQUEST_STATUS_CODE = 429;

	private static final String TOO_MANY_REQUESTS = "Too many requests";

	private Boolean enabled;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		// Get the enabled flag from config - if TRUE then Rate-Limiting is enabled
		Enumeration e = filterConfig.getInitParameterNames();

		// Reads only the first init parameter, whatever its name. Only the value "true" (in any
		// case) enables limiting, and a missing value gives false.
		enabled = Boolean.valueOf(filterConfig.getInitParameter((String) e.nextElement()));
	}

	/**
	 * Perform rate-limiting by checking if User or Public client has not used the
	 * available bandwidth. Bandwidth is defined for individual API and is configurable.
	 */
	@Override
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
			throws IOException, ServletException {
		// the request is passed on once: what the chain throws is not a failure of the rate limiting
		boolean passedOn = false;
		try {
			if(!enabled){
				LOG.info("Rate limitng is disabled");
				passedOn = true;
				chain.doFilter(req, resp);
				return;
			}
			HttpServletRequest httpReq = (HttpServletRequest) req;
			// userId and endPoint are used here only for logging. The bucket key is built in
			// RateLimitingHelper.
			Object userId = (httpReq.getSession() != null) ? httpReq.getSession().getAttribute("userId") : null;
			String endPoint = httpReq.getPathInfo();

			Bucket rateLimitingBucket = RateLimitingHelper.getCachedRateLimitingBucket(httpReq);
			// Each call takes one token. When the bucket is empty the reply is 429 and the request
			// never reaches the chain.
			ConsumptionProbe probe = rateLimitingBucket.tryConsumeAndReturnRemaining(BUCKET_CONSUMPTION_PER_CALL);
			if(!probe.isConsumed()) {
				LOG.info("Too many requests for "+userId+" "+endPoint);
				((HttpServletResponse) resp).sendError(TOO_MANY_REQUEST_STATUS_CODE,TOO_MANY_REQUESTS);
			}
			else {
				passedOn = true;
				chain.doFilter(req,resp);
			}

		} catch (Exception e) {
			if (passedOn) {
				throw e;
			}
			LOG.error("Failed to rate limit API call ",e);
			chain.doFilter(req,resp);
		}

	}

	@Override
	public void destroy() {
	}

}
