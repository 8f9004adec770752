/*
 * Shows a share button and an invite counter. A tap on share, once MainActivity.confirmAction
 * approves it, sends a plain-text invite link that carries the user id through ACTION_SEND. When
 * that activity returns, a success dialog is shown. On resume, if the session has a non-empty
 * email, the invite count is fetched and shown out of 3. Three or more invites store "promo" =
 * "free" and turn on the promo in MainActivity. onPause cancels the request held in apiClient.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Share;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils.ServerRequestTask;
import com.pelbezo.autovelox.autoveloxfissiemoibli.MainActivity;
import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.TransitionFragment;
import com.pelbezo.autovelox.autoveloxfissiemoibli.session.UserSession;

import java.util.Locale;

public class ShareFragment extends TransitionFragment
{
	private TextView inviteCountText;
	/**
	 * This is set only by loadInviteCount, so onPause has nothing to cancel until a count request
	 * has started.
	 */
	private ServerRequestTask apiClient;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_share, container, false);
		root.findViewById(R.id.button_share).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (((MainActivity) getActivity()).confirmAction(getString(R.string.share)))
				{
					Intent sendIntent = new Intent();
					String userid = UserSession.load(getContext()).getUserId();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(Locale.ENGLISH, "http://www.invite-links.example/invites.php?ref=%s", userid));
					sendIntent.setType("text/plain");
					// onActivityResult checks for request code 53 to decide whether to show the
					// confirmation dialog.
					startActivityForResult(sendIntent, 53);
				}
			}
		});
		inviteCountText = (TextView) root.findViewById(R.id.text_share);
		return root;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not read, so the dialog appears whenever the share activity returns for
        // this request code.
        if (requestCode == 53){
            new SweetAlertDialog(getActivity(),SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.perm_ok_body))
                    .setContentText(getString(R.string.share_confir)).show();
        }
    }

    public void loadInviteCount()
	{
		try
		{
			apiClient = new ServerRequestTask(getContext());
			apiClient.fetchInvites(new ServerRequestTask.ResultCallback()
			{
				@Override
				public void onResult(final String result)
				{
					inviteCountText.setText(String.format(Locale.ENGLISH, "%s/3 %s", result, getString(R.string.invite_maximun)));
					if (result != null)
						try
						{
							// Three or more invites unlock the promo, which matches the "/3"
							// shown. A reply of "3" or "5" unlocks it, "2" does not, and a
							// non-numeric reply shows the error toast.
							if (Integer.parseInt(result) >= 3)
							{
								PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("promo", "free").apply();
								try{
									// isAdded skips the activity call when the callback arrives
									// after the fragment has been detached.
									if (isAdded())
										((MainActivity) getActivity()).setPromoEnabled(true);
								}catch (Exception e){}

								new SweetAlertDialog(getContext(),SweetAlertDialog.SUCCESS_TYPE)
										.setTitleText(getString(R.string.promo_correct))
										.setContentText(getString(R.string.promo_background)).show();
							}
						} catch (NumberFormatException e)
						{
							Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_LONG).show();
						}
				}
			});
		} catch (Exception e){}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// If reading the session email throws, the catch still loads the count.
		try{
			if (!UserSession.load(getContext()).getEmail().isEmpty()) {loadInviteCount();}
			else {inviteCountText.setText(String.format(Locale.ENGLISH, "0/3 %s", getString(R.string.invite_maximun)));}
		}catch (Exception e){loadInviteCount();}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (apiClient != null) apiClient.cancelRequest();
	}
}
