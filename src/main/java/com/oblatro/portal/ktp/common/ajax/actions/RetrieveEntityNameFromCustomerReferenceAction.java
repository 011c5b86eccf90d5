/*
 * Answers an AJAX request with the short and full name of the one entity linked to a customer
 * account, as JSON. The account number is resolved to an account id within the user's company, and
 * the entity accounts for that id are fetched. Only when exactly one is found is the Entity loaded
 * by company and entity id; otherwise both names stay empty and an error is logged. The JSON bytes
 * and content type are passed to the template layer as temp values, along with response headers
 * that disable caching.
 */
package com.oblatro.portal.ktp.common.ajax.actions;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.EntityAccount;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetrieveEntityNameFromCustomerReferenceAction extends AjaxAction {

  /** Logger. */
  private static final Logger LOG = LoggerFactory.getLogger(RetrieveEntityNameFromCustomerReferenceAction.class);

  /**
   * This method sets the each data in JSONObject that will be
   * sent back during the ajax call
   *
   * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
   */
  @Override
  public void doPerform(final RunData data) throws Exception {
    // The account number comes from the request parameter "ktpaccountno".
    final String accountNo = data.getParameters().getString("ktpaccountno");
    //read user companyId
    final GTPUser user = (GTPUser) data.getUser();
    // The account lookup is limited to the logged-in user's company.
    final int companyId = user.getCompanyId();
    //retrieve account_id
    final String accountId = Account.retrieveAccountId(accountNo, companyId);
    // Both names start empty, so when no single entity is found the JSON still carries both keys
    // with empty strings.
    String entityAbbvName = "";
    String entityName = "";
    //retrieve entity accounts linked to the account
    final List<EntityAccount> entityAccountList = EntityAccountSet.retrieveEntitiesFromEntityAccount(new Integer(accountId));
    // Zero matches and several matches are treated alike: nothing is loaded and the response holds
    // empty names.
    if (entityAccountList.size() != 1) {
      LOG.error("More than one entity or no entity is linked to account " + accountNo);
    } else {
      final EntityAccount entityAccount = entityAccountList.get(0);
      final int entityId = entityAccount.getEntity_id().getValue();

      Entity entity = new Entity();
      BulkReferencesSet referenceSet = new BulkReferencesSet();
      // The entity is looked up by company and entity id together, so only an entity of the user's
      // own company can be loaded.
      referenceSet.add(new BulkReference("company_id", Integer.toString(companyId)));
      referenceSet.add(new BulkReference("entity_id", Integer.toString(entityId)));
      entity.retrieveFromDB(referenceSet);
      entityAbbvName = entity.getAbbv_name().getValue();
      entityName = entity.getName().getValue();
    }
    final JSONObject json = new JSONObject();
    json.put("entityAbbvName", entityAbbvName);
    json.put("entityName", entityName);
    // The no-cache headers and the past Expires date keep browsers and proxies from reusing an
    // earlier answer.
    data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
    data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
    // The content type and UTF-8 bytes are stored as temp values rather than written to the
    // response directly.
    data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
    data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes(StandardCharsets.UTF_8));
  }
}
