package com.oblatro.portal.common.widgets;

import org.apache.ecs.html.Div;
import org.apache.ecs.html.Label;

/**
 * Encapsulates how a label and a value is displayed. The ID is used to link the label with the
 * field via the "For" tag
 * 
 */
public class FormFieldRowInline extends Div {

    private static final long serialVersionUID = -3451968094669021838L;
    private final String id;

    public FormFieldRowInline() {

        this ("", "", null);
    }

    public FormFieldRowInline(final String id, final String label) {

        this (id, label, null);
    }

    public FormFieldRowInline(final String id, final String label, final String labelStyle) {

        super();
        this.id = id;

        // Shares the field class with FormFieldRow and adds inlineBlock. Both classes end up in
        // one class attribute.
        setClass("field inlineBlock");
        // The row ID is the id plus "_row", for example "amount" gives "amount_row". The label's
        // for target stays the bare id.
        setID(this.id + "_row");

        final Label labelTag = new Label();
        labelTag.setFor(this.id);
        labelTag.addElement(label);

        if (labelStyle != null) {

            labelTag.setStyle(labelStyle);
        }

        addElement(labelTag);

    }

    public String getID() {

        return id;
    }
}
