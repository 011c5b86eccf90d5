/*
 * Returns one page of beneficiaries. It reads filter parameters from the request, translates them
 * into the parameter names that a list definition expects, runs that list definition with a JSON
 * viewer, and maps each returned row onto a Beneficiary. Failures from the input checks and from
 * the limit/offset check are collected in one list. That list is thrown only after the query runs,
 * because the limit/offset check needs the total row count the query reports. The page meta uses a
 * limit of 10 when the caller gave none.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.api.beneficiary.validation.BeneficiaryValidationUtils;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.common.ValidationUtils;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.beneficiaries.Beneficiaries;
import com.peltedex.openapi.model.beneficiaries.Beneficiary;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class BeneficiaryDetailsService {

    /**
     * Product code sent to the list definition for both the PICO and PIDD sub-product codes.
     */
    private static final String DD = "DD";
    /**
     * Classpath location of the list definition that runs the beneficiary query; each call builds
     * a fresh ListDef from it.
     */
    private static final String LISTDEF_SRC = "core/listdef/systemfeatures/beneficiaryDetailsOpenAPI.xml";

    /**
     * Adds entries to data's parameters: channel, page and any filters under the list definition's
     * own names. Callers see those entries afterwards. limit may be null, while offset is
     * forwarded as the page parameter exactly as given.
     */
    public Beneficiaries getBeneficiaries(RunData data, Integer limit, Integer offset) {
        String subProductCode = data.getParameters().getString("subProductCode");
        String transactionStatus = data.getParameters().getString("transactionStatus");
        String preApproved = data.getParameters().getString("preApproved");
        String accountId = data.getParameters().getString("accountId");
        String accountNumber = data.getParameters().getString("accountNumber");

        data.getParameters().add("channel","openAPI");
        List<ValidationFailure> validateFields = ValidationUtils.validateInputParameters(limit, offset,"en");
        // BooleanUtils.toBoolean turns null or unrecognised text into false for validation, while
        // the raw preApproved string is what gets forwarded further down.
        validateFields.addAll(BeneficiaryValidationUtils.validateInputParams(subProductCode, transactionStatus, BooleanUtils.toBoolean(preApproved)));

        if (!StringUtils.isBlank(subProductCode)) {
            // PICO and PIDD both collapse to DD, and any other non-blank code passes through
            // unchanged, so a code "XY" is sent as product_code XY.
            if ("PICO".equals(subProductCode) || "PIDD".equals(subProductCode)) {
                data.getParameters().add("product_code", DD);
            } else {
                data.getParameters().add("product_code", subProductCode);
            }
        }

        if (!StringUtils.isBlank(transactionStatus)) {
            // The status name is sent as the numeric code string from getTxnStatCode, not as the
            // name itself.
            data.getParameters().add("tnxStatus", getTxnStatCode(transactionStatus));
        }

        // Only a null check, so an empty preApproved string is still forwarded, unlike the
        // blank-checked account filters.
        if(preApproved != null) {
            data.getParameters().add("pre_approved_status",preApproved);
        }
        if(!StringUtils.isBlank(accountId)) {
            data.getParameters().add("account_id",accountId);
        }
        if(!StringUtils.isBlank(accountNumber)) {
            data.getParameters().add("account_no",accountNumber);
        }
        ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_SRC));
        // One row more than the limit is requested, so limit 20 sets pageSize 21. With no limit,
        // the list definition keeps its own page size.
        if(limit != null){
            list.pageSize = limit+1;
        }
        data.getParameters().add("page", offset);
        list.setViewerType("JSON");
        Object result = list.execute(data);
        JSONObject json = (JSONObject) result;
        // numRows is the total number of matching rows. It feeds both the limit/offset validation
        // and the itemCount and pageCount in the meta.
        int totalCount = json.getInt("numRows");
        // Validating limit and offset
        validateFields.addAll(ValidationUtils.validateLimitAndOffset(limit,
                offset, totalCount, DefaultResourceProvider.OPENAPI_COMMON_LIMIT));
        // Throws before any row is mapped, so a response holds either every collected failure or a
        // page of items, never both.
        if (!validateFields.isEmpty()) {
             throw new ValidationFieldException(validateFields);
        }
        JSONArray array = json.getJSONArray("items");
        List<Beneficiary> beneList = new ArrayList<>();
        Beneficiaries beneficiaries = new Beneficiaries();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = (JSONObject) array.get(i);
            Beneficiary bene = new Beneficiary();
            bene.setAccountId(obj.getString("account_id"));
            bene.setAccountNumber(obj.getString("account_no"));
            bene.setBankName(obj.getString("bank_name"));
            bene.setCurrency(obj.getString("cur_code"));
            bene.setName(obj.getString("counterparty_name"));
            bene.setSubProductCode(obj.getString("product_type"));
            bene.setBicCode(obj.getString("bank_iso_code"));
            // A beneficiary is active only when active_flag equals Yes ignoring case; any other
            // text gives false.
            bene.setActive(obj.getString("active_flag").equalsIgnoreCase("Yes"));
            bene.setClearingCode(obj.getString("bank_routing_no"));
            bene.setCountry(obj.getString("country"));
            // The entity value is HTML-decoded before it goes into the response.
            bene.setEntityShortName(SecurityUtils.decodeHTML(obj.getString("entity")));
            List<String> bankAddress = new ArrayList<>();
            bankAddress.add(obj.getString("bank_address_line_1"));
            bankAddress.add(obj.getString("bank_address_line_2"));
            // Blank address lines are dropped and the rest are joined with a comma and space, so
            // lines "1 Main St" and "" give "1 Main St".
            bene.setBankAddress(bankAddress.stream().filter(StringUtils::isNotBlank).collect(Collectors.joining(", ")));
            List<String> branchAddress = new ArrayList<>();
            branchAddress.add(obj.getString("branch_address_line_1"));
            branchAddress.add(obj.getString("branch_address_line_2"));
            bene.setBranchAddress(branchAddress.stream().filter(StringUtils::isNotBlank).collect(Collectors.joining(", ")));
            List<String> beneficiaryAddress = new ArrayList<>();
            beneficiaryAddress.add(obj.getString("address_line_1"));
            beneficiaryAddress.add(obj.getString("address_line_2"));
            beneficiaryAddress.add(obj.getString("address_line_3"));
            bene.setBeneficiaryAddress(beneficiaryAddress.stream().filter(StringUtils::isNotBlank).collect(Collectors.joining(", ")));
            bene.setLimitAmount(obj.getString("threshold_amt"));
            bene.setLimitCurrency(obj.getString("threshold_cur_code"));
            bene.setNickname(obj.getString("counterparty_nickname"));
            bene.setIntermediaryBankName(obj.getString("inter_bank_name"));
            bene.setIntermediaryBankCountry(obj.getString("inter_bank_country"));
            bene.setIntermediaryBankAddress(obj.getString("inter_bank_address_1"));
            bene.setIntermediaryBankBicCode(obj.getString("inter_bank_swift"));
            bene.setIntermediaryBankClearingCode(obj.getString("inter_bank_routing_no"));
            // The same case-insensitive yes test as active_flag, applied to pre_approved.
            bene.setPreApproved(obj.getString("pre_approved").equalsIgnoreCase("yes"));
            beneList.add(bene);
        }
        beneficiaries.setItems(beneList);
        // The default of 10 affects only the meta sent back; the query has already run with the
        // list definition's own page size.
        if(limit == null){
            limit = 10;
        }
        // Populate page meta info in response
        Meta beneficiariesMeta = new Meta()
                .limit(limit)
                .pageCount(OpenAPIUtil.getPageCount(totalCount, limit))
                .itemCount(totalCount);
        beneficiaries.setMeta(beneficiariesMeta);

        return beneficiaries;
    }

    /**
     * Maps a status name to a code string: PENDINGAPPROVAL gives 02, REJECTED gives 52, RETURNED
     * gives 54, and any other name gives 04. The caller passes only non-blank values.
     */
    private static String getTxnStatCode(String transactionStatus) {
        String txnStatCode;
        switch (transactionStatus) {
            case "PENDINGAPPROVAL":
                txnStatCode = "02";
                break;
            case "REJECTED":
                txnStatCode = "52";
                break;
            case "RETURNED":
                txnStatCode = "54";
                break;
            default:
                txnStatCode = "04";
                break;
        }
        return txnStatCode;
    }
}
