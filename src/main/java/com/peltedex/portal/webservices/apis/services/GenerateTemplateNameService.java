package com.peltedex.portal.webservices.apis.services;

import com.peltedex.portal.webservices.apis.pojo.response.TemplateNameResponse;
import com.oblatro.portal.common.tracer.GTPException;

/**
 * Generate Template Name Service Interface.
 *
 */
public interface GenerateTemplateNameService {

    /**
     * Generate Template Name.
     * @param productCode
     *        product name.
     * @return Bean containing template name.
     * @throws GTPException
     *         Exception
     */
    TemplateNameResponse generateTemplateName(final String productCode) throws GTPException;
}
