/*
 * Declares an empty class whose instances carry no state or behaviour.
 */
package com.torvotia.lang;

public class translator {
}
