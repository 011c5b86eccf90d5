/*
 * Reads XML resources with a SAX parser and builds a map, sorted by product code, from each
 * product code to the set of product_status strings listed under it. processProductStatuses reads
 * the resources listed under "submission" and processProductStatusesForBank those under
 * "submission_bank"; both register this object as content handler, so the callbacks fill its
 * fields in document order and end tags add each status to its product's set and the set to the
 * map. Both methods share one cached map.
 */
package com.oblatro.portal.calendar.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * 
 * SAX Handler to parse the XML file containing the products statuses.
 * 
 */
public class ProductsStatusHandler extends DefaultHandler
{
   private static final Logger LOG = LoggerFactory
      .getLogger( ProductsStatusHandler.class );

   private TreeMap productStatuses;

   private String productCode;

   private static final String PRODUCT_STATUS = "product_status";

   /**
    * A HashSet, so a status listed twice for one product is kept once and order is not kept.
    */
   private Set currentProductStatuses;

   private String bufferData = "";

   private String thisElement;

   /**
    * Reset to empty at each product_status start tag, so an empty element such as
    * <product_status/> adds the empty string.
    */
   private String productStatus;

   private SAXParser productStatusesParser;

   private static final String PRODUCT = "product";

   private static final String CODE = "code";

   public ProductsStatusHandler() throws GTPException
   {
      SAXParserFactory factory;
      try
      {
         factory = SAXParserFactory.newInstance();
         factory.setValidating( false );
         // Do not resolve external entities
         factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
         factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
         productStatusesParser = factory.newSAXParser();
      }
      catch ( ParserConfigurationException se )
      {
         final String error = "Products Statuses Handler";
         throw new GTPException( null, error, se );
      }
      catch ( SAXException se )
      {
         final String error = "Products statuses Handler";
         throw new GTPException( null, error, se );
      }
   }

   public void characters( char[] ch, int start, int len ) throws SAXException
   {
      if ( bufferData == null || bufferData.length() == 0 )
      {
         bufferData = new String( ch, start, len );
      }
      else
      {
         bufferData += new String( ch, start, len );
      }
      if ( PRODUCT_STATUS.equals( thisElement ) )
      {
         // Takes the text gathered so far on each chunk, so after the last chunk it holds the full
         // status.
         productStatus = bufferData;
      }
   }

   public void endDocument()
   {}

   public void endElement( String uri, String localName, String rawName )
      throws SAXException
   {
      if ( PRODUCT.equals( rawName ) )
      {
         // Putting a reused set back changes nothing; a new set gets registered here.
         productStatuses.put( productCode, currentProductStatuses );
      }

      if ( PRODUCT_STATUS.equals( rawName ) )
      {
         currentProductStatuses.add( productStatus );
      }
      thisElement = "";
   }

   public Map processProductStatuses() throws GTPException
   {
      // A non-empty cached map is returned without reading resources again; an empty one leads to
      // a fresh parse.
      if ( productStatuses != null && productStatuses.size() != 0 )
      {
         return productStatuses;
      }

      XMLReader xmlReader = null;

      try
      {
         xmlReader = productStatusesParser.getXMLReader();
         // One reader and one set of parse fields serve every resource, so calls on one instance
         // must not overlap.
         xmlReader.setContentHandler( this );
      }
      catch ( SAXException sae )
      {
         throw new GTPException( sae );
      }

      final Iterator ite = PortalResources.resources( "submission" );
      while ( ite.hasNext() )
      {
         final String resource = ( String )ite.next();
         try
         {
            final URL url = PortalResources.getResource( resource );
            try ( InputStream in = url.openStream() )
            {
               xmlReader.parse( new InputSource( in ) );
            }
         }
         catch ( final Exception e )
         {
            // A resource that cannot be opened or parsed is passed over and the loop continues;
            // products completed before the failure stay in the map.
            new GTPException(
               "Process Products Statuses, ignore resource: " + resource, e );
         }
      }

      return productStatuses;
   }

   public Map processProductStatusesForBank() throws GTPException
   {
      // Shares the cache with processProductStatuses: once either has filled the map, the other
      // returns that same map and reads none of its own resources.
      if ( productStatuses != null && productStatuses.size() != 0 )
      {
         return productStatuses;
      }

      XMLReader xmlReader = null;

      try
      {
         xmlReader = productStatusesParser.getXMLReader();
         xmlReader.setContentHandler( this );
      }
      catch ( SAXException sae )
      {
         throw new GTPException( sae );
      }

      final Iterator ite = PortalResources.resources( "submission_bank" );
      while ( ite.hasNext() )
      {
         final String resource = ( String )ite.next();
         try
         {
            final URL url = PortalResources.getResource( resource );
            try ( InputStream in = url.openStream() )
            {
               xmlReader.parse( new InputSource( in ) );
            }
         }
         catch ( final Exception e )
         {
            new GTPException(
               "Process Products Statuses, ignore resource: " + resource, e );
         }
      }

      return productStatuses;
   }

   public void startDocument()
   {
      if ( productStatuses == null )
      {
         // Created once, so every later document adds to the same map.
         productStatuses = new TreeMap();
      }
   }

   public void startElement( String uri, String localName, String rawName,
      Attributes atts ) throws SAXException
   {
      bufferData = "";
      thisElement = rawName;

      if ( PRODUCT.equals( thisElement ) )
      {
         // A missing code attribute gives a null key, and TreeMap's natural ordering rejects it
         // with NullPointerException, which ends the parse of that resource.
         productCode = atts.getValue( CODE );
         LOG.debug( "Product Status Handler, product=" + productCode );
         if ( productStatuses.get( productCode ) != null )
         {
            // The cast holds because every set this class stores is a HashSet.
            currentProductStatuses = (HashSet)productStatuses.get( productCode );
         }
         else
         {
            currentProductStatuses = new HashSet();
         }
      }
      else if ( PRODUCT_STATUS.equals( thisElement ) )
      {
         productStatus = "";
      }
   }
}
