<?xml version="1.0" encoding="UTF-8"?>
<!--
  opics2portal (included by IncomingInitiator after xmlin.xsl: master_registry.xml, type incoming): the static data
  that the treasury system OPICS publishes (JMSToPortalInterfaceDaemonOpics hands a message holding
  exchange_rate_records or currency_records to its interface.staticdata) into the bulk document that DocumentParser
  reads, with the fields of the portal's own rates and currencies (as xmlin's exchange_rates and currencies):
  exchange_rate_records/exchange_rate_record (bank_abbv_name, iso_code, base_iso_code, paty_val, buy_tt_rate,
  sell_tt_rate, mid_tt_rate; a rate without mid_tt_rate gets the middle of its buy and sell rates) and
  currency_records/currency_record (iso_code, name, decimal_number, ...).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/exchange_rate_records">
    <bulk>
      <com.oblatro.portal.interfaces.incoming.ExchangeRateFile>
        <xsl:for-each select="exchange_rate_record">
          <com.oblatro.portal.common.currency.Rate>
            <xsl:copy-of select="*[not(*)]"/>
            <xsl:if test="not(string(mid_tt_rate)) and string(buy_tt_rate) and string(sell_tt_rate)">
              <mid_tt_rate><xsl:value-of select="(number(buy_tt_rate) + number(sell_tt_rate)) div 2"/></mid_tt_rate>
            </xsl:if>
          </com.oblatro.portal.common.currency.Rate>
        </xsl:for-each>
      </com.oblatro.portal.interfaces.incoming.ExchangeRateFile>
    </bulk>
  </xsl:template>
  <xsl:template match="/currency_records">
    <bulk>
      <com.oblatro.portal.interfaces.incoming.CurrencyFile>
        <xsl:for-each select="currency_record">
          <com.oblatro.portal.common.currency.Currency>
            <xsl:copy-of select="*[not(*)]"/>
          </com.oblatro.portal.common.currency.Currency>
        </xsl:for-each>
      </com.oblatro.portal.interfaces.incoming.CurrencyFile>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
