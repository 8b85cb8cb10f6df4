/*
 * Robolectric tests of three custom views: the audio visualizer's drawn wave, the list view that
 * sizes itself to hold all its rows, and the front-camera preview. drawnBounds measures a view at
 * 600 by 200 and draws it into a Canvas that only records paths, so a test can check the shape of
 * the first path drawn.
 */
package com.elvalio.itelmobiledialer.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.View;
import android.widget.ArrayAdapter;

import com.elvalio.itelmobiledialer.ims.CameraState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    /**
     * A plain activity, created for each test, supplies the context and the content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static RectF drawnBounds(View view) {
        List<Path> paths = new ArrayList<>();
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // Overriding drawPath records each path instead of drawing it; the view must draw at least
        // one path, or paths.get(0) throws.
        view.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                paths.add(path);
            }
        });
        RectF bounds = new RectF();
        paths.get(0).computeBounds(bounds, true);
        return bounds;
    }

    @Test
    public void visualizerDrawsLineAtZeroAndWaveOtherwise() {
        AudioRecordVisualizerView view = new AudioRecordVisualizerView(activity);
        // At amplitude 0 the first path is a flat line of height 0; at amplitude 50 it spans more
        // than 40 pixels.
        assertEquals(0f, drawnBounds(view).height(), 0f);
        view.setAmplitude(50);
        assertTrue(drawnBounds(view).height() > 40);
    }

    @Test
    public void listGrowsToHoldAllRows() {
        CustomListView list = new CustomListView(activity, null);
        activity.setContentView(list);
        String[] rows = {"a", "b", "c", "d", "e"};
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        // Idling the main looper runs layout, so the rows exist and have a height.
        shadowOf(activity.getMainLooper()).idle();
        int rowHeight = list.getChildAt(0).getHeight();
        list.draw(new Canvas());
        // Drawing makes the list set its height to the row height plus one pixel, for each row:
        // with rows 48 pixels high, 5 rows give 5 × 49 = 245.
        assertEquals(5 * (rowHeight + 1), list.getLayoutParams().height);
        // An empty adapter must draw without failing; nothing is asserted.
        list.setAdapter(new ArrayAdapter<>(activity, 0));
        list.draw(new Canvas());
    }

    @Test
    public void frontCameraPreviewTakesOnePicturePerPreview() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        // Gives the shadow camera list one front camera at index 0, with orientation 270.
        ShadowCamera.addCameraInfo(0, info);
        CameraPreview preview = new CameraPreview(activity);
        preview.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        // Reporting a 480 by 640 surface opens that camera and marks CameraState as ready.
        preview.surfaceChanged(preview.getHolder(), 0, 480, 640);
        assertEquals(0, preview.cameraId);
        assertTrue(CameraState.ready);
        List<byte[]> pictures = new ArrayList<>();
        preview.takePicture((data, cam) -> pictures.add(data));
        // The second call adds nothing, so only one picture is taken for each preview.
        preview.takePicture((data, cam) -> pictures.add(data));
        assertEquals(1, pictures.size());
        // These are the parameters set on the camera: picture width 800, preview height 480, and
        // rotation 270, which matches the camera's own orientation.
        Camera.Parameters params = Camera.open(0).getParameters();
        assertEquals(800, params.getPictureSize().width);
        assertEquals(480, params.getPreviewSize().height);
        assertEquals("270", params.get("rotation"));
    }
}
