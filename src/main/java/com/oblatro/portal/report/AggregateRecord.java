/*
 * Record for aggregate rows; accept dispatches with this static type, so viewers can render
 * aggregate records apart from plain ones.
 */
package com.oblatro.portal.report;

import com.oblatro.portal.report.viewer.Viewer;

/**
 * Record sur aggregate
 */
public class AggregateRecord extends Record
{

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.oblatro.portal.report.ListDefNode#accept(com.oblatro.portal.report.viewer
    * .Viewer)
    */
   public Object accept(Viewer viewer)
   {
      return viewer.visit(this);
   }
}
