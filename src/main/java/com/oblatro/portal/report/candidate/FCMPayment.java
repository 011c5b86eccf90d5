/*
 * Defines the report candidate "fcmpayments", whose type is its own class loaded through
 * CandidateFactory's class loader. It answers to one alias. Its permission check tests the
 * "no_permission" right for company types "03", "01" and "02", and refuses all other types,
 * including a null type.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FCMPayment extends Master {

    private static final Logger LOG = LoggerFactory.getLogger(FCMPayment.class);


    public FCMPayment() {
        super("fcmpayments");

        try {
            // Only type is set; a loading failure is logged and construction continues.
            type = CandidateFactory.class.getClassLoader().loadClass(FCMPayment.class.getName());
        } catch (Exception e) {
            LOG.warn("[Candidate Facility] The class Facility was not found in the classpath.");
        }
    }

    @Override
    public String[] getAliases() {
        String[]temp={"fcmpayments"};
        return temp;
    }

    @Override
    public boolean hasPermission(RunData runData) {
       LOG.debug("Inside hasPermission of FCMPayments");
       GTPUser user = (GTPUser) runData.getUser();
       // Both branches ask GTPSecurityCheck about the same "no_permission" right, so types "03",
       // "01" and "02" get the same result. Other types return false.
       if("03".equals(user.getCompanyType())) {

           return GTPSecurityCheck.hasPermission(runData, "no_permission");

        }
       else if("01".equals(user.getCompanyType()) ||
 	    		   "02".equals(user.getCompanyType())) {
           return GTPSecurityCheck.hasPermission(runData, "no_permission");
        }
      return false;
    }
}
