/*
 * Eagerly creates one package-private instance; the private constructor leaves getInstance as the
 * only way to reach it.
 */
package com.pf.babytingrapidly.babyshow;

class BabyShowFacade {
    private static final BabyShowFacade ourInstance = new BabyShowFacade();

    static BabyShowFacade getInstance() {
        return ourInstance;
    }

    private BabyShowFacade() {
    }
}
