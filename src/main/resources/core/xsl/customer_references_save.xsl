<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted references of a customer (references_record, from the form of SY/sy_customerreference.xsl) into the bulk
     objects that CustomerReferenceSet reads (STYLESHEET_CUSTOMER_REFERENCES_SAVE_URL): one CustomerReference per
     customer_reference, branch 00001. A reference the form was given encrypted (CustomerReference.toXML) comes back
     in clear through Utils.decryptApplicantReference, which keeps one typed in clear as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:utils="xalan://com.oblatro.portal.common.tools.Utils"
    exclude-result-prefixes="utils">
  <xsl:template match="/references_record">
    <bulk>
      <xsl:for-each select="customer_reference[normalize-space(reference) != '']">
        <com.oblatro.portal.product.util.CustomerReference>
          <brch_code>00001</brch_code>
          <reference><xsl:value-of select="utils:decryptApplicantReference(normalize-space(reference))"/></reference>
          <xsl:copy-of select="*[not(*) and name() != 'reference' and name() != 'brch_code' and normalize-space(.) != '']"/>
        </com.oblatro.portal.product.util.CustomerReference>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
