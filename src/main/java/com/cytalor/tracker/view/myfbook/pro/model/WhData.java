/*
 * Declares an empty interface with no methods.
 */
package com.cytalor.tracker.view.myfbook.pro.model;

public interface WhData {
}
