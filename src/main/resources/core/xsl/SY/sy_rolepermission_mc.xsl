<?xml version="1.0" encoding="UTF-8"?>
<!-- The role form (STYLESHEET_SY_ROLEPERMISSION_MC_URL, BSFRoleMCPortlet.addRoleMC): the fields that the save
     (saveNewRoleMC, RoleHandler) reads from the posted record role_record (transactiondata): name, description, type,
     destination and the permissions chosen among the company's available ones (permission/name). The form posts to
     the screen the option and the operation SAVE_FEATURES (url/module_bsf.xml). Parameters: option, nextscreen,
     token. Under maker/checker the checker (screenMode checker, checkRoleMC) sees the pending role and its
     permissions with the checker's form (sy_mc_check.xsl). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="sy_mc_check.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="option"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="token"/>
  <xsl:param name="language">en</xsl:param>

  <xsl:template match="/role_record">
    <xsl:choose>
      <xsl:when test="$screenMode = 'checker'">
        <xsl:variable name="role" select="*[not(self::existing_permissions) and not(self::avail_permissions)]/descendant-or-self::*"/>
        <p><xsl:value-of select="($role/name)[1]"/>: <xsl:value-of select="($role/role_description)[1]"/></p>
        <xsl:for-each select="existing_permissions/permission"><p><xsl:value-of select="name"/></p></xsl:for-each>
        <xsl:call-template name="mc-check">
          <xsl:with-param name="action" select="$nextscreen"/>
          <xsl:with-param name="option" select="$option"/>
          <xsl:with-param name="token" select="$token"/>
          <xsl:with-param name="language" select="$language"/>
          <xsl:with-param name="record">role_record</xsl:with-param>
          <xsl:with-param name="featureid" select="($role/name)[1]"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:call-template name="role-form"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="role-form">
    <form id="roleform" method="post" action="{$nextscreen}" onsubmit="return roleTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="SAVE_FEATURES"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="role_record">
        <p><label for="name"><xsl:value-of select="localization:getGTPString($language, 'ROLE_NAME')"/></label> <input type="text" id="name" name="name" value="{role/name}"/></p>
        <p><label for="role_description"><xsl:value-of select="localization:getGTPString($language, 'ROLE_DESCRIPTION')"/></label> <input type="text" id="role_description" name="role_description" value="{role/role_description}"/></p>
        <p><label for="roletype"><xsl:value-of select="localization:getGTPString($language, 'ROLE_TYPE')"/></label>
          <select id="roletype" name="roletype">
            <option value="01"><xsl:value-of select="localization:getGTPString($language, 'N052_01')"/></option>
            <option value="02"><xsl:value-of select="localization:getGTPString($language, 'N052_02')"/></option>
          </select></p>
        <p><label for="roledest"><xsl:value-of select="localization:getGTPString($language, 'ROLE_DEST')"/></label>
          <select id="roledest" name="roledest">
            <option value="01"><xsl:value-of select="localization:getGTPString($language, 'N051_01')"/></option>
            <option value="03"><xsl:value-of select="localization:getGTPString($language, 'N051_03')"/></option>
          </select></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'ROLE_PERMISSIONS')"/>:
          <xsl:for-each select="avail_permissions/permission">
            <label><input type="checkbox" name="permission/name" value="{name}"/><xsl:value-of select="name"/></label>
          </xsl:for-each>
        </p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'ROLE_BUTTON_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function roleTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;role_record&gt;', fields = form.querySelectorAll('#role_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          if (fields[i].type == 'checkbox') {
            if (fields[i].checked) { xml += '&lt;permission&gt;&lt;name&gt;' + esc(fields[i].value) + '&lt;/name&gt;&lt;/permission&gt;'; }
          } else {
            xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
          }
        }
        form.elements['transactiondata'].value = xml + '&lt;/role_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
