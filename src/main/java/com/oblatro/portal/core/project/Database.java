package com.oblatro.portal.core.project;

import java.util.StringTokenizer;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used to model the information about all of the database tables.
 */
public class Database
{
    /** This class's own logger */
    private static final Logger LOG = LoggerFactory.getLogger(Database.class);

    /** The shared Database instance. */
    private static Database database = null;

    /**
     * Constructor used to create an empty database for adding types and tables.
     */
    public Database()
    {
        // Only the first instance becomes the shared one; later instances built this way do not
        // replace it.
        if (database == null)
        {
            database = this;
        }
    }

    /**
     * Constructor which populates the database objects from the metadata tables in the database.
     * <p>
     * 
     * @param sql_interface
     *            The database connection.
     */
    public Database(final SqlInterface sql_interface)
    {
        // database is static. We don't want to redo this stuff if we have already done it.
        try
        {
            // Metadata is read only when no shared instance exists yet. If any other static method
            // ran first, the empty instance stays and nothing is read.
            if (database == null)
            {
                Vector all_types = sql_interface.selectVector(DatabaseType.getMetadataSelect());

                // Elements 0 and 1 of the selectVector result are skipped; rows are read from
                // index 2 on.
                for (int x = 2; x < all_types.size(); ++x)
                {
                    final Vector new_type = (Vector) all_types.elementAt(x);

                    Vector enumerations = new Vector();

                    for (final StringTokenizer values = new StringTokenizer((String) new_type.elementAt(2), ","); values
                            .hasMoreTokens();)
                    {
                        enumerations.addElement(values.nextToken());
                    }
                }

                all_types = sql_interface.selectVector(DatabaseColumn.getMetadataSelect());

                for (int x = 2; x < all_types.size(); ++x)
                {
                    final Vector new_column = (Vector) all_types.elementAt(x);

                    // Each row needs at least nine elements, in the order of the addColumn
                    // parameters.
                    addColumn((String) new_column.elementAt(0), (String) new_column.elementAt(1),
                            (String) new_column.elementAt(2), (String) new_column.elementAt(3),
                            (String) new_column.elementAt(4), (String) new_column.elementAt(5),
                            (String) new_column.elementAt(6), (String) new_column.elementAt(7),
                            (String) new_column.elementAt(8));
                }
            }
        }
        catch (final Exception exp)
        {
            // A failure part way through is logged and reported to the caller.
            LOG.error("Error occured", exp);

            throw new IllegalStateException("Could not read database metadata", exp);
        }

        // This constructor replaces the shared instance once the read has succeeded.
        database = this;
    }

    /**
     * Adds a new column object to the database structure.
     * <p>
     * 
     * @param table_name
     *            Name of the table to add the column to.
     * @param name
     *            Name of the column.
     * @param type
     *            Datatype of the column.
     * @param primary
     *            Is the column a primary key?
     * @param index
     *            Should the column be indexed?
     * @param unique_key
     *            Should the column be unique?
     * @param not_null
     *            Should the column not be null?
     * @param foreign_key
     *            Is the column a foreign key?
     * @param description
     *            Description of the column.
     */
    public static void addColumn(final String table_name, final String name, final String type, final String primary,
            final String index, final String unique_key, final String not_null, final String foreign_key,
            final String description)
    {
        // Every static entry point creates an empty shared instance on demand, so isInitialized
        // turns true after any of them.
        if (database == null)
        {
            database = new Database();
        }

        final DatabaseColumn column = new DatabaseColumn(table_name, name, type, primary, index, unique_key, not_null,
                foreign_key, description);

        try
        {
            // The table must already be registered; otherwise the column is dropped and only an
            // info message is logged.
            final DatabaseTable table = DatabaseTable.getTable(table_name);

            table.addColumn(name, column);
        }
        catch (final Exception no_table)
        {
            LOG.info(new StringBuilder().append("Could not add column to table ").append(table_name).append('.')
                    .append(name).append(": ").append(no_table).toString());
        }
    }

    /**
     * Adds a new type object to the database structure.
     * <p>
     * 
     * @param name
     *            Name of the new type object.
     * @param sql_type
     *            The datatype of this new type object.
     * @param enumeration_values
     *            Contains all of the values for the enumeration list.
     * @param displaylen
     *            The display length for the new type object.
     */
    public static void addType(final String name, final String sql_type, final Vector enumeration_values,
            final String displaylen)
    {
        if (database == null)
        {
            database = new Database();
        }

    }

    /**
     * Allows names to be easily made column ids. For example: column_id -> Column_Id
     * <p>
     * 
     * @param name
     *            The name to be capitalized.
     * @return The capitalized name.
     */
    public static String capitalize(final String name)
    {
        // Empty tokens are skipped, so "ORDER__line" gives "Order_Line", and leading or trailing
        // underscores vanish. An empty name gives "".
        final StringBuilder fixedName = new StringBuilder();

        for (final StringTokenizer tokenizer = new StringTokenizer(name, "_"); tokenizer.hasMoreTokens();)
        {
            final String thisName = tokenizer.nextToken();

            if (fixedName.length() > 0)
            {
                fixedName.append("_");
            }

            fixedName.append(thisName.substring(0, 1).toUpperCase());
            fixedName.append(thisName.substring(1).toLowerCase());
        }

        return fixedName.toString();
    }

    /**
     * Creates all of the database tables in the underlying database.
     * <p>
     * 
     * @param sql_interface
     *            The underlying SQL database connection.
     */
    public static void createAll(final SqlInterface sql_interface)
    {
        // Metadata is loaded from the database only when no shared instance exists yet.
        if (database == null)
        {
            database = new Database(sql_interface);
        }

        try
        {
            // The type metadata table is created before the type rows are inserted into it.
            DatabaseType.doMetadataCreate(sql_interface);

            final Vector type_names = DatabaseType.getTypeNames();

            for (int x = 0; x < type_names.size(); ++x)
            {
                final String type_name = (String) type_names.elementAt(x);
                final DatabaseType type = DatabaseType.getType(type_name);

                type.doMetadataInsert(sql_interface);
            }

            // The column metadata table must exist before the per-column inserts below.
            DatabaseColumn.doMetadataCreate(sql_interface);

            final Vector table_names = DatabaseTable.getTableNames();

            for (int x = 0; x < table_names.size(); ++x)
            {
                final String table_name = (String) table_names.elementAt(x);
                final DatabaseTable table = DatabaseTable.getTable(table_name);

                table.doTableCreate(sql_interface);

                final Vector column_names = table.getDatabaseColumnNames();

                for (int y = 0; y < column_names.size(); ++y)
                {
                    final String column_name = (String) column_names.elementAt(y);
                    final DatabaseColumn column = table.getDatabaseColumn(column_name);

                    // y is the column's position within its table, starting at 0 in
                    // getDatabaseColumnNames order.
                    column.doMetadataInsert(sql_interface, table_name, y);
                }
            }
        }
        catch (final Exception bad_create)
        {
            // Any failure stops the remaining creates; tables already created stay, and the caller
            // sees the exception.
            LOG.error("Could not create tables", bad_create);

            throw new IllegalStateException("Could not create tables", bad_create);
        }
    }

    /**
     * Drops the whole database structure.
     * <p>
     * 
     * @param sql_interface
     *            The underlying SQL database connection.
     */
    public static void dropAll(final SqlInterface sql_interface)
    {
        if (database == null)
        {
            database = new Database(sql_interface);
        }

        try
        {
            // The metadata tables are dropped before the data tables.
            DatabaseType.doMetadataDrop(sql_interface);
            DatabaseColumn.doMetadataDrop(sql_interface);

            final Vector table_names = DatabaseTable.getTableNames();

            for (int x = 0; x < table_names.size(); ++x)
            {
                final String table_name = (String) table_names.elementAt(x);
                final DatabaseTable table = DatabaseTable.getTable(table_name);

                table.doTableDrop(sql_interface);
            }
        }
        catch (final Exception bad_drop)
        {
            // Any failure stops the remaining drops and is only logged at info level.
            LOG.info(new StringBuilder().append("Could not drop tables: ").append(bad_drop).toString());
        }
    }

    /**
     * Returns a list of column names for a given table.
     * <p>
     * 
     * @param table_name
     *            The table_name to get columns for.
     * @return A Vector of names.
     */
    public static Vector getColumns(final String table_name)
    {
        if (database == null)
        {
            database = new Database();
        }

        try
        {
            // Any failure looking up the table yields an empty Vector, never null.
            final DatabaseTable table = DatabaseTable.getTable(table_name);

            return table.getDatabaseColumnNames();
        }
        catch (final Exception no_table)
        {
            LOG.info(new StringBuilder().append("Could not get columns for table ").append(table_name).append(": ")
                    .append(no_table).toString());

            return new Vector();
        }
    }

    /**
     * Gets the currently declared display length for a column to be in the user interface.
     * <p>
     * 
     * @param table_name
     *            Table_name to get the column for.
     * @param column_name
     *            Column_Name which has the length we want to know.
     * @return The display length.
     */
    public static int getDisplayLength(final String table_name, final String column_name)
    {
        if (database == null)
        {
            database = new Database();
        }

        try
        {
            final DatabaseTable table = DatabaseTable.getTable(table_name);
            final DatabaseColumn column = table.getDatabaseColumn(column_name);

            // Foreign keys take the length of the referenced column, so a chain A to B to C yields
            // C's type length.
            if (column.isForeignKey())
            {
                return getDisplayLength(column.getKeyTable(), column.getKeyColumn());
            }

            final DatabaseType type = DatabaseType.getType(column.getType());

            return type.getDisplayLength();
        }
        catch (final Exception no_length)
        {
            LOG.info(new StringBuilder().append("Could not get length for ").append(table_name).append(".")
                    .append(column_name).append(": ").append(no_length).toString());

            // Fall back to a display length of 20.
            return 20;
        }
    }

    /**
     * Get a list of all enumeration options for a particular column.
     * <p>
     * 
     * @param table_column_name
     *            The Table.Column of which the enumerations list will be returned.
     * @return A Vector of strings containing enumeration values.
     */
    public static Vector getEnumerationList(final String table_column_name)
    {
        if (database == null)
        {
            database = new Database();
        }

        // A name without '.' throws NoSuchElementException here; it is not caught.
        final String[] table_column = getTableColumnFromString(table_column_name);

        if (table_column != null)
        {
            return getEnumerationList(table_column[0], table_column[1]);
        }

        return new Vector();
    }

    /**
     * Get a list of all enumeration options for a particular column.
     * <p>
     * 
     * @param table_name
     *            The table_name for the column.
     * @param column_name
     *            The column_name for which the enumerations list will be returned.
     * @return A Vector of strings containing enumeration values.
     */
    public static Vector getEnumerationList(final String table_name, final String column_name)
    {
        if (database == null)
        {
            database = new Database();
        }

        // No fallback here: lookup failures reach the caller.
        final DatabaseTable table = DatabaseTable.getTable(table_name);
        final DatabaseColumn column = table.getDatabaseColumn(column_name);
        final DatabaseType type = DatabaseType.getType(column.getType());

        return type.getEnumerationValues();
    }

    /**
     * This is a convenience when a user wants to specify a foreign key. A static, per column list of ids from which the
     * user can select.
     * <p>
     * 
     * @param table_name
     *            The table that the column belongs to.
     * @param column_name
     *            The column that we are using as a foreign key.
     * @return The column where the id's are to be selected from.
     */
    public static String getKeyColumn(final String table_name, final String column_name)
    {
        // No shared instance is created and lookup failures reach the caller.
        final DatabaseTable table = DatabaseTable.getTable(table_name);
        final DatabaseColumn column = table.getDatabaseColumn(column_name);

        return column.getKeyColumn();
    }

    /**
     * This is a convenience when a user wants to specify a foreign key. A static, per column list of ids from which the
     * user can select.
     * <p>
     * 
     * @param table_name
     *            The table that the column belongs to.
     * @param column_name
     *            The column that we are using as a foreign key.
     * @return The table where the id's are to be selected from.
     */
    public static String getKeyTable(final String table_name, final String column_name)
    {
        final DatabaseTable table = DatabaseTable.getTable(table_name);
        final DatabaseColumn column = table.getDatabaseColumn(column_name);

        return column.getKeyTable();
    }

    /**
     * Returns the sql datatype for a given column object.
     * <p>
     * 
     * @param table_column_name
     *            The table_column_name that we want the datatype for.
     * @return String Containing the sql datatype.
     */
    public static String getSqlType(final String table_column_name)
    {
        if (database == null)
        {
            database = new Database();
        }

        final String[] tableColumnName = getTableColumnFromString(table_column_name);

        if (tableColumnName != null)
        {
            return getSqlType(tableColumnName[0], tableColumnName[1]);
        }

        return "";
    }

    /**
     * Returns the sql datatype for a given column object.
     * <p>
     * 
     * @param table_name
     *            The table that we want the datatype for.
     * @param column_name
     *            The column that we want the datatype for.
     * @return String Containing the sql datatype.
     */
    public static String getSqlType(String table_name, String column_name)
    {
        if (database == null)
        {
            database = new Database();
        }

        // Both names are capitalized before lookup, so "order_line" and "ORDER_LINE" find the same
        // table.
        table_name = capitalize(table_name);
        column_name = capitalize(column_name);

        try
        {
            final DatabaseTable table = DatabaseTable.getTable(table_name);
            final DatabaseColumn column = table.getDatabaseColumn(column_name);

            return column.getSqlType();
        }
        catch (final Exception no_type)
        {
            LOG.info(new StringBuilder().append("Could not get sql type for ").append(table_name).append(".")
                    .append(column_name).append(": ").append(no_type).toString());

            // "varchar" is the fallback when the table or column cannot be resolved.
            return "varchar";
        }
    }

    /**
     * Returns an array whose first two elements hold the table_name and column_name parsed from table_column_name.
     * <p>
     * 
     * @param table_column_name
     *            Name to be parsed.
     * @return Array containing the table_name and column_name.
     */
    public static String[] getTableColumnFromString(final String table_column_name)
    {
        if (database == null)
        {
            database = new Database();
        }

        // Tokens past the second are ignored, and element 2 always stays null. "A.B.C" gives {"A",
        // "B", null}.
        final StringTokenizer tokenizer = new StringTokenizer(table_column_name, ".");
        final String[] returnStrings = new String[3];

        returnStrings[0] = tokenizer.nextToken();
        returnStrings[1] = tokenizer.nextToken();

        return returnStrings;
    }

    /**
     * Returns the name of the type object which specifies the datatype for a given column object.
     * <p>
     * 
     * @param table_column_name
     *            The table_column_name that we want the datatype for.
     * @return String Containing the type name.
     */
    public static String getType(final String table_column_name)
    {
        if (database == null)
        {
            database = new Database();
        }

        final String[] tableColumnName = getTableColumnFromString(table_column_name);

        if (tableColumnName != null)
        {
            return getType(tableColumnName[0], tableColumnName[1]);
        }

        return "UNKNOWN";
    }

    /**
     * Returns the name of the type object which specifies the datatype for a given column object.
     * <p>
     * 
     * @param table_name
     *            The table that we want the datatype for.
     * @param column_name
     *            The column that we want the datatype for.
     * @return String Containing the type name.
     */
    public static String getType(String table_name, String column_name)
    {
        if (database == null)
        {
            database = new Database();
        }

        // Names are capitalized as in getSqlType, so lookups ignore case per underscore-separated
        // part.
        table_name = capitalize(table_name);
        column_name = capitalize(column_name);

        try
        {
            final DatabaseTable table = DatabaseTable.getTable(table_name);
            final DatabaseColumn column = table.getDatabaseColumn(column_name);

            return column.getType();
        }
        catch (final Exception no_type)
        {
            LOG.info(new StringBuilder().append("Could not get type for ").append(table_name).append(".")
                    .append(column_name).append(": ").append(no_type).toString());

            // "UNKNOWN" is the fallback when the table or column cannot be resolved.
            return "UNKNOWN";
        }
    }

    /**
     * Returns boolean value for whether or not a column is an enumeration type.
     * <p>
     * 
     * @param table_name
     *            The table that we want the datatype for.
     * @param column_name
     *            The column that we want the datatype for.
     * @return boolean indicating whether the column is an enumeration type
     */
    public static boolean isEnumeration(final String table_name, final String column_name)
    {
        if (database == null)
        {
            database = new Database();
        }

        // Names are used as given, without capitalize, and lookup failures reach the caller.
        final DatabaseTable table = DatabaseTable.getTable(table_name);
        final DatabaseColumn column = table.getDatabaseColumn(column_name);
        final DatabaseType type = DatabaseType.getType(column.getType());

        return type.isEnumeration();
    }

    /**
     * Returns boolean value for whether or not a column is a foreign key.
     * <p>
     * 
     * @param table_name
     *            The table name.
     * @param column_name
     *            The column name.
     * @return boolean indicating whether the column is a foreign key.
     */
    public static boolean isForeignKey(final String table_name, final String column_name)
    {
        // No shared instance is created and lookup failures reach the caller.
        final DatabaseTable table = DatabaseTable.getTable(table_name);
        final DatabaseColumn column = table.getDatabaseColumn(column_name);

        return column.isForeignKey();
    }

    /**
     * Determines if the database object has been intialized yet.
     * <p>
     * 
     * @return The initialization state of the database object
     */
    public static boolean isInitialized()
    {
        // True once either constructor or any lazily initializing static method has run.
        if (database != null)
        {
            return true;
        }

        return false;
    }

    /**
     * Whether a column should be specified as not null.
     * <p>
     * 
     * @param table_column_name
     *            The table_column_name of the column to be checked.
     * @return boolean indicating whether the column is specified as NOT NULL.
     */
    public static boolean isNotNull(final String table_column_name)
    {
        if (database == null)
        {
            database = new Database();
        }

        final String[] tableColumnName = getTableColumnFromString(table_column_name);

        if (tableColumnName != null)
        {
            return isNotNull(tableColumnName[0], tableColumnName[1]);
        }

        return false;
    }

    /**
     * Whether a column should be specified as not null.
     * <p>
     * 
     * @param table_name
     *            The table that we want the datatype for.
     * @param column_name
     *            The column that we want the datatype for.
     * @return boolean indicating whether the column is specified as NOT NULL.
     */
    public static boolean isNotNull(final String table_name, final String column_name)
    {
        if (database == null)
        {
            database = new Database();
        }

        try
        {
            // Names are used as given, without capitalize, unlike getType and getSqlType.
            final DatabaseTable table = DatabaseTable.getTable(table_name);
            final DatabaseColumn column = table.getDatabaseColumn(column_name);

            return column.isNotNull();
        }
        catch (final Exception no_not_null)
        {
            LOG.info(new StringBuilder().append("Could not get not_null of ").append(table_name).append(".")
                    .append(column_name).append(": ").append(no_not_null).toString());

            // Unresolvable columns count as nullable.
            return false;
        }
    }

    /**
     * Whether a column has been specified as a primary key.
     * <p>
     * 
     * @param table_column_name
     *            The table_column_name of the column to be checked.
     * @return boolean indicating whether the column is specified as a primary key.
     */
    public static boolean isPrimary(final String table_column_name)
    {
        if (database == null)
        {
            database = new Database();
        }

        final String[] tableColumnName = getTableColumnFromString(table_column_name);

        if (tableColumnName != null)
        {
            return isPrimary(tableColumnName[0], tableColumnName[1]);
        }

        return false;
    }

    /**
     * Whether a column has been specified as a primary key.
     * <p>
     * 
     * @param table_name
     *            The table that we want the datatype for.
     * @param column_name
     *            The column that we want the datatype for.
     * @return boolean indicating whether the column is specified as a primary key.
     */
    public static boolean isPrimary(final String table_name, final String column_name)
    {
        if (database == null)
        {
            database = new Database();
        }

        try
        {
            // Names are used as given, without capitalize.
            final DatabaseTable table = DatabaseTable.getTable(table_name);
            final DatabaseColumn column = table.getDatabaseColumn(column_name);

            return column.isPrimary();
        }
        catch (final Exception no_primary)
        {
            LOG.info(new StringBuilder().append("Could not get primary of ").append(table_name).append(".")
                    .append(column_name).append(": ").append(no_primary).toString());

            // Unresolvable columns count as not primary.
            return false;
        }
    }

    /**
     * Formats the database structure in HTML form.
     * <p>
     * 
     * @return The whole database structure in HTML form.
     */
    public static String toHTML()
    {
        if (database == null)
        {
            database = new Database();
        }

        final StringBuilder buffer = new StringBuilder();

        // Types come first as one table with a header row, then each table's own HTML.
        buffer.append("<center><h1>Types:</h1></center>\n");
        buffer.append("<table border=1>\n");
        buffer.append(DatabaseType.toHTMLHeader());

        final Vector type_names = DatabaseType.getTypeNames();

        for (int x = 0; x < type_names.size(); ++x)
        {
            final String type_name = (String) type_names.elementAt(x);
            final DatabaseType type = DatabaseType.getType(type_name);

            buffer.append(type.toHTML());
        }

        buffer.append("</table>\n\n");
        buffer.append("<center><h1>Tables:</h1></center>\n");

        final Vector table_names = DatabaseTable.getTableNames();

        for (int x = 0; x < table_names.size(); ++x)
        {
            final String table_name = (String) table_names.elementAt(x);
            final DatabaseTable table = DatabaseTable.getTable(table_name);

            buffer.append(table.toHTML());
        }

        return buffer.toString();
    }

    /**
     * Formats the database structure.
     * <p>
     * 
     * @return The whole database structure as a string.
     */
    @Override
    public String toString()
    {
        if (database == null)
        {
            database = new Database();
        }

        final StringBuilder buffer = new StringBuilder();

        // Same layout as toHTML: all types, then all tables.
        buffer.append("Types:\n");

        final Vector type_names = DatabaseType.getTypeNames();

        for (int x = 0; x < type_names.size(); ++x)
        {
            final String type_name = (String) type_names.elementAt(x);
            final DatabaseType type = DatabaseType.getType(type_name);

            buffer.append(type.toString());
        }

        buffer.append("\n");
        buffer.append("Tables:\n");

        final Vector table_names = DatabaseTable.getTableNames();

        for (int x = 0; x < table_names.size(); ++x)
        {
            final String table_name = (String) table_names.elementAt(x);
            final DatabaseTable table = DatabaseTable.getTable(table_name);

            buffer.append(table.toString());
        }

        return buffer.toString();
    }
}
