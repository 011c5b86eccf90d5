/*
 * Spring MVC interceptor whose only working hook is afterCompletion. There, if the request did not
 * set attribute keep-uuid to "true", it removes the stored record for the Idempotency-Key header,
 * provided that record has a blank resource id. preHandle and postHandle only log, and preHandle
 * always lets the request go on.
 */
package com.oblatro.portal.webservices.apis.interceptors;

import com.peltedex.openapi.dao.impl.ResourceUUIDDAO;
import com.peltedex.openapi.domain.model.ResourceUUID;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class UUIDInterceptor extends HandlerInterceptorAdapter {

	private static final Logger LOG = LoggerFactory.getLogger(UUIDInterceptor.class);

	@Autowired
	OpenApiRunData openApiRunData;

	@Autowired
	HttpServletRequest httpServletRequest;

	@Autowired
	ResourceUUIDDAO resourceUUIDDAO;

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler,
			Exception exception) throws Exception {

		LOG.info("Inside afterCompletion");

		// A missing attribute parses as false; only a String "true", in any case, keeps the
		// record; a non-String value makes the cast throw.
		boolean keepUUID = Boolean.parseBoolean((String) request.getAttribute("keep-uuid"));

		// The header is read from the injected request, not from the request parameter.
		if (!keepUUID && StringUtils.isNotBlank(httpServletRequest.getHeader("Idempotency-Key"))) {

			// Null when no record is stored under the key.
			ResourceUUID resourceUUID = resourceUUIDDAO.get(httpServletRequest.getHeader("Idempotency-Key"))
					.isPresent() ? resourceUUIDDAO.get(httpServletRequest.getHeader("Idempotency-Key")).get() : null;

			// Release an idempotency key that never got a resource attached
			if (resourceUUID != null && StringUtils.isBlank(resourceUUID.getResourceId())) {

				// Only the uuid is set on the object handed to delete.
				ResourceUUID newResourceUUID = new ResourceUUID();
				newResourceUUID.setUuid(httpServletRequest.getHeader("Idempotency-Key"));
				resourceUUIDDAO.delete(newResourceUUID);
			}
		}
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
			ModelAndView modelAndView) throws Exception {
		LOG.info("Inside postHandle");
	}

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {

		LOG.info("Inside preHandle");
		// Returning true lets the handler run.
		return true;
	}

}
