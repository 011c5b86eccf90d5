<?xml version="1.0" encoding="UTF-8"?>
<!--
  MT940 (customer statement) as the SWIFT transformer writes it (MeridianMessage: the header items, then one element
  per field, attribute tag) into the account statements that xmlin imports (account_statements, see xmlin.xsl).
  The account is the one of number field 25 held at the bank that sent the statement (Sender, the account's
  iso_code), found through its customer. Field 28C gives the statement number and page (idx, seq_idx); 60a/62a/64/65
  the balances (01 opening, 02 closing booked, 03 closing available, 04 forward available); each 61 a line, with
  the 86 that follows it as its description. Dates are written dd/MM/yyyy, amounts with a decimal point.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:customers="xalan://com.oblatro.portal.cash.product.ab.common.CustomerAccountSet"
    xmlns:utils="xalan://com.oblatro.portal.common.tools.Utils"
    exclude-result-prefixes="customers utils">
  <xsl:output method="xml" encoding="UTF-8"/>

  <xsl:template match="/MeridianMessage">
    <xsl:variable name="accountNo" select="normalize-space(*[@tag = '25'])"/>
    <!-- the sender's BIC: its logical terminal address (12) without the terminal code (9th character) -->
    <xsl:variable name="bic">
      <xsl:choose>
        <xsl:when test="string-length(Sender) = 12"><xsl:value-of select="concat(substring(Sender, 1, 8), substring(Sender, 10, 3))"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="Sender"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:variable name="customerId" select="customers:getCustomerIdFromAccountNo($accountNo, string($bic))"/>
    <xsl:variable name="accountId">
      <xsl:if test="string($customerId) != ''">
        <xsl:value-of select="utils:getAccountIdForCustomer($accountNo, number($customerId))"/>
      </xsl:if>
    </xsl:variable>
    <xsl:variable name="sequence" select="normalize-space(*[@tag = '28C'])"/>
    <xsl:variable name="closing" select="*[starts-with(@tag, '62')][1]"/>
    <account_statements>
      <account>
        <account_id><xsl:value-of select="$accountId"/></account_id>
        <account_no><xsl:value-of select="$accountNo"/></account_no>
        <statement>
          <account_id><xsl:value-of select="$accountId"/></account_id>
          <brch_code>00001</brch_code>
          <type>02</type>
          <xsl:choose>
            <xsl:when test="contains($sequence, '/')">
              <idx><xsl:value-of select="substring-before($sequence, '/')"/></idx>
              <seq_idx><xsl:value-of select="substring-after($sequence, '/')"/></seq_idx>
            </xsl:when>
            <xsl:otherwise>
              <idx><xsl:value-of select="$sequence"/></idx>
              <seq_idx>1</seq_idx>
            </xsl:otherwise>
          </xsl:choose>
          <description><xsl:value-of select="normalize-space(*[@tag = '20'])"/></description>
          <xsl:if test="$closing">
            <value_date><xsl:call-template name="date"><xsl:with-param name="yymmdd" select="substring(normalize-space($closing), 2, 6)"/></xsl:call-template></value_date>
          </xsl:if>
          <xsl:apply-templates select="*[starts-with(@tag, '60') or starts-with(@tag, '62') or @tag = '64' or @tag = '65']"/>
          <xsl:apply-templates select="*[@tag = '61']"/>
        </statement>
      </account>
    </account_statements>
  </xsl:template>

  <!-- a balance: D/C mark, date, currency, amount -->
  <xsl:template match="*[starts-with(@tag, '60') or starts-with(@tag, '62') or @tag = '64' or @tag = '65']">
    <xsl:variable name="v" select="normalize-space(.)"/>
    <balance>
      <type>
        <xsl:choose>
          <xsl:when test="starts-with(@tag, '60')">01</xsl:when>
          <xsl:when test="starts-with(@tag, '62')">02</xsl:when>
          <xsl:when test="@tag = '64'">03</xsl:when>
          <xsl:otherwise>04</xsl:otherwise>
        </xsl:choose>
      </type>
      <value_date><xsl:call-template name="date"><xsl:with-param name="yymmdd" select="substring($v, 2, 6)"/></xsl:call-template></value_date>
      <cur_code><xsl:value-of select="substring($v, 8, 3)"/></cur_code>
      <amt><xsl:if test="starts-with($v, 'D')">-</xsl:if><xsl:value-of select="translate(substring($v, 11), ',', '.')"/></amt>
    </balance>
  </xsl:template>

  <!-- a statement line: value date, optional entry date, mark (C, D, RC, RD), optional funds code, amount,
       transaction type (4), customer reference, //bank reference; the second line holds the supplementary details -->
  <xsl:template match="*[@tag = '61']">
    <xsl:variable name="first" select="normalize-space(substring-before(concat(., '&#10;'), '&#10;'))"/>
    <xsl:variable name="second" select="normalize-space(substring-after(., '&#10;'))"/>
    <xsl:variable name="valueDate" select="substring($first, 1, 6)"/>
    <xsl:variable name="hasEntryDate" select="translate(substring($first, 7, 1), '0123456789', '') = ''"/>
    <xsl:variable name="afterDates">
      <xsl:choose>
        <xsl:when test="$hasEntryDate"><xsl:value-of select="substring($first, 11)"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="substring($first, 7)"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:variable name="mark">
      <xsl:choose>
        <xsl:when test="starts-with($afterDates, 'R')"><xsl:value-of select="substring($afterDates, 1, 2)"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="substring($afterDates, 1, 1)"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:variable name="afterMark" select="substring($afterDates, string-length($mark) + 1)"/>
    <xsl:variable name="afterFunds">
      <xsl:choose>
        <xsl:when test="translate(substring($afterMark, 1, 1), '0123456789', '') != ''"><xsl:value-of select="substring($afterMark, 2)"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="$afterMark"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:variable name="typeLetter" select="substring(translate($afterFunds, '0123456789,', ''), 1, 1)"/>
    <xsl:variable name="amount" select="translate(substring-before($afterFunds, $typeLetter), ',', '.')"/>
    <xsl:variable name="afterAmount" select="concat($typeLetter, substring-after($afterFunds, $typeLetter))"/>
    <xsl:variable name="references" select="substring($afterAmount, 5)"/>
    <xsl:variable name="currency" select="substring(normalize-space(../*[starts-with(@tag, '60')][1]), 8, 3)"/>
    <line>
      <post_date>
        <xsl:call-template name="date">
          <xsl:with-param name="yymmdd">
            <xsl:choose>
              <xsl:when test="$hasEntryDate"><xsl:value-of select="concat(substring($valueDate, 1, 2), substring($first, 7, 4))"/></xsl:when>
              <xsl:otherwise><xsl:value-of select="$valueDate"/></xsl:otherwise>
            </xsl:choose>
          </xsl:with-param>
        </xsl:call-template>
      </post_date>
      <value_date><xsl:call-template name="date"><xsl:with-param name="yymmdd" select="$valueDate"/></xsl:call-template></value_date>
      <cur_code><xsl:value-of select="$currency"/></cur_code>
      <xsl:choose>
        <xsl:when test="$mark = 'C' or $mark = 'RD'"><deposit><xsl:value-of select="$amount"/></deposit></xsl:when>
        <xsl:otherwise><withdrawal><xsl:value-of select="$amount"/></withdrawal></xsl:otherwise>
      </xsl:choose>
      <tnx_type><xsl:value-of select="substring($afterAmount, 1, 4)"/></tnx_type>
      <xsl:choose>
        <xsl:when test="contains($references, '//')">
          <cust_ref_id><xsl:value-of select="substring-before($references, '//')"/></cust_ref_id>
          <bo_ref_id><xsl:value-of select="substring-after($references, '//')"/></bo_ref_id>
        </xsl:when>
        <xsl:otherwise><cust_ref_id><xsl:value-of select="$references"/></cust_ref_id></xsl:otherwise>
      </xsl:choose>
      <supplementary_details><xsl:value-of select="$second"/></supplementary_details>
      <xsl:if test="following-sibling::*[1][@tag = '86']">
        <description><xsl:value-of select="normalize-space(following-sibling::*[1])"/></description>
      </xsl:if>
    </line>
  </xsl:template>

  <!-- YYMMDD as dd/MM/20YY -->
  <xsl:template name="date">
    <xsl:param name="yymmdd"/>
    <xsl:value-of select="concat(substring($yymmdd, 5, 2), '/', substring($yymmdd, 3, 2), '/20', substring($yymmdd, 1, 2))"/>
  </xsl:template>
</xsl:stylesheet>
