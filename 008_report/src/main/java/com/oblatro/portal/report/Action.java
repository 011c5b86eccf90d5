package com.oblatro.portal.report;

import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.viewer.Viewer;

import java.util.Map;

/**
 * Node that a Viewer visits. It carries image, alt text and a parameter map, and its fields are
 * set from within this package.
 */
public class Action extends ProcessorNode
{
   String image;
   String alt;

   private Map parameters;

   Action()
   {
      super("Action");

   }

   public final Object accept(Viewer viewer)
   {

      return viewer.visit(this);
   }

   public final String getAlt()
   {

      return this.alt;
   }

   public final String getImage()
   {

      return this.image;
   }

   public final Map getParameters()
   {

      return parameters;
   }

   public final void setParameters(Map map)
   {

      this.parameters = map;
   }

}
