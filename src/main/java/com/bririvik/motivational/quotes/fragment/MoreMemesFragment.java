/*
 * Shows a scrolling list of memes that are fetched from the server, saved to a local store and
 * then read back from that store for display. onCreateView calls initViews and initData before
 * loading, since the fetch and the binding depend on the context, recycler view, network helper
 * and meme store they create. Online, productListApi issues a GET request, and its callback maps
 * each item in the reply, stores it and then calls callAdapter. Offline, the stored memes are
 * shown if there are any, and a toast reports the missing network. Each call to callAdapter
 * rereads the full store, so earlier saved items show too.
 */
package com.bririvik.motivational.quotes.fragment;

import adapter.MemesListFragmentAdapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririvik.motivational.quotes.R;

import dbmanager.DataManager;
import dbmanager.MemesManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pojo.MemesPojo;

import services.Cons;
import services.VolleyManager;
import services.callback.CallBack;

import util.SessionManager;

public class MoreMemesFragment extends BaseFragment {


    /**
     * Hosting activity, set in initViews; the progress dialog, layout manager and adapter all
     * build on it, so it must be set before any load.
     */
    Context context;
    VolleyManager volleyManager;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    DataManager manager;
    SessionManager sessionManager;
    private MemesManager memesManager;
    /**
     * Replaced on each load; after callAdapter it holds the exact list given to the adapter.
     */
    List<MemesPojo> productList ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // load UI
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Both init steps must precede the load: productListApi uses context and volleyManager,
        // and callAdapter uses mRecyclerView and memesManager.
        initViews(view);
        initData();
        if (isNetworkAvailable()){
            productListApi();
        }else {
            // Offline path. If the store is empty, callAdapter is skipped, so no "No Memes" dialog
            // appears and only the toast is shown.
            productList = memesManager.getAll();
            if(productList.size()>0){
                callAdapter();
            }
            Toast.makeText(getActivity(), "Network not available!", Toast.LENGTH_LONG).show();

        }



        return view;
    }

    @Override
    protected int getContentResId() {
        // The layout has to contain my_recycler_view, which initViews looks up and callAdapter
        // fills.
        return R.layout.image_listing;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initViews(View view) {

        context = getActivity();

        mRecyclerView = view.findViewById(R.id.my_recycler_view);

    }

    public void initData() {


        productList = new ArrayList<>();
        volleyManager = new VolleyManager();
        sessionManager = new SessionManager(getActivity());
        manager = DataManager.init(getActivity());
        memesManager = manager.getMemesManager();

    }

    /**
     * Shows a blocking progress dialog, requests the meme endpoint and processes the reply on
     * callback. Every success, error-status, parse-failure and network-error path dismisses the
     * dialog.
     */
    public void productListApi() {
        productList = new ArrayList<>();

        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
        mProgressDialog.show();
        // The wait cannot be cancelled by the user; only the callbacks close the dialog.
        mProgressDialog.setCancelable(false);

        String url = Cons.BASE_URL + "get_funnymeme";

        JSONObject object = new JSONObject();

        // Sent as a GET call, and no body is passed to it.
        volleyManager.makeGetCall(getActivity(), url, new CallBack() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                ObjectMapper mapper = new ObjectMapper();
                mProgressDialog.dismiss();
                Log.d("checkLogin", "inside on success response is " + result.toString());
                try {

                    // The case-insensitive match accepts "success" or "SUCCESS". A missing Status
                    // or Data key raises a JSONException, whose text then appears in a dialog.
                    if (result.getString("Status").equalsIgnoreCase("Success")) {

                        JSONArray jsonArray = result.getJSONArray("Data");

                        Log.d("checkLogin", "inside on success response is " + jsonArray.toString());

                        for(int i = 0;i<jsonArray.length();i++){

                            // A mapping failure on one element ends the loop through the
                            // IOException catch. Earlier elements stay stored and the exception
                            // text is shown in a dialog.
                            MemesPojo memesPojo = mapper.readValue(jsonArray.getJSONObject(i).toString(), MemesPojo.class);
                            // Saving happens item by item before display; callAdapter later shows
                            // the whole store, including items from earlier loads.
                            memesManager.createOrUpdate(memesPojo);
                            Log.d("checkLogin", "inside on success response is " + memesPojo.toString());

                        }
                        // Reached only after every item is stored. With an empty Data array and an
                        // empty store, it ends in the "No Memes" dialog.
                        callAdapter();





                    } else {
                        mProgressDialog.dismiss();


                        okDialogue("Error Occured!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressDialog.dismiss();
                    okDialogue(e.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    okDialogue(e.toString());
                }
            }

            @Override
            public void onVolleyError(VolleyError error) {
                mProgressDialog.dismiss();
                // The list may have been left while the answer was on its way.
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTokenExpire() {

            }

            @Override
            public void onSuccessJsonArrayResponse(JSONArray result) {

            }
        });


    }

    /**
     * Builds a non-cancelable dialog, so only the OK button closes it.
     */
    void okDialogue(String msg) {
        // Nothing to show on once the list has been left.
        if (getActivity() == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
     * Rereads all stored memes and installs a new layout manager and adapter on each call. The
     * list is shown in the order getAll returns it, with no reordering.
     */
    void callAdapter() {
        productList = memesManager.getAll() ;
        if(productList.size()>0) {
            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(context);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // specify an adapter
            mAdapter = new MemesListFragmentAdapter(context, productList, productList.size(), this);
            mRecyclerView.setAdapter(mAdapter);
        }else {

            okDialogue("No Memes Available!");
        }

    }




}
