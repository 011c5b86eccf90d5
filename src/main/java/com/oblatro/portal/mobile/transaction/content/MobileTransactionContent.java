/*
 * Renders the detail view of one transaction for a mobile client. getContent reads the reference
 * and transaction ids from the request and checks that the user may see the transaction, globally
 * or through its entity. It then loads and prepares the transaction file and transforms its XML
 * with a mobile variant of the detail stylesheet chosen by getStylesheet. A refused access or an
 * error sets a localized message in the template and returns the literal "failed"; a request
 * without a transaction id returns null.
 */
package com.oblatro.portal.mobile.transaction.content;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobileTransactionContent
{
   private static final Logger LOG = LoggerFactory.getLogger(MobileTransactionContent.class);

   private static final String BACKSLASH = "/";
   private static final String MOBILE = "mobile/";
   private static final String XSL = "xsl";
   private static final String _MOBILE = "_mobile";
   private static final String XSL_EXTENSION = ".xsl";

   // constants
   private static final String FAILED = "failed";
   private static final String UNAUTHORISED_ACTION = "UNAUTHORISED_ACTION";
   private static final String MESSAGE = "message";

   public static String getContent(RunData data)
   {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      Hashtable dic = new Hashtable();

      String refId = data.getParameters().getString("referenceid");
      String tnxId = data.getParameters().getString("tnxid");

      // The product code is the first two characters of the reference id. This runs before the try
      // block, so a null or shorter reference throws to the caller instead of yielding "failed".
      String productCode = refId.substring(0, 2);

      String content = null;

      try
      {
         // A failed context check is audited with event code "C" and stops before any file is
         // loaded.
         if (GTPSecurityCheck.checkProductContext(data, refId, productCode, tnxId, true) == false)
         {
            // Log an audit event
            Audit.audit(data, "C");

            data.getTemplateInfo().setTemp(MESSAGE,
               Localization.getGTPString(language, UNAUTHORISED_ACTION));

            return FAILED;
         }

         TransactionProductFile tnxFile = null;

         // Without a transaction id nothing is loaded or rendered, and content stays null.
         if (StringUtils.isNotBlank(tnxId))
         {
            tnxFile = ProductFactory.newTransactionProductFile(productCode);

            tnxFile.retrieveFileFromTnx(refId , tnxId);

            // The permission name depends on the product, the sub-product and whether the user is
            // a customer or counterparty.
            String productPermission =
               GTPSecurityCheck.getProductPermission(productCode,
                  tnxFile.getSub_product_code().getValue(),
                  (GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user)) ? true : false);

            boolean hasPermission = false;

            // The global scope is tried first; only if it fails is the entity scope tried, named
            // as company abbreviation, slash, entity, e.g. COMP/ENT1.
            hasPermission = GTPSecurityCheck.hasPermission(user.getACL(), productPermission, "global");

            if (!hasPermission)
            {
               // Check entity permission
               if (StringUtils.isNotEmpty(tnxFile.getEntity().getValue()))
               {

                  StringBuilder entityGroupName = new StringBuilder();
                  entityGroupName.append(user.getCompany_abbv_name());
                  entityGroupName.append('/');
                  entityGroupName.append(tnxFile.getEntity().getValue());
                  hasPermission = GTPSecurityCheck.hasPermission(user.getACL(), productPermission, entityGroupName.toString());
               }

               if (!hasPermission)
               {
                  // Log an audit event
                  Audit.audit(data, "C");

                  data.getTemplateInfo().setTemp(MESSAGE,
                     Localization.getGTPString(language, UNAUTHORISED_ACTION));

                  return FAILED;
               }
            }

            //Initialize list of Main Banks
            tnxFile.initializeListOfMainBanks(data);

            tnxFile.preparePresentationFields(data);

            tnxFile.buildEncryptedApplicantReferenceIntoRequest();

            // The same token goes into the product data as "token" and into the list_keys
            // reference, which is built from reference id, transaction id, product code,
            // sub-product code and token, in that order.
            String securityToken = SecurityUtils.generateSecurityToken(data);

            tnxFile.getProduct().getObjectData().addField(
               "token", new StringField(securityToken));

            ArrayList keys = new ArrayList();

            keys.add(tnxFile.getRef_id().getStringValue());
            keys.add(tnxFile.getTnx_id().getStringValue());
            keys.add(tnxFile.getProduct_code().getStringValue());
            keys.add(tnxFile.getSub_product_code().getStringValue());
            keys.add(securityToken);

            StringField listKeys = (StringField) BulkFieldFactory
               .newAdditionalField("string");
            listKeys.setValue(URLListKeys.buildReference(keys));
            listKeys.setName("list_keys");

            tnxFile.getPresentationFields().addField("list_keys", listKeys);

            // The language is the only parameter handed to the stylesheet.
            dic.put("language", language);

            String stylesheetURL = getStylesheet(tnxFile);

            content = ((XSLTService) TurbineServices
                  .getInstance().getService("XSLTService")).transform(
               new StreamSource(new StringReader(tnxFile.toXML(((GTPUser)data.getUser()).getLanguage()))),
               PortalResources.getResource(stylesheetURL), dic);
         }
      }
      catch(Exception e)
      {
         // Any error after the product code is taken, from permission lookup to the transform,
         // ends here with the unauthorised message and "failed".
         LOG.error("Error while preparing the mobile content");
         data.getTemplateInfo().setTemp(MESSAGE,
            Localization.getGTPString(language, UNAUTHORISED_ACTION));

         content = FAILED;
      }

      return content;
   }

   /**
    * Returns the URL to use for XSL transformation
    * @param tnxFile
    * @return xsl url
    */
   private static String getStylesheet(TransactionProductFile tnxFile)
   {
      String productCode = tnxFile.getProduct_code().getValue();
      String subProductCode = tnxFile.getSub_product_code().getValue();
      String stylesheet = null;

      // FT, SE, LC, and TD with sub-product TRTD use a per-sub-product alias key such as
      // STYLESHEET_LC_<sub>_DETAILS_URL. A blank sub-product leaves the stylesheet null, and null
      // is returned without the mobile rewrite.
      if ("FT".equals(productCode)
         || "SE".equals(productCode)
         || "LC".equals(productCode)
         || ("TD".equals(productCode)
            && "TRTD".equals(subProductCode))
      )
      {
         if (StringUtils.isNotBlank(subProductCode))
         {
            stylesheet = URLAliasesResourceProvider.getURLFromCode("STYLESHEET_"
               + productCode + "_" + subProductCode + "_DETAILS_URL");
         }
      }
      else if ("LN".equals(productCode)
         && tnxFile instanceof LoanFile)
      {
         LoanFile loanFile = (LoanFile) tnxFile;

         if(loanFile.getLoan().getTnx_type_code().getValue().equals("03"))
         {
            stylesheet = URLAliasesResourceProvider.STYLESHEET_LN_AMEND_URL;
         }
         else  if(loanFile.getLoan().getTnx_type_code().getValue().equals("13"))
         {
            stylesheet = URLAliasesResourceProvider.STYLESHEET_LN_PAYMENT_URL;
         }
         else if("97".equals(loanFile.getLoan().getSub_tnx_type_code().getValue()))
         {
            stylesheet = URLAliasesResourceProvider.STYLESHEET_LN_REPRICE_URL;
         }
         else
         {
            stylesheet = URLAliasesResourceProvider.STYLESHEET_LN_CREATE_URL;
         }
      }
      else
      {
         // Every other product uses one key per product, STYLESHEET_<product>_DETAILS_URL.
         stylesheet = URLAliasesResourceProvider.getURLFromCode("STYLESHEET_"
            + productCode + "_DETAILS_URL");
      }

      if(stylesheet!=null){
          String mobileStylesheet = stylesheet;
          
          //add mobile/ after the xsl/ folder
          int endIndexXSL = stylesheet.indexOf(XSL)+XSL.length()+BACKSLASH.length();
          // The cut index is the first "xsl" plus its length and one separator, so
          // xsl/lc/lc_details.xsl cuts at 4 and becomes xsl/mobile/lc/lc_details.xsl. The
          // file-name step then cuts at the first ".xsl" and appends "_mobile.xsl", giving
          // xsl/mobile/lc/lc_details_mobile.xsl; any text after that first ".xsl" is dropped.
          mobileStylesheet = mobileStylesheet.substring(0, endIndexXSL)
          .concat(MOBILE)
          .concat(stylesheet.substring(endIndexXSL, stylesheet.length()));
          
          //now add mobile to file name
          mobileStylesheet = mobileStylesheet.substring(0, mobileStylesheet.indexOf(XSL_EXTENSION))
             .concat(_MOBILE).concat(XSL_EXTENSION);
          stylesheet = mobileStylesheet;
      }
      return stylesheet;
   }
}
