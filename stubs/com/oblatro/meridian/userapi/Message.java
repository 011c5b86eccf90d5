/*
 * Stand-in for the SWIFT message library's message (the library is served by no registry): wraps a message
 * parsed by pw-swift-core and names its fields after the SWIFT field labels.
 */
package com.oblatro.meridian.userapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.prowidesoftware.swift.model.SwiftMessage;
import com.prowidesoftware.swift.model.Tag;

/**
 * A SWIFT MT message read by the library.
 * <p>
 * Header items: ExternalMessageType ("MT" + the message type, such as "MT700"), SubMessageType (field 12 of
 * an MT798), Sender, Receiver and MessageUserReference (block 3 field 108) where the message has them. Each
 * block 4 field is named after its SWIFT label in the message type, written in camel case, followed by the
 * option letter (field 41A of an MT710 is "AvailableWithByA", field 50B "NonBankIssuerB"); a field with no
 * label is named "Field" + its tag. Field texts have their lines ended by LF.
 */
public class Message
{
    private final SwiftMessage swiftMessage;
    private final String flowName;
    private final List<Field> header = new ArrayList<Field>();
    private final List<Field> body = new ArrayList<Field>();
    private final Map<String, Field> byName = new LinkedHashMap<String, Field>();

    /**
     * @param swiftMessage the parsed MT message (with a block 2 and a block 4)
     * @param flowName the message flow it was read for, or null
     */
    public Message(SwiftMessage swiftMessage, String flowName)
    {
        this.swiftMessage = swiftMessage;
        this.flowName = flowName;
        final String type = swiftMessage.getType();
        addHeader("ExternalMessageType", "MT" + type);
        if ("798".equals(type))
        {
            final Tag subType = swiftMessage.getBlock4().getTagByName("12");
            if (subType != null)
            {
                addHeader("SubMessageType", subType.getValue());
            }
        }
        addHeader("Sender", swiftMessage.getSender());
        addHeader("Receiver", swiftMessage.getReceiver());
        addHeader("MessageUserReference", swiftMessage.getMUR());
        for (final Tag tag : swiftMessage.getBlock4().getTags())
        {
            final String value = tag.getValue() == null ? "" : tag.getValue().replace("\r\n", "\n");
            final Field field = new Field(elementName(tag.getName(), type), tag.getName(), value);
            body.add(field);
            if (!byName.containsKey(field.getName()))
            {
                byName.put(field.getName(), field);
            }
        }
    }

    private void addHeader(String name, String value)
    {
        if (value != null && value.length() > 0)
        {
            final Field field = new Field(name, null, value);
            header.add(field);
            byName.put(name, field);
        }
    }

    /**
     * Name of a block 4 field: its label in the message type in camel case, then its option letter.
     */
    static String elementName(String tagName, String messageType)
    {
        final String label = com.prowidesoftware.swift.model.field.Field.getLabel(tagName, messageType, null,
                Locale.ENGLISH);
        if (label == null || (label.startsWith("field") && label.endsWith(".name")))
        {
            return "Field" + tagName;
        }
        final StringBuilder name = new StringBuilder();
        for (final String word : label.split("[^A-Za-z0-9]+"))
        {
            if (word.length() > 0)
            {
                name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        int i = 0;
        while (i < tagName.length() && Character.isDigit(tagName.charAt(i)))
        {
            i++;
        }
        if (name.length() == 0 || !Character.isLetter(name.charAt(0)))
        {
            name.insert(0, "Field");
        }
        return name.append(tagName.substring(i)).toString();
    }

    /** @return the message name: "MT" + the message type, such as "MT700" */
    public String getMessageName()
    {
        return "MT" + swiftMessage.getType();
    }

    /**
     * @return the message user reference (block 3 field 108) if present, else the transaction reference
     *         (field 20), else null
     */
    public String getMessageId()
    {
        final String mur = swiftMessage.getMUR();
        if (mur != null && mur.length() > 0)
        {
            return mur;
        }
        final Tag reference = swiftMessage.getBlock4().getTagByName("20");
        return reference == null ? null : reference.getValue();
    }

    /**
     * @param name a header item name or a block 4 field name (the first such field)
     * @return the field, or null if the message has none of that name
     */
    public Field getField(String name)
    {
        return byName.get(name);
    }

    /** @return the header items, in order */
    public List<Field> getHeaderFields()
    {
        return Collections.unmodifiableList(header);
    }

    /** @return the block 4 fields, in message order */
    public List<Field> getBodyFields()
    {
        return Collections.unmodifiableList(body);
    }

    /** @return the message flow the message was read for, or null */
    public String getFlowName()
    {
        return flowName;
    }

    /** @return the parsed MT message */
    public SwiftMessage getSwiftMessage()
    {
        return swiftMessage;
    }
}
