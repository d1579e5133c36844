/*
 * Stand-in for the kaka framework's @Model, which no registry serves: marks a class that the
 * framework creates as a model.
 */
package com.kaka.notice.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Model {
}
