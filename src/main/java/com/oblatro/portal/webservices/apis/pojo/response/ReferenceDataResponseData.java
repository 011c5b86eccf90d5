package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Reference data returned in one response. Each array stays null until set, so a caller can tell
 * null (never set) from empty (set with no items).
 */
public class ReferenceDataResponseData extends ResultData {

	/* (non-Javadoc)
	 * @see com.oblatro.portal.webservices.apis.pojo.response.ResultData#getResponse()
	 */
	@Override
	public String getResponse() {
		// These overrides never call super, so only this class's own response field is read and
		// written.
		return response;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.webservices.apis.pojo.response.ResultData#setResponse(java.lang.String)
	 */
	@Override
	public void setResponse(String response) {
		this.response = response;
	}

	/**
	 * @return the menus
	 */
	public String[] getMenus() {
		// Returns the stored array itself rather than a copy. Changing an element here changes
		// this object's contents too.
		return menus;
	}

	/**
	 * @param menus the menus to set
	 */
	public void setMenus(String[] menus) {
		// Keeps the caller's array reference. Later changes the caller makes to that array show up
		// in this object.
		this.menus = menus;
	}

	/**
	 * @return the currencies
	 */
	public ReferenceDataCurrencies[] getCurrencies() {
		return currencies;
	}

	/**
	 * @param currencies the currencies to set
	 */
	public void setCurrencies(ReferenceDataCurrencies[] currencies) {
		this.currencies = currencies;
	}

	/**
	 * @return the availableProducts
	 */
	public ReferenceDataAvailableProducts[] getAvailableProducts() {
		return availableProducts;
	}

	/**
	 * @param availableProducts the availableProducts to set
	 */
	public void setAvailableProducts(ReferenceDataAvailableProducts[] availableProducts) {
		this.availableProducts = availableProducts;
	}

	/**
	 * @return the entities
	 */
	public ReferenceDataEntities[] getEntities() {
		return entities;
	}

	/**
	 * @param entities the entities to set
	 */
	public void setEntities(ReferenceDataEntities[] entities) {
		this.entities = entities;
	}

	private String response;
	
	private String [] menus;
	
	private ReferenceDataCurrencies [] currencies;
	
	private ReferenceDataAvailableProducts [] availableProducts;
	
	private ReferenceDataEntities [] entities;
	
}
