/*
 * Super CSV cell processor that checks a bank code cell against the bulk type held under
 * bulk.sub_product_code in the header map. Three bulk types require the whole value to match the
 * configured BIC pattern, any other bulk type requires 1 to 5 characters, and a null cell or
 * unmapped bulk type is rejected; accepted values go unchanged to the next processor.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.TechnicalResourceProvider;

import java.util.Map;

import org.supercsv.cellprocessor.CellProcessorAdaptor;
import org.supercsv.cellprocessor.constraint.StrMinMax;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.exception.SuperCsvCellProcessorException;
import org.supercsv.util.CsvContext;

public class ValidateBankCode extends CellProcessorAdaptor {
	private static String BIC_CODE_REGEX = TechnicalResourceProvider.MT103_BIC_CHARSET;
	
	private final Map<String, Object> headerMap;
	
	/**
	 * Without a next processor, CellProcessorAdaptor ends the chain by returning the value as is.
	 */
	public ValidateBankCode(Map<String, Object> headerMap) {
		this.headerMap = headerMap;
	}
	
	public ValidateBankCode(Map<String, Object> headerMap, CellProcessor next)
	{
		super(next);
		this.headerMap = headerMap; 
	}
	
	/**
	 * Checks the bank code: a BIC code for the UPMT3, ULM3M and ULM3X bulk types,
	 * a value of 1 to 5 characters for the other bulk types.
	 */
	public Object execute(Object value, CsvContext context)
	{
		if( value != null ) {
			String bulkType = (String)this.headerMap.get("bulk.sub_product_code");
			if("UPMT3".equals(bulkType) || "ULM3M".equals(bulkType) || "ULM3X".equals(bulkType)) {
				if(!value.toString().matches(BIC_CODE_REGEX)) {
					throw new SuperCsvCellProcessorException( 	String.format("The value '%s' doesn't seem to be a valid BIC code", value), context,
			    												this );
				}
			} else if (bulkType != null) {
				// StrMinMax throws only on a length outside 1 to 5; its result is discarded and
				// the original value continues.
				new StrMinMax( 1, 5 ).execute( value, context );	
			} else {
				throw new SuperCsvCellProcessorException( 	"The column 'bulk.sub_product_code' isn't mapped.", context, this ); 
			}
		} else {
			throw new SuperCsvCellProcessorException( 	"The column 'bulk.sub_product_code' is empty. Bulk type is not defined.", context, this ); 
		}
		return next.execute(value, context);
	}
}
