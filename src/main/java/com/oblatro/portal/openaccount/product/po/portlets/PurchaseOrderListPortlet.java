/*
 * Serves the purchase-order history list portlet and three action screens built on ListDef files
 * from the PO folder. initiateLCsFromPOs passes the selected PO keys to the POGroupingService to
 * group them into letters of credit, renders a summary of the created LCs through
 * severalInitAction, then appends the PO-to-LC inquiry list. initiatePOFolder renders the
 * PO-to-folder list. openPendingPOFolder reloads a saved folder transaction, turns its cross
 * references into list keys and adds them with entity, folder id and currency to the request
 * parameters before running the draft-folder list. Errors become localized ECS error blocks
 * instead of being thrown.
 */
package com.oblatro.portal.openaccount.product.po.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.core.util.Util;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.OpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.grouping.rule.POGroupingService;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.UL;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class PurchaseOrderListPortlet extends AbstractHistoryPortlet
{
    
    public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/PO/";
    
    public static String FIELD_SEPARATOR = " ";
    
    @Override 
    public String getListdefRootFolder()
    {
    	return LISTDEF_FOLDER;
    }
    
    /**
     * Initiate LCs From POs, to group as many POs as possible in one LC.
     * 
     * @param data the run data
     * @return the summary of the created LCs followed by the PO to LC list
     */
    public ConcreteElement initiateLCsFromPOs(RunData data)
    {
       final GTPUser user = (GTPUser) data.getUser();
       final String language = user.getLanguage();
       // Carries the encoded PO references picked in the list; when it is absent or empty no
       // grouping is attempted and only the inquiry list is rendered.
       final String listKeys = data.getParameters().get("list_keys");

       // enable to apply the template
       final String templateId = data.getParameters().get("templateid");
       final ElementContainer root = new ElementContainer();

       try
       {
          if (listKeys != null && !"".equals(listKeys))
          {
            final URLListKeys poReferences = new URLListKeys(listKeys);
            // The service is looked up by name from Turbine and called with SAVE and the optional
            // template id; severalInitAction casts each returned element to LetterOfCreditFile.
            final List lcs = ((POGroupingService) TurbineServices.getInstance().getService("POGroupingService")).groupPOsIntoLCs(data, poReferences, "SAVE", templateId);
             // An empty failed list is passed, so the summary shows only the LCs returned by the
             // service.
             root.addElement(severalInitAction(data, user, new ArrayList(), lcs));
          }
       }
       catch (final GTPException gtpException)
       {
          // A grouping error ends the method with the error block alone, so the inquiry list is
          // not rendered.
          return gtpException.toECS(language, "");
       }
       catch (final Exception exception)
       {
          // Other exceptions are wrapped so they render the same way.
          return new GTPException(exception).toECS(language, "");
       }

       try
       {
          final String defFileName = "inquiryPO2LC";
          // Resolves to openaccount/listdef/customer/PO/inquiryPO2LC.xml on the classpath.
          final ListDef listDef = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));

          // Appended after the summary, so the page shows the created LCs first and the list below
          // them.
          root.addElement((ElementContainer) listDef.execute(data));
          return root;
       }
       catch (final Exception e)
       {
          // On failure the error block replaces the whole page, and the summary already added to
          // root is dropped.
          final GTPException gtpException = new GTPException(data, "Open discrepancy LC", e);
          return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
       }
    }

    /**
     * Initiate PO Folder.
     * 
     * @param data the run data
     * @return the PO to folder list
     */
    public ElementContainer initiatePOFolder(RunData data)
    {
       final ElementContainer container = new ElementContainer();

       try
       {
          final String defFileName = "inquiryPO2Folder";
          final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));
          // The screen viewer type is set before execute; initiateLCsFromPOs leaves the ListDef's
          // default viewer.
          list.setViewerType("screen");
          container.addElement((Element) list.execute(data));
          return container;
       }
       catch (final Exception e)
       {
          final GTPException gtpException = new GTPException(data, "Initiate PO Folder", e);
          return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
       }
    }

    /**
     * Open Pending PO Folder, loading the POs referenced by the saved folder.
     * 
     * @param data the run data
     * @return the draft PO folder list
     */
    public ElementContainer openPendingPOFolder(RunData data)
    {
       final ElementContainer container = new ElementContainer();

       // The PO script functions, tooltip stylesheet and Dojo binding are added ahead of the list
       // so they come before its markup in the container.
       container.addElement(new Script().setSrc(URLAliasesResourceProvider.getWebSource(URLAliasesResourceProvider.JAVASCRIPT_COM_FUNCTIONS_PO_URL)));
       container.addElement(Util.getCSS(URLAliasesResourceProvider.CSS_TOOLTIP_URL));
       final Script binding = new Script();
       // The language attribute is removed so the tag carries only inline code, which requires the
       // create_po_folder binding once Dojo is ready.
       binding.removeAttribute("language");
       binding.addElement("dojo.ready(function(){dojo.require('oblatro.binding.trade.create_po_folder');})");
       container.addElement(binding);

       // These two ids name the folder transaction to reload; the same reference id is later
       // passed on as folderid.
       final String refId = data.getParameters().getString("referenceid");
       final String tnxId = data.getParameters().getString("tnxid");

       try
       {

          // The factory is asked for product code FO and the result is cast to
          // OpenAccountFolderFile; retrieveFileFromTnx then fills it from the reference and
          // transaction ids.
          final OpenAccountFolderFile folder = (OpenAccountFolderFile) ProductFactory.newTransactionProductFile("FO");
          folder.retrieveFileFromTnx(refId, tnxId);

          final String entity = folder.getEntity().getValue();

          final URLListKeys listKeys = new URLListKeys();
          final Iterator ite = folder.getCrossReferences().iterator();
          // Each cross reference becomes one key of three values in the order ref id, tnx id,
          // product code; a folder linking two POs yields two keys.
          while (ite.hasNext())
          {
             final CrossReference crossRef = (CrossReference) ite.next();
             final ArrayList array = new ArrayList();
             array.add(crossRef.getRef_id().getValue());
             array.add(crossRef.getTnx_id().getValue());
             array.add(crossRef.getProduct_code().getValue());
             listKeys.addReference(array);
          }

          final String defFileName = "updateDraftPOFolder";
          final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + defFileName + ".xml"));

          // Added to the request ahead of execute, which receives the same RunData; list_keys
          // takes the string form of the keys collected above.
          data.getParameters().add("entity", entity);
          data.getParameters().add("folderid", refId);
          data.getParameters().add("cur_code", folder.getCur_code().getValue());
          data.getParameters().add("list_keys", listKeys.toString());

          container.addElement((ElementContainer) list.execute(data));
          return container;
       }
       catch (final Exception e)
       {
          final GTPException gtpException = new GTPException(data, "Pending PO Folder", e);
          return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
       }
    }

    /**
     * Save multiple Actions (several files).
     * 
     * @param data the run data
     * @param user the current user
     * @param failedFiles the PO files that could not be grouped
     * @param groupedAcceptedFiles the LC files created from the POs
     * @return the summary of created LCs and failed POs
     */
    private ElementContainer severalInitAction(RunData data, GTPUser user, List failedFiles, List groupedAcceptedFiles)
    {
       final String language = user.getLanguage();
       final ElementContainer root = new ElementContainer();

       root.addElement(new BR());

       // One paragraph per LC: a bold localized message, then a bullet list of the reference ids
       // of the POs linked to that LC.
       final Iterator ite = groupedAcceptedFiles.iterator();
       while (ite.hasNext())
       {
          final P para = new P();
          final LetterOfCreditFile lcTnxFile = (LetterOfCreditFile) ite.next();

          // The anchor points to the LC transaction, and the LC's reference id becomes its visible
          // text.
          final A link = GTPMessage.buildTnxAnchor(lcTnxFile, "Y", null).addElement(lcTnxFile.getRef_id().getValue());

          // Fills indexes 0 to 2 of the localized pattern with the LC label, the link markup and
          // the count of linked POs; an LC linked to three POs passes 3.
          final Object[] args = { Localization.getString(user.getLanguage(), "N001_LC"), link.toString(), new Integer(lcTnxFile.getCrossReferences().size()) };
          para.addElement(new P().addElement(new B().addElement(MessageFormat.format(Localization.getGTPString(language, "message.ok.SaveMultiplePOFolderForLC"), args))));
          final UL ulPO = new UL();
          final Iterator iter = lcTnxFile.getCrossReferences().iterator();
          while (iter.hasNext())
          {
             ulPO.addElement(new LI().addElement(((CrossReference) iter.next()).getRef_id().getValue()));
          }

          root.addElement(para.addElement(ulPO));
       }

       // The failure block appears only when failedFiles has entries; its message gets the LC
       // label and the failure count, and each entry is cast to MasterPurchaseOrderFile to list
       // its reference id.
       if (!failedFiles.isEmpty())
       {

          root.addElement(new BR());

          final Object[] args = { Localization.getString(user.getLanguage(), "N001_LC"), new Integer(failedFiles.size()) };

          root.addElement(new P().addElement(new B().addElement(MessageFormat.format(Localization.getGTPString(language, "message.ko.SaveMultiplePOFolderForLC"), args))));

          final UL ul = new UL();

          final Iterator failedIte = failedFiles.iterator();
          while (failedIte.hasNext())
          {
             final MasterPurchaseOrderFile masterPOFile = (MasterPurchaseOrderFile) failedIte.next();
             ul.addElement(new LI().addElement(masterPOFile.getRef_id().getValue()));
          }
          root.addElement(new P().addElement(ul));
          return root;
       }

       return root;
    }

}
