package com.oblatro.portal.common.license;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class LicenseProduct.
 */
public class LicenseProduct extends BulkObject
{

  /** The Constant LOG. */
  private final static Logger LOG = LoggerFactory.getLogger(LicenseProduct.class);

  /** The ls def id. */
  public IdField ls_def_id = new IdField();

  /** The product code. */
  public CodeField product_code = new CodeField("N001");

  /** The sub product code. */
  public CodeField sub_product_code = new CodeField("N047");

  /** The product type code. */
  public StringField product_type_code = new StringField(35);

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
   */
  @Override
  public String getAuditType()
  {
    // Uses the same audit type as the other license classes.
    return "35";
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
   */
  @Override
  public String getDatabaseTableName()
  {
    return "GTP_LICENSE_PRODUCT";
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
   */
  @Override
  public List getKeys()
  {
    // The key has four columns. product_type_code is named here by its field name, which
    // getProduct_type and setProduct_type wrap.
    final List arrayOfKeys = new ArrayList();
    arrayOfKeys.add("ls_def_id");
    arrayOfKeys.add("product_code");
    arrayOfKeys.add("sub_product_code");
    arrayOfKeys.add("product_type_code");
    return arrayOfKeys;
  }

  /**
   * Gets the ls def id.
   * 
   * @return the ls def id
   */
  public IdField getLs_def_id()
  {
    return ls_def_id;
  }

  /**
   * Gets the product code.
   * 
   * @return the product code
   */
  public CodeField getProduct_code()
  {
    return product_code;
  }

  /**
   * Gets the product type.
   * 
   * @return the product type
   */
  public StringField getProduct_type()
  {
    // Returns product_type_code even though the accessor pair drops the _code suffix.
    return this.product_type_code;
  }

  /**
   * Gets the sub product code.
   * 
   * @return the sub product code
   */
  public CodeField getSub_product_code()
  {
    return sub_product_code;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
   */
  @Override
  protected void initialize(final Map keys) throws GTPException
  {
    retrieveFromDB(getReferences(keys));
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
   */
  @Override
  public boolean isEmpty()
  {
    // Emptiness depends only on ls_def_id, even though three more key columns exist.
    return ls_def_id.isNull();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
   */
  @Override
  public boolean isValid()
  {
    // This is the exact opposite of isEmpty.
    return !ls_def_id.isNull();
  }

  /**
   * Sets the ls def id.
   * 
   * @param ls_def_id the new ls def id
   */
  public void setLs_def_id(final IdField ls_def_id)
  {
    this.ls_def_id = ls_def_id;
  }

  /**
   * Sets the product code.
   * 
   * @param product_code the new product code
   */
  public void setProduct_code(final CodeField product_code)
  {
    this.product_code = product_code;
  }

  /**
   * Sets the product type.
   * 
   * @param product_type the new product type
   */
  public void setProduct_type(final StringField product_type)
  {
    this.product_type_code = product_type;
  }

  /**
   * Sets the sub product code.
   * 
   * @param sub_product_code the new sub product code
   */
  public void setSub_product_code(final CodeField sub_product_code)
  {
    this.sub_product_code = sub_product_code;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.oblatro.portal.common.bulk.BulkObject#toXML(java.lang.String)
   */
  @Override
  public String toXML(final String language)
  {
    StringBuilder xmlString = new StringBuilder();
    String productTypeCode = product_type_code.getValue();
    // The product codes are written as raw values. product_type_code becomes an empty element when
    // null, empty or "**", the same way LicenseCustomer treats entity.
    xmlString.append("<product>").append("<product_code>").append(product_code.getValue())
        .append("</product_code>")
        .append("<sub_product_code>")
        .append(sub_product_code.getValue())
        .append("</sub_product_code>")
        .append("<product_type_code>")
        .append((StringUtils.isEmpty(product_type_code.getValue())) ? ""
            : ("**".equals(product_type_code.getValue())) ? ""
                : product_type_code.getValue())
        .append("</product_type_code>")
        .append("</product>");
    return xmlString.toString();
  }

}
