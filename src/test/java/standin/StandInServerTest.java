package standin;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The code's own hosts reach the stand-in server through the build's JVM settings. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void servesFilesOverHttpsAndRecordsPosts() throws Exception {
        File page = new File(root.getRoot(), "play.google.com/store/apps/details");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "Current Version 2.0".getBytes(StandardCharsets.UTF_8));
        StandInServer.start(root.getRoot());

        HttpURLConnection get = (HttpURLConnection) new URL("https://play.google.com/store/apps/details?id=x").openConnection();
        assertEquals("Current Version 2.0", new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8));

        HttpURLConnection post = (HttpURLConnection) new URL("http://log.adsdk.example/dot").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("event=start".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        assertEquals("event=start", new String(StandInServer.posted("/dot").get(0), StandardCharsets.UTF_8));
    }
}
