/*
 * Turns payroll-type parameter rows into permission-filtered XML fragments and checks a user's
 * permission for a single payroll type. Each method first works out a bank abbreviation. This
 * comes from the caller's own company or, for customers, from a related company or a passed-in
 * name. Each method then looks up parameter data with the same parameter id, branch code, company
 * id and KEY_1 to KEY_3 values. The DATA_2 field of a row names the permission that is checked in
 * the "global" group. The check runs against either the company or the user access control list
 * held by the request's GTPRunData.
 */
package com.oblatro.portal.product.bk.util;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Iterator;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayrollUtils {

    private static final Logger LOG = LoggerFactory.getLogger(PayrollUtils.class);

    /**
     * The six tag constants wrap each permitted row as a payroll_type element that holds a code
     * and a desc element; see the worked example in the loop below.
     */
    private static final String CODE_START_TAG = "<code>";

    private static final String CODE_END_TAG = "</code>";

    private static final String DESC_START_TAG = "<desc>";

    private static final String DESC_END_TAG = "</desc>";

    private static final String PAYROLL_START_TAG = "<payroll_type>";

    private static final String PAYROLL_END_TAG = "</payroll_type>";

    /**
     * Builds the Payroll types list as an xml string.
     * 
     * @param data
     *            the data
     * 
     * @return the string
     * 
     * @throws GTPException
     *             the GTP exception
     */
    public static String bulkPayrollTypleListAsXML(RunData data, boolean isCompany) throws GTPException {
        GTPUser user = (GTPUser) data.getUser();
        String bankAbbvName = "";
        if (GTPSecurity.isCustomer(data)) {
            // For a customer, the bank is the first company in the relations of the user's own
            // company; if that set is empty, bankAbbvName stays the empty string and is still used
            // as KEY_1.
            CompanySet bankSet = GTPSecurity.getRelations(GTPSecurity.getCompany(user.getCompany_abbv_name()));
            Iterator itr = bankSet.elements();
            if (itr.hasNext()) {
                GTPCompany bank = (GTPCompany) itr.next();
                bankAbbvName = bank.getAbbv_name();
            }
        } else {
            // A non-customer user is keyed by their own company abbreviation.
            bankAbbvName = user.getCompany_abbv_name();
        }
        // The isCompany flag picks the company-level ACL instead of the user's; the cast throws
        // ClassCastException unless the request data is a GTPRunData.
        GTPAccessControlList internalACL = isCompany ? ((GTPRunData) data).getCompanyAcl() : ((GTPRunData) data)
            .getUserAcl();

        // KEY_1 to KEY_3 select the bank's payroll-type rows, and KEY_4 is left open so every
        // payroll type comes back, each with its code in KEY_4, its description in DATA_1 and its
        // required permission in DATA_2.
        ParameterKey key = new ParameterKey();
        key.setParm_id("P237");
        key.setBrch_code("00001");
        key.setCompany_id("*");
        key.addKey("KEY_1", bankAbbvName);
        key.addKey("KEY_2", "BK");
        key.addKey("KEY_3", "PAYRL");
        ParameterDataSet list = new ParameterDataSet(key);
        Iterator iterator = list.iterator();
        StringBuilder productTypes = new StringBuilder();

        while (iterator.hasNext()) {
            ParameterData cat = (ParameterData) iterator.next();
            String payRollType = (String) cat.getKeys().get("KEY_4");
            String payRollTypeDesc = cat.getData().get("DATA_1");
            String payRollPermission = cat.getData().get("DATA_2");
            boolean hasPermission = GTPSecurityCheck.hasPermission(internalACL, payRollPermission, "global");
            // Rows whose permission the ACL does not grant are dropped without notice; for a
            // granted row with KEY_4 SAL and DATA_1 Salary, the text appended is
            // <payroll_type><code>SAL</code><desc>Salary</desc></payroll_type>.
            if (hasPermission) {
                productTypes.append(PAYROLL_START_TAG).append(CODE_START_TAG).append(payRollType).append(CODE_END_TAG)
                    .append(DESC_START_TAG).append(payRollTypeDesc).append(DESC_END_TAG).append(PAYROLL_END_TAG);
            }
        }
        // The result is the fragments joined with no enclosing root element; an empty string means
        // there were no rows or no granted permissions.
        return productTypes.toString();
    }

    /**
     * Builds the Payroll types list as an xml string.
     * 
     * @param data
     *            the data
     * @param bank
     *            name of the bank
     * 
     * @return the string
     * 
     * @throws GTPException
     *             the GTP exception
     */
    public static String bulkPayrollTypleListAsXML(RunData data, boolean isCompany, String bank) throws GTPException {
        GTPUser user = (GTPUser) data.getUser();
        String bankAbbvName = "";
        // Unlike the other overload, group customers are covered too, and the bank comes from the
        // caller rather than from the relations lookup; for any other user the bank argument is
        // ignored.
        if (GTPSecurity.isCustomer(data) || GTPSecurity.isGroupCustomer(data)) {
            bankAbbvName = bank;
        } else {
            bankAbbvName = user.getCompany_abbv_name();
        }
        GTPAccessControlList internalACL = isCompany ? ((GTPRunData) data).getCompanyAcl() : ((GTPRunData) data)
            .getUserAcl();

        ParameterKey key = new ParameterKey();
        key.setParm_id("P237");
        key.setBrch_code("00001");
        key.setCompany_id("*");
        key.addKey("KEY_1", bankAbbvName);
        key.addKey("KEY_2", "BK");
        key.addKey("KEY_3", "PAYRL");
        ParameterDataSet list = new ParameterDataSet(key);
        Iterator iterator = list.iterator();
        StringBuilder productTypes = new StringBuilder();

        while (iterator.hasNext()) {
            ParameterData cat = (ParameterData) iterator.next();
            String payRollType = (String) cat.getKeys().get("KEY_4");
            String payRollTypeDesc = cat.getData().get("DATA_1");
            String payRollPermission = cat.getData().get("DATA_2");
            boolean hasPermission = GTPSecurityCheck.hasPermission(internalACL, payRollPermission, "global");
            if (hasPermission) {
                productTypes.append(PAYROLL_START_TAG).append(CODE_START_TAG).append(payRollType).append(CODE_END_TAG)
                    .append(DESC_START_TAG).append(payRollTypeDesc).append(DESC_END_TAG).append(PAYROLL_END_TAG);
            }
        }
        return productTypes.toString();
    }

    /**
     * Checks the lowercased permission against the user ACL, never the company ACL, in the group
     * the caller gives; a null permission raises NullPointerException at toLowerCase.
     */
    public static boolean checkAmountAccessForPayrollTypes(RunData runData, String permission, String group) {
        return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), permission.toLowerCase(), group);
    }

    /**
     * Works out the bank as the first overload does, then adds KEY_4 so the lookup targets one
     * payroll type; if a customer's company has no relations, bankAbbvName stays null.
     */
    public static boolean checkUserHasPayrollTypePermission(String payrollType, RunData data, boolean isCompany)
        throws GTPException {
        boolean hasPermission = false;
        String bankAbbvName = null;
        if (GTPSecurity.isCustomer(data)) {
            CompanySet bankSet = GTPSecurity.getRelations(GTPSecurity
                .getCompany(((GTPUser) data.getUser()).getCompany_abbv_name()));
            Iterator itr = bankSet.elements();
            if (itr.hasNext()) {
                GTPCompany bank = (GTPCompany) itr.next();
                bankAbbvName = bank.getAbbv_name();
            }
        } else {
            bankAbbvName = ((GTPUser) data.getUser()).getCompany_abbv_name();
        }
        ParameterKey key = new ParameterKey();
        key.setParm_id("P237");
        key.setBrch_code("00001");
        key.setCompany_id("*");
        key.addKey("KEY_1", bankAbbvName);
        key.addKey("KEY_2", "BK");
        key.addKey("KEY_3", "PAYRL");
        key.addKey("KEY_4", payrollType);
        ParameterData payrollTypeData = new ParameterData(key);
        // Only an exact parameter match is accepted; otherwise a GTPException is thrown, so an
        // unknown payroll type reaches the caller as an error and not as false.
        if (payrollTypeData.exactMatch) {
            String permission = payrollTypeData.getData("DATA_2");
            LOG.debug(new StringBuilder(" the permission for payroll type:").append(payrollType).append(" is ").append(
                permission).toString());
            // Uses the same ACL choice and "global" group as the list builders.
            GTPAccessControlList internalACL = isCompany ? ((GTPRunData) data).getCompanyAcl() : ((GTPRunData) data)
                .getUserAcl();
            hasPermission = GTPSecurityCheck.hasPermission(internalACL, permission, "global");
            // The guard skips building the message when debug logging is off.
            if (LOG.isDebugEnabled()) {
                LOG.debug(new StringBuilder(" Has  permission for payroll type:").append(payrollType).append(" :permission ").append(
                    permission).append(" returned ").append(hasPermission).toString());
            }
            return hasPermission;
        } else {
            throw new GTPException(
                new StringBuilder("Selected Paytoll type is not available in the Paroll type defintion :").append(
                    payrollType).toString());
        }

    }
}
