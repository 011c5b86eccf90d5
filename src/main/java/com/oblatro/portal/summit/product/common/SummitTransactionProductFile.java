package com.oblatro.portal.summit.product.common;

import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.summit.services.SummitService3;

import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.w3c.dom.Document;

/**
 * This is the SummitTransactionProductFile class
 * This abstract class implements all common methods for Summit interface
 */
public abstract class SummitTransactionProductFile extends TransactionProductFile
{
	/**
	 * Default constructor
	 */
	public SummitTransactionProductFile()
	{
		super();
	}
	
	/**
	 * @param templateFile
	 */
	public SummitTransactionProductFile(TemplateFile templateFile) 
	{
		super(templateFile);
	}
	
	/**
	 * @param visitor
	 */
	public void accept(FileVisitor visitor)
	{
		// Double dispatch: the visitor picks its handling from this object's runtime type.
		visitor.visit(this);
	}
	
	/**
	 * 
	 * @param xmlDOM
	 * @throws GTPException
	 */
	public abstract void fromSummitXML(Document xmlDOM) throws GTPException;
	
	/**
	 * 
	 * @param data
	 * @return
	 * @throws GTPException
	 */
	public GTPAuthorisation signProductFile(RunData data, String mode, String tnxTypeCode, Vector validationErrors)throws GTPException
	{
		/*
		 * When the principal amount is declared but empty, or for TS and ES products,
		 * the trade is validated against Summit before signing to retrieve the amount.
		 */
		if(this.getPrincipalAmt()!=null && this.getPrincipalAmt().getValue()==null || 
				"TS".equals(getProduct_code().getValue())||"ES".equals(getProduct_code().getValue()))
		{
			// && binds before ||. The empty-amount test alone, or a TS or ES product code,
			// triggers the Summit round trip.
			Document fromSummitXML=SummitService3.tradeValidate(this,validationErrors,data);
			// Any validation message aborts signing before the response is applied. The messages
			// also stay in the caller's vector.
			if(!validationErrors.isEmpty())
			{
				throw new GTPException("Error during validation: " + validationErrors.toString());
			}
			// The response must set the principal amount, or the check below fails.
			fromSummitXML(fromSummitXML);
			//If we don't get an amount after a successful validation, this is an error
			if(this.getPrincipalAmt().getValue()==null)
			{
				String errorStr="Unable to retrieve an amount even after a successful validation.";
				// Added to the vector as well, so the caller sees it alongside the other
				// validation messages.
				validationErrors.add(errorStr);
				throw new GTPException(errorStr);
			}
		}
		// Reached only when no validation was needed or it yielded an amount. validationErrors is
		// not passed further.
		return super.signProductFile(data, mode, tnxTypeCode);
	}
	
	/**
	 * 
	 * @return
	 * @throws GTPException
	 */
	public abstract String toSummitXML()throws GTPException;
	
	public abstract String getCashFlowsCommand();
	
	public abstract String getScheduleCommand();
	
	public abstract String getFeesCommand();
	
	public abstract String getExtensions(RunData data)throws GTPException;
	
	public abstract String getReadCommand();
	
	
	public abstract String getSTDActionCommand();
	
	public abstract String getValidateCommand();
	
    public abstract String getCashFlowsRequest(int i,RunData data) throws GTPException;
    
    public abstract String getScheduleRequest(int i,RunData data) throws GTPException;
    
    public abstract String getCashFlowsStylesheet(int i);
    
    public abstract String getScheduleStylesheet(int i);
    
    public abstract String getReadRequest(String tnx_type_code);

}
