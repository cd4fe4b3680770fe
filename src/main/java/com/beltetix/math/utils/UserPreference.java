package com.beltetix.math.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a stored setting that belongs to the signed-in user.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UserPreference {
}
