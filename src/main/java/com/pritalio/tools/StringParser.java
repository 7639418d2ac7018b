/*
 * A one-method contract that turns a text string into a value of type T.
 */
package com.pritalio.tools;

public interface StringParser<T> {
	public T parse(String text);
}
