<?xml version="1.0" encoding="UTF-8"?>
<!-- The cash flows and schedule buttons of a derivative's form (imported by the forms of CF, CS, CT, CX, EO, ES, FP, FR, FU, LO, TS),
     as the swaptions' (ST/st_create.xsl): each posts the record typed (the form's <product>TransactionData) to the Ajax
     GetCashFlowData2 / GetAssetScheduleData2 with the leg (the first leg: code1, the second: code2 if leg2 is given) and
     lists the answer in the table cash_flow_data. Parameters: product (the form's prefix), leg1 / leg2 (the label key
     prefixes of the buttons: <prefix>_CASH_FLOWS, <prefix>_SCHEDULE), code1 / code2, cashflows ('no': no cash flows
     button) and schedule ('no': no schedule button). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template name="summit-leg-data">
    <xsl:param name="product"/>
    <xsl:param name="leg1">SUMMIT</xsl:param>
    <xsl:param name="code1">PAY</xsl:param>
    <xsl:param name="leg2"/>
    <xsl:param name="code2"/>
    <xsl:param name="cashflows">yes</xsl:param>
    <xsl:param name="schedule">yes</xsl:param>
    <p>
      <xsl:if test="$cashflows = 'yes'">
        <button type="button" onclick="summitLegData(this.form, 'GetCashFlowData2', '{$code1}', {$product}TransactionData)"><xsl:value-of select="localization:getGTPString($language, concat($leg1, '_CASH_FLOWS'))"/></button><xsl:text> </xsl:text>
      </xsl:if>
      <xsl:if test="$schedule = 'yes'">
        <button type="button" onclick="summitLegData(this.form, 'GetAssetScheduleData2', '{$code1}', {$product}TransactionData)"><xsl:value-of select="localization:getGTPString($language, concat($leg1, '_SCHEDULE'))"/></button>
      </xsl:if>
      <xsl:if test="$leg2 != ''">
        <xsl:text> </xsl:text>
        <button type="button" onclick="summitLegData(this.form, 'GetCashFlowData2', '{$code2}', {$product}TransactionData)"><xsl:value-of select="localization:getGTPString($language, concat($leg2, '_CASH_FLOWS'))"/></button><xsl:text> </xsl:text>
        <button type="button" onclick="summitLegData(this.form, 'GetAssetScheduleData2', '{$code2}', {$product}TransactionData)"><xsl:value-of select="localization:getGTPString($language, concat($leg2, '_SCHEDULE'))"/></button>
      </xsl:if>
    </p>
    <table id="cash_flow_data"></table>
    <script type="text/javascript">
      function summitLegData(form, action, leg, transactionData) {
        transactionData(form);
        var token = (document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/) || [])[1] || '';
        var request = new XMLHttpRequest();
        request.open('POST', '<xsl:value-of select="$servletPath"/>/screen/AjaxScreen/action/' + action + '?actionName=CREATE&amp;displaymode=edit&amp;leg=' + leg
          + '&amp;refId=' + form.elements['ref_id'].value + '&amp;token=' + token, false);
        request.setRequestHeader('Content-Type', 'text/plain; charset=UTF-8');
        request.send(encodeURIComponent(form.elements['transactiondata'].value));
        var flows = eval('(' + request.responseText + ')'), table = document.getElementById('cash_flow_data');
        table.innerHTML = '';
        for (var i = 0; i &lt; flows.items.length; i++) {
          var row = table.insertRow(-1), item = flows.items[i], cells = [item.start_date, item.end_date, item.pay_date, item.cur_code, item.notional, item.rate, item.amount || ''];
          for (var j = 0; j &lt; cells.length; j++) { row.insertCell(-1).textContent = cells[j]; }
        }
        for (var k = 0; k &lt; flows.errors.length; k++) { table.insertRow(-1).insertCell(-1).textContent = flows.errors[k]; }
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
