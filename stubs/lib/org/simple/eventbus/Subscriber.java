/* Stand-in for AndroidEventBus (org.simple.eventbus), not served by any registry: marks a method
 * (private ones too) of a registered object as a receiver of every posted event its single
 * parameter type accepts. Only the bare form is used by the app (default tag, main thread). */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
}
