/*
 * Reads every XML resource listed under "calendar" with a SAX parser and builds a map, sorted by
 * product code, from each product code to a list of GTPDateType entries. processProductDates
 * registers this object as the reader's content handler, so the callbacks fill its fields in
 * document order: startElement opens a product or date, characters copies element text into the
 * current date, and endElement adds the date to its product's list and the list to the map. The
 * map survives across resources and calls, so dates for one code from several files end up in one
 * list.
 */
package com.oblatro.portal.calendar.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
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
 * Sax Handler to parse the XML file containing the calendar definition.
 * 
 */
public class ProductsDateHandler extends DefaultHandler
{
   private static final Logger LOG = LoggerFactory
      .getLogger( ProductsDateHandler.class );

   private static final String COLUMN_NAME = "column_name";

   private static final String LOCALIZATION = "localization";

   private static final String CSS = "css";

   private static final String RULE = "rule";

   private static final String SCOPE = "scope";

   private static final String PROD_STAT_CODE = "prod_stat_code";

   private static final String ADDITIONAL_FIELD = "additional_field";

   private static final String DATE = "date";

   private static final String PRODUCT = "product";

   private static final String CODE = "code";

   public String prodStatCode;

   /**
    * Text of the open element; cleared at each start tag and extended on each characters call,
    * since SAX may deliver one text node in several chunks.
    */
   private String bufferData = "";

   private SAXParser productDateParser;

   /**
    * Stays null until the first document starts; keys are product codes in natural order.
    */
   private TreeMap productDates;

   /**
    * Reused from the map when the code was already seen, so repeated product elements add to one
    * list.
    */
   private ArrayList currentProductDates;

   /**
    * Set only when a date element opens, so column_name, localization, css, rule and
    * prod_stat_code elements must sit inside a date.
    */
   private GTPDateType dateType;

   private String thisElement;

   private String productCode;

   public ProductsDateHandler() throws GTPException
   {
      SAXParserFactory factory;
      try
      {
         factory = SAXParserFactory.newInstance();
         factory.setValidating( false );
         // Do not resolve external entities
         factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
         factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
         productDateParser = factory.newSAXParser();
      }
      catch ( ParserConfigurationException se )
      {
         final String error = "Products dates Handler";
         // Configuration failures surface as GTPException, so construction fails instead of
         // leaving the parser unset.
         throw new GTPException( null, error, se );
      }
      catch ( SAXException se )
      {
         final String error = "Products dates Handler";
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
      // Each chunk re-sends the text gathered so far to the setter, so the last call holds the
      // full value: chunks "DUE_" and "DATE" set "DUE_" and then "DUE_DATE".
      if ( COLUMN_NAME.equals( thisElement ) )
      {
         LOG.debug( "Product Date Handler, column=" + bufferData );
         dateType.setColumn_name( bufferData );
      }
      else if ( LOCALIZATION.equals( thisElement) )
      {
         LOG.debug( "Product Date Handler, localization=" + bufferData );
         dateType.setLocalization_key( bufferData );
      }
      else if ( CSS.equals( thisElement ) )
      {
         LOG.debug( "Product Date Handler, css=" + bufferData );
        dateType.setCss( bufferData );
      }
      else if ( PROD_STAT_CODE.equals( thisElement) )
      {
         LOG.debug( "Product Date Handler, prod_stat_code=" + bufferData );
      }
   }

   public void endDocument()
   {}

   public void endElement( String uri, String localName, String rawName )
      throws SAXException
   {
      if ( PRODUCT.equals(  rawName ) )
      {
         productDates.put( productCode, currentProductDates );
      }

      if ( DATE.equals( rawName ) )
      {
         currentProductDates.add( dateType );
      }

      // An empty prod_stat_code element adds nothing to the date.
      if ( PROD_STAT_CODE.equals( rawName ) && bufferData != null && bufferData.length() > 0 )
      {
         dateType.addProd_stat_code( bufferData );
      }
      thisElement = "";
   }

   public Map processProductDates() throws GTPException
   {
      // A non-empty cached map is returned without reading resources again; an empty one leads to
      // a fresh parse.
      if ( productDates != null && productDates.size() != 0 )
      {
         return productDates;
      }

      XMLReader xmlReader = null;

      try
      {
         xmlReader = productDateParser.getXMLReader();
         // One reader and one set of parse fields serve every resource, so calls on one instance
         // must not overlap.
         xmlReader.setContentHandler( this );
      }
      catch ( SAXException sae )
      {
         throw new GTPException( sae );
      }

      final Iterator ite = PortalResources.resources( "calendar" );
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
               "Process Products Dates, ignore resource: " + resource, e );
         }
      }

      // Null when no resource was listed, since only startDocument creates the map.
      return productDates;
   }

   public void startDocument()
   {
      if ( productDates == null )
      {
         // Created once, so every later document adds to the same map.
         productDates = new TreeMap();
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
         LOG.debug( "Product Date Handler, product=" + productCode );
         if ( productDates.get( productCode ) != null )
         {
            currentProductDates = (ArrayList)productDates.get( productCode );
         }
         else
         {
            currentProductDates = new ArrayList();
         }
      }
      else if ( DATE.equals( thisElement ) )
      {
         dateType = new GTPDateType();
         // Only the exact value "Y" marks an additional field; a missing attribute gives false.
         dateType.setIsAdditionalField(
            "Y".equals( atts.getValue( ADDITIONAL_FIELD ) ) );
         dateType.setProduct_code( productCode );
      }
      else if (RULE.equals( thisElement ))
      {
         for (int i=0; i<atts.getLength(); i++)
         {
            // Only the scope attribute of a rule is read, matched by qualified name.
            if (SCOPE.equals(atts.getQName(i)))
            {
               dateType.setScope(atts.getValue(i));
            }
         }
      }
   }
}
