package util;

import static org.junit.Assert.assertArrayEquals;

import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

    private final Touch touch = new Touch();
    private final ImageView view = new ImageView(RuntimeEnvironment.getApplication());

    /** Sends an event with a finger at each x, all on the line y = 100. */
    private void touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        touch.onTouch(view, MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private float[] matrix() {
        float[] values = new float[9];
        touch.matrix.getValues(values);
        return values;
    }

    @Test
    public void aSpreadScalesAboutTheMidpointAndAPinchKeepsTheSavedScale() {
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
        touch(MotionEvent.ACTION_MOVE, 75, 225);
        // 1.5 times about (150, 100): 150 - 1.5 * 150 = -75 and 100 - 1.5 * 100 = -50.
        assertArrayEquals(new float[]{1.5f, 0, -75, 0, 1.5f, -50, 0, 0, 1}, matrix(), 0.001f);
        touch(MotionEvent.ACTION_MOVE, 125, 175);
        assertArrayEquals(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1}, matrix(), 0.001f);
    }
}
