package com.beltetix.math.utils;

/**
 * Marks a stored setting that belongs to the signed-in user.
 */
public @interface UserPreference {
}
