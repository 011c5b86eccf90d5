<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a new message to the bank's helpdesk (SecureEmailPortlet.initiateContactHelpdeskFromScratch:
     STYLESHEET_CONTACT_HELP_DESK, sub product CTCHP), as secure_email.xsl for a message to the bank: it posts to SecureEmailScreen the transaction (transactiondata: an se_tnx_record holding
     the fields of the fieldset se_tnx_record, in their order; the fields "issuing_bank/abbv_name", "issuing_bank/name"
     next to each other inside one issuing_bank), the sub product (option CTCHP), the transaction type (tnxtype) and the
     button pressed (operation SAVE or SUBMIT, the bindings of url/module_se.xml). The record's other fields that hold a
     value go as hidden fields; the bank is one of the customer's banks (customer_banks_details), the subject one of the
     helpdesk topics (contact_helpdesk, P320), the text the free format text.
     Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' tnx_type_code topic '"/>

  <xsl:template match="/se_tnx_record">
    <form id="seform" method="post" action="{$servletPath}/screen/SecureEmailScreen" onsubmit="return seTransactionData(this)">
      <input type="hidden" name="option" value="CTCHP"/>
      <input type="hidden" name="tnxtype" value="01"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="se_tnx_record">
        <input type="hidden" name="tnx_type_code" value="01"/>
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'SE_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'SE_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <p><label for="topic"><xsl:value-of select="localization:getGTPString($language, 'SE_TOPIC')"/></label><xsl:text> </xsl:text>
          <select id="topic" name="topic">
            <option value=""/>
            <xsl:for-each select="contact_helpdesk/contact_helpdesk">
              <option value="{topic_id}"><xsl:if test="topic_id = ../../topic"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="topic_description"/></option>
            </xsl:for-each>
          </select></p>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'SE_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="8" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'SE_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'SE_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function seTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;se_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#se_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/se_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
