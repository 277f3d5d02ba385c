/*
 * Collects local photos, each needing a comment, before upload. Picked photos and their comments
 * sit in two parallel lists, and each add, delete or clear changes both at the same index. A
 * ListView adapter reads those lists directly and lets the user delete a photo or edit its comment
 * through a popup. Validation requires at least one photo and no empty comment. It then uploads
 * the files and gives the listener the local names, remote names and comments.
 */
package com.brilavio.radeos.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavio.radeos.R;
import com.brilavio.radeos.common.Constants;
import com.brilavio.radeos.popups.CommentPopup;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.utils.Alerts;
import com.brilavio.radeos.utils.Language;
import com.brilavio.radeos.utils.PhotoPicker;
import com.brilavio.radeos.utils.StringUtils;
import com.brilavio.radeos.views.ThumbnailWidget;

import java.util.ArrayList;
import java.util.List;

public class PhotosPage extends BasePage implements View.OnClickListener {
    /**
     * Parallel to _comments: entry i of each list belongs to the same photo.
     */
    private final List<String> _photos   = new ArrayList<String>();
    private final List<String> _comments = new ArrayList<String>();
    private final int          _userid;
    private final Listener     _listener;
    private final ListView     _list;
    private final Button       _clear;

    public PhotosPage(Context context, int userid, Listener listener) {
        super(context, R.layout.photos_page);

        _userid   = userid;
        _listener = listener;
        _list     = (ListView) findViewById(R.id.photos_list    );

        Button add = (Button) findViewById(R.id.photos_import  );

                _clear = (Button) findViewById(R.id.photos_clear   );
        Button valider = (Button) findViewById(R.id.photos_validate);

        add.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                importPhoto();
            }
        });

        _clear     .setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                _photos  .clear();
                _comments.clear();
                reloadList();
            }
        });

        valider   .setOnClickListener(this);

        // The adapter must be set before reloadList, which casts _list.getAdapter() to
        // PhotosAdapter.
        _list.setAdapter(new PhotosAdapter(getContext()));

        reloadList();
    }

    private void importPhoto() {
        // A picked photo is rejected with an alert if either dimension is zero or less or above
        // its maximum. An accepted one is appended with an empty comment and scrolled into view.
        getActivity().selectPhoto(new PhotoPicker.Callback() {
            @Override public void photoCaptured(String filename, int width, int height) {
                if (width <= 0 ||  width > Constants.MAXIMAL_PHOTO_WIDTH || height <= 0 || height > Constants.MAXIMAL_PHOTO_HEIGHT) {
                    Alerts.showError(getContext(), Language.getString(R.string.photos_too_big, Constants.MAXIMAL_PHOTO_WIDTH, Constants.MAXIMAL_PHOTO_HEIGHT));
                } else {
                    _photos  .add(filename);
                    _comments.add("");
                    reloadList();
                    // The new photo is the last entry, at index size - 1.
                    _list.smoothScrollToPosition(_photos.size() - 1);
                }
            }

            @Override public void photoCancelled() {
                // Nothing
            }
        });
    }

    private void reloadList() {
        // Clear is enabled only when there is something to clear, then the list is redrawn from
        // the current lists.
        _clear.setEnabled(! _photos.isEmpty());
        ((PhotosAdapter) _list.getAdapter()).modified();
    }

    @Override public void onClick(View v) {
        // tout starts true only if at least one photo exists, and each empty comment turns it
        // false. For example, comments "a" and "" give false and show the photos_required error.
        boolean tout = 1 <= _photos.size();

        for (String comment : _comments) {
            tout &= ! StringUtils.isEmpty(comment);
        }

        if (! tout) {
            Alerts.showError(getContext(), Language.getString(R.string.photos_required));
        } else {
            Server.uploadPhotos(getContext(), _userid, _photos.toArray(new String[_photos.size()]), new Server.UploadCompleted() {
                @Override public void uploadCompleted(String[] remotes) {
                    // The arrays are rebuilt from the lists when the upload completes, and passed
                    // in the same order as the upload.
                    _listener.photosUploaded(_photos.toArray(new String[_photos.size()]), remotes, _comments.toArray(new String[_comments.size()]));
                }
            });
        }
    }

    public interface Listener{
        void photosUploaded(String[] locals, String[] remotes, String[] comments);
    }

    /**
     * Adapter over the outer _photos and _comments lists. An item's id is simply its position.
     */
    private class PhotosAdapter extends BaseAdapter {
        private LayoutInflater _inflater;

        public PhotosAdapter(Context context) {
            _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void modified() {
            notifyDataSetChanged();
        }

        @Override public int    getCount() { return _photos.size(); }
        @Override public Object getItem(int position) { return _photos.get(position); }
        @Override public long   getItemId(int position) { return position; }

        /**
         * Reuses a recycled cell and its Holder from the tag when one is given. Each call installs
         * new delete and click handlers bound to this cell's current index.
         */
        @Override public View getView(final int index, View convertView, ViewGroup parent) {
            Holder h;
            View   v;

            if (convertView != null) {
                v = convertView;
                h = (Holder) v.getTag();
            } else {
                // Inflated without a parent.
                v = _inflater.inflate(R.layout.photo_info_cell, null);
                h = new Holder (v);
                v.setTag(h);
            }

            h.update(_photos.get(index), _comments.get(index), new Runnable() {
                @Override public void run() {
                    // Removes the photo and its comment together so the lists stay aligned, then
                    // scrolls back to the same position.
                    _photos  .remove(index);
                    _comments.remove(index);
                    reloadList();
                    _list.smoothScrollToPosition(index);
                }
            }, new OnClickListener() {
                @Override public void onClick(View v) {
                    // Opens the comment editor with the current text. The new comment is stored at
                    // this index and the list is redrawn.
                    showPopup(new CommentPopup(getContext(), _comments.get(index), new CommentPopup.Listener() {
                        @Override public void commentChanged(String comment) {
                            _list.smoothScrollToPosition(index);
                            _comments.set(index, comment);
                            reloadList();
                        }
                    }));
                }
            });

            return v;
        }

        /**
         * Caches a cell's child views and highlights the comment while the cell is being pressed.
         */
        private class Holder implements OnTouchListener {
            private final View            _view;
            private final ThumbnailWidget _photo;
            private final TextView        _comment;
            private final View            _delete;

            public Holder(View cell) {
                _view    = cell;
                _photo   = (ThumbnailWidget) cell.findViewById(R.id.photo_image  );
                _comment = (TextView       ) cell.findViewById(R.id.photo_comment);
                _delete  =                   cell.findViewById(R.id.photo_delete );

                cell.setOnTouchListener(this);
            }

            public void update(String photo, String comment, final Runnable ondelete, OnClickListener onclick) {
                // An empty comment shows the placeholder text. The text view is disabled while it
                // shows the placeholder and enabled once a comment exists.
                _comment.setText(StringUtils.isEmpty(comment) ? Language.getString(R.string.photos_comment) : comment);
                _comment.setEnabled   (!          StringUtils.isEmpty(comment)                                   );
                _photo  .setImage     (photo                                                                     );

                _delete.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        ondelete.run();
                    }
                });

                _view.setOnClickListener(onclick);
            }

            /**
             * ACTION_DOWN selects the comment, ACTION_MOVE keeps it as it is, and any other action
             * clears it. Returning false leaves the event unconsumed, so the cell's click listener
             * still fires.
             */
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    _comment.setSelected(true);
                } else
                if (MotionEvent.ACTION_MOVE != event.getAction()) {
                    _comment.setSelected(false);
                }

                return false;
            }
        }
    }
}
