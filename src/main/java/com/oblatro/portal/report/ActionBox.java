/*
 * Selectable box node named "ActionBox" for a Viewer to render, with a public checked flag that
 * starts false and a parameter map created on demand.
 */
package com.oblatro.portal.report;

import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.viewer.Viewer;

import java.util.HashMap;
import java.util.Map;

public class ActionBox extends ProcessorNode
{
   public boolean checked = false;

   private Map parameters;
   
   public ActionBox()
   {
      super("ActionBox");
   }

   public Object accept(Viewer viewer)
   {
      
      return viewer.visit(this);
   }

   public final Map getParameters(){      
      // The first call creates an empty HashMap, so callers can put entries without a null check.
      if(this.parameters == null){
         this.parameters = new HashMap();
      }
      return this.parameters;
   }
}
