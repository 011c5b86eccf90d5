/*
 * Answers an AJAX search from a bank user by using the "ajaxoption" request parameter to pick one
 * portlet JSON builder, then returning its result as UTF-8 JSON. Each option code maps to a method
 * on a portlet fetched by name from PortletFactory. Most codes go to
 * BankSystemFeaturesListPortlet, and a few go to the beneficiary advice, rate, customer entity,
 * subscription package or master payee portlets. A non-bank caller, a missing option or an
 * unrecognised option gets an object holding an empty "items" array. Every path that does not
 * throw ends by setting no-cache headers and placing the body and its content type in template
 * temp storage.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.bank.portlets.BSFBeneficiaryAdvicesListPortlet;
import com.oblatro.portal.systemfeatures.bank.portlets.BSFCustomerEntitiesListMCPortlet;
import com.oblatro.portal.systemfeatures.bank.portlets.BSFMasterPayeeListPortlet;
import com.oblatro.portal.systemfeatures.bank.portlets.BSFSubscriptionPackageListPortlet;
import com.oblatro.portal.systemfeatures.bank.portlets.BankSystemFeaturesListPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFRateListMCPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no fields apart from the static logger, so all per-request data travels through the
 * RunData argument.
 */
public class BankSystemSearchAction extends AjaxAction {

    /**
     * Shared logger, used only to flag the BROLE option.
     */
    private final static Logger LOG = LoggerFactory.getLogger(BankSystemSearchAction.class);

    /**
     * Checks security and the option, calls at most one portlet builder, then writes the response,
     * so a request that matches nothing still gets a JSON body.
     */
    @Override
	public void doPerform(RunData data) throws Exception {
        
        // May be null when the parameter is absent; the guard below treats null and the empty
        // string alike.
        final String option = data.getParameters().getString("ajaxoption");
        // Starts as an empty object so that, if no branch replaces it, the length check further
        // down turns it into {"items":[]}.
        JSONObject json = new JSONObject();
        
        // Both conditions must hold before any portlet is touched; isBank is tested first, so a
        // non-bank caller gets the empty result whatever option it sends.
        if (GTPSecurity.isBank(data) && (option != null && !"".equals(option))) {
            
            // Codes are compared exactly and case-sensitively, and the first matching branch wins;
            // for example "authen" in lower case matches nothing and falls through to the empty
            // result.
            if("AUTHEN".equals(option)) {
                
                // Each branch looks the portlet up by its registered name and casts it; the name
                // must resolve to an instance of the cast type, otherwise the cast throws
                // ClassCastException out of doPerform. The returned object replaces the initial
                // empty JSON.
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getAuthenticationJSON(data);
            }
            else
            if("AUTHOR".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                    "BankSystemFeaturesListPortlet", data)).getAuthorizationJSON(data);
            }
            else
            if("BNKACC".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getBankAccountJSON(data);
            }
            else
            if("BBNKAUTHENT".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getBankAuthenticationJSON(data);
            }
            else
            if("BBNKAUTHOR".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getBankAuthorizationJSON(data);
            }
            else
            if("BBNKPERM".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getBankPermissionsJSON(data);
            }
            else
            if("BBNKUSRAUTHENT".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getBankUserAuthenticationJSON(data);
            }
            else
            if("BBNKUSRPERM".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getBankUserPermissionJSON(data);
            }
            else
            if("BBNKUSRPROF".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getBankUserProfileJSON(data);
            }
            else
            if("BCSTMRACC".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getBankCustomerAccountJSON(data);
            }
            else
            if("BCSTMRAUTHENT".equals(option)) {
                
                // This code is served by the portlet's plain getJSON method rather than by a
                // customer-specific builder.
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getJSON(data);
            }
            else
            if("BCSTMRAUTHOR".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getCustomerAuthorisationJSON(data);
            }
            else
            if("BCSTMRBANKS".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getCustomerBankJSON(data);
            }
            else
            if("BCSTMRENTITY".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getCustomerEntityDataJSON(data);
            }
            else
            if("BCSTMRPERM".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getCustomerPermissionJSON(data);
            }
            else
            if("BCSTMRREF".equals(option)) {
                
              json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                      "BankSystemFeaturesListPortlet", data)).getCustomerReferencesJSON(data);
            }
            else
            if("BCSTMRUSRAUTHENT".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getCustomerUserAuthenticationJSON(data);
            }
            else
            if("BUSRCSTMRENTITY".equals(option)) {
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getCustomerUserEntityJSON(data);
            }
            else
            if("BCSTMRUSRPERM".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getCustomerUserPermissionJSON(data);
            }
            else
            if("BCSTMRPROF".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getCustomerUserProfileJSON(data);
            }
            else
            if("BGRT".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getGuaranteeJSON(data);
            }
            else
            if("BART".equals(option)) {
                
                // Beneficiary advices come from their own portlet,
                // BSFBeneficiaryAdvicesListPortlet, not from the shared features list portlet.
                json = ((BSFBeneficiaryAdvicesListPortlet) PortletFactory.getPortlet(
                		"BSFBeneficiaryAdvicesListPortlet", data)).getBeneficiaryAdvicesJSON(data);
            }
            else
            if("BPERM".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getPermissionsJSON(data);
            }
            else
            if("BRATE".equals(option)) {
                
                // Rates are built by the rate list portlet from the makerchecker package.
                json = ((BSFRateListMCPortlet) PortletFactory.getPortlet(
                        "BSFRateListMCPortlet", data)).getRateJSON(data);
            }
            else
            if("BROLE".equals(option)) {
                
                // Logs a warning on every BROLE request and still returns the role JSON, so
                // callers keep getting data while the log records each use.
                LOG.warn("Deprecated method.");
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getRoleJSON(data);
                
            }
            else
            if("BUSRACC".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getUserAccountJSON(data);
            }
            else
            if("BCSTMR".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getCustomerJSON(data);
            }
            else
            if("BCSTMRMC".equals(option)) {
                
                // BCSTMRMC calls a method with the same name as BCSTMR above, getCustomerJSON, but
                // on the customer entities maker-checker portlet, so the two codes can return
                // different data.
                json = ((BSFCustomerEntitiesListMCPortlet) PortletFactory.getPortlet(
                        "BSFCustomerEntitiesListMCPortlet", data)).getCustomerJSON(data);
            }
            else
            if("BCSTMRASCP".equals(option)) {
                
	            json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
	                    "BankSystemFeaturesListPortlet", data)).getCustomerAsCounterpartyJSON(data);
            }
            else
            if("BCSTMRCP".equals(option)) {
                
	            json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
	                    "BankSystemFeaturesListPortlet", data)).getCustomerCounterpartyJSON(data);
            }
            else
            if("BBANK".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getBankJSON(data);
            }
            else
            if("BOREFIDS".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getBoRefIdJSON(data);
            }
            else
                if("BSUBSCRIPTION_PACKAGE".equals(option)) {
                    
                    // The subscription package code calls the MC variant of the builder on
                    // BSFSubscriptionPackageListPortlet.
                    json = ((BSFSubscriptionPackageListPortlet) PortletFactory.getPortlet(
                            "BSFSubscriptionPackageListPortlet", data)).getSubscriptionPackageJSONMC(data);
            }
            else
            if("BUSRACC".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getUserAccountJSON(data);
            }
            else
            if("BCSTMR".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getCustomerJSON(data);
            }
            else
            if("BCSTMRASCP".equals(option)) {
                
	            json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
	                    "BankSystemFeaturesListPortlet", data)).getCustomerAsCounterpartyJSON(data);
            }
            else
            if("BCSTMRCP".equals(option)) {
                
	            json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
	                    "BankSystemFeaturesListPortlet", data)).getCustomerCounterpartyJSON(data);
            }
            else
            if("BBANK".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getBankJSON(data);
            }
            else
            if("BOREFIDS".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getBoRefIdJSON(data);
            }
            else
            if("BILLP".equals(option) || "DDA".equals(option)) {
                
                // BILLP and DDA share one branch and the same master payee builder; that builder
                // receives the full RunData, so it can still read ajaxoption to tell the two
                // apart.
                json = ((BSFMasterPayeeListPortlet) PortletFactory.getPortlet(
                		"BSFMasterPayeeListPortlet", data)).getMasterPayeeJSON(data);
            }
            else
            if("BSBLC".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getStandbyLCJSON(data);
            }
            else
            if("BLSDEF".equals(option)) {
                
                json = ((BankSystemFeaturesListPortlet) PortletFactory.getPortlet(
                        "BankSystemFeaturesListPortlet", data)).getLicenseDefJSON(data);
            }
       
        }
        
        // An empty object, whether left from initialisation or returned empty by a portlet,
        // becomes {"items":[]}, so the client gets an items array instead of a bare {}; a
        // non-empty portlet result is sent unchanged.
        if (json.length() == 0) {
            json.put("items", new JSONArray());
        }
        
        // Disables HTTP caching, so a repeated search with the same URL fetches fresh results
        // instead of a stored copy.
        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        // An Expires date in the past marks the response as already stale for caches that honour
        // Expires rather than Cache-Control.
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        // The content type and the body are passed through template temp storage under two paired
        // keys instead of being written to the response stream here.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");        
        // Serialises the JSON and encodes it as UTF-8 bytes to match the charset declared above;
        // getBytes with a named charset can throw a checked exception, which the throws clause
        // covers.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
    }
}
