/*
 * Popup that lets the user pick a maladie from a wheel filtered by a search field. The constructor
 * wires the views and asks the server for the full list. When the list arrives, and again on every
 * filter change, reloadMaladies rebuilds the wheel from the filtered array. Wheel position 0 is a
 * blank choice, so wheel index i maps to _filtered[i - 1], and onChanged keeps _selected in step.
 * The validate button reports _selected, which may be null, and closes the popup.
 */
package com.brilavio.radeos.popups;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavio.radeos.R;
import com.brilavio.radeos.objects.Answer;
import com.brilavio.radeos.objects.Maladie;
import com.brilavio.radeos.server.Server;
import com.brilavio.radeos.views.SearchWidget;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.commons.lang3.ArrayUtils;

public class MaladiesPopup extends BasePopup implements OnWheelChangedListener
{
  public interface Listener
  {
    void maladieSelected(Maladie maladie);
  }
  
  private final Listener   _listener;
  private final SearchWidget _search;
  private final WheelView  _wheel;
  private final Answer    _answer;
  private Maladie          _selected;
  private Maladie[]        _maladies;
  /**
   * Subset of _maladies currently on the wheel; it stays null until the server list arrives.
   */
  private Maladie[]        _filtered;
  
  public MaladiesPopup(Context context, Maladie selected, Answer answer, Listener listener)
  {
    super(context, R.layout.maladies_popup);
    
    _selected = selected;
    _answer = answer;
    _listener = listener;
    
    _search = (SearchWidget) findViewById(R.id.maladies_search);
    _wheel = (WheelView) findViewById(R.id.maladies_list);
    
    findViewById(R.id.maladies_validate).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v)
      {
        _listener.maladieSelected(_selected);
        
        hidePopup();
      }
    });
    
    _search.setListener(new SearchWidget.Listener() {
      @Override
      public void filterChanged(String filter)
      {
        reloadMaladies();
      }
    });
    
    _wheel.setVisibleItems(5);
    _wheel.addChangingListener(this);
    
    // Asynchronous: until this callback runs, _maladies is null and reloadMaladies does nothing.
    Server.loadMaladies(getContext(), new Server.MaladiesLoaded() {
      @Override
      public void maladiesLoaded(Maladie[] maladies)
      {
        _maladies = maladies;
        
        reloadMaladies();
      }
    });
  }
  
  private void reloadMaladies()
  {
    if (null != _maladies)
    {
      String filter = _search.getFilter();
      
      // Passes -1 and the answer's three idmal values along with the search text; the returned
      // order is the wheel order.
      _filtered = Maladie.filter(_maladies, filter, -1, _answer.idmal1, _answer.idmal2, _answer.idmal3);
      
      List<String> items = new ArrayList<String>(_filtered.length);
      
      // First wheel entry is an empty choice
      items.add("\u00A0");
      
      for (Maladie item : _filtered)
      {
        items.add(item.name);
      }
      
      // Items are left-aligned, single-line and ellipsized at the end, so long names fit one row.
      _wheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), items.toArray(new String[items.size()])) {
        @Override
        public View getItem(int index, View convertView, ViewGroup parent)
        {
          View item = super.getItem(index, convertView, parent);
          
          if (null != item && item instanceof TextView)
          {
            TextView textItem = (TextView) item;
            
            textItem.setGravity(Gravity.LEFT);
            textItem.setEllipsize(TextUtils.TruncateAt.END);
            textItem.setSingleLine(true);
          }
          
          return item;
        }
      });
      
      // Restores the previous choice after each reload. A match at filtered index 2 puts the wheel
      // on 3, and no match puts it on the blank entry. With no selection, the position is not set
      // here.
      if (null != _selected)
      {
        int index = ArrayUtils.indexOf(_filtered, _selected);
        
        if (-1 != index)
        {
          _wheel.setCurrentItem(index + 1);
        }
        else
        {
          _wheel.setCurrentItem(0);
        }
      }
    }
  }
  
  @Override
  public void onChanged(WheelView wheel, int oldWheelIndex, int newWheelIndex)
  {
    // Maps the wheel index back to the list: 0 or anything past the list means no selection, and
    // index 3 picks _filtered[2].
    if (0 < newWheelIndex && newWheelIndex <= _filtered.length)
    {
      _selected = _filtered[newWheelIndex - 1];
    }
    else
    {
      _selected = null;
    }
  }
}
