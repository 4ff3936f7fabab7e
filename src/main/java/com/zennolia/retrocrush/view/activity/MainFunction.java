/*
 * Delivers a single data or dialog result to one of seven static MainActivity handlers, chosen by
 * mode, and returns whatever that handler returns.
 */
package com.zennolia.retrocrush.view.activity;

import kotlin.jvm.functions.Function1;

import com.zennolia.retrocrush.model.UserAuthenticationModel;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MainFunction implements Function1 {
    public final int mode;
    public final MainActivity activity;

    public MainFunction(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must match the mode: 0 expects a UserAuthenticationModel, 1 and 4 a
        // JSONObject, 2 and 5 a String, and 3 and any unlisted mode a JSONArray. For example,
        // modes 6 and 9 both reach onGenreListData, and a mismatched argument throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                return MainActivity.onUserProfileDetails(this.activity, (UserAuthenticationModel) obj);
            case 1:
                return MainActivity.onShelfDetailsData(this.activity, (JSONObject) obj);
            case 2:
                return MainActivity.onResumeDialogResult(this.activity, (String) obj);
            case 3:
                return MainActivity.onWatchListData(this.activity, (JSONArray) obj);
            case 4:
                return MainActivity.onPersonalNavigationData(this.activity, (JSONObject) obj);
            case 5:
                return MainActivity.onCreateDialogResult(this.activity, (String) obj);
            default:
                return MainActivity.onGenreListData(this.activity, (JSONArray) obj);
        }
    }
}
