<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a new entity of the customer (STYLESHEET_SY_ENTITY_MC_URL, CSFCustomerEntityMCPortlet.addCustomerEntityMC:
     entity_record with the entity's company and branch, and the company's roles, group_record/avail_roles). It posts the
     entity as transactiondata (an entity_record: abbreviated name, name, address, country, e-mail and a role element per
     role ticked, with its role_id), which static_entity_save.xsl reads, with the operation SAVE_FEATURES
     (url/module_csf.xml); an existing entity (draftMode EXISTING, modifyCustomerEntityMC) is filled in, its roles
     (group_record/existing_roles) ticked, and posts MAKER_SAVE_FEATURES with its id (featureid) for saveCustomerEntityMC.
     Parameters: servletPath, language, nextscreen, option, token, draftMode, displaymode (view: the row's Display,
     displayCustomerEntityMC, the entity and its roles shown as text). Under maker/checker the checker
     (checkCustomerEntityMC, screenMode checker) sees the pending entity with the checker's form (sy_mc_check.xsl: the
     entity's id, tnxid). The bank's form of a customer's entity (BSFCustomerEntityMCPortlet, url/module_bsf.xml) posts
     the customer too (company). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="sy_mc_check.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="token"/>
  <xsl:param name="company"/>
  <xsl:param name="draftMode"/>
  <xsl:param name="displaymode"/>
  <xsl:template match="/entity_record">
    <xsl:choose>
      <xsl:when test="$screenMode = 'checker'">
        <p><xsl:value-of select="(//abbv_name)[1]"/>: <xsl:value-of select="(//name)[1]"/>, <xsl:value-of select="(//address_line_1)[1]"/>
          <xsl:text> </xsl:text><xsl:value-of select="(//dom)[1]"/> <xsl:text> </xsl:text><xsl:value-of select="(//country)[1]"/></p>
        <xsl:call-template name="mc-check">
          <xsl:with-param name="action" select="concat($servletPath, '/screen/', $nextscreen)"/>
          <xsl:with-param name="option" select="$option"/>
          <xsl:with-param name="token" select="$token"/>
          <xsl:with-param name="language" select="$language"/>
          <xsl:with-param name="record">entity_record</xsl:with-param>
          <xsl:with-param name="featureid" select="(//entity_id)[1]"/>
          <xsl:with-param name="tnxid" select="(//tnx_id)[1]"/>
          <xsl:with-param name="company" select="$company"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:when test="$displaymode = 'view'">
        <p id="entity"><xsl:value-of select="(//abbv_name)[1]"/>: <xsl:value-of select="(//name)[1]"/>, <xsl:value-of select="(//address_line_1)[1]"/>
          <xsl:text> </xsl:text><xsl:value-of select="(//dom)[1]"/> <xsl:text> </xsl:text><xsl:value-of select="(//country)[1]"/>
          <xsl:text> </xsl:text><xsl:value-of select="(//contact_email)[1]"/></p>
        <ul id="roles">
          <xsl:for-each select="group_record/existing_roles/role"><li><xsl:value-of select="name"/> (<xsl:value-of select="role_description"/>)</li></xsl:for-each>
        </ul>
      </xsl:when>
      <xsl:otherwise><xsl:call-template name="entity-form"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="entity-form">
    <form id="entityform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return entityTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <xsl:choose>
        <xsl:when test="$draftMode = 'EXISTING'">
          <input type="hidden" name="operation" value="MAKER_SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{(//entity_id)[1]}"/>
        </xsl:when>
        <xsl:otherwise><input type="hidden" name="operation" value="SAVE_FEATURES"/></xsl:otherwise>
      </xsl:choose>
      <input type="hidden" name="token" value="{$token}"/>
      <xsl:if test="$company != ''"><input type="hidden" name="company" value="{$company}"/></xsl:if>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="entity_record">
        <input type="hidden" name="company_id" value="{(//company_id)[1]}"/>
        <input type="hidden" name="company_abbv_name" value="{(//company_abbv_name)[1]}"/>
        <input type="hidden" name="brch_code" value="{(//brch_code)[1]}"/>
        <p><label for="abbv_name"><xsl:value-of select="localization:getGTPString($language, 'XSL_ENTITY_ABBV_NAME')"/></label> <input type="text" id="abbv_name" name="abbv_name" value="{(//abbv_name)[1][$draftMode = 'EXISTING']}"/></p>
        <p><label for="name"><xsl:value-of select="localization:getGTPString($language, 'XSL_ENTITY_NAME')"/></label> <input type="text" id="name" name="name" value="{(//name)[1][$draftMode = 'EXISTING']}"/></p>
        <p><label for="address_line_1"><xsl:value-of select="localization:getGTPString($language, 'XSL_ENTITY_ADDRESS')"/></label> <input type="text" id="address_line_1" name="address_line_1" value="{(//address_line_1)[1][$draftMode = 'EXISTING']}"/></p>
        <p><label for="dom"><xsl:value-of select="localization:getGTPString($language, 'XSL_ENTITY_CITY')"/></label> <input type="text" id="dom" name="dom" value="{(//dom)[1][$draftMode = 'EXISTING']}"/></p>
        <p><label for="country"><xsl:value-of select="localization:getGTPString($language, 'XSL_ENTITY_COUNTRY')"/></label> <input type="text" id="country" name="country" value="{(//country)[1][$draftMode = 'EXISTING']}"/></p>
        <p><label for="contact_email"><xsl:value-of select="localization:getGTPString($language, 'XSL_ENTITY_EMAIL')"/></label> <input type="text" id="contact_email" name="contact_email" value="{(//contact_email)[1][$draftMode = 'EXISTING']}"/></p>
        <xsl:for-each select="group_record/existing_roles/role">
          <p><label><input type="checkbox" name="role/role_id" value="{id}" checked="checked"/><xsl:value-of select="name"/> (<xsl:value-of select="role_description"/>)</label></p>
        </xsl:for-each>
        <xsl:for-each select="group_record/avail_roles/role">
          <p><label><input type="checkbox" name="role/role_id" value="{id}"/><xsl:value-of select="name"/> (<xsl:value-of select="role_description"/>)</label></p>
        </xsl:for-each>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_ENTITY_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function entityTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;entity_record&gt;', roles = '', fields = form.querySelectorAll('#entity_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/');
          if (path.length == 2) {
            if (fields[i].checked) { roles += '&lt;role&gt;&lt;role_id&gt;' + esc(fields[i].value) + '&lt;/role_id&gt;&lt;/role&gt;'; }
          } else if (fields[i].value != '') {
            xml += '&lt;' + path[0] + '&gt;' + esc(fields[i].value) + '&lt;/' + path[0] + '&gt;';
          }
        }
        form.elements['transactiondata'].value = xml + roles + '&lt;/entity_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
