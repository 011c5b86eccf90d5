<?xml version="1.0" encoding="UTF-8"?>
<!-- The forgotten password (screen GTPResetPassword, action GTPResetPasswordUser). Parameters: url (the action), token,
     token-key, language. Without questions: the company and the user name; with the questions of the user
     (opinion_question / question_number, UserQuestionAnswer) and the fact questions (fact_questions): the answers
     (answer_n, option_n). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="url"/>
  <xsl:param name="token"/>
  <xsl:param name="token-key"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:template match="/reset_password_page">
    <form id="resetpasswordform" name="resetpasswordform" method="post" action="{$url}">
      <input type="hidden" name="token" value="{$token}"/>
      <xsl:choose>
        <xsl:when test="question_number or fact_questions">
          <input type="hidden" name="totalopinionquestions" value="{count(question_number)}"/>
          <input type="hidden" name="totalfactquestions" value="{count(fact_questions)}"/>
          <xsl:for-each select="question_number">
            <input type="hidden" name="question_number_{position()}" value="{.}"/>
            <p><label for="answer_{position()}"><xsl:value-of select="preceding-sibling::opinion_question[1]"/></label>
              <input type="text" id="answer_{position()}" name="answer_{position()}" autocomplete="off"/></p>
          </xsl:for-each>
          <xsl:for-each select="fact_questions">
            <xsl:variable name="n" select="position()"/>
            <input type="hidden" name="question_number_fa_{$n}" value="{question_number_fa}"/>
            <p><xsl:value-of select="question"/></p>
            <xsl:for-each select="option_a | option_b | option_c">
              <p><label><input type="radio" name="option_{$n}" value="{.}"/><xsl:value-of select="."/></label></p>
            </xsl:for-each>
          </xsl:for-each>
          <p><input type="submit" value="{localization:getGTPString($language, 'RESET_PASSWORD_ANSWER')}"/></p>
        </xsl:when>
        <xsl:otherwise>
          <input type="hidden" name="token-key" value="{$token-key}"/>
          <p><label for="company"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_COMPANY')"/></label>
            <input type="text" id="company" name="company"/></p>
          <p><label for="username"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_USERNAME')"/></label>
            <input type="text" id="username" name="username"/></p>
          <p><input type="submit" value="{localization:getGTPString($language, 'RESET_PASSWORD_SUBMIT')}"/></p>
        </xsl:otherwise>
      </xsl:choose>
    </form>
  </xsl:template>
</xsl:stylesheet>
