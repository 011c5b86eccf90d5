/*
 * Builds two static lookup tables and answers queries against them. Each table assigns a product
 * code, or a product code plus sub product code, to one of six transaction groups (dashboards).
 * The static initializer fills the form table from the product builders plus fixed codes. It then
 * fills the dashboard table from fixed codes, ProductFactory sub product lists, two cash sub
 * product lists and configured parameter rows. Order matters: most bulk steps add a key only when
 * it is absent, so earlier explicit entries win over later defaults, while plain puts overwrite.
 * All filling happens during class initialization, and the public methods afterwards only read the
 * tables.
 */
package com.peltedex.portal.webservices.apis.utils;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.loan.product.util.builder.ProductBuilder;
import com.oblatro.portal.product.util.builder.ProductCashBuilder;
import com.oblatro.portal.product.util.builder.ProductCoreBuilder;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.builder.ProductTradeBuilder;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProductGroupMapUtils {
	private static final Logger LOG = LoggerFactory.getLogger(ProductGroupMapUtils.class);

	/**
	 * Maps a product code (optionally followed by a sub product code) to its
	 * transaction group (dashboard type); the second map is used for forms.
	 */
	private static Map<String, String> productTransactionGroupMap = new HashMap<String, String>();
	/**
	 * Keyed by bare product codes from the builders and a few combined codes;
	 * getFormTransactionGroup reads it, trying a combined key first only for FT, TD, BK and SE.
	 */
	private static Map<String, String> formProductTransactionGroupMap = new HashMap<String, String>();

	private static final String TNX_GRP_COMMON = "COMMON";

	public static final String TNX_GRP_LENDING = "LOAN";

	private static final String TNX_GRP_CASH = "CASH";

	private static final String TNX_GRP_TREASURY = "TREASURY";

	private static final String TNX_GRP_TRADE = "TRADE";

	private static final String TNX_GRP_FSCM = "FSCM";

	/**
	 * The six group names in fixed order; the dashboard checks treat any type outside this list as
	 * unrestricted.
	 */
	private static List<String> productTransactionGroupList = new ArrayList<String>();

	/**
	 * Used only by the static initializer to list the product codes that seed the form table.
	 */
	private static ProductTradeBuilder tradeProdBuilder = new ProductTradeBuilder();
	private static ProductCashBuilder cashProdBuilder = new ProductCashBuilder();
	private static ProductCoreBuilder coreProdBuilder = new ProductCoreBuilder();
	private static ProductBuilder loanProdBuilder = new ProductBuilder();

	/**
	 * Suffixes appended to a product code to form keys such as "LNPayment" or "BKRollover".
	 */
	private static final String PAYMENT = "Payment";
	private static final String DRAWDOWN = "Drawdown";
	private static final String INCREASE = "Increase";
	private static final String ROLLOVER = "Rollover";


	static {
		// Each array is reassigned for several builders in turn; its contents are only iterated,
		// never kept.
		String[] fristDashboardCashProducts = null;
		String[] priDashboardLoanProducts = null;

		// Trade
		fristDashboardCashProducts = tradeProdBuilder.getAvailableProducts();
		for (String str : fristDashboardCashProducts) {
			// Later puts overwrite earlier ones, so a code returned by more than one builder ends
			// with the group of the last loop that sees it, and the core builder's COMMON loop
			// runs last.
			formProductTransactionGroupMap.put(str, TNX_GRP_TRADE);
		}		
		//FT
		formProductTransactionGroupMap.put("FTTINT", TNX_GRP_TRADE);
		formProductTransactionGroupMap.put("FTTTPT", TNX_GRP_TRADE);
		//Cash
		fristDashboardCashProducts = cashProdBuilder.getAvailableProducts();
		for (String str : fristDashboardCashProducts) {
			formProductTransactionGroupMap.put(str, TNX_GRP_CASH);
		}
		// Bare FT is a trade group for forms, while FT combinations such as FTTPT and FTNA map to
		// cash; getFormTransactionGroup falls back to this bare entry when a combined FT key is
		// absent.
		formProductTransactionGroupMap.put("FT", TNX_GRP_TRADE);
		formProductTransactionGroupMap.put("FTTPT", TNX_GRP_CASH);
		formProductTransactionGroupMap.put("FTNA", TNX_GRP_CASH);
		formProductTransactionGroupMap.put("TD", TNX_GRP_CASH);
		// This call writes BK keys into the dashboard table, not the form table; that field is
		// assigned a new map further down, and a second call after the dashboard entries populates
		// the new instance.
		addBKCashProducts();

		// Loan
		priDashboardLoanProducts = loanProdBuilder.getAvailableProducts();
		for (String str : priDashboardLoanProducts) {
			formProductTransactionGroupMap.put(str, TNX_GRP_LENDING);
		}
		// Combined loan keys kept in the form table so BK and SE lookups with these sub products
		// resolve to LOAN instead of the bare code's group.
		formProductTransactionGroupMap.put("BKLNRPN", TNX_GRP_LENDING);
		formProductTransactionGroupMap.put("BKLNDR", TNX_GRP_LENDING);
		formProductTransactionGroupMap.put("SELNCDS", TNX_GRP_LENDING);

		// Dahsboard COMMON
		priDashboardLoanProducts = coreProdBuilder.getAvailableProducts();
		for (String str : priDashboardLoanProducts) {
			formProductTransactionGroupMap.put(str, TNX_GRP_COMMON);
		}
		
		// Prepare list of Dashboards
		productTransactionGroupList.add(TNX_GRP_COMMON);
		productTransactionGroupList.add(TNX_GRP_LENDING);
		productTransactionGroupList.add(TNX_GRP_CASH);
		productTransactionGroupList.add(TNX_GRP_TREASURY);
		productTransactionGroupList.add(TNX_GRP_TRADE);
		productTransactionGroupList.add(TNX_GRP_FSCM);

		// A fresh map is assigned here; everything that follows fills this instance, which is the
		// one the getter and the lookup methods see.
		productTransactionGroupMap = new HashMap<String, String>();
		// Possible combinations of products for a particular dash board
		// For DashBoard TNX_GRP_COMMON
		productTransactionGroupMap.put("FBINVB", TNX_GRP_COMMON);

		// For Dashboard TNX_GRP_FSCM
		productTransactionGroupMap.put("IP", TNX_GRP_FSCM);
		productTransactionGroupMap.put("IN", TNX_GRP_FSCM);
		productTransactionGroupMap.put("PO", TNX_GRP_FSCM);
		productTransactionGroupMap.put("SO", TNX_GRP_FSCM);
		productTransactionGroupMap.put("CN", TNX_GRP_FSCM);
		productTransactionGroupMap.put("CR", TNX_GRP_FSCM);
		productTransactionGroupMap.put("BKINBF", TNX_GRP_FSCM);
		productTransactionGroupMap.put("BKIPBF", TNX_GRP_FSCM);
		productTransactionGroupMap.put("BKINBR", TNX_GRP_FSCM);
		productTransactionGroupMap.put("BKIPBR", TNX_GRP_FSCM);
		
		// For Dashboard TNX_GRP_TRADE
				productTransactionGroupMap.put("EC", TNX_GRP_TRADE);
				productTransactionGroupMap.put("EL", TNX_GRP_TRADE);
				productTransactionGroupMap.put("IC", TNX_GRP_TRADE);
				productTransactionGroupMap.put("LC", TNX_GRP_TRADE);
				productTransactionGroupMap.put("LCLCSTD", TNX_GRP_TRADE);
				productTransactionGroupMap.put("SG", TNX_GRP_TRADE);
				productTransactionGroupMap.put("FA", TNX_GRP_TRADE);
			 productTransactionGroupMap.put("SI", TNX_GRP_TRADE);
			 productTransactionGroupMap.put("SR", TNX_GRP_TRADE);
			 productTransactionGroupMap.put("IR", TNX_GRP_TRADE);
		
				// The flag chooses between BR and BG keys split by sub product and the two bare
				// codes; productCodesWithSubProdCodes reads the same flag, so lookups build keys
				// in the matching shape.
				if (DefaultResourceProvider.isSwift2019Enabled()) {
					productTransactionGroupMap.put("BRDGAR", TNX_GRP_TRADE);
					productTransactionGroupMap.put("BRSTBY", TNX_GRP_TRADE);
					productTransactionGroupMap.put("BRDEPU", TNX_GRP_TRADE);
					productTransactionGroupMap.put("BGDGAR", TNX_GRP_TRADE);
					productTransactionGroupMap.put("BGSTBY", TNX_GRP_TRADE);
					productTransactionGroupMap.put("BGDEPU", TNX_GRP_TRADE);
			    } else {
					productTransactionGroupMap.put("BR", TNX_GRP_TRADE);
				    productTransactionGroupMap.put("BG", TNX_GRP_TRADE);				 
			    }					
				 
				 productTransactionGroupMap.put("LS", TNX_GRP_TRADE);
				 productTransactionGroupMap.put("LI", TNX_GRP_TRADE);
			    
				 productTransactionGroupMap.put("FTTINT", TNX_GRP_TRADE);
				 productTransactionGroupMap.put("FTTTPT", TNX_GRP_TRADE);			
				 productTransactionGroupMap.put("FTNA", TNX_GRP_CASH);
				
						productTransactionGroupMap.put("TDCSTD", TNX_GRP_CASH);			

				// add TF subproducts

		Iterator<String> tfProductCode = ProductFactory.getSubProductCode("TF").iterator();
		// Adds every TF sub product as trade, skipping keys already set above so an explicit group
		// is not replaced.
		while(tfProductCode.hasNext()) {
			String subProdCode = tfProductCode.next();
			if(!productTransactionGroupMap.containsKey("TF"+subProdCode)){
				productTransactionGroupMap.put("TF"+subProdCode, TNX_GRP_TRADE);
			}
		}			
			// For Dashboard TNX_GRP_LENDING

		productTransactionGroupMap.put("LNLNDR",
				TNX_GRP_LENDING);
		productTransactionGroupMap.put("LNSWG",
				TNX_GRP_LENDING);
		productTransactionGroupMap.put("BKLNRPN",
				TNX_GRP_LENDING);
		productTransactionGroupMap.put("BKBLFP",
				TNX_GRP_LENDING);

		// Keys are "LNPayment", "LNIncrease", "LNDrawdown", "BKRollover" and "BKDrawdown". They
		// are placed before addBKCashProducts runs, and that method only fills absent keys, so the
		// BK ones stay LOAN.
		productTransactionGroupMap.put("LN"+PAYMENT, TNX_GRP_LENDING);		
		productTransactionGroupMap.put("LN"+INCREASE, TNX_GRP_LENDING);
		productTransactionGroupMap.put("LN"+DRAWDOWN, TNX_GRP_LENDING);
		productTransactionGroupMap.put("BK"+ROLLOVER, TNX_GRP_LENDING);
		productTransactionGroupMap.put("BK"+DRAWDOWN, TNX_GRP_LENDING);

		// For Dashboard TNX_GRP_TREASURY
		Iterator<String> productCode = ProductFactory.getSubProductCode("FX").iterator();
		// Each FX sub product becomes a treasury key unless a group is already mapped for it.
		while (productCode.hasNext()) {
			String str = productCode.next();
			if(!productTransactionGroupMap.containsKey("FX"+str)){
				productTransactionGroupMap.put("FX" + str, TNX_GRP_TREASURY);
			}
		}
		productTransactionGroupMap.put("FTTRINT", TNX_GRP_TREASURY);
		productTransactionGroupMap.put("FTTRTPT", TNX_GRP_TREASURY);
		productTransactionGroupMap.put("TDTRTD", TNX_GRP_TREASURY);

		// Dashboard COMMON
		Iterator<String> seProductCode = ProductFactory
				.getSubProductCode("SE").iterator();
		// Unlike the TF and FX loops, this one overwrites existing keys; SE with LNCDS is excluded
		// so it is not assigned COMMON here.
		while (seProductCode.hasNext()) {
			String str = seProductCode.next();
			if (!"LNCDS".equals(str)) {
				productTransactionGroupMap.put("SE" + str, TNX_GRP_COMMON);
			}
		}
		//populate map with cash products
		addFTCashProducts();
		// Cash defaults run last among the built-in steps, so they only cover FT and BK keys that
		// no earlier entry claimed.
		addBKCashProducts();
		// A configuration failure is logged rather than thrown, so the class still initializes,
		// just without the configured entries.
		try {
			addCustomSubProducts();
		} catch (GTPException e) {
			LOG.error("Unable to add custom subproducts", e);
		}

	}
	
	/**
	 * Reads every P111 parameter row for branch "00001" and merges each into both tables under the
	 * key KEY_1 plus DATA_1. In the dashboard table, DATA_3 of "Y" forces the group; otherwise the
	 * entry is added only when absent. In the form table, DATA_4 is added when the key is absent
	 * and replaces an existing entry only when DATA_5 is "Y". Example: KEY_1 "FT", DATA_1 "XYZ",
	 * DATA_2 "CASH", DATA_3 "N" adds FTXYZ as CASH only if no earlier step set it.
	 */
	private static void addCustomSubProducts() throws GTPException {
		// add custom subproducts from config data
		ParameterKey keys = new ParameterKey();
		keys.setCompany_id("*");
		keys.setParm_id("P111");
		keys.setBrch_code("00001");
		List paramKeys = ParameterData.retrieveAllParameterSet(keys);

		for(Iterator it = paramKeys.iterator(); it.hasNext(); ) {
			ParameterData param = (ParameterData) it.next();
			String productCode = param.getKeys().getKey("KEY_1");
			// get the parameter data for this key
			String subProduct = param.getData("DATA_1"); //subproduct
			String vertical = param.getData("DATA_2"); // vertical; entry is skipped when null or **
			String overrideListdefConfig =  param.getData("DATA_3"); //If Y then override
			String formGroup = param.getData("DATA_4");//vertical form group
			String overrideFormGroupConfig = param.getData("DATA_5");
			if(vertical == null || "**".equals(vertical)) continue;
			if(overrideListdefConfig != null && !"**".equals(overrideListdefConfig) && "Y".equals(overrideListdefConfig)){
				productTransactionGroupMap.put(productCode+subProduct, vertical);
			}else{
				if(!productTransactionGroupMap.containsKey(productCode+subProduct)){
					productTransactionGroupMap.put(productCode+subProduct, vertical);
				}
			}
			
			if(formProductTransactionGroupMap.containsKey(productCode+subProduct)) {
				if(formProductTransactionGroupMap.containsKey(productCode+subProduct) && overrideFormGroupConfig != null && !"**".equals(overrideFormGroupConfig) && "Y".equals(overrideFormGroupConfig)) {
					formProductTransactionGroupMap.put(productCode+subProduct, formGroup);
				} else {
					continue;
				}
			} else {
				formProductTransactionGroupMap.put(productCode+subProduct, formGroup);
			}
		}
	}

    /**
     * Adds BK cash defaults in two passes: first the fixed list, then every BK sub product from
     * ProductFactory. Both passes only fill absent keys, so the lending and supply chain BK
     * entries set earlier keep their group.
     */
    private static void addBKCashProducts() {		
		//populate map with cash products
		List<String> subProdCode = addSubProductsForCashBK();
		Iterator<String> itr = subProdCode.iterator();		
		
		while (itr.hasNext()) {
			String subCode = itr.next();
			if(!productTransactionGroupMap.containsKey("BK" + subCode)){
                productTransactionGroupMap.put("BK" + subCode, TNX_GRP_CASH);
			}			
			
		}
		
		// add all other sub codes too
		addRemainingSubProductsForCashBK();
	}

	/**
	 * Adds FT plus each fixed sub product as cash when absent, for example FTINT or FTMT103; keys
	 * already mapped keep their earlier group.
	 */
	private static void addFTCashProducts() {		
		//populate map with cash products
		List<String> subProdCode = addSubProductsForCashFT();
		Iterator<String> itr = subProdCode.iterator();		
		while (itr.hasNext()) {
			String subCode = itr.next();
			if(!productTransactionGroupMap.containsKey("FT" + subCode)){
                productTransactionGroupMap.put("FT" + subCode, TNX_GRP_CASH);
			}				
		}
	}

	/**
	 * Fixed FT cash sub products; the list is raw-typed and read only by addFTCashProducts.
	 */
	private static List addSubProductsForCashFT() {
		String[] subProductCode = {"INT", 
				"TPT",
		 "DOM", 
		 "MUPS",
		 "MEPS", 
		 "RTGS",
		 "MT101", 
		 "MT103",
		 "FI103",
		 "FI202", 
		 "BILLP", 
		 "BILLS",
		 "DDA", 
		 "PICO",
		 "PIDD", 
		 "HVPS",
		 "HVXB", 
		 "BANKB" };
		return Arrays.asList(subProductCode);
	}

	/**
	 * Fixed BK cash sub products; overlap with ProductFactory's BK list has no effect, because
	 * both passes assign CASH and only when the key is absent.
	 */
	private static List addSubProductsForCashBK() {
		String[] subProductCode = {
				"MPIBG",
				"UPIBG",
				"MPIBX",
				"UPIBX",
				"MCIBG",
				"UCIBG",
				"MCIBX",
				"UCIBX",
				"MLIBX",
				"ULIBX",
				"MLIBM",
				"ULIBM",
				"MLIBP",
				"ULIBP",
				"MLIBR",
				"ULIBR",
				"MLDOM",
				"ULDOM",
				"MLDOX",
				"ULDOX",
				"MCDOM",
				"UCDOM",
				"MPIAF",
				"UPIAF",
				"MCIAF",
				"UCIAF",
				"MLIAM",
				"ULIAM",
				"MLIAX",
				"ULIAX",
				"MPMEP",
				"UPMEP",
				"MLMEM",
				"ULMEM",
				"MLMEX",
				"ULMEX",
				"MPRTG",
				"UPRTG",
				"MLRTM",
				"ULRTM",
				"MLRTX",
				"ULRTX",
				"MPMT1",
				"UPMT1",
				"MLM1M",
				"ULM1M",
				"MLM1X",
				"ULM1X",
				"MPMT3",
				"UPMT3",
				"MLM3M",
				"ULM3M",
				"MLM3X",
				"ULM3X",
				"MPPCO",
				"UPPCO",
				"MLPOM",
				"ULPOM",
				"MLPOX",
				"ULPOX",
				"MPPID",
				"UPPID",
				"MLPIM",
				"ULPIM",
				"MLPIX",
				"ULPIX",
				"MPTPT",
				"MPMUP",
				"MPHVP",
				"MPHXB",
				"UPTPT",
				"UPMUP",
				"UPHVP",
				"UPHXB",
				"MPINT",
				"UPINT",
				"MPDOM",
				"UPDOM",
				"ULINT",
				"ULINX",
				"ULTPT",
				"ULTPX",
				"MLTPM",
				"MLTPX",
				"MLMUM",
				"MLMUX",
				"ULMUM",
				"ULHVM",
				"ULHVX",
				"ULHXM",
				"ULHXX",
				"ULMUX"
		};
		return Arrays.asList(subProductCode);
	}

	/**
	 * Covers any BK sub product known to ProductFactory but not in the fixed list, again only
	 * where no group exists yet.
	 */
	private static void addRemainingSubProductsForCashBK() {
		//populate with all BK transaction
		List<String> subProducts = ProductFactory.getSubProductCode("BK");
		Iterator<String> iter = subProducts.iterator();
		while (iter.hasNext()) {
			String str = iter.next();
			if(!productTransactionGroupMap.containsKey("BK" + str)){
				productTransactionGroupMap.put("BK" + str, TNX_GRP_CASH);
			}
    			
		}

	}

	//private constructor to safeguard against instantiation
	private ProductGroupMapUtils() {

	}

	/**
	 * Returns the live static map rather than a copy, so changes a caller makes affect every later
	 * lookup in this class.
	 */
	public static Map<String, String> getProductTransactionGroupMap() {
		return productTransactionGroupMap;
	}

	/**
	 * Resolves a form group. For FT, TD, BK and SE (compared ignoring case) it tries the combined
	 * key and falls back to the bare product code; other products use only the bare code. The
	 * result is "" when a non-combining product is missing, but null when a combining product
	 * misses both keys, since the fallback calls get directly. Example: ("FT", "TPT") finds FTTPT
	 * and returns CASH; ("FT", "XYZ") falls back to FT and returns TRADE.
	 */
	public static String getFormTransactionGroup(String productCode, String subProductCode){
		
		String returnValue="";
		if(("FT".equalsIgnoreCase(productCode) ||
				"TD".equalsIgnoreCase(productCode) ||
				"BK".equalsIgnoreCase(productCode) || 
				"SE".equalsIgnoreCase(productCode))) {
			if(formProductTransactionGroupMap.containsKey(productCode+subProductCode)){
				returnValue = formProductTransactionGroupMap.get(productCode+subProductCode);	
			}else{
				returnValue = formProductTransactionGroupMap.get(productCode);
			}
		}else{
			if(formProductTransactionGroupMap.containsKey(productCode)){
				returnValue = formProductTransactionGroupMap.get(productCode);
			}
		}
		LOG.debug("ProductGroupMapUtils.getTransactionGroup");
		return returnValue;
	}
	
	
	/**
	 * Same resolution against the dashboard table, with the combining products taken from
	 * productCodesWithSubProdCodes and matched case-sensitively. Example: ("LN", "Payment") finds
	 * LNPayment and returns LOAN; ("LC", "XYZ") has no LCXYZ key and falls back to LC, giving
	 * TRADE. A missing fallback returns null, and a missing bare code returns "".
	 */
	public static String getTransactionGroup(String productCode, String subProductCode){
		String returnValue="";
		// The list is rebuilt on each call, reading the SWIFT 2019 flag each time.
		List<String> productsWithSubProdCode =	productCodesWithSubProdCodes();
		if(productsWithSubProdCode.contains(productCode)){
			if(productTransactionGroupMap.containsKey(productCode+subProductCode)){
				returnValue = productTransactionGroupMap.get(productCode+subProductCode);	
			}else{
				returnValue = productTransactionGroupMap.get(productCode);
			}
		}else{
			if(productTransactionGroupMap.containsKey(productCode)){
				returnValue = productTransactionGroupMap.get(productCode);
			}
		}
		LOG.debug("ProductGroupMapUtils.getTransactionGroup");
		return returnValue;
	}

	/**
	 * returns list of dashboards that are present in product transaction map
	 * 
	 * @return
	 */
	public static List<String> getProductTransactionGroupList() {
		return productTransactionGroupList;
	}

	/**
	 * 
	 * @param productcode
	 * @param dashboardType
	 * @return returns true if product (combination of productcode and sub product
	 *         codes) is present in given dashboard type
	 */
	public static boolean isProductPresentInDashboard(String productcode, String dashboardType) {

		boolean productPresent = false;
		// An empty or unknown dashboard type means no filtering, so the method returns true; the
		// list check needs the exact name, while group values below are compared ignoring case.
		if (StringUtils.isNotEmpty(dashboardType) && getProductTransactionGroupList().contains(dashboardType)) {
			// A bare code mapped to the group matches directly; otherwise any one of its
			// ProductFactory sub products mapped to the group is enough. Example: ("FX",
			// "TREASURY") has no bare FX key, but the FX sub product keys are TREASURY, so it
			// returns true. With no sub products the result stays false.
			if (productTransactionGroupMap.containsKey(productcode) && productTransactionGroupMap.get(productcode).equalsIgnoreCase(dashboardType)) {
				productPresent = true;
			} else {
				List<String> subProducts = ProductFactory.getSubProductCode(productcode);
				Iterator<String> subProductCode = subProducts.iterator();

				while (subProductCode.hasNext()) {
					String str = subProductCode.next();
					if (productTransactionGroupMap.containsKey(productcode+str)
							&& productTransactionGroupMap.get(productcode+str).equalsIgnoreCase(dashboardType)) {
						productPresent = true;
						return productPresent;
					} else {
						productPresent = false;
					}
				}
			}
		} else {
			productPresent = true;
		}
		return productPresent;
	}

	/**
	 * 
	 * @param productcode
	 * @param subProductCode
	 * @param dashboardType
	 * @return returns true if input Combinatinon exists i.e. (product code + Sub
	 *         product Code) and belongs to input Dashboard
	 */
	public static boolean isSubProductPresentInDashboard(String productcode, String subProductCode, String dashboardType) {

		boolean productPresent = false;
		// Uses the same gate as isProductPresentInDashboard; otherwise it is true only when the
		// exact combined key maps to the requested group, with no fallback to the bare code.
		if (StringUtils.isNotEmpty(dashboardType) && getProductTransactionGroupList().contains(dashboardType)) {
			if (productTransactionGroupMap.containsKey(productcode+subProductCode) && productTransactionGroupMap.get(productcode+subProductCode).equalsIgnoreCase(dashboardType)) {
				productPresent = true;
			}
		} else {
			productPresent = true;
		}
		return productPresent;
	}
	
	/**
	 * Products whose lookups first try a combined key. BG and BR join only when the SWIFT 2019
	 * flag is set, matching the BRDGAR-style keys added in that mode; with the flag off they
	 * resolve through their bare entries. Example: ("BG", "DGAR") looks up BGDGAR when enabled and
	 * bare BG otherwise, giving TRADE in both cases.
	 */
	private static List productCodesWithSubProdCodes() {
		
		String[] productCodesArray = {
				"LN",
				"BK",
				"FT",
				"SE",
				"FX",
				"TD",
				"TF",
		        "LC",
		        "FB"
		};
		List<String> productCodesList = new ArrayList<String>();
		productCodesList.addAll(Arrays.asList(productCodesArray));
		
		if (DefaultResourceProvider.isSwift2019Enabled()) {
			
			productCodesList.add("BG");
			productCodesList.add("BR");
		}
		
		return productCodesList;
	}
	
}
