package com.oblatro.portal.openaccount.product.baseline.util.upload.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.RawTextField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.InvalidDataException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineOAFile;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.upload.Column;
import com.oblatro.portal.openaccount.product.baseline.util.upload.UploadTemplateDefinitionHandler;
import com.oblatro.portal.openaccount.product.baseline.util.upload.UploadTemplateHandler;
import com.oblatro.portal.openaccount.product.baseline.util.upload.UploadTemplateIterator;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class defines an upload template, used to parse an uploaded file
 */
public class UploadTemplate extends BulkObject
{
	/**
	 * Logger.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(UploadTemplate.class);

	/**
	 * prefix for issuing bank columns names
	 */
	private static final String ISSUING_BANK_PREFIX = "issuing_bank_";
	/**
	 * prefix for payment term columns names
	 */
	private static final String PAYMENT_TERM_PREFIX = "payment_term_";
	/**
	 * constant on customer_reference
	 */
	private static final String CUSTOMER_REFERENCE = "customer_reference";
	/**
	 * constant on buyer reference
	 */
	private static final String BUYER_REFERENCE = "buyer_reference";

	/**
	 * constant on seller_reference
	 */
	private static final String SELLER_REFERENCE = "seller_reference";
	/**
     * Internal date format
     */
    private static final String INTERNAL_DATE_FORMAT = "MM/dd/yyyy";

	/**
	 * Query retrieving the executable and default upload templates of a company
	 */
	public static final String SQL_RETRIEVE_UPLOAD_TEMPLATE = "SELECT name, description, executable, definition, upload_template_id, product_code ,default_template, invoice_type FROM  GTP_BASELINE_UPLOAD_TEMPLATE where company_id = ? and executable = ? or default_template = ?";


	/**
	 * Returns an instance of this object
	 * 
	 * @return an instance of this object
	 * @throws GTPException
	 *             on error
	 */
	public static final UploadTemplate getDefaultInstance() throws GTPException
	{
		return new UploadTemplate();
	}

	/**
	 * Returns all the executable Upload Templates
	 * 
	 * @param company
	 *            is the ID of the company
	 * @return an array of executable UploadTemplate
	 * @throws GTPException
	 *             on error
	 */
	public static UploadTemplate[] getExecutableInstances(final int company) throws GTPException
	{
		final ArrayList result = new ArrayList();

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;

		try
		{
			connection = PoolBrokerService.getConnection();
			pstmt = connection.prepareStatement(SQL_RETRIEVE_UPLOAD_TEMPLATE);
			// The query's AND binds before its OR, so it returns this company's executable rows
			// plus every row whose default_template is 'Y', whatever company owns it. Parameters
			// follow the placeholders: company, executable flag, default flag.
			pstmt.setInt(1, company);
			pstmt.setString(2, "Y");
			pstmt.setString(3, "Y");
			resultSet = pstmt.executeQuery();

			final Map<String, Object> inputMap = new HashMap<String, Object>();
			while (resultSet.next())
			{
				final String defaultTemplate = resultSet.getString(7);
				if ("Y".equals(defaultTemplate))
				{

					// Default rows take the caller's company, not the row's own. The map is reused
					// across rows, each put replacing the previous row's value before the next
					// instance is built.
					inputMap.put("company_id", new Integer(company));
					inputMap.put("upload_template_id", new String(resultSet.getString(5)));
					inputMap.put("name", resultSet.getString(1));
					inputMap.put("description", resultSet.getString(2));
					inputMap.put("executable", new Boolean("Y".equals(resultSet.getString(3))));
					inputMap.put("definition", resultSet.getString(4));
					inputMap.put("product_code", resultSet.getString(6));
					inputMap.put("default_template", defaultTemplate);
					inputMap.put("invoice_type", resultSet.getString(8));

					result.add(new UploadTemplate(inputMap));
				}
				else
				{
					// Non-default rows go through the parameter constructor, which leaves
					// default_template unset, so isDefaultTemplate is false for them.
					result.add(new UploadTemplate(new Integer(company), resultSet.getString(5), resultSet.getString(1),
							resultSet.getString(2), "Y".equals(resultSet.getString(3)), resultSet.getString(4), resultSet
									.getString(6), resultSet.getString(8)));
				}
			}
		}
		catch (Exception e)
		{
			final String error = new StringBuilder("Unable to read upload template definition; company: ").append(company)
					.toString();
			throw new GTPException(error, e);
		}
		finally
		{
			// Runs on both paths, after success and after a wrapped failure.
			Utils.closeResources(connection, pstmt, resultSet);
		}

		// Order follows the result set, as the query has no ORDER BY.
		return (UploadTemplate[]) result.toArray(new UploadTemplate[result.size()]);
	}

	/**
	 * Returns an instance of this object representing an XML
	 * 
	 * @return an instance of this object representing an XML
	 * @throws GTPException
	 *             on error
	 */
	public static final UploadTemplate getFromXMLInstance(final String xml) throws GTPException
	{
		return new UploadTemplate(xml);
	}

	/**
	 * Generate a new ID
	 * 
	 * @return an ID
	 * @throws GTPException
	 *             on error
	 */
	public static String nextId() throws GTPException
	{
		try
		{
			final int id = Utils.getNextId("GTP_BASELINE_UPLOAD_SEQ");
			// Pads to at least eight digits: sequence value 42 gives "UT00000042"; a value above
			// 99999999 gives more digits rather than being cut.
			final DecimalFormat formatter = new DecimalFormat("00000000");
			return new StringBuilder("UT").append(formatter.format(id)).toString();
		}
		catch (Exception e)
		{
			throw new GTPException("Cannot generate a new ID.", e);
		}
	}

	/**
	 * brch_code: String Field
	 */
	public StringField brch_code;

	/**
	 * company_id: ID Field
	 */
	public IdField company_id;

	/**
	 * upload_template_id: String Field
	 */
	public StringField upload_template_id;

	/**
	 * name: String Field
	 */
	public StringField name;

	/**
	 * description: String Field
	 */
	public StringField description;

	/**
	 * executable: String Field
	 */
	public StringField executable;

	/**
	 * definition: Raw Text Field
	 */
	public RawTextField definition;

	/**
	 * product_code: String Field
	 */
	public StringField product_code;

	/**
	 * default_template: String Field
	 */
	public StringField default_template;

	/**
	 * invoice_type: String Field
	 */
	public StringField invoice_type;
	/**
	 * additional_columns: Map
	 */
	private Map additionalColumns = new HashMap();

	/**
	 * Default constructor
	 * 
	 * @throws GTPException
	 *             on error
	 */
	public UploadTemplate() throws GTPException
	{
		super();
		brch_code = new StringField();
		company_id = new IdField();
		upload_template_id = new StringField();
		name = new StringField();
		description = new StringField();
		executable = new StringField();
		definition = new RawTextField();
		product_code = new StringField();
		default_template = new StringField();
		invoice_type = new StringField();
		initAllFields();
		// Every constructor sets the same branch code; with the id and definition also set here, a
		// fresh instance already passes isValid.
		brch_code.setValue("00001");
		// Every default instance, including those from getDefaultInstance, draws a new sequence
		// value, even if it is never saved.
		upload_template_id.setValue(nextId());
		// Starting definition declaring a fixed delimiter type, so parse has a definition to read
		// before one is supplied.
		definition.setValue("<delimiter type=\"fixed\"></delimiter>");
	}

	/**
	 * Parameters' constructor
	 * 
	 * @param company_id
	 *            is the ID of the company
	 * @param upload_template_id
	 *            is the ID of the upload template
	 * @param name
	 *            is the name of the upload template
	 * @param description
	 *            is the text description of the upload template
	 * @param executable
	 *            is a boolean indicating whether the template is executable
	 * @param definition
	 *            is the raw definition of the template
	 */
	public UploadTemplate(final Integer company_id, final String upload_template_id, final String name,
			final String description, final boolean executable, final String definition, final String product_code,
			final String in_type)
	{
		super();
		brch_code = new StringField();
		this.company_id = new IdField();
		this.upload_template_id = new StringField();
		this.name = new StringField();
		this.description = new StringField();
		this.executable = new StringField();
		this.definition = new RawTextField();
		this.product_code = new StringField();
		default_template = new StringField();
		invoice_type = new StringField();
		initAllFields();
		brch_code.setValue("00001");
		this.company_id.setValue(company_id);
		this.upload_template_id.setValue(upload_template_id);
		this.name.setValue(name);
		this.description.setValue(description);
		this.executable.setValue(executable ? "Y" : "N");
		this.definition.setValue(definition);
		this.product_code.setValue(product_code);
		invoice_type.setValue(in_type);
	}

	/**
	 * Map constructor
	 * 
	 * @param inputMap
	 *            contains the field values keyed by column name
	 */
	public UploadTemplate(final Map<String, Object> inputMap)
	{
		super();
		brch_code = new StringField();
		company_id = new IdField();
		upload_template_id = new StringField();
		name = new StringField();
		description = new StringField();
		executable = new StringField();
		definition = new RawTextField();
		product_code = new StringField();
		default_template = new StringField();
		invoice_type = new StringField();
		initAllFields();
		getBrch_code().setValue("00001");
		// company_id must be an Integer and the text entries Strings; a value of another type
		// throws ClassCastException.
		getCompany_id().setValue((Integer) inputMap.get("company_id"));
		getUpload_template_id().setValue((String) inputMap.get("upload_template_id"));
		getName().setValue((String) inputMap.get("name"));
		getDescription().setValue((String) inputMap.get("description"));
		// executable must be present as a Boolean; a missing entry throws NullPointerException.
		getExecutable().setValue(((Boolean) inputMap.get("executable")).booleanValue() ? "Y" : "N");
		getDefinition().setValue((String) inputMap.get("definition"));
		getProduct_code().setValue((String) inputMap.get("product_code"));
		getDefault_template().setValue((String) inputMap.get("default_template"));
		getInvoice_type().setValue((String) inputMap.get("invoice_type"));

	}

	/**
	 * xmlString constructor
	 * 
	 * @param xml
	 *            represent the definition as an XML string
	 * @throws GTPException
	 *             on error
	 */
	private UploadTemplate(final String xml) throws GTPException
	{
		super();
		brch_code = new StringField();
		company_id = new IdField();
		upload_template_id = new StringField();
		name = new StringField();
		description = new StringField();
		executable = new StringField();
		definition = new RawTextField();
		product_code = new StringField();
		default_template = new StringField();
		invoice_type = new StringField();
		initAllFields();
		brch_code.setValue("00001");
		// company_id is not read from the XML and stays unset; only the parameter and map
		// constructors set it.
		final UploadTemplateHandler xmlHandler = new UploadTemplateHandler(xml);
		upload_template_id.setValue(xmlHandler.getUpload_template_id());
		name.setValue(xmlHandler.getName());
		description.setValue(xmlHandler.getDescription());
		executable.setValue(xmlHandler.isExecutable() ? "Y" : "N");
		definition.setValue(xmlHandler.getDefinition());
		product_code.setValue(xmlHandler.getProductCode());
		default_template.setValue(xmlHandler.isDefaultTemplate());
		invoice_type.setValue(xmlHandler.getinvoiceType());
	}

	/**
	 * Adds an additional columns
	 * 
	 * @param lineString
	 *            is the value to assign to the additional column
	 * @param column
	 *            represent the additional column
	 */
	public void addAdditionalColumn(final String lineString, final Column column)
	{
		// Keyed by column, so a later value for an equal Column replaces the earlier one.
		additionalColumns.put(column, lineString);
	}

	/**
	 * Delete the bean from the database
	 * 
	 * @throws GTPException
	 *             on error
	 */
	public void delete() throws GTPException
	{
		try
		{
			// As in save, deletePrevious runs in its own transaction and is rolled back on
			// failure; the thrown GTPException carries only the cause's message.
			PoolBrokerService.beginTransaction();
			deletePrevious();
			PoolBrokerService.commitTransaction();
		}
		catch (Exception e)
		{
			try
			{
				PoolBrokerService.rollbackTransaction();
			}
			catch (Exception ee)
			{
				new GTPException(ee.toString());
			}
			throw new GTPException(e.toString());
		}
	}

	/**
	 * method getAdditionalColumns
	 * 
	 * @return Returns the additionalColumns.
	 */
	public Map getAdditionalColumns()
	{
		// Returns the live map, so changes made by callers affect the next
		// initializeAdditionalColumns call.
		return additionalColumns;
	}

	/**
	 * Method implemented from BulkObject
	 * 
	 * @return the audit type of this object
	 * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
	 */
	public String getAuditType()
	{
		return "22";
	}

	/**
	 * method getBrch_code
	 * 
	 * @return Returns the brch_code.
	 */
	public StringField getBrch_code()
	{
		return brch_code;
	}

	/**
	 * method getCompany_id
	 * 
	 * @return Returns the company_id.
	 */
	public IdField getCompany_id()
	{
		return company_id;
	}

	/**
	 * Method implemented from BulkObject
	 * 
	 * @return the name of the database table for this object
	 * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
	 */
	public String getDatabaseTableName()
	{
		return "GTP_BASELINE_UPLOAD_TEMPLATE";
	}

	/**
	 * method getDefault_template
	 * 
	 * @return Returns the default_template.
	 */
	public StringField getDefault_template()
	{
		return default_template;
	}

	/**
	 * method getDefinition
	 * 
	 * @return Returns the definition.
	 */
	public RawTextField getDefinition()
	{
		return definition;
	}

	/**
	 * method getDescription
	 * 
	 * @return Returns the description.
	 */
	public StringField getDescription()
	{
		return description;
	}

	/**
	 * method getExecutable
	 * 
	 * @return Returns the executable.
	 */
	public StringField getExecutable()
	{
		return executable;
	}

	/**
	 * method getInvoice_type
	 * 
	 * @return Returns the invoice_type.
	 */
	public StringField getInvoice_type()
	{
		return invoice_type;
	}

	/**
	 * Method implemented from BulkObject
	 * 
	 * @return all the keys
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	@Override
	public List getKeys()
	{
		// Composite key, the same two names retrieveTemplateFromDB uses for its references.
		final List keys = new ArrayList();
		keys.add("company_id");
		keys.add("upload_template_id");
		return keys;
	}

	/**
	 * method getName
	 * 
	 * @return Returns the name.
	 */
	public StringField getName()
	{
		return name;
	}

	/**
	 * method getProduct_code
	 * 
	 * @return Returns the product_code.
	 */
	public StringField getProduct_code()
	{
		return product_code;
	}

	/**
	 * method getUpload_template_id
	 * 
	 * @return Returns the upload_template_id.
	 */
	public StringField getUpload_template_id()
	{
		return upload_template_id;
	}

	/**
	 * Validate Columns Key Value
	 */
	private final Map<String, Map<String, List<Object>>> validateColumnsKeyMap = new HashMap<String, Map<String, List<Object>>>();

	/**
	 * method getValidateColumnsKeyMap
	 * 
	 * @return Returns the validateColumnsKeyMap.
	 */
	public Map<String, Map<String, List<Object>>> getValidateColumnsKeyMap()
	{
		return this.validateColumnsKeyMap;
	}

	/**
	 * assign all additional columns to their real field in baseline object
	 * 
	 * @param poFile
	 *            - the BaseLineFile to be updated
	 * @throws GTPException
	 *             on error
	 */
	public void initializeAdditionalColumns(final BaseLineFile poFile) throws GTPException
	{
		// Initialize the attribute with content
		Column column;
		String columnGetterName;
		Class[] parameters;

		final Iterator ite = additionalColumns.keySet().iterator();

		while (ite.hasNext())
		{
			column = (Column) ite.next();
			String columnValue = null;
			// The test is a substring match, so any column name containing cur_code is upper-cased
			// whatever its declared type, e.g. "eur" becomes "EUR".
			if (column.getName().contains("cur_code")) // currency codes are stored in upper case
			{
				columnValue = additionalColumns.get(column).toString().toUpperCase();
			}
			else
			{
				columnValue = (String) additionalColumns.get(column);
			}
			Method getter;
			parameters = new Class[1];
			final Object[] invokeparam = new Object[1];
			String adjustmentDir = "";

			// Retrieve the object containing the property
			Object candidateObject;
			String actualColumnName; // For case of CUSTOMER Reference trnaslate real target
			// field
			if (column.getName().startsWith(ISSUING_BANK_PREFIX))
			{
				candidateObject = poFile.getIssuing_bank();
				actualColumnName = column.getName().substring(ISSUING_BANK_PREFIX.length());
				// issuing_bank_customer_reference is redirected to the baseline object:
				// buyer_reference for IP and PO, seller_reference for IN. For any other product
				// code it stays customer_reference on the baseline object.
				if (actualColumnName.equals(CUSTOMER_REFERENCE))
				{
					candidateObject = poFile.getBaseLine();
					// different for PO or IP
					if ("IP".equals(poFile.getProduct_code().getValue())
							|| "PO".equals(poFile.getProduct_code().getValue()))
					{
						actualColumnName = BUYER_REFERENCE;
					}
					else if ("IN".equals(poFile.getProduct_code().getValue()))
					{
						actualColumnName = SELLER_REFERENCE;
					}
				}
			}
			else if (column.getName().startsWith(PAYMENT_TERM_PREFIX))
			{
				// All payment-term columns write into the first entry; one is created when the
				// list is empty so the first such column has a target.
				if (poFile.getListOfPayments().isEmpty())
				{
					poFile.getListOfPayments().add(new PaymentTerm());
				}
				candidateObject = poFile.getListOfPayments().iterator().next();
				actualColumnName = column.getName().substring(PAYMENT_TERM_PREFIX.length());
			}
			else
			{
				candidateObject = poFile.getBaseLine();
				actualColumnName = column.getName();
			}
			final Class classToCheck = candidateObject.getClass();
			try
			{
				// Blank or whitespace-only values skip conversion and are stored as an empty
				// string, clearing the target field whatever the column type.
				if (StringUtils.isNotEmpty(columnValue.trim()))
				{
					final String[] tempArray = getDirAndColumnValue(column, columnValue);
					switch (column.getType())
					{
						case 'N':
							parameters[0] = BigDecimal.class;
							// Only 'N' columns use the split; for total_adjustments the sign
							// becomes the direction written below and the rest is parsed.
							adjustmentDir = tempArray[0];// adjustment direction taken from the sign
							columnValue = tempArray[1];
							invokeparam[0] = toDecimal(columnValue, column.getFormat());
							break;
						case 'I':
							parameters[0] = BigDecimal.class;
							// The format is ignored and the text must be a plain int with an
							// optional sign. "1,000", "12.5" or 3000000000 throw
							// NumberFormatException, which ends the upload with a GTPException.
							invokeparam[0] = toInteger(columnValue, column.getFormat());
							break;
						case 'D':
							parameters[0] = Timestamp.class;
							invokeparam[0] = getInvokeParam(column, columnValue);
							break;
						case 'S':
							parameters[0] = String.class;
							// Only these two string columns are upper-cased, e.g. "subs" becomes
							// "SUBS".
							if (column.getName().equals("payment_term_code")
									|| column.getName().equals("adjustment_direction"))// special
							// case
							// adjustment_direction
							{
								invokeparam[0] = columnValue.toUpperCase();
							}
							else
							{
								invokeparam[0] = columnValue;
							}
							break;
						default:
							break;
					}

				}
				else
				// store empty field
				{
					parameters[0] = String.class;
					invokeparam[0] = columnValue.trim();
				}
				// The getter name is "get" plus the column name with its first letter upper-cased,
				// underscores kept, e.g. "total_amount" becomes "getTotal_amount".
				columnGetterName = new StringBuilder().append("get").append(actualColumnName.toUpperCase().charAt(0))
						.append(actualColumnName.substring(1)).toString();

				// A column with no such getter on its target raises NoSuchMethodException, which
				// is only logged, so that column is skipped and the others still apply.
				getter = classToCheck.getMethod(columnGetterName);

				final BulkField field = (BulkField) getter.invoke(candidateObject);
				// Dates use the DateField setter. Everything else, including a null date from a
				// length mismatch, is set as text with the "en" language; numbers are set through
				// their toString.
				if (invokeparam[0] instanceof Timestamp)
				{
					((DateField) field).setValue((Timestamp) invokeparam[0]);
				}
				else
				{
					field.setValue(invokeparam[0] != null ? invokeparam[0]
							.toString() : null, "en");
				}

				// Written after the amount, on the same target object. Since additionalColumns is
				// a HashMap, columns are visited in no fixed order, so an explicit
				// adjustment_direction column and this derived direction may overwrite each other
				// either way.
				if (StringUtils.isNotEmpty(adjustmentDir))
				{
					parameters[0] = String.class;
					invokeparam[0] = adjustmentDir;

					columnGetterName = new StringBuilder().append("get")
							.append("adjustment_direction".toUpperCase().charAt(0))
							.append("adjustment_direction".substring(1)).toString();
					getter = classToCheck.getMethod(columnGetterName);

					final BulkField adjustField = (BulkField) getter.invoke(candidateObject);
					adjustField.setValue(invokeparam[0] != null ? invokeparam[0].toString() : null, "en");// Update
					// the
					// adjustment_direction
				}

			}
			catch (final NoSuchMethodException exc)
			{
				LOG.error(new StringBuilder("Upload Template, NoSuchMethodException, column=").append(column).toString(),
						exc);

			}
			catch (final InvalidDataException exiv) // Stop processing/saving
			// changes
			{
				// Invalid data stops the whole loop and is rethrown; any other failure, such as an
				// unparsable number, is wrapped in a GTPException.
				LOG.error("Invalid Data", exiv);
				throw exiv;
			}
			catch (final Exception exc)
			{
				LOG.error("Format mismatch error", exc);
				throw new GTPException(exc);
			}
		}

	}

	/**
	 * assign all additional columns to their real field in baseline object
	 * 
	 * @param poFile
	 *            - the BaseLineFile to be updated
	 * @throws GTPException
	 *             on error
	 */
	public void initializeAdditionalColumns(final BaseLineOAFile poFile) throws GTPException
	{
		// Initialize the attribute with content
		Column column;
		String columnGetterName;
		Class[] parameters;

		// Unlike the BaseLineFile variant, values are not upper-cased here, and
		// issuing_bank_customer_reference always maps to buyer_reference.
		final Iterator ite = additionalColumns.keySet().iterator();

		while (ite.hasNext())
		{
			column = (Column) ite.next();
			String columnValue = (String) additionalColumns.get(column);
			Method getter;
			parameters = new Class[1];
			final Object[] invokeparam = new Object[1];
			String adjustmentDir = "";

			// Retrieve the object containing the property
			Object candidateObject;
			String actualColumnName; // For case of CUSTOMER Reference trnaslate real target
			// field
			if (column.getName().startsWith(ISSUING_BANK_PREFIX))
			{
				candidateObject = poFile.getIssuing_bank();
				actualColumnName = column.getName().substring(ISSUING_BANK_PREFIX.length());
				if (actualColumnName.equals(CUSTOMER_REFERENCE))
				{
					candidateObject = poFile.getBaseLine();
					actualColumnName = BUYER_REFERENCE;

				}
			}
			else if (column.getName().startsWith(PAYMENT_TERM_PREFIX))
			{
				if (poFile.getListOfPayments().isEmpty())
				{
					poFile.getListOfPayments().add(new PaymentTerm());
				}
				candidateObject = poFile.getListOfPayments().iterator().next();
				actualColumnName = column.getName().substring(PAYMENT_TERM_PREFIX.length());
			}
			else
			{
				candidateObject = poFile.getBaseLine();
				actualColumnName = column.getName();

			}

			final Class classToCheck = candidateObject.getClass();
			try
			{
				if (StringUtils.isNotEmpty(columnValue.trim()))
				{
					final String[] tempArray = getDirAndColumnValue(column, columnValue);
					switch (column.getType())
					{
						case 'N':
							parameters[0] = BigDecimal.class;
							adjustmentDir = tempArray[0];
							columnValue = tempArray[1];
							invokeparam[0] = toDecimal(columnValue, column.getFormat());
							break;
						case 'I':
							parameters[0] = BigDecimal.class;
							invokeparam[0] = toInteger(columnValue, column.getFormat());
							break;
						case 'D':
							parameters[0] = Timestamp.class;
							invokeparam[0] = getInvokeParam(column, columnValue);
							break;
						case 'S':
							parameters[0] = String.class;
							invokeparam[0] = columnValue;
							break;
						default:
							break;
					}

				}
				else
				{
					parameters[0] = String.class;
					invokeparam[0] = columnValue.trim();
				}

				columnGetterName = new StringBuilder().append("get").append(actualColumnName.toUpperCase().charAt(0))
						.append(actualColumnName.substring(1)).toString();
				getter = classToCheck.getMethod(columnGetterName);

				final BulkField field = (BulkField) getter.invoke(candidateObject);
				if (invokeparam[0] instanceof Timestamp)
				{
					((DateField) field).setValue((Timestamp) invokeparam[0]);
				}
				else
				{
					field.setValue(invokeparam[0] != null ? invokeparam[0]
							.toString() : null, "en");
				}

				if (StringUtils.isNotEmpty(adjustmentDir))
				{
					parameters[0] = String.class;
					invokeparam[0] = adjustmentDir;

					columnGetterName = new StringBuilder().append("get")
							.append("adjustment_direction".toUpperCase().charAt(0))
							.append("adjustment_direction".substring(1)).toString();
					getter = classToCheck.getMethod(columnGetterName);

					final BulkField adjustField = (BulkField) getter.invoke(candidateObject);
					adjustField.setValue(invokeparam[0] != null ? invokeparam[0].toString() : null, "en");// Update
					// the
					// adjustment_direction
				}

			}
			catch (final NoSuchMethodException exc)
			{
				LOG.error(new StringBuilder("Upload Template, NoSuchMethodException, column=").append(column).toString(),
						exc);
			}
			catch (final InvalidDataException exiv)
			{
				// Here invalid data is only logged, and the remaining columns are still applied.
				LOG.error("Invalid Data", exiv);
			}
			catch (final Exception exc)
			{
				LOG.error("Format mismatch error", exc);
				throw new GTPException(exc);
			}
		}
	}

	/**
	 * Says if the UploadTemplate is default one or not
	 * 
	 * @return a boolean indicating if the UT is the default one or not
	 */
	public boolean isDefaultTemplate()
	{
		return "Y".equals(default_template.getValue());
	}

	/**
	 * Says if the UploadTemlate is empty or not. UploadTemplate empty means that its keys are empty
	 * 
	 * @return an boolean indicating whether the UT is empty
	 */
	public boolean isEmpty()
	{
		// Empty only when all four fields are null; name, description and the other fields are not
		// considered.
		if (brch_code.isNull() && company_id.isNull() && upload_template_id.isNull()
				&& definition.isNull())
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns a boolean indicating whether the definition is executable or not
	 * 
	 * @return a boolean indicating whether the definition is executable or not
	 */
	public boolean isExecutable()
	{
		return "Y".equals(executable.getValue());
	}

	/**
	 * Method implemented from BulkObject
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
	 */
	public boolean isValid()
	{
		// company_id is not required for validity, although it is part of the key from getKeys.
		return (!brch_code.isNull() && !upload_template_id.isNull() && !definition.isNull());
	}

	/**
	 * Method returning the Parser for this Template
	 * 
	 * @param file
	 *            represent the file to parse
	 * @throws GTPException
	 *             on error
	 * @return an Iterator on the Uping file
	 */
	public Iterator parse(final String file) throws GTPException
	{
		// The stored definition is parsed anew on every call, so a changed definition takes effect
		// on the next parse.
		final UploadTemplateDefinitionHandler definitionHandler = new UploadTemplateDefinitionHandler(getDefinition()
				.getValue());
		return new UploadTemplateIterator(definitionHandler.getDefinition(), file, this);
	}

	/**
	 * Method returning the Parser for this Template
	 * 
	 * @param file
	 *            represent the file to parse
	 * @param fileName
	 *            represent the fileName to parse
	 * 
	 * @throws GTPException
	 *             on error
	 * @return an Iterator on the Uping file
	 */
	public Iterator parse(final String file, final String fileName) throws GTPException
	{
		final UploadTemplateDefinitionHandler definitionHandler = new UploadTemplateDefinitionHandler(getDefinition()
				.getValue());
		return new UploadTemplateIterator(definitionHandler.getDefinition(), file, fileName, this);
	}

	/**
	 * Retrieve one template definition from the database
	 * 
	 * @param company_id
	 *            is the id of the company
	 * @param upload_template_id
	 *            is the id of the upload template
	 * @throws GTPException
	 *             on error
	 */
	public final void retrieveTemplateFromDB(final int company_id, final String upload_template_id)
			throws GTPException
	{
		final BulkReferencesSet referenceSet = new BulkReferencesSet();
		// company_id is passed as its decimal text, e.g. 7 becomes "7".
		referenceSet.add(new BulkReference("company_id", Integer.toString(company_id)));
		referenceSet.add(new BulkReference("upload_template_id", upload_template_id));
		retrieveFromDB(referenceSet);
	}

	/**
	 * Saves the object to the database
	 * 
	 * @throws GTPException
	 *             on error
	 */
	public void save() throws GTPException
	{
		try
		{
			// Saving runs in its own transaction and is rolled back on any failure. The
			// GTPException thrown keeps only the original exception's message, and a rollback
			// failure is not propagated.
			PoolBrokerService.beginTransaction();
			saveIntoDB();
			PoolBrokerService.commitTransaction();
		}
		catch (Exception e)
		{
			try
			{
				PoolBrokerService.rollbackTransaction();
			}
			catch (Exception ee)
			{
				new GTPException(ee.toString());
			}
			throw new GTPException(e.toString());
		}
	}

	/**
	 * method setAdditionalColumns
	 * 
	 * @param additionalColumns
	 *            The additionalColumns to set.
	 */
	public void setAdditionalColumns(final Map additionalColumns)
	{
		// Replaces the map reference rather than copying its entries.
		this.additionalColumns = additionalColumns;
	}

	/**
	 * method setBrch_code
	 * 
	 * @param brch_code
	 *            The brch_code to set.
	 */
	public void setBrch_code(final StringField brch_code)
	{
		this.brch_code = brch_code;
	}

	/**
	 * method setCompany_id
	 * 
	 * @param company_id
	 *            The company_id to set.
	 */
	public void setCompany_id(final IdField company_id)
	{
		this.company_id = company_id;
	}

	/**
	 * method setDefault_template
	 * 
	 * @param default_template
	 *            The default_template to set.
	 */
	public void setDefault_template(final StringField default_template)
	{
		this.default_template = default_template;
	}

	/**
	 * method setDefinition
	 * 
	 * @param definition
	 *            The definition to set.
	 */
	public void setDefinition(final RawTextField definition)
	{
		this.definition = definition;
	}

	/**
	 * method setDescription
	 * 
	 * @param description
	 *            The description to set.
	 */
	public void setDescription(final StringField description)
	{
		this.description = description;
	}

	/**
	 * method setExecutable
	 * 
	 * @param executable
	 *            The executable to set.
	 */
	public void setExecutable(final StringField executable)
	{
		this.executable = executable;
	}

	/**
	 * method setInvoice_type
	 * 
	 * @param invoice_type
	 *            The invoice_type to set.
	 */
	public void setInvoice_type(final StringField invoice_type)
	{
		this.invoice_type = invoice_type;
	}

	/**
	 * method setName
	 * 
	 * @param name
	 *            The name to set.
	 */
	public void setName(final StringField name)
	{
		this.name = name;
	}

	/**
	 * method setProduct_code
	 * 
	 * @param product_code
	 *            The product_code to set.
	 */
	public void setProduct_code(final StringField product_code)
	{
		this.product_code = product_code;
	}

	/**
	 * method setUpload_template_id
	 * 
	 * @param uploadTemplateId
	 *            The upload_template_id to set.
	 */
	public void setUpload_template_id(final StringField uploadTemplateId)
	{
		upload_template_id = uploadTemplateId;
	}

	/**
	 * Method implemented from BulkObject
	 * 
	 * @return an XML representing this object
	 * @see com.oblatro.portal.common.bulk.BulkObject#toXML(java.lang.String)
	 */
	@Override
	public String toXML(final String language)
	{
		if (this != null)
		{
			final StringBuilder buffer = new StringBuilder();
			buffer.append("<upload_template>");
			// BulkObject's field XML, wrapped in an upload_template element.
			buffer.append(super.toXML(language));
			buffer.append("</upload_template>");
			return buffer.toString();
		}
		return "<upload_template/>";
	}

	/**
	 * Convert a string to a decimal with an expected format
	 * 
	 * @param decimalString
	 *            represents the decimal to convert
	 * @param pattern
	 *            represents the expected format of the decimal
	 * @return the converted decimal
	 */
	private BigDecimal toDecimal(final String decimalString, final String pattern)
	{
		NumberFormat format;

		// english and decimal english take English symbols: '.' as decimal and ',' as grouping
		// separator; french and french english take French symbols, with ',' as decimal
		// separator. Any other value is used as a
		// DecimalFormat pattern, whose separators come from the JVM default locale, not from the
		// pattern text. An invalid pattern throws IllegalArgumentException, and a null format
		// throws here.
		if (pattern.equals("english") || pattern.equals("decimal english"))
		{
			format = NumberFormat.getNumberInstance(Locale.ENGLISH);
		}
		else if (pattern.equals("french") || pattern.equals("french english"))
		{
			format = NumberFormat.getNumberInstance(Locale.FRENCH);
		}
		else
		{
			format = new DecimalFormat(pattern);
		}
		final char decimalSeparator = ((DecimalFormat) format).getDecimalFormatSymbols().getDecimalSeparator();
		final char groupingSeparator = ((DecimalFormat) format).getDecimalFormatSymbols().getGroupingSeparator();
		return ConvertTools.stringAmountToBigDecimal(decimalString, decimalSeparator, groupingSeparator);
	}

	/**
	 * Convert a string to a Integer with an expected format
	 * 
	 * @param integerString
	 *            represents the integer to convert
	 * @param pattern
	 *            represents the expected format of the integer
	 * @return the converted Integer
	 */
	private Integer toInteger(final String integerString, final String pattern)
	{
		return new Integer(integerString);
	}

	/**
	 * Convert a string to a Timestamp with an expected format
	 * 
	 * @param dateString
	 *            represents the timestamp to convert
	 * @param pattern
	 *            represents the expected format of the date
	 * @return the converted Timestamp
	 */
	private Timestamp toTimestamp(final String dateString, final String pattern)
	{
		Date date = null;
		SimpleDateFormat formatter;
		if (pattern != null && pattern.length() > 0)
		{
			formatter = new SimpleDateFormat(pattern);
		}
		else
		{
			formatter = new SimpleDateFormat(INTERNAL_DATE_FORMAT);
		}
		// Non-lenient parsing rejects out-of-range parts such as month 13.
		formatter.setLenient(false);
		if (StringUtils.isEmpty(pattern) || dateString.length() == pattern.length())
		{
			// Text that does not parse leaves date null, so the next line throws;
			// initializeAdditionalColumns reports that as a format mismatch.
			date = formatter.parse(dateString, new ParsePosition(0));
			return new Timestamp(date.getTime());
		}
		return null;
	}

	/**
	 * Method implemented from BulkObject
	 * 
	 * @param keys
	 *            Map containing the keys
	 * @throws GTPException
	 *             on error
	 * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
	 */
	protected void initialize(final Map keys) throws GTPException
	{
	}

	/**
	 * Splits a leading sign off the total_adjustments value
	 * 
	 * @param column
	 *            the column being processed
	 * @param columnValue
	 *            the raw value of the column
	 * @return the adjustment direction and the value without its sign
	 */
	private String[] getDirAndColumnValue(final Column column, final String columnValue)
	{
		final String[] result = new String[2];
		// Only total_adjustments carries a sign: "-150.00" gives {"SUBS", "150.00"}, "+150.00"
		// gives {"ADDD", "150.00"} and an unsigned "150.00" also gives {"ADDD", "150.00"}, so any
		// non-empty value sets a direction. The sign must be the first character, as the value is
		// not trimmed here. Other columns get an empty direction and the value unchanged.
		if ("total_adjustments".equals(column.getName()))// special case for negative adjustments
		{
			final String operation = columnValue.substring(0, 1);
			result[0] = "-".equals(operation) ? "SUBS" : "ADDD";
			result[1] = "-".equals(operation) || "+".equals(operation) ? columnValue.substring(1, columnValue.length())
					: columnValue;
		}
		else
		{
			result[0] = "";
			result[1] = columnValue; // no operation if not adjustment
		}
		return result;
	}

	/**
	 * Converts a date column value when it matches the column format
	 * 
	 * @param column
	 *            the date column
	 * @param columnValue
	 *            the raw value of the column
	 * @return the converted Timestamp, or null
	 */
	private Object getInvokeParam(final Column column, final String columnValue)
	{
		Object result = null;

		// The date is converted only when the column has no format or the value is exactly as long
		// as the format. For example, a 9-character value against the 10-character format
		// dd/MM/yyyy yields null, and the target field is then set to null as text rather than
		// raising an error.
		if ((StringUtils.isEmpty(column.getFormat()))
				|| (!StringUtils.isEmpty(column.getFormat()) && columnValue.length() == column.getFormat().length()))
		{
			result = toTimestamp(columnValue, column.getFormat());
		}

		return result;
	}
}
