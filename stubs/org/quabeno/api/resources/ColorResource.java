/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.resources;

public enum ColorResource
{
    TRANSPARENT
}
