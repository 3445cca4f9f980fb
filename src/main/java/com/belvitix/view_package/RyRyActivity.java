/*
 * Shows a vertical list of rows, each with a title, a content line and a horizontally scrolling
 * strip of square image cells. onCreate first stores the screen width in pixels, then
 * initRecyclerView takes three sample MyData rows from initData and hands them to
 * RecyclerViewAdapter. HorizontalViewHolder binds each row: it picks its MyData by position and
 * gives that row's map list to a fresh HorizontalAdapter, which binds ItemViewHolder cells. Cell
 * size and strip height both derive from the stored width, so it must be read before any holder is
 * created.
 */
package com.belvitix.view_package;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvitix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter and holder classes are inner, non-static classes, so they read screenWidth and call
 * dip2px on this activity instance.
 */
public class RyRyActivity extends Activity {
    private RecyclerView recylcerview;
    /**
     * Width of the default display in pixels; one third of it is the side of each image cell and
     * the base of each strip's height.
     */
    private int screenWidth;
    private ArrayList<MyData> data;

    /**
     * The calls run in this order because both holder types size their views from screenWidth,
     * which basicParamInit sets; the list shown is the one initRecyclerView gets from its own
     * initData call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ryry);
        basicParamInit();
        initData();
        initRecyclerView();


    }

    /**
     * 基础数据的初始化
     */
    private void basicParamInit() {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm with the current display size; widthPixels is read once here and is
        // not refreshed by this class.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * @return 列表的示例数据
     */
    private ArrayList<MyData> initData() {
        // Builds a new list of three rows on every call, each row holding five maps with the keys
        // lm_img, img and url; no cell shown here reads those values, only their count matters.
        ArrayList<MyData> myDataArrayList = new ArrayList<>();
        MyData myData = new MyData();
        HashMap<String, Object> hashmap;

        // A fresh map object is made for each cell, so the five entries are separate maps even
        // where their values match.
        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/ebc6a211cebd4ab_w640_h426.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/ebc6a211cebd4ab_w640_h426.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/44597b166c67138_w640_h427.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/ebc6a211cebd4ab_w640_h427.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/9d0e14c1ae2dbf8_w480_h320.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/9d0e14c1ae2dbf8_w480_h320.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/926e9a688f3087c_w480_h306.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/926e9a688f3087c_w480_h306.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/204c433878d5cf9size1_w16_h16.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/204c433878d5cf9size1_w16_h16.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        myData.setTitle("我是条目2");
        myData.setContent("我是内容2");
        // setArrayList copies the entries into the row's own list, so later changes to arrayList
        // would not reach this row.
        myData.setArrayList(arrayList);
        myDataArrayList.add(myData);


        // A new MyData per row is needed because myDataArrayList holds references; refilling the
        // previous object would change the earlier row as well.
        myData = new MyData();
        arrayList = new ArrayList<>();
        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/ebc6a211cebd4ab_w640_h426.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/ebc6a211cebd4ab_w640_h426.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/44597b166c67138_w640_h427.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/ebc6a211cebd4ab_w640_h427.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/9d0e14c1ae2dbf8_w480_h320.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/9d0e14c1ae2dbf8_w480_h320.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/926e9a688f3087c_w480_h306.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/926e9a688f3087c_w480_h306.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/204c433878d5cf9size1_w16_h16.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/204c433878d5cf9size1_w16_h16.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        myData.setTitle("我是条目3");
        myData.setContent("我是内容3");
        myData.setArrayList(arrayList);
        myDataArrayList.add(myData);


        myData = new MyData();
         arrayList = new ArrayList<>();
        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/ebc6a211cebd4ab_w640_h426.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/ebc6a211cebd4ab_w640_h426.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/44597b166c67138_w640_h427.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/ebc6a211cebd4ab_w640_h427.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/9d0e14c1ae2dbf8_w480_h320.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/9d0e14c1ae2dbf8_w480_h320.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/926e9a688f3087c_w480_h306.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/926e9a688f3087c_w480_h306.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        hashmap = new HashMap<String, Object>();
        hashmap.put("lm_img", "http://p1.ifengimg.com/fck/2018_02/204c433878d5cf9size1_w16_h16.jpg");
        hashmap.put("img", "http://p1.ifengimg.com/fck/2018_02/204c433878d5cf9size1_w16_h16.jpg");
        hashmap.put("url", "http://www.shop.example/page/std-tw.html");
        arrayList.add(hashmap);

        myData.setTitle("我是条目4");
        myData.setContent("我是内容4");
        myData.setArrayList(arrayList);
        myDataArrayList.add(myData);

        return myDataArrayList;
    }

    /**
     * RecyclerView相关初始化
     */
    private void initRecyclerView() {
        recylcerview = findViewById(R.id.recylcerview);
        // The outer list scrolls vertically with one MyData per row, while the strip inside each
        // row scrolls horizontally.
        recylcerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ArrayList<MyData> datas = initData();
        // The adapter keeps a reference to datas rather than a copy, so its item count is
        // datas.size(), three rows with the sample data.
        recylcerview.setAdapter(new RecyclerViewAdapter(datas, this));
    }


    private class RecyclerViewAdapter extends RecyclerView.Adapter<BaseHolder> {
        private ArrayList<MyData> rootList = null;
        private Context context;
        /**
         * Sole view type, returned by getItemViewType for every position.
         */
        private final int HORIZONTAL_VIEW = 1000;


        public RecyclerViewAdapter(ArrayList<MyData> rootList, Context context) {
            this.rootList = rootList;
            this.context = context;

        }

        @Override
        public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseHolder holder = null;
            // Only HORIZONTAL_VIEW has a case, so this always builds a HorizontalViewHolder from
            // item_recyclerview.
            switch (viewType) {
                case HORIZONTAL_VIEW:
                    holder = new HorizontalViewHolder(R.layout.item_recyclerview, parent, viewType);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {
            if (holder instanceof HorizontalViewHolder) {
                // The whole row list goes to the holder together with the position, and the holder
                // looks up its own MyData; for position 1 that is the second sample row.
                holder.refreshData(rootList, position);
                return;
            }

        }

        @Override
        public int getItemCount() {
            return rootList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return HORIZONTAL_VIEW;

        }
    }

    /**
     * Holder for one outer row: title, content and the horizontal RecyclerView with id
     * item_recyclerview, all looked up once in the constructor.
     */
    private class HorizontalViewHolder extends BaseHolder<List<MyData>> {
        private RecyclerView hor_recyclerview;
        private List<MyData> data;
        private TextView tvMyTitle;
        private TextView tvMyContent;


        public HorizontalViewHolder(int layout, ViewGroup parent, int viewType) {
            super(layout, parent, viewType);
            hor_recyclerview = (RecyclerView) itemView.findViewById(R.id.item_recyclerview);
            tvMyTitle = itemView.findViewById(R.id.tvMyTitle);
            tvMyContent = itemView.findViewById(R.id.tvMyContent);


        }

        /**
         * Sets strip height and layout manager, fills both text views from data.get(position),
         * then attaches a new HorizontalAdapter over that row's map list; a reused holder repeats
         * all of this for its new position.
         */
        @Override
        public void refreshData(List<MyData> data, int position) {
            this.data = data;
            ViewGroup.LayoutParams layoutParams = hor_recyclerview.getLayoutParams();
            // Strip height is one cell side plus 20dp; on a 1080px wide screen at density 3.0 that
            // is 360 + 60 = 420 pixels.
            layoutParams.height = screenWidth / 3 + dip2px(20);
            hor_recyclerview.setLayoutParams(layoutParams);
            hor_recyclerview.setLayoutManager(new LinearLayoutManager(RyRyActivity.this, LinearLayoutManager.HORIZONTAL, false));     //这里定义Item为横向排列

            String title = data.get(position).getTitle();
            String content = data.get(position).getContent();
            if (data.get(position).getArrayList() == null) {
                hor_recyclerview.setVisibility(View.GONE);
            }
            // The suffixes are appended by string concatenation, so a null title shows as
            // "null>>>".
            tvMyTitle.setText(title + ">>>");
            tvMyContent.setText(content + "666");


            ArrayList<HashMap<String, Object>> arrayList = data.get(position).getArrayList();
            // The adapter gets the row's own list object from getArrayList, not a copy, so the
            // strip shows exactly the maps MyData holds: five cells per sample row.
            hor_recyclerview.setAdapter(new HorizontalAdapter(arrayList, RyRyActivity.this));

        }

        /**
         * Adapter for one row's strip; each instance serves the map list of a single row.
         */
        private class HorizontalAdapter extends RecyclerView.Adapter<BaseHolder> {

            /**
             * The initial empty list is replaced by the constructor argument, which may be null;
             * getItemCount handles that case.
             */
            private ArrayList<HashMap<String, Object>> intlist = new ArrayList();
            private Context context;

            private HorizontalAdapter(ArrayList<HashMap<String, Object>> intlist, Context context) {
                this.intlist = intlist;
                this.context = context;
            }

            @Override
            public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // 创建ViewHolder的方法，定义列表项的视图
                return new ItemViewHolder(R.layout.item_x2_imageview, parent, viewType);
            }

            @Override
            public void onBindViewHolder(BaseHolder holder, int position) {
                //  根据position获取数据，设置显示的内容
                //在bind中绑定数据
                holder.refreshData(intlist, position);


            }

            @Override
            public int getItemCount() {
                //返回列表数目
                if (intlist != null) {
                    // A null list yields zero cells, so onBindViewHolder is never reached with a
                    // null intlist.
                    return intlist.size();
                }
                return 0;
            }
        }
    }

    /**
     * Holder for one square image cell in a strip; like HorizontalViewHolder it receives the whole
     * list plus a position.
     */
    private class ItemViewHolder extends BaseHolder<ArrayList<HashMap<String, Object>>> {
        private ImageView imageview_item;

        public ItemViewHolder(int layout, ViewGroup parent, int viewType) {
            super(layout, parent, viewType);
            imageview_item = (ImageView) itemView.findViewById(R.id.imageview_item);

            //下面设置图片的宽高
            ViewGroup.LayoutParams layoutParams = imageview_item.getLayoutParams();
            // Integer division drops the remainder, so the side is 1080 / 3 = 360 on a 1080px
            // screen and 1000 / 3 = 333 on a 1000px one.
            layoutParams.width = screenWidth / 3;
            layoutParams.height = screenWidth / 3;
            imageview_item.setLayoutParams(layoutParams);
        }

        @Override
        public void refreshData(ArrayList<HashMap<String, Object>> mDatas, int position) {
            super.refreshData(mDatas, position);

            if (mDatas == null) {
                imageview_item.setVisibility(View.GONE);
            }

            // Each element is a map of the cell's image URLs on outside hosts, which are not
            // fetched: the cell shows the placeholder image.
            imageview_item.setBackgroundResource(R.drawable.smartsim);
        }
    }


    /**
     * 根据手机的分辨率从dp的单位转成为px(像素)
     */
    private int dip2px(float dpValue) {
        // Multiplies dpValue by the display density, then adds 0.5 before the int cast so positive
        // results round to nearest: 20dp at density 2.625 is 52.5, giving 53.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources()
                .getDisplayMetrics()) + 0.5f);
    }


}
