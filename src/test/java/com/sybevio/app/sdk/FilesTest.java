/*
 * Exercises FileUtils on external storage and against a local HTTP server, and checks the text of
 * one PoolSdkGoodsListAdapter row. The server answers .png paths with fixed binary bytes and any
 * other path with a short HTML page; paths under /cut/ send the body and then abort the exchange,
 * so that download ends without a proper end of body.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sybevio.app.sdk.framework.FileUtils;
import com.sybevio.app.sdk.framework.PoolSdkGoodsListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

public class FilesTest extends GameTestCase {

    @Test
    public void filesOnExternalStorage() throws Exception {
        FileUtils files = new FileUtils();
        // A full round trip: create a directory, write, check, read, remove; reading a removed
        // file gives null.
        files.creatSDDir("notes");
        files.write2SDFromString("notes/a.txt", "hello");
        assertTrue(files.isFileExist("notes/a.txt"));
        assertEquals("hello", files.readSDFile("notes/a.txt"));
        files.removeSDFile("notes/a.txt");
        assertFalse(files.isFileExist("notes/a.txt"));
        assertNull(files.readSDFile("notes/a.txt"));
    }

    @Test
    public void downloadsKeepTheirPathAndBytes() throws Exception {
        // Includes 0x89, a zero byte, 0xff, a newline and 0xfe, so any text decoding or line
        // handling of the download would alter the bytes.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff, '\n', (byte) 0xfe};
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? png : "<p>page</p>".getBytes("UTF-8");
            boolean dropped = exchange.getRequestURI().getPath().startsWith("/cut/");
            // A length of 0 makes HttpServer send a chunked body of unknown length, which the
            // thrown exception leaves unterminated.
            exchange.sendResponseHeaders(200, dropped ? 0 : body.length);
            exchange.getResponseBody().write(body);
            if (dropped) {
                exchange.getResponseBody().flush();
                throw new IOException("connection dropped");
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            FileUtils files = new FileUtils();
            // Returns 0 on success; query and fragment are dropped and the URL path is kept under
            // a fixed prefix in the SD path.
            assertEquals(0, files.downFile(base + "/static/img/icon.png?v=2#top"));
            assertArrayEquals(png, Files.readAllBytes(new File(files.getSDPATH() + "9133/static/img/icon.png").toPath()));
            // A path with .. segments is refused with -1.
            assertEquals(-1, files.downFile(base + "/static/../../../evil.png"));
            // A body cut off midway also gives -1.
            assertEquals(-1, files.downFile(base + "/cut/icon.png"));
            // Its result is ignored; only the logged directory|file split of the path is checked.
            files.downFile(base.replace("http:", "https:") + "/static/img/logo.png");
            assertTrue(ShadowLog.getLogsForTag("downFile").stream().anyMatch(l -> l.msg.equals("9133/static/img/|logo.png")));
            // The one-line page comes back with a newline appended.
            assertEquals("<p>page</p>\n", files.getStringFromUrl(base + "/index.html"));
        } finally {
            // Stops at once with no grace period.
            server.stop(0);
        }
    }

    @Test
    public void goodsListRowShowsNameAndAmount() {
        HashMap<String, String> row = new HashMap<>();
        row.put("key", "gem60");
        row.put("name", "60 gems");
        row.put("amount", "6");
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        rows.add(row);
        PoolSdkGoodsListAdapter adapter = new PoolSdkGoodsListAdapter(game, rows);

        // The row's first two children hold the name and price labels.
        ViewGroup view = (ViewGroup) adapter.getView(0, null, null);
        assertEquals("商品：60 gems", ((TextView) view.getChildAt(0)).getText().toString());
        assertEquals("价格：6", ((TextView) view.getChildAt(1)).getText().toString());
        // getItem returns the row's key, not the whole map.
        assertEquals("gem60", adapter.getItem(0));
    }
}
