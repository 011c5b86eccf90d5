/*
 * Renders a list definition (a ListDef XML file read from the classpath) into an ECS element
 * container, choosing the file for each request. First the request's action code is looked up as
 * an init parameter holding a full path. Group customers get a "MultiBank" variant of that file
 * when one exists and has content. Without such a parameter, a file name is built from
 * "listdef_name" or from the action code and placed in a folder from "listdef_folder" or the
 * "folder" init parameter. Only this second route turns errors into a localized INVALID_KTP_ACCESS
 * message.
 */
package com.oblatro.portal.ktp.common.portlets;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.portlets.ListdefPortlet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * The Class GenericProductListPortlet.
 */
public class GenericProductListPortlet extends AbstractHistoryPortlet {

  /** The Constant LOG_PREFIX. */
  private static final String LOG_PREFIX = "GenericProductListPortlet Portlet: ";

  /** The Constant FOLDER. */
  public final static String FOLDER = "folder";

  /** {@inheritDoc} */
  @Override
  public String getListdefRootFolder() {
    // The "folder" init parameter is the fallback folder used when "listdef_folder" is not set.
    return getPortletConfig().getInitParameter(FOLDER);
  }

  @Override
  public ElementContainer actionCodeListdef(final RunData data) {
    // The action code is itself the init parameter name, so each action can map to its own full
    // list file path.
    final String actionCode = GTPRequestActionBinder.getActionFromParameters(data.getScreen(), data.getParameters());
    String fullFilePath = getPortletConfig().getInitParameter(actionCode);

    if (fullFilePath != null && GTPSecurity.isGroupCustomer(data)) {
      // The cut is made at the first dot in the whole path, e.g. "lists/payments.xml" becomes
      // "lists/paymentsMultiBank.xml".
      String appendMultiBank = fullFilePath.substring(0, fullFilePath.indexOf("."));
      appendMultiBank += "MultiBank.xml";
      InputStream fis;
      // The leading slash makes the name absolute from the classpath root.
      fis = ListdefPortlet.class.getResourceAsStream("/" + appendMultiBank);
      try {
        final String content = IOUtils.toString(fis, StandardCharsets.UTF_8);
        // The variant replaces the configured path only if it was read and is non-empty; a read
        // failure is logged and the configured path is kept.
        if (content != null && content.length() > 0) {
          fullFilePath = appendMultiBank;
        }
      } catch (final Exception ex) {
        GTPException.log(LOG_PREFIX, ex);
      } finally {
        IOUtils.closeQuietly(fis);
      }
    }

    // This call sits outside any try, so failures while executing a mapped list reach the caller
    // instead of the localized message.
    if (fullFilePath != null) {
      final ListDef list = new ListDef(new ClassPathInputSource(fullFilePath));

      return (ElementContainer) list.execute(data);
    }
    // "listdef_name" overrides the name derived from the action code.
    String defFileName = getPortletConfig().getInitParameter("listdef_name");
    if (defFileName == null) {
      defFileName = GTPRequestActionBinder.getActionFromParameters(data.getScreen(), data.getParameters());
      // Only the first character is lowercased, e.g. "ShowPayments" becomes "showPayments.xml"; a
      // one-character code keeps its case.
      if (defFileName.length() > 1) {
        defFileName = defFileName.substring(0, 1).toLowerCase() + defFileName.substring(1);
      }

      defFileName += ".xml";
    }

    try {
      String folder = getPortletConfig().getInitParameter("listdef_folder");
      if (folder == null) {
        // The folder is joined to the file name with no separator added, so it must end with one
        // itself.
        folder = getListdefRootFolder();
      }
      // Create a new ListDef using the current runData
      final ListDef list = new ListDef(new ClassPathInputSource(folder + defFileName));
      // The "list_keys" request parameter is passed on to the list definition unchanged.
      list.setListKeys(data.getParameters().getString("list_keys"));

      // Return the listdef
      return (ElementContainer) list.execute(data);
    } catch (final Exception e) {
      // Any failure while building or executing the list is shown as a message in the user's
      // language.
      final ElementContainer ec = new ElementContainer();

      final GTPUser user = (GTPUser) data.getUser();
      ec.addElement(Localization.getGTPString(user.getLanguage(), "INVALID_KTP_ACCESS"));
      // Return the error
      return ec;
    }
  }
}
