<?xml version="1.0" encoding="UTF-8"?>
<!-- The details of a cash transaction in its popup (ReportingPopupPortlet, options DETAILS and FULL): the view of
     STYLESHEET_FT_<SUB>_DETAILS_URL of the fund transfer sub-products (BANKB, BILLP, BILLS, DOM, INT, PI, PIDD, TINT,
     TPT, TRINT, TRTPT, TTPT), and of STYLESHEET_<PC>_DETAILS_URL of the bulks (BK: the bulk's own fields; its transfers
     are in its "Export as" CSV / XLS), term deposits (TD, TD_TRTD), standing orders (TO), sweeps (SP), loan accounts' standing
     instructions (LA) and foreign exchange (FX). The record (<pc>_tnx_record, or the master's <pc>_master_record)
     differs by product, so the view lists each field the record holds a value in, under its name (a field of a part,
     such as the counterparty, under the part's name and its own). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/*">
    <table class="tnxDetails">
      <caption><xsl:value-of select="ref_id"/><xsl:text> </xsl:text><xsl:value-of select="tnx_id"/></caption>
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
