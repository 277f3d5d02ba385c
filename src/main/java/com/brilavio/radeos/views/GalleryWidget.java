/*
 * Shows one cell per image name of a case. setImages rebuilds the row and starts a Server download
 * for each cell; each cell's CellLoader fills in its icon and hides its progress indicator when
 * the download ends or is cancelled. _generation ties every loader to the setImages call that made
 * it, so results for a replaced set never touch the views. Cells are tagged with their index,
 * which onClick reads to select the cell and report it.
 */
package com.brilavio.radeos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brilavio.radeos.R;
import com.brilavio.radeos.server.Server;

import java.io.File;

/**
 * A row of image cells, each downloaded from the server (or found at once when the name is a local
 * path); tapping a cell selects it and tells the listener.
 */
public class GalleryWidget extends FrameLayout implements View.OnClickListener
{
    public interface Listener
    {
        void imageSelected(int index);
    }

    private final ViewGroup _list;
    private Listener        _listener;
    /**
     * Bumped by each setImages, so downloads for the cells it removed are ignored.
     */
    private int             _generation;

    public GalleryWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.gallery_widget, this, true);
        _list = (ViewGroup) findViewById(R.id.gallery_list);
    }

    public void setListener(Listener listener)
    {
        _listener = listener;
    }

    public void setImages(int casid, String[] names)
    {
        // Bumped even when names is null, so the old downloads are dropped in that case too.
        _generation++;
        _list.removeAllViews();
        if (null == names)
        {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int index = 0; index < names.length; index++)
        {
            View cell = inflater.inflate(R.layout.image_widget, _list, false);

            cell.setTag(index);
            cell.setOnClickListener(this);
            _list.addView(cell);
            // The loader keeps this call's generation: after a second setImages, _generation is
            // one higher and the first set's loaders do nothing.
            Server.downloadImage(getContext(), casid, names[index], new CellLoader(cell, _generation));
        }
    }

    /**
     * Marks the cell of that index and unmarks the others.
     */
    public void setSelected(int index)
    {
        for (int i = 0; i < _list.getChildCount(); i++)
        {
            // An index outside the row, such as -1, leaves no cell selected.
            _list.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View view)
    {
        int index = (Integer) view.getTag();

        setSelected(index);
        if (null != _listener)
        {
            _listener.imageSelected(index);
        }
    }

    private class CellLoader implements Server.ImageDownloaded
    {
        private final ImageView _icon;
        private final View      _progress;
        private final int       _cellGeneration;

        CellLoader(View cell, int generation)
        {
            _icon = (ImageView) cell.findViewById(R.id.image_icon);
            _progress = cell.findViewById(R.id.image_progress);
            _cellGeneration = generation;
        }

        @Override
        public void imageCancelled(String remote)
        {
            if (_cellGeneration == _generation)
            {
                // A cancelled download only hides the progress indicator and leaves the icon as
                // inflated.
                _progress.setVisibility(GONE);
            }
        }

        @Override
        public void imageDownloaded(String remote, File local)
        {
            if (_cellGeneration == _generation)
            {
                ViewGroup.LayoutParams params = _icon.getLayoutParams();

                // Decoded to the icon's layout width and height from image_widget, so the bitmap
                // is no bigger than the space it fills.
                _icon.setImageBitmap(ThumbnailWidget.decode(local.getAbsolutePath(), params.width, params.height));
                _progress.setVisibility(GONE);
            }
        }
    }
}
