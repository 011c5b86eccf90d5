<?xml version="1.0" encoding="UTF-8"?>
<!-- The details of a trade transaction in its popup (ReportingPopupPortlet, options DETAILS and FULL): the view of
     STYLESHEET_<PC>_DETAILS_URL of every trade product (BG, BR, EC, EL, FA, IC, IR, LI, LS, SG, SI, SR, TF) and of
     STYLESHEET_LC_LCSTD_DETAILS_URL and STYLESHEET_SE_<SUB>_DETAILS_URL (the secure e-mails ASTMT, COCQS, CQBKR, CTCHP,
     SEEML, ULOAD, and OTHER, the bank's own), for a bank user of STYLESHEET_<PC>[_<SUB>]_BANK_DETAILS_URL (and in
     the popup through lc_lcstd_bank_freeformat.xsl and si_bank_freeformat.xsl), and by its name the report of an LC in the LC forms (lc_lcstd_form.xsl).
     The record (<pc>_tnx_record, or the master's <pc>_master_record) differs by
     product, so the view lists each field the record holds a value in, under its name (a field of a part, such as the
     issuing bank, under the part's name and its own). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/*" name="details">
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
