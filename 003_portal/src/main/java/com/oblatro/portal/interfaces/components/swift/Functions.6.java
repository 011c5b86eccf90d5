package com.oblatro.portal.interfaces.components.swift;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.components.AttachmentZipCreator;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.product.bg.common.BankerGuarantee;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.bg.common.MasterBankerGuarantee;
import com.oblatro.portal.product.bg.common.MasterBankerGuaranteeFile;
import com.oblatro.portal.product.br.common.GuaranteeReceived;
import com.oblatro.portal.product.br.common.GuaranteeReceivedFile;
import com.oblatro.portal.product.br.common.MasterGuaranteeReceived;
import com.oblatro.portal.product.br.common.MasterGuaranteeReceivedFile;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCredit;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds SWIFT field values from letter of credit, banker guarantee, guarantee received and
 * standby products.
 */
public abstract class Functions 
{
	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(Functions.class);

	
	/**
	 * Only OUTGOING mode produces a value. Gives the issue date of a letter of credit or banker
	 * guarantee as yyMMdd, which is six digits: two each for year, month and day. Gives null when
	 * the date is not set or the product is another type.
	 */
	public static String fncIssueDate(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			SimpleDateFormat simpleDateFormat = null;
			simpleDateFormat = new SimpleDateFormat("yyMMdd");
			
			if(product instanceof LetterOfCreditFile)
			{
				LetterOfCreditFile lcFile =  (LetterOfCreditFile) product;
				LetterOfCredit lc = lcFile.getLetterOfCredit();
				if(!lc.getIss_date().isNull())
				{
					Date newDate = new Date(lc.getIss_date().getValue().getTime());
					return simpleDateFormat.format(newDate);
				}
			} else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				if(!bg.getIss_date().isNull())
				{
					Date newDate = new Date(bg.getIss_date().getValue().getTime());
					return simpleDateFormat.format(newDate);
				}
			}

		} 

		return null;
	}

	
	/**
	 * Only OUTGOING mode produces a value. Gives "NOT APPLICABLE" only for a banker guarantee
	 * whose text type code is 01. Every other case, including any letter of credit, gives null.
	 */
	public static String fncGuaranteeDetails(Object product, String tagValue, String mode, String subtagName,
			String tagName, String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			if(product instanceof LetterOfCreditFile)
			{
				return null;
			} else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				String bgType = bg.getBg_text_type_code().getValue();
				if("01".equals(bgType))
				{
					return "NOT APPLICABLE";	
				}
			}
				
		}
		
		return null;
	}
	
	
	/**
	 * Only OUTGOING mode produces a value. The product must be a LetterOfCreditFile, or the cast
	 * fails. Send mode 01 maps to TELE and 03 to COUW. Any other mode gives null.
	 */
	public static String fncAmendmentIssueMethod(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			LetterOfCreditFile lcFile =  (LetterOfCreditFile) product;
			LetterOfCredit lc = lcFile.getLetterOfCredit();
			if("01".equals(lc.getAdv_send_mode().getValue()))
			{
				return "TELE";
			} else if("03".equals(lc.getAdv_send_mode().getValue()))
			{
				return "COUW";
			}
			
		} 

		return null;
	}
	
	
	/**
	 * Only OUTGOING mode produces a value. Gives the amendment number as text for a letter of
	 * credit, banker guarantee or export letter of credit.
	 */
	public static String fncAmendmentNo(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			if(product instanceof LetterOfCreditFile)
			{
				LetterOfCreditFile lcFile =  (LetterOfCreditFile) product;
				return lcFile.getLetterOfCredit().getAmd_no().getStringValue();
			} else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile =  (BankerGuaranteeFile) product;
				return bgFile.getBankerGuarantee().getAmd_no().getStringValue();
			} else if(product instanceof ExportLetterOfCreditFile)
			{
				ExportLetterOfCreditFile elcFile =  (ExportLetterOfCreditFile) product;
				return elcFile.getExportLetterOfCredit().getAmd_no().getStringValue();
			}
			
		} 	

		return null;
	}
	
	/**
	 * Only OUTGOING mode produces a value. Gives the amendment date as yyMMdd for a letter of
	 * credit or banker guarantee.
	 */
	public static String fncAmendmentDate(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			SimpleDateFormat simpleDateFormat = null;
			simpleDateFormat = new SimpleDateFormat("yyMMdd");
			Date formattedDate = null;
			
			if(product instanceof LetterOfCreditFile)
			{
				LetterOfCreditFile lcFile =  (LetterOfCreditFile) product;
				formattedDate =  new Date(lcFile.getLetterOfCredit().getAmd_date().getValue().getTime());
				return simpleDateFormat.format(formattedDate);
			} else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile =  (BankerGuaranteeFile) product;
				formattedDate =  new Date(bgFile.getBankerGuarantee().getAmd_date().getValue().getTime());
				return simpleDateFormat.format(formattedDate);
			}
            
		} 	

		return null;
	} 

	
	/**
	 * Only OUTGOING mode produces a value. Reads the issue date from the master record looked up
	 * by reference id, formatted as yyMMdd.
	 */
	public static String fncOrgIssueDate(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		
		if ("OUTGOING".equals(mode))
		{
			SimpleDateFormat simpleDateFormat = null;
			simpleDateFormat = new SimpleDateFormat("yyMMdd");
			if(product instanceof LetterOfCreditFile)
			{
				LetterOfCreditFile lcFile =  (LetterOfCreditFile) product;
				MasterLetterOfCreditFile masterLcFile = null;
				try
				{
					// The letter of credit lookup also passes the previously accepted transaction.
					// The other product lookups take only the reference and environment.
					masterLcFile = getMasterLcFile(
							lcFile.getRef_id().getValue(),
							env,
							lcFile.previousAcceptedTnx());
				} catch (GTPException e)
				{
					LOG.error("Error occured", e);
				}

				MasterLetterOfCredit masterLc = masterLcFile.getLetterOfCredit();
				Date newDate = null;
				if(!masterLc.getIss_date().isNull())
				{
					newDate = new Date(masterLc.getIss_date().getValue().getTime());
				} else
				{
					// With no master issue date, the current time is used instead, so the tag is
					// never empty for this product.
					newDate = new Date(System.currentTimeMillis());
				}

				return simpleDateFormat.format(newDate);
			} else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile =  (BankerGuaranteeFile) product;
				MasterBankerGuaranteeFile masterBgFile = getMasterBgFile(
						bgFile.getRef_id().getValue(),
						env);

				MasterBankerGuarantee masterBg = masterBgFile.getBankerGuarantee();
				Date newDate = new Date(masterBg.getIss_date().getValue().getTime());
			
				return simpleDateFormat.format(newDate);
			} else if(product instanceof GuaranteeReceivedFile)
			{
				GuaranteeReceivedFile brFile =  (GuaranteeReceivedFile) product;
				MasterGuaranteeReceivedFile masterBrFile = getMasterBrFile(
						brFile.getRef_id().getValue(),
						env);

				MasterGuaranteeReceived masterBr = masterBrFile.getGuaranteeReceived();
				Date newDate = null;
				if(!masterBr.getIss_date().isNull())
				{
					newDate = new Date(masterBr.getIss_date().getValue().getTime());
				} else
				{
					newDate = new Date(System.currentTimeMillis());
				}
				
			
				return simpleDateFormat.format(newDate);
			} else if(product instanceof StandbyReceivedFile)
			{
				StandbyReceivedFile srFile =  (StandbyReceivedFile) product;
				MasterStandbyReceivedFile masterBrFile = getMasterSrFile(
						srFile.getRef_id().getValue(),
						env);

				MasterExportLetterOfCredit masterSr = masterBrFile.getExportLetterOfCredit();
				Date newDate = null;
				if(!masterSr.getIss_date().isNull())
				{
					newDate = new Date(masterSr.getIss_date().getValue().getTime());
				} else
				{
					newDate = new Date(System.currentTimeMillis());
				}
			
				return simpleDateFormat.format(newDate);
			}
		} 	

		return null;
	} 
	
	/**
	 * Only OUTGOING mode produces a value. The product must be a TransactionProductFile.
	 */
	public static String fncBackOfficeReferenceNumber(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			TransactionProductFile transactionProduct = ((TransactionProductFile) product);
			return transactionProduct.getBo_ref_id().getValue();
		} 	

		return null;
	}
	
	/**
	 * Only OUTGOING mode produces a value. Letters of credit and banker guarantees always give
	 * REFU.
	 */
	public static String fncRealeaseReason(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{			
			if(product instanceof LetterOfCreditFile)
			{
				LetterOfCreditFile lcFile =  (LetterOfCreditFile) product;
				return "REFU";	
			} else if(product instanceof BankerGuaranteeFile)
			{
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
				return "REFU";
			}
		} 	

		return null;
	}
	
	/**
	 * Only OUTGOING mode produces a value, and only for letters of credit. Sub type 08 gives AUTH.
	 * Any other sub type, including an unset one, gives REFU.
	 */
	public static String fncWaiverInstructions(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			if(product instanceof LetterOfCreditFile)
			{
				String drawingSubTnxCode = 
					 ((LetterOfCreditFile) product).getSub_tnx_type_code().getValue();
				if("08".equals(drawingSubTnxCode)){
					return "AUTH";
				}
				return "REFU";
			} 
		}	
	    return null;
	}
	
	/**
	 * Only OUTGOING mode produces a value, and only for export letters of credit. Other sub types
	 * give null.
	 */
	public static String fncAcceptanceInstructions(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			if(product instanceof ExportLetterOfCreditFile)
			{
				String drawingSubTnxCode = ((ExportLetterOfCreditFile) product).getSub_tnx_type_code().getValue();
			
				if("46".equals(drawingSubTnxCode)  || "47".equals(drawingSubTnxCode)) {
					// Within this pair, 46 maps to ACCP and 47 to REFU. In the next pair, 08 maps
					// to APPR and 09 to OTHR.
					return "46".equals(drawingSubTnxCode) ? "ACCP" : "REFU";
				} else if("08".equals(drawingSubTnxCode)  || "09".equals(drawingSubTnxCode)) {
					return "08".equals(drawingSubTnxCode) ? "APPR" : "OTHR";			
				}
			}
		}	
			return null;
	}
	
	/**
	 * Only OUTGOING mode produces a value. The product must be a TransactionProductFile. Sub type
	 * 20 gives EXTD, 21 gives PAYM, and any other sub type gives null.
	 */
	public static String fncExtendPayInstructions(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		if ("OUTGOING".equals(mode))
		{
			String drawingSubTnxCode = ((TransactionProductFile) product).getSub_tnx_type_code().getStringValue();
			if("20".equals(drawingSubTnxCode)){
				return "EXTD";
			} else if("21".equals(drawingSubTnxCode)) {
				return "PAYM";
			}
		}	
	    return null;
	}
	
	/**
	 * Only OUTGOING mode produces a value. Tag 32B is filled only for transaction type 03 with sub
	 * type 01. Tag 33B is filled for any type 03, whatever the sub type. Subtag 32B01 or 33B01
	 * carries the currency, and every other subtag carries the amount. Any exception is logged and
	 * gives null.
	 */
	public static String fncIncDecrAmend(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		try
		{
		if ("OUTGOING".equals(mode))
		{
			if(product instanceof LetterOfCreditFile)
			{
				LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
				LetterOfCredit lc = lcFile.getLetterOfCredit();
				if("32B".equals(tagName) && "03".equals(lc.getTnx_type_code().getValue())  && "01".equals(lc.getSub_tnx_type_code().getValue()))
				{
					if("32B01".equals(subtagName)) {
						return lc.getTnx_cur_code().getValue();
					} else {
						// The subtag's binding is pointed at the transaction amount for this one
						// call, then put back, so later uses of the same subtag read their usual
						// field.
						String oldBindsrc = subtag.getBindsrc();
						subtag.setBindsrc("letterOfCredit.tnx_amt.value");
						String result = generator.getAmountValue(product, subtag);
						subtag.setBindsrc(oldBindsrc);
						return result;
					}
				} else if("33B".equals(tagName) && "03".equals(lc.getTnx_type_code().getValue()))
				{
					if("33B01".equals(subtagName)) {
						return lc.getTnx_cur_code().getValue();
					} else {
						String oldBindsrc = subtag.getBindsrc();
						subtag.setBindsrc("letterOfCredit.tnx_amt.value");
						String result = generator.getAmountValue(product, subtag);
						subtag.setBindsrc(oldBindsrc);
						return result;
					}
				}
			} else if(product instanceof BankerGuaranteeFile) {
				BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
				BankerGuarantee bg = bgFile.getBankerGuarantee();
				if("32B".equals(tagName) && "03".equals(bg.getTnx_type_code().getValue())  && "01".equals(bg.getSub_tnx_type_code().getValue()))
				{
					if("32B01".equals(subtagName)) {
						return bg.getTnx_cur_code().getValue();
					} else {
						String oldBindsrc = subtag.getBindsrc();
						subtag.setBindsrc("bankerGuarantee.tnx_amt.value");
						String result = generator.getAmountValue(product, subtag);
						subtag.setBindsrc(oldBindsrc);
						return result;
					}
				} else if("33B".equals(tagName) && "03".equals(bg.getTnx_type_code().getValue())) {
					if("33B01".equals(subtagName)) {
						return bg.getTnx_cur_code().getValue();
					} else {
						String oldBindsrc = subtag.getBindsrc();
						subtag.setBindsrc("bankerGuarantee.tnx_amt.value");
						String result = generator.getAmountValue(product, subtag);
						subtag.setBindsrc(oldBindsrc);
						return result;
					}
				}
			}
		}
		} catch(Exception e) {
            LOG.error("", e);
		}
		return null;
	}
	
	
	/**
	 * Only OUTGOING mode produces a value. For sub types 21 and 01, letters of credit and banker
	 * guarantees fill 39D only when the transaction type is 03 or 13. For sub type 25, letters of
	 * credit, guarantees received and standbys fill 39D with no type check. Subtag 39D01 is the
	 * currency and the others are the amount. Any exception is logged and gives null.
	 */
	public static String fncAmountClaimed(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		try
		{
			if ("OUTGOING".equals(mode))
			{
				String drawingSubTnxCode = 
					((TransactionProductFile) product).getSub_tnx_type_code().getStringValue();
				
				if("21".equals(drawingSubTnxCode) || "01".equals(drawingSubTnxCode))
				{
					if(product instanceof LetterOfCreditFile)
					{
						LetterOfCreditFile lcFile =  (LetterOfCreditFile) product;
						LetterOfCredit lc = lcFile.getLetterOfCredit();
						if("39D".equals(tagName) && ("03".equals(lc.getTnx_type_code().getValue()) ||"13".equals(lc.getTnx_type_code().getValue())))
						{
							if("39D01".equals(subtagName)) {
								return lc.getTnx_cur_code().getValue();
							} else {
								String oldBindsrc = subtag.getBindsrc();
								subtag.setBindsrc("letterOfCredit.tnx_amt.value");
								String result = generator.getAmountValue(product, subtag);
								subtag.setBindsrc(oldBindsrc);
								return result;
							}
						}
					} else if(product instanceof BankerGuaranteeFile) {
						BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
						BankerGuarantee bg = bgFile.getBankerGuarantee();
						if("39D".equals(tagName) && ("03".equals(bg.getTnx_type_code().getValue()) ||"13".equals(bg.getTnx_type_code().getValue())))
						{
							if("39D01".equals(subtagName)) {
								return bg.getTnx_cur_code().getValue();
							} else {
								String oldBindsrc = subtag.getBindsrc();
								subtag.setBindsrc("bankerGuarantee.tnx_amt.value");
								String result = generator.getAmountValue(product, subtag);
								subtag.setBindsrc(oldBindsrc);
								return result;
							}
						} 
					}						
				} else if("25".equals(drawingSubTnxCode)){
					if(product instanceof LetterOfCreditFile)
					{
						LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
						LetterOfCredit lc = lcFile.getLetterOfCredit();
							if("39D".equals(tagName)) {
								if("39D01".equals(subtagName)) {
									return lc.getTnx_cur_code().getValue();
								} else {
									String oldBindsrc = subtag.getBindsrc();
									subtag.setBindsrc("letterOfCredit.tnx_amt.value");
									String result = generator.getAmountValue(product, subtag);
									subtag.setBindsrc(oldBindsrc);
									return result;
								}
						}
					} else if(product instanceof GuaranteeReceivedFile) {
						GuaranteeReceivedFile brFile = (GuaranteeReceivedFile) product;
						GuaranteeReceived br = brFile.getGuaranteeReceived();
							if("39D".equals(tagName)) {
								if("39D01".equals(subtagName)) {
									return br.getTnx_cur_code().getValue();
								} else {
									String oldBindsrc = subtag.getBindsrc();
									subtag.setBindsrc("guaranteeReceived.tnx_amt.value");
									String result = generator.getAmountValue(product, subtag);
									subtag.setBindsrc(oldBindsrc);
									return result;
								} 
							}
					} else if(product instanceof StandbyReceivedFile) {
						StandbyReceivedFile srFile = (StandbyReceivedFile) product;
						ExportLetterOfCredit sr = srFile.getExportLetterOfCredit();
							if("39D".equals(tagName)) {
								if("39D01".equals(subtagName)) {
									return sr.getTnx_cur_code().getValue();
								} else {
									String oldBindsrc = subtag.getBindsrc();
									// A standby received keeps its data in an export letter of
									// credit, so the amount binding uses that path.
									subtag.setBindsrc("exportLetterOfCredit.tnx_amt.value");
									String result = generator.getAmountValue(product, subtag);
									subtag.setBindsrc(oldBindsrc);
									return result;
								}
							}
					}						
				}				
			}

		} catch(Exception e) {
            LOG.error("Error occured", e);
		}

		return null;
	}
	
	/**
	 * Runs in every mode. Gives null when the product has no attachments or is not one of the
	 * listed types.
	 */
	public static String fncFileIdentification(Object product, String tagValue, String mode, String subtagName, String tagName,
			String messageName, String messageType, MTSubTag subtag, Environment env,
			SWIFTGenerator generator)
	{
		TransactionProductFile productFile = (TransactionProductFile) product;
		String fileIdentification = null;
		
		if(!productFile.getListOfAttachments().isEmpty())
		{
			// Concatenating with "" turns an absent entry into the text "null", which the next
			// test rejects along with the empty string.
			final String fileact = env.getEntry("fileact") + "";
			if (fileact != null && !fileact.equals("")
					&& !fileact.equals("null")) {
				if(productFile instanceof LetterOfCreditFile) {
					fileIdentification = ((LetterOfCreditFile)productFile).getLetterOfCredit().getDelivery_channel().getValue()
							+ "/" + fileact;
				} else if(productFile instanceof BankerGuaranteeFile) {
					fileIdentification = ((BankerGuaranteeFile)productFile).getBankerGuarantee().getDelivery_channel().getValue()
							+ "/" + fileact;
				} else if(productFile instanceof GuaranteeReceivedFile) {
					fileIdentification = ((GuaranteeReceivedFile)productFile).getGuaranteeReceived().getDelivery_channel().getValue()
							+ "/" + fileact;
				} else if(productFile instanceof ExportLetterOfCreditFile) {
					fileIdentification = ((ExportLetterOfCreditFile)productFile).getExportLetterOfCredit().getDelivery_channel().getValue()
							+ "/" + fileact;
				} else if(productFile instanceof StandbyReceivedFile) {
					// A standby received uses the fileact value alone, with no delivery channel
					// prefix.
					fileIdentification = fileact;
				}
			} else {
				// Without a fileact entry, the attachment zip name is used. Only letters of
				// credit, banker guarantees and export letters of credit put the delivery channel
				// in front of it.
				if(productFile instanceof LetterOfCreditFile) {
					fileIdentification = ((LetterOfCreditFile)productFile).getLetterOfCredit().getDelivery_channel().getValue()
							+ "/" + AttachmentZipCreator.createZipFilename(productFile);
				} else if(productFile instanceof BankerGuaranteeFile) {
					fileIdentification = ((BankerGuaranteeFile)productFile).getBankerGuarantee().getDelivery_channel().getValue()
							+ "/" + AttachmentZipCreator.createZipFilename(productFile);
				} else if(productFile instanceof GuaranteeReceivedFile) {
					fileIdentification = AttachmentZipCreator.createZipFilename(productFile);
				} else if(productFile instanceof ExportLetterOfCreditFile) {
					fileIdentification = ((ExportLetterOfCreditFile)productFile).getExportLetterOfCredit().getDelivery_channel().getValue()
							+ "/" + AttachmentZipCreator.createZipFilename(productFile);
				} else if(productFile instanceof StandbyReceivedFile) {
					fileIdentification = AttachmentZipCreator.createZipFilename(productFile);
				}
			}
		}
		
		return fileIdentification;
	}
	 
	
 
}
