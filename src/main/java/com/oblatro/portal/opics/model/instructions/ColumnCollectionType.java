/*
 * Holds a raw column list; the nested ColumnType pairs a String name with a String data type, and
 * the list's element type is not fixed by this interface.
 */
package com.oblatro.portal.opics.model.instructions;

import java.util.List;

public interface ColumnCollectionType {
		public	List	getColumn();
		
		public interface ColumnType {
            public  String  getName();
            public  void    setName( String value );
            public  String  getDataType();
            public  void    setDataType( String value );
        }
}
