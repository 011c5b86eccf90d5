package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.SchemaBasedXMLVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This transformer will append original message information to transactional XML files. It will
 * reuse bulk fields facility to append information as the data mapping methods will reuse the
 * bulkfield (to write/read the data in the XML file). If this information are needed to be added in
 * mails. the same bulkfield can be declared in the email templates descriptors
 */
public class OrgDetailsAppender extends AbstractObjectProducer implements ObjectConsumer
{
	/** Static logger */
	private static final Logger LOG = LoggerFactory.getLogger(OrgDetailsAppender.class);
	/** Master bulk/additional field name property. */
	private static final String ADDITIONAL_FIELD_MASTER_NAME_PROPERTY = "master.name";
	/** Master bulk/additional field type property. */
	private static final String ADDITIONAL_FIELD_MASTER_TYPE_PROPERTY = "master.type";
	/** Transaction bulk/additional field name property. */
	private static final String ADDITIONAL_FIELD_TNX_NAME_PROPERTY = "transaction.name";
	/** Transaction bulk/additional field type property. */
	private static final String ADDITIONAL_FIELD_TNX_TYPE_PROPERTY = "transaction.type";
	/** Master bulk/additional field name used in this instance. */
	private String masterName = "original_details";
	/** Master bulk/additional field type used in this instance. */
	private String masterType = "xml_text";
	/** Transaction bulk/additional field name used in this instance. */
	private String tnxName = "original_transaction_details";
	/** Transaction bulk/additional field type used in this instance. */
	private String tnxType = "xml_text";

	/**
	 * Create a new instance.
	 */
	public OrgDetailsAppender()
	{
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	public void handle(final Object source) throws InterfaceException
	{
		// Any other source type is logged and rejected with an InitializationException and is
		// never fired.
		if (source instanceof TransactionProductFile)
		{
			TransactionProductFile tnxFile = (TransactionProductFile) source;

			// Append original details to amendments
			if ("03".equals(tnxFile.getTnx_type_code().getValue()))
			{
				try
				{
					// Retrieve the original master (here we reuse the reference id, but
					// reference id transformation could be done before.
					MasterProductFile masterFile = ProductFactory.newMasterProductFile(tnxFile.getProduct_code().getValue());
					// The master is looked up with the transaction's ref id. A lookup failure
					// stops processing and nothing is fired.
					masterFile.retrieveFileFromExisting(tnxFile.getRef_id().getValue());
					// Here it's probably possible to create a GeneralProduct
					TransactionProductFile tnxBuffer = ProductFactory.newTransactionProductFile(masterFile);
					// Create the transaction xml from this data, not exported
					SchemaBasedXMLVisitor visitor = new SchemaBasedXMLVisitor();
					// Attachments are left out and the export path is empty, so only the XML text
					// is kept.
					visitor.setEmbedAttachments(false);
					visitor.setExportPath("");
					tnxBuffer.accept(visitor);
					String orgDetails = visitor.toString();
					// Drops everything up to and including the first '>'. For example, "<?xml
					// version=\"1.0\"?><tnx>..." becomes "<tnx>...". With no '>', indexOf gives -1
					// and the whole string is kept.
					orgDetails = orgDetails.substring(orgDetails.indexOf(">") + 1);
					BulkField field = BulkFieldFactory.newAdditionalField(masterType);
					field.setName(masterName);
					field.setTransactionOnly(true);
					field.setTemp(false);
					field.setValue(orgDetails, null);
					// The field is stored under masterName, which init may have replaced from
					// configuration.
					tnxFile.getProduct().getObjectData().addField(masterName, field);
				}
				catch (GTPException e)
				{
					throw new InterfaceException("Original Details appender (master), an error occured.", e);
				}
			}
			// Append original transactions to cancellation and amendments
			Iterator<CrossReference> ite = tnxFile.getCrossReferences().iterator();
			while (ite.hasNext())
			{
				// A father matches only if this transaction is its child by tnx id and ref id,
				// both sides share the ref id and product code, and the type code is "01".
				CrossReference crossRef = ite.next();
				// We check father
				if (crossRef.getChild_tnx_id().equals(tnxFile.getTnx_id())
						&& crossRef.getChild_ref_id().equals(tnxFile.getRef_id())
						&& crossRef.getRef_id().getValue().equals(tnxFile.getRef_id().getValue())
						&& crossRef.getProduct_code().getValue().equals(tnxFile.getProduct_code().getValue())
						&& crossRef.getChild_product_code().getValue().equals(tnxFile.getProduct_code().getValue())
						&& "01".equals(crossRef.getType_code().getValue()))
				{
					TransactionProduct father;
					try
					{
						father = ProductFactory.newTransactionProduct(tnxFile.getProduct_code().getValue());
						// A retrieve failure is rethrown with the father's ref_id and tnx_id, and
						// nothing is fired.
						father.retrieveFromTnx(crossRef.getRef_id().getValue(), crossRef.getTnx_id().getValue());
					}
					catch (GTPException e)
					{
						throw new InterfaceException(new StringBuilder(
								"Org Details Appender, unable to retrieve original file, ref_id=").append(crossRef.getRef_id()).append(", tnx_id=")
								.append(crossRef.getTnx_id()).toString(), e);
					}
					// only original amendment and cancellation should be added. Manage tracker
					// contains mutation of amendments and cancellations
					if ("12".equals(father.getAction_req_code().getValue()))
					{
						BulkField field = BulkFieldFactory.newAdditionalField(tnxType);
						field.setName(tnxName);
						field.setTransactionOnly(true);
						field.setTemp(false);
						// The exported XML is stored whole, unlike the master details, which have
						// their first tag stripped.
						String orgDetails = father.toExportedXML();
						field.setValue(orgDetails, null);
						tnxFile.getProduct().getObjectData().addField(tnxName, field);
					}
				}
			}
			// Fired only after every append succeeds; any exception above prevents firing.
			fire(tnxFile);
		}
		else
		{
			String msg = new StringBuilder("The object: ").append(source).append(" is not a GTP transaction product.").toString();
			LOG.error(msg);
			throw new InitializationException(msg);
		}
	}

	@Override
	public void init()
	{
		// Each property replaces its default only when present and non-empty. An empty value
		// keeps, for example, "original_details" or "xml_text".
		Configuration aConfiguration = getConfiguration();
		// Manage master details for new selection
		if (aConfiguration.getProperty(ADDITIONAL_FIELD_MASTER_NAME_PROPERTY) != null
				&& aConfiguration.getProperty(ADDITIONAL_FIELD_MASTER_NAME_PROPERTY).length() != 0)
		{
			masterName = aConfiguration.getProperty(ADDITIONAL_FIELD_MASTER_NAME_PROPERTY);
		}
		if (aConfiguration.getProperty(ADDITIONAL_FIELD_TNX_NAME_PROPERTY) != null
				&& aConfiguration.getProperty(ADDITIONAL_FIELD_TNX_NAME_PROPERTY).length() != 0)
		{
			tnxName = aConfiguration.getProperty(ADDITIONAL_FIELD_TNX_NAME_PROPERTY);
		}
		if (aConfiguration.getProperty(ADDITIONAL_FIELD_MASTER_TYPE_PROPERTY) != null
				&& aConfiguration.getProperty(ADDITIONAL_FIELD_MASTER_TYPE_PROPERTY).length() != 0)
		{
			masterType = aConfiguration.getProperty(ADDITIONAL_FIELD_MASTER_TYPE_PROPERTY);
		}
		if (aConfiguration.getProperty(ADDITIONAL_FIELD_TNX_TYPE_PROPERTY) != null
				&& aConfiguration.getProperty(ADDITIONAL_FIELD_TNX_TYPE_PROPERTY).length() != 0)
		{
			tnxType = aConfiguration.getProperty(ADDITIONAL_FIELD_TNX_TYPE_PROPERTY);
		}
	}
}
