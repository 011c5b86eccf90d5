<?xml version="1.0" encoding="UTF-8"?>
<!-- The import letter of credit form of a new LC (STYLESHEET_LC_LCSTD_CREATE_URL): the fields that the LC's save reads
     from the record (lc_lcstd_save.xsl), with the issuing bank among the customer's banks (customer_banks_details) and
     the coded values of the code data (N053, N056). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="lc_lcstd_form.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/lc_tnx_record">
    <xsl:call-template name="lc-form">
      <xsl:with-param name="shown" select="' entity cust_ref_id issuing_bank beneficiary_name beneficiary_address_line_1 beneficiary_country lc_cur_code lc_amt exp_date expiry_place last_ship_date cr_avl_by_code cfm_inst_code narrative_description_goods '"/>
      <xsl:with-param name="fields">
        <p><xsl:value-of select="localization:getGTPString($language, 'LC_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <xsl:call-template name="lc-entity"/>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">LC_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'LC_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">beneficiary_name</xsl:with-param><xsl:with-param name="label">LC_BENEFICIARY_NAME</xsl:with-param><xsl:with-param name="value" select="beneficiary_name"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">beneficiary_address_line_1</xsl:with-param><xsl:with-param name="label">LC_BENEFICIARY_ADDRESS</xsl:with-param><xsl:with-param name="value" select="beneficiary_address_line_1"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">beneficiary_country</xsl:with-param><xsl:with-param name="label">LC_BENEFICIARY_COUNTRY</xsl:with-param><xsl:with-param name="value" select="beneficiary_country"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">lc_cur_code</xsl:with-param><xsl:with-param name="label">LC_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="lc_cur_code"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">lc_amt</xsl:with-param><xsl:with-param name="label">LC_AMT</xsl:with-param><xsl:with-param name="value" select="lc_amt"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">exp_date</xsl:with-param><xsl:with-param name="label">LC_EXP_DATE</xsl:with-param><xsl:with-param name="value" select="exp_date"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">expiry_place</xsl:with-param><xsl:with-param name="label">LC_EXPIRY_PLACE</xsl:with-param><xsl:with-param name="value" select="expiry_place"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">last_ship_date</xsl:with-param><xsl:with-param name="label">LC_LAST_SHIP_DATE</xsl:with-param><xsl:with-param name="value" select="last_ship_date"/></xsl:call-template>
        <p><label for="cr_avl_by_code"><xsl:value-of select="localization:getGTPString($language, 'LC_CR_AVL_BY_CODE')"/></label><xsl:text> </xsl:text>
          <select id="cr_avl_by_code" name="cr_avl_by_code">
            <xsl:call-template name="lc-options"><xsl:with-param name="code">N053</xsl:with-param><xsl:with-param name="values" select="'01 02 03 04 05 '"/><xsl:with-param name="selected" select="cr_avl_by_code"/></xsl:call-template>
          </select></p>
        <p><label for="cfm_inst_code"><xsl:value-of select="localization:getGTPString($language, 'LC_CFM_INST_CODE')"/></label><xsl:text> </xsl:text>
          <select id="cfm_inst_code" name="cfm_inst_code">
            <xsl:call-template name="lc-options"><xsl:with-param name="code">N056</xsl:with-param><xsl:with-param name="values" select="'01 02 03 '"/><xsl:with-param name="selected" select="cfm_inst_code"/></xsl:call-template>
          </select></p>
        <p><label for="narrative_description_goods"><xsl:value-of select="localization:getGTPString($language, 'LC_DESCRIPTION_GOODS')"/></label><xsl:text> </xsl:text>
          <textarea id="narrative_description_goods" name="narrative_description_goods" rows="4" cols="65"><xsl:value-of select="narrative_description_goods"/></textarea></p>
        <!-- a licence linked to the LC (license/...: ProductLicenseLink, lc_lcstd_save.xsl); "Licences"
             lists the customer's licences usable for it (Ajax GetStaticData option license_item: the currency and
             beneficiary typed) and the one chosen fills the fields; the allocated amount is typed -->
        <div id="lc_license">
          <p><b><xsl:value-of select="localization:getGTPString($language, 'LC_LINKED_LICENSE')"/></b></p>
          <xsl:for-each select="linked_licenses/license[1]|self::node()[not(linked_licenses/license)]">
            <input type="hidden" name="license/bo_ref_id" value="{bo_ref_id[current()/ls_ref_id]}"/>
            <input type="hidden" name="license/ls_number" value="{ls_number[current()/ls_ref_id]}"/>
            <input type="hidden" name="license/ls_amt" value="{ls_amt[current()/ls_ref_id]}"/>
            <input type="hidden" name="license/ls_os_amt" value="{ls_os_amt[current()/ls_ref_id]}"/>
            <input type="hidden" name="license/allow_overdraw" value="{allow_overdraw[current()/ls_ref_id]}"/>
            <p><label for="ls_ref_id"><xsl:value-of select="localization:getGTPString($language, 'LS_REF_ID')"/></label><xsl:text> </xsl:text>
              <input id="ls_ref_id" name="license/ls_ref_id" value="{ls_ref_id}" readonly="readonly"/><xsl:text> </xsl:text>
              <button type="button" onclick="lcLicenses()"><xsl:value-of select="localization:getGTPString($language, 'LC_LICENSES')"/></button></p>
            <p><label for="ls_allocated_amt"><xsl:value-of select="localization:getGTPString($language, 'LC_LS_ALLOCATED_AMT')"/></label><xsl:text> </xsl:text>
              <input id="ls_allocated_amt" name="license/ls_allocated_amt" value="{ls_allocated_amt[current()/ls_ref_id]}"/></p>
          </xsl:for-each>
          <ul id="lc_license_list"></ul>
        </div>
        <script type="text/javascript">
          function lcLicenses() {
            var form = document.forms['lcform'], request = new XMLHttpRequest(), data = new FormData();
            var token = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/);
            data.append('token', token ? token[1] : '');
            data.append('option', 'license_item');
            data.append('product_code', 'LC');
            data.append('sub_product_code', form.elements['sub_product_code'] ? form.elements['sub_product_code'].value : 'LCSTD');
            data.append('cur_code', form.elements['lc_cur_code'].value);
            data.append('beneficiary', form.elements['beneficiary_name'].value);
            data.append('ENTITY', form.elements['entity'] ? form.elements['entity'].value : '');
            data.append('exp_date', form.elements['exp_date'].value);
            request.open('POST', '<xsl:value-of select="$servletPath"/>/screen/AjaxScreen/action/GetStaticData');
            request.onload = function() {
              var list = document.getElementById('lc_license_list'), items = JSON.parse(request.responseText).items || [];
              list.innerHTML = '';
              items.forEach(function(item) {
                var li = document.createElement('li'), a = document.createElement('a');
                a.href = '#'; a.textContent = item.REFERENCEID + ' ' + item.LS_NUMBER + ' ' + item.CURCODE + ' ' + item.LS_OS_AMT;
                a.onclick = function() {
                  form.elements['license/ls_ref_id'].value = item.REFERENCEID; form.elements['license/bo_ref_id'].value = item.BO_REF_ID;
                  form.elements['license/ls_number'].value = item.LS_NUMBER; form.elements['license/ls_amt'].value = item.LS_AMT.replace(/,/g, '');
                  form.elements['license/ls_os_amt'].value = item.LS_OS_AMT.replace(/,/g, ''); form.elements['license/allow_overdraw'].value = item.ALLOW_OVERDRAW;
                  return false;
                };
                li.appendChild(a); list.appendChild(li);
              });
            };
            request.send(data);
          }
        </script>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>

  <!-- the options of the values ("01 02 ") of a code, each labelled with its code data -->
  <xsl:template name="lc-options">
    <xsl:param name="code"/>
    <xsl:param name="values"/>
    <xsl:param name="selected"/>
    <xsl:if test="$values != ''">
      <xsl:variable name="value" select="substring-before($values, ' ')"/>
      <option value="{$value}"><xsl:if test="$value = $selected"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getDecode($language, $code, $value)"/></option>
      <xsl:call-template name="lc-options"><xsl:with-param name="code" select="$code"/><xsl:with-param name="values" select="substring-after($values, ' ')"/><xsl:with-param name="selected" select="$selected"/></xsl:call-template>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
