/*
 * Main screen that builds its tabs from the page list cached under pageIds. It keeps only page
 * types 1, 20, 19 and 18, and falls back to all four when none remain. A tab click calls
 * selectTab, which marks the chosen page, shows its fragment (creating it on first show) and hides
 * the rest. mPages is shared by the tab adapter and selectTab.
 */
package com.quavizo.app.auditmedia;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wbzkb.xunyou.R;
import com.quavizo.app.auditmedia.adapter.MainTabAdapter;
import com.quavizo.app.auditmedia.repository.MediaMainRepository;
import com.quavizo.app.auditmedia.view.fragment.MediaHomeFragment;
import com.quavizo.app.auditmedia.view.fragment.MediaMeFragment;
import com.quavizo.app.auditmedia.view.fragment.MediaServiceFragment;
import com.quavizo.app.auditmedia.view.fragment.MediaTransactionFragment;
import com.quavizo.app.core.data.model.splash.TemplateInitBean;
import com.quavizo.app.utils.sp.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * The launcher: the pages of the cached template, or the default pages, over a bottom tab bar.
 */
public class MediaMainActivity extends SupportActivity {

    /**
     * The page types that have a screen here, in their default order: home, trade, service, me.
     */
    private static final List<Integer> PAGE_TYPES = Arrays.asList(1, 20, 19, 18);

    /**
     * Never empty after onCreate. It is mutable because readPages returns an ArrayList, which the
     * defaults are added to.
     */
    private List<TemplateInitBean.DataBean.PageBean> mPages;
    private MainTabAdapter mTabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_activity_main);

        mPages = readPages(new SPUtils(this, "SP_MARKET_INIT").getString("pageIds"));
        // Also empty when every cached page has a type without a screen, so the defaults replace a
        // list that would show nothing.
        if (mPages.isEmpty()) {
            for (int pageType : PAGE_TYPES) {
                mPages.add(new TemplateInitBean.DataBean.PageBean(pageType));
            }
        }
        mTabAdapter = new MainTabAdapter(R.layout.media_item_main_tab, mPages.size());
        // The listener is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        mTabAdapter.setItemClick(position -> {
            selectTab(position);
            return Unit.INSTANCE;
        });
        mTabAdapter.setList(mPages);
        RecyclerView rvTab = findViewById(R.id.rv_tab);
        // One span per tab puts all tabs in a single row of equal columns. The count is never zero
        // here because mPages is never empty, and GridLayoutManager rejects a span count below
        // one.
        rvTab.setLayoutManager(new GridLayoutManager(this, mTabAdapter.getItemCount()));
        rvTab.setAdapter(mTabAdapter);
        // The first tab is shown at start. Fragments restored by the fragment manager are found
        // again by their tag, so they are shown rather than added a second time.
        selectTab(0);
        // The template answer is cached for the service tab now and for the tabs of the next start.
        new MediaMainRepository().templateInit();
    }

    /**
     * The pages of a TemplateInitBean.DataBean JSON that have a screen; none when it is missing or
     * malformed.
     */
    private static List<TemplateInitBean.DataBean.PageBean> readPages(String json) {
        List<TemplateInitBean.DataBean.PageBean> pages = new ArrayList<>();
        try {
            // Gson returns null for a null string, and the getPage_list call on that null throws;
            // the catch turns this into an empty list.
            for (TemplateInitBean.DataBean.PageBean page : new Gson().fromJson(json, TemplateInitBean.DataBean.class).getPage_list()) {
                if (PAGE_TYPES.contains(page.getPage_type())) {
                    pages.add(page);
                }
            }
        } catch (Exception e) {
            // A missing or malformed cache gives no pages.
        }
        return pages;
    }

    private Fragment createPage(int pageType) {
        // Type 18, and any other value, falls through to the me page; PAGE_TYPES keeps other
        // values out of mPages.
        switch (pageType) {
            case 1:
                return new MediaHomeFragment();
            case 20:
                return MediaTransactionFragment.newInstance(false);
            case 19:
                return MediaServiceFragment.newInstance(false);
            default:
                return new MediaMeFragment();
        }
    }

    /**
     * Marks the tab selected, redraws the bar and shows its page, adding it on its first show.
     */
    private void selectTab(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).setSelect(i == position);
            // Tags are "page" plus the index. Selecting 0 then 2 first adds page0, then hides
            // page0 and adds page2. Selecting 0 again shows page0 and hides page2.
            Fragment page = fm.findFragmentByTag("page" + i);
            if (page == null) {
                if (i == position) {
                    ft.add(R.id.fl_container, createPage(mPages.get(i).getPage_type()), "page" + i);
                }
            } else if (i == position) {
                ft.show(page);
            } else {
                ft.hide(page);
            }
        }
        // All adds, shows and hides go into one commit, so the switch happens in a single step.
        ft.commit();
        // Redraws the bar with the new setSelect flags.
        mTabAdapter.notifyDataSetChanged();
    }
}
