/*
 * Shows one quote fetched from the server, with buttons that pass it on to the hosting
 * HomeActivity. When the view is created, init wires the buttons and, if a network is available,
 * loadTodayQuote sends a GET request while a progress dialog blocks the screen. The first entry of
 * the response's "Data" array fills the four string fields, and setQuote puts the message, title
 * and image into the views. Save and share read the stored image URL later, so they do nothing
 * until one response has been parsed.
 */
package com.bririvik.motivational.quotes.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.bririvik.motivational.quotes.HomeActivity;
import com.bririvik.motivational.quotes.R;
import com.squareup.picasso.Picasso;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import services.VolleyManager;
import services.callback.CallBack;

import util.ConnectivityUtils;
import services.Cons;

public class QuotesScreenFragment extends Fragment {
    private ImageView quotesView;
    private TextView quoteText,titleText;
    private View view;
    private Button moreButton, saveButton, shareButton, coronaButton;
    /**
     * Image URL from the entry's "file" key; it stays null until the first successful parse, and
     * the save and share handlers check it.
     */
    String quotesString = null;
    String quotesmessage = null;
    String title = null;
    String date = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field because init looks up every widget through it, so init must
        // run after this assignment.
        view = inflater.inflate(R.layout.fragment_quotes_screen, container, false);
        init();
        return view;
    }

    void init() {
        quotesView = view.findViewById(R.id.quotesView);
        quoteText = view.findViewById(R.id.quoteText);
        titleText = view.findViewById(R.id.titleText);
        moreButton = view.findViewById(R.id.moreButton);
        // Each listener casts the host to HomeActivity, so hosting this fragment in any other
        // activity throws ClassCastException on the first tap.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).callMoreQuotes();
            }
        });
        saveButton = view.findViewById(R.id.saveButton);
        shareButton = view.findViewById(R.id.shareButton);
        coronaButton = view.findViewById(R.id.coronaButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save and share make the same call and differ only in the final boolean, false
                // here and true below.
                if (quotesString != null)
                    ((HomeActivity) getActivity()).allowPermission(quotesString, "fact", false);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quotesString != null)
                    ((HomeActivity) getActivity()).allowPermission(quotesString, "fact", true);
            }
        });
        coronaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).callCoronaStat();
            }
        });
        rand = new Random();
        // The network is checked only once, when the view is built; if it is offline, the user
        // gets a toast and nothing retries the load.
        if (isNetworkAvailable())
            loadTodayQuote();
        else
            Toast.makeText(getActivity(), "Network not available!", Toast.LENGTH_LONG).show();
        hideKeyboard();
    }

    public boolean isNetworkAvailable() {
        return ConnectivityUtils.isNetworkAvailable(getActivity());
    }

    private void hideKeyboard() {
        // When nothing has focus there is no window token to use, so the keyboard is left alone.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    Random rand;

    private void loadTodayQuote() {
        String url = Cons.BASE_URL + "today_quote";
        // A new dialog is made for each request. Because it cannot be cancelled, the screen stays
        // blocked until the success or error callback dismisses it.
        final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.show();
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
                try {
                    // A missing "Status" or "Data" key throws and ends in the catch below; the
                    // status value is only logged and never compared.
                    String status = response.getString("Status");
                    JSONArray array = response.getJSONArray("Data");
                    // Only index 0 is read, so with three entries the last two are ignored. With
                    // an empty array the fields keep their previous values (null the first time),
                    // and setQuote is still called with them.
                    for (int i = 0; i < array.length(); i++) {
                        if (i == 0) {
                            JSONObject object = (JSONObject) array.get(i);
                            quotesString = object.getString("file");
                            quotesmessage = object.getString("message");
                            title = object.getString("title");
                            date = object.getString("cdate");
                        }
                    }
                    setQuote(quotesString, quotesmessage,title,date);
                    Log.d("checkHome", "inside success response url is " + quotesString + " message is " + status);
                } catch (Exception e) {
                    // Any parse failure shows the exception's own text to the user as a toast.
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

    public void setQuote(String url, String message,String title,String cdate) {
        quoteText.setText(message);
        titleText.setText(title);
        // Picasso shows the placeholder while the image loads and swaps in the error drawable if
        // the URL cannot be loaded.
        Picasso.with(getActivity())
                .load(url)
                .placeholder(R.drawable.lock_stub)
                .error(R.drawable.noimage)
                .into(quotesView);
        quoteText.setText(message);
    }
}
