package com.oblatro.portal.systemfeatures.customer.portlets;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.GTPUserSet;
import com.oblatro.portal.security.util.RoleComparator;
import com.oblatro.portal.security.util.UserComparator;
import com.oblatro.portal.services.rundata.GTPRunData;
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

/**
 * Builds the JSON rows for the customer feature grids: roles, user accounts and user entities.
 * Each row's ACTION cell holds HTML links, shown only when the current user has the matching
 * permission.
 */
public class CustomerSystemFeaturesListPortlet extends ActionPortlet
{
  private static final Logger LOG = LoggerFactory
    .getLogger(CustomerSystemFeaturesListPortlet.class);

  /** Global screenname for permission fetch. */
  private static String SCREEN_NAME = "";

  /**
   * Gets the role json.
   * 
   * @param data
   *          The run data
   * @param sortedRoles
   *          The sorted roles
   * @return The JSON object
   */
  @Deprecated
  public JSONObject getRoleJSON(RunData data, Set sortedRoles)
{
    // The cast and the language lookup happen outside the try, so a user that is not a GTPUser
    // throws to the caller instead of being reported.
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final JSONObject jsonData = new JSONObject();

    try
{
      // "identifier" and "label" name the keys each item must carry. REFERENCE and DESCRIPTION are
      // put on every row below.
      jsonData.put("identifier", "REFERENCE");
      jsonData.put("label", "DESCRIPTION");

      final JSONArray arr = new JSONArray();

      // Permissions checking
      RequestParametersSet paramsModifySet = new RequestParametersSet()
        .add(new RequestParameter("operation",
          "MODIFY_FEATURES"))
        .add(new RequestParameter("option",
          "ROLE_MAINTENANCE"))
        .add(new RequestParameter("featureid", "%"));

      // Checked once, with the wildcard featureid "%", before the loop. Every row's edit link
      // therefore depends on this one general permission, not on the individual role.
      final boolean canModify = GTPSecurityCheck.hasPermission(
          ((GTPRunData) data).getUserAcl(),
          GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
          paramsModifySet), ((com.oblatro.portal.security.GTPUser) data
          .getUser()).getEntities());

      final Iterator itr = sortedRoles.iterator();

      while (itr.hasNext())
{
        final GTPRole tmpRole = (GTPRole) itr.next();
        final String role = tmpRole.getName();
        String roleDescription = tmpRole.getDescription();
        // A role without a description shows its name instead.
        roleDescription = roleDescription == null ? role : roleDescription;
        // The three system admin roles are left out of the grid entirely, so they never get an
        // edit link.
        if (role.equals("sy_admin_user") || role.equals("sy_bank_admin_user")
          || role.equals("sy_bank_group_admin_user"))
{
          continue;
        }
        final IMG aModify = new IMG(ImageResourceProvider
          .getImage("EDIT")).setBorder(0);
        aModify.setTitle(Localization.getGTPString(language,
          "ACTION_USER_MODIFY"));
        aModify.setClass("gridItemEdit");

        // Set features elements
        paramsModifySet = new RequestParametersSet()
          .add(new RequestParameter("operation",
            "MODIFY_FEATURES"))
          .add(new RequestParameter("option",
            "ROLE_MAINTENANCE"))
          .add(new RequestParameter("featureid", SecurityUtils
          .encodeHTML(role)));

        final A anchorModify = AnchorBuilder.newPOSTAnchor(
          aModify, SCREEN_NAME, paramsModifySet);

        // Actions
        final StringBuilder actions = new StringBuilder();
        // Without modify permission the ACTION cell is an empty string.
        if (canModify)
{
          actions.append(anchorModify);
        }

        // Replace null values
        roleDescription = roleDescription != null ? SecurityUtils
          .encodeHTML(roleDescription) : "&nbsp;";

        // Json properties
        final Map extraJSONProperties = new HashMap();
        // The role name is HTML-encoded here and in the featureid of the edit link.
        extraJSONProperties.put("REFERENCE", SecurityUtils.encodeHTML(role));
        extraJSONProperties.put("DESCRIPTION", roleDescription);
        extraJSONProperties.put("ACTION", actions.toString());

        arr.put(JSONUtils.toJSON(extraJSONProperties));
      }
      jsonData.put("items", arr);
    }
    catch (Exception e)
{
      // The error is logged and reported through GTPException, and the object built so far is
      // still returned. A failure inside the loop leaves it with no "items" key.
      LOG.error("Change Role", e);
      new GTPException(data, "Change Role", e).toECS(language,
        "ERROR_MSG_GLOGAL_LIST");
    }

    return jsonData;
  }

  /**
   * Gets the roles data.
   * 
   * @param data
   *          The run data
   * @return The roles data
   */
  @Deprecated
  public JSONObject getRolesData(RunData data)
{
    final String searchRole = data.getParameters().getString("role_description");
    TreeSet sortedRoles = new TreeSet();

    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();

    try
{
      GTPRoleSet roles = null;
      final GTPCompany currentCompany = GTPSecurity.getCompany(user
        .getCompany(), user.getCompanyType());
      // Only roles from the ACL of the current user's own company are listed.
      roles = GTPSecurity.getACL(currentCompany).getRoles();

      final RoleComparator comparator = new RoleComparator();
      comparator.setAscending(false);
      comparator.setComparatorField("NAME");
      // The TreeSet keeps one role for each key the comparator treats as equal, so roles that
      // compare equal by name collapse into one row.
      sortedRoles = new TreeSet(comparator);

      final Iterator itr = roles.elements();
      while (itr.hasNext())
{
        final GTPRole tmpRole = (GTPRole) itr.next();
        final String role = tmpRole.getName();
        if (searchRole != null && !"".equals(searchRole))
{
          // Both sides are upper-cased, so the search ignores case. A null or empty search keeps
          // every role.
          if (!Utils.match(searchRole.toUpperCase(), role.toUpperCase()))
{
            continue;
          }
        }

        sortedRoles.add(tmpRole);
      }
    }
    catch (Exception e)
{
      LOG.error("Change Role", e);
      new GTPException(data, "Change Role", e).toECS(language,
        "ERROR_MSG_GLOGAL_LIST");
    }

    // This call is outside the try, so a grid is built even after a failure. If the failure came
    // before the comparator set was created, the set is empty and "items" is an empty array.
    return getRoleJSON(data, sortedRoles);
  }

  /**
   * Gets the user account json.
   * 
   * @param data
   *          The run data
   * @return The JSON object
   */
  public JSONObject getUserAccountJSON(RunData data)
{
    // These casts and parameter reads are outside the try, so their failures reach the caller.
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String searchLastName = data.getParameters().getString("last_name");
    final String searchFirstName = data.getParameters().getString("first_name");
    final String searchLoginId = data.getParameters().getString("loginId");

    final JSONObject usersJson = new JSONObject();

    try
{
      final UserComparator comparator = new UserComparator();
      comparator.setAscending(false);
      comparator.setComparatorField("LAST_NAME");
      GTPUserSet users = null;
      final GTPCompany currentCompany = GTPSecurity.getCompany(user
        .getCompany(), user.getCompanyType());
      users = GTPSecurity.getUserList(currentCompany, comparator);
      // Each non-empty criterion is applied in turn to the same set. Null or empty criteria are
      // skipped, so with no criteria every user of the company is listed.
      if (searchLastName != null && !"".equals(searchLastName))
{
        users.filter("LAST_NAME", searchLastName);
      }
      if (searchFirstName != null && !"".equals(searchFirstName))
{
        users.filter("FIRST_NAME", searchFirstName);
      }
      if (searchLoginId != null && !"".equals(searchLoginId))
{
        users.filter("LOGIN_ID", searchLoginId);
      }

      // Permissions paramSets
      RequestParametersSet paramsModifySet = new RequestParametersSet()
        .add(new RequestParameter("operation",
        "MODIFY_FEATURES"))
        .add(new RequestParameter("option",
          "USER_ACCOUNT_MAINTENANCE"))
        .add(new RequestParameter("featureid", "%"));
      RequestParametersSet paramsDetailSet = new RequestParametersSet()
        .add(new RequestParameter("operation",
          "DISPLAY_FEATURES"))
        .add(new RequestParameter("option",
          "USER_ACCOUNT_MAINTENANCE"))
        .add(new RequestParameter("featureid", "%"));
      RequestParametersSet paramsDeleteSet = new RequestParametersSet()
        .add(new RequestParameter("operation",
          "DELETE_FEATURES"))
        .add(new RequestParameter("option",
          "USER_ACCOUNT_MAINTENANCE"))
        .add(new RequestParameter("featureid", "%"));

      // Modify, display and delete are each checked once with the wildcard featureid. Each row's
      // links follow these three flags, not the individual user.
      final boolean canModify = GTPSecurityCheck.hasPermission(
          ((GTPRunData) data).getUserAcl(),
          GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
          paramsModifySet), ((com.oblatro.portal.security.GTPUser) data
          .getUser()).getEntities());
      final boolean canDisplay = GTPSecurityCheck.hasPermission(
          ((GTPRunData) data).getUserAcl(),
          GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
          paramsDetailSet), ((com.oblatro.portal.security.GTPUser) data
          .getUser()).getEntities());
      final boolean canDelete = GTPSecurityCheck.hasPermission(
          ((GTPRunData) data).getUserAcl(),
          GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
          paramsDeleteSet), ((com.oblatro.portal.security.GTPUser) data
          .getUser()).getEntities());

      // LOGIN_ID and NAME must match the keys put on every row below.
      usersJson.put("identifier", "LOGIN_ID");
      usersJson.put("label", "NAME");
      final JSONArray usersArr = new JSONArray();

      final Iterator itr = users.elements();
      while (itr.hasNext())
{
        final GTPUser tmpUser = (GTPUser) itr.next();
        String lastName = tmpUser.getLastName();
        String firstName = tmpUser.getFirstName();
        final int userId = tmpUser.getId();
        String loginName = tmpUser.getName();

        final IMG aModify = new IMG(ImageResourceProvider
          .getImage("EDIT")).setBorder(0);
        aModify.setTitle(Localization.getGTPString(language,
          "ACTION_USER_MODIFY"));
        aModify.setClass("gridItemEdit");

        // Set features elements
        paramsModifySet = new RequestParametersSet()
                .add(new RequestParameter("operation",
            "MODIFY_FEATURES"))
          .add(new RequestParameter("option",
            "USER_ACCOUNT_MAINTENANCE"))
          .add(new RequestParameter("featureid", SecurityUtils
          .encodeHTML(loginName)));

        // Each link's featureid is the HTML-encoded login name, taken from getName before the null
        // replacement further down.
        final A anchorModify = AnchorBuilder.newPOSTAnchor(
          aModify, SCREEN_NAME, paramsModifySet);

        // Delete anchor
        final IMG aDelete = new IMG(ImageResourceProvider
          .getImage("TRASH")).setBorder(0);
        aDelete
          .setTitle(Localization.getGTPString(language, "ACTION_USER_DELETE"));
        aDelete.setAlt(Localization
          .getGTPString(language, "ACTION_USER_DELETE"));

        // Set features elements
        paramsDeleteSet = new RequestParametersSet()
                .add(new RequestParameter("operation",
            "DELETE_FEATURES"))
          .add(new RequestParameter("option",
            "USER_ACCOUNT_MAINTENANCE"))
          .add(new RequestParameter("featureid", SecurityUtils
          .encodeHTML(loginName)));

        // The delete icon runs oblatro.confirmDelete in the browser instead of posting directly. The
        // names go inside a single-quoted JavaScript string, so they pass through
        // ConvertTools.filterString rather than encodeHTML.
        final A anchorDelete = new A()
          .setHref(
            new StringBuilder("javascript:oblatro.confirmDelete('")
              .append(
                ConvertTools.filterString(lastName))
              .append(' ')
              .append(
                ConvertTools.filterString(firstName))
              .append("',").append(
                AnchorBuilder
                  .newPOSTArguments(SCREEN_NAME,
                  paramsDeleteSet))
              .append(')')
              .toString()).addElement(
            aDelete);

        // Display anchor
        final IMG aDetails = new IMG(ImageResourceProvider
          .getImage("DETAILS")).setBorder(0);
        aDetails.setTitle(Localization.getGTPString(language,
          "ACTION_USER_DISPLAY"));

        // Set features elements
        paramsDetailSet = new RequestParametersSet()
                .add(new RequestParameter("operation",
            "DISPLAY_FEATURES"))
          .add(new RequestParameter("option",
            "USER_ACCOUNT_MAINTENANCE"))
          .add(new RequestParameter("featureid", SecurityUtils
          .encodeHTML(loginName)));

        final A anchorDisplay = AnchorBuilder.newPOSTAnchor(
          aDetails, SCREEN_NAME, paramsDetailSet);

        // Actions & delete anchors
        final StringBuilder actions = new StringBuilder();
        // Links are appended in a fixed order (modify, delete, display), which is the order they
        // appear in the ACTION cell.
        if (canModify)
{
          actions.append(anchorModify);
        }
        // Delete is never offered on the customer admin login's row or on the row of the user
        // making the request, whatever canDelete says; modify and display are still offered there.
        if (!DefaultResourceProvider.CUSTOMER_ADMIN_LOGIN.equals(loginName)
          && data.getUser().getId() != new Integer(userId).intValue())
{
          if (canDelete)
{
            actions.append(anchorDelete);
          }
        }
        if (canDisplay)
{
          actions.append(anchorDisplay);
        }

        // Replace null values
        lastName = lastName != null ? SecurityUtils.encodeHTML(lastName)
          : "&nbsp;";
        firstName = firstName != null ? SecurityUtils.encodeHTML(firstName)
          : "&nbsp;";
        loginName = loginName != null ? SecurityUtils.encodeHTML(loginName)
          : "&nbsp;";
        // Json properties
        final Map extraJSONProperties = new HashMap();
        extraJSONProperties.put("LOGIN_ID", loginName);
        // For example, last name "Smith" and first name "Ann" give "Smith&nbsp;Ann". A null first
        // name gives "Smith&nbsp;&nbsp;".
        extraJSONProperties.put("NAME", new StringBuilder(String.valueOf(lastName))
          .append("&nbsp;").append(firstName).toString());
        extraJSONProperties.put("ACTION", actions.toString());

        usersArr.put(JSONUtils.toJSON(extraJSONProperties));
      }
      usersJson.put("items", usersArr);
    }
    catch (Exception e)
{
      // As with roles, the error is reported and the partly built object is returned.
      LOG.error("Change User Account", e);
      new GTPException(data, "Change User Account", e).toECS(language,
        "ERROR_MSG_GLOGAL_LIST");
    }

    return usersJson;
  }

  /**
   * Gets the user entity json.
   * 
   * @param data
   *          The run data
   * @return The JSON object
   */
  public JSONObject getUserEntityJSON(RunData data)
{
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String searchLastName = data.getParameters().getString("last_name");
    final String searchFirstName = data.getParameters().getString("first_name");
    final String searchLoginId = data.getParameters().getString("loginId");

    final JSONObject usersJson = new JSONObject();

    try
{
      final UserComparator comparator = new UserComparator();
      comparator.setAscending(false);
      comparator.setComparatorField("LAST_NAME");
      GTPUserSet users = null;
      final GTPCompany currentCompany = GTPSecurity.getCompany(user
        .getCompany(), user.getCompanyType());
      users = GTPSecurity.getUserList(currentCompany, comparator);
      if (searchLastName != null && !"".equals(searchLastName))
{
        users.filter("LAST_NAME", searchLastName);
      }
      if (searchFirstName != null && !"".equals(searchFirstName))
{
        users.filter("FIRST_NAME", searchFirstName);
      }
      if (searchLoginId != null && !"".equals(searchLoginId))
{
        users.filter("LOGIN_ID", searchLoginId);
      }

      // Permission ParamsSet
      RequestParametersSet paramsModifySet = new RequestParametersSet()
        .add(new RequestParameter("operation",
        "MODIFY_FEATURES"))
        .add(new RequestParameter("option",
          "USER_ENTITY_MAINTENANCE"))
        .add(new RequestParameter("featureid", "%"));
      IMG aDisplay = new IMG(ImageResourceProvider
        .getImage("DETAILS")).setBorder(0);
      aDisplay.setTitle(Localization.getGTPString(language,
        "ACTION_USER_DISPLAY"));
      RequestParametersSet paramsDisplaySet = new RequestParametersSet()
        .add(new RequestParameter("operation",
          "DISPLAY_FEATURES"))
        .add(new RequestParameter("option",
          "USER_ENTITY_MAINTENANCE"))
        .add(new RequestParameter("featureid", "%"));

      // The entity grid has no delete action; only modify and display are checked.
      final boolean canModify = GTPSecurityCheck.hasPermission(
          ((GTPRunData) data).getUserAcl(),
          GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
          paramsModifySet), ((com.oblatro.portal.security.GTPUser) data
          .getUser()).getEntities());
      final boolean canDisplay = GTPSecurityCheck.hasPermission(
          ((GTPRunData) data).getUserAcl(),
          GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,
          paramsDisplaySet), ((com.oblatro.portal.security.GTPUser) data
          .getUser()).getEntities());

      usersJson.put("identifier", "LOGIN_ID");
      usersJson.put("label", "NAME");
      final JSONArray usersArr = new JSONArray();

      final Iterator itr = users.elements();
      while (itr.hasNext())
{
        final GTPUser tmpUser = (GTPUser) itr.next();
        String lastName = tmpUser.getLastName();
        String firstName = tmpUser.getFirstName();
        String loginName = tmpUser.getName();

        final IMG aModify = new IMG(ImageResourceProvider
          .getImage("EDIT")).setBorder(0);
        aModify.setTitle(Localization.getGTPString(language,
          "ACTION_USER_MODIFY"));
        aModify.setClass("gridItemEdit");

        // Set features elements
        paramsModifySet = new RequestParametersSet()
                .add(new RequestParameter("operation",
            "MODIFY_FEATURES"))
          .add(new RequestParameter("option",
            "USER_ENTITY_MAINTENANCE"))
          .add(new RequestParameter("featureid", SecurityUtils
          .encodeHTML(loginName)));

        final A anchorModify = AnchorBuilder.newPOSTAnchor(
          aModify, SCREEN_NAME, paramsModifySet);

        // A new image for each row, so each display link wraps its own element.
        aDisplay = new IMG(ImageResourceProvider
          .getImage("DETAILS")).setBorder(0);

        // Set features elements
        paramsDisplaySet = new RequestParametersSet()
                .add(new RequestParameter("operation",
            "DISPLAY_FEATURES"))
          .add(new RequestParameter("option",
            "USER_ENTITY_MAINTENANCE"))
          .add(new RequestParameter("featureid", SecurityUtils
          .encodeHTML(loginName)));

        aDisplay.setTitle(Localization.getGTPString(language,
          "ACTION_USER_DISPLAY"));
        final A anchorDisplay = AnchorBuilder.newPOSTAnchor(
          aDisplay, SCREEN_NAME, paramsDisplaySet);

        // Actions
        final StringBuilder actions = new StringBuilder();
        if (canModify)
{
          actions.append(anchorModify);
        }
        if (canDisplay)
{
          actions.append(anchorDisplay);
        }

        // Replace null values
        lastName = lastName != null ? SecurityUtils.encodeHTML(lastName)
          : "&nbsp;";
        firstName = firstName != null ? SecurityUtils.encodeHTML(firstName)
          : "&nbsp;";
        loginName = loginName != null ? SecurityUtils.encodeHTML(loginName)
          : "&nbsp;";

        // Json properties
        final Map extraJSONProperties = new HashMap();
        // LOGIN_ID is the identifier declared above, so the grid needs it on every item.
        extraJSONProperties.put("LOGIN_ID", loginName);
        extraJSONProperties.put("NAME", new StringBuilder(String.valueOf(lastName))
          .append("&nbsp;").append(firstName).toString());
        extraJSONProperties.put("ACTION", actions.toString());

        usersArr.put(JSONUtils.toJSON(extraJSONProperties));
      }
      usersJson.put("items", usersArr);
    }
    catch (Exception e)
{
      // The partly built object is returned after the error is reported.
      LOG.error("Change User Department", e);
      new GTPException(data, "Change User Department", e).toECS(language,
        "ERROR_MSG_GLOGAL_LIST");
    }

    return usersJson;
  }

}
