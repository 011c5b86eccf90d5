/*
 * Resolves which excluded-fields model file applies to the requested product and returns it
 * through OpenAPIUtil. Request parameters are first turned into parameter data rows for "FORM";
 * when at least one row exists, the productCode parameter fills the file path template and the
 * first row's DATA_3 value names the permission to check. If no path could be built, a business
 * validation exception stops the call before any model is loaded.
 */
package com.peltedex.portal.webservices.apis.services;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.google.gson.JsonObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ExcludeFieldsServiceImpl implements ExcludeFieldsService{

    private static final Logger LOG = LoggerFactory
            .getLogger(ExcludeFieldsServiceImpl.class);    
    /**
     * Both ":productCode_" placeholders are replaced, so productCode "LC" gives
     * "trade/model/LC/LCExcludingFields.json".
     */
    private static final String FILE_PATH = "trade/model/:productCode_/:productCode_ExcludingFields.json";
    private static final String FORM = "FORM";
    private static final String PRODUCT_CODE_UNDERSCORE = ":productCode_";

    @Override
    public Object getExcludedFields(GTPRunData runData) throws GTPException {
        LOG.debug("getExcludedFields is triggered");
        String resourceKey = null;     
        ParameterKey keys = new ParameterKey();
        boolean hasPermission = false;
        JsonObject json = null;
        ParameterParser params = runData.getParameters(); 
        
        List<ParameterData> paramDataList = OpenAPIUtil.getParamDataList(keys,
                runData, FORM, params);

        if (!paramDataList.isEmpty()) {
            String productCode = params.getString("productCode");
            // A product code containing "..", "/" or "\" is rejected, leaving resourceKey null so
            // the validation exception below is thrown; this keeps the code to a single path
            // segment.
            if (productCode != null && isPathSegment(productCode)) {
                resourceKey = FILE_PATH.replace(PRODUCT_CODE_UNDERSCORE,
                        productCode);
            }
            // The permission name comes from DATA_3 of the first parameter data row only; the
            // permission result is passed along to OpenAPIUtil rather than ending the call when it
            // is false.
            String modelPermission = paramDataList.get(0).getData("DATA_3");
            hasPermission =  GTPSecurityCheck.hasPermission(runData, modelPermission);
            LOG.info("found model configured as resource :" + resourceKey);            
        }
        // Reached with a blank key when no parameter data rows exist, productCode is missing, or
        // it failed the segment check.
        if (StringUtils.isBlank(resourceKey)) {
            throw new GTPBusinessValidationException(
                    "model resource configuration not available. please check the configuration");
        }

        return OpenAPIUtil.getProductModelJson(hasPermission, json, resourceKey,
                runData);        
    }

    /**
     * True only when the value has no "..", no slash and no backslash; "LC" passes, "../LC" and
     * "a/b" fail.
     */
    private static boolean isPathSegment(String value) {
        return !StringUtils.contains(value, "..")
                && !StringUtils.containsAny(value, '/', '\\');
    }

}
