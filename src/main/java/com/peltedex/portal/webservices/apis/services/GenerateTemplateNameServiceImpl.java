/*
 * Builds a template name for a known product code: the code, then
 * DefaultResourceProvider.TEMPLATE_NAME_FORMAT, then the next value of the "GTP_TEMPLATE_SEQ"
 * sequence. The result and any error are reported in a TemplateNameResponse with localized English
 * status text instead of exceptions, except when the sequence cannot be read, which throws
 * GTPException. An unknown or empty product code returns a response with no template name.
 */
package com.peltedex.portal.webservices.apis.services;

import com.peltedex.portal.webservices.apis.pojo.response.TemplateNameResponse;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("generateTemplateNameServiceImpl")
public class GenerateTemplateNameServiceImpl implements GenerateTemplateNameService {

    private static final Logger LOG = LoggerFactory.getLogger(GenerateTemplateNameServiceImpl.class);
    /**
     * Prefix for single-digit sequence values, so 7 becomes "07", while 12 and 123 stay as they
     * are.
     */
    private static final String ZERO = "0";
    /**
     * Inclusive upper limit: a 20-character name succeeds and a 21-character one is reported as
     * failed.
     */
    private static final int TEMPLATE_NAME_LENGTH = 20;
    
    @Override
    public TemplateNameResponse generateTemplateName(final String productCode) throws GTPException {       
        LOG.info("Starting generateTemplateName method.");        
        final String templateNameFormat = DefaultResourceProvider.TEMPLATE_NAME_FORMAT;
        StringBuilder templateName = new StringBuilder("");
        final ArrayList<String> productCodes = (ArrayList<String>) ProductFactory
                .getAvailableProductsList();        
        TemplateNameResponse templateNameResponse = new TemplateNameResponse();
        templateNameResponse.setProductCode(productCode);
        // The code must be non-empty and present in the product factory's list of available
        // products; otherwise the "Invalid Product Code" branch is taken.
        if(StringUtils.isNotEmpty(productCode) && productCodes.contains(productCode)){
            
            templateName.append(productCode).append(templateNameFormat);            
            String sequence = null;
            try {
                // A sequence value is taken from the database sequence before the length check, so
                // it is used up even when the resulting name is rejected as too long.
                sequence =  Integer.toString(Utils.getNextId("GTP_TEMPLATE_SEQ"));
            } catch (Exception e) {
                throw new GTPException(null , "Exception while fetching template sequence", e);
            }       
        if(sequence.length() == 1){
            templateName.append(ZERO).append(sequence);
        }else{
            templateName.append(sequence);
        }
        
        // An over-long name is still returned in templateName, but paired with an error message
        // and the REST_API_FAILED status, so callers must check the status and not only the name.
        if(templateName.toString().length() > TEMPLATE_NAME_LENGTH){
            templateNameResponse.setTemplateName(templateName.toString());
            templateNameResponse.setErrorMessage("Template Name length should not be greater than 20 characters");
            templateNameResponse.setResponse(Localization.getString("en", "REST_API_FAILED"));
            }else{
                templateNameResponse.setTemplateName(templateName.toString());
                templateNameResponse.setResponse(Localization.getString("en", "REST_API_SUCCESS"));
            }
        } else {
            templateNameResponse.setErrorMessage("Invalid Product Code");
            templateNameResponse.setResponse(Localization.getString("en", "REST_API_FAILED"));
        }
        LOG.info("Exiting generateTemplateName method.");
        return templateNameResponse;
    }

}
