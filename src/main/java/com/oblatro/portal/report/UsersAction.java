package com.oblatro.portal.report;

import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.viewer.Viewer;

import java.util.Map;

/**
 * A user action node, with an image, its alt text and a map of parameters.
 */
public class UsersAction extends ProcessorNode {
   /**
    * Stored by reference: setParameters keeps the caller's map, so later changes to it show
    * through getParameters.
    */
   private Map parameters;
   /**
    * image and alt have no setters; they are package-private and filled in directly by code in
    * this package.
    */
   String image;
   String alt;
   

   /**
    * Default constructor
    * 
    */
   UsersAction() {
      // Package-private, so only classes in this package can create these nodes.
      super("UsersAction");
   }

   /**
    * @see ProcessorNode#accept
    * @param visitor the visitor that is visiting this node
    * @return an Object that can be used by the caller for some more processing 
    */
   @Override
   public final Object accept(final Viewer visitor) {
      return visitor.visit(this);
   }

   /**
    * Gets the alt, the tag "alt" of the img
    * 
    * @return String
    */
   public final String getAlt() {
	   return alt;
   }

   /**
    * Gets the image, File name of the image
    * 
    * @return String
    */
   public final String getImage() {
	   return image;
   }

   /**
    * Gets the map of parameters
    * 
    * @return Map
    */
   public final Map getParameters() {
      return parameters;
   }

   /**
    * Sets the map of parameters
    * 
    * @param map the parameters
    */
   public final void setParameters(Map map) {
	   parameters = map;
   }
}
