/*
 * Runs the square-post flow from the main screen's ll_sm button to the save or share screen, with
 * native graphics on a 360x720 dp screen. pick() opens MainActivity, gets past the rate gate with
 * "later" and hands the media to the picker. It then returns the VideoPartPickFragment that shows
 * the media. The video tests prepare that editor's TextureVideoView, then check its scale and
 * placement, the MP4 written, the player state and the release of the surface texture. The photo
 * tests go through postPhoto, which places a four-colour photo, checks pixels of the saved square
 * PNG and leaves the next screen's intent in next. The PickedPhoto shadow makes MediaStore decode
 * the stream registered by pick.
 */
package com.norletor.gridpost.fragment;

import static app.task.TestMedia.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.activity.MainActivity;
import com.norletor.gridpost.activity.ShareVideoActivity;
import com.norletor.gridpost.activity.VideoSaveActivity;
import com.norletor.gridpost.model.VideoPlayEntity;
import com.norletor.gridpost.widget.TextureVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.core.main.dialog.AppNotInstalledDialog;
import app.task.TestMedia;
import app.util.CacheUtil;

/** V2: a square post from one video or photo, from MainActivity's ll_sm to the save or share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp", shadows = SquarePostTest.PickedPhoto.class)
public class SquarePostTest {
    /**
     * Holds the clip and photo files for one test; JUnit deletes the folder afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by pick() and used afterwards by postPhoto, by the back press and for reading started
     * intents.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestMedia.reset();
    }

    @After
    public void tearDown() {
        // The Instagram flag is static, so it is cleared for the next test.
        BaseApplication.setIsInstagram(false);
        TestMedia.finishAll();
    }

    /** ll_sm → image/video chooser → gate ("rate later") → picker → the picked media in VideoPartPickFragment. */
    private VideoPartPickFragment pick(int button, File media, String uri) {
        main = TestMedia.start(MainActivity.class, null);
        Uri picked = Uri.parse(uri);
        // The resolver serves the media file for the content Uri and opens a new stream on each
        // request. The checked exception is wrapped because the supplier cannot throw one.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try { return new FileInputStream(media); } catch (Exception e) { throw new RuntimeException(e); }
        });
        // This first round ends at the rate dialog without opening the picker.
        click(main.findViewById(R.id.ll_sm));
        click(main.findViewById(button));
        // "Later" closes the gate, so the same two taps below reach the picker.
        click(main.rateUsDialog.findViewById(R.id.btnRateLater));
        click(main.findViewById(R.id.ll_sm));
        click(main.findViewById(button));
        assertEquals(button == R.id.btn_video ? "video/*" : "image/*", TestMedia.pick(main, picked).getType());
        // The editor is found among the support fragment manager's fragments; if none is there,
        // the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoPartPickFragment) return (VideoPartPickFragment) f;
        }
        throw new AssertionError("no editor");
    }

    @Test
    public void videoOnInstagramTab_becomesASquareMp4_savedToAlbum() throws Exception {
        BaseApplication.setIsInstagram(true);
        VideoPartPickFragment editor = pick(R.id.btn_video, TestMedia.clip(tmp.getRoot()),
                "content://media/external/video/media/7");
        TextureVideoView video = editor.videoView;
        TestMedia.prepare(video, 320, 240);
        // zoom to fill the square and back ("center", "re"), drag the frame down, pick red as the background
        click(editor.getView().findViewById(R.id.center));
        // "center" scales the 240 px height up to the view width: with a 360 px view, the scale is
        // 360 / 240 = 1.5.
        assertEquals(video.viewWidth / 240f, video.scale, 0.01f);
        // "re" returns to the fitted size: 320x240 becomes 360x270 in a 360 px square.
        click(editor.getView().findViewById(R.id.re));
        float x = video.viewWidth / 2f, y = video.viewHeight / 2f;
        // A drag of 40 px down, made in two moves of 20 px.
        TestMedia.touch(video, MotionEvent.ACTION_DOWN, x, y);
        TestMedia.touch(video, MotionEvent.ACTION_MOVE, x, y + 20);
        TestMedia.touch(video, MotionEvent.ACTION_MOVE, x, y + 40);
        TestMedia.touch(video, MotionEvent.ACTION_UP, x, y + 40);
        click(editor.colorList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_color));
        click(editor.getView().findViewById(R.id.save));

        Intent next = TestMedia.started(main, VideoSaveActivity.class);
        File out = new File(((VideoPlayEntity) next.getParcelableExtra("videoEntity")).name);
        // probe gives "codec,width,height", so the output is an H.264 square as wide as the
        // editor.
        assertEquals("h264,360,360", TestMedia.probe(out));
        // the 360x270 frame was moved 40 px down from the middle: the band above it shows the background colour
        int above = TestMedia.firstFrame(out).getPixel(4, 80);
        // The loose bounds allow for colour drift from video encoding; the message shows the pixel
        // in hex.
        assertTrue(Integer.toHexString(above), Color.red(above) > 200 && Color.green(above) < 90);

        VideoSaveActivity save = TestMedia.start(VideoSaveActivity.class, next);
        assertEquals(View.VISIBLE, save.videoView.getVisibility());
        click(save.findViewById(R.id.btn_save));
        assertEquals("SAVE TO ALBUM", ShadowToast.getTextOfLatestToast());
        // newestInAlbum gives the size of the newest album entry, and matching the file's length
        // shows the whole file went in.
        assertEquals(out.length(), TestMedia.newestInAlbum(save, MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        // no Instagram app here: the install hint shows
        click(save.findViewById(R.id.share));
        // No Instagram package is installed, so the share tap shows this dialog rather than
        // starting an activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppNotInstalledDialog);
    }

    private static final String VIDEO = "content://media/external/video/media/7";

    /** A touch on the picked video before it shows (its surface has not come yet) is taken and does nothing. */
    @Test
    public void videoTouchedBeforeItShows_thenPlays() throws Exception {
        // The touch comes before prepare, while the player has no surface yet; it must not throw,
        // and playing must still start afterwards.
        TextureVideoView video = pick(R.id.btn_video, TestMedia.clip(tmp.getRoot()), VIDEO).videoView;
        TestMedia.touch(video, MotionEvent.ACTION_DOWN, video.getWidth() / 2f, video.getHeight() / 2f);
        TestMedia.touch(video, MotionEvent.ACTION_UP, video.getWidth() / 2f, video.getHeight() / 2f);
        TestMedia.prepare(video, 320, 240);
        assertTrue(video.mediaPlayer.isPlaying());
    }

    /** A portrait video narrower than the editor (180x320) opens fitted: as high as the square is wide, in it. */
    @Test
    public void smallPortraitVideo_opensAsHighAsTheSquare() throws Exception {
        TextureVideoView video = pick(R.id.btn_video, TestMedia.clip(tmp.getRoot()), VIDEO).videoView;
        TestMedia.prepare(video, 180, 320);
        // For 180x320 the height sets the fit: the scaled height equals the view width, and top
        // centres the square vertically. The 0.5 px tolerance allows for float rounding.
        assertEquals(video.viewWidth, video.scaledHeight, 0.5f);
        assertEquals((video.viewHeight - video.viewWidth) / 2f, video.top, 0.5f);
    }

    /** A picked video the player cannot read: the editor says so and keeps no player; a touch does nothing. */
    @Test
    public void unreadableVideo_isReported() throws Exception {
        // The shadow player throws this IOException when it is given the picked Uri as its data
        // source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO)),
                new IOException("unreadable"));
        TextureVideoView video = pick(R.id.btn_video, TestMedia.clip(tmp.getRoot()), VIDEO).videoView;
        // Calls the listener by hand, as a drawn TextureView would once its surface exists; this
        // is when the editor tries to open the player.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), video.getWidth(), video.getHeight());
        assertEquals("This video cannot be played", ShadowToast.getTextOfLatestToast());
        assertNull(video.mediaPlayer);
        // With no player kept, this touch must not throw.
        TestMedia.touch(video, MotionEvent.ACTION_DOWN, video.getWidth() / 2f, video.getHeight() / 2f);
    }

    /** Back from the video editor: once its view is gone, the SurfaceTexture the host made for it is released. */
    @Test
    public void backFromVideoEditor_releasesItsSurfaceTexture() throws Exception {
        TextureVideoView video = pick(R.id.btn_video, TestMedia.clip(tmp.getRoot()), VIDEO).videoView;
        // the host's part: the texture a hardware-drawn TextureView makes, bound to the view, then "available"
        boolean[] released = {false};
        // Records that release() was called and still runs the real release.
        SurfaceTexture texture = new SurfaceTexture(0) {
            @Override
            public void release() {
                released[0] = true;
                super.release();
            }
        };
        // Every source reads as 2000 ms long, so preparing succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        video.setSurfaceTexture(texture);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, video.getWidth(), video.getHeight());
        // Back leaves the editor; the idle runs the queued teardown that should release the
        // texture.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(released[0]);
    }

    /** Android's getBitmap decodes the picked stream (Robolectric's gives a blank 100x100 bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class PickedPhoto {
        /**
         * Replaces MediaStore's getBitmap with a decode of the picked stream. The stream is closed
         * by try-with-resources, and the result is null when BitmapFactory cannot decode it.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws Exception {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * A 500x300 photo (quarters blue, green, yellow, cyan) is picked, opens fitted and centred, is dragged 30 px right
     * and 40 px down, red is chosen, Save: the picture written is the editor-wide square with the photo where it
     * was placed and red around it. Gives the PNG; next holds the screen's intent.
     */
    private File postPhoto(Class<?> screen) throws Exception {
        // Storage is marked as mounted so saving to the album can go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bitmap photo = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
        int[] quarters = {Color.BLUE, Color.GREEN, Color.YELLOW, Color.CYAN};
        Paint paint = new Paint();
        // i % 2 picks the column and i / 2 the row: i = 0 is top left (blue), 1 top right (green),
        // 2 bottom left (yellow), 3 bottom right (cyan).
        for (int i = 0; i < 4; i++) {
            paint.setColor(quarters[i]);
            new Canvas(photo).drawRect(i % 2 * 250, i / 2 * 150, i % 2 * 250 + 250, i / 2 * 150 + 150, paint);
        }
        File file = tmp.newFile("photo.png");
        try (FileOutputStream os = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        VideoPartPickFragment editor = pick(R.id.btn_image, file, "content://media/external/images/media/8");
        // The photo is loaded asynchronously, so the test waits until the ImageView has a
        // drawable.
        TestMedia.idleUntil(() -> editor.imageView.getDrawable() != null);
        float x = editor.imageView.getWidth() / 2f, y = editor.imageView.getHeight() / 2f;
        TestMedia.touch(editor.imageView, MotionEvent.ACTION_DOWN, x, y);
        TestMedia.touch(editor.imageView, MotionEvent.ACTION_MOVE, x + 15, y + 20);
        TestMedia.touch(editor.imageView, MotionEvent.ACTION_MOVE, x + 30, y + 40);
        TestMedia.touch(editor.imageView, MotionEvent.ACTION_UP, x + 30, y + 40);
        click(editor.colorList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_color));
        click(editor.getView().findViewById(R.id.save));

        // next is stored in the field, so the calling test can start the screen with it.
        next = TestMedia.started(main, screen);
        // VideoSaveActivity gets the path through the VideoPlayEntity's name, and
        // ShareVideoActivity through IMAGE_PATH.
        File out = new File(screen == VideoSaveActivity.class
                ? ((VideoPlayEntity) next.getParcelableExtra("videoEntity")).name : next.getStringExtra("IMAGE_PATH"));
        Bitmap png = BitmapFactory.decodeFile(out.getPath());
        // The editor's width in px is the side of the saved square.
        int w = editor.getView().getWidth();
        assertEquals("png," + w + "," + w, TestMedia.probe(out));
        // the photo, 500 * s wide (= w), 300 * s high, its top-left corner at (30, top)
        float s = w / 500f;
        // With w = 360, s = 0.72 and the photo is 216 high. It starts at (360 - 216) / 2 + 40 =
        // 112, so top = 112 and bottom = 328.
        int top = Math.round((w - 300 * s) / 2 + 40), bottom = Math.round(top + 300 * s);
        int red = main.getColor(R.color.mask_red);
        // Each point sits 3 px from an edge of the photo. x = 27 is left of its edge at 30, so
        // red; x = 33 is inside it. Points 3 px above top or below bottom are red. The right edge
        // at 30 + w lies outside the square, so w - 3 is still inside the photo.
        int[][] expected = {{27, top + 3, red}, {w / 2, top - 3, red}, {w / 2, bottom + 3, red},
                {33, top + 3, Color.BLUE}, {w - 3, top + 3, Color.GREEN},
                {33, bottom - 3, Color.YELLOW}, {w - 3, bottom - 3, Color.CYAN}};
        for (int[] e : expected) {
            // Colours are compared as hex strings, so a failure shows the point and both colours.
            assertEquals(e[0] + "," + e[1], Integer.toHexString(e[2]), Integer.toHexString(png.getPixel(e[0], e[1])));
        }
        return out;
    }

    /**
     * Written by postPhoto and read by the tests that start the next screen.
     */
    private Intent next;

    @Test
    public void photoOnInstagramTab_becomesASquarePicture_savedAndShared() throws Exception {
        BaseApplication.setIsInstagram(true);
        File out = postPhoto(VideoSaveActivity.class);

        VideoSaveActivity save = TestMedia.start(VideoSaveActivity.class, next);
        assertEquals(View.VISIBLE, save.pictureView.getVisibility());
        click(save.findViewById(R.id.btn_save));
        assertEquals(out.length(), TestMedia.newestInAlbum(save, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        // The shared stream must be the cache Uri of the very file that was written.
        assertEquals(CacheUtil.getUri("image/*", out), sentTo(save, "com.instagram.android", R.id.share));
        // the picture gone (the cache cleared): saving fails and leaves no empty picture in the album
        long size = out.length();
        // With the file deleted, the save must fail with label_fail. The newest album entry must
        // keep the earlier size, with no new empty entry.
        assertTrue(out.delete());
        click(save.findViewById(R.id.btn_save));
        assertEquals(save.getString(R.string.label_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(size, TestMedia.newestInAlbum(save, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        // back closes the screen
        click(save.findViewById(R.id.back));
        assertTrue(save.isFinishing());
    }

    @Test
    public void photoOnWeChatTab_becomesASquarePicture_savedAndShared() throws Exception {
        File out = postPhoto(ShareVideoActivity.class);

        ShareVideoActivity share = TestMedia.start(ShareVideoActivity.class, next);
        click(share.findViewById(R.id.btn_save));
        // On this screen a successful save shows label_save.
        assertEquals(share.getString(R.string.label_save), ShadowToast.getTextOfLatestToast());
        assertEquals(out.length(), TestMedia.newestInAlbum(share, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        assertEquals(CacheUtil.getUri("image/*", out), sentTo(share, "com.sina.weibo", R.id.share_weibo));
    }

    @Test
    public void photoOnWeChatTab_sharedBeforeSaving() throws Exception {
        File out = postPhoto(ShareVideoActivity.class);

        ShareVideoActivity share = TestMedia.start(ShareVideoActivity.class, next);
        // A share made before any save still puts the picture in the album, at the written file's
        // size.
        assertEquals(CacheUtil.getUri("image/*", out), sentTo(share, "com.sina.weibo", R.id.share_weibo));
        assertEquals(out.length(), TestMedia.newestInAlbum(share, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    /** With the app installed, the share button sends a picture to it: gives the stream. */
    private static Uri sentTo(Activity screen, String app, int button) {
        // Installing the package lets the share button find its target app.
        PackageInfo info = new PackageInfo();
        info.packageName = app;
        shadowOf(screen.getPackageManager()).installPackage(info);
        click(screen.findViewById(button));
        // The share starts a chooser, and the send intent itself is carried in EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app, send.getPackage());
        assertEquals("image/*", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
