package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

/**
 * Licence search filters, all carried as raw strings. Every field starts null and every setter
 * stores its value as given. Blank, padded or malformed input therefore reaches readers unchanged,
 * and a filter the client omits reads back as null.
 */
public class LicenseRequest extends BaseRequest {

	private String searchLsRefId;

	private String searchLsNumber;

	private String curCode;

	private String entity;

	private String beneficiary;

	/**
	 * Kept as a String, not a date type, and no format is enforced here. Parsing, and any format
	 * error, is left to whoever reads it. lastShipDate follows the same rule.
	 */
	private String expDate;

	private String productCode;

	private String subProductCode;

	private String bankAbbvName;

	private String productTypeCode;

	private String lastShipDate;

	/**
	 * orderCol and orderType are passed through untouched. Nothing here limits them to known
	 * column names or sort directions, so readers must check them before use.
	 */
	private String orderCol;

	private String orderType;

	/**
	 * {@link #searchLsRefId} getter.
	 *
	 * @return {@link #searchLsRefId}
	 */
	public String getSearchLsRefId() {
		return searchLsRefId;
	}

	/**
	 * {@link #searchLsRefId} setter.
	 *
	 * @param searchLsRefId {@link #searchLsRefId}
	 */
	public void setSearchLsRefId(String searchLsRefId) {
		this.searchLsRefId = searchLsRefId;
	}

	/**
	 * {@link #searchLsNumber} getter.
	 *
	 * @return {@link #searchLsNumber}
	 */
	public String getSearchLsNumber() {
		return searchLsNumber;
	}

	/**
	 * {@link #searchLsNumber} setter.
	 *
	 * @param searchLsNumber {@link #searchLsNumber}
	 */
	public void setSearchLsNumber(String searchLsNumber) {
		this.searchLsNumber = searchLsNumber;
	}

	/**
	 * {@link #curCode} getter.
	 *
	 * @return {@link #curCode}
	 */
	public String getCurCode() {
		return curCode;
	}

	/**
	 * {@link #curCode} setter.
	 *
	 * @param curCode {@link #curCode}
	 */
	public void setCurCode(String curCode) {
		this.curCode = curCode;
	}

	/**
	 * {@link #entity} getter.
	 *
	 * @return {@link #entity}
	 */
	public String getEntity() {
		return entity;
	}

	/**
	 * {@link #entity} setter.
	 *
	 * @param entity {@link #entity}
	 */
	public void setEntity(String entity) {
		this.entity = entity;
	}

	/**
	 * {@link #beneficiary} getter.
	 *
	 * @return {@link #beneficiary}
	 */
	public String getBeneficiary() {
		return beneficiary;
	}

	/**
	 * {@link #beneficiary} setter.
	 *
	 * @param beneficiary {@link #beneficiary}
	 */
	public void setBeneficiary(String beneficiary) {
		this.beneficiary = beneficiary;
	}

	/**
	 * {@link #expDate} getter.
	 *
	 * @return {@link #expDate}
	 */
	public String getExpDate() {
		return expDate;
	}

	/**
	 * {@link #expDate} setter.
	 *
	 * @param expDate {@link #expDate}
	 */
	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	/**
	 * @return lastShipDate
	 */
	public String getLastShipDate() {
		return lastShipDate;
	}

	/**
	 * @return productCode
	 */
	public String getProductCode() {
		return productCode;
	}

	/**
	 * @param productCode
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * @return subProductCode
	 */
	public String getSubProductCode() {
		return subProductCode;
	}

	/**
	 * @param subProductCode
	 */
	public void setSubProductCode(String subProductCode) {
		this.subProductCode = subProductCode;
	}

	/**
	 * @return productTypeCode
	 */
	public String getProductTypeCode() {
		return productTypeCode;
	}

	/**
	 * @param productTypeCode
	 */
	public void setProductTypeCode(String productTypeCode) {
		this.productTypeCode = productTypeCode;
	}

	/**
	 * @param lastShipDate
	 */
	public void setLastShipDate(String lastShipDate) {
		this.lastShipDate = lastShipDate;
	}

	/**
	 * @return bankAbbvName
	 */
	public String getBankAbbvName() {
		return bankAbbvName;
	}

	/**
	 * @param bankAbbvName
	 */
	public void setBankAbbvName(String bankAbbvName) {
		this.bankAbbvName = bankAbbvName;
	}

	/**
	 * @return orderCol
	 */
	public String getOrderCol() {
		return orderCol;
	}

	/**
	 * @param orderCol
	 */
	public void setOrderCol(String orderCol) {
		this.orderCol = orderCol;
	}

	/**
	 * @return orderType
	 */
	public String getOrderType() {
		return orderType;
	}

	/**
	 * @param orderType
	 */
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

}
