/*
 * Checks where downloaded web resources end up. Start-up should fetch and unzip the splash and
 * sound packages. A lesson download should produce its JSON and image resources plus every game
 * the stub server lists. Failed downloads or unzips should remove their target folder. Every wait
 * runs the main looper in real time while the server serves the files.
 */
package com.zenvenia.live.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.TestSupport;
import com.zenvenia.live.utils.FileUtils;
import com.zenvenia.live.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebResourceManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void splashAndLessonPackagesLandUnzippedInAppStorage() throws Exception {
        TestSupport.startAppAndLoadConfig();
        WebResourceManager resources = WebResourceManager.getInstance();
        // Both packages are fetched during start-up, so the test only waits for their info to be
        // set. It then checks one file inside each unzipped folder.
        assertTrue(TestSupport.settleUntil(() -> resources.getAssetInfo() != null && resources.getSoundAsset() != null, 10000));
        assertTrue(new File(resources.getAssetInfo().getFolderPath() + FileUtils.webDir + FileUtils.indexHtmlName).exists());
        assertTrue(new File(resources.getSoundAsset().getFolderPath() + FileUtils.kejianSoundDir + "right.wav").exists());

        resources.downloadCourse("5012");
        assertTrue(TestSupport.settleUntil(() -> resources.getJsonRes("5012") != null && resources.getImageRes("5012") != null
                && server.state().games.stream().allMatch(g -> !GameResourceManager.getInstance().getGameIndexUrl(g.folder).isEmpty()), 10000));
        String json = new String(Files.readAllBytes(new File(resources.getJsonRes("5012").getFilePath()).toPath()), StandardCharsets.UTF_8);
        // The lesson JSON must hold entries keyed "9001" and "9002", and the image for 9001 must
        // sit in the unzipped material folder.
        assertTrue(json.contains("\"9001\":{") && json.contains("\"9002\":{"));
        assertTrue(new File(resources.getImageRes("5012").getFolderPath() + FileUtils.materialZipDir + "9001.png").exists());
    }

    @Test
    public void failedDownloadsAndUnzipsLeaveNothingBehind() throws Exception {
        String dir = FileUtils.qaCacheDir + "broken" + File.separator;
        new File(dir).mkdirs();
        // Leaves a two-byte file in the target folder before the download. The existence check
        // below then shows that a failure removes the whole folder, not only what the downloader
        // itself wrote.
        Files.write(new File(dir + "gone.zip").toPath(), new byte[]{'P', 'K'});
        AtomicInteger failures = new AtomicInteger();
        ResourceDownloader downloader = new ResourceDownloader();
        downloader.setCallback(new ResourceDownloader.DownloadCallback() {
            @Override
            public void onFailure() {
                failures.incrementAndGet();
            }

            @Override
            public void onSuccess() {
            }
        });
        downloader.startDownload(server.baseUrl() + "/res/gone.zip", dir, "gone.zip", "zip", "Res");
        assertTrue(TestSupport.settleUntil(() -> failures.get() == 1, 10000));
        assertFalse(new File(dir).exists());
        synchronized (server.state()) {
            // The access log must show the first attempt plus animationDlRetry retries; for
            // example, a retry setting of 2 gives 3 requests. The count is taken while holding the
            // state object's monitor.
            assertEquals(LiveApp.sInstance.animationDlRetry + 1, Collections.frequency(server.state().accessLog, "GET /res/gone.zip"));
        }

        File zip = new File(FileUtils.qaCacheDir, "slip.zip");
        // Builds a zip with one ordinary entry and one whose name climbs out of the target with
        // "../". If extracted, that entry would place outside.txt directly in qaCacheDir.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("web/index.html"));
            out.write("<html></html>".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("../outside.txt"));
            out.write(1);
        }
        String target = FileUtils.qaCacheDir + "slip" + File.separator;
        ZipUtils.unzipFile(zip.getPath(), target, "Res", new ZipUtils.ZipCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                failures.incrementAndGet();
            }
        });
        // The unzip must fail as a whole: the failure count reaches 2, no part of the target
        // folder remains, and nothing is written beside it.
        assertTrue(TestSupport.settleUntil(() -> failures.get() == 2, 10000));
        assertFalse(new File(target).exists());
        assertFalse(new File(FileUtils.qaCacheDir, "outside.txt").exists());
    }
}
