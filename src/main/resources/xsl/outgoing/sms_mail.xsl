<?xml version="1.0" encoding="UTF-8"?>
<!-- The stored notifications of DBEmailNotificationDaemon (interface dbemailnotificationout) as the mails EmailSender
     sends: a mail (alert_record) as it is; an SMS (sms_sender, UserSMSFormatter) as a mail to the mail gateway of its SMS
     provider (sms_provider, setting alert.sms.provider), one recipient per phone number (its digits and +), from its
     sender (alert.sms.sender), with the text of the SMS as body. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/alert_record">
    <xsl:copy-of select="."/>
  </xsl:template>
  <xsl:template match="/sms_sender">
    <alert_record>
      <message_from_address><xsl:value-of select="concat(sender, '@', sms_provider)"/></message_from_address>
      <message_from_personal><xsl:value-of select="sender"/></message_from_personal>
      <message_to>
        <xsl:for-each select="reciepient_info">
          <xsl:if test="position() &gt; 1">,</xsl:if>
          <xsl:value-of select="concat(translate(., ' -()', ''), '@', ../sms_provider)"/>
        </xsl:for-each>
      </message_to>
      <message_subject><xsl:value-of select="alert_id"/></message_subject>
      <message_body><xsl:value-of select="body"/></message_body>
    </alert_record>
  </xsl:template>
</xsl:stylesheet>
