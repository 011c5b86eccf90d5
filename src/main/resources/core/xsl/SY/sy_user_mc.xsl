<?xml version="1.0" encoding="UTF-8"?>
<!-- The bank user form (STYLESHEET_SY_USER_MC_URL, BSFBankUserMCPortlet.addUserProfileMC; the customer's, with
     static_company for static_bank: CSFCustomerUserMCPortlet.addCustomerUserProfileMC): the fields that the save
     (saveNewUserProfileMC, UserHandlerMC) reads from the posted record static_user (transactiondata): login, names,
     e-mail, password and its confirmation, and the roles chosen among the group's available roles
     (group_record/group_abbv_name, role/name). The form posts to the screen the option and the operation
     SAVE_FEATURES (url/module_bsf.xml). Parameters: option, nextscreen, token. A user opened for a change
     (modifyUserProfileMC, draftMode 'EXISTING') fills the form with its values and ticks its roles (existing_roles);
     the form then posts MAKER_SAVE_FEATURES with the login (featureid) for saveUserProfileMC, without the password.
     The employee number and department are asked for (security.profile.employee_number.required and
     security.profile.department.required: a bank user's approval checks them). Under maker/checker the checker sees the pending user and its roles with the checker's form (sy_mc_check.xsl). The row's Display (displayUserProfileMC,
     displayCustomerUserProfileMC: displaymode view) shows the user and its roles as text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="sy_mc_check.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="option"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="token"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="draftMode"/>
  <xsl:param name="displaymode"/>

  <xsl:template match="/static_user">
    <xsl:choose>
      <xsl:when test="$screenMode = 'checker'">
        <p><xsl:value-of select="login_id"/>: <xsl:value-of select="first_name"/>&#160;<xsl:value-of select="last_name"/>, <xsl:value-of select="email"/></p>
        <xsl:for-each select="group_record/existing_roles/role"><p><xsl:value-of select="name"/></p></xsl:for-each>
        <xsl:call-template name="mc-check">
          <xsl:with-param name="action" select="$nextscreen"/>
          <xsl:with-param name="option" select="$option"/>
          <xsl:with-param name="token" select="$token"/>
          <xsl:with-param name="language" select="$language"/>
          <xsl:with-param name="record">static_user</xsl:with-param>
          <xsl:with-param name="featureid" select="login_id"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:when test="$displaymode = 'view'">
        <p id="user"><xsl:value-of select="login_id"/>: <xsl:value-of select="first_name"/>&#160;<xsl:value-of select="last_name"/>, <xsl:value-of select="email"/></p>
        <xsl:for-each select="group_record/existing_roles/role"><p><xsl:value-of select="name"/></p></xsl:for-each>
      </xsl:when>
      <xsl:otherwise><xsl:call-template name="user-form"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="user-form">
    <form id="userform" method="post" action="{$nextscreen}" onsubmit="return userTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <xsl:choose>
        <xsl:when test="$draftMode = 'EXISTING'">
          <input type="hidden" name="operation" value="MAKER_SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{login_id}"/>
        </xsl:when>
        <xsl:otherwise><input type="hidden" name="operation" value="SAVE_FEATURES"/></xsl:otherwise>
      </xsl:choose>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="static_user">
        <input type="hidden" name="company_abbv_name" value="{static_bank/abbv_name}{static_company/abbv_name}"/>
        <input type="hidden" name="company_id" value="{static_bank/company_id}{static_company/company_id}"/>
        <input type="hidden" name="language" value="{static_bank/language}{static_company/language}"/>
        <input type="hidden" name="time_zone" value="{static_bank/time_zone}{static_company/time_zone}"/>
        <input type="hidden" name="country" value="{static_bank/country}{static_company/country}"/>
        <input type="hidden" name="cur_code" value="{static_bank/base_cur_code}{static_company/base_cur_code}"/>
        <input type="hidden" name="actv_flag" value="A"/>
        <p><label for="login_id"><xsl:value-of select="localization:getGTPString($language, 'USER_LOGIN_ID')"/></label> <input type="text" id="login_id" name="login_id" value="{login_id}"/></p>
        <p><label for="first_name"><xsl:value-of select="localization:getGTPString($language, 'USER_FIRST_NAME')"/></label> <input type="text" id="first_name" name="first_name" value="{first_name}"/></p>
        <p><label for="last_name"><xsl:value-of select="localization:getGTPString($language, 'USER_LAST_NAME')"/></label> <input type="text" id="last_name" name="last_name" value="{last_name}"/></p>
        <p><label for="email"><xsl:value-of select="localization:getGTPString($language, 'USER_EMAIL')"/></label> <input type="text" id="email" name="email" value="{email}"/></p>
        <p><label for="employee_no"><xsl:value-of select="localization:getGTPString($language, 'USER_EMPLOYEE_NO')"/></label> <input type="text" id="employee_no" name="employee_no" value="{employee_no}"/></p>
        <p><label for="employee_department"><xsl:value-of select="localization:getGTPString($language, 'USER_EMPLOYEE_DEPARTMENT')"/></label> <input type="text" id="employee_department" name="employee_department" value="{employee_department}"/></p>
        <xsl:if test="not($draftMode = 'EXISTING')">
        <p><label for="password_value"><xsl:value-of select="localization:getGTPString($language, 'USER_PASSWORD')"/></label> <input type="password" id="password_value" name="password_value" value=""/></p>
        <p><label for="password_confirm"><xsl:value-of select="localization:getGTPString($language, 'USER_PASSWORD_CONFIRM')"/></label> <input type="password" id="password_confirm" name="password_confirm" value=""/></p>
        </xsl:if>
        <xsl:for-each select="group_record">
          <p><xsl:value-of select="group_name"/>:
            <xsl:for-each select="existing_roles/role">
              <label><input type="checkbox" name="{../../group_abbv_name}/role" value="{name}" checked="checked"/><xsl:value-of select="role_description"/></label>
            </xsl:for-each>
            <xsl:for-each select="avail_roles/role">
              <label><input type="checkbox" name="{../../group_abbv_name}/role" value="{name}"/><xsl:value-of select="role_description"/></label>
            </xsl:for-each>
          </p>
        </xsl:for-each>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'USER_BUTTON_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function userTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;static_user&gt;', groups = {}, fields = form.querySelectorAll('#static_user [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/');
          if (path.length == 2) {
            if (fields[i].checked) { groups[path[0]] = (groups[path[0]] || '') + '&lt;role&gt;&lt;name&gt;' + esc(fields[i].value) + '&lt;/name&gt;&lt;/role&gt;'; }
          } else {
            xml += '&lt;' + path[0] + '&gt;' + esc(fields[i].value) + '&lt;/' + path[0] + '&gt;';
          }
        }
        for (var g in groups) { xml += '&lt;group_record&gt;&lt;group_abbv_name&gt;' + g + '&lt;/group_abbv_name&gt;' + groups[g] + '&lt;/group_record&gt;'; }
        form.elements['transactiondata'].value = xml + '&lt;/static_user&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
