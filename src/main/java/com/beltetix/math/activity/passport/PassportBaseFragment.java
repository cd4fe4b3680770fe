package com.beltetix.math.activity.passport;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltetix.math.R;

/**
 * Base of the login steps: inflates the step's layout, whose back button has the id
 * passport_back, and lets the step bind its views.
 */
public abstract class PassportBaseFragment extends Fragment {
    Context context;
    View backView;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(getLayoutId(), container, false);
        backView = rootView.findViewById(R.id.passport_back);
        bindViews();
        return rootView;
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews();
}
