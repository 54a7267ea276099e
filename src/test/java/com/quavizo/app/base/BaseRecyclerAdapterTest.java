/*
 * Checks that BaseRecyclerAdapter, built with one item holder per data class, routes each item to
 * the holder for its class, sets the adapter's tags on every item view, reports clicks with
 * position and data, and keeps its own copy of a list passed to setDatas.
 */
package com.quavizo.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.wbzkb.xunyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {
    /**
     * Records every item it binds, in bind order, so the test can see which holder received which
     * items.
     */
    private static class Holder extends AbsItemHolder<Object, AbsHolder> {
        final List<Object> bound = new ArrayList<>();

        Holder(Context context) {
            super(context);
        }

        public int getLayoutResId() {
            // A platform layout is enough because onBindViewHolder touches no view.
            return android.R.layout.simple_list_item_1;
        }

        public AbsHolder createViewHolder(View itemView) {
            return new AbsHolder(itemView);
        }

        protected void onBindViewHolder(AbsHolder holder, Object data) {
            bound.add(data);
        }
    }

    @Test
    public void itemsReachTheirClassesHolderWithTheTagsAndAViewOfTheListCanBeSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Holder texts = new Holder(activity), numbers = new Holder(activity);
        Object fragment = new Object();
        List<String> clicks = new ArrayList<>();
        // String and Integer items go to separate holders, and both tags set on the adapter are
        // expected on every item view.
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter.Builder<>().bind(String.class, texts).bind(Integer.class, numbers)
                .build().setTag(R.id.tag_fragment, fragment).setTag(R.id.tag_sub_fragment, "sub");
        adapter.setOnItemClickListener((view, position, data) -> clicks.add(position + ":" + data));
        List<Object> items = new ArrayList<>(Arrays.asList("a", 1, "b", 2, 3, "c"));
        adapter.setDatas(items);
        // Clearing the caller's list after setDatas proves the adapter kept its own copy;
        // otherwise the list would bind nothing.
        items.clear();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling the main looper lets the RecyclerView lay out and bind all six rows before the
        // holders' records are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("a", "b", "c"), texts.bound);
        assertEquals(Arrays.asList(1, 2, 3), numbers.bound);
        View third = list.findViewHolderForAdapterPosition(2).itemView;
        assertSame(fragment, third.getTag(R.id.tag_fragment));
        assertEquals("sub", list.findViewHolderForAdapterPosition(3).itemView.getTag(R.id.tag_sub_fragment));
        // Position 2 holds "b", so the listener records "2:b".
        third.performClick();
        assertEquals(Collections.singletonList("2:b"), clicks);

        // A sublist of getData's own list is passed back into setDatas, which must cope with a
        // source that views the list it replaces; the first five items remain.
        adapter.setDatas(adapter.getData().subList(0, 5));
        assertEquals(Arrays.asList("a", 1, "b", 2, 3), adapter.getData());
    }
}
