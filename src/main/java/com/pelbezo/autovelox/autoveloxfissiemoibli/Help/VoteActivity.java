/*
 * Shows a rating screen whose outcome returns to the caller as an activity result. A rating of 4
 * or more gives RESULT_OK, a lower rating gives RESULT_FIRST_USER, and the close menu item gives
 * RESULT_CANCELED. Any rating change makes the confirm button visible. The share menu item sends a
 * plain-text invite link that carries the stored user id when there is one.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Help;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.session.UserSession;

import java.util.Locale;

public class VoteActivity extends AppCompatActivity {


    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.bg_toolbar);
        String title = getString(R.string.rateme__dialog_first_title);
        toolbar.setTitleTextColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.color_blue_light));
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        setupToolbar();

        // Declared final so the rating listener can make it visible once a rating is set.
        final Button alertButton = (Button)findViewById(R.id.alert_btn);

        final RatingBar ratingBar = ((RatingBar)findViewById(R.id.ratingBar2));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                alertButton.setVisibility(View.VISIBLE);
            }
        });

        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: 3.5 stars yields RESULT_FIRST_USER and 4 stars yields RESULT_OK, and
                // the caller reads the code in its activity result.
                if (ratingBar.getRating()>=4f) {
                    setResult(RESULT_OK);
                }
                else{
                    setResult(RESULT_FIRST_USER);
                }
                finish();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vote, menu);
        // Both icons are tinted with the toolbar title colour, and the null checks cover items
        // that have no icon.
        Drawable drawable = menu.findItem(R.id.action_share).getIcon();
        if (drawable != null) {
            drawable.setColorFilter(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.color_blue_light), PorterDuff.Mode.SRC_ATOP);
        }
        drawable = menu.findItem(R.id.action_close).getIcon();
        if (drawable != null) {
            drawable.setColorFilter(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.color_blue_light), PorterDuff.Mode.SRC_ATOP);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_close) {
            setResult(RESULT_CANCELED);
            finish();
        }
        else if(id == R.id.action_share ){
            // This is an implicit ACTION_SEND intent, so the system resolves which app shares the
            // text.
            Intent share = new Intent();
            String userId = UserSession.load(getApplicationContext()).getUserId();
            share.setAction(Intent.ACTION_SEND);
            // A null or empty id from UserSession sends the link without the ref parameter.
            if(userId != null && !userId.isEmpty())
                share.putExtra(android.content.Intent.EXTRA_TEXT,String.format(Locale.ENGLISH,"http://www.invite-link.example/invites.php?ref=%s",userId));
            else
                share.putExtra(android.content.Intent.EXTRA_TEXT,"http://www.invite-link.example/invites.php");

            share.setType("text/plain");
            startActivity(share);
        }

        // Both handled items still fall through to the superclass, whose return value is used.
        return super.onOptionsItemSelected(item);
    }
}
