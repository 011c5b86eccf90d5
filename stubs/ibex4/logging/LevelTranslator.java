/*
 * Stand-in for the Ibex processor's level names (commercial, served by no registry).
 */
package ibex4.logging;

public final class LevelTranslator
{
    private LevelTranslator()
    {
    }

    /** @return the name of a level: 1-3 trace, 4 debug, 5-6 info, 7 warning, 8 error */
    public static String translate(int level)
    {
        if (level >= 1 && level <= 3)
        {
            return "TRACE";
        }
        switch (level)
        {
            case 4:
                return "DEBUG";
            case 5:
            case 6:
                return "INFO";
            case 7:
                return "WARNING";
            case 8:
                return "ERROR";
            default:
                return "UNKNOWN";
        }
    }
}
