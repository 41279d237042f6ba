/*
 * Search screen that sends the entered text to a material search or an all-inclusive search and
 * records each query in a local SQLite history table shown as a list. The "type" extra picks the
 * search (2 for goods, 1 for services), and the server replies go to GoodsSearchCallback or
 * ServiceSearchCallback. Each history method creates a new HistoryDbHelper, opens its own database
 * connection and closes it before returning. Clearing deletes every row and then starts a
 * SearchTriggerRunnable on a new thread.
 */
package com.rentario.client.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.adapter.SearchHistoryAdapter;
import com.rentario.client.constant.RentType;
import com.rentario.client.db.HistoryDbHelper;
import com.rentario.client.entity.Goods;
import com.rentario.client.entity.Product;
import com.rentario.client.model.NamedIcon;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends Activity implements View.OnClickListener {

    /**
     * 点击后退按键
     */
    private ImageButton backButton;
    /**
     * 点击搜索按键
     */
    private TextView searchButton;
    EditText searchEdit;
    HistoryDbHelper dbHelper;
    /**
     * products and goods start as empty lists in onCreate and are not filled in this class.
     */
    List<Product> products;
    List<Goods> goods;
    /**
     * 显示搜索历史列表
     */
    ListView historyListView;
    SearchHistoryAdapter historyAdapter;
    /**
     * Static, so it is shared across instances; saveHistory declares a local list of the same name
     * that shadows it.
     */
    static List<String> historyNames = new ArrayList<String>();
    private TextView clearHistoryButton;
    private List<NamedIcon> historyItems;
    /**
     * Read from the "type" extra; any value other than 1 or 2 runs no search but still saves the
     * query to history.
     */
    int searchType;

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back_normal);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchEdit = (EditText) findViewById(R.id.et_clear);
        clearHistoryButton = (TextView) findViewById(R.id.clear_search_history_btn);
        historyListView = (ListView) findViewById(R.id.search_history_lv);
        // Runs after clearHistoryButton is bound, because loadHistory hides that button when the
        // table is empty.
        historyItems = loadHistory();
        historyAdapter = new SearchHistoryAdapter(historyItems, this);
        historyListView.setAdapter(historyAdapter);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);

        historyListView.setOnItemClickListener(new SearchHistoryClickListener(this));
    }

    /**
     * Stores the query only when no saved name equals it exactly.
     */
    private void saveHistory(String name) {
        dbHelper = new HistoryDbHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Log.i("create", "数据库表history创建成功");
        // loadHistoryNames opens and closes its own connection while this writable one stays open.
        List<String> historyNames = loadHistoryNames();
        int count = 0;
        for (int i = 0; i < historyNames.size(); i++) {
            if (historyNames.get(i).equals(name)) {
                count++;
            }
        }
        // Matching uses case-sensitive equals, so "Pipe" and "pipe" are stored as two entries.
        if (count == 0) { // 不存在重复
            db.execSQL("insert into history values(?,?)", new Object[]{null,
                    name});
            Log.i("create", "数据库表history数据插入成功");
        }
        db.close();
    }

    /**
     * 清空历史记录
     */
    private void clearHistory() {
        // Deletes every history row; the list's adapter is not refreshed here, and the runnable
        // starts before this connection closes.
        dbHelper = new HistoryDbHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 删除数据表的全部数据
        db.execSQL("delete from history");
        new Thread(new SearchTriggerRunnable(this)).start();
        db.close();
    }

    final void searchGoods(String productName) {
        ApiRequests.searchItemsByType(this, RentType.MATERIAL, productName, new GoodsSearchCallback(this));
    }

    /**
     * 加载历史记录
     */
    private List<String> loadHistoryNames() {
        dbHelper = new HistoryDbHelper(getApplicationContext());
        List<String> historyNames = new ArrayList<String>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from history", null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            historyNames.add(cursor.getString(cursor.getColumnIndex("h_name")));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return historyNames;
    }

    final void searchService(String itemName) {
        ApiRequests.searchItemsByType(this, RentType.ALLINCLUDE, itemName, new ServiceSearchCallback(this));
    }

    /**
     * Builds one NamedIcon per row, all with the same history icon, in query order.
     */
    final List<NamedIcon> loadHistory() {
        dbHelper = new HistoryDbHelper(getApplicationContext());
        List<NamedIcon> items = new ArrayList<NamedIcon>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from history", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String name = cursor.getString(cursor.getColumnIndex("h_name"));

            NamedIcon item = new NamedIcon();
            item.setName(name);
            item.setIcon(getResources().getDrawable(R.drawable.history_icon));
            items.add(item);
            cursor.moveToNext();
        }
        // The clear button is only ever hidden here; this method never makes it visible again.
        if (items.size() == 0) {
            clearHistoryButton.setVisibility(View.GONE);
        }
        cursor.close();
        db.close();
        return items;
    }

    Handler handler = new SearchHandler(this);


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_normal:
                finish();
                break;

            case R.id.tv_search:
                String content = searchEdit.getText().toString().trim();
                // Empty or whitespace-only input shows a toast and breaks out before any search or
                // history write.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(this, "请输入您要查询的内容");
                    break;
                }
                if (searchType == 2) {
                    searchGoods(content);
                }
                if (searchType == 1) {
                    searchService(content);
                }
                //历史记录的插入
                saveHistory(content);
                break;
            case R.id.clear_search_history_btn:
                clearHistory();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        // The intent must carry extras; a missing "type" key reads as 0, which matches no search.
        searchType = getIntent().getExtras().getInt("type");

        products = new ArrayList<Product>();
        goods = new ArrayList<Goods>();

        initViews();
    }

}
