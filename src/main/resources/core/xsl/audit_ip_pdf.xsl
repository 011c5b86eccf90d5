<?xml version="1.0" encoding="UTF-8"?>
<!-- The audit list as PDF (GTPAuditServiceListPortlet, export_list=pdf; URLAliasesResourceProvider.STYLESHEET_AUDIT_IP_PDF_URL):
     XSL-FO of the list's rows (audit_item/items: DATE, ACTION_USER (the action's link), USER, BANK_COMPANY_COLUMN,
     IDENTIFIER, AUDIT_RESULT, IPADDRESS) under the date of the print and the search criteria. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:param name="systemDate"/>
  <xsl:param name="login"/>
  <xsl:param name="company"/>
  <xsl:param name="result"/>
  <xsl:param name="reference"/>
  <xsl:param name="actioncode"/>
  <xsl:param name="ipaddress"/>
  <xsl:param name="date_from"/>
  <xsl:param name="date_to"/>
  <xsl:template match="/">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-width="29.7cm" page-height="21cm" margin="1cm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="9pt">
          <fo:block font-size="14pt" font-weight="bold" space-after="4pt">Audit</fo:block>
          <fo:block space-after="4pt">Printed on <xsl:value-of select="$systemDate"/></fo:block>
          <xsl:if test="$login != ''"><fo:block>User: <xsl:value-of select="$login"/></fo:block></xsl:if>
          <xsl:if test="$company != ''"><fo:block>Company: <xsl:value-of select="$company"/></fo:block></xsl:if>
          <xsl:if test="$result != ''"><fo:block>Result: <xsl:value-of select="$result"/></fo:block></xsl:if>
          <xsl:if test="$reference != ''"><fo:block>Reference: <xsl:value-of select="$reference"/></fo:block></xsl:if>
          <xsl:if test="$ipaddress != ''"><fo:block>IP address: <xsl:value-of select="$ipaddress"/></fo:block></xsl:if>
          <fo:table table-layout="fixed" width="100%" space-before="6pt">
            <fo:table-column column-width="18%"/>
            <fo:table-column column-width="18%"/>
            <fo:table-column column-width="16%"/>
            <fo:table-column column-width="16%"/>
            <fo:table-column column-width="16%"/>
            <fo:table-column column-width="16%"/>
            <fo:table-header font-weight="bold">
              <fo:table-row>
                <fo:table-cell><fo:block>Date</fo:block></fo:table-cell>
                <fo:table-cell><fo:block>Action</fo:block></fo:table-cell>
                <fo:table-cell><fo:block>User</fo:block></fo:table-cell>
                <fo:table-cell><fo:block>Company</fo:block></fo:table-cell>
                <fo:table-cell><fo:block>Reference</fo:block></fo:table-cell>
                <fo:table-cell><fo:block>Result</fo:block></fo:table-cell>
              </fo:table-row>
            </fo:table-header>
            <fo:table-body>
              <fo:table-row><fo:table-cell number-columns-spanned="6"><fo:block/></fo:table-cell></fo:table-row>
              <xsl:for-each select="//items">
                <fo:table-row>
                  <fo:table-cell><fo:block><xsl:value-of select="DATE"/></fo:block></fo:table-cell>
                  <fo:table-cell><fo:block>
                    <xsl:choose>
                      <xsl:when test="contains(ACTION_USER, '&gt;')">
                        <xsl:value-of select="substring-before(substring-after(ACTION_USER, '&gt;'), '&lt;')"/>
                      </xsl:when>
                      <xsl:otherwise><xsl:value-of select="ACTION_USER"/></xsl:otherwise>
                    </xsl:choose>
                  </fo:block></fo:table-cell>
                  <fo:table-cell><fo:block><xsl:value-of select="USER"/></fo:block></fo:table-cell>
                  <fo:table-cell><fo:block><xsl:value-of select="BANK_COMPANY_COLUMN"/></fo:block></fo:table-cell>
                  <fo:table-cell><fo:block><xsl:value-of select="IDENTIFIER"/></fo:block></fo:table-cell>
                  <fo:table-cell><fo:block><xsl:value-of select="AUDIT_RESULT"/></fo:block></fo:table-cell>
                </fo:table-row>
              </xsl:for-each>
            </fo:table-body>
          </fo:table>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
