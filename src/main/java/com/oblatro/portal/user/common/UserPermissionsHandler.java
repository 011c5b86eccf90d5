/*
 * Parses a permissions XML document directly with a SAX parser and turns its group_record blocks
 * into an access control list. processUserPermissions resets the group-to-role map, feeds the
 * document to the parser with this object as handler, and passes the filled map to
 * GTPSecurity.getAclInstance. The callbacks track groups and roles the way the role part of
 * UserHandlerMC does, but without role limits.
 */
package com.oblatro.portal.user.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserPermissionsHandler extends DefaultHandler
{
   private Hashtable groupSet;
   private GTPRoleSet roles;

   protected boolean isGroup;
   protected boolean isRole;
   protected boolean isRoleName;
   protected GTPGroup group;
   protected GTPRole role;
   protected StringBuilder groupname;
   protected StringBuilder rolename;

   /**
    * Built once in the constructor and reused by each processUserPermissions call.
    */
   protected SAXParser userPermissionsParser;

   public UserPermissionsHandler() throws GTPException
   {

      try
      {
         SAXParserFactory factory = SAXParserFactory.newInstance();
         factory.setNamespaceAware(true);
         // do not resolve external entities
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         userPermissionsParser = factory.newSAXParser();
      }
      catch (SAXException se)
      {
         // Wrapped with a null RunData since no request is available in the constructor.
         throw new GTPException(null, "User Permission Handler", se);

      }
      catch (ParserConfigurationException se)
      {
         throw new GTPException(null, "User Permission Handler", se);
      }

   }

   public void characters(char[] ch, int start, int len) throws SAXException
   {
      if (isGroup)
      {
         groupname.append(new String(ch, start, len));
      }
      // Unlike UserHandlerMC, isRoleName is not checked here: every text piece inside a role is
      // appended to rolename, which is cleared when name starts.
      if (isRole)
      {
         rolename.append(new String(ch, start, len));
      }
   }

   public void endDocument() throws SAXException
   {
   }

   public void endElement(String uri, String localName, String rawName) throws SAXException
   {
      if ("group_abbv_name".equals(rawName))
      {
         isGroup = false;

         try
         {
            group = GTPSecurity.getGroup(groupname.toString());
         }
         catch (Exception e)
         {
            throw new SAXException("Error accessing Group " + groupname.toString() + " found in UserPermissionsHandler : " + e.getMessage());
         }

         // As in UserHandlerMC, a repeated group reuses its earlier set, so roles from both
         // records merge.
         if ((groupSet.containsKey(group)))
         {
            roles = (GTPRoleSet) groupSet.remove(group);
         }
         else
         {
            roles = new GTPRoleSet();
         }
      }
      if ("group_record".equals(rawName))
      {
         groupSet.put(group, roles);
      }
      else if ((isRole) && ("name".equals(rawName)))
      {
         isRoleName = false;
      }
      else if ("role".equals(rawName))
      {
         isRole = false;

         if ((rolename != null) && (!"".equals(rolename.toString())))
         {
            try
            {
               // Unlike UserHandlerMC, every role is the one returned by getRole, with no per-role
               // limit instance.
               role = GTPSecurity.getRole(rolename.toString());
            }
            catch (Exception e)
            {
               throw new SAXException("Error accessong Role " + rolename.toString() + " found in UserPermissionsHandler : " + e.getMessage());
            }

            roles.add(role);
         }
      }
   }

   public GTPAccessControlList processUserPermissions(String xmlDocument, RunData runData) throws GTPException
   {
      // A new map per call keeps one call's groups out of the next; the remaining state is reset
      // by startDocument.
      groupSet = new Hashtable();
      try
      {
         InputSource input = new InputSource(new StringReader(xmlDocument));

         userPermissionsParser.parse(input, this);
      }
      catch (IOException ioe)
      {
         throw new GTPException(runData, "IO Exception", ioe);
      }
      catch (SAXException se)
      {
         // Errors thrown from the callbacks, such as an unknown group or role, arrive here as
         // SAXException.
         throw new GTPException(runData, "JAXP Exception", se);
      }
      catch (Exception e)
      {
         throw new GTPException(runData, "Error found in UserPermissionsHandler", e);
      }

      // Reached only when parsing succeeds; any failure above throws instead.
      return GTPSecurity.getAclInstance(groupSet, null);
   }

   public void startDocument() throws SAXException
   {
      groupname = new StringBuilder();
      rolename = new StringBuilder();
      role = null;
      group = null;
      isGroup = false;
      isRole = false;
   }

   public void startElement(String uri, String localName, String rawName, Attributes atts) throws SAXException
   {
      if ("group_abbv_name".equals(rawName))
      {
         isGroup = true;
         groupname = new StringBuilder();
         group = null;
         isRoleName = false;
         isRole = false;
         rolename = new StringBuilder();
         role = null;
      }
      else if ("role".equals(rawName))
      {
         isRole = true;
         isRoleName = false;
         role = null;
         rolename = new StringBuilder();
      }
      else if ((isRole) && ("name".equals(rawName)))
      {
         isRoleName = true;
         rolename = new StringBuilder();
      }
   }
}
