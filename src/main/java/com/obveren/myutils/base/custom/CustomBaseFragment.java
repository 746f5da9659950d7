package com.obveren.myutils.base.custom;

import android.support.v4.app.Fragment;

import com.tumblr.remember.Remember;
import com.obveren.myutils.constant.ConstantValues;
import com.obveren.myutils.tool.Toaster;

public class CustomBaseFragment extends Fragment {

    public int getToken() {
        return Remember.getInt(ConstantValues.TOKEN_VALUE, 0);
    }

    public void showToast(String msg) {
        Toaster.showToast(getActivity(), msg);
    }
}
