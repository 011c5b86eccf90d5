<?xml version="1.0" encoding="UTF-8"?>
<!-- The new bank form of a bank group (STYLESHEET_SY_BANK_MC_URL, BSFBankProfileMCPortlet.addBankAccountMC: a static_bank
     with the fields of the new bank, type 01, owned by the group): the fields that the save
     (saveNewBankAccountMC, CompanyHandler) reads from the posted record static_company (transactiondata): the bank's
     abbreviated name, name, country, currency, type and owner. The form posts to the screen the option and the operation
     SAVE_FEATURES (url/module_bsf.xml); a bank of the group opened from its row (draftMode EXISTING, modifyBankAccountMC)
     is filled in and posts MAKER_SAVE_FEATURES with the bank (featureid) for saveBankAccountMC. Parameters: option,
     nextscreen, token, draftMode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="option"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="token"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="draftMode"/>

  <xsl:template match="/static_bank">
    <form id="bankform" method="post" action="{$nextscreen}" onsubmit="return bankTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <xsl:choose>
        <xsl:when test="$draftMode = 'EXISTING'">
          <input type="hidden" name="operation" value="MAKER_SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{abbv_name}"/>
        </xsl:when>
        <xsl:otherwise><input type="hidden" name="operation" value="SAVE_FEATURES"/></xsl:otherwise>
      </xsl:choose>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="static_company">
        <input type="hidden" name="type" value="{type}"/>
        <input type="hidden" name="owner_id" value="{owner_id}"/>
        <input type="hidden" name="language" value="{language}"/>
        <input type="hidden" name="base_cur_code" value="{base_cur_code}"/>
        <p><label for="abbv_name"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_ABBV_NAME')"/></label> <input type="text" id="abbv_name" name="abbv_name" value="{abbv_name[$draftMode = 'EXISTING']}"/></p>
        <p><label for="name"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_NAME')"/></label> <input type="text" id="name" name="name" value="{name[$draftMode = 'EXISTING']}"/></p>
        <p><label for="country"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_COUNTRY')"/></label> <input type="text" id="country" name="country" value="{country}"/></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_BANK_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function bankTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;static_company&gt;', fields = form.querySelectorAll('#static_company [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/static_company&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
