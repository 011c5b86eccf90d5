/*
 * Renders the swap list screens of the portal. Each list method here picks an XML list definition
 * under one classpath folder, runs it against the current request and returns the rendered element
 * container. Some methods choose the file from the request parameters "tnxtype" and "mode", while
 * others use a fixed name. Any exception in these methods, including a parameter combination that
 * matches no file, is caught and turned into an error block in the user's language under the key
 * "ERROR_MSG_GLOGAL_LIST". The two history screens pass the product code "SW" to the base class,
 * and getListdefRootFolder gives that base class the same folder.
 */
package com.oblatro.portal.summit.product.sw.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

public class SwapListPortlet extends AbstractHistoryPortlet {

   /**
    * constant for the location of the listdef files
    */
   public static final String LISTDEF_FOLDER = "summit/listdef/customer/SW/";

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.portlets.AbstractHistoryPortlet#getListdefRootFolder()
    */
   @Override
   public String getListdefRootFolder() {
      // Returns the same folder that every list method below puts in front of its file name, so
      // the base class and this class load files from one place.
      return LISTDEF_FOLDER;
   }

   public ElementContainer inquirySWHistory(final RunData data) {
      // Only adds the fixed product code "SW". Building the result and handling errors are left to
      // the inherited inquiryHistory.
      return super.inquiryHistory(data, "SW");
   }

   public ElementContainer inquirySWThreadHistory(final RunData data) {
      // Same delegation as the history screen, with the code "SW" passed to inquiryThreadHistory.
      return super.inquiryThreadHistory(data, "SW");
   }

   public ElementContainer inquirySWTransactionsList(final RunData data) {
      try {
         // Resolves to "summit/listdef/customer/SW/inquirySW.xml" once the folder and ".xml" are
         // added.
         String listFileNameSuffix = "inquirySW";

         final ListDef list =
            new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listFileNameSuffix + ".xml"));

         // The result of execute is cast to ElementContainer. If it is not one, the
         // ClassCastException is caught below and shown as the generic list error.
         return (ElementContainer) list.execute(data);
      } catch (Exception e) {
         final StringBuilder location = new StringBuilder();
         location.append("Inquiry SW Transactions SW List");
         // The location text names the screen in the wrapped exception, and e is kept as its
         // cause.
         final GTPException gtpException = new GTPException(data, location.toString(), e);
         final GTPUser user = (GTPUser) data.getUser();
         // The user's language chooses which translation of the shared error key is rendered.
         return gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }

   public ElementContainer openExistingSWsList(final RunData data) {
      try {
         String listFileNameSuffix = null;

         // If the parameter is missing and getString returns null, the equalsIgnoreCase call below
         // throws NullPointerException. The catch block then renders it as the generic list error.
         final String tnxType = data.getParameters().getString("tnxtype");

         // Maps the transaction type to a file. For example, "01" gives initiationExistingSW.xml,
         // "03" gives amendExistingSW.xml and "13" gives inquireExistingSW.xml.
         if (tnxType.equalsIgnoreCase("01")) {
            listFileNameSuffix = "initiationExistingSW";
         } else if (tnxType.equalsIgnoreCase("03")) {
            listFileNameSuffix = "amendExistingSW";
         } else if (tnxType.equalsIgnoreCase("13")) {
            listFileNameSuffix = "inquireExistingSW";
         }
         // Any other code, such as "02", leaves the suffix null. Throwing here sends control to
         // the catch block, so no load of "null.xml" is tried.
         if (listFileNameSuffix == null) {
            throw new GTPException(data, "No proper ListDef file");
         }

         final ListDef list =
            new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listFileNameSuffix + ".xml"));

         return (ElementContainer) list.execute(data);
      } catch (Exception e) {
         final StringBuilder location = new StringBuilder();
         location.append("Open Existing SW List");
         final GTPException gtpException = new GTPException(data, location.toString(), e);
         final GTPUser user = (GTPUser) data.getUser();
         return gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }

   /**
    * Uses the same tnxtype mapping, files and error label as openExistingSWsList, so both calls
    * give the same list for the same request.
    */
   public ElementContainer openExistingSWsListForCopy(final RunData data) {
      try {
         String listFileNameSuffix = null;

         final String tnxType = data.getParameters().getString("tnxtype");

         if (tnxType.equalsIgnoreCase("01")) {
            listFileNameSuffix = "initiationExistingSW";
         } else if (tnxType.equalsIgnoreCase("03")) {
            listFileNameSuffix = "amendExistingSW";
         } else if (tnxType.equalsIgnoreCase("13")) {
            listFileNameSuffix = "inquireExistingSW";
         }
         if (listFileNameSuffix == null) {
            throw new GTPException(data, "No proper ListDef file");
         }

         final ListDef list =
            new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listFileNameSuffix + ".xml"));

         return (ElementContainer) list.execute(data);
      } catch (Exception e) {
         final StringBuilder location = new StringBuilder();
         location.append("Open Existing SW List");
         final GTPException gtpException = new GTPException(data, location.toString(), e);
         final GTPUser user = (GTPUser) data.getUser();
         return gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }

   public ElementContainer openMaintainSWPurgedList(final RunData data) {
      try {
         // Fixed file maintainPurgedSW.xml; no request parameter changes which list is loaded.
         String listFileNameSuffix = "maintainPurgedSW";

         final ListDef list =
            new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listFileNameSuffix + ".xml"));

         return (ElementContainer) list.execute(data);
      } catch (Exception e) {
         final StringBuilder location = new StringBuilder();
         location.append("Open Maintain SW Purged List");
         final GTPException gtpException = new GTPException(data, location.toString(), e);
         final GTPUser user = (GTPUser) data.getUser();
         return gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }

   public ElementContainer openMaintainSWRejectedList(final RunData data) {
      try {
         // Fixed file maintainRejectedSW.xml, loaded whatever the request holds.
         String listFileNameSuffix = "maintainRejectedSW";

         final ListDef list =
            new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listFileNameSuffix + ".xml"));

         return (ElementContainer) list.execute(data);
      } catch (Exception e) {
         final StringBuilder location = new StringBuilder();
         location.append("Open Maintain SW Rejected List");
         final GTPException gtpException = new GTPException(data, location.toString(), e);
         final GTPUser user = (GTPUser) data.getUser();
         return gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }

   public ElementContainer openMaintainSWUnsignedList(final RunData data) {
      try {
         // Fixed file maintainUnsignedSW.xml, loaded whatever the request holds.
         String listFileNameSuffix = "maintainUnsignedSW";

         final ListDef list =
            new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listFileNameSuffix + ".xml"));

         return (ElementContainer) list.execute(data);
      } catch (Exception e) {
         final StringBuilder location = new StringBuilder();
         location.append("Open Maintain SW Unsigned List");
         final GTPException gtpException = new GTPException(data, location.toString(), e);
         final GTPUser user = (GTPUser) data.getUser();
         return gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }

   public ElementContainer openPendingSWsList(final RunData data) {
      try {
         String listFileNameSuffix = null;

         // Both parameters take part in the choice. For example, tnxtype "03" with mode "unsigned"
         // selects unsignedAmendSW.xml, since both comparisons ignore case.
         final String mode = data.getParameters().getString("mode");
         final String tnxType = data.getParameters().getString("tnxtype");

         if (tnxType.equalsIgnoreCase("01")) {
            // mode is only read inside a matching tnxtype branch. A null mode with tnxtype "01",
            // "03" or "13" throws NullPointerException, which the catch block handles.
            if (mode.equalsIgnoreCase("DRAFT")) {
               listFileNameSuffix = "draftInitiationSW";
            } else if (mode.equalsIgnoreCase("UNSIGNED")) {
               listFileNameSuffix = "unsignedInitiationSW";
            }
         } else if (tnxType.equalsIgnoreCase("03")) {
            if (mode.equalsIgnoreCase("DRAFT")) {
               listFileNameSuffix = "draftAmendSW";
            } else if (mode.equalsIgnoreCase("UNSIGNED")) {
               listFileNameSuffix = "unsignedAmendSW";
            }
         } else if (tnxType.equalsIgnoreCase("13")) {
            if (mode.equalsIgnoreCase("DRAFT")) {
               listFileNameSuffix = "draftInquireSW";
            } else if (mode.equalsIgnoreCase("UNSIGNED")) {
               listFileNameSuffix = "unsignedInquireSW";
            }
         }

         // A known tnxtype with a mode other than DRAFT or UNSIGNED, such as "ACTIVE", also leaves
         // the suffix null and ends here.
         if (listFileNameSuffix == null) {
            throw new GTPException(data, "No proper ListDef file");
         }

         final ListDef list =
            new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listFileNameSuffix + ".xml"));

         return (ElementContainer) list.execute(data);
      } catch (Exception e) {
         final StringBuilder location = new StringBuilder();
         location.append("Open Pending SW List");
         final GTPException gtpException = new GTPException(data, location.toString(), e);
         final GTPUser user = (GTPUser) data.getUser();
         return gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }

   public ElementContainer openPendingSWTransactionsList(final RunData data) {
      try {
         // Always loads pendingSW.xml and reads no mode or tnxtype.
         String listFileNameSuffix = "pendingSW";

         final ListDef list =
            new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listFileNameSuffix + ".xml"));

         return (ElementContainer) list.execute(data);
      } catch (Exception e) {
         final StringBuilder location = new StringBuilder();
         // Shares the label "Open Pending SW List" with openPendingSWsList, so the location text
         // alone does not tell the two screens apart.
         location.append("Open Pending SW List");
         final GTPException gtpException = new GTPException(data, location.toString(), e);
         final GTPUser user = (GTPUser) data.getUser();
         return gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }

   public ElementContainer openTemplateSWsList(final RunData data) {
      try {
         final ListDef list =
            new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + "templateSW.xml"));

         return (ElementContainer) list.execute(data);
      } catch (Exception e) {
         final StringBuilder location = new StringBuilder();
         location.append("Open Template SW List");
         final GTPException gtpException = new GTPException(data, location.toString(), e);
         final GTPUser user = (GTPUser) data.getUser();
         return gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }

   public ElementContainer openUpdateEntityTransactionsList(final RunData data) {
      try {
         // Loads updateEntityRecords.xml from the same SW folder as the other lists.
         String listDefFilename = "updateEntityRecords";
         // Instantiating ListDef Object with the file name
         final ListDef list =
            new ListDef(new ClassPathInputSource(LISTDEF_FOLDER + listDefFilename + ".xml"));

         return (ElementContainer) list.execute(data);
      } catch (Exception e) {
         final StringBuilder location = new StringBuilder();
         location.append(" Swap Update Entity List");
         // Wraps the failure in the same way as the other list methods, using this screen's own
         // location text.
         final GTPException gtpException = new GTPException(data, location.toString(), e);
         final GTPUser user = (GTPUser) data.getUser();
         return gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
      }
   }
}
