package com.oblatro.portal.openaccount.product.po.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;

/**
 * Element in the message body 
 * 
 *
 */
public class Element {
	
	/** Align Left */
	public static int ALIGN_LEFT = 1;
	
	/** Align Right */
	public static int ALIGN_RIGHT = 2;
	
	/** Align Center */
	public static int ALIGN_CENTER = 3;
	
	/** Header name */
	private String name;
	
	/** Value  */
	private String value;

	/** Alignment */
	private int align;

	/**
	 * Constructor
	 */
    public Element(){
    	// Fields are left unset, so name and value start as null; getLen and getPaddedValue need a
    	// value set first.
    	super();
    }
    
    /**
     * Copy Constructor
     * 
     * @param elt The Element to copy
     */
    public Element(Element elt){
    	// Header elements in LCContentGenerator are copied this way as templates for data cells,
    	// so a new field must also be copied here or data cells will lose it.
    	this.name = elt.name;
    	this.value = elt.value;
    	this.align = elt.align;
    }
    
	/**
	 * @return Returns the align.
	 */
	public int getAlign() {
		return this.align;
	}

	/**
	 * @param alignment "l" for left, "r" for right, anything else for center
	 * @return Returns the align.
	 */
	public int getAlign(String alignment) {
		
		int result;
		
		// The literal is the receiver, so a null alignment is accepted; null, unknown codes and
		// empty strings all give ALIGN_CENTER.
		if("l".equalsIgnoreCase(alignment)) {
			
			result = ALIGN_LEFT;
			
		} else if("r".equalsIgnoreCase(alignment)) {
			
			result = ALIGN_RIGHT;
			
		} else {
			
			result = ALIGN_CENTER;
		}
		
		return result;
	}

	/**
	 * @return The Value length
	 */
	public int getLen() {
		
		return this.value.length();
		
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param len
	 * @return Returns the padded Value.
	 */
	public String getPaddedValue(int len) {
		
		String result;
		
		// An element with no name counts as a header and is always centered, whatever its align.
		// An empty value becomes one space, so center(" ", 3) gives three spaces. A value longer
		// than len comes back unpadded, for example rightPad("abcdef", 4) returns "abcdef".
		if(isHeader()){
			
			//Always align center
			result = StringUtils.center((this.value.length()==0)?" ":this.value, len);
			
		} else	if(this.align == ALIGN_RIGHT) {
			//If line align right
			result = StringUtils.leftPad((this.value.length()==0)?" ":this.value, len);
			
		} else if(this.align == ALIGN_LEFT){
			//If line align left
			result = StringUtils.rightPad((this.value.length()==0)?" ":this.value, len);
			
		} else {
			//If line align center
			result = StringUtils.center((this.value.length()==0)?" ":this.value, len);
		}
		
		return result;
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * @return <code>TRUE</code> if this element is a header
	 */
	public boolean isHeader(){
		
		if((this.name ==null) || (this.name.length()==0)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @param align The align to set.
	 */
	public void setAlign(int align) {
		this.align = align;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

    /**
     * @param bulk BulkObject from which to get value
     * @throws Exception
     */
    public void setValue(BulkObject bulk) throws Exception{

    	StringBuilder temp = new StringBuilder();

        String lang = DefaultResourceProvider.LANGUAGE;
        // Builds the bean getter from the field name, so "amt" becomes getAmt. An empty name
        // throws StringIndexOutOfBoundsException, and a field with no public no-arg getter throws
        // NoSuchMethodException.
        String getterName = this.name.toUpperCase().charAt(0)+this.name.substring(1);
        Class bulkClass = bulk.getClass();
        
        //Get Current Field
        Method getter = bulkClass.getMethod("get"+getterName);
        Object result = getter.invoke(bulk);
        
        //Check instance
        if(result instanceof AmountField){
        
            //Get Related Currency Field
            String curCodeName = ((AmountField) result).getCurrencyName();
            
    		getterName = curCodeName.toUpperCase().charAt(0)+curCodeName.substring(1);
            Method getterCurCode = bulkClass.getMethod("get"+getterName);
            // The currency field named by the amount must return a StringField, or this cast
            // throws ClassCastException.
            String curCode = ((StringField) getterCurCode.invoke(bulk)).getValue();
            
            temp.append(ConvertTools.bigDecimalToAmountString(((AmountField) result).getValue(),curCode, lang));
            
        }else if(result instanceof DecimalField){

            temp.append(ConvertTools.normalizeXML(((DecimalField) result).getValue()));

        }else if(result instanceof StringField){
        	
        	//If String
            temp.append(((StringField) result).getValue());
            
        } else {
        	//Unable to get Value
            temp.append("");
        }
    
        // An unrecognised field type leaves an empty string rather than null, so getLen and
        // padding still work.
        this.value= temp.toString();
    }
	  
	/**
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	
}
