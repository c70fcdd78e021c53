/*
 * VolleyManager calls onSuccessResponse with a parsed object answer and onVolleyError on any
 * failure.
 */
package services.callback;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the answer of a VolleyManager call on the main thread.
 */
public interface CallBack {

    void onSuccessResponse(JSONObject response);

    void onSuccessJsonArrayResponse(JSONArray response);

    void onVolleyError(VolleyError error);

    void onTokenExpire();
}
