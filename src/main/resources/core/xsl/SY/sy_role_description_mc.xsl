<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of an existing role of a bank (STYLESHEET_SY_ROLE_DESCRIPTION_MC_URL, BSFRoleMCPortlet.modifyRoleMC: a
     company that is not a bank group changes a role's description only, its permissions are the group's to give): the
     fields that the save (saveRoleMC, RoleHandler) reads from the posted record role_record (transactiondata): name,
     role_description, roletype, roledest. The form posts to the screen the option and the operation MAKER_SAVE_FEATURES
     with the role's name (featureid). Parameters: option, nextscreen, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="option"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="token"/>
  <xsl:param name="language">en</xsl:param>

  <xsl:template match="/role_record">
    <form id="roleform" method="post" action="{$nextscreen}" onsubmit="return roleTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="MAKER_SAVE_FEATURES"/>
      <input type="hidden" name="featureid" value="{role/name}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="role_record">
        <input type="hidden" name="name" value="{role/name}"/>
        <input type="hidden" name="roletype" value="{role/roletype}"/>
        <input type="hidden" name="roledest" value="{role/roledest}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'ROLE_NAME')"/>: <xsl:value-of select="role/name"/></p>
        <p><label for="role_description"><xsl:value-of select="localization:getGTPString($language, 'ROLE_DESCRIPTION')"/></label> <input type="text" id="role_description" name="role_description" value="{role/role_description}"/></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'ROLE_BUTTON_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function roleTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;role_record&gt;', fields = form.querySelectorAll('#role_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/role_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
