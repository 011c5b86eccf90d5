package com.oblatro.portal.core.util;

/**
 * Title and description of a portlet or portlet set, read from the registry
 * and PSML entries.
 * <p>
 * A value that was not given keeps the placeholder {@link #UNSET}, so that it
 * neither replaces a value on merge nor overwrites the title or description of
 * a portlet.
 */
public class MetaData
{
    /** Placeholder of a title or description that was not given */
    public static final String UNSET = "...";

    /** The title */
    private String title = UNSET;

    /** The description */
    private String description = UNSET;

    /**
     * Returns the title.
     *
     * @return the title, {@link #UNSET} when not given.
     */
    public String getTitle()
    {
        return this.title;
    }

    /**
     * Sets the title.
     *
     * @param title the title.
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Returns the description.
     *
     * @return the description, {@link #UNSET} when not given.
     */
    public String getDescription()
    {
        return this.description;
    }

    /**
     * Sets the description.
     *
     * @param description the description.
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Merges the given meta data into this one: each value given there
     * replaces the value held here.
     *
     * @param meta the meta data to merge, may be <code>null</code>.
     */
    public void merge(MetaData meta)
    {
        if (meta != null)
        {
            if (meta.getTitle() != null && !UNSET.equals(meta.getTitle()))
            {
                this.title = meta.getTitle();
            }
            if (meta.getDescription() != null && !UNSET.equals(meta.getDescription()))
            {
                this.description = meta.getDescription();
            }
        }
    }
}
