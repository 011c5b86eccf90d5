<?xml version="1.0" encoding="UTF-8"?>
<!-- the additional posting details of a statement line (STYLESHEET_ADDITIONAL_POSTING_DETAILS_URL,
     AdditionalPostingDetailsImpl, answered by the Ajax AdditionalPostingDetailsAction to the statement list's details
     link): the account (static_account) and the line's fields that hold a value (account_statement_line), each under
     its label AB_<FIELD>. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>

  <xsl:template match="/account_statement_record">
    <table class="postingDetails">
      <xsl:apply-templates select="static_account/account_no | static_account/description | account_statement_line/post_date
          | account_statement_line/value_date | account_statement_line/description | account_statement_line/cur_code
          | account_statement_line/deposit | account_statement_line/withdrawal | account_statement_line/tnx_type
          | account_statement_line/cust_ref_id | account_statement_line/bo_ref_id | account_statement_line/bo_tnx_id
          | account_statement_line/supplementary_details | account_statement_line/cheque_number
          | account_statement_line/branch_teller | account_statement_line/*[starts-with(name(), 'reference_')]"/>
    </table>
  </xsl:template>

  <xsl:template match="*">
    <xsl:if test="normalize-space(.) != ''">
      <tr><th><xsl:value-of select="localization:getGTPString($language, concat('AB_', translate(name(),
          'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ')))"/></th><td><xsl:value-of select="."/></td></tr>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
