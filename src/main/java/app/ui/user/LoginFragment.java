/*
 * Drives the login page: lets the user pick device login or open a username/password form, checks
 * the entered credentials and hands the actual login to the activity's handler. onCreateView
 * builds the views and registers this fragment as click and key listener, and updateLoginView then
 * chooses which controls are shown and focused. The started flag gates updateLoginView until
 * onStart has run. Credentials go to Prefs before the handler message is sent. A stored error code
 * from Prefs can be shown through showLoginError.
 */
package app.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.PrefKeys;
import app.config.Strings;
import app.config.SyncConfig;
import app.live.menu.BaseFragment;
import app.live.util.Prefs;

import com.p2braz.tv2.R;

import org.sopcast.android.SopCast;

public class LoginFragment extends BaseFragment implements View.OnClickListener,View.OnKeyListener {
	public static final String TAG = Strings.a("");
	/**
	 * Trimmed values from the last submit; username may carry SyncConfig.userId appended before it
	 * is stored.
	 */
	public String username,password;

	public ImageView icon;
	public EditText usernameInput;
	public EditText passwordInput;
	public Button deviceLoginButton;
	public Button usernameLoginButton;
	public Button submitButton;
	public RelativeLayout usernameLoginLayout;

	public TextView errorText;

	/**
	 * Set in onStart; until then updateLoginView does nothing, so the call made from onCreateView
	 * is skipped and the one from onResume does the work.
	 */
	public boolean started = false;

	public LoginFragment()
	{
		super();
	}

	public static RelativeLayout getUsernameLoginLayout(LoginFragment fragment)
	{
		return fragment.usernameLoginLayout;
	}

	
	@Override
    public void onResume() 
    {	
    	Strings.a("");
		super.onResume();

		updateLoginView();

	}
	
	@Override
    public void onStart() 
    {	
    	Strings.a("");
		super.onStart();
		
		started = true;

    }


	public void showLoginError()
	{
    	
		// -65535 matches no case below, so without a stored code no message appears.
		int err_code = Prefs.getInt(PrefKeys.loginErrorCode, -65535);
    	String errmsg = "";
		switch(err_code)
		{
		case -1:
			
			errmsg = getString(R.string.server_err);
			break;
		case -2:
			
			errmsg = getString(R.string.no_input_data_err);
			
			break;
		case -10:

			errmsg = getString(R.string.password_err);
			break;
		case -11:
			errmsg = getString(R.string.no_such_accout_err);
			break;
		case -12:
			errmsg = getString(R.string.disabled_or_expired_err);
			break;
		

		}
		
		// Unknown codes leave errorText as it was rather than hiding it.
		if(errmsg.equals("") == false)
		{
			errorText.setText(errmsg);
			errorText.setVisibility(View.VISIBLE);
		}

        
	}
	
	
	public void updateLoginView()
	{
		
		// Skipping before onStart keeps the layout from being switched while the fragment is still
		// being created.
		if(started == false)
		{
			Strings.a("");
			return;
		}
			
		// With sync disabled only the username form is offered, whatever its current visibility.
		if(SyncConfig.syncEnabled == false)
		{
			
			
			icon.setVisibility(View.GONE);
			deviceLoginButton.setVisibility(View.GONE);
			usernameLoginButton.setVisibility(View.GONE);
			usernameLoginLayout.setVisibility(View.VISIBLE);

			Strings.a("");

			usernameInput.requestFocusFromTouch();
			usernameInput.requestFocus();
			
			return;
		}
		
		// The form's visibility is the mode switch: the username button opens it and BACK closes
		// it, and this method follows.
		if(usernameLoginLayout.getVisibility() == View.VISIBLE)
		{
			
			
			icon.setVisibility(View.GONE);
			deviceLoginButton.setVisibility(View.GONE);
			usernameLoginButton.setVisibility(View.GONE);

			usernameInput.requestFocusFromTouch();
			usernameInput.requestFocus();
		}
		else
		{
			
			
			icon.setVisibility(View.VISIBLE);
			deviceLoginButton.setVisibility(View.VISIBLE);
			usernameLoginButton.setVisibility(View.VISIBLE);
			
			icon.setVisibility(View.VISIBLE);
			deviceLoginButton.requestFocusFromTouch();
			deviceLoginButton.requestFocus();
			
		}

		Strings.a("");
		
	}

	@Override
	public void onClick(View v) 
	{
    	// Buttons are matched by id, so each branch only fires for views registered in
    	// onCreateView.
    	int id = v.getId();
		if(id == deviceLoginButton.getId())
		{
			SopCast.handler.sendEmptyMessage(9);
		}
		else if(id == submitButton.getId())
		{
			
			errorText.setVisibility(View.INVISIBLE);
			
			
			
			username = usernameInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();

			// Checks run in order and only the first failure is reported; e.g. username "ab" with
			// an empty password reports only the short username, since 2 < 4.
			if (TextUtils.isEmpty(username)) 
			{
				SopCast.showMessage(R.string.username_cannot_blank);
				
			} 
			else if (username.length() < 4) 
			{
				SopCast.showMessageText(String.format(getString(R.string.username_too_short), 4));
				
			} 
			else if (TextUtils.isEmpty(password)) 
			{
				SopCast.showMessage(R.string.password_cannot_blank);
				
			} 
			else if (password.length() < 4) 
			{
				SopCast.showMessageText(String.format(getString(R.string.password_too_short), 4));

			}
			else
			{
				// When the value from Strings.a is absent, SyncConfig.userId is appended;
				// onCreateView strips it again so the user only sees the typed name.
				if(username.indexOf(Strings.a("")) == -1)
				{
					username = username + SyncConfig.userId;
				}
				
				Strings.a("");

				// Prefs are written before the handler message so the login step can read the new
				// credentials.
				Prefs.putInt(PrefKeys.loggedIn, 1);
				
				Prefs.putString(PrefKeys.username, username);
				Prefs.putString(PrefKeys.password, password);

				SopCast.handler.sendEmptyMessage(13);
				
				
			}

		}
		else if(id == usernameLoginButton.getId())
		{
			// Making the form visible first lets updateLoginView take its form branch and focus
			// usernameInput.
			usernameLoginLayout.setVisibility(View.VISIBLE);
			
			updateLoginView();
		}
		
	}




	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{

    	int action = event.getAction();
    	// Only the first ACTION_DOWN of a press is handled; repeats and key-up events go to
    	// super.onKey.
    	boolean down = (event.getRepeatCount() == 0) && (action == KeyEvent.ACTION_DOWN);  

		int id = v.getId();
		if(down == true)
		{	
	    	if(keyCode == KeyEvent.KEYCODE_BACK)
	    	{
	    		// BACK closes the open username form and returns to the two login buttons; with no
	    		// form open it is left to the base class.
	    		if(usernameLoginLayout.getVisibility() == View.VISIBLE)
	    	    {
	    			usernameLoginLayout.setVisibility(View.GONE);
	    			updateLoginView();
	    	    	return true;
	    	    }
	    		else
	    		{
	    			return super.onKey(v, keyCode, event);
	    		}
	    	}
	    	else if(id == deviceLoginButton.getId() && keyCode == KeyEvent.KEYCODE_DPAD_UP)
	    	{
	    		// Consuming UP on the device button keeps focus from leaving the page upward.
	    		deviceLoginButton.requestFocus();
	    		deviceLoginButton.setSelected(true);
	    		return true;
	    	}
	    	else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
	    	{
	    		if(v.getId() == usernameInput.getId())
	    		{
	    			// Returning false lets the EditText move its cursor; focus jumps to the menu
	    			// tab only when the cursor is at position 0 or the field is empty.
	    			if(usernameInput.getText().length() > 0 && usernameInput.getSelectionStart() > 0)
	    			{
	    				return false;
	    			}
	    		}
	    		if(v.getId() == passwordInput.getId())
	    		{
	    			if(passwordInput.getText().length() > 0 && passwordInput.getSelectionStart() > 0)
	    			{
	    				return false;
	    			}
	    		}
	    		SopCast sopCast = (SopCast) getActivity();
	    		sopCast.menuTabButton.requestFocus();
	    		sopCast.menuTabButton.setChecked(true);
	    		return true;
	    	}
	    	else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
	    	{
	    		if(id == usernameInput.getId())
	    		{
	    			// Likewise RIGHT moves the cursor until it reaches the end of the text, after
	    			// which the key is consumed and focus stays put.
	    			if(usernameInput.getText().length() > 0 && usernameInput.getSelectionStart() < usernameInput.getText().length())
		    		{
		    			return false;
		    		}
	    		}
	    		if(id == passwordInput.getId())
	    		{
	    			if(passwordInput.getText().length() > 0 && passwordInput.getSelectionStart() < passwordInput.getText().length())
		    		{
		    			return false;
		    		}
	    		}
	    		return true;
	    	}

		}
		
		return super.onKey(v, keyCode, event);
	}
	
	
	@Override
    public void onDestroy() 
    {
		super.onDestroy();
		
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.userviewpager_login, null);


        
        icon = view.findViewById(R.id.userlogin_icon);
        
        
        deviceLoginButton = view.findViewById(R.id.deviceId_login_btn);
        usernameLoginButton = view.findViewById(R.id.username_login_btn);

        
    	usernameLoginLayout =  view.findViewById(R.id.username_login_layout);
    	RelativeLayout usernameForm =  view.findViewById(R.id.username_login_form);
        
        usernameInput = view.findViewById(R.id.et_username);
        usernameInput.setFocusableInTouchMode(true);  
        
        passwordInput = view.findViewById(R.id.et_password);
        submitButton = view.findViewById(R.id.username_login_submit_btn);
        
        errorText = view.findViewById(R.id.login_error);
        errorText.setVisibility(View.INVISIBLE);

        deviceLoginButton.setOnClickListener(LoginFragment.this);
        usernameLoginButton.setOnClickListener(LoginFragment.this);
		submitButton.setOnClickListener(LoginFragment.this);
		
		deviceLoginButton.setOnKeyListener(LoginFragment.this);
		usernameLoginButton.setOnKeyListener(LoginFragment.this);
		submitButton.setOnKeyListener(LoginFragment.this);
		usernameInput.setOnKeyListener(LoginFragment.this);
		passwordInput.setOnKeyListener(LoginFragment.this);

		usernameLoginButton.setOnTouchListener(new LoginTouchListener(LoginFragment.this));
        
        // The stored name has SyncConfig.userId removed so the field shows what the user typed;
        // the cursor is then put at its end.
        usernameInput.setText(Prefs.getString(PrefKeys.username, "").replace(SyncConfig.userId, ""));
        
        usernameInput.setSelection(usernameInput.getText().length());
        
		updateLoginView();
		
		return view;
		
    }

}
