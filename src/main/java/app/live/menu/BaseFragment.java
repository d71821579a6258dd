package app.live.menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** The pages' base: joins the short lifecycle and accessor names that the pages use to the Fragment's own. */
public class BaseFragment extends Fragment implements View.OnKeyListener {

    /** Attached to the activity. */
    public void a(Activity activity) {
    }

    /** Started. */
    public void D() {
    }

    /** Resumed. */
    public void C() {
    }

    /** Paused. */
    public void A() {
    }

    /** Destroyed. */
    public void x() {
    }

    /** Creates the page's view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public FragmentActivity g() {
        return getActivity();
    }

    public Context k() {
        return getContext();
    }

    public Resources r() {
        return getResources();
    }

    public FragmentManager j() {
        return getChildFragmentManager();
    }

    public String a(int resId) {
        return getString(resId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a((Activity) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        D();
    }

    @Override
    public void onResume() {
        super.onResume();
        C();
    }

    @Override
    public void onPause() {
        super.onPause();
        A();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        x();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
