/*
 * Class retention keeps the mark for the annotation processor at compile time, but reflection
 * cannot read it at run time.
 */
package com.melnoto.annotationslib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that registers the channel managers; value is the name of the class that
 * XgMainProcessor generates.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface XgMain {
    String value();
}
