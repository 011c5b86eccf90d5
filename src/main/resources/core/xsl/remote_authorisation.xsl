<?xml version="1.0" encoding="UTF-8"?>
<!-- The remote authorisation of a batch (BatchAuthorisationPortlet; URLAliasesResourceProvider.
     STYLESHEET_REMOTE_AUTHORISATION_URL): generate_esign_request shows the batch, its e-sign fields, total and number of
     transactions, and asks for the remote authoriser's user id (authoriser_id, option BATCH_SEND_ESIGN); proxy_authorise
     shows the batch with the authorisers the e-signature was requested from and submits it (option
     BATCH_PROXY_SUBMIT). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/generate_esign_request">
    <table id="esign_request">
      <tr><td>Batch</td><td id="batch_id"><xsl:value-of select="batch_id"/></td></tr>
      <tr><td>Amount</td><td><xsl:value-of select="batch_amt_new"/></td></tr>
      <tr><td>Transactions</td><td><xsl:value-of select="batch_total_tnx"/></td></tr>
      <tr><td>E-sign field 1</td><td id="esign_field_1"><xsl:value-of select="esign_field_1"/></td></tr>
      <tr><td>E-sign field 2</td><td id="esign_field_2"><xsl:value-of select="esign_field_2"/></td></tr>
    </table>
    <form method="post" action="/portal/screen/MessageCenterScreen">
      <input type="hidden" name="option" value="BATCH_SEND_ESIGN"/>
      <input type="hidden" name="batch_id" value="{batch_id}"/>
      Authoriser (user id) <input type="text" name="authoriser_id"/>
      <input type="submit" value="Send the request"/>
    </form>
  </xsl:template>
  <xsl:template match="/proxy_authorise">
    <table id="proxy_authorise">
      <tr><td>Batch</td><td id="batch_id"><xsl:value-of select="batch_id"/></td></tr>
      <tr><td>Amount</td><td><xsl:value-of select="batch_amt_new"/></td></tr>
      <tr><td>Transactions</td><td><xsl:value-of select="batch_total_tnx"/></td></tr>
      <tr><td>Authorisers</td><td id="authorisers"><xsl:value-of select="authoriser_name_1"/></td></tr>
    </table>
    <form method="post" action="/portal/screen/MessageCenterScreen">
      <input type="hidden" name="option" value="BATCH_PROXY_SUBMIT"/>
      <input type="hidden" name="batch_id" value="{batch_id}"/>
      <input type="submit" value="Authorise the batch"/>
    </form>
  </xsl:template>
</xsl:stylesheet>
