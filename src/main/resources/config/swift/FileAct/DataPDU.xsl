<?xml version="1.0" encoding="UTF-8"?>
<!--
  The DataPDU of a FileAct transfer (DataPDUGenerator, URLAliasesResourceProvider.SWIFT_FILEACT_DATAPDU_URL):
  the product's transaction as SchemaBasedXMLVisitor writes it becomes the header of the file of its attachments sent
  to the main bank: the sender (the customer's BIC), the receiver (the main bank's BIC: a guarantee's recipient bank,
  another product's issuing bank; or the test BIC of P798), the transaction id as sender reference, the reference, the
  FileAct service and the logical name of the zip.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>
  <xsl:param name="sender-bic-code"/>
  <xsl:param name="receiver-bic-code"/>
  <xsl:param name="fileact-filename"/>
  <xsl:param name="service" select="'swift.corp.fa'"/>
  <xsl:template match="/*">
    <DataPDU>
      <Revision>2.0.6</Revision>
      <Header>
        <Message>
          <SenderReference><xsl:value-of select="*[local-name() = 'tnx_id']"/></SenderReference>
          <Format>File</Format>
          <Sender><BIC12><xsl:value-of select="$sender-bic-code"/></BIC12></Sender>
          <Receiver>
            <BIC12>
              <xsl:choose>
                <xsl:when test="string($receiver-bic-code) != ''"><xsl:value-of select="$receiver-bic-code"/></xsl:when>
                <xsl:when test="*[local-name() = 'product_code'] = 'BG'">
                  <xsl:value-of select="*[local-name() = 'recipient_bank']/*[local-name() = 'iso_code']"/>
                </xsl:when>
                <xsl:otherwise><xsl:value-of select="*[local-name() = 'issuing_bank']/*[local-name() = 'iso_code']"/></xsl:otherwise>
              </xsl:choose>
            </BIC12>
          </Receiver>
          <InterfaceInfo>
            <UserReference><xsl:value-of select="*[local-name() = 'ref_id']"/></UserReference>
            <ProductCode><xsl:value-of select="*[local-name() = 'product_code']"/></ProductCode>
          </InterfaceInfo>
          <NetworkInfo><Service><xsl:value-of select="$service"/></Service></NetworkInfo>
          <FileLogicalName><xsl:value-of select="$fileact-filename"/></FileLogicalName>
        </Message>
      </Header>
    </DataPDU>
  </xsl:template>
</xsl:stylesheet>
