/*
 * Receives Firebase data messages and turns each one into a system notification that can show a
 * picture. The message's title, text, type and image URL are read into the service's fields. The
 * type picks the screen that opens when the notification is tapped. An AsyncTask copies those
 * fields when it is created, downloads the image off the main thread, and then builds the
 * notification on the main thread. While the app is in the foreground, the service also broadcasts
 * the "pushNotification" action and plays a sound; the fragments below listen for that action and
 * reload their content.
 */
package com.bririvik.motivational.quotes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.NotificationUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "CheckGcm";

    /**
     * Per-message values live in fields. Each image task keeps its own message's values from when
     * it is made.
     */
    String title;
    String message;
    String imageUrl;
    boolean isBackground;
    Intent resultIntent = null;
    private NotificationCompat.BigPictureStyle bpStyle;
    String type;
    private NotificationUtils notificationUtils;
    SharedPreferences mSharedpreference;



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null){
            return;
    }

        // Only the data payload is handled, so a message that has no data entries does nothing
        // here.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            Map<String, String> data=   remoteMessage.getData();
            try {

                // Every value in the data map is a string. getBoolean("is_background") therefore
                // works only when the value reads "true" or "false" in any letter case; any other
                // value throws.
                JSONObject  json= new JSONObject(data);

                handleDataMessage(json);
            } catch (Exception e) {
                Log.e("check123", "Exception: " + e.getMessage());
            }
        }



    }


    /**
     * Does something only when the app is in the foreground. In the background, the notification
     * posted by the task is the only visible effect.
     */
    private void handleNotification() {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();


        }
    }

    private void handleDataMessage(JSONObject json) {

        Log.e(TAG, "push json: " + json.toString());

        try {
            // A missing key makes getString throw JSONException, which the catch below logs. In
            // that case no task starts and no broadcast is sent.
            title = json.getString("title");
            message = json.getString("message");
            isBackground = json.getBoolean("is_background");
            type = json.getString("type");
            imageUrl = json.getString("image_url");

            Log.e(TAG, "title:" + title);
            Log.e(TAG, "typee is:" + type);
            Log.e(TAG, "message:" + message);
            Log.e(TAG, "image_url:" + imageUrl);
            Log.e(TAG, "isBackground:" + isBackground);

            // The match ignores case, so "quote", "Quote" and "QUOTE" all open HomeActivity. Any
            // other type, including an empty string, opens SplashActivity.
            if (type.equalsIgnoreCase("quote"))
            {

                resultIntent = new Intent(getApplicationContext(), HomeActivity.class);

            }
            else {

                resultIntent = new Intent(getApplicationContext(), SplashActivity.class);

            }

            // Must come after resultIntent, title and message are set, because the task's field
            // initializers copy them when it is constructed. A later message that overwrites the
            // fields then leaves this task's values unchanged.
            new sendNotification(getApplicationContext()).execute(imageUrl);


            // Runs right away and does not wait for the image download, so the broadcast and sound
            // come before the notification appears.
            handleNotification();

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    // Downloads the notification image, then posts the notification
    private class sendNotification extends AsyncTask<String, Void, Bitmap> {

        /**
         * These initializers run inside the constructor call, so they capture the service's values
         * at the moment execute is prepared.
         */
        Context ctx;
        String message = MyFirebaseMessagingService.this.message;
        String title = MyFirebaseMessagingService.this.title;
        Intent resultIntent = MyFirebaseMessagingService.this.resultIntent;

        public sendNotification(Context context) {
            super();
            this.ctx = context;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            InputStream in;
            Bitmap myBitmap = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(in);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
            return myBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {
                createNotification(resultIntent, message, title, result);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void createNotification(Intent resultIntent, String message, String title, Bitmap bitmap) {
        Log.d("Form", "Request = = createNotification");
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the content intent fire once. Each notification gets its own request
        // code, so tapping one leaves the others' intents in place.
        PendingIntent resultPendingIntent = PendingIntent
                .getActivity(this, (int) System.currentTimeMillis(), resultIntent,
                        PendingIntent.FLAG_ONE_SHOT);

        // When there is no downloaded image (for example, an empty or unreachable URL), the big
        // picture falls back to the logo resource, so the expanded view always has a picture.
        if (bitmap != null) {
            bpStyle = new NotificationCompat.BigPictureStyle();
            bpStyle.bigPicture(bitmap).build();
        } else {
            bpStyle = new NotificationCompat.BigPictureStyle();
            bpStyle.bigPicture(BitmapFactory.decodeResource(getResources(), R.mipmap.logoone)).build();
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Log.d("Form", "Request = = createNotificationmiddleone ");
        // The channel id given here must equal the id of the channel created below. Otherwise, on
        // Android O and later, the notification is posted to a channel that does not exist.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title).setTicker(title)
                .setContentText(message).setAutoCancel(true).setChannelId("my_channel_01")
                .setStyle(bpStyle)
                .setSound(defaultSoundUri);

        mBuilder.setContentIntent(resultPendingIntent);
        Log.d("Form", "Request = = createNotificationmiddletwo");

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d("Form", "Request = = createNotificationmiddlethree");
        // The id comes from the current time truncated to int, so notifications posted in
        // different milliseconds get different ids and do not replace one another.
        int m = (int) System.currentTimeMillis();
        // Channels exist only from Android O. Creating the channel again with the same id before
        // each notify does not change the importance of the channel that already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getResources().getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("my_channel_01", name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        mNotificationManager.notify(m, mBuilder.build());
        Log.d("Form", "Request = = createNotification last");
    }


}
