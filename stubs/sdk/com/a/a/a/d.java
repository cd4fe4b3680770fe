package com.a.a.a;

/**
 * Stands in for the default image options of the maker's Volley toolbox additions (com.a.a.a.d).
 */
public class d extends c {
}
