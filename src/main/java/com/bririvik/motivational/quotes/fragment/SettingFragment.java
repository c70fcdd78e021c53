/*
 * Settings screen whose rows open content screens or share the app. After inflation, inItView
 * registers this fragment as the click listener for four text rows and writes the version label.
 * onClick sends three of those rows to ContactusActivity, each with a different "type" extra, and
 * sends the fourth to shareApp.
 */
package com.bririvik.motivational.quotes.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririvik.motivational.quotes.ContactusActivity;
import com.bririvik.motivational.quotes.R;

import roundedimageview.RoundedImageView;

import util.SessionManager;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private Activity activity;
    private RoundedImageView profileView;
    private TextView textViewAboutusy, textViewPrivacy, textViewTerms, textViewAppVersion, textViewShareApp;
    private SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The session manager is fetched before inflation and kept in a field, but shareApp
        // fetches its own instance rather than using this one.
        sessionManager = SessionManager.getSessionmanager(getActivity());
        View view = inflater.inflate(R.layout.account_setting, container, false);
        inItView(view);
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void inItView(View view) {
        textViewAboutusy = view.findViewById(R.id.textViewAboutusy);
        textViewPrivacy = view.findViewById(R.id.textViewPrivacy);
        textViewTerms = view.findViewById(R.id.textViewTerms);
        textViewAppVersion = view.findViewById(R.id.textViewAppVersion);
        textViewShareApp = view.findViewById(R.id.textViewShareApp);
        profileView = view.findViewById(R.id.photo_imageview);

        // The version label and the profile image get no listener, so taps on them never reach
        // onClick.
        textViewAboutusy.setOnClickListener(this);
        textViewPrivacy.setOnClickListener(this);
        textViewTerms.setOnClickListener(this);
        textViewShareApp.setOnClickListener(this);
        setVersion();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setVersion() {
        // The label is a fixed literal with a leading space; it does not come from the package
        // information.
        textViewAppVersion.setText(" LIVE V " + "1.3"
        );
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // There is no default case, so a click from any view not listed here is ignored.
        switch (view.getId()) {
            case R.id.textViewAboutusy:
                Intent aboutIntent = new Intent(getActivity(), ContactusActivity.class);
                // The three content cases differ only in the "type" value: "2", "1" and "0".
                aboutIntent.putExtra("type", "2");
                startActivity(aboutIntent);
                break;
            case R.id.textViewPrivacy:
                Intent privacyIntent = new Intent(getActivity(), ContactusActivity.class);
                privacyIntent.putExtra("type", "1");
                startActivity(privacyIntent);
                break;
            case R.id.textViewTerms:
                Intent termsIntent = new Intent(getActivity(), ContactusActivity.class);
                termsIntent.putExtra("type", "0");
                startActivity(termsIntent);
                break;
            case R.id.textViewShareApp:
                shareApp();
        }
    }

    void shareApp() {
        // The body joins the first share message, a store listing link ending in the app's package
        // name, the second message and the referral code kept by the session manager.
        String shareBody = getResources().getString(R.string.message_share_buddy) + " " + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + " ," + getString(R.string.message_share_buddy1) + " : " + SessionManager.getSessionmanager(getActivity()).getRefferalCode();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Wrapping the intent in a chooser makes the system show its app picker, titled with the
        // share_app string, every time.
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_app)));
    }


    @Override
    protected int getContentResId() {
        return R.layout.account_setting;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so attaching this fragment to a context that is not an
        // Activity throws ClassCastException.
        activity = (Activity) context;

    }

    /**
     * The fragment's class name is used as its back-stack name. If an entry with that name exists,
     * popBackStackImmediate with flag 0 pops down to it and leaves it on top. Only when nothing
     * was popped does the fragment replace container_body and get pushed under that name, so one
     * class is not stacked twice.
     */
    private void replaceFragment(android.support.v4.app.Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        android.support.v4.app.FragmentManager manager = getActivity().getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        if (!fragmentPopped) {
            android.support.v4.app.FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.container_body, fragment);
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }


}
