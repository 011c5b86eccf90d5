/*
 * Three independent String properties: name, value and data type; the value stays a String even
 * when the data type names something else.
 */
package com.oblatro.portal.opics.model.instructions;

public interface DataItemType {
    public  String  getName();
    public  void    setName( String value );
    public  String  getValue();
    public  void    setValue( String value );
    public  String  getDataType();
    public  void    setDataType( String value );
}
