/*
 * Builds BicCodesList results from two sources. getBicCodeDetails runs a list definition of bank
 * records, and getBankCodeDetails runs the GetStaticData action and parses the JSON success
 * response rendered from it. Both page in memory the same way: they skip the first offset rows,
 * then map rows until limit entries have been added. The code type on each entry is BIC only when
 * codeType equals the BIC enum's string; otherwise it is BANKCODE.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.model.staticdata.BicCode;
import com.peltedex.openapi.model.staticdata.BicCodesList;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.modules.ActionLoader;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BicCodeService {

    /**
     * Renders the GetStaticData result as JSON text inside getBankCodeDetails.
     */
    @Autowired
    AppendJSONResponse appendJSONResponse;

    /**
     * Resolves the GetStaticData action name inside getBankCodeDetails.
     */
    @Autowired
    AjaxActionProvider ajaxActionProvider;
    /**
     * The list returns its whole item array and paging happens here. With offset 5 and limit 3
     * over 20 rows, zero-based rows 5, 6 and 7 are returned. offset and limit are unboxed in
     * comparisons, so both must be non-null.
     */
    public BicCodesList getBicCodeDetails(GTPRunData data, Integer offset, Integer limit, String codeType)  {
        String listdefParValue = URLAliasesResourceProvider.LISTDEF_LIST_OF_SWIFT_BANKS_OPENAPI;
        ListDef list = new ListDef(new ClassPathInputSource(listdefParValue));
        list.setViewerType("JSON");
        Object result = list.execute(data);
        JSONObject json = (JSONObject) result;
        JSONArray array = json.getJSONArray("items");
        List<BicCode> bicCodes = new ArrayList<>();
        int count = 0;
        int limitCount=0;
        for (int i = 0; i < array.length(); i++) {
            // count grows by one per skipped row until it equals offset; from then on each row
            // takes the else branch.
            if(count<offset) {
                count++;
            }else {
                limitCount++;
                JSONObject obj = (JSONObject) array.get(i);
                BicCode code = new BicCode();
                code.setCodeType(BicCode.CodeTypeEnum.BIC.toString().equals(codeType)?BicCode.CodeTypeEnum.BIC :BicCode.CodeTypeEnum.BANKCODE);
                code.setIsoCode((String) obj.get("bic"));
                code.setBankName((String) obj.get("bank_name"));
                code.setCountry((String) obj.get("country"));
                code.setCity((String) obj.get("city"));
                code.setAddress((String) obj.get("address"));
                // The JSON key here is postCode, in camel case, unlike the other snake_case keys.
                code.setPostcode((String) obj.get("postCode"));
                code.setBranchCode((String) obj.get("branch"));
                code.setBankCode((String) obj.get("bank_code"));
                bicCodes.add(code);
                // Checked after the row is added, so exactly limit rows come back when enough rows
                // remain after the offset.
                if(limitCount==limit) {
                    break;
                }
            }
        }
        BicCodesList bicList = new BicCodesList();
        bicList.setBicCodes(bicCodes);
        return bicList;
    }

    /**
     * option, channel and internal are put on data before the action runs, so they are in place
     * when it executes.
     */
    public BicCodesList getBankCodeDetails(GTPRunData data, String codeType,GTPUser user, Integer limit, Integer offset) throws Exception {
        data.getParameters().add("option","bank_branch_code");
        data.getParameters().add("channel","restAPI");
        data.getParameters().add("internal","N");
        data.setAction(ajaxActionProvider.getActionName("GetStaticData"));
        // The action runs on data first. addSuccessResponse then builds the response from that
        // same data, so the two calls must stay in this order.
        ActionLoader.getInstance().exec(data, data.getAction());
        String resultData =  appendJSONResponse.addSuccessResponse(data, user);
        Integer count =0;
        int limitCount=0;
        List<BicCode> bicCodes = new ArrayList<>();
        // The rendered response string is parsed back into JSON to read its items array.
        JSONObject json = new JSONObject(resultData);
        JSONArray array = json.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            if(count<offset) {
                count++;
            }else {
                limitCount++;
                JSONObject obj = (JSONObject) array.get(i);
                BicCode code = new BicCode();
                code.setCodeType(BicCode.CodeTypeEnum.BIC.toString().equals(codeType)?BicCode.CodeTypeEnum.BIC :BicCode.CodeTypeEnum.BANKCODE);
                // Static-data rows supply only the bank name, branch code and bank code. The other
                // fields are set to empty strings rather than left unset.
                code.setIsoCode("");
                code.setBankName((String) obj.get("HEADER_BANK_NAME"));
                code.setCountry("");
                code.setCity("");
                code.setAddress("");
                code.setPostcode("");
                code.setBranchCode((String) obj.get("HEADER_BRANCH_CODE"));
                code.setBankCode((String) obj.get("HEADER_BANK_CODE"));
                bicCodes.add(code);
                if(limitCount==limit) {
                    break;
                }
            }
        }
        BicCodesList bicList = new BicCodesList();
        bicList.setBicCodes(bicCodes);
        return bicList;
    }
}
