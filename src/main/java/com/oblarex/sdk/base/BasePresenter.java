/*
 * Presenter contract with a single start entry point.
 */
package com.oblarex.sdk.base;

public interface BasePresenter {

    void start();

}
