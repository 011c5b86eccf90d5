<?xml version="1.0" encoding="UTF-8"?>
<!-- The roles of a bank's branch (STYLESHEET_SY_ROLE_MC_URL, BSFBankPermissionMCPortlet.modifyBankPermissionMC:
     roles_record with the branch, static_bank, and the bank's roles, those the branch holds, group_record/existing_roles,
     and the others, avail_roles): it posts the roles ticked as transactiondata (a roles_record of role/name) with
     operation SAVE_FEATURES and the branch as featureid. Parameters: servletPath, language, nextscreen, option, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="token"/>
  <xsl:template match="/roles_record">
    <h2><xsl:value-of select="static_bank/abbv_name"/> (<xsl:value-of select="static_bank/name"/>)</h2>
    <form id="rolesform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return rolesTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="SAVE_FEATURES"/>
      <input type="hidden" name="featureid" value="{static_bank/abbv_name}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="roles_record">
        <xsl:for-each select="group_record/existing_roles/role">
          <p><label><input type="checkbox" name="role" value="{name}" checked="checked"/><xsl:value-of select="name"/></label></p>
        </xsl:for-each>
        <xsl:for-each select="group_record/avail_roles/role">
          <p><label><input type="checkbox" name="role" value="{name}"/><xsl:value-of select="name"/></label></p>
        </xsl:for-each>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_BANK_PERMISSIONS_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function rolesTransactionData(form) {
        var xml = '&lt;roles_record&gt;', fields = document.querySelectorAll('#roles_record input');
        for (var i = 0; i &lt; fields.length; i++) {
          if (fields[i].checked) { xml += '&lt;role&gt;&lt;name&gt;' + fields[i].value + '&lt;/name&gt;&lt;/role&gt;'; }
        }
        form.elements['transactiondata'].value = xml + '&lt;/roles_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
