package com.oblatro.portal.interfaces.components.swift;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;

import java.io.IOException;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Static helpers that each build one field value from a statement document or a product. Most
 * parameters in the shared signature are not read here.
 */
public abstract class Functions
{
	private static final Logger LOG = LoggerFactory.getLogger(Functions.class);
	
	/**
	* Method to generate Account Statement number
	*/
	public static String fncAccountStatementNumber(	Object doc, 
			String tagValue, 
			String mode, 
			String subtagName, 
			String tagName, 
			String messageName, 
			String messageType, 
			MTSubTag subtag, 
			SWIFTMT940Generator generator) 
	{
		Calendar cldr = Calendar.getInstance();
		// Day of year in the default time zone, from 1 to 366. The number restarts each January 1
		// and is the same for every call on the same day.
		int julianDay=cldr.get(Calendar.DAY_OF_YEAR);
		return String.valueOf(julianDay);
	}

	public static String fncTransactionReferenceNumber(	Object doc, 
			String tagValue, 
			String mode, 
			String subtagName, 
			String tagName, 
			String messageName, 
			String messageType, 
			MTSubTag subtag, 
			SWIFTMT940Generator generator) 
	{
    		Long l = new Date().getTime();
    		String timestamp=String.valueOf(l);
    		String accountNo =fncAccountNoAccountStatement( doc, 	
    				 tagValue, 
    				 mode, 	
    				 subtagName, 
    				 tagName, 
    				 messageName, 
    				 messageType, 
    				 subtag, 
    				 generator);
    		
    		
    		// The reference is the last 4 characters of the account number plus the last 12 digits
    		// of the epoch-millisecond timestamp. Account "12345678" at 1700000000123 ms gives
    		// "5678" + "700000000123". An account number shorter than 4 characters is kept whole.
    		return new StringBuilder(String.valueOf(
    				accountNo.length()>4?accountNo.substring(accountNo.length()-4): accountNo))
	    		.append(timestamp.length()>12?timestamp.substring(timestamp.length()-12): timestamp)
	    		.toString();
	}
	
	/** 
	 * This method will generate the statement string from the XML document and return the same.
	 * The document holds an acct_statement_table_data element with a jsonArray of array
	 * elements, one per statement line; the last one only carries the balance.

@param statementDoc     DOM Document in the XML Format.
@param tagValue
@param mode (MT940, MT192)Currently not in use.
@param subtagName Currently not in use.
@param tagName Tag name placed between two statement lines.
@param messageName
@param messageType
@param subtag
@param generator
@return Formatted account statement string.
*/
	public static String fncAccountStatement(Object statementDoc, 
			String tagValue, 
			String mode, 
			String subtagName, 
			String tagName, 
			String messageName, 
			String messageType, 
			MTSubTag subtag, 
			SWIFTMT940Generator generator) 
	{
		String statementXml = null;
		String tempStr = null;
		
		try
		{
			XPathFactory.newInstance().newXPath();
			if(statementDoc == null)
			{
				return null;
			}
			else
			{
				Document doc = null;
				StringWriter buf = new StringWriter();
				
				Transformer xform = TransformerFactory.newInstance().newTransformer();
				xform.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				// statementDoc must be a DOM Document; any other type throws ClassCastException,
				// which none of the catches handle.
				xform.transform(new DOMSource((Document) statementDoc), new StreamResult(buf));
				statementXml = buf.toString();
				//Super hack !!!
				//Need to get rid of json array tags as we are not able to read top level element properly
				tempStr = statementXml.substring(statementXml.indexOf("<acct_statement_table_data>"),statementXml.indexOf("</jsonArray>"));
				
				doc = XMLUtils.parse(tempStr);
				StringBuilder statementString = new StringBuilder();
				String str;
				if(doc == null) return null;
				NodeList nodes = doc.getElementsByTagName("array");
				if(nodes.getLength() > 0)
				{
					//Ignore the last line, its just balance
					for (int i = 0; i < nodes.getLength() -1; i++) 
					{
						Node node = nodes.item(i);
						
						if (i > 0) 
						{
							// The ":tagName:" separator goes before every line but the first, so N
							// lines get N - 1 separators.
							statementString.append(":").append(tagName).append(":");
						}
						//Process one line
						str = fncAccountStatetementLine((Node)node);
						statementString.append(str);
					}
				}	
				
				if(StringUtils.isEmpty(statementString.toString())) return null;
				
				//remove last carriage return
				if(statementString.toString().contains("\n"))
					statementString.deleteCharAt(statementString.lastIndexOf("\n"));
				
				return statementString.toString();
			}
			
		}
		catch(ArrayIndexOutOfBoundsException ae)
		{
			LOG.error("[Functions] fncAccountStatetementLine() : ArrayIndexOutOfBoundsException ",ae);
			return null;
		} 
		catch (TransformerConfigurationException e) 
		{
			LOG.error("[Functions] fncAccountStatement() : TransformerConfigurationException",e);
			return null;
		} 
		catch (TransformerFactoryConfigurationError e) 
		{
			LOG.error("[Functions] fncAccountStatement() : TransformerFactoryConfigurationError",e);
			return null;
		} 
		catch (TransformerException e) 
		{
			LOG.error("[Functions] fncAccountStatement() : TransformerException",e);
			return null;
		} 
		catch (ParserConfigurationException pce)
		{
			LOG.error("[Functions] fncAccountStatement() : ParserConfigurationException ",pce );
			return null;

		}
		catch (SAXException se) 
		{
			LOG.error("[Functions] fncAccountStatement() : SAXException ",se);
			return null;

		}
		catch (IOException ioe) 
		{
			LOG.error("[Functions] fncAccountStatement() : IOException ",ioe);
			return null;

		}
		catch (NumberFormatException nfe) 
		{
			LOG.error("[Functions] fncAccountStatement() : NUmber Format Exception ",nfe);
			return null;

		}

		
	}
	/**
	 * Builds one line as value date, post date, "DD" or "CD", amount, "NTRF", customer reference,
	 * "//", booking reference, newline, supplementary details, newline. Returns "" when neither
	 * amount has text, or when any caught exception occurs, because the builder is only filled at
	 * the end.
	 */
	private static String fncAccountStatetementLine(Node lineNode)
	{

    	int i = 0;
    	int j = 0;
    	StringBuilder statementString = new StringBuilder();
    	String statementXml = null ;

    	
    	
		StringWriter buf = new StringWriter();

		try
		{
			Transformer xform = TransformerFactory.newInstance().newTransformer();
			
			xform.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			
			xform.transform(new DOMSource(lineNode), new StreamResult(buf));
			statementXml = buf.toString();
	    	
			//Need to reparse this as we xpath cannot understand this as new doument
			Document doc = XMLUtils.parse(statementXml);
	
			// The order of these names fixes the indices read from values below: 0 booking ref, 1
			// description, 2 customer ref, 3 value date, 4 post date. Each element must be
			// present. It should hold at most one text node, since every child adds an entry and
			// would shift the later indices.
			String[] expression = new String[]{"linebo_ref_id","linedescription","linecust_ref_id","linevalue_date","linepost_date"};  
			String withdrawal="";
			String deposit="";
			String supDeatils="";
			String flagDepositCredit = "";
			
			// Extract Booking number and transaction description
			ArrayList<String> values = new ArrayList<String>();
			
			//An element without text gives an empty value
			for(j=0; j<expression.length; j++){
				NodeList nodes = doc.getElementsByTagName(expression[j]);
				nodes=nodes.item(0).getChildNodes();
				if(nodes.getLength() > 0){
					for (i = 0; i < nodes.getLength(); i++) 
					{
						Node node = nodes.item(i);
						// Carriage returns and tabs are stripped from each value.
						values.add(node.getNodeValue().replace("\r", "").replace("\t", ""));
					}
				}
				else{
					values.add("");
				}
	
			}

			//supplementary Details
			NodeList nodes = doc.getElementsByTagName("linesupplementary_details");
		
			if(nodes.getLength() > 0){
				nodes = nodes.item(0).getChildNodes();
				
				for (i = 0; i < nodes.getLength(); i++) 
				{
					Node node = nodes.item(i);
					// Only the last child's text is kept, with newlines removed.
					supDeatils = node.getNodeValue().replaceAll("\n","") ;
				}
			}
			
			
	    	nodes = doc.getElementsByTagName("linewithdrawal");
	    	nodes=nodes.item(0).getChildNodes();
			for (i = 0; i < nodes.getLength(); i++) 
			{
				Node node = nodes.item(i);
				// Thousands commas are removed, then the decimal point becomes a comma, as SWIFT
				// amounts use. "1,234.50" becomes "1234,50". The same applies to the deposit
				// below.
				withdrawal = node.getNodeValue().replaceAll(",","").replace(".",",") ;
			}
	
	
			
			//	    	Deposit line
	    	nodes = doc.getElementsByTagName("linedeposit");
	    	nodes=nodes.item(0).getChildNodes();
			for (i = 0; i < nodes.getLength(); i++) 
			{
				Node node = nodes.item(i);
				deposit = node.getNodeValue().replaceAll(",","").replace(".",",") ;
			}
			
			
			String boRefId  = values.get(0);
			String desc  = values.get(1);
			String custRefId  = values.get(2);
			String valueDate="";
			String postDate="";
			SimpleDateFormat formatter = new SimpleDateFormat("dd/mm/yyyy");
			Date d;
			// Dates are optional; an empty value leaves that part of the line empty. A value that
			// does not parse raises ParseException, and the whole line becomes "".
			if(StringUtils.isNotEmpty(values.get(3)))
			{
			 d = formatter.parse(values.get(3));
			
			SimpleDateFormat formatter1=new SimpleDateFormat("yymmdd");
			valueDate  = formatter1.format(d);
			}
			
			if(StringUtils.isNotEmpty(values.get(4)))
			{
			 d = formatter.parse(values.get(4));
			
			SimpleDateFormat formatter2=new SimpleDateFormat("mmdd");
			postDate  = formatter2.format(d);
			}
			
			// Withdrawal is checked first, so when both amounts have text the deposit is ignored.
			if(withdrawal.length()>0)
			{
				flagDepositCredit ="DD";
				
				statementString.append(
						new StringBuilder(String.valueOf(valueDate))
                        .append(postDate)
                        .append(flagDepositCredit)
                        .append(withdrawal)
                        .append("NTRF")
                        .append(custRefId)
                        .append("//")
                        .append(boRefId)
                        .append("\n")
                        .append(supDeatils)
                        .append("\n")
                        .toString()
						);

			}
			else if(deposit.length()>0)
			{
				flagDepositCredit ="CD";
				
				statementString.append(
						new StringBuilder(String.valueOf(valueDate))
                        .append(postDate)
                        .append(flagDepositCredit)
                        .append(deposit)
                        .append("NTRF")
                        .append(custRefId)
                        .append("//")
                        .append(boRefId)
                        .append("\n")
                        .append(supDeatils)
                        .append("\n")
                        .toString()
						);

			}
		}
		catch(ArrayIndexOutOfBoundsException ae)
		{
			LOG.error("[Functions] fncAccountStatetementLine() : ArrayIndexOutOfBoundsException ",ae);
		} 
		catch (TransformerConfigurationException e) 
		{
			LOG.error("[Functions] fncAccountStatetementLine() : TransformerConfigurationException ",e );
		} 
		catch (TransformerFactoryConfigurationError e) 
		{
			LOG.error("[Functions] fncAccountStatetementLine() : TransformerFactoryConfigurationError ",e );

		} 
		catch (TransformerException e) 
		{
			LOG.error("[Functions] fncAccountStatetementLine() : TransformerException ",e);

		} 
		catch (ParserConfigurationException e) 
		{
			LOG.error("[Functions] fncAccountStatetementLine() : ParserConfigurationException " ,e);

		}
		catch (SAXException e) 
		{
			LOG.error("[Functions] fncAccountStatetementLine() : SAXException ",e);

		} 
		catch (IOException e) 
		{
			LOG.error("[Functions] fncAccountStatetementLine() : IOException " ,e);

		}
		catch (ParseException e) 
		{
			LOG.error("[Functions] fncAccountStatetementLine() : ParseException ", e);
		}
		return statementString.toString();
	}
	
	
	
	
	/**
	 * This method will generate the description to Account owner field
	 * from the account statement XML and return the same.
	 * if the description is more than 65 char, go with new line
	 */
	public static String fncDescriptiontoAccountOwner(Object statementDoc, 
			String tagValue, 
			String mode, 
			String subtagName, 
			String tagName, 
			String messageName, 
			String messageType, 
			MTSubTag subtag, 
			SWIFTMT940Generator generator) 
	throws ParseException
	{
		String statementXml = null;
		String tempStr = null;

		try
		{
			XPathFactory.newInstance().newXPath();
			if(statementDoc == null)
			{
				return null;
			}
			else
			{
				Document doc = null;
				StringWriter buf = new StringWriter();

				Transformer xform = TransformerFactory.newInstance().newTransformer();
				xform.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				xform.transform(new DOMSource((Document) statementDoc), new StreamResult(buf));
				statementXml = buf.toString();
				//Super hack !!!
				//Need to get rid of json array tags as we are not able to read top level element properly
				tempStr = statementXml.substring(statementXml.indexOf("<acct_statement_table_data>"),statementXml.indexOf("</jsonArray>"));

				doc = XMLUtils.parse(tempStr);
				StringBuffer statementString = new StringBuffer();
				String str;
				if(doc == null) return null;
				NodeList nodes = doc.getElementsByTagName("array");
				if(nodes.getLength() > 0)
				{
					//Ignore the last line, its just balance
					for (int i = 0; i < nodes.getLength() -1; i++) 
					{
						Node node = nodes.item(i);

						if (i > 0) 
						{
							statementString.append(":").append(tagName).append(":");
						}
						//Process one line
						str = fncReturnLineItemDescription((Node)node);
						// The description is cut into 65-character chunks, each followed by a
						// newline. 150 characters give chunks of 65, 65 and 20. An empty
						// description adds no chunk.
						for(int index = 0; index < str.length(); index+= 65) {
							String subString = str.substring(index, Math.min(index+65,str.length()));

							statementString.append(subString).append("\n");
						}
						// The extra newline leaves a blank line after each item.
						statementString.append("\n");
					}
				}	

				if(StringUtils.isEmpty(statementString.toString())) return null;

				//remove last carriage return
				if(statementString.lastIndexOf("\n")>0)
				{
					statementString.deleteCharAt(statementString.lastIndexOf("\n"));
				}
				return statementString.toString();
			}

		}
		catch(ArrayIndexOutOfBoundsException ae)
		{
			LOG.error("[Functions] fncAccountStatetementLine() : ArrayIndexOutOfBoundsException ",ae);
			return null;
		} 
		catch (TransformerConfigurationException e) 
		{
			LOG.error("[Functions] fncAccountStatement() : TransformerConfigurationException",e);
			return null;
		} 
		catch (TransformerFactoryConfigurationError e) 
		{
			LOG.error("[Functions] fncAccountStatement() : TransformerFactoryConfigurationError",e);
			return null;
		} 
		catch (TransformerException e) 
		{
			LOG.error("[Functions] fncAccountStatement() : TransformerException",e);
			return null;
		} 
		catch (ParserConfigurationException pce)
		{
			LOG.error("[Functions] fncAccountStatement() : ParserConfigurationException ",pce );
			return null;

		}
		catch (SAXException se) 
		{
			LOG.error("[Functions] fncAccountStatement() : SAXException ",se);
			return null;

		}
		catch (IOException ioe) 
		{
			LOG.error("[Functions] fncAccountStatement() : IOException ",ioe);
			return null;

		}
		catch (NumberFormatException nfe) 
		{
			LOG.error("[Functions] fncAccountStatement() : NUmber Format Exception ",nfe);
			return null;

		}

	}

	/**
	 * Returns the text of linedescription, with carriage returns and tabs removed. With several
	 * text children only the last one is returned. Returns "" for an empty element or after any
	 * caught exception.
	 */
	private  static String fncReturnLineItemDescription(Node lineNode)
	{

	    	int i = 0;
	    	new StringBuffer();
	    	String statementXml = null ;
	    	StringWriter buf = new StringWriter();
	    	String descvalue = "";

		    
			try
			{
				Transformer xform = TransformerFactory.newInstance().newTransformer();
				
				xform.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				
				xform.transform(new DOMSource(lineNode), new StreamResult(buf));
				statementXml = buf.toString();
		    	
				//Need to reparse this as we xpath cannot understand this as new doument
				Document doc = XMLUtils.parse(statementXml);
		
				String withdrawal="";
				String deposit="";
				String supDeatils="";
				String flagDepositCredit = "";

				String tag = "linedescription";
				NodeList nodes = doc.getElementsByTagName(tag);
				nodes=nodes.item(0).getChildNodes();
				if(nodes.getLength() > 0){
					for (i = 0; i < nodes.getLength(); i++) 
					{
						Node node = nodes.item(i);
						descvalue = node.getNodeValue().replace("\r", "").replace("\t", "");
					}
				}
				else{
					descvalue = "";
				}
				return descvalue;
				
			}
			catch(ArrayIndexOutOfBoundsException ae)
			{
				LOG.error("[Functions] fncAccountStatetementLine() : ArrayIndexOutOfBoundsException ",ae);
			} 
			catch (TransformerConfigurationException e) 
			{
				LOG.error("[Functions] fncAccountStatetementLine() : TransformerConfigurationException ",e );
			} 
			catch (TransformerFactoryConfigurationError e) 
			{
				LOG.error("[Functions] fncAccountStatetementLine() : TransformerFactoryConfigurationError ",e );

			} 
			catch (TransformerException e) 
			{
				LOG.error("[Functions] fncAccountStatetementLine() : TransformerException ",e);

			} 
			catch (ParserConfigurationException e) 
			{
				LOG.error("[Functions] fncAccountStatetementLine() : ParserConfigurationException " ,e);

			}
			catch (SAXException e) 
			{
				LOG.error("[Functions] fncAccountStatetementLine() : SAXException ",e);

			} 
			catch (IOException e) 
			{
				LOG.error("[Functions] fncAccountStatetementLine() : IOException " ,e);

			}

            return descvalue;
	
	}
	
	/** 
	 * Builds the amendment charges payable by value from the amendment charge code.
	 */
	public static String fncAmendmentChargesPayableBy(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		
		// Only OUTGOING mode yields a value. product must then be a LetterOfCreditFile, or the
		// cast throws ClassCastException.
		if ("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			// Code 01 maps to "APPL", 02 to "BENE", and 07 to "OTHR" followed by the narrative on
			// the next line and a trailing newline. Any other code returns null.
			if ("01".equals(lc.getAmd_chrg_brn_by_code().getValue()))
				return "APPL";
			else if ("02".equals(lc.getAmd_chrg_brn_by_code().getValue()))
				return "BENE";
			else if ("07".equals(lc.getAmd_chrg_brn_by_code().getValue()))
			{
				return new StringBuilder("OTHR")
					.append("\n").append(lcFile.getNarrative_amend_charges_other().getText().getValue())
					.append("\n").toString();
			}
			
		}
		
		return null;
	}
	
	/** 
	 * Builds the requested confirmation party address lines.
	 */
	
	public static String fncRequestedConfirmationPartyAddress(Object product, String tagValue, String mode,
	        String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag,
	        Environment env, SWIFTGenerator generator) {
	    String result = "";
	    String ref_flag = "";
	    Bank bank;

	    if ("OUTGOING".equals(mode)) {
	        if (product instanceof LetterOfCreditFile) 
	        {
	            // The flag picks the bank by exact, case-sensitive match: "Advising Bank", "Advise
	            // Thru Bank", and otherwise (including null) the requested confirmation party. The
	            // name and BIC methods below use the same choice.
	            ref_flag = ((LetterOfCreditFile) product).getLetterOfCredit().getReq_conf_party_flag().getValue();
	            if (ref_flag!=null && ref_flag.equals("Advising Bank")) {
	                bank = ((LetterOfCreditFile) product).getAdvising_bank();
	            }
	            else if (ref_flag!=null && ref_flag.equals("Advise Thru Bank")) {
	                bank = ((LetterOfCreditFile) product).getAdvise_thru_bank();
	            }
	            else {
	                bank = ((LetterOfCreditFile) product).getRequested_confirmation_party();
	            }

	            // Lines are appended in the order line 1, line 2, dom, line 4, joined by "\n". If
	            // line 1 is absent but a later line is present, the result starts with a newline.
	            if (bank.getAddress_line_1() != null && !bank.getAddress_line_1().isNull()) {
	                result = new StringBuilder(String.valueOf(result)).append(bank.getAddress_line_1()).toString();
	            }

	            if (bank.getAddress_line_2() != null && !bank.getAddress_line_2().isNull()) {
	                result = new StringBuilder(String.valueOf(result)).append("\n").toString();
	                result = new StringBuilder(String.valueOf(result)).append(bank.getAddress_line_2()).toString();
	            }

	            if (bank.getDom() != null && !bank.getDom().isNull()) {
	                result = new StringBuilder(String.valueOf(result)).append("\n").toString();
	                result = new StringBuilder(String.valueOf(result)).append(bank.getDom()).toString();
	            }

	            if (bank.getAddress_line_4() != null && !bank.getAddress_line_4().isNull()) {
	                result = new StringBuilder(String.valueOf(result)).append("\n").toString();
	                result = new StringBuilder(String.valueOf(result)).append(bank.getAddress_line_4()).toString();
	            }

	            // Returns null rather than an empty string when no line has a value.
	            if (result.length() == 0) return null;

	            return result;

	        }

	        return null;
	    }

	    return null;
	}

	public static String fncRequestedConfirmationPartyName(	Object product, String tagValue, String mode,
	        String subtagName, String tagName, String messageName, String messageType,
	        MTSubTag subtag, Environment env, SWIFTGenerator generator) {
	    String result = "";
	    String ref_flag = "";
	    Bank bank;

	    if ("OUTGOING".equals(mode)) {
	        if (product instanceof LetterOfCreditFile) {
	            ref_flag = ((LetterOfCreditFile) product).getLetterOfCredit().getReq_conf_party_flag().getValue();
	            if (ref_flag!=null && ref_flag.equals("Advising Bank")) {
	                bank = ((LetterOfCreditFile) product).getAdvising_bank();
	            }
	            else if (ref_flag!=null && ref_flag.equals("Advise Thru Bank")) {
	                bank = ((LetterOfCreditFile) product).getAdvise_thru_bank();
	            }
	            else {
	                bank = ((LetterOfCreditFile) product).getRequested_confirmation_party();
	            }
	            // Returns null when the bank has no name.
	            if (bank.getName() != null && !bank.getName().isNull()) {
	                result = new StringBuilder(String.valueOf(result)).append(bank.getName()).toString();
	            }
	            
	            if (result.length() == 0) return null;
	            
	            return result;

	        }

	        return null;
	    }

	    return null;
	    
	}
	
	public static String fncRequestedConfirmationPartyBICcode(	Object product, String tagValue, String mode,
	        String subtagName, String tagName, String messageName, String messageType,
	        MTSubTag subtag, Environment env, SWIFTGenerator generator) {
	    String result="";
	    String ref_flag="";
	    Bank bank=null;
	    
	    if ("OUTGOING".equals(mode)){
	        
	        if (product instanceof LetterOfCreditFile){
	            ref_flag = ((LetterOfCreditFile) product).getLetterOfCredit().getReq_conf_party_flag().getValue();
	            if(ref_flag!=null &&   ref_flag.equals("Advising Bank")){
	                bank = ((LetterOfCreditFile) product).getAdvising_bank();
	            }else if(ref_flag!=null &&   ref_flag.equals("Advise Thru Bank")){
	                bank = ((LetterOfCreditFile) product).getAdvise_thru_bank();
	            }else{
	                bank= ((LetterOfCreditFile) product).getRequested_confirmation_party();
	            }
            // Returns null when the bank has no ISO code.
            if(bank.getIso_code()!=null && !bank.getIso_code().isNull())
            {
                result = new StringBuilder(String.valueOf(result)).append(bank.getIso_code()).toString();
            }
            
            if (result.length() == 0) return null;
            return result;
        }
	        return null;
	    }
	    
	    return null;
	}

	 public static String fncBankChargesPayableByForAmendmentOfLC(

				Object product, String tagValue, String mode,
				String subtagName, String tagName, String messageName,
				String messageType, MTSubTag subtag, Environment env,
				SWIFTGenerator generator) {
			
			if ("OUTGOING".equals(mode)){
				LetterOfCreditFile lcFile = (LetterOfCreditFile)product;
				LetterOfCredit lc = lcFile.getLetterOfCredit();
				// Checks run in this order. Both 01 gives "OUR", both 02 gives "BEN", amendment 01
				// with correspondent 02 gives "SHA". Then either code 08 gives "SHA", so 07 paired
				// with 08 gives "SHA". Either code 07 gives "OTH". Any other pair, such as 02 with
				// 01, returns null.
				if ("01".equals(lc.getAmd_chrg_brn_by_code().getValue()) && "01".equals(lc.getCorr_chrg_brn_by_code().getValue()))
				{
					return "OUR";
				}
				else if ("02".equals(lc.getAmd_chrg_brn_by_code().getValue()) && "02".equals(lc.getCorr_chrg_brn_by_code().getValue()))
				{
					return "BEN";
				}
				else if ("01".equals(lc.getAmd_chrg_brn_by_code().getValue()) && "02".equals(lc.getCorr_chrg_brn_by_code().getValue()))
				{
					return "SHA";
				}
				else if ( "08".equals(lc.getAmd_chrg_brn_by_code().getValue()) || "08".equals(lc.getCorr_chrg_brn_by_code().getValue()) )
				{
					return "SHA";
				}
				else if (  "07".equals(lc.getAmd_chrg_brn_by_code().getValue()) || "07".equals(lc.getCorr_chrg_brn_by_code().getValue()) )
				{
					return "OTH";
				}
			}
			return null;
		}

}
