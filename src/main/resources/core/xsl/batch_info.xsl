<?xml version="1.0" encoding="UTF-8"?>
<!-- A batch with its transactions (BatchAuthorisationPortlet.listOfTransactionsInBatch; URLAliasesResourceProvider.
     STYLESHEET_BATCH_INFO_URL): the batch's number, currency, total, number of transactions and maker, the list of its
     transactions (gridContent) and, while some of them wait for an authorisation (batch_submit, batch_delete), the
     buttons that submit the batch (option BATCH_SUBMIT) and delete it (option BATCH_DELETE); with remote_authorise, its
     remote authoriser and the buttons that request an e-signature (BATCH_ESIGN) and authorise by proxy (BATCH_PROXY). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="gridContent"/>
  <xsl:template match="/batch">
    <table id="batch_info">
      <tr><td>Batch</td><td id="batch_id"><xsl:value-of select="batch_id"/></td></tr>
      <tr><td>Currency</td><td><xsl:value-of select="batch_cur_code"/></td></tr>
      <tr><td>Amount</td><td><xsl:value-of select="batch_amt_new"/></td></tr>
      <tr><td>Transactions</td><td><xsl:value-of select="batch_total_tnx"/></td></tr>
      <tr><td>Maker</td><td><xsl:value-of select="batch_maker"/></td></tr>
    </table>
    <xsl:value-of select="$gridContent" disable-output-escaping="yes"/>
    <xsl:if test="batch_submit = 'true'">
      <form method="post" action="/portal/screen/MessageCenterScreen">
        <input type="hidden" name="option" value="BATCH_SUBMIT"/>
        <input type="hidden" name="batch_id" value="{batch_id}"/>
        <input type="submit" value="Submit the batch"/>
      </form>
    </xsl:if>
    <xsl:if test="batch_delete = 'true'">
      <form method="post" action="/portal/screen/MessageCenterScreen">
        <input type="hidden" name="option" value="BATCH_DELETE"/>
        <input type="hidden" name="batch_id" value="{batch_id}"/>
        <input type="submit" value="Delete the batch"/>
      </form>
    </xsl:if>
    <xsl:if test="remote_authorise = 'true' and batch_submit = 'true'">
      <table id="batch_authorisers">
        <tr><td>Authorisers</td><td><xsl:value-of select="authoriser_name_1"/></td></tr>
      </table>
      <form method="post" action="/portal/screen/MessageCenterScreen">
        <input type="hidden" name="option" value="BATCH_ESIGN"/>
        <input type="hidden" name="batch_id" value="{batch_id}"/>
        <input type="submit" value="Request an e-signature"/>
      </form>
      <form method="post" action="/portal/screen/MessageCenterScreen">
        <input type="hidden" name="option" value="BATCH_PROXY"/>
        <input type="hidden" name="batch_id" value="{batch_id}"/>
        <input type="submit" value="Proxy authorisation"/>
      </form>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
