/*
 * Holds the shared sentinel -1 that marks an id as unused.
 */
package com.pf.babytingrapidly.miaomiao.data;

public class CCMMData {
    public static final long IdNotUsed = -1;
}
