/*
 * Class retention means the processor reads this during compilation, not at run time; value
 * becomes the manager's key in XAMain.mangers.
 */
package com.melnoto.annotationslib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a channel manager; value is its channel id. The class needs a static sharedManager().
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface XgManger {
    int value();
}
