<?xml version="1.0" encoding="UTF-8"?>
<!-- The application advice of an import LC or of one of its transactions (AdvicePopup, P050 PRINT/PDF/APP, DATA_3
     APP.xsl in STYLESHEET_LC_FO_FOLDER_URL): XSL-FO of the record's reference, parties, amount, dates and goods, marked
     DRAFT when the popup is opened in the mode DRAFT. Parameters: isDraft. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:param name="isDraft"/>
  <xsl:template match="/*">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-width="21cm" page-height="29.7cm" margin="2cm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="10pt">
          <xsl:if test="$isDraft = 'Y'"><fo:block font-size="16pt" font-weight="bold">DRAFT</fo:block></xsl:if>
          <fo:block font-size="12pt" font-weight="bold" space-after="8pt">Application for import letter of credit <xsl:value-of select="ref_id"/></fo:block>
          <fo:block>Transaction: <xsl:value-of select="tnx_id"/></fo:block>
          <fo:block>Your reference: <xsl:value-of select="cust_ref_id"/></fo:block>
          <fo:block>Applicant: <xsl:value-of select="applicant_name"/></fo:block>
          <fo:block>Beneficiary: <xsl:value-of select="beneficiary_name"/><xsl:for-each select="(beneficiary_address_line_1 | beneficiary_country)[normalize-space(.) != '']">, <xsl:value-of select="."/></xsl:for-each></fo:block>
          <fo:block>Amount: <xsl:value-of select="lc_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="lc_amt"/></fo:block>
          <fo:block>Expiry date: <xsl:value-of select="exp_date"/></fo:block>
          <fo:block>Last shipment date: <xsl:value-of select="last_ship_date"/></fo:block>
          <fo:block>Goods: <xsl:value-of select="narrative_description_goods"/></fo:block>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
