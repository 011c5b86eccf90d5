package com.oblatro.portal.product.tf.portlets;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.BusinessCodes;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.TransactionResponseService;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ec.common.MasterExportCollectionFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.ic.common.MasterImportCollectionFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.tf.common.FinancingRequest;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.product.tf.common.FinancingRequestFile;
import com.oblatro.portal.product.tf.common.MasterFinancingRequestFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * This portlet manages the trade financing requests
 */
public class FinancingRequestPortlet extends ActionPortlet
{
	/**
	 * Starts a TF request from the letter of credit named by the referenceid parameter. The LC
	 * face amount fills amount, transaction amount and liability amount, and its currency fills
	 * both currency codes. featureid is used only to pick the FX bank parameters and, unlike in
	 * the other open methods, is not written into the sub product code. A GTPException from
	 * retrieval or rendering returns the localized ERROR_MSG_PRODUCTFILE_RETRIEVE content instead
	 * of the form.
	 */
	public ElementContainer initiateTFFromExistingLC(RunData data)
	{
		final String referenceId = data.getParameters().getString("referenceid");
		final String subProductCode = data.getParameters().getString("featureid");
		final FinancingRequestFile newFile = new FinancingRequestFile();
		try {
			final MasterLetterOfCreditFile existingFile = new MasterLetterOfCreditFile();
			existingFile.retrieveFileFromExisting(referenceId);

			// Copy the data from the LC into the TF
			newFile.defaultValues(data,"TF");
			// These copies come after defaultValues, so any default that call set on the same
			// fields is overwritten by the LC values.
			newFile.setAmt(existingFile.getAmt());
			newFile.setTnx_amt(existingFile.getAmt());
			newFile.setCur_code(existingFile.getCur_code());
			newFile.setTnx_cur_code(existingFile.getCur_code());
			newFile.setLiab_amt(existingFile.getAmt());
			newFile.setSender(existingFile.getSender());
			
			// Entity rule shared by all the open-from-source methods. A non-empty source entity is
			// looked up under the new file's company and copied only if its product list holds the
			// new file's product code. Otherwise the entity is set to null. A source with a null
			// or empty entity leaves whatever defaultValues put there.
			if(!existingFile.getEntity().isNull() && existingFile.getEntity().getValue().length() != 0) {
				Entity entity = new Entity();
				entity.retrieve(newFile.getCompany_id().getValue().toString(), existingFile.getEntity().getValue());
				if(entity.getProducts().contains(newFile.getProduct_code().getValue())) {
					newFile.setEntity(existingFile.getEntity());
				}
				else {
					newFile.getEntity().setValue(null);
				}
			}
			
			newFile.initializeListOfMainBanks(data);
			// Links the new request to the source LC file with link type 02, the same type the
			// other open-from-source methods pass to linkTnxfile.
			newFile.linkTnxfile(existingFile, "02");

			// The entities field holds the count of entities the user has for TF. For example, a
			// user with three TF entities gets the integer 3. Most form paths in this class add it
			// before rendering.
			final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(((GTPUser)data.getUser()).getEntities("TF").size()));
			field1.setName("entities");
			newFile.getPresentationFields().addField("entities",field1);

			final Hashtable dic = new Hashtable();

			// featureid goes to buildFXParamData as is, so a missing parameter is passed as null.
			buildFXParamData(data, newFile, subProductCode);
			
			// Puts the transaction crypto parameters into dic, which parseToECS then receives
			// together with the file and stylesheet. Every form path here fills dic this way just
			// before rendering.
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			return ProductTool.parseToECS(newFile,data,URLAliasesResourceProvider.STYLESHEET_TF_CREATE_URL, dic);
		}
		catch(GTPException gtpException) {
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	} 

	/**
	 * Starts a blank TF request with no source file. The sub product code comes from featureid,
	 * and the option parameter is echoed to the form as a presentation field.
	 */
	public ElementContainer initiateTFFromScratch(RunData data)
	{
		String subProductCode = data.getParameters().getString("featureid");
		final String option = data.getParameters().getString("option");
		final FinancingRequestFile scratchFile = new FinancingRequestFile();
		try{
			scratchFile.defaultValues(data,"TF");

			// A null or empty featureid becomes OTHER, which is then used both as the stored sub
			// product code and for the FX parameter lookup. For example, featureid "" gives OTHER,
			// and featureid "X1" stays X1.
			subProductCode = subProductCode != null && !"".equals(subProductCode)?subProductCode:"OTHER";
			scratchFile.getFinancingRequest().getSub_product_code().setValue(subProductCode);

			scratchFile.initializeListOfMainBanks(data);

			final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(((GTPUser)data.getUser()).getEntities("TF").size()));
			field1.setName("entities");
			scratchFile.getPresentationFields().addField("entities",field1);
			scratchFile.getPresentationFields().addField("option",new StringField(option));

			buildFXParamData(data, scratchFile, subProductCode);
			
			final Hashtable dic = new Hashtable();
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			return ProductTool.parseToECS(scratchFile,data,URLAliasesResourceProvider.STYLESHEET_TF_CREATE_URL, dic);
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Starts a TF request from the export collection named by referenceid. The collection is
	 * embedded whole as XML, its back-office reference is added as related_reference, and its
	 * drawer becomes the applicant. The option parameter is echoed to the form.
	 */
	public ElementContainer openExistingExportCollection(RunData data)
	{
		final String referenceId = data.getParameters().getString("referenceid");
		final String subProductCode = data.getParameters().getString("featureid");
		final String option = data.getParameters().getString("option");
		final FinancingRequestFile newFile = new FinancingRequestFile();
		try {
			final MasterExportCollectionFile existingFile = new MasterExportCollectionFile();
			existingFile.retrieveFileFromExisting(referenceId);

			// Copy the data from the Export collection to the finance request
			newFile.defaultValues(data,"TF");
			// The liability amount, not the face amount, becomes amount, transaction amount and
			// financed amount. The requested percentage is fixed at 100 to match a financed amount
			// equal to the whole liability. For example, a liability of 50000 gives fin_amt 50000
			// at req_pct 100.
			newFile.setAmt(existingFile.getLiab_amt());
			newFile.setTnx_amt(existingFile.getLiab_amt());
			newFile.setCur_code(existingFile.getCur_code());
			newFile.getFinancingRequest().setFin_amt(existingFile.getLiab_amt());
			newFile.getFinancingRequest().setFin_cur_code(existingFile.getCur_code());
			newFile.getFinancingRequest().setReq_pct(new DecimalField(100));
			newFile.setTnx_cur_code(existingFile.getCur_code());
			
			final XMLTextField orgField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			// The collection is serialized in the user's language and passed through cutXMLHeader
			// before being stored as the org_previous_file presentation field.
			orgField.setValue(Utils.cutXMLHeader(existingFile.toXML(((GTPUser)data.getUser()).getLanguage())));
			orgField.setName("org_previous_file");
			newFile.getPresentationFields().addField("org_previous_file", orgField);
			
			// Here featureid is written into the sub product code, a null parameter included, and
			// is also used for the FX parameters below.
			newFile.getFinancingRequest().getSub_product_code().setValue(subProductCode);

			newFile.setSender(existingFile.getSender());
			if(!existingFile.getEntity().isNull() && existingFile.getEntity().getValue().length() != 0) {
				Entity entity = new Entity();
				entity.retrieve(newFile.getCompany_id().getValue().toString(), existingFile.getEntity().getValue());
				if(entity.getProducts().contains(newFile.getProduct_code().getValue())) {
					newFile.setEntity(existingFile.getEntity());
				}
				else {
					newFile.getEntity().setValue(null);
				}
			}
			
			newFile.initializeListOfMainBanks(data);
			newFile.linkTnxfile(existingFile, "02");

			final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(((GTPUser)data.getUser()).getEntities("TF").size()));
			field1.setName("entities");
			newFile.getPresentationFields().addField("entities",field1);

			// related_reference is the string form of the collection's back-office reference field
			// object.
			newFile.getPresentationFields().addField("related_reference",new StringField(existingFile.getBo_ref_id().toString()));
			newFile.getPresentationFields().addField("option",new StringField(option));

			buildFXParamData(data, newFile, subProductCode);
			
			// Information copied from the Export Collection
			newFile.getFinancingRequest().getApplicant_abbv_name().setValue(existingFile.getExportCollection().getDrawer_abbv_name().getStringValue());
			// The drawer's name, both address lines and domicile become the applicant's, copied as
			// string values. The abbreviated name is set on the line above.
			newFile.getFinancingRequest().getApplicant_name().setValue(existingFile.getExportCollection().getDrawer_name().getStringValue());
			newFile.getFinancingRequest().getApplicant_address_line_1().setValue(existingFile.getExportCollection().getDrawer_address_line_1().getStringValue());
			newFile.getFinancingRequest().getApplicant_address_line_2().setValue(existingFile.getExportCollection().getDrawer_address_line_2().getStringValue());
			newFile.getFinancingRequest().getApplicant_dom().setValue(existingFile.getExportCollection().getDrawer_dom().getStringValue());
			
			final Hashtable dic = new Hashtable();
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			return ProductTool.parseToECS(newFile,data,URLAliasesResourceProvider.STYLESHEET_TF_CREATE_URL, dic);
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Same flow as openExistingExportCollection, but the source is an export letter of credit
	 * whose beneficiary becomes the applicant.
	 */
	public ElementContainer openExistingExportLC(RunData data)
	{
		final String referenceId = data.getParameters().getString("referenceid");
		final String subProductCode = data.getParameters().getString("featureid");
		final String option = data.getParameters().getString("option");
		final FinancingRequestFile newFile = new FinancingRequestFile();
		try {
			final MasterExportLetterOfCreditFile existingFile = new MasterExportLetterOfCreditFile();
			existingFile.retrieveFileFromExisting(referenceId);

			// Copy the data from the Export LC to the finance request
			newFile.defaultValues(data,"TF");
			newFile.setAmt(existingFile.getLiab_amt());
			newFile.setTnx_amt(existingFile.getLiab_amt());
			newFile.setCur_code(existingFile.getCur_code());
			newFile.getFinancingRequest().setFin_amt(existingFile.getLiab_amt());
			newFile.getFinancingRequest().setFin_cur_code(existingFile.getCur_code());
			newFile.getFinancingRequest().setReq_pct(new DecimalField(100));
			newFile.setTnx_cur_code(existingFile.getCur_code());
			
			final XMLTextField orgField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			orgField.setValue(Utils.cutXMLHeader(existingFile.toXML(((GTPUser)data.getUser()).getLanguage())));
			orgField.setName("org_previous_file");
			newFile.getPresentationFields().addField("org_previous_file", orgField);
			
			newFile.getFinancingRequest().getSub_product_code().setValue(subProductCode);

			newFile.setSender(existingFile.getSender());
			if(!existingFile.getEntity().isNull() && existingFile.getEntity().getValue().length() != 0) {
				Entity entity = new Entity();
				entity.retrieve(newFile.getCompany_id().getValue().toString(), existingFile.getEntity().getValue());
				if(entity.getProducts().contains(newFile.getProduct_code().getValue())) {
					newFile.setEntity(existingFile.getEntity());
				}
				else {
					newFile.getEntity().setValue(null);
				}
			}
			
			newFile.initializeListOfMainBanks(data);
			newFile.linkTnxfile(existingFile, "02");

			final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(((GTPUser)data.getUser()).getEntities("TF").size()));
			field1.setName("entities");
			newFile.getPresentationFields().addField("entities",field1);

			newFile.getPresentationFields().addField("related_reference",new StringField(existingFile.getBo_ref_id().toString()));
			newFile.getPresentationFields().addField("option",new StringField(option));

			buildFXParamData(data, newFile, subProductCode);
			
			// Information copied from the Export LC
			newFile.getFinancingRequest().getApplicant_abbv_name().setValue(existingFile.getExportLetterOfCredit().getBeneficiary_abbv_name().getStringValue());
			// The LC beneficiary's name, both address lines and domicile become the applicant's,
			// copied as string values.
			newFile.getFinancingRequest().getApplicant_name().setValue(existingFile.getExportLetterOfCredit().getBeneficiary_name().getStringValue());
			newFile.getFinancingRequest().getApplicant_address_line_1().setValue(existingFile.getExportLetterOfCredit().getBeneficiary_address_line_1().getStringValue());
			newFile.getFinancingRequest().getApplicant_address_line_2().setValue(existingFile.getExportLetterOfCredit().getBeneficiary_address_line_2().getStringValue());
			newFile.getFinancingRequest().getApplicant_dom().setValue(existingFile.getExportLetterOfCredit().getBeneficiary_dom().getStringValue());
			
			final Hashtable dic = new Hashtable();
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			return ProductTool.parseToECS(newFile,data,URLAliasesResourceProvider.STYLESHEET_TF_CREATE_URL, dic);
		
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Same flow as openExistingExportCollection, but the source is an import collection. The
	 * drawee becomes the applicant only inside the entity branch.
	 */
	public ElementContainer openExistingImportCollection(RunData data)
	{
		final String referenceId = data.getParameters().getString("referenceid");
		final String subProductCode = data.getParameters().getString("featureid");
		final String option = data.getParameters().getString("option");
		final FinancingRequestFile newFile = new FinancingRequestFile();
		try {
			final MasterImportCollectionFile existingFile = new MasterImportCollectionFile();
			existingFile.retrieveFileFromExisting(referenceId);

			// Copy the data from the Import Collection to the finance request
			newFile.defaultValues(data,"TF");
			newFile.setAmt(existingFile.getLiab_amt());
			newFile.setTnx_amt(existingFile.getLiab_amt());
			newFile.setCur_code(existingFile.getCur_code());
			newFile.getFinancingRequest().setFin_amt(existingFile.getLiab_amt());
			newFile.getFinancingRequest().setFin_cur_code(existingFile.getCur_code());
			newFile.getFinancingRequest().setReq_pct(new DecimalField(100));
			newFile.setTnx_cur_code(existingFile.getCur_code());
			
			final XMLTextField orgField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			orgField.setValue(Utils.cutXMLHeader(existingFile.toXML(((GTPUser)data.getUser()).getLanguage())));
			orgField.setName("org_previous_file");
			newFile.getPresentationFields().addField("org_previous_file", orgField);
			
			newFile.getFinancingRequest().getSub_product_code().setValue(subProductCode);

			newFile.setSender(existingFile.getSender());
			if(!existingFile.getEntity().isNull() && existingFile.getEntity().getValue().length() != 0) {
				Entity entity = new Entity();
				entity.retrieve(newFile.getCompany_id().getValue().toString(), existingFile.getEntity().getValue());
				// The drawee fields are copied only when the collection has an entity whose
				// products include the request's product. A collection without an entity, or with
				// one that does not offer the product, leaves the applicant as defaultValues set
				// it. The setters receive the collection's field objects, whereas the other
				// methods copy string values.
				if(entity.getProducts().contains(newFile.getProduct_code().getValue())) {
					newFile.setEntity(existingFile.getEntity());
					// Information copied from the Import collection
					newFile.getFinancingRequest().setApplicant_name(existingFile.getMasterImportCollection().drawee_name);
					newFile.getFinancingRequest().setApplicant_address_line_1(existingFile.getMasterImportCollection().drawee_address_line_1);
					newFile.getFinancingRequest().setApplicant_address_line_2(existingFile.getMasterImportCollection().drawee_address_line_2);
					newFile.getFinancingRequest().setApplicant_dom(existingFile.getMasterImportCollection().drawee_dom);
				}
				else {
					newFile.getEntity().setValue(null);
				}
			}
			
			newFile.initializeListOfMainBanks(data);
			newFile.linkTnxfile(existingFile, "02");

			final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(((GTPUser)data.getUser()).getEntities("TF").size()));
			field1.setName("entities");
			newFile.getPresentationFields().addField("entities",field1);

			newFile.getPresentationFields().addField("related_reference",new StringField(existingFile.getBo_ref_id().toString()));
			newFile.getPresentationFields().addField("option",new StringField(option));

			buildFXParamData(data, newFile, subProductCode);
			
			final Hashtable dic = new Hashtable();
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			return ProductTool.parseToECS(newFile,data,URLAliasesResourceProvider.STYLESHEET_TF_CREATE_URL, dic);
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Starts a TF request from one transaction of an import LC. referenceid selects the master
	 * file, which supplies currency, entity, sender, applicant and reference. tnxid selects the
	 * transaction file, which supplies the amounts and is the one linked.
	 */
	public ElementContainer openExistingImportLC(RunData data)
	{
		final String referenceId = data.getParameters().getString("referenceid");
		final String tnxId = data.getParameters().getString("tnxid");
		final String subProductCode = data.getParameters().getString("featureid");
		final String option = data.getParameters().getString("option");
		final FinancingRequestFile newFile = new FinancingRequestFile();
		try {
			final MasterLetterOfCreditFile existingFile = new MasterLetterOfCreditFile();
			existingFile.retrieveFileFromExisting(referenceId);

			final LetterOfCreditFile existingTnxFile = new LetterOfCreditFile();
			existingTnxFile.retrieveFileFromTnx(referenceId,tnxId);
			
			// Copy the data from the Import LC to the finance request
			newFile.defaultValues(data,"TF");
			// Amounts come from the chosen transaction, not from the master LC. For example, a
			// 100000 LC whose selected transaction carries 40000 gives amount, transaction amount
			// and financed amount of 40000 at req_pct 100.
			newFile.setAmt(existingTnxFile.getTnx_amt());
			newFile.setTnx_amt(existingTnxFile.getTnx_amt());
			newFile.setCur_code(existingFile.getCur_code());
			newFile.getFinancingRequest().setFin_amt(existingTnxFile.getTnx_amt());
			newFile.getFinancingRequest().setFin_cur_code(existingFile.getCur_code());
			newFile.getFinancingRequest().setReq_pct(new DecimalField(100));
			newFile.setTnx_cur_code(existingFile.getCur_code());
			
			final XMLTextField orgField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			orgField.setValue(Utils.cutXMLHeader(existingFile.toXML(((GTPUser)data.getUser()).getLanguage())));
			orgField.setName("org_previous_file");
			newFile.getPresentationFields().addField("org_previous_file", orgField);
			
			newFile.getFinancingRequest().getSub_product_code().setValue(subProductCode);

			newFile.setSender(existingFile.getSender());
			if(!existingFile.getEntity().isNull() && existingFile.getEntity().getValue().length() != 0) {
				Entity entity = new Entity();
				entity.retrieve(newFile.getCompany_id().getValue().toString(), existingFile.getEntity().getValue());
				if(entity.getProducts().contains(newFile.getProduct_code().getValue())) {
					newFile.setEntity(existingFile.getEntity());
				}
				else{
					newFile.getEntity().setValue(null);
				}
			}
			
			newFile.initializeListOfMainBanks(data);
			// Unlike the other open-from-source methods, the link is made to the transaction file
			// rather than the master file.
			newFile.linkTnxfile(existingTnxFile, "02");

			final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(((GTPUser)data.getUser()).getEntities("TF").size()));
			field1.setName("entities");
			newFile.getPresentationFields().addField("entities",field1);

			newFile.getPresentationFields().addField("option",new StringField(option));
			newFile.getPresentationFields().addField("related_reference",new StringField(existingFile.getBo_ref_id().toString()));

			// ibReference is read from the LC transaction's object data. When that field is
			// absent, an empty string is shown instead.
			final BulkField ibReference = existingTnxFile.getLetterOfCredit().getObjectData().getField("ibReference");
			newFile.getPresentationFields().addField("ibReference",ibReference != null ? new StringField(ibReference.getStringValue()) : new StringField(""));

			// bill_amt repeats the selected transaction amount, so it shows 40000 in the example
			// above.
			final AmountField billAmount = new AmountField("tnx_cur_code");
			billAmount.setValue(existingTnxFile.getTnx_amt().getValue());
			newFile.getPresentationFields().addField("bill_amt",billAmount);

			buildFXParamData(data, newFile, subProductCode);
			
			// Information copied from the Import Letter of Credit
			newFile.getFinancingRequest().getApplicant_abbv_name().setValue(existingFile.getLetterOfCredit().getApplicant_abbv_name().getStringValue());
			// The applicant of the import LC stays the applicant of the financing request. The
			// name, address lines and domicile are copied from the master file as string values.
			newFile.getFinancingRequest().getApplicant_name().setValue(existingFile.getLetterOfCredit().getApplicant_name().getStringValue());
			newFile.getFinancingRequest().getApplicant_address_line_1().setValue(existingFile.getLetterOfCredit().getApplicant_address_line_1().getStringValue());
			newFile.getFinancingRequest().getApplicant_address_line_2().setValue(existingFile.getLetterOfCredit().getApplicant_address_line_2().getStringValue());
			newFile.getFinancingRequest().getApplicant_dom().setValue(existingFile.getLetterOfCredit().getApplicant_dom().getStringValue());

			final Hashtable dic = new Hashtable();
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			
			return ProductTool.parseToECS(newFile,data,URLAliasesResourceProvider.STYLESHEET_TF_CREATE_URL, dic);
		}
		catch(GTPException gtpException)
		{
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Opens a new transaction on an existing TF request. The master file seeds a new
	 * FinancingRequestFile, and a fresh id from TransactionIdGenerator makes it a separate
	 * transaction. tnxtype 01 selects the create stylesheet. Any other value, null included,
	 * selects the message stylesheet.
	 */
	public ElementContainer openExistingTF(RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String referenceId = data.getParameters().getString("referenceid");
		final String option = data.getParameters().getString("option");
		final String tnxType = data.getParameters().getString("tnxtype");
		final MasterFinancingRequestFile masterFile = new MasterFinancingRequestFile();

		try{
			masterFile.retrieveFileFromExisting(referenceId);
			final FinancingRequestFile newFile = new FinancingRequestFile(masterFile);
			newFile.getTnx_id().setValue(TransactionIdGenerator.generate());

			// For ACTION_REQUIRED, the transaction named by tnxid is loaded through ProductFactory
			// for the request's product. Its first type 01 cross reference that has no child
			// transaction is pointed at the new transaction id and added to the new file. The
			// break means at most one cross reference is claimed, and the loaded transaction's XML
			// is embedded as org_previous_file.
			if ("ACTION_REQUIRED".equals(option))
			{
				final String tnxId = data.getParameters().getString("tnxid");
				final TransactionProductFile father = ProductFactory.newTransactionProductFile(newFile.getProduct_code().getValue());
				father.retrieveFileFromTnx(referenceId,tnxId);
				final Iterator ite = father.getCrossReferences().iterator();
				while (ite.hasNext())
				{
					final CrossReference crossReference = (CrossReference) ite.next();
					if("01".equals(crossReference.getType_code().getValue()) && crossReference.getChild_tnx_id().isNull())
					{
						crossReference.setChild_tnx_id(newFile.getTnx_id());
						newFile.getCrossReferences().add(crossReference);
						break;
					}
				}

				final XMLTextField yfield = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				yfield.setValue(Utils.cutXMLHeader(father.toXML(language)));
				yfield.setName("org_previous_file");
				newFile.getPresentationFields().addField("org_previous_file", yfield);
			}
			// For tnxtype 01 the defaults are applied on top of the values copied from the master
			// file.
			if("01".equals(tnxType))
			{
				newFile.defaultValues(data, "TF");
			}

			newFile.initializeListOfMainBanks(data);

			final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field1.setValue(new Integer(((GTPUser)data.getUser()).getEntities("TF").size()));
			field1.setName("entities");
			newFile.getPresentationFields().addField("entities",field1);
			// fromexisting is N on this path. openPendingTF and the submit
			// reauthentication-failure path set Y.
			newFile.getPresentationFields().addField("fromexisting",new StringField("N"));

			// Prod status 98 is the value submitTF stores for provisional requests and for type 13
			// transactions with sub type 67. It is cleared here so the new transaction does not
			// inherit it.
			if ("98".equals(newFile.getProd_stat_code().getValue()))
			{
				newFile.getProd_stat_code().setValue(null);
			}

			// Clear fee account information
			newFile.getFinancingRequest().getFee_act_no().setValue(null);

			// The fee account number is always cleared. Its name, currency, description and pab
			// companions are cleared only when the object data holds them, so files without those
			// fields are left alone. The principal account below follows the same pattern.
			if (newFile.getFinancingRequest().getObjectData().contains("fee_act_name"))
			{
				newFile.getFinancingRequest().getObjectData().getField("fee_act_name").setValue(null,language);
			}

			if (newFile.getFinancingRequest().getObjectData().contains("fee_act_cur_code"))
			{
				newFile.getFinancingRequest().getObjectData().getField("fee_act_cur_code").setValue(null,language);
			}

			if (newFile.getFinancingRequest().getObjectData().contains("fee_act_description"))
			{
				newFile.getFinancingRequest().getObjectData().getField("fee_act_description").setValue(null,language);
			}

			if (newFile.getFinancingRequest().getObjectData().contains("fee_act_pab"))
			{
				newFile.getFinancingRequest().getObjectData().getField("fee_act_pab").setValue(null,language);
			}

			// Clear principal account information
			newFile.getFinancingRequest().getPrincipal_act_no().setValue(null);

			// Principal account companions, cleared under the same presence checks as the fee
			// account fields above.
			if (newFile.getFinancingRequest().getObjectData().contains("principal_act_name"))
			{
				newFile.getFinancingRequest().getObjectData().getField("principal_act_name").setValue(null,language);
			}

			if (newFile.getFinancingRequest().getObjectData().contains("principal_act_cur_code"))
			{
				newFile.getFinancingRequest().getObjectData().getField("principal_act_cur_code").setValue(null,language);
			}

			if (newFile.getFinancingRequest().getObjectData().contains("principal_act_description"))
			{
				newFile.getFinancingRequest().getObjectData().getField("principal_act_description").setValue(null,language);
			}

			if (newFile.getFinancingRequest().getObjectData().contains("principal_act_pab"))
			{
				newFile.getFinancingRequest().getObjectData().getField("principal_act_pab").setValue(null,language);
			}

			// The FX parameters use the master file's sub product code, not a request parameter.
			buildFXParamData(data, newFile, masterFile.getFinancingRequest().getSub_product_code().getValue());
			
			String stylesheet = null;
			if("01".equals(tnxType)) {
				stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_CREATE_URL;
			}
			else{
				stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_MESSAGE_URL;
			}
			final Hashtable dic = new Hashtable();
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			return ProductTool.parseToECS(newFile,data,stylesheet, dic);
		}
		catch(GTPException gtpException){
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");        
		}
	}

	/**
	 * Reopens a pending transaction named by referenceid and tnxid for further work. mode must be
	 * DRAFT or UNSIGNED, and tnxtype must be 01 (create), 03 (amend) or 13 (message). Any other
	 * value throws a GTPException, which the catch turns into the retrieve error content.
	 */
	public ElementContainer openPendingTF(RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String mode = data.getParameters().getString("mode");
		final String referenceId = data.getParameters().getString("referenceid");
		final String tnxId = data.getParameters().getString("tnxid");
		final String tnxType = data.getParameters().getString("tnxtype");
		String option = data.getParameters().getString("option");

		final FinancingRequestFile pendingFile = new FinancingRequestFile();
		final Hashtable dic = new Hashtable();
		try{
			// The tf_save permission is checked against all the user's entities, not only the TF
			// ones. Without it, both modes render read-only with mode VIEW.
			boolean hasSavePermission = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), "tf_save", ((GTPUser)data.getUser()).getEntities());
			pendingFile.retrieveFileFromTnx(referenceId,tnxId);

			pendingFile.getFinancingRequest();
			// When no option is posted, it is derived from the stored fin_type: 01 gives
			// IMPORT_DRAFT, 02 gives EXPORT_DRAFT and 99 gives GENERAL_DRAFT. Any other fin_type
			// leaves the option null or empty.
			if((option == null || "".equals(option)) && pendingFile.getFinancingRequest().getFin_type().getStringValue() != null)
			{
				final String finType = pendingFile.getFinancingRequest().getFin_type().getStringValue();
				if("01".equals(finType)){
					option = "IMPORT_DRAFT";
				}
				else if("02".equals(finType)){
					option = "EXPORT_DRAFT";
				}
				else if("99".equals(finType)){
					option = "GENERAL_DRAFT";
				}
			}
			// For a message transaction with cross references, the parent transaction id is taken
			// from the first type 01 cross reference of the pending file. The parent is then
			// loaded, and its first type 01 cross reference without a child is re-pointed at this
			// pending transaction, as in openExistingTF.
			if("13".equals(tnxType) && !pendingFile.getCrossReferences().isEmpty())
			{
				String fatherTnxId = null;

				final Iterator ite = pendingFile.getCrossReferences().iterator();
				while (ite.hasNext())
				{
					final CrossReference crossReference = (CrossReference) ite.next();
					if("01".equals(crossReference.getType_code().getValue())){
						fatherTnxId = crossReference.getTnx_id().getValue();
						break;
					}
				}
				final TransactionProductFile father = ProductFactory.newTransactionProductFile(pendingFile.getProduct_code().getValue());
				father.retrieveFileFromTnx(referenceId,fatherTnxId);

				final Iterator ite1 = father.getCrossReferences().iterator();
				while (ite1.hasNext())
				{
					final CrossReference crossReference = (CrossReference) ite1.next();
					if("01".equals(crossReference.getType_code().getValue()) && crossReference.getChild_tnx_id().isNull())
					{
						crossReference.setChild_tnx_id(pendingFile.getTnx_id());
						pendingFile.getCrossReferences().add(crossReference);
						break;
					}
				}

				final XMLTextField yfield = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
				yfield.setValue(Utils.cutXMLHeader(father.toXML(language)));
				yfield.setName("org_previous_file");
				pendingFile.getPresentationFields().addField("org_previous_file", yfield);

				/* update the customer references field */
				pendingFile.prepareCustomerReferencesPresentationFields(data);

			}
			String stylesheet;
			// The first displaymode put is always replaced by one of the two branches below, so
			// what counts in DRAFT mode is the save permission. With it the form is editable with
			// mode DRAFT, and without it the form is read-only with mode VIEW.
			if("DRAFT".equals(mode))
			{
				dic.put("displaymode","edit");
				dic.put("collaborationmode","none");
				if (!hasSavePermission){
					dic.put("displaymode","view");
					dic.put("mode","VIEW");
				}
				else {
					dic.put("displaymode","edit");
					dic.put("mode","DRAFT");
				}
				pendingFile.initializeListOfMainBanks(data);

				final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
				field1.setValue(new Integer(((GTPUser)data.getUser()).getEntities("TF").size()));
				field1.setName("entities");
				pendingFile.getPresentationFields().addField("entities",field1);
				pendingFile.getPresentationFields().addField("fromexisting",new StringField("Y"));
				pendingFile.getPresentationFields().addField("option",new StringField(option));
				if("01".equals(tnxType)){
					stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_CREATE_URL;
				}
				else if("03".equals(tnxType)){
					stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_AMEND_URL;
				}
				else if("13".equals(tnxType)){
					stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_MESSAGE_URL;
				}
				else{
					throw new GTPException(data,"Unknown stylesheet");
				}
			}
			else if("UNSIGNED".equals(mode))
			{
				dic.put("displaymode","view");
				dic.put("collaborationmode","counterparty");
				if (!hasSavePermission){
					dic.put("mode","VIEW");
				}
				else {
					dic.put("mode","UNSIGNED");
				}
				pendingFile.getPresentationFields().addField("fromexisting",new StringField("Y"));
				pendingFile.getPresentationFields().addField("option",new StringField(option));
				if("01".equals(tnxType)){
					stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_CREATE_URL;
				}
				else if("03".equals(tnxType)){
					stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_AMEND_URL;
				}
				else if("13".equals(tnxType)){
					stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_MESSAGE_URL;
				}
				else{
					throw new GTPException(data,"Unknown stylesheet");
				}

				pendingFile.initializeListOfMainBanks(data);
			}
			else
			{
				throw new GTPException(data,"Unknown stylesheet");
			}

			// The FX parameters come from the sub product code stored on the pending file. The
			// encrypted applicant reference is built after the crypto parameters are in dic and
			// just before rendering.
			buildFXParamData(data, pendingFile, pendingFile.getFinancingRequest().getSub_product_code().getValue());
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			pendingFile.buildEncryptedApplicantReferenceIntoRequest();
			return ProductTool.parseToECS(pendingFile,data,stylesheet, dic);
		}
		catch(GTPException gtpException){
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");        
		}
	}

	/**
	 * Reopens a rejected transaction as a fresh create form. Defaults are reapplied, the
	 * application date is reset to the current date in the user's time zone, and the create
	 * stylesheet is always used.
	 */
	public ElementContainer openRejectedTF(RunData data)
	{
		final String referenceId = data.getParameters().getString("referenceid");
		final String tnxId = data.getParameters().getString("tnxid");
		try {
			final FinancingRequestFile rejectedFile = new FinancingRequestFile();
			rejectedFile.retrieveFileFromTnx(referenceId,tnxId);

			rejectedFile.initializeListOfMainBanks(data);
			rejectedFile.defaultValues(data,"TF");
			rejectedFile.getAppl_date().setValue(Utils.getUserDate(((GTPUser)data.getUser()).getTimeZone()));
			// initializeListOfMainBanks runs both before and after defaultValues, and this second
			// call is the one that sees the defaulted fields.
			rejectedFile.initializeListOfMainBanks(data);
			
			final IntegerField field2 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field2.setValue(new Integer(((GTPUser)data.getUser()).getEntities("TF").size()));
			field2.setName("entities");
			rejectedFile.getPresentationFields().addField("entities",field2);

		
			final String stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_CREATE_URL;
			final Hashtable dic = new Hashtable();
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			
			return ProductTool.parseToECS(rejectedFile, data, stylesheet, dic);
		}
		catch(GTPException gtpException){
			return gtpException.toECS(((GTPUser)data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");        
		}
	}

	/**
	 * Rejects a transaction from the posted encrypted XML. The flow is: derive and append
	 * fin_type, rebuild the file, set sub status 09, optionally reauthenticate, check product and
	 * transaction context, then save with action REJECT. Business validation failures return a
	 * message from their key, and other GTPExceptions return a GTPMessage with code E.
	 */
	public ConcreteElement rejectTF(RunData data)
	{
		final ParameterParser parameters = data.getParameters();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String mode = parameters.getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");

		final String xmlString;

		try {
			// Both checked failures of Crypto.decrypt, DataBackendException and
			// TurbineSecurityException, return the same retrieve error content and stop before any
			// parsing.
			xmlString = Crypto.decrypt(data);
		} catch (DataBackendException de) {
			return new GTPException(de).toECS(language,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			return new GTPException(te).toECS(language,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		final String moduleName = parameters.getString("modulename");

		// modulename is matched ignoring case. The five import names give 01, the five export
		// names give 02, and any other non-empty name gives 99. For example, from_export_lc gives
		// 02, and a null or empty modulename leaves "", which is still appended as an empty
		// fin_type element.
		String finType = "";
		if(moduleName != null && !"".equals(moduleName)){
			if("FROM_IMPORT_SCRATCH".equalsIgnoreCase(moduleName) || "FROM_IMPORT_LC".equalsIgnoreCase(moduleName) || "FROM_IMPORT_COLLECTION".equalsIgnoreCase(moduleName)|| "IMPORT_DRAFT".equalsIgnoreCase(moduleName)|| "IMPORT_UNSIGNED".equalsIgnoreCase(moduleName)){
				finType = "01";
			}
			else if("FROM_EXPORT_SCRATCH".equalsIgnoreCase(moduleName) || "FROM_EXPORT_LC".equalsIgnoreCase(moduleName) || "FROM_EXPORT_COLLECTION".equalsIgnoreCase(moduleName)|| "EXPORT_DRAFT".equalsIgnoreCase(moduleName)|| "EXPORT_UNSIGNED".equalsIgnoreCase(moduleName)){
				finType = "02";
			}
			else{
				finType = "99";
			}

		}
	
		// The decrypted XML must contain the closing tf_tnx_record tag. The computed type is
		// appended as a fin_type element just before that tag.
		final int tail1 = xmlString.indexOf("</tf_tnx_record>");
		// Worked example: with modulename IMPORT_DRAFT,
		// "<tf_tnx_record><ref_id>R1</ref_id></tf_tnx_record>" becomes
		// "<tf_tnx_record><ref_id>R1</ref_id><fin_type>01</fin_type></tf_tnx_record>". Anything
		// after the first closing tag is dropped.
		final String mainXml = xmlString.substring(0,tail1);
		final StringBuilder xml = new StringBuilder(mainXml);
		xml.append("<fin_type>");
		xml.append(finType);
		xml.append("</fin_type>");
		xml.append("</tf_tnx_record>");

		FinancingRequestFile theFile = null;
		
		try {
			// The file is built directly from the amended XML and the user's language, not through
			// ProductFactory as in returnTF and submitTF.
			theFile = new FinancingRequestFile(xml.toString(),user.getLanguage());
			theFile.populateAttachments(data.getParameters().get("attids"));
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			// The sub transaction status is forced to 09 whatever the posted XML held, before
			// reauthentication and saving.
			theFile.getSub_tnx_stat_code().setValue("09");
			
			// Reauthentication is checked as if the action were authorised, since true is passed.
			// submitTF passes the real signing result instead.
			if(GTPSecurityCheck.isReauthenticationEnabled(true))
			{
				String eSignField1 = theFile.getAmt().getStringValue();
				final Map<String,String> reAuthConfigParamsMap = ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode);
				// For message transactions other than sub type 24, the reauthentication amount and
				// currency come from repayment_amt and repayment_cur_code, or empty strings when
				// absent, and replace the configured values. For example, a repayment of 2500.00
				// EUR puts amount 2500.00 and currency EUR in the map.
				if("13".equals(tnxTypeCode) && !"24".equals(theFile.getFinancingRequest().getSub_tnx_type_code().getValue())) {
					final BulkField repaymentAmt = theFile.getProduct().getObjectData().getField("repayment_amt");
					eSignField1 = repaymentAmt != null ?repaymentAmt.getStringValue():"";
					reAuthConfigParamsMap.put("amount", eSignField1);
					final BulkField repaymentCurCode = theFile.getProduct().getObjectData().getField("repayment_cur_code");
					reAuthConfigParamsMap.put("currency", repaymentCurCode != null ? repaymentCurCode.getStringValue():"");
				}
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "reject", reAuthConfigParamsMap);       
				// Reauthentication type 01 skips the credential check. Any other type
				// reauthenticates with the posted credentials, and a failed check re-renders the
				// form through returnFailedReauthenticationContent instead of saving.
				if(!"01".equals(reAuthType))
				{
					eSignField1 = trimAmount(eSignField1);
                    final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data), reAuthType);
                    if (!authentication.isAuthenticated())
                    {
                        return returnFailedReauthenticationContent(data, theFile);
                    }
				}
			}
			
			// The file must pass the product context check for this request. Otherwise the
			// GTPException lands in the catch below and yields a GTPMessage with code E.
			if (!GTPSecurityCheck.checkProductContext(theFile, data)){
				throw new GTPException(data,"Security Exception, Save TF, ref_id=" + theFile.getRef_id());
			}

			// Check transaction state
			final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			// old_ctl_dttm, posted with the form, is compared with the stored transaction by
			// checkTransactionContext. A mismatch returns the synchronisation error and nothing is
			// saved. When the field is absent, the check is skipped.
			if (oldCtlDate != null && ! GTPSecurityCheck.checkTransactionContext(data,theFile,oldCtlDate.getValue())){
				return new GTPException(data,"The file status has changed, you should refresh your transaction details.").toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}

			theFile.saveFile(new GTPAuthorisation(true),"TF","REJECT",mode,data.getParameters().getString("tnxtype"),user);
			// The saved file is stored as the __interface_data_source template temp for the rest
			// of the request, after saveFile has returned.
			data.getTemplateInfo().setTemp("__interface_data_source",theFile);
			return new GTPMessage(data,theFile,"Y");
		}
		catch(GTPBusinessValidationException e)
		{
			return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
		}
		catch(GTPException e)
		{
			// theFile is still null here when the FinancingRequestFile constructor was the call
			// that failed.
			return new GTPMessage(data,theFile,"E");
		}
	}

	/**
	 * Returns a transaction to its sender from the posted encrypted XML, without adding fin_type.
	 * Return comments are read from the XML, sub status is set to 18, and the file is saved
	 * through saveFile.
	 */
	public ConcreteElement returnTF(RunData data)
	{
		GTPUser user = (GTPUser) data.getUser();
		final String tnxTypeCode = data.getParameters().getString("tnxtype");

		final String xmlString;

		try {
			xmlString = Crypto.decrypt(data);
		} catch (DataBackendException de) {
			return new GTPException(de).toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			return new GTPException(te).toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		
		final String mode = data.getParameters().getString("mode");
		FinancingRequestFile theFile = null;
		
		try {
			theFile = (FinancingRequestFile)ProductFactory.newTransactionProductFile("TF", 
																					 xmlString,
																					 user.getLanguage(),
																					 mode);
			// Return comments extracted from the raw decrypted XML replace the file's comments
			// only when some were found.
			Narrative returnComments = ProductTool.getReturnComments(xmlString, theFile);
			if (returnComments != null)
			{
				theFile.setReturn_comments(returnComments);
			}
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			final ProductInitializerService initService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
			// The stylesheet is resolved before the checks so the reauthentication-failure path
			// can re-render the form with it.
			String stylesheet = initService.getStyleSheet(data,user,theFile);
			
			if (!GTPSecurityCheck.checkProductContext(theFile, data)){
				throw new GTPException(data,"Security Exception, Save LC, ref_id=" + theFile.getRef_id());
			}
			// Check transaction state
			final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			if (oldCtlDate != null && ! GTPSecurityCheck.checkTransactionContext(data,theFile,oldCtlDate.getValue())){
				return new GTPException(data,"The file status has changed, you should refresh your transaction details.").toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
			}
			
			// Sub status 18 is set after the context checks and before reauthentication, so a
			// failed reauthentication re-renders the file with 18 and transaction status 02.
			theFile.getFinancingRequest().getSub_tnx_stat_code().setValue("18");
			
			if(GTPSecurityCheck.isReauthenticationEnabled(true))
			{
				final Map<String, String> reAuthConfigParamsMap = ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode);
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "return", reAuthConfigParamsMap);
				          
				if (!"01".equals(reAuthType) )
				{
					// Unlike rejectTF and submitTF, the credentials are read with the file passed
					// to getReAuthCredentials.
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, 
							GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if (!authentication.isAuthenticated())
					{
						// A file whose transaction type code is null takes the tnxtype parameter
						// so the re-rendered form has a type. initialize then runs on the file
						// before the failure content is built.
						if(theFile.getTnx_type_code().getValue() == null)
                        {
                            theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
                        }
                        theFile.getTnx_stat_code().setValue("02");
                        initService.initialize(data, user,theFile);
                        return getFailedReauthenticationContent(data, theFile, stylesheet,authentication.getMessage().toString());
					}
					
				}
			}
			
			theFile.saveFile(new GTPAuthorisation(true),"TF","REJECT",mode,data.getParameters().getString("tnxtype"),user);
			data.getTemplateInfo().setTemp("__interface_data_source",theFile);
			return  new GTPMessage(data,theFile,"Y");
		}
		catch(GTPBusinessValidationException e)
		{
			return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
		}
		catch(GTPException e)
		{
			return new GTPMessage(data,theFile,"E");
		}
	}

	/**
	 * Saves a draft from the posted encrypted XML. fin_type is appended as in rejectTF, sub status
	 * is set to 01, the file is validated, reauthentication runs when enabled, and the file is
	 * saved with action SAVE while a response lock is held.
	 */
	public ConcreteElement saveTF(RunData data)
	{
		final ParameterParser parameters = data.getParameters();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String tnxTypeCode = data.getParameters().getString("tnxtype");

		final String xmlString;

		try {
			xmlString = Crypto.decrypt(data);
		} catch (DataBackendException de) {
			return new GTPException(de).toECS(language,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			return new GTPException(te).toECS(language,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		
		final String mode = parameters.getString("mode");
		final String moduleName = parameters.getString("modulename");

		String finType = "";
		if(moduleName != null && !"".equals(moduleName)){
			if("FROM_IMPORT_SCRATCH".equalsIgnoreCase(moduleName) || "FROM_IMPORT_LC".equalsIgnoreCase(moduleName) || "FROM_IMPORT_COLLECTION".equalsIgnoreCase(moduleName)|| "IMPORT_DRAFT".equalsIgnoreCase(moduleName)|| "IMPORT_UNSIGNED".equalsIgnoreCase(moduleName)){
				finType = "01";
			}
			else if("FROM_EXPORT_SCRATCH".equalsIgnoreCase(moduleName) || "FROM_EXPORT_LC".equalsIgnoreCase(moduleName) || "FROM_EXPORT_COLLECTION".equalsIgnoreCase(moduleName)|| "EXPORT_DRAFT".equalsIgnoreCase(moduleName)|| "EXPORT_UNSIGNED".equalsIgnoreCase(moduleName)){
				finType = "02";
			}
			else{
				finType = "99";
			}

		}
	
		// Same fin_type insertion as in rejectTF. The decrypted XML must hold a closing
		// tf_tnx_record tag, and a null or empty modulename gives an empty fin_type element.
		final int tail1 = xmlString.indexOf("</tf_tnx_record>");
		final String mainXml = xmlString.substring(0,tail1);
		final StringBuilder xml = new StringBuilder(mainXml);
		xml.append("<fin_type>");
		xml.append(finType);
		xml.append("</fin_type>");
		xml.append("</tf_tnx_record>");

		FinancingRequestFile theFile = null;
		String key = null;
		try {
			theFile = new FinancingRequestFile(xml.toString(),user.getLanguage());
			// The lock key is taken right after parsing, and the finally block releases it on
			// every exit, including the early validation return and the reauthentication-failure
			// form. If parsing throws, key stays null when unlockResponse is called.
			key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
			theFile.populateAttachments(data.getParameters().get("attids"));
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			theFile.getSub_tnx_stat_code().setValue("01");
			
            try {
                // A business validation failure here returns only the localized message in a bare
                // container, not a GTPMessage, and stops before reauthentication and saving.
                GTPSecurityCheck.validateFile(data,theFile);
            }
            catch(GTPBusinessValidationException e) {
                final ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(user.getLanguage()));
                
                return root;
            }
			
			if(GTPSecurityCheck.isReauthenticationEnabled(true))
			{
				final Map<String, String> reAuthConfigParamsMap = ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode);
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "save", reAuthConfigParamsMap);
				
				if (!"01".equals(reAuthType) )
				{
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile),reAuthType);
					if (!authentication.isAuthenticated())
					{
                        if(theFile.getTnx_type_code().getValue() == null)
                        {
                            theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
                        }
						// On failed reauthentication the draft is re-rendered with its bank list
						// and entities count, using the stylesheet ProductInitializerService picks
						// for the file. Nothing is saved on this path.
						theFile.initializeListOfMainBanks(data);

						final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
						field1.setValue(new Integer(user.getEntities("TF").size()));
						field1.setName("entities");
						theFile.getPresentationFields().addField("entities",field1);

						final ProductInitializerService initService = (ProductInitializerService) TurbineServices.getInstance().getService("ProductInitializerService");
						String stylesheet = initService.getStyleSheet(data,user,theFile);
						return getFailedReauthenticationContent(data, theFile, stylesheet,authentication.getMessage().toString());
					}
				}
			}
			theFile.saveFile(new GTPAuthorisation(true),"TF","SAVE",mode,data.getParameters().getString("tnxtype"),user);
			data.getTemplateInfo().setTemp("__interface_data_source",theFile);
			return new GTPMessage(data,theFile,"Y");
		}
		catch(GTPBusinessValidationException e)
		{
			return new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
		}
		catch(GTPException e)
		{
			return new GTPMessage(data,theFile,"E");
		}
		finally{
			TransactionResponseService.getTransactionService().unlockResponse(key);
		}
	}

	/**
	 * Renders the financing type selection screen. A small XML document holding the option is
	 * transformed with the select stylesheet, and dic passes in the next screen, language, option
	 * and the RunData itself. Any exception during the transform returns the ERROR_MSG_GLOGAL_FORM
	 * content.
	 */
	public ElementContainer selectFinancingTypeBeforeInitiation(RunData rundata)
	{
		final String option = rundata.getParameters().getString("option");
		final GTPUser user = (GTPUser) rundata.getUser();
		final String language = user.getLanguage();
		final Hashtable dic = new Hashtable();
		
		dic.put("nextscreen",rundata.getScreen());
		dic.put("language",language);
		if (option != null) {
			dic.put("option",option);
		}
		dic.put("rundata",rundata);

		final StringBuilder xml = new StringBuilder();

		try {
			xml.append("<select-financ-type>");
			xml.append("<option>");
			// The option is escaped before being placed in element text, so a value such as a<b&c
			// becomes a&lt;b&amp;c. A null option makes escapeXmlText return null, which
			// StringBuilder appends as the four letters null.
			xml.append(escapeXmlText(option));
			xml.append("</option>");
			xml.append("</select-financ-type>");

			final String content = ((XSLTService)
					TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xml.toString())),
							PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TF_SELECT_URL), dic);    

			return new ElementContainer(new ClearElement(content));
		}
		catch(Exception e) {
			return new GTPException(rundata,"Select Finance Type.",e).toECS(language,"ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Escapes the five XML special characters, for example a<b&c becomes a&lt;b&amp;c. A null
	 * input returns null, and an empty input returns an empty string.
	 */
	private static String escapeXmlText(final String value)
	{
		if (value == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			// Each character is handled once, so text that is already escaped is escaped again.
			// For example, &lt; becomes &amp;lt;.
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Same selection screen as selectFinancingTypeBeforeInitiation for the "other" entry point. It
	 * also passes the option as modulename, plus the reference id when present. The transaction id
	 * is passed only for FROM_IMPORT_LC, matched ignoring case, and only when tnxid is present.
	 */
	public ElementContainer selectFinancingTypeForOther(RunData rundata)
	{
		final String referenceId = rundata.getParameters().getString("referenceid");
		final String tnxId = rundata.getParameters().getString("tnxid");
		final String option = rundata.getParameters().getString("option");
		final GTPUser user = (GTPUser) rundata.getUser();
		final String language = user.getLanguage();
		final Hashtable dic = new Hashtable();
		
		dic.put("nextscreen",rundata.getScreen());
		dic.put("language",language);
		if (option != null) {
			dic.put("modulename",option);
		}
		if (referenceId != null) {
			dic.put("ref_id",referenceId);
		}
		
		if("FROM_IMPORT_LC".equalsIgnoreCase(option) && tnxId != null){
			dic.put("tnx_id", tnxId);
		}
		
		if (option != null) {
			dic.put("option",option);
		}
		dic.put("rundata",rundata);

		final StringBuilder xml = new StringBuilder();

		try {
			xml.append("<select-financ-type>");
			xml.append("<option>");
			xml.append(escapeXmlText(option));
			xml.append("</option>");
			xml.append("</select-financ-type>");

			final String content = ((XSLTService)
					TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xml.toString())),
							PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TF_SELECT_URL), dic);    

			return new ElementContainer(new ClearElement(content));
		}
		catch(Exception e) {
			return new GTPException(rundata,"Select Finance Type.",e).toECS(language,"ERROR_MSG_GLOGAL_FORM");
		}
	}

	/**
	 * Submits a transaction from the posted encrypted XML. The steps are: add fin_type when
	 * modulename is set, verify the FX rate token for export LC financing, rebuild and lock the
	 * file, validate, sign, reauthenticate, audit, set the provisional status and save with action
	 * SUBMIT. The result code is A when authorised, the daily limit message when the authorisation
	 * has status L, and F otherwise.
	 */
	public ConcreteElement submitTF(RunData data)
	{
		FinancingRequestFile theFile = null;
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String mode = data.getParameters().getString("mode");
		final String tnxTypeCode = data.getParameters().getString("tnxtype");
		String option = data.getParameters().getString("option");
		String xmlString;

		try {
			xmlString = Crypto.decrypt(data);
		} catch (DataBackendException de) {
			return new GTPException(de).toECS(language,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (TurbineSecurityException te) {
			return new GTPException(te).toECS(language,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
		String key = null;

		final String moduleName = data.getParameters().getString("modulename");

		String finType = "";
		// Unlike rejectTF and saveTF, fin_type is appended only when modulename is non-empty.
		// xmlString is replaced by the amended text, so the token check and ProductFactory below
		// both see the added element.
		if(moduleName != null && !"".equals(moduleName)){
			if("FROM_IMPORT_SCRATCH".equalsIgnoreCase(moduleName) || "FROM_IMPORT_LC".equalsIgnoreCase(moduleName) || "FROM_IMPORT_COLLECTION".equalsIgnoreCase(moduleName)|| "IMPORT_DRAFT".equalsIgnoreCase(moduleName)|| "IMPORT_UNSIGNED".equalsIgnoreCase(moduleName)){
				finType = "01";
			}
			else if("FROM_EXPORT_SCRATCH".equalsIgnoreCase(moduleName) || "FROM_EXPORT_LC".equalsIgnoreCase(moduleName) || "FROM_EXPORT_COLLECTION".equalsIgnoreCase(moduleName)|| "EXPORT_DRAFT".equalsIgnoreCase(moduleName)|| "EXPORT_UNSIGNED".equalsIgnoreCase(moduleName)){
				finType = "02";
			}
			else{
				finType = "99";
			}

		
			final int tail1 = xmlString.indexOf("</tf_tnx_record>");
			final String mainXml = xmlString.substring(0,tail1);
			final StringBuilder xml = new StringBuilder(mainXml);
			xml.append("<fin_type>");
			xml.append(finType);
			xml.append("</fin_type>");
			xml.append("</tf_tnx_record>");
			xmlString = xml.toString();
		
		}
		
		// The rate token check applies only when modulename is FROM_EXPORT_LC, ignoring case,
		// whatever the mode, and the XML contains an fx_exchange_rate element.
		if(((moduleName != null && !"".equals(moduleName) && "FROM_EXPORT_LC".equalsIgnoreCase(moduleName))||  ("FROM_EXPORT_LC".equalsIgnoreCase(moduleName) && !"UNSIGNED".equals(mode))) && xmlString.contains("<fx_exchange_rate>"))
		{
		    // The rate is the text after the last opening fx_exchange_rate tag, up to the first
		    // closing tag. For example, "<fx_exchange_rate>1.25</fx_exchange_rate>" yields 1.25.
		    final int interestRateStart = xmlString.lastIndexOf("<fx_exchange_rate>");
		    final int from = interestRateStart + "<fx_exchange_rate>".length();
		    final int interestRateEnd = xmlString.indexOf("</fx_exchange_rate>");
		    final String interestRateValue = xmlString.substring(from, interestRateEnd);
		    final String interestToken = data.getParameters().getString("fxinteresttoken");
		    
		    // The token check runs when the rate is non-empty, and a missing fxinteresttoken
		    // parameter is refused. An empty rate skips it.
		    if (interestRateValue != null && interestRateValue.length() > 0)
		    {
		        if (interestToken == null || "".equals(interestToken))
		        {
		            return new GTPException(data, "Missing exchange rate token.").toECS(user.getLanguage(), "TOKEN_KO");
		        }
    		    try
                {
                    // The token is checked against the rate followed by the company abbreviation.
                    // For example, rate 1.25 and abbreviation C give "1.25C". A mismatch raises a
                    // GTPException, which returns the TOKEN_KO content before any file is built.
                    SecurityUtils.checkSecurityToken(interestRateValue + user.getCompany_abbv_name(), data, interestToken);
                }
                catch (GTPException e)
                {
                    return e.toECS(user.getLanguage(), "TOKEN_KO");
                }
		    }
		}
		
		try {
			theFile = (FinancingRequestFile)ProductFactory.newTransactionProductFile("TF", 
																					 xmlString,
																					 user.getLanguage(),
																					 mode);
			// The lock is taken right after the file is built and released in the finally block on
			// every exit, including the validation and reauthentication-failure returns.
			key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
			theFile.populateAttachments(data.getParameters().get("attids"));
			theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
	
            try {
                GTPSecurityCheck.validateFile(data,theFile);
            }
            catch(GTPBusinessValidationException e) {
                final ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(user.getLanguage()));
                
                return root;
            }
			
			// Only in DRAFT mode are the input user and input time stamped with the submitting
			// user and the current time.
			if ("DRAFT".equals(mode)) {
				theFile.getInp_user_id().setValue(Integer.valueOf(user.getId()));
				theFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
			}
			// The authorisation returned by signProductFile decides whether reauthentication
			// applies, which audit code is written, what saveFile records and which result message
			// is returned.
			final GTPAuthorisation authorised = theFile.signProductFile(data,mode,tnxTypeCode);
			
			if(GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised()))
			{
                String eSignField1 = theFile.getAmt().getStringValue();
                final Map<String,String> reAuthConfigParamsMap = ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode);
        		// Same repayment amount and currency substitution as in rejectTF, for message
        		// transactions other than sub type 24.
        		if("13".equals(tnxTypeCode) && !"24".equals(theFile.getFinancingRequest().getSub_tnx_type_code().getValue())) {
        			final BulkField repaymentAmt = theFile.getProduct().getObjectData().getField("repayment_amt");
        			eSignField1 = repaymentAmt != null ?repaymentAmt.getStringValue():"";
        			reAuthConfigParamsMap.put("amount", eSignField1);
        			final BulkField repaymentCurCode = theFile.getProduct().getObjectData().getField("repayment_cur_code");
        			final String eSignField2 = repaymentCurCode != null ? repaymentCurCode.getStringValue():"";
        			reAuthConfigParamsMap.put("currency", eSignField2);
        		}
				final String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", reAuthConfigParamsMap);
				
				if (!"01".equals(reAuthType) )
				{
					eSignField1 = trimAmount(eSignField1);
					final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data),reAuthType);
					if (!authentication.isAuthenticated())
					{
						// On failed reauthentication the stored transaction named by referenceid
						// and tnxid is read only to recover its return comments. The submitted
						// file is then re-rendered as a form, and nothing is audited or saved.
						final String referenceId = data.getParameters().getString("referenceid");
						final String tnxId = data.getParameters().getString("tnxid");
						String stylesheet = null;
						final FinancingRequestFile fileFromDB = new FinancingRequestFile();
						fileFromDB.retrieveFileFromTnx(referenceId,tnxId);
						theFile.initializeListOfMainBanks(data);

						final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
						field1.setValue(new Integer(((GTPUser)data.getUser()).getEntities("TF").size()));
						field1.setName("entities");
						theFile.getPresentationFields().addField("entities",field1);
						theFile.getPresentationFields().addField("fromexisting",new StringField("Y"));

						// For message transactions, the parent transaction found through the first
						// type 01 cross reference is embedded again as org_previous_file, as in
						// openPendingTF.
						if("13".equals(tnxTypeCode) && !theFile.getCrossReferences().isEmpty()) {
							String fatherTnxId = null;
							final Iterator ite = theFile.getCrossReferences().iterator();

							while (ite.hasNext()){
								final CrossReference crossReference = (CrossReference) ite.next();
								if("01".equals(crossReference.getType_code().getValue())){
									fatherTnxId = crossReference.getTnx_id().getValue();
									break;
								}
							}
							final TransactionProductFile father = ProductFactory.newTransactionProductFile(theFile.getProduct_code().getValue());
							father.retrieveFileFromTnx(referenceId,fatherTnxId);
							final XMLTextField yfield = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
							yfield.setValue(Utils.cutXMLHeader(father.toXML(language)));
							yfield.setName("org_previous_file");
							theFile.getPresentationFields().addField("org_previous_file", yfield);

						}
						// A missing option is rebuilt from finType with the same mapping as
						// openPendingTF. When modulename was empty, finType is "" and the option
						// stays null or empty.
						if(option == null || "".equals(option))
						{
							if("01".equals(finType)){
								option = "IMPORT_DRAFT";
							}
							else if("02".equals(finType)){
								option = "EXPORT_DRAFT";
							}
							else if("99".equals(finType)){
								option = "GENERAL_DRAFT";
							}
						}
						theFile.getPresentationFields().addField("option",new StringField(option));
						
						// The stylesheet is chosen by transaction type: 01 create, 03 amend, 13
						// message. Any other type throws a GTPException, and the catch below turns
						// it into a GTPMessage with code E.
						if("01".equals(tnxTypeCode)){
							stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_CREATE_URL;
						}
						else if("03".equals(tnxTypeCode)){
							stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_AMEND_URL;
						}
						else if("13".equals(tnxTypeCode)){
							stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_MESSAGE_URL;
						}
						else{
							throw new GTPException(data, "Unknown stylesheet");
						}
						buildFXParamData(data, theFile, theFile.getFinancingRequest().getSub_product_code().getValue());
						// The stored return comments replace the submitted ones only when the
						// stored list is not empty.
						if(!fileFromDB.getReturn_comments().isEmpty()) 
						{
							theFile.setReturn_comments(fileFromDB.getReturn_comments());
						}
						return getFailedReauthenticationContent(data, theFile, stylesheet,authentication.getMessage().toString());
					}
				}
			}
			
			// The audit code follows the signing result: A when authorised, F otherwise.
			if (authorised.isAuthorised()) {
				Audit.audit(data,"A");
			}
			else {
				Audit.audit(data,"F");
			}
			
			// Prod status 98 marks a provisional request, or a message transaction with sub type
			// 67. openExistingTF clears it again when a new transaction is opened on the request.
			if ("Y".equals(theFile.getFinancingRequest().getProvisional_status().getValue()) || ( "13".equals(tnxTypeCode) && "67".equals(theFile.getSub_tnx_type_code().getValue())))  {
				theFile.getProd_stat_code().setValue("98");
			}
	
			theFile.saveFile(authorised,"TF","SUBMIT",mode,tnxTypeCode,user);
			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			if(authorised.isAuthorised())
			{
				return new GTPMessage(data, theFile,"A");
			}
			else if(authorised.hasStatus("L"))
			{
		        return GTPMessage.getDailyTransactionLimitMessage(data, theFile);			      
			}
			else
			{
				return new GTPMessage(data,theFile,"F");
			}
		}
		catch(GTPBusinessValidationException e)
		{
			return new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
		}
		catch(GTPException e)
		{
			return new GTPMessage(data,theFile,"E");
		}
		finally{
			TransactionResponseService.getTransactionService().unlockResponse(key);
		}
	}

	/**
	 * Wraps the TF FX bank parameters for the given sub product code in an fx_bank_params element.
	 * The result goes through cutXMLHeader and is added as the banks_fx_rates presentation field,
	 * replacing nothing else on the file.
	 */
	private void buildFXParamData(RunData data, TransactionProductFile file, String subProductCode) throws GTPException
	{
	    final StringBuilder fxBankParamXML = new StringBuilder();

	    fxBankParamXML.append("<fx_bank_params>");
        fxBankParamXML.append(Utils.getProductsFXBankParametersForMultiBank(data, "TF",subProductCode));
        fxBankParamXML.append("</fx_bank_params>");
        final XMLTextField bankFxfield = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
        bankFxfield.setValue(Utils.cutXMLHeader(fxBankParamXML.toString()));
        bankFxfield.setName("banks_fx_rates");
        file.getPresentationFields().addField("banks_fx_rates", bankFxfield); 
	}
	
    /**
     * Re-renders the submitted file after failed reauthentication in rejectTF. It adds the
     * localized ERROR_MESSAGE_REAUTH_FAILED text as the message field, rebuilds the bank list,
     * attachments, entities count, option and FX parameters, and picks the stylesheet from
     * tnxtype.
     */
    private ConcreteElement returnFailedReauthenticationContent(final RunData data, final TransactionProductFile productFile) throws GTPException
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String mode = data.getParameters().getString("mode");
        final String tnxType  = data.getParameters().getString("tnxtype");
        final String serverMessage = Localization.getGTPString(user.getLanguage(), "ERROR_MESSAGE_REAUTH_FAILED");
        final StringField message = (StringField) BulkFieldFactory.newAdditionalField("string");
        message.setValue(serverMessage);
        message.setName("message");
        
        productFile.getPresentationFields().addField("message", message);
        productFile.initializeListOfMainBanks(data);
        // The posted attachment list is emptied before updateAttachmentsInfo runs on the file.
        productFile.getListOfAttachments().clear();
        Utils.updateAttachmentsInfo(productFile);
        
        
        final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
        field1.setValue(new Integer(((GTPUser)data.getUser()).getEntities("TF").size()));
        field1.setName("entities");
        productFile.getPresentationFields().addField("entities",field1);
        
        
        final String moduleName = data.getParameters().getString("modulename");
        // The option field takes the modulename parameter here, not the option parameter.
        productFile.getPresentationFields().addField("option",new StringField(moduleName));
        
        // The FX parameters use the sub product code held by the submitted file's product.
        final String subProductCode = productFile.getProduct().getSub_product_code().getValue();
                
        //re-build FXParams data        
        buildFXParamData(data, productFile,subProductCode);

        String stylesheet;
        final Hashtable dic = new Hashtable();
        // For tnxtype 01 the file's transaction type is forced to 01 so the create form matches
        // the chosen stylesheet.
        if ("01".equals(data.getParameters().getString("tnxtype"))){
            productFile.getTnx_type_code().setValue("01");
        }
        // A mode other than DRAFT or UNSIGNED leaves displaymode, collaborationmode and mode out
        // of dic.
        if("DRAFT".equals(mode))
        {
            dic.put("displaymode","edit");
            dic.put("collaborationmode","none");
            dic.put("mode","DRAFT");
        }
        else if("UNSIGNED".equals(mode))
        {
            dic.put("displaymode","view");
            dic.put("collaborationmode","counterparty");
            dic.put("mode","UNSIGNED");
        }
        // Only tnxtype 01 (create) and 13 (message) are accepted here. Amend (03) or any other
        // value throws a GTPException to the caller.
        if ("01".equals(tnxType)) {
            stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_CREATE_URL;
        }
        else{
            if ("13".equals(tnxType)) {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_TF_MESSAGE_URL;
            } else {
                throw new GTPException(data, "Unknown stylesheet");
            }
        }
        
        productFile.buildEncryptedApplicantReferenceIntoRequest();
        CryptoUtility.populateTransactionCryptoParams(data, dic);
        return ProductTool.parseToECS(productFile,data,stylesheet, dic);
    }
    
    /*
     * Function to trim trailing zeros and a trailing decimal point
     */
    private String trimAmount(final String amountValue)
    {
    	// Strips trailing zeros, and then the decimal point if nothing is left after it. For
    	// example, 150.00 becomes 150, 12.50 becomes 12.5, 1000 without a point is unchanged, and
    	// null gives null.
    	String trimeAmountInDigits = null;
    	
        if (amountValue != null)
        {
            final String amountInDigits = amountValue;
            final int dotIndex = amountInDigits.indexOf(".");
            final int strlength = amountInDigits.length();
            trimeAmountInDigits = amountInDigits;
            if (dotIndex != -1)
            {
                // Walks back from the last character toward the point. 48 and 46 are the character
                // codes of '0' and '.', so the first other character ends the walk with the text
                // cut so far. The loop stops once it has removed the point itself.
                for (int v = strlength; v > dotIndex; v--)
                {
                    final int n = amountInDigits.charAt(v - 1);
                    if (n != 48 && n != 46) {
                        return trimeAmountInDigits;
                    }
                    trimeAmountInDigits = trimeAmountInDigits.substring(0, v - 1);
                }
                return trimeAmountInDigits;
            }
        }
        
        return trimeAmountInDigits;
    }    

    /**
     * Returns the part of the liability of a financing request that repayments already submitted
     * and not yet processed by the bank will pay off: the sum of the amounts of its partial and full
     * payment transactions (sub types 38, 39) that are uncontrolled or controlled (02, 03). The
     * repayment checks take it off the liability amount to get what is left to repay.
     * 
     * @param refId the reference of the financing request
     * @return the pending amount, zero when there is none
     * @throws GTPException on a database error
     */
    public static BigDecimal getPendingOutstandingAmount(String refId) throws GTPException
    {
        // Sums the transaction amounts of the request's pending repayments with one prepared
        // query. The connection, statement and result set are always handed to
        // Utils.closeResources, whether the query succeeds or fails.
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try
        {
            con = PoolBrokerService.getConnection();
            // The table name comes from FinancingRequest, and all five values are bound as
            // parameters. The reference id and the four business codes are therefore never
            // concatenated into the SQL text.
            stmt = con.prepareStatement(new StringBuilder("select sum(tnx_amt) from ")
                    .append(new FinancingRequest().getDatabaseTableName())
                    .append(" where ref_id = ? and sub_tnx_type_code in (?, ?) and tnx_stat_code in (?, ?)").toString());
            stmt.setString(1, refId);
            stmt.setString(2, BusinessCodes.N003_PARTIAL_PAYMENT);
            stmt.setString(3, BusinessCodes.N003_FINAL_FULL_PAYMENT);
            stmt.setString(4, BusinessCodes.N004_UNCONTROLLED);
            stmt.setString(5, BusinessCodes.N004_CONTROLLED);
            rset = stmt.executeQuery();
            // SUM yields one row holding NULL when no transaction matches, and that NULL is mapped
            // to zero. For example, pending repayments of 300 and 200 give 500, and none gives 0.
            final BigDecimal amount = rset.next() ? rset.getBigDecimal(1) : null;
            return amount == null ? BigDecimal.ZERO : amount;
        }
        catch (Exception e)
        {
            // Any failure, a SQLException included, is wrapped in a GTPException whose message
            // names the reference id.
            throw new GTPException("Unable to read the pending repayments of " + refId, e);
        }
        finally
        {
            Utils.closeResources(con, stmt, rset);
        }
    }

}
