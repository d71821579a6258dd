/*
 * Shows the logged-in account and its service details from AuthHolder.authInfo and offers logout.
 * onStart sets started and calls refreshServiceInfo, which fills the text views only when authInfo
 * and its service are present. onClick on the logout button clears caches, session data and Prefs,
 * then sends the activity back to the user page and resets the UserFragment's login subpages. The
 * logout button is hidden while SyncConfig.cacheValid is false, and setLogoutVisible leaves it
 * that way.
 */
package app.ui.user;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.PrefKeys;
import app.config.Strings;
import app.config.SyncConfig;
import app.live.core.data.AuthHolder;
import app.config.store.GroupStore;
import app.live.menu.BaseFragment;
import app.live.menu.UserFragment;
import app.live.util.Prefs;

import com.lzy.okgo.db.CacheManager;
import com.p2braz.tv2.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.sopcast.android.SopCast;

public class LoginSuccessFragment extends BaseFragment implements View.OnKeyListener,View.OnClickListener{ 
	
	public TextView serviceNameText;
	public TextView resellerText;
	
	public TextView usernameText;
	public TextView userStatusText;


	public TextView expireTimeText;
	public TextView expireNoticeText;
	
	public TextView phoneText;
	public TextView websiteText;
	
	public Button logoutButton;

	public RelativeLayout servicePeriodPanel;
	
	/**
	 * Set in onStart; refreshServiceInfo returns early before that, so views are touched only
	 * after onCreateView has run.
	 */
	public boolean started = false;
	
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
	}

	
	@Override
	public void onStart()
	{
		
		super.onStart();
		
		started = true;
		
		Strings.a("");
		Strings.a("");
		
		refreshServiceInfo();
	}
	
	public void refreshServiceInfo()
	{
		Strings.a("");
		Strings.a("");
		
		if(started == false)
		{
			Strings.a("");
			Strings.a("");
			return;
		}
		
		// With no auth data or no service section the previous texts stay on screen unchanged.
		if(AuthHolder.authInfo == null)
		{
			return;
			
		}
		
		if(AuthHolder.authInfo.service == null)
		{
			return;
		}
				
		serviceNameText.setText(AuthHolder.authInfo.service.name);
		
		resellerText.setText(AuthHolder.authInfo.service.reseller);
		
		// The colour is reset on every refresh so the red set for a disabled user does not linger
		// once the status changes.
		userStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.user_center_txt_color));
		
		if(AuthHolder.authInfo.user != null)
		{
			
			if(AuthHolder.authInfo.user.user_name != null)
			{
				usernameText.setText(AuthHolder.authInfo.user.user_name.replace(SyncConfig.userId, ""));
			}
			
			usernameText.setSelected(true);
			
			
			String strStatus = getResources().getString(R.string.user_status_enabled);
			
			// Status -1 shows registered, 0 shows disabled in red, and any other value shows
			// enabled.
			if(AuthHolder.authInfo.user.user_status == -1)
			{
				strStatus = getResources().getString(R.string.user_status_registered);
			}
			else if(AuthHolder.authInfo.user.user_status == 0)
			{
				strStatus = getResources().getString(R.string.user_status_disabled);
				
				userStatusText.setTextColor(Color.RED);
			}
			
			userStatusText.setText(strStatus);
			
			
			// EndTime is used as epoch milliseconds; 0 or less means no expiry and shows the
			// nolimit text.
			if(AuthHolder.authInfo.user.EndTime > 0)
			{
				
				SimpleDateFormat df = new SimpleDateFormat(Strings.a(""), Locale.getDefault());		
				expireTimeText.setText(df.format(AuthHolder.authInfo.user.EndTime));
				
				
				// Prefs.serverTimeOffset shifts the device clock toward server time before the
				// remaining time is taken.
				long ts = AuthHolder.authInfo.user.EndTime - (System.currentTimeMillis() + Prefs.serverTimeOffset);
				
				// E.g. 50 hours left: hours=50, days=2, remainHours=2, so the days text shows 2;
				// with 5 hours left days=0 and the hours text shows 5. An expired service gives
				// negative values, which are clamped to 0.
				long hours = ts / 3600 / 1000;
				
				int days = (int)(hours / 24);
				
				int remainHours = (int)(hours % 24);
				
				if(days < 0) days = 0;
				if(remainHours < 0) remainHours = 0;
				
				if(days == 0)
				{
					expireNoticeText.setText( String.format(getString(R.string.service_expire_info_hours), remainHours ));
				}
				else
				{
					expireNoticeText.setText( String.format(getString(R.string.service_expire_info), days ));
				}
				
			}
			else
			{
				expireTimeText.setText(getResources().getString(R.string.nolimit));
			}
	        
			
		}
		
		// Service type 1 replaces any expiry notice set above with the demo text.
		if(AuthHolder.authInfo.service.type == 1)
		{
			
				
			expireNoticeText.setText(getResources().getString(R.string.demo_service));
			
			
		}
		
		phoneText.setText(AuthHolder.authInfo.service.telephone);
		websiteText.setText(AuthHolder.authInfo.service.website);
		
	}
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.userviewpager_loginsuccess, null);

        
        logoutButton = view.findViewById(R.id.logout);
        logoutButton.setOnClickListener(LoginSuccessFragment.this);
        logoutButton.setOnKeyListener(LoginSuccessFragment.this);
        
        serviceNameText = view.findViewById(R.id.service_name);
        
        resellerText = view.findViewById(R.id.reseller);
        
        
        usernameText = view.findViewById(R.id.username);
        userStatusText = view.findViewById(R.id.user_status);
        
        expireTimeText = view.findViewById(R.id.expire_time);
        expireNoticeText = view.findViewById(R.id.expire_notice);
        
        phoneText = view.findViewById(R.id.phone);
        websiteText = view.findViewById(R.id.website);
        
        servicePeriodPanel = view.findViewById(R.id.servie_period_panel);
        if(SyncConfig.servicePeriodShown == false)
        {
        	servicePeriodPanel.setVisibility(View.GONE);
        }
        
        // Without the logout button, serviceNameText is made focusable and given the key listener
        // so D-pad LEFT still reaches the menu tab.
        if(SyncConfig.cacheValid == false)
        {
        	logoutButton.setVisibility(View.GONE);
        	serviceNameText.setFocusable(true);
        	serviceNameText.setOnKeyListener(this);
        }
    	
		return view;
		
    } 
    
	@Override
	public void onClick(View v) 
	{
		
		int id = v.getId();
		if(id == R.id.logout)
		{
			// Order here: network cache, session, in-memory groups and auth data, then each login
			// key and finally all Prefs.
			CacheManager.getInstance().clear();
			
			
			SopCast.sessionManager.reset();
			GroupStore.groups = null;
			
			AuthHolder.authInfo = null;
			
			Prefs.remove(PrefKeys.loggedIn);
			Prefs.remove(PrefKeys.loginErrorCode);
			Prefs.remove(PrefKeys.authInfo);
			
			
			Prefs.remove(PrefKeys.username);
			Prefs.remove(PrefKeys.password);
			
			Prefs.clear();
			
			SopCast sopCast = (SopCast) getActivity();
			
			
			SopCast.handler.sendEmptyMessage(83);
			sopCast.viewPager.setCurrentItem(PrefKeys.userPageIndex);


			// Assumes the pager's current fragment is a UserFragment; any other type makes this
			// cast throw.
			UserFragment userFragment = (UserFragment)sopCast.pagerAdapter.currentFragment;
			userFragment.loginSuccessFragment.setLogoutVisible(false);
			userFragment.pager.setCurrentItem(PrefKeys.pageIndexes[0]);
			// Refreshes the login page and clears its password field so the next login starts
			// empty.
			userFragment.loginFragment.updateLoginView();
			userFragment.loginFragment.passwordInput.setText("");
			
		}
		
	}
	
	public void setLogoutVisible(boolean on)
	{
		// Does nothing while SyncConfig.cacheValid is false, matching the hidden button from
		// onCreateView; the null checks cover calls made before the view exists.
		if(SyncConfig.cacheValid == false)
			return;
		
		if(logoutButton != null && logoutButton.getVisibility() != View.VISIBLE && on == true)
		{
			logoutButton.setVisibility(View.VISIBLE);
		}
		else if(SyncConfig.cacheValid == false)
			return;
		
		if(logoutButton != null && logoutButton.getVisibility() == View.VISIBLE && on == false)
		{
			logoutButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
    	
    	
    	int action = event.getAction();
    	boolean down = (event.getRepeatCount() == 0) && (action == KeyEvent.ACTION_DOWN);  

    	// Only the first key-down of a press is handled; repeats and key-up events go to
    	// super.onKey.
    	if(down == false)
    	{
    		return super.onKey(v, keyCode, event);
    	}
    	
    	int id = v.getId();
    	
    	if(id == R.id.logout)
    	{ 
    		
	    	// UP and DOWN on the logout button are consumed and focus is kept on it.
	    	if(keyCode == KeyEvent.KEYCODE_DPAD_UP)
	    	{
	    		
	    		logoutButton.requestFocus();
	    		logoutButton.setSelected(true);
	    		return true;
	    	}
	    	else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
	    	{
	    		
	    		logoutButton.requestFocus();
	    		logoutButton.setSelected(true);
	    		return true;
	    	}
    	}
    	
    	// LEFT from any registered view hands focus to the activity's menu tab; RIGHT is consumed
    	// so focus cannot leave the page.
    	if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
    	{
    		
    		SopCast sopCast = (SopCast) getActivity();
    		sopCast.menuTabButton.requestFocus();
    		sopCast.menuTabButton.setChecked(true);
    		return true;
    	}
    	else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
    	{
    		
    		return true;
    	}
    	
    	return super.onKey(v, keyCode, event);
	}

}
