/*
 * Ajax action that returns the liquidity sweep features of a company named in the request, grouped
 * as JSON by bank name and then by reference name. doPerform resolves the company and hands it to
 * getLiquidityFeatures. That method walks the company's customer references and, for each
 * liquidity-enabled one, loads a feature record from the database through one reused
 * LiquiditySweepFeature and one reused criteria set. processJSON then localises the Y/N flags and
 * recases the list-valued fields. The nested map is serialised with Jackson and stored as UTF-8
 * bytes under "xmlHttpRequestResponse".
 */
package com.oblatro.portal.common.actions;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.oblatro.portal.cash.product.lbo.common.LiquiditySweepFeature;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetLiquidityFeaturesAction extends AjaxAction {
  /** The Logger. */
  private static final Logger LOG = LoggerFactory.getLogger(GetLiquidityFeaturesAction.class);
  
  /**
   * @param data
   *          RunData
   */
  @Override
  public void doPerform(RunData data) throws  JsonProcessingException, GTPException {
    String jsonString = "";
    // Null when the request has no company_name.
    String companyName = data.getParameters().getString("company_name", null);
    GTPCompany updatedCompany = null;
    try {
      // The lookup is limited to the configured customer counterparty types. Lookup errors are
      // only logged and leave the company null, and that null is still passed on below.
      updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
    } catch (CompanyNotFoundException e) {
      LOG.error("Company not found", e); 
    } catch (GTPException e) {
      GTPException.log("Error occured while fetching liquidity details ", e);
    }
    jsonString = getLiquidityFeatures(updatedCompany, data);
    try {
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonString.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      LOG.error("Unsupported encoding exception occured while fetching liquidity details",e);
    }
  }

  /**
   * @param updatedCompany
   *          GTPCompany
   * @param data
   *          RunData
   * @return String
   * @throws JsonProcessingException
   */
  private String getLiquidityFeatures(GTPCompany updatedCompany, RunData data) throws JsonProcessingException {

    // liq and refset are reused for every reference. refset is cleared after each lookup so each
    // query sees only that reference's three criteria.
    LiquiditySweepFeature liq = new LiquiditySweepFeature();
    StringBuffer BANKSID = new StringBuffer();
    GTPUser user = (GTPUser) data.getUser();
    String language = user.getLanguage();
    StringBuffer REFERENCES = new StringBuffer();
    ObjectMapper mapper = new ObjectMapper();
    BulkReferencesSet refset = new BulkReferencesSet();
    // Maps bank name to (reference name to feature JSON text). LinkedHashMap keeps banks and
    // references in the order they were iterated.
    Map<String,Map<String,String>> firstMap =  new LinkedHashMap<String, Map<String,String>>();
    try {
      CustomerReferenceSet customerReferences = GTPSecurity.getReferences(updatedCompany);
      Set<CustomerReference> custRef = customerReferences.getListOfCustomerReferences();
      BANKSID.append("(");
      REFERENCES.append("(");
      Iterator cust = custRef.iterator();
      while (cust.hasNext()) {
        CustomerReference reference = (CustomerReference) cust.next();
        // Only references whose liquidityenabledflag field exists and equals exactly "Y" are
        // queried; all others are skipped without touching refset.
        if(reference.getObjectData().getField("liquidityenabledflag")!=null&&"Y".equals(reference.getObjectData().getField("liquidityenabledflag").getStringValue())){
          String bankName = reference.getBank();
          int bankId = reference.getBank_id();
          String referenceName =reference.getReference();
          Map<String,String> secondMap = new LinkedHashMap<>();
          refset.add(new BulkReference("reference",referenceName)); 
          refset.add(new BulkReference("bank_id", String.valueOf(bankId)));
          // Together with the reference name and bank id, the company id completes the key used to
          // load the feature record.
          refset.add(new BulkReference("customer_id", String.valueOf(updatedCompany.getIdAsInt())));
          liq.retrieveFromDB(refset);
          if(!liq.isEmpty()){
            // The record is rendered with language "en" and reparsed into a mutable Jackson tree.
            // The user's language is applied only afterwards, in processJSON.
            ObjectNode  node = (ObjectNode) mapper.readTree(liq.toJSON("en").toString());
            node = processJSON(language, node);
            // secondMap becomes a bank's inner map only for the first reference seen for that
            // bank; later references for the same bank go into that existing map. For example, R1
            // and R2 at bank B give {B:{R1:..., R2:...}}. Because the inner values are JSON text,
            // the final output carries them as quoted strings.
            secondMap.put(referenceName, node.toString());
            if(firstMap.containsKey(bankName)){
              firstMap.get(bankName).put(referenceName, node.toString());
            }else{
              firstMap.put(bankName, secondMap);
            }
          }
          // The clear happens only for liquidity-enabled references, and it runs whether or not a
          // record was found.
          refset.clear();
        }
      }
    }
    catch (Exception e) {
      // Any failure, checked or not, becomes an unchecked IllegalStateException. doPerform does
      // not catch it, so no response bytes are stored.
      throw new IllegalStateException("Exception occured while fetching liquidity features", e);
    }
    return mapper.writeValueAsString(firstMap);
  }

  /**
   * @param language
   *          : Language
   * @param node
   *          : JSON Node
   */
  private ObjectNode processJSON(String language, ObjectNode node) {
    // Each flag field must be present in the tree, because node.get returns null for a missing
    // field and asText would then fail. Empty values are left alone. "Y" becomes the localised
    // XSL_YES text, and any other non-empty value becomes XSL_NO.
    if (StringUtils.isNotEmpty(node.get("multicurrency").asText())) {
      if ("Y".equals(node.get("multicurrency").asText())) {
        node.put("multicurrency", Localization.getString(language, "XSL_YES"));
      } else {
        node.put("multicurrency", Localization.getString(language, "XSL_NO"));
      }
    }
    if (StringUtils.isNotEmpty(node.get ("multibank").asText())) {

      if ("Y".equals(node.get("multibank").asText())) {
        node.put("multibank", Localization.getString(language, "XSL_YES"));
      } else {
        node.put("multibank", Localization.getString(language, "XSL_NO"));
      }
    }
    if (StringUtils.isNotEmpty(node.get("interaccounttrack").asText())) {

      if ("Y".equals(node.get("interaccounttrack").asText())) {
        node.put("interaccounttrack", Localization.getString(language, "XSL_YES"));
      } else {
        node.put("interaccounttrack", Localization.getString(language, "XSL_NO"));
      }
    }
    if (StringUtils.isNotEmpty(node.get("nonlive").asText())) {

      if ("Y".equals(node.get("nonlive").asText())) {
        node.put("nonlive", Localization.getString(language, "XSL_YES"));
      } else {
        node.put("nonlive", Localization.getString(language, "XSL_NO"));
      }
    }
    if (StringUtils.isNotEmpty(node.get("crossborder").asText())) {

      if ("Y".equals(node.get("crossborder").asText())) {
        node.put("crossborder", Localization.getString(language, "XSL_YES"));
      } else {
        node.put("crossborder", Localization.getString(language, "XSL_NO"));
      }
    }
    if (StringUtils.isNotEmpty(node.get("sweepback").asText())) {

      if ("Y".equals(node.get("sweepback").asText())) {
        node.put("sweepback", Localization.getString(language, "XSL_YES"));
      } else {
        node.put("sweepback", Localization.getString(language, "XSL_NO"));
      }
    }
    // List fields are split on a comma followed by at most one whitespace character, and each part
    // is then recased. For example, "DAILY, event" becomes "Daily,Event".
    if (StringUtils.isNotEmpty(node.get("structuretype").asText())) {
      node.put("structuretype", performCaseTransformation(node.get("structuretype").asText()
        .split("[,]{1}[\\s]?")));
    }
    if (StringUtils.isNotEmpty(node.get("executiontype").asText())) {
      node.put("executiontype", performCaseTransformation(node.get("executiontype").asText()
          .split("[,]{1}[\\s]?")));
    }
    if (StringUtils.isNotEmpty(node.get("eventtriggertype").asText())) {
      node.put("eventtriggertype", performCaseTransformation(node.get("eventtriggertype").asText()
          .split("[,]{1}[\\s]?")));
    }
    return node;
  }
  
  /**
   * @param types
   *        : String[]
   */
  private String performCaseTransformation(String[] types) {
    // Each part is trimmed, its first character upper-cased and the rest lower-cased. The parts
    // are rejoined with bare commas. Every part must be non-empty after trimming, since
    // substring(0, 1) needs at least one character.
    StringBuffer buffer = null;
    int i = 0;
    buffer = new StringBuffer();
    for (String type : types) {
      type = type.trim();
      String first = type.substring(0, 1).toUpperCase();
      String afterfirst = type.substring(1).toLowerCase();
      buffer.append(first.concat(afterfirst));
      // A comma goes after every part except the last, so one part yields no comma.
      if (i < types.length - 1) {
        buffer.append(",");
      }
      i++;
    }
    return buffer.toString();
  }
}
