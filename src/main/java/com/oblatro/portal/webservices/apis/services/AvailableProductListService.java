/*
 * Builds the landing-page product list from the user's main menu. For each top-level menu,
 * checkForPowerBIComponents walks its submenus. It adds one PowerBI entry per configured submenu
 * label, and adds the menu product itself once, when its first submenu is seen, where landing-page
 * card settings may override it. Menus without submenus are added afterwards by
 * getAvailableProductList. A shared visitedNode list keeps each label to one entry across all
 * menus, and icons come from the P994 large parameter of the user's bank, matched by label.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AvailableProductListService {

	private static final Logger LOG = LoggerFactory.getLogger(AvailableProductListService.class);
	private static final String PRODUCT_CATEGORY = "productCategory";
	private static final String PRODUCT_URL = "productUrl";
	private static final String PRODUCT = "product";
	private static final String PRODUCTS_URL = "angular.powerBIComponents.Url";
	private static final String PRODUCTS_TYPE = "PowerBI";
	private static final String ICONS_IDENTIFIER = "ICON";
	private static final String ICON_URL = "iconUrl";
	private static final String FCM_MODULE = "MODULE_FCM";
	/**
	 * PowerBI labels, loaded once when the service is created; a submenu whose label is in this
	 * list becomes its own product entry.
	 */
	List<String> customProdList = RestAPIUtils.getListOfPowerBIComponents();
	

	public JSONObject getAvailableProductList(GTPRunData data) throws GTPException {
		
		JSONObject jsonResult = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		List<String> visitedNode = new ArrayList<>();
		MenuDetailsService menuService = new MenuDetailsService();
		menuService.init(data);
		LOG.info(" calling MenuDetailsService method to get menu details");
	
		JSONObject jsonMenu = menuService.getMainMenu(data);
		JSONArray array = jsonMenu.getJSONArray("menus");
		int menuSize = array.length();
		for(int outerProductObject=0; outerProductObject<menuSize; outerProductObject++) {
			
			JSONObject menuObject = array.getJSONObject(outerProductObject);			
			JSONObject jsonObj = new JSONObject();
			String product = menuObject.get("menuLabel").toString();			
			String icon = landingPageIcons(data, product);		
			// Adds the menu's product, and any PowerBI entries, when the menu has submenus, and
			// marks them visited.
			checkForPowerBIComponents(product,menuObject,jsonArray,visitedNode,icon,data);
				
			
			// Reached for menus that have no submenus; such products get only their label and
			// icon, with no card overrides.
			if(!visitedNode.contains(product)) {	
				
				addItemsToProductList(jsonObj,null,product,icon);
				jsonArray.put(jsonObj);
			}		
		}	
		jsonResult.put("productList", jsonArray);
		LOG.info("Response data: {}", jsonResult);
		return jsonResult;
	}
	
	/**
	 * This method is used to get list of powerBIComponents
	 * 
	 * @param product
	 * @param menuObject,
	 * @param jsonArray,
	 * @param visitedNode
	 * @param icon
	 * @param data
	 * @throws GTPException 
	 */
	private void checkForPowerBIComponents(String product,JSONObject menuObject,JSONArray jsonArray,List<String> visitedNode,String icon,GTPRunData data) throws GTPException {
		
		LOG.info(" calling checkForPowerBIComponents method to get power BI details");
		 JSONArray subMenuArray = menuObject.getJSONArray("subMenus");
		 int subMenuSize = subMenuArray.length();
		 for(int j=0; j<subMenuSize; j++) {				
			JSONObject subMenuObject = subMenuArray.getJSONObject(j);
			String customMenuAction = subMenuObject.has("subMenuLabel") ? subMenuObject.getString("subMenuLabel") : "";
			JSONObject productObj = new JSONObject();
			JSONObject subproductObj = new JSONObject();	
			// A PowerBI label is added only once across all menus, even if several menus contain
			// it.
			if (!customProdList.isEmpty() && customProdList.contains(customMenuAction) && !visitedNode.contains(customMenuAction)) {
				String customProdIcon = landingPageIcons(data, customMenuAction);
				// The FCM module is listed without a source, so its category and URL stay empty.
				if(customMenuAction.equals(FCM_MODULE)) {
					addItemsToProductList(subproductObj,null,customMenuAction,customProdIcon);	
				}else {
					addItemsToProductList(subproductObj,subMenuObject,customMenuAction,customProdIcon);						
				}
				jsonArray.put(subproductObj);
				visitedNode.add(customMenuAction);
			} 
			// True only on the first submenu, so the product is added once per menu; a PowerBI
			// entry from that first submenu lands in the array before its product.
			if(!visitedNode.contains(product)) {	
				addItemsToProductList(productObj,null,product,icon);
				// Card settings may replace the URL and icon set just above.
				checkForCustomizedCards(data,product,productObj,subMenuObject);
				jsonArray.put(productObj);
				visitedNode.add(product);
			}
					 
		}	 	
	}
	/**
	 * This method is used to fill in the customized landing page card details of a product
	 * 
	 * @param data
	 * @param product
	 * @param productObj
	 * @param subMenuObject
	 * @throws GTPException 
	 */
	private static void checkForCustomizedCards(GTPRunData data, String product, JSONObject productObj, JSONObject subMenuObject) throws GTPException {
		List<Map<String, String>> cardData = Utils.landingPageCards(data);
		Iterator<Map<String, String>> ite = cardData.iterator();
		while (ite.hasNext())
		{
			Map<String, String> obj = ite.next();
			// Each card whose DATA_2 equals the product overwrites the entry, so the last matching
			// card wins; its URL comes from DATA_1 and its icon from DATA_3, blank when absent.
			if (obj.containsKey("DATA_2") && product.equals(obj.get("DATA_2"))) {
				String customCardIcon =  obj.get("DATA_3");
				productObj.put(PRODUCT, product);
				productObj.put(PRODUCT_CATEGORY, "");
				productObj.put(PRODUCT_URL, subMenuObject != null ? obj.get("DATA_1"): "");
				productObj.put(ICON_URL, customCardIcon != null ? customCardIcon : "");
			} 
		 }  				       	
	}
	/**
	 * This method is use to add items to ProductList 
	 * 
	 * @param destination,
	 * @param source,
	 * @param product,
	 * @param icon, 
	 */
	private void addItemsToProductList(JSONObject destination, JSONObject source, String product, String icon) {
		destination.put(PRODUCT, product);
		// A source marks a PowerBI entry: its category is "PowerBI" and its URL comes from the
		// angular.powerBIComponents.Url resource, defaulting to "productdashboard"; plain products
		// get empty strings.
		destination.put(PRODUCT_CATEGORY,source != null ? PRODUCTS_TYPE : "");
		destination.put(PRODUCT_URL,source != null ? JetspeedResources.getString(PRODUCTS_URL,"productdashboard") : "" );
		// A missing icon becomes an empty string rather than null.
		destination.put(ICON_URL, icon != null ? icon : "");
	}
	
	/**
	 * This method is used to get Icons for the menu and product labels. 
	 * 
	 * @param product,
	 * @param runData 
	 * @return String
	 * @throws GTPException 
	 */
	private String landingPageIcons(GTPRunData runData, String product) throws GTPException {
		GTPUser user = (GTPUser) runData.getUser();
		GTPCompany company = GTPSecurity.getCompany(user.getCompanyId());
		// Icons are configured per bank. The owner of the user's company supplies KEY_1, and the
		// company id and branch "00001" complete the key for the best-match lookup.
		GTPCompany bank = GTPSecurity.getCompany(company.getOwner_id().intValue());
		LargeParameterData icons;
		LargeParameterKey key = new LargeParameterKey();
		key.setParm_id("P994");
		key.setCompany_id(user.getCompanyId());
		key.setBrch_code("00001");
		key.addKey("KEY_1", bank.getAbbv_name());
		icons = LargeParameterData.retrieveBestMatchLargeParameterData(key);
		List<Map<String, String>> result = icons.getData();
		Iterator<Map<String, String>> ite = result.iterator();
		while (ite.hasNext())
		{
			Map<String, String> obj = ite.next();
			// The first row flagged ICON in DATA_5 (in any case) whose DATA_2 equals the label
			// supplies DATA_3; with no such row, the method returns null.
			if (obj.containsKey("DATA_5") && ICONS_IDENTIFIER.equalsIgnoreCase(obj.get("DATA_5")) && obj.containsKey("DATA_2") && product.equals(obj.get("DATA_2"))) {
					return obj.get("DATA_3");
			} 
		 }
		return null;
	}
}
