/*
 * Submits each transaction file to the loan broker service as a repricing, drawdown, increase or
 * payment, chosen by its transaction type codes, then fires the file. When the service raises a
 * business validation error, the file is rejected instead. Its messages go into the back-office
 * comment, the failure is audited and the status codes are set to rejected. For a bulk file, a new
 * transaction is saved for each cross-referenced loan, and the rejected file is still fired. Other
 * GTPExceptions become InterfaceExceptions.
 */
package com.oblatro.portal.interfaces.components.loan;

import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.ln.common.MasterLoan;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoanProcessor extends AbstractObjectProducer implements ObjectConsumer
{

	private static final Logger LOG = LoggerFactory.getLogger(LoanProcessor.class);
	
	public LoanProcessor()
	{
	
	}

	@Override
	public void handle(Object object) throws InterfaceException
	{
		LOG.debug("LoanProcessor - Start of the processing");
		// Any object that is not a TransactionProductFile fails here with ClassCastException.
		TransactionProductFile theFile = (TransactionProductFile) object; 
		try {
			processLoans("SUBMIT", theFile);
			fire(theFile);
		} catch (GTPBusinessValidationException e) {
			LOG.error(e.getMessage(),e);
			// A null result means the rejection was recorded and fired; a returned exception means
			// firing it failed.
			Exception expRaised = handleBusinessException(e,theFile);
			if(expRaised != null){
				throw new InterfaceException(expRaised);
			}
		} catch (GTPException e) {
			LOG.error("Error while processing the repricing",e);
			throw new InterfaceException(e);
		}
	}

	/**
	 * Call to Loan IQ to process the incoming Event
	 * 
	 * 
	 * @param theFile
	 * @throws GTPException
	 */
	public void processLoans(String operation,TransactionProductFile theFile) throws GTPException 
	{	
		String subTnxTypeCode = theFile.getSub_tnx_type_code().getValue();
		String tnxTypeCode = theFile.getTnx_type_code().getValue();
		
		if("SUBMIT".equals(operation)){
			// "01"/"97" is a repricing and needs a BulkFile; other "01" types need a LoanFile, as
			// do "03" and "13"/"16". Any other combination, or any operation other than "SUBMIT",
			// sends nothing, and handle still fires the file.
			if(("01").equals(tnxTypeCode))
			{
				if(("97").equals(subTnxTypeCode))//Loan Repricing
				{
					LoanBrokerService.getInstance().createLoanRepricing((BulkFile)theFile);
				}
				else //Loan drawdown
				{
					LoanBrokerService.getInstance().createLoanDrawdown((LoanFile)theFile);
				}
			}
			else if(("03").equals(tnxTypeCode))//LOAN INCREASE
			{	
				LoanBrokerService.getInstance().createLoanIncrease((LoanFile)theFile);
			}
			else if (("13").equals(tnxTypeCode)&&("16").equals(subTnxTypeCode)) //Loan payment
			{
				LoanBrokerService.getInstance().createLoanPayment((LoanFile)theFile);
			
			}
		}
		
	}
	
	
	private Exception handleBusinessException(GTPBusinessValidationException e,TransactionProductFile theFile){
		try{
			StringBuilder sb = new StringBuilder();
            // Each message argument must be a String; for example ["A", "B"] becomes "A;B;" with a
            // trailing separator.
            for (Object message : e.getMessageArgs())
            {
                final String msg = (String) message;
                sb.append(msg).append(";");
            }
    		
			theFile.getBo_comment().getText().setValue(ConvertTools.removeHtmlTags(sb.toString()));
			
			auditFailure(theFile);
			
			updateRejectedTransaction(theFile);

			if(theFile instanceof BulkFile) {
				createNewTnxForOldLoan((BulkFile)theFile);

			}
			// The rejected file is fired like a successful one, so downstream steps still receive
			// it.
			fire(theFile);
			return null;
		}catch(InterfaceException exp){
			LOG.error("Error while processing the repricing",exp);
			return exp;
		}
	}
	
	private void auditFailure(TransactionProductFile theFile){
		AuditItem item = new AuditItem();		
        StringBuilder context = new StringBuilder();
        // The audit context is the reference id and the amount, for example "REF1 : 100" followed
        // by a newline.
        context.append(theFile.getRef_id().getStringValue()).append(" : ").append(theFile.getAmt())
                .append("\n");
        item.getContext().setValue(context.toString());
       // Needs a "rundata" entry in the environment, which is used both to update and to save the
       // audit context.
       final RunData data = (RunData) getEnvironment().getEntry("rundata");  
       Audit.updateContext(data,  item, "V");
       Audit.saveContext(data);
	}
	
	private void updateRejectedTransaction(TransactionProductFile theFile){
		// Codes "01", "04" and "20" mark the product and transaction as rejected.
		theFile.getProd_stat_code().setValue("01");
		theFile.getTnx_stat_code().setValue("04");
		theFile.getSub_tnx_stat_code().setValue("20");
		if(theFile instanceof BulkFile){
			BulkFile bulkFile = (BulkFile) theFile;
			Iterator iter = bulkFile.getProduct_file_set().iterator();
			// An if, not a loop, so only the first product file in a bulk file gets the rejected
			// codes, and it must be a LoanFile.
			if(iter.hasNext()){
				LoanFile loanFile = (LoanFile) iter.next();
				loanFile.getProd_stat_code().setValue("01");
				loanFile.getTnx_stat_code().setValue("04");
				loanFile.getSub_tnx_stat_code().setValue("20"); 
			}
		}
		final Timestamp currentDate =new Timestamp(System.currentTimeMillis());  

		theFile.getBo_release_dttm().setValue(currentDate);				
		theFile.getSub_tnx_stat_code().setValue("20");
		theFile.getBo_inp_dttm().setValue(currentDate);

	}
	
	/**
	 * For each cross reference, loads the master loan named by its child reference and builds a
	 * type "58" transaction carrying the loan's amount and currency with rejected status codes.
	 * The new transaction id is recorded on the cross reference before the transaction is saved.
	 */
	private void createNewTnxForOldLoan(BulkFile theFile){
		List<CrossReference> crossReferences = theFile.getCrossReferences();
		for (CrossReference crossReference : crossReferences) {
			try{
				MasterProductFile masterFile = ProductFactory.newMasterProductFile("LN");
				masterFile.retrieveFileFromExisting(crossReference.getChild_ref_id().getStringValue());
				TransactionProductFile newFile = ProductFactory.newTransactionProductFile(masterFile);
				newFile.setNewTnxId();
				crossReference.setChild_tnx_id(newFile.getTnx_id());
				newFile.getTnx_amt().setValue(((MasterLoan)masterFile.getProduct()).getLn_amt().getValue());
				newFile.getTnx_cur_code().setValue(((MasterLoan)masterFile.getProduct()).getLn_cur_code().getValue());
				newFile.getProd_stat_code().setValue("01");
				newFile.getTnx_type_code().setValue("58");
				newFile.getSub_tnx_stat_code().setValue("20");
				newFile.getTnx_stat_code().setValue("04");

				final Timestamp currentDate =new Timestamp(System.currentTimeMillis());  
				newFile.getBo_release_dttm().setValue(currentDate);
				newFile.getBo_inp_dttm().setValue(currentDate);
				newFile.save();
			}catch(GTPException e){
				// A failure for one cross reference is only logged, and the loop goes on to the
				// next one.
				LOG.error("Error creating new transaction for Old Loan ",e);
			}
		}
	}
}
