<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a trust relationship between two users of customers that trust each other
     (STYLESHEET_TRUST_RELATIONSHIP_USER_URL, BSFTrustRelationUserPortlet.addTrustRelationUser: input with a
     trust_relationship_user_record holding the banks, the two customers with their ids and is_unidirectional, Y when
     the customers' relationship goes one way only). The users are typed by their logins; it posts the relationship as
     transactiondata (a trust_relationship_user_record of the fieldset's fields) with the operation given
     (SAVE_FEATURES), which trust_user_save.xsl reads. Parameters: servletPath, nextscreen, option, operation, token, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="operation"/>
  <xsl:param name="token"/>
  <xsl:template match="/">
    <xsl:apply-templates select="//trust_relationship_user_record[1]"/>
  </xsl:template>
  <xsl:template match="trust_relationship_user_record">
    <form id="trustuserform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return trustUserTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="{$operation}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="trust_user">
        <input type="hidden" name="trust_relation_user_id" value="{trust_relation_user_id}"/>
        <input type="hidden" name="from_company" value="{from_company}"/>
        <input type="hidden" name="from_company_id" value="{from_company_id}"/>
        <input type="hidden" name="to_company" value="{to_company}"/>
        <input type="hidden" name="to_company_id" value="{to_company_id}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'FROMCOMPANY')"/>: <xsl:value-of select="from_company"/> (<xsl:value-of select="from_bank"/>)
          <xsl:text> </xsl:text><label for="from_user"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_LABEL')"/></label>
          <xsl:text> </xsl:text><input type="text" id="from_user" name="from_user" value="{from_user}"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'TOCOMPANY')"/>: <xsl:value-of select="to_company"/> (<xsl:value-of select="to_bank"/>)
          <xsl:text> </xsl:text><label for="to_user"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_LABEL')"/></label>
          <xsl:text> </xsl:text><input type="text" id="to_user" name="to_user" value="{to_user}"/></p>
        <p><label for="direction"><xsl:value-of select="localization:getGTPString($language, 'RELATION')"/></label><xsl:text> </xsl:text>
          <select id="direction" name="direction">
            <option value="U"><xsl:value-of select="localization:getGTPString($language, 'UNIDIRECTIONAL_TRUST_RELATIONSHIP')"/></option>
            <xsl:if test="not(is_unidirectional = 'Y')">
              <option value="B"><xsl:if test="direction = 'B'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, 'BIDIRECTIONAL_TRUST_RELATIONSHIP')"/></option>
            </xsl:if>
          </select></p>
        <p><label for="status"><xsl:value-of select="localization:getGTPString($language, 'TR_STATUS')"/></label><xsl:text> </xsl:text>
          <select id="status" name="status">
            <option value="A"><xsl:value-of select="localization:getString($language, 'N020_A')"/></option>
            <option value="I"><xsl:if test="status = 'I'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getString($language, 'N020_I')"/></option>
          </select></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_TRUST_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function trustUserTransactionData(form) {
        var xml = '&lt;trust_relationship_user_record&gt;', fields = document.querySelectorAll('#trust_user input, #trust_user select');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + fields[i].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;') + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/trust_relationship_user_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
