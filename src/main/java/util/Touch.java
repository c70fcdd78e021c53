package util;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-to-zoom listener. The view must be an ImageView, or the cast throws ClassCastException.
 * setImageMatrix only takes visible effect when the ImageView's scale type is MATRIX.
 */
public class Touch implements View.OnTouchListener {
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    int mode = NONE;
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    private float rotationAngle ;
    static final int NONE = 0;

    static final int DRAG = 1;
    static final int ZOOM = 2;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // Handle touch events here...
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends zoom. A finger that stays down does not start dragging again
            // until the next ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                rotationAngle = rotation(event);
                oldDist = spacing(event);
                // Snapshot taken at pinch start, so each MOVE scales from it rather than
                // compounding on the previous frame.
                savedMatrix.set(matrix);
                midPoint(mid, event);
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                // only pinch zoom is applied, dragging does not move the image
                if (mode == ZOOM) {
                    float newDist = spacing(event);
                    matrix.set(savedMatrix);
                    // Finger spacing of 10 px or less is ignored, which leaves the matrix at its
                    // saved state.
                    if (newDist > 10f) {
                        float scale = newDist / oldDist; // scaling of the matrix, never below 1
                        Log.d("check", "value of scale is " + scale);
                        // Scale is clamped to at least 1, so pinching in never shrinks below the
                        // saved matrix. With oldDist 100 and newDist 150 the scale is 1.5 about
                        // the midpoint, while newDist 80 gives 0.8, clamped to 1.
                        matrix.postScale(Math.max(scale, 1), Math.max(scale, 1), mid.x, mid.y);
                    }
                }
                break;
        }
        view.setImageMatrix(matrix); // display the transformation on screen
        return true; // indicate event was handled

    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        // Needs at least two pointers, since getX(1) throws otherwise. It is only called on
        // POINTER_DOWN and during ZOOM, when a second finger is down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Calculate the angle of the line between the first two fingers.
     *
     * @return Degrees
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

}
