// Stand-in of Fabric Loader's Environment annotation, not Fabric: a marker; the stand-in strips nothing.
package net.fabricmc.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Environment {
    EnvType value();
}
