/*
 * Empty class with no fields, so an instance carries only its type.
 */
package com.pf.babytingrapidly.ui.evevt;

public class GdtAdUpdateEvent {
}
