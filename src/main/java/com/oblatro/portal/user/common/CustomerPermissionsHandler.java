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

/**
 * SAX handler reading the roles granted to a customer (or bank) company from the permissions
 * document of the company screens. Each role element names one role, either as its own text or
 * in a name child element. The roles read are granted in the global group of the ACL returned.
 */
public class CustomerPermissionsHandler extends DefaultHandler
{
   protected SAXParser customerPermissionsParser;

   /** Roles read from the document. */
   protected GTPRoleSet roles;

   protected boolean isRole;
   protected StringBuilder element;
   protected String rolename;

   public CustomerPermissionsHandler() throws GTPException
   {
      try
      {
         SAXParserFactory factory = SAXParserFactory.newInstance();
         factory.setNamespaceAware(true);
         // do not resolve external entities
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         customerPermissionsParser = factory.newSAXParser();
      }
      catch (SAXException se)
      {
         throw new GTPException(null, "Customer Permissions Handler", se);
      }
      catch (ParserConfigurationException se)
      {
         throw new GTPException(null, "Customer Permissions Handler", se);
      }
   }

   @Override
   public void characters(char[] ch, int start, int len) throws SAXException
   {
      if (isRole && element != null)
      {
         element.append(ch, start, len);
      }
   }

   @Override
   public void startElement(String uri, String localName, String rawName, Attributes atts) throws SAXException
   {
      if ("role".equals(rawName))
      {
         isRole = true;
         rolename = null;
         element = new StringBuilder();
      }
      else if (isRole && "name".equals(rawName))
      {
         element = new StringBuilder();
      }
   }

   @Override
   public void endElement(String uri, String localName, String rawName) throws SAXException
   {
      if (isRole && "name".equals(rawName))
      {
         rolename = element.toString().trim();
         element = new StringBuilder();
      }
      else if ("role".equals(rawName))
      {
         isRole = false;
         // A name child wins over the text of the role element itself.
         String name = rolename != null ? rolename : element.toString().trim();
         element = null;
         if (name.length() > 0)
         {
            try
            {
               GTPRole role = GTPSecurity.getRole(name);
               roles.add(role);
            }
            catch (Exception e)
            {
               throw new SAXException("Unknown role " + name + " found in CustomerPermissionsHandler : " + e.getMessage());
            }
         }
      }
   }

   /**
    * Reads the roles of the permissions document and builds the ACL granting them in the global
    * group.
    *
    * @param xmlDocument the permissions document
    * @param runData the current request
    * @return the ACL of the roles read
    * @throws GTPException if the document cannot be read or names an unknown role
    */
   public GTPAccessControlList processCustomerPermissions(String xmlDocument, RunData runData) throws GTPException
   {
      roles = new GTPRoleSet();
      isRole = false;
      element = null;
      rolename = null;
      try
      {
         customerPermissionsParser.parse(new InputSource(new StringReader(xmlDocument)), this);

         GTPGroup group = GTPSecurity.getGroup("global");
         Hashtable roleSets = new Hashtable();
         roleSets.put(group, roles);
         return GTPSecurity.getAclInstance(roleSets, null);
      }
      catch (IOException ioe)
      {
         throw new GTPException(runData, "IO Exception", ioe);
      }
      catch (SAXException se)
      {
         throw new GTPException(runData, "JAXP Exception", se);
      }
      catch (GTPException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         throw new GTPException(runData, "Error found in CustomerPermissionsHandler", e);
      }
   }
}
