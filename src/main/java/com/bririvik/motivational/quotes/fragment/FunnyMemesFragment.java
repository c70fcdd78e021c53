/*
 * Shows one funny meme: a title, a text and an image fetched from the server. When the view is
 * created, init wires the buttons and, if the network is up, loadFunnyMeme requests the meme list
 * through VolleyManager. Only the first array element is mapped onto MemesPojo and displayed. The
 * loaded meme is kept in a field, and the save and share buttons pass its image URL to
 * HomeActivity. A receiver for the "pushNotification" broadcast is active between onResume and
 * onPause and reloads the meme when a push arrives while the screen is visible. The host activity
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

import pojo.MemesPojo;

import services.VolleyManager;
import services.callback.CallBack;

import util.ConnectivityUtils;
import services.Cons;

public class FunnyMemesFragment extends Fragment {

    private View view;
    private ImageView quotesView;
    private TextView quoteText;
    private Button saveButton, shareButton, coronaButton;
    private Button moreButton;
    Random rand;
    /**
     * Stays null until a successful load yields at least one element, so save and share do nothing
     * before then.
     */
    MemesPojo meme;
    private BroadcastReceiver myBroadcastReciever;
    private TextView titleText;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be inflated before init, because init looks up every child widget from it.
        view= inflater.inflate( R.layout.fragment_meme_screen, container, false);

        init();
        // The receiver is only created here. It starts listening when onResume registers it, so
        // the first load triggered by init is not affected.
        myBroadcastReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (isNetworkAvailable())
                {
                    loadFunnyMeme();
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
        titleText =view.findViewById(R.id.titleText);
        moreButton  =view.findViewById(R.id.moreButton);
        // Opens the meme-tips screen through the host activity.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).callMemesTips();
            }
        });
        saveButton =view.findViewById(R.id.saveButton);
        shareButton  =view.findViewById(R.id.shareButton);
        coronaButton =view.findViewById(R.id.coronaButton);

        // Save and share pass the meme's image URL under the label "fact". They differ only in the
        // last flag: false here, true for share.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (meme !=null)
                {
                    ((HomeActivity)getActivity()).allowPermission(meme.getImages(),"fact", false);

                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (meme !=null)
                {
                    ((HomeActivity)getActivity()).allowPermission(meme.getImages(),"fact", true);

                }


            }
        });

        coronaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).callCoronaStat();
            }
        });

        rand = new Random();
        if (isNetworkAvailable())
        {
            loadFunnyMeme();
        }else {
            Toast.makeText(getActivity() ,"Network not available!" ,Toast.LENGTH_LONG).show();
        }

        // Hides the soft keyboard only when some view has focus; otherwise there is no window
        // token to pass.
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


    // Loads the memes from the server and shows the first one
    private void loadFunnyMeme() {
        String url = Cons.BASE_URL+"get_funnymeme";

        // The dialog cannot be cancelled, so it blocks input until the success or error callback
        // dismisses it.
        final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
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
                    // "Success" shows the error dialog. A missing key or a failure to map the
                    // element throws, and the catch reports it as a toast and a log line, not a
                    // dialog.
                    if (jsonObject.getString("Status").equalsIgnoreCase("Success"))
                    {
                        JSONArray array =jsonObject.getJSONArray("Data");
                        Log.d("checkLogin" ,"inside on success response is "+ array.toString());

                        // Only the element at index 0 is used. For an array of five memes, the
                        // first is parsed and shown and the other four are skipped. For an empty
                        // array the body never runs, so the screen and the meme field keep
                        // whatever they held before.
                        for (int i=0;i<array.length();i++)
                        {
                            if (i==0)
                            {
                                JSONObject obj = array.getJSONObject(i);

                                meme = objectMapper.readValue(obj.toString(), MemesPojo.class);
                                setQuote(meme);
                                Log.d("checkLogin" ,"inside on success response is "+meme.toString());
                            }

                        }
                    }
                    else {

                        mProgressDialog.dismiss();
                        okDialogue("Error Occured!");
                    }

                }catch (Exception e){
                    Toast.makeText(getActivity() , e.toString(), Toast.LENGTH_LONG).show();
                    Log.d("checkHome" ,"inside error  "+e.toString());
                }
            }

            @Override
            public void onVolleyError(VolleyError volleyError) {

                // Dismisses the dialog before checking whether the fragment is still attached, so
                // the dialog never stays open after a network failure.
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
     * The text fields are filled at once, and Picasso loads the image asynchronously. It shows
     * noimage while loading and lock_stubz if the download fails.
     */
    public void setQuote(MemesPojo meme) {

        quoteText.setText(meme.getMessage());
        titleText.setText(meme.getTitle());
        Log.d("checkHome" ,"inside success response url is "+meme.getImages() +" message is "+meme.getMessage());

        Picasso.with(getActivity())
                .load(meme.getImages())
                .placeholder(R.drawable.noimage)
                .error(R.drawable.lock_stubz)
                .into(quotesView);
    }

}
