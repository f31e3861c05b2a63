/* Stand-in for the QuabeNo platform API, which no registry serves: not the platform itself. */
package org.quabeno.api.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GameVersionChange
{
    String version();

    String value();
}
