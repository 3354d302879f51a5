/*
 * Declares an empty class with no fields or methods.
 */
package com.fentenix.gdusampleapp.Model;

public class Rain {
}
