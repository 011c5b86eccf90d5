/*
 * Renders either a single "back to summary" link for an account statement screen or nothing at
 * all. getContent first checks the summary access permission and requires the account number and
 * statement range parameters. It then finds the user's account by the account_id parameter, checks
 * that account's "View STMT" property and skips owner type "05". The link returns to the current
 * screen with operation LIST_BALANCES. Every refusal or caught exception yields null, so no
 * content is drawn.
 */
package com.oblatro.portal.product.ab.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;

import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;

public class AccountStatementBackPortlet extends ActionPortlet {

    @Override
    public ConcreteElement getContent(RunData data) {
        try {
            GTPUser user = (GTPUser) data.getUser();
            // Permission is checked against all of the user's entities together, before any
            // request parameter is read.
            if (GTPSecurityCheck.hasPermission(user.getACL(),"ab_account_summary_access", user.getEntities())){
                final String SCREEN_NAME = data.getScreen();                                
                final String searchEntity = data.getParameters().getString("entity");
                // Account number and id are HTML-encoded before use. The number only gates the
                // block by being non-null; the id drives the match below.
                final String searchAcctNumber = SecurityUtils.encodeHTML(data.getParameters().getString("account_no"));
                final String searchAcctId = SecurityUtils.encodeHTML(data.getParameters().getString("account_id"));
                // The range is only tested for null here, so any non-null stmtrange, such as "1",
                // lets the link through.
                String requestedDateRange = data.getParameters().get("stmtrange");
                final String accountOwnerType = SecurityUtils.encodeHTML(data.getParameters().get("owner_type"));
                if(searchAcctNumber != null && requestedDateRange != null){
                    UserAccountSet userAccounts = user.getAccounts();
                    Account acc = null;
                    // When no entity is found here, the property lookup below is made with a null
                    // entity id.
                    final Entity entity = user.getEntity(searchEntity);
                   
					// Only the account whose id matches is checked. If no account matches, the
					// link is not shown.
					for (Iterator<Account> iter = userAccounts
							.getAccounts().values().iterator(); iter
							.hasNext();) {
						acc = iter.next();
						if (!acc.getAccount_id().getStringValue()
								.equals(searchAcctId)) {
							acc = null;
							continue;
						}
                        List<String> viewStmt = userAccounts
                                .getAccountProperties(
                                        acc.getAccount_id().getValue(),
                                        entity == null ? null : entity.getEntity_id().getValue(),
                                        "View STMT");

						// Only a first property value of exactly "Y" allows the statement view. An
						// empty list or any other value ends with no link.
						if (viewStmt.size() > 0 && viewStmt.get(0).equals("Y")) {
							// do nothing
						} else {
							return null;
						}
						// Stopping here keeps acc pointing at the matched account, because every
						// non-matching pass resets it to null.
						break;
					}
                    
					if (acc == null) {
						return null;
					}
					// Owner type "05" never gets the link. Here the owner type comes from the
					// request, not from the account object.
					if (!"05".equals(accountOwnerType)) {
						Div actions = null;
						// The back link carries the single parameter operation=LIST_BALANCES and
						// targets the screen currently being shown.
						final RequestParametersSet paramsBack = new RequestParametersSet()
								.add(new RequestParameter("operation", "LIST_BALANCES"));

						actions = new Div();
						actions.setClass("widgetContainer");
						actions.setStyle("float:left;cursor:pointer");

						A anchor = (A) new A()
								.setTagText(Localization.getGTPString(user
										.getLanguage(), "BACK_TO_SUMMARY"));
						// AnchorBuilder supplies the GET URL. Its href is then copied into a
						// script onClick, so a click on the anchor navigates through location.href
						// to that address.
						A anchorAdd = AnchorBuilder.newGETAnchor(anchor,
								SCREEN_NAME, paramsBack);
						// action to go back to entire account list
						anchor
								.addAttribute("onClick", "location.href='"
										+ anchorAdd.getAttribute("href") + "'");
						actions.addElement(anchor);

						return new ElementContainer(new Div()
								.addElement(actions));
					} else{
						return null;
					}
                }
            }
            return null;
        }
        catch (Exception e){

            // Any exception, including a failed cast of the user, is swallowed and the portlet
            // shows nothing.
            return null;
        }
    }
}
