/*
 * Builds the action menu shown beside one product record: an HTML list of links such as copy,
 * amend, release, inquiry, transfer, assign, payment or the start of a related product. getContent
 * reads the reference id, derives the product code from it, and then takes one of two paths. Bank
 * users get at most a reporting link. Other users are dispatched by product code to a builder that
 * loads that product's file and reads its status code and other stored fields. Each builder then
 * adds a link only when the permission derived from the target screen and the link's parameters is
 * granted by the user's ACL for the user's entities. Some codes return null, meaning no menu, and
 * any exception is logged and rendered as an error element instead of the menu.
 */
package com.oblatro.portal.product.common.portlets;

import com.oblatro.portal.cash.product.fb.common.FeesAndBilling;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.cash.product.xo.common.MasterForeignExchangeOrderFile;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.portlets.AbstractPortlet;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.cn.common.MasterCreditNoteFile;
import com.oblatro.portal.openaccount.product.cr.common.MasterCreditNoteCRFile;
import com.oblatro.portal.product.bg.common.MasterBankerGuaranteeFile;
import com.oblatro.portal.product.bk.common.MasterBulkFile;
import com.oblatro.portal.product.br.common.MasterGuaranteeReceivedFile;
import com.oblatro.portal.product.ec.common.MasterExportCollectionFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.fb.common.FeesAndBillingUtils;
import com.oblatro.portal.product.ic.common.MasterImportCollectionFile;
import com.oblatro.portal.product.ir.common.MasterInwardRemittanceFile;
import com.oblatro.portal.product.li.common.MasterLetterOfIndemnityFile;
import com.oblatro.portal.product.ln.common.MasterLoan;
import com.oblatro.portal.product.se.common.MasterSecureEmailFile;
import com.oblatro.portal.product.sg.common.MasterShippingGuaranteeFile;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet whose only content is the action menu. It keeps no per-request state: every call to
 * getContent rebuilds the list from the run data and the stored product file.
 */
public class ProductHistoryActions extends AbstractPortlet
{
   /**
    * Logger for this class
    */
   private static final Logger LOG = LoggerFactory.getLogger(ProductHistoryActions.class);

   /**
    * Nothing to prepare. Each request carries everything the menu needs, so no state is set up or
    * cached between calls.
    */
   @Override
   public void init() throws PortletException {}

   /**
    * @see com.oblatro.portal.core.portal.portlets.AbstractPortlet#getAllowMaximize(org.apache.turbine.util.RunData)
    */
   @Override
   public boolean getAllowMaximize(RunData data)
   {
      // Returns false for every request, so the framework is told this portlet can never be
      // maximized.
      return false;
   }

   /**
    * Entry point for rendering. It returns null, which shows no menu, when the referenceid
    * parameter is missing, when a bank user's reference is not found in the database, or for codes
    * FT, BK, and TD with a subproduct other than TRTD. Every other case returns the element built
    * by a per-product method. Any exception thrown while loading files or checking permissions is
    * caught below and turned into an error element.
    */
   public ConcreteElement getContent(RunData data)
   {

      // The language is read before the try block because the catch clause needs it to localize
      // the error element.
      String language = ((GTPUser) data.getUser()).getLanguage();
      String refId = data.getParameters().getString("referenceid");

      // Without a reference there is nothing to load. The method returns before ProductFactory is
      // asked for a product code.
      if (refId == null)
      {
         return null;
      }
      // The product code is derived from the reference id by ProductFactory, not taken from the
      // request. The subproduct code does come from the request, so it may be null or blank here.
      String prodCode = ProductFactory.getProductCode(refId);
      String subProductCode = data.getParameters().getString("subproductcode");
      try
      {

         // Bank users take a separate path whatever the product code is. The file is loaded
         // through the factory for that code only to confirm it exists and to supply a default
         // subproduct code.
         if (GTPSecurity.isBank(data))
         {
            MasterProductFile file = ProductFactory.newMasterProductFile(prodCode);
            file.retrieveFileFromExisting(refId);
            boolean fileExist = file.existsInDB();
            if (!fileExist)
            {
               return null;
            }

            // A null, empty or whitespace-only subproduct parameter is replaced by the code stored
            // on the file. This lets getContentForBank still recognise LNRPN when the request
            // omitted it.
            if (StringUtils.isBlank(subProductCode))
            {
               subProductCode = file.getSub_product_code().getStringValue();
            }
            return getContentForBank(data, refId, prodCode, subProductCode);
         }
         // Customer path. The product code is compared with each literal in turn and the first
         // match decides the builder. Codes not listed fall through to the generic inquiry menu at
         // the end.
         if ("LC".equals(prodCode))
         {
            return getContentForLC(data, refId);
         }
         else if ("EL".equals(prodCode))
         {
            return getContentForEL(data, refId);
         }
         else if ("EC".equals(prodCode))
         {
            return getContentForEC(data, refId);
         }
         else if ("IC".equals(prodCode))
         {
            return getContentForIC(data, refId);
         }
         else if ("SI".equals(prodCode))
         {
            return getContentForSI(data, refId);
         }
         else if ("SR".equals(prodCode))
         {
            return getContentForSR(data, refId);
         }
         else if ("TF".equals(prodCode))
         {
            return getContentForTF(data, refId);
         }
         else if ("FT".equals(prodCode))
         {
            // Not displayed here
            return null;
         }
         else if ("BG".equals(prodCode))
         {
            return getContentForBG(data, refId);
         }
         else if ("BR".equals(prodCode))
         {
            return getContentForBR(data, refId);
         }
         else if ("SG".equals(prodCode))
         {
            return getContentForSG(data, refId);
         }
         else if ("IR".equals(prodCode))
         {
            return getContentForIR(data, refId);
         }
         else if ("DM".equals(prodCode))
         {
            return getContentForDM(data, refId);
         }
         else if ("FX".equals(prodCode))
         {
            return getContentForFX(data, refId);
         }
         else if ("XO".equals(prodCode))
         {
            // XO has no dedicated builder. It gets the generic inquiry-only menu, with a new
            // foreign exchange order file as the object that getContentForProduct loads.
            MasterForeignExchangeOrderFile xoFile = new MasterForeignExchangeOrderFile();
            return getContentForProduct(data, refId, xoFile);
         }
         else if ("LN".equals(prodCode))
         {
            return getContentForLN(data, refId);
         }
         else if ("TD".equals(prodCode) && "TRTD".equals(subProductCode))
         {
            // This TD test with subproduct TRTD must stay ahead of the plain TD branch. If the
            // order were swapped, every TD reference would return null and TRTD would never reach
            // its inquiry link.
            return getContentForTDTRTD(data, refId);
         }
         else if("TD".equals(prodCode))
         {
        	// TD with any subproduct other than TRTD gets no menu, and BK below is handled the
        	// same way.
        	return null;
         }
         else if("BK".equals(prodCode))
         {
        	 return null;
         }
         else if ("IP".equals(prodCode))
         {
            return getContentForIP(data, refId);
         }
         else if ("IN".equals(prodCode))
         {
            return getContentForIN(data, refId);
         }
         else if ("SE".equals(prodCode))
         {
            return getContentForSE(data, refId);
         }
         else if ("CN".equals(prodCode))
         {
            return getContentForCN(data, refId);
         }
         else if ("CR".equals(prodCode))
         {
            return getContentForCR(data, refId);
         }
         else if ("LI".equals(prodCode))
         {
            return getContentForLI(data, refId);
         }
          else if ("LS".equals(prodCode))
         {
            return getContentForLS(data, refId);
         }
         else if ("FB".equals(prodCode))
         {
       	    return getContentForFB(data, refId);
         }

         else
         {
            // Fallback for any code not matched above. It uses the generic inquiry menu with a
            // MasterBulkFile as the object to load. For example, an unlisted code still yields one
            // inquiry link when the loaded status is not 10, the permission is granted and the
            // record exists.
            return getContentForProduct(data, refId, new MasterBulkFile());
         }
      }
      catch (Exception e)
      {

         // The reference id goes into the log message so the failing record can be found. The
         // exception then becomes an ECS element in the user's language, so the page shows an
         // error block in place of the menu instead of propagating the failure.
         LOG.error("Build Form Error -" + refId, e);
         return new GTPException(data, "Build Form Error -" + refId, e).toECS(language, "");
      }
   }

   /**
    * Bank-side menu holding at most the document reporting link. Unlike the customer builders, it
    * adds no empty nested list and does not load the file again, because getContent has already
    * checked that the record exists.
    */
   private ConcreteElement getContentForBank(RunData data, String refId, String prodCode, String subProdCode)
   {
      UL result = new UL();
      // The reporting link is skipped when the product code is LN or the subproduct code is LNRPN.
      // For example, LC with any subproduct is considered, LN with any subproduct is not, and any
      // code with LNRPN is not. When skipped, the returned list also has no id or class set.
      if (!"LN".equals(prodCode) && !"LNRPN".equals(subProdCode))

      {
         // Add document reporting action
         result.setID("actions");
         result.setClass("product-menu");

         // Here referenceid and productcode are in the set from the start. They therefore take
         // part in deriving the permission and are carried unchanged on the link.
         final RequestParametersSet paramsExistingSet = new RequestParametersSet()
            .add(new RequestParameter("referenceid", refId))
            .add(new RequestParameter("option", "EXISTING"))
            .add(new RequestParameter("operation", "CREATE_REPORTING"))
            .add(new RequestParameter("productcode", prodCode));
          
         // The permission is derived from the current screen plus this parameter set and checked
         // against the user's ACL and entities. Without it the list stays empty.
         if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
            .getPermissionFromParameters(data.getScreen(), paramsExistingSet), ((GTPUser) data.getUser())
            .getEntities()))
         {
             
            String language = ((GTPUser) data.getUser()).getLanguage();
            // This is the only GET anchor in the class. Every other action link is built with
            // newPOSTAnchor.
            result.addElement(new LI().addElement(AnchorBuilder.newGETAnchor(Localization.getGTPString(language,
               "ACTION_USER_REPORTING_TNX"), data.getScreen(), paramsExistingSet)));
         }
      }
      // May be an empty list. getContent returns it as is, so a bank user without the permission
      // sees an empty menu rather than none.
      return result;
   }

   /**
    * Guarantee menu with up to four links: copy, amend, release and free-format inquiry. Each is
    * gated on the status code, on whether the record exists and, for release, on the liability
    * amount.
    */
   private ConcreteElement getContentForBG(RunData data, String refId) throws GTPException
   {

      // Customer builders start the same way: a list with id actions and class product-menu,
      // holding an empty nested list, to which one list item per permitted action is appended.
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();
      MasterBankerGuaranteeFile bgFile = new MasterBankerGuaranteeFile(); 
      RequestParameter refIdRequestParameter;
      // The file is loaded first and existsInDB then reports whether a stored record was found.
      // The answer is kept in fileExist and reused by several conditions below.
      bgFile.retrieveFileFromExisting(refId);
      boolean fileExist = bgFile.existsInDB();
      refIdRequestParameter = new RequestParameter("referenceid", refId);
      RequestParametersSet paramsCopySet = null;
         // Status code 10 suppresses every link. A null status value still enters this block,
         // because "10".equals(null) is false, and that is why the copy option below has a null
         // branch.
         if (!"10".equals(bgFile.getProd_stat_code().getValue()))
         {
             //Create the parameters sets ofr the Request Action links
           RequestParametersSet paramsAmendSet = new RequestParametersSet()
             .add(new RequestParameter("tnxtype", "03"))
             .add(new RequestParameter("option", "EXISTING"));
           
             final RequestParametersSet paramsReleaseSet = new RequestParametersSet()
             .add(new RequestParameter("tnxtype", "03"))
             .add(new RequestParameter("subtnxtype", "05"))
             .add(new RequestParameter("option", "EXISTING"));
           
             final RequestParametersSet paramsInquireSet = new RequestParametersSet()
             .add(new RequestParameter("tnxtype", "13"))
             .add(new RequestParameter("option", "EXISTING"));
          
            // Without a product status the copy uses the rejected option
            if (bgFile.getProd_stat_code().getValue() == null) 
           {
             paramsCopySet = new RequestParametersSet().add(new RequestParameter("tnxtype", "01"))
               .add(new RequestParameter("option", "REJECTED"));
           } 
           else
           {
             // Any non-null status other than 10 copies from the existing record.
             paramsCopySet = new RequestParametersSet().add(new RequestParameter("tnxtype", "01"))
               .add(new RequestParameter("option", "EXISTING"));
           }
            
           // The copy link needs only the permission, not fileExist. The reference id parameter is
           // added to the set only when the anchor is built, after the permission has already been
           // derived from the set.
           if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
             GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsCopySet), ((GTPUser) data
               .getUser()).getEntities()))
           {
             result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_COPY_TNX"), data.getScreen(), paramsCopySet.add(refIdRequestParameter))));
           }
        
           // Amend needs the permission, an existing record, and a status other than 98, 22 or 42.
           // For example, status 03 shows the link and status 22 hides it.
           if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
             GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsAmendSet), ((GTPUser) data
               .getUser()).getEntities())
               && fileExist 
               && !"98".equals(bgFile.getProd_stat_code().getValue())
               && !"22".equals(bgFile.getProd_stat_code().getValue()) 
               && !"42".equals(bgFile.getProd_stat_code().getValue()))
           {
             result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_AMEND_TNX"), data.getScreen(), paramsAmendSet.add(refIdRequestParameter))));
           }
         
           // Release needs a non-null, non-zero guarantee liability amount and a status outside
           // 98, 78, 79, 06, 22 and 42. The null test comes first, so compareTo never sees null.
           // For example, 0.00 compares equal to ZERO regardless of scale and hides the link,
           // while 1500.00 with status 03 shows it.
           if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
             GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsReleaseSet), ((GTPUser) data
               .getUser()).getEntities())
               && fileExist
               && bgFile.getBankerGuarantee().getBg_liab_amt().getValue() != null
               && BigDecimal.ZERO.compareTo(bgFile.getBankerGuarantee().getBg_liab_amt().getValue()) != 0 
               && !"98".equals(bgFile.getProd_stat_code().getValue()) 
               && !"78".equals(bgFile.getProd_stat_code().getValue()) 
               && !"79".equals(bgFile.getProd_stat_code().getValue())
               && !"06".equals(bgFile.getProd_stat_code().getValue())
               && !"22".equals(bgFile.getProd_stat_code().getValue()) 
               && !"42".equals(bgFile.getProd_stat_code().getValue()))
           {
             result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_REALEASE_TNX"), data.getScreen(), paramsReleaseSet.add(refIdRequestParameter))));
           }
        
           // Free-format inquiry (tnxtype 13, option EXISTING) needs only the permission and an
           // existing record.
           if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
             GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
               .getUser()).getEntities()) && fileExist)
           {
             result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_FREEFORMAT_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
           }
         }
      return result;
   }

   /**
    * Received guarantee menu with one free-format inquiry link, shown when the status is not 10,
    * the permission is granted and the record exists. Because && short-circuits, existsInDB is
    * called only after the permission check passes.
    */
   private ConcreteElement getContentForBR(RunData data, String refId) throws GTPException
   {

      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();
      MasterGuaranteeReceivedFile brFile = new MasterGuaranteeReceivedFile();
      brFile.retrieveFileFromExisting(refId);
      RequestParameter refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (!"10".equals(brFile.getProd_stat_code().getValue()))
      {
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "EXISTING"));
        
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
               .getUser()).getEntities())
               && brFile.existsInDB())
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_FREEFORMAT_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
        }
      }

      return result;
   }

   /**
    * Credit note menu with one link, labelled as copy. The set held in paramsInquireSet carries
    * tnxtype 01, option EXISTING. The link needs status other than 10, the permission and an
    * existing record.
    */
   private ConcreteElement getContentForCN(RunData data, String refId) throws GTPException
   {

      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());

      String language = ((GTPUser) data.getUser()).getLanguage();
      MasterCreditNoteFile cnFile = new MasterCreditNoteFile();
      cnFile.retrieveFileFromExisting(refId);
      RequestParameter refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (!"10".equals(cnFile.getProd_stat_code().getValue()))
      {
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "01"))
         .add(new RequestParameter("option", "EXISTING"));
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
               .getUser()).getEntities())
               && cnFile.existsInDB())
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_COPY_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
        }

      }
      return result;
   }

   /**
    * Menu for the CR credit note file with one copy link (tnxtype 01). Besides status other than
    * 10, the permission and an existing record, the baseline FSCM programme code must be exactly
    * 03. Any other value, including null, hides the link.
    */
   private ConcreteElement getContentForCR(RunData data, String refId) throws GTPException
   {
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      RequestParameter refIdRequestParameter;

      String language = ((GTPUser) data.getUser()).getLanguage();
      MasterCreditNoteCRFile cnFile = new MasterCreditNoteCRFile();
      cnFile.retrieveFileFromExisting(refId);
      boolean fileExist = cnFile.existsInDB();
      refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (!"10".equals(cnFile.getProd_stat_code().getValue()))
      {
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
           .add(new RequestParameter("tnxtype", "01"))
           .add(new RequestParameter("option", "EXISTING"));
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
               .getUser()).getEntities())
               && fileExist
               && "03".equals(cnFile.getBaseLineCreditNote().getFscm_programme_code().getValue()))
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_COPY_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
        }
      }
      return result;
   }

   /**
    * Returns the styled list with no links and no nested list. No file is loaded and no permission
    * is checked for this product code.
    */
   private ConcreteElement getContentForDM(RunData data, String refId)
   {
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");

      String language = ((GTPUser) data.getUser()).getLanguage();
      return result;
   }

   /**
    * Export collection menu with a copy link, which needs only the permission, and an update link,
    * which uses inquiry parameters (tnxtype 13) and also needs an existing record. Status 10
    * leaves the list empty.
    */
   private ConcreteElement getContentForEC(RunData data, String refId) throws GTPException
   {
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();

      RequestParameter refIdRequestParameter;

      MasterExportCollectionFile ecFile = new MasterExportCollectionFile();
      ecFile.retrieveFileFromExisting(refId);
      boolean fileExist = ecFile.existsInDB();
      refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (!"10".equals(ecFile.getProd_stat_code().getValue()))
      {
        // Create the settings for request actions
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "EXISTING"));
        final RequestParametersSet paramsCopySet = new RequestParametersSet().add(
           new RequestParameter("tnxtype", "01")).add(new RequestParameter("option", "EXISTING"));
       final RequestParametersSet paramsAmendSet = new RequestParametersSet()
         .add(new RequestParameter("referenceid", refId))
         .add(new RequestParameter("tnxtype", "03"))
         .add(new RequestParameter("option", "EXISTING"));
         
         if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
             GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsCopySet), ((GTPUser) data
               .getUser()).getEntities()))
         {
            result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_COPY_TNX"), data.getScreen(), paramsCopySet.add(refIdRequestParameter))));
         }
         
        // The tnxtype 13 EXISTING parameters are shown under the update label here, not the
        // free-format label used for most other products.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
               .getUser()).getEntities())
               && fileExist)
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_UPDATE_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
        }

      }

      return result;
   }

   /**
    * Export letter of credit menu with transfer, assign and update links, all requiring status
    * other than 10. Transfer and assign are also switched by configuration properties read through
    * JetspeedResources.
    */
   private ConcreteElement getContentForEL(RunData data, String refId) throws GTPException
   {

      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();
      MasterExportLetterOfCreditFile elFile = new MasterExportLetterOfCreditFile();
      elFile.retrieveFileFromExisting(refId);
      boolean fileExist = elFile.existsInDB();

      RequestParameter refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (!"10".equals(elFile.getProd_stat_code().getValue()))
      {
        // Create the settings for request actions
        final RequestParametersSet paramsTransferSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "TRANSFER"));   
        final RequestParametersSet paramsAssignSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "ASSIGNEE"));
        final RequestParametersSet paramsInquireSet = new RequestParametersSet().add(
           new RequestParameter("tnxtype", "13")).add(new RequestParameter("option", "EXISTING"));
        final RequestParametersSet paramsAmendSet = new RequestParametersSet()
         .add(new RequestParameter("referenceid", refId))
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "REMITTANCE_LETTER"));
         
        // Transfer needs the permission, ntrf_flag exactly N, an existing record, and the property
        // display.transfertransaction.link.EL set to true. A null flag hides the link. Conditions
        // are evaluated left to right, so the property is read only after the earlier tests pass.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsTransferSet), ((GTPUser) data
               .getUser()).getEntities())
               && "N".equals(elFile.getExportLetterOfCredit().getNtrf_flag().getValue()) && fileExist && JetspeedResources.getBoolean("display.transfertransaction.link.EL"))
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_TRANSFER_TNX"), data.getScreen(), paramsTransferSet.add(refIdRequestParameter))));

        }

        // Here the property display.assigntransaction.link.EL is tested first. When it is false,
        // no permission lookup or existence check is made for the assign link.
        if (JetspeedResources.getBoolean("display.assigntransaction.link.EL")
            && GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsAssignSet), ((GTPUser) data
               .getUser()).getEntities()) && fileExist)
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_ASSIGN_TNX"), data.getScreen(), paramsAssignSet.add(refIdRequestParameter))));

        }

        // Update link built from tnxtype 13 EXISTING parameters. It needs the permission and an
        // existing record.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
               .getUser()).getEntities())
               && fileExist)
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_UPDATE_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));

        }

      }

      return result;
   }

   /**
    * Fund transfer menu delegated to the generic inquiry builder, with a new
    * MasterFundTransferFile as the object to load.
    */
   private ConcreteElement getContentForFT(RunData data, String refId) throws GTPException
   {
      return getContentForProduct(data, refId, new MasterFundTransferFile());
   }

   /**
    * Foreign exchange menu. No product file is loaded; the decision rests on TreasuryUtils queries
    * keyed by the reference id. The language is looked up only when a link is actually added.
    */
   private ConcreteElement getContentForFX(RunData data, String refId) throws GTPException
   {
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());

      RequestParameter refIdRequestParameter;
      refIdRequestParameter = new RequestParameter("referenceid", refId);

      // Both tests must hold. For example, with an action-required item pending and a non-zero
      // amount, the inquiry link appears when permitted. With a zero amount the list stays empty
      // even when an action is pending.
      if (TreasuryUtils.hasActionRequiredPending(refId) && !TreasuryUtils.hasZeroAmount(refId))
      {
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "EXISTING"));
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
               .getUser()).getEntities()))
        {
           String language = ((GTPUser) data.getUser()).getLanguage();
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_FREEFORMAT_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
        }
      }

      return result;
   }

   /**
    * Import collection menu with one free-format inquiry link. It needs status other than 10, the
    * permission and an existing record.
    */
   private ConcreteElement getContentForIC(RunData data, String refId) throws GTPException
   {
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();

      MasterImportCollectionFile icFile = new MasterImportCollectionFile();
      icFile.retrieveFileFromExisting(refId);
      RequestParameter refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (!"10".equals(icFile.getProd_stat_code().getValue()))
      {
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "EXISTING"));
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
               .getUser()).getEntities())
               && icFile.existsInDB())
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_FREEFORMAT_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
        }
      }

      return result;
   }

   /**
    * Menu for code IN with one copy link. The loaded product is cast to MasterBaseLine to read its
    * FSCM programme code. A product of any other type would throw ClassCastException, which
    * getContent catches and renders as an error.
    */
   private ConcreteElement getContentForIN(RunData data, String refId) throws GTPException
   {
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();

      MasterProductFile	file;

      file = ProductFactory.newMasterProductFile("IN");

      file.retrieveFileFromExisting(refId);
      file.existsInDB(); 
      StringField fscmProgramme = ((MasterBaseLine) file.getProduct()).getFscm_programme_code(); 
      RequestParameter refIdRequestParameter;
      refIdRequestParameter = new RequestParameter("referenceid", refId);
      // Copy is considered only when the status is not 10 and the programme code is neither 01 nor
      // 04. For example, 02 passes, 01 does not, and a null programme value passes both tests
      // because equals(null) is false.
      if (!"10".equals(file.getProd_stat_code().getValue()) && (!"01".equals(fscmProgramme.getValue())) && (!"04".equals(fscmProgramme.getValue())))
      {
        final RequestParametersSet paramsCopySet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "01"))
         .add(new RequestParameter("option", "EXISTING"));

           // Unlike most links, this copy link depends only on the permission, not on whether the
           // record exists.
           if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsCopySet), ((GTPUser) data
                  .getUser()).getEntities()))
           {
               result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(
             Localization.getGTPString(language, "ACTION_USER_COPY_TNX"), data.getScreen(),
                paramsCopySet.add( refIdRequestParameter))));
         }
      }
 
      return result;
   }

   /**
    * Menu for code IP with one copy link, needing status other than 10 and the permission. Here
    * referenceid is in the set from the start, so it takes part in the permission and the set goes
    * to the anchor unchanged.
    */
   private ConcreteElement getContentForIP(RunData data, String refId) throws GTPException
   {
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();
      MasterProductFile	file;
      file = ProductFactory.newMasterProductFile("IP");
      file.retrieveFileFromExisting(refId);
      file.existsInDB();
      if (!"10".equals(file.getProd_stat_code().getValue()))
      {
         final RequestParametersSet paramsCopySet = new RequestParametersSet()
         .add(new RequestParameter("referenceid", refId))
         .add(new RequestParameter("tnxtype", "01"))
         .add(new RequestParameter("option", "EXISTING"));   
           if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsCopySet), ((GTPUser) data
                  .getUser()).getEntities()))
           {
               result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(
                   Localization.getGTPString(language, "ACTION_USER_COPY_TNX"), data.getScreen(),
                   paramsCopySet)));
           }
      } 
      return result;
   }

   /**
    * Inward remittance menu with one free-format inquiry link. It needs status other than 10, the
    * permission and an existing record.
    */
   private ConcreteElement getContentForIR(RunData data, String refId) throws GTPException
   {
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();

      MasterInwardRemittanceFile irFile = new MasterInwardRemittanceFile();
      irFile.retrieveFileFromExisting(refId);
      RequestParameter refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (!"10".equals(irFile.getProd_stat_code().getValue()))
      {
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "EXISTING"));
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
               .getUser()).getEntities())
               && irFile.existsInDB())
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_FREEFORMAT_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
        }
      }

      return result;
   }

   /**
    * Letter of credit menu with copy, amend and inquiry links, plus three links that start a
    * related transaction on another screen: shipping guarantee, financing request and fund
    * transfer. All three share one initiation parameter set.
    */
   private ConcreteElement getContentForLC(RunData data, String refId) throws GTPException
   {

      UL result = new UL();

      result.addElement(new UL());
      result.setID("actions");
      result.setClass("product-menu");
      String language = ((GTPUser) data.getUser()).getLanguage();
      RequestParameter refIdRequestParameter;
      MasterProductFile file;
      file = ProductFactory.newMasterProductFile("LC");
      file.retrieveFileFromExisting(refId);
      boolean fileExist = file.existsInDB();
      refIdRequestParameter = new RequestParameter("referenceid", refId);
      // Declared outside the status block but assigned only inside it, once. It is therefore
      // definitely assigned wherever it is read.
      final RequestParametersSet paramsInitiationSet;
      if (!"10".equals(file.getProd_stat_code().getValue()))
      {
        // Create generic settings
        final RequestParametersSet paramsAmendSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "03"))
         .add(new RequestParameter("option", "EXISTING"));

        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "EXISTING"));

        final RequestParametersSet paramsCopySet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "01"))
         .add(new RequestParameter("option", "EXISTING"));

         paramsInitiationSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "01"))
         .add(new RequestParameter("option", "EXISTING"));

        // Copy needs only the permission; whether the record exists is not checked.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsCopySet), ((GTPUser) data
               .getUser()).getEntities()))
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_COPY_TNX"), data.getScreen(), paramsCopySet.add(refIdRequestParameter))));
        }

        // Amend needs the permission, an existing record, and a status other than 22 or 42. Unlike
        // the guarantee and standby menus, status 98 does not hide it here.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsAmendSet), ((GTPUser) data
               .getUser()).getEntities())
               && fileExist && !"22".equals(file.getProd_stat_code().getValue()) && !"42".equals(file.getProd_stat_code().getValue())) 
        {

           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_AMEND_TNX"), data.getScreen(), paramsAmendSet.add(refIdRequestParameter))));
        }

        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
               .getUser()).getEntities())
               && fileExist)
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_FREEFORMAT_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
        }
        
        // The permission is derived against ShippingGuaranteeScreen, not the current screen, and
        // the anchor posts to that screen. The link also needs a non-null, non-zero liability
        // amount on the file. For example, 250000 shows it, while null or 0 hides it.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters("ShippingGuaranteeScreen", paramsInitiationSet), ((GTPUser) data
               .getUser()).getEntities())
               && fileExist
               && file.getLiab_amt().getValue() != null
               && BigDecimal.ZERO.compareTo(file.getLiab_amt().getValue()) != 0)
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_SG_INITIATION_TNX"), "ShippingGuaranteeScreen", paramsInitiationSet.add(refIdRequestParameter))));
        }

        // Financing request initiation needs only the permission derived for
        // FinancingRequestScreen and an existing record.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters("FinancingRequestScreen", paramsInitiationSet), ((GTPUser) data
               .getUser()).getEntities())
               && fileExist)
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_TF_INITIATION_TNX"), "FinancingRequestScreen", paramsInitiationSet.add(refIdRequestParameter))));
        }
        
        // Unlike the two initiation checks above, here the reference id parameter is added before
        // deriving the permission for FundTransferScreen.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters("FundTransferScreen", paramsInitiationSet.add(refIdRequestParameter)), ((GTPUser) data
               .getUser()).getEntities())
               && fileExist)
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_FT_INITIATION_TNX"), "FundTransferScreen", paramsInitiationSet.add(refIdRequestParameter))));
        }

      }

      return result;
   }

   /**
    * Letter of indemnity menu with inquiry and copy links. Status 10 or 06 hides both.
    */
   private ConcreteElement getContentForLI(RunData data, String refId) throws GTPException
   {
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();

      MasterLetterOfIndemnityFile liFile = new MasterLetterOfIndemnityFile();
      liFile.retrieveFileFromExisting(refId);
      RequestParameter refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (!"10".equals(liFile.getProd_stat_code().getValue()) && !"06".equals(liFile.getProd_stat_code().getValue()))
      {
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "EXISTING"));
         
        // The copy parameters carry operation DISPLAY_LIST on top of tnxtype 01 and option
        // EXISTING. They therefore derive a different permission from a plain copy.
        final RequestParametersSet paramsCopySet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "01"))
         .add(new RequestParameter("option", "EXISTING"))
         .add(new RequestParameter("operation", "DISPLAY_LIST"));

         if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
             GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
                .getUser()).getEntities())
                && liFile.existsInDB())
         {
            result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
                "ACTION_USER_FREEFORMAT_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
         }

         // Copy needs only the permission; whether the record exists is not checked.
         if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
              GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsCopySet), ((GTPUser) data
                 .getUser()).getEntities()))
         {
            result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(
                Localization.getGTPString(language, "ACTION_USER_COPY_TNX"), data.getScreen(),
                paramsCopySet.add(refIdRequestParameter))));
         }
      }

      return result;
   }

   /**
    * Loan menu with increase and payment links, offered only for active loans that are not taking
    * part in repricing. This is the only builder that adds an inline padding style.
    */
   private ConcreteElement getContentForLN(RunData data, String refId) throws GTPException
   {
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.setStyle("padding-left: 5%; ");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();

      MasterProductFile lnFile = ProductFactory.newMasterProductFile("LN");
      lnFile.retrieveFileFromExisting(refId);
      boolean fileExists = lnFile.existsInDB();
      // A non-null result from LoanUtils means the loan takes part in repricing. Either link would
      // then be hidden.
      boolean isParticipatingInRepricing = LoanUtils.getRepricedLoanFileIfParticipatingInRepricing(lnFile.getRef_id().getValue()) != null ? true : false;
      // A null outstanding amount counts as zero. compareTo is used, so 0.00 and 0 both count as
      // zero whatever their scale.
      boolean isOutstandingAmtZeroOrNull =  (lnFile.getProduct().getOutstanding_amt().getValue() == null) ? true : (lnFile.getProduct().getOutstanding_amt().getValue().compareTo(new BigDecimal(0)) == 0);
      String lnAccessType =((MasterLoan)lnFile.getProduct()).getLn_access_type().getValue();
      String ln_status = ((MasterLoan)lnFile.getProduct()).getStatus().getValue();
	  // The loan counts as active only when its status is exactly A. A null or empty status gives
	  // false.
	  boolean isLoanActive  = StringUtils.isNotEmpty(ln_status) ? ln_status.equals("A") : false;
      // All links need status other than 10 or 77, no repricing, and an active loan. For example,
      // product status 03 with loan status A and no repricing continues, while the same loan under
      // repricing gets an empty menu.
      if (!"10".equals(lnFile.getProd_stat_code().getValue()) && !"77".equals(lnFile.getProd_stat_code().getValue()) && !isParticipatingInRepricing && isLoanActive )
      {
    	  // Both sets include referenceid from the start. They take part in the permission
    	  // unchanged and are passed to the anchors as is.
    	  final RequestParametersSet paramsIncreaseSet = new RequestParametersSet()
          .add(new RequestParameter("referenceid", refId))
          .add(new RequestParameter("tnxtype", "03"))
          .add(new RequestParameter("option", "EXISTING"));
    	  
          final RequestParametersSet paramsPaymentSet = new RequestParametersSet()
          .add(new RequestParameter("referenceid", refId))
          .add(new RequestParameter("tnxtype", "13"))
          .add(new RequestParameter("option", "EXISTING"))
          .add(new RequestParameter("mode","PAYMENT"));

          // Increase (tnxtype 03) needs the permission, an existing record, and ln access type
          // exactly A.
          if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
              GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsIncreaseSet), ((GTPUser) data
                 .getUser()).getEntities()) && fileExists && "A".equals(lnAccessType))
          {
             result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
                 "ACTION_USER_LN_INCREASE_TNX"), data.getScreen(), paramsIncreaseSet)));
          }

          // Payment also needs a non-zero outstanding amount. For example, 5000 outstanding shows
          // it, while 0 or null hides it, even with access type A.
          if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsPaymentSet), ((GTPUser) data
                  .getUser()).getEntities()) && fileExists && !isOutstandingAmtZeroOrNull && "A".equals(lnAccessType))
             {
                result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
                    "ACTION_USER_LN_PAYMENT_TNX"), data.getScreen(), paramsPaymentSet)));
             }

      }

      return result;
   }

   /**
    * Menu for code LS with amend and inquiry links. Each needs the permission and an existing
    * record. Status 10, 06 or 42 hides both.
    */
   private ConcreteElement getContentForLS(RunData data, String refId) throws GTPException
   {
      UL result = new UL();
       result.addElement(new UL());
      result.setID("actions");
      result.setClass("product-menu");
      String language = ((GTPUser) data.getUser()).getLanguage();
      RequestParameter refIdRequestParameter;
      MasterProductFile file;
      file = ProductFactory.newMasterProductFile("LS");
      file.retrieveFileFromExisting(refId);
      boolean fileExist = file.existsInDB();
      refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (!"10".equals(file.getProd_stat_code().getValue()) && !"06".equals(file.getProd_stat_code().getValue()) && !"42".equals(file.getProd_stat_code().getValue()))
      {
        // Create generic settings
        final RequestParametersSet paramsAmendSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "03"))
         .add(new RequestParameter("option", "EXISTING"));

        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "EXISTING"));

        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsAmendSet), ((GTPUser) data
               .getUser()).getEntities()) && fileExist)
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_AMEND_TNX"), data.getScreen(), paramsAmendSet.add(refIdRequestParameter))));
        }
         
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
               .getUser()).getEntities())
               && fileExist)
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_FREEFORMAT_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
        }

      }

      return result;
   }

   /**
    * Generic inquiry-only builder used for XO, FT and any unlisted code. The caller supplies an
    * empty file of the right type and this method loads it. existsInDB is called only after the
    * permission check passes.
    */
   private ConcreteElement getContentForProduct(RunData data, String refId, MasterProductFile file)
      throws GTPException
   {
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());

      String language = ((GTPUser) data.getUser()).getLanguage();

      file.retrieveFileFromExisting(refId);
      RequestParameter refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (!"10".equals(file.getProd_stat_code().getValue()))
      {
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype",  "13"))
         .add(new RequestParameter("option", "EXISTING"));
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
               .getUser()).getEntities())
               && file.existsInDB())
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_FREEFORMAT_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
        }
      }

      return result;
   }

   /**
    * Secure email menu with one free-format inquiry link. It needs status other than 10, the
    * permission and an existing record.
    */
   private ConcreteElement getContentForSE(RunData data, String refId) throws GTPException
   {
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();
      MasterSecureEmailFile seFile = new MasterSecureEmailFile();
      seFile.retrieveFileFromExisting(refId);
      RequestParameter refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (!"10".equals(seFile.getProd_stat_code().getValue()))
      {
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "EXISTING"));
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
               .getUser()).getEntities())
               && seFile.existsInDB())
        {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_FREEFORMAT_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
        }
      }
      return result;
   }

   /**
    * Shipping guarantee menu with an inquiry link, which needs an existing record, and a copy link
    * with operation DISPLAY_LIST, which needs only the permission. Status 10 hides both.
    */
   private ConcreteElement getContentForSG(RunData data, String refId) throws GTPException
   {
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();
      MasterShippingGuaranteeFile sgFile = new MasterShippingGuaranteeFile();
      sgFile.retrieveFileFromExisting(refId);
      RequestParameter refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (!"10".equals(sgFile.getProd_stat_code().getValue()))
      {
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "EXISTING"));
        final RequestParametersSet paramsCopySet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "01"))
         .add(new RequestParameter("option", "EXISTING"))
         .add(new RequestParameter("operation", "DISPLAY_LIST"));

         if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
             GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
                .getUser()).getEntities())
                && sgFile.existsInDB())
         {

            result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
                "ACTION_USER_FREEFORMAT_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
         }

         if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
              GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsCopySet), ((GTPUser) data
                 .getUser()).getEntities()))
         {
            result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(
                Localization.getGTPString(language, "ACTION_USER_COPY_TNX"), data.getScreen(),
                paramsCopySet.add(refIdRequestParameter))));
         }
      }
      return result;
   }

   /**
    * Standby issued menu. It combines the guarantee-style copy, amend, release and inquiry links
    * with the three initiation links used for letters of credit. All of them require status other
    * than 10.
    */
   private ConcreteElement getContentForSI(RunData data, String refId) throws GTPException
   {

      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();
      MasterStandbyIssuedFile siFile = new MasterStandbyIssuedFile();
      siFile.retrieveFileFromExisting(refId);
      boolean fileExist = siFile.existsInDB();
      RequestParameter refIdRequestParameter = new RequestParameter("referenceid", refId);
      final RequestParametersSet paramsInitiationSet;
      if (!"10".equals(siFile.getProd_stat_code().getValue()))
      {
          final RequestParametersSet  paramsAmendSet = new RequestParametersSet()
          .add(new RequestParameter("tnxtype", "03"))
          .add(new RequestParameter("option", "EXISTING"));
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "EXISTING"));
         
         final RequestParametersSet paramsReleaseSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype","03"))
         .add(new RequestParameter("subtnxtype","05"))
         .add(new RequestParameter("option", "EXISTING"));

         final RequestParametersSet paramsCopySet = new RequestParametersSet().add(
            new RequestParameter("tnxtype", "01")).add(new RequestParameter("option", "EXISTING"));

         paramsInitiationSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "01"))
         .add(new RequestParameter("option", "EXISTING"));

         // Copy needs only the permission; whether the record exists is not checked.
         if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
             GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsCopySet), ((GTPUser) data
                .getUser()).getEntities()))
         {
            result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
                "ACTION_USER_COPY_TNX"), data.getScreen(), paramsCopySet.add(refIdRequestParameter))));
         }
         
         // Amend needs the permission, an existing record, and a status outside 06, 98, 22 and 42.
         if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters(
             data.getScreen(), paramsAmendSet), ((GTPUser) data.getUser()).getEntities()) 
             && fileExist 
             && !"06".equals(siFile.getProd_stat_code().getValue())
               && !"98".equals(siFile.getProd_stat_code().getValue())
               && !"22".equals(siFile.getProd_stat_code().getValue())
               && !"42".equals(siFile.getProd_stat_code().getValue()))
         {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
              "ACTION_USER_AMEND_TNX"), data.getScreen(), paramsAmendSet.add(refIdRequestParameter))));
         }
        
         // Release reads lc_liab_amt from the letter of credit part of the file. The amount must
         // be non-null and non-zero, and the status outside 98, 78, 79, 06, 22 and 42. For
         // example, 0.00 hides the link, and 10000 with status 03 shows it.
         if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters(
             data.getScreen(), paramsReleaseSet), ((GTPUser) data.getUser()).getEntities()) 
             && fileExist 
             && siFile.getLetterOfCredit().getLc_liab_amt().getValue() != null 
             && BigDecimal.ZERO.compareTo(siFile.getLetterOfCredit().getLc_liab_amt().getValue()) != 0
             && !"98".equals(siFile.getProd_stat_code().getValue())
             && !"78".equals(siFile.getProd_stat_code().getValue())
               && !"79".equals(siFile.getProd_stat_code().getValue())
               && !"06".equals(siFile.getProd_stat_code().getValue())
             && !"22".equals(siFile.getProd_stat_code().getValue())
             && !"42".equals(siFile.getProd_stat_code().getValue()))
         {
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
              "ACTION_USER_REALEASE_TNX"), data.getScreen(), paramsReleaseSet.add(refIdRequestParameter))));
         } 
      
        // Inquiry is additionally hidden for status 06, which the letter of credit menu does not
        // do.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
          GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(),
          paramsInquireSet), ((GTPUser) data.getUser()).getEntities()) 
          && fileExist
          && !"06".equals(siFile.getProd_stat_code().getValue()))
        {
          result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
            "ACTION_USER_FREEFORMAT_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
        }
        
        // Permission is derived against ShippingGuaranteeScreen. Unlike the letter of credit menu,
        // no liability amount is required for this initiation link.
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters("ShippingGuaranteeScreen", paramsInitiationSet), ((GTPUser) data
                  .getUser()).getEntities())
                  && fileExist)
           {
              result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
                    "ACTION_USER_SG_INITIATION_TNX"), "ShippingGuaranteeScreen", paramsInitiationSet.add(refIdRequestParameter))));
           }

           // Financing request initiation needs only the permission derived for
           // FinancingRequestScreen and an existing record.
           if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters("FinancingRequestScreen", paramsInitiationSet), ((GTPUser) data
                  .getUser()).getEntities())
                  && fileExist)
           {
              result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
                    "ACTION_USER_TF_INITIATION_TNX"), "FinancingRequestScreen", paramsInitiationSet.add(refIdRequestParameter))));
           }           
           
           // Fund transfer initiation needs only the permission derived for FundTransferScreen and
           // an existing record.
           if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters("FundTransferScreen", paramsInitiationSet), ((GTPUser) data
                  .getUser()).getEntities())
                  && fileExist)
           {
              result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
                    "ACTION_USER_FT_INITIATION_TNX"), "FundTransferScreen", paramsInitiationSet.add(refIdRequestParameter))));
           }             
      }

      return result;
   }

   /**
    * Standby received menu with transfer, assign and update links, built like the export letter of
    * credit menu but switched by the SR configuration properties. The ntrf flag is read through
    * getExportLetterOfCredit on this file.
    */
   private ConcreteElement getContentForSR(RunData data, String refId) throws GTPException
   {

      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();
      MasterStandbyReceivedFile srFile = new MasterStandbyReceivedFile();
      srFile.retrieveFileFromExisting(refId);
      boolean fileExist = srFile.existsInDB();
      RequestParameter refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (!"10".equals(srFile.getProd_stat_code().getValue()))
      {
        final RequestParametersSet paramsTransferSet = new RequestParametersSet()
        .add(new RequestParameter("tnxtype", "13"))
        .add(new RequestParameter("option", "TRANSFER"));
           
        final RequestParametersSet paramsAssignSet = new RequestParametersSet()
        .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "ASSIGNEE"));
     
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "EXISTING"));

         // Transfer needs the permission, ntrf_flag exactly N, an existing record, and
         // display.transfertransaction.link.SR set to true.
         if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
             GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsTransferSet), ((GTPUser) data
                .getUser()).getEntities())
                && "N".equals(srFile.getExportLetterOfCredit().getNtrf_flag().getValue()) && fileExist && JetspeedResources.getBoolean("display.transfertransaction.link.SR"))
         {
            result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
                "ACTION_USER_TRANSFER_TNX"), data.getScreen(), paramsTransferSet.add(refIdRequestParameter))));

         }

         // The assign property is tested before any permission lookup, so a false value skips the
         // rest of the condition.
         if (JetspeedResources.getBoolean("display.assigntransaction.link.SR")
             && GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
             GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsAssignSet), ((GTPUser) data
                .getUser()).getEntities()) && fileExist)
         {
            result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
                "ACTION_USER_ASSIGN_TNX"), data.getScreen(), paramsAssignSet.add(refIdRequestParameter))));

         }

         if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
             GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
                .getUser()).getEntities())
                && fileExist)
         {
            result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
                "ACTION_USER_UPDATE_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));

         }

      }

      return result;
   }

   /**
    * Menu for TD with subproduct TRTD. As with FX, no file is loaded: TreasuryUtils decides from
    * the reference id whether an action is pending, and only then is the inquiry permission
    * checked.
    */
   private ConcreteElement getContentForTDTRTD(RunData data, String refId) throws GTPException
   {
      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());

      RequestParameter refIdRequestParameter;

      refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (TreasuryUtils.hasActionRequiredPendingForTDTRTD(refId))
      {
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "EXISTING"));
        if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
            GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
               .getUser()).getEntities()))
        {
           String language = ((GTPUser) data.getUser()).getLanguage();
           result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
               "ACTION_USER_FREEFORMAT_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
        }
      }

      return result;
   }

   /**
    * Menu for code TF, loaded from a fund transfer file, with one free-format inquiry link. Status
    * 10 returns the empty styled list. Any other status returns either the list with the link or
    * null.
    */
   private ConcreteElement getContentForTF(RunData data, String refId) throws GTPException
   {

      UL result = new UL();
      result.setID("actions");
      result.setClass("product-menu");
      result.addElement(new UL());
      String language = ((GTPUser) data.getUser()).getLanguage();

      MasterFundTransferFile tfFile = new MasterFundTransferFile();

      tfFile.retrieveFileFromExisting(refId);
      RequestParameter refIdRequestParameter = new RequestParameter("referenceid", refId);
      if (!"10".equals(tfFile.getProd_stat_code().getValue()))
      {
        final RequestParametersSet paramsInquireSet = new RequestParametersSet()
        .add(new RequestParameter("tnxtype", "13"))
         .add(new RequestParameter("option", "EXISTING"));

         final RequestParametersSet paramsCopySet = new RequestParametersSet()
         .add(new RequestParameter("tnxtype", "01"))
         .add(new RequestParameter("option", "EXISTING"))
         .add(new RequestParameter("operation", "DISPLAY_LIST"));

         if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
             GTPRequestActionBinder.getPermissionFromParameters(data.getScreen(), paramsInquireSet), ((GTPUser) data
                 .getUser()).getEntities()) && tfFile.existsInDB())
         {
            result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
                "ACTION_USER_FREEFORMAT_TNX"), data.getScreen(), paramsInquireSet.add(refIdRequestParameter))));
         }
         else
         {
            // When the permission is missing or the record does not exist, null is returned, and
            // getContent passes that on, so no menu element is rendered.
            result = null;
         }
      }
      return result;
   }
   
   /**
    * Fees and billing menu with one link that opens BillEnquiryScreen in draft mode for the
    * invoice behind this reference.
    */
   private ConcreteElement getContentForFB(RunData data, String refId)throws GTPException 
   {
	   UL result	= new UL();
	   
	   result.addElement(new UL());
	   
	   result.setID("actions");
	   result.setClass("product-menu");
	   
	   String language	= ((GTPUser) data.getUser()).getLanguage();
	   
	   MasterProductFile	file; 
           
           file = ProductFactory.newMasterProductFile("FB"); 
           file.retrieveFileFromExisting(refId);
           // The attachment check and the invoice lookup are both keyed by the reference id,
           // separately from the product file loaded above.
           boolean attachmentExists = Utils.checkAttachementExists(refId);
           FeesAndBilling invoice  = FeesAndBillingUtils.getInvoiceDetails(refId);
           boolean fileExist = file.existsInDB();
           // The link is considered only when the status is not 10, an attachment exists, the
           // invoice status is exactly A, and the payment status is not exactly Paid. For example,
           // Unpaid passes, while Paid hides the link. The comparison is case-sensitive, so PAID
           // would not count as Paid.
           if (!"10".equals(file.getProd_stat_code().getValue()) && attachmentExists &&
        		   "A".equals(invoice.getStatus().getStringValue()) && !"Paid".equals(invoice.getPayment_status().getStringValue()))
	   {
		   // The set already holds referenceid, option SCRATCH_BANKB and mode DRAFT. It takes part
		   // in the permission and is passed to the anchor unchanged.
		   final RequestParametersSet paramsInitiationSet = new RequestParametersSet()
		   .add(new RequestParameter("referenceid", refId))
		   .add(new RequestParameter("tnxtype", "01"))
		   .add(new RequestParameter("option", "SCRATCH_BANKB"))
		   .add(new RequestParameter("mode","DRAFT"));
           
           // The permission is derived for BillEnquiryScreen, and the link posts there under the
           // label key ACTION_USER_FT_INITIATION_TNX.
           if(GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                   GTPRequestActionBinder.getPermissionFromParameters("BillEnquiryScreen", paramsInitiationSet), ((GTPUser) data
                      .getUser()).getEntities()) && fileExist)
           {
               result.addElement(new LI().addElement(AnchorBuilder.newPOSTAnchor(Localization.getGTPString(language,
                       "ACTION_USER_FT_INITIATION_TNX"), "BillEnquiryScreen", paramsInitiationSet)));
            }
         

	   }
	   
	   // Returns the styled list. It is empty when any condition fails.
	   return result;
   }

}
