/*
 * Declares a feedback pair. submitSuggestion mirrors ILoginModel.submitSuggestion without its
 * token, and the view gets a BaseResult or goLogin.
 */
package com.jaldelix.app.kingagent.contract;

import com.jaldelix.app.kingagent.bean.BaseResult;
import com.jaldelix.library.base.BasePresenter;
import com.jaldelix.library.base.BaseView;

public interface SuggestionContract {

    interface View extends BaseView {

        void goLogin();

        void showSuccess(BaseResult baseResult);
    }

    interface Presenter extends BasePresenter {

        void submitSuggestion(String feedbackType, String feedbackContent);
    }

}
