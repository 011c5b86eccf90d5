<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted row of a maintained parameter (parameter_data, built by the form of sy_generic_parameter.xsl), or the
     keys of a row that the list posts to open it (maintainParameter: MANKEYS of GenericParameterMaintAction), into the
     elements that ParameterHandler (or LargeParameterHandler) reads: the row as posted, for the parameter opened
     (parm_id). Parameters: parm_id. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:param name="parm_id"/>
  <xsl:template match="/parameter_data|/maintainParameter">
    <parameter_data>
      <xsl:copy-of select="*[local-name() != 'parm_id']"/>
      <parm_id><xsl:value-of select="$parm_id"/></parm_id>
    </parameter_data>
  </xsl:template>
</xsl:stylesheet>
