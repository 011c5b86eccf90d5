package com.oblatro.portal.product.dm.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.util.MasterElementProduct;
import com.oblatro.portal.product.dm.util.DocumentTools;
import com.oblatro.portal.security.GTPUser;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *				 
 * Business Object MasterDocumentInstance - 
 */
public class MasterDocumentInstance extends MasterElementProduct
{
	private static final Logger LOG = LoggerFactory.getLogger (MasterDocumentInstance.class);

	private static final String DM_ROOT_FOLDER = URLAliasesResourceProvider.STYLESHEET_DM_FOLDER_URL;

	public static String getName (String code, String language)
	{
		if ("01".equals (code))
		{
			return Localization.getGTPString (language, "XSL_DOCUMENTS_BILL_OF_EXCHANGE");
		}
		if ("02".equals (code))
		{
			return Localization.getGTPString (language, "XSL_DOCUMENTS_COMM_INVOICE");
		}
		if ("03".equals (code))
		{
			return Localization.getGTPString (language, "XSL_DOCUMENTS_INSR_POLICY_CERTIFICATE");
		}
		if ("04".equals (code))
		{
			return Localization.getGTPString (language, "XSL_DOCUMENTS_PACKING_LIST");
		}
		if ("05".equals (code))
		{
			return Localization.getGTPString (language, "XSL_DOCUMENTS_CERTIFICATE_ORIGIN");
		}
		if ("06".equals (code))
		{
			return Localization.getGTPString (language, "XSL_DOCUMENTS_INSPECTION_CERTIFICATE");
		}
		if ("07".equals (code))
		{
			return Localization.getGTPString (language, "XSL_DOCUMENTS_SIGNED_BL");
		}
		if ("08".equals (code))
		{
			return Localization.getGTPString (language, "XSL_DOCUMENTS_NON_NEG_BL");
		}
		if ("09".equals (code))
		{
			return Localization.getGTPString (language, "XSL_DOCUMENTS_AIR_WAYBILL");
		}
		return "";
	}
	public DateField prep_date = new DateField ();
		
	public IdField document_id = new IdField ();
		
	public StringField code = new StringField ();
		
	public StringField type = new StringField ();
		
	public StringField format = new StringField ();
		
	public StringField title = new StringField ();
		
	public StringField description = new StringField ();
		
	public StringField version = new StringField ();
		
	public StringField cust_ref_id = new StringField ();
		
	public StringField dtd_code = new StringField ();
		
	public XMLTextField data = new XMLTextField ();
		
	public TextField note = new TextField ();
		
	public IdField attachment_id = new IdField ();
			
	public MasterDocumentInstance ()
	{
		super ();
		initAllFields ();
	}
		
	public MasterDocumentInstance (DocumentInstance tnxDocument) throws GTPException
	{
		super ();
		initAllFields ();
		if (tnxDocument != null)
		{
			completeWith (tnxDocument);
		}
	}
	
	final public ElementContainer applyXSL (RunData runData, String stylesheet) throws GTPException
	{
		String language = ((GTPUser) runData.getUser ()).getLanguage ();
		try
		{
			URL url = URLAliasesResourceProvider.resolveURL (DM_ROOT_FOLDER + '/' + stylesheet);
			
			String content = null;
			HashMap dic = new HashMap ();
			dic.put ("rundata", runData);
			
			
			if(getAttachment_id() != null){
				Attachment attachment = new Attachment ();
				BulkReference tmpRef = new BulkReference ("attachment_id", getAttachment_id().toString ());
				attachment.retrieveFromDB (new BulkReferencesSet ().add (tmpRef));
				// Retrieve attachment
				attachment.retrieveAttachmentData ();
				ByteArrayInputStream tmpStream = new ByteArrayInputStream (attachment.getFile_attachment ().getValue ());
				// transform into text data
				content = ((XSLTService) org.apache.turbine.services.TurbineServices.getInstance ().getService ("XSLTService")).transform (new StreamSource (tmpStream), url, dic);
			}else{
				content = ((XSLTService) org.apache.turbine.services.TurbineServices.getInstance ().getService ("XSLTService")).transform (new StreamSource (new StringReader (data.getValue ())), url, dic);
			}
			
			return new ElementContainer (new ClearElement (content));
		}
		catch (GTPException gtpe)
		{
			String xmlResult = (this == null) ? "??" : toXML (language);
			LOG.error ("Build Form Error -" + xmlResult, gtpe);
			throw new GTPException (runData, "Build Form Error -" + xmlResult, gtpe);
		}
		catch (Exception e)
		{
			String xmlResult = (this == null) ? "??" : toXML (((GTPUser) runData.getUser ()).getLanguage ());
			LOG.error ("Build Form Error -" + xmlResult, e);
			throw new GTPException (runData, "Build Form Error -" + xmlResult, e);
		}
	}
	public String generateFO (RunData rundata, String transformationFileName, boolean hasLogo, boolean isDraft)
	throws GTPException
	{
		GTPUser user = (GTPUser) rundata.getUser ();
		Hashtable params = new Hashtable ();
		if(hasLogo)
		{
			URL logoPath = URLAliasesResourceProvider.resolveURL (URLAliasesResourceProvider.ADVICE_LOGO_URL + '/' + user.getCompany () + ".gif");
			params.put ("logo_url", logoPath);
		}
		params.put ("isDraft", isDraft ? "Y" : "N");
		params.put ("rundata", data);
		URL url = URLAliasesResourceProvider.resolveURL (URLAliasesResourceProvider.STYLESHEET_DM_FO_URL + '/' + transformationFileName);
		try
		{	
            String result = ((XSLTService) org.apache.turbine.services.TurbineServices
                    .getInstance()
                    .getService("XSLTService")).transform(
                    new StreamSource(new StringReader(data.getValue())), url,
                    params);
			return result;
		}
		catch (Exception e)
		{
			throw new GTPException (rundata, "Document Preparation, FO Generation, unable to process product, check CLASSPATH and JAXP configuration" + url + e.toString(), e);
		}
	}
		
	public Integer getAttachment_id ()
	{
		return attachment_id.getValue ();
	}
		
	public ArrayList getClobFields ()
	{
		ArrayList arrayOfClobFields = new ArrayList ();
		
		arrayOfClobFields.add ("data");
		arrayOfClobFields.add ("note");
		return arrayOfClobFields;
	}
		
	public StringField getCode ()
	{
		return code;
	}
		
	public StringField getCust_ref_id ()
	{
		return cust_ref_id;
	}
		
	public XMLTextField getData ()
	{
		return data;
	}
		
	@Override
	public String getDatabaseTableName ()
	{
		return "GTP_PRODUCT_DOC_INSTANCE";
	}
		
	public StringField getDescription ()
	{
		return description;
	}
		
	public IdField getDocument_id ()
	{
		return document_id;
	}
		
	public StringField getDtd_code ()
	{
		return dtd_code;
	}
		
	public StringField getFormat ()
	{
		return format;
	}
		
	@Override
	public List getKeys ()
	{
		ArrayList arrayOfKeys = new ArrayList ();
		
		arrayOfKeys.add ("ref_id");
		arrayOfKeys.add ("document_id");
		return arrayOfKeys;
	}
		
	public TextField getNote ()
	{
		return note;
	}
		
	public DateField getPrep_date ()
	{
		return prep_date;
	}
		
	public StringField getTitle ()
	{
		return title;
	}
		
	public StringField getType ()
	{
		return type;
	}
		
	public StringField getVersion ()
	{
		return version;
	}
		
	@Override
	public boolean isEmpty ()
	{
		if (brch_code.isNull () && company_id.isNull () && ref_id.isNull () && code.isNull ())
		{
			return true;
		}
		return false;
	}
		
	@Override
	public boolean isValid ()
	{
		return !(brch_code.isNull () || ref_id.isNull () || company_id.isNull () || code.isNull ());
	}
	
	final public ElementContainer parseToECS (RunData runData, URL stylesheet) throws GTPException
	{
		String language = ((GTPUser) runData.getUser ()).getLanguage ();
		try
		{
			HashMap dic = new HashMap ();
			dic.put ("rundata", runData);
			String content = ((XSLTService) org.apache.turbine.services.TurbineServices.getInstance ().getService ("XSLTService")).transform (new StreamSource (new StringReader ("<document>" + toXML (language) + "</document>")), stylesheet, dic);
			return new ElementContainer (new ClearElement (content));
		}
		catch (Exception e)
		{
			String xmlResult = (this == null) ? "??" : toXML (language);
			LOG.error ("Build Form Error -" + xmlResult, e);
			throw new GTPException (runData, "Build Form Error -" + xmlResult, e);
		}
	}
		
	public void retrieveDocumentFromProduct (String refId, String documentId) throws GTPException
	{
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet ();
		bulkreferenceSet.add (new BulkReference ("ref_id", refId));
		bulkreferenceSet.add (new BulkReference ("document_id", documentId));
		retrieveFromDB (bulkreferenceSet);
	}
		
	public void setAttachment_id (IdField attachment_id)
	{
		this.attachment_id = attachment_id;
	}
		
	public void setAttachment_id (Integer attachment_id)
	{
		this.attachment_id.setValue (attachment_id);
	}
		
	public void setCode (StringField code)
	{
		this.code = code;
	}
		
	public void setCust_ref_id (StringField cust_ref_id)
	{
		this.cust_ref_id = cust_ref_id;
	}
		
	public void setData (XMLTextField data)
	{
		this.data = data;
	}
		
	public void setDescription (StringField description)
	{
		this.description = description;
	}
		
	public void setDocument_id (IdField document_id)
	{
		this.document_id = document_id;
	}
		
	public void setDtd_code (StringField dtd_code)
	{
		this.dtd_code = dtd_code;
	}
		
	public void setFormat (StringField format)
	{
		this.format = format;
	}
		
	public void setNote (TextField note)
	{
		this.note = note;
	}
		
	public void setPrep_date (DateField prep_date)
	{
		this.prep_date = prep_date;
	}
		
	public void setTitle (StringField title)
	{
		this.title = title;
	}
		
	public void setType (StringField type)
	{
		this.type = type;
	}
		
	public void setVersion (StringField version)
	{
		this.version = version;
	}
	
	public String toXML (String language, int companyId)
	{
		super.toXML (language);
		StringBuilder xmlString = new StringBuilder ();
		xmlString.append (super.toXML (language));
		if(!this.attachment_id.isNull()){
			Attachment attachment = new Attachment ();
			try
			{
				attachment.retrieveAttachmentsFromTnx (null, null, getAttachment_id().toString ());
				xmlString.append ("<attachments>");
				xmlString.append ("<attachment>");
				xmlString.append (attachment.toXML (language));
				xmlString.append ("</attachment>");
				xmlString.append ("</attachments>");
			}
			catch (Exception e)
			{
				xmlString.append ("<attachments>");
				xmlString.append ("</attachments>");
			}
		}
				
		try
		{
			// transformations
			Vector orderedTransformations = DocumentTools.retrieveTransformations (companyId, getCode().getValue(), getFormat().getValue());
			if (!orderedTransformations.isEmpty ())
			{
				for (Enumeration enu = orderedTransformations.elements (); enu.hasMoreElements ();)
				{
					xmlString.append ("<transformation>");	
					xmlString.append ("<transformation_code>").append ((String) enu.nextElement ()).append ("</transformation_code>");
					xmlString.append ("</transformation>");
				}
			}
		}
		catch (Exception e)
		{
			new GTPException ("Error while retrieving document transformations", e);
		}
		return xmlString.toString ();
	}
		
}
