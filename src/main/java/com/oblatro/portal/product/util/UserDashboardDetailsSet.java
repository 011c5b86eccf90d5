package com.oblatro.portal.product.util;

import com.peltedex.portal.dashboard.GTPDashboardDetails;
import com.peltedex.portal.dashboard.GTPUserDashboard;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds user dashboards for one or more companies and runs save or delete on each of them.
 * Membership follows GTPUserDashboard's equals and hashCode, because the set is a HashSet.
 */
public class UserDashboardDetailsSet {

    private Set<GTPUserDashboard> listOfUserDashboardDetails = new HashSet<GTPUserDashboard>();
    private static final String COMPANY_ID = "company_id";
    private static final String GLOBAL = "global";
    private static final String TRADE = "trade";
    private static final String CASH = "cash";
    private static final String LOAN = "loan";
    private static final String LOAN_DEALS = "loanDeals";
    private static final String ACCOUNT_SUMMARY = "accSummary";

    /**
     * Delete a user dashboard from database
     *
     * @throws GTPException
     *             if a data access error occurs
     */
    public void delete(GTPUserDashboard userdashboard) throws GTPException {
        // Null or invalid dashboards are skipped silently rather than raising an error.
        if ((userdashboard != null) && userdashboard.isValid()) {
            userdashboard.deletePrevious();
        }
    }

    /**
     * Returns the set of user dashboards
     *
     * @return set of user dashboards
     */
    public Set<GTPUserDashboard> getListOfUserDashboards() {
        // Returns the live set, not a copy. Anything a caller adds or removes changes what saveAll
        // and deleteAll act on.
        return listOfUserDashboardDetails;
    }

    /**
     * retrieve all by company Id
     *
     * @param companyId
     *            company Id
     * @throws GTPException
     *             GTPException
     */
    public void retrieveByCompanyId(Integer companyId) throws GTPException {
        // companyId must not be null, because toString is called on it. Results are added to
        // whatever the set already holds and the set is never cleared, so repeated calls
        // accumulate. This instance only serves to run the query.
        GTPUserDashboard userDashboard = new GTPUserDashboard();
        BulkReferencesSet bulkReferencesCriteria =  new BulkReferencesSet();
        bulkReferencesCriteria.add(new BulkReference(COMPANY_ID, companyId.toString()));
        List<BulkObject> userDashboardList = userDashboard.permissiveRetrieveFromBulk(bulkReferencesCriteria);
        for (Iterator iterator = userDashboardList.iterator(); iterator
                .hasNext();) {
            BulkObject _dashboardTemp = (BulkObject) iterator.next();
            // Every object the retrieve returns is cast to GTPUserDashboard. Any other type throws
            // ClassCastException part way through, leaving the earlier items already added.
            this.getListOfUserDashboards().add(((GTPUserDashboard) _dashboardTemp));
        }
    }

    /**
     * Delete all user dashboard details held in this set
     */
    public void deleteAll() throws GTPException {
        for (Iterator iter = this.getListOfUserDashboards().iterator(); iter
                .hasNext();) {
            // Deleting leaves every entry in the set, so saveAll afterwards would act on the same
            // objects again.
            this.delete((GTPUserDashboard) iter.next());
        }
    }

    /**
     * Save all user dashboard details held in this set
     */
    public void saveAll() throws GTPException {
        for (Iterator iter = this.getListOfUserDashboards().iterator(); iter
                .hasNext();) {
            GTPUserDashboard reference = (GTPUserDashboard) iter.next();
            save(reference);
        }
    }

    /**
     * Save the given user dashboard details
     */
    public void save(GTPUserDashboard userDbrd) throws GTPException {
        // Null or invalid dashboards are skipped silently, the same as in delete.
        if ((userDbrd != null) && userDbrd.isValid()) {
            userDbrd.saveIntoDB();
        }
    }

    /**
     * Builds a new user dashboard from the given dashboard details
     *
     * @param tempDetails
     *            dashboard details to copy from
     * @return the prepared user dashboard
     * @throws GTPException
     *             if the id cannot be generated
     */
    public GTPUserDashboard prepareFromDashboardDetails(
            GTPDashboardDetails tempDetails) throws GTPException {
        // tempDetails and its dashboard name and category must be non-null, because toString is
        // called on both. Each call takes a new id from GTPUserDashboard.generateId(), so two
        // calls on the same details give two objects with different ids.
        GTPUserDashboard userDashboard = new GTPUserDashboard();
        userDashboard.setUser_dashboard_id(new IdField(GTPUserDashboard
                .generateId()));
        userDashboard.setCompany_id(tempDetails.getCompany_id());
        userDashboard.setDashboard_id(tempDetails.getDashboard_id());
        userDashboard.setDashboard_name(tempDetails.getDashboard_name());
        userDashboard.setDashboard_visibility(tempDetails
                .getDashboard_visibility());
        userDashboard.setDashboard_category(tempDetails
                .getDashboard_category());
        /*
         * SET DEFAULT DASHBOARD FLAG BASED ON CATEGORY AND
         * DASHBOARD NAME
         */
        setDefaultDashboard(tempDetails.getDashboard_name().toString(),
                userDashboard, tempDetails.getDashboard_category().toString());

        return userDashboard;

    }

    /**
     * Set the default dashboard flag based on category
     *
     * @param dashboardName
     *            : dashboard name
     * @param userDashboardDetails
     *            : GTPUserDashboard object
     * @param category
     *            : dashboard category
     */
    private void setDefaultDashboard(String dashboardName,
            GTPUserDashboard userDashboardDetails, String category) {
        /* GLOBAL DASHBOARD */
        if (category.equals(GLOBAL)) {
            // Categories are matched exactly and case-sensitively against six values. Any other
            // category leaves default_dashboard as the new object had it. For example, category
            // "trade" with a name equal to the configured trade default gives "Y", and any other
            // name gives "N".
            String defaultValue = (getDefaultDashboard().equals(dashboardName))
                    ? "Y" : "N";
            userDashboardDetails.setDefault_dashboard(new StringField(
                    defaultValue));
        } /* TRADE DASHBOARD */
        else if (category.equals(TRADE)) {
            String defaultValue = (getTradeDefaultDashboard()
                    .equals(dashboardName)) ? "Y" : "N";
            userDashboardDetails.setDefault_dashboard(new StringField(
                    defaultValue));
        } /* CASH DASHBOARD */
        else if (category.equals(CASH)) {
            String defaultValue = (getCashDefaultDashboard()
                    .equals(dashboardName)) ? "Y" : "N";
            userDashboardDetails.setDefault_dashboard(new StringField(
                    defaultValue));
        } /* LOAN DASHBOARD */
        else if (category.equals(LOAN)) {
            String defaultValue = (getLoanDefaultDashboard()
                    .equals(dashboardName)) ? "Y" : "N";
            userDashboardDetails.setDefault_dashboard(new StringField(
                    defaultValue));
        } /* LOAN DEALS DASHBOARD */
        else if (category.equals(LOAN_DEALS)) {
            String defaultValue = (getLoanDealsDefaultDashboard()
                    .equals(dashboardName)) ? "Y" : "N";
            userDashboardDetails.setDefault_dashboard(new StringField(
                    defaultValue));
        } /* ACCOUNT SUMMARY DASHBOARD */
        else if (category.equals(ACCOUNT_SUMMARY)) {
            String defaultValue = (getAccountSummaryDefaultDashboard()
                    .equals(dashboardName)) ? "Y" : "N";
            userDashboardDetails
                    .setDefault_dashboard(new StringField(defaultValue));
        }
    }

    /**
     * @return configured default global dashboard name
     */
    private String getDefaultDashboard() {
        // The returned name is compared with equals, so it must match the stored dashboard name
        // exactly, including case.
        return JetspeedResources.getString("corporate.dashboard.templates.default");
    }

    /**
     * @return configured default trade dashboard name
     */
    private String getTradeDefaultDashboard() {
        return JetspeedResources
                .getString("corporate.trade.dashboard.templates.default");
    }

    /**
     * @return configured default cash dashboard name
     */
    private String getCashDefaultDashboard() {
        return JetspeedResources
                .getString("corporate.cash.dashboard.templates.default");
    }

    /**
     * @return configured default loan dashboard name
     */
    private String getLoanDefaultDashboard() {
        return JetspeedResources
                .getString("corporate.loan.dashboard.templates.default");
    }

    /**
     * @return configured default loan deals dashboard name
     */
    private String getLoanDealsDefaultDashboard() {
        return JetspeedResources
                .getString("corporate.loan.deals.dashboard.templates.default");
    }

    /**
     * @return configured default account summary dashboard name
     */
    private String getAccountSummaryDefaultDashboard() {
        return JetspeedResources
                .getString("corporate.account.summary.dashboard.templates.default");
    }
}
