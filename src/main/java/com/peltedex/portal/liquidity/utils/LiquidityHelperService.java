/*
 * Turbine service declaring one lookup of liquidity sweep features by client, corporate and bank
 * references, allowed to throw any exception.
 */
package com.peltedex.portal.liquidity.utils;

import com.oblatro.portal.webservices.apis.pojo.response.LiquiditySweepFeatureResponse;

import org.apache.turbine.services.Service;

public interface LiquidityHelperService extends Service {

    public static final String SERVICE_NAME = "LiquidityHelperService";

    LiquiditySweepFeatureResponse getLiquidityFeatures(String clientReference, String corporateId, String bankReference) throws Exception;
    
}
