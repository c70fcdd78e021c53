/*
 * Shows the day's single fact: a title, a text and an image fetched from the server. When the view
 * is created, init wires the buttons and, if the network is up, requests today's fact through
 * VolleyManager. It maps the "Data" object onto FactsPojo with Jackson and displays it through
 * setQuote. The loaded fact is kept in a field, and the save and share buttons pass its file URL
 * to HomeActivity. A receiver for the "pushNotification" broadcast is active between onResume and
 * onPause and reloads the fact when a push arrives while the screen is visible. The host activity
 * must be a HomeActivity, because every button casts to it.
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

import pojo.FactsPojo;

import services.VolleyManager;
import services.callback.CallBack;

import util.ConnectivityUtils;
import services.Cons;

public class FactsScreenFragment extends Fragment {

    private View view;
    private ImageView quotesView;
    private TextView quoteText;
    private Button saveButton, shareButton, coronaButton;
    private Button moreButton;
    Random rand;
    /**
     * Stays null until the first successful load, so save and share do nothing before then.
     */
    FactsPojo fact;
    private BroadcastReceiver myBroadcastReciever;
    private TextView titleText;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be inflated before init, because init looks up every child widget from it.
        view= inflater.inflate( R.layout.fragment_facts_screen, container, false);

        init();
        // The receiver is only created here. It starts listening when onResume registers it, so it
        // does not matter that the first load in init happens before this line.
        myBroadcastReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (isNetworkAvailable())
                {
                    loadTodayFact();
                }else {
                    Toast.makeText(getActivity() ,"Network not available!" ,Toast.LENGTH_LONG).show();
                }

            }
        };


        return view;
    }

    void init() {

        quotesView =view.findViewById(R.id.quotesView);
        quoteText  =view.findViewById(R.id.quoteText);
        titleText  = view.findViewById(R.id.titleText);
        moreButton  =view.findViewById(R.id.moreButton);
        saveButton =view.findViewById(R.id.saveButton);
        shareButton  =view.findViewById(R.id.shareButton);
        coronaButton =view.findViewById(R.id.coronaButton);


        // Save and share call the same method with the label "fact". They differ only in the last
        // flag: false here, true for share.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fact !=null)
                {
                    ((HomeActivity)getActivity()).allowPermission(fact.getFile(),"fact" ,false);

                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fact !=null)
                {
                    ((HomeActivity)getActivity()).allowPermission(fact.getFile(),"fact" ,true);

                }


            }
        });

        coronaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).callCoronaStat();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).callMoreFacts();
            }
        });

        rand = new Random();
        if (isNetworkAvailable())
        {
            loadTodayFact();
        }else {
            Toast.makeText(getActivity() ,"Network not available!" ,Toast.LENGTH_LONG).show();
        }


        // Hides the soft keyboard only if some view in the activity has focus; otherwise there is
        // no window token to hide it from.
        hideKeyboard();

    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter newIntentFilter = new IntentFilter("pushNotification");
        // Registering here and unregistering in onPause keeps the pair balanced. Unregistering a
        // receiver that was never registered would throw IllegalArgumentException.
        getActivity().registerReceiver(myBroadcastReciever, newIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(myBroadcastReciever);
    }
    public boolean isNetworkAvailable()
    {
        return ConnectivityUtils.isNetworkAvailable(getActivity());
    }
    private void hideKeyboard() {
        View focusedView =getActivity(). getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }


    // Loads today's fact from the server and shows it
    private void loadTodayFact() {
        String url = Cons.BASE_URL+"today_interestingfact";

        // The dialog cannot be cancelled, so it blocks input until the success or error callback
        // dismisses it.
        final  ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);

        VolleyManager volleyManager = new VolleyManager();
        volleyManager.makeGetCall(getActivity(), url, new CallBack() {
            @Override
            public void onSuccessJsonArrayResponse(JSONArray jsonArray) {

            }

            @Override
            public void onSuccessResponse(JSONObject jsonObject) {
                Log.d("checkHome" ,"inside success response "+jsonObject.toString());
                mProgressDialog.dismiss();
                // The screen may have been left while the answer was on its way.
                if (getActivity() == null)
                    return;
                ObjectMapper objectMapper = new ObjectMapper();
                try {

                    // The status is compared without regard to case. Any value other than
                    // "Success" shows the error dialog. A missing "Status" or "Data" key throws,
                    // and the catch shows the exception text in a dialog instead.
                    if (jsonObject.getString("Status").equalsIgnoreCase("Success"))
                    {
                        JSONObject data =jsonObject.getJSONObject("Data");
                        Log.d("checkLogin" ,"inside on success response is "+ data.toString());

                        fact = objectMapper.readValue(data.toString(), FactsPojo.class);
                        // The "file" value is read straight from the JSON and set on the pojo
                        // again, so getFile, used by save and share, holds the same URL that is
                        // shown.
                        String imageUrl = data.getString("file");
                        fact.setFile(imageUrl);
                        setQuote(fact,imageUrl);

                    }
                    else {
                        mProgressDialog.dismiss();
                        okDialogue("Error Occured!");
                    }

                }catch (Exception e){
                    okDialogue(e.toString());
                }
            }

            // Dismisses the dialog before checking whether the fragment is still attached, so the
            // dialog never stays open after a network failure.
            @Override
            public void onVolleyError(VolleyError volleyError) {

                mProgressDialog.dismiss();
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity() , getActivity().getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onTokenExpire() {

            }
        });

    }
    /**
     * The dialog cannot be cancelled, so only the OK button closes it.
     */
    void okDialogue(String msg){


        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }




    /**
     * Picasso shows lock_stub while loading and noimage if the download fails.
     */
    public void setQuote(FactsPojo fact,String image) {
        titleText.setText(fact.getTitle());
        quoteText.setText( fact.getMessage());
        Picasso.with(getActivity())
                .load(image)
                .placeholder(R.drawable.lock_stub)
                .error(R.drawable.noimage)
                .into(quotesView);
    }

}
