package com.oblatro.portal.core.xml.api.portletmarkup;

/**
 * PSML parameter of an entry, a portlet set or a controller. It is the registry parameter type:
 * the name and value are read and set through the methods inherited from it, and the bound and
 * enum lists simply stay empty in a PSML document.
 */
@SuppressWarnings("serial")
public class Parameter extends com.oblatro.portal.core.xml.api.registrymarkup.Parameter
{


   // ----------------/
   // - Constructors -/
   // ----------------/

   public Parameter()
   {
      // The registry parameter constructor creates the lists; name and value stay null until set.
      super();
   }

}
