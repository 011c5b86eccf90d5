<?xml version="1.0" encoding="UTF-8"?>
<!-- The roles of a company (STYLESHEET_SY_ROLE_URL, BankSystemFeaturesPortlet.modifyCustomerPermissions; with
     displaymode view, displayCustomerPermissions): roles_record with the customer (static_company) and a group_record
     of the roles it holds (existing_roles/role) and the bank's others (avail_roles/role). The form posts the roles
     ticked, the held ones ticked at first since the save revokes every role not posted, as transactiondata (a
     roles_record of role elements, which CustomerPermissionsHandler reads for saveCustomerPermissions) with the
     operation SAVE_FEATURES and the customer (featureid). Parameters: nextscreen, option, token, displaymode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option">CUSTOMER_PERMISSIONS_MAINTENANCE</xsl:param>
  <xsl:param name="token"/>
  <xsl:param name="displaymode">edit</xsl:param>

  <!-- the roles of a customer's user (modifyCustomerUserPermissions, displayCustomerUserPermissions): static_user with its
       company, a group_record per bank of the customer and "global" (group_abbv_name, existing_roles, avail_roles). The
       form posts, for saveCustomerUserPermissions (UserPermissionsHandler), a roles_record of group_record elements
       (group_abbv_name and the roles ticked) with the login (featureid) and the customer (company). -->
  <xsl:template match="/roles_record[static_user]" priority="1">
    <p><xsl:value-of select="static_user/static_company/abbv_name"/> / <xsl:value-of select="static_user/login_id"/></p>
    <xsl:choose>
      <xsl:when test="$displaymode = 'view'">
        <ul id="roles">
          <xsl:for-each select="group_record/existing_roles/role">
            <li><xsl:value-of select="../../group_abbv_name"/>: <xsl:value-of select="name"/> - <xsl:value-of select="role_description"/></li>
          </xsl:for-each>
        </ul>
      </xsl:when>
      <xsl:otherwise>
        <form id="rolesform" method="post" action="{$nextscreen}" onsubmit="return userRolesTransactionData(this)">
          <input type="hidden" name="option" value="{$option}"/>
          <input type="hidden" name="operation" value="SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{static_user/login_id}"/>
          <input type="hidden" name="company" value="{static_user/static_company/abbv_name}"/>
          <input type="hidden" name="token" value="{$token}"/>
          <input type="hidden" name="transactiondata" value=""/>
          <xsl:for-each select="group_record">
            <fieldset class="group" data-group="{group_abbv_name}">
              <legend><xsl:value-of select="group_name"/></legend>
              <xsl:for-each select="existing_roles/role | avail_roles/role">
                <p><label><input type="checkbox" name="role" value="{name}">
                  <xsl:if test="parent::existing_roles"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
                </input> <xsl:value-of select="name"/> - <xsl:value-of select="role_description"/></label></p>
              </xsl:for-each>
            </fieldset>
          </xsl:for-each>
          <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_BUTTON_SAVE')"/></button></p>
        </form>
        <script type="text/javascript">
          function userRolesTransactionData(form) {
            var xml = '&lt;roles_record&gt;', groups = form.querySelectorAll('fieldset.group');
            for (var g = 0; g &lt; groups.length; g++) {
              xml += '&lt;group_record&gt;&lt;group_abbv_name&gt;' + groups[g].getAttribute('data-group') + '&lt;/group_abbv_name&gt;';
              var fields = groups[g].querySelectorAll('[name=role]');
              for (var i = 0; i &lt; fields.length; i++) {
                if (fields[i].checked) { xml += '&lt;role&gt;' + fields[i].value + '&lt;/role&gt;'; }
              }
              xml += '&lt;/group_record&gt;';
            }
            form.elements['transactiondata'].value = xml + '&lt;/roles_record&gt;';
            return true;
          }
        </script>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="/roles_record">
    <p><xsl:value-of select="static_company/abbv_name"/> - <xsl:value-of select="static_company/name"/></p>
    <xsl:choose>
      <xsl:when test="$displaymode = 'view'">
        <ul id="roles">
          <xsl:for-each select="group_record/existing_roles/role">
            <li><xsl:value-of select="name"/> - <xsl:value-of select="role_description"/></li>
          </xsl:for-each>
        </ul>
      </xsl:when>
      <xsl:otherwise>
        <form id="rolesform" method="post" action="{$nextscreen}" onsubmit="return rolesTransactionData(this)">
          <input type="hidden" name="option" value="{$option}"/>
          <input type="hidden" name="operation" value="SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{static_company/abbv_name}"/>
          <input type="hidden" name="token" value="{$token}"/>
          <input type="hidden" name="transactiondata" value=""/>
          <fieldset id="roles">
            <xsl:for-each select="group_record/existing_roles/role | group_record/avail_roles/role">
              <p><label><input type="checkbox" name="role" value="{name}">
                <xsl:if test="parent::existing_roles"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
              </input> <xsl:value-of select="name"/> - <xsl:value-of select="role_description"/></label></p>
            </xsl:for-each>
          </fieldset>
          <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_BUTTON_SAVE')"/></button></p>
        </form>
        <script type="text/javascript">
          function rolesTransactionData(form) {
            var xml = '&lt;roles_record&gt;', fields = form.querySelectorAll('#roles [name]');
            for (var i = 0; i &lt; fields.length; i++) {
              if (fields[i].checked) { xml += '&lt;role&gt;' + fields[i].value + '&lt;/role&gt;'; }
            }
            form.elements['transactiondata'].value = xml + '&lt;/roles_record&gt;';
            return true;
          }
        </script>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
