package com.oblatro.portal.interfaces.components;

public interface IEMailConstants
{
   /** Message From Address */
   String FROM_ADDRESS      = "message.from.address";

   /** Message From Personal name */
   String FROM_PERSONAL     = "message.from.personal";

   /** Message Reply To */
   String REPLY_TO          = "message.replyTo";

   /** Message Recipient To */
   String RECIPIENT_TO      = "message.to";

   /** Message Recipient CC */
   String RECIPIENT_CC      = "message.cc";

   /** Message Recipient BCC */
   String RECIPIENT_BCC     = "message.bcc";

   /** Message Subject */
   String SUBJECT           = "message.subject";

   /** Message Body */
   String BODY              = "message.body";

   /** Message Attachment Location */
   String ATTACHMENT        = "message.attachment";
   
   /** Message File Name */
   String FILENAME          = "message.filename";
   
   /**
    * This will indicate which type of alert need to be sent as email.
    */
   String ALERT_TYPE        = "alertype";

}
