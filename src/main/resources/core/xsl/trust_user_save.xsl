<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted trust relationship between two users (a trust_relationship_user_record, built by the form of
     trust_relationship_user.xsl) into the bulk object that TrustRealtionshipUserFile reads (STYLESHEET_TRUST_USER_SAVE_URL):
     one element per field, and the ids of the users typed by their logins, each looked up among the users of its
     customer (an unknown login stops the transformation, and so the save). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:security="xalan://com.oblatro.portal.security.GTPSecurity"
    xmlns:user="xalan://com.oblatro.portal.security.GTPUser"
    exclude-result-prefixes="security user">
  <xsl:template match="/*">
    <bulk>
      <com.oblatro.portal.common.trustrelationship.TrustRealtionshipUserMaster>
        <xsl:copy-of select="(from_company_id | to_company_id | from_user | to_user | direction | status)[string(.) != '']"/>
        <xsl:if test="trust_relation_user_id != ''"><xsl:copy-of select="trust_relation_user_id"/></xsl:if>
        <from_user_id><xsl:value-of select="user:getIdAsString(security:getUser(string(from_user), security:getCompany(string(from_company))))"/></from_user_id>
        <to_user_id><xsl:value-of select="user:getIdAsString(security:getUser(string(to_user), security:getCompany(string(to_company))))"/></to_user_id>
      </com.oblatro.portal.common.trustrelationship.TrustRealtionshipUserMaster>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
