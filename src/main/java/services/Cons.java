/*
 * Shared constants: string keys, a name-length value, the backend base address and MIME types for
 * email and text.
 */
package services;

public class Cons {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static final String PUSH_NOTIFICATION = "pushNotification";

    public static final int NAMELENGTH=5;

    /**
     * Not final, so it can be reassigned at runtime.
     */
    public static String BASE_URL ="http://backend.example/app/api/";

    public static final String TYPE_OF_EMAIL = "message/rfc822";
    public static final String TYPE_OF_SMS = "text/plain";
}
