package com.galvonex.contact.picker;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ccwy.yzj.R;
import com.galvonex.networksdk.exception.NetworkException;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain picker: a list of names from the server to tick (or, single choice, to tap) and a Done
 * button; subclasses load the items and hand the chosen ones back.
 */
public abstract class BasePickerActivity<T> extends Activity {

    protected final List<T> items = new ArrayList<>();
    protected ListView listView;
    protected TextView emptyView;
    protected TextView selectAllView;
    protected TextView doneView;
    private ArrayAdapter<String> adapter;
    protected int maxSelect = Integer.MAX_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_picker);
        ((TextView) findViewById(R.id.picker_title)).setText(getPickerTitle());
        listView = findViewById(R.id.picker_list);
        emptyView = findViewById(R.id.picker_empty);
        selectAllView = findViewById(R.id.picker_select_all);
        doneView = findViewById(R.id.picker_done);
        adapter = new ArrayAdapter<>(this, isSingleChoice()
                ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(adapter);
        listView.setChoiceMode(isSingleChoice() ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSingleChoice()) {
                    onChosen(items.subList(position, position + 1));
                } else if (listView.getCheckedItemCount() > maxSelect) {
                    listView.setItemChecked(position, false);
                }
            }
        });
        doneView.setVisibility(isSingleChoice() ? View.GONE : View.VISIBLE);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChosen(getChecked());
            }
        });
        selectAllView.setVisibility(View.GONE);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < items.size() && i < maxSelect; i++) {
                    listView.setItemChecked(i, true);
                }
            }
        });
        load();
    }

    protected abstract String getPickerTitle();

    protected boolean isSingleChoice() {
        return false;
    }

    /** Loads the items and hands them to {@link #showItems}, or a failure to {@link #showError}. */
    protected abstract void load();

    protected abstract String nameOf(T item);

    /** Hands the chosen items back and finishes. */
    protected abstract void onChosen(List<T> chosen);

    protected void showItems(List<T> list) {
        items.clear();
        items.addAll(list);
        adapter.clear();
        for (T item : items) {
            adapter.add(nameOf(item));
        }
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected void showError(NetworkException e) {
        Toast.makeText(this, e.getErrorMessage(), Toast.LENGTH_SHORT).show();
        emptyView.setVisibility(View.VISIBLE);
    }

    protected List<T> getChecked() {
        List<T> chosen = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < items.size(); i++) {
            if (checked != null && checked.get(i)) {
                chosen.add(items.get(i));
            }
        }
        return chosen;
    }
}
