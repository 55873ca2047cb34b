/*
 * Shows a randomly drawn future and lets the user share it. onCreate draws marriage years, a kid
 * count and a salary into fields, picks an event string and a yes/no answer, and appends them to
 * texts already in the layout. Both share methods later read the same fields, so they send what is
 * on screen. A helper renders a view into a bitmap.
 */
package com.garlanex.myfuture;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Random;

public class showResult extends ActionBarActivity {
    /**
     * These are set once in onCreate and read by both share methods.
     */
    int marryYears;
    int kids;
    int salary;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_result);

        // The SDK is initialised here, before shareFacebook builds a ShareDialog.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // The ranges are marryYears 1 to 10, kids 0 to 4 and salary 10000 to 14999. For example,
        // Math.random() = 0.37 gives 3 + 1 = 4 years, and 0.5 gives a salary of 2500 + 10000 =
        // 12500.
        marryYears = (int) (Math.random() * 10) + 1;
        kids = (int) (Math.random() * 5);
        salary = (int) (Math.random() * 5000) + 10000;

        int[] goodThings = new int[]{R.string.event1, R.string.event2, R.string.event3, R.string.event4, R.string.event5};
        // Math.random() * 3 truncates to 0, 1 or 2, so only event1 to event3 of the five ids can
        // be chosen.
        int index = (int) (Math.random() * 3);
        int ran = goodThings[index];

        String good_thing = getString(ran);

        int[] bools = new int[]{R.string.no, R.string.yes};
        Random rand = new Random();
        // nextInt(2) returns 0 or 1, which picks no or yes with even odds.
        index = rand.nextInt(bools.length);
        ran = bools[index];

        String yesNo = getString(ran);

        String kids_string = getString(R.string.kids_string);
        String years_string = getString(R.string.years_string);

        TextView marry_string = (TextView) findViewById(R.id.marry_string);
        TextView kidsText = (TextView) findViewById(R.id.kids_string);
        TextView balance_string = (TextView) findViewById(R.id.balance_string);
        TextView goodThingText = (TextView) findViewById(R.id.goodThing);


        // Each view's current text serves as a label, and the value is appended to it, for example
        // the label, then " 4 ", then years_string.
        final TextView answer = (TextView) findViewById(R.id.text_answer);
        answer.setText(answer.getText() + " " + yesNo);
        marry_string.setText(marry_string.getText().toString() + " " + marryYears + " " + years_string);
        kidsText.setText(kidsText.getText().toString() + " " + kids + " " + kids_string);
        balance_string.setText(balance_string.getText().toString() + " $" + salary);
        goodThingText.setText(good_thing);
    }

    /**
     * Sends plain text to the app with package com.whatsapp. The text holds the title, years,
     * kids, salary, a closing line and the store link, each on its own line.
     */
    public void shareWhatsapp(View v) {
        final String wShareTitle = this.getResources().getString(R.string.fb_share_title) ;
        final String wShareMarry = this.getResources().getString(R.string.fb_share_marry) ;
        final String years_string = this.getResources().getString(R.string.years_string) ;
        final String kids_string = this.getResources().getString(R.string.kids_string) ;
        final String wShareKids = this.getResources().getString(R.string.w_share_kids) ;
        final String wShareBalance = this.getResources().getString(R.string.w_balance) ;
        final String wShareFuture = this.getResources().getString(R.string.w_future) ;

        Intent sendIntent = new Intent();
        sendIntent.setPackage("com.whatsapp");
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                wShareTitle + ":\n" + wShareMarry+ " " + marryYears + " " + years_string +"\n"+
                wShareKids + " " + kids + " " + kids_string + "\n" + wShareBalance + salary + "\n" +
                        wShareFuture + "\nhttps://play.google.com/store/apps/details?id=com.garlanex.myfuture");




        sendIntent.setType("text/plain");


            // If no activity in that package accepts ACTION_SEND, startActivity throws
            // ActivityNotFoundException and a short toast is shown instead.
            try {
                startActivity(sendIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(),
                        "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
            }

    }



    /**
     * Shares a link card holding a title, an image, the marriage years and the kid count, with the
     * store page as target. Salary is left out.
     */
    public void shareFacebook(View v) {
        final String fbShareTitle = this.getResources().getString(R.string.fb_share_title) ;
        final String fbShareMarry = this.getResources().getString(R.string.fb_share_marry) ;
        final String fbShareKids = this.getResources().getString(R.string.fb_share_kids) ;
        final String years = this.getResources().getString(R.string.years_string) ;
        final String kids_string = this.getResources().getString(R.string.kids_string) ;


        ShareDialog shareDialog = new ShareDialog(this);
        // If the dialog cannot show link content, the method returns without any feedback.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(fbShareTitle)
                    .setImageUrl(Uri.parse("https://lh3.googleusercontent.com/EqqmDjTd3eOxqPF3Ou1fDdcIgnY_vgWx5YscfAOWYmtCbV61JLbLT10hUYYPQPy3z8Q"))
                    .setContentDescription(
                            fbShareMarry + " " +  marryYears + " " + years + ", " + fbShareKids + " " + kids + " " + kids_string)
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.garlanex.myfuture"))
                    .build();

            shareDialog.show(linkContent);
        }
    }


    /**
     * Renders v at its current size into a new ARGB_8888 bitmap. Each pixel takes 4 bytes, so a
     * 1080 by 400 view needs 1,728,000 bytes. v must already be laid out, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    Bitmap save(View v)
    {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        v.draw(canvas); //draw the view on the canvas


        //return the bitmap
        return returnedBitmap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_show_result, menu);
        return true;
    }

    /**
     * action_settings is consumed with no action, and any other item goes to the superclass.
     */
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
