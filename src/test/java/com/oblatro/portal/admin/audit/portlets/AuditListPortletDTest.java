/*
 * Checks that AuditListPortlet.getModulesForAudit, called for a test user with the "product" type,
 * returns every module named in initializeFCMModules.
 */
package com.oblatro.portal.admin.audit.portlets;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.test.TestUser;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class AuditListPortletDTest  extends BaseTurbineTest{
	
	@Test
	public void testGetFCMModulesDetails() {

	    GTPUser testUser = new TestUser();
	    AuditListPortlet auditListPortlet = new AuditListPortlet();
	    List<String> fcmModuleList = initializeFCMModules();
	    List<String> fcmModuleProducts = new ArrayList<>();
	    // The raw Set is iterated with casts to String; modules outside the expected list are
	    // skipped, so extra modules never fail the test.
	    Set fcmModules = auditListPortlet.getModulesForAudit(testUser, "product");
	    Iterator itr = fcmModules.iterator();
	    while (itr.hasNext()) {
	    	String module = (String) itr.next();
	    	if(fcmModuleList.contains(module)){
	    		fcmModuleProducts.add(module);
	    	}
	    }
	   // Passes only if each of the 16 expected names was found; duplicates or order in the result
	   // make no difference.
	   Assert.assertTrue(fcmModuleProducts.containsAll(fcmModuleList));
	}
	
	 /**
	  * Expected module names, one per FCM module the audit list must offer for products.
	  */
	 private static List<String> initializeFCMModules() {
	        List<String> fcmModules = new ArrayList<>();
	        fcmModules.add("module_fcm_balance_reporting");
	        fcmModules.add("module_fcm_payments");
	        fcmModules.add("module_fcm_liquidity");
	        fcmModules.add("module_fcm_receivables");
	        fcmModules.add("module_fcm_SCF");
	        fcmModules.add("module_fcm_loan");
	        fcmModules.add("module_fcm_cashflow_forecast");
	        fcmModules.add("module_fcm_positive_pay");
	        fcmModules.add("module_fcm_check_management");
	        fcmModules.add("module_fcm_bank_reports");
	        fcmModules.add("module_fcm_imaging");
	        fcmModules.add("module_fcm_limits");
	        fcmModules.add("module_fcm_portal");
	        fcmModules.add("module_fcm_mobile_banking");
	        fcmModules.add("module_fcm_sub_accounts");
	        fcmModules.add("module_fcm_TPFA");
	        return fcmModules;
	    }

}
