package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

/**
 * The Phrase class represents the static data record of a phrase configuration for
 * generation of a document. It contains all information about the phrase.
 */
public class Phrase extends AbstractStaticData {
	
	/**
	 * The CodeField prefixes name the code tables that getAuditText uses to turn stored codes into
	 * labels.
	 */
	public IdField phrase_id = new IdField();
	public StringField abbv_name = new StringField(35);
	public StringField description = new StringField(100);
	public TextField text = new TextField();
	public CodeField product_code = new CodeField("N001");
	public CodeField category = new CodeField("C048");
	public CodeField phrase_type = new CodeField("C047");
	public TextField xsl = new TextField();
		
	
	/**
	 * Constructs a Phrase object with all its fields initialized.
	 */
	public Phrase ()
	{
		initAllFields();
	}

	/**
	 * Constructs and initializes a Phrase object with data in the xml file
	 * @see com.oblatro.portal.common.bulk.field.GenericAttributesList
	 * 
	 * @param xml
	 *            the xml file that contains data to be set
	 * @param language
	 *            The language to parse
	 * @throws GTPException
	 */
	public Phrase (final String xml, final String language) throws GTPException
	{
		// this() runs first so every field exists before values are copied into it.
		this();
		
		Map bulkObjects;
		
		try
		{
			bulkObjects = GTPDocumentParser.getBulkObjects(xml, PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_STATICPHRASE_SAVE_URL),
					language);
		}
		catch(final IOException ioe)
		{
			throw new GTPException(ioe);
		}
		
		// If the parsed document holds no Phrase, this empty instance becomes the source, so every
		// copied value ends up empty instead of the call failing.
		Phrase phrase = new Phrase();
		final List phrases;
		if ((phrases = (List) bulkObjects.get(Phrase.class.getName())) != null)
		{
			// Only the first parsed phrase is used.
			phrase = (Phrase)phrases.iterator().next();
		}
		// Values are copied field by field; this instance keeps its own field objects.
		getEntity().setValue(phrase.getEntity().getValue());
		getPhrase_id().setValue(phrase.getPhrase_id().getValue());
		getAbbv_name().setValue(phrase.getAbbv_name().getValue());
		getBrch_code().setValue(phrase.getBrch_code().getValue());
		getCompany_id().setValue(phrase.getCompany_id().getValue());
		getDescription().setValue(phrase.getDescription().getValue());
		getText().setValue(phrase.getText().getValue());
		getProduct_code().setValue(phrase.getProduct_code().getValue());
		getCategory().setValue(phrase.getCategory().getValue());
		getPhrase_type().setValue(phrase.getPhrase_type().getValue());
		getXsl().setValue(phrase.getXsl().getValue());
		
	}

	public StringField getAbbv_name(){
		return abbv_name;
	}
	
	/**
	 * @see StaticDataFile#getAuditItem_Id1()
	 */
	@Override
	public String getAuditItem_Id1(){
		return getAbbv_name().getValue();
	}
	
	/**
	 * @param data
	 *            The context
	 * @return the audit text
	 * @see StaticDataFile#getAuditText(RunData)
	 */
	@Override
	public String getAuditText(RunData data){
		final StringBuilder auditText = new StringBuilder();

		// Only abbv_name is null-checked; the other fields are assumed present, and company_id
		// must hold a value because toString() is called on it.
		if (this.abbv_name != null) {
			auditText.append(this.abbv_name.getName().toUpperCase() + ": "
				+ this.abbv_name.getValue());
		}
		auditText.append("\n");
		auditText.append(this.entity.getName().toUpperCase() + ": "
			+ this.entity.getValue());
		auditText.append("\n");
		auditText.append(this.description.getName().toUpperCase() + ": "
			+ this.description.getValue());
		auditText.append("\n");

		// Each coded line reads "NAME: label(code)". The product code label uses the default
		// language, not a request language.
		auditText.append(this.product_code.getName().toUpperCase()
				+ ": "
				+ Localization.getDecode(DefaultResourceProvider.LANGUAGE,
						this.product_code.getPrefix(), this.product_code
								.getValue()))
				.append('(')
				.append(this.product_code.getValue())
				.append(')');
		
		auditText.append("\n");
		// Phrase type and category labels are looked up per company and product code, so both must
		// be set for the right label.
		auditText.append(this.phrase_type.getName().toUpperCase()
				+ ": "
				+ Localization.getCodeData(
						DefaultResourceProvider.LANGUAGE, this.company_id
								.getValue().toString(),
						this.product_code.getValue(),
						this.phrase_type.getPrefix(), this.phrase_type
								.getValue()))
				.append('(').append(this.phrase_type.getValue()).append(')');
		
		auditText.append("\n");
		auditText.append(this.category.getName().toUpperCase()
				+ ": "
				+ Localization.getCodeData(
						DefaultResourceProvider.LANGUAGE, this.company_id
								.getValue().toString(),
						this.product_code.getValue(),
						this.category.getPrefix(), this.category
								.getValue()))
				.append('(').append(this.category.getValue()).append(')');
		
		auditText.append("\n");
		auditText.append(this.brch_code.getName().toUpperCase() + ": "
				+ this.brch_code.getValue());

		auditText.append("\n");
		auditText.append(this.text.getName().toUpperCase() + ": "
			+ this.text.getValue());
		auditText.append("\n");

		return auditText.toString();

	}
	
	/**
	 * @see StaticDataFile#getAuditType()
	 */
	@Override
	public String getAuditType(){
		return "17";
	}
	
	/**
	 * This method returns the category value.
	 * @return the category value
	 */
	public CodeField getCategory()	{
		return category;
	}


	/**
	 * @see AbstractObjectData#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_MASTER_PHRASE";
	}
	
	/**
	 * This method returns the description.
	 * @return the description
	 */
	public StringField getDescription()	{
		return description;
	}
	
	/**
	 * @see AbstractStaticData#getKeys()
	 */
	@Override
	public List getKeys()
	{
		// phrase_id is the only key. A new list is built on each call, so callers may change it
		// freely.
		final List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("phrase_id"); // $codepro.audit.disable stringLiterals
		return arrayOfKeys;
	}
	
	/**
	 * This method returns the id.
	 * @return the id
	 */
	@Override
	public IdField getKey()	{
		return getPhrase_id();
	}

	/**
	 * This method returns the Phrase id.
	 * @return the id
	 */
	public IdField getPhrase_id()	{
		return phrase_id;
	}
	
	/**
	 * This method returns the Phrase type.
	 * @return the phrase type
	 */
	public CodeField getPhrase_type()	{
		return phrase_type;
	}
	
	/**
	 * This method returns the Product code.
	 * @return CodeField
	 */
	public CodeField getProduct_code() {
		return product_code;
	}

	/**
	 * This method returns the text.
	 * @return the text
	 */
	public final TextField getText()	{
		return text;
	}
	
	/**
	 * This method returns the xsl.
	 * @return the xsl
	 */
	public TextField getXsl()	{
		return xsl;
	}
		
	/**
	 * @see StaticDataFile#isEmpty()
	 */
	@Override
	public boolean isEmpty()
	{
		// A phrase counts as empty only when both id and text are null. One with just one of them
		// set is neither empty nor valid.
		if (phrase_id.isNull() &&
			text.isNull())
		{
			return true;
		}
		return false;
	}

	/**
	 * @see StaticDataFile#isValid()
	 */
	@Override
	public boolean isValid()
	{
		return !phrase_id.isNull() && !text.isNull(); 
   }
	
	/**
	 * This method sets the abbv_name.
	 * 
	 * @param new value for abbv_name
	 */
	public final void setAbbv_name(final StringField abbv_name)	{
		this.abbv_name = abbv_name;
	}
	
	/**
	 * This method sets the category value.
	 * 
	 * @param new value for category
	 */
	public void setCategory(final CodeField category)	{
		this.category = category;
	}
	
	/**
	 * This method sets the description.
	 * 
	 * @param new value for description
	 */
	public final void setDescription(final StringField description)	{
		this.description = description;
	}
	
	/**
	 * @see com.oblatro.portal.systemfeatures.common.StaticDataFile#setKey(IdField)
	 */
	@Override
	public void setKey(IdField phrase_id) {
		setPhrase_id(phrase_id);
	}
	
	/**
	 * This method sets the key.
	 * 
	 * @param new value for key
	 */
	public final void setPhrase_id(final IdField phrase_id)	{
		this.phrase_id = phrase_id;
	}
	
	/**
	 * This method sets the phrase type.
	 * 
	 * @param new phrase type
	 */
	public void setPhrase_type(final CodeField phraseType){
		this.phrase_type = phraseType;
	}
	
	public void setProduct_code(CodeField code){
		product_code = code;
	}
	
	/**
	 * This method sets the text.
	 * 
	 * @param new value for text
	 */
	public final void setText(final String text)
	{
		// Unlike the setters taking field objects, this keeps the existing field and changes only
		// its value.
		this.text.setValue(text);
	}
	
	/**
	 * This method sets the xsl.
	 * 
	 * @param new value for xsl
	 */
	public void setXsl(final String newValue)
	{
		this.xsl.setValue(newValue);
	}
	
	/**
	 * @see AbstractObjectData#toExportedXML()
	 */
	@Override
	public String toExportedXML()
	{
		final StringBuilder xml = new StringBuilder();
		// The exported form declares the default encoding; toXML writes a declaration without one.
		xml.append("<?xml version=\"1.0\" encoding=\"" // $codepro.audit.disable stringLiterals
							+ DefaultResourceProvider.DEFAULT_ENCODING
							+ "\"?>"); // $codepro.audit.disable stringLiterals
		xml.append("<phrase>"); // $codepro.audit.disable stringLiterals
		xml.append(super.toExportedXML());
		xml.append("</phrase>"); // $codepro.audit.disable stringLiterals
		return xml.toString();

	}
	
	/**
	 * @see AbstractObjectData#toXML(String language)
	 */
	@Override
	public String toXML(final String language)
	{
		final StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\"?>"); // $codepro.audit.disable stringLiterals
		xml.append("<phrase>"); // $codepro.audit.disable stringLiterals
		xml.append(super.toXML(language));
		xml.append("</phrase>"); // $codepro.audit.disable stringLiterals
		return xml.toString();
	}
}
