package com.beltetix.math.activity.passport;

import android.content.Context;
import android.view.View;

import com.beltetix.math.R;
import com.beltetix.math.activity.base.BaseFragment;

/**
 * Base of the login steps: the step's layout has its back button under the id passport_back;
 * bindViews binds the rest.
 */
public abstract class PassportBaseFragment extends BaseFragment {
    Context context;
    View backView;

    @Override
    protected void initViews() {
        context = getActivity();
        backView = findView(R.id.passport_back);
        bindViews();
    }

    protected View findView(int id) {
        return rootView().findViewById(id);
    }

    protected abstract void bindViews();
}
