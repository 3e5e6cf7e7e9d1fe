/*
 * Checks that the image loader fetches a PNG over HTTP and that a second loader instance still
 * shows the same image once the server is gone. A local server on a free port serves a 7 by 5
 * bitmap. The test waits until each view shows a bitmap 7 pixels wide and stops the server between
 * the two loads, so the second display can only succeed from what the first load cached.
 */
package com.zalsaria.applock.ImgLoader;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.zalsaria.applock.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    /**
     * Casts without checking, so it fails while the view has no BitmapDrawable yet.
     */
    static int shownWidth(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void downloadsFromTheServerThenServesFromTheFileCache() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/thumb.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/thumb.png";

        final ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        new ImageLoader(RuntimeEnvironment.getApplication()).DisplayImage(url, first);
        TestSupport.waitFor(() -> shownWidth(first) == 7);
        // From here on, any network request made by the second loader fails, so its image has to
        // come from the cache.
        server.stop(0);

        final ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        new ImageLoader(RuntimeEnvironment.getApplication()).DisplayImage(url, second);
        TestSupport.waitFor(() -> shownWidth(second) == 7);
        assertEquals(5, ((BitmapDrawable) second.getDrawable()).getBitmap().getHeight());
    }
}
