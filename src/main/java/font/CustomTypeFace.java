/*
 * Loads font files from the app's assets into Typeface objects and shares one instance through a
 * lazily created static field. The constructor loads two typefaces into public fields straight
 * away. Each getter reads the regular asset file again and returns a new Typeface on every call,
 * without reusing those fields.
 */
package font;

import android.content.Context;
import android.graphics.Typeface;

public class CustomTypeFace {
    /**
     * Kept so the getters can reach the asset manager after construction.
     */
    private Context context;


    public Typeface PROXIMANOVA, TABITHA;
    public static CustomTypeFace customTypeFace;

    public CustomTypeFace(final Context context) {
        this.context = context;

        PROXIMANOVA = Typeface.createFromAsset(context.getAssets(), "font/ProximaNova-Regular.otf");
        TABITHA = Typeface.createFromAsset(context.getAssets(), "font/tabitha.ttf");

    }

    /**
     * Only the context from the first call is used; later calls return the cached instance
     * whatever context they pass.
     */
    public static CustomTypeFace getInstance(final Context context) {
        if (customTypeFace == null) {
            customTypeFace = new CustomTypeFace(context);
        }
        return customTypeFace;
    }

    /**
     * Each getter here and below loads the same regular file, so the style in its name does not
     * change the face it returns.
     */
    public Typeface getRobotoSlabLight() {
        return Typeface.createFromAsset(context.getAssets(), "font/ProximaNova-Regular.otf");
    }

    public Typeface getRobotoSlabBold() {
        return Typeface.createFromAsset(context.getAssets(), "font/ProximaNova-Regular.otf");
    }

    public Typeface getRobotoBold() {
        return Typeface.createFromAsset(context.getAssets(), "font/ProximaNova-Regular.otf");
    }

    public Typeface getRobotoSlabRegular() {
        return Typeface.createFromAsset(context.getAssets(), "font/ProximaNova-Regular.otf");
    }

    public Typeface getMediumItalic() {
        return Typeface.createFromAsset(context.getAssets(), "font/ProximaNova-Regular.otf");
    }

    public Typeface getRegular() {
        return Typeface.createFromAsset(context.getAssets(), "font/ProximaNova-Regular.otf");
    }

    public Typeface getLight() {
        return Typeface.createFromAsset(context.getAssets(), "font/ProximaNova-Regular.otf");
    }

    public Typeface getMedium() {
        return Typeface.createFromAsset(context.getAssets(), "font/ProximaNova-Regular.otf");
    }

}
