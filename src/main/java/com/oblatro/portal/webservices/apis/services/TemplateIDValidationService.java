/*
 * Contract for checking whether a template id exists for a product code and company, giving the
 * answer in a response object.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.TemplateIDValidationResponse;

import org.springframework.stereotype.Service;

@Service
public interface TemplateIDValidationService {
  public TemplateIDValidationResponse isTemplateIdExists(String templateId, String prodCode,
      int companyId) throws GTPException;
}
