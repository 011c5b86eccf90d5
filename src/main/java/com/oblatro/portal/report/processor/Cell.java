package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.viewer.Viewer;

/**
 * The goal of the Cell is to wrap a SimpleField from which value comes from
 * the database and to compute its visual representation.
 */
public class Cell extends ProcessorNode {

	/**
	 * The column associated with the cell.
	 */
	private final Column column;

	/**
	 * The cell might have an extra information.
	 */
	private String extra = "";

	/**
	 * Value used to store a condition for which the cell must be displayed or not.
	 */
	private boolean displayCondition = true;

	/**
	 * The field holded by the cell.
	 */
	private SimpleField field;

	/**
	 * The alignement
	 */
	private String align;
    /**
     * The value held by this cell
     */
	private String value;
	/**
	 * Constructor.
	 */
	public Cell() {
		// With this constructor the column stays null for the life of the cell.
		super("cell");
		column = null;
	}

	/**
	 * Constructor.
	 * 
	 * @param column
	 *            The column associated with the cell.
	 */
	public Cell(final Column column) {
		super("cell");
		this.column = column;
	}

	/**
	 * @see com.oblatro.portal.report.processor.ProcessorNode#accept(com.oblatro.portal.report.viewer.Viewer)
	 */
	public Object accept(final Viewer viewer) {
		// Overridden in each subclass so that the static type of this picks the matching
		// Viewer.visit overload.
		return viewer.visit(this);
	}

	/**
	 * @return the <code>alignement</code>, falling back to the field's one
	 */
	public final String getAlign() {
		if (align != null) {
			return align;
		}
		// An explicit alignment wins. Without one, the field must already be set or this throws
		// NullPointerException.
		return field.getAlign();
	}

	/**
	 * @return the column
	 */
	public Column getColumn() {
		return column;
	}

	/**
	 * @return the displayCondition
	 */
	public final boolean getDisplayCondition() {
		return displayCondition;
	}

	/**
	 * @return Returns the extra.
	 */
	public final String getExtra() {
		return extra;
	}

	/**
	 * @return Returns the field.
	 */
	public final SimpleField getField() {
		return field;
	}
	
	/**
	 * @return the value held by the cell
	 */
	public final String getValue(){
		// The value is stored apart from the field; setting one never changes the other.
		return value;
	}
  
	/**
	 * @param align
	 *            the alignement to set
	 */
	public final void setAlign(final String align) {
		this.align = align;
	}

	/**
	 * @param displayCondition
	 *            the displayCondition to set.
	 */
	public final void setDisplayCondition(final boolean displayCondition) {
		// Defaults to true, so a cell is displayed unless this is cleared.
		this.displayCondition = displayCondition;
	}

	/**
	 * @param string
	 *            The extra to set.
	 */
	public final void setExtra(final String string) {
		// Defaults to "" rather than null.
		extra = string;
	}

	/**
	 * @param field
	 *            The field to set.
	 */
	public final void setField(final SimpleField field) {
		this.field = field;
	}
	
	/**
	 * @param value the value to set
	 */
	public final void setValue(final String value){
		this.value = value;
	}
}
