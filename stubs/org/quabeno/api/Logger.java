/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api;

public class Logger
{
    public static void severe(String message, Throwable throwable)
    {
        System.err.println("[SEVERE] " + message);
        throwable.printStackTrace();
    }
}
