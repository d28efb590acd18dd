/*
 * Sends one field change for a teacher record off the main thread. doInBackground turns a selector
 * string into which of nine field slots gets the new value and calls GGLAPI. onPostExecute then
 * parses the reply into an AccountData on the main thread. The two steps pass the reply only
 * through the resultData field.
 */
package com.bc.ggj.teacher.network;

import android.os.AsyncTask;

import com.bc.ggj.teacher.model.AccountData;
import com.bc.ggj.teacher.network.base.GGLAPI;
import com.bc.ggj.teacher.network.base.ParseData;

public class ModifyInfoTask extends AsyncTask<String, Void, Void> {

    private String teacherId;
    private AccountData data;
    String resultData;

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    /**
     * Selector n from 1 to 9 puts params[1] in the n-th slot after the id and passes null for the
     * rest. For example {"3","x","42"} sends x as the third field for id 42. params needs at least
     * three elements, and a non-numeric selector throws NumberFormatException.
     */
    @Override
    protected Void doInBackground(String... params) {
        // params[0] 选择要修改的字段, params[1] 为新值, params[2] 为教师 id
        int id = Integer.parseInt(params[0]);
        teacherId = params[2];
        switch (id) {
            case 1:
                resultData = GGLAPI.getInstance().modifyTeacher(teacherId, params[1], null, null, null, null, null, null, null, null);
                break;
            case 2:
                resultData = GGLAPI.getInstance().modifyTeacher(teacherId, null, params[1], null, null, null, null, null, null, null);
                break;
            case 3:
                resultData = GGLAPI.getInstance().modifyTeacher(teacherId, null, null, params[1], null, null, null, null, null, null);
                break;
            case 4:
                resultData = GGLAPI.getInstance().modifyTeacher(teacherId, null, null, null, params[1], null, null, null, null, null);
                break;
            case 5:
                resultData = GGLAPI.getInstance().modifyTeacher(teacherId, null, null, null, null, params[1], null, null, null, null);
                break;
            case 6:
                resultData = GGLAPI.getInstance().modifyTeacher(teacherId, null, null, null, null, null, params[1], null, null, null);
                break;
            case 7:
                resultData = GGLAPI.getInstance().modifyTeacher(teacherId, null, null, null, null, null, null, params[1], null, null);
                break;
            case 8:
                resultData = GGLAPI.getInstance().modifyTeacher(teacherId, null, null, null, null, null, null, null, params[1], null);
                break;
            case 9:
                resultData = GGLAPI.getInstance().modifyTeacher(teacherId, null, null, null, null, null, null, null, null, params[1]);
                break;
            // Any other selector sends no request, so resultData stays null.
            default:
                break;
        }
        return null;
    }

    /**
     * Runs on the main thread after doInBackground. A null resultData skips parsing entirely, and
     * a null parse result skips the error-id check.
     */
    @Override
    protected void onPostExecute(Void result) {

        if (resultData != null) {
            data = ParseData.parseAccount(resultData);
            if (data != null) {
                if (data.getErrorId().equals("0")) {
                }
            }

        }

    }
}
