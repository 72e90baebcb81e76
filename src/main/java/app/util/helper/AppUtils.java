/*
 * Static helpers shared across the app. They post events on the default EventBus, convert dp to
 * pixels, show toasts and dialogs, save bitmaps to a folder and the media store, build share
 * intents, and read and write login and status flags in the "user" MMKV store. A large group
 * handles downloads and app links: those methods fill JSON extras and pass them to reporting and
 * download calls. Global state lives in public static fields (the last toast, cached density,
 * share adapter and download handles), and any caller may read or replace them. The main call
 * chains are: shareContent into shareToApp, launchApp and isAppInstalled; handleAppLinkClick and
 * autoHandleAppLink into the openDeepLink and report methods; adjustDownloadInfo into calcPercent
 * and scaleProgress; and getCid into execShell and readStream. Every dialog helper except
 * createShareDialog ends in setupDialogWindow, which shows the dialog.
 */
package app.util.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norletor.gridpost.BaseApplication;
import com.norletor.gridpost.R;
import com.norletor.gridpost.moudle.BaseModel;
import com.norletor.gridpost.moudle.LoginModel;
import com.norletor.gridpost.moudle.StatusModel;
import com.tencent.mmkv.MMKV;

import app.adapter.DialogListAdapter;
import app.adapter.decoration.GridSpacingDecoration;
import app.common.CloseClickListener;
import app.common.ErrorPopupClickListener;
import app.common.JumpOverClickListener;
import app.common.SeeVideoClickListener;
import app.event.MediaEvent;
import app.event.PhotoEvent;
import app.media.ImageRegion;
import app.net.ApiClient;
import app.net.ApiObserver;
import app.util.CacheUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import j.t.a.c.i.a.d;
import j.t.a.c.i.k_2;
import j.t.a.c.i.l_2;
import j.t.a.c.i.w_2;
import j.t.a.c.k.g_2;
import j.t.a.d.a.f_2;
import j.t.a.d.a.i_2;
import j.t.a.d.b.e.j_2;
import j.t.a.d.b.e.q_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * All members are static, so the public static fields below act as process-wide state seen by
 * every caller at once.
 */
public final class AppUtils {

    /**
     * Not assigned anywhere in this class; the helpers here get their context from
     * BaseApplication.getContext() or from a parameter instead.
     */
    public static Context appContext;

    /**
     * Not written by this class; getTopActivity looks the activity up afresh each time and does
     * not store its result here.
     */
    public static Activity currentActivity;

    /**
     * EventBus rejects a second registration of the same subscriber object, so pair each call with
     * one unregister in the matching teardown.
     */
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /**
     * Drops the default bus's reference to the subscriber so that it stops receiving events and
     * can be collected.
     */
    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Delivers the event to every subscriber registered on the default bus for the event's class.
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Wraps the three values in a MediaEvent; postStatus and postProgress below use the one-int
     * and two-int MediaEvent constructors for the shorter forms.
     */
    public static void postEvent(int msgType, int status, ImageRegion region) {
        EventBus.getDefault().post(new MediaEvent(msgType, status, region));
    }

    public static void postStatus(int status) {
        EventBus.getDefault().post(new MediaEvent(status));
    }

    public static void postProgress(int what, int value) {
        EventBus.getDefault().post(new MediaEvent(what, value));
    }

    // A debuggable build: the grid views then draw the cells without the watermark
    public static boolean isDebugMode() {
        // Reads the debuggable flag from the application info, so it reflects the installed build
        // itself rather than any build-time constant.
        return (BaseApplication.getContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // Размеры экрана
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 16 dp at
        // density 2.625 gives 42.0 + 0.5 = 42.5, which becomes 42. For negative dp the cast
        // truncates toward zero instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // dp to px with the system display metrics, for callers without a Context
    public static float dpToPx(float dp) {
        // Uses the system display metrics, so it needs no Context. The result is an unrounded
        // float, for example 16 dp at density 2.625 gives 42.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dipToPx(int dip) {
        // Same conversion as above, but the cast truncates. For example, 1 dp at density 2.625
        // gives 2.625, which becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, Resources.getSystem().getDisplayMetrics());
    }

    public static int getColorCompat(int colorId) {
        // From API 23 the two-argument getColor is used with a null theme, so theme attributes
        // inside a color state list are not resolved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return BaseApplication.getContext().getResources().getColor(colorId, null);
        }
        return BaseApplication.getContext().getResources().getColor(colorId);
    }

    /**
     * Cancels the previous toast before creating a new one, so rapid calls replace the message on
     * screen instead of queueing behind it.
     */
    public static void showToast(Context context,String msg,int time){
        if (toast==null){
            toast=Toast.makeText(context,msg,time);
        }else{
            toast.cancel();
            toast=Toast.makeText(context,msg,time);
        }
        // The toast is centred on screen for every call, whether it is the first toast or a
        // replacement.
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    /**
     * Same replace-and-centre behaviour as showToast, but msg is a string resource id that
     * makeText resolves.
     */
    public static void showToastRes(Context context,int msg,int time){
        if (toast==null){
            toast=Toast.makeText(context,msg,time);
        }else{
            toast.cancel();
            toast=Toast.makeText(context,msg,time);
        }
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }


    /**
     * The last toast made by showToast or showToastRes; it is kept only so that the next call can
     * cancel it.
     */
    public static Toast toast;
    /**
     * Replaced on every createShareDialog call, so it always refers to the adapter of the most
     * recently built share dialog.
     */
    public static DialogListAdapter gridAdapter;
    /**
     * dir is the target directory and is created if missing. The image name is the current time
     * in milliseconds plus .png. Both branches write PNG, which is lossless, so the 100 or 80
     * quality value is ignored by the encoder.
     */
    public static File saveBitmap(Bitmap bmp,File dir, boolean isSaveHighQuality, boolean addToAlbum) {
        File imageFile = null;
        Context context = BaseApplication.getContext();
        if (!dir.exists()) {
            // The result of mkdirs is not checked. If the folder still cannot be created, the
            // FileOutputStream below throws an IOException and the method returns null.
            dir.mkdirs();
        }
        // The name is the current time in milliseconds, so two saves within the same millisecond
        // write to the same file name.
        String title = "" + System.currentTimeMillis();
        //保存图片
        //save pic
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, title);
        contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, title);
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        ContentResolver contentResolver = BaseApplication.getContext().getContentResolver();
        // A MediaStore row is inserted only for the album copy.
        Uri uri = addToAlbum ? contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) : null;
        try {
            OutputStream fileStream;
            boolean success;
            if (isSaveHighQuality) {
                imageFile = new File(dir, title + ".png");
                fileStream = new FileOutputStream(imageFile);
                success = bmp.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
            } else {
                imageFile = new File(dir, title + ".png");
                fileStream = new FileOutputStream(imageFile);
                success = bmp.compress(Bitmap.CompressFormat.PNG, 80, fileStream);
            }
            // The file stream is closed before the album copy is written, so the file in dir is
            // complete even if the album write then fails.
            fileStream.close();
            if (addToAlbum) {
                OutputStream albumStream = contentResolver.openOutputStream(uri);
                if (isSaveHighQuality) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, albumStream);
                } else {
                    bmp.compress(Bitmap.CompressFormat.PNG, 80, albumStream);
                }
                if (albumStream != null) {
                    albumStream.close();
                }
                // The scan covers imageFile's path; the album copy is written through the MediaStore
                // uri.
                MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, null, null);
            }

            // The return value depends only on the first compress into imageFile; the album copy's
            // result is not checked. A failed compress or an IOException returns null.
            if (success) {
                return imageFile;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    @SuppressLint("PrivateApi")
    public static Activity getTopActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread")
                    .invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            ArrayMap<Object, Object> activities = (ArrayMap<Object, Object>) activitiesField
                    .get(activityThread);
            // An empty map means no activity records exist, so null is returned without scanning.
            if (activities.size() < 1) return null;
            // ArrayMap orders its values by key hash, not by launch order, so when more than one
            // record is unpaused the one returned is not tied to which started last.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when every record is paused, for example while the app is in the
        // background.
        return null;

    }

    /**
     * The view must be an ImageView, or the cast throws ClassCastException. The same head drawable
     * is used while loading and on failure, and CircleCrop crops the result to a circle.
     */
    public static void loadImage(Context context, String url, View view) {
        Glide.with(context).asDrawable().load(url).placeholder(R.drawable.ic_head).error(R.drawable.ic_head)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) view);
    }

    /**
     * Truncates rather than rounds. For example, 1 dp at density 2.625 gives 2; createShareDialog
     * uses this for its item spacing.
     */
    public static final int dpToPxScaled(int dp) {
        float density = Resources
                .getSystem()
                .getDisplayMetrics()
                .density;
        return (int) (dp * density);
    }

    /**
     * A value of 0 means not yet read. It is filled once by dpToPxCached and never refreshed
     * afterwards, so a later change of display density is not picked up.
     */
    public static float density;

    /**
     * Only the first call reads density from its context; later calls ignore the context. For
     * example, 10 dp at density 3 gives 30, and the cast truncates fractions.
     */
    public static int dpToPxCached(float dp, Context context) {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int)(dp * density);
    }

    public static void showVideoPopup(Context context, int... titleValue) {
        // When isVInitialized is true, no dialog is built at all; a PhotoEvent(1010, true) is
        // posted to the bus instead.
        if (isVInitialized()) post(new PhotoEvent(1010,true));
        else {
            final Dialog dialog = new Dialog(context);
            View popup = LayoutInflater
                    .from(context)
                    .inflate(R.layout.popup_video, null);
            dialog.setContentView(popup);

            TextView titleView = popup.findViewById(R.id.ads_title);
            TextView contentView = popup.findViewById(R.id.ads_content);
            // titleValue must hold at least two entries, or this throws
            // ArrayIndexOutOfBoundsException. setText(int) treats each entry as a string resource
            // id.
            titleView.setText(titleValue[0]);
            contentView.setText(titleValue[1]);

            popup.findViewById(R.id.seeVideo)
                    .setOnClickListener(new SeeVideoClickListener(context, dialog));
            popup.findViewById(R.id.jumpOver)
                    .setOnClickListener(new JumpOverClickListener(dialog));

            popup.findViewById(R.id.clean).setOnClickListener(new CloseClickListener(dialog));

            // Sets the window's gravity, animation and background, then shows the dialog; the
            // click listeners above hold the dialog so that they can dismiss it.
            setupDialogWindow(dialog);
        }
    }


    public static String getToken(){
        // Returns an empty string when no token is stored; saveLogin is the writer in this class.
        return getUserStore().decodeString("token", "");
    }

    /**
     * MMKV must have been initialized before this is called, as the library requires. Each call
     * looks up the "user" instance by id.
     */
    public static MMKV getUserStore(){
        return MMKV.mmkvWithID("user");
    }

    public static String getMemberName(){
        return getUserStore().decodeString("member_name", "");
    }

    public static void setMemberName(String name){
        getUserStore().encode("member_name", name);
    }

    public static String getAvatar(){
        // saveLogin writes the "avatar" key. Until then, the fixed default string shown here is
        // returned.
        return getUserStore().decodeString("avatar", "23");
    }


    public static boolean isFirstLaunch(){
        // decodeInt returns 0 for a missing key, so the result is true when "first" is absent or
        // holds 0 or 1. For example, a stored 2 gives false. The contains check makes the
        // missing-key case explicit.
        return !getUserStore().contains("first") || getUserStore().decodeInt("first") <= 1;
    }

    /**
     * The flag comes from one of two stores. On the Google channel it is key "v" in the separate
     * "VV" store, which setVInit and saveStatus never write. Elsewhere it is "isVInit" in the user
     * store, which both of them write.
     */
    public static boolean isVInitialized(){
        if(BaseApplication.isGoogleChannel()){
            return MMKV.mmkvWithID("VV").decodeBool("v");
        }else{
            return getUserStore().decodeBool("isVInit");
        }
    }

    public static void setVInit(boolean isVipInit){
        // Writes only the user-store key, so on the Google channel it has no effect on what
        // isVInitialized returns.
        getUserStore().encode("isVInit", isVipInit);
    }

    public static void saveStatus(StatusModel value){
        // MMKV's encode overload for objects takes a Parcelable, so StatusModel is stored as one.
        // A null value throws NullPointerException at value.data on the next line.
        getUserStore().encode("Vd", value);
        StatusModel.DataBean dataBean = value.data;
        if(dataBean != null){
            // Both flags are logged at error level on every save that carries data.
            Log.e("dataBean.active", "" + dataBean.active);
            Log.e("dataBean.enabled", "" + dataBean.enabled);
            // The stored flag ends up as active || enabled: a true active is kept, otherwise enabled
            // overwrites it. A null data still saves the model under "Vd".
            setVInit(dataBean.active);

            if(!dataBean.active){
                setVInit(dataBean.enabled);
            }
        }
    }

    public static void setupDialogWindow(Dialog dialog){
        // Dialog.getWindow is non-null for a dialog built from a context, so no null checks are
        // needed. The animation style is set before show so that it applies to this appearance.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationBottom;
        // A fully transparent background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        dialog.show();
    }


    //分享
    public static boolean shareContent(Context context, int platform, int notifyType, String shareContent, String mimeType, Object fileOrPath){
        // Only notifyType 2002 is handled; any other value returns false. fileOrPath may be a File or a
        // path String, and any other type leaves file null.
        if(notifyType == 2002){
            File file = null;
            if(fileOrPath instanceof File){
                file = (File) fileOrPath;
            }else if(fileOrPath instanceof String){
                file = new File((String) fileOrPath);
            }
            // platform selects the target. 1007 launches an app whose package name is taken from
            // shareContent. 1000 sends to any app. 1001 sends to mail apps only. The listed ids go
            // to shareToApp. Any other id returns false.
            switch (platform){
                case 1007:
                    return launchApp(context, shareContent);
                case 1000: {
                    // With a null file (when fileOrPath was neither a File nor a String), the
                    // result depends on how CacheUtil.getUri handles null.
                    Uri uri = CacheUtil.getUri(mimeType, file);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType(mimeType);
                    // Read and write grants let the receiving app open the content uri placed in
                    // EXTRA_STREAM.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        // No chooser is used here, so the system's default handling for a plain
                        // send applies; a missing handler throws and gives false.
                        context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                case 1001: {
                    Uri uri = CacheUtil.getUri(mimeType, file);
                    Intent emailIntent = new Intent();
                    emailIntent.setAction(Intent.ACTION_SEND);
                    // only mail apps take it; the type below would clear data set on the intent itself
                    emailIntent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
                    // Subject and body are fixed text rather than shareContent; the file travels
                    // as the stream extra.
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "#InstaGridPost android\t");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "#InstaGridPost android\t");
                    emailIntent.setType(mimeType);
                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        context.startActivity(emailIntent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                case 1008:
                case 1009:
                case 1006:
                case 1002:
                case 1005:
                case 1003:
                case 1004:
                    // shareContent is passed as shareToApp's packageName argument, so for these
                    // ids it names the app that should receive the share.
                    return shareToApp(context, CacheUtil.getUri(mimeType, file), platform, shareContent, mimeType);
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Maps the platform ids used by shareContent to app package names. Ids 1000, 1001 and any
     * unknown id return an empty string, not null.
     */
    public static String getSharePackageName(int id){
        switch (id){
            case 1007: return "com.qzone";
            case 1008: return "com.tencent.mobileqq";
            case 1009: return "com.tencent.mm";
            case 1006: return "com.sina.weibo";
            case 1002: return "com.facebook.katana";
            case 1005: return "com.instagram.android";
            case 1003: return "com.tumblr";
            case 1004: return "com.twitter.android";
        }
        return "";
    }

    /**
     * Builds the share dialog but does not show it; the caller must call show(). Building it also
     * replaces the static gridAdapter.
     */
    public static Dialog createShareDialog(Context context, int itemArrayId, int layoutId){
        Dialog dialog = new Dialog(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        // The content view is sized to the full screen in pixels, so the root view covers the
        // whole window and can catch taps outside the list.
        dialog.setContentView(view, new LinearLayout.LayoutParams(width, height));

        RecyclerView recyclerView = dialog.findViewById(R.id.itemList);
        TextView cancelView = dialog.findViewById(R.id.dialog_cancel);
        gridAdapter = new DialogListAdapter(context, itemArrayId);

        recyclerView.addItemDecoration(new GridSpacingDecoration(dpToPxScaled(1), 4));
        // A span count of 1 lays the items out in a single column, whatever spacing
        // GridSpacingDecoration adds.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setAdapter(gridAdapter);

        // Taps on the root view or on the cancel text both close the dialog through
        // CloseClickListener.
        view.setOnClickListener(new CloseClickListener(dialog));
        cancelView.setOnClickListener(new CloseClickListener(dialog));

        return dialog;
    }

    /**
     * The clean flag is passed unchanged to ErrorPopupClickListener, which handles the confirm
     * button; setupDialogWindow then shows the popup.
     */
    public static void showErrorPopup(Context context, String errorMsg, boolean clean){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_error);

        TextView tvError = dialog.findViewById(R.id.popup_error_ts);
        tvError.setText(errorMsg);

        View knowButton = dialog.findViewById(R.id.btn_know_error);
        knowButton.setOnClickListener(new ErrorPopupClickListener(dialog, clean, context));

        setupDialogWindow(dialog);
    }

    /**
     * Adds the source and result.b (as "error_code") to extra in place, so the caller's object
     * carries them afterwards, then passes the "deeplink_app_open_fail" name, extra and target to
     * the event call.
     */
    public static void reportDeepLinkAppFail(String source, j.t.a.c.i.d.g_2 result, JSONObject extra, j.t.a.b.a.c.a target) {
        j.t.a.c.d0.h_2.a(extra, "applink_source", source);
        j.t.a.c.d0.h_2.a(extra, "error_code", Integer.valueOf(result.b));
        j.t.a.c.r.a.b.a.a(null, "deeplink_app_open_fail", extra, target);
    }

    /**
     * Same as reportDeepLinkAppFail but with the "deeplink_url_open_fail" event name.
     */
    public static void reportDeepLinkUrlFail(String source, j.t.a.c.i.d.g_2 result, JSONObject extra, j.t.a.b.a.c.a target) {
        j.t.a.c.d0.h_2.a(extra, "applink_source", source);
        j.t.a.c.d0.h_2.a(extra, "error_code", Integer.valueOf(result.b));
        j.t.a.c.r.a.b.a.a(null, "deeplink_url_open_fail", extra, target);
    }

    /**
     * extra is changed in place and the "deeplink_url_open" event is passed on before the source
     * is checked. A null source throws NullPointerException in the string switch.
     */
    public static void openDeepLinkUrl(String source, JSONObject extra, j.t.a.b.a.c.a target) {
        j.t.a.c.d0.h_2.a(extra, "applink_source", source);
        j.t.a.c.r.a.b.a.a(null, "deeplink_url_open", extra, target);
        int sourceType;
        switch (source) {
            case "auto_by_url":
                sourceType = 1;
                break;
            case "by_url":
                sourceType = 2;
                break;
            case "notify_by_url":
                sourceType = 0;
                break;
            case "dialog_by_url":
                sourceType = 3;
                break;
            default:
                sourceType = -1;
                break;
        }
        // Types 0 and 1 (notify and auto) check the "download_sdk_optimize_mode" setting. Types 2
        // and 3 skip that check and go to the tail, and an unknown source (-1) returns here. For
        // example, "by_url" maps to 2 and runs the tail.
        if (sourceType != 0 && sourceType != 1) {
            if (sourceType != 2 && sourceType != 3) {
                return;
            }
        } else if (w_2.f().optInt("download_sdk_optimize_mode") == 1) {
            j.t.a.c.d0.h_2.a(extra, "check_applink_result_opt", Integer.valueOf(1));
            g_2.b.a.a(target.e(), new j.t.a.c.k.b(extra, target));
            return;
        }
        j.t.a.a.a.a.b adCallback = w_2.b();
        w_2.a();
        target.t();
        target.v();
        target.u();
        target.e();
        if (adCallback == null) {
            throw null;
        }
    }

    /**
     * Mirror of openDeepLinkUrl for package-based sources. The mapping uses the same numbering:
     * notify 0, auto 1, plain 2, dialog 3.
     */
    public static void openDeepLinkApp(String source, JSONObject extra, j.t.a.b.a.c.a target) {
        j.t.a.c.d0.h_2.a(extra, "applink_source", source);
        j.t.a.c.r.a.b.a.a(null, "deeplink_app_open", extra, target);
        int sourceType;
        switch (source) {
            case "notify_by_package":
                sourceType = 0;
                break;
            case "auto_by_package":
                sourceType = 1;
                break;
            case "by_package":
                sourceType = 2;
                break;
            case "dialog_by_package":
                sourceType = 3;
                break;
            default:
                sourceType = -1;
                break;
        }
        if (sourceType != 0 && sourceType != 1) {
            if (sourceType != 2 && sourceType != 3) {
                return;
            }
        } else if (w_2.f().optInt("download_sdk_optimize_mode") == 1) {
            j.t.a.c.d0.h_2.a(extra, "check_applink_result_opt", Integer.valueOf(1));
            // Same early return as the URL variant, but with the package callback type j.t.a.c.k.a
            // instead of j.t.a.c.k.b.
            g_2.b.a.a(target.e(), new j.t.a.c.k.a(extra, target));
            return;
        }
        j.t.a.a.a.a.b adCallback = w_2.b();
        w_2.a();
        target.t();
        target.v();
        target.u();
        target.e();
        if (adCallback == null) {
            throw null;
        }
    }


    /**
     * Accepts 1 to 5, 7 and 8. The value 6, zero, negatives and anything above 8 give false.
     */
    public static boolean isValidStatus(int status) {
        return status == 1 || status == 2 || status == 3 || status == 4
                || status == 5 || status == 7 || status == 8;
    }

    /**
     * A null context is a no-op. getExternalCacheDir returns null when shared storage is
     * unavailable, and then nothing is deleted.
     */
    public static void cleanExternalCache(final Context context) {
        if (context == null) {
            return;
        }
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            try {
                // deleteRecursive also removes the cache folder itself, not just its contents.
                deleteRecursive(dir.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gathers package-archive download records from a completed and an uncompleted source, has the
     * scheduler pick the expired ones, then deletes each one's file once it is older than the
     * configured age.
     */
    public static void clearExpiredDownloads() {
        i_2 downloadHelper = i_2.a();
        Context context = w_2.a();
        if (downloadHelper == null) {
            throw null;
        }
        if (j_2.a(context) == null) {
            throw null;
        }
        j.t.a.d.b.e.e_2 scheduler = j.t.a.d.b.e.e_2.b();
        if (scheduler == null) {
            throw null;
        }
        SparseArray<com.ss.android.socialbase.downloader.g.c> fullRecordsMap = new SparseArray<>();
        q_2 completed = j.t.a.d.b.k.q_2.a(false);
        // A missing source is passed on as a null list instead of an empty one.
        List platformList = completed != null ? completed.d("application/vnd.android.package-archive") : null;
        q_2 uncompleted = j.t.a.d.b.k.q_2.a(true);
        List<com.ss.android.socialbase.downloader.g.c> expiredDownloads = scheduler.a(platformList,
                uncompleted != null ? uncompleted.d("application/vnd.android.package-archive") : null, fullRecordsMap);

        if (expiredDownloads.size() > 0) {
            for (int i = 0; i < expiredDownloads.size(); i++) {
                com.ss.android.socialbase.downloader.g.c downloadInfo = expiredDownloads.get(i);
                File downloadFile = new File(downloadInfo.Z(), downloadInfo.a0());
                long lastModified = downloadFile.lastModified();
                // The setting is in hours, and multiplying by the long 3600000L keeps the product
                // in long arithmetic. For example, 24 hours gives 86,400,000 ms.
                long duration = j.t.a.d.b.n.a.a(downloadInfo.X()).a("download_file_expire_hours", 0) * 3600000L;
                // fall back to seven days
                if (duration <= 0L) {
                    duration = 604800000L;
                }
                // The age is measured from the file's last-modified time. For example, with a
                // seven-day limit a file modified eight days ago is deleted and one modified six
                // days ago is kept.
                if (downloadFile.isFile() && downloadFile.exists() && System.currentTimeMillis() - lastModified >= duration) {
                    deleteFileSafely(downloadFile);
                    // After the file is gone, the record's X() id is passed to j_2's g call, so
                    // the file and the record are handled together.
                    j_2.a(w_2.a()).g(downloadInfo.X());
                }
            }
        }
    }

    /**
     * Deletes downloaded apk files that expired or whose package is already installed in the same or a newer version.
     */
    public static void cleanOldApks() {
        List<com.ss.android.socialbase.downloader.g.c> downloadList = j_2.a(w_2.a())
                .a("application/vnd.android.package-archive");

        if (downloadList != null && !downloadList.isEmpty()) {

            for (int i = 0; i < downloadList.size(); i++) {
                com.ss.android.socialbase.downloader.g.c downloadInfo = downloadList.get(i);

                if (downloadInfo != null) {
                    // The path is built from the record's e and b_3 fields joined with the
                    // platform separator.
                    String downloadFile = downloadInfo.e + File.separator + downloadInfo.b_3;
                    File file = new File(downloadFile);

                    if (file.exists()) {
                        long fileDuration = System.currentTimeMillis() - file.lastModified();
                        // Uses its own setting key, separate from the one in
                        // clearExpiredDownloads, with the same seven-day fallback when it is unset
                        // or not positive.
                        long duration = j.t.a.d.b.n.a.a(downloadInfo.X()).a("download_complete_file_expire_hours", 0) * 3600000L;
                        if (duration <= 0L) {
                            duration = 604800000L;
                        }

                        boolean canDelete = true;
                        // A file younger than the limit is kept unless its package is already
                        // installed in the same or a newer version. Older files are deleted
                        // unconditionally.
                        if (fileDuration < duration) {
                            Context context = w_2.a();
                            boolean installedUpToDate = false;
                            if (context != null && downloadFile != null && !TextUtils.isEmpty(downloadFile)) {
                                try {
                                    File apkFile = new File(downloadFile);
                                    if (apkFile.exists()) {
                                        PackageInfo archiveInfo = context.getPackageManager()
                                                .getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
                                        if (archiveInfo != null) {
                                            String packageName = archiveInfo.packageName;
                                            // Compares the legacy int versionCode of the archive
                                            // with that of the installed package. For example,
                                            // archive 5 and installed 7 means delete, installed 4
                                            // means keep, and not installed means keep.
                                            int versionCode = archiveInfo.versionCode;
                                            PackageInfo installedInfo = null;
                                            try {
                                                installedInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                                            } catch (PackageManager.NameNotFoundException e) {
                                            }
                                            installedUpToDate = installedInfo != null && versionCode <= installedInfo.versionCode;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    installedUpToDate = false;
                                }
                            }
                            if (!installedUpToDate) {
                                canDelete = false;
                            }
                        }

                        if (canDelete) {
                            deleteFileSafely(file);
                        }
                    }
                }
            }
        }
    }

    /**
     * Any exception, a null value or an empty value gives an empty string, so callers never
     * receive null.
     */
    public static String getAndroidId(Context context) {
        String androidId;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            androidId = null;
        }
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    /**
     * Returns true only for the listed scheme strings. The comparison is case-sensitive, which is
     * why two spellings appear for some schemes; for example, "MARKET" gives false.
     */
    public static boolean isMarketUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        return "market".equals(scheme) || "appmarket".equals(scheme) || "oaps".equals(scheme)
                || "oppomarket".equals(scheme) || "mimarket".equals(scheme) || "vivomarket".equals(scheme)
                || "vivoMarket".equals(scheme) || "gomarket".equals(scheme) || "goMarket".equals(scheme)
                || "mstore".equals(scheme) || "samsungapps".equals(scheme);
    }

    /**
     * A null indicator gives 0. Otherwise b() picks the axis: HORIZONTAL uses getXCoordinate and
     * anything else uses getYCoordinate.
     */
    public static int getCoordinate(j.s.c.c.a indicator, int position) {
        if (indicator == null) {
            return 0;
        }
        if (indicator.b() == j.s.c.c.b.HORIZONTAL) {
            return getXCoordinate(indicator, position);
        }
        return getYCoordinate(indicator, position);
    }

    /**
     * On the horizontal axis X walks the positions. Otherwise X is c, tripled when a() is DROP.
     * The offset e is added in both cases.
     */
    public static int getXCoordinate(j.s.c.c.a indicator, int position) {
        if (indicator == null) {
            return 0;
        }
        int coordinate;
        if (indicator.b() == j.s.c.c.b.HORIZONTAL) {
            coordinate = getHorizontalCoordinate(indicator, position);
        } else {
            coordinate = indicator.c;
            if (indicator.a() == j.s.b.d.a.DROP) {
                coordinate *= 3;
            }
        }
        return coordinate + indicator.e;
    }

    /**
     * Mirror of getXCoordinate with the axes swapped, adding offset f instead of e.
     */
    public static int getYCoordinate(j.s.c.c.a indicator, int position) {
        if (indicator == null) {
            return 0;
        }
        int coordinate;
        if (indicator.b() == j.s.c.c.b.HORIZONTAL) {
            coordinate = indicator.c;
            if (indicator.a() == j.s.b.d.a.DROP) {
                coordinate *= 3;
            }
        } else {
            coordinate = getHorizontalCoordinate(indicator, position);
        }
        return coordinate + indicator.f;
    }

    /**
     * Walks the items, advancing by 2·radius + padding + 2·(stroke/2) each step. For example, with
     * radius 10, stroke 4 and padding 6 the centers are 12, 42 and 72. A position at or past count
     * falls through to 90, or 110 with DROP.
     */
    public static int getHorizontalCoordinate(j.s.c.c.a indicator, int position) {
        int count = indicator.s;
        int radius = indicator.c;
        int stroke = indicator.i;
        int padding = indicator.d;
        int coordinate = 0;
        for (int index = 0; index < count; index++) {
            // Integer division truncates, so an odd stroke of 5 counts as 2 on each side.
            int halfStroke = stroke / 2;
            int current = radius + halfStroke + coordinate;
            if (position == index) {
                return current;
            }
            coordinate = radius + padding + halfStroke + current;
        }
        return indicator.a() == j.s.b.d.a.DROP ? coordinate + radius * 2 : coordinate;
    }

    public static boolean isPhoneNumber(String phone) {
        // Matches 11 digits: a 1, then a digit from 3 to 9, then nine more. For example,
        // "13000000000" matches and "12000000000" does not.
        return matchesPattern(phone, "^[1]((3|5|7|8|9|4|6)\\d{1})\\d{8}$");
    }

    /** An account name: a phone number (see isPhoneNumber) or an e-mail address. */
    public static boolean isValidName(String name) {
        return isPhoneNumber(name) || matchesPattern(name, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    }

    /**
     * Keeps a login reply in the user store, where getToken, getMemberName, getAvatar and the
     * screens read it; psdLogin marks a password login (the password can then be changed).
     */
    public static void saveLogin(LoginModel model, boolean psdLogin) {
        // A reply without data stores nothing and leaves AppConfig.authToken unchanged.
        if (model.data == null) {
            return;
        }
        MMKV store = getUserStore();
        store.encode("token", model.data.token);
        store.encode("member_id", model.data.member_id);
        store.encode("member_name", model.data.username);
        store.encode("avatar", model.data.avatar);
        store.encode("mobile", model.data.mobile);
        store.encode("psdlogin", psdLogin);
        // Keeps the static auth token in step with the stored one as soon as the login is saved.
        app.net.AppConfig.authToken = model.data.token;
    }

    /**
     * Uses find(), so a pattern without ^ and $ would accept a substring match. Null or empty
     * input gives false before any compile, and the regex is compiled on each call.
     */
    public static boolean matchesPattern(String input, String regex) {
        if (input != null && !input.equals("")) {
            return Pattern.compile(regex).matcher(input).find();
        }
        return false;
    }

    /**
     * Tries the package hint first. If the result code is 2, it reports a URL failure (when a hint
     * exists) and retries with event.b.v(). It then routes codes 1, 3 and 4 to the open and fail
     * reporters, and returns true only for codes 1 and 3.
     */
    public static boolean handleAppLinkClick(j.t.a.c.i.d.e_2 event) {
        j.t.a.a.a.d.a appInfo = event.b.x();
        String pkgHint = appInfo == null ? null : appInfo.c;
        JSONObject extra = new JSONObject();
        j.t.a.c.d0.b.a(extra, event);
        j.t.a.c.d0.h_2.a(extra, "applink_source", "click_by_sdk");
        j.t.a.c.r.a.b.a.a(null, "applink_click", extra, event);
        j.t.a.c.i.d.g_2 result = j.t.a.c.d0.b.a(pkgHint, event);
        if (result.a == 2) {
            if (!TextUtils.isEmpty(pkgHint)) {
                reportDeepLinkUrlFail("by_url", result, extra, event);
            }
            result = j.t.a.c.d0.b.a(w_2.a(), event.b.v(), event);
        }
        long modelId = event.a;
        j.t.a.b.a.c.b model = j.t.a.c.i.d.f_2.b.a.e.get(modelId);
        boolean clickReported;
        // The click is reported directly, with code 0, only when no model is cached for event.a
        // and the "link_ad_click_event" setting is 1. That also sets H to 4 on a j.t.a.b.a.a.c
        // model.
        if (model == null && w_2.f().optInt("link_ad_click_event") == 1) {
            j.t.a.a.a.c.d adModel = event.b;
            if (adModel instanceof j.t.a.b.a.a.c) {
                ((j.t.a.b.a.a.c) adModel).H = 4;
            }
            j.t.a.c.r.a.b.a.a(event.a, 0);
            clickReported = true;
        } else {
            clickReported = false;
        }
        boolean isOpenResultSent;
        switch (result.a) {
            case 1:
                openDeepLinkUrl("by_url", extra, event);
                isOpenResultSent = true;
                break;
            case 3:
                openDeepLinkApp("by_package", extra, event);
                isOpenResultSent = true;
                break;
            case 4:
                reportDeepLinkAppFail("by_package", result, extra, event);
                isOpenResultSent = false;
                break;
            default:
                j.t.a.c.d0.h_2.b();
                isOpenResultSent = false;
        }
        // After a successful open with no earlier click report, code 2 is reported when c.b().a()
        // is true and c.b().a(event.a, event.b.u()) is false, or when "click_event_switch" is 2;
        // otherwise the method returns early.
        if (isOpenResultSent && !clickReported) {
            if (!j.t.a.c.r.c.b().a() || j.t.a.c.r.c.b().a(event.a, event.b.u())) {
                if (j.t.a.c.r.c.b() == null) {
                    throw null;
                }
                if (j.t.a.d.b.n.a.f.a("click_event_switch", 0) != 2) {
                    return isOpenResultSent;
                }
            }
            j.t.a.c.r.a.b.a.a(event.a, 2);
        }
        return isOpenResultSent;
    }

    /**
     * Handles only model types 1 and 2, and needs either a package hint in model.g or a non-empty
     * downloadHint; otherwise it returns false before anything is reported.
     */
    public static boolean autoHandleAppLink(String downloadHint, j.t.a.b.a.c.b model) {
        int type = model.j_3;
        if (type != 2 && type != 1) {
            return false;
        }
        if (TextUtils.isEmpty(model.g) && TextUtils.isEmpty(downloadHint)) {
            return false;
        }
        j.t.a.d.b.q.c.b().d(model.s);
        JSONObject extra = new JSONObject();
        j.t.a.c.d0.b.a(extra, model);
        j.t.a.c.d0.h_2.a(extra, "applink_source", "auto_click");
        j.t.a.c.r.a.b.a.a(null, "applink_click", null, model);
        String pkgHint = model.g;
        String downloadUrl = model.e;
        j.t.a.c.i.d.g_2 result = j.t.a.c.d0.b.a(pkgHint, model);
        // The fallback to the download url is tried only when j.t.a.c.k.j_2.a(model) is true and
        // the package attempt gave code 2.
        if (j.t.a.c.k.j_2.a(model) && result.a == 2) {
            result = j.t.a.c.d0.b.a(w_2.a(), downloadUrl, model);
        }
        // Unlike handleAppLinkClick, code 2 here is reported as a URL failure, and only codes 1
        // and 3 return true.
        switch (result.a) {
            case 1:
                openDeepLinkUrl("auto_by_url", extra, model);
                return true;
            case 2:
                reportDeepLinkUrlFail("auto_by_url", result, extra, model);
                return false;
            case 3:
                openDeepLinkApp("auto_by_package", extra, model);
                return true;
            case 4:
                reportDeepLinkAppFail("auto_by_package", result, extra, model);
                return false;
            default:
                return false;
        }
    }


    public static void crashIfDebug() {
        // Throws only while the flag w_2.c is set; otherwise the call does nothing.
        if (w_2.c) {
            throw new RuntimeException();
        }
    }

    /**
     * With w_2.c set the throwable is rethrown wrapped in a RuntimeException; otherwise it is only
     * printed.
     */
    public static void handleException(Throwable throwable) {
        if (w_2.c) {
            throw new RuntimeException(throwable);
        }
        throwable.printStackTrace();
    }

    public static boolean shouldInvokeAppFromBackground(j.t.a.b.a.c.a target) {
        boolean enabled = j.t.a.d.a.k.c.b();
        // All conditions must hold: the c.b() switch, an API level below 29, a non-null checker
        // that returns true, the background-invoke setting equal to 1, and target.q().
        if (enabled && Build.VERSION.SDK_INT < 29) {
            com.bytedance.sdk.openadsdk.downloadnew.a.a.a appStatusChecker = w_2.j_3;
            if (appStatusChecker != null && appStatusChecker.a()
                    && j.t.a.c.d0.b.a(target).a("invoke_app_form_background_switch", 0) == 1 && target.q()) {
                return true;
            }
        }
        return false;
    }

    /**
     * optString gives an empty string for a missing key, and Long.valueOf then throws, so the
     * result is 0. For example, "12" gives 12, "-5" gives -5, and "1.5" or "12x" give 0.
     */
    public static long optLongFromString(JSONObject object, String key) {
        long value = 0L;
        if (object == null) {
            return 0L;
        }
        String text = object.optString(key);
        try {
            value = Long.valueOf(text);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * Resolves two candidate package names from "ar" and "as" with the key, and returns the first
     * that passes the h_2.b check, preferring "ar". Both fields of the result hold that same name,
     * and null is returned when neither passes.
     */
    public static com.ss.android.downloadlib.a.a.e_2 findInstalledInfo(JSONObject object, String key) {
        String firstPackage = j.t.a.c.d0.b.a(object.optString("ar"), key);
        String secondPackage = j.t.a.c.d0.b.a(object.optString("as"), key);
        if (j.t.a.c.d0.h_2.b(w_2.a(), firstPackage)) {
            com.ss.android.downloadlib.a.a.e_2 info = new com.ss.android.downloadlib.a.a.e_2();
            info.a = firstPackage;
            info.b = firstPackage;
            return info;
        }
        if (j.t.a.c.d0.h_2.b(w_2.a(), secondPackage)) {
            com.ss.android.downloadlib.a.a.e_2 info = new com.ss.android.downloadlib.a.a.e_2();
            info.a = secondPackage;
            info.b = secondPackage;
            return info;
        }
        return null;
    }

    /**
     * Same lookup as findInstalledInfo, but the target name comes from "at" when "ar" passes and
     * from "au" when "as" passes, and url is stored alongside it.
     */
    public static com.ss.android.downloadlib.a.a.f_2 findInstalledTarget(String url, JSONObject object, String key) {
        String firstPackage = j.t.a.c.d0.b.a(object.optString("ar"), key);
        String secondPackage = j.t.a.c.d0.b.a(object.optString("as"), key);
        if (j.t.a.c.d0.h_2.b(w_2.a(), firstPackage)) {
            String targetName = j.t.a.c.d0.b.a(object.optString("at"), key);
            com.ss.android.downloadlib.a.a.f_2 target = new com.ss.android.downloadlib.a.a.f_2();
            target.a = url;
            target.b = targetName;
            target.c = targetName;
            return target;
        }
        if (j.t.a.c.d0.h_2.b(w_2.a(), secondPackage)) {
            String targetName = j.t.a.c.d0.b.a(object.optString("au"), key);
            com.ss.android.downloadlib.a.a.f_2 target = new com.ss.android.downloadlib.a.a.f_2();
            target.a = url;
            target.b = targetName;
            target.c = targetName;
            return target;
        }
        return null;
    }

    public static boolean isSpecialAdModel(j.t.a.a.a.c.d adModel) {
        // The checks short-circuit, so A() runs only on a model for which t() is true and that is
        // a j.t.a.b.a.a.c.
        return adModel.t() && adModel instanceof j.t.a.b.a.a.c && adModel.A() == 1;
    }

    public static boolean isPatchMimeType(j.t.a.d.b.n.a settings, String mimeType) {
        // The setting defaults to 1, so the patch type is recognised unless it is explicitly
        // turned off. Null settings give false.
        if (settings != null && settings.a("apk_update_handler_enable", 1) == 1) {
            return "application/ttpatch".equals(mimeType);
        }
        return false;
    }

    public static <T> void schedule(Observable<T> observable, Observer<? super T> observer) {
        // Work subscribes on the io scheduler and results arrive on the main thread. No Disposable
        // is returned, so the observer has to keep the one from onSubscribe if it needs to cancel.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public static void requestAccount(String account, String extra, ApiObserver<BaseModel> observer) {
        // Input shaped like an email goes to sendEmailCode. Everything else, including null and
        // empty, goes to sendSms with extra as the smsType.
        if (account != null && account.length() > 0
                && Pattern.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", account)) {
            // The pattern is the same e-mail expression used by isValidName; Pattern.matches
            // requires the whole string to match.
            schedule(ApiClient.getApiService().sendEmailCode(account), observer);
        } else {
            schedule(ApiClient.getApiService().sendSms(account, extra), observer);
        }
    }

    /**
     * Returns -1 when no download directory is configured, otherwise 0 on success or an error code.
     */
    public static int checkDownloadDir(j.t.a.d.a.l_2 request, String url) {
        j.t.a.d.b.n.a settings = j.t.a.d.b.n.a.a(request.M);
        JSONObject dirConfig = settings.a("download_dir");
        if (dirConfig != null && !TextUtils.isEmpty(dirConfig.optString("dir_name"))) {
            String name = request.d;
            String fileName = request.e;
            if (TextUtils.isEmpty(fileName)) {
                fileName = j.t.a.d.a.g_2.a(url, name, request.n, true);
            }
            // An over-long name keeps its last 255 characters, so the extension survives. For
            // example, a 300-character name drops its first 45.
            if (fileName.length() > 255) {
                fileName = fileName.substring(fileName.length() - 255);
            }
            if (TextUtils.isEmpty(name)) {
                name = fileName;
            }
            String savePath = request.f;
            StringBuilder builder = new StringBuilder()
                    .append(TextUtils.isEmpty(savePath) ? j.t.a.d.b.p.b.e() : savePath)
                    .append(File.separator);
            JSONObject dirSettings = settings.a("download_dir");
            int result = 0;
            String dirName;
            if (dirSettings != null) {
                dirName = dirSettings.optString("dir_name");
                // A leading slash is removed because the builder already ends with a separator.
                if (!TextUtils.isEmpty(dirName) && dirName.startsWith("/")) {
                    dirName = dirName.substring(1);
                }
                if (!TextUtils.isEmpty(dirName)) {
                    // Without %s the name is appended directly: "Apps/" plus "game" gives
                    // "Apps/game". With "%s_dl" it gives "game_dl". A failing format leaves the
                    // template unchanged.
                    if (!dirName.contains("%s")) {
                        dirName = dirName + name;
                    } else {
                        try {
                            dirName = String.format(dirName, name);
                        } catch (Throwable ignored) {
                        }
                    }
                    if (dirName.length() > 255) {
                        dirName = dirName.substring(dirName.length() - 255);
                    }
                }
            } else {
                dirName = "";
            }
            String fullPath = builder.append(dirName).toString();
            com.ss.android.socialbase.downloader.g.c info = i_2.a().a(request.a, url);
            // For an existing record with B() true, the request reuses the record's save folder
            // and settings, and the result stays 0.
            if (info != null && info.B()) {
                request.f = info.e;
                try {
                    request.M = new JSONObject(info.g());
                } catch (Throwable ignored) {
                }
            } else {
                if (info == null) {
                    i_2 downloadHelper = i_2.a();
                    String mimeType = request.n;
                    if (downloadHelper == null) {
                        throw null;
                    }
                    // The type counts as a package archive when the name ends in .apk and
                    // g_2.b(mimeType) is false; otherwise mimeType itself is compared, ignoring
                    // case.
                    if ("application/vnd.android.package-archive"
                            .equalsIgnoreCase(!TextUtils.isEmpty(fileName) && fileName.endsWith(".apk") && !j.t.a.d.a.g_2.b(mimeType)
                            ? "application/vnd.android.package-archive" : mimeType)) {
                        // request.f is set to the built folder only when f_2.a returns 0, and that
                        // code is returned either way.
                        result = f_2.a(settings);
                        if (result == 0) {
                            request.f = fullPath;
                        }
                        return result;
                    }
                }
                // A record that exists with B() false gives 8; no record with a non-archive type
                // gives 9.
                if (info != null) {
                    result = 8;
                } else {
                    result = 9;
                }
            }
            return result;
        }
        return -1;
    }

    /**
     * With a package name, the chooser is limited to that package, and an uninstalled target shows
     * an error popup chosen by type (none for 1005). With a null name, any app may take the share.
     * The method returns true only when startActivity does not throw.
     */
    public static boolean shareToApp(Context context,Uri uri,int type, String packageName, String mimeType){
        Log.i("test_share","---   "+uri+"   "+type+"    "+packageName+"   "+mimeType);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setPackage(packageName);
        if (packageName != null){
            if  (isAppInstalled(context,packageName)){
                try {
                    context.startActivity(Intent.createChooser(intent,"Share to"));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                if (type!=1005) {
                    int msgId = 0;
                    Resources res = context.getResources();
                    switch (type) {
                        case 1006:
                            msgId = R.string.label_error_weibo;
                            break;
                        case 1009:
                            msgId = R.string.label_error_weixin;
                            break;
                        case 1008:
                            msgId = R.string.label_error_qq_2;
                            break;
                        case 1007:
                            msgId = R.string.label_error_qq_1;
                            break;
                        default:
                            msgId = R.string.label_error_app;
                            break;

                    }
                    showErrorPopup(context, res.getString(msgId), false);
                }
            }
        }else {
            try {
                context.startActivity(Intent.createChooser(intent,"Share to"));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Scans the full list of installed packages. From API 30 that list holds only packages visible
     * to this app under the platform's package visibility rules. A null name gives false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String name = packages.get(i).packageName;
                packageNames.add(name);
            }
        }

        return packageNames.contains(packageName);
    }

    public static void handleMarketOpenFailed(j.t.a.c.i.d.g_2 result,
                                              j.t.a.c.i.d.e_2 event) {
        // Builds the source label from result.c and "open_market", and starts a label object
        // marked as the backup type.
        String source = j.t.a.c.d0.h_2.a(new String[]{result.c, "open_market"});
        JSONObject label = new JSONObject();
        j.t.a.c.d0.h_2.a(label, "ttdownloader_type", "backup");
        // Result code 5 goes to the success handler and 6 reports "market_open_failed" with
        // error_code; any other code does nothing.
        switch (result.a) {
            case 5:
                handleMarketOpenSuccess(source, label, event);
                break;
            case 6:
                j.t.a.c.d0.h_2.a(label, "error_code", Integer.valueOf(result.b));
                j.t.a.c.r.a.b.a.a(null, "market_open_failed", label, event);
                break;
        }
    }

    public static void handleMarketOpenSuccess(String source, JSONObject extra, j.t.a.c.i.d.e_2 event) {
        try {
            // A null extra is replaced by an empty object so that the source can always be added.
            if (extra == null) {
                extra = new JSONObject();
            }
            j.t.a.c.d0.h_2.a(extra, "applink_source", source);
            j.t.a.c.r.a.b.a.a(null, "market_open_success", extra, event);
            j.t.a.a.a.a.b adCallback = w_2.b();
            w_2.a();
            event.b.v();
            if (adCallback == null) {
                throw null;
            }
            // Builds a new model from the event's parts, stamps it with the current time and fixed
            // values d=2, M=4 and N=2, and passes it to f_2.b.a.a. Any exception goes to h_2.a.
            j.t.a.b.a.c.b model = new j.t.a.b.a.c.b(event.b, event.c, event.d, 0);
            model.d = 2;
            model.a(System.currentTimeMillis());
            model.M = 4;
            model.N = 2;
            j.t.a.c.i.d.f_2.b.a.a(model);
        } catch (Exception e) {
            j.t.a.c.d0.h_2.a(e);
        }
    }


    /**
     * Static download handles that are not assigned in this class; callers set and read them.
     */
    public static d downloadManager;

    public static l_2 downloadListener;

    public static k_2 downloadConfig;

    /**
     * Returns null only when the view is attached, VISIBLE and has non-zero alpha. Only the view's
     * own alpha and visibility are checked, not its parents'.
     */
    public static String getViewStateReason(View view) {
        String reason = null;
        if (view.isAttachedToWindow()) {
            int visibility = view.getVisibility();
            switch (visibility) {
                case View.GONE:
                    reason = "viewGone";
                    break;
                case View.INVISIBLE:
                    reason = "viewInvisible";
                    break;
                case View.VISIBLE:
                    if (view.getAlpha() == 0.0F) {
                        reason = "viewAlphaZero";
                    }
                    break;
                default:
                    reason = "viewNotVisible";
            }
        } else {
            reason = "notAttached";
        }

        return reason;
    }

    /**
     * getLaunchIntentForPackage returns null for a package with no launcher entry or one not
     * installed. startActivity then throws, which is caught and gives false.
     */
    public static boolean launchApp(Context context,String packageName){
        Intent intent=context.getPackageManager().getLaunchIntentForPackage(packageName);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both settings for this download id must equal 1; each defaults to 0 when absent.
     */
    public static boolean isPauseOptimiseEnabled(int downloadId) {
        return j.t.a.d.b.n.a.a(downloadId).a("pause_optimise_pretend_download_percent_switch", 0) == 1
                && j.t.a.d.b.n.a.a(downloadId).a("pause_optimise_switch", 0) == 1;
    }

    public static int scaleProgress(int downloadId, int progress) {
        // Values at or below 0 and at or above 100 are returned as they are, so 0, 100 and
        // out-of-range inputs are never scaled.
        if (progress <= 0 || progress >= 100) {
            return progress;
        }

        // Square root times ten pulls small values up. For example, 1 becomes 10, 25 becomes 50,
        // 81 becomes 90, and 99 becomes 99.49, which truncates to 99.
        return isPauseOptimiseEnabled(downloadId) ? (int) (Math.sqrt(progress) * 10.0) : progress;
    }

    /**
     * Returns a byte count, not a percent. For example, 250 of 1000 bytes is 25 percent, which
     * scales to 50, giving 500 bytes. A total of 0 or less returns curBytes unchanged.
     */
    public static long calcPercent(int downloadId, long curBytes, long totalBytes) {
        if (!isPauseOptimiseEnabled(downloadId)) {
            return curBytes;
        }

        if (curBytes <= 0) {
            return 0;
        }

        if (totalBytes <= 0) {
            return curBytes;
        }

        return totalBytes * scaleProgress(downloadId, (int) (curBytes * 100 / totalBytes)) / 100;
    }

    public static j.t.a.a.a.d.d adjustDownloadInfo(j.t.a.a.a.d.d appDownloadInfo) {
        if (appDownloadInfo == null) {
            return appDownloadInfo;
        }

        // Rewrites field d in place with c as the total. The long id in a is cast to int for the
        // settings lookup.
        if (isPauseOptimiseEnabled((int) appDownloadInfo.a)) {
            appDownloadInfo.d = calcPercent((int) appDownloadInfo.a, appDownloadInfo.d, appDownloadInfo.c);
        }
        return appDownloadInfo;
    }

    /**
     * The model lookup by id must not return null, or the next line throws. A model for which w()
     * is true stops the method before the button type is recorded.
     */
    public static void reportDialogClick(String btn_type, long modelId) {
        j.t.a.c.i.d.e_2 model = j.t.a.c.i.d.f_2.b.a.c(modelId);
        if (model.w()) {
            return;
        }

        model.c.a(btn_type);
        j.t.a.c.r.a.b.a.a(null, "lp_app_dialog_click", null, model);
    }

    /**
     * Both overloads send "lp_compliance_error" with the code; this one takes the model directly
     * and the next one looks it up by id.
     */
    public static void reportComplianceError(int errorCode, j.t.a.c.i.d.e_2 model) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt("error_code", errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        j.t.a.c.r.a.b.a.a(null, "lp_compliance_error", extra, model);
    }

    public static void reportComplianceErrorAt(int errorCode, long modelId) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt("error_code", errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        j.t.a.c.r.a.b.a.a(null, "lp_compliance_error", extra, j.t.a.c.i.d.f_2.b.a.c(modelId));
    }

    /**
     * Later objects win on duplicate keys. For example, {a:1} and {a:2,b:3} merge to {a:2,b:3}.
     * Null entries are skipped, and nested values are shared, not copied.
     */
    public static JSONObject mergeAllJson(JSONObject... srcObjects) {
        JSONObject targetObject = new JSONObject();
        if (srcObjects == null || srcObjects.length == 0) {
            return targetObject;
        }

        for (JSONObject srcObject : srcObjects) {
            if (srcObject == null) {
                continue;
            }

            mergeJson(srcObject, targetObject);
        }

        return targetObject;
    }

    /**
     * Overwrites keys of dst in place. An exception partway through leaves dst partly merged. A
     * null src returns dst unchanged, and a null dst returns null.
     */
    public static JSONObject mergeJson(JSONObject src, JSONObject dst) {
        if (src == null || dst == null) {
            return dst;
        }

        try {
            Iterator<String> it = src.keys();
            while (it.hasNext()) {
                String key = it.next();
                dst.put(key, src.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dst;
    }

    /**
     * Returns true at the first entry of the given type that passes all three f_2 checks; entries
     * of that type that fail do not stop the search.
     */
    public static boolean containsDeviceType(JSONArray types, String deviceType) {
        if (types != null && !TextUtils.isEmpty(deviceType)) {
            int length = types.length();

            for(int i = 0; i < length; ++i) {
                JSONObject obj = types.optJSONObject(i);
                if (obj != null && deviceType.equals(obj.optString("type"))) {
                    JSONArray deviceReqs = obj.optJSONArray("device_requirements");
                    if (f_2.a(obj) && f_2.a(deviceReqs) && f_2.b(obj)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * Stops after the first read that returns fewer than 4096 bytes, including -1 at end of
     * stream. Each chunk is decoded with the default charset.
     */
    public static String readStream(final BufferedInputStream inputStream) {
        if (inputStream == null) {
            return "";
        }

        final byte[] buffer = new byte[4 * 1024];
        int readLen = 0;
        final StringBuilder stringBuilder = new StringBuilder();

        try {
            do {
                readLen = inputStream.read(buffer);

                if (readLen > 0) {
                    stringBuilder.append(new String(buffer, 0, readLen));
                }
            } while (readLen >= buffer.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    /**
     * Starts sh, writes the command and a newline, then closes stdin so the shell exits after
     * running it. It waits for exit before reading stdout, and returns null on any exception.
     */
    public static String execShell(final String cmd) {
        String shellResult = null;
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        Process process = null;

        try {
            process = Runtime.getRuntime().exec("sh");

            bufferedOutputStream = new BufferedOutputStream(process.getOutputStream());
            bufferedInputStream = new BufferedInputStream(process.getInputStream());

            bufferedOutputStream.write(cmd.getBytes());
            bufferedOutputStream.write('\n');
            bufferedOutputStream.flush();
            bufferedOutputStream.close();

            process.waitFor();

            shellResult = readStream(bufferedInputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (process != null) {
                process.destroy();
            }
        }

        return shellResult;
    }



    /**
     * Runs the bundled "cid" binary and returns its output, copying it from the assets when needed.
     */
    public static synchronized String getCid(Context context) {
        // Synchronized on the class, so two callers cannot copy or change the cid file at the same
        // time.
        String cid = null;
        try {
            final String cidPath = context.getFilesDir().getAbsolutePath() + "/cid";

            // An existing copy is run first, made executable just for the run and set back to 600
            // after. Non-empty output is returned without copying the asset again.
            if (new File(cidPath).exists()) {
                execShell("chmod 777 " + cidPath);
                String existingCid = execShell(cidPath);
                execShell("chmod 600 " + cidPath);
                if (existingCid != null && existingCid.length() > 0) {
                    return existingCid;
                }
            }

            // copy.
            final String cidAsset = "cid";
            InputStream is = context.getResources().getAssets().open(cidAsset);

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] tmp = new byte[4096];

            while (true) {
                int count = is.read(tmp, 0, 4096);

                if (count == -1) {
                    break;
                }

                buffer.write(tmp, 0, count);
            }
            is.close();

            // The asset copy overwrites any existing file, including one whose run gave empty
            // output.
            FileOutputStream fileOutputStream = new FileOutputStream(cidPath);
            fileOutputStream.write(buffer.toByteArray());
            fileOutputStream.close();

            execShell("chmod 777 " + cidPath);

            String cidString = execShell(cidPath);
            boolean cidEmpty = cidString == null || cidString.length() == 0;

            if (cidEmpty) {
                // patch the byte at offset 16 and run again
                RandomAccessFile randomAccessFile = new RandomAccessFile(cidPath, "rw");
                byte patchByte = (byte) 2;
                randomAccessFile.seek(16);
                randomAccessFile.write(patchByte);
                randomAccessFile.close();

                cidString = execShell(cidPath);
            }

            execShell("chmod 600 " + cidPath);

            cid = cidString;
        } catch (Throwable e) {
            // Any Throwable, including a missing asset, gives the exception marker instead of
            // null.
            cid = "0[<!>]EXCEPTION[<!>]";
        }

        // Null or empty output becomes the error marker, so the method never returns null or an
        // empty string.
        if (cid == null || cid.length() == 0) {
            cid = "0[<!>]ERROR[<!>]";
        }

        return cid;
    }


    /**
     * A null file is a no-op and an IOException on close is ignored; runtime exceptions still
     * propagate.
     */
    public static void closeZip(final ZipFile zipFile) {
        if (zipFile == null) {
            return;
        }

        try {
            zipFile.close();
        } catch (IOException e) {
        }
    }


    /**
     * Same rules as closeZip, for any Closeable.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
        }
    }


    public static void requireNonNull(Object obj, String message) {
        // Throws IllegalArgumentException rather than the NullPointerException that
        // Objects.requireNonNull uses.
        if (obj == null) throw new IllegalArgumentException(message);
    }

    /**
     * Masking with 0xFF makes signed bytes positive before splitting them into two lowercase hex
     * digits. For example, {0x0F, (byte) 0xA0} gives "0fa0". A null array gives null.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        final String hexString = "0123456789abcdef";
        final char[] hexArray = hexString.toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int v;

        for (int index = 0; index < bytes.length; index++) {
            v = bytes[index] & 0xFF;
            hexChars[index * 2] = hexArray[v >>> 4];
            hexChars[index * 2 + 1] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }

    public static String md5(final String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. A null str throws NullPointerException
            // here, which is caught and gives null.
            digest.update(str.getBytes());
            BigInteger hash = new BigInteger(1, digest.digest());

            // BigInteger.toString(16) drops leading zero digits, so a digest whose first byte is
            // 0x0a gives 31 characters, while bytesToHex would give all 32.
            return hash.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Deletes depth-first and ignores each delete result, so one file that cannot be deleted
     * leaves its parent folders in place without any error being raised.
     */
    public static void deleteRecursive(String rootPath) {
        File file = new File(rootPath);
        if (!file.exists()) return;

        if (file.isFile()) {
            file.delete();
            return ;
        }

        String[] names = file.list();
        // list() returns null when the folder cannot be read, and then even the root is left in
        // place.
        if (names == null) return ;
        for (String name : names) {
            if (name == null) continue;
            String realPath;
            if (rootPath.endsWith(File.separator)) {
                realPath = rootPath + name;
            } else {
                realPath = rootPath + File.separator + name;
            }

            File realFile = new File(realPath);
            if (realFile.isFile()) {
                realFile.delete();
            }

            if (realFile.isDirectory()) {
                deleteRecursive(realPath);
            }
        }
        file.delete();
    }

    /**
     * Overwrites the file content before deleting it.
     */
    public static void deleteFileSafely(File file) {
        FileOutputStream fileOutputStream = null;
        try {
            // Opening the stream truncates the file, so its content becomes the single byte "1"
            // before the delete.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write("1".getBytes());

            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Error error) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Errors are rethrown after the stream is closed, and the file is then not deleted.
            throw error;
        }
        file.delete();
    }

    public static void logException(String s, Exception exception) {
        // Returns only when there is no exception and either the flag is off or the message is
        // empty. Any non-null exception is always logged.
        if ((!j.l.a.a.a.c.a || TextUtils.isEmpty(s)) && exception == null) {
            return;
        }
        Log.e("OMIDLIB", s, exception);
    }

    @SuppressLint("PrivateApi")
    public static Application getCurrentApplication() {
        Application application = null;
        try {
            application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null, (Object[]) null);
        } catch (Throwable e) {
        }
        return application;
    }
}
