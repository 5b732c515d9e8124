/*
 * Declares an empty class with no fields or methods.
 */
package com.jalsalix.keyboardmodel;

public class KeyboardModelConstants {
}
