/*
 * Stand-in for the SWIFT message library's entry point (the library is served by no registry; MT parsing,
 * writing and checks are done with pw-swift-core).
 */
package com.oblatro.meridian.userapi.library;

import com.oblatro.meridian.shared.MeridianException;

/**
 * Entry point of the library: {@link #init(String)} once, then one {@link MeridianSystem} per system name.
 */
public final class MeridianLibrary
{
    private static volatile String home;

    private MeridianLibrary()
    {
    }

    /**
     * Initialises the library.
     *
     * @param meridianHome the library's home folder
     * @throws MeridianException if no home is given
     */
    public static synchronized void init(String meridianHome) throws MeridianException
    {
        if (meridianHome == null || meridianHome.trim().length() == 0)
        {
            throw new MeridianException("No library home given");
        }
        home = meridianHome;
    }

    /**
     * @return the home given to {@link #init(String)}, or null before it
     */
    public static String getHome()
    {
        return home;
    }

    /**
     * Gives the named system of a repository package.
     *
     * @param repository the repository name
     * @param packageName the package in the repository
     * @param systemName the system name
     * @throws MeridianException if the library is not initialised or no system name is given
     */
    public static MeridianSystem getSystemFromClasspath(String repository, String packageName, String systemName)
            throws MeridianException
    {
        if (home == null)
        {
            throw new MeridianException("The library is not initialised: call MeridianLibrary.init first");
        }
        if (systemName == null || systemName.trim().length() == 0)
        {
            throw new MeridianException("No system name given (repository " + repository + ", package "
                    + packageName + ")");
        }
        return new MeridianSystem(repository, packageName, systemName);
    }
}
