package com.oblatro.portal.user.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPRoleTnx;
import com.oblatro.portal.security.util.GTPPermissionSet;

import org.apache.turbine.util.RunData;
import org.xml.sax.SAXException;

/**
 * Maker/checker version of RoleHandler: the role document is applied to a role transaction, and
 * the checker's return_comments element, when present, is stored on the transaction.
 */
public class RoleHandlerMC extends RoleHandler
{
   /** Transaction the document is applied to. */
   protected GTPRoleTnx roleTnx;

   public RoleHandlerMC() throws GTPException
   {
      super();
   }

   @Override
   public void endElement(String uri, String localName, String rawName) throws SAXException
   {
      if ("return_comments".equals(rawName))
      {
         String value = element == null ? "" : element.toString().trim();
         element = null;
         roleTnx.setReturnComments(value);
      }
      else
      {
         super.endElement(uri, localName, rawName);
      }
   }

   /**
    * Applies the document of a new role to the role transaction given.
    *
    * @param xmlDocument the role document
    * @param newRoleTnx the transaction creating the role
    * @param runData the current request
    * @return the permissions granted to the role in the document
    * @throws GTPException if the document cannot be read
    */
   public GTPPermissionSet processNewRoleTnx(String xmlDocument, GTPRoleTnx newRoleTnx, RunData runData) throws GTPException
   {
      roleTnx = newRoleTnx;
      return processNewRole(xmlDocument, newRoleTnx, runData);
   }

   /**
    * Applies the document of an existing role to the role transaction given. A null document
    * changes nothing and gives no permission.
    *
    * @param xmlDocument the role document
    * @param existingRoleTnx the transaction modifying the role
    * @param runData the current request
    * @return the permissions granted to the role in the document
    * @throws GTPException if the document cannot be read
    */
   public GTPPermissionSet processRole(String xmlDocument, GTPRoleTnx existingRoleTnx, RunData runData) throws GTPException
   {
      roleTnx = existingRoleTnx;
      return processRole(xmlDocument, (GTPRole) existingRoleTnx, runData);
   }
}
