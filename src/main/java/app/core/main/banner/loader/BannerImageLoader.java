package app.core.main.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Draws a banner page: a drawable resource id is set directly, anything else (a path, a Uri, a
 * URL) is loaded with Glide.
 */
public class BannerImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public void displayImage(Context context, Object path, ImageView imageView) {
        // An Integer is always taken as a drawable id and never passed to Glide.
        if (path instanceof Integer) {
            imageView.setImageResource((Integer) path);
        } else {
            // Glide.with(context) ties the load to that context's lifecycle.
            Glide.with(context).load(path).into(imageView);
        }
    }
}
