package com.oblatro.portal.common.tools;

import com.oblatro.portal.cash.product.lbo.common.PoolingStructure;
import com.oblatro.portal.cash.product.lbo.common.PoolingStructureComparator;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPTransaction;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.security.util.GTPUserTnxSet;
import com.oblatro.portal.security.util.RoleTnxComparator;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Utility methods for the maker/checker screens.
 * 
 * 
 */
public class MakerCheckerTools
{
   /** The LOG. */
   private static final Logger LOG = LoggerFactory.getLogger(MakerCheckerTools.class);

   // Screen context param names.
   // ----------------------------------------------------------

   /** The ALLOW_DRAFT_MODE. */
   public static final String ALLOW_DRAFT_MODE = "allowDraftMode";

   /** The ALLOW_RETURN_ACTION. */
   public static final String ALLOW_RETURN_ACTION = "allowReturnAction";

   /** The CAN_CHECKER_RETURN_COMMENTS. */
   public static final String CAN_CHECKER_RETURN_COMMENTS = "canCheckerReturnComments";

   /** The CHECKER_RETURN_COMMENTS_MODE. */
   public static final String CHECKER_RETURN_COMMENTS_MODE = "checkerReturnCommentsMode";

   /** The IS_MAKER_CHECKER_MODE. */
   public static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";

   /** The MAKER_CHECKER_STATE. */
   public static final String MAKER_CHECKER_STATE = "makerCheckerState";

   /** The MC_HIDE_STANDARD_MENU. */
   public static final String MC_HIDE_STANDARD_MENU = "hideStandardMenu";

   /** The MC_SCREEN_MODE. */
   public static final String MC_SCREEN_MODE = "screenMode";

   /** Force mode that screen should be opened in. */
   public static final String OPERATION = "operation";   
   
   /** Force mode that screen should be opened in. */
   public static final String DISPLAYMODE = "displaymode";   

   /** The form view mode. */
   public static String FORM_VIEW_MODE = "view";

   /** The MC_MODIFIED_DTTM_FORMAT. */
   public static final String MC_MODIFIED_DTTM_FORMAT = "dd-MM-yyy HH:mm:ss";

   /** The COMPANY_SAME_OPERATION. */
   public static final String COMPANY_SAME_OPERATION = "COMPANY_SAME_OPERATION";

   // ---------------------------------------------------------

   /** The Constant MC_HIDE_MASTER_VIEW_LINK. */
   public static final String MC_HIDE_MASTER_VIEW_LINK = "hideMasterViewLink";

   // Task specific values.
   // ---------------------

   /** The MC_FEATURE_BANK_CUST_USER. */
   public static final String MC_FEATURE_BANK_CUST_USER = "BANK_CUST_USER";

   /** The MC_FEATURE_BANK_USER. */
   public static final String MC_FEATURE_BANK_USER = "BANK_USER";

   /** The MC_FEATURE_COMPANY_USER. */
   public static final String MC_FEATURE_COMPANY_USER = "COMPANY_USER";

   /** The MC_FEATURE_CUST_USER. */
   public static final String MC_FEATURE_CUST_USER = "CUST_USER";

   /** The MC_FEATURE_CUST_ROLE. */
   public static final String MC_FEATURE_CUST_ROLE = "CUST_ROLE";

   /** The MC_FEATURE_BANK_SUBSCRIPTION_PACKAGE. */
   public static final String MC_FEATURE_BANK_SUBSCRIPTION_PACKAGE = "BANK_SUBSCRIPTION_PACKAGE";

   /** The MC_FEATURE_BANK_CUST_ENTITY_TOKENS. */
   public static final String MC_FEATURE_BANK_CUST_ENTITY_TOKENS = "BANK_CUST_ENTITY_TOKENS";

   /** The MC_FEATURE_BANK_CUST_EXTERNAL_ACCOUNTS. */
   public static final String MC_FEATURE_BANK_CUST_EXTERNAL_ACCOUNTS = "BANK_CUST_EXTERNAL_ACCOUNTS";

   /** The MC_FEATURE_BANK_CUST_BENE_MASTER. */
   public static final String MC_FEATURE_BANK_CUST_BENE_MASTER = "BANK_CUST_BENE_MASTER";
   
   /** The MC_FEATURE_CUST_BENE_MASTER. */
   public static final String MC_FEATURE_CUST_BENE_MASTER = "CUST_BENE_MASTER";

   /** The MC_FEATURE_BANK_CUST_USER_ACCOUNTS. */
   public static final String MC_FEATURE_BANK_CUST_USER_ACCOUNTS = "BANK_CUST_USER_ACCOUNTS";
   
   /** The MC_FEATURE_CUST_USER_ACCOUNTS. */
   public static final String MC_FEATURE_CUST_USER_ACCOUNTS = "CUST_USER_ACCOUNTS";

   /** The MC_FEATURE_BANK_CUST_ENTITY. */
   public static final String MC_FEATURE_BANK_CUST_ENTITY = "BANK_CUST_ENTITY";
   
   /** The MC_FEATURE_CUSTOMER_ACCOUNT. */
   public static final String MC_FEATURE_CUSTOMER_ACCOUNT = "CUSTOMER_ACCOUNT";

   /** The MC_FEATURE_BANK_AUTHORISATION. */
   public static final String MC_FEATURE_BANK_AUTHORISATION = "BANK_AUTHORISATION";

   /** The MC_FEATURE_BANK_CUSTOMER_AUTHORISATION. */
   public static final String MC_FEATURE_BANK_CUSTOMER_AUTHORISATION = "BANK_CUSTOMER_AUTHORISATION";

   /** The MC_FEATURE_CUSTOMER_AUTHORISATION. */
   public static final String MC_FEATURE_CUSTOMER_AUTHORISATION = "CUSTOMER_AUTHORISATION";

   /** The MC_FEATURE_BANK_ROLE. */
   public static final String MC_FEATURE_BANK_ROLE = "BANK_ROLE";

   /** Anchor type edit. */
   public static final String ANCHOR_TYPE_EDIT = "EDIT";

   /** Anchor type cancel. */
   public static final String ANCHOR_TYPE_CANCEL = "CANCEL";

   /** Anchor type delete. */
   public static final String ANCHOR_TYPE_DELETE = "DELETE";

   /** Anchor type delete with no message */
   public static final String ANCHOR_TYPE_DELETE_NO_MSG = "DELETE_NO_MSG";
   
   /** Anchor type check. */
   public static final String ANCHOR_TYPE_CHECK = "CHECK";

   /** Anchor type display. */
   public static final String ANCHOR_TYPE_DISPLAY = "DISPLAY";

   /** Image used for edit. */
   public static final String IMG_EDIT = "EDIT";

   /** Image used for deleting. */
   public static final String IMG_TRASH = "TRASH";

   /** Image used for display. */
   public static final String IMG_DETAILS = "DETAILS";

   /** Image used for checking or reverting */
   public static final String IMG_CHECKORREVERT = "CHECKORREVERT";

   /** Image use for cancelling. */
   public static final String IMG_MC_CANCEL = "IMG_MC_CANCEL";

   /** The ACTION_USER_MODIFY. */
   public static final String ACTION_USER_MODIFY = "ACTION_USER_MODIFY";

   /** The ACTION_CANCEL. */
   public static final String ACTION_CANCEL = "ACTION_CANCEL";

   /** The ACTION_USER_DELETE. */
   public static final String ACTION_USER_DELETE = "ACTION_USER_DELETE";

   /** The ACTION_USER_DISPLAY. */
   public static final String ACTION_USER_DISPLAY = "ACTION_USER_DISPLAY";

   /** The ACTION_USER_CHECKORREVERT. */
   public static final String ACTION_USER_CHECKORREVERT = "ACTION_CHECKORREVERT";

   /** Anchor method call check. */
   public static final String METHOD_CALL_CHECK = "CHECK";

   /** Anchor method call modify. */
   public static final String METHOD_CALL_MODIFY = "MODIFY";

   /** Anchor method call modify return. */
   public static final String METHOD_CALL_MODIFY_RETURN = "MODIFY_RETURN";

   /** Anchor method call confirm delete. */
   public static final String METHOD_CALL_CONFIRM_DELTE = "CONFIRM_DELTE";

   /** Anchor method call display. */
   public static final String METHOD_CALL_DISPAY = "DISPLAY";

   /**
    * Filtering code for all types of transactions in the 'Actor' filtering dropdown.
    */
   public static final String ACTOR_ALL = "ACTOR_ALL";

   /** The ACTOR_MAKER. */
   public static final String ACTOR_MAKER = "ACTOR_MAKER";

   /** The ACTOR_CHECKER. */
   public static final String ACTOR_CHECKER = "ACTOR_CHECKER";

   /** The Constant WILDCARD. */
   private static final String WILDCARD = "*";

   /** The MC_FEATURE_BANK_MASTER_PAYEE. */
   public static final String MC_FEATURE_BANK_MASTER_PAYEE = "BANK_CUST_MASTER_PAYEE";

   /** The MC_FEATURE_CUST_BENE_UPLOAD. */
   public final static String MC_FEATURE_CUST_BENE_UPLOAD = "CUST_BENE_UPLOAD";

   /** The MC_FEATURE_BANK_CUST_BENE_UPLOAD. */
   public final static String MC_FEATURE_BANK_CUST_BENE_UPLOAD = "BANK_CUST_BENE_UPLOAD";

   /** The MC_FEATURE_EXT_STMNT_UPLOAD. */
   public final static String MC_FEATURE_EXT_STMNT_UPLOAD = "CUST_EXT_STMNT_UPLOAD";

   /** The MC_FEATURE_BANK_RATE. */
   public static final String MC_FEATURE_BANK_RATE = "BANK_RATE";
   /** 
    * Anchor type copy
    */
   public static final String ANCHOR_TYPE_COPY = "COPY";

   /**
    * 
    * Action key use for anchor tooltip.
    */
   public static final String ACTION_USER_COPY = "ACTION_USER_COPY";

   /**
    * 
    * Image used for copy.
    */
   public static final String IMG_COPY = "COPY";

   /** The MC_FEATURE_LIQUIDITY. */
   public static final String MC_FEATURE_LIQUIDITY = "LIQUIDITY_STRUCTURE";

   /** Bank lock. */
   public static final String LOCKED_BY_BANK = "LOCKED_BY_BANK";

   /** Bank group lock. */
   public static final String LOCKED_BY_BANK_GRP = "LOCKED_BY_BANK_GRP";

   /** Customer lock. */
   public static final String LOCKED_BY_CUSTOMER = "LOCKED_BY_CUSTOMER";
   
   /** Feature/Messages for bank account. */
   public static final String BANK_ACCOUNT = "BANK_ACCOUNT";

   /**
    * To build an anchor tag for maker checker screens.
    * 
    * @param data the data
    * @param screenName :screenName
    * @param operationCode :operation name
    * @param optionCode :optionCode
    * @param featureId :featureId
    * @param companyName : companyName
    * @param transactionId :transactionId
    * @param mode the mode
    * @param anchorType the anchor type
    * @param confirmContent : content to be displayed in pop up for confirm delete prompt
    * @return the a
    */
   public static A buildAnchor(final RunData data, final String screenName, final String operationCode,
         final String optionCode, final String featureId, final String companyName, final String transactionId,
         final String mode, final String anchorType, final String confirmContent)
   {
      // Delegates with no entity, so no "entity" parameter is sent or used in the permission
      // check.
      return buildAnchor(data, screenName, operationCode, optionCode, featureId, companyName, transactionId, mode,
            anchorType, confirmContent, null);
   }

   /**
    * To build an anchor tag for maker checker screens
    * 
    * @param data the data
    * @param screenName :screenName
    * @param operationCode :operation name
    * @param optionCode :optionCode
    * @param featureId :featureId
    * @param companyName : companyName
    * @param transactionId :transactionId
    * @param mode the mode
    * @param anchorType the anchor type
    * @param confirmContent : content to be displayed in pop up for confirm delete prompt
    * @param enityName :entityName
    * @return the a
    */
   public static A buildAnchor(final RunData data, final String screenName, final String operationCode,
                               final String optionCode, final String featureId, final String companyName,
                               final String transactionId, final String mode, final String anchorType,
                               final String confirmContent, final String enityName)
   {
      // Returns null when the user lacks permission or anchorType is not one of the ANCHOR_TYPE
      // constants.
      A anchor = null;

      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();

      RequestParametersSet paramsSet = new RequestParametersSet();
      paramsSet.add(new RequestParameter("operation", operationCode));
      paramsSet.add(new RequestParameter("option", optionCode));
      paramsSet.add(new RequestParameter("featureid", featureId));
      if (companyName != null)
         paramsSet.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyName)));
      if (enityName != null)
         if (enityName.equals("*"))
            paramsSet.add(new RequestParameter("entity", enityName));
         else
            paramsSet.add(new RequestParameter("entity", SecurityUtils.encodeHTML(enityName)));
      if (transactionId != null)
         paramsSet.add(new RequestParameter("tnxid", SecurityUtils.encodeHTML(transactionId)));
      if (mode != null)
         paramsSet.add(new RequestParameter("mode", SecurityUtils.encodeHTML(mode)));

      try
      {
         // A token failure is only logged. The anchor is still built, without a "token" parameter.
         paramsSet.add(new RequestParameter("token", SecurityUtils.generateSecurityToken(data)));
      }
      catch (GTPException e)
      {
         LOG.error("error in gnerating the token", e);
      }
      // The permission is worked out from the screen name and the parameters collected so far.
      // That is why every parameter is added before this check. With no permission the method
      // returns null and no link is drawn.
      final boolean hasPermission =
            GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
                  .getPermissionFromParameters(screenName, paramsSet), ((GTPUser) data.getUser()).getEntities());

      if (hasPermission)
      {
         IMG img = null;
         if (MakerCheckerTools.ANCHOR_TYPE_EDIT.equals(anchorType))
         {
            img = new IMG(ImageResourceProvider.getImage(MakerCheckerTools.IMG_EDIT)).setBorder(0);
            img.setTitle(Localization.getGTPString(language, MakerCheckerTools.ACTION_USER_MODIFY));
            anchor = AnchorBuilder.newPOSTAnchor(img, screenName, paramsSet);
         }
         else if (MakerCheckerTools.ANCHOR_TYPE_DELETE.equals(anchorType))
         {
            img = new IMG(ImageResourceProvider.getImage(MakerCheckerTools.IMG_TRASH)).setBorder(0);
            img.setTitle(Localization.getGTPString(language, MakerCheckerTools.ACTION_USER_DELETE));
            // Delete goes through a client-side confirmation. The filtered confirmContent is
            // quoted into the script call, and the POST runs with the same arguments that
            // newPOSTAnchor would use.
            anchor =
                  new A().setHref(
                        "javascript:oblatro.confirmDelete('" + ConvertTools.filterString(confirmContent) + "',"
                              + AnchorBuilder.newPOSTArguments(screenName, paramsSet) + ')').addElement(img);
         }
         else if (MakerCheckerTools.ANCHOR_TYPE_DELETE_NO_MSG.equals(anchorType))
         {
            img = new IMG(ImageResourceProvider.getImage(MakerCheckerTools.IMG_TRASH)).setBorder(0);
            img.setTitle(Localization.getGTPString(language, MakerCheckerTools.ACTION_USER_DELETE));
            // Same image and title as DELETE, but it posts straight away with no confirmation
            // prompt.
            anchor = AnchorBuilder.newPOSTAnchor(img, screenName, paramsSet);
         }
         else if (MakerCheckerTools.ANCHOR_TYPE_CANCEL.equals(anchorType))
         {
            img = new IMG(ImageResourceProvider.getImage(MakerCheckerTools.IMG_MC_CANCEL)).setBorder(0);
            img.setTitle(Localization.getGTPString(language, MakerCheckerTools.ACTION_CANCEL));
            // Cancel uses its own confirmation prompt and otherwise posts like the delete anchor.
            anchor =
                  new A().setHref(
                        "javascript:oblatro.confirmMCCancel('" + ConvertTools.filterString(confirmContent) + "',"
                              + AnchorBuilder.newPOSTArguments(screenName, paramsSet) + ')').addElement(img);
         }
         else if (MakerCheckerTools.ANCHOR_TYPE_CHECK.equals(anchorType))
         {
            img = new IMG(ImageResourceProvider.getImage(MakerCheckerTools.IMG_CHECKORREVERT)).setBorder(0);
            img.setTitle(Localization.getGTPString(language, MakerCheckerTools.ACTION_USER_CHECKORREVERT));
            anchor = AnchorBuilder.newPOSTAnchor(img, screenName, paramsSet);
         }
         else if (MakerCheckerTools.ANCHOR_TYPE_DISPLAY.equals(anchorType))
         {
            img = new IMG(ImageResourceProvider.getImage(MakerCheckerTools.IMG_DETAILS)).setBorder(0);
            img.setTitle(Localization.getGTPString(language, MakerCheckerTools.ACTION_USER_DISPLAY));
            anchor = AnchorBuilder.newPOSTAnchor(img, screenName, paramsSet);
         }
         else if (MakerCheckerTools.ANCHOR_TYPE_COPY.equals(anchorType))
         {
            img = new IMG(ImageResourceProvider.getImage(MakerCheckerTools.IMG_COPY)).setBorder(0);
            img.setTitle(Localization.getGTPString(language, MakerCheckerTools.ACTION_USER_COPY));
            anchor = AnchorBuilder.newPOSTAnchor(img, screenName, paramsSet);
         }
         // An anchorType that matches none of the cases leaves img and anchor null, so the caller
         // gets null even when the user has permission.
         if (null != img)
            img.setClass("gridItemEdit");
      }

      return anchor;
   }

   /**
    * Build anchor.
    * 
    * @param data the data
    * @param screenName :screenName
    * @param operationCode :operation name
    * @param optionCode :optionCode
    * @param featureId :featureId
    * @param companyName : companyName
    * @param transactionId :transactionId
    * @param mode the mode
    * @param anchorType the anchor type
    * @param confirmContent : content to be displayed in pop up for confirm delete prompt
    * @param enityName :entityName
    * @param transactionData :transactionData
    * @return the a
    */
   public static A buildAnchor(final RunData data, final String screenName, final String operationCode,
         final String optionCode, final String featureId, final String companyName, final String transactionId,
         final String mode, final String anchorType, final String confirmContent, final String enityName, final String transactionData)
   {
      A anchor = null;

      GTPUser user = (GTPUser) data.getUser();
      String language = user.getLanguage();

      RequestParametersSet paramsSet = new RequestParametersSet();
      paramsSet.add(new RequestParameter("operation", operationCode));
      paramsSet.add(new RequestParameter("option", optionCode));
      paramsSet.add(new RequestParameter("featureid", featureId));
      if (companyName != null)
         paramsSet.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyName)));
      if (enityName != null)
         if (enityName.equals("*"))
            paramsSet.add(new RequestParameter("entity", enityName));
         else
            paramsSet.add(new RequestParameter("entity", SecurityUtils.encodeHTML(enityName)));
      if (transactionId != null)
         paramsSet.add(new RequestParameter("tnxid", SecurityUtils.encodeHTML(transactionId)));
      if (mode != null)
         paramsSet.add(new RequestParameter("mode", SecurityUtils.encodeHTML(mode)));
      // Same as the entity overload, except that a non-null transactionData is also posted and
      // taken into the permission check.
      if(transactionData != null)
         paramsSet.add(new RequestParameter("transactiondata", transactionData));
      try
      {
         paramsSet.add(new RequestParameter("token", SecurityUtils.generateSecurityToken(data)));
      }
      catch (GTPException e)
      {
         LOG.error("error in gnerating the token", e);
      }  
      final boolean hasPermission =
            GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
                  .getPermissionFromParameters(screenName, paramsSet), ((GTPUser) data.getUser()).getEntities());

      if (hasPermission)
      {
         IMG img = null;
         if (MakerCheckerTools.ANCHOR_TYPE_EDIT.equals(anchorType))
         {
            img = new IMG(ImageResourceProvider.getImage(MakerCheckerTools.IMG_EDIT)).setBorder(0);
            img.setTitle(Localization.getGTPString(language, MakerCheckerTools.ACTION_USER_MODIFY));
            anchor = AnchorBuilder.newPOSTAnchor(img, screenName, paramsSet);
         }
         else if (MakerCheckerTools.ANCHOR_TYPE_DELETE.equals(anchorType))
         {
            img = new IMG(ImageResourceProvider.getImage(MakerCheckerTools.IMG_TRASH)).setBorder(0);
            img.setTitle(Localization.getGTPString(language, MakerCheckerTools.ACTION_USER_DELETE));
            anchor =
                  new A().setHref(
                        "javascript:oblatro.confirmDelete('" + ConvertTools.filterString(confirmContent) + "',"
                              + AnchorBuilder.newPOSTArguments(screenName, paramsSet) + ')').addElement(img);
         }
         else if (MakerCheckerTools.ANCHOR_TYPE_DELETE_NO_MSG.equals(anchorType))
         {
            img = new IMG(ImageResourceProvider.getImage(MakerCheckerTools.IMG_TRASH)).setBorder(0);
            img.setTitle(Localization.getGTPString(language, MakerCheckerTools.ACTION_USER_DELETE));
            anchor = AnchorBuilder.newPOSTAnchor(img, screenName, paramsSet);
         }
         else if (MakerCheckerTools.ANCHOR_TYPE_CANCEL.equals(anchorType))
         {
            img = new IMG(ImageResourceProvider.getImage(MakerCheckerTools.IMG_MC_CANCEL)).setBorder(0);
            img.setTitle(Localization.getGTPString(language, MakerCheckerTools.ACTION_CANCEL));
            anchor =
                  new A().setHref(
                        "javascript:oblatro.confirmMCCancel('" + ConvertTools.filterString(confirmContent) + "',"
                              + AnchorBuilder.newPOSTArguments(screenName, paramsSet) + ')').addElement(img);
         }
         else if (MakerCheckerTools.ANCHOR_TYPE_CHECK.equals(anchorType))
         {
            img = new IMG(ImageResourceProvider.getImage(MakerCheckerTools.IMG_CHECKORREVERT)).setBorder(0);
            img.setTitle(Localization.getGTPString(language, MakerCheckerTools.ACTION_USER_CHECKORREVERT));
            anchor = AnchorBuilder.newPOSTAnchor(img, screenName, paramsSet);
         }
         else if (MakerCheckerTools.ANCHOR_TYPE_DISPLAY.equals(anchorType))
         {
            img = new IMG(ImageResourceProvider.getImage(MakerCheckerTools.IMG_DETAILS)).setBorder(0);
            img.setTitle(Localization.getGTPString(language, MakerCheckerTools.ACTION_USER_DISPLAY));
            anchor = AnchorBuilder.newPOSTAnchor(img, screenName, paramsSet);
         }
         else if (MakerCheckerTools.ANCHOR_TYPE_COPY.equals(anchorType))
         {
            img = new IMG(ImageResourceProvider.getImage(MakerCheckerTools.IMG_COPY)).setBorder(0);
            img.setTitle(Localization.getGTPString(language, MakerCheckerTools.ACTION_USER_COPY));
            anchor = AnchorBuilder.newPOSTAnchor(img, screenName, paramsSet);
         }
         if (null != img)
         {
            img.setClass("gridItemEdit");
         }
      }

      return anchor;
   }

   /**
    * set the common search form field.
    * 
    * @param language the language
    * @param searchFormRows the search form rows
    */
   public static void buildSearchFormCommon(final String language, final ArrayList<FormFieldRow> searchFormRows)
   {
      // Passing no special cases means only non-special statuses are listed.
      buildSearchFormCommon(language, searchFormRows, null);
   }

   /**
    * set the common search form field.
    * 
    * @param language the language
    * @param searchFormRows the search form rows
    * @param currentIndex the current index
    */
   public static void buildSearchFormCommon(final String language, final FormFieldRow[] searchFormRows,
         final int currentIndex)
   {
      buildSearchFormCommon(language, searchFormRows, currentIndex, null);
   }

   /**
    * set the common search form field with special cases.
    * 
    * @param language the language
    * @param searchFormRows the search form rows
    * @param currentIndex the current index
    * @param specialCases the special cases
    */
   public static void buildSearchFormCommon(final String language, final FormFieldRow[] searchFormRows,
         final int currentIndex, final List<MakerCheckerStatus> specialCases)
   {
      buildSearchFormCommon(language, searchFormRows, currentIndex, specialCases, null);
   }
   
   /**
    * set the common search form field with special cases.
    * 
    * @param language the language
    * @param searchFormRows the search form rows
    * @param currentIndex the current index
    * @param includeSpecialCases the include special cases
    * @param excludeSpecialCases the exclude special cases
    */
   public static void buildSearchFormCommon(final String language, final FormFieldRow[] searchFormRows,
         final int currentIndex, final List<MakerCheckerStatus> includeSpecialCases, final List<MakerCheckerStatus> excludeSpecialCases)
   {
      // Writes the status row at currentIndex and the actor row at currentIndex + 1. The array
      // needs both slots, or ArrayIndexOutOfBoundsException is thrown. The caller's index is not
      // advanced, so the caller must add 2 itself.
      int index = currentIndex;
      final FormFieldRow statusRow = getStatusFieldRow(language, includeSpecialCases,excludeSpecialCases);
      searchFormRows[index++] = statusRow;

      final FormFieldRow actorRow = getActorFieldRow(language);
      searchFormRows[index++] = actorRow;
   }

   /**
    * Sets the search form common.
    * 
    * @param language the language
    * @param searchFormRows the search form rows
    * @param specialCases the special cases
    */
   public static void buildSearchFormCommon(final String language, final List searchFormRows,
         final List<MakerCheckerStatus> specialCases)
   {
      // Appends in this order: status row, then actor row.
      final FormFieldRow statusRow = getStatusFieldRow(language, specialCases);
      searchFormRows.add(statusRow);

      final FormFieldRow actorRow = getActorFieldRow(language);
      searchFormRows.add(actorRow);
   }
   /**
    * Sets the search form common with included and excluded special cases.
    * 
    * @param language the language
    * @param searchFormRows the search form rows
    * @param specialCases the special cases to include
    * @param excludeSpecialCases the special cases to exclude
    */
   public static void buildSearchFormCommon(final String language, final List<FormFieldRow> searchFormRows,
	         final List<MakerCheckerStatus> specialCases, final List<MakerCheckerStatus> excludeSpecialCases)
	   {
	      final FormFieldRow statusRow = getStatusFieldRow(language, specialCases,excludeSpecialCases);
	      searchFormRows.add(statusRow);

	      final FormFieldRow actorRow = getActorFieldRow(language);
	      searchFormRows.add(actorRow);
	   }

   /**
    * Filters the authorisation list based on user selection.
    * 
    * @param authorisationList the authorisation list
    * @param searchActor the search actor
    * @param searchStatus the search status
    */
   public static void filterByCriteriaAuthorisation(final List authorisationList, final String searchActor,
         final String searchStatus)
   {
      String statusTnxTypeCode = "";
      String statusTnxStatCode = "";
      MakerCheckerStatus mCTransactionStatus = null;
      if (!StringUtils.isEmpty(searchStatus))
      {
         // Enum.valueOf throws IllegalArgumentException for a name that is not a
         // MakerCheckerStatus constant.
         mCTransactionStatus = MakerCheckerStatus.valueOf(searchStatus);
         statusTnxTypeCode = mCTransactionStatus.getTnxTypeCode();
         statusTnxStatCode = mCTransactionStatus.getTnxStatCode();
      }

      // Removes entries from the caller's list in place, so the list must support Iterator.remove.
      for (final Iterator itr = authorisationList.iterator(); itr.hasNext();)
      {

         Object object = itr.next();
         // Only AuthorisationTnxFile entries are tested. Any other element is always left in the
         // list.
         if (object instanceof AuthorisationTnxFile)
         {
            final AuthorisationTnxFile authorisationTnxFile = (AuthorisationTnxFile) object;
            final AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
            // Only the checker actor filters. It keeps files whose maker/checker stat code is
            // "02". ACTOR_ALL, ACTOR_MAKER and null keep everything at this step.
            if (searchActor != null && !searchActor.equals(ACTOR_ALL) && ACTOR_CHECKER.equals(searchActor)
                  && !"02".equals(authorisationTnx.getMc_tnx_stat_code().getValue()))
            {
               // Filter by Checker
               itr.remove();
            }
            else if (!StringUtils.isEmpty(searchStatus) && mCTransactionStatus != MakerCheckerStatus.N002_ALL
                  && null != statusTnxTypeCode)
            {
               if (!statusTnxTypeCode.equals(authorisationTnx.getMc_tnx_type_code().getValue()))
               {
                  // Filter by MakerChecker Status. TNXTYPECODE
                  itr.remove();
               }
               else if (null != statusTnxStatCode
                     && !statusTnxStatCode.equals(authorisationTnx.getMc_tnx_stat_code().getValue()))
               {
                  // Filter by MakerChecker Status. TNXSTATCODE
                  itr.remove();
               }
            }
         }
      }
   }

   /**
    * Filter on search criteria.
    * 
    * @param data the data
    * @param isMCEnabled the is mc enabled
    * @param usersTnxSet the users tnx set
    */
   public static void filterOnSearchCriteria(final RunData data, final boolean isMCEnabled,
         final GTPUserTnxSet usersTnxSet)
   {
      String searchLastName = data.getParameters().getString("last_name");
      String searchFirstName = data.getParameters().getString("first_name");
      String searchLoginId = data.getParameters().getString("loginId");
      String searchLoginStatus = data.getParameters().getString("searchLoginStatus");
      String searchActor = data.getParameters().getString("actor");
      String searchStatus = data.getParameters().getString("status");

      // Each non-empty criterion narrows the same set in turn. Maker/checker filtering runs only
      // when it is enabled.
      if (searchLastName != null && !"".equals(searchLastName))
         usersTnxSet.filter("LAST_NAME", searchLastName);
      if (searchFirstName != null && !"".equals(searchFirstName))
         usersTnxSet.filter("FIRST_NAME", searchFirstName);
      if (searchLoginId != null && !"".equals(searchLoginId))
         usersTnxSet.filter("LOGIN_ID", searchLoginId);
      if (searchLoginStatus != null && !"".equals(searchLoginStatus))
         usersTnxSet.filter("ACTV_FLAG", searchLoginStatus);
      if (isMCEnabled)
      {
         filterByCriteriaData(usersTnxSet.elements(), searchActor, searchStatus);
      }
   }

   /**
    * Filters on Searching criteria for bulk transactions.
    * 
    * @param data the data
    * @param isMCEnabled the is mc enabled
    * @param txnList the txn list
    */
   public static void filterOnSearchCriteriaBulk(final RunData data, final boolean isMCEnabled,
         final Collection<Transaction> txnList)
   {
      // With maker/checker off, the list is returned unfiltered, even when actor or status
      // parameters are present.
      if (isMCEnabled)
      {
         final String searchActor = data.getParameters().getString("actor");
         final String searchStatus = data.getParameters().getString("status");

         filterByCriteriaBulk(txnList, searchActor, searchStatus);
      }
   }

   /**
    * Filters on Searching criteria for data.
    * 
    * @param data the data
    * @param isMCEnabled the is mc enabled
    * @param iterator the iterator
    */
   public static void filterOnSearchCriteriaData(final RunData data, final boolean isMCEnabled, final Iterator iterator)
   {
      if (isMCEnabled)
      {
         final String searchActor = data.getParameters().getString("actor");
         final String searchStatus = data.getParameters().getString("status");

         filterByCriteriaData(iterator, searchActor, searchStatus);
      }
   }

   /**
    * Filter on search criteria role.
    * 
    * @param data the data
    * @param isMCEnabled the is mc enabled
    * @param roleTnxSet the role tnx set
    * @return the sets the
    */
   public static Set filterOnSearchCriteriaRole(final RunData data, final boolean isMCEnabled,
         final GTPRoleSet roleTnxSet)
   {
      String searchRole = data.getParameters().getString("reference");
      String searchActor = data.getParameters().getString("actor");
      String searchStatus = data.getParameters().getString("status");
      RoleTnxComparator comparator = new RoleTnxComparator();
      comparator.setAscending(false);
      comparator.setComparatorField("NAME");
      // The TreeSet uses the comparator for equality, so roles that the comparator ranks equal are
      // kept only once. The set is ordered by NAME, descending.
      Set sortedRoles = new TreeSet(comparator);

      GTPRole tmpRole;
      String role;
      for (Iterator<GTPRole> itr = roleTnxSet.elements(); itr.hasNext();)
      {
         tmpRole = itr.next();
         role = tmpRole.getName();
         // Both the pattern and the name are upper-cased, so the match ignores case. A null or
         // empty reference keeps every role.
         if (searchRole != null && !"".equals(searchRole)
               && !Utils.match(searchRole.toUpperCase(), role.toUpperCase()))
            continue;
         sortedRoles.add(tmpRole);
      }
      if (isMCEnabled)
      {
         // Removal goes through the TreeSet's own iterator, so maker/checker filtering shrinks the
         // set that is returned.
         filterByCriteriaData(sortedRoles.iterator(), searchActor, searchStatus);
      }

      return sortedRoles;
   }

   /**
    * Filter on search criteria structures.
    * 
    * @param data the data
    * @param ps the ps
    * @return the list< pooling structure>
    */
   public static List<PoolingStructure> filterOnSearchCriteriaStructures(final RunData data,
         final List<PoolingStructure> ps)
   {
      String rsltCode = data.getParameters().getString("structure_code");
      String desc = data.getParameters().getString("description");
      String effec_date_from = data.getParameters().getString("effective_date_from");
      String effec_date_to = data.getParameters().getString("effective_date_to");

      PoolingStructureComparator psComparator = new PoolingStructureComparator();
      // Sorting and filtering work on a copy, so the caller's list keeps its order and contents.
      final List<PoolingStructure> newPSList = new ArrayList<PoolingStructure>(ps);
      Collections.sort(newPSList, psComparator);
      newPSList.iterator();

      if (rsltCode != null && !"".equals(rsltCode))
         PoolingStructure.filter("structure_code", rsltCode, newPSList);
      if (desc != null && !"".equals(desc))
         PoolingStructure.filter("description", desc, newPSList);
      // The date filter runs when either bound is given, so an open-ended range on one side is
      // allowed.
      if (StringUtils.isNotEmpty(effec_date_from) || StringUtils.isNotEmpty(effec_date_to))
         PoolingStructure.filter("effective_date", effec_date_from, effec_date_to, newPSList);
      return newPSList;
   }

   /**
    * Get success message for Password autogeneration.
    * 
    * @param isMakerCheckerEnabled the is mAKER checker enabled
    * @return the auto generated password msg
    */
   public static String getAutoGeneratedPasswordMsg(final boolean isMakerCheckerEnabled)
   {
      String successMessage = "";
      if (isMakerCheckerEnabled)
      {
         successMessage = "ACTION_SAVE_USER_MC_SUCCESSFUL";
      }
      else
      {
         successMessage = "ACTION_SAVE_USER_SUCCESSFUL";
      }
      return successMessage;
   }

   /**
    * Returns the localization arguments for the item and the operation.
    * 
    * @param language the language
    * @param operation the operation
    * @param item the item
    * @param itemName the item name
    * @return the localization arguments
    */
   public static Object[] getLocalizationArguments(final String language, final String operation, final String item,
         final String itemName)
   {
      // Both slots start as "". An unlisted operation leaves args[1] empty rather than null.
      Object[] args = new Object[]
      {
            "", ""
      };

      final StringBuilder sb = new StringBuilder();
      sb.append(Localization.getGTPString(language, item));
      if (itemName != null)
         sb.append(" (").append(SecurityUtils.encodeHTML(itemName)).append(")");

      args[0] = sb.toString();

      if ("DRAFT_FEATURES".equals(operation))
      {
         args[1] = Localization.getGTPString(language, "FEATURES_ACTION_SAVE");
      }
      else if ("MAKER_SAVE_FEATURES".equals(operation))
      {
         args[1] = Localization.getGTPString(language, "FEATURES_ACTION_SUBMIT");
      }
      else if ("SAVE_FEATURES".equals(operation))
      {
         args[1] = Localization.getGTPString(language, "FEATURES_ACTION_SUBMIT");
      }
      else if ("APPROVE_FEATURES".equals(operation))
      {
         args[1] = Localization.getGTPString(language, "FEATURES_ACTION_APPROVED");
      }
      else if ("REVERT_FEATURES".equals(operation))
      {
         args[1] = Localization.getGTPString(language, "FEATURES_ACTION_REVERTED");
      }
      else if ("RETURN_FEATURES".equals(operation))
      {
         args[1] = Localization.getGTPString(language, "FEATURES_ACTION_RETURNED");
      }
      else if ("CANCEL_FEATURES".equals(operation))
      {
         args[1] = Localization.getGTPString(language, "FEATURES_ACTION_CANCELED");
      }
      else if ("DELETE_FEATURES".equals(operation))
      {
         args[1] = Localization.getGTPString(language, "FEATURES_ACTION_DELETE");
      }

      return args;
   }

   /**
    * Gets the locked status message.
    * 
    * @param data the data
    * @param context the context
    * @return the locked status message
    */
   public static String getLockedStatusMessage(final RunData data, final String context)
   {
      final GTPUser loggedInUser = (GTPUser) data.getUser();
      final String language = loggedInUser.getLanguage();

      // Each user kind is told about locks held by the other two kinds. Context "01" is reported
      // as LOCKED_BY_BANK, "02" as LOCKED_BY_BANK_GRP and "03" as LOCKED_BY_CUSTOMER. A lock by
      // the user's own kind, or any other code, gives "". A null context throws
      // NullPointerException.
      if (GTPSecurity.isCustomer(data))
      {
         if (context.equals("01"))
         {
            return Localization.getGTPString(language, LOCKED_BY_BANK);
         }
         if (context.equals("02"))
         {
            return Localization.getGTPString(language, LOCKED_BY_BANK_GRP);
         }
      }
      // The checks are not exclusive, so the first kind that matches the context decides the
      // message.
      if (GTPSecurity.isGroup(data))
      {
         if (context.equals("01"))
         {
            return Localization.getGTPString(language, LOCKED_BY_BANK);
         }
         if (context.equals("03"))
         {
            return Localization.getGTPString(language, LOCKED_BY_CUSTOMER);
         }
      }
      if (GTPSecurity.isBank(data))
      {
         if (context.equals("02"))
         {
            return Localization.getGTPString(language, LOCKED_BY_BANK_GRP);
         }
         if (context.equals("03"))
         {
            return Localization.getGTPString(language, LOCKED_BY_CUSTOMER);
         }
      }
      return "";
   }

   /**
    * This method builds the link to the master view popup.
    * 
    * @param featureId the feature id
    * @param companyName the company name
    * @param entity the entity
    * @param mcFeature the mc feature
    * @return the master view link
    */
   public static String getMasterViewLink(final String featureId, final String companyName, final String entity,
         final String mcFeature)
   {
      final RequestParametersSet paramsDetailSet = new RequestParametersSet();
      paramsDetailSet.add(new RequestParameter("option", "MASTER_DETAILS"));
      paramsDetailSet.add(new RequestParameter("mc_feature", mcFeature));
      paramsDetailSet.add(new RequestParameter("featureid", featureId));
      if (companyName != null)
         paramsDetailSet.add(new RequestParameter("company", SecurityUtils.encodeHTML(companyName)));
      if (entity != null)
         paramsDetailSet.add(new RequestParameter("entity", SecurityUtils.encodeHTML(entity)));

      return AnchorBuilder.getRelativeURL("ReportingPopup", paramsDetailSet);
   }

   /**
    * This method provides the processDTTM from GTPMakerChecker object.
    * 
    * @param gTPMakerChecker the gTP maker checker
    * @return the porcess dttm
    */
   public static long getPorcessDTTM(final GTPTransaction gTPMakerChecker)
   {
      final Date makerDTTM = gTPMakerChecker.getMakerDateTime();
      final Date checkerDTTM = gTPMakerChecker.getCheckerDateTime();
      final long makerDTTMLong = makerDTTM == null ? 0 : makerDTTM.getTime();
      final long checkerDTTMLong = checkerDTTM == null ? 0 : checkerDTTM.getTime();
      // Takes the later of the maker and checker times in epoch milliseconds, with null treated as
      // 0. For example, maker 1000 and checker null give 1000. When both are null the result is 0,
      // which isAlreadyModified rejects.
      long processDTTM = makerDTTMLong > checkerDTTMLong ? makerDTTMLong : checkerDTTMLong;
      return processDTTM;
   }

   /**
    * This method provides the processDTTM from Transaction object.
    * 
    * @param tnx the tnx
    * @return the porcess dttm
    */
   public static long getPorcessDTTM(final Transaction tnx)
   {
      final Date makerDTTM = tnx.getMaker_dttm().getValue();
      final Date checkerDTTM = tnx.getChecker_dttm().getValue();
      final long makerDTTMLong = makerDTTM == null ? 0 : makerDTTM.getTime();
      final long checkerDTTMLong = checkerDTTM == null ? 0 : checkerDTTM.getTime();
      // Same rule as the GTPTransaction overload, so a screen built from a bulk Transaction and
      // one built from a GTPTransaction produce the same value for the same record.
      long processDTTM = makerDTTMLong > checkerDTTMLong ? makerDTTMLong : checkerDTTMLong;
      return processDTTM;
   }

   /**
    * This method provides the productType select box.
    * 
    * @param data the data
    * @param isUpload the is upload
    * @return the product type field
    * @throws GTPException the gTP exception
    */
   public static FormFieldRow getProductTypeField(final RunData data, final boolean isUpload) throws GTPException
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final boolean isCustomer = GTPSecurity.isCustomer(data);
      String codeId = "C016";
      // Upload screens read a different code list. The rest of the field is built the same way.
      if (isUpload)
         codeId = "C017";
      FormFieldRow productTypeRow =
            new FormFieldRow("product_type", Localization.getGTPString(language, "PRODUCT_TYPE_LABEL"));
      FilteringSelect productSelectField = new FilteringSelect("product_type");
      productSelectField.addAttribute("size", "40");
      productSelectField.addAttribute("maxlength", "40");
      ListComparator tmpComparator = null;
      tmpComparator = new ListComparator("code_val", "long_desc", true);

      // The list is ordered by code value through the comparator.
      final ListElementSet tmpSet =
            CodeData.retrieveCodeData(data, "00001",
                  String.valueOf(((GTPUser) data.getUser()).getCompanyId()), "*", "*", codeId,
                  ((GTPUser) data.getUser()).getLanguage(), tmpComparator);
      Iterator itr;
      String codeValue = null;
      String permission = null;
      Option option;
      ListElement element;
      // A leading "*" option is always added, whatever the company's permissions.
      option = new Option();
      option.setValue("*");
      option.addElement("*");
      productSelectField.addElement(option);

      for (itr = tmpSet.elements(); itr.hasNext();)
      {
         element = (ListElement) itr.next();
         codeValue = (String) element.getData("code_val", "");
         // A product is offered when the company holds its FT product permission. "DD" and "TRSRY"
         // get a second chance below through related permissions.
         permission = GTPSecurityCheck.getProductPermission("FT", codeValue, isCustomer);

         if (GTPSecurityCheck.hasCompanyPermission(data, permission))
         {
            option = new Option();
            option.setValue(codeValue);
            option.addElement(Localization.getDecode(language, "N117", codeValue));
            productSelectField.addElement(option);
         }
         else if ("DD".equals(codeValue))
         {
            // "DD" is also offered when the company holds either the PICO or the PIDD permission.
            if (GTPSecurityCheck.hasCompanyPermission(data,
                  GTPSecurityCheck.getProductPermission("FT", "PICO", isCustomer))
                  || GTPSecurityCheck.hasCompanyPermission(data,
                        GTPSecurityCheck.getProductPermission("FT", "PIDD", isCustomer)))
            {
               option = new Option();
               option.setValue(codeValue);
               option.addElement(Localization.getDecode(language, "N117", codeValue));
               productSelectField.addElement(option);
            }
         }
         else if ("TRSRY".equals(codeValue))
         {
            // "TRSRY" is offered on the FX permission, which is looked up with no sub-product.
            if (GTPSecurityCheck.hasCompanyPermission(data,
                  GTPSecurityCheck.getProductPermission("FX", null, isCustomer)))
            {
               option = new Option();
               option.setValue(codeValue);
               option.addElement(Localization.getDecode(language, "N117", codeValue));
               productSelectField.addElement(option);
            }
         }
      }
      productTypeRow.addElement(productSelectField);
      return productTypeRow;
   }

   /**
    * Get success message for Reset password operation.
    * 
    * @param isMakerCheckerEnabled the is mAKER checker enabled
    * @return the reset password msg
    */
   public static String getResetPasswordMsg(final boolean isMakerCheckerEnabled)
   {
      String successMessage = "";
      if (isMakerCheckerEnabled)
      {
         successMessage = "ACTION_RESET_PASSWORD_MC_SUCCESSFUL";
      }
      else
      {
         successMessage = "ACTION_RESET_PASSWORD_SUCCESSFUL";
      }
      return successMessage;
   }

   /**
    * Return success message required for Features Screen.
    * 
    * @param operation the operation
    * @param isTnxRecord the is tnx record
    * @return the success message
    */
   public static String getSuccessMessage(final String operation, final boolean isTnxRecord)
   {
      String successMessage = "";
      // Drafts always report plain success. Save and delete report a pending outcome only when
      // they go through a transaction record.
      if ("DRAFT_FEATURES".equals(operation))
         successMessage = "FEATURES_ACTION_OK";
      else if (isTnxRecord)
      {
         if ("DELETE_FEATURES".equals(operation))
         {
            successMessage = "FEATURES_ACTION_DELETE_PENDING";
         }
         else if ("SAVE_FEATURES".equals(operation) || "MAKER_SAVE_FEATURES".equals(operation))
         {
            successMessage = "FEATURES_ACTION_OK_PENDING";
         }
         else
            successMessage = "FEATURES_ACTION_OK";
      }
      else
         successMessage = "FEATURES_ACTION_OK";

      return successMessage;
   }

   /**
    * Gets the transaction status.
    * 
    * @param tnxTypeCode the tnx type code
    * @param tnxStatCode the tnx stat code
    * @param language the language
    * @return the transaction status
    */
   public static String getTransactionStatus(final String tnxTypeCode, final String tnxStatCode, final String language)
   {
      // Any type/stat pair not listed gives an empty string, for example type "12" with stat "01".
      String statusColumn = "";
      if ("01".equals(tnxTypeCode) && "01".equals(tnxStatCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_DN.name());
      }
      else if ("01".equals(tnxTypeCode) && "02".equals(tnxStatCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_AN.name());
      }
      else if ("01".equals(tnxTypeCode) && "54".equals(tnxStatCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_RN.name());
      }
      else if ("02".equals(tnxTypeCode) && "01".equals(tnxStatCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_DM.name());
      }
      else if ("02".equals(tnxTypeCode) && "02".equals(tnxStatCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_AM.name());
      }
      else if ("02".equals(tnxTypeCode) && "54".equals(tnxStatCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_RM.name());
      }
      else if ("12".equals(tnxTypeCode) && "02".equals(tnxStatCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_AD.name());
      }
      else if ("12".equals(tnxTypeCode) && "54".equals(tnxStatCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_RD.name());
      }
      else if ("53".equals(tnxTypeCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_AAM.name());
      }
      else if ("19".equals(tnxTypeCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_LOCK_ASSIGN.name());
      }
      else if ("38".equals(tnxTypeCode) && "01".equals(tnxStatCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_DM.name());
      }
      else if ("38".equals(tnxTypeCode) && "02".equals(tnxStatCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_AM.name());
      }
      else if ("38".equals(tnxTypeCode) && "54".equals(tnxStatCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_RM.name());
      }
      else if ("38".equals(tnxTypeCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_BPM.name());
      }
      else if ("52".equals(tnxTypeCode) && "01".equals(tnxStatCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_BAD.name());
      }
      else if ("52".equals(tnxTypeCode) && "02".equals(tnxStatCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_BAM.name());
      }
      else if ("80".equals(tnxTypeCode) && "01".equals(tnxStatCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_BAP.name());
      }
      else if ("52".equals(tnxTypeCode))
      {
         statusColumn = Localization.getGTPString(language, MakerCheckerStatus.N002_BAC.name());
      }
      return statusColumn;
   }

   /**
    * Checks if is already modified.
    * 
    * @param data the data
    * @param makerModifiedDTTM the maker modified dttm
    * @param checkerModifiedDTTM the checker modified dttm
    * @return true, if is already modified
    * @throws GTPException the gTP exception
    */
   public static boolean isAlreadyModified(final RunData data, final Date makerModifiedDTTM,
         final Date checkerModifiedDTTM) throws GTPException
   {
      // Optimistic concurrency check. The form carries the process time it was rendered with, and
      // any later save by either maker or checker moves that time forward. For example, maker time
      // 1000 and checker time 2000 give 2000, so a form posted with 1500 counts as already
      // modified, while one posted with 2000 does not.
      final long processDTTMUI = data.getParameters().getLong("processdttm");

      final long makerDTTMLong = makerModifiedDTTM == null ? 0 : makerModifiedDTTM.getTime();
      final long checkerDTTMLong = checkerModifiedDTTM == null ? 0 : checkerModifiedDTTM.getTime();
      // This must stay the same rule as getPorcessDTTM: take the later of the two times and treat
      // a null date as 0. Otherwise a form rendered from that value would never match here.
      final long processDTTM = makerDTTMLong > checkerDTTMLong ? makerDTTMLong : checkerDTTMLong;

      // When both dates are null the record has no process time to compare against, so this throws
      // instead of reporting a result.
      if (0 == processDTTM)
         throw new GTPException("MakerDateTime or CheckerDateTime is empty");

      if (processDTTM != processDTTMUI)
         return true;

      return false;
   }

   /**
    * This method checks Maker company and checker company (in case of bank) are same.
    * 
    * @param makerId the maker id
    * @param loggedInUser the logged in user
    * @return true, if is feature locked by same company
    * @throws GTPException the gTP exception
    */
   public static boolean isFeatureLockedBySameCompany(final Integer makerId, final GTPUser loggedInUser)
         throws GTPException
   {
      GTPUser makerUser = null;
      try
      {
         // The numeric id is turned into the string key that GTPSecurity.getUser takes.
         makerUser = GTPSecurity.getUser(makerId + "");
      }
      catch (DataBackendException e)
      {
         throw new GTPException("Unable to retrieve maker user data", e);
      }
      catch (UnknownEntityException e)
      {
         throw new GTPException("Unable to retrieve maker user data", e);
      }
      // A null lookup result means "not locked", while a failed lookup is rethrown as
      // GTPException.
      if (makerUser == null)
      {
         return false;
      }
      // The feature is treated as locked whenever the maker and the logged-in user belong to the
      // same company.
      if (makerUser.getCompanyId() == loggedInUser.getCompanyId())
         return true;// lock
      else
         return false;
   }

   /**
    * Checks if Maker company and checker company (in case of bank) are same.
    * 
    * @param data the data
    * @param operation the operation
    * @param makerId the maker id
    * @param checkerId the checker id
    * @return true, if is maker checker company same
    * @throws GTPException the gTP exception
    */
   public static boolean isMakerCheckerCompanySame(final RunData data, final String operation, final Integer makerId,
         final Integer checkerId) throws GTPException
   {
      final GTPUser user = (GTPUser) data.getUser();

      GTPUser checker;
      GTPUser maker;
      // Which user's company is compared depends on the operation. Maker-side follow-up operations
      // compare against the checker, and all the others compare against the maker. An unknown
      // operation returns false without any lookup.
      if (COMPANY_SAME_OPERATION.equals(operation))
      {
         maker = Utils.retrieveUserData(makerId);
         // An unresolvable user is an error, not a "different company" answer, so callers never
         // get false for a record whose maker no longer exists.
         if (maker == null)
            throw new GTPException("Customer User Account: Maker Unknown");
         if (user.getCompanyId() == maker.getCompanyId())
            return true;
      }
      else if ("CANCEL_FEATURES".equals(operation) || "MODIFY_DRAFT_FEATURES".equals(operation)
            || "MODIFY_AWAITING_FEATURES".equals(operation))
      {
         maker = Utils.retrieveUserData(makerId);
         if (maker == null)
            throw new GTPException("Customer User Account: Maker Unknown");
         if (user.getCompanyId() == maker.getCompanyId())
            return true;
      }
      else if ("MAKER_MODIFY_FEATURES".equals(operation) || "MAKER_SAVE_FEATURES".equals(operation))
      {
         // The checker id is used here because the logged-in user is acting on a record the
         // checker has already handled.
         checker = Utils.retrieveUserData(checkerId);
         if (checker == null)
            throw new GTPException("Customer User Account: checker Unknown");
         if (user.getCompanyId() == checker.getCompanyId())
            return true;
      }
      else if ("CHECK_FEATURES".equals(operation) || "RETURN_FEATURES".equals(operation)
            || "REVERT_FEATURES".equals(operation) || "APPROVE_FEATURES".equals(operation))
      {
         maker = Utils.retrieveUserData(makerId);
         if (maker == null)
            throw new GTPException("Customer User Account: Maker Unknown");
         if (user.getCompanyId() == maker.getCompanyId())
            return true;
      }

      return false;
   }

   /**
    * check is maker and checker is same or not.
    * 
    * @param data the data
    * @param operation the operation
    * @param makerId the maker id
    * @param checkerId the checker id
    * @param stateCode the state code
    * @param typecode the type code
    * @return true, if is maker checker same
    * @throws GTPException the gTP exception
    */
   public static boolean isMakerCheckerSame(final RunData data, final String operation, final Integer makerId,
         final Integer checkerId, final String stateCode, final String typecode) throws GTPException
   {

      final GTPUser user = (GTPUser) data.getUser();

      if ("CANCEL_FEATURES".equals(operation))
      {
         if ("01".equals(stateCode) || "02".equals(stateCode))
         {
            return false;
         }
         else if ("54".equals(stateCode))
         {
            // A returned record ("54") must name its checker before it can be cancelled. The
            // checker's identity is not compared, only required.
            if (checkerId == null)
               throw new GTPException("Customer User Account: Checker Unknown");
            return false;
         }
      }
      else if ("MODIFY_DRAFT_FEATURES".equals(operation) || "MODIFY_AWAITING_FEATURES".equals(operation))
      {
         return false;
      }
      else if ("MAKER_MODIFY_FEATURES".equals(operation) || "MAKER_SAVE_FEATURES".equals(operation))
      {
         // Modifying or resubmitting needs a recorded checker id. A missing one is an error rather
         // than a "not same" result.
         if (checkerId == null)
            throw new GTPException("Customer User Account: Checker Unknown");
         return false;

      }
      else if ("CHECK_FEATURES".equals(operation) || "RETURN_FEATURES".equals(operation)
            || "REVERT_FEATURES".equals(operation) || "APPROVE_FEATURES".equals(operation))
      {
         if (makerId == null)
            throw new GTPException("Customer User Account: Maker Unknown");
         try
         {
            // Only the checking operations compare identities. A maker acting on their own record
            // counts as "same" unless they hold one of the admin roles in isSpecialAdmin.
            if (user.getId() == makerId.intValue() && !MakerCheckerTools.isSpecialAdmin(user))
               return true;
            return false;
         }
         catch (DataBackendException e)
         {

            throw new GTPException(data, "Data Backend Exception", e);
         }
         catch (UnknownEntityException e)
         {

            throw new GTPException(data, "Unknown Entity Exception", e);
         }
      }
      // Any operation not listed above ends here and counts as "same". This also covers
      // CANCEL_FEATURES with a state code other than "01", "02" or "54". A caller that rejects on
      // true therefore blocks those cases.
      return true;
   }

   /**
    * This method determines status based on operation.
    * 
    * @param operation the operation
    * @param stateCode the state code
    * @param typeCode the type code
    * @return true, if is valid operation
    */
   public static boolean isValidOperation(final String operation, final String stateCode, final String typeCode)
   {
      boolean isValidOperation = false;
      if ("MODIFY_DRAFT_FEATURES".equals(operation))
      {
         if ("01".equals(stateCode))
         {
            isValidOperation = true;
         }
      }
      else if ("MODIFY_AWAITING_FEATURES".equals(operation))
      {
         // Type "12" records cannot be modified while awaiting a decision.
         if ("02".equals(stateCode)  && !"12".equals(typeCode))
         {
            isValidOperation = true;
         }
      }
      else if ("MAKER_MODIFY_FEATURES".equals(operation))
      {
         if ("54".equals(stateCode))
         {
            isValidOperation = true;
         }
      }
      else if ("CANCEL_FEATURES".equals(operation))
      {
         // Cancel is allowed from draft, awaiting or returned state ("01", "02", "54").
         if ("01".equals(stateCode) || "02".equals(stateCode) || "54".equals(stateCode))
         {
            isValidOperation = true;
         }
      }
      else if ("CHECK_FEATURES".equals(operation))
      {
         if ("02".equals(stateCode))
         {
            isValidOperation = true;
         }
      }
      else if ("RETURN_FEATURES".equals(operation))
      {
         if ("02".equals(stateCode))
         {
            isValidOperation = true;
         }
      }
      else if ("REVERT_FEATURES".equals(operation))
      {
         if ("02".equals(stateCode))
         {
            isValidOperation = true;
         }
      }
      else if ("APPROVE_FEATURES".equals(operation))
      {
         if ("02".equals(stateCode))
         {
            isValidOperation = true;
         }
      }
      else if ("DRAFT_FEATURES".equals(operation))
      {
         // && binds tighter than ||. This reads as "01" OR ("02" and type not "12") OR ("54" and
         // type not "12") OR "04". State "01" and "04" are accepted for any type code.
         if ("01".equals(stateCode) || "02".equals(stateCode) && !"12".equals(typeCode)
               || "54".equals(stateCode) && !"12".equals(typeCode) || "04".equals(stateCode))
         {
            isValidOperation = true;
         }
      }
      else if ("MAKER_SAVE_FEATURES".equals(operation))
      {
         // && binds tighter than ||. This reads as "01" OR ("54" and type not "12") OR ("02" and
         // type not "12"). State "04" is not accepted here, unlike DRAFT_FEATURES.
         if ("01".equals(stateCode) || "54".equals(stateCode) && !"12".equals(typeCode)
               || "02".equals(stateCode) && !"12".equals(typeCode))
         {
            isValidOperation = true;
         }
      }
      else if ("DISPLAY_FEATURES".equals(operation))
      {
         // Display is allowed for every type code except "01", including a null type code.
         if (!"01".equals(typeCode))
         {
            isValidOperation = true;
         }
      }
      return isValidOperation;
   }

   /**
    * Utility method for logging the message on MakerChecker some operation fail.
    * 
    * @param className the class name
    * @param validationKey the validation key
    * @param loggedInUser the logged in user
    * @param operation the operation
    */
   public static void LogException(final Class className, final String validationKey, final GTPUser loggedInUser,
         final String operation)
   {
      String logMessageDetail = "";
      if ("TOKEN_KO".equals(validationKey))
      {
         logMessageDetail = "security token validation failed.";
      }
      else if ("ERROR_ACTION_NOT_PERMITTED".equals(validationKey))
      {
         logMessageDetail = "user doesn't have the required permisssion.";
      }
      else if ("FEATURES_KO".equals(validationKey))
      {
         logMessageDetail = "Missing required data - .";
      }
      else if ("ERROR_ACTION_TRANSACTION_NOT_FOUND".equals(validationKey))
      {
         logMessageDetail = "record not found";
      }
      else if ("ERROR_ACTION_NOT_IN_VALID_STATE".equals(validationKey))
      {
         logMessageDetail = "transaction record not in a valid state";
      }
      else if ("MAKER_CHECKER_SAME_KO".equals(validationKey))
      {
         logMessageDetail = "maker and checker same";
      }
      else if ("MAKER_CHECKER_SAME_COMPANY_KO".equals(validationKey))
      {
         logMessageDetail = "maker and ckecker company not same.";
      }
      else if ("ERROR_ACTION_CONCURRENT_MODIFICATION".equals(validationKey))
      {
         logMessageDetail = "concurrent access of the record.";
      }
      else if ("FEATURES_BELONG_KO".equals(validationKey))
      {
         logMessageDetail = "doesn't belong to same company.";
      }
      // An unknown validation key still logs, with an empty detail before the user and operation.
      final String logMessageUser =
            new StringBuilder("LoggedInUser: ").append(loggedInUser.getName()).append(" operation: ").append(operation)
                  .toString();
      final String logMessage = logMessageDetail + " " + logMessageUser;
      LOG.info(logMessage);
   }

   /**
    * Method to set the menu items for the different item types.
    * 
    * @param methodCallkey the method call key
    * @param isMCEnabled the is mc enabled
    * @param tnxTypeCode the tnx type code
    * @param tnxStatCode the tnx stat code
    * @param dic the dic
    */
   public static void setMCMenuItems(final String methodCallkey, final boolean isMCEnabled, final String tnxTypeCode,
         final String tnxStatCode, final Map dic)
   {
      // A key that matches no METHOD_CALL constant leaves dic unchanged.
      if (METHOD_CALL_CHECK.equals(methodCallkey))
      {
         // Flags go into dic in mixed forms. Some are Boolean and some are the string "true", so
         // readers of these keys must handle the form used for each key.
         dic.put(MC_SCREEN_MODE, "checker");
         dic.put(DISPLAYMODE, FORM_VIEW_MODE);
         dic.put(IS_MAKER_CHECKER_MODE, true);
         dic.put(MAKER_CHECKER_STATE, tnxTypeCode);
         // Types "53" and "19" never get the return action or checker comments. Elsewhere they
         // display as N002_AAM and N002_LOCK_ASSIGN.
         if (!"53".equals(tnxTypeCode) && !"19".equals(tnxTypeCode))
         {
            dic.put(ALLOW_RETURN_ACTION, true);
            dic.put(CAN_CHECKER_RETURN_COMMENTS, true);
            dic.put(CHECKER_RETURN_COMMENTS_MODE, "edit");
         }
         if ("01".equals(tnxTypeCode))
         {
            // The master view link is hidden only when checking a type "01" record. The other menu
            // keys always hide it.
            dic.put(MC_HIDE_MASTER_VIEW_LINK, "true");
         }
      }
      else if (METHOD_CALL_MODIFY.equals(methodCallkey))
      {
         dic.put(MC_SCREEN_MODE, "maker");
         dic.put(IS_MAKER_CHECKER_MODE, (isMCEnabled));
         dic.put(MC_HIDE_MASTER_VIEW_LINK, "true");
         if (!"53".equals(tnxTypeCode) && !"19".equals(tnxTypeCode))
         {
            dic.put(ALLOW_DRAFT_MODE, (isMCEnabled));
         }
      }
      else if (METHOD_CALL_CONFIRM_DELTE.equals(methodCallkey))
      {
         // Same as MODIFY, but draft mode is switched off for types other than "53" and "19". For
         // those two types ALLOW_DRAFT_MODE is not set at all.
         dic.put(MC_SCREEN_MODE, "maker");
         dic.put(IS_MAKER_CHECKER_MODE, (isMCEnabled));
         dic.put(MC_HIDE_MASTER_VIEW_LINK, "true");
         if (!"53".equals(tnxTypeCode) && !"19".equals(tnxTypeCode))
         {
            dic.put(ALLOW_DRAFT_MODE, false);
         }
      }
      else if (METHOD_CALL_MODIFY_RETURN.equals(methodCallkey))
      {
         dic.put(MC_SCREEN_MODE, "maker");
         dic.put(IS_MAKER_CHECKER_MODE, (isMCEnabled));
         dic.put(MAKER_CHECKER_STATE, tnxTypeCode);
         dic.put(MC_HIDE_MASTER_VIEW_LINK, "true");
         // A returned type "12" record opens read-only with DELETE_FEATURES as its operation. Any
         // other type reopens for MAKER_SAVE_FEATURES.
         if (!"12".equals(tnxTypeCode))
         {
            dic.put(OPERATION, "MAKER_SAVE_FEATURES");
         }
         else
         {
            dic.put(DISPLAYMODE, FORM_VIEW_MODE);
            dic.put(OPERATION, "DELETE_FEATURES");
         }
         // && binds tighter than ||. Draft mode is allowed for stat "01" or "02" with any type,
         // and for "54" only when the type is not "12".
         if ("01".equals(tnxStatCode) || "02".equals(tnxStatCode)
               || "54".equals(tnxStatCode) && !"12".equals(tnxTypeCode))
         {
            dic.put(ALLOW_DRAFT_MODE, true);
         }
         // Checker comments from a return ("54") are shown read-only to the maker.
         if ("54".equals(tnxStatCode))
         {
            dic.put(CAN_CHECKER_RETURN_COMMENTS, true);
            dic.put(CHECKER_RETURN_COMMENTS_MODE, "view");
         }
      }
      else if (METHOD_CALL_DISPAY.equals(methodCallkey))
      {
         dic.put(IS_MAKER_CHECKER_MODE, (isMCEnabled));
         dic.put(MC_HIDE_STANDARD_MENU, "true");
         dic.put(DISPLAYMODE, FORM_VIEW_MODE);
         dic.put(MC_HIDE_MASTER_VIEW_LINK, "true");
      }
   }

   /**
    * This method sets the status for operations.
    * 
    * @param operation the operation
    * @param makerChecker the maker checker
    */
   public static void setStatusCodeForOperation(final String operation, final Transaction makerChecker)
   {
      // Only DRAFT_FEATURES keeps the record at stat "01". Every other operation moves it to "02".
      // A null operation throws NullPointerException.
      if (operation.equals("DRAFT_FEATURES"))
      {
         makerChecker.getTnx_stat_code().setValue("01");
      }
      else
      {
         makerChecker.getTnx_stat_code().setValue("02");
      }
   }

   /**
    * Filters the bulk transactions by actor and maker/checker status.
    * 
    * @param txnList the transaction list
    * @param searchActor the search actor
    * @param searchStatus the search status
    */
   private static void filterByCriteriaBulk(final Collection<Transaction> txnList, final String searchActor,
         final String searchStatus)
   {
      MakerCheckerStatus mCTransactionStatus = null;
      if (!StringUtils.isEmpty(searchStatus))
      {
         // Enum.valueOf throws IllegalArgumentException for a status name that is not a
         // MakerCheckerStatus constant. Only the option values written by getStatusFieldRow are
         // safe here.
         mCTransactionStatus = MakerCheckerStatus.valueOf(searchStatus);
      }
      for (final Iterator itr = txnList.iterator(); itr.hasNext();)
      {

         Object object = itr.next();
         if (object instanceof Transaction)
         {
            final Transaction makerChecker = (Transaction) object;
            // The checker view keeps only records whose stat code is "02". The status filter runs
            // only on records that survive this test.
            if (searchActor != null && ACTOR_CHECKER.equals(searchActor)
                  && !"02".equals(makerChecker.getTnx_stat_code().getValue()))
            {
               // filter by checker
               itr.remove();
            }
            else if (null != mCTransactionStatus)
            {
               final String statusTnxTypeCode = mCTransactionStatus.getTnxTypeCode();
               final String statusTnxStatCode = mCTransactionStatus.getTnxStatCode();

               // BLANK keeps records with no maker/checker codes at all, plus type "05" or stat
               // "04" records. Every other coded record is removed.
               if (mCTransactionStatus == MakerCheckerStatus.N002_BLANK)
               {
                  if ((makerChecker.getTnx_type_code().getValue() != null)
                        || (makerChecker.getTnx_stat_code().getValue() != null))
                  {
                     // Type "05" and stat "04" share BLANK with records that have no codes. The
                     // matching branch in filterByCriteriaData gives the reason.
                     if ("05".equals(makerChecker.getTnx_type_code().getValue())
                           || "04".equals(makerChecker.getTnx_stat_code().getValue()))
                     {
                        // kept as blank status
                     }
                     else
                     {
                        itr.remove();
                     }
                  }
               }
               else if (mCTransactionStatus != MakerCheckerStatus.N002_ALL)
               {
                  // filter by MakerChecker Status. TNXTYPECODE
                  if (!statusTnxTypeCode.equals(makerChecker.getTnx_type_code().getValue()))
                  {
                     itr.remove();
                  }
                  else if (null != statusTnxStatCode
                        && !statusTnxStatCode.equals(makerChecker.getTnx_stat_code().getValue()))
                  {
                     // filter by MakerChecker Status. TNXSTATCODE
                     itr.remove();
                  }
               }
            }
         }
         else
         {
            // Elements that are not Transaction objects have no codes to test, so they are decided
            // on the selected status alone.
            if ((null != mCTransactionStatus)
                  && (mCTransactionStatus != MakerCheckerStatus.N002_ALL || mCTransactionStatus != MakerCheckerStatus.N002_BLANK))
            {
               itr.remove();
            }
         }
      }
   }

   /**
    * Filters the data by actor and maker/checker status.
    * 
    * @param itr the iterator over the data
    * @param searchActor the search actor
    * @param searchStatus the search status
    */
   private static void filterByCriteriaData(final Iterator itr, final String searchActor, final String searchStatus)
   {
      MakerCheckerStatus mCTransactionStatus = null;
      if (!StringUtils.isEmpty(searchStatus))
      {
         // Enum.valueOf throws IllegalArgumentException for an unknown status name. An empty or
         // null status leaves the status filter off.
         mCTransactionStatus = MakerCheckerStatus.valueOf(searchStatus);
      }
      // Filters in place through the iterator. The source behind it must support Iterator.remove,
      // or this throws as soon as a record is rejected.
      while (itr.hasNext())
      {
         Object object = itr.next();
         if (object instanceof GTPTransaction)
         {
            final GTPTransaction gTPMakerChecker = (GTPTransaction) object;
            // The checker actor sees only stat "02" records. The maker and ALL actors are not
            // filtered here.
            if (searchActor != null && ACTOR_CHECKER.equals(searchActor)
                  && !"02".equals(gTPMakerChecker.getTnxStatCode()))
            {
               // filter by checker
               itr.remove();
            }
            else if (null != mCTransactionStatus)
            {
               final String statusTnxTypeCode = mCTransactionStatus.getTnxTypeCode();
               final String statusTnxStatCode = mCTransactionStatus.getTnxStatCode();
               // A status whose stat code is null matches on type code alone. See the TNXSTATCODE
               // test below.
               if (mCTransactionStatus == MakerCheckerStatus.N002_BLANK)
               {

                  if ((gTPMakerChecker.getTnxTypeCode() != null) || (gTPMakerChecker.getTnxStatCode() != null))
                  {
                     if ("05".equals(gTPMakerChecker.getTnxTypeCode()) || "04".equals(gTPMakerChecker.getTnxStatCode()))
                     {
                        // type code "05" and stat code "04" are for password change and login lock/unlock events,
                        // for which no audit trail is created.
                     }
                     else
                     {
                        itr.remove();
                     }
                  }

               }
               else if (mCTransactionStatus != MakerCheckerStatus.N002_ALL)
               {
                  // filter by MakerChecker Status. TNXTYPECODE
                  if (!statusTnxTypeCode.equals(gTPMakerChecker.getTnxTypeCode()))
                  {
                     itr.remove();
                  }
                  else if (null != statusTnxStatCode && !statusTnxStatCode.equals(gTPMakerChecker.getTnxStatCode()))
                  {
                     // filter by MakerChecker Status. TNXSTATCODE
                     itr.remove();
                  }
               }

            }
         }
         else
         {
        	 //Reject the record according to the filtering code
            if ((null != mCTransactionStatus) && (mCTransactionStatus != MakerCheckerStatus.N002_ALL
                  && mCTransactionStatus != MakerCheckerStatus.N002_BLANK))
            {
               itr.remove();
            } 
            else if(ACTOR_CHECKER.equals(searchActor))
            {
            	itr.remove();
            }
         }
      }
   }
   
   /**
    * To get the select box for actors.
    * 
    * @param language the language
    * @return the actor field row
    */
   private static FormFieldRow getActorFieldRow(final String language)
   {
      final FormFieldRow actorRow = new FormFieldRow("actor", Localization.getGTPString(language, "LABEL_ACTOR"));
      final FilteringSelect actorFilterSelect = new FilteringSelect("actor");
      actorFilterSelect.addAttribute("size", "20");
      actorFilterSelect.addAttribute("maxlength", "35");
      Option optionActorAll = new Option();
      // These option values are the strings the actor filters compare against. Only ACTOR_CHECKER
      // changes the result there.
      optionActorAll.setValue(ACTOR_ALL);
      optionActorAll.addElement(WILDCARD);
      actorFilterSelect.addElement(optionActorAll);
      Option optionActorMaker = new Option();
      optionActorMaker.setValue(ACTOR_MAKER);
      optionActorMaker.addElement(Localization.getGTPString(language, "LABEL_MAKER"));
      actorFilterSelect.addElement(optionActorMaker);
      Option optionActorChecker = new Option();
      optionActorChecker.setValue(ACTOR_CHECKER);
      optionActorChecker.addElement(Localization.getGTPString(language, "LABEL_CHECKER"));
      actorFilterSelect.addElement(optionActorChecker);
      actorRow.addElement(actorFilterSelect);
      return actorRow;
   }

   /**
    * Gets the status field row.
    * 
    * @param language the language
    * @param includeSpecialCases the include special cases
    * @return the status field row
    */
   private static FormFieldRow getStatusFieldRow(final String language,
         final List<MakerCheckerStatus> includeSpecialCases)
   {
     return getStatusFieldRow(language, includeSpecialCases, null);
   }
   
   /**
    * Gets the status field row.
    * 
    * @param language the language
    * @param includeSpecialCases the special cases to include
    * @param excludeSpecialCases the statuses to exclude
    * @return the status field row
    */
   private static FormFieldRow getStatusFieldRow(final String language,
	         final List<MakerCheckerStatus> includeSpecialCases ,final List<MakerCheckerStatus> excludeSpecialCases)
	   {
	      final FormFieldRow statusRow =
	            new FormFieldRow("status", Localization.getGTPString(language,
	                  "LABEL_STATUS"));
	      final FilteringSelect statusFilterSelect = new FilteringSelect("status");
	      statusFilterSelect.addAttribute("size", "65");
	      statusFilterSelect.addAttribute("maxlength", "65");
	      final MakerCheckerStatus[] statuses = MakerCheckerStatus.values();
	      for (final MakerCheckerStatus value : statuses)
	      {
	         // A status is offered when it is not a special case or is named in
	         // includeSpecialCases. Being named in excludeSpecialCases removes it in either case.
	         if ((!value.isSepcialCase() || (null != includeSpecialCases && includeSpecialCases
	               .contains(value))) &&((excludeSpecialCases == null) || !excludeSpecialCases.contains(value)))
	         {
	            final Option optionStatus = new Option();
	            // The option value is the enum name, which the filters turn back into a status
	            // with MakerCheckerStatus.valueOf.
	            optionStatus.setValue(value.name());
	            optionStatus.addElement(Localization.getGTPString(language, value.name()));
	            statusFilterSelect.addElement(optionStatus);
	         }
	      }
	      statusRow.addElement(statusFilterSelect);
	      return statusRow;
	   }

   /**
    * Is special admin.
    * 
    * @param loggedInUser the logged in user
    * @return true, if is special admin
    * @throws DataBackendException the data backend exception
    * @throws UnknownEntityException the unknown entity exception
    */
   private static boolean isSpecialAdmin(final GTPUser loggedInUser) throws DataBackendException,
         UnknownEntityException
   {
      boolean isAdmin = false;
      final GTPAccessControlList userAcl = loggedInUser.getACL();
      final GTPRoleSet userRoleSet = userAcl.getRoles();
      Iterator roleItr = userRoleSet.elements();
      GTPRole tmpRole;
      String roleName;
      while (roleItr.hasNext())
      {
         tmpRole = (GTPRole) roleItr.next();
         roleName = tmpRole.getName();
         // Any one of these three role names is enough to count as an admin.
         if ("sy_admin_user".equals(roleName) || "sy_bank_admin_user".equals(roleName)
               || "sy_bank_group_admin_user".equals(roleName))
         {
            isAdmin = true;
            break;
         }
      }
      return isAdmin;
   }
}
