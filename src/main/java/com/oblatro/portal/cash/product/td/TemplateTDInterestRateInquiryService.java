/*
 * Builds an XML term-deposit interest inquiry from the request parameters and the logged-in user's
 * company, related bank, accounts and entities. It sends the XML synchronously through the
 * interface service and reshapes the JSON reply into a JSONObject for the caller. getDetails works
 * in a fixed order: it reads the parameters, resolves the account types, assembles the XML, makes
 * the call, then copies the reply fields. The static token helper binds the returned interest and
 * contract rate to the user's company. The class holds no mutable state; its only fields are a
 * logger and constants.
 */
package com.oblatro.portal.cash.product.td;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.interestrates.TDInterestRateInquiryService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;
import com.oblatro.portal.systemfeatures.common.UserAccountTools;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The <code> TemplateTDInterestRateInquiryService </code> class will be
 * responsible for retrieving Interest Rate for TD request
 * 
 */
public class TemplateTDInterestRateInquiryService extends TurbineBaseService implements TDInterestRateInquiryService {

    private static final Logger LOG = LoggerFactory.getLogger(TemplateTDInterestRateInquiryService.class);

    /**
     * Interface key passed to service.process to choose which host interface handles the inquiry
     * XML.
     */
    private static final String INTERFACE_TD_INTEREST_RATES = "syncinquirytdinterestrates";

    /**
     * Concatenates the interest, the contract rate and the user's company abbreviation with no
     * separator, then has SecurityUtils sign the result for this request. getDetails calls it with
     * the raw reply strings, so the token matches the exact interest and CtrRate text returned to
     * the caller.
     */
    public static String getInterestRateToken(String interest, String contractRate, RunData data) throws GTPException {
        final GTPUser user = (GTPUser) data.getUser();
        return SecurityUtils.generateSecurityToken(interest + contractRate + user.getCompany_abbv_name(), data);
    }
    
    /**
     * Decimal places kept on the computed contract amount, which is truncated with ROUND_DOWN. For
     * example, 250.5 × 0.333 = 83.4165 becomes 83.41.
     */
    public final int RATE_SCALE_TWO = 2;

    /**
     * Builds the TD interest inquiry request, sends it to the host interface
     * and returns the response details as JSON.
     */
    @Override
    public JSONObject getDetails(final RunData data) throws Exception {
        // Fetched first but used only for the single process call near the end.
        final SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();

        LOG.info(" Getting the TD interest rate inquiry request info");
        // The tenor is expected as number, underscore, code, for example "6_M"; it is split when
        // the XML is built.
        String tenor = data.getParameters().getString("tenor");
        String placementAmtCur = data.getParameters().getString("placementAmtCur");
        String placementAmt = data.getParameters().getString("placementAmt");
        String placementAcct = data.getParameters().getString("placementAcct");
        String productCode = data.getParameters().getString("productCode");
        String tempMaturityCode = data.getParameters().getString("maturityInstruction");
        String refId = data.getParameters().getString("refId");
        String entityAbbvName = data.getParameters().getString("entity");
        String fxRatesType = data.getParameters().getString("fxRatesType");
        String creditAcctNbr = data.getParameters().getString("creditAcctNbr");
        String creditAcctCur = data.getParameters().getString("creditAcctCur");
        String debitAcctNbr = data.getParameters().getString("debitAcctNbr");
        String applicantAcctCur = data.getParameters().getString("debitAcctCur");
        String applicantReference = data.getParameters().getString("applicantReference");
        String tdType = data.getParameters().getString("tdType"); // get TDtype
                                                                  // selected in
                                                                  // template

        String creditAcctType = "";
        // Both account types stay empty unless a matching account carries bank_account_type, in
        // which case the request sends empty elements.
        String debitAcctType = "";

        /* Get Fx rates type selected by user from template */
        String fxExchangeRate = "";
        // Every FX value starts empty, and only the set chosen by fxRatesType is read from the
        // request. The other set stays empty but is never written to the XML.
        String fxExchangeRateCur = "";
        String fxExchangeRateAmt = "";
        String fxContractNbr1 = "";
        String fxContractNbrCur1 = "";
        String fxContractNbrAmt1 = "";

        // check 01 for fxExchangeRate and 02 for fxContractNbr1
        if (!StringUtils.isEmpty(fxRatesType) && "01".equals(fxRatesType)) {
            fxExchangeRate = data.getParameters().getString("fxExchangeRate");
            fxExchangeRateCur = data.getParameters().getString("fxExchangeRateCur");
            fxExchangeRateAmt = data.getParameters().getString("fxExchangeRateAmt");
        } else if (!StringUtils.isEmpty(fxRatesType) && "02".equals(fxRatesType)) {
            fxContractNbr1 = data.getParameters().getString("fxContractNbr1");
            fxContractNbrCur1 = data.getParameters().getString("fxContractNbrCur1");
            fxContractNbrAmt1 = data.getParameters().getString("fxContractNbrAmt1");
        }

        final GTPUser user = (GTPUser) data.getUser();
        // The company is resolved from the user's abbreviation so that its related companies can
        // be searched for the bank.
        final GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
        String bankAbbvName = "";
        final CompanySet bankSet = GTPSecurity.getRelations(company);
        // Only the first related company is taken as the bank. With no relations, bankAbbvName
        // stays empty and an empty bank_abbv_name element is sent.
        Iterator companyItr = bankSet.elements();
        if (companyItr.hasNext()){
            GTPCompany bank = (GTPCompany) companyItr.next();
            bankAbbvName = bank.getAbbv_name();
        }
        
        final UserAccountSet userAccounts = user.getAccounts();

        // Orders accounts by the string compare of their numbers, so "100" sorts before "20". The
        // order only affects which account the loop meets first.
        final Comparator<Account> orderComparator = new Comparator<Account>() {
            @Override
            public int compare(final Account a1, final Account a2) {
                return a1.getAccount_no().getStringValue().compareTo(a2.getAccount_no().getStringValue());
            }
        };

        // Scans the accounts of the selected entity for the credit and debit numbers. One account
        // can match both, setting both types. The loop stops early once both types are non-empty.
        for (final Account account : userAccounts.getAccountsFromEntity(entityAbbvName, orderComparator)) {
            String accountNo = account.getAccount_no().getStringValue();
            if (accountNo.equals(creditAcctNbr)) {
                if (account.getObjectData().getField("bank_account_type") != null) {
                    creditAcctType = account.getObjectData().getField("bank_account_type").getStringValue();
                }

            }
            if (accountNo.equals(debitAcctNbr)) {
                if (account.getObjectData().getField("bank_account_type") != null) {
                    debitAcctType = account.getObjectData().getField("bank_account_type").getStringValue();
                }
            }
            if (!StringUtils.isEmpty(creditAcctType) && !StringUtils.isEmpty(debitAcctType)) {
                break;
            }
        }

        String customerReference = "";
        String cif = "";

        LOG.info(" Started constructing TD Interest Inquiry request xml");

        StringBuilder xmlBuffer = new StringBuilder();

        xmlBuffer.append("<td_interest_inq_req>");
        xmlBuffer.append("<inp_user_id>").append(user.getIdAsString()).append("</inp_user_id>");
        xmlBuffer.append("<bank_abbv_name>").append(bankAbbvName).append("</bank_abbv_name>");
        // A fresh transaction id is generated for every inquiry.
        xmlBuffer.append("<tnx_id>").append(TransactionIdGenerator.generate()).append("</tnx_id>");

        String reference = "";
        Entity customerEntity = null;

        // Walks every entity the user has for productCode and each of its references. Each pass
        // overwrites reference, so the CIF sent is the last reference of the last entity that has
        // any, or empty when none exist.
        Iterator iterCustomerEntities = user.getEntities(productCode).iterator();
        while (iterCustomerEntities.hasNext()) {
            customerEntity = (Entity) iterCustomerEntities.next();
            List userReferences = customerEntity.getEntityReferences();
            Iterator iterReferences = userReferences.iterator();
            while (iterReferences.hasNext()) {
                reference = (String) iterReferences.next();
            }
        }

        xmlBuffer.append("<CIFNo>").append(reference).append("</CIFNo>");

        // A second pass over all of the user's entities picks the one whose abbreviation equals
        // the entity parameter. If several match, the last one wins; if none match, defaultEntity
        // stays null.
        List entities = ((GTPUser) data.getUser()).getEntities();

        Entity defaultEntity = null;
        if (((GTPUser) data.getUser()).hasEntities()) {
            for (Iterator ite = entities.iterator(); ite.hasNext();) {
                Entity selEntity = (Entity) ite.next();
                if (selEntity.getAbbv_name().getValue().equals(entityAbbvName)) {
                    defaultEntity = selEntity;
                }
            }
        }

        // With no matching entity the legal fields stay empty. When the entity lacks a field, the
        // value becomes null, and StringBuilder writes that as the text null inside the element.
        String legalIdNo = "";
        if (defaultEntity != null) {
            legalIdNo = defaultEntity.getObjectData().getField("legal_id_no") != null ? defaultEntity.getObjectData().getField("legal_id_no").getStringValue() : null;
        }
        xmlBuffer.append("<LegalId>").append(legalIdNo).append("</LegalId>");

        String legalType = "";
        if (defaultEntity != null) {
            legalType = defaultEntity.getObjectData().getField("legal_id_type") != null ? defaultEntity.getObjectData().getField("legal_id_type").getStringValue() : null;
        }
        xmlBuffer.append("<LegalIdType>").append(legalType).append("</LegalIdType>");

        String legalIdCountry = "";
        if (defaultEntity != null) {
            legalIdCountry = defaultEntity.getObjectData().getField("country_legalid") != null ? defaultEntity.getObjectData().getField("country_legalid").getStringValue() : null;
        }
        xmlBuffer.append("<LegalIdCountry>").append(legalIdCountry).append("</LegalIdCountry>");
        
        xmlBuffer.append("<SubSvcRqDetail>");
        // The company is looked up again here, and its customer references supply the applicant
        // reference.
        final GTPCompany gtpCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());

        // Use the company's customer reference when no applicant reference was passed
        if (applicantReference == null) {
            // The loop overwrites cif and customerReference on each pass, so the last reference in
            // the company's list is used.
            final CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(gtpCompany);

            for (Iterator iterator = customerReferenceSet.getListOfCustomerReferences().iterator(); iterator.hasNext();) {
                final CustomerReference custRef = (CustomerReference) iterator.next();
                customerReference = custRef.getDescription();
                cif = custRef.getReference();
            }

            // customerReference starts as "" and is replaced only by descriptions, so the element
            // is skipped only when the last description is null. With an empty list, an empty
            // applicant_reference is written.
            if (customerReference != null) {
                xmlBuffer.append("<applicant_reference>").append(cif).append("</applicant_reference>");
            }
        }

        else {
            // A supplied applicant reference arrives encrypted; it is decrypted and then
            // XML-escaped before insertion.
            xmlBuffer.append("<applicant_reference>").append(StringEscapeUtils.escapeXml(Crypto.decrypt(applicantReference))).append("</applicant_reference>");
        }
        xmlBuffer.append("<td_type>").append(StringEscapeUtils.escapeXml(tdType)).append("</td_type>");
        xmlBuffer.append("<td_amt>").append(StringEscapeUtils.escapeXml(placementAmt)).append("</td_amt>");
        // The product code element is always the literal TD; the productCode parameter is used
        // only to choose the entities for the CIF.
        xmlBuffer.append("<product_code>").append("TD").append("</product_code>");
        xmlBuffer.append("<td_cur_code>").append(StringEscapeUtils.escapeXml(placementAmtCur)).append("</td_cur_code>");

        // For example, "6_M" gives term number 6 and code M. A tenor without an underscore makes
        // tenorType[1] throw, and a missing tenor throws on split. Either exception happens before
        // the try, so it leaves getDetails instead of producing TECHNICAL_ERROR.
        String tenorType[] = tenor.split("_");

        xmlBuffer.append("<value_date_term_number>").append(StringEscapeUtils.escapeXml(tenorType[0])).append("</value_date_term_number>");
        xmlBuffer.append("<value_date_term_code>").append(StringEscapeUtils.escapeXml(tenorType[1])).append("</value_date_term_code>");
        xmlBuffer.append("<applicant_act_no>").append(StringEscapeUtils.escapeXml(debitAcctNbr)).append("</applicant_act_no>");
        xmlBuffer.append("<applicant_act_cur_code>").append(StringEscapeUtils.escapeXml(applicantAcctCur)).append("</applicant_act_cur_code>");
        // The same refId value is sent as both cust_ref_id and ref_id.
        xmlBuffer.append("<cust_ref_id>").append(StringEscapeUtils.escapeXml(refId)).append("</cust_ref_id>");
        xmlBuffer.append("<ref_id>").append(StringEscapeUtils.escapeXml(refId)).append("</ref_id>");

        xmlBuffer.append("<TdInterestInqReq>");
        xmlBuffer.append("<additional_field>");
        xmlBuffer.append("<maturity_instruction>").append(StringEscapeUtils.escapeXml(tempMaturityCode)).append("</maturity_instruction>");

        // pass fx_rates_type value to the interface
        xmlBuffer.append("<fx_rates_type>").append(StringEscapeUtils.escapeXml(fxRatesType)).append("</fx_rates_type>");

        // The same test as when the parameters were read, so only the chosen FX set is written.
        // Any value other than 01 or 02 sends just fx_rates_type.
        if (!StringUtils.isEmpty(fxRatesType) && "01".equals(fxRatesType)) {

            xmlBuffer.append("<fx_exchange_rate>").append(StringEscapeUtils.escapeXml(fxExchangeRate)).append("</fx_exchange_rate>");
            xmlBuffer.append("<fx_exchange_rate_cur_code>").append(StringEscapeUtils.escapeXml(fxExchangeRateCur)).append("</fx_exchange_rate_cur_code>");
            xmlBuffer.append("<fx_exchange_rate_amt>").append(StringEscapeUtils.escapeXml(fxExchangeRateAmt)).append("</fx_exchange_rate_amt>");
        } else if (!StringUtils.isEmpty(fxRatesType) && "02".equals(fxRatesType)) {

            xmlBuffer.append("<fx_contract_nbr_1>").append(StringEscapeUtils.escapeXml(fxContractNbr1)).append("</fx_contract_nbr_1>");
            xmlBuffer.append("<fx_contract_nbr_cur_code_1>").append(StringEscapeUtils.escapeXml(fxContractNbrCur1)).append("</fx_contract_nbr_cur_code_1>");
            xmlBuffer.append("<fx_contract_nbr_amt_1>").append(StringEscapeUtils.escapeXml(fxContractNbrAmt1)).append("</fx_contract_nbr_amt_1>");
        }

        xmlBuffer.append("<placement_act_no>").append(StringEscapeUtils.escapeXml(placementAcct)).append("</placement_act_no>");

        // The placement account is resolved within the selected entity. If the account or its
        // product type is missing, the element is left out and an error is logged, but the inquiry
        // is still sent.
        final Account placementAccount = UserAccountTools.getAccount(placementAcct, entityAbbvName, user);
        if (placementAccount != null) {
            String bankAccountProductType = null;
            bankAccountProductType = placementAccount.getObjectData().getField("bank_account_product_type") == null ? null : placementAccount.getObjectData().getField("bank_account_product_type").getStringValue();

            if (bankAccountProductType != null) {
                xmlBuffer.append("<bank_placement_account_product_type>").append(bankAccountProductType).append("</bank_placement_account_product_type>");
            }

            else {
                LOG.error(new StringBuilder("Bank Account Product Type Missing for Placement Account:").append(placementAcct).toString());
            }

        }

        else {
            LOG.error(new StringBuilder("Unable to retrieve Account Instance for Placement Account:").append(placementAcct).toString());
        }

        // ensuring routing bic has some value
        xmlBuffer.append("<customer_account_details>");
        xmlBuffer.append("<routing_bic>").append("000").append("</routing_bic>");
        xmlBuffer.append("<additional_field>");
        // The debit account's type goes under customer_account_details, while the credit account's
        // type goes to bo_account_type below.
        xmlBuffer.append("<bank_account_type>").append(debitAcctType).append("</bank_account_type>");
        xmlBuffer.append("</additional_field>");
        xmlBuffer.append("</customer_account_details>");
        xmlBuffer.append("<credit_act_no>").append(StringEscapeUtils.escapeXml(creditAcctNbr)).append("</credit_act_no>");
        xmlBuffer.append("<bo_account_type>").append(creditAcctType).append("</bo_account_type>");
        xmlBuffer.append("<credit_act_cur_code>").append(StringEscapeUtils.escapeXml(creditAcctCur)).append("</credit_act_cur_code>");
        xmlBuffer.append("</additional_field>");
        // Closing tags are appended in the reverse order of their openings, so new elements must
        // be placed before the matching close.
        xmlBuffer.append("</TdInterestInqReq>");
        xmlBuffer.append("</SubSvcRqDetail>");
        xmlBuffer.append("</td_interest_inq_req>");

        LOG.info(" TD Interest Inquiry request service invoked");
        LOG.debug(new StringBuilder(" TD Interest Inquiry request xml :").append(xmlBuffer.toString()).toString());
        /* call to interface service to invoke the interface */
        JSONObject jsonObject = null;
        try {
            // The interface returns the reply as a JSON string, which is cast and parsed; a
            // non-string or malformed reply falls into the catch.
            String items = (String) service.process(INTERFACE_TD_INTEREST_RATES, null, xmlBuffer.toString());
            LOG.debug(new StringBuilder(" TD Interest Inquiry response json items :").append(items).toString());
            jsonObject = new JSONObject(items);
            // The reply must hold a TD_INTEREST_INQ_RECORD object. Its StatusCode is copied to the
            // top level so callers read it in the same place on both branches.
            JSONObject recordArray = (org.json.JSONObject) jsonObject.get("TD_INTEREST_INQ_RECORD");
            String statusCode = (String) recordArray.get("StatusCode");
            jsonObject.put("StatusCode", statusCode);
            // Only this exact status string leads to the detail branch; every other value copies
            // whatever error fields are present.
            if ("0000000".equals(statusCode)) {

                // Each get throws when its key is absent. In that case the catch replaces the
                // whole response with TECHNICAL_ERROR, so every field listed in this branch is
                // required.
                String dueDate = (String) recordArray.get("DueWtdrwDt");
                jsonObject.put("DueWtdrwDt", dueDate);

                String valueDate = (String) recordArray.get("bank_value_date");
                jsonObject.put("bank_value_date", valueDate);

                String holdCode = (String) recordArray.get("HoldCode");
                jsonObject.put("HoldCode", holdCode);

                String interest = (String) recordArray.get("interest");
                jsonObject.put("interest", interest);

                /* converting the interest fraction to a percentage */
                double interestRate = Double.parseDouble(interest) * 100;
                // For example, "0.5" becomes 50.0. The host's raw string stays under interest next
                // to this display value.
                jsonObject.put("display_interest", interestRate);

                String ctrRate = (String) recordArray.get("CtrRate");
                // The token is built from the raw interest and CtrRate strings before any
                // conversion.
                String interestToken = getInterestRateToken(interest, ctrRate, data);
                jsonObject.put("Interest_Token", interestToken);

                String pledgeBrachCode = (String) recordArray.get("PledgeBranchCode");
                jsonObject.put("PledgeBranchCode", pledgeBrachCode);

                String fundValDate = (String) recordArray.get("FundValDate");
                jsonObject.put("FundValDate", fundValDate);

                String replacementCost = (String) recordArray.get("ReplCost");
                jsonObject.put("ReplCost", replacementCost);

                String sibidSibor = (String) recordArray.get("SibidSibor");
                jsonObject.put("SibidSibor", sibidSibor);

                String waiveIndicator = (String) recordArray.get("WaiveIndicator");
                jsonObject.put("WaiveIndicator", waiveIndicator);

                String tranchNum = (String) recordArray.get("TranchNum");
                jsonObject.put("TranchNum", tranchNum);

                String minAmt = (String) recordArray.get("MinAmt");
                jsonObject.put("MinAmt", minAmt);

                String sgdDepAmt = (String) recordArray.get("SgdDepAmt");
                jsonObject.put("SgdDepAmt", sgdDepAmt);

                String sgdXchgRate = (String) recordArray.get("SgdXchgRate");
                jsonObject.put("SgdXchgRate", sgdXchgRate);

                String convertedAmt = (String) recordArray.get("ConvertedAmt");
                // contract amount = placement amount * CtrRate
                BigDecimal equivalentContractAmt = new BigDecimal(placementAmt.toString());
                final BigDecimal exchangeRateValue = new BigDecimal(ctrRate);
                equivalentContractAmt = equivalentContractAmt.multiply(exchangeRateValue).setScale(RATE_SCALE_TWO, BigDecimal.ROUND_DOWN);
                
                BigDecimal zeroamount = new BigDecimal(0);
                                
                /* fall back to the computed contract amount when the host returns zero */
                if((new BigDecimal(convertedAmt).compareTo(zeroamount)) == 0){
                    convertedAmt=equivalentContractAmt.toString();
                } 
                jsonObject.put("ConvertedAmt", convertedAmt);
                jsonObject.put("contract_amt", equivalentContractAmt.toString());
                
                jsonObject.put("CtrRate", ctrRate);

                String fcfdAmt = (String) recordArray.get("FcfdAmt");
                jsonObject.put("FcfdAmt", fcfdAmt);

            } else {
                // Error fields are copied only when present, so a failed reply without them still
                // returns its StatusCode.
                if (recordArray.has("ErrorHost")) {
                    String errorHost = (String) recordArray.get("ErrorHost");
                    jsonObject.put("ErrorHost", errorHost);
                }
                if (recordArray.has("ErrorCode")) {
                    String errorCode = (String) recordArray.get("ErrorCode");
                    jsonObject.put("ErrorCode", errorCode);
                }
                if (recordArray.has("ErrorDesc")) {
                    String errorDesc = (String) recordArray.get("ErrorDesc");
                    jsonObject.put("ErrorDesc", errorDesc);
                }

            }

        } catch (final Exception e) {
            // Any failure in the call, in parsing or in a conversion discards the host reply. The
            // caller then gets a new object whose only key is StatusCode with value
            // TECHNICAL_ERROR.
            jsonObject = new JSONObject();
            jsonObject.put("StatusCode", "TECHNICAL_ERROR");
            new GTPException(e);
        }

        return jsonObject;
    }

    @Override
    public boolean isInterestRateInquiryEnabled() {
        // The inquiry is reported as enabled unconditionally.
        return true;
    }

}
