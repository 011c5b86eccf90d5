package com.oblatro.portal.services.servlet;

import org.apache.turbine.services.servlet.TurbineServletService;

/**
 * GTP servlet service implementation
 * 
 */
public class GTPServletService extends TurbineServletService
{
    /**
     * get the real path
     * @param uri the uri to resolve
     * @return the path
     */
   public String getRealPath(String uri)
   {
      String path = null;
      if(this.getServletContext() != null && uri != null) {
          // Only paths with a single leading slash go to the servlet context; "//" and relative
          // URIs come back unchanged, and a missing context or uri gives null.
          if(uri.startsWith("/") && !uri.startsWith("//")) {
              path = this.getServletContext().getRealPath(uri);
          } else {
              path = uri;
          }
      }
      return path;
   }
}
