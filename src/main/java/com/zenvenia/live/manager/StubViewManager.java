/*
 * Creates a QuestionManager for the given activity and ViewStub at construction and hands it out
 * through getController.
 */
package com.zenvenia.live.manager;

import android.app.Activity;
import android.view.ViewStub;

public class StubViewManager {

    private final QuestionManager controller;
    private final ViewStub viewStub;

    public StubViewManager(Activity activity, ViewStub stub, ViewStub resultView) {
        this.viewStub = stub;
        this.controller = new QuestionManager(activity, stub);
    }


    public QuestionManager getController() {
        return controller;
    }

}
