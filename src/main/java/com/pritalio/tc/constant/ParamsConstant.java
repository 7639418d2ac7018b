/*
 * Empty interface with no constants or methods.
 */
package com.pritalio.tc.constant;

public interface ParamsConstant {
}
