/*
 * A checked exception that adds nothing to Exception.
 */
package com.pritalio.core.exception;

public class EfunException extends Exception {

	private static final long serialVersionUID = 1L;
}
