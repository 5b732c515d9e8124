/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.jalsalix.keyboardmodel.response;

public class Links {

}
