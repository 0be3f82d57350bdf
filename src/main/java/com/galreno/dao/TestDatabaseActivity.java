/*
 * Shows every comment from CommentsDataSource in a plain text list. The source is opened in
 * onCreate and again in onResume, and closed in onPause, so it is closed whenever the screen
 * leaves the foreground.
 */
package com.galreno.dao;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.galreno.R;

import java.util.List;

public class TestDatabaseActivity extends ListActivity {
    private CommentsDataSource datasource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.database);

        Log.d("test","chegou");
        datasource = new CommentsDataSource(this);
        datasource.open();
        Log.d("test","chegou");

        List values = datasource.getAllComments();

        // Use the ArrayAdapter to show the
        // elements in a ListView
        ArrayAdapter adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, values);
        setListAdapter(adapter);
        Log.d("test","chegou");

    }

    /**
     * Only tells the adapter to redraw; it still holds the list loaded in onCreate, so no new data
     * is fetched.
     */
    public void onClick(View view) {
        ArrayAdapter adapter = (ArrayAdapter) getListAdapter();
        view.getId();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        datasource.open();
        super.onResume();
    }

    @Override
    protected void onPause() {
        datasource.close();
        super.onPause();
    }
}
