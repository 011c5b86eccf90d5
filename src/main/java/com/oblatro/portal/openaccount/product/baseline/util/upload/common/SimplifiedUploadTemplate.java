/*
 * Upload template whose parse methods read the stored definition XML through
 * UploadTemplateDefinitionHandler and return an UploadSimplifiedInvoiceTemplateIterator over the
 * uploaded content, passing this template to the iterator.
 */
package com.oblatro.portal.openaccount.product.baseline.util.upload.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.upload.UploadSimplifiedInvoiceTemplateIterator;
import com.oblatro.portal.openaccount.product.baseline.util.upload.UploadTemplateDefinitionHandler;

import java.util.Iterator;

public class SimplifiedUploadTemplate extends UploadTemplate {

    /**
     * Default constructor
     */
    public SimplifiedUploadTemplate() throws GTPException
    {
        super();
    }

	@Override
	public Iterator parse(String file) throws GTPException {
		// The definition is parsed again on every call; this form hands the iterator a single file
		// argument.
		UploadTemplateDefinitionHandler definitionHandler = new UploadTemplateDefinitionHandler(getDefinition().getValue());
        return new UploadSimplifiedInvoiceTemplateIterator(definitionHandler.getDefinition(), file,
                this);
    }

	@Override
	public Iterator parse(String filePath, String fileName) throws GTPException {
		// Same as above, but the file is given as a separate path and name.
		UploadTemplateDefinitionHandler definitionHandler = new UploadTemplateDefinitionHandler(getDefinition().getValue());
        return new UploadSimplifiedInvoiceTemplateIterator(definitionHandler.getDefinition(), filePath,
                fileName, this);
    }

}
