<?xml version="1.0" encoding="UTF-8"?>
<!-- A new secure e-mail to the bank made from an existing one (SecureEmailPortlet.openExistingSE, tnxtype 01:
     STYLESHEET_SE_CREATE_URL; also the form shown again when a save or submission is not re-authenticated): the form of
     a new message, core/xsl/secure_email.xsl, filled with the existing message's bank under a new reference and
     transaction; it posts option SEEML and operation SAVE or SUBMIT (url/module_se.xml). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../../../core/xsl/secure_email.xsl"/>
</xsl:stylesheet>
