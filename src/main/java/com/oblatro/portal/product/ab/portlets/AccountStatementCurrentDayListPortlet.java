/*
 * Shows the current day's statement list for one account, built from an XML list definition named
 * by portlet configuration. getContent resolves the account from the request through
 * getRequestedAccount. It then needs stmtrange "1", a "View STMT" property of "Y", an owner type
 * other than "05" and the current-statement permission for the entity's group. Only then does it
 * pin both date filters to today and run the list definition. getTitle localises the title, stores
 * it in the user's temporary storage and returns it as plain text; refusals and caught failures
 * return null.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

public class AccountStatementCurrentDayListPortlet extends ActionPortlet {

    /**
     * Class-path folder and extension that frame the configured list name; for example,
     * listdef_name "x" resolves to cash/listdef/customer/AB/x.xml.
     */
    public static final String LISTDEF_FOLDER = "cash/listdef/customer/AB/";//$NON-NLS-1$

    public static final String LISTDEF_EXT = ".xml";//$NON-NLS-1$

    /**
     * Init-parameter keys: the first names the list definition file and the second the viewer type
     * handed to it.
     */
    private static final String LISDEF_NAME = "listdef_name";//$NON-NLS-1$

    private static final String VIEWER = "viewer";//$NON-NLS-1$

    @Override
    public ConcreteElement getContent(RunData data) {

        final String requestedDateRange = data.getParameters().get("stmtrange");
        final String searchEntity = data.getParameters().get("entity");
        final String listdef_name = getPortletConfig().getInitParameter(LISDEF_NAME);
        final String viewer = getPortletConfig().getInitParameter(VIEWER);

        final GTPUser user = (GTPUser) data.getUser();
        // Account lookup runs outside the try block, so an exception from it, such as one for a
        // non-numeric featureid, is not caught here.
        final Account account = getRequestedAccount(data);
        final Entity entity = user.getEntity(searchEntity);              
        // Only range "1" is served. Any other or absent range, or an unresolved account, falls
        // through to null.
        if (account != null && requestedDateRange != null && requestedDateRange.equals("1")) {
            try {
                UserAccountSet userAccounts = user.getAccounts();
                
                List<String> viewStmt = userAccounts.getAccountProperties(account.getAccount_id().getValue(),
                        entity == null ? null : entity.getEntity_id().getValue(), "View STMT");
                if (viewStmt.size() > 0 && viewStmt.get(0).equals("Y")) {
                    // do nothing
                } else {
                    return null;
                }
                // The owner type is read from the account itself, unlike in the back-link portlet,
                // which reads it from the request.
                if("05".equals(account.getOwner_type().getValue())){
                    return null;
                }
                else{                                  
                    String permissionGroup = null;

                    // The permission group is the entity's company abbreviation, a slash and its
                    // own abbreviation, or "global" when no entity was resolved. For example,
                    // company "C1" and entity "E2" give "C1/E2".
                    if (entity != null) {
                        permissionGroup =  entity.getCompany_abbv_name().getStringValue() + "/" + entity.getAbbv_name().getValue();

                    } else {

                        permissionGroup = "global";
                    }                  
                    if (GTPSecurityCheck.hasPermission(user.getACL(),"ab_current_account_statement_access", permissionGroup)){
                    // force the range to today
                    final Calendar calendar = Calendar.getInstance();
                    // Both bounds of the create date filter get the same day/month/four-digit-year
                    // string. The list therefore covers only the current calendar day in the
                    // server's default time zone.
                    final SimpleDateFormat dateRangeFormatter = new SimpleDateFormat("dd/MM/yyyy");
                    String today = dateRangeFormatter.format(calendar.getTime());
                    data.getParameters().setString("create_date", today);
                    data.getParameters().setString("create_date2", today);


                    // A new list definition is parsed from the class path on every request.
                    final ListDef listdef = new ListDef(
                    new ClassPathInputSource(LISTDEF_FOLDER + listdef_name + LISTDEF_EXT));
                    // Any export option other than "screen" (compared ignoring case) becomes
                    // export_list and filename parameters for the list definition. "screen" or an
                    // absent option leaves on-screen output.
                    if (data.getParameters().getString("export_list_option") != null
                            && !data.getParameters().getString("export_list_option").equalsIgnoreCase("screen")) {
                        data.getParameters().add("export_list", data.getParameters().getString("export_list_option"));
                        data.getParameters().add("filename", data.getParameters().getString("filename_option"));
                    }
                    listdef.setDescription(getDescription());
                  
                    listdef.setViewerType(viewer);

                    // The cast expects the list definition to return an ElementContainer. Any
                    // other type throws ClassCastException, which the catch below turns into null.
                    final ElementContainer table = (ElementContainer) listdef.execute(data);
                    return table;                
                } else{
                    return null;
                }
                
                }
            } catch (Exception e) {
                // The failure is wrapped in a GTPException built from the request and a class
                // name, and the portlet renders nothing.
                new GTPException(data,
                        "AccountStatementCurrentDayListPortlet", e);
                return null;
  

            }
        }
        return null;
    }

    /**
     * Resolves the requested account in one of two ways. With no featureid it scans every account
     * for one whose number equals account_no. With a featureid it looks the account up directly in
     * the account map by that id parsed as an integer.
     */
    private Account getRequestedAccount(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        UserAccountSet userAccounts = user.getAccounts();
        String featureId = data.getParameters().getString("featureid");
        Account searchAcct = null;
        String accountNumber = data.getParameters().get("account_no");
        String entity = data.getParameters().get("entity");
        if (featureId == null) {
            for (Iterator iter = userAccounts.getAccounts().values().iterator(); iter
                    .hasNext();) {
                Account acc = (Account) iter.next();
                // A match is accepted when an entity parameter is present, or when the user has no
                // entities at all. The loop does not stop, so with several matches the last one
                // iterated wins.
                if (accountNumber != null
                        && accountNumber.equals(acc.getAccount_no().getValue())) {
                    if (entity != null) {
                        searchAcct = acc;
                    } else if (user.getEntities().isEmpty()) {
                        searchAcct = acc;
                    }
                }
            }
        } else {
            // Integer.parseInt throws NumberFormatException for a non-numeric featureid. An id
            // with no entry gives null from a standard map.
            searchAcct = userAccounts.getAccounts().get(
                    Integer.parseInt(featureId));
        }

        return searchAcct;
    }

    /**
     * Builds the localised title from the title_key init parameter, or from the default key when
     * that parameter or the config is absent.
     */
    @Override
    public Element getTitle(RunData data) {
        try {
            GTPUser user = (GTPUser) data.getUser();
            String completeTitle = "";
            // Without the permission the title stays empty, yet the empty string is still stored
            // and returned.
            if (GTPSecurityCheck.hasPermission(user.getACL(),"ab_current_account_statement_access", user.getEntities())) {
                String language = ((GTPUser) data.getUser()).getLanguage();
                if (getPortletConfig() != null
                        && getPortletConfig().getInitParameter("title_key") != null) {
                    completeTitle = Localization.getGTPString(language,
                            getPortletConfig().getInitParameter("title_key"));
                } else {
                    completeTitle = Localization.getGTPString(language,
                            "PORTLET_CURRENT_DAY_ACCOUNT_STATEMENT");
                }

            }
            // The title is put into the user's temporary storage under account_statement_title
            // before being returned.
            data.getUser().getTempStorage().put("account_statement_title", completeTitle);
            return new ClearElement(completeTitle);
        } catch (Exception e) {
            new GTPException(data,
                    "AccountStatementListPortlet", e);
            return null;
            

        }

    }
}
