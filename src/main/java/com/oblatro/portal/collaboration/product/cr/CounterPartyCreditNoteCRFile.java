/*
 * Wraps a counterparty CR credit note together with its issuing bank, comments and invoice list,
 * and writes them out as a cr_tnx_record XML document. The wrapped note is held by the base file,
 * and getCreditNote casts it back to CounterPartyCreditNoteCR; the issue date and transaction
 * product getters read through it. Invoice references are loaded from the counterparty invoice
 * table by reference id and transaction id. updateValues runs the base update first and then, when
 * a master may be created, sets the release time and the status codes.
 */
package com.oblatro.portal.collaboration.product.cr;

import com.oblatro.portal.collaboration.product.baselinecn.common.CounterPartyBaseLineCreditNote;
import com.oblatro.portal.collaboration.product.baselinecn.common.CounterPartyBaseLineCreditNoteFile;
import com.oblatro.portal.collaboration.product.baselinecn.util.CounterPartyCreditNoteInvoice;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.openaccount.product.baselinecn.common.MasterBaseLineCreditNote;
import com.oblatro.portal.openaccount.product.cr.common.CreditNoteCRFile;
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

/**
 * Credit Note File
 * 
 */
public class CounterPartyCreditNoteCRFile extends CounterPartyBaseLineCreditNoteFile {
	

	/**
	 * Default Empty Constructor
	 */
	public CounterPartyCreditNoteCRFile() {
		super();
		// A new CR note is installed as the baseline before product code CR is set on the file.
		setBaseLineCreditNote(new CounterPartyCreditNoteCR());
		getProduct_code().setValue("CR");
	}
	
    /**
     * Create a counterparty credit note file from a tnxFile
     * @param tnxFile
     * @throws GTPException
     */
    public CounterPartyCreditNoteCRFile(final CreditNoteCRFile tnxFile) throws GTPException{ 
    	super();
    	// All content is taken from the given transaction file through completeWith.
    	completeWith(tnxFile);
    }

    /**
     * Constructor
     * Creates a counterparty credit note file from an XML string
     * @param xmlString
     * @param language
     * @throws GTPException
     */
    public CounterPartyCreditNoteCRFile(final String xmlString, final String language) throws GTPException {
    	// Parsing the XML string in the given language is left to the base constructor.
    	super(xmlString, language);
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public void accept(FileVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Get Main Credit Note
	 */
	public CounterPartyCreditNoteCR getCreditNote() {
		// Throws ClassCastException if the baseline note is not a CounterPartyCreditNoteCR; the
		// no-argument constructor and getNewBaseLineInstance both supply one.
		return (CounterPartyCreditNoteCR) getBaselineCreditNote();
	}

	@Override
	public Narrative getFree_format_text() {
		// This file keeps no free-format narrative, so callers get null.
		return null;
	}

	/**
	 * Returns one three-element list per row, holding reference id, transaction id and invoice
	 * reference id in that order; no matching rows give an empty list.
	 */
	@Override
	public List getInvoiceReferences(final String refId, final String tnxId) throws GTPException {
		final Profiler prof = Profiler.inst();
		prof.start(CounterPartyCreditNoteCRFile.class, "Credit Note Invoice getInvoiceReferences");
		final List result = new ArrayList();

		Connection con = null;
		PreparedStatement stmt = null;
		final StringBuilder query = new StringBuilder();
		ResultSet rset = null;

		// Rows are sorted by the third selected column, the invoice reference id, and both ids are
		// bound as parameters.
		query.append("select ")
		.append("REF_ID,TNX_ID, INVOICE_REF_ID").append(" from ")
		.append("GTP_PRODUCT_CPTY_CN_INV_TNX").append(" where REF_ID=? and TNX_ID = ?")
		.append(" order by 3");
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, refId);
			stmt.setString(2,tnxId);
			rset = stmt.executeQuery();

			while (rset.next()) {
				final List references = new ArrayList();
				references.add(rset.getString(1));
				references.add(rset.getString(2));
				references.add(rset.getString(3));
				result.add(references);
			}

			prof.stop(CounterPartyCreditNoteCRFile.class,
			"Credit Note Invoice getInvoiceReferences");
			prof.print(CounterPartyCreditNoteCRFile.class,
			"Credit Note Invoice getInvoiceReferences",
					"retrieve ref_id=" + refId);
			prof.release(CounterPartyCreditNoteCRFile.class,
			"Credit Note Invoice getInvoiceReferences");
			return result;
		} catch (final Exception e) {
			prof.stop(CounterPartyCreditNoteCRFile.class,
			"Credit Note Invoice getInvoiceReferences");
			prof.print(CounterPartyCreditNoteCRFile.class,
			"Credit Note Invoice getInvoiceReferences",
			"not retrieved ");
			prof.release(CounterPartyCreditNoteCRFile.class,
			"Credit Note Invoice getInvoiceReferences");
			throw new GTPException(null, "Credit Note Invoice getInvoiceReferences - "
					+ query, e);
		} finally {
			// The connection, statement and result set are closed on both the return path and the
			// throw path.
			com.oblatro.portal.common.tools.Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DateField getIss_date() {
		return getCreditNote().getIss_date();
	}

	@Override
	public Bank getMain_bank() {
		// The issuing bank doubles as the main bank, with the fixed role code 01 below.
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		return "01";
	}
	
	@Override
	public CounterPartyBaseLineCreditNote getNewBaseLineInstance() {
		return new CounterPartyCreditNoteCR();
	}

	public MasterBaseLineCreditNote getNewMasterBaseLineFileInstance() {
		// No master file instance is built for the counterparty side, so callers receive null.
		return null;
	}

	@Override
	public URL getSaveStylesheet() throws IOException {
		return PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_CR_SAVE_URL);
	}

	@Override
	public TransactionProduct getTransactionProduct() {
		return getCreditNote();
	}

	@Override
	public String toXML(final String language) {
		// Element order is the baseline note, issuing bank, back-office comment, invoices, return
		// comments, then the base class XML, all inside cr_tnx_record.
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<cr_tnx_record>");
		xmlString.append(getBaselineCreditNote().toXML(language));
		xmlString.append("<issuing_bank>").append(getIssuing_bank().toXML(language)).append("</issuing_bank>");
		xmlString.append("<bo_comment>").append(getBo_comment().toXML(language)).append("</bo_comment>");
		
		xmlString.append("<invoice-items>");

		final Iterator ite = this.getListOfInvoices().iterator();
		while (ite.hasNext()) {
			xmlString.append("<invoice>");
			// Every list entry must be a CounterPartyCreditNoteInvoice or the cast fails; an empty
			// list yields an empty invoice-items element.
			xmlString.append(((CounterPartyCreditNoteInvoice) ite.next()).toExportedXML());
			xmlString.append("</invoice>");
		}

		xmlString.append("</invoice-items>");
		xmlString.append("<return_comments>").append(getReturn_comments().toXML(language)).append("</return_comments>");

		xmlString.append(super.toXML(language));
		xmlString.append("</cr_tnx_record>");
		return xmlString.toString();
	}

	@Override
	public void updateValues(final String productCode,
			final GTPAuthorisation autorisation, final String operation, final String mode,
			final String tnxTypeCode, final GTPUser user) throws GTPException {
		// The base update runs first, so the checks below see the status codes it leaves.
		super.updateValues(productCode, autorisation, operation, mode, tnxTypeCode, user);
		// Proceeds only when canCreateMaster allows it for this operation, for a bank or non-bank
		// user, and for a transaction status of 03.
		if (canCreateMaster(operation, GTPSecurity.isBank(user), "03".equals(getTnx_stat_code().getValue()))){
			if ("01".equals(getTnx_type_code().getValue())) {
				getProd_stat_code().setValue("03");
				this.setTnx_amt(getAmt());
				this.setTnx_cur_code(getCur_code());
			}
			getBo_release_dttm().setValue(new Timestamp(System.currentTimeMillis()));
			// Example: a type 01 transaction has product status 03 from the step above, which is
			// not 54, 96 or 97, so it ends with transaction status 04. A transaction of another
			// type keeps its product status if that status is one of those three.
			if(!"54".equals(getProd_stat_code().getValue())
					&& !"96".equals(getProd_stat_code().getValue())
					&& !"97".equals(getProd_stat_code().getValue())
			){
				getTnx_stat_code().setValue("04");
				getProd_stat_code().setValue("03");
			}
		}


	}
	
}
