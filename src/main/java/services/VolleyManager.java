/*
 * Builds Volley JSON-object requests for GET and POST and adds them to one app-wide queue. Each
 * request's success and error listeners forward straight to the caller's CallBack.
 */
package services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import services.callback.CallBack;

/**
 * Sends JSON requests to the backend and hands the JSONObject answer, or the failure, to a
 * CallBack.
 */
public class VolleyManager {

    public void makeGetCall(Context context, String url, CallBack callBack) {
        // A null body sends a GET with no payload; the answer must parse as a JSON object, or the
        // error path runs.
        send(context, new JsonObjectRequest(Request.Method.GET, url, null, listener(callBack), errorListener(callBack)));
    }

    public void makePostCall(Context context, JSONObject body, String url, CallBack callBack) {
        send(context, new JsonObjectRequest(Request.Method.POST, url, body, listener(callBack), errorListener(callBack)));
    }

    /**
     * Static, so every VolleyManager instance shares it; it is created lazily on the first send.
     */
    private static RequestQueue requestQueue;

    private void send(Context context, Request<JSONObject> request) {
        // One queue, with its worker threads, serves the whole app.
        if (requestQueue == null) {
            // The application context keeps the long-lived queue from holding on to an activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }

    private Response.Listener<JSONObject> listener(final CallBack callBack) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Volley delivers on the main thread, so the callback can touch views.
                callBack.onSuccessResponse(response);
            }
        };
    }

    private Response.ErrorListener errorListener(final CallBack callBack) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onVolleyError(error);
            }
        };
    }
}
