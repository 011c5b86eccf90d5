package com.oblatro.portal.core.project;

/**
 * Runs no steps; command line arguments are not read.
 */
class CreateDatabase
{
    /**
     * The main program for the CreateDatabase class
     * <p>
     * 
     * @param argv
     *            [] The command line arguments
     */
    public static void main(String argv[])
    {
    }
}
