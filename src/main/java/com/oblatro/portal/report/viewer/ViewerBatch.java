/*
 * Renders the outcome of batch actions (submit, delete, cancel, print) on a report list as an HTML
 * fragment. transform stores the request, user, language, list definition and stream in fields,
 * then hands itself to the model's accept, so visit(ListDef) runs with that state in place. That
 * method wraps the list description, one block per permitted batch and the list message in a Div
 * and returns it inside an ElementContainer. Every other visit method returns null. The helper
 * methods read result counts and file maps already held by the list definition, so they must run
 * after transform has set listDef, language and user.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.report.Action;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.Batch;
import com.oblatro.portal.report.BulkAction;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ConstrainedParameter;
import com.oblatro.portal.report.ImageAction;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterExport;
import com.oblatro.portal.report.PopupAction;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.SearchPopupParameter;
import com.oblatro.portal.report.UsersAction;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.CellAction;
import com.oblatro.portal.report.processor.CellAggregate;
import com.oblatro.portal.report.processor.CellPassBack;
import com.oblatro.portal.report.processor.CellURL;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.GlobalAggregateRecord;
import com.oblatro.portal.report.processor.GlobalCellAggregate;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.processor.SearchParameters;
import com.oblatro.portal.security.GTPUser;

import java.io.OutputStream;
import java.util.Iterator;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.turbine.util.RunData;

/**
 * Visitor over report nodes in which only the list definition yields output, and the fields below
 * carry per-call state between transform and the visit methods.
 */
public class ViewerBatch implements Viewer {

	/**
	 * The type of this viewer.
	 */
	public static final String TYPE = "batch";
    
    /** Constant representing a space character */
    private static final String SPACE = "&nbsp;";
    
    /** Constant representing an empty string */
    private static final String EMPTY_STRING = "";
    
    /**
     * The run data of this viewer.
     */
    private RunData runData = null;
    
	/**
	 * The list definition of this viewer.
	 */
    private ListDef listDef = null;
    
    /**
     * The language of this viewer.
     */
    private java.lang.String language = null;
    
    /**
     * The user of this viewer.
     */
    private GTPUser user;
    
	/**
	 * The output stream of this viewer.
	 */
    private OutputStream outputStream = null;
    
    int count = 0;
    
    /**
     * Standard Constructor
	 */      
	protected ViewerBatch() {
	}
	
    /**
     * @return The list definition associated with this viewer.
     */
    public ListDef getListDef() {
		return listDef;
	}

	/**
     * @see com.oblatro.portal.report.viewer.Viewer#getType()
     */
    public String getType() {
    	return TYPE;
    }

	/**
	 * Checks if the viewer is an output.
	 * 
	 * @return Always false.
	 */
	public boolean isOutput() {
		return false;
	}

	/**
	 * Checks if the viewer is paginal.
	 * 
	 * @return Always true.
	 */
	public boolean isPaginal() {
		return true;
	}

    /**
     * @param listDef The list definition to set.
     */
    public void setListDef(ListDef listDef) {
		this.listDef = listDef;
	}
	
	/**
	 * Sets the specified user in this object.
	 * 
	 * @param user The user to set.
	 */
	public void setUser(GTPUser user) {
		this.user = user;
	}

    /**
     * Method severalCancelActionResult
     * 
     * @param data
     * @param root
     */
    public void severalCancelActionResult(RunData data,Div root) {
    	// Appends a single paragraph holding the localized result label, a non-breaking space and
    	// listDef.nbRecordsDeleted as decimal text, so a count of 3 shows the label followed by
    	// "&nbsp;3".
    	root.addElement(new P()
    			.addElement(Localization.getGTPString(language, "LIST_HELP_MAINTAIN_RESULT"))
    			.addElement(SPACE)
    			.addElement(Integer.toString(listDef.nbRecordsDeleted)));		
    }

    /**
     * Method severalDeleteActionResult
     * 
     * @param root
     */
    public void severalDeleteActionResult(Div root) {    
    	// Builds the same paragraph as the cancel result, from the same counter and label key, and
    	// needs language and listDef to be set first.
    	root.addElement(new P()
    			.addElement(Localization.getGTPString(language, "LIST_HELP_MAINTAIN_RESULT"))
    			.addElement(SPACE)
    			.addElement(Integer.toString(listDef.nbRecordsDeleted)));		
    }
    
    /**
     * Method severalSubmitActionResult
     * 
     * @param data
     * @param root
     */
    public void severalSubmitActionResult(RunData data,Div root) {
	  	// Writes up to three paragraphs, for accepted, rejected and failed files, and skips any
	  	// group whose map is empty. Each map key must be a TransactionProductFile, because the
	  	// loops cast every key.
	  	root.addElement(new BR());
		BR lines = new BR();
		// A company type found in the customer counterparty list gets the "client" message key,
		// and any other type gets the "bank" key. The status letter passed is "A" here, "F" for
		// rejected and "E" for failed.
		if (!listDef.acceptedFiles.isEmpty()) {
		    String message = null;
		    if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
		        message = GTPMessage.buildMessage(data, "message.submitmultiple.client", "A", null, null);
		    } else {
		        message = GTPMessage.buildMessage(data, "message.submitmultiple.bank", "A", null, null);
		    }
			// Each accepted file becomes a list item holding an anchor built for status "A", with
			// the file's reference id as the link text.
			for (ProductFile file : listDef.acceptedFiles.keySet()) {
	            TransactionProductFile tnxFile = (TransactionProductFile) file;
			    lines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(tnxFile, "A", null).addElement(
				    tnxFile.getRef_id().getValue())));
			}
			root.addElement(new P().addElement(message)
										.addElement(lines));
		}
		if (!listDef.rejectedFiles.isEmpty()) {
		    String message = null;
		    if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
		        message = GTPMessage.buildMessage(data, "message.submitmultiple.client", "F", null, null);
		    } else {
		        message = GTPMessage.buildMessage(data, "message.submitmultiple.bank", "F", null, null);
		    }
			// A fresh BR container is made here so the rejected items do not land in the element
			// that already holds the accepted items, and the failed block does the same.
			lines = new BR();
			for (ProductFile file : listDef.rejectedFiles.keySet()) {
			    TransactionProductFile tnxFile = (TransactionProductFile) file;
                lines.addElement(new LI().addElement(GTPMessage.buildTnxAnchor(tnxFile, "F", null).addElement(
				    tnxFile.getRef_id().getValue())));
			}
			root.addElement(new P().addElement(message)
										.addElement(lines));
		}
		
		if (!listDef.failedFiles.isEmpty()) {
		    String message = null;
		    if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType())) {
		        message = GTPMessage.buildMessage(data, "message.submitmultiple.client", "E", null, null);
		    } else {
		        message = GTPMessage.buildMessage(data, "message.submitmultiple.bank", "E", null, null);
		    }
			lines = new BR();
			for (ProductFile file : listDef.failedFiles.keySet()) {
			    TransactionProductFile tnxFile = (TransactionProductFile) file;
			    // Failed files are listed as plain reference ids, with no anchor, unlike the
			    // accepted and rejected groups.
			    lines.addElement(new LI().addElement(tnxFile.getRef_id().getValue()));
			}
			root.addElement(new P().addElement(message)
										.addElement(lines));
		}
	}
	
	/**
     * @see com.oblatro.portal.report.viewer.Viewer#transform(org.apache.turbine.util.RunData,
     *      com.oblatro.portal.report.processor.ProcessorNode,
     *      com.oblatro.portal.report.ListDef, java.io.OutputStream)
     */
    public Object transform(
            RunData aRunData, 
            ProcessorNode model,
            ListDef aListDef, 
            OutputStream stream) {
    	
        // All state is stored before accept is called, because the visit methods and helpers read
        // these fields rather than their arguments. The user from the request replaces any user
        // given earlier through setUser.
        this.runData = aRunData;
        this.user = (GTPUser) runData.getUser();
        this.language = user.getLanguage();
        this.listDef = aListDef;
        this.outputStream = stream;
        
        // The model passes this viewer to its accept method, and whatever the matching visit
        // method returns is given back to the caller.
        return model.accept(this);
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Action)
     */
    public Object visit(Action node) {
        // Returns null, as every visit method here does except the one for ListDef.
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ActionBox)
     */
    public Object visit(ActionBox node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.AggregateRecord)
     */
    public Object visit(AggregateRecord node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.BulkAction)
     */
    public Object visit(BulkAction node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.Cell)
     */
    public Object visit(Cell node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellAction)
     */
    public Object visit(CellAction node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellAggregate)
     */
    public Object visit(CellAggregate node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellPassBack)
     */
    public Object visit(CellPassBack node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.CellURL)
     */
    public Object visit(CellURL node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Column)
     */
    public Object visit(Column node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.Columns)
     */
    public Object visit(Columns node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ConstrainedParameter)
     */
    public Object visit(ConstrainedParameter node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.GlobalAggregateRecord)
     */
    public Object visit(GlobalAggregateRecord node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.GlobalCellAggregate)
     */
    public Object visit(GlobalCellAggregate node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.GroupNode)
     */
    public Object visit(GroupNode node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ImageAction)
     */
    public Object visit(ImageAction node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.List)
     */
    public Object visit(List node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ListDef)
     */
    public Object visit(ListDef node)
	{	
		// The profiler is started, stopped, printed and released with the same class and label, so
		// timing is recorded for the whole rendering.
		Profiler profiler = Profiler.inst();
		profiler.start(getClass(),"ViewerBatch");
		
		Div root = new Div();

		// The description is HTML-encoded before being wrapped in bold, so markup it contains
		// shows as text.
		if (listDef.getDescription() != null)
		{
			root.addElement(new BR());
			root.addElement(new P());
			root.addElement(new B(SecurityUtils.encodeHTML(listDef.getDescription())));
			root.addElement(new P());
		}

    	Iterator ite = null;
    	if (listDef.hasBatches())
    	{
			ite = listDef.getBatches().iterator();
			while(ite.hasNext()) {
				Batch theBatch = (Batch) ite.next();

				// A batch adds output only when it has permission and listDef.listKeys is neither
				// null nor empty. For example, with listKeys equal to "" no batch contributes
				// anything, whatever its type.
				if(theBatch.hasPermission() && listDef.listKeys != null && !EMPTY_STRING.equals(listDef.listKeys)) {
					// Types are compared exactly and case-sensitively. A type other than submit,
					// delete, cancel or print adds nothing.
					if (theBatch.getType().equals("submit")) {
						severalSubmitActionResult(runData, root);
					}
					else if (theBatch.getType().equals("delete")) {
						severalDeleteActionResult(root);
					}
					else if (theBatch.getType().equals("cancel")) {
						severalCancelActionResult(runData, root);
					}
					else if (theBatch.getType().equals("print")) {
						// For print, a separate viewer is created and given the list definition
						// both as the model and as the list, along with this viewer's output
						// stream. Its return value is not added to root.
						Viewer viewer = 
						    ViewerFactory.newViewer("PRINT");
						viewer.transform(runData, 
                                listDef, 
                                listDef, 
                                outputStream);
					}
				}
			}
			
    	}
    	
    	// The list message is HTML-encoded and appended after all batch output, with a line break
    	// and empty paragraphs around it.
    	if (listDef.getMessage() != null)
    	{
			root.addElement(new BR());
			root.addElement(new P());
			root.addElement(SecurityUtils.encodeHTML(listDef.getMessage()));
			root.addElement(new P());
    	}
		
		profiler.stop(getClass(),"ViewerBatch");
		profiler.print(getClass(),"ViewerBatch","HTML Dojo ");
		profiler.release(getClass(),"ViewerBatch");

		// The Div is wrapped in an ElementContainer, and that container is the result that
		// transform hands back.
		return new ElementContainer(root);
	}

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Parameter)
     */
    public Object visit(Parameter node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.ParameterExport)
     */
    public Object visit(ParameterExport node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.PopupAction)
     */
    public Object visit(PopupAction node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.ProcessorNode)
     */
    public Object visit(ProcessorNode node) {
        // The generic processor node also returns null, so a model whose accept resolves here
        // gives transform a null result.
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.Record)
     */
    public Object visit(Record node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.processor.SearchParameters)
     */
    public Object visit(SearchParameters node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.SearchPopupParameter)
     */
    public Object visit(SearchPopupParameter node) {
        return null;
    }

    /**
     * @see com.oblatro.portal.report.viewer.Viewer#visit(com.oblatro.portal.report.UsersAction)
     */
    public Object visit(UsersAction node) {
        // Returns null, like the other visits that do not handle the list definition.
        return null;
    }
}
