/*
 * Answers template id existence checks by calling a shared utility and wrapping its boolean in a
 * new response object on each call.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.TemplateIDValidationResponse;

import org.springframework.stereotype.Service;

@Service
public class TemplateIDValidationServiceImpl implements TemplateIDValidationService {

  @Override
  public TemplateIDValidationResponse isTemplateIdExists(String templateId, String prodCode,
      int companyId) throws GTPException {
    final TemplateIDValidationResponse response = new TemplateIDValidationResponse();
    // The lookup itself runs in Utils; any GTPException it throws propagates to the caller
    // unchanged.
    final boolean isTemplateIdExists =
        Utils.checkTemplateIdExists(templateId, prodCode, companyId);
    response.setIsTemplateIdExists(isTemplateIdExists);
    return response;
  }

}
