/*
 * Declares the binders screen: the presenter queries and removes bindings, and the view receives
 * the BinderInfo list, an unbind result with code and message, or a general operation failure.
 */
package com.garrafen.support.jdplay.sdk;

import com.garrafen.support.jdplay.entity.BinderInfo;

import java.util.List;

public interface JdGetQQBindersContract {
    interface Presenter {
        /**
         * load
         */
        void queryQQBinders();

        /**
         * unbinder
         */
        void unQQBinders();
    }

    interface View {
        /**
         * onQuerySuccess.
         *
         * @param datas
         *
         */
        void onQuerySuccess(List<BinderInfo> datas);

        /**
         * onUindSuccess
         */
        void onUindSuccess();

        /**
         * onUindFail
         */
        void onUindFail(int code, String msg);

        void onOperationFail(int errorCode, String errorMessage);
    }
}
