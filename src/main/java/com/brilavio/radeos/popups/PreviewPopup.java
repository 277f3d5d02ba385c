/*
 * Popup that pages through a case's images with previous and next buttons, optionally showing an
 * HTML info text for each image. images and infos are parallel arrays, so when infos is given the
 * constructor asserts that the lengths match. Each button moves _index by one and calls
 * updatePreview, which clamps the index, toggles the arrows, loads the image and text, and reports
 * the index to the listener.
 */
package com.brilavio.radeos.popups;

import android.content.Context;
import android.view.View;

import com.brilavio.radeos.R;
import com.brilavio.radeos.views.HtmlWidget;
import com.brilavio.radeos.views.TouchWidget;

import junit.framework.Assert;

public class PreviewPopup extends BasePopup
{
  public interface Listener
  {
    void imageSelected(int index);
  }
  
  private final int        _casid;
  private final String[] _images;
  private final String[] _infos;
  private final Listener  _listener;
  
  private final View      _prev;
  private final TouchWidget _image;
  private final View      _next;
  private final HtmlWidget  _web;
  
  /**
   * Current image position; the buttons can push it out of range until updatePreview clamps it.
   */
  private int            _index;
  
  public PreviewPopup(Context context, int casid, String[] images, String[] infos, int index, Listener listener)
  {
    super(context, R.layout.preview_popup);
    
    if (null != infos)
    {
      Assert.assertEquals(images.length, infos.length);
    }
    
    _casid = casid;
    _images = images;
    _infos = infos;
    _index = index;
    _listener = listener;
    
    _web = (HtmlWidget) findViewById(R.id.preview_info);
    _image = (TouchWidget) findViewById(R.id.preview_image);
    _prev = findViewById(R.id.preview_prev);
    _next = findViewById(R.id.preview_next);
    
    _prev.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        _index--;
        updatePreview();
      }
    });
    
    _next.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        _index++;
        updatePreview();
      }
    });
    
    _web.setVisibility((null != _infos) ? View.VISIBLE : View.GONE);
    
    updatePreview();
  }
  
  private void updatePreview()
  {
    // Clamps into range: with 4 images, 5 becomes 3 and -1 becomes 0. With no images the index
    // ends at -1, nothing loads, and the listener still receives -1.
    if (_index >= _images.length)
    {
      _index = _images.length - 1;
    }
    else if (_index < 0)
    {
      _index = 0;
    }
    
    // Arrows are made invisible rather than gone, so they keep their space in the layout.
    _prev.setVisibility((_index > 0) ? View.VISIBLE : View.INVISIBLE);
    _next.setVisibility((_index < _images.length - 1) ? View.VISIBLE : View.INVISIBLE);
    
    if (0 <= _index && _index < _images.length)
    {
      _image.setImage(_casid, _images[_index]);
      if (null != _infos)
      {
        _web.loadData(_infos[_index]);
      }
    }
    
    if (null != _listener)
    {
      _listener.imageSelected(_index);
    }
  }
}
