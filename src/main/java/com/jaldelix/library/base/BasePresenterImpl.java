/*
 * Base presenter that holds its view and collects subscriptions in one CompositeDisposable, made
 * on the first addDisposable; unDisposable and detach both clear it.
 */
package com.jaldelix.library.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view and the presenter's subscriptions.
 */
public abstract class BasePresenterImpl<V extends BaseView> implements BasePresenter {

    protected V mView;
    private CompositeDisposable mCompositeDisposable;

    public BasePresenterImpl(V view) {
        this.mView = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void detach() {
        unDisposable();
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void unDisposable() {
        if (mCompositeDisposable != null) {
            // clear disposes every subscription but keeps the container open, so addDisposable
            // still works after a detach.
            mCompositeDisposable.clear();
        }
    }
}
