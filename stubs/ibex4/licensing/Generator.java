/*
 * Stand-in for the Ibex processor's licensing entry point (commercial, served by no registry). It only keeps the
 * runtime key it is given; the FOP rendering behind this stand-in takes no key.
 */
package ibex4.licensing;

public final class Generator
{
    private static String runtimeKey;

    private Generator()
    {
    }

    public static void setRuntimeKey(String key)
    {
        runtimeKey = key;
    }

    public static String getRuntimeKey()
    {
        return runtimeKey;
    }
}
