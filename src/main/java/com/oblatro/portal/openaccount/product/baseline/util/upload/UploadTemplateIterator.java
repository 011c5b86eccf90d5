/*
 * Reads an uploaded text file, either fixed-width or delimited, and turns it into line items
 * grouped by customer reference. The constructor reads every line once and takes the cust_ref_id
 * value from a fixed position or a field index. It files each line under that value in a TreeMap,
 * so groups come out in sorted key order through groupedLines. Each next() call takes the next
 * group and maps every column value either onto the line item through reflective getters (columns
 * prefixed line_item_) or into the upload template's additional-column and validation maps. Most
 * bad values become flags on the item instead of exceptions. next() sets currentKey and initialize
 * reads it, and IN and IP products get a stricter numeric parse and their own currency error keys.
 */
package com.oblatro.portal.openaccount.product.baseline.util.upload;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.InvalidDataException;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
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

/**
 * Iterates over reference groups: hasNext reports whether groups remain, next returns a
 * LineItemFile[] for one group (or null), and remove is not supported.
 */
public class UploadTemplateIterator implements Iterator
{
   private static final Logger LOG = LoggerFactory.getLogger(UploadTemplateIterator.class);
   
   /**
    * Supplies the column list, the delimiter name and the fixed flag that decide how every line is
    * split.
    */
   protected final Definition uploadTempateDefinition;
   protected final UploadTemplate uploadTemplate;

   /**
    * Maps each customer reference to the ArrayList of raw lines carrying it, in input order. It is
    * a TreeMap, so keys are sorted, and the empty-string key collects delimited lines that begin
    * with the delimiter.
    */
   protected final Map lines;
   /**
    * Position of the next group in groupedLines; only next() advances it.
    */
   protected int index = 0;
   /**
    * Built once at the end of the constructor from the map's values, so entry i is the list for
    * the i-th reference in sorted order, and the lists are the same objects the map holds.
    */
   protected ArrayList[] groupedLines;
   /**
    * Set in next() to the reference of the line being processed; initialize uses it to choose the
    * per-reference validation map in the template.
    */
   protected String currentKey;
   /**
    * Only the four-argument constructor sets this; when it is null or ends with ".csv", next()
    * skips the column-count check and, for ".csv", pads short lines.
    */
   protected String fileName;

   /**
    * Used by toTimestamp when a column has no format. Its 10 characters are also the only value
    * length that default parse accepts.
    */
   protected static final String INTERNAL_DATE_FORMAT = "MM/dd/yyyy";
   /**
    * Columns whose name starts with this prefix map onto the line item; the rest of the name,
    * after the prefix, forms the getter name.
    */
   protected static final String LINE_ITEM_PREFIX = "line_item_";

   /**
    * Grouping is done entirely by the delegated constructor, so fileName only affects later next()
    * calls.
    */
   public UploadTemplateIterator(final Definition definition, final String file, final String fileName,
                                 final UploadTemplate uploadTemplate) throws GTPException
   {
      this(definition, file, uploadTemplate);
      this.fileName = fileName;
   }
   
   public UploadTemplateIterator( final Definition definition, final String file,
                                  final UploadTemplate uploadTemplate) throws GTPException
   {
      this.uploadTempateDefinition = definition;
      this.uploadTemplate = uploadTemplate;
      this.lines = new TreeMap();

      String custRefId;
      String line;
      // The reference column is the grouping key; without its mapping no line can be filed, so
      // construction stops here.
      final Column custRefIdColumn = definition.getColumn("cust_ref_id");

      if (null == custRefIdColumn)
      {
         throw new GTPException("No mapping defined for cust_ref_id column.");
      }

      try
      {
         final BufferedReader reader = new BufferedReader(new StringReader(file));
         
         if (definition.fixed)
         {
            // isEmpty is true for null as well as "", so fixed-width reading ends at end of input
            // or at the first blank line, and any lines after a blank line are never read.
            line = reader.readLine();

            while (!StringUtils.isEmpty(line))
            {
               // Column start is 1-based. With start 5 and length 10, the line needs at least 14
               // characters, and the reference is substring(4, 14). A shorter line aborts the
               // whole upload.
               if (line.length() < ((custRefIdColumn.start - 1) + custRefIdColumn.length))
               {
            	throw new GTPException("Invalid format Error");
               }
               custRefId = line.substring((custRefIdColumn.start - 1),(custRefIdColumn.start - 1) + custRefIdColumn.length);
                  addLine(custRefId, line);
               line = reader.readLine();
            }
         }
         else
         {
            // The reference's field index is its position in the column list, so delimited fields
            // are read in column-list order.
            final int custRefIdIndex = definition.getColumns().indexOf(custRefIdColumn);
            line = reader.readLine();
            while(line != null) 
            {
               // Converts the delimiter name on each line, so "tab" or a literal backslash-t
               // splits on tab characters.
               final String lineDelimiter = getDelimiterFromName(definition.delimiter);
               // True when the first non-blank character is the delimiter, whatever position the
               // reference column has; such lines go under the empty key instead of their own
               // reference.
               final boolean checkForEmpty = line.startsWith(lineDelimiter) || line.trim().startsWith(lineDelimiter);
               // Keeps empty tokens: "a,,b" gives ["a", "", "b"], and "" gives an empty array, so
               // a blank line has too few fields and is skipped while reading continues.
               final String[] fields = StringUtils.splitPreserveAllTokens(line, lineDelimiter);

               // Empty fields are kept, so the reference is taken from its own column position.
               // A line with too few fields is not added to any group.
               if (custRefIdIndex < fields.length && !checkForEmpty)
               {
                  custRefId = fields[custRefIdIndex];
                  addLine(custRefId, line);
               }
               else if (custRefIdIndex < fields.length)
               {
                  addLine( "", line);
               }
               line = reader.readLine();
            }
         }
         reader.close();
      
         // The entry count equals the number of distinct references, so the array has exactly one
         // slot per group.
         groupedLines = (ArrayList[]) lines.values().toArray(new ArrayList[lines.entrySet().size()]);
      }
      catch (IOException e)
      {
         // Reading from a StringReader works on text already in memory; any IOException is still
         // wrapped so callers see only GTPException.
         throw new GTPException(e);
      }
   }

   public boolean hasNext()
   {
      if (index < groupedLines.length)
      {
         return true;
      }

      return false;
   }

   /**
    * The index advances before any parsing, so a group that yields null is still consumed. Callers
    * should check hasNext first, because the array access here is outside every try block.
    */
   public Object next()
   {
      final List result = new ArrayList();
      final List items = groupedLines[index++];
      final List columns = uploadTempateDefinition.getColumns();
      final String productCode = uploadTemplate.getProduct_code().getStringValue();
      final String delimiter = getDelimiterFromName(uploadTempateDefinition.delimiter);
      // Only the first line of a delimited group is counted. With 5 columns and a 4-field line,
      // "data.txt" returns null, but "data.csv" or a null fileName carries on to padding or to the
      // per-column path.
      if (!uploadTempateDefinition.fixed)
        {
           final String uploadedItem = (String)items.get(0);
           final String [] uploadedItemArr = StringUtils.splitPreserveAllTokens(uploadedItem, delimiter);
           if ( uploadedItemArr.length != columns.size() && StringUtils.isNotEmpty(this.fileName) &&
                 !this.fileName.endsWith(".csv")){
              LOG.error("Record failed as Template size "+columns.size()+
                    " does not match with upload size "+ uploadedItemArr.length);
              // Returns null instead of an array; the caller must treat null as a rejected group.
              return null;
           }
        }
      try
      {
         for (Iterator ite = items.iterator(); ite.hasNext();)
         {
            final String line = (String)ite.next();
            final LineItemFile lineItem = new LineItemFile();

            // Both flags start as "N" and become "Y" on failure. errorFeild keeps only the last
            // failing column's name, because each failure overwrites it.
            final CodeField formatFailed = new CodeField("N034");
            final CodeField amtformatFailed = new CodeField("N034");
            final StringField errorFeild = new StringField();
            formatFailed.setValue("N");
            amtformatFailed.setValue("N");
            // Always the group's first line, so every item in a multi-line group carries the first
            // line's text as uploadedItemValue.
            final String uploadedItem = (String)items.get(0);
            final StringField uploadedItemValue = new StringField(uploadedItem);
            errorFeild.setValue(null);
        
            // Flags customer references longer than the allowed length
            final CodeField custRefExceedsMaxLength = new CodeField("N034");
            custRefExceedsMaxLength.setValue("N");
            // The reference is found by searching every group for this exact line text, so the
            // cost grows with the number of groups. currentKey ends as the last matching key.
            final Iterator it = lines.keySet().iterator();
            while (it.hasNext())
            {
            final String key = (String)it.next();
            final ArrayList list = (ArrayList)lines.get(key);
           
               if (list.contains(line))
               {
                  this.currentKey = key;
                  final StringField tmp = new StringField(key);
                  tmp.setTemp(true);
                  // Only sets a flag; the over-long reference is still stored on the product.
                  if(DefaultResourceProvider.CUSTOMER_REFERENCE_LENGTH < tmp.getValue().length()){
                     custRefExceedsMaxLength.setValue("Y");
                  }
                  // IP stores the reference as ip_ref_id; every other product code, IN included,
                  // uses po_ref_id.
                  if ("IP".equals(uploadTemplate.getProduct_code().getStringValue()))
                  {
                     lineItem.getProduct().getObjectData().addField("ip_ref_id", tmp);
                  }
                  else
                  {
                     lineItem.getProduct().getObjectData().addField("po_ref_id", tmp);
                  }
               }
            }


            // Raw tokens are used unchanged unless the file is ".csv" and the count differs. Then,
            // with 4 columns, "a,,c" becomes ["a", "", "c", ""], and a 6-token line keeps its
            // first 4 tokens.
            final String [] templineArr = StringUtils.splitPreserveAllTokens(line, delimiter);
            String [] lineArr = new String[columns.size()];
            if (templineArr.length == columns.size() || null == this.fileName || !this.fileName.endsWith(".csv")) {
               lineArr = templineArr;
            }
            else
            {
               for (int i = 0; i < columns.size(); i++)
               {
                  if (i < templineArr.length && StringUtils.isNotEmpty(templineArr[i]))
                  {
                     lineArr[i] = templineArr[i];
                  }
                  else
                  {
                     lineArr[i] = "";
                  }
               }
            }
            // Used only by the delimited branch. If a non-csv line has fewer tokens than columns,
            // the array access throws IndexOutOfBoundsException, which the outer catch handles.
            int lineArrIndex = 0;
            // Reset for each line, so after a group the template holds only the additional columns
            // from its last line.
            uploadTemplate.setAdditionalColumns(new HashMap<String, Column>());
            if (uploadTempateDefinition.fixed)
            {
               for (Iterator ite2 = columns.iterator(); ite2.hasNext();)
               {
                  final Column column = (Column)ite2.next();
                  // Runs outside the inner try, so a line too short for a column throws
                  // StringIndexOutOfBoundsException, which is an IndexOutOfBoundsException and
                  // goes to the outer catch instead of a per-column flag.
                  final String lineString = line.substring(column.start - 1, (column.start - 1) + column.length).trim();
                  try
                  {
                     if (!StringUtils.isEmpty(lineString))
                     {
                        if (! ("IN".equals(productCode) || "IP".equals(productCode)))
                        {
                           LOG.info("Initializing the column and its value");
                           initialize(lineItem, column, lineString);
                            
                        }
                        else
                        {
                           LOG.info("Initializing the column and its value for IN and IP");
                           initialize(lineItem, column, lineString,productCode);
                        }
                     }
                     else
                     {
                        // An empty value fails only when the column is marked key="true"; other
                        // empty columns are skipped and leave the item's field untouched.
                        if ("true".equalsIgnoreCase(column.key))
                        {
                           formatFailed.setValue("Y");
                           errorFeild.setValue(column.name);
                        }
                     }
                  }
                  catch (InvalidDataException inv)
                  {
                   // Both branches set the same flags and differ only in the log text, currency
                   // errors being the ones re-keyed to IP_ERROR_020 or IN_ERROR_020.
                   if(! (inv.getMessageKey().equals("IP_ERROR_020") || inv.getMessageKey().equals("IN_ERROR_020"))){
                      LOG.error("Format mismatch."+column.name+"Setting the formatFailed field to Y",inv);
                          formatFailed.setValue("Y");
                          errorFeild.setValue(column.name);
                   }else{
                      formatFailed.setValue("Y");
                      errorFeild.setValue(column.name);
                      LOG.error("Invalid Currency."+column.name+"Setting the formatFailed field to Y",inv);
                   }
                  }
                  catch (Exception e)
                  {
                     LOG.error("Format mismatch."+column.name+"Setting the formatFailed field to Y",e);
                     formatFailed.setValue("Y");
                     errorFeild.setValue(column.name);
                  }
               }
            }
            else
            {
               // Each check flag latches once adjustment_type holds OTHR or DISC. After that, the
               // matching exists flag is recomputed on every column and is true only while the
               // current column is the empty adjustment_other_code or discount_exp_date. The rule
               // therefore works only when adjustment_type comes earlier in the column list.
               boolean adjustmentOtherCodeCheck = false;
               boolean otherCodenotExists = false;
               boolean discExpDateExists = false;
               boolean adjustmentDiscCheck =false;
               for (Iterator ite2 = columns.iterator(); ite2.hasNext();)
               {
                  final Column column = (Column)ite2.next();
                  final String lineString = lineArr[lineArrIndex].trim();
                  //adjustment other code and other tag mandatory validation
                  if(!adjustmentOtherCodeCheck) {
                     adjustmentOtherCodeCheck = column.name.equals("adjustment_type") && lineString.equals("OTHR");
                  }
                  if(adjustmentOtherCodeCheck) {
                     otherCodenotExists = column.name.equals("adjustment_other_code") && StringUtils.isEmpty(lineString);
                  }

               //adjustment discount expiry date mandatory validation
                  if(!adjustmentDiscCheck) {
                     adjustmentDiscCheck = column.name.equals("adjustment_type") && lineString.equals("DISC");
                  }
                  if(adjustmentDiscCheck) {
                     discExpDateExists = column.name.equals("discount_exp_date") && StringUtils.isEmpty(lineString);
                  }
                
                    
                  try
                  {
                     if (!StringUtils.isEmpty(lineString))
                     {
                        if ("IN".equals(productCode) || "IP".equals(productCode))
                        {
                           LOG.info("Initializing the column and its value for IN and IP");
                           initialize(lineItem, column, lineString,productCode);
                        }
                        else
                        {
                           LOG.info("Initializing the column and its value");
                           initialize(lineItem, column, lineString);
                        }
                     }
                     else
                     {
                        // adjustment other code cannot be empty for an "OTHR" adjustment type,
                        // nor the discount expiry date for a "DISC" adjustment type
                        if((adjustmentOtherCodeCheck && otherCodenotExists) ||  (adjustmentDiscCheck && discExpDateExists) ||("true".equalsIgnoreCase(column.key) && !(column.name.equals("adjustment_other_code")) &&  !(column.name.equals("discount_exp_date")) )){
                           // Key columns fail when empty, except adjustment_other_code and
                           // discount_exp_date, which fail only when their adjustment type was
                           // seen earlier in the line.
                           formatFailed.setValue("Y");
                           errorFeild.setValue(column.name);
                        }
                     }
                  }
                  catch (InvalidDataException inv)
                  {
                     if(! (inv.getMessageKey().equals("IP_ERROR_020") || inv.getMessageKey().equals("IN_ERROR_020"))){
                           LOG.error("Format mismatch."+column.name+"Setting the formatFailed field to Y",inv);
                           formatFailed.setValue("Y");
                           errorFeild.setValue(column.name);
                        }else{
                           formatFailed.setValue("Y");
                           errorFeild.setValue(column.name);
                           LOG.error("Invalid Currency."+column.name+"Setting the formatFailed field to Y",inv);
                        }
                  }
                  catch (Exception e)
                  {
                     LOG.error("Format mismatch error for "+ column.name +".Setting the formatFailed field to Y",e);
                     formatFailed.setValue("Y");
                     errorFeild.setValue(column.name);
                     // These amount and percentage columns also set amtformatFailed, but only when
                     // a general Exception is thrown, not an InvalidDataException.
                     if("line_item_price_amt".equals(column.name) 
                           || "line_item_qty_tol_pstv_pct".equals(column.name) 
                           || "line_item_qty_tol_neg_pct".equals(column.name)
                           || "line_item_price_tol_pstv_pct".equals(column.name) 
                           || "line_item_price_tol_neg_pct".equals(column.name)
                           || "line_item_total_amt".equals(column.name) 
                           || "payment_term_amt".equals(column.name) 
                           || "payment_term_pct".equals(column.name)) {
                        LOG.error("Amount Format mismatch error for "+ column.name +" which has given value "+ lineString +" Setting the amtformatFailed field to Y");
                        amtformatFailed.setValue("Y");
                     }
                      
                  }

                   
                   
                  // Advanced after the try, so a failing column never shifts the values of the
                  // columns after it.
                  lineArrIndex++;
               }
            }
             
            // The line number takes the item's cust_ref_id value, which is filled only if a mapped
            // column wrote it.
            lineItem.getLineItem().getLine_item_number().setValue(lineItem.getCust_ref_id().getValue()); 
            // Derives the total when none was uploaded. For example, qty 3 and price 2.50 give
            // 7.50, which is set as both the total and the total net amount.
            if (( null == lineItem.getLineItem().getTotal_amt() || "".equals(lineItem.getLineItem().getTotal_amt().getStringValue())) 
                  &&( (lineItem.getLineItem().getQty_val().getValue() != null) && (lineItem.getLineItem().getPrice_amt().getValue() != null))){
               BigDecimal totalAmount = lineItem.getLineItem().getQty_val().getValue().multiply(lineItem.getLineItem().getPrice_amt().getValue());
               lineItem.getLineItem().getTotal_amt().setValue(totalAmount);
               lineItem.getLineItem().getTotal_net_amt().setValue(totalAmount);
            }
            
            //set tnx currency from the total currency, falling back to the price currency
            
            String priceCurrency = lineItem.getLineItem().getPrice_cur_code().getValue();
            String totalCurrency = lineItem.getLineItem().getTotal_cur_code().getValue();
            
            // The total's currency wins; the price currency is used only when the total currency
            // is null.
            String currency = ((totalCurrency != null) ? totalCurrency: priceCurrency);
            
            lineItem.getTnx_cur_code().setValue(currency);
            // The transaction amount copies the total, and the total net amount is then
            // overwritten with it, replacing any uploaded net amount.
            lineItem.getTnx_amt().setValue(lineItem.getLineItem().getTotal_amt().getValue());
            lineItem.getLineItem().getTotal_cur_code().setValue(currency);
            lineItem.getLineItem().getTotal_net_cur_code().setValue(currency);
            lineItem.getLineItem().getTotal_net_amt().setValue(lineItem.getTnx_amt().getValue());
            // Flags travel on the line item's object data under these names instead of being
            // thrown, so each item reports its own failure state.
            lineItem.getLineItem().getObjectData().addField("failedFormat", formatFailed);
            lineItem.getLineItem().getObjectData().addField("amtformatFailed", amtformatFailed);
            lineItem.getLineItem().getObjectData().addField("errorFeild", errorFeild);
            lineItem.getLineItem().getObjectData().addField("uploadedItemValue", uploadedItemValue);
            lineItem.getLineItem().getObjectData().addField("custRefExceedsMaxLength", custRefExceedsMaxLength);
            result.add(lineItem);
         }
      }
      catch (IndexOutOfBoundsException ee) {
         LOG.error("Some element is missing in upload",ee);
          // For IN and IP, one placeholder item with failedFormat "Y", an empty reference and
          // flags on the product's object data is added after any items already built. Other
          // products return null and drop the partial result.
          if("IP".equals(uploadTemplate.getProduct_code().getStringValue()) || 
                "IN".equals(uploadTemplate.getProduct_code().getStringValue())){   
         final CodeField formatFailed = new CodeField("N034");
         final StringField errorFeild = new StringField();
         final String uploadedItem = (String)items.get(0);
         final StringField uploadedItemValue = new StringField(uploadedItem);
         formatFailed.setValue("Y");
         errorFeild.setValue(null);
         final StringField refId = new StringField("");
         refId.setTemp(true);
         final LineItemFile lineItem = new LineItemFile();
         if("IP".equals(uploadTemplate.getProduct_code().getStringValue())){
            lineItem.getProduct().getObjectData().addField("ip_ref_id", refId);
         }else {
            lineItem.getProduct().getObjectData().addField("po_ref_id", refId);
      }
         lineItem.getProduct().getObjectData().addField("failedFormat", formatFailed);
         lineItem.getProduct().getObjectData().addField("errorFeild", errorFeild);
         lineItem.getProduct().getObjectData().addField("uploadedItemValue", uploadedItemValue);
               result.add(lineItem);
            }else{
               return null;
            }
            
           
      }
      catch (Exception e)
      {
         LOG.error("Some Element is missing in Upload", e);
         // Any other failure ends the call with NoSuchElementException; the index has already
         // moved past this group.
         throw new NoSuchElementException(e.toString());
      }
      return result.toArray(new LineItemFile[result.size()]);
   }

   public void remove()
   {
      throw new UnsupportedOperationException("Remove not supported.");
   }

   /**
    * Creates the list on the first line for a reference. Duplicate lines are kept, and order
    * follows the input.
    */
   protected void addLine(final String custRefId, final String line)
   {
      if (!this.lines.containsKey(custRefId))
      {
         this.lines.put(custRefId, new ArrayList());
      }
      ((ArrayList) this.lines.get(custRefId)).add(line);
   }

   /**
    * Product-aware mapping for IN and IP. A line_item_ column goes to the line item through
    * setFieldValue; any other column is recorded in the template's additional columns and
    * validation values. For qty_unit_measr_code, a value accepted by checkBusinessCode for list
    * N202 sets both qty and price unit codes. Any other value goes into the two "other" unit
    * fields, and the qty code is set to "OTHR".
    */
   protected void initialize(final LineItemFile item, final Column column, final String columnValue, String productCode ) throws GTPException
   {
      if (column.name.startsWith(LINE_ITEM_PREFIX))
      {
         String actualColumnName;
         try
         {
            actualColumnName = column.name.substring(LINE_ITEM_PREFIX.length());
            // Qty unit measure is set according to whether the business code exists
            if (!"qty_unit_measr_code".equals(actualColumnName))
            {
               setFieldValue(item, actualColumnName, column.type, column.format, columnValue, productCode);
            }
            else
            {
               if (BusinessCodesResourceProvider.checkBusinessCode("N202", columnValue))
               {
                  setFieldValue(item, actualColumnName, column.type, column.format, columnValue,
                     productCode);
                  actualColumnName = "price_unit_measr_code";
                  setFieldValue(item, actualColumnName, column.type, column.format, columnValue,productCode);
               }
               else
               {
                  actualColumnName = "qty_other_unit_measr";
                  setFieldValue(item, actualColumnName, column.type, column.format, columnValue,productCode);

                  actualColumnName = "price_other_unit_measr";
                  setFieldValue(item, actualColumnName, column.type, column.format, columnValue,productCode);

                  actualColumnName = "qty_unit_measr_code";
                  setFieldValue(item, actualColumnName, column.type, column.format, "OTHR",productCode);
               }
            }
         }
         catch (InvalidDataException inv)
         {
            LOG.info("Invalid data in column, colmun=" + column, inv);
            // Only the currency error keys propagate; other InvalidDataException cases are logged
            // and leave no failure flag for that column.
            if(inv.getMessageKey().equals("IP_ERROR_020") || inv.getMessageKey().equals("IN_ERROR_020")){
               throw inv;
            }
         }
         catch (Exception e)
         {
            LOG.info("Upload Template Iterator, colmun=" + column, e);
            throw new GTPException(e);
         }
      }
      else
      {
         // po_reference is kept out of the additional columns but, like every other column, still
         // goes into the validation map below.
         if("po_reference".equals(column.name)){
            
         }else{
            this.uploadTemplate.addAdditionalColumn(columnValue, column);
         }
         Map<String, List<Object>> validateColumnsMap = null;
         // Values are appended under the current reference and column name, so every line of one
         // group adds to the same list.
         if(this.uploadTemplate.getValidateColumnsKeyMap().containsKey(this.currentKey)) {
            validateColumnsMap = (Map) this.uploadTemplate.getValidateColumnsKeyMap().get(this.currentKey);
         } else {
            validateColumnsMap = new HashMap<String, List<Object>>();
            this.uploadTemplate.getValidateColumnsKeyMap().put(this.currentKey, validateColumnsMap);
         }
         List<Object> columnValuesList = null;
         if(validateColumnsMap.containsKey(column.getName())) {
            columnValuesList = validateColumnsMap.get(column.getName());
         } else {
            columnValuesList  = new ArrayList<Object>();
         }
         validateColumnsMap.put(column.getName(), columnValuesList);

         switch (column.type)
         {
            case 'B' :
            {
               break;
            }
            case 'D' :
            {
               // The parsed value is added before the check, so when the exception is thrown the
               // list already holds a null for this value.
               columnValuesList.add(toTimestamp(columnValue, column.format));
               if((columnValue!=null)&&(toTimestamp(columnValue, column.format)==null)){
                     throw new GTPException("Date Format is not correct");
               }
               break;
            }
            case 'I' :
            {
               columnValuesList.add(toInteger(columnValue, column.format));
               break;
            }
            case 'N' :
            {
               // For IN and IP, any character other than a digit or the separator yields null.
               // "1,000.50" under English separators therefore adds null and then throws.
               columnValuesList.add(toDecimal(columnValue, column.format,productCode));
               if((columnValue!=null)&&(toDecimal(columnValue, column.format,productCode)==null)){
                     throw new GTPException("AmountValue is not a number");
               }
               break;
            }
            case 'S' :
            {
               columnValuesList.add(columnValue);
               break;
            }
         }
      }
   }

   /**
    * Same mapping as the product-aware overload, but every exception from the line-item path is
    * wrapped in GTPException, and the validation path does not reject null dates or amounts.
    */
   protected void initialize(final LineItemFile item, final Column column, final String columnValue) throws GTPException
   {
      if (column.name.startsWith(LINE_ITEM_PREFIX))
      {
         String actualColumnName;
         try
         {
            actualColumnName = column.name.substring(LINE_ITEM_PREFIX.length());
            // Qty unit measure is set according to whether the business code exists
            if (!"qty_unit_measr_code".equals(actualColumnName))
            {
               setFieldValue(item, actualColumnName, column.type, column.format, columnValue);
            }
            else
            {
               if (BusinessCodesResourceProvider.checkBusinessCode("N202", columnValue))
               {
                  setFieldValue(item, actualColumnName, column.type, column.format, columnValue);
                  actualColumnName = "price_unit_measr_code";
                  setFieldValue(item, actualColumnName, column.type, column.format, columnValue);
               }
               else
               {
                  actualColumnName = "qty_other_unit_measr";
                  setFieldValue(item, actualColumnName, column.type, column.format, columnValue);

                  actualColumnName = "price_other_unit_measr";
                  setFieldValue(item, actualColumnName, column.type, column.format, columnValue);

                  actualColumnName = "qty_unit_measr_code";
                  setFieldValue(item, actualColumnName, column.type, column.format, "OTHR");
               }
            }
         }
         catch (Exception e)
         {
            LOG.info("Upload Template Iterator, colmun=" + column, e);
            throw new GTPException(e);
         }
      }
      else
      {
         if("po_reference".equals(column.name)){
            
         }else{
            this.uploadTemplate.addAdditionalColumn(columnValue, column);
         }
         Map<String, List<Object>> validateColumnsMap = null;
         if(this.uploadTemplate.getValidateColumnsKeyMap().containsKey(this.currentKey)) {
            validateColumnsMap = (Map) this.uploadTemplate.getValidateColumnsKeyMap().get(this.currentKey);
         } else {
            validateColumnsMap = new HashMap<String, List<Object>>();
            this.uploadTemplate.getValidateColumnsKeyMap().put(this.currentKey, validateColumnsMap);
         }
         List<Object> columnValuesList = null;
         if(validateColumnsMap.containsKey(column.getName())) {
            columnValuesList = validateColumnsMap.get(column.getName());
         } else {
            columnValuesList  = new ArrayList<Object>();
         }
         validateColumnsMap.put(column.getName(), columnValuesList);
         switch (column.type)
         {
            case 'B' :
            {
               break;
            }
            case 'D' :
            {
               columnValuesList.add(toTimestamp(columnValue, column.format));
               break;
            }
            case 'I' :
            {
               columnValuesList.add(toInteger(columnValue, column.format));
               break;
            }
            case 'N' :
            {
               // Uses ConvertTools for the amount, so no product-specific null result is involved.
               columnValuesList.add(toDecimal(columnValue, column.format));
               break;
            }
            case 'S' :
            {
               columnValuesList.add(columnValue);
               break;
            }
         }
      }
   }

   /**
    * Builds the getter by uppercasing only the first letter: "price_amt" becomes getPrice_amt. It
    * then sets the returned field with the converted value. A date of the wrong length makes
    * toTimestamp return null, and the toString call below then throws, which next() records as a
    * format failure.
    */
   protected void setFieldValue(final LineItemFile item, final String columnName, final char colummnType,
                                final String columnFormat, final String columnValue) throws Exception
   {
      final Class[] parameters = new Class[1];
      final Object[] invokeparam = new Object[1];
      switch (colummnType)
      {
         case 'B' :
         {
            return;
         }
         case 'D' :
         {
            parameters[0] = Timestamp.class;
            invokeparam[0] = toTimestamp(columnValue, columnFormat);
            break;
         }
         case 'I' :
         {
            parameters[0] = BigDecimal.class;
            // The value is trimmed before parsing, so padded numbers parse, while 'S' values keep
            // the text exactly as the caller passed it.
            invokeparam[0] = toInteger(columnValue.trim(), columnFormat);
            break;
         }
         case 'N' :
         {
            parameters[0] = BigDecimal.class;
            invokeparam[0] = toDecimal(columnValue.trim(), columnFormat);
            break;
         }
         case 'S' :
         {
            parameters[0] = String.class;
            invokeparam[0] = columnValue;
            break;
         }
      }

      final String columnGetterName = "get" + columnName.toUpperCase().charAt(0) + columnName.substring(1);
      final Method getter = item.getLineItem().getClass().getMethod(columnGetterName);
      final BulkField field = (BulkField) getter.invoke(item.getLineItem());

      if (invokeparam[0] instanceof Timestamp)
      {
         ((DateField) field).setValue((Timestamp) invokeparam[0]);
      }
      else
      {
         field.setValue(invokeparam[0].toString(), "en");
      }
   }
   
   /**
    * Same as the overload above, but currency fields get their value uppercased, and a rejected
    * currency is re-keyed by product. "IN" gets IN_ERROR_020 and every other product gets
    * IP_ERROR_020, so next() can log it as a currency error.
    */
   protected void setFieldValue(final LineItemFile item, final String columnName, final char colummnType,
                                final String columnFormat, final String columnValue, String productCode) throws Exception
   {
      final Class[] parameters = new Class[1];
      final Object[] invokeparam = new Object[1];
      switch (colummnType)
      {
         case 'B' :
         {
            return;
         }
         case 'D' :
         {
            parameters[0] = Timestamp.class;
            invokeparam[0] = toTimestamp(columnValue, columnFormat);
            break;
         }
         case 'I' :
         {
            parameters[0] = BigDecimal.class;
            invokeparam[0] = toInteger(columnValue.trim(), columnFormat);
            break;
         }
         case 'N' :
         {
            parameters[0] = BigDecimal.class;
            invokeparam[0] = toDecimal(columnValue.trim(), columnFormat,productCode);
            break;
         }
         case 'S' :
         {
            parameters[0] = String.class;
            invokeparam[0] = columnValue;
            break;
         }
      }

      final String columnGetterName = "get" + columnName.toUpperCase().charAt(0) + columnName.substring(1);
      final Method getter = item.getLineItem().getClass().getMethod(columnGetterName);
      final BulkField field = (BulkField) getter.invoke(item.getLineItem());

      if (invokeparam[0] instanceof Timestamp)
      {
         ((DateField) field).setValue((Timestamp) invokeparam[0]);
      }
      else if(field instanceof CurrencyField){
         try{
            String curCode=((String)invokeparam[0]).toUpperCase();
            ((CurrencyField) field).setValue(curCode);
         }catch(InvalidDataException inv){
            if(productCode.equals("IN"))
               inv.setMessageKey("IN_ERROR_020");
            else
               inv.setMessageKey("IP_ERROR_020");               
            throw inv;
         }
      }else
      {
         field.setValue(invokeparam[0].toString(), "en");
      }
   }

   /**
    * The format "french" selects a comma decimal separator; any other value, null included,
    * selects the English period.
    */
   protected BigDecimal toDecimal(final String decimalString, final String pattern)
   {
      final char decimalSeparator;
      
      NumberFormat formatter = NumberFormat.getNumberInstance(Locale.ENGLISH);
      
      if("french".equals(pattern))
      {
         formatter = NumberFormat.getNumberInstance(Locale.FRENCH);
      }
      
      decimalSeparator = ((DecimalFormat) formatter).getDecimalFormatSymbols().getDecimalSeparator();

      return ConvertTools.stringAmountToBigDecimal(decimalString, decimalSeparator);
   }
   
   /**
    * Chooses the separator the same way but parses with the local method, which returns null for
    * IN and IP on stray characters.
    */
   protected BigDecimal toDecimal(final String decimalString, final String pattern,String productCode)
   {
      final char decimalSeparator;
      
      NumberFormat formatter = NumberFormat.getNumberInstance(Locale.ENGLISH);
      
      if("french".equals(pattern)) {
         formatter = NumberFormat.getNumberInstance(Locale.FRENCH);
      }
      
      decimalSeparator = ((DecimalFormat) formatter).getDecimalFormatSymbols().getDecimalSeparator();

      return stringAmountToBigDecimal(decimalString, decimalSeparator,productCode);
   }
   /**
    * Keeps digits, turns the separator into '.', and skips every other character unless the
    * product is IN or IP, which get null instead. "1,234.50" with '.' gives 1234.50, or null for
    * IN. "-5" gives 5, and "1.2.3" or an empty string throws NumberFormatException.
    */
   public static BigDecimal stringAmountToBigDecimal(final String numberString, final char decimalSeparator,String productcode)
   {
      if(LOG.isDebugEnabled()){  
         LOG.debug("Returning null value when"+numberString+"is not a number in case of IN and IP");
      }
      final StringBuilder temp = new StringBuilder();
      for (int i = 0; i < numberString.length(); i++)
         {
           final char aChar = numberString.charAt(i);
           if (aChar == decimalSeparator)
           {
              temp.append('.');
           }
           else
           {
              if (aChar >= '0' && aChar <= '9')
              {
                 temp.append(aChar);
              }
              else {
                 if("IN".equalsIgnoreCase(productcode) || "IP".equalsIgnoreCase(productcode))
                    return null;
              }
           }
         }

      return new BigDecimal(temp.toString());
     
   }


   /**
    * The pattern is ignored; anything Integer cannot parse, including a decimal point or
    * surrounding spaces, throws NumberFormatException.
    */
   protected Integer toInteger(final String integerString, final String pattern)
   {
      return new Integer(integerString);
   }

   protected Timestamp toTimestamp(final String dateString, final String pattern)
   {
      SimpleDateFormat formatter;

      Date date = null;

      if ((null != pattern) && (pattern.length() > 0))
      {
         formatter = new SimpleDateFormat(pattern);
      }
      else
      {
         formatter = new SimpleDateFormat(INTERNAL_DATE_FORMAT);
      }

      // Non-lenient parsing rejects an out-of-range month or day. parse with a ParsePosition
      // returns null on failure instead of throwing, so getTime then throws NullPointerException,
      // and next() turns that into a format failure.
      formatter.setLenient(false);

      // A value is parsed only when it has the same length as the pattern in use, which is the
      // default when none is given. An 8-character value against a 10-character pattern returns
      // null.
      if (dateString.length() == formatter.toPattern().length())
      {
         date = formatter.parse(dateString, new ParsePosition(0));
         return new Timestamp(date.getTime());
      }

      return null;
   } 
   /**
    * "tab" in any case or the two characters backslash-t become a tab; any other name, such as ","
    * or ";", is used literally as the delimiter.
    */
   private String getDelimiterFromName(String formatName) {
      String delimeter;
      
      if("tab".equalsIgnoreCase(formatName) || "\\t".equals(formatName))
      {
         delimeter = "\t";
      }
      else 
      {
         delimeter = formatName;
      }
      
      return delimeter;
   }
}
