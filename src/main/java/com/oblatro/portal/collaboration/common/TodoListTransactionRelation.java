package com.oblatro.portal.collaboration.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TodoListTransactionRelation extends BulkObject
{
    public IdField todo_list_id = new IdField();
    public TransactionIdField tnx_id = new TransactionIdField();
    /**
     * ref_id is neither a key nor required by isValid, so it can stay null on a valid relation.
     */
    public ReferenceIdField ref_id = new ReferenceIdField();

    // default constructor
    public TodoListTransactionRelation()
    {
        // Run after the field initializers so that the base class sees the three fields.
        initAllFields();
    }
    
    @Override
    public String getAuditType()
    {
        return "01";
    }

    @Override
    public String getDatabaseTableName()
    {
        return "GTP_TODO_LIST_PRODUCT_TNX";
    }
    
    @Override
    public final List getKeys()
    {
        // A new single-entry list is returned on each call, so the key map passed to initialize
        // needs only tnx_id.
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("tnx_id");
        return arrayOfKeys;
    }

    /**
     * Accessor method for ref_id.
     * 
     * @return the ref_id
     */
    public ReferenceIdField getRef_id()
    {
        return ref_id;
    }

    /**
     * Accessor method for tnx_id.
     * 
     * @return the tnx_id
     */
    public TransactionIdField getTnx_id()
    {
        return tnx_id;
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
        // The reference set built from the keys selects the row that retrieveFromDB loads.
        BulkReferencesSet referenceSet = getReferences(keys);
        retrieveFromDB(referenceSet);
    }

    @Override
    public boolean isEmpty()
    {
        if (todo_list_id.isNull() && tnx_id.isNull())
            return true;
        return false;
    }

    @Override
    public boolean isValid()
    {
        return !todo_list_id.isNull() && !tnx_id.isNull();
    }

    /**
     * Mutator method for ref_id.
     * 
     * @param ref_id
     *            the ref_id to set
     */
    public void setRef_id(final ReferenceIdField ref_id)
    {
        this.ref_id = ref_id;
    }

    /**
     * Mutator method for tnx_id.
     * 
     * @param tnx_id
     *            the tnx_id to set
     */
    public void setTnx_id(final TransactionIdField tnx_id)
    {
        this.tnx_id = tnx_id;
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
        // The XML declaration says ISO-8859-1, so whatever writes this string out must use that
        // encoding.
        xmlString.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        xmlString.append("<todolist_transaction_relation xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.vendor.example/gtp/interfaces/xsd/todolistTransactionRelation.xsd\">");
        xmlString.append(super.toExportedXML());
        xmlString.append("</todolist_transaction_relation>");
        return xmlString.toString();
    }
}
