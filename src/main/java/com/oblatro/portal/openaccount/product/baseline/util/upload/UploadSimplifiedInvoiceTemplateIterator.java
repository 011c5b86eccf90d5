/*
 * Turns uploaded invoice text into one record per stored line, following a column Definition. The
 * constructor reads every line up front and keys each one by its cust_ref_id value in a sorted
 * map, renaming repeated keys, so records come out in key order rather than file order. Each
 * next() call splits one line by fixed positions or by the delimiter. It converts every non-empty
 * value by its column type into the UploadTemplate's per-key validation map. It returns the key
 * and the format flags in a one-element InvoicePayableFile array for product IP, or an InvoiceFile
 * array otherwise.
 */
package com.oblatro.portal.openaccount.product.baseline.util.upload;

import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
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
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadSimplifiedInvoiceTemplateIterator implements Iterator
{
	private static final Logger LOG = LoggerFactory.getLogger(UploadSimplifiedInvoiceTemplateIterator.class);
	
    /**
     * Used by toTimestamp when a column has no format; its length of 10 is then the exact length a
     * date value must have.
     */
    private static final String INTERNAL_DATE_FORMAT = "MM/dd/yyyy";

    private final Definition uploadTempateDefinition;
    private final UploadTemplate uploadTemplate; 
    /**
     * Maps each stored key to its raw line; as a TreeMap it orders records by key, and next()
     * relies on that order matching groupedLines.
     */
    private final Map lines;
    /**
     * Key of the record being built; next() sets it before converting any column, and both
     * initialize methods use it to pick the validation map.
     */
    private String currentKey;
    /**
     * Set only by the four-argument constructor. When null or empty, next() does not reject a
     * delimited line whose field count differs from the template; only a name ending in ".csv"
     * gets such a line padded or cut.
     */
    private String fileName;
    
    /**
     * Return Amount String in BigDecimal
     * 
     * @param numberString amount string in local format
     * @param decimalSeparator local decimal separator
     * @param productcode product code; for IN and IP a non-numeric character yields null
     * @return Amount BigDecimal
     */
    public static BigDecimal stringAmountToBigDecimal(final String numberString, 
            final char decimalSeparator,String productcode)
    {
    	if(LOG.isDebugEnabled())
    	{
    		LOG.debug("Returning null value when" + numberString + "is not a number in case of IN and IP");
    	}
        final StringBuilder temp = new StringBuilder();
        // Reads one character at a time: the separator becomes '.', digits are kept, and any other
        // character returns null for IN and IP and is dropped for other products. With separator
        // '.', "1,234.50" gives null for IN but 1234.50 for other products, and "-5" gives 5.
        // "1.2.3", or a value with no digits, makes the BigDecimal constructor throw
        // NumberFormatException.
        for (int i=0; i<numberString.length(); i++)
        {
            final char aChar = numberString.charAt(i);
            if (aChar == decimalSeparator)
            {
                temp.append('.');
            }
            else if (aChar >= '0' && aChar <= '9')
            {
                temp.append(aChar);
            } else if ("IN".equalsIgnoreCase(productcode) || "IP".equalsIgnoreCase(productcode))
            {
            	return null;
            }
        }

        return new BigDecimal (temp.toString());
    }
    
    /**
     * Position in groupedLines of the record the next call returns.
     */
    int index = 0;
    /**
     * Suffix counter for repeated keys, shared by all keys and never reset, so duplicates are
     * numbered 1, 2, 3 in reading order across the whole text.
     */
    int dupCount = 1;
    Object [] groupedLines;

    public UploadSimplifiedInvoiceTemplateIterator(final Definition uploadTemplateDefinition, 
            final String uploadtext, final String name,final UploadTemplate template) 
            throws GTPException
    {
        // All reading happens in the three-argument constructor, so fileName is still null while
        // lines are stored; it only affects next().
        this(uploadTemplateDefinition, uploadtext, template);
        this.fileName = name;
    }

    public UploadSimplifiedInvoiceTemplateIterator(final Definition uploadTemplateDefinition, 
            final String uploadtext, final UploadTemplate template)
            throws GTPException
    {
        this.uploadTempateDefinition = uploadTemplateDefinition;
        this.uploadTemplate = template;
        this.lines = new TreeMap();
        
        // Every record is keyed by this column, so a definition without it is rejected before any
        // line is read.
        final Column custRefIdColumn = uploadTemplateDefinition.getColumn("cust_ref_id");
        if (custRefIdColumn == null)
        {
            throw new GTPException("No mapping defined for cust_ref_id column.");
        }

        try
        {
            final BufferedReader in = new BufferedReader(new StringReader(uploadtext));

            // Upload line can either be fixed or delimited.
            if (uploadTemplateDefinition.fixed)
            {
                String line = in.readLine();
                // Reading stops at the first empty line or at the end of the text, so lines after
                // a blank one are never stored.
                while (!StringUtils.isEmpty(line))
                {
                    // start is 1-based: with start 5 and length 10 a line needs at least 14
                    // characters and the key is substring(4, 14). Any shorter line aborts the
                    // whole upload.
                    if (line.length() < custRefIdColumn.start - 1 + custRefIdColumn.length)
                    {
                        throw new GTPException("Invalid format Error");
                    }
                    // The key is not trimmed, so padding spaces stay part of it and count toward
                    // the length check in next().
                    final String custRefId = line.substring(
                            custRefIdColumn.start - 1,
                            custRefIdColumn.start - 1 + custRefIdColumn.length);

                    addLine(custRefId, line);
                    line = in.readLine();
                }
            }
            else
            {
                final int custRefIdIndex = uploadTemplateDefinition.getColumns().indexOf(custRefIdColumn);
                String line = in.readLine();
                int i;
                while (line != null)
                {
                    // Checked before tokenizing because StringTokenizer skips empty fields. It
                    // treats each delimiter character as a separator, so the token reached below
                    // is the cust_ref_id field only when no earlier field is empty.
                    final boolean checkForEmpty = line.trim().startsWith(uploadTemplateDefinition.delimiter);
                    final StringTokenizer st = new StringTokenizer(line, uploadTemplateDefinition.delimiter);

                    for (i = 0; i < custRefIdIndex && st.hasMoreTokens(); i++)
                    {
                        st.nextToken();
                    }

                    // A line that starts with the delimiter, or has too few tokens to reach
                    // cust_ref_id, is stored under the empty key if any token remains and is
                    // dropped otherwise. An empty line has no tokens and is skipped here, whereas
                    // in fixed mode it ends reading.
                    if (!st.hasMoreTokens() || checkForEmpty)
                    {
                    	if(st.hasMoreTokens())
                    	{
                    		addLine("", line);
                    	}
                    }
                    else
                    {
                        final String custRefId = st.nextToken();
                        addLine(custRefId, line);
                    }
                    line = in.readLine();
                }
            }
            in.close();
            
            // A TreeMap's values() follow key order, so groupedLines[i] is the line whose key is
            // the i-th key in keySet(), which next() depends on.
            this.groupedLines = this.lines.values().toArray();
        }
        catch (final java.io.IOException ioe)
        { 
            throw new GTPException(ioe);
        }
    }
    
    /**
     * The first line for a key is stored under the key itself, and later ones get a numbered
     * suffix. For example, keys A, A, B, A are stored as "A", "A : DUPCustRef1", "B", "A :
     * DUPCustRef2" and come out in that sorted order.
     */
    private void addLine(final String custRefId, final String line)
    {
    	String dupKey="";
        if (!this.lines.containsKey(custRefId))
        {
            this.lines.put(custRefId, line);
        }
        else
        {
        	dupKey = custRefId+" : DUPCustRef"+ String.valueOf(dupCount);
        	this.lines.put(dupKey, line);
        	dupCount++;
        }
    }

    /**
     * Stays true until next() has been called once per stored line; lines dropped in the
     * constructor never appear.
     */
    public boolean hasNext()
    {
        if (this.index < this.groupedLines.length)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Files one converted value in the template's validation data, a map from record key to a map
     * from column name to a list of values. Missing maps and lists are created and registered
     * before conversion, so a value that fails still leaves its list present. Conversion
     * exceptions propagate to next(). Type B stores nothing, nor does any letter outside B, D, I,
     * N and S.
     */
    private void initialize(final Column column, final String columnValue) throws GTPException{

    	if (!"po_reference".equals(column.name))
    	{
    		this.uploadTemplate.addAdditionalColumn(columnValue, column);
    	}
    	Map<String, List<Object>> validateColumnsMap = null;
    	if(this.uploadTemplate.getValidateColumnsKeyMap().containsKey(this.currentKey)){
    		validateColumnsMap = (Map<String, List<Object>>) this.uploadTemplate.getValidateColumnsKeyMap().get(this.currentKey);
    	}else{
    		validateColumnsMap = new HashMap<String, List<Object>>();
    		this.uploadTemplate.getValidateColumnsKeyMap().put(this.currentKey, validateColumnsMap);
    	}
    	List<Object>  columnValuesList = null;
    	if(validateColumnsMap.containsKey(column.getName())){
    		columnValuesList = validateColumnsMap.get(column.getName());
    	}else{
    		columnValuesList = new ArrayList<Object>();
    	}

    	validateColumnsMap.put(column.getName(), columnValuesList);
    	switch (column.type){
    	case 'B':
    		break;
    	case 'D':
    		columnValuesList.add(toTimestamp(columnValue, column.format));
    		break;
    	case 'I':
    		columnValuesList.add(toInteger(columnValue, column.format));
    		break;
    	case 'N':
    		columnValuesList.add(toDecimal(columnValue, column.format));
    		break;
    	case 'S':
    		columnValuesList.add(columnValue);
    		break;
    	}
    	
    }
    
    /**
     * Same as the two-argument initialize except for type N, where the product code controls stray
     * characters and a leading sign on total_adjustments is removed.
     */
    private void initialize(final Column column, final String columnValue, String productCode) throws GTPException{

    	if (!"po_reference".equals(column.name))
    	{
    		this.uploadTemplate.addAdditionalColumn(columnValue, column);
    	}
    	Map<String, List<Object>> validateColumnsMap = null;
    	if(this.uploadTemplate.getValidateColumnsKeyMap().containsKey(this.currentKey)){
    		validateColumnsMap = (Map<String, List<Object>>) this.uploadTemplate.getValidateColumnsKeyMap().get(this.currentKey);
    	}else{
    		validateColumnsMap = new HashMap<String, List<Object>>();
    		this.uploadTemplate.getValidateColumnsKeyMap().put(this.currentKey, validateColumnsMap);
    	}
    	List<Object>  columnValuesList = null;
    	if(validateColumnsMap.containsKey(column.getName())){
    		columnValuesList = validateColumnsMap.get(column.getName());
    	}else{
    		columnValuesList = new ArrayList<Object>();
    	}

    	validateColumnsMap.put(column.getName(), columnValuesList);
    	switch (column.type){
    	case 'B':
    		break;
    	case 'D':
    		columnValuesList.add(toTimestamp(columnValue, column.format));
    		break;
    	case 'I':
    		columnValuesList.add(toInteger(columnValue, column.format));
    		break;
    	case 'N':
    		switchCaseUtilityMethodForCaseN(column, columnValue, productCode, columnValuesList);
    		break;
    	case 'S':
    		columnValuesList.add(columnValue);
    		break;
    	}
    	
    }

    /**
     * Callers must check hasNext first, because past the end the array access throws
     * ArrayIndexOutOfBoundsException. Returns a one-element array, or null when a delimited line
     * is rejected for its field count.
     */
    public Object next()
    {
    	final List result = new ArrayList();
        final int itemindex = index++;
        final String item = (String)groupedLines[itemindex];
        final List columns = this.uploadTempateDefinition.getColumns();
        final String productCode = this.uploadTemplate.getProduct_code().getStringValue();
        
        // Delimited records must match the template column count, except in CSV files
        if (! this.uploadTempateDefinition.fixed)
        {
        	// splitPreserveAllTokens keeps empty fields, unlike the constructor's tokenizer, so
        	// "a,,b" counts as three fields.
        	final String[] uploadedItemArr = StringUtils.splitPreserveAllTokens(item, this.uploadTempateDefinition.delimiter);
        	if(uploadedItemArr.length != columns.size()){
        		// A mismatched line is rejected only when fileName is set and does not end in
        		// ".csv"; without a file name it goes on to the column loop below.
        		if(StringUtils.isNotEmpty(this.fileName)){
        			if (!this.fileName.endsWith(".csv")){
        				LOG.error("Record failed as Template size " + columns.size() + 
        						" does not match with upload size " + uploadedItemArr.length );
        				return null;
        			}
        		}
        	}
        }
        try
        {
        	// Both holders are created, but only one is filled and returned: ipFile for product
        	// IP, and inFile for every other product.
        	final InvoicePayableFile ipFile = new InvoicePayableFile();
        	final InvoiceFile inFile = new InvoiceFile();
        	final CodeField formatFailed = new CodeField("N034");
        	final CodeField amtformatFailed = new CodeField("N034");
        	final StringField errorFeild = new StringField();
        	formatFailed.setValue("N");
        	amtformatFailed.setValue("N");
        	final StringField uploadedItemValue = new StringField(item);
        	final CodeField custRefExceedsMaxLength = new CodeField("N034");
        	custRefExceedsMaxLength.setValue("N");
        	errorFeild.setValue(null);
        	
        	final List<String> keyList = new ArrayList<String>();
        	// keySet() shares the TreeMap's order with values(), so the key at itemindex belongs
        	// to item.
        	keyList.addAll(this.lines.keySet());
        	final String key = keyList.get(itemindex);
        	// Must be set before any initialize call, which files values under this key.
        	this.currentKey = key;
        	final StringField tmp = new StringField(key);
        	tmp.setTemp(true);
        	// Compared on the full stored key, including any suffix such as " : DUPCustRef1" and
        	// any fixed-width padding.
        	if (DefaultResourceProvider.CUSTOMER_REFERENCE_LENGTH < tmp.getValue().length()){
        		custRefExceedsMaxLength.setValue("Y");
        	}
        	
        	if ("IP".equals(this.uploadTemplate.getProduct_code().getStringValue())) {
        		ipFile.getProduct().getObjectData().addField("ip_ref_id", tmp);
        	} else if ("IN".equals(this.uploadTemplate.getProduct_code().getStringValue())){
        		inFile.getProduct().getObjectData().addField("in_ref_id", tmp);
        	} else {
        		inFile.getProduct().getObjectData().addField("po_ref_id", tmp);
        	}
        	
        	// For delimited lines this split supplies the field values read by position in the
        	// column loop.
        	String[] templineArr = StringUtils.splitPreserveAllTokens(item, this.uploadTempateDefinition.delimiter);
        	final String[] lineArr = new String[columns.size()];
        	int lineArrIndex = 0;
        	if(templineArr.length !=columns.size()){
        		// For a .csv file the fields are forced to the column count: missing or empty
        		// fields become "" and extra fields are dropped. With three columns, "a,b" becomes
        		// a, b, "" and "a,,b,c" becomes a, "", b.
        		if (StringUtils.isNotEmpty(this.fileName) && this.fileName.endsWith(".csv")){
        			for(int i=0;i < columns.size(); i++){
        				if (i < templineArr.length && StringUtils.isNotEmpty(templineArr[i])){
        					lineArr[i] = templineArr[i];
        				}else{
        					lineArr[i] = "";
        				}
        			}
        			templineArr = lineArr;
        		}
        	}
			
			// The template's additional columns are replaced with an empty map before this
			// record's columns are added through initialize.
			this.uploadTemplate.setAdditionalColumns(new HashMap<>());
			if (this.uploadTempateDefinition.fixed)
			{
				final Iterator ite2 = columns.iterator();
				while (ite2.hasNext())
				{
					final Column column = (Column)ite2.next();
					// This substring is outside the inner try. A line too short for a column
					// throws StringIndexOutOfBoundsException, and the outer
					// IndexOutOfBoundsException handler turns it into a failed record.
					final String lineString = item.substring(column.start-1, column.start-1+ column.length).trim();
					try{
						// An empty value is not converted, but if the column's key is "true" the
						// record is marked failed with that column's name. A conversion error
						// marks it the same way and the loop continues, so errorFeild names the
						// last failing column.
						if (!StringUtils.isEmpty(lineString)) {
							if("IN".equals(productCode) || "IP".equals(productCode))
							{
								LOG.info("Initializing the column and its value for IN and IP");
								initialize(column, lineString,productCode);
							}
							else
							{
								LOG.info("Initializing the column and its value");
								initialize(column, lineString);
							}
						}else if("true".equalsIgnoreCase(column.key)){
							formatFailed.setValue("Y");
							errorFeild.setValue(column.name);
						}
					}catch (Exception e)
					{
						LOG.error("Format mismatch." + column.name + "Setting the formatFailed field to Y", e);
						formatFailed.setValue("Y");
						errorFeild.setValue(column.name);
					}
				}
			}
			else
			{
				final Iterator ite2 = columns.iterator();
				while (ite2.hasNext())
				{
					final Column column = (Column)ite2.next();
					// Fields are read by position. With fewer fields than columns and no .csv
					// padding, the index runs past the array and the outer handler builds a failed
					// record; extra fields are ignored.
					final String lineString = templineArr[lineArrIndex].trim();
					try{
						if (!StringUtils.isEmpty(lineString)) {
							if("IN".equals(productCode) || "IP".equals(productCode))
							{
								LOG.info("Initializing the column and its value for IN and IP");
								initialize(column, lineString, productCode);
							}
							else
							{
								LOG.info("Initializing the column and its value");
								initialize(column, lineString);
							}
						}else if("true".equalsIgnoreCase(column.key)){
							formatFailed.setValue("Y");
							errorFeild.setValue(column.name);
						}
					}catch (Exception e)
					{
						LOG.error("Format mismatch error for " + column.name + ".Setting the formatFailed field to Y", e);
						formatFailed.setValue("Y");
						errorFeild.setValue(column.name);
					}
					lineArrIndex = lineArrIndex + 1;
				}
			}
			// The reference field is already on the same holder, so the returned object carries
			// the key, three flags, the error column name and the raw line.
			if ("IP".equals(this.uploadTemplate.getProduct_code().getStringValue())) {
				ipFile.getProduct().getObjectData().addField("failedFormat", formatFailed);
				ipFile.getProduct().getObjectData().addField("amtformatFailed", amtformatFailed);
				ipFile.getProduct().getObjectData().addField("errorFeild", errorFeild);
				ipFile.getProduct().getObjectData().addField("uploadedItemValue", uploadedItemValue);
        		ipFile.getProduct().getObjectData().addField("custRefExceedsMaxLength", custRefExceedsMaxLength);
				result.add(ipFile);
			} else {
				inFile.getProduct().getObjectData().addField("failedFormat", formatFailed);
				inFile.getProduct().getObjectData().addField("amtformatFailed", amtformatFailed);
				inFile.getProduct().getObjectData().addField("errorFeild", errorFeild);
				inFile.getProduct().getObjectData().addField("uploadedItemValue", uploadedItemValue);
				inFile.getProduct().getObjectData().addField("custRefExceedsMaxLength", custRefExceedsMaxLength);
				result.add(inFile);
			}
        
        }
        catch(final IndexOutOfBoundsException ee)
		{
        	// The record keeps the raw line but gets an empty reference, failedFormat "Y", a null
        	// error column, and no amtformatFailed or custRefExceedsMaxLength fields.
        	LOG.error("Some element is missing in upload", ee);
        	final CodeField formatFailed = new CodeField("N034");
        	final StringField errorFeild = new StringField();
        	final StringField uploadedItemValue = new StringField(item);
        	formatFailed.setValue("Y");
        	errorFeild.setValue(null);
        	final StringField refId = new StringField("");
        	refId.setTemp(true);
        	
        	if ("IP".equals(this.uploadTemplate.getProduct_code().getStringValue()))
        	{
        		final InvoicePayableFile ipFile = new InvoicePayableFile();
    			ipFile.getProduct().getObjectData().addField("ip_ref_id", refId);
        		
        		ipFile.getProduct().getObjectData().addField("failedFormat", formatFailed);
    			ipFile.getProduct().getObjectData().addField("errorFeild", errorFeild);
    			ipFile.getProduct().getObjectData().addField("uploadedItemValue", uploadedItemValue);
        		result.add(ipFile);
        	} 
        	else 
        	{
        		final InvoiceFile inFile = new InvoiceFile();
        		inFile.getProduct().getObjectData().addField("IN".equals(this.uploadTemplate.getProduct_code().getStringValue()) ? "in_ref_id" : "po_ref_id", refId);
        		inFile.getProduct().getObjectData().addField("failedFormat", formatFailed);
        		inFile.getProduct().getObjectData().addField("errorFeild", errorFeild);
        		inFile.getProduct().getObjectData().addField("uploadedItemValue", uploadedItemValue);
        		result.add(inFile);
        	}
		}
        catch (final Exception e)
        {
        	
            // Column conversion errors are caught inside the loop, so only failures outside it
            // reach this point and end iteration.
            LOG.error("Some Element is missing in Upload", e);
            throw new NoSuchElementException(e.toString());
        }
        
        // The array's element type follows the product code, so a caller casting the result needs
        // InvoicePayableFile[] for IP and InvoiceFile[] for any other product.
        if ("IP".equals(this.uploadTemplate.getProduct_code().getStringValue()))
        {
        	return result.toArray(new InvoicePayableFile[result.size()]); // NOSONAR
        }
        else
        {
        	return result.toArray(new InvoiceFile[result.size()]); // NOSONAR
        }
    }

    public void remove()
    {
        throw new UnsupportedOperationException("Remove not supported.");
    }
    

    /**
     * @param column the date column
     * @param columnValue the uploaded value
     * @param productCode the product code
     * @param columnValuesList list receiving the converted value
     */
    private void switchCaseUtilityMethodForCaseD(final Column column, final String columnValue, final String productCode,final List columnValuesList) {
    	columnValuesList.add(toTimestamp(columnValue, column.format));
    	if (columnValue!=null && toTimestamp(columnValue, column.format)==null) {
    		try {
    			throw new GTPException("Uploaded date " + columnValue + " doesn't match the column format " + column.format);
    		} catch (GTPException e) {
    			LOG.error(e.getMessage(),e);
    		}
    	}
    }

    /**
     * @param column the amount column
     * @param columnValue the uploaded value
     * @param productCode the product code
     * @param columnValuesList list receiving the converted value
     */
    private void switchCaseUtilityMethodForCaseN(final Column column, final String columnValue, final String productCode,final List columnValuesList) {
    	// For total_adjustments a leading sign is removed first, so "-12.50" and "+12.50" both
    	// give 12.50. A lone "-" leaves an empty string, which throws NumberFormatException. For
    	// other columns, IN and IP turn a sign into null. A null result is only logged and stored
    	// as is, without marking the record failed.
    	if ("total_adjustments".equals(column.getName()) && ("-".equals(columnValue.substring(0,1)) || "+".equals(columnValue.substring(0,1)))){
    		final String adjustmentColVal = columnValue.substring(1,columnValue.length());
    		columnValuesList.add(toDecimal(adjustmentColVal, column.format, productCode));
    		if (adjustmentColVal!=null && toDecimal(adjustmentColVal, column.format, productCode)==null) {
    			try {
    				throw new GTPException("AmountValue is not a number");
    			} catch (GTPException e) {
    				LOG.error(e.getMessage(),e);
    			}
    		}
    	}else {
    		columnValuesList.add(toDecimal(columnValue, column.format, productCode));
    		if (columnValue!=null && toDecimal(columnValue, column.format, productCode)==null) {
    			try {
    				throw new GTPException("AmountValue is not a number");
    			} catch (GTPException e) {
    				LOG.error(e.getMessage(),e);
    			}
    		}
    	}
    }
    
    /**
     * Only the separator comes from the locale: "french" selects ',' and any other pattern,
     * including null, selects '.'. The rest of the conversion is done by ConvertTools.
     */
    private BigDecimal toDecimal(final String decimalString, final String pattern)
    {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.ENGLISH);
        /* Adding locale based formatting */
        if("french".equals(pattern)){
        	formatter = NumberFormat.getNumberInstance(Locale.FRENCH);
        }
        
        final char decimalSeparator = ((DecimalFormat) formatter).getDecimalFormatSymbols().getDecimalSeparator();
        
        return ConvertTools.stringAmountToBigDecimal(decimalString, decimalSeparator);
    }
    
    /**
     * Same separator choice, but parsing goes through stringAmountToBigDecimal so the product code
     * applies.
     */
    private BigDecimal toDecimal(final String decimalString, final String pattern, String productCode)
    {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.ENGLISH);
        /* Adding locale based formatting */
        if("french".equals(pattern)){
        	formatter = NumberFormat.getNumberInstance(Locale.FRENCH);
        }
        
        final char decimalSeparator = ((DecimalFormat) formatter).getDecimalFormatSymbols().getDecimalSeparator();
        
        return stringAmountToBigDecimal(decimalString, decimalSeparator, productCode);
    }

    private Integer toInteger(final String integerString, final String pattern)
    {
        // The pattern is not consulted; "1,000" or "12.0" throws NumberFormatException, which
        // next() records as a format failure for the column.
        return new Integer(integerString);
    }

    /**
     * Strict parse. The value must have exactly the pattern's length, so an unpadded month against
     * "MM/dd/yyyy" returns null. A null or empty pattern uses the default format.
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

        // Non-lenient, so an out-of-range field such as month 13 is rejected instead of rolled
        // into the next year.
        formatter.setLenient(false);
        // A value whose length differs from the pattern's returns null, which initialize stores
        // without marking the record failed. A value of the right length that fails parsing leaves
        // date null, and the resulting exception makes next() mark the column failed.
        if (dateString.length() == formatter.toPattern().length())
		{
			date = formatter.parse(dateString, new ParsePosition(0));
			return new Timestamp(date.getTime());

		}
		else return null; 
     }
}
