package com.oblatro.portal.user.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.CompanySet;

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
 * SAX handler reading the banks a customer is attached to from the banks document of the
 * customer's banks screen: the banks record lists each attached bank as a bank_desc_record
 * holding the bank company (its abbv_name), or as a bank_abbv_name element. The banks read are
 * returned as a company set.
 */
public class CustomerBanksHandler extends DefaultHandler
{
   protected SAXParser customerBanksParser;

   /** Banks read from the document. */
   protected CompanySet banks;

   protected boolean isBankRecord;
   protected StringBuilder element;

   public CustomerBanksHandler() throws GTPException
   {
      try
      {
         SAXParserFactory factory = SAXParserFactory.newInstance();
         factory.setNamespaceAware(true);
         // do not resolve external entities
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         customerBanksParser = factory.newSAXParser();
      }
      catch (SAXException se)
      {
         throw new GTPException(null, "Customer Banks Handler", se);
      }
      catch (ParserConfigurationException se)
      {
         throw new GTPException(null, "Customer Banks Handler", se);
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
      if ("bank_desc_record".equals(rawName))
      {
         isBankRecord = true;
      }
      else if ("bank_abbv_name".equals(rawName) || (isBankRecord && "abbv_name".equals(rawName)))
      {
         element = new StringBuilder();
      }
   }

   @Override
   public void endElement(String uri, String localName, String rawName) throws SAXException
   {
      if ("bank_desc_record".equals(rawName))
      {
         isBankRecord = false;
      }
      else if (element != null && ("bank_abbv_name".equals(rawName) || "abbv_name".equals(rawName)))
      {
         final String name = element.toString().trim();
         element = null;
         if (name.length() > 0 && !banks.contains(name))
         {
            try
            {
               banks.add(GTPSecurity.getCompany(name));
            }
            catch (Exception e)
            {
               throw new SAXException("Unknown bank " + name + " found in CustomerBanksHandler : " + e.getMessage());
            }
         }
      }
   }

   /**
    * Reads the banks of the banks document.
    *
    * @param xmlDocument the banks document
    * @param runData the current request
    * @return the banks read
    * @throws GTPException if the document cannot be read or names an unknown bank
    */
   public CompanySet processCustomerBanks(String xmlDocument, RunData runData) throws GTPException
   {
      banks = new CompanySet();
      isBankRecord = false;
      element = null;
      try
      {
         customerBanksParser.parse(new InputSource(new StringReader(xmlDocument)), this);
         return banks;
      }
      catch (IOException ioe)
      {
         throw new GTPException(runData, "IO Exception", ioe);
      }
      catch (SAXException se)
      {
         throw new GTPException(runData, "JAXP Exception", se);
      }
   }
}
