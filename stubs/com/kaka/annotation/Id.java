/*
 * Stand-in for the kaka framework's @Id, which no registry serves: marks a bean's primary key
 * field, which DaoBase finds by reflection.
 */
package com.kaka.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
