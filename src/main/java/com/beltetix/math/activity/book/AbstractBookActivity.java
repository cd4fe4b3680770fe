/*
 * onCreate reads the GradeInfo extra, shows the loading view and calls loadBooks. The subclass
 * answers through setBookList, or uses getSwitchViewUtil to show other states. The retry click
 * reloads the same way. bookList keeps the books in row order, so a tapped position maps straight
 * back to its book.
 */
package com.beltetix.math.activity.book;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.homework.common.ui.list.core.ViewType;
import com.baidu.homework.common.ui.util.SwitchViewUtil;
import com.beltetix.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.common.net.model.v1.DictationBooks;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the textbooks of the grade passed under "INPUT_GRADE_INFO", loaded by the subclass, with
 * the saved book checked. A tap hands the book to the subclass and ends this page with RESULT_OK.
 */
public abstract class AbstractBookActivity extends TitleActivity implements AdapterView.OnItemClickListener {
    private GradeInfo gradeInfo;
    private SwitchViewUtil switchViewUtil;
    private ListView listView;
    private List<DictationBooks.ListItem> bookList = new ArrayList<>();

    public abstract int getBookId();

    public abstract void loadBooks();

    public abstract void onBookSelected(AdapterView<?> adapterView, View view, int position, long id, DictationBooks.ListItem listItem);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is required; without it, getGradeName below throws a NullPointerException.
        gradeInfo = (GradeInfo) getIntent().getSerializableExtra("INPUT_GRADE_INFO");
        setContentView(R.layout.activity_book_select);
        setTitleText(gradeInfo.getGradeName());
        listView = (ListView) findViewById(R.id.book_select_list);
        listView.setOnItemClickListener(this);
        switchViewUtil = new SwitchViewUtil(this, listView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows loading before reloading, in the same order onCreate uses.
                switchViewUtil.showView(ViewType.LOADING_VIEW);
                loadBooks();
            }
        });
        switchViewUtil.showView(ViewType.LOADING_VIEW);
        loadBooks();
    }

    protected GradeInfo getGradeInfo() {
        return gradeInfo;
    }

    protected SwitchViewUtil getSwitchViewUtil() {
        return switchViewUtil;
    }

    protected void setBookList(List<DictationBooks.ListItem> list) {
        bookList = list;
        // An empty list shows the empty view instead of the list.
        if (list.isEmpty()) {
            switchViewUtil.showView(ViewType.EMPTY_VIEW);
            return;
        }
        List<String> names = new ArrayList<>();
        int checked = -1;
        for (DictationBooks.ListItem book : list) {
            if (book.bookId == getBookId()) {
                // The index is taken before adding, so it is this book's row; with several matches
                // the last one wins, and with none it stays -1.
                checked = names.size();
            }
            names.add(book.name);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        listView.setItemChecked(checked, true);
        switchViewUtil.showMainView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The subclass saves the choice before RESULT_OK tells the grade page to close as well.
        onBookSelected(parent, view, position, id, bookList.get(position));
        setResult(RESULT_OK);
        finish();
    }
}
