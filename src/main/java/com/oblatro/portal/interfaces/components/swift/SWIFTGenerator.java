package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.swift.tools.SwiftTools;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SWIFTGenerator extends AbstractObjectProducer
                           implements ObjectConsumer
{
	
	
   private static final Logger  LOG = LoggerFactory.getLogger(SWIFTGenerator.class);
   
   /**
    * Substitute a character so that it belongs to the SWIFT or TELEX charset.
    * @param type should be "SWIFT" or "TELEX"
    * @param character the character to substitute
    * @return the substituted text
    */
   protected String charSubst(String type, char character) {
      StringBuilder result = new StringBuilder();
      
      // Read on every call. The 2018 set adds punctuation to the SWIFT charset and has its own
      // substitution table.
      final boolean isSwift2018Enabled = DefaultResourceProvider.isSwift2018Enabled();
      
      // Any type other than "SWIFT", null included, uses the TELEX set and table.
      final String charSet = "SWIFT".equals(type)
    		  ? ( isSwift2018Enabled
    				  ? "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/-?:().,'+ \r\n=!\"%&*<>;@#_{}"
    						  :"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/-?:().,'+ \r\n"
    				)
                      :
                   "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/-?:().,'+ \r\n\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";

      final String[] charSubst = "SWIFT".equals(type)
    		  					  ?	(isSwift2018Enabled?ISWIFTConstants.SWIFT_CHAR_SUBST2018:ISWIFTConstants.SWIFT_CHAR_SUBST)
                                   : ISWIFTConstants.TELEX_CHAR_SUBST;

      int outputIndex;
      // charSubst[0] lists the mapped characters, and the replacement for the character at
      // position n is element n + 1. Mapping is checked before charset membership, so a mapped
      // character is replaced even if the charset contains it.
      if ((outputIndex = charSubst[0].indexOf(character)) != -1)
      {
         result.append(charSubst[outputIndex + 1]);
      }
      else if (charSet.indexOf(character) == -1)
      {
    	  // Characters that are neither mapped nor in the charset become 'x'.
    	  result.append('x');
      }
      else
      {
         result.append(character);
      }

      return result.toString();
   }

   /**
    * Validate a text converted in SWIFT charset.
    * @param type "SWIFT" or "TELEX"
    * @param value the text to validate
    * @param startline whether the text starts a new line
    * @return the validated text
    */
   protected String charValidate(String type, String value, boolean startline)
   {
      // Applies the line rules, then the charset substitution. A line cannot start with '-' or
      // ':'. Spaces before each newline and at the end are dropped, consecutive newlines collapse
      // into one, and a leading newline is removed.
      StringBuilder result = new StringBuilder(value.length());
      
      final boolean isSwift2018Enabled = DefaultResourceProvider.isSwift2018Enabled();
      
      // mapping between the new line character and its replacement
      final String[] validChar = isSwift2018Enabled?ISWIFTConstants.SWIFT_CHAR_SUBST2018 : ISWIFTConstants.SWIFT_CHAR_SUBST;
      
      // Retrieve the replacement for the new line character
      String token;
      // The token is what a newline looks like after charSubst. It is used to find newlines
      // already written to result. If the newline has no mapping, the token is the newline itself.
      int newlineIndex = validChar[0].indexOf("\n");
      if (newlineIndex < 0)
      {
    	  token = "\n"; 
      }
      else
          token = validChar[newlineIndex + 1];
      int tokenLength = token.length();

      char character;
      int inputIndex;

      // Indicates if we are on a new line
      boolean newLine = startline;
      
      // Iterate each character of the input field converting it in the supported charset.
      for (inputIndex = 0; inputIndex < value.length(); inputIndex++)
      {
    	  // The current character
    	  character = value.charAt(inputIndex);
    	  
    	  //  -  cannot be the first character of a line, it is replaced by +
          if (newLine && character == '-')
          {
              // Appended directly rather than through charSubst. With startline, a subtag that
              // follows a linefeed subtag gets this check on its first character.
              result.append('+');
              newLine = false;
              continue;
          }
          // :  cannot be the first character of a line, it is replaced by .
          else if (newLine && character == ':')
          {
              result.append('.');
              newLine = false;
              continue;
          }
          else
          {
              newLine = false;
              
              // Do that logic only when we have a newline character.
              // Cut the trailing spaces of the line.
              if ("\n".equals(character+""))
              {
            	  // Example, with the newline mapping to itself: "ab  \n\ncd" gives "ab\ncd". The
            	  // spaces go, and the second newline deletes the first before being appended.
            	  newLine = true;
            	  int i = result.length() - 1;
            	  int count = 0;
            
            	  // Count how many spaces we have from the end of the current text
            	  while (i >= 0 && result.charAt(i--) == ' ')
            	  {
            		  count++;
            	  }
            
            	  // Truncate the text only if there is at least one space.
            	  if (count > 0)
            		  result.delete(result.length() - count, result.length());
            
            	  /* 
            	   * Find out if the current text ends with the newline character.
            	   * If it's the case, truncate the text (it can not end with the newline character)
            	   */
            	  int startIndex = result.length() - token.length();
            	  // The bound check keeps substring from failing on a result shorter than the
            	  // token.
            	  if ((startIndex >= 0) 
            			  && (token.equals(result.substring(startIndex)))
            			  )
            	  {
            		  result.delete(startIndex, result.length());
            	  }
              }
          }

          result.append(charSubst(type, character));
      }

      // Removes the newline at the beginning of the message
      if (result.length() >= tokenLength && token.equals(result.substring(0, tokenLength)))
      {
         result.delete(0, tokenLength);
      }

      // Removes spaces at the end of the message
      int i = result.length() - 1;
      int count = 0;
      while (i >= 0 && result.charAt(i--) == ' ')
      {
         count++;
      }
      if (count > 0)
         result.delete(result.length() - count, result.length());
      

      // Return the result message
      return (result.length() == 0) ? null : result.toString();
   }

   /**
    * Compute the value of all the tag 27 with the format <sequence number>/<total number of messages>
    */
   protected void computeTag27(Vector messages, String messageType)
   {
	   // Loop on messages
      for (int i = 0; i < messages.size(); i++)
      {
    	  // Numbers are positions in this vector, and messages without tag 27 are counted too.
    	  // Three messages give 1/3, 2/3 and 3/3.
    	  Tag tag27 = ((Message)messages.elementAt(i)).getTag("27");
          if (tag27 != null)
          {
        	  // Set the value
        	  tag27.setValue(new StringBuilder().append(i + 1).append('/').append(messages.size()).toString());
          }
      }
   }

   /**
    * Compute the value of all the tag 27A with the format <sequence number>/<number of MT798 messages>
    */
   protected void computeTag27A(Vector messages)
   {
      // Runs over all generated messages. The denominator counts messages whose name starts with
      // 798, and the numerator counts messages carrying 27A. Two 798 messages, each with 27A, give
      // 1/2 and 2/2.
      int nbMessages = 0;
      int seq = 0;

      // Loop on messages searching for MT798
      for (int i = 0; i < messages.size(); i++)
      {
    	  Message message = (Message)messages.elementAt(i);
    	  // substring(0, 3) throws StringIndexOutOfBoundsException for a name shorter than three
    	  // characters.
    	  String messageName = message.getMessageName().substring(0,3);
    	  if ("798".equals(messageName))
    		  nbMessages++;
      }

      // Loop on messages to set Tag 27A
      for (int i = 0; i < messages.size(); i++)
      {
    	  Tag tag27A = ((Message)messages.elementAt(i)).getTag("27A");
          if (tag27A != null)
          {
              seq++;
              // Set the value
              tag27A.setValue(new StringBuilder().append(seq).append('/').append(nbMessages).toString());
          }
      }
   }

   /**
    * Compute the value of all the tag 20, the format is <original value><sequence number>
    */
   protected void computeTag20(Vector messages)
   {
      // One sequence runs over every message that has tag 20, so values REF and REF become REF1
      // and REF2. A second call would append again.
      int seq = 0;
      Tag tag20;

      // Loop on messages 
      for (int i = 0; i < messages.size(); i++)
      {
    	  tag20 = ((Message)messages.elementAt(i)).getTag("20");
          if (tag20 != null)
          {
        	  // Increment the sequence number
              seq++;
              // Set the value: original value + sequence
              tag20.setValue(new StringBuilder(String.valueOf(tag20.getValue())).append(seq).toString());
          }
      }
   }

   /**
    * Move a set of tag into a new message. this function is used to group the long bloc of text of the
    * original message into the extension message.
    * @param product 
    * @param mt 
    * @param toMoveTagList
    * @param messageType The type of the message, SWIFT or TELEX
    * @return A new message
    * @throws GTPException
    */
   protected Message createExtentMessage(Object product,
                                              MT      mt,
                                              Vector  toMoveTagList,
                                              String  messageType,
                                              HashMap<String, Tag> cachedTags,
                                              HashMap<String, String> tagsCodeWordType)
                                       throws GTPException
   {
      // Mandatory inserted tags are always created. Optional ones are created only while still
      // listed in toMoveTagList, and each created tag is removed from that list so it is not
      // carried again. Values come from cachedTags when present, which hold the parts left over by
      // splitTagValue.
      Message result = new Message();
      Vector tags = new Vector();
      Tag tag;
      MTTag mtTag;
      
      // Loop all MTTags of this MT
      Iterator ite = mt.getTags().iterator();
      while (ite.hasNext())
      {
    	  mtTag = (MTTag)ite.next();

    	  // Create only in the case of insert
    	  if (mtTag.isInsert())
          {
    		  // Tag is mandatory
    		  if (mtTag.isMandatory())
              {
        		  // Create the tag, regardless values
        		  // Codewords are only used for the 707 and 708 sub types
        		  if (SwiftTools.MT798_MESSAGE_SUB_TYPE_707.equals(mtTag.getName())
        				  || SwiftTools.MT798_MESSAGE_SUB_TYPE_708.equals(mtTag.getName())){
        			  // The codeword map is passed only when the tag name equals one of the 707 or
        			  // 708 sub-type constants. Other mandatory tags get no codeword.
        			  tag = createTag(product, mtTag, cachedTags, tagsCodeWordType); 
        		  }else{
        			  tag = createTag(product, mtTag, cachedTags, null); 
        		  }
        		  
                  // If value is null then throw exception
                  if (tag == null)
                  {
                     throw new GTPException(null, "The tag : " + mtTag.getName() + " is mandatory, value is null.");
                  }
                  // Check if it had been computed previously in another extend message (can be others)
                  if (toMoveTagList.contains(mtTag.getName())){
                	// Remove it from that list
                  	toMoveTagList.remove(mtTag.getName());
                  }
                  tags.add(tag);
              }
            // Tag is not mandatory
              else
              {
            	  // Check if it had been computed previously
                  if (toMoveTagList.contains(mtTag.getName()))
                  {
                     tag = createTag(product, mtTag, cachedTags, tagsCodeWordType); 
                     // A pending tag that yields nothing stays in toMoveTagList, so createMessages
                     // fails if it is still there at the end.
                     if (tag != null)
                     {
                        tags.add(tag);
                        // Remove it from that list
                        toMoveTagList.remove(mtTag.getName());
                     }
                  }
              }
          }
      }

      // Build the new message
      result.setMessageName(mt.getName());
      result.setMessageType(messageType);
      result.setTags(tags);

      return result;
   }

   /**
    * Create a new SWIFT message from a GTP bulk.
    * @param product The GTP bulk
    * @param mt The MT (as defined by THE PREDEFINED AUTHORIZED SWIFT AND TELEX MESSAGES as defined in SWIFT server)
    * @param messageType The type of the SWIFT message. Should be "SWIFT" or "TELEX"
    * @return The computed message
    * @throws GTPException throw if the function fails computing mandatory tags
    */
   protected Message createMessage(Object product, MT mt, String messageType)
                            throws GTPException
   {
      Message result = new Message();
      Vector tags = new Vector();
      Tag tag;
      // Replaced by the real 42C tag once one is created. The check below relies on the MT listing
      // 42C before its 42a or 42d.
      Tag validateTag42c = new Tag();
      MTTag mtTag;

      // Loop all the MTTag defined for this MT
      Iterator ite = mt.getTags().iterator();
      while (ite.hasNext())
      {
          mtTag = (MTTag)ite.next();

          // Create the tag only if it should be inserted as generated tag
          if (mtTag.isInsert())
          {
        	  // Create the tag, no codewords in the context of a new message
        	  tag = createTag(product, mtTag, null, null);

        	  // If the tag is mandatory, and has not been created, throw exception  
        	  if (tag == null && mtTag.isMandatory()){
        		  throw new GTPException(null, "The tag : " + mtTag.getName() + " is mandatory, value is null.");
        	  } 
                  
              // else add the newly built tag into the tags collection
              if (tag != null){
            	  tags.add(tag);
            	  if(tag.getName().equals("42C")){
            		  validateTag42c = tag; 
            	  }
              }
              // The repetitive sequence (42C,42a or 42C,42d) must have some content, otherwise 42C is removed
              int validate42cIndex = tags.indexOf(validateTag42c);
              // If 42C was created and a following 42a or 42d yields nothing, 42C is taken out
              // again so the sequence is not left with only its first tag.
              if(validate42cIndex != -1 && (mtTag.getName().equals("42a") || mtTag.getName().equals("42d")) && tag == null){
            	  tags.removeElementAt(tags.indexOf(validateTag42c));
              }
          }
      }

      // Build the new message
      result.setMessageName(mt.getName());
      result.setMessageType(messageType);
      result.setTags(tags);

      return result;
   }

   /**
    * Create a new SWIFT message from a GTP bulk.
    * @param product The GTP bulk
    * @param messageName The name of the MT (as defined by THE PREDEFINED AUTHORIZED SWIFT AND TELEX MESSAGES as defined in SWIFT server)
    * @param messageType The type of the SWIFT message. Should be "SWIFT" or "TELEX"
    * @return A vector of message
    * @throws GTPException
    */
   protected Vector createMessages(Object product, String messageName, String messageType)
		   					throws GTPException
   {
      // Builds the main message, then at most getExtension_no() extension messages carrying
      // narrative text that does not fit. Tag 27 is numbered over this result only.
      int allowedLength;
      Message message;
      Vector result = new Vector();
      Vector toMoveTagList;
      MT mt = retrieveMT(messageName);      
      
      message = createMessage(product, mt, messageType);
      result.add(message);

      // Sizes are parsed with Integer.parseInt. A missing or non-numeric size throws
      // NumberFormatException, which is not a GTPException.
      allowedLength =
         Integer.parseInt(
            "SWIFT".equals(messageType) ? mt.getSWIFTSize() : mt.getTELEXSize());
      MT extendedMT = retrieveMT(mt.getExtension());
      toMoveTagList = new Vector();

      if (Integer.parseInt(mt.getExtension_no()) != 0)
      {
    	  // create all possible extend messages
    	  for (int i = Integer.parseInt(mt.getExtension_no()); i > 0; i--)
          {
              // remove narrative tags from previous message
              if(message.removeTagsWithExtenion(toMoveTagList))
              {
            	  // compute the length of the message
            	  int remainingMsgLength = allowedLength - message.computeLength();
            	  
            	  // split the tag value as per the remaining message length
                  splitTagValue(message, toMoveTagList, remainingMsgLength);
                  
                  // narrative tags are present in toMoveTagList list
                  if (!toMoveTagList.isEmpty())
                  {
                	  // create new message with the extension MT and narrative tags               	      
                      message = createExtentMessage(product, extendedMT, toMoveTagList, messageType, message.getSplitTagsCache(), message.getTagsCodeWordType());
                      // add the new message to result vector
                      result.add(message);
                  }
              }
              // No narrative in toMoveTagList list
              else if (toMoveTagList.isEmpty())
              {
            	  LOG.info("toMoveTagList is Empty, no narrative tag to move into next extension message.");
              }
              // narrative tags are present in toMoveTagList list
              else 
              {
            	  // Reached when removeTagsWithExtenion returns false while tags are still
            	  // pending.
            	  throw new GTPException(null, "The message is too long and could not be reduced.");
              }
              
              // From the next pass on, the current message is an extension message, so the
              // extension MT's size limit applies.
              allowedLength =
                  Integer.parseInt(
                     "SWIFT".equals(messageType)
                        ? extendedMT.getSWIFTSize() : extendedMT.getTELEXSize());
          }
      }

      // After the last allowed extension, any tag still pending or an oversize final message fails
      // this whole MT.
      if (!toMoveTagList.isEmpty() || message.isTooLong(allowedLength))
      {
         throw new GTPException(
            null,
            "The message is too long and no more extent message could be built, tags not computed ("
               + toMoveTagList.size()
               + "): "
               + toMoveTagList);
      }

      // Compute Tag 27
      computeTag27(result, messageType);       
      
      return result;
   }

   /**
    * Create and compute a SWIFT subtag.
    * @param product The GTP bulk
    * @param subtag definition of the subtag as defined by THE PREDEFINED AUTHORIZED SWIFT AND TELEX MESSAGES as defined in SWIFT server
    * @param startline boolean which specifies that the charValidate need to start a new line.
    * @return An SWIFT subtag
    * @throws GTPException
    */
   protected String createSubTag(Object product, MTSubTag subtag, boolean startline)
		   throws GTPException
   {
	   StringBuilder result = new StringBuilder(); 
	   // The prefix goes in first, so it is validated together with the value and the suffix.
	   result.append(subtag.getPrefix());

	   String value = null;
	   String bindtype = subtag.getBindtype();
	   // Bindtype "null" (the string) or empty means no value. A bindtype not listed below also
	   // leaves value null, and null is returned.
	   if ("null".equals(bindtype) || bindtype.length() == 0) 
		   return null;

	   //the generation of subtag value differ by the type of subtag.
	   if ("text".equals(bindtype)) 
		   value = getTextValue(product, subtag);

	   if ("constant".equals(bindtype)) 
		   value = subtag.getBindsrc();

	   if ("date".equals(bindtype)) 
		   value = getDateValue(product, subtag);

	   if ("amount".equals(bindtype)) 
		   value = getAmountValue(product, subtag);

	   if ("number".equals(bindtype)) 
		   value = getNumberValue(product, subtag);

	   if ("function".equals(bindtype)) 
		   value = getFunctionValue(product, subtag, subtag.getBindsrc());
	   
	   if ("expression".equals(bindtype)) 
		   value = getExpressionValue(product, subtag);
	   
	   if (value != null)
	   {
		   result.append(value);
	   }  else 
		   return null;

	   result.append(subtag.getSuffix());

	   if (subtag.isLinefeed()) 
	   {
		   // Appended before validation. charValidate keeps a trailing newline, so it survives.
		   result.append("\n");
	   }
	   
	   // the value of a constant bindtype isn't validated
	   return "constant".equals(bindtype) ? result.toString() 
			   : subtag.getValidate() ? charValidate(subtag.getParent().getParent().getType(), result.toString(), startline) 
					   : result.toString();
   }

   /**
    * Create a SWIFT subtags vector from a GTP product and a SWIFT subtags definition vector
    * @param product The GTP bulk
    * @param subtags definition of the subtags as defined by THE PREDEFINED AUTHORIZED SWIFT AND TELEX MESSAGES as defined in SWIFT server
    * @return A SWIFT subtags vector
    * @throws GTPException if any issue in creating the subtag. For example, mandotory subtags which have no corresponding data.
    */
   protected String createSubTags(Object product, Vector subtags)
                        throws GTPException
   {
      // A missing mandatory subtag discards everything built so far and returns null. If every
      // subtag is empty, the result is null, not an empty string.
      StringBuilder result = null;
      MTSubTag subtag;
      String value;

      // Loop all the MTSubTag from subtags list definition and call the corresponding creates Function
      Iterator ite = subtags.iterator();
      boolean startline = false;
      while (ite.hasNext())
      {
         subtag = (MTSubTag)ite.next();
         if ((value = createSubTag(product, subtag, startline)) == null && subtag.isMandatory())
            	 return null;
         if (value != null)
         {
            if (result == null)
               result = new StringBuilder();
            result.append(value);
         }

         // startline follows the linefeed flag even when this subtag produced no value.
         if (subtag.isLinefeed())
         {
            startline = true;
         }
         else
         {
        	startline = false;
         }
      }

      return (result == null) ? null : result.toString();

   }

   /**
    * Create a SWIFT tag.
    * @param product The GTP bulk
    * @param mtTag definition of the tag as defined by THE PREDEFINED AUTHORIZED SWIFT AND TELEX MESSAGES as defined in SWIFT server
    * @param cachedTags used in the case of extension message
    * @return A tag 
    * @throws GTPException
    */
   protected Tag createTag(Object product, MTTag mtTag,  HashMap<String, Tag> cachedTags,  HashMap<String, String> tagsCodeWordType) throws GTPException 
   {
	   // Returns null when no value is produced. A cached value from a split takes precedence over
	   // building one from the product.
	   Tag result = new Tag();
	   String value = null;
	   Iterator iterator;

	   // Tag defined with options and no direct subtags: use the first option producing a value
	   boolean returnNull = true;
	   if ((mtTag.getOptions().size() > 0) && (mtTag.getSubtags().size() == 0)) 
	   {
		   // Options are tried in ascending name order, and the loop stops at the first non-blank
		   // value.
		   Map hashMap = new HashMap(mtTag.getOptions());
		   Map map = new TreeMap(hashMap);
		   Set keys = map.keySet();
		   iterator = keys.iterator();
		   while (iterator.hasNext() && returnNull) 
		   {
			   String name = (String) iterator.next();
			   if (cachedTags != null && cachedTags.containsKey(name))
				   value = cachedTags.get(name).getValue();
			   else
				   value = createSubTags(product, (Vector) mtTag.getOptions().get(name));
			   
			   // Prepend the codeword unless the value already starts with one
			   if (value != null 
					   && !value.startsWith("/ADD/") 
					   && !value.startsWith("/DELETE/") 
					   && !value.startsWith("/REPALL/")
					   && tagsCodeWordType != null && tagsCodeWordType.containsKey(name)) 
			   {
				   // Codeword "/ADD/" with value "TEXT" gives "/ADD/\nTEXT". Values already
				   // starting with /ADD/, /DELETE/ or /REPALL/ are left as they are.
				   value = new StringBuilder(String.valueOf(tagsCodeWordType.get(name)))
							.append("\n")
							.append(value)
							.toString();
			   }
				   
			   if ((value == null) || "".equals(value.trim())) 
				   continue;

			   result.setDef(mtTag);
			   result.setName(name);
			   result.setValue(value);
			   returnNull = false;
		   }
		   if (returnNull) 
			   return null;
	   }
	   else 
	   {
		   if (cachedTags != null && cachedTags.containsKey(mtTag.getName()))
			   value = cachedTags.get(mtTag.getName()).getValue();
		   else 
			   value = createSubTags(product, mtTag.getSubtags());
		   
		   // Prepend the codeword unless the value already starts with one
		   if (value != null 
				   && !value.startsWith("/ADD/") 
				   && !value.startsWith("/DELETE/") 
				   && !value.startsWith("/REPALL/")
				   && tagsCodeWordType != null && tagsCodeWordType.containsKey(mtTag.getName())) 
		   {
			   value = new StringBuilder(String.valueOf(tagsCodeWordType.get(mtTag.getName()))).append("\n").append(value).toString();
		   }
		   
		   
		   if (value == null) 
		   {
			   return null;
		   }
	      
	      result.setDef(mtTag);
	      result.setName(mtTag.getName());
	      result.setValue(value);
	   }

	   return result;
   }

   /**
    * Retreive  value of an amount from the bulk with source path (subtag.getBindsrc()). 
    * The format of the amount value will be like xxxx,yy, where xxxx is the leftmost digits; yy the right most ones (after the comma).
    * 
    * @param product The GTP bulk (product)
    * @param subtag definition of the subtag as defined by THE PREDEFINED AUTHORIZED SWIFT AND TELEX MESSAGES as defined in SWIFT server
    * @return the SWIFT amount
    * @throws GTPException if cannot retrieve the value from the product.
    */
   public String getAmountValue(Object product, MTSubTag subtag)
                         throws GTPException
   {
      String result;

      try
      {
    	  Object object = getValue(product, subtag.getBindsrc());
	      if (object == null)
	      {
	         return null;
	      }

         if (object instanceof AmountField)
         {
            result = ((AmountField)object).getValue().toString();
         }
         else
         {
            result = object.toString();
         }
         // 1500.000, 1500.00, 1500.0 and 1500 all give "1500,". 1500.50 stays "1500,50", since
         // only zeros ending the decimals are matched.
         result = result.replace('.', ',');
         if (result.endsWith(",000"))
         {
        	 result = result.substring(0, result.length() - 3);
         }
         else if (result.endsWith(",00"))
         {
        	 result = result.substring(0, result.length() - 2);
         }
         else if (result.endsWith(",0"))
         {
        	 result = result.substring(0, result.length() - 1);
         }
         else if (result.indexOf(',') == -1)
         {
        	 result = new StringBuilder(String.valueOf(result)).append(',').toString();
         }

         return result;
      }
      catch (Exception e)
      {
    	  throw new GTPException(
    			  null,
    			  "Unable to retrieve value, the source : "
    					  + subtag.getBindsrc()
    					  + " is invalid, " +
                          "Message : "
    					  + subtag.getParent()
                             .getParent()
                             .getName()
                             + ", " +
                          "Tag : "
                             + subtag.getParent().getName()
                             + ", " +
                          "Subtag : "
                             + subtag.getDescription(),
                          e
    				);
      }
   }

 
   
   /**
    * Method: getAmountValue<br>
    * Transform a number to Swift Amount format.
    * <p>
    * Example: 4444.44 to 4444,44<br>
    *			4444.00 to 4444,<br>
    *			null to null<br>
    *			
    * @param amount
    * 			number value. E.g. 4444.44
    * @return a String object. e.g. 4444,44. if null, return null
    * 			
    */
   public String getAmountValue(String amount)
   {
      String result;

         if (amount != null)
         {
        	 result = amount;
        	 
             // Same rules as the subtag variant above. "4444.00" gives "4444,".
             result = result.replace('.', ',');
             if (result.endsWith(",000"))
             {
            	 result = result.substring(0, result.length() - 3);
             }
             else if (result.endsWith(",00"))
             {
            	 result = result.substring(0, result.length() - 2);
             }
             else if (result.endsWith(",0"))
             {
            	 result = result.substring(0, result.length() - 1);
             }
             else if (result.indexOf(',') == -1)
             {
            	 result = new StringBuilder(String.valueOf(result)).append(',').toString();
             }
         }
         else
         {
        	 return null;
         }

         return result;
   }

   /**
    * Retreive  value of a date from the bulk. This function will convert the GTP date 
    * into SWIFT date format. The format supported by the function is "yyMMdd".
    * @param product The GTP bulk
    * @param subtag definition of the subtag as defined by PREDEFINED AUTHORIZED SWIFT AND TELEX MESSAGES as defined in SWIFT
    * @return the SWIFT date
    * @throws GTPException if cannot retrieve the value from the product.
    */
   public String getDateValue(Object product, MTSubTag subtag)
                       throws GTPException
   {
      Timestamp result = null;
      try
      {
    	  Object object = getValue(product, subtag.getBindsrc());
	      if (object != null)
	      {
	
	         // Only Timestamp, DateField and TimeField are read. Any other type gives null, as a
	         // missing value does.
	         if (object instanceof Timestamp)
	         {
	        	 result = (Timestamp)object;
	         }
	         if (object instanceof DateField)
	         {
	        	 result = ((DateField)object).getValue();
	         }
	         if (object instanceof TimeField)
	         {
	            result = ((TimeField)object).getValue();
	         }
         }
	     
	      if (result == null)
	      {
	         return null;
	      }
	      
	      // A new formatter on each call, as SimpleDateFormat instances are not thread-safe. The
	      // output is six digits, two-digit year first, in the JVM default time zone.
	      SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
	      Date newDate = new Date(result.getTime());

         return formatter.format(newDate);
      }
      catch (Exception e)
      {
    	  throw new GTPException(
    			  null,
    			  "Unable to retrieve value, the source : "
    					  + subtag.getBindsrc()
    					  + " is invalid, " +
                          "Message : "
    					  + subtag.getParent()
                             .getParent()
                             .getName()
                             + ", " +
                          "Tag : "
                             + subtag.getParent().getName()
                             + ", " +
                          "Subtag : "
                             + subtag.getDescription(),
                          e
    				);
      }
   }
   
   /**
    * Evaluate an expression made of quoted literals, #functions and getter paths.
    */
   public String getExpressionValue(Object product, MTSubTag subtag) throws GTPException
   {
      try
      {
         if (subtag.getBindsrc() != null)
         {
        	 StringBuilder result = new StringBuilder();
        	 String token;
        	 char character;
        	 
        	 // Tokens are split on space, '+', CR, LF and tab, so a quoted literal cannot contain
        	 // any of them. Bindsrc "'REF/' + refId" gives "REF/" followed by product.getRefId().
        	 StringTokenizer parser = new StringTokenizer(subtag.getBindsrc(), " +\n\r\t");
        	 
        	 while(parser.hasMoreTokens())
        	 {
        		 token = parser.nextToken();

        		 // A literal needs more than two characters, so '' is read as a getter path.
        		 if (token.length() > 2 && token.charAt(0) == '\'' && token.charAt(token.length() - 1) == '\'')
        		 {
        			 for (int i = 1 ; i < token.length() - 1; i++)
        			 {
        				 character = token.charAt(i);
        				 if (character == '\\')
        				 {
        					 character = token.charAt(++i);
        					 if (character == 'n')
        						 result.append('\n');
        					 else if (character == 'r')
        						 result.append('\r');
        					 else if (character == 't')
        						 result.append('\t');
        					 else if (character == '\\')
        						 result.append('\\');
        					 else
        					 {
        						 // Unknown escapes are kept with their backslash.
        						 result.append("\\").append(character);
        					 }
        				 }
        				 else
        				 {
        					 result.append(character);
        				 }
        			 }
        		 }
        		 else
        		 {
        			 // Null results from functions and getters add nothing, rather than the text
        			 // "null".
        			 if (token.length() > 1 && token.charAt(0) == '#')
        			 {
        				 String fncValue = getFunctionValue(product, subtag, token.substring(1));
        				 if (fncValue != null)
        					 result.append(fncValue);
        			 }
        			 else
        			 {
        				 if (token.length() > 0)
        				 {
	        				 Object text = getValue(product, token);
	        				 if (text != null)
	        					 result.append(text);
        				 }
        			 }
        		 }
        	 }

        	 return result.toString();
         }
         return null;
      }
      catch (Exception e)
      {
    	  throw new GTPException(
    			  null,
    			  "Unable to retrievere value, the source : "
    					  + subtag.getBindsrc()
    					  + " is invalid, " +
                          "Message : "
    					  + subtag.getParent()
                             .getParent()
                             .getName()
                             + ", " +
                          "Tag : "
                             + subtag.getParent().getName()
                             + ", " +
                          "Subtag : "
                             + subtag.getDescription(),
                          e
    				);
      }
   }

   /**
    * Call a defined function inside the class Functions (under com.oblatro.portal.interfaces.components.swift)
    * or inside the class configured by the property "functions", and return the result as a String.
    * @param product
    * @param subtag
    * @param fnc the name of the function
    * @return the function result, null if none or on error
    */
   public String getFunctionValue(Object product, MTSubTag subtag, String fnc)
   {
      try
      {
         String functionsProperty = getConfiguration().getProperty("functions");
         Class functions;
         // Use the customized functions class if configured, else the default ones
         if (functionsProperty != null)
         {
	        try
	        {
	        	functions = Class.forName(functionsProperty);
	        }
	        catch(Exception e)
	        {
	            LOG.error("The customized Functions class: " + functionsProperty + " does not exist.");
	            return null;
	        }
         }
         else
         {
        	functions = Functions.class;
         }
         MTTag tag = subtag.getParent();
         MT mt = tag.getParent();

         // getMethod matches parameter types exactly. The last type is this.getClass(), so for a
         // subclass of SWIFTGenerator the function must declare that subclass.
         Method function =
            functions.getMethod(
               fnc,
               new Class[] {
            	   Object.class,
                  String.class,
                  String.class,
                  String.class,
                  String.class,
                  String.class,
                  String.class,
                  MTSubTag.class,
                  Environment.class,
                  this.getClass()});
         // The target passed is the Functions class object, which invoke ignores only for static
         // methods. An instance method fails here, and the catch returns null.
         Object value =
        		 function.invoke(
        				 Functions.class,
                  new Object[] {
                	  product,
                	  null,
                     "OUTGOING",
                     subtag.getName(),
                     tag.getName(),
                     mt.getName(),
                     mt.getType(),
                     subtag,
                     getEnvironment(),
                     this});
         return value == null ? null : value.toString();
      }
      catch (Exception e)
      {
    	  // Any failure, a missing method included, gives null, which callers treat as no value.
    	  LOG.error("The function: " + fnc + " raised an error.", e);
         return null;
      }
   }

   /**
    * Retreive  value of a number from the bulk. This function will convert the GTP number 
    * into SWIFT number format.
    * @param product The GTP bulk
    * @param subtag definition of the subtag as defined by PREDEFINED AUTHORIZED SWIFT AND TELEX MESSAGES as defined in SWIFT
    * @return A SWIFT number
    * @throws GTPException if cannot retrieve the value from the product.
    */
   public String getNumberValue(Object product, MTSubTag subtag)
                         throws GTPException
   {
      String result;

      try
      {
    	  Object object = getValue(product, subtag.getBindsrc());
	      if (object == null)
	      {
	         return null;
	      }

	      if (object instanceof DecimalField || object instanceof IdField ||
		           object instanceof IntegerField)
	      {
	         if (((BulkField)object).isNull())
	         {
	            return null;
	         }
	         result = ((BulkField)object).getStringValue();
	      }
	      else
	      {
	         result = object.toString();
	      }
         // Keeps the leftmost getLength() characters, so length 3 turns 12345 into 123. An
         // unparseable length is logged and the value is returned whole.
         try{
	    	 int length=Integer.parseInt(subtag.getLength());
	    	 if (length>=result.length())
	    	    	 return result;
	    	 else
	    	    	 return result.substring(0, length);
	     	 }
	     	 catch(Exception e)
	     	 {
	     		 LOG.error("An error occured" ,e);
	     	 }

	      return result;

      }
      catch (Exception e)
      {
    	  throw new GTPException(
    			  null,
    			  "Unable to retrieve value, the source : "
    					  + subtag.getBindsrc()
    					  + " is invalid, " +
                          "Message : "
    					  + subtag.getParent()
                             .getParent()
                             .getName()
                             + ", " +
                          "Tag : "
                             + subtag.getParent().getName()
                             + ", " +
                          "Subtag : "
                             + subtag.getDescription(),
                          e
    				);
      }
   }

   /**
    * Retreive  value of a Text from the bulk. This function will convert the GTP text 
    * into SWIFT Text format.
    * @param product The GTP bulk
    * @param subtag definition of the subtag as defined by PREDEFINED AUTHORIZED SWIFT AND TELEX MESSAGES as defined in SWIFT
    * @return A SWIFT text
    * @throws GTPException if cannot retrieve the value from the product.
    */
   public String getTextValue(Object product, MTSubTag subtag)
                       throws GTPException
   {
      try
      {
         Object object = getValue(product, subtag.getBindsrc());
         if (object == null)
         {
            return null;
         }

         if (object instanceof TextField)
            return ((TextField) object).getValue();
         
         if (object instanceof StringField)
        	 return ((StringField) object).getValue();
         else
        	 return object.toString();
         
      }
      catch (Exception e)
      {
    	  throw new GTPException(
    			  null,
    			  "Unable to retrieve value, the source : "
    					  + subtag.getBindsrc()
    					  + " is invalid, " +
                          "Message : "
    					  + subtag.getParent()
                             .getParent()
                             .getName()
                             + ", " +
                          "Tag : "
                             + subtag.getParent().getName()
                             + ", " +
                          "Subtag : "
                             + subtag.getDescription(),
                          e
    				);
      }
   }

   /**
    * Function used to retreive an object from another object using java reflection
    * @param theObject the object to work with
    * @param getterName the name of the object method to call to retreive the internal object
    * @return the object wrapped by theObject
    * @throw if a problem occurs
    */
   protected Object getValue(Object theObject, String getterName)
                      throws Exception
   {
      Class[] paramsTypes = new Class[0];
      Object[] params = new Object[0];
      Method getter;

      // Each dot-separated segment becomes a no-argument getter, so "a.b" calls getA() then
      // getB(). StringTokenizer skips empty segments. A null along the way throws
      // NullPointerException, which the callers wrap into GTPException.
      StringTokenizer parser = new StringTokenizer(getterName, ".");
      while (parser.hasMoreTokens())
      {
         getterName = parser.nextToken();
         getter =
        		 theObject.getClass().getMethod(
               "get"
            + getterName.substring(0, 1).toUpperCase()
            + getterName.substring(1),
            paramsTypes);
         theObject = getter.invoke(theObject, params);
      }
      return theObject;
   }

   /**
    * Main function invoked to perform object processing by the SWIFTGenerator. The function calls the 
    * function createMessages which converts the TransactionProductFile object into SWIFT/TELEX Messages.
    * The signature of this function must match with the signature of the generic interfaces.core.ObjectConsumer.handle function.
    * @param object
    * @throws InterfaceException
    */
   @Override
   public void handle(Object object) throws InterfaceException
   {
      if (object instanceof TransactionProductFile)
      {
         TransactionProductFile product = (TransactionProductFile)object;
         Vector msgNames = (Vector)getEnvironment().getEntry("msgNames");
         Vector msgTypes = (Vector)getEnvironment().getEntry("msgTypes");
         // msgNames and msgTypes are parallel lists. If either is missing or their sizes differ,
         // nothing is generated and no messages entry is set, but the product is still fired.
         if (msgNames != null && msgTypes != null
            && msgNames.size() == msgTypes.size())
         {
            Vector messages = new Vector();
            // Set before generation, so if one MT fails the entry already holds the messages built
            // before it.
            getEnvironment().setEntry("messages", messages);

            String msgName;
            String msgType;

            // Loop on all messages to generate
            for (int i = 0; i < msgNames.size(); i++)
            {
               msgName = msgNames.elementAt(i).toString();
               msgType = msgTypes.elementAt(i).toString();
               if (LOG.isDebugEnabled())
            	   LOG.debug("About to generate a " + msgName + " " + msgType +  " message from the product: " +  product);
               
               try
               {
                  // Create the message
            	  messages.addAll(createMessages(product, msgName, msgType));
               }
               catch (GTPException e)
               {
                  throw new InterfaceException(
                     "Unable to create message: " + msgName,
                     e);
               }
               if (LOG.isDebugEnabled()) 
            	   LOG.debug(messages.size() + " messages have been generated.");
            }

            // Sequencing of tag 20 runs before 27A and over the messages of every MT together.
            if(JetspeedResources.getBoolean("swift_tag20_sequence_number")){
	            // Compute Tag 20
	            computeTag20(messages);
            }

            // Compute Tag 27A
            computeTag27A(messages);
         }

         // We call inherited function fire
         fire(object);
      }
      else
      {
    	String msg = "The object: " + object + " is not a GTP transaction product.";
         LOG.error(msg);
         throw new InitializationException(msg);
      }
   }

   /**
    * Inherited function from ObjectProducer. Reads the swifts.url property and initializes the MT factory with it.
    */
   @Override
   public void init() throws InitializationException
   {
	  String swiftsxmlfile;
      swiftsxmlfile = getConfiguration().getProperty("swifts.url");

      if ((swiftsxmlfile == null) || (swiftsxmlfile.length() <= 0))
      {
    	  String msg = "Unable to configure the SWIFT layer, the property: swifts.url is not set or contain an invalid value.";
          LOG.error(msg);
          throw new InitializationException(msg);
      }

      try
      {
         // Initializes the shared MTFactory instance that retrieveMT reads.
         MTFactory.getInstance().initialize(swiftsxmlfile);
      }
      catch (Exception e)
      {
    	  throw new InitializationException("Unable to initialize SWIFT.", e);
      }

   }

   protected MT retrieveMT(String messageName) throws GTPException
   {
      // A null name gives a null MT.
      if (messageName != null)
         return MTFactory.getInstance().getSwift(messageName);
      else
    	  return null;
   }
   
   /*
    * splitTagValue puts back into the message the narrative tags (or the part of them) that fit
    * into the remaining message length and the maximum number of lines; what doesn't fit stays
    * in toMoveTagList and in the split tags cache for the next extension message.
    */
   private void splitTagValue(Message message, Vector toMoveTagList, int remainingMsgLength) throws GTPException
   {
	   // maximum no. of lines allowed
	   final int maxAllowedLines = 100;
	   
	   // Relies on toMoveTagList and the split tags cache holding the same tag names. The loop
	   // looks up position i of toMoveTagList in the cache, for every i below the cache size. Tags
	   // are put back starting from the last pending one, and the loop stops once no room is left.
	   // Any tag not reached stays pending for the next extension message.
	   LOG.info("Start - splitTagValue.");
	   Vector tags = message.getTags();
	   
	   // Narrative tags cached for splitting
	   HashMap<String, Tag> cachedTags = message.getSplitTagsCache();	   
	   Tag tag;
	   
	   /* 
	    * remainingTagList (Vector) is used to temporarily hold the tags which will be processed
	    * at the end of this method and set toMoveTagList = remainingTagList.
	    */
	   Vector remainingTagList = new Vector();	   
	   // Working copies. The loop reads toMoveTagList by position and the cache by name, so
	   // removals go to these copies and are written back only at the end.
	   remainingTagList.addAll(toMoveTagList); // initially remainingTagList will be same toMoveTagList
	   
	   /* 
	    * remainingTags (HashMap) is used to temporarily hold the narrative tags with key as tag name
	    * which will be processed at the end of this method and set to split tags cache.
	    */
	   HashMap<String, Tag> remainingTags = new HashMap<String, Tag>();
	   remainingTags.putAll(cachedTags); // initially remainingTags will be same split tags cache
	   int numberOfLines;
	   String[] textArray;
	   
	   // Iterate through the narrative tags in reverse order while there is room left
	   for(int i = cachedTags.size() - 1; i >= 0 && remainingMsgLength > 0; i--){
		   
		   // get the next narrative tag in reverse order
		   tag = cachedTags.get(toMoveTagList.get(i));
		   
		   // get the tag value from the narrative tag
		   String tagValue = tag.getValue();
		   
		   // calculate tag length by adding tag name, value and 2 separator characters
		   int tagLength = tagValue.length() + tag.getName().length() + 2; 
		   
		   // get number of lines for tag value
		   textArray = tagValue.split("(?<=\n)");
		   // The lookbehind keeps each newline at the end of its own line. "A\nB\n" and "A\nB"
		   // both count as two lines, and a value without a newline counts as one.
		   numberOfLines = textArray.length;
		   
		   // Initializing code word
		   String codeWord = "";		   
		   // The sub-type is read from the message text. For 707 and 708 a codeword line is put in
		   // front of the value before the fit test.
		   String msgSubType = SwiftTools.getM798MessageSubType(message.toString());
		   boolean isAmendEvent = SwiftTools.MT798_MESSAGE_SUB_TYPE_707.equals(msgSubType)
				   || SwiftTools.MT798_MESSAGE_SUB_TYPE_708.equals(msgSubType);
		   
		   // checks if the tag value does not contain any code word and
		   // this only applies to amend events
		   if (isAmendEvent && !tagValue.startsWith("/ADD/") && !tagValue.startsWith("/DELETE/") 
				   && !tagValue.startsWith("/REPALL/")) 
		   {
			   // Check if the current tagName exists in the mapping table with codeword
			   if (!message.getTagsCodeWordType().isEmpty() && 
					   message.getTagsCodeWordType().containsKey(tag.getName())) {
				   codeWord = message.getTagsCodeWordType().get(tag.getName());
				   tagValue = new StringBuilder(String.valueOf(codeWord)).append("\n").
						   append(tagValue).toString();
				   tagLength = tagValue.length() + tag.getName().length() + 2;
			   }
			   // This is a fallback mechanism , when no codeword is set for a field the build 
			   // will default to /REPALL/
			   else 
			   {
				   codeWord = "/REPALL/";
				   tagValue = new StringBuilder(String.valueOf(codeWord)).append("\n").
						   append(tagValue).toString();
				   tagLength = tagValue.length() + tag.getName().length() + 2;
			   }
		   }

		   // If no codeword was assigned, check if tagName exists in the mapping 
		   // table with codeword and if so, get it
		   if (StringUtils.isEmpty(codeWord) && 
				   message.getTagsCodeWordType().containsKey(tag.getName())) 
		   {
			   codeWord = message.getTagsCodeWordType().get(tag.getName());
		   }
			   
		   // A tag goes back unchanged only when both its length and its line count fit. Otherwise
		   // it is cut, and the rest is carried to the next extension message.
		   if (tagLength > remainingMsgLength || numberOfLines > maxAllowedLines){
			   
			   int adjustTagValueLength = 0;
			   String adjustTagValue;
			   String remainingMsg;

			   // Instantiate remaining tag  
			   Tag remainingTag = new Tag();
			   
			   // Over 100 lines, the value is first cut to the characters that fit. If that part
			   // still has more than 100 lines, it is cut after the hundredth line instead.
			   if (numberOfLines > maxAllowedLines){
				 
				   // Calculate the characters which can be accomodated in the remaining message length
				   int msgCanBeAccomodated = remainingMsgLength   - (tag.getName().length() + 2);
				   
				   // If number of characters in tag value is less than that could be accomodated
				   if(tagValue.length() < msgCanBeAccomodated){
					   
					   // The tag name plus two separator characters come off the room left. With
					   // 60 left and tag 79, 56 characters of value can be kept.
					   adjustTagValue = tagValue;
					   remainingMsg = "";
				   }else{
					   // Calculate the length which can be adjusted with the remaining message length
					   adjustTagValue = tagValue.substring(0, msgCanBeAccomodated);
					   
					   // Calculate remaining message
					   remainingMsg = tagValue.substring(msgCanBeAccomodated , tagValue.length());
				   }
				   
				   // calculate tag length by adding tag name, adjusted tag value and 2 separator characters
				   adjustTagValueLength = adjustTagValue.length() + tag.getName().length() + 2;
				   
				   // get the adjusted number of lines for tag value
				   String[] adjustedTextArray = adjustTagValue.split("(?<=\n)");
				   int adjustedNumberOfLines = adjustedTextArray.length;
				   
				   // If adjusted number of lines is greater than 100 the value is cut by lines
				   if(adjustedNumberOfLines > maxAllowedLines)
				   {					   
					   // Copy the first 100 lines in to hundredLinesArray array
					   String[] hundredLinesArray = Arrays.copyOf(textArray, maxAllowedLines);
					   
					   // Copy the remaining lines into remainingTagValueArray 
					   String[] remainingTagValueArray = Arrays.copyOfRange(
							   textArray, maxAllowedLines, textArray.length);

					   // Join the first 100 lines back (each line keeps its newline)
					   adjustTagValue = StringUtils.join(hundredLinesArray);
					   
					   // Join the remaining lines back
					   remainingMsg = StringUtils.join(remainingTagValueArray);
					   
					   // This cut uses the lines of the full value, not the character cut above.
					   // The kept part is exactly the first 100 lines, and the remainder starts at
					   // line 101.
					   adjustTagValueLength = adjustTagValue.length();
					   
					   // Get index of the current tag name
					   int index = message.getTagsIndex().get(tag.getName());
					   
					   // Sets the adjusted value to the current tag
					   tag.setValue(adjustTagValue);
					   
					   // Add the current tag into tags
					   tags.add(index, tag);
					   
					   // The remainder keeps the tag's name and definition and stays in
					   // remainingTagList. Stored in the cache under that name, it is picked up by
					   // createExtentMessage through cachedTags.
					   remainingTag.setDef(tag.getDef());
					   remainingTag.setName(tag.getName());
					   
					   // In the case of an amendment message 
					   if(isAmendEvent){
						   // the remaining part continues with the last codeword found in the part kept
						   if(adjustTagValue.lastIndexOf("/DELETE/") > adjustTagValue.lastIndexOf("/ADD/")){
							   // When neither codeword occurs in the kept part, both lastIndexOf
							   // calls give -1, no branch runs, and codeWord keeps the value
							   // chosen earlier.
							   codeWord = "/DELETE/";
						   }
						   else if(adjustTagValue.lastIndexOf("/ADD/") > adjustTagValue.lastIndexOf("/DELETE/")){
							   codeWord = "/ADD/";
						   }
						   
						   // prepend remainingMsg with the current codeword 
						   remainingMsg = new StringBuilder(String.valueOf(codeWord)).append("\n").
								   append(remainingMsg).toString();
						   
					   }
					   
					   // Sets the remaining value to the remainingTag
					   remainingTag.setValue(remainingMsg);
					   
					   // Add the remainingTag into remainingTags using the current tag name as key
					   remainingTags.put(remainingTag.getName(), remainingTag);

					   // Remained size of the message
					   remainingMsgLength = remainingMsgLength - adjustTagValueLength;
					   
				   }else{
					   
					   // The adjusted value fits within the allowed number of lines
					   
					   if(remainingMsg.isEmpty()){
						   
						   // An empty remainder means the whole value fit, so the tag is fully
						   // placed and no longer pending.
						   int index =message.getTagsIndex().get(tag.getName());
						   tag.setValue(adjustTagValue);
						   
						   tags.add(index, tag);
						   
						   remainingTagList.remove(tag.getName());
						   remainingTags.remove(tag.getName());
						   
						   remainingMsgLength = remainingMsgLength - adjustTagValueLength;
						
					   }else{
						   int index =message.getTagsIndex().get(tag.getName());
						   tag.setValue(adjustTagValue);
						   
						   tags.add(index, tag);
						   
						   remainingTag.setDef(tag.getDef());
						   remainingTag.setName(tag.getName());
						   
						   // In the case of an amendment message, prefix the codeword in the remaining message.
						   if(isAmendEvent){
							   // the remaining part continues with the last codeword found in the part kept
							   if(adjustTagValue.lastIndexOf("/DELETE/") > adjustTagValue.lastIndexOf("/ADD/")){
								   codeWord = "/DELETE/";
							   }
							   else if(adjustTagValue.lastIndexOf("/ADD/") > adjustTagValue.lastIndexOf("/DELETE/")){
								   codeWord = "/ADD/";
							   }
							   
							   // prepend remainingMsg with the current codeword 
							   remainingMsg = new StringBuilder(String.valueOf(codeWord)).append("\n").
									   append(remainingMsg).toString();
							   
						   }
						   
   						   
						   remainingTag.setValue(remainingMsg);
						   
						   remainingTags.put(remainingTag.getName(), remainingTag);
						   
						   remainingMsgLength = remainingMsgLength - adjustTagValueLength;
						
					   }
					   
				   }
				   
				   
			   }
			   else{
				   
				   // remaining message length is less than that length of tag value
				   
				   // Get the msgCanBeAccomodated 
				   int msgCanBeAccomodated = remainingMsgLength   - (tag.getName().length() + 2);
				   
				   // Character cut only. With 50 left and tag 79, a value of up to 46 characters
				   // goes back whole.
				   if (tagValue.length() <= msgCanBeAccomodated){
					   
					   int index =message.getTagsIndex().get(tag.getName());
					   tag.setValue(tagValue);
					   
					   tags.add(index, tag);
					   
					   remainingTagList.remove(tag.getName());
					   remainingTags.remove(tag.getName());
					   
					   remainingMsgLength = remainingMsgLength - tagLength;
				   }else{
					   
					   // Adjusted string length which can accomodate 
					   adjustTagValue = tagValue.substring(0, msgCanBeAccomodated);
					   // The cut is by characters, so it can fall inside a line and the remainder
					   // can begin mid-line.
					   adjustTagValueLength = adjustTagValue.length() + tag.getName().length() + 2;
					   
					   // Remaining message which cannot be accomodated
					   remainingMsg = tagValue.substring(msgCanBeAccomodated , tagValue.length());
					   
					   int index =message.getTagsIndex().get(tag.getName());
					   tag.setValue(adjustTagValue);
					   
					   tags.add(index, tag);
					   
					   remainingTag.setDef(tag.getDef());
					   remainingTag.setName(tag.getName());
					   
					   // In the case of an amendment message, prefix the codeword in the remaining message.
					   if(isAmendEvent){
						   // the remaining part continues with the last codeword found in the part kept
						   if(adjustTagValue.lastIndexOf("/DELETE/") > adjustTagValue.lastIndexOf("/ADD/")){
							   codeWord = "/DELETE/";
						   }
						   else if(adjustTagValue.lastIndexOf("/ADD/") > adjustTagValue.lastIndexOf("/DELETE/")){
							   codeWord = "/ADD/";
						   }
						   
						   
						   // prepend remainingMsg with the current codeword 
						   remainingMsg = new StringBuilder(String.valueOf(codeWord)).append("\n").
								   append(remainingMsg).toString();
						   
					   }
					   
					   remainingTag.setValue(remainingMsg);
					   
					   remainingTags.put(remainingTag.getName(), remainingTag);
					   
					   remainingMsgLength = remainingMsgLength - adjustTagValueLength;
				   }

			   }
			   
		   }else{
			   
			   // Tag can be accommodated
			   
			   // Get the index of the current tag name
			   int index =message.getTagsIndex().get(tag.getName());
			  
			   // Add the current tag into tags
			   tags.add(index, tag);
			   
			   // remove the NT from remaining list of tags and cache both	   
			   remainingTagList.remove(tag.getName());
			   
			   remainingTags.remove(tag.getName());
			   
			   // remaining message length
			   remainingMsgLength = remainingMsgLength - tagLength;
		   }
		   
	   }
	   
	   /* 
	    * Finally clear the toMoveTagList and set it with remaining list of tags in remainingTagList
	    * Also clear the cached tags and set it to remaining tags. 
	    */
	   toMoveTagList.clear();
	   // Updated in place, because the caller keeps this same Vector and tests it after the call.
	   toMoveTagList.addAll(remainingTagList);
	   
	   message.getSplitTagsCache().clear();
	   // The map cleared just above is the one read by the loop. The copy made at the start,
	   // holding only what is still pending, becomes the new cache.
	   message.setSplitTagsCache(remainingTags);
	   LOG.info("End - splitTagValue.");
   }
}
