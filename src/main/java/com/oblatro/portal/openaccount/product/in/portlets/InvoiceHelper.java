/*
 * Static helpers for invoice (IN) screens that work on baseline files and JSON rows. One method
 * recalculates a bulk finance request on a baseline from a requested percentage, then gives the
 * event file a new transaction id. Another loads an invoice by reference and appends its display
 * row to a caller's JSON array, and a third sorts such rows by one field. The last fills a map
 * with keys read from a company-specific large parameter. The methods keep no shared state and can
 * be called in any order.
 */
package com.oblatro.portal.openaccount.product.in.portlets;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.Invoice;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.JSONComparator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maintain Invoices Helper
 */
public class InvoiceHelper  {

	/**
	 * LOG
	 */
	private static final Logger LOG = LoggerFactory.getLogger(InvoiceHelper.class);
    
    /**
    	 * Items
    	 */
    private static final String ITEMS = "items";

    /**
    	 * Reference Id
    	 */
    private static final String REFERENCE_ID = "reference_id";

    /**
     * Buyer Name
     */
    private static final String BUYER_NAME = "buyer_name";

    /**
     * Invoice Eligible Amount
     */
    private static final String INV_ELIGIBLE_AMT = "inv_eligible_amt";
    
  /**
     * Discount Amount
     */
    private static final String DISCOUNT_AMT = "discount_amt";
    
    /**
     * Update values for Multiple Finance Request
     * @param eventFile
     * @param data
     * @throws GTPException
     */
    public static void updateValuesForMultipleINFinanceReq(final BaseLineFile eventFile, final RunData data)throws GTPException
    {	
    	LOG.info("Start - Update Values For Multiple IN Finance Request");
    	// The percentage arrives as a plain number string, e.g. "80". It is stored on the baseline
    	// as given and also turned into a fraction below, so a missing parameter makes the
    	// BigDecimal constructor throw.
    	final String eligiblePercentage = data.getParameters().getString("percentage_value");
    	final BaseLine bs = (BaseLine) eventFile.getProduct();
    	final BigDecimal value = new BigDecimal(eligiblePercentage);
    	final BigDecimal ratePercent = new BigDecimal(100);
    	// Dividing by 100 always terminates, so divide without a scale cannot throw here; "80"
    	// gives 0.8.
    	final BigDecimal val = value.divide(ratePercent);
    	final String totalNetCurCode = bs.getTotal_net_cur_code().getValue();
    	bs.getInv_eligible_pct().setValue(eligiblePercentage, ((GTPUser)data.getUser()).getLanguage());
    	// The finance request takes the total net currency, which also picks the rounding scale
    	// further down.
    	bs.getFinance_requested_cur_code().setValue(totalNetCurCode);
    	final BigDecimal invEligibleAmt = bs.getInv_eligible_amt().getValue();
    	final BigDecimal liabTotalNetAmt = bs.getLiab_total_net_amt().getValue();
    	final BigDecimal discount = FSCMUtils.calculateTotalDiscount(bs.getRef_id().getValue(), bs.getProduct_code().getValue());
    	final BigDecimal eligibleAmt;
    	// The base is the smaller of the eligible amount and the remaining net liability, less the
    	// total discount: eligible 1000, liability 800 and discount 50 give 800 − 50 = 750.
    	if(invEligibleAmt.compareTo(liabTotalNetAmt) > 0){
    		eligibleAmt = liabTotalNetAmt.subtract(discount);
    	} else{
    		eligibleAmt = invEligibleAmt.subtract(discount);
    	}
    	
    	// Rounding is half up to the currency's decimal places: three, zero, or two for any other
    	// currency. With a base of 750 and 0.8, a two-place currency gets 600.00.
    	if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_THREE.contains(totalNetCurCode))
    	{
    		bs.getFinance_requested_amt().setValue(eligibleAmt.multiply(val).setScale(3, BigDecimal.ROUND_HALF_UP));
    	} else if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_ZERO.contains(totalNetCurCode))
    	{
    		bs.getFinance_requested_amt().setValue(eligibleAmt.multiply(val).setScale(0, BigDecimal.ROUND_HALF_UP));
    	}
    	else
    	{
    		bs.getFinance_requested_amt().setValue(eligibleAmt.multiply(val).setScale(2, BigDecimal.ROUND_HALF_UP));
    	}
    	
    	// The transaction currency and amount mirror the financed values just computed.
    	bs.getTnx_cur_code().setValue(bs.getFinance_requested_cur_code().getValue());
    	bs.getTnx_amt().setValue(bs.getFinance_requested_amt().getValue());
    	// The net liability read earlier is replaced by what stays unfinanced, 750 − 600.00 =
    	// 150.00 in the example. It must therefore be read before this step.
    	bs.getLiab_total_net_amt().setValue((eligibleAmt.subtract(bs.getFinance_requested_amt().getValue())));
    	// The new transaction id has to exist before it is copied onto the main bank record;
    	// otherwise the bank record keeps the previous id.
    	eventFile.setNewTnxId();
    	eventFile.getMain_bank().getTnx_id().setValue(eventFile.getTnx_id().getValue());
    	// Puts the modified baseline back on the event file.
    	eventFile.setBaseLine(bs);
    	LOG.info("End - Update Values For Multiple IN Finance Request");
    }
    
    /**
    	 * Sets private Constructor
    	 */
    private InvoiceHelper(){
	// insure no instantiation, utility class
    }
    
    /**
     * Populate json data properties as (po_number,reference_id,buyer_name,cur_code,amt and iss_date) ,then
     * convert them to {@link JSONObject} and then add them to {@link JSONArray}.
     * 
     * @param refId String
     * @param language String
     * @param arr JSONArray
     * @return JSONArray , array that contains a list of lines invoices
     * @throws GTPException if there is a problem
     */
    public static JSONArray populateJsonData(final String refId,final String language,final JSONArray arr) throws GTPException {

	// The master IN file is loaded by reference, and a transaction file is then created from it to
	// reach the invoice product.
	final MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory
		.newMasterProductFile("IN");
	masterBaseLineFile.retrieveFileFromExisting(refId);
	final BaseLineFile eventFile = (BaseLineFile) ProductFactory.newTransactionProductFile(masterBaseLineFile);

	final Invoice invoice = (Invoice) eventFile.getProduct();

	// Making json data
	final Map extraJSONProperties = new HashMap();
	// Text values are HTML-encoded before they go into the row. Amounts and the issue date pass
	// through normalizeXML, with the currency and language also given for amounts.
	extraJSONProperties.put(REFERENCE_ID, SecurityUtils.encodeHTML(refId));
	extraJSONProperties.put("po_number", SecurityUtils.encodeHTML(invoice.getCust_ref_id().getValue()));
	extraJSONProperties.put(BUYER_NAME, SecurityUtils.encodeHTML(invoice.getBuyer_name().getValue()));
	extraJSONProperties.put("cur_code", SecurityUtils.encodeHTML(invoice.getCur_code().getValue()));
	extraJSONProperties.put("amt",
		ConvertTools.normalizeXML(invoice.getAmt().getValue(), invoice.getCur_code().getValue(), language));
	extraJSONProperties.put("iss_date", ConvertTools.normalizeXML(invoice.getIss_date().getValue()));
	final BigDecimal invEligibleAmt = invoice.getInv_eligible_amt().getValue();
	final BigDecimal liabTotalNetAmt = invoice.getLiab_total_net_amt().getValue();
	final BigDecimal eligibleAmt;
	// Unlike the finance recalculation, the displayed eligible amount is just the smaller of the
	// two amounts, with no discount subtracted. The discount is shown as a separate field.
	if(invEligibleAmt.compareTo(liabTotalNetAmt) > 0){
		eligibleAmt = liabTotalNetAmt;
	} else{
		eligibleAmt = invEligibleAmt;
	}
	extraJSONProperties.put(INV_ELIGIBLE_AMT,
			ConvertTools.normalizeXML(eligibleAmt, invoice.getInv_eligible_cur_code().getValue(), language));
	// The discount field exists only when the FSCM cash customisation flag is on, so readers of
	// the row must allow it to be absent.
	if (DefaultResourceProvider.FSCM_CASH_CUSTOMIZATION_ENABLE) {
		extraJSONProperties.put(DISCOUNT_AMT,
				ConvertTools.normalizeXML(FSCMUtils.calculateTotalDiscount(invoice.getRef_id().getValue(),
						invoice.getProduct_code().getValue()), language));
	}

	// The box reference is built from a one-element key list holding the reference.
	final List keys = new ArrayList();
	keys.add(refId);
	extraJSONProperties.put("box_ref", SecurityUtils.encodeHTML(URLListKeys.buildReference(keys)));

	try {
	    // The caller's array is appended to and returned as the same object, so repeated calls
	    // build one list. A conversion failure is logged and rethrown unchanged.
	    arr.put(JSONUtils.toJSON(extraJSONProperties));

	} catch (final GTPException e) {
	    LOG.error(e.getMessage(), e);
	    throw e;
	}
	return arr;
    }
    
    /**
     *Take json data as input, then sort those data by the sort field, then
     * create new json object sortedJsonData that contains sorted json items and return it.
     * 
     * @param sort String
     * @param jsonData JSONObject
     * @return JSONObject, json items
     * @throws GTPException if there is a problem
     */
    public static JSONObject sortJsonData(final String sort, final JSONObject jsonData) throws GTPException {

	final JSONObject sortedJsonData = new JSONObject();
	try {
	    // Expects the rows under "items"; if that key is missing, get throws JSONException, which
	    // is wrapped below as GTPException.
	    final JSONArray arr = (JSONArray) jsonData.get(ITEMS);
	    String sortingFiled = sort;
	    // A '-' marks descending order, and the first character is dropped to get the field name.
	    // So "-amt" sorts by amt descending, while "amt" sorts ascending.
	    if (sort.contains("-")) {
	    	sortingFiled = sort.substring(1, sort.length());
	    }
	    
	    final JSONComparator comparator = new JSONComparator();
	    if(sort.contains("-")) {
		comparator.setAscending(false);
	    } else {
	    	comparator.setAscending(true);
	    }
	    
	    
	    comparator.setComparatorField(sortingFiled);

	    // Rows are copied into a list so Collections.sort can order them with the comparator; the
	    // input object itself is only read.
	    final List<JSONObject> jsonValues = new ArrayList<JSONObject>();
	    for (int i = 0; i < arr.length(); i++) {
		jsonValues.add(arr.getJSONObject(i));
	    }

	    Collections.sort( jsonValues, comparator);
	    jsonValues.toArray();
	    // The result holds only "items", as an array of the sorted rows; other keys of the input
	    // are not carried over.
	    sortedJsonData.put(ITEMS, jsonValues.toArray());

	} catch (final JSONException e) {
	    LOG.error(e.getMessage(), e);
	    throw new GTPException(e);
	}
	return sortedJsonData;
    }
    
    /**
     * Method to create internal dictionary of configuration parameters
     * @param data                  -    RunData
     * @param dic					-	Map
     * @throws GTPException
     */
    public static void configuredDictionary(final RunData data, final Map  dic) throws GTPException
    {
    	LOG.info("Start- Setting Configured Map dictionary");
		// The lookup key combines the fixed parameter id and branch code with the user's company
		// id, the company abbreviation as KEY_1 and product IN as KEY_2.
		LargeParameterKey key = new LargeParameterKey();
		final GTPUser user = (GTPUser) data.getUser();
		key.setParm_id("P650");
		key.setBrch_code("00001");
		key.setCompany_id(user.getCompanyId());
		key.addKey("KEY_1", user.getCompany_abbv_name());
		key.addKey("KEY_2", "IN");
		final LargeParameterData parameter = new LargeParameterData();
		parameter.retrieveBestMatchFrom(key);
		// Each retrieved value becomes a key in dic mapped to "N". Duplicate values collapse into
		// one entry, and keys already in dic are overwritten with "N".
		for(int i = 0; i< parameter.getData().size(); i++)
		{
			parameter.getData().get(i);
			dic.put(parameter.getData().get(i), "N");
		}
		LOG.info("End- Setting Configured Map dictionary");
    }

}
