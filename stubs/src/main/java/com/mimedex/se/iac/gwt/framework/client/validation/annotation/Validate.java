/*
 * Stand-in for the outside GWT framework's Validate: names the validation a bean belongs to.
 */
package com.mimedex.se.iac.gwt.framework.client.validation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Validate {
    String value();
}
