// Stand-in for uCrop's UCropActivity (com.github.yalantis:ucrop, JitPack only, not served): no crop screen; it reads
// the extras "com.yalantis.ucrop.InputUri"/"OutputUri"/"MaxSizeX"/"MaxSizeY", writes the centred square of the input
// image (scaled down to the max size) to the output Uri and returns RESULT_OK with the output Uri in the result.
// Other uCrop extras (toolbar colours, circle layer, free-style crop) only style the real screen and are ignored.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private static final String EXTRA_PREFIX = "com.yalantis.ucrop.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(EXTRA_PREFIX + "InputUri");
        Uri output = intent.getParcelableExtra(EXTRA_PREFIX + "OutputUri");
        int maxX = intent.getIntExtra(EXTRA_PREFIX + "MaxSizeX", 0);
        int maxY = intent.getIntExtra(EXTRA_PREFIX + "MaxSizeY", 0);
        try {
            cropToSquare(input, output, maxX, maxY);
            // Real uCrop also puts image size, aspect ratio and offset extras in this result; here
            // it holds only the output Uri.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PREFIX + "OutputUri", output));
        } catch (IOException | RuntimeException e) {
            Log.e("UCropActivity", "crop failed", e);
            // Real uCrop reports failure with its own error result code and an Error extra holding
            // the Throwable; this gives only RESULT_CANCELED.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void cropToSquare(Uri input, Uri output, int maxX, int maxY) throws IOException {
        if (input == null || output == null) {
            throw new IOException("input or output Uri missing");
        }
        Bitmap source;
        try (InputStream in = open(input)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new IOException("not an image: " + input);
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        int target = side;
        if (maxX > 0) target = Math.min(target, maxX);
        if (maxY > 0) target = Math.min(target, maxY);
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2,
                side, side);
        Bitmap result = target == side ? square : Bitmap.createScaledBitmap(square, target, target, true);
        String path = output.getPath() != null ? output.getPath().toLowerCase() : "";
        // Real uCrop's CompressionFormatName and CompressionQuality extras are ignored; format
        // follows the extension and quality stays 90.
        Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = create(output)) {
            if (!result.compress(format, 90, out)) {
                throw new IOException("could not encode " + output);
            }
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(new File(uri.getPath()));
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot read " + uri);
        return in;
    }

    private OutputStream create(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(new File(uri.getPath()));
        }
        OutputStream out = getContentResolver().openOutputStream(uri);
        if (out == null) throw new IOException("cannot write " + uri);
        return out;
    }
}
