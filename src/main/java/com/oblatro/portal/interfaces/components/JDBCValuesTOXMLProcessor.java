package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.io.File;
import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * <p>
 * Title: JDBC Values To XML Processor
 * </p>
 * <p>
 * Description: The component takes a valid JDBCValues and generates an XML data from
 * the data structure
 * </p>
 */
public class JDBCValuesTOXMLProcessor extends AbstractObjectProducer implements
         ObjectConsumer
{
   private final static org.slf4j.Logger LOG = LoggerFactory.getLogger(JDBCValuesTOXMLProcessor.class);
   private final static char XML_GT = '>';
   private final static char XML_LT = '<';

   /**
    * Component's Id
    */
   private final static String ID = JDBCValuesTOXMLProcessor.class.getName();
   private final static String NODE_ROOT = "node.root";
   private final static String NODE_DELIMITER = "node.delimiter";

   /**
    * XML Root Element
    */
   private String nodeRoot = null;

   /**
    * XML Row Nodes
    */
   private String nodeDelimiter = null;
   private Environment env;

   /**
    * Gets an unique identifier for this component
    */
   public String getID()
   {
      return ID;
   }

   /**
    * This component receives JDBCValues and generates an XMLTag builded
    * from the JDBCValues structure
    * <Br>
    * Format :
    * <Br>
    * &lt;&lt; nodeRoot &gt;&gt;
    * <Br>
    * &nbsp;&nbsp;&nbsp;&nbsp;&lt;&lt; nodeDelimiter &gt;&gt;
    * <br>
    * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;&lt; tagName &gt;&gt;
    * <br>
    * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Tag's Value
    * <br>
    * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;.....
    * <br>
    * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&lt;&lt; /tagName &gt;&gt;
    * <Br>
    * &nbsp;&nbsp;&nbsp;&nbsp;&lt;&lt; /nodeDelimiter &gt;&gt;
    * <br>
    * &nbsp;&nbsp;&nbsp;&nbsp;&lt;&lt; nodeDelimiter &gt;&gt;
    * <Br>
    * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;..............<br>
    * 
    * &lt;&lt; /nodeRoot &gt;&gt;
    * <Br>
    * 
    * @param object
    *           contains JDBCValues
    * @exception InterfaceException
    */
   public void handle(Object object) throws InterfaceException
   {
      // Cast into a JDBCValue's vector
      JDBCValues values = (JDBCValues) object;

      // Initialize the string buffer
      StringBuilder buffer = new StringBuilder();

      // Declaration of agregator object
      List line = null;

      // Append the root
      buffer.append(XML_LT).append(nodeRoot.toLowerCase()).append(XML_GT);

      // Loop on each JDBCValues

      for (int j = 0; j < values.size(); j++)
      {
         // Create a row
         buffer.append(XML_LT).append(nodeDelimiter.toLowerCase()).append(XML_GT);

         // Get a line
         line = values.getLine(j);
         for (int i = 0; i < line.size(); i++)
         {
            // Extract an element from the list
            List element = values.getElement(j, i);

            // Get the name
            String name = values.getName(element);
            if (!values.isNullValue(element)) {
               // Append the tag
               buffer.append(XML_LT).append(name.toLowerCase()).append(XML_GT);

               // Append the value
               buffer.append(SecurityUtils.encodeXML(String.valueOf(values.getValue(element))));
               
               // Append the tag
               buffer.append("</").append(name.toLowerCase()).append(XML_GT);
            } else {
               buffer.append(XML_LT).append(name.toLowerCase()).append("/>");
            }
         }

         buffer.append("</").append(nodeDelimiter.toLowerCase()).append(XML_GT);
      }
      // Append the root
      buffer.append("</").append(nodeRoot.toLowerCase()).append(XML_GT);
      
      env.setEntry("filename", new File(""));
      
      if (LOG.isDebugEnabled())
      {
         LOG.debug(new StringBuilder().append("JDBC Serializer, XML result :").append(
                  buffer.toString()).toString());
      }

      // Fire an event and send the buffer
      fire(buffer.toString());
   }

   public void init(Environment environment, Configuration config)
   {
      this.env = environment;
      nodeRoot = config.getProperty(NODE_ROOT);
      nodeDelimiter = config.getProperty(NODE_DELIMITER);

   }
}
