/*
 * Holds one equity option transaction together with its issuing bank, three narratives and a list
 * of barriers, and moves it between three forms: the portal's bulk XML, database rows keyed by
 * reference and transaction id, and the request and response XML of the Summit trade service. Data
 * enters through the constructors, fillFileWith, retrieveFileFromTnx or fromSummitXML, is
 * persisted by save and removed by delete, and leaves through toXML, or through toSummitXML
 * followed by getExtensions, with getReadRequest building the read call. The barrier list is state
 * shared by these paths: it is rebuilt from Summit responses, appended to by bulk and database
 * loads, and written out as Summit items numbered from 1. A missing Summit stock id is filled in
 * from a parameter table keyed by the security id.
 */
package com.oblatro.portal.summit.product.eo.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.generator.ChargeIdGenerator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.summit.product.common.Barrier;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;
import com.oblatro.portal.summit.services.SummitService2;
import com.oblatro.portal.summit.utils.BarrierIdGenerator;
import com.oblatro.portal.summit.utils.Mapping;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.turbine.util.RunData;
import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class EquityOptionFile extends SummitTransactionProductFile 
{
    public static final String N005 = "N005";
    public static final String NEW = "NEW";

   
    // get summit stock id from security id
	private static String retrieveSummitStockId(String securityId) throws GTPException
	{
	    // Looks up parameter P224 for branch 00001 and company "**" with KEY_1 set to the security
	    // id, and takes DATA_2 from the first matching row. With no row the result stays the empty
	    // string, and callers store that as the stock id as it is.
	    String result = EMPTY_STRING;           
	    ParameterKey keys = new ParameterKey();
	    keys.setParm_id("P224");
	    keys.setBrch_code("00001");
	    keys.setCompany_id("**");
	    keys.addKey("KEY_1", securityId );
	    ParameterDataSet list = new ParameterDataSet(keys);
	    if (list.size() != 0) 
	    {
	        result = list.get(0).getData("DATA_2");
	    }
	    return result;
	}

	
	/**
	 * Compared through equals, so a null field value never matches it.
	 */
	private static final String EMPTY_STRING = "";

	// escapes a value for use as text content of a request element
	private static String escapeXml(String value)
	{
	    // A null value comes back as null, not as an empty string.
	    if (value == null)
	    {
	        return null;
	    }
	    // The ampersand must be replaced first. Otherwise the "&" inside the entities added by the
	    // later replacements would be escaped again. Example: a<b&c becomes a&lt;b&amp;c.
	    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
	            .replace("\"", "&quot;").replace("'", "&apos;");
	}

    /**
     * The product record, replaced as a whole by fillFileWith and the copying constructors. It is
     * the source of the branch and reference that fillFileWith copies onto banks, narratives and
     * barriers, and that save copies, along with the company, onto the bank and narratives.
     */
    private EquityOption equityOption = new EquityOption();
    
    /**
     * The bank with role code 01; getMain_bank, setMain_bank and setIssuing_bank all read or write
     * this same field.
     */
    private Bank issuing_bank = new Bank();

    /**
     * The three narratives use type codes 11 (bo_comment), 12 (free_format_text) and 13
     * (amd_details) in fillFileWith and retrieveFileFromTnx; free_format_text is also exchanged
     * with Summit as Comment2.
     */
    private Narrative bo_comment = new Narrative();
    private Narrative free_format_text = new Narrative();

    private Narrative amd_details = new Narrative();

    /**
     * Final, so it is cleared and refilled rather than replaced. fillFileWith and
     * retrieveListOfBarriers append to it without clearing, while fromSummitXML clears it first.
     */
    private final ArrayList listOfBarriers = new ArrayList();

    /**
     * The master and XML constructors both start here, which fixes the product code to EO.
     */
    public EquityOptionFile() 
	{
        super();
        getProduct_code().setValue("EO");
    }

    //
    // Constructs a TransactionProductFile from a MasterXXXXFile.
    //
    public EquityOptionFile(MasterEquityOptionFile masterFile) throws GTPException 
    {
        this();
        this.setEquityOption( new EquityOption(masterFile.getEquityOption() ) );
        this.issuing_bank = new Bank(masterFile.getIssuing_bank() );
        // Narratives are not taken from the master, so the new file starts with empty ones; only
        // the product, bank, charges and cross references carry over.
        this.bo_comment = new Narrative ();
        this.free_format_text = new Narrative ();
        this.amd_details = new Narrative ();
        // cloning of charges and cross references
		
		for(Iterator ite = masterFile.getListOfCharges().iterator();ite.hasNext();)
		{
			MasterCharge masterCharge = (MasterCharge) ite.next();
			this.getListOfCharges().add(new Charge(masterCharge));
		}
		for(Iterator ite = masterFile.getCrossReferences().iterator();ite.hasNext();)
		{
		    CrossReference tnx = new CrossReference((MasterCrossReference)ite.next());
		    this.getCrossReferences().add(tnx);
		}
		
    }

    public EquityOptionFile(String xmlString, String language) throws GTPException 
    {
        this();
        
        Map bulkObjects;

        try 
        {
            // Turns the portal XML into lists of objects keyed by class name, using the equity
            // option save stylesheet; an IOException from the parser is wrapped in GTPException.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_EO_SAVE_URL), language, new Hashtable());
        } 
        catch (IOException ioe) 
        {
            throw new GTPException(ioe);
        }

        // The file is filled first, so the stock fields checked below are the ones that came from
        // the XML.
        this.fillFileWith(bulkObjects);
		// fill in the Stock ID with the one from summit 
		// when it is missing and security id is filled
		String secId = getEquityOption().getStock().getValue();
		String stockId = getEquityOption().getStock_id().getValue();
		// A lookup runs only when the security id is non-empty and the stock id is null or empty,
		// so a stock id given in the XML is kept. For example, stock "ABC" with no stock id leads
		// to retrieveSummitStockId("ABC").
		if ( secId != null && !EMPTY_STRING.equals(secId) && (stockId == null || EMPTY_STRING.equals(stockId)) )
		{
			stockId = EquityOptionFile.retrieveSummitStockId(secId);
			this.getEquityOption().setStock_id(new StringField( stockId ));
		}
    }

    //
    // Constructs a TransactionProductFile from a TemplateXXXXFile.
    //
    public EquityOptionFile(TemplateEquityOptionFile templateFile) throws GTPException 
    {
        // Calls the superclass template constructor instead of this(), so the EO product code has
        // to be set here; the bank comes from the template's main bank.
        super(templateFile);
        getProduct_code().setValue("EO");
        this.setEquityOption( new EquityOption (templateFile.getEquityOption() ) );
        this.issuing_bank = new Bank( templateFile.getMain_bank() );
        this.bo_comment = new Narrative ();
        this.free_format_text = new Narrative ();
        this.amd_details = new Narrative ();
    }

    /**
     * The visitor's overload for this class is chosen by the static type of this.
     */
    @Override
    public void accept(FileVisitor visitor) 
    {
        visitor.visit(this);
    } 
    
    /**
     * Converts validation messages into error elements and stores their concatenation as the
     * errors field of the product's object data. For a datalink attribute, splitting into at most
     * four parts on slashes keeps everything after the third slash: datalink="/a/b/c/d" splits
     * into "", "a", "b", "c/d", so the XPath is c/d. When the mapping file maps that XPath, the
     * element gets a field attribute and, if the mapping has one, a type attribute; otherwise it
     * is a bare error element.
     */
    public void addErrorField(Vector errors, String mappingFile)
    {
	    String res = "";
	    String error = null;
		// Both greedy groups make the capture run up to the last double quote in the message, not
		// the first one after datalink=.
		Pattern pattern = Pattern.compile("^.*datalink=\"(.*)\".*$");
		Matcher matcher = null;
		String xPath = null;
		Mapping mapping = null;
		for (Iterator iter = errors.iterator(); iter.hasNext();)
		{
			error = (String) iter.next();
			matcher = pattern.matcher(error);
			if (matcher.matches())
			{
				try
				{
					// With fewer than three slashes there is no fourth part, so the index throws
					// and xPath is null for the mapping lookup.
					xPath = (matcher.group(1).split("/", 4))[3];
				}
				catch (ArrayIndexOutOfBoundsException e)
				{
					//do nothing, xPath is null;
					xPath = null;
				}
				mapping = SummitUtils.getMappingFromXPath(mappingFile, xPath);
				if (mapping != null)
				{
					res += "<error field=\"" + mapping.getMainAttribute() + "\"";
					if (mapping.getType() != null)
					{
						res += " type=\"" + mapping.getType() + "\"";
					}
					// In every branch the message text is kept as it is, inside CDATA.
					res += "><![CDATA[" + error + "]]></error>";
				}
				else
				{
					res += "<error><![CDATA[" + error + "]]></error>";
				}
			}
			else
			{
				res += "<error><![CDATA[" + error + "]]></error>";
			}
		}
		
		XMLTextField errorsTF = new XMLTextField();
		errorsTF.setValue(res);
		this.getEquityOption().getObjectData().addField("errors", errorsTF);
    }

    
    
    
    
    /**
     * Merges another file's product, main bank and three narratives into this one through their
     * own completeWith methods; barriers, charges and cross references are not merged here.
     */
    public void completeWith(EquityOptionFile tnxFile) throws GTPException {
        this.getProduct().completeWith(tnxFile.getProduct());
        this.issuing_bank.completeWith( tnxFile.getMain_bank() );

        this.bo_comment.completeWith(tnxFile.getBo_comment());
        this.free_format_text.completeWith(tnxFile.getFree_format_text());
        this.amd_details.completeWith(tnxFile.getAmd_details());
    }

    /**
     * Removes the product, bank, narratives and this transaction's barrier rows before the
     * superclass deletes its own data.
     */
    @Override
    public void delete() throws GTPException 
    {
        equityOption.deletePrevious();

        issuing_bank.deletePrevious();

        bo_comment.deletePrevious();
        free_format_text.deletePrevious();
        amd_details.deletePrevious();

        deletePreviousBarriers();

        super.delete();
    }

    /**
     * Deletes every row of GTP_PRODUCT_BARRIER_TNX for this file's ref_id and tnx_id, whatever
     * barriers are in memory. Any failure, including getting the connection, is rethrown as
     * GTPException whose message carries the SQL text, or "No Statement" when it came before the
     * text was built.
     */
    public void deletePreviousBarriers() throws GTPException 
    {
        Connection con = null;
        PreparedStatement preparedStmt = null;
		StringBuilder statement = null;
        
        try
        {
            con = PoolBrokerService.getConnection();
        
            statement = new StringBuilder();

            statement
                    .append("delete from ").append("GTP_PRODUCT_BARRIER_TNX").append(
                            " where ref_id = ? and tnx_id = ?");

            preparedStmt = con.prepareStatement(statement.toString());

            preparedStmt.setString(1, this.getRef_id().getValue());
            preparedStmt.setString(2, this.getTnx_id().getValue());

            preparedStmt.executeUpdate();
        } 
        catch (Exception e) 
        {
            if(statement == null)
            {
                statement = new StringBuilder("No Statement");
            }
            throw new GTPException("deletePreviousBarriers -" + statement.toString(), e);
        } 
        finally 
        {
            if (preparedStmt != null)
            {
                try 
                {
                    preparedStmt.close();
                } 
                catch (Exception exc)
                {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            // The connection is released even when closing the statement failed; errors during
            // cleanup are only logged.
            try 
            {
                PoolBrokerService.releaseConnection(con);
            } 
            catch (Exception exc) 
            {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

    @Override
    public void fillFileWith(Map bulkObjects) throws GTPException {
        List equityOptions;

        Bank tmpBank;
        Narrative tmpNarrative;

        // Only the first EquityOption in the list is used, and when the key is absent the current
        // product is kept. This has to come before the loops below, which copy its branch and
        // reference onto each bank, narrative and barrier.
        if ((equityOptions = (List) bulkObjects
                .get("com.oblatro.portal.summit.product.eo.common.EquityOption")) != null) 
        {
            this.setEquityOption((EquityOption) equityOptions.iterator().next());
        }
        
        getProduct_code().setValue("EO");

        for (Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Bank"))
                .iterator(); ite.hasNext();) 
        {
            tmpBank = (Bank) ite.next();
            
            tmpBank.setBrch_code(this.equityOption.getBrch_code());
            tmpBank.setRef_id(this.equityOption.getRef_id());

            // Only a bank with role code 01 becomes the issuing bank; if several have that role
            // the last one wins, and banks with other roles are not kept.
            if ("01".equals(tmpBank.getRole_code().getValue())) 
            {
                issuing_bank = tmpBank;
            }
        }

        for (Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Narrative"))
                .iterator(); ite.hasNext();) 
        {
            tmpNarrative = (Narrative) ite.next();
            
            tmpNarrative.setBrch_code(this.equityOption.getBrch_code());
            tmpNarrative.setRef_id(this.equityOption.getRef_id());

            // Type codes 11, 12 and 13 choose the narrative slot; a later narrative of the same
            // type replaces an earlier one, and other types are ignored.
            if ("11".equals(tmpNarrative.getType_code().getValue())) 
            {
                bo_comment = tmpNarrative;
            } 
            else if ("12".equals(tmpNarrative.getType_code().getValue())) 
            {
                free_format_text = tmpNarrative;
            } 
            else if ("13".equals(tmpNarrative.getType_code().getValue())) 
            {
                amd_details = tmpNarrative;
            }
        }
        // Barriers may be absent from the bulk data, unlike banks and narratives, which are
        // iterated without a check.
        if(bulkObjects.get("com.oblatro.portal.summit.product.common.Barrier") != null)
        {
        	for (Iterator iter = ((List) bulkObjects.get("com.oblatro.portal.summit.product.common.Barrier"))
            .iterator(); iter.hasNext();) 
        	{
				Barrier tmpBarrier = (Barrier) iter.next();
				tmpBarrier.setBrch_code(this.getEquityOption().getBrch_code());
				tmpBarrier.setRef_id(this.getEquityOption().getRef_id());
				// A barrier without an id gets one from BarrierIdGenerator; an existing id is
				// kept.
				if(tmpBarrier.getBarrier_id().isNull())
				{
					tmpBarrier.getBarrier_id().setValue(BarrierIdGenerator.generate());
				}
				this.listOfBarriers.add(tmpBarrier);
         
        	}
        }
        // The superclass fills its shared parts last, after the product-specific objects are in
        // place.
        super.fillFileWith(bulkObjects);
    }

    @Override
    public void fromSummitXML(Document document) throws GTPException 
    {
        // A document with no child nodes is ignored and leaves the file unchanged.
        if (document.hasChildNodes()) 
        {
            try
            {
            	// The Summit trade id becomes the back-office reference of the product.
            	String tradeId = Utils.extractXmlTagValueFromXPath(document, "//EQOPT_TR/TradeId");
            	this.getEquityOption().getBo_ref_id().setValue(tradeId);
                
	            
                // The inner content of EQOPT_TR is cut out of the serialized response, wrapped in
                // EQOPT_TR again and parsed as a new document with that element as root, and the
                // mapping file is applied to that document. The SBARR, barrier, stock and fee
                // lookups below still query the full response.
                InputSource is = new InputSource(new StringReader("<EQOPT_TR>" + Utils.extractXmlTagValue(SummitUtils.getXMLString(document), "EQOPT_TR") + "</EQOPT_TR>"));
                DocumentBuilderFactory dfactory = new DocumentBuilderFactoryImpl();
                dfactory.setNamespaceAware(false); 
                DocumentBuilder dBuilder = dfactory.newDocumentBuilder();
                Document document2 = dBuilder.parse(is);

	            SummitUtils.updateProductFromXML("/summit/mapping/EquityOptionMapping.xml", this.getEquityOption(), document2);
	            
	            // single barrier type
                if(XPathAPI.selectSingleNode(document, "//EQOPT_TR/Option/OPTION/ProdData/SBARR/Type")!=null)
                {
	                // Each SBARR field is copied only when its node exists, so an absent field
	                // keeps its previous value.
	                String singleBarrierType = (XPathAPI.selectSingleNode(document, "//EQOPT_TR/Option/OPTION/ProdData/SBARR/Type")).getTextContent();
		    		this.getEquityOption().getSingle_barrier_type().setValue(singleBarrierType);
                }
	    		
	    		
	    		// rebate type
                if(XPathAPI.selectSingleNode(document, "//EQOPT_TR/Option/OPTION/ProdData/SBARR/Rebate/REBATE/Type")!=null)
                {
	    			String rebateType = (XPathAPI.selectSingleNode(document, "//EQOPT_TR/Option/OPTION/ProdData/SBARR/Rebate/REBATE/Type")).getTextContent();
		    		this.getEquityOption().getRebate_type().setValue(rebateType);
                }
	    		
	    		// rebate currency code
                if(XPathAPI.selectSingleNode(document, "//EQOPT_TR/Option/OPTION/ProdData/SBARR/Rebate/REBATE/Ccy")!=null)
                {
	    			String rebateCurCode = (XPathAPI.selectSingleNode(document, "//EQOPT_TR/Option/OPTION/ProdData/SBARR/Rebate/REBATE/Ccy")).getTextContent();
		    		this.getEquityOption().getRebate_cur_code().setValue(rebateCurCode);
                }
	    		
                // rebate amount
                if(XPathAPI.selectSingleNode(document, "//EQOPT_TR/Option/OPTION/ProdData/SBARR/Rebate/REBATE/Amount")!=null)
                {
	    			String rebateAmount = XPathAPI.selectSingleNode(document, "//EQOPT_TR/Option/OPTION/ProdData/SBARR/Rebate/REBATE/Amount").getTextContent();
	    			// An empty amount stores null instead of reaching the BigDecimal constructor;
	    			// a non-numeric amount throws NumberFormatException, which the catch below
	    			// wraps.
	    			BigDecimal decimalValue = !"".equals(rebateAmount) ? new BigDecimal(rebateAmount) : null;
	    			this.getEquityOption().getRebate_amt().setValue(decimalValue);
                }
	    		// list of barriers
	    		getListOfBarriers().clear();	   		
	    		// The list was cleared just above, so the response replaces any barriers loaded
	    		// before.
	    		NodeList barriersList = XPathAPI.selectNodeList(document, "//EQOPT_TR/Option/OPTION/ProdData/SBARR/Barrier/BARR_RNG");
		    	for (int i = 0; i < barriersList.getLength(); i++) 
		    	{
					Node node = barriersList.item(i);
					
		    		Barrier barrier = new Barrier();
		    		
		    		// Barrier nodes with no children are skipped. The id is the node's 0-based
		    		// position, so skipped nodes leave gaps: with three nodes where the second is
		    		// empty, the ids are 0 and 2.
		    		if (node.hasChildNodes())
		    		{
		    			// generating the barrier id
		    			barrier.getBarrier_id().setValue( Integer.toString(i) );
		    			
		    			// start date
    				    String startValue = XPathAPI.selectSingleNode(node, "StartDate").getTextContent();	    		
    				    // An empty child leaves its field unset; dates are parsed from YYYYMMDD
    				    // text and the level as a BigDecimal.
    				    if (!"".equals(startValue))
			    		{
    				        barrier.getStart_date().setValue(ConvertTools.stringDateYYYYMMDDToTimestamp(startValue));
			    		}
    				    
    				    // end date
    				    String endValue = XPathAPI.selectSingleNode(node, "EndDate").getTextContent();	    		
    				    if (!"".equals(endValue))
			    		{
			    		    barrier.getEnd_date().setValue(ConvertTools.stringDateYYYYMMDDToTimestamp(endValue));
			    		}
    				    
    				    // cross date
    				    String crossValue = XPathAPI.selectSingleNode(node, "CrossDate").getTextContent();	    		
    				    if (!"".equals(crossValue))
			    		{
			    		    barrier.getCross_date().setValue(ConvertTools.stringDateYYYYMMDDToTimestamp(crossValue));
			    		}
    				    
    				    // barrier level
    				    String barrierLevelValue = XPathAPI.selectSingleNode(node, "EQBarrier").getTextContent();	    		
    				    if (!"".equals(barrierLevelValue))
			    		{
			    		    barrier.getBarrier_level().setValue(new BigDecimal(barrierLevelValue));
			    		}
	
    				    // type
    				    barrier.getType().setValue("01");
    				    
    				    // adding barrier to list
    				    getListOfBarriers().add(barrier);
		    		}
		    	}	    		
	    		
	    		// The stock is mapped from the first SingleSecId anywhere in the response, and its
	    		// Summit stock id is then looked up; an empty stock leaves the stock id as it was.
	    		Mapping mapping = new Mapping("stock", "//SingleSecId");
	    		SummitUtils.updateProductFromXML(this.getEquityOption(), mapping, document);
	    		String stock = this.getEquityOption().getStock().getStringValue();
	    		if ( (stock != null) && (!"".equals(stock)) ) 
        		{
        			String stockId = EquityOptionFile.retrieveSummitStockId(stock);
		    		this.getEquityOption().setStock_id(new StringField( stockId ));
        		}
	    		mapping = new Mapping("nb_options","//Unit");
	    		SummitUtils.updateProductFromXML(this.getEquityOption(), mapping, document);			   		
	    		
	    		mapping = new Mapping("original_price_cur_code","//SingleStockCcy");
	    		SummitUtils.updateProductFromXML(this.getEquityOption(), mapping, document);
	    		// amount
	    		mapping = new Mapping("original_price_amt","//OriginalPrice");
	    		// The currency is mapped before the amount, and the amount mapping names
	    		// original_price_cur_code as its associated attribute.
	    		mapping.setAssociatedAttr1("original_price_cur_code");
	    		SummitUtils.updateProductFromXML(this.getEquityOption(), mapping, document);
	    		
	    		//fees ------------------
	    		
	    		this.getListOfCharges().clear();
                // Charges were cleared just above, so the charge list ends up holding only the
                // entries built from these FEES nodes.
                NodeList returnCharges = XPathAPI.selectNodeList(document, "//Response/ObjectData/PremiumFee/summit_feebox/FEES");
                
                for(int i = 0; i < returnCharges.getLength(); i++)
	            { 
                    Node eventNode = returnCharges.item(i);
                    
                    String strAmt = XPathAPI.selectSingleNode(eventNode, "Amount").getTextContent();
                    String strCcy = XPathAPI.selectSingleNode(eventNode, "Ccy").getTextContent();
                    String strDate = XPathAPI.selectSingleNode(eventNode, "Date").getTextContent();
                    String strType = XPathAPI.selectSingleNode(eventNode, "Type").getTextContent();

                    // Entries with an empty amount are skipped. A kept entry of type PRM and
                    // amount 100 becomes a charge coded PAY-PRM for 100, settled on its YYYYMMDD
                    // date and carrying this file's branch, company, reference and transaction
                    // ids.
                    if ( !"".equals(strAmt) && strAmt!=null) 
                    {
                           
                        Charge charge = new Charge();
                        charge.setBrch_code(this.getBrch_code());
                        charge.setCompany_id(this.getCompany_id());
                        charge.setRef_id(this.getRef_id());
                        charge.setTnx_id(this.getTnx_id());
                        if (charge.getChrg_id().isNull()) {
                            charge.getChrg_id().setValue(
                                    ChargeIdGenerator.generate());
                        }
                        charge.getAmt().setValue(new BigDecimal(strAmt));
                        charge.getCur_code().setValue(strCcy);
                        charge.getChrg_code().setValue("PAY-"+strType);
                        charge.getSettlement_date().setValue(ConvertTools.stringDateYYYYMMDDToTimestamp(strDate));
                        this.getListOfCharges().add(charge);
                    }
                }
	    		//free format text
	    		if (XPathAPI.selectSingleNode(document, "//EQOPT_TR/Env/ENV/Comment2") !=null)
	    		{
	    			// Comment2 is the Summit side of the free format text, sent back by
	    			// toSummitXML.
	    			String comment = XPathAPI.selectSingleNode(document, "//EQOPT_TR/Env/ENV/Comment2").getTextContent();
	    			this.getFree_format_text().getText().setValue(comment);
	    		}
        	}
            catch (Exception e) 
            {
                // Any parsing, XPath or conversion error is wrapped, so callers only ever see
                // GTPException.
                throw new GTPException(e);
            }
        }
    }

    public Narrative getAmd_details() {
        return amd_details;
    }
    @Override
    public Narrative getBo_comment() {
        return bo_comment;
    }
    /**
     * Summit command names used for this product's cash flows; the fee, read, validation and
     * standard action commands follow the same pattern.
     */
    @Override
    public String getCashFlowsCommand() {
        return "s_tradebo::EqOptGetCashFlows";
    }
    @Override
    public String getCashFlowsRequest(int legNum, RunData runData) throws GTPException {
        // as the FX options': the trade priced (toSummitXML leaves its Actions open) with its extensions
        return "<Request><Module>" + toSummitXML() + "<Action><ActionName>Price</ActionName><Params></Params></Action>"
                + getExtensions(runData) + "</Actions></Module></Request>";
    }
    @Override
    public String getCashFlowsStylesheet(int legNum) {
        return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_EO_JSON_URL;
    }
    public EquityOption getEquityOption() {
        return equityOption;
    }
    /**
     * Builds the extension XML that follows the trade's actions: a summit_productinputbox
     * extension that selects SINGLE_BARRIER and applies barrier and rebate items, followed by the
     * PremiumFee fee extension built from the charges.
     */
    @Override
    public String getExtensions(RunData runData) throws GTPException 
    {
        String extensions = "";
       
       
    	// single barrier extension
        String singlerBarrierType = this.getEquityOption().getSingle_barrier_type().getValue();
        String rebateType = this.getEquityOption().getRebate_type().getValue();
        String rebateCurCode = this.getEquityOption().getRebate_cur_code().getValue();
        // The rebate amount becomes text only when it is set, so null means no amount.
        String rebateAmt = this.getEquityOption().getRebate_amt().getValue()!=null ? this.getEquityOption().getRebate_amt().getStringValue() : null;
	    // The barrier extension is written when there are barriers, a rebate type or a rebate
	    // amount; a barrier type or rebate currency alone does not trigger it, though both are
	    // included once it is written.
	    if ( !getListOfBarriers().isEmpty() || rebateType!=null || rebateAmt!=null) 
        {
	    	StringBuilder singleBarrierExtension = new StringBuilder();
	    	
	    	singleBarrierExtension.append("<Extension>");
	    	singleBarrierExtension.append("<ExtensionModule>summit_productinputbox</ExtensionModule>");
	    	singleBarrierExtension.append("<ExtensionName>productinput</ExtensionName>");
	    		
	    	singleBarrierExtension.append("<Action>");
	    	singleBarrierExtension.append("<ActionName>SetProduct</ActionName>");
	    	singleBarrierExtension.append("<SetList></SetList>");
	    	singleBarrierExtension.append("<Params>");
	    	singleBarrierExtension.append("<ProductName>SINGLE_BARRIER</ProductName>");
	    	singleBarrierExtension.append("<ProductEntity>Option</ProductEntity>");
	    	singleBarrierExtension.append("<ProductEntityIndex>0</ProductEntityIndex>");
	    	singleBarrierExtension.append("<ProductSubType>None</ProductSubType>");
	    	singleBarrierExtension.append("</Params>");
	    	singleBarrierExtension.append("</Action>");
	    		
	    	singleBarrierExtension.append("<Action>");
	    	singleBarrierExtension.append("<ActionName>ApplyChanges</ActionName>");
	        singleBarrierExtension.append("<SetList>");
	        
			// Items go in the order barrier type, barriers, rebate type, rebate currency and
			// rebate amount, and each optional value only when it is non-null.
			if (singlerBarrierType != null)
			{
			    singleBarrierExtension.append("<Item>");
			    singleBarrierExtension.append("<XPath>Option/OPTION/ProdData/SBARR/Type</XPath>");
			    singleBarrierExtension.append("<Value>" + escapeXml(singlerBarrierType) + "</Value>");
			    singleBarrierExtension.append("</Item>");
			}

	        
	        //single barriers list
	        singleBarrierExtension.append(this.toSummitXMLBarriers());
	        	        
	        if (rebateType != null)
			{
	        	singleBarrierExtension.append("<Item>");
			    singleBarrierExtension.append("<XPath>Option/OPTION/ProdData/SBARR/Rebate/REBATE/Type</XPath>");
			    singleBarrierExtension.append("<Value>" + escapeXml(rebateType) + "</Value>");
			    singleBarrierExtension.append("</Item>");
			}
	        if (rebateCurCode != null)
			{
	        	singleBarrierExtension.append("<Item>");
			    singleBarrierExtension.append("<XPath>Option/OPTION/ProdData/SBARR/Rebate/REBATE/Ccy</XPath>");
			    singleBarrierExtension.append("<Value>" + escapeXml(rebateCurCode) + "</Value>");
			    singleBarrierExtension.append("</Item>");
			}
	        if (rebateAmt != null)
			{
	        	singleBarrierExtension.append("<Item>");
			    singleBarrierExtension.append("<XPath>Option/OPTION/ProdData/SBARR/Rebate/REBATE/Amount</XPath>");
			    singleBarrierExtension.append("<Value>" + escapeXml(rebateAmt) + "</Value>");
			    singleBarrierExtension.append("</Item>");
			}
	        
	        singleBarrierExtension.append("</SetList>");
	        singleBarrierExtension.append("</Action>");
	    	singleBarrierExtension.append("</Extension>");
	    	
	    	extensions += singleBarrierExtension.toString();
        }
    	
    	// The fee extension is appended even when the barrier extension is not.
    	extensions += SummitUtils.getFeesExtension(getListOfCharges(), "PremiumFee", false);
    	
    	return extensions;
    }
    
    @Override
    public String getFeesCommand() {
        return "s_tradebo::EqOptGetFees";
    }
    @Override
    public Narrative getFree_format_text() {
        return free_format_text;
    }
    public Bank getIssuing_bank() {
        return issuing_bank;
    }
    public ArrayList getListOfBarriers() {
        return listOfBarriers;
    }
    @Override
    public Bank getMain_bank() {
        return getIssuing_bank();
    }
    @Override
    public String getMain_bank_role_code() {
        return "01";
    }
    @Override
    public String getReadCommand() {
        return "s_tradebo::EqOptTradeRead";
    }
    /**
     * Builds a read request that initialises the EQOPT_TR entity by trade id and has the
     * PremiumFee fee box fetch PRM fees for asset index 0, with premium fee and gap display set to
     * N.
     */
    @Override
    public String getReadRequest(String tradeId) 
    {
        StringBuilder request = new StringBuilder();
        request.append("<Request>");
        request.append("<Module>");
        request.append("<ModuleName>summit_equityoption</ModuleName>");
        request.append("<EntityName>EQOPT_TR</EntityName>");
        request.append("<InitList>");
        request.append("<Item>");
        request.append("<XPath>EQOPT_TR/TradeId</XPath>");
        request.append("<Value>" + escapeXml(tradeId) + "</Value>");
        request.append("</Item>");

        request.append("</InitList>");
        request.append("</Module>");


        request.append("<Extensions>");
        
        request.append("<Extension>");
    	request.append("<ExtensionModule>summit_feebox</ExtensionModule>");
    	request.append("<ExtensionName>PremiumFee</ExtensionName>");
    	request.append("<Action>");
    	request.append("<ActionName>GetFees</ActionName>");
    	
    	request.append("<SetList>");
    	request.append("<Item>");
    	request.append("<XPath>AssetIndex</XPath>");
    	request.append("<Value>0</Value>");
    	request.append("</Item>");
    	request.append("</SetList>");
    	    	
   		request.append("<Params>");
    	request.append("<FeeType>PRM</FeeType>");
    	request.append("<PremiumFee>N</PremiumFee>");
    	request.append("<ShowGap>N</ShowGap>");
    	request.append("</Params>");
    	
    	request.append("</Action>");
    	request.append("</Extension>");
        request.append("</Extensions>");

        request.append("</Request>");

        return request.toString();
    }
    /**
     * No schedule is offered for this product: the schedule command, request and stylesheet all
     * return null.
     */
    @Override
    public String getScheduleCommand() {
        return null;
    }
    
    @Override
    public String getScheduleRequest(int legNum, RunData runData) throws GTPException {
        return null;
    }
    
    @Override
    public String getScheduleStylesheet(int legNum) {
        return null;
    }
    
    @Override
    public String getSTDActionCommand() {
        return "s_tradebo::EqOptTradeSTDAction";
    }
 
    @Override
    public TransactionProduct getTransactionProduct() {
        return getEquityOption();
    }
    
    @Override
    public String getValidateCommand() {
        return "s_tradebo::EqOptTradeValidate";
    }
    

    public void mergeWithSummitXML(Document document) throws GTPException 
    {
        // Simply adds the information from the document, existing fields are not checked

        if (document.hasChildNodes()) 
        {
            // Unlike fromSummitXML, the mapping runs on the document as given, without cutting out
            // EQOPT_TR, and barriers, fees and comments are left untouched.
            SummitUtils.updateProductFromXML("/summit/mapping/EquityOptionMapping.xml", this.getEquityOption(), document);
        }
    }


    /**
     * Loads each part by reference and transaction id with the same codes fillFileWith uses (bank
     * role 01, narratives 11, 12 and 13), then the barriers, then the superclass data.
     */
    @Override
    public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException {
        this.equityOption.retrieveFromTnx(refId, tnxId);

        this.issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");

        bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
        free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");

        amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");
        
        retrieveListOfBarriers(refId, tnxId);
        super.retrieveFileFromTnx(refId, tnxId);
    }

    /**
     * Reads the transaction's barrier ids in ascending order and loads each barrier by its id,
     * appending to the current list. A failure is rethrown with the reference and transaction ids
     * in the message; the statement is closed and the connection released on every path.
     */
    public void retrieveListOfBarriers(String referenceId, String tnxId)
    throws GTPException 
	{
	    Connection con = null;
	    PreparedStatement preparedStmt = null;
	    ResultSet rset = null;
	    
	    try
	    {
	        con = PoolBrokerService.getConnection();
	        
	        preparedStmt = con.prepareStatement("select barrier_id from gtp_product_barrier_tnx where ref_id = ? and tnx_id = ? order by 1");
	        
	        preparedStmt.setString(1, referenceId);
	        preparedStmt.setString(2, tnxId);
	        
	        Barrier tempBarrier;
	        String barrierId;
	        
	        rset = preparedStmt.executeQuery();
	        
	        while (rset.next())
	        {
	            barrierId = rset.getString(1);
	            tempBarrier = new Barrier();
	            tempBarrier.retrieveBarrierFromProductTnx(referenceId, tnxId, barrierId);
	            this.getListOfBarriers().add(tempBarrier);
	        }
	        rset.close();
	    } 
	    catch (Exception e)
	    {
	        throw new GTPException(
	                null,
	                new StringBuilder(
	                		"retrieveListOfBarriers - Select from gtp_product_barrier_tnx with ref_id = ")
	                        .append(referenceId).append(" and tnx_id = ").append(tnxId).toString(), e);
	    } 
	    finally 
	    {
	        if(preparedStmt != null)
	        {
	            try 
	            {
	                preparedStmt.close();
	            } catch (Exception exc)
	            {
	                GTPException.log("Error in closing resource", exc);
	            }
	        }
	        try 
	        {
	            PoolBrokerService.releaseConnection(con);
	        }
	        catch (Exception exc) 
	        {
	            GTPException.log("Error in closing resource", exc);
	        }
	    }
	}


    /**
     * The superclass saves first; its tnx_id then goes onto the product, and the product's ref_id,
     * branch and company go onto the bank and the narratives before each is written.
     */
    @Override
    public void save() throws GTPException {
        super.save();

        TransactionIdField tnxId = this.getTnx_id();
        StringField refId = equityOption.getRef_id();
        StringField brchCode = equityOption.getBrch_code();
        IdField companyId = equityOption.getCompany_id();
        
        equityOption.setTnx_id(tnxId);

        issuing_bank.setTnx_id(tnxId);
        issuing_bank.setRef_id(refId);
        issuing_bank.setBrch_code(brchCode);
        issuing_bank.setCompany_id(companyId);
        
        bo_comment.setTnx_id(tnxId);
        bo_comment.setRef_id(refId);
        bo_comment.setBrch_code(brchCode);
        bo_comment.setCompany_id(companyId);

        free_format_text.setTnx_id(tnxId);
        free_format_text.setRef_id(refId);
        free_format_text.setBrch_code(brchCode);
        free_format_text.setCompany_id(companyId);
        
        amd_details.setTnx_id(tnxId);
        amd_details.setRef_id(refId);
        amd_details.setBrch_code(brchCode);
        amd_details.setCompany_id(companyId);

        
        
        equityOption.saveIntoDB();
        issuing_bank.saveIntoDB();

        bo_comment.saveIntoDB();
        free_format_text.saveIntoDB();
        amd_details.saveIntoDB();
      
        // Barrier rows are replaced rather than updated: all rows of this transaction are deleted
        // and the current list is inserted again.
        deletePreviousBarriers();
       
        Barrier tmpBarrier;
        for (Iterator ite = getListOfBarriers().iterator(); ite.hasNext();) 
        {
            tmpBarrier = (Barrier) ite.next();
            // Each barrier takes tnx_id, ref_id and brch_code from this file.
            tmpBarrier.setTnx_id(tnxId);
            tmpBarrier.setRef_id(refId);
            tmpBarrier.setBrch_code(brchCode);
            tmpBarrier.saveIntoDB();
        }
    }

    public void setAmd_details(Narrative narrative) {
        amd_details = narrative;
    }
    @Override
    public void setBo_comment(Narrative narrative) {
        bo_comment = narrative;
    }
    /**
     * Final, so the constructors that call it cannot reach an override in a subclass.
     */
    public final void setEquityOption(EquityOption newEquityOption) {
        this.equityOption = newEquityOption;
    }    
    @Override
    public void setFree_format_text(Narrative narrative) {
        free_format_text = narrative;
    }    
    public void setIssuing_bank(Bank bank) {
        issuing_bank = bank;
    }
    /**
     * Writes the same field as setIssuing_bank.
     */
    @Override
    public void setMain_bank(Bank mainBank) {
        this.issuing_bank = mainBank;
    }
    /**
     * Any product that is not an EquityOption makes the cast throw ClassCastException.
     */
    @Override
    public void setTransactionProduct(TransactionProduct tp) {
        this.setEquityOption((EquityOption) tp);
    }
    public void summitCancel(RunData runData) throws GTPException, Exception {
        // For a cancel, we first reload the contract from Summit
    	if (this.getEquityOption().getPortfolio().isNull() && (!this.getEquityOption().getBook().isNull()))
    	{
    		// Before the reload, the portfolio falls back to the book and the customer to the
    		// counterparty when only the latter is set.
    		this.getEquityOption().getPortfolio().setValue(this.getEquityOption().getBook().getStringValue());
    	} 
    	if (this.getEquityOption().getCustomer().isNull() && (!this.getEquityOption().getCounterparty().isNull()))
    	{
    		this.getEquityOption().getCustomer().setValue(this.getEquityOption().getCounterparty().getStringValue());
    	}
        // Fetches the trade as an EQOPT object by its back-office reference; as in fromSummitXML,
        // only the content of the EQOPT element is parsed again as its own document.
        Document doc = SummitService2.getTrade(getBo_ref_id().getValue(), "EQOPT", runData);

        InputSource is = new InputSource(new StringReader("<EQOPT>" + Utils.extractXmlTagValue(SummitUtils.getXMLString(doc), "EQOPT") + "</EQOPT>"));
        DocumentBuilderFactory dfactory = new DocumentBuilderFactoryImpl();
        dfactory.setNamespaceAware(false); 
        DocumentBuilder dBuilder = dfactory.newDocumentBuilder();
        doc = dBuilder.parse(is);

        // Then, we update the contract from the document
        SummitUtils.updateProductFromXML("/summit/mapping/EquityOptionMapping.xml", this.getEquityOption(), doc);
    }
    /**
     * Produces the body of a Summit module: module and entity names, an InitList of mapped product
     * items and comments, then an opened Actions element holding setup actions. The result is not
     * well-formed XML on its own and needs the caller to close Actions and Module.
     */
    @Override
    public String toSummitXML() throws GTPException 
    {
    	String tnxTypeCode = this.getTnx_type_code().getValue();

        StringBuilder res = new StringBuilder();
        res.append("<ModuleName>summit_equityoption</ModuleName>")
                .append("<EntityName>EQOPT_TR</EntityName>").append(
                        "<InitList>").append(
                        SummitUtils.toSummitItems("/summit/mapping/EquityOptionMapping.xml", this.getEquityOption()));

        // Comment1 is sent only for transaction type 13, and only when the comment1 field of the
        // object data exists and is not blank after trimming.
        if("13".equals(tnxTypeCode) && this.getEquityOption().getObjectData().getField( "comment1" ) != null && this.getEquityOption().getObjectData().getField( "comment1" ).getStringValue() != null && !this.getEquityOption().getObjectData().getField( "comment1" ).getStringValue().trim().equals("")) {
      	  String comment1 = this.getEquityOption().getObjectData().getField( "comment1" ).getStringValue();
      	  res.append(comment1.length() > 0 ? SummitUtils.getItemXml("EQOPT_TR/Env/ENV/Comment1", comment1) : "");
        }
	    
        // free format text 
    	if (this.getFree_format_text().getText()!=null)
    	{
    		// Comment2 is sent whenever the text field exists, as an empty value when its text is
    		// null.
    		String comment = this.getFree_format_text().getText().getStringValue()==null?"":this.getFree_format_text().getText().getStringValue();
    		res.append(SummitUtils.getItemXml("EQOPT_TR/Env/ENV/Comment2", comment));
    	}
		   	  
		 res.append("</InitList>");       
		 res.append("<Actions>");
	     // get security id and Summit stock id on new
		 if("01".equals(tnxTypeCode))
	     {
            // On transaction type 01 a NoOp action sets StockID and SingleSecId, with empty
            // strings in place of null values.
            String stockId = this.getEquityOption().getStock_id().getValue()==null?"":this.getEquityOption().getStock_id().getValue(); 
            String securityId = this.getEquityOption().getStock().getValue()==null?"":this.getEquityOption().getStock().getValue();
            res.append("<Action>");
            res.append("<ActionName>NoOp</ActionName>");
            res.append("<SetList>");
            res.append("<Item><XPath>StockID</XPath><Value>" + escapeXml(stockId) + "</Value></Item>");
            res.append("<Item><XPath>SingleSecId</XPath><Value>" + escapeXml(securityId) + "</Value></Item>");
            res.append("</SetList>");
            res.append("</Action>");
        }
		
		// With barriers present, two actions follow: GetProductList for option entity 0, then
		// SetProduct choosing SINGLE_BARRIER as the first option's product formula; the barrier
		// items themselves come from getExtensions.
		if ( !listOfBarriers.isEmpty() )// if product barriers exist
		{
			// 1st step : get list of products
			res.append("<Action>");
			res.append("<ActionName>GetProductList</ActionName>");
	        res.append("<Params>");
	        res.append("<ProductName></ProductName>");
	        res.append("<ProductEntity>Option</ProductEntity>");
	        res.append("<ProductEntityIndex>0</ProductEntityIndex>");
	        res.append("<ProductSubType>None</ProductSubType>");
	        res.append("</Params>");
	        res.append("</Action>");
			// 2nd step : select single barrier
	        res.append("<Action>");
	        res.append("<ActionName>SetProduct</ActionName>");
	        res.append("<SetList>");
	        res.append("<Item>");
            res.append("<XPath>Products/Option[1]/ProductFormulaName</XPath>");
            res.append("<Value>SINGLE_BARRIER</Value>");
            res.append("</Item>");
            res.append("</SetList>");
            res.append("</Action>");
		}

        return res.toString();
    }
    
    
    
    
    
    /**
     * Joins each barrier's Summit items, numbered from 1 in list order, so the first barrier is
     * written with index 1; an empty or null list gives an empty string.
     */
    public final String toSummitXMLBarriers() 
    {
		List barriers = getListOfBarriers();
		if (barriers != null && !barriers.isEmpty())
		{
			StringBuilder buffer = new StringBuilder();
	        Barrier tempBarrier;
	        int index = 1;
	        for (Iterator iBarriers = barriers.iterator(); iBarriers.hasNext(); )
	        {
				tempBarrier = (Barrier) iBarriers.next();
				buffer.append(tempBarrier.toSummitXML(index));
				index++;
	        }
			return buffer.toString();
		}
		else
		{
			return "";
		}
    }


    /**
     * Wraps the product, bank, three narratives, barriers and superclass data in eo_tnx_record, in
     * that order.
     */
    @Override
    public String toXML(String language) 
    {

        StringBuilder xmlString = new StringBuilder();
        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<eo_tnx_record>");
        xmlString.append(equityOption.toXML(language));
        xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language)).append("</issuing_bank>");

        xmlString.append("<bo_comment>").append(bo_comment.toXML(language)).append("</bo_comment>");
        xmlString.append("<free_format_text>").append(
                free_format_text.toXML(language)).append("</free_format_text>");
        xmlString.append("<amd_details>").append(
                amd_details.toXML(language)).append("</amd_details>");

        xmlString.append(toXMLBarriers(language));

        xmlString.append(super.toXML(language));
        xmlString.append("</eo_tnx_record>");

        return xmlString.toString();
    }
    /**
     * Each barrier goes in its own barrier element inside barriers; with no barriers nothing is
     * written, not even an empty barriers element.
     */
    public final String toXMLBarriers(String language) 
    {
		List barriers = getListOfBarriers();
		if (barriers != null && !barriers.isEmpty())
		{
			StringBuilder buffer = new StringBuilder();
	        Barrier tempBarrier;
	        buffer.append("<barriers>");
	        for (Iterator iBarriers = barriers.iterator(); iBarriers.hasNext(); )
	        {
				tempBarrier = (Barrier) iBarriers.next();
				buffer.append("<barrier>").append(tempBarrier.toXML(language)).append("</barrier>");
	        }
	        buffer.append("</barriers>");
			return buffer.toString();
		}
		else
		{
			return "";
		}
    }
   
}
