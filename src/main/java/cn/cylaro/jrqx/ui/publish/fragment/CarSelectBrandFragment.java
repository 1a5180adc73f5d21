/*
 * Shows a letter-sectioned list of car brands fetched from the server and reports the chosen brand
 * id to an OnSelectCarBrandListener. initViewData reads the arguments and starts
 * requestBrandListTask. dealBrandInfo then splits the response into runs that share the first
 * character of brandOrder, filling brandList, the per-letter counts in eachGroupNumList and the
 * letter-to-row map alphaIndexer. The adapter is built once over those same two lists, so later
 * loads only refill them and notify it. The side bar jumps to rows through alphaIndexer, and an
 * item click maps its row back to a brandList index by removing section and list header rows.
 */
package cn.cylaro.jrqx.ui.publish.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.CarApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseCustomFragment;
import cn.cylaro.jrqx.ui.home.listener.OnSelectCarBrandListener;
import cn.cylaro.jrqx.ui.publish.adapter.CarSelectBrandAdapter;
import cn.cylaro.jrqx.ui.publish.entity.CarBrandEntity;
import cn.cylaro.jrqx.ui.publish.entity.LetterGroupInfo;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.widget.WaveSideBar;
import cn.cylaro.jrqx.widget.pinnedheader.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CarSelectBrandFragment extends BaseCustomFragment {

    private boolean onlyEv;//仅能选择纯电车显示
    private PinnedHeaderListView brandListView;
    private WaveSideBar mWaveSideBar;
    private CarSelectBrandAdapter sectionedAdapter;
    private List<CarBrandEntity> brandList;//品牌集合
    /**
     * One entry per section, in list order, holding the section letter and how many brands follow
     * it; shared with the adapter.
     */
    private List<LetterGroupInfo> eachGroupNumList;
    /**
     * Maps a section letter to the row of its section header, counted without list header views;
     * null until the first successful load.
     */
    private HashMap<String, Integer> alphaIndexer;
    private ImageView iv_brand_hint;

    private OnSelectCarBrandListener listener;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_select_brand, null);
        return view;
    }

    @Override
    protected void onClickEvent(View view) {
    }

    @Override
    public void initViewData() {
        Bundle bundle = getArguments();
        // Both flags have defaults when absent: the status bar is shown, and all brands are listed
        // rather than only pure-electric ones.
        boolean isShowStatusBar = bundle.getBoolean("show_status_bar", true);
        onlyEv = bundle.getBoolean("only_ev", false);
        titleBar.isCloseImmersionBar(!isShowStatusBar);
        titleBar.setTitle("选择品牌");
        brandListView = findViewById(R.id.pinnedListView);
        mWaveSideBar = findViewById(R.id.side_bar);
        iv_brand_hint = findViewById(R.id.iv_brand_hint);

        // An empty list header view, added before the adapter is attached; every row position
        // computed below is shifted by getHeaderViewsCount to allow for it.
        View header = new View(context);
        brandListView.addHeaderView(header);
        mWaveSideBar.setVisibility(View.VISIBLE);

        brandList = new ArrayList<>();
        eachGroupNumList = new ArrayList<>();

        // The list stays empty and the side bar has no items until the request answers.
        requestBrandListTask();
    }

    @Override
    protected void setListener() {
        brandListView.setOnItemClickListener(onItemClickBrandListener);

        mWaveSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Skips the jump before data has loaded (alphaIndexer is null), for a letter with
                // no section, or when the list has no laid-out rows yet.
                if (alphaIndexer != null && alphaIndexer.get(index) != null && brandListView.getChildCount() > 0) {
                    // Adding the header count turns the section row into a list position; e.g.
                    // section B at row 3 with one header view becomes 4.
                    int position = alphaIndexer.get(index) + brandListView.getHeaderViewsCount();
                    brandListView.requestFocus();
                    brandListView.setSelection(position);
                    setWaveSideBarData();
                }
            }
        });
    }

    /**
     * Gives the side bar one item per letter that has a section, sorted by String natural order
     * rather than by response order.
     */
    private void setWaveSideBarData() {
        Set<String> keySet = alphaIndexer.keySet();
        List<String> listKeySet = new ArrayList<String>(keySet);
        Collections.sort(listKeySet);
        String[] indexItems = new String[listKeySet.size()];
        listKeySet.toArray(indexItems);
        mWaveSideBar.setIndexItems(indexItems);
    }

    private PinnedHeaderListView.OnItemClickListener onItemClickBrandListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onSectionClick(AdapterView<?> adapterView, View view, int i, long l) {
            LogUtils.d(TAG, "" + i);
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, int id, long l) {
            // Subtracts the section + 1 header rows at and before this section plus the list
            // header views. E.g. with one list header and two A brands, the first B brand at id 5
            // in section 1 gives 5 - 2 - 1 = 2, its index in brandList. Negative results are
            // ignored.
            int pos = id - (section + 1) - brandListView.getHeaderViewsCount();
            if (pos >= 0) {
                String brandId = brandList.get(pos).getBrandId();
                if (listener != null) {
                    listener.onOpenNext(brandId);
                }
            }
        }
    };

    public void setClickListener(OnSelectCarBrandListener listener) {
        this.listener = listener;
    }

    private void setBrandList() {
        // Created only once and bound to brandList and eachGroupNumList themselves, so
        // dealBrandInfo must refill those same lists in place for notifyDataSetChanged to show new
        // data.
        if (null == sectionedAdapter) {
            sectionedAdapter = new CarSelectBrandAdapter(context, brandList, eachGroupNumList);
            brandListView.setAdapter(sectionedAdapter);
        } else {
            sectionedAdapter.notifyDataSetChanged();
        }
    }

    private void requestBrandListTask() {
        HashMap<String, String> param = new HashMap<>(16);
        param.put("isEv", onlyEv ? "1" : "0");
        ApiClient.request(CarSelectBrandFragment.this, ApiFactory.create(CarApi.class).getBrandList(param),
                new RxModelSubscriber<List<CarBrandEntity>>() {
                    @Override
                    protected void onSuccess(List<CarBrandEntity> entities) {
                        dealBrandInfo(entities);
                    }

                    @Override
                    protected void onFailure(int code, String errorMsg) {
                        // The hint image is shown only when nothing was loaded before, so a failed
                        // reload keeps the earlier list on screen.
                        if (brandList == null || brandList.isEmpty()) {
                            iv_brand_hint.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Expects entries with the same first brandOrder character to be adjacent; a letter that
     * reappears later starts a second section, and its alphaIndexer entry is overwritten with the
     * later row. Each brandOrder must be non-empty, since substring(0, 1) throws on an empty
     * string.
     */
    private void dealBrandInfo(List<CarBrandEntity> brandBeanList) {
        if (brandBeanList != null) {
            iv_brand_hint.setVisibility(View.GONE);
            brandList.clear();
            eachGroupNumList.clear();
            if (alphaIndexer == null) {
                alphaIndexer = new HashMap<String, Integer>(16);
            } else {
                alphaIndexer.clear();
            }
            int count = 0;
            int size = brandBeanList.size();
            for (int i = 0; i < size; i++) {
                String letter = brandBeanList.get(i).getBrandOrder().substring(0, 1);
                String letter_pre = "";
                if (i - 1 >= 0) {
                    letter_pre = brandBeanList.get(i - 1).getBrandOrder().substring(0, 1);
                }
                // Stays empty only for the last entry, because substring(0, 1) of a non-empty
                // brandOrder always yields one character; an empty letter_next therefore marks
                // where the final section must be closed.
                String letter_next = "";
                if (i + 1 < size) {
                    letter_next = brandBeanList.get(i + 1).getBrandOrder().substring(0, 1);
                }
                if (i == 0) {
                    count = 1;

                    String index = letter.substring(0, 1);
                    // eachGroupNumList.size() counts earlier section headers and i counts earlier
                    // brands, so their sum is the row of this letter's header; for the first entry
                    // it is 0 + 0 = 0.
                    alphaIndexer.put(index, eachGroupNumList.size() + i);
                    if (TextUtils.isEmpty(letter_next)) {
                        LetterGroupInfo brandGroupInfo = new LetterGroupInfo();
                        brandGroupInfo.setBrand_AZ(letter);
                        brandGroupInfo.setCount(count);
                        eachGroupNumList.add(brandGroupInfo);
                    }
                } else {
                    // A letter change closes the previous run under letter_pre before starting a
                    // new count at 1.
                    if (letter.equals(letter_pre)) {
                        count++;
                    } else {
                        LetterGroupInfo brandGroupInfo = new LetterGroupInfo();
                        brandGroupInfo.setBrand_AZ(letter_pre);
                        brandGroupInfo.setCount(count);
                        eachGroupNumList.add(brandGroupInfo);
                        count = 1;

                        String index = letter.substring(0, 1);
                        // Put after the previous section is stored, so the size already includes
                        // it; e.g. after two A brands, B at i = 2 maps to 1 + 2 = 3.
                        alphaIndexer.put(index, eachGroupNumList.size() + i);

                    }

                    // Stores the final run, whether it grew over several entries or is a single
                    // last entry of a new letter, since no later letter change would close it.
                    if (TextUtils.isEmpty(letter_next)) {
                        LetterGroupInfo brandGroupInfo = new LetterGroupInfo();
                        brandGroupInfo.setBrand_AZ(letter);
                        brandGroupInfo.setCount(count);
                        eachGroupNumList.add(brandGroupInfo);
                    }
                }

                brandList.add(brandBeanList.get(i));
            }

            // An empty response leaves both lists and the side bar empty but still hides the hint
            // image.
            setBrandList();
            setWaveSideBarData();
        } else {
            // A null response shows the hint only when no earlier load filled the list.
            if (brandList == null || brandList.isEmpty()) {
                iv_brand_hint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onLeftClick() {
        // Closing is left to the listener; with none set, the left click does nothing.
        if (listener != null) {
            listener.onCloseSelf();
        }
    }
}
