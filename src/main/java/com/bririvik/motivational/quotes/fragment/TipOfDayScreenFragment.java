/*
 * Shows the tip of the day and reloads it whenever a "pushNotification" broadcast arrives while
 * the screen is visible. init wires the buttons and runs the first load, and onResume and onPause
 * register and unregister the receiver that triggers later loads. loadTodayTip accepts the
 * response only when "Status" equals "Success" ignoring case. Jackson then maps the first "Data"
 * entry into a TipsPojo, which is stored in tip and shown by setQuote. Save and share hand the
 * stored tip's image to HomeActivity, and a status other than success shows an alert instead.
 */
package com.bririvik.motivational.quotes.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririvik.motivational.quotes.HomeActivity;
import com.bririvik.motivational.quotes.R;
import com.squareup.picasso.Picasso;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import pojo.TipsPojo;

import services.VolleyManager;
import services.callback.CallBack;

import util.ConnectivityUtils;
import services.Cons;

public class TipOfDayScreenFragment extends Fragment {
    private ImageView quotesView;
    private TextView quoteText,titleText;
    private View view;
    private Button moreButton, saveButton, shareButton, coronaButton;
    private BroadcastReceiver myBroadcastReciever;
    /**
     * The last tip that was parsed. It is read by the save and share handlers and replaced only by
     * a successful mapping.
     */
    TipsPojo tip;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tips_screen, container, false);
        init();
        // The receiver is only created here; the first load comes from init, and the receiver acts
        // only between onResume and onPause.
        myBroadcastReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast starts a fresh request with its own blocking dialog, so two
                // broadcasts close together send two requests.
                if (isNetworkAvailable())
                    loadTodayTip();
                else
                    Toast.makeText(getActivity(), "Network not available!", Toast.LENGTH_LONG).show();
            }
        };
        return view;
    }

    void init() {
        quotesView = view.findViewById(R.id.quotesView);
        quoteText = view.findViewById(R.id.quoteText);
        titleText = view.findViewById(R.id.titleText);
        moreButton = view.findViewById(R.id.moreButton);
        // The host is cast to HomeActivity, as in the other buttons, and a different host throws
        // ClassCastException on tap.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).callMoreTips();
            }
        });
        saveButton = view.findViewById(R.id.saveButton);
        shareButton = view.findViewById(R.id.shareButton);
        coronaButton = view.findViewById(R.id.coronaButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tip is null until the first successful parse, so save does nothing
                // until then. After a failed reload, the previous tip is still used.
                if (tip != null)
                    ((HomeActivity) getActivity()).allowPermission(tip.getImages(), "fact", false);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share passes the same image as save, with the flag set to true instead of false.
                if (tip != null)
                    ((HomeActivity) getActivity()).allowPermission(tip.getImages(), "fact", true);
            }
        });
        coronaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).callCoronaStat();
            }
        });
        rand = new Random();
        // The network is checked once at creation; later loads come only from the broadcast
        // receiver.
        if (isNetworkAvailable())
            loadTodayTip();
        else
            Toast.makeText(getActivity(), "Network not available!", Toast.LENGTH_LONG).show();
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keep one registration per visible period.
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter("pushNotification");
        getActivity().registerReceiver(myBroadcastReciever, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(myBroadcastReciever);
    }

    public boolean isNetworkAvailable() {
        return ConnectivityUtils.isNetworkAvailable(getActivity());
    }

    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    Random rand;

    private void loadTodayTip() {
        String url = Cons.BASE_URL + "get_todaytips";
        final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.show();
        // The dialog cannot be cancelled, so the user waits until one of the callbacks below
        // dismisses it.
        mProgressDialog.setCancelable(false);
        VolleyManager mInstance = new VolleyManager();
        mInstance.makeGetCall(getActivity(), url, new CallBack() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                Log.d("checkHome", "inside success response " + response.toString());
                mProgressDialog.dismiss();
                // The screen may have been left while the answer was on its way.
                if (getActivity() == null)
                    return;
                // A new ObjectMapper is built for each response.
                ObjectMapper mapper = new ObjectMapper();
                try {
                    // "success" and "SUCCESS" both pass, while a missing "Status" key throws
                    // JSONException and ends in the catch.
                    if (response.getString("Status").equalsIgnoreCase("Success")) {
                        JSONArray array = response.getJSONArray("Data");
                        Log.d("checkLogin", "inside on success response is " + array.toString());
                        for (int i = 0; i < array.length(); i++) {
                            if (i == 0) {
                                JSONObject object = array.getJSONObject(i);
                                // The JSONObject is turned into text and read back by Jackson. A
                                // mapping failure lands in the catch, and tip keeps its
                                // previous value.
                                tip = mapper.readValue(object.toString(), TipsPojo.class);
                                // The view is updated only for index 0. An empty array leaves both
                                // the view and tip unchanged.
                                setQuote(tip);
                                Log.d("checkLogin", "inside on success response is " + tip.toString());
                            }
                        }
                    } else {
                        mProgressDialog.dismiss();
                        // A status other than success leaves tip and the views as they were and
                        // shows a modal alert.
                        okDialogue("Error Occured!");
                    }
                } catch (Exception e) {
                    // A JSON or mapping failure shows the exception text in a toast, and the
                    // screen keeps showing the previous tip.
                    Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                    Log.d("checkHome", "inside error  " + e.toString());
                }
            }

            @Override
            public void onSuccessJsonArrayResponse(JSONArray response) {
            }

            @Override
            public void onVolleyError(VolleyError error) {
                mProgressDialog.dismiss();
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onTokenExpire() {
            }
        });
    }

    void okDialogue(String string) {
        // The alert cannot be cancelled, so only its OK button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(string).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The image URL loaded here is the same value that save and share pass on, so what is shown
     * matches what is saved or shared. Picasso shows the placeholder while the image loads and the
     * error drawable if it fails.
     */
    public void setQuote(TipsPojo tipsPojo) {
        quoteText.setText(tipsPojo.getMessage());
        titleText.setText(tipsPojo.getTitle());
        Log.d("checkHome", "inside success response url is " + tipsPojo.getImages() + " message is " + tipsPojo.getMessage());
        Picasso.with(getActivity())
                .load(tipsPojo.getImages())
                .placeholder(R.drawable.lock_stub)
                .error(R.drawable.noimage)
                .into(quotesView);
    }
}
