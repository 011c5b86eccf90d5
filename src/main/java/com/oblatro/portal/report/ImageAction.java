package com.oblatro.portal.report;

import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.viewer.Viewer;

import java.util.Map;

/**
 * An image action displays an image instead of the HTML representation of the
 * DOM node. It also able to call another report.
 */
public class ImageAction extends ProcessorNode
{

   //~ Instance fields --------------------------------------------------------

   private Map parameters;
   /**
    * image and alt are public, so they can be changed without going through the setters.
    */
   public String image;
   public String alt;

   //~ Constructors -----------------------------------------------------------

   /**
    * Constructor for the ImageAction object
    */
   ImageAction()
   {
      super("ImageAction");
   }

   //~ Methods ----------------------------------------------------------------

   /**
    * Callback for the viewer.
    *
    * @param viewer the Viewer to accept
    *
    * @return an Object going back to the ListDef class
    */
   public final Object accept(Viewer viewer)
   {
      // Double dispatch: the Viewer overload taking ImageAction is selected, so each viewer
      // renders images its own way.
      return viewer.visit(this);
   }

   /**
    * Getter Method
    *
    * @return The Alt attribute.
    */
   public final String getAlt()
   {
      return this.alt;
   }

   /**
    * Getter Method
    *
    * @return The Image attribute.
    */
   public final String getImage()
   {
      return this.image;
   }

   /**
    * Getter Method
    *
    * @return The Parameters attribute.
    */
   public final Map getParameters()
   {
      // Returns the stored map itself, not a copy; it is null until setParameters is called.
      return this.parameters;
   }

   /**
    * Setter Method
    *
    * @param alt  the alt setter
    */
   public void setAlt(String alt)
   {
      this.alt = alt;
   }

   /**
    * Setter Method
    *
    * @param image  the image setter
    */
   public void setImage(String image)
   {
      this.image = image;
   }

   /**
    * Setter Method
    *
    * @param parameters  the parameters setter
    */
   public final void setParameters(Map parameters)
   {
      this.parameters = parameters;
   }
}
