/*
 * Stand-in for the outside GWT framework's Mandatory: marks a field that must have a value.
 */
package com.mimedex.se.iac.gwt.framework.client.validation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Mandatory {
}
