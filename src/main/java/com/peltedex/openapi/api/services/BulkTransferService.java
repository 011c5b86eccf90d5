/*
 * Returns bulk mapper configuration as JSON. It converts the XML from BulkPortlet with org.json's
 * XML class and returns its product element under the key response. The element is returned whole,
 * or narrowed to the product whose configured_customer_bank equals the bankAbbvName request
 * parameter. An empty conversion, or a name with no match, raises a ValidationFieldException.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.portlets.BulkPortlet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.stereotype.Service;

@Service
public class BulkTransferService {

    private static final String BANK_ABBV_NAME = "bankAbbvName";
    private static final String PRODUCT = "product";
    private static final String RESPONSE = "response";
    private static final String CUSTOMER_BANK_KEY = "configured_customer_bank";

    public JSONObject getBulkParameterMapperDetails(RunData data) throws GTPException {

        // The list is created locally on every call. One ValidationFailure object is filled in, and
        // only one failure is ever thrown.
        List<ValidationFailure> validationFailureLst = new ArrayList<>();
        ValidationFailure validationFailure = new ValidationFailure();
        String mapperDetails = BulkPortlet.bulkMapperListAsXML(data,null, false, true);
        JSONObject jsonResp = new JSONObject();
        String bankAbbvName = data.getParameters().getString(BANK_ABBV_NAME);

        // An empty JSONObject here means the mapper XML held no elements, which is reported as
        // missing data.
        JSONObject json = XML.toJSONObject(mapperDetails);
        if(json.isEmpty()){
            validationFailure.setDescription("Data does not exist");
            validationFailureLst.add(validationFailure);
            throw new ValidationFieldException(validationFailureLst);
        }
        int count = 0;
        if(StringUtils.isNotEmpty(bankAbbvName)) {

            // XML.toJSONObject yields a JSONArray when product repeats and a single JSONObject
            // when it appears once, so both shapes are handled.
            Object product = json.get(PRODUCT);
            if(product instanceof JSONArray) {
                JSONArray productList   = (JSONArray) product;
                for(int i=0;i<productList.length();i++){
                    JSONObject obj = productList.getJSONObject(i);
                    // Compared as strings, and the first matching product wins; later matches are
                    // ignored.
                    if(obj.has(CUSTOMER_BANK_KEY) && obj.get(CUSTOMER_BANK_KEY).toString().equals(bankAbbvName)) {
                        jsonResp.put(RESPONSE, obj);
                        count++;
                        break;
                    }
                }
            }else {
                JSONObject obj = (JSONObject)product;
                if(obj.has(CUSTOMER_BANK_KEY) && obj.get(CUSTOMER_BANK_KEY).toString().equals(bankAbbvName)) {
                    jsonResp.put(RESPONSE, product);
                    count++;
                }
            }
        }else{
            // With no bank name, product is returned in whatever shape the conversion produced,
            // array or object.
            jsonResp.put(RESPONSE, json.get(PRODUCT));
            count++;
        }
        // count stays 0 only when a bank name was given and no product matched it.
        if(count==0){
            validationFailure.setField("Bank");
            validationFailure.setDescription("Bank does not exist");
            validationFailureLst.add(validationFailure);
            throw new ValidationFieldException(validationFailureLst);
        }
        return jsonResp;
    }
}
