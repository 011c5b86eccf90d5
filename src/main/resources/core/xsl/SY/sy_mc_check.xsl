<?xml version="1.0" encoding="UTF-8"?>
<!-- The checker's part of a maker/checker form (makerchecker.enabled): imported by the views of the system features,
     which call the template mc-check when the portlet's check method hands them screenMode 'checker'
     (MakerCheckerTools.setMCMenuItems). The form posts to the screen the option, the record's key (featureid, and
     company, tnxid or a second name of the key, keyname, where the feature reads them), the time the record was shown (processdttm, checked by
     MakerCheckerTools.isAlreadyModified) and the operation of the button: APPROVE_FEATURES, RETURN_FEATURES (back to
     the maker with the comments, posted as return_comments in the record transactiondata) or REVERT_FEATURES (the
     change is rejected). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="screenMode"/>
  <xsl:param name="processdttm"/>
  <xsl:param name="allowReturnAction"/>

  <xsl:template name="mc-check">
    <xsl:param name="action"/>
    <xsl:param name="option"/>
    <xsl:param name="token"/>
    <xsl:param name="language">en</xsl:param>
    <xsl:param name="record"/>
    <xsl:param name="featureid"/>
    <xsl:param name="company"/>
    <xsl:param name="tnxid"/>
    <xsl:param name="extra"/>
    <xsl:param name="keyname"/>
    <form id="checkform" method="post" action="{$action}"
        onsubmit="this.elements['transactiondata'].value = '&lt;{$record}&gt;&lt;return_comments&gt;' + this.elements['return_comments'].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;') + '&lt;/return_comments&gt;{$extra}&lt;/{$record}&gt;'; return true;">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="featureid" value="{$featureid}"/>
      <xsl:if test="$keyname != ''"><input type="hidden" name="{$keyname}" value="{$featureid}"/></xsl:if>
      <xsl:if test="$company != ''"><input type="hidden" name="company" value="{$company}"/></xsl:if>
      <xsl:if test="$tnxid != ''"><input type="hidden" name="tnxid" value="{$tnxid}"/></xsl:if>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="processdttm" value="{$processdttm}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><label for="return_comments"><xsl:value-of select="localization:getGTPString($language, 'MC_RETURN_COMMENTS')"/></label>
        <textarea id="return_comments" name="return_comments" rows="3" cols="60"></textarea></p>
      <p>
        <button type="submit" name="operation" value="APPROVE_FEATURES"><xsl:value-of select="localization:getGTPString($language, 'MC_BUTTON_APPROVE')"/></button>
        <xsl:if test="string($allowReturnAction) = 'true'">
          <button type="submit" name="operation" value="RETURN_FEATURES"><xsl:value-of select="localization:getGTPString($language, 'MC_BUTTON_RETURN')"/></button>
        </xsl:if>
        <button type="submit" name="operation" value="REVERT_FEATURES"><xsl:value-of select="localization:getGTPString($language, 'MC_BUTTON_REJECT')"/></button>
      </p>
    </form>
  </xsl:template>
</xsl:stylesheet>
