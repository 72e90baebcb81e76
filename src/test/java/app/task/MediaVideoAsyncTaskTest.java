/*
 * Runs MediaVideoAsyncTask with FFmpeg on real clips and collects the ExtraEvents it posts on the
 * default EventBus. merge() waits for the last event to be something other than 1004, the first
 * one posted. It then returns that event: 1003 carries the output path in label, and 1005 reports
 * failure. The result is read back with the host's ffprobe and ffmpeg, checking codec, size,
 * length and first-frame pixels against the blue background.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.event.ExtraEvent;

/** The merge behind the editor's Save: a square of the asked size over the background colour, or failure 1005. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaVideoAsyncTaskTest {
    /**
     * Each test gets fresh folders, which are removed afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Filled by onEvent and cleared at each merge, so only that run's events are read.
     */
    private final List<ExtraEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ExtraEvent e) {
        events.add(e);
    }

    @Before
    public void register() {
        // Registered for each test and unregistered after it, so a finished test's list stops
        // receiving events.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private ExtraEvent merge(Uri video, File dir, boolean isEdit) throws Exception {
        // the frame in the left half of the output, half as high, centred vertically (x, y, z, u, v per corner)
        VideoMergeParams params = new VideoMergeParams(201, 201, video, new float[]{
                -1, 0.5f, 0, 0, 1, 0, 0.5f, 0, 1, 1, -1, -0.5f, 0, 0, 0, 0, -0.5f, 0, 1, 0});
        params.backgroundColor = Color.BLUE;
        events.clear();
        new MediaVideoAsyncTask(dir, FFmpeg.getInstance(RuntimeEnvironment.getApplication()), isEdit).execute(params);
        // idleUntil idles the main looper every 50 ms and fails after 90 s.
        TestMedia.idleUntil(() -> !events.isEmpty() && events.get(events.size() - 1).what != 1004);
        return events.get(events.size() - 1);
    }

    @Test
    public void mergesIntoAnEvenSquareOfTheAskedSize_overTheBackground() throws Exception {
        File dir = tmp.newFolder("out");
        ExtraEvent done = merge(Uri.fromFile(TestMedia.clip(tmp.getRoot())), dir, true);
        assertEquals(1003, done.what);
        assertEquals(1004, events.get(0).what);
        File out = new File(done.label);
        assertEquals(dir, out.getParentFile());
        // 201 x 201 was asked for and 200 x 200 came out: odd sizes are made even.
        assertEquals("h264,200,200", TestMedia.probe(out));
        Bitmap frame = TestMedia.firstFrame(out);
        // In 200 px, x from -1 to 0 covers columns 0 to 100, and y from -0.5 to 0.5 covers rows 50
        // to 150. So (150, 100) and (50, 20) fall on background, while (50, 100) falls on the
        // clip.
        assertTrue(isBlue(frame.getPixel(150, 100)));
        assertTrue(isBlue(frame.getPixel(50, 20)));
        assertFalse(isBlue(frame.getPixel(50, 100)));
        // a grid cell's merge (not isEdit): the cell's still clip image.mp4 in the folder plays first
        TestMedia.run("ffmpeg", "-v", "error", "-loop", "1", "-i", TestMedia.picture(tmp.getRoot()).getPath(), "-t", "1",
                "-pix_fmt", "yuv420p", new File(dir, MediaVideoAsyncTask.CELL_CLIP).getPath());
        File cell = new File(merge(Uri.fromFile(TestMedia.clip(tmp.getRoot())), dir, false).label);
        assertEquals("h264,200,200", TestMedia.probe(cell));
        // The 1 s still clip plus the 2 s clip make 3 s, within 0.2.
        assertEquals(3.0, TestMedia.seconds(cell), 0.2);
    }

    private static boolean isBlue(int pixel) {
        // Loose bounds allow for colour drift from H.264 compression.
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.green(pixel) < 60;
    }

    @Test
    public void aMergeThatFailsPostsFailure() throws Exception {
        File dir = tmp.newFolder("out");
        File broken = tmp.newFile("broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes());
        assertEquals(1005, merge(Uri.fromFile(broken), dir, true).what);
        // A failed merge leaves no file in the output folder.
        assertEquals(0, dir.list().length);
        // a picked Uri that cannot be read
        assertEquals(1005, merge(Uri.parse("content://media/external/video/media/404"), dir, true).what);
    }
}
