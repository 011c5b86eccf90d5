<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a help section (OnlineHelpPortlet.addSection, modifySection; STYLESHEET_HELP_HELPSECTION_URL) over its
     help_section (its fields, the company's permissions, the help languages and, when modified, its sub-sections).
     It posts to OnlineHelpScreen operation SAVE_FEATURES the section as transactiondata (a help_section of the fields
     of the fieldset help_section, read by help_helpsection_save.xsl) and featureid, the section shown after the save.
     A modified section links its sub-sections' forms, the form of a new sub-section and its delete. Parameters:
     actioncode (OnlineHelpModify for a stored section), token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    xmlns:engine="xalan://com.oblatro.portal.core.util.EngineContext"
    exclude-result-prefixes="localization engine">
  <xsl:output method="html"/>
  <xsl:param name="actioncode"/>
  <xsl:param name="token"/>
  <xsl:param name="language" select="'en'"/>
  <xsl:template match="/help_section">
    <xsl:variable name="screen" select="concat(engine:getContextPath(), engine:getServletPath(), '/screen/OnlineHelpScreen')"/>
    <form id="helpsectionform" method="post" action="{$screen}" onsubmit="return helpRecord(this)">
      <input type="hidden" name="option" value="SECTIONS_MAINTENANCE"/>
      <input type="hidden" name="operation" value="SAVE_FEATURES"/>
      <input type="hidden" name="featureid" value="{section_id}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="help_section">
        <input type="hidden" name="section_id" value="{section_id}"/>
        <input type="hidden" name="parent_id" value="{parent_id}"/>
        <p><label for="title"><xsl:value-of select="localization:getGTPString($language, 'TITLE_LABEL')"/></label><xsl:text> </xsl:text>
          <input type="text" id="title" name="title" value="{title}"/></p>
        <p><label for="language"><xsl:value-of select="localization:getGTPString($language, 'HELP_LANGUAGE_LABEL')"/></label><xsl:text> </xsl:text>
          <select id="language" name="language">
            <xsl:variable name="current" select="language"/>
            <xsl:for-each select="languages/help_languages/language">
              <option value="{.}"><xsl:if test=". = $current"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option>
            </xsl:for-each>
          </select></p>
        <p><label for="display_order"><xsl:value-of select="localization:getGTPString($language, 'HELP_DISPLAY_ORDER_LABEL')"/></label><xsl:text> </xsl:text>
          <input type="text" id="display_order" name="display_order" value="{display_order}"/></p>
        <p><label for="access_key"><xsl:value-of select="localization:getGTPString($language, 'HELP_ACCESS_KEY_LABEL')"/></label><xsl:text> </xsl:text>
          <input type="text" id="access_key" name="access_key" value="{access_key}"/></p>
        <p><label for="permission"><xsl:value-of select="localization:getGTPString($language, 'HELP_PERMISSION_LABEL')"/></label><xsl:text> </xsl:text>
          <select id="permission" name="permission">
            <option value=""/>
            <xsl:variable name="current" select="permission"/>
            <xsl:for-each select="permissions/permission">
              <option value="{name}"><xsl:if test="name = $current"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="name"/></option>
            </xsl:for-each>
          </select></p>
        <p><label for="content"><xsl:value-of select="localization:getGTPString($language, 'HELP_CONTENT_LABEL')"/></label><br/>
          <textarea id="content" name="content" rows="10" cols="80"><xsl:value-of select="content"/></textarea></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'ACTION_USER_SAVE')"/></button></p>
    </form>
    <xsl:if test="$actioncode = 'OnlineHelpModify'">
      <!-- the root of the help (parent -1) is not offered for deletion -->
      <xsl:if test="parent_id != '-1'">
      <form method="post" action="{$screen}" onsubmit="return confirm(this.elements['operation'].title)">
        <input type="hidden" name="option" value="SECTIONS_MAINTENANCE"/>
        <input type="hidden" name="operation" value="DELETE_FEATURES" title="{localization:getGTPString($language, 'ACTION_USER_DELETE')}"/>
        <input type="hidden" name="featureid" value="{section_id}"/>
        <input type="hidden" name="token" value="{$token}"/>
        <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'ACTION_USER_DELETE')"/></button></p>
      </form>
      </xsl:if>
      <ul class="helpSubSections">
        <xsl:for-each select="help_section">
          <li><a href="{$screen}?option=SECTIONS_MAINTENANCE&amp;operation=MODIFY_FEATURES&amp;featureid={section_id}"><xsl:value-of select="title"/></a></li>
        </xsl:for-each>
      </ul>
      <p><a href="{$screen}?option=SECTIONS_MAINTENANCE&amp;operation=ADD_FEATURES&amp;featureid={section_id}"><xsl:value-of select="localization:getGTPString($language, 'HELP_ADD_SECTION')"/></a></p>
    </xsl:if>
    <script type="text/javascript">
      function helpRecord(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;help_section&gt;', fields = form.querySelectorAll('#help_section [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/help_section&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
