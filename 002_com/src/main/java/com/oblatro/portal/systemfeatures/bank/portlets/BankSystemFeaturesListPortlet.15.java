package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.si.common.StandbyLCDocumentSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.RoleComparator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankSystemFeaturesListPortlet extends ActionPortlet
{
 /**
  * Every permission lookup and every action anchor in this class uses this screen name. It is
  * never reassigned in this class.
  */
 private static String SCREEN_NAME="";
 /**
  * This is the screen that the standby LC preview link points at.
  */
 private static String XSL_SBLC_DOWNLOAD_SCREEN = "StandByLCSpecimenPopup";
 private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesListPortlet.class);
  /**
   * List roles
   * @param data
   */
  @Deprecated
  public JSONObject getRoleJSON(RunData data)
  {
      final GTPUser user = (GTPUser)data.getUser();
      String language = user.getLanguage();
      String searchReference = (String)data.getParameters().getString("reference");

      // If anything below throws, this object is returned with whatever was put before the
      // failure, possibly without "items".
      JSONObject jsonData = new JSONObject();
      try
      {
          GTPRoleSet roles = null;
          final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(),user.getCompanyType());
          roles = GTPSecurity.getACL(currentCompany).getRoles();
          final RoleComparator comparator = new RoleComparator();
          comparator.setAscending(false);
          comparator.setComparatorField("NAME");
          // TreeSet keeps one entry per comparator key, so roles that compare equal on NAME
          // collapse into one row. The comparator is set with ascending false.
          Set< GTPRole > sortedRoles = new TreeSet< GTPRole >(comparator);
          Iterator itr = roles.elements();
          GTPRole tmpRole = null;
          String role = null;
          String roleDescription = null;
          String roleDest = null;
          Integer ownerId = null;
          while ( itr.hasNext() )
          {
              tmpRole = (GTPRole)itr.next();
              role = tmpRole.getName();
              // An absent or empty reference keeps every role. Otherwise both sides are
              // upper-cased, so matching ignores case.
              if ( searchReference != null && !"".equals(searchReference)
                && !Utils.match(searchReference.toUpperCase(), role.toUpperCase()))
              {
                  continue;
              }
              sortedRoles.add(tmpRole);
          }
          itr = sortedRoles.iterator();
            // These "%" feature sets serve only the permission checks, which run once for the
            // whole list rather than per role. Each row rebuilds the sets below with the actual
            // role name.
            RequestParametersSet paramsModifySet = new RequestParametersSet()
                .add(new RequestParameter("operation","MODIFY_FEATURES"))
                .add(new RequestParameter("option","ROLE_MAINTENANCE"))
                .add(new RequestParameter("featureid","%"));
            RequestParametersSet paramsDetailSet = new RequestParametersSet()
              .add(new RequestParameter("operation","DISPLAY_FEATURES"))
              .add(new RequestParameter("option","ROLE_MAINTENANCE"))
              .add(new RequestParameter("featureid","%"));
            RequestParametersSet paramsDeleteSet = new RequestParametersSet()
                .add(new RequestParameter("operation","DELETE_FEATURES"))
                .add(new RequestParameter("option","ROLE_MAINTENANCE"))
                .add(new RequestParameter("featureid","%"));

            boolean canModify = GTPSecurityCheck.hasPermission(
                (((GTPRunData)data).getUserAcl()),
                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsModifySet),
                ((GTPUser)data.getUser()).getEntities());

            boolean canDisplay = GTPSecurityCheck.hasPermission(
                (((GTPRunData)data).getUserAcl()),
                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDetailSet),
                ((GTPUser)data.getUser()).getEntities());

            boolean canDelete = GTPSecurityCheck.hasPermission(
                (((GTPRunData)data).getUserAcl()),
                GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDeleteSet),
                ((GTPUser)data.getUser()).getEntities());

          // "REFERENCE" must match the key put on every item below, so rows are identified by role
          // name.
          jsonData.put("identifier", "REFERENCE");
          jsonData.put("label", "DESCRIPTION");


          final JSONArray arr =new JSONArray();


          while (itr.hasNext())
          {
              tmpRole = (GTPRole)itr.next();
              role = tmpRole.getName();
              roleDescription = tmpRole.getDescription();
              roleDest = tmpRole.getDest();
              if (roleDescription == null)
              {
                  // A role without a description shows its name instead.
                  roleDescription = role;
              }

              ownerId = new Integer(tmpRole.getOwnerId());

              // These three administrative roles are never listed, even when they match the search
              // reference.
              if ( role.equals("sy_admin_user")
                  || role.equals("sy_bank_admin_user")||role.equals("sy_bank_group_admin_user") )
              {
                  continue;
              }

                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);

                aModify.setTitle(Localization.getGTPString(language,"ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");
                paramsModifySet = new RequestParametersSet()
                  .add(new RequestParameter("operation","MODIFY_FEATURES"))
                  .add(new RequestParameter("option","ROLE_MAINTENANCE"))
                  .add(new RequestParameter("featureid",role));
                A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);

                IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);

                aDelete.setTitle(Localization.getGTPString(language,"ACTION_USER_DELETE"));
                aDelete.setAlt(Localization.getGTPString(language,"ACTION_USER_DELETE"));

                paramsDeleteSet = new RequestParametersSet()
                  .add(new RequestParameter("operation","DELETE_FEATURES"))
                  .add(new RequestParameter("option","ROLE_MAINTENANCE"))
                  .add(new RequestParameter("featureid",role));

                // The delete link is a script call that asks for confirmation before posting. The
                // role name sits inside a single-quoted script string, so it passes through
                // ConvertTools.filterString first.
                A anchorDelete = new A()
                  .setHref(new StringBuilder("javascript:oblatro.confirmDelete('")
                    .append(ConvertTools.filterString(role)).append("',")
                    .append(AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet)).append(')').toString())
                  .addElement(aDelete);

                IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);

                aDetails.setTitle(Localization.getGTPString(language,"ACTION_USER_DISPLAY"));
                paramsDetailSet = new RequestParametersSet()
                  .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                  .add(new RequestParameter("option","ROLE_MAINTENANCE"))
                  .add(new RequestParameter("featureid",role));
                A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

                StringBuilder actions = new StringBuilder();

                // Modify and delete links appear only for roles owned by the user's own company,
                // that is, when the owner id equals the user's company id. The display link
                // depends only on canDisplay. Links are appended in the order modify, delete,
                // display.
                if ((canModify || canDelete) &&
                  (ownerId.compareTo(new Integer(user.getCompanyId())) == 0)){
                  if (canModify )
                  {
                    actions.append(anchorModify);
                  }
                  if (canDelete )
                  {
                    actions.append(anchorDelete);
                  }

                }
                if (canDisplay )
                {
                  actions.append(anchorDisplay);
                }
                roleDescription = roleDescription != null ? roleDescription : "&nbsp;";
                // The destination is shown decoded through Localization, not as the raw stored
                // code. A missing destination shows as a non-breaking space.
                roleDest = roleDest != null ? Localization.getDecode(language, "N051", roleDest):"&nbsp;";

                Map extraJSONProperties=new HashMap();
                extraJSONProperties.put("REFERENCE",role);
                extraJSONProperties.put("DESCRIPTION",roleDescription);
                extraJSONProperties.put("DEST",roleDest);
                extraJSONProperties.put("ACTION", actions.toString());

                arr.put(JSONUtils.toJSON(extraJSONProperties));
          }
          jsonData.put("items", arr);
      }
      catch (Exception e)
      {
          // The error is logged and rendered through GTPException; the caller still receives the
          // partly filled object.
          LOG.error("Change Role", e);
          new GTPException(data, "Change Role", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }

      return jsonData;
  }

  /**
   * List SBLC Documents
   * @param data
   */
  public JSONObject getStandbyLCJSON(RunData data)
  {
      String language = ((GTPUser)data.getUser()).getLanguage();
      int company_id = ((GTPUser)data.getUser()).getCompanyId();

      String searchName = (String)data.getParameters().getString("name");

      JSONObject jsonData = new JSONObject();

      try
      {
          // Documents are loaded for the user's company only and ordered by name. The "name"
          // filter applies only when it is non-empty.
          final StandbyLCDocumentSet docs = StandbyLCDocumentSet.loadAll(
              new StandbyLCDocumentSet.NameComparator(true), company_id);
          if ( searchName != null && !"".equals(searchName) )
          {
              docs.filter(searchName);
          }

          RequestParametersSet paramsModifySet = new RequestParametersSet()
              .add(new RequestParameter("operation","MODIFY_FEATURES"))
              .add(new RequestParameter("option","STANDBY_LC_MAINTENANCE"))
              .add(new RequestParameter("featureid","%"));
          RequestParametersSet paramsDetailSet = new RequestParametersSet()
              .add(new RequestParameter("operation","DISPLAY_FEATURES"))
              .add(new RequestParameter("option","STANDBY_LC_MAINTENANCE"))
              .add(new RequestParameter("featureid","%"));
          RequestParametersSet paramsDeleteSet = new RequestParametersSet()
              .add(new RequestParameter("operation","DELETE_FEATURES"))
              .add(new RequestParameter("option","STANDBY_LC_MAINTENANCE"))
              .add(new RequestParameter("featureid","%"));

          // Standby LC rows have no display permission check; only modify, delete and the preview
          // link are offered.
          boolean canModify = GTPSecurityCheck.hasPermission(
            (((GTPRunData)data).getUserAcl()),
            GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsModifySet),
            ((GTPUser)data.getUser()).getEntities());

          boolean canDelete = GTPSecurityCheck.hasPermission(
            (((GTPRunData)data).getUserAcl()),
            GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDeleteSet),
            ((GTPUser)data.getUser()).getEntities());

          jsonData.put("identifier", "STANDBY_LC_ID");
          jsonData.put("label", "NAME");

          final JSONArray arr =new JSONArray();
          Iterator itr = docs.iterator();

          while ( itr.hasNext() )
          {
              final ParameterData pData = (ParameterData)itr.next();
              final String name = (String)pData.getKeys().getKey("KEY_1");
              // The type column is the localized description of the DATA_1 code for this company.
              final String textTypeDescription = (String)Localization.getCodeData(language,String.valueOf(company_id),"*","C010", (String)pData.getData("DATA_1"));
              String customers = null;
              // Unless DATA_4 is "Y", the customer column lists the parameter rows keyed by this
              // document name. Each row shows as KEY_2, with KEY_3 in parentheses when it is not
              // "**". Rows (C1, **) and (C2, E1) give "C1, C2 (E1)". No rows give an empty string.
              if ( !"Y".equals(pData.getData("DATA_4")) )
              {
                  final StringBuilder customerBuffer = new StringBuilder();
                  final ParameterKey pKey = new ParameterKey();
                  pKey.setBrch_code("00001");
                  pKey.setCompany_id(company_id);
                  pKey.setParm_id("P800");
                  pKey.addKey("KEY_1",name);
                  final Iterator ite = ParameterData.retrieveAllParameterSet(pKey).iterator();
                  while ( ite.hasNext() )
                  {
                      final ParameterData customerParamData = (ParameterData)ite.next();
                      customerBuffer.append(customerParamData.getKeys().getKey("KEY_2"));
                      final String entity = (String)customerParamData.getKeys().getKey("KEY_3");
                      if ( !"**".equals(entity) )
                      {
                          customerBuffer.append(" (").append(entity).append(')');
                      }
                      // The separator goes only between entries, so no trailing comma is left.
                      if ( ite.hasNext() )
                      {
                          customerBuffer.append(", ");
                      }
                  }
                  customers = customerBuffer.toString();
              }
              else
              {
                  // The value carries HTML markup, so the grid must render it as markup rather
                  // than text.
                  customers = new StringBuilder("<i>").append(Localization.getGTPString(language, "SBLC_STANDARD")).append("</i>").toString();
              }

                StringBuilder actions = new StringBuilder();
                IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0).setAlt(Localization.getGTPString(language,"ACTION_USER_MODIFY"));
                aModify.setClass("gridItemEdit");

                paramsModifySet = new RequestParametersSet()
                  .add(new RequestParameter("operation","MODIFY_FEATURES"))
                  .add(new RequestParameter("option","STANDBY_LC_MAINTENANCE"))
                  .add(new RequestParameter("featureid",name));
                final A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);

                IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0).setAlt(Localization.getGTPString(language,"ACTION_USER_DELETE"));
                paramsDeleteSet = new RequestParametersSet()
                  .add(new RequestParameter("operation","DELETE_FEATURES"))
                  .add(new RequestParameter("option","STANDBY_LC_MAINTENANCE"))
                  .add(new RequestParameter("featureid",name));
                final A anchorDelete = new A()
                  .setHref(new StringBuilder("javascript:oblatro.confirmDelete('")
                    .append(ConvertTools.filterString(name)).append("',")
                    .append(AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet)).append(  ')').toString())
                  .addElement(aDelete);

                if (canModify )
                {
                    actions.append(anchorModify);
                }
                if (canDelete )
                {
                    actions.append(anchorDelete);
                }

                // The stream only decides whether the preview link is offered. The path is the
                // specimen folder, '/', the DATA_11 value and ".pdf", e.g. "<folder>/X.pdf" for
                // DATA_11 "X". A null stream means the file was not found in the servlet context.
                InputStream inStr =
                    data.getServletContext().getResourceAsStream(
                        new StringBuilder(String.valueOf(URLAliasesResourceProvider.SBLC_GUARANTEES_SPECIMEN_FOLDER))
                        .append('/')
                        .append(pData.getData( "DATA_11" ))
                        .append(".pdf")
                        .toString());

                final IMG aTempView = new IMG(ImageResourceProvider.getImage("PRINTPREVIEW")).setBorder(0).setAlt(Localization.getGTPString(language,"ACTION_USER_TEMP_VIEW"));

                // The preview is a relative URL to the popup screen rather than a POST anchor. It
                // carries the document name and the current user's company id as owner_id.
                RequestParametersSet paramDocumentId = new RequestParametersSet()
                   .add(new RequestParameter("featureid", name)).add(new RequestParameter("owner_id", String.valueOf(((GTPUser)data.getUser()).getCompanyId())));
                String anchorDocLink = AnchorBuilder.getRelativeURL(XSL_SBLC_DOWNLOAD_SCREEN, paramDocumentId);
                final A anchorPreview = new A().setHref(anchorDocLink).addElement(aTempView);
                if("**" != pData.getData("DATA_11") && inStr!=null )
                	actions.append(anchorPreview);
                final Map extraJSONProperties=new HashMap();
                // The identifier is the document name followed directly by the type description,
                // so two documents with the same name but different types stay distinct. For
                // example, name "DOC1" with type "Type A" gives "DOC1Type A".
                extraJSONProperties.put("STANDBY_LC_ID",new StringBuilder(String.valueOf(name)).append(textTypeDescription).toString());
                extraJSONProperties.put("NAME", name);
                extraJSONProperties.put("TYPE", textTypeDescription);
                extraJSONProperties.put("ASSOCIATED_CUSTOMERS", customers);
                extraJSONProperties.put("ACTION", actions.toString());
                arr.put(JSONUtils.toJSON(extraJSONProperties));
          }
          jsonData.put("items", arr);
      }
      catch (Exception e)
      {LOG.error("", e);
          new GTPException(data, "Change SBLC Documents", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }
      return jsonData;
  }


  /**
   * Lists subscription packages of the user's company, optionally filtered by "subscription_code",
   * with actions limited by the user's permissions.
   */
  public JSONObject getSubscriptionPackageJSON(RunData data)
  {
         Connection con = null;
         PreparedStatement stmt = null;
         ResultSet rset = null;
         StringBuilder query = new StringBuilder();
         GTPUser user = ((GTPUser)data.getUser());
         String language = user.getLanguage();

         JSONObject boRefJson = new JSONObject();

         int companyId = user.getCompanyId();
         String searchSubscriptionCode = (String)data.getParameters().getString("subscription_code");
         try
         {
             query.append("Select package_id, subscription_code, subscription_description");
             // "1=1" lets every following condition start with "and".
             query.append(" from gtp_subscription_package where 1=1 ");
             query.append(" and company_id=? ");

             final boolean hasSearchCode = searchSubscriptionCode != null && !"".equals(searchSubscriptionCode);
             if ( hasSearchCode )
             {
                 query.append(" and UPPER(subscription_code) like ? ");
             }

             con = PoolBrokerService.getConnection();
             stmt = con.prepareStatement(query.toString());
             // The company id is always parameter 1, so a user only sees packages of their own
             // company.
             stmt.setInt(1, companyId);
             if ( hasSearchCode )
             {
                 // Index 2 exists only when the LIKE clause was appended above, so this condition
                 // must stay in step with the one building the query. '*' becomes the SQL '%' and
                 // both sides are upper-cased, so "ab*" binds as "AB%" and matches "ABC" and
                 // "ab1".
                 stmt.setString(2, searchSubscriptionCode.replace('*', '%').toUpperCase());
             }
             rset = stmt.executeQuery();

             // "SUBSCRIPTION_PACKAGE_CODE" must match the key put on every item, so rows are
             // identified by subscription code.
             boRefJson.put("identifier", "SUBSCRIPTION_PACKAGE_CODE");
             boRefJson.put("label", "ENTITY");

             final JSONArray refIdsArr =new JSONArray();
             String packageId = null;
             String subscriptionCode = null;
             String subscriptionDescription = null;
             RequestParametersSet paramsModifySet = new RequestParametersSet()
                 .add(new RequestParameter("operation","MODIFY_FEATURES"))
                 .add(new RequestParameter("option","SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                 .add(new RequestParameter("featureid","%")) ;
             RequestParametersSet paramsDetailSet = new RequestParametersSet()
                 .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                 .add(new RequestParameter("option","SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                 .add(new RequestParameter("featureid","%")) ;
             RequestParametersSet paramsDeleteSet = new RequestParametersSet()
                 .add(new RequestParameter("operation","DELETE_FEATURES"))
                 .add(new RequestParameter("option","SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                 .add(new RequestParameter("featureid","%")) ;

             boolean canModify = GTPSecurityCheck.hasPermission(
                 (((GTPRunData)data).getUserAcl()),
                 GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsModifySet),
                 ((GTPUser)data.getUser()).getEntities());

             boolean canDisplay = GTPSecurityCheck.hasPermission(
                 (((GTPRunData)data).getUserAcl()),
                 GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDetailSet),
                 ((GTPUser)data.getUser()).getEntities());

             boolean canDelete = GTPSecurityCheck.hasPermission(
                 (((GTPRunData)data).getUserAcl()),
                 GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsDeleteSet),
                 ((GTPUser)data.getUser()).getEntities());


             while (rset.next())
             {
                 JSONObject jsonObj = new JSONObject();
                 packageId = rset.getString(1);
                 subscriptionCode = rset.getString(2);
                 subscriptionDescription = rset.getString(3);

                    IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);

                    aModify.setTitle(Localization.getGTPString(language,"ACTION_USER_MODIFY"));
                    aModify.setClass("gridItemEdit");
                    // Row actions carry the HTML-encoded package id as featureid, while the delete
                    // confirmation shows the subscription code.
                    paramsModifySet = new RequestParametersSet()
                      .add(new RequestParameter("operation","MODIFY_FEATURES"))
                      .add(new RequestParameter("option","SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                      .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(packageId)));
                    A anchorModify = AnchorBuilder.newPOSTAnchor(aModify,SCREEN_NAME,paramsModifySet);

                    IMG aDelete = new IMG(ImageResourceProvider.getImage("TRASH")).setBorder(0);

                    aDelete.setTitle(Localization.getGTPString(language,"ACTION_USER_DELETE"));
                    aDelete.setAlt(Localization.getGTPString(language,"ACTION_USER_DELETE"));

                    paramsDeleteSet = new RequestParametersSet()
                      .add(new RequestParameter("operation","DELETE_FEATURES"))
                      .add(new RequestParameter("option","SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                      .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(packageId)));

                    A anchorDelete = new A()
                      .setHref(new StringBuilder("javascript:oblatro.confirmDelete('")
                        .append(ConvertTools.filterString(subscriptionCode)).append("',")
                        .append(AnchorBuilder.newPOSTArguments(SCREEN_NAME,paramsDeleteSet)).append(')').toString())
                      .addElement(aDelete);

                    IMG aDetails = new IMG(ImageResourceProvider.getImage("DETAILS")).setBorder(0);
                    aDetails.setTitle(Localization.getGTPString(language,"ACTION_USER_DISPLAY"));
                    paramsDetailSet = new RequestParametersSet()
                      .add(new RequestParameter("operation","DISPLAY_FEATURES"))
                      .add(new RequestParameter("option","SUBSCRIPTION_PACKAGE_MAINTENANCE"))
                      .add(new RequestParameter("featureid",SecurityUtils.encodeHTML(packageId)));
                    A anchorDisplay = AnchorBuilder.newPOSTAnchor(aDetails, SCREEN_NAME, paramsDetailSet);

                    StringBuilder actions = new StringBuilder();

                       // Unlike roles, no ownership test applies here, because the query is
                       // already limited to the user's company.
                       if (canModify){
                          actions.append(anchorModify);
                       }
                       if (canDelete){
                       		actions.append(anchorDelete);
                       }
                       if (canDisplay){
                       		actions.append(anchorDisplay);
                       }
                    subscriptionDescription = subscriptionDescription != null ? subscriptionDescription : "&nbsp;";
                    jsonObj.put("SUBSCRIPTION_PACKAGE_CODE", subscriptionCode);
                    jsonObj.put("SUBSCRIPTION_PACKAGE_DESCRIPTION", subscriptionDescription);
                    jsonObj.put("SUBSCRIPTION_PACKAGE_ACTION", actions.toString());
                    refIdsArr.put(jsonObj);
             }
             boRefJson.put("items", refIdsArr);
         }
         catch (Exception e)
         {
             // An empty query is shown as "??" so the message never has empty parentheses.
             query = (query.length() == 0 ? query.append("??") : query);

             final String error = new StringBuilder("Change Customer Entities (")
                 .append(query.toString()).append(").")
                 .toString();
             LOG.error("Change Customer Entities", e);
             new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
         }
         finally
         {
             // This runs on success and on failure, so the connection goes back to the pool even
             // when the query or JSON building throws.
             Utils.closeResources(con, stmt, rset);
         }
         return boRefJson;
  }


}
