/*
 * Runs a search screen whose behaviour depends on the "type" string extra of the launching intent.
 * That extra picks the suggestion endpoint and the preferences key for saved searches, and for
 * "11" only it also picks an address-book result list. Typing updates which panels are visible and
 * posts a delayed handler message, so suggestion words are fetched one second after the last
 * keystroke. Choosing a suggestion, a saved entry or the search row moves the keyword to the front
 * of the saved list and calls UpdateType, which for "11" loads matching contacts. The fields
 * keywords, recordClick and the three lists are shared by all these callbacks.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.AddressBookAdapter;
import com.example.xylogistics.adapter.RecordWordAdapter;
import com.example.xylogistics.adapter.SearchWordAdapter;
import com.example.xylogistics.bean.AddressBookBean;
import com.example.xylogistics.bean.SearchWordBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**搜索
 */
public class SeekActivity extends BaseActivity {
    /**
     * Message "what" for the delayed suggestion request. Pending copies are removed before each
     * re-post, so only the latest keystroke's request fires.
     */
    private static final int  HANDLER_CODE_REQUEST = 1001;
    private LinearLayout img_back;
    private EditText nr;
    private TextView tv_qx;
    private LinearLayout ll_container;
    private ListView order_list;
    private LinearLayout layout_empty;
    private ArrayList<HashMap<String,Object>> OrderData;
    private SmartRefreshLayout mSwipeLayout;

    /**
     * Reset to 1 on pull-to-refresh and before each suggestion request, and incremented by
     * load-more.
     */
    private int nuber = 1;//页数
    /**
     * True for a pull-to-refresh and false for a load-more. clearRefreshUi reads it to end the
     * matching animation.
     */
    private boolean isxia=true;//判断上拉还是下拉
    /**
     * Set by the text watcher or by a clicked history or suggestion row. Both network requests
     * send it as the search term.
     */
    private String keywords="";//用户输入的文本信息
    private DecimalFormat df = new DecimalFormat("######0.000");

    private LinearLayout ll_close;//删除输入框
    private LinearLayout ll_record;//历史记录布局
    private ListView listView_record;//历史记录布局listview
    private TextView tv_clear_history; //历史记录布局中的‘清空’按钮
    private LinearLayout ll_history;//搜索历史布局
    private TextView tv_seek_keyword;//所搜关键字
    private ListView listView_history;//搜索历史listview
    private LinearLayout ll_seek;//点击搜索布局
    private ScrollView sl_record;//记录滚动布局

    /**
     * Most recent first. Persisted as a JSON string array under a per-type preferences key.
     */
    private List<String> mRecordList;  //记录历史
    /**
     * Suggestions returned by the server. Cleared before each request and again once a search is
     * chosen.
     */
    private List<String> mSearchList;  //搜索历史

    private RecordWordAdapter recordAdapter;
    private SearchWordAdapter wordAdapter;

    /**
     * Created with the activity on the main thread, so delayed messages run there. It holds the
     * activity only weakly.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Set to true just before a list click calls nr.setText, so the watcher skips that
     * programmatic change. UpdateType and the close button reset it to false.
     */
    private boolean recordClick = false;
    private Get2Api server;
    private Context mContext;

    //地址簿
    private List<AddressBookBean.ResultBean.DataBean> addressBookListData;
    private AddressBookAdapter addressBookAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initUI binds the views that initAdapter and initDate attach adapters to,
        // and initEvent registers listeners that use those adapters.
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_seek);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        mContext = this;
        initUI();
        initAdapter();
        initDate();
        initEvent();
    }

    /**
     * Binds all views, sets up the refresh layout's listeners and hides both the result panel and
     * the suggestion panel.
     */
    public void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        nr = (EditText) findViewById(R.id.nr);
        tv_qx = (TextView) findViewById(R.id.tv_qx);//取消

        ll_container = (LinearLayout) findViewById(R.id.ll_container);//内容数据布局
        order_list = (ListView) findViewById(R.id.order_list);//数据布局listview
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);//空界面

        ll_close = (LinearLayout) findViewById(R.id.ll_close);//删除输入框
        ll_record = (LinearLayout) findViewById(R.id.ll_record);//历史记录布局
        listView_record = (ListView) findViewById(R.id.listView_record);//历史记录布局listview

        tv_clear_history = (TextView) findViewById(R.id.tv_clear_history);
        ll_history = (LinearLayout) findViewById(R.id.ll_history);
        tv_seek_keyword = (TextView)findViewById(R.id.tv_seek_keyword);
        listView_history = (ListView)findViewById(R.id.listView_history);
        ll_seek = (LinearLayout) findViewById(R.id.ll_seek);
        sl_record = (ScrollView) findViewById(R.id.sl_record);

        mSwipeLayout = (SmartRefreshLayout)findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh starts again from page 1 and repeats the current search.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isxia = true;
                nuber =1;
                UpdateType();
            }
        });
        // Load-more advances the page and repeats the search. isxia=false makes clearRefreshUi
        // finish the footer instead of the header.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isxia = false;
                nuber ++;
                UpdateType();
            }
        });

        // Only the saved-search panel, which initDate shows when it has entries, can be visible at
        // start.
        ll_history.setVisibility(View.GONE);
        ll_container.setVisibility(View.GONE);
        // Every type check reads the "type" extra and compares it as a String. Type "9" gets its
        // own hint text.
        if(getIntent().getExtras().get("type").equals("9")){
            nr.setHint("请输入收货人或订单号");
        }
        nr.requestFocus();
        AppUtils.setEditTextInhibitInputSpace(nr, this);
    }

    /**
     * Only type "11" builds a result list and adapter. For every other type order_list is left
     * with no adapter.
     */
    public void initAdapter(){
        OrderData = new ArrayList<>();
        if(getIntent().getExtras().get("type").equals("1")){

        }else if(getIntent().getExtras().get("type").equals("2")){

        }else if(getIntent().getExtras().get("type").equals("3")){

        }else if(getIntent().getExtras().get("type").equals("4")){

        }else if(getIntent().getExtras().get("type").equals("5")){

        }else if(getIntent().getExtras().get("type").equals("6")){

        }else if(getIntent().getExtras().get("type").equals("7")){

        }else if(getIntent().getExtras().get("type").equals("8")){

        }else if(getIntent().getExtras().get("type").equals("9")){

        }else if(getIntent().getExtras().get("type").equals("11")){
            addressBookListData = new ArrayList<>();
            addressBookAdapter = new AddressBookAdapter(this,addressBookListData);
            addressBookAdapter.setCatalogHide(true);//不显示目录
            order_list.setAdapter(addressBookAdapter);
        }
    }

    /**
     * Loads saved searches into their panel, prepares the empty suggestion list and installs the
     * text watcher that drives searching as the user types.
     */
    public void initDate() {
        ll_history.setVisibility(View.GONE);
        mSearchList = new ArrayList<String>();//搜索历史
        wordAdapter = new SearchWordAdapter(this,mSearchList);
        listView_history.setAdapter(wordAdapter);

        mRecordList = new ArrayList<String>();//记录历史
        // The saved value is a JSON string array, or an empty string when nothing is stored or
        // after clearing. Parsing is skipped when it is empty. Example: ["a","b"] gives two rows.
        String recordData = getSearchRecord();
        if (!TextUtils.isEmpty(recordData)) {
            List<String> list = BaseApplication.mGson.fromJson(recordData, new TypeToken<List<String>>(){}.getType());
            mRecordList.addAll(list);
        }
        recordAdapter = new RecordWordAdapter(this,mRecordList);
        listView_record.setAdapter(recordAdapter);
        // Resized from the row count after every change to mRecordList.
        UiStartUtil.getInstance().setListViewHeightBasedOnChildren(listView_record,mRecordList.size());
        // The saved-search panel and its scroll view show only when at least one entry exists.
        if (mRecordList.size()> 0){
            sl_record.setVisibility(View.VISIBLE);
            ll_record.setVisibility(View.VISIBLE);
        }else{
            ll_record.setVisibility(View.GONE);
            sl_record.setVisibility(View.GONE);
        }

        nr.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Skipped while recordClick is true, so a list click that fills the input does not
                // hide its results or schedule new suggestions.
                if (!recordClick) {
                    keywords = editable.toString();
                    ll_record.setVisibility(View.GONE);
                    sl_record.setVisibility(View.GONE);
                    ll_container.setVisibility(View.GONE);
                    ll_history.setVisibility(View.VISIBLE);
                    tv_seek_keyword.setText(keywords);
                    ll_seek.setVisibility(View.VISIBLE);//搜索布局显示出来
                    ll_close.setVisibility(View.VISIBLE);
                    img_back.setVisibility(View.VISIBLE);

                    // Cancelling any pending request makes a burst of typing yield one request.
                    // Typing "abc" quickly posts three messages, two are removed, and one request
                    // for "abc" runs 1000 ms later.
                    if (mHandler.hasMessages(HANDLER_CODE_REQUEST)) {
                        mHandler.removeMessages(HANDLER_CODE_REQUEST);
                    }

                    // An emptied input hides the suggestion panel, clears the suggestions and,
                    // through clearDataAdapter, hides the type "11" results.
                    if (TextUtils.isEmpty(keywords)) {//用户输入框内容是空
                        keywords = "";
                        ll_history.setVisibility(View.GONE);
                        ll_seek.setVisibility(View.GONE);
                        mSearchList.clear();
                        wordAdapter.notifyDataSetChanged();
                        clearDataAdapter();
                    } else {
                        // "[0-9]*" matches any all-digit text. The condition sends a request for
                        // any text with a non-digit, but all-digit text needs 4 or more
                        // characters. So "12" sends nothing, while "1234" and "a1" each schedule a
                        // request.
                        Pattern p = Pattern.compile("[0-9]*");
                        Matcher m = p.matcher(keywords);
                        //纯数字至少4位才延时1秒请求联想词
                        if (!m.matches() || keywords.length() >= 4) {
                            mHandler.sendEmptyMessageDelayed(HANDLER_CODE_REQUEST, 1000);
                        }
                    }
                }
            }
        });
    }

    private void initEvent(){
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Tapping the empty view or the result container hides the keyboard.
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });

        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });

        // Clears the saved searches and stores an empty string, so the next launch skips parsing
        // and hides the panel.
        tv_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecordList.clear();
                recordAdapter.notifyDataSetChanged();
                saveSearchRecord("");
                ll_record.setVisibility(View.GONE);
                sl_record.setVisibility(View.GONE);
                ll_history.setVisibility(View.GONE);
                ll_container.setVisibility(View.GONE);
            }
        });

        // Restores the editable input. setText("") runs the watcher with recordClick false, which
        // takes its empty branch. The lines after it then override the panel visibility the
        // watcher set, showing the saved searches again.
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordClick = false;
                nr.setEnabled(true);
                nr.setFocusable(true);
                nr.setFocusableInTouchMode(true);
                tv_qx.setVisibility(View.VISIBLE);
                nr.setText("");
                ll_close.setVisibility(View.GONE);
                ll_history.setVisibility(View.GONE);
                ll_record.setVisibility(View.VISIBLE);
                sl_record.setVisibility(View.VISIBLE);
                img_back.setVisibility(View.GONE);
            }
        });

        // Records the typed keyword, locks the input and runs the search for this type.
        ll_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerSearchList();
                nr.setEnabled(false);
                nr.setFocusable(false);
                UpdateType();
            }
        });

        listView_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the saved entry as the search term and shows the results panel in place of
                // the saved and suggestion panels.
                keywords = mRecordList.get(position);
                ll_record.setVisibility(View.GONE);
                sl_record.setVisibility(View.GONE);
                ll_history.setVisibility(View.GONE);
                ll_container.setVisibility(View.VISIBLE);
                tv_seek_keyword.setText(keywords);
                ll_close.setVisibility(View.VISIBLE);
                tv_qx.setVisibility(View.GONE);
                img_back.setVisibility(View.VISIBLE);
                // Must be set before setText, because the watcher runs inside that call.
                // UpdateType clears it afterwards.
                recordClick = true;
                nr.setText(keywords);
                nr.setEnabled(false);
                nr.setFocusable(false);
                UpdateType();
            }
        });

        // A chosen suggestion becomes the keyword, is recorded through handlerSearchList, and is
        // searched.
        listView_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keywords = mSearchList.get(position);
                recordClick = true;
                nr.setText(keywords);
                nr.setEnabled(false);
                nr.setFocusable(false);
                hideSoftInput();//隐藏键盘
                handlerSearchList();
                UpdateType();
            }
        });

        // Only type "11" responds. It passes the tapped contact to the detail screen as JSON under
        // "jsonData".
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if(getIntent().getExtras().get("type").equals("1")){

                }else if(getIntent().getExtras().get("type").equals("11")){
                    Bundle bundle = new Bundle();
                    bundle.putString("jsonData", BaseApplication.mGson.toJson(addressBookListData.get(i)));
                    Intent intent = new Intent(mContext, AddressBookDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Switches to the results panel and moves keywords to the front of the saved list. Example:
     * [b,a,c] with "a" becomes [b,c] and then [a,b,c]. With ten entries and a new word, the last
     * is dropped before the new one is prepended.
     */
    public void handlerSearchList() {
        ll_record.setVisibility(View.GONE);
        sl_record.setVisibility(View.GONE);
        ll_history.setVisibility(View.GONE);
        ll_container.setVisibility(View.VISIBLE);
        tv_seek_keyword.setText(keywords);
        ll_close.setVisibility(View.VISIBLE);
        tv_qx.setVisibility(View.GONE);
        img_back.setVisibility(View.VISIBLE);
        // remove(Object) drops the first equal entry, and the loop then stops, so a repeated
        // keyword moves to the front instead of appearing twice.
        for (int i = 0; i < mRecordList.size(); i++) {
            if (mRecordList.get(i).equals(keywords)) {
                mRecordList.remove(keywords);
                break;
            }
        }
        // Trimming before the insert keeps a list of ten at ten.
        if (mRecordList.size() >= 10) {
            mRecordList.remove(mRecordList.size() - 1);
        }
        mRecordList.add(0, keywords);
        recordAdapter.notifyDataSetChanged();
        UiStartUtil.getInstance().setListViewHeightBasedOnChildren(listView_record,mRecordList.size());
        // The whole list is rewritten as JSON under this type's key.
        saveSearchRecord(BaseApplication.mGson.toJson(mRecordList));

        // Suggestions are cleared once a search has been chosen.
        mSearchList.clear();
        wordAdapter.notifyDataSetChanged();
    }

    /**
     * Each type stores its saved searches under its own key, "record_history_" plus the type. Type
     * "10", and any type not listed, stores nothing.
     */
    public void saveSearchRecord(String data) {
        if(getIntent().getExtras().get("type").equals("1")){
            SpUtils.setString(this, "record_history_1", data);
        }else if(getIntent().getExtras().get("type").equals("2")){
            SpUtils.setString(this, "record_history_2", data);
        }else if(getIntent().getExtras().get("type").equals("3")){
            SpUtils.setString(this, "record_history_3", data);
        }else if(getIntent().getExtras().get("type").equals("4")){
            SpUtils.setString(this, "record_history_4", data);
        }else if(getIntent().getExtras().get("type").equals("5")){
            SpUtils.setString(this, "record_history_5", data);
        }else if(getIntent().getExtras().get("type").equals("6")){
            SpUtils.setString(this, "record_history_6", data);
        }else if(getIntent().getExtras().get("type").equals("7")){
            SpUtils.setString(this, "record_history_7", data);
        }else if(getIntent().getExtras().get("type").equals("8")){
            SpUtils.setString(this, "record_history_8", data);
        }else if(getIntent().getExtras().get("type").equals("9")){
            SpUtils.setString(this, "record_history_9", data);
        }else if(getIntent().getExtras().get("type").equals("10")){

        }else if(getIntent().getExtras().get("type").equals("11")){
            SpUtils.setString(this, "record_history_11", data);
        }
    }

    /**
     * Reads the key that saveSearchRecord writes for the same type. Returns an empty string for
     * type "10", for types not listed, and when nothing is stored.
     */
    public String getSearchRecord() {
        String data ="";
        if(getIntent().getExtras().get("type").equals("1")){
            data = SpUtils.getString(this, "record_history_1", "");
        }else if(getIntent().getExtras().get("type").equals("2")){
            data = SpUtils.getString(this, "record_history_2", "");
        }else if(getIntent().getExtras().get("type").equals("3")){
            data = SpUtils.getString(this, "record_history_3", "");
        }else if(getIntent().getExtras().get("type").equals("4")){
            data = SpUtils.getString(this, "record_history_4", "");
        }else if(getIntent().getExtras().get("type").equals("5")){
            data = SpUtils.getString(this, "record_history_5", "");
        }else if(getIntent().getExtras().get("type").equals("6")){
            data = SpUtils.getString(this, "record_history_6", "");
        }else if(getIntent().getExtras().get("type").equals("7")){
            data = SpUtils.getString(this, "record_history_7", "");
        }else if(getIntent().getExtras().get("type").equals("8")){
            data = SpUtils.getString(this, "record_history_8", "");
        }else if(getIntent().getExtras().get("type").equals("9")){
            data = SpUtils.getString(this, "record_history_9", "");
        }else if(getIntent().getExtras().get("type").equals("10")){

        }else if(getIntent().getExtras().get("type").equals("11")){
            data = SpUtils.getString(this, "record_history_11", "");
        }
        return data;
    }

    /**
     * Picks the suggestion endpoint and Volley tag for the current type. Types whose branch is
     * empty keep both as empty strings.
     */
    public void searchHistory(){
        String url = "";
        String tag = "";
        if(getIntent().getExtras().get("type").equals("1")){
            url= IPAPI.SALE_ORDER_SEARCH;
            tag = "sale_order_search";
        }else if(getIntent().getExtras().get("type").equals("2")){
            url= IPAPI.SHOPPING_ORDER_SEARCH;
            tag = "shopping_order_search";
        }else if(getIntent().getExtras().get("type").equals("3")){
            url = IPAPI.TEMP_SHOP_SEARCH;
            tag = "temp_shop_search";
        }else if(getIntent().getExtras().get("type").equals("4")){
            url = IPAPI.SHOP_SEARCH_V3;
            tag = "shop_search_v3";
        }else if(getIntent().getExtras().get("type").equals("5")){
            url = IPAPI.ZITI_ORDER_SEARCH;
            tag = "ziti_order_search";
        }else if(getIntent().getExtras().get("type").equals("6")){

        }else if(getIntent().getExtras().get("type").equals("7")){
            url = IPAPI.REFUSE_ORDER_SEARCH;
            tag = "refuse_order_search";
        }else if(getIntent().getExtras().get("type").equals("8")){
            url = IPAPI.UNORDER_SEARCH;
            tag = "unorder_search";
        }else if(getIntent().getExtras().get("type").equals("9")){
            url= IPAPI.FAST_SEARCH;
            tag = "fast_search";
        }else if(getIntent().getExtras().get("type").equals("10")){

        }else if(getIntent().getExtras().get("type").equals("11")){
            url = IPAPI.MOBILE_BOOK_SEARCH;
            tag = "mobile_book_search";
        }

        // Old suggestions are cleared and redrawn before the request, so they are gone while it is
        // in flight.
        mSearchList.clear();
        wordAdapter.notifyDataSetChanged();
        server = BaseApplication.gatService();
        // Sends the stored partnerId, the current keyword and two fixed literal arguments.
        Map<String, String> params = server.search(SpUtils.getString(getApplication(),"partnerId",null),keywords,"10","1");
        VolleyRequest.requestPost(getApplication(), url,tag, params, new VolleyInterface(getApplication(),VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    // Suggestions are added only when the response's "code" is "0". A JSON parse
                    // failure is printed, and the list stays empty.
                    if (result != null && new JSONObject(result).getString("code").equals("0")){
                        SearchWordBean searchWordBean = BaseApplication.mGson.fromJson(result,SearchWordBean.class);
                        mSearchList.addAll(searchWordBean.getResult());
                        wordAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                     e.printStackTrace();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only type "11" acts. It empties the contact list and hides both the refresh layout and the
     * empty view, so neither shows until the next load.
     */
    public void clearDataAdapter(){
        if(getIntent().getExtras().get("type").equals("1")){

        }else if(getIntent().getExtras().get("type").equals("2")){

        }else if(getIntent().getExtras().get("type").equals("3")){

        }else if(getIntent().getExtras().get("type").equals("4")){

        }else if(getIntent().getExtras().get("type").equals("5")){

        }else if(getIntent().getExtras().get("type").equals("6")){

        }else if(getIntent().getExtras().get("type").equals("7")){

        }else if(getIntent().getExtras().get("type").equals("8")){

        }else if(getIntent().getExtras().get("type").equals("9")){

        }else if(getIntent().getExtras().get("type").equals("10")){

        }else if(getIntent().getExtras().get("type").equals("11")){
            addressBookListData.clear();
            addressBookAdapter.notifyDataSetChanged();

            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the result search for the current type; only "11" loads anything. Resetting recordClick
     * afterwards lets the watcher handle the user's next typing again.
     */
    public void UpdateType(){
        if(getIntent().getExtras().get("type").equals("1")){

        }else if(getIntent().getExtras().get("type").equals("2")){

        }else if(getIntent().getExtras().get("type").equals("3")){

        }else if(getIntent().getExtras().get("type").equals("4")){

        }else if(getIntent().getExtras().get("type").equals("5")){

        }else if(getIntent().getExtras().get("type").equals("6")){

        }else if(getIntent().getExtras().get("type").equals("7")){

        }else if(getIntent().getExtras().get("type").equals("8")){

        }else if(getIntent().getExtras().get("type").equals("9")){

        }else if(getIntent().getExtras().get("type").equals("10")){

        }else if(getIntent().getExtras().get("type").equals("11")){
            getAddressBook();
        }
        recordClick = false;
    }

    /**
     * Shows a loading dialog and posts the stored partnerId, a literal "0" and the keyword. Each
     * success replaces the contact list.
     */
    public void getAddressBook(){
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.get_mobile_book(SpUtils.getString(getApplication(),"partnerId",null),"0",keywords);
        VolleyRequest.requestPost(getApplication(), IPAPI.GET_MOBILE_BOOK,"get_mobile_book", params, new VolleyInterface(getApplication(),VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                // Ends whichever refresh or load-more gesture started this call, on success and on
                // error alike.
                clearRefreshUi();
                AddressBookBean addressBookBean =  BaseApplication.mGson.fromJson(result,AddressBookBean.class);
                if(addressBookBean.getCode() == 0){
                    addressBookListData.clear();
                    //拼音处理
                    List<AddressBookBean.ResultBean> been=addressBookBean.getResult();
                    List<AddressBookBean.ResultBean.DataBean> data;
                    for (int i = 0; i < been.size(); i++) {
                        data=been.get(i).getData();
                        for (int j = 0; j < data.size(); j++) {
                            data.get(j).setLetter(been.get(i).getLetter());
                        }
                        addressBookListData.addAll(data);
                    }

                    // Shows the list when there are contacts, and the empty view otherwise.
                    if(addressBookListData.size()>0){
                        mSwipeLayout.setVisibility(View.VISIBLE);
                        layout_empty.setVisibility(View.GONE);
                    }else{
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    // Ten or more contacts keep load-more enabled, while fewer mark the footer as
                    // having no more data. For example, 7 contacts give no more data.
                    if(addressBookListData.size()>=10){
                        mSwipeLayout.setNoMoreData(false);
                    }else{
                        mSwipeLayout.setNoMoreData(true);
                    }
                    addressBookAdapter.notifyDataSetChanged();
                }else{
                    // A non-zero code leaves the previous list in place and shows a toast.
                    showToast("没有数据");
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                clearRefreshUi();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the activity through a WeakReference, so a pending delayed message does not keep a
     * finished activity reachable. It forwards each message only while the activity still exists.
     */
    private static class MyHandler extends Handler {
        WeakReference<SeekActivity> mActivityReference;

        MyHandler(SeekActivity activity) {
            mActivityReference = new WeakReference<SeekActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SeekActivity activity = mActivityReference.get();

            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Removes any pending suggestion message so no request starts after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler.hasMessages(HANDLER_CODE_REQUEST)) {
            mHandler.removeMessages(HANDLER_CODE_REQUEST);
        }
    }

    /**
     * Every message resets the page to 1 and fetches suggestions for the current keyword. The
     * message itself is not read.
     */
    public void handleMessage(Message msg) {
        nuber=1;
        searchHistory();
    }

    /**
     * Assigned only in showInput. While it is null, hideSoftInput does nothing.
     */
    private InputMethodManager imm;
    /**
     * The first call fetches the input service and toggles the keyboard. Later calls request
     * showing it for the given field.
     */
    public void showInput(EditText et ) {
        if(imm == null){
            imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }else{
            imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * @desc  隐藏键盘
     */
    private void hideSoftInput() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
            // Moves focus from the input to the result container.
            ll_container.requestFocus();//获取焦点
        }
    }

    /**
     * Both branches report success to the refresh layout.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);//传入false表示刷新失败
        } else {
            mSwipeLayout.finishLoadMore(true);//传入false表示加载失败
        }
    }
}
