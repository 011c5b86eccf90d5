package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParameter;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.xhtml.br;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class GenericParameterMaintenancePortlet extends ActionPortlet
{
   private static final Logger LOG = LoggerFactory
      .getLogger(GenericParameterMaintenancePortlet.class);

   private static String SCREEN_NAME = "";

   @SuppressWarnings("unchecked")
   private ElementContainer maintainParams(RunData data, String selParm, String message)
   {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final Set<String> parms = getParamsConfig();

      // Find out which parm is selected
      MaintainParameter maintParm = null;

      final Object[] args =
      {
         Localization.getGTPString(language, "FEATURES_PARAMETER"),
         Localization.getGTPString(language, "FEATURES_ACTION_SAVE")
      };

      // With no configuration, no selection or an unknown selection, maintParm stays null. The
      // page then shows only the list, with no grid and no buttons.
      if ((parms != null) && (selParm != null))
      {
         if (!parms.contains(selParm))
         {
            LOG.error("Selected paramter: " + selParm
               + " does not exist in configuration");
         }
         else
         {
            maintParm = getParamConfig(selParm);
            final boolean bAccess = GTPSecurityCheck.hasPermission(((GTPRunData) data)
               .getUserAcl(),
               maintParm.getPermission(),
               ((GTPUser) data.getUser()).getEntities());

            // A denied user gets only the localized refusal text, with {0} and {1} filled by the
            // parameter and save labels, and no list at all.
            if (!bAccess)
            {
               final ElementContainer root = new ElementContainer();
               root.addElement(MessageFormat.format(Localization.getGTPString(language,
                  "GENPARMAINPERM"), (Object[]) args));
               return new ElementContainer(new ClearElement(root.toString())
                  .addElement(new BR()));
            }
         }
      }
      final String xmlResult = getParamsAsXml(data, language);

      try
      {
         // Create an empty widget container
         final Div root = new Div();
         root.setClass("widgetContainer");

         final Map dic = new HashMap();
         dic.put("nextscreen", data.getScreen());
         dic.put("rundata", data);
         dic.put("option", "GENERIC_PARAMETER_MAINTENANCE");
         if (maintParm != null)
         {
            dic.put("selparm", selParm);
            dic.put("selparmlabel", maintParm.getLabel());

            ElementContainer paramGrid = getParamGrid(maintParm, language, data);

            ElementContainer paramDataGridContainer = getParamDataGrid(maintParm, language);
                        
            final DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // Only the internal nbsp entity is needed; external entities stay unresolved
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            final DocumentBuilder newDocumentBuilder = docFactory.newDocumentBuilder();
            Div container = new Div();
            container.addElement(paramGrid);
            container.addElement(new br());
            container.addElement(paramDataGridContainer);
            // ECS output can contain &nbsp;, which XML does not predefine, so the prelude declares
            // it as &#160;. Without that the parse fails. The Div wrapper gives the document its
            // single root element.
            Document doc = newDocumentBuilder
               .parse(new ByteArrayInputStream(("<?xml version='1.0' encoding='UTF-8'?><!DOCTYPE xsl:stylesheet [<!ENTITY nbsp '&#160;'>]>" + container.toString())
                  .getBytes("UTF-8")));
            newDocumentBuilder.reset();
            // Next put in some buttons.
            Div buttons = new Div();
            // The stylesheet gets the grid as a parsed DOM under "gridcontent", not as markup
            // text.
            dic.put("gridcontent", doc);

            buttons.setClass("widgetContainer");
            buttons.setStyle("float:right");
            buttons.setID("keyButtons");
            // add button
            final RequestParametersSet paramsAddSet = new RequestParametersSet()
               .add(new RequestParameter("operation", "ADD_FEATURES"))
               .add(new RequestParameter("option", "GENERIC_PARAMETER_MAINTENANCE"))
               .add(new RequestParameter("featureid", selParm));
            //show add button only if this user has permissions
            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
               GTPRequestActionBinder.getPermissionFromParameters(SCREEN_NAME,paramsAddSet),
               ((GTPUser) data.getUser()).getEntities()))
            {
               Div actions = new Div();
               actions.setClass("widgetContainer");
               actions.setStyle("float:right");
               DojoButton addButton =
                  new DojoButton(Localization.getGTPString(language, "TABLE_ADD_NEW_KEY"));

               addButton.setID("addButton");
               final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
               // The click reuses the anchor's href, so the button sends the same GET request as
               // the link would.
               addButton.addAttribute("onClick", "location.href='"
                  + anchorAdd.getAttribute("href") + "'");

               // P108 allows a single key only: disable adding once one exists
               if ("P108".equalsIgnoreCase(selParm))
               {
                  // The key lookup receives only data, so the selected parameter is placed on its
                  // request parameters first.
                  data.getParameters().setString("selparm", selParm);
                  // One existing key is enough to disable adding; an empty items array leaves the
                  // button enabled.
                  if (getKeysJSON(data).getJSONArray("items").length() != 0)
                  {
                     addButton.addAttribute("disabled", true);
                  }
               }
               buttons.addElement(addButton);

               // copy button
               DojoButton copyButton =
                  new DojoButton(Localization.getGTPString(language, "TABLE_COPY_KEY"));
               copyButton.setID("copyButton");
               copyButton
                  .addAttribute("onClick", "javascript:oblatro.recordCopy()");
               // Copy starts disabled, whatever the key count.
               copyButton.addAttribute("disabled", true);
               buttons.addElement(copyButton);
            }
            root.addElement(buttons);
         
            root.addElement(new br());
         }

         // Display an error message
         if (message != null)
         {
            root.addElement(getMessageElement(message));
         }

         // A security token is generated on every render and passed to the stylesheet with the
         // crypto parameters.
         dic.put("token", SecurityUtils.generateSecurityToken(data));
         CryptoUtility.populateTransactionCryptoParams(data, dic);
         
         final String content = ((XSLTService) TurbineServices.getInstance().getService(
            "XSLTService")).transform(
            new StreamSource(new StringReader(xmlResult)),
            PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_GENERIC_PARAMETERS_LIST_URL),
            dic);

         // The transformed list comes first, then the widget root with the buttons, the spacer and
         // any message.
         final ElementContainer elementContainer = new ElementContainer(new ClearElement(content));
         elementContainer.addElement(root);
         return elementContainer;
      }
      catch (final Exception e)
      {
         // An empty XML result is logged as "??" so the error context is never blank.
         final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
         LOG.error(e.getMessage(), e);
         return new GTPException(data, "Maintain Parameter " + context, e)
            .toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }
   }
   
   /**
    * Each pass takes the head entry, rewrites its DATA_1 into the internal date format for the
    * user's language, hands it to putData and then drops the head. The count is read before the
    * loop, so it runs exactly as many times as there were entries at the start, whatever putData
    * adds.
    */
   private static void convertLargeParamDateToInternalDateFormat(LargeParameterData newData, GTPUser user) {
      int i = newData.getData().size();
      for (int j = 0; j < i; j++) {
         final Map<String, String> element = (Map<String, String>) newData.getData().get(0);
         final String convertedDate = ConvertTools.stringDateToInternalDate(
            element.get("DATA_1"), user.getLanguage());
         element.put("DATA_1", convertedDate);
         newData.putData(element);
         newData.getData().remove(0);
      }
   }
}
