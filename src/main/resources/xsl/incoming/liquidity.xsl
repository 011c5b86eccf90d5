<?xml version="1.0" encoding="UTF-8"?>
<!--
  liquidityin: a message of the liquidity back office (JMSToPortalInterfaceDaemonLiquidity) into the bulk document that
  DocumentParser reads: one element per object, named after its class, holding one element per field. The message's
  root names its event (LMS_BANK_STRUCT_CREATED, _ENABLED, _MODIFIED, _SUSPENDED: a sweep agreement;
  LMS_BANK_SCHEDULE_*: the schedule of an agreement) and holds the object's fields; an agreement's instructions are its
  instruction elements, each with its fields, of the agreement's id and code.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/*[starts-with(local-name(), 'LMS_BANK_STRUCT_')]">
    <bulk>
      <com.oblatro.portal.cash.product.lbo.common.LiquiditySweepAgreement>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.cash.product.lbo.common.LiquiditySweepAgreement>
      <xsl:for-each select="instruction">
        <com.oblatro.portal.cash.product.lbo.common.LiquiditySweepAgreementInstruction>
          <agreement_id><xsl:value-of select="../agreement_id"/></agreement_id>
          <agreement_code><xsl:value-of select="../agreement_code"/></agreement_code>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.cash.product.lbo.common.LiquiditySweepAgreementInstruction>
      </xsl:for-each>
    </bulk>
  </xsl:template>
  <xsl:template match="/*[starts-with(local-name(), 'LMS_BANK_SCHEDULE_')]">
    <bulk>
      <com.oblatro.portal.cash.product.lbo.common.LiquidityAgreementSchedule>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.cash.product.lbo.common.LiquidityAgreementSchedule>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
