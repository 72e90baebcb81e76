package com.norletor.gridpost.fragment;

import static app.task.TestMedia.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import app.core.main.dialog.AppNotInstalledDialog;
import app.task.TestMedia;
import app.util.CacheUtil;

/** V2: a square post from one video or photo, from MainActivity's ll_sm to the save or share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class SquarePostTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity main;

    @Before
    public void setUp() {
        TestMedia.reset();
    }

    @After
    public void tearDown() {
        BaseApplication.setIsInstagram(false);
        TestMedia.finishAll();
    }

    /** ll_sm → image/video chooser → gate ("rate later") → picker → the picked media in VideoPartPickFragment. */
    private VideoPartPickFragment pick(int button, File media, String uri) {
        main = TestMedia.start(MainActivity.class, null);
        Uri picked = Uri.parse(uri);
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try { return new FileInputStream(media); } catch (Exception e) { throw new RuntimeException(e); }
        });
        click(main.findViewById(R.id.ll_sm));
        click(main.findViewById(button));
        click(main.rateUsDialog.findViewById(R.id.btnRateLater));
        click(main.findViewById(R.id.ll_sm));
        click(main.findViewById(button));
        assertEquals(button == R.id.btn_video ? "video/*" : "image/*", TestMedia.pick(main, picked).getType());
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
        assertEquals(video.viewWidth / 240f, video.scale, 0.01f);
        click(editor.getView().findViewById(R.id.re));
        float x = video.viewWidth / 2f, y = video.viewHeight / 2f;
        TestMedia.touch(video, MotionEvent.ACTION_DOWN, x, y);
        TestMedia.touch(video, MotionEvent.ACTION_MOVE, x, y + 20);
        TestMedia.touch(video, MotionEvent.ACTION_MOVE, x, y + 40);
        TestMedia.touch(video, MotionEvent.ACTION_UP, x, y + 40);
        click(editor.colorList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_color));
        click(editor.getView().findViewById(R.id.save));

        Intent next = TestMedia.started(main, VideoSaveActivity.class);
        File out = new File(((VideoPlayEntity) next.getParcelableExtra("videoEntity")).name);
        assertEquals("h264,360,360", TestMedia.probe(out));
        // the 360x270 frame was moved 40 px down from the middle: the band above it shows the background colour
        int above = TestMedia.firstFrame(out).getPixel(4, 80);
        assertTrue(Integer.toHexString(above), Color.red(above) > 200 && Color.green(above) < 90);

        VideoSaveActivity save = TestMedia.start(VideoSaveActivity.class, next);
        assertEquals(View.VISIBLE, save.videoView.getVisibility());
        click(save.findViewById(R.id.btn_save));
        assertEquals("SAVE TO ALBUM", ShadowToast.getTextOfLatestToast());
        assertEquals(out.length(), TestMedia.newestInAlbum(save, MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        // no Instagram app here: the install hint shows
        click(save.findViewById(R.id.share));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppNotInstalledDialog);
    }

    @Test
    public void photoOnWeChatTab_opensTheShareScreen_savedAndShared() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoPartPickFragment editor = pick(R.id.btn_image, TestMedia.picture(tmp.getRoot()),
                "content://media/external/images/media/8");
        TestMedia.idleUntil(() -> editor.imageView.getDrawable() != null);
        click(editor.getView().findViewById(R.id.center));
        click(editor.colorList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_color));
        click(editor.getView().findViewById(R.id.save));

        Intent next = TestMedia.started(main, ShareVideoActivity.class);
        File out = new File(next.getStringExtra("IMAGE_PATH"));
        // the code's picture post: a PNG of the editor, the square filled by the photo, the rest the background colour
        assertEquals("png," + editor.imageView.getWidth() + "," + editor.imageView.getHeight(), TestMedia.probe(out));
        int corner = BitmapFactory.decodeFile(out.getPath()).getPixel(2, 2);
        assertTrue(Integer.toHexString(corner), Color.red(corner) > 200 && Color.green(corner) < 90);

        ShareVideoActivity share = TestMedia.start(ShareVideoActivity.class, next);
        click(share.findViewById(R.id.btn_save));
        assertEquals(share.getString(R.string.label_save), ShadowToast.getTextOfLatestToast());
        assertEquals(out.length(), TestMedia.newestInAlbum(share, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(share.getPackageManager()).installPackage(weibo);
        click(share.findViewById(R.id.share_weibo));
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.sina.weibo", send.getPackage());
        assertEquals(CacheUtil.getUri("image/*", out), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
