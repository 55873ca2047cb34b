/*
 * Runs a press-and-hold screen: it loads a banner ad, and while the user holds the button a
 * self-reposting runnable fills a progress bar by one step every 20 ms, then drains it after
 * release. The touch listener only starts the loop; each tick reads the button's pressed state to
 * choose between filling and draining. The runnable keeps its counter across presses. A tick that
 * finds the bar at 100 opens the result screen.
 */
package com.garlanex.myfuture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class playGame extends ActionBarActivity {
    Button button;
    ProgressBar progressBar;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_game);


        AdView mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        button = (Button) findViewById(R.id.fp_button);
        button.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View view, MotionEvent event) {
               final  ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
                if(event.getAction() == MotionEvent.ACTION_DOWN){

                    // Posted once per press, after dropping a tick still pending from an earlier
                    // press. After that the runnable keeps itself going by reposting every 20 ms.
                    view.removeCallbacks(progressRunnable);
                    // Holding through 100 ticks of 20 ms (about 2 s) brings the counter to 100.
                    view.post(progressRunnable);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP){
                    // Only the bar is zeroed here, and the runnable's counter keeps its value, so
                    // the next draining tick writes that value minus one back into the bar.
                    progressBar.setProgress(0);
                }
                // Returning false lets the Button handle the event too, and that sets and clears
                // the pressed state the runnable polls through isPressed().
                return false;
            }
        });



    }



    /**
     * One anonymous instance holds mProgressStatus, so a new press resumes from whatever level the
     * last release left.
     */
    public Runnable progressRunnable = new Runnable() {
        int mProgressStatus = 0;
        @Override
        public void run() {

            button = (Button) findViewById(R.id.fp_button);
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);

            // This check runs before the pressed test. The tick that raises the counter to 100
            // also reposts, and the following tick lands here and starts the result screen.
            if(progressBar.getProgress() == 100){
                enterResultScreen(button);
            }

            try {
                if(button.isPressed()) {
                    //Here the button is clicked
                    button.setBackgroundResource(R.drawable.fp_pressed);
                    if(mProgressStatus < 100) {
                        mProgressStatus++;
                        progressBar.setProgress(mProgressStatus);


                        button.postDelayed(progressRunnable, 20);
                    } else {
                        // At 100 the counter and the bar reset and nothing is reposted, so the loop ends.
                        mProgressStatus=0;
                        progressBar.setProgress(mProgressStatus);
                        Thread.currentThread().interrupt();

                    }
                }
                else {
                    //Here the button is not clicked
                    button.setBackgroundResource(R.drawable.fp);
                    // Draining repost happens before the zero check. From 1, the tick sets 0 and
                    // still schedules one more, and that tick finds nothing to drain and stops.
                    if(mProgressStatus >0) {
                        mProgressStatus--;
                        progressBar.setProgress(mProgressStatus);


                        button.postDelayed(progressRunnable, 20);
                        if(mProgressStatus == 0 ){
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
            catch (Exception e) {
                System.out.println("AAAAAAAAAAAAAAAAA" + e);

            }
        }
    };




    /**
     * Starts showResult with no extras, and that activity draws its own values.
     */
    public void enterResultScreen(View v){
        Intent i = new Intent (this, showResult.class);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_play_game, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
