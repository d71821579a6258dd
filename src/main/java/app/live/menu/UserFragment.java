/*
 * Hosts the login page and the logged-in page in a two-page ViewPager. The page shown first
 * depends on the login error code stored in Prefs.
 */
package app.live.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.config.PrefKeys;
import app.config.Strings;
import app.live.adapter.FragmentListAdapter;
import app.ui.user.LoginFragment;
import app.ui.user.LoginSuccessFragment;
import app.live.util.Prefs;

import com.p2braz.tv2.R;

import java.util.ArrayList;
import java.util.List;

import org.sopcast.android.view.MyViewPager;

public class UserFragment extends BaseFragment implements View.OnTouchListener{
    public static final String TAG = Strings.decode("");
    public MyViewPager pager;//用来切换界面
    public FragmentListAdapter pagerAdapter;
    public LoginFragment loginFragment;
    public LoginSuccessFragment loginSuccessFragment;
    public List<Fragment> pages;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user,null);
        pager = rootView.findViewById(R.id.page_login);//找到ViewPager
        loginFragment = new LoginFragment();//登陆界面
        loginSuccessFragment = new LoginSuccessFragment();

        pages = new ArrayList<Fragment>();//两个界面放到list中
        // ArrayList.add(index, element) throws unless the index lies between 0 and the current
        // size. So PrefKeys.pageIndexes[0] must be 0, and pageIndexes[1] must be 0 or 1.
        pages.add(PrefKeys.pageIndexes[0],loginFragment);
        pages.add(PrefKeys.pageIndexes[1],loginSuccessFragment);
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), pages);
        pager.setAdapter(pagerAdapter);//给ViewPager设置适配器
        // A limit of 2 keeps both page fragments alive whichever page is current.
        pager.setOffscreenPageLimit(2);
        //登陆状态既不是0也不是-12时显示登陆界面
        if (Prefs.get(PrefKeys.loginErrorCode,-65535) != 0 &&
                Prefs.get(PrefKeys.loginErrorCode,-65535) != -12)
            pager.setCurrentItem(PrefKeys.pageIndexes[0]);//显示登陆界面
        else pager.setCurrentItem(PrefKeys.pageIndexes[1]);

        return rootView;
    }

    /**
     * Returns true, so every touch sent to this listener is consumed and goes no further.
     */
    @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
