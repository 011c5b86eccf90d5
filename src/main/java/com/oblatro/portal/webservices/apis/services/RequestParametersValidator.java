/*
 * Validates a JSON fund-transfer submission, held in reqJSON, against configured allowed values,
 * the caller's user profile and static data from GetStaticData. Each validateSubmitFT…Parameters
 * method runs the same chain: first validateStaticData, then validateBankAndCompanyFields, then
 * its own account and beneficiary lookups, and finally validatePermissionAndContext. The chain
 * stops at the first failing check. On failure a check writes "response" and "errorMessage" into
 * the caller's resJSON, in the user's language, and returns false, so the caller only needs the
 * boolean and the filled resJSON. validateInputParameters stands apart: it turns Spring binding
 * errors into a 400 response, and it returns true when the input is invalid.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.actions.GetStaticData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Errors;
import org.springframework.validation.FieldError;

/**
 * Each static-data lookup builds its own fresh GTPRunData, so no per-request state is kept in
 * fields between calls. The only outputs are the returned boolean and the entries written into
 * resJSON or the HTTP response.
 */
public class RequestParametersValidator {

    @Autowired
    RestExceptionBuilder restAPIExceptionHandler;

    /**
     * Returns true when the input is invalid, which is the reverse of the submit validators.
     * Callers must treat true as "stop and send resJSON". Messages are localized with the request
     * attribute "language", while the summary "response" entry uses the user's language when one
     * is known.
     */
    public boolean validateInputParameters(Errors errors, JSONObject resJSON, HttpServletRequest request,
        GTPUser user, HttpServletResponse response) throws JSONException {
        if (errors.hasErrors()) {
            List<String> validationErrors = new ArrayList<String>();
            // Only FieldError entries produce a message. Object-level errors still make
            // hasErrors() true, so they give a 400 status with no matching entry in "errors".
            for (Object object : errors.getAllErrors()) {
                if (object instanceof FieldError) {
                    FieldError fieldError = (FieldError) object;
                    // Each entry reads "<field> -  <text>". The text is looked up with the error
                    // code upper-cased; for example, a code of "NotNull" is looked up as
                    // "NOTNULL".
                    validationErrors.add(fieldError.getField() + " -  "
                        + Localization.getString(request.getAttribute("language").toString(), fieldError
                            .getCode().toUpperCase()));
                }
            }
            // A null user or a user with no language falls back to English lookups, and in that
            // branch the key of the summary entry is itself a localized string.
            if (user != null && user.getLanguage() != null) {
                resJSON.put("response", Localization.getString(user.getLanguage(), "REST_API_FAILED"));
            }else {
                resJSON.put(Localization.getString("en", "response"), Localization.getString("en", "REST_API_FAILED"));
            }
            resJSON.put("errors", validationErrors);
            // The status is set only on failure, so a valid request leaves the response status
            // untouched.
            response.setStatus(400);
        }
        return errors.hasErrors();

    }

    /**
     * Validates an internal-transfer submission. It runs static-data and bank/company checks
     * first, then requires beneficiary_name to describe one of the user's credit accounts for the
     * same product. It then requires beneficiary_account to equal that account's number, and
     * checks permission and context last. Any sub_product_code other than INT skips the account
     * search and so fails on beneficiary_name.
     */
    public boolean validateSubmitFTINTParameters(GTPUser user, GTPRunData data,
        JSONObject resJSON, JSONObject reqJSON, HttpServletRequest request, HttpServletResponse response)
        throws Exception {

    	if (!validateStaticData(user, data, resJSON, reqJSON, request, response)) {
        	return false;
        }

    	if (!validateBankAndCompanyFields(user, data, resJSON, reqJSON, request, response)) {
    		return false;
    	}
	
    	boolean beneficiaryNameFlag   = false;
        boolean beneficiaryCurrFlag   = false;
        boolean beneficiaryAccNoFlag  = false;
        boolean beneficiaryAccTypeFlag  = false;
        String accNumProperty = "";
        
        if (reqJSON.get("sub_product_code").equals("INT")) {
            // beneficiary_name is split on whitespace into currency, account number and a two-word
            // type. For example, "EUR 12345 Current Account" gives currency "EUR", number "12345"
            // and type "Current Account".
            String[] stringArray = StringUtils.split(reqJSON.get("beneficiary_name").toString());
            // Any other token count, such as a three-word type, skips the lookup entirely, leaves
            // beneficiaryNameFlag false and reports beneficiary_name as invalid.
            if (stringArray.length == 4) {
                String accountType = stringArray[2] + " " + stringArray[3];
                // A separate run data carries the lookup parameters to GetStaticData.
                // "excluded-value" removes the applicant's own debit account, so a transfer to
                // that same account cannot match.
                GTPRunData accountRunData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(null, null,
                        Turbine.getTurbineServletConfig());
                accountRunData.getParameters().add("option", "useraccount");
                accountRunData.getParameters().add("dr-cr", "credit");
                accountRunData.getParameters()
                        .add("product-types", reqJSON.get("product_code") + ":" + reqJSON.get("sub_product_code"));
                accountRunData.getParameters().add("ENTITY", reqJSON.getString("entity").toString());
                accountRunData.getParameters().add("excluded-value", reqJSON.getString("applicant_act_no"));
                accountRunData.setUser(user);
                accountRunData.setUserAcl(GTPSecurity.getACL(user));

                // We retrieve the accounts
                GetStaticData getFullStaticData = new GetStaticData();
                getFullStaticData.doPerform(accountRunData);
                // GetStaticData leaves its result as UTF-8 JSON bytes under the temp key
                // "xmlHttpRequestResponse", and the candidate accounts sit in its "items" array.
                byte[] bytes = (byte[]) accountRunData.getTemplateInfo().getTemp("xmlHttpRequestResponse");
                JSONObject resAccJSON = new JSONObject(new String(bytes, "UTF-8"));

                // We compare account currency and account type received
                JSONArray jsonAccArray = resAccJSON.getJSONArray("items");
                int size = jsonAccArray.length();
                // The three per-field flags are reset for every item, so all three must match
                // within a single account. Once one account matches, the check at the top of the
                // next pass stops the scan.
                for (int i = 0; i < size; i++) {
                    if (beneficiaryNameFlag) {
                        break;
                    }
                    beneficiaryCurrFlag   = false;
                    beneficiaryAccNoFlag  = false;
                    beneficiaryAccTypeFlag  = false;
                    JSONObject objectInArray = jsonAccArray.getJSONObject(i);
                    // The fields of an item are visited in the order JSONObject.getNames returns
                    // them. The break fires as soon as the third of the three matches is seen,
                    // whatever that order is.
                    for (String elementName : JSONObject.getNames(objectInArray)) {
                        String value = objectInArray.getString(elementName);
                        
                        // We check for the accound number
                        if (elementName.equals("ACCOUNTNOTEMP")) {
                            if (value.equals(stringArray[1].toString())) {
                                beneficiaryAccNoFlag = true;
                                accNumProperty = stringArray[1];
                            }
                        }

                        // We check for the account currency
                        if (elementName.equals("CURCODE")) {
                            if (value.equals(stringArray[0])) {
                                beneficiaryCurrFlag = true;
                            }
                        }

                        // We check for the account description
                        if (elementName.equals("DESCRIPTION")) {
                            // The description only has to contain the two-word type, so "Current
                            // Account" matches a description such as "Current Account EUR". The
                            // DOM and MT103 checks below require exact equality instead.
                            if(value.contains(accountType)) {
                            	 beneficiaryAccTypeFlag = true;
                            }
                        }

                        if (beneficiaryAccNoFlag && beneficiaryCurrFlag && beneficiaryAccTypeFlag) {
                        	beneficiaryNameFlag  = true;
                            break;
                        }
                    }
                }
            }
        }

        // Reaching the else branch means an account matched all three parts. beneficiaryAccNoFlag
        // is then still true, and accNumProperty holds the account-number token.
        if (!beneficiaryNameFlag) {
            return buildInvalidSubmitErrorMessage("beneficiary_name", reqJSON, resJSON, user);
        } else {
            // The separate beneficiary_account field must repeat the number embedded in
            // beneficiary_name. With the example above, it must be exactly the string "12345".
            if (beneficiaryAccNoFlag && accNumProperty.equals(reqJSON.get("beneficiary_account"))) {
                if (!validatePermissionAndContext(user, data, resJSON, reqJSON, request, response)) {
                    return false;
                }
                return true;
            } else {
            	return buildInvalidSubmitErrorMessage("beneficiary_account", reqJSON, resJSON, user);
            }
        }
    }

    /**
     * Checks the request against the logged-in user in a fixed order: issuing bank, company name,
     * company id, entity, applicant name and applicant account. The first mismatch is reported
     * under its own field name. Public, and also called as the second step of every submit
     * validator.
     */
    public boolean validateBankAndCompanyFields(GTPUser user, GTPRunData data, JSONObject resJSON, JSONObject reqJSON, HttpServletRequest request, HttpServletResponse response) throws MissingResourceException, JSONException, GTPException {
        if(!user.getOwnerBankAbbvname().equals(reqJSON.get("issuing_bank_abbv_name"))) {
            return buildInvalidSubmitErrorMessage("issuing_bank_abbv_name", reqJSON, resJSON, user);
        }
        
        if (!user.getCompany().equals(reqJSON.get("company_name"))) {
            return buildInvalidSubmitErrorMessage("company_name", reqJSON, resJSON, user);
        }
                				
        // The numeric company id is compared as text. A company id of 42 therefore passes only
        // when company_id holds the string "42", not the JSON number 42.
        if (!new Integer(user.getCompanyId()).toString().equals(reqJSON.get("company_id"))) {
            return buildInvalidSubmitErrorMessage("company_id", reqJSON, resJSON, user);
        }

        // We check the entity name
        List<Entity> entityList = user.getEntities(reqJSON.getString("product_code"), reqJSON.getString("sub_product_code"));
        boolean entityFlag = false;
        boolean entityNameFlag = false;
        for (Entity entity : entityList) {
            if (entity.toString().equals(reqJSON.getString("entity"))) {
                entityFlag = true;
                // For MT103 the entity only needs to exist, and applicant_name is not compared.
                // For every other sub-product, an entity whose applicant name differs does not
                // stop the loop, so a later entity with the same string form can still match.
                if (!reqJSON.get("sub_product_code").equals("MT103")) {
                    if (entity.getName().toString().equals(reqJSON.getString("applicant_name"))) {
                        entityNameFlag = true;
                        break;
                    }
                }
            }
        }
        if (!entityFlag) {
            return buildInvalidSubmitErrorMessage("entity", reqJSON, resJSON, user);
        }
        // When the entity is found but the name is not, the error names applicant_name, except for
        // MT103 where the name is not checked.
        if (!entityNameFlag) {
            if (!reqJSON.get("sub_product_code").equals("MT103")) {
                return buildInvalidSubmitErrorMessage("applicant_name", reqJSON, resJSON, user);
            }
        }
        

        // We check the applicant account no
        Map<Integer, Account> accountMap = user.getAccounts().getAccounts();
        Iterator<Integer> accountIterator = accountMap.keySet().iterator();
        boolean accFlag = false;
        while (accountIterator.hasNext()) {
            Account acc = accountMap.get(accountIterator.next());
            if (acc.getAccount_no().getValue().equals(reqJSON.get("applicant_act_no").toString())) {
                accFlag = true;
                break;
            }
        }
        if (!accFlag) {
        	return buildInvalidSubmitErrorMessage("applicant_act_no", reqJSON, resJSON, user);
        }
        
        return true;
    }


    /**
     * Validates a third-party transfer submission. After the shared checks, beneficiary_name,
     * beneficiary_account and, when applicant_act_pab is "Y", pre_approved must all match one
     * beneficiary record that GetStaticData returns for the entity and bank. Any sub_product_code
     * other than TPT skips the search and so fails on beneficiary_name.
     */
    public boolean validateSubmitFTTPTParameters(GTPUser user, GTPRunData data,
        JSONObject resJSON, JSONObject reqJSON, HttpServletRequest request, HttpServletResponse response)
        throws Exception {

    	if (!validateStaticData(user, data, resJSON, reqJSON, request, response)) {
        	return false;
        }

    	if (!validateBankAndCompanyFields(user, data, resJSON, reqJSON, request, response)) {
    		return false;
    	}

        boolean applicantActPabFlag   = false;
        boolean beneficiaryNameFlag   = false;
        boolean beneficiaryAccountFlag = false;
        boolean preApprovedFlag       = false;

        if (reqJSON.get("sub_product_code").equals("TPT")) {

            String applicantActPab           = reqJSON.getString("applicant_act_pab");
            
            // Any value other than "Y", including "y" or an empty string, is treated as "No". With
            // "No", the pre_approved value is not compared.
            if(applicantActPab.equals("Y")) {
                applicantActPab =  "Yes";
            }
            else {
                applicantActPab =  "No";
            }
            
            String beneficiaryName           = reqJSON.getString("beneficiary_name");
            String beneficiaryAccount        = reqJSON.getString("beneficiary_account");
            String preApproved               = reqJSON.getString("pre_approved");

            // We retrieve the beneficiaries
            GTPRunData accountRunData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(
                    null,
                    null,
                    Turbine.getTurbineServletConfig());
            // This lookup lists beneficiary accounts for the entity under product code "TPT" at
            // the issuing bank, rather than the user's own accounts.
            accountRunData.getParameters().add("option", "beneficiary_accounts");
            accountRunData.getParameters().add("entityName", reqJSON.getString("entity"));
            accountRunData.getParameters().add("productCode", "TPT");
            accountRunData.getParameters().add("bankAbbvName", reqJSON.getString("issuing_bank_abbv_name"));
            accountRunData.setUser(user);
            accountRunData.setUserAcl(GTPSecurity.getACL(user));

            // We retrieve the accounts
            GetStaticData getFullStaticData = new GetStaticData();
            getFullStaticData.doPerform(accountRunData);
            byte[] bytes = (byte[]) accountRunData.getTemplateInfo().getTemp("xmlHttpRequestResponse");
            JSONObject resAccJSON = new JSONObject(new String(bytes, "UTF-8"));

            // We compare beneficiary name and beneficiary account received
            JSONArray jsonAccArray = resAccJSON.getJSONArray("items");
            int size = jsonAccArray.length();
            // The name, account and pre-approved flags are reset per record, so the three must
            // match within one beneficiary. applicantActPabFlag is not reset and stays true once
            // any record with a BENEFICIARY_ID has been seen while the option is "Yes".
            for (int i = 0; i < size; i++) {
                if (beneficiaryNameFlag && beneficiaryAccountFlag && preApprovedFlag) {
                    break;
                }
                beneficiaryNameFlag   = false;
                beneficiaryAccountFlag = false;
                preApprovedFlag       = false;
                JSONObject objectInArray = jsonAccArray.getJSONObject(i);
                for (String elementName : JSONObject.getNames(objectInArray)) {
                    String value = objectInArray.getString(elementName);
                    // check for the beneficiary name
                    if (elementName.equals("BENEFICIARY_NAME")) {
                        if (value.equals(beneficiaryName)) {
                            beneficiaryNameFlag = true;
                        }
                    }

                    // check for the beneficiary account
                    if (elementName.equals("HEADER_BENEFICIARY_ACCOUNT")) {
                        if (value.equals(beneficiaryAccount)) {
                            beneficiaryAccountFlag = true;
                        }
                    }

                    // preApprovedFlag can only be set when the record has a BENEFICIARY_ID field.
                    // With "Yes", that id must equal pre_approved; with "No", seeing the field is
                    // enough.
                    if (elementName.equals("BENEFICIARY_ID")) {
                        if (applicantActPab.equals("Yes")) {
                            applicantActPabFlag = true;
                            if (value.equals(preApproved)) {
                                preApprovedFlag = true;
                            }
                        } else { // If the applicant_act_pab is No, we block the verification of the pre_approved attribute
                            preApprovedFlag = true;
                        }
                    }

                    if (beneficiaryNameFlag && beneficiaryAccountFlag && applicantActPabFlag && preApprovedFlag) {
                        break;
                    }
                }
            }
        }

        // After the loop, the flags describe the matching record, or the last record scanned if
        // none matched. The first false flag, in the order name, account, pre_approved, decides
        // which field is reported.
        if (!beneficiaryNameFlag) {
        	return buildInvalidSubmitErrorMessage("beneficiary_name", reqJSON, resJSON, user);
        }

        if (!beneficiaryAccountFlag) {
        	return buildInvalidSubmitErrorMessage("beneficiary_account", reqJSON, resJSON, user);
        }

        if (!preApprovedFlag) {
        	return buildInvalidSubmitErrorMessage("pre_approved", reqJSON, resJSON, user);
        }
        
        if (!validatePermissionAndContext(user, data, resJSON, reqJSON, request, response)) {
            return false;
        }
        
        return true;
    }

    /**
     * Validates a domestic transfer submission. It first proves that applicant_act_name describes
     * one of the user's debit accounts, then that the beneficiary details, currency and
     * counterparty bank and branch all match one DOM beneficiary record, and checks permission and
     * context last.
     */
    public boolean validateSubmitFTDOMParameters(GTPUser user, GTPRunData data,
            JSONObject resJSON, JSONObject reqJSON, HttpServletRequest request, HttpServletResponse response)
            throws Exception {

    	if (!validateStaticData(user, data, resJSON, reqJSON, request, response)) {
        	return false;
        }

    	if (!validateBankAndCompanyFields(user, data, resJSON, reqJSON, request, response)) {
    		return false;
    	}
    	
    	boolean beneficiaryNameFlag = false;
        boolean beneficiaryAccountFlag = false;
        boolean preApprovedFlag = false;
        boolean headerBeneficiaryAccountCurrencyFlag = false;
        boolean cptyBankCodeFlag = false;
        boolean cptyBranchCodeFlag = false;
        boolean cptyBankNameFlag = false;
        boolean cptyBranchNameFlag = false;
        boolean applicantAccountNoFlag = false;
        boolean applicantAccountCurrFlag = false;
        boolean applicantAccountTypeFlag = false;
        boolean applicantAccountNameFlag = false;
        
        // check applicant account
        String[] stringArray = StringUtils.split(reqJSON.get("applicant_act_name").toString());
        if (stringArray.length == 4) {
            String accountType = stringArray[2] + " " + stringArray[3];
            GTPRunData accountRunData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(
                    null,
                    null,
                    Turbine.getTurbineServletConfig());
            // The account lookup asks for debit accounts under the fixed product types "FT:MT103"
            // and the request's entity, with no account excluded.
            accountRunData.getParameters().add("option", "useraccount");
            accountRunData.getParameters().add("dr-cr", "debit");
            accountRunData.getParameters().add("product-types", "FT:MT103");
            accountRunData.getParameters().add("ENTITY", reqJSON.getString("entity").toString());
            accountRunData.setUser(user);
            accountRunData.setUserAcl(GTPSecurity.getACL(user));

            // We retrieve the accounts
            GetStaticData getFullStaticData = new GetStaticData();
            getFullStaticData.doPerform(accountRunData);
            byte[] bytes = (byte[]) accountRunData.getTemplateInfo().getTemp("xmlHttpRequestResponse");
            JSONObject resAccJSON = new JSONObject(new String(bytes, "UTF-8"));

            // We compare account currency and account type received
            JSONArray jsonAccArray = resAccJSON.getJSONArray("items");
            int size = jsonAccArray.length();
            // There is no early exit over items here. Once applicantAccountNameFlag is set it is
            // never cleared, so later non-matching accounts cannot undo a match.
            for (int i = 0; i < size; i++) {
            	applicantAccountNoFlag = false;
                applicantAccountCurrFlag = false;
                applicantAccountTypeFlag = false;
                JSONObject objectInArray = jsonAccArray.getJSONObject(i);
                for (String elementName : JSONObject.getNames(objectInArray)) {
                    String value = objectInArray.getString(elementName);

                    // We check for the accound number
                    if (elementName.equals("ACCOUNTNOTEMP")) {
                        if (value.equals(stringArray[1].toString())) {
                            applicantAccountNoFlag = true;
                        }
                    }

                    // We check for the account currency
                    if (elementName.equals("CURCODE")) {
                        if (value.equals(stringArray[0])) {
                            applicantAccountCurrFlag = true;
                        }
                    }

                    // We check for the account description
                    if (elementName.equals("DESCRIPTION")) {
                        // Unlike the INT check, the description must equal the two-word type
                        // exactly; "Current Account" does not match "Current Account EUR".
                        if (value.equals(accountType)) {
                            applicantAccountTypeFlag = true;
                        }
                    }

                    if (applicantAccountNoFlag && applicantAccountCurrFlag && applicantAccountTypeFlag) {
                    	applicantAccountNameFlag = true;
                        break;
                    }
                }
            }
        }
        if (!applicantAccountNameFlag) {
        	return buildInvalidSubmitErrorMessage("applicant_act_name", reqJSON, resJSON, user);
        }
        
        // check Counterparty's bank and other fields
        if (reqJSON.get("sub_product_code").equals("DOM")) {
            String beneficiaryName = reqJSON.getString("beneficiary_name");
            String beneficiaryAccount = reqJSON.getString("beneficiary_account");
            String preApproved = reqJSON.getString("pre_approved");
            String beneficiaryAccountCurrencyCode = reqJSON.getString("ft_cur_code");
            String cptyBankCode = reqJSON.getString("cpty_bank_code");
            String cptyBranchCode = reqJSON.getString("cpty_branch_code");
            String cptyBankName = reqJSON.getString("cpty_bank_name");
            String cptyBranchName = reqJSON.getString("cpty_branch_name");
            
            // We retrieve the beneficiaries
            GTPRunData accountRunData = (GTPRunData) TurbineRunDataFacade.getService()
                    .getRunData(null, null, Turbine.getTurbineServletConfig());
            accountRunData.getParameters().add("option", "beneficiary_accounts");
            accountRunData.getParameters().add("entityName", reqJSON.getString("entity"));
            accountRunData.getParameters().add("productCode", "DOM");
            accountRunData.getParameters().add("bankAbbvName", reqJSON.getString("issuing_bank_abbv_name"));
            accountRunData.setUser(user);
            accountRunData.setUserAcl(GTPSecurity.getACL(user));

            // We retrieve the accounts
            GetStaticData getFullStaticData = new GetStaticData();
            getFullStaticData.doPerform(accountRunData);
            byte[] bytes = (byte[]) accountRunData.getTemplateInfo().getTemp("xmlHttpRequestResponse");
            JSONObject resAccJSON = new JSONObject(new String(bytes, "UTF-8"));

            // We compare beneficiary name and account received
            JSONArray jsonAccArray = resAccJSON.getJSONArray("items");
            int size = jsonAccArray.length();
            // All eight flags are reset per record, so every field must match within one
            // beneficiary record. The scan stops at the top of the next pass once a record has
            // matched all eight.
            for (int i = 0; i < size; i++) {
                if (beneficiaryNameFlag && beneficiaryAccountFlag && preApprovedFlag && headerBeneficiaryAccountCurrencyFlag && cptyBankCodeFlag && cptyBranchCodeFlag && cptyBankNameFlag && cptyBranchNameFlag) {
                    break;
                }
            	beneficiaryNameFlag   = false;
                beneficiaryAccountFlag = false;
                preApprovedFlag       = false;
                headerBeneficiaryAccountCurrencyFlag = false;
            	cptyBankCodeFlag = false;
            	cptyBranchCodeFlag = false;
            	cptyBankNameFlag = false;
            	cptyBranchNameFlag = false;
            	
                JSONObject objectInArray = jsonAccArray.getJSONObject(i);
                for (String elementName : JSONObject.getNames(objectInArray)) {
                    String value = objectInArray.getString(elementName);
                    
                    // check for the beneficiary name
                    if (elementName.equals("BENEFICIARY_NAME")) {
                        if (value.equals(beneficiaryName)) {
                            beneficiaryNameFlag = true;
                        }
                    }
                    
                    // check for the beneficiary account
                    if (elementName.equals("HEADER_BENEFICIARY_ACCOUNT")) {
                        if (value.equals(beneficiaryAccount)) {
                            beneficiaryAccountFlag = true;
                        }
                    }
                    
                    // We check for the account currency
                    if (elementName.equals("HEADER_BENEFICIARY_ACCOUNT_CURRENCY")) {
                        if (value.equals(beneficiaryAccountCurrencyCode)) {
                        	headerBeneficiaryAccountCurrencyFlag = true;
                        }
                    }
                    
                    if (elementName.equals("BANKCODE")) {
                        if (value.equals(cptyBankCode)) {
                            cptyBankCodeFlag = true;
                        }
                    }
                    
                    if (elementName.equals("BRANCHCODE")) {
                        if (value.equals(cptyBranchCode)) {
                        	cptyBranchCodeFlag = true;
                        }
                    }
                    
                    if (elementName.equals("BANKNAME")) {
                        if (value.equals(cptyBankName)) {
                            cptyBankNameFlag = true;
                        }
                    }
                    
                    if (elementName.equals("BRANCHNAME")) {
                        if (value.equals(cptyBranchName)) {
                        	cptyBranchNameFlag = true;
                        }
                    }
                    
                    // The DOM check has no applicant_act_pab switch, so pre_approved must always
                    // equal the record's BENEFICIARY_ID.
                    if (elementName.equals("BENEFICIARY_ID")) {
                        if (value.equals(preApproved)) {
                            preApprovedFlag = true;
                        }
                    }
                    
                    if (beneficiaryNameFlag && beneficiaryAccountFlag && preApprovedFlag && headerBeneficiaryAccountCurrencyFlag && cptyBankCodeFlag && cptyBranchCodeFlag && cptyBankNameFlag && cptyBranchNameFlag) {
                        break;
                    }
                }
            }
        }

        // If no record matches, the flags come from the last record scanned. For example, when
        // that record matches everything except the branch code, the error names cpty_branch_code.
        if (!beneficiaryNameFlag) {
        	return buildInvalidSubmitErrorMessage("beneficiary_name", reqJSON, resJSON, user);
        }
        
        if (!beneficiaryAccountFlag) {
        	return buildInvalidSubmitErrorMessage("beneficiary_account", reqJSON, resJSON, user);
        }
        
        if (!preApprovedFlag) {
        	return buildInvalidSubmitErrorMessage("pre_approved", reqJSON, resJSON, user);
        }
        
        if (!headerBeneficiaryAccountCurrencyFlag) {
        	return buildInvalidSubmitErrorMessage("ft_cur_code", reqJSON, resJSON, user);
        }
        
        if (!cptyBankCodeFlag) {
        	return buildInvalidSubmitErrorMessage("cpty_bank_code", reqJSON, resJSON, user);
        }
        
        if (!cptyBankNameFlag) {
        	return buildInvalidSubmitErrorMessage("cpty_bank_name", reqJSON, resJSON, user);
        }
        
        if (!cptyBranchCodeFlag) {
        	return buildInvalidSubmitErrorMessage("cpty_branch_code", reqJSON, resJSON, user);
        }
        
        if (!cptyBranchNameFlag) {
        	return buildInvalidSubmitErrorMessage("cpty_branch_name", reqJSON, resJSON, user);
        }
        
        if (!headerBeneficiaryAccountCurrencyFlag) {
        	return buildInvalidSubmitErrorMessage("ft_cur_code", reqJSON, resJSON, user);
        }
        
        if (!validatePermissionAndContext(user, data, resJSON, reqJSON, request, response)) {
            return false;
        }

        return true;
    }

    /**
     * Validates an international (MT103) transfer submission. It checks debit_account_for_charges
     * against the user's debit accounts, then matches the beneficiary, currency and counterparty
     * bank fields against one MT103 beneficiary record, and checks permission and context last.
     * Unlike DOM, this beneficiary search runs whatever sub_product_code is sent.
     */
    public boolean validateSubmitFTMT103Parameters(GTPUser user, GTPRunData data,
            JSONObject resJSON, JSONObject reqJSON, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
    	
    	if (!validateStaticData(user, data, resJSON, reqJSON, request, response)) {
        	return false;
        }
       
    	if (!validateBankAndCompanyFields(user, data, resJSON, reqJSON, request, response)) {
    		return false;
    	}
    	    	
        boolean applicantActPabFlag = false;
        boolean beneficiaryNameFlag = false;
        boolean beneficiaryAccountFlag = false;
        boolean preApprovedFlag = false;
        boolean beneficiaryAddressFlag = false;
        boolean headerBeneficiaryAccountCurrencyFlag = false;
        boolean debitAccountNameFlag = false;
        boolean debitAccountCurrFlag = false;
        boolean debitAccountNoFlag = false; 
        boolean debitAccountTypeFlag = false;
        boolean cptyBankNameFlag = false;
        boolean cptyBankAddressLine1Flag = false;
        boolean cptyBankCountryFlag = false;
        boolean cptyBankDomFlag = false;
        boolean cptyBankSwiftBicCodeFlag = false;
        boolean beneficiaryBankSwiftBicCodeFlag = false;
        
        // check debit Account for charges
        String[] stringArray = StringUtils.split(reqJSON.get("debit_account_for_charges").toString());
        if (stringArray.length == 4) {
            String accountType = stringArray[2] + " " + stringArray[3];
            GTPRunData accountRunData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(
                    null,
                    null,
                    Turbine.getTurbineServletConfig());
            accountRunData.getParameters().add("option", "useraccount");
            accountRunData.getParameters().add("dr-cr", "debit");
            accountRunData.getParameters().add("product-types", "FT:MT103");
            accountRunData.getParameters().add("ENTITY", reqJSON.getString("entity").toString());
            accountRunData.setUser(user);
            accountRunData.setUserAcl(GTPSecurity.getACL(user));

            // We retrieve the accounts
            GetStaticData getFullStaticData = new GetStaticData();
            getFullStaticData.doPerform(accountRunData);
            byte[] bytes = (byte[]) accountRunData.getTemplateInfo().getTemp("xmlHttpRequestResponse");
            JSONObject resAccJSON = new JSONObject(new String(bytes, "UTF-8"));

            // We compare account currency and account type received
            JSONArray jsonAccArray = resAccJSON.getJSONArray("items");
            int size = jsonAccArray.length();
            for (int i = 0; i < size; i++) {
                debitAccountNoFlag = false;
                debitAccountCurrFlag = false;
                debitAccountTypeFlag = false;
                JSONObject objectInArray = jsonAccArray.getJSONObject(i);
                for (String elementName : JSONObject.getNames(objectInArray)) {
                    String value = objectInArray.getString(elementName);

                    // We check for the accound number
                    if (elementName.equals("ACCOUNTNOTEMP")) {
                        if (value.equals(stringArray[1].toString())) {
                            debitAccountNoFlag = true;
                        }
                    }

                    // We check for the account currency
                    if (elementName.equals("CURCODE")) {
                        if (value.equals(stringArray[0])) {
                            debitAccountCurrFlag = true;
                        }
                    }

                    // We check for the account description
                    if (elementName.equals("DESCRIPTION")) {
                        if (value.equals(accountType)) {
                            debitAccountTypeFlag = true;
                        }
                    }

                    if (debitAccountNoFlag && debitAccountCurrFlag && debitAccountTypeFlag) {
                    	debitAccountNameFlag = true;
                        break;
                    }
                }
            }
        }
        if (!debitAccountNameFlag) {
        	return buildInvalidSubmitErrorMessage("debit_account_for_charges", reqJSON, resJSON, user);
        }
        
        // check Counterparty's bank and other fields
        String beneficiaryName           = reqJSON.getString("beneficiary_name");
        String beneficiaryAccount        = reqJSON.getString("beneficiary_account");
        String preApproved               = reqJSON.getString("pre_approved");
        String beneficiaryAddress        = reqJSON.getString("beneficiary_address");
        String applicantActPab           = reqJSON.getString("applicant_act_pab");
        String beneficiaryAccountCurrencyCode  = reqJSON.getString("ft_cur_code");
        String cptyBankName = reqJSON.getString("cpty_bank_name");
        String cptyBankAddressLine1 = reqJSON.getString("cpty_bank_address_line_1");
        String cptyBankCountry = reqJSON.getString("cpty_bank_country");
        String cptyBankDom = reqJSON.getString("cpty_bank_dom");
        String cptyBankSwiftBicCode = reqJSON.getString("cpty_bank_swift_bic_code");
        String benefiiaryBankSwiftBicCode = reqJSON.getString("beneficiary_bank_swift_bic_code");
        
        // As in the TPT check, only "Y" enables the pre_approved comparison; any other value
        // counts as "No".
        if(applicantActPab.equals("Y")) {
            applicantActPab =  "Yes";
        }
        else {
            applicantActPab =  "No";
        }
        // We retrieve the beneficiaries
        GTPRunData accountRunData = (GTPRunData) TurbineRunDataFacade.getService().getRunData(
                null,
                null,
                Turbine.getTurbineServletConfig());
        accountRunData.getParameters().add("option", "beneficiary_accounts");
        accountRunData.getParameters().add("entityName", reqJSON.getString("entity"));
        accountRunData.getParameters().add("productCode", "MT103");
        accountRunData.getParameters().add("bankAbbvName", reqJSON.getString("issuing_bank_abbv_name"));
        accountRunData.setUser(user);
        accountRunData.setUserAcl(GTPSecurity.getACL(user));

        // We retrieve the accounts
        GetStaticData getFullStaticData = new GetStaticData();
        getFullStaticData.doPerform(accountRunData);
        byte[] bytes = (byte[]) accountRunData.getTemplateInfo().getTemp("xmlHttpRequestResponse");
        JSONObject resAccJSON = new JSONObject(new String(bytes, "UTF-8"));

        // We compare beneficiary name and account received
        JSONArray jsonAccArray = resAccJSON.getJSONArray("items");
        int size = jsonAccArray.length();
        // Eleven flags are reset per record, but applicantActPabFlag is not. Once any record with
        // a BENEFICIARY_ID has been seen while the option is "Yes", it stays true for later
        // records.
        for (int i = 0; i < size; i++) {
            if (beneficiaryNameFlag && beneficiaryAddressFlag && beneficiaryAccountFlag && applicantActPabFlag && preApprovedFlag && headerBeneficiaryAccountCurrencyFlag && cptyBankAddressLine1Flag && cptyBankCountryFlag && cptyBankDomFlag && cptyBankNameFlag && cptyBankSwiftBicCodeFlag && beneficiaryBankSwiftBicCodeFlag) {
                break;
            }
        	cptyBankNameFlag = false;
            cptyBankAddressLine1Flag = false;
            cptyBankCountryFlag = false;
            cptyBankDomFlag = false;
        	beneficiaryNameFlag   = false;
            beneficiaryAccountFlag = false;
            preApprovedFlag       = false;
            beneficiaryAddressFlag = false;
            headerBeneficiaryAccountCurrencyFlag = false;
            cptyBankSwiftBicCodeFlag = false;
            beneficiaryBankSwiftBicCodeFlag = false;
            
            JSONObject objectInArray = jsonAccArray.getJSONObject(i);
            for (String elementName : JSONObject.getNames(objectInArray)) {
                String value = objectInArray.getString(elementName);
                
                // check for the beneficiary name
                if (elementName.equals("BENEFICIARY_NAME")) {
                    if (value.equals(beneficiaryName)) {
                        beneficiaryNameFlag = true;
                    }
                }
                
                if (elementName.equals("HEADER_BENEFICIARY_ADDRESS")) {
                    if (value.equals(beneficiaryAddress)) {
                        beneficiaryAddressFlag = true;
                    }
                }
                
                // check for the beneficiary account
                if (elementName.equals("HEADER_BENEFICIARY_ACCOUNT")) {
                    if (value.equals(beneficiaryAccount)) {
                        beneficiaryAccountFlag = true;
                    }
                }
                
                // We check for the account currency
                if (elementName.equals("HEADER_BENEFICIARY_ACCOUNT_CURRENCY")) {
                    if (value.equals(beneficiaryAccountCurrencyCode)) {
                    	headerBeneficiaryAccountCurrencyFlag = true;
                    }
                }
                
                if (elementName.equals("BANKNAME")) {
                    if (value.equals(cptyBankName)) {
                        cptyBankNameFlag = true;
                    }
                }
                
                if (elementName.equals("BANK_ADDRESS_LINE_1")) {
                    if (value.equals(cptyBankAddressLine1)) {
                        cptyBankAddressLine1Flag = true;
                    }
                }
                
                if (elementName.equals("COUNTRY")) {
                    if (value.equals(cptyBankCountry)) {
                        cptyBankCountryFlag = true;
                    }
                }
                
                if (elementName.equals("BANK_DOM")) {
                    if (value.equals(cptyBankDom)) {
                        cptyBankDomFlag = true;
                    }
                }
                
                // Both the counterparty bank and the beneficiary bank SWIFT/BIC fields are
                // compared with the same BANK_ISO_CODE value of a record. Both flags are therefore
                // true in one record only when the two request codes are equal.
                if (elementName.equals("BANK_ISO_CODE")) {
                    if (value.equals(cptyBankSwiftBicCode)) {
                    	cptyBankSwiftBicCodeFlag = true;
                    }
                }
                
                if (elementName.equals("BANK_ISO_CODE")) {
                    if (value.equals(benefiiaryBankSwiftBicCode)) {
                    	beneficiaryBankSwiftBicCodeFlag = true;
                    }
                }

                // With applicant_act_pab "Yes", both applicantActPabFlag and an equal
                // BENEFICIARY_ID are needed. With "No", applicantActPabFlag is never set by this
                // code, so the request can only pass if it was already true.
                if (elementName.equals("BENEFICIARY_ID")) {
                    if (applicantActPab.equals("Yes")) {
                        applicantActPabFlag = true;
                        if (value.equals(preApproved)) {
                            preApprovedFlag = true;
                        }
                    } else { // If the applicant_act_pab is No, we block the verification of the pre_approved attribute
                        preApprovedFlag = true;
                    }
                }
                
                if (beneficiaryNameFlag && beneficiaryAddressFlag && beneficiaryAccountFlag && applicantActPabFlag && preApprovedFlag && headerBeneficiaryAccountCurrencyFlag && cptyBankAddressLine1Flag && cptyBankCountryFlag && cptyBankDomFlag && cptyBankNameFlag && cptyBankSwiftBicCodeFlag && beneficiaryBankSwiftBicCodeFlag) {
                    break;
                }
            }
        }
        
        // Fields are reported in a fixed order: name, address, account, pre_approved,
        // applicant_act_pab, currency, then the counterparty bank fields. Only the first false
        // flag is reported.
        if (!beneficiaryNameFlag) {
        	return buildInvalidSubmitErrorMessage("beneficiary_name", reqJSON, resJSON, user);
        }
        
        if (!beneficiaryAddressFlag) {
        	return buildInvalidSubmitErrorMessage("beneficiary_address", reqJSON, resJSON, user);
        }

        if (!beneficiaryAccountFlag) {
        	return buildInvalidSubmitErrorMessage("beneficiary_account", reqJSON, resJSON, user);
        }

        if (!preApprovedFlag) {
        	return buildInvalidSubmitErrorMessage("pre_approved", reqJSON, resJSON, user);
        }

        if (!applicantActPabFlag) {
        	return buildInvalidSubmitErrorMessage("applicant_act_pab", reqJSON, resJSON, user);
        }
        
        if (!headerBeneficiaryAccountCurrencyFlag) {
        	return buildInvalidSubmitErrorMessage("ft_cur_code", reqJSON, resJSON, user);
        }
        
        if (!cptyBankNameFlag) {
        	return buildInvalidSubmitErrorMessage("cpty_bank_name", reqJSON, resJSON, user);
        }
        
        if (!cptyBankAddressLine1Flag) {
        	return buildInvalidSubmitErrorMessage("cpty_bank_address_line_1", reqJSON, resJSON, user);
        }
        
        if (!cptyBankCountryFlag) {
        	return buildInvalidSubmitErrorMessage("cpty_bank_country", reqJSON, resJSON, user);
        }
        
        if (!cptyBankDomFlag) {
        	return buildInvalidSubmitErrorMessage("cpty_bank_dom", reqJSON, resJSON, user);
        }
        
        if (!cptyBankSwiftBicCodeFlag) {
        	return buildInvalidSubmitErrorMessage("cpty_bank_swift_bic_code", reqJSON, resJSON, user);
        }
        
        if (!beneficiaryBankSwiftBicCodeFlag) {
        	return buildInvalidSubmitErrorMessage("beneficiary_bank_swift_bic_code", reqJSON, resJSON, user);
        }
        
        if (!validatePermissionAndContext(user, data, resJSON, reqJSON, request, response)) {
            return false;
        }

        return true;
    }
    
    /**
     * The last step of every submit validator. It requires the "ft_save" permission over the
     * user's entities, then a valid security context. Either failure reports the jurisdiction
     * message, which names no field.
     */
    private boolean validatePermissionAndContext(GTPUser user, GTPRunData data,
    		JSONObject resJSON, JSONObject reqJSON, HttpServletRequest request, HttpServletResponse response)
                throws MissingResourceException, JSONException {
    	if(!GTPSecurityCheck.hasPermission(data.getUserAcl(), "ft_save", user.getEntities())) {
            return buildInvalidSubmitErrorMessage(reqJSON, resJSON, user);
        }
        if(!GTPSecurityCheck.checkContext(data)) {
            return buildInvalidSubmitErrorMessage(reqJSON, resJSON, user);
        }
        return true;
    }
    
    /**
     * For each request key, it looks up a configured list of allowed values under the request path
     * info followed by the key, and rejects the first value outside that list. It always runs
     * before any other submit check, so disallowed codes fail before any account lookup.
     */
    public boolean validateStaticData(GTPUser user, GTPRunData data,
            JSONObject resJSON, JSONObject reqJSON, HttpServletRequest request, HttpServletResponse response)
            throws Exception {

    	Iterator<String> reqJSONIterator = reqJSON.keys();
        while (reqJSONIterator.hasNext()) {
            String propertyName = reqJSONIterator.next();
            // The path info is prefixed with no separator. For example, path "/ft/submit" and key
            // "entity" give the property name "/ft/submitentity".
            String updatedPropertyName = request.getPathInfo() + propertyName;
            Set<String> expectedRequestParametersSet = new HashSet<String>(
                    Arrays.asList(JetspeedResources.getStringAsArray(updatedPropertyName)));
            // An empty list means the key has no restriction, and any value passes.
            if (!expectedRequestParametersSet.isEmpty()) {
                // The raw JSON value is looked up in a set of strings, so a value that is not a
                // String, such as a JSON number, never matches a configured list.
                if (!expectedRequestParametersSet.contains(reqJSON.get(propertyName))) {
                	Object[] args = {propertyName, reqJSON.get(propertyName)};
                    // This builds the same two entries as buildInvalidSubmitErrorMessage, but it
                    // reads the value it has already found instead of fetching it again.
                    resJSON.put("response", Localization.getString(user.getLanguage(), "REST_API_FAILED"));
                    resJSON.put(
                    		"errorMessage",
                            Localization.getFormattedString(user.getLanguage(), "SUBMIT_FT_INVALID_INPUT", args));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reports a field as invalid, with its name and the value sent as the two message arguments.
     * It always returns false so that callers can return its result directly. An absent field
     * makes reqJSON.get throw a JSONException before anything is written.
     */
    private boolean buildInvalidSubmitErrorMessage(String propertyName, JSONObject reqJSON,
            JSONObject resJSON, GTPUser user) throws MissingResourceException,
            JSONException {
        Object[] args = { propertyName, reqJSON.get(propertyName) };
        resJSON.put("response", Localization.getString(user.getLanguage(), "REST_API_FAILED"));
        resJSON.put("errorMessage",
                Localization.getFormattedString(user.getLanguage(), "SUBMIT_FT_INVALID_INPUT", args));
        return false;
    }
    
    /**
     * Permission variant: it writes the same "response" entry but a fixed jurisdiction message
     * with no field or value. It also always returns false.
     */
    private boolean buildInvalidSubmitErrorMessage(JSONObject reqJSON,
            JSONObject resJSON, GTPUser user) throws MissingResourceException,
            JSONException {
        resJSON.put("response", Localization.getString(user.getLanguage(), "REST_API_FAILED"));
        resJSON.put("errorMessage",
                Localization.getString(user.getLanguage(), "FEATURES_USER_JURISDICTION_KO"));
        return false;
    }
}
