/*
 * Quiz setup page where a wheel picks how many questions to ask, from 5 to 30 in steps of 5, and a
 * category widget builds a list of selected category ids. Validate sends the current count and the
 * ids, unboxed to an int array, to the listener.
 */
package com.brilavio.radeos.pages;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.brilavio.radeos.R;
import com.brilavio.radeos.utils.Language;
import com.brilavio.radeos.views.ManyCategoriesWidget;
import com.brilavio.radeos.views.TitleWidget;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.commons.lang3.ArrayUtils;

public class QuizzPage extends BasePage {
    /**
     * 5 matches wheel item 0, the item selected at start.
     */
    private int _count = 5;
    private final List<Integer> _categories = new ArrayList<Integer>();

    public QuizzPage(final Context context, final Listener listener) {
        super(context, R.layout.quizz_page);

        final WheelView             wheel    = (WheelView              ) findViewById(R.id.setup_count      );
        final ManyCategoriesWidget  category = (ManyCategoriesWidget   ) findViewById(R.id.setup_category   );
        final TitleWidget           title    = (TitleWidget            ) findViewById(R.id.setup_title      );

        final Button validate                = (Button                 ) findViewById(R.id.setup_validate   );

        wheel.setVisibleItems(5);
        wheel.setViewAdapter(new ArrayWheelAdapter<Integer>(context, new Integer[] { 5, 10, 15, 20, 25, 30 }));
        wheel.setCurrentItem(0);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Converts the wheel index to its shown value: index 0 gives 5, 3 gives 20 and 5
                // gives 30.
                _count = (newValue + 1) * 5;
            }
        });

        category.setListener(new ManyCategoriesWidget.Listener() {
            @Override public void categorySelected(int id, String name) {
                // The title shows the name of the most recently selected category.
                title.setText(name);
               _categories.add(id);
            }

            @Override public void categoryUnselected(int id) {
                // The cast calls remove(Object), so id 3 removes the value 3 rather than the
                // element at position 3.
                _categories.remove((Integer) id);
            }

            @Override public void selectedAll() {
                title.setText(Language.getString(R.string.setup_speciality));
                // After "all" is chosen the list is empty, so setupCompleted receives an empty
                // array.
                _categories.clear();
            }
        });

        validate.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // ArrayUtils.toPrimitive unboxes the Integer ids into the int[] the listener
                // expects.
                listener.setupCompleted(_count, ArrayUtils.toPrimitive(_categories.toArray(new Integer[_categories.size()])));
            }
        });
    }

    public interface Listener {
        void setupCompleted(int count, int[] categories);
    }
}
