package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.io.UnsupportedEncodingException;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

import org.slf4j.LoggerFactory;

/**
 * The component unpacks a java.jms.Message and transforms it into a simple message to be
 * sent further up the chain. The component leaves with a state ready to process another
 * Message. It is capable of extracting text messages as well as bytes messages. For the
 * bytes messages it uses the encoding given by the "encoding" resource property, or the
 * platform default encoding if that property is not set.
 */
public class JMSMessageDigester extends AbstractObjectProducer implements
         ObjectConsumer
{
   private final static org.slf4j.Logger LOG = LoggerFactory.getLogger(JMSMessageDigester.class);
   /**
    * Buffer size
    */
   private final static int BYTE_BUFFER_SIZE = 8192;

   /**
    * Definition of the encoding property file attribute id
    */
   private final static String ENCODING = "encoding";

   private final static String MESSAGE_TYPE_SYNCHRONOUS = "synchronous";

   private final static String MESSAGE_TYPE_ASYNCHRONOUS = "asynchronous";
   
   private final static String MESSAGE_TYPE = "messagetype";

   /**
    * Default empty constructor
    */
   public JMSMessageDigester()
   {
   }

   /**
    * This method provides processing of the received message. Strictly speaking, all the
    * method does is to differentiate between two types of Messages, TextMessage and
    * BytesMessage, and to call unpacking procedures for each one of them. When this part
    * has been unpacked, the component sends its content above in the chain.
    * 
    * @param object
    *           Object
    * @throws InterfaceException
    * @return void
    */
   public void handle(Object object) throws InterfaceException
   {
      Message message = (Message) object;
      String messageType = getConfiguration().getProperty(MESSAGE_TYPE);
      String xml = null;
      try
      {
         if (messageType != null && !messageType.equals(MESSAGE_TYPE_ASYNCHRONOUS))
         {
            if (messageType != null && messageType.equals(MESSAGE_TYPE_SYNCHRONOUS))
            {
               if (message != null)
                  {
                     xml = unpack(message);
                     fire(xml);
                  }
                  else
                  {
                     xml = getErrorMessage();
                     fire(xml);
                  }
            }
         }
         else
         {
            if (message != null)
            {
               xml = unpack(message);
               String statusCode = xml != null ? extractStatusCode(xml) : "9999999";
               fire(statusCode);
            }
            else
            {
               fire("9999999");
            }
         }
      }
      catch (JMSException e)
      {
         LOG.error("a JMS error has occured", e.getLinkedException());
         throw new InterfaceException(
                  "Error while processing the component JMSMessageDigester.", e);
      }
   }

   /**
    * Creates an error message in the case that no message was received. This method
    * creates a valid EAI template and populates it with a status code reserved for
    * technical errors. This method is called when no message is received in the
    * synchronous mode.
    * 
    * @return String
    */
   private String getErrorMessage()
   {
      String template = null;
      StringBuilder errorMessage = new StringBuilder();
      errorMessage.append("<EAI>");
      errorMessage.append("<SvcRq>");
      errorMessage.append("<StatusCode>").append("0002001").append(
               "</StatusCode>");
      errorMessage.append("</SvcRq>");
      errorMessage.append("</EAI>");
      template = errorMessage.toString();
      return template;
   }

   /**
    * This method takes a received message and unpacks it. In the case of TextMessages, the
    * delegation is direct. In the case of Bytes messages, the method reads into a byte
    * buffer until the end of the message and then uses the String constructor to re-create
    * a valid string from the Bytes expressed by the byte array.
    * 
    * @param message
    * @return String
    * @throws JMSException
    */
   private String unpack(Message message) throws JMSException
   {
      LOG.info("Unpacking the message");
      if (message instanceof TextMessage)
      {
         String xml = ((TextMessage) message).getText();
         return xml;
      }
      else if (message instanceof BytesMessage)
      {
         int nBytes = 0;
         byte[] tempBuffer = new byte[BYTE_BUFFER_SIZE];
         byte[] finalBuffer = new byte[0];

         while ((nBytes = ((BytesMessage) message).readBytes(tempBuffer)) != -1)
         {
            byte[] tempfinalBuffer = new byte[nBytes + finalBuffer.length];
            System.arraycopy(finalBuffer, 0, tempfinalBuffer, 0, finalBuffer.length);
            System.arraycopy(tempBuffer, 0, tempfinalBuffer, finalBuffer.length, nBytes);
            finalBuffer = tempfinalBuffer;
         }
         String encoding = JetspeedResources.getString(ENCODING);

         if (encoding != null && encoding.length() > 0)
         {
            try
            {
               return new String(finalBuffer, encoding);
            }
            catch (UnsupportedEncodingException ue)
            {
               LOG.error("Error while unpacking the message.", ue);
               JMSException je = new JMSException("Unsupported encoding: " + encoding);
               je.setLinkedException(ue);
               throw je;
            }
         }
         else
         {
            return new String(finalBuffer);
         }
      }
      else
      {
         return null;
      }
   }

   /**
    * This method extracts the status code from the message. It has been designed for the
    * asynchronous mode. It recaptures the whole string and, if it finds the tag
    * &lt;StatusCode&gt; inside it, it grabs the value and returns that to the caller method.
    * 
    * @param message
    *           String
    * @return String
    */
   private String extractStatusCode(String message)
   {
      LOG.info("Extracting status code from received message");
      String statusCode = null;
      int i = message.indexOf("<StatusCode>") + 12;
      int end = message.indexOf('<', i);
      if (i > 11 && end >= 0)
      {
         statusCode = message.substring(i, end).trim();
      }
      return statusCode;
   }
}
