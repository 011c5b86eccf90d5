/*
 * Bulk-level action node named "BulkAction", rendered by a Viewer and created only inside this
 * package. It carries an image, alt text, a type and a parameter map. It also publishes string
 * constants that other code uses for action types, image keys, alt keys and a download screen
 * name. Image and alt have no setters. The parameter map is stored by reference, and every field
 * starts null.
 */
package com.oblatro.portal.report;

import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.viewer.Viewer;

import java.util.Map;

public class BulkAction extends ProcessorNode
{

   /**
    * Package-private, so same-package code may assign image and alt directly; type can also be set
    * through setType.
    */
   String image;
   String alt;
   String type;

   private Map parameters;

   /**
    * Several constant values differ from their names, e.g. VIEW_BULK_IMAGE is "VIEW_BULKS_IMAGE"
    * and VIEW_BULK_ALT_IMAGE is "ALT_VIEW_BULKS_TNX", so always compare against the constant
    * rather than a spelled-out name.
    */
   public final static String VIEW_ERROR_LOG = "VIEW_ERROR_LOG";
   public final static String VIEW_BULK_IMAGE =  "VIEW_BULKS_IMAGE";
   public final static String VIEW_BULK_ALT_IMAGE =  "ALT_VIEW_BULKS_TNX";
   public final static String TYPE_VIEW_BULK = "VIEW_BULK";
   public final static String VIEW_FILE_DETAILS_ALT_IMAGE = "ALT_FILE_DETAILS";
   public final static String TYPE_VIEW_FILE_DETAILS = "VIEW_FILE_DETAILS";
   public final static String VIEW_FILE_DETAILS_IMAGE = "VIEW_FILE_DETAILS_IMAGE";
   public final static String VIEW_FILE_DOWNLOAD_IMAGE =  "VIEW_FILE_DOWNLOAD_IMAGE";
   public final static String VIEW_FILE_DOWNLOAD_ALT_IMAGE =  "ALT_VIEW_FILE_DOWNLOAD";
   public final static String TYPE_VIEW_FILE_DOWNLOAD = "VIEW_FILE_DOWNLOAD";
   public final static String FILE_DOWNLOAD_SCREEN = "GTPDownloadScreen";
   public final static String EXPORT_PDF = "EXPORTPDF";
   public final static String PAYMENT_ICON = "PAYMENT_ICON";
   public final static String TYPE_VIEW_PAYMENT_DETAILS = "VIEW_PAYMENT_DETAILS";
   public final static String VIEW_PAYMENT_ALT_IMAGE = "ALT_INVOICE_PAYMENT";

   BulkAction()
   {
      // Package-private constructor: instances come only from code in com.oblatro.portal.report.
      super("BulkAction");

   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.oblatro.portal.report.ListDefNode#accept(com.oblatro.portal.report.viewer
    * .Viewer)
    */
   public final Object accept(Viewer viewer)
   {

      // Double dispatch with this static type selects the Viewer overload for BulkAction; final
      // prevents subclasses from changing it.
      return viewer.visit(this);

   }

   /**
    * Method getAlt.
    * 
    * @return String
    */
   public final String getAlt()
   {

      return this.alt;

   }

   /**
    * Method getImage.
    * 
    * @return String
    */
   public final String getImage()
   {

      return this.image;

   }

   /**
    * Method getParameters.
    * 
    * @return Map
    */
   public final Map getParameters()
   {

      return parameters;

   }
   
   /**
    * Method getType.
    * @return the type
    */
   public String getType()
   {
      return this.type;
   }

   /**
    * Method setParameters.
    * @param map the parameters
    */
   public final void setParameters(Map map)
   {

      // The map is kept without copying, so the caller and this action share it.
      this.parameters = map;

   }

   /**
    * Method setType.
    * @param type the type
    */
   public void setType(String type)
   {
      this.type = type;
   }
   
}
