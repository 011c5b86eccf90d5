/*
 * Maps one GTP_TODO_LIST_TEMPLATE row that links a to-do list, a template and a company, using the
 * BulkObject persistence base. The three public fields hold the columns and also serve as the
 * composite key returned by getKeys. initialize loads a row from a key map through the base class.
 * isEmpty and isValid judge only whether those three fields are null. toExportedXML wraps the base
 * export in a root element.
 */
package com.oblatro.portal.collaboration.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TodoListTemplateRelation extends BulkObject
{
    /**
     * The fields are public and also replaceable through the setters, so code holding an old field
     * reference can miss a replacement.
     */
    public IdField todo_list_id = new IdField();
    public StringField template_id = new StringField();
    public IdField company_id = new IdField();

    // default constructor
    public TodoListTemplateRelation()
    {
        // Run after the field initializers so that the base class sees the three fields.
        initAllFields();
    }
    
    @Override
    public String getAuditType()
    {
        return "01";
    }

    /**
     * Accessor method for company_id.
     * 
     * @return the company_id
     */
    public IdField getCompany_id()
    {
        return company_id;
    }
    
    @Override
    public String getDatabaseTableName()
    {
        return "GTP_TODO_LIST_TEMPLATE";
    }
    
    @Override
    public final List getKeys()
    {
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("template_id");
        arrayOfKeys.add("company_id");
        arrayOfKeys.add("todo_list_id");
        return arrayOfKeys;
    }

    /**
     * Accessor method for template_id.
     * 
     * @return the template_id
     */
    public StringField getTemplate_id()
    {
        return template_id;
    }

    /**
     * Accessor method for todo_list_id.
     * 
     * @return the todo_list_id
     */
    public IdField getTodo_list_id()
    {
        return todo_list_id;
    }

    @Override
    public final void initialize(final Map keys) throws GTPException
    {
        // The map is turned into a reference set first, and the row is then read from the database
        // through it.
        BulkReferencesSet referenceSet = getReferences(keys);
        retrieveFromDB(referenceSet);
    }

    @Override
    public boolean isEmpty()
    {
        // Empty only when all three fields are null. A half-filled relation is therefore neither
        // empty nor valid, because isValid needs all three set.
        if (todo_list_id.isNull() && template_id.isNull() && company_id.isNull())
            return true;
        return false;
    }

    @Override
    public boolean isValid()
    {
        return !todo_list_id.isNull() && !template_id.isNull() && !company_id.isNull();
    }

    /**
     * Mutator method for company_id.
     * 
     * @param company_id
     *            the company_id to set
     */
    public void setCompany_id(final IdField company_id)
    {
        this.company_id = company_id;
    }

    /**
     * Mutator method for template_id.
     * 
     * @param template_id
     *            the template_id to set
     */
    public void setTemplate_id(final StringField template_id)
    {
        this.template_id = template_id;
    }

    /**
     * Mutator method for todo_list_id.
     * 
     * @param todo_list_id
     *            the todo_list_id to set
     */
    public void setTodo_list_id(final IdField todo_list_id)
    {
        this.todo_list_id = todo_list_id;
    }

    @Override
    public String toExportedXML()
    {
        StringBuilder xmlString = new StringBuilder();
        xmlString.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        xmlString.append("<todolist_transaction_relation xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.vendor.example/gtp/interfaces/xsd/todolistTransactionRelation.xsd\">");
        xmlString.append(super.toExportedXML());
        xmlString.append("</todolist_transaction_relation>");
        return xmlString.toString();
    }    
}
