/*
 * Builds the static reference data a mobile client needs as one JSON object: accessible entities,
 * available products and currencies, plus a "menus" array naming which of these sections have
 * content. The "option" request parameter chooses the payload: "accountBalanceType" returns
 * entities only, "accountBalanceTypeCurrency" returns currencies only, and any other value returns
 * all three. The two private helpers each fill their own array and append their menu name to the
 * shared menus array only when their result is non-empty, so menu order follows call order. JSON
 * and encoding errors become GTPException.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.currency.Currency;
import com.oblatro.portal.common.currency.CurrencyComparator;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action returning mobile static data (entities, products, currencies) as JSON
 * 
 */
public class GetStaticDataMobile extends AjaxAction {
	private static final Logger LOG = LoggerFactory
			.getLogger(GetStaticDataMobile.class);
	/**
	 * The first two constants are values of the option parameter; the rest are keys used in the
	 * response object.
	 */
	private static final String ACCOUNT_BALANCE_TYPE_CURRENCY = "accountBalanceTypeCurrency";
	private static final String ACCOUNT_BALANCE_TYPE = "accountBalanceType";
	private static final String OPTION = "option";
	private static final String CURRENCIES = "currencies";
	private static final String MENUS = "menus";
	private static final String AVAILABLE_PRODUCTS = "availableProducts";

	/**
	 * {@inheritDoc}
	 */
	public void doPerform(RunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		JSONObject responseJSON = new JSONObject();

		JSONArray menuArray = new JSONArray();
		// The company type is used only to filter the products in the default branch.
		GTPCompany userCompany = GTPSecurity.getCompany(
		      user.getCompany(), user.getCompanyType());

		try {
			// The option value is read again for each comparison; a missing option falls through
			// to the full payload.
			if (ACCOUNT_BALANCE_TYPE.equals(data.getParameters().getString(
					OPTION))) {

				responseJSON.put("entities", getUserEntities(data, true, menuArray));
				responseJSON.put(MENUS, menuArray);

			} else if (ACCOUNT_BALANCE_TYPE_CURRENCY.equals(data.getParameters()
					.getString(OPTION))) {

				responseJSON.put(CURRENCIES, getCurrencies(data, menuArray));
			} else {

				// Get All Entities
				responseJSON.put("entities", getUserEntities(data, true, menuArray));

				JSONArray productArray = ProductTool
				      .availableProductsListAsJSON(data, null, true,
				            userCompany.getType());
				// An empty product list leaves out the availableProducts key, yet "product" is
				// still added to menus.
				if (productArray.length() > 0) {
					responseJSON.put(AVAILABLE_PRODUCTS, productArray);
				}
				menuArray.put("product");

				// Get all currencies
				responseJSON.put(CURRENCIES, getCurrencies(data, menuArray));
			}
			// Example: in the default branch, a user with two entities, no products and three
			// currencies ends with menus ["entity","product","currency"] and no availableProducts
			// key.
			responseJSON.put(MENUS, menuArray);

			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
					responseJSON.toString().getBytes("UTF-8"));

		} catch (JSONException e) {
			LOG.error("JSONException", e);
			throw new GTPException("Error while preparing JSON", e);
		} catch (UnsupportedEncodingException e) {
			LOG.error("UnsupportedEncodingException", e);
			throw new GTPException("Encoding used is not supported", e);
		}

	}

	/**
	 * This method fetches all currencies, sorted by ISO code, and adds the
	 * "currency" menu when any are found.
	 * 
	 * @param data
	 * @param menuArray
	 *            the menus array
	 * @return JSONArray of currencies with their ISO code and name
	 */
	@SuppressWarnings("unchecked")
	private JSONArray getCurrencies(RunData data, JSONArray menuArray) {

		JSONObject jsonObj;
		JSONArray jsonParentArray = new JSONArray();

		try {
			CurrencyComparator comparator = new CurrencyComparator();
			comparator.setOrder("asc");
			comparator.setField("iso_code"); //$NON-NLS-1$
			// The TreeSet keeps currencies in ascending ISO code order and keeps only one of any
			// currencies that the comparator ranks equal.
			Set currencyList = new TreeSet(comparator);

			String iso_code;
			String name;
			// we get all available currency
	            Collection MTPCurrencies = CurrencyData.getAllCurrencies();

			currencyList.addAll(MTPCurrencies);

			Iterator ite = currencyList.iterator();
			Currency currency = null;
			while (ite.hasNext()) {
				currency = (Currency) ite.next();
				iso_code = currency.getIso_code().getValue();
				name = currency.getName().getValue();
				jsonObj = new JSONObject();
				jsonObj.put("ISOCODE", ConvertTools.filterNull(iso_code));
				jsonObj.put("NAME", ConvertTools.filterNull(name));
				jsonParentArray.put(jsonObj);

			}
		} catch (Exception e) {
			LOG.error("unable to retreive Currencies", e);
			// Any failure while reading currencies becomes an unchecked IllegalStateException,
			// which the catches in doPerform do not intercept.
			throw new IllegalStateException("Unable to retrieve currencies", e);
		}
		if (jsonParentArray.length() > 0) {
			menuArray.put("currency");
		}
		return jsonParentArray;
	}

	/**
	 * This method fetches the entities the user can access and adds the
	 * "entity" menu when any are found.
	 * 
	 * @param data
	 * @return JSONArray of entities with their abbreviated name and name.
	 */
	private JSONArray getUserEntities(RunData data,
			boolean withWildcard, JSONArray menuArray) {
		GTPUser user = (GTPUser) data.getUser();
		JSONObject jsonObj;
		JSONArray jsonParentArray = new JSONArray();
		try {
			// Both product and subproduct are the literal "*", so the split below yields the
			// single element "*".
			String product = "*";
			CodeField productFld = new CodeField("N001");
			productFld.setValue(product);
			String subProduct = "*";
			String[] subProductCodes = subProduct.split(",");

			CodeField subproductFld = new CodeField("N047");
			subproductFld.setName("subproduct");

			// I get subproduct code without product code
			for (int i = 0; i < subProductCodes.length; i++) {
				String subProdCode = subProductCodes[i];
				// Any prefix before ':' is stripped, so "A:B" becomes "B", while "*" has no colon
				// and passes through unchanged.
				int indexOf = subProdCode.indexOf(':');
				if (indexOf != -1) {
					subProdCode = subProdCode.substring(indexOf + 1);
					subProductCodes[i] = subProdCode;
				}
				subproductFld.setValue(subProdCode);
			}
			// I retrieve the list of entities user can access
			List entities = user.getEntities(product, subProductCodes);

			String entityAbbvName;
			String name;

			for (int i = 0; i < entities.size(); i++) {

				Entity entity = (Entity) entities.get(i);
				entityAbbvName = entity.getAbbv_name().getValue(); //$NON-NLS-1$
				name = entity.getName().getValue();
				jsonObj = new JSONObject();
				jsonObj.put("abbv_name", entityAbbvName);
				jsonObj.put("name", name);
				jsonParentArray.put(jsonObj);
			}

		} catch (Exception e) {
			// Errors are logged and swallowed: the method returns the entries built before the
			// failure, and the entity menu is still added if any were built.
			LOG.error("Error While invoking GetEntities", e);
		}
		if (jsonParentArray.length() > 0) {
			menuArray.put("entity");
		}
		return jsonParentArray;

	}

}
