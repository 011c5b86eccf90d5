package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TemplateElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * A narrative in a transaction is text field, that may be of different types
 * (Invoice description, goods, etc)
 * This file manages narrative of a template.
 */
public class TemplateNarrative extends TemplateElementProduct
{
    /**
     * type_code is in the key, so narratives are told apart by type. With the other key fields
     * fixed, each type names one row.
     */
    public CodeField        type_code        = new CodeField("N009");                     //Narrative type
    public TextField        text             = new TextField();                           //Narrative Text
    public CodeField        product_code     = new CodeField("N001");                     //Product Code
    public CodeField        sub_product_code = new CodeField("N047");                     //Sub Product Code

    /**
     * Constructor.
     */
    public TemplateNarrative()
    {
        initAllFields();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDatabaseTableName()
    {
        return "GTP_TEMPLATE_NARRATIVE";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getKeys()
    {
        // There is no generated id and no saveIntoDB override. All five key values must be set by
        // the caller before saving.
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("template_id");
        arrayOfKeys.add("company_id");
        arrayOfKeys.add("type_code");
        arrayOfKeys.add("product_code");
        arrayOfKeys.add("sub_product_code");

        return arrayOfKeys;
    }

    /**
     * @return the product_code
     */
    public StringField getProduct_code()
    {
        return product_code;
    }

    /**
     * @return the sub_product_code
     */
    public StringField getSub_product_code()
    {
        return sub_product_code;
    }

    /**
     * @return the text
     */
    public TextField getText()
    {
        return text;
    }

    /**
     * @return the type_code
     */
    public CodeField getType_code()
    {
        return type_code;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEmpty()
    {
        // Unlike the other template elements, the narrative text also takes part in the emptiness
        // test.
        if ( brch_code.isNull()    &&
                company_id.isNull()    &&
                template_id.isNull() &&
                type_code.isNull() &&
                text.isNull() &&
                product_code.isNull() &&
                sub_product_code.isNull())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValid()
    {
        // The text must be non-null. A narrative of a given type with no text is invalid.
        return !brch_code.isNull()    &&
        !company_id.isNull()    &&
        !template_id.isNull() &&
        !type_code.isNull() &&
        !text.isNull() &&
        !product_code.isNull() &&
        !sub_product_code.isNull();
    }

    /**
     * Retrieves a narrative object from the database
     * @throws GTPException
     */
    public void retrieveNarrativeFromTemplate(String templateId, int companyId, String typeCode, String productCode, String subProductCode) throws GTPException
    {
        BulkReferencesSet referenceSet = new BulkReferencesSet();
        // All strings are passed unchanged, including null. companyId becomes its decimal text,
        // for example 42 becomes "42".
        referenceSet.add(new BulkReference("template_id", templateId));
        referenceSet.add(new BulkReference("company_id", companyId+""));
        referenceSet.add(new BulkReference("type_code", typeCode));
        referenceSet.add(new BulkReference("product_code", productCode));
        referenceSet.add(new BulkReference("sub_product_code", subProductCode));
        retrieveFromDB(referenceSet);
    }

    // Setters

    /**
     * @param product_code the product_code to set
     */
    public void setProduct_code(CodeField product_code)
    {
        this.product_code = product_code;
    }

    /**
     * @param sub_product_code the sub_product_code to set
     */
    public void setSub_product_code(CodeField sub_product_code)
    {
        this.sub_product_code = sub_product_code;
    }

    /**
     * @param text the text to set
     */
    public void setText(TextField text)
    {
        this.text = text;
    }

    /**
     * @param type_code the type_code to set
     */
    public void setType_code(CodeField type_code)
    {
        this.type_code = type_code;
    }
}
