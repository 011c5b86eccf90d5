package com.oblatro.portal.user.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPPermissionSet;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler reading the role document posted by the role maintenance screens:
 *
 * <pre>
 *   &lt;role_record&gt;
 *      &lt;role&gt;&lt;name/&gt;&lt;role_description/&gt;&lt;roletype/&gt;&lt;roledest/&gt;&lt;owner_id/&gt;&lt;/role&gt;
 *      &lt;existing_permissions&gt;&lt;permission&gt;&lt;name/&gt;&lt;/permission&gt;...&lt;/existing_permissions&gt;
 *      &lt;avail_permissions&gt;&lt;permission&gt;&lt;name/&gt;&lt;/permission&gt;...&lt;/avail_permissions&gt;
 *   &lt;/role_record&gt;
 * </pre>
 *
 * The role fields are copied onto the role given, and the permissions named outside
 * avail_permissions (the ones still only offered) are returned as the role's permissions.
 */
public class RoleHandler extends DefaultHandler
{
   protected SAXParser roleParser;

   /** Role the document is applied to. */
   protected GTPRole role;

   /** True when the role is being created: its name and owner are then taken from the document. */
   protected boolean isNewRole;

   /** Permissions read from the document. */
   protected GTPPermissionSet permissions;

   /** Description read from the document. */
   protected String description;

   protected boolean isPermission;
   protected boolean isAvailPermissions;
   protected StringBuilder element;

   public RoleHandler() throws GTPException
   {
      try
      {
         SAXParserFactory factory = SAXParserFactory.newInstance();
         factory.setNamespaceAware(true);
         // do not resolve external entities
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         roleParser = factory.newSAXParser();
      }
      catch (SAXException se)
      {
         throw new GTPException(null, "Role Handler", se);
      }
      catch (ParserConfigurationException se)
      {
         throw new GTPException(null, "Role Handler", se);
      }
   }

   @Override
   public void characters(char[] ch, int start, int len) throws SAXException
   {
      if (element != null)
      {
         element.append(ch, start, len);
      }
   }

   @Override
   public void startElement(String uri, String localName, String rawName, Attributes atts) throws SAXException
   {
      element = new StringBuilder();
      if ("permission".equals(rawName))
      {
         isPermission = true;
      }
      else if ("avail_permissions".equals(rawName))
      {
         isAvailPermissions = true;
      }
   }

   @Override
   public void endElement(String uri, String localName, String rawName) throws SAXException
   {
      String value = element == null ? "" : element.toString().trim();
      // Text after a closing tag belongs to no element of interest.
      element = null;

      if ("permission".equals(rawName))
      {
         isPermission = false;
      }
      else if ("avail_permissions".equals(rawName))
      {
         isAvailPermissions = false;
      }
      else if ("name".equals(rawName))
      {
         if (isPermission)
         {
            if (!isAvailPermissions && value.length() > 0)
            {
               addPermission(value);
            }
         }
         else if (isNewRole && value.length() > 0)
         {
            // The name identifies an existing role, so it is only set on a new one.
            role.setName(value);
         }
      }
      else if ("role_description".equals(rawName))
      {
         description = value;
         role.setDescription(value);
      }
      else if ("roletype".equals(rawName) && value.length() > 0)
      {
         role.setType(value);
      }
      else if ("roledest".equals(rawName) && value.length() > 0)
      {
         role.setDest(value);
      }
      else if ("owner_id".equals(rawName) && isNewRole && value.length() > 0)
      {
         try
         {
            role.setOwnerId(Integer.parseInt(value));
         }
         catch (NumberFormatException e)
         {
            throw new SAXException("Invalid owner id " + value + " found in RoleHandler", e);
         }
      }
   }

   /**
    * Looks the permission up by name and adds it to the permissions read.
    */
   protected void addPermission(String permissionName) throws SAXException
   {
      try
      {
         GTPPermission permission = GTPSecurity.getPermission(permissionName);
         permissions.add(permission);
      }
      catch (Exception e)
      {
         throw new SAXException("Unknown permission " + permissionName + " found in RoleHandler : " + e.getMessage());
      }
   }

   /**
    * @return the description read from the last document processed
    */
   public String getDescription()
   {
      return description;
   }

   /**
    * Applies the document of a new role to the role given. A role whose document carries no owner
    * is owned by the company of the current user.
    *
    * @param xmlDocument the role document
    * @param newRole the role being created
    * @param runData the current request
    * @return the permissions granted to the role in the document
    * @throws GTPException if the document cannot be read
    */
   public GTPPermissionSet processNewRole(String xmlDocument, GTPRole newRole, RunData runData) throws GTPException
   {
      GTPPermissionSet result = parse(xmlDocument, newRole, true, runData);
      if (newRole.getOwnerId() == 0 && runData != null && runData.getUser() instanceof GTPUser)
      {
         newRole.setOwnerId(((GTPUser) runData.getUser()).getCompanyId());
      }
      return result;
   }

   /**
    * Applies the document of an existing role to the role given; its name and owner are kept.
    *
    * @param xmlDocument the role document
    * @param existingRole the role being modified
    * @param runData the current request
    * @return the permissions granted to the role in the document
    * @throws GTPException if the document cannot be read
    */
   public GTPPermissionSet processRole(String xmlDocument, GTPRole existingRole, RunData runData) throws GTPException
   {
      return parse(xmlDocument, existingRole, false, runData);
   }

   /**
    * Parses the document onto the role. A null document changes nothing and gives no permission.
    */
   protected GTPPermissionSet parse(String xmlDocument, GTPRole targetRole, boolean newRole, RunData runData)
         throws GTPException
   {
      role = targetRole;
      isNewRole = newRole;
      permissions = new GTPPermissionSet();
      description = null;
      isPermission = false;
      isAvailPermissions = false;
      element = null;
      if (xmlDocument == null)
      {
         return permissions;
      }
      try
      {
         roleParser.parse(new InputSource(new StringReader(xmlDocument)), this);
      }
      catch (IOException ioe)
      {
         throw new GTPException(runData, "IO Exception", ioe);
      }
      catch (SAXException se)
      {
         throw new GTPException(runData, "JAXP Exception", se);
      }
      return permissions;
   }
}
