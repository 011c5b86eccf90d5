/*
 * Builds and sends an e-mail from a SAX event stream: startDocument clears all message fields,
 * startElement and characters collect the text of each element, and endElement stores that text in
 * the field chosen by the element name. endDocument then picks an Apache Commons Email type from
 * the body and message_format values, embeds images marked cid:image: or attaches files, and
 * applies recipients, subject and SMTP settings from the configuration. It then sends the mail and
 * fires the sent Email object to the next consumer. Per-document state lives in fields, so an
 * instance handles one document at a time and needs startDocument before any element.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.SAXConsumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.mail.ByteArrayDataSource;
import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.MultiPartEmail;
import org.apache.commons.mail.SimpleEmail;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Generic E-Mail Sender
 *
 */
public class GenericEmailSender extends AbstractObjectProducer implements SAXConsumer
{
   /**
    * logger
    */
   private static final Logger LOG = LoggerFactory.getLogger(GenericEmailSender.class);
   
   /**
    * Value of message_format that selects an HTML mail whose attachment bytes come from the
    * environment; it is also the MIME type given to that attachment.
    */
   private static final String MSG_APPLICATION_OCTET_STREAM = "application/octet-stream";
   /**
    * Parameter File Separator inorder to generalise instead of using "/" or "\\" depend of path set by user i.e. Mac or Linux etc
    */
   private static final String APPEND_FOLDER_PATH = "file.separator";
   /**
    *  common final String END = "">"
    */
   private static final String END = "\">";
   /**
    * Marker before an image name in the HTML body; the name runs from here up to the END marker,
    * so cid:image:logo.png"> yields logo.png.
    */
   private static final String CID_IMAGE = "cid:image:";
   /**
    * Prefix kept in the body when an image marker is rewritten; only the text after it is replaced
    * by the content id that embed returns.
    */
   private static final String  CID = "cid:";
   /**
    * FROM Address
    */
   private String fromAddress;

   /**
    * FROM Personal
    */
   private String fromPersonal;

   /**
    * SUBJECT
    */
   private String subject;

   /**
    * SEND TO
    */
   private String to;

   /**
    * SEND CC
    */
   private String cc;

   /**
    * BCC
    */
   private String bcc;

   /**
    * Reply To
    */
   private String replyTo;

   /**
    * Attachments
    */
   private String attachment;

   /**
    * Attachments File Name
    * Used to name the attachment when it is sent as binary data
    * 
    */
   private String fileName;

   /**
    * Body
    */
   private String body;
   
   /**
    * Content Type of Body
    */
   private String messageFormat;

   /**
    * Message images
    */
   private String images;

   /**
    * Message disclaimer
    */
   private String disclaimer;

   /**
    * StringBuilder
    */
   private StringBuilder element;
   
   /**
    * Recipients split from message_to: filled in endElement, cleared in startDocument and read
    * once in endDocument.
    */
   private final List<String> toEmailList = new ArrayList<String>();

   /**
    * Element boolean flag
    */
   private boolean isElement;
   
   /**
    * Configuration keys for the SMTP host, ports and SSL switch, read in endDocument; a missing or
    * blank value leaves the library default untouched.
    */
   private static final String MAIL_HOST     = "mail.host";

   private static final String MAIL_PORT     = "smtp.port";
   
   private static final String MAIL_SSL      = "smtp.ssl";
   
   private static final String MAIL_SSLPORT  = "smtp.sslport";

   /**
    * Values of message_format, compared exactly and case-sensitively in endDocument to choose the
    * mail type.
    */
   private static final String MSG_HTML_FORMAT = "text/html"; 

   private static final String MSG_PLAIN_FORMAT = "text/plain";
   
   private static final String MSG_MULTIPART_FORMAT = "multipart/mixed";
   /**
    * Default empty Constructor
    */
   public GenericEmailSender()
   {
      super();
   }

   /**
    * @see org.xml.sax.ContentHandler#characters(char[], int, int)
    */
   @Override
public void characters(char[] ch, int start, int len)
	throws SAXException {

	// Text is kept only between startElement and endElement, so whitespace between elements is
	// dropped; SAX may deliver one element's text in several calls, hence the append.
	if (isElement) {
		element.append(new String(ch, start, len));
	}
   }

   /**
    * @see org.xml.sax.ext.LexicalHandler#comment(char[], int, int)
    */
   @Override
public void comment(char[] arg0, int arg1, int arg2) throws SAXException
   {
   }

   /**
    * @see org.xml.sax.ext.LexicalHandler#endCDATA()
    */
   @Override
public void endCDATA() throws SAXException
   {
	}

  /**
   * Find nth occurrence of a substring in a string
   * @param String str - string 
   * @param String c - The character to find
   * @param Integer n - nth occurance
   * @return Integer index - index of a substring in a string
   */
  private int nthOccurrence(String str, String c,Integer n) {
      
      // Zero-based: n = 0 returns the first match. For str "a cid:x cid:y" and n = 1 the first
      // search gives 2, the loop runs once and gives 8, then stops; -1 comes back once no further
      // match exists.
      int pos = str.indexOf(c, 0);
      while (n-- > 0 && pos != -1) {
          pos = str.indexOf(c, pos+1);
      }
      return pos;
  }

  /**
   * Resolve an image name against the image folder, keeping it inside that folder
   * @param String folder - image folder
   * @param String imageName - name of the image
   * @return File - the image file
   */
  private static File resolveImageFile(String folder, String imageName) throws IOException {
      // The platform separator goes between folder and name, so folder /img and name logo.png give
      // /img/logo.png.
      String folderPath = folder.concat(System.getProperty(APPEND_FOLDER_PATH));
      File file = new File(folderPath.concat(imageName));
      File baseDir = new File(folderPath).getCanonicalFile();
      // Both paths are made canonical, so a name such as ../other.png that resolves outside the
      // folder is rejected with an IOException, which endDocument wraps in a SAXException.
      if (!file.getCanonicalFile().toPath().startsWith(baseDir.toPath())) {
          throw new IOException("Image " + imageName + " is not located in the image folder");
      }
      return file;
  }
   /**
    * @see org.xml.sax.ContentHandler#endDocument()
    */
   @Override
public void endDocument() throws SAXException
   {
      try {
         Email mail;
         
         // With no body text there are two outcomes: a multipart mail carrying the optional
         // attachment path, or a simple mail with no content; images and disclaimer are not used.
         if (body == null || "".equals(body)) {
        	
        	 if (MSG_MULTIPART_FORMAT.equals(messageFormat)){
        		mail = new MultiPartEmail();
        		if (attachment != null)
        	      {
        	         final EmailAttachment emailAttach = new EmailAttachment();
        	         // Here attachment is a file system path, unlike the octet-stream branch where
        	         // it is an environment key.
        	         emailAttach.setPath(attachment);
        	         final MultiPartEmail multiPartMail = (MultiPartEmail) mail;
        	         multiPartMail.attach(emailAttach);
        	      }
        	}
        	 else
        		mail = new SimpleEmail();
         } else{
	         // HTML body: each cid:image:name marker is replaced by the content id of the embedded
	         // file, then the disclaimer is appended and an optional file attachment added.
	         if (MSG_HTML_FORMAT.equals(messageFormat)){
	            mail = new HtmlEmail();
	        	HtmlEmail htmlEmail = (HtmlEmail) mail;
	        	StringBuilder msg = new StringBuilder(body);
	        	String imagesLoc = images; 
	        	// if the image is in .war file then take the relative path and phrase the images
				String findStr = CID;
	        	// countMatches is re-evaluated each pass and normally stays the same because each
	        	// rewrite keeps the cid: prefix; pass i rewrites the i-th cid: while
	        	// substringBetween takes the first marker still spelled cid:image:, and these
	        	// match while each cid: in the body starts an image marker.
	        	for(int i=0; i < StringUtils.countMatches(msg.toString(), findStr); i++){

	        		String imageName = StringUtils.substringBetween(msg.toString(), CID_IMAGE, END);
	        		String imageFolder = null;
	        		 // The folder is the servlet real path of the configured relative location
	        		 // when that flag is on, otherwise the message_images text.
	        		 if (DefaultResourceProvider.EMAIL_IMAGE_FROM_RELATIVEPATH)
	        			{
	        				String relativeImageLocation = EngineContext.getServletContext().getRealPath(DefaultResourceProvider.EMAIL_IMAGE_RELATIVEPATH);
	        				imageFolder = relativeImageLocation;
	        			} else {
	        				imageFolder = imagesLoc;
	        			}
					
	        		File file = resolveImageFile(imageFolder, imageName);
		        	// Example: for <img src="cid:image:logo.png">, start is the index of cid:,
		        	// endIndex that of the closing "> and the text logo.png between them is
		        	// replaced, leaving cid: followed by the generated id.
		        	Integer start = nthOccurrence(msg.toString(),findStr,i);
		        	Integer endIndex = msg.indexOf(END, start);
		        	msg.replace(start+CID.length(),endIndex,htmlEmail.embed(file));
		        	
	        	 }
	        	// Now append the disclaimer
	        	if (disclaimer != null) msg.append(disclaimer);
	        	// set the body in HTML tag
	        	htmlEmail.setHtmlMsg(msg.toString());
	        	
	        	if (attachment != null)
	      	      {
	      	         final EmailAttachment emailAttach = new EmailAttachment();
	      	         emailAttach.setPath(attachment);
	      	         
	      	         htmlEmail.attach(emailAttach);
	      	     }
	        }else if (MSG_MULTIPART_FORMAT.equals(messageFormat)){
	        	mail = new MultiPartEmail();
	        	MultiPartEmail multiPartMail = (MultiPartEmail) mail;
	        	StringBuilder msg = new StringBuilder(body);
	        	
	        	String imagesLoc = null;
	        	if (DefaultResourceProvider.EMAIL_IMAGE_FROM_RELATIVEPATH)
        			{
        				String relativeImageLocation = EngineContext.getServletContext().getRealPath(DefaultResourceProvider.EMAIL_IMAGE_RELATIVEPATH);
        				// The separator is appended here because this folder path is handed
        				// straight to File.
        				imagesLoc = relativeImageLocation.concat(System.getProperty(APPEND_FOLDER_PATH));
        			} else {
        				imagesLoc = images.concat(System.getProperty(APPEND_FOLDER_PATH));
        			}
	        	
	        	// every file of the images folder is sent as an attachment
	        	File path = new File(imagesLoc); 
	    		// listFiles gives entries in no guaranteed order, so the order of these
	    		// attachments can vary.
	    		File[] files = path.listFiles(); 
	    		for(File file : files) { 
	    				EmailAttachment emailAttach = new EmailAttachment();
	    			    emailAttach.setPath(file.getAbsolutePath()); 
	    			    multiPartMail.attach(emailAttach); 
	    		} 
	        	
	        	 if (attachment != null)
	      	      {
	      	    	  EmailAttachment emailAttach = new EmailAttachment();
	      	    	  emailAttach.setPath(attachment);
	      	    	  multiPartMail.attach(emailAttach);
	      	      }
	        	 if (disclaimer != null) msg.append(disclaimer);
	        	 multiPartMail.setMsg(msg.toString());
	        }
	        //It's messageFormat for an attachment which is binary data
	         else if (MSG_APPLICATION_OCTET_STREAM.equals(messageFormat)){
	        	//HTML body with embedded images and the binary data attached
	            mail = new HtmlEmail();
	
		        // Despite its name this is an HtmlEmail; images are embedded in the same way as in
		        // the text/html branch.
		        final HtmlEmail multiPartMail = (HtmlEmail) mail;
		        StringBuilder msg = new StringBuilder(body);
		        String imagesLoc = images; 
		        // if the image is in .war file then take the relative path and phrase the images
					String findStr = CID;
			        for(int i=0; i < StringUtils.countMatches(msg.toString(), findStr); i++){
			        	
			        	String imageName = StringUtils.substringBetween(msg.toString(), CID_IMAGE, END);
			        	String imageFolder = null;
			        	if (DefaultResourceProvider.EMAIL_IMAGE_FROM_RELATIVEPATH)
			    		{
			    				// Here the relative image folder is resolved through
			    				// EngineContext.getRealPath rather than the servlet context.
			    				String relativeImageLocation = EngineContext.getRealPath(DefaultResourceProvider.EMAIL_IMAGE_RELATIVEPATH);
			    				imageFolder = relativeImageLocation;
			    		} else {
			    				imageFolder = imagesLoc;
			    		}
			        		
			        		File file = resolveImageFile(imageFolder, imageName);
			        		
			        		Integer start = nthOccurrence(msg.toString(),findStr,i);
					        	Integer endIndex = msg.indexOf(END, start);
					        	msg.replace(start+CID.length(),endIndex,multiPartMail.embed(file));
			        	}
		        // attachment and fileName are environment keys: the first must map to a byte array
		        // with the file contents, the second to an object whose string form names the
		        // attachment; the description is empty.
		        ByteArrayDataSource  byteArrayDataSource = new ByteArrayDataSource((byte[])this.getEnvironment().getEntry(attachment), MSG_APPLICATION_OCTET_STREAM);
		        multiPartMail.attach(byteArrayDataSource, 
		            this.getEnvironment().getEntry(fileName).toString(), "");
		    	// Now append the disclaimer
		        if (disclaimer != null) msg.append(disclaimer);
	
		        // set the body in HTML tag
		        multiPartMail.setHtmlMsg(msg.toString());
		       	         
	    	} else{
	        	//Any other format
	    		mail = new SimpleEmail();
	    		// Any other or missing format sends the body as the whole content, typed
	    		// text/plain only for the exact value text/plain and text/html otherwise.
	    		mail.setContent(body, MSG_PLAIN_FORMAT.equals(messageFormat) ? "text/plain; charset=UTF-8" : "text/html; charset=UTF-8");
	            
	        } 
         } 

         // Use UTF-8 character encoding 
         mail.setCharset("UTF-8");

         
         // The sender is set only when both address and display name are present; with either
         // missing no From is set here.
         if (fromAddress != null && fromPersonal != null)
         {
            mail.setFrom(fromAddress, fromPersonal);
         }
         
         if (replyTo != null && !"".equals(replyTo)){
           
            mail.addReplyTo(replyTo);
         } 
              
         // Each comma-separated token of message_to becomes one To address, while cc and bcc are
         // each passed as one string.
         for (final String emailTo : toEmailList){
           
            mail.addTo(emailTo);
         }
         if (cc != null && !"".equals(cc))
           
            mail.addCc(cc);
         if (bcc != null && !"".equals(bcc))
            
            mail.addBcc(bcc);
         if (subject != null && !"".equals(subject))
            
            mail.setSubject(subject);
         
         final String mail_host = getConfiguration().getProperty(MAIL_HOST);

         final String mail_port = getConfiguration().getProperty(MAIL_PORT);

         final String mail_ssl = getConfiguration().getProperty(MAIL_SSL);
         
         final String mail_sslport = getConfiguration().getProperty(MAIL_SSLPORT);
         
		 if (mail_host != null && mail_host.trim().length() != 0) {
		    	
            mail.setHostName(mail_host);
         }
         
         if (mail_port != null && mail_port.trim().length() != 0) {
        	 
           // parseInt needs a decimal number; a NumberFormatException is not among the catches
           // below, so it leaves this method unwrapped.
           mail.setSmtpPort(Integer.parseInt(mail_port));
         }
         
         if (mail_ssl != null && mail_ssl.trim().length() != 0) {
             
             // parseBoolean yields true only for the text true in any letter case; any other value
             // turns SSL off.
             mail.setSSL(Boolean.parseBoolean(mail_ssl));
          }
         
         if (mail_sslport != null && mail_sslport.trim().length() != 0) {
             
             mail.setSslSmtpPort(mail_sslport);
          }
         // The mail is sent before it is logged and fired, so downstream consumers only receive
         // mails that send() accepted.
         mail.send();
         
         LOG.info(mail.toString()); 
         
         fire(mail);

         LOG.info("Email successfully sent");

      }
      catch (final IndexOutOfBoundsException e) {
    	  
    	  // Index errors here come from the StringBuilder.replace rewriting of image markers, and
    	  // are logged before being wrapped.
    	  LOG.error("Index Out of Bound Exception occured while replacing image",e);
    	  
    	  throw new SAXException(e);
      }
      catch (final EmailException e)
      {
        
         // Each checked failure is rethrown as a SAXException so the SAX pipeline sees one error
         // type.
         throw new SAXException(e);
      }
      catch (final InterfaceException e)
      {
        
         throw new SAXException(e);
      }
	catch (final IOException e) {
		
		throw new SAXException(e);
	}
   }

   /**
    * @see org.xml.sax.ext.LexicalHandler#endDTD()
    */
   @Override
public void endDTD() throws SAXException
   {
   }

   /**
    * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
    */
   @Override
public void endElement(String uri, String localName, String rawName)
         throws SAXException
   {
      // Cleared first so that text after a closing tag and before the next opening tag is not
      // added to the buffer.
      isElement = false;

      // Element names are matched case-insensitively against the raw qualified name; text of any
      // other element is dropped.
      if ("message_from_address".equalsIgnoreCase(rawName))
      {
         fromAddress = element.toString();
      }
      else if ("message_from_personal".equalsIgnoreCase(rawName))
      {
    	 
         fromPersonal = element.toString();
      }
      else if ("message_reply_to".equalsIgnoreCase(rawName))
      {
         replyTo = element.toString();
      }
      else if ("message_to".equalsIgnoreCase(rawName))
      {
         // StringTokenizer skips empty tokens, so a,,b gives a and b, while spaces around commas
         // stay part of an address; a second message_to element adds to the list instead of
         // replacing it.
         to = element.toString();
         String strtoken = element.toString();
         final StringTokenizer st = new StringTokenizer(strtoken,",");
         while (st.hasMoreTokens()){
        	 toEmailList.add(st.nextToken());
         }
        
      }
      // If message images are present then phrase them as string
      else if ("message_images".equalsIgnoreCase(rawName)) 
      {
         images = element.toString();
         
      }	      
      else if ("message_cc".equalsIgnoreCase(rawName))
      {
         cc = element.toString();
      }
      else if ("message_bcc".equalsIgnoreCase(rawName))
   
      {
    	  
         bcc = element.toString();
      }
      else if ("message_subject".equalsIgnoreCase(rawName)){
    	  
         subject = element.toString();
      }
      else if ("message_body".equalsIgnoreCase(rawName)){
    	  
        
         body = element.toString();
   
      }
      else if ("message_attachment".equalsIgnoreCase(rawName)){
       
         // Read as a file path or as an environment key, depending on message_format.
         attachment=element.toString();
      }      
      else if ("message_file_name".equalsIgnoreCase(rawName)){
    	  
          fileName=element.toString();
          
      }
      else if ("message_format".equalsIgnoreCase(rawName)){
    	  
          messageFormat=element.toString();
      }
      else if ("message_disclaimer".equalsIgnoreCase(rawName))
      {
         
         disclaimer = element.toString();
   
      }	           
   }

   /**
    * @see org.xml.sax.ext.LexicalHandler#endEntity(java.lang.String)
    */
   @Override
public void endEntity(String arg0) throws SAXException
   {
   }

   /**
    * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
    */
   @Override
public void endPrefixMapping(String arg0) throws SAXException
   {
   }

   /**
    * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
    */
   @Override
public void error(SAXParseException arg0) throws SAXException
   {
   }

   /**
    * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
    */
   @Override
public void fatalError(SAXParseException arg0) throws SAXException
   {
   }

   /**
    * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
    */
   @Override
public void ignorableWhitespace(char[] arg0, int arg1, int arg2) throws SAXException
   {
   }

   /**
    * @see com.oblatro.portal.interfaces.core.event.SAXConsumer#init()
    */
   @Override
public void init() throws InitializationException
   {
      // Nothing else is set up here; all per-message state is reset in startDocument.
      if (LOG.isDebugEnabled())
      {
         LOG.debug("MessageSender initialized.");
      }
   }

   /**
    * @see org.xml.sax.DTDHandler#notationDecl(java.lang.String, java.lang.String, java.lang.String)
    */
   @Override
public void notationDecl(String arg0, String arg1, String arg2) throws SAXException
   {
   }

   /**
    * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
    */
   @Override
public void processingInstruction(String arg0, String arg1) throws SAXException
   {
   }

   @Override
public void setDocumentLocator(Locator arg0)
   {
   }

   /**
    * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
    */
   @Override
public void skippedEntity(String arg0) throws SAXException
   {
   }

   /**
    * @see org.xml.sax.ext.LexicalHandler#startCDATA()
    */
   @Override
public void startCDATA() throws SAXException
   {
   }

   /**
    * @see org.xml.sax.ContentHandler#startDocument()
    */
   @Override
public void startDocument() throws SAXException
   {
      // A fresh buffer and cleared fields for each document keep values of one message from
      // leaking into the next one sent by the same instance.
      element = new StringBuilder();
      isElement = false;
      toEmailList.clear();
      fromAddress = null;
      fromPersonal = null;
      subject = null;
      to = null;
      cc = null;
      bcc = null;
      replyTo = null;
      attachment = null;
      fileName = null;
      body = null;
      messageFormat = null;
      images = null;
      disclaimer = null;
   }

   /**
    * @see org.xml.sax.ext.LexicalHandler#startDTD(java.lang.String, java.lang.String, java.lang.String)
    */
   @Override
public void startDTD(String arg0, String arg1, String arg2) throws SAXException
   {
   }

   /**
    * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String,
    *      org.xml.sax.Attributes)
    */
   @Override
public void startElement(String uri, String localName, String rawName,
         Attributes atts) throws SAXException
   {
      // The buffer is emptied at every opening tag, so for nested elements only the text of the
      // innermost one is kept.
      isElement = true;
      element.setLength(0);
   }

   /**
    * @see org.xml.sax.ext.LexicalHandler#startEntity(java.lang.String)
    */
   @Override
public void startEntity(String arg0) throws SAXException
   {
   }

   /**
    * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
    */
   @Override
public void startPrefixMapping(String arg0, String arg1) throws SAXException
   {
   }

   /**
    * @see org.xml.sax.DTDHandler#unparsedEntityDecl(java.lang.String, java.lang.String, java.lang.String,
    *      java.lang.String)
    */
   @Override
public void unparsedEntityDecl(String arg0, String arg1, String arg2,
         String arg3) throws SAXException
   {
   }

   /**
    * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
    */
   @Override
public void warning(SAXParseException arg0) throws SAXException
   {
   }
}
