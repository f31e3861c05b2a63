/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api;

/**
 * The plugin object that the platform hands to each game it constructs.
 */
public class QuabeNoPlugin
{
}
