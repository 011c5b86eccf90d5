package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class FxActionResponseData extends ResultData {

	@JsonProperty("buyOrSell")
	private String buyOrSell;

	@JsonProperty("fxToken")
	private String fxToken;

	@JsonProperty("boardExchangeRate")
	private String boardExchangeRate;

	/**
	 * "patyUnits" is the exact key on the wire. Keep this annotation value if the field or its
	 * accessors are renamed, or the key stops binding.
	 */
	@JsonProperty("patyUnits")
	private String patyUnits;

	@JsonProperty("equivalentRateAmt")
	private String equivalentRateAmt;

	/**
	 * Jackson passes every key with no matching property to setAdditional, which stores it here. A
	 * repeated key keeps only its last value.
	 */
	private Map<String, Object> objectData = new HashMap<String, Object>();

	@JsonAnySetter
	public void setAdditional(final String key, final Object value) {
		this.objectData.put(key, value);
	}

	public Map<String, Object> getObjectData() {
		return this.objectData;
	}

	/**
	 * The map must be non-null while deserialization can still add keys, because setAdditional
	 * writes into it directly.
	 */
	public void setObjectData(final Map<String, Object> objectData) {
		this.objectData = objectData;
	}

	/**
	 * @return the buyOrSell
	 */
	public String getBuyOrSell() {
		return buyOrSell;
	}

	/**
	 * @param buyOrSell the buyOrSell to set
	 */
	public void setBuyOrSell(String buyOrSell) {
		this.buyOrSell = buyOrSell;
	}

	/**
	 * @return the fxToken
	 */
	public String getFxToken() {
		return fxToken;
	}

	/**
	 * @param fxToken the fxToken to set
	 */
	public void setFxToken(String fxToken) {
		this.fxToken = fxToken;
	}

	/**
	 * @return the boardExchangeRate
	 */
	public String getBoardExchangeRate() {
		return boardExchangeRate;
	}

	/**
	 * @param boardExchangeRate the boardExchangeRate to set
	 */
	public void setBoardExchangeRate(String boardExchangeRate) {
		this.boardExchangeRate = boardExchangeRate;
	}

	/**
	 * @return the patyUnits
	 */
	public String getPatyUnits() {
		return patyUnits;
	}

	/**
	 * @param patyUnits the patyUnits to set
	 */
	public void setPatyUnits(String patyUnits) {
		this.patyUnits = patyUnits;
	}

	/**
	 * @return the equivalentRateAmt
	 */
	public String getEquivalentRateAmt() {
		return equivalentRateAmt;
	}

	/**
	 * @param equivalentRateAmt the equivalentRateAmt to set
	 */
	public void setEquivalentRateAmt(String equivalentRateAmt) {
		this.equivalentRateAmt = equivalentRateAmt;
	}

}
