package com.beltetix.math.search;

import android.widget.TextView;

import com.beltetix.math.R;

import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Test pictures (as the device's camera would leave them) and the app's last toast. */
class Pictures {
    /** A width × height JPEG, white, with the bands listed in dark rows (out of bands bands) dark. */
    static File write(File file, int width, int height, int bands, int... darkRows) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.DARK_GRAY);
        for (int row : darkRows) {
            g.fillRect(0, row * height / bands, width, height / bands);
        }
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_message)).getText().toString();
    }
}
