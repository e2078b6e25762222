/*
 * View contract that receives its presenter of type T.
 */
package com.oblarex.sdk.base;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
