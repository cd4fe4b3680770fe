/*
 * onCreate asks the subclass for its grades once, keeps that list, and builds single-choice rows
 * from the names in the same order. A row position therefore indexes straight into gradeList when
 * a tap is passed on.
 */
package com.beltetix.math.activity.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beltetix.math.R;
import com.beltetix.math.activity.base.TitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the grades with the saved one checked. A tap hands the grade to the subclass, which opens
 * the book page; once that page has saved a book (RESULT_OK) this page closes too.
 */
public abstract class AbstractGradeActivity extends TitleActivity implements AdapterView.OnItemClickListener {
    private List<GradeInfo> gradeList;

    public abstract ArrayList<GradeInfo> getGradeList();

    public abstract int getSelectedGradeId();

    public abstract void onGradeSelected(AdapterView<?> adapterView, View view, int position, long id, GradeInfo gradeInfo);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_select);
        setTitleText(R.string.book_select_grade_title);
        // The list is taken once and kept, so the rows and the taps index the same list.
        gradeList = getGradeList();
        List<String> names = new ArrayList<>();
        int checked = -1;
        for (GradeInfo grade : gradeList) {
            if (grade.getGradeId() == getSelectedGradeId()) {
                // This is the row of the grade whose id matches the saved one; for example, the
                // third grade gives 2. The last match wins.
                checked = names.size();
            }
            names.add(grade.getGradeName());
        }
        ListView listView = (ListView) findViewById(R.id.book_select_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        listView.setItemChecked(checked, true);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onGradeSelected(parent, view, position, id, gradeList.get(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this page whatever the request code, so a book page ending with
        // RESULT_OK after a pick finishes it. A back press returns RESULT_CANCELED and leaves the
        // grade list open.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
