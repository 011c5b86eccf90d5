<?xml version="1.0" encoding="UTF-8"?>
<!-- The details of a derivative in its popup (SummitReportingPopupPortlet, options DETAILS and FULL): the view of
     STYLESHEET_<PC>_DETAILS_URL of the 13 derivatives (CF, CS, CT, CX, EO, ES, FP, FR, FU, LO, ST, SW, TS). Their
     records (<pc>_tnx_record) share the reference, the transaction, the customer's reference and the trade id of the
     derivatives system (bo_ref_id) and differ in the rest (legs, options, schedules), so the view lists each field the
     record holds a value in, under its name (a field of a part, such as the issuing bank, under the part's name and
     its own). Parameters: language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/*">
    <table class="derivativeDetails">
      <caption><xsl:value-of select="ref_id"/><xsl:text> </xsl:text><xsl:value-of select="bo_ref_id"/></caption>
      <xsl:for-each select=".//*[not(*)][normalize-space(.) != ''][not(ancestor-or-self::original_xml)][local-name() != 'token']">
        <tr>
          <th><xsl:for-each select="ancestor-or-self::*[position() != last()]">
            <xsl:value-of select="translate(local-name(), '_', ' ')"/><xsl:if test="position() != last()"><xsl:text> / </xsl:text></xsl:if>
          </xsl:for-each></th>
          <td><xsl:value-of select="."/></td>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
