/*
 * Checks the simple crop screen on files written to the app cache before it opens. A real
 * 1200×1600 JPEG, confirmed with OK, comes back as a 400×400 JPEG byte array under
 * RESULT_DATA_IMAGE_DATA. A text file makes the screen toast an error and finish without a result.
 * Both tests open the crop screen from a plain host activity through createCropIntent.
 */
package com.beltetix.math.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beltetix.math.AppTestBase;
import com.beltetix.math.R;
import com.beltetix.math.utils.photo.simplecrop.SimpleImageCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class CropTest extends AppTestBase {
    /**
     * Both tests use this one cache path, and each writes it before open(), because the crop
     * screen reads it when it starts.
     */
    private final File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");

    private SimpleImageCropActivity open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // 400 is the largest side asked for, so the square cut from a 1200×1600 picture comes back
        // at 400×400.
        Intent intent = SimpleImageCropActivity.createCropIntent(host, photo.getPath(), 400);
        return Robolectric.buildActivity(SimpleImageCropActivity.class, intent).setup().get();
    }

    /** The square frame's part of the picture comes back as JPEG bytes, at most 400 px. */
    @Test
    public void squareCropReturnsTheJpegBytes() throws Exception {
        Pictures.write(photo, 1200, 1600, 1);
        SimpleImageCropActivity crop = open();
        // A visibility of 0 is VISIBLE, so this waits until the loading indicator has been hidden
        // after the picture is read.
        idleUntil(() -> crop.findViewById(R.id.crop_image_loading).getVisibility() != 0);
        crop.findViewById(R.id.crop_image_ok).performClick();
        idleUntil(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        byte[] jpeg = shadowOf(crop).getResultIntent().getByteArrayExtra("RESULT_DATA_IMAGE_DATA");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
        assertEquals(400, image.getWidth());
        assertEquals(400, image.getHeight());
    }

    /** A file that is no picture is refused and the screen closes. */
    @Test
    public void unreadablePictureSaysSoAndCloses() throws Exception {
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), "no picture".getBytes());
        // Robolectric otherwise decodes invalid data into a bitmap. Turning that off makes the
        // text file fail to decode, as it would on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        SimpleImageCropActivity crop = open();
        idleUntil(crop::isFinishing);
        assertEquals("读取图片失败，请更换其他图片", Pictures.toast());
        assertTrue(shadowOf(crop).getResultIntent() == null);
    }
}
