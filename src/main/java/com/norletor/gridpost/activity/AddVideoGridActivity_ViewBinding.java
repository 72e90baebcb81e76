/*
 * Connects the activity's layout to its fields and its click handler. The constructor looks up
 * each required view by id and stores it in the matching activity field. Clicks from the four cell
 * buttons, back and next all go to onViewClicked, which tells them apart by view id. The clickable
 * views are also kept here so unbind can detach their listeners and clear every reference; unbind
 * works only once.
 */
package com.norletor.gridpost.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.gridpost.R;
import com.norletor.gridpost.view.SelTextView;
import com.norletor.gridpost.widget.grid.GridVideoView;

public class AddVideoGridActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings are already gone.
     */
    public AddVideoGridActivity target;

    /**
     * These views are kept only so unbind can remove the click listener set on each one.
     */
    public View albumView;
    public View recordView;
    public View playView;
    public View deleteView;
    public View backView;
    public View nextView;

    public AddVideoGridActivity_ViewBinding(final AddVideoGridActivity activity, View source) {
        this.target = activity;

        // Required lookups throw if the id is missing from the inflated layout or the view has
        // another type, so the layout must contain every bound id.
        activity.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridVideoView.class);
        activity.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);

        View album = Utils.findRequiredView(source, R.id.stv_ins_album, "field 'stvInsAlbum' and method 'onViewClicked'");
        activity.stvInsAlbum = Utils.castView(album, R.id.stv_ins_album, "field 'stvInsAlbum'", SelTextView.class);
        albumView = album;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap reaches onViewClicked once.
        album.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        View play = Utils.findRequiredView(source, R.id.stv_ins_play, "field 'stvInsPlay' and method 'onViewClicked'");
        activity.stvInsPlay = Utils.castView(play, R.id.stv_ins_play, "field 'stvInsPlay'", SelTextView.class);
        playView = play;
        play.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        View record = Utils.findRequiredView(source, R.id.stv_ins_record, "field 'stvInsRecord' and method 'onViewClicked'");
        activity.stvInsRecord = Utils.castView(record, R.id.stv_ins_record, "field 'stvInsRecord'", SelTextView.class);
        recordView = record;
        record.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View delete = Utils.findRequiredView(source, R.id.stv_ins_delete, "field 'stvInsDelete' and method 'onViewClicked'");
        activity.stvInsDelete = Utils.castView(delete, R.id.stv_ins_delete, "field 'stvInsDelete'", SelTextView.class);
        deleteView = delete;
        delete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        activity.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);

        // Back and next have no activity field; only their click handler is bound.
        View back = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        View next = Utils.findRequiredView(source, R.id.next, "method 'onViewClicked'");
        nextView = next;
        next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddVideoGridActivity activity = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        activity.gridView = null;
        activity.videoView = null;
        activity.stvInsAlbum = null;
        activity.stvInsPlay = null;
        activity.stvInsRecord = null;
        activity.stvInsDelete = null;
        activity.imageView = null;

        // Listeners are removed so the views no longer hold a reference to the activity.
        this.albumView.setOnClickListener(null);
        this.albumView = null;

        this.playView.setOnClickListener(null);
        this.playView = null;

        this.recordView.setOnClickListener(null);
        this.recordView = null;

        this.deleteView.setOnClickListener(null);
        this.deleteView = null;

        this.backView.setOnClickListener(null);
        this.backView = null;

        this.nextView.setOnClickListener(null);
        this.nextView = null;
    }
}
