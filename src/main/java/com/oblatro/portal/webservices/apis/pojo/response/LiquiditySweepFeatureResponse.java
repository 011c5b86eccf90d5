/*
 * Binds a JSON object with fixed keys to typed fields: clientId, legalEntity, several string lists
 * and upper-case flag strings. It inherits success and resp_code from LiquidityResultData. When
 * reading, Jackson sends any key with no matching property to setAdditionalProperty, which
 * collects it in additionalProperties. When writing, getAdditionalProperties puts those entries
 * back at the top level, so a round trip keeps unknown keys instead of dropping them. Null fields
 * are left out of the output.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NON_NULL applies to the whole class. A list left at null, such as accounts, is left out of the
 * output, but an empty list is still written as [].
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"clientId",
"legalEntity",
"structureType",
"executionType",
"eventTriggerType",
"SWEEPBACK",
"MULTIBANK",
"CROSSBORDER",
"INTERACCOUNTTRACK",
"NONLIVE",
"MULTICURRENCY",
"ENTITYTYPE",
"accounts",
"currency"
})
 public class LiquiditySweepFeatureResponse extends LiquidityResultData  {

@JsonProperty("clientId")
private String clientId;
@JsonProperty("legalEntity")
private String legalEntity;
// The list fields start at null, so an absent key leaves them null and NON_NULL drops them again
// on output.
@JsonProperty("structureType")
private List<String> structureType = null;
@JsonProperty("executionType")
private List<String> executionType = null;
@JsonProperty("eventTriggerType")
private List<String> eventTriggerType = null;
// Each upper-case key maps to a field whose name lower-cases only its first letter, such as
// sWEEPBACK. The @JsonProperty on the field and both accessors keeps the key SWEEPBACK, rather
// than the name Jackson would derive from getSWEEPBACK.
@JsonProperty("SWEEPBACK")
private String sWEEPBACK;
@JsonProperty("MULTIBANK")
private String mULTIBANK;
@JsonProperty("CROSSBORDER")
private String cROSSBORDER;
@JsonProperty("INTERACCOUNTTRACK")
private String iNTERACCOUNTTRACK;
@JsonProperty("NONLIVE")
private String nONLIVE;
@JsonProperty("MULTICURRENCY")
private String mULTICURRENCY;
@JsonProperty("ENTITYTYPE")
private String eNTITYTYPE;
@JsonProperty("accounts")
private List<String> accounts = null;
@JsonProperty("currency")
private List<String> currency = null;
// @JsonIgnore stops the map from being a property named additionalProperties, so it is reached
// only through the any-getter and any-setter. It starts empty and is never reassigned, so it is
// never null.
@JsonIgnore
private Map<String, Object> additionalProperties = new HashMap<String, Object>();

@JsonProperty("clientId")
public String getClientId() {
return clientId;
}

// The getter, the setter and the field carry the same name, which keeps all three bound to one
// property.
@JsonProperty("clientId")
public void setClientId(String clientId) {
this.clientId = clientId;
}

@JsonProperty("legalEntity")
public String getLegalEntity() {
return legalEntity;
}

@JsonProperty("legalEntity")
public void setLegalEntity(String legalEntity) {
this.legalEntity = legalEntity;
}

@JsonProperty("structureType")
public List<String> getStructureType() {
return structureType;
}

@JsonProperty("structureType")
public void setStructureType(List<String> structureType) {
this.structureType = structureType;
}

@JsonProperty("executionType")
public List<String> getExecutionType() {
return executionType;
}

@JsonProperty("executionType")
public void setExecutionType(List<String> executionType) {
this.executionType = executionType;
}

@JsonProperty("eventTriggerType")
public List<String> getEventTriggerType() {
return eventTriggerType;
}

@JsonProperty("eventTriggerType")
public void setEventTriggerType(List<String> eventTriggerType) {
this.eventTriggerType = eventTriggerType;
}

@JsonProperty("SWEEPBACK")
public String getSWEEPBACK() {
return sWEEPBACK;
}

@JsonProperty("SWEEPBACK")
public void setSWEEPBACK(String sWEEPBACK) {
this.sWEEPBACK = sWEEPBACK;
}

@JsonProperty("MULTIBANK")
public String getMULTIBANK() {
return mULTIBANK;
}

@JsonProperty("MULTIBANK")
public void setMULTIBANK(String mULTIBANK) {
this.mULTIBANK = mULTIBANK;
}

@JsonProperty("CROSSBORDER")
public String getCROSSBORDER() {
return cROSSBORDER;
}

@JsonProperty("CROSSBORDER")
public void setCROSSBORDER(String cROSSBORDER) {
this.cROSSBORDER = cROSSBORDER;
}

@JsonProperty("INTERACCOUNTTRACK")
public String getINTERACCOUNTTRACK() {
return iNTERACCOUNTTRACK;
}

@JsonProperty("INTERACCOUNTTRACK")
public void setINTERACCOUNTTRACK(String iNTERACCOUNTTRACK) {
this.iNTERACCOUNTTRACK = iNTERACCOUNTTRACK;
}

@JsonProperty("NONLIVE")
public String getNONLIVE() {
return nONLIVE;
}

@JsonProperty("NONLIVE")
public void setNONLIVE(String nONLIVE) {
this.nONLIVE = nONLIVE;
}

@JsonProperty("MULTICURRENCY")
public String getMULTICURRENCY() {
return mULTICURRENCY;
}

@JsonProperty("MULTICURRENCY")
public void setMULTICURRENCY(String mULTICURRENCY) {
this.mULTICURRENCY = mULTICURRENCY;
}

@JsonProperty("ENTITYTYPE")
public String getENTITYTYPE() {
return eNTITYTYPE;
}

@JsonProperty("ENTITYTYPE")
public void setENTITYTYPE(String eNTITYTYPE) {
this.eNTITYTYPE = eNTITYTYPE;
}

@JsonProperty("accounts")
public List<String> getAccounts() {
return accounts;
}

@JsonProperty("accounts")
public void setAccounts(List<String> accounts) {
this.accounts = accounts;
}

@JsonProperty("currency")
public List<String> getCurrency() {
return currency;
}

@JsonProperty("currency")
public void setCurrency(List<String> currency) {
this.currency = currency;
}

// The same map instance is returned, so entries a caller adds to it are written on later
// serialization.
@JsonAnyGetter
public Map<String, Object> getAdditionalProperties() {
return this.additionalProperties;
}

// Jackson calls this for each unknown key. A repeated key overwrites the earlier value, so FOO:1
// followed by FOO:2 leaves FOO mapped to 2.
@JsonAnySetter
public void setAdditionalProperty(String name, Object value) {
this.additionalProperties.put(name, value);
}

}
