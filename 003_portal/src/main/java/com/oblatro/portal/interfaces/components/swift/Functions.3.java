package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterNarrative;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCredit;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// SWIFT field-value helpers that build message text from letter of credit
// and fund transfer files.
public abstract class Functions 
{	
	private static final Logger	LOG	= LoggerFactory.getLogger(Functions.class);

	/**
	 * Each function shares one signature and returns null outside OUTGOING mode, and null means
	 * the subtag gets no value.
	 */
	public static String fncDraweeDetailsBankAddress(Object product,
			String tagValue, String mode, String subtagName, String tagName, 
			String messageName, String messageType, MTSubTag subtag, 
			Environment env, SWIFTGenerator generator) {
		String result = "";
		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			Bank bank = lcFile.getDrawee_details_bank();
			String code = lcFile.getLetterOfCredit().getCr_avl_by_code().getValue();
			// Drawee bank details are left out when the availability code is "01".
			if (!"01".equals(code)) 
			{
				if ("42D01".equals(subtagName)) 
				{
					if (bank.getName() != null && !bank.getName().isNull()) 
						result += bank.getName().getValue();
				} 
				else if ("42D02".equals(subtagName)) 
				{
					// Address lines and domicile are joined by newlines, each only if present.
					if (bank.getAddress_line_1() != null && !bank.getAddress_line_1().isNull()) 
						result += bank.getAddress_line_1().getValue();
					if (bank.getAddress_line_2() != null && !bank.getAddress_line_2().isNull()) {
						result += "\n";
						result += bank.getAddress_line_2().getValue();
					}
					if (bank.getDom() != null && !bank.getDom().isNull()) {
						result += "\n";
						result += bank.getDom().getValue();
					}
				} 
				else if ("42A01".equals(subtagName) && bank.getIso_code() != null && !bank.getIso_code().isNull()) 
					result += bank.getIso_code().getValue();
				
			}
			// An empty result becomes null so the subtag is left out.
			return result.length() == 0 ? null : result;
		}
		return null;
	}

	public static String fncFormOfLC(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		String result = "";
		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			
			boolean irrevocable = lc.getIrv_flag().getValue() != null && "Y".equals(lc.getIrv_flag().getValue());
			boolean standby = lc.getStnd_by_lc_flag().getValue() != null && "Y".equals(lc.getStnd_by_lc_flag().getValue());
			// The flag marks a non-transferable credit
			boolean transferable = lc.getNtrf_flag().getValue() !=null && !"Y".equals(lc.getNtrf_flag().getValue());
			
			// All three flags together use one fixed short wording; otherwise the words are
			// joined, e.g. irrevocable and transferable gives "IRREVOCABLE TRANSFERABLE". One of
			// IRREVOCABLE or REVOCABLE is always added, so the result is never empty.
			if(irrevocable && standby && transferable)
				return "IRREVOC TRANS STANDBY";
			else
			{
				if(irrevocable)
					result += "IRREVOCABLE";
				else
					result += "REVOCABLE";
				
				if(standby)
					result += " STANDBY";
				
				if(transferable)
					result += " TRANSFERABLE";
			}
			
			return result.length() == 0 ? null : result;
		}
		return null;
	}

	public static String fncFTBeneficiaryAddress(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		// The result always starts with "/", so in OUTGOING mode it is never empty and the null
		// branch below is never taken; with no counterparty the value is just "/".
		String result = "/";
		if("OUTGOING".equals(mode))
		{
			FundTransferFile ftFile = (FundTransferFile) product;
			if(ftFile.getListOfCounterparties() != null && ftFile.getListOfCounterparties().size() > 0)
			{
				Counterparty counterparty = (Counterparty) ftFile.getListOfCounterparties().get(0);
				
				if(counterparty.getCounterparty_act_no() != null && !counterparty.getCounterparty_act_no().isNull())
					result += counterparty.getCounterparty_act_no();
				
				if(counterparty.getCounterparty_name() != null && !counterparty.getCounterparty_name().isNull())
				{
					result += "\n";
					result += counterparty.getCounterparty_name();
				}
				
				if(counterparty.getCounterparty_address_line_1() != null && !counterparty.getCounterparty_address_line_1().isNull())
				{
					result += "\n";
					result += counterparty.getCounterparty_address_line_1();
				}
				
				if(counterparty.getCounterparty_address_line_2() != null && !counterparty.getCounterparty_address_line_2().isNull())
				{
					result += "\n";
					result += counterparty.getCounterparty_address_line_2();
				}
				
				if(counterparty.getCounterparty_dom() != null && !counterparty.getCounterparty_dom().isNull())
				{
					result += "\n";
					result += counterparty.getCounterparty_dom();
				}
			}
			return result.length() == 0 ? null : result;
		}
		return null;
	}

	public static String fncFTCharges(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
		{
			FundTransferFile ftFile = (FundTransferFile) product;
			FundTransfer ft = ftFile.getFundTransfer();
			
			// Any code other than "01" or "02", null included, falls back to "SHA".
			if("01".equals(ft.getOpen_chrg_brn_by_code().getValue()))	return "OUR";
			if("02".equals(ft.getOpen_chrg_brn_by_code().getValue()))	return "BEN";
			return "SHA";
		}
		return null;
	}

	public static String fncIncDecrLCAmend(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator) 
	{
		try
		{
			if("OUTGOING".equals(mode))
			{
				LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
				LetterOfCredit lc =lcFile.getLetterOfCredit();
					
				// Transaction type "03" with sub type "01" fills tag 32B and sub type "02" fills
				// tag 33B, so only one of the two tags gets values for a given amendment.
				if("32B".equals(tagName) && "03".equals(lc.getTnx_type_code().getValue()) && "01".equals(lc.getSub_tnx_type_code().getValue()))
				{		
					if("32B01".equals(subtagName))
						return lc.getTnx_cur_code().getValue();
					else
					{
						// Point the subtag at the transaction amount for formatting, then restore it
						String oldBindsrc = subtag.getBindsrc();
						// The generator formats whatever the bindsrc names, so it is pointed at
						// the transaction amount and then set back, leaving the subtag's usual
						// source for later fields.
						subtag.setBindsrc("letterOfCredit.tnx_amt");
						String result = generator.getAmountValue(product, subtag);
						subtag.setBindsrc(oldBindsrc);
						return result;
					}
				}
				else if("33B".equals(tagName) && "03".equals(lc.getTnx_type_code().getValue()) &&  "02".equals(lc.getSub_tnx_type_code().getValue()))
				{	
					if("33B01".equals(subtagName))
						return lc.getTnx_cur_code().getValue();
					else
					{
						String oldBindsrc = subtag.getBindsrc();
						subtag.setBindsrc("letterOfCredit.tnx_amt");
						String result = generator.getAmountValue(product, subtag);
						subtag.setBindsrc(oldBindsrc);
						return result;
					}
				}
				return null;
			}
			return null;
		}
		catch (Exception e) {
			LOG.error("", e);
			return null;
		}
	}

	public static String fncIncoterms(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
		{
			String result = "";
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			// Incoterms are written only for transaction type "01" and never when the term is
			// "NO".
			if("01".equals(lc.getTnx_type_code().getValue()) && !"NO".equals(lc.getInco_term().getValue()))
			{				
				if(lc.getInco_term() != null && !lc.getInco_term().isNull()) 
				{
					// A term without a place leaves a trailing space.
					result = lc.getInco_term() + " ";
				}
				if(lc.getInco_place() != null && !lc.getInco_place().isNull()) 
				{
					result += lc.getInco_place();
				}
			}
			return result.length() == 0 ? null : result;
		}
		return null;
	}

	public static String fncLatestShipmentDate(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
		{
			Narrative shipment_period = null ;
			DateField lastshipDate = null;
			if(product  instanceof LetterOfCreditFile )
			{
				LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
				LetterOfCredit lc = lcFile.getLetterOfCredit();
				shipment_period = lcFile.getNarrative_shipment_period();
				lastshipDate = lc.getLast_ship_date();
			}
			else if (product instanceof ExportLetterOfCreditFile)
			{
				ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
				ExportLetterOfCredit elc = elcFile.getExportLetterOfCredit();
				shipment_period = elcFile.getNarrative_shipment_period();
				lastshipDate= elc.getLast_ship_date() ;
			}
			// The date is used only when the shipment period narrative is absent or empty; the two
			// fields are treated as alternatives.
			if ((shipment_period == null || shipment_period.getText().isNull()) || (!shipment_period.getText().isNull() && shipment_period.getText().getValue().length() == 0))
			{
				if(lastshipDate != null && !lastshipDate.isNull())
				{
					// Formats as six digits, two each for year, month and day.
					SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
					Date newDate = new Date(lastshipDate.getValue().getTime());
					return formatter.format(newDate);
				}
			}
		}
		return null;
	}

	public static String fncRequestDate(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator) 
	{
		if("OUTGOING".equals(mode))
		{
			TransactionProductFile file = (TransactionProductFile)product;
			TransactionProductFile father ;
			
			try 
			{
				father = ProductFactory.newTransactionProductFile(file.getProduct_code().getValue());
				CrossReference crossReference;
				String fatherTnxId =null;
				Iterator ite = file.getCrossReferences().iterator();
				while(ite.hasNext())
				{
					crossReference = (CrossReference) ite.next();
					// Only the first cross reference of type "01" is used to pick the earlier
					// transaction whose request date is read.
					if("01".equals(crossReference.getType_code().getValue()))
					{
						fatherTnxId = crossReference.getTnx_id().getValue();
						break;
					}
				}
    			father.retrieveFileFromTnx(file.getRef_id().getStringValue(), fatherTnxId);
				
				ObjectData objectData =father.getProduct().getObjectData();
				DateField requestDate = (DateField) objectData.getField("request_date");
				if (requestDate != null)
				{
					SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
					Date newDate = new Date(requestDate.getValue().getTime());
					return formatter.format(newDate);
				}
			} 
			catch (GTPException  e) {
				return null;
			}
		}
		return null;
	}

	public static String fncMaximumCreditAmountCode(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			// Only description code "3" gives a qualifier; every other code, null included, gives
			// none.
			if(lc.getMax_cr_desc_code().getValue() !=null && "3".equals(lc.getMax_cr_desc_code().getValue()))
				return "NOT EXCEEDING";
		}
		return null;
	}

	public static String fncMixedPaymentDetails(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			String code = lc.getCr_avl_by_code().getValue();
			// Draft terms are sent only for availability code "05".
			if (code != null && "05".equals(code)) 
			{
				return lc.getDraft_term().getValue();		
			}
		}
		return null;
	}

	public static String  fncNewAdditionalAmount(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{

		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			Narrative additional_amount = lcFile.getNarrative_additional_amount();
			
			if ((additional_amount != null) && (!additional_amount.getText().isNull()) && (additional_amount.getText().getValue().length() != 0))
			{
				String newAdditionalAmount = additional_amount.getText().getValue();
				String oldAdditionalAmount = "";
				
				MasterLetterOfCreditFile masterLcFile = null;
				try {
					masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile.previousAcceptedTnx());
				} catch (GTPException e) 
				{
					LOG.error("Error occured", e);
				}
				
				// Without the master file no comparison is possible, so nothing is sent.
				if(masterLcFile == null)
					return null;
				
				MasterNarrative old_additional_amount = masterLcFile.getNarrative_additional_amount();
				if ((old_additional_amount != null) && (!old_additional_amount.getText().isNull()) && (old_additional_amount.getText().getValue().length() != 0))
				{
					oldAdditionalAmount =old_additional_amount.getText().getValue(); 
				}
				// An absent or empty master narrative compares as "", so any non-empty new text
				// then counts as a change.
				if(!oldAdditionalAmount.equals(newAdditionalAmount))
					return newAdditionalAmount;
				else
					return null;
			}
			return null;
		}
		
		return null;
	}

	public static String fncNewExpiryDate(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator) 
	{
		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			
			MasterLetterOfCreditFile masterLcFile = null;
			try {
				masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile.previousAcceptedTnx());
			} catch (GTPException e) {
				LOG.error("", e);
			}
			MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
				
			SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
			Date oldDate = null;
			String oldDateResult = null;
			if(masterLc.getExp_date().getValue() != null)
			{
				oldDate = new Date(masterLc.getExp_date().getValue().getTime());		
				oldDateResult = formatter.format(oldDate);
			}
			
			Date newDate= new Date(lc.getExp_date().getValue().getTime());       	        	        
    	    String newDateResult = formatter.format(newDate);
			// Dates are compared in their six-digit form, so a change in time of day alone is not
			// reported. With no old expiry date the new one is always returned.
			if(oldDateResult != null && oldDateResult.equals(newDateResult))
			{	
				return null;
			}
			else
			{
				return newDateResult;
			}
		}
		return null;
	}

	public static String fncAddl72infoForMT707(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc =lcFile.getLetterOfCredit();

			Narrative free_text = lcFile.getFree_format_text();
			
			if(!free_text.getText().isNull() && free_text.getText().getValue().length() > 0)
			{
				String text = free_text.getText().getValue() ;
				int cntNewLine = StringUtils.countMatches(text, "\n");
				// Account lines are only appended while the text still has room for them
				if(cntNewLine < 4)
				{
					if(lc.getPrincipal_act_no().getValue() != null)
						text+="\nprincipal_act_no:"+lc.getPrincipal_act_no().getValue();
					if(lc.getFee_act_no().getValue() != null)
						text+="\nfee_act_no:"+lc.getFee_act_no().getValue();
				}
				return text;
			}
			else
			{
				String text = "";
				// Without free text, the account lines alone are returned; with neither account
				// set the result is "" rather than null.
				if(lc.getPrincipal_act_no().getValue() != null)
					text+="principal_act_no:"+lc.getPrincipal_act_no().getValue();
				if(lc.getFee_act_no().getValue() != null)
					text+=(text.isEmpty() ? "" : "\n")+"fee_act_no:"+lc.getFee_act_no().getValue();
				return text;
			}
		}
		return null;
	}

	public static String  fncNewLatestShipmentDate (Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			Narrative shipment_period = lcFile.getNarrative_shipment_period();
			if ((shipment_period == null || shipment_period.getText().isNull()) || (!shipment_period.getText().isNull() && shipment_period.getText().getValue().length() == 0))
			{
				SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
				String newDateResult = "";
				
				if(lc.getLast_ship_date() != null && !lc.getLast_ship_date().isNull())
				{
					Date newDate = new Date(lc.getLast_ship_date().getValue().getTime());	        	        
					newDateResult = formatter.format(newDate);
				}

				String oldDateResult = "";
				MasterLetterOfCreditFile masterLcFile = null;
				try {
					masterLcFile = getMasterLcFile(lcFile.getRef_id().getValue(), env, lcFile.previousAcceptedTnx());
				} catch (GTPException e) {
					LOG.error("", e);
				}
				
				if(masterLcFile == null)
					return null;
				
				MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
				MasterNarrative oldShipmentPeriod = masterLcFile.getNarrative_shipment_period();
				// The old date counts only when the master also had no shipment period text,
				// mirroring the rule applied to the new values.
				if ((oldShipmentPeriod == null || oldShipmentPeriod.getText().isNull()) || (!oldShipmentPeriod.getText().isNull() && oldShipmentPeriod.getText().getValue().length() == 0))
				{
					if(masterLc.getLast_ship_date() != null && !masterLc.getLast_ship_date().isNull())
					{
						Date oldDate = new Date(masterLc.getLast_ship_date().getValue().getTime());	        	        
						oldDateResult = formatter.format(oldDate);
					}
				}
				// Only a change is reported: equal old and new values give null. When only the old
				// date exists, the new value is "" and is returned.
				if(!oldDateResult.equals(newDateResult))
				{
					return newDateResult;
				}
			}
		}
		return null;
	}

	public static String fncNewLCAmount(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
	{
		if("OUTGOING".equals(mode))
			
		{
			LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
			LetterOfCredit lc =lcFile.getLetterOfCredit();
			// Both sub types "01" and "02" of transaction type "03" send the new letter of credit
			// amount; subtag 34B01 carries the currency and the other subtags carry the amount.
			if ("03".equals(lc.getTnx_type_code().getValue()) && ( "02".equals(lc.getSub_tnx_type_code().getValue()) || "01".equals(lc.getSub_tnx_type_code().getValue())))
			{	
				if("34B01".equals(subtagName))
				{
					return lc.getLc_cur_code().getValue();
				}
				else
				{
					// Restored in the finally block, so the subtag gets its original source back
					// even when formatting throws.
					String oldBindsrc = subtag.getBindsrc();
					subtag.setBindsrc("letterOfCredit.lc_amt");
					try {
						return generator.getAmountValue(product, subtag);
					} catch (GTPException e) {
						LOG.error("", e);
					}
					finally
					{
						subtag.setBindsrc(oldBindsrc);
					}
				}
				return null;
			}
		}
		return null;
	}
}
