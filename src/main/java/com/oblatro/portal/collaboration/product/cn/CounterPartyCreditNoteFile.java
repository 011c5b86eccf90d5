package com.oblatro.portal.collaboration.product.cn;

import com.oblatro.portal.collaboration.product.baselinecn.common.CounterPartyBaseLineCreditNote;
import com.oblatro.portal.collaboration.product.baselinecn.common.CounterPartyBaseLineCreditNoteFile;
import com.oblatro.portal.collaboration.product.baselinecn.util.CounterPartyCreditNoteInvoice;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNote;
import com.oblatro.portal.openaccount.product.cn.common.CreditNoteFile;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("rawtypes")
public class CounterPartyCreditNoteFile extends CounterPartyBaseLineCreditNoteFile {
	
	public CounterPartyCreditNoteFile() {
		super();
		setBaseLineCreditNote(new CounterPartyCreditNote());
		getProduct_code().setValue("CN");
	}
	
	/**
	 * Unlike the no-argument constructor, this one sets no credit note and no product code. The
	 * state is whatever completeWith takes from tnxFile.
	 */
	public CounterPartyCreditNoteFile(CreditNoteFile tnxFile) throws GTPException {
		completeWith(tnxFile);
	}

	/**
	 * Constructor to set field values from CN XML
	 *
	 * @param xmlString String containing the CN XML
	 * @param language HTTP Language
	 * @throws GTPException
	 */
	public CounterPartyCreditNoteFile(String xmlString, String language) throws GTPException {
		super(xmlString, language);
	}

	/* (Javadoc inherited from {@inheritDoc}) */
	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Method returning the CN of this file
	 * @return the CN of this file
	 */
	public CounterPartyCreditNote getCreditNote(){
		// The cast only holds while the baseline credit note is a CounterPartyCreditNote, as the
		// default constructor and getNewBaseLineInstance provide. Any other subclass throws
		// ClassCastException.
		return (CounterPartyCreditNote) getBaselineCreditNote();
	}
	
   /**
    * Always return <code>null</code> as a Credit Note does not have a free-format-text
    * @return Always <code>null</code>
    */
   public Narrative getFree_format_text(){
      return null;
   }
    
    /**
	* Retrieve the invoice references of a counter party credit note transaction
	* @param refId String the counter party credit note ref_id
	* @param tnxId String the counter party credit note tnx_id
	* @return List of List ( String ref_id, String tnx_id, String invoice_ref_id)
	* @throws GTPException
	*/
	@Override
	public List getInvoiceReferences(String refId, String tnxId) throws GTPException{
		// Each profiler start is matched by stop, print and release on both the success path and
		// the failure path.
		Profiler profiler = Profiler.inst();
		profiler.start(CounterPartyCreditNoteFile.class, "Credit Note Invoice getInvoiceReferences");
		List result = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		
		// "order by 3" sorts on INVOICE_REF_ID. An unknown ref_id/tnx_id pair gives an empty list,
		// not null.
		query.append("select ")
			 .append("REF_ID,TNX_ID, INVOICE_REF_ID")
			 .append(" from ").append("GTP_PRODUCT_CPTY_CN_INV_TNX")
			 .append(" where REF_ID=? and TNX_ID = ?")
			 .append(" order by 3");
		try{
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, refId);
			stmt.setString(2, tnxId);
			rset = stmt.executeQuery();
			while(rset.next()){
				// Each row becomes a three-element list in column order: ref_id, tnx_id,
				// invoice_ref_id.
				List references = new ArrayList();
				references.add(rset.getString(1));
				references.add(rset.getString(2));
				references.add(rset.getString(3));
				result.add(references);
			}
			profiler.stop(CounterPartyCreditNoteFile.class, "Credit Note Invoice getInvoiceReferences");
			profiler.print(CounterPartyCreditNoteFile.class, "Credit Note Invoice getInvoiceReferences",new StringBuilder("retrieve ref_id=").append(refId).toString());
			profiler.release(CounterPartyCreditNoteFile.class, "Credit Note Invoice getInvoiceReferences");
			return result;
		}catch(Exception e){
			profiler.stop(CounterPartyCreditNoteFile.class, "Credit Note Invoice getInvoiceReferences");
			profiler.print(CounterPartyCreditNoteFile.class, "Credit Note Invoice getInvoiceReferences","not retrieved ");
			profiler.release(CounterPartyCreditNoteFile.class, "Credit Note Invoice getInvoiceReferences");
			// Any failure, including getting the connection, is rethrown with the SQL text
			// attached.
			throw new GTPException(null, new StringBuilder("Credit Note Invoice getInvoiceReferences - ")
			.append(query).toString(),e);
		}finally{
			// Closing order is result set, then statement, then returning the connection to
			// the pool.
			com.oblatro.portal.common.tools.Utils.closeResources(con, stmt, rset);
		}
	}

   
    public DateField getIss_date(){
      return getCreditNote().getIss_date();
    }
	
	
	/* (Javadoc inherited from {@inheritDoc}) */
	@Override
	public Bank getMain_bank(){
		// The issuing bank is the main bank, with the fixed role code "01".
		return getIssuing_bank();
	}
	
	/* (Javadoc inherited from {@inheritDoc}) */
	@Override
	public String getMain_bank_role_code(){
		return "01";
	}

	/* (Javadoc inherited from {@inheritDoc}) */
	@Override
	public CounterPartyBaseLineCreditNote getNewBaseLineInstance(){
		return new CounterPartyCreditNote();
	}
	
	public MasterBaseLineCreditNote getNewMasterBaseLineFileInstance(){
		// No master baseline instance is provided here, so callers get null.
		return null;
	}
	/**
	 * Retrieve the stylesheet used when saving a credit note
	 * @return URL the stylesheet used when saving a credit note
	 */
	@Override
	public URL getSaveStylesheet() throws IOException{
		return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CN_SAVE_URL);
	}
	/* (Javadoc inherited from {@inheritDoc}) */
	@Override
	public TransactionProduct getTransactionProduct() {
		return this.getCreditNote();
	}
    /**
	 * Export this file, with its credit note, banks, comments and invoices, to XML
	 */
	@Override
	public String toXML(String language){
		// Element order inside cn_tnx_record is: the credit note, issuing bank, back-office
		// comment, invoices, return comments, then the parent's XML.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<cn_tnx_record>");
		xmlString.append(getBaselineCreditNote().toXML(language));
		xmlString.append("<issuing_bank>").append(getIssuing_bank().toXML(language)).append("</issuing_bank>");
		xmlString.append("<bo_comment>").append(getBo_comment().toXML(language)).append("</bo_comment>");
		xmlString.append("<invoice-items>");
		// Every element of the invoice list must be a CounterPartyCreditNoteInvoice, or the cast
		// below fails. An empty list still writes an empty invoice-items element.
		Iterator ite = getListOfInvoices().iterator();
		while(ite.hasNext()){
			xmlString.append("<invoice>");
			xmlString.append(((CounterPartyCreditNoteInvoice)ite.next()).toExportedXML());
			xmlString.append("</invoice>");
		}
		xmlString.append("</invoice-items>");
		xmlString.append("<return_comments>").append(getReturn_comments().toXML(language)).append("</return_comments>");
		xmlString.append(super.toXML(language));
		xmlString.append("</cn_tnx_record>");
		return xmlString.toString();				
	}
	
	/**
	 * Before duplicating the contribution, perform specific updates
	 *
	 * @param productCode String product code
	 * @param autorisation the company authorization
	 * @param operation the operation
	 * @param mode the mode
	 * @param tnxTypeCode the transaction type code.
	 * @param user the user
	 * @throws GTPException
	 */
	@Override
	public void updateValues(	String productCode,
					GTPAuthorisation autorisation,
					String operation,
					String mode,
					String tnxTypeCode,
					GTPUser user) throws GTPException{
		// The parent updates run first, so the status checks below see their result.
		super.updateValues(productCode, autorisation, operation, mode,
					tnxTypeCode, user);
		
		// Update the statuses only if the transaction enables master creation
		if(canCreateMaster(operation, GTPSecurity.isBank(user), "03".equals(getTnx_stat_code().getValue())) ){
			// For type "01", the product status becomes "03", and the transaction amount and
			// currency are copied from the amount and currency.
			if("01".equals(getTnx_type_code().getValue())){
				getProd_stat_code().setValue("03");
				setTnx_amt(getAmt());
				setTnx_cur_code(getCur_code());
			}
			// The release timestamp is set whenever master creation is allowed, whatever the type
			// code.
			getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
			// set the correct status for bank & corporate
			if (!"54".equals(getProd_stat_code().getValue()) &&
				!"96".equals(getProd_stat_code().getValue()) &&
				!"97".equals(getProd_stat_code().getValue())){
				getTnx_stat_code().setValue("04");
				getProd_stat_code().setValue("03");
			}
		}
	}

}
