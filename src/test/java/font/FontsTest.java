package font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontsTest {

    @Test
    public void fontSizesFollowTheScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.widthPixels = 1080;
        metrics.scaledDensity = 3;
        FontSizes sizes = new FontSizes(metrics);
        assertEquals(19.6875f, sizes.getLargeFontSize(), 0.0001f);
        assertEquals(45, sizes.getPadding());
        assertEquals(11, sizes.getSmallPadding());
        assertEquals(45, sizes.getSize(30));
    }

    @Test
    public void customTypeFaceLoadsBothFontsFromTheAssets() {
        CustomTypeFace fonts = CustomTypeFace.getInstance(RuntimeEnvironment.getApplication());
        assertNotNull(fonts.PROXIMANOVA);
        assertNotNull(fonts.TABITHA);
        assertNotNull(fonts.getRegular());
    }
}
