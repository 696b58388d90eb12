/*
 * A three-level picker built from a JSON tree that the constructor reads once. chosen holds the
 * pick for each level and level is the one currently listed; show redraws the three tabs and the
 * list from those two. pick stores a choice, clears the deeper levels and moves down. Tabs and
 * list rows both lead to show, while the sure button reads chosen directly. The listener must be
 * set before either button is tapped.
 */
package com.jalririo.yingyudiandu.me.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Province / city / county picker over res/raw/address.json ([{code, name, children}]): the list shows the choices
 * of the current level, a pick goes one level down, a tab goes back to its level. "确定" with a county chosen hands
 * on the address text and the three codes; "取消" cancels.
 */
public class AddressPickerView extends LinearLayout {

    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String provinceCode, String cityCode, String countyCode);

        void onCancelClick();
    }

    public static class Area {
        String code;
        String name;
        List<Area> children;
    }

    /**
     * Index 0 is province, 1 city and 2 county. A null entry means that level and every deeper one
     * are unset, and pick keeps this true.
     */
    private final Area[] chosen = new Area[3];
    private final TextView[] tabs = new TextView[3];
    private final List<Area> provinces;
    private final ListBaseAdapter<Area> adapter;
    private int level;
    private OnAddressPickerSureListener listener;

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_address_picker, this);
        // The whole file is parsed on the UI thread while the view is built. A read error is
        // rethrown unchecked, so a broken resource fails inflation instead of leaving provinces
        // null.
        try (Reader in = new InputStreamReader(getResources().openRawResource(R.raw.address), StandardCharsets.UTF_8)) {
            provinces = new Gson().fromJson(in, new TypeToken<List<Area>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        int[] tabIds = {R.id.apv_province, R.id.apv_city, R.id.apv_county};
        for (int i = 0; i < 3; i++) {
            // A fixed copy of i for the lambda, because the changing loop variable cannot be
            // captured.
            int to = i;
            tabs[i] = findViewById(tabIds[i]);
            tabs[i].setOnClickListener(v -> {
                // A tab opens only once its parent level is chosen; tapping the county tab with no
                // city picked does nothing.
                if (to == 0 || chosen[to - 1] != null) {
                    show(to);
                }
            });
        }
        adapter = new ListBaseAdapter<Area>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.item_book_option;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                Area area = mDataList.get(position);
                ((TextView) holder.getView(R.id.tv_option_name)).setText(area.name);
                // area is captured at each bind, so a tap picks the Area shown in that row.
                holder.itemView.setOnClickListener(v -> pick(area));
            }
        };
        RecyclerView list = findViewById(R.id.apv_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        findViewById(R.id.apv_cancel).setOnClickListener(v -> listener.onCancelClick());
        findViewById(R.id.apv_sure).setOnClickListener(v -> {
            if (chosen[2] == null) {
                ToastUtil.showShort(context, "请选择省、市、县");
            } else {
                // Names are joined by single spaces. Example: province A, city B and county C give
                // "A B C", followed by their three codes.
                listener.onSureClick(chosen[0].name + " " + chosen[1].name + " " + chosen[2].name,
                        chosen[0].code, chosen[1].code, chosen[2].code);
            }
        });
        show(0);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.listener = listener;
    }

    private void pick(Area area) {
        chosen[level] = area;
        for (int i = level + 1; i < 3; i++) {
            chosen[i] = null;
        }
        // From level 0 a pick moves to 1, and from 1 to 2. At the county level the min keeps the
        // list on 2, so picking a county redraws the same counties with the new one chosen.
        show(Math.min(level + 1, 2));
    }

    private void show(int to) {
        level = to;
        for (int i = 0; i < 3; i++) {
            tabs[i].setText(chosen[i] != null ? chosen[i].name : "请选择");
            // A tab whose parent is unset becomes INVISIBLE rather than GONE, so the tab row keeps
            // its layout.
            tabs[i].setVisibility(i == 0 || chosen[i - 1] != null ? View.VISIBLE : View.INVISIBLE);
            tabs[i].setSelected(i == to);
        }
        // For to above 0 this needs chosen[to - 1] to be set, which the tab check and pick ensure.
        adapter.setDataList(to == 0 ? provinces : chosen[to - 1].children);
    }
}
