/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.jalsalix.keyboardmodule.service;

public class KeyboardService {
}
