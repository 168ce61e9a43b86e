/*
 * Presenter contract covering start, view detachment and collecting RxJava subscriptions for later
 * cancellation.
 */
package com.jaldelix.library.base;

import io.reactivex.disposables.Disposable;

public interface BasePresenter {

    void start();

    void detach();// 解除绑定

    void addDisposable(Disposable disposable);//添加订阅关系

    void unDisposable();//取消订阅
}
