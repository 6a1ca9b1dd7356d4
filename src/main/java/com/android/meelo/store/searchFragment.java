/*
 * Builds a one-row Leanback list of the apps whose names contain the search text. The text comes
 * from the fragment arguments. onCreate filters MainFragment.allAppData with a case-insensitive
 * substring match, turns the matches into appClass cards through appList.setupAppDataList2, and
 * adds them under a header that says whether anything was found. Clicking a card starts
 * DetailsActivity with that appClass as an extra and the card image as a shared element.
 */
package com.android.meelo.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import androidx.core.app.ActivityOptionsCompat;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.app.DetailsSupportFragmentBackgroundController;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment shows the apps whose names contain the search text in a single row
 */
public class searchFragment extends DetailsSupportFragment {
    private static final String TAG = "searchFragment";

    private EditText appSearchText;

    /**
     * Message codes for handler; only UPDATE_DETAILS_UPDATE_ROW has a case, so any other what
     * value is ignored.
     */
    final int UPDATE_DETAILS_UPDATE_ROW = 0;
    final int DOWNLOAD_PROGRESS = 1;

    List<MainFragment.vodItem> searchResultItems;
    /**
     * A Handler made without a Looper argument binds to the Looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DETAILS_UPDATE_ROW:
                    searchTextDisplay();
                    break;
            }
        }
    };

    private DetailsSupportFragmentBackgroundController mDetailsBackground;
    private ArrayObjectAdapter mAdapter;
    private ClassPresenterSelector mPresenterSelector;

    String SearchText;

    /**
     * The search text is kept in the arguments, so a restored fragment, which the fragment
     * manager makes with the constructor without arguments, has it too; onCreate reads it to
     * build the single result row.
     */
    public searchFragment() {
    }

    /**
     * The key "SearchText" must match the one onCreate reads back.
     */
    public searchFragment(String text) {
        Bundle arguments = new Bundle();
        arguments.putString("SearchText", text);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchText = getArguments().getString("SearchText");
        mDetailsBackground = new DetailsSupportFragmentBackgroundController(this);

        mPresenterSelector = new ClassPresenterSelector();
        // mAdapter holds the rows; the ListRow presenter is registered later, in
        // setupSearchResultListRow, which still runs before setAdapter.
        mAdapter = new ArrayObjectAdapter(mPresenterSelector);

        // Must run before setupSearchResultListRow, which reads searchResultItems; in the other
        // order the row would always report no results.
        searchResultItems = searchAppByName(MainFragment.allAppData, SearchText);

        setupSearchResultListRow(SearchText);

        setAdapter(mAdapter);

        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    /**
     * Lowercases both the query and each item name and keeps the items whose name contains the
     * query, in group order and then item order. For example, "Tube" matches "YouTube" because
     * "youtube" contains "tube". An empty query matches every item, and an item listed in two
     * groups is added twice. The list is created before the loop, so if an exception occurs it
     * returns the matches collected so far, or an empty list if the query itself is null.
     */
    private List<MainFragment.vodItem> searchAppByName(List<MainFragment.vodGroup> AllData, String SearchName) {
        List<MainFragment.vodItem> searchResultItem = null;

        try {
            searchResultItem = new ArrayList<>();
            String lowerCaseToken = SearchName.toLowerCase();

            for (int i = 0; i < AllData.size(); i++) {
                for (int j = 0; j < AllData.get(i).item.size(); j++) {
                    String lowerCaseItemName = AllData.get(i).item.get(j).name.toLowerCase();
                    if (lowerCaseItemName.contains(lowerCaseToken)) {
                        searchResultItem.add(AllData.get(i).item.get(j));

                    }
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }

        return searchResultItem;
    }

    /**
     * Adds one ListRow with header id 0. A null or empty result gives an empty row whose header
     * says nothing was found.
     */
    private void setupSearchResultListRow(String SearchName) {
        try {
            List<appClass> list;
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new CardPresenter());
            String appTitle;
            if ((searchResultItems == null) || (searchResultItems.size() == 0)) {
                appTitle = "Search resout for '" + SearchName + "' have not found";
            } else {
                // The converted appClass objects are added in the order setupAppDataList2 returns
                // them and are drawn by CardPresenter.
                list = appList.setupAppDataList2(searchResultItems);
                for (int j = 0; j < list.size(); j++) {
                    listRowAdapter.add(list.get(j));
                }
                appTitle = "Search resout for '" + SearchName + "'";
            }

            HeaderItem header = new HeaderItem(0, appTitle);
            mAdapter.add(new ListRow(header, listRowAdapter));

            // Registering ListRowPresenter for ListRow lets mPresenterSelector draw the row once
            // onCreate sets the adapter.
            mPresenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            // Only appClass items open details; clicks on anything else are ignored.
            if (item instanceof appClass) {
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra(getResources().getString(R.string.movie), (appClass) item);

                // The clicked view is cast to ImageCardView, and its main image becomes the shared
                // element under the transition name "hero".
                Bundle bundle =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                                getActivity(),
                                ((ImageCardView) itemViewHolder.view).getMainImageView(),
                                "hero")
                                .toBundle();
                getActivity().startActivity(intent, bundle);
            }
        }
    }

    private void searchTextDisplay(){
    }
}
