/*
 * Prints a selection of report rows as one PDF sent to the browser as a download. Only ListDef
 * does real work; every other visit returns null or an empty container. For each row in the list
 * definition's key string, the stored product is loaded from a transaction or from its master
 * file. It is then serialized to XML in the user's language, trimmed to start at its transaction
 * record and wrapped in a record element. The combined document goes through an FO stylesheet, and
 * the PDF is written straight to the response. transform must run first, since it stores the
 * request data and list definition that the visits read.
 */
package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.xmltools.FOTools;
import com.oblatro.portal.product.bg.common.BankerGuarantee;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Action;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.AggregateRecord;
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
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.OutputStream;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.Hashtable;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.xml.XML;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewerPrint implements Viewer
{
	private final static Logger LOG = LoggerFactory.getLogger(ViewerPrint.class);
	
	public final static String TYPE = "PRINT";
	
	/**
	 * Protected, so only the package and subclasses can create instances.
	 */
	protected ViewerPrint()
	{		
	}
	
	public String getType()
	{
		return TYPE;
	}
	
	public boolean isOutput()
	{
		return true;
	}
	
	public boolean isPaginal()
	{
		return false;
	}

	/* Runtime data */
	private RunData runData;
	/**
	 * Both are set on each transform call and read by visit(ListDef) and the record loaders.
	 */
	private ListDef listDef;
	
	public Object transform(RunData aRunData, ProcessorNode root, ListDef aListDef, OutputStream stream)
	{
		runData = aRunData;
		listDef = aListDef;
		
		// Everything is driven by the root's accept; for a ListDef root the PDF is produced as a
		// side effect.
		return root.accept(this);
	}
	
	public Object visit(Action node)        			{ return null; }
	public Object visit(ActionBox node)      			{ return null; }
	public Object visit(AggregateRecord node)        	{ return null; }
	public Object visit(BulkAction node)           	{ return null; }
	public Object visit(Cell node)         			{ return null; }
	public Object visit(CellAction node)         		{ return null; }
	public Object visit(CellAggregate node)        	{ return null; }
	public Object visit(CellPassBack node)       		{ return null; }
	public Object visit(CellURL node)           		{ return null; }
	public Object visit(Column node)         			{ return null; }
	public Object visit(Columns node)        			{ return null; }
	public Object visit(ConstrainedParameter node)		{ return null; }
	public Object visit(GlobalAggregateRecord node)	{ return null; }
	public Object visit(GlobalCellAggregate node)		{ return null; }
	public Object visit(GroupNode node)      			{ return null; }
	public Object visit(ImageAction node)      		{ return null; }
	public Object visit(List node)           			{ return null; }
    public Object visit(Parameter node)          		{ return null; }
	public Object visit(ParameterExport node)			{ return new ElementContainer(); }
	public Object visit(PopupAction node)      		{ return null; }
	/**
	 * Fallback for node types without their own overload: it logs a warning and yields an empty
	 * container.
	 */
	public Object visit(ProcessorNode node)       		{ 
		LOG.warn("[ViewerXML] Passing through visit(ProcessorNode node)");
		return new ElementContainer();
	}
	public Object visit(Record node)         			{ return null; }
	public Object visit(SearchParameters node)			{ return null; }
	public Object visit(SearchPopupParameter node)		{ return null; }
	public Object visit(UsersAction node)       		{ return null; }
	
	public Object visit(ListDef node)
	{
		// The list node's own children are not visited; rows come only from the key string of the
		// list definition stored by transform.
		final ElementContainer result = new ElementContainer();
		
		// Add proper XML declaration
		result.addElement("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		
		// Create the root element
		XML root = new XML("root");
		// The root element is added before it is filled, and record elements are appended to it
		// afterwards.
		result.addElement(root);
		
		// Get the keys for all records
		URLListKeys keys = new URLListKeys(listDef.getListKeys());
		
		// Add each record of the bundle
		for(int i = 0; i < keys.size(); i++)
		{
			// Index i addresses one row of the key string. A product code of lc at i = 2 gives the
			// section "LCSection2". Rows that fail to load are skipped while i still advances, so
			// section numbers can have gaps.
			String refId        = keys.getRef_id(i);
			String tnxId        = keys.getTnx_id(i);
	        String productCode  = keys.getProduct_code(i);
			    
			// Retrieve the record
			final String xmlRecord = retrieveRecord(refId, tnxId, productCode);
			// If the record exists
			if(xmlRecord != null)
			{
				// Wrap the record and add it
				root.addElement(new XML("record").
					addElement(xmlRecord).
					addAttribute("section", productCode.toUpperCase() + "Section" + i));
			}
		}
		
		// Generate the output
		doPDF(result.toString());
		
		// The container is returned after doPDF has already written the PDF to the response.
		return result;
	}
	
	private void doPDF(String products)
	{
		// Headers are set before the response output stream receives the PDF body.
		runData.getResponse().setHeader("Accept-Ranges", "bytes");
	    runData.getResponse().setContentType("application/pdf");
	    runData.getResponse().setHeader("Content-disposition", "attachment; filename=print.pdf");
		
		Hashtable<String, Object> parameters = new Hashtable<String,Object>();
		// Takes the first eight characters of the formatted timestamp and reorders them as
		// characters 7–8, 5–6 and 1–4 with slashes; for example, a prefix ABCDEFGH becomes
		// GH/EF/ABCD.
		String time = ConvertTools.timestampToDateTimeString(new Timestamp(System.currentTimeMillis())).substring(0, 8);
		time = time.substring(6) + "/" + time.substring(4,6) + "/" + time.substring(0,4);
		parameters.put("systemDate",time);
		// Stylesheet parameters: the print date, the image base URL and the request data object
		// itself.
		parameters.put("base_url", Utils.getImageFolderBaseUrl());
		parameters.put("rundata", runData);
		
		try
		{			
			XSLTService xsltService = (XSLTService)TurbineServices.getInstance().getService("XSLTService");			
			// The XML bundle is transformed to XSL-FO with the list framework FO stylesheet, then
			// rendered as PDF directly into the response stream.
			String fo = xsltService.transform(new StreamSource(new StringReader(products)), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_LIST_FRAMEWORK_FO_URL), parameters);
			FOTools.buildPDFfromFO(fo, runData.getResponse().getOutputStream() );
			
			// Tells Turbine the response was written directly, so the framework does not render
			// its own page over it.
			runData.declareDirectResponse();
		}
		catch (Exception e)
		{
			// Failures are only logged; the PDF headers already set remain on the response.
			LOG.error("Error occured", e);
		}
	}
			
	private String retrieveMasterRecord(String refId, String productCode)
	{
		try
		{
			// Rows without a transaction id are loaded from the product's master file by reference
			// id.
			MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
			masterFile.retrieveFileFromExisting(refId);
			MasterBank bankPDF = masterFile.getMain_bank();
			try
			{
				// The main bank is enriched with company data looked up by its abbreviated name;
				// any failure here is logged and printing continues without it.
				GTPCompany company = Utils.retrieveCompanyData(bankPDF.getAbbv_name().getValue());
				if (company != null)
				{
				 	bankPDF.completeWith(new Bank(company));
				}
			}
			catch (Exception e){
			LOG.error("Error while retrieving company. But this can be ignored.");}
			
			// Retrieve the first tnx_record
			final String xml = masterFile.toXML(((GTPUser)runData.getUser()).getLanguage());
			// Cuts the XML so it starts at the tnx_record tag named after the product, e.g.
			// "<lc_tnx_record>" for LC, dropping everything before it.
			return xml.substring(xml.indexOf('<' + productCode.toLowerCase() + '_' + "tnx_record>"));
		}
		catch (GTPException e)
		{
			LOG.error("Error occured", e);
			// Returning null makes visit(ListDef) leave this row out.
			return null;
		}
	}
	
	private String retrieveRecord(String refId, String tnxId, String productCode)
	{
		// A non-empty tnx id selects the transaction record; a null or empty one falls back to the
		// master record.
		String result = null;
		
		// If there is a transaction
		if(tnxId != null && !"".equals(tnxId))
			result = retrieveTransactionRecord(refId, tnxId, productCode);
		else
			result = retrieveMasterRecord(refId, productCode);
		
		return result;
	}

	
	private String retrieveTransactionRecord(String refId, String tnxId, String productCode)
	{
		try
		{
			// Builds a new transaction file for the product and loads the requested transaction
			// into it.
			TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile(productCode);
			tnxFile.retrieveFileFromTnx(refId, tnxId);
			
			
			// Amendment: add the original values of the previous accepted transaction
			if ("03".equals(tnxFile.getTnx_type_code().getValue()))
			{
				// A separate product instance holds the previously accepted transaction. Its
				// values become org_ presentation fields beside the current ones.
				TransactionProduct previous = ProductFactory.newTransactionProductFile(productCode).getProduct();
				final String previousTnxId = tnxFile.previousAcceptedTnx();
				// When no previous accepted transaction exists, no org_ fields are added.
				if (previousTnxId != null)
				{
					previous.retrieveFromTnx(tnxFile.getRef_id().getValue(), previousTnxId);
					
					if (previous.isValid())
					{
						// Only LC, SI and BG set a currency prefix; for other product codes the
						// amount fields below are skipped.
						String currencyFieldName = null;
						if ("LC".equals(productCode) || "SI".equals(productCode))
						{
							  tnxFile.getPresentationFields().addField("org_iss_date",   new DateField(((LetterOfCredit)previous).getIss_date().getValue()));
							  tnxFile.getPresentationFields().addField("org_exp_date",   new DateField(((LetterOfCredit)previous).getExp_date().getValue()));
							  tnxFile.getPresentationFields().addField("org_max_no_of_rvlv",   new StringField(((LetterOfCredit)previous).getMax_no_of_rvlv().getValue()));
							  // Tolerance percentages are truncated to whole numbers by intValue.
							  tnxFile.getPresentationFields().addField("org_neg_tol_pct",   new DecimalField(((LetterOfCredit)previous).getNeg_tol_pct().getValue().intValue()));
							  tnxFile.getPresentationFields().addField("org_pstv_tol_pct",   new DecimalField(((LetterOfCredit)previous).getPstv_tol_pct().getValue().intValue()));
							  currencyFieldName = "lc";							  
						}
						else if ("BG".equals(productCode))
						{
							 tnxFile.getPresentationFields().addField("org_iss_date",   new DateField(((BankerGuarantee)previous).getIss_date().getValue()));
							  tnxFile.getPresentationFields().addField("org_exp_date",   new DateField(((BankerGuarantee)previous).getExp_date().getValue()));
							  tnxFile.getPresentationFields().addField("org_exp_date_type_code",   new StringField(((BankerGuarantee)previous).getExp_date_type_code().getValue()));
							  currencyFieldName = "bg";
						}
						
						
						if (currencyFieldName != null)
						{
						// Both amounts point to the currency field named by the prefix. For "lc"
						// they point to lc_cur_code and are stored as org_lc_amt and
						// org_lc_liab_amt.
						AmountField orgAmount = new AmountField(currencyFieldName + "_cur_code");
						orgAmount.setValue(previous.getAmt().getValue());
						tnxFile.getPresentationFields().addField("org_" + currencyFieldName + "_amt", orgAmount);
						
						AmountField orgLiabAmount = new AmountField(currencyFieldName + "_cur_code");
						orgLiabAmount.setValue(previous.getLiab_amt().getValue());
						tnxFile.getPresentationFields().addField("org_" + currencyFieldName + "_liab_amt", orgLiabAmount);
						}
					}
				}
			}
			
			// Same best-effort bank enrichment as for master records; a lookup failure does not
			// stop the print.
			Bank bankPDF = tnxFile.getMain_bank();
			try
			{
				GTPCompany company = Utils.retrieveCompanyData(bankPDF.getAbbv_name().getValue());
				if (company != null)
				{
				 	bankPDF.completeWith(new Bank(company));
				}
			}
			catch (Exception e){
			LOG.error("Error while retrieving company. But this can be ignored.");}
			
			// Retrieve the first tnx_record
			final String xml = tnxFile.toXML(((GTPUser)runData.getUser()).getLanguage());
			// Trimmed to start at the product's tnx_record tag, as for master records.
			return xml.substring(xml.indexOf('<' + productCode.toLowerCase() + '_' + "tnx_record>"));
		}
		catch (GTPException e)
		{
			LOG.error("Error occured", e);
			return null;
		}
	}	
}
